package com.zaldetra.sas.domain.notebook;

import java.util.Date;

/**
 * This Class implements data object to keep all information of the Event History
 *
 */
public class EventNotificationHistory extends EventLogHistory
{

	/**
	 * Adds no fields; it is serializable through its base class rather than by its own
	 * declaration.
	 */
	public EventNotificationHistory()
	{
		super();
	}

	/**
	 * @param creationTime
	 * @param userName
	 * @param logDetails
	**/
	public EventNotificationHistory(Date creationTime, String userName, String logDetails)
	{
		super(creationTime, userName, logDetails);
	}
	
}

package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;
import java.util.Date;

/**
 * This Class implements data object to keep all information of the Event Notes
 *
 */
public class EventNotes extends EventLogHistory implements Serializable
{
	/**
	 * Notes carry only the common creation time, user name and details; no fields are added.
	 */
	public EventNotes()
	{
		super();
	}

	/**
	 * @param creationTime
	 * @param userName
	 * @param logDetails
	 */
	public EventNotes(Date creationTime, String userName, String logDetails)
	{
		super(creationTime, userName, logDetails);
	}

	
}

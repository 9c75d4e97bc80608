package com.zaldetra.sms.ws.im.query.context;

import java.io.Serializable;

/**
 * Interface for dealing with cell context.
 */
public interface IQueryContext extends Serializable{
	
	/**
	 * Only the mode and the existing-query flag are exposed here. Paging and type are kept in
	 * AbstractQueryContext.
	 */
	int getQueryMode();

	boolean isExistingQuery();
}

package com.zaldetra.sms.ws.im.query.context;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class holds the list of queryId response for each slot location.
 * This program builds cell query with the details provided by this class.
 */
public final class QueryIdContext extends AbstractQueryContext{

	private static final long serialVersionUID = 1L;
	private static final Logger _logger = Logger.getLogger(QueryIdContext.class);
	
	private Map<String, List<String>> queryMap;
	
	public Map<String, List<String>> getQueryMap() {
		return queryMap;
	}

	public void setQueryMap(Map<String, List<String>> queryMap) {
		this.queryMap = queryMap;
	}

	/**
	 * Builds "<type> <queryId> <start> <end>". For example, type "get", id "q7" and indices 1 and
	 * 50 give "get q7 1 50". A null id is written as "null".
	 */
	public String getCellQuery(String queryId){
		_logger.debug("QueryIdContext: building cell query for queryID" + queryId);
		
		StringBuilder query = new StringBuilder(getQueryType().getQueryType());
		query.append(" ").append(queryId).append(" ").append(getStartIndex()).append(" ").append(getEndIndex());
		
		// Checking the level first avoids building the message when debug logging is off.
		if(_logger.isDebugEnabled())
			_logger.debug("QueryIdContext: returning cell query as " + query.toString());

		return query.toString();
	}
}

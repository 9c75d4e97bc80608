/*
 * Holds the access method, server name, form name, query and URL used to reach an AR target. The
 * values are fixed once built, because the fields are private and no method reassigns them.
 */
package com.zaldetra.sas.domain.federated;

import java.io.Serializable;

public class FederatedARInfo implements Serializable {

	private ARAccessMethod _accessMethod;
	private String _serverName;
	private String _formName;
	private String _query;
	private String _url;
	
	/**
	 * Stores each argument as given, without checks, so any of the five may be null.
	 */
	public FederatedARInfo(
			ARAccessMethod arAccessMethod,
			String arServerName,
			String arFormName,
			String arQuery,
			String url) 
	{
		_accessMethod = arAccessMethod;
		_serverName = arServerName;
		_formName = arFormName;
		_query = arQuery;
		_url = url;
	}
	
	public ARAccessMethod getAcccessMethod() {
		return _accessMethod;
	}
	public String getServerName() {
		return _serverName;
	}
	public String getFormName() {
		return _formName;
	}
	public String getQuery() {
		return _query;
	}
	public String getURL() {
		return _url;
	}
	
	
	
	
	
}

package com.zaldetra.sas.domain.ws.bw;

/**
 * Request for device group service
 */
public class DeviceGroupServiceRequest
{
	/** CI id to search for */
	private String searchId;
	
	/** Identifier type for search id */
	private String searchIdType;

	/**
	 * Object type for CI present in Relationship <br />
	 * e.g. UDM_Modifies 
	 */
	private String relatedObj;

	
	/**
	 * @param searchId
	 * @param searchIdType
	 * @param relatedObj
	 */
	public DeviceGroupServiceRequest(String searchId, String searchIdType,
			String relatedObj)
	{
		// Values are stored exactly as passed, with no checks, so any of them may be null. The
		// setters let each value be replaced after construction.
		this.searchId = searchId;
		this.searchIdType = searchIdType;
		this.relatedObj = relatedObj;
	}

	/**
	 * @return the searchId
	 */ 
	public String getSearchId()
	{
		return searchId;
	}

	/**
	 * @param searchId the searchId to set
	 */
	public void setSearchId(String searchId)
	{
		this.searchId = searchId;
	}

	/**
	 * @return the searchIdType
	 */
	public String getSearchIdType()
	{
		return searchIdType;
	}

	/**
	 * @param searchIdType the searchIdType to set
	 */
	public void setSearchIdType(String searchIdType)
	{
		this.searchIdType = searchIdType;
	}

	/**
	 * @return the relatedObj
	 */
	public String getRelatedObj()
	{
		return relatedObj;
	}

	/**
	 * @param relatedObj the relatedObj to set
	 */
	public void setRelatedObj(String relatedObj)
	{
		this.relatedObj = relatedObj;
	}
}

package com.zaldetra.sas.domain;

public class TopologyServiceModelContext extends NGPServiceModelContext{
	
	/**
	 * False until setPopulateAlterNateId is called.
	 */
	private boolean populateAlterNateId = false;

	/**
	 * @return the populateAlterNateId
	 */
	public boolean isPopulateAlterNateId() {
		return populateAlterNateId;
	}

	/**
	 * @param populateAlterNateId the populateAlterNateId to set
	 */
	public void setPopulateAlterNateId(boolean populateAlterNateId) {
		this.populateAlterNateId = populateAlterNateId;
	}
	
	
}

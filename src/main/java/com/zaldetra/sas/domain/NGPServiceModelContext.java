/*
 * Serializable bag of parameters for a service-model request, set and read through plain
 * accessors. It names the cell and home cell, the target udid, type and relationship class, and
 * how many provider and consumer levels to follow. It also carries a refresh flag, the previous
 * request time, sets of already known component and relationship IDs, a data query context, the
 * active console and shadow cells. No method here checks or combines these values.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.datacache.DataQueryContext;

import java.io.Serializable;
import java.util.Set;

public class NGPServiceModelContext implements Serializable {
	private static final long serialVersionUID = -1825895282230940412L;

	/**
	 * These three console codes are public constants; nothing in this class compares activeConsole
	 * against them.
	 */
	public static final String GLOBAL_CONSOLE = "gc";
	public static final String CLM_CONSOLE = "CLM";
	public static final String CENTRAL_SERVER = "cs";
	
	private String _cellName;
	
	private String _homeCellName;
	
	private String _udid;
	private String type;
	private String relationshipClass;
	
	
	/**
	 * Starts at -1 rather than 0, so an unset level can be told apart from a deliberate 0.
	 */
	private int _providerLevel = -1;
	
	private int _consumerLevel = -1;
	
	private boolean _isRefresh = false;
	
	/**
	 * Stays 0 until set.
	 */
	private long _previousServiceModelRequestTime;
	
	private Set<String> _componentIDSet;
	
	private Set<String> _relationshipIDSet;
	
	/**
	 * Package-private rather than private, so other classes in this package can reach it without
	 * the accessors.
	 */
	DataQueryContext _dataQueryContext;
	
	private String activeConsole;

	/**
	 * Held as one string, not a collection, with no parsing here.
	 */
	private String shadowCells;
	
	public String getActiveConsole() {
		return activeConsole;
	}

	public void setActiveConsole(String activeConsole) {
		this.activeConsole = activeConsole;
	}

	public String getShadowCells() {
		return shadowCells;
	}

	public void setShadowCells(String shadowCells) {
		this.shadowCells = shadowCells;
	}

	public DataQueryContext getQueryContext() {
		return _dataQueryContext;
	}


	public void setQueryContext(DataQueryContext dataQueryContext) {
		_dataQueryContext = dataQueryContext;
	}
	
	public String getHomeCellName() {
		return _homeCellName;
	}


	public void setHomeCellName(String name) {
		_homeCellName = name;
	}
	
	public String getCellName() {
		return _cellName;
	}

	public void setCellName(String name) {
		_cellName = name;
	}

	public String getUdid() {
		return _udid;
	}

	public void setUdid(String _udid) {
		this._udid = _udid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getProviderLevel() {
		return _providerLevel;
	}

	public void setProviderLevel(int level)
	{
		_providerLevel = level;
	}
	

	public int getConsumerLevel() {
		return _consumerLevel;
	}

	public void setConsumerLevel(int level)
	{
		_consumerLevel = level;
	}
	

	/**
	 * isRefresh and getIsRefresh both read the same field, so either name gives the same answer.
	 */
	public boolean isRefresh() {
		return _isRefresh;
	}

	public void setIsRefresh(boolean refresh)
	{
		_isRefresh = refresh;
	}

	public boolean getIsRefresh() {
		return _isRefresh;
	}


	public long getPreviousServiceModelRequestTime() {
		return _previousServiceModelRequestTime;
	}
	
	public void setPreviousServiceModelRequestTime(long previousServiceModelRequestTime) {
		_previousServiceModelRequestTime = previousServiceModelRequestTime;
	}

	
	/**
	 * Returns the stored set itself, or null if none was set.
	 */
	public Set<String> getComponentIDSet() {
		return _componentIDSet;
	}
	
	public Set<String> getRelationshipIDSet() {
		return _relationshipIDSet;
	}
	
	
	public  void setComponentIDSet(Set<String> componentIDSet)
	{
		_componentIDSet = componentIDSet;
	}
	
	
	public void  setRelationshipIDSet(Set<String> relationshipIDSet)
	{
		_relationshipIDSet = relationshipIDSet;
	}
	
	
	public String getRelationshipClass() {
		return relationshipClass;
	}

	public void setRelationshipClass(String relationshipClass) {
		this.relationshipClass = relationshipClass;
	}
	
}

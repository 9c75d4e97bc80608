/*
 * Holds a service model as lists of components and relationships. It can carry either a full model
 * or a delta of updated items and deleted IDs, along with the time of the request. Every list is
 * kept by reference, and no method here checks that the full lists and the delta lists agree with
 * each other.
 */
package com.zaldetra.sas.domain;

import java.util.List;

public class NGPServiceModel {
	
	private List<NGPComponent> _componentList;
	private List<NGPRelationship> _relationshipList;
	private List<NGPComponent> _updatedComponentList;
	private List<NGPRelationship> _updatedRelationshipList;
	private List<String> _deletedComponentIDList;
	private List<String> _deletedRelationshipIDList;
	/**
	 * Stays false after the no-argument constructor, but the list constructors set it to true
	 * unless the caller says otherwise.
	 */
	private boolean _isCompleteModel;
	private long _serviceModelRequestTime;
	
	/**
	 * The two-argument constructor sets the flag to true first, and this constructor then
	 * overwrites it, so passing false marks the model as partial.
	 */
	public NGPServiceModel (List<NGPComponent> componentList, List<NGPRelationship> relationshipList, boolean isCompleteModel)
	{
		this(componentList, relationshipList);
		_isCompleteModel = isCompleteModel;
	}
	
	public NGPServiceModel(List<NGPComponent> componentList, List<NGPRelationship> relationshipList) {
		_componentList = componentList;
		_relationshipList = relationshipList;
		_isCompleteModel = true;
	}
	
	/**
	 * Leaves every list null, the flag false and the request time 0, so callers must fill them
	 * through the setters.
	 */
	public NGPServiceModel() {
	}
	
	public List<NGPComponent> getComponentList() {
		return _componentList;
	}
	
	public List<NGPRelationship> getRelationshipList() {
		return _relationshipList;
	}
	
	public boolean isCompleteModel() {
		return _isCompleteModel;
	}
	
	
	/**
	 * Returns null unless the list was set; constructors never fill the delta lists.
	 */
	public List<NGPComponent> getUpdatedComponentList()
	{
		return _updatedComponentList;
	}
	
	public List<NGPRelationship> getUpdatedRelationshipList()
	{
		return _updatedRelationshipList;
	}
	
	
	/**
	 * These are plain ID strings, unlike the update lists, which hold whole objects.
	 */
	public List<String> getDeletedComponentIDList()
	{
		return _deletedComponentIDList;
	}
	
	public  List<String> getDeletedRelationshipIDList()
	{
		return _deletedRelationshipIDList;
	}
	
	
	public void setUpdatedComponentList(List<NGPComponent> updatedComponentList)
	{
		_updatedComponentList = updatedComponentList;
	}
	
	public void  setUpdatedRelationshipList(List<NGPRelationship> updatedRelationshipList)
	{
		_updatedRelationshipList = updatedRelationshipList;
	}
	
	
	public void setDeletedComponentIDList(List<String> deletedComponentIDList)
	{
		_deletedComponentIDList = deletedComponentIDList;
	}
	
	public  void setDeletedRelationshipIDList(List<String> deletedRelationshipIDList)
	{
		_deletedRelationshipIDList = deletedRelationshipIDList;
	}
	
	public void setComponentList(List<NGPComponent> componentList) {
		_componentList = componentList;
	}
	
	public  void setRelationshipList(List<NGPRelationship> relationshipList) {
		_relationshipList = relationshipList;
	}

	public long getServiceModelRequestTime() {
		return _serviceModelRequestTime;
	}

	public void setServiceModelRequestTime(long serviceModelRequestTime) {
		_serviceModelRequestTime = serviceModelRequestTime;
	}

}

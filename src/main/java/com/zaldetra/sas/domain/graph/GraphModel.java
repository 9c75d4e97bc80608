/*
 * Holds a graph made of CI components and GraphRelationship edges, plus change lists: updated
 * components, updated relationships, and IDs of deleted ones. The constructor creates empty lists
 * only for components and relationships, so those two getters start non-null. The four change
 * lists and relationshipClass start null, and serviceModelRequestTime starts at zero. Setters
 * store the caller's list itself and getters return the live list, so edits made through either
 * side are shared.
 */
package com.zaldetra.sas.domain.graph;

import com.zaldetra.sas.domain.ci.CI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GraphModel implements Serializable 
{
	private List<CI> components;
	private List<GraphRelationship> relationships;
	
	private List<CI> updatedComponentList;
	private List<GraphRelationship> updatedRelationshipList;
	private List<String> deletedComponentIDList;
	private List<String> deletedRelationshipIDList;
	
	/**
	 * A primitive long, so it reads 0 until setServiceModelRequestTime is called.
	 */
	private long serviceModelRequestTime;
	
	private String relationshipClass;
	
	
	
	/**
	 * The change lists are left null here, so callers must null-check them before iterating.
	 */
	public GraphModel()
	{
		components = new ArrayList<CI>();
		relationships = new ArrayList<GraphRelationship>();
	}
	

	public List<CI> getComponents()
	{
		return components;
	}
	/**
	 * Replaces the list the constructor made; passing null makes getComponents return null.
	 */
	public void setComponents(List<CI> components) 
	{
		this.components = components;
	}
	public List<GraphRelationship> getRelationships() 
	{
		return relationships;
	}
	public void setRelationships(List<GraphRelationship> relationships) 
	{
		this.relationships = relationships;
	}

	public List<CI> getUpdatedComponentList() 
	{
		return updatedComponentList;
	}


	public void setUpdatedComponentList(List<CI> updatedComponentList) 
	{
		this.updatedComponentList = updatedComponentList;
	}


	public List<GraphRelationship> getUpdatedRelationshipList() 
	{
		return updatedRelationshipList;
	}


	public void setUpdatedRelationshipList(List<GraphRelationship> updatedRelationshipList) 
	{
		this.updatedRelationshipList = updatedRelationshipList;
	}


	public List<String> getDeletedComponentIDList() 
	{
		return deletedComponentIDList;
	}


	public void setDeletedComponentIDList(List<String> deletedComponentIDList) 
	{
		this.deletedComponentIDList = deletedComponentIDList;
	}


	public List<String> getDeletedRelationshipIDList() 
	{
		return deletedRelationshipIDList;
	}


	public void setDeletedRelationshipIDList(List<String> deletedRelationshipIDList) 
	{
		this.deletedRelationshipIDList = deletedRelationshipIDList;
	}
	
	
	public void setServiceModelRequestTime(long serviceModelRequestTime) 
	{
		this.serviceModelRequestTime = serviceModelRequestTime;
	}
	
	public long getServiceModelRequestTime()
	{
		return serviceModelRequestTime;
	}

	public String getRelationshipClass() {
		return relationshipClass;
	}

	public void setRelationshipClass(String relationshipClass) {
		this.relationshipClass = relationshipClass;
	}
	
	
}

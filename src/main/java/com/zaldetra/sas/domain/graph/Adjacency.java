/*
 * Pairs one relationship with the component it leads to, forming one entry of the array that
 * GraphQuery.getAdjacencies returns. It also holds optional component and relationship query
 * strings and an all-attributes flag. The pair is set only by the constructor. The queries start
 * null and the flag starts false until their setters run.
 */
package com.zaldetra.sas.domain.graph;

import com.zaldetra.sas.domain.Component;
import com.zaldetra.sas.domain.Relationship;

import java.io.Serializable;

public class Adjacency implements Serializable
{
    private Relationship relationship;
    private Component component;
    private String componentQuery;
    private String relationshipQuery;

    private boolean getAllAttributes = false;


    /**
     * Neither argument is checked, so a null relationship or component is stored as is.
     */
    public Adjacency(Relationship relationship, Component component)
    {
        this.relationship = relationship;
        this.component = component;
    }

    public Component getComponent()
    {
        return component;
    }

    public Relationship getRelationship()
    {
        return relationship;
    }

	public boolean isGetAllAttributes() {
		return getAllAttributes;
	}

	public void setGetAllAttributes(boolean getAllAttributes) {
		this.getAllAttributes = getAllAttributes;
	}


	public String getComponentQuery() {
		return componentQuery;
	}

	public void setComponentQuery(String componentQuery) {
		this.componentQuery = componentQuery;
	}

	public String getRelationshipQuery() {
		return relationshipQuery;
	}

	public void setRelationshipQuery(String relationshipQuery) {
		this.relationshipQuery = relationshipQuery;
	}

    
    
}

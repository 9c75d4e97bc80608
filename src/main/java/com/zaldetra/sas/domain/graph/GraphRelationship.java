/*
 * Describes one edge between two components, named by source and destination ID strings. It
 * carries a type, direction, weight, propagated status, true-impact text and home cell name. The
 * ID, type, status and weight fields are public and also have accessors, so code may change them
 * either way. relationshipDirection, relationshipTrueImpact and homeCellName can be reached only
 * through their methods.
 */
package com.zaldetra.sas.domain.graph;

import com.zaldetra.sas.domain.ComponentStatus;

import java.io.Serializable;

public class GraphRelationship implements Serializable {
	public String destinationId;
	public String sourceId;
	public String id;
	public String relationshipType;

	/**
	 * Stored as a String, unlike the int direction values in GraphConstants, and never compared
	 * with them here.
	 */
	private String relationshipDirection;

	/**
	 * Null until set; no other field is used to derive it.
	 */
	public ComponentStatus propagatedStatus;
	
	/**
	 * A primitive int, so a weight that was never set reads 0 rather than null.
	 */
	public int weight;
	
	private String relationshipTrueImpact;
	
	
	/**
	 * Null until setHomeCellName is called; the other setters do not touch it.
	 */
	private String homeCellName;
	
	public String getHomeCellName() 
	{
		return homeCellName;
	}

	public void setHomeCellName(String homeCellName) 
	{
		this.homeCellName = homeCellName;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public ComponentStatus getPropagatedStatus() {
		return propagatedStatus;
	}

	public void setPropagatedStatus(ComponentStatus propagatedStatus) {
		this.propagatedStatus = propagatedStatus;
	}

	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setRelationshipDirection(String relationshipDirection) {
		this.relationshipDirection = relationshipDirection;
	}

	public String getRelationshipDirection() {
		return relationshipDirection;
	}

	public void setRelationshipTrueImpact(String relationshipTrueImpact) {
		this.relationshipTrueImpact = relationshipTrueImpact;
	}

	public String getRelationshipTrueImpact() {
		return relationshipTrueImpact;
	}
	
}

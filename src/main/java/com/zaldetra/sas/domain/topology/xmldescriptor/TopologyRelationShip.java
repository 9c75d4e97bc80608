/*
 * Describes a relationship with an id, class name, type and two independent attribute stores: a
 * map keyed by attribute name for lookups, and a list that is returned whole. Setting one does not
 * update the other.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TopologyRelationShip implements ITopologyRelationShip, Serializable  {
	
	private static final long serialVersionUID = -2991798555222916087L;
	String id;
	Map<String, IAttribute> relationShipAttrMap;
	String className;
	RELATIONSHIPTYPE relationShipType;
	List<IAttribute> attributeLst;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Leaves the map null, so setRelationShipAttributeMap must run before getAttribute is called
	 * with a name.
	 */
	public TopologyRelationShip()
	{
		
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	
	public List<IAttribute> getAllAttributes(){
		return attributeLst;
	}
	
	public TopologyRelationShip(String id, Map<String, IAttribute> attrMap) {
		this.id = id;
		this.relationShipAttrMap = attrMap;
	}
	
	public String getClassName(){
		return className;
	}
	
	public void setClassName(String className){
		this.className = className;
	}

	@Override
	public IAttribute getAttribute(String attributeName) {
		// A null name returns null before the map is touched; an unknown name also returns null
		// from the map.
		if(attributeName == null) 
			return null;
		return relationShipAttrMap.get(attributeName);
	}
	
	
	public void setRelationShipAttributeMap(Map<String, IAttribute> relationShipAttrMap) {
		this.relationShipAttrMap = relationShipAttrMap;
	}

	/**
	 * @return the relationShipType
	 */
	public RELATIONSHIPTYPE getRelationShipType() {
		return relationShipType;
	}

	/**
	 * @param relationShipType the relationShipType to set
	 */
	public void setRelationShipType(RELATIONSHIPTYPE relationShipType) {
		this.relationShipType = relationShipType;
	}
	
	
	/**
	 * Fills the list behind getAllAttributes, not the name map.
	 */
	public void setAttribute(List<IAttribute> attributeLst) {
		this.attributeLst = attributeLst;
	}

}

/*
 * Describes one topology node class: its class name, id, node name, aggregation priority,
 * attribute list and two flags (root element and data to send). Values are filled in through
 * setters after construction, and toString shows only the node name.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TopologyClass implements ITopologyClass, Serializable {

	private static final long serialVersionUID = 5885862555905839628L;
	String className;
	String id;
	String nodeName;
	/**
	 * Kept as an object so an unset value can be told apart; getAggregationPriority reports unset
	 * as 0.
	 */
	Integer aggregationPriority;
	
	/**
	 * Stored by reference exactly as given to the setter, and may be null.
	 */
	List<IAttribute> attributeLst;
	Map<IAggregateMonitor, ITopologyClass> aggMonToTopologyClassMap;
	
	/**
	 * Returns nodeName, which is null until setNodeName is called.
	 */
	public String toString(){
		return this.nodeName;
	}
	/**
	 * Both flags start false and change only through their setters.
	 */
	boolean isRootElement = false;
	boolean isDataToSendCSI = false;
	
	public boolean isDataToSendCSI() {
		return isDataToSendCSI;
	}
	public void setDataToSendCSI(boolean isDataToSendCSI) {
		this.isDataToSendCSI = isDataToSendCSI;
	}
	
	public boolean isRootElement() {
		return isRootElement;
	}
	
	public void setRootElement(boolean isRootElement) {
		this.isRootElement = isRootElement;
	}
	
	public String getID() {
		return id;
	}
	
	public void setID(String id) {
		this.id = id;
	}
	
	public Integer getAggregationPriority() {
		if(aggregationPriority==null)
			return 0;
		return aggregationPriority;
	}
	public void setAggregationPriority(Integer priority) {
		this.aggregationPriority = priority;
	}
	
	public String getNodeName() {
		return nodeName;
	}
	
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	
	public String getClassName() {
		return className;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getClassToBeAggregated(IAggregateMonitor aggMon) {		
		return null;
	}
	
	public void setClassToBeAggregated(Map<IAggregateMonitor,ITopologyClass> aggMonToTopologyClassMap) {
		this.aggMonToTopologyClassMap = aggMonToTopologyClassMap;
	}
	
	public List<IAttribute> getAttributeLst() {
		return attributeLst;
	}

	
	public void setAttributeLst(List<IAttribute> attributeLst) {
		this.attributeLst = attributeLst;
	}

}

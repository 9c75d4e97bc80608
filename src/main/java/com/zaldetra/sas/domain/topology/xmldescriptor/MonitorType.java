/*
 * Describes a monitor by name, type and id, with optional instance info, priority and a collection
 * of fallback monitors. The constructors chain from fewest to most arguments, so each one sets the
 * three base fields first, and anything not passed stays null. Only priority and the fallbacks
 * have setters.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;
import java.util.Collection;

/**
 * 
 * This class models a typical monitor
 *
 */
public class MonitorType implements IMonitorType, Serializable {

	private static final long serialVersionUID = -2469498263616313764L;
	
	String name;
	String type;
	String monitorId;
	String instanceInfo;
	/**
	 * Null unless it is passed to a constructor or set later; no default is applied.
	 */
	Integer priority;
	/**
	 * Held by reference, so the getter returns the caller's own collection, not a copy.
	 */
	Collection<IMonitorType> fallBackMonitorTypes;

	public MonitorType(String name, String type, String monitorId) {
		this.name = name;
		this.type = type;
		this.monitorId = monitorId;
	}

	public MonitorType(String name, String type, String monitorId, String instanceInfo) {
		this(name, type, monitorId);
		this.instanceInfo = instanceInfo;
	}
	
	public MonitorType(String name, String type, String monitorId, Integer priority) {
		this(name, type, monitorId);
			this.priority = priority;
		}
	
	public MonitorType(String name, String type, String monitorId, String instanceInfo,Integer priority) {
		this(name, type, monitorId,instanceInfo);
		this.priority = priority;
	}

	public MonitorType(String name, String type, String monitorId, String instanceInfo, Collection<IMonitorType> fallBackMonitorTypes, Integer priority) {
		this(name, type, monitorId, instanceInfo,priority);
		this.fallBackMonitorTypes = fallBackMonitorTypes;		
	}
	
	/**
	 * @return the monitorId
	 */
	public String getId() {
		// The monitor id, not the name or the type, serves as this object's id.
		return monitorId;
	}

	public String getType() {
		return this.type;
	}
	
	public String getName() {
		return this.name;
	}

	public String getInstanceInfo() {
		return this.instanceInfo;
	}
	
	public Collection<IMonitorType> getFallBackMonitorTypes() {
		return fallBackMonitorTypes;
	}	

	public void setFallBackMonitorTypes(Collection<IMonitorType> fallBackMonitorTypes) {
		this.fallBackMonitorTypes = fallBackMonitorTypes;
	}	
	
	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	

}

package com.zaldetra.sms.util.to;

import java.io.Serializable;

/**
 * Serializable base for transfer objects; the setters store values as given, with no checks.
 */
public abstract class ManagedObjectTo implements Serializable {
	public static final String EVENT_COLLECTION = "event_collection";
	public static final String EVENT_COLLECTOR_SET = "event_collector_set";
	public static final String EVENT_COLLECTOR = "event_collector";
	public static final String COMPONENT_COLLECTION = "component_collection";
	public static final String COMPONENT_SERVICE = "component_service";
	public static final String COMPONENT_GROUP = "component_group";
	public static final String COMPONENT_DEVICE = "component_device";
	public static final String COMPONENT_MONITOR = "component_monitor";
	
	private String objectId;
	private String persistentId;
	private String name;
	private String currentSeverity;
	/**
	 * count is a primitive and starts at 0, while order is an Integer and stays null until set.
	 */
	private int count;
	private String type;
	private Integer order;
	
	/**
	 * Starts as true; protected so subclasses can change it directly.
	 */
	protected boolean leafNode = true;
	
	public boolean isLeafNode() {
		return leafNode;
	}
	/**
	 * @param leafNode whether this object is a leaf node
	 */
	public void setLeafNode(boolean leafNode) {
		this.leafNode = leafNode;
	}
	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}
	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the currentSeverity
	 */
	public String getCurrentSeverity() {
		return currentSeverity;
	}
	/**
	 * @param currentSeverity the currentSeverity to set
	 */
	public void setCurrentSeverity(String currentSeverity) {
		this.currentSeverity = currentSeverity;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	public String getPersistentId() {
		return persistentId;
	}
	/**
	 * Stores into persistentId despite the parameter's spelling.
	 */
	public void setPersistentId(String persistantId) {
		this.persistentId = persistantId;
	}
	public Integer getOrder() {
		return order;
	}
	public void setOrder(Integer order) {
		this.order = order;
	}

}

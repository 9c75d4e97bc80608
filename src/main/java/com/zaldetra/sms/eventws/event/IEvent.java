package com.zaldetra.sms.eventws.event;

import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Null-valued properties are left out of the JSON for implementations of this interface.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public interface IEvent {
        
    /**
     * Constants are serialized by their names. Renaming or removing one breaks readers that
     * already use the old name.
     */
    public enum EventType {
    	CM_CHANGE_EVENT,  // The event information relates to a change
    	CM_TASK_EVENT,    // The event information relates to a change task
    	/**
    	 * No comment in the code says what the two incident constants cover beyond their names.
    	 */
    	EVENT_INCIDENT_INFO,
    	CI_INCIDENT_INFO;
    }
    
    /**
     * Like EventType, these names are the serialized values, so keep them stable once published.
     */
    public enum ApplicationType {
    	CHANGE_MANAGEMENT,
    	CAPACITY_MANAGEMENT,
		INCIDENT_MANAGEMENT;
    }
	/**
	 * Gets the type of application that originated the event
	 *
	 * @return
	 */
	public ApplicationType getApplicationType();

	/**
	 * Sets the type of application that originated the event
	 *
	 * @param appType
	 */
	public void setApplicationType(ApplicationType appType);
	
	/**
	 * Gets the name of the machine that originated the event.
	 *
	 * @return
	 */
	public String getEventSourceHostName();

	/**
	 * Sets the name of the machine that originated the event.
	 *
	 * @param hostName
	 */
	public void setEventSourceHostName(String hostName);

	/**
	 * Gets the IP address of the machine that originated the event.
	 *
	 * @return
	 */
	public String getEventSourceIPAddress();

	/**
	 * Sets the IP address of the machine that originated the event.
	 *
	 * @param ipAddress
	 */
	public void setEventSourceIPAddress(String ipAddress);
        /**
         * Gets the unique identifier of the event.
         *
         * @return
         */
	public String getEventId();

        /**
         * Sets the unique identifier of the event.
         *
         * @param id
         */
	public void setEventId(String id);

    /**
     *
     * @return the map containing the property objects of the event
     */
    public Map<String,Object> getAttributes();

    /**
     * Sets the map containing the property objects of the event
     *
     * @param attributes the map containing the properties for the event
     */
    public void setAttributes(Map<String,Object> attributes);

    /**
     * A value that helps track the same event between the various systems.
     *
     * @return
     */
    public String getTransactionId();
    
    /**
     * Sets the transaction id of the event
     * 
     * @param transactionId
     */
    public void setTransactionId(String transactionId);
    
    /**
     * A value that can be used to identify a single event across integration systems.
     * 
     * @return
     */
    public String getCorrelationId();
    
    /**
     * Sets the correlation id of the event
     * 
     * @param correlationId
     */
    public void setCorrelationId(String correlationId);
    
    /**
     * A string value with routing information to determine which system 
     * should process this event.
     * 
     * @return
     */
    public String getRoutingInfo();
    
    /**
     * Sets the routing information for the event. 
     * Routing information is used to determine which system will process the event
     * 
     * @param routingInfo
     */
    public void setRoutingInfo(String routingInfo);
    
    /**
     * Returns the type of event being published
     * 
     * @return
     */
    public EventType getEventType();
    
    /**
     * Sets the event type
     * 
     * @param eventType
     */
    public void setEventType(EventType eventType);
    
    /**
     * Returns the date the event happened
     * 
     * @return
     */
    public long getEventDate();
    
    /**
     * Sets the date the event happened
     * 
     * @param eventDate
     */
    public void setEventDate(long eventDate);

}

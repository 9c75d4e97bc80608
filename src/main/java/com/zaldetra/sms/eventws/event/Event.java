package com.zaldetra.sms.eventws.event;

import java.io.Serializable;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Implementation of Event interface
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Event implements IEvent, Serializable {

    /**
     * The serial version ID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the machine that originated the event.
     */
    private String mEventSourceHostName;

    /**
     * The IP address of the machine that originated the event.
     */
    private String mEventSourceIPAddress;

    /**
     * A unique identifier for the event.
     */
    private String mEventId;
    /**
     * Like the other reference fields, this stays null until set and is then left out of the JSON
     * output.
     */
    private String mTransactionId;
    private String mCorrelationId;
    private String mRoutingInfo;
    /**
     * Enum fields are written to JSON by constant name, so renaming a constant changes the output.
     */
    private ApplicationType mApplicationType;
    private EventType mEventType;

    /**
     * Event Property Objects
     */
    private Map<String,Object> mAttributes;

    /**
     * Event date
     */
    private long mEventDate;

    /**
     * Gets the name of the machine that originated the event.
     *
     * @return
     */
    public String getEventSourceHostName()
    {
        return mEventSourceHostName;
    }

    /**
     * Sets the name of the machine that originated the event.
     *
     * @param hostName
     */
    public void setEventSourceHostName(String hostName)
    {
        mEventSourceHostName = hostName;
    }

    /**
     * Gets the IP address of the machine that originated the event.
     *
     * @return
     */
    public String getEventSourceIPAddress()
    {
        return mEventSourceIPAddress;
    }

    /**
     * Sets the IP address of the machine that originated the event.
     *
     * @param ipAddress
     */
    public void setEventSourceIPAddress(String ipAddress)
    {
        mEventSourceIPAddress = ipAddress;
    }

    /**
     * Gets the unique identifier of the event.
     *
     * @return
     */
    public String getEventId()
    {
        return mEventId;
    }

    /**
     * Sets the unique identifier of the event.
     *
     * @param id
     */
    public void setEventId(String id)
    {
        mEventId = id;
    }

    /**
     * Gets the type of application that originated the event
     *
     * @return
     */
    public ApplicationType getApplicationType(){
        return mApplicationType;
    }

    /**
     * Sets the type of application that originated the event
     *
     * @param appType
     */
    public void setApplicationType(ApplicationType appType){
        mApplicationType = appType;
    }

    /**
     *
     * @return the map containing the property objects of the event
     */
    public Map<String,Object> getAttributes(){
        // The stored map itself is returned, not a copy, so changes made by callers show up in
        // this event.
        return mAttributes;
    }

    /**
     * Sets the map containing the property objects of the event
     *
     * @param attributes the map containing the properties for the event
     */
    public void setAttributes(Map<String,Object> attributes){
        // The map reference is kept as given. For Java serialization to succeed, the map and all
        // its values must be Serializable.
        mAttributes = attributes;
    }

    /**
     * Returns a value that helps track the same event between the various systems.
     *
     * @return
     */
    public String getTransactionId(){
    	return mTransactionId;
    }
    
    /**
     * Sets the transaction id of the event
     * 
     * @param transactionId
     */
    public void setTransactionId(String transactionId){
    	mTransactionId = transactionId;
    }
    
    /**
     *  A value that helps identify one event across integration systems.
     *  
     * @return
     */
    public String getCorrelationId(){
    	return mCorrelationId;
    }
    
    /**
     * Sets the correlation id of the event
     * 
     * @param correlationId
     */
    public void setCorrelationId(String correlationId){
    	mCorrelationId = correlationId;
    }
    
    /**
     * A string value with routing information to determine which system 
     * should process this event.
     * 
     * @return
     */
    public String getRoutingInfo(){
    	return mRoutingInfo;
    }
    
    /**
     * Sets the routing information for the event. 
     * Routing information is used to determine which system will process the event
     * 
     * @param routingInfo
     */
    public void setRoutingInfo(String routingInfo){
    	mRoutingInfo = routingInfo;
    }
    
    /**
     * Returns the type of event being published
     * 
     * @return
     */
    public EventType getEventType() {
    	return mEventType;
    }
    
    /**
     * Sets the event type
     * 
     * @param eventType
     */
    public void setEventType(EventType eventType) {
    	mEventType=eventType;
    }
    
    /**
     * Returns the date the event happened
     * 
     * @return
     */
    public long getEventDate() {
    	// This is a primitive, so it is never null. It is always included in the JSON and is 0
    	// when never set.
    	return mEventDate;
    }
    
    /**
     * Sets the date the event happened
     * 
     * @param eventDate
     */
    public void setEventDate(long eventDate) {
    	mEventDate=eventDate;
    }
    
}

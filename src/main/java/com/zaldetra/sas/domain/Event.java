package com.zaldetra.sas.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * This interface represents generic event information.
 * An event obtained through the Platform or retrieved
 * into a new domain should be viewed as an Event object.
 *
 */
public interface Event extends Serializable {

    public String getCellName();

    public String getClassName();

    public String getEventID();

    /**
     * Numeric id, kept apart from the string id of getEventID and the event handle. It is the only
     * one of these with a setter.
     */
    public int getID();

    public void setID(int id);

    public Date getReceptionDate();

    public Severity getSeverity();

    public String[] getAttributeNames();

    public Map<String, Object> getAttributes();

    public Object getAttributeValue(String name);

    public Object getAttributeValueByDataType(String name);

    public String getAttributeStringValue(String name);

    public DataType getAttributeType(String name);

    public boolean hasAttribute(String name);

    /**
     * Attribute values are Objects here, unlike the string-only attributes of DataObjectImpl.
     */
    public void setAttributes(Map<String, Object> attributes);

    /**
     * Set/modify event attribute
     *
     * @param name
     *        attribute name
     * @param value
     *        attribute's value
     */
    public void setAttribute(String name,Object value);

    public void setEnum(Map<String, Enumeration> enums);

    public Map<String, Enumeration> getEnum();

    public void setRootClass(EventClass rootClass);

    public EventClass getRootClass();

    public int getDeviceId();

    /**
     * Event handle
     *
     */
    public int getEventHandle();

}

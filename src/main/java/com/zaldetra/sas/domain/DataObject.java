package com.zaldetra.sas.domain;

import java.io.Serializable;
import java.util.Map;

public interface DataObject extends Serializable {

    TypedObjectID getObjectID();

    String getClassName();

    /**
     * Get the names of all the attributes that exist on this object
     * @return attribute names
     */
    String[] getAttributes();

    /**
     * Get all the attributes as names and values in a map
     * @return attribute names mapped to values
     */
    Map<String, Object> getAttributesAsMap();

    Object getAttributeValue(String attName);

    String getAttributeStringValue(String attName);

    DataType getAttributeType(String attName);

    boolean hasAttribute(String attName);

    Object getAttachmentForAttribute(String attName);

    boolean isAttachmentAttribute(String attName);

}

package com.zaldetra.sas.domain.topology.xmldescriptor;

/**
 * Represents attribute at Object or relationship leve.
 */
public interface IAttribute {

    /**
     * Name and value of an attribute on an object or relationship.
     */
    public String getName();

    public String getValue();
}

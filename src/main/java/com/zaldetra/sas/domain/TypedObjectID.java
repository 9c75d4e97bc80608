package com.zaldetra.sas.domain;

/**
 * This interface represents an object ID of typed object like
 * ServiceDefinition, ServiceModel, Component, Relationship and SLA.
 */
public interface TypedObjectID extends ObjectID {

    /**
     * This method returns the type of object associated with this ID.
     * 
     * @return String the type of object associated with this ID
     */
    String getType();
}

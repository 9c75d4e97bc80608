package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * Carries only the data type the limit applies to. That type is fixed at construction, since there
 * is no setter.
 */
public class AttributeLimit implements Serializable{

    // The data type the limit applies to
    private DataType dataType;
	
    /**
     * Creates a AttributeLimit object with the given parameters.
     */
    public AttributeLimit(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Gets the data type.
     */
    public DataType getDataType() {
        return dataType;
    }
	
 }

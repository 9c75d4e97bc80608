/*
 * Monitor attribute with a name and id, plus a map from availability state to threshold value that
 * is filled by addToAvailabilityMap and read per state or whole.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.Map;

/**
 * Represents attribute of a monitor
 */
public interface IMOAttribute {

    public String getName();

    public String getId();

    public void addToAvailabilityMap(Integer availabilityState, Integer attributeStateThresholdValue);

    public Integer getAvailabilityValue(Integer availState);

    public Map<Integer, Integer> getAvailabilityMap();

}

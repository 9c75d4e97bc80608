package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.Collection;

/**
 * This interface represents logical attributes of an aggreagation monitor specifies right attributes to be used for a actual monitor
 */

public interface IAggregateMonitorAttribute {

    /**
     * Returns a attribute for a given monitor type id
     * 
     * @param actualMonitorType Monitor Type identifier
     * @return instance of IMOAttribute
     */

    IMOAttribute getAttributeForMonitorType(String actualMonitorType);

    /**
     * Returns Monitor Type instance for the given monitor type id
     * 
     * @param actualMonitorType
     * @return monitor type object
     */
    IMonitorType getActualMonitorType(String actualMonitorType);

    /**
     * Returns a collection if monitorTypes which map to this AggregateMonitorAttribute
     */
    Collection<IMonitorType> getAllMonitorTypes();

    String getName();

    /**
     * In AggregateMonitorAttribute this returns the attribute's own id, set by setMonitorId.
     */
    String getMonitorId();

    String getUnit();
}

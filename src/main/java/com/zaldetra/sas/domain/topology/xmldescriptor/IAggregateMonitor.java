package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.Collection;

/**
 * This interface represents an aggregation monitor at a conceptual level
 */

public interface IAggregateMonitor {

    /**
     * Returns the aggregate monitor attribute for the given id
     * 
     * @param aggMonAttributeId Aggregate monitor attribute id
     * @return the matching aggregate monitor attribute, or null
     */

    IAggregateMonitorAttribute getAggMonAttributeById(int aggMonAttributeId);

    /**
     * Returns a collection of attributes for the current aggregate monitor
     */
    Collection<IAggregateMonitorAttribute> getAllAggMonAttributes();

    /**
     * Returns the unique id of aggregate monitor
     */
    String getId();

    /**
     * Returns the name of the aggregate monitor
     */
    String getName();

    /**
     * Returns display name of the aggreagte monitor
     */
    String getDisplayName();

    /**
     * Returns the collection of IMonitorType objects of actual monitors
     */
    Collection<IMonitorType> getActualMonitorTypes();

    /**
     * Returns the underlying monitor types for a given actual monitor type
     * 
     * @param actualMonitorType
     */
    Collection<IMonitorType> getMonitorTypesForType(String actualMonitorType);

}

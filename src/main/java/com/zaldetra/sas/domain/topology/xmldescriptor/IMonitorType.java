/*
 * Monitor type with id, type string, name, instance info and priority; AggregateMonitor indexes
 * these by getType() and reads getFallBackMonitorTypes.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.Collection;

/**
 * This class represents the monitor types used
 */
public interface IMonitorType {

    public String getId();

    public String getType();

    public String getName();

    public String getInstanceInfo();

    public Integer getPriority();

    public Collection<IMonitorType> getFallBackMonitorTypes();
}

package com.zaldetra.sas.domain.topology.xmldescriptor;

import com.zaldetra.sas.domain.NGPComponent;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * All topology related information from original config
 */
public interface ITopologyInfo {

    /**
     * Returns all classes(leaf , internal , external) to traverse in the topology <Topology> has been added in the one of the topology should be
     * populated so that uniform topology can be used for traversal
     */
    public Collection<ITopologyClass> getAllTopologyClasses();

    /**
     * Returns all cloud constructs ( utility, dynamicCI and CloudFabric)
     */
    public Collection<ITopologyClass> getCloudConstructs();

    /**
     * Return all relation between specified objects
     */
    public Collection<ITopologyRelationShip> getRelationShips();

    /**
     * Return available out of box monitor types and monitored classes . It could be used for getting new monitor type created in NGP from config
     * file.
     */
    public Collection<IAggregateMonitor> getOOBMonitorTypes();

    /**
     * Single class at the top of the topology.
     */
    public ITopologyClass getRootElement();

    public ITenant getTenantClass();

    public IMonitorType getMonitorAttribute(String monitorTypeId);

    /**
     * Classes that receive the aggregation of the given monitor from the given class.
     */
    public Collection<ITopologyClass> getClassToBeAggregated(ITopologyClass className, IAggregateMonitor monitorType);

    /**
     * Mappings to update between consumer and provider, looked up by class name.
     */
    public Collection<IAggregateMonitorMapping> getMonitorToBeUpdated(String NGPclassName, String MOCurrentClassName);

    /**
     * Same lookup, taken from the two components themselves.
     */
    public Collection<IAggregateMonitorMapping> getMonitorToBeUpdated(NGPComponent consumer, NGPComponent provider);

    public Collection<ITopologyClass> getAllLeafClasses();

    public boolean isTopologyClass(NGPComponent mo);

    public ITopologyClass getTopologyClass(NGPComponent provider);

    public ITopologyClass getTopologyClass(String className);

    public ITopologyClass getLeafClass(NGPComponent areqMO);

    public Collection<ITopologyClass> getConsumerForProvider(NGPComponent provider);

    public Collection<IMonitorThreshold> getMonitorThresholds();

    public Collection<IMonitorThreshold> getSignatureMonitorThresholds();

    public Collection<IMonitorThreshold> getAlarmMonitorThresholds();

    public Collection<IMonitorThreshold> getAbsoluteMonitorThresholds();

    /**
     * Thresholds for one attribute of an aggregate monitor.
     */
    public Collection<IMonitorThreshold> getMonitorThreshold(IAggregateMonitor aggregatedMonitor,
            IAggregateMonitorAttribute monAttribute);

    /**
     * Same data for all attributes of the monitor, keyed by attribute.
     */
    public Map<IAggregateMonitorAttribute, List<IMonitorThreshold>> getMonitorThreshold(IAggregateMonitor aggregatedMonitor);

    /**
     * Aggregation columns for one attribute; the overloads below cover all attributes.
     */
    public String getAggColumns(IAggregateMonitor aggregatedMonitor, IAggregateMonitorAttribute monAttribute);

    public Map<IAggregateMonitorAttribute, String> getAggColumns(IAggregateMonitor aggregatedMonitor);

    public Collection<String> getAllAggColumns(IAggregateMonitor aggregatedMonitor);

    /**
     * 
     * @param provider
     * @param consumer
     * @return Collection classes which needs to be updated with the attribute and the aggMonitor mapping
     */
    public Collection<IUpdateDetails> getRelationshipDetailsForUpdate(NGPComponent provider, NGPComponent consumer);

    public IAggregateMonitor getAggMonitorById(String aggMonitorId);

    /**
     * Aggregate monitors to create for the given component.
     */
    public List<IAggregateMonitor> getMonitorToBeCreated(NGPComponent areqMO);

}

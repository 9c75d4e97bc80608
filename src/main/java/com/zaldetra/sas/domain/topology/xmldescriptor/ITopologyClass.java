package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.List;

/**
 * Class represents the leaf for which aggrgation will be done
 * 
 */
public interface ITopologyClass {

    public String getID();

    public Integer getAggregationPriority();

    public String getNodeName();

    /**
     * Class to aggregate into for the given aggregate monitor.
     */
    public String getClassToBeAggregated(IAggregateMonitor monitorTypeId);

    public String getClassName();

    /**
     * Attributes declared on this class.
     */
    public List<IAttribute> getAttributeLst();

    public boolean isRootElement();

    public boolean isDataToSendCSI();

}

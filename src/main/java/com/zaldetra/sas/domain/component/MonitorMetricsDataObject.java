/*
 * Describes a monitor on top of NGPMetricsObjectData. It holds the monitor's type, agent, category
 * and monitored device, whether data collection is on, and whether demand polling is supported. It
 * also keeps two arrays of name/value pairs for configuration and control. The constructor fixes
 * the type to COMPONENT_MONITOR.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.NGPMetricsObjectData;
import com.zaldetra.sas.domain.NameValueData;

public class MonitorMetricsDataObject extends NGPMetricsObjectData {

    private String monitorType;
    private String agent;
    private String category;
    /**
     * Both flags are false until set.
     */
    private boolean isDataCollectionOn;
    private boolean supportDemandPoll;
    /**
     * The monitored device is kept as a plain string; no link to a device object is held.
     */
    private String monitoredDevice;
    /**
     * Both arrays are stored and returned as the same references, so an element changed through a
     * returned array also changes this object. Either array may be null until set.
     */
    private NameValueData[] configInfo;
    private NameValueData[] controlInfo;

    public MonitorMetricsDataObject() {
        super();
        setType(ManagedObject.COMPONENT_MONITOR);
    }

    public String getMonitoredDevice() {
        return monitoredDevice;
    }

    public void setMonitoredDevice(String monitoredDevice) {
        this.monitoredDevice = monitoredDevice;
    }

    public boolean isDataCollectionOn() {
        return isDataCollectionOn;
    }

    public void setDataCollectionOn(boolean isDataCollectionOn) {
        this.isDataCollectionOn = isDataCollectionOn;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public NameValueData[] getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(NameValueData[] configInfo) {
        this.configInfo = configInfo;
    }

    public NameValueData[] getControlInfo() {
        return controlInfo;
    }

    public void setControlInfo(NameValueData[] controlInfo) {
        this.controlInfo = controlInfo;
    }

    public boolean isSupportDemandPoll() {
        return supportDemandPoll;
    }

    public void setSupportDemandPoll(boolean supportDemandPoll) {
        this.supportDemandPoll = supportDemandPoll;
    }
}

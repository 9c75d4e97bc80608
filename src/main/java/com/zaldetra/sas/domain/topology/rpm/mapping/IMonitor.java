/*
 * Common view of a monitor: a ciid string and a monitor key.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

public interface IMonitor {

    public String getCiid();

    public IMonitorKey getMonitorKey();

}

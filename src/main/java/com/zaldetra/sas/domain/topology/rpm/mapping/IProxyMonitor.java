/*
 * Proxy monitor view that adds its remote monitor, an optional id and a ciName.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

public interface IProxyMonitor extends IMonitor {

    public IRemoteMonitor getRemoteMonitor();

    public Long getId();

    public String getCiName();
}

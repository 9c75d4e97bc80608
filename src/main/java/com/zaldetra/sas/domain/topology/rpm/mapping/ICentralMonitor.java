/*
 * Central monitor view that adds an optional id and its proxy monitors.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

import java.util.List;

public interface ICentralMonitor extends IMonitor {

    public List<IProxyMonitor> getProxymonitors();

    public Long getId();

}

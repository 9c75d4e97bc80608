/*
 * Remote monitor view that adds a delete mark, a host name and a ciName.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

public interface IRemoteMonitor extends IMonitor {

    public boolean isMarkedForDelete();

    public String getHostName();

    public String getCiName();
}

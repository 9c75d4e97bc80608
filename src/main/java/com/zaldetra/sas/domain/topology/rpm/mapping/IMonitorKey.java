/*
 * Identifies a monitor by a type id plus an instance id.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

public interface IMonitorKey {

    public int getMonitorInstanceId();

    public int getMonitorTypeId();

}

/*
 * Immutable pair of a monitor type id and an instance id, usable as a hash key; equals accepts any
 * IMonitorKey with the same two ids, not only this class.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

/**
 * A monitor type id and instance id; equal keys name the same monitor.
 */
public class MonitorKey implements IMonitorKey {

	private final int monitorTypeId;
	private final int monitorInstanceId;

	public MonitorKey(int monitorTypeId, int monitorInstanceId) {
		this.monitorTypeId = monitorTypeId;
		this.monitorInstanceId = monitorInstanceId;
	}

	public int getMonitorTypeId() {
		return monitorTypeId;
	}

	public int getMonitorInstanceId() {
		return monitorInstanceId;
	}

	@Override
	public int hashCode() {
		// Example: type 2, instance 5 gives 31*2+5 = 67. Distinct pairs can share a hash, e.g.
		// (0,31) and (1,0) both give 31, and equals still tells them apart.
		return 31 * monitorTypeId + monitorInstanceId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Any IMonitorKey implementation passes this test, and null fails it, so equals(null) is
		// false.
		if (!(obj instanceof IMonitorKey))
			return false;
		IMonitorKey other = (IMonitorKey) obj;
		return monitorTypeId == other.getMonitorTypeId() && monitorInstanceId == other.getMonitorInstanceId();
	}

	@Override
	public String toString() {
		return "MonitorKey [" + monitorTypeId + ":" + monitorInstanceId + "]";
	}
}

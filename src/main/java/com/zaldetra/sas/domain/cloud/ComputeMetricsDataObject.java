/*
 * Carries CPU, memory and network utilization for one compute element as whole-number percents and
 * amounts on top of the base CI metrics, with plain getters and setters and no checks.
 */
package com.zaldetra.sas.domain.cloud;

import com.zaldetra.sas.domain.ci.CIMetricsDataObject;

public class ComputeMetricsDataObject extends CIMetricsDataObject {
    private static final long serialVersionUID = 2252776358513597449L;

    /**
     * All six fields start at 0 rather than at the no-data marker CloudMetricsDataObject uses, so
     * an unset reading reads as 0, and fractional amounts must be converted to int by the caller.
     */
    private int cpuUtilPercent;
    private int cpuUtilGigahertz;
    private int memUtilPercent;
    private int memUtilGigabyte;
    private int networkUtilPercent;
    private int networkUtilMbps;

    public int getCpuUtilPercent() {
		return cpuUtilPercent;
	}

	public void setCpuUtilPercent(int cpuUtilPercent) {
		this.cpuUtilPercent = cpuUtilPercent;
	}

	public int getCpuUtilGigahertz() {
		return cpuUtilGigahertz;
	}

	public void setCpuUtilGigahertz(int cpuUtilGigahertz) {
		this.cpuUtilGigahertz = cpuUtilGigahertz;
	}

	public int getMemUtilPercent() {
		return memUtilPercent;
	}

	public void setMemUtilPercent(int memUtilPercent) {
		this.memUtilPercent = memUtilPercent;
	}

	public int getMemUtilGigabyte() {
		return memUtilGigabyte;
	}

	public void setMemUtilGigabyte(int memUtilGigabyte) {
		this.memUtilGigabyte = memUtilGigabyte;
	}

	public int getNetworkUtilPercent() {
		return networkUtilPercent;
	}

	public void setNetworkUtilPercent(int networkUtilPercent) {
		this.networkUtilPercent = networkUtilPercent;
	}

	public int getNetworkUtilMbps() {
		return networkUtilMbps;
	}

	public void setNetworkUtilMbps(int networkUtilMbps) {
		this.networkUtilMbps = networkUtilMbps;
	}
}

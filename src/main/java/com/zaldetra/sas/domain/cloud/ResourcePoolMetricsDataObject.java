/*
 * Describes one resource pool by linking it to its pod and to the network containers, zones,
 * compute and storage elements it spans, plus a category label and a list of vhost names. It
 * extends the base CI metrics directly, so it has none of the utilization readings that pods,
 * zones and tenants inherit.
 */
package com.zaldetra.sas.domain.cloud;

import com.zaldetra.sas.domain.ci.CIMetricsDataObject;

import java.util.List;

public class ResourcePoolMetricsDataObject extends CIMetricsDataObject {
    private static final long serialVersionUID = 1206329558355489508L;

    /**
     * Pods also list their resource pools, so when both sides are set the object graph loops back
     * on itself, and a recursive walk over it needs to track the objects it has already visited.
     */
    private PodMetricsDataObject pod;
    private List<NetworkContainerMetricsDataObject> networkContainers;
    private List<ZoneMetricsDataObject> zones;
    private List<ComputeMetricsDataObject> computes;
    private List<StorageMetricsDataObject> storages;
    private String category;
    private List<String> vhosts;

	public PodMetricsDataObject getPod() {
		return pod;
	}

	public void setPod(PodMetricsDataObject pod) {
		this.pod = pod;
	}

	public List<NetworkContainerMetricsDataObject> getNetworkContainers() {
		return networkContainers;
	}

	public void setNetworkContainers(List<NetworkContainerMetricsDataObject> networkContainers) {
		this.networkContainers = networkContainers;
	}

	public List<ZoneMetricsDataObject> getZones() {
		return zones;
	}

	public void setZones(List<ZoneMetricsDataObject> zones) {
		this.zones = zones;
	}

	public List<ComputeMetricsDataObject> getComputes() {
		return computes;
	}

	public void setComputes(List<ComputeMetricsDataObject> computes) {
		this.computes = computes;
	}

	public List<StorageMetricsDataObject> getStorages() {
		return storages;
	}

	public void setStorages(List<StorageMetricsDataObject> storages) {
		this.storages = storages;
	}

	public List<String> getVhosts() {
		return vhosts;
	}

	public void setVhosts(List<String> vhosts) {
		this.vhosts = vhosts;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}

/*
 * Extends the cloud metrics with a tenant's network containers and its services. Services are
 * typed as the base CI metrics, so any metrics subtype can go in that list.
 */
package com.zaldetra.sas.domain.cloud;

import com.zaldetra.sas.domain.ci.CIMetricsDataObject;

import java.util.List;

public class TenantMetricsDataObject extends CloudMetricsDataObject {
    private static final long serialVersionUID = -8968534511426644034L;

    private List<NetworkContainerMetricsDataObject> networkContainers;
    private List<CIMetricsDataObject> services;


	public List<NetworkContainerMetricsDataObject> getNetworkContainers() {
		return networkContainers;
	}

	public void setNetworkContainers(List<NetworkContainerMetricsDataObject> networkContainers) {
		this.networkContainers = networkContainers;
	}

	public List<CIMetricsDataObject> getServices() {
		return services;
	}

	public void setServices(List<CIMetricsDataObject> services) {
		this.services = services;
	}
}

/*
 * Adds to the cloud metrics a single tenant link and the resource pools tied to this network
 * container; both are stored as given, with no checks, and stay null until set.
 */
package com.zaldetra.sas.domain.cloud;

import java.util.List;

public class NetworkContainerMetricsDataObject extends CloudMetricsDataObject {
    private static final long serialVersionUID = -5918905922290394832L;

    private TenantMetricsDataObject tenant;
    private List<ResourcePoolMetricsDataObject> resourcePools;

    public TenantMetricsDataObject getTenant() {
		return tenant;
	}

	public void setTenant(TenantMetricsDataObject tenant) {
		this.tenant = tenant;
	}

	public List<ResourcePoolMetricsDataObject> getResourcePools() {
		return resourcePools;
	}

	public void setResourcePools(List<ResourcePoolMetricsDataObject> resourcePools) {
		this.resourcePools = resourcePools;
	}

}

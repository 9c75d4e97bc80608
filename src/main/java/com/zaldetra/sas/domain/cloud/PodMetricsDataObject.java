/*
 * Extends the cloud metrics with the tenants and resource pools under one pod, both held as lists
 * that stay null until set and are kept as the caller's references.
 */
package com.zaldetra.sas.domain.cloud;

import java.util.List;

public class PodMetricsDataObject extends CloudMetricsDataObject {
    private static final long serialVersionUID = -6725068726006858349L;

    private List<TenantMetricsDataObject> tenants;
    private List<ResourcePoolMetricsDataObject> resourcePools;

    public List<TenantMetricsDataObject> getTenants() {
		return tenants;
	}

	public void setTenants(List<TenantMetricsDataObject> tenants) {
		this.tenants = tenants;
	}

	public List<ResourcePoolMetricsDataObject> getResourcePools() {
		return resourcePools;
	}

	public void setResourcePools(List<ResourcePoolMetricsDataObject> resourcePools) {
		this.resourcePools = resourcePools;
	}
}

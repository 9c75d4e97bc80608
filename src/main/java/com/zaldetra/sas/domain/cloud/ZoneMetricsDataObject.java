/*
 * Adds to the cloud metrics a single tenant link and a list of resource pools, mirroring
 * NetworkContainerMetricsDataObject field for field.
 */
package com.zaldetra.sas.domain.cloud;

import java.util.List;

public class ZoneMetricsDataObject extends CloudMetricsDataObject {
    private static final long serialVersionUID = -2093917988223489392L;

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

package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

/**
 * Client response that holds one PerformanceConsumption along with the names of the tsim and the
 * tenant it applies to.
 */
public class PerformanceConsumptionResponseTO extends ClientResponseTO
{
	private static final long serialVersionUID = 1L;
	
	private String tsimName;
	private String tenantName;
	
	/**
	 * Package-private field without initialisation, so it reads null until set.
	 */
	PerformanceConsumption performanceConsumption;

	public PerformanceConsumption getPerformanceConsumption() {
		return performanceConsumption;
	}

	public void setPerformanceConsumption(
			PerformanceConsumption performanceConsumption) {
		this.performanceConsumption = performanceConsumption;
	}
	
	public String getTsimName() {
		return tsimName;
	}

	public void setTsimName(String tsimName) {
		this.tsimName = tsimName;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

}

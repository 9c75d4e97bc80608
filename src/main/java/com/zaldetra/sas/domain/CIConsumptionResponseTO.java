/*
 * Carries consumption data for one tsim and tenant: a total CI count and a list of CIConsumption
 * entries, added to what ClientResponseTO holds. Each field stays null until it is set.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class CIConsumptionResponseTO extends ClientResponseTO {
	private static final long serialVersionUID = 1L;
	private String tsimName;
	private String tenantName;
	private Long totalCICount;
	private List<CIConsumption> ciConsumption;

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

	public Long getTotalCICount() {
		return totalCICount;
	}

	public void setTotalCICount(Long totalCICount) {
		this.totalCICount = totalCICount;
	}

	public List<CIConsumption> getCiConsumption() {
		return ciConsumption;
	}

	public void setCiConsumption(List<CIConsumption> ciConsumption) {
		this.ciConsumption = ciConsumption;
	}

	/**
	 * Only this class's four fields appear, nothing from ClientResponseTO; null fields print as
	 * null, and the list prints through its own toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CIConsumptionResponseTO [tsimName=");
		builder.append(tsimName);
		builder.append(", tenantName=");
		builder.append(tenantName);
		builder.append(", totalCICount=");
		builder.append(totalCICount);
		builder.append(", ciConsumption=");
		builder.append(ciConsumption);
		builder.append("]");
		return builder.toString();
	}

}

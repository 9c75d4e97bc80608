/*
 * Holds one storage element's utilization as a whole-number percent and terabyte amount over the
 * base CI metrics; both start at 0 when unset.
 */
package com.zaldetra.sas.domain.cloud;

import com.zaldetra.sas.domain.ci.CIMetricsDataObject;

public class StorageMetricsDataObject extends CIMetricsDataObject {
    private static final long serialVersionUID = -3032895249194861175L;

    private int utilPercent;
    private int utilTerabyte;

    public int getUtilPercent() {
		return utilPercent;
	}

	public void setUtilPercent(int utilPercent) {
		this.utilPercent = utilPercent;
	}

	public int getUtilTerabyte() {
		return utilTerabyte;
	}

	public void setUtilTerabyte(int utilTerabyte) {
		this.utilTerabyte = utilTerabyte;
	}
}

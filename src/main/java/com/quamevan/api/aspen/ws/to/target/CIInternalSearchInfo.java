/*
 * Extends CISearchInfo with a map from a string key to CiErrorInfo, which is set and read only
 * through its accessors; both constructors pass straight to the parent.
 */
package com.quamevan.api.aspen.ws.to.target;

import com.zaldetra.sas.domain.ws.ci.CI;
import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

import java.util.Map;

public class CIInternalSearchInfo extends CISearchInfo {
	private Map<String, CiErrorInfo> hostToErrorMap;

	public CIInternalSearchInfo(CI[] ciList, EResponseStatus status) {
		super(ciList, status);
	}

	public CIInternalSearchInfo() {
		super();
	}

	public void setHostToErrorMap(Map<String, CiErrorInfo> hostToErrorMap) {
		this.hostToErrorMap = hostToErrorMap;
	}

	public Map<String, CiErrorInfo> getHostToErrorMap() {
		return hostToErrorMap;
	}
}

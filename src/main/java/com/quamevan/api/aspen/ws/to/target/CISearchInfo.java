/*
 * Serializable holder that pairs the CI array a search returned with its EResponseStatus. The
 * two-argument constructor sets both fields at once, while the no-argument constructor leaves both
 * null until the setters run.
 */
package com.quamevan.api.aspen.ws.to.target;

import com.zaldetra.sas.domain.ws.ci.CI;
import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The CIs a search found and the status of the search. The array is kept by reference.
 */
public class CISearchInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private CI[] ciList;
	private EResponseStatus status;

	public CISearchInfo() {
	}

	public CISearchInfo(CI[] ciList, EResponseStatus status) {
		this.ciList = ciList;
		this.status = status;
	}

	public CI[] getCiList() {
		return ciList;
	}

	public void setCiList(CI[] ciList) {
		this.ciList = ciList;
	}

	public EResponseStatus getStatus() {
		return status;
	}

	public void setStatus(EResponseStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each CI through its own toString, and prints the text null when
		// ciList was never set.
		return "CISearchInfo [ciList=" + Arrays.toString(ciList) + ", status=" + status + "]";
	}
}

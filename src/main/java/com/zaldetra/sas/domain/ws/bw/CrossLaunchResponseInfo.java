/*
 * Serializable holder for a cross-launch result, an EResponseStatus and the URL; both stay null
 * until set, and nothing here checks one against the other.
 */
package com.zaldetra.sas.domain.ws.bw;

import com.quamevan.api.aspen.ws.to.response.EResponseStatus;
import java.io.Serializable;

/**
 * Result of a cross-launch request: its status and the URL to launch.
 */
public class CrossLaunchResponseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private EResponseStatus status;
	private String url;

	public EResponseStatus getStatus() {
		return status;
	}

	public void setStatus(EResponseStatus status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "CrossLaunchResponseInfo [status=" + status + ", url=" + url + "]";
	}
}

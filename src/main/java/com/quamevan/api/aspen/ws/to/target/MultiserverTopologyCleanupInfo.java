/*
 * Serializable wrapper around a single EResponseStatus, which stays null until setStatus is
 * called. toString shows only that status.
 */
package com.quamevan.api.aspen.ws.to.target;

import com.quamevan.api.aspen.ws.to.response.EResponseStatus;
import java.io.Serializable;

/**
 * Result of a multi-server topology clean-up.
 */
public class MultiserverTopologyCleanupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private EResponseStatus status;

	public EResponseStatus getStatus() {
		return status;
	}

	public void setStatus(EResponseStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "MultiserverTopologyCleanupInfo [status=" + status + "]";
	}
}

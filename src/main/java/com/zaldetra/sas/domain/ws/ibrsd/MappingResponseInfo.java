/*
 * Serializable holder of the status a mapping request ended with; the status is null until
 * setStatus is called, and toString prints it as it is.
 */
package com.zaldetra.sas.domain.ws.ibrsd;

import com.quamevan.api.aspen.ws.to.response.EResponseStatus;
import java.io.Serializable;

/**
 * Result of a mapping request.
 */
public class MappingResponseInfo implements Serializable {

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
		return "MappingResponseInfo [status=" + status + "]";
	}
}

/*
 * Serializable holder pairing a host name with the ids of the CIs on that host.
 */
package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The CIs of a graph request that live on one host.
 */
public class CIHostTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String host;
	private String[] ciIds;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String[] getCiIds() {
		return ciIds;
	}

	public void setCiIds(String[] ciIds) {
		// Stores the caller's array itself, not a copy, so later changes to that array show
		// through getCiIds.
		this.ciIds = ciIds;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the ids themselves, and prints null when no array was set.
		return "CIHostTable [host=" + host + ", ciIds=" + Arrays.toString(ciIds) + "]";
	}
}

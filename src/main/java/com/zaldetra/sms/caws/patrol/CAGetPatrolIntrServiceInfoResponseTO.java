/*
 * Response object for a Patrol integration service query. It adds a list of per-server
 * BPPMPatrolIntegrationInfo entries to the inherited ClientResponseTO fields.
 */
package com.zaldetra.sms.caws.patrol;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A null bppmServers list is omitted from the JSON rather than written as null.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
/**
 * The Class CAGetPatrolIntrServiceInfoResponseTO.
 * 
 * Response Object for getting Patrol Server Information
 */
public class CAGetPatrolIntrServiceInfoResponseTO extends ClientResponseTO {

	private static final long serialVersionUID = 1L;

	/**
	 * the BPPM Server related patrol details
	 */
	private List<BPPMPatrolIntegrationInfo> bppmServers;

	public List<BPPMPatrolIntegrationInfo> getBppmServers() {
		return this.bppmServers;
	}

	public void setBppmServers(List<BPPMPatrolIntegrationInfo> bppmServers) {
		this.bppmServers = bppmServers;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Prints only the server list and leaves out anything inherited from ClientResponseTO.
		builder.append("CAGetPatrolIntrServiceInfoResponseTO [bppmServers=").append(bppmServers).append("]");
		return builder.toString();
	}
}

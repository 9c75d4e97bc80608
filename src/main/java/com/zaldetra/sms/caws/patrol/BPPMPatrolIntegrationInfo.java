/*
 * Describes one BPPM server and the Patrol integration service instances tied to it, with a status
 * code and message. It is the element type of the bppmServers list in
 * CAGetPatrolIntrServiceInfoResponseTO, and its integrationService list holds
 * PatrolIntegrationServiceInfo objects, each of which lists PatrolAgentInfo entries, so the
 * response nests as server, then service, then agent.
 */
package com.zaldetra.sms.caws.patrol;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson leaves every field that is null out of the JSON, so a server with no status message has
 * no statusMessage key at all.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
/**
 * The Class BPPMPatrolIntegrationInfo.
 * 
 * Object related to each BPPM Server that contain's its Patrol Integration Server Information
 */
public class BPPMPatrolIntegrationInfo implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it stops previously serialized instances from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	/** The Name of BPPM Server */
	private String serverName;
	
	/** The status code. */
	private String statusCode;
	
	/** The status message. */
	private String statusMessage;
	
	/** The Patrol server details */
	private List<PatrolIntegrationServiceInfo> integrationService;

	public String getServerName() {
		return this.serverName;
	}

	public String getStatusCode() {
		return this.statusCode;
	}

	public String getStatusMessage() {
		return this.statusMessage;
	}

	public List<PatrolIntegrationServiceInfo> getIntegrationService() {
		return this.integrationService;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * Stores the list reference itself, so the caller and this object share the same list.
	 */
	public void setIntegrationService(List<PatrolIntegrationServiceInfo> integrationService) {
		this.integrationService = integrationService;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Prints integrationService first, not in field order; appending the list calls each
		// element's toString, so nested services and agents appear inline.
		builder.append("BPPMPatrolIntegrationInfo [integrationService=").append(this.integrationService).append(", serverName=")
				.append(this.serverName).append(", statusCode=").append(this.statusCode).append(", statusMessage=")
				.append(this.statusMessage).append("]");
		return builder.toString();
	}

}

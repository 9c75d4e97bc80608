package com.zaldetra.sms.caws.patrol;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Null fields are left out of the JSON output.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
/**
 * The Class PatrolAgentInfo.
 * 
 * Class for setting Patrol Agent Details related to the Patrol Integration Server Instance.
 */
public class PatrolAgentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The Name of Patrol Agent
	 */
	private String agentName;
	
	/**
	 * The Port of Patrol Agent
	 */
	private String port;
	
	/**
	 * The Connection Status of Patrol Agent
	 */
	private String connectionStatus;

	public String getAgentName() {
		return this.agentName;
	}

	public String getPort() {
		return this.port;
	}

	public String getConnectionStatus() {
		return this.connectionStatus;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setConnectionStatus(String connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Prints connectionStatus before port, not in declaration order.
		builder.append("PatrolAgentInfo [agentName=").append(this.agentName).append(", connectionStatus=")
				.append(this.connectionStatus).append(", port=").append(this.port).append("]");
		return builder.toString();
	}

}

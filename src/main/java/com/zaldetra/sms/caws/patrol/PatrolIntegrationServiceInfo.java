package com.zaldetra.sms.caws.patrol;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Null fields are left out of the JSON; numberOfAgents is a primitive and is always written, as 0
 * when never set.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
/**
 * The Class PatrolIntegrationServiceInfo.
 * 
 * Class for setting Patrol Integration Service Instance Details and its related Patrol Agent Details
 */
public class PatrolIntegrationServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The Patrol Integration Server Instance Name
	 */
	private String instanceName;
	
	/**
	 * The Host of Patrol Integration Server Instance
	 */
	private String serviceHost;
	
	/**
	 * The Port of Patrol Integration Server Instance
	 */
	private String servicePort;
	
	/**
	 * The Number of Agents for the perticular Patrol Integration Server Instance
	 */
	private int numberOfAgents;
	
	/**
	 * The Patrol Agent details related to the perticular Patrol Integration Server Instance
	 */
	private List<PatrolAgentInfo> agentDetails;

	public String getInstanceName() {
		return this.instanceName;
	}

	public String getServiceHost() {
		return this.serviceHost;
	}

	public String getServicePort() {
		return this.servicePort;
	}

	public int getNumberOfAgents() {
		return this.numberOfAgents;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public void setServiceHost(String serviceHost) {
		this.serviceHost = serviceHost;
	}

	public void setServicePort(String servicePort) {
		this.servicePort = servicePort;
	}

	/**
	 * Accepts any int, negative included; nothing checks it against agentDetails.
	 */
	public void setNumberOfAgents(int numberOfAgents) {
		this.numberOfAgents = numberOfAgents;
	}

	public List<PatrolAgentInfo> getAgentDetails() {
		return this.agentDetails;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show up here.
	 */
	public void setAgentDetails(List<PatrolAgentInfo> agentDetails) {
		this.agentDetails = agentDetails;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Lists agentDetails first; nested agents print through PatrolAgentInfo.toString.
		builder.append("PatrolIntegrationServiceInfo [agentDetails=").append(this.agentDetails).append(", instanceName=")
				.append(this.instanceName).append(", numberOfAgents=").append(this.numberOfAgents)
				.append(", serviceHost=").append(this.serviceHost).append(", servicePort=").append(this.servicePort)
				.append("]");
		return builder.toString();
	}
}

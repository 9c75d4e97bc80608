/*
 * A registered resource of type BPPM_SERVERS, described by host, port and protocol, with an
 * optional server type. Only the constructors that take these parts set the parent's unique id.
 */
package com.zaldetra.sms.wscommon.client;

import com.zaldetra.sms.wscommon.client.request.RegisteredComponentType;

public final class RegisteredBPPMServer extends RegisteredResource {

	protected static final long serialVersionUID = 1L;
	private String host;
	private String port;
	private String protocol;
	private static final String PROTOCOL_SEPARATOR = "://";
	private static final String PORT_SEPARATOR = ":";
	private String serverType;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public RegisteredBPPMServer() {
		super(RegisteredComponentType.BPPM_SERVERS);
	}
	
	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public RegisteredBPPMServer(String ihost, String iport, String iprotocol) {
		super(RegisteredComponentType.BPPM_SERVERS);

		host = ihost;
		port = iport;
		protocol = iprotocol;

		super.setResourceUniqueId(protocol + PROTOCOL_SEPARATOR + host
				+ PORT_SEPARATOR + port);
	}
	
	public RegisteredBPPMServer(String ihost, String iport, String iprotocol, String serverType) {
		this(ihost, iport, iprotocol);
		this.serverType = serverType;
	}
}

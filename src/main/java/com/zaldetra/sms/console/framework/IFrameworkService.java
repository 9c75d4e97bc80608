package com.zaldetra.sms.console.framework;

/**
 * The <code>IFrameworkService</code> interface is exported by
 * all Framework services.
 */
public interface IFrameworkService
{
	/**
	 * Direct connection.
	 * The user can connect to the remote server directly.
	 */
	public static final String USER_CONNECTION_TYPE_DIRECT = "Direct";
	/**
	 * Indirect HTTP tunnel connection.
	 * The user can not connect to the remote port of the remote server, but
	 * only to port 80.
	 * So the framework has to tunnel the connection.
	 */
	public static final String USER_CONNECTION_TYPE_HTTP = "HTTP Tunnel";
}

/*
 * Read-only view of a server's name, host and port.
 */
package com.zaldetra.sms.console.components.httptunnel;

public interface IHttpServer
{

	public String getServerName();
	public String getServerHost();
	public String getServerPort();
	
}

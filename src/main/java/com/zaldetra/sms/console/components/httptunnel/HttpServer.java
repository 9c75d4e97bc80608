/*
 * Immutable value holding a server's host, name and port. The port is kept as a String, not
 * parsed.
 */
package com.zaldetra.sms.console.components.httptunnel;

public class HttpServer implements IHttpServer
{

	/**
	 * HttpCommunication reads the host to build the window title.
	 */
	private String _serverHost;
	private String _serverName;
	private String _serverPort;

	public HttpServer(String strHost, String strName, String strPort)
	{
		_serverHost = strHost;
		_serverName = strName;
		_serverPort = strPort;
	}

	public String getServerHost()
	{
		return _serverHost;
	}

	public String getServerName()
	{
		return _serverName;
	}

	public String getServerPort()
	{
		return _serverPort;
	}

}

/*
 * Serializable record of a cell's name, host and port, set only through setters. setPort stores
 * any int as given, so the value is not limited to the valid port range.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * One entry of a cell directory: the cell name and where it listens.
 */
public class CellDirInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String host;
	/**
	 * Holds zero until setPort is called.
	 */
	private int port;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String toString() {
		return "CellDirInfo [name=" + name + ", host=" + host + ", port=" + port + "]";
	}
}

/*
 * Serializable bean for one cell's connection details: name, version, protocol version, type,
 * primary and secondary host and port, encryption key and remote flag. Unless set, the protocol
 * version is 0, the remote flag is false and the key is "0".
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public class CellDetails	implements Serializable
{
	private String		_version				= null;
	private String		_cellName				= null;
	private boolean		_isRemoteCell			= false;
	private int			_nProtocolVersion		= 0;
	private String		_type;
	private String		_host;
	private int			_port;
	/**
	 * Starts as the string "0" rather than null, so toString shows 0 until a key is set.
	 */
	private String _encryptionKey = "0";
	private String _secondaryHost;
	private int _secondaryPort;

	/**
	 * @param remoteCell
	 */
	public void setRemoteCell( boolean remoteCell )
	{
		this._isRemoteCell = remoteCell;
	}
	public boolean isRemoteCell()
	{
		return _isRemoteCell;
	}
	public String getCellName()
	{
		return _cellName;
	}
	public void setCellName( String cellName )
	{
		_cellName = cellName;
	}
	public String getVersion()
	{
		return _version;
	}
	public void setVersion( String version )
	{
		_version = version;
	}
	public int getProtocolVersion()
	{
		return _nProtocolVersion;
	}
	public void setProtocolVersion( int nProtocolVersion )
	{
		_nProtocolVersion = nProtocolVersion;
	}
	public String getCellType()
	{
		return _type;
	}
	public void setCellType( String cellType )
	{
		_type = cellType;
	}

	public String getCellHost()
	{
		return _host;
	}
	public void setCellHost( String cellHost )
	{
		this._host = cellHost;
	}

	public int getCellPort()
	{
		return this._port;
	}
	public void setCellPort( int cellPort )
	{
		this._port = cellPort;
	}
	public String getCellEncryptionKey()
	{
		return _encryptionKey;
	}
	public void setCellEncryptionKey( String cellEncryptKey )
	{
		this._encryptionKey = cellEncryptKey;
	}
	public String toString() {
		// Joins type, name, host, port, key, protocol version and version with colons, and unset
		// strings print as "null". The secondary host, secondary port and remote flag are left
		// out.
		return this.getCellType() + ":" + this.getCellName() + ":" + this.getCellHost() + ":" + this.getCellPort() + ":" + this.getCellEncryptionKey() + ":" + this.getProtocolVersion() + ":"+ this.getVersion();
	}
	/**
	 * @param host the _secondaryHost to set
	 */
	public void setSecondaryHost( String host) {
		this._secondaryHost = host;
	}
	/**
	 * @return the _secondaryHost
	 */
	public String getSecondaryHost() {
		return this._secondaryHost;
	}
	/**
	 * @param port the _secondaryPort to set
	 */
	public void setSecondaryPort( int port ) {
		this._secondaryPort = port;
	}
	/**
	 * @return the _secondaryPort
	 */
	public int getSecondaryPort() {
		return this._secondaryPort;
	}
	
}

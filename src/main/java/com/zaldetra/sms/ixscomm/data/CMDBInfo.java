package com.zaldetra.sms.ixscomm.data;

import java.io.Serializable;

/**
 * Plain holder for connection settings. Until a setter runs, the strings are empty and the port is
 * 0. The setters store whatever they get, including null or an out-of-range port, without any
 * check.
 */
public class CMDBInfo implements Serializable {

    private String _hostName = "";
    private int _port = 0;
    private String _userName= "";
	private String _password= "";

    public CMDBInfo() {
    	// leave default values
    }

    /**
     * get the host name
     * @return String Hostname
     */
    public String getHostName() {
        return this._hostName;
    }

    /**
     * get the port number
     * @return int Port Number
     */
    public int getPortNumber() {
        return this._port;
    }

    /**
     * get the username
     * @return String username
     */
    public String getUserName() {
        return this._userName;
    }

    /**
     * get the password
     * @return String password
     */
    public String getPassword() {
        return this._password;
    }

    /**
     * set the host name
     * @param hostName hostname
     */
    public void setHostName(String hostName) {
        this._hostName = hostName;
    }

    /**
     * set the port number
     * @param port port number
     */
    public void setPortNumber(int port) {
        this._port = port;
    }

    /**
     * set the username
     * @param userName username
     */
    public void setUserName(String userName) {
        this._userName = userName;
    }

    /**
     * set the password
     * @param password user password (unencrypted)
     */
    public void setPassword(String password) {
    	// The password is kept exactly as passed. Nothing here encodes or masks it.
    	this._password = password;
    }

}

package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A class that wraps CellDataType instances.  Provides a method for storing
 * configuration/property changes made for the wrapped CellDataType.
 * The changes are not updated until the 'save()' method is invoked.
 */
public class CellDataTypeWrapper
{
	/**
	 * The CellDataType instance to wrap.
	 */
	private CellDataType type;
	/**
	 * A HashMap for holding input values for each configuration property.
	 */
	private HashMap map = new HashMap();
	/**
	 * The name of the cell.  This cannot be changed.
	 */
	private String _name = "";
	/**
	 * The host name of the cell.  This cannot be changed.
	 */
	private String _host = "";
	/**
	 * The port number of the cell.  This cannot be changed.
	 */
	private int _port = 0;
	/**
	 * The encryption seed used by the cell.  This cannot be changed.
	 */
	private String _encryptSeed = "";
	/**
	 * The communication timeout that indicates when a dropped connection has
	 * occured.  This is seconds and defaults to 30.
	 */
	private int timeout = 30;
	/**
	 * The number of times to attempt a reconnect after a communication
	 * timeout has occured.  Defaults to -1.
	 */
	private int reconnectAttempts = -1;
	/**
	 * The number of seconds to wait in between reconnects when the
	 * reconnectAttempts parameter is greater than 0.  Defaults to 5.
	 */
	private int reconnectFrequency = 5;
	/**
	 * The number of seconds to wait between polling the CA for updated data.
	 * Defaults to 60.
	 */
	private int pollFrequency = 60;

	/**
	 * The minimum TCP port number to use when bind to local IP Address.
	 */
	private int minPortNumber = 0;
	/**
	 * The maximum TCP port number to use when bind to local IP Address.
	 */
	private int maxPortNumber = 0;
	/**
	 * A flag to determine whether or not to use an encrypted channel.
	 * Defaults to true.
	 */
	private boolean isEncrypted = true;
	/**
	 * A flag to determine whether or not to attempt an automatic
	 * connection to the cell.  Defaults to false.
	 */
	private boolean isAutoConnect = false;
	/**
	 * A flag to determine whether or not to switch to this cell
	 * automatically on cell event.  Defaults to false.
	 */
	private boolean isAutoSwitch = false;
	/**
	 * Local IP Address of the host on which the console is running.
	 */
	private String ipAddress = "";

	/**
	 * These mirror the CellDataType settings of the same names and are overwritten by init.
	 */
	private String _jsConnFreq = "5";
	private String _jsEncrypt = "true";
	private String _jsMinPort = "0";
	private String _jsMaxPort = "0";
	private String _jsIpAddress = "";
	private String _jsAutoBind = "false";
	private String _jsUsePortRange = "false";

	/********************************* CONSTRUCTOR **************************/
	/**
	 * Construct a new CellDataTypeWrapper instance.
	 * @param type the CellDataType instance to wrap.
	 */
	public CellDataTypeWrapper(CellDataType type)
	{
		this.type = type;
		// init replaces every field default above with the wrapped instance's current values.
		init(this.type);
	}

	/**
	 * Init's the property values and internal values to the instance's
	 * associated CellDataType instance.
	 */
	private void init(CellDataType type)
	{
		// Name, host, port and seed have no setters here, so they keep the values read at this
		// point until cancel reads them again.
		_name = type.getCellName();
		_host = type.getHostName();
		_port = type.getPortNumber();
		_encryptSeed = type.getEncryptionKey();
		timeout = type.getTimeout();
		reconnectAttempts = type.getReconnectAttempts();
		pollFrequency = type.getPollFrequency();
		reconnectFrequency = type.getReconnectFrequency();
		minPortNumber = type.getMinPortNumber();
		maxPortNumber = type.getMaxPortNumber();
		isEncrypted = type.isEncryptionEnabled();
		isAutoConnect = type.isAutoConnectEnabled();
		isAutoSwitch = type.isAutoSwitchEnabled();
		ipAddress = type.getLocalIPAddress();
		_jsAutoBind  = type.getJsAutoBind();
		_jsConnFreq = type.getJsConnFreq();
		_jsEncrypt = type.getJsEncrypt();
		_jsIpAddress = type.getJsIpAddress();
		_jsMinPort = type.getJsMinPort();
		_jsMaxPort = type.getJsMaxPort();
		_jsUsePortRange = type.getJsUsePortRange();
	}

	/********************************** PUBLIC METHODS **********************/

	/**
	 * Compares the passed in object and determines if this instance, and the
	 * compared object, contain the same values in their members (name,
	 * encryption seed, host name and host port).  The compared object must
	 * be a CellDataType instance.
	 * @return boolean indicating whether this object represents the same
	 * data as another object
	 */
	public boolean equals(Object obj)
	{
		// The argument must be a CellDataType, so two wrappers never compare equal to each other,
		// even when they wrap the same cell.
		if (!(obj instanceof CellDataType))
		{
			return false;
		}
		CellDataType type = (CellDataType)obj;
		//First check names
		if (!_name.equals(type.getCellName()))
		{
			return false;
		}
		//Check encryption key or password
		if (!_encryptSeed.equals(type.getEncryptionKey()))
		{
			return false;
		}
		//Check host names
		if (!_host.equals(type.getHostName()))
		{
			return false;
		}
		//Check host ports
		if (_port != type.getPortNumber())
		{
			return false;
		}
		//Everything checked out, the objects are most likely the same
		return true;
	}

	/**
	 * Returns an int representing this object.  The number returned is based
	 * on the combined hash code of the object's members (name, host name,
	 * host port, and encryption key).
	 * @return an int representing this object
	 */
	public int hashCode()
	{
		// Uses the same four members that equals compares, so equal data gives equal hash codes.
		return _name.hashCode() + _encryptSeed.hashCode() + _host.hashCode() +
			_port;
	}

	/**
	 * Returns the name of the cell.
	 * @return the name of the cell.
	 */
	public String getCellName()
	{
		return _name;
	}

	/**
	 * Returns the host name of the cell.
	 * @return the host name of the cell.
	 */
	public String getHostName()
	{
		return _host;
	}

	/**
	 * Returns the port number the EM is listening on for incoming client
	 * connection requests.
	 * @return the port number of the cell.
	 */
	public int getPortNumber()
	{
		return _port;
	}

	/**
	 * Returns the backup host name of the Cell or null if it does not have
	 * one.
	 * @return the backup host name of the Cell or null if it does not have
	 * one.
	 */
	public String getHostName2()
	{
		// Backup host and port are read from the wrapped instance on each call rather than copied
		// by init.
		return type.getHostName2();
	}

	/**
	 * Returns the backup port number of the Cell or 0 if it does not have
	 * one.
	 * @return the backup port number of the Cell or 0 if it does not have
	 * one.
	 */
	public int getPortNumber2()
	{
		return type.getPortNumber2();
	}

	/**
	 * Method used to set the timeout (in seconds) used when connecting to
	 * the Cell.
	 * @param timeval the timeout value (in seconds).
	 */
	public void setTimeout(int timeval)
	{
		// Unchanged values are not recorded, so save only pushes edits; the comparison is with the
		// pending value, so changing 30 to 45 and back to 30 still leaves "30" in the map.
		if (this.timeout == timeval)
		{
			return;
		}
		this.timeout = timeval;
		// The key is the name of the CellDataType setter that save calls with this string.
		map.put("setTimeout", String.valueOf(timeval));
	}

	/**
	 * Method used to set the timeout (in seconds) used when connecting to
	 * the Cell.
	 * @param timeout timeout time in seconds.
	 */
	public void setTimeout(String timeout)
	{
		try
		{
			// Negative input is made positive, so "-45" sets 45; text that is not an integer is
			// ignored.
			setTimeout(Math.abs(Integer.parseInt( timeout )));
		}catch(NumberFormatException nxe){}
	}

	/**
	 * Returns the timeout (in seconds) used when connecting to the Cell.
	 * @return the timeout in seconds
	 */
	public int getTimeout()
	{
		return timeout;
	}

	/**
	 * Method used to set the number of times the client will try to reconnect
	 * to the EM.
	 * @param reconval the number of times to try to reconnect.
	 */
	public void setReconnectAttempts(int reconval)
	{
		if (reconnectAttempts == reconval)
		{
			return;
		}
		this.reconnectAttempts = reconval;
		map.put("setReconnectAttempts", String.valueOf(reconval));
	}

	/**
	 * Method used to set the number of times the client will try to reconnect
	 * to the EM.
	 * @param reconval the number of times to try to reconnect.
	 */
	public void setReconnectAttempts(String reconval)
	{
		try
		{
			// -1 is passed through as is, while any other negative value is made positive: "-1"
			// stays -1 but "-3" becomes 3. Text that is not an integer changes nothing.
			int curAttempts = Integer.parseInt(reconval);
			if (curAttempts != -1)
				setReconnectAttempts(Math.abs(Integer.parseInt( reconval )));
			else
				setReconnectAttempts(Integer.parseInt( reconval ));
		}catch(NumberFormatException nxe){}
	}

	/**
	 * Returns the number of times the client will attempt to reconnect to
	 * the EM supporting the Cell.
	 * @return the number of times the client will attempt to reconnect
	 */
	public int getReconnectAttempts()
	{
		return reconnectAttempts;
	}

	/**
	 * Method used to set the frequency in which the client will attempt
	 * reconnect.
	 * @param recfreq the frequency (in seconds) between reconnects.
	 */
	public void setReconnectFrequency(int recfreq)
	{
		if (reconnectFrequency == recfreq)
		{
			return;
		}
		this.reconnectFrequency = recfreq;
		map.put("setReconnectFrequency", String.valueOf(recfreq));
	}

	/**
	 * Method used to set the frequency in which the client will attempt
	 * reconnect.
	 * @param recfreq the frequency (in seconds) between reconnects.
	 */
	public void setReconnectFrequency(String recfreq)
	{
		try
		{
			setReconnectFrequency(Math.abs(Integer.parseInt( recfreq )));
		}catch(NumberFormatException nxe){}
	}

	/**
	 * Returns the number of seconds to wait between attempted reconnects.
	 * @return the number of seconds to wait between reconnects
	 */
	public int getReconnectFrequency()
	{
		return reconnectFrequency;
	}

	/**
	 * Method used to set the frequency in which the client will attempt to
	 * get updated data from the Cell.
	 * @param pollval the frequency (in seconds) to attempt a poll.
	 */
	public void setPollFrequency( int pollval)
	{
		if (pollFrequency == pollval)
		{
			return;
		}
		this.pollFrequency = pollval;
		map.put("setPollFrequency", String.valueOf(pollval));
	}

	/**
	 * Method used to set the frequency in which the client will attempt to
	 * get updated data from the Cell.
	 * @param pollfreq the frequency (in seconds) to attempt a poll.
	 */
	public void setPollFrequency(String pollfreq)
	{
		try
		{
			setPollFrequency(Math.abs(Integer.parseInt( pollfreq )));
		}catch(NumberFormatException nxe){}
	}

	/**
	 * Returns the number of seconds to wait between competely polling the
	 * Cell for updated data.  It defaults to 60.
	 * @return the number of seconds to wait between polling.
	 */
	public int getPollFrequency()
	{
		return pollFrequency;
	}
	/**
	 * Method used to set minimum TCP port number to use when bind to local
	 * IP Address.
	 * @param minport - the minimum port number to use
	 */
	public void setMinPortNumber( int minport )
	{
		if (minPortNumber == minport)
		{
			return;
		}
		this.minPortNumber = minport;
		map.put("setMinPortNumber", String.valueOf(minport));
	}

	/**
	 * Method used to set minimum TCP port number to use when bind to local
     * IP Address.
	 * @param minport - the minimum port number to use
	 */
	public void setMinPortNumber(String minport)
	{
		try
		{
			// The minimum is stored first and the maximum is then raised to it if lower: with a
			// maximum of 0, "9000" records both bounds as 9000.
			int minPort = Math.abs(Integer.parseInt( minport ));
			setMinPortNumber(minPort);
			int maxPort = getMaxPortNumber();
			if(maxPort < minPort)
			{
				setMaxPortNumber(minPort);
			}

		}catch(NumberFormatException nxe){}
	}

	/**
	 * Returns minimum TCP port number to use when bind to local IP Address.
	 * @return the minimum TCP port number
	 */
	public int getMinPortNumber()
	{
		return minPortNumber;
	}

	/**
	 * Method used to set maximum TCP port number to use when bind to local IP Address.
	 * @param maxport - the maximum port number to use
	 */
	public void setMaxPortNumber( int maxport )
	{
		if (maxPortNumber == maxport)
		{
			return;
		}
		this.maxPortNumber = maxport;
		 map.put("setMaxPortNumber", String.valueOf(maxport));
	}

	/**
	 * Method used to set maximum TCP port number to use when bind to local IP Address.
	 * @param maxport - the maximum port number to use
	 */
	public void setMaxPortNumber(String maxport)
	{
		try
		{
			// A maximum below the current minimum is raised to it: with a minimum of 9000, "8000"
			// stores 9000. Only the String setters keep this ordering; the int setters store any
			// value.
			int maxPort = Math.abs(Integer.parseInt( maxport ));
            // we need to make sure that max port number is always greater/equal to
            // min port number
            if (maxPort < getMinPortNumber())
            {
                maxPort = getMinPortNumber();
            }
			setMaxPortNumber(maxPort);
		}catch(NumberFormatException nxe){}
	}

	/**
	 * Returns maximum TCP port number to use when bind to local IP Address.
	 * @return the maximum TCP port number
	 */
	public int getMaxPortNumber()
	{
		return maxPortNumber;
	}

	/**
	 * Method used to set the local IP Address to bind to.
	 * @param locIP - the local IP Address to use
	 */
	public void setLocalIPAddress( String locIP)
	{
		if (ipAddress.equals(locIP))
		{
			return;
		}
		map.put("setLocalIPAddress", locIP);
		ipAddress = locIP;
	}

	/**
	 * Returns the local IP Address to bind to.
	 * @return the local IP Address
	 */
	public String getLocalIPAddress()
	{
		return ipAddress;
	}

	/**
	 * This method sets the encryption of communications with the cell. All
	 * communication between client and server first undergoes encryption.
	 * @param s encryption property.
	 */
	public void setEncryptionEnabled(String s)
	{
		// Only "yes" or "true", in any case, enable encryption; any other text disables it, and
		// null throws NullPointerException.
		if(s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true"))
			setEncryptionEnabled(true);
		else
			setEncryptionEnabled(false);
	}

	/**
	 * Set the encryption of communications with the cell to be enabled or
	 * disabled.
	 * @param b encryption property.
	 */
	public void setEncryptionEnabled(boolean b)
	{
		if (isEncrypted == b)
		{
			return;
		}
		isEncrypted = b;
		// Stored as "true" or "false" so that the String overload on CellDataType receives one of
		// those two texts during save.
		String att = (b)?"true":"false";
		map.put("setEncryptionEnabled", att);
	}

	/**
	 * Returns true if encryption is enabled; false otherwise.
	 * @return true if encryption is enabled; false otherwise
	 */
	public boolean isEncryptionEnabled()
	{
		return isEncrypted;
	}
/**
 * Method to set the Autoconnect property of a Cell.
 * @param s The Autoconnect property String.
 */
	public void setAutoConnectEnabled(String s)
	{
		if(s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true"))
			setAutoConnectEnabled(true);
		else
		setAutoConnectEnabled(false);
	}
/**
 * Method to set the Autoconnect property of a Cell.
 * @param b The Autoconnect property boolean.
 */
	public void setAutoConnectEnabled(boolean b)
	{
		if (isAutoConnect == b)
		{
			return;
		}
		isAutoConnect = b;
		String att = (b)?"true":"false";
		map.put("setAutoConnectEnabled", att);
	}
/**
 * This method checks whether the AutoConnect property of a cell is enabled
 * or disabled.
 * @return true if the property is enabled and false otherwise
 */
	public boolean isAutoConnectEnabled()
	{
		return isAutoConnect;
	}
/**
	 * Method to set the Autoswitch property of a Cell.
	 * @param s The Autoswitch property String.
	 */
		public void setAutoSwitchEnabled(String s)
		{
			if(s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true"))
				setAutoSwitchEnabled(true);
			else
			setAutoSwitchEnabled(false);
		}
/**
 * Method to set the Autoswitch property of a Cell.
 * @param b The Autoswitch property boolean.
 */
	public void setAutoSwitchEnabled(boolean b)
	{
		if (isAutoSwitch == b)
		{
			return;
		}
		isAutoSwitch = b;
		String att = (b)?"true":"false";
		map.put("setAutoSwitchEnabled", att);
	}
/**
 * This method checks whether the AutoSwitch property of a cell is enabled
 * or disabled.
 * @return true if the property is enabled and false otherwise
 */
	public boolean isAutoSwitchEnabled()
	{
		return isAutoSwitch;
	}

	public String getJsConnFreq(){
		return _jsConnFreq;
	}
	
	public String getJsEncrypt() {
		return _jsEncrypt;
	}
	
	public String getJsMinPort() {
		return _jsMinPort;
	}
	
	public String getJsMaxPort() {
		return _jsMaxPort;
	}

	public String getJsIpAddress() {
		return _jsIpAddress;
	}
	
	
	public String getJsAutoBind(){
		return _jsAutoBind;
	}
	
	public String getJsUsePortRange(){
		return _jsUsePortRange;
	}
	
	public void setJsConnFreq(String jsConnFreq) {
		// Strings are compared by content, so setting the same text again records nothing.
		if (_jsConnFreq.equals(jsConnFreq))
		{
			return;
		}
		this._jsConnFreq = jsConnFreq;
		 map.put("setJsConnFreq", _jsConnFreq);
	}

	public void setJsEncrypt(String jsEncrypt) {
		if (_jsEncrypt.equals(jsEncrypt))
		{
			return;
		}
		this._jsEncrypt = jsEncrypt;
		map.put("setJsEncrypt", _jsEncrypt);
	}

	public void setJsMinPort(String jsMinPort) {
		if (_jsMinPort.equals(jsMinPort))
		{
			return;
		}
		this._jsMinPort = jsMinPort;
		 map.put("setJsMinPort", _jsMinPort);
	}

	public void setJsMaxPort(String jsMaxPort) {
		if (_jsMaxPort.equals(jsMaxPort))
		{
			return;
		}
		this._jsMaxPort = jsMaxPort;
		 map.put("setJsMaxPort", _jsMaxPort);
	}

	public void setJsIpAddress(String jsIpAddress) {
		if (_jsIpAddress.equals(jsIpAddress))
		{
			return;
		}
		this._jsIpAddress = jsIpAddress;
		map.put("setJsIpAddress", _jsIpAddress);
	}


	public void setJsAutoBind(String jsAutoBind) {
		// The comparison is made on the argument, so a null argument throws NullPointerException.
		if (jsAutoBind.equals(_jsAutoBind))
		{
			return;
		}
		this._jsAutoBind = jsAutoBind;
	    map.put("setJsAutoBind", _jsAutoBind);
	}

	
	public void setJsUsePortRange(String jsUsePortRange) {
		if (jsUsePortRange.equals(_jsUsePortRange))
		{
			return;
		}
		this._jsUsePortRange = jsUsePortRange;
	    map.put("setJsUsePortRange", _jsUsePortRange);
	}

	
	/**
	 * Saves all of the data for the wrapped CellDataType instance.
	 */
	public void save()
	{
		// Changes are applied in HashMap key order, not the order they were made; if both port
		// bounds changed, either setter may run on the CellDataType first.
		Set keys = map.keySet();
		Iterator it = keys.iterator();
		try
		{
			// Each map key must name a public method of CellDataType that takes one String, since
			// it is found with getMethod and invoked with the stored string.
			Class clazz =
				Class.forName("com.zaldetra.sms.console.components.mccomponent."+
				"CellDataType");
			while(it.hasNext())
			{
				Object methodName = it.next();
				Method method = clazz.getMethod((String)methodName,
					new Class[]{String.class});
				Object value = map.get(methodName);
				method.invoke( type, new Object[]{value});
				// Only applied entries leave the map; an exception, such as a missing method or
				// one thrown by a setter, ends the loop and keeps the entries not yet applied.
				it.remove();
				// Only a poll frequency change is also posted to the bus as
				// "ChangedPollingFrequency", with the cell name and the new value string; it is
				// posted after the setter has run.
				if (methodName.equals("setPollFrequency"))
				{
					BusMediator.putOnBus(
						new CBDataAvailableEvent(type.getCellName(),
							"ChangedPollingFrequency",value),
						"ChangedPollingFrequency");
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * This method returns true if the cell is registered as HA else false
	 */
	public boolean isHACell()
	{
		// A cell counts as HA whenever a backup host name is present, even an empty one.
		if(type.getHostName2()==null)
			return false;
		else
			return true;
	}

	/**
	 * Returns any unsaved values to default values.
	 */
	public void cancel()
	{
		// Pending edits are dropped first, then every field is reloaded from the wrapped instance
		// as it is now.
		map.clear();
		init(type);
	}
}

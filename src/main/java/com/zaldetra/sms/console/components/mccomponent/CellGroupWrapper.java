package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.util.CellIdentifier;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A class that wraps CellDataTypeWrapper instances.  Provides a method for
 * storing all changes made for multiple CellDataTypeWrapper instances
 * (i.e., a CellGroupWrapper).
 */
public class CellGroupWrapper
{
	/**
	 * The name associated with this group that is displayed to the user.
	 */
	private String name;
	/**
	 * The MCCompDataSite that holds the MCCompData running the MC.
	 */
	private MCCompDataSite dataSite;
	/**
	 * A Vector of CellIdentifier objects that describe the Cells to which
	 * this wrapper applies.
	 */
	private Vector identifiers = new Vector();
	/**
	 * A HashMap for holding input values, keyed by setter method name.
	 */
	private HashMap newValMap = new HashMap();
	/**
	 * A HashMap for holding original values, keyed by setter method name.
	 */
	private HashMap oldValMap = new HashMap();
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
	 * connection to the cell.  Defaults to true.
	 */
	private boolean isAutoConnect = true;
	/**
	 * A flag to determine whether or not to switch to this cell
	 * automatically on cell event.  Defaults to true.
	 */
	private boolean isAutoSwitch = true;
	/**
	 * Local IP Address of the host on which the console is running.
	 */
	private String ipAddress = "";

	/********************************** CONSTRUCTOR *************************/
	/**
	 * Constructor with only a name for the group of CellDataTypeWrapper
	 * instances.
	 */
	public CellGroupWrapper(String name)
	{
		// dataSite stays null, so save(true) cannot look up cells for a group built this way.
		this.name = name;
	}

	/**
	 * Constructor with a name and MCCompDataSite for the group of
	 * CellDataTypeWrapper instances.
	 */
	public CellGroupWrapper(String name, MCCompDataSite dataSite)
	{
		this.name = name;
		this.dataSite = dataSite;
	}

	/********************************* PUBLIC METHODS ***********************/
	/**
	 * Returns the name for this group.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the Cell identifiers for this group.
	 * @param idens Vector of CellIdentifier objects that correlate to
	 * cells this wrapper is applicable to.
	 */
	public void setCellIdentifiers(Vector idens)
	{
		// The caller's Vector is kept, not copied, so later changes to it change which cells save
		// updates.
		this.identifiers = idens;
	}

	/**
	 * Returns a Vector of CellIdentifier objects for this group.
	 * @return a Vector of CellIdentifier objects for this group
	 */
	public Vector getCellIdentifiers()
	{
		return identifiers;
	}

	/**
	 * Method used to set the timeout (in seconds) used when connecting to
	 * the Cell.
	 * @param timeval the timeout value (in seconds).
	 */
	public void setTimeout(int timeval)
	{
		if (this.timeout == timeval)
		{
			return;
		}
		// Recorded only when the value differs from the current one, so save pushes just the
		// settings changed in this group.
		if (!oldValMap.containsKey("setTimeout")) oldValMap.put("setTimeout", String.valueOf(this.timeout));
		newValMap.put("setTimeout", String.valueOf(timeval));
		this.timeout = timeval;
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
		if (!oldValMap.containsKey("setReconnectAttempts")) oldValMap.put("setReconnectAttempts", String.valueOf(reconnectAttempts));
		newValMap.put("setReconnectAttempts", String.valueOf(reconval));
		this.reconnectAttempts = reconval;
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
			// -1 passes through unchanged while any other negative is made positive: "-3" becomes
			// 3.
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
	public void setReconnectFrequency( int recfreq )
	{
		if (reconnectFrequency == recfreq)
		{
			return;
		}
		if (!oldValMap.containsKey("setReconnectFrequency")) oldValMap.put("setReconnectFrequency", String.valueOf(reconnectFrequency));
		newValMap.put("setReconnectFrequency", String.valueOf(recfreq));
		this.reconnectFrequency = recfreq;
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
	 * @param pollfreq the frequency (in seconds) to attempt a poll.
	 */
	public void setPollFrequency(int pollfreq)
	{
		if (pollFrequency == pollfreq)
		{
			return;
		}
		if (!oldValMap.containsKey("setPollFrequency")) oldValMap.put("setPollFrequency", String.valueOf(pollFrequency));
		newValMap.put("setPollFrequency", String.valueOf(pollfreq));
		this.pollFrequency = pollfreq;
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
	 * IP Address
	 * @param minport - the minimum port number to use
	 */
	public void setMinPortNumber(int minport)
	{
		if (minPortNumber == minport)
		{
			return;
		}
		if (!oldValMap.containsKey("setMinPortNumber")) oldValMap.put("setMinPortNumber", String.valueOf(minPortNumber));
		newValMap.put("setMinPortNumber", String.valueOf(minport));
		this.minPortNumber = minport;
	}

	/**
	 * Method used to set minimum TCP port number to use when bind to local
	 * IP Address
	 * @param minport - the minimum port number to use
	 */
	public void setMinPortNumber(String minport)
	{
		try
		{
			// The minimum is stored first and the maximum is then raised to it if lower: with a
			// maximum of 0, "9000" records both bounds as 9000.
			int minPort = Math.abs(Integer.parseInt(minport));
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
	 * Method used to set maximum TCP port number to use when bind to local
	 * IP Address.
	 * @param maxport - the maximum port number to use
	 */
	public void setMaxPortNumber( int maxport )
	{
		if (maxPortNumber == maxport)
		{
			return;
		}
		if (!oldValMap.containsKey("setMaxPortNumber")) oldValMap.put("setMaxPortNumber", String.valueOf(maxPortNumber));
		newValMap.put("setMaxPortNumber", String.valueOf(maxport));
		this.maxPortNumber = maxport;
	}

	/**
	 * Method used to set maximum TCP port number to use when bind to local
	 * IP Address.
	 * @param maxport - the maximum port number to use
	 */
	public void setMaxPortNumber(String maxport)
	{
		try
		{
			// A maximum below the current minimum is raised to it: with a minimum of 9000, "8000"
			// stores 9000.
			int maxPort = Math.abs(Integer.parseInt(maxport));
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
	 * Method used to set String IP Address to use when bind to local
	 * IP Address.
	 * @param locIP - the local IP Address to use
	 */
	public void setLocalIPAddress( String locIP)
	{
		if (ipAddress.equals(locIP))
		{
			return;
		}
		if (!oldValMap.containsKey("setLocalIPAddress")) oldValMap.put("setLocalIPAddress", ipAddress);
		newValMap.put("setLocalIPAddress", locIP);
		ipAddress = locIP;
	}

	/**
	 * Returns String IP Address to use when bind to local IP Address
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
	 */
	public void setEncryptionEnabled(boolean b)
	{
		if (isEncrypted == b)
		{
			return;
		}
		String att = (b)?"true":"false";
		if (!oldValMap.containsKey("setEncryptionEnabled")) oldValMap.put("setEncryptionEnabled", String.valueOf(isEncrypted));
		newValMap.put("setEncryptionEnabled", att);
		isEncrypted = b;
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
	 * @param s autoconnect property.
	 */
	public void setAutoConnectEnabled(String s)
	{
		if(s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true"))
			setAutoConnectEnabled(true);
		else
			setAutoConnectEnabled(false);
	}

	/**
	 * Method to set the auto connect property of a Cell.
	 * @param b autoconnect property.
	 */
	public void setAutoConnectEnabled(boolean b)
	{
		if (isAutoConnect == b)
		{
			return;
		}
		String att = (b)?"true":"false";
		if (!oldValMap.containsKey("setAutoConnectEnabled")) oldValMap.put("setAutoConnectEnabled", String.valueOf(isAutoConnect));
		newValMap.put("setAutoConnectEnabled", att);
		this.isAutoConnect = b;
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
	 * @param s autoswitch property.
	 */
	public void setAutoSwitchEnabled(String s)
	{
		if(s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true"))
       			setAutoSwitchEnabled(true);
		else
            setAutoSwitchEnabled(false);
	}

	/**
	 * Method to set the auto switch property of a Cell.
	 * @param b autoswitch property.
	 */
	public void setAutoSwitchEnabled(boolean b)
	{
		if (isAutoSwitch == b)
		{
			return;
		}
		String att = (b)?"true":"false";
		if (!oldValMap.containsKey("setAutoSwitchEnabled")) oldValMap.put("setAutoSwitchEnabled", String.valueOf(isAutoSwitch));
		newValMap.put("setAutoSwitchEnabled", att);
		this.isAutoSwitch = b;
	}

	/**
	 * This method checks whether the AutoSwitch property of a cell
	 * is enabled or disabled.
	 * @return true if the property is enabled and false otherwise.
	 */
	public boolean isAutoSwitchEnabled()
	{
		return isAutoSwitch;
	}

	/**
	 * Saves all of the data for each CellDataType wrapped by this wrapper.
	 * When the flag is false, pending changes are discarded instead.
	 * A failure is thrown as an IllegalStateException and keeps the pending changes.
	 */
	public void save(boolean saveFlag)
	{
		// With false, pending and original values are dropped but the fields keep their edited
		// values.
		if(saveFlag==false)
		{
			this.newValMap.clear();
			this.oldValMap.clear();
			return;
		}
		Set keys = newValMap.keySet();
		Iterator it = keys.iterator();
		try
		{
			CellDataTypeWrapper cellType = null;
			Class clazz =
				Class.forName("com.zaldetra.sms.console.components.mccomponent."
				+"CellDataTypeWrapper");
			// Each setting is passed to every cell's CellDataTypeWrapper in turn; those wrappers
			// only record it, so a CellDataType changes only when that wrapper's own save runs.
			while(it.hasNext())
			{
				Object methodName = it.next();
				// Keys must name public CellDataTypeWrapper setters that take one String, since
				// they are found by reflection.
				Method method = clazz.getMethod((String)methodName, new Class[]{String.class});
				Enumeration identEnum = identifiers.elements();
				while (identEnum.hasMoreElements())
				{
					CellIdentifier iden = (CellIdentifier)identEnum.nextElement();
					// Needs dataSite, which the one-argument constructor leaves null.
					cellType = dataSite.getCell(iden.getIdentifier());
					method.invoke( cellType, new Object[]{newValMap.get(methodName)});
					iden = null;
				}
				methodName = null;
				identEnum = null;
			}
		}catch(Exception ex)
		{
			throw new IllegalStateException("Cannot save cell group " + name, ex);
		}
		it = null;
		keys = null;
		// Reached only when every setting reached every cell. oldValMap is kept here, unlike when
		// saveFlag is false.
		this.newValMap.clear();
	}

	/**
	 * Resets property values to the stored original values.
	 */
	public void reset()
	{
		Set keys = oldValMap.keySet();
		Iterator it = keys.iterator();
		try
		{
			Class clazz =
				Class.forName("com.zaldetra.sms.console.components.mccomponent."
				+"CellGroupWrapper");
			while(it.hasNext())
			{
				Object methodName = it.next();
				Method method = clazz.getMethod((String)methodName, new Class[]{String.class});
				Object val = oldValMap.get(methodName);
				// Originals go back through this class's own String setters, which record them in
				// newValMap; clearing it below leaves nothing pending after the reset.
				method.invoke( this, new Object[]{val});
				methodName = null;
			}
		}catch(Exception ex)
		{
		}
		it = null;
		keys = null;
		this.newValMap.clear();
		this.oldValMap.clear();
	}

	/**
	 * Defines this object's equality in terms of the group name.
	 * @return boolean true if this object has the same name as the
	 * given object; false otherwise
	 */
	public boolean equals(Object testObj)
	{
		if (!(testObj instanceof CellGroupWrapper))
		{
			return false;
		}
		// Equality rests on the name only, so groups with the same name are equal whatever cells
		// they hold; a null name throws NullPointerException.
		return (name.equals(
			(((CellGroupWrapper)testObj).getName())));
	}

	/**
	 * Defines the hash code of this object.  It should be defined in terms
	 * of the object's members.
	 * @return the hash code
	 */
	public int hashCode()
	{
		// Matches equals by hashing the name alone.
		return name.hashCode();
	}
}

package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.cellcomm.Cell;

/**
 * Setters with a single String parameter are looked up by name through reflection when
 * CellDataTypeWrapper saves, so their names and parameter types must stay as they are.
 */
public class CellDataType extends Cell
{
	/**
	 * Property that describes information about the polling frequency.
	 */
	private int pollFrequency = 60;
	/**
	 * Property that describes information about the auto connect feature.
	 */
	private boolean _isAutoConnect = true;
	/**
	 * Property that describes information about the auto switch feature.
	 */
	private boolean _isAutoSwitch = true;
	/**
	 * Property which store CellType of the Cells.
	 */
	private String _cellType = null;
	/**
	 * Constant which represents the CellType CA.
	 */
	public static final String CELL_TYPE_CA ="Admin";
	/**
	 * Constant which represents the CellType SIM.
	 */
	public static final String CELL_TYPE_SIM="SIM";
	/**
	 * Constant which represents the CellType EM.
	 */
	public static final String CELL_TYPE_EM ="EM";
	/**
	 * Constant which represents the CellType for Adapter.
	 */
	public static final String CELL_TYPE_ADAP ="Adapter";

	/**
	 *  Property change String for Polling frequency.
	 */
	public static final String POLLING_FREQUENCY = "pollingfrequency";

	/**
	 * Property change String for AutoConnect.
	 */
	public static final String AUTO_CONNECT = "autoconnect";

/******************************* CONSTRUCTORS *******************************/
/**
 * Constructor that creates a new CellDataType instance with its field
 * initialized to the associated Cell's name, host name, host port, and
 * encryption seed.
 * @param cellName the name of the Cell.
 * @param encryptionKey the encryption key used to encrypt communications to
 * and from the Cell.
 * @param hostName the name of the host machine running the EM.
 * @param hostPort the port number the EM is listening on for client
 * connection requests.
 */
public CellDataType(String cellName, String encryptionKey, String hostName,
	String hostPort)
{
	super(cellName, encryptionKey, hostName, hostPort);
}

/**
 * Creates a new Cell object with its field initialized to the provided Cell's
 * name, primary host name, primary host port, backup host name, backup host
 * port, encryption seed and cell type.
 * @param cellName the name of the Cell.
 * @param cellKey the encryption key used to encrypt communications to
 * and from the Cell.
 * @param hostName the primary host name of the Cell.
 * @param hostPort the primary host port of the Cell.
 * @param hostName2 the backup host name of the Cell.
 * @param hostPort2 the backup host port of the Cell.
 * @param cellType the type of the Cell.
 */
public CellDataType(String cellName, String cellKey, String hostName,
	String hostPort, String hostName2, String hostPort2, String cellType)
{
	super(cellName, cellKey, hostName, hostPort, hostName2, hostPort2);
	_cellType = cellType;
}

/**************************************************************************
 *	This method notifies the PropertyChange Listeners when this property
 *	is changed.
 **************************************************************************/
public synchronized void setPollFrequency( int i)
{
	// Listeners get the old and new values before the field is assigned, so while they are
	// notified the field still holds the old value.
	notifyPropertyChangeListeners( POLLING_FREQUENCY,pollFrequency,i);
	pollFrequency=i;
}
   /**
	* Method used to set the polling frequency (in seconds) from the
	* Management Console.  This value defaults to 60.
	* @param s polling frequency.
	*/
public synchronized void setPollFrequency(String s){
		// Shares the lock on this with the int overload and the getter, so a read never overlaps a
		// change.
		try
		{
			// Negative input is made positive, so "-30" sets 30; text that is not an integer
			// leaves the frequency unchanged.
			setPollFrequency(Math.abs(Integer.parseInt(s)));
		}catch(NumberFormatException nxe){}
}

	/**
	 * Returns the polling frequency.
	 * @return the polling frequency.
	 */
	public synchronized int getPollFrequency()
	{
		return pollFrequency;
	}
/**
 * Method to set the Autoconnect property of a Cell.
 * @param s autoconnect property.
 */
	public void setAutoConnectEnabled(String s)
	{
		// Only "yes" or "true", in any case, enable the feature; any other text, such as "1" or
		// "on", disables it, and null throws NullPointerException.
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
		// The old value is passed before the field is assigned, as with poll frequency.
		notifyPropertyChangeListeners( AUTO_CONNECT,_isAutoConnect,b);
		_isAutoConnect=b;
	}
/**
 * This method checks whether the AutoConnect property of a cell is enabled
 * or disabled.
 * @return true if the property is enabled and false otherwise
 */
	public boolean isAutoConnectEnabled()
	{
		return _isAutoConnect;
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
     * Returns null for a cell built with the four-argument constructor, which never sets the type.
     */
    public String getCellType()
    {
        return _cellType;
    }
/**
 * Method to set the auto switch property of a Cell.
 * @param b autoswitch property.
 */
	public void setAutoSwitchEnabled(boolean b)
	{
		// Unlike poll frequency and auto-connect, this change is not announced to property change
		// listeners.
		_isAutoSwitch = b;
	}
/**
 * This method checks whether the AutoSwitch property of a cell
 * is enabled or disabled.
 * @return true if the property is enabled and false otherwise.
 */
	public boolean isAutoSwitchEnabled()
	{
		return _isAutoSwitch; 
	}

/**
 * These settings are held as plain strings and are neither parsed nor checked here; the wrapper
 * copies them and writes them back as strings.
 */
private String _jsConnFreq = "5";
	private String _jsEncrypt = "true";
	private String _jsMinPort = "0";
	private String _jsMaxPort = "0";
	private String _jsIpAddress = "";
	private String _jsAutoBind = "false";
	private String _jsUsePortRange = "false";

	public String getJsConnFreq(){
		return _jsConnFreq;
	}

	public void setJsConnFreq(String connFreq) {
		this._jsConnFreq = connFreq;
	}

	public String getJsEncrypt() {
		return _jsEncrypt;
	}

	public void setJsEncrypt(String encrypt) {
		this._jsEncrypt = encrypt;
	}

	public String getJsMinPort() {
		return _jsMinPort;
	}

	public void setJsMinPort(String minPort) {
		this._jsMinPort = minPort;
	}

	public String getJsMaxPort() {
		return _jsMaxPort;
	}

	public void setJsMaxPort(String maxPort) {
		this._jsMaxPort = maxPort;
	}

	public String getJsIpAddress() {
		return _jsIpAddress;
	}

	public void setJsIpAddress(String ipAddress) {
		this._jsIpAddress = ipAddress;
	}

	public void setJsAutoBind(String jsAutoBind) {
		this._jsAutoBind=jsAutoBind;
	}
	
	public String getJsAutoBind(){
		return _jsAutoBind;
	}

	public void setJsUsePortRange(String _jsUsePortRange) {
		this._jsUsePortRange = _jsUsePortRange;
	}
	
	public String getJsUsePortRange(){
		return _jsUsePortRange;
	}

	
}

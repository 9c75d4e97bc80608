/*
 * Loads and saves connection settings and login history kept in AdminUser.properties under
 * custom/conf of the directory from Util.getPronetHome(). readInData starts a Hashtable with
 * defaults, overlays stored values and expands the comma-separated host and user history into
 * indexed host, port and user entries plus a count. writeOutData takes such a table back, pulls
 * out the last host and user, copies the settings through setMCCSUserProperties, merges the host
 * into the history and rewrites the file. Both go through readPnetAdminProp and
 * writePnetAdminProp, which rebuild the same path on each call. Flags are stored as Y/N strings in
 * the file and as Booleans in the table.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.quamevan.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;

public class PnlDataSite implements IPnlDataSite {

	private String _fileName;
	/**
	 * These strings are used both as keys in the data Hashtable and as property names in
	 * AdminUser.properties; readInData appends an index to _mccsHost and _mccsPort, giving keys
	 * such as mccs_host_0 and mccs_port_0.
	 */
	private String _mccsHostCount = "mccs_host_count";
	private String _mccsHost = "mccs_host_";
	private String _mccsPort = "mccs_port_";
	private String _backupHost = "mccs_backup_for_host_";
	private String _portRangeState = "mccs_portrangestate";
	private String _mccsMaxPort = "mccs_maxport";
	private String _mccsMinPort = "mccs_minport";
	private String _autoState ="mccs_auto_state";
	private String _mccsFrequency = "mccs_retry_frequency";
	private String _mccsRetryNum = "mccs_retry_number";
	private String _mccsHeartBeat = "mccs_heartbeat";


	private String _errMsgID = "conf.file.wrong.format".toLowerCase();
	
	public PnlDataSite(String name)
	{
		super();
		_fileName = name;
	}

	/**
	 * Needs String values under last_selected_mccs_host and last_entered_user and Boolean values
	 * under the port range and auto state keys; if any is missing or of another type, the
	 * resulting exception is only printed and the file is not written.
	 */
	public void writeOutData(Hashtable data) {		
		String strTempHost = null;
		String strHostName = null;
		String strUser = null;
		
		try{
			strTempHost = (String)data.get("last_selected_mccs_host");	
			//If colon is given to hostname in Fields panel then this colon must be removed 
			//before adding it to mccs property file as it would create problem and would show defaut values
			if (strTempHost.indexOf(":") > 0){
				int nColonCount = strTempHost.split(":").length -1;
				if (nColonCount == 1){				
					strHostName = strTempHost.substring(0,strTempHost.indexOf(":")).trim();
				}else{
					strHostName = strTempHost.trim();
				}
			}else{
				strHostName = strTempHost.trim();
			}
 
			strUser = ((String)data.get("last_entered_user")).trim();
			//Now removing these keys from dataTable as we have moved them to AdminUser.properties file
			data.remove("last_selected_mccs_host");
			data.remove("last_entered_user");	
	
			// Null means the file is absent or could not be loaded, and both cases take the branch
			// that builds a new file.
			Properties userProperties = readPnetAdminProp();
			
			// A new file gets a history of just this one host and this one user.
			if(userProperties == null)
			{
				//The File doesnot exists. So create the Properties Object and file
				userProperties = new Properties();				
				setMCCSUserProperties(data, userProperties);
				
				if(null != strHostName){
					userProperties.setProperty("pronet.admin.login.host.recent",strHostName);				
					userProperties.setProperty("pronet.admin.login.host.history",strHostName);
				}
				if(null != strUser){
					userProperties.setProperty("pronet.admin.login.user.recent",strUser);				
					userProperties.setProperty("pronet.admin.login.user.history",strUser);
				}
				writePnetAdminProp(userProperties);
			}else
			{
				// AdminUser.properties file exists so find the value for each property
				// Need to add the new value to the existing AdminUser.properties file.							
				setMCCSUserProperties(data, userProperties);
				
				// In an existing file the recent values are replaced only by non-blank input, so
				// empty fields keep the last stored host and user.
				if(null != strHostName && strHostName.trim().length() > 0){
					userProperties.setProperty("pronet.admin.login.host.recent",strHostName.trim());
				}
				if(null != strUser  && strUser.trim().length() > 0){	
					userProperties.setProperty("pronet.admin.login.user.recent",strUser.trim());
				}
				
				// The two histories are parallel comma lists: the user at position i is the one
				// last used with the host at position i.
				String hostHistory = userProperties.getProperty("pronet.admin.login.host.history");
				String userHistory = userProperties.getProperty("pronet.admin.login.user.history");
				
				if(null != strHostName)
				{
					// Wrapping both sides in commas matches whole entries only, so "mccs1" is not
					// found in "mccs10,mccs2"; a new host is appended at the end, e.g. "a,b"
					// becomes "a,b,c" and "u1,u2" becomes "u1,u2,u3".
					if(null != hostHistory && ("," + hostHistory + ",").indexOf("," + strHostName + ",") == -1 && hostHistory.length() > 0)
					{
						hostHistory = hostHistory + "," + strHostName;
						userHistory = userHistory + "," + strUser;
					}else if(null != hostHistory && ("," + hostHistory + ",").indexOf("," + strHostName + ",") >= 0)
					{
						//The Host Name already exists in the Host History:
						//keep the order and update the user stored for that host
						String[] strTempH = hostHistory.split(",");
						String[] strTempU = userHistory.split(",");
						int i = 0;
						hostHistory = new String();
						userHistory = new String();
						for(i = 0;  i < strTempH.length; i++){
							if(strTempH[i].equals(strHostName)){
								// The index check keeps a user list shorter than the host list
								// from throwing; that list then stays shorter.
								if(i < strTempU.length){
									strTempU[i] = strUser;
								}
								break;
							}else{
								hostHistory = hostHistory + strTempH[i] + ",";
								if(i < strTempU.length){
									userHistory = userHistory + strTempU[i] + ",";
								}
							}
						}
						//Now start from the matching i. 
						for( ; i < strTempH.length; i++){
							hostHistory = hostHistory + strTempH[i] + ",";
							if(i < strTempU.length){
								userHistory = userHistory + strTempU[i] + ",";
							}
						}
						//Now Remove the last comma
						i = hostHistory.length();
						if(hostHistory.lastIndexOf(",") == i-1){
							hostHistory = hostHistory.substring(0,i-1);
						}
						i = userHistory.length();
						if(userHistory.lastIndexOf(",") == i-1){
							userHistory = userHistory.substring(0,i-1);
						}
					}else if(null != hostHistory && hostHistory.length() == 0 || null == hostHistory)
					{
						// New Properties 
						hostHistory = strHostName;
						userHistory = strUser;
					}

					userProperties.setProperty("pronet.admin.login.host.history",hostHistory);
					userProperties.setProperty("pronet.admin.login.user.history",userHistory);				
				}

				writePnetAdminProp(userProperties);
			}
			
		}catch(Exception npe){
			System.out.println("[ERROR]: Error processing the admin.properties file "+npe.toString());
		}
	}
	
	/**
	 * Returns a new table each call, with defaults in place for any missing file: port range off,
	 * auto reconnect on, frequency "60", retries "10" and heartbeat "1", the last three as
	 * strings.
	 */
	public Hashtable readInData() {

		Hashtable dataTable = null;
		
		dataTable = new Hashtable();

		// add default values
		dataTable.put(_portRangeState, Boolean.FALSE);
		dataTable.put(_autoState, Boolean.TRUE);
		dataTable.put(_mccsFrequency, "60");
		dataTable.put(_mccsRetryNum,"10");
		dataTable.put(_mccsHeartBeat, "1");
		String[] mHostHistory = null;
		String[] mUserHistory = null;
				
		String portRangeState = null;
		String mccsMaxPort = null;
		String mccsMinPort = null;
		String autoState = null;
		String mccsFrequency = null;
		String mccsRetryNum = null;
		String mccsHeartBeat = null;

		Properties userProperties = readPnetAdminProp();		
		String hostHistory = null;
		String userHistory = null;
		String strLastHost = null;
		String strLastUser = null;

		// An empty file is treated like a missing one and takes the local-host fallback below.
		if (null != userProperties && userProperties.size() != 0)
		{
			 // The fallback values match the defaults above, except that missing port bounds
			 // become empty strings rather than absent keys.
			 portRangeState = userProperties.getProperty(_portRangeState, "N");
			 mccsMaxPort = userProperties.getProperty(_mccsMaxPort, "");
			 mccsMinPort = userProperties.getProperty(_mccsMinPort, "");
			 autoState = userProperties.getProperty(_autoState, "Y");
			 mccsFrequency = userProperties.getProperty(_mccsFrequency, "60");
			 mccsRetryNum = userProperties.getProperty(_mccsRetryNum, "10");
			 mccsHeartBeat = userProperties.getProperty(_mccsHeartBeat, "1");				 
			
			boolean bPrtRangeState = Boolean.FALSE;
			// Only "Y", trimmed and in either case, counts as true; any other text gives false.
			if (portRangeState.trim().equalsIgnoreCase("Y")){
				bPrtRangeState = Boolean.TRUE;
			}

			boolean bAutoState = Boolean.FALSE;
			if (autoState.trim().equalsIgnoreCase("Y")){
				bAutoState = Boolean.TRUE;
			}
			
			dataTable.put(_portRangeState, bPrtRangeState);
			dataTable.put(_mccsMaxPort, mccsMaxPort);
			dataTable.put(_mccsMinPort, mccsMinPort);
			dataTable.put(_autoState, bAutoState);
			dataTable.put(_mccsFrequency, mccsFrequency);
			dataTable.put(_mccsRetryNum, mccsRetryNum);
			dataTable.put(_mccsHeartBeat, mccsHeartBeat);
			
			hostHistory = userProperties.getProperty("pronet.admin.login.host.history");
			userHistory = userProperties.getProperty("pronet.admin.login.user.history");
			strLastHost = userProperties.getProperty("pronet.admin.login.host.recent");
			strLastUser = userProperties.getProperty("pronet.admin.login.user.recent");
			
			// Host and user histories are split into parallel arrays; a non-null mHostHistory
			// stops the one-entry history from being built below.
			if(null != hostHistory && hostHistory.trim().length() > 0)
			{	
				MccsSingletonFactory.getDebugSiteInstance().debugIt("Received values '"+hostHistory+"' for "+"pronet.admin.login.host.history"+" key.",1);						
				String delim = ",";
				mHostHistory = hostHistory.split(delim);	
				mUserHistory = userHistory.split(delim);
			}else {
				MccsSingletonFactory.getDebugSiteInstance().debugIt("No key or key value present for pronet.admin.login.host.history",1);
			}
		}else 
		{
			//Fall back to the local host name and the admin.login property
			try {
				// If the host lookup throws, strLastUser is not set either, so both stay null and
				// no history is made from them.
				strLastHost = InetAddress.getLocalHost().getHostName();
				strLastUser = Util.getProperty("admin.login");
				if(null == strLastUser || strLastUser.trim().length() == 0){
					strLastUser = "";
				}
			} catch (UnknownHostException e1) {
				//do nothing, local host not found
			}			
			
			MccsSingletonFactory.getDebugSiteInstance().debugIt("No properties found in AdminUser.properties file.",3);
		}
		
		// Only non-blank values reach the table, so callers must expect these keys to be absent.
		if(null != strLastHost && strLastHost.trim().length() > 0)
		{
			dataTable.put("last_selected_mccs_host",strLastHost);
		}else{
			MccsSingletonFactory.getDebugSiteInstance().debugIt("No value present for last_selected_mccs_host",1);
		}
		if(null != strLastUser && strLastUser.trim().length() > 0)
		{
			dataTable.put("last_entered_user",strLastUser);
		}else{
			MccsSingletonFactory.getDebugSiteInstance().debugIt("No value present for last_entered_user",1);
		}
		
		// Three cases: no stored history but a recent host gives a one-entry history and a true
		// history.null flag; a stored history without a recent host promotes its first entry to
		// recent; otherwise the flag is false.
		if(mHostHistory == null && null != strLastHost && strLastHost.trim().length() > 0){
			// History is null but LastHost is not null.
			mHostHistory = new String[1];
			mUserHistory = new String[1];
			//If colon is given to hostname in Fields panel then this colon must be removed 
			//before adding it to mccs property file as it would create problem and would show defaut values
			if (strLastHost.indexOf(":") > 0){
				int nColonCount = strLastHost.split(":").length -1;
				if (nColonCount == 1){				
					mHostHistory[0] = strLastHost.substring(0,strLastHost.indexOf(":"));
				}else{
					mHostHistory[0] = strLastHost.trim();
				}
			}else{
				mHostHistory[0] = strLastHost.trim();
			}

			mUserHistory[0] = strLastUser;
			dataTable.put("pronet.admin.login.host.history.null",true);
		}else if(strLastHost == null && null != mHostHistory && mHostHistory.length > 0){
			//The Last Used Host is null but the history is present
			strLastHost = new String();
			strLastUser = new String();
			strLastHost = mHostHistory[0];
			strLastUser = mUserHistory[0];
			if(strLastHost.trim().length() > 0){
				dataTable.put("last_selected_mccs_host",strLastHost);
			}
			if(strLastUser.trim().length() > 0){
				dataTable.put("last_entered_user",strLastUser);
			}
			dataTable.put("pronet.admin.login.host.history.null",false);
		}else{
			dataTable.put("pronet.admin.login.host.history.null",false);
		}
		
		// For each history entry i the table gets the host, the port from the jserver_comm_port
		// system property (default "3084") and the user, e.g. hosts "a,b" with users "u1" gives
		// user_0 u1 and user_1 strLastUser, and a count of "2".
		if(null != dataTable && null != mHostHistory)
		{
			int i = 0;
			try {				
				String strJServerPort = System.getProperty("jserver_comm_port", "3084");
				for (i=0; i < mHostHistory.length; i++) {
					dataTable.put(_mccsHost + i, mHostHistory[i]);
					//Default port is that of jserver_comm_port
					dataTable.put(_mccsPort + i, strJServerPort);
					try
					{
						dataTable.put(_mccsHost + "user_" + i, mUserHistory[i]);							
					}
					catch(ArrayIndexOutOfBoundsException aiob)
					{											
						dataTable.put(_mccsHost + "user_" + i, strLastUser);
					}					
				}
					// After the loop i equals the number of hosts, stored as a string.
					dataTable.put(_mccsHostCount, new String(String.valueOf(i)));
			}
			catch(ArrayIndexOutOfBoundsException aiob)
			{
				aiob.printStackTrace();	
				System.out.println("The AdminUser.properties file is in inconsitent state.");
				System.out.println("Please restart IX after deleting the AdminUser.properties file.");				
			}			
		}

		return dataTable;
	}
	
	/**
	 * Returns null when the file is missing or cannot be loaded, and an empty Properties for an
	 * empty file; readInData and writeOutData tell these cases apart.
	 */
	private Properties readPnetAdminProp(){
		Properties	userProp = null;		
		String userPropertiesFilePath = Util.getPronetHome()+File.separator+"custom"+File.separator+"conf"+
		File.separator+"AdminUser.properties";
	  
		if(null != userPropertiesFilePath && userPropertiesFilePath.trim().length() > 0)
		{
			MccsSingletonFactory.getDebugSiteInstance().debugIt("Reading AdminUser.properties file from "+userPropertiesFilePath+" location.",1);
			try
			{
				File file = new File(userPropertiesFilePath);
				if(!file.exists()){
					MccsSingletonFactory.getDebugSiteInstance().debugIt("AdminUser.properties file not present at "+userPropertiesFilePath+" location.",3);
					System.out.println("AdminUser.properties file not present at "+userPropertiesFilePath+" location.");
					
				}else{
					FileInputStream ipStream = new FileInputStream(file);
					userProp = new Properties();						
					// The finally block closes the stream even when load throws, and the exception
					// then falls to the outer catch.
					try {
						userProp.load(ipStream);
					} finally {
						ipStream.close();
					}
					ipStream = null;
				}
			}
			catch(Exception ex)
			{
				MccsSingletonFactory.getDebugSiteInstance().debugIt("Error while loading the Login History from the file '" + userPropertiesFilePath + "'\n" + ex.getLocalizedMessage(), 3);
				System.out.println("Error while loading the Login History from the file '" + userPropertiesFilePath + "'\n" + ex.getLocalizedMessage());
			}
		}else{
			MccsSingletonFactory.getDebugSiteInstance().debugIt("User Properties File not specified. Cannot load Login History.",3);
		}	  
		return userProp; 
	}

	/**
	 * Replaces the whole file; Properties.store writes its own header comment and timestamp line,
	 * and key order in the file is not kept between writes.
	 */
	private void writePnetAdminProp(Properties prop){
		//Write the properties to AdminUser.properties file.
		String userPropertiesFilePath = Util.getPronetHome()+File.separator+"custom"+File.separator+"conf"+
		File.separator+"AdminUser.properties";

		if(null != prop)
		{	
			try
			{

				// If the file cannot be opened, e.g. when the custom/conf directory does not
				// exist, the exception is caught below and only logged.
				PrintStream outStream= new PrintStream(new FileOutputStream(userPropertiesFilePath, false));
				prop.store(outStream, "Pronet User Properties");
				outStream.close();
				// PrintStream does not throw on write errors, so checkError after close is the
				// only way a failed write is noticed here.
				if(outStream.checkError()){
					throw new IOException("Error while writing the properties.");
				}
				outStream = null;
				prop = null;
				
			}catch(Exception storeEx)
			{
				System.out.println("Unable to write the "+userPropertiesFilePath+" file.");
				System.out.println(storeEx.getLocalizedMessage());
				MccsSingletonFactory.getDebugSiteInstance().debugIt("Unable to write the "+userPropertiesFilePath+" file.",3);			
			}
		}else{
			MccsSingletonFactory.getDebugSiteInstance().debugIt("Received null properties.",3);
		}
	}

	/**
	 * Produces properties-format text with comment lines; the port bounds carry values only when
	 * the range flag is on, and the Boolean flags must be present or the casts throw.
	 */
	private String HTableToStr(Hashtable dataTable)
	{
		StringBuffer dataStrBuffer = new StringBuffer();
		boolean rangeEnabled = false;
		boolean autoReconnect = false;		

		dataStrBuffer.append("#indicates if enable port range or not\n");		
		dataStrBuffer.append(_portRangeState + "=");	
		
		rangeEnabled = ((Boolean) dataTable.get(_portRangeState)).booleanValue();
		if (rangeEnabled){
			dataStrBuffer.append("Y\n");
		}else {
			dataStrBuffer.append("N\n");
		}
		
		if(rangeEnabled){
			dataStrBuffer.append(_mccsMaxPort + "=");		
			dataStrBuffer.append((String)dataTable.get(_mccsMaxPort));
			dataStrBuffer.append("\n");		
			dataStrBuffer.append(_mccsMinPort + "=");		
			dataStrBuffer.append((String)dataTable.get(_mccsMinPort));
			dataStrBuffer.append("\n");		
		}else{
			dataStrBuffer.append(_mccsMaxPort + "=" + "\n");
			dataStrBuffer.append(_mccsMinPort + "=" + "\n");
		}

    	dataStrBuffer.append("\n");
    	dataStrBuffer.append("#indicates if auto reconnect or not\n");

    	dataStrBuffer.append(_autoState + "=");	
		
		autoReconnect = ((Boolean) dataTable.get(_autoState)).booleanValue();		
		if (autoReconnect){
			dataStrBuffer.append("Y\n");
		}else {
			dataStrBuffer.append("N\n");
		}

		dataStrBuffer.append(_mccsFrequency + "=");		
		dataStrBuffer.append((String)dataTable.get(_mccsFrequency));
		dataStrBuffer.append("\n");	
	
		dataStrBuffer.append(_mccsRetryNum + "=");		
		dataStrBuffer.append((String)dataTable.get(_mccsRetryNum));

    	dataStrBuffer.append("\n\n");
    	dataStrBuffer.append("#heart beat rate\n");

    	dataStrBuffer.append(_mccsHeartBeat + "=");
		dataStrBuffer.append((String)dataTable.get(_mccsHeartBeat));
    	dataStrBuffer.append("\n\n");

		return dataStrBuffer.toString();
	}
	
	/**
	 * Properties.setProperty rejects null values, so the frequency, retry and heartbeat strings
	 * must be in the table or a NullPointerException reaches writeOutData's catch.
	 */
	private void setMCCSUserProperties(Hashtable dataTable, Properties userProperties)
	{
		if(userProperties == null) return;
				
		boolean bPortRangeEnabled = ((Boolean) dataTable.get(_portRangeState)).booleanValue();		
		String strPortRangeEnabled = "";
		if (bPortRangeEnabled){
			strPortRangeEnabled = "Y";
		}else {
			strPortRangeEnabled = "N";
		}
		userProperties.setProperty(_portRangeState,strPortRangeEnabled);
		
		String strMaxPortRange = "";
		String strMinPortRange = "";
		
		//No need to set this thing if Port Range is not enabled
		if(bPortRangeEnabled){
			strMaxPortRange = (String)dataTable.get(_mccsMaxPort);
			strMinPortRange = (String)dataTable.get(_mccsMinPort);
		}
								
		userProperties.setProperty(_mccsMaxPort,strMaxPortRange);
		userProperties.setProperty(_mccsMinPort,strMinPortRange);
		
		boolean bAutoSate = ((Boolean) dataTable.get(_autoState)).booleanValue();		
		String strAutoState = "";
		if (bAutoSate){
			strAutoState = "Y";
		}else {
			strAutoState = "N";
		}
		userProperties.setProperty(_autoState,strAutoState);
				
		userProperties.setProperty(_mccsFrequency,(String)dataTable.get(_mccsFrequency));
		userProperties.setProperty(_mccsRetryNum,(String)dataTable.get(_mccsRetryNum));
		userProperties.setProperty(_mccsHeartBeat,(String)dataTable.get(_mccsHeartBeat));		
	}
}

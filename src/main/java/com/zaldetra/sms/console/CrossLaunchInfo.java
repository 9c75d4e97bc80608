/*
 * Captures six cross-launch values from a Properties object, looked up by the keys in
 * CrossLaunchConstants; setCrossLaunchInfo can reload them in place on an existing instance.
 */
package com.zaldetra.sms.console;

import java.util.Properties;

public class CrossLaunchInfo {
	
	private String _udid;
	private String _component;
	private String _launchMode;
	private String _cellName;
	private String _jwsIXLaunchMode;
	private String _userID;

	public CrossLaunchInfo(Properties prop){
		setCrossLaunchInfo(prop);
	}
	
	public void setCrossLaunchInfo(Properties prop){
		// Missing keys default to the empty string, so the getters never return null and callers
		// can call equalsIgnoreCase on them directly; a null prop throws NullPointerException.
		_component = prop.getProperty(CrossLaunchConstants.COMPONENT, "");
		_cellName = prop.getProperty(CrossLaunchConstants.CELLNAME, "");
		_udid = prop.getProperty(CrossLaunchConstants.UDID, "");
		_launchMode = prop.getProperty(CrossLaunchConstants.LAUNCHMODE, "");
		_jwsIXLaunchMode = prop.getProperty(CrossLaunchConstants.JWSIXCROSSLAUNCH, "");
		_userID = prop.getProperty(CrossLaunchConstants.USERID, "");
	}	
	public String getCellName(){  
		return _cellName;
	}
	public String getUdid() {
		return _udid;
	}
	public String getLaunchMode() {
		return _launchMode;
	}
	public String getComponent(){
		return _component;
	}
	public String getJWSIXLaunchMode(){
		return _jwsIXLaunchMode;
	}
	public String getUserId(){
        return _userID;
    }
}

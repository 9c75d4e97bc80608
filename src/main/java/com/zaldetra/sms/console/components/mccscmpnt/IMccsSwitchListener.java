package com.zaldetra.sms.console.components.mccscmpnt;

/**
 * Implementors receive the backup host that is now in use, after the switch has happened.
 */
public interface IMccsSwitchListener {

	/**
	 * New backup host is switched.
	 * @param host
	 */
	void mccsSwitched(String host);

}

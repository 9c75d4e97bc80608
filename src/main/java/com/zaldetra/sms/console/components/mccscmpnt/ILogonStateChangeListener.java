/*
 * Callback receiving one flag per logon change, true when logged in.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

public interface ILogonStateChangeListener {

    public void logonStateChanged(boolean loggedIn);

}

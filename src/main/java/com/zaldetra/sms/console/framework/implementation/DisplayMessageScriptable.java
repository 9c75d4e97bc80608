/*
 * Exposes one script-callable method, displayMessage, named by getMethodNames, which passes its
 * text to the framework's status bar.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.ConsoleScriptable;

public class DisplayMessageScriptable implements ConsoleScriptable {
    public String[] getMethodNames() {
        String displayMessageMethod[] = {"displayMessage"};
        return displayMessageMethod;
    }
    
    public void displayMessage(String msg) {
        Framework.getInstance().getStatusbarSite().showStatus(msg);
    }
}

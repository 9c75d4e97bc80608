/*
 * A console action that, when fired, opens the help page for its stored help id in the console
 * frame.
 */
package com.zaldetra.sms.console.components.administration.actions;

import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.Util;

import java.awt.event.ActionEvent;

public class HelpContextAction extends AbstractConsoleAction {

	private String _strHelpId = null;

	/**
	 * A null id is logged twice at debug level 3 and replaced by "-1", so after any call to this
	 * method the stored id is non-null.
	 */
	public void setHelpId(String strHelpId) {
		if (null != strHelpId) {
			_strHelpId = strHelpId;
		} else {
			SingletonFactory.getDebugCoord().debugIt("Invalid help id " + strHelpId + " specified.", 3);
			SingletonFactory.getDebugCoord().debugIt("Setting the help id to -1.", 3);
			_strHelpId = "-1";
		}	
	}
	
	public String getHelpId() {
		return _strHelpId;
	}

	/**
	 * Overridden with an empty body, so this action adds no enable logic of its own.
	 */
	protected void checkEnableStandard() {
		
	}

	/**
	 * The help id is read at fire time; if setHelpId was never called, null is passed on.
	 */
	protected void fireAction(ActionEvent event) {
		
		Console tmpConsole = Console.getConsole();
		Util.displayHelpURL(tmpConsole.getClientPlatform(), tmpConsole.getFrame(), _strHelpId);
	}

}

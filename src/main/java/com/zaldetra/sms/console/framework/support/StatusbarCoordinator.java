package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IStatusbarSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

import java.text.MessageFormat;

/**
 * Class that manages the statusbar of a desktop window.
 */
public class StatusbarCoordinator {

	/**
	 * Every method delegates to this site without a null check, so the constructor must be given a
	 * non-null site.
	 */
	private IStatusbarSite _statusbarSite;

	/**
	 * Public side names; addStatusButton passes its side string to the site unchanged.
	 */
	public final static String LEFT_SIDE = "LEFT"; //$NON-NLS-1$
	public final static String RIGHT_SIDE = "RIGHT"; //$NON-NLS-1$
	
	
	public StatusbarCoordinator(IStatusbarSite statusbarSite) {
		_statusbarSite = statusbarSite;
	}

	/**
	 * Show a message
	 * 
	 * @param msg The message to show
	 */
	public void showStatus(String msg) {
		_statusbarSite.showStatus(msg);
	}

	/**
	 * msg is a MessageFormat pattern. For example, "Loaded {0} of {1}" with args {3, 7} shows
	 * "Loaded 3 of 7".
	 */
	public void showStatus(String msg, Object[] args) {
		_statusbarSite.showStatus(MessageFormat.format(msg, args));
	}
    
    /**
     * Enables or disables the statusbar.
     * 
     * @param state The state
     */
    public void setStatusbarEnabled( boolean state ){
        _statusbarSite.setStatusbarEnabled(state);
    }
    
	/**
	 * Clear the statusbar text.
	 */
	public void clearStatus() {
		_statusbarSite.clearStatus();
	}

	/**
	 * Add a button to the statusbar
	 * 
	 * @param consoleAction The console action to use.
	 */
	public void addStatusButton(ConsoleAction consoleAction, String side) {
		_statusbarSite.addStatusButton(consoleAction, side);
	}

	/**
	 * Remove a statusbar button from the statusbar
	 * 
	 * @param name Name of the statusbar button
	 */
	public void removeStatusButton(String name) {
		_statusbarSite.removeStatusButton(name);
	}
}

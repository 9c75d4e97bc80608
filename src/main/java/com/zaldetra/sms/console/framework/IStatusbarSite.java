package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.action.ConsoleAction;

/**
 * The <code>IStatusbarSite</code> interface defines the interface to get
 * access to the application statusbar.
 * It can display error messages and event informations.
 */
public interface IStatusbarSite extends IFrameworkService
{
	/**
	 * Left side of statusbar.
	 */
	public static final String LEFT_SIDE = "LEFT";
	/**
	 * Right side of statusbar.
	 */
	public static final String RIGHT_SIDE = "RIGHT";


    public static final String DEBUG_MODULE="StatusbarSite";
	public static final String DEBUG_MODULE_DESCRIPTION="Manages the statusbar.";


	/**
	 * Initialize the status bar site.
	 */
	public void init();

	/**
	 * Display text in status bar. Standard side, this is right side of
	 * status bar panel.
	 * Show this text as long next one comes or status time expires.
	 * @param statusTxt The text to display.
	 */
	public void showStatus(String statusTxt);

	/**
	 * Display text in status bar.
	 * Show this text as long next one comes or status time expires.
	 * @param statusTxt The text to display.
	 * @param side Side of status bar to set.
	 */
	public void showStatus(String statusTxt, int side);

	/**
	 * Set the status bar enabled or disabled. If status bar is disabled
	 * nothing is shown in status bar.
	 * @param enabled <code>true</code> if the statusbar should be set
	 * enabled.
	 */
	public void setStatusbarEnabled(boolean enabled);

	/**
	 * Clear status messages used for printing status information.
	 * Display blank text.
	 */
	public void clearStatus();

	/**
	 * Add elements to status bar.
	 * Side can be set by string constants.
	 * <EAE.StatusBar.Button NAME="Label Name"ICON_ROLLOVER="Icon name", ICON="Icon Name" SIZE="Size: XS S M">Action</EAE.StatusBar.Button>
	 */
	public void addStatusButton(ConsoleAction aStatusAction, String buttonSide);

	/**
	 * Remove a button from the status bar.
	 * @param name Name of button to remove.
	 * @return void
	 */
	public void removeStatusButton(String name);

}

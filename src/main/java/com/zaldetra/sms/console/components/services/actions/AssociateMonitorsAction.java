/*
 * Opens a dialog that associates monitors with the selected component, after making sure its full
 * data is loaded and the server connection is live. Whether the action is enabled depends on the
 * component's class, its write flag, an ACL right, and whether its home cell matches the local
 * cell name. That local name is read from the server's admin properties. Because of this, an
 * access check that passes the other three tests makes a remote call.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.editor.ComponentAssociateMonitorView;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.ErrorDetailsDialog;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * This Action is responsible for associate Monitor's.
 *
 */

public class AssociateMonitorsAction extends AbstractSMOComponentAction
{
	/********************************************************
	 * Constants
	 *******************************************************/
	private static final String BUNDLE_NAME = "actions";
	private static final String ASSOCIATE_MONITORS_GIF_FILENAME = "editcomp.gif";
	private static final String ACTION_ASSOCIATE_MONITORS_INTERNAL_NAME = "associate_monitors";
	// These properties will enable I18n differently regarding
	// the Action GUI IDs.
	private static final String KEY_ACTION_NAME = "associate.monitors.action.name";
	private static final String KEY_ACTION_SHORT_DESC = "associate.monitors.action.short.desc";
	private static final String KEY_ACTION_LONG_DESC = "associate.monitors.action.long.desc";
	private static final String ACTION_LABEL_KEY = "associate.monitors.label";
	private static volatile AssociateMonitorsAction _instance = null;

	/********************************************************
	 * Members
	 *******************************************************/
	private static String LABEL_TXT;
	/**
	 * Declared above the static block so it is already loaded when LABEL_TXT is read from it,
	 * since static initializers run in textual order; placed below that block, it would still be
	 * null there.
	 */
	private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME);
	private static final String CELL_PROP = "pronet.jserver.cell.cellName";

	static
	{ // Class Initializer
		LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
	}

	/**
	 * Double-checked lazy singleton; the constructor is also public, so separate instances can
	 * still be built directly.
	 */
	public static AssociateMonitorsAction getInstance()
	{
		if (_instance == null)
		{
			synchronized (AssociateMonitorsAction.class)
			{
				if (_instance == null)
				{
					_instance = new AssociateMonitorsAction();
				}
			}
		}
		return _instance;
	}

	/**
	 * Default constructor.
	 */
	public AssociateMonitorsAction()
	{
		super(LABEL_TXT, null);
		_internalName = ACTION_ASSOCIATE_MONITORS_INTERNAL_NAME;
		// NAME comes from its own bundle key, separate from the label key whose text is given to
		// the superclass.
		putValue(Action.NAME, _bundle.getString(KEY_ACTION_NAME));
		putValue(Action.SHORT_DESCRIPTION, _bundle
				.getString(KEY_ACTION_SHORT_DESC));
		putValue(Action.LONG_DESCRIPTION, _bundle.getString(KEY_ACTION_LONG_DESC));
		 // Starts enabled until an access check sets the state.
		 setEnabled(true);
	}

	// Standard methods

	/**
	 * This class manages the operation to be done on the performAction method
	 * of this action.
	 */
	public void fireAction(ActionEvent event)
	{
		// A component that is not deep is swapped below for the cache's deep copy of the same cell
		// and id, so the dialog works from fully loaded data.
		SMOComponent smo = getSmoComponent();
		if (smo == null)
		{
			return;
		}

		// Make sure the smo is "deep"
		if (!smo.isDeep())
			smo = SMOCache
					.getInstance().getDeepSMOComponent(smo.getCellName(),
							smo.getId());

		// Turns on status-message logging, then stops without a message when the client platform
		// reports no valid connection, so no dialog opens offline.
		Console newconsole = Console.getConsole(); 
	    ClientPlatform cp = newconsole.getClientPlatform();
	    newconsole.setLogStatusMsg(true);
	    boolean bServerConnected =  cp.isValid();
	    if(!bServerConnected) {
   	        return;
   	    }
	
		try {
			String mc_smc_id = smo.getId();
			
			JFrame consoleFrame = Framework.getInstance().getApplicationFrame();
			ComponentAssociateMonitorView dialog = new ComponentAssociateMonitorView(cp,consoleFrame);
			// If setComponentId returns false, the method returns before the dialog is sized or
			// shown.
			if (!dialog.setComponentId(mc_smc_id))
			    return;
			dialog.setSize(700, 500);
			dialog.setLocationRelativeTo(consoleFrame);
			dialog.setVisible(true);
		} catch (Exception e) {
			// Any exception while building or showing the dialog is shown to the user with its
			// details instead of reaching the caller.
			ErrorDetailsDialog.showError(e.getMessage(), e);
		}
	}

	// Internal Mechanics
	protected void verifyAccess(SMOComponent smo)
	{
		if (smo == null)
			setEnabled(false);
		else
		{
			// check if it is BMC_ComputerSystem
			boolean isComputerSystem = false;
			McClass mcClass = smo.getMcClass();
			if (mcClass != null)
			{
				String name = mcClass.getName();
				// Components whose class is named exactly BMC_ComputerSystem never get this
				// action; a missing class or class name counts as another class.
				if (name != null && name.equals("BMC_ComputerSystem"))
				{
					isComputerSystem = true;
				}
			}

			// All four tests must pass, and && stops at the first false, so the remote cell-name
			// lookup runs only when the first three hold.
			setEnabled(!isComputerSystem && smo.isWritable() && testAcl() && isLocalHomeCell(smo));
		}
	}

	/**
	 * Can only keep or clear the current enabled state, never turn it on: with a selected SMO it
	 * keeps isEnabled(), and without one it disables.
	 */
	protected void checkEnableStandard()
	{
		SMOComponent smo = getSmoComponent();

		setEnabled(smo != null && isEnabled());
	}

	private boolean testAcl() {
		return _aclCoord.isAccessEnabled ( "services_tab_edit_component_basics" );  
			    
	}
	
	private boolean isLocalHomeCell(SMOComponent smo)
	{
		String homeCell = smo.getHomeCell(); 
		
		String localHomeCell = populateDefaultSIMCellName();
		
		boolean isLocalHomeCell = false;
		
		if(localHomeCell != null && homeCell != null)
		{
			// Both sides are trimmed before comparing, so " cellA" and "cellA " match; if either
			// value is null the result is false, which disables the action.
			isLocalHomeCell = homeCell.trim().equals(localHomeCell.trim());
		}
		
		return isLocalHomeCell;
	}
	
	/**
	 * populates local cell name
	 */
	private String populateDefaultSIMCellName() {
		Console console = Console.getConsole();
	    ClientPlatform lCP = console.getClientPlatform();
	    String mPNCellName = null;
		try {
			// Looked up through the admin API on the current client platform on every call, with
			// no caching.
			mPNCellName = 
				    AdminTemplate.getAP(lCP).getPropertyValue(CELL_PROP);
		} catch (RemoteException e) {
			// A remote failure is only printed; null is returned, so isLocalHomeCell yields false.
			e.printStackTrace();
		}
	    
	    return mPNCellName;
	}
}

/*
 * Opens the adapter discovery dialog in create mode for one adapter type, chosen by the fixed name
 * in fireAction and loaded from the server through the client platform. If loading throws, the
 * type is treated as missing: a stack trace is printed and an error dialog is shown. If the type
 * has no associated monitor types, a dialog asks the user to import them instead. The constructor
 * reads its label, descriptions and icon path from the pnetadmin_actions bundle and stores itself
 * in both static fields, and the static getter returns that instance.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.mo.admin.AdapterDiscoverDialog;
import com.quamevan.apps.mo.admin.MOTypeAttributesEditorPanel;
import com.quamevan.server.ClientPlatform;
import com.quamevan.server.adapter.AdapterType;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class BmcTmartAction extends PnetAdminActions {

	/**
	 * Overwritten by each firing that passes the connection check, and read only within that same
	 * call.
	 */
	private AdapterType selectedAdapterType;
	private static BmcTmartAction singleton;
	
	public BmcTmartAction( String name, Icon icon ) {
		super(name, icon);
		
		_internalName = "bmctmart";
		ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
		
		putValue("Name",
				bundles.getString("bmctmart.action.name"));
		putValue("ShortDescription",
				bundles.getString("bmctmart.action.short.description"));
		putValue("LongDescription",
				bundles.getString("bmctmart.action.long.description"));
		
		putValue("SmallIcon", new ImageIcon(bundles.getString("bmctmart.action.icon")));
		
		tma=this;
		
		singleton = tma;
	}

	protected void fireAction(ActionEvent event) {
		
		Console newConsole = Console.getConsole();
		ClientPlatform cp = newConsole.getClientPlatform();
		
		newConsole.setLogStatusMsg(true);
		
		String selectedAdapterTypeName = "BMC TM ART";
		
		try {
			boolean bServerConnected = cp.isValid();
			// user has not logged in yet.
			if(!bServerConnected) {
				// Returning inside the try block skips the catch block and both dialogs below, so
				// nothing is shown when the user is not logged in.
				return;
			}
			
			selectedAdapterType = AdapterType.loadAdapterTypeByName(cp, selectedAdapterTypeName);
		} catch (Exception ex) {
			selectedAdapterType = null;
			System.err.println("Error in getting the details of Adapter Type " + selectedAdapterTypeName);
			ex.printStackTrace();
		}
		
		if (selectedAdapterType != null) {
			if (selectedAdapterType.getAssociatedMOTypeInfo().size() > 0) {
				new AdapterDiscoverDialog(cp, newConsole, selectedAdapterType, null, MOTypeAttributesEditorPanel.MODE_CREATE);
			} else {
				JOptionPane.showMessageDialog(newConsole.getFrame(), "There are no Monitor Types associated with the selected " + 
						selectedAdapterTypeName + ". Please import the monitor type(s) and then try.");
			}
		} else {
			JOptionPane.showMessageDialog(newConsole.getFrame(), 
					"Error in getting the details of Adapter Type " + selectedAdapterTypeName);
		}
	}

	/**
	 * Rejects every cell event, unlike the other actions here, whose checks accept all events.
	 */
	protected boolean isValid(CellEvent _cellEvt) {
		boolean isValid = false;
		return isValid;
	}
	
	 public static BmcTmartAction getBmcTmartAction() {
		return singleton;
	}

	/**
	 * Each constructor call sets this to the same instance as singleton; the getter reads
	 * singleton, not this field.
	 */
	static BmcTmartAction tma;

}

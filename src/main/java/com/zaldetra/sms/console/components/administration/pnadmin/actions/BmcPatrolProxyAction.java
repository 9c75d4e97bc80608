/*
 * Defines a menu action that opens the proxy configuration dialog for PATROL_ADAPTER_INFO once the
 * client platform holds a valid server connection, showing a wait cursor while the dialog is built
 * and shown. The constructor reads its label, descriptions and icon path from the
 * pnetadmin_actions bundle and stores itself in a static field for the static getter. isDeprecated
 * reports the action as deprecated whenever the deprecation utility says deprecated features are
 * hidden.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.admin.adapter.AdapterInfo;
import com.quamevan.apps.admin.PatrolProxyDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.DialogKit;
import com.quamevan.server.ClientPlatform;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class BmcPatrolProxyAction extends PnetAdminActions {
	
	private static final long serialVersionUID = 1L;

	public BmcPatrolProxyAction( String name, Icon icon )  {
		
		super (name, icon);
		_internalName = "bmcpatrolproxy";
		ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
		
		putValue("Name", 
				bundles.getString("bmcpatrolproxy.action.name"));
		putValue("ShortDescription", 
				bundles.getString("bmcpatrolproxy.action.short.description"));
		putValue("LongDescription", 
				bundles.getString("bmcpatrolproxy.action.long.description"));
		
		putValue("SmallIcon", new ImageIcon(bundles.getString("bmcpatrolproxy.action.icon")));
		sBmcPatrolProxyAction = this;

	}

	protected void fireAction( ActionEvent event ) {
		Console newConsole = Console.getConsole();
		ClientPlatform cp = newConsole.getClientPlatform();
		
		newConsole.setLogStatusMsg(true);
		
		// The cursor is saved before the try block, so the finally block can restore it on every
		// exit, including the early return when not logged in and any exception raised while
		// building or showing the dialog.
		Cursor cursor = newConsole.getCursor ();
		
		try {
			
			boolean bServerConnected = cp.isValid();
			// user has not logged in yet.
			if(!bServerConnected) {
				return;
			}
			
			newConsole.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// Display Configure Dialog
			PatrolProxyDialog lDialog = new PatrolProxyDialog(newConsole, cp, newConsole.getFrame(), "patrol", AdapterInfo.PATROL_ADAPTER_INFO); 
			// The 600 by 600 preferred size is set before the size-and-location call, and both
			// happen before the dialog is made visible.
			lDialog.setPreferredSize(new Dimension(600, 600));
			DialogKit.setDialogSizeAndLocation(lDialog);
			lDialog.setVisible(true);
			
		} finally {
			newConsole.setCursor(cursor);
		}
		
		// Reached only when the connection check passed and nothing in the try block threw.
		System.out.println("BmcPatrolProxyAction.fireAction() getting called."); //$NON-NLS-1$
	}

	protected boolean isValid(CellEvent _cellEvt){
		boolean isValid = true;
		
		return isValid;
	}
	
	public static BmcPatrolProxyAction getBmcPatrolProxyAction() {
		return sBmcPatrolProxyAction;
	}
	
	// Singleton
	private static BmcPatrolProxyAction sBmcPatrolProxyAction = null;
	
	@Override
    public boolean isDeprecated() {
        // Returns true exactly when showDeprecatedFeatures is false, the plain negation of that
        // setting.
        boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
        if(!showFeatures) {
            return true;
        }else{
            return false;
        }
    }
	
    
}

/*
 * Defines a menu action whose label, short and long descriptions and icon come from the
 * adapterformom keys of the pnetadmin_actions resource bundle, and which stores each newly built
 * instance in a static field for the static getter. When fired, it turns on status message
 * logging. It then returns at once if the client platform reports no valid server connection, and
 * otherwise writes a trace line to standard output.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class AdapterForMomAction extends PnetAdminActions {

    public AdapterForMomAction( String name, Icon icon )  {

	super (name, icon);

	_internalName = "adapterformom";
	ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
	
	putValue("Name", 
		bundles.getString("adapterformom.action.name"));
	putValue("ShortDescription", 
		bundles.getString("adapterformom.action.short.description"));
	putValue("LongDescription", 
		bundles.getString("adapterformom.action.long.description"));

	putValue("SmallIcon", SingletonFactory.getResourceCoord().getImageResource(bundles.getString("adapterformom.action.icon")));
	// Each construction overwrites this reference, so the getter returns the most recently built
	// instance, or null before any has been built.
	sAdapterForMomAction = this;

    }

    protected void fireAction( ActionEvent event ) {
	Console newconsole      = Console.getConsole();
	ClientPlatform cp       = newconsole.getClientPlatform();

	newconsole.setLogStatusMsg( true );

	boolean bServerConnected = cp.isValid();
	// user has not logged in yet.
	if(!bServerConnected) {
		return;
	}
	
	System.out.println("AdapterForMomAction.fireAction() getting called."); //$NON-NLS-1$
    }


    /**
     * Accepts every cell event, including null, because the argument is never read.
     */
    protected boolean isValid(CellEvent _cellEvt){
	boolean isValid = true;

	return isValid;
    }


    /**
     * Get this action singleton.
     */
    public static AdapterForMomAction getAdapterForMomAction() {
	return sAdapterForMomAction;
    }


    // Singleton
    private static AdapterForMomAction sAdapterForMomAction = null;
    
}

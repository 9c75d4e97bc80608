/*
 * Defines a menu action labelled from the addadapter keys of the pnetadmin_actions bundle. Firing
 * it writes a trace line to standard output, and its validity check accepts every cell event.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class AddAdapterAction extends PnetAdminActions {

    public AddAdapterAction( String name, Icon icon )  {

		super (name, icon);
	
		_internalName = "addadapter";
		ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
		
		putValue("Name", 
			bundles.getString("addadapter.action.name"));
		putValue("ShortDescription", 
			bundles.getString("addadapter.action.short.description"));
		putValue("LongDescription", 
			bundles.getString("addadapter.action.long.description"));
	
		// The bundle's icon value goes through the resource coordinator's getImageResource rather
		// than being handed straight to an ImageIcon constructor.
		putValue("SmallIcon", SingletonFactory.getResourceCoord().getImageResource(bundles.getString("addadapter.action.icon")));
		
    }

    protected void fireAction( ActionEvent event ) {
	System.out.println("AddAdapterAction.fireAction() getting called."); //$NON-NLS-1$
    }


    protected boolean isValid(CellEvent _cellEvt){
    	boolean isValid = true;
    	return isValid;
    }
    
}

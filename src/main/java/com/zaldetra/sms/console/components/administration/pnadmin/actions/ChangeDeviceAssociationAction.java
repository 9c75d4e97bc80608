/*
 * Offers an action that starts the change-parent-device operation for objects selected in the
 * console tree. fireAction returns when the client platform has no valid connection, and acts only
 * when the console's selected object is an MO. It then compares the grandparent nodes of the
 * target tree nodes and passes whether they share one grandparent to
 * MenuAction.doChangeParentDevice. checkEnableStandard first checks the user policy status,
 * showing a warning and disposing the console frame when that status is non-empty. It then sets
 * the enabled state from the target nodes or, when there are none, from the selected object.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.api.admin.AdminTemplateKey;
import com.quamevan.api.mo.MO;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.MenuAction;
import com.quamevan.apps.console.TreeNode;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ChangeDeviceAssociationAction extends PnetAdminActions {

    public ChangeDeviceAssociationAction( String name, Icon icon )  {

	super (name, icon);

	_internalName = "changedeviceassociation";
	ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
	
	putValue("Name", 
		bundles.getString("changedeviceassociation.action.name"));
	putValue("ShortDescription", 
		bundles.getString("changedeviceassociation.action.short.description"));
	putValue("LongDescription", 
		bundles.getString("changedeviceassociation.action.long.description"));

	putValue("SmallIcon", SingletonFactory.getResourceCoord().getImageResource(bundles.getString("changedeviceassociation.action.icon")));
	sChangeDeviceAssociationAction = this;

    }

    protected void fireAction( ActionEvent event ) {
	Console newconsole      = Console.getConsole();
	ClientPlatform cp       = newconsole.getClientPlatform();
	boolean bFromMOPopupMenu=false;

	boolean bServerConnected = cp.isValid();
	// user has not logged in yet.
	if(!bServerConnected) {
		return;
	}
	
	Object menuSelectedObject = newconsole.returnSelectedObject();
	
	if(menuSelectedObject instanceof MO) {
	
	    bFromMOPopupMenu = false;
	    // nodes[0] is read only when at least one target node exists.
	    TreeNode[] nodes = newconsole.getTargetNodes();
	
	    boolean bFromSameParent = true;
	    // Stays null when there are no target nodes or the first node lacks a parent or
	    // grandparent; in that case the loop is skipped and bFromSameParent stays true.
	    String strParentDev = null;
	    if(nodes.length > 0 && nodes[0].getParent() != null && nodes[0].getParent().getParent()!=null) {
	        strParentDev = nodes[0].getParent().getParent().toString();
	    }
	
	    if(strParentDev != null) {
	        // Nodes without a grandparent are skipped rather than counted as different. For
	        // example, grandparents A, A, B give false, while A followed by a node lacking a
	        // grandparent gives true. Once cleared, the flag is never set back to true.
	        for(int j=0;j<nodes.length;j++) {
	            if(bFromSameParent && nodes[j].getParent() != null &&
	            	nodes[j].getParent().getParent()!=null) {
	                if(!strParentDev.equals(nodes[j].getParent().getParent().toString())) {
			    		bFromSameParent = false;
	            	}
			    }
		    }
	    }
	
	    // The popup flag is always false at this point, no MenuAction is passed, and the final
	    // argument is an empty string.
	    MenuAction.doChangeParentDevice(newconsole, newconsole,(MenuAction)null, bFromSameParent, bFromMOPopupMenu, "");
	}
	System.out.println("ChangeDeviceAssociationAction.fireAction() getting called."); //$NON-NLS-1$
    }


    protected boolean isValid(CellEvent _cellEvt){
	boolean isValid = true;

	return isValid;
    }

    /**
     * Get this action singleton.
     */
    public static ChangeDeviceAssociationAction getChangeDeviceAssociationAction() {
	return sChangeDeviceAssociationAction;
    }
    
    public void checkEnableStandard() {
    	Console lConsole = Console.getConsole();
    	
    	UserPolicy lUsrPolicy = new UserPolicy();
    	
    	String status = lUsrPolicy.getUserPolicyStatus(lConsole.getClientPlatform(),lConsole.getUser());
		// A non-empty status is shown as a warning and the console frame is disposed, but the
		// method still goes on to set the enabled state below.
		if(!status.equals("")) {
			JOptionPane.showMessageDialog(null,status, "Connection Warning", JOptionPane.WARNING_MESSAGE);
			
			lConsole.getFrame().dispose();
		}
		
		Object selected = lConsole.returnSelectedObject();
        // target object for operationg may be several MO objects, which are selected in MO tree
        TreeNode[] nodes = lConsole.getTargetNodes();
        
        // With target nodes, enabling requires both that no invalid-reparent monitor exists among
        // them and that the user policy allows device editing or device-and-monitor editing.
        if (nodes.length > 0) {
        	
	    	boolean bReparentInvalidMonitorExist = lConsole.checkReparentInvalidMonitorExist(nodes);
            
            if(!bReparentInvalidMonitorExist && 
            		(lUsrPolicy.isDeviceAllowed() || lUsrPolicy.isDeviceAndMonitorEditAllowed()))
            	this.setEnabled(true);
            else
            	this.setEnabled(false);
        } else {
        	// Without target nodes, an MO selection is enabled only if it is also an
        	// AdminTemplateKey. A non-null selection that is not an MO leaves the enabled state
        	// unchanged, and a null selection disables the action.
        	if (selected != null) {
        		if (selected instanceof MO) {
        			if (selected instanceof AdminTemplateKey) {
        				this.setEnabled(true);
        			}else
        				this.setEnabled(false);
        		}
        		
        	} else {
        		this.setEnabled(false);
        	}
        	
        	
        }
    }
    
    // Singleton
    private static ChangeDeviceAssociationAction sChangeDeviceAssociationAction = null;
    
}

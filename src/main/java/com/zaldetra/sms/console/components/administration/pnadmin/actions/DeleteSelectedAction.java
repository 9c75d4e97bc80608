/*
 * Provides the delete-selected console action. The constructor labels it from the
 * pnetadmin_actions bundle, binds Alt+D and records the instance in a static field that
 * getDeleteSelectedAction returns. Firing it checks the server connection, asks the console which
 * selected items cannot be deleted, and either lists them in an error dialog or hands the deletion
 * to MenuAction.doDelete. checkEnableStandard enables or disables the action from the type of the
 * current selection and the user's policy, and may dispose the console frame when the policy
 * reports a status message.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sas.domain.user.UserGroup;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.admin.AdminTemplateKey;
import com.quamevan.api.admin.AdminTemplateType;
import com.quamevan.api.mo.Group;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.MenuAction;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.cmdb.CMDBScheduler;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.CmdMessageList;
import com.quamevan.util.Log;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * This class represents the Delete Selected Action, which deletes
 * the selected items.
 */
public class DeleteSelectedAction extends PnetAdminActions {

    private static Log log = Log.getLogInstance("Admin",false);
    
    /**
     * @param name Name of the action.
     * @param icon Icon of the action.
     */
    public DeleteSelectedAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "deleteselected";

        ResourceBundle bundle =
        SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");
        putValue(NAME, bundle.getString("deleteselected.action.name"));
        putValue(SHORT_DESCRIPTION,
                bundle.getString("deleteselected.action.short.description"));
        putValue(LONG_DESCRIPTION,
                bundle.getString("deleteselected.action.long.description"));
        putValue(SMALL_ICON,
                SingletonFactory.getResourceCoord().getImageResource(
                        bundle.getString("deleteselected.action.icon")));
        // define keyStroke shortcut
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D,
                InputEvent.ALT_MASK);
        putValue(ACCELERATOR_KEY, keyStroke);
        // Each new instance overwrites the static reference, so getDeleteSelectedAction returns
        // the most recently constructed action, or null before any has been built.
        sDeleteSelectedAction = this;
       
    }

    /**
     * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
     */
    @Override
    protected void fireAction(ActionEvent event) {
        
        try
        {
	        Console newconsole = Console.getConsole();
	        ClientPlatform cp = newconsole.getClientPlatform();
	        boolean bServerConnected = cp.isValid();
	        if (!bServerConnected) {
	            return;
	        }
	        // check yields the names of selected items the user may not delete; a single such item
	        // blocks the whole delete rather than deleting the rest.
	        Vector<String> nodesNotDeleted = newconsole.check();
	        if (nodesNotDeleted.size() >= 1) {
	        	// Names are joined with " , ", so items a and b are shown as "a , b".
	        	String s = nodesNotDeleted.firstElement();
	        	for (int i=1; i < nodesNotDeleted.size(); i++) {
	        		s = s +" , "+ nodesNotDeleted.elementAt(i);        		
	        	}
	        	JOptionPane.showMessageDialog(newconsole.getFrame(), "You do not have privilege to delete following item(s): " + "\n" + s + "\nPlease try again after de-selecting the item(s)", "Error: Delete Action", JOptionPane.ERROR_MESSAGE);  
	        } else {
	        	MenuAction.doDelete(newconsole, newconsole, null);
	        }
			
        }catch(Exception e)
        {
            // Any failure, including an unreachable console or platform, is logged under message
            // id 109000 instead of propagating to the caller.
            log.logErr(109000, e);
        }
    }

    /**
     * Always valid.
     */
    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid = true;

        return isValid;
    }

  public static DeleteSelectedAction getDeleteSelectedAction()
  {
      return sDeleteSelectedAction;
  }
  
  @Override
  public void checkEnableStandard() {
		
	  // The user-policy status is checked on every enablement pass. A non-empty status shows a
	  // warning and disposes the console frame, but the enablement logic below still runs
	  // afterwards.
	  Console lConsole=Console.getConsole();
	  	
	  UserPolicy lUsrPolicy = new UserPolicy();
	  String status = lUsrPolicy.getUserPolicyStatus(lConsole.getClientPlatform(),lConsole.getUser());
	  if(!status.equals(""))
	  {
		  JOptionPane.showMessageDialog((Component)null, status, "Connection Warning",JOptionPane.WARNING_MESSAGE);
		  lConsole.getFrame().dispose();
	  }  
	  
	  // The action ends up enabled only for a selection whose kind and the user's policy allow it;
	  // a null selection or an unrecognised kind disables it.
	  MOTypeMeta moType = lConsole.returnSelectedMOType();
		Object selected = lConsole.returnSelectedObject();
		boolean showDeprecatedFeaturesForUpgradeAndFresh = DeprecationUtil.getInstance().showDeprecatedFeaturesForUpgradeAndFreshInstall();

		if(selected != null) {
			if(selected instanceof MO) {
				MO mo = (MO) selected;
				// If the MO type is missing, or the selected MO's type id differs from the
				// console's selected MO type, delete is disabled before any policy check.
				if(moType == null || mo.getMOKey().getMOTypeId() != moType.getMOTypeId()) {
					setEnabled(false);
					return;
				}
				if(moType != null && moType.isDeletable()) {

					int moTypeId=moType.getMOTypeId();
					
					// The action is enabled first, and each case may switch it back off. A
					// deletable type other than 10000 and 1 stays enabled whenever devices are
					// allowed. Type 10000 needs deprecated features shown for upgrade and fresh
					// installs, plus agent permission.
					setEnabled(true);
					switch(moTypeId) {
					case 10000 : {
						// condition for Deprecated settings
						if(showDeprecatedFeaturesForUpgradeAndFresh) {
							// if agents are not allowed for the user then disable the item
							if(! lUsrPolicy.isAgentAllowed()) {
								setEnabled(false);
							}
						} else {
							setEnabled(false);
						}					
						break;
					}
					default: {
						// if user cannot edit the device then disable delete item.						
						if(! lUsrPolicy.isDeviceAllowed()) {
							setEnabled(false);
						} else {
							// For type 1 with devices allowed but agents not, delete stays enabled
							// only when no agent MO is found for the selected MO; with agents
							// allowed, it is enabled.
							if (moTypeId == 1) {
								 // if user cannot edit the Agent then disable delete item for Agent
								if(!(lUsrPolicy.isAgentAllowed()) &&  (lUsrPolicy.isDeviceAllowed())) {
									//get corresponding agent MO 
									 MO AgentMo = Console.getAgentMO(lConsole.getClientPlatform(),new CmdMessageList(),mo);
									 if(AgentMo == null)	{
										 setEnabled(true);
									 } else {
										 setEnabled(false);
									 }
								} else {
									setEnabled(true);
								}
							}
							 
						}
					}			        
					}
				} else {
					setEnabled(false);
				}
			} else if(selected instanceof Group) {
				// if user cannot delete the Group then disable delete item.
				if(! lUsrPolicy.isGroupAllowed()) {
					// Both outcomes of isGroupEditAllowed leave the action disabled, so only
					// isGroupAllowed decides whether a group can be deleted.
					if ( lUsrPolicy.isGroupEditAllowed()) {
						setEnabled(false);
					} else {
						setEnabled(false);
					}
					
				} else {
					setEnabled(true);
				}
			} else if(selected instanceof User) {

				// Users, user groups and roles follow the same rule: they can be deleted only when
				// isUserAllowed is true.
				if(lUsrPolicy.isUserAllowed())
					setEnabled(true);
				else
					setEnabled(false);
			} else if(selected instanceof UserGroup) {
				// enable / disable the item
				if(lUsrPolicy.isUserAllowed())
					setEnabled(true);
				else
					setEnabled(false);
				
			} else if(selected instanceof Role) {
				// enable / disable the item
				if(lUsrPolicy.isUserAllowed()){
					setEnabled(true);
				}else{
					setEnabled(false);
				}				
			} else if(selected instanceof AdminTemplateKey) {
				AdminTemplateKey key = (AdminTemplateKey) selected;

				// Templates that are not monitor defaults need template permission.
				// Monitor-default templates instead need both device-and-monitor edit permission
				// and device permission.
				if(! key.getType().equals(AdminTemplateType.MONITOR_DEFAULTS)) {
					if(!lUsrPolicy.isTemplateAllowed())
						setEnabled(false);
					else
						setEnabled(true);											
				} else if((key.getType().equals(AdminTemplateType.MONITOR_DEFAULTS))) {
					if (lUsrPolicy.isDeviceAndMonitorEditAllowed()) {
						if (!lUsrPolicy.isDeviceAllowed()) {
							setEnabled(false);
						} else if (lUsrPolicy.isDeviceAllowed()){
							setEnabled(true);							
						}
					} else {
						setEnabled(false);
					}
				}
			} else if(selected instanceof CMDBScheduler) {
				// Scheduler entries are always deletable, with no policy check.
				setEnabled(true);
			} else {
				setEnabled(false);
			}
				
		} else {
			setEnabled(false);
		}
	  
  }
  	
  /**
   * the delete selected action 
   */
  private static DeleteSelectedAction sDeleteSelectedAction = null;
}

package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.vam.VAMType;
import com.quamevan.apps.admin.vam.console.VAMDialogFactory;
import com.quamevan.apps.admin.vam.console.VAMMonitorWizardDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.apps.util.CmdMessageListDialog;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Menu action that opens the monitor wizard for the script monitor type.
 */
public class ScriptAction extends PnetAdminActions {

  private static final long serialVersionUID = 1L;

  private ResourceBundle bundle = null;

  /**
   * Constructor for the Script menu option
   * 
   * @param name
   * @param icon
   */
  public ScriptAction(String name, Icon icon) {
    super(name, icon);

    _internalName = "script";

    /*
     * Update any state specific text to be used with the menu option
     */
    bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
    putValue(NAME, bundle.getString("script.action.name"));
    putValue(SHORT_DESCRIPTION, bundle.getString("script.action.short.description"));
    putValue(LONG_DESCRIPTION, bundle.getString("script.action.long.description"));

    putValue(SMALL_ICON, new ImageIcon(bundle.getString("script.action.icon")));

    sScriptAction = this;
  }

  protected void fireAction(ActionEvent event) {
    try {
    	Console newconsole = Console.getConsole();
      ClientPlatform cp = newconsole.getClientPlatform();
      newconsole.setLogStatusMsg(true);

      boolean bServerConnected = cp.isValid();
      // With no valid server connection the method returns without showing anything.
      if(!bServerConnected) return;

      // The policy is taken from the console rather than built with new UserPolicy as in
      // ResourcePoolAction.
      UserPolicy usrPolicy = newconsole.returnUserPolicy();
      VAMMonitorWizardDialog monWizDialog=null;
      monWizDialog = VAMDialogFactory.getInstance(getPnetConsole()).create(VAMType.SCRIPT.val);
      // A null wizard from the factory means there is nothing to show.
      if (monWizDialog==null)
    	  return;

      // Users allowed only to edit devices and monitors get the display(true) variant.
      if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed()) {
          monWizDialog.display(true);
      } else {
          monWizDialog.display();
      }
    } catch (Exception e) {
      // Any exception from the factory or from display is shown in a message dialog.
      CmdMessageListDialog.show(e);
    }
  }

  protected boolean isValid(CellEvent _cellEvt) {
    /*
     * The criteria for when this action item is enabled goes here
     */

    boolean isValid = true;

    return isValid;
  }

  public static ScriptAction getScriptAction() {
    return sScriptAction;
  }

  private static ScriptAction sScriptAction = null;

	public boolean isDeprecated() {
		// A null bundle leaves the name unchanged.
		if (bundle != null){
			//show the action names for deprecated features related strings as per the new terminologies
			//they should be visible only when the upgraded client is used
			boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
			if(showDeprecatedFeaturesForUpgradeInstall){
			  putValue(NAME, bundle.getString("script.action.name.forUpgrade"));
			}
		}
		// This always returns false and only relabels the action for upgrade installs.
		return false;
	}
}

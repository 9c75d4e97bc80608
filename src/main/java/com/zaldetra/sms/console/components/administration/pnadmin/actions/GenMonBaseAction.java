/*
 * Provides the action that opens the monitor wizard dialog for the GenMonBase VAM type. fireAction
 * checks the server connection, asks VAMDialogFactory for a wizard for that type and displays it.
 * Users limited to device and monitor editing get display(true). The bundle loaded by the
 * constructor is kept in a field so that isDeprecated can later swap the action name. isDeprecated
 * never reports the action as deprecated.
 */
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

import javax.swing.Action;
import javax.swing.Icon;

/**
 * GenMonBaseAction class implementing the default handler for the "New GenMonBase" action.
 */

public class GenMonBaseAction extends PnetAdminActions {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Kept after construction because isDeprecated reads the upgrade-specific name from it.
     */
    private ResourceBundle bundle = null;

    /**
     * Method GenMonBaseAction
     * 
     */
    public GenMonBaseAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "genmonbase";
        bundle = SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("genmonbase.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle
                .getString("genmonbase.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle
                .getString("genmonbase.action.long.description"));
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord()
                .getImageResource(
                        bundle.getString("genmonbase.action.icon")));
        // Each construction replaces the shared instance returned by getGenMonBaseAction; it is
        // null before the first.
        sGenMonBaseAction = this;
    }

    /**
     * Method fireAction
     * 
     * @param event
     * 
     */
    @Override
    protected void fireAction(ActionEvent event) {
        VAMMonitorWizardDialog monWizDialog = null;
        // A fresh UserPolicy, not the console's, decides which display variant is used.
        UserPolicy usrPolicy = new UserPolicy();
        try {
            Console newconsole;
            newconsole = Console.getConsole();
            ClientPlatform cp = (ClientPlatform) newconsole
                    .getClientPlatform();
            newconsole.setLogStatusMsg(true);
            // Do nothing if console is not connected to server
            boolean bServerConnected = cp.isValid();

            if (!bServerConnected) {
                return;
            }

            // The factory may return null, in which case nothing is displayed.
            monWizDialog = VAMDialogFactory
                    .getInstance(getPnetConsole()).create(
                            VAMType.GenMonBase.val);

            if (monWizDialog != null) {
                // Users allowed only to edit devices and monitors get display(true); all others
                // get display().
                if(usrPolicy.isOnlyEditDeviceAndMonitorAllowed()){
                    monWizDialog.display(true);
                }else{
                    monWizDialog.display();
                }
                
            }
        } catch (Exception e) {
            // Failures are shown to the user in a message list dialog rather than logged.
            CmdMessageListDialog.show(e);
        }
    }

    /**
     * Every CellEvent is accepted.
     */
    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid = true;
        return isValid;
    }

    public static GenMonBaseAction getGenMonBaseAction() {
        return sGenMonBaseAction;
    }

    private static GenMonBaseAction sGenMonBaseAction = null;

    
    @Override
    public boolean isDeprecated() {
        // When deprecated features are shown, the action name is replaced by the forUpgrade label.
        // The result is false in every case, so this method never hides the action, and the null
        // check skips renaming while the bundle is unset.
        if(bundle!=null){
        
            DeprecationUtil deprecationUtil = DeprecationUtil.getInstance();
            boolean showDeprecatedFeaturesForUpgradeInstall = deprecationUtil.showDeprecatedFeatures();
            if(showDeprecatedFeaturesForUpgradeInstall){
                putValue(Action.NAME, bundle.getString("genmonbase.action.name.forUpgrade"));        
            
            }
            }
        return false;
    }
}

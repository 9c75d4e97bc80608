/*
 * Sets up a console admin action that opens the SNMP monitor wizard. Its label, descriptions and
 * icon come from the pnetadmin_actions bundle. The constructor stores the instance in a static
 * field that getSnmpAction returns, so the getter gives null until an instance is built and the
 * most recent one after that. fireAction asks the VAM dialog factory for the SNMP wizard and picks
 * how to display it from the user policy. isDeprecated never hides the action, but it may swap in
 * a different label.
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

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action that opens the SNMP monitor wizard.
 */
public class SnmpAction extends PnetAdminActions
{
    private static final long serialVersionUID = 1L;
    /**
     * Kept because isDeprecated reads it again later. The field initializer runs after the
     * superclass constructor, so the field stays null until the assignment below, and any
     * isDeprecated call made before then skips the rename.
     */
    private ResourceBundle bundle = null;
    /**
     * Instantiates a new snmp action.
     * 
     * @param name the name
     * @param icon the icon
     */

    public SnmpAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName     = "snmp";
        bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("snmp.action.name"));
        putValue(Action.SHORT_DESCRIPTION,  bundle.getString("snmp.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("snmp.action.long.description"));
        
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("snmp.action.icon")));
        
        sSnmpAction = this;
    }
    
    @Override
    protected void fireAction(ActionEvent event)
    {
        Console newConsole = Console.getConsole();
        VAMMonitorWizardDialog monWizDialog = null;
        newConsole.setLogStatusMsg(true);

        // Both the console and the policy are fetched outside the try, so a failure here goes to
        // the caller instead of the message dialog.
        UserPolicy usrPolicy =  newConsole.returnUserPolicy();
        
        try
        {
            // If the factory returns null, no wizard was produced and the action does nothing.
            monWizDialog = VAMDialogFactory.getInstance(newConsole).create(VAMType.SNMP.val);
            if (monWizDialog != null)
            {
                // Users limited to editing devices and monitors get display(true); every other
                // user gets the no-argument display.
                if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed())
                {
                    monWizDialog.display(true);
                } 
                else
                {
                    monWizDialog.display();
                }
            }
        }
        catch (Exception e)
        {
            // Failures are shown to the user in a message list dialog rather than logged.
            CmdMessageListDialog.show(e);
        }         
    }
    
    protected boolean isValid(CellEvent _cellEvt)
    {
        boolean isValid = true;

        return isValid;
    }

    /**
     * Gets the snmp action.
     *
     * @return the snmp action
     */
    public static SnmpAction getSnmpAction ()
    {
        return sSnmpAction;
    }

    private static SnmpAction sSnmpAction = null;

    @Override
    public boolean isDeprecated() { 
        if (bundle != null)
        {                    
            boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
            
            if(showDeprecatedFeaturesForUpgradeInstall){
                // When deprecated features are shown, the label switches to the upgrade variant.
                // The method still returns false either way, and a later call with the setting off
                // does not restore the first name.
                putValue(Action.NAME, bundle.getString("snmp.action.name.forUpgrade"));
            }
        }
        
        return false; 
    }
}

/*
 * Sets up the console action that opens the monitor wizard for VAMType.WINPERFCTR, using the same
 * steps as the SNMP action in this package. The constructor loads the pnetadmin_actions bundle
 * into a field, sets the label, descriptions and icon, and publishes the instance for
 * getWinperfctrAction. fireAction chooses how to display the wizard from the user policy and shows
 * failures in a message dialog. isDeprecated never hides the action but may switch it to the
 * upgrade label.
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
import javax.swing.ImageIcon;

/**
 * Action that opens the Winperfctr monitor wizard.
 */
public class WinperfctrAction extends PnetAdminActions
{
    private static final long serialVersionUID = 1L;
    /**
     * Kept for isDeprecated. It stays null until the constructor assigns it, because the
     * initializer runs after the superclass constructor, so an earlier call skips the relabel.
     */
    private ResourceBundle bundle = null;

    /**
     * Instantiates a new Winperfctr action.
     * 
     * @param name the name
     * @param icon the icon
     */

    public WinperfctrAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName     = "winperfctr";
        bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("winperfctr.action.name"));
        putValue(Action.SHORT_DESCRIPTION,  bundle.getString("winperfctr.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("winperfctr.action.long.description"));
        // ImageIcon treats the bundle value as a file path. A path that fails to load gives an
        // icon with no image rather than an exception.
        putValue(Action.SMALL_ICON, new ImageIcon(bundle.getString("winperfctr.action.icon")));
        
        sWinperfctrAction = this;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#fireAction(java.awt.event.ActionEvent)
     */
    protected void fireAction(ActionEvent event)
    {
        Console newConsole = Console.getConsole();
        VAMMonitorWizardDialog monWizDialog = null;
        newConsole.setLogStatusMsg(true);

        // The console and the policy are fetched outside the try, so failures here go to the
        // caller instead of the message dialog.
        UserPolicy usrPolicy =  newConsole.returnUserPolicy();
        
        try
        {
            // If the factory returns null, no wizard was produced and the action does nothing.
            monWizDialog = VAMDialogFactory.getInstance(newConsole).create(VAMType.WINPERFCTR.val);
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
    
    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#isValid(com.zaldetra.sms.beans.mcobject.CellEvent)
     */
    protected boolean isValid(CellEvent _cellEvt)
    {
        boolean isValid = true;

        return isValid;
    }

    /**
     * Gets the Winperfctr action.
     *
     * @return the Winperfctr action
     */
    public static WinperfctrAction getWinperfctrAction ()
    {
        return sWinperfctrAction;
    }

    private static WinperfctrAction sWinperfctrAction = null;
 
    @Override
    public boolean isDeprecated() { 
        if (bundle != null)
        {                    
            boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
            
            if(showDeprecatedFeaturesForUpgradeInstall){
                // The upgrade label stays in place even if the setting is later turned off, and
                // the method returns false either way.
                putValue(Action.NAME, bundle.getString("winperfctr.action.name.forUpgrade"));
            }
        }
                
        return false; 
    }    
    
}

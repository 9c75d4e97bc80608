package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.properties.User;
import com.quamevan.apps.admin.CommandDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.server.ClientPlatform;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The diagnosticscript action.
 */
public class DiagonosticScriptAction extends PnetAdminActions {

    /**
     * Creates the action for Diagnostic Script.
     * 
     * @param name Name of the dialog window.
     * @param icon Icon to be displayed.
     */
    public DiagonosticScriptAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "diagonosticscript";
        ResourceBundle bundle =
        SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");
        putValue(NAME, bundle.getString("diagonosticscript.action.name"));
        putValue(SHORT_DESCRIPTION,
                bundle.getString("diagonosticscript.action.short.description"));
        putValue(LONG_DESCRIPTION,
                bundle.getString("diagonosticscript.action.long.description"));
        // Unlike the other actions, the bundle string is passed straight to ImageIcon as a file
        // name, not through the resource coordinator.
        putValue(SMALL_ICON, new ImageIcon(bundle
                .getString("diagonosticscript.action.icon")));
        // Holds the most recently constructed instance; getDiagonosticScriptAction returns null
        // until one exists.
        sDiagonosticScriptAction = this;
       
    }

    /**
     * Opens the diagnostics command dialog.
     * 
     * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
     * @param event Action event is fired.
     */
    @Override
    protected void fireAction(ActionEvent event) {
        CommandDialog cmd = null;
        // This static console field is set before the connection check, so it changes even when no
        // dialog opens.
        Console.DD_TYPE = "Script";
        Console newconsole =  Console.getConsole();
        UserPolicy usrPolicy = newconsole.returnUserPolicy();
        ClientPlatform cp = newconsole.getClientPlatform();
        // Status logging is switched on before the connection check and stays on after an early
        // return.
        newconsole.setLogStatusMsg(true);
        User mUser =newconsole.getUser();
        boolean bServerConnected = cp.isValid();
        if (!bServerConnected) {
            return;
        }
        
        if(usrPolicy.isOnlyEditDeviceAndMonitorAllowed())
        {
        	 cmd = CommandDialog.getDialog(newconsole,cp, mUser, newconsole.getIXFrame(),usrPolicy);
        }
        
        else
        {
         cmd = CommandDialog.getDialog(newconsole,cp, mUser, newconsole.getIXFrame(),usrPolicy);
        }
        cmd.setTitle("Diagnostics Command");
        // A 500x300 dialog; the offsets below are tied to this size.
        cmd.setSize(500, 300);
        // get the size of the screen
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        // locate the dialog near the center of the screen
        cmd.setLocation(screenSize.width / 2 - 270, screenSize.height / 2 - 180);
        // On a 1920x1080 screen the location is (960-270, 540-180) = (690, 360). Exact centering
        // would be (710, 390), so the dialog sits 20 px left and 30 px up.
        cmd.setVisible(true);
        
 
    }

    /**
     * Must be valid.
     * 
     * @param _cellEvt Cell event.
     */
    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid = true;

        return isValid;
    }

    /**
     * Retrieves the diagonstic script action.
     * 
     * @return Retrieves the diagonstic script action. 
     */
    public static DiagonosticScriptAction getDiagonosticScriptAction()
    {
        return sDiagonosticScriptAction;
    }
    /**
     * The instance of the diagonstic script action.
     */
    private static DiagonosticScriptAction sDiagonosticScriptAction = null;

	@Override
	public boolean isDeprecated() {
		// The action is reported as deprecated, and so hidden, unless deprecated features are
		// shown.
		boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
		if(! showFeatures)
			return true;
		return false;
	}
}

/*
 * Provides the export action, which opens the console's file export dialog centred on the screen
 * once a valid server connection is confirmed. The constructor takes its labels and icon from the
 * pnetadmin_actions bundle and stores itself as the shared instance for getExportAction.
 * isDeprecated hides the action unless deprecated features are enabled.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.FileExportDialog;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

public class ExportAction extends PnetAdminActions {
    private static Log log = Log.getLogInstance("Admin", false);
    public ExportAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "export";
        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");

        putValue(Action.NAME, bundle
                .getString("export.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle
                .getString("export.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle
                .getString("export.action.long.description"));
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord()
                .getImageResource(
                        bundle.getString("export.action.icon")));
        // Each construction replaces the shared instance; getExportAction returns null until one
        // exists.
        sExportAction = this;
    }
    /**
     * Implementations of this method should implement the actions to be
     * performed when this Action is fired.
     * 
     * @param event
     *            ActionEvent instance passed into the action by notification
     *            from its source component.
     * 
     */
    @Override
    protected void fireAction(ActionEvent event) {
        try {
            Console newconsole = Console.getConsole();
            ClientPlatform cp = (ClientPlatform) newconsole
                    .getClientPlatform();
            newconsole.setLogStatusMsg(true);
            boolean bServerConnected = cp.isValid();
            // A disconnected console makes the action return silently.
            if (!bServerConnected) {
                return;
            }
            FileExportDialog fdlg;
            fdlg = new FileExportDialog(newconsole);
            // pack lays out the dialog, but the explicit size set next replaces the packed size.
            fdlg.pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            fdlg.setSize(new Dimension(400, 300));
            // Centring subtracts half of the fixed 400x300 size. On a 1920x1080 screen the dialog
            // is placed at x 960-200=760 and y 540-150=390.
            fdlg.setLocation(
              screenSize.width / 2 - 200,
              screenSize.height / 2 - 150);
            fdlg.setVisible(true);
        }catch(Exception e){
            // Any failure, including building the dialog, is logged and not shown to the user.
            log.logErr(109000, e);
        }
    }
    /**
     * Implementations of this method should implement the validation rules on a
     * Action by Action basis.
     * 
     * @param _cellEvt
     *            CellEvent instance to be validated
     * 
     */
    protected boolean isValid(CellEvent _cellEvt) {
        // Every CellEvent is accepted.
        boolean isValid = true;
        return isValid;
    }
    public static ExportAction getExportAction() {
        return sExportAction;
    }
    private static ExportAction sExportAction = null;
  
    
    @Override
    public boolean isDeprecated() {
        // Returns true exactly when deprecated features are not to be shown.
        DeprecationUtil deprecationUtil = DeprecationUtil.getInstance();
        boolean showFeatures = deprecationUtil.showDeprecatedFeatures();
        if(!showFeatures){
            return true;
        }
        return false;
    }
}

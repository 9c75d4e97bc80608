/*
 * A console administration action that opens the import/add adapter dialog for the "mom" adapter.
 * The constructor loads the name, tooltips and icon from the pnetadmin_actions bundle, building
 * the icon directly from the bundle string as an ImageIcon. It stores itself in two static fields,
 * and getMomAction returns the private one. fireAction returns when the server is not connected;
 * otherwise it shows the dialog under a wait cursor.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.api.admin.adapter.AdapterInfo;
import com.quamevan.apps.admin.ImportAddAdapterDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.DialogKit;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MomAction extends PnetAdminActions {

    public MomAction(String name, Icon icon) {
        super(name, icon);

        _internalName = "mom";
        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("mom.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("mom.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("mom.action.long.description"));
        putValue(Action.SMALL_ICON, new ImageIcon(bundle.getString("mom.action.icon")));
        ma = this;
        singleton = ma;
    }

    protected void fireAction(ActionEvent event) {
        Console newConsole = Console.getConsole();
        ClientPlatform cp = newConsole.getClientPlatform();
        newConsole.setLogStatusMsg(true);

        boolean bServerConnected = cp.isValid();
        if (!bServerConnected) {
            return;
        }

        // Saved before the try so the finally block restores it even when building or showing the
        // dialog throws.
        java.awt.Cursor cursor = newConsole.getCursor();
        try {

            newConsole.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

            ImportAddAdapterDialog dialog = new ImportAddAdapterDialog(newConsole, cp, newConsole.getFrame(), "mom", AdapterInfo.MOM_ADAPTER_INFO);
            // Gives the dialog a 625 by 600 preferred size before DialogKit sizes and positions
            // it.
            dialog.setPreferredSize(new java.awt.Dimension(625, 600));
            DialogKit.setDialogSizeAndLocation(dialog);

            dialog.setVisible(true);

        } finally {
            newConsole.setCursor(cursor);
        }

    }


    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid = true;

        return isValid;
    }

    public static MomAction getMomAction() {
        return singleton;
    }

    /**
     * Package-visible field holding the same instance as singleton; getMomAction reads only
     * singleton.
     */
    static MomAction ma;
    private static MomAction singleton;
}

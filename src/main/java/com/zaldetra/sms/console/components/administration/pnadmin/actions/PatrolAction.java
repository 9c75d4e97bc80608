/*
 * A console administration action that opens the import/add adapter dialog for the "patrol"
 * adapter. It is built like the mom action: the name and tooltips come from the bundle, the icon
 * is an ImageIcon made from the bundle string, and the instance is stored in two static fields.
 * getPatrolAction returns the private one of those fields. fireAction saves the cursor, checks the
 * server connection inside the try, and shows the dialog under a wait cursor. isDeprecated hides
 * the action unless deprecated features are shown.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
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

public class PatrolAction extends PnetAdminActions {

    public PatrolAction(String name, Icon icon) {
        super(name, icon);

        _internalName = "patrol";
        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("patrol.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("patrol.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("patrol.action.long.description"));
        putValue(Action.SMALL_ICON, new ImageIcon(bundle.getString("patrol.action.icon")));
        ppa = this;
        singleton = ppa;
    }

    protected void fireAction(ActionEvent event) {
        Console newConsole = Console.getConsole();
        ClientPlatform cp = newConsole.getClientPlatform();
        newConsole.setLogStatusMsg(true);
        // Saved before the try. Because the connection check sits inside it, the finally block
        // also runs on the early return and resets the cursor to this same value.
        java.awt.Cursor cursor = newConsole.getCursor();
        try {
            boolean bServerConnected = cp.isValid();
            if (!bServerConnected) {
                return;
            }

            newConsole.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            ImportAddAdapterDialog dialog = new ImportAddAdapterDialog(newConsole,
                                                                       cp,
                                                                       newConsole.getFrame(),
                                                                       "patrol",
                                                                       AdapterInfo.PATROL_ADAPTER_INFO);
            dialog.setPreferredSize(new java.awt.Dimension(625, 600));
            DialogKit.setDialogSizeAndLocation(dialog);
            // Called inside the try, so the original cursor comes back only after this call
            // returns.
            dialog.setVisible(true);
        } finally {
            newConsole.setCursor(cursor);
        }

    }


    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid =true;
        return isValid;
    }

    public static PatrolAction getPatrolAction() {
        return singleton;
    }

    /**
     * Holds the same instance as singleton; nothing in this class reads it.
     */
    static PatrolAction ppa;
    private static PatrolAction singleton;

	@Override
	public boolean isDeprecated() {
		boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
		 // True, hiding the action, whenever the deprecation setting says deprecated features are
		 // not shown.
		 if (!showFeatures) {
		 	return true;
		 }
		 return false;
	}
}

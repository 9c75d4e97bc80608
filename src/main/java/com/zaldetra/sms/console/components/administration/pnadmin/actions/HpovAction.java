package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * HpovAction class implementing the default handler for the "New Hpov" action.
 */

public class HpovAction extends PnetAdminActions {

    /**
     * Method HpovAction
     * 
     */
    public HpovAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "hpov";
        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("hpov.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle
                .getString("hpov.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle
                .getString("hpov.action.long.description"));
        // The icon is built from the bundle value as an image file name, not through the resource
        // coordinator. Unlike the other actions, no static instance is registered.
        putValue(Action.SMALL_ICON, new ImageIcon(
                bundle.getString("hpov.action.icon")));

    }

    /**
     * Method fireAction
     * 
     * @param event
     * 
     */
    @Override
    protected void fireAction(ActionEvent event) {

        // There is no try block here, so an exception from fetching or checking the platform
        // reaches the caller.
        Console newconsole = Console.getConsole();
        ClientPlatform cp = (ClientPlatform) newconsole.getClientPlatform();
        // Do nothing if console is not connected to server
        boolean bServerConnected = cp.isValid();

        if (!bServerConnected) {
            return;
        }
        System.out.println("HpovAction.fireAction() getting called.");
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
        // Accepts every cell event.
        boolean isValid = true;
        return isValid;
    }
}

package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * ImportMonitorTypesAndAddAdapterAction class implementing the default
 * handler for the "New Import MonitorTypes And Add Adapter" action.
 */

public class ImportMonitorTypesAndAddAdapterAction extends
        PnetAdminActions {

    /**
     * Method ImportMonitorTypesAndAddAdapterAction
     * 
     */
    public ImportMonitorTypesAndAddAdapterAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "importmonitortypesandaddadapter";
        ResourceBundle bundle = SingletonFactory.getI18NCoord()
                .getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle
                .getString("importmonitortypesandaddadapter.action.name"));
        // The key is split across two literals; together they read
        // "importmonitortypesandaddadapter.action.short.description".
        putValue(Action.SHORT_DESCRIPTION,
                bundle.getString("importmonitortypesandaddadapter.action."
                        + "short.description"));
        // Joined key is "importmonitortypesandaddadapter.action.long.description".
        putValue(Action.LONG_DESCRIPTION,
                bundle.getString("importmonitortypesandaddadapter.action."
                        + "long.description"));
        // Joined key is "importmonitortypesandaddadapter.action.icon". No static instance is
        // registered for this action.
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().
                getImageResource(
                bundle
                        .getString("importmonitortypesandaddadapter.action"
                                + ".icon")));
    }

    /**
     * Method fireAction
     * 
     * @param event
     * 
     */
    @Override
    protected void fireAction(ActionEvent event) {
        try {
            Console newConsole;
            newConsole = Console.getConsole();
            ClientPlatform cp = (ClientPlatform) newConsole
                    .getClientPlatform();
            // Do nothing if console is not connected to server
            boolean bServerConnected = cp.isValid();
            if (!bServerConnected) {
                return;
            }
        } catch (Exception e) {
        }
        System.out.println(
                "ImportMonitorTypesAndAddAdapterAction.fireAction() "
                + "getting called.");
    }

    /**
     * Implementations of this method should implement the validation
     * rules
     * on a Action by Action basis.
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

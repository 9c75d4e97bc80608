/*
 * Defines a Configure menu action whose name, descriptions and icon come from the
 * pnetadmin_actions bundle. Firing it only checks that the server connection is valid and then
 * prints a trace line. The action reports itself as deprecated unless the deprecation settings ask
 * for deprecated features to be shown.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This class is the Configure Action.
 */
public class ConfigureAction extends PnetAdminActions {

    private static final long serialVersionUID = 1L;

    /**
     * Class Constructor 
     * 
     * @param name This is the name of the class
     * @param icon This is the icon associated with the action
     */
    public ConfigureAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "configure";
        ResourceBundle bundle =
        SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");
        putValue(this.NAME, bundle.getString("configure.action.name"));
        putValue(this.SHORT_DESCRIPTION,
                bundle.getString("configure.action.short.description"));
        putValue(this.LONG_DESCRIPTION,
                bundle.getString("configure.action.long.description"));
        putValue(SMALL_ICON,
                SingletonFactory.getResourceCoord().getImageResource(
                        bundle.getString("configure.action.icon")));
    }

    /**
     * Returns if the server is not connected, otherwise only prints a trace line.
     *
     * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
     */
    @Override
    protected void fireAction(ActionEvent event) {

        // Any exception while reaching the console or its client platform is swallowed, so a
        // failure falls through to the trace line instead of escaping the call. Only a platform
        // that reports itself not valid returns early without printing.
        try {
            Console newConsole = Console.getConsole();
            ClientPlatform cp = newConsole.getClientPlatform();
            boolean bServerConnected = cp.isValid();
            if (!bServerConnected) {
                return;
            }

        } catch (Exception ex) {
        }
        System.out.println("ConfigureAction.fireAction() getting called.");
    }

    /**
     * Always valid.
     */
    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid = true;

        return isValid;

    }

	@Override
	public boolean isDeprecated() {
		// Returns true (deprecated) exactly when the deprecation settings say not to show
		// deprecated features, so the action is offered only while those features are shown.
		boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
		if(! showFeatures)
			return true;
		return false;
	}
}

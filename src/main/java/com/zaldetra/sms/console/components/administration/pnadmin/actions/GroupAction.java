/*
 * Provides the action that creates a new group through MenuAction.doCreate, bound to Alt+G. The
 * constructor loads its labels and icon from the pnetadmin_actions bundle and registers itself as
 * the shared instance returned by getGroupAction.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.MenuAction;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class GroupAction extends PnetAdminActions {

    /**
     * Logger for the Admin category.
     */
    private static Log log = Log.getLogInstance("Admin", false);

    public GroupAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "group";
        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");

        putValue(Action.NAME, bundle
                .getString("group.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle
                .getString("group.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle
                .getString("group.action.long.description"));
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord()
                .getImageResource(
                        bundle.getString("group.action.icon")));
        // Lets Alt+G trigger the action from the keyboard.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_G,
                KeyEvent.ALT_MASK);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
        
        
        // Each construction overwrites the shared instance; getGroupAction returns null until one
        // exists.
        sGroupAction = this;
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
        Console newconsole = Console.getConsole();
        ClientPlatform cp;
        // Any exception while reading the client platform or the connection state is swallowed.
        // Like a disconnected server, it ends the action without creating anything.
        try{
            cp = (ClientPlatform) newconsole.getClientPlatform();
            newconsole.setLogStatusMsg(true);
            boolean bServerConnected = cp.isValid();

            if (!bServerConnected) {
                return;
            }
        }catch(Exception e){
            return;
            
        }
        // doCreate runs outside the try, so an exception it throws propagates to the caller of
        // fireAction instead of being caught here.
        MenuAction.doCreate(newconsole, MenuAction.GROUP, null);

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
        // No per-cell validation applies; every event is accepted.
        boolean isValid = true;
        return isValid;
    }

    public static GroupAction getGroupAction() {
        return sGroupAction;
    }

    private static GroupAction sGroupAction = null;

}

/*
 * Sets up the console action, bound to Alt+U, that opens the user creation dialog. fireAction
 * first confirms that the client platform has a valid server connection. It then looks up the user
 * platform and wraps it in a user management UI service tied to the logged-in user's login. That
 * service is passed to an AddUser dialog. The constructor stores the instance for getUserAction,
 * which returns null until then. Any failure along the way is logged under code 109000 and not
 * shown to the user.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.apps.admin.usermgmt.AddUser;
import com.quamevan.apps.admin.usermgmt.UserMgtUIService;
import com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The Class UserAction.
 */

public class UserAction extends PnetAdminActions
{   
    private MOTypeMeta menuSelectedMOType;
    private static Log log = Log.getLogInstance("Admin", false);

    /**
     * Instantiates a new user action.
     * 
     * @param name the name
     * @param icon the icon
     */
    public UserAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName = "user";

        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("user.action.name"));
        putValue(Action.SHORT_DESCRIPTION,          bundle.getString("user.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("user.action.long.description"));
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("user.action.icon")));
        
        // added a keyboard accelerator
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.ALT_MASK);
        // Alt+U shortcut for the menu items and buttons built from this action.
        putValue(Action.ACCELERATOR_KEY, keyStroke);
        
        sUserAction = this;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#fireAction(java.awt.event.ActionEvent)
     */
    protected void fireAction(ActionEvent event)
    {
        try
        {
            Console newconsole = Console.getConsole(); 
            ClientPlatform cp = newconsole.getClientPlatform();
            newconsole.setLogStatusMsg(true);
            // With no valid connection, the method returns before any platform lookup and shows
            // nothing.
            boolean bServerConnected = cp.isValid();
            if (!bServerConnected)
            {
               return;
            }
            newconsole.new MenuTargetSource(newconsole);
            UserPlatform up = null;
            // The platform is looked up by its fully qualified class name and then cast. If the
            // lookup returns another type, the ClassCastException is caught below.
            up = (UserPlatform) cp.getPlatform("com.quamevan.api.properties.UserPlatform");
            // Binds the service to that platform and to the login of the user signed into the
            // console.
            UserMgtUIService uiService = new UserMgtUIServiceImpl(up, newconsole.getUser().getLogin(), false);
                        
            AddUser dialog = new AddUser(newconsole, uiService, null, "User", true, 0);
            dialog.userDialog();                         
        }
        catch (Exception e)
        {
            // An exception from any step, including the connection check, is logged and swallowed.
            log.logErr(109000, e);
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
     * Gets the user action.
     * 
     * @return the user action
     */
    public static UserAction getUserAction ()
    {
        return sUserAction;
    }

    /**
     * Written only by the constructor, so the last instance built wins.
     */
    private static UserAction sUserAction = null;
}

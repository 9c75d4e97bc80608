/*
 * Sets up the console action that opens the file transfer dialog for agents, labelled from the
 * pnetadmin_actions bundle. fireAction goes ahead only while the client platform reports a valid
 * server connection; otherwise it returns without any feedback. The constructor stores the
 * instance in a static field behind getTransferFilesToAgentsAction, which returns null before
 * construction and the latest instance after. isDeprecated hides the action unless deprecated
 * features are enabled.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.admin.xfer.XferDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The Class TransferFilesToAgentsAction.
 */

public class TransferFilesToAgentsAction extends PnetAdminActions
{
    /**
     * Shared by every instance; fireAction logs its errors here under code 109000.
     */
    private static Log log = Log.getLogInstance("Admin", false);

    /**
     * Instantiates a new transfer files to agents action.
     * 
     * @param name the name
     * @param icon the icon
     */
    public TransferFilesToAgentsAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName = "transferfilestoagents";

        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("transferfilestoagents.action.name"));
        putValue(Action.SHORT_DESCRIPTION,
                bundle.getString("transferfilestoagents.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("transferfilestoagents.action.long.description"));
        putValue(Action.SMALL_ICON,
                SingletonFactory.getResourceCoord().getImageResource(bundle.getString("transferfilestoagents.action.icon")));
        
        sTransferFilesToAgentsAction = this;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#fireAction(java.awt.event.ActionEvent)
     */
    protected void fireAction(ActionEvent event)
    {
        try
        {
            Console newConsole = Console.getConsole();
            ClientPlatform cp = newConsole.getClientPlatform();
            newConsole.setLogStatusMsg(true);
            // The client platform's isValid result is used as the connection check. When it is
            // false the method exits quietly, with nothing logged or shown.
            boolean bServerConnected = cp.isValid();
            if (!bServerConnected)
            {
                return;
            }
            
            // The dialog comes from XferDialog.getInstance rather than being built here. pack
            // sizes it to its content before it is placed.
            XferDialog xferD = XferDialog.getInstance(newConsole);
            xferD.pack();
            Toolkit.getDefaultToolkit().getScreenSize();

            // A null reference component centres the dialog on the screen.
            xferD.setLocationRelativeTo(null);
            xferD.setVisible(true);
        }
        catch (Exception e)
        {
            // Any exception, including one from getConsole or the connection check, is logged and
            // swallowed, so the caller never sees it.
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
     * Gets the transfer files to agents action.
     * 
     * @return the transfer files to agents action
     */
    public static TransferFilesToAgentsAction getTransferFilesToAgentsAction()
    {
        return sTransferFilesToAgentsAction;
    }

    private static TransferFilesToAgentsAction sTransferFilesToAgentsAction = null;
     
    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#isDeprecated()
     */
    @Override
    public boolean isDeprecated() { 
        // Hidden unless deprecated features are to be shown.
        boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
        // Checked on every call, so the result follows the current DeprecationUtil setting rather
        // than a value cached at construction.
        if(!showFeatures)
        	return true;
        else
        	return false;
    }
}

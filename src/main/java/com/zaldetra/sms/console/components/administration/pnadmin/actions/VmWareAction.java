/*
 * Sets up the console action that starts VMware adapter discovery. fireAction loads the adapter
 * type named "VMware" from the client platform. If that type has associated MO type info, it
 * builds an AdapterDiscoverDialog in create mode. The constructor stores the instance in two
 * static fields, and getVmWareAction reads the private one. isDeprecated hides the action unless
 * deprecated features are enabled.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.mo.admin.AdapterDiscoverDialog;
import com.quamevan.apps.mo.admin.MOTypeAttributesEditorPanel;
import com.quamevan.server.ClientPlatform;
import com.quamevan.server.adapter.AdapterType;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The Class VmWareAction.
 */

public class VmWareAction extends PnetAdminActions
{
    private static Log log = Log.getLogInstance("Admin", false);
    /**
     * Returned by getVmWareAction. The constructor sets it together with vma, so both point to the
     * latest instance.
     */
    private static VmWareAction singleton;

    /**
     * Instantiates a new vm ware action.
     * 
     * @param name the name
     * @param icon the icon
     */
    public VmWareAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName = "vmware";

        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("vmware.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("vmware.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("vmware.action.long.description"));
        // ImageIcon treats the bundle value as a file path, unlike the actions that resolve icons
        // through the resource coordinator. A path that fails to load gives an icon with no image
        // instead of an exception.
        putValue(Action.SMALL_ICON, new ImageIcon(bundle.getString("vmware.action.icon")));
        
        vma = this;
        singleton = vma;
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

            AdapterType selectedAdapterType = null;

            String selectedAdapterTypeName = "VMware";

            // The type name is fixed, so each firing targets the same adapter type; the loaded
            // result is cast to AdapterType.
            selectedAdapterType = (AdapterType) AdapterType.loadAdapterTypeByName(cp,
                    selectedAdapterTypeName);

            // The null check comes first, so getAssociatedMOTypeInfo is never called on a missing
            // type. An empty info collection also skips the dialog, and nothing is shown.
            if ((selectedAdapterType != null)
                    && (selectedAdapterType.getAssociatedMOTypeInfo().size() > 0))
            {
                // Built in create mode with a null fourth argument; the reference is not used
                // again after construction.
                AdapterDiscoverDialog discoverDialog = new AdapterDiscoverDialog(cp, newConsole,
                        selectedAdapterType, null, MOTypeAttributesEditorPanel.MODE_CREATE);
            }
        }
        catch (Exception e)
        {
            // Errors, including a failed type load, are logged under code 109000 and not shown.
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
     * Gets the vm ware action.
     * 
     * @return the vm ware action
     */
    public static VmWareAction getVmWareAction()
    {
        return singleton;
    }

    /**
     * Package-visible, so other classes in this package can read it directly.
     */
    static VmWareAction vma;
    
    @Override
    public boolean isDeprecated() { 
        // Hidden unless deprecated features are to be shown.
        boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
        if(!showFeatures)
        	return true;
        else
        	return false;
    }
}

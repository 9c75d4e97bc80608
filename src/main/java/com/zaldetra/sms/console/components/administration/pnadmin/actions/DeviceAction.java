package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.MenuAction;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This is the device action.
 */
public class DeviceAction extends PnetAdminActions {

    /**
     * The selected type of MO.
     */
    private MOTypeMeta menuSelectedMOType;
    
    /**
     * Create an instance of device action.
     * 
     * @param name Name of the action.
     * @param icon Icon of the action.
     */
    public DeviceAction(String name, Icon icon) {
        super(name, icon);

        _internalName = "device";
        
        ResourceBundle bundle =
        SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
        putValue(NAME, bundle.getString("device.action.name"));
        putValue(SHORT_DESCRIPTION, bundle.getString("device.action.short.description"));
        putValue(LONG_DESCRIPTION, bundle.getString("device.action.long.description"));
        putValue(SMALL_ICON, SingletonFactory.getResourceCoord().getImageResource(bundle.getString("device.action.icon")));
        
        // define keyStroke shortcut
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK);
        putValue(ACCELERATOR_KEY, keyStroke);
        // Holds the most recently constructed instance; getDeviceAction returns null until one
        // exists.
        sDeviceAction = this;

    }

    /**
     * Fires the action after the action event occurs.  Starts the
     * creation of a new device MO.
     * 
     * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
     * @param event The action event that fires.
     */
    @Override
    protected void fireAction(ActionEvent event) {
        
    try {
    	Console newconsole = Console.getConsole();
        ClientPlatform cp = newconsole.getClientPlatform();
        // Status logging is switched on before the connection check, so it stays on even when the
        // method returns early.
        newconsole.setLogStatusMsg(true);
        boolean bServerConnected = cp.isValid();
        if (!bServerConnected) {
            return;
        }
        
       // An inner-class instance bound to this console.
       Console.MenuTargetSource menuTargetSource = newconsole.new MenuTargetSource();
       // The "Device" type is reloaded from the server on every firing and stored in the field.
       menuSelectedMOType = MOTypeMeta.load(cp, "Device");
       // A RemoteException from the load or the create is printed; other exceptions propagate to
       // the caller.
       MenuAction.doMOCreate(newconsole, menuSelectedMOType, menuTargetSource, null);
    } catch (RemoteException e) { e.printStackTrace(); }
    }
    
    /**
     * Must be valid.
     * 
     * @param _cellEvt - Cell Event
     * @return Must be true.
     */
    protected boolean isValid(CellEvent _cellEvt) { return true; }
    
    /**
     * Returns the current instance of the DeviceAction
     * 
     * @return DeviceAction
     */
    public static DeviceAction getDeviceAction()
    {
        return sDeviceAction;
    }

    /**
     * The last created instance of this device action.
     */
    private static DeviceAction sDeviceAction = null;

}

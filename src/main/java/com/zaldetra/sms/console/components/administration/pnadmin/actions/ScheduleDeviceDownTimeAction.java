/*
 * Menu action that, when the console's client platform is connected, opens the downtime scheduler
 * for the logged-in user. It looks up the HTML client platform by class name and passes it, the
 * current platform and the user's login to DownTimeSchedulerUI. Any exception on the way is logged
 * rather than shown. isDeprecated reports the action as deprecated exactly when DeprecationUtil
 * says deprecated features are hidden.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.admin.html.server.HtmlClientPlatform;
import com.quamevan.api.properties.User;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.mo.admin.DownTimeSchedulerUI;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Class for implementing the Schedule Down Time menu option
 */
public class ScheduleDeviceDownTimeAction extends PnetAdminActions {

   /**
    * One logger under the "Admin" name is shared by every instance.
    */
   private static Log  log = Log.getLogInstance("Admin", false);
    /**
     * Constructor for the Schedule Down Time menu option
     * 
     * @param name
     * @param icon
     */
    public ScheduleDeviceDownTimeAction(String name, Icon icon) {
        super(name, icon);

        _internalName = "scheduledevicedowntime";

        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");
        /*
         * Update any state specific text to be used with the menu option
         */

        putValue(NAME, bundle
                .getString("scheduledevicedowntime.action.name"));
        putValue(SHORT_DESCRIPTION,
                bundle
                        .getString("scheduledevicedowntime.action.short.description"));
        putValue(LONG_DESCRIPTION,
                bundle
                        .getString("scheduledevicedowntime.action.long.description"));

        putValue(SMALL_ICON, SingletonFactory.getResourceCoord()
                .getImageResource(
                        bundle.getString("scheduledevicedowntime.action.icon")));
        
        // This is the static handle returned by getScheduleDeviceDownTimeAction. The last instance
        // built wins, and the handle is null before any is built.
        sScheduleDeviceDownTimeAction = this;
    }

    protected void fireAction(ActionEvent event) {
        try {
            Console newConsole = Console.getConsole();
            ClientPlatform cp = newConsole.getClientPlatform();
            newConsole.setLogStatusMsg(true);

            // With no valid connection the method returns without opening anything or logging.
            boolean bServerConnected = cp.isValid();
            if (!bServerConnected)
                return;

            User mUser = newConsole.getUser();
            // The platform is requested by its fully qualified class name and cast. If another
            // type comes back, the ClassCastException is caught below and logged.
            HtmlClientPlatform htmlCP = (HtmlClientPlatform) cp
                    .getPlatform("com.quamevan.admin.html.server.HtmlClientPlatform");
            new DownTimeSchedulerUI(
                    mUser.getLogin(), htmlCP,cp);
        } catch (Exception e) {
            // Failures here, including a null user, a failed cast or an error from the scheduler
            // UI, reach only the log; the user sees no message.
            log.logErr(109000, e);
        }
    }

    protected boolean isValid(CellEvent _cellEvt) {
        /*
         * The criteria for when this action item is enabled goes here
         */

        boolean isValid = true;

        return isValid;
    }
    
	public static ScheduleDeviceDownTimeAction getScheduleDeviceDownTimeAction() {
		return sScheduleDeviceDownTimeAction;
	}
	
	private static ScheduleDeviceDownTimeAction sScheduleDeviceDownTimeAction = null;
	
	/**
	 * This is the inverse of showDeprecatedFeatures: it returns true when deprecated features are
	 * hidden and false when they are shown.
	 */
	public boolean isDeprecated() {
		boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
    if(!showFeatures){
	      return true;
    }
    return false;
	}
	}

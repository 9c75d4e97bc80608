/*
 * Provides the edit-selected action, which edits whatever object is selected in the console and is
 * bound to Alt+L. fireAction copies the user policy, the selected object and the selected
 * managed-object type from the console into instance fields. It then sends MOs to
 * MenuAction.doMOEdit and every other object to MenuAction.doEdit. checkEnableStandard re-reads
 * the selection into the same fields and enables or disables the action based on the kind of
 * object and a freshly built UserPolicy. The constructor loads labels from the pnetadmin_actions
 * bundle and registers itself as the shared instance.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sas.domain.user.UserGroup;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.api.admin.AdminTemplateKey;
import com.quamevan.api.admin.AdminTemplateType;
import com.quamevan.api.mo.Group;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.MenuAction;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class EditSelectedAction extends PnetAdminActions {
    /**
     * Selection snapshot shared by fireAction and checkEnableStandard. Each of them overwrites it
     * from the console, so it holds whatever the last of the two read.
     */
    Object menuSelectedObject;

    MOTypeMeta menuSelectedMOType;

    /**
     * Set only by fireAction, from the console's own policy; checkEnableStandard uses a separate
     * local UserPolicy instead.
     */
    UserPolicy usrPolicy;

    private static Log log = Log.getLogInstance("Admin", false);

    public EditSelectedAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "editselected";
        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");
        putValue(Action.NAME, bundle.getString("editselected.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle
                .getString("editselected.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle
                .getString("editselected.action.long.description"));
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord()
                .getImageResource(
                        bundle.getString("editselected.action.icon")));
        // Lets Alt+L trigger the action from the keyboard.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L,
                KeyEvent.ALT_MASK);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
        // Each construction replaces the shared instance returned by getEditSelectedAction; it is
        // null until the first construction.
        sEditSelectedAction = this;
    }

    @Override
    protected void fireAction(ActionEvent event) {
        try {
            Console newconsole;
            newconsole = Console.getConsole();

            ClientPlatform cp = (ClientPlatform) newconsole
                    .getClientPlatform();
            newconsole.setLogStatusMsg(true);
            boolean bServerConnected = cp.isValid();

            // Without a valid server connection the action returns silently.
            if (!bServerConnected) {
                return;
            }

            usrPolicy = newconsole.returnUserPolicy();
            menuSelectedObject = newconsole.returnSelectedObject();
            menuSelectedMOType = newconsole.returnSelectedMOType();

            // For MOs the editor receives the selected MO type rather than the object itself; any
            // other selection is passed as the object to the generic editor.
            if (menuSelectedObject instanceof MO) {
                // A user limited to editing devices and monitors who may not edit groups gets the
                // overload with an extra false argument; every other user gets the four-argument
                // call.
                if (usrPolicy.isOnlyEditDeviceAndMonitorAllowed()
                        && !usrPolicy.isGroupEditAllowed()) {
                    MenuAction.doMOEdit(newconsole, newconsole,
                            menuSelectedMOType, null, false);
                } else {
                    MenuAction.doMOEdit(newconsole, newconsole,
                            menuSelectedMOType, null);
                }
            }

            else
                MenuAction.doEdit(newconsole, menuSelectedObject, null);
        } catch (Exception e) {
            // Any exception from reading the selection or opening the editor is logged, not shown.
            log.logErr(109000, e);
        }
    }

    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid = true;
        return isValid;
    }

    public static EditSelectedAction getEditSelectedAction() {
        return sEditSelectedAction;
    }

    @Override
    public void checkEnableStandard() {
        Console lConsole;
        UserPolicy lUsrPolicy;
        lConsole = Console.getConsole();
        // Permission checks here use a new UserPolicy, not the one the console returns in
        // fireAction.
        lUsrPolicy = new UserPolicy();

        // check whether user has any permission to log on Console
        String status = lUsrPolicy.getUserPolicyStatus(lConsole
                .getClientPlatform(), lConsole.getUser());
        // An empty status means the user may use the console. Any other text is shown as a warning
        // and the console frame is disposed, and the enablement checks below still run afterwards.
        if (!status.equals("")) {
            JOptionPane.showMessageDialog(null, status, "Connection Warning",
                    JOptionPane.WARNING_MESSAGE);
            lConsole.getFrame().dispose();
        }

        menuSelectedObject = lConsole.returnSelectedObject();
        menuSelectedMOType = lConsole.returnSelectedMOType();
        DeprecationUtil deprecationUtil = DeprecationUtil.getInstance();
        boolean showDeprecatedFeaturesForUpgradeAndFresh = deprecationUtil.showDeprecatedFeaturesForUpgradeAndFreshInstall();
        // A null selection disables the action.
        if (menuSelectedObject != null) {
            if (menuSelectedObject instanceof MO) {
                MO mo = (MO) menuSelectedObject;
                // When a type is selected but differs from the MO's own type id, the action is
                // disabled.
                if (menuSelectedMOType != null
                        && mo.getMOKey().getMOTypeId() != menuSelectedMOType
                        .getMOTypeId()) {
                    setEnabled(false);
                } else {
                    try {
                        // A missing or non-modifiable type disables the action. Otherwise it
                        // starts enabled, and the switch on the type id may narrow that.
                        if (menuSelectedMOType == null
                                || !MOTypeMeta.isModifiable(lConsole
                                        .getClientPlatform(), menuSelectedMOType))
                            setEnabled(false);
                        else {
                            int moTypeId = menuSelectedMOType.getMOTypeId();
                            setEnabled(true);
                            switch (moTypeId) {
                            // super user is required for this MO type
                            case 40:
                                if (!lUsrPolicy.isSuperUser()) {
                                    setEnabled(false);
                                }
                                break;
                            case 146:
                                setEnabled(true);
                                break;
                            case 10000:   //Agent            
                                // This type is editable only when deprecated features are shown
                                // for upgrade and fresh installs and the policy allows agents.
                                // With those features hidden it is disabled whatever the policy
                                // says.
                                if(showDeprecatedFeaturesForUpgradeAndFresh){
                                    if(!lUsrPolicy.isAgentAllowed()){
                                        setEnabled(false);
                                    }else{
                                        setEnabled(true);
                                    }
                                }else{
                                    setEnabled(false);
                                }
                               
                                break;
                            default:
                                // For other types the action stays enabled when devices are
                                // allowed; otherwise it is enabled only if device-and-monitor
                                // editing is allowed. Example: isDeviceAllowed false and
                                // isDeviceAndMonitorEditAllowed true leaves it enabled.
                                if (!lUsrPolicy.isDeviceAllowed()) {
                                    if (lUsrPolicy
                                            .isDeviceAndMonitorEditAllowed()) {
                                        setEnabled(true);
                                    } else
                                        setEnabled(false);
                                }
                                break;
                            }

                        }
                    } catch (Exception ex) {
                        // An exception from the type checks is printed, and the enabled state is
                        // left as it was before the failing step.
                        ex.printStackTrace();
                    }
                }
            }

            else if (menuSelectedObject instanceof Group) {
                // Groups are editable when the policy allows groups; when it does not, both inner
                // paths end with the action disabled.
                if (!lUsrPolicy.isGroupAllowed()){
                    if(lUsrPolicy.isDeviceAndMonitorEditAllowed()){
                    setEnabled(true);
                    setEnabled(false);
                    }
                    else
                        setEnabled(false);
                }
                else {
                    setEnabled(true);
                }
            } else if (menuSelectedObject instanceof User) {
                // Users, user groups and roles are all gated by the same isUserAllowed permission.
                if (lUsrPolicy.isUserAllowed()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            } else if (menuSelectedObject instanceof UserGroup) {
                if (lUsrPolicy.isUserAllowed()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            } else if (menuSelectedObject instanceof Role) {
                if (lUsrPolicy.isUserAllowed()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            } else if (menuSelectedObject instanceof AdminTemplateKey) {
                AdminTemplateKey key = (AdminTemplateKey) menuSelectedObject;
                // Templates other than monitor defaults need template permission.
                if (!key.getType().equals(AdminTemplateType.MONITOR_DEFAULTS)) {
                    if (!lUsrPolicy.isTemplateAllowed()) {
                        setEnabled(false);
                    } else {
                        setEnabled(true);
                    }
                } else {
                    if (!key.getType().equals(AdminTemplateType.MONITOR_DEFAULTS)) {
                    } else {
                        // Monitor-default templates are enabled exactly when device-and-monitor
                        // editing is allowed, whatever isDeviceAllowed returns, and disabled
                        // otherwise.
                        if (lUsrPolicy.isDeviceAndMonitorEditAllowed()){   
                            if(!lUsrPolicy.isDeviceAllowed()){
                                setEnabled(true);
                            }else if(lUsrPolicy.isDeviceAllowed()){
                                setEnabled(true);
                            }
                        }
                                     
                        else {
                            setEnabled(false);
                        }
                    }
                }
            }

          
            else{               
                // Any other kind of selected object disables the action.
                setEnabled(false);
            }
            
        } else {
            setEnabled(false);
        }
    
    }

    private static EditSelectedAction sEditSelectedAction = null;
}

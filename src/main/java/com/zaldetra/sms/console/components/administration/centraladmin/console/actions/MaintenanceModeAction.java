package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * This class is responsible for performing the actions behind the maintenance
 * mode MMM.  It handles displaying the necessary dialog boxes and warnings for
 * setting the maintenance mode.
 */

public class MaintenanceModeAction extends ServiceComponentAction {

    private static final String ACTION_LABEL_KEY = "set_maintenance_mode_title";
    private static final String MAINTENANCE_MODE_ACTION_LABEL_KEY = "set_maintenance_mode_menu";
    private static final String CLEAR_MAINTENANCE_MODE_ACTION_LABEL_KEY = "clear_maintenance_mode_menu";
    private static final String INSTRUCTION = "enter_status_and_comment";

    private static volatile MaintenanceModeAction _singleton = null;
    private static String ACTION_TITLE;
    private static String SET_LABEL_TXT;
    private static String CLEAR_LABEL_TXT;
    private static String INSTR_STR;
    static {
        // These labels come from "centraladmin_componentpanel", not the "centraladmin_actions"
        // bundle used by the edit and delete actions.
        ResourceBundle _bundle = _i18n.getResource("centraladmin_componentpanel");
        SET_LABEL_TXT = _bundle.getString(MAINTENANCE_MODE_ACTION_LABEL_KEY);
        CLEAR_LABEL_TXT = _bundle.getString(CLEAR_MAINTENANCE_MODE_ACTION_LABEL_KEY);
        ACTION_TITLE = _bundle.getString(ACTION_LABEL_KEY);
        INSTR_STR = _bundle.getString(INSTRUCTION);
    }


    /**
     * return MaintenanceModeAction singleton object
     * @return MaintenanceModeAction
     */
    public static MaintenanceModeAction getInstance() {
        if (_singleton == null) {
            synchronized (MaintenanceModeAction.class){
                if (_singleton == null) {
                    _singleton = new MaintenanceModeAction();
                }
            }
        }
        return _singleton;
    }

    /**
     * Constructor
     */
    private MaintenanceModeAction() {
        // The title doubles as the action label. The set or clear menu text comes from
        // getMaintenanceActionLabel.
        super(ACTION_TITLE, null);

    }

    /**
     * Fire action of what to do when the menu item or popup
     * menu item is selected.
     */
    public void fireAction(ActionEvent event) {
        IMOComponent smo = getSmoComponent();
        if (smo != null) {
            // Toggles the state: it sets maintenance when the component is not under maintenance
            // and clears it otherwise.
            setMaintenanceMode(smo, !_underMaintenance);
        } else {
            System.out.println("ERROR (MaintenanceModeAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
    }
    
    /**
     * Returns the label matching whether or not
     * the SMO is set to maintenance mode.
     *   
     * @return String
     */
    public String getMaintenanceActionLabel()
    {    	
    	String lbl = null;
    	
    	// When under maintenance, firing would clear it, so the clear label is shown.
    	if (isUnderMaintenance())
    	{
    		return CLEAR_LABEL_TXT;
    	}
    	else
    	{
    		return SET_LABEL_TXT;
    	}
    }


    /**
     * Sets the maintenance mode either on or off depending on the
     * state.  If the slot that is filled out in the GUI is empty,
     * an error message is displayed to the user and the operation
     * is not allowed.
     * 
     * @param smo
     * @param mode
     */
    private void setMaintenanceMode(IMOComponent smo, boolean mode) {
        // Cell action names passed to executeCellAction.
        String mAction = mode ? "sim_operations.set_maintenance_mode" : "sim_operations.clear_maintenance_mode";
        LinkedList args = new LinkedList();
        // Only setting asks for input; clearing sends an empty argument list.
        if (mode)   {
            Object[] array = {_instruction, buildInfoPanel(smo, true)};
            boolean badData = true;
            // The dialog is shown again until a non-blank comment is entered. Cancel or close
            // returns with no cell action sent.
            while (badData) {
                BMCJFrame owner = new BMCJFrame();
                int n = JOptionPane.showConfirmDialog(
                        owner, array, ACTION_TITLE, JOptionPane.OK_CANCEL_OPTION);
                owner.dispose();
                if (n != JOptionPane.OK_OPTION) {
                    return;
                }

                badData = false;
                // A comment of only whitespace counts as empty.
                String cmt = getArgValue(_commentArg);
                if (cmt == null || cmt.trim().length() == 0) {
                    badData = true;
                    JOptionPane.showMessageDialog(null, _commentEmptyWarn, _emptyComment, JOptionPane.WARNING_MESSAGE);
                } else {
                    // Arguments go in a fixed order: status first, then comment. They are added
                    // only on the accepted pass, so the list holds exactly two.
                    args.add(getArgValue(_statusArg));
                    args.add(cmt);
                }
            }
        }

        // The view is refreshed after the cell action is sent.
        DataOperationDelegate.getInstance().executeCellAction(smo, mAction, args);
        refreshServiceView(smo);
    }


    /**
     * Verify access.
     * If access is denied then disable action.
     */
    protected void verifyAccess(IMOComponent smo) {
        // Same ACL and write check as EditComponentAction and ManualStatusAction.
        boolean canEdit = SingletonFactory.getAclInstance().isAccessEnabled("services_tab_edit_component_basics");
        setEnabled(canEdit && smo.isWritable());
    }

}

package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * This class manages the actions: <BR>
 * <UL>
 * <LI>"Set Maintenance Mode"
 * <LI>"Clear Maintenance Mode"
 * </UL>
 */
@SuppressWarnings("serial")
public class MaintenanceModeAction extends ServiceComponentAction
{

	/**
	 * ACTION_LABEL key for a label
	 */
	private static final String ACTION_LABEL_KEY = "set_maintenance_mode_title";
	/**
	 * MAINTENANCE_MODE_ACTION_LABEL_KEY
	 */
	private static final String MAINTENANCE_MODE_ACTION_LABEL_KEY = "set_maintenance_mode_menu";

	/**
	 * CLEAR_MAINTENANCE_MODE_ACTION_LABEL_KEY
	 */
	private static final String CLEAR_MAINTENANCE_MODE_ACTION_LABEL_KEY = "clear_maintenance_mode_menu";

	/**
	 * INSTRUCTION
	 */
	private static final String INSTRUCTION = "enter_status_and_comment";

	/**
	 * Singleton
	 */
	private static volatile MaintenanceModeAction _singleton = null;

	/**
	 * ACTION_TITLE
	 */
	private static String ACTION_TITLE;

	/**
	 * SET_LABEL_TXT
	 */
	private static String SET_LABEL_TXT;

	/**
	 * CLEAR_LABEL_TXT
	 */
	private static String CLEAR_LABEL_TXT;

	/**
	 * INSTR_STR
	 */
	private static String INSTR_STR;

	/**
	 * Labels come from the componentpanel bundle, not the actions bundle used by the other
	 * component actions.
	 */
	static
	{
		final ResourceBundle _bundle = _i18n.getResource("componentpanel");

		SET_LABEL_TXT = _bundle.getString(MAINTENANCE_MODE_ACTION_LABEL_KEY);
		CLEAR_LABEL_TXT = _bundle.getString(CLEAR_MAINTENANCE_MODE_ACTION_LABEL_KEY);
		ACTION_TITLE = _bundle.getString(ACTION_LABEL_KEY);
		INSTR_STR = _bundle.getString(INSTRUCTION);

	}

	/**
	 * Returns the singleton of this action
	 */
	public static MaintenanceModeAction getInstance()
	{
		if (_singleton == null)
		{
			synchronized (MaintenanceModeAction.class)
			{
				if (_singleton == null)
				{
					_singleton = new MaintenanceModeAction();
				}
			}
		}
		return _singleton;
	}

	/**
	 * Default constructor, only used to create the singleton object
	 */
	private MaintenanceModeAction() {
		super(ACTION_TITLE, null);
	}

	/**
	 * The action that will be performed.
	 * 
	 * @param e An ActionEvent object describing the event source and the action
	 * to be performed
	 */
	public void fireAction(ActionEvent e)
	{
		SMOComponent smo = getSmoComponent();
		if (smo != null)
		{
			// Each click toggles the mode: a component under maintenance is cleared, any other is
			// set.
			setMaintenanceMode(smo, !_underMaintenance);
		}
		else
		{
			System.out.println("ERROR (" + this.getClass().getSimpleName() + "): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
		}
	}

	/**
	 * The menu label follows the current state: the clear text while under maintenance, otherwise
	 * the action title.
	 */
	public String getMaintenanceActionLabel()
	{
		String lbl = null;
		if (isUnderMaintenance())
		{
			return CLEAR_LABEL_TXT;
		}
		else
		{
			return ACTION_TITLE;
		}
	}

	/**
	 * Sets or clears the maintenance mode of the component.
	 * 
	 * @param smo The SMO component on which to act
	 * @param mode The new maintenance mode
	 */
	private void setMaintenanceMode(SMOComponent smo, boolean mode)
	{
		// Clearing sends an empty argument list; only setting collects a status and a comment.
		String mAction = mode ? "sim_operations.set_maintenance_mode" : "sim_operations.clear_maintenance_mode";
		LinkedList args = new LinkedList();
		if (mode == true)
		{
			boolean badData = true;
			boolean cleanNone = true;

			Object[] array = new Object[] { _instruction, this.buildInfoPanel(smo, cleanNone) };
			// The dialog repeats until a non-blank comment is entered. Cancelling at any pass
			// returns without sending anything.
			while (badData)
			{
				BMCJFrame owner = new BMCJFrame();
				int n = JOptionPane.showConfirmDialog(owner, array, ACTION_TITLE, JOptionPane.OK_CANCEL_OPTION);
				owner.dispose();
				// Any result other than OK (0), including closing the window, aborts.
				if (n != 0)
				{
					return;
				}

				// verify comment has been set
				badData = false;
				String cmt = getArgValue(_commentArg);

				if ((cmt == null) || (cmt != null && cmt.trim().length() == 0))
				{
					badData = true;
					JOptionPane.showMessageDialog(null, _commentEmptyWarn, _emptyComment, JOptionPane.OK_CANCEL_OPTION);
				}
				else
				{
					// Argument order is status, then comment.
					args.add(getArgValue(_statusArg));
					args.add(cmt);
				}
			}
		}

		// Reached after a valid set or for any clear; the view is refreshed so the new mode shows.
		DataOperationDelegate.getInstance().executeCellAction(smo, mAction, args);
		refreshServiceView(smo);

	}

	/**
	 * If the action is a standard one related to a SMO component, this method
	 * will be called to perform additionnal verifications (config, ACL, etc.)
	 */
	protected void verifyAccess(SMOComponent smo)
	{
		if (smo == null)
		{
			setEnabled(false);
			return;
		}
		String mOwner = getModuleOwner();

		// Central administration and passive cells block the action only when the owner is
		// services. Elsewhere only the ACL and writability count.
		if (mOwner != null && mOwner.equals("services") && smo != null && (smo.isSMOFromCAcell() || smo.isSMOcellPassive()))
		{
			setEnabled(false);
		}
		else
		{
			// Governed by the basic edit permission, not a maintenance-specific key.
			boolean canEdit = SingletonFactory.getAclInstance().isAccessEnabled("services_tab_edit_component_basics");
			setEnabled(canEdit && smo.isWritable());
		}
	}
}

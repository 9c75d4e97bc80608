/*
 * A singleton action that lets the user set or clear a component's manual status through a modal
 * dialog, then runs the matching cell operation and refreshes the service view. Its labels are
 * read once in a static block from the "componentpanel" bundle. fireAction hands the selected
 * component to ShowManualStatusActionDialog. That method reads the maintenance and manual-status
 * slots, builds Set and Clear radio buttons, and repeats the dialog until it gets valid input or
 * the user cancels. verifyAccess enables the action from the module owner, cell flags, the ACL and
 * writability.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * This class manages the actions: <BR>
 * <UL>
 * <LI>"Set Business Service Status"
 * </UL>
 */
public class ManualStatusAction extends ServiceComponentAction
{

	/**
	 * ACTION_LABEL key for a label
	 */
	private static final String MANUAL_STATUS_ACTION_TITLE = "manual_status_action_title";

	/**
	 * SET_MANUAL_STATUS key for a label
	 */
	private static final String SET_MANUAL_STATUS = "set_manual_status_button";

	/**
	 * CLEAR_MANUAL_STATUS key for a label
	 */
	private static final String CLEAR_MANUAL_STATUS = "clear_manual_status_button";

	/**
	 * Maintenance slot value meaning the component is in maintenance mode
	 */
	private static final String MAINTAINANCE_YES = "YES";

	/**
	 * COMP_MAINTAINANCE_MODE_WARNING key for a label
	 */
	private static final String COMP_MAINTAINANCE_MODE_WARNING = "comp_maintainace_mode_warning";

	/**
	 * CLEAR_BUTTON_DISABLED_DESC key for a label
	 */
	private static final String CLEAR_BUTTON_DISABLED_DESC = "clear_button_disabled_desc";

	/**
	 * COMP_MAINTAINANCE_MODE_MANUAL_STATUS_ERROR key for a label
	 */
	private static final String COMP_MAINTAINANCE_MODE_MANUAL_STATUS_ERROR = "comp_maintenance_mode_manual_status_error";

	/**
	 * Singleton
	 */
	private static volatile ManualStatusAction _singleton = null;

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
	 * ResourceBundle
	 */
	private static ResourceBundle _bundle = _i18n.getResource("componentpanel");

	/**
	 * Static initializers run in textual order, so this block sees _bundle already loaded; moved
	 * above that field, it would dereference null.
	 */
	static
	{
		SET_LABEL_TXT = _bundle.getString(SET_MANUAL_STATUS);
		CLEAR_LABEL_TXT = _bundle.getString(CLEAR_MANUAL_STATUS);
		ACTION_TITLE = _bundle.getString(MANUAL_STATUS_ACTION_TITLE);
	}

	/**
	 * Returns the singleton of this action
	 */
	public static ManualStatusAction getInstance()
	{
		if (_singleton == null)
		{
			synchronized (ManualStatusAction.class)
			{
				// The check is repeated under the lock so that two threads racing past the first
				// check still create only one instance.
				if (_singleton == null)
				{
					_singleton = new ManualStatusAction();
				}
			}
		}
		return _singleton;
	}

	/**
	 * Default constructor, only used to create the singleton object
	 */
	private ManualStatusAction() {
		// No icon is passed, so the action shows only its title.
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
			ShowManualStatusActionDialog(smo);
		}
		else
		{
			// A missing component is only logged to standard output; no dialog is shown.
			System.out.println("ERROR (" + this.getClass().getSimpleName() + "): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
		}
	}

	private void ShowManualStatusActionDialog(SMOComponent smo)
	{
		String mAction = null;
		LinkedList args = new LinkedList();
		boolean badData = true;
		// This label sits at the top of the dialog and explains why Clear is greyed out when the
		// component is in maintenance.
		final JLabel _lblClearDisableDesc = new JLabel();
		final JRadioButton jRadioButtonClear = new JRadioButton(CLEAR_LABEL_TXT);
		jRadioButtonClear.setPreferredSize(new Dimension(150, 25));
		jRadioButtonClear.setVerticalAlignment(SwingConstants.TOP);
		jRadioButtonClear.setActionCommand("clear");
		final JRadioButton jRadioButtonSet = new JRadioButton(SET_LABEL_TXT);
		jRadioButtonSet.setPreferredSize(new Dimension(150, 25));
		jRadioButtonSet.setVerticalAlignment(SwingConstants.TOP);
		jRadioButtonSet.setActionCommand("set");
		RadioListener myListener = new RadioListener();
		ButtonGroup buttonGroup = new ButtonGroup();

		buttonGroup.add(jRadioButtonClear);
		buttonGroup.add(jRadioButtonSet);

		// Set is preselected, so by default the dialog follows the path that needs a comment.
		jRadioButtonSet.setSelected(true);

		final String strMaintainceMode = smo.getSlotValueByName(Constants.SMO_COMPONENT_MAINTENANCE_SLOT);
		final String stat = smo.getSlotValueByName(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);

		// Clear is disabled when there is no manual status to clear (null or "NONE"), when the
		// maintenance slot is missing, or when it holds "YES" in any case; for example, stat
		// "NONE" disables Clear whatever the maintenance value.
		if ((stat == null) || (stat.equals("NONE")) || (strMaintainceMode == null) || (strMaintainceMode.equalsIgnoreCase(MAINTAINANCE_YES)))
		{
			jRadioButtonClear.setEnabled(false);
		}

		if (null != strMaintainceMode && strMaintainceMode.equalsIgnoreCase(MAINTAINANCE_YES))
		{
			_lblClearDisableDesc.setText(_bundle.getString(CLEAR_BUTTON_DISABLED_DESC));
		}
		else
		{
			_lblClearDisableDesc.setText("");
		}

		boolean cleanNone = true;
		// The Set button is passed into buildInfoPanel rather than placed in the array;
		// JOptionPane shows the array's components in order as the dialog body.
		Object[] array = new Object[] { _lblClearDisableDesc, jRadioButtonClear, this.buildInfoPanel(smo, cleanNone, jRadioButtonSet) };

		while (badData)
		{

			// A component in maintenance gets an error dialog and the method returns before any
			// input dialog, so no operation runs.
			if (null != strMaintainceMode && strMaintainceMode.equalsIgnoreCase(MAINTAINANCE_YES))
			{
				JOptionPane.showMessageDialog(null, _bundle.getString(COMP_MAINTAINANCE_MODE_MANUAL_STATUS_ERROR), ACTION_TITLE, JOptionPane.ERROR_MESSAGE);
				return;

			}

			// A throwaway owner frame is made for each pass and disposed as soon as the dialog
			// closes.
			BMCJFrame owner = new BMCJFrame();
			int n = JOptionPane.showConfirmDialog(owner, array, ACTION_TITLE, JOptionPane.OK_CANCEL_OPTION);
			owner.dispose();

			// 0 is OK_OPTION; Cancel or closing the dialog returns without running anything.
			if (n == 0)
			{
				if (null != strMaintainceMode && strMaintainceMode.equalsIgnoreCase(MAINTAINANCE_YES))
				{
					int nRet = JOptionPane.showConfirmDialog(null, _bundle.getString(COMP_MAINTAINANCE_MODE_WARNING), ACTION_TITLE,
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

					if ((nRet == JOptionPane.NO_OPTION))
					{
						badData = true;
						continue;
					}
				}

				// Clear needs no arguments: badData is now false, so continue ends the loop and
				// args stays empty.
				if (jRadioButtonClear.isSelected())
				{
					mAction = "sim_operations.clear_manual_status";
					badData = false;
					continue;
				}

				mAction = "sim_operations.set_manual_status";
				badData = false;

				// verify comment has been set

				String cmt = getArgValue(_commentArg);

				// Blank means null or only whitespace, for example "   " trims to length 0; the
				// warning sets badData again, so the same array of components is shown once more.
				if ((cmt == null) || (cmt != null && cmt.trim().length() == 0))
				{
					badData = true;
					JOptionPane.showMessageDialog(null, _commentEmptyWarn, _emptyComment, JOptionPane.OK_CANCEL_OPTION);
				}
				else
				{
					// Arguments go in a fixed order, status first and comment second.
					args.add(getArgValue(_statusArg));
					args.add(cmt);
				}
			}
			else
			{
				return;
			}
		}

		// mAction is set only when the loop ends through OK with acceptable input, since every
		// cancel path returns earlier.
		if (mAction != null)
		{
			DataOperationDelegate.getInstance().executeCellAction(smo, mAction, args);
			refreshServiceView(smo);
		}

	}

	class RadioListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String theaction = e.getActionCommand();
			if (theaction.compareToIgnoreCase("set") == 0)
			{

			}

			updateOkButton();

		}
	}

	private void updateOkButton()
	{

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

		// Cell flags are checked only when the owner is the services module; elsewhere only the
		// ACL and writability below decide.
		if (mOwner != null && mOwner.equals("services") && smo != null && (smo.isSMOFromCAcell() || smo.isSMOcellPassive()))
		{
			setEnabled(false);
		}
		else
		{
			// Enabling needs both the basic-edit ACL right and a writable component.
			boolean canEdit = SingletonFactory.getAclInstance().isAccessEnabled("services_tab_edit_component_basics");
			setEnabled(canEdit && smo.isWritable());
		}
	}
}

/*
 * A singleton Swing action that deletes the selected service component. checkEnableStandard sets
 * the enabled state: it starts from enabled and turns the action off when the ACL check fails or
 * the module owner is not "services", and otherwise leaves the decision to verifyAccess, which
 * vetoes central administration, passive-cell and published components and then follows
 * writability. When fired, it refuses components whose publish_env_id slot is filled, asks for a
 * Yes/No confirmation, and only then hands the component to ComponentRemover.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.editor.ComponentRemover;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class DeleteComponentAction extends AbstractSMOComponentAction
{
	/**
	 * Declared volatile so the double-checked locking in getInstance never publishes a partly
	 * constructed instance to another thread.
	 */
	private static volatile DeleteComponentAction _instance = null;
	private static ResourceBundle _bundle = null;

	public static DeleteComponentAction getInstance()
	{
		if (_instance == null)
		{
			synchronized (DeleteComponentAction.class)
			{
				// The second check inside the lock stops two threads that both passed the first
				// check from each building an instance.
				if (_instance == null)
				{
					_instance = new DeleteComponentAction(_i18n.getResource("actions"));
				}
			}
		}
		return _instance;
	}

	private DeleteComponentAction(ResourceBundle bundle)
	{
		super(bundle.getString("delete_component_label"), SingletonFactory.getResourceInstance().getImageResource("deletecomp.gif"));

		_bundle = bundle;

		_internalName = "delete_component";

		putValue(NAME, bundle.getString("delete_component_action_name"));
		putValue(SHORT_DESCRIPTION, bundle.getString("delete_component_action_short_desc"));
		putValue(LONG_DESCRIPTION, bundle.getString("delete_component_action_long_desc"));

		// Starts disabled; only checkEnableStandard and verifyAccess turn it on.
		setEnabled(false);
	}

	public void fireAction(ActionEvent e)
	{
		SMOComponent smo = getSmoComponent();
		if (smo == null)
		{
			return;
		}

		// A set publish_env_id slot means the SMO is published and cannot be deleted
		String strSlotValPubEnvId = smo.getSlotValueByName("publish_env_id");

		// A null or empty slot counts as unpublished; a filled one shows the status-bar message
		// and returns before any confirmation dialog appears.
		if (strSlotValPubEnvId != null && !strSlotValPubEnvId.equals(""))
		{
			String editDeleteCompoenentPrivilegeMsg = MsgUtil.formatMessage("BMC-BIX010208I");
			SingletonFactory.getStatusbarInstance().showStatus(editDeleteCompoenentPrivilegeMsg);
			return;
		}

		ResourceBundle bundle = _i18n.getResource("actions");

		String deleteConfirmation = bundle.getString("delete_confirmation") + ": " + smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT);
		String deleteMsg = bundle.getString("delete_message");

		int option = JOptionPane.showConfirmDialog(Framework.getInstance().getApplicationFrame(), deleteMsg, deleteConfirmation, JOptionPane.YES_NO_OPTION);

		// Only an explicit Yes deletes; No or closing the dialog (CLOSED_OPTION) leaves the
		// component untouched.
		if (option == JOptionPane.YES_OPTION)
		{
			ComponentRemover remover = new ComponentRemover();
			remover.deleteComponent(smo);
		}
	}

	/**
	 * Enables the action only for a writable component that is neither from a
	 * central administration cell, from a passive cell, nor published.
	 * 
	 * @param smo the selected component
	 */
	protected void verifyAccess(SMOComponent smo)
	{

		if (smo == null)
		{
			setEnabled(false);
			return;
		}

		// These cell and publication flags veto the action even for a writable component.
		if (smo.isSMOFromCAcell() || smo.isSMOcellPassive() || smo.isSMOPublishedComponent())
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(smo.isWritable());
		}
	}

	/**
	 * If the action is a standard one related to a SMO component, this method
	 * will be called to perform additionnal verifications (config, ACL, etc.)
	 */
	protected void checkEnableStandard()
	{
		// Enabling first, then disabling on each failed check, means only a selection that passes
		// every check reaches verifyAccess for the final state.
		setEnabled(true);
		boolean tmp = testAcl();
		if (tmp == false)
		{
			setEnabled(false);
			return;
		}

		String mOwn = getModuleOwner();
		// A null module owner also disables the action.
		if (mOwn == null || !mOwn.equals("services"))
		{
			setEnabled(false);
			return;
		}
		verifyAccess(getSmoComponent());
	}

	private boolean testAcl()
	{

		return _aclCoord.isAccessEnabled("services_tab_delete_component");

	}

}

package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.editor.RelationshipEditorView;
import com.zaldetra.sms.console.components.services.search.SearchDialog;
import com.zaldetra.sms.console.framework.support.AclCoordinator;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * This Action is responsible for adding a relationship between a provider
 * and a consumer SMO.
 *
 */
public class AddRelationshipAction extends AbstractSMORelationshipAction {
	/********************************************************
	 * Constants
	 *******************************************************/

	private static final String BUNDLE_NAME = "actions";
	private static final String ACTION_LABEL_KEY = "add_relationship_label";
	private static final String ADD_REL_GIF_FILENAME = "add_relationship.gif";
	public static final String ACTION_ADD_REL_INTERNAL_NAME = "add_topology_relationship";

	// These properties will enable I18n differently regarding the Action GUI
	// IDs.
	private static final String KEY_ACTION_SHORT_DESC = "add_relationship_action_short_desc";
	private static final String KEY_ACTION_LONG_DESC = "add_relationship_action_long_desc";
	private static String ADD_RELATIONSHIP_TITLE = "add_relationship_title";

	/********************************************************
	 * Members
	 *******************************************************/
	private static String LABEL_TXT;
	private SearchDialog _searchDialog = null;
	private SearchDialog _searchCADialog = null;

	private static ImageIcon _addRelIcon;
	private static ResourceBundle _bundle;

	// in order to grab ACL values
	protected static AclCoordinator _aclCoord = SingletonFactory
			.getAclInstance();

	static { // Class Initializer

		_bundle = _i18n.getResource(BUNDLE_NAME);
		_addRelIcon = SingletonFactory.getResourceInstance()
				.getImageResource(ADD_REL_GIF_FILENAME);
		LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
	}

	/********************************************************
	 * Constructors/Initializers/Finalizers
	 *******************************************************/

	public AddRelationshipAction() {
		super(LABEL_TXT, _addRelIcon);

		// Starts disabled. verifyAccess turns the action on once a root SMO, write access and the
		// ACL right are all present.
		setEnabled(false);

		_internalName = ACTION_ADD_REL_INTERNAL_NAME;
		putValue(Action.SHORT_DESCRIPTION,
				_bundle.getString(KEY_ACTION_SHORT_DESC));
		putValue(Action.LONG_DESCRIPTION,
				_bundle.getString(KEY_ACTION_LONG_DESC));

		// Marks this action as working from the consumer side of the relationship.
		putValue("relationship_direction", "consumer");
	}

	/********************************************************
	 * Abstract methods
	 *******************************************************/
	/**
	 * This class manages the operation to be done on the performAction method
	 * of this action.
	 */
	public void fireAction(ActionEvent event) {
		// The direct path needs both ends already known. Otherwise the user picks the missing end
		// in a search dialog, and SearchDialogListener finishes the job.
		SMOComponent smo = getProvider();
		SMOComponent smo1 = getConsumer();

		if (smo != null && smo1 != null) {
			showEditor(smo, smo1);
		} else {

			SearchDialog dialog = null;

			// Each dialog is created once per action instance and then reused. Central admin gets
			// its own search dialog class, and every other owner, including a null one, uses the
			// services dialog.
			if ((getModuleOwner() != null)
					&& (getModuleOwner().equals("centraladmin"))) {
				if (_searchCADialog == null) {
					_searchCADialog = new com.zaldetra.sms.console.components.administration.centraladmin.console.search.SearchDialog();
					_searchCADialog.setPopupEnabled(false);
				}
				dialog = _searchCADialog;
			} else {
				if (_searchDialog == null) {
					_searchDialog = new SearchDialog();
					_searchDialog.setPopupEnabled(false);
				}
				dialog = _searchDialog;
			}

			if (dialog != null) {
				// A new listener is attached on every fire. windowClosed detaches it so that a
				// single close does not run the handler more than once.
				dialog.addWindowListener(new SearchDialogListener());

				// it is likely that the user have locked a cell row by clicking
				// on it.
				// As it will not be a modal dialog, therefor we unlock cell.
				dialog.unlockCell();
				// Before set visible to TRUE, we should set FocusableWindowState
				// to TRUE.
				dialog.setFocusable(true);
				dialog.setFocusableWindowState(true);
				dialog.requestFocus();
				// The dialog is not modal, so fireAction returns at once. The result is handled
				// only when the window closes.
				dialog.setVisible(true);
			}
		}
	}

	/********************************************************
	 * Internal Mechanics
	 *******************************************************/

	/**
	 * This will set the enable status of the action to either "true" or "false"
	 * based on the manager's state. Can be called externally for a "forced"
	 * evaluation, or more likely from the framework when the action's
	 * accessibility may have changed.
	 */
	public void setEnabledStatus() {
		verifyAccess();
	}

	protected void verifyAccess() {
		SMOComponent rootsmo = getRootSmoComponent();

		// A null root SMO disables the action, whatever the owner or ACL.
		if (rootsmo == null) {
			this.setEnabled(false);
			return;
		}

		String mOwner = getModuleOwner();
		// In the services module, SMOs from a central admin cell or a passive cell never allow
		// adding relationships. Every other case needs a writable root and the relationship edit
		// right.
		if (mOwner != null && mOwner.equals("services") && rootsmo != null
				&& (rootsmo.isSMOFromCAcell() || rootsmo.isSMOcellPassive()))
			this.setEnabled(false);
		else
			this.setEnabled(rootsmo.isWritable() && testAcl());
	}

	private boolean testAcl() {
		return _aclCoord.isAccessEnabled("services_tab_edit_smo_relationships");

	}

	/**
	 * Do Operation :: Displays the relationship editor for the given provider
	 * and consumer.
	 */
	private void showEditor(SMOComponent smo, SMOComponent smo1) {
		RelationshipEditorView editor = RelationshipEditorView
				.getInstance(getModuleOwner());
		// The editor is shared per module owner. Resetting it first clears the provider, consumer
		// and state left by the previous use.
		editor.reset();

		// Set Provider and Consumer information.
		editor.setProvider(smo);
		editor.setConsumer(smo1);
		editor.setTitle(_bundle.getString(ADD_RELATIONSHIP_TITLE));

		editor.setVisible(true);

	}

	/**
	 * Turns the SMO picked in the search dialog into the missing end and opens the editor.
	 */
	private class SearchDialogListener extends WindowAdapter {
		@Override
		public void windowClosed(WindowEvent e) {
			SMO smo = null;
			// The selection is read only for the two named owners. For any other owner smo stays
			// null and nothing opens.
			if ("services".equals(getModuleOwner()))
				smo = _searchDialog.getSelectedSMO();
			else if ("centraladmin".equals(getModuleOwner()))
				smo = _searchCADialog.getSelectedSMO();
			if ((getModuleOwner() != null)
					&& (getModuleOwner().equals("centraladmin"))) {
				_searchCADialog.removeWindowListener(this);
			} else {
				_searchDialog.removeWindowListener(this);
			}

			if (smo == null) {
				return;
			}
			SMOComponent smo1 = null;
			SMOComponent smo2 = null;
			smo1 = getProvider();
			smo2 = getConsumer();

			// With no provider, the picked SMO becomes the provider and the current consumer is
			// kept. Otherwise it becomes the consumer and replaces any existing one.
			if (smo1 == null) {
				smo1 = SMOCache.getInstance().getSMOComponent(
						smo.getCellName(), smo.getId());
			} else {
				smo2 = SMOCache.getInstance().getSMOComponent(
						smo.getCellName(), smo.getId());
			}
			// The cache may not resolve the picked SMO. In that case no editor opens.
			if (smo1 != null && smo2 != null) {
				showEditor(smo1, smo2);
			} else {
				return;
			}
		}
	}

}

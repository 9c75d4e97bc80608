package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.editor.ComponentsEditorView;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Opens ComponentsEditorView for several selected components at once, passing one cell name
 * together with the whole selection.
 */
public class EditComponentsAction extends AbstractComponentsAction
{

	/**
	 * edit_comp icon file name
	 */
	private static final String EDIT_COMP_GIF_FILENAME = "editcomp.gif";
	/**
	 * Internal name of this action
	 */
	private static final String ACTION_EDIT_COMP_INTERNAL_NAME = "edit_components";
	/**
	 * Key in resource bundle for action name
	 */
	private static final String KEY_ACTION_NAME = "edit_components_action_name";
	/**
	 * Key in resource bundle for a short description
	 */
	private static final String KEY_ACTION_SHORT_DESC = "edit_components_action_short_desc";
	/**
	 * Key in resource bundle for a long description
	 */
	private static final String KEY_ACTION_LONG_DESC = "edit_components_action_long_desc";
	/**
	 * Action resource bundle
	 */
	private static final String BUNDLE_NAME = "actions";
	/**
	 * ACTION_LABEL_KEY key for a label
	 */
	private static final String ACTION_LABEL_KEY = "edit_components_label";

	/**
	 * Singleton
	 */
	private static volatile EditComponentsAction _instance = null;

	/**
	 * LABEL_TXT, the label on the menu
	 */
	private static String LABEL_TXT;

	/**
	 * resource bundle used by i18n
	 */
	private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME);

	/**
	 * Edit icon.
	 */
	private static ImageIcon _myIcon;

	/**
	 * Static initializers run in textual order, so _bundle must stay declared above this block.
	 */
	static
	{
		LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
		_myIcon = SingletonFactory.getResourceInstance().getImageResource(EDIT_COMP_GIF_FILENAME);
	}

	/**
	 * Returns the singleton of this action
	 */
	public static EditComponentsAction getInstance()
	{
		if (_instance == null)
		{
			synchronized (EditComponentsAction.class)
			{
				if (_instance == null)
				{
					_instance = new EditComponentsAction();
				}
			}
		}
		return _instance;
	}

	/**
	 * Default constructor, only used to create the singleton object
	 */
	public EditComponentsAction() {
		super(LABEL_TXT, _myIcon);

		_internalName = ACTION_EDIT_COMP_INTERNAL_NAME;

		putValue(NAME, _bundle.getString(KEY_ACTION_NAME));
		putValue(SHORT_DESCRIPTION, _bundle.getString(KEY_ACTION_SHORT_DESC));
		putValue(LONG_DESCRIPTION, _bundle.getString(KEY_ACTION_LONG_DESC));

		setEnabled(false);
	}

	/**
	 * The action to perform depending on the tree's selection
	 */
	public void fireAction(ActionEvent e)
	{
		String panelName = getModuleOwner();

		// For any owner other than services nothing happens; there is no central administration
		// fallback as in EditComponentAction.
		if (panelName.equals("services"))
		{
			ComponentsEditorView editor = ComponentsEditorView.getInstance();
			editor.setCellName(getCellName());
			editor.setSmoComponents(getSmoComponents());
			editor.setVisible(true);
		}
	}

	/**
	 * Disables the action if any selected component comes from a central
	 * administration cell or a passive cell, or is not writable.
	 * 
	 * @param selectedComponents the selected components
	 */
	protected void verifyAccess(List<SMOComponent> selectedComponents)
	{

		if (selectedComponents == null)
		{
			setEnabled(false);
			return;
		}
		// Null entries are skipped in this pass. One component from a central administration cell
		// or a passive cell disables the whole action.
		for (SMOComponent smo : getSmoComponents())
		{

			if ((smo != null) && (smo.isSMOFromCAcell() || smo.isSMOcellPassive()))
			{
				setEnabled(false);
				return;
			}
		}

		// Any non-writable component disables the action. If none fails, the enabled state set by
		// checkEnableStandard stands.
		for (SMOComponent smo : getSmoComponents())
		{

			if ((smo != null) && !smo.isWritable())
			{
				setEnabled(false);
				return;
			}

		}

	}

	/**
	 * If the action is a standard one related to a SMO component, this method
	 * will be called to perform additionnal verifications (config, ACL, etc.)
	 */
	protected void checkEnableStandard()
	{
		setEnabled(true);
		boolean tmp = testAcl();
		if (tmp == false)
		{
			setEnabled(false);
			return;
		}

		String mOwn = getModuleOwner();
		if (mOwn == null || !mOwn.equals("services"))
		{
			setEnabled(false);
			return;
		}

		// A single selection leaves this action disabled.
		if (!isMultiSelection())
		{
			setEnabled(false);
			return;
		}

		verifyAccess(getSmoComponents());
	}

	private boolean testAcl()
	{

		return _aclCoord.isAccessEnabled("services_tab_edit_component_basics");

	}

}

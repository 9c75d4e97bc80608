package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.editor.ComponentEditorView;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This class manages the action "Edit Component"
 * <p>
 * Edit properties of a component
 */

public class EditComponentAction extends AbstractSMOComponentAction
{

	/**
	 * edit_comp icon file name
	 */
	private static final String EDIT_COMP_GIF_FILENAME = "editcomp.gif";
	/**
	 * Internal name of this action
	 */
	private static final String ACTION_EDIT_COMP_INTERNAL_NAME = "edit_component";
	/**
	 * Key in resource bundle for action name
	 */
	private static final String KEY_ACTION_NAME = "edit_component_action_name";
	/**
	 * Key in resource bundle for a short description
	 */
	private static final String KEY_ACTION_SHORT_DESC = "edit_component_action_short_desc";
	/**
	 * Key in resource bundle for a long description
	 */
	private static final String KEY_ACTION_LONG_DESC = "edit_component_action_long_desc";
	/**
	 * Action resource bundle
	 */
	private static final String BUNDLE_NAME = "actions";
	/**
	 * ACTION_LABEL_KEY key for a label
	 */
	private static final String ACTION_LABEL_KEY = "edit_component_label";

	/**
	 * Singleton
	 */
	private static volatile EditComponentAction _instance = null;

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
	 * Static initializers run in textual order, so _bundle must stay declared above this block or
	 * getString would be called on null.
	 */
	static
	{
		LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
		_myIcon = SingletonFactory.getResourceInstance().getImageResource(EDIT_COMP_GIF_FILENAME);
	}

	/**
	 * Returns the singleton of this action
	 */
	public static EditComponentAction getInstance()
	{
		if (_instance == null)
		{
			synchronized (EditComponentAction.class)
			{
				if (_instance == null)
				{
					_instance = new EditComponentAction();
				}
			}
		}
		return _instance;
	}

	/**
	 * Default constructor, only used to create the singleton object
	 */
	public EditComponentAction() {
		// super needs the label and icon before any instance field exists, which is why they are
		// static and filled at class load.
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
		SMOComponent smo = getSmoComponent();

		if (smo == null)
		{
			return;
		}

		// A shallow component is swapped for its deep version from SMOCache, looked up by cell
		// name and id, before it reaches the editor.
		if (smo.isDeep() == false)
		{
			smo = SMOCache.getInstance().getDeepSMOComponent(smo.getCellName(), smo.getId());
		}
		String panelName = getModuleOwner();

		// Only the services module uses the services editor. Any other owner opens the central
		// administration editor instead.
		if (panelName.equals("services"))
		{
			ComponentEditorView editor = ComponentEditorView.getInstance();
			editor.setMode(0);
			editor.setSmoComponent(smo);

			editor.setVisible(true);
		}
		else
		{
			// Other modules use the central administration editor
			com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentEditorView editor = com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentEditorView
					.getInstance();
			editor.setMode(0);
			editor.setSmoComponent(smo);
			editor.setVisible(true);
		}
	}

	/**
	 * Enables the action only for a writable component that is neither from a
	 * central administration cell nor from a passive cell.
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

		// Unlike DeleteComponentAction, a published component can still be edited.
		if (smo.isSMOFromCAcell() || smo.isSMOcellPassive())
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
		// Enabled first so each later check only has to switch it off.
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
		verifyAccess(getSmoComponent());
	}

	private boolean testAcl()
	{

		// Same ACL key as EditComponentsAction, so one permission governs both single and multiple
		// editing.
		return _aclCoord.isAccessEnabled("services_tab_edit_component_basics");

	}

}

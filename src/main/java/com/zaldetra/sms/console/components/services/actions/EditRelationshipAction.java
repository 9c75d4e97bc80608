package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.editor.RelationshipEditorView;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Opens the relationship editor for the provider and consumer of the selected relationship.
 */
public class EditRelationshipAction extends AbstractSMORelationshipAction
{
	/**
	 * Action resource bundle
	 */
	private static final String BUNDLE_NAME = "actions";

	/**
	 * ACTION_LABEL_KEY key for a label
	 */
	private static final String ACTION_LABEL_KEY = "edit_relationship_label";

	/**
	 * Singleton
	 */
	private static EditRelationshipAction _singleton = null;

	/**
	 * LABEL_TXT, the label on the menu
	 */
	private static String LABEL_TXT;

	/**
	 * The filename of the icon
	 */
	private final static String EDIT_REL_GIF_FILENAME = "edit_relationship.gif";

	/**
	 * Icon image.
	 */
	private static ImageIcon _EditRelIcon;

	/**
	 * The bundle is needed only for the label, so it stays local to this block.
	 */
	static
	{
		ResourceBundle bundle = _i18n.getResource(BUNDLE_NAME);

		/**
		 * Icon image.
		 */
		_EditRelIcon = SingletonFactory.getResourceInstance().getImageResource(EDIT_REL_GIF_FILENAME);

		/**
		 * LABEL_TXT, the label on the menu
		 */
		LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
	}

	/**
	 * Default constructor, only used to create the singleton object
	 */
	public EditRelationshipAction() {
		super(LABEL_TXT, _EditRelIcon);

		setEnabled(false);
	}

	/**
	 * The action to perform depending on the tree's selection
	 */
	public void fireAction(ActionEvent e)
	{
		SMOComponent provider = getProvider();
		SMOComponent consumer = getConsumer();

		// Both ends are required; with either missing the editor is not opened.
		if ((provider == null) || (consumer == null))
		{
			return;
		}

		// The editor instance is obtained for the owning module.
		RelationshipEditorView editor = RelationshipEditorView.getInstance(this.getModuleOwner());
		editor.setProvider(provider);
		editor.setConsumer(consumer);
		editor.setVisible(true);
	}

	/**
	 * Enables the action only if both ends of the relationship are writable
	 * and, in the services module, the relationship is not published and
	 * neither end comes from a central administration cell or a passive cell.
	 */
	protected void verifyAccess()
	{
		SMOComponent provider = getProvider();
		SMOComponent consumer = getConsumer();
		if (provider == null || consumer == null)
		{
			setEnabled(false);
			return;
		}

		// Relationship id and cell name come from action values. If the cache has no such
		// relationship, only the writability of both ends decides.
		String rID = (String) getValue("rel_id");
		String CellName = (String) getValue("rel_cell_name");

		SMORelationship smor = SMOCache.getInstance().getSMORelationship(CellName, rID);
		String mOwn = getModuleOwner();
		// Outside the services module, published state and cell origin are ignored.
		if (mOwn != null && mOwn.equals("services") && smor != null
				&& ((smor.isSMOPublishedComponent()) || provider.isSMOFromCAcell() || provider.isSMOcellPassive() || consumer.isSMOFromCAcell() || consumer.isSMOcellPassive()))
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(provider.isWritable() && consumer.isWritable());
		}
	}
}

/*
 * Offers one shared Swing action that opens the component editor in create mode. It is enabled
 * only while the central admin cell is connected and the access check passes. The constructor
 * registers a cell status listener, so each connect or disconnect re-runs verifyAccess and
 * recomputes the enabled state. fireAction opens the editor only when no component is selected.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentEditorView;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class CreateComponentAction extends AbstractIMOComponentAction {

	private static final String CREATE_COMP_GIF_FILENAME = "createcomp.gif"; //$NON-NLS-1$
	private static final String ACTION_CREATE_COMP_INTERNAL_NAME = "create_topology_component"; //$NON-NLS-1$	

	private static final String KEY_ACTION_NAME = "create_component_action_name"; //$NON-NLS-1$
	private static final String KEY_ACTION_SHORT_DESC = "create_component_action_short_desc"; //$NON-NLS-1$
	private static final String KEY_ACTION_LONG_DESC = "create_component_action_long_desc"; //$NON-NLS-1$
	private static final String BUNDLE_NAME = "centraladmin_actions"; //$NON-NLS-1$
	private static final String ACTION_LABEL_KEY = "create_component_label"; //$NON-NLS-1$
	private static volatile CreateComponentAction _singleton = null;

	private static String LABEL_TXT = null;
	/**
	 * Declared before the static block, which runs in textual order, so the bundle is already
	 * loaded when LABEL_TXT is read there.
	 */
	private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME);
	private static ImageIcon _myIcon = null;

	static {
		// LABEL_TXT and _myIcon are set here before getInstance can run the constructor, whose
		// super call needs both.
		LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
		_myIcon = SingletonFactory.getResourceInstance().getImageResource(CREATE_COMP_GIF_FILENAME);
	}

	/**
	 * Double-checked locking on the volatile field means concurrent first callers build only one
	 * instance, so only one cell status listener is registered.
	 */
	public static CreateComponentAction getInstance() {
		if (null == _singleton) {
			synchronized (CreateComponentAction.class) {
				if (null == _singleton) {
					_singleton = new CreateComponentAction();
				}
			}
		}
		return _singleton;
	}

	private CreateComponentAction() {
		super(LABEL_TXT, _myIcon);

		_internalName = ACTION_CREATE_COMP_INTERNAL_NAME;

		putValue(Action.NAME, _bundle.getString(KEY_ACTION_NAME));
		putValue(Action.SHORT_DESCRIPTION, _bundle
				.getString(KEY_ACTION_SHORT_DESC));
		putValue(Action.LONG_DESCRIPTION, _bundle
				.getString(KEY_ACTION_LONG_DESC));

		// Keeps the enabled state in step with cell connections for the life of the singleton.
		CellCache.getInstance().addCellStatusListener(new CellStatusListener());

		// Sets the initial enabled state before any cell event arrives.
		verifyAccess(null);
	}

	public void fireAction(ActionEvent event) {

		ComponentEditorView editor = null;
		IMOComponent smo = null;

		smo = getSmoComponent();
		// The editor opens only when no component is selected, so setSmoComponent below always
		// receives null; with a component selected the action does nothing.
		if (null != smo) { return; }

		editor = ComponentEditorView.getInstance();
		// 1 opens the editor in create mode
		editor.setMode(ComponentEditorView.CREATE_MODE);
		editor.setRoles(_roles);
		editor.setSmoComponent(smo);

		editor.setVisible(true);
	}

	/**
	 * Check current state of action.
	 */
	protected void checkEnableStandard() {
		verifyAccess(null);
	}

	/**
	 * A non-null component always disables the action. Otherwise it scans the connected cells for
	 * one equal to the central admin cell; a null iterator, no cells or a null central admin cell
	 * leaves cellAvail false.
	 */
	protected void verifyAccess(IMOComponent smo) {
		if (null != smo) {
			setEnabled(false);
			return;
		}

		boolean cellAvail = false;
		Iterator it = CellCache.getInstance().getConnectedCells();
		if (null != it) {
			CellIdentifier CACell = MCCompSingletonFactory
					.getMCCompDataSiteInstance().getCentralAdminCell();

			while (it.hasNext()) {
				Object obj = it.next();
				if ((null != obj) && (obj instanceof CellIdentifier)) {
					CellIdentifier cell = (CellIdentifier) obj;
					if ((null != CACell) && (CACell.equals(cell))) {
						cellAvail = true;
						break;
					}
				}
			}
		}

		// The non-short-circuit & evaluates the access check even when cellAvail is false; the
		// action is enabled only when both are true.
		setEnabled(cellAvail
				& _aclCoord
						.isAccessEnabled("services_tab_create_component")); //$NON-NLS-1$
	}

	private class CellStatusListener implements
			com.zaldetra.sms.console.beans.common.cache.CellStatusListener {
		public void cellConnected(CellStatusEvent event) {
			checkEnableStandard();
		}

		public void cellDisconnected(CellStatusEvent event) {
			checkEnableStandard();
		}
	}
}

package com.zaldetra.sms.console.beans.RemoteActions;

import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * @Description Action that opens the remote action editor
 */
public class CreateRemoteActions extends AbstractConsoleAction {

	private static final String REMOTE_ACTIONS_GIF_FILENAME = "create_remote_actions.gif";
	private static final String REMOTE_ACTIONS_INTERNAL_NAME = "create_remote_action_ias";
	private static final String KEY_ACTION_NAME = "remoteactions_action_name";
	private static final String KEY_ACTION_SHORT_DESC =
		"remoteactions_action_short_desc";
	private static final String KEY_ACTION_LONG_DESC =
		"remoteactions_action_long_desc";

	private static final String BUNDLE_NAME = "actions";
	private static final String ACTION_LABEL_KEY = "remoteactions_action_label";
	private static String LABEL_TXT;

	/**
	 * This runs when the class loads and calls this package's SingletonFactory, so
	 * SingletonFactory.init must already have run. Otherwise the static initialization fails and
	 * the class cannot be used.
	 */
	private static ResourceBundle _bundle = SingletonFactory.getI18NCoord()
			.getResource(BUNDLE_NAME);

	private static ImageIcon _myIcon;

	// Static methods that provide a singleton to class resources.
	static {
		// _bundle is already set here because static initializers run in textual order.
		LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
		_myIcon = SingletonFactory.getResourceCoord().getImageResource(
				REMOTE_ACTIONS_GIF_FILENAME);
	}

	/**
	 * @Description: Constructor to set up properties and listeners
	 */
	public CreateRemoteActions() {
		super(LABEL_TXT, _myIcon);
		_internalName = REMOTE_ACTIONS_INTERNAL_NAME;
		putValue(Action.NAME, _bundle.getString(KEY_ACTION_NAME));
		putValue(Action.SHORT_DESCRIPTION, _bundle
				.getString(KEY_ACTION_SHORT_DESC));
		putValue(Action.LONG_DESCRIPTION, _bundle
				.getString(KEY_ACTION_LONG_DESC));
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SEMICOLON,
				KeyEvent.ALT_MASK);
		putValue(Action.ACCELERATOR_KEY, keyStroke);

		// Set up cell status listeners
		
		com.zaldetra.sms.console.components.services.cache.CellCache.getInstance().addCellStatusListener(
				new CellStatusListener());
		// Each instance adds its own cell status listener. The call below sets the initial enabled
		// state before any cell event arrives.
		verifyAccess();
	}

	/**
	 * Method for the subclass to perform the action. This method needs to
	 * return quickly and spawn off worker threads so as not to lock up the GUI.
	 */
	@Override
	public void fireAction(ActionEvent e) {
		IASActionEditor objActionEditor = new IASActionEditor();
		objActionEditor.showScreen();
	}

	/**
	 * Verify that the action should be enabled. This method should return
	 * quickly.
	 */
	protected void verifyAccess() {
		// If the user has access permission, enable the action when at
		// least one of the cells is connected.
		Boolean bPermissions = SingletonFactory.getAclCoord()
				.isAccessEnabled("create_remote_actions");
		// Unboxing throws NullPointerException if the ACL coordinator returns null.
		if (true == bPermissions.booleanValue()) {
			Iterator listOfConnectedCells = com.zaldetra.sms.console.components.services.cache.CellCache.getInstance().getConnectedCells();
			if (null != listOfConnectedCells) {
				if (listOfConnectedCells.hasNext()) {
					setEnabled(true);
				} else {
					setEnabled(false);
				}
			} else
				setEnabled(false);
			// The CellCache result above is only a first answer. A connected cell found in
			// McCellCache turns the action on. If none is found, the earlier setting stands.
			List<IMcCell> listOfCells = McCellCache.getInstance().getCells();

			for (Iterator<IMcCell> cellIterator = listOfCells.iterator(); cellIterator
					.hasNext();) {
				IMcCell iCell = cellIterator.next();
				if (iCell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED) {
					setEnabled(true);
					return;
				}
			}

		} else {
			setEnabled(false); // if no, set the action disabled
			return;
		}
	}

	/**
	 * @Description Method to check for the cell status
	 */
	@Override
	protected void checkEnableStandard() {
		verifyAccess();
	}

	/**
	 * @Description: Class that listens for Cell Status change
	 */
	private class CellStatusListener implements
			com.zaldetra.sms.console.beans.common.cache.CellStatusListener {

		/**
		 * @Description Method for the cell in Disconnected status
		 */
		@Override
		public void cellDisconnected(CellStatusEvent event) {
			checkEnableStandard();
		}

		/**
		 * @Description Method for the Connected state of the Cell Status
		 *              Listener
		 */
		@Override
		public void cellConnected(CellStatusEvent event) {
			// Both events recompute the state from scratch, because one cell disconnecting can
			// still leave another cell connected.
			checkEnableStandard();
		}
	}
}

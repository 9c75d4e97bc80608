/*
 * Builds the console's main window. init() loads localized menu titles into public static fields,
 * registers top-level menu actions with their item lists in the inherited _actions map, and sets
 * the window bounds from the framework's default bound string. Closing the window or choosing the
 * close item calls Framework.shutdown(), and each move or resize writes the current bounds to the
 * "framework_bounds" configuration parameter. The static menu fields hold null until init() has
 * run.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.AbstractI18NSite;
import com.zaldetra.sms.console.framework.implementation.ApplicationJFrame;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;
import com.quamevan.apps.util.Util;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Main console frame. It handles the common menu actions.
 */
public class ConsoleJFrame extends ApplicationJFrame {
	/**
	 * Set only by init() from the "menuitems" bundle; code reading these statics before then gets
	 * null.
	 */
	public static String FILE_MENU = null;
	public static String EDIT_MENU = null;
	public static String VIEW_MENU = null;
	public static String HELP_MENU = null;
	public static String TOOLS_MENU = null;

	private Framework _framework;

	public ConsoleJFrame(String title) {
		super(title);
	}

	public void init() {
		super.init();

		_framework = Framework.getInstance();

		AbstractI18NSite i18n = (AbstractI18NSite) _framework.getI18NSite();
		ResourceBundle menuBundle = null;
		// The "menuitems" framework bundle supplies both menu titles and item labels; getString
		// throws MissingResourceException for an absent key, which aborts init().
		menuBundle = i18n
				.getFrameworkResource("menuitems");

		// Given the i18n resource bundle, then populate the static variables.
		FILE_MENU = menuBundle.getString("file.menu");
		EDIT_MENU = menuBundle.getString("edit.menu");
		VIEW_MENU = menuBundle.getString("view.menu");
		HELP_MENU = menuBundle.getString("help.menu");
		TOOLS_MENU = menuBundle.getString("tools.menu");

		// ///////////////////////////////////////////////////////////////////
		// The defined actions
		// ////////////////////////////////////////////////////////////////
		ConsoleAction file_action = new FrameworkMenuAction(FILE_MENU,
				KeyEvent.VK_F, 1, "file.menu");
		ConsoleAction exit_action = new ExitAction(menuBundle
				.getString("close.item"),
				"close.item");

		// Each _actions entry maps a top-level menu action to the list of its items; File gets
		// only the close item.
		LinkedList file_list = new LinkedList();
		file_list.add(exit_action);
		_actions.put(file_action, file_list);

		ConsoleAction edit_action = new FrameworkMenuAction(EDIT_MENU,
				KeyEvent.VK_E, 2, "edit.menu");
		// Edit, View and Tools are registered with empty item lists, so this class adds no items
		// to them.
		LinkedList edit_list = new LinkedList();
		_actions.put(edit_action, edit_list);

		ConsoleAction view_action = new FrameworkMenuAction(VIEW_MENU,
				KeyEvent.VK_V, 3, "view.menu");
		LinkedList view_list = new LinkedList();

		_actions.put(view_action, view_list);

		ConsoleAction tools_action = new FrameworkMenuAction(TOOLS_MENU,
				KeyEvent.VK_T, 4, "tools.menu");
		LinkedList tools_list = new LinkedList();

		_actions.put(tools_action, tools_list);

		ConsoleAction help_action = new FrameworkMenuAction(HELP_MENU,
				KeyEvent.VK_H, 5, "help.menu");
		ConsoleAction about_action = new AboutAction(menuBundle
				.getString("about.item"),
				"about.item");
		ConsoleAction online_action = new OnlineAction(menuBundle
				.getString("online.help.item"),
				"online.help.item");
		LinkedList help_list = new LinkedList();

		// Online help is added before About, so it comes first in the Help item list.
		help_list.add(online_action);
		help_list.add(about_action);
		_actions.put(help_action, help_list);

		// The default bound is a comma-separated "x,y,width,height" string; for example
		// "10,20,800,600" gives an 800 by 600 window at (10,20).
		String rect_str = _framework.getDefaultBound();

		StringTokenizer strtok = new StringTokenizer(rect_str, ",");
		Rectangle r = new Rectangle();
		// Each pass consumes four tokens, so with more than four values the last group wins; a
		// token count that is not a multiple of four makes nextToken throw NoSuchElementException,
		// and a non-numeric token throws NumberFormatException.
		while (strtok.hasMoreTokens()) {
			r.x = new Integer(strtok.nextToken()).intValue();
			r.y = new Integer(strtok.nextToken()).intValue();
			r.width = new Integer(strtok.nextToken()).intValue();
			r.height = new Integer(strtok.nextToken()).intValue();
		}

		// An empty string leaves the Rectangle at (0,0) with zero width and height.
		setBounds(r);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_framework.shutdown();
			}
		});

		addComponentListener(new ComponentListener() {
			public void componentResized(ComponentEvent e) {
				// The bounds are written back in the same comma-separated x,y,width,height form
				// that init() parses.
				Rectangle r2 = ConsoleJFrame.this.getBounds();
				Integer x = new Integer(r2.x);
				Integer y = new Integer(r2.y);
				Integer width = new Integer(r2.width);
				Integer height = new Integer(r2.height);

				String rect_str2 = x.toString() + "," + y.toString() + ","
						+ width.toString() + "," + height.toString();
				_framework.getConfigurationSite().setConfParam(
						"framework_bounds", rect_str2);
			}

			public void componentMoved(ComponentEvent e) {
				Rectangle r2 = ConsoleJFrame.this.getBounds();
				Integer x = new Integer(r2.x);
				Integer y = new Integer(r2.y);
				Integer width = new Integer(r2.width);
				Integer height = new Integer(r2.height);
				String rect_str2 = x.toString() + "," + y.toString() + ","
						+ width.toString() + "," + height.toString();
				_framework.getConfigurationSite().setConfParam(
						"framework_bounds", rect_str2);
			}

			// Hidden and shown events are ignored; only geometry changes are saved.
			public void componentHidden(ComponentEvent e) {

			}

			public void componentShown(ComponentEvent e) {
			}
		});

	}

	/**
	 * Top-level menu action whose ORDER (1 for File through 5 for Help, as set in init()) supports
	 * sorting, and whose mnemonic is stored under MNEMONIC_KEY, for example VK_F for File.
	 */
	private class FrameworkMenuAction extends AbstractConsoleAction implements
			Comparable {
		public int ORDER;

		public FrameworkMenuAction(String name, int mnemonic, int order,
				String intName) {
			super(name, null);
			this._internalName = intName;
			this.ORDER = order;

			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}

		protected void checkEnableStandard() {
		}

		/**
		 * Firing a top-level menu title does nothing; only its items act.
		 */
		protected void fireAction(ActionEvent e) {
		}

		/**
		 * Subtracting the small order numbers gives a negative, zero or positive result as
		 * Comparable requires; an argument that is not a FrameworkMenuAction throws
		 * ClassCastException.
		 */
		public int compareTo(Object obj) {
			return ORDER - ((FrameworkMenuAction) obj).ORDER;
		}
	}

	private class ExitAction extends AbstractConsoleAction {
		public ExitAction(String name, String intName) {
			super(name, null);
			this._internalName = intName;
		}

		public void fireAction(ActionEvent e) {
			// Takes the same shutdown path as the window-closing listener.
			_framework.shutdown();
		}

		protected void checkEnableStandard() {
		}
	}

	private class ConfigAction extends AbstractConsoleAction implements
			ICBDataConsumer {

		public ConfigAction(String name, String intName) {
			super(name, null);
			this._internalName = intName;
			// Subscribes to login-state events and starts disabled, so configuration editing
			// becomes available only after a true login state arrives.
			_framework.getComponentBus().addConsumer(this, "produce_login_state");
			this.setEnabled(false);
		}

		public void fireAction(ActionEvent e) {
			_framework.getConfigurationSite().showConfigGui();
		}

		protected void checkEnableStandard() {
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			String dataType = cbe.getDataType();
			if (dataType != null
					&& dataType
							.equals("produce_login_state")) {
				Vector data = (Vector) ((MccsResponseData) cbe.getData())
						.getData();
				// The payload is read as in the other login-state consumer: an MccsResponseData
				// wrapping a Vector with a Boolean at index 0; true enables the action and false
				// disables it.
				boolean blEnableEditConf = ((Boolean) data.get(0))
						.booleanValue();
				if (blEnableEditConf) {
					this.setEnabled(true);
				} else {
					this.setEnabled(false);
				}

			}
		}

	}

	private class OnlineAction extends AbstractConsoleAction {

		public OnlineAction(String name, String intName) {
			super(name, null);
			this._internalName = intName;
		}

		/**
		 * Opens the help URL for the "adminconsole" topic using the running Console and its client
		 * platform.
		 */
		public void fireAction(ActionEvent e) {
			Util
					.displayHelpURL(com.quamevan.apps.console.Console
							.getConsole().getClientPlatform(),
							com.quamevan.apps.console.Console.getConsole(),
							"adminconsole");
		}

		protected void checkEnableStandard() {
		}
	}

	private class AboutAction extends AbstractConsoleAction {

		public AboutAction(String name, String intName) {
			super(name, null);
			this._internalName = intName;
		}

		public void fireAction(ActionEvent e) {
			// A new About dialog is created on each selection.
			About aboutDialog = new About();
			aboutDialog.setVisible(true);
		}

		protected void checkEnableStandard() {
		}

	}

}

/*
 * Holds the console's configuration table and the modal dialog that edits it. init must run first:
 * it fetches the component bus and builds the dialog, then restores and tracks the dialog's
 * position and size through conf params. readConfiguration and saveConfiguration use the component
 * bus when the mccs_mode system property is above 2.0, and a local properties file otherwise.
 * Panels in the pane table are reset before the dialog opens and asked to check their changes
 * before a save. Load listeners are told after each load that did not throw.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

public class ConfigurationSite extends AbstractConfigurationSite {
	private static final String CONF_FILE = "itmcfg";
	private static final String ETC_DIR = "etc";
	private static final String MCCS_MODE_KEY = "mccs_mode";
	private static final String CONFIGURE_HOME_KEY = "configure_home";
	private static final String USER_HOME_KEY = "user.home";
	/**
	 * Base directory for the fallback file at <dir>/etc/itmcfg. It comes from the configure_home
	 * system property, and the constructor sets it to File.separator when that property is absent.
	 */
	private String _defaultConfigDir = System.getProperty(CONFIGURE_HOME_KEY);

	private static final String CONFIG_DIALOG_POSITION_X_KEY = "config_dialog_position_x";
	private static final String CONFIG_DIALOG_POSITION_Y_KEY = "config_dialog_position_y";
	private static final String CONFIG_DIALOG_WIDTH_KEY = "config_dialog_width";
	private static final String CONFIG_DIALOG_HEIGHT_KEY = "config_dialog_height";

	/**
	 * Set in init; readConfiguration and saveConfiguration use it in MCCS mode, so they need init
	 * to have run first.
	 */
	private IComponentBus _componentBus;

	public ConfigurationSite() {
		if (_defaultConfigDir == null) {
			_defaultConfigDir = File.separator;
		}
	}

	/**
	 * Retrieves the component bus and sets up the configuration dialog,
	 * restoring its saved position and size.
	 */
	public void init() {
		super.init();
		_componentBus = _framework.getComponentBus();

		_configureDialog = new ConfigureJDialog(_framework.getApplicationFrame(), CONFIG_FRAME_TITLE, this);

		int xpos = _configureDialog.getX();
		int ypos = _configureDialog.getY();
		int width = _configureDialog.getWidth();
		int height = _configureDialog.getHeight();
		String confparam;

		// Each saved key that is present overrides the dialog's current value and marks the state
		// as saved, which keeps showConfigGui from resizing and centering the dialog. A
		// non-numeric saved value makes Integer.parseInt throw NumberFormatException out of init.
		confparam = getConfParam(CONFIG_DIALOG_POSITION_X_KEY);
		if (confparam != null) {
			xpos = Integer.parseInt(confparam);
			_dialogStateSaved = true;
		}
		confparam = getConfParam(CONFIG_DIALOG_POSITION_Y_KEY);
		if (confparam != null) {
			ypos = Integer.parseInt(confparam);
			_dialogStateSaved = true;
		}
		confparam = getConfParam(CONFIG_DIALOG_WIDTH_KEY);
		if (confparam != null) {
			width = Integer.parseInt(confparam);
			_dialogStateSaved = true;
		}
		confparam = getConfParam(CONFIG_DIALOG_HEIGHT_KEY);
		if (confparam != null) {
			height = Integer.parseInt(confparam);
			_dialogStateSaved = true;
		}

		_configureDialog.setLocation(xpos, ypos);
		_configureDialog.setSize(width, height);

		final IConfigurationSite cs = this;
		// Every move or resize writes the new geometry into the same four keys that init reads
		// back above.
		_configureDialog.addComponentListener(new ComponentListener() {
			public void componentResized(ComponentEvent event) {
				Component comp = event.getComponent();
				cs.setConfParam(CONFIG_DIALOG_WIDTH_KEY, String.valueOf(comp.getWidth()));
				cs.setConfParam(CONFIG_DIALOG_HEIGHT_KEY, String.valueOf(comp.getHeight()));
			}

			public void componentMoved(ComponentEvent event) {
				Component comp = event.getComponent();
				cs.setConfParam(CONFIG_DIALOG_POSITION_X_KEY, String.valueOf(comp.getX()));
				cs.setConfParam(CONFIG_DIALOG_POSITION_Y_KEY, String.valueOf(comp.getY()));
			}

			public void componentShown(ComponentEvent event) {
				// ignore
			}

			public void componentHidden(ComponentEvent event) {
				// ignore
			}
		});
	}

	/**
	 * Displays Configuration GUI.
	 */
	public void showConfigGui() {
		// Calls resetGUI on all registered panes that implement
		// IConfigurationChangeListener.
		Enumeration enumPane = _paneHashTable.keys();
		Object element;

		// The pane table's keys are checked for the listener interface, while its values are cast
		// to JPanel further down; keys that do not implement it are skipped.
		while (enumPane.hasMoreElements()) {
			element = enumPane.nextElement();
			if (element instanceof IConfigurationChangeListener) {
				((IConfigurationChangeListener) element).resetGUI();
			}
		}

		// Only when init restored no geometry is the dialog sized to its largest panel in each
		// direction. For example, panels preferring 300x200 and 250x400 give a 300x400 dialog, and
		// an empty pane table gives 0x0.
		if (_dialogStateSaved == false) {
			JPanel pnl;
			Dimension d;

			// enumerate over panels to find largest preferred size.
			int width = 0;
			int height = 0;
			enumPane = _paneHashTable.elements();
			while (enumPane.hasMoreElements()) {
				pnl = (JPanel) enumPane.nextElement();
				d = pnl.getPreferredSize();
				if (d.width > width)
					width = d.width;
				if (d.height > height)
					height = d.height;
			}
			_configureDialog.setSize(width, height);

			_framework.getApplicationFrame().getBounds();
			_configureDialog.setLocationRelativeTo(_framework.getApplicationFrame());

		}

		// The dialog is modal, so this call blocks until the dialog is hidden.
		_configureDialog.setVisible(true);
	}

	/**
	 * Calls the checkPropertyChange of the classes that implement
	 * IConfigurationChangeListener.
	 */
	public void propertyChangeListener() {
		// Scans the pane table's keys like showConfigGui does, so only keys implementing
		// IConfigurationChangeListener are asked to check their changes.
		Enumeration enumPane = _paneHashTable.keys();
		Object element;

		while (enumPane.hasMoreElements()) {
			element = enumPane.nextElement();
			if (element instanceof IConfigurationChangeListener) {
				((IConfigurationChangeListener) element).checkPropertyChange();
			}
		}
	}

	/**
	 * Saves the cfgTable, if it was changed, either through the component bus
	 * or to the configuration file "itmcfg".
	 */
	public void saveConfiguration() { // APPLY or OK button pressed on GUI
		// Without mccs_mode nothing is saved and the touched flag stays set; a value that is not a
		// number makes Float.valueOf throw NumberFormatException.
		String mccs_mode_str = System.getProperty(MCCS_MODE_KEY);
		if (mccs_mode_str == null)
			return;
		Float mccs_mode_val = Float.valueOf(mccs_mode_str);
		// A mode such as 2.5 sends the table over the component bus, while 2.0 or lower writes the
		// local file.
		if (mccs_mode_val > 2.0f) { // MCCS mode
			String cfgData = null;

			// The table is serialized under its lock, but the event is fired after the lock is
			// released. cfgData stays null when nothing changed, so no event goes out.
			synchronized (_cfgTable) {
				if (_cfgTableTouched) {
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					try {
						_cfgTable.store(outStream, null);
						_cfgTableTouched = false;
					} catch (IOException ioe) {
						System.out.println("IOException caught: " + ioe);
					}
					cfgData = outStream.toString();
				}
			}
			if (cfgData != null) {
				CBDataAvailableEvent event = new CBDataAvailableEvent(this, "SetEconsoleConfig", new MccsResponseData(cfgData, 1));
				_componentBus.fireSyncDataAvailable(event, "SetEconsoleConfig");
			}
		} else { // local configuration file
			synchronized (_cfgTable) {
				// Only a changed table is written. The touched flag is cleared only after store
				// succeeds, so a write that fails or is abandoned leaves it set for the next save.
				if (_cfgTableTouched) {
					File cfgFile = null;
					String user_home = System.getProperty(USER_HOME_KEY);

					if (user_home != null) {
						// With user.home set, the file goes to <home>/.econsole/etc/itmcfg and
						// missing directories are created; a SecurityException from mkdirs
						// abandons the save.
						File user_home_etc_dir = new File(user_home + File.separator + ".econsole" + File.separator + ETC_DIR);
						if (!user_home_etc_dir.isDirectory()) {
							try {
								user_home_etc_dir.mkdirs();
							} catch (SecurityException se) {
								System.out.println("SecurityException caught: " + se.toString());
								return;
							}
						}
						cfgFile = new File(user_home_etc_dir, File.separator + CONF_FILE);
					} else {
						// Without user.home, the default directory's etc/itmcfg is overwritten
						// instead.
						cfgFile = new File(_defaultConfigDir + File.separator + ETC_DIR + File.separator + CONF_FILE);
					}

					try {
						FileOutputStream fos = new FileOutputStream(cfgFile);
						try {
							_cfgTable.store(fos, null);
							_cfgTableTouched = false;
						} finally {
							fos.close();
						}
					} catch (FileNotFoundException fnfe) {
						System.out.println("FileNotFoundException caught: " + fnfe);
					} catch (SecurityException se) {
						System.out.println("SecurityException caught: " + se);
					} catch (IOException ioe) {
						System.out.println("IOException caught: " + ioe);
					}
				}
			}
		}
	}

	/**
	 * Loads the cfgTable, either through the component bus or from the
	 * configuration file "itmcfg".
	 */
	public void readConfiguration() {
		// Unlike saveConfiguration, this does not return without mccs_mode: an unset mode reads as
		// 2.0, the local file.
		String mccs_mode_str = System.getProperty(MCCS_MODE_KEY, "2.0");
		Float mccs_mode_val = Float.valueOf(mccs_mode_str);
		// In this branch the table is filled by ConsoleConfigDataConsumer when the bus delivers
		// GetEconsoleConfig data, not by this method.
		if (mccs_mode_val > 2.0f) { // MCCS mode
			ConsoleConfigDataConsumer consumer = new ConsoleConfigDataConsumer();
			// The consumer is registered before the request is fired so that it is in place to
			// receive the answer; it unregisters itself on the first answer.
			_componentBus.addConsumer(consumer, "GetEconsoleConfig");
			_componentBus.fireDataRequest(consumer, "GetEconsoleConfig");
		} else { // local configuration file
			File cfgFile = null;
			String user_home = System.getProperty(USER_HOME_KEY);
			if (user_home != null) {
				cfgFile = new File(user_home + File.separator + ".econsole" + File.separator + "etc" + File.separator + CONF_FILE);
			}
			// Fall back to the default configuration directory
			if (cfgFile == null || !cfgFile.exists()) {
				// The user's copy wins when it exists; otherwise the copy under the default
				// directory, such as <configure_home>/etc/itmcfg, is tried.
				cfgFile = new File(_defaultConfigDir + File.separator + ETC_DIR + File.separator + CONF_FILE);
			}

			if (cfgFile.exists()) {
				FileInputStream fis = null;
				ObjectInputStream ois = null;
				try {
					fis = new FileInputStream(cfgFile);
					synchronized (_cfgTable) {
						try {
							// Properties.load adds to the entries already in the table without
							// clearing it, and the stream is closed even when loading fails.
							_cfgTable.load(fis);
						} finally {
							fis.close();
						}
						_cfgTableTouched = false;
					}

					// Listeners are told only after a load that did not throw; an exception skips
					// them and goes to the catches below.
					synchronized (_configLoadListeners) {
						for (Iterator iter = _configLoadListeners.iterator(); iter.hasNext();) {
							((IConfigurationLoadListener) iter.next()).reloadConfig();
						}
					}
				} catch (FileNotFoundException fnfe) {
					System.out.println("FileNotFoundException caught: " + fnfe);

				} catch (SecurityException se) {
					System.out.println("SecurityException caught: " + se);
				} catch (IOException ioe) {
					System.out.println("IOException caught: " + ioe);
				}
			} else {
				System.out.println("Configuration file \"itmcfg\" not found. Default values will be used.");
			}
		}

	}

	/**
	 * Returns the pane table's values, the same panels that showConfigGui sizes the dialog from.
	 */
	public Enumeration getPanels() {
		return _paneHashTable.elements();
	}

	public void selectPanel(JPanel configPanel) {
		_configureDialog.selectPanel(configPanel);
	}

	public ConfigureJDialog getDialog() {
		return _configureDialog;
	}

	/**
	 * Receives the answer to readConfiguration's GetEconsoleConfig request; the payload is a
	 * MccsResponseData holding the configuration as properties text.
	 */
	private class ConsoleConfigDataConsumer implements ICBDataConsumer {
		public void dataAvailable(IComponentBusEvent cbe) {
			// Other data types are ignored, and the first matching answer removes this consumer,
			// so it handles no later answers.
			if (cbe.getDataType().equals("GetEconsoleConfig")) {
				_componentBus.removeConsumer(this, "GetEconsoleConfig");
				Object obj = ((MccsResponseData) cbe.getData()).getData();
				String cfgData = (String) obj;
				byte[] byteArray = cfgData.getBytes();
				ByteArrayInputStream inStream = new ByteArrayInputStream(byteArray);
				synchronized (_cfgTable) {
					try {
						// Clearing first makes the table an exact copy of the received data, with
						// no keys left from before.
						_cfgTable.clear();
						_cfgTable.load(inStream);
						_cfgTableTouched = false;
					} catch (IOException ioe) {
						System.out.println("IOException caught: " + ioe);
					}
				}

				synchronized (_configLoadListeners) {
					// Iterating over a copy lets a listener add or remove load listeners inside
					// reloadConfig without breaking this loop.
					for (Iterator iter = (new LinkedList(_configLoadListeners)).iterator(); iter.hasNext();) {
						((IConfigurationLoadListener) iter.next()).reloadConfig();
					}
				}

			}
		}
	}

}

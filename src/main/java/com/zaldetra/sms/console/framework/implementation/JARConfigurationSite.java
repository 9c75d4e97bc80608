package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.Console;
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

/**
 * Stand-alone JAR implementation of the Configuration Site.
 *
 */
public class JARConfigurationSite extends AbstractConfigurationSite {

	/**
	 * Name of the configuration file kept under an etc directory; both the read and write paths
	 * use it.
	 */
	private static final String CONF_FILE = "itmcfg";
	
	private static final String MCCS_MODE_KEY = "mccs_mode";
	private static final String CONFIGURE_HOME_KEY = "configure_home";
	private static final String USER_HOME_KEY = "user.home";
	
	/**
	 * Read once per instance; the constructor replaces an unset value with "/", so fallback paths
	 * become "/etc/itmcfg".
	 */
	private String _defaultConfigDir = System.getProperty(CONFIGURE_HOME_KEY);
	
	private static final String CONFIG_DIALOG_POSITION_X_KEY = "config_dialog_position_x";
	private static final String CONFIG_DIALOG_POSITION_Y_KEY = "config_dialog_position_y";
	private static final String CONFIG_DIALOG_WIDTH_KEY = "config_dialog_width";
	private static final String CONFIG_DIALOG_HEIGHT_KEY = "config_dialog_height";
	
	private IComponentBus _componentBus;
	
	/**
	 * Constructor
	 */
	public JARConfigurationSite() {
		
		if (_defaultConfigDir == null)
			_defaultConfigDir = "/";
		
	}

	/**
	 * Initializes the site. Obtains the component bus from the
	 * framework and creates the configure dialog, restoring its
	 * cached location and size and tracking later changes.
	 */
	public void init() {
		
		super.init();
		
		_componentBus = _framework.getComponentBus();
		_configureDialog = new ConfigureJDialog(_framework.getApplicationFrame(),CONFIG_FRAME_TITLE,this);
		
		//
		// Check to see if we have an cached location/size for the configure Dialog
		//
		int xpos = _configureDialog.getX();
		int ypos = _configureDialog.getY();
		int width = _configureDialog.getWidth();
		int height = _configureDialog.getHeight();
		// Each cached value overrides the dialog's own value separately. Finding any one of them
		// marks the state as saved, so showConfigGui will not repack. A non-numeric stored value
		// throws NumberFormatException out of init.
		String confparam = getConfParam(CONFIG_DIALOG_POSITION_X_KEY);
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
		_configureDialog.setLocation(xpos,ypos);
		_configureDialog.setSize(width,height);
		// Captured so the anonymous listener can call setConfParam on this site.
		final IConfigurationSite cs = this;
		_configureDialog.addComponentListener(new ComponentListener() {
			
			public void componentHidden(ComponentEvent event) {}
			public void componentShown(ComponentEvent event) {}
			
			// Every move or resize writes the new values back, so the next init restores the last
			// geometry.
			public void componentMoved(ComponentEvent event) {
				Component comp = event.getComponent();
				cs.setConfParam(CONFIG_DIALOG_POSITION_X_KEY,String.valueOf(comp.getX()));
				cs.setConfParam(CONFIG_DIALOG_POSITION_Y_KEY,String.valueOf(comp.getY()));
				
			}
			
			public void componentResized(ComponentEvent event) { 
				Component comp = event.getComponent();
				cs.setConfParam(CONFIG_DIALOG_WIDTH_KEY,String.valueOf(comp.getWidth()));
				cs.setConfParam(CONFIG_DIALOG_HEIGHT_KEY,String.valueOf(comp.getHeight()));
			}
			
		});
		
	}
	
	/**
	 * Shows the GUI for the configuration tool after resetting the
	 * registered configuration panels.
	 * @see com.zaldetra.sms.console.framework.IConfigurationSite
	 */
	public void showConfigGui () {
		
		// Pane keys that are change listeners are reset before the dialog is shown.
		Enumeration enumPane = _paneHashTable.keys();
		while (enumPane.hasMoreElements()) {
			Object element = enumPane.nextElement();
			if(element instanceof IConfigurationChangeListener){
				((IConfigurationChangeListener)element).resetGUI(); 
			}
		}
		// Runs only when no geometry was restored. The dialog takes the widest preferred width and
		// the tallest preferred height among the panels. For example, panels of 300x200 and
		// 250x400 give 300x400. With no panels the size is 0x0.
		if (!_dialogStateSaved) {
			//
			// Pack the dialog according to the widest/longest panel coming in...
			//
			int width = 0;
			int height = 0;
			for (enumPane = _paneHashTable.elements(); enumPane.hasMoreElements(); ) {
				// Pane values must be JPanels; any other type throws ClassCastException here.
				JPanel pnl = (JPanel)enumPane.nextElement();
				Dimension d = pnl.getPreferredSize();
				if (d.width > width)
					width = d.width;
				if (d.height > height)
					height = d.height;
			}
			_configureDialog.setSize(width,height);
			_framework.getApplicationFrame().getBounds();
			_configureDialog.setLocationRelativeTo(_framework.getApplicationFrame());
		}
		_configureDialog.setVisible(true);

	}
	
	/**
	 * Asks each pane key that is a change listener to check for property changes.
	 */
	public void propertyChangeListener() 
	{
		Enumeration enumPane = _paneHashTable.keys();
		while (enumPane.hasMoreElements()) {
			Object element = enumPane.nextElement();
			if(element instanceof IConfigurationChangeListener){
				((IConfigurationChangeListener)element).checkPropertyChange();
			}
		}	
			
	}
	
	/**
	 * Saves the configuration table if it has changed. Does nothing
	 * when the mccs_mode property is not set. Above mode 2 the table
	 * is sent over the component bus; otherwise it is written to the
	 * etc directory under the console user directory, or under the
	 * default configuration directory when user.home is not set.
	 * Errors are written to System.out.
	 * @see com.zaldetra.sms.console.framework.IConfigurationSite
	 */
	public void saveConfiguration () {
		
		String mccs_mode_str = System.getProperty(MCCS_MODE_KEY);
		
		if (mccs_mode_str == null)
			return;
		
		// With "2" or "2.0" the file branch is used; "2.5" uses the component bus. A non-numeric
		// value throws NumberFormatException.
		Float mccs_mode_val = Float.valueOf(mccs_mode_str);
		
		if (mccs_mode_val > 2.0) {
			
			// Construct the MccsResponseData object and put it on the component event bus
			
			String cfgData = null;
			// The store and the clearing of the touched flag happen under the table lock, so a
			// concurrent change cannot slip between them.
			synchronized (_cfgTable) {
				if (_cfgTableTouched) {
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					try {
						_cfgTable.store(outStream,null);
						_cfgTableTouched = false;
					} catch (IOException ioe) {
						System.out.println("IOException caught: " + ioe);
					}
					cfgData = outStream.toString();
				}	
			}
			// The synchronous send happens outside the table lock, so consumers may read the table
			// during delivery.
			if (cfgData != null) {
				CBDataAvailableEvent event = new CBDataAvailableEvent(this,"SetEconsoleConfig",new MccsResponseData(cfgData,1));
				_componentBus.fireSyncDataAvailable(event,"SetEconsoleConfig");
			}
			
		} else {
		
			synchronized (_cfgTable) {
				if (_cfgTableTouched) {
					// Use the etc directory under the console user directory when
					// user.home is set, else the default configuration directory.
					FileOutputStream fos = null;
					File cfgFile = null;
					String user_home = System.getProperty(USER_HOME_KEY);
					if (user_home != null) {
						File user_home_etc_dir = new File(
								Console.getWebConsoleUserDir() + "/" + "etc");
						// A directory that cannot be created shows up as a FileNotFoundException
						// from the open below.
						if (!user_home_etc_dir.isDirectory()) {
							try {
								user_home_etc_dir.mkdirs();
							} catch (SecurityException se) {
								System.out.println("SecurityException caught: " + se.toString());
								// Returning leaves the touched flag set, so a later save tries
								// again.
								return;
							}
						}
						// The leading "/" still resolves as a child of the etc directory.
						cfgFile = new File(user_home_etc_dir,"/" + CONF_FILE);
					} else {
						// This etc directory is not created here; it must already exist.
						cfgFile = new File(
								_defaultConfigDir + "/" + "etc" + "/" + CONF_FILE);
					}
					try {
						fos = new FileOutputStream(cfgFile);
					    _cfgTable.store(fos,null);
					    // The flag is cleared only after a successful store, so a failed write is
					    // retried on the next save.
					    _cfgTableTouched = false;
					    fos.close();
					} catch (FileNotFoundException fnfe) {
						System.out.println("FileNotFoundException caught: " + fnfe);
					} catch (SecurityException se) {
						System.out.println("SecurityException caught: " + se);
					} catch (IOException ioe) {
						System.out.println("IOException caught: " + ioe);
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException ioe) {
								System.out.println("IOException caught: " + ioe);
							}
						}
					}
					
				}
			}
			
		}
		
		
	}
	
	/**
	 * Reads in the configuration information. Above mccs mode 2 the
	 * data is requested over the component bus; otherwise the file is
	 * looked up in the console user directory, then in the default
	 * configuration directory, and loaded into the configuration table.
	 */
	public void readConfiguration () {
		
		String mccs_mode_str = System.getProperty(MCCS_MODE_KEY, "2.0");
		// Unlike saveConfiguration, an unset mccs_mode does not return here: it reads as 2.0, the
		// local file.
		Float mccs_mode_val = Float.valueOf(mccs_mode_str);
		
		if (mccs_mode_val > 2.0) {
			
			// Send a data request to the component bus to obtain the
			// configuration data for this console.
			
			ConsoleConfigDataConsumer consumer = new ConsoleConfigDataConsumer();
			// The consumer is registered before the request is fired, so a reply delivered during
			// fireDataRequest still finds it.
			_componentBus.addConsumer(consumer,"GetEconsoleConfig");
			_componentBus.fireDataRequest(consumer,"GetEconsoleConfig");
			
		} else {
		
			File cfgFile = null;
			String user_home = System.getProperty(USER_HOME_KEY);
			if (user_home != null) {
				cfgFile = new File(
						Console.getWebConsoleUserDir() + "/" + "etc" + "/" + CONF_FILE);
			}
			// The user-directory file wins. The default directory is used when user.home is unset
			// or the user file is missing.
			if ((cfgFile == null) || (!cfgFile.exists()))
				cfgFile = new File(
						_defaultConfigDir + "/" + "etc" + "/" + CONF_FILE);
			if(cfgFile.exists()){
			
				FileInputStream fis = null;
				ObjectInputStream ois = null;
				
				try {
					
					fis = new FileInputStream(cfgFile);
					synchronized (_cfgTable) {
					    // Keys missing from the file keep their current values. The bus path
					    // clears the table first.
					    try {
					        _cfgTable.load(fis);
					    } finally {
					        fis.close();
					    }
					    _cfgTableTouched = false;
					}
				    
				    //
				    // Notify any configuration load listeners that the
				    // configuration table has been loaded/changed.
				    //
				    
				    synchronized (_configLoadListeners) {
					    Iterator iter = _configLoadListeners.iterator();
					    while (iter.hasNext()) {
					    	IConfigurationLoadListener listener = (IConfigurationLoadListener)iter.next();
					    	listener.reloadConfig();
					    }
				    }
				 } catch (FileNotFoundException fnfe) {
					System.out.println("FileNotFoundException caught: " + fnfe);
				} catch (SecurityException se) {
					System.out.println("SecurityException caught: " + se);
				} catch (IOException ioe) {
					System.out.println("IOException caught: " + ioe);
				} 
			}else{
				// The table is left unchanged when no file is found.
				System.out.println("Configuration file \"itmcfg\" not found. Default values will be used.");
			}
		} 
		
	}
	
	/**
	 * Returns a list of the panels for this site.
	 * @see com.zaldetra.sms.console.framework.IConfigurationSite#getPanels()
	 */
	public Enumeration getPanels() {
		
		return _paneHashTable.elements();
		
	}

	public void selectPanel(JPanel configPanel)
    {
		_configureDialog.selectPanel(configPanel);
	}

    public ConfigureJDialog getDialog()
    {
        return _configureDialog;
    }
	
	/**
	 * One-shot consumer: it deregisters itself on the first matching event.
	 */
	private class ConsoleConfigDataConsumer implements ICBDataConsumer {
		
		public void dataAvailable(IComponentBusEvent cbe) {
			
			// Extract data from the event.
			
			if (cbe.getDataType().equals("GetEconsoleConfig")) {
				_componentBus.removeConsumer(this,"GetEconsoleConfig");
				byte[] byteArray = ((String)((MccsResponseData)cbe.getData()).getData()).getBytes();
				ByteArrayInputStream inStream = new ByteArrayInputStream(byteArray);
				synchronized (_cfgTable) {
					try {
						// Cleared so the table holds exactly the received keys.
						_cfgTable.clear();
					    _cfgTable.load(inStream);
					    _cfgTableTouched = false;
					} catch (IOException ioe) {
						System.out.println("IOException caught: " + ioe);
					}
				}
				
				//
			    // Notify any configuration load listeners that the
			    // configuration table has been loaded/changed.
			    //
			    
			    synchronized (_configLoadListeners) {
				    // Iterates over a copy, so a listener that changes the list during
				    // reloadConfig does not break the iteration.
				    Iterator iter = (new LinkedList(_configLoadListeners)).iterator();
				    while (iter.hasNext()) {
				    	IConfigurationLoadListener listener = (IConfigurationLoadListener)iter.next();
				    	listener.reloadConfig();
				    }
			    }				
			}
			
		}
		
	}
	
}

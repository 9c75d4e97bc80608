package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <p>
 * Callbacks from the configuration panes (from the configuration GUI) communicate all configuration changes through the
 * configuration site implementation. This prevents us from unnecessarily publishing configuration changes (if there are
 * none) when changes do not happen (like when the user selectsa different pane).
 * </p>
 * TODO If a configuration change happens and a datatype that originates from the configuration pane originates, who is
 * to say that both of those two will end up being used against one-another. Must keep this into consideration.
 * </p>
 * 
 */
public abstract class AbstractConfigurationSite implements IConfigurationSite
{
	///////////////////////////////////////////////////////////////////////////
	// Member Variables
	///////////////////////////////////////////////////////////////////////////

	/**
	 * <p>
	 * The default configuration frame title
	 * </p>
	 */
	protected static final String DEFAULT_CONFIG_FRAME_TITLE = "Edit Configuration";

	/**
	 * <p>
	 * The configuration frame title obtained from the internationalization resources (if defined)
	 * </p>
	 */
	protected static String CONFIG_FRAME_TITLE;

	/**
	 * <p>
	 * The frame work is referenced to the configuration site by holding on to the framework
	 * </p>
	 */
	protected Framework _framework;

	/**
	 * The field that holds on to the dialog instance
	 */
	protected ConfigureJDialog _configureDialog;

	/**
	 * This is where we store all the *.props files loaded
	 */
	protected Properties _cfgTable;

	/**
	 * Here we keep the panels added by the various (plugins) components.
	 */
	protected Hashtable _paneHashTable;

	/**
	 * Describes the status of the framework configuration table that has been tampered with since the last save. Setting
	 * this configuration parameter ensures a subsequent save attempt.
	 */
	protected boolean _cfgTableTouched;

	/**
	 * This is the autosave period in milliseconds, set on each login from the policy
	 * "config.save.freq", which is given in seconds.
	 */
	private long _saveFreq;

	/**
	 * A timer is created at each login and cancelled at logout, so it is null while logged out.
	 */
	private Timer _saveTimer;

	private TimerTask _saveTimerTask;

	protected boolean _dialogStateSaved = false;

	/**
	 * This gates setConfParam and makes dataAvailable act only on a change of login state, not on
	 * repeated events with the same value.
	 */
	private boolean _loggedIn = false;

	protected List _configLoadListeners;

	///////////////////////////////////////////////////////////////////////////
	// Member Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * <p>
	 * Constructs the AbstractConfigurationSite implementation
	 * </p>
	 */
	protected AbstractConfigurationSite()
	{
		_cfgTable = new Properties();
		_cfgTableTouched = false;
		_paneHashTable = new Hashtable();

		// The list is synchronized so listeners can be added from any thread. Iterating it still
		// needs a lock on the list, as dataAvailable does.
		_configLoadListeners = Collections.synchronizedList(new LinkedList());
	}

	/**
	 * <p>
	 * Initializes the configuration site and resolves the configuration dialog title.
	 * </p>
	 */
	public void init()
	{
		/* Load internationalization statements */
		_framework = Framework.getInstance();
		// CONFIG_FRAME_TITLE is static, so every init call overwrites it for all instances.
		ResourceBundle rb = _framework.getI18NSite().getFrameworkResource("misc"); //$NON-NLS-1$
		try
		{
			CONFIG_FRAME_TITLE = rb.getString("config.title");
		}
		catch (MissingResourceException mre)
		{
			// A missing key and an empty value both end with the default title below.
			CONFIG_FRAME_TITLE = null;
		}
		if (CONFIG_FRAME_TITLE == null || CONFIG_FRAME_TITLE.length() <= 0)
			CONFIG_FRAME_TITLE = DEFAULT_CONFIG_FRAME_TITLE;

	}

	/**
	 * Adds the panel to the configuration tabbed pane
	 * 
	 * @param jPnl
	 *          The panel implementation class that gets added to the configuration pane
	 */
	public void addMyPanel(Object requestor, JPanel jPnl)
	{
		// Add the tab
		_configureDialog.addNewTab(jPnl.getName(), jPnl);

		// Add the object into the hashtable so we can look it up and remove
		// it, if need be
		_paneHashTable.put(requestor, jPnl);

	}

	/**
	 * Remove the panel from the configuration tabbed pane
	 */
	public void removeMyPanel(Object requestor)
	{
		// The lookup key is the requestor passed to addMyPanel. A different or unknown requestor
		// finds no panel.
		JPanel jPnl = (JPanel) _paneHashTable.get(requestor);
		_configureDialog.removeTab(jPnl);
		_paneHashTable.remove(requestor);

	}

	/**
	 * <p>
	 * Set the configuration parameter supplied. Ignored while not logged in.
	 * </p>
	 * 
	 * @param confKey
	 *          The configuration key whose value gets updated
	 */
	public void setConfParam(String confKey, String confValue)
	{
		// cannot set values beforehand.
		// this would shortcut the policy set into the hashtable.
		// filtering in readConfiguration is also no option,
		// if there is no configuration file (first start),
		// the userconfig would be empty.

		if (!_loggedIn)
			return;

		// Properties is a Hashtable, and a Hashtable rejects null keys and values. Nulls are
		// dropped here instead of throwing.
		if (confKey == null || confValue == null)
			return;

		synchronized (_cfgTable)
		{
			// Only a real change sets _cfgTableTouched, so writing back an unchanged value does
			// not mark the table for saving.
			if (_cfgTable.getProperty(confKey) == null || !confValue.equals(_cfgTable.getProperty(confKey)))
			{
				_cfgTable.setProperty(confKey, confValue);
				_cfgTableTouched = true;
			}
		}
	}

	/**
	 * <p>
	 * Retrieve the configuration parameter by name (key) or the default value if no value exists
	 * </p>
	 * 
	 * @return The configuration parameter or the default value if no value exists.
	 */
	public String getConfParam(String confKey, String defaultValue)
	{

		// This locks the same monitor as setConfParam, so a read never falls between that method's
		// compare and its set.
		synchronized (_cfgTable)
		{
			// The default is returned only for an absent key and is not stored in the table.
			return _cfgTable.getProperty(confKey, defaultValue);
		}
	}

	/**
	 * <p>
	 * Retrieve the configuration parameter by name (key) or null if no value exists
	 * </p>
	 * 
	 * @return The configuration parameter or null if no value exists.
	 */
	public String getConfParam(String confKey)
	{
		synchronized (_cfgTable)
		{
			return _cfgTable.getProperty(confKey);
		}
	}

	/**
	 * <p>
	 * Creates and shows the configuration user interface.
	 * </p>
	 */
	public abstract void showConfigGui();

	/**
	 * This is the only way to get to the Enumeration object which is held by the subclass of this class.
	 * 
	 * @return an enumeration that holds the panels of configuration
	 */
	public abstract Enumeration getPanels();

	/**
	 * <p>
	 * Saves the configuration.
	 * </p>
	 */
	public abstract void saveConfiguration();

	/**
	 * Reads the configuration
	 */
	public abstract void readConfiguration();

	/**
	 * This method sets up all property change listeners on configuration graphical components.
	 */
	public abstract void propertyChangeListener();

	/**
	 * Selects the given panel in the configuration dialog.
	 * 
	 * @param jPnl
	 *          the panel which gets selected so that it represents the default selection when the dialog is being opened
	 */
	public abstract void selectPanel(JPanel jPnl);

	public abstract ConfigureJDialog getDialog();

	/**
	 * Registers a listener that is told to load its defaults on logout.
	 * 
	 * @param listener
	 *          the configuration load listener
	 */
	public void addConfigurationLoadListener(IConfigurationLoadListener listener)
	{
		// The listeners are told to loadDefaults on every logout, in the order they were added.
		_configLoadListeners.add(listener);
	}

	public void removeConfigurationLoadListener(IConfigurationLoadListener listener)
	{
		_configLoadListeners.remove(listener);
	}

	/**
	 * Only "produce_login_state" and "PreLogout" are handled, and other channels are ignored. For
	 * a login state, getData must be an MccsResponseData whose data is a Vector with a Boolean at
	 * index 0, or a cast fails.
	 */
	public void dataAvailable(IComponentBusEvent cbe)
	{
		if (cbe.getDataType().equals("produce_login_state"))
		{
			// if the login succeeds
			Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
			Boolean login_state = (Boolean) data.get(0);
			// Unboxing a null Boolean throws NullPointerException.
			if (login_state)
			{
				// Repeated true states are ignored, so the configuration is read once and only one
				// timer runs per login.
				if (!_loggedIn)
				{
					_loggedIn = true;
					// load the config files after the log is available
					readConfiguration();

					// The default is 5 * 60 * 1000 = 300000 ms, kept when the policy value is not
					// a positive number Integer.decode accepts.
					_saveFreq = 5 * 60 * 1000;
					try
					{
						// Integer.decode also accepts hex and leading-zero octal, so "600" gives
						// 600000 ms but "010" gives 8000 ms. The multiply happens on a long, so
						// large values do not overflow int.
						_saveFreq = Integer.decode(_framework.getPolicySite().getPolicy("config.save.freq"))
								.longValue() * 1000; // read in seconds
					}
					catch (NumberFormatException nfe)
					{
					}
					if (_saveFreq <= 0)
						_saveFreq = 5 * 60 * 1000;
					// default 5 minutes

					_saveTimer = new Timer(true);
					// The timer is a daemon and does not keep the JVM alive. This task runs
					// saveConfiguration on the timer thread, not on the Swing EDT.
					_saveTimerTask = new TimerTask()
					{
						public void run()
						{
							saveConfiguration();
						}
					};

					// The first save comes one period after login and then one every period.
					_saveTimer.scheduleAtFixedRate(_saveTimerTask, new Date(System.currentTimeMillis() + _saveFreq),
							_saveFreq);
				}
			}
			else
			{
				// A false state that arrives before any login does nothing, because there is no
				// timer to cancel.
				if (_loggedIn)
				{
					_loggedIn = false;
					// deleting the saves will prevent saving twice:
					// once from current timertask (if it runs now) and second from 'PreLogout"
					_saveTimerTask.cancel();
					_saveTimerTask = null;

					// The lock is required to iterate a synchronized list. It also blocks listener
					// adds and removes while loadDefaults runs.
					synchronized (_configLoadListeners)
					{
						Iterator iter = _configLoadListeners.iterator();
						while (iter.hasNext())
							((IConfigurationLoadListener) iter.next()).loadDefaults();
					}

					// Cancelling ends the timer thread. The next login creates a new Timer.
					_saveTimer.cancel();
					_saveTimer = null;
				}
			}
		}
		else if (cbe.getDataType().equals("PreLogout"))
		{
			// This save runs on the delivering thread whatever the login state, before the logout
			// event cancels the timer.
			saveConfiguration();
		}
	}

}

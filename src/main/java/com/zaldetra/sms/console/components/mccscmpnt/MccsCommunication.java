/*
 * Connects the console's component bus to a server channel. It registers as producer and consumer
 * for a fixed set of data types, queues every matching bus event, and answers them on a daemon
 * worker thread that logs in when needed and calls the channel's getData or setData. Logon and
 * host-switch callbacks from the channel keep the login, logout and change-password actions, the
 * status-bar button and the title bar in step. Records from the ixscomm logger are forwarded to
 * the debug coordinator. init must run before the other methods because it fills the bus, channel
 * and panel fields they use, and the request queue is shared between bus callers and the worker
 * under _queueLock.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.CBDataRequestEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.MccsResponseData;
import com.quamevan.apps.console.Console;

import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class MccsCommunication extends
	AbstractPluggableComponent implements IConfigurationChangeListener, ICBDataProducer, ICBDataConsumer, ILogonStateChangeListener, IMccsSwitchListener {
		
	/**
	 * Records logged under this name are forwarded by MccsDebugHandler; init attaches the handler
	 * and remove detaches it.
	 */
	private final static String IXSCOMM_LOGGER_NAME = "com.zaldetra.sms.ixscomm";

	/**
	 * Set by getInstance on first use and used as the source of the login-state and title-bar
	 * events.
	 */
	private static MccsCommunication _mccsComm = null;

	/**
	 * Guards every debugIt call below; nothing in this class changes it after construction.
	 */
	private boolean _isDebugMode = true;

	/**
	 * dataRequest and dataAvailable accept only event types held in these two lists, which init
	 * fills.
	 */
	private Vector _produceDataTypes = null;
	private Vector _consumeDataTypes = null;
	/**
	 * FIFO of bus events waiting for the worker; every read and write happens under _queueLock.
	 */
	private Vector _requestQueue = null;
    private Object _queueLock = null;

	/**
	 * The current worker; when it is null or has finished, putRequest starts a new one.
	 */
	private ProcessRequest _processRequest = null;

	private Framework _framework = null;
	private IConfigurationSite _confSite = null;
	private IComponentBus _bus = null;
	private MccsConfPanel _panel = null;
	private MccsChannel _channel = null;
	private DebugCoordinator _debugCoordinator = null;
	private Handler _debugHandler = null;
	private String _logoutToolTip;
	private String _loginToolTip;
	private ConsoleAction _login_action;
	private ConsoleAction _logout_action;
	private ConsoleAction _change_password_action;
	private ResourceBundle _statusmsg_bundle;

	/**
	 * Creates the instance on first call without any locking.
	 */
	public static MccsCommunication getInstance() {
		if (_mccsComm == null) {
			_mccsComm = new MccsCommunication();
		}
		return _mccsComm;
	}

	public MccsCommunication() {
		super();
		_requestQueue = new Vector();
		_produceDataTypes = new Vector();
		_consumeDataTypes = new Vector();
        _queueLock = new Object();
	}

	/**
	 * Order matters: the bus must be fetched before addProduceDataType runs, and
	 * MccsSingletonFactory.init must run before any factory getter.
	 */
	public void init(IPluggableComponentContainer container) {

		super.init(container);

		_framework = (Framework) container;
		_confSite = _framework.getConfigurationSite();
		_bus = _framework.getComponentBus();

		MccsSingletonFactory.init(container, this);
		
		ResourceBundle _bundle = MccsSingletonFactory.getI18NInstance().getResource("confpanel");
		_statusmsg_bundle = MccsSingletonFactory.getI18NInstance().getResource("statusmsg");
		_channel = MccsSingletonFactory.getChannelInstance();
		// Registering here lets the channel call logonStateChanged and mccsSwitched later.
		_channel.addChangeListener(this);
		_channel.addSwitchListener(this);

		_panel = new MccsConfPanel(_bundle.getString("panel.name"));
		// Each call both records the type and registers this component on the bus for it.
		addProduceDataType("setframeworktitlebar");
		addProduceDataType("produce_login_to_mccs");
		addProduceDataType("produce_color_prop");
		addProduceDataType("produce_econsole_configuration");
		addProduceDataType("produce_default_event_view");
		addProduceDataType("produce_event_view");
		addProduceDataType("produce_mcell_dir");
		addProduceDataType("produce_all_roles");
		addProduceDataType("produce_roles");
		addProduceDataType("produce_user_name");
		addProduceDataType("produce_host_added_state");
		addProduceDataType("produce_logout_cancelled");
		addProduceDataType("GetGlobalFilters");
		addProduceDataType("GetGlobalSlotOrders");
		addProduceDataType("GetGlobalViews");
		addProduceDataType("GetUserFilters");
		addProduceDataType("GetUserSlotOrders");
		addProduceDataType("GetUserViews");
		addProduceDataType("GetCellConfig");
		addProduceDataType("GetEconsoleConfig");
		addProduceDataType("GetMetaCollectors");
		addProduceDataType("PreLogout");
		addProduceDataType("GetGlobalFile");
		addProduceDataType("GetUserFile");
		addProduceDataType("GetFileTimeStamp");
		addProduceDataType("get_current_login_state");
		addProduceDataType("MapGetFile");
		addProduceDataType("MapGetFileList");
		addProduceDataType("MapGetImage");
		addProduceDataType("MapSetFile");
		addProduceDataType("MapCreateDir");
		addProduceDataType("MapDeleteDir");
		addProduceDataType("MapDeleteFile");
		addProduceDataType("GetRoleBasedUser");
		addProduceDataType("GetAccountBasedUser");
		addProduceDataType("FederatedDataInContext");
		addProduceDataType("FederatedDataInfoByName");
		addProduceDataType("FederatedDataInfoByFIID");

		addConsumeDataType("consume_event_view");
		addConsumeDataType("consume_econsole_configuration");
		addConsumeDataType("SetGlobalFilters");
		addConsumeDataType("SetGlobalSlotOrders");
		addConsumeDataType("SetGlobalViews");
		addConsumeDataType("SetUserFilters");
		addConsumeDataType("SetUserSlotOrders");
		addConsumeDataType("SetUserViews");
		addConsumeDataType("SetCellConfig");
		addConsumeDataType("SetEconsoleConfig");
		addConsumeDataType("SetMetaCollectors");
		addConsumeDataType("framework_closing");
		addConsumeDataType("SetGlobalFile");
		addConsumeDataType("SetUserFile");

		MccsActions actions = MccsActions.getInstance();
		_login_action = actions.getLoginAction();
		_logout_action = actions.getLogoutAction();
		// Logout and change password start disabled; logonStateChanged toggles them once the
		// channel reports a state.
		_logout_action.setEnabled(false);
		_change_password_action = actions.getChangePasswordAction();
		_change_password_action.setEnabled(false);
		ResourceBundle tooltip_bundle = MccsSingletonFactory.getI18NInstance().getResource("tooltip");
		_logoutToolTip = tooltip_bundle.getString("unlock.tooltip");
		_loginToolTip =  tooltip_bundle.getString("lock.tooltip");
		MccsSingletonFactory.getStatusbarInstance().addStatusButton(_login_action, "RIGHT");
		MenuCoordinator menu_coord = MccsSingletonFactory.getMenuInstance();
		ConsoleAction main_menu_action = actions.getMainMenuAction();
		menu_coord.addGlobalMenu(main_menu_action);
		String main_menu_name = (String) main_menu_action.getValue(ConsoleAction.NAME);
		menu_coord.addGlobalMenuItem(_login_action, "/"+main_menu_name);
		menu_coord.addGlobalMenuItem(_logout_action, "/"+main_menu_name);
		// The change-password item is put in the menu only when user-detail editing is allowed,
		// though logonStateChanged still sets its enabled state.
		if (Console.isUserDetailsEditAllowed())
		{
			menu_coord.addGlobalMenuItem(_change_password_action, "/"+main_menu_name);
		}
		MccsSingletonFactory.getMenuInstance().addGlobalMenubar(MenuBar.getXml());

		_debugCoordinator = MccsSingletonFactory.getDebugSiteInstance();
		Handler handler = new MccsDebugHandler(_debugCoordinator);
		_debugHandler = handler;
		Logger logger = Logger.getLogger(IXSCOMM_LOGGER_NAME);
		logger.addHandler(handler);
		// Level.ALL lets every record reach the handler, which then maps levels to debug levels.
		logger.setLevel(Level.ALL);
	}

	public void show() {
	
		super.show();
	}

	public void hide() {
	
		super.hide();
	}

	/**
	 * The channel is shut down before the bus registrations are dropped. The type lists are then
	 * cleared to null, the queue is emptied and the debug handler leaves the logger.
	 */
	public void remove() {
	
		super.remove();
		_confSite.removeMyPanel(this);
		_channel.shutDown();
		_bus.removeProducer(this);
		_bus.removeConsumer(this);
		_panel = null;
		_produceDataTypes = null;
		_consumeDataTypes = null;
		// Holding the lock keeps the clear from interleaving with the worker taking an element.
		synchronized(_queueLock) {
			_requestQueue.removeAllElements();
		}
		Logger.getLogger(IXSCOMM_LOGGER_NAME).removeHandler(_debugHandler);
		_debugHandler = null;
	}

	public void add() {
	
      	// Shows the panel that init created on the configuration site.
      	_confSite.addMyPanel(this, _panel);
    }

	public String getName() {
	
		return "ExplorerServerCommunication";
	}

	public String getID() {
	
		return "mccscommunication";
	}

	public void checkPropertyChange() {

		// Saving of edited settings is left to the panel.
		_panel.writeOutData();
	}

	public void resetGUI() {

		_panel.resetGUI();
	}

	/**
	 * Returns at once; the answer comes later as a data-available event fired by the worker. A
	 * null or unregistered type is ignored.
	 */
	public void dataRequest(IComponentBusEvent cbe) {
	
		String dataType = cbe.getDataType();
		if (dataType != null && _produceDataTypes.contains(dataType)) {
			putRequest(cbe);
		}    
    }

    public void dataAvailable(IComponentBusEvent cbe) {

		String dataType = cbe.getDataType();
		// Set and closing events share the request queue, so they are handled in the order they
		// arrive, mixed with data requests.
		if(null != dataType && _consumeDataTypes.contains(dataType)) {
			putRequest(cbe);
		}
    }

	/**
	 * Reads the state from the channel rather than from the parameter. Logged in gives the payload
	 * [true, user name], otherwise [false]. For example, user "ops" on host "srv1" gets the title
	 * "ops@srv1 - " followed by the framework title.
	 */
	public void logonStateChanged(boolean loggedin) {
		
		Vector newData = null;
		String title = null;
        if (_channel.isLoggedIn()) {
			newData = new Vector();
			newData.add(new Boolean(true));
			newData.add(_channel.getUserName());
			title = getUserName() + "@" + _channel.getCurrentHost() + " - " + Framework.getInstance().getTitle();
			_login_action.setEnabled(false);
			_logout_action.setEnabled(true);
			// The logout action receives the text from the "lock.tooltip" key.
			_logout_action.putValue(ConsoleAction.SHORT_DESCRIPTION, _loginToolTip);
			if (_channel.isExternalUser())
			{
				if (_isDebugMode)
				{
					_debugCoordinator.debugIt("MccsCommunication:: disabling change pasword for external user", 1);
				}
				_change_password_action.setEnabled(false);
			}
			else
			{
				_change_password_action.setEnabled(true);
			}
			// Swaps the status-bar button: the login button is removed by its action name and the
			// logout button is added on the right.
			MccsSingletonFactory.getStatusbarInstance().removeStatusButton((String)_login_action.getValue(ConsoleAction.NAME));
			MccsSingletonFactory.getStatusbarInstance().addStatusButton(_logout_action, "RIGHT");
			if (_isDebugMode)
			{
				_debugCoordinator.debugIt("user "+_channel.getUserName() + " is logged in", 1);
			}
		}
		else {
			newData = new Vector();
			newData.add(new Boolean(false));
			title = Framework.getInstance().getTitle();
			_login_action.setEnabled(true);
			_logout_action.setEnabled(false);
			_change_password_action.setEnabled(false);
			MccsSingletonFactory.getStatusbarInstance().removeStatusButton((String)_logout_action.getValue(ConsoleAction.NAME));
			MccsSingletonFactory.getStatusbarInstance().addStatusButton(_login_action, "RIGHT");
			if (_isDebugMode)
			{
				_debugCoordinator.debugIt("user logged out", 1);
			}
		}
		// Both events use the shared instance as their source and carry code 1; the title event
		// follows the login-state event.
		CBDataAvailableEvent cae = new CBDataAvailableEvent(_mccsComm, "produce_login_state", new MccsResponseData(newData, 1));
		_bus.fireDataAvailable(cae, "produce_login_state");
        cae = new CBDataAvailableEvent(_mccsComm, "setframeworktitlebar", new MccsResponseData(title, 1));
		_bus.fireDataAvailable(cae, "setframeworktitlebar");
    }
	
	/**
	 * Gives the login action the "unlock.tooltip" text and rebuilds the title from the channel's
	 * current host and user name.
	 */
	public void mccsSwitched(String hostName)
	{
		_login_action.putValue(ConsoleAction.SHORT_DESCRIPTION, _logoutToolTip);
		String title = _channel.getUserName() + "@" + _channel.getCurrentHost() + " - " + Framework.getInstance().getTitle();
		CBDataAvailableEvent cae = new CBDataAvailableEvent(_mccsComm, "setframeworktitlebar", new MccsResponseData(title, 1));
		_bus.fireDataAvailable(cae, "setframeworktitlebar");
	}

	public boolean isLoggedIn() {
		
		return _channel.isLoggedIn();
	}

	public String getUserName() {
		
		return _channel.getUserName();
	}

    /**
     * _bus must already be set, so this works only after init has fetched it.
     */
    private void addProduceDataType(String dataType) {

		_produceDataTypes.addElement(dataType);
        _bus.addProducer(this, dataType);
    }

    private void addConsumeDataType(String dataType) {

		_consumeDataTypes.addElement(dataType);
        _bus.addConsumer(this, dataType);
    }

	/**
	 * The liveness check and the worker's final emptiness check both run under _queueLock, so a
	 * request is never left queued with no worker. Either the worker sees it and loops again, or
	 * it has already cleared _processRequest and a new daemon worker starts here.
	 */
	private void putRequest(IComponentBusEvent request) {

	    synchronized(_queueLock) {
			_requestQueue.addElement(request);
			if (_processRequest == null || !_processRequest.isAlive()) {
				_processRequest = new ProcessRequest();
				_processRequest.setDaemon(true);
				_processRequest.start();
			}
		}
	}

	/**
	 * Callers must make sure the queue is not empty, since firstElement throws on an empty Vector.
	 * The worker calls this while already holding the same reentrant lock.
	 */
	private IComponentBusEvent getRequest() {

        IComponentBusEvent request;
        synchronized(_queueLock) {
	        request = (IComponentBusEvent)_requestQueue.firstElement();
		    _requestQueue.removeElementAt(0);
		}
		return request;
	}

	// Background worker that drains the request queue and answers each request on the bus
	private class ProcessRequest extends Thread {
		
		/**
		 * Each pass takes one request from the queue and handles it in a fixed order: local
		 * queries, then close, then the implicit login, then the channel read or write. When the
		 * queue is drained, the channel's exit is called and the thread ends unless requests
		 * arrived meanwhile; the next putRequest starts a fresh worker.
		 */
		public void run() {

          // The outer loop restarts the drain when requests arrive between the drain ending and
          // the final check.
          while (true) {
            while (true) {

				IComponentBusEvent theRequest;
				synchronized(_queueLock) {
					// The break leaves only the inner loop, leading to the exit call and the final
					// check.
					if (_requestQueue.isEmpty()) {
						break;
					}
					theRequest = getRequest();
				}
				Object requestSource = theRequest.getSource();
				String dataType = theRequest.getDataType();
				CBDataAvailableEvent cae = null;
				Object data = null;

        		if (_isDebugMode)
				{
					_debugCoordinator.debugIt("get data request for "+dataType, 1);
				}

				// These three request types are answered without logging in first.
				if (theRequest instanceof CBDataRequestEvent) {
					if (dataType.equalsIgnoreCase("produce_login_to_mccs")) {
						// Starts a login and fires no reply from here.
						_channel.login();
						continue;
					}
					else if (dataType.equalsIgnoreCase("get_current_login_state")){
						Vector newData = new Vector();
						if (_channel.isLoggedIn()) {
							newData.add(new Boolean(true));
							newData.add(_channel.getUserName());
						}
						else {
							newData.add(new Boolean(false));
						}
						cae = new CBDataAvailableEvent(requestSource, dataType, new MccsResponseData(newData, 1));
						_bus.fireDataAvailable(cae, dataType);
						continue;
					}
					else if (dataType.equalsIgnoreCase("produce_host_added_state")) {
						// The reply payload is the string "true" or "false", not a Boolean.
						if ( _panel.isHostAdded() ) {
							data = new String("true");
						}
						else {
							data = new String("false");
						}
						cae = new CBDataAvailableEvent(requestSource, dataType, new MccsResponseData(data, 1));
						_bus.fireDataAvailable(cae, dataType);
						continue;
					}
				}
				// A closing event logs out only if a session exists and never triggers a login.
				if (dataType.equalsIgnoreCase("framework_closing")) {
					if (_channel.isLoggedIn()) {
						_channel.logout();
					}
					continue;
				}
				// Every other request first tries an implicit login.
				if (!_channel.isLoggedIn()) {
					_channel.login();
				}
				if (!_channel.isLoggedIn()) {
					// The incoming data is cast to MccsResponseData. When its code is 2, only a
					// status-bar message is shown and no bus reply is sent.
					MccsResponseData responseData = (MccsResponseData) theRequest.getData();
					if(responseData.getErrorCode() == 2 ) {
						if (theRequest instanceof CBDataRequestEvent) {
							MccsSingletonFactory.getStatusbarInstance().showStatus(_statusmsg_bundle.getString("login.before.retrieve"));
						}
						else {
							MccsSingletonFactory.getStatusbarInstance().showStatus(_statusmsg_bundle.getString("login.before.set"));
						}
					}
					else {
						if (theRequest instanceof CBDataRequestEvent) {
							// For example, an unanswered GetUserViews request gets the text "You
							// need to log in first before you can retrieve data for GetUserViews",
							// sent with code 2.
							data = "You need to log in first before you can retrieve data for "+ dataType;
						}
						else {
							data = "You need to log in first before you can set data for "+ dataType;
						}
						if (_isDebugMode) {
							_debugCoordinator.debugIt((String)data, 3);
						}
						cae = new CBDataAvailableEvent(requestSource, dataType, new MccsResponseData(data, 2));
						_bus.fireDataAvailable(cae, dataType);
					}
					continue;
				}
				if (theRequest instanceof CBDataRequestEvent) {
					try {
						// The request's own data is passed to the channel as the query argument,
						// and the result is returned with code 1.
						data = _channel.getData(dataType, theRequest.getData());
						cae = new CBDataAvailableEvent(requestSource, dataType,  new MccsResponseData(data, 1));
						_bus.fireDataAvailable(cae, dataType);
					}
					catch (MccsException me) {
						if (_isDebugMode) {
							_debugCoordinator.debugItException("MccsCommunication: error for "+ dataType, me, 3);
						}
						cae = null;
						// Failures on Map types carry a null payload plus the exception; other
						// types carry the formatted message text as well.
						if (dataType.startsWith("Map")) {
							MccsResponseData response = new MccsResponseData(null, 2, me);
							cae = new CBDataAvailableEvent(requestSource, dataType,  response);
						}
						else {
							cae = new CBDataAvailableEvent(requestSource, dataType,  new MccsResponseData(MccsChannel.formatMccsException(me), 2, me));
						}
						_bus.fireDataAvailable(cae, dataType);
					}
				}
				else if (theRequest instanceof CBDataAvailableEvent) {
					// Only code-1 set events are written; events with any other code are dropped
					// without a reply.
					MccsResponseData responseData = (MccsResponseData) theRequest.getData();
					if(responseData.getErrorCode() == 1) {
						try {
							_channel.setData(dataType, responseData.getData());
							// Only Map types get an empty code-1 acknowledgement after a
							// successful write; other set types get no reply on success.
							if (dataType.startsWith("Map")) {
								CBDataAvailableEvent cae2 = new CBDataAvailableEvent(requestSource, dataType, new MccsResponseData(null, 1));
								_bus.fireDataAvailable(cae2, dataType);
							}
						}
						catch (MccsException me) {
							data = "MccsCommunication: error for "+ dataType + " - " + MccsChannel.formatMccsException(me);
							if (_isDebugMode) {
								_debugCoordinator.debugItException((String)data, me, 3);
							}
							cae = null;
							if (dataType.startsWith("Map")) {
								cae = new CBDataAvailableEvent(requestSource, dataType,  new MccsResponseData(null, 2, me));
							}
							else {
								// Unlike the read path, a non-Map write failure sends the
								// formatted text without the exception object.
								cae = new CBDataAvailableEvent(requestSource, dataType,  new MccsResponseData(MccsChannel.formatMccsException(me), 2));
							}
							_bus.fireDataAvailable(cae, dataType);
						}
					}
				}
			}
			// Called every time the queue drains, before the decision whether to end the thread.
			_channel.exit();
			synchronized(_queueLock) {
				if (_requestQueue.isEmpty()) {
					_processRequest = null;
					return;
				}
			}
          }
		}
	}

	/**
	 * Sends java.util.logging records to the debug coordinator. close and flush do nothing because
	 * nothing is buffered.
	 */
	private class MccsDebugHandler extends Handler {

		private DebugCoordinator _coord;

		public MccsDebugHandler(DebugCoordinator coord) {

			_coord = coord;
		}

		public void close() throws SecurityException { }

		public void flush() { }

		public void publish(LogRecord record) {

			int debugLevel;
			// SEVERE maps to 3 and WARNING to 2; any other level, such as INFO or FINE, maps to 1.
			if (record.getLevel().equals(Level.SEVERE)) {
				debugLevel = 3;
			}
			else if (record.getLevel().equals(Level.WARNING)) {
				debugLevel = 2;
			}
			else {
				debugLevel = 1;
			}
			// getMessage gives the record's raw message, with no parameter substitution.
			_coord.debugIt(record.getMessage(), debugLevel);
		}
	}    
}

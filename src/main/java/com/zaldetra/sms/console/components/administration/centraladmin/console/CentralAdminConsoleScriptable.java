/*
 * Offers one scripted entry point, openServiceView, which opens a cause or impact view for a
 * component named by cell and id. A component missing from the cache is resolved by
 * getSMOComponent through the component bus: it waits for login and user data, asks for the cell's
 * status, requests a connection if needed, and waits for the cell to be registered. The bus
 * consumers created in the constructor report back through one shared queue that getSMOComponent
 * blocks on, and ident marks the cell being resolved. openServiceView also blocks until
 * setServiceViews has supplied the views.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.framework.ConsoleScriptable;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.ObjectQueue;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class CentralAdminConsoleScriptable implements ConsoleScriptable {
	private final static String MACRO_CONNECT_TIMEOUT = "macro_connect_timeout";
	private final static String MACRO_LOGIN_TIMEOUT = "macro_login_timeout";

	private final static String DEFAULT_CONNECT_TIMEOUT = "15";
	private final static String DEFAULT_LOGIN_TIMEOUT = "30";

	private DebugCoordinator _debugCoord;
	private ComponentBusCoordinator _busCoord;
	private InfrastructureTopologyViews _serviceViews;
	/**
	 * Monitor guarding _serviceViews; setServiceViews notifies on it to wake openServiceView.
	 */
	private Object _syncServiceViews;
	/**
	 * Volatile because getSMOComponent polls it in a sleep loop while handleUserStateChange
	 * updates it.
	 */
	private volatile boolean _loggedIn;
	/**
	 * Set by the GetCellIdentifiers consumer, true when its data is non-null, and cleared on
	 * logout; while it is false, getSMOComponent first waits for one queue item.
	 */
	private boolean userDataAvailable;
	private ICBDataConsumer _currentLoginStateConsumer;
	private ICBDataConsumer _changedLoginStateConsumer;
	/**
	 * Hand-off between the bus consumers and getSMOComponent; it carries Booleans (login state or
	 * cell status) and CellIdentifiers (registered cells).
	 */
	private ObjectQueue queue;
	private ICBDataConsumer cellConsumer;
	private ICBDataConsumer versionConsumer;
	/**
	 * The cell getSMOComponent is currently resolving, or null between calls; the consumers
	 * compare incoming events against it.
	 */
	private CellIdentifier ident = null;
	/**
	 * In milliseconds; the constructor replaces it with the macro_connect_timeout property, given
	 * in seconds, times 1000.
	 */
	private long connectTimeout = 15000;
	/**
	 * The number of 100 ms sleeps spent waiting for login: the property value times 10, so the
	 * default 30 gives 300 sleeps, about 30 seconds.
	 */
	private int loginTimeout = 300;
	/**
	 * Cells reported as registered and not yet unregistered, with no duplicates.
	 */
	private Vector cells;

	private final String BUNDLE_NAME = "centraladmin_view";
	private final String SMO_MCUDID = "smo_mc_udid";
	
	private static final ThreadGroup _appThreadGroup;
	
	static {
		// Captured from the thread that loads this class; myInvokeLater and the connect request
		// start their helper threads in this group.
		_appThreadGroup = Thread.currentThread().getThreadGroup();
	}

	public CentralAdminConsoleScriptable() {
		_serviceViews = null;
		_syncServiceViews = new Object();
		try {
			// For example, a property of 20 gives 20000 ms. If a value is not numeric, the catch
			// keeps the field's initial value, which equals the default: 15000 ms here and 300
			// sleeps below.
			connectTimeout = 1000 * Long.parseLong(System.getProperty(
					MACRO_CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT));
		} catch (NumberFormatException nfe) {
		}
		try {
			loginTimeout = 10 * Integer.parseInt(System.getProperty(
					MACRO_LOGIN_TIMEOUT, DEFAULT_LOGIN_TIMEOUT));
		} catch (NumberFormatException nfe) {
		}
		queue = new ObjectQueue();
		cells = new Vector();
		_debugCoord = SingletonFactory.getDebugInstance();
		_busCoord = SingletonFactory.getBusInstance();

		_loggedIn = false;

		// Handles only the reply to its own request, where the event source must be this consumer;
		// it then unregisters itself and clears the field, so it handles a single reply.
		_currentLoginStateConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				if (cbe.getSource() == this) {
					_busCoord.removeConsumer(this, "get_current_login_state");
					_currentLoginStateConsumer = null;
					// The reply is an MccsResponseData whose inner Vector holds the login state as
					// a Boolean at index 0.
					Vector data = (Vector) ((MccsResponseData) cbe.getData())
							.getData();
					boolean state = ((Boolean) data.get(0)).booleanValue();
					handleUserStateChange(state);
				}
			}
		};

		// Before applying a pushed state change, it unregisters the one-shot current-state
		// consumer if that consumer has not yet removed itself.
		_changedLoginStateConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				if (_currentLoginStateConsumer != null)
					_busCoord.removeConsumer(_currentLoginStateConsumer,
							"get_current_login_state");
				Vector data = (Vector) ((MccsResponseData) cbe.getData())
						.getData();
				boolean state = ((Boolean) data.get(0)).booleanValue();
				handleUserStateChange(state);
			}
		};

		// Both consumers are registered before the request fires, so the reply to
		// get_current_login_state has a listener.
		_busCoord.addConsumer(_changedLoginStateConsumer,
				"produce_login_state");
		_busCoord.addConsumer(_currentLoginStateConsumer,
				"get_current_login_state");
		_busCoord.fireDataRequest(_currentLoginStateConsumer,
				"get_current_login_state");

		SingletonFactory.getBusInstance().addConsumer(
				new ICBDataConsumer() {
					public void dataAvailable(IComponentBusEvent evt) {
						// If a cell is being resolved, its identifier is queued, releasing
						// getSMOComponent from its wait for user data.
						if (evt.getDataType().equals("GetCellIdentifiers")) {
							Object data = evt.getData();
							if (data == null) {
								userDataAvailable = false;
							} else {
								userDataAvailable = true;
							}
							if (ident != null) {
								try {
									queue.add(ident);
								} catch (Exception exc) {
								}
							}
						}
					}
				}, "GetCellIdentifiers");

		cellConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				// Serves two requests: after Connect, a "connected" notice from the pending cell
				// queues true; after CurrentCellStatus, the reply addressed to this consumer
				// queues its Boolean. Either way it unregisters itself, and getSMOComponent
				// registers it again for its next request.
				if (cbe.getDataType().equals("ChangedCellStatus")) {
					if ((cbe.getSource() == ident) && cbe.getData()
							.equals("connected")) {
						try {
							queue
									.add(new Boolean(true));
						} catch (Exception exc) {
						}
						SingletonFactory.getBusInstance().removeConsumer(this);
					}
				} else if (cbe.getDataType().equals("CurrentCellStatus")) {
					if (cbe.getSource() == this) {
						CellResponseData data = (CellResponseData) cbe
								.getData();
						try {
							queue.add(data.getI18NResponseBool());
						} catch (Exception exc) {
						}
						SingletonFactory.getBusInstance().removeConsumer(this);
					}
				}
			}
		};

		ICBDataConsumer cellRegister = new ICBDataConsumer() {
			// Keeps cells in step with the cell cache; a registration of the pending cell is also
			// queued, and getSMOComponent treats that as the cell being ready.
			public synchronized void dataAvailable(IComponentBusEvent cbe) {
				CellIdentifier cell = (CellIdentifier) cbe.getData();
				if (cbe.getDataType().equals("cell_registered_in_cellcache")) {
					if (cell.equals(ident)) {
						try {
							queue.add(cell);
						} catch (Exception e) {
						}
					}
					if (!cells.contains(cell)) {
						cells.add(cell);
					}
				} else if (cbe.getDataType().equals(
						"cell_unregistered_from_cellcache")) {
					cells.remove(cell);
				}
			}
		};
		SingletonFactory.getBusInstance().addConsumer(cellRegister,
				"cell_registered_in_cellcache");
		SingletonFactory.getBusInstance().addConsumer(cellRegister,
				"cell_unregistered_from_cellcache");
	}

	/**
	 * notify all threads in queue of change in user logged in state
	 * 
	 * @param loggedIn -
	 *            whether or not the user is logged in
	 */
	public void handleUserStateChange(boolean loggedIn) {
		// Only a transition to logged-out clears userDataAvailable, so after a fresh login
		// getSMOComponent waits for GetCellIdentifiers again.
		if (loggedIn) {
			if (!_loggedIn) {
				_loggedIn = true;
			}
		} else if (_loggedIn) {
			_loggedIn = false;
			userDataAvailable = false;
		}
		// Queued on every call, even when the state did not change, which wakes anything blocked
		// on the queue.
		try {
			queue.add(new Boolean(loggedIn));
		} catch (Exception e) {
		}
	}

	/**
	 * this method allows ServiceViews to be set for later reference by
	 * openServiceView
	 * 
	 * @param serviceViews -
	 *            the ServiceViews instance in use
	 */
	public void setServiceViews(InfrastructureTopologyViews serviceViews) {
		synchronized (_syncServiceViews) {
			_serviceViews = serviceViews;
			_syncServiceViews.notifyAll();
		}
	}

	/**
	 * Prepares the cell, then reads the component from IMOCache; returns null if login, status or
	 * connection fails. It sleeps, and it can block on the queue with no time limit.
	 */
	protected IMOComponent getSMOComponent(final String cell, final String id) {
		try {
			// Drops any items left on the queue first, without waiting for one.
			queue.removeAll();
		} catch (Exception e) {
		}
		if (!_loggedIn) {
			// Polls every 100 ms, at most loginTimeout times; with the default of 300 that is
			// about 30 s before giving up with null.
			int i = 0;
			for (; i < loginTimeout && !_loggedIn; i++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) { /* Ignore */
				}
			}
			if (!_loggedIn) {
				return null;
			}
		}
		// Cleared again so that login Booleans queued during the wait are not read as the cell
		// status below.
		try {
			queue.removeAll();
		} catch (Exception e) {
		}
		ident = new CellIdentifier(cell);
		// Without user data, waits with no time limit for one item (the identifier from the
		// GetCellIdentifiers consumer, or a login change) and discards it.
		if (!userDataAvailable) {
			try {
				queue.remove();
			} catch (Exception e) {
			}
		}
		// Registered before firing, so the reply reaches cellConsumer, which queues a Boolean and
		// unregisters itself.
		SingletonFactory.getBusInstance().addConsumer(cellConsumer,
				"CurrentCellStatus");
		SingletonFactory.getBusInstance().fireDataRequest(cellConsumer,
				"CurrentCellStatus", ident);
		Object data = null;
		try {
			data = queue.remove();
		} catch (Exception e) {
		}
		// Anything but a Boolean, including null after an exception, aborts. False means the cell
		// is not connected, so a connection is requested.
		if (!(data instanceof Boolean)) {
			ident = null;
			return null;
		} else if (!((Boolean) data).booleanValue()) {
			// The Connect request is fired on the Swing thread from a helper thread in
			// _appThreadGroup, while this thread waits on the queue.
			new Thread(_appThreadGroup, new Runnable() {
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							SingletonFactory.getBusInstance().addConsumer(
									cellConsumer, "ChangedCellStatus");
							SingletonFactory.getBusInstance().fireDataRequest(
									cellConsumer, "Connect", ident);
						}
					});
				}
			}).start();
			try {
				// Timed wait: null after connectTimeout ms means no connected notice arrived, so
				// the status is asked again and anything but true aborts.
				data = queue.remove(connectTimeout);
				if (data == null) {
					SingletonFactory.getBusInstance().removeConsumer(
							cellConsumer);
					SingletonFactory.getBusInstance().addConsumer(cellConsumer,
							"CurrentCellStatus");
					SingletonFactory.getBusInstance().fireDataRequest(
							cellConsumer, "CurrentCellStatus", ident);
					try {
						data = queue.remove();
					} catch (Exception e) {
					}
					if (!(data instanceof Boolean)) {
						ident = null;
						return null;
					} else if (!((Boolean) data).booleanValue()) {
						ident = null;
						return null;
					}
				}
			} catch (Exception e) {
				SingletonFactory.getBusInstance().removeConsumer(cellConsumer);
				ident = null;
				return null;
			}

			// Either the connected Boolean or the registration CellIdentifier can arrive first;
			// the identifier means the cell is ready at once.
			if (data instanceof CellIdentifier) {
				// the cell has been registered, so the smo cache is being filled
				SingletonFactory.getBusInstance().removeConsumer(cellConsumer);
				ident = null;
				return IMOCache.getInstance().getSMOComponentByMcUdid(cell, id);
			}

			else if (!((Boolean) data).booleanValue()) {
				ident = null;
				return null;
			}
		}

		// If the cell is already registered, the cache is read directly. Otherwise the method
		// waits with no time limit for the next queue item of any kind, normally the registration,
		// and then reads the cache.
		if (cells.contains(ident)) {
			ident = null;
			return IMOCache.getInstance().getSMOComponentByMcUdid(cell, id);
		} else {
			try {
				queue.remove();
				ident = null;
				return IMOCache.getInstance().getSMOComponentByMcUdid(cell, id);
			} catch (InterruptedException ie) {
				ident = null;
				return null;
			}
		}
	}

	/**
	 * Scripts are offered only openServiceView.
	 */
	public String[] getMethodNames() {
		String[] names = { "openServiceView" };
		return names;
	}

	// Utility class which runs code in the swing thread
	class rmiContext2JWS implements Runnable {
		IMOComponent _smo;
		int _mode;

		public rmiContext2JWS(IMOComponent smo, int mode) {
			this._smo = smo;
			this._mode = mode;
		}

		/**
		 * Runs on the Swing thread through myInvokeLater; _serviceViews is set by then because
		 * openServiceView waited for it.
		 */
		public void run() {
			_serviceViews.openServiceView(_smo, _mode);
		}
	}
	
	/**
	 * Posts code to the Swing event queue from a new thread in _appThreadGroup rather than from
	 * the calling thread, and returns at once.
	 */
	public static void myInvokeLater(final Runnable code) {
		new Thread(_appThreadGroup, new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(code);
			}
		}).start();
	}

	/**
	 * this method opens the smo component instance specified by its MCUDID -
	 * impact or cause view
	 * 
	 * @param mcudid -
	 *            the MCUDID of the smo component
	 * @param mode -
	 *            impact or cause
	 */
	public void openServiceView(String cellName, String mcUdid, String mode) {
		// Blocks until setServiceViews supplies non-null views; the loop rechecks after every
		// wake-up, and interrupts are ignored.
		synchronized (_syncServiceViews) {
			while (_serviceViews == null)
				try {
					_syncServiceViews.wait();
				} catch (InterruptedException ie) {
				}
		}

		// Mode 0 is cause and 1 is impact, matched without regard to case, and mode must not be
		// null; any other value shows a status message and opens nothing.
		int m = 0;
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(
				BUNDLE_NAME);

		// ensure mode is either impact or cause
		if (mode.equalsIgnoreCase("cause"))
			m = 0;
		else if (mode.equalsIgnoreCase("impact"))
			m = 1;
		else {
			SingletonFactory.getStatusbarInstance().showStatus(
					MsgUtil.formatMessage("BMC-BIX010203I"));
			return;
		}
		IMOComponent smo = null;
		// The cache is tried first; only a miss goes through the blocking getSMOComponent.
		if ((mcUdid != null) && (cellName != null)) {
			smo = IMOCache.getInstance().getSMOComponentByMcUdid(cellName,
					mcUdid);
			if (smo == null) {
				smo = getSMOComponent(cellName, mcUdid);
			}
			if (smo != null) {
				// The view opens later on the Swing thread; this method returns without waiting.
				myInvokeLater(new rmiContext2JWS(smo, m));
			} else {
				try {
					// Leaves an item that the next getSMOComponent call drops at its start.
					queue.add(new Boolean(_loggedIn));
				} catch (Exception exc) {
				}
				// display error message
				String[] args = { mcUdid, cellName };

				SingletonFactory.getStatusbarInstance().showStatus(
						MsgUtil.formatMessage("BMC-BIX010205E", args));
			}
		} else {
			// A null cell name or id gets its own status message.
			SingletonFactory.getStatusbarInstance().showStatus(
					MsgUtil.formatMessage("BMC-BIX010204E"));
		}
	}
}

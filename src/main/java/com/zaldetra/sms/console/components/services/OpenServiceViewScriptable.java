/*
 * Serves the scripted call openServiceView, which finds a component by cell name and id, first in
 * SMOCache and otherwise by waiting for login, checking the cell's status, asking the bus to
 * connect and waiting for the cell to register, then opens it on the Swing event thread. Bus
 * callbacks and the calling thread meet through one ObjectQueue: callbacks add Booleans for login
 * or connection state and CellIdentifiers for cell arrival, while getSMOComponent blocks removing
 * them. The field ident names the awaited cell for the callbacks, and cells lists cells registered
 * in the cell cache. openServiceView waits until setServiceViews supplies a ServiceViews.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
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

import java.util.Vector;

import javax.swing.SwingUtilities;

public class OpenServiceViewScriptable implements ConsoleScriptable {
	private DebugCoordinator _debugCoord;
	private ComponentBusCoordinator _busCoord;
	private ServiceViews _serviceViews;
	private Object _syncServiceViews;
	private volatile boolean _loggedIn;
	private boolean userDataAvailable;
	private ICBDataConsumer _currentLoginStateConsumer;
	private ICBDataConsumer _changedLoginStateConsumer;
	private ObjectQueue queue;
	private ICBDataConsumer cellConsumer;
	private ICBDataConsumer versionConsumer;
	private CellIdentifier ident = null; 
	private long connectTimeout = 15000;
	private int loginTimeout = 300;
	private Vector cells;
	private final String BUNDLE_NAME = "view";
   private static final String MACRO_CONNECT_TIMEOUT = "macro_connect_timeout";
   private static final String MACRO_LOGIN_TIMEOUT = "macro_login_timeout";
   private static final String DEFAULT_CONNECT_TIMEOUT = "15";
   private static final String DEFAULT_LOGIN_TIMEOUT = "30";
	private static final ThreadGroup _appThreadGroup = Thread.currentThread().getThreadGroup();
	
	public OpenServiceViewScriptable() {
		_serviceViews = null;
		_syncServiceViews = new Object();
		
      try {
         // The property is in seconds: the default "15" gives 15000 ms, and a non-numeric value
         // keeps the 15000 initializer.
         this.connectTimeout = 1000*Long.parseLong(System.getProperty(MACRO_CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT));
      } catch (NumberFormatException nx) {
      }
      
      try {
         // The property is in seconds but stored as a count of 100 ms polls: the default "30"
         // gives 300 polls, or 30 s; a non-numeric value keeps 300.
         this.loginTimeout = 10*Integer.parseInt(System.getProperty(MACRO_LOGIN_TIMEOUT, DEFAULT_LOGIN_TIMEOUT));
      } catch (NumberFormatException nx) {
      }
      
      queue = new ObjectQueue();
      cells = new Vector();
		_debugCoord = SingletonFactory.getDebugInstance();
		_busCoord = SingletonFactory.getBusInstance();


		_loggedIn = false;

		// One-shot: reacts only to the reply to its own request, then unregisters itself and nulls
		// the field so the change consumer sees it is gone. The first element of the reply data is
		// the login state.
		_currentLoginStateConsumer = new ICBDataConsumer () {
			public void dataAvailable(IComponentBusEvent cbe) {
				if (cbe.getSource()==this) {
					_busCoord.removeConsumer(this,"get_current_login_state");
					_currentLoginStateConsumer = null;

					Vector data = (Vector)((MccsResponseData) cbe.getData()).getData();

					boolean state = ((Boolean) data.get(0)).booleanValue();
					handleUserStateChange(state);
				}
			}
		};

		// Fires on every login state change; a pending one-shot query is unregistered first, so
		// the change takes over from the initial state reply.
		_changedLoginStateConsumer = new ICBDataConsumer () {
			public void dataAvailable(IComponentBusEvent cbe) {
				if (_currentLoginStateConsumer!=null)
					_busCoord.removeConsumer(_currentLoginStateConsumer,"get_current_login_state");
				Vector data = (Vector)((MccsResponseData) cbe.getData()).getData();

				boolean state = ((Boolean) data.get(0)).booleanValue();
				handleUserStateChange(state);
			}
		};

		_busCoord.addConsumer (_changedLoginStateConsumer, "produce_login_state");
		_busCoord.addConsumer (_currentLoginStateConsumer, "get_current_login_state");
		_busCoord.fireDataRequest (_currentLoginStateConsumer, "get_current_login_state");

      // Records whether user data has arrived and, when a cell is being awaited, adds ident to the
      // queue so a getSMOComponent blocked on it wakes up.
      SingletonFactory.getBusInstance().addConsumer(new ICBDataConsumer() {
    	  public void dataAvailable(final IComponentBusEvent evt) {
            if (evt.getDataType().equals("GetCellIdentifiers")) {
               final Object data = evt.getData();

               if(data == null)
                  userDataAvailable = false;

               else
                  userDataAvailable = true;

               if (ident != null) {
                  try {
                     queue.add(ident);
                  }
                  catch (Exception x) {
                  }
               }
            }
    	  }
    	  }, "GetCellIdentifiers");
		
		// Unregisters itself after the first answer it accepts. ChangedCellStatus counts only when
		// its source is the very ident object passed with the Connect request and the status is
		// "connected"; CurrentCellStatus counts only as the reply to this consumer's own request
		// and adds its boolean response.
		cellConsumer = new ICBDataConsumer () {
			public void dataAvailable(IComponentBusEvent cbe) {
				if (cbe.getDataType().equals("ChangedCellStatus")) {
					if (cbe.getSource()==ident) {
						if (cbe.getData().equals("connected")) {
							try {
								queue.add(new Boolean(true));
							} catch (Exception x) {
							}
							SingletonFactory.getBusInstance().removeConsumer(this);
						}
					}
				}
				else if (cbe.getDataType().equals("CurrentCellStatus")) {
					if (cbe.getSource() == this) {
						final CellResponseData data = (CellResponseData)cbe.getData();

						try {
							queue.add(data.getI18NResponseBool());
						}
						catch(Exception x) {
						}
						
						SingletonFactory.getBusInstance().removeConsumer(this);
					}
				}
			}
		};

		// Keeps cells in step with the cell cache without duplicates, and adds a newly registered
		// cell to the queue when it equals ident.
		ICBDataConsumer cellRegister = new ICBDataConsumer() {
			public synchronized void dataAvailable(IComponentBusEvent cbe) {
				final CellIdentifier cell = (CellIdentifier)cbe.getData();
			
				if (cbe.getDataType().equals("cell_registered_in_cellcache")) {
					if (cell.equals(ident)) {
						try {
							queue.add(cell);
						}
						catch (Exception x) {
						}
					}
					if (!cells.contains(cell)) {
						cells.add(cell);
					}
				}
				else if (cbe.getDataType().equals("cell_unregistered_from_cellcache")) {
					cells.remove(cell);
				}
			}
		};

		SingletonFactory.getBusInstance().addConsumer(cellRegister, "cell_registered_in_cellcache");
		SingletonFactory.getBusInstance().addConsumer(cellRegister, "cell_unregistered_from_cellcache");		
	}

	/**
	 * A drop from logged in to logged out also clears userDataAvailable. The state is added to the
	 * queue on every call, even when unchanged, so a waiting getSMOComponent gets an entry.
	 */
	public void handleUserStateChange(boolean loggedIn) {
		if (loggedIn) {
			if (!_loggedIn) {
				_loggedIn = true;
			}
		}
		else {
			if (_loggedIn) {
				_loggedIn = false;
                userDataAvailable = false;
			}
		}
		try {
			queue.add(new Boolean(loggedIn));
		}
		catch (Exception x) {
		}
	}

	/**
	 * Wakes every openServiceView waiting for a ServiceViews.
	 */
	public void setServiceViews (ServiceViews serviceViews)  {
		synchronized (_syncServiceViews) {
			_serviceViews = serviceViews;
			_syncServiceViews.notifyAll();
		}
	}

	/**
	 * Blocks the calling thread; returns null when login, status or connection fails, otherwise
	 * the SMOCache entry, which may itself be null. The queue is cleared before and after the
	 * login wait so that entries left from earlier are not read as answers here.
	 */
	protected SMOComponent getSMOComponent(final String cell, final String id) {

		try {
			queue.removeAll();
		}
		catch (Exception x) {
		}
		
	    if (!_loggedIn) {
	        // Polls every 100 ms up to loginTimeout times; with the default 300 that is about 30 s
	        // before giving up.
	        for (int i = 0; (i < loginTimeout) && (!_loggedIn); i++) {
	            try {
	                Thread.sleep(100);
	            } catch (InterruptedException e) {}
	        }

			if (!_loggedIn) {
				return null;
			}
		}

		try {
			queue.removeAll();
		}
		catch (Exception x) {
		}

		ident = new CellIdentifier (cell);

		// Without user data, waits with no time limit for the next queue entry, such as ident
		// added when cell identifiers arrive.
		if (!userDataAvailable) {
            try {
                queue.remove();
            }
            catch (Exception x) {
            }
		}

		SingletonFactory.getBusInstance().addConsumer(cellConsumer, "CurrentCellStatus");
        SingletonFactory.getBusInstance().fireDataRequest(cellConsumer, "CurrentCellStatus", ident);

        Object data = null;

        try {
           data = queue.remove();
        }
        catch (Exception x) {
        }

		// Anything but a Boolean here, such as a CellIdentifier from the registration consumer,
		// ends the lookup with null.
		if (!(data instanceof Boolean)) {
           ident = null;

			return null;
		}

		// The cell is not connected: a helper thread posts the Connect request to the event
		// thread, and this thread waits up to connectTimeout for the "connected" answer or the
		// cell's registration.
		if (!((Boolean)data).booleanValue()) {
			new Thread(_appThreadGroup, new Runnable() {
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
							public void run() {
                        SingletonFactory.getBusInstance().addConsumer(cellConsumer, "ChangedCellStatus");
								SingletonFactory.getBusInstance().fireDataRequest(cellConsumer, "Connect", ident);
							}
						});
				}
				
			}).start();
			
         try {
   			data = queue.remove(connectTimeout);
   			
   			// A null result means the wait timed out, so the status is queried once more and only
   			// a true answer lets the lookup continue.
   			if (data == null) {
					SingletonFactory.getBusInstance().removeConsumer(cellConsumer);
					SingletonFactory.getBusInstance().addConsumer(cellConsumer, "CurrentCellStatus");
					SingletonFactory.getBusInstance().fireDataRequest(cellConsumer, "CurrentCellStatus", ident);

               try {
                  data = queue.remove();
               }
               catch (Exception x) {
               }

					if (!(data instanceof Boolean)) {
                  ident = null;

			
						return null;
					}
					
					if (!((Boolean)data).booleanValue()) {
                  ident = null;
	
	
						return null;
					}
				}
			}
			catch (Exception x) {
				SingletonFactory.getBusInstance().removeConsumer(cellConsumer);
				ident = null;


				return null;
			}
			
			// The cell registered while waiting, so the cache can be read at once.
			if (data instanceof CellIdentifier) {
				SingletonFactory.getBusInstance().removeConsumer(cellConsumer);
				ident = null;
				return SMOCache.getInstance().getSMOComponentByMcUdid(cell,id);
			}
			
			if (!((Boolean)data).booleanValue()) {
            ident = null;


				return null;
			}
		}

		// A connected cell may still be missing from cells; then this waits, with no time limit,
		// for the next queue entry, such as its registration, before reading the cache.
		if (cells.contains(ident)) {
			ident = null;
			
			return SMOCache.getInstance().getSMOComponentByMcUdid(cell,id);
		}
	  	else {
			try {
				queue.remove();
				
				ident = null;
				
				return SMOCache.getInstance().getSMOComponentByMcUdid(cell,id);
			}
	      catch (InterruptedException ie) {
	         ident = null;

			
					return null;
			}
		}
	}

	public String[] getMethodNames() {
		String[] names = {"openServiceView"};
		return names;
	}
	
	/**
	 * Runnable that opens the given component in the service views with the numeric mode built by
	 * openServiceView.
	 */
	class rmiContext2JWS implements Runnable {
		SMOComponent _smo;
		int _mode;
		
		public rmiContext2JWS(SMOComponent smo, int mode) {
			_smo = smo;
			_mode = mode;
		}
		
		public void run() {
			_serviceViews.openServiceView(_smo, _mode);
		}
	}
	
	/**
	 * Returns at once: a new thread in the thread group of the thread that loaded this class posts
	 * code to the Swing event queue.
	 */
	public static void myInvokeLater(Runnable code) {
		new Thread(_appThreadGroup, new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(code);
			}
		}).start();
	}
	
	public void openServiceView(final String cellName, final String mcUdid, final String mode) {
		SMOComponent smo;
		
		synchronized (_syncServiceViews) {
			while (_serviceViews==null) {
				try {
					_syncServiceViews.wait();
				} catch (InterruptedException e) {}
			}
		}

		final int m;
		SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
		
		// Mode is matched ignoring case: "cause" gives 0, "impact" gives 1, and anything else
		// shows a status message and stops.
		if (mode.equalsIgnoreCase("cause")) {
			m = 0;	
		}
		else if (mode.equalsIgnoreCase("impact")) {
			m= 1;	
		}
		else {
 			SingletonFactory.getStatusbarInstance().showStatus(MsgUtil.formatMessage("BMC-BIX010137I"));
	
			return;
		}
		
		smo = null;
		if ((mcUdid==null) || (cellName==null)) {
			SingletonFactory.getStatusbarInstance().showStatus(MsgUtil.formatMessage("BMC-BIX010139E"));
	
			return;
		}
	
		smo = SMOCache.getInstance().getSMOComponentByMcUdid(cellName, mcUdid);
		if (smo==null)
			smo = getSMOComponent(cellName, mcUdid);
			
		// On failure the current login state is added to the queue and the status bar message
		// names the id and cell.
		if (smo!= null) {
			myInvokeLater(new rmiContext2JWS(smo, m));
		}
		else {
			try {
				queue.add(new Boolean(_loggedIn));
			}
			catch (Exception x) {
			}

			String[] args = {mcUdid, cellName};
	
			SingletonFactory.getStatusbarInstance().showStatus(MsgUtil.formatMessage("BMC-BIX010138E", args));
		}
	}
	
}

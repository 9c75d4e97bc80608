/*
 * Exposes a scriptable "logon" call that blocks until a login to the shared MCCS channel finishes.
 * Host listeners hear the "host:port" string and user first. A one-shot component bus consumer is
 * then registered for "produce_login_state", the login request is sent, and the caller waits on
 * the shared queue until that consumer hands over the state. After a successful login a second
 * one-shot consumer requests "produce_mcell_dir", and the call waits again on the same queue
 * before returning.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.framework.ConsoleScriptable;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.ObjectQueue;

import java.util.Vector;

/**
 * Scriptable used for logging into Impact Explorer.
 */
public class LogonToMCCSScriptable implements ConsoleScriptable {
	/**
	 * IHostListener instances, notified in registration order; addHostListener keeps out
	 * duplicates.
	 */
	private Vector _listeners = new Vector();
    /**
     * Hand-off between the bus callbacks, which add, and the waiting logon calls, which remove;
     * both logon overloads share it.
     */
    private ObjectQueue queue = new ObjectQueue( 1 );

	/**
	 * public, generic interface that returns a list of exposed method names
	 * for bean shell scripting.
	 * @return String[] of method names that should be exposed to bean shell scripting.
	 */
	public String[] getMethodNames() {
		// Only the name is listed, so both logon overloads are reached under "logon".
		return new String[] {
			"logon"
		};
	}

	/**
	 * Allow instances of IHostListener to register to listen when a host is selected. 
	 * @param il
	 */
	public void addHostListener( IHostListener il ) {
		// contains uses equals, so a listener registered twice is still notified once per logon.
		if( !_listeners.contains( il )) {
			_listeners.addElement( il );
		}
	}
	

	/**
	 * @param usr
	 * @param psw
	 * @param host
	 * @param port
	 * @return boolean - return true if the logon is successful
	 */
	public boolean logon( String usr, String psw, String host, String port ) {
		// Already logged in: return at once without notifying listeners or touching the bus.
		if (MccsSingletonFactory.getChannelInstance().isLoggedIn()) {
			return true;
		} else{
			// Host "srv1" and port "8080" give "srv1:8080", used for the listeners and the login
			// request.
			StringBuffer buf = new StringBuffer();
			buf.append(host);
			buf.append(":");
			buf.append(port);
	
			int size = _listeners.size();
			for (int i = 0; i < size; i++) {
				IHostListener listener = (IHostListener) _listeners.elementAt(i);
				listener.hostSelected(buf.toString(), usr);
			}
	
			// Registered before the login request goes out, so the state event cannot arrive
			// unobserved; it removes itself after the first matching event.
			MccsSingletonFactory.getComponentBusInstance().addConsumer(new ICBDataConsumer() {
				public void dataAvailable(IComponentBusEvent evt) {
					if (evt.getDataType().equals("produce_login_state")) {
						// The first element of the response vector is the login state; it is later
						// cast to Boolean.
						Vector data = (Vector)((MccsResponseData)evt.getData()).getData();
						MccsSingletonFactory.getDebugSiteInstance().debugIt("Impact Explorer Server login state detected in " +
														"LogonToMCCSScriptable: " + data.get(0), 1);
	
						MccsSingletonFactory.getComponentBusInstance().removeConsumer(this);
	
						try {
							queue.add(data.get(0));
						} catch (Exception e) {
							//ignore
						}
					}
				}
			},
			"produce_login_state");
		
			MccsSingletonFactory.getChannelInstance().login(usr, psw, buf.toString());
			MccsSingletonFactory.getDebugSiteInstance().debugIt("Login to Impact Explorer Server request sent in " +
														"LogonToMCCSScriptable: " + buf.toString(), 1);
			Boolean result = null;
			try {
				// Waits until the consumer adds the state; if remove throws, result stays null.
				result = (Boolean) queue.remove();
			} catch (Exception e) {
			}
			
	
			boolean loggedIn = result;
		
			if (loggedIn) {
				// Second one-shot consumer whose only job is to release the wait below once
				// directory data arrives.
				ICBDataConsumer consumer = new ICBDataConsumer() {
					public void dataAvailable(IComponentBusEvent evt) {
						if (evt.getDataType().equals("produce_mcell_dir")) {
	
							MccsSingletonFactory.getDebugSiteInstance().debugIt("Mcell dir data detected in LogonToMCCSScriptable.", 1);
	
							try {
								queue.add(new Boolean(true));
							} catch (Exception e) {
								//ignore
							}
	
							MccsSingletonFactory.getComponentBusInstance().removeConsumer(this);
						}
					}
				};
	
				// Added before fireDataRequest so the reply to this request is caught.
				MccsSingletonFactory.getComponentBusInstance().addConsumer(consumer, "produce_mcell_dir");
				MccsSingletonFactory.getComponentBusInstance().fireDataRequest(consumer, "produce_mcell_dir");
	
				// wait until the mcell dir data has arrived
				try {
					queue.remove();
				} catch (Exception e) {
					//ignore
				}
			}
			// The login state is returned only after the directory data has arrived.
			return loggedIn;
		}
	}
            
	/**
	 * @return boolean - return true if the pre auth logon is successful
	 */
	public boolean logon() {
	    
		// Pre-auth variant: same two waits as the credential logon, but no host listeners are told
		// and the channel logs in without user, password or address.
		if (MccsSingletonFactory.getChannelInstance().isLoggedIn()) {
			return true;
		} else {
			MccsSingletonFactory.getComponentBusInstance().addConsumer(new ICBDataConsumer() {
				public void dataAvailable(IComponentBusEvent evt) {
					if (evt.getDataType().equals("produce_login_state")) {
						Vector data = (Vector)((MccsResponseData)evt.getData()).getData();
						MccsSingletonFactory.getDebugSiteInstance().debugIt("Impact Explorer Server login state detected in " +
														"LogonToMCCSScriptable: " + data.get(0), 1);
	
						MccsSingletonFactory.getComponentBusInstance().removeConsumer(this);
	
						try {
							queue.add(data.get(0));
						} catch (Exception e) {
							//ignore
						}
					}
				}
			},
			"produce_login_state");
		
			// Sent only after the state consumer is on the bus, for the same reason as in the
			// credential logon.
			MccsSingletonFactory.getChannelInstance().login();
			MccsSingletonFactory.getDebugSiteInstance().debugIt("Login to Impact Explorer Server request sent in " +
														"LogonToMCCSScriptable as pre-auth user", 1);
			Boolean result = null;
			try {
				result = (Boolean) queue.remove();
			} catch (Exception e) {
			}
			
	
			// The directory wait below runs only when this state is true.
			boolean login = result;
		
			if (login) {
				ICBDataConsumer consumer = new ICBDataConsumer() {
					public void dataAvailable(IComponentBusEvent evt) {
						if (evt.getDataType().equals("produce_mcell_dir")) {
	
							MccsSingletonFactory.getDebugSiteInstance().debugIt("Mcell dir data detected in LogonToMCCSScriptable.", 1);
	
							try {
								queue.add(new Boolean(true));
							} catch (Exception e) {
								//ignore
							}
	
							MccsSingletonFactory.getComponentBusInstance().removeConsumer(this);
						}
					}
				};
	
				MccsSingletonFactory.getComponentBusInstance().addConsumer(consumer, "produce_mcell_dir");
				MccsSingletonFactory.getComponentBusInstance().fireDataRequest(consumer, "produce_mcell_dir");
	
				// wait until the mcell dir data has arrived
				try {
					queue.remove();
				} catch (Exception e) {
					//ignore
				}
			}
			return login;
		}
	}


}

/*
 * Gives scripts a blocking connect call that asks the component bus to connect a cell, then waits
 * until that cell reports connected or a timeout passes. The constructor registers listeners for
 * login state and cell identifiers, which set shared volatile flags. It also builds a status
 * listener that connect registers again on each call. Bus callbacks hand results to the waiting
 * caller through the shared queue.
 */
package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.ConsoleScriptable;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.ObjectQueue;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class ConnectToCellScriptable implements ConsoleScriptable {

	private ICBDataConsumer consumer;
	private ObjectQueue queue;
	private volatile boolean userDataAvailable;
	private volatile boolean _loggedIn;

	public ConnectToCellScriptable()
	{
		super();
		
		try{
			// The property is in seconds, so the default 15 gives 15000 ms. Field initializers run
			// before this constructor body, so a non-numeric value leaves the declared 15000 in
			// place.
			connectTimeout =
				1000*Long.parseLong(System.getProperty("macro_connect_timeout", "15"));
		}catch (NumberFormatException nfe){}
		
		queue = new ObjectQueue();
		ICBDataConsumer loginConsumer = new ICBDataConsumer()
															 {
			public void dataAvailable(IComponentBusEvent cbe) {
				MccsResponseData mccsData = (MccsResponseData)cbe.getData();
				Vector data = (Vector)mccsData.getData();
				// The first element of the payload vector must be a Boolean login flag. Logging
				// out also clears userDataAvailable.
				boolean state = ((Boolean)data.get(0)).booleanValue();
				if (state) {
					if (!_loggedIn){
						_loggedIn = true;
					}
				} else {
					if (_loggedIn) {
						_loggedIn = false;
						userDataAvailable = false;
					}
				}
			}
		};
		// add consumer to get login state change.
		MCCompSingletonFactory.getComponentBusInstance().addConsumer(loginConsumer,
								"produce_login_state");
		ICBDataConsumer cellIdentifierConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent evt) {
				if (evt.getDataType().equals(MCChannel.GET_CELL_IDENTIFIERS)) {
					Object data = evt.getData();
					if (data == null) {
						userDataAvailable = false;
					} else {
						userDataAvailable = true;
					}
					if (ident != null) {
						try{
							queue.add(ident); // proceed with connect
						} catch (Exception e){
						}
					}
				}
			}
		};
		
		MCCompSingletonFactory
			.getComponentBusInstance().addConsumer(cellIdentifierConsumer,
							MCChannel.GET_CELL_IDENTIFIERS);

		consumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent evt) {
				// This is an identity comparison, so only status events whose source is the exact
				// CellIdentifier sent with CONNECT count. A success enqueues TRUE, the only
				// Boolean ever added to the queue, and the listener then unregisters itself.
				if (evt.getSource() == ident) {
					String data = (String)evt.getData();
					if (data.equals(MCChannel.CELL_STATUS_CONNECTED)) {
						try{
							queue.add(new Boolean(true));
						}catch (Exception e){}
						MCCompSingletonFactory.getComponentBusInstance()
							.removeConsumer(consumer);
					}
				}
			}
		};
			
	}
		
	public String[] getMethodNames() {
		return new String[] {"connect"};
	}
	
	// total timeout on connect in MS
	private long connectTimeout = 15000;
	private volatile CellIdentifier ident = null;
	private static final ThreadGroup _appThreadGroup =
				Thread.currentThread().getThreadGroup();

	public boolean connect(String cell) {
		if (! _loggedIn) {
			return false;
		}
		
		try{
			// Drops leftovers from an earlier call so a stale TRUE cannot end this wait early.
			queue.removeAll();
		}catch (Exception e){
		}
		
		ident = new CellIdentifier(cell);
		if (ident == null) {
			return false;
		}
		if (! userDataAvailable) {
			//if user data is not available, remove the cell ident from q.
			try{
				queue.remove();
			}catch (Exception e){
			}
		}
		// An unavailable cell fails, and an already connected cell succeeds, without CONNECT ever
		// being fired.
		if (!MCCompSingletonFactory
							.getCellMasterInstance().isCellAvailable(ident)) {
			ident = null;
			return false;
		}
		if (MCCompSingletonFactory.getCellMasterInstance()
									.getCellStatus(ident)) {
			ident = null;
			return true;
		}
		
		Boolean foo = null;
		//connect !  
		Thread t = new Thread(_appThreadGroup, new Runnable(){
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SingletonFactory.getBusInstance()
								.addConsumer(consumer,
									MCChannel.CHANGED_CELL_STATUS);
						SingletonFactory.getBusInstance()
								.fireDataRequest(consumer,
									MCChannel.CONNECT, ident);
					}
				});
			}
		});
		t.start();
		
		try{
			// The deadline caps the total wait. With 15000 ms and a cell identifier dequeued at
			// 4000 ms, the next wait gets 11000 ms.
			long deadline = System.currentTimeMillis() + connectTimeout;
			Object res = queue.remove(connectTimeout);
			// Skips queued cell identifiers; only a Boolean is a connect result.
			while (res != null && !(res instanceof Boolean)) {
				long left = deadline - System.currentTimeMillis();
				res = left > 0 ? queue.remove(left) : null;
			}
			foo = (Boolean)res;
			// On timeout the cell status is read once more, so a cell that has reached connected
			// by then still counts as success.
			if (foo == null){ //timeout occurred
				
				MCCompSingletonFactory.getComponentBusInstance()
					.removeConsumer(consumer);
				if (MCCompSingletonFactory.getCellMasterInstance()
						.getCellStatus(ident)) {
					ident = null;
					return true;
				}else{
					ident = null;
					return false;
				}
			}
		}catch (InterruptedException ie){
			// An interrupted wait unregisters the listener and requests DISCONNECT for the cell.
			System.out.println(ie);
			MCCompSingletonFactory.getComponentBusInstance()
				.removeConsumer(consumer);
				MCCompSingletonFactory.getComponentBusInstance()
					.fireDataRequest(consumer, MCChannel.DISCONNECT, ident);
			ident = null;
			return false;
		}
		return foo.booleanValue();
	}
}

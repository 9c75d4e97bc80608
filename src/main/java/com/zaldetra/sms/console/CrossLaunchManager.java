/*
 * Turns a cross-launch request into UI actions. updateLaunchRequest empties the queue, enqueues
 * the newest CrossLaunchInfo and drains the queue at once on the caller's thread. For each request
 * it connects to the named cell, then opens the event list or the service view, chosen by the
 * JWSIX launch mode and the component. The three handlers come in through setters and must be set
 * before a request arrives; otherwise a NullPointerException is thrown and printed by the drain
 * loop.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.util.ObjectQueue;

public class CrossLaunchManager {
	private CrossLaunchInfo _crossLaunchInfo;
	private ObjectQueue _objectQueue;
	private ServiceViews _serviceViews;
	private Object _syncObject = new Object();
	
	private static CrossLaunchManager _crossLaunchManager = null;
	

	private OpenServiceViewUponCrossLaunch _openServiceViewUponCrossLaunch;
	private OpenEventListUponCrossLaunch _openEventListUponCrossLaunch;
	private ConnectCellForCrossLaunch _connectCellForCrossLaunch; 
	
	/**
	 * Creates the single instance on the first call.
	 */
	public static CrossLaunchManager getInstance() {
		if (_crossLaunchManager == null) {
			_crossLaunchManager = new CrossLaunchManager();
		}
		return _crossLaunchManager;
	}
	

	private CrossLaunchManager(){
		_objectQueue = new ObjectQueue();
	}
	
	public void setOpenServiceViewUponCrossLaunch(OpenServiceViewUponCrossLaunch openServiceViewUponCrossLaunch){
		_openServiceViewUponCrossLaunch = openServiceViewUponCrossLaunch;
	}
	public void setOpenEventListUponCrossLaunch(OpenEventListUponCrossLaunch openEventListUponCrossLaunch){
		_openEventListUponCrossLaunch = openEventListUponCrossLaunch;
	}	
	public void setConnectCellForCrossLaunch(ConnectCellForCrossLaunch connectCellForCrossLaunch){
		_connectCellForCrossLaunch = connectCellForCrossLaunch;
	}
	
	public void updateLaunchRequest(CrossLaunchInfo crossLaunchInfo) {
		try{
			// Clearing first means only the latest request is processed, and any earlier one still
			// queued is dropped.
			_objectQueue.removeAll();
			_objectQueue.add(crossLaunchInfo);
			invokeCrossLaunch();
		}
		catch (InterruptedException e) {
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Drains the queue on the caller's thread. An exception in one request is printed, and the
	 * loop continues.
	 */
	private void invokeCrossLaunch() {
		while (! _objectQueue.isEmpty()) {
			try{
				_crossLaunchInfo = ((CrossLaunchInfo)_objectQueue.remove());

				if(_crossLaunchInfo != null) {
					// The cell connection is made before any view is opened, whichever branch
					// follows.
					_connectCellForCrossLaunch.connect(_crossLaunchInfo.getCellName());
					// The launch mode takes priority over the component: a JWSIXCROSSLAUNCH value
					// of "CrossLaunchEventsView" opens the event list even when COMPONENT is
					// "Services". A component that is neither Services nor Events, including the
					// empty default, opens nothing after the connect.
					if (_crossLaunchInfo.getJWSIXLaunchMode().equalsIgnoreCase(CrossLaunchConstants.JWSIXCROSSLAUNCHEV)) {
						_openEventListUponCrossLaunch.openView(_crossLaunchInfo);
						
					} else if (_crossLaunchInfo.getComponent().equalsIgnoreCase(CrossLaunchConstants.SERVICES)) {
						_openServiceViewUponCrossLaunch.openView(_crossLaunchInfo);
						
					} else if (_crossLaunchInfo.getComponent().equalsIgnoreCase(CrossLaunchConstants.EVENTS)) {
						_openEventListUponCrossLaunch.openView(_crossLaunchInfo);
					}
				}
            }
			catch (InterruptedException ex) {
				ex.printStackTrace();
			}
            catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

/*
 * Serves event-view, filter and slot-order XML kept as named file resources, each in a global and
 * a per-user copy, through the resource object from EventViewSingletonFactory. Every get method
 * reads its resource and pushes the bytes synchronously to each registered listener through
 * dataArrived, along with a tag naming the kind of data; nothing is returned to the caller. The
 * set methods only store bytes and notify no one. User resources are named with the user name, a
 * dot and the base name, while their tags omit the user name.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import java.util.Vector;

public class FileDataSource implements IDataSource {

	/**
	 * Created on first registration and never reset; while it is null, get methods still read the
	 * resource but deliver it to nobody.
	 */
	private Vector _dataListeners = null;

	public void addDataListener(IDataListener listener) {
		if (_dataListeners == null) {
			_dataListeners = new Vector();
		}
		// Duplicate registrations are ignored, since contains compares with equals, so a listener
		// receives each delivery once.
		if (!_dataListeners.contains(listener)) {
			_dataListeners.addElement(listener);
		}
	}

	public void removeDataListener(IDataListener listener) {
		// Removing an unknown listener, or removing before any registration, does nothing.
		if (_dataListeners != null && !_dataListeners.isEmpty()) {
			if (_dataListeners.contains(listener)) {
				_dataListeners.removeElement(listener);
			}
		}
	}

	public void getGlobalEventView() {
	
		byte[] data = EventViewSingletonFactory.getResourceInstance().
			getFileResource("global.eventview.xml");
		
		if (_dataListeners != null) {
			int size = _dataListeners.size();
			// Listeners are called in registration order on the caller's thread.
			for (int i=0; i<size; i++) {
				IDataListener listener = (IDataListener)_dataListeners.elementAt(i);
				listener.dataArrived(data, "global.eventview.xml");
			}			
		}
	}

	public void getUserEventView(String userName) {
	
		// For user "ops" this reads "ops.eventview.xml" but tags the data as "eventview.xml",
		// which listeners can tell apart from the "global.eventview.xml" tag.
		byte[] data = EventViewSingletonFactory.getResourceInstance().
			getFileResource(userName + "." + "eventview.xml");
			
		if (_dataListeners != null) {
			int size = _dataListeners.size();
			for (int i=0; i<size; i++) {
				IDataListener listener = (IDataListener)_dataListeners.elementAt(i);
				listener.dataArrived(data, "eventview.xml");
			}			
		}
	}
		
	public void getGlobalFilters() {
	
		byte[] data = EventViewSingletonFactory.getResourceInstance().
			getFileResource("global.filters.xml");
		
		if (_dataListeners != null) {
			int size = _dataListeners.size();
			for (int i=0; i<size; i++) {
				IDataListener listener = (IDataListener)_dataListeners.elementAt(i);
				listener.dataArrived(data, "global.filters.xml");
			}			
		}
	}

	public void getUserFilters(String userName) {
	
		byte[] data = EventViewSingletonFactory.getResourceInstance().
			getFileResource(userName + "." + "filters.xml");
			
		if (_dataListeners != null) {
			int size = _dataListeners.size();
			for (int i=0; i<size; i++) {
				IDataListener listener = (IDataListener)_dataListeners.elementAt(i);
				listener.dataArrived(data, "filters.xml");
			}			
		}
	}

	public void getGlobalSlotOrder() {
	
		byte[] data = EventViewSingletonFactory.getResourceInstance().
			getFileResource("global.slotorder.xml");
		
		if (_dataListeners != null) {
			int size = _dataListeners.size();
			for (int i=0; i<size; i++) {
				IDataListener listener = (IDataListener)_dataListeners.elementAt(i);
				listener.dataArrived(data, "global.slotorder.xml");
			}			
		}
	}

	public void getUserSlotOrder(String userName) {
	
		byte[] data = EventViewSingletonFactory.getResourceInstance().
			getFileResource(userName + "." + "slotorder.xml");
			
		if (_dataListeners != null) {
			int size = _dataListeners.size();
			for (int i=0; i<size; i++) {
				IDataListener listener = (IDataListener)_dataListeners.elementAt(i);
				listener.dataArrived(data, "slotorder.xml");
			}			
		}
	}

	/**
	 * Storing does not notify listeners; a get method must be called to send the new bytes out.
	 */
	public void setGlobalEventView(byte[] data) {
		EventViewSingletonFactory.getResourceInstance().setFileResource("global.eventview.xml", data);
	}

	public void setUserEventView(String userName, byte[] data) {
		EventViewSingletonFactory.getResourceInstance().setFileResource(userName + "." + "eventview.xml", data);
	}
		
	public void setGlobalFilters(byte[] data) {
		EventViewSingletonFactory.getResourceInstance().setFileResource("global.filters.xml", data);
	}

	public void setUserFilters(String userName, byte[] data) {
		EventViewSingletonFactory.getResourceInstance().setFileResource(userName + "." + "filters.xml", data);
	}

	public void setGlobalSlotOrder(byte[] data) {
		EventViewSingletonFactory.getResourceInstance().setFileResource("global.slotorder.xml", data);
	}

	public void setUserSlotOrder(String userName, byte[] data) {
		EventViewSingletonFactory.getResourceInstance().setFileResource(userName + "." + "slotorder.xml", data);
	}
}

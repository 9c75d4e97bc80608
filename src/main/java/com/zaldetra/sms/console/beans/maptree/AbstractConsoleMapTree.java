/*
 * Base panel for the map tree console bean. The constructor wires in shared coordinators from
 * SingletonFactory and the container's component bus, and sets up two synchronized listener lists
 * plus property change support. fireMapViewEvent turns an integer event type into a call on one
 * MapViewListener method for each registered listener. SingletonFactory.init is called with the
 * container and this panel before any coordinator is fetched from it.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

public abstract class AbstractConsoleMapTree extends JPanel implements
		IConsoleBean {
	protected IPluggableComponent _plugComponent;
	protected IPluggableComponentContainer _componentContainer;
	protected SeverityEngine _severityEngine;
	protected DebugCoordinator _debug;
	protected I18NCoordinator _i18nCoord;
	protected ResourceCoordinator _resCoord;
	protected AclCoordinator _aclCoord;
	protected ComponentBusCoordinator _busCoord;
	protected IComponentBus _bus;
	/**
	 * Starts null; nothing in this class assigns it.
	 */
	protected IDataSource _dataSource = null;
	/**
	 * Holds MapViewListener objects; add and remove go straight to it, while fireMapViewEvent
	 * copies it under its lock before dispatch.
	 */
	protected List _listeners;
	protected List _severityListeners;
	protected PropertyChangeSupport _changeSupt;

	public AbstractConsoleMapTree(IPluggableComponent plugComponent,
			IPluggableComponentContainer componentContainer) {
		_plugComponent = plugComponent;
		_componentContainer = componentContainer;

		// Runs before the coordinator getters below, so every later read comes after init has seen
		// this container and panel.
		SingletonFactory.init(_componentContainer, this);

		_debug = SingletonFactory.getDebugInstance();
		_i18nCoord = SingletonFactory.getI18NInstance();
		_busCoord = SingletonFactory.getBusInstance();
		_resCoord = SingletonFactory.getResourceInstance();
		_aclCoord = SingletonFactory.getAclInstance();

		// The bus comes from the container itself, separately from the bus coordinator fetched
		// from SingletonFactory above.
		_bus = _componentContainer.getComponentBus();
		// Synchronized wrappers make each add, remove and copy lock the list.
		_listeners = Collections.synchronizedList(new LinkedList());
		_severityListeners = Collections.synchronizedList(new LinkedList());
		// Property change events fired through this support carry this panel as their source.
		_changeSupt = new PropertyChangeSupport(this);
	}

	public String getID() {
		return "mapview";
	}

	public String getName() {
		return "MapView";
	}

	/**
	 * Replaces the debug coordinator taken from SingletonFactory in the constructor.
	 */
	public void setDebugger(DebugCoordinator debugger) {
		_debug = debugger;
	}

	/**
	 * Add mapView Listeners
	 */
	public void addMapViewListener(MapViewListener listener) {
		// LinkedList accepts duplicates, so a listener added twice receives each event twice.
		_listeners.add(listener);
	}

	/**
	 * remove mapView Listeners
	 */
	public void removeMapViewListener(MapViewListener listener) {
		// Removes only the first matching entry, so a listener added twice must be removed twice.
		_listeners.remove(listener);
	}

	/**
	 * Fire MapView Events:
	 * <ul>
	 * <li>0 - OPEN_MAPVIEW
	 * <li>1 - CLOSE_OPEN_MAPVIEW
	 * <li>2 - DUP_OPEN_MAPVIEW
	 * <li>3 - REDEFINE_MAPVIEW
	 * <li>4 - CLOSE_MAPVIEW
	 * <li>5 - NODE_SEVERITY_CHANGED
	 * <li>6 - NODE_PRIORITY_CHANGED
	 * <li>7 - NODE_COUNTER_CHANGED
	 * <li>8 - NODE_DATA_CHANGED
	 * <li>9 - REFRESH_MAPPAGE
	 * <li>10 - DELETE_MAPPAGE_FOR_NOEXIST
	 * </ul>
	 */
	public void fireMapViewEvent(MapViewEvent e, int type) {
		Iterator i;
		// The list is copied under its own lock and the copy iterated, so listeners may add or
		// remove listeners during dispatch, and the lock is not held while they run.
		synchronized (_listeners) {
			i = new LinkedList(_listeners).iterator();
		}
		while (i.hasNext()) {
			MapViewListener listener = (MapViewListener) i.next();
			// Each type constant selects one listener method, e.g. SEVERITY_TYPE calls
			// nodeSeverityChanged on every listener; a type matching no case does nothing.
			switch (type) {
			case IMapConstants.OPEN_TYPE:
				listener.openMapView(e);
				break;
			case IMapConstants.CLOSE_OPEN_TYPE:
				listener.closeOpenMapView(e);
				break;
			case IMapConstants.DUPLICATE_OPEN_TYPE:
				listener.dupOpenMapView(e);
				break;
			case IMapConstants.REDEFINE_TYPE:
				listener.redefineMapView(e);
				break;
			case IMapConstants.CLOSE_TYPE:
				listener.closeMapView(e);
				break;
			case IMapConstants.SEVERITY_TYPE:
				listener.nodeSeverityChanged(e);
				break;
			case IMapConstants.PRIORITY_TYPE:
				listener.nodePriorityChanged(e);
				break;
			case IMapConstants.COUNTER_TYPE:
				listener.nodeCounterChanged(e);
				break;
			case IMapConstants.DATA_TYPE:
				listener.nodeDataChanged(e);
				break;
			case IMapConstants.REFRESHPAGE_TYPE:
				listener.refreshMapPage(e);
				break;
			case IMapConstants.DELETENOEXISTPAGE_TYPE:
				listener.deleteMapPageForNoExistNode(e);
				break;
			}
		}
	}

	public void addPropertyChangeListener(String property,
			PropertyChangeListener l) {
		// Listeners registered here are notified only for the named property.
		_changeSupt.addPropertyChangeListener(property, l);
	}

	public void removePropertyChangeListener(String property,
			PropertyChangeListener l) {
		_changeSupt.removePropertyChangeListener(property, l);
	}

}

/*
 * Base Swing panel for meta-collector beans that wires itself into the console framework and
 * relays meta-collector events to registered listeners. The constructor stores the pluggable
 * component and its container, hands both to SingletonFactory, and then reads the debug, i18n, bus
 * and resource coordinators from that factory and the component bus from the container. Listeners
 * register through the add and remove methods into a synchronized list. fireMetaCollectorEvent
 * calls one callback on each of them, chosen by an integer type code. Property change listeners
 * are kept in a separate PropertyChangeSupport whose source is this panel.
 */
package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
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

/**
 * This is a abstract class for MetaCollectors.
 */
public abstract class AbstractEconsoleMetaCollectors extends JPanel implements IConsoleBean {

	protected IPluggableComponent _plugComponent;

	protected IPluggableComponentContainer _componentContainer;

	protected SeverityEngine _severityEngine;

	protected DebugCoordinator _debug;

	protected I18NCoordinator _i18nCoord;

	protected ResourceCoordinator _resCoord;

	protected ComponentBusCoordinator _busCoord;

	protected IComponentBus _bus;

	protected IDataSource _dataSource = null;

	protected List _listeners;

	protected List _severityListeners;

	protected PropertyChangeSupport _changeSupt;

	public AbstractEconsoleMetaCollectors(IPluggableComponent plugComponent, IPluggableComponentContainer componentContainer) {

		_plugComponent = plugComponent;
		_componentContainer = componentContainer;

		// SingletonFactory is given the container and this panel before the coordinator getters
		// below read from it.
		SingletonFactory.init(_componentContainer, this);
		_debug = SingletonFactory.getDebugInstance();
		_i18nCoord = SingletonFactory.getI18NInstance();
		_busCoord = SingletonFactory.getBusInstance();
		_resCoord = SingletonFactory.getResourceInstance();

		_bus = _componentContainer.getComponentBus();
		// Both lists are wrapped with Collections.synchronizedList, so single add and remove calls
		// lock the list.
		_listeners = Collections.synchronizedList(new LinkedList());
		_severityListeners = Collections.synchronizedList(new LinkedList());

		_changeSupt = new PropertyChangeSupport(this);
	}

	public String getID() {
		return "metacollectors";
	}

	public String getName() {
		return "MetaCollectors";
	}

	/**
	 * Replaces the debug coordinator that the constructor took from SingletonFactory.
	 */
	public void setDebugger(DebugCoordinator debugger) {
		_debug = debugger;
	}

	public void addMetaCollectorListener(MetaCollectorListener listener) {

		_listeners.add(listener);
	}

	public void removeMetaCollectorListener(MetaCollectorListener listener) {

		_listeners.remove(listener);
	}

	public void fireMetaCollectorEvent(MetaCollectorEvent e, int type) {
		// The loop walks a snapshot copy, so a listener that adds or removes listeners during its
		// callback does not change the iteration in progress.
		for (Iterator i = new LinkedList(_listeners).iterator(); i.hasNext();) {
			MetaCollectorListener listener = (MetaCollectorListener) i.next();
			// Each listener gets at most one callback per call; a type code matching no case is
			// ignored for every listener.
			switch (type) {
				case IMetaConstants.OPEN_TYPE:
					listener.openMetaCollector(e);
					break;
				case IMetaConstants.CLOSE_OPEN_TYPE:
					listener.closeOpenMetaCollector(e);
					break;
				case IMetaConstants.DUPLICATE_OPEN_TYPE:
					listener.dupOpenMetaCollector(e);
					break;
				case IMetaConstants.REDEFINE_TYPE:
					listener.redefineMetaCollector(e);
					break;
				case IMetaConstants.CLOSE_TYPE:
					listener.closeMetaCollector(e);
					break;
				case IMetaConstants.CLOSE__METACOLLECTOR_TYPE:
					listener.closeSpecifiedMetaCollector(e);
					break;
			}
		}
	}

	/**
	 * Registration is per property name, and events carry this panel as their source.
	 */
	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		_changeSupt.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		_changeSupt.removePropertyChangeListener(property, listener);
	}
}

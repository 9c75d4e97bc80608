/*
 * Base Swing panel for a map page that keeps the page mediator, the map view mediator and a list
 * of selection listeners. Subclasses report selection changes by calling fireMapPageSelectionEvent
 * with one of the two type constants. Each registered listener then gets the matching callback.
 * All access to the listener list is synchronized on the list itself.
 */
package com.zaldetra.sms.console.beans.mappage.view;

import com.zaldetra.sms.console.beans.mappage.IMapPageSelectionListener;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.mappage.MapPageSelectionEvent;
import com.zaldetra.sms.console.beans.mappage.SingletonFactory;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

public abstract class AbstractMapPagePanel extends JPanel implements
		IMapPagePanel {

	/**
	 * These values only pick which listener callback fireMapPageSelectionEvent invokes.
	 */
	protected static final int MAPPAGE_SELECTED = 0;
	protected static final int MAPPAGE_DESELECTED = 1;
	protected static DebugCoordinator _debug = SingletonFactory
			.getDebugInstance();
	protected static StatusbarCoordinator _status = SingletonFactory
			.getStatusbarInstance();
	protected MapPageMediator _elm;
	protected IMapViewMediator _mapViewMediator;
	private LinkedList _selectionListeners;

	public AbstractMapPagePanel(MapPageMediator elm, IMapViewMediator mapViewMediator) {
		_elm = elm;
		_mapViewMediator = mapViewMediator;
		_selectionListeners = new LinkedList();
	}

	/**
	 * Adding the same listener twice registers it twice, and one remove call takes out only the
	 * first copy.
	 */
	public void addMapPageSelectionListener(IMapPageSelectionListener listener) {
		synchronized (_selectionListeners) {
			_selectionListeners.add(listener);
		}
	}

	public void removeMapPageSelectionListener(
			IMapPageSelectionListener listener) {
		synchronized (_selectionListeners) {
			_selectionListeners.remove(listener);
		}
	}

	/**
	 * Listeners are called in registration order while the list lock is held, so a callback must
	 * not add or remove listeners. A type other than the two constants notifies no one.
	 */
	protected void fireMapPageSelectionEvent(int type,
			MapPageSelectionEvent event) {
		synchronized (_selectionListeners) {
			Iterator i = _selectionListeners.iterator();
			IMapPageSelectionListener listener;
			while (i.hasNext()) {
				listener = (IMapPageSelectionListener) i.next();
				switch (type) {
				case MAPPAGE_SELECTED:
					listener.mapPageSelected(event);
					break;
				case MAPPAGE_DESELECTED:
					listener.mapPageDeselected(event);
					break;
				}
			}
		}
	}

}

/*
 * Provides a Swing panel base that keeps a list of event list selection listeners and notifies
 * them. Listeners are added and removed under a lock on the list, and subclasses call
 * fireEventListSelectionEvent with EVENTLIST_SELECTED or EVENTLIST_DESELECTED to reach every
 * registered listener. The debug and status bar coordinators are static, so all panels share them;
 * they are fetched from SingletonFactory when the class loads.
 */
package com.zaldetra.sms.console.beans.eventlist.view;

import com.zaldetra.sms.console.beans.eventlist.EventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

public abstract class AbstractEventListPanel extends JPanel implements
		IEventListPanel {
	/**
	 * Type codes for fireEventListSelectionEvent; each one picks which listener callback is
	 * invoked.
	 */
	protected static final int EVENTLIST_SELECTED = 0;
	protected static final int EVENTLIST_DESELECTED = 1;
	protected static DebugCoordinator _debug = SingletonFactory
			.getDebugInstance();
	protected static StatusbarCoordinator _status = SingletonFactory
			.getStatusbarInstance();

	protected EventListMediator _elm;

	/**
	 * LinkedList of IEventListSelectionListener.
	 */
	private LinkedList _selectionListeners;

	/**
	 * Constructor.
	 */
	public AbstractEventListPanel(EventListMediator elm) {
		// The mediator is kept for subclasses; this class never reads it.
		_elm = elm;
		_selectionListeners = new LinkedList();
	}

	public void addEventListSelectionListener(IEventListSelectionListener listener) {
		synchronized (_selectionListeners) {
			_selectionListeners.add(listener);
		}
	}
	
	public void removeEventListSelectionListener(
			IEventListSelectionListener listener) {
		synchronized (_selectionListeners) {
			_selectionListeners.remove(listener);
		}
	}

	/**
	 * @param type
	 * @param event
	 */
	protected void fireEventListSelectionEvent(int type,
			EventListSelectionEvent event) {
		// The lock on the list is the same one add and remove take, so registration from another
		// thread cannot change the list during the loop.
		synchronized (_selectionListeners) {
			Iterator i = _selectionListeners.iterator();
			while (i.hasNext()) {
				IEventListSelectionListener listener = (IEventListSelectionListener) i
						.next();
				// A type other than the two constants matches no case, so the event is dropped
				// without notifying anyone.
				switch (type) {
				case EVENTLIST_SELECTED:
					listener.eventListSelected(event);
					break;
				case EVENTLIST_DESELECTED:
					listener.eventListDeselected(event);
				}
			}
		}
	}
}

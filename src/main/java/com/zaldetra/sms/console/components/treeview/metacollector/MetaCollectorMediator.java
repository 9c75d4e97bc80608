/*
 * Reacts to meta collector events by opening, selecting, duplicating, redefining or closing event
 * lists through the event list mediator. The constructor registers an inner listener on the meta
 * collector bean. Every handler except closeMetaCollector first enters the
 * "EventView_OpenEventList" state with a StateListener tied to the event source's cursor. Each
 * then filters the event's entries down to CollectorIdentifier values and cancels that state when
 * nothing is left to create or close. _lastSelectIndex persists between events, so repeated opens
 * of collectors that are already open rotate through their existing lists.
 */
package com.zaldetra.sms.console.components.treeview.metacollector;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.beans.metacollectors.EconsoleMetaCollectors;
import com.zaldetra.sms.console.beans.metacollectors.MetaCollectorEvent;
import com.zaldetra.sms.console.beans.metacollectors.MetaCollectorListener;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.StateMachineListener;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class MetaCollectorMediator extends AbstractMetaCollectorMediator {

	// used to rotate through all the open meta collector's event view which got updated
	private int _lastSelectIndex = -1;

	public MetaCollectorMediator(ITreeViewMediator treeViewMediator,
			EconsoleMetaCollectors econMetaCol,
			IEventListMediator eventlistMediator) {
		super(treeViewMediator, econMetaCol, eventlistMediator);
		// Registration comes after super so that _econMetaCol is already assigned.
		_econMetaCol.addMetaCollectorListener(new MCListener());
	}

	private class MCListener implements MetaCollectorListener {

		/**
		 * For each CollectorIdentifier, selects one of its already open event lists if any exist,
		 * and otherwise queues it for a new list. For example, collectors A (two open lists) and B
		 * (none) with the index at -1 select A's list 0 and create one new list for B.
		 */
		public void openMetaCollector(MetaCollectorEvent e) {
			TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList", 
					new StateListener((Component) e.getSource()));
			LinkedList currentOpenList = _eventlistMediator.getOpenEventLists();
			LinkedList l = e.getMetaCollectors();
			// Receives the full incoming list, including entries that are not CollectorIdentifier.
			EvrTypeMgr.setRelatedEventsActionInfo(
					1, l,
					_eventlistMediator);

			LinkedList tempList = new LinkedList();
			int size = l.size();
			for (int i = 0; i < size; i++) {
				if (l.get(i) instanceof CollectorIdentifier) {
					CollectorIdentifier iden = (CollectorIdentifier) l.get(i);
					Iterator evtIt = currentOpenList.iterator();
					// Gathers every open list whose collector equals this identifier. temp is
					// rebuilt for each identifier, but _lastSelectIndex is not.
					Vector temp = new Vector();
					while (evtIt.hasNext()) {
						EventListIdentifier evtIdent = (EventListIdentifier) evtIt
								.next();
						if (iden.equals(evtIdent.getCollector())) {
							temp.addElement(evtIdent);
						}
					}
					if (temp.size() > 0) {
						int maxIndex = temp.size() - 1;
						EventListIdentifier selectedEventIden = null;
						// advance to the next open list, wrapping around to the first
						if (_lastSelectIndex < maxIndex)
							_lastSelectIndex++;
						else
							_lastSelectIndex = 0;
						// With three matching lists the index runs 0, 1, 2 and then wraps to 0. If
						// a previous collector left it at 4 and this one has maxIndex 1, it resets
						// to 0, so elementAt never receives an index above maxIndex.
						selectedEventIden = (EventListIdentifier) temp
								.elementAt(_lastSelectIndex);
						_eventlistMediator.selectEventList(selectedEventIden);
						temp.clear();
					} else {
						tempList.addLast(iden);
					}
				}
			}

			// tempList holds only collectors that had no open list. When every collector was
			// already open, nothing is created and the busy state is cancelled.
			size = tempList.size();
			if (size == 0)	// 0 new view is created
				TreeViewSingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
			for (int i = 0; i < size; i++) {
				_eventlistMediator.createNewEventList((CollectorIdentifier) tempList.get(i));
			}
		}

		/**
		 * Closes every open event list before creating one fresh list per CollectorIdentifier, so
		 * the new views replace the current ones rather than adding to them.
		 */
		public void closeOpenMetaCollector(MetaCollectorEvent e) {
			TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList", 
					new StateListener((Component) e.getSource()));
			//reset the index for selecting open event view if currently open event view all closed
			_lastSelectIndex = -1;
			_eventlistMediator.closeOpenEventLists();
			LinkedList l = e.getMetaCollectors();
			EvrTypeMgr.setRelatedEventsActionInfo(
					1, l,
					_eventlistMediator);
			
			LinkedList tempList = new LinkedList();
			int size = l.size(); 
			for (int i = 0; i < size; i++) {
				if(l.get(i) instanceof CollectorIdentifier)
					tempList.addLast(l.get(i));
			}
			size = tempList.size();
			if (size == 0)	// 0 new view is created
				TreeViewSingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
			for (int i = 0; i < size; i++) {
				_eventlistMediator.createNewEventList((CollectorIdentifier) tempList.get(i));
			}
		}

		/**
		 * Leaves the existing lists open, so each CollectorIdentifier gets an additional list even
		 * when one is already open for it.
		 */
		public void dupOpenMetaCollector(MetaCollectorEvent e) {
			TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList", 
					new StateListener((Component) e.getSource()));
			//reset the index for selecting open event view
			_lastSelectIndex = -1;
			LinkedList l = e.getMetaCollectors();
			EvrTypeMgr.setRelatedEventsActionInfo(
					1, l,
					_eventlistMediator);
			
			LinkedList tempList = new LinkedList();
			int size = l.size(); 
			for (int i = 0; i < size; i++) {
				if(l.get(i) instanceof CollectorIdentifier)
					tempList.addLast(l.get(i));
			}
			size = tempList.size();
			if (size == 0)	// 0 new view is created
				TreeViewSingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
			for (int i = 0; i < size; i++) {
				_eventlistMediator.createNewEventList((CollectorIdentifier) tempList.get(i));
			}
		}

		/**
		 * Does not enter the busy state. The event source must be a CellIdentifier here, unlike
		 * the other handlers that cast it to Component, or the cast throws ClassCastException.
		 */
		public void closeMetaCollector(MetaCollectorEvent e) {
			CellIdentifier cellIdent = (CellIdentifier) e
					.getSource();
			_eventlistMediator
					.closeEventLists(cellIdent, "meta_collector_view");
		}

		/**
		 * Closes at most one list per CollectorIdentifier: the first match in getOpenEventLists
		 * order, because the inner loop breaks on that match.
		 */
		public void closeSpecifiedMetaCollector(MetaCollectorEvent e) {
			TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList", 
					new StateListener((Component) e.getSource()));
			LinkedList currentOpenList = _eventlistMediator.getOpenEventLists();
			LinkedList l = e.getMetaCollectors();
			LinkedList tempList = new LinkedList();
			int size = l.size(); 
			for (int i = 0; i < size; i++) {
				if(l.get(i) instanceof CollectorIdentifier){
					CollectorIdentifier iden = (CollectorIdentifier)l.get(i);
					Iterator evtIt = currentOpenList.iterator();
					while (evtIt.hasNext()) {
						EventListIdentifier evtIdent = (EventListIdentifier) evtIt.next();
						if (iden.equals(evtIdent.getCollector())) {
							tempList.addLast(evtIdent);
							break;
						}
					}
				}
			}
			size = tempList.size();
			if (size == 0)	// no event list to close
				TreeViewSingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
			for(int i = 0; i < size; i++){
				_eventlistMediator.closeEventList((EventListIdentifier)tempList.get(i),"meta_collector_view");
			}
		}

		/**
		 * Closes all open lists, then creates one new list per CollectorIdentifier in the event.
		 */
		public void redefineMetaCollector(MetaCollectorEvent e) {
			TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList", 
					new StateListener((Component) e.getSource()));
			// The collectors come from getMetaCollectors; the event source is the Component.
			LinkedList collectors = e.getMetaCollectors();
			_eventlistMediator.closeOpenEventLists();
			
			LinkedList tempList = new LinkedList();
			int size = collectors.size(); 
			for (int i = 0; i < size; i++) {
				if(collectors.get(i) instanceof CollectorIdentifier)
					tempList.addLast(collectors.get(i));
			}
			size = tempList.size();
			if (size == 0)	// 0 new view is created
				TreeViewSingletonFactory.getStateMachineInstace().cancelState("EventView_OpenEventList");
			for (int i = 0; i < size; i++) {
				_eventlistMediator.createNewEventList((CollectorIdentifier) tempList.get(i));
			}
		}
	}
	
	/**
	 * Drives the cursor of the component that fired the event: wait cursor on entry, default
	 * cursor on cancel or exit. comp must be non-null or each callback throws
	 * NullPointerException.
	 */
	private class StateListener implements StateMachineListener {
		private Component comp = null;

		private StateListener(Component src) {
			comp = src;
		}

		public void stateEntered() {
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		public void stateCancelled() {
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		/**
		 * Always returns true after restoring the default cursor.
		 */
		public boolean stateExited() {
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return true;
		}

	}
}

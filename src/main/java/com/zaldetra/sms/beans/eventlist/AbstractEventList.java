/*
 * Base Swing panel for the event list that holds four listener registries (sort, mouse, boundary,
 * selection) plus a PropertyChangeSupport, and hands events out to them. Subclasses call the
 * package-private fire methods. Each one walks the matching Vector in registration order and calls
 * one listener method per entry; for mouse and boundary events an int code picks which method. The
 * debugger and the resource bundle are static, so setting either through one instance changes it
 * for every instance, and the bundle stays null until setResourceBundle is called.
 */
package com.zaldetra.sms.beans.eventlist;

import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.config.BeanConfigurerAdapter;
import com.zaldetra.sms.util.debug.BeanDebugger;
import com.zaldetra.sms.util.debug.BeanDebuggerAdapter;
import com.zaldetra.sms.util.debug.DebuggableBean;
import com.zaldetra.sms.util.i18n.I18NBean;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

abstract class AbstractEventList extends JPanel implements DebuggableBean, I18NBean {

	public static final String RESOURCE_BUNDLE_PROPERTY = "resourceBundle";
	protected static BeanDebugger _beanDebugger = new BeanDebuggerAdapter();
	protected BeanConfigurer _beanConfigurer = new BeanConfigurerAdapter();

	// Mouse Button Events
	static final int MOUSE_CLICKED_EVENT_TYPE = 0;
	static final int MOUSE_PRESSED_EVENT_TYPE = 1;
	static final int MOUSE_RELEASED_EVENT_TYPE = 2;
	static final int MOUSE_ENTERED_EVENT_TYPE = 3;
	static final int MOUSE_EXITED_EVENT_TYPE = 4;

	// Scroll List Boundary Events
	static final int UPPER_BOUNDARY = 0;
	static final int LOWER_BOUNDARY = 1;

	/**
	 * Returned as-is by getResourceNames, so every caller receives this same array instance, and a
	 * change to its element would affect every list.
	 */
	private static final String[] RESOURCE_NAMES = new String[] { "eventlistbean" };
    /**
     * Static and public, and written only by setResourceBundle; until that runs it is null, and
     * getResourceBundle returns null.
     */
    public static ResourceBundle _resourceBundle;

	// Listeners
	private Vector _sortListeners;
	private Vector _mouseListeners;
	private Vector _boundaryListeners;
	private Vector _selectionListeners;

	/**
	 * Built with this panel as the event source; bean property changes are fired through it, and
	 * listeners added by the methods below receive them.
	 */
	protected PropertyChangeSupport _changeSupt;

	/**
	 * All four registries and the change support are created here, so the null checks in the add
	 * and remove methods always pass on a constructed object. The configurer argument replaces the
	 * default adapter even when it is null.
	 */
	public AbstractEventList(BeanConfigurer beanConfigurer) {
		_beanConfigurer = beanConfigurer;
		_sortListeners = new Vector();
		_mouseListeners = new Vector();
		_boundaryListeners = new Vector();
		_selectionListeners = new Vector();
		_changeSupt = new PropertyChangeSupport(this);

	}

	public static BeanDebugger getBeanDebugger() {
	    return _beanDebugger;
	}

	public BeanConfigurer getBeanConfigurer() {
	    return _beanConfigurer;
	}

	public static ResourceBundle getResourceBundle() {
		return _resourceBundle;
	}

    /**
     * Writes the static field, so the new debugger is used by every list and is what
     * getBeanDebugger returns.
     */
    public void setDebugger(BeanDebugger debugger) {
        _beanDebugger = debugger;
    }

	/*
	 * Event List Listeners Section
	 */
	public void addListSortListener(ListSortListener listener) {
		// The Vector keeps duplicates, so a listener added twice is called twice by
		// fireListSortEvent, and remove drops only the first copy.
		_sortListeners.add(listener);
	}

	public void removeListSortListener(ListSortListener listener) {
		_sortListeners.remove(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_changeSupt.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		_changeSupt.addPropertyChangeListener(property, listener);
	}

	/**
	 * Removes only an unfiltered registration; a listener added for one named property is not
	 * removed by this call.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		_changeSupt.removePropertyChangeListener(listener);
	}

	public void addEventListMouseListener(EventListMouseListener listener) {
		// A null listener is dropped silently instead of being stored.
		if (_mouseListeners != null && listener != null) {
			_mouseListeners.add(listener);
		}
	}

	public void removeEventListMouseListener(EventListMouseListener listener) {
		if (_mouseListeners != null && listener != null) {
			_mouseListeners.remove(listener);
		}
	}

	public void addEventListBoundaryListener(EventListBoundaryListener listener) {
		if (_boundaryListeners != null && listener != null) {
			_boundaryListeners.add(listener);
		}
	}

	public void removeEventListBoundaryListener(EventListBoundaryListener listener) {
		if (_boundaryListeners != null && listener != null) {
			_boundaryListeners.remove(listener);
		}
	}

	public void addEventListSelectionListener(EventListSelectionListener listener) {
		if (_selectionListeners != null && listener != null) {
			_selectionListeners.add(listener);
		}
	}

	public void removeEventListSelectionListener(EventListSelectionListener listener) {
		if (_selectionListeners != null && listener != null) {
			_selectionListeners.remove(listener);
		}
	}

	/**
	 * Calls the one method matching eventType on each listener in registration order, passing the
	 * same event object. An eventType outside 0 to 4 matches no case, so nothing is called.
	 * Example: eventType 2 (MOUSE_RELEASED_EVENT_TYPE) calls mouseReleased on every listener.
	 */
	void fireEventListMouseEvent(EventListMouseEvent event, int eventType) {

		EventListMouseListener l = null;
		Enumeration e = _mouseListeners.elements();
		while (e.hasMoreElements()) {
			l = (EventListMouseListener) e.nextElement();
			switch (eventType) {
			case MOUSE_CLICKED_EVENT_TYPE:
				l.mouseClicked(event);
				break;
			case MOUSE_PRESSED_EVENT_TYPE:
				l.mousePressed(event);
				break;
			case MOUSE_RELEASED_EVENT_TYPE:
				l.mouseReleased(event);
				break;
			case MOUSE_ENTERED_EVENT_TYPE:
				l.mouseEntered(event);
				break;
			case MOUSE_EXITED_EVENT_TYPE:
				l.mouseExited(event);
				break;
			}
		}
	}

	/**
	 * Builds one BoundaryEvent carrying boundaryEventNdx and hands it to each listener. Boundary 0
	 * calls approachingUpperBoundary, 1 calls approachingLowerBoundary, and any other value calls
	 * neither.
	 */
	void fireBoundaryEvent(int boundary, int boundaryEventNdx) {

		BoundaryEvent event = new BoundaryEvent(this, boundaryEventNdx);
		EventListBoundaryListener l = null;
		Enumeration e = _boundaryListeners.elements();
		while (e.hasMoreElements()) {
			l = (EventListBoundaryListener) e.nextElement();
			switch (boundary) {
			case UPPER_BOUNDARY:
				l.approachingUpperBoundary(event);
				break;
			case LOWER_BOUNDARY:
				l.approachingLowerBoundary(event);
				break;
			}
		}
	}

	/**
	 * Public, unlike the other fire methods, so code outside the package can broadcast a sort; the
	 * caller builds the event.
	 */
	public void fireListSortEvent(ListSortEvent event) {

		ListSortListener l = null;
		Enumeration e = _sortListeners.elements();
		while (e.hasMoreElements()) {
			l = (ListSortListener) e.nextElement();
			l.listSorted(event);
		}
	}

	/**
	 * One SelectionEvent is built and passed to every listener in turn; null entries are skipped.
	 */
	void fireSelectionEvent(LinkedList selectedEvents) {
		SelectionEvent event = new SelectionEvent(this, selectedEvents);
		EventListSelectionListener l = null;
		Enumeration e = _selectionListeners.elements();
		while (e.hasMoreElements()) {
			l = (EventListSelectionListener) e.nextElement();
			if (l != null) {
				l.eventsSelected(event);
			}
		}
	}

	/**
	 * Same loop as fireSelectionEvent but calls selectionExtended. The missing indexes and the
	 * start and end range are packed into one SelectionExtensionEvent.
	 */
	void fireSelectionExtensionEvent(LinkedList missingIndexes, int start, int end) {
		SelectionExtensionEvent event = new SelectionExtensionEvent(this, missingIndexes, start, end);
		EventListSelectionListener l = null;
		Enumeration e = _selectionListeners.elements();
		while (e.hasMoreElements()) {
			l = (EventListSelectionListener) e.nextElement();
			if (l != null) {
				l.selectionExtended(event);
			}
		}
	}

	/**
	 * The resourceName argument is not used; the last bundle passed in becomes the static bundle
	 * for every list.
	 */
	public void setResourceBundle(String resourceName, ResourceBundle bundle) {
        _resourceBundle = bundle;
	}

	public String[] getResourceNames() {
		return RESOURCE_NAMES;
	}

    /**
     * Does nothing here; EventList overrides it and calls this first.
     */
    public void clean() {
    }

 	/**
 	 * Fixed pairs of key and English text, returned by getContents, which ListResourceBundle reads
 	 * to answer getString.
 	 */
 	private static class EventListResourceBundle extends ListResourceBundle {
 		final Object[][] contents =
    { {"none", "None"},
      {"first", "First"},
      {"second", "Second"},
      {"third", "Third"},
			{"selection_limit", "Please limit your event selection to"}
    };
    public EventListResourceBundle() {
    }
    public Object[][] getContents() {
		return contents;
    }
}

}

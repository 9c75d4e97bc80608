/*
 * Concrete event list panel: a scroll pane sits in the center of a BorderLayout, and a
 * TableMediator owns the table and does most of the work. Most setters store a value and then fire
 * a named property change through the inherited change support, which is how settings reach
 * listeners. Others forward straight to the mediator. setEvents swaps in a new event batch from
 * any thread and fires the events change later on the Swing event thread. clean tears everything
 * down and nulls the mediator and the scroll pane; after that, the methods that test the mediator
 * for null do nothing.
 */
package com.zaldetra.sms.beans.eventlist;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControl;
import com.zaldetra.sms.util.SeverityColors;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.config.ConfigurableBean;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class EventList extends AbstractEventList implements ConfigurableBean {

	/*
	 * EventList Default Properties
	 */
	private static final String DEFAULT_SEVERITY_SLOT_NAME_PROPERTY_VAL = "severity";
	private static final boolean DEFAULT_COLOR_ENTIRE_ROW_PROPERTY_VAL = true;
	private static final boolean DEFAULT_KEEP_CLOSED_EVENT_COLOR_PROPERTY_VAL = false;

    /**
     * Starting value of the boundary notification setting; the constructor fires no change for it,
     * unlike the three defaults set there.
     */
    private static final int DEFAULT_EVENT_LIST_BOUNDARY_NOTIFICATION_PROPERTY = 10;

    /*
     * EventList Java Bean Properties
     */
    public static final String SLOTORDER_PROPERTY = "slotOrder";
    public static final String EVENTS_PROPERTY = "events";
    public static final String SEVERITY_COLORS_PROPERTY = "severityColors";
    public static final String COLOR_ENTIRE_ROW_PROPERTY = "colorEntireRow";
    public static final String KEEP_CLOSED_EVENT_COLOR_PROPERTY = "keepClosedEventColor";
    public static final String SEVERITY_SLOT_NAME_PROPERTY = "severitySlotName";
    public static final String SLOT_IMAGE_PROPERTY = "slotImage";
    public static final String ICON_DISPLAY_PROPERTY = "iconDisplay";
    public static final String EVENT_LIST_SIZE_PROPERTY = "eventListSize";
    public static final String EVENT_LIST_BOUNDARY_NOTIFICATION_PROPERTY = "eventListBoundaryNotification";
    public static final String BEAN_CONFIGURER_PROPERTY = "beanConfigurer";

    /*
     * Used to determine if the JE has been flagged with Recycle flag
     */
    public static final String RECYCLE_SLOT_NAME = _resourceBundle.getString("modified");

    private TableMediator _tableMediator;
	private EventListScrollPane _scrollPane;

	/**
	 * The window start and the total list size; both are written only inside setEvents, after its
	 * Swing task has been queued.
	 */
	private int _beginningRange = 0;
	private int _virtualSize = 0;

	private ArrayList _events;
	private boolean _recycle;

	private int _eventListBoundaryNotification = DEFAULT_EVENT_LIST_BOUNDARY_NOTIFICATION_PROPERTY;

	private Map _slotImages;		// Key = Slot, Value = SlotImage

	private Image _up_arrow;
	private Image _down_arrow;

	private boolean _colorEntireRow;
    private boolean _keepClosedEventColor;
	private SeverityColors _severityColors;
	private int _eventListSize;
	private EventListSlotOrder _slotOrder;
	private String _severitySlotName;

	/**
	 * The three default setters run after the mediator exists, and each fires its change through
	 * the change support. Example: setColorEntireRow(true) fires colorEntireRow with old false and
	 * new true.
	 */
	public EventList(BeanConfigurer beanConfigurer) {

		super(beanConfigurer);

		_tableMediator = new TableMediator(this);
		_scrollPane = new EventListScrollPane();
		// Each single get or put on this map is synchronized; iterating the keys returned by
		// getSlotsWithImages is not covered by that lock.
		_slotImages = Collections.synchronizedMap(new HashMap());

		setSeveritySlotName(DEFAULT_SEVERITY_SLOT_NAME_PROPERTY_VAL);
	    setColorEntireRow(DEFAULT_COLOR_ENTIRE_ROW_PROPERTY_VAL);
	    setKeepClosedEventColor(DEFAULT_KEEP_CLOSED_EVENT_COLOR_PROPERTY_VAL);
		_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		_tableMediator.addScrollPane(_scrollPane);

		setLayout(new BorderLayout());

		add(_scrollPane, BorderLayout.CENTER);

		_beanDebugger.debugIt("EventList created.", 1);
  }

	public void transferFocusToList() {
		_tableMediator.transferFocusToList();
	}

	public int getVisibleRowsCount() {
		return _tableMediator.getVisibleRowsCount();
	}

	public void initShowRecycleProperty(boolean showRecycle) {
	    _tableMediator.initShowRecycleProperty(showRecycle);
	}

	public void setShowRecycle(boolean showRecycle) {
	    _tableMediator.setShowRecycle(showRecycle);
	}

	/**
	 * Returns the list object last passed to setEvents, not a copy; it is null before the first
	 * call and after clean.
	 */
	public ArrayList getEvents() {
		return _events;
	}

	/**
	 * The index counts into the current batch, not the virtual list; an index outside 0 to size
	 * minus 1 makes ArrayList throw IndexOutOfBoundsException.
	 */
	public CellEvent getEvents(int index) {
		return (CellEvent)_events.get(index);
	}

	/*
	 * This method is synchronized because it will be called from different threads that would access and
	 * modify the same data members of this object. They are _events, _virtualSize, _beginningRange and _recycle
	 * data members.
	  */
	synchronized public void setEvents(final int virtualSize,
					 final int newBeginningRange,
					 final ArrayList events,
					 final boolean recycle) {

        // The old values are copied into finals before anything changes, so the queued task
        // reports the state before this call even if another setEvents runs before it.
        final ArrayList oldEvents = _events;
        final int oldVirtualSize = _virtualSize;
        final int oldBeginningRange = _beginningRange;
        final boolean oldRecycle = _recycle;
        _events = events;

		// The events change is fired later on the Swing event thread, so property listeners run
		// there, after this method has returned and released its lock.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				// The event thread carries this name only while listeners run; its previous name
				// is put back afterwards.
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("EventList.setEvents");
				// Both values are new EventArray objects, and EventArray does not override equals,
				// so old and new never compare equal and the change always fires, even when the
				// same list is passed again.
				_changeSupt.firePropertyChange(EVENTS_PROPERTY,
						new EventArray(oldVirtualSize, oldBeginningRange, oldEvents, oldRecycle),
						new EventArray(virtualSize, newBeginningRange, events, recycle));
				Thread.currentThread().setName(origName);

			}

		});
		_beginningRange = newBeginningRange;
		_virtualSize = virtualSize;
		_recycle = recycle;

        _beanDebugger.debugIt("New events set. virtualSize=" + virtualSize
            + " : newBeginningRange= " + newBeginningRange
            + " : events.size()=" + events.size()
            + " : recycle= " + recycle, 1);
	}

	/**
	 * Clears only through the mediator; _events and the range fields keep their values.
	 */
	synchronized public void unsetEvents() {
		if (_tableMediator != null) {
			_tableMediator.unsetEvents();
		}
	}

	/**
	 * @return colorEntireRow
	 */
	public boolean getColorEntireRow() {
		return _colorEntireRow;
	}

    public boolean getKeepClosedEventColor() {
        return _keepClosedEventColor;
    }

	/**
	 * Set the _colorEntireRow.
	 * @param colorEntireRow The _colorEntireRow to set
	 */
	public void setColorEntireRow(boolean colorEntireRow) {
		_colorEntireRow = colorEntireRow;
		// The old value passed is the negation of the new one, so the two always differ and a
		// change fires on every call, even when the stored value did not change.
		_changeSupt.firePropertyChange(COLOR_ENTIRE_ROW_PROPERTY, !_colorEntireRow, _colorEntireRow);
	}

	// Setting for keeping the color of the row for the event when it closes off
	public void setKeepClosedEventColor(boolean keepClosedEventColor) {
	    _keepClosedEventColor = keepClosedEventColor;
	    // Same always-firing pattern as setColorEntireRow.
	    _changeSupt.firePropertyChange(KEEP_CLOSED_EVENT_COLOR_PROPERTY, !_keepClosedEventColor, _keepClosedEventColor);
	}

	public void setRowHeadersEnabled(boolean enabled) {
		_tableMediator.setRowHeadersEnabled(enabled);
	}

	public void enableIconSelection(boolean enable) {
		// Nothing is stored; the flag reaches listeners only through this change, which uses the
		// negated value as the old one so that it always fires.
		_changeSupt.firePropertyChange(ICON_DISPLAY_PROPERTY, !enable, enable);
	}

	/**
	 * @return severityColors
	 */
	public SeverityColors getSeverityColors() {
		return _severityColors;
	}

	/**
	 * Set the _severityColors.
	 * @param severityColors The _severityColors to set
	 */
	public void setSeverityColors(SeverityColors severityColors) {
	    SeverityColors oldColors = _severityColors;
		_severityColors = severityColors;
		// No event goes out when old and new are equal and non-null; setting an equal object twice
		// fires only the first time.
		_changeSupt.firePropertyChange(SEVERITY_COLORS_PROPERTY, oldColors, _severityColors);
	}

	/**
	 * @return slotOrder
	 */
	public EventListSlotOrder getSlotOrder() {
		return _slotOrder;
	}

	/**
	 * Set the _slotOrder.
	 * @param slotOrder The _slotOrder to set
	 */
	public void setSlotOrder(EventListSlotOrder slotOrder) {
	    EventListSlotOrder oldOrder = _slotOrder;
	    _slotOrder = slotOrder;
		_changeSupt.firePropertyChange(SLOTORDER_PROPERTY, oldOrder, slotOrder);
	}

	/**
	 * @return _severitySlotName
	 */
	public String getSeveritySlotName() {
		return _severitySlotName;
	}

	/**
	 * Set the _severitySlotName.
	 * @param severitySlotName The _severitySlotName to set
	 */
	public void setSeveritySlotName(String severitySlotName) {
	    String oldVal = _severitySlotName;
		_severitySlotName = severitySlotName;
		_changeSupt.firePropertyChange(SEVERITY_SLOT_NAME_PROPERTY, oldVal, _severitySlotName);
	}

	/**
	 * Fires property change event for boundary event
	 * notifiation.
	 * @param eventListBoundaryNotification
	 */
	public void setEventListBoundaryNotification(int eventListBoundaryNotification) {
	    int oldVal = _eventListBoundaryNotification;
		_eventListBoundaryNotification = eventListBoundaryNotification;
		// Boxed so the Object overload is used; passing the value that is already set fires
		// nothing.
		_changeSupt.firePropertyChange(EVENT_LIST_BOUNDARY_NOTIFICATION_PROPERTY,
				new Integer(oldVal),
				new Integer(_eventListBoundaryNotification));
	}

	/**
	 * @return _eventListBoundaryNotification
	 */
	public int getEventListBoundaryNotification() {
		return _eventListBoundaryNotification;
	}

	public void setImageForSlot(String slotName, Image img) {
		SlotImage oldSI = null;
		if (_slotImages.containsKey(slotName)) {
			oldSI = (SlotImage)_slotImages.get(slotName);
		}
		// A new SlotImage is made even for an image that is already stored, and SlotImage does not
		// override equals, so every call fires, with the previous wrapper, or null, as the old
		// value.
		SlotImage newSI = new SlotImage(slotName, img);
		_slotImages.put(slotName, newSI);
		_changeSupt.firePropertyChange(SLOT_IMAGE_PROPERTY, oldSI, newSI);
	}

    public void setActionImage(ImageIcon img) {
        _tableMediator.setActionImage(img);
    }

	public void setImagesForSlot(String slotName, HashMap map) {
		// Unlike setImageForSlot, this goes straight to the mediator: nothing is stored in
		// _slotImages and no property change fires.
		_tableMediator.setImagesForSlot(slotName, map);
	}

	public Iterator getSlotsWithImages() {
		return _slotImages.keySet().iterator();
	}

	/**
	 * Returns null when no image was set for the name, and also when the stored entry holds a null
	 * image.
	 */
	public Image getImageForSlot(String name) {
		Image img = null;
		if (_slotImages.containsKey(name)) {
			SlotImage si = (SlotImage)_slotImages.get(name);
			img = si.getImage();
		}
		return img;
	}

	public void setHiddenSlots(List hiddenSlots) {
		_tableMediator.setHiddenSlots(hiddenSlots);
	}

	public void setUpArrowIcon(Image icon) {
		_up_arrow = icon;
	}
	public void setDownArrowIcon(Image icon) {
		_down_arrow = icon;
	}
	public ImageIcon getUpArrowIcon() {
		// Builds a new ImageIcon around the stored image on every call.
		return new ImageIcon(_up_arrow);
	}
	public ImageIcon getDownArrowIcon() {
		return new ImageIcon(_down_arrow);
	}

    public void setConfigurer(BeanConfigurer configurer) {
		// Fired before the field is reassigned, so the event's old value is the previous
		// configurer.
		_changeSupt.firePropertyChange(BEAN_CONFIGURER_PROPERTY, _beanConfigurer, configurer);
	    _beanConfigurer = configurer;

        // Only the log message depends on the configurer's type; the new configurer has already
        // been stored in every case.
        if (_beanConfigurer instanceof EventListControl.EventListConfigurer) {
            _beanDebugger.debugIt("EventList: new BeanConfigurer set to configurer="
                    + "[" + configurer.toString() + "], "
                    + "configurer class=[" + configurer.getClass().getName() + "]",
                    1);
        }
        else if (null != configurer) {
            _beanDebugger.debugIt("EventList: new BeanConfigurer set to configurer"
                    + " which is not an instance of class EventListConfigurer, " +
                    " configurer class=[" + configurer.getClass().getName() + "]",
                    1);
        }
        else if (null == configurer) {
            _beanDebugger.debugIt("EventList: configurer received is NULL", 1);
        }

	}

	public void setExtendedSelectionEventData(int startNdx, int endNdx, HashMap extendedSelection) {
		_tableMediator.setExtendedSelectionEventData(startNdx, endNdx, extendedSelection);
	}

	/**
	 * Snapshot of one setEvents call; the events change carries two of these, previous and new,
	 * and listeners read the window through the getters.
	 */
	class EventArray {
		ArrayList _evts = null;
		int _beginningRange, _virtualSize;
		boolean _recycle;

		EventArray(int virtualSize, int beginningRange, ArrayList evts, boolean recycle) {
			this._evts = evts;
			this._beginningRange = beginningRange;
			this._virtualSize = virtualSize;
			this._recycle = recycle;
		}
		public ArrayList getEventArray() {
			return _evts;
		}
		public int getBeginningRange() {
			return _beginningRange;
		}
		public int getVirtualSize() {
			return _virtualSize;
		}
		public boolean getRecycle() {
			return _recycle;
		}

	}

    /**
     * Pairs a slot name with its image; it is both the value in _slotImages and the payload of the
     * slotImage change.
     */
    class SlotImage {
		private String _slot;
		private Image _img;

		public SlotImage(String slot, Image img) {
			_slot = slot;
			_img = img;
		}
		public String getSlot() {
			return _slot;
		}
		public Image getImage() {
			return _img;
		}

	}

    public void clearSelectedEvents() {
	    if (_tableMediator != null) {
	        _tableMediator.clearEventSelection();
	    }
	}

	public void moveSelectedEvent(CellEvent ceFrom, CellEvent ceTo) {
        if (_tableMediator != null) {
            _tableMediator.moveSelectedEvent(ceFrom, ceTo);
        }
	}

	public void addEventCopyListener(EventCopyListener l) {
		if (_tableMediator != null) {
			_tableMediator.addEventCopyListener(l);
		}
	}

	public void removeEventCopyListener(EventCopyListener l) {
		if (_tableMediator != null) {
			_tableMediator.removeEventCopyListener(l);
		}
	}

	/**
	 * Busy disables the vertical scroll bar and shows the wait cursor on the table and its header;
	 * not busy re-enables the bar and restores the default cursor. After clean the null checks
	 * make both branches do nothing.
	 */
	public void setBusyState(boolean busy) {
		if (busy) {
			if (_scrollPane != null && _tableMediator != null) {
				_scrollPane.getVerticalScrollBar().setEnabled(false);
				_tableMediator.getTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				_tableMediator.getTable().getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		} else {
			if (_scrollPane != null && _tableMediator != null) {
				_scrollPane.getVerticalScrollBar().setEnabled(true);
				_tableMediator.getTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				_tableMediator.getTable().getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

    /**
     * The mediator is cleaned before the scroll pane is removed from this panel and emptied, and
     * each reference is nulled after use, so a second call skips every block. Clearing _events
     * also empties the list object that was passed to setEvents.
     */
    public void clean() {
        super.clean();
        if (_events != null) {
            _events.clear();
            _events = null;
        }
        if (_tableMediator != null) {
            _tableMediator.clean();
            _tableMediator = null;
        }
        if (_scrollPane != null) {
            remove(_scrollPane);
            _scrollPane.removeAll();
            _scrollPane.clean();
            _scrollPane = null;
        }
        _slotOrder = null;
        if (_severityColors != null) {
            _severityColors.clean();
            _severityColors = null;
        }
        if (_slotImages != null) {
            _slotImages.clear();
            _slotImages = null;
        }
    }

}

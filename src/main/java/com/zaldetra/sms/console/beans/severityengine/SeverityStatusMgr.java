package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the shared event and severity status lists and notifies two separate groups of listeners.
 * Get it through getInstance(); the constructor is private.
 */
public class SeverityStatusMgr {

    // singleton instance - there can only be ONE.
    private static SeverityStatusMgr _sevStatMgr = null;

    // preference params
    public static final String EVENT_CONFIRMATION_PARAM = "event_confirmation";
    public static final String ICON_DISPLAY_PARAM = "show_icon_for_special_columns";
    public static final String LINE_CLR_SEV_PARAM = "color_entire_line_for_severity";
    public static final String KEEP_CLOSED_EVENT_CLR_PARAM = "keep_closed_event_color";

    // bus coord
    private ComponentBusCoordinator _busCoord;

    /**
     * The debug coordinator to print tracing/debug messages with
     */
    private DebugCoordinator _debug;

    // change listeners list.
    private List _changeListener;

    // event and severity status lists
    // Usage: SeverityStatusMgr.getInstance().getSeverityStatus()
    private LinkedList _evtStatus = new LinkedList();
    private LinkedList _sevStatus = new LinkedList();

    // configuration listeners
    private List _configListeners = Collections
            .synchronizedList(new LinkedList());

    /**
     * Constructor - private, it doesn't want to be instantiated. Call the static
     * getInstance() to get the instance.
     */
    private SeverityStatusMgr() {
        // Both coordinators come from SingletonFactory, so SingletonFactory.init must run before
        // the first getInstance() call. Otherwise its container is null and construction fails.
        _busCoord = SingletonFactory.getBusInstance();
        _debug = SingletonFactory.getDebugInstance();

        _changeListener = Collections.synchronizedList(new LinkedList());
    }

    /**
     * As expected, this gets you the one true instance of the SeverityStatusMgr.
     * 
     * <br>
     * 
     * @return the instance
     */
    public static synchronized SeverityStatusMgr getInstance() {
        // The instance is created on the first call and kept from then on.
        if (_sevStatMgr == null) {
            _sevStatMgr = new SeverityStatusMgr();
        }
        return _sevStatMgr;
    }

    /**
     * Get the list of severity statuses.
     * 
     * @return the list containning the severity statuses.
     */
    public synchronized LinkedList getSeverityStatus() {
        // This is the internal list itself, not a copy, so changes made by callers show up here.
        // The lock is held only while the reference is returned.
        return _sevStatus;
    }

    /**
     * Get the list of event statuses.
     * 
     * @return the list containning the event statuses.
     */
    public synchronized LinkedList getEventStatus() {
        return _evtStatus;
    }    
    
    /**
     * Add a new severity status change listener.
     * 
     * @param listener
     *            The listener to add
     */
    public void addSeverityStatusChangeListener(SeverityStatusChangeListener listener) {
        // Duplicates are allowed, so a listener added twice is notified twice. A remove takes out
        // only the first matching entry.
        _changeListener.add(listener);
    }

    /**
     * Remove a severity status change listener.
     * 
     * @param listener
     *            The listener to remove
     */
    public void removeSeverityStatusChangeListener(
            SeverityStatusChangeListener listener) {
        _changeListener.remove(listener);
    }

    /**
     * Takes the event statuses of a cell (its STATUS enumeration) as the two lists: the event
     * statuses, whose events are counted (all but CLOSED), and the severity statuses, whose events
     * make a collector's severity (all but CLOSED and BLACKOUT).
     * 
     * @param stat
     *            The status symbols of the cell
     * @param cell
     *            The cell associated to the status
     */
    public synchronized void addStatus(LinkedList stat, CellIdentifier cell) {
        _evtStatus.clear();
        _sevStatus.clear();
        for (Iterator i = stat.iterator(); i.hasNext();) {
            String status = (String) i.next();
            if (!status.equalsIgnoreCase("CLOSED")) {
                _evtStatus.add(status);
                if (!status.equalsIgnoreCase("BLACKOUT"))
                    _sevStatus.add(status);
            }
        }
        LinkedList cells = new LinkedList();
        cells.add(cell);
        fireSeverityStatusChangeEvent(new SeverityStatusChangeEvent(this, cells));
    }

    /**
     * Empties both status lists (no cell with statuses is left).
     */
    public synchronized void removeStatus() {
        _evtStatus.clear();
        _sevStatus.clear();
    }

    /**
     * Fire a severity status event
     * 
     * @param event The event to fire
     */
    protected void fireSeverityStatusChangeEvent(SeverityStatusChangeEvent event) {
        // Listeners run in the order they were added, on the firing thread. An exception from one
        // listener stops delivery to the rest.
        Iterator i = new LinkedList(_changeListener).iterator();
        while (i.hasNext()) {
            SeverityStatusChangeListener listener = (SeverityStatusChangeListener) i.next();
            listener.severityStatusChanged(event);
        }
    }
    
    /**
     * Add a new configuration change listener.
     * 
     * @param listener
     *            The listener to add
     */
    public void addConfigurationListener(ConfigurationListener listener) {
        _configListeners.add(listener);
    }

    /**
     * Remove a configuration change listener.
     * 
     * @param listener
     *            The listener to remove
     */
    public void removeConfigurationListener(ConfigurationListener listener) {
        _configListeners.remove(listener);
    }

    /**
     * Fire a configuration event
     * 
     * @param e
     *            The event to fire
     */
    protected void fireConfigurationEvent(ConfigurationEvent e) {
        // This follows the same order and failure rule as the severity status listeners.
        Iterator i = new LinkedList(_configListeners).iterator();
        while (i.hasNext()) {
            ConfigurationListener listener = (ConfigurationListener) i.next();
            listener.newConfiguration(e);
        }
    }    
}

/*
 * Controls one event list view of a cell: the constructor wires an EventList bean, its
 * EventListView, an EventListModel and a selection model together, registers listeners with
 * configuration, view-editor and component-bus services, and enters the "EventView_OpenEventList"
 * state, which is exited once the model reports it is initialized. Before the model can show its
 * initial view it needs the cell's protocol version, taken from a static per-cell map, from the
 * cell cache, or from an asynchronous bus request answered by ProtocolVersionListener. Selection
 * changes reach setSelectedEvents and selected/deSelected, which push the selected events into
 * every registered and cached dynamic action as its "action_argument". Right-clicks build a fresh
 * popup of event operations, cell and local actions and views, and closeEventList unregisters
 * everything and nulls the bean, listeners and action cache.
 */
package com.zaldetra.sms.console.beans.eventlist.control;

import com.zaldetra.sms.beans.eventlist.EventCopyListener;
import com.zaldetra.sms.beans.eventlist.EventList;
import com.zaldetra.sms.beans.eventlist.EventListMouseAdapter;
import com.zaldetra.sms.beans.eventlist.EventListMouseEvent;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.eventlist.AbstractEventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventlist.config.ConfigMediator;
import com.zaldetra.sms.console.beans.eventlist.model.EventListModel;
import com.zaldetra.sms.console.beans.eventlist.model.EventListSelectionModel;
import com.zaldetra.sms.console.beans.eventlist.model.ModelInitializationListener;
import com.zaldetra.sms.console.beans.eventlist.view.EventListView;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.action.LaunchSpecificCellAction;
import com.zaldetra.sms.console.beans.eventop.action.LaunchSpecificLocalAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionGroup;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.beans.eventop.localaction.ActionGroup;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr;
import com.zaldetra.sms.console.beans.eventvieweditor.EventViewEditor;
import com.zaldetra.sms.console.beans.eventvieweditor.IEventViewChangedListener;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.StateMachineListener;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.StateMachineCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Implements the controller component in the MVC architecture
 */

@SuppressWarnings("unchecked")
public class EventListControl extends AbstractEventListControl {

    /**
     * Slot whose non-empty value makes a double-click open the relationship explorer instead of
     * the event details.
     */
    private static final String MC_HISTORY_SLOT_NAME = "mc_history";

    // Slots which are shown as hyperlinks to the related events
    private static final String MC_ABSTRACTED_SLOT_NAME = "mc_abstracted"; 	 
    private static final String MC_ABSTRACTION_SLOT_NAME = "mc_abstraction"; 	 
    private static final String MC_CAUSE_SLOT_NAME = "mc_cause"; 	 
    private static final String MC_EFFECTS_SLOT_NAME = "mc_effects"; 	 
    private static final String MC_SMC_CAUSE_SLOT_NAME = "mc_smc_causes"; 	 
    private static final String MC_SMC_EFFECTS_SLOT_NAME = "mc_smc_effects"; 	    
    private static final String MC_SMC_IMPACT_SLOT_NAME = "mc_smc_impact";
    
    /**
     * Action count slot; a double-click on it launches the cell action result unless its value is
     * "0".
     */
    private static final String MC_ACTION_SLOT_NAME = "mc_action_count"; 	 
    /**
     * Keys looked up in the "actions" resource bundle for the labels of the cell and local action
     * submenus of the popup.
     */
    private static final String CELL_ACTION_MENU_KEY = "cell_action_menu";
    private static final String LOCAL_ACTION_MENU_KEY = "local_action_menu";

    /**
     * Shared by every instance and set once in the static initializer.
     */
    private static ResourceBundle _evtLstResBndl;
    private static EventListDebugger _beanDebugger;
    private static StateMachineCoordinator _stateCoord;

    /**
     * The bean, view and model are created together in the constructor and form the triple this
     * controller coordinates; closeEventList sets _bean to null.
     */
    private EventList _bean;
    private EventListView _view;
    private EventListModel _model;
    private EventOperationDelegate _eventOp;
    /**
     * Most recent selection pushed in through setSelectedEvents; it stays null until the first
     * call and is what the actions receive as their argument.
     */
    private LinkedList _selectedEvents = null;
    /**
     * Replaced by a freshly built menu on every right-click and on registerActions.
     */
    private EventListPopupMenu _popupMenu;
    private boolean _hasWritePermission = false;
    private boolean _hasExecutePermission = false;
    /**
     * Obtained from EventViewEditor.getInstance; this control registers a view-changed listener on
     * it and removes it again in closeEventList.
     */
    private EventViewEditor _eventViewEditor;
    // This Map is strictly needed for Dynamic actions. This will be used by 
    // EventListControl and PopupMenu classes
    private HashMap actionCache = new HashMap();
    // Listener to react to copy requests
    private EventCopyListener _copyListener;

    static {
        // Defaults to true; the declaration of _synchEventList further down has no initializer, so
        // it does not reset the value set here.
        _synchEventList = true;
        _stateCoord = SingletonFactory.getStateMachineInstace();
        // The same bundle is handed to EventList through its static field below, so the beans use
        // it as well.
        _evtLstResBndl = _i18nCoord.getResource("eventlistbean");
        _beanDebugger = new EventListDebugger();
        // Caches each cell's protocol version for all controls; the synchronized wrapper
        // serializes puts and gets made by different controls.
        protocolMap = Collections.synchronizedMap(new HashMap());

        // Set the resource bundle for the view to use
        EventList._resourceBundle = _evtLstResBndl;

        // The property can turn off the severity and priority recalculation that refresh performs;
        // Boolean(String) yields true only for "true" in any case, so any other value disables it.
        String synchString = System.getProperty("collector_tree_synch_event_list");
        if (synchString != null) {
            _synchEventList = new Boolean(synchString);
        }
    }

    /**
     * Initializes a new EventListControl
     * 
     * @param elMgr
     *            - Reference to the parent EventList coordinator
     * @param evntLstIdent
     *            - EventListIdentifier for this event list
     * @param actions
     *            - The list of actions available for this event list
     */
    public EventListControl(AbstractEventListMediator elMgr, EventListIdentifier evntLstIdent, Vector actions) {
    	
    	// Delegates with no forced floating and no extra where clause.
    	this(elMgr, evntLstIdent, actions, false, null);
    	
    }
    
    /**
     * ft is passed to the mediator when the view is added, and ewc is an extra where clause handed
     * to the model. The open state is entered first, then view and model are built, and the
     * model-initialization listener is registered before the protocol version is resolved, because
     * the protocol branch below can already start the model's view initialization.
     */
    public EventListControl (AbstractEventListMediator elMgr, EventListIdentifier evntLstIdent,
    						 Vector actions, boolean ft, String ewc) {
        
        super(elMgr, evntLstIdent, actions);

        _debug.debugIt("EventListControl::Constructor", "EventListController", 
        			   1);
        
        // The field initializer leaves this true; clearing it here lets initializeEventView act
        // and lets closeEventList run once.
        _closingEventListControl = false;

        _extraWhereClause = ewc;

        _forceToFloat = ft;

        // The state stays open until the model reports initialization; the listener below decides
        // what exit and cancellation mean for this list.
        _stateCoord.enterState("EventView_OpenEventList",
                new StateMachineListener() {
                    public void stateEntered() {
                    }

                    // Cancellation before initialization closes the list through the mediator;
                    // _initialized prevents doing so twice, including when closeEventList itself
                    // cancels the state.
                    public void stateCancelled() {
                        if (_initialized)
                            return;

                        _initialized = true;
                        _eventListMediator.closeEventList(_evntLstIdent);
                    }

                    // Exiting succeeds only once the view exists, and the view is handed to the
                    // mediator only if the model is active, together with _forceToFloat.
                    public boolean stateExited() {
                        if (null != _view) {
                            _initialized = true;

                            if (null != _model && _model.isActivateState()
                                    && null != _eventListMediator) {
                                _eventListMediator.addEventList(_view,
                                        _evntLstIdent, _forceToFloat);
                            }

                            return true;
                        }

                        return false;
                    }
                });

        // Double-clicks open slot-specific views only when this property is "true" in any case;
        // otherwise they always open event details.
        String temp = System.getProperty("launch_specific_view_by_double_click");
        if (temp != null && temp.equalsIgnoreCase("true")) {
            _launchSpecificViewByDoubleClick = true;
        }
        
        _eventViewEditor = EventViewEditor.getInstance();
        _debug
                .debugIt(
                        "EventListControl::Before getPopupMenu="
                                + evntLstIdent.toString(),
                        "EventListController", 1);
        // The filter popup is fetched per list identifier and is swapped for a new one whenever
        // the editor asks for a reload.
        filterPopUp = _eventViewEditor.getPopupMenu(evntLstIdent);

        // The configurer must exist before the bean, which is constructed with it.
        _elConfigurer = new EventListConfigurer();
        _bean = new EventList(_elConfigurer);

        _bean.setUpArrowIcon(_upArrowIcon.getImage());
        _bean.setDownArrowIcon(_downArrowIcon.getImage());

        _bean.setDebugger(_beanDebugger);

        // Create the view for event list bean
        _view = new EventListView(_bean, filterPopUp, evntLstIdent.getCell(),
                null);

        // Now register the event view changed listener
        _viewChangedListener = new IEventViewChangedListener() {
        	
        	// Drops the old filter popup, gives the view a fresh one from the editor, and then
        	// lets loadPopupMenu re-check and refresh the model's view.
        	public void reloadPopupMenu() {
        		_eventViewEditor.removePopupMenu(filterPopUp);
        		filterPopUp = _eventViewEditor.getPopupMenu(_evntLstIdent);
        		_view.setNewEventViewPopUp(filterPopUp);
        		loadPopupMenu();
        	}
        	
        	// Only the configurer learns the new view here; its slot order becomes the prefix of
        	// later configuration keys.
        	public void eventViewChanged(String popupName,
        			String filterName, String slotName) {
        		if (null != _elConfigurer)
        			_elConfigurer.setNewView(filterName, slotName);
        		else
        			_debug.debugIt(
        				"EventListControl:_viewChangedListener: eventViewChanged(): _elConfigurer is null ",
        				"EventListController", 1);
        	}
        	
        	public void refreshCurrentView(String popupName,
        			String filterName, String slotName) {
        	}
        };
        
        _eventViewEditor.addEventViewChangedListener(_viewChangedListener);

        // Provide reference of the view to the model so that it can be cleanly
        // destroyed later
        _model = new EventListModel(_view, _bean, _evntLstIdent, ewc);

        // Set the Selection Model
        _selectionModel = new EventListSelectionModel();
        // Selection model and controller reference each other; closeEventList clears both links.
        _selectionModel.setController(this);
        _selectionModel.setModel(_model);

        _model.setSelectionModel(_selectionModel);

        // Set the initialization listener
        _modelInitListener = new ModelInitializationListener () {
        	// Fired by the model when its view is initialized; this is what completes the
        	// "EventView_OpenEventList" state.
        	public void initialized () {
        		// Notify the state coordinator unless the control is closing
        		if (!_closing)
        			_stateCoord.exitState("EventView_OpenEventList");
        	}
        };
        
        _model.addModelInitializationListener(_modelInitListener);

        // NOW, set the FILTER/EVENTVIEW popupMenu name in the _model
        _model.setEventViewPopupID(filterPopUp.getName());
        _model.setEventViewPopup(filterPopUp);

        // Obtain the EventOperationDelegate for handling "event operations"
        // such as
        // event details
        _eventOp = EventOperationDelegate.getInstance();

        // Iterate the _imageMap : Sets images as specified by subclasses
        for (Iterator ite = _imageMap.keySet().iterator(); ite.hasNext();) {
            // Get current slot and initialize the image for it
            String slotName = (String) ite.next();
            // Each image in _imageMap is keyed by the slot name it is shown for.
            _bean.setImageForSlot(slotName, (Image) _imageMap.get(slotName));
        }

        // Set RECYCLE image (base-class only -- not from derived class's map)
        _bean.setImageForSlot(EventList.RECYCLE_SLOT_NAME, _recycleIcon
                .getImage());

        // Set the action image
        _bean.setActionImage(_actionIcon);

        // Set the severity/priority/status images
        _bean.setImagesForSlot("severity", _severityMap);
        _bean.setImagesForSlot("mc_priority", _priorityMap);
        _bean.setImagesForSlot("status", _statusMap);

        // Ask the cached event model of the cell for the slots that should
        // be hidden (from the list) and tell the bean regarding those slots
        McModel eventModel = null;
        // The event model lookup is best effort: an unregistered cell leaves eventModel null and
        // no slots are hidden.
        try {
            eventModel = McKbCache.getInstance().getEventModel(
                    _evntLstIdent.getCell(), -1);
        } catch (CellNotRegisteredException e1) {
        }

        if (eventModel != null) {
            _bean.setHiddenSlots(eventModel.getRootClass().getHiddenSlotNames());
        }

        // Create a pop up menu for this event list and add it to the bean
        _popupMenu = new EventListPopupMenu(null);
        // Installs the mouse adapter for double-clicks and popups; the menu created just above is
        // only a placeholder until the first right-click.
        addPopupMenu();

        String msg = "Created controller for " + _evntLstIdent.toString();
        _debug.debugIt(msg, "EventListController", 1);

        // Add a User config change-listener
        _myConfigListener = new ConfigurationListener() {
            // Boolean(String) is true only for "true" ignoring case, so a missing key turns each
            // of these options off.
            public void newConfiguration(ConfigurationEvent e) {
                String state = (String) e.getNewConfig().get(
                        "color_entire_line_for_severity");
                _bean.setColorEntireRow(new Boolean(state));

                state = (String) e.getNewConfig().get(
                        "keep_closed_event_color");
                _bean.setKeepClosedEventColor(new Boolean(state));

                state = (String) e.getNewConfig().get(
                        "show_icon_for_special_columns");
                _bean.enableIconSelection(new Boolean(state));
            }

        };

        ConfigMediator.addConfigurationListener(_myConfigListener);

        // The first control for a cell looks the version up in the cell cache and, failing that,
        // asks the cell over the component bus; later controls for the same cell take it from
        // protocolMap, which initializeEventView fills.
        if (protocolMap.containsKey(_evntLstIdent.getCell()) == false) {
            _debug.debugIt("firing protocol version for cell="
                    + _evntLstIdent.getCell().getIdentifier(),
                    "EventListController", 1);

            // The protocol version is unknown for this cell
            // First check the cell cache
            // If you don't get the Protocol version from there, query the
            // _bus..
            _proListener = new ProtocolVersionListener();
            // The listener is registered before the request is fired so that it is in place when
            // the reply is delivered; it removes itself after its first answer.
            _bus.addConsumer(_proListener, "GetCellProtocolVersion");

            Integer nCellProtocolVersion = null;

            CellIdentifier cell = _evntLstIdent.getCell();
            if (cell != null) {
                nCellProtocolVersion = CellCache.getInstance()
                        .getCellProtocolVersion(cell.getIdentifier());

                _debug.debugIt(
                        "EventListControl::Cell Protocol Version detected in CommonCellCache for cell "
                        + cell + "=" + nCellProtocolVersion, "EventListModel",
                        1);
            }

            // No cached version: the answer arrives later through
            // ProtocolVersionListener.dataAvailable, which calls initializeEventView.
            if (nCellProtocolVersion == null) {
                _debug
                        .debugIt(
                                "EventListControl::Getting Cell Protocol Version from Cell "
                                + cell, "EventListModel", 1);
                _bus.fireDataRequest(_proListener, "GetCellProtocolVersion",
                        _evntLstIdent.getCell());
            } else {
                // With the version known, the view is initialized right away.
                initializeEventView(nCellProtocolVersion);
            }
        } else {
            // Version stored by an earlier control for this cell.
            int protocolVersion = ((Integer) protocolMap.get(_evntLstIdent
                    .getCollector().getCell())).intValue();
            _debug.debugIt(
                    "Protocol version of cell "
                    + _evntLstIdent.getCell().getIdentifier() + "="
                    + protocolVersion, "EventListController",
                    1);

            // Same sequence as initializeEventView: protocol version, initial filter and
            // slot-order pair, configurer, then initializeView; view[0] is the filter and view[1]
            // the slot order.
            _model.setProtocolVersion(protocolVersion);

            // Get the initial view for this cell's view editor
            String view[] = _model.getInitialView();

            // Log the initial filter/slot view and hand it to the configurer
            String okStr = "New View" + view[0] + ":" + view[1];
            _debug.debugIt(okStr, "EventListController", 1);

            _elConfigurer.setNewView(view[0], view[1]);

            // Set the current view in the model
            _model.initializeView();
        }

        // Add a Global config change-listener
        _globalConfigListener = new ConfigurationListener() {
            // numbering toggles row headers and query_size sets the model's event window size.
            public void newConfiguration(ConfigurationEvent e) {
                String state = (String) e.getNewConfig().get("numbering");
                _bean.setRowHeadersEnabled(new Boolean(state));

                int sz;
                String szStr = (String) e.getNewConfig().get("query_size");
                // Integer.parseInt throws NumberFormatException for null as well as non-numeric
                // text, so a missing query_size also leaves the window size unchanged.
                try {
                    sz = Integer.parseInt(szStr);
                    _model.setEventWindowSize(sz);
                } catch (NumberFormatException e1) {
                    // Invalid size: keep the current window size
                }
            }
        };

        GlobalConfigMediator.getInstance().addConfigurationListener(
                _globalConfigListener);

        // Add a listener to handle copy requests
        _copyListener = new EventCopyListener() {
            // Copies the current selection, which is still null if nothing has been selected yet.
            public void eventCopyRequested() {
                EventOperationDelegate.getInstance().copyEvents(
                        getSelectedEvents());
            }
        };
        _bean.addEventCopyListener(_copyListener);
    }

    /**
     * After the base class registers the actions, the current selection is pushed into them and
     * the popup placeholder is rebuilt.
     */
    public void registerActions(Vector eventActions) {
        super.registerActions(eventActions);
        setActionArguments(_selectedEvents);
        _popupMenu = new EventListPopupMenu(null);
    }

    public void clearSelectedEvents() {
        _bean.clearSelectedEvents();
    }

    public void transferFocusToList() {
        _bean.transferFocusToList();
    }

    public EventListIdentifier getEventListIdentifier() {
        return _evntLstIdent;
    }

    private static boolean _synchEventList;

    /**
     * Repeated calls return at once because of _closingEventListControl. The open state is
     * cancelled only if still pending, with _initialized set first so stateCancelled does not
     * close the list again; then model and view are closed, listeners are removed from the shared
     * services and fields are nulled, so none of them keeps holding this control.
     */
    public void closeEventList() {
        if (_closingEventListControl)
            return;

        _closingEventListControl = true;

        super.closeEventList();

        if (!_initialized) {
            _initialized = true;
            _stateCoord.cancelState("EventView_OpenEventList");
        }

        // While busy, the "EventView_AckCloseEvent" state is cancelled as well.
        if (_inBusyState)
            SingletonFactory.getStateMachineInstace().cancelState(
                    "EventView_AckCloseEvent");

        if (_model != null) {
            // Clean up!! Remove model listeners!
            _model.clearSelectionModel();
            
            _model.removeModelInitializationListener(_modelInitListener);

            _model.close();
        }

        if (_view != null)
            _view.close();

        // Breaks the two-way link so the selection model no longer calls back into this control.
        _selectionModel.setController(null);
        _selectionModel.setModel(null);

        ConfigMediator.removeConfigurationListener(_myConfigListener);
        GlobalConfigMediator.getInstance().removeConfigurationListener(
                _globalConfigListener);

        _eventViewEditor.removeEventViewChangedListener(_viewChangedListener);
        
        _popupMenu.removeAll();

        _bean.removeEventListMouseListener(_elMouseAdapt);
        _bean.setConfigurer(null);

        _bus.removeConsumer(_proListener, "GetCellProtocolVersion");
        _bean.removeEventCopyListener(_copyListener);
        _bean.clean();

        _bean = null;
        _selectionModel = null;
        _myConfigListener = null;
        _globalConfigListener = null;
        _viewChangedListener = null;
        _elMouseAdapt = null;
        _modelInitListener = null;
        _popupMenu = null;
        _elConfigurer = null;
        _eventListMediator = null;
        _proListener = null;
        
        // actionCache is left null, so setActionArgumentsHelper and the popup builders must not
        // run after closing.
        if (actionCache != null) {
        	Set keyForAction = actionCache.keySet();
        	for (Iterator iter = keyForAction.iterator(); iter.hasNext();) {
        		Object key = iter.next();
        		ConsoleAction action = (ConsoleAction) actionCache.get(key);
        		action = null;
        	}

        	actionCache.clear();
        	actionCache = null;
        }

    }

    /**
     * The detail cache for the cell is cleared first so event details are fetched anew after the
     * model reloads; severity and priority of the cell are recalculated only when _synchEventList
     * is set.
     */
    public void refresh() {
        _eventOp.clearEventDetailCache(_evntLstIdent.getCell());
        _model.refresh(true);
        if (_synchEventList) {
        	SeverityEngine.getInstance().updateCellSeverity(_evntLstIdent.getCell(), false);
        	PriorityEngine.getInstance().updateCellPriority(_evntLstIdent.getCell(), false);
        }
    }

    /**
     * Returns the stored list itself; it is null before the first selection.
     */
    public LinkedList getSelectedEvents() {
        return _selectedEvents;
    }

    /**
     * The list is stored even when this list is not selected, but actions are re-targeted only
     * while it is, so one list's selection does not overwrite another's; selected() pushes the
     * stored list later.
     */
    public void setSelectedEvents(LinkedList list) {
        _selectedEvents = list;

        // If "this" instance of EventListControl is currently "selected", then
        // tell the actions in our menu about the new Event-selection now
        if (isSelected()) {
            setActionArguments(_selectedEvents);
        }
    }

    public boolean isSelected() {
        return _selected;
    }

    /**
     * Acts only when the event names this list's identifier and matches this view; it then marks
     * list and view selected, points the actions at the stored selection and announces it on the
     * bus under "event_selections".
     */
    protected void selected(EventListSelectionEvent evt) {
    	
        EventListIdentifier eli = evt.getEventList();
        if (eli != null && eli.equals(_evntLstIdent) & 
    		evt.compareEventList(_view)) {
            _selected = true;
            _view.setSelected(true);

            // If "this" instance of EventListControl is being selected, tell
            // the actions in our menu about the new Event-selection now
            eli = evt.getEventList();
            // Action arguments are pushed when the event carries an identifier equal to this
            // list's identifier.
            if (eli.equals(_evntLstIdent))
                setActionArguments(_selectedEvents);

            // Notify the Component Bus that event-selections are available now
            _bus.fireDataAvailable(
                    new CBDataAvailableEvent(this, "event_selections",
                            _selectedEvents), "event_selections");

            String msg = _evntLstIdent + " : Selected";
            _debug.debugIt(msg, "EventListController", 1);
        } else {
            String msg = "Null identifier detected: " + eli + " : Selected";
            _debug.debugIt(msg, "EventListController", 2);
        }
    }

    /**
     * Mirror of selected: actions receive null arguments and the bus is told that no selection is
     * available.
     */
    protected void deSelected(EventListSelectionEvent evt) {
        EventListIdentifier eli = evt.getEventList();
        if (eli != null && eli.equals(_evntLstIdent) & 
           evt.compareEventList(_view)) {
            _selected = false;
            _view.setSelected(false);

            // Disable the actions in our menu by clearing any set arguments
            unsetActionArguments();

            // Notify the Component Bus that there is no available data
            _bus.fireDataAvailable(new CBDataAvailableEvent(this,
                    "event_selections", null), "event_selections");

            String msg = _evntLstIdent + " : Deselected";
            _debug.debugIt(msg, "EventListController", 1);
        } else {
            String msg = "Null identifier detected: " + eli + " : Deselected";
            _debug.debugIt(msg, "EventListController", 2);
        }
    }

    /**
     * Registers one mouse adapter on the bean; closeEventList removes it again through
     * _elMouseAdapt.
     */
    private void addPopupMenu() {
        // Modify the "Mouse" adapter to include a popup listener.

        _elMouseAdapt = new EventListMouseAdapter() {
            public void mouseClicked(EventListMouseEvent evntLstEvent) {
                MouseEvent me = evntLstEvent.getMouseEvent();

                // A double-click whose modifiers are exactly the right button is excluded, since
                // that combination opens the popup below; any other double-click opens a
                // slot-specific view or the event details.
                if (me.getClickCount() == 2 && me.getModifiers() != InputEvent.BUTTON3_MASK) {
                    CellEvent ce = evntLstEvent.getEvent();
                	
                    // Launch the view specific to the clicked slot if enabled
                    if (_launchSpecificViewByDoubleClick) {

                    	// Slots are tested in a fixed order and the first match wins: action
                    	// count, event relations, the related-event slots, impact, otherwise event
                    	// details. A matching slot whose value is empty or "0" falls through to
                    	// event details; for example, a double-click on mc_cause with value "0"
                    	// shows the details, and mc_smc_impact needs exactly "1".
                    	if ( (evntLstEvent.getSlot().equals(MC_ACTION_SLOT_NAME)) && 
                    			(!ce.getSlotValueByName(MC_ACTION_SLOT_NAME).equals("0"))) {
                    		_eventOp.launchCellActionResult(ce);
                    	} else
                    	if ((evntLstEvent.getSlot().equals("mc_event_relations")) &&
                    		(!StringUtilities.isListEmpty(ce.getSlotValueByName("mc_event_relations")))) {
                    		_eventOp.showRelatedEvents(ce, null);
                    	} else 

                    	// Slots linking to related events
                    	if ((evntLstEvent.getSlot().equals(MC_HISTORY_SLOT_NAME) && 
                    			!StringUtilities.isListEmpty(ce
                    					.getSlotValueByName(MC_HISTORY_SLOT_NAME))) || 

                    			(evntLstEvent.getSlot().equals(MC_ABSTRACTED_SLOT_NAME) &&
                    		!StringUtilities.isListEmpty(ce
                    				.getSlotValueByName(MC_ABSTRACTED_SLOT_NAME))) ||

                    		(evntLstEvent.getSlot().equals(MC_ABSTRACTION_SLOT_NAME) &&
                    		!StringUtilities.isListEmpty(ce
                    				.getSlotValueByName(MC_ABSTRACTION_SLOT_NAME))) ||

                    		(evntLstEvent.getSlot().equals(MC_CAUSE_SLOT_NAME) &&
                    		!ce.getSlotValueByName(MC_CAUSE_SLOT_NAME).equals("0")) ||
                    		
                    		(evntLstEvent.getSlot().equals(MC_EFFECTS_SLOT_NAME) &&
                    				!StringUtilities.isListEmpty(ce
                    	    				.getSlotValueByName(MC_EFFECTS_SLOT_NAME))) || 
                    		(evntLstEvent.getSlot().equals(MC_SMC_CAUSE_SLOT_NAME) &&
                    		!StringUtilities.isListEmpty(ce
				    				.getSlotValueByName(MC_SMC_CAUSE_SLOT_NAME))) || 
                    		(evntLstEvent.getSlot().equals(MC_SMC_EFFECTS_SLOT_NAME) &&
				            !StringUtilities.isListEmpty(ce
						            .getSlotValueByName(MC_SMC_EFFECTS_SLOT_NAME)))
                    	)
                    	{
                    		_eventOp.exploreRelationship(ce);
                    	} else if ((evntLstEvent.getSlot().equals(MC_SMC_IMPACT_SLOT_NAME)) &&
                    		(ce.getSlotValueByName(MC_SMC_IMPACT_SLOT_NAME).equals("1"))){
                    		_eventOp.openImpactServiceView(ce);
                    	} else                    	
                        {                      		
                             _eventOp.eventDetails(evntLstEvent.getEvent());
                        }
                    } else {
                        _eventOp.eventDetails(evntLstEvent.getEvent());
                    }
                }

                // getModifiers must equal BUTTON3_MASK exactly, so a right-click with Shift or
                // Ctrl held shows no popup; the menu is rebuilt for the clicked event on every
                // such click.
                if (me.getModifiers() == InputEvent.BUTTON3_MASK) {
                    Toolkit.getDefaultToolkit().getScreenSize();
                    // Create a new popup menu based on the selected event.
                    _popupMenu = new EventListPopupMenu(evntLstEvent.getEvent());
                    Dimension pmSize = _popupMenu.getSize();
                    if (pmSize.width == 0) {
                        pmSize = _popupMenu.getPreferredSize();
                    }
                    _popupMenu.show(me.getComponent(), me.getX(), me.getY());
                }
            }
        };

        _bean.addEventListMouseListener(_elMouseAdapt);
    }

    /**
     * Gives every action a null argument; deSelected and setBusyState use this to take the actions
     * off any selection.
     */
    public void unsetActionArguments() {
        setActionArgumentsHelper(null, null);
    }

    /**
     * Passes this control so the refresh action knows which list to refresh.
     */
    public void setActionArguments(LinkedList events) {
        setActionArgumentsHelper(events, this);
    }

    /**
     * This method sets the action arguments for the various actions for the selections in the view.
     *
     * @param events        The Linked List of selected events.
     * @param eventListControl The control passed to the refresh action, or null
     */
    private void setActionArgumentsHelper(LinkedList events,
    		                                IEventListControl eventListControl) {
        // Three cases by internal name: refresh_event_list receives the control (or null),
        // export_event receives the events followed by the slot order, and every other action
        // receives the events as given. With selected events e1 and e2, export_event gets [e1, e2,
        // slots]; with a null or empty list it falls to the last branch and gets that list
        // unchanged.
        Enumeration e = _eventActions.elements();

        while (e.hasMoreElements()) {
            Action action = (Action) e.nextElement();
            String internalName = ((ConsoleAction) action).getInternalName();

            // Check to see whether the internalName is special in some fashion.
            if (internalName.equals("refresh_event_list")) {
                action.putValue("action_argument", eventListControl);
            } else if (internalName.equals("export_event")
                    && events != null && !events.isEmpty()) {

                // Export event gets the slot order appended to the events
                Vector slots = _model.getSlotOrder().getSlots();
                // A new list is built so the slot vector is not appended to the stored selection
                // list.
                LinkedList list = new LinkedList();
                list.addAll(events);
                list.add(slots);

                // For EXPORT EVENT
                action.putValue("action_argument", list);
            } else {
                action.putValue("action_argument", events);
            }
        }

        //  Iterates through the Cached Action
        // and sets the action arguments for dynamic actions
        Iterator actIt = actionCache.keySet().iterator();
        // Dynamic cell and local actions made by the popup builders live in actionCache and are
        // re-pointed here too, so a menu built earlier acts on the current selection.
        while (actIt.hasNext()) {
            Object key = actIt.next();
            Action action = (Action) actionCache.get(key);
            try {
                action.putValue("action_argument", events);
            } catch (NullPointerException e1) {
            } // In case some action is not an action but a null then ignore
        }
        actIt = null;
    }

    /**
     * Built per right-click for one event, or with null for the placeholder; the label fields are
     * read from resource bundles before the constructor body runs.
     */
    private class EventListPopupMenu extends JPopupMenu {
        String cellMenuKey = _i18nCoord.getResource("actions").getString(CELL_ACTION_MENU_KEY);
        String locMenuKey = _i18nCoord.getResource("actions").getString(LOCAL_ACTION_MENU_KEY);
        String menuEventOperationValue = _i18nCoord.getResource("menuitems").getString("event.operation.menu");
        String menuActionsValue = _i18nCoord.getResource("menuitems").getString("actions.menu");
        String menuViewsValue = _i18nCoord.getResource("menuitems").getString("views.menu");
        String menuRelatedEvents = _i18nCoord.getResource("menuitems").getString("related_events");
        /**
         * Maximum items per cell-action menu level before the rest move into a "more" submenu; the
         * constructor overrides it from a system property.
         */
        private int iRowsDisplayed = 35;
        private String moreActionLabel = _i18nCoord.getResource("menuitems").getString("more_action_label");

        /**
         * Layout: refresh item, separator, an event-operation submenu and an actions submenu; cell
         * actions, local actions, launch and feedback items and the view items are added only when
         * submenu launching is enabled and the cell is not passive.
         */
        public EventListPopupMenu(CellEvent ce) {
        	
        	boolean launch_action_by_submenu = true;
        	try {
        		// A non-numeric remote_action_menu_display_limit is logged and the default of 35
        		// kept.
        		iRowsDisplayed = Integer.parseInt(System
        				.getProperty("remote_action_menu_display_limit", "35"));
        	} catch (NumberFormatException nfExp) {
        		_beanDebugger.debugIt(nfExp.getLocalizedMessage(),
        				2);
        		iRowsDisplayed = 35;
        	}
        	
        	// Operations and actions are disabled for a passive cell
        	boolean isCellPassive = false;
        	
        	// Any exception while reading the property or the cell state is swallowed, keeping
        	// whatever values were set so far.
        	try {
        		String temp = System.getProperty("launch_action_by_submenu");
        		if (temp != null && temp.equalsIgnoreCase("false")) {
        			launch_action_by_submenu = false;
        		}
        		
        		// A cell counts as passive only when an event was clicked and its cell is neither
        		// the primary connection nor active.
        		if (ce != null && 
        			! ce.getCell().isPrimaryConnection() && 
        			! ce.getCell().isCellActive())
        		{
        			isCellPassive = true;
        		}
        	} catch (Exception e) {                
        	}
        	
        	// Indexing the registered actions by internal name lets each menu item be looked up; a
        	// later action with the same name replaces an earlier one.
        	HashMap eventActionsMap = new HashMap();
            Enumeration enumEventActions = _eventActions.elements();
            while (enumEventActions.hasMoreElements()) {
            	ConsoleAction action = (ConsoleAction) enumEventActions.nextElement();
            	eventActionsMap.put(action.getInternalName(), action);
            }
            
            ConsoleAction action = (ConsoleAction) eventActionsMap.get("refresh_event_list");
            JMenuItem menuItem = new JMenuItem(action);
            this.add(menuItem);
            this.addSeparator();
            
            JMenu menu = new JMenu (menuEventOperationValue);
            this.add(menu);
            
            // For a passive cell the submenu is shown disabled and left empty.
            if (isCellPassive) {
            	menu.setEnabled(false);
            } 
			else {
                action = (ConsoleAction) eventActionsMap.get("takeownership_event");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("assignto_event");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("decline_event");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("setpriorty_event");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("acknowledge_event");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("close_event");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("open_event");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
            }
                
            menu = new JMenu (menuActionsValue);
            this.add(menu);
            
            if (isCellPassive) {
            	menu.setEnabled(false);
            }                
            
            /*
             * Actions and views are only added when the property
             * launch_action_by_submenu is not set to false and
             * the cell is not passive.
             */
            if (launch_action_by_submenu && !isCellPassive) {
            	
            	// Cell and local action groups are computed for the whole current selection, not
            	// only the clicked event.
            	CellActionGroup cellGroup = _eventOp.getCellGroup(_selectedEvents);
            	ActionGroup group = _eventOp.getLocalActions(_selectedEvents);
            	
            	// A group counts as non-empty when it has actions or subgroups.
            	boolean hasCellActions = ! cellGroup.getCellActions().isEmpty() ||
            							 ! cellGroup.getSubGroups().isEmpty();
            	boolean hasLocalActions = ! group.getLocalActions().isEmpty() ||
						                  ! group.getSubGroups().isEmpty();
            	
            	// Add to menu only if local actions are defined.
            	// Add cell Actions if defined.
            	if (hasCellActions) {
            		JMenu cellItem = new JMenu (cellMenuKey);
            		menu.add(cellItem);
            		
            		List<CellAction> lstAction = cellGroup.getCellActions();
            		// createMenu returns the deepest "more" submenu it created, or cellItem when
            		// all actions fit, and subgroups are attached to that menu.
            		cellItem = createMenu(lstAction, iRowsDisplayed, 0, cellItem);
            		lstAction.clear();
            		lstAction = null;
            		
            		// Check for sub-menu  
            		createSubCellMenuItems(cellGroup, cellItem, ce);
            		cellGroup = null;
            	}
            	
            	// A missing label for the local action menu skips the local submenu.
            	if (null != locMenuKey && hasLocalActions) {
	            	JMenu localItem = new JMenu (locMenuKey);
	            	menu.add(localItem);
	            	
	                Iterator locIt = group.getLocalActions().iterator();
	                while (locIt.hasNext()) 
	                {
	                	LocalAction locAction = (LocalAction) locIt.next();
	                	Action specAction = null;
						
	                	/* Let's check for the presence of local action in the cache */
	                	if (actionCache.containsKey(locAction)) {
	                		specAction = (Action) actionCache.get(locAction);
	                	} else {
	                		// Reusing cached actions keeps one Action per LocalAction across
	                		// menus, so setActionArgumentsHelper can update them all.
	                		specAction = new LaunchSpecificLocalAction(
	                				locAction.getLabel(), _localActionIcon,	locAction);
	                		actionCache.put(locAction, specAction);
	                	}	                		
						localItem.add(specAction);
						// Set on every build because a cached action may still hold an older
						// selection.
						specAction.putValue("action_argument", _selectedEvents);	   
					}
					
					// Check for sub-menu
					createSubMenuItems(group, localItem);
					group = null;
					locIt = null;
            	}
            	
                action = (ConsoleAction) eventActionsMap.get("launch_action");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
	                menu.addSeparator();
                }
                action = (ConsoleAction) eventActionsMap.get("launch_action_result");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                
                // Only when the feedback action exists is a separate views submenu created;
                // otherwise the items below are added to the actions submenu.
                action = (ConsoleAction) LocalActionMgr.getInstance().getShowFeedbackAction();
                if (null != action) {
                	menuItem = new JMenuItem(action);
                	menu.add(menuItem);
                      
	                menu = new JMenu (menuViewsValue);
	                this.add(menu);            
                }            
            
                action = (ConsoleAction) eventActionsMap.get("event_details");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("all_related_events");
                if (null != action) {
	                // Related-events submenu built by EvrTypeMgr for the clicked event around the
	                // all_related_events action.
	                JMenu relatedEventsMenu = EvrTypeMgr.createRelatedEventsMenu(menuRelatedEvents, ce, action);
	                menu.add(relatedEventsMenu);
                }
                
                action = (ConsoleAction) eventActionsMap.get("open_impact_service_view");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
                action = (ConsoleAction) eventActionsMap.get("drill_down");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }                                
                
                action = (ConsoleAction) eventActionsMap.get("event_help");
                if (null != action) {
	                menuItem = new JMenuItem(action);
	                menu.add(menuItem);
                }
            }
        }
        
        // Method to add sub-menu if defined for the local actions.
        // Recursively call itself
        private void createSubMenuItems (ActionGroup grp, JMenuItem grpItem) {
	        	
	        	// Each subgroup becomes a submenu labelled by a group action, filled with its
	        	// cached local actions and recursed into when it has subgroups, so menu depth
	        	// follows the group tree.
	        	Iterator subIt = grp.getSubGroups().iterator();
	        	while (subIt.hasNext()) {
	        		ActionGroup group = (ActionGroup) subIt.next();
	        		JMenu subMenu = new JMenu (new LaunchSpecificLocalAction(group.getDisplayName(),
	        				_groupActionIcon));	
	        		grpItem.enableInputMethods(false);
	        		grpItem.add(subMenu);
	        		
	        		for (Iterator locIt = group.getLocalActions().iterator(); locIt.hasNext();) {
	        			LocalAction locAction = (LocalAction) locIt.next();
	        			Action specAction = null;
	        			
	                	/* Let's check for the presence of local action in the cache */
	                	if (actionCache.containsKey(locAction)) {
	                		specAction = (Action) actionCache.get(locAction);
	                	} else {
                 			specAction = new LaunchSpecificLocalAction(
	        					locAction.getLabel(), _localActionIcon,	locAction);
	                		actionCache.put(locAction, specAction);
	                	}
	                	subMenu.add(specAction);
	                	specAction.putValue("action_argument", _selectedEvents);
	                }
	                
	                if (group.hasSubGroups()) {
	                	createSubMenuItems(group, subMenu);
	                }
	        	}

	        	subIt = null;
        }
        
        // Method to add sub-menu if defined for the cell actions,
        // skipping "im_operations" groups.
        // Recursively call itself
        private void createSubCellMenuItems (CellActionGroup grp, 
        		JMenuItem grpItem,
        		CellEvent ce) {
	        	
	        	// Works like createSubMenuItems for cell action groups, but each subgroup's
	        	// actions go through createMenu so long lists are split, and a group named
	        	// "im_operations" in any case is skipped together with its subgroups.
	        	Iterator subIt = grp.getSubGroups().iterator();
	        	while (subIt.hasNext()) {
	        		CellActionGroup group = (CellActionGroup) subIt.next();
	        		
	        		if (group.getName().equalsIgnoreCase("im_operations"))
	        			continue;
	        		
	        		JMenu subMenu = new JMenu (new LaunchSpecificCellAction(group.getDisplayName(),
	        				_groupActionIcon));	
	        		grpItem.enableInputMethods(false);
	        		grpItem.add(subMenu);
	        		
	        		List<CellAction> lstAction = group.getCellActions();
	        		// Nested subgroups hang off the returned menu, which is the last "more"
	        		// submenu when the list was split.
	        		subMenu = createMenu (lstAction, iRowsDisplayed, 0, subMenu);
	                
	                if (group.hasSubGroups()) {
	                	createSubCellMenuItems(group, subMenu, ce);
	                }
	        	}

	        	subIt = null;
        }
        
        /*
         * Create menu with limited (iRows) menu items.
         * Recursively calls itself to display individual sub-menus
         * If all actions are not added to last sub-menu, 
         * it continues the same process of creating individual sub-menu.
         */
        private JMenu createMenu (List<CellAction> itemList, int iRows, int iStartIndex, JMenu menu) {
        	// Example: 80 actions with iRows 35 fill the given menu with items 0-34, a "more"
        	// submenu with 35-69 and a nested one with 70-79, and the nested one is returned.
        	// iRows must be at least 1, since the start index only advances by the number of items
        	// added.
        	int i = 0;
        	
	    	for (i = 0; i < iRows && i < itemList.size() && (i+iStartIndex) < itemList.size(); i++) {
	    		CellAction cellAction = itemList.get(i+iStartIndex);
	    		Action specAction = null;
            	/* Let's check for the presence of cell action in the cache */
            	if (actionCache.containsKey(cellAction)) {
            		specAction = (Action) actionCache.get(cellAction);
            	} else {
            		specAction = new LaunchSpecificCellAction(
            				cellAction.getDisplayName(), _cellActionIcon,
							cellAction);
					// New actions are cached so later menus and selection changes reuse the same
					// Action.
					specAction.putValue("action_argument", _selectedEvents);
            		actionCache.put(cellAction, specAction);
            	}	                		
				specAction.putValue("action_argument", _selectedEvents);   
				menu.add(specAction);
			}
			
			// i now holds the number of items added in this call.
			iStartIndex += i;
			
			// Remaining items continue in a nested submenu labelled from the "menuitems" bundle.
			if (itemList.size() > iStartIndex) {
				JMenu jTempMenu1 = new JMenu (moreActionLabel);
				menu.add(jTempMenu1);
				
				menu = createMenu(itemList, iRows, iStartIndex, jTempMenu1);
			}
			
			return menu;
        }
    }

    /**
     * An implementation of the user configurer interface used to parametrize
     * the EventList bean
     */
    public class EventListConfigurer implements BeanConfigurer {
        /**
         * Configuration keys depend only on the slot order; collector and filter name appear only
         * in toString.
         */
        private CollectorIdentifier _ci;
        private String _filterName = "";
        private String _slotOrderName = "";

        /**
         * Default, the only c'tor
         */
        public EventListConfigurer() {
            // Reads the collector from the enclosing control's identifier, so the configurer must
            // be created after _evntLstIdent is set.
            _ci = _evntLstIdent.getCollector();
        }

        /**
         * Sets the value of a parameter stored in the user configuration
         */
        public void setConfParam(String key, String value) {
            // Parameters are stored in _config under a key prefixed by the current slot order, so
            // each slot order keeps its own values.
            _config.setConfParam(makeConfigKey(key), value);
        }

        /**
         * Fetches the value of a parameter stored in the user configuration
         */
        public String getConfParam(String key, String deftValue) {
            String confParam = _config.getConfParam(makeConfigKey(key),
                    deftValue);

            return confParam;
        }

        /**
         * Invoked by the Controller when it is set up with a new view
         * 
         * @param filter
         *            the new filter for this view
         * @param slotOrder
         *            the new slot-order for this view
         */
        public void setNewView(String filter, String slotOrder) {
            // Changes the prefix used for every later configuration key.
            _filterName = filter;
            _slotOrderName = slotOrder;
        }

        /**
         * Used to create the prefix "key" used to store parameters
         * 
         * @param key
         *            A simple string describing the parameter name
         * @return A key to be used as the fully qualified key used to uniquely
         *         identify the user configuration parameter
         */
        private String makeConfigKey(String key) {
            // For slot order "Default" and key "width" the result is "Default@width".
            StringBuffer sb = new StringBuffer();

            // Use only the current slot order as a part of the key
            sb.append(_slotOrderName);

            sb.append("@");
            sb.append(key);

            return sb.toString();
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            StringBuffer buf = new StringBuffer("EventListConfigurer={");
            buf.append("collector=[").append(_ci.toString()).append("],");
            buf.append("_filterName=[").append(_filterName).append("],");
            buf.append("_slotOrderName=[").append(_slotOrderName).append("]");
            buf.append("}");
            return buf.toString();
        }
    }

    /**
     * Simple Debugger
     */
    private static class EventListDebugger implements BeanDebugger {
        /**
         * Routes bean debug messages to the shared _debug under the "EventListView" category.
         */
        public void debugIt(String msg, int level) {
            _debug.debugIt(msg, "EventListView", level);
        }

        public void debugItException(String msg, Exception e, int level) {
            _debug
                    .debugItException(msg, e, "EventListView",
                            level);
        }
    }

    /**
     * Extra where clause given to the constructor and passed to the model; returned by
     * getExtraWhereClause.
     */
    private String _extraWhereClause;
    private JPopupMenu filterPopUp = null;

    private IEventViewChangedListener _viewChangedListener = null;
    private EventListSelectionModel _selectionModel;
    private ConfigurationListener _myConfigListener;
    private ProtocolVersionListener _proListener;
    private ConfigurationListener _globalConfigListener;
    private EventListConfigurer _elConfigurer;

    private boolean _launchSpecificViewByDoubleClick = false;
    /**
     * Becomes true once the open state is exited, cancelled or abandoned by closing; it keeps the
     * cancel path from closing the list twice.
     */
    private boolean _initialized;

    /**
     * Set by setBusyState; closeEventList reads it to cancel the "EventView_AckCloseEvent" state.
     */
    private boolean _inBusyState;

    /**
     * Starts true and is cleared in the constructor; once closeEventList sets it again,
     * initializeEventView ignores late protocol replies.
     */
    private boolean _closingEventListControl = true;

    private boolean _forceToFloat = false;

    public boolean getForceToFloat() {
        return _forceToFloat;
    }

    /**
     * Static, package-visible cache of protocol versions keyed by cell identifier, shared by every
     * control.
     */
    static Map protocolMap;

    private class ProtocolVersionListener implements ICBDataConsumer {
        public ProtocolVersionListener() {
        }

        /**
         * Handles only replies whose source is this listener and whose type is
         * "GetCellProtocolVersion"; the version is read from the CellResponseData and the listener
         * unregisters itself, so it answers once.
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this
                    && cbe.getDataType()
                            .equalsIgnoreCase("GetCellProtocolVersion")) {
                CellResponseData data = (CellResponseData) cbe.getData();
                int protocolVersion = data.getI18NResponseint();
                initializeEventView(protocolVersion);

                _bus.removeConsumer(this, "GetCellProtocolVersion");
            }
        }
    }

    /**
     * If the model reports that the view named by the popup no longer exists, the default view is
     * used; otherwise, when the editor marks the current view as changed, the current filter and
     * slot order are re-read and the model refreshed.
     */
    private void loadPopupMenu() {
        // NOW, set the FILTER/EVENTVIEW popupMenu name in the _model
        _model.setEventViewPopupID(filterPopUp.getName());
        _model.setEventViewPopup(filterPopUp);

        boolean viewDoesExist = _model.checkEventViewPopup();

        if (!viewDoesExist) {
            _model.setDefaultView();
        }

        else {

            if (_eventViewEditor.isCurrentViewChanged(filterPopUp.getName())) {

                // The current view is given as "filter:slotOrder"
                String view = _eventViewEditor.getCurrentView(_evntLstIdent);
                String currentFilter = null;
                String currentSlotOrder = null;

                if (view != null) {

                    // The view string must hold both parts; "Critical:Default" yields filter
                    // "Critical" and slot order "Default". A null view refreshes with two nulls.
                    StringTokenizer st = new StringTokenizer(view, ":");
                    currentFilter = st.nextToken();
                    currentSlotOrder = st.nextToken();
                }
                _model.refreshView(currentFilter, currentSlotOrder);
            }
        }
    }

    /**
     * Caches the version in protocolMap so later lists for the same cell skip the lookup, then
     * sets it on the model, takes the initial filter and slot-order pair, gives it to the
     * configurer and initializes the model's view. Nothing happens once closing has started, and
     * the null checks cover fields closeEventList may already have cleared.
     */
    private void initializeEventView(Integer protocolVersion) {
        _debug.debugIt(
                "EventListControl::initializeEventView Cell Protocol Version:"
                        + protocolVersion, "EventListModel", 1);

        if (!_closingEventListControl) {
            if (null != protocolMap && null != _evntLstIdent
                    && null != _evntLstIdent.getCell()) {
                protocolMap.put(_evntLstIdent.getCell(), new Integer(
                        protocolVersion.intValue()));
            }
            if (_model != null) {
                _model.setProtocolVersion(protocolVersion);

                // Get the initial view for this cell's view editor
                String view[] = _model.getInitialView();

                // Hand the initial filter/slot view to the configurer
                if (null != view && null != _elConfigurer) {
                    _elConfigurer.setNewView(view[0], view[1]);

                    // Set the current view in the model
                    _model.initializeView();
                }
            }
        }
    }

    // **************************************************************
    // HANDLE TOOLBAR VIEW DROP_DOWN LIST REQUEST
    // **************************************************************

    public void selectEventView(String filterName, String slotName) {
        // Hands the filter and slot order chosen in the toolbar to the model.
        _model.selectEventView(filterName, slotName);
    }

    /**
     * Suspends the model before removing the list from the mediator; show reverses both steps.
     */
    public void hide() {
        _model.suspend();
        // Remove the bean from the controller
        _eventListMediator.removeEventList(_evntLstIdent);
    }

    /**
     * Uses the two-argument addEventList, so _forceToFloat is not passed here.
     */
    public void show() {
        _model.activate();
        _eventListMediator.addEventList(_view, _evntLstIdent);
    }

    public EventListModel getEventListModel() {
        return _model;
    }

    public EventListView getView() {
    	return _view;
    }
    
    public String getExtraWhereClause() {
    	return _extraWhereClause;
    }
    
    /**
     * While busy, actions get null arguments so they do not act on the selection; leaving the busy
     * state pushes the stored selection again.
     */
    public void setBusyState(boolean isBusy) {
        _inBusyState = isBusy;
        _bean.setBusyState(isBusy);
        _view.setBusyState(isBusy);
        if (isBusy) {
            unsetActionArguments();
        } else {
            setActionArguments(_selectedEvents);
        }
    }
    
    /**
     * Held so closeEventList can remove exactly the listener and adapter that were registered.
     */
    private ModelInitializationListener _modelInitListener;
    private EventListMouseAdapter _elMouseAdapt;
}

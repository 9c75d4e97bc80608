/*
 * Controls one event list for a single cell. The constructor builds the EventList bean, its view,
 * model and selection model, installs slot icons, popup menus and configuration listeners, and
 * hands the view to the mediator once the model reports it is initialized. Before the model can
 * initialize its view it needs the cell's protocol version, which comes from a static map shared
 * by all instances, from the common cell cache, or from a component bus request answered by
 * ProtocolVersionListener. Selection, busy state and action registration all pass through
 * setActionArgumentsHelper. closeEventList detaches listeners and nulls the collaborators, so it
 * must be the last call made.
 */
package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.beans.eventlist.EventCopyListener;
import com.zaldetra.sms.beans.eventlist.EventList;
import com.zaldetra.sms.beans.eventlist.EventListMouseAdapter;
import com.zaldetra.sms.beans.eventlist.EventListMouseEvent;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.config.ConfigMediator;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.beans.eventlist.model.EventListModel;
import com.zaldetra.sms.console.beans.eventlist.model.EventListSelectionModel;
import com.zaldetra.sms.console.beans.eventlist.model.ModelInitializationListener;
import com.zaldetra.sms.console.beans.eventlist.view.EventListView;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.action.LaunchSpecificCellAction;
import com.zaldetra.sms.console.beans.eventop.action.LaunchSpecificLocalAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.localaction.ActionGroup;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr;
import com.zaldetra.sms.console.beans.eventvieweditor.EventViewEditor;
import com.zaldetra.sms.console.beans.eventvieweditor.IEventViewChangedListener;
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
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class is controller of event list bean.
 */
public class SynchronizedEventListControl extends AbstractSynchronizedEventListControl {

    // Information about originating EventList
    SynchronizedEventListMediator synchronizedEventListMediator_ = null;
    EventListIdentifier evntLstIdent_;
    Vector actions_;
    boolean forceToFloat_;
    String extraWhereClause_;
    /**
     * Set by setBusyState and read by closeEventList, which cancels the "EventView_AckCloseEvent"
     * state only while this flag is true.
     */
    private boolean _inBusyState;

    /**
     * the slot key for mc_history.
     */
    private static final String MC_HISTORY_SLOT_NAME = "mc_history";
    /**
     * The image resource for history.
     */
    private static final String MC_HISTORY_IMG_RSC = "history.gif";

    /**
     * the slot key for mc_abstracted.
     */
    private static final String MC_ABSTRACTED_SLOT_NAME = "mc_abstracted";
    /**
     * The image resource for abstracted.
     */
    private static final String MC_ABSTRACTED_IMG_RSC = "abstracted.gif";

    /**
     * the slot key for abstraction.
     */
    private static final String MC_ABSTRACTION_SLOT_NAME = "mc_abstraction";
    /**
     * The image resource for abstraction.
     */
    private static final String MC_ABSTRACTION_IMG_RSC = "abstraction.gif";

    /**
     * the slot key for cause.
     */
    private static final String MC_CAUSE_SLOT_NAME = "mc_cause";
    /**
     * The image resource for cause.
     */
    private static final String MC_CAUSE_IMG_RSC = "cause.gif";


    /**
     * The image resource for effects.
     */
    private static final String MC_EFFECTS_IMG_RSC = "effects.gif";
    /**
     * the slot key for effects.
     */
    private static final String MC_EFFECTS_SLOT_NAME = "mc_effects";
    
    /**
     * the slot key for smc causes.
     */
    private static final String MC_SMC_CAUSE_SLOT_NAME = "mc_smc_causes";
    /**
     * The image resource for smc causes.
     */
    private static final String MC_SMC_CAUSE_IMG_RSC = "smc_causes.gif";


    /**
     * the slot key for smc effects.
     */
    private static final String MC_SMC_EFFECTS_SLOT_NAME = "mc_smc_effects";
    private static final String MC_SMC_EFFECTS_IMG_RSC = "smc_effects.gif";

    
    /**
     * The image resource for notes.
     */
    private static final String MC_NOTES_IMG_RSC = "notes.gif";
    /**
     * the slot key for notes.
     */
    private static final String MC_NOTES_SLOT_NAME = "mc_notes";

    /**
     * the slot key for impacts.
     */
    private static final String MC_SMC_IMPACT_SLOT_NAME = "mc_smc_impact";

    /**
     * The image resource for impacts.
     */
    private static final String MC_SMC_IMPACT_IMG_RSC = "impacts.gif";

    /**
     * The image resource for recycle.
     */
    private static final String RECYCLE_IMG_RSC = "recycle.gif";


    /**
     * The image resource for actions.
     */
    private static final String MC_ACTION_IMG_RSC = "action.gif";
    /**
     * the slot key for the action count.
     */
    private static final String MC_ACTION_SLOT_NAME = "mc_action_count";

    /**
     * The image resource for action results.
     */
    private static final String MC_ACTION_RESULT_IMG_RSC = "cell_feedback.gif";

    /**
     * the up arrow image resource.
     */
    private static final String UP_ARROW_IMG_RSC = "up_arrow.gif";

    /**
     * the down arrow image resource.
     */
    private static final String DOWN_ARROW_IMG_RSC = "down_arrow.gif";

    /**
     * the local action resource.
     */
    private static final String LOCALACTION_IMG_RSC = "localaction.gif";
    /**
     * the cell action resource.
     */
    private static final String CELLACTION_IMG_RSC = "cell_action.gif";
    /**
     * the group action resource.
     */
    private static final String GROUPACTION_IMG_RSC = "folder.gif";
    /**
     * the resource key for cell action menu.
     */
    private static final String CELL_ACTION_MENU_KEY = "cell_action_menu";
    /**
     * the resource key for local action menu.
     */
    private static final String LOCAL_ACTION_MENU_KEY = "local_action_menu";

    /**
     * the slot key for severity.
     */
    private static final String SEVERITY_SLOT_NAME = "severity";

    /**
     * the slot key for status.
     */
    private static final String STATUS_SLOT_NAME = "status";

    /**
     * the slot key for priority.
     */
    private static final String PRIORITY_SLOT_NAME = "mc_priority";

    private static final String SEVERITY_ENUM = "SEVERITY";
    private static final String STATUS_ENUM = "STATUS";
    private static final String PRIORITY_ENUM = "MC_PRIORITY";

    /* resource bundle for localization.
     */
    private static ResourceBundle _evtLstResBndl = _i18nCoord.getResource("eventlistbean");

    /**
     * One debugger instance is shared by every controller; it forwards bean messages to the
     * framework debug facility under the "EventListView" category.
     */
    private static EventListDebugger _beanDebugger = new EventListDebugger();

    //state machine instance
    private static StateMachineCoordinator _stateCoord = com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getStateMachineInstace();

    private EventList _bean;
    private EventListView _view;
    private EventListModel _model;
    private EventOperationDelegate _eventOp;
    /**
     * Stays null until setSelectedEvents is called, so actions and popup menus built before the
     * first selection receive a null argument.
     */
    private LinkedList _selectedEvents = null;
    private EventListPopupMenu _popupMenu;
    private boolean _hasWritePermission = false;
    private boolean _hasExecutePermission = false;
    private EventViewEditor _eventViewEditor;
    /**
     * Keyed by the CellAction or LocalAction descriptor and holding its launch action, so
     * rebuilding the popup menu reuses the same Action objects, and setActionArgumentsHelper can
     * push new arguments into each of them.
     */
    private HashMap actionCache = new HashMap();

    private EventCopyListener _copyListener;

    /**
     * Static, so it is shared across all controllers and maps a cell identifier to its protocol
     * version (an Integer); once one controller has learned a cell's version, later controllers
     * for that cell skip the bus request.
     */
    static Map protocolMap = Collections.synchronizedMap(new HashMap());

    private JPopupMenu filterPopUp = null;

    private IEventViewChangedListener _viewChangedListener = null;

    private EventListSelectionModel _selectionModel;

    /**
     * Whether or not to bring this event view forward
     */
    private boolean _forceToFloat = false;

    /**
     * Whether or not double clicking on a counter, etc.. will launch a specific view
     * (action results, etc..)
     */
    private boolean _launchSpecificViewByDoubleClick = false;

    private ModelInitializationListener _modelInitListener;
    private EventListMouseAdapter _elMouseAdapt;
    private ConfigurationListener _myConfigListener;
    private ConfigurationListener _globalConfigListener;
    private EventListConfigurer _elConfigurer;
    private ProtocolVersionListener _proListener;

    /**
     * Becomes true when the open state has exited or been cancelled, or when closing starts; the
     * state listener checks it so the mediator is not asked twice to close the same list.
     */
    private boolean _initialized;

    /**
     * Read once per class load from the "collector_tree_synch_event_list" system property; when
     * true, refresh also recomputes the cell's severity.
     */
    private static boolean _synchSeverities = false;

    /**
     * True from the field initializer, false once the constructor body runs, and true again as
     * soon as closeEventList begins; initializeEventView and closeEventList both return early
     * while it is true.
     */
    private boolean _closingSyncEventList = true;


    static
    {
        // Shares this class's localization bundle with the EventList bean class before any bean is
        // built. new Boolean(String) yields true only for "true" in any letter case, so an absent
        // or other value leaves severity synchronization off.
        EventList._resourceBundle = _evtLstResBndl;
        String synchString = System.getProperty("collector_tree_synch_event_list");
        if(synchString != null){
            _synchSeverities = new Boolean(synchString).booleanValue();
        }
    }
    
    /**
     * Constructor.
     * 
     * @param synchronizedEventListMediator the instance of the SynchronizedEventListMediator corresponding to
     * this collector tree
     * @param evntLstIdent the EventListIdentifier of the event.
     * @param actions the vector of SyncronizedEventListView actions to instantiate for this control
     */
    public SynchronizedEventListControl(SynchronizedEventListMediator synchronizedEventListMediator,
    		EventListIdentifier evntLstIdent, Vector actions)
    {
    	// Delegates with forceToFloat false and no extra where clause.
    	this(synchronizedEventListMediator, evntLstIdent, actions, false, null);
    }

    /**
     * Constructor.
     * 
     * @param synchronizedEventListMediator the instance of the SynchronizedEventListMediator corresponding to
     * this collector tree
     * @param evntLstIdent the EventListIdentifier of the event
     * @param actions the vector of SyncronizedEventListView actions to instantiate for this control
     * @param forceToFloat whether to bring this event view forward
     * @param extraWhereClause extra where clause for filtering (not part of a Dn based view)
     */
    public SynchronizedEventListControl(SynchronizedEventListMediator synchronizedEventListMediator, EventListIdentifier evntLstIdent, Vector actions,
			boolean forceToFloat, String extraWhereClause) {
    	
    	super(synchronizedEventListMediator, evntLstIdent, actions);
    	// Lowered after super returns, so from here on closeEventList and initializeEventView are
    	// no longer short-circuited.
    	_closingSyncEventList = false;
    	forceToFloat_ = forceToFloat;
    	_forceToFloat = forceToFloat;
    	
        //we enter the state when initializing
        _stateCoord.enterState("EventView_OpenEventList", new StateMachineListener() {
            public void stateEntered() { }
            // Runs when the open state is cancelled by the coordinator; if the list is still
            // initializing it marks itself initialized and asks the mediator to close it, but
            // closeEventList sets _initialized before cancelling, so that path returns at once.
            public void stateCancelled(){
                if(_initialized)return;  //normal exit through stateExited
                _initialized = true;
                _eventListMediator.closeEventList(_evntLstIdent);
            }
            // Runs when the model initialization listener exits the state; without a view it
            // returns false, and otherwise the view is handed to the mediator only if the model is
            // still active and the mediator has not been cleared by a close.
            public boolean stateExited(){
                if(_view != null){//need to have a view to continue
                    _initialized = true;
                    if (null != _model && _model.isActivateState() && null != _eventListMediator) // if it hasn't already been closed
                    	_eventListMediator.addEventList(_view, _evntLstIdent, _forceToFloat);
                    return true;
                }
                return false;
            }
        }); 
        
        // Only the exact value "true", in any letter case, turns on slot-specific double-click
        // handling; any other value keeps the details view as the double-click target.
        String temp = System.getProperty("launch_specific_view_by_double_click");
        if(temp != null && temp.equalsIgnoreCase("true")){
        	_launchSpecificViewByDoubleClick = true;
        }
        
        _eventViewEditor = EventViewEditor.getInstance();
        // The filter popup is specific to this list's identifier and must exist before the view is
        // built, because the view receives it as its event view popup.
        filterPopUp = _eventViewEditor.getPopupMenu(evntLstIdent);
        _elConfigurer = new EventListConfigurer();
        // The configurer is handed to the bean so that bean settings are stored under keys
        // prefixed by the current slot order name.
        _bean = new EventList(_elConfigurer);
        
        
        ImageIcon icn = null;
        icn = _resourceCoord.getImageResource(UP_ARROW_IMG_RSC);
        _bean.setUpArrowIcon(icn.getImage());

        icn = _resourceCoord.getImageResource(DOWN_ARROW_IMG_RSC);
        _bean.setDownArrowIcon(icn.getImage());

        _bean.setDebugger(_beanDebugger);

        // set related cell object name reference
        _view = new EventListView(_bean, this.filterPopUp, evntLstIdent.getCell(), null);

        _viewChangedListener = new IEventViewChangedListener(){

            public void reloadPopupMenu()
            {
                // When the editor rebuilds its menus, the old popup is removed from the editor and
                // a fresh one for this identifier is put into the view; loadPopupMenu then checks
                // whether the model's current view still exists.
                _eventViewEditor.removePopupMenu(filterPopUp);
                filterPopUp = _eventViewEditor.getPopupMenu(_evntLstIdent);
                _view.setNewEventViewPopUp(filterPopUp);
                loadPopupMenu();
            }

            public void eventViewChanged(String menuName, String filterName, String slotOrderName){
				// Only the configurer learns the new view here, so later configuration keys use
				// the new slot order name; the model is not told.
				_elConfigurer.setNewView(filterName, slotOrderName);
            }
            
            public void refreshCurrentView(String menuName, String filterName, String slotOrderName)
            {
            }
        };

        _eventViewEditor.addEventViewChangedListener(_viewChangedListener);
        
        // The extra where clause passes straight to the model; it is null when the three-argument
        // constructor is used.
        _model = new EventListModel(_view, _bean, _evntLstIdent, extraWhereClause);
        
        _selectionModel = new EventListSelectionModel();
        _selectionModel.setController(this);
        _selectionModel.setModel(_model);
        _model.setSelectionModel(_selectionModel);

        _modelInitListener = new ModelInitializationListener(){

            public void initialized()
            {
           		// Initialization completing ends the open state, which triggers stateExited above
           		// and adds the view to the mediator; if the list is already closing the state is
           		// left alone.
           		if (!_closing) {
           			_stateCoord.exitState("EventView_OpenEventList");
           		}
            }
        };
        _model.addModelInitializationListener(_modelInitListener);

        // The model is given both the popup's name and the popup itself so it can check and select
        // views defined in that menu.
        _model.setEventViewPopupID(filterPopUp.getName());

        _model.setEventViewPopup(filterPopUp);

        _eventOp = EventOperationDelegate.getInstance();
        // Each icon-bearing slot gets a fixed image; getImage is called directly on each result,
        // so every listed image resource has to resolve.
        icn = _resourceCoord.getImageResource(MC_HISTORY_IMG_RSC);
        _bean.setImageForSlot(MC_HISTORY_SLOT_NAME, icn.getImage());

        icn = _resourceCoord.getImageResource(MC_ABSTRACTED_IMG_RSC);
        _bean.setImageForSlot(MC_ABSTRACTED_SLOT_NAME, icn.getImage());

        icn = _resourceCoord.getImageResource(MC_ABSTRACTION_IMG_RSC);
        _bean.setImageForSlot(MC_ABSTRACTION_SLOT_NAME, icn.getImage());

        icn = _resourceCoord.getImageResource(MC_CAUSE_IMG_RSC);
        _bean.setImageForSlot(MC_CAUSE_SLOT_NAME, icn.getImage());

        icn = _resourceCoord.getImageResource(MC_EFFECTS_IMG_RSC);
        _bean.setImageForSlot(MC_EFFECTS_SLOT_NAME, icn.getImage());
        
        icn = _resourceCoord.getImageResource(MC_ACTION_IMG_RSC);
        _bean.setImageForSlot(MC_ACTION_SLOT_NAME, icn.getImage());
        
        icn = _resourceCoord.getImageResource(MC_NOTES_IMG_RSC);
        _bean.setImageForSlot(MC_NOTES_SLOT_NAME, icn.getImage());
        
        icn = _resourceCoord.getImageResource(MC_SMC_CAUSE_IMG_RSC);
        _bean.setImageForSlot(MC_SMC_CAUSE_SLOT_NAME, icn.getImage());

        icn = _resourceCoord.getImageResource(MC_SMC_EFFECTS_IMG_RSC);
        _bean.setImageForSlot(MC_SMC_EFFECTS_SLOT_NAME, icn.getImage());
        
        icn = _resourceCoord.getImageResource(MC_SMC_IMPACT_IMG_RSC);
        _bean.setImageForSlot(MC_SMC_IMPACT_SLOT_NAME, icn.getImage());

        icn = _resourceCoord.getImageResource(RECYCLE_IMG_RSC);
        _bean.setImageForSlot(EventList.RECYCLE_SLOT_NAME, icn.getImage());

        icn = _resourceCoord.getImageResource(MC_ACTION_IMG_RSC);
        _bean.setActionImage(icn);


        //severity icons
        McKbCache kbCache = McKbCache.getInstance();
        // Severity icons are keyed by each enumeration value of the cell's "SEVERITY" type, with
        // ".png" appended to find the resource; if the cell is not registered the exception is
        // swallowed and no severity icons are set.
        HashMap severityMap = new HashMap();
        
        EnumerationType severityEnum = null;
		try {
			severityEnum = kbCache.getEnumType(_evntLstIdent.getCell(), "SEVERITY");
		} catch (CellNotRegisteredException e1) {
		}
        if(severityEnum != null)
        {
            String[] severityValues = severityEnum.getEnumValues();
            

            for(int i = 0; i < severityValues.length; i++)
            {
                icn = _resourceCoord.getImageResource(severityValues[i]+".png");
                severityMap.put(severityValues[i], icn);
            }

            _bean.setImagesForSlot("severity", severityMap);
        }

        //priority icons
        HashMap priorityMap = new HashMap();
        // Priority icons follow the same pattern as severity but use ".gif" resources for each
        // value of "MC_PRIORITY"; an unregistered cell leaves the priority column without icons.
        EnumerationType priorityEnum = null;
        try {
			priorityEnum = kbCache.getEnumType(_evntLstIdent.getCell(), "MC_PRIORITY");
		} catch (CellNotRegisteredException e1) {}

        if(priorityEnum != null)
        {
            String[] priorityValues = priorityEnum.getEnumValues();
            for(int i = 0; i<priorityValues.length; i++)
            {
                icn = _resourceCoord.getImageResource(priorityValues[i]+".gif");
                priorityMap.put(priorityValues[i], icn);
            }
            _bean.setImagesForSlot("mc_priority", priorityMap);
        }

        //Set to hide slots from CellModel
        McModel eventModel = null;
        try {
			 // An unregistered cell leaves eventModel null, in which case no slots are hidden.
			 eventModel = kbCache.getEventModel(_evntLstIdent.getCell(), -1);
		} catch (CellNotRegisteredException e1) {}
        if(eventModel != null)
        {
            _bean.setHiddenSlots(eventModel.getRootClass().getHiddenSlotNames());
        }

        // The first menu is built before any selection, so its cached launch actions start with a
        // null argument; the right-click handler later rebuilds it.
        _popupMenu = new EventListPopupMenu();
        addPopupMenu();


        _debug.debugIt("Created controller for " + _evntLstIdent.toString(), "EventListController", 1);

        // The first controller for a cell asks for the protocol version; later controllers find it
        // in the shared map and initialize straight away in the else branch.
        if (!protocolMap.containsKey(_evntLstIdent.getCell()))
        {
            _proListener = new ProtocolVersionListener();
            // The consumer is registered before the request is fired, so a reply that arrives
            // during fireDataRequest is still received.
            _bus.addConsumer(_proListener, "GetCellProtocolVersion");

            Integer nCellProtocolVersion = null;
            //check first to see if the cell is registered in the common cell cache
            CellIdentifier cell = _evntLstIdent.getCell();

            if (cell != null) {
                nCellProtocolVersion = CellCache.getInstance().getCellProtocolVersion(cell.getIdentifier());
                _debug.debugIt("SynchronizedEventListControl::Cell Protocol Version detected in CommonCellCache for cell " + cell + "=" + nCellProtocolVersion, "EventListModel", 1);
            }

            // Only a cache miss goes over the bus; the reply reaches ProtocolVersionListener,
            // which then calls initializeEventView asynchronously, so the model's view is not
            // initialized when the constructor returns.
            if(nCellProtocolVersion == null)
            {
                //not in common cell cache...ask for it
                _debug.debugIt("SynchronizedEventListControl::Getting Cell Protocol Version from Cell " + cell, "EventListModel", 1);
                _bus.fireDataRequest(_proListener, "GetCellProtocolVersion", _evntLstIdent.getCell());
            }
            else
            {
                //protocol version is already known...
                initializeEventView(nCellProtocolVersion);
            }
        }else{

            // Repeats the steps of initializeEventView inline, without its closing or null guards,
            // because the version is already known; the model is initialized synchronously from
            // here.
            int protocolVersion = ((Integer) protocolMap.get(_evntLstIdent.getCell())).intValue();
            _model.setProtocolVersion(protocolVersion);

            String[] view = _model.getInitialView();
            _elConfigurer.setNewView(view[0], view[1]);
            _model.initializeView();
        }

        _myConfigListener = new ConfigurationListener(){
            public void newConfiguration(ConfigurationEvent e)
            {
                // new Boolean on a missing key gives false, so an absent
                // "color_entire_line_for_severity" or "keep_closed_event_color" setting turns the
                // feature off instead of keeping the previous value.
                String state = (String)e.getNewConfig().get("color_entire_line_for_severity");
                _bean.setColorEntireRow(new Boolean(state).booleanValue());
                state = (String)e.getNewConfig().get("keep_closed_event_color");
                _bean.setKeepClosedEventColor(new Boolean(state).booleanValue());
            }
        };
        ConfigMediator.addConfigurationListener(_myConfigListener);


        _globalConfigListener = new ConfigurationListener(){

            public void newConfiguration(ConfigurationEvent e)
            {
                // Row numbering follows the "numbering" flag, with false when absent; a
                // "query_size" that is missing or not an integer throws NumberFormatException,
                // which is caught so the window size stays as it was. For example "500" sets a
                // size of 500, while "" changes nothing.
                String state = (String)e.getNewConfig().get("numbering");
                _bean.setRowHeadersEnabled(new Boolean(state).booleanValue());
                String szStr = (String)e.getNewConfig().get("query_size");
                try{
                    int sz = Integer.parseInt(szStr);
                    _model.setEventWindowSize(sz);
                }catch(NumberFormatException e1){
                        //don't set.
                }
            }
        };
        GlobalConfigMediator.getInstance().addConfigurationListener(_globalConfigListener);

        // Copy requests from the bean use the controller's current selection, which can be null if
        // no selection has been recorded yet.
        _copyListener = new EventCopyListener()
        {
            public void eventCopyRequested()
            {
                EventOperationDelegate.getInstance().copyEvents(getSelectedEvents());
            }
        };

        _bean.addEventCopyListener(_copyListener);

    }

    /**
     * After the superclass installs the new actions, the current selection is pushed into them and
     * the popup menu is rebuilt so its items wrap the new action objects.
     */
    public void registerActions(Vector actions){

        super.registerActions(actions);
		setActionArguments(_selectedEvents);
        _popupMenu = new EventListPopupMenu();

    }
    public void clearSelectedEvents()
    {
        _bean.clearSelectedEvents();
    }

    public void transferFocusToList(){
        _bean.transferFocusToList();
    }

    public EventListIdentifier getEventListIdentifier(){

        return _evntLstIdent;
    }

    public void closeEventList(){
        // A second call, or a call made after closing has begun, returns here, so the teardown
        // below runs at most once.
        if (_closingSyncEventList) {
        	return;
        }
    	_closingSyncEventList = true;
        super.closeEventList();
        // _initialized is set before cancelState so that the stateCancelled callback returns early
        // and does not ask the mediator to close the list a second time.
        if(!_initialized){ //not fully constructed...cancel this step
            _initialized = true;//prevent call back
            _stateCoord.cancelState("EventView_OpenEventList");
        }
    	// Remove the Busy State Machine if it is currently started
        if (_inBusyState) {
        	// A list closed while busy would otherwise leave the acknowledge/close state running
        	// in the shared state machine.
        	com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getStateMachineInstace().cancelState("EventView_AckCloseEvent");
        }

        
        // Listeners are detached before the references are nulled; the selection model loses its
        // controller and model so it cannot call back into a closed list.
        _model.clearSelectionModel();
        _model.removeModelInitializationListener(_modelInitListener);
        _model.close();
        _view.close();
        _selectionModel.setController(null);
        _selectionModel.setModel(null);
        ConfigMediator.removeConfigurationListener(_myConfigListener);

        GlobalConfigMediator.getInstance().removeConfigurationListener(_globalConfigListener);
        _eventViewEditor.removeEventViewChangedListener(_viewChangedListener);

        _popupMenu.removeAll();

        _bus.removeConsumer(_proListener, "GetCellProtocolVersion");
        
        _bean.removeEventListMouseListener(_elMouseAdapt);
        _bean.setConfigurer(null);
        _bean.removeEventCopyListener(_copyListener);
        _bean.clean();
        
        // Nulling the collaborators releases the bean, view and model; after this, refresh,
        // selection, busy state and popup methods that dereference them can no longer be used.
        _model = null;
        _view = null;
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

    }

    public void refresh(){
        // Cached event details for this cell are dropped first, so details opened after the
        // refresh are fetched again and do not show stale values.
        _eventOp.clearEventDetailCache(_evntLstIdent.getCell());
        _model.refresh(true);
        // Only when the collector tree synchronization property was true at class load is the
        // cell's severity recomputed.
        if (_synchSeverities){
            SeverityEngine.getInstance().updateCellSeverity(_evntLstIdent.getCell(),false);
        }
    }

    public LinkedList getSelectedEvents(){

        return _selectedEvents;
    }

    public void setSelectedEvents(LinkedList selectedEvents){

        // The list is always stored, but actions receive it only while this list is the selected
        // one, so a background list does not overwrite the arguments of the visible one.
        _selectedEvents = selectedEvents;
        if (isSelected())
            setActionArguments(_selectedEvents);
    }


    public boolean isSelected()
    {
        return _selected;
    }

    protected void selected(EventListSelectionEvent event)
    {
        EventListIdentifier id = event.getEventList();
        // The non-short-circuit & means compareEventList always runs once id is non-null; both the
        // identifier and the exact view must match for this controller to react. On a mismatch the
        // event is only logged at level 2.
        if(id != null && id.equals(_evntLstIdent) & event.compareEventList(_view))
        {
            _selected = true;
            _view.setSelected(true);
            EventListIdentifier eli = event.getEventList();
            // This is an identity test, so the actions get the selection only when the event
            // carries this controller's own identifier object; an equal but distinct identifier
            // still marks the list selected and fires the bus event.
            if (eli == _evntLstIdent)
            	setActionArguments(_selectedEvents);
            // Notify Registered Consumers that an eventlist item has been
            // selected.
            _bus.fireDataAvailable(new CBDataAvailableEvent(this,
                                                            "event_selections",
                                                            _selectedEvents),
                                                            "event_selections");
            _debug.debugIt(_evntLstIdent + " : Selected", "EventListController", 1);

        }
        else
            _debug.debugIt("Null identifier detected: " + id + " : Selected", "EventListController", 2);

    }

    protected void deSelected(EventListSelectionEvent event)
    {

        EventListIdentifier id = event.getEventList();
        // Uses the same identifier and view match as selected; on a match the actions lose their
        // arguments and consumers of "event_selections" receive null to show nothing is selected.
        if(id != null && id.equals(_evntLstIdent) & event.compareEventList(_view))
        {
            _selected = false;
            _view.setSelected(false);
            unsetActionArguments();
            // Notify Registered Consumers that an eventlist item has been
            // de-selected.
            _bus.fireDataAvailable(new CBDataAvailableEvent(this,
                                                            "event_selections",
                                                            null),
                                                            "event_selections");
            _debug.debugIt(_evntLstIdent + " : Deselected", "EventListController", 1);

        }
        else
            _debug.debugIt("Null identifier detected: " + id + " : Deselected", "EventListController", 2);

    }

 /**
     * Method used to add reusable event table popup menu when a row is right
     * clicked.
     */
    private void addPopupMenu()
    {
        // One adapter handles both double-clicks, which open a view, and right-clicks, which open
        // the popup menu; the same instance is removed again in closeEventList.
        _elMouseAdapt = new EventListMouseAdapter()
        {

            public void mouseClicked(EventListMouseEvent elEvent)
            {
                //open details view for single double-clicks
                MouseEvent me = elEvent.getMouseEvent();
                // A double-click counts only when the modifiers are not exactly BUTTON3_MASK, so a
                // right double-click opens the popup and not the details.
                if (me.getClickCount() == 2 && me.getModifiers() != MouseEvent.BUTTON3_MASK){
                    //get user's preference, and if we bring up
                    //the LaunchSpecificView or EventDetailsView
                    CellEvent ce = elEvent.getEvent();

                    // With slot-specific handling the clicked column picks the view. An action
                    // count other than "0" opens action results, a non-empty relations list opens
                    // related events, the causal and history slots open the relationship explorer,
                    // an impact value of "1" opens the impact view, and every other case falls
                    // back to details.
                    if(_launchSpecificViewByDoubleClick){
                        //check if launching Launch_Action_Result, Related_Events, Cause, Effects... etc..
                        //if there is nothing to display...go to details
                        if(elEvent.getSlot().equals(MC_ACTION_SLOT_NAME)
                                        && !ce.getSlotValueByName(MC_ACTION_SLOT_NAME).equals("0")){
                            _eventOp.launchCellActionResult(ce);
                        }//end action count check
                        else if(elEvent.getSlot().equals("mc_event_relations")
                                        && !StringUtilities.isListEmpty(ce.getSlotValueByName("mc_event_relations"))){
                            _eventOp.showRelatedEvents(ce, null);
                        }//end event_relations check
                        else if((elEvent.getSlot().equals(MC_HISTORY_SLOT_NAME)
                                        && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_HISTORY_SLOT_NAME)))
                             || (elEvent.getSlot().equals(MC_ABSTRACTED_SLOT_NAME)
                                        && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_ABSTRACTED_SLOT_NAME)))
                             || (elEvent.getSlot().equals(MC_ABSTRACTION_SLOT_NAME)
                                        && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_ABSTRACTION_SLOT_NAME)))
                             || (elEvent.getSlot().equals(MC_CAUSE_SLOT_NAME)
                                        && !ce.getSlotValueByName(MC_CAUSE_SLOT_NAME).equals("0"))
                             || (elEvent.getSlot().equals(MC_EFFECTS_SLOT_NAME)
                                        && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_EFFECTS_SLOT_NAME)))
                             || (elEvent.getSlot().equals(MC_SMC_CAUSE_SLOT_NAME)
                                        && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_SMC_CAUSE_SLOT_NAME)))
                             || (elEvent.getSlot().equals(MC_SMC_EFFECTS_SLOT_NAME)
                                    && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_SMC_EFFECTS_SLOT_NAME)))
                            )
                        {
                            // The cause slot is compared with "0" while the other relationship
                            // slots are tested as lists, so for instance mc_cause "2" or a
                            // non-empty mc_history both lead here.
                            _eventOp.exploreRelationship(ce);
                        }//end relationship check
                        //if the event has impacts...open the impact view
                        else if(elEvent.getSlot().equals(MC_SMC_IMPACT_SLOT_NAME)
                                && ce.getSlotValueByName(MC_SMC_IMPACT_SLOT_NAME).equals("1"))
                        {
                                _eventOp.openImpactServiceView(ce);
                        }//end impact check
                        else
                        {
                            //for all other columns, open the details
                            _eventOp.eventDetails(elEvent.getEvent());
                        }
                    }
                    else
                    {
                        //launch selected event's details view
                        _eventOp.eventDetails(elEvent.getEvent());
                    }
                }
                // open popup menu
                if(me.getModifiers() == MouseEvent.BUTTON3_MASK)
                {
                    // A new menu is built on each right-click so it reflects the current
                    // selection's cell and local actions; the size falls back to the preferred
                    // size because a menu that was never shown reports a width of 0.
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    _popupMenu =  new EventListPopupMenu();
                    Dimension pmSize = _popupMenu.getSize();
                    if(pmSize.width == 0)
                        pmSize = _popupMenu.getPreferredSize();
                    int x = me.getX();
                    int y = me.getY();
                    Point temp = new Point(x,y);
                    SwingUtilities.convertPointToScreen(temp, me.getComponent());
                    // The menu is shifted so it stays on screen. For example, with a 1280-pixel
                    // screen, a click converted to screen x 1200 and a 200-pixel menu, aleft is
                    // 1400, so x moves left by 120; since the shift is a difference, applying it
                    // to component coordinates gives the same screen movement.
                    int aleft = temp.x + pmSize.width;
                    int abottom = temp.y + pmSize.height;
                    if(aleft > screenSize.width)
                        x -= (aleft - screenSize.width);
                    if(abottom > screenSize.height)
                        y -= (abottom - screenSize.height);
                    // Coordinates passed to show are relative to the clicked component, which is
                    // why the adjusted x and y are the ones taken from the mouse event and not the
                    // screen point.
                    _popupMenu.show(me.getComponent(), x, y);
                }
            }
        };
        _bean.addEventListMouseListener(_elMouseAdapt);
    }



	public void unsetActionArguments()
	{
		setActionArgumentsHelper (null, null);
	}
    /**
     * This method will be called to initialize the action arguments
     * for the next event set.
     * @param cellEvents The list of selected events
     */
    public void setActionArguments (LinkedList cellEvents)
    { 
    	setActionArgumentsHelper (cellEvents, this);
    }

    /**
     * A null eventListControl and null events form the "unset" case used on deselection and while
     * busy. Registered actions are updated first, then every cached launch action from the popup
     * menus.
     */
    private void setActionArgumentsHelper (LinkedList cellEvents, IEventListControl eventListControl)
    {
        Enumeration e = _eventActions.elements();
        while(e.hasMoreElements())
        {
            Action action = (Action)e.nextElement();
            String internalName = ((ConsoleAction)action).getInternalName();

            //Refresh is a "special case" which the EventListController will supply itself
            if(internalName.equals("refresh_event_list"))
            {
                // Refresh takes the controller and not the events, so while unset the refresh
                // action receives null.
                action.putValue("action_argument", eventListControl);
            }
            else if(internalName.equals("export_event") && cellEvents != null && !cellEvents.isEmpty())
            {
                //ensure that the selected events get to export action with required information
                Vector slots = _model.getSlotOrder().getSlots();
                // Export takes a copy of the selection with the slot order's slot vector appended
                // as the last element, so for three selected events the list holds four entries;
                // an empty or null selection falls through to the plain branch.
                LinkedList list = new LinkedList();
                list.addAll(cellEvents);
                list.add(slots);
                action.putValue("action_argument", list);
            }
            else
            {
            	action.putValue("action_argument", cellEvents);
            }
            
        }
        // Cached launch actions always get the raw events, never the controller or the slot
        // vector.
        Iterator actIt = actionCache.keySet().iterator();
        while(actIt.hasNext())
        {
            Object key = actIt.next();
            Action action = (Action)actionCache.get(key);
            try
	        {
	        	// A NullPointerException thrown while setting one cached action's argument is
	        	// swallowed so that the remaining cached actions are still updated.
	        	action.putValue("action_argument", cellEvents);
	        }catch(NullPointerException e1){}
        }
        actIt = null;
    }

    /**
     * This inner class creates the JPopupMenu which is applied to
     * selected events
     */
    private class EventListPopupMenu extends JPopupMenu
    {
        /**
         * These initializers run before the menu constructor body, so the icons and localized
         * labels are ready when the items are built.
         */
        ImageIcon locIcon = _resourceCoord.getImageResource(LOCALACTION_IMG_RSC);
        ImageIcon cellIcon = _resourceCoord.getImageResource(CELLACTION_IMG_RSC);
        ImageIcon groupIcon = _resourceCoord.getImageResource(GROUPACTION_IMG_RSC);

        String cellMenuKey = _i18nCoord.getResource("actions").getString(CELL_ACTION_MENU_KEY);
        String locMenuKey = _i18nCoord.getResource("actions").getString(LOCAL_ACTION_MENU_KEY);

        String menuEventOperationValue = _i18nCoord.getResource("menuitems").getString("event.operation.menu");
        String menuActionsValue = _i18nCoord.getResource("menuitems").getString("actions.menu");
        String menuViewsValue = _i18nCoord.getResource("menuitems").getString("views.menu");
        String menuRelatedEvents = _i18nCoord.getResource("menuitems").getString("related_events");

        public EventListPopupMenu()
        {
        	// Cell and local action submenus are built unless the "launch_action_by_submenu"
        	// property is "false" in any letter case; any other value, or an exception while
        	// reading it, keeps them.
        	boolean launch_action_by_submenu = true;
        	try {
	        	String temp = System.getProperty("launch_action_by_submenu");
	        	if(temp != null && temp.equalsIgnoreCase("false")) {
	        		launch_action_by_submenu = false;
	        	}
        	}
        	catch (Exception ex) {
        		// ignored; keep the default
        	}
        	
            // Registered actions are indexed by internal name so menu items can be placed in a
            // fixed order, whatever order _eventActions holds.
            HashMap eventActionsMap = new HashMap();
            Enumeration enumEventActions = _eventActions.elements();
            while (enumEventActions.hasMoreElements())
            {
                ConsoleAction action = (ConsoleAction) enumEventActions.nextElement();
                eventActionsMap.put(action.getInternalName(), action);
            }

            ConsoleAction action;
            JMenuItem menuItem;

            // The event operation submenu holds the ownership, assignment, decline, priority,
            // acknowledge, close and open actions; refresh is added straight to the top level.
            JMenu menu = new JMenu(menuEventOperationValue);
            add(menu);

            action = (ConsoleAction) eventActionsMap.get("takeownership_event");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("assignto_event");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("decline_event");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("setpriorty_event");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("acknowledge_event");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("close_event");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("open_event");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("refresh_event_list");
            menuItem = new JMenuItem(action);
            add(menuItem);
            
            menu = new JMenu(menuActionsValue);
            add(menu);
        	if (launch_action_by_submenu)
            {
        		ActionGroup group = null;
        		// Both action lists are derived from the current selection, so the menu shows only
        		// actions for the events that are selected when it is built.
        		LinkedList cellActs = _eventOp.getCellActions(_selectedEvents);
        		group = _eventOp.getLocalActions(_selectedEvents);
        		
        		boolean hasCellActions = !cellActs.isEmpty();
        		// The local action submenu appears if the group has direct local actions or any
        		// subgroups, even when every subgroup is itself empty.
        		boolean hasLocalActions = !group.getLocalActions().isEmpty() || !group.getSubGroups().isEmpty();
                
        		Iterator cellIt;
                if(hasCellActions)
                {
                    JMenu cellItem = new JMenu(cellMenuKey);
                    menu.add(cellItem);
                    cellIt = cellActs.iterator();
                    while (cellIt.hasNext())
                    {
                        CellAction cellAction = (CellAction) cellIt.next();
                        // Skip IM operation actions
                        if (!cellAction.getName().startsWith("im_operations")) {
	                        Action specAction = null;
	
	                        // Descriptors already cached reuse their launch action. The argument
	                        // is set again in either case so a reused action takes the current
	                        // selection and not the one from when it was cached.
	                        if (actionCache.containsKey(cellAction) == true){
	                            specAction = (Action) actionCache.get(cellAction);
	                        }else{
	                            specAction = new LaunchSpecificCellAction(cellAction.getDisplayName(),
	                                                                      cellIcon, cellAction);
	                            specAction.putValue("action_argument",
	                                                _selectedEvents);
	                            actionCache.put(cellAction, specAction);
	                        }
	                        specAction.putValue("action_argument",
	                                                _selectedEvents);
	                        cellItem.add(specAction);
                        }
                    }
                }

                // Local actions at the top level of the group are added first, then
                // createSubMenuItems nests each subgroup beneath them.
                if(hasLocalActions)
                {
                    JMenu localItem = new JMenu(locMenuKey);
                    menu.add(localItem);
                    Iterator locIt = group.getLocalActions().iterator();
                    while (locIt.hasNext())
                    {
                        LocalAction locAction = (LocalAction) locIt.next();
                        Action specAction = null;
                        if(actionCache.containsKey(locAction) == true){
                            specAction = (Action) actionCache.get(locAction);
                        }else{
                            specAction = new LaunchSpecificLocalAction(locAction.getLabel(),
                                                                       locIcon, locAction);
                            actionCache.put(locAction, specAction);
                        }
                        localItem.add(specAction);
                        specAction.putValue("action_argument",
                                                _selectedEvents);
                    }
                    createSubMenuItems(group, localItem);
                    group = null;
                    locIt = null;
                }

            }

            // The generic launch action, the action results item and the feedback item are added
            // to the Actions menu whether or not the submenus were built.
            action = (ConsoleAction) eventActionsMap.get("launch_action");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            menu.addSeparator();
            
            action = (ConsoleAction) eventActionsMap.get("launch_action_result");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);
            
            // The feedback action comes from the local action manager and not from the registered
            // actions, so it does not receive arguments in setActionArgumentsHelper.
            action = (ConsoleAction) LocalActionMgr.getInstance().getShowFeedbackAction();
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            menu = new JMenu(menuViewsValue);
            add(menu);
            action = (ConsoleAction) eventActionsMap.get("event_details");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            
            // All related events sits in its own submenu under Views, while the impact, drill-down
            // and help items sit at the Views level.
            JMenu relatedEventsMenu = new JMenu(menuRelatedEvents);
            menu.add(relatedEventsMenu);
            
            action = (ConsoleAction) eventActionsMap.get("all_related_events");
            menuItem = new JMenuItem(action);
            relatedEventsMenu.add(menuItem);
            
            action = (ConsoleAction) eventActionsMap.get("open_impact_service_view");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

            action = (ConsoleAction) eventActionsMap.get("drill_down");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);
            
            action = (ConsoleAction) eventActionsMap.get("event_help");
            menuItem = new JMenuItem(action);
            menu.add(menuItem);

        }



        /**
         * Walks the group tree depth-first: each subgroup becomes a submenu containing its local
         * actions, and the method recurses for groups that have subgroups, so menu nesting mirrors
         * group nesting.
         */
        private void createSubMenuItems(ActionGroup grp, JMenuItem grpItem){

            Iterator subIt = grp.getSubGroups().iterator();
            while (subIt.hasNext())
            {
                ActionGroup group = (ActionGroup) subIt.next();
                // The submenu's action carries only a display name and icon and is not cached, so
                // it does not receive selection arguments.
                JMenu subMenu = new JMenu(new LaunchSpecificLocalAction(group.getDisplayName(),
                                                                        groupIcon));
                grpItem.enableInputMethods(false);
                grpItem.add(subMenu);
                Iterator locIt = group.getLocalActions().iterator();
                while(locIt.hasNext())
                {
                    LocalAction locAction = (LocalAction)locIt.next();
                    Action specAction = null;
                        if(actionCache.containsKey(locAction) == true){
                            specAction = (Action) actionCache.get(locAction);
                        }else{
                            specAction = new LaunchSpecificLocalAction(locAction.getLabel(),
                                                                       locIcon, locAction);
                            actionCache.put(locAction, specAction);
                        }
                        subMenu.add(specAction);
                        // Like the top-level local actions, a cached action is reused and receives
                        // the current selection each time the menu is rebuilt.
                        specAction.putValue("action_argument",
                                                _selectedEvents);
                }
                if(group.hasSubGroups()){
                    createSubMenuItems(group, subMenu);
                }
            }
            subIt = null;
        }
    }


    /**
     * Called after the filter popup has been replaced. The model gets the new popup, falls back to
     * its default view when it reports the current view missing, and otherwise refreshes only when
     * the editor says the current view changed.
     */
    private void loadPopupMenu() {

        boolean viewDoesExist = true;
        _model.setEventViewPopupID(filterPopUp.getName());

        _model.setEventViewPopup(filterPopUp);

        viewDoesExist = _model.checkEventViewPopup();
        
        if (!viewDoesExist) {
            // use default view since the view does not exist
            _model.setDefaultView();
        } else {
            boolean currentViewChanged = _eventViewEditor.isCurrentViewChanged(filterPopUp.getName());
            if (currentViewChanged ) {
                String view = _eventViewEditor.getCurrentView(_evntLstIdent);
                String currentFilter = null;
                String currentSlotOrder = null;
                if ( view != null ) {
                    // The editor's current view is read as "filter:slotOrder" and split on the
                    // first two colon tokens, so "A:B" gives filter "A" and slot order "B"; a
                    // value without a colon makes the second nextToken throw
                    // NoSuchElementException. If the editor returns null, refreshView receives two
                    // nulls.
                    StringTokenizer st = new StringTokenizer(view,":");
                    currentFilter = st.nextToken();
                    currentSlotOrder = st.nextToken();
                }
                
                _model.refreshView(currentFilter, currentSlotOrder);
            }
        }
    }
    
    private class ProtocolVersionListener implements ICBDataConsumer{

        public void dataAvailable(IComponentBusEvent cbe)
        {
            // Replies whose source is not this listener are ignored, so each controller reacts
            // only to the protocol request it fired itself.
            if (cbe.getSource() != this)
                return;

            if (cbe.getDataType().equalsIgnoreCase("GetCellProtocolVersion"))
            {
                CellResponseData data = (CellResponseData) cbe.getData();
                // The protocol version is carried in the response's integer field and passed on
                // through autoboxing to initializeEventView.
                int protocolVersion = data.getI18NResponseint();
                initializeEventView(protocolVersion);
                // Deregistering after the first matching reply means the view is initialized once
                // per request; closeEventList removes it again in case no reply came.
                _bus.removeConsumer(this, "GetCellProtocolVersion");
            }
        }
    }

    /**
     * This listener class forwards debug information from a
     * bean to the debug facility provided by the framework.
     */
    private static class EventListDebugger  implements BeanDebugger{


        public void debugIt(String message, int severity){

                _debug.debugIt(message, "EventListView", severity);

        }

        public void debugItException(String message, Exception e, int severity){

                _debug.debugItException(message, e, "EventListView", severity);

        }

    }

    
    /**
     * Adapts the bean's configuration calls to the framework configuration, prefixing every key
     * with the current slot order name so that each slot order keeps its own settings.
     */
    private class EventListConfigurer implements BeanConfigurer{

        private String _filterName = "";
        private String _slotOrderName = "";

        public EventListConfigurer(){ }

        public void setConfParam(String confKey, String confValue)
        {
            _config.setConfParam(makeConfigKey(confKey), confValue);
        }

        public String getConfParam(String confKey, String defaultValue)
        {
            return _config.getConfParam(makeConfigKey(confKey), defaultValue);
        }

        /**
         * Only the slot order name changes stored keys; the filter name is kept but not used in
         * makeConfigKey.
         */
        public void setNewView(String filterName, String slotOrderName){
            _filterName = filterName;
            _slotOrderName = slotOrderName;
        }

        private String makeConfigKey(String key){
            StringBuffer sb = new StringBuffer();
            sb.append(_slotOrderName);
            sb.append("@");
            sb.append(key);
            return sb.toString();
        }
    }
    
    /**
     * Called either directly from the constructor on a cache hit or later from
     * ProtocolVersionListener; the guards allow for a reply that arrives after the list was closed
     * and its model nulled.
     */
    private void initializeEventView(Integer protocolVersion) {
        _debug.debugIt("SynchronizedEventListControl::initializeEventView Cell Protocol Version:" + protocolVersion , "EventListModel", 1);
        
        if (_closingSyncEventList)
        	return;
        	
        // Recording the version in the shared map lets any controller created later for this cell
        // initialize without a bus round trip.
        if(null != protocolMap && null != _evntLstIdent && null != _evntLstIdent.getCell()) {
        	protocolMap.put(_evntLstIdent.getCell(), new Integer(protocolVersion.intValue())); 
        }
        if (_model != null) {
	        _model.setProtocolVersion(protocolVersion.intValue());
	
	        // The initial view is a two-element array of filter name and slot order name; the
	        // configurer gets these names before the model initializes the view, and the
	        // initialization listener then ends the open state.
	        String[] view = _model.getInitialView();
	        if (view != null && _elConfigurer != null) {
		        _elConfigurer.setNewView(view[0], view[1]);
		        _model.initializeView();
	        }
        }
    }
    

    /**
     * Selects the given filter and slot order for this event list.
     * @param filterName
     * @param slotName
     */
    public void selectEventView(String filterName, String slotName) {
        // Delegates straight to the model, which must not have been nulled by closeEventList.
        _model.selectEventView(filterName, slotName);
    }
    
	/**
	 * Suspending the model and removing the view from the mediator keeps the controller alive, so
	 * show can bring it back without rebuilding anything.
	 */
	public void hide() {
		_model.suspend();
		_eventListMediator.removeEventList(_evntLstIdent);
	}

	/**
	 * Re-adds the view with the mediator's two-argument form, so the float-forward flag given at
	 * construction is not applied here.
	 */
	public void show() {
		_model.activate();
		_eventListMediator.addEventList(_view, _evntLstIdent);
	}

	public EventListModel getEventListModel() {
		return _model;
	}

	/**
	 * Sets the state of the Event List to be either busy or not
	 * @param busy
	 */
	public void setBusyState (boolean busy)
	{
		// The flag is stored first so that closeEventList can cancel the busy state if the list
		// closes mid-operation.
		_inBusyState = busy;
		_bean.setBusyState (busy);
		_view.setBusyState (busy);
		// While busy every action's argument is cleared, so no action runs against the selection;
		// leaving busy pushes the current selection back even if this list is not the selected
		// one.
		if (busy) {
			unsetActionArguments();
		} else {
			setActionArguments (_selectedEvents);
		}
	}
    
    public JPanel getEventListView() {
    	return _view;
    }



}

/*
 * Builds and drives one dashboard event list for a cell. It creates the EventList bean, its
 * EventListView and EventListModel, loads slot icons from the cell's enumerations, and wires
 * mouse, configuration, copy and view-change listeners. Opening is tracked by the
 * "EventView_OpenEventList" state: the model's initialization listener exits it, while a cancel
 * closes the list, and _initialized stops a late cancel from acting. The view is initialized only
 * once the cell protocol version is known, from the shared protocolMap, the cell cache or a
 * component-bus request. Selection changes push the selected events into each registered and
 * cached action as its "action_argument", and closeEventList detaches everything and nulls the
 * references.
 */
package com.zaldetra.sms.console.components.dashboard.control;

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
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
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
import com.zaldetra.sms.console.components.dashboard.eventlist.DashboardEventListMediator;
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

public class DashboardEventListControl extends AbstractDashboardEventListControl {

	DashboardEventListMediator synchronizedEventListMediator_;
	EventListIdentifier evntLstIdent_;
	Vector actions_;
	/**
	 * Passed to the mediator when the view is first added after the open state exits; show() does
	 * not pass it.
	 */
	boolean forceToFloat_ ;
	String extraWhereClause_;
	/**
	 * Set only by setBusyState; when still true at close, closeEventList also cancels the
	 * "EventView_AckCloseEvent" state.
	 */
	private boolean _inBusyState;
	/**
	 * Each slot name below is paired with the image resource that the constructor installs for it,
	 * and the same slot names drive the double-click dispatch in addPopupMenu.
	 */
	private final static String MC_HISTORY_SLOT_NAME = "mc_history";
	private final static String MC_HISTORY_IMG_RSC   = "history.gif";

	private final static String MC_ABSTRACTED_SLOT_NAME = "mc_abstracted";
	private final static String MC_ABSTRACTED_IMG_RSC   = "abstracted.gif";

	private final static String MC_ABSTRACTION_SLOT_NAME = "mc_abstraction";
	private final static String MC_ABSTRACTION_IMG_RSC   = "abstraction.gif";

	private final static String MC_CAUSE_SLOT_NAME = "mc_cause";
	private final static String MC_CAUSE_IMG_RSC   = "cause.gif";

	private final static String MC_EFFECTS_IMG_RSC    = "effects.gif";
	private final static String MC_EFFECTS_SLOT_NAME  = "mc_effects";

	private final static String MC_SMC_CAUSE_SLOT_NAME = "mc_smc_causes";
	private final static String MC_SMC_CAUSE_IMG_RSC   = "mc_smc_causes.gif";

	private final static String MC_SMC_EFFECTS_SLOT_NAME = "mc_smc_effects";
	private final static String MC_SMC_EFFECTS_IMG_RSC   = "mc_smc_effects.gif";

	private final static String MC_NOTES_IMG_RSC   = "notes.gif";
	private final static String MC_NOTES_SLOT_NAME = "mc_notes";

	private final static String MC_SMC_IMPACT_SLOT_NAME = "mc_smc_impact";
	private final static String MC_SMC_IMPACT_IMG_RSC   = "mc_smc_impact.gif";

	private final static String RECYCLE_IMG_RSC = "recycle.gif";

	private final static String MC_ACTION_IMG_RSC  = "action.gif";
	private final static String MC_ACTION_SLOT_NAME  = "mc_action_count";

	private final static String MC_ACTION_RESULT_IMG_RSC  = "cell_feedback.gif";

	private final static String UP_ARROW_IMG_RSC   = "up_arrow.gif";
	private final static String DOWN_ARROW_IMG_RSC   = "down_arrow.gif";

	private final static String LOCALACTION_IMG_RSC = "localaction.gif";
	private final static String CELLACTION_IMG_RSC = "cell_action.gif";
	private final static String GROUPACTION_IMG_RSC = "folder.gif";

	private final static String CELL_ACTION_MENU_KEY = "cell_action_menu";
	private final static String LOCAL_ACTION_MENU_KEY = "local_action_menu";

	private final static String SEVERITY_SLOT_NAME = "severity";
	private final static String STATUS_SLOT_NAME = "status";
	private final static String PRIORITY_SLOT_NAME = "mc_priority";
	/**
	 * Enumeration names looked up per cell in McKbCache; every value V of an enumeration is shown
	 * with the image resource named V + ".gif".
	 */
	private final static String SEVERITY_ENUM      = "SEVERITY";
	private final static String STATUS_ENUM        = "STATUS";
	private final static String PRIORITY_ENUM      = "MC_PRIORITY";
	private final static String EMPTY_LBL = "empty_label";

	private static ResourceBundle _evtLstResBndl =
	                                _i18nCoord.getResource("eventlistbean");
	private static EventListDebugger _beanDebugger = new EventListDebugger();
	private static StateMachineCoordinator _stateCoord =
	                                SingletonFactory.getStateMachineInstace();

	private EventList _bean;
	private EventListView _view;
	private EventListModel _model;
	private EventOperationDelegate _eventOp;
	/**
	 * Stays null until setSelectedEvents is called, so actions can receive a null argument before
	 * the first selection.
	 */
	private LinkedList _selectedEvents = null;

	private EventListPopupMenu _popupMenu;
	private boolean _hasWritePermission = false;
	private boolean _hasExecutePermission = false;
	private EventViewEditor _eventViewEditor;
	/**
	 * Maps each CellAction or LocalAction to the Swing Action wrapping it, so repeated popups
	 * reuse one Action per entry and setActionArgumentsHelper can refresh their arguments too.
	 */
	private HashMap actionCache = new HashMap();
	private EventCopyListener _copyListener;
    /**
     * Shared by every instance and synchronized: maps a cell to its protocol version, so a later
     * list for a known cell skips the protocol request.
     */
    static Map protocolMap = Collections.synchronizedMap(new HashMap());

	private JPopupMenu filterPopUp = null;
	private IEventViewChangedListener _viewChangedListener = null;
	private EventListSelectionModel _selectionModel;

	/**
	 * Enabled only when the system property launch_specific_view_by_double_click equals "true" in
	 * any case.
	 */
	private boolean _launchSpecificViewByDoubleClick = false;


	private ModelInitializationListener _modelInitListener;
    private EventListMouseAdapter _elMouseAdapt;
    private ConfigurationListener _myConfigListener;
    private ConfigurationListener _globalConfigListener;
    private EventListConfigurer _elConfigurer;
    private ProtocolVersionListener _proListener;
    private boolean _initialized;


	static {
		// Sets the resource bundle on EventList's static field, so it applies to every EventList,
		// not only to this control's.
		EventList._resourceBundle = _evtLstResBndl;
		String synchString =	System.getProperty("collector_tree_synch_event_list");
		if ( synchString != null ) {
			// Boolean(String) is true only for "true", ignoring case; any other value leaves
			// severity synchronization off.
			_synchSeverities = new Boolean( synchString ).booleanValue();
		}
	}

	/**
	 * Declared without an initializer, so the value assigned in the static block above is kept;
	 * adding "= false" here would run after the block and overwrite it.
	 */
	private static boolean _synchSeverities;

	public DashboardEventListControl (DashboardEventListMediator synchronizedEventListMediator,
	                         EventListIdentifier evntLstIdent,
							 Vector actions)
	{
		this(synchronizedEventListMediator, evntLstIdent, actions, false, null);

	}

	public DashboardEventListControl (final DashboardEventListMediator synchronizedEventListMediator,
	                         EventListIdentifier evntLstIdent, Vector actions,
							 boolean forceToFloat, String extraWhereClause)
	{
		// Enters the open state before any widget exists; the anonymous listener reads _view,
		// _model and _initialized only when the coordinator calls back, not now.
		super(synchronizedEventListMediator, evntLstIdent,actions);
		forceToFloat_ = forceToFloat;

		/**
		 * Adds the view to the mediator once the open state is exited,
		 * closes the event list if the state is cancelled.
		 */
		_stateCoord.enterState( "EventView_OpenEventList", new StateMachineListener() {
										public void stateEntered() { }
										public void stateCancelled() {

											// A cancel that arrives after the view was added, or
											// after closeEventList began, does nothing; otherwise
											// the flag is set first so the mediator's close runs
											// once.
											if ( _initialized )
												return;

											_initialized = true;

											_eventListMediator.closeEventList(_evntLstIdent);
										}
										public boolean stateExited() {

											// _view is null only after closeEventList, so a late
											// exit then returns false and adds nothing; a model
											// that is not in the active state is also left out
											// until show() adds it.
											if ( _view != null )
											{
												_initialized = true;
												if ( _model.isActivateState() ) {
													_eventListMediator.addEventList(_view, _evntLstIdent,
													                                forceToFloat_);
												}
												return true;
											}

											return false;
										}
									  } );
		String temp = System.getProperty("launch_specific_view_by_double_click");
		if (temp != null) {
			if ( temp.equalsIgnoreCase("true") ) {
				_launchSpecificViewByDoubleClick = true;
			}
		}
		_eventViewEditor = EventViewEditor.getInstance();
		/*
		 *  Load the event view popup menu for this event list.
		 */
		filterPopUp = _eventViewEditor.getPopupMenu(evntLstIdent);

        _elConfigurer = new EventListConfigurer();

		_bean = new EventList( _elConfigurer);
		ImageIcon icn =_resourceCoord.getImageResource(UP_ARROW_IMG_RSC);
		_bean.setUpArrowIcon( icn.getImage() );
		icn =_resourceCoord.getImageResource(DOWN_ARROW_IMG_RSC);
		_bean.setDownArrowIcon( icn.getImage() );
		_bean.setDebugger( _beanDebugger );


		String moduleOwner = "dashboard";
		_view = new EventListView( _bean , filterPopUp, evntLstIdent.getCell(), moduleOwner);
		_viewChangedListener = new IEventViewChangedListener() {

			// Swaps the popup in three places (editor, view and, through loadPopupMenu, the model)
			// so that all of them hold the same new menu.
			public void reloadPopupMenu() {
		    	_eventViewEditor.removePopupMenu(filterPopUp);
				filterPopUp = _eventViewEditor.getPopupMenu(_evntLstIdent);
				_view.setNewEventViewPopUp(filterPopUp);
				loadPopupMenu();
			}

			public void eventViewChanged(String menuName, String filterName, String slotOrderName) {
				/**
				 * update the configurer with the new view
				 */
				_elConfigurer.setNewView(filterName,slotOrderName);
			}

			public void refreshCurrentView(String menuName, String filterName,
					String slotOrderName) {

			}

		};

		_eventViewEditor.addEventViewChangedListener(_viewChangedListener);

		_model = new EventListModel(_view,_bean, _evntLstIdent, extraWhereClause);

		_selectionModel = new EventListSelectionModel();
		_selectionModel.setController(this);
		_selectionModel.setModel(_model);

		_model.setSelectionModel(_selectionModel);

		// While closing, the state is not exited, so stateExited never adds the view of a list
		// that is going away.
		_modelInitListener = new ModelInitializationListener() {
			public void initialized() {
				if ( ! _closing )
					_stateCoord.exitState("EventView_OpenEventList");
			}
		};
		_model.addModelInitializationListener(_modelInitListener);
		_model.setEventViewPopupID(filterPopUp.getName());
		_model.setEventViewPopup(filterPopUp);
		_eventOp =  EventOperationDelegate.getInstance();

		// set image for history indicator slot
		icn = _resourceCoord.getImageResource(MC_HISTORY_IMG_RSC);
		_bean.setImageForSlot(MC_HISTORY_SLOT_NAME, icn.getImage());
		// set image for abstracted indicator slot
		icn = _resourceCoord.getImageResource(MC_ABSTRACTED_IMG_RSC);
		_bean.setImageForSlot(MC_ABSTRACTED_SLOT_NAME, icn.getImage());
		// set image for abstraction indicator slot
		icn = _resourceCoord.getImageResource(MC_ABSTRACTION_IMG_RSC);
		_bean.setImageForSlot(MC_ABSTRACTION_SLOT_NAME, icn.getImage());
		// set image for cause indicator slot
		icn = _resourceCoord.getImageResource(MC_CAUSE_IMG_RSC);
		_bean.setImageForSlot(MC_CAUSE_SLOT_NAME, icn.getImage());

		// set image for effects indicator slot
		icn = _resourceCoord.getImageResource(MC_EFFECTS_IMG_RSC);
		_bean.setImageForSlot(MC_EFFECTS_SLOT_NAME, icn.getImage());

		// set image for cell action indicator slot
		icn = _resourceCoord.getImageResource(MC_ACTION_IMG_RSC);
		_bean.setImageForSlot(MC_ACTION_SLOT_NAME, icn.getImage());

		// set image for notes indicator slot
		icn = _resourceCoord.getImageResource(MC_NOTES_IMG_RSC);
		_bean.setImageForSlot(MC_NOTES_SLOT_NAME, icn.getImage());

		// set image for SMC cause indicator slot
		icn = _resourceCoord.getImageResource(MC_SMC_CAUSE_IMG_RSC);
		_bean.setImageForSlot(MC_SMC_CAUSE_SLOT_NAME, icn.getImage());
		// set image for SMC effects indicator slot
		icn = _resourceCoord.getImageResource(MC_SMC_EFFECTS_IMG_RSC);
		_bean.setImageForSlot(MC_SMC_EFFECTS_SLOT_NAME, icn.getImage());
		// set image for SMC impact indicator slot
		icn = _resourceCoord.getImageResource(MC_SMC_IMPACT_IMG_RSC);
		_bean.setImageForSlot(MC_SMC_IMPACT_SLOT_NAME, icn.getImage());

		// set recycle image
		icn = _resourceCoord.getImageResource(RECYCLE_IMG_RSC);
		_bean.setImageForSlot(EventList.RECYCLE_SLOT_NAME, icn.getImage());

		icn = _resourceCoord.getImageResource(MC_ACTION_IMG_RSC);
		_bean.setActionImage(icn);
		// set the severity images
		McKbCache kbCache = McKbCache.getInstance();

		HashMap severityMap = new HashMap();
		EnumerationType severityEnum = null;
		// An unregistered cell swallows the exception and leaves severityEnum null, so the
		// severity slot gets no images; the priority and status blocks below behave the same way.
		try {
			severityEnum = kbCache.getEnumType(_evntLstIdent.getCell(),
											   SEVERITY_ENUM);

		} catch (CellNotRegisteredException e) {}
		if ( severityEnum != null) {
			String[] severityValues = severityEnum.getEnumValues();
			for (int i = 0; i < severityValues.length; i++) {
				// For a value "A" the icon loaded is "A.gif", stored under the key "A".
				icn = _resourceCoord.getImageResource(severityValues[i]+".gif");
				severityMap.put(severityValues[i], icn);
			}
			_bean.setImagesForSlot(SEVERITY_SLOT_NAME, severityMap);
		}

		HashMap priorityMap = new HashMap();
		EnumerationType priorityEnum = null;
		try {
			priorityEnum = kbCache.getEnumType(_evntLstIdent.getCell(),
											   PRIORITY_ENUM);

		} catch (CellNotRegisteredException e) {}
		if ( priorityEnum != null) {
			String[] priorityValues = priorityEnum.getEnumValues();
			for (int i = 0; i < priorityValues.length; i++) {
				icn = _resourceCoord.getImageResource(priorityValues[i]+".gif");
				priorityMap.put(priorityValues[i], icn);
			}
			_bean.setImagesForSlot(PRIORITY_SLOT_NAME, priorityMap);
		}

		HashMap statusMap = new HashMap();
		EnumerationType statusEnum = null;

		try {
			statusEnum = kbCache.getEnumType(_evntLstIdent.getCell(),
											 STATUS_ENUM);
		} catch (CellNotRegisteredException e) {}
		if ( statusEnum != null) {
			String[] statusValues = statusEnum.getEnumValues();
			for (int i = 0; i < statusValues.length; i++) {
				// A value repeated in the enumeration keeps the icon loaded for its first
				// occurrence.
				if (!statusMap.containsKey(statusValues[i])) {
					ImageIcon statusIcon = _resourceCoord.getImageResource(statusValues[i]+".gif");
					statusMap.put(statusValues[i], statusIcon);
				}
			}
			_bean.setImagesForSlot(STATUS_SLOT_NAME, statusMap);
		}


		// set hidden slots
		McModel eventModel = null;
		try {
			eventModel = kbCache.getEventModel(_evntLstIdent.getCell(),
											   -1);
		} catch (CellNotRegisteredException e) {}
		// Hidden slots come from the event model's root class; when the cell is not registered no
		// slot is hidden.
		if ( eventModel != null) {
			_bean.setHiddenSlots(eventModel.getRootClass().getHiddenSlotNames());
		}

		// Placeholder until the first right-click, which builds a new popup for the clicked event.
		_popupMenu = new EventListPopupMenu(null);


		addPopupMenu();

		_debug.debugIt("Created controller for "+_evntLstIdent.toString(), "EventListController", 1);
		// First list for this cell: the version comes from the cell cache when known, otherwise
		// from a bus request whose answer reaches ProtocolVersionListener; both paths end in
		// initializeEventView.
		if (!protocolMap.containsKey(_evntLstIdent.getCell())) {
	      _proListener = new ProtocolVersionListener();
	      // The consumer is registered before the request is fired so the answer cannot arrive
	      // with nobody listening.
	      _bus.addConsumer(_proListener, "GetCellProtocolVersion");
	      Integer nCellProtocolVersion = null;
	      CellIdentifier cell = _evntLstIdent.getCell();
	      if (cell != null) {
	        nCellProtocolVersion = CellCache.getInstance().getCellProtocolVersion(cell.getIdentifier());
	        _debug.debugIt("DashboardEventListControl::Cell Protocol Version detected in CommonCellCache for cell " + cell + "=" + nCellProtocolVersion, "EventListModel", 1);
	      }
	      if (nCellProtocolVersion == null) {
	        _debug.debugIt("DashboardEventListControl::Getting Cell Protocol Version from Cell " + cell, "EventListModel", 1);
	        _bus.fireDataRequest(_proListener, "GetCellProtocolVersion", _evntLstIdent.getCell());
	      }
	      else
	        initializeEventView(nCellProtocolVersion);
	    }
		else
	        {
	            // Version already cached: the view is initialized directly, with no listener
	            // registered, so _proListener stays null in this branch.
	            int protocolVersion = ( (Integer) protocolMap.get(
	                _evntLstIdent.getCollector().getCell())).
	                intValue();
            _model.setProtocolVersion(protocolVersion);
            String[] view = _model.getInitialView();
            _elConfigurer.setNewView(view[0],view[1]);
 		    _model.initializeView();
	        }

	    _myConfigListener = new ConfigurationListener () {

			public void newConfiguration(ConfigurationEvent e) {
				// Boolean(String) turns a missing key (null) or any value other than "true" into
				// false, so unset options switch the feature off.
				String state = (String) e.getNewConfig().get ("color_entire_line_for_severity");
	            _bean.setColorEntireRow ( new Boolean ( state ).booleanValue() );

                state = (String) e.getNewConfig().get ("keep_closed_event_color");
				_bean.setKeepClosedEventColor( new Boolean( state ).booleanValue() );

				state = (String) e.getNewConfig().get("show_icon_for_special_columns");
				_bean.enableIconSelection(new Boolean(state).booleanValue());

			}

		};
		ConfigMediator.addConfigurationListener(_myConfigListener);

		_globalConfigListener = new ConfigurationListener () {

			public void newConfiguration(ConfigurationEvent e) {
				// A missing numbering key likewise gives Boolean(null), which is false.
				String state = (String) e.getNewConfig().get("numbering");
				_bean.setRowHeadersEnabled( new Boolean( state ) );
				String szStr = (String) e.getNewConfig().get ("query_size");
				try {
					// Integer.parseInt throws NumberFormatException for null or non-numeric text;
					// the catch then leaves the event window size unchanged.
					int sz = Integer.parseInt(szStr);
					_model.setEventWindowSize( sz );
				} catch ( NumberFormatException ex) { }

			}

		};
		GlobalConfigMediator.getInstance().addConfigurationListener(_globalConfigListener);

		_copyListener = new EventCopyListener() {
			/*
			 * @see EventCopyListener#eventCopyRequested()
			 */
			public void eventCopyRequested() {
				// Copies whatever getSelectedEvents holds when the request comes in, which may be
				// null if nothing was selected yet.
				EventOperationDelegate.getInstance().copyEvents(getSelectedEvents());
			}

		};

		_bean.addEventCopyListener(_copyListener);

	}

	/**
	 * Re-applies the stored selection to the newly registered actions and replaces the popup with
	 * a fresh placeholder.
	 */
	public void registerActions(Vector actions) {
		super.registerActions(actions);
		setActionArguments(_selectedEvents);
		_popupMenu =  new EventListPopupMenu(null);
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
	public void closeEventList()
	{

		super.closeEventList();
		// _initialized is set before cancelling, so the stateCancelled callback sees it and
		// returns instead of asking the mediator to close this list a second time.
		if ( ! _initialized ) {
			_initialized = true;
			_stateCoord.cancelState("EventView_OpenEventList");
		}
		
		if ( _inBusyState  )
			SingletonFactory.getStateMachineInstace().cancelState("EventView_AckCloseEvent");
		// The model, view and listeners are detached before the fields are nulled; after this
		// method any call that uses _model, _view or _bean would throw NullPointerException.
		_model.close();
		_model.clearSelectionModel();
		_model.removeModelInitializationListener(_modelInitListener);
		_view.close();
		_bean.removeEventListMouseListener(_elMouseAdapt);
		_bean.setConfigurer(null);

		
		_selectionModel.setController(null);
		_selectionModel.setModel(null);
		ConfigMediator.removeConfigurationListener(_myConfigListener);
		GlobalConfigMediator.getInstance().removeConfigurationListener(_globalConfigListener);
		_eventViewEditor.removeEventViewChangedListener(_viewChangedListener);
		_popupMenu.removeAll();
		_bus.removeConsumer(_proListener, "GetCellProtocolVersion");
		_bean.removeEventCopyListener(_copyListener);

		_model = null;
		_view  = null;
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

	public void refresh() {
        // Clears this cell's event detail cache first so the forced refresh does not show stale
        // details.
        _eventOp.clearEventDetailCache(_evntLstIdent.getCell());
		_model.refresh( true );
		// Cell severity is recomputed only when the collector_tree_synch_event_list property
		// enabled it at class load.
		if (_synchSeverities) {
			SeverityEngine.getInstance().updateCellSeverity(_evntLstIdent.getCell(), false);
		}
	}

	public LinkedList getSelectedEvents() {
		return _selectedEvents;
	}

	public void setSelectedEvents( LinkedList selectedEvents)
	{
		_selectedEvents = selectedEvents;

		// An unselected list only stores the events; its actions get them later when selected()
		// runs.
		if( isSelected() )
		{
			setActionArguments(_selectedEvents);
		}

	}

	public boolean isSelected() {
		return _selected;
	}


	/**
	 * The clicked event is not used; the stored selection is re-applied to the actions before a
	 * double-click operation is launched.
	 */
	protected void selected(CellEvent ce)
	{
		setActionArguments(_selectedEvents);
	}

	protected void selected(EventListSelectionEvent event)
	{
		EventListIdentifier id = event.getEventList();
		// Acts only when the event names this list's identifier and refers to this control's view;
		// any other selection event is just logged.
		if ( id != null && id.equals(_evntLstIdent) & event.compareEventList(_view) )
		{
			_selected = true;
			_view.setSelected(true);
			EventListIdentifier eli = event.getEventList();
			if( eli == _evntLstIdent )
				setActionArguments(_selectedEvents);

			// Publishes the current selection on the bus under "event_selections", where consumers
			// may receive null if nothing is selected.
			_bus.fireDataAvailable( new CBDataAvailableEvent (this, "event_selections", _selectedEvents),
								   "event_selections" );
			_debug.debugIt(_evntLstIdent +" : Selected", "EventListController", 1);
		}
		else
		{
			_debug.debugIt("Null identifier detected: "+id+" : Selected", "EventListController", 2);
		}
	}

	protected void deSelected(EventListSelectionEvent event)
	{
		EventListIdentifier id = event.getEventList();
		// Same match as in selected; on a match the actions lose their arguments and a null
		// selection is published.
		if ( id != null && id.equals(_evntLstIdent) & event.compareEventList(_view) )
		{
			_selected = false;
			_view.setSelected(false);
			unsetActionArguments();

			_bus.fireDataAvailable( new CBDataAvailableEvent (this, "event_selections", null),
								   "event_selections");
			_debug.debugIt(_evntLstIdent + " : Deselected", "EventListController", 1);
		}
		else
		{
			_debug.debugIt("Null identifier detected: "+id+" : Deselected", "EventListController", 2);
		}

	}

	private void addPopupMenu()
	{
        _elMouseAdapt = new EventListMouseAdapter()
		{
			public void mouseClicked( EventListMouseEvent elEvent)
			{
				MouseEvent me = elEvent.getMouseEvent();

				/*****
				* If launch_specific_view_by_double_click is set to true,
				* a double-click on a special slot with a value opens the
				* matching view (action results, related events,
				* relationships or impact service view). Otherwise event
				* details are launched.
				*****/
				//double-click, not right mouse
				if (me.getClickCount() == 2 && me.getModifiers() != 4)
				{


					// For a double-click with the Button3 mask value 4 absent, the stored
					// selection is re-applied, then either a slot-specific view or the event
					// details open.
					CellEvent ce = elEvent.getEvent();

					selected(ce);

					if ( _launchSpecificViewByDoubleClick ) {

						// Checks run in order and the first match wins. Example: a double-click on
						// mc_action_count with value "3" opens the cell action result; with value
						// "0" no later check matches that slot, so event details open.
						if ((elEvent.getSlot()).equals(MC_ACTION_SLOT_NAME)
							 && !ce.getSlotValueByName(MC_ACTION_SLOT_NAME).equals("0"))
						{
								_eventOp.launchCellActionResult(ce);
						}

						else if ((elEvent.getSlot()).equals("mc_event_relations")
								 && !StringUtilities.isListEmpty(ce.getSlotValueByName("mc_event_relations")))
						{
							_eventOp.showRelatedEvents(ce,null);

						}

						else if (((elEvent.getSlot()).equals(MC_HISTORY_SLOT_NAME)
							 && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_HISTORY_SLOT_NAME)))
							 || ((elEvent.getSlot()).equals(MC_ABSTRACTED_SLOT_NAME)
							 && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_ABSTRACTED_SLOT_NAME)))
							 || ((elEvent.getSlot()).equals(MC_ABSTRACTION_SLOT_NAME)
							 && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_ABSTRACTION_SLOT_NAME)))
							 || ((elEvent.getSlot()).equals(MC_CAUSE_SLOT_NAME)
							 && !ce.getSlotValueByName(MC_CAUSE_SLOT_NAME).equals("0"))
							 || ((elEvent.getSlot()).equals(MC_EFFECTS_SLOT_NAME)
							 && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_EFFECTS_SLOT_NAME)))
							 || (
							 (elEvent.getSlot()).equals(MC_SMC_CAUSE_SLOT_NAME)
							 && !StringUtilities.isListEmpty(ce.getSlotValueByName(MC_SMC_CAUSE_SLOT_NAME)))
							 || (((elEvent.getSlot()).equals(MC_SMC_EFFECTS_SLOT_NAME))
							 && (!StringUtilities.isListEmpty(ce.getSlotValueByName(MC_SMC_EFFECTS_SLOT_NAME))))
						)
						{
							_eventOp.exploreRelationship(ce);

						}

						else if (
							(elEvent.getSlot()).equals(MC_SMC_IMPACT_SLOT_NAME)
							 && (ce.getSlotValueByName(MC_SMC_IMPACT_SLOT_NAME).equals("1"))
						)
                            _eventOp.openImpactServiceView(ce);
						else
							_eventOp.eventDetails(elEvent.getEvent());

					} else {
						_eventOp.eventDetails(elEvent.getEvent());
					}

				}

				// Right-Click shows PopUp Menu
				if (me.getModifiers() == 4) //right mouse
				{

  				    // Determine Popup bounds
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					// A new popup is built for each right-click so it reflects the clicked event
					// and the current selection.
					_popupMenu =  new EventListPopupMenu(elEvent.getEvent());
					Dimension pmSize = _popupMenu.getSize();
					// A popup never shown yet reports width 0, so its preferred size is used for
					// the bounds check.
					if ( pmSize.width == 0 ) {
					     pmSize = _popupMenu.getPreferredSize();
					}
					int x,y;
					x = me.getX();
					y = me.getY();
					Point temp = new Point(x, y);
					SwingUtilities.convertPointToScreen(temp,me.getComponent());
					// Bounds are checked in screen coordinates but x and y stay
					// component-relative; shifting by the overflow keeps the two consistent.
					int aleft = temp.x + pmSize.width;
					int abottom = temp.y + pmSize.height;

					// check Popup against screen dimensions
					// and readjust launch coordinates accordingly
					if ( aleft > screenSize.width )
						x = x - (aleft - screenSize.width);
					if ( abottom > screenSize.height )
						y = y - (abottom - screenSize.height);

					_popupMenu.show(me.getComponent(), x, y );

				}

			}
		};
		_bean.addEventListMouseListener(_elMouseAdapt);

	}

	public void unsetActionArguments() {

		setActionArgumentsHelper(null, null);
	}

	public void setActionArguments(LinkedList cellEvents) {
		setActionArgumentsHelper(cellEvents, this);
	}
	/**
	 * A null list with a null control is used to clear every action; otherwise each action gets
	 * the events, or this control for refresh.
	 */
	private void setActionArgumentsHelper(LinkedList cellEvents, IEventListControl eventListControl) {

		Enumeration e = _eventActions.elements();
		while (e.hasMoreElements()) {

			Action action = (Action)e.nextElement();
			String internalName = ((ConsoleAction)action).getInternalName();

			//refresh action needs the control and not the event
			if ( internalName.equals("refresh_event_list") )
			{
				// The refresh action receives the control, or null when arguments are being
				// cleared, never the event list.
				action.putValue("action_argument", eventListControl);
			}
			else
			{
				//export event case
				if( internalName.equals("export_event") && cellEvents!=null && !cellEvents.isEmpty() )
				{
					Vector slots = _model.getSlotOrder().getSlots();
					LinkedList list = new LinkedList();
					list.addAll(cellEvents);
					list.add(slots);
					action.putValue("action_argument", list);
				}
				else
					action.putValue("action_argument", cellEvents);
			}
		}

		// pass the events on to the cached menu actions as well
		Object key;
		// Cached popup actions get the raw events, without the slot list added for export.
		Iterator actIt = actionCache.keySet().iterator();
		while (actIt.hasNext() )
		{
			key = actIt.next();
			Action action = (Action) actionCache.get(key);
			try{
			action.putValue ("action_argument", cellEvents );
			}
			catch(NullPointerException ex)
			{
			}


		}
		actIt = null;
	}



    private void loadPopupMenu(){
	    // Points the model at the current popup before checking whether its saved view still
	    // exists.
	    _model.setEventViewPopupID(filterPopUp.getName());
	    _model.setEventViewPopup( filterPopUp );
	    boolean viewDoesExist = _model.checkEventViewPopup();
	    // When the model's view is no longer in the popup, the model falls back to its default
	    // view.
	    if ( !viewDoesExist )
			_model.setDefaultView();
        else{
        	if( _eventViewEditor.isCurrentViewChanged(filterPopUp.getName()) ){
		         // The current view is expected as "filter:slotOrder"; for "F:S" the model
		         // refreshes with filter F and slot order S, and a null view refreshes with both
		         // null.
		         String view=_eventViewEditor.getCurrentView(_evntLstIdent);
		         String currentFilter=null;
		         String currentSlotOrder=null;
		         if(view!=null){
		             StringTokenizer st= new StringTokenizer(view,":");
		             currentFilter=st.nextToken();
		             currentSlotOrder=st.nextToken();
		         }
		         _model.refreshView(currentFilter, currentSlotOrder);
	    	}
       }
	

	}

	private void initializeEventView( Integer protocolVersion ) {
	    _debug.debugIt("DashboardEventListControl::initializeEventView Cell Protocol Version:" + protocolVersion, "EventListModel", 1);
	    if (null != protocolMap && null != _evntLstIdent && null != _evntLstIdent.getCell()) {
          // Caches the version for the cell so later lists for the same cell skip the request.
          protocolMap.put(_evntLstIdent.getCell(), new Integer(protocolVersion.intValue()));
	    }

	    // The model is null once the list was closed, so a version that arrives late only fills
	    // the cache.
	    if ( _model != null )
		{
	    	_model.setProtocolVersion(protocolVersion.intValue());
            String[] view = _model.getInitialView();
            // Without an initial view, or once the configurer is gone, the view is not initialized
            // here.
            if(view!=null && _elConfigurer!=null){
	 	        _elConfigurer.setNewView(view[0],view[1]);
			    _model.initializeView();
       	    }
		}
	}

	public void selectEventView( String filterName, String slotName) {
		_model.selectEventView( filterName, slotName);
	}

	public void hide() {
		// Suspends updates before the view leaves the mediator; show() reverses both steps in the
		// opposite order.
		_model.suspend();
		_eventListMediator.removeEventList( _evntLstIdent );
	}

	public void show() {
		_model.activate();
		_eventListMediator.addEventList( _view, _evntLstIdent );
	}

	public EventListModel getEventListModel() {
		return _model;
	}

	/**
	 * While busy, every action argument is cleared, so actions receive null until busy ends and
	 * the stored selection is re-applied.
	 */
	public void setBusyState(boolean busy) {
		_inBusyState = busy;
		_bean.setBusyState(busy);
		_view.setBusyState(busy);
		if (busy){
			unsetActionArguments();
		} else {
			setActionArguments(_selectedEvents);
		}
	}

    public JPanel getEventListView() {
    	return _view;
    }

	/**
	 * Single-shot consumer: it acts only on answers addressed to itself and unregisters after the
	 * first one.
	 */
	private class ProtocolVersionListener implements ICBDataConsumer
	{
		/*
		 * Initializes the event view once the cell protocol version arrives.
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// The source check keeps answers to other consumers' requests from initializing this
			// list.
			if ( cbe.getSource() == this &&
				 cbe.getDataType().equalsIgnoreCase("GetCellProtocolVersion") ) {

				CellResponseData data = (CellResponseData) cbe.getData();
				int protocolVersion = data.getI18NResponseint();
				initializeEventView( new Integer(protocolVersion) );
			        _bus.removeConsumer(this, "GetCellProtocolVersion");

			}
		}

	}

	/**
	 * Static adapter that forwards the bean's debug output to the shared debugger under the
	 * "EventListView" category.
	 */
	private static class EventListDebugger implements BeanDebugger
	{
		/*
		 * @see BeanDebugger#debugIt
		 */
		public void debugIt (String message, int severity) {

			_debug.debugIt( message, "EventListView", severity);
		}
		/*
		 * @see BeanDebugger#debugItException
		 */
		public void debugItException(String message, Exception e, int severity)
		{
			_debug.debugItException( message, e, "EventListView", severity);
		}
	}
	/**
	* Configurer for the bean. Configuration keys are prefixed
	* with the slot order name of the current view.
	*/
	private class EventListConfigurer implements BeanConfigurer
	{
		/*
		 * Name of the filter.
		 */
		private String _filterName;
		/*
		 * Name of the slot ordering.
		 */
		private String _slotOrderName;

		/**
		 * Constructor - sets defaults
		 */
		public EventListConfigurer() {
			_filterName = "";
			_slotOrderName = "";
		}
		/*
		 * @see BeanConfigurer#setConfParam(String, String)
		 */
		public void setConfParam(String confKey, String confValue)
		{
			_config.setConfParam( makeConfigKey(confKey), confValue );
		}
		/*
		 * @see BeanConfigurer#getConfParam(String, String)
		 */
		public String getConfParam(String confKey,String confDflt)
		{
			return _config.getConfParam( makeConfigKey( confKey ), confDflt );
		}

		/**
		 * Sets the new view for which the underlying
		 * configuration to make is now setup.
		 * @param filterName Name of the filter for the new view
		 * @param slotOrderName Name of the slot order for the new view
		 */
		public void setNewView(String filterName, String slotOrderName) {
			_filterName = filterName;
			_slotOrderName = slotOrderName;
		}
		/**
		 * Helper to compound the configuration keys from the
		 * passed key and the slot order name of the current view.
		 * @param key Base key
		 * @return String Extended key
		 */
		private String makeConfigKey(String key)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(_slotOrderName);
			sb.append("@");
			sb.append(key);
			return sb.toString();
		}

	}

	/**
	 * Field initializers run for each instance before the constructor body, so icons and localized
	 * labels are resolved every time a popup is built.
	 */
	private class EventListPopupMenu extends JPopupMenu {

        ImageIcon locIcon = _resourceCoord.getImageResource(LOCALACTION_IMG_RSC);
        ImageIcon cellIcon = _resourceCoord.getImageResource(CELLACTION_IMG_RSC);
		ImageIcon groupIcon = _resourceCoord.getImageResource(GROUPACTION_IMG_RSC);
		String cellMenuKey = _i18nCoord.getResource( "actions" ).getString(CELL_ACTION_MENU_KEY);
		String locMenuKey = _i18nCoord.getResource( "actions" ).getString(LOCAL_ACTION_MENU_KEY);
		String menuEventOperationValue = _i18nCoord.getResource( "menuitems" ).getString("event.operation.menu");
		String menuActionsValue = _i18nCoord.getResource( "menuitems" ).getString("actions.menu");
		String menuViewsValue = _i18nCoord.getResource( "menuitems" ).getString("views.menu");
		String menuRelatedEvents = _i18nCoord.getResource( "menuitems" ).getString("related_events");

		int decision_cnt = 1;

		public EventListPopupMenu(CellEvent cellEvent) {
		    if (decision_cnt==1){
		 	   JMenu empty = new JMenu(EventList._resourceBundle.getString(EMPTY_LBL));
		 	   empty.setEnabled(false);
		 	   this.add(empty);
		 	   return;
		    }

			boolean launch_action_by_submenu = true;
			boolean isCellPassive = false;

			// Action submenus are listed unless the launch_action_by_submenu property equals
			// "false" in any case.
			try {
				String temp = System.getProperty("launch_action_by_submenu");
				if ( temp != null ) {
					if ( temp.equalsIgnoreCase("false") ) {
						launch_action_by_submenu = false;
					}
				}
			} catch ( Exception e ) { }

			// A cell that is neither the primary connection nor active counts as passive, which
			// disables the event operation and actions menus.
			if ( null != cellEvent )
				if ( !cellEvent.getCell().isPrimaryConnection() && !cellEvent.getCell().isCellActive())
					isCellPassive = true;

			// Indexes the registered actions by internal name; with duplicate names the last one
			// registered wins.
			HashMap eventActionsMap =  new HashMap();
        	Enumeration enumEventActions = _eventActions.elements();
			while (enumEventActions.hasMoreElements()) {
        		ConsoleAction action = (ConsoleAction)enumEventActions.nextElement();
				eventActionsMap.put( action.getInternalName(), action );
        	}
			JMenu menu = new JMenu(menuEventOperationValue);

			this.add(menu);
			if (isCellPassive) menu.setEnabled(false);
			else {
				ConsoleAction action =
					(ConsoleAction)eventActionsMap.get("takeownership_event");
				JMenuItem menuItem = new JMenuItem(action);
				menu.add(menuItem);

				action = (ConsoleAction)eventActionsMap.get("assignto_event");
				menuItem = new JMenuItem(action);
				menu.add(menuItem);

				action = (ConsoleAction)eventActionsMap.get("decline_event");
				menuItem = new JMenuItem(action);
				menu.add(menuItem);

				action =
					(ConsoleAction)eventActionsMap.get("setpriorty_event");
				menuItem = new JMenuItem(action);
				menu.add(menuItem);

				action = (ConsoleAction)eventActionsMap.get("acknowledge_event");
				menuItem = new JMenuItem(action);
				menu.add(menuItem);

				action = (ConsoleAction)eventActionsMap.get("close_event");
				menuItem = new JMenuItem(action);
				menu.add(menuItem);

				action = (ConsoleAction)eventActionsMap.get("open_event");
				menuItem = new JMenuItem(action);
				menu.add(menuItem);
				}
				menu = new JMenu(menuActionsValue);
				this.add(menu);
				if (isCellPassive) menu.setEnabled(false);
				if (launch_action_by_submenu && !isCellPassive) {

					// Cell and local actions are fetched for the stored selection, not only for
					// the clicked event.
					LinkedList cellActs = _eventOp.getCellActions(_selectedEvents);
					ActionGroup group = _eventOp.getLocalActions(_selectedEvents);
					boolean hasCellActions = !cellActs.isEmpty();
					boolean hasLocalActions = (!group.getLocalActions().isEmpty() ||  !group.getSubGroups().isEmpty());

					if (hasCellActions) {
						JMenu cellItem = new JMenu(cellMenuKey);
						menu.add(cellItem);
						Iterator cellIt = cellActs.iterator();
						while (cellIt.hasNext()) {
							CellAction cellAction = (CellAction) cellIt.next();
							// Cell actions whose name starts with "im_operations" are left out of
							// the menu.
							if (!cellAction.getName().startsWith("im_operations")) {
								Action specAction = null;
								// Cached wrappers are reused; either way the current selection is
								// set as the argument before the item is added.
								if (actionCache.containsKey(cellAction)) {
									specAction = (Action) actionCache.get(cellAction);
								} else {
									specAction = new LaunchSpecificCellAction(cellAction.getDisplayName(), cellIcon, cellAction);
									specAction.putValue("action_argument", _selectedEvents);
									actionCache.put(cellAction, specAction);
								}
								specAction.putValue("action_argument", _selectedEvents);
								cellItem.add(specAction);
							}
						}
					}

					if (hasLocalActions) {
						JMenu localItem = new JMenu(locMenuKey);
						menu.add(localItem);
						Iterator locIt = group.getLocalActions().iterator();
						while (locIt.hasNext()) {
							LocalAction locAction = (LocalAction) locIt.next();
							Action specAction = null;
							if (actionCache.containsKey(locAction)) {
								specAction = (Action) actionCache.get(locAction);
							}
							else {
								specAction = new LaunchSpecificLocalAction(locAction.getLabel(), locIcon, locAction);
								actionCache.put(locAction, specAction);
							}
							localItem.add(specAction);
							specAction.putValue("action_argument", _selectedEvents);
						}
						createSubMenuItems(group, localItem);
						group = null;
						locIt = null;
					}
				}

			// These entries go into the actions menu whether or not the cell is passive or
			// submenus are listed.
			ConsoleAction action = (ConsoleAction)eventActionsMap.get("launch_action");
			JMenuItem menuItem = new JMenuItem(action);
			menu.add(menuItem);
			menu.addSeparator();

			action = (ConsoleAction)eventActionsMap.get("launch_action_result");
			menuItem = new JMenuItem(action);
			menu.add(menuItem);

			action = (ConsoleAction) LocalActionMgr.getInstance().getShowFeedbackAction();
			menuItem = new JMenuItem(action);
			menu.add(menuItem);
			// The views menu is never disabled, even for a passive cell.
			menu = new JMenu(menuViewsValue);
			this.add(menu);

			action = (ConsoleAction)eventActionsMap.get("event_details");
			menuItem = new JMenuItem(action);
			menu.add(menuItem);

			JMenu relatedEventsMenu = new JMenu(menuRelatedEvents);
			menu.add(relatedEventsMenu);
			action = (ConsoleAction) eventActionsMap.get("all_related_events");
			menuItem = new JMenuItem(action);
			relatedEventsMenu.add(menuItem);

			action = (ConsoleAction)eventActionsMap.get("open_impact_service_view");
			menuItem = new JMenuItem(action);
			menu.add(menuItem);
			action =
				(ConsoleAction)eventActionsMap.get("drill_down");
			menuItem = new JMenuItem(action);
			menu.add(menuItem);

			action =
				(ConsoleAction)eventActionsMap.get("event_help");
			menuItem = new JMenuItem(action);
			menu.add(menuItem);
		}

	    /**
	     * Walks the group tree depth first: each subgroup becomes a submenu holding its local
	     * actions, reusing cached wrappers, and nested subgroups are added below it recursively.
	     */
	    private void createSubMenuItems(ActionGroup grp, JMenuItem grpItem) {
		    Iterator subIt = grp.getSubGroups().iterator();
		    while (subIt.hasNext()) {
			    ActionGroup group = (ActionGroup) subIt.next();
			    JMenu subMenu = new JMenu(new LaunchSpecificLocalAction(group.getDisplayName(), groupIcon));
			    grpItem.enableInputMethods(false);
			    grpItem.add(subMenu);
			    Iterator locIt = group.getLocalActions().iterator();
			    while (locIt.hasNext()) {
				    LocalAction locAction = (LocalAction) locIt.next();
				    Action specAction = null;
				    if (actionCache.containsKey(locAction)) {
					    specAction = (Action) actionCache.get(locAction);
				    }
				    else {
					    specAction = new LaunchSpecificLocalAction(locAction.getLabel(), locIcon, locAction);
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
    }

}

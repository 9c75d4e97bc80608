/*
 * Runs two queries against one cell for a single tree node and keeps the user's selection valid
 * across refreshes. One query pages through policies a window at a time; the other loads every
 * matching selector. The constructor derives both query conditions from the node's type and fires
 * the select requests on the component bus. Consumer inner classes parse each answer and hand off
 * to the matching done-handler, which updates the caches, fires a data-available event on a named
 * topic and starts any get or refresh queued while a request was in flight. Several public methods
 * block the caller until a consumer notifies a shared monitor, while add, modify and delete are
 * forwarded to McObjectInterface.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.components.administration.policyeditor.details.PolicyEditorUtil;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * Contains all important informations to query McCell.
 * </p>
 * 
 */
public class PolicyListDataMgr implements Constants {

	/**
	 * Status codes read from the first field of every fetched record. Retrieving is the default a
	 * consumer keeps when that field does not parse. A Deleted record carries a single empty field
	 * instead of slot values.
	 */
	public static final int ObjectStatus_Retrieving  = -1;
	public static final int ObjectStatus_Ok          =  0;
	public static final int ObjectStatus_Modified    =  1;
	public static final int ObjectStatus_OutOfOrder  =  2;
	public static final int ObjectStatus_NotMatching =  3;
	public static final int ObjectStatus_Deleted     =  4;
	public static final int ObjectStatus_Unknown     =  5;

	/**
	 * Target of every bus request; cellStatusListener also compares disconnect events against it.
	 */
	private CellIdentifier _cellId;

	/**
	 * Loaded on first use by getMcModel and reused afterwards.
	 */
	private McModel _mcModel;

	/**
	 * Its runtime type picks the query conditions in the constructor, and a SelectorNodeObject
	 * also supplies the fallback selector handle and the GET_SELECTORS_DONE payload.
	 */
	private INodeObject _nodeObject;
	private McClass _policyClass;
	private McClass _selectorClass;
	
	private ISupport        _support;
	private DebugCoordinator   _debugCoord;
	private String             _debugModule;
	private ComponentBusCoordinator _busCoord;
	private ResourceBundle  _bundle;
	
	/**
	 * Always appended last to each select's slot list and used as the tie-breaking sort key in
	 * sort().
	 */
	private String _handleSlotName;
	/**
	 * Bus channel names, assigned in initPolicyListDataMgr. Several consumers share the get,
	 * select and get-slots channels, so each consumer ignores events whose source is not itself.
	 */
	private String _mcSelectChannel;
	private String _mcRefreshChannel;
	private String _mcGetChannel;
	private String _mcCloseChannel;
	private String _mcGetSlotsChannel;
	
	/**
	 * Policy slot holding the selector name; it is the key into _selectorMap.
	 */
	private final String POLICY_SELECTOR_SLOT = "selector_name";

	private List _policySlots;

	private final String BASE_SELECTOR_CLASS = "SELECTOR";

	/**
	 * Selector slots fetched for the list, in this order. Each returned selector record lists
	 * their values in the same order, followed by the class name and the handle.
	 */
	private final String[] SELECTOR_SLOTS = {
		"name",
		"description",
		"based_on",
		"ecfs",
		"ecfs_descr",
	};


	private List _selectorSlots;

	/**
	 * Where-clause bodies for the two selects; null means buildSelect emits no where clause.
	 */
	private String _policiesCondition;

	private String _selectorsCondition;

	/**
	 * -2 means not computed yet, -1 means the handle slot is not among _policySlots.
	 */
	private int _handleSlotIndex;

	/**
	 * Margin in rows. A fetch is triggered once the visible range comes within this distance of
	 * the fetched window's edge. _querySize is the number of rows per get request.
	 */
	private int _boundarySize = 10;
	private int _querySize = 0;
	/**
	 * Value of the lnsz option written into every select statement.
	 */
	private int _stringSize;
	
	/**
	 * Last viewport reported by the view, as 0-based row indexes.
	 */
	private int _viewPortBegin = 0;
	private int _viewPortEnd = 0;
	
	/**
	 * Query ids taken from the cell's select answer. They are null until that answer arrives and
	 * again after a disconnect, and while null, get and refresh calls either queue or return.
	 */
	private Integer _selectorsQueryId;
	private Integer _policiesQueryId;
	private String _selectorsSelect;
	private String _policiesSelect;
	/**
	 * Flat list of slot-name and direction pairs, e.g. name, DESC, data_handle, ASC.
	 */
	private Vector _policiesSorting;

	/**
	 * When true, a non-OK status in any fetched record aborts parsing and starts refresh().
	 */
	private boolean _autoRefresh;
	
	/**
	 * 1-based query row whose non-OK status fires a DIRTY event, or -1 when no row is watched.
	 */
	private int _watchIndex;
	
	/**
	 * _selectorCount is the row count of the selector query; _selectorRefreshCount is the count
	 * reported by the latest refresh, and getSelectors fetches exactly that many.
	 */
	private int _selectorCount;
	private int _selectorRefreshCount;
	private ArrayList _selectorObjects;
	private HashMap _selectorMap;
	
	/**
	 * 1-based bounds of the policy window last copied into _policyListObjects.
	 */
	private int _getBegin;
	private int _getEnd;
	/**
	 * _policyListObjects holds one entry per query row, indexed from 0, null until fetched;
	 * _policyListCount is its size.
	 */
	private int _policyListCount;
	private ArrayList _policyListObjects;
	
	/**
	 * 1-based bounds of the policy get request in flight; -1 when none is outstanding.
	 */
	private int _getRequestBegin = -1;
	private int _getRequestEnd;
	/**
	 * Row count from the latest refresh. getPolicies clamps its window to this count, which can
	 * differ from _policyListCount until getPoliciesDone trims the list.
	 */
	private int _policyRefreshCount;
	/**
	 * Rows parsed from the current get answer, in order. getPoliciesDone copies them into the list
	 * and then clears this.
	 */
	private ArrayList _policyQueryObjects;
	
	/**
	 * Get queued while the select or another get is in flight; -1 when nothing is queued. Each new
	 * queued request replaces the previous one.
	 */
	private int _getPendingBegin = -1;
	private boolean _getPendingRefresh;
	/**
	 * Refresh requested while busy, with its sort order. The policy done-handlers start it once
	 * the in-flight request finishes.
	 */
	private boolean _refreshPending;
	private Vector _refreshSorting;
	
	/**
	 * True while a get or refresh of that query is outstanding; both kinds of request check it so
	 * they do not overlap.
	 */
	private boolean _gettingSelectors;
	private boolean _gettingPolicies;

	/**
	 * Set when the cell's refresh answer begins with Y, meaning the query result changed and
	 * cached rows must be reloaded.
	 */
	private boolean _needsSelectorsRefresh;
	private boolean _needsPoliciesRefresh;

	/**
	 * Close requested before the select answer supplied an id; the select done-handler then calls
	 * close().
	 */
	private boolean _closeSelectors;
	private boolean _closePolicies;
	
	/**
	 * Long-lived consumers registered once in initPolicyListDataMgr and removed by closeSelectors
	 * and closePolicies.
	 */
	private GetSelectorsConsumer _getSelectorsConsumer;
	private RefreshSelectorsConsumer _refreshSelectorsConsumer;
	private GetPoliciesConsumer _getPoliciesConsumer;
	private RefreshPoliciesConsumer _refreshPoliciesConsumer;

	private McObjectInterface _mcObjectInterface;

	/**
	 * Row indexes currently selected in the view, 0-based. getSelectedStatuses groups consecutive
	 * values, in the given order, into one getstat request.
	 */
	private int[] _selectedIndexesUI;
	/**
	 * Read by position: entry i of the handle, index, class-name and status lists describes the
	 * same selected row.
	 */
	private ArrayList _selectedHandles;
	private ArrayList _selectedIndexes;
	private ArrayList _selectedClasses;
	private ArrayList _selectedStatuses;

	private ListDataObject _selectedPolicyObject;

	/**
	 * Topics for the data-available events sent to listeners; the payload of each is built in the
	 * method that fires it.
	 */
	public static final String SELECT_DONE = "select_done";
	public static final String SELECT_NAK = "select_nak";
	public static final String GET_SELECTORS_DONE = "get_selectors_done";
	public static final String GET_POLICIES_DONE = "get_policies_done";
	public static final String REFRESH_DONE = "refresh_done";
	public static final String DIRTY = "dirty";
	public static final String GET_SELECTOR_OBJECT_DONE =  "getSelectorObject_done";
	public static final String GET_POLICY_OBJECT_DONE =  "getPolicyObject_done";

	/**
	 * Placeholders returned in GET_*_OBJECT_DONE events when a row turns out to be deleted or a
	 * slot fetch is NAKed.
	 */
	private PolicyObject _deletedPolicyObject;
	private SelectorObject _deletedSelectorObject;



	/**
	 * Clears both query ids when this cell disconnects.
	 */
	private cellStatusListener _cellStatusListener = null;

	/**
	 * Builds both where conditions from the node type and appends any extra condition, then starts
	 * both selects. The query results arrive later through SelectSelectorsConsumer and
	 * SelectPoliciesConsumer.
	 */
	public PolicyListDataMgr(	ISupport support,
								final CellIdentifier cellId,
								final INodeObject nodeObject,
								final String extraCondition,
								final Vector sorting,
								final int querySize,
								final int stringSize
	) {
		// A selector node matches one selector by exact name, and a selector-group node matches
		// every selector whose name starts with the node's name. An event-class node matches on
		// selector_class for policies and on based_on for selectors. The node names are quoted
		// with StringUtilities.quote4Baroc.
		String policiesCondition = null;
		String selectorsCondition = null;
		if (nodeObject instanceof SelectorNodeObject) {
			policiesCondition = "$THIS.selector_name equals "+StringUtilities.quote4Baroc(nodeObject.getSelectorName());
			selectorsCondition = "$THIS.name equals "+StringUtilities.quote4Baroc(nodeObject.getSelectorName());
		} else if (nodeObject instanceof SelectorGroupNodeObject) {
			policiesCondition = "$THIS.selector_name has_prefix "+StringUtilities.quote4Baroc(nodeObject.getSelectorName());
			selectorsCondition = "$THIS.name has_prefix "+StringUtilities.quote4Baroc(nodeObject.getSelectorName());
		} else if (nodeObject instanceof PolicyTypeNodeObject) {
			policiesCondition = null;
			selectorsCondition = null;
		} else if (nodeObject instanceof EventClassNodeObject) {
			policiesCondition = "$THIS.selector_class equals "+StringUtilities.quote4Baroc(nodeObject.getName());
			selectorsCondition = "$THIS.based_on equals " + StringUtilities.quote4Baroc(nodeObject.getName());
		} else if (nodeObject instanceof ByGroupNodeObject) {
			policiesCondition = null;
			selectorsCondition = null;
		} else {
			// Any other node type keeps this fixed selector_name condition for policies and
			// selects all selectors.
			policiesCondition = "$THIS.selector_name equals .";
			selectorsCondition = null;
		}
		// The extra condition is joined with AND, e.g. base C and extra E give "C AND E". When the
		// base is null or empty, E becomes the whole condition.
		if (extraCondition != null) {
			if ((policiesCondition!=null) && (!policiesCondition.equals(""))) {
				policiesCondition = policiesCondition.concat( " AND " + extraCondition );
			} else {
				policiesCondition = extraCondition;
			}
		}
		initPolicyListDataMgr(	support,
								cellId,
								nodeObject,
								selectorsCondition,
								policiesCondition,
								sorting,
								querySize,
								stringSize
		);
		// Both selects are fired back to back and answered independently; neither waits for the
		// other.
		selectSelectors();
		selectPolicies();

		// Add cell connect/dropped listener
		_cellStatusListener = new cellStatusListener();
		// Registered only after the selects are fired; a disconnect clears the ids that the select
		// answers set.
		CellCache.getInstance().addCellStatusListener(_cellStatusListener);

	}

	
	/**
	 * Same as the full constructor without an extra condition or a sort order.
	 */
	public PolicyListDataMgr(	ISupport support, 
								final CellIdentifier cellId, 
								INodeObject nodeObject, 
								int querySize, 
								int stringSize
		) {
		this(	support,
				cellId,
				nodeObject,
				null,
				null,
				querySize,
				stringSize );
	}
	
	
	public String getCellName () {
		return _cellId.getIdentifier();
	}

	/**
	 * Const. and Helper
	 */
	private void initPolicyListDataMgr( ISupport support, final CellIdentifier cellId, INodeObject nodeObject, String selectorsCondition, String policiesCondition, Vector sorting, int querySize, int stringSize ) {

		_cellId       = cellId;

		_nodeObject = nodeObject;
		_selectorsCondition = selectorsCondition;
		_policiesCondition = policiesCondition;
		_policiesSorting = sorting;
		// _policyQueryObjects is still null here, so setQuerySize only stores the size; the
		// capacity is reserved further down.
		setQuerySize( querySize );
		setStringSize( stringSize );
 		
		// getMcModel returns null for a cell not registered in McKbCache, so construction needs a
		// registered cell.
		_selectorClass = getMcModel().getClassByName( BASE_SELECTOR_CLASS );
		if (_nodeObject!=null) {
			_policyClass = _nodeObject.getPolicyClass();
		} else {
			_policyClass = getMcModel().getClassByName("IM_POLICY");
		}
		_selectorSlots = new ArrayList();
		// Unlike the policy loop below, there is no null check, so the list holds whatever
		// getSlotByName returns for each SELECTOR_SLOTS name.
		for( int i = 0; i < SELECTOR_SLOTS.length; i++ ) {
			McSlot slot = _selectorClass.getSlotByName( SELECTOR_SLOTS[i] );
			_selectorSlots.add( slot );
		}
		_policySlots = new ArrayList();
		// Names absent from the policy class are skipped, so _policySlots can be shorter than
		// POLICY_LIST_SLOTS_PROCESS, and record parsing follows its actual size.
		for( int i = 0; i < POLICY_LIST_SLOTS_PROCESS.length; i++ ) {
			McSlot slot = _policyClass.getSlotByName( POLICY_LIST_SLOTS_PROCESS[i] );
			if (slot != null) // just in case policyclass does not contain this slot!
				_policySlots.add( slot );
		}
		
		_support = support;
		// Coordinators come from PolicyListTabbedPane's static factory and are shared with the
		// rest of that pane.
		_debugCoord = PolicyListTabbedPane.getCoordFactory().getDebugCoord();
		_debugModule = PolicyListTabbedPane.getDebugModule();
		_busCoord = PolicyListTabbedPane.getCoordFactory().getBusCoord();
		
		_bundle = _support.getResourceBundle();
		
		// create new McObjectInterface
		_mcObjectInterface = McObjectInterface.init( _support.getContainer() );
		
		_selectorCount = 0;
		_selectorObjects = new ArrayList();
		_selectorMap = new HashMap();

		_policyListCount = 0;
		_policyListObjects = new ArrayList();
		_policyQueryObjects = new ArrayList();
		// Reserves room for one get answer of _querySize rows.
		_policyQueryObjects.ensureCapacity( _querySize );
		
		_gettingSelectors = false;
		_gettingPolicies = false;
		
		_closeSelectors = false;
		_closePolicies = false;

		_autoRefresh = false;
		
		_needsSelectorsRefresh = false;
		_needsPoliciesRefresh = false;

		_watchIndex = -1;
		
		// -2 defers the handle-slot search to the first getHandleSlotIndex call.
		_handleSlotIndex = -2;
		
		_selectedHandles = new ArrayList();
		_selectedIndexes = new ArrayList();
		_selectedClasses = new ArrayList();
		_selectedStatuses = new ArrayList();
		// Built once with only cell and class so that consumers can hand out the same placeholder
		// repeatedly.
		_deletedSelectorObject = new SelectorObject(_cellId, _selectorClass);
		_deletedPolicyObject = new PolicyObject(_cellId, _policyClass);

		// Slot whose value identifies an object in later get-slots, modify and delete requests.
		_handleSlotName = "data_handle";
		_mcSelectChannel = "GetdSelections";
		_mcRefreshChannel = "RefreshDataQuery";
		_mcGetChannel = "GetDataSolutions";
		_mcCloseChannel = "CloseDataQuery";
		_mcGetSlotsChannel = "GetDataSlots";

		// The selector and policy consumers listen on the same channels. Each one only reacts to
		// events addressed to itself, which is why both pairs must be registered.
		_getSelectorsConsumer = new GetSelectorsConsumer();
		_busCoord.addConsumer( _getSelectorsConsumer, _mcGetChannel );
		_refreshSelectorsConsumer = new RefreshSelectorsConsumer();
		_busCoord.addConsumer( _refreshSelectorsConsumer, _mcRefreshChannel );
		_getPoliciesConsumer = new GetPoliciesConsumer();
		_busCoord.addConsumer( _getPoliciesConsumer, _mcGetChannel );
		_refreshPoliciesConsumer = new RefreshPoliciesConsumer();
		_busCoord.addConsumer( _refreshPoliciesConsumer, _mcRefreshChannel );
	}

	/**
	 * Set the number of records fetched per query request.
	 * @param querySize size as an int
	 */
	 public void setQuerySize(int querySize) {
	 	// Skipped during construction, when the list does not exist yet.
	 	if ( _policyQueryObjects != null )
			_policyQueryObjects.ensureCapacity( querySize );
		_querySize = querySize;
	 }

	/**
	 * Set the string size (lnsz) when retrieving data.
	 * @param stringSize size as an int
	 */
	 public void setStringSize(int stringSize) {
		_stringSize = stringSize;
	 }

	
    /**
     * Sets the auto refresh property. If true, a non-ok status in fetched records
     * triggers a refresh of the queries.
     * @param autoRefresh the new auto refresh property
     */
    public void setAutoRefresh(boolean autoRefresh) {
   		_autoRefresh = autoRefresh;
    }

	public void setWatchIndex( int watchIndex ){
		// Watch indexes are 1-based query rows, so 0 and negative values both turn the watch off.
		if ( watchIndex > 0 ) {
			_watchIndex = watchIndex;
		} else {
			_watchIndex = -1;
		}
	}

	
    synchronized void setSelectedIndexesUI(int[] selectedIndexesUI ) {
    	_selectedIndexesUI = selectedIndexesUI;
    }


	/******************************************************************
	 * Selection Handling
	 *****************************************************************/

    /**
     * Add the given model index to the current selection, the index is added
     * to a cache list for further access to it by calls to
     * {@link #getSelectedPolicyObject()} or {@link #getSelectedSelectorObject()}
     * @param index 
     */
    synchronized void addSelection( int index, int[] selectedIndexesUI ) {
    	// Matches by handle first, so a row that moved after a re-sort keeps its entry with an
    	// updated index. For example, handle h7 selected at index 3 and re-added at index 5 just
    	// changes the index to 5. If the handle is unknown, the entry at the same index is taken
    	// over, and only when neither matches is a new entry appended.
    	setSelectedIndexesUI( selectedIndexesUI );
		ListDataObject listObject = getPolicyListObject( index );
		if (listObject!=null) {
			String handle = listObject.getHandle();
			int i = _selectedHandles.indexOf( handle );
			if ( i > -1 ) {
				_selectedIndexes.set( i, new Integer(index) );
				McClass mcClass = listObject.getMcClass();
				if (mcClass != null) {
					_selectedClasses.set( i, listObject.getMcClass().getName() );
				} else {
					_selectedClasses.set( i, null );	
				}
				_selectedStatuses.set( i, new Integer(listObject.getDirtyStatus()) );
			} else {
				// try index
				i = _selectedIndexes.indexOf( new Integer(index)  );
				if ( i > -1 ) {
					_selectedHandles.set( i, listObject.getHandle() );
					McClass mcClass = listObject.getMcClass();
					if (mcClass != null) {
						_selectedClasses.set( i, listObject.getMcClass().getName() );
					} else {
						_selectedClasses.set( i, null );
					}
					_selectedStatuses.set( i, new Integer(listObject.getDirtyStatus()) );
				} else {
					_selectedHandles.add( listObject.getHandle() );
					_selectedIndexes.add( new Integer(index) );
					McClass mcClass = listObject.getMcClass();
					if (mcClass != null) {
						_selectedClasses.add( listObject.getMcClass().getName() );
					} else {
						_selectedClasses.add( null );	
					}
					_selectedStatuses.add( new Integer(listObject.getDirtyStatus()) );
				}
			}
		} else {
			// A row not fetched yet is recorded by index alone, with a null handle and class and
			// status -1 (Retrieving). It is added only once per index.
			int i = _selectedIndexes.indexOf( new Integer(index) );
			if ( i  == -1 ) {
				_selectedHandles.add( null );
				_selectedIndexes.add( new Integer(index) );
				_selectedClasses.add( null );
				_selectedStatuses.add( new Integer(-1) );
			}
			
		}
    }

    synchronized void removeSelection( int queryIndex0, int queryIndex1, int[] selectedIndexesUI) {
    	setSelectedIndexesUI( selectedIndexesUI );
		// Both bounds are inclusive.
		for (int queryIndex = queryIndex0; queryIndex <= queryIndex1; queryIndex++ ) {
			removeSelection( queryIndex );
		}
    }

    /**
     * @param queryIndex Models's index which is to be removed from the current selection, the index is removed
     * from of a cache list for further not accessing it by calls to
     * {@link #getSelectedPolicyObject()} or {@link #getSelectedSelectorObject()}
     */
    synchronized void removeSelection( int queryIndex, int[] selectedIndexesUI ) {
    	setSelectedIndexesUI( selectedIndexesUI );
		removeSelection( queryIndex );
    }

    /**
     * Indexes with no selection entry are ignored.
     */
    private synchronized void removeSelection( int queryIndex ) {
		ListDataObject mcQueryObject = getPolicyListObject( queryIndex );
		if (mcQueryObject!=null) {
			// Live rows are matched by handle because their index can change; deleted or unfetched
			// rows have no usable handle, so they are matched by index.
			if ( mcQueryObject.getDirtyStatus() != ObjectStatus_Deleted  ) {
				String handle = mcQueryObject.getHandle();
				int i = _selectedHandles.indexOf( handle );
				if ( i == -1 )
					return;
				removeSelected( i );
			} else {
				int i = _selectedIndexes.indexOf( new Integer(queryIndex)  );
				if ( i == -1 )
					return;
				removeSelected( i );
			}
		} else {
			int i = _selectedIndexes.indexOf( new Integer(queryIndex)  );
			if ( i == -1 )
				return;
			removeSelected( i );
		}
    }

    /**
     * Removes position index from all four selection lists together.
     */
    private void removeSelected( int index ) {
		_selectedHandles.remove( index );
		_selectedIndexes.remove( index );
		_selectedClasses.remove( index );
		_selectedStatuses.remove( index );
	}

    synchronized void setSelection( int index0, int index1, int[] selectedIndexesUI ) {
    	setSelectedIndexesUI( selectedIndexesUI );
    	// Replaces the whole selection with the inclusive range index0..index1.
    	_selectedHandles.clear();
    	_selectedIndexes.clear();
    	_selectedClasses.clear();
    	_selectedStatuses.clear();
    	// Every index in the range is recorded, but handle, class and status are added only for
    	// rows already fetched, so for unfetched rows only _selectedIndexes grows.
    	for (int index = index0 ; index < index1+1 ; index++) {
			_selectedIndexes.add( new Integer(index) );
			ListDataObject mcQueryObject = getPolicyListObject( index );
			if (mcQueryObject!=null) {
				_selectedHandles.add( mcQueryObject.getHandle() );
				McClass mcClass = mcQueryObject.getMcClass();
				if (mcClass != null) {
					_selectedClasses.add( mcQueryObject.getMcClass().getName() );
				} else {
					_selectedClasses.add( null );	
				}
				_selectedStatuses.add( new Integer(mcQueryObject.getDirtyStatus()) );
			}
    	
		}

    }

    /**
     * @return block select mode returns only the first index of selected ones 
     */
    public synchronized int getSelectedIndex() {
    	// Only the first selection entry counts. A null entry, which refreshPoliciesDone leaves
    	// until rows are re-matched, reports -1 like an empty selection.
    	if ( _selectedIndexes.size() == 0 ) {
    		return -1;
    	}
	    Integer selectedIndex = ( Integer )( _selectedIndexes.get( 0 ) );
	    if ( selectedIndex == null ) {
	    	return -1;
	    } else {
	    	return selectedIndex.intValue();
	    }
	}

	public synchronized String getSelectedHandle() {
    	if ( _selectedHandles.size() == 0 ) {
    		return null;
    	}
	    return ( String )( _selectedHandles.get( 0 ) );
	}

	public synchronized ListDataObject getSelectedSelectorObject() {
		return getSelectedSelectorObject( true );
	}

	public synchronized ListDataObject getSelectedSelectorObject( boolean refresh ) {
 		// The refresh flag is not read. The selector object is fetched asynchronously, and
 		// listeners receive it in GET_SELECTOR_OBJECT_DONE.
 		String selectedHandle = null;
		ListDataObject selectedPolicy = null;
		ListDataObject selectedSelector = null;

	    // With nothing selected on a selector node, the node's own selector is used.
	    if ( _selectedHandles.size() == 0 ) {
	    	if (_nodeObject instanceof SelectorNodeObject) {
	    		selectedHandle = ((SelectorNodeObject)_nodeObject).getHandle();
	    	}
    	}

	    // A selected policy resolves to its selector through selector_name in _selectorMap. If the
	    // policy row is unfetched or its selector is not loaded, the returned object is null.
	    int policyIndex = getSelectedIndex();
	    if ( policyIndex != -1 ) {
	    	selectedPolicy = getPolicyListObject( policyIndex );
	    	if (selectedPolicy != null)
		    	selectedSelector = (ListDataObject)_selectorMap.get( selectedPolicy.getFormattedSlotValueByName( POLICY_SELECTOR_SLOT ) );	    		
	    	if (selectedSelector != null)
	    		selectedHandle = selectedSelector.getHandle();
		}

		// Fires GET_SELECTOR_OBJECT_DONE immediately with nulls when no handle was found;
		// otherwise a slot fetch is started.
		getSelectorObject( selectedHandle );
		return selectedSelector;
	}

	public synchronized ListDataObject getSelectedPolicyObject() {
		return getSelectedPolicyObject( true );
	}

	public synchronized ListDataObject getSelectedPolicyObject( boolean refresh ) {
    	// An empty selection still notifies listeners, through a GET_POLICY_OBJECT_DONE event with
    	// null handle and object.
    	if ( _selectedHandles.size() == 0 ) {
    		getPolicyObject( null );
    		return null;
    	}
	    
	    ListDataObject selectedPolicy = null;
 		String selectedHandle = null;

	    // Returns the cached list row at once; getPolicyObject blocks on a dirty-status round trip
	    // and then fetches the full object asynchronously.
	    int policyIndex = getSelectedIndex();
	    if ( policyIndex != -1 ) {
	    	selectedPolicy = getPolicyListObject( policyIndex );
	    	if (selectedPolicy != null)
	    		selectedHandle = selectedPolicy.getHandle();
		}

		getPolicyObject( selectedHandle );

		return selectedPolicy;
	}

	public synchronized String getSelectedClassName() {
    	if ( _selectedClasses.size() == 0 )
    		return null;
	    return ( String )( _selectedClasses.get( 0 ) );
	}

	public McClass getSelectorClass() {
		return _selectorClass;
	}

	public McClass getPolicyClass() {
		return _policyClass;
	}

    /**
     * Independent of the node, unlike getPolicyClass.
     */
    public McClass getBasePolicyClass() {
        return getMcModel().getClassByName("IM_POLICY");
    }

	/**
	 * Resolves the first selected row's class name; with no selection the name passed to the model
	 * is null.
	 */
	public McClass getSelectedClass() {
		return getMcModel().getClassByName( getSelectedClassName() );
	}

	public List getSelectorsList() {
		return _selectorObjects;
	}

	public void viewPort( int begin, int end )  {
		// begin and end arrive 0-based and are shifted to 1-based below so they can be compared
		// with _getBegin and _getEnd.
		int viewPortBeginPrev = _viewPortBegin;
		int viewPortEndPrev = _viewPortEnd;
		_viewPortBegin = begin;
		_viewPortEnd = end;
		int getBegin = 0;
		begin++;
		end++;
		// Scrolling down (both bounds grew): re-fetch when the end is past the window or within
		// _boundarySize of its end, starting 2*_boundarySize rows above the viewport. With
		// boundary 10, window 1..50 and new viewport 35..44, end becomes 45, 50-45=5<10, so the
		// fetch starts at 36-20=16.
		if ( ( viewPortBeginPrev < _viewPortBegin ) ) {
			if ( viewPortEndPrev < _viewPortEnd  ) {
				if ( ( end > _getEnd ) || ( _getEnd - end < _boundarySize ) ) {
					getBegin = begin - 2 * _boundarySize;
					if ( getBegin < 1 )
						getBegin = 1;
					getPolicies( getBegin, false );
					return;
				}
			} else if ( ( begin < _getBegin ) || ( begin - _getBegin < _boundarySize ) ) {
				// Only the start moved down, so the new window is placed to end 2*_boundarySize
				// rows below the viewport, clamped to the row count, and extends back _querySize
				// rows.
				int getEnd = end + 2 * _boundarySize;
				if ( getEnd > _policyListCount )
					getEnd = _policyListCount;
				getBegin = getEnd - _querySize + 1;
				if ( getBegin < 1 )
					getBegin = 1;
				getPolicies( getBegin, false );
				return;
			}
		}
		// Scrolling up (both bounds shrank): nothing happens while the start stays at least
		// _boundarySize rows inside the window. Otherwise the window is anchored below the
		// viewport: with window 41..90, viewport 44..53 (begin 45, end 54), querySize 50 and
		// boundary 10, getEnd is 74 and the fetch covers 25..74.
		if ( viewPortEndPrev > _viewPortEnd ) {
			if ( viewPortBeginPrev > _viewPortBegin) {
				if ( ( begin >= _getBegin ) && ( begin - _getBegin >= _boundarySize ) )
					return;
				int getEnd = end + 2 * _boundarySize;
				if ( getEnd > _policyListCount )
					getEnd = _policyListCount;
				getBegin = getEnd - _querySize + 1;
				if ( getBegin < 1 )
					getBegin = 1;
				getPolicies( getBegin, false );
				return;
			} else {
				// Only the end moved up, so the same near-edge test as scrolling down applies to
				// the end.
				if ( ( end <= _getEnd ) && ( _getEnd - end >= _boundarySize ) )
					return;
				getBegin = begin - 2 * _boundarySize;
				if ( getBegin < 1 )
					getBegin = 1;
				getPolicies( getBegin, false );
				return;
			}
		}
	 }

	/**
	 * Create the query select statement
	 */
	private String buildSelect( McClass mcClass, List slots, String condition, Vector sorting ) {
		// Produces "[slot, ..., CLASS, data_handle] format quoted from <class> where [ cond ] sort
		// [s1 d1, s2 d2] options {lnsz = N} END". Each returned record therefore lists the
		// requested slot values, then the class name, then the handle, which is the field order
		// every consumer parses.
		StringBuffer sb = new StringBuffer();
		sb.append( '[' );

		for ( Iterator iter = slots.iterator(); iter.hasNext(); ) {
			McSlot slot = ( McSlot )iter.next();
			sb.append( slot.getName() );
			sb.append( ", " );
		}
		
		sb.append( "CLASS, " );
		sb.append( _handleSlotName );
		sb.append( ']' );
		sb.append( " format quoted" ); // always returns records in baroc
		sb.append( " from "+mcClass.getName() );
		if ( condition != null ) {
			sb.append( " where [ " );
			sb.append( condition );
			sb.append( " ]" );
		}

		// The sorting vector is read two elements per key (slot, then direction), so it must have
		// an even length.
		if ( sorting != null ) {
			sb.append( " sort [" );
			boolean first = true;
			for ( Enumeration sortEnum = sorting.elements(); sortEnum.hasMoreElements(); ) {
				if( first )
					first = false;
				else
					sb.append( ", " );
				sb.append( sortEnum.nextElement() );
				sb.append( ' ' );
				sb.append( sortEnum.nextElement() );
			}
			sb.append( ']' );
		}
		// _stringSize must already be set, since it is written into every statement.
		sb.append(" options {lnsz = "+_stringSize+"}" );
		sb.append( " END" ); 

		return sb.toString();
	}

	/**
	 * Select policy objects from Cell using given Mc connector
	 */
	private void selectPolicies() {
		// A new consumer per select, registered before firing so the answer cannot be missed; it
		// unregisters itself when the answer arrives.
		SelectPoliciesConsumer selectConsumer = new SelectPoliciesConsumer();
		_busCoord.addConsumer( selectConsumer, _mcSelectChannel );
		
		_policiesSelect = buildSelect( _policyClass, _policySlots, _policiesCondition, _policiesSorting );
		debugMessage( "select (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing " + _policiesSelect );
		Vector args = new Vector();
		args.add( _cellId );
		args.add( _policiesSelect );
		_busCoord.fireDataRequest( selectConsumer, _mcSelectChannel, args );		
	}

	private void selectPoliciesDone() {
		// A close requested before the query id existed is carried out now that the id is known.
		if ( _closePolicies ) {
			close( );
			return;
		}
		// One null placeholder per row, so row positions exist before any data arrives.
		for ( int i = 0; i < _policyListCount; i++ ) {
			_policyListObjects.add( null );
		}
		_policyRefreshCount = _policyListCount;
		// SELECT_DONE carries the row count and a timestamp.
		Vector dataOut = new Vector( 2 );
		dataOut.add( new Integer( _policyListCount ) );
		dataOut.add( new Long( System.currentTimeMillis() ) );
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, SELECT_DONE, dataOut );
		_busCoord.fireDataAvailable( dataAvailEvent, SELECT_DONE );

		synchronized( this ) {
			// A get queued during the select runs first. A queued refresh is deferred behind a
			// refreshing get of row 1, and otherwise the first page is fetched with refresh=true
			// so the window check in getPolicies cannot skip it.
			if ( _getPendingBegin != -1 ) {
				int getBegin = _getPendingBegin;
				boolean getRefresh = _getPendingRefresh;
				_getPendingBegin = -1;
				_getPendingRefresh = false;
				getPolicies( getBegin, getRefresh );			
			} else if ( _refreshPending ) {
				Vector sorting = _refreshSorting;
				_refreshPending = false;
				_refreshSorting = null;
				_getPendingBegin = 1;
				_getPendingRefresh = true;
				refreshPolicies( sorting );
			} else {
				getPolicies( 1, true );
			}
		}
	}

	private void selectNak( String nakMsg ) {
		// Payload: the cell's NAK text and a timestamp.
		Vector dataOut = new Vector( 2 );
		dataOut.add( nakMsg );
		dataOut.add( new Long( System.currentTimeMillis() ) );
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, SELECT_NAK, dataOut );
		_busCoord.fireDataAvailable( dataAvailEvent, SELECT_NAK );
	}

	/**
	 * Select selector objects from Cell using given Mc connector
	 */
	private void selectSelectors() {
		SelectSelectorsConsumer selectSelectorsConsumer = new SelectSelectorsConsumer();
		_busCoord.addConsumer( selectSelectorsConsumer, _mcSelectChannel );

		_selectorsSelect = buildSelect( _selectorClass, _selectorSlots, _selectorsCondition, null );
		debugMessage( "select (" + _cellId + ", " + _selectorClass.getName() + ") : " + "firing " + _selectorsSelect );
		Vector args = new Vector();
		args.add( _cellId );
		args.add( _selectorsSelect );
		_busCoord.fireDataRequest( selectSelectorsConsumer, _mcSelectChannel, args );		
	}

	private void selectSelectorsDone() {
		// Same deferred close as for policies.
		if ( _closeSelectors ) {
			close( );
			return;
		}
		// Null placeholders, replaced wholesale when getSelectorsDone installs the fetched list.
		for ( int i = 0; i < _selectorCount; i++ ) {
			_selectorObjects.add( null );
		}
		_selectorRefreshCount = _selectorCount;
		synchronized( this ) {
			getSelectors( true );	
		}
	}

	private void getPolicies( int getBegin, boolean getRefresh ) {
		synchronized( this ) {
			// Without a query id the request is queued, and the refresh flag is dropped.
			int ixBegin = getBegin;
			if ( _policiesQueryId == null ) {
				_getPendingBegin = ixBegin;
				_getPendingRefresh = false;
				return;
			}

			// The window is clamped to the refreshed row count and shifted back to keep its size.
			// With querySize 50, count 70 and getBegin 40, the end 89 is clamped to 70 and the
			// start moves to 21. With count 30 the window becomes 1..30.
			int ixEnd = ixBegin + _querySize - 1;
			if ( ixEnd > _policyRefreshCount ) {
				ixEnd = _policyRefreshCount;
				ixBegin = ixEnd > _querySize? ixEnd - _querySize + 1 : 1;
			}
			
			// While a get is in flight, a different window or any refresh is queued, and the
			// latest request wins; a repeat of the in-flight window is dropped.
			if ( _gettingPolicies ) {
				if ( getRefresh
					|| ( ixBegin != _getRequestBegin ) 
					|| ( ixEnd != _getRequestEnd ) 
				) {
					_getPendingBegin = ixBegin;
					_getPendingRefresh = getRefresh;
				}
				return;
			}

			// A plain scroll fetch is skipped when both ends of the new window lie within
			// _boundarySize of the current window.
			if ( ! getRefresh
				&& ( ( ixBegin >= _getBegin ) && ( ixBegin - _getBegin <= _boundarySize ) )
				&& ( ( ixEnd <= _getEnd ) && ( _getEnd - ixEnd  <= _boundarySize ) )
			)
				return;

			_gettingPolicies = true;
			_getRequestBegin = ixBegin;
			_getRequestEnd = ixEnd;

			// For an empty query no request is sent; the window becomes 1..0, so getPoliciesDone
			// copies nothing and still fires its event.
			if ( _policyRefreshCount == 0 ) {
				getPoliciesDone();	
				return;
			}
			// The request carries the cell, the query id and the 1-based first and last rows as
			// strings.
			Vector args = new Vector();
			args.add( _cellId );
			args.add( String.valueOf( _policiesQueryId ) );
			args.add( String.valueOf( _getRequestBegin ) );
			args.add( String.valueOf( _getRequestEnd ) );

			debugMessage( "getData (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing get: "+_getRequestBegin+", "+_getRequestEnd );
			_busCoord.fireDataRequest( _getPoliciesConsumer, _mcGetChannel, args );		
		}
	}
	
	private void getPoliciesDone() {
		synchronized( this ) {
			// Shrinking happens here, after the next fetch, because refreshPoliciesDone only grows
			// the list. For example, with count 100 and refresh count 80, every row is cleared and
			// positions 99 down to 80 are removed.
			_gettingPolicies = false;
			if ( _needsPoliciesRefresh ) {
				_needsPoliciesRefresh = false;
				for ( int i = 0; i < _policyListCount; i++ ) {
					_policyListObjects.set( i, null );
				}
				for ( int i = _policyListCount; i > _policyRefreshCount; i-- ) {
					_policyListObjects.remove( i-1 );
				}
				_policyListCount = _policyRefreshCount;
			}
			// The in-flight window becomes the current one. This relies on the consumer having
			// parsed exactly end-begin+1 records in row order.
			_getBegin = _getRequestBegin;
			_getEnd = _getRequestEnd;
			_getRequestBegin = -1;
			Iterator iter = _policyQueryObjects.iterator();
			for ( int i = _getBegin; i < _getEnd+1; i++) {
				ListDataObject mcObject = (ListDataObject)iter.next();
				_policyListObjects.set( i-1, mcObject );
			}
			_policyQueryObjects.clear();
			// GET_POLICIES_DONE carries the 1-based window bounds.
			Vector dataOut = new Vector( 2 );
			dataOut.add( new Integer( _getBegin ) );
			dataOut.add( new Integer( _getEnd ) );
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, GET_POLICIES_DONE, dataOut );
			_busCoord.fireDataAvailable( dataAvailEvent, GET_POLICIES_DONE );

			// A queued refresh takes priority over a queued get.
			if (
				_refreshPending
				 ) {
				Vector sorting = _refreshSorting;
				_refreshPending = false;
				_refreshSorting = null;
				refreshPolicies( sorting );
			} else if ( _getPendingBegin != -1 ) {
				int getBegin = _getPendingBegin;
				_getPendingBegin = -1;
				getPolicies( getBegin, _getPendingRefresh );			
			} 
		}
	}

	private void getSelectors( boolean getRefresh ) {
		synchronized( this ) {
			// Selectors are fetched in one request covering rows 1.._selectorRefreshCount, and
			// only with getRefresh true while no selector request is outstanding.
			if ( _selectorsQueryId == null ) {
				return;
			}
	
			int getEnd = _selectorRefreshCount;
			if ( _gettingSelectors ||
				!getRefresh
			)
				return;
	
			_gettingSelectors = true;
			// An empty selector query completes at once with a null list.
			if ( _selectorRefreshCount == 0 ) {
				getSelectorsDone( null );
				return;
			}
			Vector args = new Vector();
			args.add( _cellId );
			args.add( String.valueOf( _selectorsQueryId ) );
			args.add( String.valueOf( 1 ));
			args.add( String.valueOf( _selectorRefreshCount ) );
	
			debugMessage( "getData (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing get: "+_getRequestBegin+", "+_getRequestEnd );
			_busCoord.fireDataRequest( _getSelectorsConsumer, _mcGetChannel, args );
		}
	}

	private void getSelectorsDone( ArrayList selectors ) {
	synchronized( this ) {
		if( null!=selectors){
			debugMessage("PolicyListDataMgr.getSelectorsDone(): selectors=[" + selectors.toString() + "]");
		}else{
			debugMessage("PolicyListDataMgr.getSelectorsDone(): selectors=[null]");
		}
		// The fetched list replaces _selectorObjects and the name-to-object map is rebuilt. With a
		// null list, _selectorObjects stays null and _selectorCount keeps its old value.
		_gettingSelectors = false;
		for ( int i = 0; i < _selectorCount; i++ ) {
			_selectorObjects.set( i, null );
		}
		_selectorMap.clear();
		_selectorObjects = selectors;
		if (selectors != null) {
			_selectorCount = selectors.size();
			for ( int i = 0; i < _selectorCount; i++ ) {
				_selectorMap.put( ((ListDataObject)selectors.get(i)).getFormattedSlotValueByName( "name" ), selectors.get(i) );
			}
		}
		IMcObject dataOut = null;
		// For a selector node the first fetched selector is the event payload; otherwise the
		// payload is null.
		if ((_nodeObject instanceof SelectorNodeObject) && (_selectorObjects != null)) {
			dataOut = (ListDataObject)_selectorObjects.get(0);
		}
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, GET_SELECTORS_DONE, dataOut );
		debugMessage("PolicyListDataMgr.getSelectorsDone(): fireDataAvailable(dataAvailEvent, GET_SELECTORS_DONE)");
		_busCoord.fireDataAvailable( dataAvailEvent, GET_SELECTORS_DONE );
		}
	}

	/**
	 * Dirtyness
	 */
     public void getDirtyness( int index ) {
        // Asynchronous single-row check: GetDirtyConsumer replaces the cached row and fires DIRTY
        // if the row is not OK. The index is a 1-based query row.
        if ( _policiesQueryId == null ) {
        	return;
        }

       GetDirtyConsumer getDirtyConsumer = new GetDirtyConsumer( index );
        _busCoord.addConsumer( getDirtyConsumer, _mcGetChannel );
        Vector args = new Vector();
        args.add( _cellId );
        args.add( String.valueOf( _policiesQueryId ) );
        args.add( String.valueOf( index ) );
        args.add( String.valueOf( index ) );

        debugMessage( "getData (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing getDirtyness: "+index );
        _busCoord.fireDataRequest( getDirtyConsumer, _mcGetChannel, args );
    }

    public int getDirtyStatusSync( int index ) {
        if ( _policiesQueryId == null ) {
        	return ObjectStatus_Retrieving;
        }

        // Blocking variant of getDirtyness. It returns Retrieving before the select has answered,
        // and otherwise the status the consumer stored at position index-1.
        Object syncObject = new Object();
        GetDirtyConsumer getDirtyConsumer = new GetDirtyConsumer( index, syncObject );
        _busCoord.addConsumer( getDirtyConsumer, _mcGetChannel );
        Vector args = new Vector();
        args.add( _cellId );
        args.add( String.valueOf( _policiesQueryId ) );
        args.add( String.valueOf( index ) );
        args.add( String.valueOf( index ) );

        debugMessage( "getData (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing getDirtyStatusSync: "+index );
		try {
	        // The request is fired while this monitor is held, so the consumer's notifyAll, which
	        // needs the same monitor, can only run after wait() releases it.
	        synchronized ( syncObject ) {
				_busCoord.fireDataRequest( getDirtyConsumer, _mcGetChannel, args );
	            debugMessage("In PolicyListDataMgr->getDirtyStatusSync(int index)"+"BEFORE WAIT of  syncObject");
				syncObject.wait();
	            debugMessage("In PolicyListDataMgr->getDirtyStatusSync(int index)"+"AFTER WAIT of  syncObject");
	        }
		} catch (InterruptedException e) {
			System.out.println("InterruptedException");
			e.printStackTrace();
			
		}
        return getPolicyListObject( index-1 ).getDirtyStatus();
    }

    public ArrayList getDirtyStatusSync( int beginIndex, int endIndex ) {
        if ( _policiesQueryId == null )
       		return null;

        // The returned list is flat, with three entries per row: 1-based row, status and handle.
        // For rows 3..4 with row 4 deleted it holds 3, 0, the handle of row 3, then 4, 4, null. It
        // is null before the select has answered.
        ArrayList statuses = new ArrayList( endIndex - beginIndex + 1 );
        GetDirtyStatusConsumer getDirtyStatusConsumer = new GetDirtyStatusConsumer( beginIndex, endIndex, statuses );
        _busCoord.addConsumer( getDirtyStatusConsumer, _mcGetChannel );
        Vector args = new Vector();
        args.add( _cellId );
        args.add( String.valueOf( _policiesQueryId ) );
        args.add( String.valueOf( beginIndex ) );
        args.add( String.valueOf( endIndex ) );

        debugMessage( "getData (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing getDirtyStatusSync: "+beginIndex+", "+endIndex );
		try {
	        // Same fire-then-wait pattern, with the statuses list as the monitor.
	        synchronized ( statuses ) {
				_busCoord.fireDataRequest( getDirtyStatusConsumer, _mcGetChannel, args );
	            debugMessage("In PolicyListDataMgr->getDirtyStatusSync(int beginIndex, int endIndex)"+"BEFORE WAIT of  statuses");
	        	statuses.wait();
	            debugMessage("In PolicyListDataMgr->getDirtyStatusSync(int beginIndex, int endIndex)"+"AFTER WAIT of  statuses");
	        }
		} catch (InterruptedException e) {
			System.out.println("InterruptedException");
			e.printStackTrace();
			
		}
        return statuses;
    }



	/**
	 * Sorting for query
	 */
	public void sort( Vector srt ) {
		//Check for sorting on handle column
		//If column not present, append column for sorting on handle
		Vector sorting = srt;
		// The handle is always made a sort key so the cell's order is fully determined. For
		// example, name, DESC becomes name, DESC, data_handle, ASC, and an empty or null vector
		// becomes data_handle, ASC alone. When appending, the caller's vector is modified.
		if (sorting == null || sorting.size() == 0) {
			sorting = new Vector();
			sorting.add(_handleSlotName);
			sorting.add("ASC");
		} else {
			//Check if handle included in sorting
			boolean found = false;
			for ( Enumeration sortEnum = sorting.elements(); sortEnum.hasMoreElements(); ) {
				String slot = (String) sortEnum.nextElement();
				sortEnum.nextElement();
				if (slot.equals(_handleSlotName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				sorting.add(_handleSlotName);
				sorting.add("ASC");
			}
		}
		
		//Clear policy list object cache to force query of policy objects
		for ( int i = 0; i < _policyListObjects.size(); i++ ) {
			// The list keeps its size and only loses its rows, so positions stay valid until the
			// refresh resizes them.
			_policyListObjects.set( i, null );
		}
 		refreshPolicies( sorting );	
	}

	/**
	 * Refresh for canges in cell side query
	 */
    public void refresh() {
    	// Refreshes both queries; each one queues itself if its query is busy or not yet selected.
    	refreshSelectors();
    	refreshPolicies( null );
	}

	private void refreshSelectors() {
		synchronized( this ) {
			// This sets the same _refreshPending flag that refreshPolicies uses, and only the
			// policy done-handlers read and clear it.
			if ( _selectorsQueryId == null ) {
				debugMessage("PolicyListDataMgr:refreshSelectors():" +
						"Cannot refresh yet. Select not yet done. Will keep refresh pending");
				_refreshPending = true;
				return;
			}
	
			if ( _gettingSelectors ) {
				debugMessage("PolicyListDataMgr:refreshSelectors():" +
						"Cannot refresh yet. still getting Selectors. Will keep refresh pending.");
				_refreshPending = true;
				return;
			}
	
			// The cached statuses of selected rows are brought up to date before the refresh is
			// requested.
			_gettingSelectors = true;
			getSelectedStatuses();
		}
		Vector args = new Vector();
		args.add( _cellId );
		args.add( _selectorsQueryId );

		debugMessage( "getData (" + _cellId + ", " + _selectorClass.getName() + ") : " + "firing refresh: "+_selectorsQueryId );
		_busCoord.fireDataRequest( _refreshSelectorsConsumer, _mcRefreshChannel, args );		
	}
	
	private synchronized void refreshSelectorsDone() {
		_gettingSelectors = false;
		// Selectors are re-fetched only when the cell reported a change.
		if ( _needsSelectorsRefresh ) {
			getSelectors( true );
		}
	}

	private void refreshPolicies( Vector sorting ) {
		synchronized( this ) {
			// A busy or not-yet-selected query remembers the refresh. A null sorting does not
			// overwrite a remembered order.
			if ( _policiesQueryId == null ) {
				debugMessage("PolicyListDataMgr:refreshPolicies():" +
					"Cannot refresh yet. Select not yet done. Will keep refresh pending");
				_refreshPending = true;
				if ( sorting != null )
					_refreshSorting = sorting;
				return;
			}
	
			if ( _gettingPolicies ) {
				debugMessage("PolicyListDataMgr:refreshPolicies():" +
					"Cannot refresh yet. still getting policies. Will keep refresh pending");
				_refreshPending = true;
				if ( sorting != null )
					_refreshSorting = sorting;
				return;
			}
	
			_gettingPolicies = true;

			// A null sorting clears the stored order, so the refresh request then carries no sort
			// argument.
			_policiesSorting = sorting;

			// fetch dirtyness for selected items
			if ( _watchIndex != -1 ) getDirtyness( _watchIndex );
			// get the statuses of the selected items before the refresh
			getSelectedStatuses();
		}

		// remove deleted and non-matching objects from the selection
		Iterator iter = _selectedStatuses.iterator();
		// Drops selection entries whose fresh status is Deleted or NotMatching, removing the same
		// position from the other three lists; the index advances only past kept entries.
		int i = 0;
		while ( iter.hasNext() ) {
			int status = ((Integer)iter.next()).intValue();
			if ( ( status == ObjectStatus_Deleted ) || ( status == ObjectStatus_NotMatching ) ) {
				iter.remove();
				_selectedIndexes.remove( i );
				_selectedClasses.remove( i );
				_selectedHandles.remove( i );
			} else
				i++;
		}
		
		// The request carries the cell and the query id, plus the sorting vector when one is set.
		Vector args = new Vector();
		args.add( _cellId );
		args.add( _policiesQueryId );
		if ( _policiesSorting != null )
			args.add( _policiesSorting );

		debugMessage( "getData (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing refresh: "+_policiesQueryId );
		_busCoord.fireDataRequest( _refreshPoliciesConsumer, _mcRefreshChannel, args );		
	}

	private synchronized void refreshPoliciesDone() {
			// When the result changed, the list grows to the new count now and shrinks in
			// getPoliciesDone. The watch and the view's indexes are dropped because row positions
			// no longer hold. Selected handles are kept, with null indexes and Unknown statuses,
			// so rows can be matched again by handle.
			if ( _needsPoliciesRefresh ) {
				for ( int i = _policyListCount; i < _policyRefreshCount; i++ ) {
					_policyListObjects.add( null );
				}
				setWatchIndex( -1 );
				_selectedIndexesUI = null;

				_selectedIndexes.clear();
				// all deleted objects have been removed from the selection in refreshPolicies so we can use the size of handles.
				// now the Indexes List has the size of the Handle List.
				for (int j = 0; j < _selectedHandles.size(); j++) {
					_selectedIndexes.add( null );
					_selectedStatuses.set( j, new Integer( ObjectStatus_Unknown ) );
				}
			}
		// REFRESH_DONE carries whether a get will follow, the new row count and a timestamp.
		Vector dataOut = new Vector( 3 );
		dataOut.add( new Boolean( ( _getPendingBegin != -1 ) || _needsPoliciesRefresh ) );
		dataOut.add( new Integer( _policyRefreshCount ) );
		dataOut.add( new Long( System.currentTimeMillis() ) );
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, REFRESH_DONE, dataOut );
		debugMessage("PolicyListDataMgr.refreshPoliciesDone(): fireDataAvailable(dataAvailEvent, REFRESH_DONE)");
		_busCoord.fireDataAvailable( dataAvailEvent, REFRESH_DONE );		

		// Cleared only after the event, so listeners reacting to REFRESH_DONE still see the
		// refresh as in flight.
		_gettingPolicies = false;
		// Next step: a queued get, forced to refresh if the result changed; else a refreshing
		// re-fetch of the current window when it changed; else a queued refresh.
		if ( _getPendingBegin != -1 ) {
			int getBegin = _getPendingBegin;
			boolean getRefresh = _getPendingRefresh || _needsPoliciesRefresh;
			_getPendingBegin = -1;
			_getPendingRefresh = false;
			getPolicies( getBegin, getRefresh );			
		} else if ( _needsPoliciesRefresh ) {
			getPolicies( _getBegin, true );
		} else if (
			_refreshPending
			  ) {
			Vector sorting = _refreshSorting;
			_refreshPending = false;
			_refreshSorting = null;
			refreshPolicies( sorting );
		} 
	}

	public ArrayList getSelectedStatuses() {
		GetStatSyncObject getStatSyncObject;
		synchronized( this ) {
			// With no view selection, the cached list itself is returned without asking the cell.
			if ( ( _selectedIndexesUI == null) || ( _selectedIndexesUI.length == 0 ) ) {
				return _selectedStatuses;
			}
			// For example, view rows 2, 3, 4, 7, 9 give three requests covering 2..4, 7..7 and
			// 9..9.
			getStatSyncObject = new GetStatSyncObject();
			// one getstat request per contiguous block of selected indexes
			int next = _selectedIndexesUI[0];
			int begin = next;
			int end = next;
			for ( int i = 1; i < _selectedIndexesUI.length; i++ ) {
				next = _selectedIndexesUI[i];
				if ( next == end + 1 ) {
					end = next;
				} else {
					getStat( begin, end, getStatSyncObject );
					begin = next;
					end = next;
				}
			}
			getStat( begin, end, getStatSyncObject);
		}
		// Waits until every registered request has been answered; interrupts are ignored and the
		// loop keeps waiting. If getStat returned early for lack of a query id, nothing was
		// registered and no wait happens.
		synchronized( getStatSyncObject ) {
			while ( getStatSyncObject.waiting() ) {
				try {
					debugMessage("In PolicyListDataMgr->getSelectedStatuses()"+"BEFORE WAIT of  getStatSyncObject");
					getStatSyncObject.wait();
					debugMessage("In PolicyListDataMgr->getSelectedStatuses()"+"AFTER WAIT of  getStatSyncObject");
				} catch (InterruptedException e) {
				}
			}
		}
		return _selectedStatuses;
	}

	private synchronized void getStat( int queryBegin, int queryEnd, GetStatSyncObject getStatSyncObject ) {
		if ( _policiesQueryId == null ) {
			return;
		}

		// Counted before firing, so an answer cannot arrive before its request is registered.
		getStatSyncObject.registerRequest();
		GetStatConsumer getStatConsumer = new GetStatConsumer( queryBegin, getStatSyncObject );
		Vector args = new Vector();
		args.add( _cellId );
		args.add( _policiesQueryId );
		// View indexes are 0-based and query rows 1-based, so block 2..4 asks for rows 3..5. The
		// consumer keeps the 0-based start to match _selectedIndexes.
		args.add( new Integer( queryBegin + 1 ) );
		args.add( new Integer( queryEnd + 1 ) );
		debugMessage( "Performing getstat before refresh: "
				+ args );
		_busCoord.addConsumer( getStatConsumer, _mcGetChannel );
		_busCoord.fireDataRequest( getStatConsumer, _mcGetChannel, args );		
	}

	/**
	 * Asynchronous interface to PolicyObjects and SelectorObjects
	 */
	private void getPolicyObject( String handle ) {
		// A null handle is answered at once with an empty GET_POLICY_OBJECT_DONE.
		if ( handle == null ) {
			Vector dataOut = new Vector( 2 );
			dataOut.add( handle );
			dataOut.add( null );
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, GET_POLICY_OBJECT_DONE, dataOut );
			_busCoord.fireDataAvailable( dataAvailEvent, GET_POLICY_OBJECT_DONE );		
			return;
		}
		
		// The first selected row is checked synchronously (1-based, hence +1), and a deleted row
		// is answered with the placeholder instead of a slot fetch.
		int index = getSelectedIndex();
		int dirtyStatus = getDirtyStatusSync( index+1 );
		if ( dirtyStatus == ObjectStatus_Deleted ) {
			Vector dataOut = new Vector( 2 );
			dataOut.add( handle );
			dataOut.add( _deletedPolicyObject );
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, GET_POLICY_OBJECT_DONE, dataOut );
			_busCoord.fireDataAvailable( dataAvailEvent, GET_POLICY_OBJECT_DONE );		
			return;
		}

		// All slots of the selected row's class are requested with lnsz 0 in quoted format;
		// GetPolicySlotsConsumer answers with GET_POLICY_OBJECT_DONE.
		McClass policyClass = getSelectedClass();
		Vector args = new Vector();
 		args.add( _cellId );
 		args.add( handle );
		Vector slotNames = new Vector( policyClass.getSlotsCount() );
		for ( Iterator iter = policyClass.getSlotNames().iterator(); iter.hasNext(); ) {
			slotNames.add( ( String )iter.next() );
		}
		args.add( slotNames );
		args.add( "{lnsz = 0, format = quoted}" );
		
		GetPolicySlotsConsumer getSlotsConsumer = new GetPolicySlotsConsumer( policyClass, handle );
		_busCoord.addConsumer( getSlotsConsumer, _mcGetSlotsChannel );
		debugMessage( "getPolicyObject (" + _cellId + ", " + policyClass.getName() + ") : " + "firing getSlots: "+policyClass+", "+handle );
		_busCoord.fireDataRequest( getSlotsConsumer, _mcGetSlotsChannel, args );		
	}

	private void getSelectorObject( String handle ) {
		// Same flow as getPolicyObject, without the dirty-status check and always using the
		// selector class.
		if ( handle == null ) {
			Vector dataOut = new Vector( 2 );
			dataOut.add( handle );
			dataOut.add( null );
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( this, GET_SELECTOR_OBJECT_DONE, dataOut );
			_busCoord.fireDataAvailable( dataAvailEvent, GET_SELECTOR_OBJECT_DONE );		
			return;
		}
		
		// Requests every slot of the selector class for this handle; GetSelectorSlotsConsumer
		// answers with GET_SELECTOR_OBJECT_DONE.
		Vector args = new Vector();
 		args.add( _cellId );
 		args.add( handle );
		Vector slotNames = new Vector( _selectorClass.getSlotsCount() );
		for ( Iterator iter = _selectorClass.getSlotNames().iterator(); iter.hasNext(); ) {
			slotNames.add( ( String )iter.next() );
		}
		args.add( slotNames );
		args.add( "{lnsz = 0, format = quoted}" );
		
		GetSelectorSlotsConsumer getSlotsConsumer = new GetSelectorSlotsConsumer( _selectorClass, handle );
		_busCoord.addConsumer( getSlotsConsumer, _mcGetSlotsChannel );
		debugMessage( "getSelectorObject (" + _cellId + ", " + _selectorClass.getName() + ") : " + "firing getSlots: "+_selectorClass+", "+handle );
		_busCoord.fireDataRequest( getSlotsConsumer, _mcGetSlotsChannel, args );		
	}

	/**
	 * Clean up
	 */
	public void close() {
		// The McObjectInterface reference is dropped first; then each query is either closed now
		// or flagged for closing when its select answer arrives.
		_mcObjectInterface = null;
		closeSelectors();
		closePolicies();
	}

	/**
	 * Close selectors query
	 */
	private void closeSelectors() {
		// Check if selectors query exists
		if ( _selectorsQueryId != null ) {
			// Close query in cell
			Vector args = new Vector();
			// The close request is fired with no consumer, so its answer is not handled.
			args.add( _cellId );
			args.add( _selectorsQueryId );

			debugMessage( "closeSelectors (" + _cellId + ", " + _selectorClass.getName() + ") : " + "firing closeDataQuery: "+_selectorsQueryId );
			_busCoord.fireDataRequest( null, _mcCloseChannel, args );		
			_busCoord.removeConsumer( _getSelectorsConsumer, _mcGetChannel );
			_busCoord.removeConsumer( _refreshSelectorsConsumer, _mcRefreshChannel );
        } else {
        	// Picked up by selectSelectorsDone, which calls close() again once the id exists.
        	_closeSelectors = true;
        }
    }

	private void closePolicies() {
		// Same close-or-defer logic as closeSelectors, for the policy query.
		if ( _policiesQueryId != null ) {
			// Close query in cell
			Vector args = new Vector();
			args.add( _cellId );
			args.add( _policiesQueryId );

			debugMessage( "closePolicies (" + _cellId + ", " + _policyClass.getName() + ") : " + "firing closeDataQuery: "+_policiesQueryId );
			_busCoord.fireDataRequest( null, _mcCloseChannel, args );		
			_busCoord.removeConsumer( _getPoliciesConsumer, _mcGetChannel );
			_busCoord.removeConsumer( _refreshPoliciesConsumer, _mcRefreshChannel );
        } else {
        	_closePolicies = true;
        }
	}

	public synchronized void clearSelection() {
		// The view's indexes are dropped too, so getSelectedStatuses returns the now empty cached
		// list.
		_selectedIndexesUI = null;
		_selectedHandles.clear();
		_selectedIndexes.clear();
		_selectedClasses.clear();
		_selectedStatuses.clear();
	}

	public synchronized List getSelectedHandles() {
		// Returns the live list rather than a copy; the other selection getters below behave the
		// same way.
		return _selectedHandles;
	}

	public List getSelectedClassNames() {
		return _selectedClasses;
	}

	public List getSelectedIndexes() {
		return _selectedIndexes;
	}

	public List getSelectedObjects( ) {
		// Fetches every loaded selector, not only selected ones, followed by the non-deleted
		// selected policies.
		List selectedObjects = getSelectedSelectors();
		selectedObjects.addAll( getSelectedPolicies() );
		return selectedObjects;
	}

	public List getSelectedPoliciesWithSelectors() {
		List selectedPolicies = getSelectedPolicies();
		List allSelectors = getSelectedSelectors();
		ArrayList nCache = new ArrayList();
		ArrayList sCache = new ArrayList();
		Iterator iter = selectedPolicies.iterator();
		while (iter.hasNext()) {
			PolicyObject mcObject = (PolicyObject)(iter.next());
			// reset import fields for dynamic policies
			if (PolicyEditorUtil.isDynamicPolicy(mcObject)) {
				// Mutates the objects cached in _mcObjects, so later lookups through
				// getPolicytObjectUsingDataHandle see the cleared import fields.
				mcObject.setSlotValueByName("last_import_time", "");
				mcObject.setSlotValueByName("last_import_type", "");
				mcObject.setSlotValueByName("num_of_total_records", String.valueOf(0));
				mcObject.setSlotValueByName("num_of_failed_records", String.valueOf(0));
			}
				// Each distinct selector name is resolved once, to the first fetched selector with
				// that name. Policies A and B on S1 and C on S2 yield S1, S2, A, B, C when both
				// selectors were fetched.
				String sName = mcObject.getSlotValueByName("selector_name");
			if (!nCache.contains(sName)) {
				nCache.add(sName);
				Iterator siter = allSelectors.iterator();
				while (siter.hasNext()) {
					PolicyObject mcSObject = (PolicyObject)(siter.next());
					String ssName = mcSObject.getSlotValueByName("name");
					if (ssName != null) {
						if (ssName.equals(sName)) {
							sCache.add(mcSObject);
							break;
						}
					}
				}
			}
		}
		ArrayList results = new ArrayList(sCache);
		results.addAll(selectedPolicies);
		return results;
	}

	public List getSelectedSelectors() {
		// Handles of all rows in _selectorObjects; an empty or null list returns an empty result
		// without any requests.
		ArrayList selectorHandles = new ArrayList();
		if ( _selectorObjects == null )
			return selectorHandles;
		for( Iterator iterHandles = _selectorObjects.iterator(); iterHandles.hasNext(); ) {
			String handle = ((ListDataObject)iterHandles.next()).getHandle();
			selectorHandles.add( handle );
		}
		
		if ( selectorHandles.size() == 0 )
			return selectorHandles;

		HashMap mcObjects = new HashMap();
		Object getSelectedObjectsSyncObject = new Object();
		// One get-slots request per handle, all sharing a consumer that notifies after the last
		// answer. Holding the monitor while firing means that final notify cannot happen before
		// wait() starts.
		synchronized ( getSelectedObjectsSyncObject ) {
			ICBDataConsumer getSelectedObjectsConsumer = new GetSelectedObjectsConsumer( mcObjects, selectorHandles.size(), getSelectedObjectsSyncObject );
			_busCoord.addConsumer( getSelectedObjectsConsumer, _mcGetSlotsChannel );
			for( Iterator iterHandles = selectorHandles.iterator(); iterHandles.hasNext(); ) {
				String handle = ( String )iterHandles.next();
				Vector args = new Vector();
		 		args.add( _cellId );
		 		args.add( handle );
				Vector slotNames = new Vector( _selectorClass.getSlotsCount() );
				for ( Iterator slotsIter = _selectorClass.getSlotNames().iterator(); slotsIter.hasNext(); ) {
					slotNames.add( ( String )slotsIter.next() );
				}
				args.add( slotNames );
				args.add( "{lnsz = 0, format = quoted}" );
				_busCoord.fireDataRequest( getSelectedObjectsConsumer, _mcGetSlotsChannel, args );		
			}
			// wait for last dataAvailable event.
			try {
	            debugMessage("In PolicyListDataMgr->getSelectedSelectors()"+"BEFORE WAIT of  getSelectedObjectsSyncObject");
				getSelectedObjectsSyncObject.wait();
	            debugMessage("In PolicyListDataMgr->getSelectedSelectors()"+"AFTER WAIT of  getSelectedObjectsSyncObject");
			} catch (InterruptedException e) {
				System.out.println("InterruptedException");
				e.printStackTrace();
				
			}
		}
		// Results follow _selectorObjects order, and handles that produced no object are skipped.
		ArrayList selectedObjects = new ArrayList();
		for( Iterator iter = selectorHandles.iterator(); iter.hasNext(); ) {
			String handle = ( String )iter.next();
			Object mcObject = mcObjects.get( handle );
			if (mcObject != null) {
				selectedObjects.add( mcObjects.get( handle ) );
			}
		}
		return selectedObjects;
	}

	/**
	 * Fully fetched policy objects keyed by handle; getSelectedPolicies adds to it and it is kept
	 * between calls.
	 */
	HashMap _mcObjects = new HashMap();
	public List getSelectedPolicies() {
		// May block while getstat requests refresh the selection statuses.
		List selectedStatuses = getSelectedStatuses();
		List selectedHandles = getSelectedHandles();
		List selectedClassNames = getSelectedClassNames();
		ArrayList nonDeletedSelectedHandles = new ArrayList();
		// Walks the handle and status lists in step; entries with a null or Deleted status are
		// left out.
		for( Iterator iterHandles = selectedHandles.iterator(), iterStatuses = selectedStatuses.iterator(); iterHandles.hasNext(); ) {
			Integer statusInteger = (( Integer )iterStatuses.next());
			String handle = ( String )iterHandles.next();
			if (statusInteger != null) {
				if (statusInteger.intValue() != ObjectStatus_Deleted) {
					nonDeletedSelectedHandles.add( handle );
				}
			}
		}
		
		if ( nonDeletedSelectedHandles.size() == 0 )
			return new ArrayList();

		Object getSelectedObjectsSyncObject = new Object();
		synchronized ( getSelectedObjectsSyncObject ) {
			ICBDataConsumer getSelectedObjectsConsumer = new GetSelectedObjectsConsumer( _mcObjects, nonDeletedSelectedHandles.size(), getSelectedObjectsSyncObject );
			_busCoord.addConsumer( getSelectedObjectsConsumer, _mcGetSlotsChannel );
			for( Iterator iterHandles = nonDeletedSelectedHandles.iterator(); iterHandles.hasNext(); ) {
				String handle = ( String )iterHandles.next();
				// The class name is taken from the handle's first position in the selection lists.
				int index = selectedHandles.indexOf( handle );
				String className = ( String )selectedClassNames.get( index );
				McClass mcClass = getMcModel().getClassByName( className );
				Vector args = new Vector();
		 		args.add( _cellId );
		 		args.add( handle );
				Vector slotNames = new Vector( mcClass.getSlotsCount() );
				for ( Iterator slotsIter = mcClass.getSlotNames().iterator(); slotsIter.hasNext(); ) {
					slotNames.add( ( String )slotsIter.next() );
				}
				args.add( slotNames );
				args.add( "{lnsz = 0, format = quoted}" );
				_busCoord.fireDataRequest( getSelectedObjectsConsumer, _mcGetSlotsChannel, args );
			}
			// wait for last dataAvailable event.
			try {
	            debugMessage("In PolicyListDataMgr-> getSelectedPolicies()"+"BEFORE WAIT of  getSelectedObjectsSyncObject");
				getSelectedObjectsSyncObject.wait();
	            debugMessage("In PolicyListDataMgr-> getSelectedPolicies()"+"AFTER WAIT of  getSelectedObjectsSyncObject");
			} catch (InterruptedException e) {
				System.out.println("InterruptedException");
				e.printStackTrace();
				
			}
		}
		// Results follow selection order and are read from the shared cache.
		ArrayList selectedObjects = new ArrayList();
		for( Iterator iter = selectedHandles.iterator(); iter.hasNext(); ) {
			String handle = ( String )iter.next();
			Object mcObject = _mcObjects.get( handle );
			if (mcObject != null) {
				selectedObjects.add( mcObject );
			}
		}
		return selectedObjects;
	}

	public int getQueryId() {
		// -1 until the policy select has answered, and again after a disconnect.
		if ( _policiesQueryId == null )
			return -1;
		return _policiesQueryId.intValue();
	}

	public Vector getSorting() {
		return _policiesSorting;
	}

	private McModel getMcModel() {
		// If the cell is not registered, the exception is printed and null is returned; the field
		// stays null, so the next call tries again.
		if (_mcModel == null) {
			try {
				_mcModel = McKbCache.getInstance().getModel(_cellId, (byte) 1);
			} catch (CellNotRegisteredException e) {
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
				
			}
		}
		return _mcModel;
	}

	/**
	 * simple accessors
	 */
	public synchronized ListDataObject getPolicyListObject( int index ) {
		// Index is 0-based. Out-of-range indexes and unfetched rows both yield null.
		if ( index < 0 )
			return null;
		if ( index > _policyListCount - 1 )
			return null;
 		return (ListDataObject)_policyListObjects.get( index );
	}

	public synchronized PolicyObject getPolicytObjectUsingDataHandle( String strDataHandle ) {
		// Only objects fetched by getSelectedPolicies are found here; a null or blank handle
		// yields null.
		if ( (strDataHandle != null) && (strDataHandle.trim().length()>0) )
			return (PolicyObject)_mcObjects.get( strDataHandle );
		else
			return null;
	}

	//Loop-wait for cell to return handle to policy instance
	public String getHandle(int i) {
		// Blocks the calling thread, polling every 5 ms, until a get has filled row i (0-based);
		// an interrupt ends the polling.
		ListDataObject mcObject = getPolicyListObject( i );
		while (mcObject==null) {
			//busy waiting
			System.out.println("busy waiting for handle of instance: "+i);
			try {
				Thread.sleep(5,0);
			} catch (InterruptedException e) {
				break;
			}
			mcObject = getPolicyListObject( i );
		}
 		return mcObject.getHandle();
	}

	public List getPolicyListObjects() {
		return _policyListObjects;
	}

	public synchronized int getObjectsCount() {
		return _policyListCount;
	}

	public synchronized List clonePolicyObjects() {
		// One entry per row: a cloneX copy of each fetched row and null for each unfetched one.
		ArrayList mcObjects = new ArrayList( getObjectsCount() );
		Iterator iter = _policyListObjects.iterator();
		for ( int i = 0; i < getObjectsCount(); i++ ) {
			ListDataObject mcObject = (ListDataObject)iter.next();
			mcObjects.add( mcObject != null ? mcObject.cloneX() : null );
		}
		return mcObjects;
	}

	public int getHandleSlotIndex() {
		// Computed once. buildSelect always appends the handle slot separately, so the result is
		// -1 unless POLICY_LIST_SLOTS_PROCESS also names it.
		if ( _handleSlotIndex == -2 ) {
			int i = 0;
			for ( Iterator iter = _policySlots.iterator() ; iter.hasNext(); ) {
				McSlot slot = ( McSlot )iter.next();
				if ( slot.getName().equals( _handleSlotName ) ) break;
				i++;
			}
			if ( i < _policySlots.size() ) {
				_handleSlotIndex = i;
			} else {
				_handleSlotIndex = -1;
			}
		}	
		return _handleSlotIndex;
	}

	public synchronized int getIndex( String handle ) {
		// Linear scan over the first _policyListCount rows that skips unfetched rows; returns a
		// 0-based index or -1.
		int i = 0;
		for ( Iterator iter = _policyListObjects.iterator() ; i < _policyListCount; i++ ) {
			ListDataObject mcObject = ( ListDataObject )iter.next();
			if ( mcObject != null && mcObject.getHandle() != null && mcObject.getHandle().equals( handle ) ) 
				return i;
		}
		return -1;
	}	
	
	public int getSlotsCount() {
		return _policySlots.size();
	}
	
	public List getSlots() {
		return _policySlots;
	}

	public List getSlotNames() {
		// Slot names in the same order as the list columns and record fields.
		ArrayList slotNames = new ArrayList( getSlotsCount() );
		for ( Iterator iter = getSlots().iterator(); iter.hasNext(); ) {
			McSlot slot = (McSlot)iter.next();
			slotNames.add( slot.getName() );
		}
		return slotNames;
	}

	public String getSlotName( int index ) {
		McSlot mcSlot = ( McSlot )_policySlots.get( index );
		return mcSlot.getName();
	}

	/***************************Add Preference Functions ********************/
	public void addObject( IMcObject dataObject, ICBDataConsumer consumer ) {
		addObject( dataObject, false, consumer );
	}

	public void addObject( IMcObject dataObject, boolean update, ICBDataConsumer consumer ) {		
		// Sends only parsed slots other than mc_udid, packed into arrays. Five slots where slot 2
		// is not parsed and slot 4 is mc_udid give three entries.
		int numSlots = dataObject.getMcClass().getSlotsCount();
		McSlot[] slotsTemp = new McSlot[ numSlots ];
		String[] valuesTemp= new String[ numSlots ];

		int ixSlotToAdd = 0;
		for ( int ixSlot = 0; ixSlot < numSlots; ixSlot++ ) {
			McSlot mcSlot = dataObject.getMcClass().getSlot( ixSlot );
			if ( !mcSlot.getIsParsed()
					|| mcSlot.getName().equals( "mc_udid" ) ) 
				continue;
			
			slotsTemp[ixSlotToAdd] = mcSlot;
			valuesTemp[ixSlotToAdd]= dataObject.getSlotValue( ixSlot );
			
			ixSlotToAdd++;
		}
		
		McSlot[] slots = new McSlot[ixSlotToAdd];
		String[] values = new String[ixSlotToAdd];
		
		//copy temp arrays into final arrays
		System.arraycopy(slotsTemp, 0, slots, 0, ixSlotToAdd);
		System.arraycopy(valuesTemp, 0, values, 0, ixSlotToAdd);
		
		//call mcAddExec
		_mcObjectInterface.mcAddExec( update, consumer, _cellId, dataObject.getMcClass(), slots, values  );
	}
	
	public void modifyObject( IMcObject dataObject, IMcObject origObject, ICBDataConsumer consumer ) {
		// Objects with different handles are silently ignored.
		if ( !dataObject.getHandle().equals( origObject.getHandle() ) )
			return;
		int numSlots = dataObject.getMcClass().getSlotsCount();
		McSlot[] slotsTemp = new McSlot[ numSlots ];
		String[] valuesTemp= new String[ numSlots ];
		int ixSlotToModify = 0;

		for ( int ixSlot = 0; ixSlot < numSlots; ixSlot++ ) {
			McSlot mcSlot = dataObject.getMcClass().getSlot( ixSlot );
			// Every parsed, writable, non-key slot is sent whether or not it changed, with a null
			// value replaced by the slot's default.
			if ( !mcSlot.getIsParsed()
					|| mcSlot.getIsReadOnly()
					|| mcSlot.getIsKey() )
				continue;
			String slotValue = dataObject.getSlotValue( ixSlot );
			origObject.getSlotValue( ixSlot );
				slotsTemp[ixSlotToModify] = mcSlot;
				valuesTemp[ixSlotToModify]= slotValue != null ? slotValue : mcSlot.getDefaultValue();
				ixSlotToModify++;
		}
		// When no slot qualifies, no request is sent.
		if ( ixSlotToModify == 0 ) {
			return;
		}
		McSlot[] slots = new McSlot[ixSlotToModify];
		String[] values = new String[ixSlotToModify];

		//copy temp arrays into final arrays
		System.arraycopy(slotsTemp, 0, slots, 0, ixSlotToModify);
		System.arraycopy(valuesTemp, 0, values, 0, ixSlotToModify);
		
		_mcObjectInterface.mcModifExec( consumer, _cellId, dataObject.getMcClass(), dataObject.getHandle(), slots, values  );
	}
	
	public void deleteObject( IMcObject dataObject, ICBDataConsumer consumer ) {
		// Deletes one object by its class and handle.
		_mcObjectInterface.mcDeleteExec( consumer, _cellId, dataObject.getMcClass(), dataObject.getHandle() );
	}

	public void deleteObjects( List objectHandles, McClass objectClass, ICBDataConsumer consumer ) {
		// Deletes several objects of one class by handle.
		_mcObjectInterface.mcDeleteExec( consumer, _cellId, objectClass, objectHandles );
	}

	public void deleteObjects( ICBDataConsumer consumer, CellIdentifier cellId, McClass mcClass, IMcSlot[] slots, String[] values ) {
		// Deletes by slot values on the given cell rather than by handle.
		_mcObjectInterface.mcDeleteExec( consumer, cellId, mcClass, slots, values  );
	}


	/******************************************************************
	 *
	 *                         Consumers
	 *
	 *****************************************************************/
	private class SelectSelectorsConsumer implements ICBDataConsumer {
		public SelectSelectorsConsumer() {
			super();
		}

		/**
		 * The ACK text is the query id and the row count separated by spaces; a token that fails
		 * to parse leaves the previous value in place.
		 */
		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {
				CellResponseData respData = ( CellResponseData )cbe.getData();
				String info = "SelectSelectorsConsumer ("+_cellId+", "+_selectorClass.getName()+") : ";
				if ( respData.isACK() ) {
					String data = respData.getI18NResponseStr();
					debugMessage( info+"ACK "+ data );
					StringTokenizer st = new StringTokenizer( data, " " );
					try {
						_selectorsQueryId = new Integer( Integer.parseInt( st.nextToken() ) );
					} catch (NumberFormatException	 e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
						
					}
					try {
					_selectorCount = Integer.parseInt( st.nextToken() );
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
						
					}
					selectSelectorsDone();
				} else {
					CellResponseNotACK( respData, info );
				}
		
				// Unregisters itself after an ACK or not. A NAK is only logged here, unlike the
				// policy select, which also fires SELECT_NAK.
				_busCoord.removeConsumer( this, _mcSelectChannel );
			}
		}
	}



	private class SelectPoliciesConsumer implements ICBDataConsumer {
		public SelectPoliciesConsumer() {
			super();
		}
		
		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {
				// Unregisters before handling, so the done-handler's follow-up requests never
				// reach this consumer.
				_busCoord.removeConsumer( this, _mcSelectChannel );
				CellResponseData respData = ( CellResponseData )cbe.getData();
				String info = "SelectPoliciesConsumer ("+_cellId+", "+_policyClass.getName()+") : ";
				if ( respData.isACK() ) {
					String data = respData.getI18NResponseStr();
					debugMessage( info + "ACK " + data );
					StringTokenizer st = new StringTokenizer( data, " " );
					try {
						
						_policiesQueryId = new Integer( Integer.parseInt( st.nextToken() ) );
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
						
					}
					try {
					_policyListCount = Integer.parseInt( st.nextToken() );
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
						
					}
					
					selectPoliciesDone();
				} else {
					// Listeners get SELECT_NAK only for a NAK; ERR and other answers are only
					// logged.
					if ( respData.isNAK() ) {
						selectNak( respData.getI18NResponseStr() );
					}
					CellResponseNotACK( respData, info );
				}
			}
		}
	}


	private class GetSelectorsConsumer implements ICBDataConsumer {
		public GetSelectorsConsumer() {
			super();
		}

		/**
		 * Each record holds the status, the selector slot values in SELECTOR_SLOTS order, the
		 * class name and the handle; a deleted record has a single empty field after its status.
		 */
		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {
				CellResponseData respData = ( CellResponseData )cbe.getData();
				String info = "GetSelectorsConsumer dataAvailable ("+_cellId+", "+_selectorClass.getName()+") : ";
				if ( respData.isACK() ) {
					String value = respData.getI18NResponseStr();
					debugMessage( info + "ACK " + value );
					ArrayList selectorsList = new ArrayList();
		
					RecordIterator ri = new RecordIterator( value );
					int i = 0;
					while ( ri.hasNext() ) {
						FieldIterator fi = new FieldIterator(  ri.next()  );
		
						McClass mcClass = null;
						String handle = null;
						String[] slotValues = new String[_selectorSlots.size()];
						int status = ObjectStatus_Retrieving;
						try {
							status = Integer.parseInt( fi.next() );
						} catch (NumberFormatException e) {
							System.out.println("NumberFormatException");
							e.printStackTrace();
							
						}
						// An unparsable status stays Retrieving, which is not OK, so with auto
						// refresh any bad record stops parsing and refreshes both queries.
						if ( ( status != ObjectStatus_Ok ) && ( _autoRefresh ) ) {
							synchronized( PolicyListDataMgr.this ) {
								_gettingSelectors = false;
								_getPendingRefresh = true;
							}
							refresh();
							return;
						}
						if ( status == ObjectStatus_Deleted ) {
							fi.next(); // empty record, consume it
						} else {
							for ( int j = 0; j < _selectorSlots.size(); j++ ) {
								String slotValueString = getSlotValue( fi );
								slotValues[j] = slotValueString;
							}
							mcClass = getMcModel().getClassByName( fi.next() );
							handle = fi.next();
						}
						// A row is stored for every record, including deleted ones, which keep a
						// null class and handle.
						ListDataObject listObject = new ListDataObject( _cellId, _selectorClass, _selectorSlots );
						selectorsList.add( listObject );
						listObject.setValues( status, mcClass, handle, slotValues );
						i++;
					}
					getSelectorsDone( selectorsList );
				} else {
					CellResponseNotACK( respData, info );
				}
			}
		}
	}


	private class GetPoliciesConsumer implements ICBDataConsumer {
		public GetPoliciesConsumer() {
			super();
		}



		public void dataAvailable( IComponentBusEvent cbe ) {

			// Records arrive in row order starting at _getRequestBegin.
			if (cbe.getSource() == this) {

				CellResponseData respData = ( CellResponseData )cbe.getData();

				String info = "GetPoliciesConsumer dataAvailable ("+_cellId+", "+_policyClass.getName()+") : ";

				if ( respData.isACK() ) {

					String value = respData.getI18NResponseStr();

					debugMessage( info + "ACK " + value );

					RecordIterator ri = new RecordIterator( value );

					int i = 0;

					while ( ri.hasNext() ) {

						FieldIterator fi = new FieldIterator(  ri.next()  );

						McClass mcClass = null;

						String handle = null;

						String[] slotValues = new String[_policySlots.size()];

						int status = ObjectStatus_Retrieving;

						try {
							status = Integer.parseInt( fi.next() );

						} catch (NumberFormatException e) {

							System.out.println("NumberFormatException");

							e.printStackTrace();

}

						// Auto refresh drops the rows parsed so far and queues the same window as
						// a refreshing get before calling refresh(); getPoliciesDone is not called
						// for this answer.
						if ( ( status != ObjectStatus_Ok )&& ( _autoRefresh ) ) {

							synchronized( PolicyListDataMgr.this ) {

								_gettingPolicies = false;

								_getPendingBegin = _getRequestBegin;

								_getPendingRefresh = true;

								_policyQueryObjects.clear();

							}

							refresh();

							return;

						}

						// A deleted record keeps its position in the window with a null class and
						// handle.
						if ( status == ObjectStatus_Deleted ) {

							fi.next(); // empty record, consume it

						} else {

							mcClass = getClassAndSlotValues(fi, slotValues);
							handle = fi.next();
						}

						ListDataObject listObject = new ListDataObject( _cellId, _policySlots );

						_policyQueryObjects.add( listObject );

						listObject.setValues( status, mcClass, handle, slotValues );

						// Record i is query row _getRequestBegin + i, which is compared with the
						// 1-based watch index. The DIRTY payload is that row, its status and the
						// parsed object.
						if ( ( status != ObjectStatus_Ok )  && ( _getRequestBegin + i == _watchIndex ) ) {

							Vector dataOut = new Vector( 3 );

							dataOut.add( new Integer( _watchIndex ) );

							dataOut.add( new Integer( status ) );

							dataOut.add( listObject );

							CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( PolicyListDataMgr.this, DIRTY, dataOut );

							_busCoord.fireDataAvailable( dataAvailEvent, DIRTY );

						}

						i++;

					}

					// Runs only when the whole answer was parsed; a non-ACK answer leaves
					// _gettingPolicies set.
					getPoliciesDone();

				} else {

					CellResponseNotACK( respData, info );

				}

			}

		}

	}

	private class GetDirtyConsumer implements ICBDataConsumer {


		/**
		 * 1-based query row; _syncObject is null for the asynchronous variant.
		 */
		private int _index;
		private Object _syncObject;


		private GetDirtyConsumer( int index ) {

			super();

			_index = index;

			_syncObject = null;

		}



		private GetDirtyConsumer( int index, Object syncObject ) {

			super();

			_index = index;

			_syncObject = syncObject;

		}



		public void dataAvailable( IComponentBusEvent cbe ) {

			if (cbe.getSource() == this) {
				// Single use, so the consumer unregisters as soon as its answer arrives.
				_busCoord.removeConsumer( this, _mcGetChannel );
				CellResponseData respData = ( CellResponseData )cbe.getData();
				String info = "GetDirtyConsumer dataAvailable ("+_cellId+", "+_policyClass.getName()+") : ";

				// The cached row is replaced before parsing, so after a NAK or ERR it holds an
				// object marked Unknown.
				ListDataObject listObject = new ListDataObject( _cellId, _policySlots );
				_policyListObjects.set( _index-1, listObject );
				if ( respData.isACK() ) {
					String value = respData.getI18NResponseStr();
					debugMessage( info+" ACK"+value );
	
					RecordIterator ri = new RecordIterator( value );
	
					// Only the first record is read, since the request covered a single row.
					FieldIterator fi = new FieldIterator(  ri.next()  );
	
					McClass mcClass = null;
					String handle = null;
					String[] slotValues = new String[_policySlots.size()];
					int status = ObjectStatus_Retrieving;
					try {
						status = Integer.parseInt( fi.next() );
					} catch (NumberFormatException e) {
						System.out.println("I expected the cell doing his job.");
					}

					if ( status == ObjectStatus_Deleted ) {
						fi.next(); // empty record, consume it
					} else {
						mcClass = getClassAndSlotValues(fi, slotValues);
						handle = fi.next();
					}
					listObject.setValues( status, mcClass, handle, slotValues );
					// The asynchronous variant reports a non-OK row as DIRTY; the blocking variant
					// wakes its waiter instead.
					if ( ( _syncObject == null ) &&  ( status != ObjectStatus_Ok ) ) {
						Vector dataOut = new Vector( 3 );
						dataOut.add( new Integer( _index ) );
						dataOut.add( new Integer( status ) );
						dataOut.add( listObject );
						CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( PolicyListDataMgr.this, DIRTY, dataOut );
						_busCoord.fireDataAvailable( dataAvailEvent, DIRTY );
					}
				} else {
					listObject.setDirtyStatus( ObjectStatus_Unknown );
					CellResponseNotACK( respData, info );
				}
		
				// The waiter is notified whether or not the answer was an ACK.
				if ( _syncObject != null ) {
					synchronized ( _syncObject ) {
						_syncObject.notifyAll();
					}
				}
			}
		}
	}



	private class GetDirtyStatusConsumer implements ICBDataConsumer {


		/**
		 * The inclusive 1-based rows requested, and the caller's list to fill.
		 */
		private int _beginIndex;
		private int _endIndex;
		private ArrayList _statuses;


		private GetDirtyStatusConsumer( int beginIndex, int endIndex, ArrayList statuses ) {

			super();

			_beginIndex = beginIndex;

			_endIndex = endIndex;

			_statuses = statuses;

		}


		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {

			CellResponseData respData = ( CellResponseData )cbe.getData();

			String info = "GetDirtyStatusConsumer dataAvailable ("+_cellId+", "+_policyClass.getName()+") : ";

				if ( respData.isACK() ) {

					String value = respData.getI18NResponseStr();

					debugMessage( info + "ACK " + value );

					RecordIterator ri = new RecordIterator( value );

					int i = 0;
					while ( ri.hasNext() ) {

						FieldIterator fi = new FieldIterator(  ri.next()  );

						String handle = null;
						int status = ObjectStatus_Retrieving;
						try {
							status = Integer.parseInt( fi.next() );
						} catch (NumberFormatException e) {
							System.out.println("I expected the cell doing his job.");
						}

						if ( status == ObjectStatus_Deleted ) {
							fi.next(); // empty record, consume it
						} else {
							// Slot values and the class name are skipped; only the status and
							// handle are kept.
							for ( int j = 0; j < _policySlots.size(); j++ ) {
								fi.next();
							}
							fi.next();
							handle = fi.next();
						}

						// Appends a triple per record: 1-based row, status and handle (null when
						// deleted).
						_statuses.add( new Integer( _beginIndex + i ) );
						_statuses.add( new Integer( status ) );
						_statuses.add( handle );
						i++;
					}
	
				} else {
	
					CellResponseNotACK( respData, info );
	
			}

			// Notifies on every answer, so the blocking getDirtyStatusSync returns even after a
			// NAK or ERR, with whatever triples were added.
			synchronized( _statuses ) {
				_statuses.notifyAll();	
			}
			
			_busCoord.removeConsumer( this, _mcGetChannel  );
			}
		}
	}



	private class GetStatSyncObject {
		
		/**
		 * Counts getstat requests sent and answers received for one getSelectedStatuses call; it
		 * is waiting while answers lag behind requests.
		 */
		private int _numberRequested;
		private int _numberAnswered;

		public GetStatSyncObject() {
			super();
			_numberAnswered  = 0;
			_numberRequested = 0;
		}

		public void registerRequest() {
			_numberRequested++;
		}
		 
		public int getNumberRequested() {
			return _numberRequested;
		}

		public void registerAnswer() {
			_numberAnswered++;
		}

		public int getNumberAnswered() {
			return _numberAnswered;
		}	

		public boolean waiting() {
			return _numberAnswered < _numberRequested;
		}
	}

	private class GetStatConsumer implements ICBDataConsumer {


		/**
		 * 0-based view index of this block's first row, used to locate selection entries.
		 */
		private int _queryBegin;
		private GetStatSyncObject _getStatSyncObject;

		private GetStatConsumer( int queryBegin, GetStatSyncObject getStatSyncObject ) {
			super();
			_queryBegin = queryBegin;
			_getStatSyncObject = getStatSyncObject;
		}

		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {
				CellResponseData respData = ( CellResponseData )cbe.getData();
	
				String info = "GetSatConsumer ";
				// Single use, so the consumer unregisters before parsing.
				_busCoord.removeConsumer( this, _mcGetChannel  );
				if ( respData.isACK() ) {
					debugMessage( (new StringBuilder()).append(info).append("ACK: ").
														append("Handling answer of getStat before refresh:").
														append(_policiesQueryId).toString() );
					String value = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator( value );
					int i = 0;
					while ( ri.hasNext() ) {
						FieldIterator fi = new FieldIterator(  ri.next()  );
						String className;
						String handle;
						int selectedIndex;
						int status = ObjectStatus_Unknown;
						try {
							status = Integer.parseInt( fi.next() );
						} catch (NumberFormatException e) {
							System.out.println("I expected the cell doing his job.");
						}
		
						// A deleted row clears the handle and class name in its selection entry.
						if ( status == ObjectStatus_Deleted ) {
							className = null;
							handle = null;
						} else {
							for ( int j = 0; j < _policySlots.size(); j++ ) {
								fi.next();
							}
							className = fi.next();
							handle = fi.next();
						}
		
						// Record i is view row _queryBegin + i. Its selection entry is updated in
						// place; the size checks cover selection lists shorter than
						// _selectedIndexes.
						selectedIndex = _selectedIndexes.indexOf( new Integer(_queryBegin + i) );
						if ( selectedIndex == -1 ) {
							System.out.println(	   (new StringBuilder()).append("getStat of non selected Index: ").
										append(_queryBegin + i).toString());
						} else {
							if ( _selectedHandles.size() > selectedIndex ) 	 _selectedHandles.set( selectedIndex, handle );
							if ( _selectedClasses.size() > selectedIndex )   _selectedClasses.set( selectedIndex, className );
							if ( _selectedStatuses.size() > selectedIndex )  _selectedStatuses.set( selectedIndex, new Integer( status ) );
						}
						i++;
					}
				} else {
					CellResponseNotACK( respData, info );
				}
		
				// Every answer is counted, including a NAK or ERR, so the waiter in
				// getSelectedStatuses can finish.
				synchronized( _getStatSyncObject ) {
					_getStatSyncObject.registerAnswer();
					_getStatSyncObject.notifyAll();	
				}
			}
		}
	}




	private class RefreshSelectorsConsumer implements ICBDataConsumer {

		public RefreshSelectorsConsumer() {
			super();
		}

		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {
				CellResponseData respData = ( CellResponseData )cbe.getData();
		
				String info = "RefreshSelectorsConsumer dataAvailable ("+_cellId+", "+_policyClass.getName()+") : ";
				if ( respData.isACK() ) {
					String data = respData.getI18NResponseStr();
					debugMessage( info+"ACK "+ data );
					StringTokenizer st = new StringTokenizer( data, " " );
					// The ACK is Y followed by the new count when the result changed; any other
					// first token keeps the current count. "Y 42" sets the refresh count to 42.
					_needsSelectorsRefresh = st.nextToken().equals( "Y" );
					if ( _needsSelectorsRefresh ) {
						try {
						_selectorRefreshCount = Integer.parseInt( st.nextToken() );
						} catch (NumberFormatException e) {
							System.out.println("NumberFormatException");
							e.printStackTrace();
						}
					} else {
						// Unchanged, so getSelectors would re-fetch the same number of rows.
						_selectorRefreshCount = _selectorCount;
					}
					refreshSelectorsDone();
		
				} else {
					CellResponseNotACK( respData, info );
				}
			}
		}
	}


	private class RefreshPoliciesConsumer implements ICBDataConsumer {

		public RefreshPoliciesConsumer() {
			super();
		}

		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {
				CellResponseData respData = ( CellResponseData )cbe.getData();
		
				String info = "RefreshPoliciesConsumer dataAvailable ("+_cellId+", "+_policyClass.getName()+") : ";
				if ( respData.isACK() ) {
					String data = respData.getI18NResponseStr();
					debugMessage( info+"ACK "+ data );
					StringTokenizer st = new StringTokenizer( data, " " );
					// Same answer format as for selectors; with Y the new count drives resizing in
					// refreshPoliciesDone.
					_needsPoliciesRefresh = st.nextToken().equals( "Y" );
					if ( _needsPoliciesRefresh ) {
						try {
						_policyRefreshCount = Integer.parseInt( st.nextToken() );
						} catch (NumberFormatException e) {
							System.out.println("NumberFormatException");
							e.printStackTrace();
						}
					} else {
						// Unchanged, so the next get clamps to the current list size.
						_policyRefreshCount = _policyListCount;
					}
					refreshPoliciesDone();
		
				} else {
					CellResponseNotACK( respData, info );
				}
			}
		}
	}

	private class GetSelectorSlotsConsumer implements ICBDataConsumer {


		/**
		 * These fields shadow the outer class's fields of the same names inside this consumer.
		 */
		private McClass _selectorClass;
		private String  _handle;
		
		
		private GetSelectorSlotsConsumer( McClass mcClass, String handle ) {
			super();
			_selectorClass = mcClass;
			_handle = handle;
		}



		public void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {

			CellResponseData respData = ( CellResponseData )cbe.getData();

			String info = "GetSelectorSlotsConsumer dataAvailable ("+_cellId+", "+_selectorClass.getName()+", "+_handle+") : ";

				if ( respData.isACK() ) {

					SelectorObject selectorObject = new SelectorObject( _cellId, _selectorClass, _handle );
					String value = respData.getI18NResponseStr();

					debugMessage( info + "ACK " + value );
	
					// The answer is a flat field list holding every slot of the class in class
					// order.
					FieldIterator fi = new FieldIterator( value );
	
					int slotsCount = _selectorClass.getSlotsCount();
					String[] slotValues = getSlotValues( fi, slotsCount );
					selectorObject.setValues( slotValues );
		
					Vector dataOut = new Vector( 2 );
					dataOut.add( _handle );
					dataOut.add( selectorObject );
					CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( PolicyListDataMgr.this, GET_SELECTOR_OBJECT_DONE, dataOut );		
					_busCoord.fireDataAvailable( dataAvailEvent, GET_SELECTOR_OBJECT_DONE );		
	
				} else {
					// A NAK is reported as the deleted placeholder so listeners still get an
					// answer; an ERR is only logged.
					if ( respData.isNAK() ) {
						Vector dataOut = new Vector( 2 );
						dataOut.add( _handle );
						dataOut.add( _deletedSelectorObject );
						CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( PolicyListDataMgr.this, GET_SELECTOR_OBJECT_DONE, dataOut );		
						_busCoord.fireDataAvailable( dataAvailEvent, GET_SELECTOR_OBJECT_DONE );		
					}
					CellResponseNotACK( respData, info );			
				}
				_busCoord.removeConsumer( this, _mcGetSlotsChannel  );
			}
		}

	}



	private class GetPolicySlotsConsumer implements ICBDataConsumer {


		private McClass _policyClass;
		private String  _handle;
		
		
		private GetPolicySlotsConsumer( McClass mcClass, String handle ) {
			super();
			_policyClass = mcClass;
			_handle = handle;
		}



		public void dataAvailable( IComponentBusEvent cbe ) {

			if (cbe.getSource() == this) {

				CellResponseData respData = ( CellResponseData )cbe.getData();

				String info = "GetPolicySlotsConsumer dataAvailable ("+_cellId+", "+_policyClass.getName()+", "+_handle+") : ";

				if ( respData.isACK() ) {

					PolicyObject policyObject = new PolicyObject( _cellId, _policyClass, _handle );
					String value = respData.getI18NResponseStr();

					debugMessage( info + "ACK " + value );
		
					FieldIterator fi = new FieldIterator( value );
		
					int slotsCount = _policyClass.getSlotsCount();
					String[] slotValues = getSlotValues( fi, slotsCount );
					policyObject.setValues( slotValues );
		
					Vector dataOut = new Vector( 2 );
					dataOut.add( _handle );
					dataOut.add( policyObject );
					CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( PolicyListDataMgr.this, GET_POLICY_OBJECT_DONE, dataOut );		
					_busCoord.fireDataAvailable( dataAvailEvent, GET_POLICY_OBJECT_DONE );		
	
				} else {
					// Same NAK handling as for selectors, using the deleted policy placeholder.
					if ( respData.isNAK() ) {
						Vector dataOut = new Vector( 2 );
						dataOut.add( _handle );
						dataOut.add( _deletedPolicyObject );
						CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent( PolicyListDataMgr.this, GET_POLICY_OBJECT_DONE, dataOut );		
						_busCoord.fireDataAvailable( dataAvailEvent, GET_POLICY_OBJECT_DONE );		
					}
					CellResponseNotACK( respData, info );			
				}
				_busCoord.removeConsumer(this, _mcGetSlotsChannel );
			}

		}

	}


	private class GetSelectedObjectsConsumer implements ICBDataConsumer {


		private HashMap _mcObjects;
		private Object  _syncObject;
		/**
		 * Number of answers expected and received so far.
		 */
		private int _numberSelected;
		private int _numberFetched;

		
		private GetSelectedObjectsConsumer( HashMap mcObjects, int numberSelected, Object syncObject ) {
			super();
			_mcObjects = mcObjects;
			_syncObject = syncObject;
			_numberSelected = numberSelected;
			_numberFetched = 0;
		}



		// The bus hands each answer to its own thread, so the map and the count are updated
		// under this consumer's lock.
		public synchronized void dataAvailable( IComponentBusEvent cbe ) {
			if (cbe.getSource() == this) {
				CellResponseData respData = ( CellResponseData )cbe.getData();

				String info = "getSelectedObjectsConsumer dataAvailable ("+_cellId+", "+_policyClass.getName()+") : ";

				if ( respData.isACK() ) {

					String value = respData.getI18NResponseStr();
					debugMessage( info + "ACK " + value );
					// Field 0 is the class name, followed by the remaining slots. The handle is
					// read from slot position 1, so this parsing relies on the class's second slot
					// being the handle.
					FieldIterator fi = new FieldIterator( value );
		 			String className = ( fi.next() );
		 			McClass mcClass = getMcModel().getClassByName( className ); 
					int slotsCount = mcClass.getSlotsCount();
					String[] slotValues = new String[ slotsCount ];
					slotValues[0] = className; 
					for ( int k = 1; k < slotsCount; k++ ) {
						slotValues[k] = getSlotValue( fi );
					}

					String handle = slotValues[1];
					PolicyObject mcObject = new PolicyObject( _cellId );
					mcObject.setValues( mcClass, handle, slotValues );
					_mcObjects.put( handle, mcObject );
				} else {
					CellResponseNotACK( respData, info );
				}
				// Every answer is counted, including a NAK or ERR. When the last expected one
				// arrives, the consumer unregisters and wakes the single waiter.
				_numberFetched++;
				if ( _numberFetched == _numberSelected ) {
					_busCoord.removeConsumer(this, _mcGetSlotsChannel );
					synchronized ( _syncObject ) {
						_syncObject.notify();
					}
				}
			}
		}
	}

	boolean checkForDuplicatePolicyObject( IMcObject pObject, McClass baseClass, boolean checkName ) {
		
		DuplicatePoliciesConsumer dupConsumer;
		// Runs a select with a condition and returns true when its count is above zero, blocking
		// until the answer arrives and closing the cell query right away.
		McClass pClass = (baseClass != null) ? baseClass : pObject.getMcClass();
		
		dupConsumer = new DuplicatePoliciesConsumer( pClass, pObject, checkName );
		_busCoord.addConsumer(dupConsumer, _mcSelectChannel );
		String pCondition;
		String pName;
		ArrayList pSlots = new ArrayList();
		// Name mode looks for any instance of the class with the same name.
		if (checkName) {
			pName = pObject.getSlotValueByName("name");
			pCondition = "$THIS.name equals "+StringUtilities.quote4Baroc(pName, true);
			McSlot slot = pClass.getSlotByName("name");
			pSlots.add(slot);
		} else {
			//Check uniqueness of lookup_table_tag
			pName = pObject.getSlotValueByName("lookup_table_tag");
			// Tag mode joins two conditions with a comma: same lookup_table_tag and a different
			// name. Any other instance sharing the tag counts as a duplicate.
			pCondition = "$THIS.lookup_table_tag equals "+StringUtilities.quote4Baroc(pName, true);
			//Exclude instance with name of current instance
			pName = pObject.getSlotValueByName("name");
			pCondition = pCondition + ", "+"$THIS.name not_equals "+StringUtilities.quote4Baroc(pName, true);
			McSlot slot = pClass.getSlotByName("lookup_table_tag");
			pSlots.add(slot);
			slot = pClass.getSlotByName("name");
			pSlots.add(slot);
		}
		// The result rows themselves are never fetched; only the count from the ACK is used.
		String pSelect = buildSelect( pClass, pSlots, pCondition, null );
		debugMessage( "select ("+ _cellId + ", "+pName+") : " + "firing " + pSelect );
		Vector args = new Vector();
		args.add( _cellId );
		args.add( pSelect );
		_busCoord.fireDataRequest( dupConsumer, _mcSelectChannel, args );		

		// A NAK or ERR leaves the count at 0, so the object is then reported as not duplicate.
		return dupConsumer.waitForDuplicateResult();
	}

	/**
	 * Checks the name against the object's own class.
	 */
	boolean checkForDuplicatePolicyObject( IMcObject pObject ) {
		return checkForDuplicatePolicyObject( pObject, null );
	}

	boolean checkForDuplicatePolicyObject( IMcObject pObject, McClass baseClass ) {
		return checkForDuplicatePolicyObject( pObject, baseClass, true );
	}

	boolean checkForDuplicatePolicyObject( IMcObject pObject, boolean name ) {
		return checkForDuplicatePolicyObject( pObject, null, name );
	}

	public void closeQuery( CellIdentifier cId, Integer qId, McClass mcClass ) {
		// Does nothing without a query id; the close answer is not handled.
		if ( qId != null ) {
			// Close query in cell
			Vector args = new Vector();
			args.add( cId );
			args.add( qId );

			debugMessage( "getData (" + cId + ", " + mcClass.getName() + ") : " + "firing closeDataQuery: "+qId );
			_busCoord.fireDataRequest( null, _mcCloseChannel, args );		
		}
	}

	private class DuplicatePoliciesConsumer implements ICBDataConsumer {

		private IMcObject _pObject = null;
		private McClass _pClass	= null;
		private String _pName = null;
		/**
		 * haveResult lets waitForDuplicateResult skip waiting when the answer came first.
		 */
		private boolean dupResult	= false;
		private boolean haveResult = false;


		public DuplicatePoliciesConsumer( McClass pClass, IMcObject pObject, boolean checkName ) {
			_pClass = pClass;
			_pObject = pObject;
			if (checkName) {
				_pName = _pObject.getSlotValueByName("name");
			} else {
				_pName = _pObject.getSlotValueByName("lookup_table_tag");
			}
		}

		public void dataAvailable( IComponentBusEvent cbe ) {

			if (cbe.getSource() == this) {
				int pListCount = 0;
				Integer queryId = null;

				CellResponseData respData = ( CellResponseData )cbe.getData();
	
				String info = "DuplicatePoliciesConsumer ("+_cellId+", "+_pName+") : ";
				if ( respData.isACK() ) {
					String data = respData.getI18NResponseStr();
					debugMessage( info + "ACK " + data );
					StringTokenizer st = new StringTokenizer( data, " " );
					try {
						queryId = new Integer( Integer.parseInt( st.nextToken() ) );
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
						
					}
					try {
						pListCount = Integer.parseInt( st.nextToken() );
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
						
					}
				} else {
					CellResponseNotACK( respData, info );
				}
				
				// Unregisters and closes the temporary query before publishing the result.
				_busCoord.removeConsumer( this, _mcSelectChannel );
				closeQuery( _cellId, queryId, _pClass );
				setDuplicate(pListCount > 0);

			}
		}
	
		/**
		 * Holds this consumer's monitor, the same one waitForDuplicateResult waits on.
		 */
		private synchronized void setDuplicate( boolean dup ) {
			haveResult = true;
			dupResult = dup;
			notifyAll();
		}
	
		public synchronized boolean waitForDuplicateResult() {
			try {
				// If the wait is interrupted, the exception is printed and the current dupResult,
				// false unless already set, is returned.
				if ( ! haveResult ) {
					wait();
				}
			} catch( Exception e ) {System.out.println( ( Object )e);}
			return dupResult;
		}
	}

	/******************************************************************
	 *
	 *                         Private Stuff
	 *
	 *****************************************************************/
	private String[] getSlotValues( FieldIterator  fi, int slotsCount ) {
		// Reads exactly slotsCount fields, each unquoted by getSlotValue.
		String[] slotValues = new String[ slotsCount ];
		for ( int k = 0; k < slotsCount; k++ ) {
			slotValues[k] = getSlotValue( fi );
		}
		return slotValues;
	}
	
	private String getSlotValue( FieldIterator  fi ) {
		String slotValueString = fi.next();
		// A missing field becomes an empty string; otherwise the value is unquoted with
		// StringUtilities.unquoteBaroc.
		if ( slotValueString != null ) {
			slotValueString =  StringUtilities.unquoteBaroc( slotValueString );
		} else {
			slotValueString = "";
		}
		return slotValueString;
	}


	private void debugMessage( String msg ) {
		debugMessage( msg, 1 );
	}	
		
	/**
	 * Severity 1 for routine messages, 2 for NAKs and 3 for errors.
	 */
	private void debugMessage( String msg, int severity ) {
		_debugCoord.debugIt( msg, _debugModule, severity );
	}

	private void CellResponseNotACK( CellResponseData respData, String info ) {
		// Only logs; an answer that is neither NAK nor ERR produces no message.
		if ( respData.isNAK() ) {
			String nakMsg = respData.getI18NResponseStr();
			debugMessage( info+"): NAK "+ nakMsg, 2 );
		} else if ( respData.isERR() ) {
			debugMessage( info+"): ERR", 3  );
		}
	}

	private McClass getClassAndSlotValues(FieldIterator fi, String[] slotValues) {
		// Reads one value per policy slot, then the class-name field, then puts the class's
		// resource string into the CLASS slot for display. This relies on _policySlots containing
		// CLASS and on the class name resolving in the model.
		int classSlotIndex = -1;
		for ( int j = 0; j < _policySlots.size(); j++ ) {
			String slotValue = getSlotValue( fi );
			slotValues[j] = slotValue;
			if (((McSlot)_policySlots.get( j )).getName().compareTo("CLASS") == 0 ) {
				classSlotIndex = j;
			}	
		}
		McClass mcClass = getMcModel().getClassByName( fi.next() );
		
		// put the class's resource string into the CLASS slot
		slotValues[classSlotIndex] = mcClass.getResourceString();
		// The caller reads the handle field next.
		return mcClass;
	}




	/**
	 * Listens for cell status changes but only reacts to disconnects.
	 */
	private class cellStatusListener implements CellStatusListener {
		public cellStatusListener() {}

		public void cellConnected(CellStatusEvent event) {}

		public void cellDisconnected(CellStatusEvent event) {
			// reset the query ids when this cell disconnects
			if (event.getCell() != null && event.getCell().equals(_cellId)) {
				// With the ids cleared, later gets and refreshes queue or return, and close() only
				// sets the deferred-close flags; nothing here starts a new select.
				_selectorsQueryId = null;
				_policiesQueryId = null;
			}
		}
	}
	
}

/*
 * Shows one cell's events page by page. It builds a select string from the current filter, slot
 * order, sort and quick-filter criteria, and sends it on the component bus. The EventListQuery
 * select consumer stores the returned query id and total, then calls performGet. performGet asks
 * for a window of about VIRTUAL_SIZE rows, and a one-shot SolutionConsumer parses the rows into
 * the bean. Polling, refresh and changed-solutions consumers keep the total and pending counts
 * current. Shared state such as _query, _topNdx, _updatingWindow and the pending-refresh flags is
 * guarded by the model's monitor. A new select replaces _query, so late answers for the old query
 * are dropped. close must run to unregister every bus consumer and listener.
 */
package com.zaldetra.sms.console.beans.eventlist.model;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.eventlist.BoundaryEvent;
import com.zaldetra.sms.beans.eventlist.EventList;
import com.zaldetra.sms.beans.eventlist.EventListBoundaryListener;
import com.zaldetra.sms.beans.eventlist.EventListSlotOrder;
import com.zaldetra.sms.beans.eventlist.ListSortEvent;
import com.zaldetra.sms.beans.eventlist.ListSortListener;
import com.zaldetra.sms.beans.eventlist.SlotColumn;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventlist.Constants;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventlist.view.EventListView;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventvieweditor.EventViewEditor;
import com.zaldetra.sms.console.beans.eventvieweditor.IEventViewChangedListener;
import com.zaldetra.sms.console.beans.eventvieweditor.MyJMenu;
import com.zaldetra.sms.console.beans.eventvieweditor.MyJRadioButtonMenuItem;
import com.zaldetra.sms.console.beans.slotcondition.ISlotQuickFilter;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Filter;
import com.zaldetra.sms.util.SeverityColors;
import com.zaldetra.sms.util.SlotOrder;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *  The view is
 *  an EventListView
 *  and the model is EventListModel
 */
public class EventListModel extends AbstractEventListModel implements Constants
{

	/*
	 * Constants
	 */

	private static final String MCUEID_SLOT = "mc_ueid";
	private static final String EVENT_HANDLE_SLOT = "event_handle";
	private static final String CLASS_SLOT = "CLASS";
	private static final String ACTION_COUNT_SLOT = "mc_action_count";
	private static final String SMC_IMPACT_SLOT = "mc_smc_impact";
	private static final String SMC_IMPACT_ID = "mc_smc_id";
	private static final String ASCENDING_SORT = "ASC";
	private static final String DESCENDING_SORT = "DESC";

	private static final String MC_ABSTRACTED = "mc_abstracted";
	private static final String MC_ABSTRACTION = "mc_abstraction";
	private static final String MC_CAUSE = "mc_cause";
	private static final String MC_EFFECTS = "mc_effects";
	private static final String MC_HISTORY = "mc_history";

	private static final String EVENT_OWNER_SLOT = "mc_acl";
	private static final String STATUS_SLOT = "status";
	private static final String SEVERITY_SLOT = "severity";
	private static final String MC_OWNER_SLOT = "mc_owner";

	private static final String INTERNAL_FILTER_FILENAME = "internal_filter";
	private static final String INTERNAL_SLOTORDER_FILENAME = "internal_slotorder";
	private static final String SLOTORDER_NAME_KEY = "name";
	private static final String SLOTORDER_SLOTS_KEY = "slots";
	private static final String FILTER_NAME_KEY = "name";
	private static final String FILTER_WHERE_KEY = "where";
	private static final String FILTER_CLASS_KEY = "class";

	private static final String INVALID_VIEW_APPLIED = "invalid.view.applied";
	private static final String ERROR_IN_REQUEST = "error.in.request";

	/**
	 * Added to every select after the view's own slots and to the slot order used for parsing, so
	 * these slots always come back even when the view omits them; a slot already in the view is
	 * not added twice.
	 */
	private static final String OMNIPRESENT_SLOTS[] =
	{
		MCUEID_SLOT, EVENT_HANDLE_SLOT, CLASS_SLOT, ACTION_COUNT_SLOT,
		SMC_IMPACT_SLOT, SMC_IMPACT_ID, EVENT_OWNER_SLOT, STATUS_SLOT,
		SEVERITY_SLOT, MC_OWNER_SLOT,
		"mc_event_relations"
	};


	/**
	 * Static, so setEventWindowSize changes the window for every model. It is the number of rows
	 * fetched past the top index, and the boundary handlers use a fifth of it as a margin (100
	 * gives 20).
	 */
	private static int VIRTUAL_SIZE = 100;

	/*
	 * Class data
	 */

	private static String _internalFilterName = null;
	private static Filter _internalFilterObject = null;
	private static SlotOrder _internalSlotOrderObject = null;
	private static String _internalSlotOrderName = null;

	/*
	 * non-static data
	 */


	private EventListBoundaryListener _boundaryListener;
	private ListSortListener _sortListener;

	/**
	 * Replaced, not reset, by closeCurrentQuery; getStat, refreshNow and the consumers compare
	 * against it by identity to drop work begun for an older query.
	 */
	private EventListQuery _query = null;
	private Filter _filter = null;
	private SlotOrder _slots = null;
	private LinkedList _sorting = null;
	/**
	 * 1-based query index of the first row of the fetched window; changedSolutions and performGet
	 * reset it to 1 when it falls outside 1..total.
	 */
	private int _topNdx = 1;
	private int _totalEvents = 0;
	/**
	 * Count of new events not yet shown, set from refresh or changed-solutions answers while
	 * display updates are off.
	 */
	private int _pendingEvents = 0;
	private int _lastChangedSolutionsNumber = 0;
	/**
	 * -1 means none queued; otherwise the latest window request that arrived while a get or
	 * refresh was busy, run when that answer comes in.
	 */
	private int _pendingTopNdx = -1;

	//contains the selected CellEvent objects
	private LinkedList _selectedEvents = null;

	/**
	 * Guarded by the model's monitor: a refresh asked for while one is underway, or before the
	 * query has an id, is folded into _refreshPending, and the force flags are OR-ed together.
	 */
	private boolean _refreshUnderway = false;
	private boolean _refreshPending = false;
	private boolean _refreshPendingForceDisplayUpdate = false;

	private ICBDataConsumer _refreshConsumer;
	private ICBDataConsumer _changedSolutionsConsumer;
	private ICBDataConsumer _pollingConsumer;
	private ICBDataConsumer _dirtyConsumer;

	private EventListSelectionModel _selectionModel;

	private DataParser _dataParser;

	/*
	 * View popup related attributes
	 */
	private String _eventViewPopupID = "";

	private boolean _notifiedInitListeners = false;

	/**
	 * Mirrors the view's auto-refresh toggle; together with _forceDisplayUpdate it decides whether
	 * a changed total is shown at once or only counted as pending.
	 */
	private boolean _autoRefresh;
	private boolean _forceDisplayUpdate = false;
	/**
	 * True from sending a GetSolutions request until its answer, so only one window fetch is in
	 * flight at a time.
	 */
	private boolean _updatingWindow = false;
	/**
	 * Set when an event detail shows a displayed event turning deleted; later detail updates are
	 * ignored until setEvents clears it.
	 */
	private boolean _dirtyDeletionUpdate = false;
	/**
	 * Set by the sort listener so that the next refreshNow sends the sort criteria once.
	 */
	private boolean _newSort = false;

	/**
	 * Read once at class load; getInternalSlotOrder and getInternalFilter parse these bytes as
	 * Properties.
	 */
	private static byte [] _internalSlots = _resourceCoord.getFileResource(INTERNAL_SLOTORDER_FILENAME);
	private static byte [] _internalFilter = _resourceCoord.getFileResource(INTERNAL_FILTER_FILENAME);

	/**
	 * Quick-filter conditions; buildSelect joins each non-empty one with ", " inside the where
	 * brackets, and null or empty means it is left out.
	 */
	private String _searchCriteria = null;
	private String _severityCriteria = null;
	private String _ownershipCriteria = null;
	/**
	 * -1 until setProtocolVersion; it decides the CORE_EVENT mapping (below 6), whether filter
	 * options are sent (4 and up) and which view menus are enabled.
	 */
	private int _protocolVersion = -1;

	JPopupMenu _popup = null;
	IEventViewChangedListener _viewChangedListener = null;

	QuickFilterListener _qfListener = null;
	ChangeListener _qfChnageListener = null;

	private String _extraWhereClause = null;

	/*
	 * _lastSelectedFilter and _lastSelectedSlotOrder hold
	 * the filter and slot order names in the current view
	 */
	private String _lastSelectedFilter = null;
	private String _lastSelectedSlotOrder = null;

	private boolean _viewDoesExist = false;

	private ItemListener _autoRefreshListener;
	private MouseAdapter _viewMouseListener;
	private ActionListener _viewActionListener;

	/**
	 * True after construction and activate, false after suspend.
	 */
	private boolean _activateState = false;

	//IM related
	private ArrayList _IMcollectorSet;
	/**
	 * True when the identifier has more than one collector; buildSelect then targets
	 * _extraOnClause instead of the single collector's oid.
	 */
	private boolean _synchronizedState = false;
	private String _extraOnClause;
	/**
	 * Set first in close so that late slot-quick-filter, upper-boundary and solution callbacks
	 * skip their work.
	 */
	private boolean _closingmodel = false;


	public EventListModel( EventListView view,
						   EventList bean,
						   EventListIdentifier evli
						 )
	{
		// A null extra where clause means buildSelect adds no fixed condition.
		this( view, bean, evli, null );
	} //eof 2-arg constructor

	public EventListModel( EventListView view,
						   EventList bean,
						   EventListIdentifier evli,
						   String extraWhereClause )

	{
		// The fields used below (_view, _bean, _severityPopup, _quickFilter, _eventListIdentifier
		// and the coordinators) come from the superclass, so it must run first.
		super( view, bean, evli );

		_activateState = true;

		_extraWhereClause = extraWhereClause;


		_query = new EventListQuery();

		_dataParser = new DataParser();

		_sorting = new LinkedList();

		_autoRefresh = _view.getAutoRefresh();


		_qfListener = new QuickFilterListener();
		// Any change in the quick filter hides the severity popup if it is showing.
		_qfChnageListener = new ChangeListener()
							{
								public void stateChanged( ChangeEvent e )
								{
									if ( _severityPopup != null )
									{
										_severityPopup.setVisible( false );
									}
								}
							};


		_severityPopup.addPopupMenuListener( _qfListener );
		_quickFilter.addChangeListener( _qfChnageListener );

		_autoRefreshListener = new ItemListener()
							   {
								   // Asks for a cell refresh, stores the new auto-refresh state in
								   // the configuration, and shows the recycle feature only while
								   // auto refresh is off.
								   public void itemStateChanged( ItemEvent e )
								   {
									   EventOperationDelegate.getInstance().refreshCell( _eventListIdentifier.getCell() );
									   if ( e.getStateChange() == ItemEvent.SELECTED )
									   {
										   _autoRefresh = true;
									   }
									   else
									   {
										   _autoRefresh = false;
									   }
									   _configCoord.setConfParam( AUTO_REFRESH_KEY, new Boolean( _autoRefresh ).toString() );
									   _bean.setShowRecycle( ! _autoRefresh );
								   }
							   };  //eof

		_view.addAutoRefreshListener( _autoRefreshListener );



		_viewActionListener = new ActionListener()
							  {
								  // The source toggle button's name picks the action: "view"
								  // reapplies or drops the selected view, "severity" applies or
								  // clears the severity filter, and "ownership" applies or clears
								  // the owner filter.
								  public void actionPerformed( ActionEvent e )
								  {
									  JComponent source = ( JComponent )e.getSource();

									  if ( source instanceof JToggleButton )
									  {
										  JToggleButton button = ( JToggleButton )source;

										  if ( button.getName().equals( "view" ) ) //current view button
										  {
											  if ( button.isSelected() )
											  {
												  debugMessage( "setDefaultView:: view Toggle button is clicked.setting view=" + _lastSelectedFilter + ":" + _lastSelectedSlotOrder );

												  updateDisplay( _lastSelectedFilter, _lastSelectedSlotOrder );
											  }
											  else  //Unselected by a user.
											  {
												  debugMessage( "setDefaultView:: view Toggle button is clicked. setting default view" );

												  setDefaultView();

											  }



										  }
										  else if ( button.getName().equals( "severity" ) ) //severity button
										  {
											  if ( button.isSelected() ) //user clicked on 'severity'. Serverity filter has been performed.
											  {
												  // remove the slider from the button.
												  String sevName = _quickFilter.getSeverity();
												  // Replaces the slider icon with the chosen severity
												  // name, drawn in that severity's background color.
												  button.setIcon( null );
												  button.setOpaque( true );
												  button.setText( " " + sevName + " " );
												  button.setForeground( _quickFilter.getSeverityBackgroundColor( sevName ) );

												  //build quick filter criteria;
												  StringBuffer sb = new StringBuffer();
												  // Each filter change closes the old query and runs a
												  // new select; a severity of S gives the condition
												  // "severity : greater_or_equals S".
												  sb.append( "severity : greater_or_equals " );
												  sb.append( _quickFilter.getSeverity() );
												  performQuickFilter( sb.toString() );
											  }
											  else  //Unselected by a user.
											  {
												  performQuickFilter( null );
											  }


										  }
										  else if ( button.getName().equals( "ownership" ) ) //Mine button
										  {
											  performOwnershipQuickFilter( button.isSelected() );
										  }
									  } //eif JToggleButton
								  } // eof actionPerformed
							  }; // eaoIAction


		_view.addActionListener( _viewActionListener );


		_view.setSlotQuickFilterAction( new ISlotQuickFilter()
										{
											// A slot condition chosen in the view becomes the
											// search criteria of a new query, unless the model is
											// closing.
											public void setSlotQuickFilter( String slotCondition, McClass theClass )
											{
												if ( _closingmodel )
												{
													return;
												}

												performSearch( slotCondition );
											}
										} );


		_viewMouseListener = new MouseAdapter()
							 {
								 public void mouseClicked( MouseEvent e )
								 {
									 JComponent source = ( JComponent )e.getSource();
									 if ( source instanceof JButton )
									 {

										 // Right-aligns the popup with the button: a button 80
										 // wide and a popup 200 wide give x = -120, so both right
										 // edges line up, and the popup appears just below the
										 // button.
										 Dimension filterSize = _severityPopup.getPreferredSize();
										 JButton button = ( JButton )source;
										 Dimension buttonSize = button.getSize();

										 //popup pops up at the location of the button.
										 _severityPopup.show( button, buttonSize.width - filterSize.width, buttonSize.height );
									 }
								 }
							 };

		_view.addMouseListener( _viewMouseListener );



		_boundaryListener =
			new EventListBoundaryListener()
		{


			public void approachingUpperBoundary( BoundaryEvent e )
			{
				if ( _closingmodel )
				{
					return;
				}

				// Moves the window so that the boundary row sits one margin below its top;
				// boundary 150 with a size of 100 gives top 130, and performGet raises anything
				// below 1 to 1.
				int boundaryNdx = e.getBoundaryEventIndex();
				int topNdx = boundaryNdx - ( VIRTUAL_SIZE / 5 );
				debugMessage( "Approaching upper boundary. topNdx=" + topNdx + " : " + _eventListIdentifier );
				performGet( topNdx );
			}


			public void approachingLowerBoundary( BoundaryEvent e )
			{
				int boundaryNdx = e.getBoundaryEventIndex();
				// Puts the window top a screenful plus a margin above the boundary; boundary 200
				// with 30 visible rows and a size of 100 gives top 150.
				int topNdx = boundaryNdx - _bean.getVisibleRowsCount() - ( VIRTUAL_SIZE / 5 );

				debugMessage( "Approaching lower boundary. topNdx=" + topNdx + " : " + _eventListIdentifier );

				performGet( topNdx );
			}
		};



		_bean.addEventListBoundaryListener( _boundaryListener );


		_dirtyConsumer =
			new ICBDataConsumer()
		{

			// The source is the event as last shown and the data is its fresh detail; only a
			// change from not-deleted to deleted is acted on.
			public void dataAvailable( IComponentBusEvent cbe )
			{
				CellEvent cellEventIn = ( CellEvent )cbe.getSource();
				CellEvent cellEventOut = null;

				if ( cbe.getData() instanceof CellEvent )
				{
					cellEventOut = ( CellEvent )cbe.getData();
				}

				if ( _dirtyDeletionUpdate != true )
				{
					// if not already updating from a deletion in care interface
					if ( ( cellEventIn != null ) && ( cellEventOut != null ) )
					{
						_dirtyDeletionUpdate = ( cellEventIn.getStatus() != CellEvent.STATUS_DELETED ) &&
											   ( cellEventOut.getStatus() == CellEvent.STATUS_DELETED );

						if ( _dirtyDeletionUpdate )
						{
							// After moving the selection, the window is fetched again directly
							// while updates are manual; otherwise a cell refresh is asked for, and
							// its answer leads to a refetch.
							_bean.moveSelectedEvent( cellEventIn, cellEventOut );
							if ( ( _autoRefresh == false ) && ( _forceDisplayUpdate == false ) )
							{
								performGet( _topNdx );
							}
							else
							{
								EventOperationDelegate.getInstance().refreshCell( _eventListIdentifier.getCell() );
							}
						}
					}
				} // eif _dirtyDeletionUpdate == false
			}  //eof dataAvailable
		}; //eof CBDataConsumer
		SingletonFactory.getBusInstance().addConsumer( _dirtyConsumer, "retrieve_event_detail" );

		_sortListener =
			new ListSortListener()
		{
			// Rebuilds _sorting in the order the event reports; slots with neither direction are
			// dropped.
			public void listSorted( ListSortEvent event )
			{
				_sorting.clear();

				Iterator i = event.getSortOrder();

				while ( i.hasNext() )
				{
					String slot = ( String )i.next();

					int direction = event.getSortDirection( slot );

					if ( direction == ListSortEvent.ASCENDING )
					{
						_newSort = true;

						_sorting.add( new SortCriteria( slot, ASCENDING_SORT ) );

						debugMessage( "ASCENDING_SORT detected : " + _eventListIdentifier );
					}
					else if ( direction == ListSortEvent.DESCENDING )
					{
						_newSort = true;

						_sorting.add( new SortCriteria( slot, DESCENDING_SORT ) );

						debugMessage( "DESCENDING_SORT detected : " + _eventListIdentifier );
					}
				}

				// do database sort on sort event.
				Runnable service = new Runnable()
								   {
									   public void run()
									   {
										   refresh( true );
									   }
								   };

				Thread t = new Thread( service );
				t.setName( "EventListModel listSorted refresh" );
				t.start();
			}
		};

		_bean.addListSortListener( _sortListener );

		// register with EventViewEditor for notification of current view changes
		EventViewEditor editor = EventViewEditor.getInstance();

		_viewChangedListener = new IEventViewChangedListener()
		{

			// _eventViewPopupID is the menu id for the panel. If the current view is changed in this panel,
			// update the display and notify other with this change.
			public void eventViewChanged( String menuName, String filterName, String slotOrderName )
			{
				if ( menuName.equals( _eventViewPopupID ) )
				{
					debugMessage( "Event View changed to: " + filterName + "@" + slotOrderName );
					updateDisplay( filterName, slotOrderName );
					_view.setViewEnabled( true );
					_lastSelectedFilter = filterName;
					_lastSelectedSlotOrder = slotOrderName;
				}
			}

			public void refreshCurrentView( String menuName, String filterName, String slotOrderName )
			{
				if ( menuName.equals( _eventViewPopupID ) )
				{
					refreshView( filterName, slotOrderName );
				}
			}

			public void reloadPopupMenu()
			{
			}
		};

		editor.addEventViewChangedListener( _viewChangedListener );

		_refreshConsumer =
			new ICBDataConsumer()
		{
			// Only answers sent to this consumer are handled. A reply starting with "Y" means the
			// data changed and is followed by the new total: "Y 120" gives total 120 when shown at
			// once, or pending 120 - 100 = 20 when 100 events are displayed and auto refresh is
			// off.
			public void dataAvailable( IComponentBusEvent cbe )
			{
				if ( cbe.getSource() == this )
				{
					CellResponseData dataObj = ( CellResponseData )cbe.getData();
					String data = dataObj.getI18NResponseStr();

					debugMessage( "Handling refresh (" + data + ") :" + _eventListIdentifier );

					boolean dataChanged = data.startsWith( "Y" );

					if ( dataChanged )
					{
						String total = data.substring( data.indexOf( "Y" ) + 1, data.length() ).trim();

						if ( _autoRefresh | _forceDisplayUpdate )
						{
							setTotal( total );
							setPending( "0" );
							_lastChangedSolutionsNumber = 0;
						}
						else
						{
							String pend = Integer.toString( Integer.parseInt( total ) - _totalEvents );
							setPending( pend );
						}
					}

					boolean refreshPending = false;
					boolean forceDisplayUpdate = false;
					int pendingTopNdx = -1;

					// lock _refreshPending, _refreshUnderby and _pendingTopNdx
					synchronized ( EventListModel.this )
					{
						_refreshUnderway = false;
						if ( _refreshPending )
						{
							refreshPending = true;
							forceDisplayUpdate = _refreshPendingForceDisplayUpdate;
							_refreshPendingForceDisplayUpdate = false;
							_refreshPending = false;
						}
						if ( _pendingTopNdx != -1 )
						{
							pendingTopNdx = _pendingTopNdx;
							_pendingTopNdx = -1;
						}
					} // eof synchronized( EventListModel.this )

					if ( refreshPending )
					{
						// if somebody has ask for refresh while the refresh was underway
						refresh( forceDisplayUpdate );
					}
					else if ( pendingTopNdx != -1 )
					{
						// if somebody has ask for performGet while the refresh was underway
						performGet( pendingTopNdx );
					}

					else
					{
						// there was nobody asking for performGet() during the refresh
						if ( dataChanged | _forceDisplayUpdate )
						{
							if ( dataChanged == false )
							{
								//redisplay the same view
								debugMessage( "Forcing display update during refresh." );
								setTotal( Integer.toString( _totalEvents + _pendingEvents ) );
								setPending( "0" );
							}
							performGet( _topNdx );
						}
					}
				}




			}
		};

		_busCoord.addConsumer( _refreshConsumer, "Refresh" );

		_changedSolutionsConsumer =
			new ChangedSolutionsConsumer();

		_busCoord.addConsumer
		( _changedSolutionsConsumer,
		  "GetChangedSolutions" );


		_pollingConsumer =
			new ICBDataConsumer()
		{
			// Polls for other cells, or arriving before the query has an id, are ignored. A
			// Boolean at the head of a Vector payload overrides the force flag. Without auto
			// refresh, an unselected view is never forced. A forced poll refreshes fully;
			// otherwise only the changed-solutions count is asked for.
			public void dataAvailable
			( IComponentBusEvent cbe )
			{
				debugMessage( "Recieved cell poll request." );

				CellIdentifier cell = ( CellIdentifier )cbe.getSource();

				if ( cell.equals( _eventListIdentifier.getCell() ) == false || _query.hasId() == false )
				{
					debugMessage( "Ignoring poll request. MyCell=" +
								  _eventListIdentifier.getCell() + " Their cell=" + cell
								);
					return;
				}

				Object obj = cbe.getData();

				boolean force = _autoRefresh;

				if ( obj instanceof Vector )
				{
					Vector v = ( Vector )obj;
					if ( v.size() > 0 )
					{
						Object o2 = v.firstElement();

						if ( o2 instanceof Boolean )
						{
							force = ( ( Boolean )o2 ).booleanValue();
						}
					}
				}
				if ( _autoRefresh == false )
				{
					if ( _view.isSelected() == false )
					{
						force = false;
					}
				}
				if ( force )
				{
					refresh( force );
				}
				else
				{
					changedSolutions();
				}
			}
		};  //eof (ICBDataConsumer) _pollingConsumer

		_busCoord.addConsumer
		( _pollingConsumer,
		  "Polling"
		);


		debugMessage( "Model created for " + _eventListIdentifier );
		// With more than one collector the select runs over all of them, so the joined oid list is
		// built once here.
		ArrayList colls = evli.getCollectors();

		if ( colls.size() > 1 )
		{
			_synchronizedState = true;
			_IMcollectorSet = _eventListIdentifier.getCollectors();
			_extraOnClause = buildExtraOnClause( _IMcollectorSet );
		}
	} //eof ctor

	/**
	 * Detaches the current selection model from the bean and closes it; safe to call when none is
	 * set.
	 */
	public void clearSelectionModel()
	{

		if ( _bean != null && _selectionModel != null )
		{
			_bean.removeEventListSelectionListener( _selectionModel );
		}

		if ( _selectionModel != null )
		{
			_selectionModel.close();
		}
		_selectionModel = null;
	}

	/**
	 * A null argument is only logged. The old model is always detached, closed only when it
	 * differs from the new one, and the new one is then registered with the bean.
	 */
	public void setSelectionModel( EventListSelectionModel selectionModel )
	{
		if ( null != selectionModel )
		{
			if ( null != _selectionModel )
			{
				if ( null != _bean )
				{
					if ( null != _selectionModel )
					{
						_bean.removeEventListSelectionListener( _selectionModel );
					}
				}
				if ( null != _selectionModel && !_selectionModel.equals( selectionModel ) ) //to close the old model if it has changed
				{
					_selectionModel.close();
				}

				_selectionModel = null;
			}
			_selectionModel = selectionModel;
			_bean.addEventListSelectionListener( _selectionModel );
		}
		else
		{
			debugMessage( "EventListModel: setSelectionModel: Attempted to set null selection model",
						  3
						);
		}
	}

	protected void setSelectedEvents( LinkedList selectedEvents )
	{
		_selectedEvents = selectedEvents;
	}

	/**
	 * The first select needs the severity colors; when none are loaded yet, a one-shot color
	 * listener runs the select later and removes itself.
	 */
	public void initializeView()
	{
		if ( _severities.size() > 0 )
		{
			initInitialEventList();
		}
		else
		{
			addColorPropListener
			(
				new ColorPropListener()
				{
					public void colorPropRetrieved()
					{
						initInitialEventList();


						removeColorPropListener( this );
					}

				}
			);
		}
	}

	protected String getCurrentQueryID()
	{
		return _query.getId();
	}

	protected CollectorIdentifier getCollector()
	{
		return _eventListIdentifier.getCollector();
	}

	protected ArrayList getCollectors()
	{
		return _eventListIdentifier.getCollectors();
	}

	protected CellIdentifier getCell()
	{
		return _eventListIdentifier.getCell();
	}

	protected void setExtendedSelectionEventData
	(
		int startNdx,
		int endNdx,
		HashMap extendedSelection
	)
	{
		_bean.setExtendedSelectionEventData
		(
			startNdx,
			endNdx,
			extendedSelection
		);
	}

	/**
	 * Clamps the window top, then asks for changes in [top, min(top + size, total)]; top 950 with
	 * size 100 and total 1000 asks for 950..1000.
	 */
	private synchronized void changedSolutions()
	{
		if ( _query.hasId() == false )  //Nothing to do
		{
			return;
		}

		if ( _topNdx < 1 )
		{
			_topNdx = 1;
		}

		// A top past the end goes back to the first row rather than to the last page.
		if ( _topNdx > _totalEvents )
		{
			_topNdx = 1;
		}

		Vector args = new Vector();

		args.add( _eventListIdentifier.getCell() );
		args.add( Integer.valueOf( _query.getId() ) );

		Integer end = null;

		if ( ( _topNdx + VIRTUAL_SIZE ) > _totalEvents )
		{
			end = new Integer( _totalEvents );
		}
		else
		{
			end = new Integer( _topNdx + VIRTUAL_SIZE );
		}

		args.add( new Integer( _topNdx ) );
		args.add( end );

		_busCoord.fireDataRequest
		(
			_changedSolutionsConsumer,
			"GetChangedSolutions",
			args
		);
	}

	/*
	 * Initial Event List is refreshed on Severity change event.
	 * Initial Event List display = current view at the first tab.
	 */
	private void initInitialEventList()
	{
		// _filter and _slots must already be set here; getInitialView is one method that sets
		// both.
		setFilter( _filter );
		setSlotOrder( _slots, _filter.getEventClass() );

		performSelect();
	} //end of initInitialEventList

	/**
	 * Static field, so every model's window size changes.
	 */
	public void setEventWindowSize( int sz )
	{
		VIRTUAL_SIZE = sz;
	}



	/*
	 * forceDisplayUpdate specifies whether the display is updated or not when the solutions that are
	 * currently viewed has been changed, irrespective of the "auto-refresh" setting.
	 */
	public void refresh( boolean forceDisplayUpdate )
	{
		// Needs a query id and no refresh in flight; otherwise the request is queued under the
		// lock. With events selected, their query indexes are grouped into runs and each run's
		// status is fetched first. For example {3,4,5,9,10} gives [3,5] and [9,10]. The method
		// blocks until every answer arrives, then sends the refresh.
		EventListQuery refreshQuery;

		synchronized ( this )
		{
			if ( _query.hasId() == false || _refreshUnderway )
			{
				debugMessage( "Keep pending refreshing event list " + _eventListIdentifier );

				_refreshPending = true;
				_refreshPendingForceDisplayUpdate = _refreshPendingForceDisplayUpdate || forceDisplayUpdate;
				return;
			}

			_refreshUnderway = true;
			// The query is captured under the lock so that getStat and refreshNow can tell whether
			// a new select replaced it meanwhile.
			refreshQuery = _query;
		} //end synchronized block


		debugMessage( "Refreshing event list " + _eventListIdentifier );


		_forceDisplayUpdate = forceDisplayUpdate;

		if ( ( _selectedEvents == null ) || ( _selectedEvents.size() == 0 ) )
		{
			refreshNow( refreshQuery );
			return;
		} // no events selected, it is always safe to refresh now
		else
		{
			// The TreeSet sorts the indexes and drops duplicates, which the run grouping below
			// needs.
			TreeSet indexes = new TreeSet();

			// add indexes to the treeset
			Iterator iter = _selectedEvents.iterator();
			while ( iter.hasNext() )
			{
				CellEvent ce = ( CellEvent )iter.next();
				indexes.add( new Integer( ce.getQueryIndex() ) );
			}

			int begin, end;
			int next;
			GetStatSyncObject getStatSyncObject = new GetStatSyncObject();

			Iterator iter1 = indexes.iterator();
			next = ( ( Integer )iter1.next() ).intValue();
			begin = end = next;
			while ( iter1.hasNext() )
			{
				next = ( ( Integer )iter1.next() ).intValue();

				// if the current number in the treeset is inconsistent
				if ( next != ( end + 1 ) )
				{
					debugMessage( "Interval found: [" + begin + ", " + end + "]" );
					// generate call to getStat with the corresponding interval
					getStat( begin, end, getStatSyncObject, refreshQuery );
					begin = next;
					end = next;
				}
				else
				{
					end = next;
				}
			}

			debugMessage( "Interval found: [" + begin + ", " + end + "]" );
			getStat( begin, end, getStatSyncObject, refreshQuery );

			// now wait for all answers
			synchronized ( getStatSyncObject )
			{
				while ( getStatSyncObject.waiting() )
				{
					debugMessage( System.currentTimeMillis() + " getStatSyncObject is waiting" );
					try
					{
						debugMessage( "In EventListModel->refresh(boolean forceDisplayUpdate): BEFORE WAIT of getStatSyncObject" );
						getStatSyncObject.wait();
						debugMessage( "In EventListModel->refresh(boolean forceDisplayUpdate): AFTER WAIT of getStatSyncObject" );
					}
					catch ( InterruptedException e )
					{
						//do nothing
					}
				}
			}

			debugMessage( System.currentTimeMillis() + " getStat done." );
			// once retrieve of data is done, perform refresh.
			refreshNow( refreshQuery );
		}
	} //end of refresh(boolean forceDisplayUpdate) method

	/**
	 * The request is counted before it is sent, so that a fast answer cannot make waiting() false
	 * too early; each interval gets its own consumer, which removes itself when answered.
	 */
	private synchronized void getStat
	(
		int begin,
		int end,
		GetStatSyncObject getStatSyncObject,
		EventListQuery refreshQuery
	)
	{
		// if the query has changed since the refresh was issued,
		// don't retrieve data AND DON'T begin the refresh.
		if ( refreshQuery != _query )
		{
			return;
		}

		getStatSyncObject.registerRequest();
		GetStatConsumer getStatConsumer = new GetStatConsumer( begin, end, getStatSyncObject );

		Vector args = new Vector();

		args.add( _eventListIdentifier.getCell() );
		args.add( Integer.valueOf( _query.getId() ) );
		args.add( new Integer( begin ) );
		args.add( new Integer( end ) );

		debugMessage( "Performing getstat before refresh on channel: GET_SOLUTIONS, args: " + args );

		_busCoord.addConsumer
		(
			getStatConsumer,  // one facility ID per request
			"GetSolutions"
		);

		_busCoord.fireDataRequest
		(
			getStatConsumer,   // which facility is going to answer ?
			"GetSolutions",
			args
		);
	}


	/**
	 * Sends cell and query id, plus, after a new sort, a flat list such as [date, ASC, severity,
	 * DESC]; the answer goes to _refreshConsumer.
	 */
	private synchronized void refreshNow( EventListQuery refreshQuery )
	{
		// if the query has changed since the refresh was issued,
		// don't begin the refresh.
		if ( refreshQuery != _query )
		{
			return;
		}

		debugMessage( "Refreshing event list now for " + _eventListIdentifier );

		Integer qid = Integer.valueOf( _query.getId() );

		Vector args = new Vector();

		args.add( _eventListIdentifier.getCell() );
		args.add( qid );

		if ( ( _newSort == true ) && ( _sorting.size() > 0 ) )
		{
			_newSort = false;
			// send the sort criteria with the refresh request
			Vector sort = new Vector();
			Iterator i = _sorting.iterator();

			while ( i.hasNext() )
			{
				SortCriteria criteria = ( SortCriteria )i.next();
				sort.add( criteria.getSlot() );
				sort.add( criteria.getDirection() );
			}

			args.add( sort );
		}

		_busCoord.fireDataRequest
		(
			_refreshConsumer,   // which facility is going to answer ?
			"Refresh",
			args
		);
	} //end refreshNow

	public void close()
	{
		debugMessage( "EventListModel - close() ..Closing event list for " + _eventListIdentifier );
		// Set before anything is torn down so that callbacks arriving during close return early.
		_closingmodel = true;
		super.close();
		_query.close();
		_bean.removeEventListBoundaryListener( _boundaryListener );
		_bean.removeEventListSelectionListener( _selectionModel );
		_bean.removeListSortListener( _sortListener );

		_busCoord.removeConsumer( _refreshConsumer, "Refresh" );
		_busCoord.removeConsumer( _changedSolutionsConsumer, "GetChangedSolutions" );
		_busCoord.removeConsumer( _pollingConsumer, "Polling" );
		SingletonFactory.getBusInstance().removeConsumer
		(
			_dirtyConsumer,
			"retrieve_event_detail"
		);
		EventViewEditor.getInstance().removeEventViewChangedListener( _viewChangedListener );
		EventViewEditor.getInstance().removePopupMenu( _popup );

		if ( _selectionModel != null )
		{
			_selectionModel.close();
		}

		if ( _view != null )
		{
			_view.removeAutoRefreshListener( _autoRefreshListener );
			_view.removeMouseListener( _viewMouseListener );
			_view.removeActionListener( _viewActionListener );
			_view.setSlotQuickFilterAction( null );

		}

		if ( _quickFilter != null )
		{
			_quickFilter.removeChangeListener( _qfChnageListener );
			_quickFilter.clean();
		}
		if ( _severityPopup != null )
		{
			_severityPopup.removePopupMenuListener( _qfListener );
			_severityPopup.removeAll();
		}

		// Drops the popup reference after EventViewEditor has removed it.
		setEventViewPopup( null );

		if ( _sorting != null )
		{
			_sorting.clear();
		}

		if ( _selectedEvents != null )
		{
			// Selected events are cleaned before the list is cleared.
			for ( int cnt = 0; cnt < _selectedEvents.size(); cnt++ )
			{
				( ( CellEvent )_selectedEvents.get( cnt ) ).clean();
			}

			_selectedEvents.clear();
		}

		_boundaryListener = null;
		_sortListener = null;
		_refreshConsumer = null;
		_changedSolutionsConsumer = null;
		_pollingConsumer = null;

		_viewChangedListener = null;
		_popup = null;
		_autoRefreshListener = null;
		_viewMouseListener = null;
		_viewActionListener = null;

		_qfListener = null;
		_quickFilter = null;
		_severityPopup = null;
	} //end close

	public boolean isActivateState()
	{
		return _activateState;
	}

	/**
	 * Only the polling consumer is toggled; refresh, select and window answers are still handled
	 * while suspended.
	 */
	public void suspend()
	{
		_activateState = false;
		_busCoord.removeConsumer( _pollingConsumer, "Polling" );

	}

	public void activate()
	{
		_activateState = true;
		_busCoord.addConsumer( _pollingConsumer, "Polling" );


	}

	public void setEventViewPopupID( String id )
	{
		_eventViewPopupID = id;
	}

	protected void setNewSeverities( LinkedList severities )
	{
		// One SeverityColors instance is shared by the table and the quick filter so that both use
		// the same colors.
		SeverityColors colors = new SeverityColors( severities );
		_bean.setSeverityColors( colors );
		_bean.repaint();
		_quickFilter.setSeverityColors( colors );
	}

	/**
	 * Closes the old query and creates a new one, whose constructor registers its select consumer.
	 * It clears the window, the refresh flags, the counts and the bean's rows. Every new select is
	 * preceded by this call, except the first in initInitialEventList.
	 */
	private synchronized void closeCurrentQuery()
	{
		_query.close();
		_query = new EventListQuery();
		_updatingWindow = false;
		// A new query starts at the top, and a window fetch queued for the old query is dropped.
		_topNdx = 1;
		_pendingTopNdx = -1;
		_refreshUnderway = false;
		_refreshPending = false;
		_refreshPendingForceDisplayUpdate = false;
		_bean.unsetEvents();
		setTotal( "0" );
		setPending( "0" );
		_lastChangedSolutionsNumber = 0;
	}

	/**
	 * Joins collector oids with "+|": A, B, C gives "A+|B+|C", and an empty list gives "".
	 */
	private String buildExtraOnClause( ArrayList collectors )
	{
		StringBuffer sb = new StringBuffer();
		Iterator iterator = collectors.iterator();
		CollectorIdentifier lcid;
		while ( iterator.hasNext() )
		{
			lcid = ( CollectorIdentifier )iterator.next();
			sb.append( lcid.getOid() );
			if ( iterator.hasNext() )
			{
				sb.append( "+|" );
			}
		}
		return sb.toString();
	}

	/**
	 * Builds "[slots] on <target>+ from <class> where [...] sort [...] <options> END". With slots
	 * {severity, msg}, collector oid O, class EVENT and no conditions or sort, it gives
	 * "[severity,msg,mc_ueid,event_handle,CLASS,...] on O+ from EVENT END", where severity is not
	 * repeated.
	 */
	private String buildSelect()
	{
		StringBuffer sb = new StringBuffer();

		sb.append( "[" );

		// copying slots from event list
		Enumeration slotEnum = _slots.getSlots().elements();
		while ( slotEnum.hasMoreElements() )
		{
			String slot = ( String )slotEnum.nextElement();
			sb.append( slot );
			if ( slotEnum.hasMoreElements() == true )
			{
				sb.append( "," );
			}
		}
		// appending omnipresent slots
		for ( int j = 0; j < OMNIPRESENT_SLOTS.length; j++ )
		{
			// avoid duplicates
			if ( !_slots.hasSlot( OMNIPRESENT_SLOTS[ j ] ) )
			{
				sb.append( "," );
				sb.append( OMNIPRESENT_SLOTS[ j ] );
			}
		}
		sb.append( "]" );

		sb.append( " on " );
		if ( _synchronizedState )
		{
			sb.append( _extraOnClause );
		}
		else
		{
			sb.append( _eventListIdentifier.getCollector().getOid() );
		}

		sb.append( "+" );


		sb.append( " from " );

		String eventClass = _filter.getEventClass();

		// truncate CORE_EVENT to normal EVENT for older protocol versions.
		if ( _protocolVersion < 6 && eventClass.equals( "CORE_EVENT" ) )
		{
			eventClass = "EVENT";
		}

		sb.append( eventClass );
		sb.append( " " );

		String clause = _filter.getWhereClause();
		// With no filter clause, the first non-empty of extra, search, severity and ownership
		// opens the bracket and the later ones follow with ", ". Severity and ownership alone give
		// "where [severity : greater_or_equals S, mc_owner : equals <quoted user>] ".
		if ( clause == null || clause.equals( "" ) )
		{
			if ( _extraWhereClause != null && _extraWhereClause.length() > 0 )
			{
				sb.append( "where [" + _extraWhereClause );
				if ( _searchCriteria != null && !_searchCriteria.equals( "" ) )
				{
					sb.append( ", " + _searchCriteria );
				}
				if ( _severityCriteria != null && !_severityCriteria.equals( "" ) )
				{
					sb.append( ", " + _severityCriteria );
				}
				if ( _ownershipCriteria != null && !_ownershipCriteria.equals( "" ) )
				{
					sb.append( ", " + _ownershipCriteria );
				}
				sb.append( "] " );
			}
			else if ( _searchCriteria != null && !_searchCriteria.equals( "" ) )
			{
				sb.append( "where [" + _searchCriteria );
				if ( _severityCriteria != null && !_severityCriteria.equals( "" ) )
				{
					sb.append( ", " + _severityCriteria );
				}
				if ( _ownershipCriteria != null && !_ownershipCriteria.equals( "" ) )
				{
					sb.append( ", " + _ownershipCriteria );
				}
				sb.append( "] " );
			}
			else if ( _severityCriteria != null && !_severityCriteria.equals( "" ) )
			{
				sb.append( "where [" + _severityCriteria );
				if ( _ownershipCriteria != null && !_ownershipCriteria.equals( "" ) )
				{
					sb.append( ", " + _ownershipCriteria );
				}
				sb.append( "] " );
			}
			else if ( _ownershipCriteria != null && !_ownershipCriteria.equals( "" ) )
			{
				sb.append( "where [" + _ownershipCriteria + "] " );
			}
		}
		else
		{
			// A filter clause comes first, followed by any extra, search, severity and ownership
			// conditions in that order.
			sb.append( "where [" );
			sb.append( clause );
			if ( _extraWhereClause != null && _extraWhereClause.length() > 0 )
			{
				sb.append( ", " + _extraWhereClause );
			}
			if ( _searchCriteria != null && !_searchCriteria.equals( "" ) )
			{
				sb.append( ", " + _searchCriteria );
			}
			if ( _severityCriteria != null && !_severityCriteria.equals( "" ) )
			{
				sb.append( ", " + _severityCriteria );
			}
			if ( _ownershipCriteria != null && !_ownershipCriteria.equals( "" ) )
			{
				sb.append( ", " + _ownershipCriteria );
			}
			sb.append( "] " );
		}
		// Sort entries follow the order the list reported, e.g. "sort [date ASC,severity DESC] ".
		Iterator i = _sorting.iterator();
		if ( i.hasNext() )
		{
			sb.append( "sort [" );
			while ( i.hasNext() )
			{
				SortCriteria criteria = ( SortCriteria )i.next();
				sb.append( criteria.getSlot() );
				sb.append( " " );
				sb.append( criteria.getDirection() );
				if ( i.hasNext() )
				{
					sb.append( "," );
				}
			}
			sb.append( "] " );
		}

		// happends only if protocol version is 4 or greater
		if ( _protocolVersion >= 4 )
		{
			if ( _filter.getOptions() != null )
			{
				sb.append( _filter.getOptions() );
				sb.append( " " );
			}
		}

		sb.append( "END" );

		debugMessage( "Built select for " + _eventListIdentifier + " : " + sb.toString() );

		return sb.toString();
	} //end buildSelect

	private void setPending( String pending )
	{
		// The string must be a decimal integer, or Integer.parseInt throws NumberFormatException.
		_pendingEvents = Integer.parseInt( pending );

		if ( _view != null )
		{
			_view.setPending( pending );
		}
	} //end setPending(String pending)

	private void setTotal( String total )
	{
		_totalEvents = Integer.parseInt( total );

		if ( _view != null )
		{
			_view.setTotal( total );
		}
	} //end setTotal

	public SlotOrder getSlotOrder()
	{
		return _slots;
	}

	/**
	 * Columns follow the slot order. The table's class is the slot order's class when the
	 * knowledge-base cache knows it for this cell; otherwise, or if the lookup throws, it is the
	 * passed filter class.
	 */
	private void setSlotOrder( SlotOrder slots, String className )
	{
		_slots = slots;
		_view.setSlotOrder( slots );
		Enumeration e = _slots.getSlots().elements();

		LinkedList l = new LinkedList();
		CellIdentifier cell = _eventListIdentifier.getCell();

		//set table class to slot order class rather than filter class
		try
		{
			String cname = slots.getClassName();
			if ( McKbCache.getInstance().getClassByName
				 (
					 cell,
					 cname
				 ) != null
			   )
			{
				className = cname;
			}
		}
		catch ( Exception exc )
		{
		}

		while ( e.hasMoreElements() == true )
		{
			l.add( new SlotColumn
				   (
					   ( String )e.nextElement(),
					   SwingConstants.CENTER,
					   25
				   )
				 );
		}

		EventListSlotOrder order = new EventListSlotOrder( l, cell, className );
		_bean.setSlotOrder( order );
	}//end setSlotOrder

	private void setFilter( Filter filter )
	{
		_filter = filter;
		_filter = filter;

		// if filter is overridden, set the search criteria in the model to null !!!
		if ( _view.setFilter( filter ) )
		{
			setSearch( null );
		}
	}//end setFilter

	/*
	 * Reset the quick filter radio button is filter is changed and call
	 * resetSlotQuickFilter to set _searchCriteria to null.
	 */
	private void resetSlotQuickFilter()
	{
		if ( _view.resetSlotQuickFilter() ) //_searchCriteria = null
		{
			_searchCriteria = null;
		}
	}//end resetSlotQuickFilter

	/**
	 * In multi-collector mode a missing view is replaced by the default view. Otherwise it falls
	 * back to the internal filter and slot order, or loads the current view named by
	 * EventViewEditor. The view button is enabled only when a view exists. Returns the filter and
	 * slot order names.
	 */
	public String [] getInitialView()
	{
		//check if the current view selected by user exist in the popup menu.
		boolean viewDoesExist = checkEventViewPopup();
		//if view does not exist, select the default view instead, which always exist.
		//
		if ( ( viewDoesExist != true ) && ( _synchronizedState == true ) )
		{
			debugMessage( "GetInitialView::setting defaultview" );
			setDefaultView();
			viewDoesExist = true;
		}

		_view.setViewEnabled( viewDoesExist );

		if ( viewDoesExist != true )
		{
			_filter = getInternalFilter();
			_slots = getInternalSlotOrder();
			debugMessage( "GetInitialView::getting Internal default filters=" + _filter.toString() +
						  ":" + _slots.toString()
						);
		}
		else // vuew exist
		{
			//_filter and _slots will be set up here so that it could return appropriate view.
			EventViewEditor editor = EventViewEditor.getInstance();
			String view = editor.getCurrentView( _eventListIdentifier );

			if ( view != null )
			{
				// The current view string has the form "filter:slotorder"; without a second part,
				// nextToken throws NoSuchElementException.
				StringTokenizer st = new StringTokenizer( view, ":" );

				_lastSelectedFilter = st.nextToken();
				_lastSelectedSlotOrder = st.nextToken();

				_filter = editor.getFilterObject( _eventListIdentifier.getCell(), _lastSelectedFilter );
				_slots = editor.getSlotOrderObject( _lastSelectedSlotOrder );
				debugMessage( "GetInitialView::getting current filters=" + _filter.toString() +
							  ":" + _slots.toString()
							);
			}
		} //end else

		String [] view = new String[2];

		view[ 0 ] = _filter.getName();
		view[ 1 ] = _slots.getName();

		return view;
	}//end getinitialview

	/**
	 * Parsed once from the internal resource; an IOException leaves the Properties empty. The
	 * class read from the resource is replaced by EVENT in every case, so the built filter's class
	 * is always EVENT.
	 */
	private Filter getInternalFilter()
	{
		if ( _internalFilterObject == null )
		{
			Properties filter = new Properties();
			try
			{
				filter.load( new ByteArrayInputStream( _internalFilter ) );
			}
			catch ( IOException e )
			{}

			if ( _internalFilterName == null )
			{
				_internalFilterName = ( String )filter.get( FILTER_NAME_KEY );
			}

			String className = ( String )filter.get( FILTER_CLASS_KEY );
			// the internal filter always uses the EVENT class
			if ( _protocolVersion < 6 && className.equals( "CORE_EVENT" ) )
			{}
			className = "EVENT";

			_internalFilterObject = new Filter( _internalFilterName,
												className,
												( String )filter.get( FILTER_WHERE_KEY ),
												true
											  );
		}
		return _internalFilterObject;
	}//end getinternalfilter

	/**
	 * The slots value is split on commas, "a,b,c" giving [a,b,c]; StringTokenizer skips empty
	 * tokens, so "a,,b" gives [a,b]. The name is kept for status messages.
	 */
	private SlotOrder getInternalSlotOrder()
	{
		if ( _internalSlotOrderObject == null )
		{
			Properties slots = new Properties();
			try
			{
				slots.load( new ByteArrayInputStream( _internalSlots ) );
			}
			catch ( IOException e )
			{}

			StringTokenizer st = new StringTokenizer( ( String )slots.
					get( SLOTORDER_SLOTS_KEY ), "," );

			Vector v = new Vector();

			while ( st.hasMoreTokens() == true )
			{
				String slotName = st.nextToken();

				v.add( slotName );
			}

			_internalSlotOrderObject = new SlotOrder( ( String )
					 slots.get( SLOTORDER_NAME_KEY ),
					 v
												);

			_internalSlotOrderName = _internalSlotOrderObject.getName();
		}
		return _internalSlotOrderObject;
	}//end getinternalSLotORder

	private void performSelect()
	{
		String select = buildSelect();

		// The first window after a select is always shown, whatever the auto-refresh setting.
		_forceDisplayUpdate = true;

		Vector args = new Vector();
		args.add( _eventListIdentifier.getCell() );
		args.add( select );

		debugMessage( "EventListModel: Performing select on GET_SELECTIONS channel: [" + args + "]" );
		_busCoord.fireDataRequest
		(
			_query.getSelectConsumer(),
			"GetSelections",
			args
		);
	}//end performSelect

	private void performQuickFilter( String criteria )
	{
		// The query is closed before the criteria change so the new select uses a fresh query;
		// null criteria remove the severity condition.
		closeCurrentQuery();
		_severityCriteria = criteria;
		basePerform();
	}//end performQuickFilter

	private void performOwnershipQuickFilter( boolean selected )
	{
		closeCurrentQuery();
		if ( selected )
		{
			String userName = EventOperationDelegate.getInstance().getUserName();

			//the user name is quoted in baroc format
			_ownershipCriteria = new String( "mc_owner : equals " +
											 StringUtilities.quote4Baroc( userName )
										   );
		}
		else
		{
			_ownershipCriteria = null;
		}

		basePerform();
	}//end performOwnershipQuickFilter

	private void basePerform()
	{
		String select = buildSelect();

		_forceDisplayUpdate = true;

		Vector args = new Vector();
		args.add( _eventListIdentifier.getCell() );
		args.add( select );

		debugMessage( "Performing select: " + args );

		_busCoord.fireDataRequest
		(
			_query.getSelectConsumer(),
			"GetSelections",
			args
		);
	}

	protected SlotOrder checkParseSlotOrder()
	{
		return checkParseSlotOrder( _slots );
	}

	/**
	 * Adds missing omnipresent slots in the same order buildSelect adds them, so the parser reads
	 * the fields in the order they were asked for.
	 */
	private SlotOrder checkParseSlotOrder( SlotOrder slotOrder )
	{
		Vector v = new Vector( slotOrder.getSlots() );
		for ( int j = 0; j < OMNIPRESENT_SLOTS.length; j++ )
		{
			if ( !slotOrder.hasSlot( OMNIPRESENT_SLOTS[ j ] ) )
			{
				v.add( OMNIPRESENT_SLOTS[ j ] );
			}
		}
		return new SlotOrder( slotOrder.getName(), slotOrder.getClassName(), v );
	}

	/**
	 * With no events it shows an empty list and sends nothing. The top is clamped, and the request
	 * is queued if a fetch is in flight. The range is [top, min(top + size, total)]: top 1 and
	 * size 100 give [1,40] for 40 events and [1,101] for 500.
	 */
	private synchronized void performGet( int topNdx )
	{
		if ( _totalEvents <= 0 )
		{
			setEmptyEvents();
			return;
		}

		if ( topNdx < 1 )
		{
			topNdx = 1;
		}

		if ( topNdx > _totalEvents )
		{
			topNdx = 1;
		}

		if ( _updatingWindow )
		{
			// synchronized block should ensure that refresh is not underway when
			// test _updatingWindow = true below

			_pendingTopNdx = topNdx;
			return;
		}

		// The top is stored even without a query id, so the first get after the select ACK starts
		// here.
		_topNdx = topNdx;

		if ( _query.hasId() == false )  //Nothing to do
		{
			return;
		}

		_updatingWindow = true;

		Integer qid = Integer.valueOf( _query.getId() );
		Integer beg = new Integer( _topNdx );
		Integer end = null;

		if ( ( _topNdx + VIRTUAL_SIZE ) > _totalEvents )
		{
			end = new Integer( _totalEvents );
		}
		else
		{
			end = new Integer( _topNdx + VIRTUAL_SIZE );
		}

		Vector args = new Vector();

		args.add( _eventListIdentifier.getCell() );
		args.add( qid );
		args.add( beg );
		args.add( end );

		debugMessage( "Performing get: " + args );

		// Query id, total, top and slot order are captured so that the answer is read against the
		// state at request time and dropped if the query changed.
		SolutionConsumer solutionConsumer = new SolutionConsumer
											(
												_query.getId(),
												_totalEvents,
												_topNdx,
												_slots
											);
		_busCoord.addConsumer
		(
			solutionConsumer,
			"GetSolutions"
		);

		_busCoord.fireDataRequest
		(
			solutionConsumer,
			"GetSolutions",
			args
		);

	} //end performGet

	private void setSearch( String criteria )
	{
		_searchCriteria = criteria;
	}//end setSearch

	public void performSearch( String criteria )
	{
		// Set before closeCurrentQuery, which leaves the criteria alone, so buildSelect includes
		// it.
		_searchCriteria = criteria;

		closeCurrentQuery();

		String select = buildSelect();

		_forceDisplayUpdate = true;

		Vector args = new Vector();
		args.add( _eventListIdentifier.getCell() );
		args.add( select );

		debugMessage( "Performing search event: " + args );

		_busCoord.fireDataRequest
		(
			_query.getSelectConsumer(),
			"GetSelections",
			args
		);
	}

	/**
	 * If the current view already equals the default (ignoring case), it is only recorded.
	 * Otherwise the default filter and slot order are looked up, with the internal ones as
	 * fallback, and applied. The sort is cleared and a new query is selected.
	 */
	public void setDefaultView()
	{
		EventViewEditor eventViewManager = EventViewEditor.getInstance();

		String defaultView [] = eventViewManager.getDefaultView();

		if ( ( _filter != null ) && _filter.getName().equalsIgnoreCase( defaultView[ 0 ] ) &&
				( _slots != null ) && _slots.getName().equalsIgnoreCase( defaultView[ 1 ] )
		   )
		{
			debugMessage( "setDefaultView:: set current view as default filter and default slot order" );
			EventViewEditor.getInstance().setCurrentView( _eventListIdentifier, _filter.getName() + ":" + _slots.getName() );
			EventViewEditor.getInstance().cleanUpView( _eventViewPopupID );
			return;
		}

		Filter filter = eventViewManager.getFilterObject( _eventListIdentifier.getCell(),
				defaultView[ 0 ]
														);

		if ( filter == null )
		{
			filter = getInternalFilter();
		}
		SlotOrder slots = eventViewManager.getSlotOrderObject( defaultView[ 1 ] );

		if ( slots == null )
		{
			slots = getInternalSlotOrder();
		}

		setFilter( filter );
		setSlotOrder( slots, filter.getEventClass() );
		_view.setViewEnabled( false );

		debugMessage( "Event View changed to: " + filter.getName() + "@" + slots.getName() );
		_sorting.clear();
		closeCurrentQuery();
		performSelect();
		debugMessage( "setDefaultView:: set current view as =" + filter.getName() + ":" +
					  slots.getName()
					);
		EventViewEditor.getInstance().setCurrentView( _eventListIdentifier, filter.getName() + ":" + slots.getName() );
		EventViewEditor.getInstance().cleanUpView( _eventViewPopupID );
	}


	public void setProtocolVersion( int version )
	{
		_protocolVersion = version;

		// The quick filter is enabled only for protocol 1 and above.
		_view.setQuickFilterEnabled( version >= 1 );

	}

	public void setEventViewPopup( JPopupMenu popup )
	{
		_popup = popup;
	}

	/**
	 * Walks every top-level submenu. It disables filters that cannot be found or that this
	 * protocol does not support, and reports whether the current view is an enabled filter with a
	 * matching slot-order item. With no popup it returns false.
	 */
	public boolean checkEventViewPopup()
	{
		if ( _popup == null )
		{
			return false;
		}
		debugMessage( "EventListModel::checkEventViewPopup" );

		String view = EventViewEditor.getInstance().getCurrentView( _eventListIdentifier );

		String currentFilter = null;
		String currentSlotOrder = null;

		if ( view != null )
		{
			StringTokenizer st = new StringTokenizer( view, ":" );

			currentFilter = st.nextToken();
			currentSlotOrder = st.nextToken();
			debugMessage( "EventListModel::checkEventViewPopup current view to set=" + currentFilter +
						  ":" + currentSlotOrder
						);
		}

		// assume the view does not exist
		_viewDoesExist = false;

		int count = _popup.getComponentCount();

		// search for the current view in the menu
		for ( int i = 0; i < count; i++ )
		{
			Component item =  _popup.getComponent( i );

			if ( item instanceof JMenu )
			{
				checkSubMenu( ( JMenu )item, currentFilter, currentSlotOrder );
			}
		}

		return _viewDoesExist;
	}

	private void checkSubMenu( JMenu menu,
							   String currentFilter,
							   String currentSlotOrder
							 )
	{
		// A menu whose first item is itself a menu is an inner node and is walked recursively; any
		// other non-empty menu is a filter whose items are slot-order entries.
		if ( menu.getItemCount() > 0 )
		{
			if ( menu.getItem( 0 ) instanceof JMenu )
			{
				int count = menu.getItemCount();
				// check view menu items recursively
				for ( int i = 0; i < count; i++ )
				{
					JMenuItem item = menu.getItem( i );

					if ( item instanceof JMenu )
					{
						checkSubMenu( ( JMenu )item, currentFilter, currentSlotOrder );
					}
				}
			}
			else
			{
				//reached the leaf (last node in the view tree)
				String filterName = null;

				if ( menu instanceof MyJMenu )
				{
					filterName = ( ( MyJMenu )menu ).getId();
				}
				else
				{
					filterName = menu.getText();
				}

				Filter filter = EventViewEditor.getInstance().getFilterObject( _eventListIdentifier.getCell(),
						filterName
																			 );

				// filter cannot be found, disable the view item
				if ( filter == null )
				{
					menu.setEnabled( false );
				}
				else
				{
					// Below protocol 4, filters with options are disabled; at protocol 0 a filter
					// must also pass goodForProtocolZero.
					if ( _protocolVersion < 4 )
					{
						if ( filter.getOptions() != null )
						{
							menu.setEnabled( false );
						}
						// patch to handle multiclasses regression in protocol 0
						else if ( _protocolVersion == 0 )
						{
							if ( filter.goodForProtocolZero() != true )
							{
								menu.setEnabled( false );
							}
						}
					}
				}

				// check whether the view to be set exists in the menu
				if ( ( currentFilter != null ) && ( _viewDoesExist != true ) &&
						( menu.isEnabled() == true ) && ( filterName.equalsIgnoreCase( currentFilter ) )
				   )
				{
					int itemCount = menu.getMenuComponentCount();

					for ( int k = 0; k < itemCount; k++ )
					{
						// Every item of a filter menu must be a MyJRadioButtonMenuItem, whose id
						// is compared with the slot-order name ignoring case.
						JMenuItem menuitem = ( JMenuItem )menu.getMenuComponent( k );

						if ( ( ( MyJRadioButtonMenuItem )menuitem ).getId()
								.equalsIgnoreCase( currentSlotOrder )
						   )
						{
							_viewDoesExist = true;
							break;
						}
					}
				}
			} // eif instance of JMenu
		} //eif there are items in the menu
	}//end checkSubMenu


	/*
	 * If user manually changes the view, this method notifies console components
	 */
	public void refreshView( String filterName, String slotOrderName )
	{
		debugMessage( "EventListModel:refreshView: Event View changed by user: " +
					  filterName + "@" + slotOrderName
					);

		updateDisplay( filterName, slotOrderName );
	}

	/*
	 * If user requests to select a new view, this is the method that is invoked by
	 * console components to tell the bean to display a new view
	 */
	public void selectEventView( String filterName, String slotOrderName )
	{
		// Nothing is done when the view already shows the same filter and slot order, ignoring
		// case.
		if ( _view.getFilterName().equalsIgnoreCase( filterName ) &&
				_view.getSlotOrderName().equalsIgnoreCase( slotOrderName )
		   )
		{
			debugMessage( "EventListModel:selectEventView:" + filterName +
						  "@" + slotOrderName + " view already displayed."
						);
			return;
		}

		updateDisplay( filterName, slotOrderName );
	}

	private void updateDisplay( String filterName, String slotOrderName )
	{
		// Both names must resolve; if either lookup returns null, only a message is logged and the
		// current query is kept.
		Filter filter = EventViewEditor.getInstance().getFilterObject( _eventListIdentifier.getCell(), filterName );
		SlotOrder slot = EventViewEditor.getInstance().getSlotOrderObject( slotOrderName );

		if ( filter != null && slot != null )
		{
			setFilter( filter );
			debugMessage( "EventListView: updateDisplay: set filter to: " +
						  filterName + "@" + slotOrderName
						);
			setSlotOrder( slot, filter.getEventClass() );
			debugMessage( "EventListView: updateDisplay: Slot Order set to : [" +
						  slot.toString() + "]"
						);
			_lastSelectedFilter = filterName;
			_lastSelectedSlotOrder = slotOrderName;

			debugMessage( "EventListView: updateDisplay: _lastSelectedFilter@_lastSelectedSlotOrder=" +
						  "[" + filterName + "@" + slotOrderName + "]"
						);

			_configCoord.getConfParam( AUTO_REFRESH_KEY, new Boolean( _autoRefresh ).toString() );
			//This will reset this._query and thus throw away any querry resultS
			closeCurrentQuery();
			debugMessage( "EventListView: updateDisplay: closed current query at the cell." );
			//Now that querry is closed we have to redo the select
			debugMessage
			(
				"EventListView: updateDisplay: calling performSelect() to redo the querry" +
				"closed current query."
			);
			performSelect();
			debugMessage( "EventListView: updateDisplay: reached end after performSelect() query." );
		} // else selected view could not be found.
		else
		{
			debugMessage( "EventListView: updateDisplay:" + filterName +
						  "@" + slotOrderName +
						  " does not exist."
						);
		}
	}


	private void setEvents
	(
		int total,
		int topNdx,
		ArrayList events
	)
	{
		// The last argument tells the bean to notify selection listeners only when updates are
		// live or forced. A forced update applies to this one display.
		_bean.setEvents
		(
			total,
			topNdx,
			events,
			_autoRefresh | _forceDisplayUpdate  // trigger selection listener
		);

		_forceDisplayUpdate = false;

		if ( _dirtyDeletionUpdate )
		{
			_dirtyDeletionUpdate = false;
		}

		// Model initialization listeners are told once, on the first display, including an empty
		// one.
		if ( _notifiedInitListeners == false )
		{
			_notifiedInitListeners = true;
			notifyModelInitializationListeners();
		} //eif
	} //end setEvents

	private void setEmptyEvents()
	{
		setEvents( 0, 0, new ArrayList() );
	}//end setEmptyEvents

	/**
	 * Counts the GetSolutions requests sent before a refresh and their answers; waiting() is true
	 * until every request is answered.
	 */
	private class GetStatSyncObject
	{
		private int _numberRequested = 0;
		private int _numberAnswered = 0;

		public synchronized void registerRequest()
		{
			_numberRequested++;
			debugMessage( "_numberRequested++: " + _numberRequested );
		}

		public synchronized int getNumberRequested()
		{
			return _numberRequested;
		}

		public synchronized void registerAnswer()
		{
			_numberAnswered++;
			debugMessage( "_numberAnswered++: " + _numberAnswered );
		}

		public synchronized int getNumberAnswered()
		{
			return _numberAnswered;
		}

		public synchronized boolean waiting()
		{
			debugMessage( "waiting ans/req: " + _numberAnswered + "/" + _numberRequested );
			return _numberAnswered < _numberRequested;
		}
	} //eof GetStatSyncObject

	private class GetStatConsumer
		implements ICBDataConsumer
	{
		private int _beg;
		private int _end;
		private GetStatSyncObject _getStatSyncObject;

		public GetStatConsumer
		(
			int beg,
			int end,
			GetStatSyncObject getStatSyncObject
		)
		{
			_beg = beg;
			_end = end;
			_getStatSyncObject = getStatSyncObject;
		}

		/**
		 * Rows map to consecutive query indexes from _beg, with the status as the first field. A
		 * row that is not matching or is deleted updates the selected event at that index and
		 * moves it. The answer is counted even on failure so that refresh always wakes.
		 */
		public void dataAvailable( IComponentBusEvent cbe )
		{
			if ( cbe.getSource() == this )
			{
				CellResponseData respData = ( CellResponseData )cbe.getData();

				AbstractEventListModel._busCoord.removeConsumer
				(
					this,
					"GetSolutions"
				);

				if ( respData.isACK() )
				{
					debugMessage( "Handling solutions of get before refresh:" + _eventListIdentifier );

					String eventData = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator( eventData );
					int index = _beg;
					while ( ri.hasNext() )
					{
						FieldIterator fi = new FieldIterator( ri.next() );

						int status = -1;
						try
						{
							// An unparseable status stays -1, so that row is skipped but the index
							// still advances.
							status = Integer.parseInt( fi.next() );
						}
						catch ( NumberFormatException e )
						{
							System.out.println( "NumberFormatException" );
							e.printStackTrace();
						}

						if ( status == CellEvent.STATUS_NOT_MATCHING ||
								status == CellEvent.STATUS_DELETED
						   )
						{
							// something has to be updated -> lookup selected events for cell and index
							boolean found = false;
							Iterator iter = _selectedEvents.iterator();
							CellEvent ce = null;

							while ( iter.hasNext() )
							{
								ce = ( CellEvent )iter.next();
								if ( ce.getQueryIndex() == index )
								{
									found = true;
									break;
								}
							}

							if ( found )
							{
								ce.setStatus( status );
								_bean.moveSelectedEvent( ce, ce );
							}
						}
						index++;
					}
				}
				else
				{
					CellResponseNotACK( respData, "GetStat consumer " );
				}

				synchronized ( _getStatSyncObject )
				{
					_getStatSyncObject.registerAnswer();
					_getStatSyncObject.notifyAll();
				}
			}
		} //eof GetStat dataAvailable
	} //eof GetStarConsumer

	private class SolutionConsumer
		implements ICBDataConsumer
	{
		private String _solQueryId;
		private int _solTotalEvents;
		private int _solTopNdx;
		private SlotOrder _solSlotOrder;

		public SolutionConsumer
		(
			String queryId,
			int totalEvents,
			int topNdx,
			SlotOrder slotOrder
		)
		{
			_solQueryId = queryId;
			_solTotalEvents = totalEvents;
			_solTopNdx = topNdx;
			_solSlotOrder = slotOrder;
		}

		public void dataAvailable( IComponentBusEvent cbe )
		{
			if ( cbe.getSource() == this )
			{
				AbstractEventListModel._busCoord.removeConsumer
				(
					this,
					"GetSolutions"
				);

				//Having reseived the answer entire synchronized code is locked
				synchronized ( EventListModel.this )
				{
					_updatingWindow = false;
					//If there is a pending request during busy time perform that request.
					if ( _pendingTopNdx != -1 )
					{
						int pendingTopNdx = _pendingTopNdx;
						_pendingTopNdx = -1;
						performGet( pendingTopNdx );
					}

					if ( ( _query.hasId() == false ) ||
							( _query.getId().equals( _solQueryId ) == false )
					   )
					{
						return;
					}
				} //EOF synchronize block

				CellResponseData respData = ( CellResponseData )cbe.getData();
				String info = "Solution Consumer";

				if ( respData.isACK() )
				{
					debugMessage( "Handling solutions :" + _eventListIdentifier );

					String eventData = respData.getI18NResponseStr();
					SlotOrder parseOrder = checkParseSlotOrder( _solSlotOrder );
					LinkedList events = _dataParser.parseEventData
										(
											eventData,
											parseOrder,
											_solTopNdx,
											_eventListIdentifier.getCollectors()
										);

					//User has checked Auto-refresh in the view toolbar
					boolean refreshNeeded = false;

					// With auto refresh, any row whose status is not OK or MODIFIED triggers a
					// cell refresh, and this answer is not displayed.
					if ( _autoRefresh )
					{
						Iterator iter = events.iterator();

						while ( iter.hasNext() )
						{
							CellEvent event = ( CellEvent )iter.next();
							// any status other than 0 or 1 needs a cell refresh
							refreshNeeded =
								( event.getStatus() != CellEvent.STATUS_OK &&
								  event.getStatus() != CellEvent.STATUS_MODIFIED );
							if ( refreshNeeded )
							{
								break;
							}
						}

						if ( refreshNeeded )
						{
							EventOperationDelegate.getInstance().refreshCell( _eventListIdentifier.getCell() );
							return;
						}
					}

					if ( _closingmodel == false )
					{
						// The bean takes a 0-based top, so query index 1 becomes row 0.
						setEvents
						(
							_solTotalEvents,
							_solTopNdx - 1,
							new ArrayList( events )
						);
					}

					if ( events != null )
					{
						// While closing, parsed events never reach the bean, so they are cleaned
						// here.
						if ( _closingmodel )
						{
							for ( int cnt = 0; cnt < events.size(); cnt++ )
							{
								( ( CellEvent )events.get( cnt ) ).clean();
							}
						}

						events.clear();
						events = null;
					}
				} //eif
				else
				{
					CellResponseNotACK( respData, info );
					// A failure before anything was displayed cancels the event-list opening
					// state.
					if ( _notifiedInitListeners == false )
					{
						SingletonFactory.getStateMachineInstace().cancelState( "EventView_OpenEventList" );
					}
				}
			} // eif cbe.getSource() == this
		}
	}//eof SolutionConsumer

	/**
	 * A server-side select; _id stays null until the select is ACKed. Closing before then only
	 * sets _closePending, and the ACK closes it at once.
	 */
	private class EventListQuery
	{
		private String _id = null;
		private boolean _closePending = false;

		private ICBDataConsumer _selectConsumer;

		public EventListQuery()
		{
			_selectConsumer =
				new ICBDataConsumer()
			{
				public void dataAvailable( IComponentBusEvent cbe )
				{
					if ( cbe.getSource().equals( this ) ) // if the selectConsumer is the one who created the select querry
					{
						CellResponseData respData = ( CellResponseData )cbe.getData();
						String respStr = respData.getI18NResponseStr();

						AbstractEventListModel._busCoord.removeConsumer( this, "GetSelections" );

						debugMessage( "EventListQuery: dataAvailable: Handling select : " +
									  _eventListIdentifier
									);

						if ( respData.isACK() )
						{
							// The ACK text starts with the query id and then the total: "17 250"
							// gives id 17 and total 250.
							StringTokenizer st = new StringTokenizer( respStr, " " );

							_id = st.nextToken();

							debugMessage( "EventListQuery: dataAvailable: ACK received: New query: " +
										  _id
										);

							// The id was stored first, so this close sends CloseQuery for it.
							if ( _closePending )
							{
								close();
								return;
							}
							if ( EventListQuery.this != _query ) // if querry was closed and answer received
							{
								return;
							}

							String total = st.nextToken();
							setTotal( total );

							synchronized ( EventListModel.this )
							{
								// A refresh asked for during the select runs now; the window
								// position is queued for after the refresh.
								if ( _refreshPending )
								{
									// if somebody asked for a refresh while the select was performed,
									// keep the current window position and do the refresh now
									_pendingTopNdx = _topNdx;
									boolean forceDisplayUpdate = _refreshPendingForceDisplayUpdate;
									_refreshPendingForceDisplayUpdate = false;
									_refreshPending = false;
									refresh( forceDisplayUpdate );
									return;
								}
							} // eof synchronized( EventListModel.this )

							performGet( _topNdx );
						}
						else if ( respData.isNAK() )
						{
							debugMessage( "EventListQuery: NAK: " + respStr + "." , 2 );
							if ( _closePending )
							{
								return;
							}
							if ( EventListQuery.this != _query ) // if querry was closed and answer received
							{
								return;
							}

							//Clean up
							_searchCriteria = null;
							// A rejected view falls back to the internal filter and slot order.
							// The quick-filter criteria are cleared and a status message is shown.
							// This consumer, which was removed above, is registered again, and the
							// select is repeated with the same query object.
							_severityCriteria = null;
							_ownershipCriteria = null;

							//Apply internal filter and slot order.
							setFilter( getInternalFilter() );
							setSlotOrder( getInternalSlotOrder(), _filter.getEventClass() );
							EventViewEditor.getInstance().setCurrentView( _eventListIdentifier, _filter.getName() +
									":" + _slots.getName()
																		);

							_view.resetSeverity();
							resetSlotQuickFilter();
							_view.setViewEnabled( false );

							_statusBar.showStatus
							(
								McKbCache.getInstance().getResourceString( _eventListIdentifier.getCollector().getResourceKey(),
										_eventListIdentifier.getCollector().getPath().getLast().toString()
																		 ) + "@" + _eventListIdentifier.getCell().toString() +
								": " + _i18nCoord.getResource( "view" ).getString( INVALID_VIEW_APPLIED ) + " \"" +
								_internalFilterName + " / " + _internalSlotOrderName + "\". " + _i18nCoord.getResource( "view" ).
								getString( ERROR_IN_REQUEST )
							);

							//re-register as consumer
							AbstractEventListModel._busCoord.addConsumer( _selectConsumer, "GetSelections" );

							//perform select as one with internal filter
							performSelect();
						}
						else if ( respData.isERR() )
						{
							debugMessage( "EventListQuery ERR: " + respStr , 3 );
							if ( _notifiedInitListeners == false ) // if querry has not been performed correctly for the 1st time
							{
								SingletonFactory.getStateMachineInstace().cancelState( "EventView_OpenEventList" );
							}
						}
					}
				}
			}; //eof (ICBDataConsumer) _selectConsumer
			AbstractEventListModel._busCoord.addConsumer( _selectConsumer, "GetSelections" );
		} //eof EventListQuery() ctor

		public String getId()
		{
			return _id;
		}

		public boolean hasId()
		{
			return _id != null;
		}

		public ICBDataConsumer getSelectConsumer()
		{
			return _selectConsumer;
		}

		/**
		 * The request has no reply consumer; the id must parse with Integer.decode.
		 */
		public void close()
		{
			if ( _id == null )
			{
				_closePending = true;
				return;
			}

			debugMessage( "Closing query: " + _id );

			Vector args = new Vector();
			args.add( _eventListIdentifier.getCell() );
			args.add( Integer.decode( _id ) );

			AbstractEventListModel._busCoord.fireDataRequest
			(
				null,
				"CloseQuery",
				args
			);

			AbstractEventListModel._busCoord.removeConsumer( _selectConsumer, "GetSelections" );
		}
	}//eof EventListQuery

	private class ChangedSolutionsConsumer
		implements ICBDataConsumer
	{
		/**
		 * The reply holds a changed flag, the new-solution count and a third token that is
		 * skipped: "Y 5 ..." sets pending to 5 when it differs from the last count and fetches the
		 * window again.
		 */
		public synchronized void dataAvailable( IComponentBusEvent cbe )
		{
			if ( cbe.getSource() == this )
			{
				CellResponseData respData = ( CellResponseData )cbe.getData();

				String info = "ChangedSolutionsConsumer ";

				if ( respData.isACK() )
				{
					debugMessage( "Handling changed solutions :" + _eventListIdentifier );

					String data = respData.getI18NResponseStr();
					StringTokenizer st = new StringTokenizer( data );

					String changedSol = st.nextToken();

					String numNewSol = st.nextToken();

					st.nextToken();

					int sol = Integer.parseInt( numNewSol );

					if ( sol != _lastChangedSolutionsNumber )
					{
						_lastChangedSolutionsNumber = sol;
						setPending( numNewSol );
					}

					debugMessage( info + data );

					if ( changedSol.startsWith( "Y" ) )
					{
						performGet( _topNdx );
					}
				}
				else
				{
					CellResponseNotACK( respData, info );
				}
			}
		}
	} //eof ChangedSolutionsConsumer

	/**
	 * One sort key: a slot name and ASC or DESC, in the order the list reported.
	 */
	private class SortCriteria
	{
		private String _slot;
		private String _direction;

		public SortCriteria( String slot, String direction )
		{
			_slot = slot;
			_direction = direction;
		}

		public String getSlot()
		{
			return _slot;
		}

		public String getDirection()
		{
			return _direction;
		}
	} //eof SortCriteria

	/*
	 * Now we are listening to the slider in the QuickFilterButton to determine if
	 * the quick filter button has been pressed.
	 * If slider has changed, set the filter option according to the severity and
	 * notify other components of the current view.
	 */
	private class QuickFilterListener implements PopupMenuListener
	{
		public QuickFilterListener()
		{
		}

		public void popupMenuWillBecomeVisible( PopupMenuEvent e )
		{
		}
		public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
		{
			// Acts only when the slider moved: the view shows the severity in its colors, and a
			// new query filters on severity at or above it.
			if ( _quickFilter.hasSliderChanged() )
			{
				String sevName = _quickFilter.getSeverity();
				String dName = _quickFilter.getDisplayName();

				_view.setSeverity
				(
					dName,
					_quickFilter.getSeverityForegroundColor( sevName ),
					_quickFilter.getSeverityBackgroundColor( sevName )
				);

				performQuickFilter( "severity : greater_or_equals " + sevName );
			}
		}
		public void popupMenuCanceled( PopupMenuEvent e )
		{
		}

	}
} // eof EventListModel

package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.beans.dataparser.NotesParser;
import com.zaldetra.sms.beans.dataparser.OperationsParser;
import com.zaldetra.sms.beans.eventdetailspanel.DetailsPrintJob;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcModel;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.econsolehelp.EconsoleHelp;
import com.zaldetra.sms.console.beans.eventop.action.AcknowledgeEventAction;
import com.zaldetra.sms.console.beans.eventop.action.AddNoteAction;
import com.zaldetra.sms.console.beans.eventop.action.AssignEventAction;
import com.zaldetra.sms.console.beans.eventop.action.AssignToEventAction;
import com.zaldetra.sms.console.beans.eventop.action.CloseEventAction;
import com.zaldetra.sms.console.beans.eventop.action.CopyEventsAction;
import com.zaldetra.sms.console.beans.eventop.action.DeassignEventAction;
import com.zaldetra.sms.console.beans.eventop.action.DrillDownAction;
import com.zaldetra.sms.console.beans.eventop.action.EventDetailsAction;
import com.zaldetra.sms.console.beans.eventop.action.EventOperationsMenuAction;
import com.zaldetra.sms.console.beans.eventop.action.ExportEventAction;
import com.zaldetra.sms.console.beans.eventop.action.HelpEventAction;
import com.zaldetra.sms.console.beans.eventop.action.LaunchActions;
import com.zaldetra.sms.console.beans.eventop.action.LaunchCellActionResult;
import com.zaldetra.sms.console.beans.eventop.action.OpenDeleteEventsAction;
import com.zaldetra.sms.console.beans.eventop.action.OpenEventAction;
import com.zaldetra.sms.console.beans.eventop.action.OpenImpactServiceViewEventAction;
import com.zaldetra.sms.console.beans.eventop.action.OpenMsendAction;
import com.zaldetra.sms.console.beans.eventop.action.PrintEventAction;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsAction;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsMenuAction;
import com.zaldetra.sms.console.beans.eventop.action.SetPriortyEventAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionGroup;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.beans.eventop.localaction.ActionGroup;
import com.zaldetra.sms.console.beans.eventop.localaction.ExecutableLocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.HotButtonMgr;
import com.zaldetra.sms.console.beans.eventop.localaction.HotLocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.HotLocalEconsoleAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionArgsDialog;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr;
import com.zaldetra.sms.console.beans.exportutility.ExportUtility;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.beans.relationshipview.RelationshipView;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IPolicySite;
import com.zaldetra.sms.console.framework.IStatusbarSite;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.SlotKey;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Factory class for event operation actions.
 *
 * @see AbstractEventOperationDelegate
 */
public class EventOperationDelegate extends AbstractEventOperationDelegate
{
    private static EventOperationDelegate _singleton = null;
    // Retain pointers to status bar and policy sites here
    private static IStatusbarSite _statusBar;
    private static IPolicySite _policySite;

    // Hash table used rely icon resources from the action dispatcher
    // to the actual action.
    private Hashtable _iconTable = null;

    private Vector _actions;

    /**
     * File name for up arrow image
     */
    private static final String UP_ARROW_FILENAME = "up_arrow.gif";

    /**
     * File name for the down arrow image
     */
    private static final String DOWN_ARROW_FILENAME = "down_arrow.gif";

    /**
     * Status bar error message key when an event's status cannot be updated
     * because of ACL permissions.
     */
    private static final String NO_EVENT_WRITE_PERMISSION = "no.event.write.permission";
    
    /**
     * Status bar error message key when an event's cannot be parsed
     * because of an unknown error.
     */
    private static final String EVENT_PARSE_ERROR = "event.parse.error";
    
    /**
     * Event operation confirmation dialog messages
     */
	private static final String ACK_EVENT_CONFIRMATION 			= "acknowledge.event.confirmation";
	private static final String ACK_EVENT_CONFIRMATION_TITLE 	= "acknowledge.event.confirmation.title";
	private static final String CLOSE_EVENT_CONFIRMATION 		= "close.event.confirmation";
	private static final String CLOSE_EVENT_CONFIRMATION_TITLE 	= "close.event.confirmation.title";
	private static final String OPEN_EVENT_CONFIRMATION 		= "open.event.confirmation";
	private static final String OPEN_EVENT_CONFIRMATION_TITLE 	= "open.event.confirmation.title";
    
	/**
	 * Transition codes that modifySlot stores in ModifyRespConsumer's event map.
	 */
	private static final int OPEN_TO_ACK_TYPE 	= 0;
	private static final int OPEN_TO_CLOSE_TYPE = 1;
	private static final int ACK_TO_CLOSE_TYPE 	= 2;
	private static final int ACK_TO_OPEN_TYPE 	= 3;
	private static final int CLOSE_TO_OPEN_TYPE = 4;
	
    /**
     * add note messages
     */
	private static final String OPEN_TO_ACK_KEY 	= "open.to.ack.action";
	private static final String OPEN_TO_CLOSE_KEY 	= "open.to.close.action";
	private static final String ACK_TO_CLOSE_KEY 	= "ack.to.close.action";
	private static final String ACK_TO_OPEN_KEY 	= "ack.to.open.action";
	private static final String CLOSE_TO_OPEN_KEY 	= "close.to.open.action";
	
	/**
	 * creates an action xml to run any action 
	 */
	private static final String CREATE_ACTION_XML_MRL = "create_action_xml_mrl";
    private static final String PRINT_JOBNAME = "printerjob_name";
    
    /**
     * Minimum cell protocol version that supports annotations
     * (ie AddNote and GetNotes).
     */
    public static final int MIN_CELL_VERSION_FOR_ANNOTATION = 4;

    private static String _openToAck;
    private static String _openToClose;
    private static String _ackToClose;
    private static String _ackToOpen;
    private static String _closeToOpen;

    /**
     * Minimum Impact Manager protocol version that supports Operations
     */
    public static final int MIN_CELL_VERSION_FOR_EVENTOPS = 6;

    /**
     * Special slot names for the notes and operations slots
     */
    public static final String MC_NOTES = "mc_notes";
    /**
     * Slot names that GetSlots excludes. They are filled from GetNotes and GetOperations instead.
     */
    public static final String MC_OPERATIONS = "mc_operations";

    private ResourceBundle _statusmsg_bundle;
    private ResourceBundle _confirmation_bundle;
    private ResourceBundle _detailspanel_bundle;
    
    private String _printJobname;
    private EventDetailProducer _detailProducer;
    private IPluggableComponentContainer _container;
    private boolean  event_confirmation_flag=false;
    private Map _eventDetailCache;
    private LinkedList _modificationListener 	= new LinkedList();
    private EventDetailsJFrame _detailsFrame 	= null;
    
    public void debugit(String info, int severity)
    {
        _debug.debugIt(info, "EventOperationDelegate", severity);
    }

    private EventOperationDelegate(IPluggableComponentContainer componentContainer,
                                    List componentIds)
    {
        super(componentContainer, componentIds);
        _container = componentContainer;
        // Setup the various data structures used by all the actions
        _eventDetailCache = Collections.synchronizedMap(new HashMap());
        _statusmsg_bundle = _i18n.getResource("statusmsg");
        _confirmation_bundle = _i18n.getResource("confirmation");
        _detailspanel_bundle=_i18n.getResource("eventdetailspanel");
        // Register the event data producers
        _detailProducer = new EventDetailProducer();
        _busCoord.addProducer(_detailProducer, "retrieve_event_detail");

        // Initialize the help and export utilities
        EconsoleHelp.init(_container);
        ExportUtility.init(_container);


        // Add a polling consumer so we can clear the cache periodically
        ICBDataConsumer pollingConsumer = new ICBDataConsumer()
            {
                public void dataAvailable(IComponentBusEvent cbe)
                {
                    // Every Polling event, including those fired by refreshCell, drops all cached
                    // details of its cell. Later requests then go back to the cell.
                    CellIdentifier cell = (CellIdentifier) cbe.getSource();
                    clearEventDetailCache(cell);
                }
            };
        _busCoord.addConsumer(pollingConsumer, "Polling");
        // Initialize the actions and the corresponding GUI
        // components for this panel.
        initActions();
        LocalActionMgr.getInstance();
        
       // These texts are stored in static fields, but since the constructor runs only for the
       // singleton, they are loaded once.
       ResourceBundle bundle = _i18n.getResource("actions");
       
       _openToAck = bundle.getString(OPEN_TO_ACK_KEY);
       _openToClose = bundle.getString(OPEN_TO_CLOSE_KEY);
       _ackToClose = bundle.getString(ACK_TO_CLOSE_KEY);
       _ackToOpen = bundle.getString(ACK_TO_OPEN_KEY);
       _closeToOpen = bundle.getString(CLOSE_TO_OPEN_KEY);
       _printJobname = _detailspanel_bundle.getString(PRINT_JOBNAME);
    }

    /**
     * Factory method for event operation delegate
     */
    public static void init(IPluggableComponentContainer componentContainer,
                            List componentIds)
    {
        // The first call builds the singleton and fixes the status bar and policy site from that
        // container. Later calls only add component ids, and their container is not used.
        if (_singleton == null)
        {
            _singleton = new EventOperationDelegate(componentContainer,
                                                    componentIds);
            // Retain pointer to status bar and for looking up policy site
            _statusBar = componentContainer.getStatusbarSite();
            _policySite = componentContainer.getPolicySite();
            RelationshipView.init(componentContainer);
        }
        else
            _singleton.addComponents(componentIds);
    }

    /**
     * Factory method for event operation delegate
     */
    public static EventOperationDelegate getInstance()
    {
        return _singleton;
    }

    /**
     * Creates a new action object for the given internal action name,
     * using the icon registered for that name in initActions.
     * Returns null for an unknown name.
     */
    public AbstractConsoleAction getSupportAction(String internalName)
    {
        // Icons come from _iconTable, which initActions fills in the constructor. An unknown name
        // returns null, and a null name throws.
        ImageIcon icon = (ImageIcon) _iconTable.get(internalName);
        AbstractConsoleAction action = null;
 
        if(internalName.equals("acknowledge_event"))
        { action = new AcknowledgeEventAction(null, icon);
        }
	    else if(internalName.equals("takeownership_event"))
	    { action = new AssignEventAction(null, icon);
	    }
		else if(internalName.equals("assignto_event"))
		{ action = new AssignToEventAction(null, icon);
		}
		else if(internalName.equals("decline_event"))
		{ action = new DeassignEventAction(null,icon);
		}
		else if(internalName.equals("setpriorty_event"))
		{ action = new SetPriortyEventAction(null,icon);
		}
		else if(internalName.equals("close_event"))
		{ action = new CloseEventAction(null,icon);
		}
		else if(internalName.equals("open_event"))
		{ action = new OpenEventAction (null,icon);
		}
		else if(internalName.equals("drill_down"))
		{ action = new DrillDownAction(null,icon);
		}
		else if(internalName.equals("event_details"))
		{ action = new EventDetailsAction(null,icon);
		}
		else if(internalName.equals("all_related_events"))
		{ action = new RelatedEventsAction(internalName, icon);
		}
		else if(internalName.equals("related_events"))
		{ action = new RelatedEventsMenuAction();
		}
		else if(internalName.equals("print_event"))
		{ action = new PrintEventAction (null,icon);
		}
		else if(internalName.equals("launch_action_result"))
		{ action = new LaunchCellActionResult (null,icon);
		}
		else if(internalName.equals("launch_action"))
		{ action = new LaunchActions(null,icon);
		}
		else if(internalName.equals("event_help"))
		{ action = new HelpEventAction(null,icon);
		}
		else if(internalName.equals("copy_event"))
		{ action = new CopyEventsAction (null,icon);
		}
		else if(internalName.equals("add_note"))
		{ action = new AddNoteAction(null,icon);
		}
		else if(internalName.equals("export_event"))
		{ action = new ExportEventAction(null,icon);
		}
		else if(internalName.equals("open_impact_service_view"))
		{ action = new OpenImpactServiceViewEventAction(null,icon);
		}
        return action;

    } // getSupportAction

    /**
     * This method returns a vector of all actions created in initActions.
     *
     * @return  List of all action used by the event operation delegate.
     */
    public Vector getActions()
    {	return _actions;
    }
    
     /**
     * This method creates new instances of the action objects
     * associated with the event operation delegate.
     * This vector is used to create toolbars.
     *
     * @return  List of all action used by the event tab delegate to 
     * populate toolbars
     */
    public Vector cloneActions()
    {	Vector actions=new Vector();

	    {	ImageIcon ackIcon=(ImageIcon)_iconTable.get("acknowledge_event");
		    // Builds fresh action objects on every call so that each toolbar gets its own
		    // instances. The msend and delete actions are not included.
		    AcknowledgeEventAction action=new AcknowledgeEventAction(null, ackIcon);
		    actions.add(action);
	    }    	                
       {    ImageIcon assignIcon=(ImageIcon)_iconTable.get("takeownership_event");
	    AssignEventAction action=new AssignEventAction(null, assignIcon);
	    actions.add(action);
	    }
       { ImageIcon assignToIcon=(ImageIcon)_iconTable.get("assignto_event");
	    AssignToEventAction action=new AssignToEventAction(null, assignToIcon);
	    actions.add(action);
	    }
        { 	ImageIcon deassignIcon=(ImageIcon)_iconTable.get("decline_event");
	       DeassignEventAction action=new DeassignEventAction(null,deassignIcon);
	       actions.add(action);
	    }
	   { ImageIcon setPriortyIcon=(ImageIcon)_iconTable.get("setpriorty_event");
	       SetPriortyEventAction action=new SetPriortyEventAction(null,setPriortyIcon);
	       actions.add(action);
	    }
	    { 	ImageIcon closeIcon=(ImageIcon)_iconTable.get("close_event");
		    CloseEventAction action=new CloseEventAction(null,closeIcon);
		    actions.add(action);
	    }
	    { 	ImageIcon drillIcon=(ImageIcon)_iconTable.get("drill_down");
	 	    DrillDownAction action=new DrillDownAction(null,drillIcon);
		    actions.add(action) ;
	    }
	    {	ImageIcon detailIcon=(ImageIcon)_iconTable.get("event_details");
		    EventDetailsAction action=new EventDetailsAction(null,detailIcon);
		    actions.add(action);
	    }					                
	    { ImageIcon relationsIcon=(ImageIcon)_iconTable.get("all_related_events");
	       RelatedEventsAction action=new RelatedEventsAction("all_related_events", relationsIcon);
	       actions.add(action);
	       
	       // This menu action is linked to the RelatedEventsAction copy just created, not to the
	       // one from initActions.
	       RelatedEventsMenuAction eventMenuAction=new RelatedEventsMenuAction();
	  	   eventMenuAction.setShowAllAction(action);
		   actions.add(eventMenuAction);
		   
	   }
	   { ImageIcon actionIcon=(ImageIcon)_iconTable.get("launch_action");
	       LaunchActions action=new LaunchActions(null, actionIcon);
	       actions.add(action);
   	    }
	    { ImageIcon printIcon=(ImageIcon)_iconTable.get("print_event");
	       PrintEventAction action=new PrintEventAction(null, printIcon);
	       actions.add(action);
	   }
	    { ImageIcon resultIcon=(ImageIcon)_iconTable.get("launch_action_result");
	       LaunchCellActionResult action=new LaunchCellActionResult(null, resultIcon);
	       actions.add(action);
	    }
		{ ImageIcon copyIcon=(ImageIcon)_iconTable.get("copy_event");
	       CopyEventsAction action=new CopyEventsAction(null, copyIcon);
		  actions.add(action);
	    }
	    { ImageIcon helpIcon=(ImageIcon)_iconTable.get("event_help");
           HelpEventAction action=new HelpEventAction(null,helpIcon);
	       actions.add(action);
	    }
		{ ImageIcon openImpactIcon=(ImageIcon)_iconTable.get("open_impact_service_view");
		   OpenImpactServiceViewEventAction action=new OpenImpactServiceViewEventAction(null, openImpactIcon);
		   actions.add(action);
	    }
	    {    ImageIcon openIcon=(ImageIcon)_iconTable.get("open_event");
		    OpenEventAction action=new OpenEventAction (null,openIcon);
		    actions.add(action);  
		}
		{ ImageIcon exportIcon = (ImageIcon)_iconTable.get("export_event") ;
		   ExportEventAction action = new ExportEventAction(null, exportIcon);
	       actions.add(action);
		}
		
		return actions;
	      
    }
    
    /**
     * This method returns a list of LocalAction objects
     * and wraps each localaction in the list in a HotLocalEconsoleAction
     * object which can be used to create a toolbar
     * 
     * @return Vector of LocalEconsoleActions
     */
    public Vector getToolBarLocalActions(){
	    
			Vector vec = new Vector();
		    // Iterates over a copy of the hot button list.
		    LinkedList hotActions =
		       new LinkedList(HotButtonMgr.getInstance().getHotButtons());
		    
		    Iterator hotIt = hotActions.iterator();
		    
		    while(hotIt.hasNext())
		    {
				HotLocalAction hot = (HotLocalAction)hotIt.next();
				HotLocalEconsoleAction hotEconAction = new HotLocalEconsoleAction(hot.getName(),
				    						HotButtonMgr.getInstance().loadActionIcon(hot),hot);
				vec.add(hotEconAction);
			}
		    return vec;

    } // getToolBarLocalActions()
    
    
    /**
     * Sets the Hot Local Action arguments
     * @param args - LinkedList of arguments
     */
    public synchronized void setHotLocalActionArgument(LinkedList args)
    {
	   HotButtonMgr.getInstance().setHotLocalActionArgument(args);
	}
	
	/**
	 * Copy the BAROC representation of a given List of CellEvent
	 * objects to the clipboard, one event per line
	 * 
	 * @param cellEvents - list of CellEvent objects
	 */
	public void copyEvents(final LinkedList cellEvents)
    {
        
		ICBDataConsumer _evtDetailsConsumer = new ICBDataConsumer() {
		    ResourceBundle bundle = SingletonFactory.getI18NInstance().
											    getResource("actions");
	    	private StringBuffer buf = new StringBuffer();
	    	private int evtCount = 0;
	    	
	    	public void dataAvailable(IComponentBusEvent cbe) {
			// Detail responses for events outside this list are ignored. Membership is tested with
			// equals against the bus event source.
			if (cellEvents.contains(cbe.getSource())) {
			    CellEvent ce = (CellEvent)cbe.getData();

				// check execute permissions
				boolean isExecutable = ce.hasExecutePermission(getUserName(), getUserRoles());
				// An event without execute permission adds no line but is still counted. The status
				// message names that event.
				if (!isExecutable) {
				    _statusBar.showStatus(bundle.getString("no.execute.permission") + ":" +  
				        ce.toString());
					
				} else {
				
				buf.append(ce.toBarocString());
		
				buf.append('\n');
				}
				evtCount++;
				
				// The clipboard is set once per call, when every event in the list has answered.
				// Lines follow the order the responses arrive in, not the list order.
				if (evtCount == cellEvents.size()) {
				    _busCoord.removeConsumer(this);
				    StringSelection sel = new StringSelection(buf.toString());
					final java.awt.datatransfer.Clipboard clipboard = 
						Toolkit.getDefaultToolkit().getSystemClipboard();

				    clipboard.setContents(sel,sel);
				}
			}
		    }
		};
	
	    	// Request detailed data
	    	_busCoord.addConsumer(_evtDetailsConsumer, "retrieve_event_detail");
	    	
	    	// The consumer is registered before these requests fire, so details answered straight
	    	// from the cache are not missed.
	    	for (Iterator i = cellEvents.iterator(); i.hasNext();)  {
		    CellEvent ce = (CellEvent)i.next();
		    _busCoord.fireDataRequest(_evtDetailsConsumer, "retrieve_event_detail",
			    ce);
	    	}
	}
    
    private int getProtocolVersion(CellEvent cellEvent) {
        // Any lookup failure gives -1, which is below every minimum version, so notes and
        // operations are skipped.
        int version = -1;
        CellIdentifier cellId = cellEvent.getCell();
        try {
            version = McKbCache.getInstance().getProtocolVersion(cellId);
        } catch (Exception e) {}
        return version;
    }
	
	public int getCellVersion(LinkedList cellEvents) {
	    int version = -1;
	    // The list must not be empty, because getFirst throws on an empty list. Only the first
	    // event's cell is consulted.
	    CellIdentifier cell = ((CellEvent)cellEvents.getFirst()).getCell();
	    try {
		version = McKbCache.getInstance().getProtocolVersion(cell);
	    } catch (Exception e) {}
	    return version;
	}

	public void refreshCell(CellIdentifier cell) {
		Vector v = new Vector();
		// refreshCell fires Polling first, with data [true], which also clears this cell's detail
		// cache. It then fires RefreshPolling with no data.
		v.add(new Boolean(true));
		
		
		_busCoord.fireDataAvailable(new CBDataAvailableEvent(cell,
									 "Polling",
									 v),
					    "Polling");
					   
		_busCoord.fireDataAvailable(new CBDataAvailableEvent(cell,
									 "RefreshPolling",
									 null),
					    "RefreshPolling");

		 	
	}
	
 /**
  * Opens an Impact Service View for the event. 
  * 
  * @param e - the event to use to the Service View Id
  */
  public void openImpactServiceView(CellEvent e)
  {
	  Vector v = new Vector();
	  // Positional arguments: the event's mc_smc_id slot, then the cell identifier. Afterwards the
	  // Services component is brought to the top.
	  v.add(e.getSlotValue("mc_smc_id"));
	  v.add(e.getCell().getIdentifier());
	  this._busCoord.fireDataRequest(null,"serviceViews_open_impact_view",v);
	  this._busCoord.fireDataAvailable(new CBDataAvailableEvent(this,
											"set_top_component",
											"Services"),
								"set_top_component");
  }

	/**
	 * Triggers the cell actions when a cell ation button is pressed
	 * 
	 * @param cellEvents - list of CellEvent objects
	 */
	public void launchAction(LinkedList cellEvents)
    {
	    _actionMgr.launchAction(cellEvents);
	} // launchAction
	
	/**
	 * Triggers the cell actions when a cell ation is selected
	 * 
	 * @param cellEvents - list of CellEvent objects
	 * @param cellAction - action/class name
	 */
	public void launchAction(LinkedList cellEvents, CellAction cellAction) {
	    _actionMgr.launchAction(cellEvents, cellAction);
	}

	/**
	 * Tests if a given cell action is supported by the service ACLs
	 * @param cellId  - CellIdentifier
	 * @param actionName - String action/class name
	 * @return true if role is authorized
	 */
	public boolean isRoleSupported(CellIdentifier cellId, String actionName) {
		return _actionMgr.isRoleSupported(cellId,actionName);		
	}

	public void executeCellAction(LinkedList cellEvents, String actionName) {
	    executeCellAction(cellEvents, actionName, new LinkedList());
	}
	
	/**
	 * Triggers a custom cell actions when a cell ation button is pressed
	 * 
	 * @param cellEvents - list of CellEvent objects
	 * @param actionName - action/class name
	 * @param args - extra arguments
	 */	
	public void executeCellAction(LinkedList cellEvents, String actionName, LinkedList args)
	{
			_actionMgr.executeCellAction(cellEvents, actionName, args);
	}

	/**
	 * Triggers any cell ation and the arguemnts
	 * 
	 * @param cellEvents - list of CellEvent objects
	 * @param cellAction - CellAction object
	 * @param args - arguments for the CellAction
	 */
	public void launchAction(LinkedList cellEvents, CellAction cellAction, 
			LinkedList args)
	{
			_actionMgr.executeCellAction(cellEvents, cellAction, args);
	}


	public void launchCellAction(LinkedList cellEvents) {
		_actionMgr.launchAction(cellEvents);
	}

	/**
	 * This method launches any action fed to the managaer
	 * 
	 * @param cellEvents
	 */
	public void launchLocalAction(LinkedList cellEvents){
		_actionMgr.launchAction(cellEvents);
	}
	
	/**
	 * This method launches a popup panel which asks
	 * for correct information depending on what data
	 * is requried by the local action dialog
	 * 
	 * @param cellEvents
	 */
	public void launchLocalAction(LinkedList cellEvents,LocalAction locAction)
	{
		LocalActionArgsDialog locDialog =
		    new LocalActionArgsDialog(cellEvents,locAction);
		    
		locDialog.setVisible(true);
	}
	
	/**
	 * Execute actions with no creation of a dailog panel
	 * 
	 * @param cellEvents
	 * @param exe
	 */
	public void launchLocalAction(LinkedList cellEvents,ExecutableLocalAction exe)
	{
	   _actionMgr.executeLocalAction(cellEvents,exe);
	}
	
	/**
	 * Populates the details panel for a given CellEvent (s)
	 * 
	 * @param list - list of CellEvent objects
	 */
	public void eventDetails(LinkedList list)
	{
	    // Must forcibly retrieve the event detail, since the user may
	    // have already queried the event and then later made a change
	    // to the event on the cell.  In this case the detail event
	    // cache will contain the outdated version.
	    Iterator evtIt = list.iterator();
	    // refresh=true skips the cache lookup, so a detail changed on the cell is fetched again.
	    // Closed events (status 4) are still not queried.
	    while (evtIt.hasNext()) {
		CellEvent cellEvent = (CellEvent) evtIt.next();
		_detailProducer.getDetailEvent(cellEvent, true);
	    }
	    
	}

	/**
	 * Launch cell actions and get the resulting string
	 * 
	 * @param cellEvent - CellEvent to query
	 */
	public void launchCellActionResult(CellEvent cellEvent)
    {
	    _actionMgr.executeActionResult(cellEvent);
	}

    /**
     * Show related events for the given event.
     * 
     * @param cellEvent
     */
    public void showRelatedEvents(CellEvent cellEvent, String relationType) {
        EvrTypeMgr.showRelatedEvents(cellEvent, relationType);
    }
    
    
    public void exploreRelationship(CellEvent cellEvent) {
		
		RelationshipView.getInstance().showViewFrame(cellEvent);
    }

    public void eventDetails(CellEvent cellEvent) {
	  
	    // If the frame has not been created yet, create it.
	    if (_detailsFrame == null) {
			// The frame and its details panel are created once and reused for every later event.
			_detailsFrame = new EventDetailsJFrame();

			ExtendedDetails details = com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getExtendedDetails(true);
			_detailsFrame.setDetailsPanel(details);
	    }
	    
	    // force the details to load
	    _detailProducer.getDetailEvent(cellEvent, true);
	    // Retrieval is asynchronous, so the frame may show the event before its details arrive.
	    _detailsFrame.setCellEvent(cellEvent); 

		// show the frame in the Swing event thread
	    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    _detailsFrame.setVisible(true);  
			}
	    });
	} 

    /**
     * Show Event Help for the given event.  This call uses the user 
     * registry settings to determing whether to use dynamic or static
     * help.
     * 
     * @param cellEvent
     */
    public void eventHelp(final CellEvent cellEvent) {
	
	final EconsoleHelp econsoleHelp = 
	    EconsoleHelp.getInstance();
	  // If dynamic help is not specified, do static lookup.
	if (econsoleHelp.getDynamicLookupState()){
		ICBDataConsumer event_detail_consumer = new ICBDataConsumer(){
			
			public void dataAvailable(IComponentBusEvent cbe) {
				if(cbe.getSource().equals(cellEvent)){
					CellEvent event = (CellEvent)cbe.getData();
					Iterator iter = null;
					List defaultSlot = econsoleHelp.getSlotsForDynamicHelp();
					
					// The help settings' slot list, if it is non-empty, replaces the full list of
					// event slots.
					if(defaultSlot!=null && defaultSlot.size()>0)
					{	iter = defaultSlot.iterator();
					}
					else{ 
						iter = event.getSlots();
					}
					
					String cgi_arg = new String("?");
					while(iter.hasNext())
					{
						String slot = (String)iter.next();
						try
						{
							// Builds a query such as "?severity=MAJOR&msg=disk%20full". A slot
							// with a null value is still sent, as "slot=".
							cgi_arg = cgi_arg + URLEncoder.encode(slot,"UTF-8") + "=";
							if (event.getSlotValue(slot) != null)
								cgi_arg = cgi_arg + URLEncoder.encode(event.getSlotValue(slot),"UTF-8");
						}
						catch(UnsupportedEncodingException uee){
							System.out.println("Unsupported URL character encoding in EventOperationDelegate");
						}
							
						if(iter.hasNext())
						{ cgi_arg = cgi_arg + "&";
						}
					}
					
					// Removed after the first matching detail, so help opens only once for this
					// request.
					_busCoord.removeConsumer(this);
					econsoleHelp.launchDynamicHelp(cgi_arg);
				}
			}
		};
		
		_busCoord.addConsumer(event_detail_consumer, "retrieve_event_detail");
		_busCoord.fireDataRequest(event_detail_consumer, "retrieve_event_detail",cellEvent);
	}
	else{
		econsoleHelp.launchStaticHelp(cellEvent.getEventClass());
	}
	
    }

    /**
     * Print event details
     * 
     * @param list of CellEvent objects to print
     */
    public void printEvent(List cellEvents) {
        DetailsPrintJob printJob = new DetailsPrintJob(_printJobname, null );
	printJob.print(cellEvents);  //print all the events together
    }

    /**
     * Removes the cached event details of the given cell.
     */
    public void clearEventDetailCache(CellIdentifier cell) {
        synchronized (_eventDetailCache) {
            _eventDetailCache.remove(cell.getIdentifier());
        }
    }

    /**
     * Returns the cached detail CellEvent object, or null if none is cached.
     */
    private CellEvent getCachedDetailEvent(CellEvent cellEvent) {
        synchronized (_eventDetailCache) {
            CellEvent cachedE = null;
            if (_eventDetailCache.containsKey(cellEvent.getCell().getIdentifier())) {
                HashMap map = (HashMap)
                    _eventDetailCache.get(cellEvent.getCell().getIdentifier());
                if (map.containsKey(cellEvent.getHandle()))
                    cachedE = (CellEvent) map.get(cellEvent.getHandle());
            }            
            return cachedE;
        }
    }

    /**
     * Add detail CellEvent object to the cache.
     */
    private void putDetailEventInCache(CellEvent cellEvent) {
        synchronized (_eventDetailCache) {
            HashMap map = null;
            if (_eventDetailCache.containsKey(cellEvent.getCell().getIdentifier()))
                map = (HashMap)
                    _eventDetailCache.get(cellEvent.getCell().getIdentifier());
            else {
                map = new java.util.HashMap();
                _eventDetailCache.put(cellEvent.getCell().getIdentifier(), map);
            }
            // Add the detail to the proper cell map
            map.put(cellEvent.getHandle(), cellEvent);
            // Wakes any NotesConsumer or OperationsConsumer waiting for a detail to appear.
            // Removing this call would leave them waiting on _eventDetailCache.
            _eventDetailCache.notifyAll();
        }
    }

    /**
     * Returns <code>true</code> if there is a detail available for the
     * CellEvent, otherwise <code>false</code>.
     */
    private boolean isDetailCached(CellEvent cellEvent) {
        synchronized (_eventDetailCache) {
            boolean cached = false;
            if (_eventDetailCache.containsKey(cellEvent.getCell().getIdentifier())) {
                HashMap map = (HashMap) 
                    _eventDetailCache.get(cellEvent.getCell().getIdentifier());
                cached = map.containsKey(cellEvent.getHandle());
            }
            return cached;
        }
    }
    

    /**
     * Answers retrieve_event_detail requests from the cache or from the cell. It first connects to
     * a cell that is not yet registered, and it keeps track of retrievals in progress so that
     * requests are not duplicated.
     */
    private class EventDetailProducer implements ICBDataProducer
    {
	    private List _retrievingLst = Collections.synchronizedList(new LinkedList());

	    /**
	     * This method is used for retrieving of detail event.  The event will be
	     * retrieved only one time.  If the event is retrieving but don't have result
	     * back, new retrieving request will be ignored.    
	     *
	     * @param IComponentBusEvent The component bus data 
	     * */
	    public void dataRequest(final IComponentBusEvent cbe)
	    {
		// Requests whose data is not a CellEvent get no answer.
		if (cbe.getDataType().equals("retrieve_event_detail") &&
		    cbe.getData() instanceof CellEvent) {
		    CellEvent cellEvent = (CellEvent)cbe.getData();

		    CellIdentifier cell = cellEvent.getCell();

		    // An unregistered cell is first checked for availability and connected. The detail
		    // request is then repeated from ConnectListener.
		    if(! McKbCache.getInstance().isCellRegistered(cell)) {
				CellAvailableListener cellAvaiListener = new CellAvailableListener(cell, cellEvent);
				_busCoord.addConsumer(cellAvaiListener, "IsCellAvailable");
				_busCoord.fireDataRequest(cellAvaiListener, "IsCellAvailable", cell); 
		    }
		    else {
				getDetailEvent(cellEvent);
		    }
		}
	    } 

		public void addRetrieving(String handle) {
			_retrievingLst.add(handle);
		}
    	
		public void removeRetrieving(String handle) {
			_retrievingLst.remove(handle);
			synchronized (_eventDetailCache) {
				_eventDetailCache.notifyAll();
			}
		}

	    /**
	     * Getting detail event. Will not retrieve detail event if event status is CLOSED.
	     *
	     * @param CellEvent event
	     * */
	    public void getDetailEvent(CellEvent cellEvent) {
		getDetailEvent(cellEvent, false);
	    }
	    

	    /**
	     * Getting detail event. Will not retrieve detail event if event status is CLOSED.
	     *
	     * @param CellEvent event
	     * @param boolean refresh value; if true, forces re-query of event details
	     * */
	    public void getDetailEvent(CellEvent cellEvent, boolean refresh) {

			// Do not requery closed events
		    if (cellEvent.getStatus() == CellEvent.STATUS_DELETED) 
		    	return;
					    
			// Check whether the detail is cached
			if (!refresh) {
			    // Events with status 4 (closed) never get here, even with refresh set. Without
			    // refresh, a cached detail is answered at once and no cell request is made.
			    CellEvent cachedE = getCachedDetailEvent(cellEvent);
			    if (cachedE != null) {
				CBDataAvailableEvent dataAvaiEvent = 
				    new CBDataAvailableEvent(cellEvent,
							     "retrieve_event_detail",
							     cachedE);
				_busCoord.fireDataAvailable(dataAvaiEvent, "retrieve_event_detail");
					
				return;
			    }
			}
		    
			// Check whether the evnet detail is being retrieved.
		    // If yes, just ignore this request.
			synchronized (_retrievingLst) {
				// The check and the add sit in one block on _retrievingLst. Two threads asking for
				// the same cell and handle therefore cannot both fire GetSlots. The key has the
				// form "<cellId>.<handle>".
				if (_retrievingLst.contains(cellEvent.getCellId() + "." + cellEvent.getHandle()))
					return;
				addRetrieving(cellEvent.getCellId() + "." + cellEvent.getHandle());
			}
					    
			CellIdentifier cellId = cellEvent.getCellId();
					    
			GetSlotsConsumer getSlotsConsumer = new GetSlotsConsumer(cellEvent);
			_busCoord.addConsumer(getSlotsConsumer, "GetSlots");
					    
			Vector slot_keys = null;

			try {
			    IMcModel mcEventModel = McKbCache.getInstance().getEventModel(cellId);
			    IMcClass mcClass = mcEventModel.getClassByName(cellEvent.getEventClass());
						    
			    slot_keys = new Vector(mcClass.getSlotNames());
			} catch (Exception e) {
			    _debug.debugIt("Error when retrieving slots for cell " + 
				    cellId.toString() + ": " + e.toString(), "EventOperationDelegate", 3);
			    slot_keys = new Vector();
			}//end try

			// Notes and operations are handled differently.  See
			// their respective consumer classes
			slot_keys.remove(MC_NOTES);
			slot_keys.remove(MC_OPERATIONS);

			// GetSlots arguments are positional: cell, event handle, slot names, then the option
			// string. The capacity of 3 is only an initial size; the fourth add grows the vector.
			Vector getSlotsArgs = new Vector(3);
			getSlotsArgs.add(cellId);
			getSlotsArgs.add(new Integer(cellEvent.getEventHandle()));
			getSlotsArgs.add(slot_keys);
			getSlotsArgs.add("{lnsz = 0, format = quoted}");

			_busCoord.fireDataRequest(getSlotsConsumer, "GetSlots", getSlotsArgs);

			// Retrieve annotation data, if the cell version supports it
			if (getProtocolVersion(cellEvent) >= MIN_CELL_VERSION_FOR_ANNOTATION)
			{
			    NotesConsumer notesConsumer = new NotesConsumer(cellEvent);
			    _busCoord.addConsumer(notesConsumer, "GetNotes");

			    Vector getNotesArgs = new Vector(2);
			    getNotesArgs.add(cellId); 
			    getNotesArgs.add(cellEvent.getEventHandle());
			    _busCoord.fireDataRequest(notesConsumer, "GetNotes", getNotesArgs);
			}

			// Retrieve operations data, if the cell version supports it (ie -6 or higher)
			if (getProtocolVersion(cellEvent) >= MIN_CELL_VERSION_FOR_EVENTOPS)
			{
			    OperationsConsumer operationsConsumer = new OperationsConsumer(cellEvent);
			    _busCoord.addConsumer(operationsConsumer, "GetOperations");

			    Vector getOperationsArgs = new Vector(2);
			    getOperationsArgs.add(cellId); 
			    getOperationsArgs.add(cellEvent.getEventHandle());
			    _busCoord.fireDataRequest(operationsConsumer, "GetOperations", getOperationsArgs);
			}
	    }
	    

		/**
		 * Waits for the cell availability answer that decides whether to connect before fetching
		 * details.
		 */
		private class CellAvailableListener implements ICBDataConsumer {
			CellIdentifier _iden = null;
			CellEvent _event = null;
			
			public CellAvailableListener(CellIdentifier iden, CellEvent event) {
				_iden = iden;
				_event = event;
			}

			public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getDataType().equals("IsCellAvailable")) {
				CellResponseData data = (CellResponseData) cbe.getData();
				// Acts only on the answer to its own request for its own cell. Any other
				// IsCellAvailable traffic on the bus is ignored.
				if (cbe.getSource() == this &&
					_iden.equals(data.getIdentity())) {
					boolean status = data.getI18NResponsebool();
					// If the cell is available, it is connected and ConnectListener continues the
					// retrieval. Otherwise requesters receive the string "not_available" in place
					// of a CellEvent.
					if (status) {
					ConnectListener connectListener = 
						new ConnectListener(_iden, _event);
					_busCoord.addConsumer(connectListener, "ChangedCellStatus");
					_busCoord.fireDataRequest(connectListener, "Connect", _iden);
					}
					else {
					CBDataAvailableEvent dataAvaiEvent = 
						new CBDataAvailableEvent(_event, "retrieve_event_detail",
										"not_available");
					_busCoord.fireDataAvailable(dataAvaiEvent, "retrieve_event_detail");
					}
					_busCoord.removeConsumer(this, "IsCellAvailable");
				}
			}
			}//end dataAvailable
		} // end class CellAvailableListner		
		    

		/**
		 * Follows this cell's status changes during a connect started by CellAvailableListener.
		 */
		private class ConnectListener implements ICBDataConsumer {
			CellIdentifier _iden = null;
			CellEvent _event = null;
			boolean _isConnecting = false;

			public ConnectListener(CellIdentifier iden, CellEvent event) {
				_iden = iden;
				_event = event;
			}

			public void dataAvailable(IComponentBusEvent cbe) {
				if (cbe.getDataType().equals("ChangedCellStatus") &&
				cbe.getSource().equals(_iden)) 
				{
					String status = (String)cbe.getData();
					if (status.equalsIgnoreCase("connecting")) 
					{
						this._isConnecting = true;
					}
					else if (status.equalsIgnoreCase("connected")) {
				    	// "connected" or "disconnected" counts only after a "connecting" status
				    	// has been seen for this cell. Status changes that arrive before this
				    	// connect attempt starts are ignored.
				    	if (_isConnecting) {
							_busCoord.removeConsumer(this, "ChangedCellStatus");
							// This retries the retrieval without refresh, so a detail cached in
							// the meantime is reused.
							getDetailEvent(_event);
				    	}
					}
					else if (status.equalsIgnoreCase("disconnected")){
				    	if (_isConnecting) {
							// A failed connect empties this cell's cache. Requesters receive the
							// string "not_connected".
							clearEventDetailCache(_iden);
							_busCoord.removeConsumer(this, "ChangedCellStatus");
							CBDataAvailableEvent dataAvaiEvent = 
				    		new CBDataAvailableEvent(_event, "retrieve_event_detail",
				    								 "not_connected");
							_busCoord.fireDataAvailable(dataAvaiEvent, "retrieve_event_detail");
						}
				    }
				}
			} //end dataAvailable

		} //end class ConnectListener	    
	    
		} // end EventDetailProducer class



    // Setup all of the actions for this frame
    private void initActions()
    {
	// Every action is created disabled and added to _actions, the toolbar and the menu. The
	// related-events actions go to the menu only.
	_iconTable = new Hashtable();
	_actions = new Vector();

	MenuCoordinator menuCoord = SingletonFactory.getMenuInstance();
	ToolbarCoordinator toolbarCoord = SingletonFactory.getToolbarInstance();
	
	// always add this event operations menu action to the menu
	EventOperationsMenuAction eventOperationsMenu = 
	    new EventOperationsMenuAction();
	// The event operations menu element is added before any action, so it comes first in the menu.
	menuCoord.addMenuElement(eventOperationsMenu);
	
	// takeownership_event action
	ImageIcon takeIcon = _resource.getImageResource("take-16.gif");
	_iconTable.put("takeownership_event", takeIcon);
	AssignEventAction assignAction = 
	    new AssignEventAction(null, takeIcon);
	assignAction.setEnabled(false);
	_actions.add( assignAction );
	toolbarCoord.addButton( assignAction );
	menuCoord.addMenuElement( assignAction );

	// assignto_ownership_event action
	 ImageIcon assignToIcon = _resource.getImageResource("assign-to-16.gif");
	 _iconTable.put("assignto_event", assignToIcon);
	 AssignToEventAction assignToAction = 
	 	new AssignToEventAction(null, assignToIcon);
	 assignToAction.setEnabled(false);
	 _actions.add( assignToAction );
	 toolbarCoord.addButton( assignToAction );
	 menuCoord.addMenuElement( assignToAction );

	// decline_event action
	ImageIcon declineIcon = _resource.getImageResource("decline-16.gif");
	_iconTable.put("decline_event", declineIcon);
	DeassignEventAction deassignAction = 
	    new DeassignEventAction(null,declineIcon);
	deassignAction.setEnabled(false);
	_actions.add( deassignAction );
	toolbarCoord.addButton( deassignAction );
	menuCoord.addMenuElement( deassignAction );
	
	// setpriorty_event action
	ImageIcon setPriortyIcon = _resource.getImageResource("set-priority-16.gif");
	_iconTable.put("setpriorty_event", setPriortyIcon);
	SetPriortyEventAction setPriortyAction = 
	    new SetPriortyEventAction(null,setPriortyIcon);
	setPriortyAction.setEnabled(false);
	_actions.add( setPriortyAction );
	toolbarCoord.addButton( setPriortyAction );
	menuCoord.addMenuElement( setPriortyAction );
	
	// ack_event action
	ImageIcon ackIcon = _resource.getImageResource("ack.gif");
	_iconTable.put("acknowledge_event", ackIcon);
	AcknowledgeEventAction ackAction = 
	    new AcknowledgeEventAction(null, ackIcon);
	ackAction.setEnabled(false);
	_actions.add( ackAction );
	toolbarCoord.addButton( ackAction );
	menuCoord.addMenuElement( ackAction );

	// close_event action
	ImageIcon closeIcon = _resource.getImageResource("close.gif");
	_iconTable.put("close_event", closeIcon);
	CloseEventAction closeAction = 
	    new CloseEventAction(null,closeIcon);
	closeAction.setEnabled(false);
	_actions.add( closeAction );
	toolbarCoord.addButton( closeAction );
	menuCoord.addMenuElement( closeAction );

	//reopen_event action
	ImageIcon openIcon = _resource.getImageResource("reopen-16.gif");
	_iconTable.put("open_event", openIcon);
	OpenEventAction openAction = 
	new OpenEventAction (null,openIcon);
	openAction.setEnabled(false);
	_actions.add(openAction);
	toolbarCoord.addButton(openAction);
	menuCoord.addMenuElement(openAction);

	//launch_action action
	ImageIcon actionIcon = _resource.getImageResource("action.gif");
	_iconTable.put("launch_action", actionIcon);
	LaunchActions launchAction = 
	new LaunchActions(null,actionIcon);
	launchAction.setEnabled(false);
	_actions.add(launchAction);
	toolbarCoord.addButton(launchAction);
	menuCoord.addMenuElement(launchAction);
	
	// drill_down action
	ImageIcon drillIcon = _resource.getImageResource("drill_down.gif");
	_iconTable.put("drill_down", drillIcon);
	DrillDownAction drillAction = 
	    new DrillDownAction(null,drillIcon);
	drillAction.setEnabled(false);
	_actions.add(drillAction);
	toolbarCoord.addButton(drillAction);
	menuCoord.addMenuElement(drillAction);

	// event_details action
	ImageIcon detailIcon = _resource.getImageResource("details.gif");
	_iconTable.put("event_details", detailIcon);
	EventDetailsAction detailAction = 
	    new EventDetailsAction(null,detailIcon);
	detailAction.setEnabled(false);
	_actions.add(detailAction);
	toolbarCoord.addButton(detailAction);
	menuCoord.addMenuElement(detailAction);


	// all_related_events action
	ImageIcon evrIcon = EvrTypeMgr.getGenericIcon();
	_iconTable.put("all_related_events",evrIcon);
	RelatedEventsAction evrAction = 
		new RelatedEventsAction(null,evrIcon);
	evrAction.setEnabled(false);
	_actions.add(evrAction);
	// Related events have no toolbar button here. The menu action below opens the "show all"
	// action.
	menuCoord.addMenuElement(evrAction);
	
	RelatedEventsMenuAction evrMenu = new RelatedEventsMenuAction();
	evrMenu.setShowAllAction(evrAction);
	_actions.add(evrMenu);
	menuCoord.addMenuElement(evrMenu);
	
	// print event action
	ImageIcon printIcon = _resource.getImageResource("print.gif");
	_iconTable.put("print_event", printIcon);
	PrintEventAction printAction = 
	    new PrintEventAction(null,printIcon);
	printAction.setEnabled(false);
	_actions.add(printAction);
	toolbarCoord.addButton(printAction);
	menuCoord.addMenuElement(printAction);


	// launch_result action
	ImageIcon resultIcon = _resource.getImageResource("cell_feedback.gif");
	_iconTable.put("launch_action_result", resultIcon);
	LaunchCellActionResult resultAction = 
	    new LaunchCellActionResult(null, resultIcon);
	resultAction.setEnabled(false);
	_actions.add( resultAction );
	toolbarCoord.addButton( resultAction );
	menuCoord.addMenuElement( resultAction );


		
	//event_help action
	ImageIcon helpIcon = _resource.getImageResource("help.gif");
	_iconTable.put("event_help", helpIcon);
	HelpEventAction helpAction = 
	    new HelpEventAction(null,helpIcon);
	helpAction.setEnabled(false);
	_actions.add(helpAction);
	toolbarCoord.addButton(helpAction);
	menuCoord.addMenuElement(helpAction);
	    

	// copy event action
	ImageIcon copyIcon = _resource.getImageResource("copy.gif");
	_iconTable.put("copy_event", copyIcon);
	CopyEventsAction copyAction = 
	    new CopyEventsAction(null,copyIcon);
	copyAction.setEnabled(false);
	_actions.add(copyAction);
	toolbarCoord.addButton(copyAction);
	menuCoord.addMenuElement(copyAction);

	// open impact view action
	ImageIcon impactIcon = _resource.getImageResource("impacts.gif");
	_iconTable.put("open_impact_service_view", impactIcon);
    OpenImpactServiceViewEventAction openImpactAction = 
    	new OpenImpactServiceViewEventAction(null, impactIcon);
	openImpactAction.setEnabled(false);
	_actions.add( openImpactAction );
	toolbarCoord.addButton( openImpactAction );
	menuCoord.addMenuElement( openImpactAction );

	// Export Events action
	ImageIcon exportIcon = _resource.getImageResource("export.gif");
	_iconTable.put("export_event", exportIcon);
	ExportEventAction exportAction = 
	    new ExportEventAction(null, exportIcon);
	exportAction.setEnabled(false);
	_actions.add(exportAction);
	toolbarCoord.addButton(exportAction);
	menuCoord.addMenuElement(exportAction);

	// send event action
	ImageIcon sendIcon = _resource.getImageResource("sendEvent.gif");
	_iconTable.put("send_events", sendIcon);
	OpenMsendAction msendAction = new OpenMsendAction(null,sendIcon);
	msendAction.setEnabled(false);
	_actions.add(msendAction);
	toolbarCoord.addButton(msendAction);
	menuCoord.addMenuElement(msendAction);

	// delete event action
	ImageIcon deleteEventsIcon = _resource.getImageResource("deleteEvent.gif");
	_iconTable.put("delete_events", deleteEventsIcon);
	OpenDeleteEventsAction deleteEventsAction = new OpenDeleteEventsAction(null,deleteEventsIcon);
	deleteEventsAction.setEnabled(false);
	_actions.add(deleteEventsAction);
	toolbarCoord.addButton(deleteEventsAction);
	menuCoord.addMenuElement(deleteEventsAction);

    }//initActions
    



    /**
     * Sets one slot on every event the user may write to, sending one ModifyEvent per event.
     * Listeners are told a modification has started before any check runs. Events without write
     * permission are reported on the status bar and skipped.
     */
    private void modifySlot(LinkedList evts, String slot, String value) {
	Iterator it = _modificationListener.iterator();
	while (it.hasNext()) {
	    EventModificationListener l = (EventModificationListener)it.next();
	    l.eventModificationStarted();
	} //end while it.hasNext()
	
	it = null;
	CellIdentifier cell = null;
	LinkedList ll = new LinkedList();
	CellEvent ce = null;
	
	it = evts.iterator();
	while(it.hasNext()) {
	    ce = (CellEvent)it.next();
	    if (ce.hasWritePermission(getUserName(), getUserRoles())) {
	    	ll.add(ce);
		cell = ce.getCell();
	    }
	    else {
			_statusBar.showStatus(_statusmsg_bundle.getString(
			    NO_EVENT_WRITE_PERMISSION)+ " " + ce.getUEID());
		}
	}

	it = null;
	
	int evtNum = ll.size();
	// With no writable events, no response will ever arrive. The listeners are therefore ended
	// here, balancing the eventModificationStarted calls above.
	if (evtNum == 0) {
	    it = _modificationListener.iterator();
	    while (it.hasNext()) {
			EventModificationListener l = (EventModificationListener)it.next();	
			l.eventModificationEnded();
	    } //end while it.hasNext()
	    return;
	} //end if evtNum == 0

    	// All responses are counted by one consumer. The cell it remembers is the cell of the last
    	// writable event, and that cell is later refreshed and used to look up the protocol
    	// version.
    	ModifyRespConsumer modifyConsumer =  new ModifyRespConsumer(cell, evtNum);
	    _busCoord.addConsumer(modifyConsumer, "ModifyEvent");
    	modifyConsumer.setEventMap(new HashMap());

    	it = ll.iterator();
	while (it.hasNext()) {
	    ce = (CellEvent)it.next();
	    HashMap eventMap = modifyConsumer.getEventMap();
	    String currentStatus = ce.getSlotValue("status");
						
	    // Records the status transition for the note that is added afterwards. The codes 0 to 4
	    // match OPEN_TO_ACK_TYPE through CLOSE_TO_OPEN_TYPE. Other combinations, such as OPEN to
	    // OPEN, add no entry and so get no note.
	    if (currentStatus.equals("OPEN"))  {
			if (value.equals("ACK"))
			    eventMap.put(ce, new Integer(OPEN_TO_ACK_TYPE));
			else if (value.equals("CLOSED"))
			    eventMap.put(ce, new Integer(OPEN_TO_CLOSE_TYPE));
	    }

	    else if (currentStatus.equals("ACK")) {
		if (value.equals("CLOSED"))
		    eventMap.put(ce, new Integer(ACK_TO_CLOSE_TYPE));
		else if (value.equals("OPEN"))
		    eventMap.put(ce, new Integer(ACK_TO_OPEN_TYPE));
	    }
				
	    else if (currentStatus.equals("CLOSED")) {
		if (value.equals("OPEN"))
		    eventMap.put(ce,new Integer(CLOSE_TO_OPEN_TYPE));
	    }

	    Vector args = new Vector();
	    args.add(ce.getCell());
	    Integer handle = new Integer(ce.getEventHandle());
	    args.add(handle);
	    Hashtable slots = new Hashtable();
	    // Every modification also sends the current user name in the administrator slot.
	    slots.put("administrator", _userName);
	    slots.put(slot, value);
	    args.add(slots);
	    _busCoord.fireDataRequest(modifyConsumer, "ModifyEvent", args);
	} //end while it.hasNext()
    }


    /**
     * Single-event form of modifySlot. It uses the same transition codes and the same consumer,
     * with an expected response count of 1.
     */
    private void modifySlot(CellEvent ce, String slot, String value) {


	if (ce.hasWritePermission(getUserName(), getUserRoles())) {
	    CellIdentifier cell = ce.getCell();
	    ModifyRespConsumer modifyConsumer =  new ModifyRespConsumer(cell,1);
	    HashMap eventMap = new HashMap();
	    String currentStatus = ce.getSlotValue("status");

	    if (currentStatus.equals("OPEN")) {
			if (value.equals("ACK"))
			    eventMap.put(ce, new Integer(OPEN_TO_ACK_TYPE));
			else if (value.equals("CLOSED"))
			    eventMap.put(ce, new Integer(OPEN_TO_CLOSE_TYPE));
	    }

	    else if (currentStatus.equals("ACK")) {
        		if (value.equals("CLOSED"))
        		    eventMap.put(ce, new Integer(ACK_TO_CLOSE_TYPE));
        		else if (value.equals("OPEN"))
        		    eventMap.put(ce, new Integer(ACK_TO_OPEN_TYPE));
			}

    		else if (currentStatus.equals("CLOSED")) {
    		    // From CLOSED, code 4 (close to open) is recorded whatever the new value is.
    		    eventMap.put(ce, new Integer(CLOSE_TO_OPEN_TYPE));
		    }
    	    	modifyConsumer.setEventMap(eventMap);
	    // The consumer is registered before the request is fired, so a response produced during
	    // fireDataRequest still reaches it.
	    _busCoord.addConsumer(modifyConsumer, "ModifyEvent"); 

	    Vector args = new Vector(); 
	    args.add(ce.getCell()); 
	    Integer handle = new Integer(ce.getEventHandle()); 
	    args.add(handle); 
	    Hashtable slots = new Hashtable(); 
	    slots.put("administrator", _userName);
	    slots.put(slot, value); 
	    args.add(slots); 
	    _busCoord.fireDataRequest(modifyConsumer, "ModifyEvent", args); 
	}
	else {
	    _statusBar.showStatus(_statusmsg_bundle.getString(
			    NO_EVENT_WRITE_PERMISSION)+ " " + ce.getUEID());
	}
    }

    public synchronized void 
	addEventModificationListener(EventModificationListener l) {
	if (l == null)
	    return;
	
	_modificationListener.add(l);
    } //addEventModificationListener

    public synchronized void 
	removeEventModificationListener(EventModificationListener l) {
	if (l == null)
	    return;

	_modificationListener.remove(l);
    } //removeEventModificationListener

    public synchronized LinkedList getEventModificationListeners() {
	// Returns the live listener list, not a copy.
	return _modificationListener;
    } //getEventModificationListeners

    /**
     * Adds the note given as the last list element to the events
     * preceding it.
     */
    public void addNote(LinkedList list)
    {
    	// Safety check.  We need at least one event plus the note text
    	if (list.size() < 2) return;
    	
	// All events are sent to the cell of the first event
    	CellIdentifier cell = ((CellEvent)list.getFirst()).getCell();
    	int cellVersion = -1;
    	// An unknown version stays at -1. That is below MIN_CELL_VERSION_FOR_ANNOTATION, so
    	// nothing is sent and no listener is started.
    	try {
    	    cellVersion = McKbCache.getInstance().getProtocolVersion(cell);
    	} catch (Exception e) {}
	
    	// for cell version low than 4, give no notification
    	if (cellVersion < MIN_CELL_VERSION_FOR_ANNOTATION)
    	    return;
	
    	Iterator it = _modificationListener.iterator();
    	while (it.hasNext()) {
	    EventModificationListener l = (EventModificationListener)it.next();
	    l.eventModificationStarted();
    	}// end while it.hasNext()
    	it = null;
    		
    	// Create the notes string attached to all events (last element)
    	String msg = (String) list.getLast();
    	// The note text is quoted for BAROC inside double quotes. The same quoted string goes to
    	// every event.
    	String notes = StringUtilities.quote4Baroc(msg, true /* place within double quotes */);
    	
    	// The original list contains an additonal element on the end (Notes string)
    	int size = list.size() -1;
		
    	// Example: [e1, e2, "text"] gives size 2, so two AddNote requests are sent, and the
    	// consumer finishes after two responses.
    	AddTrackConsumer addNoteConsumer = new AddTrackConsumer("AddNote", cell, size);
    	_busCoord.addConsumer(addNoteConsumer, "AddNote");     

		// compose and fire args
    	for (int i = 0; i < size; i++) {
        	CellEvent event = (CellEvent) list.get(i);
		
        	Vector args = new Vector();
        	args.add(cell);
        	args.add(event.getEventHandle());
        	args.add(notes);
        	_busCoord.fireDataRequest(addNoteConsumer, "AddNote", args);
    	}//end for
    }//end addNote

    /**
     * Adds the operation given by the last two list elements (action name
     * and arguments) to the events preceding them.
     */
    public void addOperation(LinkedList list) {
	
	// Safety check.  We need at least one event plus the action name and arguments
	if (list.size() < 3) return;
	    
	// All events are sent to the cell of the first event
	CellIdentifier cell = ((CellEvent)list.getFirst()).getCell();
	int cellVersion = -1;
	
	try {
	    cellVersion = McKbCache.getInstance().getProtocolVersion(cell);
	} catch (Exception e) {}
	    
	// for cell version low than 6, give no notification
	if (cellVersion < MIN_CELL_VERSION_FOR_EVENTOPS) return;
	    
	Iterator it = _modificationListener.iterator();
	while (it.hasNext()) {
	    EventModificationListener l = (EventModificationListener)it.next();
	    l.eventModificationStarted();
	}// end while it.hasNext()
	it = null;
		    
	int size = list.size();
			
	String msg = (String) list.getLast();
	// The last two elements are the action name and its arguments, both quoted without surrounding
	// quotes. Example: [e1, "act", "arg"] gives size 1, so one AddOperation request is sent.
	String actionName = StringUtilities.quote4Baroc((String)list.get(size -2), false /* no quotes */);
	String actionArgs = StringUtilities.quote4Baroc((String)list.get(size -1), false /* no quotes */);
	size = size-2; // Adjust size (removed the <action> and <args> elements as well)
			
	AddTrackConsumer addOperationConsumer = new AddTrackConsumer("AddOperation", cell, size);
	_busCoord.addConsumer(addOperationConsumer, "AddOperation");     
	    
	// compose and fire args
	for (int i = 0; i < size; i++) {
	    CellEvent event= (CellEvent) list.get(i);
	            
	    Vector args = new Vector();
	    args.add(cell);
	    args.add(event.getEventHandle());
	    // The third AddOperation argument is always the literal ''.
	    args.add("''");
	    args.add(actionName);
	    args.add(actionArgs);
	    _busCoord.fireDataRequest(addOperationConsumer, "AddOperation", args);
	}//end for
    }//end addOperation
    
    /**
     * Add Notes based on the events status transition
     */
    private void addNote(HashMap map)
    {
	if (map == null || map.isEmpty())
	    return;
	//If the Operator preference is set to not create event notes, then do nothing.
	if(!_policySite.getPolicy("status_mod_event_note", "on").equals("on"))
	{
	    	// If the preference status_mod_event_note (default "on") holds any other value, no
	    	// notes are written. The cell of any one event is refreshed and the modification is
	    	// ended.
	    	Iterator ite = map.keySet().iterator();
	    	CellEvent event = (CellEvent)ite.next();
	    	CellIdentifier cell = event.getCell();
			refreshCell(cell);
			Iterator it = _modificationListener.iterator();
		    while (it.hasNext()) {
		    	EventModificationListener l = (EventModificationListener)it.next();
		    	l.eventModificationEnded();
			}// end while it.hasNext()
		return;
	}
	//At this point preference is ON, create the note
	Iterator ite = map.keySet().iterator();
	// Every note goes to the cell of the first event in the map's iteration order.
	CellEvent event = (CellEvent)ite.next();
	CellIdentifier cell = event.getCell();

	AddTrackConsumer addNoteConsumer =
	    new AddTrackConsumer("AddNote",cell, map.size());
	    _busCoord.addConsumer(addNoteConsumer, "AddNote");     

	ite = map.keySet().iterator();
	while (ite.hasNext()) {
	    event = (CellEvent)ite.next();
	    int type = ((Integer)map.get(event)).intValue();

	    // The transition code selects the localized note text loaded in the constructor. A code
	    // outside 0 to 4 leaves msg null.
	    String msg = null;
	    if (type == OPEN_TO_ACK_TYPE)
	    	msg = _openToAck;
	    else if (type == OPEN_TO_CLOSE_TYPE)
	    	msg = _openToClose;
	    else if (type == ACK_TO_CLOSE_TYPE)
	    	msg = _ackToClose;
	    else if (type == ACK_TO_OPEN_TYPE)
	    	msg = _ackToOpen;
	    else if (type == CLOSE_TO_OPEN_TYPE)
	    	msg = _closeToOpen;

	    Vector args = new Vector();
	    args.add(cell);
	    args.add(event.getEventHandle());
	    String notes = StringUtilities.quote4Baroc(msg);
	    args.add(notes);
	    _busCoord.fireDataRequest(addNoteConsumer, "AddNote", args);
	}
    } //end addNote
    

    /**
     * Counts the responses of an AddNote or AddOperation batch on the channel it was given. When
     * all have arrived it refreshes the cell and ends the modification. NAK and ERR are only
     * logged.
     */
    private class AddTrackConsumer implements ICBDataConsumer {
	private String _channel;
	private CellIdentifier _cell;
	private int _evtNum;
	private int _rspNum;
	
	public AddTrackConsumer(String channel, CellIdentifier cell, int evtNum) {
	    _channel = channel;
	    _cell = cell;
	    _evtNum = evtNum;
	    _rspNum = 0;
	}

	/**
	 * Synchronized because responses can arrive on different threads, and _rspNum has to reach
	 * _evtNum exactly once.
	 */
	synchronized public void dataAvailable(IComponentBusEvent cbe) {
	
	if (cbe.getSource() == this) {
	    CellResponseData data = (CellResponseData)cbe.getData();
	    _rspNum = _rspNum + 1;
	    
	    if (_rspNum == _evtNum) {
		_busCoord.removeConsumer(this, _channel);
		refreshCell(_cell);
		Iterator it = _modificationListener.iterator();
		while (it.hasNext()) {
		    EventModificationListener l = (EventModificationListener)it.next();
		    l.eventModificationEnded();
		}// end while it.hasNext()

	    }// end if
	    
	    if (data.isACK()) {
	    }// end if
	    else if (data.isNAK()) {
		String nakMsg = data.getI18NResponseStr();
		_debug.debugIt("Nak response for " + _channel + " to cell " + _cell + " : "
		    + nakMsg, "EventOperationDelegate", 3);
	    }// end else if
	    else if (data.isERR()) {
	    	_debug.debugIt("ERR response for " + _channel + " to cell " + _cell +
					" : " + data.getI18NResponseStr(), "EventOperationDelegate", 3);
	    }// end else
	}// end if (cbe.getSource() == this)
	
	}// end dataAvailable
    } // end AddTrackConsumer class
    

    /**
     * Counts ModifyEvent responses for one batch. ACK, NAK and ERR all count, and the batch
     * finishes when the count reaches the number of requests sent.
     */
    private class ModifyRespConsumer implements ICBDataConsumer {
	private CellIdentifier _cell;
	private int _evtNum;
	private int _rspNum;
	private HashMap _eventMap;
	
	private ModifyRespConsumer(CellIdentifier cell, int evtNum) {
	    _cell = cell;
	    _evtNum = evtNum;
	}

	public void setEventMap(HashMap map) {
	    _eventMap = map;
	}
	

	public HashMap getEventMap() {
	    return _eventMap;
	}

	private void checkRspNum() {
	    _rspNum = _rspNum + 1;
	
	    // Stays on the bus until the last response. A batch of 3 events finishes on the third
	    // response, whatever the mix of ACK and NAK.
	    if (_rspNum == _evtNum) {
			_busCoord.removeConsumer(this, "ModifyEvent");
			int cellVersion = -1;
			
			try {
			    cellVersion = McKbCache.getInstance().getProtocolVersion(_cell);
			} catch (Exception e) {}
						
	  		// Cells below version 4, or with an unknown version (-1), take no notes. They are
	  		// refreshed and the listeners are ended here. Otherwise addNote(HashMap) adds the
	  		// transition notes, and for a non-empty map it ends the modification itself.
	  		if (cellVersion < MIN_CELL_VERSION_FOR_ANNOTATION) {
			    refreshCell(_cell);
			    Iterator it = _modificationListener.iterator();
			    while (it.hasNext()) {
					EventModificationListener l = (EventModificationListener)it.next();
					l.eventModificationEnded();
			    }
			} // end if version lower than 4
			else
			    addNote(_eventMap);		
	    }
	}// End checkRspNum

	public void dataAvailable(IComponentBusEvent cbe) {
	
	if (cbe.getSource() == this) {
	    CellResponseData data = (CellResponseData)cbe.getData();
	    
	    if (data.isACK()) {
		checkRspNum();
		_debug.debugIt("Modify event AK", "EventOperationDelegate", 1);    
	    }// end if
	    
	    else if (data.isNAK()) {
		checkRspNum();
		_debug.debugIt("Modify event NAK " + data.getI18NResponseStr(), "EventOperationDelegate", 2);
	    }// end else if
	    
	    else if (data.isERR()) {
		checkRspNum();
		_debug.debugIt("Modify event ERROR " + data.getI18NResponseStr(), "EventOperationDelegate", 3); 
	    }// end else
	    
	}// end if
	
	}// end dataAvailable
    } // end ModifyRespConsumer class

	public Vector getAssignToRoles()
	{	Vector roles=null;
	
		roles=_aclCoord.getAclRoles("events_tab_assign");
		
		return roles;
		
	}

    /**
     * Builds the detail event from a GetSlots response and caches it. It always clears the
     * in-progress mark and always fires retrieve_event_detail.
     */
    private class GetSlotsConsumer implements ICBDataConsumer {

	private CellEvent _eventIn;
	
	boolean _doNotes = false;
	boolean _doOperations = false;

	public GetSlotsConsumer(CellEvent event)
	{
	    _eventIn = event;
	    // Both flags are fixed when the consumer is created, from the cell's protocol version at
	    // that moment.
	    _doNotes =
		(getProtocolVersion(event) >= EventOperationDelegate.MIN_CELL_VERSION_FOR_ANNOTATION);

	    _doOperations =
		(getProtocolVersion(event) >= EventOperationDelegate.MIN_CELL_VERSION_FOR_EVENTOPS);
	}
	
	public void dataAvailable(IComponentBusEvent cbe)
	{
	    if (cbe.getSource() == this) {
		_busCoord.removeConsumer(this, "GetSlots");
		CellResponseData data = (CellResponseData)cbe.getData();					
		CellIdentifier cell = _eventIn.getCell();
		CellEvent eventOut = null;
		TreeMap slots = new TreeMap();
		
		if (data.isACK()) {

		    String response = data.getI18NResponseStr();
		    
		    _debug.debugIt("response: " + response, "EventOperationDelegate", 1);

		    Vector slot_keys = null;
		    try {
			IMcModel mcEventModel = McKbCache.getInstance().getEventModel(cell);
			IMcClass mcClass = mcEventModel.getClassByName(_eventIn.getEventClass());
			
			slot_keys = new Vector(mcClass.getSlotNames());
		    } //end try
		    catch (Exception e) {
			_debug.debugIt("Error when retrieving slots for cell " + 
				cell.toString() + ": " + e.toString(), "EventOperationDelegate", 3);
			slot_keys = new Vector();
		    }//end catch
		    
		    _debug.debugIt("slot_keys: " + slot_keys, "EventOperationDelegate", 1);

		    int nrSlots = slot_keys.size();
		    FieldIterator fi = new FieldIterator(response);

		    // Each slot gets the field at its own position. The mc_notes and mc_operations
		    // positions take no field because they were left out of the GetSlots request. For
		    // example, with class slots [a, mc_notes, b] and response fields "x","y", the result
		    // is a=x, mc_notes from the cache, and b=y. The SlotKey keeps the class position (0,
		    // 1, 2).
		    for (int count = 0; count < nrSlots && fi.hasNext(); ++count) {
			final String slotname = (String) slot_keys.get(count);
			SlotKey key = new SlotKey(slotname, count);
			// Custom slots must not call fi.next(). If they did, every later slot would be shifted
			// by one field.
			if(!handledByCustomGetter(slotname, slots, key)){
			    slots.put(key, StringUtilities.unquoteBaroc(fi.next()));
			}
		    }//end for
			
		    // Fields left over after every class slot has been filled mean the response and the
		    // slot model differ in length. The user sees the event's mc_ueid on the status bar,
		    // and the detail is still built from the fields that matched.
		    if (fi.hasNext()) {
			_statusBar.showStatus(_statusmsg_bundle.getString(
							  EVENT_PARSE_ERROR)+
					      " mc_ueid = " + _eventIn.getUEID());
			_debug.debugIt("There was a problem in parsing the cell event data."+
				" More data than slots detected: " + new String(response), "EventOperationDelegate", 3);
		    }

		    eventOut = _eventIn.clone(_eventIn.getEventClass(), slots, cell);
		    putDetailEventInCache(eventOut);
			
		}// end if
		
		else if (data.isNAK()) {
		    _debug.debugIt("Event Detail get NAK response: " + 
			    data.getI18NResponseStr(), "EventOperationDelegate", 2);				
		    // A NAK still caches an event, with no class, no slots and status 4. getDetailEvent
		    // returns early for status 4, so this handle is not queried again until the cache for
		    // its cell is cleared.
		    eventOut = _eventIn.clone(null, slots, cell);
		    eventOut.setStatus(CellEvent.STATUS_DELETED);
		    putDetailEventInCache(eventOut);
		}
		else if (data.isERR()) {
		    // An ERR caches nothing, and eventOut stays null. Consumers of retrieve_event_detail
		    // then receive null data.
		    _debug.debugIt("Event Detail get ERROR response: " + 
			    data.getI18NResponseStr(), "EventOperationDelegate", 3);
		}
		
		// The in-progress mark is cleared for ACK, NAK and ERR alike. While the mark is set, new
		// requests for this cell and handle are ignored.
		_detailProducer.removeRetrieving(_eventIn.getCellId() + "." +
						 _eventIn.getHandle()); 
		
		CBDataAvailableEvent dataAvaiEvent = 
		    new CBDataAvailableEvent(_eventIn,
						 "retrieve_event_detail", eventOut);
						_busCoord.fireDataAvailable(dataAvaiEvent, "retrieve_event_detail");
		
	    }// end if (cbe.getSource() == this)
	}// end dataAvailable
	
	/**
	 * Returns true when the slot was filled here without consuming a response field.
	 */
	private boolean handledByCustomGetter(String slotName, Map slots, SlotKey key)
	{	
	    boolean isCustomSlot = true;
	    if(slotName.equals(MC_NOTES))
		{slots.put(key, initForCustomGetter(MC_NOTES, _doNotes));}
	    else if (slotName.equals(MC_OPERATIONS))
		{slots.put(key, initForCustomGetter(MC_OPERATIONS, _doOperations));}
	    else isCustomSlot = false;
	    
	    return isCustomSlot;
	}
	
	 
    
    private String initForCustomGetter(String slotName, boolean doSlot)
	{
	    String data = null;
	    if(doSlot)
		{
		    // Notes and operations are not part of the GetSlots response. Their values are carried
		    // over from the detail already cached for this handle, or left null if there is none.
		    CellEvent detailEvent = getCachedDetailEvent(_eventIn);
		    if(detailEvent!=null)
			{
			    data = detailEvent.getSlotValueByName(slotName);
			}
		}
	    return data;
	}
	
	
    }// end GetSlotsConsumer class




    /**
     * Consumer for the "notes" slot.
     */
    private class NotesConsumer implements ICBDataConsumer {

	CellEvent _event;
	
	public NotesConsumer(CellEvent event) {
	    _event = event;
	}
	// end ctor
	
	public void dataAvailable(IComponentBusEvent cbe) {
	    if (cbe.getSource() == this) {
		_busCoord.removeConsumer(this, "GetNotes");
		CellResponseData data = (CellResponseData)cbe.getData();					
		String notes = null;
		CellEvent event = null;

		if (data.isACK()) {

		    notes = data.getI18NResponseStr();
						
		    event = getCachedDetailEvent(_event);
		    synchronized(_eventDetailCache){
			// Blocks this bus thread until GetSlotsConsumer has cached the detail for this handle, or
			// has finished the retrieval without caching it. It relies on the notifyAll in
			// putDetailEventInCache and removeRetrieving to wake it, and it re-checks the
			// cache after every wake-up because that notifyAll fires for any cell and handle.
			while (event == null && _detailProducer._retrievingLst.contains(
				_event.getCellId() + "." + _event.getHandle())) {
			    try{
				_debug.debugIt("In EventOperationDelegate$NotesConsumer-> dataAvailable(IComponentBusEvent cbe): BEFORE WAIT of _eventDetailCache", "EventOperationDelegate", 1);
				_eventDetailCache.wait();
				_debug.debugIt("In EventOperationDelegate$NotesConsumer-> dataAvailable(IComponentBusEvent cbe): AFTER WAIT of _eventDetailCache", "EventOperationDelegate", 1);
			    }
			    catch(InterruptedException ie){}
			    event = getCachedDetailEvent(_event);
			}
		    }
		    if (event != null)
		    event.setSlotValueByName(MC_NOTES, 
								NotesParser.parse(notes));

		} 	
		else if (data.isNAK()) {
		    _debug.debugIt("Nak response for GetNotes to cell " + _event.getCell() +
				" of event " + _event.getEventHandle(), "EventOperationDelegate", 3);
		}// end else if
    
		else if (data.isERR()) {
		    _debug.debugIt("Err response for GetNotes to cell " + _event.getCell() +
				" of event " + _event.getEventHandle(), "EventOperationDelegate", 3);
		}// end else if

		// On NAK or ERR both the event and the notes are null in this notification.
		CBDataAvailableEvent dataAvaiEvent =
		    new CBDataAvailableEvent(event,
					     "produce_event_notes",
					     notes);

		_busCoord.fireDataAvailable(dataAvaiEvent,
					    "produce_event_notes");

	    } // end if

	} // end dataAvailable

    } // end NotesConsumer class





    /**
     * Consumer for the "operations" slot.
     */
    private class OperationsConsumer implements ICBDataConsumer {

	CellEvent _event;
	
	public OperationsConsumer(CellEvent event) {
	    _event = event;
	}
	// end ctor
	
	public void dataAvailable(IComponentBusEvent cbe) {
	    if (cbe.getSource() == this) {
		_busCoord.removeConsumer(this, "GetOperations");
		CellResponseData data = (CellResponseData)cbe.getData();					
		String operations = null;
		CellEvent event = null;

		if (data.isACK()) {
						
		    operations = data.getI18NResponseStr();

		    event = getCachedDetailEvent(_event);
		    synchronized(_eventDetailCache){
			// Same wait as in NotesConsumer. The operations are attached to the cached detail
			// event, so that event has to exist first. putDetailEventInCache and removeRetrieving
			// wake this loop.
			while (event == null && _detailProducer._retrievingLst.contains(
				_event.getCellId() + "." + _event.getHandle())) {
			    try{
				_debug.debugIt("In EventOperationDelegate$OperationsConsumer-> dataAvailable(IComponentBusEvent cbe): BEFORE WAIT of _eventDetailCache", "EventOperationDelegate", 1);
				_eventDetailCache.wait();
				_debug.debugIt("In EventOperationDelegate$OperationsConsumer-> dataAvailable(IComponentBusEvent cbe): AFTER WAIT of _eventDetailCache", "EventOperationDelegate", 1);
			    }
			    catch(InterruptedException ie){}
			    event = getCachedDetailEvent(_event);
			}
		    }
		    if (event != null)
		    event.setSlotValueByName(MC_OPERATIONS, 
								OperationsParser.parse(operations));

		    
		}
      
		else if (data.isNAK()) {
		    _debug.debugIt("Nak response for GetOperations to cell " + _event.getCell() +
				" of event " + _event.getEventHandle(), "EventOperationDelegate", 3);
		}// end else if
    
		else if (data.isERR()) {
		    _debug.debugIt("Err response for GetOperations to cell " + _event.getCell() +
				" of event " + _event.getEventHandle(), "EventOperationDelegate", 3);
		}// end else if

		// As with notes: on NAK or ERR, event and operations are null.
		CBDataAvailableEvent dataAvaiEvent =
		    new CBDataAvailableEvent(event,
					     "produce_event_operations",
					     operations);

		_busCoord.fireDataAvailable(dataAvaiEvent,
					    "produce_event_operations");

	    } // end if

	} // end dataAvailable

    } // end Operations class
    public void setEventConfirmationEnabled(boolean flag)
    {	
    	event_confirmation_flag=flag;
    	
    }
    
    
    public LinkedList getCellActions(LinkedList cellEvents)
    {
		return _actionMgr.getCellActions(cellEvents);
    }
    
    /**
     * Groups the cell actions of the given events. Actions whose name
     * contains a "." are placed in a sub group named after the first
     * name part.
     */
    public CellActionGroup getCellGroup(LinkedList cellEvent)
    {	// getting the cell actions from cell action manager
				
	LinkedList cellActions;
	cellActions = getCellActions(cellEvent);
		
	CellActionGroup group = new CellActionGroup();
	
	
	String actionName = null;
	
	
	HashMap groupCache = new HashMap();
	CellActionGroup subGroup = null;
	
	if (!cellActions.isEmpty()) {
	    
	    Iterator it = cellActions.iterator();
	    while (it.hasNext()) {
		CellAction action = (CellAction)it.next();

		
		// An action named "Tools.Ping" goes into sub group "Tools", and its display name becomes
		// "Ping". A name with no "." stays at the top level.
		StringTokenizer actionToken = new StringTokenizer(action.getName(),".");
		// A leading or repeated "." yields fewer tokens. For example, ".x" counts as one token and
		// stays at the top level.
		if(actionToken.countTokens() > 1){
				
		    String grpName = actionToken.nextToken();
		    if(!groupCache.containsKey(grpName)){
			subGroup = new CellActionGroup();
			
			subGroup.setName(grpName);
			// change the display name to only the action name
			if (action.getDisplayName().indexOf(".")>0)
			  {action.setActionDisplayName(action.getDisplayName().substring(action.getDisplayName().indexOf(".")+1));
			  }//end inner if (action.getDisplayName().indexOf(".")>0)
    					
			// now add to the subgroup
			subGroup.addCellAction(action);
			// and update the group cache
			groupCache.put(grpName, subGroup);
		    } else {
			//add to group
			subGroup = (CellActionGroup)groupCache.get(grpName);
				
			// change the display name to only the action name
			if (action.getDisplayName().indexOf(".")>0)
		    { 
			    action.setActionDisplayName(action.getDisplayName().substring(action.getDisplayName().indexOf(".")+1));
		    }//end if (action.getDisplayName().indexOf(".")>0)
    					
    					
		    	subGroup.addCellAction(action);
			groupCache.put(grpName, subGroup);
		    }
		} else {	
		    // one level
		    if(!action.getName().equalsIgnoreCase(CREATE_ACTION_XML_MRL))
		    {group.addCellAction(action);}
		}
	    }
				
	    
	    // Sub groups are added in HashMap iteration order, which is unspecified.
	    if(!groupCache.isEmpty()){
		Collection col = groupCache.values();
		Iterator groupIt = col.iterator();
		
		while(groupIt.hasNext()){
		    subGroup = (CellActionGroup)groupIt.next();
		    
		    {group.addSubGroup(subGroup);}
		}
	    }
	}

		
	return group;
    }
    
    /**
     * This method returns the <code>CellAction</code> given by the name
     * for the given cell.
     * 
     * @param cellId - <code>CellIdentifier</code> of the cell
     * @param actionName - <code>CellAction</code> action/class name
     * 
     * @return <code>CellAction</code>
     */
    public CellAction getCellAction(CellIdentifier cellId, String actionName) 
    {		
		return _actionMgr.getCellAction(cellId,actionName);		
    }
    
    
    /**
     * Return the list of local econsole actions that can act on the 
     * events in the event list
     * 
     * @param cellEvents - LinkedList of CellEvent objects
     * @return <code>ActionGroup</code>
     */
    public ActionGroup getLocalActions(LinkedList cellEvents)
    {	return _actionMgr.getLocalActions( cellEvents);
    }
    
    public ResourceBundle getConfirmationBundle()
    {
    	return _confirmation_bundle;
    }
    
    public boolean getEventconfirmationFlag()
    {
    	return event_confirmation_flag;
    }
    
	 /** 
     * Return boolean to check if user has write permission
     */
    public boolean hasWritePermission(LinkedList eventList)
    {
		boolean isWritable= false;
		// Returns true as soon as any one event is writable. An empty list gives false.
		for (int i=0; i<eventList.size(); i++) {
	    CellEvent cellEvt =(CellEvent) eventList.get(i);
			isWritable = cellEvt.hasWritePermission(getUserName(), getUserRoles());
			if(isWritable==true)
				break;
		}
		
		return isWritable;

    }//end hasWritePermission


}

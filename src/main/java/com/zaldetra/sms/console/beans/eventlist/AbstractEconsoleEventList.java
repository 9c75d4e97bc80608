package com.zaldetra.sms.console.beans.eventlist;

import com.zaldetra.sms.console.beans.eventlist.config.ConfigMediator;
import com.zaldetra.sms.console.beans.eventlist.eventaction.EditViewsAction;
import com.zaldetra.sms.console.beans.eventlist.eventaction.RefreshAction;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventvieweditor.EventViewEditor;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityListener;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * This bean is simply a container. These functions:
 *     Doing the instantiation for Component Speciffic Singletons
 *     Starting creation of new event lists
 *     Closing of an event list
 *     Selecting an event list for further configuration and operations
 * forwards to the EventListMediator that holds these event lists.
 *
 */
public abstract class AbstractEconsoleEventList extends JPanel
		implements IConsoleBean
{
    /**
     * Icon file names, resolved through the resource coordinator in initActions and cloneActions.
     */
    private static final String REFRESH_ICON_FILENAME = "refresh.gif";
    private static final String EVENT_VIEW_ICON       = "edit_views.gif";
    
    /**
     * Returned by getName, as COMPONENT_ID is by getID.
     */
    public static final String COMPONENT_NAME      = "Econsole Event List";
    public static final String COMPONENT_ID        =
            "econ_eventlist";

    /**
     * Built lazily by getActions; holds the refresh action and the shared edit views action.
     */
    private Vector _elActions; 
    /**
     * Built once in the constructor from the operation delegate's actions followed by this bean's
     * own actions.
     */
    protected Vector _eventActions;
    
    private static final String EDIT_VIEW_KEY = "edit.event.views";
    private static final KeyStroke EDIT_VIEW_KEYSTROKE =
        KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.ALT_MASK);

    protected static boolean _eventViewCreated = false;

    /**
     * Static, so one edit views action is shared by every instance; whichever of initActions or
     * cloneActions runs first creates it, and destruct on any instance destroys it and sets it
     * back to null.
     */
    private static EditViewsAction _editViews = null;

    //IPluggableComponentContainer
    protected IPluggableComponentContainer _componentContainer;

    //Several coordinators
    protected DebugCoordinator   _debug;
    /**
     * These coordinators, along with _debug, are all taken from SingletonFactory in the
     * constructor; the menu and toolbar coordinators are requested with the component as argument.
     */
    protected I18NCoordinator    _i18nCoord;
    protected MenuCoordinator    _menuCoord;
    protected ToolbarCoordinator _toolbarCoord;
    protected ComponentBusCoordinator
            _busCoord;
    protected ResourceCoordinator _resourceCoord;

    protected LinkedList _selectionListeners;

    private ConfigMediator _configMediator;

    /**
     * Cells known to be connected; every access that reads or changes its contents synchronises on
     * the list itself, and lookups compare entries by toString.
     */
    protected LinkedList _connectedCells;
    /**
     * One-shot consumer for the initial cell identifier reply; it clears this field when it fires,
     * so destruct removes it only if no reply ever came.
     */
    protected ICBDataConsumer _currentCellGroupsConsumer;
    /**
     * Long-lived listener for cell status changes, created only once the initial cell identifier
     * reply has arrived.
     */
    protected ICBDataConsumer _cellStatusConsumer;
    /**
     * Maps each CellIdentifier to its ConnectionStatusConsumer while that cell's status answer is
     * pending; guarded by this instance's monitor, and set to null once empty or on destruct.
     */
    protected HashMap _currentStatusConsumers;


    /**
     * Holds the actual event lists; every forwarding method below dereferences it.
     */
    protected AbstractEventListMediator _eventListMediator;

    /**
     * Looked up by cell.getIdentifier() when a cell disconnects; this class only creates it empty.
     */
    protected HashMap _severityListeners;

    private ICBDataConsumer _disconnectConsumer;
    private ICBDataConsumer _collectorDestructionConsumer;


    /**
     * Leaves every field null, so methods that use the coordinators or lists cannot run until they
     * are set.
     */
    protected AbstractEconsoleEventList() 
    {
    }
    
    /**
     * Constructor
     *
     * @param component       The IPluggableComponent associated with this PluggableComponentContainer
     * @param componentContainer  The IPluggableComponentContainer to be added to in the component's setupUI method.
     */
    public AbstractEconsoleEventList(IPluggableComponent component,
            IPluggableComponentContainer componentContainer)
    {
        // Must run first, because every SingletonFactory getter called below reads what init
        // stores.
        SingletonFactory.init(componentContainer, this);

        ArrayList componentIds = new ArrayList(1);
        // The comparison ignores case, so any spelling of "dashboard" skips
        // EventOperationDelegate.init, and the later EventOperationDelegate.getInstance calls then
        // rely on the delegate having been initialised already.
        if (!component.getID().equalsIgnoreCase("dashboard"))
        {
            componentIds.add(component.getID());
            
            EventOperationDelegate.init(componentContainer, componentIds);
        }
        
        _componentContainer = componentContainer;

        _debug = SingletonFactory.getDebugInstance();
        _menuCoord = SingletonFactory.getMenuInstance(component);
        _toolbarCoord = SingletonFactory.getToolbarInstance(component);
        _i18nCoord = SingletonFactory.getI18NInstance();
        _busCoord = SingletonFactory.getBusInstance();
        _resourceCoord = SingletonFactory.getResourceInstance();

        //Register debugmodules
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        // ResourceBundle.getString throws MissingResourceException if one of the four keys is
        // absent, which would abort construction.
        ResourceBundle resource = i18n.getResource("debugmodules");
        DebugCoordinator debugSite = SingletonFactory.getDebugInstance();
        debugSite.addDebugModule("EventListModel", resource.getString("EventListModel"), 3);
        debugSite.addDebugModule("EventLists", resource.getString("EventLists"), 3);
        debugSite.addDebugModule("EventListController", resource.getString("EventListController"), 3);
        debugSite.addDebugModule("EventListView", resource.getString("EventListView"), 3);

        _configMediator = ConfigMediator.getInstance();
        // On each new configuration the confirmation flag is copied to the delegate; new
        // Boolean(String) yields true only for "true" in any case, so a missing or null entry
        // disables confirmation.
        ConfigMediator.addConfigurationListener(new ConfigurationListener(){
            public void newConfiguration(ConfigurationEvent e)
            {
                _debug.debugIt("New configuration detected.", "EventLists", 1);
                String conFlag = (String) e.getNewConfig().get("event_confirmation");
                EventOperationDelegate.getInstance().setEventConfirmationEnabled(new Boolean(conFlag));
            }
        });

        _connectedCells = new LinkedList();

        // Runs once: it removes itself, builds the per-cell map, starts listening for changes and
        // then asks for each cell's current status.
        _currentCellGroupsConsumer = 
            new ICBDataConsumer()
            {
                public void dataAvailable(IComponentBusEvent cbe) {
                    _busCoord.removeConsumer(this, "GetCurrentCellIdentifiers");
                    _currentCellGroupsConsumer = null;
                    // Make a request to register for current cell open and close.
                    Vector groups = (Vector)cbe.getData();
                    // The map must exist before the loop below and before any status reply can
                    // arrive, since ConnectionStatusConsumer removes its own entry.
                    currentCellStatusConsumers(groups);

                    // From here on, status changes go through CellStatusListener, while each
                    // cell's starting state comes from the per-cell requests fired below.
                    _cellStatusConsumer = new CellStatusListener();
                    _busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");

                    // The loop iterates a copy of the entries because replies remove entries from
                    // the live map, possibly while this loop is still running; an empty group list
                    // simply fires no requests.
                    HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.entrySet());
                    Iterator iter = currentStatusConsumers.iterator();
                    while (iter.hasNext())
                    {
                        Map.Entry mapping = (Map.Entry)iter.next();
                        CellIdentifier cellId = (CellIdentifier)mapping.getKey();
                        ICBDataConsumer connectionStatusConsumer = (ICBDataConsumer)mapping.getValue();
                        // register for response
                        _busCoord.addConsumer(connectionStatusConsumer, "CurrentCellStatus");
                        // request data
                        _busCoord.fireDataRequest(connectionStatusConsumer, "CurrentCellStatus", cellId);
                    }
                }
            };
        // The consumer is added before the request is fired so that a reply delivered straight
        // away still finds it.
        _busCoord.addConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        _busCoord.fireDataRequest(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        
        _selectionListeners = new LinkedList();
        
        // getActions(false) builds _elActions on its first call, which also adds the refresh and
        // edit views actions to this component's menu and toolbar.
        _eventActions = new Vector(EventOperationDelegate.getInstance().getActions());
        _eventActions.addAll(getActions(false));
        _severityListeners = new HashMap();
    }

    /**
     * Not called by the constructor; it adds two long-lived consumers, and destruct removes both.
     */
    protected void initialize()
    {
        ComponentBusCoordinator busCoord = SingletonFactory.getBusInstance();
        _disconnectConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // The event source carries the cell and the data carries a status string; only
                // "disconnected" is acted on.
                CellIdentifier cell = (CellIdentifier) cbe.getSource();
                String connect = (String) cbe.getData();
                if (connect.equals("disconnected"))
                {
                    // The severity listener is detached first, then every event list for that cell
                    // is closed through the mediator.
                    SeverityEngine.getInstance().removeCellSeverityListener
                            (cell, (SeverityListener)_severityListeners.get(cell.getIdentifier()));
                    _eventListMediator.closeEventLists(cell);
                }
            }
        };
        busCoord.addConsumer(_disconnectConsumer, "ChangedCellStatus");

        _collectorDestructionConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                LinkedList colList = (LinkedList) cbe.getData();

                // A null or empty collector list means nothing to close.
                if (colList == null || colList.isEmpty())
                {
                    return;
                }

                for (int j = 0, size = colList.size(); j < size; j++)
                {
                    CollectorIdentifier colIdent = (CollectorIdentifier) colList.get(j);
                    if (null != getEventLists())
                    {
                        // A fresh copy is taken for each collector, so closing a list through the
                        // mediator cannot disturb this iteration.
                        Iterator i = new LinkedList(getEventLists()).iterator();
                        while (i.hasNext())
                        {
                            EventListIdentifier eli = (EventListIdentifier) i.next();
                            if (eli.getCollectors().contains(colIdent))
                            {
                                _eventListMediator.closeEventList(eli);
                                // After its list is closed, the destroyed collector is also
                                // removed from the identifier's own collector list.
                                eli.getCollectors().remove(colIdent);
                            }
                        }
                    }
                }
            }
        };
        busCoord.addConsumer(_collectorDestructionConsumer, "ecc_dynamic_collector_destruction");
    }

    /**
     * Creation of a new event list
     *
     * @param evntLstIdent  The event list identifier describes the event list data source.
     */
    public void createEventList(EventListIdentifier evntLstIdent)
    {
        // Defaults to a docked list with no extra where clause.
        createEventList(evntLstIdent, false, null);
    }

    public abstract void createEventList(EventListIdentifier evntLstIdent,
        boolean forceToFloat, String whereClause);
        
    /**
     * Closing of an event list
     *
     * @param evntLstIdent  The event list identifier describes the event list data source to be closed.
     * @param viewName  the name of the view the event list is closed for.
     */
    public void closeEventList(EventListIdentifier evntLstIdent, String viewName)
    {
        // Like the close and select methods below, this only forwards to the mediator.
        _eventListMediator.closeEventList(evntLstIdent, viewName);
    }

    /**
     * Closing of an event lists
     *
     * @param cell  cell to close all event lists for.
     * @param viewName  the name of the view the event lists are closed for.
     */
    public void closeEventLists(CellIdentifier cell, String viewName)
    {
        _eventListMediator.closeEventLists(cell, viewName);
    }

    /**
    * Close all event lists
    */
   public void closeOpenEventLists()
   {
       _eventListMediator.closeOpenEventLists();
   }

    /**
     * Selection of an event list, forwarded to the event list mediator.
     *
     * @param evntLstIdent  The event list identifier describes the event list data source selected.
     */
    public void selectEventList(EventListIdentifier evntLstIdent)
    {
        _eventListMediator.selectEventList(evntLstIdent);
        // Logged only after the mediator has accepted the selection, so a failure there leaves no
        // log line.
        _debug.debugIt("Selected event list " + evntLstIdent, "EventLists", 1);
    }


    /**
     * Get a reference to all the currently open event lists.
     *
     * @return LinkedList
     */
    public LinkedList getOpenEventLists()
    {
        return _eventListMediator.getOpenEventLists();
    }

    /**
     * Get a reference to all the event list id's. 
     *
     * @return LinkedList
     */
    public LinkedList getEventLists()
    {
        return _eventListMediator.getEventLists();
    }
    
    /**
     * Adds a listener to notify when an event list has been selected.
     * 
     * @param listener
     */
    public void addEventListSelectionListener(IEventListSelectionListener listener)
    {
        // Listeners are kept by the mediator, not in _selectionListeners.
        _eventListMediator.addEventListSelectionListener(listener);
        _debug.debugIt("Added IEventListSelectionListener " + listener, "EventLists", 1);
    }

    /**
     * Removes a selection listener
     * 
     * @param listener
     */
    public void removeEventListSelectionListener(IEventListSelectionListener listener)
    {
        _eventListMediator.removeEventListSelectionListener(listener);
        _debug.debugIt("Removed IEventListSelectionListener " + listener, "EventLists", 1);
    }

    /**
     * Releases the menu, the bus consumers and the edit views action.
     */
    public void destruct()
    {
        System.out.println("AbstractEconsoleEventList destruct");
        _menuCoord.removeAll();
        
        // Still set only if the initial cell identifier reply never arrived.
        if (_currentCellGroupsConsumer != null)
        {
            _busCoord.removeConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
            _currentCellGroupsConsumer = null;
        }

        // Synchronises on the same monitor as ConnectionStatusConsumer, so a late reply cannot
        // change the map while it is copied; once the map is null, late replies do nothing.
        synchronized (this)
        {
            if (_currentStatusConsumers != null)
            {
                HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.values());
                Iterator iter = currentStatusConsumers.iterator();
                while (iter.hasNext())
                {
                    _busCoord.removeConsumer((ICBDataConsumer)iter.next(), "CurrentCellStatus");
                }
                _currentStatusConsumers = null;
            }
        }

        if (_cellStatusConsumer != null)
        {
            _busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
            _cellStatusConsumer = null;
        }

        if (_disconnectConsumer != null)
        {
            // These two consumers were registered through the bus from SingletonFactory in
            // initialize, so they are removed through it as well.
            SingletonFactory.getBusInstance().removeConsumer(_disconnectConsumer, "ChangedCellStatus");
            _disconnectConsumer = null;
        }

        if (_collectorDestructionConsumer != null)
        {
            SingletonFactory.getBusInstance().removeConsumer(_collectorDestructionConsumer, "ecc_dynamic_collector_destruction");
            _collectorDestructionConsumer = null;
        }

        // The action is static, so this also removes it from every other instance; the next
        // initActions call creates a new one.
        if (_editViews != null)
        {
            _editViews.destruct();
            _editViews = null;
        }
    }

    public String getID()
    {
        return COMPONENT_ID;
    }

    public String getName()
    {
        return COMPONENT_NAME;
    }

    /**
     * Replaces any previous map with one consumer per cell across all groups; if a cell appears in
     * two groups, the later consumer overwrites the earlier one before any is registered.
     */
    protected void currentCellStatusConsumers(Vector groups)
    {
        _currentStatusConsumers = new HashMap();
        Enumeration enumGroups = groups.elements();
        while (enumGroups.hasMoreElements())
        {
            CellGroup cellGroup = (CellGroup)enumGroups.nextElement();
            
            Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements();
            while (enumCellIds.hasMoreElements())
            {
                CellIdentifier cellId = (CellIdentifier)enumCellIds.nextElement();
                ConnectionStatusConsumer connectionStatusConsumer =
                    new ConnectionStatusConsumer(cellId);

                _currentStatusConsumers.put(cellId, connectionStatusConsumer);
            }
        }
    }
    
    /**
     * Every call adds the factory refresh action to the menu and toolbar, while the shared edit
     * views action is created and added only when none exists yet.
     */
    private void initActions()
    {
        _elActions = new Vector();
        ImageIcon refreshIcon = _resourceCoord.getImageResource(REFRESH_ICON_FILENAME);
        ConsoleAction refreshAction = SingletonFactory.getRefreshAction(null,refreshIcon);      
        _menuCoord.addMenuElement(refreshAction);
        _toolbarCoord.addButton(refreshAction);
        _elActions.add(refreshAction);

        if (_editViews == null)
        {
            EventViewEditor.init(_componentContainer);
            ImageIcon editViewsIcon = SingletonFactory.getResourceInstance().getImageResource(EVENT_VIEW_ICON);
            _editViews = new EditViewsAction(null,editViewsIcon);
            _menuCoord.addMenuElement(_editViews);
            _toolbarCoord.addButton(_editViews);
            // A newly created edit views action is turned on here only if a cell is already
            // connected; otherwise handleConnected turns it on later.
            if (_connectedCells.size() > 0)
            {
                _editViews.setEnabled(true);
            }
        }
        // Added even when another instance created the action, so every instance's list refers to
        // the same object.
        _elActions.add(_editViews);
    }
    
    /**
     * Rebuilds when the list was never built or when forced; otherwise it returns the same Vector
     * each time.
     */
    public Vector getActions(boolean bForceRebuildToolBar)
    {
        if (_elActions == null || bForceRebuildToolBar)
        {
            initActions();
        }

        return _elActions;
    }

    /**
     * Get a new vector of cloned actions for a plugin
     *
     */
    public Vector cloneActions()
    {
        // Builds new action objects for a plugin without touching the menu or toolbar; the refresh
        // action here is constructed directly rather than taken from SingletonFactory.
        Vector v = new Vector();
        ImageIcon refreshIcon = _resourceCoord.getImageResource(REFRESH_ICON_FILENAME);

        ConsoleAction refreshAction = new RefreshAction(null,refreshIcon);
        v.add(refreshAction);
        
        // The editor is initialised only when no shared edit views action exists yet, the same
        // condition initActions uses.
        if (_editViews == null)
        {
            EventViewEditor.init(_componentContainer);
        }

        //instantiate an EditViewsAction
        ImageIcon editViewsIcon = SingletonFactory.getResourceInstance().getImageResource(EVENT_VIEW_ICON);
        EditViewsAction editViews = new EditViewsAction(null,editViewsIcon);
        if (_connectedCells.size() > 0)
        {
            editViews.setEnabled(true);
        }

        v.add(editViews);

        // With no shared action yet, this clone becomes the shared one, so destruct and
        // handleConnected then act on it.
        if (_editViews == null)
        {
            _editViews = editViews;
        }

        return v;
    }
    /**
     * Get the ToolbarCoordinator for the Event List component.
     *
     * @return ToolbarCoordinator
     */
    public ToolbarCoordinator getToolBarCoordinator()
    {
        return _toolbarCoord;
    }

    /**
     * Waits for the current status of one cell; every instance listens on the same topic, so each
     * one filters replies by cell.
     */
    private class ConnectionStatusConsumer implements ICBDataConsumer
    {
        private CellIdentifier _cellId;

        public ConnectionStatusConsumer(CellIdentifier cellId)
        {
            _cellId = cellId;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            CellResponseData response = (CellResponseData)cbe.getData();

            // A reference comparison, so only the exact identifier object sent with this
            // consumer's request matches.
            if (response.getIdentity() == _cellId)
            {
                synchronized (AbstractEconsoleEventList.this)
                {
                    // remove returns non-null only the first time, so a duplicate reply, or one
                    // after destruct has cleared the map, is ignored.
                    if (_currentStatusConsumers != null &&  _currentStatusConsumers.remove(_cellId) != null)
                    {
                        _busCoord.removeConsumer(this, "CurrentCellStatus");
                        if (_currentStatusConsumers.isEmpty())
                        {
                            // Nulling the map when the last pending cell answers leaves destruct
                            // nothing to remove.
                            _currentStatusConsumers = null;
                        }

                        // A cell that answers as not connected is simply dropped from the pending
                        // map.
                        boolean connected = response.getI18NResponsebool();
                        if (connected)
                        {
                            handleConnected(_cellId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from both the initial status replies and CellStatusListener; the first connected cell
     * enables the edit views action.
     */
    protected void handleConnected(CellIdentifier cellId)
    {
        synchronized (_connectedCells)
        {
            _connectedCells.add(cellId);
        }

        if (_editViews != null && (!_editViews.isEnabled()))
        {
            _editViews.setEnabled(true);
        }
    }

    protected void handleDisconnected(CellIdentifier cellId)
    {
        synchronized (_connectedCells)
        {
            _connectedCells.remove(cellId);
        }

        // Disables the edit views action once no connected cell remains; the size is read after
        // the lock is released.
        if (_editViews != null && _connectedCells.size() <= 0)
        {
            _editViews.setEnabled(false);
        }
    }

    /**
     * Status strings other than "connected" and "disconnected" are ignored.
     */
    private class CellStatusListener implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            CellIdentifier cellId = (CellIdentifier) cbe.getSource();
            String connect = (String) cbe.getData();
            if (connect.equals("connected"))
            {
                handleConnected(cellId);
            }
            else if (connect.equals("disconnected"))
            {
                handleDisconnected(cellId);
            }
        }
    }

    /**
     * Matches by toString, so two distinct identifier objects with the same text count as the same
     * cell; an empty list gives false.
     */
    protected boolean isCellConnected(CellIdentifier cellId)
    {
        boolean connected = false;
        synchronized (_connectedCells)
        {
            for (int i = 0, size = _connectedCells.size(); i < size; i++)
            {
                CellIdentifier cellIden = (CellIdentifier) _connectedCells.get(i);
                if (cellIden.toString().equals(cellId.toString()))
                {
                    connected = true;
                    break;
                }
            }
            return connected;
        }
    }
    
    
    /**
     * Handles an open request whose data Vector holds the cell name, the collector name, an
     * optional Boolean for forceToFloat and an optional where clause; for example, two elements
     * give forceToFloat true and no clause, while three elements with Boolean.FALSE give false and
     * no clause.
     */
    class OpenEventListConsumer implements ICBDataConsumer 
    {
        public OpenEventListConsumer() {
            super();
        }

        public void dataAvailable(IComponentBusEvent cbe) 
        {
          Object source = cbe.getSource();
          Vector data = (Vector) cbe.getData();
          String cellName = (String) data.elementAt(0);
          String collectorName = (String) data.elementAt(1);
          boolean forceToFloat = true;
          String whereClause = null;
          if (data.size() > 2)
          {
              forceToFloat = ((Boolean) data.elementAt(2)).booleanValue();
          }
          if (data.size() > 3)
          {
              whereClause = (String) data.elementAt(3);
          }
          
          StringBuffer sb = new StringBuffer();
          sb.append("OpenEventListConsumer[ cellName: ");
          sb.append(cellName);
          sb.append(", collectorName: ");
          sb.append(collectorName);
          sb.append(", forceToFloat: ");
          sb.append(forceToFloat);
          sb.append(", whereClause: ");
          sb.append(whereClause);
          sb.append("]");
          _debug.debugIt(sb.toString(), "EventLists", 1);

          // The same toString test as isCellConnected, but against the cell name string from the
          // request.
          boolean connected = false;
          synchronized(_connectedCells)
          {
              for (int i = 0, size = _connectedCells.size(); i < size; i++) 
              {
                CellIdentifier cellIden = (CellIdentifier) _connectedCells.get(i);
                if (cellIden.toString().equals(cellName)) 
                {
                  // found the cell
                  connected = true;
                  break;

                }
              }
          }
          if (connected)
          {
              // Only the cell and collector names are sent; the float flag and the clause travel
              // inside the new consumer.
              Vector v = new Vector();
              v.add(cellName);
              v.add(collectorName);

              CollectorExistConsumer collConsumer = new CollectorExistConsumer(source, forceToFloat, whereClause);
              SingletonFactory.getBusInstance().addConsumer(collConsumer, "ecc_collector_exists");
              SingletonFactory.getBusInstance().fireDataRequest(collConsumer, "ecc_collector_exists", v);
          }
          else
          {
              // Requests for cells that are not connected are only logged, at level 3.
              String msg = "Cell " + cellName + " not connected. Open event list request from " + source + " will be ignored.";
              _debug.debugIt(msg, "EventLists", 3);
          }
        }
      }

      /**
       * A one-shot consumer created for each open request; it turns the collector lookup reply
       * into an event list.
       */
      private class CollectorExistConsumer implements ICBDataConsumer 
      {
        private Object _source;
        private boolean _forceToFloat;
        private String _extraWhereClause;
        /**
         * Ensures at most one createEventList call even if more than one matching reply arrives.
         */
        private boolean _dataReceived = false;

        public CollectorExistConsumer(Object source, boolean forceToFloat, String whereClause) 
        {
            _source = source;
            _forceToFloat = forceToFloat;
            _extraWhereClause = whereClause;
        }

        public void dataAvailable(IComponentBusEvent cbe) 
        {
            // The topic is shared by all pending lookups, so only replies addressed to this
            // consumer are handled, and it then removes itself from the bus.
            if (cbe.getSource() == this)
            {
                SingletonFactory.getBusInstance().removeConsumer(this);
                  // see if object is a CollectorIdentifier or a CellIdentifier
                if (cbe.getData() instanceof CollectorIdentifier)
                {
                    CollectorIdentifier data = (CollectorIdentifier) cbe.getData();
                    if (null != data && (! _dataReceived))
                    {
                        _dataReceived = true;
                        EventListIdentifier eventListIden = new EventListIdentifier(data);
                        
                        createEventList(eventListIden, _forceToFloat, _extraWhereClause);
                    }
                }
                else if (cbe.getData() instanceof CellIdentifier)
                {
                    CellIdentifier data = (CellIdentifier) cbe.getData();
                    LinkedList notatedCollector = new LinkedList();
                    notatedCollector.add(data.getIdentifier());
                    
                    // A cell reply is wrapped in a CollectorIdentifier whose collector list holds
                    // only the cell's own identifier.
                    CollectorIdentifier tempSelf = 
                        new CollectorIdentifier(data, null, notatedCollector, "0");
                    if (null != data && (! _dataReceived))
                    {
                        _dataReceived = true;
                        EventListIdentifier eventListIden = new EventListIdentifier(tempSelf);
                        
                        createEventList(eventListIden, _forceToFloat, _extraWhereClause);
                    }
                    
                }
            }
        }
    }
}

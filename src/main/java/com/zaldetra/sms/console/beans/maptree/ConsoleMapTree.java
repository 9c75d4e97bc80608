/*
 * Hosts the map tree in a scroll pane and keeps it in step with component-bus events: login state,
 * the user's roles, cell connection status, and collector creation and destruction. Collectors are
 * recorded per cell name, and read and write role lists per map root id; the visibility checks and
 * the Edit-menu action checks read both. Collector events block until readInMapConfigurationData
 * releases them, and a login blocks until the user's roles arrive before it reloads all maps. Tree
 * changes that start on bus threads are posted to the Swing event thread as runnables that can
 * keep the tree's expansion.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.beans.collectortree.CollectorTree;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.MapViewEditor;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 
 * This class is a container class: put the MapTree(Jtree with map's nodes) as the only one child, put the map builder
 * actions, put CollectorConnection Status Checker, put Login-Status Checker in it.
 *
 */
public class ConsoleMapTree extends AbstractConsoleMapTree {
    // special color attribute.
    private static final String COLLECTOR_TREE_COLOR_PROPERTY = "collector_tree_color";
    /**
     * Static, so one value is shared by every instance. It is set only when the
     * collector_tree_color system property is present; while it stays null the panel and the tree
     * keep their default backgrounds.
     */
    protected static Color _backgroundColor = null;

    /** Whether or not to print debug messages. */
    static final boolean DEBUG_MODE = true;

    // instance fields.
    private JScrollPane _scrollPane;
    /**
     * Created on first use by readInMapConfigurationData, refreshCurrentSelectedMap or addOneMap,
     * then reused for every later parse.
     */
    private MapViewXmlHandler _handler;
    private MapTree _mTree;// the JTree with map's nodes;

    // map builder
    private MapHierarchyEditor _hierarchyEditor;
    /**
     * Shared by the edit-properties action and by handleUserLoggedIn, which resets its create-role
     * flag at each login.
     */
    private MapPropertiesEditor _propertiesEditor;
    private AddMapHierarchyAction _addHierarchyAction;
    private DeleteMapHierarchyAction _deleteHierarchyAction;
    private EditMapHierarchyAction _editHierarchyAction;
    private EditMapPropertiesAction _editPropertiesAction;
    private MapViewEditor _viewEditor;
    private EditMapViewAction _viewAction;
    /**
     * Progress helper given to the reload action; built in initMapBuilder before that action is
     * created.
     */
    private ReloadDataProgress _reloadDataProgress;
    private ReloadMapDataAction _reloadAction;
    /**
     * Holds the six actions built in initMapBuilder, in menu order: view, add, edit, delete,
     * properties, reload. handleConnected and handleDisconnected walk it to call checkEnabled on
     * each.
     */
    private Vector _treeActions;

    private JFrame appFrame = Framework.getInstance().getApplicationFrame();
    /**
     * Written only by handleUserLoggedIn and handleUserLoggedOut. handleUserStateChange compares
     * incoming states against it, and the collector consumers push tree updates only while it is
     * true.
     */
    private boolean _loggedIn;
    private String _userName;
    /**
     * Monitor that the collector consumers wait on and readInMapConfigurationData notifies.
     */
    private Object _syncReadInData;
    /**
     * Starts false in addConsumersForCollectors and is set true only in
     * readInMapConfigurationData. Within this class it is never set back to false, so after the
     * first configuration read the collector consumers no longer wait.
     */
    private boolean _readInData;
    /**
     * Cells reported connected, without duplicates because handleConnected checks contains first.
     * Every can*Action test only asks whether its size is nonzero. getAllConnectedCells returns
     * this list itself.
     */
    private LinkedList _connectedCells;
    /**
     * Keyed by cell.toString(). Each value is a LinkedList of CollectorIdentifier that is never
     * left empty, because addCollectors creates lists holding one collector and removeCollectors
     * drops a key once its list empties.
     */
    private Map _cellCollectors; // cell name -> collectors
    /**
     * Registered for "ecc_collector_creation". Its dataAvailable is synchronized on the consumer
     * itself, so creation events are handled one at a time.
     */
    private ICBDataConsumer _collectorCreationConsumer; // about ECC_COLLECTOR_CREATION message
    /**
     * Registered for both "ecc_collector_destruction" and "ecc_dynamic_collector_destruction";
     * destruct removes it from both.
     */
    private ICBDataConsumer _collectorDestructionConsumer; // about ECC_COLLECTOR_DESTRUCTION message
    /**
     * One-shot consumer for the reply to the current-state request. It is set to null once that
     * reply is handled, which tells destruct there is nothing left to remove.
     */
    private ICBDataConsumer _currentLoginStateConsumer; // about user login, logout
    private ICBDataConsumer _changedLoginStateConsumer; // about user login, logout
    /**
     * One-shot consumer for the cell groups. It sets itself to null after its reply, like the
     * login-state consumer.
     */
    private ICBDataConsumer _currentCellGroupsConsumer;
    private ICBDataConsumer _cellStatusConsumer;

    private ICBDataConsumer _rolesConsumer;
    private ICBDataConsumer _listRolesConsumer;
    /**
     * Guards _readInRole and _usersRoles. handleUserLoggedIn waits on it until the produce_roles
     * reply has been handled.
     */
    private Object _roleLock = new Object();

    /**
     * Set true by the produce_roles consumer, on success and on error alike, so that the login
     * thread always stops waiting. handleUserLoggedOut sets it back to false.
     */
    private boolean _readInRole = false;

    /**
     * Null until the first produce_roles reply after a login, and null again after logout. While
     * null, canUserSeeTheMap returns false for every map, and isItShowable hides every map.
     */
    private LinkedList _usersRoles = null;
    private String _account = null;
    /**
     * Cell id to ConnectionStatusConsumer for cells whose first status reply has not yet come.
     * Entries are removed as replies arrive, and the field becomes null once the map empties. It
     * is changed under the ConsoleMapTree monitor.
     */
    private HashMap _currentStatusConsumers;
    /**
     * Filled by setUserWriteRoleForMap from addOneMap and MapPropertiesChanged. Entries are
     * dropped with nulls in deleteCurrentSelectedMap. Read through getReadRolelistForThisMap.
     */
    private Map _userReadRole; // map root node id -> read roles
    private Map _userWriteRole;// map root node id -> write roles
    /**
     * Map directory to an inner map of node id to view name. It is filled from the mapping file by
     * handleMapIdViewMapping and from edits by notifyMapTreeAboutViewChanged, and it is cleared on
     * logout.
     */
    private Map _idViewMaps; // store ids and their original view pairs
    /**
     * Saved on logout from the last selected node. handleUserLoggedIn reselects that node only
     * when the same user name logs in again.
     */
    private String old_focusId = null;
    private String old_userName = null;

    // _allRolesWithDisplayNamesMap is a hashmap of all possible roles defined in the IX domain.
    // The keys are the roles and the values are the display names.
    private HashMap _allRolesWithDisplayNamesMap = null;

    /**
     * The order of steps matters. The singleton factory is set up first, then the shared maps and
     * the blocked collector consumers. The tree and the menu actions come next, then the data
     * source. Login handling runs last, because the replies to its requests reach
     * reloadAllMapsFromIXS and the action checks, and these need _dataSource, _mTree and
     * _treeActions in place.
     */
    public ConsoleMapTree(IPluggableComponent plugComponent, IPluggableComponentContainer componentContainer) {
        super(plugComponent, componentContainer);

        // singleton factory will need the ConsoleMapTree ref.
        SingletonFactory.init(_componentContainer, this);

        // initialize
        _treeActions = new Vector();
        _connectedCells = new LinkedList();
        _userReadRole = Collections.synchronizedMap(new HashMap()); // Avoid the multi-threading synchronization problem
        _userWriteRole = Collections.synchronizedMap(new HashMap());
        _idViewMaps = Collections.synchronizedMap(new HashMap());
        _cellCollectors = Collections.synchronizedMap(new HashMap());
        // The collector consumers are registered this early, yet each one waits on _readInData.
        // Collector events that arrive now are held until readInMapConfigurationData has built the
        // tree.
        addConsumersForCollectors();

        // read in attributes.
        String colorStr = System.getProperty(COLLECTOR_TREE_COLOR_PROPERTY);

        if (colorStr != null) {
            // The property holds bare hex digits, and the prefix is added here. For example,
            // "FF8800" decodes to 0xFF8800, which is red 255, green 136 and blue 0. A value that
            // is not hex makes Integer.decode throw NumberFormatException, and that exception
            // leaves the constructor.
            int sColor = Integer.decode("0x" + colorStr).intValue();
            _backgroundColor = new Color(sColor);
            setBackground(_backgroundColor);
        }

        // initialize instance fields.
        _mTree = new MapTree(this);
        _scrollPane = new JScrollPane(_mTree);
        // Refresh the map and collector status data
        _scrollPane.getVerticalScrollBar().addMouseListener(new MouseAdapter() {
            // Each release of the vertical scroll bar starts a new thread that recomputes severity
            // and priority for every connected cell, so the event thread is not held up by this
            // work.
            public void mouseReleased(MouseEvent e) {
                Thread t = new Thread() {
                    public void run() {
                        Iterator<CellIdentifier> iter = null;
                        try {
                            // Any exception from the cache is dropped and leaves iter null, so the
                            // loop below then does nothing.
                            iter = CellCache.getInstance().getConnectedCells();
                        } catch (Exception ge) {
                        }
                        while (iter != null && iter.hasNext()) {
                            CellIdentifier cell = iter.next();

                            SeverityEngine.getInstance().updateCellSeverity(cell, false);
                            PriorityEngine.getInstance().updateCellPriority(cell, false);
                        }
                    }
                };
                t.start();
            }
        });

        // layout
        setLayout(new BorderLayout());
        // The scroll pane is the only child, placed in the centre so that it fills the panel.
        add(_scrollPane, BorderLayout.CENTER);
        if (_backgroundColor != null) {
            _mTree.setBackground(_backgroundColor);
        }

        // init map builder actions
        initMapBuilder(plugComponent, componentContainer);

        // create map view data source
        MapViewDataSourceCreator creator = new MapViewDataSourceCreator();
        // The creator gets the bus first and this tree second, in one list.
        LinkedList list = new LinkedList();
        list.add(_bus);
        list.add(this);
        _dataSource = creator.createDataSource(list);

        // login and logout operations.
        handleUserLoginLogout();
    }

    // (maptree name, view name) pairs of each map.
    protected void handleMapIdViewMapping(String mapdirectory) {
        // The parsed table replaces any earlier entry for the same directory. When no mapping data
        // comes back, an earlier entry is kept and only a debug line is written.
        String mappingData = _dataSource.getIdViewMappingFile(mapdirectory);

        if (mappingData != null) {
            _idViewMaps.put(mapdirectory, readInMapViewMappingData(mappingData));
        } else {
            SingletonFactory.getDebugInstance().debugIt("EconsoleMapView, IComponentBusEvent.getmap_View.prop, no data found.", 1);
        }
    }

    /**
     * @param mappingData -data in mapView.properties file
     * @return Map [Map(String--maptreeID, String--its original view) pairs]
     */
    protected Map readInMapViewMappingData(String mappingData) {
        // A last line without a trailing newline is read as well. Each line is split at its
        // first "=", so "n1=a=b" maps n1 to "a=b". Trimming also removes a trailing "\r".
        Map _idViewMap = Collections.synchronizedMap(new HashMap());

        // parse "id=view" lines, skipping comments and empty lines
        if (!mappingData.endsWith("\n"))
            mappingData = mappingData + "\n";
        // Each pass cuts off the text before the first newline and keeps the rest. For example,
        // "a=v1\n#x\n\nb=v2" becomes the lines "a=v1", "#x", "" and "b=v2", and yields {a=v1,
        // b=v2}.
        int ndx = mappingData.indexOf("\n");
        while (ndx > -1) {
            String line = mappingData.substring(0, ndx);
            mappingData = mappingData.substring(ndx + 1, mappingData.length());
            ndx = mappingData.indexOf("\n");
            line = line.trim();

            if (!line.startsWith("#") & line.length() > 0) {
                String nodeId = "";
                String view = "";
                // Only the whole line is trimmed, not the text around "=". So "a = v" maps the key
                // "a " to the value " v". A later line with the same id replaces the earlier
                // value.
                int eqNdx = line.indexOf("=");

                nodeId = line.substring(0, eqNdx);
                view = line.substring(eqNdx + 1, line.length());
                _idViewMap.put(nodeId, view);
            }

        }

        return _idViewMap;
    }

    /**
     * Returns the stored inner map itself, or null when the directory has no entry.
     */
    protected Map getIdViewMap(String mapdirectory) {
        return (Map) _idViewMaps.get(mapdirectory);
    }

    // map's nodeId must equal the id in the _idViewMaps map
    protected String getMatchingView(String mapdirectory, String nodeId) {
        // Returns null when no mappings are stored at all, when this directory has none, or when
        // the node id is absent.
        if (_idViewMaps == null || _idViewMaps.isEmpty())
            return null;

        Map _idViewMap = getIdViewMap(mapdirectory);

        if (_idViewMap == null || _idViewMap.isEmpty())
            return null;

        return (String) _idViewMap.get(nodeId);
    }

    // stores the read and write role lists of a map, keyed by the map's root node id; a null list removes the entry.
    protected void setUserWriteRoleForMap(String nodeId, LinkedList readRolelist, LinkedList writeRolelist) {
        // A null id does nothing. Each list is stored or removed on its own, so a null read list
        // with a non-null write list keeps only the write entry.
        if (nodeId == null)
            return;

        synchronized (_userReadRole) {
            if (readRolelist == null)
                _userReadRole.remove(nodeId);
            else
                _userReadRole.put(nodeId, readRolelist);
        }

        synchronized (_userWriteRole) {
            if (writeRolelist == null)
                _userWriteRole.remove(nodeId);
            else
                _userWriteRole.put(nodeId, writeRolelist);
        }

    }

    // Interfaces------------------------------------------------1//AddMapHierarchyAction
    protected AddMapHierarchyAction getAddHierarchyAction() {
        // Each of these getters returns an object that initMapBuilder creates once during
        // construction.
        return _addHierarchyAction;
    }

    // Interfaces------------------------------------------------2//DeleteMapHierarchyAction
    protected DeleteMapHierarchyAction getDeleteHierarchyAction() {
        return _deleteHierarchyAction;
    }

    // Interfaces------------------------------------------------3//EditMapHierarchyAction
    protected EditMapHierarchyAction getEditHierarchyAction() {
        return _editHierarchyAction;
    }

    // Interfaces------------------------------------------------4//EditMapPropertiesAction
    protected EditMapPropertiesAction getEditPropertiesAction() {
        return _editPropertiesAction;
    }

    // Interfaces------------------------------------------------5//EditMapViewAction
    protected EditMapViewAction getViewAction() {
        return _viewAction;
    }

    // Interfaces------------------------------------------------
    protected MapHierarchyEditor getMapHierarchyEditor() {
        return _hierarchyEditor;
    }

    protected MapViewEditor getMapViewEditor() {
        return _viewEditor;
    }

    protected ReloadMapDataAction getReloadMapDataAction() {
        return _reloadAction;
    }

    /**
     * Only the creation and destruction consumers are built here. Both hand off to addCollectors
     * and removeCollectors, which synchronize on this tree, and then to runnables on the Swing
     * event thread.
     */
    private void addConsumersForCollectors() {
        // the consumers wait until the map configuration data has been read in
        _syncReadInData = new Object();
        _readInData = false;

        _collectorCreationConsumer = new ICBDataConsumer() {
            // While it waits, the consumer still holds its own monitor, so later creation events
            // queue behind this one. An InterruptedException is ignored and the flag is checked
            // again.
            public synchronized void dataAvailable(IComponentBusEvent cbe) {
                synchronized (_syncReadInData)
                {
                    while (!_readInData) {
                        try {
                            _debug.debugIt("In ConsoleMapTree->addConsumersForCollectors()-> _collectorCreationConsumer :BEFORE WAIT of _syncReadInData ", 1);
                            _syncReadInData.wait();
                            _debug.debugIt("In ConsoleMapTree->addConsumersForCollectors()_collectorCreationConsumer :AFTER WAIT of _syncReadInData ", 1);
                        } catch (InterruptedException e) {
                            /* ignore */
                        }
                    }
                }
                // Only collectors not already recorded come back from addCollectors. While logged
                // out they are still recorded, but the tree is not told about them.
                LinkedList colList = (LinkedList) cbe.getData();
                LinkedList newList = addCollectors(colList);

                if (_loggedIn) {
                    informMapTreeForNewData(newList, true);
                }

            }
        };
        _busCoord.addConsumer(_collectorCreationConsumer, "ecc_collector_creation");

        _collectorDestructionConsumer = new ICBDataConsumer() {
            public synchronized void dataAvailable(IComponentBusEvent cbe) {
                synchronized (_syncReadInData)
                {
                    while (!_readInData) {
                        try {
                            _debug.debugIt("In ConsoleMapTree->addConsumersForCollectors()-> _collectorDestructionConsumer :BEFORE WAIT of _syncReadInData ", 1);
                            _syncReadInData.wait();
                            _debug.debugIt("In ConsoleMapTree->addConsumersForCollectors()-> _collectorDestructionConsumer :AFTER WAIT of _syncReadInData ", 1);
                        } catch (InterruptedException e) {
                            /* ignore */
                        }
                    }
                }
                LinkedList colList = (LinkedList) cbe.getData();
                LinkedList tmpCoList = null;
                // The event's list is copied under its own lock before removeCollectors runs. The
                // original list, not the copy, goes to the runnable, which locks it again on the
                // event thread.
                synchronized (colList) {
                    tmpCoList = new LinkedList(colList);
                }
                removeCollectors(tmpCoList);
                if (_loggedIn) {
                    informMapTreeForDistructData(colList, true);
                }

            }
        };
        _busCoord.addConsumer(_collectorDestructionConsumer, "ecc_collector_destruction");

        // dynamic maps
        _busCoord.addConsumer(_collectorDestructionConsumer, "ecc_dynamic_collector_destruction");
    }

    /**
     * Every action is built the same way: it is added to the Edit menu, disabled, and appended to
     * _treeActions, and checkEnabled enables it later. The separators split the menu into three
     * groups: view; add, edit, delete and properties; reload. Of these actions, only delete gets
     * no editor.
     */
    private void initMapBuilder(IPluggableComponent plugComponent, IPluggableComponentContainer componentContainer) {

        // map actions
        _hierarchyEditor = new MapHierarchyEditor(this, plugComponent, componentContainer);
        _propertiesEditor = new MapPropertiesEditor(this, plugComponent, componentContainer);
        _reloadDataProgress = new ReloadDataProgress(this, plugComponent, componentContainer);

        SingletonFactory.getMenuInstance(plugComponent).addSeparator(ConsoleJFrame.EDIT_MENU);
        // edit view menu item
        _viewEditor = new MapViewEditor(this, plugComponent, componentContainer);
        _viewAction = new EditMapViewAction(this, null, _viewEditor);
        SingletonFactory.getMenuInstance(plugComponent).addMenuItem(_viewAction, ConsoleJFrame.EDIT_MENU);
        _viewAction.setEnabled(false);
        _treeActions.add(_viewAction);

        SingletonFactory.getMenuInstance(plugComponent).addSeparator(ConsoleJFrame.EDIT_MENU);
        // add map item
        _addHierarchyAction = new AddMapHierarchyAction(this, null, _hierarchyEditor);
        SingletonFactory.getMenuInstance(plugComponent).addMenuItem(_addHierarchyAction, ConsoleJFrame.EDIT_MENU);
        _addHierarchyAction.setEnabled(false);
        _treeActions.add(_addHierarchyAction);
        // edit map item
        _editHierarchyAction = new EditMapHierarchyAction(this, null, _hierarchyEditor);
        SingletonFactory.getMenuInstance(plugComponent).addMenuItem(_editHierarchyAction, ConsoleJFrame.EDIT_MENU);
        _editHierarchyAction.setEnabled(false);
        _treeActions.add(_editHierarchyAction);
        // delete map item
        _deleteHierarchyAction = new DeleteMapHierarchyAction(this, null);
        SingletonFactory.getMenuInstance(plugComponent).addMenuItem(_deleteHierarchyAction, ConsoleJFrame.EDIT_MENU);
        _deleteHierarchyAction.setEnabled(false);
        _treeActions.add(_deleteHierarchyAction);
        // edit properties item
        _editPropertiesAction = new EditMapPropertiesAction(this, null, _propertiesEditor);
        SingletonFactory.getMenuInstance(plugComponent).addMenuItem(_editPropertiesAction, ConsoleJFrame.EDIT_MENU);
        _editPropertiesAction.setEnabled(false);
        _treeActions.add(_editPropertiesAction);
        // reload data item
        SingletonFactory.getMenuInstance(plugComponent).addSeparator(ConsoleJFrame.EDIT_MENU);
        _reloadAction = new ReloadMapDataAction(this, null, _reloadDataProgress);
        SingletonFactory.getMenuInstance(plugComponent).addMenuItem(_reloadAction, ConsoleJFrame.EDIT_MENU);
        _reloadAction.setEnabled(false);
        _treeActions.add(_reloadAction);
    }

    /**
     * Two login consumers are set up. One answers a one-time request for the current state, and
     * the other follows every later change. In both, data element 0 is a Boolean for logged in,
     * and element 1 is the user name, which is read only when that Boolean is true.
     */
    private void handleUserLoginLogout() {
        // set login state.
        _loggedIn = false;
        _userName = null;

        // now getting current user info
        //
        // create consumers
        _currentLoginStateConsumer = new ICBDataConsumer() {
            // It removes itself and clears the field, so the change consumer and destruct can see
            // that the reply has been handled.
            public void dataAvailable(IComponentBusEvent cbe) {
                // remove consumer.
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;
                // update state and handle state change.
                Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                String usrName = null;
                if (state)
                    usrName = (String) data.get(1);
                handleUserStateChange(state, usrName);

            }
        };

        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // if hasn't got current login state, remove consumer
                if (null != _currentLoginStateConsumer) {
                    // remove consumer.
                    _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
                }
                // update state and handle state change.
                Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                String usrName = null;
                if (state)
                    usrName = (String) data.get(1);
                handleUserStateChange(state, usrName);

            }

        };

        // add consumers to bus.
        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
        // Each consumer is registered before its request is fired, so a reply finds it on the bus.
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");

        // request current login state.
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");

        // cell groups and their connection status
        _currentCellGroupsConsumer = new ICBDataConsumer() {
            // One-shot handler for the cell groups. It builds one status consumer per cell,
            // registers the change listener before any current status is requested so that no
            // change is missed, and then asks for each cell's current status.
            public void dataAvailable(IComponentBusEvent cbe) {
                _busCoord.removeConsumer(this, "GetCurrentCellIdentifiers");
                _currentCellGroupsConsumer = null;
                // get groups
                Vector groups = (Vector) cbe.getData();
                currentCellStatusConsumers(groups);

                // get current link status
                _cellStatusConsumer = new CellStatusListener();
                _busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");

                // currentStatusConsumers remove itself from this map
                HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.entrySet());
                for (Iterator iter = currentStatusConsumers.iterator(); iter.hasNext();) {
                    Map.Entry mapping = (Map.Entry) iter.next();
                    CellIdentifier cellId = (CellIdentifier) mapping.getKey();
                    ICBDataConsumer connectionStatusConsumer = (ICBDataConsumer) mapping.getValue();
                    _busCoord.addConsumer(connectionStatusConsumer, "CurrentCellStatus");
                    // request the status of this cell
                    _busCoord.fireDataRequest(connectionStatusConsumer, "CurrentCellStatus", cellId);
                }
            }
        };
        _busCoord.addConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        _busCoord.fireDataRequest(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
    }

    /**
     * Posts one runnable per cell with a copy of its list, so later additions or removals do not
     * change the work already queued. Expansion is not preserved. Holding this monitor keeps
     * addCollectors and removeCollectors out while the map is walked.
     */
    protected synchronized void informMapTreeForAllCollectedCollectors() {
        Iterator iterator = _cellCollectors.keySet().iterator();
        while (iterator.hasNext()) {
            String cellName = (String) iterator.next();
            LinkedList colList = (LinkedList) _cellCollectors.get(cellName);
            LinkedList tmpCoList = new LinkedList(colList);
            SwingUtilities.invokeLater(new informMapTreeForNewDataRunnable(tmpCoList, false));
        }

    }

    /**
     * The path is selected before it is expanded. If expandPath throws
     * ArrayIndexOutOfBoundsException, the message is printed and setCurrentSelectedNode is
     * skipped.
     */
    protected void setSelectedNodeOnMapTree(MapTreeNode selectedNode) {
        TreePath selectedPath = new TreePath(selectedNode.getPath());
        _mTree.setSelectionPath(selectedPath);
        try {
            _mTree.expandPath(selectedPath);
            _mTree.setCurrentSelectedNode(selectedNode);
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("[ConsoleMapTree, setSelectedNodeOnMapTree]ArrayIndexOutofBound Exception encountered in expand Path in ConsoleTree"); 
        }
    }

    /**
     * A null or empty list posts nothing. A non-empty list is handed to the event thread as it is,
     * without a copy.
     */
    private synchronized void informMapTreeForDistructData(LinkedList colList, boolean preserveExpansion) {
        if (null == colList)
            return;
        if (colList.isEmpty())
            return;
        SwingUtilities.invokeLater(new informMapTreeForDistructDataRunnable(colList, preserveExpansion));
    }

    /**
     * Same guards as the destruction path. addCollectors always returns a new list, so this list
     * is owned by the runnable.
     */
    private synchronized void informMapTreeForNewData(LinkedList colList, boolean preserveExpansion) {
        if (null == colList)
            return;
        if (colList.isEmpty())
            return;
        SwingUtilities.invokeLater(new informMapTreeForNewDataRunnable(colList, preserveExpansion));
    }

    /**
     * Acts only on a real transition. A login while already logged in is ignored even if the user
     * name differs, and so is a logout while logged out.
     */
    private void handleUserStateChange(boolean loggedIn, String usrName) {
        // handle user login.
        if (loggedIn) {
            if (!_loggedIn)
                handleUserLoggedIn(usrName);
            // handle user logout
        } else if (_loggedIn)
            handleUserLoggedOut();
    }

    /**
     * Handles the occurrence of a user logged in event. sets logged in state to true sets user name to inputted user name
     * reads the roles and reloads the maps.
     */
    private void handleUserLoggedIn(String usrName) {
        // Steps, in order: mark the user logged in; ask for all roles without waiting for them;
        // ask for the user's roles and block until they arrive; reload every map; restore the
        // earlier focus.
        _debug.debugIt("Impact Explorer Server login detected.", 1);
        _loggedIn = true;
        _userName = usrName;

        // user is logged in, set acl to create map
        _propertiesEditor.resetCreateRoleFlag();

        // now getting all the roles
        //
        // set consumers
        _listRolesConsumer = new ICBDataConsumer() {
            // The all-roles list is split on tabs and newlines. Each role's display name is looked
            // up in the user-group bundle, and a missing key falls back to the role itself, since
            // MissingResourceException is a RuntimeException. For example, "admin\toperator\n"
            // gives two entries, keyed "admin" and "operator".
            public void dataAvailable(IComponentBusEvent cbe) {
                _bus.removeConsumer(this, "produce_all_roles");
                _listRolesConsumer = null;

                String dataType = cbe.getDataType();
                if (dataType.equalsIgnoreCase("produce_all_roles")) {
                    MccsResponseData mccsdata = (MccsResponseData) cbe.getData();
                    // On error code 2 with an exception, the reply is dropped and the roles map
                    // keeps its previous value, which is null after a logout.
                    if (mccsdata.getErrorCode() == 2 && mccsdata.hasException()) {
                        SingletonFactory.getDebugInstance().debugIt("EconsoleMapView, IComponentBusEvent.getRoles, Exception.", 1);
                        return;
                    }

                    _allRolesWithDisplayNamesMap = new HashMap();
                    String roles = (String) mccsdata.getData();
                    StringTokenizer st = new StringTokenizer(roles, "\t\n");

                    // get user group bundle.
                    ResourceBundle userGroupBundle = MccsSingletonFactory.getChannelInstance().getUserGroupResource();
                    while (st.hasMoreTokens()) {
                        String role = (st.nextToken()).trim();
                        String roleDisplayName = role;

                        try {
                            roleDisplayName = userGroupBundle.getString(role);
                        } catch (RuntimeException re) {
                        }

                        _allRolesWithDisplayNamesMap.put(role, roleDisplayName);
                    }

                }
            }
        };
        // add consumers to components bus.
        _bus.addConsumer(_listRolesConsumer, "produce_all_roles");

        // request roles.
        _bus.fireDataRequest(_listRolesConsumer, "produce_all_roles");

        // now getting the current user's roles
        //
        // set consumers
        _rolesConsumer = new ICBDataConsumer() {
            // On an error reply, the flag is still set and waiters are woken, so the login does
            // not hang. _usersRoles then stays null, and every map is hidden. The roles themselves
            // come from _aclCoord, not from the reply.
            public void dataAvailable(IComponentBusEvent cbe) {
                _bus.removeConsumer(this, "produce_roles");
                _rolesConsumer = null;

                String dataType = cbe.getDataType();
                if (dataType.equalsIgnoreCase("produce_roles")) {
                    MccsResponseData mccsdata = (MccsResponseData) cbe.getData();
                    if (mccsdata.getErrorCode() == 2 && mccsdata.hasException()) {
                        SingletonFactory.getDebugInstance().debugIt("EconsoleMapView, IComponentBusEvent.getRoles, Exception.", 1);
                        synchronized (_roleLock) {
                            _readInRole = true;
                            _roleLock.notifyAll();
                        }
                        return;
                    }

                    synchronized (_roleLock) {
                        // Only the first successful reply after a login fills the list. Later
                        // replies leave it unchanged until logout sets it back to null.
                        if (_usersRoles == null) {
                            _usersRoles = new LinkedList();
                            _usersRoles.addAll(_aclCoord.getUserRoles());
                            _account = _aclCoord.getAccount();
                            _readInRole = true;
                            synchronized (_roleLock) {
                                _roleLock.notifyAll();
                            }

                             SingletonFactory.getDebugInstance().debugIt(
                                     "Impact Explorer Server user roles detected. roles=" + _usersRoles, 1);
                        }
                    }
                }
            }
        };

        // add consumers to components bus.
        _bus.addConsumer(_rolesConsumer, "produce_roles");

        // request roles.
        _bus.fireDataRequest(_rolesConsumer, "produce_roles");

        // wait for roles during login
        synchronized (_roleLock) {
            // Blocks the thread that delivered the login until the roles reply has been handled,
            // so the visibility checks in reloadAllMapsFromIXS see the user's roles. If the reply
            // came back inside fireDataRequest, the flag is already true and no wait happens.
            while (!_readInRole) {
                try {
                    _debug.debugIt("In ConsoleMapTree->handleUserLoggedIn(String usrName) :BEFORE WAIT of _roleLock ", 1);
                    _roleLock.wait();
                    _debug.debugIt("In ConsoleMapTree->handleUserLoggedIn(String usrName) :AFTER WAIT of _roleLock ", 1);
                } catch (InterruptedException e) {
                    /* ignore */
                }
            }
        }

        // reload all maps, then restore the previous focus if the same user logs in again
        reloadAllMapsFromIXS(false);

        MapTreeNode nextFocus = null;
        // Focus comes back only for the same user name and only when a node was remembered.
        // findNodeById may return null if that map is no longer shown.
        if (_userName.equals(old_userName) && old_focusId != null) {
            nextFocus = _mTree.findNodeById(old_focusId);
        }
        if (nextFocus != null)
            _mTree.simulateNodeSelectedAction(nextFocus);
    }

    /**
     * Handles the occurrence of a user logged out event. sets logged in state to false clears user name clears map tree
     */
    private void handleUserLoggedOut() {
        // The user name and the focused node id are saved before anything is cleared, so that
        // handleUserLoggedIn can compare and restore them. Role flags are reset, so the next login
        // waits for fresh roles.
        _debug.debugIt("Impact Explorer Server logout detected.", 1);

        old_userName = _userName;

        // set login state.
        _loggedIn = false;
        _userName = null;

        // reset roles so they can be read in next time
        _readInRole = false;
        _usersRoles = null;

        // remember the current focused node in order to recover
        MapTreeNode lastSelectedNode = _mTree.getLastSelectedNode();
        if (lastSelectedNode != null)
            old_focusId = lastSelectedNode.getId();
        else
            old_focusId = null;

        _mTree.setCurrentSelectedNode(null);
        _mTree.clearMapTree();

        _idViewMaps.clear();

        // remove the all roles map
        if (_allRolesWithDisplayNamesMap != null) {
            _allRolesWithDisplayNamesMap.clear();
        }
        _allRolesWithDisplayNamesMap = null;

        // fire the event
        fireMapViewEvent(new MapViewEvent(this, null, null), IMapConstants.CLOSE_TYPE);

    }

    /**
     * Builds one consumer per cell id across all groups. A cell listed in two groups replaces its
     * first entry, so each id keeps one consumer and gets one status request.
     */
    private void currentCellStatusConsumers(Vector groups) {
        _currentStatusConsumers = new HashMap();

        for (Enumeration enumGroups = groups.elements(); enumGroups.hasMoreElements();) {
            CellGroup cellGroup = (CellGroup) enumGroups.nextElement();
            for (Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements(); enumCellIds.hasMoreElements();) {
                CellIdentifier cellId = (CellIdentifier) enumCellIds.nextElement();
                ConnectionStatusConsumer connectionStatusConsumer = new ConnectionStatusConsumer(cellId);
                _currentStatusConsumers.put(cellId, connectionStatusConsumer);
            }
        }
    }

    /**
     * Duplicates are ignored. Actions are rechecked only when the count goes from 0 to 1, because
     * every action test asks only whether any cell is connected, and later connections do not
     * change that answer.
     */
    private void handleConnected(CellIdentifier cellId) {
        // add this cell to our list
        if (_connectedCells.contains(cellId))
            return;
        _connectedCells.add(cellId);
        if (_connectedCells.size() == 1) {
            // first cell connected, re-check actions
            for (Iterator i = _treeActions.iterator(); i.hasNext();) {
                AbstractMapConsoleAction action = (AbstractMapConsoleAction) i.next();
                action.checkEnabled();
                action = null;
            }
        }
    }

    /**
     * Removing a cell that is not listed changes nothing. Actions are rechecked whenever the list
     * ends up empty, including after such a no-op.
     */
    private void handleDisconnected(CellIdentifier cellId) {
        // remove this cell from our list
        _connectedCells.remove(cellId);
        if (_connectedCells.size() == 0) {
            // no cells connected, re-check actions
            for (Iterator i = _treeActions.iterator(); i.hasNext();) {
                AbstractMapConsoleAction action = (AbstractMapConsoleAction) i.next();
                action.checkEnabled();
                action = null;
            }
        }
    }

    // add collectors to cell collectors hashmap-collector is mapped to cell name
    // returns the collectors that were not known before
    private synchronized LinkedList addCollectors(LinkedList coList) {
        // Example: c1 maps to [A]. Input [A, B on c1, D on c2] gives c1 [A, B] and c2 [D], and
        // returns [B, D]. A collector repeated in the input is returned only once. Hidden
        // collector names are never recorded.
        LinkedList result = new LinkedList();
        if (null != coList && 0 < coList.size()) {
            CellIdentifier cell = null;
            String cellName = null;
            CollectorIdentifier collector = null;
            for (Iterator i = coList.iterator(); i.hasNext();) {
                collector = (CollectorIdentifier) i.next();
                cell = collector.getCell();
                cellName = cell.toString();

                // if needs to be hidden, do not add it.
                if (!CollectorTree._hiddenCollectors.contains(collector.getName())) {
                    if (_cellCollectors.containsKey(cellName)) {
                        // cell exists, add collector
                        LinkedList l = (LinkedList) _cellCollectors.get(cellName);
                        if (!l.contains(collector)) {
                            l.add(collector);
                            result.add(collector);
                        }
                    } else {
                        // cell doesn't exist, add both cell and collector
                        LinkedList newlist = new LinkedList();
                        newlist.add(collector);
                        _cellCollectors.put(cellName, newlist);
                        result.add(collector);
                    }
                }
            }
            return result;
        }
        return result;
    }

    // remove collectors from cell collectors hashmap-collector is mapped to cell name
    private synchronized void removeCollectors(LinkedList coList) {
        // first test: is _cellCollectors correctly initialized?
        // second test: is the coList reasonable?
        if (null == _cellCollectors || null == coList || coList.size() <= 0)
            return;

        CellIdentifier cell = null;
        String cellName = null;
        CollectorIdentifier collector = null;
        for (Iterator i = coList.iterator(); i.hasNext();) {
            collector = (CollectorIdentifier) i.next();
            if (null == collector)
                continue;

            cell = collector.getCell();
            if (null == cell)
                continue;

            cellName = cell.toString();
            if (null == cellName)
                continue;

            // the coList may contain collectors unknown to _cellCollectors.
            if (null == _cellCollectors || !_cellCollectors.containsKey(cellName))
                continue;

            LinkedList l = (LinkedList) _cellCollectors.get(cellName);

            if (null != l) {
                if (l.contains(collector))
                    l.remove(collector);
                if (l.isEmpty())
                    _cellCollectors.remove(cellName);
            }

        }

    }

    // add the collectors already available in the priority engine to _cellCollectors
    private void firstRoundCollectorConnection() {
        // The priority engine's collectors are flattened per cell and recorded. Then every
        // recorded collector is sent to the tree, not only the ones just added. addCollectors and
        // the inform method each take this monitor, but this method does not hold it across both
        // calls.
        Map connectedCollectors = PriorityEngine.getInstance().getAvailableCollectors();
        LinkedList coList = new LinkedList();
        for (Iterator cells = connectedCollectors.keySet().iterator(); cells.hasNext();) {
            CellIdentifier cell = (CellIdentifier) cells.next();
            for (Iterator i = ((LinkedList) connectedCollectors.get(cell)).iterator(); i.hasNext();) {
                CollectorIdentifier ci = (CollectorIdentifier) i.next();
                coList.add(ci);
            }
        }
        addCollectors(coList);
        informMapTreeForAllCollectedCollectors();

    }

    /**
     * Returns the live list, so later connects and disconnects show through it.
     */
    public List getAllConnectedCells() {
        return _connectedCells;
    }

    /**
     * Returns the live synchronized map. As with any Collections.synchronizedMap, iterating it
     * needs a lock on the map.
     */
    public Map getAllConnectedCollectors() {
        return _cellCollectors;
    }

    /**
     * False when the map has no role list or the user's roles have not been read. Otherwise
     * AclUtilities compares the two lists.
     */
    public boolean canUserSeeTheMap(LinkedList mapRoleList) {
        if (null == mapRoleList || null == _usersRoles) {
            return false;
        }
        return AclUtilities.isAccessible(_usersRoles, mapRoleList);
    }

    public String getMapFile(String subPath, String fileName) {
        return _dataSource.getMapFile(subPath, fileName);
    }

    public ImageIcon getMapImage(String subPath, String fileName) {
        return _dataSource.getMapImage(subPath, fileName);
    }

    public String getAccount() {
        return _account;
    }

    /**
     * Parses the configuration into the tree when there is data, and otherwise only logs. In both
     * cases it then records the collectors already known to the priority engine, and only after
     * that releases the waiting collector consumers. That way the events that were held run
     * against a tree that already has those collectors.
     */
    public void readInMapConfigurationData(byte[] data) {
        DefaultMutableTreeNode root = null;

        if (_handler == null) {
            _handler = new MapViewXmlHandler(this); // this==CMT
        }

        if (data != null && data.length > 0) {
            _handler.parseMapConfigXmlDoc(data, _mTree);
        } else {
            _debug.debugIt("No Map Configuration file found for: " + _userName, 3);
        }

        // add those not in the _cellCollectorNodesMap
        firstRoundCollectorConnection();

        // finish creating new tree (collector/user map)
        _readInData = true;
        synchronized (_syncReadInData) {
            _syncReadInData.notifyAll();
        }
    }

    public byte[] getMapTreeConfiguration(String mapname, String mapdirectory) {
        return _dataSource.getMapTreeConfiguration(mapname, mapdirectory);
    }

    // actions created by the map builder
    public Vector getTreeActions() {
        return _treeActions;
    }

    /**
     * Drops the map's roles and its view mapping, then focuses the previous map, else the next
     * one. It passes null when this is the only map.
     */
    public void deleteCurrentSelectedMap(MapTreeNode anyNodeInMap) {
        if (anyNodeInMap == null)
            return;

        MapTreeNode mapRootNode = _mTree.getRootNodeForTheMap(anyNodeInMap);
        if (mapRootNode == null)
            return;

        setUserWriteRoleForMap(mapRootNode.getId(), null, null);
        synchronized (_idViewMaps) {
            if (_idViewMaps != null)
                _idViewMaps.remove(mapRootNode.getOriginalMapDirectory());
        }

        // Next focus node should be prev map in the mapTree, if not, then next map
        MapTreeNode nextFocus = (MapTreeNode) mapRootNode.getPreviousSibling();
        if (nextFocus == null) {
            nextFocus = (MapTreeNode) mapRootNode.getNextSibling();
        }

        _mTree.clearOneMap(mapRootNode, true, nextFocus);
    }

    /**
     * The status is read from the old root before the map is cleared, and the directory is read
     * from the passed node afterwards. If the XML gives no bytes, the map is cleared and not added
     * back. The read and write roles stored under the old root id are not touched here.
     */
    public void refreshCurrentSelectedMap(MapTreeNode anyNodeInMap, String mapXmlString) {
        MapTreeNode nextFocus = anyNodeInMap;
        if (mapXmlString == null)
            return;
        if (nextFocus == null)
            return;

        MapTreeNode old_mapTreeRootNode = _mTree.getRootNodeForTheMap(nextFocus);

        // remember status
        String status = old_mapTreeRootNode.getStatus();

        // 1) Clear current map
        _mTree.clearOneMap(old_mapTreeRootNode, true, null);

        // 2) Restore latest changed data and status
        byte[] data = I18NUtil.getBytes(mapXmlString, "UTF-8");

        String mapdirectory = nextFocus.getOriginalMapDirectory();
        MapTreeNode mapTreeRootNode = null;

        if (data != null && data.length > 0) {
            mapTreeRootNode = new MapTreeNode(MapTreeNode.MAP_TYPE);

            if (_handler == null) {
                _handler = new MapViewXmlHandler(this); // this==CMT
            }
            _handler.parseMapTreeConfigXmlDoc(data, mapTreeRootNode, mapdirectory);
        } else {
            SingletonFactory.getDebugInstance().debugIt(
                    "Error in ConsoleMapTree.refreshCurrentSelectedMap method, Map's directory: " + mapdirectory, 3);
        }

        if (mapTreeRootNode != null) {
            mapTreeRootNode.setStatus(status);
            _mTree.addOneMapAndRefreshAllData(mapTreeRootNode, nextFocus);
        }
    }

    // for the newly added map and the newly enabled map
    // newmap = <focus node, map xml string, map directory, status, read roles, write roles>
    public void addOneMap(LinkedList newmap) {

        MapTreeNode nextFocus = (MapTreeNode) newmap.get(0);
        String mapXmlString = (String) newmap.get(1);
        String mapdirectory = (String) newmap.get(2);
        String status = (String) newmap.get(3);
        LinkedList readRole = (LinkedList) newmap.get(4);
        LinkedList writeRole = (LinkedList) newmap.get(5);

        if (mapXmlString == null || mapdirectory == null || status == null)
            return;

        if (!isItShowable(_account, status, writeRole, readRole))
            return;

        byte[] data = I18NUtil.getBytes(mapXmlString, "UTF-8");

        MapTreeNode mapTreeRootNode = null;

        if (data != null && data.length > 0) {

            mapTreeRootNode = new MapTreeNode(MapTreeNode.MAP_TYPE);

            if (_handler == null)
                _handler = new MapViewXmlHandler(this); // this==CMT

            _handler.parseMapTreeConfigXmlDoc(data, mapTreeRootNode, mapdirectory);

        } else {
            SingletonFactory.getDebugInstance().debugIt(
                    "Error in ConsoleMapTree.refreshCurrentSelectedMap method, Map's directory: " + mapdirectory, 3);
        }

        if (mapTreeRootNode != null) {

            mapTreeRootNode.setStatus(status);
            String nodeId = mapTreeRootNode.getId();
            setUserWriteRoleForMap(nodeId, readRole, writeRole);

            _mTree.addOneMapAndRefreshAllData(mapTreeRootNode, mapTreeRootNode);

        }
    }

    // properties: newmap= <any node of map, mapName, status, roleList for read, roleList for write>
    public void MapPropertiesChanged(LinkedList newmap) {

        MapTreeNode anyNodeInMap = (MapTreeNode) newmap.get(0);
        String mapName = (String) newmap.get(1);
        String status = (String) newmap.get(2);
        LinkedList readRole = (LinkedList) newmap.get(3);
        LinkedList writeRole = (LinkedList) newmap.get(4);

        if (anyNodeInMap == null || status == null)
            return;

        MapTreeNode mapRootNode = _mTree.getRootNodeForTheMap(anyNodeInMap);

        if (mapRootNode == null) {
            SingletonFactory.getDebugInstance().debugIt("Error in ConsoleMapTree.MapPropertiesChanged method, can not find the map root node", 3);
            return;
        }

        String nodeId = mapRootNode.getId();

        if (isItShowable(_account, status, writeRole, readRole)) {

            // the map stays visible: update its roles, node name and status
            setUserWriteRoleForMap(nodeId, readRole, writeRole);
            mapRootNode.setNodeName(mapName);
            mapRootNode.setStatus(status);
            _mTree.refreshTreeWithFocus(mapRootNode, anyNodeInMap);

        } else {
            // the map is no longer visible for this user
            deleteCurrentSelectedMap(anyNodeInMap);
        }
    }

    /**
     * Shows the wait cursor while the data source rebuilds every map tree. With preserveExpansion,
     * the expanded row numbers are taken before the rebuild and expanded again after it.
     */
    public void reloadAllMapsFromIXS(boolean preserveExpansion) {
        // may be time-consuming, show wait cursor
        _mTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        ConsoleMapTree.reserveTreeExpansionUtil _util = null;

        if (preserveExpansion) {
            _util = new ConsoleMapTree.reserveTreeExpansionUtil(_mTree);
            _util.rememberCurrentExpansionStatus();
        }

        _dataSource.buildingMapTrees();

        if (preserveExpansion) {
            _util.restorePreviousExpansionStatus();
        }

        _mTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Both accounts must be non-null and equal. Callers in this class pass _account itself, so in
     * practice this only requires a known account. For example, status "production" (case ignored)
     * is judged on the read roles, and "DRAFT" on the write roles, both through canUserSeeTheMap.
     */
    protected boolean isItShowable(String account, String status, LinkedList writeRolelist, LinkedList readRolelist) {
        boolean result = false;
        if (_account != null && account != null) {
            if (!_account.equals(account)) {
                // user belongs to different domain
                return result;
            }

            if (!status.equalsIgnoreCase("PRODUCTION")) {
                // if the Map is not in the PRODUCTION status
                // then it can be seen by whom that has write roles on it
                result = canUserSeeTheMap(writeRolelist);
            } else {
                // if the status is under PRODUCTION
                // then it can be seen by whom that has read roles on it
                result = canUserSeeTheMap(readRolelist);
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * False for a null node or when no map root is found; otherwise true when the root's status is
     * PRODUCTION, ignoring case.
     */
    protected boolean isThisMapInProduction(MapTreeNode anyNodeInMap) {
        boolean result = false;
        if (anyNodeInMap == null)
            return result;

        MapTreeNode mapRootNode = _mTree.getRootNodeForTheMap(anyNodeInMap);
        if (mapRootNode != null) {
            String status = mapRootNode.getStatus();
            result = (status.equalsIgnoreCase("PRODUCTION"));
        }
        return result;
    }

    /**
     * Looks up the stored read roles of the node's map root and checks them against the user's
     * roles.
     */
    protected boolean canCurrentUserReadThisMap(MapTreeNode anyNodeInMap) {
        return canUserSeeTheMap(getReadRolelistForThisMap(anyNodeInMap));
    }

    protected boolean canCurrentUserEditThisMap(MapTreeNode anyNodeInMap) {
        return canUserSeeTheMap(getWriteRolelistForThisMap(anyNodeInMap));
    }

    /**
     * Requires a non-root node, write roles on its map, a map that is not in production, and at
     * least one connected cell. These are the same conditions as canCurrentUserDoEditAction.
     */
    protected boolean canCurrentUserDoEditViewAction(MapTreeNode anyNodeInMap) {
        boolean enable;
        enable = (anyNodeInMap != null) && (anyNodeInMap.getNodeType() != MapTreeNode.ROOT_TYPE)
                && canCurrentUserEditThisMap(anyNodeInMap) && !isThisMapInProduction(anyNodeInMap) && _connectedCells.size() != 0;

        return enable;
    }

    /**
     * Not tied to any map. It needs the "events_tab_maps_add" ACL entry and at least one connected
     * cell.
     */
    protected boolean canCurrentUserDoAddAction() {
        return (_aclCoord.isAccessEnabled("events_tab_maps_add") && _connectedCells.size() != 0);
    }

    /**
     * Only a map root node (MAP_TYPE) can be deleted. Deletion is allowed through the
     * "events_tab_maps_delete" ACL entry, not the map's write roles, and only for maps that are
     * not in production.
     */
    protected boolean canCurrentUserDoDeleteAction(MapTreeNode anyNodeInMap) {
        boolean enable;
        enable = (anyNodeInMap != null) && (anyNodeInMap.getNodeType() == MapTreeNode.MAP_TYPE)
                && _aclCoord.isAccessEnabled("events_tab_maps_delete") && !isThisMapInProduction(anyNodeInMap) && _connectedCells.size() != 0;

        return enable;
    }

    protected boolean canCurrentUserDoEditAction(MapTreeNode anyNodeInMap) {
        boolean enable;
        enable = (anyNodeInMap != null) && (anyNodeInMap.getNodeType() != MapTreeNode.ROOT_TYPE)
                && canCurrentUserEditThisMap(anyNodeInMap) && !isThisMapInProduction(anyNodeInMap) && _connectedCells.size() != 0;

        return enable;
    }

    /**
     * Unlike the edit checks, this one allows production maps, so a map's properties can still be
     * changed after it is put into production.
     */
    protected boolean canCurrentUserDoEditPropertiesAction(MapTreeNode anyNodeInMap) {
        boolean enable;
        enable = (anyNodeInMap != null) && (anyNodeInMap.getNodeType() != MapTreeNode.ROOT_TYPE)
                && canCurrentUserEditThisMap(anyNodeInMap) && _connectedCells.size() != 0;
        return enable;
    }

    protected boolean canCurrentUserDoReloadDataAction() {
        boolean enable;
        enable = (getAllConnectedCells().size() != 0);
        return enable;
    }

    // Assist-Method
    private LinkedList getReadRolelistForThisMap(MapTreeNode anyNodeInMap) {
        LinkedList mapReadRole = null;

        if (anyNodeInMap == null)
            return mapReadRole;

        MapTreeNode mapRootNode = _mTree.getRootNodeForTheMap(anyNodeInMap);
        if (mapRootNode != null) {
            String nodeId = mapRootNode.getId();
            mapReadRole = (LinkedList) _userReadRole.get(nodeId);
        }

        return mapReadRole;
    }

    // Assist-Method
    private LinkedList getWriteRolelistForThisMap(MapTreeNode anyNodeInMap) {
        // Same lookup as the read-role helper, but in the write-role map.
        LinkedList mapWriteRole = null;
        if (anyNodeInMap == null)
            return mapWriteRole;

        MapTreeNode mapRootNode = _mTree.getRootNodeForTheMap(anyNodeInMap);

        if (mapRootNode != null) {
            String nodeId = mapRootNode.getId();
            mapWriteRole = (LinkedList) _userWriteRole.get(nodeId);
        }

        return mapWriteRole;
    }

    public Vector getACLRolesForAddMapAction() {
        return _aclCoord.getAclUserGroups("events_tab_maps_add");
    }

    /**
     * Collects the display names, which are the map's values, not the role keys.
     */
    public LinkedList getAllRoles() {
        LinkedList result = new LinkedList();
        for (Iterator it = _allRolesWithDisplayNamesMap.values().iterator(); it.hasNext();) {
            String role = (String) it.next();
            result.add(role);
        }

        return result;
    }

    public HashMap getAllRolesWithDisplayNamesMap() {
        // A shallow copy, so callers can change the returned map without changing the stored one.
        return (HashMap) _allRolesWithDisplayNamesMap.clone();
    }

    public LinkedList getCurrentUserRoles() {
        // Returns a copy of the roles taken at login, not the ACL coordinator's current list.
        return (LinkedList) _usersRoles.clone();
    }

    // records the changed view of a node and informs the map view listeners about it
    public void notifyMapTreeAboutViewChanged(MapTreeNode nodeChanged) {
        // Records the new view under the node's original map directory, creating that directory's
        // inner map if needed, and then fires REFRESHPAGE_TYPE for the node.
        if (null == nodeChanged) {
            return;
        }

        synchronized (_idViewMaps) {
            Map _idViewMap = (Map) _idViewMaps.get(nodeChanged.getOriginalMapDirectory());

            if (null == _idViewMap) {
                _idViewMap = Collections.synchronizedMap(new HashMap());
                _idViewMaps.put(nodeChanged.getOriginalMapDirectory(), _idViewMap);
            }
            _idViewMap.put(nodeChanged.getId(), nodeChanged.getView());
        }

        fireMapViewEvent(new MapViewEvent(this, null, nodeChanged), IMapConstants.REFRESHPAGE_TYPE);
    }

    public MapTree getTree() {
        return _mTree;
    }

    /**
     * Unregisters every bus consumer this class added, under the same data types used to add them.
     * The one-shot consumers are skipped if they have already removed themselves.
     */
    public void destruct() {
        _busCoord.removeConsumer(_collectorCreationConsumer, "ecc_collector_creation");
        _busCoord.removeConsumer(_collectorDestructionConsumer, "ecc_collector_destruction");

        // dynamic maps
        _busCoord.removeConsumer(_collectorDestructionConsumer, "ecc_dynamic_collector_destruction");

        _collectorCreationConsumer = null;
        _collectorDestructionConsumer = null;

        // remove user login, logout stuff
        _busCoord.removeConsumer(_changedLoginStateConsumer, "produce_login_state");
        if (_currentLoginStateConsumer != null) {
            _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
        }
        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;

        if (_currentCellGroupsConsumer != null) {
            _busCoord.removeConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
            _currentCellGroupsConsumer = null;
        }

        // Holds the ConsoleMapTree monitor, which ConnectionStatusConsumer also takes, so a status
        // reply cannot change the map while pending consumers are being removed.
        synchronized (this) {
            if (_currentStatusConsumers != null) {
                // currentStatusConsumers remove itself from this map
                HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.values());
                for (Iterator iter = currentStatusConsumers.iterator(); iter.hasNext();) {
                    _busCoord.removeConsumer((ICBDataConsumer) iter.next(), "CurrentCellStatus");
                }
                _currentStatusConsumers = null;
            }
        }

        if (_cellStatusConsumer != null) {
            _busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
            _cellStatusConsumer = null;
        }

    }

    /**
     * Returns the current user's roles.
     *
     */
    public Vector getUserRoles() {
        // Asks the ACL coordinator on each call, unlike getCurrentUserRoles, which returns the
        // copy taken at login.
        return _aclCoord.getUserRoles();
    }

    /**
     * Records the expanded rows under the tree root as row numbers in ascending order, and expands
     * the same rows again later.
     */
    private class reserveTreeExpansionUtil {
        private TreePath _path = null;
        private Enumeration _pathes = null;
        private Vector _expandedRows = null;
        private MapTree _tree = null;

        public reserveTreeExpansionUtil(MapTree atree) {
            _tree = atree;
            _expandedRows = new Vector();
        }

        /**
         * Clears any earlier snapshot first. getExpandedDescendants returns null when the root
         * path is not expanded, and paths without a visible row (-1) are skipped.
         */
        public void rememberCurrentExpansionStatus() {
            _path = new TreePath(_tree.getModel().getRoot());
            _pathes = _tree.getExpandedDescendants(_path);

            _expandedRows.removeAllElements();
            if (_pathes != null) {
                while (_pathes.hasMoreElements()) {
                    int row = _tree.getRowForPath((TreePath) _pathes.nextElement());
                    if (row > -1) {
                        sortRows(_expandedRows, row);
                    }
                }
            }
        }

        /**
         * Rows are restored by number, not by path. If the rebuild added or removed rows above a
         * recorded row, a different node is expanded at that position.
         */
        public void restorePreviousExpansionStatus() {

            // rows are sorted ascending, so expanding in order keeps the row numbers valid
            int size = _expandedRows.size();
            for (int k = 0; k < size; k++) {
                _tree.expandRow((Integer) _expandedRows.elementAt(k));
            }
        }

        /**
         * Insertion into a sorted vector. Example: inserting 4 into [2, 5] gives [2, 4, 5].
         * Inserting 7 reaches the last index without finding a larger value and is appended,
         * giving [2, 5, 7]. An equal value goes before the existing one.
         */
        private void sortRows(Vector rows, int row) {
            int size = rows.size();
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    if (row <= ((Integer) rows.elementAt(i)).intValue()) {
                        rows.insertElementAt(new Integer(row), i);
                        break;
                    }
                    if (i == size - 1) {
                        rows.addElement(new Integer(row));
                        break;
                    }
                }
            } else {
                rows.addElement(new Integer(row));
            }
        }

    }

    /**
     * Runs on the Swing event thread. The helper is built when the runnable is created, but the
     * snapshot is taken in run, so it reflects the tree as it is when the runnable executes.
     */
    private class informMapTreeForDistructDataRunnable implements Runnable {
        private LinkedList _colList;
        private boolean _preserveExpansion;
        private reserveTreeExpansionUtil _util = null;

        public informMapTreeForDistructDataRunnable(LinkedList colList, boolean preserveExpansion) {
            this._colList = colList;
            this._preserveExpansion = preserveExpansion;

            if (_preserveExpansion)
                _util = new ConsoleMapTree.reserveTreeExpansionUtil(_mTree);
        }

        public void run() {
            // remember the currently expanded rows of the tree, disconnect the destroyed collectors
            // and restore the expansion afterwards.
            String origName = Thread.currentThread().getName();
            // The thread is renamed only while this runs, and its original name is put back at the
            // end.
            Thread.currentThread().setName("ConsoleMapTree Destruct (" + _preserveExpansion + ")");

            if (_preserveExpansion) {
                _mTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                _util.rememberCurrentExpansionStatus();
            }

            boolean isTreeAffected = false;// avoid running restore expanding status if the tree is not affected at all.

            // Locks the same list the destruction consumer locked to copy it. Each collector is
            // disconnected on its own, then their subtrees are freed in one call; any true result
            // marks the tree as changed.
            synchronized (_colList) {
                for (Iterator it = _colList.iterator(); it.hasNext();) {
                    // get collector identifier.
                    CollectorIdentifier collectorIdentifier = (CollectorIdentifier) it.next();
                    if (_mTree.disconnectCollector(collectorIdentifier, _preserveExpansion)) {
                        isTreeAffected = true;
                    }
                }

                // free all the tree relative node
                if (_mTree.removeAllCollectorSubTree(_colList))
                    isTreeAffected = true;

            }

            // Expansion is restored and the last node reselected only when something changed. The
            // cursor is reset whenever preserveExpansion was requested.
            if (_preserveExpansion) {
                if (isTreeAffected) {
                    _util.restorePreviousExpansionStatus();
                    // after updating the expansion of the tree, reselect the focused node
                    _mTree.simulateNodeSelectedAction(_mTree.getLastSelectedNode());
                }
                _mTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            Thread.currentThread().setName(origName);
        }
    }

    /**
     * Mirrors the destruction runnable, but connects each collector and expands the collector
     * subtrees instead.
     */
    private class informMapTreeForNewDataRunnable implements Runnable {
        private LinkedList _colList;
        private boolean _preserveExpansion;
        private reserveTreeExpansionUtil _util = null;

        public informMapTreeForNewDataRunnable(LinkedList colList, boolean preserveExpansion) {
            this._colList = colList;
            this._preserveExpansion = preserveExpansion;

            if (this._preserveExpansion)
                _util = new ConsoleMapTree.reserveTreeExpansionUtil(_mTree);
        }

        public void run() {
            String origName = Thread.currentThread().getName();
            Thread.currentThread().setName("ConsoleMapTree NewData (" + _preserveExpansion + ")");

            if (_preserveExpansion) {
                _mTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                _util.rememberCurrentExpansionStatus();
            }

            boolean isTreeAffected = false;// avoid running restore expanding status if the tree is not affected at all.
            // Locks the list while walking it by index. If connectCollector or
            // expandAllCollectorSubTree reports a change, the expansion is restored below.
            synchronized (_colList) {
                int size = _colList.size();
                for (int i = 0; i < size; i++) {

                    // get collector identifier.
                    CollectorIdentifier collectorIdentifier = (CollectorIdentifier) _colList.get(i);
                    if (_mTree.connectCollector(collectorIdentifier, _preserveExpansion)) {
                        isTreeAffected = true;
                    }
                }

                if (_mTree.expandAllCollectorSubTree(_colList)) {
                    isTreeAffected = true;
                }

            }

            if (_preserveExpansion) {
                if (isTreeAffected) {
                    _util.restorePreviousExpansionStatus();
                    // after updating the expansion of the tree, reselect the focused node
                    _mTree.simulateNodeSelectedAction(_mTree.getLastSelectedNode());
                }
                _mTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            Thread.currentThread().setName(origName);

        }
    }


    /**
     * Helper class listens for the current connection status of one cell.
     */
    private class ConnectionStatusConsumer implements ICBDataConsumer {

        private CellIdentifier _cellId;

        public ConnectionStatusConsumer(CellIdentifier cellId) {
            _cellId = cellId;
        }

        /**
         * Fired when the connection status is received.
         *
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            CellResponseData response = (CellResponseData) cbe.getData();
            // Only the first matching reply passes the remove check. It unregisters this consumer
            // and sets the map to null once the last cell has answered. A cell first reported as
            // not connected is left out of _connectedCells.
            if (response.getIdentity() == _cellId) {
                synchronized (ConsoleMapTree.this) {
                    if (_currentStatusConsumers != null && _currentStatusConsumers.remove(_cellId) != null) {
                        _busCoord.removeConsumer(this, "CurrentCellStatus");
                        if (_currentStatusConsumers.isEmpty()) {
                            _currentStatusConsumers = null;
                        }

                        boolean connected = response.getI18NResponsebool();
                        if (connected) {
                            handleConnected(_cellId);
                        }
                    }
                }
            }
        }

    }

    /**
     * Helper class listens for cell connection status changes.
     */
    private class CellStatusListener implements ICBDataConsumer {

        /**
         * Fired when the cell connection status changes.
         *
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            CellIdentifier cellId = (CellIdentifier) cbe.getSource();
            String connect = (String) cbe.getData();
            if (connect.equals("connected")) {
                handleConnected(cellId);
            } else if (connect.equals("disconnected")){
                // A disconnect also clears the collector severities of that cell in the tree.
                handleDisconnected(cellId);
                if(null != _mTree) {
                    _mTree.cleanCollectorSeverities(cellId);
                }
            }
        }
    }

}

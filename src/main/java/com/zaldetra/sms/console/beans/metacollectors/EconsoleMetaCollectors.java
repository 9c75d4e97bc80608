package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.AclFunctions;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** The <b>EconsoleMetaCollectors</b> class is a IPluggableComponent that provides an interface
 *  to display META Collector data defined in the ECC.
 */
public class EconsoleMetaCollectors extends AbstractEconsoleMetaCollectors
{
    /**
     * Property name for display background color. 
     */
    private static final String COLLECTOR_TREE_COLOR_PROPERTY = "collector_tree_color";

    
    /**
     *  tree background color
     */
    protected static Color _backgroundColor = null;

    /** 
     * Scroll pane containing the <code>MetaCollectorTree</code>.
     */
    private JScrollPane  _scrollPane;
    
    /** 
     * Object to handle serialization of a xml file
     */
    private MetaCollectorXmlHandler _handler;

    /** 
     * Tree component containing the meta collectors
     */
    private MetaCollectorTree    _mcTree;

    /** 
     * Editor for the meta collectors
     */
    private MetaCollectorEditor _editor;

    /** 
     * Launch the metacollector editor
     */
    private EditMetaAction _action;
    
    /**
     * The application frame.
     */
    private JFrame appFrame = Framework.getInstance().getApplicationFrame();
    
    /**
     * Ensures that the user has logged in
     */
    private boolean _loggedIn;
    
    /** User information for logic connection **/
    private String  _userName;
    
    /**
     * The monitor for synchronizing reading in of data
     */
    private Object _syncReadInData;
    
    /**
     * Logic for synchronizing reading in of data
     */
    private boolean _readInData; 

    /**
     * Determines if user is allowed to edit personal metacollectors.
     */
    private boolean _editPersonal;

    /**
     * Map of <code>CellIdentifier</code> and <code>ConnectionStatusConsumers</code>. 
     */
    private HashMap _currentStatusConsumers;
    
    /**
     * Special consumer of <code>CollectorIdentifier</code>s.  This consumer deals
     * predominantly with collector creation events.
     */
    private ICBDataConsumer _collectorCreationConsumer;

    /**
     * Special consumer of <code>CollectorIdentifiers</code>.  This consumer deals with 
     * collector destruction events.
     */
    private ICBDataConsumer _collectorDestructionConsumer;

    /**
     * Special consumer of <code>CollectorIdentifiers</code>. This consumer deals with the
     * disabling of the dynamic collectors.
     */
    private ICBDataConsumer _dynacollectorDestructionConsumer;

    /**
     * Special consumer of the current login state
     */
    private ICBDataConsumer _currentLoginStateConsumer;

    /**
     * Special consumer of the login state
     */
    private ICBDataConsumer _changedLoginStateConsumer;
    
    /**
     * Special consumer of the current <code>CellGroup</code>s.
     */
    private ICBDataConsumer _currentCellGroupsConsumer;

    /**
     * Special consumer of the <code>CellIdentfier</code> changed status.
     */
    private ICBDataConsumer _cellStatusConsumer;

    /**
     * Special consumer used to update current file when the server switches.
     */
    private ICBDataConsumer _serverSwitchConsumer;

    /**
     * Used to keep track of which <code>CellIdentifier</code>s are connected.
     */
    private LinkedList _connectedCells;

    /**
     * Local debug flag.
     */
    static final boolean DEBUG_MODE = true;
    
    /**
     * Creates a new instance of the <code>EconsoleMetaCollectors</code> plugin.  The plugin 
     * consists only of a <code>MetaCollectorTree</code> component that displays the META
     * collectors currently defined in the ECC.
     * 
     * @param plugComponent is the <code>IPluggableComponent</code> that the collector tree
     * will function within.
     * @param componentContainer is the <code>IPluggableComponentContainer</code> which is 
     * the interface for framework services.
     */
    public EconsoleMetaCollectors(final IPluggableComponent plugComponent, 
                                 final IPluggableComponentContainer componentContainer)
    {
        // SingletonFactory must be initialised before anything below asks it for the resource,
        // menu, toolbar or ACL instance.
        super(plugComponent, componentContainer);
        SingletonFactory.init(_componentContainer, this);
        
        // Lock for reading in the data
        _syncReadInData=new Object();
        // Creation and destruction events block until this turns true in readInData. Nothing in
        // this class sets it back to false, so after the first read-in they no longer wait.
        _readInData=false;
        
        // Used in conjunction with _handler.parseXmlDoc.  Monitors the data being written to
        // the plugin during an ECC change and allows thread to return at correct point.
        _collectorCreationConsumer = new ICBDataConsumer()
        {
            // Runs on the bus thread and holds it until the user's XML has been read in once. This
            // way collectors are only connected to a tree that already holds the saved meta
            // collectors. The loop re-checks the flag after every wake-up, and an interrupt just
            // resumes the wait.
            public synchronized void dataAvailable(IComponentBusEvent cbe)
            {
                synchronized (_syncReadInData)
                {           
                    while (!_readInData)
                    {
                        try
                        {
                            _debug.debugIt("In EconsoleMetaCollectors->EconsoleMetaCollectors(IPluggableComponent plugComponent,IPluggableComponentContainer componentContainer)->_collectorCreationConsumerBEFORE WAIT of _syncReadInData",1);
                            _syncReadInData.wait();     
                            _debug.debugIt("In EconsoleMetaCollectors->EconsoleMetaCollectors(IPluggableComponent plugComponent,IPluggableComponentContainer componentContainer)->_collectorCreationConsumerAFTER WAIT of _syncReadInData",1);
                        }
                        catch (InterruptedException ie)
                        {
                        }
                    } // end while           
                } // end sync

                // The data is a LinkedList of CollectorIdentifier. Holding its lock keeps the
                // producer from changing it during the indexed loop.
                LinkedList colList = (LinkedList)cbe.getData();
                synchronized (colList)
                {
                    int size = colList.size();
                    for (int i = 0; i < size; i++)
                    {
                        CollectorIdentifier collectorIdentifier = (CollectorIdentifier)colList.get(i);
                        _mcTree.connectCollector(collectorIdentifier);
                    }
                    // Old and new values always differ, so listeners see a change while visibility
                    // stays the same. For example, with the root visible this fires false to true.
                    _mcTree.firePropertyChange("rootVisible",
                                               !_mcTree.isRootVisible(),
                                               _mcTree.isRootVisible());    
                }
            }   
        };
        // Registered before _mcTree exists. The handler only reaches the tree after readInData has
        // run, and readInData needs the tree.
        _busCoord.addConsumer(_collectorCreationConsumer, "ecc_collector_creation");;
        
        // ECC collector destruction handler
        _collectorDestructionConsumer = new ICBDataConsumer()
        {
            // Same wait as the creation handler, then each listed collector is disconnected from
            // the tree.
            public synchronized void dataAvailable(IComponentBusEvent cbe)
            {
                synchronized (_syncReadInData)
                {
                    while (!_readInData)
                    {
                        try
                        {
                            _debug.debugIt("In EconsoleMetaCollectors->EconsoleMetaCollectors(IPluggableComponent plugComponent,IPluggableComponentContainer componentContainer)->_collectorDestructionConsumerBEFORE WAIT of _syncReadInData",1);
                            _syncReadInData.wait();     
                            _debug.debugIt("In EconsoleMetaCollectors->EconsoleMetaCollectors(IPluggableComponent plugComponent,IPluggableComponentContainer componentContainer)->_collectorDestructionConsumerAFTER WAIT of _syncReadInData",1);
                        }
                        catch (InterruptedException ie)
                        {                            
                        }
                    } // end while           
                }

                LinkedList colList = (LinkedList)cbe.getData();
                synchronized (colList)
                {
                    CollectorIdentifier collectorIdentifier;
                    for (Iterator it = colList.iterator(); it.hasNext();)
                    {
                        collectorIdentifier = (CollectorIdentifier)it.next();
                        _mcTree.disconnectCollector(collectorIdentifier);
    
                    }
                }
            }
        };
        _busCoord.addConsumer(_collectorDestructionConsumer, "ecc_collector_destruction");
        
        // ECC dynamic collector destruction handler
        _dynacollectorDestructionConsumer = new ICBDataConsumer() 
        {
            // Unlike the other two handlers, this one does not wait for the read-in. It returns on
            // a null event, data that is not a LinkedList, or an empty list. Entries that are not
            // CollectorIdentifier are skipped, and the rest are removed from the tree rather than
            // disconnected.
            public synchronized void dataAvailable(IComponentBusEvent cbe)
            {
                if (null == cbe)
                    return;
                
                LinkedList colList = null;
                
                if (null == cbe.getData() || !(cbe.getData() instanceof LinkedList))
                    return;
                
                colList = (LinkedList)cbe.getData();

                if (null == colList || 0 == colList.size())
                    return;
                
                synchronized ( colList )
                {
                    Iterator it = colList.iterator();
                    if (null == it)
                    {
                        it = null;
                        return;
                    }
                    

                    Object obj = null;
                    CollectorIdentifier collectorIdentifier = null;
                    while (it.hasNext())
                    {
                        obj = it.next();
                        if (null == obj)
                        {
                            obj = null;
                        }
                        
                        if (obj instanceof CollectorIdentifier)
                        {
                            collectorIdentifier = (CollectorIdentifier)obj; 
                            _mcTree.removeCollector(collectorIdentifier);
                            collectorIdentifier = null;
                        }
                        else
                        {
                            obj = null;
                        }                        
                    }

                    it = null;
                    colList = null;                
                }
                
            }
        };
        _busCoord.addConsumer(_dynacollectorDestructionConsumer, "ecc_dynamic_collector_destruction");

        //Add ability to change background color for Collectors Tree
        String hexClr = System.getProperty(COLLECTOR_TREE_COLOR_PROPERTY);
        
        // The property holds bare hex digits. For example, "336699" becomes 0x336699, which is red
        // 0x33, green 0x66, blue 0x99. A value that is not hex makes Integer.decode throw
        // NumberFormatException out of the constructor.
        if( hexClr != null )
        {
            int clr = Integer.decode("0x" + hexClr ).intValue();
            
            // The color is static, so the last instance built with the property sets it for all
            // instances.
            _backgroundColor = new Color( clr );
            
            setBackground( _backgroundColor );
        }
        
        
        // Create the scrollpane and add the tree.
        _mcTree = new MetaCollectorTree(this);
        _scrollPane = new JScrollPane(_mcTree);

        // Releasing the vertical scroll bar recounts severity and priority for every connected
        // cell. The work runs on a new thread so the Swing event thread is not held. If the cache
        // lookup throws, iter stays null and nothing is updated.
        _scrollPane.getVerticalScrollBar().addMouseListener( new MouseAdapter()
        {            
            public void mouseReleased(MouseEvent e)
            {                 
                Thread t = new Thread()
                {
                    public void run()
                    {                       
                        Iterator<CellIdentifier> iter = null;
                        
                        try
                        {
                            iter = CellCache.getInstance().getConnectedCells();
                        }
                        catch (Exception e)
                        {                         
                        }
                        
                         while( iter != null && iter.hasNext() )
                         {
                            CellIdentifier cell = iter.next();
                            
                            //Update the severity counts in the MCT for the cell
                            SeverityEngine.getInstance().updateCellSeverity( cell, false );
                            PriorityEngine.getInstance().updateCellPriority( cell, false );
                         }
                    }
                };
                
                t.start();
            }
        } );
        
        setLayout(new BorderLayout());
        add(_scrollPane, BorderLayout.CENTER);
        
        if( _backgroundColor != null )
        {
            // The panel got the color above; the tree only exists from here on, so it gets the
            // color now.
            _mcTree.setBackground( _backgroundColor );
        }
        
        
        // Create the editor and add its action to the menu and toolbar
        _editor = new MetaCollectorEditor(this, plugComponent, componentContainer);
        // The editor is built first because the action only holds it and calls showMe on it.
        ImageIcon editMetaIcon = SingletonFactory.getResourceInstance().getImageResource("edit_metacollector.gif");
        _action = new EditMetaAction(null, editMetaIcon, _editor);
        // Disabled until a cell connects. handleConnected enables it on the first connection, and
        // handleDisconnected disables it when none remain.
        _action.setEnabled(false);
        SingletonFactory.getMenuInstance(plugComponent).addMenuItem(_action, ConsoleJFrame.EDIT_MENU);
        SingletonFactory.getToolbarInstance(plugComponent).addButton(_action);

        MetaCollectorDataSourceCreator creator = new MetaCollectorDataSourceCreator();
        LinkedList list = new LinkedList();
        list.add(_bus);
        list.add(this);
        // The type of the returned source decides how the user's data is loaded and saved:
        // FileDataSource by file name, MetaComponentBusDataSource by user name.
        _dataSource = creator.createDataSource(list);
        
        _loggedIn = false;
        _userName = null;
        _editPersonal = false;
        
        // One-shot consumer. On the first reply it unregisters itself and clears the field, so
        // destruct and the change consumer skip it. The reply vector holds a Boolean login flag at
        // index 0 and, only when that flag is true, the user name at index 1.
        _currentLoginStateConsumer = new ICBDataConsumer() 
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;
                Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
                boolean state  = ((Boolean)data.get(0)).booleanValue();
                String usrName = null;
                if (state) {
                    usrName = (String)data.get(1);
                }
                handleUserStateChange(state, usrName);
            }
        };
        
        // Stays registered for every later change. It also drops the pending current-state
        // request, so that reply is no longer delivered after a change has been handled.
        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                if (_currentLoginStateConsumer != null) {
                    _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
                }
                Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
                boolean state  = ((Boolean)data.get(0)).booleanValue();
                String usrName = null;
                if (state) {
                    usrName = (String)data.get(1);
                }
                handleUserStateChange(state, usrName);
            }
        };
        // Both consumers are registered before the request fires; the request needs its consumer
        // in place to receive the reply.
        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");
        
        
        // get all open componentBus connection
        _connectedCells = new LinkedList();
        // One-shot consumer. It unregisters itself, builds one status consumer per known cell,
        // starts the permanent change listener, and then asks each cell for its current status.
        _currentCellGroupsConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                _busCoord.removeConsumer(this, "GetCurrentCellIdentifiers");
                _currentCellGroupsConsumer = null;

                Vector groups = (Vector)cbe.getData(); // groups of cell identifiers
                currentCellStatusConsumers(groups);
                
                // monitor cell connections.
                _cellStatusConsumer = new CellStatusListener();
                // The change listener is added before the status requests, so a connect or
                // disconnect in between is still delivered.
                _busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");

                // Ask for the current status of every known cell.
                HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.entrySet());
                for (Iterator iter = currentStatusConsumers.iterator(); iter.hasNext(); )
                {
                    Map.Entry mapping = (Map.Entry)iter.next();
                    CellIdentifier cellId = (CellIdentifier)mapping.getKey();
                    ICBDataConsumer connectionStatusConsumer = (ICBDataConsumer)mapping.getValue();
                    
                    // Add the connection status consumer and ask for the status.
                    _busCoord.addConsumer(connectionStatusConsumer, "CurrentCellStatus");
                    _busCoord.fireDataRequest(connectionStatusConsumer, "CurrentCellStatus", cellId);
                }
            }
        };
        _busCoord.addConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        _busCoord.fireDataRequest(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        
        _serverSwitchConsumer = new ICBDataConsumer() 
        {
            // On a server switch the current tree is saved through saveConfiguration. Other data
            // types are ignored.
            public synchronized void dataAvailable(IComponentBusEvent cbe)
            {
                if (cbe.getDataType().equalsIgnoreCase("ServerSwitched")) {
                    DefaultTreeModel treeModel = (DefaultTreeModel)_mcTree.getModel();
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
                    saveConfiguration(root);
                }
            }
        };
        _busCoord.addConsumer(_serverSwitchConsumer, "ServerSwitched");

    }

    /**
     * Called by the framework when this component is removed.  This method
     * detaches the meta collector tree from the listeners and removes it from the 
     * panel.
     */
    public void destruct()
    {
        // Unregisters every consumer added in the constructor. The one-shot consumers are only
        // removed if their fields show they are still pending.
        _busCoord.removeConsumer(_collectorCreationConsumer, "ecc_collector_creation");
        _busCoord.removeConsumer(_collectorDestructionConsumer, "ecc_collector_destruction");
        _busCoord.removeConsumer(_dynacollectorDestructionConsumer, "ecc_dynamic_collector_destruction");

        _collectorCreationConsumer = null;
        _collectorDestructionConsumer = null;
        _dynacollectorDestructionConsumer = null;

        _busCoord.removeConsumer(_changedLoginStateConsumer, "produce_login_state");
        if (_currentLoginStateConsumer != null) {
            _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
        }
        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;
        
        if (_currentCellGroupsConsumer != null)
        {
            _busCoord.removeConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
            _currentCellGroupsConsumer = null;
        }
        
        // Same monitor that ConnectionStatusConsumer holds when it edits the map. The copy keeps
        // iteration apart from those removals.
        synchronized (this)
        {
            if (_currentStatusConsumers != null)
            {
                HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.entrySet());
                for (Iterator iter = currentStatusConsumers.iterator(); iter.hasNext(); )
                {
                    _busCoord.removeConsumer((ICBDataConsumer)((Map.Entry)iter.next()).getValue(), "CurrentCellStatus");
                }
                _currentStatusConsumers = null;
            }
        }
        
        if (_cellStatusConsumer != null)
        {
            _busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
            _cellStatusConsumer = null;
        }

        _busCoord.removeConsumer(_serverSwitchConsumer, "ServerSwitched");
        _serverSwitchConsumer = null;
        
        // Release the tree.
        if (null != _mcTree)
        {
        	// Tree handlers that run after this see null. CellStatusListener checks for it before
        	// cleaning severities.
        	_mcTree.removeAll();
        	_mcTree = null;
        }


    }

    /**
     * Handle login notification from Servers connection.
     */
    public void handleUserStateChange(boolean loggedIn, String usrName)
    {
        // Only a transition acts. A second logged-in notice while already logged in is ignored,
        // even with a different user name.
        if (loggedIn) 
        {
            if (!(_loggedIn)) // then it is a change
            {
                handleUserLoggedIn(usrName);
            }
        }
        else if (_loggedIn) // then it is a change
        {
            handleUserLoggedOut();
        }
    }
    
    /**
     * Handle user logged in information
     */
    public void handleUserLoggedIn(String usrName)
    {
        _debug.debugIt("Impact Explorer Server login detected.", 1);
        _loggedIn = true;
        _userName = usrName;
        
        // The personal-edit right is read from the ACL at each login and cleared at logout.
        _editPersonal = SingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_user_metacollectors");
                
        // A file source is read here under "<user>.metacollectors.xml", the same key
        // saveConfiguration writes, and parsed at once. A bus source only gets a request for the
        // user name here; readInData is not called at this point.
        if (_dataSource instanceof FileDataSource) {
            byte[] newData = _dataSource.getMccsData(_userName+".metacollectors.xml");
            readInData(newData);
        }
        else if (_dataSource instanceof MetaComponentBusDataSource) {
            _dataSource.getMccsData(_userName);
        }
        else {
            _debug.debugIt("EconsoleMetaCollectors, MccsLoginConsumer, Impact Explorer Server mode undetermined.", 3);
        }
    }

    /**
     * Handle user logged out information
     */
    public void handleUserLoggedOut() 
    {
        _debug.debugIt("Impact Explorer Server logout detected.", 1);
        _loggedIn = false;
        _userName = null;
        _editPersonal = false;
        // Clears the tree but leaves _readInData as it is, so collector events are no longer held
        // back after a later login.
        _mcTree.clearMetaCollectorTree();
    }
    
    // Creates a connection status consumer for every cell of the given groups.
    private void currentCellStatusConsumers(Vector groups)
    {
        // Replaces any earlier map. A cell listed in several groups keeps only the consumer
        // created last.
        this._currentStatusConsumers = new HashMap();
        for (Enumeration enumGroups = groups.elements(); enumGroups.hasMoreElements(); )
        {
            CellGroup cellGroup = (CellGroup)enumGroups.nextElement();
            for (Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements(); enumCellIds.hasMoreElements(); )
            {
                CellIdentifier cellId = (CellIdentifier)enumCellIds.nextElement();
                ConnectionStatusConsumer connectionStatusConsumer = new ConnectionStatusConsumer(cellId);
                this._currentStatusConsumers.put(cellId, connectionStatusConsumer);
            }
        }
    }


    /**
     * This instantiation of <code>ICBDataConsumer<code> is used to listen to connection
     * status events when building the list of open connections immediately after the console starts.  
     * As soon as the list of all connected CellServices is compiled the consumer is 
     * removed.
     */
    private class ConnectionStatusConsumer implements ICBDataConsumer
    {
        /** A cellIdentifier that is connected to the CellService. */      
        private CellIdentifier  _cellId;

        /**
         * Default constructor requires CellIdentifier.
         * @param cellId CellIdentifier
         */
        public ConnectionStatusConsumer(CellIdentifier cellId)
        {
            this._cellId = cellId;
        }
        
        /**
         * Method is inherited from ICBDataConsumer, it is called
         * when an event is detected on the component bus.  It determines 
         * if the CellServices sent data belongs to it and if so if it is connected.
         * @param cbe IComponentBusEvent:  Contains <code>CellIdentifier</code,> and a response <boolean>.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            // Every registered status consumer receives every CurrentCellStatus reply, so each one
            // handles only replies for its own cell.
            CellResponseData response = (CellResponseData)cbe.getData();
            if (response.getIdentity() == this._cellId)
            {
                synchronized (EconsoleMetaCollectors.this)
                {
                    if (EconsoleMetaCollectors.this._currentStatusConsumers != null)
                    {
                        // remove returns non-null only the first time. A repeated reply is
                        // ignored, and the consumer unregisters once. An emptied map is set to
                        // null so destruct has nothing to walk.
                        if (EconsoleMetaCollectors.this._currentStatusConsumers.remove(_cellId) != null)
                        {
                            EconsoleMetaCollectors.this._busCoord.removeConsumer(this, "CurrentCellStatus");
                            if (EconsoleMetaCollectors.this._currentStatusConsumers.isEmpty())
                            {
                                EconsoleMetaCollectors.this._currentStatusConsumers = null;
                            }
                            
                            // Only a connected reply records the cell. A disconnected reply just
                            // ends the wait for that cell.
                            boolean connected = response.getI18NResponsebool();
                            if (connected)
                            {
                                handleConnected(this._cellId);
                            }                            
                        }
                    }
                } // end synch block     
            }
        }
    }
    
    /**
     * Updates internally that we have a new connection to a CellService.
     * This will add the <code>CellIdentifier</code> connected to a list
     * and enable the action for editing META Collector data.
     * @param cellId Internally stores CellIdentifier.
     */
    private void handleConnected(CellIdentifier cellId)
    {
        this._connectedCells.add(cellId);
        // Menu state is set only when the action goes from disabled to enabled. Read-only users
        // get the action enabled but the tree's edit menu item disabled.
        if ((this._action != null) && (!this._action.isEnabled()))
        {
            this._action.setEnabled(true);
            if (isReadOnlyUser()) {
                _mcTree.enableEditMenuItem(false);
            }
            else {
                _mcTree.enableEditMenuItem(true);
            }
        }
    }
    
    /**
     * Checks to see if the user is a read only user.  If they
     * are then the condition will return true.
     */
    private boolean isReadOnlyUser()
    {
        // The result is decided by the last role that is either a read-only name or an entry of
        // AclFunctions.DEFAULT_ROLES; other roles leave it unchanged. For example, with X a
        // non-read-only default role, roles [Read Only, X] give false and [X, Read Only] give
        // true. The break only leaves the inner loop.
        boolean isReadOnlyUser = false;
        
        Vector userRoles = SingletonFactory.getAclInstance().getUserRoles();
        Iterator iter = userRoles.iterator();
        
        while(iter.hasNext()) {

            String roleName = (String)iter.next();
    
            if(roleName.equals("Read Only") || roleName.equals("websdk.usergroup.readonly.name")) {
                isReadOnlyUser = true;
            }
            
            for (int count=0; count < AclFunctions.DEFAULT_ROLES.length; count++) {
        
                if ((roleName.equals(AclFunctions.DEFAULT_ROLES[count][0]) ||
                    (roleName.equals(AclFunctions.DEFAULT_ROLES[count][1])))) {
                    
                    if(roleName.equals("Read Only") || roleName.equals("websdk.usergroup.readonly.name")) {
                        // Continue through the next step.
                    } else {    
                        
                        isReadOnlyUser = false;
                        break;
                    }
                }
            }
        }
        
        return isReadOnlyUser;
    }
    
    /**
     * If a gracful disconnection occurs then remove the <code>CellIdentifier</code>
     * from the list of connected <code>CellIdentifier</code>s.  If at some point the 
     * list is exausted, disable the action for editing data.
     * @param cellId Identifier belonging to the disconnected service.
     */
    private void handleDisconnected(CellIdentifier cellId)
    {
        this._connectedCells.remove(cellId);
        // Editing is disabled only when no connected cell remains. The event below is fired for
        // every disconnect, even while other cells stay connected.
        if ((this._action != null) && (this._connectedCells.size() <= 0))
        {
            this._action.setEnabled(false);
            _mcTree.enableEditMenuItem(false);
        }
        fireMetaCollectorEvent(new MetaCollectorEvent(cellId, null), IMetaConstants.CLOSE_TYPE); // really a disconnect.
    }

    /**
     * This inner class is used as a <code>ICBDataConsumer</code>
     * to identify if a <code>CellService</code> has recently connected.  If it has
     * then the <code>handleConnected()</code> method is called to update the list
     * of connected services.  If a service has disconnected its identifier is removed from the list 
     * and a message sent to remove all associated data from the tree.
     */
    private class CellStatusListener implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            // The event source is the cell and the data is a status string. Strings other than
            // "connected" and "disconnected" are ignored.
            CellIdentifier cellId = (CellIdentifier)cbe.getSource();
            String connect = (String)cbe.getData();
            if (connect.equals("connected"))
            {
                handleConnected(cellId);
            }
            else if (connect.equals("disconnected"))
            {
                handleDisconnected(cellId);
                
                if( null != _mcTree )
                {
                	_mcTree.cleanCollectorSeverities( cellId );
                }
            }
        }
    }


    /**
     * Saves the configuration currently displayed within the editor to the data source.
     * 
     * @param root the root node of the tree to save
     */
    public void saveConfiguration(DefaultMutableTreeNode root) 
    {
        try
        {
            byte[] xmlData;
            // The handler is created lazily here or in readInData, whichever runs first, and both
            // share it.
            if(_handler == null)
            {
                _handler = new MetaCollectorXmlHandler();
            }
            
            xmlData = _handler.createXmlDoc(root);
            // The file key matches the one read in handleUserLoggedIn; the bus source is keyed by
            // the plain user name.
            if (_dataSource instanceof FileDataSource) {
                _dataSource.setMccsData(_userName+"."+"metacollectors.xml", xmlData);
            }
            else if (_dataSource instanceof MetaComponentBusDataSource) {
                _dataSource.setMccsData(_userName, xmlData);
            }
            else {
                _debug.debugIt("EconsoleMetaCollectors, saveConfiguration() _dataSource not found.", 3);
            }
        }
        catch(IOException ioe)
        {
                // On IOException the data source is not written and the error is only printed.
                ioe.printStackTrace();
        }
        
    }

    
    /**
     * This will read the XML data from the server, parsing the data into the Tree.
     */
    public void readInData(byte[] data)
    {
        String versionNumber = null;
        
        DefaultMutableTreeNode root = null;
        
        if(_handler == null)
        {
            _handler = new MetaCollectorXmlHandler();
        }

        // Null or empty data leaves the tree unchanged and is only logged. parseXmlDoc returns a
        // version string, or null when parsing fails.
        if (data != null && data.length > 0) {
            versionNumber = (String)_handler.parseXmlDoc(data, _mcTree);
            if (versionNumber == null) {
                _debug.debugIt("Fail to parse MetaCollectors .xml data for: "+_userName, "MetaCollectors", 3);
            }
        }
        else {
            _debug.debugIt("No MetaCollector file found for: "+_userName, "MetaCollectors", 3);
        }
        
        // Set on every path, including a missing file and a failed parse, so the waiting collector
        // handlers are always released. It is set before notifyAll so that woken waiters see true
        // when they re-check.
        _readInData=true;
        
        synchronized(_syncReadInData)
        {
                // Wake the consumers waiting for the data to be read in.
                _syncReadInData.notifyAll();
        }
    }
    
    /**
     * Sets the root node of the tree, which will cause the tree to be redisplayed
     * 
     * @param root the new root node
     */
    protected void setMetaTreeRoot(MetaCollectorNode root)
    {
        _mcTree.setMetaTreeRoot(root);
    }

    /**
     * Gets the root node in the tree.
     * @return the root node
     */
    protected MetaCollectorNode getMetaTreeRoot()
    {
        return _mcTree.getMetaTreeRoot();
    }
    
    
    /**
     * Gets the editor associated with this tree.
     * @return the meta collector editor
     */
    protected MetaCollectorEditor getEditor()
    {
        return _editor;
    }
    
    /**
     * Determines if the user is allowed to edit personal metacollectors.
     */
    protected boolean isEditPersonalEnabled()
    {
        return _editPersonal;
    }
    
    /**
     * Gets the <code>MetaCollectorTree</code> currently displayed in the plugin.
     * 
     * @return the MetaCollectorTree used by this plugin.
     */
    public MetaCollectorTree getMetaCollectorTree()
    {
        // Null after destruct.
        return _mcTree;
    }

}

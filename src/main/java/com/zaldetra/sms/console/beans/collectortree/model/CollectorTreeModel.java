package com.zaldetra.sms.console.beans.collectortree.model;

import com.zaldetra.sms.beans.collectortree.CollectorTree;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEvent;
import com.zaldetra.sms.console.beans.severityengine.SeverityGroupEvent;
import com.zaldetra.sms.console.beans.severityengine.SeverityGroupListener;
import com.zaldetra.sms.console.beans.severityengine.SeverityListener;
import com.zaldetra.sms.console.beans.severityengine.SeverityNumber;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.Image;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Tree model shared by every CollectorTree view. It mirrors cell groups, connection state and
 * severities into each registered view.
 */
public class CollectorTreeModel extends AbstractCollectorTreeModel
{

    // File Names for image resources
    private static final String HOURGLASS_IMAGE_FILE = "hourglass.gif";
    private static final String BACKUP_CELL_IMAGE_FILE = "disconnected_backupcell.gif";
    private static final String CONNECTED_BACKUP_CELL_IMAGE_FILE = "backupcell.gif";
    private static final String CELL_GROUP_IMAGE_FILE = "cell_group.gif";
    private static final String PARTIAL_CELL_GROUP_IMAGE_FILE = "partial_cell_group.gif";
    private static final String CELL_GROUP_PASSIVE_IMAGE_FILE = "cell_group_passive.gif";
    private static final String PARTIAL_CELL_GROUP_PASSIVE_IMAGE_FILE = "partial_cell_group_passive.gif";

    /**
     * Severity engine group names are this prefix plus the cell group name. The group listener
     * strips the same prefix to find the cell group again, so both sides must use this constant.
     */
    private static final String SEVGRP_PREFIX = "CollectorTreeSeverityGroup-";
	
    // Models which are being used
    private HashMap _groups;
    /**
     * Keeps the groups in the order they were received. _groups is a HashMap keyed by name and has
     * no order.
     */
    private Vector _groupsVector;

    private HashMap _models;

    private HashMap _cellSeverityListeners;
    private HashMap _selfCollectors;

    /**
     * Holds cell.toString() values, not identifiers, so every contains, add and remove must use
     * the string form.
     */
    private Vector _connectedCells;
    /**
     * This flag stays false until a non-empty group list has been handled, and is reset on logout.
     * While it is false, self collectors are queued in _cachedSelfCols.
     */
    private boolean _groupsSet = false;
    private LinkedList _cachedSelfCols;
    private boolean _loggedIn = false;

    // Variables for Connections
    private ICBDataConsumer _cellVersionConsumer, _backupCellConsumer;
    private ICBDataProducer _primaryCellProducer;
    private ICBDataConsumer _currentLoginStateConsumer,_changedLoginStateConsumer;
    private ICBDataConsumer _currentCellGroupsConsumer, _changedCellGroupsConsumer, _cellStatusConsumer;
    private HashMap _currentStatusConsumers;
    private LinkedList _usersRoles = null;
    private boolean _currentLoggedInState = false;
    // flag to detect if Model is being destroyed
    private boolean _destructed;

    // Severity engine
    private SeverityEngine _seveng;

    // Image icons
    private ImageIcon _hourglassImageIcon;
    private ImageIcon _backupCellIcon;
    private ImageIcon _connectedBackupCellIcon;
    private ImageIcon _groupAllConnectedImageIcon;
    private ImageIcon _groupPartialConnectedImageIcon;
    private ImageIcon _groupAllConnectedPassiveImageIcon;
    private ImageIcon _groupPartialConnectedPassiveImageIcon;

    // Listeners
    private Vector _groupListeners;
    private ConfigurationListener _configurationListener;

    /**
     * When false, group icons always show the all-connected state. When true, they show connected
     * or partial.
     */
    private boolean _cellGroupStatus = false;

    // Synchronization objects
    private Object _syncLock = new Object();
    private Object _roleLock =  new Object();
    /**
     * _allViewsCreated, guarded by this lock, gates addCollectors and removeCollector until
     * allViewsCreated is called.
     */
    private Object _syncViewsCreated = new Object();
    private boolean _allViewsCreated = false;

    //TreeViews attached to this model.  These are notified when a refresh is to be done
    private Vector _views = new Vector();
    
    // Backup cell handling
    private Vector _backupCells = new Vector();
    private HashMap _notSwitchBackupCollectors = new HashMap();
    
    public CollectorTreeModel()
    {
        super();
        _groups = new HashMap();
        // Store groups as a vector to keep their order
        _groupsVector = new Vector();
        
        _models = new HashMap();
        _cellSeverityListeners = new HashMap();
        _selfCollectors = new HashMap();
        _cachedSelfCols = new LinkedList();
        _seveng = SeverityEngine.getInstance();
        _groupListeners = new Vector();
        _connectedCells = new Vector();
        
        // Create icons to represent status
        _hourglassImageIcon = _resCoord.getImageResource(HOURGLASS_IMAGE_FILE);
        _backupCellIcon = _resCoord.getImageResource(BACKUP_CELL_IMAGE_FILE);
        _connectedBackupCellIcon = _resCoord.getImageResource(CONNECTED_BACKUP_CELL_IMAGE_FILE);
        _groupAllConnectedImageIcon = _resCoord.getImageResource(CELL_GROUP_IMAGE_FILE);
        _groupPartialConnectedImageIcon = _resCoord.getImageResource(PARTIAL_CELL_GROUP_IMAGE_FILE);
        _groupAllConnectedPassiveImageIcon = _resCoord.getImageResource(CELL_GROUP_PASSIVE_IMAGE_FILE);
        _groupPartialConnectedPassiveImageIcon = _resCoord.getImageResource(PARTIAL_CELL_GROUP_PASSIVE_IMAGE_FILE);

        // The tree follows the bus: login state (roles), the cell groups, the cells' connection
        // state (a connected cell gets a cell model once its protocol version is known) and the
        // switches between a primary cell and its backup.
        _cellVersionConsumer = new CellVersionConsumer(this);
        _busCoord.addConsumer(_cellVersionConsumer, "GetCellProtocolVersion");
        _backupCellConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                handleBackupSwitch((CellIdentifier)cbe.getSource(), true);
            }
        };
        _busCoord.addConsumer(_backupCellConsumer, "SwitchToBackupcell");
        _primaryCellProducer = new ICBDataProducer()
        {
            public void dataRequest(IComponentBusEvent cbe)
            {
                handleBackupSwitch((CellIdentifier)cbe.getData(), false);
            }
        };
        _busCoord.addProducer(_primaryCellProducer, "SwitchToPrimarycell");

        _currentLoginStateConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;
                handleUserStateChange(((Boolean)((Vector)((MccsResponseData)cbe.getData()).getData()).get(0)).booleanValue());
            }
        };
        _changedLoginStateConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                handleUserStateChange(((Boolean)((Vector)((MccsResponseData)cbe.getData()).getData()).get(0)).booleanValue());
            }
        };
        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");

        _cellStatusConsumer = new ConnectionListener();
        _busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");
        _currentCellGroupsConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                _busCoord.removeConsumer(this, "GetCurrentCellIdentifiers");
                _currentCellGroupsConsumer = null;
                handleCellGroups((Vector)cbe.getData());
            }
        };
        _changedCellGroupsConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                handleCellGroups((Vector)cbe.getData());
            }
        };
        _busCoord.addConsumer(_changedCellGroupsConsumer, "GetCellIdentifiers");
        _busCoord.addConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        _busCoord.fireDataRequest(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");

        _configurationListener = new ConfigurationListener()
        {
            public void newConfiguration(ConfigurationEvent e)
            {
                handleCellGroupStatusChange(Boolean.valueOf((String)e.getNewConfig().get(GlobalConfigMediator.CELL_GROUP_STATUS)).booleanValue());
            }
        };
        GlobalConfigMediator.getInstance().addConfigurationListener(_configurationListener);
    }

    /**
     * Takes a new cell grouping, then asks the connection state of each of its cells once.
     */
    private void handleCellGroups(Vector groups)
    {
        handleCellGroupingChange(groups);
        synchronized (this)
        {
            currentCellStatusConsumers(groups);
            Iterator i = new HashMap(_currentStatusConsumers).entrySet().iterator();
            while (i.hasNext())
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)i.next();
                _busCoord.addConsumer((ICBDataConsumer)entry.getValue(), "CurrentCellStatus");
                _busCoord.fireDataRequest((ICBDataConsumer)entry.getValue(), "CurrentCellStatus", entry.getKey());
            }
        }
    }

    /**
     * A cell that switched to its backup makes the backup's self collector count in the severity
     * groups; switching back to the primary takes it out again.
     */
    private void handleBackupSwitch(CellIdentifier cell, boolean toBackup)
    {
        if (!(cell instanceof HACellIdentifier))
            return;
        String backup = ((HACellIdentifier)cell).getBackupCell().toString();
        synchronized (_syncLock)
        {
            if (!toBackup)
            {
                _backupCells.remove(backup);
                CollectorIdentifier ci = (CollectorIdentifier)_selfCollectors.remove(backup);
                if (ci != null)
                {
                    _cachedSelfCols.remove(ci);
                    _seveng.removeSeverityGroupCollector(getGrpName4Cell(ci.getCell()), ci);
                    _notSwitchBackupCollectors.put(backup, ci);
                }
                return;
            }
            if (!_backupCells.contains(backup))
                _backupCells.add(backup);
            CollectorIdentifier ci = (CollectorIdentifier)_notSwitchBackupCollectors.remove(backup);
            if (ci != null)
            {
                _selfCollectors.put(backup, ci);
                if (_groupsSet)
                    addSelf2SevGroup(ci);
                else
                    _cachedSelfCols.add(ci);
            }
        }
    }

    /**
     * Listener for new view creation
     */
    public void newViewCreated(CollectorTree view)
    {
        // Set all icons on this new view
        view.setDefaultCollectorNodeImage(_collectorImageIcon.getImage());
        view.setDefaultCellNodeImage(_disconnectedCellImageIcon.getImage());
        view.setSeverityImage(_severityImageIcon.getImage());
        view.setDefaultGroupNodeImage(_cellGroupImageIcon.getImage());
        // Set particular cell status icons for each icon, so that we can change
        // them later.
        view.setNodeImage(_connectedCellImageIcon.getImage(), 0);
        view.setNodeImage(_disconnectedCellImageIcon.getImage(), 1);
        view.setNodeImage(_connectedBackupCellIcon.getImage(), 2);
        view.setNodeImage(_backupCellIcon.getImage(), 3);
        view.setNodeImage(_connectedPassiveCellImageIcon.getImage(), 4);
        view.setNodeImage(_passiveCollectorImageIcon.getImage(), 5);

        _views.add(view);

        // Notify tree of all know severity groups
        if (_groupsVector.size() != 0)
        {
        	view.setCellGroups(_groupsVector,_connectedCells);
        }
        
        // Notify tree of all known severities of groups
        Enumeration enumCellGroup = _groupsVector.elements();
        while(enumCellGroup.hasMoreElements()) {
        	CellGroup cellGroup = (CellGroup)enumCellGroup.nextElement();
        	view.resetGroupSeverity(cellGroup);
        }
    }

    /**
     * Listener for all views created notification
     */
    public void allViewsCreated()
    {
        synchronized(_syncViewsCreated){
             _allViewsCreated = true;
             _syncViewsCreated.notifyAll();
        }
    }


    /**
     * This method is called after a cell group change.
     */
    private void handleCellGroupingChange(Vector groups)
    {
        synchronized (_syncLock)
        {
            // if the model is already destroyed,
            // ignore any notifications
            if (_destructed)
            {
                return;
            }
            _debug.debugIt("Handling cell group change: " + groups,
                "CollectorTreeModel", 1);
            _groupsVector = new Vector(groups); // make a copy

            // if we don't have any groups, reset the tree
            if (groups.size() == 0)
            {
                int size = _views.size();
                for (int i=0; i < size; i++){
                        CollectorTree view = (CollectorTree)_views.elementAt(i);
                        view.reset();
                }

                Iterator oldNames = _groups.keySet().iterator();
                while (oldNames.hasNext())
                    _seveng.removeSeverityGroup(SEVGRP_PREFIX + oldNames.next());
                _groupListeners.clear();
                _groups.clear();
                _connectedCells.removeAllElements();
                return;
            }
            else
            {
                // Set new groups on all views
                int size = _views.size();
                for (int i=0; i<size; i++){
                        CollectorTree view = (CollectorTree)_views.elementAt(i);
                        view.setCellGroups(groups,_connectedCells);
                }
            }

            // reset severity
            Iterator groupNames = _groups.keySet().iterator();
            while (groupNames.hasNext())
            {
                String name = (String)groupNames.next();
                _seveng.removeSeverityGroup(SEVGRP_PREFIX + name);
                int size = _views.size();
                for (int i=0; i<size; i++){
                        CollectorTree view = (CollectorTree)_views.elementAt(i);
                        view.resetGroupSeverity((CellGroup)_groups.get(name));
                }
            }

            // go through the groups and persist them into hash map
            _groups.clear();

            // The new connected-cell list keeps only cells that are both in a new group and
            // already connected, each at most once. For example, connected {A, B} and new groups
            // holding A and C give {A}.
            Vector temp = new Vector();
            Enumeration e = groups.elements();
            // The listener names are cleared because the engine groups they belonged to were
            // removed above. addSelf2SevGroup then installs one fresh listener per group it
            // touches.
            _groupListeners.clear();

            while (e.hasMoreElements())
            {
                CellGroup grp = (CellGroup)e.nextElement();
                _groups.put(grp.getName(), grp);

	                // Go through all the groups and add the ones which are connected
	                // to the severity display
	                Enumeration cellEnum = grp.getCellIdentifiers().elements();
	                while (cellEnum.hasMoreElements())
	                {
	                    CellIdentifier cell = (CellIdentifier)cellEnum.nextElement();
	                    CollectorIdentifier ci = (CollectorIdentifier)_selfCollectors.get(cell.toString());
	                    if (ci != null){
	                        addSelf2SevGroup(ci);
	                    }
	                                        
	                    // keep the cell if it already exists in the tree.
	                    if (_connectedCells.contains(cell.toString()) && !(temp.contains(cell.toString())))
	                    	temp.addElement(cell.toString());
	                }
            }
            _connectedCells.removeAllElements();
            _connectedCells = null;

            _connectedCells = temp;
            // depending on how we handle cell group status, we might have to
            // redraw groups now.
            resetCellGroupImage();
            if (!_groupListeners.isEmpty())
            {
                // drop the listener entries of groups that no longer exist
                for (int i = 0; i < _groupListeners.size(); )
                {
                    String name =(String) _groupListeners.elementAt(i);
                    if (!_groups.containsKey(name))
                    {
                        _groupListeners.removeElementAt(i);
                    }
                    else
                    {
                        i++;
                    }
                }
            }

            // This flag is set only after _groups is filled, because the cached collectors below
            // need getContainingGroup to find their groups.
            _groupsSet = true;
            // These are self collectors that selfCreated queued while no group list had been
            // handled yet, or after a logout. They are added now and the queue is emptied.
            if(_cachedSelfCols.size() > 0) {
                    _debug.debugIt("Processing cached self collectors " + _cachedSelfCols,
                        "CollectorTreeModel", 1);
                    Iterator i = _cachedSelfCols.iterator();
                    while(i.hasNext()){
                        addSelf2SevGroup((CollectorIdentifier)i.next());
                    }
                     _cachedSelfCols.clear();
            }
        }
    }

    /**
    * This method is called to get the current status of the cells
    */
    private void currentCellStatusConsumers(Vector groups)
    {
        removeCurrentStatusConsumers();
        _currentStatusConsumers = new HashMap();
        Enumeration enumGroups = groups.elements();
        while(enumGroups.hasMoreElements()) {
            CellGroup cellGroup = (CellGroup)enumGroups.nextElement();
            Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements();
            while(enumCellIds.hasMoreElements()) {
                CellIdentifier cellId = (CellIdentifier)enumCellIds.nextElement();
                ConnectionStatusConsumer connectionStatusConsumer = new ConnectionStatusConsumer(cellId);
                _currentStatusConsumers.put(cellId,connectionStatusConsumer);
            }
        }
    }

    /**
     * Unregisters the pending initial status consumers from the bus and drops their map. Callers
     * hold the model monitor.
     */
    private void removeCurrentStatusConsumers()
    {
        if (_currentStatusConsumers != null){
            HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.values());
            for(Iterator iter = currentStatusConsumers.iterator(); iter.hasNext();){
                _busCoord.removeConsumer((ICBDataConsumer)iter.next(),"CurrentCellStatus");
            }
            _currentStatusConsumers=null;
        }
    }

    /**
     * Cell Connection listener
     *  this event will be used only once for each cell, removed from
     * _currentStatusConsumers map when the event is processed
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
	    if (response.getIdentity() == _cellId){
		// This locks _syncLock first and then the model instance, the order shutdown uses. The
		// model instance is the same monitor that shutdown holds
		// while it discards the pending consumers, so that discard and this removal cannot
		// interleave.
		synchronized (_syncLock)
		{
		synchronized (CollectorTreeModel.this)
		{
		    // Did the map get cleared out already?
		    if (_currentStatusConsumers == null)
		    { 
			return;
		    }

		    // is _cell a key in _currentStatusConsumers?
		    HashMap pending = _currentStatusConsumers;
		    if (pending.remove(_cellId) != null)
		    {
			_busCoord.removeConsumer(this, "CurrentCellStatus");
			// An empty map is replaced by null. Every reader treats null as "no initial status
			// queries pending". (The map is held locally: a reply on another channel may reset
			// the field meanwhile, e.g. at logout.)
			if (pending.isEmpty() && _currentStatusConsumers == pending)
			    _currentStatusConsumers = null;

			// The boolean reply is mapped onto the same "connected" and "disconnected" strings
			// that live bus events carry.
			boolean connected = response.getI18NResponsebool();
			if (connected)
			{
			    handleConnectionStatusChange(_cellId, "connected");
			}
			else
			{
			    handleConnectionStatusChange(_cellId, "disconnected");
			}
		    }
		}
		}
	    }
        }
    }

    /**
     * Called to shutdown this model.
     */
    public void shutdown()
    {
        synchronized (_syncLock){
            _destructed = true;

            _busCoord.removeConsumer(_cellVersionConsumer,"GetCellProtocolVersion");
            _busCoord.removeConsumer(_backupCellConsumer,"SwitchToBackupcell");
            _busCoord.removeProducer(_primaryCellProducer,"SwitchToPrimarycell");
            _cellVersionConsumer = null;
            _backupCellConsumer = null;
            _primaryCellProducer = null;

            // Unregister from the productionCenter
            _busCoord.removeConsumer(_changedLoginStateConsumer,"produce_login_state");
            if (_currentLoginStateConsumer != null){
                _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
            }
            _changedLoginStateConsumer = null;
            _currentLoginStateConsumer = null;

            //remove listeners so we dont get updated - check if not null as they might be null or may not used ever if logged out
            if(_currentCellGroupsConsumer!= null) {_busCoord.removeConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers"); _currentCellGroupsConsumer = null;};

            // This uses the same monitor as ConnectionStatusConsumer, so the discard and a late
            // reply cannot overlap.
            synchronized(this){
                removeCurrentStatusConsumers();
            }

            if(_changedCellGroupsConsumer != null) {_busCoord.removeConsumer(_changedCellGroupsConsumer, "GetCellIdentifiers"); _changedCellGroupsConsumer = null;}
            if(_cellStatusConsumer!= null) {_busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus"); _cellStatusConsumer = null;}

            GlobalConfigMediator.getInstance().removeConfigurationListener(_configurationListener);

            // remove all event listeners, and shutdown cell models
            Iterator i = _cellSeverityListeners.keySet().iterator();
            while (i.hasNext())
            {
                CellIdentifier cell = (CellIdentifier)i.next();
                ModelSeverityListener sevListener = (ModelSeverityListener)_cellSeverityListeners.get(cell);
                _seveng.removeCellSeverityListener(cell, sevListener);
                i.remove();
            }

            Iterator modelIter = _models.keySet().iterator();
            while (modelIter.hasNext())
            {
                Object key = modelIter.next();
                ICellModel model = (ICellModel)_models.get(key);
                model.shutdown();
                model = null;
                modelIter.remove();
            }

            // _groupListeners and _connectedCells are left null after shutdown.
            _groupListeners = null;
            _connectedCells.removeAllElements();
            _connectedCells = null;
            _views.removeAllElements();
        }
    }

    /**
     * Adds collectors to all views
     */
    protected void addCollectors(final LinkedList coList)
    {
    	synchronized (_syncViewsCreated){
    		while (!_allViewsCreated){
    			try {
    			  _debug.debugIt("In CollectorTreeModel->addCollectors(final LinkedList coList): BEFORE WAIT of _syncViewsCreated: ", "CollectorTreeModel", 1);
    			  _syncViewsCreated.wait();
    			  _debug.debugIt("In CollectorTreeModel->addCollectors(final LinkedList coList): AFTER WAIT of _syncViewsCreated: ", "CollectorTreeModel", 1);
    				}
    			catch (InterruptedException e) {}
    		}
    	}
    	
		// The views are updated later on the Swing event thread. Each view is handed its own copy
		// of coList, so no two views share one list instance.
		Runnable updateTree = new Runnable(){
			public void run(){
				// The event thread is renamed only for the duration of this update and then given
				// its old name back.
				String origName = Thread.currentThread().getName();
	            Thread.currentThread().setName("CollectorTreeModel.addCollectors");   
	
	            int size = _views.size();
	            for (int i=0; i<size; i++){
				// copy the collector list for each view the tree is in
					LinkedList tmpCoList = new LinkedList(coList);
					CollectorTree view = (CollectorTree)_views.elementAt(i);
					view.addCollectors(tmpCoList);
	            }
	            Thread.currentThread().setName(origName);	            
			}
		};
		SwingUtilities.invokeLater(updateTree);
    }

    /**
     * Removes a collector from the engines and all views
     */
    protected void removeCollector(CollectorIdentifier iden)
    {
    	synchronized (_syncViewsCreated){
    		while (!_allViewsCreated){
    			try {
    			  _debug.debugIt("In CollectorTreeModel->removeCollector(CollectorIdentifier iden): BEFORE WAIT of _syncViewsCreated: ", "CollectorTreeModel", 1);
    			  _syncViewsCreated.wait();
    			  _debug.debugIt("In CollectorTreeModel->removeCollector(CollectorIdentifier iden): AFTER WAIT of _syncViewsCreated: ", "CollectorTreeModel", 1);
    				}
    			catch (InterruptedException e) {}
    		}
    	}
    	
        // remove from severity engine
        SeverityEngine.getInstance().removeCollector(iden);
  
        // Tell the priority engine to remove it as well 
		PriorityEngine.getInstance().removeCollector(iden);

        // remove from all views
        int size = _views.size();
        for (int i=0; i<size; i++){
                CollectorTree view = (CollectorTree)_views.elementAt(i);
                view.removeCollector(iden);
        }
    }

    /**
     * Method to refresh Tree Model
     */
    public void refreshTreeModel(final Vector<CellIdentifier> cellIdentifiers) {
		Runnable updateTree = new Runnable(){
			public void run(){
				String origName = Thread.currentThread().getName();
	            Thread.currentThread().setName("CollectorTreeModel.refreshTreeModel");   
	
	            int size = _views.size();
	            
	            for (CellIdentifier cellIdentifier: cellIdentifiers) {
		            for (int i=0; i<size; i++){
		                CollectorTree view = (CollectorTree)_views.elementAt(i);
		                view.refreshCollectorTree(cellIdentifier);
		            }
	            }
	            
	            Thread.currentThread().setName(origName);	            
			}
		};
		SwingUtilities.invokeLater(updateTree);
    }

    /**
     * Set node image for a collector
     */
    protected void setCollectorNodeImage(CollectorIdentifier ci, Image image)
    {
        int size = _views.size();
        for (int i=0; i<size; i++){
                CollectorTree view = (CollectorTree)_views.elementAt(i);
                view.setCollectorNodeImage(ci, image);
        }
    }

    /**
     * When a new cell group status is set use this method to reset cell
     * group image when no longer in use
     */
    private void handleCellGroupStatusChange(boolean state)
    {
        if (_cellGroupStatus != state)
        {
            _cellGroupStatus = state;
            // reset group images to show new group status
            resetCellGroupImage();
        }
    }

    /**
     * Called to reset the image of a cell group
     */
    private void resetCellGroupImage()
    {

        Iterator groupNames = _groups.keySet().iterator();
        while (groupNames.hasNext())
        {
            String groupName = (String)groupNames.next();
            CellGroup grp = (CellGroup)_groups.get(groupName);

            if (_cellGroupStatus)
            {
                if (grp.getCellIdentifiers().isEmpty())
                {
                        int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                view.setGroupNodeImage(grp, _groupAllConnectedImageIcon.getImage());
                        }
                }
                else if (getCellGroupState(grp))
                {
                        int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                if(cellGroupHasAHAPassiveCell(grp)) {
                                    view.setGroupNodeImage(grp, _groupAllConnectedPassiveImageIcon.getImage());
                                }else {
                                    view.setGroupNodeImage(grp, _groupAllConnectedImageIcon.getImage());
                                }
                        }
                }
                else
                {
                        int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                if(cellGroupHasAHAPassiveCell(grp)) {
                                    view.setGroupNodeImage(grp, _groupPartialConnectedPassiveImageIcon.getImage());
                                }else {
                                    view.setGroupNodeImage(grp, _groupPartialConnectedImageIcon.getImage());
                                }

                        }
                }
            }
            else
            {
            	int size = _views.size();
                for (int i=0; i<size; i++){
                     CollectorTree view = (CollectorTree)_views.elementAt(i);
                     if (cellGroupHasAHAPassiveCell(grp)) {
                    	 view.setGroupNodeImage(grp, _groupAllConnectedPassiveImageIcon.getImage());
                     }else {
                    	 view.setGroupNodeImage(grp, _groupAllConnectedImageIcon.getImage());
                     }
                }
            }
        }
    }

    /**
    * This method is called to get the accurate group details for a cell
    */
    private CellGroup getContainingGroup(CellIdentifier cell)
    {
        // Go through all the groups to find the group the cell belongs to
        CellGroup group = null;
        Iterator grps = _groups.keySet().iterator();

        while (grps.hasNext())
        {
        	CellGroup grp = (CellGroup)_groups.get(grps.next());

            if (grp.containsCell(cell) || grp.containsBackupCell(cell))
            {
                group = grp;
                break;
            }
        }
        return group;
    }

    /**
     * When cell is disconnected, remove its model and, if requested,
     * remove its collectors from all views.
     */
    private void cleanUpCell(CellIdentifier cell, boolean cleanCellCollectors)
    {
        // remove listener instance for severity change
        ModelSeverityListener sevListener = (ModelSeverityListener)_cellSeverityListeners.get(cell);
        _cellSeverityListeners.remove(cell);
        _seveng.removeCellSeverityListener(cell, sevListener);
        // Shutdown cell model
        ICellModel model = (ICellModel)_models.get(cell);
        if (model != null)
        {
            model.shutdown();
            _models.put(cell, null);
            model = null;
        }
        _models.remove(cell);

        if(cleanCellCollectors) {
            Object obj = _selfCollectors.get(cell);
            if (null != obj)
            {
                obj = null;
            }

            int size = _views.size();
            for (int i=0; i<size; i++){
                    CollectorTree view = (CollectorTree)_views.elementAt(i);
                    view.removeAllCellCollectors(cell);
                    // Resets the string -  Only if severity is enabled
                    if (view.getEnableSeverity()){
                        view.resetCellSeverity(cell);
                    }
            }
        }
    }


    /**
     * Returns the prefixed severity group name for the cell's group, or null when no group holds
     * the cell.
     */
    private String getGrpName4Cell(CellIdentifier cell)
    {
        // Find a group the self collector belongs to
        CellGroup group = getContainingGroup(cell);
        if (group == null)
        {
            _debug.debugIt("Could not determine cell group for cell " + cell,
                "CollectorTreeModel", 2);
            return null;
        }
        // Severity group names carry a known prefix
        String group_name = SEVGRP_PREFIX + group.getName();
        return group_name;
    }

    /**
     * On first use for a group, this creates the engine group and installs a single group
     * listener, tracked by the plain cell group name in _groupListeners. It then adds the
     * collector. A cell outside every group is only logged.
     */
    private void addSelf2SevGroup(CollectorIdentifier ci)
    {
        // Find a group the self collector belongs to
        CellGroup group = getContainingGroup(ci.getCell());
        if (group == null)
        {
            _debug.debugIt("Could not determine cell group for cell " + ci.getCell(),
                "CollectorTreeModel", 2);
            return;
        }
        // Severity group names carry a known prefix
        String group_name = SEVGRP_PREFIX + group.getName();

        // Has severity group been created already?
        if (!_seveng.severityGroupExists(group_name))
        {
            // build and initialize the severity group
            _seveng.createSeverityGroup(group_name);
        }
 
        if(!_groupListeners.contains(group.getName()))
        {
            // Now install a group wide listener. We need to know the name of the
            // severity engine group where the collector has been installed - as it
            // might be different from the name of cell grouping
            
            SeverityGroupListener sevlistener = new SeverityGroupListener()
            {
                // The group may have been dropped from _groups after this listener was installed.
                // Events for such groups are skipped.
                public void groupSeverityChanged(SeverityGroupEvent e)
                {
                    // Strip out prefix of the group name.
                    String cellgroup_name = e.getGroupName().substring(CollectorTreeModel.SEVGRP_PREFIX.length());
                    // Check group name in case the group has been removed meanwhile.
                    if (_groups.containsKey(cellgroup_name))
                    {
                    	int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                view.setGroupSeverity((CellGroup)_groups.get(cellgroup_name), e.getGroupSeverity());
                        }                        
                    }
                }
            };
            _seveng.addSeverityGroupListener(group_name, sevlistener);
            _groupListeners.add(group.getName());
        }
            _seveng.addSeverityGroupCollector(group_name, ci);
    }

    /**
     * Checks if all the cells represented by the cell group is connected to the tree
     * If all cells are not connected, then the group is not connected
     */
    private boolean getCellGroupState(CellGroup group)
    {
        boolean allConnected = true;
        if(group == null) return false;
        //Returning true as this is case when its being removed & has 0 elements
        Enumeration enu = group.getCellIdentifiers().elements();
        while( enu.hasMoreElements()) {
            CellIdentifier item = (CellIdentifier)enu.nextElement();
            if(!_connectedCells.contains(item.toString())) {
                if ( !(item instanceof HACellIdentifier )) {
                    allConnected = false;
                    break;
                }
                else {
                    if(!_connectedCells.contains(((HACellIdentifier)item).getBackupCell().toString())){
                        allConnected = false;
                        break;
                    }
                }
            }
        }
        return allConnected;
    }

    /**
     * A cell is passive here when it is neither the primary connection nor active. One such cell
     * makes the whole group use the passive icons.
     */
    private boolean cellGroupHasAHAPassiveCell(CellGroup group) {
        boolean hasPassiveCell = false;
        if(group == null) return false;
        Enumeration enu = group.getCellIdentifiers().elements();
        while( enu.hasMoreElements()) {
            CellIdentifier cellId = (CellIdentifier)enu.nextElement();
            if(!cellId.isPrimaryConnection() && !cellId.isCellActive()) {
                    hasPassiveCell = true;
                    break;
            }
        }
        return hasPassiveCell;
    }

    /**
     * When the user logs in or logs out, check if impact explorer server is the one who produced the event
     * and set the flag, also get the roles for the user
     */
    private void handleUserStateChange(boolean state)
    {
        if(!state) // when user has logged out, reset _groupSet - so that any cachedSelfCollectors will not be processed
        {
            // With this reset, collectors created while logged out are cached until the next group
            // change is handled.
            _groupsSet = false;
        }

        if (!_currentLoggedInState && state)
        {
            _debug.debugIt( "Impact Explorer Server login detected", "CollectorTreeModel", 1);
                MccsRoleConsumer rolesConsumer = new MccsRoleConsumer();
                _busCoord.addConsumer(rolesConsumer, "produce_roles");
                _busCoord.fireDataRequest(rolesConsumer, "produce_roles");
        }
        else if(_currentLoggedInState && !state)  // we have logged off
        {
                _usersRoles = null;
                // notify all models of the change in roles
                Iterator modelIter = _models.keySet().iterator();
                while (modelIter.hasNext())
                {
                    Object key = modelIter.next();
                    ICellModel model = (ICellModel)_models.get(key);
                    model.setUserRoles(_usersRoles);
                }
                _debug.debugIt( "Impact Explorer Server logout detected", "CollectorTreeModel", 1);
        }
        _currentLoggedInState = state;
    }

    /**
     * model listener, which listens for all sev. events and fills data into
     * the model
     */
    private class ModelSeverityListener implements SeverityListener
    {
        /**
         * Collectors and severities are paired by position. If one list is longer, its extra
         * entries are ignored. Both lists are copied before being walked, and the method is
         * synchronized on this listener.
         */
        public synchronized void severityChanged(SeverityEvent e)
        {
            LinkedList ciList = new LinkedList(e.getCollectors());
            LinkedList sevList = new LinkedList(e.getSeverities());
            CollectorIdentifier ci = null;
            SeverityNumber sevNum = null;
            Iterator ciIte = ciList.iterator();
            Iterator sevIte = sevList.iterator();

            while ( ciIte.hasNext() )
            {
                ci = (CollectorIdentifier)ciIte.next();
                if (sevIte.hasNext() )
                {
                    sevNum = (SeverityNumber)sevIte.next();

                    // A self collector's severity is shown on its cell's node. Any other
                    // collector's severity is shown on its own node.
                    if (ci.isSelf())
                    {
                    	int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                view.setCellSeverity(ci.getCell(), sevNum.getSeverity());
                                view.setUnacknowledgedEventNumber(ci.getCell(), sevNum.getUnacknowledgedEvents());
                        }
                    }
                    else
                    {
                        int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                view.setCollectorSeverity(ci, sevNum.getSeverity());
                                view.setUnacknowledgedEventNumber(ci, sevNum.getUnacknowledgedEvents());
                        }
                    }
                }
            }

            // The second pass sets event numbers for every paired collector, self collectors
            // included.
            ciIte = ciList.iterator();
            sevIte = sevList.iterator();
            while ( ciIte.hasNext() && sevIte.hasNext())
            {
                ci = (CollectorIdentifier)ciIte.next();
                sevNum = (SeverityNumber)sevIte.next();
                int size = _views.size();
                for (int i=0; i<size; i++){
                    CollectorTree view = (CollectorTree)_views.elementAt(i);
                    view.setCollectorEventNumber(ci, sevNum.getNumber());
                }
            }

            //clean up
            Iterator it = ciList.iterator();
            if (null != it)
            {
                while (it.hasNext())
                {
                    Object obj = it.next();
                    if (null != obj)
                    {
                        obj = null;
                    }
                    it.remove();
                }
                it = null;
            }
            ciList.clear();
            ciList = null;
        }


    }

    /**
     * Listener for severity group, invoked when a new self collector
     * is created/destroyed and then add/remove them from the severity
     * group.
     */
    private class SeverityGroupModelListener extends CollectorListenerAdapter
    {
        /**
         * A self collector on a backup cell whose name is not in _backupCells is parked in
         * _notSwitchBackupCollectors. It is then kept out of _selfCollectors and the severity
         * groups.
         */
        public void selfCreated(CollectorEvent e)
        {
            synchronized (_syncLock)
            {
	    		CollectorIdentifier ci = getSelfCollector(e);	    
	    		    		
	    		// Backup cell handling
	    		if (ci.getCell() instanceof BackupCellIdentifier) {
		    		if (!_backupCells.contains(ci.getCell().toString())) {
		    			_notSwitchBackupCollectors.put(ci.getCell().toString(), ci);		    			
		    			return;
		    		}
	    		}
	    		
	    		_selfCollectors.put(ci.getCell().toString(), ci);
	            // Until a group list has been handled, the collector is queued and added later by
	            // handleCellGroupingChange.
	            if (!_groupsSet)
	            {
	            	_cachedSelfCols.add(ci);
	            }
	            else{
	            	addSelf2SevGroup(ci);
	            }
            }

        }

        public void selfDestructed(CollectorEvent e)
        {
            synchronized (_syncLock)
            {
	    		CollectorIdentifier ci = getSelfCollector(e);
	        	
	        	// Check for valid CollectorIdentifier object before using it.
		        if(ci != null) {
		        	  String group_name = getGrpName4Cell(ci.getCell());
		        	  _seveng.removeSeverityGroupCollector(group_name, ci);
		        	  
		        	  if (_selfCollectors.containsKey(ci.getCell().toString())) {
		        		  _selfCollectors.remove(ci.getCell().toString());
		        	  }
		        	// Backup cell handling
	        		if (_notSwitchBackupCollectors.containsKey(ci.getCell().toString())) {
	        			_notSwitchBackupCollectors.remove(ci.getCell().toString());
	        		}
		        }

            }

        }
        
        /**
         * Holds the event's list monitor while scanning it and stops at the first self collector.
         * An empty list gives null.
         */
        private CollectorIdentifier getSelfCollector(CollectorEvent e) {
        	CollectorIdentifier ci = null;
        	LinkedList colList = e.getCollectors();
        	synchronized (colList) {
				Iterator colIt = colList.iterator();	    		
				while(colIt.hasNext()) {
					ci = (CollectorIdentifier)colIt.next();			
				
					if(ci.isSelf()) {
						break;
					}
				}	    		
	    		return ci;
			} 
        }
    }

    /**
     * Recognises the statuses "connected", "connecting", "disconnected" and "disconnecting"; any
     * other string changes nothing. ConnectionListener calls this with _syncLock held, and
     * ConnectionStatusConsumer calls it holding the model monitor.
     */
    private void handleConnectionStatusChange(CellIdentifier cell, String status)
    {
        _debug.debugIt("Detected cell state change: "+cell +" = "+status, "CollectorTreeController", 1);
        if (status.equals("connected"))
        {
            // add cell to the list of connected cells, but only if it isn't in already
        	if (!_connectedCells.contains(cell.toString())) {
        		_connectedCells.addElement(cell.toString());
        	}
        	
	        if (cell instanceof BackupCellIdentifier) {
	                // Set node icon
		        int size = _views.size();
		        for (int i=0; i<size; i++){
		                CollectorTree view = (CollectorTree)_views.elementAt(i);
		                if(!cell.isPrimaryConnection() && !cell.isCellActive()) {
	                		view.setCellNodeImage(cell, _connectedBackupCellIcon.getImage());
	                	}
	                	else {
	                		view.setCellNodeImage(cell, _connectedBackupCellIcon.getImage());
	                	}
		        }
	        } else {
	        	Image img = _connectedCellImageIcon.getImage();
	            int size = _views.size();
	            for (int i=0; i<size; i++){
	                    CollectorTree view = (CollectorTree)_views.elementAt(i);
	                    // Add NodeIcon more specialized for HA
	                    if(!cell.isPrimaryConnection() && !cell.isCellActive()) {
	                        view.setCellNodeImage(cell, _connectedPassiveCellImageIcon.getImage());
	                    }
	                    else {
	                        view.setCellNodeImage(cell, img);
	                    }
	            }
	        }
            // check if the group that now contains this cell can be marked up as all connected
            if (_cellGroupStatus)
            {
                CellGroup group = getContainingGroup(cell);
                if (getCellGroupState(group))
                {
                        int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                if(cellGroupHasAHAPassiveCell(group)) {
                                    view.setGroupNodeImage(group, _groupAllConnectedPassiveImageIcon.getImage());
                                }else {
                                    view.setGroupNodeImage(group,_groupAllConnectedImageIcon.getImage());
                                }
                        }
                }
                else
                {
                        int size = _views.size();
                        for (int i=0; i<size; i++){
                                CollectorTree view = (CollectorTree)_views.elementAt(i);
                                if(cellGroupHasAHAPassiveCell(group)) {
                                    view.setGroupNodeImage(group, _groupPartialConnectedPassiveImageIcon.getImage());
                                }else {
                                    view.setGroupNodeImage(group,_groupPartialConnectedImageIcon.getImage());
                                }
                        }
                }
            }

            // first try to get a cell version from our own cache
            Integer nCellProtocolVersion = CellCache.getInstance().getCellProtocolVersion(cell.getIdentifier());
            _debug.debugIt("Cell Protocol Version detected in CommonCellCache for cell "+cell+"="+nCellProtocolVersion, "CollectorTreeModel", 1);
            if (nCellProtocolVersion == null)
            {
                // not found in cache, ask cell
                _debug.debugIt("Getting Cell Protocol Version From Cell :"+cell, "CollectorTreeModel", 1);
                _busCoord.fireDataRequest(_cellVersionConsumer,"GetCellProtocolVersion",cell);
            }
            else
            {
                _debug.debugIt("Creating Cell Model:"+cell+":"+nCellProtocolVersion, "CollectorTreeModel", 1);
                createCellModel(cell, nCellProtocolVersion.intValue());
            }
        }
        else if (status.equals("connecting"))
        {
        	// A connecting notice for a cell already shown as connected leaves its icon alone, so
        	// a connected cell does not turn into an hourglass.
        	if (_connectedCells.contains(cell.toString()))
        		return;

            Image img = _hourglassImageIcon.getImage();
            int size = _views.size();
            for (int i=0; i<size; i++){
                CollectorTree view = (CollectorTree)_views.elementAt(i);
                view.setCellNodeImage(cell, img);
            }
        }
        else if (status.equals("disconnected"))
        {
            if (_connectedCells.contains(cell.toString()))
                _connectedCells.removeElement(cell.toString());

            if (cell instanceof BackupCellIdentifier) {
	                int size = _views.size();
	                for (int i=0; i<size; i++){
	                        CollectorTree view = (CollectorTree)_views.elementAt(i);
	                        // Add NodeIcon more specialized for HA
		                	if(!cell.isPrimaryConnection() && !cell.isCellActive()) {
		                		view.setCellNodeImage(cell, _disconnectedBackupCellIcon.getImage());
		                	}
		                	else {
		                		view.setCellNodeImage(cell, _disconnectedBackupCellIcon.getImage());
		                	}
	                }
            } else {
	            int size = _views.size();
	            // Set the cell as disconnected
	            Image img = _disconnectedCellImageIcon.getImage();
	            for (int i=0; i<size; i++){
	                    CollectorTree view = (CollectorTree)_views.elementAt(i);
	                    view.setCellNodeImage(cell, img);
	            }
            }

            // if this cell is a part of a severity
            // group where all other cells are connected,
            // we must now mark the group as "partially connected"
            if (_cellGroupStatus)
            {
                CellGroup group = getContainingGroup(cell);
                int size = _views.size();
                for (int i=0; i<size; i++){
                    CollectorTree view = (CollectorTree)_views.elementAt(i);
                    if(cellGroupHasAHAPassiveCell(group)) {
                        view.setGroupNodeImage(group, _groupPartialConnectedPassiveImageIcon.getImage());
                    }else {
                        view.setGroupNodeImage(group,_groupPartialConnectedImageIcon.getImage());
                    }
                }
            }

            // disconnected, remove this cell model, if it is present
            cleanUpCell(cell, true);

        }
        else if (status.equals("disconnecting"))
        {
            // if this cell is disconnecting, but not present as a node in the tree, don't do 
            //anything with it
            if (!_connectedCells.contains(cell.toString()))
            	return;

            Image img = _hourglassImageIcon.getImage();
            int size = _views.size();
            for (int i=0; i<size; i++){
                    CollectorTree view = (CollectorTree)_views.elementAt(i);
                    view.setCellNodeImage(cell, img);
            }
        }
    }

    /**
     * Listener for cell connection status changes
     */
    private class ConnectionListener implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            //throw out the event if the model is already destroyed
            synchronized(_syncLock)
            {
                    if (_destructed)
                    {
                        return;
                    }
                    CellIdentifier cellId =(CellIdentifier) cbe.getSource();
                    //we have connection information, remove consumer from currentStatusConsumer map
                    synchronized (CollectorTreeModel.this)
                    {
                    if (_currentStatusConsumers != null)
                    {
                        ICBDataConsumer currentStatusConsumer = (ICBDataConsumer)_currentStatusConsumers.get(cellId);
                        if (currentStatusConsumer != null)
                        {
                            _busCoord.removeConsumer(currentStatusConsumer, "CurrentCellStatus");
                            _currentStatusConsumers.remove(cellId);
                            if (_currentStatusConsumers.isEmpty())
                                _currentStatusConsumers = null;
                        }
                    }
                    }

                    String connectionStatus = (String)cbe.getData();
                    handleConnectionStatusChange(cellId, connectionStatus);

            } // sync
        }
    }

    private class CellVersionConsumer implements ICBDataConsumer
    {
        private CollectorTreeModel _treeModel;

        public CellVersionConsumer(CollectorTreeModel model)
        {
            _treeModel = model;
        }

        /**
         * Only replies whose source is this consumer are handled, meaning answers to requests
         * fired with it.
         */
        public void dataAvailable( IComponentBusEvent cbe )
        {
            CellResponseData data = (CellResponseData)cbe.getData();
            if(cbe.getSource() == this) {
                CellIdentifier cell = data.getIdentity();
                int version = data.getI18NResponseint();
                _debug.debugIt("CellVersionConsumer::Protocol Version detected for cell "+cell+"="+version, "CollectorTreeModel", 1);
                createCellModel(cell,version);
            }
        }
    }

    /**
     * Builds the model of a connected cell: protocol 3 or newer reads collector definitions and
     * changes (CellModelV3), older cells the plain collector list (CellModelV2). The model's self
     * collector joins the severity groups, and its severities are drawn on the views.
     */
    private void createCellModel(CellIdentifier cell, int version)
    {
        synchronized (_syncLock)
        {
            if (_destructed || _models.get(cell) != null)
                return;
            ICellModel model = (version >= 3) ? (ICellModel)new CellModelV3(cell, this, version) : new CellModelV2(cell, this);
            model.addCollectorListener(new SeverityGroupModelListener());
            ModelSeverityListener sevListener = new ModelSeverityListener();
            _cellSeverityListeners.put(cell, sevListener);
            _seveng.addCellSeverityListener(cell, sevListener);
            synchronized (_roleLock)
            {
                model.setUserRoles(_usersRoles);
            }
            _models.put(cell, model);
            model.start();
        }
    }

    /**
     * One-shot consumer: it unregisters itself before doing anything else. Roles are fetched only
     * when none are held, and every cell model receives the same list.
     */
    private class MccsRoleConsumer implements ICBDataConsumer
    {
        public void dataAvailable( IComponentBusEvent cbe )
        {
            _busCoord.removeConsumer(this,"produce_roles");
            synchronized (_roleLock){
                if (_usersRoles == null)
                {
                    _usersRoles = new LinkedList();
                    _usersRoles.addAll(_aclCoord.getUserRoles());
                    _debug.debugIt("Impact Explorer Server user roles detected. roles="+_usersRoles, "CollectorTreeModel", 1);
                }
                // notify all models of the change in roles
                Iterator modelIter = _models.keySet().iterator();
                while (modelIter.hasNext())
                {
                    Object key = modelIter.next();
                    ICellModel model = (ICellModel)_models.get(key);
                    model.setUserRoles(_usersRoles);
                }
            }
        }
    }

}

package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.views.GraphNode;
import com.zaldetra.sms.console.beans.common.views.ObjectGraph;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dtype.StrKeyHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

/** 
 * 
 * Resides as the main (data) model for the topologyviewmanager. The model
 * is used to maintain state for all layout views if multiple layouts are supported.
 * This model is also responsibile for maintaining the status mc query for a particular
 * instance of the supported topology layout views. Each topology view has its own instance of
 * a TopologyViewModel and therefore maintains its own status monitoring topology.
 * 
 *
 */
public class TopologyViewModel {
    
    // slot names of service model objects (smo's) that are merged into
    // the result graph for convenience. Passed back with every
    // graph query
    public final static String[] SMGRAPH_COMPONENT_SLOTS = {
            Constants.SMO_COMPONENT_MC_UDID_SLOT,
            Constants.SMO_COMPONENT_HOME_CELL_SLOT,
            Constants.SMO_COMPONENT_NAME_SLOT
    };
    /**
     * A relationship's own id is read from the component id slot. Both arrays are sent in this
     * order as compinfo and relinfo, and the parser returns maps keyed by these slot names.
     */
    public final static String[] SMGRAPH_RELATIONSHIP_SLOTS = {
            Constants.SMO_COMPONENT_MC_UDID_SLOT,
            Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT,
            Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT
    };
    public final static String MODEL_BUNDLE_NAME = "centraladmin_model";
    private static ComponentBusCoordinator _busCoord;
    private static ResourceBundle _bundle;
    private static StatusbarCoordinator _status;
    // Popup/messages static string constants
    private static final String SIMPLE_UNAVAIL_CONSUMER_KEY =
            "simple_unavail_consumer";
    private static final String SIMPLE_UNAVAIL_PROVIDER_KEY =
            "simple_unavail_provider";
    static {
        // The bus, bundle and status bar are shared by all instances.
        _busCoord = SingletonFactory.getBusInstance();
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(MODEL_BUNDLE_NAME);
        _status = SingletonFactory.getStatusbarInstance();
    }
    private List _listeners;
    private IMOComponent _rootSMO;
    private int _currentMode;
    private ObjectGraph _graph = null;
    private ObjectGraph _offModeGraph = null;
    private Map _graphNodesWithContext;
    private Map _offModeGraphNodesWithContext;
    private Map _graphNodesNoContext;
    private Map _offModeGraphNodesNoContext;
    private ArrayList _graphComponents;
    private ArrayList _offModeGraphComponents;
    private IMOComponent _inFocusSMO;
    private IMOComponent _offModeInFocusSMO;
    private String _statusFilter = Constants.STATUS_NONE;
    private TopologyViewModel _model = null;
    /**
     * The FocusPathHandler class support model changes asynchronously that
     * will enable the topology to be restored with mulitple cell focus paths.
     */
    private FocusPathHandler _focusPathHandler = null;
    private String _guid;
    // when set, the children of the common ancestor are not collapsed
    // on a focus change, so several drill down paths stay in the graph.
    private boolean _allowMultiPath = false;
    private List _historyList;
    private List _oldHistoryList = null;
    private Object _oneLevelSyncObject = null;
    private Object _completedSyncObject = null;

    public TopologyViewModel(IMOComponent rootSMO, int mode) {
        _rootSMO = rootSMO;
        _currentMode = mode;
        _listeners = Collections.synchronizedList(new LinkedList());
        _graphNodesWithContext = Collections.synchronizedMap(new StrKeyHashMap());
        _offModeGraphNodesWithContext = Collections.synchronizedMap(new StrKeyHashMap());
        _graphNodesNoContext = Collections.synchronizedMap(new StrKeyHashMap());
        _offModeGraphNodesNoContext = Collections.synchronizedMap(new StrKeyHashMap());
        _historyList = Collections.synchronizedList(new LinkedList());
        // create the in-mem obj graph
        _graph = new ObjectGraph();
        // The initial graph holds only the root, as a mode 2 node, and queries add to it later.
        GraphNode gn =
            createGraphNode(_rootSMO.getCellName(), null, _rootSMO.getId(),
                            _rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT),
                            2);
        _graph.addNode(gn);
        // remember smo's for status updates
        StatusCache.getInstance().createSmoGroup(getStatusGrpName());
        // The group is created before its first member, the root, so the root's status is tracked
        // before any query.
        StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(),
                                                        _rootSMO.getCellName(),
                                                        _rootSMO.getId());
        // The inner consumers use _model as the event source.
        _model = this;
        // Must come after _rootSMO is set, because the guid starts with the status group name.
        createGuid();
    }

    /**
     * The graph in the model is refreshed by playing its last history.
     * The history is saved so when smos are expand/collapse a new drill down
     * path is tracked for use if a refresh is required.
     */
    public void refreshWithHistory() {
        // The graph is rebuilt from the root alone before the old steps are replayed into it.
        _graphNodesWithContext.clear();
        _offModeGraphNodesWithContext.clear();
        _graphNodesNoContext.clear();
        _offModeGraphNodesNoContext.clear();
        _offModeGraph = null;
        _graph = new ObjectGraph();
        GraphNode gn =
            createGraphNode(_rootSMO.getCellName(), null, _rootSMO.getId(),
                            _rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT),
                            2);
        _graph.addNode(gn);
        _oldHistoryList = _historyList;
        _historyList = Collections.synchronizedList(new LinkedList());
        // Replay runs over a detached copy because every setFocusNode call appends to
        // _historyList, and walking the live list would grow it during the loop. Replaying
        // therefore rebuilds a fresh history of the same steps. Consumers given a syncObject only
        // notify and never fire, so the one event after the loop is the only one the replay
        // produces.
        synchronized (_oldHistoryList) {
            Iterator i = _oldHistoryList.iterator();
            while (i.hasNext()) {
                ExplorerElement ee = (ExplorerElement)i.next();
                // Create a synch object and ask the node to be set to the focus 
                Object syncObject = new Object();
                try {
                    // The lock on syncObject is taken before the request goes out and is released
                    // only by wait(). A consumer calling notifyAll on the bus thread therefore
                    // cannot do so before this thread is waiting, and each history step completes
                    // before the next one is sent.
                    synchronized (syncObject) {
                        setFocusNode(ee.getSmo(), ee.getSingleExpanding(),
                                syncObject);
                        if (_completedSyncObject != syncObject) {
                            syncObject.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    System.out.println("InterruptedException");
                    e.printStackTrace();
                }
            }
            // OK to fire once all the history has been restored
            fireModelChangedEvent( new TopologyViewModelChangeEvent(_model));
        }
    }

    /**
     * Sets the focus to the given smo, clears the graph below it and
     * expands it based on the current mode.
     * 
     * @param smo the smo to focus
     * @param singleExpanding if only the smo should be expanded
     * @param syncObject notified once the graph has been updated, may be null
     */
    public void setFocusNode(IMOComponent smo, boolean singleExpanding, Object syncObject) {
        // Every call is recorded, including replays and focus path steps, so refreshWithHistory
        // repeats all of them.
        ExplorerElement ee = new ExplorerElement(smo, singleExpanding);
        // Save the history
        _historyList.add(ee);
        // Mode 2 without single expanding rebuilds the N-level topology at the focus node. Any
        // other mode queries one level. Mode 2 with single expanding toggles one node.
        if (getMode() == SvcConstants.MODE_TOPOLOGY &&
            !singleExpanding) {
            _inFocusSMO = smo;
            // Only the root is expanded in both directions. Any other focus has its old subtree
            // cleared and is expanded toward its providers alone.
            if (!_rootSMO.getId().equals(_inFocusSMO.getId())) {
                GraphNode rootGN = getGraphNodeForSMO(smo);
                clearGraphUnderNode(rootGN);
                // With DEFAULT_TOPOLOGY_LEVEL 0 the configured provider depth is requested;
                // otherwise -1 is sent as the lvls value.
                if (SvcConstants.DEFAULT_TOPOLOGY_LEVEL == SvcConstants.TOPOLOGY_LEVEL_CHOSE) {
                    retrieveNLevelCause(smo,
                                        Constants.SVC_TOPOLOGY_PROVIDER_LEVEL,
                                        singleExpanding,syncObject);
                } else {
                    retrieveNLevelCause(smo, -1, singleExpanding, syncObject);
                }
            } else {
                retrieveNLevel(smo, singleExpanding,syncObject);
            }
        } else if (getMode() != SvcConstants.MODE_TOPOLOGY) {
            if (_inFocusSMO != null) {
                GraphNode newSMO = getGraphNodeForSMO(smo);
                GraphNode crntInFocus = getGraphNodeForSMO(_inFocusSMO);
                if (newSMO != null && crntInFocus != null) {
                    GraphNode collapseNode = null;
                    // Looks for an ancestor of the current focus that shares a parent with the new
                    // node, where the new drill down branches off the old one. The break leaves
                    // only the inner loop, so when the new node has several parents the match for
                    // the last one wins.
                    Iterator i = newSMO.parents();
                    while (i.hasNext()) {
                        GraphNode parent = (GraphNode)i.next();
                        Iterator parentIt = crntInFocus.parentDepthFirstIterator();
                        while (parentIt.hasNext()) {
                            GraphNode tstNode = (GraphNode)parentIt.next();
                            if (tstNode.isParent(parent)) {
                                collapseNode = tstNode;
                                break;
                            }
                        }
                    }
                    // The children of that ancestor are dropped so only the new path stays in the
                    // graph. With multiple paths enabled they are kept.
                    if (collapseNode != null && !_allowMultiPath) {
                        // collapse one level (its children) on the crntInFocus.
                        Iterator children = collapseNode.children();
                        while (children.hasNext()) {
                            GraphNode cgn = (GraphNode)children.next();
                            removeGraphNode(cgn);
                        }
                    }
                }
            }
            // Assigned only after the search above, which needs the previous focus.
            _inFocusSMO = smo;
            // clear the nodes below the smo and query one level
            _oneLevelSyncObject = syncObject;
            retrieveOneLevel(smo, getMode());
            _oneLevelSyncObject = null;
        } else { // Topology consumer mode
            _inFocusSMO = smo;                 
            GraphNode collapseNode = getGraphNodeForSMO(smo);
            if (collapseNode != null) {
                // A leaf is expanded one level in the direction stored on its node: 0 toward
                // providers, 1 toward consumers, any other value both ways. A node with children
                // is collapsed instead.
                if (collapseNode.isLeaf()) {
                    String excluding = null;
                    int providerMode = ((InfrastructureTopologyNode)collapseNode.getUserObject()).getProviderMode();
                    if (providerMode == 0) {
                        // We are interested in topology cause (providers)
                        retrieveNLevelCause(smo, 1, singleExpanding, syncObject);
                    } else if (providerMode == 1) {
                        // We are interested in topology impact (consumers)
                        retrieveNLevelImpact(smo, 1, singleExpanding, syncObject);
                    } else {
                        // expand in both directions
                        retrieveNLevelCause(smo, 1, singleExpanding, syncObject); 
                        retrieveNLevelImpact(smo, 1, singleExpanding, syncObject);
                    }
                } else { 
                    clearGraphUnderNode(collapseNode);
                    // A collapse sends no query, so no consumer would notify. The step is marked
                    // complete here, so the replay does not wait, and the event fired directly,
                    // flagged as expand/collapse.
                    if (syncObject != null) {
                        synchronized (syncObject) {
                            _completedSyncObject = syncObject;
                            syncObject.notifyAll();
                        }
                    }
                    TopologyViewModelChangeEvent mce = new TopologyViewModelChangeEvent(_model);
                    mce.setIsExpandCollapse(true);
                    fireModelChangedEvent(mce);
                }
            }
        }
    }

    public void refreshModelAtFocusNode() {
        // Uses single expanding, which in mode 2 toggles the focus node and in other modes
        // re-queries one level.
        setFocusNode(_inFocusSMO, true, null);
    }
    /**
     * The top of the current focus node will capture data asynchronously
     * across multiple cells. There may be multiple path going back to the
     * root. Some of these paths fall off the current branch that is being
     * traced. Using a query to follow the drill down back to the root node
     * will generate a constant event stream that will resolve the current
     * branches state and capture off branches as well.
     */
    public void refreshFocusPath() {
        GraphNode gn = getGraphNodeForSMO(_inFocusSMO);
        if (gn != null) {
            // Each response along the path calls next(), so the path is re-queried one node at a
            // time with the current status filter.
            _focusPathHandler = new FocusPathHandler(gn);
            _focusPathHandler.next();
        }
    }

    /** 
     * The root of the service model graph.
     * 
     * @return IMOComponent
     */
    public IMOComponent getRootSMOComponent() {
        return _rootSMO;
    }
    /**
     * Checks if the model graph is created from a single root node.
     *
     * @return boolean true the root is the only node in the graph false else
     */
    public boolean isTheRootTheOnlyNodeInGraph() {
        if (_rootSMO == null) {
            return false;
        }
        // The root is expected in the maps, since the constructor and setMode register it for both
        // graphs.
        GraphNode root = getGraphNodeForSMO(_rootSMO);
        return root.isLeaf();
    }
    /** 
     * The current root graph node.
     * 
     * @return InfrastructureTopologyNode
     */
    public InfrastructureTopologyNode getRootGraphNode() {
        return (InfrastructureTopologyNode)getGraphNodeForSMO(_rootSMO).getUserObject();
    }
    /**
     * Instead of maintaining graphs for each view type, the model maintains
     * a global current and off graph. On mode switch the current graph is swapped
     * into the offMode graph and the underlying data mapped.
     * 
     * @param mode The mode to switch
     */
    public void setMode(int mode) {
        _currentMode = mode;
        // Only two graph states exist, current and off mode. A third mode takes over whichever
        // graph the previous mode left. The off-mode state is built on the first switch after
        // creation or a refresh.
        boolean offModeNotInited = _offModeGraph == null;
        if (offModeNotInited) {
            // The root is registered by hand into the off-mode maps, because createGraphNode
            // writes into the current maps. Its context key ends in "::null" since it has no
            // relationship id.
            _offModeGraph = new ObjectGraph();
            InfrastructureTopologyNode smn =
                new InfrastructureTopologyNode(_rootSMO.getCellName(), null,
                                               _rootSMO.getId(),
                                               _rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT),
                                               1);
            GraphNode gn = new GraphNode(smn);
            // register the node under both lookup keys
            String ckey =
                getGraphNodeMapContextKey(_rootSMO.getCellName(), _rootSMO.getId(),
                                          null);
            _offModeGraphNodesWithContext.put(ckey, gn);
            String key =
                getGraphNodeMapKey(_rootSMO.getCellName(), _rootSMO.getId());
            _offModeGraphNodesNoContext.put(key, gn);
            _offModeGraph.addNode(gn);
        }
        // Must follow the lazy init, as the swap moves the off-mode graph into _graph.
        switchMode();
        // A freshly built graph holds only the root, so it is queried. A revisited graph already
        // has data, so listeners are only told of the switch.
        if (offModeNotInited) {
            // the first time for mode the focus is null
            setFocusNode(_rootSMO,true,null);
        } else {
            fireModelChangedEvent(new TopologyViewModelChangeEvent(this));
        }
    }

    /** 
     * Get the current model mode.
     * 
     * @return int
     */
    public int getMode() {
        return _currentMode;
    }
    
    public ObjectGraph getCurrentObjectGraph() {
    	return _graph;
    }
    
    public ArrayList getCurrentComponentsMaps() {
    	return _graphComponents;
    }

    public void stop() {
        // Listeners are cleared first so no more events reach views. All graph state is then
        // dropped, while _rootSMO is kept.
        _listeners.clear();
        if (_historyList != null) {
            _historyList.clear();
        }
        _historyList = null;
        if (_oldHistoryList != null) {
            _oldHistoryList.clear();
        }
        _oldHistoryList = null;
        _graph = null;
        _offModeGraph = null;
        _graphNodesWithContext = null;
        _offModeGraphNodesWithContext = null;
        _graphNodesNoContext = null;
        _offModeGraphNodesNoContext = null;
        _graphComponents = null;
        _offModeGraphComponents = null;
        _inFocusSMO = null;
        _offModeInFocusSMO = null;
        _guid = null;
    }
    /**
     * Managed removable listeners to the model.
     * 
     * @param listener
     */
    public synchronized void
    addModelChangeListener(TopologyViewModelChangeListener listener) {
        _listeners.add(listener);
        // A listener added after data has arrived gets an event at once, and so does every
        // listener already added.
        if (_graphComponents != null) {
            fireModelChangedEvent(new TopologyViewModelChangeEvent(this));
        }
    }
    public synchronized void
    removeModelChangeListener(TopologyViewModelChangeListener listener) {
        _listeners.remove(listener);
    }
    
    /**
     * Built as id followed by cell name with no separator; id "a1" in cell "c" gives "a1c". Serves
     * as the status cache group and as part of equality.
     */
    public String getStatusGrpName() {
        return _rootSMO.getId() + _rootSMO.getCellName();
    }
    /**
     * Sets the desired filter for the mc query. This will be used
     * to ask for the current status for each service model data
     * element query in the graph.
     * 
     * @param status A string STATUS filter
     */
    public void setStatusFilter(String status) {
        _statusFilter = status;
        // make sure the drill down path is retaced
        refreshFocusPath();
    }

    /** 
     * When set to true the model keeps multiple drill down paths in the graph.
     * 
     * @param allowMultiPath A boolean whether the model can keep mulitple paths.
     */
    public void setEnabledMultiPath(boolean allowMultiPath) {
        _allowMultiPath = allowMultiPath;
    }
    
    public boolean isMultiPathEnabled() {
    	return _allowMultiPath;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for the same root, mode and guid. hashCode sums the hashes of the same three
        // values, so the two stay consistent.
        boolean eq = false;
        if (o instanceof TopologyViewModel) {
            TopologyViewModel svm = (TopologyViewModel)o;
            boolean gn = svm.getStatusGrpName().equals(getStatusGrpName());
            boolean mode = svm.getMode() == getMode();
            boolean guid = svm.getGuid().equals(getGuid());
            eq = gn && mode && guid;
        }
        return eq;
    }

    @Override
    public int hashCode() {
        int gn = 0;
        int mode = 0;
        int id = 0;
        // the status group name may be null
        if (getStatusGrpName() != null) {
            gn = getStatusGrpName().hashCode();
        }
        mode = getMode();
        id = getGuid().hashCode();
        return gn + mode + id;
    }
    protected String getGuid() {
        return _guid;
    }
    /**
     * The group name plus the creation time in milliseconds; "a1c" at 1000 gives "a1c1000". Two
     * views of the same root differ unless they are created in the same millisecond.
     */
    private void createGuid() {
        StringBuffer sb = new StringBuffer();
        sb.append(getStatusGrpName());
        sb.append(Long.toString(System.currentTimeMillis()));
        _guid = sb.toString();
    }

    /**
     * Handles one cause query (dir "c"), where each relationship adds its provider as a child of
     * the consumer node. One is built per request, with the replay syncObject if there is one.
     */
    private class TopologyCauseSmGraphConsumer implements ICBDataConsumer {
        private DataParser _dataParser = new DataParser();
        private boolean _singleExpanding;
        private Object _syncObject;
        private boolean _isExpandCollapse;
        private String _excluding;

        public TopologyCauseSmGraphConsumer(boolean singleExpanding,
                                         Object syncObject) {
            _singleExpanding = singleExpanding;
            _syncObject = syncObject;
        }
        @Override
        public synchronized void dataAvailable(IComponentBusEvent cbe) {
            // Every consumer of RetrieveComponentGraph receives every response; only the one that
            // sent the request handles it.
            if (cbe.getSource() != this) {
                return;
            }
            CellResponseData respData = (CellResponseData)cbe.getData();
            String cell = respData.getIdentity().getIdentifier();
            if (respData.isACK()) {
                String data = respData.getI18NResponseStr();
                ArrayList[] crAry =
                    _dataParser.parseSmGraph(data.getBytes(), SMGRAPH_COMPONENT_SLOTS,
                                             SMGRAPH_RELATIONSHIP_SLOTS);
                // Holds the components of the latest response of any kind. addModelChangeListener
                // treats a non-null value as graph data having arrived.
                _graphComponents = crAry[0];
                HashMap compIdMap = new StrKeyHashMap();
                HashMap compNameMap = new StrKeyHashMap();
                String compID = null;
                Iterator i = crAry[0].iterator();
                while (i.hasNext()) {
                    HashMap comp = (HashMap)i.next();
                    compID =
                            (String)comp.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                    String hmCell =
                        (String)comp.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                    String compName =
                        (String)comp.get(Constants.SMO_COMPONENT_NAME_SLOT);
                    compIdMap.put(compID, hmCell);
                    compNameMap.put(compID, compName);
                }

                // False only for a single expand that returned no relationships. The event is
                // still fired but then carries the unavailable provider message.
                boolean needToSendModelChangeEvent = 
                    !_singleExpanding ||    // If its not expanding (Collapse ? ) its not needed to check the mem
                    (_singleExpanding && crAry[1].size() > 0 ); // If its expanding (Single ? ) its needed to get confirmation that some data was fetched 
                
                // Relationships are handled from last to first, so children are added in reverse
                // of the response order.
                for (int count = crAry[1].size() - 1; count >= 0; count--) {
                    HashMap relate = (HashMap)crAry[1].get(count);
                    String relateID =
                        (String)relate.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                    String providerID =
                        (String)relate.get(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
                    String consumerID =
                        (String)relate.get(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);

                    GraphNode newGN = null;
                    GraphNode parentGN = null;
                    String smoid = "";
                    // have to use the ID's of the consumer
                    String prntRelate =
                        (String)_inFocusSMO.getMetaData("relate");
                    String compName = (String)compNameMap.get(providerID);
                    String hmCell = (String)compIdMap.get(providerID);
                    // The provider node goes into its home cell when the response names one,
                    // otherwise into the responding cell.
                    if (hmCell != null) {
                        newGN = createGraphNode(hmCell, relateID, providerID, compName, 0);

                    } else {
                        newGN = createGraphNode(cell, relateID, providerID, compName, 0);
                    }
                    // The parent is always looked up in the responding cell, with the focus smo's
                    // relate metadata as context.
                    parentGN = getGraphNodeForID(cell, consumerID, prntRelate);
                    smoid = providerID;

                    // Status is tracked under the responding cell even when the node was placed in
                    // another home cell.
                    StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(),
                                                                    cell,
                                                                    smoid);
                    StatusCache.getInstance().addSmoRelationship2Group(getStatusGrpName(),
                                                                       cell,
                                                                       relateID);
                    if (parentGN != null) {
                        parentGN.addChild(newGN);
                    } else {
                        // The node stays registered in the lookup maps even though it is not
                        // linked into the graph.
                        System.out.println("ERROR: no GraphNode for consumer smo(" +
                                           newGN + "). " + "Node NOT created.");
                    }

                    // Make sure the graph focus is maintained as it may change
                    // from events generated by controls other than the topology panels
                    GraphNode fNN = getGraphNodeForSMO(_inFocusSMO);
                    // Focus is reasserted after every relationship because other controls can move
                    // the graph focus while responses arrive.
                    if (fNN != null) {
                        _graph.setFocusNode(fNN);
                    }
                }
                // Make sure the listeners (ControlStrategy,...) are updated
                if (_syncObject != null) {
                    // A replay waiter is woken instead of an event being fired, since the replay
                    // fires once at the end. With no waiter, an active focus path advances to its
                    // next step. Only the response to the last step fires, because next() clears
                    // _focusPathHandler before sending that step.
                    synchronized(_syncObject) {
                        _syncObject.notifyAll();
                    }
                } else {
                    if (_focusPathHandler == null) {
                        TopologyViewModelChangeEvent modelEvent =
                            new TopologyViewModelChangeEvent(_model);
                        
                        if (!needToSendModelChangeEvent)
                            modelEvent.setDrillDownInfo(_bundle.getString(SIMPLE_UNAVAIL_PROVIDER_KEY));
                        
                        fireModelChangedEvent(modelEvent);
                    } else {
                        _focusPathHandler.next();
                    }
                }
            } else if (respData.isNAK()) {
                String msg = respData.getI18NResponseStr();
                System.out.println("NAK (TopologyCauseSmGraphConsumer): " + msg);
           } else if (respData.isERR()) {
                System.out.println("ERROR (topologycausesmgraphconsumer): in search query.");
            }
            // Each consumer serves one request and is removed after an ACK, NAK or ERR alike. On
            // NAK or ERR nothing is notified or fired.
            _busCoord.removeConsumer(this, "RetrieveComponentGraph");
        }
    }

    /**
     * Handles one impact query (dir "i"), where each relationship adds its consumer as a child of
     * the provider node.
     */
    private class TopologyImpactSmGraphConsumer implements ICBDataConsumer {
       private DataParser _dataParser = new DataParser();
       private boolean _singleExpanding;
       private Object _syncObject;
       private boolean _isExpandCollapse;
       private String _excluding;

       public TopologyImpactSmGraphConsumer(boolean singleExpanding,
                                        Object syncObject) {
           _singleExpanding = singleExpanding;
           _syncObject = syncObject;
       }
       @Override
       public synchronized void dataAvailable(IComponentBusEvent cbe) {
           if (cbe.getSource() != this) {
               return;
           }
           CellResponseData respData = (CellResponseData)cbe.getData();
           String cell = respData.getIdentity().getIdentifier();
           if (respData.isACK()) {
               String data = respData.getI18NResponseStr();
               ArrayList[] crAry =
                   _dataParser.parseSmGraph(data.getBytes(), SMGRAPH_COMPONENT_SLOTS,
                                            SMGRAPH_RELATIONSHIP_SLOTS);
               _graphComponents = crAry[0];
               HashMap compIdMap = new HashMap();
               HashMap compNameMap = new HashMap();
               String compID = null;
               Iterator i = crAry[0].iterator();
               while (i.hasNext()) {
                   HashMap comp = (HashMap)i.next();
                   compID =
                           (String)comp.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                   String hmCell =
                       (String)comp.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                   String compName =
                       (String)comp.get(Constants.SMO_COMPONENT_NAME_SLOT);
                   compIdMap.put(compID, hmCell);
                   compNameMap.put(compID, compName);
               }

               boolean needToSendModelChangeEvent = 
                   !_singleExpanding ||    // If its not expanding (Collapse ? ) its not needed to check the mem
                   (_singleExpanding && crAry[1].size() > 0 ); // If its expanding (Single ? ) its needed to get confirmation that some data was fetched 
               
               for (int count = crAry[1].size() - 1; count >= 0; count--) {                
                   HashMap relate = (HashMap)crAry[1].get(count);
                   String relateID =
                       (String)relate.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                   String providerID =
                       (String)relate.get(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
                   String consumerID =
                       (String)relate.get(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
                   if (_isExpandCollapse && 
                       _excluding != null && _excluding.equals((consumerID + "::" + relateID))) {
                       continue;
                   }

                   GraphNode newGN = null;
                   GraphNode parentGN = null;
                   String smoid = "";
                   // have to use the ID's of the consumer
                   String prntRelate =
                       (String)_inFocusSMO.getMetaData("relate");
                   String compName = (String)compNameMap.get(consumerID);
                   // A response from a shadow cell names a node that lives in the focus smo's
                   // cell, so the lookup uses that cell instead of the responding one.
                   if (!cell.equalsIgnoreCase(_inFocusSMO.getCellName())) {
                       parentGN =
                               getGraphNodeForID(_inFocusSMO.getCellName(), consumerID,
                                                 prntRelate);
                   } else {
                       parentGN =
                               getGraphNodeForID(cell, consumerID, prntRelate);
                   }
                   // If a node for the consumer id already exists, this relationship changes
                   // nothing. Only when no such node exists is a new consumer node created under
                   // the provider, so consumers are not duplicated.
                   if (parentGN == null) {

                       if (!cell.equalsIgnoreCase(_inFocusSMO.getCellName())) {
                           parentGN =
                                   getGraphNodeForID(_inFocusSMO.getCellName(), providerID,
                                                     prntRelate);
                       } else {
                           parentGN =
                                   getGraphNodeForID(cell, providerID, prntRelate);
                       }
                       // The new consumer node is placed, and its status tracked, in the
                       // responding cell.
                       newGN =
                               createGraphNode(cell, relateID, consumerID, compName, 1);
                       smoid = consumerID;

                       StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(),
                                                                       cell,
                                                                       smoid);
                       StatusCache.getInstance().addSmoRelationship2Group(getStatusGrpName(),
                                                                          cell,
                                                                          relateID);
                       if (parentGN != null) {
                           parentGN.addChild(newGN);
                       } else {
                           System.out.println("ERROR: no GraphNode for Provider smo(" +
                                              newGN + "). " + "Node NOT created.");
                       }

                           GraphNode fNN = getGraphNodeForSMO(_inFocusSMO);
                          if (fNN != null) {
                               _graph.setFocusNode(fNN);
                           }
                       }
               }
               // Make sure the listeners (ControlStrategy,...) are updated
               if (_syncObject != null) {
                   synchronized(_syncObject) {
                       _syncObject.notifyAll();
                   }
               } else {
                   if (_focusPathHandler == null) {
                       TopologyViewModelChangeEvent modelEvent =
                           new TopologyViewModelChangeEvent(_model);
                    modelEvent.setIsExpandCollapse(_isExpandCollapse);
                    
                    if (!needToSendModelChangeEvent)
                        modelEvent.setDrillDownInfo(_bundle.getString(SIMPLE_UNAVAIL_CONSUMER_KEY));
                    
                    fireModelChangedEvent(modelEvent);

                   } else {
                       _focusPathHandler.next();
                   }
               }
           } else if (respData.isNAK()) {
               String msg = respData.getI18NResponseStr();
               System.out.println("NAK (TopologyImpactSmGraphConsumer): " + msg);
           } else if (respData.isERR()) {
               System.out.println("ERROR (TopologyImpactSmGraphConsumer): in search query.");
           }
           _busCoord.removeConsumer(this, "RetrieveComponentGraph");
       }
   } // End of TopologyImpactSmGraphConsumer 

    /**
     * Used privately to record the order of the services drills.
     * Use elements to re-query the drill path if requested by the user.
     */
    private class ExplorerElement {

        private IMOComponent _smo;
        private boolean _singleExpanding;

        public ExplorerElement(IMOComponent smo, boolean singleExpanding) {
            _smo = smo;
            _singleExpanding = singleExpanding;
        }

        public IMOComponent getSmo() {
            return _smo;
        }

        public boolean getSingleExpanding() {
            return _singleExpanding;
        }
    } // End of class ExplorerElement

    /**
     * Handles one-level queries. Mode 0 adds providers under consumers, and mode 1 adds consumers
     * under providers. A replay syncObject is notified instead; otherwise it fires an event or
     * advances the focus path.
     */
    private class SmGraphConsumer implements ICBDataConsumer {
        private DataParser _dataParser = new DataParser();
        private Object _syncObject = _oneLevelSyncObject;

        @Override
        public synchronized void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() != this) {
                return;
            }
            CellResponseData respData = (CellResponseData)cbe.getData();
            String cell = respData.getIdentity().getIdentifier();
            if (respData.isACK()) {
                String data = respData.getI18NResponseStr();
                ArrayList[] crAry =
                    _dataParser.parseSmGraph(data.getBytes(), SMGRAPH_COMPONENT_SLOTS,
                                             SMGRAPH_RELATIONSHIP_SLOTS);

                _graphComponents = crAry[0];
                HashMap compIdMap = new HashMap();
                HashMap compNameMap = new HashMap();
                Iterator i = crAry[0].iterator();
                while (i.hasNext()) {
                    HashMap comp = (HashMap)i.next();
                    String compID =
                        (String)comp.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                    String hmCell =
                        (String)comp.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                    String compName =
                        (String)comp.get(Constants.SMO_COMPONENT_NAME_SLOT);
                    compIdMap.put(compID, hmCell);
                    compNameMap.put(compID, compName);
                }

                Iterator relIt = crAry[1].iterator();
                while (relIt.hasNext()) {
                    HashMap relate = (HashMap)relIt.next();
                    String relateID =
                        (String)relate.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                    String providerID =
                        (String)relate.get(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
                    String consumerID =
                        (String)relate.get(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
                    GraphNode newGN = null;
                    GraphNode parentGN = null;
                    String smoid = "";
                    // have to use the ID's of the consumer
                    String prntRelate =
                        (String)_inFocusSMO.getMetaData("relate");
                    String compName = (String)compNameMap.get(providerID);
                    if (_currentMode == SvcConstants.MODE_CAUSE) {
                        String hmCell = (String)compIdMap.get(providerID);
                        if (hmCell != null) {
                            newGN =
                                    createGraphNode(hmCell, relateID, providerID, compName,
                                                    _currentMode);
                        } else {
                            newGN =
                                    createGraphNode(cell, relateID, providerID, compName,
                                                    _currentMode);
                        }
                        parentGN = getGraphNodeForID(cell, consumerID, prntRelate);
                        smoid = providerID;
                    } else if (_currentMode == SvcConstants.MODE_IMPACT) {
                        // As in the impact consumer, a shadow cell response resolves the provider
                        // in the focus smo's cell.
                        if (!cell.equalsIgnoreCase(_inFocusSMO.getCellName())) {
                            parentGN =
                                    getGraphNodeForID(_inFocusSMO.getCellName(), providerID,
                                                      prntRelate);
                        } else {
                            parentGN =
                                    getGraphNodeForID(cell, providerID, prntRelate);
                        }
                        newGN =
                                createGraphNode(cell, relateID, consumerID,
                                                (String)compNameMap.get(consumerID), _currentMode);
                        smoid = consumerID;
                    }
                    StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(), cell,
                                                                    smoid);
                    StatusCache.getInstance().addSmoRelationship2Group(getStatusGrpName(),
                                                                       cell,
                                                                       relateID);
                    // Without a parent the new node is only registered in the maps, and no message
                    // is printed.
                    if (parentGN != null) {
                        parentGN.addChild(newGN);
                    }
                    GraphNode fNN = getGraphNodeForSMO(_inFocusSMO);
                    if (fNN != null) {
                        _graph.setFocusNode(fNN);
                    }
                }
                // Make sure the listeners (ControlStrategy,...) are updated
                if (_syncObject != null) {
                    synchronized (_syncObject) {
                        _syncObject.notifyAll();
                    }
                } else if (_focusPathHandler == null) {
                    fireModelChangedEvent(new TopologyViewModelChangeEvent(_model));
                } else {
                    _focusPathHandler.next();
                }
            } else if (respData.isNAK()) {
                String msg = respData.getI18NResponseStr();
                System.out.println("NAK (SmGraphConsumer): " + msg);
           } else if (respData.isERR()) {
                System.out.println("ERROR (SmGraphConsumer): in search query.");
            }
            _busCoord.removeConsumer(this, "RetrieveComponentGraph");
        }
    } // end of SmGraphConsumer
    
    /**
     * When a service is selected, create all branches of the selected drill down. This
     * loosely represents the status of creating the drill down for a new root which in real time
     * could return multiple elements but not in the same order as the orignial drill down actions.
     * The iterator is advanced on each return data from the cell. The iterator marks the current
     * drill down element to execute.
     */
    private class FocusPathHandler {
        private Iterator _i;
        
        public FocusPathHandler(GraphNode gn) {
            LinkedList path = gn.getPathToRoot();
            _i = path.iterator();
        }
        
        public void next() {
            if (_i.hasNext()) {
                GraphNode pathNode = (GraphNode)_i.next();
                // Cleared before the last step is sent, so that step's response fires a model
                // change event rather than calling next() again.
                if (!_i.hasNext()) {
                    // last element of the path
                    _focusPathHandler = null;
                }
                // Every path step is a full focus change, not a single expand, so each path node
                // is re-queried rather than toggled.
                IMO smo =getSMO4GraphNode(pathNode);
                // advance the drill down path.
                setFocusNode((IMOComponent)smo,false,null);
            } else {
                // An empty path sends nothing and ends the trace.
                _focusPathHandler = null;
            }
        }
    }

    protected void fireModelChangedEvent(TopologyViewModelChangeEvent e) {
        // Listeners run while the list is locked. A listener that adds or removes listeners inside
        // modelChanged on this thread changes the list under its iterator.
        synchronized (_listeners) {
            Iterator i = _listeners.iterator();
            while (i.hasNext()) {
                TopologyViewModelChangeListener listener =
                    (TopologyViewModelChangeListener)i.next();
                listener.modelChanged(e);
            }
        }
    }

    /**
     * All five fields are swapped together; the lookup maps, components and focus must always
     * belong to the graph held in _graph.
     */
    private void switchMode() {
        // save the current state
        ObjectGraph tmpOG = _graph;
        Map tmpWithGNM = _graphNodesWithContext;
        Map tmpNoGNM = _graphNodesNoContext;
        ArrayList tmpC = _graphComponents;
        IMOComponent tmpSMO = _inFocusSMO;
        // switch to the stored state
        _graph = _offModeGraph;
        _graphNodesWithContext = _offModeGraphNodesWithContext;
        _graphNodesNoContext = _offModeGraphNodesNoContext;
        _graphComponents = _offModeGraphComponents;
        _inFocusSMO = _offModeInFocusSMO;
        // set the stored state
        _offModeGraph = tmpOG;
        _offModeGraphNodesWithContext = tmpWithGNM;
        _offModeGraphNodesNoContext = tmpNoGNM;
        _offModeGraphComponents = tmpC;
        _offModeInFocusSMO = tmpSMO;
    }

    private GraphNode createGraphNode(String cellName, String relateID,
                                      String providerID, String providerName,
                                      int mode) {
        InfrastructureTopologyNode smn =
            new InfrastructureTopologyNode(cellName, relateID, providerID,
                                           providerName, mode);
        GraphNode gn = new GraphNode(smn);
        // register the node under both lookup keys
        String ckey = getGraphNodeMapContextKey(cellName, providerID, relateID);
        // Each node is stored under cell::id::relate and under cell::id. For example, cell "c1",
        // id "x" and relate "r" give "c1::x::r" and "c1::x", and a null relate appends "null". A
        // later node with the same cell and id replaces the earlier one under the short key.
        _graphNodesWithContext.put(ckey, gn);
        String key = getGraphNodeMapKey(cellName, providerID);
        _graphNodesNoContext.put(key, gn);
        return gn;
    }

    /**
     * Descendants lose their status cache entries and map keys but stay linked to gn. gn itself is
     * cut from its parents and its own keys are removed.
     */
    private void removeGraphNode(GraphNode gn) {
        // must first get the tree and remove its nodes;
        Iterator i = gn.childDepthFirstIterator();
        while (i.hasNext()) {
            GraphNode cgn = (GraphNode)i.next();
            InfrastructureTopologyNode smn =
                (InfrastructureTopologyNode)cgn.getUserObject();
            StatusCache.getInstance().removeSmoFromGroup(getStatusGrpName(),
                                                         smn.getCellName(),
                                                         smn.getProviderID());
            InfrastructureTopologyNode node =
                (InfrastructureTopologyNode)cgn.getUserObject();
            String ckey =
                getGraphNodeMapContextKey(node.getCellName(), node.getProviderID(),
                                          node.getRelationshipID());
            _graphNodesWithContext.remove(ckey);
            String key =
                getGraphNodeMapKey(node.getCellName(), node.getProviderID());
            _graphNodesNoContext.remove(key);
        }
        // remove anybody pointing toward this node
        gn.removeAllParents();
        InfrastructureTopologyNode node =
            (InfrastructureTopologyNode)gn.getUserObject();
        String ckey =
            getGraphNodeMapContextKey(node.getCellName(), node.getProviderID(),
                                      node.getRelationshipID());
        _graphNodesWithContext.remove(ckey);
        String key =
            getGraphNodeMapKey(node.getCellName(), node.getProviderID());
        _graphNodesNoContext.remove(key);
    }

    private GraphNode getGraphNodeForSMO(IMOComponent smo) {
        String relateID = (String)smo.getMetaData("relate");
        return getGraphNodeForID(smo.getCellName(), smo.getId(), relateID);
    }

    private GraphNode getGraphNodeForID(String cell, String id, String relateID) {
        GraphNode gn = null;
        String ckey = getGraphNodeMapContextKey(cell, id, relateID);
        String key = getGraphNodeMapKey(cell, id);
        // The context key is preferred. Without a match, the short key returns the latest node
        // created for that cell and id, whatever its relationship.
        if (_graphNodesWithContext.containsKey(ckey)) {
            gn = (GraphNode)_graphNodesWithContext.get(ckey);
        } else if (_graphNodesNoContext.containsKey(key)) {
            gn = (GraphNode)_graphNodesNoContext.get(key);
        }
        return gn;
    }

    private IMO getSMO4GraphNode(GraphNode gn) {
        InfrastructureTopologyNode smn =
            (InfrastructureTopologyNode)gn.getUserObject();
        return IMOCache.getInstance().getSMOComponent(smn.getCellName(),
                                                  smn.getProviderID());
    }

    private String getGraphNodeMapContextKey(String cell, String id,
                                             String relateID) {
        StringBuffer sb = new StringBuffer();
        sb.append(cell);
        sb.append("::");
        sb.append(id);
        sb.append("::");
        sb.append(relateID);
        return sb.toString();
    }

    private String getGraphNodeMapKey(String cell, String id) {
        StringBuffer sb = new StringBuffer();
        sb.append(cell);
        sb.append("::");
        sb.append(id);
        return sb.toString();
    }
    
    private void retrieveOneLevel(IMOComponent smo, int mode) {
        // make the caller remove its nodes from its trees
        GraphNode rootGN = getGraphNodeForSMO(smo);
        clearGraphUnderNode(rootGN);
        // Consumers of a shadowed smo are queried in each of its shadow cells. Every other case
        // queries the smo's own cell.
        if (mode == SvcConstants.MODE_IMPACT && smo.hasShadows()) {
            String shadowCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            Iterator i = StringUtilities.parseList(shadowCells).iterator();
            while (i.hasNext()) {
                String cell = (String)i.next();
                fireGraphRequest(cell, smo, mode);
            }
        } else {
            fireGraphRequest(smo.getCellName(), smo, mode);
        }
    }
    
    /**
     * We fire 2 different events for consumers and providers so that we do not
     * duplicate nodes in a graph.
     * @param smo
     * @param singleExpanding
     * @param syncObject
     */
    private void retrieveNLevel(IMOComponent smo, boolean singleExpanding, Object syncObject) {
        GraphNode rootGN = getGraphNodeForSMO(smo);
        clearGraphUnderNode(rootGN);
        // Impact is requested before cause. With a syncObject, each of the two consumers notifies
        // it.
        if (SvcConstants.DEFAULT_TOPOLOGY_LEVEL == SvcConstants.TOPOLOGY_LEVEL_CHOSE) {
            retrieveNLevelImpact(smo, Constants.SVC_TOPOLOGY_CONSUMER_LEVEL, singleExpanding, syncObject);
            retrieveNLevelCause(smo, Constants.SVC_TOPOLOGY_PROVIDER_LEVEL, singleExpanding, syncObject);
        } else {
            retrieveNLevelImpact(smo, -1, singleExpanding, syncObject);
            retrieveNLevelCause(smo, -1, singleExpanding, syncObject);
        }
    }

    
    private void retrieveNLevelImpact(IMOComponent smo, int levels, boolean singleExpanding, Object syncObject) {
        // Impact queries go to every shadow cell of a shadowed smo.
        if (smo.hasShadows()) {
            String shadowCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            Iterator i = StringUtilities.parseList(shadowCells).iterator();
            while (i.hasNext()) {
                String cell = (String)i.next();
                fireTopologyImpactGraphRequest(cell, smo, levels, singleExpanding, syncObject);
            }
        } else {
            fireTopologyImpactGraphRequest(smo.getCellName(), smo, levels, singleExpanding, syncObject);
        }
    }

    
    /**
     * Cause queries go only to the smo's own cell, even for a shadowed smo.
     */
    private void retrieveNLevelCause(IMOComponent smo, int levels, boolean singleExpanding, Object syncObject) {
            fireTopologyCauseGraphRequest(smo.getCellName(), smo, levels, singleExpanding,syncObject);
    }
    
    private void fireGraphRequest(String cell, IMO smo, int mode) {
        SmGraphConsumer graphConsumer = new SmGraphConsumer();
        // The consumer is registered before the request is fired, so the response cannot arrive
        // unhandled. The request vector holds the cell identifier, then the query string.
        _busCoord.addConsumer(graphConsumer, "RetrieveComponentGraph");
        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(cell));
        v.add(buildSmGraphQuery(smo.getId(), 1, mode));
        _busCoord.fireDataRequest(graphConsumer, "RetrieveComponentGraph", v);
    }

    private void fireTopologyImpactGraphRequest(String cell, IMO smo, int levels, boolean singleExpanding, Object syncObject) {
        TopologyImpactSmGraphConsumer graphConsumer = new TopologyImpactSmGraphConsumer(singleExpanding, syncObject);
        _busCoord.addConsumer(graphConsumer, "RetrieveComponentGraph");
        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(cell));
        v.add(buildSmGraphQuery(smo.getId(), levels, SvcConstants.MODE_IMPACT));
        _busCoord.fireDataRequest(graphConsumer, "RetrieveComponentGraph", v);
    }
    private void fireTopologyCauseGraphRequest(String cell, IMO smo, int levels, boolean singleExpanding, Object syncObject) {
        TopologyCauseSmGraphConsumer graphConsumer = new TopologyCauseSmGraphConsumer(singleExpanding, syncObject);
        _busCoord.addConsumer(graphConsumer, "RetrieveComponentGraph");
        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(cell));
        v.add(buildSmGraphQuery(smo.getId(), levels, SvcConstants.MODE_CAUSE));
        _busCoord.fireDataRequest(graphConsumer, "RetrieveComponentGraph", v);
    }
    private void clearGraphUnderNode(GraphNode node) {
        // A node missing from the maps, as the lookups return it, makes this a no-op.
        if (node == null) {
            return;
        }
        // remove all nodes below the given node
        Iterator i = node.children();
        while (i.hasNext()) {
            GraphNode child = (GraphNode)i.next();
            removeGraphNode(child);
            node.removeChild(child);
        }
    }
    
    /**
     * Mode 0 gives dir "c", mode 1 gives "i", and any other mode an empty dir. For example, smoid
     * "x", 1 level, mode 0 and no filter give {
     * comp="x",dir="c",lvls="1",compinfo=[...],relinfo=[...] }, with the lists holding the quoted
     * slot names.
     */
    private String buildSmGraphQuery(String smoid, int lvls, int mode) {
        StringBuffer sb = new StringBuffer();
        sb.append("{ comp=");
        sb.append("\"");
        sb.append(smoid);
        sb.append("\"");
        sb.append(",dir=");
        sb.append("\"");
        if (mode == SvcConstants.MODE_CAUSE) {
            sb.append("c");
        } else if (mode == SvcConstants.MODE_IMPACT) {
            sb.append("i");
        }
        sb.append("\"");
        sb.append(",lvls=");
        sb.append("\"");
        sb.append(lvls);
        sb.append("\"");
        // The status clause is sent only when a filter other than STATUS_NONE is set.
        if (!_statusFilter.equals(Constants.STATUS_NONE)) {
            sb.append(",status=");
            sb.append("\"");
            sb.append(_statusFilter);
            sb.append("\"");
        }
        sb.append(",compinfo=[");
        int compIndex = 0;
        while (compIndex < SMGRAPH_COMPONENT_SLOTS.length) {
            sb.append("\"");
            sb.append(SMGRAPH_COMPONENT_SLOTS[compIndex]);
            sb.append("\"");
            compIndex++;
            // Commas go between names only, with none after the last.
            if (compIndex != SMGRAPH_COMPONENT_SLOTS.length) {
                sb.append(",");
            }
        }
        sb.append("],relinfo=[");
        int relIndex = 0;
        while (relIndex < SMGRAPH_RELATIONSHIP_SLOTS.length) {
            sb.append("\"");
            sb.append(SMGRAPH_RELATIONSHIP_SLOTS[relIndex]);
            sb.append("\"");
            relIndex++;
            if (relIndex != SMGRAPH_RELATIONSHIP_SLOTS.length) {
                sb.append(",");
            }
        }
        sb.append("] }");
        return sb.toString();
    }


} // TopologyViewModel

/*
 * Keeps a graph of service relationships rooted at one SMO component, with separate graph state
 * for the current mode and an off-mode that switchMode swaps in and out. Each mode's state is an
 * ObjectGraph, two lookup maps of its GraphNodes, the component list from the last reply and the
 * focused SMO. setFocusNode records the component in a history list, trims part of the graph and
 * sends an asynchronous "RetrieveComponentGraph" request on the component bus, built by
 * buildSmGraphQuery. One of three inner consumers parses the reply, creates and links GraphNodes
 * and adds them to the StatusCache group. Each consumer then wakes a waiting caller through a sync
 * object, advances a FocusPathHandler, or fires a model-changed event to listeners. stop() sets
 * the history list to null, and consumers that answer after that only deregister.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.views.GraphNode;
import com.zaldetra.sms.console.beans.common.views.ObjectGraph;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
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
 * Each instance describes one root SMO and its state lives in instance fields, but the bundle, bus
 * coordinator and statusbar references are static and shared by every model.
 */
public class SVModel {
        // bundle stuff
        public static final String MODEL_BUNDLE_NAME = "model";
        /**
         * Loaded once in the static initializer from the "model" bundle; the topology consumers
         * read the two unavailable-drill-down messages from it.
         */
        private static ResourceBundle _bundle = null;
        // members
        private static ComponentBusCoordinator _busCoord = SingletonFactory
                .getBusInstance();
        /**
         * Fetched once in the static initializer and shared by all instances.
         */
        private static StatusbarCoordinator _status;
        // slots requested in smgraph queries.
        public static final String[] SMGRAPH_COMPONENT_SLOTS = {
                        Constants.SMO_COMPONENT_MC_UDID_SLOT,
                        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
                        Constants.SMO_COMPONENT_NAME_SLOT };
        /**
         * Sent in the relinfo list of every query and passed to the parser together with
         * SMGRAPH_COMPONENT_SLOTS, so the reply's relationship maps hold these keys; the consumers
         * read the MC UDID slot of a relationship as its relationship id.
         */
        public static final String[] SMGRAPH_RELATIONSHIP_SLOTS = {
                        Constants.SMO_COMPONENT_MC_UDID_SLOT,
                        Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT,
                        Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT };
        /**
         * Bundle key for the drill-down message the impact consumer attaches when a single-expand
         * reply has no relationships; SIMPLE_UNAVAIL_PROVIDER_KEY plays the same part for the
         * cause consumer.
         */
        private static final String SIMPLE_UNAVAIL_CONSUMER_KEY = "simple_unavail_consumer";
        private static final String SIMPLE_UNAVAIL_PROVIDER_KEY = "simple_unavail_provider";
        static {
                // bundle
                I18NCoordinator i18n = SingletonFactory
                                .getI18NInstance();
                // A static initializer runs once per class, so every model shares this bundle and
                // the statusbar coordinator fetched next.
                _bundle = i18n.getResource(MODEL_BUNDLE_NAME);
                _status = SingletonFactory.getStatusbarInstance();
        }
        /**
         * List of listeners (SVModelChangeListener) interested in model
         * change events.
         */
        private List _listeners;
        /**
         * SMO component that this model is constructed to describe. This SMO is used
         * as the root of the model.
         */
        private SMOComponent _rootSMO;
        /**
         * The current mode. This indicates if the current in-focus node shows the
         * components providing services to it, or if the services it
         * provides is used by other components.
         */
        private int _currentMode;
        /**
         * The graph containing the data that describes the services relating to the
         * in-focus smo.
         */
        private ObjectGraph _graph = null;
        /**
         * The backup graph used when switching modes.
         */
        private ObjectGraph _offModeGraph = null;
        /**
         * Map of all the Graph nodes in the current graph. Used to quickly retrieve
         * a graph node. The key is cell name, SMO ID and relate ID with a String
         * token "::" separating the strings.
         */
        private Map _graphNodesWithContext;
        /**
         * Map of all the Graph nodes in the current off-mode graph. Used to quickly
         * retrieve a graph node. The key is cell name, SMO ID and relate ID with a
         * String token "::" separating the strings.
         */
        private Map _offModeGraphNodesWithContext;
        /**
         * Map of all the Graph nodes in the current graph. Used to quickly retrieve
         * a graph node. The key is cell name and SMO ID with a String token "::"
         * separating the strings.
         */
        private Map _graphNodesNoContext;
        /**
         * Map of all the Graph nodes in the current off-mode graph. Used to quickly
         * retrieve a graph node. The key is cell name and SMO ID with a String token
         * "::" separating the strings.
         */
        private Map _offModeGraphNodesNoContext;
        /**
         * ArrayList of all of the components in the graph. This list will be set when
         * a response is returned to a graph request.
         */
        private ArrayList _graphComponents;
        /**
         * ArrayList of all of the components in the off-mode graph. This list will
         * be set when a response is returned to a graph request.
         */
        private ArrayList _offModeGraphComponents;
        /**
         * Reference to the smo component that is currently in focus. It is possible
         * that a model does not have a in-focus component.
         */
        private SMOComponent _inFocusSMO;
        /**
         * Reference to the smo component that is in focus in the off-mode graph.
         */
        private SMOComponent _offModeInFocusSMO;
        /**
         * The current status filter on the graph.
         */
        private String _statusFilter = Constants.STATUS_NONE;
        /**
         * reference to be passed to listeners
         */
        private SVModel _model = null;
        /**
         * Support for the focus path
         */
        private FocusPathHandler _focusPathHandler = null;
        /**
         * A unique id identifying the model.
         */
        private String _guid;
        /**
         * Flag to determine if started with a multi path model.
         */
        private boolean _allowMultiPath = false;
        /**
         * Ordered list of the components that have been focused in this model.
         */
        private List _historyList;
        /**
         * Backup copy of the history list. Used to replay the history when
         * refreshing.
         */
        private List _oldHistoryList = null;

        /**
         * The root node is built with provider mode 2, so when setFocusNode later expands it as a
         * leaf in topology mode the mode is neither 0 nor 1 and both the cause and the impact
         * directions are requested.
         */
        public SVModel(SMOComponent rootSMO, int mode) {
                this._rootSMO = rootSMO;
                this._currentMode = mode;
                // The listener list and the lookup maps are synchronized wrappers because consumer
                // callbacks and callers touch them; fireModelChangedEvent also locks the listener
                // list itself while it iterates.
                this._listeners = Collections.synchronizedList(new LinkedList());
                this._graphNodesWithContext = Collections
                                .synchronizedMap(new StrKeyHashMap());
                this._offModeGraphNodesWithContext = Collections
                                .synchronizedMap(new StrKeyHashMap());
                this._graphNodesNoContext = Collections
                                .synchronizedMap(new StrKeyHashMap());
                this._offModeGraphNodesNoContext = Collections
                                .synchronizedMap(new StrKeyHashMap());
                this._historyList = Collections.synchronizedList(new LinkedList());
                // create the graph
                _graph = new ObjectGraph();
                // create the first node (root) and add to the graph
                GraphNode gn = createGraphNode(_rootSMO.getCellName(), null, _rootSMO
                                .getId(),
                                _rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT),
                                2);
                // createGraphNode has already put the root into both lookup maps; with a null
                // relationship id its context key ends in the text "null", so for cell "A" and id
                // "42" the keys are "A::42::null" and "A::42".
                this._graph.addNode(gn);
                
                // add smo component to a status group.
                StatusCache.getInstance().createSmoGroup(getStatusGrpName());
                // The status group name is the root's id followed by its cell name; every consumer
                // adds to this same group and removeGraphNode removes from it.
                StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(),
                                _rootSMO.getCellName(), _rootSMO.getId());
                // Consumers and refreshWithHistory pass _model, not the inner-class this, as the
                // source of change events.
                _model = this;
                // Must follow the assignment of _rootSMO, since the guid is built from
                // getStatusGrpName, which reads the root's id and cell.
                createGuid();
        }

        /**
         * Rebuilds the current graph from the root alone and refocuses the root; with a null sync
         * object the reply's consumer fires the model-changed event itself. The old history is
         * moved to _oldHistoryList but is not replayed here.
         */
        public void refreshWithoutHistory() {
                // wipe out the GraphNodes and the Graph.
                _graphNodesWithContext.clear();
                _offModeGraphNodesWithContext.clear();
                _graphNodesNoContext.clear();
                _offModeGraphNodesNoContext.clear();
                // With the off-mode graph null, the next setMode builds a fresh off-mode root and
                // loads it from the bus again.
                _offModeGraph = null;
                _graph = new ObjectGraph();
                // recreate the root
                GraphNode gn = createGraphNode(_rootSMO.getCellName(), null, _rootSMO
                                .getId(),
                                _rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT),
                                2);
                this._graph.addNode(gn);
                // set the history.
                _oldHistoryList = _historyList;
                // The new list must be non-null because setFocusNode returns at once when
                // _historyList is null.
                _historyList = Collections.synchronizedList(new LinkedList());
                setFocusNode(_rootSMO, false, null);
        }

        /**
         * Rebuilds the graph from the root like refreshWithoutHistory, then refocuses every
         * component in the old history in order, waiting up to one second for each reply. It fires
         * a single model-changed event at the end.
         */
        public void refreshWithHistory() {
                // wipe out the GraphNodes and the Graph.
                _graphNodesWithContext.clear();
                _offModeGraphNodesWithContext.clear();
                _graphNodesNoContext.clear();
                _offModeGraphNodesNoContext.clear();
                _offModeGraph = null;
                _graph = new ObjectGraph();
                // recreate the root
                GraphNode gn = createGraphNode(_rootSMO.getCellName(), null, _rootSMO
                                .getId(),
                                _rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT),
                                2);
                this._graph.addNode(gn);
                // set the history.
                _oldHistoryList = _historyList;
                _historyList = Collections.synchronizedList(new LinkedList());
          
                // A synchronizedList uses the list itself as its lock, so holding it here keeps
                // other threads from changing the old history while it is iterated.
                synchronized (_oldHistoryList) {
                        // redraw the root
                        Object syncObj = new Object();
                        // The sync lock is held while the request is fired, and the consumer must
                        // take the same lock to call notifyAll. A reply therefore cannot notify
                        // before wait() has released the lock, so the wake-up is not lost.
                        synchronized (syncObj) {
                                setFocusNode(_rootSMO, false, syncObj);
                                try {
                                        // wait for the root to be created.
                                        syncObj.wait(1000);
                        } catch (InterruptedException e) {
                                // An interrupted wait is only printed and the replay continues
                                // with the root's reply possibly still pending.
                                e.printStackTrace();
                            }
                        }

                        // now we can find the nodes we need to go to.
                        Iterator i = _oldHistoryList.iterator();
                        // Walks the old history in stored order; setFocusNode put components
                        // sharing the root's UDID at the front, so those are replayed first.
                        while (i.hasNext()) {
                                ExplorerElement ee = (ExplorerElement) i.next();
                                // The root was refocused above, so any history entry with the
                                // root's id, compared ignoring case, is skipped.
                                if (!ee.getSmo().getId().equalsIgnoreCase(_rootSMO.getId())) {
                                        Object syncObject = new Object();
                                        try {
                                                    // Each step waits at most one second. A reply that
                                                    // arrives later still changes the graph when it
                                                    // comes, but the replay has moved on by then. In
                                                    // non-topology modes retrieveOneLevel takes no sync
                                                    // object, so these waits run their full second.
                                                    synchronized(syncObject) {
		                                                // focus the history element
		                                                setFocusNode(ee.getSmo(), ee.getSingleExpanding(), syncObject);
		                                                //wait for the request to complete.
		                                                syncObject.wait(1000);                                                                        		
                                                    }
                                                } catch (InterruptedException e) {
	                                                // As with the root, an interrupted wait is printed
	                                                // and the loop goes on to the next history element.
	                                                System.out.println("InterruptedException");
	                                                                    e.printStackTrace();
	                                        }
                                        }
                                }
                        
                        // now we can notify that the graph has been refreshed.
                        fireModelChangedEvent(new SVModelChangeEvent(_model));
                }

        }

        /**
         * Records the component in the history and picks one of three paths by mode and flag.
         * Topology mode without single-expanding redraws from the component, non-topology modes
         * fetch one level, and topology single-expanding toggles a node. A non-null syncObject is
         * passed on so the reply (or the collapse branch) can notify it.
         */
        public void setFocusNode(SMOComponent smo, boolean singleExpanding,
                        Object syncObject) {
                
                // After stop() the history list is null, and focusing a stopped model does
                // nothing.
                if (_historyList == null)
                        return;
                
                // check to see if we have the element
                ExplorerElement ee = new ExplorerElement(smo, singleExpanding);
                if (_historyList.contains(ee))
                        return;
                
                // add to the front if it shares the root's UDID, otherwise to the end.
                if (null != _rootSMO.getSlotValueByName(Constants.SMO_COMPONENT_MC_UDID_SLOT)
                    && null != ee.getSmo().getSlotValueByName(Constants.SMO_COMPONENT_MC_UDID_SLOT)
                    && _rootSMO.getSlotValueByName(Constants.SMO_COMPONENT_MC_UDID_SLOT).
                        equalsIgnoreCase(ee.getSmo().getSlotValueByName(Constants.SMO_COMPONENT_MC_UDID_SLOT))) {
                    // Both UDID slot values are checked for null before equalsIgnoreCase; a match
                    // goes to the head of the history, so a replay visits components that share
                    // the root's UDID before others.
                    _historyList.add(0, ee);
                } else
                    _historyList.add(ee);
                
                
                // Topology redraw: the focus moves to smo, and either the whole tree below the
                // root is reloaded or, for a non-root component, only its provider side.
                if (getMode() == SvcConstants.MODE_TOPOLOGY && !singleExpanding) {
                        _inFocusSMO = smo;
                    if (null != _rootSMO){
	                        // Comparing ids decides the path: a non-root component has its subtree
	                        // cleared and only cause data requested, while the root goes through
	                        // retrieveNLevel, which asks for both directions.
	                        if (!_rootSMO.getId().equals(_inFocusSMO.getId())){
	                                //get the GraphNode 
	                                GraphNode rootGN = getGraphNodeForSMO(smo);
	                                // remove the current graph
	                                clearGraphUnderNode(rootGN);
	                                // Fire a request to update the model.
	                                if (SvcConstants.DEFAULT_TOPOLOGY_LEVEL == SvcConstants.TOPOLOGY_LEVEL_CHOSE) {
	            // The level count comes from SVC_TOPOLOGY_PROVIDER_LEVEL only when
	            // DEFAULT_TOPOLOGY_LEVEL equals TOPOLOGY_LEVEL_CHOSE; otherwise -1 is written into
	            // the query's lvls field.
	            retrieveNLevelCause(smo, Constants.SVC_TOPOLOGY_PROVIDER_LEVEL, singleExpanding, syncObject);
	        } else {
	            retrieveNLevelCause(smo, -1, singleExpanding, syncObject);
	        }
	                                
	                                
	                        } else {
	                                
	                                 // retrieveNLevel clears under the root itself and sends an
	                                 // impact and a cause request that share the same syncObject.
	                                 retrieveNLevel(smo, singleExpanding, syncObject);  
	                        }
                    }
                        
                        
                        
                } else if (getMode() != SvcConstants.MODE_TOPOLOGY) {
                        
                        
                        
                        // get the GraphNode for the current in focus SMO (if there is one)
                        if (_inFocusSMO != null) {
                                // Both lookups go through the relationship id stored in each SMO's
                                // "relate" metadata, falling back to the cell-and-id key when no
                                // node matches that context.
                                GraphNode newSMO = getGraphNodeForSMO(smo);
                                GraphNode crntInFocus = getGraphNodeForSMO(_inFocusSMO);
                                // check to see if this GraphNode has any parent. If it does continue.
                                if (newSMO != null && crntInFocus != null) {
                                        GraphNode collapseNode = null;
                                        // if if has more than one parent we need to find the level in the current graph.
                                        // were there is a difference between this parent's parent and the current in focus's
                                        // parents.
                                        Iterator i = newSMO.parents();
                                        // For every parent of the new node it walks the current
                                        // focus's ancestors depth-first and keeps the first one
                                        // for which isParent(parent) holds. The break ends only
                                        // the inner walk, so a later parent of the new node can
                                        // replace collapseNode.
                                        while (i.hasNext()) {
                                                GraphNode parent = (GraphNode) i.next();
                                                Iterator i2 = crntInFocus.parentDepthFirstIterator();
                                        while (i2.hasNext()) {
                                                GraphNode tstNode = (GraphNode) i2.next();
                                                        if (tstNode.isParent(parent)) {
                                                                collapseNode = tstNode;
                                                                break;
                                                        }
                                                }
                                        }
                                        // remove the current stuff from this node down and draw seperate.
                                        if (collapseNode != null && !_allowMultiPath) {
                                                // removeGraphNode drops each child's subtree from
                                                // the lookup maps and the status group and detaches
                                                // the child from its parents.
                                                Iterator children = collapseNode.children();
                                                while (children.hasNext()) {
                                                        GraphNode cgn = (GraphNode) children.next();
                                                        // Each child found under collapseNode is removed
                                                        // along with its descendants before the new level is
                                                        // requested.
                                                        removeGraphNode(cgn);
                                                }
                                        }
                                }
                        }
                        // The focus changes only after the collapse search, which needed the
                        // previous focus node; retrieveOneLevel then clears under smo and requests
                        // one level in the current mode.
                        _inFocusSMO = smo;
                        // Fire a request to update the model.
                        retrieveOneLevel(smo, getMode());
                } else {
                        // Topology single-expanding path: a leaf is expanded by one level and a
                        // node that already has children is collapsed, with no request sent.
                        _inFocusSMO = smo;
                        // expand a leaf node, or collapse a node that already has children.
                        GraphNode collapseNode = getGraphNodeForSMO(smo);
                        if (collapseNode != null) {
                                // A leaf is expanded by one level in the direction given by its
                                // ServiceModelNode's provider mode: 0 requests cause, 1 requests
                                // impact, and any other value, such as the root's 2, requests
                                // both.
                                if (collapseNode.isLeaf()) {
                                        String excluding = null;
                                        int providerMode = ((ServiceModelNode) collapseNode
                                                        .getUserObject()).getProviderMode();
                                        // retrieve one level in the direction of the node's provider mode.
                                        if (providerMode == 0) {
                                                retrieveNLevelCause(smo, 1, singleExpanding, syncObject);
                                        } else if (providerMode == 1) {
                                                retrieveNLevelImpact(smo, 1, singleExpanding, syncObject);
                                        } else {
                                                retrieveNLevelCause(smo, 1, singleExpanding, syncObject);
                                                retrieveNLevelImpact(smo, 1, singleExpanding, syncObject);
                                        }
                                } else {
                                        // Collapsing sends no request, so the sync object is
                                        // notified here directly; otherwise a refreshWithHistory
                                        // waiting on it would sit out its full second.
                                        clearGraphUnderNode(collapseNode);
                                        if (syncObject != null)
                                                synchronized (syncObject) {
                                                        syncObject.notifyAll();
                                                } 
                                        // now redraw.
                                        SVModelChangeEvent mce = new SVModelChangeEvent(_model);
                                        // The event is marked as an expand/collapse so listeners
                                        // can tell it from a full reload.
                                        mce.setIsExpandCollapse(true);
                                        fireModelChangedEvent(mce);
                                }
                        }
                }
        }

        /**
         * Passes singleExpanding true, so in topology mode the focused node is toggled (a leaf
         * expands, a node with children collapses), while other modes fetch one level again.
         */
        public void refreshModelAtFocusNode() {
          setFocusNode(_inFocusSMO, true, null);
        }

        /**
         * Builds a FocusPathHandler over the path from the focused node to the root and starts it.
         * Each reply without a sync object then calls next() until the path is used up. If the
         * focused node is not in the lookup maps, nothing is sent.
         */
        public void refreshFocusPath() {
                GraphNode gn = getGraphNodeForSMO(_inFocusSMO);
                if (gn != null) {
                        _focusPathHandler = new FocusPathHandler(gn);
                        _focusPathHandler.next();
                }
        }

        public SMOComponent getRootSMOComponent() {
                return this._rootSMO;
        }

        /**
         * Returns false when there is no root; otherwise it reports whether the root node in the
         * current graph has no children.
         */
        public boolean isTheRootTheOnlyNodeInGraph() {
                boolean flag = false;
                if (_rootSMO == null)
                        return false;
                GraphNode root = getGraphNodeForSMO(_rootSMO);
                flag = root.isLeaf();
                return flag;
        }

        /**
         * Unwraps the ServiceModelNode held by the root's GraphNode in whichever graph is current.
         */
        public ServiceModelNode getRootGraphNode() {
                return (ServiceModelNode) getGraphNodeForSMO(_rootSMO)
                                .getUserObject();
        }

        /**
         * Stores the new mode and swaps the current and off-mode state. Each call swaps whatever
         * value is passed, so two calls return to the first graph; the first call after
         * construction or a refresh also builds and loads the other graph.
         */
        public void setMode(int mode) {
                _currentMode = mode;
                // check to see if the other mode was initialized
                boolean offModeNotInited = _offModeGraph == null;
                // do the set up for the other mode if needed
                if (offModeNotInited) {
                        // create the graph
                        this._offModeGraph = new ObjectGraph();
                        // create the first node (root) and add to the graph
                        ServiceModelNode smn = new ServiceModelNode(_rootSMO.getCellName(),
                                        null, _rootSMO.getId(), _rootSMO
                                                        .getSlot(Constants.SMO_COMPONENT_NAME_SLOT),
                                        1);
                        GraphNode gn = new GraphNode(smn);
                        String ckey = getGraphNodeMapContextKey(_rootSMO.getCellName(),
                                        _rootSMO.getId(), null);
                        _offModeGraphNodesWithContext.put(ckey, gn);
                        String key = getGraphNodeMapKey(_rootSMO.getCellName(),
                                        _rootSMO.getId());
                        _offModeGraphNodesNoContext.put(key, gn);
                        this._offModeGraph.addNode(gn);
                }
                // switch to the other mode
                switchMode();
                // load the new mode's graph the first time, otherwise just notify listeners.
                if (offModeNotInited) {
                        // The first switch after creation or a refresh loads the new mode's graph.
                        // After the swap _inFocusSMO is the off-mode focus, null or left from
                        // before the refresh.
                        setFocusNode(_rootSMO, true, null);
                } else {
                        // fire the model changed event.
                        fireModelChangedEvent(new SVModelChangeEvent(this));
                }
        }

        /**
         * Returns the mode last given to the constructor or setMode.
         */
        public int getMode() {
                return _currentMode;
        }

        /**
         * Returns the graph for the current mode; after switchMode this is the graph that was
         * off-mode.
         */
        public ObjectGraph getCurrentObjectGraph() {
                return _graph;
        }

        /**
         * Holds the component maps of the latest reply for the current mode, or null before any
         * reply arrives and after stop().
         */
        public ArrayList getCurrentComponentsMaps() {
                return _graphComponents;
        }

        /**
         * Clears listeners first so late replies notify no one, then nulls the history list, which
         * setFocusNode and every consumer check to stop work. _rootSMO is kept, so
         * getStatusGrpName still works afterwards.
         */
        public void stop() {
                _listeners.clear();
                if (_historyList != null)
                        _historyList.clear();
                _historyList = null;
                if (_oldHistoryList != null)
                        _oldHistoryList.clear();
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
         * A listener added after a reply has filled _graphComponents gets an event at once instead
         * of waiting for the next reply; the event goes to every registered listener.
         */
        public synchronized void addModelChangeListener(
                        SVModelChangeListener listener) {
                _listeners.add(listener);
                if (_graphComponents != null) {
                        fireModelChangedEvent(new SVModelChangeEvent(this));
                }
        }

        /**
         * Removal takes both the model's monitor and the list's lock, the latter also held by
         * fireModelChangedEvent while iterating.
         */
        public synchronized void removeModelChangeListener(
                        SVModelChangeListener listener) {
                _listeners.remove(listener);
        }

        /**
         * Joins the root's id and cell name with no separator, for example "42" and "cellA" give
         * "42cellA"; this names the StatusCache group and starts the guid.
         */
        public String getStatusGrpName() {
                return (_rootSMO.getId() + _rootSMO.getCellName());
        }

        /**
         * The filter is written as a status field into every later query unless it equals
         * STATUS_NONE; refreshFocusPath then walks from the focused node toward the root so the
         * graph is fetched again under the filter.
         */
        public void setStatusFilter(String status) {
                _statusFilter = status;
                // refresh the model.
                refreshFocusPath();
        }

        /**
         * Only read in the non-topology branch of setFocusNode, where true keeps existing branches
         * instead of collapsing them.
         */
        public void setEnabledMultiPath(boolean allowMultiPath) {
                _allowMultiPath = allowMultiPath;
        }

        public boolean isMultiPathEnabled() {
                return _allowMultiPath;
        }

        /**
         * Two models are equal only with the same status group name, the same current mode and the
         * same guid. Because setMode changes the mode, a model's equality and hash change when its
         * mode does.
         */
        public boolean equals(Object o) {
                boolean eq = false;
                if (o instanceof SVModel) {
                        SVModel svm = (SVModel) o;
                        boolean gn = svm.getStatusGrpName().equals(getStatusGrpName());
                        boolean mode = svm.getMode() == getMode();
                        boolean guid = svm.getGuid().equals(getGuid());
                        eq = gn && mode && guid;
                }
                return eq;
        }

        /**
         * Sums the hashes of the group name and guid with the mode value, matching the three
         * fields compared in equals.
         */
        public int hashCode() {
                int gn = 0;
                int mode = 0;
                int id = 0;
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
         * The guid is the status group name followed by the current time in milliseconds, so two
         * models on the same root created in the same millisecond get the same guid.
         */
        private void createGuid() {
                StringBuffer sb = new StringBuffer();
                sb.append(getStatusGrpName());
                sb.append(Long.toString(System.currentTimeMillis()));
                _guid = sb.toString();
        }

        /**
         * Calls every listener in turn while holding the list's lock, so listeners run one after
         * another on the calling thread.
         */
        protected void fireModelChangedEvent(SVModelChangeEvent e) {
                synchronized (_listeners) {
                        Iterator i = _listeners.iterator();
                        while (i.hasNext()) {
                                SVModelChangeListener listener = (SVModelChangeListener) i
                                                .next();
                                listener.modelChanged(e);
                        }
                }
        }

        /**
         * Swaps five pairs of fields so the graph, its two lookup maps, its last component list
         * and its focus travel together; returning to a mode restores all five as they were.
         */
        private void switchMode() {
                // switch the graphs
                ObjectGraph tmpOG = this._graph;
                Map tmpWithGNM = this._graphNodesWithContext;
                Map tmpNoGNM = this._graphNodesNoContext;
                ArrayList tmpC = this._graphComponents;
                SMOComponent tmpSMO = this._inFocusSMO;
                this._graph = _offModeGraph;
                this._graphNodesWithContext = _offModeGraphNodesWithContext;
                this._graphNodesNoContext = _offModeGraphNodesNoContext;
                this._graphComponents = _offModeGraphComponents;
                this._inFocusSMO = _offModeInFocusSMO;
                this._offModeGraph = tmpOG;
                this._offModeGraphNodesWithContext = tmpWithGNM;
                this._offModeGraphNodesNoContext = tmpNoGNM;
                this._offModeGraphComponents = tmpC;
                this._offModeInFocusSMO = tmpSMO;
        }

        /**
         * Wraps a new ServiceModelNode in a GraphNode and registers it in both current-mode maps.
         * A later node with the same key replaces the entry, so for provider "p1" in cell "A" the
         * key "A::p1" names the newest node while "A::p1::r7" stays specific to relationship r7.
         */
        private GraphNode createGraphNode(String cellName, String relateID,
                        String providerID, String providerName, int mode) {
                ServiceModelNode smn = new ServiceModelNode(cellName, relateID,
                                providerID, providerName, mode);
                GraphNode gn = new GraphNode(smn);
                String ckey = getGraphNodeMapContextKey(cellName, providerID, relateID);
                _graphNodesWithContext.put(ckey, gn);
                String key = getGraphNodeMapKey(cellName, providerID);
                _graphNodesNoContext.put(key, gn);
                return gn;
        }

        /**
         * Unregisters each node yielded by childDepthFirstIterator from the status group and both
         * maps, then detaches gn from its parents and drops gn's own map entries.
         */
        private void removeGraphNode(GraphNode gn) {
                // remove all children of this node as well.
                Iterator i = gn.childDepthFirstIterator();
                while (i.hasNext()) {
                        GraphNode cgn = (GraphNode) i.next();
                        // remove from status cache group
                        ServiceModelNode smn = (ServiceModelNode) cgn.getUserObject();
                        StatusCache.getInstance().removeSmoFromGroup(getStatusGrpName(),
                                        smn.getCellName(), smn.getProviderID());
                        ServiceModelNode node = (ServiceModelNode) cgn.getUserObject();
                        // remove from local cache
                        String ckey = getGraphNodeMapContextKey(node.getCellName(), node
                                        .getProviderID(), node.getRelationshipID());
                        _graphNodesWithContext.remove(ckey);
                        String key = getGraphNodeMapKey(node.getCellName(), node
                                        .getProviderID());
                        _graphNodesNoContext.remove(key);
                }
                // remove the parent nodes.
                gn.removeAllParents();
                ServiceModelNode node = (ServiceModelNode) gn.getUserObject();
                // remove from local cache
                String ckey = getGraphNodeMapContextKey(node.getCellName(), node
                                .getProviderID(), node.getRelationshipID());
                _graphNodesWithContext.remove(ckey);
                String key = getGraphNodeMapKey(node.getCellName(), node.getProviderID());
                _graphNodesNoContext.remove(key);
        }

        /**
         * The relationship id comes from the SMO's "relate" metadata; when that is null the
         * context key ends in "null", which matches the root's key.
         */
        private GraphNode getGraphNodeForSMO(SMOComponent smo) {
                String relateID = (String) smo.getMetaData("relate");
                return getGraphNodeForID(smo.getCellName(), smo.getId(), relateID);
        }

        /**
         * Looks up by cell, id and relationship id first, then by cell and id alone. Synchronized
         * on the model so the two map reads see one state.
         */
        private synchronized GraphNode getGraphNodeForID(String cell, String id,
                        String relateID) {
                GraphNode gn = null;
                String ckey = getGraphNodeMapContextKey(cell, id, relateID);
                String key = getGraphNodeMapKey(cell, id);
                if (_graphNodesWithContext.containsKey(ckey))
                        gn = (GraphNode) _graphNodesWithContext.get(ckey);
                else if (_graphNodesNoContext.containsKey(key))
                        gn = (GraphNode) _graphNodesNoContext.get(key);
                return gn;
        }

        /**
         * Maps a graph node back to its SMO through the SMOCache, keyed by the node's cell and
         * provider id; FocusPathHandler uses this to focus each node on its path.
         */
        private SMO getSMO4GraphNode(GraphNode gn) {
                ServiceModelNode smn = (ServiceModelNode) gn.getUserObject();
                return SMOCache.getInstance().getSMOComponent(smn.getCellName(),
                                smn.getProviderID());
        }

        /**
         * For cell "A", id "p1" and relationship "r7" this gives "A::p1::r7"; a null argument is
         * appended as the text "null".
         */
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

        /**
         * For cell "A" and id "p1" this gives "A::p1", shared by every node for that provider
         * whatever its relationship.
         */
        private String getGraphNodeMapKey(String cell, String id) {
                StringBuffer sb = new StringBuffer();
                sb.append(cell);
                sb.append("::");
                sb.append(id);
                return sb.toString();
        }

        /**
         * Clears below the node and asks for one level in the given mode. In impact mode a
         * component with shadows gets one request per shadow cell listed in its shadow-cells slot,
         * and each reply replaces _graphComponents in turn.
         */
        private void retrieveOneLevel(SMOComponent smo, int mode) {
                GraphNode rootGN = getGraphNodeForSMO(smo);
                clearGraphUnderNode(rootGN);
                if (mode == SvcConstants.MODE_IMPACT && smo.hasShadows()) {
                        String shadowCells = smo
                                        .getSlot(Constants.SHADOW_CELLS_SLOT);
                        Iterator i = StringUtilities.parseList(shadowCells).iterator();
                        while (i.hasNext()) {
                                String cell = (String) i.next();
                                fireGraphRequest(cell, smo, mode);
                        }
                } else {
                        fireGraphRequest(smo.getCellName(), smo, mode);
                }
        }

        /**
         * Requests both directions from the same component, impact first and then cause, each with
         * its own consumer. The two replies can arrive in either order and both use the same
         * syncObject.
         */
        private void retrieveNLevel(SMOComponent smo, boolean singleExpanding,
                        Object syncObject) {
                GraphNode rootGN = getGraphNodeForSMO(smo);
                clearGraphUnderNode(rootGN);
                if (SvcConstants.DEFAULT_TOPOLOGY_LEVEL == SvcConstants.TOPOLOGY_LEVEL_CHOSE) {
                        retrieveNLevelImpact(smo,
                                        Constants.SVC_TOPOLOGY_CONSUMER_LEVEL, singleExpanding,
                                        syncObject);
                        retrieveNLevelCause(smo, Constants.SVC_TOPOLOGY_PROVIDER_LEVEL,
                                        singleExpanding, syncObject);
                } else {

                        retrieveNLevelImpact(smo, -1,
                                        singleExpanding, syncObject);
                        retrieveNLevelCause(smo, -1,
                                        singleExpanding, syncObject);
                }
        }

        /**
         * Impact requests go to every shadow cell listed in the component's shadow-cells slot, or
         * to its own cell when it has no shadows.
         */
        private void retrieveNLevelImpact(SMOComponent smo, int levels,
                        boolean singleExpanding, Object syncObject) {
                if (smo.hasShadows()) {
                        String shadowCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
                        Iterator i = StringUtilities.parseList(shadowCells).iterator();
                        while (i.hasNext()) {
                                String cell = (String) i.next();
                                fireTopologyImpactGraphRequest(cell, smo, levels,
                                                singleExpanding, syncObject);
                        }
                } else {
                        fireTopologyImpactGraphRequest(smo.getCellName(), smo, levels,
                                        singleExpanding, syncObject);
                }
        }

        /**
         * Cause requests go only to the component's own cell, whether or not it has shadows.
         */
        private void retrieveNLevelCause(SMOComponent smo, int levels,
                        boolean singleExpanding, Object syncObject) {
            fireTopologyCauseGraphRequest(smo.getCellName(), smo, levels,
                                singleExpanding, syncObject);
        }

        /**
         * Asynchronously gets the graph information for the smo and the specified
         * mode. Once the information is retrieved an event is fired to all
         * listeners.
         */
        private void fireGraphRequest(String cell, SMO smo, int mode) {
                // A fresh consumer is registered for each request. Several consumers can then
                // share the "RetrieveComponentGraph" topic, each picks out its own reply by event
                // source, and each removes itself once its reply is handled.
                SmGraphConsumer graphConsumer = this.new SmGraphConsumer();
                _busCoord.addConsumer(graphConsumer, "RetrieveComponentGraph");
                Vector v = new Vector();
                // The request data is a two-element vector: the cell's identifier from the
                // CellCache, then the query text; the level count is fixed at 1.
                v.add(CellCache.getInstance().getCellIdentifier(cell));
                v.add(buildSmGraphQuery(smo.getId(), 1, mode));
                _busCoord.fireDataRequest(graphConsumer, "RetrieveComponentGraph",
                                v);
        }

        /**
         * Asynchronously gets the impact graph information for the smo. Once the
         * information is retrieved an event is fired to all listeners.
         */
        private void fireTopologyImpactGraphRequest(String cell, SMO smo,
                        int levels, boolean singleExpanding, Object syncObject) {
                // The sync object and single-expanding flag go into the consumer so its reply can
                // wake a waiting caller or mark an empty expansion.
                TopologyImpactSmGraphConsumer graphConsumer = this.new TopologyImpactSmGraphConsumer(
                                singleExpanding, syncObject);
                _busCoord.addConsumer(graphConsumer, "RetrieveComponentGraph");
                Vector v = new Vector();
                v.add(CellCache.getInstance().getCellIdentifier(cell));
                // The direction is always impact here, whatever the model's current mode.
                v.add(buildSmGraphQuery(smo.getId(), levels, SvcConstants.MODE_IMPACT));
                _busCoord.fireDataRequest(graphConsumer, "RetrieveComponentGraph",
                                v);
        }

        /**
         * Asynchronously gets the cause graph information for the smo. Once the
         * information is retrieved an event is fired to all listeners.
         */
        private void fireTopologyCauseGraphRequest(String cell, SMO smo,
                        int levels, boolean singleExpanding, Object syncObject) {
                // Same pattern as the impact request, but the query asks for the cause direction.
                TopologyCauseSmGraphConsumer graphConsumer = this.new TopologyCauseSmGraphConsumer(
                                singleExpanding, syncObject);
                _busCoord.addConsumer(graphConsumer, "RetrieveComponentGraph");
                Vector v = new Vector();
                v.add(CellCache.getInstance().getCellIdentifier(cell));
                // levels is passed through unchanged, including -1.
                v.add(buildSmGraphQuery(smo.getId(), levels,
                                SvcConstants.MODE_CAUSE));
                _busCoord.fireDataRequest(graphConsumer, "RetrieveComponentGraph",
                                v);
        }

        /**
         * A null node, such as one missing from the maps, leaves the graph as it is; each child is
         * unregistered with its subtree and then unlinked from the node.
         */
        private void clearGraphUnderNode(GraphNode node) {
                if (node == null)
                        return;
                // remove all children of the node, including their descendants.
                Iterator i = node.children();
                while (i.hasNext()) {
                        GraphNode child = (GraphNode) i.next();
                        removeGraphNode(child);
                        node.removeChild(child);
                }
        }

        /**
         * Builds the query text. For id "S1", 2 levels, cause mode and no filter it gives {
         * comp="S1",dir="c",lvls="2",compinfo=[...],relinfo=[...] } with every slot name quoted. A
         * mode other than cause or impact leaves dir as two empty quotes.
         */
        private String buildSmGraphQuery(String smoid, int lvls, int mode) {
                StringBuffer sb = new StringBuffer();
                sb.append("{ comp=");
                // place smo identifier in quotes
                sb.append("\"");
                sb.append(smoid);
                sb.append("\"");

                // add direction information
                sb.append(",dir=");

                // place property in quotes
                sb.append("\"");
                if (mode == SvcConstants.MODE_CAUSE)
                        sb.append("c");
                else if (mode == SvcConstants.MODE_IMPACT)
                        sb.append("i");
                sb.append("\"");

                // add directive information
                sb.append(",lvls=");

                // place property in quotes
                sb.append("\"");
                sb.append(lvls);
                sb.append("\"");
                
                // Add status information
                if (!_statusFilter.equals(Constants.STATUS_NONE)) {
                        sb.append(",status=");
                        // place property in quotes
                        sb.append("\"");
                        sb.append(_statusFilter);
                        sb.append("\"");
                }

                // add smcomponent information
                sb.append(",compinfo=[");
                for (int i = 0; i < SMGRAPH_COMPONENT_SLOTS.length; i++) {
                        // place property in quotes
                        sb.append("\"");
                        sb.append(SMGRAPH_COMPONENT_SLOTS[i]);
                        sb.append("\"");
                        // A comma separates slot names, so three names give "a","b","c" with none
                        // after the last.
                        if ((i + 1) != SMGRAPH_COMPONENT_SLOTS.length)
                                sb.append(",");
                }
                sb.append("]");
                // add relationship information
                sb.append(",relinfo=[");
                for (int i = 0; i < SMGRAPH_RELATIONSHIP_SLOTS.length; i++) {
                        // place property in quotes
                        sb.append("\"");
                        sb.append(SMGRAPH_RELATIONSHIP_SLOTS[i]);
                        sb.append("\"");
                        if ((i + 1) != SMGRAPH_RELATIONSHIP_SLOTS.length)
                                sb.append(",");
                }
                sb.append("]");
                sb.append(" }");
                return sb.toString();
        }

        /**
         * Returns true when any component of the latest reply has a home cell the CellCache knows
         * that is neither the primary connection nor active. Components whose cell is unknown to
         * the cache are skipped.
         */
        public boolean isHAComponentInModel() {
            if ( _graphComponents == null)
                return false;
            CellCache cellCache = CellCache.getInstance();
            Iterator iter = _graphComponents.iterator();
            while ( iter.hasNext()) {
                HashMap comp = (HashMap) iter.next();
                String cellName = (String) comp.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                CellIdentifier cellIdfr = cellCache.getCellIdentifier(cellName);
                // ignore primary connections and active cells.
                if (cellIdfr != null && !cellIdfr.isPrimaryConnection() && !cellIdfr.isCellActive())
                   return true;
            }
            return false;
        }
        /**
         * Collects the distinct home cells of the latest reply's components in first-seen order;
         * components without a home cell are left out, and an empty list is returned before any
         * reply.
         */
        public ArrayList getComponentsCellList () {
            ArrayList list = new ArrayList();
            if ( _graphComponents != null) {
                Iterator iter = _graphComponents.iterator();
                while ( iter.hasNext()) {
                    HashMap comp = (HashMap) iter.next();
                    String cellName = (String) comp.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                    // collect each home cell only once.
                    if (cellName != null && !list.contains(cellName))
                        list.add(cellName);
                }
            }
            return list;
        }

        /**
         * Handles one reply for a non-topology (cause or impact) request. Reply relationships are
         * turned into GraphNodes under nodes already in the graph, and then listeners are notified
         * or the focus path goes on.
         */
        private class SmGraphConsumer implements ICBDataConsumer {
                private DataParser _dataParser = new DataParser();

                public synchronized void dataAvailable(IComponentBusEvent cbe) {
                        // Every consumer on the topic sees each event, so only the event whose
                        // source is this consumer is handled.
                        if (cbe.getSource() == this) {
                                // The model has been stopped, so the reply is dropped and the
                                // consumer deregistered.
                                if (_historyList == null) {
                                        _busCoord.removeConsumer(this, "RetrieveComponentGraph");
                                        return;
                                }
                                CellResponseData respData = (CellResponseData) cbe.getData();
                                String cell = respData.getIdentity().getIdentifier();
                                if (respData.isACK()) {
                                        String data = respData.getI18NResponseStr();
                                        // The reply text is turned into bytes with the platform
                                        // default charset. Index 0 holds component maps keyed by
                                        // the component slots and index 1 holds relationship maps
                                        // keyed by the relationship slots.
                                        ArrayList[] crAry = _dataParser.parseSmGraph(data
                                                        .getBytes(), SMGRAPH_COMPONENT_SLOTS,
                                                        SMGRAPH_RELATIONSHIP_SLOTS);
                                        // keep the components of the response
                                        _graphComponents = crAry[0];
                                        // create a map of the facts to use as values for nodes.
                                        HashMap compIdMap = new HashMap();
                                        HashMap compNameMap = new HashMap();
                                        String compID = null;
                                        // Indexes home cell and name by component UDID; if two
                                        // components share a UDID the later one wins.
                                        Iterator i = crAry[0].iterator();
                                        while (i.hasNext()) {
                                                HashMap comp = (HashMap) i.next();
                                                compID = (String) comp
                                                                .get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                                                String hmCell = (String) comp
                                                .get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                                                String compName = (String) comp
                                                                .get(Constants.SMO_COMPONENT_NAME_SLOT);
                                                compIdMap.put(compID, hmCell);
                                                compNameMap.put(compID, compName);
                                        }
                                        // add nodes then links to the Model.
                                        Iterator i2 = crAry[1].iterator();
                                        // Each relationship becomes a new node linked under an
                                        // existing one, with its direction set by the mode.
                                        while (i2.hasNext()) {
                                                HashMap relate = (HashMap) i2.next();
                                                String relateID = (String) relate
                                                                .get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                                                String providerID = (String) relate
                                                .get(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
                                                String consumerID = (String) relate
                                                .get(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
                                                // create the node for the model/graph
                                                GraphNode newGN = null;
                                                GraphNode parentGN = null;
                                                // smoid for status add
                                                String smoid = "";
                                                // get the relate identifier for the in-focus smo.
                                                String prntRelate = (String) _inFocusSMO
                                                .getMetaData("relate");
                                                // Each relationship's provider is looked up in the
                                                // component name map built above.
                                                String compName = (String) compNameMap.get(providerID);
                                                // In mode 0 the provider becomes a node under its
                                                // consumer; in mode 1 the consumer becomes a node
                                                // under its provider. For any other mode value both
                                                // stay null and the status group is given an empty
                                                // id.
                                                if (_currentMode == 0) {
                                                        // use the home cell of the provider when it is known.
                                                        String hmCell  = (String) compIdMap.get(providerID);
                                                        if (hmCell != null)
                                                        	newGN = createGraphNode(hmCell, relateID,
                                                                providerID, compName, _currentMode);
                                                        else 
                                                                 newGN = createGraphNode(cell, relateID,
                                                                                providerID, compName, _currentMode);
                                                        // Get Parent GraphNode to link new node to.
                                                        parentGN = getGraphNodeForID(cell, consumerID, prntRelate);
                                                        //lets store the node for the status cache.
                                                        smoid = providerID;
                                                } else if (_currentMode == 1) {
                                                        // look up the parent in the in-focus smo's cell.
                                                        if (!cell.equalsIgnoreCase(_inFocusSMO.getCellName()))
                                                                parentGN = getGraphNodeForID(_inFocusSMO.getCellName(),
                                                                                providerID, prntRelate);
                                                        else
                                                                parentGN = getGraphNodeForID(cell,
                                                                                providerID, prntRelate);
                                                        // this list needs to look opposite of the cause.
                                                        // lets track on the consumer.
                                                        newGN = createGraphNode(cell, relateID, consumerID,
                                                                        (String) compNameMap.get(consumerID), _currentMode);
                                                        // In mode 1 a reply from a shadow cell still looks
                                                        // for the provider's node in the focused SMO's cell,
                                                        // because that is where the node already in the
                                                        // graph lives.
                                                        smoid = consumerID;
                                                }
                                                // Add the smo to the status cache.
                                                StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(), cell, smoid);
                                                StatusCache.getInstance().addSmoRelationship2Group(getStatusGrpName(), cell, relateID);
                                                // A relationship whose parent is not in the graph
                                                // still leaves its new node in the lookup maps and
                                                // the status group, but unlinked.
                                                if (parentGN != null)
                                                         parentGN.addChild(newGN);
                                                // The graph focus is set again after each
                                                // relationship so it points at the focused SMO's
                                                // current node.
                                                GraphNode fNN = getGraphNodeForSMO(_inFocusSMO);
                                                if (fNN != null)
                                                        _graph.setFocusNode(fNN);
                                        }
                                        // notify listeners, or continue along the focus path.
                                        if (_focusPathHandler == null)
                                        fireModelChangedEvent(new SVModelChangeEvent(_model));
                                        else
                                                _focusPathHandler.next();
                                } else if (respData.isNAK()) {
                                        // get the response string.
                                        String msg = respData.getI18NResponseStr();
                                        // A refused request is only printed; the consumer is still
                                        // removed below.
                                        System.out.println("NAK (SmGraphConsumer): " + msg);
                                } else if (respData.isERR()) {
                                        // TODO: deal with data request errors.
                                        System.out.println("ERROR (SmGraphConsumer): in search query.");
                                }
                                // cleanup.
                                _busCoord.removeConsumer(this, "RetrieveComponentGraph");
                        }
                }
        }

        /**
         * Handles one impact-direction reply for topology mode, adding consumers beneath their
         * providers and skipping any consumer already in the graph. _isExpandCollapse and
         * _excluding are read only in the skip test and in the event flag.
         */
        private class TopologyImpactSmGraphConsumer implements ICBDataConsumer {
                private DataParser _dataParser = new DataParser();
                private boolean _singleExpanding;
                private Object _syncObject;
                private boolean _isExpandCollapse;
                private String _excluding;

          /**
           * singleExpanding marks an empty reply for the drill-down message; a non-null syncObject
           * is notified instead of firing an event.
           */
          public TopologyImpactSmGraphConsumer(boolean singleExpanding,
                          Object syncObject) {
                        _singleExpanding = singleExpanding;
                        _syncObject = syncObject;
                }

                public synchronized void dataAvailable(IComponentBusEvent cbe) {
                        if (cbe.getSource() == this) {
                                if (_historyList == null) {
                                        _busCoord.removeConsumer(this, "RetrieveComponentGraph");
                                        return;
                                }
                                CellResponseData respData = (CellResponseData) cbe.getData();
                                String cell = respData.getIdentity().getIdentifier();
                                if (respData.isACK()) {
                                        String data = respData.getI18NResponseStr();
                                        ArrayList[] crAry = _dataParser.parseSmGraph(data
                                                        .getBytes(), SMGRAPH_COMPONENT_SLOTS,
                                                        SMGRAPH_RELATIONSHIP_SLOTS);
                                        // keep the components of the response
                                        _graphComponents = crAry[0];
                                        // create a map of the facts to use as values for nodes.
                                        HashMap compIdMap = new HashMap();
                                        HashMap compNameMap = new HashMap();
                                        String compID = null;
                                        Iterator i = crAry[0].iterator();
                                        while (i.hasNext()) {
                                                HashMap comp = (HashMap) i.next();
                                                compID = (String) comp
                                                                .get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                                                String hmCell = (String) comp
                                                .get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                                                String compName = (String) comp
                                                                .get(Constants.SMO_COMPONENT_NAME_SLOT);
                                                compIdMap.put(compID, hmCell);
                                                compNameMap.put(compID, compName);
                                        }
                                        // Only a single-expand request with zero relationships
                                        // clears the flag; for example an empty reply to a leaf
                                        // expansion carries the unavailable-consumer message
                                        // instead of a plain refresh.
                                        boolean needToSendModelChangeEvent = true;
                                        if (_singleExpanding) {
                                                needToSendModelChangeEvent = crAry[1].size() > 0;
                                        }
                                        // add nodes then links to the Model.
                                        for(int count = crAry[1].size()-1; count >= 0; count--) {
                                                // Relationships are taken from last to first.
                                                HashMap relate = (HashMap) crAry[1].get(count);
                                                String relateID = (String) relate
                                                                .get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                                                String providerID = (String) relate
                                                .get(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
                                                String consumerID = (String) relate
                                                .get(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
                                                // check to make sure we are not already collapsing on this node
                                                if (_isExpandCollapse && _excluding != null
                                                        && _excluding.equals(
                                                                        consumerID + "::" + relateID))
                                                        continue;
                                                // create the node for the model/graph
                                                GraphNode newGN = null;
                                                GraphNode parentGN = null;
                                                // smoid for status add
                                                String smoid = "";
                                                // get the relate identifier for the in-focus smo.
                                                String prntRelate = (String) _inFocusSMO
                                                .getMetaData("relate");
                                                String compName = (String) compNameMap.get(providerID);
                                                // The consumer's node is searched first; when the
                                                // reply came from another cell, as with shadow
                                                // cells, the lookup uses the focused SMO's cell,
                                                // where existing nodes live.
                                                if (!cell.equalsIgnoreCase(_inFocusSMO.getCellName()))
                                                        parentGN = getGraphNodeForID(_inFocusSMO.getCellName(),
                                                                        consumerID, prntRelate);
                                                else
                                                        parentGN = getGraphNodeForID(cell, consumerID,
                                                                        prntRelate);
                                                // only add consumers that are not already in the graph.
                                                if (parentGN == null) {
                                                        // Only a consumer not yet in the graph is added, as
                                                        // a child of its provider's node found by the same
                                                        // cell rule.
                                                        if (!cell.equalsIgnoreCase(_inFocusSMO.getCellName()))
                                                                parentGN = getGraphNodeForID(_inFocusSMO.getCellName(),
                                                                                providerID, prntRelate);
                                                        else
                                                                parentGN = getGraphNodeForID(cell,
                                                                                providerID, prntRelate);
                                                        // relate backwards because this is impact.
                                                        // lets track on the consumer.
                                                        newGN = createGraphNode(cell, relateID, consumerID,
                                                                        (String) compNameMap.get(consumerID), 1);
                                                        // Impact nodes are built with provider mode 1, so
                                                        // expanding such a leaf later requests impact again.
                                                        smoid = consumerID;
                                                        // Add the smo to the status cache.
                                                        StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(), cell, smoid);
                                                        StatusCache.getInstance().addSmoRelationship2Group(getStatusGrpName(), cell, relateID);
                                                        // When the provider is missing the consumer node
                                                        // stays in the maps and status group but is not
                                                        // linked, and a message is printed.
                                                        if (parentGN != null)
                                                                 parentGN.addChild(newGN);
                                                        else
                                                                System.out.println("ERROR: no GraphNode for consumer smo(" + newGN + "). Node NOT created.");
                                                        // Resets the graph focus to the focused SMO's node
                                                        // after each added consumer.
                                                        GraphNode fNN = getGraphNodeForSMO(_inFocusSMO);
                                                        if (fNN != null)
                                                                _graph.setFocusNode(fNN);
                                                }
                                        }
                                        // wake a waiting caller, or notify listeners.
                                        if (_syncObject != null) {
                                                // notifyAll must run while holding the sync object's
                                                // lock; it wakes refreshWithHistory, and no event is
                                                // fired here because the replay fires one at its
                                                // end.
                                                synchronized (_syncObject) {
                                                                _syncObject.notifyAll();
                                                }
                                        } else {
                                                // Without a focus path an event is fired, carrying
                                                // the drill-down message when a single expansion
                                                // found nothing; with one, the path advances and
                                                // later replies fire the event.
                                                if (_focusPathHandler == null) {
                                                        SVModelChangeEvent modelEvent = new SVModelChangeEvent(
                                                                        _model);
                                                        modelEvent.setIsExpandCollapse(_isExpandCollapse);
                                                        if (!needToSendModelChangeEvent) {
                                                                modelEvent.setDrillDownInfo(_bundle
                                                                                .getString(SIMPLE_UNAVAIL_CONSUMER_KEY));
                                                        }
                                                        fireModelChangedEvent(modelEvent);
                                                } else
                                                        _focusPathHandler.next();
                                        }
                                } else if (respData.isNAK()) {
                                        // get the response string.
                                        String msg = respData.getI18NResponseStr();
                                        // A refused request is only printed; the consumer is still
                                        // removed below.
                                        System.out.println("NAK (TopologyImpactSmGraphConsumer): " + msg);
                                } else if (respData.isERR()) {
                                        // TODO: deal with data request errors.
                                        System.out
                                                        .println("ERROR (TopologyImpactSmGraphConsumer): in search query.");
                                }
                                // cleanup.
                                _busCoord.removeConsumer(this, "RetrieveComponentGraph");
                        }
                }
        }

        /**
         * Handles one cause-direction reply for topology mode: each provider becomes a new node
         * under its consumer's existing node, with no check for providers already present.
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

                public synchronized void dataAvailable(IComponentBusEvent cbe) {
                        if (cbe.getSource() == this) {
                                if (_historyList == null) {
                                        _busCoord.removeConsumer(this, "RetrieveComponentGraph");
                                        return;
                                }
                                CellResponseData respData = (CellResponseData) cbe.getData();
                                String cell = respData.getIdentity().getIdentifier();
                                if (respData.isACK()) {
                                        String data = respData.getI18NResponseStr();
                                        ArrayList[] crAry = _dataParser.parseSmGraph(data
                                                        .getBytes(), SMGRAPH_COMPONENT_SLOTS,
                                                        SMGRAPH_RELATIONSHIP_SLOTS);
                                        // keep the components of the response
                                        _graphComponents = crAry[0];
                                        // create a map of the facts to use as values for nodes.
                                        HashMap compIdMap = new StrKeyHashMap();
                                        // These two index maps are StrKeyHashMap instances, where
                                        // the impact consumer uses plain HashMaps; they are filled
                                        // the same way.
                                        HashMap compNameMap = new StrKeyHashMap();
                                        String compID = null;
                                        Iterator i = crAry[0].iterator();
                                        while (i.hasNext()) {
                                                HashMap comp = (HashMap) i.next();
                                                compID = (String) comp
                                                                .get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                                                String hmCell = (String) comp
                                                .get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                                                String compName = (String) comp
                                                                .get(Constants.SMO_COMPONENT_NAME_SLOT);
                                                compIdMap.put(compID, hmCell);
                                                compNameMap.put(compID, compName);
                                        }
                                        boolean needToSendModelChangeEvent = true;
                                        if (_singleExpanding) {
                                                needToSendModelChangeEvent = crAry[1].size() > 0;
                                        }
                                        // add nodes then links to the Model.
                                        for(int count = crAry[1].size()-1; count >= 0; count--) {
                                                // Relationships are taken from last to first, as in
                                                // the impact consumer.
                                                HashMap relate = (HashMap) crAry[1].get(count);
                                                String relateID = (String) relate
                                                                .get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                                                String providerID = (String) relate
                                                .get(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
                                                String consumerID = (String) relate
                                                .get(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
                                                // create the node for the model/graph
                                                GraphNode newGN = null;
                                                GraphNode parentGN = null;
                                                // smoid for status add
                                                String smoid = "";
                                                // get the relate identifier for the in-focus smo.
                                                String prntRelate = (String) _inFocusSMO
                                                .getMetaData("relate");
                                                // The provider's name comes from the component name
                                                // map, keyed by UDID.
                                                String compName = (String) compNameMap.get(providerID);
                                                // use the home cell of the provider when it is known.
                                                String hmCell  = (String) compIdMap.get(providerID);
                                                // The provider node is placed in its home cell when
                                                // the reply lists one, otherwise in the reply's
                                                // cell; provider mode 0 makes a later leaf expansion
                                                // request cause again.
                                                if (hmCell != null)
                                                        newGN = createGraphNode(hmCell, relateID,
                                                        providerID, compName, 0);
                                                else 
                                                         newGN = createGraphNode(cell, relateID,
                                                                        providerID, compName, 0);
                                                // Get Parent GraphNode to link new node to.
                                                parentGN = getGraphNodeForID(cell, consumerID, prntRelate);
                                                //lets store the node for the status cache.
                                                smoid = providerID;
                                                // Add the smo to the status cache.
                                                StatusCache.getInstance().addSmoComponent2Group(getStatusGrpName(), cell, smoid);
                                                // Both the provider and the relationship join the
                                                // status group under the reply's cell.
                                                StatusCache.getInstance().addSmoRelationship2Group(getStatusGrpName(), cell, relateID);
                                                // The parent is looked up in the reply's cell only,
                                                // unlike the impact consumer; if it is missing the
                                                // provider node stays registered but unlinked.
                                                if (parentGN != null)
                                                         parentGN.addChild(newGN);
                                                else
                                                        System.out.println("ERROR: no GraphNode for Provider smo(" + newGN + "). Node NOT created.");
                                                // Resets the graph focus to the focused SMO's node
                                                // after each relationship.
                                                GraphNode fNN = getGraphNodeForSMO(_inFocusSMO);
                                                if (fNN != null)
                                                        _graph.setFocusNode(fNN);
                                        }
                                        // wake a waiting caller, or notify listeners.
                                        if (_syncObject != null) {
                                                // Wakes the caller blocked in refreshWithHistory;
                                                // retrieveNLevel's two requests share this object,
                                                // so the first of the two replies to arrive wakes
                                                // it.
                                                synchronized (_syncObject) {
                                                                _syncObject.notifyAll();
                                                }
                                        } else {
                                                // With no focus path an event is fired, carrying the
                                                // unavailable-provider message when a single
                                                // expansion found nothing.
                                                if (_focusPathHandler == null) {
                                                        SVModelChangeEvent modelEvent = new SVModelChangeEvent(
                                                                        _model);
                                                        if (!needToSendModelChangeEvent) {
                                                                modelEvent.setDrillDownInfo(_bundle
                                                                                .getString(SIMPLE_UNAVAIL_PROVIDER_KEY));
                                                        }
                                                        fireModelChangedEvent(modelEvent);
                                                } else
                                                        _focusPathHandler.next();
                                        }
                                } else if (respData.isNAK()) {
                                        // get the response string.
                                        String msg = respData.getI18NResponseStr();
                                        // A refused request is only printed; the consumer is still
                                        // removed below.
                                        System.out.println("NAK (TopologyCauseSmGraphConsumer): " + msg);
                                } else if (respData.isERR()) {
                                        // TODO: deal with data request errors.
                                        System.out.println("ERROR (topologycausesmgraphconsumer): in search query.");
                                }
                                // cleanup.
                                _busCoord.removeConsumer(this, "RetrieveComponentGraph");
                        }
                }
        }

        /**
         * Steps through a node's path to the root one focus at a time. Each step calls
         * setFocusNode with no sync object, and that request's reply calls next() again, so the
         * path is walked one reply at a time.
         */
        private class FocusPathHandler {
                private Iterator _i;

          /**
           * The path comes from GraphNode.getPathToRoot, and the handler follows it in the order
           * that list holds.
           */
          public FocusPathHandler(GraphNode gn) {
                        // get the path from the GraphNode to the root.
                        LinkedList path = gn.getPathToRoot();
                        // get the iterator.
                        _i = path.iterator();
                }

          /**
           * The handler clears itself before focusing the last node, so the last reply fires a
           * model-changed event instead of calling next() again.
           */
          public void next() {
                        // check to make sure we havent reached the end of the path already
                        if (_i.hasNext()) {
                                // get the next graph node.
                                GraphNode pathNode = (GraphNode) _i.next();
                                // check to see if we got the last
                                if (!_i.hasNext())
                                        _focusPathHandler = null;
                                // get the specified smo.
                                SMO smo = getSMO4GraphNode(pathNode);
                                // set the path to the node
                                setFocusNode((SMOComponent) smo, false, null); 
                        } else {
                                // An empty path clears the handler at once, so later replies fire
                                // events again.
                                _focusPathHandler = null;
                        }
                }
        }
        
        /**
         * Pairs a focused SMO with its single-expanding flag so refreshWithHistory can repeat each
         * focus the same way it was first made.
         */
        private class ExplorerElement {
            private SMOComponent _smo;
            private boolean _singleExpanding;
            public ExplorerElement(SMOComponent smo, boolean singleExpanding) {
                _smo = smo;
                _singleExpanding = singleExpanding;
            }
            public SMOComponent getSmo() {
                return _smo;
            }
            public boolean getSingleExpanding() {
                return _singleExpanding;
            }
        }


}

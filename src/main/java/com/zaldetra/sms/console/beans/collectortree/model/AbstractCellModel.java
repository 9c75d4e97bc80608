/*
 * Keeps the collectors known for one cell, splits them into those the user's roles make visible
 * and those they hide, and tells listeners and the component bus when collectors are created or
 * destroyed. Collectors that arrive before any roles are set are cached, and setUserRoles replays
 * that cache through addCollectors. The constructor registers two bus producers that answer
 * collector-existence queries from the shared _collectors list, which is also the lock for adding,
 * bulk removal and those answers. shutdown unregisters the producers, fires one destruction event
 * for all collectors, and only then detaches the listeners. The user roles are held in a static
 * field, so every cell model in the process shares them.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.collectortree.SingletonFactory;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Responsible for processing collectors for a cell.
 *
 */
public abstract class AbstractCellModel implements ICellModel {

    /**
     * Event kinds for fireCollectorEvent. Each kind picks the bus topic fired after the listeners:
     * CREATE_EVENT fires "ecc_collector_creation".
     */
    protected final static int CREATE_EVENT = 0;

    /**
     * Reaches the same listener callbacks as DYNAMIC_DESTRUCTION_EVENT, but is announced on
     * "ecc_collector_destruction".
     */
    protected final static int DESTRUCTION_EVENT = 1;

    /**
     * Announced on "ecc_dynamic_collector_destruction"; only removeDynamicCollectors uses it.
     */
    protected final static int DYNAMIC_DESTRUCTION_EVENT = 2;

    /**
     * Receives the visible collectors from addCollectors and per-collector removals from
     * removeAllCollectors. shutdown nulls it after that removal.
     */
    protected CollectorTreeModel _treeModel;

    protected CellIdentifier _cell;

    /**
     * Created per instance by the constructor; subclasses use it to turn cell responses into
     * collector lists.
     */
    protected DataParser _dataParser;

    /**
     * These coordinators are fetched once, when the class loads, and are shared by every cell
     * model instance.
     */
    protected static DebugCoordinator _debug = SingletonFactory.getDebugInstance();

    protected static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();

    protected static ResourceCoordinator _resourceCoord = SingletonFactory.getResourceInstance();

    protected static StatusbarCoordinator _statusbarCoord = SingletonFactory.getStatusbarInstance();

    protected static I18NCoordinator _i18nCoord = SingletonFactory.getI18NInstance();

    /**
     * Static, so one set of roles applies to all cell models. While it is null, addCollectors
     * caches its input instead of processing it.
     */
    private static LinkedList _usersRoles = null;

    /**
     * Answers "ecc_collector_exists" requests. It is registered in the constructor and removed in
     * shutdown.
     */
    private CollectorProducer _collectorProducer;

    private DashboardCollectorProducer _dashboardCollectorProducer;

    /**
     * Collectors held back until roles are known; setUserRoles drains it into addCollectors.
     */
    private LinkedList _cachedCollectors;

    /**
     * Wrapped with Collections.synchronizedList so that add and remove from different threads do
     * not corrupt the list.
     */
    private List _collectorListeners;

    /**
     * Besides holding every collector, this list is the monitor that addCollectors,
     * removeAllCollectors and both producers synchronize on.
     */
    private LinkedList _collectors; // list of all collectors known for

    // the cell, with or without user
    // rights

    private HashMap _roleCollectorsMap; // map of visible collectors at some

    // level inthe path hierarchy under the
    // group, stored by collector oid

    private HashMap _noRoleCollectorsMap; // map of collectors that the user
    // has no
    // rights to, stored by collector oid

    /** Start the processor. */
    public abstract void start();

    /** Stop the processor for shutdown. */
    public void shutdown() {
        // Removes the producers with the same topic names used to register them, so the bus stops
        // sending existence queries to this model.
        if (null != _busCoord) {
            if (null != _collectorProducer) {
                _busCoord.removeProducer(_collectorProducer, "ecc_collector_exists");
                _collectorProducer = null;
            }
            if (null != _dashboardCollectorProducer) {
                _busCoord.removeProducer(_dashboardCollectorProducer, "ecc_dashboard_collector_exists");
                _dashboardCollectorProducer = null;
            }
        }
        // Collectors still waiting for roles are dropped and are never announced or added to the
        // tree.
        if (_cachedCollectors != null) {
            Iterator it = _cachedCollectors.iterator();
            Object obj = null;
            if (null != it) {
                while (it.hasNext()) {
                    obj = it.next();
                    if (null != obj) {
                        obj = null;
                    }
                    it.remove();
                }
                it = null;
            }
            _cachedCollectors.clear();
            _cachedCollectors = null;
        }
        // Must run before removecollectorListeners: it fires a DESTRUCTION_EVENT to the listeners,
        // which would otherwise no longer be attached.
        removeAllCollectors();
        removecollectorListeners();
        // Nulled only after removeAllCollectors, which still calls _treeModel.removeCollector for
        // each collector.
        _treeModel = null;
        _dataParser = null;
        _cell = null;
    }

    /**
     * The producers are registered right away, so bus queries can arrive before start(). Until
     * then they are answered from an empty collector list, which yields the cell identifier.
     */
    public AbstractCellModel(CellIdentifier cell, CollectorTreeModel treeModel) {
        _cell = cell;
        _treeModel = treeModel;
        _dataParser = new DataParser();
        _collectorListeners = Collections.synchronizedList(new LinkedList());
        _collectors = new LinkedList();
        _roleCollectorsMap = new HashMap();
        _noRoleCollectorsMap = new HashMap();
        _cachedCollectors = new LinkedList();
        _collectorProducer = new CollectorProducer();
        _busCoord.addProducer(_collectorProducer, "ecc_collector_exists");

        _dashboardCollectorProducer = new DashboardCollectorProducer();
        _busCoord.addProducer(_dashboardCollectorProducer, "ecc_dashboard_collector_exists");

    }

    public void addCollectorListener(CollectorListener listener) {
        _collectorListeners.add(listener);
    }

    public void removeCollectorListener(CollectorListener listener) {
        _collectorListeners.remove(listener);
    }

    /**
     * Encapsulates data about when a collector is created/destroyed. The event
     * is then fired to all listeners.
     *
     * @param type
     *            The type of event.
     * @param e
     *            The event data to pass to the listeners
     *
     * @see #fireCreateSelf
     * @see #fireCreateCollector
     * @see #fireDestructSelf
     * @see #fireDestructCollector
     */
    protected void fireCollectorEvent(int type, CollectorEvent e) {
        // An empty list fires nothing, neither to listeners nor to the bus. This is why
        // addCollectors can pass a roleCollectors list that may be empty.
        if (e.getCollectors().size() <= 0) {
            return;
        }
        switch (type) {
        case CREATE_EVENT:
            // The first collector alone decides the callback for the whole list. For example, the
            // list [self, c1] goes only to selfCreated, while [c1, self] goes only to
            // collectorCreated.
            if (((CollectorIdentifier) e.getCollectors().getFirst()).isSelf()) {
                fireCreateSelf(e);
            } else {
                fireCreateCollector(e);
            }
            // The bus is told after the listeners, and it is given the same collector list as its
            // data.
            _busCoord.fireDataAvailable(new CBDataAvailableEvent(e.getSource(), "ecc_collector_creation", e.getCollectors()),
                    "ecc_collector_creation");
            break;
        case DYNAMIC_DESTRUCTION_EVENT:
            // A dynamic destruction uses the same self/collector dispatch as DESTRUCTION_EVENT;
            // only the bus topic differs.
            if(((CollectorIdentifier)e.getCollectors().getFirst()).isSelf()) {
                fireDestructSelf(e);
            } else {
                fireDestructCollector(e);
            }
            _busCoord.fireDataAvailable(new CBDataAvailableEvent(e.getSource(),
                    "ecc_dynamic_collector_destruction", e.getCollectors()), "ecc_dynamic_collector_destruction");
            break;
        case DESTRUCTION_EVENT:
            if (((CollectorIdentifier) e.getCollectors().getFirst()).isSelf()) {
                fireDestructSelf(e);
            } else {
                fireDestructCollector(e);
            }
            _busCoord.fireDataAvailable(new CBDataAvailableEvent(e.getSource(), "ecc_collector_destruction",
                    e.getCollectors()), "ecc_collector_destruction");
            break;
        // Any other type is ignored without notifying anyone.
        default:
            break;
        }
    }

    /**
     * Stores newly created collectors and adds them to the tree.
     *
     * @param collectors
     *            The list of collectors to add
     *
     * @see #removeCollectors
     * @see #removeAllCollectors
     */
    protected void addCollectors(CellIdentifier cell, LinkedList collectors) {
        // All work happens under the _collectors lock, so it cannot interleave with
        // removeAllCollectors or with a producer's answer.
        if(null == collectors) return;
        synchronized (_collectors) {
            if (_usersRoles == null) {
                // We haven't retrieved the user's roles yet. Cache the
                // collectors until they are retrieved.
                _cachedCollectors.addAll(collectors);
                // Cached entries are later replayed with _cell as the cell argument, not with the
                // cell passed in here.
                debugMessage("Caching collectors " + collectors + " until roles are retrieved.",
                        2);
                return;
            }
            // Don't allow collectors if they already exist
            Iterator iter = collectors.iterator();
            // use this to avoid concurrent modification
            while (iter.hasNext()) {
                // Duplicates are removed from the caller's own list using CollectorIdentifier
                // equality, so the argument is changed in place.
                CollectorIdentifier collector = (CollectorIdentifier)iter.next();
                if (_collectors.contains(collector)) {
                    collector = null;
                    // iter.remove is used instead of collectors.remove so the list is not changed
                    // under the running iterator.
                    iter.remove();
                }
            }
            // When every collector was already known, nothing is added and no event fires.
            if (collectors.isEmpty()) {
                return;
            }
            // Add the collectors then compute those with proper rights
            _collectors.addAll(collectors);
            // checkUserRoles fills these lists. roleCollectors can also gain hidden parents that
            // are promoted to visible, ordered ancestor first.
            LinkedList roleCollectors = new LinkedList();
            LinkedList noRoleCollectors = new LinkedList();
            checkUserRoles(collectors, roleCollectors, noRoleCollectors);
            // Only the visible collectors reach the tree, but the severity and priority engines
            // below receive the full list.
            _treeModel.addCollectors(roleCollectors);
            // add the cell and collectors to the severity engine
            SeverityEngine.getInstance().addCellCollectors(cell, collectors);
            // add the cell and collectors to the priority engine
            PriorityEngine.getInstance().addCellCollectors(cell, collectors);

            // Check if this was a "self" collector. If so, fires a "CREATE_SELF" event
            CollectorIdentifier ci = (CollectorIdentifier) collectors.get(0);
            // checkUserRoles always counts a self collector as visible, so it also appears at the
            // head of the roleCollectors event that follows this one.
            if (ci.isSelf()) {
                LinkedList tmpLst = new LinkedList();
                tmpLst.add(ci);
                fireCollectorEvent(CREATE_EVENT, new CollectorEvent(this, tmpLst));
                debugMessage("Added collectors " + collectors, 2);
            }

            // Fire an event with the collectors the user has rights to.
            fireCollectorEvent(CREATE_EVENT, new CollectorEvent(this, roleCollectors));
            debugMessage("Added collectors " + collectors, 2);

            // Fire an event with the collectors the user has no rights to.
            if (noRoleCollectors.size() > 0) {
                // Hidden collectors are announced as a separate event. Like every event, its
                // dispatch depends on its own first element.
                fireCollectorEvent(CREATE_EVENT, new CollectorEvent(this, noRoleCollectors));
                debugMessage("Added collectors " + noRoleCollectors, 2);
            }

            // Empties the local hidden list once it has been announced.
            Iterator it = noRoleCollectors.iterator();
            Object obj = null;
            if (null != it) {
                while (it.hasNext()) {
                    obj = it.next();
                    if (null != obj) {
                        obj = null;
                    }
                    it.remove();
                }
                it = null;
            }
            noRoleCollectors.clear();
            noRoleCollectors = null;

            // Empties the caller's list. When called from setUserRoles this list is
            // _cachedCollectors itself, so callers must not expect their list back intact.
            it = collectors.iterator();
            obj = null;
            if (null != it) {
                while (it.hasNext()) {
                    obj = it.next();
                    if (null != obj) {
                        obj = null;
                    }
                    it.remove();
                }
                it = null;
            }
            collectors.clear();
            collectors = null;
        }
    }

    /**
     * Leaves _collectorListeners null, so it has to be the last teardown step that could fire an
     * event.
     */
    private void removecollectorListeners() {
        if (null == _collectorListeners)
            return;

        Iterator it = _collectorListeners.iterator();
        Object obj = null;
        if (null != it) {
            while (it.hasNext()) {
                obj = it.next();
                it.remove();
                if (null != obj) {
                    obj = null;
                }
            }
            it = null;
        }
        _collectorListeners.clear();
        _collectorListeners = null;
    }

    /**
     * Called from shutdown. A second call finds _collectors null and only logs.
     */
    protected void removeAllCollectors() {
        if (null == _collectors) {
            debugMessage("removeAllCollectors: no collectors exist", 1);
            return;
        }
        synchronized (_collectors) {
            if (null != _collectors) {
                // The event gets a copy of the list because the original is emptied right after;
                // without the copy, listeners would hold an empty list.
                fireCollectorEvent(DESTRUCTION_EVENT, new CollectorEvent(this, new LinkedList(
                        _collectors)));

                Iterator it = _collectors.iterator();
                Object obj = null;
                CollectorIdentifier collID;
                if (null != it) {
                    while (it.hasNext()) {
                        obj = it.next();
                        if (null != obj) {
                            if (obj instanceof CollectorIdentifier) {
                                collID = (CollectorIdentifier) obj;
                                // Every known collector is removed from the tree, including hidden
                                // ones that addCollectors never passed to it.
                                if (null != _treeModel) {
                                    _treeModel.removeCollector(collID);
                                }
                                collID = null;
                            } else {
                                obj = null;
                            }
                        }
                        it.remove();
                    }
                    it = null;
                }
                _collectors.clear();
                // Once this is null, removeCollectors and removeDynamicCollectors only log and
                // return.
                _collectors = null;
            } else {
                debugMessage("removeAllCollectors: no collectors exist", 1);
            }
            // Both oid maps are emptied and nulled, because checkUserRoles would otherwise still
            // find stale visibility entries.
            if (null != _roleCollectorsMap) {
                Iterator it = _roleCollectorsMap.values().iterator();
                Object obj = null;
                if (null != it) {
                    while (it.hasNext()) {
                        obj = it.next();
                        if (null != obj) {
                            obj = null;
                        }
                        it.remove();
                    }
                    it = null;
                }
                _roleCollectorsMap.clear();
                _roleCollectorsMap = null;
            }
            if (null != _noRoleCollectorsMap) {
                Iterator it = _noRoleCollectorsMap.values().iterator();
                Object obj = null;
                if (null != it) {
                    while (it.hasNext()) {
                        obj = it.next();
                        if (null != obj) {
                            obj = null;
                        }
                        it.remove();
                    }
                    it = null;
                }
                _noRoleCollectorsMap.clear();
                _noRoleCollectorsMap = null;
            }
        }
    }

    /**
     * Removes collector(s) from the tree when other collectors are deleted.
     *
     * @param rem_collectors
     *            The list of collectors to remove
     *
     * @see #addCollectors
     * @see #removeAllCollectors
     */
    protected void removeCollectors(LinkedList rem_collectors) {
        // Removes the collectors from the list and from both oid maps, after announcing them with
        // a DESTRUCTION_EVENT.
        if (_collectors == null) {
            debugMessage("removeCollectors: no collectors exist", 2);
            return;
        }
        // The event fires before removal, so listeners still find the collectors in _collectors
        // while they handle it.
        fireCollectorEvent(DESTRUCTION_EVENT, new CollectorEvent(this, rem_collectors));
        _collectors.removeAll(rem_collectors);
        Iterator iter = rem_collectors.iterator();
        while (iter.hasNext()) {
            CollectorIdentifier collector = (CollectorIdentifier)iter.next();
            //Remove this collector from the Role array .
            _roleCollectorsMap.remove(collector.getOid());
            // A collector is in at most one of the two maps; removing from both covers either
            // case.
            _noRoleCollectorsMap.remove(collector.getOid());
            collector = null;
        }

    }
    /***
     *
     * Removes collector(s) fromthe tree, firing a dynamic destruction
     * event instead of a destruction event
     *
     * @param remDynamicCollectors
     */
    protected void removeDynamicCollectors(LinkedList remDynamicCollectors)
    {
        // Same steps as removeCollectors, but listeners and the bus receive
        // DYNAMIC_DESTRUCTION_EVENT on its own topic.
        if (_collectors == null) {
            debugMessage("removeCollectors: no collectors exist", 2);
            return;
        }
        fireCollectorEvent(DYNAMIC_DESTRUCTION_EVENT, new CollectorEvent(this, remDynamicCollectors));
        _collectors.removeAll(remDynamicCollectors);
        Iterator iter = remDynamicCollectors.iterator();
        while (iter.hasNext()) {
            CollectorIdentifier collector = (CollectorIdentifier)iter.next();
            //Remove this collector from the Role array .
            _roleCollectorsMap.remove(collector.getOid());
            _noRoleCollectorsMap.remove(collector.getOid());
            collector = null;
        }
    }


    /**
     * Sets the user's roles so a determination can be made as to whether or not
     * to allow certain user actions.
     *
     * @param roles
     *            The user's roles
     */
    public void setUserRoles(LinkedList roles) {
        // The value is stored before the check, so null or an empty list still replaces the shared
        // roles. With null, later addCollectors calls cache again; with an empty list, they go
        // ahead and every non-self collector is hidden.
        _usersRoles = roles;
        if ((_usersRoles == null) || (_usersRoles.size() <= 0)) {
            return;
        }

        // Add any cached collectors
        if (_cachedCollectors.size() > 0) {
            // The roles are now set, so addCollectors processes the cache instead of caching it
            // again. Only this instance's cache is replayed, even though the roles are shared.
            addCollectors(_cell, _cachedCollectors);
            _cachedCollectors.clear();
        }
    }

    // Fires the CREATE_SELF state to the listeners
    private void fireCreateSelf(CollectorEvent e) {
        // The four fire methods call listeners in registration order on the calling thread. When
        // reached from addCollectors, they run while the _collectors lock is held.
        Iterator i = _collectorListeners.iterator();
        while (i.hasNext()) {
            CollectorListener listener = (CollectorListener) i.next();
            listener.selfCreated(e);
        }
    }

    // Fires the CREATE_COLLECTOR state to the listeners
    private void fireCreateCollector(CollectorEvent e) {
        Iterator i = _collectorListeners.iterator();
        while (i.hasNext()) {
            CollectorListener listener = (CollectorListener) i.next();
            listener.collectorCreated(e);
        }
    }

    // Fires the DESTRUCT_SELF state to the listeners
    private void fireDestructSelf(CollectorEvent e) {
        Iterator i = _collectorListeners.iterator();
        while (i.hasNext()) {
            CollectorListener listener = (CollectorListener) i.next();
            listener.selfDestructed(e);
        }
    }

    // Fires the DESTRUCT_COLLECTOR state to the listeners
    private void fireDestructCollector(CollectorEvent e) {
        Iterator i = _collectorListeners.iterator();
        while (i.hasNext()) {
            CollectorListener listener = (CollectorListener) i.next();
            listener.collectorDestructed(e);
        }
    }

    /**
     * Producer of collector availability events. When requested, produced events
     * indicate if the collector exists for the given cell. If not found, the
     * cell identifier is returned instead.
     *
     */
    private class CollectorProducer implements ICBDataProducer {
        /**
         * The request data is a Vector of [cell name, dot-notated collector name]. Only the model
         * whose cell matches replies. For example, with ["cellA", "a.b"], the cellA model replies
         * with the a.b identifier if it holds one, and otherwise with cellA's CellIdentifier.
         */
        public void dataRequest(IComponentBusEvent cbe) {
            synchronized(_collectors){
                Vector vt = (Vector) cbe.getData();
                String cellName = (String) vt.get(0);

                if(cellName.equals(_cell.getIdentifier())){
                    // The copy is iterated while the lock is held, so a concurrent addCollectors
                    // cannot change it mid-search.
                    LinkedList colls = new LinkedList(_collectors);
                    Object scr = cbe.getSource();
                    String colName = (String) vt.get(1);
                    Iterator it = colls.iterator();
                    Object myIdent = null;
                    while (it.hasNext()) {
                        CollectorIdentifier colIdent = (CollectorIdentifier) it.next();
                        CellIdentifier cellIdent = colIdent.getCell();

                        if (cellName.equals(cellIdent.getIdentifier())) {
                            if (colName.equals(colIdent.getDotNotatedCollector())) {
                                myIdent = colIdent;
                                break;
                            }
                        }
                    }
                    // Answers go out on the same topic as the request, and the original requester
                    // is kept as the event source.
                    _busCoord.fireDataAvailable(new CBDataAvailableEvent(scr, "ecc_collector_exists", myIdent == null ? _cell
                            : myIdent), "ecc_collector_exists");
                }
            }
        }
    }

    /**
     * Unlike CollectorProducer, this has no check that the requested cell is this model's cell, so
     * every registered model replies. Models without a match reply with their own _cell on
     * "ecc_dashboard_collector_exists".
     */
    private class DashboardCollectorProducer implements ICBDataProducer {
        public void dataRequest(IComponentBusEvent cbe) {
            synchronized(_collectors){
                LinkedList colls = new LinkedList(_collectors);
                Object scr = cbe.getSource();
                Vector vt = (Vector) cbe.getData();
                String cellName = (String) vt.get(0);
                String colName = (String) vt.get(1);
                Iterator it = colls.iterator();
                Object myIdent = null;
                while (it.hasNext()) {
                    CollectorIdentifier colIdent = (CollectorIdentifier) it.next();
                    CellIdentifier cellIdent = colIdent.getCell();

                    if (cellName.equals(cellIdent.getIdentifier())) {
                        if (colName.equals(colIdent.getDotNotatedCollector())) {
                            myIdent = colIdent;
                            break;
                        }
                    }
                }
                _busCoord.fireDataAvailable(new CBDataAvailableEvent(scr, "ecc_dashboard_collector_exists", myIdent == null ? _cell
                        : myIdent), "ecc_dashboard_collector_exists");
            }
        }
    }

    /**
     * Self collectors are always visible. Other collectors are visible if any of execute, read or
     * write is allowed for the shared roles, and hidden otherwise. Visible entries go into
     * _roleCollectorsMap and hidden ones into _noRoleCollectorsMap, both keyed by oid.
     */
    private void checkUserRoles(LinkedList collectors, LinkedList roleCollectors, LinkedList noRoleCollectors) {
        Iterator iter = collectors.iterator();
        while (iter.hasNext()) {
            CollectorIdentifier collector = (CollectorIdentifier)iter.next();
            if (collector.isSelf()) {
                _roleCollectorsMap.put(collector.getOid(), collector);
                roleCollectors.add(collector);
            } else if (collector.isExecuteRoleSupported(_usersRoles) || collector.isReadRoleSupported(_usersRoles)
                    || collector.isWriteRoleSupported(_usersRoles)) {
                LinkedList collectorPath = collector.getPath();
                String oid = collector.getOid();
                _roleCollectorsMap.put(oid, collector);

                // See if the collector is top level and give it step to top.
                if (collectorPath.size() == 2) {
                    roleCollectors.add(collector);
                } else {
                    // See if we have any unviewable parents and make them
                    // viewable if they are
                    LinkedList reverseRoleCollectors = new LinkedList();
                    reverseRoleCollectors.add(collector);
                    // Parents are found by trimming the oid, so an oid without a dot has no parent
                    // and the walk does not start.
                    oid = getParentOid(oid);
                    CollectorIdentifier parentCollector = null;
                    if (oid != null) {
                        parentCollector = (CollectorIdentifier) _roleCollectorsMap.get(oid);
                    }
                    // Walks up while an ancestor exists and is not yet visible. A hidden ancestor
                    // is promoted, and the walk stops at the first visible or unknown one. For
                    // example, if 1.2.3 is visible, 1.2 is hidden and 1 is visible, then 1.2 is
                    // promoted and the walk stops at 1.
                    while (oid != null && parentCollector == null) {
                        // Is the parent in the unviewable hash map?
                        parentCollector = (CollectorIdentifier) _noRoleCollectorsMap.get(oid);
                        // Move this parent collector from the unviewable list
                        // to the viewable list
                        if (parentCollector != null) {
                            _roleCollectorsMap.put(oid, parentCollector);
                            _noRoleCollectorsMap.remove(oid);
                            // A promoted parent leaves this batch's hidden list. A parent hidden
                            // in an earlier batch was already announced as hidden, yet it is now
                            // also added to roleCollectors and the tree.
                            noRoleCollectors.remove(parentCollector);
                            reverseRoleCollectors.add(parentCollector);

                            // Strip off the end of the oid for the next
                            // hierarchy check
                            oid = getParentOid(oid);

                            // Find the parent collector from the viewable
                            // collectors hashtable
                            if (oid != null) {
                                parentCollector = (CollectorIdentifier) _roleCollectorsMap.get(oid);
                            }
                        } else {
                            // The parent is unknown, stop walking up
                            break;
                        }
                    }

                    // Add the newly viewable collectors to the viewable list
                    ListIterator reverseIter = reverseRoleCollectors.listIterator(reverseRoleCollectors.size());
                    while (reverseIter.hasPrevious()) {
                        roleCollectors.add(reverseIter.previous());
                    }

                    reverseRoleCollectors.clear();
                    reverseRoleCollectors = null;
                }
                collectorPath.clear();
                collectorPath = null;
            } else {
                // Hidden collectors stay in the map so that a visible descendant arriving later
                // can promote them.
                _noRoleCollectorsMap.put(collector.getOid(), collector);
                noRoleCollectors.add(collector);
            }
        }
    }

    /**
     * Cuts off the last dot segment, so "1.2.3" gives "1.2", and an oid with no dot gives null,
     * which ends the parent walk.
     */
    private String getParentOid(String oid) {
        int lastIndex = oid.lastIndexOf(".");
        if (lastIndex == -1)
            return null;
        return oid.substring(0, lastIndex);
    }

    /**
     * A NAK is logged at severity 2 and an ERR at 3. Any other non-ACK response is ignored.
     */
    protected void CellResponseNoACK(CellResponseData data) {
        String respStr = data.getI18NResponseStr();
        if (data.isNAK()) {
            debugMessage("NAK: " + respStr, 2);
        } else if (data.isERR()) {
            debugMessage("ERR: " + respStr, 3);
        }
    }

    protected void debugMessage(String info) {
        debugMessage(info, 1);
    }

    /**
     * Every message is tagged "CollectorTreeModel", whatever the subclass.
     */
    protected void debugMessage(String info, int severity) {
        _debug.debugIt(info, "CollectorTreeModel", severity);
    }
}

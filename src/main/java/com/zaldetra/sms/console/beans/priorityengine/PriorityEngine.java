/*
 * Tracks the priority and event counts of each collector, per cell, and tells listeners when they
 * change. A "connected" notice on the component bus starts requests for the cell's protocol
 * version and its STATUS and MC_PRIORITY enumeration lists. Once all three are known,
 * checkEarlyCellPoll asks once for counters; later updates come through updateCellPriority,
 * updatePriorities and consumers registered per request. parseCell splits each counter reply into
 * one PriorityNumber and one CounterObject per collector, which are stored in shared synchronized
 * maps and fired as PriorityEvent and CounterEvent. A GroupListener recalculates the named groups
 * that hold changed collectors, and a "disconnected" notice drops the cell's state and blocks
 * further requests.
 */
package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.severityengine.CounterEvent;
import com.zaldetra.sms.console.beans.severityengine.CounterObject;
import com.zaldetra.sms.console.beans.severityengine.SeverityStatusMgr;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.treeview.componentpanel.TreeViewComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Priority;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Manages information related to the current priority of a cell or collector
 * and alerts listeners of changes.
 */
public class PriorityEngine extends AbstractPriorityEngine {
    
    /**
     * The single instance, created by init and null until then; getInstance hands it out.
     */
    private static PriorityEngine _engine = null;
    
    
    // key = CellIdentifier, value = LinkedList statuses of one cell
    protected static Map _cellStatuses;
    
    // key = CellIdentifier, value = LinkedList priorities of one cell
    private static Map _cellPriorities;
    
    /**
     * Cells for which checkEarlyCellPoll has already run. removeCell takes a cell out, so the poll
     * can run again after the cell returns.
     */
    private Vector _cellEarlyChecked;
    
    // get the severity and event status lists for the counter object.
    private SeverityStatusMgr _sevStatMgr;
    
    // maps CellIdentifier to Integer protocol versions
    private Map _versions;
    
    // maps CellIdentifier to LinkedList of CollectorIdentifier
    private Map _collectors;
    
    // maps CollectorIdentifier to current priority numbers
    private Map _currentCollectorPris;
    
    // maps CollectorIdentifier to current counter objects
    private Map _currentCollectorCounters;
    
    // maps names (Strings) to lists (LinkedList) of CollectorIdentifiers
    private Map _priority_groups;
    
    // maps names to current priorities
    private Map _current_group_pris;
    
    // for calling on the bus
    private ICBDataConsumer _statEnumConsumer;
    /**
     * Each EnumConsumer writes into one map, so the status and priority lists need separate
     * consumers. Both listen on "GetEnums", and each acts only on events whose source it is.
     */
    private ICBDataConsumer _priEnumConsumer;
    /**
     * One consumer serves every cell, because it reads the cell from the reply rather than holding
     * one.
     */
    private ICBDataConsumer _cellVersionConsumer;
    
    // store the names of the disconnected cell(s).
    private List _disconnectedCells;
    
    /**
     * Private constructor for the singleton.
     */
    private PriorityEngine(IPluggableComponentContainer componentContainer) {
        super(componentContainer);
        
        _debug.addDebugModule("PriorityEngine", "Requests Impact Managers for updated priority information on " +
                "collectors. Notifies listeners of priority changes.");
        
        // All state maps are synchronized wrappers. A single call on one is atomic, but iterating
        // one still needs a lock on the map itself, which is why the lookup loops below hold it.
        _versions = Collections.synchronizedMap(new HashMap());
        _collectors = Collections.synchronizedMap(new HashMap());
        
        _currentCollectorPris = 
            Collections.synchronizedMap(new HashMap());
        _currentCollectorCounters =
            Collections.synchronizedMap(new HashMap());
        
        _priority_groups = 
            Collections.synchronizedMap(new HashMap());
        _current_group_pris = 
            Collections.synchronizedMap(new HashMap());
            
        // The static enumeration maps are created here; since init builds only one instance, they
        // are set once.
        _cellStatuses = Collections.synchronizedMap(new HashMap());
        _cellPriorities = Collections.synchronizedMap(new HashMap());
        _cellEarlyChecked = new Vector();
        
        _sevStatMgr = SeverityStatusMgr.getInstance();
        
        // The connection consumer stores cell names here as cell.toString() text, so lookups
        // compare strings, not CellIdentifier objects.
        _disconnectedCells = Collections.synchronizedList(new LinkedList());

        // A connected cell's protocol version (priority counters need 6 or newer) and its STATUS
        // and MC_PRIORITY enumerations are fetched first. Group priorities follow every change.
        _cellVersionConsumer = new CellVersionConsumer();
        _statEnumConsumer = new EnumConsumer(_cellStatuses);
        _priEnumConsumer = new EnumConsumer(_cellPriorities);
        _busCoord.addConsumer(_cellVersionConsumer, "GetCellProtocolVersion");
        _busCoord.addConsumer(_statEnumConsumer, "GetEnums");
        _busCoord.addConsumer(_priEnumConsumer, "GetEnums");
        _busCoord.addConsumer(new ConnectionConsumer(), "ChangedCellStatus");
        // Recalculates group priorities from every fired PriorityEvent, including the ones this
        // engine fires itself.
        addPriorityListener(new GroupListener());
    }
    
    /**
     * Create the singleton instance.
     * @param componentContainer the IPluggableComponentContainer
     */
    public static void init(IPluggableComponentContainer componentContainer) {
        // Locking on the class makes creation happen once even if several threads call init. Later
        // calls are ignored, whatever container they pass.
        synchronized (PriorityEngine.class) {
            if (_engine == null) {
                _engine = new PriorityEngine(componentContainer);
            }
        }
    }
    
    /**
     * Return the singleton instance.
     * @return the singleton
     */
    public static PriorityEngine getInstance() {
        // Returns null until init has run.
        return _engine;
    }
    
    /**
     * Precondition: the cell must already have a status list; with none, the null cast succeeds
     * and clone throws NullPointerException. The copy is shallow, so callers may change the list
     * without touching the stored one.
     */
    public static LinkedList getCellStatuses(CellIdentifier cell){
    	
    	return (LinkedList)((LinkedList)_cellStatuses.get(cell)).clone();
    	
    }
    
    /**
     * Same precondition and shallow copy as getCellStatuses, for the cell's MC_PRIORITY list.
     */
    public static LinkedList getCellPriorities(CellIdentifier cell){
        return (LinkedList)((LinkedList)_cellPriorities.get(cell)).clone();
        
    }
    
    /**
     * Precondition: the cell needs a priority list; recalculateGroupPriority checks this before
     * calling.
     */
    public Priority maxPriority(CellIdentifier cell, Priority pri1, Priority pri2) {
        
    	Priority priority;
    	LinkedList priorities;
    	
    	synchronized(_cellPriorities){
	        priorities = (LinkedList)_cellPriorities.get(cell);
	        
	        // the priority listed later in the cell's order is the higher one
	        int ndx1 = priorities.indexOf(pri1.getPriority());
	        int ndx2 = priorities.indexOf(pri2.getPriority());
	       
	        // Ties go to pri2, and a priority absent from the list gets index -1, so it loses to
	        // any listed one. Example: in a list of three, pri1 at index 2 and pri2 at index 0
	        // gives pri1; both absent gives pri2.
	        priority = (ndx1 > ndx2) ? pri1 : pri2;
    	}
        
        return priority;
        
    }
    
    public PriorityNumber maxPriority(CellIdentifier cell, PriorityNumber prinum1, PriorityNumber prinum2) {
        // Compares the wrapped priorities and returns whichever number holds the winner. Because
        // maxPriority returns pri2 on a tie, a tie returns prinum2.
        PriorityNumber retpriNum = prinum1;
        Priority pri1 = prinum1.getPriority();
        Priority pri2 = prinum2.getPriority();
        Priority maxpri = maxPriority(cell, pri1, pri2);
        

       	 if(maxpri == pri2){
      	   retpriNum = prinum2;
         }
        
        return retpriNum;
    }
    
    public void addCellPriorityListener(CellIdentifier cell, PriorityListener listener) {
        // The listener is registered first, then gets one immediate PriorityEvent listing those of
        // the cell's collectors whose priority is already known, so it need not wait for the next
        // change. If none are known, no event is sent.
        super.addCellPriorityListener(cell, listener);
        if (_collectors.containsKey(cell)) {
            LinkedList collectors = (LinkedList)_collectors.get(cell);
            Iterator i = collectors.iterator();
            LinkedList coList = new LinkedList();
            LinkedList priList = new LinkedList();
            while (i.hasNext()) {
                CollectorIdentifier ci = (CollectorIdentifier)i.next();
                if (_currentCollectorPris.containsKey(ci)) {
                    PriorityNumber crntPriNum = (PriorityNumber)_currentCollectorPris.get(ci);
                    
                    coList.add(ci);
                    priList.add(crntPriNum);
                }
            }
            if (coList.size() > 0) {
                listener.priorityChanged(new PriorityEvent(this, coList, priList));
            }
        }
    }
    
    public void addCellCollectors(CellIdentifier cell, LinkedList collectors) {
        
        // The _collectors lock is held across the update, so another addCellCollectors cannot
        // interleave. It also makes the lock order _collectors before _synchLock inside
        // updatePriorities.
        synchronized (_collectors) { 
            _debug.debugIt("Adding collectors for cell " + cell + "=" + collectors, "PriorityEngine", 1);
    
            if (_collectors.containsKey(cell)) {
                LinkedList l = (LinkedList)_collectors.get(cell);
                synchronized (l) {
                    // Collectors are appended without a duplicate check; an existing list is
                    // extended in place under its own lock.
                    l.addAll(collectors);
                }
            } else {
                _collectors.put(cell, new LinkedList(collectors));
            }
            
            // Only the newly added collectors are polled. With force set, the counters are
            // requested at once rather than after a change check.
            updatePriorities(cell, collectors, true);
        }
    }
    
    /**
     * Serializes removeCollector calls, so two removals never run the three cleanup passes
     * together.
     */
    private Object _removeCollSynch = new Object();
    public void removeCollector(CollectorIdentifier col) {
        // Must also remove all child collectors
        
        /* check if collector is Null or length is 0 */
        if(null == col || col.toString().length() <= 0){
            return;
        }
        
        if(null == _collectors){
            return;
        }
        
        CellIdentifier cell = col.getCell();
        if(null == cell){
            return;
        }
        
        // Children are found by text prefix: the collector's text minus its last character, plus a
        // comma. For a collector whose text is "abc]" the prefix is "abc,", and every collector
        // whose text starts with "abc," is removed along with it.
        String strCollIdParent = col.toString().substring(0,(col.toString().length()-1)) + ",";
        
        
        
        if (_collectors.containsKey(cell)) {
            LinkedList l = (LinkedList)_collectors.get(cell);
            synchronized(_removeCollSynch){
                try{
                    if(null != l) synchronized(l) {
                        
                        int n = l.indexOf(col);
                        if(-1 != n){
                            Object obj = l.get(n);
                            obj = null;
                        }
        
                        // remove(col) takes only the first equal entry. The loop after it drops
                        // every child by prefix through the iterator, the way to delete from a
                        // LinkedList while walking it.
                        l.remove(col);
                        Iterator it = l.iterator();
                        String strListEle = "";
                        while(it.hasNext()){
                            Object obj = it.next();
                            if(null == obj){
                                continue;
                            }
                            strListEle = obj.toString();
                            if(true == strListEle.startsWith(strCollIdParent)){
                                it.remove();
                            }
                            obj = null;
                        }
                        it = null;
                    }
                    
                } catch(Exception e){
                    // A failure in one pass is logged at level 2, and the next pass still runs, so
                    // the priority and counter maps are cleaned even if the list step throws.
                    _debug.debugIt("PriorityEngine::Couldnot Delete collector from _collectors: " + 
                                    e.getMessage(), 
                                    "PriorityEngine",
                                    2);
                }
                
                try{
                    
                    Map currentCollectorPris = null;
                    
                    
                    synchronized(_currentCollectorPris){
                        // Walking a copy lets entries be removed from the live synchronized map
                        // inside the loop, without a ConcurrentModificationException and without
                        // holding its lock for the whole pass.
                        currentCollectorPris = new HashMap(_currentCollectorPris);
                    }
                    if ( null != currentCollectorPris){
                        Iterator it = currentCollectorPris.keySet().iterator();
                        Object obj;
                        String strCurr = null;
                        while(it.hasNext()){
                            obj = it.next();
                            if(null == obj){
                                continue;
                            }
                            strCurr = obj.toString();
                            
                            // Both the exact match and any descendant by prefix are dropped.
                            if(true == strCurr.equals(col.toString())){
                                _currentCollectorPris.remove(obj);
                            }
                            else if(strCurr.startsWith(strCollIdParent)){
                                _currentCollectorPris.remove(obj);
                            }
                            //Now clear child from PriorityObject
                            Object obj1 = _currentCollectorPris.get(col);
                            if(null != obj1){
                                if (obj1 instanceof PriorityNumber){
                                    PriorityNumber PriNumObj = (PriorityNumber) obj1;
                                    PriNumObj.setCollector(null);
                                    PriNumObj = null;
                                }
                                else{
                                    obj = null;
                                }
                            }
                            
                            obj = null;
                        }
                        it = null;
                        currentCollectorPris.clear();
                        currentCollectorPris = null;
                    }
                    
                } catch(Exception e){
                    _debug.debugIt("PriorityEngine::Couldnot Delete collector from _currentCollectorPris: " + 
                                    e.getMessage(), 
                                    "PriorityEngine",
                                    2);
                }
                
                try{
                    
                    Map currentCollectorCounters = null;
                    
                    
                    synchronized(_currentCollectorCounters){
                        // Same copy-then-remove pass for the counter map, with the same exact and
                        // prefix rules.
                        currentCollectorCounters = new HashMap(_currentCollectorCounters);
                    }
                    if ( null != currentCollectorCounters){
                        Iterator it = currentCollectorCounters.keySet().iterator();
                        Object obj;
                        String strCurr = null;
                        while(it.hasNext()){
                            obj = it.next();
                            if(null == obj){
                                continue;
                            }
                            strCurr = obj.toString();
                            
                            if(true == strCurr.equals(col.toString())){
                                _currentCollectorCounters.remove(obj);
                            }
                            else if(strCurr.startsWith(strCollIdParent)){
                                _currentCollectorCounters.remove(obj);
                            }
                            obj = null;
                        }
                        it = null;
                        currentCollectorCounters.clear();
                        currentCollectorCounters = null;
                    }
                    
                } catch(Exception e){
                    _debug.debugIt("PriorityEngine::Couldnot Delete collector from _currentCollectorCounters: " + 
                                    e.getMessage(), 
                                    "PriorityEngine",
                                    2);
                }
                
                
                _debug.debugIt("Removed collector from PriorityEngine: " + col, "PriorityEngine", 1);
                
                // When the removal leaves the cell with no collectors, removeCell drops the whole
                // cell, including its version and enumeration lists. The connection consumer
                // requests them again only on the next connect notice.
                if (null != l && l.size() == 0) {
                    _debug.debugIt("No collectors left for cell. Removing cell from PriorityEngine: " + cell, "PriorityEngine", 1);
                    removeCell(cell);
                }               
                col = null;
            }
            
        } 
    }
    
    /**
     * Forces a counter request for each non-null cell in the vector; null entries are skipped, and
     * a null vector does nothing.
     */
    public void updateCellPriority(Vector<CellIdentifier> cellVector) {
    	if(null == cellVector){
    		return;
    	}
    	Iterator<CellIdentifier> it = cellVector.iterator();
    	while(it.hasNext()){
        CellIdentifier cellID = it.next();
    		if(null != cellID){
    			updateCellPriority(cellID, true);
    		}
    	}
    }
    
    public void removeCell(CellIdentifier cell) {
    	
    	// A cell with no collector list is left untouched, so it keeps its version and enumeration
    	// lists.
    	if ( null == cell)
    		return;
    	
        if (_collectors.containsKey(cell)) {
            CollectorIdentifier self = null;
            LinkedList collectorIDs = (LinkedList)_collectors.get(cell);
            LinkedList collectors = null;
            
            synchronized (collectorIDs) {
            	// The loop walks a copy taken under the list's lock, so other threads changing the
            	// list do not disturb it.
            	collectors = new  LinkedList(collectorIDs);
            }
         
            Iterator collector_iter = collectors.iterator();
            while (collector_iter.hasNext()) {
                CollectorIdentifier ci = (CollectorIdentifier)collector_iter.next();
                // Only the last collector flagged as self is kept. With none, null is passed on
                // below; it matches no collector entry, but each group is still recalculated.
                if (ci.isSelf()) {
                    self = ci;
                }
                _currentCollectorPris.remove(ci);
                _currentCollectorCounters.remove(ci);
                ci = null;
            }
            collectors.clear();
            collectors = null;
            collector_iter = null;
            
            HashMap priority_groups_copy = null;
            
            synchronized (_priority_groups) {
                priority_groups_copy = new HashMap(_priority_groups);
            }
            
            Iterator prigrp_iter = priority_groups_copy.keySet().iterator();
            
            while (prigrp_iter.hasNext()) {
                // removePriorityGroupCollector recalculates each group after the removal, so a
                // PriorityGroupEvent is fired for every group, even one that never held this cell.
                removePriorityGroupCollector((String)prigrp_iter.next(), self);
            }
            priority_groups_copy.clear();
            priority_groups_copy = null;
            prigrp_iter = null;
            
            _versions.remove(cell);
            
            if ( null != collectorIDs) {               
            	collectorIDs.clear();
            	collectorIDs = null;
            } 
            // Dropping the version, the enumeration lists and the early-check flag makes
            // updatePriorities refuse this cell until fresh data arrives, and lets
            // checkEarlyCellPoll run again.
            _collectors.remove(cell);
            _cellStatuses.remove(cell);
            _cellPriorities.remove(cell);
            _cellEarlyChecked.remove(cell);
            _debug.debugIt("Removed cell from PriorityEngine: " + cell, "PriorityEngine", 1);
        }
    }
    
    /**
     * Tell whether the given cell's cell version is greater than or equal to 6.
     * Return false if the version is not in the cache.
     * 
     * @param cell The cell identifier.
     * @return true if the version is >= 6.
     */
    public boolean isSupportingPriorityCounter(CellIdentifier cell) {
        boolean isSupported = false;
        if (_versions.containsKey(cell)) {
            Integer version = (Integer)_versions.get(cell);
            if (version.intValue() >= 6) {
                isSupported = true;
            }
        }
        return isSupported;
    }
    
    /**
     * Is the collector managed by this CellIdentifier?
     * @param col the CollectorIdentifier
     * @return true if the collector is managed by the PriorityEngine already
     */
    public boolean isCollector(CollectorIdentifier col) {
        boolean exists = false;
        
        // Membership is checked with equals against the list of the collector's own cell only.
        CellIdentifier cell = col.getCell();
        
        if (_collectors.containsKey(cell)) {
            LinkedList l = (LinkedList)_collectors.get(cell);
            exists = l.contains(col);
        }
        
        return exists;
    }
    
    public Map getAvailableCollectors() {
        // Returns the live synchronized map, not a copy. Callers see later changes and must lock
        // the map to iterate it.
        return _collectors;
    }
    
    /*
     * Return the Priority object for the given enum name.
     */
    public Priority getPriorityForEnum(String priEnum) {
    	
        return UserPriorityMgr.getInstance().getPriorityForEnum(priEnum);
        
    }
    
    /**
     * Retrieve the current Priority Object for the given CollectorIdentifier.
     * If the passed CollectorIdentifier does not exist in PriorityEngine, 
     * NON_PRI will be returned.
     * 
     * @param ci the CollectorIdentifier
     * @returns a Priority Object
     */
    public Priority getCurrentCollectorPriority(CollectorIdentifier ci) {
        // A key mapped to null also yields NON_PRI.
        if (_currentCollectorPris.containsKey(ci)) {
            Object obj = _currentCollectorPris.get(ci);
            if (obj == null)
                return UserPriorityMgr.NON_PRI;
            Priority pri = ((PriorityNumber)obj).getPriority();
            return pri;
        } else {
            return UserPriorityMgr.NON_PRI;
        }
    }
    
    /** Retrieve the current CounterObject for the given CollectorIdentifier.
   	 *
   	 * @param ci the CollectorIdentifier
   	 *
   	 * @returns a CounterObject
     */
    public CounterObject getCurrentCollectorCounterObject(CollectorIdentifier ci) {
        // The exact key is tried first. Otherwise the first entry whose path text equals this
        // collector's is used, in the map's unordered iteration; null is returned when none
        // matches.
        if(_currentCollectorCounters.containsKey(ci)) {
            return (CounterObject)_currentCollectorCounters.get(ci);
        }
        
        // fall back to a lookup by the collector's path name
        String fullPathName = ci.getPath().toString();
        CollectorIdentifier found = null;
        // Holding the map's own lock is required while iterating a synchronized map.
        synchronized (_currentCollectorCounters) {
	        Iterator ite = _currentCollectorCounters.keySet().iterator();
	        while (ite.hasNext()){
	            CollectorIdentifier item = (CollectorIdentifier)ite.next();
	            if(item.getPath().toString().equals(fullPathName)){
	                found = item;
	                break;
	            }
	        }
        }
        if(found == null) {
            return null;
        }
        return (CounterObject)_currentCollectorCounters.get(found);
    }
    
    /** Retrieve the current Event Number for the given CollectorIdentifier.
     * If the passed CollectorIdentifier does not exist in PriorityEngine, 
     * -1 will be returned.
     *
     * @param ci the CollectorIdentifier
     *
     * @returns an int
     */
    public int getCurrentCollectorEventNumber(CollectorIdentifier ci) {
        // Same two-step lookup as for counter objects, returning the PriorityNumber's event count;
        // -1 when neither step finds the collector.
        if (_currentCollectorPris.containsKey(ci)) {
            return ((PriorityNumber)_currentCollectorPris.get(ci)).getNumber();
        }
        else
        {
            String fullPathName = ci.getPath().toString();
            CollectorIdentifier found = null;
            
            synchronized (_currentCollectorPris) {
		        Iterator ite = _currentCollectorPris.keySet().iterator();
		        while (ite.hasNext()){
		            CollectorIdentifier item = (CollectorIdentifier)ite.next();
		            if(item.getPath().toString().equals(fullPathName)){
		                found = item;
		                break;
		            }
		        }
            }
            if(found == null) {
                return -1;
            }
            return ((PriorityNumber)_currentCollectorPris.get(found)).getNumber();
        }
    }
    
    /**
     * Retrieve the Priority Object for the given CellEvent
     * 
     * @param e the CellEvent
     * @returns a Priority Object
     */
    public Priority getPriorityForEvent(CellEvent e) {
        // The text of the event's "priority" slot is looked up like any enumeration name, through
        // the user priority manager.
        String pri = e.getSlotValue("priority");
        
        return UserPriorityMgr.getInstance().getPriorityForEnum(pri);
    }
    
    /*
     * Update the visible collectors of the given cell.
     */
    public void updateCellPriority(CellIdentifier cell, boolean force) {
        
         // The disconnected mark is read here by cell.getIdentifier(). It is read again after the
         // visible collectors are gathered, because the cell may be marked disconnected meanwhile.
         synchronized (_disconnectedCells) {
            if (_disconnectedCells.contains(cell.getIdentifier())) {
                return ;
            }
         }
         
         LinkedList<CollectorIdentifier> visibleCollectors = new LinkedList<CollectorIdentifier>();
         // Fills the list with the collectors currently shown for the cell in the events view;
         // with none shown, nothing is requested.
         TreeViewComponentPanel.getInstance().getVisibleCollectorsFromEventsView(cell, visibleCollectors);
         
         boolean cellstat = false;
         
         synchronized(_disconnectedCells) {
           cellstat = _disconnectedCells.contains(cell.getIdentifier());
         }
         
         if(visibleCollectors.size() > 0 && !cellstat){
             try{
                 // Any exception from the update is swallowed. A console line is printed only when
                 // the cell was disconnected meanwhile.
                 updatePriorities(cell, visibleCollectors, force);
             }
             catch(Exception e) {
                
                if (_disconnectedCells.contains(cell.getIdentifier())) {
                    System.out.println (cell.getIdentifier() + " Cell was disconnected, while Priority was being updated\n");
                }
                
             }
         }
    }
    
    
    /**
     * Serializes updatePriorities, so request building and consumer registration from different
     * calls do not interleave.
     */
    private Object _synchLock = new Object();    
    /**
     * Asks the cell for the priority counters of the collectors: at once when forced, otherwise
     * only when the cell reports a change since the last counters (ChangedPrioritiesConsumer).
     * Nothing is asked of a disconnected cell, of a cell below protocol 6, or before the status
     * and priority enumerations are known.
     */
    public void updatePriorities(CellIdentifier cell, LinkedList collectors, boolean force) {
        synchronized (_synchLock) {
            // Disconnection is tested here with cell.toString(), the form the connection consumer
            // stores.
            if (collectors.isEmpty() || _disconnectedCells.contains(cell.toString()) || !isSupportingPriorityCounter(cell)
                    || _cellStatuses.get(cell) == null || _cellPriorities.get(cell) == null) {
                return;
            }
            if (force) {
                fireUpdateRequest(cell, collectors);
            } else {
                // The change check sends the same arguments as the full request. A fresh
                // ChangedPrioritiesConsumer is registered per call; it answers only its own reply
                // and removes itself afterwards.
                Vector args = new Vector();
                args.add(cell);
                args.add("p");
                args.add(getPrioritiesData(collectors));
                ChangedPrioritiesConsumer consumer = new ChangedPrioritiesConsumer(cell, collectors);
                _busCoord.addConsumer(consumer, "GetPriorityCounterChange");
                _busCoord.fireDataRequest(consumer, "GetPriorityCounterChange", args);
            }
        }
    }
    
    /**
     * Create a new priority group.
     * @param name the group name
     */
    public void createPriorityGroup(String name) {
        // A group made this way has no stored priority until a member is added, so
        // getCurrentGroupPriority returns null for it.
        if (_priority_groups.containsKey(name)) {
            _debug.debugIt("Attempt to recreate Priority Group '" + name + "'. This group already exists!", 
                "PriorityEngine", 2);
        } else {
            _debug.debugIt("Creating Priority Group '" + name + "'.", "PriorityEngine", 1);
            _priority_groups.put(name, new LinkedList());
        }
    }
    
    /**
     * Create a new priority group with the given members
     * @param name the group name
     */
    public void createPriorityGroup(String name, LinkedList collectors) {
        if (_priority_groups.containsKey(name)) {
            _debug.debugIt("Attempt to recreate Priority Group '" + name + "'. This group already exists!", 
                "PriorityEngine", 2);
        } else {
            _debug.debugIt("Creating Priority Group '" + name + "' with collectors " + collectors, 
                "PriorityEngine", 1);
            
            // Entries that are not CollectorIdentifier are dropped. The group's priority is then
            // calculated and a PriorityGroupEvent fired.
            LinkedList tmp_list = new LinkedList();
            Iterator iter = collectors.iterator();
            
            while (iter.hasNext()) {
                Object id = iter.next();
                if (id instanceof CollectorIdentifier) {
                    tmp_list.add(id);
                }
            }
            _priority_groups.put(name, tmp_list);
            recalculateGroupPriority(name);
        }
    }
    
    /**
     * Add Collector Identifiers to an existing priority group.
     * @param name the group name
     * @param collectors the Collector Identifiers to add
     */
    public void addToPriorityGroup(String name, LinkedList collectors) {
        if (!_priority_groups.containsKey(name)) {
            _debug.debugIt("Could not add to priority group " + name + ". Group does not exist.", 
                "PriorityEngine", 2);
        } else {
            _debug.debugIt("Adding to Priority Group '" + name + "' collectors " + collectors, 
                "PriorityEngine", 1);
            
            LinkedList grp = (LinkedList)_priority_groups.get(name);
            // Entries are appended as given, without the type filter used at creation and without
            // removing duplicates.
            grp.addAll(collectors);
            
            recalculateGroupPriority(name);
        }
    }
    
    /**
     * Add an Collector Identifier to an existing priority group.
     * @param name the group name
     * @param collector the Collector Identifier to add
     */
    public void addPriorityGroupCollector(String name, CollectorIdentifier collector) {
        if (_priority_groups.containsKey(name)) {
            _debug.debugIt("Adding to Priority Group '" + name + "' collector " + collector, 
                "PriorityEngine", 1);
            LinkedList collectors = (LinkedList)_priority_groups.get(name);
            collectors.add(collector);
            
            recalculateGroupPriority(name);
        } else {
            _debug.debugIt("addPriorityGroupCollector: group " + name + " does not exist.", 
                "PriorityEngine", 3);
        }
    }
    
    /**
     * Removes the given list of collectors from the given Priority Group.
     * 
     * @param name The name of the Priority Group.
     * @param collectors The list of collectors to be removed.
     */
    public void removeFromPriorityGroup(String name, LinkedList collectors) {
        if (!_priority_groups.containsKey(name)) {
            _debug.debugIt("Could not delete from priority group " + name + ". Group does not exist.", 
                "PriorityEngine", 2);
        } else {
            _debug.debugIt("Delete from priority group '" + name + "' collectors " + collectors, 
                "PriorityEngine", 1);
            
            LinkedList grp = (LinkedList)_priority_groups.get(name);
            // removeAll drops every occurrence of each listed collector.
            grp.removeAll(collectors);
            
            recalculateGroupPriority(name);
        }
    }
    
    /**
     * Removes the given collector from the given Priority Group.
     * 
     * @param name The name of the Priority Group.
     * @param collector The collector to be removed.
     */
    public void removePriorityGroupCollector(String name, CollectorIdentifier collector) {
        if (_priority_groups.containsKey(name)) {
            _debug.debugIt("Delete from priority group '" + name + "' collector " + collector, 
                "PriorityEngine", 1);
            ((LinkedList)_priority_groups.get(name)).remove(collector);
            recalculateGroupPriority(name);
        } else {
            _debug.debugIt("removePriorityGroupCollector: group " + name + " does not exist.", 
                "PriorityEngine", 3);
        }           
    }
    
    /**
     * Remove the given priority group.
     * @param name the group name
     */
    public void removePriorityGroup(String name) {
        if (_priority_groups.containsKey(name)) {
            _debug.debugIt("Remove Priority Group '" + name + "'.", "PriorityEngine", 1);
            
            // Walking a clone keeps the loop unaffected if removePriorityGroupListener changes the
            // stored list.
            LinkedList listeners = (LinkedList)_priorityGroupListeners.get(name);
            LinkedList listcopy = (LinkedList)listeners.clone();
            
            Iterator iter = listcopy.iterator();
            while (iter.hasNext()) {
                removePriorityGroupListener((PriorityGroupListener)iter.next());
            }
            
            // The stored priority is dropped too, so getCurrentGroupPriority then returns null.
            _current_group_pris.remove(name);
            _priority_groups.remove(name);
        } else {
            _debug.debugIt("removePriorityGroup: group " + name + " does not exist.", 
                "PriorityEngine", 2);
        }   
    }
    
    /**
     * Return the most recent Priority Object for the given priority group.
     * Will return null if the group has no calculated priority.
     *
     * @param name the group name
     */
    public Priority getCurrentGroupPriority(String name) {
        return (Priority)_current_group_pris.get(name);
    }
    
    /**
     * Does the given priority group exist?
     * @param name the group name
     */
    public boolean priorityGroupExists(String name) {
        return _priority_groups.containsKey(name);
    }
    
    /**
     * Return the user priorities from the User Priority Manager.
     * @return the LinkedList of User Priorities
     */        
    public LinkedList getUserPriorities() {

        return UserPriorityMgr.getInstance().getUserPriorities();

    }
       
    private Object _synchLock2 = new Object();
    /**
     * Builds the request text of collector oids. Each oid is followed by "+", entries are comma
     * separated and the whole is bracketed: oids a and b give "[a+,b+]", and an empty list gives
     * "". The loop walks a copy, so it does not iterate the caller's list.
     */
    private String getPrioritiesData(LinkedList args) {
    
        synchronized(_synchLock2) {
    
            StringBuffer collectors = new StringBuffer();
            LinkedList args_copy = new LinkedList(args);
            Iterator i = args_copy.iterator();
            
            if (i.hasNext()) {
                collectors.append("[");
                CollectorIdentifier ci = (CollectorIdentifier)i.next();
                collectors.append(ci.getOid());
                collectors.append("+");
                while (i.hasNext()) {
                    ci = (CollectorIdentifier)i.next();
                    collectors.append(",");
                    collectors.append(ci.getOid());
                    collectors.append("+");
                }
                collectors.append("]");
            }
                
            return collectors.toString();  
        
        }
        
    
    }
    
    /**
     * Recalculates every group that holds the collector, working on a copy of the group map. A
     * collector of a disconnected cell changes nothing.
     */
    private void recalculateGroupPriority(CollectorIdentifier ci) {
        
        if (_disconnectedCells.contains(ci.getCell().toString())) {
           return;
        }
        
        HashMap _priority_groups_copy = null;
        
        synchronized (_priority_groups) {
            _priority_groups_copy = new HashMap(_priority_groups);
        }
        
        Iterator iter = _priority_groups_copy.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String)iter.next() ;
            LinkedList list = (LinkedList)_priority_groups_copy.get(name);
            if (list.contains(ci)) {
                recalculateGroupPriority(name);
            }
        }
    
    }
    /**
     * Precondition: the group exists. The value starts at NON_PRI, and each connected member is
     * folded in with maxPriority on that member's cell order. If a member's priority is at index 2
     * of its cell's list and the running value is at index 1, the member's wins; equal indexes
     * keep the running value.
     */
    private void recalculateGroupPriority(String name) {
    
        LinkedList ci_list = (LinkedList)_priority_groups.get(name);
        LinkedList ci_list_copy = new LinkedList(ci_list);
        
        Iterator iter = ci_list_copy.iterator();
        
        Priority highest_pri = UserPriorityMgr.NON_PRI;
        
        while (iter.hasNext()) {
            CollectorIdentifier ci = (CollectorIdentifier)iter.next();
            
            if (_disconnectedCells.contains(ci.getCell().toString())) {
                continue;
            }
            
            Priority tmppri1 = getCurrentCollectorPriority(ci);
            Priority tmppri2 = highest_pri;
            
            // One member cell without a priority list aborts the whole run: nothing is stored, no
            // event is fired, and the previous value stays.
            if (_cellPriorities.get(ci.getCell()) == null) {
                _debug.debugIt("Could not calculate group priority for group " + name + " due to " +
                    "null priorities at cell " + ci.getCell() + ".", "PriorityEngine", 2);
                
                return;
            }
            
            highest_pri = maxPriority(ci.getCell(), tmppri1, tmppri2);
        }
        
        // The result is stored and fired on every run, even when it equals the previous value. A
        // group with no connected members gets NON_PRI.
        _current_group_pris.put(name, highest_pri);
        firePriorityGroupEvent(name, new PriorityGroupEvent(this, name, highest_pri));
    }
    
    private void fireUpdateRequest(CellIdentifier cell, LinkedList collectors) {
        
        // The arguments are the cell, the literal "p" and the collector list text. The consumer is
        // registered per request and removes itself after its reply.
        Vector args = new Vector();
        args.add(cell);
        args.add("p");
        args.add(getPrioritiesData(collectors));
        
        CellPriorityConsumer cellpri_consumer = new CellPriorityConsumer(cell, collectors);
        _busCoord.addConsumer(cellpri_consumer, "GetPriorityCounters");
        
        _busCoord.fireDataRequest(cellpri_consumer, "GetPriorityCounters", args);
        
    }
    
    /**
     * Serializes early polls, so a version and an enumeration list arriving together for one cell
     * cannot both pass the once-only check.
     */
    private Object _syncLock3 = new Object(); 
    private void checkEarlyCellPoll(CellIdentifier cell) {
    
    
        // Runs at most once per cell. It needs version 6 or higher and both enum lists, and it is
        // called again each time an enum list or the version arrives, so it fires once all are
        // present.
        synchronized(_syncLock3) {  
        
        if (!isSupportingPriorityCounter(cell)) {
            return;
        }
        if (_cellEarlyChecked.contains(cell)) {
            return;
        }
        if (_cellStatuses.get(cell) == null || _cellPriorities.get(cell) == null) {
            return;
        }
        
        // The cell is marked before the request, so later arrivals return at once even if no reply
        // ever comes.
        _cellEarlyChecked.add(cell);
        
        if (_collectors.containsKey(cell)) {
            // Let the normal update behavior handle updating priorities
            updateCellPriority(cell, true);
        } else {
            // Without a collector list, counters are asked for the cell's self collector only.
            // "[0+]" has the form getPrioritiesData gives for a single oid, matching the "0"
            // passed when SelfCollectorPriorityConsumer builds its temporary collector.
            Vector args = new Vector();
            args.add(cell);
            args.add("p");
            args.add("[0+]");
            
            SelfCollectorPriorityConsumer selfCollectorConsumer = new SelfCollectorPriorityConsumer(cell);
            _busCoord.addConsumer(selfCollectorConsumer, "GetPriorityCounters");
            _busCoord.fireDataRequest(selfCollectorConsumer, "GetPriorityCounters", args);
        }
        
        }
    }
    
    /****************************************************
     * 
     * Interior Classes
     *
     ****************************************************
     */
    private class GroupListener implements PriorityListener {
        
        public void priorityChanged(PriorityEvent e) {
        
	        LinkedList coList = e.getCollectors();
	        
	        // Iterating a copy keeps the loop independent of changes to the event's list.
	        LinkedList coList_copy = new LinkedList(coList);
	        Iterator iter = coList_copy.iterator();
	        
	        while (iter.hasNext()) {
	            CollectorIdentifier ci = (CollectorIdentifier)iter.next();
	            recalculateGroupPriority(ci);
	        }
        
        }
        
    }
    
    /**
     * One instance is made per counter request. It keeps its own copy of the requested collectors,
     * because the parsed numbers are paired with them by position.
     */
    private class CellPriorityConsumer implements ICBDataConsumer {
        private CellIdentifier _cell;
        private LinkedList _myCollectors;
        
        public CellPriorityConsumer(CellIdentifier cell, LinkedList collectors) {
            _cell = cell;
            _myCollectors = new LinkedList(collectors);
        }
        
        /**
         * Synchronized, so two events reaching this consumer at once cannot both process a reply.
         */
        public synchronized void dataAvailable(IComponentBusEvent cbe) {
             
            // While the cell is disconnected, the consumer removes itself on any event, its own or
            // not, and ignores that event.
            if (_disconnectedCells.contains(_cell.toString())) {
                _busCoord.removeConsumer(this, "GetPriorityCounters");
                return;
            }
            
            // Only a reply whose source is this consumer is handled; other consumers on the same
            // topic skip it the same way.
            if (cbe.getSource() == this) {
                _busCoord.removeConsumer(this, "GetPriorityCounters");
                
                CellResponseData data = (CellResponseData)cbe.getData();
                String priData = data.getI18NResponseStr();
                
                if (_disconnectedCells.contains(_cell.toString())) {
                    return;
                }
                                
                if (data.isACK()) {
                    Iterator colsIt = null;
                    Iterator priNumIt = null;
                    LinkedList coList = null;
                    LinkedList priList = null;
                    
                    LinkedList priNums = null;
                    
                    try {
                        // A parse failure, such as a reply with too few tokens, leaves an empty
                        // list, so no collector is updated and no event fired.
                        priNums = parseCell(_cell, _myCollectors, priData);
                    } catch (Exception ee) {
                        priNums = new LinkedList();
                    }
                    
                    colsIt = _myCollectors.iterator();
                    priNumIt = priNums.iterator();
                    coList = new LinkedList();
                    priList = new LinkedList();
                    while (colsIt.hasNext()) {
                        CollectorIdentifier ci = (CollectorIdentifier)colsIt.next();
                        
                        // Collectors beyond the parsed numbers keep their old values. Example:
                        // three collectors and two numbers update only the first two.
                        if (priNumIt.hasNext()) {
                            PriorityNumber newPriNum = (PriorityNumber)priNumIt.next();
                            newPriNum.setCollector(ci);
                            if (_currentCollectorPris.containsKey(ci)) {
                                
                                PriorityNumber crntPriNum = (PriorityNumber)_currentCollectorPris.get(ci);
                                
                                // Only new or changed numbers are stored and reported; a reply
                                // equal to the stored values fires nothing.
                                if (!crntPriNum.equals(newPriNum)) {
                                    _currentCollectorPris.put(ci, newPriNum);
                                    
                                    coList.add(ci);
                                    priList.add(newPriNum);
                                }
                            } else {
                                _currentCollectorPris.put(ci, newPriNum);
                                
                                coList.add(ci);
                                priList.add(newPriNum);
                            }
                        }
                    }
                    
                    // Firing also reaches the GroupListener registered in the constructor, which
                    // recalculates the affected groups.
                    if (coList.size() > 0) {
                        _debug.debugIt("firing PriorityEvent:\ncollectors=" + 
                            coList + "\npriorities=" + priList, "PriorityEngine", 1);
                        firePriorityEvent(new PriorityEvent(this, coList, priList));
                    }
                } else {
                    _debug.debugIt(getClass().getName() + " cell: " + _cell + ": " + priData, 
                        "PriorityEngine", 3);
                }
                
                // clear the collector list and null it
                if ( null != _myCollectors ) {
                    // After one reply the collector list is emptied and dropped, so this consumer
                    // serves a single request.
                    Iterator it = _myCollectors.iterator();
                    if ( null != it ) {
                        while(it.hasNext()) {
                            Object obj = it.next();
                            if ( null != obj ) {
                                obj = null;
                            }
                            it.remove();
                        }
                        it = null;
                    }
                    _myCollectors.clear();
                    _myCollectors = null;
                }
            }
        }
    }
    
    private class ChangedPrioritiesConsumer implements ICBDataConsumer {
        private CellIdentifier _cell;
        private LinkedList _myCollectors;
        
        public ChangedPrioritiesConsumer(CellIdentifier cell, LinkedList collectors) {
            _cell = cell;
            _myCollectors = new LinkedList(collectors);
        }
        
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                CellResponseData data = (CellResponseData)cbe.getData();
                String changed = data.getI18NResponseStr();
                
                // Any answer other than "Y", in either case, means no change and ends the check.
                // With "Y", a full counter request goes out for the same collectors.
                if (changed.equalsIgnoreCase("Y")) {
                    _debug.debugIt("The priorities have changed for cell " + _cell + 
                        ". Updating priorities.", "PriorityEngine", 1);
                    fireUpdateRequest(_cell, _myCollectors);
                }
                
                // clear the collector list and null it
                if ( null != _myCollectors ) {
                    Iterator it = _myCollectors.iterator();
                    if ( null != it ) {
                        while(it.hasNext()) {
                            Object obj = it.next();
                            if ( null != obj ) {
                                obj = null;
                            }
                            it.remove();
                        }
                        it = null;
                    }
                    _myCollectors.clear();
                    _myCollectors = null;
                }    
    
                // Removal comes last, after the follow-up request has been fired.
                _busCoord.removeConsumer(this, "GetPriorityCounterChange");
            }
        }
    }
    
    private class EnumConsumer implements ICBDataConsumer {
        private Map _enumMap;
        
        public EnumConsumer(Map enumMap) {
            _enumMap = enumMap;
        }
        
        /**
         * Both enumeration maps use this class; the map given at construction decides which one a
         * reply fills.
         */
        public synchronized void dataAvailable(IComponentBusEvent cbe) {

            if(cbe.getSource() == this) {
                CellResponseData data = (CellResponseData)cbe.getData();
                CellIdentifier cell = data.getIdentity();
                String enums = data.getI18NResponseStr();
                
                if (data.isACK()) {
                    // A leading "+" is cut off before the text is split on spaces. The first
                    // remaining token is skipped, and the rest, in reply order, form the list.
                    // maxPriority and parseCell read that order as rank.
                    if(enums.startsWith("+")) {
                        enums = enums.substring(enums.indexOf("+")+1);
                    }
                    StringTokenizer st = new StringTokenizer(enums, " ");
                    
                    // skip the leading token
                    st.nextToken();
                    LinkedList list = new LinkedList();
                    while(st.hasMoreTokens()) {
                        list.add(st.nextToken());
                    }
                    
                    // _cellStatuses or _cellPriorities?
                    _enumMap.put(cell, list);
                    
                    // For the status consumer, _enumMap is _cellStatuses itself, so the test holds
                    // when this is the only cell with a status list. The severity manager is then
                    // given that list.
                    if (_enumMap.equals(_cellStatuses) && _cellStatuses.size() == 1) {
                        _sevStatMgr.addStatus(list, cell);
                    }
                    // Each arriving list may complete the set that the early poll waits for.
                    checkEarlyCellPoll(cell);
                } else {
                    _debug.debugIt(getClass().getName() + " cell: " + cell + ": " + enums, "PriorityEngine", 3);
                }
            }
        }
    }
    
    private class ConnectionConsumer implements ICBDataConsumer {
        public void dataAvailable(IComponentBusEvent cbe) {
          // The event's source is the CellIdentifier, and its data is the text "connected" or
          // "disconnected"; any other text is ignored.
          CellIdentifier cell = (CellIdentifier)cbe.getSource();
          String cellName = cell.toString();
          
          String connect = (String)cbe.getData();
          
          if (connect.equals("disconnected")) {
            synchronized(_disconnectedCells) {
                // The cell's state is dropped first and its name marked afterwards, both under the
                // list's lock. The mark then stops later requests and replies for the cell.
                removeCell(cell);
                if (!_disconnectedCells.contains(cellName)) {
                    _disconnectedCells.add(cellName);
                }
            }
          } else if (connect.equals("connected")) {
              synchronized(_disconnectedCells) {
                // The disconnected mark is cleared first, before the requests below are fired.
                if (_disconnectedCells.contains(cellName)) {
                    _disconnectedCells.remove(cellName);
                }
              }
            
            // A version already in the cell cache is used directly; otherwise it is requested on
            // the bus. checkEarlyCellPoll is not called here; it runs when an enumeration list or
            // a bus-delivered version arrives.
            if (!_versions.containsKey(cell)) {
                Integer nCellProtocolVersion = CellCache.getInstance().getCellProtocolVersion(cell.getIdentifier());
                _debug.debugIt("Cell Protocol Version detected in CommonCellCache for cell " + cell + "=" + nCellProtocolVersion, "PriorityEngine", 3);
                if (nCellProtocolVersion == null) {
                    _busCoord.fireDataRequest(_cellVersionConsumer, "GetCellProtocolVersion", cell);
                } else {
                    setCellVersion(cell, nCellProtocolVersion);
                }
            }
            
            // Lists already held are not requested again. removeCell clears them, so a reconnect
            // after the cell was dropped asks anew.
            if (!_cellStatuses.containsKey(cell)) {
                Vector args = new Vector();
                args.add(cell);
                args.add("STATUS");
                _busCoord.fireDataRequest(_statEnumConsumer, "GetEnums", args);
            }
            
            if (!_cellPriorities.containsKey(cell)) {
                Vector args = new Vector();
                args.add(cell);
                args.add("MC_PRIORITY");
                _busCoord.fireDataRequest(_priEnumConsumer, "GetEnums", args);
            }
          }
        }
    }
    
    private class CellVersionConsumer implements ICBDataConsumer {

        public void dataAvailable(IComponentBusEvent cbe) {
            // The data is read before the source check, so every event on the topic is cast to
            // CellResponseData.
            CellResponseData data = (CellResponseData)cbe.getData();
            if(cbe.getSource() == this) {
                CellIdentifier cell = data.getIdentity();
                Integer version = data.getI18NResponseInt();
                _debug.debugIt("Protocol Version detected for cell " + cell + "=" + version, "PriorityEngine", 1);
                // The version is stored before the early poll runs, because the poll's first check
                // reads it.
                setCellVersion(cell, version);
                checkEarlyCellPoll(cell);
            }
        }
    }
    
    private void setCellVersion(CellIdentifier cell, Integer version) {
        synchronized(_versions) {
            _versions.put(cell, version);
        }
    }
    
    /**
     * Handles the early poll for a cell with no collector list: the reply is parsed against one
     * temporary collector and fired as a PriorityEvent. Its priority is not stored in
     * _currentCollectorPris, though parseCell stores its counter object under the temporary
     * collector.
     */
    private class SelfCollectorPriorityConsumer implements ICBDataConsumer {
        private CellIdentifier _cell;
        
        public SelfCollectorPriorityConsumer(CellIdentifier cell) {
            _cell = cell;
        }
        
        public synchronized void dataAvailable(IComponentBusEvent cbe) {
            if (_disconnectedCells.contains(_cell.toString())) {
                _busCoord.removeConsumer(this, "GetPriorityCounters");
                return;
            }
            
            if (cbe.getSource() == this) {
                _busCoord.removeConsumer(this, "GetPriorityCounters");
                
                CellResponseData data = (CellResponseData)cbe.getData();
                
                String priData = data.getI18NResponseStr();
        
                if (data.isACK()) {           
                    
                    LinkedList coList = new LinkedList();
                    
                    LinkedList notatedCollector = new LinkedList();
                    notatedCollector.add(_cell.getIdentifier());
                    
                    // The temporary collector takes the cell's identifier as its only path
                    // element, and it is never added to _collectors.
                    CollectorIdentifier tempSelf = new CollectorIdentifier(_cell, null, notatedCollector, "0");
                    
                    coList.add(tempSelf);
                    
                    try {
                                                        
                        LinkedList priNums = parseCell(_cell, coList, priData);
                        
                        // Any exception from parsing or firing is ignored: nothing is fired and
                        // nothing is logged.
                        firePriorityEvent(new PriorityEvent(this, coList, priNums));
                        tempSelf = null;
                    } catch (Exception e) 
                    {
                    	
                    }
                    
                    
                } else {
                    _debug.debugIt(getClass().getName() + " cell: " + _cell + ": " + priData, 
                        "PriorityEngine", 3);
                }
            }
        }
    }
    
    /**
     * A zero-length array used only as a lock. Parsing is serialized, so the counter comparisons
     * and stores for one reply finish before the next reply starts.
     */
    private int[] _parserLock = new int[0];
    /**
     * Splits a counter reply into one block per collector, turns each block into a PriorityNumber,
     * and stores and reports the changed counter objects. Precondition: the cell has both
     * enumeration lists.
     */
    private LinkedList parseCell(CellIdentifier cell, LinkedList collectors, String data) {
        synchronized(_parserLock) {
            LinkedList _collectorPriorities;
            Map priMap = _usrPriMgr.getUserPriorityMap();
            
            Priority no_pri = UserPriorityMgr.NON_PRI;
            
            _collectorPriorities = new LinkedList();
            
            StringTokenizer sts = new StringTokenizer(data.trim());
            LinkedList _statuses = getCellStatuses(cell);
            LinkedList _priorities = getCellPriorities(cell);
            
            LinkedList _sevStat = _sevStatMgr.getSeverityStatus();
            LinkedList _evtStat = _sevStatMgr.getEventStatus();
            
            int _prioritySize = _priorities.size();
            // Each collector's block holds one count per status and priority pair: with 2 statuses
            // and 3 priorities, 6 tokens. If either list is empty the product is 0, nothing is
            // parsed, and the result is empty.
            int colPriStatNum = _prioritySize*_statuses.size();
            
            Iterator colIt = collectors.iterator();
            CollectorIdentifier ci = null;
            
            LinkedList coList = new LinkedList();
            LinkedList countList = new LinkedList();
            
            while (colPriStatNum > 0 && sts.hasMoreTokens()) {
                StringBuffer colData = new StringBuffer();
                
                // If fewer tokens remain than a block needs, nextToken throws and ends the whole
                // parse; the callers catch this.
                for (int i = colPriStatNum; i > 0; i--) {
                    colData.append(sts.nextToken());
                    colData.append(" ");
                }
                PriorityNumber newPri = null;
                int highestPriority = -1;
                int totalNumEvents = 0;
                String highestStatus = "";
                int[] _counterForMap = new int[_prioritySize];
                for (int i = 0; i < _prioritySize; i++) {
                    _counterForMap[i] = 0;
                }
                // Parse the data for event counts and get the highest priority.
                StringTokenizer st = new StringTokenizer(colData.toString());
                
                Iterator statIt = _statuses.iterator();
                // Statuses form the outer loop and priorities the inner one, so tokens run status
                // by status. Example: statuses S1 and S2, priorities P0, P1 and P2, S1 a severity
                // status, both statuses event statuses, tokens "0 2 1 0 0 4". S1 gives P1=2 and
                // P2=1, so the highest index is 2, the status is S1 and the map is [0,2,1]; all
                // six counts add up to 7 events.
                while (statIt.hasNext()) {
                    String status = (String)statIt.next();
                    int statusNum = 0;
                    
                    Iterator priIt = _priorities.iterator();
                    while (priIt.hasNext()) {
                        String priority = (String)priIt.next();
                        int priNum = Integer.parseInt(st.nextToken());
                        
                        // Only positive counts under a severity status raise the highest priority
                        // and the per-priority totals. The first status to reach a given index
                        // keeps it, since a later equal index does not replace it.
                        if (_sevStat != null && _sevStat.contains(status) && priNum > 0) {
                            int currentPriority = _priorities.indexOf(priority);
                            if (currentPriority > highestPriority) {
                                highestPriority = currentPriority;
                                highestStatus = status;
                            }
                            _counterForMap[currentPriority] += priNum;
                        }
                        
                        if (_evtStat != null && _evtStat.contains(status)) {
                            totalNumEvents += priNum;
                        }
                    }
                }
                String priorityEnum = new String();
                if (highestPriority >= 0){
                    priorityEnum = (String)_priorities.get(highestPriority);
                }
                else{
                    // With no severity count, the name "ITM_NONE" is looked up; any name missing
                    // from the user priority map gives NON_PRI.
                    priorityEnum = "ITM_NONE";
                }
                Priority pri = (Priority)priMap.get(priorityEnum);
                
                newPri = new PriorityNumber(pri == null ? no_pri : pri, totalNumEvents, highestStatus);
                _collectorPriorities.add(newPri);
                
                // A block beyond the listed collectors still yields a PriorityNumber, but no
                // counter object.
                if (colIt.hasNext()) {
                    ci = (CollectorIdentifier)colIt.next();
                    
                    CounterObject newcounter = new CounterObject(2, colPriStatNum, colData.toString());
                    newcounter.setCounterForMap(_prioritySize, _counterForMap);
                
                    // Counter objects are stored and reported only when new or unequal to the
                    // stored one; the CounterEvent carries just those.
                    if (_currentCollectorCounters.containsKey(ci)) {
                        CounterObject counterObj  = (CounterObject)_currentCollectorCounters.get(ci);
                             
                        if (!(counterObj.equals(newcounter))) {
                            _currentCollectorCounters.put(ci, newcounter);      
                            coList.add(ci);
                            countList.add(newcounter);
                        }
                    } else {
                        _currentCollectorCounters.put(ci,newcounter);
                            
                        coList.add(ci);
                        countList.add(newcounter);
                    }
                }
            }
    
            if (coList.size() > 0) {
                _debug.debugIt("firing CounterEvent:\ncollectors=" + 
                                    coList + "\ncounters=" + countList, "PriorityEngine", 1);
                fireCounterEvent(new CounterEvent(this, coList, countList));
            }
    
        // Holds one PriorityNumber per block, in block order, with no collector set; callers
        // attach the collectors.
        return _collectorPriorities;
        }
    }
    
    /**
     * Polls the collectors shown in the events view for this collector; if none are shown, nothing
     * is requested. Disconnection is checked only inside updatePriorities.
     */
    public void updateCollectorPriority(CollectorIdentifier collector, boolean force) {
        LinkedList<CollectorIdentifier> visibleCollectors = new LinkedList<CollectorIdentifier>();
        TreeViewComponentPanel.getInstance().getVisibleCollectorsFromEventsView(collector, visibleCollectors);
        if(visibleCollectors.size() > 0){
            updatePriorities(collector.getCell(), visibleCollectors, force);
        }  
    }
    
}

package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.tree.DefaultTreeModel;

/**
 * Process-wide cache for the event view editor. It holds the filter tree, the slot order list and
 * two relation maps (filter to slot orders, slot order to filters). Nodes and vectors from callers
 * are stored as copies or clones, not as the caller's objects.
 */
public class EventViewCache
{
    // Singleton instance of EventViewCache.
    private static EventViewCache _cache = null;

    /**
     * Entire Tree.
     */
    private MyTreeNode _root = null;

    /**
     * tree Model of Filter Tree.
     */
    private DefaultTreeModel _filterTreeModel = null;
    
    /**
     * tree Model of EventView Tree.
     */
    private DefaultTreeModel _eventViewTreeModel = null;

    /**
     * Internal List Model to store SlotOrder Layout.
     */
    private DefaultListModel _slotOrderListModel = new DefaultListModel();

    /**
     * Internal list model of view slot order list.
     */
    private DefaultListModel _eventViewListModel = new DefaultListModel();

    /**
     * Mapping from name to MyTreeNode object.
     */
    private HashMap _filterNodeMap = null;

    /**
     * Mapping from name to MyTreeNode object.
     */
    private HashMap _slotOrderNodeMap = null;

    /**
     * Vector of MyTreeNode.
     */
    private Vector _slotOrderVec = null;

    /**
     * FilterTree node -> SlotOrder Node Name.
     */
    private HashMap _filterRelated = null;

    /**
     * SlotOrderList node -> Filter Node Name.
     */
    private HashMap _slotOrderRelated = null;
    
    /**
     * Message bundles.
     */
    private ResourceBundle _errBundle;
    
    /**
     * StatusBarCoordinator.
     */
    private StatusbarCoordinator _statusBarInstance = null;

    /**
     * Return singleton instance of Cache.
     */
    public static EventViewCache getInstance()
    {
        // The single instance is created on the first call. Its constructor uses the i18n and
        // status bar singletons, so EventViewSingletonFactory.init must already have run.
        if(_cache == null)
        {
            _cache = new EventViewCache();
        }
        return _cache;
    }

    /**
     * Private Constructor.
     */
    private EventViewCache()
    {
        // Create new Map.
        _filterNodeMap = new HashMap();
        _slotOrderNodeMap = new HashMap();
        _slotOrderVec = new Vector();
        // Create Map for filter <--> related slotorder.
        _filterRelated = new HashMap();
        _slotOrderRelated = new HashMap();
        // The constructor fails here if EventViewSingletonFactory has no container yet.
        _errBundle = EventViewSingletonFactory.getI18NInstance().getResource("errmsg");
        _statusBarInstance = EventViewSingletonFactory.getStatusBarInstance();
    }

    /**
     * Clean all info in cache.
     */
    public void cleanOutCache()
    {
        // Only the name maps and relation maps are cleared. The root, the tree models, the slot
        // order vector and both list models keep their content.
        _filterNodeMap.clear();
        _slotOrderNodeMap.clear();
        _filterRelated.clear();
        _slotOrderRelated.clear();
    }

    /**
     * Set up Treemodel, repopulate map of nodes.
     *
     * @param model       TreeModel object.
     */
    public void setTreeModel(DefaultTreeModel model)
    {
        // A null model leaves every cached field unchanged.
        if(model != null)
        {
            _root = null;
            // The cache keeps what copy() returns, not the caller's root.
            _root = ((MyTreeNode)model.getRoot()).copy();
            
            // The event view model object is created once and afterwards only gets a new root.
            // Views holding a reference to it see the replacement through the model's structure
            // change event.
            if (_eventViewTreeModel == null) { 
                _eventViewTreeModel = new DefaultTreeModel(_root.copy());
            }
            else { 
                MyTreeNode root = (MyTreeNode) _eventViewTreeModel.getRoot();
                root = null;
                _eventViewTreeModel.setRoot(_root.copy());
            }
            
            // The filter map is rebuilt from _root. Lookups therefore return nodes of the cached
            // copy, not nodes shown in the event view model, which holds a separate copy.
            _filterNodeMap.clear();
            MyTreeNode node;
            Enumeration enu ;

            enu = _root.depthFirstEnumeration();
            while(enu.hasMoreElements())
            {
                node = (MyTreeNode)enu.nextElement();
                // Node type 0 is a filter node.
                if(node.getNodeType() == 0)
                    _filterNodeMap.put(node.getNodeName(),node);
            }
            // Re-attaches slot order children to the filters of the new event view root.
            resetSlotOrder();
        }
    }
    
    /**
     * Each call returns a new model over a new copy, so edits made through it never reach the
     * cache. setTreeModel must have run with a non-null model first, because _root is dereferenced
     * here.
     */
    public DefaultTreeModel getFilterTreeModel() { 
        _filterTreeModel = null;
        _filterTreeModel= new DefaultTreeModel(_root.copy());
        return _filterTreeModel;
    }
    /**
     * Retrieve event view treemodel, rebuilt from the cached tree when reCache is true.
     *
     * @return DefaultTreeModel object.
     */
    public DefaultTreeModel getEventViewTreeModel(boolean reCache)
    {
        // Re-caching. 
        if (reCache) { 
            // Needs setTreeModel to have run first. A rebuild discards any edits made to the event
            // view tree. Without reCache, the same model object is returned as it currently
            // stands.
            MyTreeNode root = (MyTreeNode)_eventViewTreeModel.getRoot();
            root = null;
            _eventViewTreeModel.setRoot(_root.copy());
            resetSlotOrder();
        }
        return _eventViewTreeModel;
    }

    /**
     * Set up slot order list model to internal list, repopulate cached map.
     *
     * @param model       ListModel object.
     */
    public void setSlotOrderListModel(DefaultListModel model)
    {
        // SlotOrderListModel. 
        MyTreeNode node;
        
        // The map, the vector and the name list are emptied and refilled together so that all
        // three describe the same slot orders.
        _slotOrderNodeMap.clear();
        _eventViewListModel.removeAllElements();
        _slotOrderVec.removeAllElements();
        
        int size = model.getSize();
        for(int i=0; i<size; i++)
        {
            node = ((MyTreeNode)model.elementAt(i));
            
            // Clones are stored, not the caller's list items.
            node = ((MyTreeNode)node.clone());
            // For duplicate names the map keeps the last node, while the vector and the name list
            // keep every entry.
            _slotOrderNodeMap.put(node.getNodeName(),node);
            
            _slotOrderVec.addElement(node);
            
            // Just add the name here. 
            _eventViewListModel.addElement(node.getNodeName());
        }
        
        // Before the first setTreeModel there is no event view tree to rebuild. In that case
        // setTreeModel runs resetSlotOrder later.
        if (_root != null) { 
            resetSlotOrder();
        }
    }

    /**
     * Retrive generate slot order list model from Vector object.  
     *
     * @return ListModel object.
     */
    public DefaultListModel getSlotOrderListModel()
    {
        MyTreeNode node;
        // The same list model instance is refilled with fresh clones on every call, so a result
        // obtained earlier changes too.
        _slotOrderListModel.removeAllElements();
        int size = _slotOrderVec.size();
        
        for (int i = 0; i < size; i++) { 
           node = (MyTreeNode) _slotOrderVec.elementAt(i);
           _slotOrderListModel.addElement(node.clone());             
        }
        return _slotOrderListModel;
    }

    /**
     * Retrive internal slot order list model, which is assumed to reflect current
     * final slot order layout. 
     *
     * @return ListModel object.
     */
    public DefaultListModel getEventViewListModel()
    {
        // This is the internal model itself and holds node names only. Changes made by the caller
        // alter the cache.
        return _eventViewListModel;
    }

    /**
     * Check whether name presents in the map.
     *
     * @param nodeType       type of node, 0 for filter or 2 for slot order.
     * @param key            node name.
     */
    public boolean isCached(short nodeType, String key)
    {
        // Any nodeType other than 0 or 2 leaves map null, so the result is false.
        HashMap map = null;

        if (nodeType == 2)
            map = _slotOrderNodeMap;
        else if(nodeType == 0)
            map = _filterNodeMap;

        if(map != null && map.containsKey(key))
            return true;
        else
            return false;
    }

    /**
     * Get filter node from map.
     *
     * @param key       filter node name.
     */
    public MyTreeNode getFilterNode(String key)
    {
        // Returns nodes of the cached root copy, or null for an unknown name.
        if(_filterNodeMap.containsKey(key))
            return (MyTreeNode)_filterNodeMap.get(key);
        else
            return null;
    }

    /**
     * Get slot order node from map.
     *
     * @param key       slot order node name.
     */
    public MyTreeNode getSlotOrderNode(String key)
    {
        // Returns the cached clone itself. resetSlotOrder inserts clones of it, so changes to it
        // show up in later rebuilds.
        if(_slotOrderNodeMap.containsKey(key))
            return (MyTreeNode)_slotOrderNodeMap.get(key);
        else
            return null;
    }

    /**
     * Get map of filter related slot order.
     *
     * @return HashMap, key=Filter Node Name, Value = Vector of Slot Order Node
     * name. Empty map is returned if no mapping found. 
     */
    public HashMap getFilterRelatedMap()
    {
        // Builds a new map with cloned vectors. Callers may change the result without touching the
        // cache, and an empty relation gives an empty map, never null.
        HashMap copyMap = new HashMap();
        if (_filterRelated.isEmpty()) 
            return copyMap;
        
        Iterator keys = _filterRelated.keySet().iterator();
        while (keys.hasNext()) { 
            String key = new String((String)keys.next());
            Vector value = (Vector)((Vector)_filterRelated.get(key)).clone();
            copyMap.put(key,value);
        }
        
        return copyMap;
    }

    /**
     * Get map of slot order related filters.
     *
     * @return HashMap, key=Slot Order Node Name, Value = Vector of Filter Node
     * name. Empty map is returned if no mapping found. 
     */
    public HashMap getSlotOrderRelatedMap()
    {
        HashMap copyMap = new HashMap();
        if (_slotOrderRelated.isEmpty()) 
            return copyMap;
        
        Iterator keys = _slotOrderRelated.keySet().iterator();
        while (keys.hasNext()) { 
            String key = new String((String)keys.next());
            Vector value = (Vector)((Vector)_slotOrderRelated.get(key)).clone();            
            copyMap.put(key,value);
        }
        return copyMap;
    }

    /**
     * Set map of filter related slot order. Remember to clone, so original won't get modified.
     *
     * @param map HashMap containing mapping.
     */
    public void setFilterRelatedMap(HashMap map)
    {
        // Existing entries are dropped first, so passing null clears the relation.
        _filterRelated.clear();

        if (map == null)                
            return;
        
        Set keyset = map.keySet();
        
        if (keyset != null && !keyset.isEmpty()) { 
            Iterator keys = map.keySet().iterator();
            while (keys.hasNext()) { 
                String key = new String((String)keys.next());
                Vector value = (Vector)map.get(key);
            
                // A null value is stored as an empty vector. Lookups for a present key therefore
                // never get null; checkFilterExistence relies on this.
                if (value != null) 
                    _filterRelated.put(key, (Vector) value.clone());
                else 
                    _filterRelated.put(key, new Vector());                    
            }
        }
    }

    /**
     * Set map of slot order related filter. Remember to clone, so original won't get modified.
     *
     * @param map HashMap containing mapping.
     *
     */
    public void setSlotOrderRelatedMap(HashMap map)
    {
        // Same rules as setFilterRelatedMap: null clears the map and null values become empty
        // vectors.
        _slotOrderRelated.clear();
        
        if (map == null)                
            return;
        
        Set keyset = map.keySet();
        if (keyset != null && !keyset.isEmpty()) { 
            Iterator keys = map.keySet().iterator();
            while (keys.hasNext()) { 
                String key = new String((String)keys.next());
            
                Vector value = (Vector)map.get(key);
                if (value != null) 
                    _slotOrderRelated.put(key,(Vector)value.clone());
                else 
                    _slotOrderRelated.put(key, new Vector());
            }
        }
    }

    /**
     * Add new entry to filter->slot order related map, this will cause
     * the value vector to be updated.
     *
     * @param  filterName       Filter Node Name.
     * @param  slotOrderName    Slot Order Node Name.
     */
    public void addRelatedSlotOrder(String filterName, String slotOrderName)
    {
        // Updates only the filter-to-slot-order direction. Callers keep the reverse map in step
        // through addRelatedFilter. A pair that is already present is not added twice.
        Vector vec = getRelatedSlotOrder(filterName);
        if (vec == null) 
            vec = new Vector();
        
        if(!vec.contains(slotOrderName))
            vec.addElement(slotOrderName);
        
        // Only needed for a new vector, because an existing vector was already changed in place.
        _filterRelated.put(filterName,vec);
    }

    /**
     * Add new entry to slot order->filter related map, this will cause
     * the value vector to be updated.
     *
     * @param  slotOrderName    Slot Order Node Name.
     * @param  filterName       Filter Node Name.
     */
    public void addRelatedFilter(String slotOrderName, String filterName)
    {
        Vector vec = getRelatedFilter(slotOrderName);
        if (vec == null) 
            vec = new Vector();
        
        if(!vec.contains(filterName))
            vec.addElement(filterName);
        
        _slotOrderRelated.put(slotOrderName,vec);
    }

    /**
     * Remove entry from filter->slot order related map, this will cause
     * vector containing related nodes to be updated.
     *
     * @param  filterName       Filter Node Name.
     * @param  slotOrderName    Slot Order Node Name.
     */
    public void removeRelatedSlotOrder(String filterName, String slotOrderName)
    {
        // An unknown filter or pair leaves the map unchanged. A vector emptied here stays mapped
        // to its key.
        Vector vec = getRelatedSlotOrder(filterName);
        if(vec != null && vec.contains(slotOrderName))
        {
            vec.removeElement(slotOrderName);
            _filterRelated.put(filterName,vec);
        }
    }

    /**
     * Remove entry from filter->slot order related map, and all mapping
     * related to this Filter will be removed.
     *
     * @param  filterName       Filter Node Name.
     */
    public void removeAllRelatedSlotOrder(String filterName)
    {
        // Only this direction is dropped; slot order entries that name filterName remain.
        _filterRelated.remove(filterName);
    }

    /**
     * Remove all entries from filter->slot order related map.
     */
    public void removeAllRelatedSlotOrder()
    {
        _filterRelated.clear();
    }

    /**
     * Remove entry from slot order->filter related map, this will cause
     * vector containing related nodes to be updated.
     *
     * @param  slotOrderName    Slot Order Node Name.
     * @param  filterName       Filter Node Name.
     */
    public void removeRelatedFilter(String slotOrderName, String filterName)
    {
        Vector vec = getRelatedFilter(slotOrderName);
        if(vec != null && vec.contains(filterName))
        {
            vec.removeElement(filterName);
            _slotOrderRelated.put(slotOrderName,vec);
        }
    }

    /**
     * Remove entry from slot order->filter related map, and all mapping
     * related to this SlotOrder will be removed.
     *
     * @param  slotOrderName    Slot Order Node Name.
     */
    public void removeAllRelatedFilter(String slotOrderName)
    {
        _slotOrderRelated.remove(slotOrderName);
    }

    /**
     * Remove all entries from slot order->filter related map.
     */
    public void removeAllRelatedFilter()
    {
        _slotOrderRelated.clear();
    }

    /**
     * Check missing Filter, Remove related filter from map.
     */
    public void checkFilterExistence(Vector filterNodes)
    {
        // filterNodes are the filters that currently exist. Each key of _filterRelated whose name
        // is not among them is removed from both maps and reported on the status bar, one message
        // per name.
        MyTreeNode node;
        int size = filterNodes.size();
        Vector filterNames = new Vector();        
        
        // Names are collected during the scan and removed afterwards. Removing from _filterRelated
        // while iterating its key set would throw ConcurrentModificationException.
        Vector toBeRemoved = new Vector();

        // Build Vector of Filter Node names.
        for(int i = 0; i < size; i++)
        {
            node = (MyTreeNode)filterNodes.elementAt(i);
            filterNames.addElement(node.getNodeName());
        }

        // Iterate through the filterRelated Map, whenever the keys not in newFilters, remove it; Remove dangling relationship.
        Iterator keys = _filterRelated.keySet().iterator();
        while(keys.hasNext())
        {
            String keyName = (String)keys.next();
            if(!filterNames.contains(keyName))
            {
                toBeRemoved.addElement(keyName);
            }
        }

        // Remove those name.
        if(toBeRemoved.size() > 0)
        {
            int count = toBeRemoved.size();
            String filterName;
            for(int i=0; i<count; i++)
            {
                filterName = (String)toBeRemoved.elementAt(i);
                // We need to remove this from both SlotOrderList and Map.
                Vector slotNames = getRelatedSlotOrder(filterName);
                // Never null here: the key came from _filterRelated, which never stores a null
                // vector.
                int slotnum = slotNames.size();
                for (int iter = 0; iter< slotnum; iter++) 
                {
                    String slotName = (String)slotNames.elementAt(iter);
                    // Reverse links are removed first, then the key itself.
                    removeRelatedFilter(slotName, filterName);
                }
                removeAllRelatedSlotOrder(filterName);
                String[] file =  new String[1];
                file[0] = filterName;
                String remMissingItemMsg = MsgUtil.formatMessage("BMC-BIX010171I", file); 
                _statusBarInstance.showStatus(remMissingItemMsg);
            }
        }
    }

    /**
     * Check missing Slot Order, Remove related slot order from map.
     */
    public void checkSlotOrderExistence(Vector slotOrderNodes)
    {
        // Mirror of checkFilterExistence with the two maps swapped.
        MyTreeNode node;
        int size = slotOrderNodes.size();
        Vector slotOrderNames = new Vector();        
        
        Vector toBeRemoved = new Vector();

        // Build Vector of SlotOrder Node names.
        for(int i = 0; i < size; i++)
        {
            node = (MyTreeNode)slotOrderNodes.elementAt(i);
            slotOrderNames.addElement(node.getNodeName());
        }

        // Iterate through the slotOrderRelated Map, whenever the keys not in the new slot orders, remove it; Remove dangling relationship.
        Iterator keys = _slotOrderRelated.keySet().iterator();
        while(keys.hasNext())
        {
            String keyName = (String)keys.next();
            if(!slotOrderNames.contains(keyName))
            {
                toBeRemoved.addElement(keyName);
            }
        }

        // Remove those name.
        if(toBeRemoved.size() > 0)
        {
            int count = toBeRemoved.size();
            String slotOrderName;
            for(int i=0; i<count; i++)
            {
                slotOrderName = (String)toBeRemoved.elementAt(i);
                // We need to remove this from both filter and Map.
                Vector filterNames = getRelatedFilter(slotOrderName);
                int num = filterNames.size();
                for (int iter = 0; iter< num; iter++) 
                {
                    String filterName = (String)filterNames.elementAt(iter);
                    removeRelatedSlotOrder(filterName, slotOrderName);
                }
                removeAllRelatedFilter(slotOrderName);            
                String[] args = new String[1];
                args[0] = slotOrderName;
                String strErrorMsg = MsgUtil.formatMessage("BMC-BIX010171I", args);
                _statusBarInstance.showStatus(strErrorMsg);
            }
        }
    }

    /**
     * Re generate treemodel based on filter/slot order related map.
     * Note this is the core of EventViewCache.
     */
    private void resetSlotOrder()
    {
        // For every filter node of the event view tree, all children are removed and clones of the
        // related slot orders are reinserted in vector order. Names with no cached slot order node
        // are dropped from both maps. Any exception is only logged, and the tree can then be left
        // partly rebuilt.
        int i;
        MyTreeNode root,node;        
        String filterName, slotOrderName;              

        try { 
            Vector vec;
            Enumeration enu;          
            root = (MyTreeNode)_eventViewTreeModel.getRoot();
            
            enu = root.depthFirstEnumeration();
            while(enu.hasMoreElements()) {              
                node = (MyTreeNode)enu.nextElement();                     
                // Node type 0 is a filter node.
                if(node.getNodeType() == 0) {                
                    // There is no increment: the first child is removed until none remain. Removal
                    // goes through the model so that listeners are notified.
                    for (i =0; i < node.getChildCount();) {
                        _eventViewTreeModel.removeNodeFromParent((MyTreeNode)node.getChildAt(0));                    
                    }
                    filterName = node.getNodeName();
                    vec = getRelatedSlotOrder(filterName);

                    if (vec != null && !vec.isEmpty()) { 
                        // Iterate over a snapshot, missing slot orders are removed from vec below.
                        Vector slots = (Vector) vec.clone();
                        int slotnumber = slots.size();
                        for (int j=0; j < slotnumber; j++) { 
                            slotOrderName = (String) slots.elementAt(j);

                            if(getSlotOrderNode(slotOrderName) != null){
                                // Inserting at the current child count keeps the order of the
                                // relation vector.
                                _eventViewTreeModel.insertNodeInto((MyTreeNode)(getSlotOrderNode(slotOrderName).clone()),
                                                                   node, node.getChildCount());
                            }
                            else { 
                                // Both directions are removed so the two maps stay symmetric.
                                removeRelatedSlotOrder(filterName, slotOrderName);
                                removeRelatedFilter(slotOrderName, filterName);
                                String[] args = new String[2];
                                args[0] = slotOrderName;
                                args[1] = filterName;
                                String errMsg = MsgUtil.formatMessage("BMC-BIX010172I", args);
                                _statusBarInstance.showStatus(errMsg);
                                
                                EventViewSingletonFactory.getDebugInstance().debugIt("SlotOrder does not exists: " + slotOrderName, 3);
                            }
                        }
                    }
                }
            }            
        }
        catch (Exception e) { 
            EventViewSingletonFactory.getDebugInstance().debugIt("Exception in resetSlotOrder" + e.getMessage(), 3);
        }
    }

    /**
     * Retrieve related slot order (internal accessor).
     *
     * @param filterName    Filter node name.
     * @return Vector containing related slot order node name.
     */
    private Vector getRelatedSlotOrder(String filterName)
    {
        // Returns the stored vector itself, so callers change the map in place. Returns null when
        // the name is absent.
        if(_filterRelated.containsKey(filterName))
            return (Vector)_filterRelated.get(filterName);
        else
            return null;
    }

    /**
     * Retrieve related filter.
     *
     * @param slotOrderName    Slot Order Node Name.
     * @return Vector containing related filter node name.
     */
    private Vector getRelatedFilter(String slotOrderName)
    {
        if(_slotOrderRelated.containsKey(slotOrderName))
            return (Vector)_slotOrderRelated.get(slotOrderName);
        else
            return null;
    }
}

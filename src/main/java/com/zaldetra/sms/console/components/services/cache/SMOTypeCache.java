/*
 * Lists, per cell, the data-model classes under the component class, either as a flat cached list
 * or as an indented tree for display. getSMOTypeMcClasses reads the model once per cell and keeps
 * the result in a synchronized map keyed by cell. getFormattedSMOTypeList skips that cache and
 * walks the model depth first, with indentation taken from a field it sets before the walk.
 */
package com.zaldetra.sms.console.components.services.cache;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SMOTypeCache {    
    private static volatile SMOTypeCache _singleton = null;
    
    private Map _cache = Collections.synchronizedMap(new HashMap());
    
    /**
     * Level of the component class in the current model, set just before the recursive walk reads
     * it; the formatting method holds this object's lock while it does.
     */
    private int smLvl;
    
    public static SMOTypeCache getInstance() {
        if (_singleton == null) {
            synchronized (SMOTypeCache.class) {
                if (_singleton == null)
                    _singleton = new SMOTypeCache();
            }
        }
        return _singleton;
    }

    /**
     * Returns a new list of class names in the cached list's order, or an empty list when the cell
     * has no model.
     */
    public List getSMOTypes(CellIdentifier cell) {
        List types = getSMOTypeMcClasses(cell);
        LinkedList typesStr = new LinkedList();
        
        if (types != null) {
            Iterator i = types.iterator();
            
            while (i.hasNext())
                typesStr.add(((McClass)i.next()).getName());
        }
        
        return typesStr;
    }
    
    /**
     * The root comes first with no indent, then each child class followed by its own subtree, so
     * the order is a depth-first pre-order walk.
     */
    public synchronized List<SMOTypeNode> getFormattedSMOTypeList(CellIdentifier cell) {
    	List<SMOTypeNode> types = new LinkedList<SMOTypeNode>();
    	try {
			McModel dataModel = McKbCache.getInstance().getDataModel(cell);
			if (null != dataModel) {
				McClass cmClz = 
					dataModel.getClassByName(Constants.SMO_COMPONENT_CLASS);
				smLvl = cmClz.getLevel();
				types.add(new SMOTypeNode(cmClz, ""));
				addChildClasses2Format(types, cmClz);
			}
		} catch (CellNotRegisteredException cnre) {
			cnre.printStackTrace();
		}
		return types;
    }
    
    private void addChildClasses2Format(List types, McClass cmClz) {
    	Iterator i = cmClz.getChildClasses().iterator();
    	while (i.hasNext()) {
    		McClass clz = (McClass)i.next();
    		StringBuffer indent = new StringBuffer();
    		// Indent count is class level minus the component class level
    		int lvl = clz.getLevel() - smLvl;
    		// For example, a class at level 3 under a component class at level 1 gets 2 steps of
    		// four spaces, 8 spaces in all.
    		for (int j = 0; j < lvl; j++) {
    			indent.append("    ");
    		}
    		types.add(new SMOTypeNode(clz, indent.toString()));
        	addChildClasses2Format(types, clz);
    	}
    }
    
    public List getSMOTypeMcClasses(CellIdentifier cell) {
        List types = null;
        // Tests containsKey instead of checking get for null, so a stored null result also counts
        // as cached and the model is not asked again.
        if (_cache.containsKey(cell)) {
            types = (List)_cache.get(cell);
        }
        else {
            types = getSMOTypesFromCell(cell);
            _cache.put(cell, types);
        }
        
        return types;
    }

    private List getSMOTypesFromCell(CellIdentifier cell) {
        List types = null;
        
        try {
            McModel dataModel = McKbCache.getInstance().getDataModel(cell);
            if (null == dataModel)
                return null;
            
            McClass cmClz = dataModel.getClassByName(Constants.SMO_COMPONENT_CLASS);
            
            types = cmClz.getAllChildClasses();
            
            // The component class itself is added last, after all of its descendants.
            types.add(cmClz);
        }
        catch(CellNotRegisteredException cnre) {
            cnre.printStackTrace();
        }
        
        return types;
    }

    private SMOTypeCache() {
        
    }

}

package com.zaldetra.sms.util.dtype;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HashMap whose get and containsKey match String keys case-insensitively.
 */
public class StrKeyHashMap extends HashMap {

    /**
     * Constructs an empty HashMap with the default initial capacity (16) and the default load factor (0.75).
     */
    public StrKeyHashMap() {
        super();
    }

    /**
     * Constructs an empty HashMap with the specified initial capacity and the default load factor (0.75).
     *
     * @param initialCapacity the initial capacity of the HashMap.
     */
    public StrKeyHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Constructs a new HashMap with the same mappings as the specified Map.
     * The HashMap is created with default load factor (0.75) and an initial capacity sufficient
     * to hold the mappings in the specified Map.
     *
     * @param m the map whose mappings are to be placed in this map.
     */
    public StrKeyHashMap(Map m) {
        super(m);
    }

    /**
     * Constructs an empty HashMap with the specified initial capacity and load factor.
     *
     * @param initialCapacity the initial capacity
     * @param loadFactor the load factor
     */
    public StrKeyHashMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }


    @Override
    public boolean containsKey(Object key)
    {
        // Lookups scan every key, so cost grows with map size. put and remove still match exactly,
        // so "A" and "a" can both be stored.
        if (key != null && key instanceof String )
        {
            boolean  ret=false;            
            // Every key is cast to String, so any non-String key in the map makes a String lookup
            // throw ClassCastException.
            Iterator tmpkeyatr = keySet().iterator();
            while (tmpkeyatr.hasNext())
            {
                String tmpKey=(String)tmpkeyatr.next();
                ret=(tmpKey!=null && tmpKey.toString().equalsIgnoreCase(key.toString()));
                if (ret)
	        {
                    // When keys differ only in case, the first in HashMap iteration order wins,
                    // and that order is unspecified.
                    break;
                }
            }
                    
            return ret;
        }else {
            // Non-String keys, and null, use the ordinary exact lookup.
            return super.containsKey(key);
        }
    }
        
    @Override
    public Object get(Object key)
    {
        if (key != null && key instanceof String)
        {
            Object retval=null;            
            // The same String cast applies: a non-String key in the map throws ClassCastException.
            Iterator<String> tmpkeyatr = keySet().iterator();
            while(tmpkeyatr.hasNext())
            {
                String tmpkey=tmpkeyatr.next();
                if (tmpkey!=null && tmpkey.equalsIgnoreCase(key.toString()))
                {
                    // Re-fetches with the stored key's exact case. null is returned both for an
                    // absent key and for a null value.
                    retval=super.get(tmpkey);
                    break;
                }
            }
                
            return retval;
        } else {
            return super.get(key);
        }
    }

}

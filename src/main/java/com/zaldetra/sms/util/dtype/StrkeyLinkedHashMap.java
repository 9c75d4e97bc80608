/*
 * Extends LinkedHashMap so that get and containsKey, given a String, find a key by
 * case-insensitive comparison, while put and remove still use exact keys. Lookups scan the key set
 * in iteration order, so with both "Abc" and "ABC" stored, get("abc") returns the value of
 * whichever comes first in that order.
 */
package com.zaldetra.sms.util.dtype;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap whose get and containsKey match String keys case-insensitively.
 */
public class StrkeyLinkedHashMap extends LinkedHashMap
{

    public StrkeyLinkedHashMap()
    {
        super();
    }


    public StrkeyLinkedHashMap(int initialCapacity)
    {
        super(initialCapacity);
    }

    public StrkeyLinkedHashMap(Map m)
    {
        super(m);
    }


    public StrkeyLinkedHashMap(int initialCapacity, float loadFactor)
    {
        super(initialCapacity, loadFactor);
    }


    /**
     * With accessOrder true, the super.get call inside get moves the matched entry to the end,
     * changing which case-variant key a later scan reaches first.
     */
    public StrkeyLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder)
    {
        super(initialCapacity, loadFactor, accessOrder);
    }


    @Override
    public Object get(Object key)
    {
        // Null and non-String keys use the normal hash lookup; a String key costs a linear scan
        // over every key instead.
        if (key != null && key instanceof String)
        {
            Object retval=null;
	    Iterator<String> tmpkeyatr = keySet().iterator();
            while(tmpkeyatr.hasNext())
            {
                String tmpkey=tmpkeyatr.next();
                if (tmpkey!=null && tmpkey.equalsIgnoreCase(key.toString()))
	        {
                    // The stored key, not the caller's casing, is passed on, since the hash lookup
                    // is exact; a stored null value looks the same as no match.
                    retval=super.get(tmpkey);
                    break;
                }
            }
                
            return retval;
        }
        else {
            return super.get(key);
        }
    }

    @Override
    public boolean containsKey(Object key)
    {
        if (key != null && key instanceof String)
        {
            boolean ret=false;
            // Stops at the first key equal ignoring case, e.g. a stored "Name" makes
            // containsKey("NAME") true.
            Iterator<String> tmpkeyatr = keySet().iterator();
            while (tmpkeyatr.hasNext())
            {
                String tmpKey=tmpkeyatr.next();
                ret=(tmpKey!=null && tmpKey.toString().equalsIgnoreCase(key.toString()));
                if (ret)
                {
                    break;
                }
            }
                    
            return ret;
        } else {
            return super.containsKey(key);
        }
    }


}

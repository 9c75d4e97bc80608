/*
 * Keeps a single, lazily created cell cache built on the bus instance from SingletonFactory.
 * destructInstance tears it down and clears the reference, so the next getInstance call builds a
 * new one.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.console.beans.common.cache.CommonCellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;

public class CellCache extends CommonCellCache
{

    /**
     * Volatile, so the double-checked locking below publishes a fully constructed object to other
     * threads.
     */
    private static volatile CellCache _singleton = null;

    // /////////////////////////////////////////////////////////////////////////

    public static CellCache getInstance()
    {
        // The check outside the lock is the fast path once the instance exists. The check inside
        // the lock stops two threads from both constructing it.
        if (_singleton == null)
        {
            synchronized (CellCache.class)
            {
                if (_singleton == null)
                {
                    _singleton = new CellCache();
                }
            }
        }
        return _singleton;
    }

    // /////////////////////////////////////////////////////////////////////////

    public static void destructInstance()
    {
        if (_singleton != null)
        {
            synchronized (CellCache.class)
            {
                if (_singleton != null)
                {
                    // The instance is destructed before the reference is cleared. A caller racing
                    // through the unlocked check may still receive the old object.
                    _singleton.destruct();
                    _singleton = null;
                }
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////

    private CellCache()
    {
        // The constructor is private, so getInstance is the only way to create this cache.
        super(SingletonFactory.getBusInstance());
    }

    // /////////////////////////////////////////////////////////////////////////

    @Override
    public void destruct()
    {
        // Only delegates to the parent, so the behaviour is the same as CommonCellCache.destruct.
        super.destruct();
    }

    // /////////////////////////////////////////////////////////////////////////
}

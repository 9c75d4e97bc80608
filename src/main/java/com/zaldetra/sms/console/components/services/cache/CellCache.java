/*
 * Holds one shared CellCache, created on the first getInstance call under double-checked locking
 * on a volatile field and built over the bus instance from SingletonFactory. destructInstance
 * tears it down and clears the field, so a later getInstance builds a new one.
 */
package com.zaldetra.sms.console.components.services.cache;

import com.zaldetra.sms.console.beans.common.cache.CommonCellCache;
import com.zaldetra.sms.console.components.services.SingletonFactory;

public class CellCache extends CommonCellCache {
    private static volatile CellCache _singleton = null;

    public static CellCache getInstance() {
        if (_singleton == null) {
            synchronized(CellCache.class) {
                if (_singleton == null)
                    _singleton = new CellCache();
            }
        }
        return _singleton;
    }
    
    public static void destructInstance() {
        if (_singleton != null) {
            synchronized(CellCache.class) {
                if (_singleton != null) {
                    _singleton.destruct();
                    _singleton = null;
                }
            }
        }
    }

    private CellCache() {
        super(SingletonFactory.getBusInstance());
    }
    
    /**
     * Prints a notice first, then runs the parent teardown.
     */
    public void destruct() {
        System.out.println("Services CellCache destruct");
        super.destruct();
    }
}

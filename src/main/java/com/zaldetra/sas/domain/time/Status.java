package com.zaldetra.sas.domain.time;

/**
 * The status enum
 *
 * 0 - NONE
 * 1 - BLACKOUT
 * 2 - UNKNOWN
 * 3 - OK
 * 4 - INFO
 * 5 - WARNING
 * 6 - MINOR
 * 7 - IMPACTED
 * 8 - UNA
 */
public enum Status {

    /**
     * Ordinals are stored as the status attribute; keep this order.
     */
    NONE,

    BLACKOUT,
    
    UNKNOWN,
    
    OK,
    
    INFO,
    
    WARNING,
    
    MINOR,
    
    IMPACTED,
    
    UNA,

}

/*
 * Stand-in (stubs/) for the host platform's licence messages com.quamevan.licensing.ErrorCodes.
 * Plain stand-in: the message map the console reads (key 1: no licence).
 */
package com.quamevan.licensing;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {

    public static final Map ERROR_MAP = new HashMap();

    static {
        ERROR_MAP.put(Integer.valueOf(1), "No license for this product is installed.");
    }
}

/*
 * Contract for knowledge-base items that carry a name and a resource key used to look up display
 * strings. The constants are key prefixes; EnumerationType builds keys as ENUM.<name> and
 * ENUMVAL.<type>.<value>. EVENTKEY, DATAKEY and CLASSKEY share the prefix CLASS.
 */
package com.zaldetra.sms.beans.mcobject;

public interface IKbInfo {
    static String EVENTKEY  = "CLASS";
    static String DATAKEY   = "CLASS";
    static String SLOTKEY   = "SLOT";
    static String ENUMKEY   = "ENUM";
    static String ENUM_VALUE_KEY = "ENUMVAL";
    static String ACTIONKEY = "ACTION";
    static String ACTION_GROUP_KEY = "ACTGRP";
    static String COLLECTORKEY = "COLLECT";
    static String CATEGORYKEY = "CATEGORY";
    static String DOT       = ".";
    static String CLASSKEY  = "CLASS";

    public String getName();
    public String getResourceKey();
    public String getResourceString();
    public String getResourceString(String name);
    public String getResourceString(String name, String defaultstring);
}

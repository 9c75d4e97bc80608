package com.zaldetra.sms.console.beans.priorityengine;

/**
 * This interface contains the constants used by the priority engine
 */
public interface Constants
{
    // Module
    public static final String MAIN_MODULE = "PriorityEngine",
        MAIN_MODULE_DESCRIPTION = "Requests Impact Managers for updated priority information on collectors. Notifies listeners of priority changes.";

    /**
     * Resource bundle names, not keys.
     */
    public static final String CONFIGPANEL_RESOURCE = "configpanel";
    public static final String DEBUG_MODULES_RESOURCE = "debugmodules";

    //component
    public static final String COMPONENT_NAME = "Priority Engine";
    /**
     * Returned by getID(); equal to neither COMPONENT_NAME nor MAIN_MODULE.
     */
    public static final String COMPONENT_ID = "priority_engine";

    // Counter change types
    public static final int COUNTER_CHANGE_TYPE_SEVERITY = 1, COUNTER_CHANGE_TYPE_PRIORITY = 2;
}

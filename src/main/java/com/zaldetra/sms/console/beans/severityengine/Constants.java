/*
 * Constants for the severity engine: the debug module name and description, configuration resource
 * keys, the component id and name returned by AbstractSeverityEngine's getID and getName, and the
 * counter change type codes.
 */
package com.zaldetra.sms.console.beans.severityengine;

public interface Constants
{

    // Debug stuff
    public static final String MAIN_MODULE = "SeverityEngine";
    public static final String MAIN_MODULE_DESCRIPTION = "Requests Impact Managers for updated severity information on collectors. "
	    + "Notifies listeners of severity changes.";

    // resources and config stuff
    public static final String CONFIGPANEL_RESOURCE = "configpanel";
    public static final String DEBUG_MODULES_RESOURCE = "debugmodules";

    // component id and name
    public static final String COMPONENT_NAME = "Severity Engine";
    public static final String COMPONENT_ID = "severity_engine";
    
    // counter change type
    public static final int COUNTER_CHANGE_TYPE_SEVERITY = 1;
    public static final int COUNTER_CHANGE_TYPE_PRIORITY = 2;   
}

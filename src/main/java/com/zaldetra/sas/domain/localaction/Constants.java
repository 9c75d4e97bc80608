/*
 * Gathers the string names, plus one number, shared by local actions and event operations: module
 * and resource names, policy keys with defaults, icon file names, element, attribute and tag
 * names, argument types, event field names and folder names. Every field in an interface is
 * implicitly public, static and final, so a class such as ActionGroup can implement it and use
 * these names unqualified. ActionGroup uses EMPTY_STR as the start value of its strings, and
 * passes SPACE and BACK_SLASH to replaceAll when it builds resource keys.
 */
package com.zaldetra.sas.domain.localaction;

public interface Constants {
        /** Field identifiers */
    static final String EOD_MODULE = "EventOperationDelegate"; 
    /**
     * Holds the same text as LOCAL_ACTIONS_TAG, so a change to one value does not follow to the
     * other.
     */
    static final String LOCAL_ACTIONS_MODULE  = "LocalActions";

    static final String DEBUG_MODULES_RESOURCE  = "debugmodules";
    static final String EVENTDETAILS_RESOURCE  = "eventdetailspanel";
    static final String EVENTDETAILS_FRAME_RESOURCE  = "eventdetailsframe";
    static final String CELL_ACTIONS_RESOURCE  = "cell_actions";
    static final String ACTION_FRAME_RESOURCE  = "actionframe";
    static final String ACTION_RESULT_FRAME_RESOURCE  = "actionresultframe";
    static final String HELP_PREFERENCES_MANAGER_RESOURCE  = "helppreferencesmanager";
    static final String LOCAL_ACTIONS_RESOURCE  = "local_actions";   
    static final String ACTION_GUI_RESOURCE  = "action_gui";   
    static final String HOT_ACTIONS_RESOURCE  = "hot_local_actions";
    static final String STATUSMSG_RESOURCE = "statusmsg";
    static final String CONFIRMATION_RESOURCE = "confirmation";
    
    /**
     * Each policy key is followed by its _DEFAULT value, and all four defaults are on.
     */
    static final String LOCAL_ACTION_EVENT_OPERATION_POLICY = "local_action_event_operations";
    static final String LOCAL_ACTION_EVENT_OPERATION_POLICY_DEFAULT = "on";
    static final String LOCAL_ACTION_EVENT_NOTE_POLICY = "local_action_event_notes";
    static final String LOCAL_ACTION_EVENT_NOTE_POLICY_DEFAULT = "on";
    /**
     * The key text says remote while the constant name says CELL, so search by value as well as by
     * name.
     */
    static final String CELL_ACTION_EVENT_NOTE_POLICY = "remote_action_event_notes";
    static final String CELL_ACTION_EVENT_NOTE_POLICY_DEFAULT = "on";
    static final String STATUS_MOD_EVENT_NOTE_POLICY = "status_mod_event_note";
    static final String STATUS_MOD_EVENT_NOTE_POLICY_DEFAULT = "on";

    /** Constants */
    static final String ACTION_ICON  = "action.gif"; 
    static final String PERFORM_ACTION_ICON  = "cell_action.gif";    
    static final String LOCAL_ACTION_ICON  = "localaction.gif"; 
    static final String ACKNOWLEDGE_EVENT_ICON  = "ack.gif";  
    static final String TAKE_OWNERSHIP_EVENT_ICON  = "take-16.gif";     
    static final String ASSIGNTO_EVENT_ICON  = "assign-to-16.gif";     
    static final String DECLINE_OWNERSHIP_EVENT_ICON  = "decline-16.gif";     
    static final String SET_PRIORTY_EVENT_ICON  = "set-priority-16.gif";         
    static final String CLOSE_EVENT_ICON  = "close.gif";  
    static final String OPEN_EVENT_ICON  = "reopen-16.gif";     
    static final String EVENT_DETAILS_ICON  = "details.gif";  
    static final String PRINT_ICON  = "print.gif";  
    static final String DRILL_DOWN_ICON  = "drill_down.gif";  
    static final String ACTION_RESULT_ICON  = "cell_feedback.gif";        
    static final String HELP_ICON  = "help.gif"; 
    static final String COPY_ICON  = "copy.gif";  
    static final String SEND_EVENT_ICON  = "sendEvent.gif"; 
    static final String DELETE_EVENT_ICON  = "deleteEvent.gif"; 
    static final String EDIT_HOT_ACTIONS_ICON  = "edit_hot_localaction.gif"; 
    static final String FEEDBACK_ICON  = "localaction_feedback.gif"; 
    static final String CLEAR_ICON  = "clear.gif";
    /**
     * The name is spelled DEFUALT as it stands, and every reference must use that spelling.
     */
    static final String DEFUALT_HOT_ACTION_ICON  = "default_hot_localaction.gif"; 
    static final String CREATE_HOT_ACTION_ICON  = "create_hot_localaction.gif"; 
    static final String DELETE_HOT_ACTION_ICON  = "delete_hot_localaction.gif"; 
    static final String MOVE_UP_ACTION_ICON  = "arrowup.gif";
    static final String MOVE_DOWN_ACTION_ICON  = "arrowdown.gif";
    /**
     * HOT_ACTIONS sits among the icons but has no .gif suffix, so it is not an icon file name.
     */
    static final String HOT_ACTIONS  = "cstmact"; 
    static final String OPEN_IMPACT_ICON  = "impacts.gif"; 
    static final String EXPORT_EVENT_ICON = "export.gif"; 
       
    /** Constants for element names */
    static final String ACTIONS_TAG = "Actions";
    static final String ACTIONDEF_TAG = "ActionDef";
    static final String ARG_TAG = "Argument";
    
    /** Constants for attribute names */
    static final String ID_ATTR = "id";
    static final String LABEL_ATTR = "label";
    static final String TYPE_ATTR = "type";
    static final String TARGET_ATTR = "target";
    static final String TIP_ATTR = "tip";
    static final String REQUIRED_ATTR = "required";
    static final String DEFAULT_VAL_ATTR = "defaultvalue";
    static final String FIELD_SIZE_ATTR = "fieldsize";
    static final String ROW_SIZE_ATTR = "rows";
    static final String COLUMN_SIZE_ATTR = "columns";
    static final String FEEDBACK_ATTR = "suppress_feedback";
    static final String BATCHMODE_ATTR = "batchmode";
    /**
     * The value is multpleselection as written, so renaming the constant leaves the attribute text
     * unchanged.
     */
    static final String ARGUMENT_MUTIPLE_SELECTION_ATTR = "multpleselection";
    
    /** Constants for tag names */
    static final String ARG_VALUE_TAG = "ArgumentValue";
    static final String ARG_VALIDATION_TAG = "Validation";
    static final String ERR_MSG_TAG = "ErrorMsg";
    static final String DESCRIPTION = "description";
      
    //for local actions 
    /** Local_Action Constants for element names */
    static final String LOCAL_ACTIONS_TAG = "LocalActions";
    static final String ACTION_TAG = "Action";
    /**
     * ROLE_TAG, USERGROUP_TAG and EVENT_TAG match the three lists ActionGroup filters on: roles,
     * user groups and event classes.
     */
    static final String ACTION_GROUP_TAG = "ActionGroup";
    static final String NAME_ATTR = "name";
    static final String LOCATION_ATTR = "location";
    static final String ROLE_TAG = "Role";
    static final String USERGROUP_TAG = "UserGroup";
    static final String EVENT_TAG = "EventClass";
    
    /** Local_Action Constants for argument types */  
    static final String TEXTFIELD_TYPE = "textfield";
    static final String TEXTAREA_TYPE = "textarea";
    static final String COMBOBOX_TYPE = "combobox";
    static final String RADIOBUTTON_TYPE = "radiobutton";
    static final String EXECUTABLE_TYPE = "executable";         

    /** String constants */
    static final String DOT_STR = ".";
    /**
     * ActionGroup treats EMPTY_STR like "*": the single-string setRoles, setUserGroups and
     * setEventClasses skip both, and an empty list makes the no-argument isRoleSupported and its
     * peers return true. toString falls back to the name when the display name equals EMPTY_STR.
     */
    static final String EMPTY_STR = "";
    static final String SPACE = " ";
    /**
     * The literal holds one backslash character, because Java needs the doubled escape in source.
     */
    static final String BACK_SLASH = "\\";

    // Misc event field tags
    static final String SEVERITY = "severity";
    /**
     * PRIORITY maps to mc_priority while SEVERITY and MSG have no prefix, so constant names do not
     * predict the field text.
     */
    static final String PRIORITY = "mc_priority";
    static final String MSG = "msg";
    static final String CLASS = "CLASS";

    static final String EVENT_CATEGORY    = "mc_event_category";
    static final String COMPONENT_ALIAS = "mc_smc_alias";
    static final String COMPONENT_ID = "mc_smc_id";
    static final String HOST = "mc_host";

    /** Delegate folder */
    final static String PRONTO_FOLDER = "pronto";
    final static String CONF_FOLDER = "conf";
    final static String TOMCAT_FOLDER = "tomcat";
    final static String WEBAPPS_FOLDER = "webapps";
    final static String LOCALACTION_FOLDER = "localaction";
    public final static String ETC_FOLDER = "etc";
    public final static String EVENTOP_FOLDER = "event_op";
    public final static String LOCALACTIONS_JARFILE = "localactions.jar";
    /**
     * The only int here; every other constant is a String.
     */
    public static final int BUFFER_SIZE4096 = 4096;        
}

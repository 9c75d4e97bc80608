/*
 * Holds the string constants shared by the event operation beans: resource bundle names, policy
 * keys each paired with a default value, icon file names, XML element and attribute names for cell
 * and local action definitions, and common event field names. Every interface field is implicitly
 * public, static and final, so fields declared here without "public" are still public. Each value
 * is a compile-time constant that Java inlines into the classes using it, so changing a value
 * means recompiling those classes too.
 */
package com.zaldetra.sms.console.beans.eventop;

/**
 * The interface collects all of the event operation delegate specific variables
 */

public interface Constants
{
   static final String EOD_MODULE ="EventOperationDelegate";
   static final String LOCAL_ACTIONS_MODULE ="LocalActions";
   /**
    * Bundle names are passed to the I18N coordinator's getResource; EventDetailsJFrame reads its
    * window title from the EVENTDETAILS_FRAME_RESOURCE bundle.
    */
   static final String DEBUG_MODULES_RESOURCE = "debugmodules";
   static final String EVENTDETAILS_RESOURCE = "eventdetailspanel";
   static final String EVENTDETAILS_FRAME_RESOURCE = "eventdetailsframe";
   /**
    * ActionMgr loads this bundle in its constructor and reads the "against", "ok_response" and
    * "nak_response" keys from it, so those keys must exist in the bundle.
    */
   static final String CELL_ACTIONS_RESOURCE = "cell_actions";
   static final String ACTION_FRAME_RESOURCE = "actionframe";
   static final String ACTION_RESULT_FRAME_RESOURCE = "actionresultframe"; 
   static final String HELP_PREFERENCES_MANAGER_RESOURCE = "helppreferencesmanager";
   static final String LOCAL_ACTIONS_RESOURCE = "local_actions";
   static final String ACTION_GUI_RESOURCE = "action_gui";
   static final String HOT_ACTIONS_RESOURCE = "hot_local_actions";
   static final String STATUSMSG_RESOURCE = "statusmsg";
   static final String CONFIRMATION_RESOURCE = "confirmation";
   //policy to operate events locally
   public static final String LOCAL_ACTION_EVENT_OPERATION_POLICY =
               "local_action_event_operations";
   /**
    * Each policy key has a matching _DEFAULT constant, and all four defaults shown are "on".
    */
   public static final String LOCAL_ACTION_EVENT_OPERATION_POLICY_DEFAULT =
               "on";
   
   public static final String LOCAL_ACTION_EVENT_NOTE_POLICY =
               "local_action_event_notes";
   public static final String LOCAL_ACTION_EVENT_NOTE_POLICY_DEFAULT =
               "on";
   /**
    * The key string is "remote_action_event_notes", which differs from the constant's name; stored
    * settings match the string, not the name.
    */
   public static final String CELL_ACTION_EVENT_NOTE_POLICY =
                  "remote_action_event_notes";
   public static final String CELL_ACTION_EVENT_NOTE_POLICY_DEFAULT =
                     "on";
   /**
    * This key is singular ("note"), unlike the other note policy keys, so it must be spelled
    * exactly this way wherever it is stored.
    */
   public static final String STATUS_MOD_EVENT_NOTE_POLICY =
                        "status_mod_event_note";
   public static final String STATUS_MOD_EVENT_NOTE_POLICY_DEFAULT ="on";
   // icons
   public static final String ACTION_ICON = "action.gif";
   /**
    * Plain file names with no directory part, so the code that loads them must supply the
    * location.
    */
   public static final String PERFORM_ACTION_ICON = "cell_action.gif";
   public static final String LOCAL_ACTION_ICON = "localaction.gif";
   public static final String ACKNOWLEDGE_EVENT_ICON = "ack.gif";
   public static final String TAKE_OWNERSHIP_EVENT_ICON = "take-16.gif";
   public static final String ASSIGNTO_EVENT_ICON = "assign-to-16.gif";
   public static final String DECLINE_OWNERSHIP_EVENT_ICON = "decline-16.gif";
   public static final String SET_PRIORTY_EVENT_ICON = "set-priority-16.gif";
   public static final String CLOSE_EVENT_ICON = "close.gif";
   public static final String OPEN_EVENT_ICON = "reopen-16.gif";
   public static final String EVENT_DETAILS_ICON = "details.gif";
   public static final String PRINT_ICON = "print.gif";
   public static final String DRILL_DOWN_ICON = "drill_down.gif";   
   public static final String ACTION_RESULT_ICON = "cell_feedback.gif";
   public static final String HELP_ICON = "help.gif";
   public static final String COPY_ICON = "copy.gif";
   public static final String SEND_EVENT_ICON = "sendEvent.gif";   
   public static final String DELETE_EVENT_ICON = "deleteEvent.gif";   
   public static final String EDIT_HOT_ACTIONS_ICON = "edit_hot_localaction.gif";
   public static final String FEEDBACK_ICON = "localaction_feedback.gif";
   public static final String CLEAR_ICON = "clear.gif";
   public static final String DEFUALT_HOT_ACTION_ICON = "default_hot_localaction.gif";
   public static final String CREATE_HOT_ACTION_ICON = "create_hot_localaction.gif";
   public static final String DELETE_HOT_ACTION_ICON = "delete_hot_localaction.gif";
   public static final String MOVE_UP_ACTION_ICON = "arrowup.gif";
   public static final String MOVE_DOWN_ACTION_ICON = "arrowdown.gif";
   /**
    * Unlike the names around it, this value has no image file extension.
    */
   public static final String HOT_ACTIONS = "cstmact";
   public static final String OPEN_IMPACT_ICON = "impacts.gif";
   public static final String EXPORT_EVENT_ICON = "export.gif";
   
   //***********************
   //static variable defined for cell action definition XML
   //***********************   
   public static final String ACTIONS_TAG               = "Actions";
   /**
    * Element names start with an upper-case letter and attribute names are lower case; XML names
    * are case-sensitive, so the definition files must match them exactly.
    */
   public static final String ACTIONDEF_TAG             = "ActionDef";
   public static final String ARG_TAG                   = "Argument";
   public static final String ID_ATTR                   = "id";
   public static final String LABEL_ATTR                = "label";
   public static final String TYPE_ATTR                 = "type";
   public static final String TARGET_ATTR               = "target";
   public static final String TIP_ATTR                  = "tip";
   public static final String REQUIRED_ATTR             = "required";
   public static final String DEFAULT_VAL_ATTR          = "defaultvalue";
   public static final String FIELD_SIZE_ATTR           = "fieldsize";
   public static final String ROW_SIZE_ATTR             = "rows";
   public static final String COLUMN_SIZE_ATTR          = "columns"; 
   public static final String FEEDBACK_ATTR             = "suppress_feedback";
   public static final String BATCHMODE_ATTR            = "batchmode";
   /**
    * The attribute string is "multpleselection", and definition files must use that exact spelling
    * for it to match.
    */
   public static final String ARGUMENT_MUTIPLE_SELECTION_ATTR= "multpleselection";
   public static final String ARG_VALUE_TAG             = "ArgumentValue"; 
   public static final String ARG_VALIDATION_TAG        = "Validation";
   public static final String ERR_MSG_TAG               = "ErrorMsg";
   /**
    * This name has no _TAG or _ATTR suffix, so its role in the definition format is not shown by
    * its name.
    */
   public static final String DESCRIPTION               = "description";
   //***********************
   //static variable defined for local action definition XML
   //***********************   
   public static final String LOCAL_ACTIONS_TAG         ="LocalActions";
   /**
    * The local action definitions reuse ID_ATTR, LABEL_ATTR and the other cell action attribute
    * names; these constants add only the names the local format has on its own.
    */
   public static final String ACTION_TAG                ="Action";
   public static final String ACTION_GROUP_TAG          ="ActionGroup";
   public static final String NAME_ATTR                 ="name";
   public static final String LOCATION_ATTR             ="location";
   //***********************
   //common static variables
   //***********************  
   public static final String ROLE_TAG                 ="Role";
   public static final String EVENT_TAG                ="EventClass";
   public static final String TEXTFIELD_TYPE           ="textfield";
   public static final String TEXTAREA_TYPE            ="textarea";
   public static final String COMBOBOX_TYPE            ="combobox";
   public static final String RADIOBUTTON_TYPE         ="radiobutton";
   public static final String EXECUTABLE_TYPE          ="executable";
   public static final String DOT_STR                  =".";
   public static final String EMPTY_STR                = "";     
   /**
    * ActionMgr's local action feedback builds each status line from the action label, the
    * "against" text, the event UEID and the ok or nak text, with SPACE between them; for label
    * "Ping" and UEID "u1" this gives "Ping <against> u1 <ok>", where the bracketed parts come from
    * the bundle.
    */
   public static final String SPACE                = " ";
   /**
    * The value is a single backslash character; the Java literal needs two to escape it.
    */
   public static final String BACK_SLASH               = "\\";
   /**
    * Event field names differ in form: some have an "mc_" prefix, some do not, and CLASS is upper
    * case, so each must be used exactly as given.
    */
   public static final String SEVERITY                 ="severity";
   public static final String PRIORITY                 ="mc_priority";  
   public static final String MSG                      ="msg";  
   public static final String CLASS                    ="CLASS";
   public static final String EVENT_CATEGORY            ="mc_event_category";
   public static final String COMPONENT_ALIAS          ="mc_smc_alias";
   public static final String COMPONENT_ID             ="mc_smc_id";
   public static final String HOST                      ="mc_host";
}

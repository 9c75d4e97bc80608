/*
 * Holds the string and int constants shared by the extended details module: its identity, resource
 * and file names, fully qualified provider class names, HTML fragments, tag names, slot names,
 * context modes, message keys and enrichment field sets. The interface has no methods, so a class
 * reaches these values by qualified reference or by implementing it, which brings every name into
 * scope unqualified. Each String and int field is a compile-time constant that the compiler copies
 * into the classes using it, so changing a value only takes effect once those classes are
 * recompiled; the arrays near the end are the exception. Several differently named constants hold
 * the same value, and each must be edited on its own.
 */
package com.zaldetra.sms.console.beans.extdetails;

/**
 * Constants within extended details module.
 * 
 */
public interface Constants {
	public static final String MODULE = "ExtendedDetails";
	/**
	 * COMPONENT_ID, _extDetailsDirName and EXT_DETAILS_RESOURCE all hold "extdetails" but are
	 * separate literals, so changing one leaves the other two as they are.
	 */
	public static final String COMPONENT_ID = "extdetails";
	public static final String COMPONENT_NAME = "Extended Details";
	
	/**
	 * Joined with DIR_SEPARATOR, the directory and file names give "extdetails/extdetails.xml";
	 * the separator is a fixed forward slash, not the platform's file separator.
	 */
	public static final String _extDetailsDirName = "extdetails";
	public static final String _extDetailsFileName = "extdetails.xml";
	public static final String EXT_DETAILS_RESOURCE = "extdetails";
	public static final String GLOBAL_XML_RESOURCE  = "global_xml";
	public static final String POLICY_DETAILS_RESOURCE = "policydetails";
	public static final String INFO_ICON_FILE_NAME = "info.gif";
	
	//DataEditor
	public static final  String MULTI_SELECTION_COLOR  = "#CCCCCC";
	/**
	 * Like MULTI_SELECTION_COLOR, this is a six-digit #RRGGBB hex string, the form
	 * java.awt.Color.decode reads; #000000 is black.
	 */
	public static final  String SINGLE_SELECTION_COLOR = "#000000";

	//Prov
	public static final String RELATIONSHIP_SELECT_PROV  = "com.zaldetra.sms.console.components.services.provider.RelationshipSelectionProvider";
	/**
	 * Provider entries are fully qualified class names kept as plain strings, so the compiler does
	 * not check them: moving or renaming a provider class leaves its string pointing at nothing
	 * until it is edited here too.
	 */
	public static final String ROOT_SEARCH_DETAIL_PROV   = "com.zaldetra.sms.console.components.services.provider.RootSearchDetailProvider";
	public static final String SMC_DETAIL_PROV           = "com.zaldetra.sms.console.components.services.provider.SmcDetailProvider";
	/**
	 * ANNOTATION_PROV and CELL_EVENT_LOCATION_PROV name classes in this same package, while the
	 * other providers in this group live in the services provider package.
	 */
	public static final String ANNOTATION_PROV           = "com.zaldetra.sms.console.beans.extdetails.AnnotationProvider";
	public static final String CELL_EVENT_LOCATION_PROV  = "com.zaldetra.sms.console.beans.extdetails.CellEventLocationProvider";
	public static final String TOPOLOGY_DETAIL_PROV      = "com.zaldetra.sms.console.components.services.provider.TopologyDetailProvider";
	public static final String SLA_DETAIL_PROV           = "com.zaldetra.sms.console.components.services.provider.SLADetailProvider";
	public static final String SCHEDULE_DETAIL_PROV      = "com.zaldetra.sms.console.components.services.provider.ScheduleDetailProvider";

    //--- Central Administration Detail Providers
	public static final String CA_RELATIONSHIP_SELECT_PROV = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.RelationshipSelectionProvider";
	/**
	 * The central administration set points at classes in the centraladmin provider package,
	 * except CA_ANNOTATION_PROV and CA_CELL_EVENT_LOCATION_PROV, whose values equal
	 * ANNOTATION_PROV and CELL_EVENT_LOCATION_PROV.
	 */
	public static final String CA_ROOT_SEARCH_DETAIL_PROV  = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.RootSearchDetailProvider";
    /**
     * Its value names a class called ImcDetailProvider, not SmcDetailProvider as SMC_DETAIL_PROV
     * does.
     */
    public static final String CA_SMC_DETAIL_PROV          = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ImcDetailProvider";
    public static final String CA_ANNOTATION_PROV          = "com.zaldetra.sms.console.beans.extdetails.AnnotationProvider";
    public static final String CA_CELL_EVENT_LOCATION_PROV = "com.zaldetra.sms.console.beans.extdetails.CellEventLocationProvider";
    public static final String CA_TOPOLOGY_DETAIL_PROV     = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.TopologyDetailProvider";
    public static final String CA_SLA_DETAIL_PROV          = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.SLADetailProvider";
    public static final String CA_SCHEDULE_DETAIL_PROV     = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ScheduleDetailProvider";
    /**
     * The workload, component, logs, support package and configuration providers have no
     * counterpart in the non-central set above.
     */
    public static final String CA_WORKLOAD_DETAIL_PROV     = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.WorkLoadDetails";
    public static final String CA_COMP_DETAIL_PROV         = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ComponentServiceDetails";
    public static final String CA_LOGS_DETAIL_PROV         = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.LogsProvider";
    public static final String CA_SUPPORT_PACKAGE_DETAIL_PROV = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.SupportPackageProvider";
    public static final String CA_CONF_DETAIL_PROV         = "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ConfProvider";
	//Constants
	public static final  String NAME_ATTR  = "name";
	public static final  String LABEL_ATTR = "label";
	public static final  String EMPTY_STR  = "";
	public static final  String SPACE      = " ";
	public static final  String DOT        = ".";
	public static final  String STAR       = "*";
	public static final  String POUND      = "#";
	/**
	 * BRACKET is the two-character pair "[]", not a single bracket.
	 */
	public static final  String BRACKET    = "[]";
	/**
	 * NEW_LINE is always a lone line feed, whatever the platform's line separator is.
	 */
	public static final  String NEW_LINE   = "\n";
	public static final  String EQUAL_SIGN = "=";
	public static final  String COLON      = ":";
	public static final  String B_TAG_OPEN = "<b>";
	public static final  String B_TAG_CLOSE= "</b>";
	public static final  String BREAK_TAG  = "<br>";
	public static final  String PARENTHESIS_LEFT = "(";
	public static final  String PARENTHESIS_RIGHT = ")";
	public static final  String FALSE_WORD = "false";
	public static final  String FONT_TAG_OPEN  = "<font>";
	public static final  String BODY_TAG_OPEN  = "<body>";
	/**
	 * The html, body and font opening tags nest in that order, html outermost, so their _CLOSE
	 * partners must be appended in reverse order (font, body, html) to keep the markup balanced.
	 */
	public static final  String HTML_TAG_OPEN  = "<html>";
	public static final  String FONT_TAG_CLOSE = "</font>";
	public static final  String BODY_TAG_CLOSE = "</body>";
	public static final  String HTML_TAG_CLOSE = "</html>";
	/**
	 * Attribute values here are unquoted, so this fragment is HTML rather than well-formed XML;
	 * cell spacing and padding are both one pixel.
	 */
	public static final  String TABLE_TAG_OPEN = "<table cellspacing=1 cellpadding=1>";
	public static final  String TABLE_TAG_CLOSE= "</table>";
	public static final  String ROW_TAG_OPEN   = "<tr>";
	public static final  String ROW_TAG_CLOSE  = "</tr>";
	/**
	 * The trailing //$NON-NLS-1$ marker tells Eclipse's string externalization check that the
	 * first literal on the line is not meant for translation. Label cells open right-aligned,
	 * value cells left-aligned, both top-aligned.
	 */
	public static final  String SLOT_LABEL_OPEN = "<th align=\"right\" valign=\"top\">"; //$NON-NLS-1$
	/**
	 * This label cell spans two columns, the width of one SLOT_LABEL_OPEN cell plus one
	 * SLOT_VALUE_OPEN cell, and is left-aligned where the normal label cell is right-aligned.
	 */
	public static final  String SLOT_LABEL_COLSPAN2_OPEN = "<th align=\"left\" valign=\"top\" colspan=2>"; //$NON-NLS-1$
	public static final  String SLOT_LABEL_CLOSE= "</th>";
	public static final  String SLOT_VALUE_OPEN = "<td align=\"left\" valign=\"top\">"; //$NON-NLS-1$
	public static final  String SLOT_VALUE_CLOSE= "</td>";
	public static final  String DIR_SEPARATOR= "/";
	
	public static final String CORE_EVENT_CLASS = "CORE_EVENT";
	public static final String CORE_DATA_CLASS  = "CORE_DATA";
	public static final String SLOT_CLASS = "CLASS";
	//--- event slots ---//
	public static final String SLOT_MC_NOTES = "mc_notes";
	public static final String SLOT_MC_OPERATIONS = "mc_operations";
	public static final String SLOT_MC_NOTIFICATION_HIST = "mc_notification_history";
	public static final String SLOT_MSG = "msg";
	public static final String SLOT_LONG_MSG = "mc_long_msg";
	/**
	 * KEY_SLOT_PREFIX is two characters, an asterisk and a space; prefixing slot mc_host with it
	 * gives "* mc_host".
	 */
	public static final String KEY_SLOT_PREFIX = "* ";
	
	/**
	 * TEXT_HTML is the standard MIME type string for HTML.
	 */
	public static final String TEXT_HTML = "text/html";

	public static final  String PARAM_TAG = "param";
	public static final  String COPY_KEY_TAG = "copy_key";
	public static final  String NOTES_AUTHOR_MESSAGE = "notes_author_message";
	public static final  String OPERATIONS_AUTHOR_MESSAGE = "operations_author_message";
	public static final  String POLICY_TAG = "policy_tag";
	

	public static final  String GROUP_TAG     = "group";
	public static final  String SEPARATOR_TAG = "separator";
	
	// Tags
	public static final  String EXT_DETAILS_TAG       = "ExtDetails";
	/**
	 * Tag names are compared as case-sensitive strings: EXT_DETAILS_TAG is camel case while the
	 * rest are lower case, several joined by hyphens, so lookups must match them exactly.
	 */
	public static final  String PROVIDER_TAG          = "provider";	
	public static final  String CLASS_NAME_TAG        = "class-name";	
	public static final  String DISPLAY_NAME_TAG      = "display-name";
	public static final  String SHORT_DESC_TAG        = "short-description";
	public static final  String LONG_DESC_TAG         = "long-description";
	public static final  String ROLE_RESTRICTION_TAG  = "role-restriction";
	public static final  String ROLE_TAG              = "role";
	public static final  String CONTEXT_RESTRICTION_TAG     = "context-restriction";
	
	public static final  String SLOT_TAG              = "slot";
	public static final  String GLOABL_TAG            = "global";
	public static final  String CONTEXT_CONFIG_TAG    = "context-config";
	
	// Preference constants
	public static final  String HIDDEN_SLOTS = "ClassDetailProvider_shows_hidden_slots";

	// UI constants
	public static final  String LABEL_FONT             = "Label.font";
	public static final  String LABEL_BACKGROUND       = "Label.background";
	public static final  String PANEL_BACKGROUND       = "Panel.background";
	public static final  String FONT_PLAIN             = "Font.PLAIN";
	public static final  String TABLE_SCROLLPANE_BORDER= "Table.scrollPaneBorder";
	public static final  String DIALOG                 = "Dialog";
	
	// Context Modes
	public static final String Mode_Events         = "Events";
	public static final String Mode_Services       = "Services";
	public static final String Mode_DataEditor     = "DataEditor";
	public static final String Mode_PolicyEditor   = "PolicyEditor";
	public static final String Mode_SmcToolTips    = "SmcToolTips";
	/**
	 * The constant is spelled Mode_CAToolTips but its value is "CaToolTips"; string comparisons
	 * are case-sensitive, so other code must match the value, not the constant's name.
	 */
	public static final String Mode_CAToolTips     = "CaToolTips";
	/**
	 * This one is a property name, not a context mode, though it sits with the mode constants.
	 */
	public static final String MC_NOTES_FORMAT_PRESERVE_NEWLINE_PROPERTY = "mc_notes_format_preserve_newline"; 
	
	// Error message keys
	public static final  String NO_PROVIDER_DEFINED_KEY ="no_provider_defined";
	/**
	 * These keys hold identifiers such as "provider_access_error", not the text shown to a user.
	 */
	public static final  String PROVIDER_INSTANTIATION_ERROR_KEY ="provider_instantiation_error";
	public static final  String PROVIDER_ACCESS_ERROR_KEY ="provider_access_error";

	public static final  String SLOT_COLUMN_TITLE_KEY ="slot_column_title";
	public static final  String VALUE_COLUMN_TITLE_KEY ="value_column_title";
	public static final  String SUBMIT_BUTTON_KEY = "submit_button";
	public static final  String SUBMIT_TO_ALL_BUTTON_KEY = "submit_to_all_button";
	public static final  String REMAINING_PROVIDER_KEY= "RemainingDetails";
	public static final  String MSG_RETRIEVE_EXTDETAILS= "provider_retrieval_error";
	
	// Policy DDEN related constants
	public static final String DDEN_POLICY_CLASS 		= "IM_DDEN_POLICY";
	public static final String MULTICELL_DDEN_POLICY_CLASS = "IM_MULTICELL_DDEN_POLICY";
	public static final String DDBL_POLICY_CLASS 		= "IM_DDBL_POLICY";
	public static final String CI_EVENT_ENRICHMENT_POLICY_CLASS = "CI_ENRICH_POLICY";
	public static final String BMC_SIM_MATCH_TABLE_CLASS = "BMC_SIM_MATCH_TABLE";
	
	/**
	 * SLOT_MC_UDID, SLOT_BMC_TIME_SCHEDULE_MC_UDID and SLOT_SIM_TIME_FRAME_MC_UDID all hold
	 * "mc_udid" as separate literals; changing one does not change the others.
	 */
	public static final String SLOT_MC_UDID            = "mc_udid";
	public static final String SLOT_MC_TOOL_URI        = "mc_tool_uri";
	public static final String SLOT_MC_TOOL            = "mc_tool";
	public static final String TOOL_MC_URI_ACTIONLABEL = "launch in browser";
	public static final String SLOT_EXEC_ORDER         = "execution_order";
	public static final String SLOT_EVENT_CLASS        = "event_class";
	public static final String SELECTOR_CLASS_SLOT     = "selector_class";
	public static final String SLOT_LOOKUP_TABLE       = "lookup_table";
	public static final String SLOT_LOOKUP_TABLE_TAG   = "lookup_table_tag";
	public static final String SLOT_MATCH_FIELDS       = "match_fields";
	public static final String SLOT_OUTPUT_FIELDS      = "output_fields";
	public static final String SLOT_REDO_FIELDS        = "redo_fields";
	public static final String SLOT_DATA_FILE_NAME     = "data_file";
	public static final String SLOT_DATA_FILE_SEP      = "data_file_separator";
	public static final String SLOT_PMEP_FILE          = "pmep_file";
	public static final String SLOT_LAST_IMPORT_TIME   = "last_import_time";
	public static final String SLOT_LAST_IMPORT_TYPE   = "last_import_type";
	public static final String SLOT_NUM_OF_TOTAL_RECORDS  = "num_of_total_records";
	public static final String SLOT_NUM_OF_FAILED_RECORDS = "num_of_failed_records";
	
	public static final String  SLOT_PUBLISH_ENV_ID    = "publish_env_id";
	public static final String  SELECTED_CI_SLOTS      = "ci_slots";
	public static final String  SELECTED_EVENT_SLOTS   = "event_slots";
	public static final String  BMC_BASE_ELEMENT_CLASS = "BMC_BaseElement";
	public static final String  SLOT_SELECTED_CELLS    = "selected_cells";

	public static final String  SLOT_MANUAL_IMPORT        = "manual_import";
	public static final String  SLOT_AUTO_HOURLY          = "auto_hourly";
	public static final String  SLOT_SOURCE_EN_DATA_FILE  = "src_en_data_file";
	public static final String  SLOT_SOURCE_EN_DB_TABLE   = "src_en_db_table";
	public static final String SLOT_SOURCE_ENRICH_MODE    = "source_enrich_mode";
	public static final String SLOT_DATA_IMPORT_MODE      = "data_import_mode";
	public static final String SLOT_AUTO_WEEKLY_TIME      = "auto_weekly_time";
	public static final String SLOT_AUTO_WEEKLY_DAYS      = "auto_weekly_days";
	public static final String SLOT_DB_TYPE               = "db_type";
	public static final String SLOT_DB_NAME               = "db_name";
	public static final String SLOT_DB_USER               = "db_user";
	public static final String SLOT_DB_HOST               = "db_host";
	public static final String SLOT_DB_PORT               = "db_port";
	public static final String SLOT_DB_TABLE              = "db_table";
	public static final String SLOT_DB_SCHEMA             = "db_schema";
	public static final String SLOT_CELL_LIST             = "cell_list";
	public static final String SLOT_DEL_CELL_LIST         = "del_cell_list";
	/**
	 * Each table-columns slot has a _with_commas twin under its own distinct slot name.
	 */
	public static final String SLOT_DB_MATCH_TABLE_COLUMNS= "db_match_table_columns";
	public static final String SLOT_DB_MATCH_TABLE_COLUMNS_WITH_COMMAS= "db_match_table_columns_with_commas";
	public static final String SLOT_DB_OUTPUT_TABLE_COLUMNS = "db_output_table_columns";
	public static final String SLOT_DB_OUTPUT_TABLE_COLUMNS_WITH_COMMAS = "db_output_table_columns_with_commas";
	/**
	 * SLOT_MATCH_TABLE_NAME holds lower-case "name", the same value as NAME_ATTR,
	 * SLOT_MC_SLM_SLA_NAME and SLOT_SIM_TIME_FRAME_NAME, but not NAME_SLOT, whose value is "Name".
	 */
	public static final String SLOT_MATCH_TABLE_NAME = "name";
	public static final String SLOT_MATCH_TABLE_TAG = "tag";
	public static final String SLOT_MATCH_TABLE_INPUT_MATCH = "input_match";
	public static final String SLOT_MATCH_TABLE_REF_CLASS = "ref_instances_classes";
	public static final String SLOT_MATCH_TABLE_OUTPUT_EXPR = "output_expressions";
	public static final String SLOT_MATCH_TABLE_ACTIVE_TF = "active_timeframes";
	public static final String SLOT_MATCH_TABLE_EXCEPT_TF = "except_timeframes";
	public static final String SLOT_MATCH_TABLE_ACTIVE_GLOBAL_TF = "active_global_timeframes";
	public static final String SLOT_MATCH_TABLE_EXCEPT_GLOBAL_TF = "except_global_timeframes";
	public static final String SLOT_DATA_HANDLE           = "data_handle";
	
	/**
	 * SERVICE_EVENT_CLASS, LOCATION_EVENT_CLASS and BLACKOUT_EVENT_CLASS repeat CLASS_EVENT's
	 * value "EVENT", and TEXT_EVENT_CLASS repeats CLASS_PATROL_EV's "PATROL_EV", as separate
	 * literals rather than references to these two.
	 */
	public static final String CLASS_EVENT = "EVENT";
	public static final String CLASS_PATROL_EV = "PATROL_EV";
	
	/**
	 * These slot names feed the match and output field arrays at the end of the interface;
	 * changing a value here changes those arrays and their _STR strings at the next compile.
	 */
	public static final String SLOT_MC_HOST            = "mc_host";
	public static final String SLOT_MC_HOST_CLASS      = "mc_host_class";
	public static final String SLOT_MC_OBJECT          = "mc_object";
	public static final String SLOT_MC_OBJECT_CLASS    = "mc_object_class";
	public static final String SLOT_MC_LOCATION        = "mc_location";
	public static final String SLOT_MC_PARAMETER       = "mc_parameter";
	public static final String SLOT_P_CLASS            = "p_class";
	
	// Service Slots
	public static final String SLOT_ADMINISTRATOR      = "administrator";
	public static final String SLOT_MC_SERVICE         = "mc_service";
    
	// SLA Topology Slots
	public static final String SLOT_MC_SLM_SLA_NAME		      = "name";
	/**
	 * The SLA and schedule slot names mix cases ("type", "ScheduleId"); as case-sensitive strings
	 * they must be used exactly as written.
	 */
	public static final String SLOT_MC_SLM_SLA_TYPE	          = "type";
    public static final String SLOT_MC_SLM_SLA_FREQUENCY      = "frequency";
    public static final String SLOT_MC_SLM_SLA_STATUS	      = "status";
    public static final String SLOT_MC_SLM_SLA_DESC           = "description";
    // Schedule Component Slots
    public static final String SLOT_MC_SM_COMPONENT_SCHEDULE_ID        = "ScheduleId";
    public static final String SLOT_MC_SM_COMPONENT_PRIORITY           = "Priority";
    public static final String SLOT_MC_SM_COMPONENT_PRIORITY_OUT       = "PriorityOut";
    public static final String SLOT_MC_SM_COMPONENT_PRIORITY_WATCHDOG  = "PriorityWatchdog";
    public static final String SLOT_MC_SM_COMPONENT_IMPACT_COST_PER_SEC= "ImpactCostPerSec";
    public static final String SLOT_MC_SM_COMPONENT_IMPACT_COST_PER_SEC_OUT= "ImpactCostPerSecOut";
    public static final String SLOT_MC_SM_COMPONENT_IMPACT_COST_UNIT   = "ImpactCostUnit";
    
	// Cell keys
	public static final String KEY_TEXT = "text";
	public static final String KEY_SERVICE = "service";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_BLACKOUT = "blackout";
	public static final String KEY_CSV = "csv";
    
    /**
     * The _STR fields below join names with a literal "," rather than this constant, so changing
     * COMMA_SEPARATOR leaves them as they are.
     */
    public static final String COMMA_SEPARATOR = ","; //$NON-NLS-1$
    public static final String PIPE_SEPARATOR = "|"; //$NON-NLS-1$
    
    public static final String BMC_TIME_SCHEDULE_CLASS_NAME                  = "BMC_TIME_SCHEDULE";
    public static final String SLOT_BMC_TIME_SCHEDULE_NAME                   = "Name";
    public static final String SLOT_BMC_TIME_SCHEDULE_DESC                   = "Description";
    public static final String SLOT_BMC_TIME_SCHEDULE_MC_UDID                = "mc_udid";
    
    public static final String BMC_TIME_FRAME_TO_SCHEDULE_CLASS_NAME         = "BMC_TIME_FRAME_TO_SCHEDULE";
    public static final String SLOT_BMC_TIME_FRAME_TO_SCHEDULE_TF            = "Timeframe";
    public static final String SLOT_BMC_TIME_FRAME_TO_SCHEDULE_SCHDL         = "Schedule";
    public static final String SLOT_BMC_TIME_FRAME_TO_SCHEDULE_INCL          = "Included";
    
    public static final String SIM_TIME_FRAME_CLASS_NAME                     = "SIM_TIME_FRAME";
    public static final String SLOT_SIM_TIME_FRAME_NAME                      = "name";
    public static final String SLOT_SIM_TIME_FRAME_MC_UDID                   = "mc_udid";
    // fields for PMEP enrichment
    
    public static final String TEXT_EVENT_CLASS = "PATROL_EV";
    /**
     * Arrays are not compile-time constants: each is built once when the interface is initialised,
     * and though the reference is final its elements can be reassigned, a change every reader
     * would see, so treat the arrays as read-only.
     */
    public static final String[] TEXT_MATCH_FIELDS = {SLOT_MC_OBJECT_CLASS, SLOT_MC_PARAMETER, SLOT_P_CLASS};
    /**
     * Each _STR joins its array's elements with commas, so this one is
     * "mc_object_class,mc_parameter,p_class"; array and string are written out separately, so
     * adding a field means editing both in the same order.
     */
    public static final String TEXT_MATCH_FIELDS_STR = SLOT_MC_OBJECT_CLASS + "," + SLOT_MC_PARAMETER + "," + SLOT_P_CLASS;
    public static final String[] TEXT_OUTPUT_FIELDS = {SLOT_MSG};
    /**
     * With one output field there is no comma: TEXT_OUTPUT_FIELDS_STR is just "msg".
     */
    public static final String TEXT_OUTPUT_FIELDS_STR = SLOT_MSG;
    
    // fields for Service enrichment
    public static final String SERVICE_EVENT_CLASS = "EVENT";
    public static final String[] SERVICE_MATCH_FIELDS = {SLOT_MC_HOST_CLASS, SLOT_MC_HOST, SLOT_MC_OBJECT_CLASS, SLOT_MC_OBJECT};
	/**
	 * Evaluates to "mc_host_class,mc_host,mc_object_class,mc_object", the four names in the
	 * array's order.
	 */
	public static final String SERVICE_MATCH_FIELDS_STR = SLOT_MC_HOST_CLASS + "," + SLOT_MC_HOST + "," + SLOT_MC_OBJECT_CLASS + "," + SLOT_MC_OBJECT;
    public static final String[] SERVICE_OUTPUT_FIELDS = {SLOT_MC_SERVICE, SLOT_ADMINISTRATOR, SLOT_MC_NOTES};
	/**
	 * Evaluates to "mc_service,administrator,mc_notes".
	 */
	public static final String SERVICE_OUTPUT_FIELDS_STR = SLOT_MC_SERVICE + "," + SLOT_ADMINISTRATOR + "," + SLOT_MC_NOTES;
    
    // fields for Location enrichment
    public static final String LOCATION_EVENT_CLASS = "EVENT";
    public static final String[] LOCATION_MATCH_FIELDS = {SLOT_MC_HOST};
    /**
     * A single match field, so the string is just "mc_host" and the output string below is just
     * "mc_location".
     */
    public static final String LOCATION_MATCH_FIELDS_STR = SLOT_MC_HOST;
    public static final String[] LOCATION_OUTPUT_FIELDS = {SLOT_MC_LOCATION};
    public static final String LOCATION_OUTPUT_FIELDS_STR = SLOT_MC_LOCATION;
    
    // fields for Blackout enrichment
    public static final String BLACKOUT_EVENT_CLASS = "EVENT";
    /**
     * The blackout match set is the service match set plus mc_parameter at the end, giving
     * "mc_host_class,mc_host,mc_object_class,mc_object,mc_parameter"; unlike the other three sets,
     * blackout defines no output fields.
     */
    public static final String[] BLACKOUT_MATCH_FIELDS = {SLOT_MC_HOST_CLASS, SLOT_MC_HOST, SLOT_MC_OBJECT_CLASS, SLOT_MC_OBJECT, SLOT_MC_PARAMETER};
    public static final String BLACKOUT_MATCH_FIELDS_STR = SLOT_MC_HOST_CLASS + "," + SLOT_MC_HOST + "," + SLOT_MC_OBJECT_CLASS + "," + SLOT_MC_OBJECT + "," + SLOT_MC_PARAMETER;
    
    /**
     * These are four distinct int codes, 1 to 4; being constants they are inlined into every user,
     * and nothing here checks that an int passed around stays within this range.
     */
    public final static int PMEP_ENRICHMENT = 1;
    public final static int PMEP_BLACKOUT = 2;
    public final static int BEM_ENRICHMENT = 3;
    public final static int BEM_BLACKOUT = 4;
    
  //Error Messages
  	public static final String ERROR_INPUT_BAROC_MSG_KEY = "error.input.baroc";
  	/**
  	 * These error keys use dotted lower-case names, unlike the underscore keys earlier in the
  	 * interface.
  	 */
  	public static final String ERROR_FILE_NOT_FOUND_MSG_KEY = "error.file.not.found";
  	public static final String ERROR_FILE_EXCEPTION_MSG_KEY = "error.file.exception";
  	public static final String ERROR_TOO_MANY_TOKENS_MSG_KEY = "error.too.many.tokens";
  	public static final String ERROR_NO_RECORD_CONVERTED_MSG_KEY = "error.no.record.converted";
  	public static final String ERROR_FROM_CELL_MSG_KEY = "error.from.cell";
  	
  	/**
  	 * NAME_SLOT holds capitalised "Name", the same value as SLOT_BMC_TIME_SCHEDULE_NAME.
  	 */
  	public static final String NAME_SLOT = "Name";
  	//Home Directory Slot name
  	public static final String HOME_DIR_SLOT = "home_dir";
  	
  	//Bin Directory Slot name
  	public static final String BIN_DIR_SLOT = "bin_dir";
}

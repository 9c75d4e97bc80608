/*
 * Defines string constants for message codes, grouped by the screen or feature whose comment heads
 * each block. Every field is a compile-time constant String, so Java inlines the value into each
 * class that uses it; a changed value only reaches classes recompiled against this interface.
 * Every value except IX_CURRENT_CODE follows one pattern: a shared prefix, a six-digit number and
 * a single trailing letter. The interface declares no methods, so callers either write
 * IMsgCode.NAME or implement the interface to use the names unqualified.
 */
package com.zaldetra.sms.util.constants;

/**
 * common IX Message codes
 */

public interface IMsgCode
{

	// Message Codes for Enrichment Of data
	public static final String EMPTY_CLOSURE_ECF_EVENT = "BMC-BIX010001I";

	// Message Codes for IX policy editor
	public static final String POLICY_SPACES_IN_NAME_ERROR_KEY = "BMC-BIX010010I";

	// Message Codes for IX Event Servive selector editor
	public static final String SELECTOR_SPACES_IN_NAME_ERROR_KEY = "BMC-BIX010011I";
	public static final String POLICY_EMPTY_NAME_ERROR_KEY = "BMC-BIX010012I";
	public static final String EVENT_EMPTY_NAME_ERROR_KEY = "BMC-BIX010013I";
	public static final String CAUSE_EVENT_NOT_ENABLED_KEY = "BMC-BIX010014I";

	// Message Codes for IX user editor
	public static final String ECFNULL_AND_ENABLED_KEY = "BMC-BIX010015I";

	// Message Codes for IX class editor
	public static final String EMPTY_CLASS_ERROR_KEY = "BMC-BIX010016I";
	/**
	 * Nothing here keeps the values unique or in order, so a new code has to be checked against
	 * every value in the interface by hand before it is used.
	 */
	public static final String UNKNOWN_CLASS_ERROR_KEY = "BMC-BIX010017I";

	// more Message Codes for IX Event Servive selector editor
	public static final String POLICY_NAME_LENGTH_MORE_ERROR_KEY = "BMC-BIX010018I";
	/**
	 * Numbering runs on from the class-editor codes at 010016 and 010017 and reaches 010025, so
	 * the group headings and the numeric ranges do not line up one to one.
	 */
	public static final String SELECTOR_NAME_LENGTH_MORE_ERROR_KEY = "BMC-BIX010019I";
	public static final String GROUP_LENGTH_MORE_ERROR_KEY = "BMC-BIX010020I";
	public static final String MODIFY_ECF_REQUIRED_ERROR_KEY = "BMC-BIX010021I";
	public static final String MINIMUM_NUMBER_EVENTS_ERROR_KEY = "BMC-BIX010022I";
	public static final String MINIMUM_NUMBER_TIME_ERROR_KEY = "BMC-BIX010023I";
	public static final String SELECT_ONE_NOTIFICATION_SERVICE = "BMC-BIX010024I";
	public static final String ADD_ONE_NOTIFICATION_TARGET = "BMC-BIX010025I";

	// Error message codes for enrich,action,notification grids.
	public static final String ENRICH_SELECT_ONE_CHECKBOX_ERROR = "BMC-BIX010026I";
	/**
	 * After DUPLICATE_ENTRY at 010027 the file jumps to 010131; 010028 to 010030 are never
	 * assigned, and the run from 010031 is picked up again further down.
	 */
	public static final String DUPLICATE_ENTRY = "BMC-BIX010027I";

	// Error message codes for navigation tree.
	public static final String NAVTREE_GET_FILE_MESSAGE = "BMC-BIX010131I";
	public static final String NAVTREE_ERROR_RETRIEVING_GLOBAL = "BMC-BIX010132I";
	public static final String NAVTREE_ERROR_RETRIEVING_USER = "BMC-BIX010133I";

	// Maximum service view SStructure error message
	public static final String MAX_SERVICE_VIEW_ERR_KEY = "BMC-BIX010136I";

	// View Cause Impact Error message
	public static final String VIEW_CAUSE_IMPACT = "BMC-BIX010137I";

	// Policy cass properties error message codes
	public static final String NOT_RETRIEVABLE = "BMC-BIX010138E";
	/**
	 * NOT_RETRIEVABLE and VIEW_ERROR end in E rather than I; the letter is part of the string, so
	 * two codes that differ only in that letter are still different values.
	 */
	public static final String VIEW_ERROR = "BMC-BIX010139E";

	// Unavailable Component Key
	public static final String UNAVAILABLE_COMPONENT_KEY = "BMC-BIX010140I";
	public static final String MSG_NAME_CONFLICT = "BMC-BIX010141I";

	// IX Current Code
	public static final String IX_CURRENT_CODE = "171";

	// IX Message codes
	public static final String UNKNOWN_DYNAMIC_COLL = "BMC-BIX010031I";
	/**
	 * IX_CURRENT_CODE above is a bare digit string outside the shared pattern; from here the
	 * numbering goes back to 010031 and fills the range skipped after DUPLICATE_ENTRY.
	 */
	public static final String LIMIT_KEY = "BMC-BIX010032I";
	public static final String MAX_EVENTLISTS_ERR_KEY = "BMC-BIX010033I";
	
	//EC title bar erros messages keys
	public static final String EC_PRIMARY_CLASS_ERROR = "BMC-BIX010034I";
	public static final String EC_CELL_ERROR ="BMC-BIX010035I";
	public static final String EC_CLASS_ERROR_MSG ="BMC-BIX010036I";	

	// IMO Parse error message
	public static final String EC_PARSE_IOERROR = "BMC-BIX010037I";
	/**
	 * The parse codes fill 010037 to 010042 right after EC_CLASS_ERROR_MSG at 010036, and
	 * EVENTHELPURL_BAD_RESPONSE already holds 010043, so a new parse code has to take a number
	 * from a free range rather than the next one.
	 */
	public static final String EC_PARSE_ERROR = "BMC-BIX010038I";
	public static final String EC_PARSE_NOT_ERROR = "BMC-BIX010039I";
	public static final String EC_PARSE_PAREN_ERROR = "BMC-BIX010040I";
	public static final String EC_PARSE_BADOP_ERROR = "BMC-BIX010041I";
	public static final String EC_PARSE_BADCOP_ERROR = "BMC-BIX010042I";

	//Help Error message
	public static final String EVENTHELPURL_BAD_RESPONSE = "BMC-BIX010043I";
	public static final String EVENTHELPURL_BAD_CONNECT = "BMC-BIX010044I";
	public static final String EVENTHELPURL_MALFORMED = "BMC-BIX010045I";
	public static final String BACKUP_EVENTHELPURL_FAILED= "BMC-BIX010046I";
	public static final String BACKUP_EVENTHELPURL_MALFORMED = "BMC-BIX010047I";
	public static final String INVALID_HELPURL = "BMC-BIX010048I";
	public static final String CANT_LAUNCH_BROWSER = "BMC-BIX010049I";

	//Action Error messages
	public static final String ACTION_NOT_EXECUTED_KEY = "BMC-BIX010051I";
	/**
	 * Action codes start at 010051; 010050 is not assigned anywhere in this interface.
	 */
	public static final String ACTION_NOT_DEFINED_KEY = "BMC-BIX010052I";
	public static final String DATA_ACTION_NOT_EXECUTED_KEY = "BMC-BIX010053I";
	public static final String ERROR_INFO = "BMC-BIX010054I";
	public static final String OUTPUT_INFO = "BMC-BIX010055I";
	public static final String ACTION_STATUS = "BMC-BIX010056I";
	public static final String ACTION_STATUS_NAK = "BMC-BIX010057I";
	public static final String ACTION_PARSE_ERROR = "BMC-BIX010058I";
	public static final String COULD_NOT_LOAD_MSG = "BMC-BIX010059I";
	public static final String NO_LOCAL_ACTION_MSG = "BMC-BIX010060I";

	// Help Error Message Keys
	public static final String INVALID_ECONSOLE_HELPURL = "BMC-BIX010071I";
	/**
	 * Help codes restart at 010071; nothing in this interface uses 010061 to 010070.
	 */
	public static final String UNRECOGNIZED_HELP_FILENAME = "BMC-BIX010072I";
	public static final String WEBHELP_NOT_LAUNCHED = "BMC-BIX010073I";
	public static final String NO_BROWSER_SPECIFIED = "BMC-BIX010074I";

	// IMO Error message
	public static final String IOERRORNEWFILE_MSG_KEY = "BMC-BIX010075I";
        public static final String AM_KEY = "BMC-BIX010076I";
        public static final String PM_KEY = "BMC-BIX010077I";

	// IMO Data Sending Error message keys	
	public static final String PASSIVE_CELL_MESSAGE_KEY = "BMC-BIX010078I";
        /**
         * Holds the same string as ERR_MSG_NO_CLASS_SELECTED further down. Any code that tells
         * messages apart by value, such as a map keyed by the code, sees the two as one entry, and
         * a string switch that lists both as case labels does not compile because the labels are
         * equal.
         */
        public static final String PASSIVE_FROZEN_MESSAGE = "BMC-BIX010081I";
	
	// IMO Maximum Map Pages Error Message KEy
	public static final String MAX_MAPPAGE_ERR_KEY = "BMC-BIX010079I";
 
        // IMO Open Map Pages Error Message Key 
        public static final String OPEN_MAPPAGE_ERR_KEY ="BMC-BIX010080I";

        //Event Filter Messages
        public static final String ERR_MSG_NO_CLASS_SELECTED = "BMC-BIX010081I";
        /**
         * From 010082 the filter codes run without a gap to 010099, then resume at 010171 and
         * 010172 on the two lines that close this group.
         */
        public static final String ERR_MSG_DUPLICATE_NAME = "BMC-BIX010082I";
        public static final String ERR_MSG_NO_DEFAULT_FILTER_PROPERTY = "BMC-BIX010083I";
        public static final String ERR_MSG_NO_DEFAULT_EVENT_VIEW_PROPERTY = "BMC-BIX010084I";
        public static final String ERR_MSG_ONLY_DROP_TO_FILTER_NODE = "BMC-BIX010085I";
        public static final String INFO_MSG_SAME_DESTINATION = "BMC-BIX010086I";
        public static final String ERR_MSG_DUPLICATE_SLOT_ORDER = "BMC-BIX010087I";
        public static final String ERR_MSG_NO_SLOT_ORDER_FOR_GROUP = "BMC-BIX010088I";
        public static final String ERR_MSG_NO_SUFFICIENT_ROLE = "BMC-BIX010089I";
        public static final String ERR_MSG_NOT_GLOBAL_SLOT_ORDER ="BMC-BIX010090I";
        public static final String ERR_MSG_NAME_CAN_NOT_BE_EMPTY = "BMC-BIX010091I";
        public static final String INFO_MSG_RESTRAINED_CHARACTER = "BMC-BIX010092I";
        public static final String ERR_MSG_NO_EVENT_CLASS_DEFINED = "BMC-BIX010093I";
        public static final String ERR_MSG_EXCEPTION_EVEDITOR = "BMC-BIX010094I";
        public static final String ERR_MSG_EXCEPTION_SLOTORDER_EDITOR ="BMC-BIX010095I";
        public static final String ERR_MSG_EXCEPTION_FILTER_EDITOR = "BMC-BIX010096I";
        public static final String ERR_MSG_RETRIEVING = "BMC-BIX010097I";
        public static final String ERR_MSG_PARSE_XML = "BMC-BIX010098I";
        public static final String ERR_MSG_FILE_NOT_FOUND = "BMC-BIX010099I";
	/**
	 * These two take 010171 and 010172, while 010173 is left unassigned before the event-console
	 * codes begin at 010174.
	 */
	public static final String ERR_MSG_REMOVE_MISSING_ITEM = "BMC-BIX010171I";
	public static final String ERR_MSG_SLOT_NOT_EXIST = "BMC-BIX010172I";

        //Event console
        public static final String CANNOT_LAUNCH = "BMC-BIX010174I";
        /**
         * Event-console codes run from 010174 to 010187 without a gap and then jump to 010202,
         * leaving 010188 to 010201 unassigned here.
         */
        public static final String CANNOT_TALK_TO_SERVICE = "BMC-BIX010175I";
        public static final String REMOTE_SERVER_NOT_ENABLED = "BMC-BIX010176I";
        public static final String REMOTE_SERVER_DISABLED = "BMC-BIX010177I";
        public static final String SOCKET_CONTENDED = "BMC-BIX010178I";
        public static final String ERROR_CONNECTING = "BMC-BIX010179I";
        public static final String ERROR_CONNECTION = "BMC-BIX010180I";
        public static final String START_FAILED = "BMC-BIX010181I";
        public static final String NO_COLL_PERMISSIONS = "BMC-BIX010182I";
	public static final String CELL_PASSIVE_MSG = "BMC-BIX010183I";
	public static final String ERROR_IN_REQUEST = "BMC-BIX010184I";
	public static final String DATA_ADD_FAILED = "BMC-BIX010185I";
	public static final String NO_READ_PERMISSION_FOR_EXPORT = "BMC-BIX010186I";
	public static final String NO_READ_PERMISSION_FOR_PRINT = "BMC-BIX010187I";
	public static final String MAX_INFRA_VIEW_ERR_KEY ="BMC-BIX010202I";
	public static final String INFRA_VIEW_CAUSE_IMPACT ="BMC-BIX010203I";
	public static final String INFRA_VIEW_ERROR = "BMC-BIX010204E";
	public static final String IMO_NOT_RETRIEVABLE = "BMC-BIX010205E";
	/**
	 * UNAVAILABLE_INFRA_COMPONENT_KEY ends in E while UNAVAILABLE_COMPONENT_KEY at 010140 ends in
	 * I, so the trailing letter cannot be inferred from a related name and has to be copied from
	 * each value.
	 */
	public static final String UNAVAILABLE_INFRA_COMPONENT_KEY = "BMC-BIX010206E";
	public static final String ACCESS_METHOD_NOT_SUPPORTED = "BMC-BIX010207I";
	public static final String EDIT_DEL_COMP_PRIVILEDGE_MSG = "BMC-BIX010208I";
	public static final String MSG_RETRIEVE_MENUBAR = "BMC-BIX010209E";
	public static final String CA_WORKLOADDTLS_ERROR_MSG ="BMC-BIX010210I";

	public static final String CELL_NOT_IN_CELL_INFO_LIST = "BMC-BIX010211I";
	/**
	 * Numbering drops back here from 010211 to 010100 and climbs through the file and
	 * cell-management codes; 010102 and 010103 are skipped.
	 */
	public static final String IO_ERROR_NEW_FILE = "BMC-BIX010100E";
	public static final String ACCESS_DENIED = "BMC-BIX010101E";
	public static final String FILE_NOT_FOUND = "BMC-BIX010104E";
	public static final String IO_ERROR = "BMC-BIX010105E";
	public static final String NOT_FOUND_OR_IO_ERROR = "BMC-BIX010106E";
	public static final String PROVIDER_PARSE_ERROR = "BMC-BIX010107E";
	public static final String NO_WRITE_PERMISSION = "BMC-BIX010108I";
	/**
	 * These two names differ only by the _MSG suffix but hold different codes, 010109 and 010110,
	 * so they are not interchangeable.
	 */
	public static final String ERROR_RETRIEVING_GLOBAL_EXTDETAILS_MSG = "BMC-BIX010109E";
	public static final String ERROR_RETRIEVING_GLOBAL_EXTDETAILS = "BMC-BIX010110E";
	public static final String ACL_READ_ACCESS_MSG = "BMC-BIX010111I";
	public static final String CELL_ADDED_MSG = "BMC-BIX010112I";
	public static final String CELL_REMOVED_MSG = "BMC-BIX010113I";
	public static final String NO_CELL_SELECTED_MSG = "BMC-BIX010114I";
	public static final String CELL_HAS_BACKUP_MSG = "BMC-BIX010115I";
	public static final String BACKUP_CELL_SELECTED_MSG = "BMC-BIX010116I";
	public static final String CANNOT_ADD_CELL_MSG = "BMC-BIX010117I";
	public static final String NO_CELL_GROUP_NAME_MSG = "BMC-BIX010118I";
	public static final String CELL_GROUP_NOT_EXIST_MSG = "BMC-BIX010119I";
	public static final String CELL_GROUP_EXIST_MSG = "BMC-BIX010120I";
	public static final String CELL_GROUP_ADDED_MSG = "BMC-BIX010121I";
	public static final String CELL_GROUP_REMOVED_MSG = "BMC-BIX010122I";
	public static final String CELL_GROUP_CHANGED_MSG = "BMC-BIX010123I";
	public static final String BACKUPCELL_INCLUDED_MSG = "BMC-BIX010124I";
	public static final String ADD_TO_CELL_MSG = "BMC-BIX010125I";
	public static final String ADD_TO_GROUP_MSG = "BMC-BIX010126I";
	public static final String SWITCH_GROUPS_MSG = "BMC-BIX010127I";
	public static final String SWITCH_CELLS_MSG = "BMC-BIX010128I";
	public static final String BE_ADJACENT_MSG = "BMC-BIX010129I";
	public static final String BE_THE_SAME_TYPE_MSG = "BMC-BIX010130I";
	/**
	 * The cell codes above stop at 010130 because 010131 to 010133 belong to the navigation-tree
	 * group near the top; this run restarts at 010151, and 010134, 010135 and 010142 to 010150
	 * stay unassigned.
	 */
	public static final String CELL_NEED_ENCRYPTED_MSG = "BMC-BIX010151I";
	public static final String RECONNECTED_TO_IM_MSG = "BMC-BIX010152I";
	public static final String DRAG_AND_DROP_SAME_GROUP_MSG = "BMC-BIX010153I";
	public static final String CELLABOUT_ERROR_MSG = "BMC-BIX010154E";
	
	
    public static final String NO_SELECTION_CRITERIA_ERROR_KEY = "BMC-BIX010155E";

    public static final String PROFILE_EXISTS_MSG = "BMC-BIX010156E";
    public static final String PROFILE_CELL_NOT_FOUND_MSG = "BMC-BIX010157E";
    public static final String DASHBOARD_CELL_DOWN_MSG = "BMC-BIX010158E";
    public static final String SERVICES_CELL_DOWN_MSG = "BMC-BIX010159E";
	/**
	 * At 010301 this is the highest number in the interface, well beyond the 0101xx and 0102xx
	 * codes declared around it.
	 */
	public static final String LOGIN_ERR_MSG_KEY = "BMC-BIX010301E";
    
    //Timeframe selection messages:
	public static final String DEFINE_ACTIVATION_TIMEFRAME_SELECTION_ERROR = "BMC-BIX010160E";
	/**
	 * The timeframe codes 010160 to 010164 follow the profile and cell-down codes at 010156 to
	 * 010159 without a gap, and all of them end in E.
	 */
	public static final String ACTIVE_TIMEFRAME_LIST_EMPTY_ERROR = "BMC-BIX010161E";
	public static final String ACTIVE_TIMEFRAME_SELECTION_EMPTY_ERROR = "BMC-BIX010162E";
	public static final String NOT_ACTIVE_TIMEFRAME_LIST_EMPTY_ERROR = "BMC-BIX010163E";
	public static final String NOT_ACTIVE_TIMEFRAME_SELECTION_EMPTY_ERROR = "BMC-BIX010164E";
	//alert action editor
	public static final String ACTION_PARAMETER_COUNT_NOT_CORRECT = "BMC-BIX010165E";
	public static final String ACTION_PARAMETER_NOT_SPECIFIED = "BMC-BIX010166E";
	/**
	 * The action-editor codes end at 010167; 010168 to 010170 stay free because the filter group
	 * already holds 010171.
	 */
	public static final String ACTION_PARAMETER_TYPE_NOT_CORRECT = "BMC-BIX010167E";
}

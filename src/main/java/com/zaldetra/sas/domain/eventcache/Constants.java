/*
 * Shared string and int constants for event-cache queries: numeric operator codes with matching
 * string operator names, attribute and view keys, display preference keys with their defaults, and
 * configuration property names. The int codes fit the int operator held by
 * EventCacheSearchCriteria, whose default of -1 matches none of them. The string names fit the
 * String operator of EventFilterCriteria. Fields in an interface are implicitly public, static and
 * final, so entries with and without the public keyword are equally visible.
 */
package com.zaldetra.sas.domain.eventcache;

public interface Constants {

    // Operator Constants

    static final int LESS_THAN = 1;
    /**
     * The codes run 1 to 7 and pair by position with the string names below, so LESS_THAN_EQUAL
     * (2) goes with "less_or_equal".
     */
    static final int LESS_THAN_EQUAL = 2;
    static final int GREATER_THAN = 3;
    static final int GREATER_THAN_EQUAL = 4;
    static final int EQUAL = 5;
    static final int NOT_EQUAL = 6;
    static final int BETWEEN = 7;

    /**
     * These names are lower case with underscores, and Java string comparison is case-sensitive,
     * so "Less_Than" would not match.
     */
    static final String LESS_THAN_OPERATOR = "less_than";
    static final String LESS_THAN_EQUAL_OPERATOR = "less_or_equal";
    static final String GREATER_THAN_OPERATOR = "greater_than";
    static final String GREATER_THAN_EQUAL_OPERATOR = "greater_or_equal";
    static final String EQUAL_OPERATOR = "equal";
    static final String NOT_EQUAL_OPERATOR = "not_equal";
    static final String BETWEEN_OPERATOR = "between";

    static final public String SERVICE = "service";
    static final public String DEVICE = "device";
    static final public String CATEGORY = "category";
    static final public String MONITOR_TYPE_ID = "monitor_type_id";
    static final public String MONITOR_INSTANCE_ID = "monitor_instance_id";
    static final public String DEVICE_ID = "device_id";
    static final public String DEVICE_NAME = "device_name";

    static final public String GROUP = "group";
    static final public String MONITOR = "monitor";
    static final public String MONITOR_CATEGORY = "monitor_category";
    static final public String MONITOR_TYPE = "monitor_type";

    static final public String GROUP_DEVICE = "group_device";
    static final public String GROUP_DEVICE_MONITOR =
        "group_device_monitor";

    static final public String SERVICE_DEVICE = "service_device";
    static final public String SERVICE_DEVICE_MONITOR =
        "service_device_monitor";

    static final public String SERVICE_OR_GROUP_TREE =
        "service_or_group_tree";
    static final public String SERVICE_MATRIX = "service_matrix";

    /**
     * The value ends in upper-case "MATRIX", unlike its neighbours, so any exact string match has
     * to use it exactly as written.
     */
    static final public String SERVICE_GROUP_MATRIX =
        "service_group_MATRIX";

    static final public String ALL_SERVICES = "all_services";
    static final public String ALL_GROUPS = "all_groups";
    static final public String ALL_DEVICES = "all_devices";
    static final public String ALL_MONITORS = "all_monitors";
    /**
     * "All" and "AllOpen" use mixed case, unlike the lower-case keys above.
     */
    static final public String ALL = "All";
    static final public String ALLOPEN = "AllOpen";
    static final public String START_DATE = "start_date";
    static final public String END_DATE = "end_date";
    /**
     * This id is kept as the string "1", not an int, so comparing it with a number needs a parse
     * first.
     */
    static final public String DEVICE_MO_ID = "1";

    // Monitor View Names
    static final public String ALARM = "ALARM";
    static final public String ABNORMALITY = "ABNORMALITY";
    static final public String RELATIVETIME = "relativeTime";
    static final public String USER_TRANSATIONS = "USER_TRANSACTIONS";

    static final public String SUPPRESSED = "SUPPRESSED";
    static final public String NORMAL = "NORMAL";
    static final public String WAIT = "WAIT";
    static final public String ABN_SCORE = "abnScore";
    /**
     * The default score is the text "50.0"; Double.parseDouble turns it into 50.0 when a number is
     * needed.
     */
    static final public String ABN_SCORE_DEFAULT_VAL = "50.0";
    static final public String BLACKOUT_USER_PREFERENCE_KEY =
        "showBlackOutEvents";
    static final public String SUPPRESSED_ALARMS_USER_PREFERENCE_KEY =
        "showSuppressedAlarms";
    static final public String PREDICTIVE_ALARMS_USER_PREFERENCE_KEY =
        "showPredictiveAlarms";
    /**
     * This is the default for the three show* preference keys above; Boolean.parseBoolean("false")
     * gives false.
     */
    static final public String BOOLEAN_USER_PREFERENCE_DEFAULT_VAL = "false";
    static final public String FALSE = "false";
    static final public String GROUP_MONITOR = "group_monitor";
    static final public String COLLECTION_ID = "collectionId";
    static final public String COMPONENT_COLLECTION = "component_collection";
    static final public String GROUP_FILTER = "group_filter";
    /**
     * TRUE is upper case while FALSE is lower case, so compare them with equalsIgnoreCase or
     * Boolean.parseBoolean, which ignores case.
     */
    static final public String TRUE = "TRUE";
    static final public String RELATIVE_TIME = "relative_time";
    /**
     * These two are dotted property names used as lookup keys, not values.
     */
    static final public String USE_ABN_PROP =
        "pronet.display.useAbnormalityPreferences";
    static final public String TREE_DEPENDENCY_FLAG =
        "pronet.applet.tree.propagateDependencyEventsBasedOnDirectImpact";

	/**
	 * The value repeats the constant's name letter for letter, so renaming one without the other
	 * changes the key in use.
	 */
	static final public String IS_ADVANCE_FILETR_SELECTED = "IS_ADVANCE_FILETR_SELECTED";
}

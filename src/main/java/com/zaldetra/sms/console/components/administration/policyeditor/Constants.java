/*
 * Collects the string names the policy editor uses for policy classes and slots, plus a few fixed
 * values and ordered slot lists. Changing a value here changes which slot or class name every user
 * of that constant refers to.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

public interface Constants {

    // --- Public static definitions
    public static final String BASE_POLICY_CLASS = "IM_POLICY";
    public static final String MULTICELL_POLICY_CLASS = "IM_MULTICELL_POLICY";
    public static final String IM_DDEN_POLICY_CLASS = "IM_DDEN_POLICY";
    public static final String IM_DDBL_POLICY_CLASS = "IM_DDBL_POLICY";

    public static final String SLOT_EXEC_ORDER = "execution_order";
    public static final String SLOT_POLICY_SELECTOR = "selector_name";
    public static final String SLOT_CLASS = "CLASS";
    public static final String SLOT_NAME = "name";
    public static final String SLOT_DESCRIPTION = "description";
    public static final String SLOT_ENABLED = "enabled";
    public static final String SLOT_LOOKUP_TABLE_TAG = "lookup_table_tag";
    public static final String SLOT_LOOKUP_TABLE = "lookup_table";
    public static final String SLOT_TAG = "tag";

    /**
     * Ordered slot list for policies with six entries: execution order, selector, class, name,
     * description and enabled.
     */
    public static final String[] POLICY_LIST_SLOTS = { SLOT_EXEC_ORDER, SLOT_POLICY_SELECTOR, SLOT_CLASS, SLOT_NAME,
            SLOT_DESCRIPTION, SLOT_ENABLED };

    /**
     * Keeps the order of POLICY_LIST_SLOTS but inserts lookup_table_tag and lookup_table before
     * enabled, giving eight entries. Code that indexes either array by position must use the
     * matching one, since enabled sits at index 5 here versus index 7 in the other.
     */
    public static final String[] POLICY_LIST_SLOTS_PROCESS = { SLOT_EXEC_ORDER, SLOT_POLICY_SELECTOR, SLOT_CLASS,
            SLOT_NAME, SLOT_DESCRIPTION, SLOT_LOOKUP_TABLE_TAG, SLOT_LOOKUP_TABLE, SLOT_ENABLED };

    /**
     * Has the same value as SLOT_NAME, "name", so selectors and policies read their name from a
     * slot of that same name.
     */
    public static final String SLOT_SELECTOR_NAME = "name";
    
    public static final String SLOT_LAST_IMPORT_TIME = "last_import_time";
    public static final String SLOT_LAST_IMPORT_TYPE = "last_import_type";
    public static final String SLOT_NUM_OF_TOTAL_RECORDS = "num_of_total_records";
    public static final String SLOT_NUM_OF_FAILED_RECORDS = "num_of_failed_records";
    public static final String EMPTY_STR = "";

    public static final String SELECTOR_CLASS = "SELECTOR";

    /**
     * Integer protocol value kept under a named constant, so comparisons use this name instead of
     * repeating the literal.
     */
    public static final int CELL_PROTOCOL_VERSION_7200 = 11;

    // Escalation Policy class
    public static final String ESCALATION_POLICY_CLASS = "IM_ESCALATION_POLICY";

    // Threshold Policy class
    public static final String THRESHOLD_POLICY_CLASS = "IM_THRESHOLD_POLICY";

    public static final String DUP_OR_MATCH_SLOT = "dup_or_match";
    
    // Self closure policy class
    public static final String SELF_CLOSURE_POLICY_CLASS = "IM_SELF_CLOSURE_POLICY";
    
    public static final String WHEN_SLOT_SLOT = "when_slot";
    public static final String WHEN_OPERATOR_SLOT = "when_operator";
    public static final String WHEN_VALUE_SLOT = "when_value";
    /**
     * EVENT_STATUS_SLOT and EVENT_STATUS_CLOSED_VALUE form a pair: the slot name and the CLOSED
     * value it is tested against or set to.
     */
    public static final String EVENT_STATUS_SLOT = "status";
    public static final String EVENT_STATUS_CLOSED_VALUE = "CLOSED";
    
    // Recurrence policy class
    public static final String RECURRENCE_POLICY_CLASS = "IM_RECURRENCE_POLICY";
    
    /**
     * Most update_* and closed_events flags here sit next to a companion slot, such as a _descr
     * text or a keep_highest_* choice, so related names are kept together.
     */
    public static final String UPDATE_EVENTS_SLOT = "update_events";
    public static final String UPDATE_EVENTS_DESCR_SLOT = "update_events_descr";
    public static final String TIME_WINDOW_SLOT = "time_window";
    public static final String TIME_SCALE_SLOT = "time_scale";
    
    public static final String UPDATE_SEVERITY_SLOT = "update_severity";
    public static final String KEEP_HIGHEST_SEV_SLOT = "keep_highest_sev";
    
    public static final String UPDATE_PRIORITY_SLOT = "update_priority";
    public static final String KEEP_HIGHEST_PRI_SLOT = "keep_highest_pri";

    public static final String UPDATE_MSG_SLOT = "update_msg";
    public static final String UPDATE_PARAMETER_SLOT = "update_parameter";
    
    public static final String CLOSED_EVENTS_SLOT = "closed_events";
    public static final String CLOSED_EVENTS_DESCR_SLOT = "closed_events_descr";
    /**
     * Distinct from SELF_CLOSURE_POLICY_CLASS; the two name different policy classes.
     */
    public static final String CLOSURE_POLICY_CLASS = "IM_CLOSURE_POLICY";
}

/*
 * Gathers the shared vocabulary of the event and service-model code: slot and attribute names,
 * class names, enumerated values, and small integer selectors and positions. Each field is
 * implicitly public static final. Every String and int field is a compile-time constant, so its
 * value is copied into the classes that use it, and a change here reaches them only once they are
 * recompiled. Several names share one value, for example STATUS and EVENT_STATUS, so code
 * comparing values cannot tell which name a caller used. The nested enums fix status and priority
 * orderings through their declaration order, and the nested interfaces group attribute names per
 * class, to be read qualified.
 */
package com.zaldetra.sas.domain;

/**
 * Declares no methods of its own; only the nested enums override toString. Implementing it gives a
 * class nothing except unqualified access to the names. Nested enums and interfaces are implicitly
 * public and static, reached as Constants.ComponentStatus or Constants.MC_SM_IMPACTS.
 */
public interface Constants {

    String EG_EVENT_COL_EVENTCLASS = "EVENTCLASS";

    /**
     * Event extended slots
     */
    String EXT_COL_MC_UEID = "MC_UEID";
    /**
     * These EXT_COL_ names are uppercase, unlike the lowercase slot names further down. Under a
     * case-sensitive String.equals, using one set where the other is expected finds nothing. For
     * example, EVENT_ID is mc_ueid, which differs from EXT_COL_MC_UEID only in case.
     */
    String EXT_COL_CELL_ID = "CELL_ID";
    String EXT_COL_SLOT_NAME = "SLOT_NAME";
    String EXT_COL_SLOT_VALUE = "SLOT_VALUE";

    String PREDICTED_SEVERITY_BLANK = "";
    String PREDICTED_SEVERITY_MINOR = "MINOR";
    String PREDICTED_SEVERITY_MAJOR = "MAJOR";
    /**
     * Holds the same text as CRITICAL_SEVERITY further down, so the two names are interchangeable
     * wherever values are compared with equals.
     */
    String PREDICTED_SEVERITY_CRITICAL = "CRITICAL";
    /**
     * Category enum values
     */
    String CATEGORY_BLANK = "";
    /**
     * Each category value is its constant name with the CATEGORY_ prefix removed. For example,
     * CATEGORY_SLA_MANAGEMENT holds SLA_MANAGEMENT, so a value read back maps to its constant by
     * adding the prefix.
     */
    String CATEGORY_SLA_MANAGEMENT = "SLA_MANAGEMENT";
    String CATEGORY_CAPACITY_MANAGEMENT = "CAPACITY_MANAGEMENT";
    String CATEGORY_SERVICE_CONTINUITY_MANAGEMENT = "SERVICE_CONTINUITY_MANAGEMENT";
    String CATEGORY_AVAILABILITY_MANAGEMENT = "AVAILABILITY_MANAGEMENT";
    String CATEGORY_INCIDENT_MANAGEMENT = "INCIDENT_MANAGEMENT";
    String CATEGORY_CONFIGURATION_MANAGEMENT = "CONFIGURATION_MANAGEMENT";
    String CATEGORY_RELEASE_MANAGEMENT = "RELEASE_MANAGEMENT";
    String CATEGORY_PROBLEM_MANAGEMENT = "PROBLEM_MANAGEMENT";
    String CATEGORY_CHANGE_MANAGEMENT = "CHANGE_MANAGEMENT";
    String CATEGORY_OPERATIONS_MANAGEMENT = "OPERATIONS_MANAGEMENT";
    String CATEGORY_SECURITY_MANAGEMENT = "SECURITY_MANAGEMENT";
    String CATEGORY_FINANCIAL_MANAGEMENT = "FINANCIAL_MANAGEMENT";
    String CATEGORY_SERVICE_DESK_MANAGEMENT = "SERVICE_DESK_MANAGEMENT";
    /**
     * SubCategory enum att values
     */
    String MC_EVENT_SUBCATEGORY_ENUM = "MC_EVENT_SUBCATEGORY";
    /**
     * MC_EVENT_SUBCATEGORY_ENUM names the enumeration that holds these six values, while
     * MC_EVENT_SUBCATEGORY further down is a separate string that differs from it only in case.
     */
    String SUB_CATEGORY_OTHER = "OTHER";
    String SUB_CATEGORY_APPLICATION = "APPLICATION";
    String SUB_CATEGORY_DATABASE = "DATABASE";
    String SUB_CATEGORY_NETWORK = "NETWORK";
    String SUB_CATEGORY_SYSTEM = "SYSTEM";
    String SUB_CATEGORY_USER_TRANSACTIONS = "USER_TRANSACTIONS";

    /**
     * Status enum att values
     */
    String STATUS_OPEN = "OPEN";
    /**
     * These status texts are separate from the ComponentStatus enum below. Both sets include
     * BLACKOUT spelled the same way, so the bare string alone does not show which set it came
     * from.
     */
    String STATUS_ACK = "ACK";
    String STATUS_ASSIGNED = "ASSIGNED";
    String STATUS_CLOSED = "CLOSED";
    String STATUS_BLACKOUT = "BLACKOUT";

    /**
     * PN Suppression modes
     */
    String SUPPRESS_MODE_NORMAL = "NORMAL";
    String SUPPRESS_MODE_WAIT = "WAIT";
    String SUPPRESS_MODE_UNSUPPRESSED = "UNSUPPRESSED";
    /**
     * The constant name drops an underscore, but its value keeps it (UNSUPPRESSED_WAIT). Code that
     * builds the name from the value, or the reverse, must not assume the two match.
     */
    String SUPPRESS_MODE_UNSUPPRESSEDWAIT = "UNSUPPRESSED_WAIT";
    String SUPPRESS_MODE_SUPPRESSED = "SUPPRESSED";

    /**
     * PN Suppression Types
     */
    String SUPPRESS_TYPE_NONE = "NONE";
    /**
     * Five distinct values. BOTH is its own string and is not composed from PRIMARY and
     * SECONDARY_ALARM, so an equality test for either of those does not match it.
     */
    String SUPPRESS_TYPE_PRIMARY = "PRIMARY";
    String SUPPRESS_TYPE_SECONDARY_ALARM = "SECONDARY_ALARM";
    String SUPPRESS_TYPE_BOTH = "BOTH";
    String SUPPRESS_TYPE_IGNORE = "IGNORE";

    /**
     * Lowercase key that adds a highest_ prefix to PN_EVENT_SCORE's value.
     * HIGHEST_PN_PREDICTED_SEVERITY does the same for PN_PREDICTED_SEVERITY.
     */
    String HIGHEST_PN_EVENT_SCORE = "highest_pn_event_score";
    /**
     * Event delive atts
     */
    String MC_LOCATION = "mc_location";
    String MC_SERVICE = "mc_service";
    String MC_HOST = "mc_host";
    String MC_HOST_ADDRESS = "mc_host_address";
    String MC_HOST_CLASS = "mc_host_class";
    String MC_HOST_ID = "mc_host_id";
    String MC_OBJECT_CLASS = "mc_object_class";
    String MC_ACCOUNT = "mc_account";
    String MC_OBJECT_OWNER = "mc_object_owner";
    String MC_OBJECT = "mc_object";
    String MC_TOOL_CLASS = "mc_tool_class";
    String MC_TOOL = "mc_tool";
    String MC_TOOL_SEV = "mc_tool_sev";
    String MC_ORIGIN_CLASS = "mc_origin_class";
    String MC_ORIGIN = "mc_origin";
    String MC_ORIGIN_KEY = "mc_origin_key";
    String MC_ORIGIN_SEV = "mc_origin_sev";
    String MC_PARAMETER = "mc_parameter";
    String MC_PARAMETER_VALUE = "mc_parameter_value";
    String MC_EVENT_CATEGORY = "mc_event_category";
    String MC_INCIDENT_TIME = "mc_incident_time";
    String MC_ARRIVAL_TIME = "mc_arrival_time";
    String MC_LOCAL_RECEPTION_TIME = "mc_local_reception_time";
    String DATE = "date";
    String MC_ORIGINAL_SEVERITY = "mc_original_severity";
    String MC_ORIGINAL_PRIORITY = "mc_original_priority";
    String MC_OWNER = "mc_owner";
    String REPEAT_COUNT = "repeat_count";
    String MC_ACTION_COUNT = "mc_action_count";
    String ADMINISTRATOR = "administrator";
    String MC_DATE_MODIFICATION = "mc_date_modification";
    String MC_NOTIFICATION_HISTORY = "mc_notification_history";
    String MC_CLIENT_ADDRESS = "mc_client_address";
    String MC_EVENT_SUBCATEGORY = "mc_event_subcategory";
    String MC_TOOL_KEY = "mc_tool_key";
    String MC_TOOL_SUGGESTION = "mc_tool_suggestion";
    /**
     * Repeats MC_HOST's value, so both names select the same slot.
     */
    String EVENT_HOST = "mc_host";
    String COMPANY = "Company";
    String IS_TENANT = "isTenant";
    String PATROL_AGENT_HOST = "p_agent";
    String PATROL_AGENT_PORT = "p_agent_port";
    /**
     * Event class names here are uppercase, while the BMC_ component class names further down use
     * mixed case. Each must keep its case as written for equals to match.
     */
    String CORE_EVENT_CLASS = "CORE_EVENT";
    String EVENT_CLASS = "EVENT";
    String PPM_EV_CLASS = "PPM_EV";
    String ALARM_CLASS = "ALARM";
    String PATROL_EVENT_CLASS = "PATROL_EV";
    String ABNORMALITY = "ABNORMALITY";
    String DEVICE_UPDATE_EV_CLASS = "DEVICE_UPDATE_EV";
    /**
     * Event EVENT_INCIDENT_INFO CLASS
     */
    String EVENT_INCIDENT_INFO_CLASS = "EVENT_INCIDENT_INFO";
    String PROACTIVE_CONF_CHANGE_CLASS = "PROACTIVE_CONF_CHANGE";
    /**
     * Event MC_CELL_DB_CLEANUP CLASS
     */
    String EVENT_PRUNING_CLASS = "MC_CELL_DB_CLEANUP";
    /**
     * STATE_CHANGE_EVENT_CLASS and COMPONENT_CHANGE_EVENT_CLASS hold the same string. A class name
     * read from data therefore cannot be traced back to one of these names rather than the other.
     */
    String STATE_CHANGE_EVENT_CLASS = "SIM_COMPONENT_CHANGE";
    String COMPONENT_CHANGE_EVENT_CLASS = "SIM_COMPONENT_CHANGE";
    String COMPONENT_DELETE_EVENT_CLASS = "SIM_COMPONENT_DELETE";
    String COMPONENT_OVERWRITE_EVENT_CLASS = "SIM_COMPONENT_OVERWRITE";
    String RELATIONSHIP_CHANGE_EVENT_CLASS = "SIM_RELATIONSHIP_CHANGE";
    String RELATIONSHIP_DELETE_EVENT_CLASS = "SIM_RELATIONSHIP_DELETE";
    String COMPONENT_UDID = "component_udid";
    String COMP_STATUS = "COMP_STATUS";
    String COMP_PRIORITY = "COMP_PRIORITY";
    /**
     * Component Overwrite event atts
     */
    String NEW_COMPONENT_UDID = "new_component_udid";
    /**
     * Relationship Change Event atts
     */
    String PROVIDER_UDID = "provider_udid";
    /**
     * PROVIDER_UDID and CONSUMER_UDID are different strings from PROVIDER_ID and CONSUMER_ID
     * further down, so the two pairs are not interchangeable keys.
     */
    String CONSUMER_UDID = "consumer_udid";
    String COMPONENT_STATUS = "component_status";
    String COMPONENT_MANUAL_STATUS = "component_manual_status";
    /**
     * COMPONENT_SELF_STATUS and SELF_STATUS differ only by the component_ prefix, so they are
     * separate keys. The same holds for COMPONENT_STATUS against STATUS.
     */
    String COMPONENT_SELF_STATUS = "component_self_status";
    String SELF_STATUS = "self_status";
    /**
     * COMPONENT_CLASS equals COMPONENT_ROOT_CLASS. RELATIONSHIP_CLASS, BMC_IMPACT and
     * RELATIONSHIP_ROOT_CLASS all hold one value too. Changing one of them alone would split names
     * that now agree.
     */
    String COMPONENT_CLASS = "BMC_BaseElement";
    String RELATIONSHIP_CLASS = "BMC_Impact";
    String BMC_IMPACT = "BMC_Impact";
    String BMC_BASE_RELATIONSHIP = "BMC_BaseRelationship";
    String STATUS_COMPUTATION_CLASS = "BMC_STATUS_COMPUTATION";
    String SERVICE_CLASS = "BMC_Service";
    String BUSSINESS_SERVICE_CLASS = "BMC_BusinessService";
    String COMPUTER_SYSTEM_CI_CLASS = "BMC_ComputerSystem";
    String RESOURCEPOOL_CI_CLASS = "BMC_ResourcePool";
    String USER_COMMUNITY_CLASS = "BMC_UserCommunity";
    String GEOGRAPHY_CLASS = "BMC_Geography";
    String ORGANIZATION_CLASS = "BMC_Organization";
    String SLA_CLASS = "MC_SLM_SLA";
    /*
     * Enums
     */
    String SEVERITY_ENUM = "SEVERITY";
    /**
     * This enum name is uppercase STATUS, while EVENT_STATUS and STATUS hold lowercase status.
     * Enum names and slot names are separate strings even where they spell the same word.
     */
    String EVENT_STATUS_ENUM = "STATUS";
    String COMPONENT_STATUS_ENUM = "MC_SM_COMPONENT_STATUS";
    String PRIORITY_ENUM = "MC_PRIORITY";
    String SLA_STATUS_ENUM = "MC_SM_SLM_SLA_STATUS";
    String SLA_TYPE_ENUM = "MC_SM_SLM_SLA_TYPE";
    String SLA_REVIEW_FREQUENCY_ENUM = "MC_SM_SLM_SLA_REVIEW_FREQUENCY";
    String CAUSE_TYPE_ENUM = "CAUSE_TYPE";
    /*
     * Discovery constants
     */
    String COMPONENT_ALIAS = "ComponentAliases";
    String DEVICE_ID = "DeviceID";
    String TOKEN_ID = "TokenId";
    String CLASS = "CLASS";
    String SUB_TYPE = "sub_type";
    /*
     * Attributes for CI reconciliation
     */
    String COLLECTION_TYPE = "CollectionType";
    String POD_COLLECTION_TYPE = "Pod";
    String NETWORK_CONTAINER_COLLECTION_TYPE = "NetworkContainer";
    String PROVIDER_VDC_COLLECTION_TYPE = "ProviderVDC";
    String ORGANIZATION_VDC_COLLECTION_TYPE = "OrganizationVDC";
    String VAPPS_COLLECTION_TYPE = "VApp";
    String ZONE_COLLECTION_TYPE = "Zone";
    String VDS_COLLECTION_TYPE = "VirtualDatastore";
    String VRP_COLLECTION_TYPE = "VirtualResourcePool";
    /*
     * Caas events
     */
    String DATA_TO_SEND_TO_CSI = "DataToSendToCSI";
    /*
     * Event Propagation
     */
    String MC_USING_ORGANIZATION = "mc_using_organization";
    /**
     * This lowercase slot differs from TenantID further down, which holds UsingOrganizationId in
     * mixed case. The two strings are not interchangeable.
     */
    String MC_USING_ORGANIZATION_ID = "mc_using_organization_id";
    String EVENT_ID = "mc_ueid";
    /**
     * Lowercase severity, distinct from SEVERITY_ENUM's uppercase SEVERITY.
     */
    String SEVERITY = "severity";
    /**
     * Same value as STATUS.
     */
    String EVENT_STATUS = "status";
    String EVENT_PRIORITY = "mc_priority";
    String DIRECT_EVENTS_COUNT = "direct_events_count";
    String EVENT_MSG = "msg";
    String DATE_RECEPTION = "date_reception";
    /*
     * Root Cause/Impact
     */
    String SMC_ID = "mc_smc_id";
    /**
     * SMC_ID and IMPACT repeat the values of MC_SMC_ID and MC_SMC_IMPACT, so either name selects
     * the same slot.
     */
    String IMPACT = "mc_smc_impact";

    /*
     * Common Utility
     */
    String ADVANCE_FILTER = "ADVANCE_FILTER";
    /**
     * Camel case, unlike its uppercase neighbours. Each is a literal key, so its case must be kept
     * exactly.
     */
    String FILTER_OBJECT = "filterObject";
    String EVENT_CLASS_FILTER = "EVENT_CLASS_FITLER";
    String SOURCE = "source";
    String SOURCE_ID = "SOURCE_ID";
    String SORT_CRITERIA = "SORT_CRITERIA";
    String CI_LIST = "CI_LIST";
    String COLLECTOR_LIST = "COLLECTOR_LIST";
    String SEARCH_CRITERIA = "SEARCH_CRITERIA";
    /*
     * Discovery constants
     */
    String HAS_PROVIDERS = "_hasProviders";
    String HAS_CONSUMERS = "_hasConsumers";
    String PRIORITY = "Priority";
    String SERVICE_TYPE = "ServiceType";
    /******** MC_CELL_EVENT_PROPERTIES ***********/
    String DATA_ID = "mc_udid";
    String DATA_HANDLE = "data_handle";
    String MODIFICATION_TIME = "mc_modification_time";
    String CREATION_TIME = "mc_creation_time";
    /**
     * Shares its value with EVENT_STATUS and with STATUS_ATTRIBUTE in both SELF_PRIORITY_FORMULA
     * and DOWNTIME_STATUS_CONFIG, all lowercase status.
     */
    String STATUS = "status";
    String SUBSTATUS = "sub_status";
    String IMPACTING_OPEN_EVENT_MAX_SEV = "impacting_open_event_max_sev";
    String ANY_OPEN_EVENT_MAX_SEV = "any_open_event_max_sev";
    String ANY_EVENT_MAX_SEV = "any_event_max_sev";
    /********** MC_CELL_SERVICE_PROPERTIES **********/
    String COMPONENT_NAME = "Name";
    /**
     * Same value as PRIORITY. PRIORITY_OUT, further down, is the different string PriorityOut.
     */
    String PRIORITY_IN = "Priority";

    /*
     * Service Connector related properties
     */
    String ICON = "Icon";
    /****
     * MC_CELL_PROVIDER_PROPERTIES *****
     */
    String COST_UNIT = "ImpactCostUnit";
    /**
     * COST_IN, COST_OUT and COST are three distinct keys. COST_OUT extends COST_IN's text with
     * Out, and COST is lowercase cost.
     */
    String COST_IN = "ImpactCostPerSec";
    String HOME_CELL = "HomeCell";
    /*
     * Attributes for CI reconciliation
     */
    String SHADOW_CELLS = "shadow_cells";
    /**
     * Same value as FEDERATED_DATA.INSTANCE_ID_ATTRIBUTE.
     */
    String INSTANCE_ID = "InstanceId";
    /**
     * SCOPE is the key. LOCAL_SCOPE and SHADOW_SCOPE are the two scope values this interface
     * defines.
     */
    String SCOPE = "component_scope";
    String LOCAL_SCOPE = "LOCAL";
    String SHADOW_SCOPE = "SHADOW";
    String LAST_STATUS_MODIFICATION = "last_status_modification";
    /*
     * Computation attributes
     */
    String STATUS_MODEL = "StatusModel";
    String COMPONENT_CHANGE_NUMBER = "change_number";
    /****
     * Notification Query related properties *********
     */
    String MANUAL_STATUS = "manual_status";
    String MANUAL_COMMENT = "manual_status_comment";
    String MANUAL_USER = "manual_status_requestor";
    String READ_LIST = "ReadSecurity";
    String WRITE_LIST = "WriteSecurity";
    String BPPM_READ_LIST = "PNReadAcl";
    /**
     * READ_LIST, WRITE_LIST, BPPM_READ_LIST and BPPM_WRITE_LIST are four distinct keys. The BPPM_
     * pair does not reuse the plain pair's text.
     */
    String BPPM_WRITE_LIST = "PNWriteAcl";
    String ACCOUNT_ID = "AccountID";
    String OWNER_CONTACT = "OwnerContact";
    String OWNER_NAME = "OwnerName";
    String DESCRIPTION = "Description";
    String SHORT_DESCRIPTION = "ShortDescription";
    String MAINTENANCE_MODE = "maintenance_mode";
    String RECONCILIATION_ID_ATTRIBUTE = "ReconciliationIdentity";
    String SLA_ROLLUP_STATUS = "sla_rollup_status";
    String SCHEDULE_STATUS = "schedule_status";
    String RAW_IMPACT_PRIORITY = "raw_impact_priority";
    String SELF_PRIORITY = "self_priority";
    String PRIMORDIAL = "Primordial";
    String PROVIDER_ID = "provider_id";
    String CONSUMER_ID = "consumer_id";
    /**
     * RELATIONSHIP_STATE is the mixed-case key State. ACTIVE_STATE and INACTIVE_STATE are the two
     * uppercase values listed for it.
     */
    String RELATIONSHIP_STATE = "State";
    String ACTIVE_STATE = "ACTIVE";
    String INACTIVE_STATE = "INACTIVE";
    String TRUE_IMPACT = "true_impact";
    String PUBLISH_ENV_ID = "publish_env_id";
    String SLA_NAME = "name";
    String SLA_FREQUENCY = "frequency";
    String SLA_TYPE = "type";
    String SLA_DESCRIPTION = "description";
    /**
     * Repeats SLA_ROLLUP_STATUS's value. The other SLA_ names here hold short lowercase words such
     * as name and type.
     */
    String SLA_STATUS = "sla_rollup_status";
    String SLA_COMPONENT = "components";
    String TOOL_TIP = "ToolTipSlots";
    /**
     * Get Impact List related attributes
     ***/
    String PROVIDERS = "providers";
    String CONSUMERS = "consumers";
    String MODEL_NAME = "model_name";
    String CONSOLIDATE_FUNCTION = "consolidate_function";
    /**
     * HIGHEST_VAL, SELF_PREFERRED and MANUAL are method names. The NONE and YES constants after
     * them are response values, and the YES value equals YES_NO_ENUM.YES_VALUE.
     */
    String STATUS_METHOD_HIGHEST_VAL = "HIGHEST_VAL";
    String STATUS_METHOD_SELF_PREFERRED = "SELF_PREFERRED";
    String STATUS_METHOD_MANUAL = "MANUAL";
    String STATUS_METHOD_MANUAL_RESPONSE_NONE = "NONE";
    String STATUS_METHOD_MAINTENANCE_RESPONSE_YES = "YES";
    /*
     * Service Impact Components
     */
    String NOTIFICATION_REGISTRY_CLASS = "SIM_NOTIFICATION_REGISTRY";
    String NOTIFICATION_CLIENTS = "clients";
    String NOTIFICATION_CLIENT_DATA = "client_data";
    /*
     * The following constants enumerate the allowed values for the 'Notification'
     * class attribute.
     */
    String REQUESTED_NOTIFICATIONS = "requested_notifications";
    /**
     * These notification values lack the SIM_ prefix of the matching event class names. For
     * example, COMPONENT_CHANGE here against SIM_COMPONENT_CHANGE above means a notification value
     * never equals an event class value.
     */
    String COMPONENT_CHANGE_NOTIFICATION = "COMPONENT_CHANGE";
    String COMPONENT_DELETE_NOTIFICATION = "COMPONENT_DELETE";
    String RELATIONSHIP_CHANGE_NOTIFICATION = "RELATIONSHIP_CHANGE";
    String RELATIONSHIP_DELETE_NOTIFICATION = "RELATIONSHIP_DELETE";
    /*
     * The following contants provide the action names in action XML's
     */
    String IM_ACTION_GROUP = "im_operations";
    String SIM_ACTION_GROUP = "sim_operations";
    /**
     * Set and clear actions come in pairs, one pair for manual status and one for maintenance
     * mode. Each action name is lowercase with underscores.
     */
    String SET_MANUAL_STATUS_ACTION = "set_manual_status";
    String CLEAR_MANUAL_STATUS_ACTION = "clear_manual_status";
    String SET_MAINTENANCE_MODE_ACTION = "set_maintenance_mode";
    String CLEAR_MAINTENANCE_MODE_ACTION = "clear_maintenance_mode";
    String REGISTER_ALL_NOTIFICATIONS_ACTION = "register_all_notifications";
    String REGISTER_NOTIFICATIONS_ACTION = "register_notifications";
    String UNREGISTER_NOTIFICATIONS_ACTION = "unregister_notifications";
    String UPDATE_NOTIFICATION_CLIENTS_ACTION = "update_notification_clients";
    /*
     * topology motype id
     */
    int TOPOLOGY_MOTYPEMETA_TYPEID = 4;
    String SCHEDULE_ID = "ScheduleId";
    String COST = "cost";
    String COST_OUT = "ImpactCostPerSecOut";
    /**
     * Same value as COMPUTED_PRIORITY further down.
     */
    String COMPONENT_PRIORITY = "computed_priority";
    String PRIORITY_OUT = "PriorityOut";
    String PRIORITY_WATCHDOG = "PriorityWatchdog";
    /*
     * SAAS Community user related props
     */
    String TenantID = "UsingOrganizationId";
    /**
     * TenantID and TenantName keep mixed-case field names. Their values are mixed-case keys
     * distinct from MC_USING_ORGANIZATION and MC_USING_ORGANIZATION_ID.
     */
    String TenantName = "UsingOrganization";
    /*
     * External Events Connector Constants
     */
    String ADAPTER_HOST = "adapter_host";
    String MC_TOOL_ID = "mc_tool_id";
    String MC_TOOL_RULE = "mc_tool_rule";
    String MC_TOOL_ADDRESS = "mc_tool_address";
    String MC_TOOL_URI = "mc_tool_uri";
    String MC_TOOL_TIME = "mc_tool_time";
    String MC_PARAMETER_UNIT = "mc_parameter_unit";
    String MC_PARAMETER_THRESHOLD = "mc_parameter_threshold";
    String MC_LONG_MSG = "mc_long_msg";
    String MC_TIMEOUT = "mc_timeout";
    String MC_ACL = "mc_acl";
    String MC_BAD_SLOT_NAMES = "mc_bad_slot_names";
    String MC_BAD_SLOT_VALUES = "mc_bad_slot_values";
    /**
     * MC_HISTORY and MC_MODHIST are separate keys.
     */
    String MC_HISTORY = "mc_history";
    String MC_MODHIST = "mc_modhist";
    String MC_PROPAGATIONS = "mc_propagations";
    String MC_COLLECTORS = "mc_collectors";
    String MC_ABSTRACTION = "mc_abstraction";
    String MC_ABSTRACTED = "mc_abstracted";
    String MC_ASSOCIATIONS = "mc_associations";
    String MC_CAUSE = "mc_cause";
    String MC_EFFECTS = "mc_effects";
    String MC_EVENT_RELATIONS = "mc_event_relations";
    String MC_RELATION_SOURCE = "mc_relation_source";
    String MC_SMC_ALIAS = "mc_smc_alias";
    /**
     * Same values as SMC_ID and IMPACT above.
     */
    String MC_SMC_ID = "mc_smc_id";
    String MC_SMC_IMPACT = "mc_smc_impact";
    String MC_SMC_TYPE = "mc_smc_type";
    String MC_SMC_PRIORITY = "mc_smc_priority";
    String MC_SMC_CAUSES = "mc_smc_causes";
    String MC_SMC_EFFECTS = "mc_smc_effects";
    String MC_EVENT_MODEL_VERSION = "mc_event_model_version";
    String MC_INCIDENT_REPORT_TIME = "mc_incident_report_time";
    String MC_OBJECT_URI = "mc_object_uri";
    String PN_ALARM_EXEC_NOTIFY = "pn_alarm_exec_notify";
    String PN_ALARM_ID = "pn_alarm_id";
    String PN_HIGHEST_SEVERITY = "pn_highest_severity";
    String PN_IS_PREDICTED = "pn_is_predicted";
    String PN_OLD_SEVERITY = "pn_old_severity";
    String PN_PREDICT_TO_OCCUR_TIME = "pn_predict_to_occur_time";
    String PN_IS_SUPPRESSING = "pn_is_suppressing";
    /**
     * By their labels, the SUPPRESS_MODE_ and SUPPRESS_TYPE_ groups near the top list values tied
     * to PN suppression. This slot and PN_SUPPRESS_TYPE keep the lowercase pn_ key form.
     */
    String PN_SUPPRESS_MODE = "pn_suppress_mode";
    String PN_SUPPRESS_NOTIFIED = "pn_suppress_notified";
    String PN_SUPPRESS_PRIMARY_ALARM_ID = "pn_suppress_primary_alarm_id";
    String PN_SUPPRESS_RULE_ID = "pn_suppress_rule_id";
    String PN_SUPPRESS_TYPE = "pn_suppress_type";
    String PN_PREDICTED_SEVERITY = "pn_predicted_severity";
    String HIGHEST_PN_PREDICTED_SEVERITY = "highest_pn_predicted_severity";
    String PN_EXTREMENESS = "pn_extremeness";
    String PN_AVG_VALUE = "pn_avg_value";
    /**
     * Six baseline keys cover daily, hourly and weekly periods, each with a high and a low.
     */
    String PN_BASELINE_DAILY_HIGH = "pn_baseline_daily_high";
    String PN_BASELINE_DAILY_LOW = "pn_baseline_daily_low";
    String PN_BASELINE_HOURLY_HIGH = "pn_baseline_hourly_high";
    String PN_BASELINE_HOURLY_LOW = "pn_baseline_hourly_low";
    String PN_BASELINE_WEEKLY_HIGH = "pn_baseline_weekly_high";
    String PN_BASELINE_WEEKLY_LOW = "pn_baseline_weekly_low";
    String PN_EVENT_SCORE = "pn_event_score";
    String PN_PTS_EXCEEDED = "pn_pts_exceeded";
    String PN_PTS_TOTAL = "pn_pts_total";
    String PN_OBJECT_ID = "pn_object_id";
    String PN_THRESH_ABOVE = "pn_thresh_above";
    String PN_BASELINE_TYPE = "pn_baseline_type";
    String PN_END_TIME = "pn_end_time";
    String PN_GROUP_IDS = "pn_group_ids";
    String PN_GROUPS = "pn_groups";
    String PN_LAST_TIME = "pn_last_time";
    String PN_OBJECT_CLASS_ID = "pn_object_class_id";
    String PN_PARAMETER_ID = "pn_parameter_id";
    String PN_THRESH_DURATION = "pn_thresh_duration";
    String PN_THRESH_ID = "pn_thresh_id";
    String PN_THRESH_TYPE = "pn_thresh_type";
    String PN_VM_HOST = "pn_vm_host";
    String PN_VM_HOST_ID = "pn_vm_host_id";
    String PN_DETAIL_DIAG = "pn_detail_diag";
    String PN_DETAIL_DIAG_COUNT = "pn_detail_diag_count";
    String PN_DEVICE_NAME = "pn_device_name";
    String PN_INVOKE_ALARM_RULE = "pn_invoke_alarm_rule";
    String PCC_NEW_VALUE = "new_value";
    String PCC_OLD_VALUE = "old_value";
    String PCC_SCOPE = "scope";
    String PCC_SCOPE_VALUE = "scope_value";
    String PCC_SCHEDULED = "scheduled";
    String PCC_APPROVER = "approver";
    /**
     * Lowercase impact, which differs from IMPACT (mc_smc_impact). The PCC_ keys do not reuse the
     * mc_ slot names.
     */
    String PCC_IMPACT = "impact";
    String INCIDENT_ID = "incident_id";
    String RESULT = "result";
    String UNIQUE_NAME = "uniquename";
    String PARENT_DEVICE_UNIQUENAME = "parent_device_uniquename";
    String NEW_PARENT_DEVICE_UNIQUENAME = "new_parent_device_uniquename";
    String GROUPS = "groups";
    String NEW_GROUPS = "new_groups";
    /**
     * These are strings, not booleans. Boolean.parseBoolean turns them into true and false, while
     * equals against TRUE in uppercase gives false.
     */
    String STATUS_TRUE = "true";
    String STATUS_FALSE = "false";
    String CI_NOT_BEING_WORKED_ON_STATUS_ENUM = "CI_NOT_BEING_WORKED_ON_STATUS";
    String COMMENT = "comment";
    String EVENT_HANDLE = "event_handle";
    String MC_OPERATIONS = "mc_operations";
    String MC_NOTES = "mc_notes";
    String CLASS_NAME = "class_name";
    String POSSIBLE_CAUSE = "possible_causes";
    /**
     * The values are plural (root_causes, possible_causes). Both appear in
     * VALID_RELATIONSHIP_TYPES.
     */
    String ROOT_CAUSE = "root_causes";
    int SERVICE_MODEL_REFRESH_INTERVAL = 120000;
    /*
     * Correlation Related Constants
     */
    int FULLTREE = -1;
    /**
     * FULLTREE is -1, outside the positive PROVIDERLIST and CONSUMERLIST values, so the three
     * selectors are distinct. None of them uses 0.
     */
    int PROVIDERLIST = 1;
    int CONSUMERLIST = 2;
    /**
     * Three consecutive positions, 0 to 2, so a structure of length three holds the component
     * list, relationship list and update flag in that order.
     */
    int COMPONENTLISTINDEX = 0;
    int RELATIONSHIPLISTINDEX = 1;
    int UPDATEFLAGINDEX = 2;
    String COMPONENT_ROOT_CLASS = "BMC_BaseElement";
    String RELATIONSHIP_ROOT_CLASS = "BMC_Impact";
    // Service Model related constants
    int LIST_INDEX = 0;
    int CONTEXT_INDEX = 1;
    String COMPUTED_PRIORITY = "computed_priority";
    String PROPAGATION_MODEL = "PropagationModel";
    String PROPAGATED_STATUS = "propagated_status";
    String STATUS_WEIGHT = "StatusWeight";
    /**
     * Six consecutive positions, 0 to 5. An array of length six holds added components at index 0
     * and deleted relationships at index 5, with components before relationships.
     */
    int ADDED_COMPONENTS = 0;
    int UPDATED_COMPONENTS = 1;
    int DELETED_COMPONENTS = 2;
    int ADDED_RELATIONSHIPS = 3;
    int UPDATED_RELATIONSHIPS = 4;
    int DELETED_RELATIONSHIPS = 5;
    /**
     * Positions 0 to 2. Any positional container read through these needs at least three entries
     * for RELATIONSHIP_INDEX to be present.
     */
    int DEPTHLEVEL_INDEX = 0;
    int WIDTH_INDEX = 1;
    int RELATIONSHIP_INDEX = 2;
    /**
     * PUBLISHEDCI_INDEX and DIRECTFEEDCI_INDEX reuse 0 and 1, the same numbers as LIST_INDEX and
     * CONTEXT_INDEX. The numbers alone do not say which container they index.
     */
    int PUBLISHEDCI_INDEX = 0;
    int DIRECTFEEDCI_INDEX = 1;
    /*
     * Impact List Related Constants
     */
    String COUNT = "COUNT";
    String COMPONENT_LIST = "COMPONENT_LIST";
    /*
     * Datapoint listing constants
     */
    String CRITERIA_TASK_LST = "CriteriaList";
    String RESOURCE_TYPE = "ResourceType";
    /**
     * The string -1, equal to GLOBAL_USER_ID. Integer.parseInt of it gives -1, while an equals
     * check against the int -1 boxed as Integer is false.
     */
    String DEFULT_TENANT = "-1";
    /*
     * Discovery constants
     */
    String EVENT_IDENTIFICATION_TYPE = "event_identification_type";
    String SUBMITTER = "Submitter";
    String UTILIZATION_DATA = "Utilization_Data";
    String THRESHOLD_INFO = "Threshold_Info";
    String END_TIME = "Time";
    /**
     * END_TIME and END_DURATION hold the capitalised words Time and Duration.
     */
    String END_DURATION = "Duration";
    String CRITICAL_SEVERITY = "CRITICAL";
    String PREDICTED_SEVERITY_ENUM = "PREDICTED_SEVERITY";
    /*************
     * MC_CAUSALS_MC_RELATIONS_PROPERTIES ************
     */
    String EVENT_UEID = "event_ueid";
    /*
     * Event Correlation Related Constants
     */
    String MC_SM_EVENT_INDEX_CLASS = "MC_SM_EVENT_INDEX";
    String CAUSAL = "causal";
    /**
     * Matches the text of ComponentStatus.OK.toString().
     */
    String SEVERITY_OK = "OK";
    String EVENT_LIST_INFORMATION_PAGE_ID = "EventListInformationURL";
    /*
     * Event Directive related constants
     */
    String HELP_PAGE_URL_TYPE = "HELP_PAGE_URL_TYPE";
    /**
     * HELP_PAGE_URL_TYPE is the key. NO_URL through BACKUP_URL are five uppercase values listed
     * after it, followed by HTML_SUFFIX and EVENT_SLOTS.
     */
    String NO_URL = "NO_URL";
    String SAME_URL = "SAME_URL";
    String EVENT_CLASS_URL = "EVENT_CLASS_URL";
    String EVENT_SLOTS_URL = "EVENT_SLOTS_URL";
    String INFORMATION_URL = "INFORMATION_URL";
    String BACKUP_URL = "BACKUP_URL";
    String HTML_SUFFIX = "HTML_SUFFIX";
    String EVENT_SLOTS = "EVENT_SLOTS";
    /*
     * Event Propagation related attributes
     */
    String GLOBAL_USER_ID = "-1";
    /**
     * Joining base, QUESTION_MARK, k, EQUAL_OPERATOR, v, AND_OPERATOR, w, EQUAL_OPERATOR and x
     * gives base?k=v&w=x. URL_APPENDER adds the path separator instead.
     */
    String EQUAL_OPERATOR = "=";
    String AND_OPERATOR = "&";
    String QUESTION_MARK = "?";
    String URL_APPENDER = "/";
    String DOT_OPERATOR = ".";
    /**
     * Contains a space, so trimming or splitting on whitespace would change it.
     */
    String FULL_ACCESS = "Full Access";
    String PCA_USER = "PCA";
    String SOURCEID = "SourceId";
    String DESTINATIONID = "DestinationId";
    String MC_SM_DATA_CLASS = "MC_SM_DATA";
    /*
     * Data search related constants
     */
    String COMPINFO = "compinfo";
    String SHADOWINFO = "shadowinfo";
    String EVENTINFO = "evtinfo";
    String EXTENDEDINFO = "ext";
    /**
     * A single uppercase letter. A lowercase t or the word true does not equal it.
     */
    String EXTENDEDINFO_TRUE_VAL = "T";
    String DIR_SLOT = "dir";
    String CAUSES = "c";
    /**
     * The value is dot-separated. If it is split with String.split, DOT_OPERATOR must be passed
     * through Pattern.quote, because split reads a regular expression in which a bare dot matches
     * any character.
     */
    String CMDB_FEDERATED_PRODUCT_SLM_PRODUCT_CODE = "CMDB.FederatedProduct.SLM.Product_Code";
    /*********** Primary cell connection state *****/
    String UNAUTHORIZED_STATE = "UNAUTHORIZED";
    /**
     * Three connection states, all uppercase words.
     */
    String CONNECTED_STATE = "CONNECTED";
    String DISCONNECTED_STATE = "DISCONNECTED";

    /**
     * The protocol values ascend as 11, 14, 16, 18 and 19, so PROTOCOL_VERSION_FOR_CELL_7_4 sits
     * between PROTOCOL_VERSION_11 and PROTOCOL_VERSION_16 in any numeric comparison.
     */
    int PROTOCOL_VERSION_FOR_CELL_7_4 = 14;
    int PROTOCOL_VERSION_11 = 11;
    int PROTOCOL_VERSION_16 = 16;
    int PROTOCOL_VERSION_18 = 18;
    int PROTOCOL_VERSION_19 = 19;

    String SERVICES_TAB_EDIT_MANUAL_STATUS = "services_tab_edit_manual_status";
    String SERVICES_TAB_EDIT_MAINTENANCE_MODE = "services_tab_edit_maintenance_mode";
    // Service model related constants
    String IMPACTED_COMSUMERS = "impacted_consumers";
    /**
     * The _direct and _all variants are separate keys for each side. TOPOLOGY_ALL, INFRASTRUCTURE
     * and FILTER sit among them but are not in VALID_RELATIONSHIP_TYPES.
     */
    String PROVIDERS_DIRECT = "providers_direct";
    String CONSUMERS_DIRECT = "consumers_direct";
    String TOPOLOGY_PROVIDERS = "topology_providers";
    String INFRASTRUCTURE = "INFRASTRUCTURE";
    String TOPOLOGY_CONSUMERS = "topology_consumers";
    String TOPOLOGY_ALL = "topology_all";
    String FILTER = "filter";
    String CONSUMERS_ALL = "consumers_all";
    String PROVIDERS_ALL = "providers_all";
    /**
     * Holds nine names. It is built from the constants above, so its entries follow their values,
     * and the unqualified ROOT_CAUSE here resolves to this interface's root_causes, not
     * MC_SM_ROOT_CAUSE.ROOT_CAUSE. As an array it is not a compile-time constant, so users read it
     * at run time rather than inlining it.
     */
    String[] VALID_RELATIONSHIP_TYPES = {ROOT_CAUSE, POSSIBLE_CAUSE, IMPACTED_COMSUMERS, CONSUMERS_DIRECT, PROVIDERS_DIRECT,
            CONSUMERS_ALL, PROVIDERS_ALL, TOPOLOGY_PROVIDERS, TOPOLOGY_CONSUMERS};
    /**
     * The string 0, distinct from TOKEN_ID, which is the key TokenId.
     */
    String DEFAULT_TOKEN_ID_VALUE = "0";
    // Event search constants
    String ROOT_CAUSE_ID = "causal_mc_udid";
    /**
     * Data Reconciliation ***
     */
    String ATRIUMCMDB = "AtriumCMDB";
    /**
     * The two reconcile modes are lowercase words joined by underscores.
     */
    String DATA_RECONCILE_MODE_USING_ALIAS = "using_alias";
    String DATA_RECONCILE_MODE_USING_ALTERNATE_ID = "using_alternate_id";
    String UPDATE = "update";
    String CREATE = "create";
    String DATA_ALREADY_PUBLISHED = "data_already_published";
    String EVENT_ID_FILTER = "EVENT_ID_FILTER";
    /**
     * The error codes run RECONCILE_001 to RECONCILE_004, one per listed failure.
     */
    String ERROR_CODE_ALREADY_PUBLISHED_DATA = "RECONCILE_001";
    String ERROR_CODE_RELATIONSHIP_NODES_NOT_PRESENT = "RECONCILE_002";
    String ERROR_CODE_DATA_MODIFICATION = "RECONCILE_003";
    String ERROR_CODE_MOREF_ID_NOT_FOUND = "RECONCILE_004";
    /**
     * RECORD_REPROPAGATE is uppercase, while EVENT_MC_TOOL_RULE_REPROPAGATE_VALUE is the same word
     * in lowercase. Under equals they do not match each other.
     */
    String RECORD_REPROPAGATE = "REPROPAGATE";
    String RECORD_REPROPAGATE_SLOT_DEST = "dest";
    String EVENT_MC_TOOL_RULE_REPROPAGATE_VALUE = "repropagate";
    String CLASS_MC_CELL_CONTROL = "MC_CELL_CONTROL";
    // OPCA Constants
    String CLASS_APM_INCIDENT_EV = "APM_INCIDENT_EV";
    /**
     * Slot values are lowercase except APM_INCIDENT_EV_SLOT_APP_ID, which holds app_ID with an
     * uppercase suffix.
     */
    String APM_INCIDENT_EV_SLOT_APP_SEVERITY = "app_severity";
    String APM_INCIDENT_EV_SLOT_APP_IMPORTANCE = "app_importance";
    String APM_INCIDENT_EV_SLOT_APP_DESCRIPTION = "app_description";
    String APM_INCIDENT_EV_SLOT_APP_TYPE = "app_type";
    String APM_INCIDENT_EV_SLOT_APP_TENANT_ID = "app_tenant_id";
    String APM_INCIDENT_EV_SLOT_APP_ID = "app_ID";
    String APM_EVENT_SLOT_APM_APPLICATION = "apm_application";

    /**
     * Declaration order fixes the ordinals, from NONE at 0 to UNAVAILABLE at 8. compareTo and any
     * ordering by ordinal therefore run in that order, and inserting or reordering constants
     * changes those comparisons.
     */
    enum ComponentStatus {
        NONE("NONE"),
        BLACKOUT("BLACKOUT"),
        UNKNOWN("UNKNOWN"),
        OK("OK"),
        INFO("INFO"),
        WARNING("WARNING"),
        MINOR("MINOR"),
        IMPACTED("IMPACTED"),
        UNAVAILABLE("UNAVAILABLE");

        /**
         * Set once in the constructor. Each value here equals the constant's own name, so toString
         * and name agree for every constant.
         */
        private final String _status;

        ComponentStatus(String status) {
            _status = status;
        }

        /**
         * Returns the stored text instead of relying on Enum's default. valueOf still parses by
         * constant name, which here is the same string.
         */
        @Override
        public String toString() {
            return this._status;
        }
    }

    /**
     * PRIORITY_5 is declared first, so its ordinal is 0 and PRIORITY_1's is 4.
     * PRIORITY_1.compareTo(PRIORITY_5) is therefore positive.
     */
    enum ComponentPriority {
        PRIORITY_5("PRIORITY_5"),
        PRIORITY_4("PRIORITY_4"),
        PRIORITY_3("PRIORITY_3"),
        PRIORITY_2("PRIORITY_2"),
        PRIORITY_1("PRIORITY_1");

        /**
         * Each stored value equals its constant name, so toString gives the same text as name.
         */
        private final String _priority;

        ComponentPriority(String priority) {
            _priority = priority;
        }

        @Override
        public String toString() {
            return this._priority;
        }
    }

    /**
     * Same names and order as ComponentPriority but a different type, so values of the two enums
     * are never equal. EVENT_PRIORITY_VALUES.valueOf(p.name()) converts one to the other.
     */
    enum EVENT_PRIORITY_VALUES {
        PRIORITY_5, PRIORITY_4, PRIORITY_3, PRIORITY_2, PRIORITY_1
    }

    /**
     * valueOf is case-sensitive. valueOf("QuickFilter") succeeds, while valueOf("QUICKFILTER")
     * throws IllegalArgumentException.
     */
    enum FILTER_TYPE {
        ADVANCED, QuickFilter, ALL
    }

    /*
     * Root Cause/Impact related atributes
     */
    interface MC_SMC_IMPACT_ENUM {
        /**
         * Five uppercase values, reached qualified as MC_SMC_IMPACT_ENUM.ELECTED and so on.
         */
        String NOT_ELECTED = "NOT_ELECTED";
        String ELECTED = "ELECTED";
        String NON_ELECTABLE = "NON_ELECTABLE";
        String ATTACHED = "ATTACHED";
        String IMPACTING = "IMPACTING";
    }

    /**
     * #MC_SM_ROOT_CAUSE CLASS
     */
    interface MC_SM_ROOT_CAUSE {
        /**
         * Inside this interface, ROOT_CAUSE means its own ROOT, which hides the outer ROOT_CAUSE.
         * Outside, it must be written MC_SM_ROOT_CAUSE.ROOT_CAUSE.
         */
        String CLASS_NAME = "MC_SM_ROOT_CAUSE";
        String CAUSE_UDID_ATTRIBUTE = "cause_udid";
        String IMPACT_UDID_ATTRIBUTE = "impact_udid";
        String CAUSE_CELL_ATTRIBUTE = "cause_cell";
        String CAUSE_TYPE_ATTRIBUTE = "cause_type";
        String ROOT_CAUSE = "ROOT";
    }

    /**
     * #MC_SM_IMPACTS CLASS
     */
    interface MC_SM_IMPACTS {
        /**
         * Shares cause_udid and impact_udid with MC_SM_ROOT_CAUSE. Its cell attribute is
         * impact_cell where MC_SM_ROOT_CAUSE has cause_cell.
         */
        String CLASS_NAME = "MC_SM_IMPACTS";
        String CAUSE_UDID_ATTRIBUTE = "cause_udid";
        String IMPACT_UDID_ATTRIBUTE = "impact_udid";
        String IMPACT_CELL_ATTRIBUTE = "impact_cell";
        String IMPACT_SELF_PRIORITY_ATTRIBUTE = "impact_self_priority";
    }

    /*
     * Constants related to Federated Product Model
     */
    interface FEDERATED_PRODUCT {
        /**
         * ProductCode here is a separate string from CMDB_FEDERATED_PRODUCT_SLM_PRODUCT_CODE's
         * Product_Code segment.
         */
        String CMDB_CLASS_NAME = "BMC_FederatedProduct";
        String PRODUCT_CODE_ATTRIBUTE = "ProductCode";
    }

    /**
     * Constants related to Federated Data Model
     *
     */
    interface FEDERATED_DATA {
        /**
         * NAME_ATTRIBUTE and INSTANCE_ID_ATTRIBUTE repeat COMPONENT_NAME and INSTANCE_ID from the
         * outer interface.
         */
        String CMDB_CLASS_NAME = "BMC_FederatedInterface";
        String NAME_ATTRIBUTE = "Name";
        String INSTANCE_ID_ATTRIBUTE = "InstanceId";
        String FEDERATION_ACTION_TYPE_ATTRIBUTE = "FederationActionType";
        String FEDERATION_ACCESS_METHOD_ATTRIBUTE = "FederationAccessMethod";
        String DATASET_ID_ATTRIBUTE = "DatasetId";
    }

    /**
     * Constants related to Service Schedule Config Model
     *
     */
    interface SERVICE_SCHEDULE_CONFIG {
        String CMDB_CLASS_NAME = "BMC_SERVICE_SCHEDULE_CONFIG";
        String PRIORITY_FORMULA_ATTRIBUTE = "PriorityFormula";
        String DEFAULT_SCHEDULE_ATTRIBUTE = "DefaultSchedule";
        /**
         * Mixed-case attribute names, matching the form of the other CMDB_ groups.
         */
        String DEFAULT_PRIORITY_PROPAGATORS_ATTRIBUTE =
                "DefaultPriorityPropagators";
    }

    /**
     * Constants related to Self Priority Mapping Model
     *
     */
    interface SELF_PRIORITY_FORMULA {
        /**
         * STATUS_ATTRIBUTE and SELF_PRIORITY_ATTRIBUTE equal the outer STATUS and SELF_PRIORITY
         * values.
         */
        String CMDB_CLASS_NAME = "BMC_SELF_PRIORITY_MAPPING";
        String PRIORITY_ATTRIBUTE = "priority";
        String STATUS_ATTRIBUTE = "status";
        String SELF_PRIORITY_ATTRIBUTE = "self_priority";
    }

    interface CELL_INFO {
        /**
         * Mixed-case attribute names. The primary and failover endpoints each have a host and a
         * port key.
         */
        String CMDB_CLASS_NAME = "SIM_CellInformation";
        String NAME_ATTRIBUTE = "CellName";
        String HOSTNAME_ATTRIBUTE = "Hostname";
        String PORT_ATTRIBUTE = "Port";
        String FAILOVER_HOSTNAME_ATTRIBUTE = "FailoverHostname";
        String FAILOVER_PORT_ATTRIBUTE = "FailoverPort";
        String KEY_ATTRIBUTE = "EncryptionKey";
        String ENV_TYPE_ATTRIBUTE = "EnvironmentType";
        String CELL_TYPE_ATTRIBUTE = "CellType";

    }

    /**
     * Constants related to Time Frame To Schedule Model
     *
     */
    interface TIME_FRAME_TO_SCHEDULE {
        /**
         * Timeframe and Schedule are distinct from the outer SCHEDULE_ID, which is ScheduleId.
         */
        String CMDB_CLASS_NAME = "BMC_TIME_FRAME_TO_SCHEDULE";
        String TIMEFRAME_ID_ATTRIBUTE = "Timeframe";
        String SCHEDULE_ID_ATTRIBUTE = "Schedule";
        String INCLUDED_ATTRIBUTE = "Included";
    }

    /**
     * Constants related to Time Schedule Model
     *
     */
    interface TIME_SCHEDULE {
        /**
         * Mixed-case Name and Description, where TIME_FRAME uses lowercase name and description.
         */
        String CMDB_CLASS_NAME = "BMC_TIME_SCHEDULE";
        String NAME_ATTRIBUTE = "Name";
        String DESC_ATTRIBUTE = "Description";
    }

    /**
     * Constants related to Time Frame Model
     *
     */
    interface TIME_FRAME {
        /**
         * All attribute names in this group are lowercase, unlike TIME_SCHEDULE's, so the same
         * word differs in case between the two.
         */
        String CMDB_CLASS_NAME = "SIM_TIME_FRAME";
        String NAME_ATTRIBUTE = "name";
        String DESC_ATTRIBUTE = "description";
        String DURATION_ATTRIBUTE = "duration";
        String DTSTART_ATTRIBUTE = "dtstart";
        String DTEND_ATTRIBUTE = "dtend";
        String RDATE_ATTRIBUTE = "rdate";
        String RRULE_ATTRIBUTE = "rrule";
        String EXDATE_ATTRIBUTE = "exdate";
        String EXRULE_ATTRIBUTE = "exrule";
        String INTERRUPTIONS_ATTRIBUTE = "interruptions";
        String TIMEZONE_ATTRIBUTE = "tzid";
    }

    interface YES_NO_ENUM {
        /**
         * Uppercase YES and NO. YES_VALUE equals STATUS_METHOD_MAINTENANCE_RESPONSE_YES.
         */
        String YES_VALUE = "YES";
        String NO_VALUE = "NO";
    }

    interface DOWNTIME_STATUS_CONFIG {
        /**
         * STATUS_ATTRIBUTE is lowercase status, the same as the outer STATUS.
         */
        String IM_CLASS_NAME = "BMC_DOWNTIME_STATUS_CONFIG";
        String STATUS_ATTRIBUTE = "status";
    }

}

/*
 * Holds the shared names the console beans use: class and slot names for service-model objects and
 * relationships, query keywords, request and state keys, property names with their defaults, and a
 * few display settings. The only behaviour is class initialisation. It runs the field initialisers
 * from top to bottom and then the static block at the end. That order matters twice: the composite
 * keys built from shorter keys must come after those keys, and the group-name override must run
 * after NEW_GROUP_NAME receives its default. Fields marked final are fixed, while the many
 * non-final statics can be reassigned by any code at runtime.
 */
package com.zaldetra.sms.console.beans.common;

/**
 * Constants used by the console beans. The default name for new groups can be
 * overridden with the system property named by {@link #PROPERTY_NEW_GROUP_NAME}.
 */

public class Constants {

    /**
     * System property name that overrides {@link #NEW_GROUP_NAME}. '{@value}'.
     */
    public static final String PROPERTY_NEW_GROUP_NAME = "new_groups_name";
    /**
     * These two keys spell ID in capitals, unlike SMO_COMPONENT_INSTANCE_SLOT and
     * SMO_COMPONENT_DATASETID_SLOT ("InstanceId", "DatasetId"), so the two sets do not match each
     * other under case-sensitive String comparison.
     */
    public static final String INSTANCEID = "InstanceID";
    public static final String DATASETID = "DatasetID";
    public static final String MODULE_OWNER = "module_owner";
    public static final String MODULE_OWNER_CENTRALADMIN = "centraladmin";
    public static final String MODULE_OWNER_SERVICES = "services";
    public static final String PROPERTY_SMO_COMPONENT_CLASS = "component_data_class";

    public static final String RELATIONSHIP_ID = "rel_id";

    public static final String RELATIONSHIP_CELL_NAME = "rel_cell_name";
    public static final String DESTINATION = "destination";


    public static final String ENVIRONMENT = "environment";
    public static final String START_DATE = "start_date";
    public static final String VERSION = "version";
    public static final String BUILD_NUMBER = "build_number";
    public static final String ROLE = "role";
    public static final String SERVER_1_HOST = "server_1_host";
    public static final String SERVER_1_PORT = "server_1_port";
    public static final String SERVER_2_HOST = "server_2_host";
    public static final String SERVER_2_PORT = "server_2_port";
    public static final String KB_TYPE = "kb_type";


    public static final String PROPERTY_SMO_COMPONENT_PRIMARY_STATUS_SLOT = "component_data_slot_primary_status";

    public static final String PROPERTY_COMPONENT_SCOPE_SLOT = "component_scope";


    public static final String PROPERTY_DATA_ID_SLOT = "data_id_slot";


    /**
     * From here down, most fields are static but not final, so they are not compile-time
     * constants. Callers read whatever value the field holds when they run, and an assignment
     * anywhere changes it for every reader in the same class loader. The final fields, by
     * contrast, are inlined into callers at compile time, so changing one means recompiling the
     * code that uses it.
     */
    public static String SMO_CLASS = "MC_SM_DATA";
    public static String PRE50_SMO_COMPONENT_CLASS = "MC_SM_COMPONENT";
    /**
     * This holds the same string as IMO_BASE_ELEMENT_CLASS, but they are separate fields, so
     * reassigning this non-final one leaves the other unchanged.
     */
    public static String SMO_COMPONENT_CLASS = "BMC_BaseElement";
    public static String SMO_RELATIONSHIP_CLASS = "MC_SM_RELATIONSHIP";
    public static String SMR_ALLOW_CLASS = "BMC_STATUS_PROPAGATION";
    public static String SMO_COMPONENT_MC_UDID_SLOT = "mc_udid";
    public static String SMO_COMPONENT_INSTANCE_SLOT = "InstanceId";
    public static String SMO_COMPONENT_DATASETID_SLOT = "DatasetId";
    /**
     * Same value as CLASS_SLOT_NAME; keep the two in step if either is edited.
     */
    public static String SMO_COMPONENT_CLASS_SLOT = "CLASS";
    public static String SMO_COMPONENT_NAME_SLOT = "Name";
    public static String SMO_COMPONENT_SHORT_DESCRIPTION_SLOT = "ShortDescription";
    public static String SMO_COMPONENT_ICON_SLOT = "Icon";
    public static String SMO_COMPONENT_PRIMARY_STATUS_SLOT = "status";
    public static String SMO_COMPONENT_SECONDARY_STATUS_SLOT = "sub_status";
    public static String SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT = "self_status";
    public static String SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT = "sla_rollup_status";
    public static String SMO_COMPONENT_PRIORITY_SLOT = "Priority";
    public static String SMO_COMPONENT_COMPUTED_PRIORITY_SLOT = "computed_priority";
    public static String SMO_COMPONENT_SCHEDULE_STATUS_SLOT = "schedule_status";
    public static String SMO_COMPONENT_SCHEDULE_ID_SLOT = "ScheduleId";
    /**
     * The default is a readable phrase rather than a code, so any equality check against it must
     * match the whole text, spaces and parentheses included.
     */
    public static String SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE = "24x7x365 (always in schedule)";
    public static int NINETY_NINE = 99;
    public static String SMO_COMPONENT_PRIORITYWATCHDOG_SLOT = "PriorityWatchdog";
    public static String IMO_COMPONENT_SUBTYPE_SLOT = "sub_type";
    public static String IMO_SEARCH_COMPONENT_CLASS = "BMC_AdministrationApplication";
    public static String SMO_COMPONENT_MAINTENANCE_SLOT = "maintenance_mode";
    public static String SMO_COMPONENT_DESCRIPTION_SLOT = "Description";
    public static String SMO_COMPONENT_OWNER_NAME_SLOT = "OwnerName";
    public static String SMO_COMPONENT_OWNER_CONTACT_SLOT = "OwnerContact";
    public static String SMO_COMPONENT_SITE_SLOT = "Site";
    public static String SMO_COMPONENT_STATUS_MODEL_SLOT = "StatusModel";
    public static String SMO_COMPONENT_STATE_CHANGE_EVENTS_SLOT = "state_change_events";
    public static String BMC_ASSETBASE_READ_SECURITY_SLOT = "ReadSecurity";
    public static String BMC_ASSETBASE_WRITE_SECURITY_SLOT = "WriteSecurity";
    public static String SMO_COMPONENT_TOOLTIPSLOTS_SLOT = "ToolTipSlots";
    public static String BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT = "ImpactCostPerSec";
    public static String BMC_ASSETBASE_IMPACT_COST_UNIT_SLOT = "ImpactCostUnit";
    public static String SMO_COMPONENT_MANUAL_STATUS_SLOT = "manual_status";
    public static String PUBLISH_RESULT_CLASS = "MC_CELL_PUBLISH_RESULT";
    public static String MC_CELL_PUBLISH_RESULT_SEVERITY_SLOT = "severity";
    public static String MC_CELL_PUBLISH_RESULT_CREATED_SLOT = "nr_objects_created";
    public static String MC_CELL_PUBLISH_RESULT_MODIFIED_SLOT = "nr_objects_modified";
    public static String MC_CELL_PUBLISH_RESULT_DELETED_SLOT = "nr_objects_deleted";
    /**
     * Keywords keep the case shown: "from" and "where" in lower case, "OR" and "END" in upper
     * case. Matches made with equals must use that case. QUERY_THIS_KEY carries its trailing dot,
     * so a slot name appended to it needs no separator; for example, QUERY_THIS_KEY + "Name" gives
     * "$THIS.Name".
     */
    public static String QUERY_FROM_KEY = "from";
    public static String QUERY_WHERE_KEY = "where";
    public static String QUERY_THIS_KEY = "$THIS.";
    public static String QUERY_OR_KEY = "OR";
    public static String QUERY_END_KEY = "END";
    public static String SMO_RELATIONSHIP_PROVIDER_ID_SLOT = "provider_id";
    public static String SMO_RELATIONSHIP_CONSUMER_ID_SLOT = "consumer_id";
    public static String SMO_PROVIDER_HOME_CELL = "provider_home_cell";
    public static String SMO_PROVIDER_CLASS_NAME = "provider_classname";
    public static String SMO_RELATIONSHIP_PROPAGATION_MODEL = "PropagationModel";
    public static String SMO_RELATIONSHIP_TRUE_IMPACT_SLOT = "true_impact";
    public static String SMO_RELATIONSHIP_STATE_SLOT = "State";
    public static String SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT = "propagated_status";
    public static String SMO_RELATIONSHIP_STATE_ACTIVE = "ACTIVE";
    public static String SMO_RELATIONSHIP_STATE_INACTIVE = "INACTIVE";
    public static String SMO_RELATIONSHIP_NULL_CLASS = "NULL_RELATIONSHIP";
    public static String SMO_RELATIONSHIP_IMPACT_CLASS = "BMC_Impact";
    public static String SMO_RELATIONSHIP_DESCRIPTION_SLOT = "description";
    /**
     * Same strings as the two security slots on the component side; they are separate fields, so
     * each side can be changed on its own.
     */
    public static String BMC_IMPACT_READ_SECURITY_SLOT = "ReadSecurity";
    public static String BMC_IMPACT_WRITE_SECURITY_SLOT = "WriteSecurity";

    /**
     * Default for new group names, replaced by the static block at the bottom when the system
     * property is set. The lookup happens once, during class initialisation, so setting the
     * property after this class has loaded has no effect on it.
     */
    public static String NEW_GROUP_NAME = "Service Group";
    public static int SVC_VIEW_TOOLTIP_DELAY = 1000;
    public static int SVC_VIEW_LINK_THICKNESS_NORMAL = 2;
    /**
     * The true-impact thickness is twice the normal one.
     */
    public static int SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT = 4;
    public static int SVC_TOPOLOGY_CONSUMER_LEVEL = 1;
    public static int SVC_TOPOLOGY_PROVIDER_LEVEL = 2;
    /**
     * At -1, this value lies outside the positive levels 1 and 2 above, so it cannot collide with
     * either.
     */
    public static final int NO_LIMIT_TOPOLOGY_LEVEL = -1;
    public static String CLASS_SLOT_NAME = "CLASS";

    /**
     * Each object reference pairs an id key with a cell-name key: one pair for the service view,
     * and one pair each for the root and the child of a relationship.
     */
    public static final String SERVICEVIEW_ACTION_SMO_VALUE = "smoid";
    public static final String RELATIONSHIP_ACTION_ROOT_SMO_VALUE = "root_smoid";
    public static final String RELATIONSHIP_ACTION_ROOT_CELLNAME = "root_smo_cellname";
    public static final String RELATIONSHIP_ACTION_CHILD_SMO_VALUE = "child_smoid";
    public static final String RELATIONSHIP_ACTION_CHILD_CELLNAME = "child_smo_cellname";
    public static final String RELATIONSHIP_ACTION_DIRECTION = "relationship_direction";
    public static final String SERVICEVIEW_ACTION_CELLNAME_VALUE = "cellname";
    public static String SMO_COLLECTOR = "MC_SMC_Events";
    public static String EVENT_SMC_ID_SLOT = "mc_smc_id";
    /**
     * STATUS_NONE, NONE, COST_DEFAULT and DEFAULT_SUB_TYPE all hold "NONE", but as four separate
     * fields; the non-final ones can be reassigned without affecting the others.
     */
    public static String STATUS_NONE = "NONE";
    public static String STATUS_UNKNOWN = "UNKNOWN";
    public static String SMC_STAT_ENUM = "MC_SM_COMPONENT_STATUS";
    public static String CONSUMER_NUM_SLOT = "consumer_num";
    public static String SMO_COMPONENT_HOME_CELL_SLOT = "HomeCell";
    /**
     * Same string as PROPERTY_COMPONENT_SCOPE_SLOT, held in a separate non-final field.
     */
    public static String SMO_COMPONENT_SCOPE = "component_scope";

    public static String SHADOW_CELLS_SLOT = "shadow_cells";
    public static int MAX_CELL_QUERY_TIMEOUT = 60;
    public static String SMR_ALLOW_PROVIDER_SLOT = "provider_type";
    public static String SMR_ALLOW_CONSUMER_SLOT = "consumer_type";
    public static String SMR_ALLOW_RELATIONSHIP_SLOT = "name";
    public static String SMR_ALLOW_DESCRIPTION_SLOT = "description";
    public static String DATA_ID_SLOT = "data_handle";
    public static String CENTRAL_ADMIN_MODEL_EDIT_PROPERTY = "ca_sm_edit";
    public static String SERVICE_MODEL_EDIT_PROPERTY = "services_sm_edit";
    public static String SERVICES_NO_EDIT_MENUBAR = "sm_edit_menubar.xml";
    public static String TREE_EXPANSION_MODE = "double";
    public static boolean SAVE_AS_SVG_ENABLED = false;
    public static String IMAGE_URL = "";
    public static final String LINK_STYLE_NOT_COLORED = "not_colored";
    public static final String LINK_STYLE_COLORED = "colored";
    /**
     * Starts as the not-coloured style copied from the final constant. Because this field is not
     * final, it can be switched to LINK_STYLE_COLORED at runtime while both style constants stay
     * fixed.
     */
    public static String LINK_STYLE_DEFAULT = LINK_STYLE_NOT_COLORED;
    public static final String STATE_OPEN_NEW_SERVICE_VIEW = "service_view_open_new";
    public static final String STATE_EXPAND_TRANSIENT_NODE = "service_view_expand_transient_node";
    public static final String ACTION_STATE_COMPONENT_KEY = "action_state_component_key";
    public static final String COMPONENTPANEL_RESOURCE = "componentpanel";
    public static final String _menubarsDirName = "ix/menubars";    
    public static String MSG_RETRIEVE_MENUBAR = "BMC-BIX010209E";
    public static String STATE_ENUMERATION = "MC_SM_RELATIONSHIP_STATE";
    public static final String ACL_CLASS_NAME = "MC_ACL";
    public static final String COST_CLASS_NAME = "MC_SM_COST";
    public static String COST_DEFAULT = "NONE";
    public static String COST_NAME_SLOT = "name";
    public static String COST_UNIT_SLOT = "unit";
    public static String COST_RATE_SLOT = "cost_per_second";
    public static final String STATUS_COMPUTATION_CLASS_NAME = "BMC_STATUS_COMPUTATION";
    public static final String ALL = "ALL";
    public static final String BUSINESS_SERVICE = "BUSINESS_SERVICE";
    public static final String IMO_BASE_ELEMENT_CLASS = "BMC_BaseElement";
    public static final String IMO_BUSINESS_SERVICE_CLASS = "BMC_BusinessService";
    public static final String ADMIN_SUB_TYPES_ENUM = "ADMIN_SUB_TYPES";
    public static final String NONE = "NONE";
    public static String SCHEDULE_STATUS_IN = "IN";
    public static String PRIORITY_PRIORITY_UNKNOWN = "PRIORITY_UNKNOWN";
    public static String PRIORITY_PRIORITY_5 = "PRIORITY_5";
    public static String SLA_STATUS_NO_SLAS = "NO_SLAS";
    public static String PRIORITYWATCHDOG_YES = "YES";

    public static String CMDB_BASE_KEY = "CMDB";
    public static String CMDB_PRODUCT_KEY = "FederatedProduct";
    public static String CMDB_INTERFACE_KEY = "FederatedInterface";
    public static String CMDB_SLM_KEY = "SLM";
    public static String CMDB_SIM_KEY = "SIM";
    public static String CMDB_IX_KEY = "IX";
    /**
     * Built by joining parts with dots, which gives "CMDB.FederatedProduct.SLM.Product_Code".
     * These composite keys must stay below the fields they read, since static fields initialise in
     * textual order. They are built only once, so reassigning CMDB_BASE_KEY or the other parts
     * later does not update them.
     */
    public static String CMDB_SLM_PRODUCT_KEY = new StringBuilder().append(CMDB_BASE_KEY).append(".").append(CMDB_PRODUCT_KEY).append(".").append(CMDB_SLM_KEY).append(".").append("Product_Code").toString();
    public static String CMDB_SLM_INTERFACE_KEY = new StringBuilder().append(CMDB_BASE_KEY).append(".").append(CMDB_INTERFACE_KEY).append(".").append(CMDB_SLM_KEY).append(".").append("Component_SLAs_View").toString();
    public static String CMDB_SIM_PRODUCT_KEY = new StringBuilder().append(CMDB_BASE_KEY).append(".").append(CMDB_PRODUCT_KEY).append(".").append(CMDB_SIM_KEY).append(".").append("Product_Code").toString();
    public static String CMDB_IX_INTERFACE_KEY = new StringBuilder().append(CMDB_BASE_KEY).append(".").append(CMDB_INTERFACE_KEY).append(".").append(CMDB_IX_KEY).append(".").append("Component_Topology_View").toString();
    public final static String INTEGRATIONS_DIR = "integrations";
    public final static String INTEGRATIONS_X_FILE = "CrossLaunch.properties";
    public final static String DEFAULT_SIM_PRODUCTCODE = "BMC_SIM";
    public final static String DEFAULT_IX_FEDERATEDINTERFACE = "View Service Impact Topology";
    public static final String FEDERATED_INTERFACE_NAME_ATTR = "Name";
    public static final String FEDERATED_INTERFACE_INSTANCEID_ATTR = "InstanceId";
    public static final String FEDERATED_INTERFACE_ACTION_TYPE_ATTR = "FederationActionType";
    public static final String FEDERATED_INTERFACE_ACCESS_METHOD_ATTR = "FederationAccessMethod";
    public static final String SMO_COMPONENT_PUBLISH_ENV_ID = "publish_env_id";
    public static final String SMO_COMPONENT_DUMMY_MASTER_REPOSITORY = "MasterRepository";
    public static final String SMO_COMPONENT_MASTERREPOSITORY_ATRIUMCMBD = "AtriumCMDB";
    public static final String SMO_COMPONENT_DUMMY_EDITABLE = "EditableHere";
    /**
     * Each of these nine values is identical to its own field name, so renaming a field in Java
     * does not change the string it stands for.
     */
    public static String EM_CELL = "EM_CELL";
    public static String EM_SERVER_1 = "EM_SERVER_1";
    public static String EM_SERVER_2 = "EM_SERVER_2";
    public static String SIM_CELL = "SIM_CELL";
    public static String SIM_SERVER_1 = "SIM_SERVER_1";
    public static String SIM_SERVER_2 = "SIM_SERVER_2";
    public static String IAC = "IAC";
    public static String BEM_SERVER_STANDBY = "BEM_SERVER_STANDBY";
    public static String SIM_SERVER_STANDBY = "SIM_SERVER_STANDBY";
    /**
     * CELL_NAME holds "object", the same string as OBJECT below, not a value spelled after its own
     * field name.
     */
    public static String CELL_NAME = "object";
    public static String CELL_TYPE = "cell_type";
    /**
     * These keys use mixed case, so they differ from the lower-case HOST and PORT keys further
     * down.
     */
    public static String PRIMARY_HOST = "Primary_Host";
    public static String PRIMARY_PORT = "Primary_Port";
    public static String FAILOVER_HOST = "Failover_Host";
    public static String FAILOVER_PORT = "Failover_Port";

    /**
     * NAME is the same "Name" string as SMO_COMPONENT_NAME_SLOT and FEDERATED_INTERFACE_NAME_ATTR,
     * kept as separate fields.
     */
    public final static String NAME = "Name";
    public final static String OS_CLASS = "os_class";
    public final static String OBJECT = "object";
    public final static String SUB_TYPE = "sub_type";
    public final static String HOST = "host";
    public final static String PORT = "port";
    public final static String HOME_DIR = "home_dir";
    public final static String BIN_DIR = "bin_dir";
    public final static String KB_DIR = "kb_dir";
    public final static String CONF_FILES = "conf_files";
    public final static String DIR_FILE = "dir_file";
    public final static String TRACE_CONF_FILE = "trace_conf_file";
    public final static String TRACE_FILES = "trace_files";
    public final static String FILTER_FILES = "filter_files";
    public final static String SELECTOR_FILES = "selector_files";
    public final static String MAP_FILES = "map_files";
    public final static String RUN_STATE = "run_state";
    public final static String DEFAULT_SUPPORT_FILES = "default_support_files";
    public final static String ADDITIONAL_SUPPORT_FILES = "additional_support_files";

    public final static String CELL_SERVER_NAME = "cell_server_name";

    public final static String SERVICE_NAME = "service_name";
    public final static String IAS_SUB_TYPE = "IAS";

    public final static String DIALOG_LABEL = "dialog_label";
    public final static String NAME_LABEL = "name_label";
    public final static String PRESENT_ACTION_DESCRIPTION = "present_action_description";
    public final static String ACTION_DESCRIPTION = "action_description";

    public final static String ACTION_INFO = "action_info";
    public final static String QUERY_BEFORE_EXECUTING_ACTION = "query_before_executing_action";
    public final static String BUTTON_LABEL = "button_label";    
    /**
     * Defaults for the run_state and sub_type keys above; DEFAULT_SUB_TYPE repeats the "NONE"
     * string.
     */
    public final static String DEFAULT_RUN_STATE = "STATE_UNKNOWN";
    public final static String DEFAULT_SUB_TYPE = "NONE";
    /**
     * SIM_OPERATION_MODULE is final, so each of the four action names built from it below is a
     * compile-time constant made of the module name, a dot and the action. For example,
     * SOP_SET_MANUAL_ACTION is "sim_operations.set_manual_status".
     */
    public final static String SIM_OPERATION_MODULE = "sim_operations";
    /**
     * Service Operations module actions
     */
    public final static String SOP_SET_MANUAL_ACTION = SIM_OPERATION_MODULE + ".set_manual_status";
    public final static String SOP_CLEAR_MANUAL_ACTION = SIM_OPERATION_MODULE + ".clear_manual_status";
    public final static String SOP_SET_MAINTENANCE_ACTION = SIM_OPERATION_MODULE + ".set_maintenance_mode";
    public final static String SOP_CLEAR_MAINTENANCE_ACTION = SIM_OPERATION_MODULE + ".clear_maintenance_mode";
    public static String REMOTE_ACTION_ENABLE_PROPERTY = "remote_action_enable";
    public static String SMO_COMPONENT_DEPARTMENT_SLOT = "Department";
    public static String SMO_COMPONENT_FLOOR_SLOT = "Floor";
    public static String SMO_COMPONENT_ROOM_SLOT = "Room";
    public static String SMO_COMPONENT_REGION_SLOT = "Region";
    public static String SMO_COMPONENT_SITE_GROUP_SLOT = "SiteGroup";
    public final static String MODULE_OWNER_DASHBOARD = "dashboard";
    // data handling property names and their defaults
    public final static String DATA_HANDLE_METHOD = "data_handle_method_new";
    public static final String DATA_HANDLE_SLEEP_INTERVAL = "data_handle_sleep_interval";
    public static final String DATA_HANDLE_CHUNK_SIZE = "data_handle_chunk_size";
    public static final String DATA_HANDLE_PASTE_SLEEP_INTERVAL = "data_paste_sleep_interval";
    public static final String DATA_HANDLE_PASTE_CHUNK_SIZE = "data_paste_chunk_size";
    /**
     * These two values are the text forms "false" and "true", so they parse with
     * Boolean.parseBoolean into the matching boolean.
     */
    public static final String DATA_HANDLE_METHOD_DEF_VAL = "false";
    public static final String DATA_HANDLE_METHOD_NEW_VAL = "true";
    /**
     * Each text default has an int twin holding the same number (500 and 100 here). This keeps a
     * property read as text in agreement with a fallback used as a number, so change both fields
     * of a pair together.
     */
    public static final String DATA_HANDLE_SLEEP_INTERVAL_DEF_VAL = "500";
    public static final int DATA_HANDLE_SLEEP_INTERVAL_DEF_VAL_INT = 500;
    public static final String DATA_HANDLE_CHUNK_SIZE_DEF_VAL = "100";
    public static final int DATA_HANDLE_CHUNK_SIZE_DEF_VAL_INT = 100;

    /**
     * The paste defaults pair a smaller chunk (25 against 100) with a longer interval (1000
     * against 500) than the general defaults above. Each still keeps the text and int twins equal.
     */
    public static final String DATA_HANDLE_PASTE_SLEEP_INTERVAL_DEF_VAL = "1000";
    public static final int DATA_HANDLE_PASTE_SLEEP_INTERVAL_DEF_VAL_INT = 1000;
    public static final String DATA_HANDLE_PASTE_CHUNK_SIZE_DEF_VAL = "25";
    public static final int DATA_HANDLE_PASTE_CHUNK_SIZE_DEF_VAL_INT = 25;

    //severity mapping classes and slots
    public static final String BMC_SIM_MATCH_TABLE_CLASS = "BMC_SIM_MATCH_TABLE";
    /**
     * Each CLASS_ or _CLASS name is followed by the SLOT_ names for that class. The
     * default-providers "severity" slot is the same string as
     * MC_CELL_PUBLISH_RESULT_SEVERITY_SLOT.
     */
    public static final String SLOT_MATCH_TABLE_OUTPUT_EXPR = "output_expressions";
    public static final String CLASS_SEVERITY_MAP = "SEVERITY_MAP";
    public static final String SLOT_SEVERITY_MAP_ORIGIN_SEV = "origin_sev";
    public static final String SLOT_SEVERITY_MAP_ORIGIN_CLASS = "origin_class";
    public static final String SLOT_SEVERITY_MAP_MAPPED_SEVERITY = "mapped_severity";
    public static final String CLASS_DEFAULT_PROVIDERS_SEV = "DEFAULT_PROVIDERS_SEV";
    public static final String SLOT_DEFAULT_PROVIDERS_SEV_PROVIDER_CLASS = "provider_class";
    public static final String SLOT_DEFAULT_PROVIDERS_SEV_SEVERITY = "severity";

    static {
        // the group name may be overridden by a system property
        String newGroupName = System.getProperty(PROPERTY_NEW_GROUP_NAME);
        // System.getProperty returns null when the property is unset, so only an unset property
        // leaves the default in place.
        if (newGroupName != null) {
            NEW_GROUP_NAME = newGroupName;
        }
    }
}

/*
 * Holds the names of data classes, slots, enumerations, status values, action parameters and query
 * keywords, all as public static fields that the console code reads. Many of the fields are not
 * final. The static initializer at the end of the class runs once, when the class is first
 * initialized and after all field initializers. It replaces a default with the value of a JVM
 * system property whose key is held in a matching PROPERTY_ constant. Such properties must be set
 * before the class is first used, because later changes are not seen. Any code that assigns a
 * field changes it for every later reader in the same class loader.
 */
package com.zaldetra.sms.console.components.services;

/**
 *  Service Model constants
 */
public class Constants
{
	/**
	 * One of the module owner values; the MODULE_OWNER key and its other values are declared
	 * further down.
	 */
	public static final String MODULE_OWNER_DASHBOARD	= "dashboard";

	/**
	 * Location slot names for a component; they are non-final but the initializer has no property
	 * override for them, so only a direct assignment changes them.
	 */
	public static String	SMO_COMPONENT_DEPARTMENT_SLOT = "Department";
	public static String	SMO_COMPONENT_FLOOR_SLOT = "Floor";
	public static String	SMO_COMPONENT_REGION_SLOT = "Region";
	public static String	SMO_COMPONENT_ROOM_SLOT = "Room";
	public static String	SMO_COMPONENT_SITE_GROUP_SLOT = "SiteGroup";

	public static String REMOTE_ACTION_ENABLE_PROPERTY = "remote_action_enable";
	// configurable overiddables
	public static String PROPERTY_SMO_CLASS	= "smo_data_class";

	/**
	 * System property keys: each PROPERTY_ constant that the initializer reads is the name passed
	 * to System.getProperty, and it mostly replaces the field with the same name minus the prefix,
	 * e.g. PROPERTY_SMO_COMPONENT_CLASS replaces SMO_COMPONENT_CLASS.
	 */
	public static final String	PROPERTY_SMO_COMPONENT_CLASS = "component_data_class";
	public static final String	PROPERTY_SMO_RELATIONSHIP_CLASS = "relationship_data_class";
	public static final String	PROPERTY_SMR_ALLOW_CLASS = "smr_allow_class";
	
	/**
	 * An exception to the naming pattern: this key replaces SMO_COMPONENT_MC_UDID_SLOT, not a
	 * field called SMO_KEY_SLOT.
	 */
	public static final String	PROPERTY_SMO_KEY_SLOT = "component_data_slot_key";
	public static final String	PROPERTY_SMO_COMPONENT_STATE_CHANGE_EVENTS_SLOT = "component_data_slot_state_change_events";
	public static final String	PROPERTY_SMO_COMPONENT_STATUS_MODEL_SLOT = "component_data_slot_status_model";
	public static final String	PROPERTY_SMO_COMPONENT_SITE_SLOT = "component_data_slot_site";
	public static final String	PROPERTY_SMO_COMPONENT_OWNER_CONTACT_SLOT = "component_data_slot_owner_contact";
	public static final String	PROPERTY_SMO_COMPONENT_OWNER_NAME_SLOT = "component_data_slot_owner_name";
	public static final String	PROPERTY_SMO_COMPONENT_DESCRIPTION_SLOT = "component_data_slot_description";
	
	public static final String	PROPERTY_SMO_COMPONENT_NAME_SLOT = "component_data_slot_name";

	public static final String	PROPERTY_SMO_COMPONENT_ICON_SLOT = "component_data_slot_icon";

	public static final String	PROPERTY_SMO_COMPONENT_PRIMARY_STATUS_SLOT =
		"component_data_slot_primary_status";
	
	public static final String	PROPERTY_SMO_COMPONENT_SECONDARY_STATUS_SLOT =
		"component_data_slot_secondary_status";
	public static final String	PROPERTY_SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT = "component_data_slot_impact_event_status";

	/**
	 * Replaces SMO_COMPONENT_MAINTENANCE_SLOT, whose default is maintenance_mode.
	 */
	public static final String	PROPERTY_SMO_COMPONENT_MAINTENANCE_SLOT =
		"component_under_maintenance_slot";

	public static final String  PROPERTY_SMO_RELATIONSHIP_PROVIDER_ID_SLOT = "relationship_provider_id_slot";

	public static final String  PROPERTY_SMO_RELATIONSHIP_CONSUMER_ID_SLOT = "relationship_consumer_id_slot";

	/**
	 * Replaces SMO_RELATIONSHIP_PROPAGATION_MODEL, which holds the slot name PropagationModel even
	 * though this key has no _slot suffix.
	 */
	public static final String	PROPERTY_SMO_RELATIONSHIP_PROPAGATION_MODEL = "relationship_propagation_model";
	public static final String 	PROPERTY_SMO_RELATIONSHIP_TRUE_IMPACT_SLOT = "relationship_true_impact_slot";
	
	public static final String 	PROPERTY_SMO_RELATIONSHIP_STATE_SLOT = "relationship_state_slot";
	public static final String	PROPERTY_SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT = "relationship_propagated_status_slot";
	/**
	 * These two keys replace the relationship state values ACTIVE and INACTIVE rather than slot
	 * names, so they change the state strings themselves.
	 */
	public static final String	PROPERTY_SMO_RELATIONSHIP_STATE_ACTIVE = "relationship_state_active";
	public static final String	PROPERTY_SMO_RELATIONSHIP_STATE_INACTIVE = "relationship_state_inactive";
	public static final String	PROPERTY_SMO_RELATIONSHIP_DESCRIPTION_SLOT = "relationship_description_slot";

	public static final String	PROPERTY_SMO_RELATIONSHIP_NULL_CLASS = "null_relationship_class";
	public static final String	PROPERTY_SMO_RELATIONSHIP_IMPACT_CLASS = "impact_relationship_class";

	/**
	 * Integer settings: the initializer parses these with Integer.parseInt and keeps the compiled
	 * default when the text is not a valid int.
	 */
	public static final String  PROPERTY_SVC_VIEW_TOOLTIP_DELAY = "svc_view_tooltip_delay";
	public static final String	PROPERTY_SVC_VIEW_LINK_THICKNESS_NORMAL = "svc_view_link_thickness_normal";
	public static final String	PROPERTY_SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT = "svc_view_link_thickness_true_impact";

	public static final String  PROPERTY_SVC_TOPOLOGY_CONSUMER_LEVEL = "svc_topology_consumer_level";

	public static final String  PROPERTY_SVC_TOPOLOGY_PROVIDER_LEVEL = "svc_topology_provider_level";

	public static final String	PROPERTY_SMO_COLLECTOR = "smo_collector";

	public static final String	PROPERTY_EVENT_SMC_ID_SLOT = "event_smc_id_slot";

	public static final String	PROPERTY_EVENT_SMC_IMPACT_SLOT = "event_smc_impact_slot";

	public static final String	PROPERTY_EVENT_SMC_HISTORY_CLASS = "event_smc_history_class";

	/**
	 * Replaces STATUS_NONE, the none status value itself, even though the key text ends in
	 * _enumeration.
	 */
	public static final String	PROPERTY_STATUS_NONE = "none_status_enumeration";
	
	public static final String	PROPERTY_CONSUMER_NUM_SLOT = "consumer_num_slot";

	public static final String	PROPERTY_HOME_CELL_SLOT = "home_cell_slot";

	public static final String	PROPERTY_SHADOW_CELLS_SLOT = "shadow_cells_slot";

	public static final String	PROPERTY_COMPONENT_SCOPE_SLOT = "component_scope";

	public static final String	PROPERTY_TREE_EXPANSION_MODE = "tree_expansion_mode";

	/**
	 * Replaces MAX_CELL_QUERY_TIMEOUT using the same parse-or-keep-default rule as the view
	 * settings.
	 */
	public static final String	PROPERTY_MAX_CELL_QUERY_TIMEOUT = "max_cell_query_timeout";

	public static final String	PROPERTY_SMR_ALLOW_PROVIDER_SLOT = "provider_type_slot";

	public static final String	PROPERTY_SMR_ALLOW_CONSUMER_SLOT = "consumer_type_slot";

	public static final String	PROPERTY_SMR_ALLOW_RELATIONSHIP_SLOT = "relationship_type_slot";

	/**
	 * Same key text as PROPERTY_SMO_RELATIONSHIP_DESCRIPTION_SLOT, so one
	 * relationship_description_slot property replaces both SMR_ALLOW_DESCRIPTION_SLOT and
	 * SMO_RELATIONSHIP_DESCRIPTION_SLOT with the same value.
	 */
	public static final String	PROPERTY_SMR_ALLOW_DESCRIPTION_SLOT = "relationship_description_slot";

	public static final String	PROPERTY_DATA_ID_SLOT = "data_id_slot";

	/**
	 * Read differently from the other keys: only the text true, in any letter case, turns SVG
	 * saving on.
	 */
	public static final String	PROPERTY_SAVE_AS_SVG_ENABLED = "enable_svg_save";

	/**
	 * Before it is stored in IMAGE_URL, the value gets a trailing slash if it lacks one.
	 */
	public static final String	PROPERTY_IMAGE_URL = "image_url";

	/**
	 * The value is accepted only if it equals LINK_STYLE_COLORED or LINK_STYLE_NOT_COLORED
	 * exactly.
	 */
	public static final String	PROPERTY_LINK_STYLE_DEFAULT = "default_link_style";
	/**
	 * Non-final despite the PROPERTY_ prefix. The initializer reads the key only once, during
	 * class initialization, so reassigning the key later changes no override.
	 */
	public static String		PROPERTY_STATE_ENUMERATION = "relationship_state_enumeration";

	public static String		PROPERTY_YESNO_ENUMERATION = "yesno_enumeration";

	public static String		PROPERTY_COST_DEFAULT = "default_component_cost_name";
	public static String		PROPERTY_COST_NAME_SLOT = "component_cost_name_slot";
	public static String		PROPERTY_COST_UNIT_SLOT = "component_cost_unit_slot";
	public static String		PROPERTY_COST_RATE_SLOT = "component_cost_rate_slot";

	/**
	 * Default data class names. SMO_COMPONENT_CLASS and SMO_RELATIONSHIP_CLASS can be replaced at
	 * class load. SMO_CLASS, PRE50_SMO_COMPONENT_CLASS and PRE70_SMO_COMPONENT_CLASS have no
	 * override in the initializer.
	 */
	public static String		SMO_CLASS = "MC_SM_DATA";
	public static String		PRE50_SMO_COMPONENT_CLASS = "MC_SM_COMPONENT";
	public static String		PRE70_SMO_COMPONENT_CLASS = "BMC_AssetBase";
	public static String		SMO_COMPONENT_CLASS = "BMC_BaseElement";
	public static String		SMO_RELATIONSHIP_CLASS = "MC_SM_RELATIONSHIP";
	/**
	 * Replaced by the smr_allow_class property; the SMR_ALLOW_ slot names further down are
	 * replaced the same way, each by its own key.
	 */
	public static String 		SMR_ALLOW_CLASS	= "BMC_STATUS_PROPAGATION";

	/**
	 * Component key slot, replaced by the component_data_slot_key property.
	 */
	public static String 		SMO_COMPONENT_MC_UDID_SLOT	= "mc_udid";

	public static String 		SMO_COMPONENT_INSTANCE_SLOT	= "InstanceId";
	
	public static String 		SMO_COMPONENT_DATASETID_SLOT	= "DatasetId";
	
	/**
	 * Same text as CLASS_SLOT_NAME, but the two are separate fields, so assigning one does not
	 * change the other.
	 */
	public static String 		SMO_COMPONENT_CLASS_SLOT	= "CLASS";
	
	/**
	 * The name slot and the icon slot each have a property override; the alias slot fields do not.
	 */
	public static String		SMO_COMPONENT_NAME_SLOT	= "Name";

	public static String		SMO_COMPONENT_ALIAS_SLOT = "Alias";
	public static String		SMO_COMPONENT_ALIAS_SLOT_NAME = "ComponentAliases";

	public static String		SMO_COMPONENT_COMPUTER_SYSTEM = "BMC_ComputerSystem";

	public static String		SMO_COMPONENT_SHORT_DESCRIPTION_SLOT	= "ShortDescription";

	public static String		SMO_COMPONENT_ICON_SLOT	= "Icon";

	/**
	 * Status slot names. The primary, secondary and impact-event status slots each have a property
	 * override; the SLA rollup, priority and schedule slots below do not.
	 */
	public static String		SMO_COMPONENT_PRIMARY_STATUS_SLOT	= "status";

	public static String		SMO_COMPONENT_SECONDARY_STATUS_SLOT	= "sub_status";

	public static String 		SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT	= "self_status";
	// SLA status rollup slot
	public static String SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT = "sla_rollup_status";
	
	// priority & schedule support
	public static String SMO_COMPONENT_PRIORITY_SLOT = "Priority";
	public static String SMO_COMPONENT_COMPUTED_PRIORITY_SLOT = "computed_priority";
	public static String SMO_COMPONENT_SCHEDULE_STATUS_SLOT = "schedule_status";
	public static String SMO_COMPONENT_SCHEDULE_ID_SLOT = "ScheduleId";
	/**
	 * Kept verbatim, including the spaces and parentheses, so any equals comparison against it
	 * must match the whole text exactly.
	 */
	public static String SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE = "24x7x365 (always in schedule)";
	public static String SMO_COMPONENT_OVERRIDE_PRECEDENCE_SLOT = "override_precedence";
	public static int SMO_COMPONENT_OVERRIDE_PRECEDENCE_SLOT_VALUE = 50;
	public static int NINETY_NINE = 99;
	public static String SMO_COMPONENT_PRIORITYWATCHDOG_SLOT = "PriorityWatchdog";

	/**
	 * The maintenance, description, owner name, owner contact, site, status model and
	 * state-change-events slots each have their own property override, applied in the second half
	 * of the initializer.
	 */
	public static String 		SMO_COMPONENT_MAINTENANCE_SLOT	= "maintenance_mode";
	public static String 		SMO_COMPONENT_DESCRIPTION_SLOT	= "Description";
	public static String 		SMO_COMPONENT_OWNER_NAME_SLOT	= "OwnerName";
	public static String 		SMO_COMPONENT_OWNER_CONTACT_SLOT	= "OwnerContact";
	public static String 		SMO_COMPONENT_SITE_SLOT	= "Site";
	public static String 		SMO_COMPONENT_STATUS_MODEL_SLOT	= "StatusModel";
	public static String 		SMO_COMPONENT_STATE_CHANGE_EVENTS_SLOT	= "state_change_events";
	/**
	 * Security slot names, none of them overridable. The read and write slots here and the ones
	 * next to the impact relationship class share the texts ReadSecurity and WriteSecurity.
	 */
	public static String 		BMC_ASSETBASE_READ_SECURITY_SLOT           = "ReadSecurity";
	public static String 		BMC_ASSETBASE_WRITE_SECURITY_SLOT          = "WriteSecurity";
	public static String 		BPPM_READ_SECURITY_SLOT           = "PNReadAcl";
	public static String 		BPPM_WRITE_SECURITY_SLOT          = "PNWriteAcl";
	public static String 		SMO_COMPONENT_TOOLTIPSLOTS_SLOT	= "ToolTipSlots";

	/**
	 * Impact cost slots. They are separate from the COST_ cost-model slot names further down,
	 * which can be overridden by properties while these cannot.
	 */
	public static String BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT	= "ImpactCostPerSec";
	public static String BMC_ASSETBASE_IMPACT_COST_UNIT_SLOT = "ImpactCostUnit";

// tenancy model
	public static String BPPM_TENANT_ORG_NAME	= "UsingOrganization";
	public static String BPPM_TENANT_ORG_ID	= "UsingOrganizationId";

// status models
	// manual Intervention Model
	public static String SMO_COMPONENT_MANUAL_STATUS_SLOT = "manual_status";
	public static String SMO_COMPONENT_MANUAL_STATUS_COMMENT_SLOT = "maunal_status_comment";

// impact cells
	public static String PUBLISH_RESULT_CLASS = "MC_CELL_PUBLISH_RESULT";

	/**
	 * Slot names of the publish result class named just above; none of them has a property
	 * override.
	 */
	public static String MC_CELL_PUBLISH_RESULT_SEVERITY_SLOT	= "severity";

	public static String MC_CELL_PUBLISH_RESULT_CREATED_SLOT	= "nr_objects_created";

	public static String MC_CELL_PUBLISH_RESULT_MODIFIED_SLOT	= "nr_objects_modified";

	public static String MC_CELL_PUBLISH_RESULT_DELETED_SLOT	= "nr_objects_deleted";
	
	/**
	 * Query-building keywords. QUERY_THIS_KEY ends with a dot so that a slot name can be appended
	 * directly, e.g. $THIS. followed by status gives $THIS.status.
	 */
	public static String QUERY_FROM_KEY	= "from";

	public static String QUERY_WHERE_KEY = "where";

	public static String QUERY_THIS_KEY = "$THIS.";

	public static String QUERY_OR_KEY = "OR";

	public static String QUERY_END_KEY = "END";
	
	
	/**
	 * Relationship endpoint slots, replaced by the relationship_provider_id_slot and
	 * relationship_consumer_id_slot properties respectively.
	 */
	public static String SMO_RELATIONSHIP_PROVIDER_ID_SLOT = "provider_id";

	public static String SMO_RELATIONSHIP_CONSUMER_ID_SLOT = "consumer_id";

	public static String SMO_PROVIDER_HOME_CELL	= "provider_home_cell";

	public static String SMO_PROVIDER_CLASS_NAME = "provider_classname";

	public static String SMO_RELATIONSHIP_PROPAGATION_MODEL	= "PropagationModel";

	/**
	 * True-impact slot name, replaced by the relationship_true_impact_slot property.
	 */
	public static String 		SMO_RELATIONSHIP_TRUE_IMPACT_SLOT	= "true_impact";
	
	public static String 		SMO_RELATIONSHIP_STATE_SLOT	= "State";

	/**
	 * This is a String, not a number: a caller needing the weight as a number must parse it, and
	 * "100".equals of an Integer 100 is false.
	 */
	public static String 		SMO_RELATIONSHIP_DEFAULT_STATUSWEIGHT	= "100";
	
	/**
	 * Replaced by the relationship_propagated_status_slot property during initialization.
	 */
	public static String		SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT	= "propagated_status";

	public static String		SMO_RELATIONSHIP_STATE_ACTIVE = "ACTIVE";

	public static String		SMO_RELATIONSHIP_STATE_INACTIVE = "INACTIVE";

	/**
	 * Relationship class names. The null class and the impact class can each be replaced by a
	 * property, independently of SMO_RELATIONSHIP_CLASS.
	 */
	public static String		SMO_RELATIONSHIP_NULL_CLASS = "NULL_RELATIONSHIP";

	public static String		SMO_RELATIONSHIP_IMPACT_CLASS = "BMC_Impact";

	/**
	 * Starts as ShortDescription, the same text as SMO_COMPONENT_SHORT_DESCRIPTION_SLOT. It can
	 * diverge when relationship_description_slot is set, and that same property also replaces
	 * SMR_ALLOW_DESCRIPTION_SLOT.
	 */
	public static String 		SMO_RELATIONSHIP_DESCRIPTION_SLOT = "ShortDescription";

	public static String		SMO_RELATIONSHIP_STATUSWEIGHT_SLOT = "StatusWeight";

	public static String BMC_IMPACT_READ_SECURITY_SLOT	= "ReadSecurity";

	public static String BMC_IMPACT_WRITE_SECURITY_SLOT	= "WriteSecurity";

	public static String SMO_COMPONENT_HOME_PAGE_URI	= "HomePageURI";

	// View properties
	public static int	SVC_VIEW_TOOLTIP_DELAY	= 1000;
	
	/**
	 * Link widths. The initializer replaces the normal and the true-impact widths independently,
	 * so nothing keeps the true-impact width above the normal one.
	 */
	public static int	SVC_VIEW_LINK_THICKNESS_NORMAL	= 2;
	public static int	SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT	= 4;

	/**
	 * Topology depths: consumer defaults to 1 and provider to 2. Each can be replaced by an
	 * integer property, and the parser accepts any int, including negative ones.
	 */
	public static int	SVC_TOPOLOGY_CONSUMER_LEVEL	= 1;

	public static int	SVC_TOPOLOGY_PROVIDER_LEVEL	= 2;

	/**
	 * Final sentinel -1. The level fields above are non-final ints, so a property value of -1
	 * makes a level equal to this constant.
	 */
	public static final int	NO_LIMIT_TOPOLOGY_LEVEL	= -1;

	
	public static final String 	ROOT_SEARCH_PROVDER_NAME = "Root Search";
	
	public static String CLASS_SLOT_NAME = "CLASS";
	
	/**
	 * Action parameter names for service-view and relationship actions. All of them are final, so
	 * no property or assignment can rename them.
	 */
	public static final String SERVICEVIEW_ACTION_SMO_VALUE = "smoid";

	public static final String RELATIONSHIP_ACTION_ROOT_SMO_VALUE   = "root_smoid";

	public static final String RELATIONSHIP_ACTION_ROOT_CELLNAME = "root_smo_cellname";

	public static final String RELATIONSHIP_ACTION_CHILD_SMO_VALUE   = "child_smoid";

	public static final String RELATIONSHIP_ACTION_CHILD_CELLNAME   = "child_smo_cellname";

	public static final String RELATIONSHIP_ACTION_DIRECTION = "relationship_direction";

	public static final String RELATIONSHIP_ID = "rel_id";

	public static final String RELATIONSHIP_CELL_NAME = "rel_cell_name";
			
	public static final String SERVICEVIEW_ACTION_CELLNAME_VALUE   = "cellname";

	/**
	 * Collector name, replaceable through the smo_collector property, unlike the final IMPACTS_
	 * and HISTORY_ collector names.
	 */
	public static String 		SMO_COLLECTOR	= "MC_SMC_Events";
	
	/**
	 * Event slot names; each has its own property override.
	 */
	public static String 		EVENT_SMC_ID_SLOT	= "mc_smc_id";

	public static String 		EVENT_SMC_IMPACT_SLOT	= "mc_smc_impact";

	/**
	 * Status values. Of these, only STATUS_NONE can be replaced by a property; the others keep
	 * their literals unless code assigns them.
	 */
	public static String 		STATUS_NONE	= "NONE";

	public static String 		STATUS_BLACKOUT	= "BLACKOUT";

	public static String 		STATUS_UNKNOWN = "UNKNOWN";

    public static String 		STATUS_OK	= "OK";

	public static String 		STATUS_INFO	= "INFO";

    public static String 		STATUS_WARNING	= "WARNING";

	public static String 		STATUS_MINOR	= "MINOR";

	public static String 		STATUS_IMPACTED	= "IMPACTED";

	public static String 		STATUS_UNAVAILABLE	= "UNAVAILABLE";

	public static String 		SMC_STAT_ENUM	= "MC_SM_COMPONENT_STATUS";
		
	public static String CELL_ACCESS_ACL = "MC_SERVICE_VIEWS";

	/**
	 * Replaced by the event_smc_history_class property.
	 */
	public static String 		EVENT_SMC_HISTORY_CLASS	= "SMC_STATE_CHANGE";

	public static String 		SUBTYPE_COMPONENT_TYPE_SLOT	= "component_type";

	public static final String MODULE_OWNER = "module_owner";

	public static final String MODULE_OWNER_SERVICES = "services";

	public static final String MODULE_OWNER_CENTRALADMIN = "centraladmin";

    public static final String MODULE_OWNER_USERADMIN            = "useradmin";

	/**
	 * Slots for the consumer count, the home cell and the shadow cells. Each has a property
	 * override, and the home_cell_slot key targets SMO_COMPONENT_HOME_CELL_SLOT.
	 */
	public static String CONSUMER_NUM_SLOT = "consumer_num";

	public static String SMO_COMPONENT_HOME_CELL_SLOT = "HomeCell";

	public static String SMO_COMPONENT_SCOPE = "component_scope";

	public static String SHADOW_CELLS_SLOT = "shadow_cells";

	/**
	 * Default query timeout, replaced by an integer parse of the max_cell_query_timeout property
	 * when that parse succeeds.
	 */
	public static int MAX_CELL_QUERY_TIMEOUT = 60;

	/**
	 * Slot defaults for the allowed-relationship class; each can be replaced through its own
	 * property key.
	 */
	public static String SMR_ALLOW_PROVIDER_SLOT = "provider_type";

	public static String SMR_ALLOW_CONSUMER_SLOT = "consumer_type";

	public static String SMR_ALLOW_RELATIONSHIP_SLOT = "name";

	public static String SMR_ALLOW_DESCRIPTION_SLOT = "description";

	public static String DATA_ID_SLOT	= "data_handle";

	public static String		SERVICE_MODEL_EDIT_PROPERTY = "services_sm_edit";

	public static String		SERVICES_NO_EDIT_MENUBAR = "sm_edit_menubar.xml";

	/**
	 * Replaced by the tree_expansion_mode property. Any string is accepted, with no check against
	 * a known set of modes.
	 */
	public static String		TREE_EXPANSION_MODE = "double";

	public static final String	IMPACTS_COLLECTOR_NAME = "Impacts";
	
	public static final String	HISTORY_COLLECTOR_NAME = "History";

	/**
	 * Stays false unless enable_svg_save is present and equals true in any case. A present value
	 * such as yes or 1 also gives false.
	 */
	public static boolean		SAVE_AS_SVG_ENABLED = false;

    /**
     * Empty by default. Once image_url is set, it always ends with a slash: images becomes
     * images/, and an empty property becomes /.
     */
    public static String		IMAGE_URL = "";

	public static final String	LINK_STYLE_NOT_COLORED = "not_colored";

	public static final String	LINK_STYLE_COLORED= "colored";

	/**
	 * Starts from the not_colored constant. The initializer replaces it only with one of the two
	 * LINK_STYLE_ values, so an unknown value such as Colored leaves not_colored.
	 */
	public static String		LINK_STYLE_DEFAULT = LINK_STYLE_NOT_COLORED;

	public static final String STATE_OPEN_NEW_SERVICE_VIEW =
		"service_view_open_new";		// Open a new service view
	public static final String STATE_EXPAND_TRANSIENT_NODE =
		"service_view_expand_transient_node";		// The view of a node that is not stored
	public static final String	ACTION_STATE_COMPONENT_KEY =
		"action_state_component_key";	// the component key at the moment that action was invoked
	public static final String	COMPONENTPANEL_RESOURCE = "componentpanel";
	public static final String _menubarsDirName = "ix/menubars";

	public static String MSG_RETRIEVE_MENUBAR = "BMC-BIX010209E";

	/**
	 * Enumeration names; STATE_ENUMERATION and YESNO_ENUMERATION can each be replaced by a
	 * property.
	 */
	public static String 		STATE_ENUMERATION	= "MC_SM_RELATIONSHIP_STATE";
	public static String		YESNO_ENUMERATION = "MC_SM_YESNO";
	/**
	 * Shared sentinel; COST_DEFAULT below starts as this same NONE string.
	 */
	public static final String	NONE_ENTRY = "NONE";

	// SMO Cost model
	public static final String	ACL_CLASS_NAME = "MC_ACL";
	public static final String	COST_CLASS_NAME = "MC_SM_COST";

	/**
	 * Default cost name, initially NONE; a default_component_cost_name property replaces it.
	 */
	public static String		COST_DEFAULT = NONE_ENTRY;

	/**
	 * Cost-model slots for the name, the unit and the per-second rate, each replaceable through
	 * its own component_cost_*_slot property.
	 */
	public static String		COST_NAME_SLOT = "name";

	public static String		COST_UNIT_SLOT = "unit";

	public static String		COST_RATE_SLOT = "cost_per_second";

	// Status computation model
	public static final String STATUS_COMPUTATION_CLASS_NAME	= "BMC_STATUS_COMPUTATION";
	// Schedule statuses
	public static String SCHEDULE_STATUS_IN	= "IN";
	public static String SCHEDULE_STATUS_OUT	= "OUT";
	// priority statuses
	public static String PRIORITY_PRIORITY_UNKNOWN	= "PRIORITY_UNKNOWN";
	public static String PRIORITY_PRIORITY_1	= "PRIORITY_1";
	public static String PRIORITY_PRIORITY_2	= "PRIORITY_2";
	public static String PRIORITY_PRIORITY_3	= "PRIORITY_3";
	public static String PRIORITY_PRIORITY_4	= "PRIORITY_4";
	public static String PRIORITY_PRIORITY_5	= "PRIORITY_5";
	// sla rollup status
	public static String SLA_STATUS_NO_SLAS	= "NO_SLAS";
	public static String SLA_STATUS_COMPLIANT	= "COMPLIANT";
	public static String SLA_STATUS_AT_RISK	= "AT_RISK";
	public static String SLA_STATUS_BREACHED	= "BREACHED";
	public static String PRIORITYWATCHDOG_NO	= "NO";
	public static String PRIORITYWATCHDOG_YES	= "YES";
	// Cross launch

	public static String CMDB_BASE_KEY = "CMDB";
	/**
	 * Parts of the cross-launch keys. The derived keys below are concatenated once, when the
	 * fields are initialized, so assigning a new base or part later does not change them.
	 */
	public static String CMDB_PRODUCT_KEY = "FederatedProduct";
	public static String CMDB_INTERFACE_KEY = "FederatedInterface";
	public static String CMDB_SLM_KEY = "SLM";
	public static String CMDB_SIM_KEY = "SIM";
	public static String CMDB_IX_KEY = "IX";
	
	/**
	 * Built as base.product.SLM.Product_Code; with the defaults this reads
	 * CMDB.FederatedProduct.SLM.Product_Code.
	 */
	public static String CMDB_SLM_PRODUCT_KEY = CMDB_BASE_KEY + "." + CMDB_PRODUCT_KEY + "." +	CMDB_SLM_KEY + "." + "Product_Code";
	
	/**
	 * With the defaults this gives CMDB.FederatedInterface.SLM.Component_SLAs_View.
	 */
	public static String CMDB_SLM_INTERFACE_KEY = CMDB_BASE_KEY + "." + CMDB_INTERFACE_KEY + "." +
		CMDB_SLM_KEY + "." + "Component_SLAs_View";


	public static String CMDB_SIM_PRODUCT_KEY = CMDB_BASE_KEY + "." + CMDB_PRODUCT_KEY + "." +	CMDB_SIM_KEY + "." + "Product_Code";

	/**
	 * With the defaults this gives CMDB.FederatedInterface.IX.Component_Topology_View.
	 */
	public static String CMDB_IX_INTERFACE_KEY = CMDB_BASE_KEY + "." + CMDB_INTERFACE_KEY + "." +
		CMDB_IX_KEY + "." + "Component_Topology_View";
	public static final String INTEGRATIONS_DIR = "integrations";
	public static final String INTEGRATIONS_X_FILE =
		"CrossLaunch.properties";
		/**
		 * Final product codes and interface names; unlike the key parts above, they cannot be
		 * reassigned.
		 */
		public static final String DEFAULT_SLM_PRODUCTCODE = "BMC_AR_SLM";
		public static final String DEFAULT_SLM_FEDERATEDINTERFACE = "View Related SLAs Dashboard";
		public static final String DEFAULT_SIM_PRODUCTCODE = "BMC_SIM";
		public static final String DEFAULT_IX_FEDERATEDINTERFACE = "View Service Impact Topology";
		/**
		 * Federated interface attribute names. INSTANCEID and DATASETID below use the spellings
		 * InstanceID and DatasetID, which differ in case from InstanceId and DatasetId, so
		 * case-sensitive lookups cannot swap them.
		 */
		public static final String	FEDERATED_INTERFACE_NAME_ATTR =
			"Name";
		public static final String	FEDERATED_INTERFACE_INSTANCEID_ATTR =
				"InstanceId";
		public static final String	FEDERATED_INTERFACE_ACTION_TYPE_ATTR =
				"FederationActionType";
		public static final String	FEDERATED_INTERFACE_ACCESS_METHOD_ATTR =
				"FederationAccessMethod";
		public static final String	FEDERATED_INTERFACE_PRODUCT_NAME_ATTR =
				"FederationProductName";
		public static final String INSTANCEID = "InstanceID";
		public static final String DATASETID = "DatasetID";


		/**
		 * Operation module prefix. Each SOP_ action name is module.action, e.g.
		 * sim_operations.set_manual_status, joined once at class initialization.
		 */
		public static final String SIM_OPERATION_MODULE = "sim_operations";
		public static final String SOP_SET_MANUAL_ACTION  = SIM_OPERATION_MODULE + "."
				+ "set_manual_status";
		public static final String SOP_CLEAR_MANUAL_ACTION = SIM_OPERATION_MODULE + "."
				+ "clear_manual_status";
		public static final String SOP_SET_MAINTENANCE_ACTION = SIM_OPERATION_MODULE + "."
				+ "set_maintenance_mode";
		public static final String SOP_CLEAR_MAINTENANCE_ACTION  = SIM_OPERATION_MODULE + "."
				+ "clear_maintenance_mode";
		
		// extended unique id
		public static final String SMO_COMPONENT_PUBLISH_ENV_ID        = "publish_env_id";

		public static final String SMO_COMPONENT_DUMMY_MASTER_REPOSITORY = "MasterRepository";

		public static final String SMO_COMPONENT_MASTERREPOSITORY_ATRIUMCMBD = "AtriumCMDB";

		public static final String SMO_COMPONENT_DUMMY_EDITABLE          = "EditableHere";
		
		// action params
		
		public static final String PORT = "port";

		/**
		 * Action parameter keys from PORT onward are final, so neither a property nor an
		 * assignment changes them.
		 */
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
		
		// constraint aliases
		
		public static String CELL_NAME = "object";

		public static String CELL_TYPE = "cell_type"; 
		
		public static String PRIMARY_HOST = "Primary_Host";

		public static String PRIMARY_PORT = "Primary_Port";

		public static String FAILOVER_HOST = "Failover_Host";

		public static String FAILOVER_PORT = "Failover_Port";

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
		 * Same text as CELL_NAME, but final, so it stays object even if CELL_NAME is reassigned.
		 */
		public static final String OBJECT = "object";

		public static final String RUN_STATE = "run_state";

		public static final String HOST = "host";

		public static final String SUB_TYPE = "sub_type";
		
		public static final String IAS = "IAS";
	
		public static final String IIP3 = "IIP3";
		
		public static final String IIP7 = "IIP7";
		
		public static final String IIOVO = "IIOVO";
		
		public static final String IINNM = "IINNM";
		
		public static final String IIARS = "IIARS";
		
		public static final String IBRSD = "IBRSD";
		
		public static final String SERVICE_GRAPH_VIEW_DMODULE = "service_graph_view_dmodule";
		
		public static final String SERVICE_GRAPH_VIEW_DMODULE_NAME = "service_graph_view_dmodule_name";

	
	/**
	 * Runs once at class initialization, after every field initializer, because it follows them in
	 * the source. Each override reads one property: null keeps the compiled default, and any other
	 * value replaces it. A present but empty property therefore still replaces the default.
	 */
	static
	{
		// set static statics via properties
		String smo_component_class = System.getProperty(PROPERTY_SMO_COMPONENT_CLASS);

		// No trimming or emptiness check is done; the property text is stored exactly as given.
		if (smo_component_class != null)
			Constants.SMO_COMPONENT_CLASS = smo_component_class;
		
		String smo_component_mc_udid_slot = System.getProperty(PROPERTY_SMO_KEY_SLOT);
		
		if (smo_component_mc_udid_slot != null)
			Constants.SMO_COMPONENT_MC_UDID_SLOT = smo_component_mc_udid_slot;

		String smo_component_name_slot = System.getProperty(PROPERTY_SMO_COMPONENT_NAME_SLOT);
		
		if (smo_component_name_slot != null)
			Constants.SMO_COMPONENT_NAME_SLOT = smo_component_name_slot;
		
		String smo_component_icon_slot = System.getProperty(PROPERTY_SMO_COMPONENT_ICON_SLOT);
		
		if (smo_component_icon_slot != null)
			Constants.SMO_COMPONENT_ICON_SLOT = smo_component_icon_slot;

		String smo_tooltip_delay = System.getProperty(PROPERTY_SVC_VIEW_TOOLTIP_DELAY);
		
		if (smo_tooltip_delay != null)
			try {
				// Text that is not a valid int, including text with spaces such as " 500", throws
				// NumberFormatException and the default 1000 stays. A negative number parses and
				// is stored.
				int iVal = Integer.parseInt(smo_tooltip_delay);

				Constants.SVC_VIEW_TOOLTIP_DELAY = iVal;
				
			} catch (NumberFormatException nfe) {/* keep default */}

		// normal - ie. connection with no true impact
		String svc_view_link_thickness_normal = System.getProperty(PROPERTY_SVC_VIEW_LINK_THICKNESS_NORMAL);
		
		if (svc_view_link_thickness_normal != null)
			try {
				// Same parse-or-keep rule as the tooltip delay: "3" makes normal links width 3,
				// while "3px" keeps 2.
				int iVal = Integer.parseInt(svc_view_link_thickness_normal);

				Constants.SVC_VIEW_LINK_THICKNESS_NORMAL = iVal;
				
			} catch (NumberFormatException nfe) {/* keep default */}
		
		String smo_relationship_provider_id_slot = System.getProperty(PROPERTY_SMO_RELATIONSHIP_PROVIDER_ID_SLOT);

		if (smo_relationship_provider_id_slot != null)
			Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT = smo_relationship_provider_id_slot;

		String smo_relationship_consumer_id_slot = System.getProperty(PROPERTY_SMO_RELATIONSHIP_CONSUMER_ID_SLOT);

		if (smo_relationship_consumer_id_slot != null)
			Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT = smo_relationship_consumer_id_slot;
		
		String smo_relationship_propagation_model = System.getProperty(PROPERTY_SMO_RELATIONSHIP_PROPAGATION_MODEL);

		if (smo_relationship_propagation_model != null)
			Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL = smo_relationship_propagation_model;

		// Replaces only the relationship class; the null and impact relationship class names are
		// handled later by their own keys.
		String smo_relationship_class = System.getProperty(PROPERTY_SMO_RELATIONSHIP_CLASS);

		if (smo_relationship_class != null)
			Constants.SMO_RELATIONSHIP_CLASS = smo_relationship_class;

		String smo_collector = System.getProperty(PROPERTY_SMO_COLLECTOR);

		if (smo_collector != null)
			Constants.SMO_COLLECTOR = smo_collector;

		String smo_component_primary_status_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_PRIMARY_STATUS_SLOT);

		if (smo_component_primary_status_slot != null)
			Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT =
				smo_component_primary_status_slot;
		
		String smo_component_secondary_status_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_SECONDARY_STATUS_SLOT);
		
		if (smo_component_secondary_status_slot != null)
			Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT =
				smo_component_secondary_status_slot;

		String event_smc_id_slot = System.getProperty(PROPERTY_EVENT_SMC_ID_SLOT);

		if (event_smc_id_slot != null)
			Constants.EVENT_SMC_ID_SLOT = event_smc_id_slot;

		String event_smc_impact_slot =
			System.getProperty(PROPERTY_EVENT_SMC_IMPACT_SLOT);

		if (event_smc_impact_slot != null)
			Constants.EVENT_SMC_IMPACT_SLOT = event_smc_impact_slot;

		String event_smc_history_class =
				System.getProperty(PROPERTY_EVENT_SMC_HISTORY_CLASS);

		if (event_smc_history_class != null)
			Constants.EVENT_SMC_HISTORY_CLASS = event_smc_history_class;        

		String none_status_enumeration =
			System.getProperty(PROPERTY_STATUS_NONE);
		if (none_status_enumeration != null) {
			// Replaces the none status text itself, so any reader of STATUS_NONE after
			// initialization sees the new value.
			STATUS_NONE = none_status_enumeration;
		}

		String smo_component_impact_event_status_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT);
		
		if (smo_component_impact_event_status_slot != null)
			Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT =
			smo_component_impact_event_status_slot;
		
		String smo_relationship_true_impact_slot =
			System.getProperty(PROPERTY_SMO_RELATIONSHIP_TRUE_IMPACT_SLOT);
		
		if (smo_relationship_true_impact_slot != null)
			Constants.SMO_RELATIONSHIP_TRUE_IMPACT_SLOT =
			smo_relationship_true_impact_slot;
		
		String svc_view_link_thickness_true_impact =
			System.getProperty(PROPERTY_SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT);
				
		if (svc_view_link_thickness_true_impact != null)
			try {
				// Parsed independently of the normal width, so a failed parse here keeps 4 even if
				// the normal width was replaced.
				int iVal = Integer.parseInt(svc_view_link_thickness_true_impact);
	
				Constants.SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT = iVal;
				
			} catch (NumberFormatException nfe) {/* keep default */}
		
		String tree_expansion_mode =
			System.getProperty(PROPERTY_TREE_EXPANSION_MODE);
		if (tree_expansion_mode != null) {
			TREE_EXPANSION_MODE = tree_expansion_mode;
		}
		
		String max_cell_query_timeout =
			System.getProperty(PROPERTY_MAX_CELL_QUERY_TIMEOUT);
		if (max_cell_query_timeout != null) {
			try {
				int iVal = Integer.parseInt(max_cell_query_timeout);
	
				Constants.MAX_CELL_QUERY_TIMEOUT = iVal;
				
			} catch (NumberFormatException nfe) {/* keep default */}
		}	
	
	// Allowed-relationship class override; the overrides for its provider, consumer, relationship
	// and description slots follow.
	String smr_allow_class = System.getProperty(PROPERTY_SMR_ALLOW_CLASS);

	if (smr_allow_class != null)
		Constants.SMR_ALLOW_CLASS = smr_allow_class;
	
		String smr_allow_provider_slot = System.getProperty(PROPERTY_SMR_ALLOW_PROVIDER_SLOT);

		if (smr_allow_provider_slot != null)
			Constants.SMR_ALLOW_PROVIDER_SLOT = smr_allow_provider_slot;

		String smr_allow_consumer_slot = System.getProperty(PROPERTY_SMR_ALLOW_CONSUMER_SLOT);

		if (smr_allow_consumer_slot != null)
			Constants.SMR_ALLOW_CONSUMER_SLOT = smr_allow_consumer_slot;
		
		String smr_allow_relationship_slot = System.getProperty(PROPERTY_SMR_ALLOW_RELATIONSHIP_SLOT);

		if (smr_allow_relationship_slot != null)
			Constants.SMR_ALLOW_RELATIONSHIP_SLOT = smr_allow_relationship_slot;
		
		// Reads the same key text as the relationship description lookup below, so when
		// relationship_description_slot is set, both fields take its value.
		String smr_allow_description_slot = System.getProperty(PROPERTY_SMR_ALLOW_DESCRIPTION_SLOT);

		if (smr_allow_description_slot != null)
			Constants.SMR_ALLOW_DESCRIPTION_SLOT = smr_allow_description_slot;
		
		// Replaces the relationship state slot name, whose default is State.
		String smo_allow_relationship_state_slot = System.getProperty(PROPERTY_SMO_RELATIONSHIP_STATE_SLOT);

		if (smo_allow_relationship_state_slot != null)
			Constants.SMO_RELATIONSHIP_STATE_SLOT = smo_allow_relationship_state_slot;
		
		String smo_relationship_description_slot = System.getProperty(PROPERTY_SMO_RELATIONSHIP_DESCRIPTION_SLOT);

		if (smo_relationship_description_slot != null)
			Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT = smo_relationship_description_slot; 
		
		String data_id_slot = System.getProperty(PROPERTY_DATA_ID_SLOT);

		if (data_id_slot != null)
			Constants.DATA_ID_SLOT = data_id_slot;
		
		String smo_relationship_null_class = System.getProperty(PROPERTY_SMO_RELATIONSHIP_NULL_CLASS);

		if (smo_relationship_null_class != null)
			Constants.SMO_RELATIONSHIP_NULL_CLASS = smo_relationship_null_class;
		
		String smo_relationship_impact_class = System.getProperty(PROPERTY_SMO_RELATIONSHIP_IMPACT_CLASS);

		if (smo_relationship_impact_class != null)
			Constants.SMO_RELATIONSHIP_IMPACT_CLASS = smo_relationship_impact_class;
		
		// The active and inactive state values are each replaced separately; no check keeps them
		// different from each other.
		String smo_relationship_state_active = System.getProperty(PROPERTY_SMO_RELATIONSHIP_STATE_ACTIVE);

		if (smo_relationship_state_active != null)
			Constants.SMO_RELATIONSHIP_STATE_ACTIVE = smo_relationship_state_active;
		
		String smo_relationship_state_inactive = System.getProperty(PROPERTY_SMO_RELATIONSHIP_STATE_INACTIVE);

		if (smo_relationship_state_inactive != null)
			Constants.SMO_RELATIONSHIP_STATE_INACTIVE = smo_relationship_state_inactive;

		String save_as_svg_enabled = 
			System.getProperty(PROPERTY_SAVE_AS_SVG_ENABLED);
		if (save_as_svg_enabled != null) {
			// The presence test uses the fetched text, but Boolean.getBoolean looks the property
			// up again by name and returns true only for the text true, in any case.
			SAVE_AS_SVG_ENABLED = Boolean.getBoolean(PROPERTY_SAVE_AS_SVG_ENABLED);
		}
		String image_url = 
			System.getProperty(PROPERTY_IMAGE_URL);
		if (image_url != null) {
			// Adds a trailing slash so a file name can be appended directly: images gives images/,
			// images/ stays as it is, and an empty value gives /.
			if (!image_url.endsWith("/")) {
				image_url = image_url + "/";
			}
			IMAGE_URL = image_url;
		}
		String propagated_status_slot = 
				System.getProperty(PROPERTY_SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT);
			if (propagated_status_slot != null) {
				SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT = propagated_status_slot;
			}
		String default_link_style = 
				System.getProperty(PROPERTY_LINK_STYLE_DEFAULT);
			if (default_link_style != null) {
				// equals is case-sensitive, so Colored or COLORED is ignored and the default stays
				// not_colored.
				if (default_link_style.equals(LINK_STYLE_COLORED) ||
						default_link_style.equals(LINK_STYLE_NOT_COLORED)) {
					LINK_STYLE_DEFAULT = default_link_style;
				}
			}
		String consumer_num_slot = 
					System.getProperty(PROPERTY_CONSUMER_NUM_SLOT);
				if (consumer_num_slot != null) {
					Constants.CONSUMER_NUM_SLOT = consumer_num_slot;
				}
		String home_cell_slot = 
				System.getProperty(PROPERTY_HOME_CELL_SLOT);
			if (home_cell_slot != null) {
				Constants.SMO_COMPONENT_HOME_CELL_SLOT = home_cell_slot;
			}
		String shadow_cells_slot = 
				System.getProperty(PROPERTY_SHADOW_CELLS_SLOT);
			if (shadow_cells_slot != null) {
				Constants.SHADOW_CELLS_SLOT = shadow_cells_slot;
			}
		String state_enumeration =
			System.getProperty(PROPERTY_STATE_ENUMERATION);
		if (state_enumeration != null) {
			STATE_ENUMERATION = state_enumeration;
		}
		String smo_component_maintenance_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_MAINTENANCE_SLOT);
		if (smo_component_maintenance_slot != null) {
			SMO_COMPONENT_MAINTENANCE_SLOT = smo_component_maintenance_slot;
		}
		String smo_component_description_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_DESCRIPTION_SLOT);
		if (smo_component_description_slot != null) {
			SMO_COMPONENT_DESCRIPTION_SLOT = smo_component_description_slot;
		}
		String smo_component_owner_name_slot =
				System.getProperty(PROPERTY_SMO_COMPONENT_OWNER_NAME_SLOT);
			if (smo_component_owner_name_slot != null) {
				SMO_COMPONENT_OWNER_NAME_SLOT = smo_component_owner_name_slot;
			}
		String smo_component_owner_contact_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_OWNER_CONTACT_SLOT);
		if (smo_component_owner_contact_slot != null) {
			SMO_COMPONENT_OWNER_CONTACT_SLOT = smo_component_owner_contact_slot;
		}
		String smo_component_site_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_SITE_SLOT);
		if (smo_component_site_slot != null) {
			SMO_COMPONENT_SITE_SLOT = smo_component_site_slot;
		}
		String smo_component_status_model_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_STATUS_MODEL_SLOT);
		if (smo_component_status_model_slot != null) {
			SMO_COMPONENT_STATUS_MODEL_SLOT = smo_component_status_model_slot;
		}
		String smo_component_state_change_events_slot =
			System.getProperty(PROPERTY_SMO_COMPONENT_STATE_CHANGE_EVENTS_SLOT);
		if (smo_component_state_change_events_slot != null) {
			SMO_COMPONENT_STATE_CHANGE_EVENTS_SLOT = smo_component_state_change_events_slot;
		}
		String smo_component_yesno_enumeration =
				System.getProperty(PROPERTY_YESNO_ENUMERATION);
			if (smo_component_yesno_enumeration != null) {
				YESNO_ENUMERATION = smo_component_yesno_enumeration;
			}
		// Replaces the initial cost default, NONE, which came from NONE_ENTRY.
		String smo_component_cost_default =
				System.getProperty(PROPERTY_COST_DEFAULT);
			if (smo_component_cost_default != null) {
				COST_DEFAULT = smo_component_cost_default;
			}
		String smo_component_cost_name_slot =
				System.getProperty(PROPERTY_COST_NAME_SLOT);
			if (smo_component_cost_name_slot != null) {
				COST_NAME_SLOT = smo_component_cost_name_slot;
			}
		String smo_component_cost_unit_slot =
				System.getProperty(PROPERTY_COST_UNIT_SLOT);
			if (smo_component_cost_unit_slot != null) {
				COST_UNIT_SLOT = smo_component_cost_unit_slot;
			}
		String smo_component_cost_rate_slot =
				System.getProperty(PROPERTY_COST_RATE_SLOT);
			if (smo_component_cost_rate_slot != null) {
				COST_RATE_SLOT = smo_component_cost_rate_slot;
			}
			
		String svc_topology_consumer_level =
		System.getProperty(PROPERTY_SVC_TOPOLOGY_CONSUMER_LEVEL);
				
		if (svc_topology_consumer_level != null)
			try {
				// The topology depths use the same parse-or-keep rule; a value of -1 parses and
				// then equals NO_LIMIT_TOPOLOGY_LEVEL.
				int iVal = Integer.parseInt(svc_topology_consumer_level);
	
				Constants.SVC_TOPOLOGY_CONSUMER_LEVEL = iVal;
				
			} catch (NumberFormatException nfe) {/* keep default */}
		
		String svc_topology_provider_level =
				System.getProperty(PROPERTY_SVC_TOPOLOGY_PROVIDER_LEVEL);
						
				if (svc_topology_provider_level != null)
					try {
						int iVal = Integer.parseInt(svc_topology_provider_level);
			
						Constants.SVC_TOPOLOGY_PROVIDER_LEVEL = iVal;
						
					} catch (NumberFormatException nfe) {/* keep default */}
		

		
		// constraint name override points
		
		CELL_NAME = "object";

		CELL_TYPE = "cell_type"; 
		
		PRIMARY_HOST = "Primary_Host";

		PRIMARY_PORT = "Primary_Port";

		FAILOVER_HOST = "Failover_Host";

		FAILOVER_PORT = "Failover_Port";

		EM_CELL = "EM_CELL";
		
		EM_SERVER_1 = "EM_SERVER_1";

		EM_SERVER_2 = "EM_SERVER_2";
		
		SIM_CELL = "SIM_CELL";

		SIM_SERVER_1 = "SIM_SERVER_1";

		SIM_SERVER_2 = "SIM_SERVER_2";

		IAC = "IAC";

		BEM_SERVER_STANDBY = "BEM_SERVER_STANDBY";	
		
		SIM_SERVER_STANDBY = "SIM_SERVER_STANDBY";	

	}
}

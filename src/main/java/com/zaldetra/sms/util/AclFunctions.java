/*
 * Shared string constants for access control. Most are identifiers whose values carry an area
 * prefix (events_tab, services_tab, administration, dashboard). The rest are the default user
 * group table, the "Full Access" key and name, and the separator between account and group name.
 * As interface fields they are implicitly public, static and final. AclUtilities builds its
 * default roles map from DEFAULT_ROLES and its full access list from FULL_ACCESS_KEY and
 * FULL_ACCESS_DEFAULT_NAME. It also splits role strings on ACCOUNT_GROUP_SEPARATOR.
 */
package com.zaldetra.sms.util;

public interface AclFunctions {
	final String VIEW_EVENTS_TAB = "events_tab_view_and_access";
	final String VIEW_INTERNAL_SLOTS_IN_EVENT_DETAILS = "events_tab_view_mc_internal_slots_in_event_details";
	final String EXECUTE_ACTION_ON_EVENTS_TAB = "events_tab_execute_action";
	final String EDIT_DRILL_DOWN = "events_tab_edit_drill_down";
	final String EDIT_USER_EVENT_FILTER = "events_tab_edit_user_event_filter";
	final String EDIT_USER_SLOT_ORDER = "events_tab_edit_user_slot_order";
	final String EDIT_USER_METACOLLECTORS = "events_tab_edit_user_metacollectors";
	final String EDIT_GLOBAL_EVENT_FILTER = "events_tab_edit_global_event_filter";
	final String EDIT_GLOBAL_SLOT_ORDER = "events_tab_edit_global_slot_order";
	final String JUMP_TO_IMPACT_VIEW = "events_tab_jump_to_impact_view";
	final String EVENT_PROCESSOR_EDITOR = "events_tab_event_processor_editor";
	final String REOPEN_EVENT = "events_tab_reopen_event";
	final String MAPS_ADD = "events_tab_maps_add";
	final String MAPS_DELETE = "events_tab_maps_delete";
	final String SEND_EVENT_TO_CELL = "send_events_to_cell";
	final String DELETE_EVENT_FROM_CELL = "delete_events_from_cell";
	final String SUPERVISOR_ACCESS = "events_tab_supervisor_access";
	final String ALIAS_FORMULA_MENU_ACCESS = "alias_formula_create_edit_delete";
	final String REMOTE_ACTIONS_MENU_ACCESS = "create_remote_actions";

	final String VIEW_SERVICES_TAB = "services_tab_view_and_access";
	final String SEARCH_FOR_COMPONENT = "services_tab_search_for_component";
	final String COMPONENT_ACCESS = "services_tab_component_access";
	final String VIEW_INTERNAL_SLOTS_IN_COMPONENT_DETAILS = "services_tab_view_mc_internal_slots_in_component_details";
	final String EXECUTE_ACTION_ON_SERVICES_TAB = "services_tab_execute_action";
	final String EDIT_COMPONENTS = "services_tab_edit_components";
	final String EDIT_SMO_RELATIONSHIPS = "services_tab_edit_smo_relationships";
	final String ACCESS_COMPONENT_EVENT_LIST = "services_tab_access_component_event_list";
	final String EDIT_USER_SERVICES = "services_tab_edit_user_services";
	final String EDIT_GLOBAL_SERVICES = "services_tab_edit_global_services";
	final String EDIT_COMPONENT_BASICS = "services_tab_edit_component_basics";
	final String EDIT_COMPONENT_INTERNALS = "services_tab_edit_component_internals";
	final String CREATE_COMPONENT = "services_tab_create_component";
	final String DELETE_COMPONENT = "services_tab_delete_component";

	final String VIEW_ADMINISTRATION_TAB = "administration_tab_view_and_access";
	final String EDIT_SCHEDULES_AND_TIMEFRAMES = "configure/schedulesandtimeframes";

	final String VIEW_CENTRALADMIN_TAB = "administration_infrastructure_tab_view_and_access";
	final String ALLOW_MULTICELL_POLICY = "allow_multicell_policy";
	
	final String VIEW_AND_ACCESS_IAC = "view_and_access_iac";
	
	final String VIEW_DASHBOARD_TAB = "dashboard_tab_view_and_access";
	final String EDIT_DASHBOARD = "dashboard_edit_create";

	/**
	 * Each row pairs a role key with its default display name. AclUtilities.getDefaultRolesMap
	 * turns the rows into key-to-name entries. Its constructors add the default name, bare and
	 * with the account prefix, to a user's roles whenever it differs from the resource-bundle
	 * name.
	 */
	final public String DEFAULT_ROLES[][] = { { "com.zaldetra.sms.consoleServer.userGroup.serviceAdminName", "Service Administrators" },
			{ "com.zaldetra.sms.consoleServer.userGroup.serviceMgrName", "Service Managers" },
			{ "com.zaldetra.sms.consoleServer.userGroup.serviceMgrSrName", "Service Managers - Senior" },
			{ "com.zaldetra.sms.consoleServer.userGroup.serviceOperatorName", "Service Operators" },
			{ "com.zaldetra.sms.consoleServer.userGroup.serviceOperatorSrName", "Service Operators - Senior" },
			{ "com.zaldetra.sms.consoleServer.userGroup.serviceExecutiveName", "Service Executives" },
			{ "websdk.usergroup.fullaccess.name", "Full Access" }, { "websdk.usergroup.readonly.name", "Read Only" } };
	/**
	 * This key and default name repeat the "Full Access" row of DEFAULT_ROLES; hasFullAccess
	 * returns true for a role list holding either string, and isAccessible then grants access
	 * without consulting the ACL list.
	 */
	final String FULL_ACCESS_KEY = "websdk.usergroup.fullaccess.name";
	final String FULL_ACCESS_DEFAULT_NAME = "Full Access";

	/**
	 * AclUtilities takes the group name as the text after this separator via substring(pos + 2),
	 * which assumes a two-character separator: "acct::grp" splits into account "acct" and group
	 * "grp".
	 */
	final String ACCOUNT_GROUP_SEPARATOR = "::";
}

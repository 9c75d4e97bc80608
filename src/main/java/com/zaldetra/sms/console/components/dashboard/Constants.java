/*
 * Shared constants for the dashboard component: filter type names, names of resource bundles used
 * for localized text, the component's id and display name, the menu bar directory, event and
 * action keys, filter operator tokens and the default refresh interval. Interface fields are
 * implicitly public, static and final, so other classes read them as Constants.X.
 */
package com.zaldetra.sms.console.components.dashboard;

public interface Constants
{
    static final String STATIC_FILTER = "StaticMethod";
    static final String DYNAMIC_FILTER = "DynamicMethod";
    
    static final String TOOLTIP_RESOURCE = "tooltips";
    /**
     * Bundle names such as this one are passed to the i18n coordinator's getResource to obtain a
     * ResourceBundle.
     */
    static final String MENUITEMS_RESOURCE = "menuitems";
    static final String STATUSBAR_RESOURCE = "statusbar";
    static final String DEBUG_MODULES_RESOURCE = "debugmodules";
    static final String COMPONENT_PANEL_RESOURCE = "componentpanel";
    static final String COMPONENT_NAME = "Dashboard";
    static final String COMPONENT_ID = "dashboard";
    /**
     * Relative directory of menu bar files; Dashboard sends it with COMPONENT_ID + ".xml"
     * ("dashboard.xml") in its GetUserFile request after login.
     */
    static final String _menubarsDirName = "ix/menubars";

    static final String MODULE_NAME = "dashboard";
    static final String ROOT_CAUSE = "ROOT";
    static final String POSSIBLE_CAUSE = "POSSIBLE";
    static final String ADD_EVENT_LIST = "add_event_list";
    /**
     * Key into the componentpanel bundle for the placeholder entry shown in the profile drop-down
     * while profiles load.
     */
    static final String LOADING = "dashbaord_profile_loading";
    static final String FAKED_ACCOUNT_NAME = "BMCIXS";
    static final String CLOSE_DASHBOARD_SERVICE = "close_database_service";
    static final String REFRESH_FOR_ADD_DASHBOARD_SERVICE = "refresh_for_add_database_service";
    static final String UPDATE_SERVICES_FOR_ADD = "update_services_for_add";

    static final String UPDATE_SERVICES_FOR_MOD = "update_services_for_mod";

    static final String UPDATE_SERVICES_FOR_DELETE = "update_services_for_delete";
    
    static final String DYNAMIC_FILTER_PROFILE_SELECTED = "dynamic_filter_profile_selected";

    // Filter operators used.
    static final String EQUALS_OP = "equals";
    static final String CONTAINS_OP = "contains";
    static final String HAS_SUFFIX_OP = "has_suffix";
    static final String HAS_PREFIX_OP = "has_prefix";
    static final String SUB_CLASS_OF_OP = "subclass_of";
    static final String SUPER_CLASS_OF_OP = "superclass_of";
    /**
     * Unlike the other operators, this token is a symbol rather than a word.
     */
    static final String GREATER_THAN_EQUAL_TO_OP = ">=";

    // Dashboard refresh interval 
    static final long DEFAULT_DASHBOARD_REFRESH_INTERVAL = 1 * (60 * 1000);
}

package com.zaldetra.sms.console.components.treeview;

/**
 * This interface defines the constants used in the component console.
 */
public interface Constants {
    /**
     * Module name passed to the debug output along with menubar retrieval errors.
     */
    public static final String COLLECTOR_TREE_MODULE = "EventsView";

    // Key for the resource bundle
    public static final String TOOLTIP_RESOURCE = "tooltips";
    public static final String MENUITEMS_RESOURCE = "menuitems";
    public static final String STATUSBAR_RESOURCE = "statusbar";
    public static final String COLLECTOR_TREE_POPUPMENUITEMS_RESOURCE = "ct_popupmenuitems";
    public static final String DEBUG_MODULES_RESOURCE = "debugmodules";
    public static final String VIEW_PERMISSIONS_PANEL_RESOURCE = "viewpermissionspanel";
    /**
     * Bundle from which each sub view reads its tab name.
     */
    public static final String COMPONENT_PANEL_RESOURCE = "componentpanel";
    public static final String CELL_INFO_DIALOG_RESOURCE = "cellinfodialog";
    public static final String CELL_PREFS_DIALOG_RESOURCE = "cellprefsdialog";
    public static final String EVENT_DETAILS_PANEL_RESOURCE = "eventdetailspanel";

    public static final String COMPONENT_NAME = "Treeview";
    public static final String COMPONENT_ID = "treeview";

    // These constants are used to identify menubar for this component
    public static final String _menubarsDirName = "ix/menubars";
    /**
     * Message id formatted with the sub view ID and the server message when a menubar cannot be
     * retrieved. The directory above is the first argument of that GetUserFile request.
     */
    public static final String MSG_RETRIEVE_MENUBAR = "BMC-BIX010209E";

    public static final String USERS_RETRIEVE_ERR = "users_retrieval_error"; //NLS
    public static final String USERS_DATA_CORRUPT = "users_data_corrupt"; //NLS

    // Key whose value defines what kind of user information
    // needs to be retrieved
    public static final String USER_TYPE_KEY = "ix_fetch_users_from_server";

    public static final String USER_TYPE_DEFAULT = "Default"; //NLS

}

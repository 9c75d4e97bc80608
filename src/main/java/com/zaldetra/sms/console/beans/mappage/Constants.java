package com.zaldetra.sms.console.beans.mappage;

/**
 * Constants for MapPage. These reside together in one interface. Classes that need to access these can implement
 * this.
 */
public interface Constants {
    /* debug modules */
    public static final String MODEL_MODULE = "MapPageModel";
    /**
     * These ids match the keys read from the debugmodules bundle when the page registers its debug
     * modules; keep them in step.
     */
    public static final String CONTROLLER_MODULE = "MapPageController";
    public static final String VIEW_MODULE = "MapPageView";
    public static final String MAIN_MODULE = "MapPages";

    /* resource bundle names */
    public static final String TOOLTIP_RESOURCE = "tooltips";
    public static final String MENUITEMS_RESOURCE = "menuitems";
    public static final String TAB_MENUITEMS_RESOURCE = "tab_menuitems";
    public static final String EVENTVIEW_RESOURCE = "view";
    /**
     * Bundle holding the display labels for the debug modules.
     */
    public static final String DEBUG_MODULES_RESOURCE = "debugmodules";
}

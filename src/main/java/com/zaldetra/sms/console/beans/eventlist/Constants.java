/*
 * String keys shared by the event list classes: module names passed to the debug coordinator, and
 * resource names such as TAB_MENUITEMS_RESOURCE, which the mediator loads as its resource bundle.
 */
package com.zaldetra.sms.console.beans.eventlist;

/**
 * Constants used in the whole group of classes
 * 
 */
public interface Constants {
    // Module names
    String MODEL_MODULE = "EventListModel";

    String CONTROLLER_MODULE = "EventListController";

    String VIEW_MODULE = "EventListView";

    String MAIN_MODULE = "EventLists";

    // resources
    String TOOLTIP_RESOURCE = "tooltips";

    String MENUITEMS_RESOURCE = "menuitems";

    String TAB_MENUITEMS_RESOURCE = "tab_menuitems";

    String FLOAT_EVENT_LIST_RESOURCE = "float_eventlist";

    String EVENTVIEW_RESOURCE = "view";

    String SEARCH_RESOURCE = "search";
    
    String CONFIG_PANEL_RESOURCE = "configpanel";
    
    String EVENT_LIST_RES_NAME = "eventlistbean";

    String DEBUG_MODULES_RESOURCE = "debugmodules";

    String ACTIONS_RESOURCE = "actions";
    
    String QUICK_FILTER_RESOURCE = "quickfilter";
}

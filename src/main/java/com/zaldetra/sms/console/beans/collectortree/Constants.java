/*
 * Holds names shared by the bean. The three module keys serve both as debug module IDs and as keys
 * inside the debug modules bundle, and DEBUG_MODULES_RESOURCE is the bundle name given to
 * I18NCoordinator.getResource.
 */
package com.zaldetra.sms.console.beans.collectortree;

public interface Constants
{
    public static final String MODEL_MODULE     = "CollectorTreeModel";
    public static final String CONTROLLER_MODULE= "CollectorTreeController";
    public static final String MAIN_MODULE      = "CollectorTree";

    public static final String TOOLTIP_RESOURCE      = "tooltips";
    public static final String MENUITEMS_RESOURCE    = "menuitems";
    public static final String DEBUG_MODULES_RESOURCE= "debugmodules";
    public static final String COLLECTOR_HELP_ACTION_RESOURCE = "collectorhelpaction";
    public static final String COLLECTOR_TREE_RESOURCE        = "collectortree";
    public static final String COLLECTOR_STATUS_RESOURCE      = "status";

}

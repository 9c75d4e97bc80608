package com.zaldetra.sms.console.components.treeview;

/**
 * View identifiers used by the mediators.
 *
 *
 */
public interface IMediator {

    /**
     * Passed to showEventLists and showMapPages to choose which view's lists or pages are shown.
     */
    String COLLECTOR_VIEW = "collector_view";

    String META_COLLECTOR_VIEW = "meta_collector_view";

    String MAP_VIEW = "map_view";

}

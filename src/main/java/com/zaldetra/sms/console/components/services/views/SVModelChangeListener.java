package com.zaldetra.sms.console.components.services.views;

import java.util.EventListener;

/**
    Listens to changes in an SVModel.
*/
public interface SVModelChangeListener extends EventListener {
    /**
     * Drill-down changes arrive with non-null getDrillDownInfo().
     */
    public void modelChanged (SVModelChangeEvent e);
}

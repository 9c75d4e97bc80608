package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.beans.common.views.CommonModeChangeEvent;

/**
 * An event for when a mode change occurs in a view.
 *
 *
 */
public class SmoModeChangeEvent extends CommonModeChangeEvent {

    /**
     * Constructor that accepts what triggered the mode change, the view
     * that is changing, and the mode it is changing into.
     *
     * @param source The object that triggered the event.
     * @param viewName The name of the view that changed.
     * @param mode The mode to which the source has changed.
     */
    public SmoModeChangeEvent(Object source, String viewName, int mode) {
        // Adds no state of its own; the view name and mode are kept by CommonModeChangeEvent and
        // are read from there.
        super(source, viewName, mode);
    }

}

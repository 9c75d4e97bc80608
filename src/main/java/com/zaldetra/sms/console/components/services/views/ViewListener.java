package com.zaldetra.sms.console.components.services.views;

import java.util.EventListener;

/**
 * A listener for some tree view component.
 *
 *
 */

public interface ViewListener extends EventListener {
    /**
     * Receives a ViewEvent whose SMO no longer exists.
     */
    void smoNoLongerExists(ViewEvent evt);
}

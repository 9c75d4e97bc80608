package com.zaldetra.sms.console.components.services.views;

import java.util.EventListener;

/**
 * A listener for tab color events.
 *
 *
 */
public interface TabColorListener extends EventListener {
    /**
     * Set tab color info to whether a tree view tab should be green.
     *
     * @param ok A boolean indicating whether the tab should be green
     */
    void tabColorInfo(boolean ok);
}

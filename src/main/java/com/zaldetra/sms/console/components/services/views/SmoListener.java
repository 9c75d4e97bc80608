package com.zaldetra.sms.console.components.services.views;

import java.util.EventListener;

/**
 * A listener interface for a tree view component whose tree is SMO based.
 *
 *
 */
public interface SmoListener extends EventListener {
    /**
     * Called when an SMO is selected in the view; mode changes arrive separately through
     * modeChange.
     */
    void smoSelected(SmoEvent evt);
    void modeChange(SmoModeChangeEvent evt);
}

package com.zaldetra.sms.console.components.services.views;

import java.util.EventListener;

/**
 * A listener for mouse clicks on some tree view
 *
 *
 */

public interface ViewSmoMouseListener extends EventListener {
    /**
     * Implementers must provide all four methods, even if only one kind of mouse action is of
     * interest.
     */
    void mousePressed(ViewSmoMouseEvent evt);
    void mouseReleased(ViewSmoMouseEvent evt);
    void mouseDoubleClicked(ViewSmoMouseEvent evt);
    void mousePopup(ViewSmoMouseEvent evt);
}

/*
 * Hooks called before and after a mouse event, each returning a boolean.
 */
package com.zaldetra.sms.beans.sortabletable;

import java.awt.event.MouseEvent;

public interface IMouseEventProcessor {

    public boolean preProcessMouseEvent(MouseEvent e);
    
    public boolean postProcessMouseEvent(MouseEvent e);
}

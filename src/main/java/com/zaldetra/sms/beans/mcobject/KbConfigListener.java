/*
 * IMcKbCache adds and removes these listeners; configChanged receives each change as a plain
 * EventObject.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.EventListener;
import java.util.EventObject;

public interface KbConfigListener extends EventListener {
    void configChanged(EventObject event);
}

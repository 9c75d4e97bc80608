/*
 * Callback receiving SeverityEvent clones, either for one registered cell or for every event.
 */
package com.zaldetra.sms.console.beans.severityengine;

import java.util.EventListener;

public interface SeverityListener extends EventListener
{

    public void severityChanged(SeverityEvent event);
}

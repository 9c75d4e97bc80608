/*
 * Callback for severity changes of the group it was registered under by name.
 */
package com.zaldetra.sms.console.beans.severityengine;

import java.util.EventListener;

public interface SeverityGroupListener extends EventListener
{

    public void groupSeverityChanged(SeverityGroupEvent event);
}

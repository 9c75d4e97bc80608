/*
 * Callback that receives a SeverityStatusChangeEvent together with its list of cells.
 */
package com.zaldetra.sms.console.beans.severityengine;

import java.util.EventListener;

public interface SeverityStatusChangeListener extends EventListener
{

    public void severityStatusChanged(SeverityStatusChangeEvent event);
}

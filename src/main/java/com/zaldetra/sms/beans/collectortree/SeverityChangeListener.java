/*
 * Severity callbacks, split by whether the event's identifier is a cell or a collector.
 */
package com.zaldetra.sms.beans.collectortree;

import java.util.EventListener;

public interface SeverityChangeListener extends EventListener
{
    public void cellSeverityChanged(SeverityChangeEvent event);

    public void collectorSeverityChanged(SeverityChangeEvent event);
}

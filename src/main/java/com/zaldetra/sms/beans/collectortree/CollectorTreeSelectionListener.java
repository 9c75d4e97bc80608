/*
 * Callback for selection changes in the collector tree.
 */
package com.zaldetra.sms.beans.collectortree;

import java.util.EventListener;

public interface CollectorTreeSelectionListener extends EventListener
{
    public void valueChanged(CollectorTreeSelectionEvent event);
}

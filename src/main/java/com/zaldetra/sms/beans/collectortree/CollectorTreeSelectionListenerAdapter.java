/*
 * Empty CollectorTreeSelectionListener for subclasses that override valueChanged.
 */
package com.zaldetra.sms.beans.collectortree;

public class CollectorTreeSelectionListenerAdapter implements CollectorTreeSelectionListener
{
    public void valueChanged(CollectorTreeSelectionEvent event)
    {
    }
}

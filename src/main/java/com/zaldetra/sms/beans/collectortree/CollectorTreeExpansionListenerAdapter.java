/*
 * No-op CollectorTreeExpansionListener, so subclasses override only the callback they need.
 */
package com.zaldetra.sms.beans.collectortree;

public class CollectorTreeExpansionListenerAdapter implements CollectorTreeExpansionListener
{
    public void treeExpanded(CollectorTreeExpansionEvent e)
    {
    }

    public void treeCollapsed(CollectorTreeExpansionEvent e)
    {
    }
}

/*
 * No-op CollectorTreeWillExpandListener; override treeWillExpand or treeWillCollapse as needed.
 */
package com.zaldetra.sms.beans.collectortree;

public class CollectorTreeWillExpandAdapter implements CollectorTreeWillExpandListener
{
    public void treeWillExpand(CollectorTreeWillExpandEvent event)
    {
    }

    public void treeWillCollapse(CollectorTreeWillExpandEvent event)
    {
    }
}

/*
 * Callbacks run before a tree node collapses or expands, chosen by type code in
 * AbstractCollectorTree.
 */
package com.zaldetra.sms.beans.collectortree;

import java.util.EventListener;

public interface CollectorTreeWillExpandListener extends EventListener
{
    public void treeWillCollapse(CollectorTreeWillExpandEvent event);
    public void treeWillExpand(CollectorTreeWillExpandEvent event);
}

/*
 * Callbacks that AbstractCollectorTree calls when a node is expanded or collapsed.
 */
package com.zaldetra.sms.beans.collectortree;

import java.util.EventListener;

public interface CollectorTreeExpansionListener extends EventListener
{
    public void treeExpanded(CollectorTreeExpansionEvent e);

    public void treeCollapsed(CollectorTreeExpansionEvent e);
}

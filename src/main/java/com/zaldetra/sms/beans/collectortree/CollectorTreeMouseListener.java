/*
 * Listener for clicked, pressed and released events on tree nodes, dispatched by type code in
 * AbstractCollectorTree.
 */
package com.zaldetra.sms.beans.collectortree;

import java.util.EventListener;

public interface CollectorTreeMouseListener extends EventListener
{
    public void mouseClicked(CollectorTreeMouseEvent event);

    public void mousePressed(CollectorTreeMouseEvent event);

    public void mouseReleased(CollectorTreeMouseEvent event);
}

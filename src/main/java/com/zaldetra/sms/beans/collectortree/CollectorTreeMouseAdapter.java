/*
 * No-op CollectorTreeMouseListener; subclass it and override just the mouse callbacks of interest.
 */
package com.zaldetra.sms.beans.collectortree;

public class CollectorTreeMouseAdapter implements CollectorTreeMouseListener
{
    public void mouseClicked(CollectorTreeMouseEvent event)
    {
    }

    public void mousePressed(CollectorTreeMouseEvent event)
    {
    }

    public void mouseReleased(CollectorTreeMouseEvent event)
    {
    }
}

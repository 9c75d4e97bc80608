package com.zaldetra.sms.console.beans.collectortree;

/**
 * Receives mouse interactions on nodes of the collector tree.
 */

public interface NodeListener
{
    /**
     * Receives the tree node's identifier together with the mouse event that triggered the call.
     */
    public void nodeMouseInteraction(NodeMouseEvent event);
}

package com.zaldetra.sms.beans.MapRenderer.map.State;

import com.zaldetra.sms.beans.MapRenderer.event.StateModelListener;

import org.w3c.dom.Node;

/**
 * Title:        StateModel
 * Description:  A Model whose state can be notified.  It represent Instance and Group
 *               Group could be: Monitor View, Group View, Sub Group View etc
 */
public interface StateModel
{
    /**
     * Severity and priority are plain strings. SeverityLabel uses them as keys for color and
     * indicator lookups.
     */
    public String getSeverity();
    public String getPriority();
    public String getName();
    public String getType();
    public Node   getNode();
    public Node   getSeverityCounterNode();
    public Node   getPriorityCounterNode();
    /**
     * Listeners get modelChanged callbacks; SeverityLabel adds itself when built and removes
     * itself in clean().
     */
    public void   addStateModelListener(StateModelListener l);
    public void   removeStateModelListener(StateModelListener l);
}

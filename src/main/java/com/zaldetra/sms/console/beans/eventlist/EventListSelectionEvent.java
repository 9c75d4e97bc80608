package com.zaldetra.sms.console.beans.eventlist;

import java.util.EventObject;

import javax.swing.JPanel;

/**
 * Holds information about a selected / deselected EventList and the panel
 * showing it. To check for the right EventList, compareEventList must be
 * called with the panel in question. <br>
 * The object this event refers to is given to super in constructor
 */
public class EventListSelectionEvent extends EventObject
{
    private EventListIdentifier _evtLstIdent;
    private JPanel _bean;

    public EventListSelectionEvent(Object source, EventListIdentifier evtLstIdent, JPanel bean)
    {
        super(source);
        _evtLstIdent = evtLstIdent;
        _bean = bean;
    }

    public EventListIdentifier getEventList()
    {
        return _evtLstIdent;
    }

    /**
     * Compares panels with equals. Returns false when either panel is null, even when both are.
     */
    public boolean compareEventList(JPanel el)
    {
        boolean equals = false;

        if ((el != null) && (_bean != null))
        {
            equals = _bean.equals(el);
        }
        return equals;
    }
}

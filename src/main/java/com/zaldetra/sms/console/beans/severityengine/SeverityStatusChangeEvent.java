/*
 * Event carrying a source and a linked list of cells, delivered to SeverityStatusChangeListener
 * callbacks.
 */
package com.zaldetra.sms.console.beans.severityengine;

import java.util.EventObject;
import java.util.LinkedList;

public class SeverityStatusChangeEvent extends EventObject
{

    private LinkedList _cells;

    public SeverityStatusChangeEvent(Object source, LinkedList cells)
	{

	super(source);
	_cells = cells;
    }

    public LinkedList getCells()
	{
	return _cells;
    }

}

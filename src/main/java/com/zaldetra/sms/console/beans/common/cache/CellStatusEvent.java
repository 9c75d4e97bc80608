/*
 * Event pairing its source object with a cell identifier, passed to both callbacks of the cell
 * status listener.
 */
package com.zaldetra.sms.console.beans.common.cache;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.EventObject;

public class CellStatusEvent extends EventObject
{
	private CellIdentifier _cell;
	
	public CellStatusEvent(Object source, CellIdentifier cell)
	{
		super(source);
		
		_cell = cell;
	}
	
	public CellIdentifier getCell()
	{
		return(_cell);
	}
}

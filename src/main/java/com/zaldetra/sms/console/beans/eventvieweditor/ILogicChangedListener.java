package com.zaldetra.sms.console.beans.eventvieweditor;

/**
 * LogicChangedListener Interface.
 * 
 */
public interface ILogicChangedListener {
	/**
	 * When logic (filter or slot order where clause) changed, we notify
	 * this listener
	 * 
	 */
	public void logicChanged();
}

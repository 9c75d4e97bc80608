/*
 * Carries a cell action's response text to listeners, tied to either a cell event or a cell data
 * object depending on which constructor built it; the other one stays null.
 */
package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.beans.mcobject.CellData;
import com.zaldetra.sms.beans.mcobject.CellEvent;

import java.util.EventObject;

public class CellActionResponseEvent extends EventObject {

	private CellAction _action;
	private CellEvent _event = null;
	private CellData _data = null;

	private String _response;
   
	/**
	 * Constructor
	 * 
	 * @param src
	 *            The event source
	 * @param action
	 * 			  The associated CellAction
	 * @param event
	 *            The associated CellEvent
	 * @param rsp
	 *            Action response
	 */
	public CellActionResponseEvent (Object src, CellAction action, CellEvent event, String rsp) {
		super(src);
		_action = action;
		_event = event;
		_response = rsp;
	}
	/**
	 * Leaves the event null, so getObjectId falls through to the data's id.
	 */
	public CellActionResponseEvent( Object src, CellAction action, CellData data, String rsp) {
		super(src);
		_action = action;
		_data = data;
		_response = rsp;
	}   

	public CellEvent getCellEvent() {
		return _event;
	}
	public CellData getCellData() {
		return _data;
	}

	public CellAction getCellAction() {
		return _action;
	}
	
	public String getResponse() {
		return _response;
	}

	/**
	 * Prefers the event's id over the data's id, and returns an empty string when neither was
	 * given, for example when the event constructor received a null event.
	 */
	public String getObjectId(){
		String result="";
		if(_event!=null){
			result = _event.getUEID();
		}else if(_data!=null){
			result = _data.getUDID();
		}
		return result;
	}
	
}

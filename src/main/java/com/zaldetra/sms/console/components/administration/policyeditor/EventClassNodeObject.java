/*
 * Tree node value that pairs a cell identifier with an event class, plus an optional policy class
 * and an unsaved-changes flag. The name, the event class name and the display text all come from
 * the event class. The description and selector name are always null for this node.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.CellIdentifier;

public class EventClassNodeObject implements INodeObject {
	CellIdentifier _cellId = null;
	McClass _eventClass = null;
	McClass _policyClass = null;
	private boolean _isDirty = false;

	/**
	 * c'tor 
	 * @param cellId
	 * @param mcClass
	 */
	public EventClassNodeObject(CellIdentifier cellId, McClass mcClass) {
		_cellId = cellId;
		_eventClass = mcClass;
	}
   /**
    * This constructor leaves _eventClass null, and getName, getDisplayName and toString all read
    * from it.
    */
   public EventClassNodeObject(CellIdentifier cellId) {
      _cellId = cellId;
   }
    public void setPolicyClass(McClass policyClass) {
        _policyClass=policyClass;
    }
    
    
    
	public McClass getPolicyClass(){
	    return _policyClass;
	}
    
   public String getDescription() {
      return null;
   }
   public String getEventClassName() {
      return getName();
   }
   public String getSelectorName() {
      return null;
   }
	public CellIdentifier getCellId() {
		return _cellId;
	}

	public McClass getMcClass() {
		return _eventClass;
	}
	
	public String getName(){
		return _eventClass.getName();
	}
	
	public String toString() {
		return getDisplayName();
	}

	/**
	 * Uses the class's resource string, not getName, so tree labels can differ from the class
	 * name.
	 */
	public String getDisplayName() {
		// Use the resource string
		return _eventClass.getResourceString();
	}
   
   public boolean isDirty() {
      return _isDirty;
   }
   public void setDirty(boolean isDirty) {
      _isDirty = isDirty;
   }
   
}

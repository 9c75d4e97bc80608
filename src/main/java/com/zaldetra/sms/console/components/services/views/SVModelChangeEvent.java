package com.zaldetra.sms.console.components.services.views;

import java.util.EventObject;

/**
    EventObject for supporting listeners for changes in the model.
*/
public class SVModelChangeEvent extends EventObject {

	/**
	 * Null unless set. SVController ignores any event that has it set.
	 */
	String _drillDownInfo = null;
	/**
	 * Defaults to false and is set independently of the drill-down info.
	 */
	boolean _isExpandCollapse = false;
        
    public SVModelChangeEvent (Object source) {
        super (source);
    }

    /**
     *  Sets the drill down info of this event.
     *  @param ddInfo the drill down info
     */    
    public void setDrillDownInfo (String ddInfo) {
        _drillDownInfo = ddInfo;
    }

    /**
     * @return _drillDownInfo, or null if none was set
     */
    public String getDrillDownInfo() {
        return _drillDownInfo;
    }
    
    /**
     *  Sets whether this event is an expand/collapse action.
     *  @param isDrillDownAction true if this is an expand/collapse action
     */    
    public void setIsExpandCollapse (boolean isDrillDownAction) {
        _isExpandCollapse = isDrillDownAction;
    }

    /**
     * @return whether this event is an expand/collapse action
     */
    public boolean getIsExpandCollapse() {
        return _isExpandCollapse;
    }
}

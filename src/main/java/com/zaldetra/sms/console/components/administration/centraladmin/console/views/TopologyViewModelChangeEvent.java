/*
 * Change notice for a topology view model. It carries a drill-down text, which starts as null, and
 * an expand/collapse flag, which starts as false, until the setters are called.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import java.util.EventObject;

public class TopologyViewModelChangeEvent extends EventObject {
    String _drillDownInfo = null;
    boolean _isExpandCollapse = false;
    
    public TopologyViewModelChangeEvent(Object source) {
	super(source);
    }

    public void setDrillDownInfo(String info) {
        _drillDownInfo = info;
    }
    
    public String getDrillDownInfo() {
        return _drillDownInfo;
    }
    
    /**
     * The parameter's value becomes the flag that getIsExpandCollapse returns.
     */
    public void setIsExpandCollapse(boolean isDrillDownAction) {
        _isExpandCollapse = isDrillDownAction;
    }
    
    public boolean getIsExpandCollapse() {
        return _isExpandCollapse;
    }
}

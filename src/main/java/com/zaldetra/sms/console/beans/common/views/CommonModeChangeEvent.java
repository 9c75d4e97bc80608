/*
 * Event that carries a view name and an integer mode from its source; viewRootCMO returns the view
 * name given to the constructor.
 */
package com.zaldetra.sms.console.beans.common.views;

import java.util.EventObject;

public class CommonModeChangeEvent extends EventObject{
    
    private String _viewName;
    private int _mode;

    public CommonModeChangeEvent(Object source, String viewName, int mode) {
        super(source);
        _viewName = viewName;
        _mode = mode;
    }
    
    public String viewRootCMO(){
        return _viewName;
    }
    public int getMode(){
        return _mode;
    }
}

/*
 * Event that carries the list of groups whose status changed, along with the object that raised
 * it.
 */
package com.zaldetra.sms.console.components.services.cache;

import java.util.EventObject;
import java.util.List;

public class SMOStatusEvent extends EventObject {
    private List _groups;
    
    public SMOStatusEvent(Object source, List groups) {
        super(source);
        _groups = groups;
    }
    
    public List getChangedGroups() {
        return _groups;
    }
    
    /**
     * Uses the list's contains, so groups are matched by equals.
     */
    public boolean isGroupChanged(String group) {
        return _groups.contains(group);
    }
}

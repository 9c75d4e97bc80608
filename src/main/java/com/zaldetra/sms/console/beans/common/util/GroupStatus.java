/*
 * Ties a group name to the primary and optional secondary status kept by AbstractStatus, and
 * renders all three as text.
 */
package com.zaldetra.sms.console.beans.common.util;

public class GroupStatus extends AbstractStatus {

    private String _groupName;

    public GroupStatus(String groupName, String primary) {
        super(primary);
        _groupName = groupName;
    }
    
    public GroupStatus(String groupName, String primary, String secondary) {
        super(primary, secondary);
        _groupName = groupName;
    }
    
    public String getGroupName() {
        return _groupName;
    }

    /**
     * Output has the form GroupStatus [name,primary,secondary]; a group built without a secondary
     * prints whatever Constants.STATUS_NONE holds as the third field.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("GroupStatus [");
        sb.append(_groupName);
        sb.append(",");
        sb.append(this.getPrimary());
        sb.append(",");
        sb.append(this.getSecondary());
        sb.append("]");
        return sb.toString();
    }
    
}

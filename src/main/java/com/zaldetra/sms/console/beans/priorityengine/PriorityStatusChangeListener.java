/*
 * Package-private callback that PriorityStatusMgr invokes for each status change event.
 */
package com.zaldetra.sms.console.beans.priorityengine;

import java.util.EventListener;

interface PriorityStatusChangeListener extends EventListener
{
    public void priorityStatusChanged(PriorityStatusChangeEvent e);
}

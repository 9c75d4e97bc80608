/*
 * Drill-down action that sets its internal name to "detach" and puts the given display name into
 * its Swing NAME value.
 */
package com.zaldetra.sms.console.beans.relationshipview.action;

import com.zaldetra.sms.console.beans.eventop.action.DrillDownAction;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class DetachAction extends DrillDownAction
{

    public DetachAction(String name, Icon icon)
	{

	super(name, icon);
	_internalName = "detach";
	this.putValue(AbstractAction.NAME, name);
    }
}

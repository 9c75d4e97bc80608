/*
 * Dashboard base for console event lists, adding the name and id constants of the synchronized
 * event list and passing the pluggable component and its container straight to the superclass.
 */
package com.zaldetra.sms.console.components.dashboard.eventlist;

import com.zaldetra.sms.console.beans.eventlist.AbstractEconsoleEventList;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

public abstract class AbstractDashboardEventList extends AbstractEconsoleEventList {

	public static final String COMPONENT_NAME = "Synchronized Event List" ; //$NON-NLS-1$
	public static final String COMPONENT_ID = "synchronized_eventlist";//$NON-NLS-1$
 
	public AbstractDashboardEventList( IPluggableComponent plugComponent, IPluggableComponentContainer componentContainer )
	{
        super(plugComponent, componentContainer);
	}
}

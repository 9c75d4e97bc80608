package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Listener for component visibility changes.
 *
 *************************************************************************/
public interface IComponentVisibilityChangedListener
{
    /**
     * Invoked when a component's visibility changes.
     */
    public void stateChanged (ComponentVisibilityChangedEvent e);
}

package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Event created when a component changes its visibility.
 *
 * A component can be visible on screen or not visible per se.
 *
 *************************************************************************/
public class ComponentVisibilityChangedEvent
{
    // ------------------------------------------------------------------------
    // Construction/Destruction
    // ------------------------------------------------------------------------

    /**
     * Construction.
     */
    public ComponentVisibilityChangedEvent (IPluggableComponent component,
                                            boolean             state)
    {
        // Not an EventObject. The fields are package-private, so code in this package can change
        // them after construction.
        _component  = component;
        _state      = state;
    }

    public IPluggableComponent getComponent()
    {
        return _component;
    }

    public boolean getState()
    {
        return _state;
    }

    IPluggableComponent   _component;
    boolean               _state;
}

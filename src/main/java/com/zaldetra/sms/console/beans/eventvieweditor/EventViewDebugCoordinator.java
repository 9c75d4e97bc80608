package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.IDebugSite;

/**
 * Adds the component name given at construction to every debug message before passing it to the
 * framework debug site.
 */
public class EventViewDebugCoordinator
{
    private String _componentName = null;
    private IDebugSite _debugSite = null;

    /**
     * Constructor.
     *
     * @param componentName     name of the component, this will be the bean itself.
     * @param debugSite         debug site interface.
     */
    EventViewDebugCoordinator(String componentName, IDebugSite debugSite)
    {
        // This is specific for each module component. 
        _componentName = componentName;
        _debugSite = debugSite;
    }

    /**
     * Used to dump debug messages, message is a string.
     *
     * @param msg           actual debug message.
     * @param severity      severity of the debug message. 
     */
    void debugIt(String msg, int severity)
    {
        // Severity passes through unchanged. EventViewCache logs with 3, the same value
        // getDebugInstance uses when registering the module.
        _debugSite.debugIt(msg, _componentName , severity);
    }

    /**
     * Used to debug a standard java exception.
     *
     * @param comment       comment.
     * @param ex            standard java exception.
     * @param severity      severity of this debug message.
     */
    void debugItException(String comment, Exception ex, int severity)
    {
        _debugSite.debugItException(comment, ex, _componentName, severity);
    }
}

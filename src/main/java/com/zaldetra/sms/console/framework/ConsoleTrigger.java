package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Interface for console triggers.
 *
 * A trigger is a point where a set of code can be called in another
 * location later.
 *
 *************************************************************************/
public interface ConsoleTrigger
{
    /**
     * Returns a unique name for this trigger.
     */
    public String getTriggerName();

    /**
     * Returns a description for this trigger.
     */
    public String getTriggerDescription();

    /**
     * AbstractConsoleTrigger calls every listener synchronously on the calling thread.
     */
    public void fireTrigger();

    /**
     * The trigger name from getTriggerName is the macro site's lookup key. Another trigger with
     * the same name replaces this one there.
     */
    public void addTriggerListener(ConsoleTriggerListener l);

    public void removeTriggerListener(ConsoleTriggerListener l);
}

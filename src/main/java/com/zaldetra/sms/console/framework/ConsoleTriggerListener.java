package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Listener notified when a console trigger fires.
 *
 *************************************************************************/
public interface ConsoleTriggerListener
{
   /**
    * In AbstractConsoleTrigger this runs while the listener list is locked.
    */
   public void triggerFired();
}

package com.zaldetra.sms.console.beans.eventop;

/**
 * Interface implemented by those that wish to provide event modification listener
 * service.
 */

public interface EventModificationListener
{
   /**
    * Callbacks for the stages of an event modification.
    */
   public void eventModificationPrepared();
   public void eventModificationStarted();
   public void eventModificationEnded();
}

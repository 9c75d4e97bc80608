package com.zaldetra.sms.console.components.administration;

/**
 * Utility class for administration module.
 *
 */
public final class AdminUtil
{
   /**
    * Let the current thread to sleep for certain time span.
    * @param iMilSec Number of mill-seconds.
    */
   public static void delay(int iMilSec)
   {
      try
      {
         // An interrupt is swallowed, so the delay can end early and the thread's interrupt status
         // is cleared.
         Thread.sleep(iMilSec);
      }
      catch (InterruptedException intEx)
      {
      }
   }
}

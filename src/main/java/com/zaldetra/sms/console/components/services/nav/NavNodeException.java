package com.zaldetra.sms.console.components.services.nav;

/**
* This class represents an object oriented way to handle errors with the
* service tree data.
*/
public class NavNodeException extends Exception
{
  /**
   * Carries only a message; there is no cause or code.
   */
  public NavNodeException(String msg)
  {
    super(msg);
  }
}

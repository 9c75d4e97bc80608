package com.zaldetra.sms.console.components.services.nav;

/**
* This class represents an object oriented way to handle errors with the
* service tree data.
*/
public class NavNodeParsingException extends NavNodeException
{
  /**
   * Thrown by NavModel for non-element nodes and unknown tags.
   */
  public NavNodeParsingException(String msg)
  {
    super(msg);
  }
}

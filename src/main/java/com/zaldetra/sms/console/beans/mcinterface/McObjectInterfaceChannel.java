package com.zaldetra.sms.console.beans.mcinterface;

/**
 * Channel names shared by requesters and the GET_OBJECT producer.
 */
public interface McObjectInterfaceChannel {

  /**
   * Channel to retrieve an object of a managed class with all its slot values.
   */

  public static final String GET_OBJECT = "get_object";
}

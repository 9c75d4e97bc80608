package com.zaldetra.sms.ixscomm.util.exception;

import java.io.IOException;
import java.io.Serializable;

/**
 * An indication that a received object was corrupted in
 * transit.
 *
 */
public class InvalidCksumException
      extends IOException
      implements Serializable
{
    /** Create a new <code>InvalidCksumException</code>. */
    public InvalidCksumException() {
      // As an IOException, it is caught by any handler written for I/O failures.
      super();
    }

    /**
    * Create a new <code>InvalidCksumException</code> with the
    * specified detail message.
    *
    * @param s the detail message
    */
    public InvalidCksumException(java.lang.String s) {
      super(s);
    }
}

/*
 * Declares one method that returns an object's identifying string.
 */
package com.zaldetra.sms.util;

public interface Identifier {
    public String getIdentifier();
}

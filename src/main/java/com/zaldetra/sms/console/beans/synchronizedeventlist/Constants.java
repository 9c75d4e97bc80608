/*
 * Reuses the shared event list constants, adding none of its own.
 */
package com.zaldetra.sms.console.beans.synchronizedeventlist;

public interface Constants
        extends com.zaldetra.sms.console.beans.eventlist.Constants
{
}

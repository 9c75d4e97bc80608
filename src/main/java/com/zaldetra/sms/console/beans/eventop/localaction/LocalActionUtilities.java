/*
 * Checks an action's required arguments for missing values. validateLocalAction tells whether
 * every required argument has a non-blank value. getFirstInvalidArgument returns the first failing
 * one in getArguments order, or null. Both use the same test, so for unchanged values, one returns
 * false exactly when the other returns non-null.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import java.util.Iterator;

public class LocalActionUtilities
{
    public static boolean validateLocalAction(LocalAction action)
    {
        boolean valid =
            false;
        for(Iterator i = action.getArguments().iterator(); i.hasNext(); )
        {
            LocalActionArgument arg =
                (LocalActionArgument)i.next();
            if(arg.isRequired())
            {
                // Values are trimmed first, so a value of three spaces counts as missing.
                if(arg.getValue().trim().equals(""))
                {
                    return valid;
                }
            }
        }
        valid = true;
        return valid;
    }

    public static LocalActionArgument getFirstInvalidArgument(LocalAction action)
    {
        LocalActionArgument first =
            null;
        for(Iterator i = action.getArguments().iterator(); i.hasNext(); )
        {
            LocalActionArgument arg =
                (LocalActionArgument)i.next();
            if(arg.isRequired())
            {
                if(arg.getValue().trim().equals(""))
                {
                    first = arg;
                    break;
                }
            }
        }
        return first;
    }

}

/*
 * Turns a count-prefixed field stream of operations into one flat baroc list text. Each operation
 * reads five fields in order: time, kept unchanged; user and policy, both quoted; an action,
 * replaced by its display string from the McKbCache singleton before quoting; and arguments,
 * quoted after null becomes empty. All records are flattened into a single ", "-separated list.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

/**
 * Utility for parsing operations for display in the GUI.
 * The result is a baroc list term.
 */
public class OperationsParser
{
    public static String parse(String in)
    {
        if(in == null || in.equals(""))
        {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        FieldIterator fi = new FieldIterator(in);
        // The first field is the operation count; a non-numeric value throws
        // NumberFormatException, and zero or a negative count leaves the list empty.
        int count = new Integer(fi.next()).intValue();
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
            {
                // The separator goes before every record but the first, so no trailing comma
                // appears.
                if(i > 0)
                {
                    sb.append(", ");
                }
                String time = fi.next();
                sb.append(time);
                sb.append(", ");
                String user = fi.next();
                sb.append(StringUtilities.quote4Baroc(user));
                sb.append(", ");
                String policy = fi.next();
                sb.append(StringUtilities.quote4Baroc(policy));
                sb.append(", ");
                String action = fi.next();
                // The action code is passed both as the key and as the second argument of
                // getResourceString.
                String actionDisplay = McKbCache.getInstance().getResourceString(action, action);
                sb.append(StringUtilities.quote4Baroc(actionDisplay));
                sb.append(", ");
                String args = fi.next();
                // Only the arguments field is checked for null; for an operation without arguments
                // it becomes an empty quoted value.
                if(args == null)
                {
                    args = "";
                }
                sb.append(StringUtilities.quote4Baroc(args));
            }
        }
        sb.append("]");
        return sb.toString();
    }
}

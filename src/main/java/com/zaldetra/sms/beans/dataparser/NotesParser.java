/*
 * Turns a count-prefixed field stream of notes into one flat baroc list text. Each note
 * contributes its time unchanged, then its name and its note text passed through quote4Baroc, and
 * every field is joined by ", " inside brackets.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

/**
 * Utility for parsing notes for display in the GUI.
 * The output is a baroc list term.
 */
public class NotesParser
{
    public static String parse(String in)
    {
        // Null or empty input yields an empty list term.
        if(in == null || in.equals(""))
        {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        FieldIterator fi = new FieldIterator(in);
        // The first field is the note count; a non-numeric value throws NumberFormatException, and
        // zero or a negative count yields "[]".
        int count = new Integer(fi.next()).intValue();
        if(count > 0)
        {
            String time = fi.next();
            sb.append(time);
            String name = fi.next();
            sb.append(", ");
            sb.append(StringUtilities.quote4Baroc(name));
            sb.append(", ");
            String note = fi.next();
            sb.append(StringUtilities.quote4Baroc(note));
        }
        // Notes after the first get a leading separator, so a count of 2 gives the shape "[t1, n1,
        // x1, t2, n2, x2]".
        for(int i = 1; i < count; i++)
        {
            sb.append(", ");
            String time = fi.next();
            sb.append(time);
            String name = fi.next();
            sb.append(", ");
            sb.append(StringUtilities.quote4Baroc(name));
            sb.append(", ");
            String note = fi.next();
            sb.append(StringUtilities.quote4Baroc(note));
        }
        sb.append("]");
        return sb.toString();
    }
}

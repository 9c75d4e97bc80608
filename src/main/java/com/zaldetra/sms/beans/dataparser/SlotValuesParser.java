/*
 * Splits a record stream into one String array per record, filling positions with baroc-unquoted
 * field values after dropping each record's first field. The slot names only set the array length,
 * so values line up with slots by position.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;

class SlotValuesParser
{
    private String[] _slots;

    public SlotValuesParser(String[] slots)
    {
        _slots = slots;
    }

    public ArrayList parseSlotValues(String value)
    {
        RecordIterator ri = new RecordIterator(value);
        ArrayList mcObjects = new ArrayList();
        while (ri.hasNext())
        {
            FieldIterator fi = new FieldIterator(ri.next());
            // Precondition: a record may hold at most as many fields after the first as there are
            // slots; fewer leave trailing null entries.
            String[] slotValues = new String[_slots.length];
            int i = 0;
            String slotValueString = "";

            // The first field of each record is read and thrown away, so the second field goes
            // into slot 0.
            fi.next(); // skip the first field of the record
            while (fi.hasNext())
            {
                slotValueString = fi.next();
                slotValues[i] = StringUtilities.unquoteBaroc(slotValueString);
                i++;
            }
            mcObjects.add(slotValues);
        }
        return mcObjects;

    }
}

/*
 * Turns a byte buffer into three lists of slot-name-to-value maps, read in order as components,
 * shadows, then components again, each section starting with an entry count. parse walks one
 * RecordIterator through three parseRecord calls. These calls share the field xfi, so parse is
 * synchronized and clears xfi first.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.HashMap;

public class SmCompParser {
    /**
     * Holds the rest of a record whose count was zero, so that the next section reads its count
     * from that same record.
     */
    private FieldIterator xfi = null;

    public synchronized ArrayList[] parse(byte[] data,
                                          String[] componentSlots,
                                          String[] shadowSlots) {
        // Clears what a previous call left, so stale fields don't leak into this parse.
        xfi = null;
        RecordIterator ri = new RecordIterator(new String(data));
        return new ArrayList[]{parseRecord(ri, componentSlots), parseRecord(ri, shadowSlots),
                               parseRecord(ri, componentSlots)};
    }

    private ArrayList parseRecord(RecordIterator ri, String[] componentSlots) {
        ArrayList cAry = new ArrayList();
        FieldIterator fi = null;
        if (xfi != null || ri.hasNext()) {
            if (xfi == null) {
                String record = ri.next();
                fi = new FieldIterator(record);
            } else {
                //workaround - xfi holds the rest of a record whose count was zero,
                //so the next count is read from it instead of a new record
                fi = xfi;
                xfi = null;
                if (!fi.hasNext()) {
                    return cAry;
                }
            }

            String numStr = fi.next();
            if (numStr == null || "".equals(numStr)) {
                //no count available, nothing to parse
                return cAry;
            }
            int num = Integer.parseInt(numStr);
            // A zero count returns an empty list, and the rest of the record is kept for the next
            // section.
            if (num == 0) {
                xfi = fi;
            } else {
                for (int i = num; i > 0; ) {
                    HashMap entry = createEntry(componentSlots, fi);
                    cAry.add(entry);
                    // The first entry's fields follow the count in its own record; each later
                    // entry reads a new record. Example: count 2 reads its first entry from the
                    // current record and its second from the next one.
                    if (--i > 0) {
                        fi = new FieldIterator(ri.next());
                    }
                }
            }
        }
        return cAry;
    }

    private HashMap createEntry(String[] slots, FieldIterator fi) {
        HashMap entry = new HashMap();
        for (int i = 0; i < slots.length; i++) {
            String field = fi.next();
            entry.put(slots[i], field);
        }
        return entry;
    }
}

/*
 * Turns a byte buffer into two lists of slot-name-to-value maps, first components and then
 * relationships. A record holds a count followed by the first entry's fields, and each later entry
 * uses its own record. A zero component count means the relationship count comes next in the same
 * record, kept in wrkAroundFI.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.HashMap;

public class SmGraphParser {

    public synchronized ArrayList[] parse(byte[] data,
                                          String[] componentSlots,
                                          String[] relationshipSlots) {
        ArrayList cAry = new ArrayList();
        ArrayList rAry = new ArrayList();
        // Trimming drops leading and trailing whitespace, so padding never becomes an extra
        // record.
        RecordIterator ri = new RecordIterator(new String(data).trim());
        // work around: when the component count is zero, the relationship count follows in the same record
        FieldIterator wrkAroundFI = null;
        String record = null;
        if (ri.hasNext()) {
            record = ri.next();
            FieldIterator fi = new FieldIterator(record);
            String numStr = fi.next();
            int num = Integer.parseInt(numStr);
            // An empty component list is returned, and the same iterator goes on to give the
            // relationship count.
            if (num == 0) wrkAroundFI = fi;
            else {
                for (int i = num; i > 0; ) {
                    HashMap entry = createEntry(componentSlots, fi);
                    cAry.add(entry);
                    if (--i > 0) {
                        fi = new FieldIterator(ri.next());
                    }
                }
            }
        }
        // The relationship section runs only if a zero component count left fields behind or
        // another record remains; otherwise rAry stays empty.
        if (wrkAroundFI != null || ri.hasNext()) {
            if (wrkAroundFI == null) {
                record = ri.next();
            }
            FieldIterator fi = null;
            if (wrkAroundFI == null) {
                fi = new FieldIterator(record);
            } else {
                fi = wrkAroundFI;
            }
            String numStr = fi.next();
            int num = Integer.parseInt(numStr);
            // A relationship count of 0 skips the loop and leaves rAry empty; a count of 3 reads
            // one entry from the count's record and two from the following records.
            for (int i = num; i > 0; ) {
                HashMap entry = createEntry(relationshipSlots, fi);
                rAry.add(entry);
                if (--i > 0) {
                    fi = new FieldIterator(ri.next());
                }
            }
        }
        return new ArrayList[]{cAry, rAry};
    }

    /**
     * Reads one field per slot in slot order and stores it under that slot's name.
     */
    private HashMap createEntry(String[] slots, FieldIterator fi) {
        HashMap entry = new HashMap();
        for (int i = 0; i < slots.length; i++) {
            String field = fi.next();
            entry.put(slots[i], field);
        }
        return entry;
    }
}

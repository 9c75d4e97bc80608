/*
 * Stand-in for the maker's API library (class imapi.answer.ImpactAnswerSlotValueIterator), which
 * cannot be had. The slot values (FS separated, quoted) of one record, unquoted, on the project's
 * FieldIterator.
 */
package com.zaldetra.sms.imapi.answer;

import com.zaldetra.sms.imapi.bo.SlotValue;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

public class ImpactAnswerSlotValueIterator {
    private final FieldIterator _fields;

    public ImpactAnswerSlotValueIterator(String data) {
        _fields = new FieldIterator(data);
    }

    public boolean hasNext() {
        return _fields.hasNext();
    }

    public SlotValue next() {
        return new SlotValue(StringUtilities.unquoteBaroc(_fields.next()));
    }
}

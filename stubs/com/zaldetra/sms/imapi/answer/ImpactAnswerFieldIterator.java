/*
 * Stand-in for the maker's API library (class imapi.answer.ImpactAnswerFieldIterator), which
 * cannot be had. The fields (FS separated) of one record, on the project's FieldIterator;
 * nextAll() gives the rest of the record unsplit.
 */
package com.zaldetra.sms.imapi.answer;

import com.zaldetra.sms.util.dataiterator.FieldIterator;

public class ImpactAnswerFieldIterator extends FieldIterator {
    public ImpactAnswerFieldIterator(String data) {
        super(data);
    }

    public String nextAll() {
        // the data ends with the separator the iterator appended
        int end = _data.length() - 1;
        String rest = _indx < end ? _data.substring(_indx, end) : "";
        _indx = _data.length();
        return rest;
    }
}

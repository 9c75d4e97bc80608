/*
 * Stand-in for the maker's API library (class imapi.answer.ImpactAnswerRecordIterator), which
 * cannot be had. The records (RS separated) of a cell answer, on the project's RecordIterator.
 */
package com.zaldetra.sms.imapi.answer;

import com.zaldetra.sms.util.dataiterator.RecordIterator;

public class ImpactAnswerRecordIterator extends RecordIterator {
    public ImpactAnswerRecordIterator(String data) {
        super(data);
    }
}

package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.imapi.answer.ImpactAnswerFieldIterator;
import com.zaldetra.sms.imapi.answer.ImpactAnswerRecordIterator;
import com.zaldetra.sms.imapi.answer.ImpactAnswerSlotValueIterator;
import com.zaldetra.sms.imapi.bo.SlotValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot names are used only for their number, which sizes each record's value array.
 */
class StrSlotValuesParser {
    private String[] _slots;

    public StrSlotValuesParser(String[] slots) {
        _slots = slots;
    }

    /**
     * Parse a String of raw data in SlotValue format and return each record as a String array
     * of slot values, sized to the number of slots in _slots. Positions without a value stay null.
     */
    public List<String[]> parseSlotValues(String data) {
        ArrayList<String[]> mcObjects = new ArrayList<String[]>();
        String[] slotValues = null;
        String recordValue = null;
        String slotValuesData = null;
        SlotValue slotValue = null;

        //parse record by record and collect the slot values of each one
        ImpactAnswerRecordIterator ri = new ImpactAnswerRecordIterator(data);
        while (ri.hasNext()) {
            recordValue = ri.next();
            ImpactAnswerFieldIterator iter = new ImpactAnswerFieldIterator(recordValue);
            // The first field is not a slot value. The remaining fields, taken together by
            // nextAll, hold the slot values.
            iter.next();//skip the first field
            slotValuesData = iter.nextAll();

            slotValues = new String[_slots.length];
            //parse slot values
            ImpactAnswerSlotValueIterator slotIter = new ImpactAnswerSlotValueIterator(slotValuesData);
            //populate array in the order the values are returned
            int i = 0;
            while (slotIter.hasNext()) {
                slotValue = slotIter.next();
                // Values fill positions in the order they arrive. More values than slots throws
                // ArrayIndexOutOfBoundsException.
                slotValues[i++] = slotValue.toString();
            }
            mcObjects.add(slotValues);
        }

        return mcObjects;
    }
}

package com.zaldetra.sms.util.dataiterator;

/**
 * The purpose of this class is to allow easy reading of the data of an SMS data stream.  Given
 * the definitions of a field, record and unit:
 *
 * <ul>
 * <li>Unit - a piece of data which may not be parsed further into smaller pieces.</li>
 * <li>Field - a collection of units</li>
 * <li>Record - a collection of fields</li>
 * </ul>
 *
 * FieldIterator, RecordIterator and UnitIterator operate on unit, field and record
 * data, respectively.  In other words, FieldIterator will parse delimited units, and RecordIterator will
 * parse delimited collections of fields.
 *
 * To use these iterators, first create one, giving it a String for the raw data stream it will operate on.
 * For instance, to iterate over a set of fields, do:<code></code>
 * <pre>
 * FieldIterator itr = new FieldIterator(data);
 * while (itr.hasNext()) {
 *     String field = itr.next();
 *     ...process the field...
 * }
 * </pre>
 *
 * @see DataIterator
 * @see RecordIterator
 * @see FieldIterator
 */
public class UnitIterator extends AbstractDataIterator {

    /**
     * Constructor iterates over the given data stream, using the appropriate separator character
     *
     * @param data the data stream for units.
     */
    public UnitIterator(String data) {
        // The US is appended, so empty data yields one empty unit, and data ending in US yields a
        // trailing empty unit.
        super(data);
    }

    /**
     * returns the marker character for this iterator.
     *
     * @return  for UnitIterator, returns the US (unit separator) character.
     */
    @Override
    protected char getSeparator() {
        // Runs from the superclass constructor, so it must stay a constant.
        return DataIterator.US;
    }
}

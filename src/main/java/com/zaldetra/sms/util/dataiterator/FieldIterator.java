package com.zaldetra.sms.util.dataiterator;

/**
 * The purpose of this class is to allow easy reading of the fields of an SMS data stream.  Given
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
 * @see UnitIterator
 */
public class FieldIterator extends AbstractDataIterator {

    /**
     * Constructor iterates over the given data stream, using the appropriate separator character
     *
     * @param data the data stream for fields.
     */
    public FieldIterator(String data) {
        // The FS is appended, so empty data yields one empty field, and data ending in FS yields a
        // trailing empty field.
        super(data);
    }

    /**
     * returns the marker character for this iterator.
     *
     * @return  For FieldIterator, returns FS (field separator)
     */
    @Override
    protected char getSeparator() {
        // Runs from the superclass constructor before this object is initialised, so it must stay
        // a constant.
        return DataIterator.FS;
    }
}

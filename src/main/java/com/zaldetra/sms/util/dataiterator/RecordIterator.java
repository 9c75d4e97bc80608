package com.zaldetra.sms.util.dataiterator;

/**
 * The purpose of this class is to allow easy reading of the records of an SMS data stream.  Given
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
 * @see FieldIterator
 * @see UnitIterator
 */
public class RecordIterator extends AbstractDataIterator {

    /**
     * Constructor iterates over the given data stream, using the appropriate separator character.
     * The separator is not appended, and GS length descriptors are kept in the returned records.
     *
     * @param data data stream for records.
     */
    public RecordIterator(String data) {
        // No RS is appended, so empty data yields no records, and data ending in RS yields no
        // trailing empty record.
        super(data, false);
        // Set only after the super constructor has run. Keeping GS descriptors lets a
        // FieldIterator over a returned record honour the same counted values.
        _includeGS = true;
    }

    /**
     * returns the marker character for this iterator.
     *
     * @return       For RecordIterator, returns the RS character.
     */
    @Override
    protected char getSeparator() {
        return DataIterator.RS;
    }
}

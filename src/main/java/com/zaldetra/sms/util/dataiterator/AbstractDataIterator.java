package com.zaldetra.sms.util.dataiterator;

/**
 * The purpose of this class is to allow easy reading of the Units, Fields and Records of an SMS data
 * stream.  Given the definitions of a field, record and unit:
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
 * @see com.zaldetra.sms.util.dataiterator.FieldIterator
 * @see com.zaldetra.sms.util.dataiterator.RecordIterator
 * @see com.zaldetra.sms.util.dataiterator.UnitIterator
 */

public abstract class AbstractDataIterator implements DataIterator {

    // a StringBuffer -- copy of the data String to iterate over
    protected StringBuffer _data;
    // current index in the data
    protected int _indx = 0;
    // the separator character (depends on whether we're iterating over units,
    // fields or records)
    protected char _separator;
    // whether to include the GS identifier in returned Strings
    protected boolean _includeGS = false;

    /**
     * Constructor sets data content and appends the separator character.
     * @param data buffer to parse
     */
    public AbstractDataIterator(String data) {
        // Appending a separator gives empty input one empty element and gives input ending in the
        // separator a trailing empty element; for example, "a" followed by FS yields "a" and then
        // "".
        this(data, true);
    }

    /**
     * Constructor sets data content, optionally appending the separator character.
     * @param data buffer to parse
     * @param appendSeparator whether to append the separator character to the data
     */
    public AbstractDataIterator(String data, boolean appendSeparator) {
        // Called before any subclass field is set, so overrides must return a constant and not
        // read instance state.
        _separator = getSeparator();
        // A null data throws NullPointerException here.
        _data=new StringBuffer(data);
        if(appendSeparator)
            _data.append(_separator);
    }

    /**
     * Constructor leaves data null, with the default separator character.
     */
    protected AbstractDataIterator() {
        // _data stays null, so setData must be called before hasNext or next.
        _separator = getSeparator();
    }

    /**
     * sets the data to iterate over.
     *
     * @param data   the data stream.
     */
    protected void setData(String data) {
        // Does not reset _indx and does not append the separator.
        _data = new StringBuffer(data);
    }

    /**
     * short-hand function to return the individual iterator's separator character.
     *
     * @return the separator character
     */
    protected abstract char getSeparator();

    /**
     * returns true if there are additional fields, records or units to process.
     *
     * @return true if there are additional nuggets of data remaining in the stream; false otherwise.
     */
    public boolean hasNext() {
        return _indx < _data.length();
    }

    /**
     * Returns the next piece of data in the stream. (field, record or unit, depending on which type
     * of iterator we are using).
     *
     * @return the next field, record or unit, as appropriate.
     */
    public String next() {
        StringBuffer element = new StringBuffer();

        int dataLen = _data.length();
        // Called past the end, the loop is skipped and next returns an empty string instead of
        // throwing. A GS that is the last character fails the length check below and is copied as
        // ordinary data.
        while (_indx < dataLen && _data.charAt(_indx) != _separator) {

            // check to see if we have the length descriptor type delimiter.
            if (_data.charAt(_indx) == DataIterator.GS && dataLen > _indx + 1) {
                // have _data. attempt to find the length descriptor

                // get location of space after length value
                int sepIndx = _data.indexOf(" ", ++_indx);

                // With no space after the GS, nothing is taken here: the GS has already been
                // skipped, so it is dropped and the digits that follow are read as ordinary data.
                if (sepIndx > 0) {
                    // now try to read in the value of the length descriptor
                    String len = _data.substring(_indx, sepIndx);
                    // If the length does not parse, is negative, or runs past the end, _indx stays
                    // just after the GS. The GS is dropped and reading goes on normally.
                    int fieldLen = 0;
                    try {
                        // see if this is real
                        fieldLen = Integer.parseInt(len);

                        // check to see if a unit of the specified size can possibly exist
                        // in the rest of the data.
                        if (fieldLen >= 0 && dataLen >= sepIndx + 1 + fieldLen) {
                            // there is the possibility of a field this long, extract it if it exists
                            if (_includeGS) {
                                // Re-emits the descriptor exactly as written, so an iterator run
                                // over the returned text sees the same counted value.
                                element.append(DataIterator.GS);
                                element.append(len);
                                element.append(" ");
                            }
                            // set index one character farther along, beyond the control
                            // information
                            _indx = sepIndx + 1;

                            // Counted characters are copied verbatim, separators included. For
                            // example, GS "3 a" FS "b" followed by the appended FS yields one
                            // element, "a" FS "b".
                            element.append(_data.substring(_indx, _indx + fieldLen));
                            _indx += fieldLen;
                        }

                    } catch (NumberFormatException e) {
                        // GS not followed by a number.
                        // continue computations
                    }
                }
            } else {
                element.append(_data.charAt(_indx));
                _indx++;
            }
        }
        // skip over the delimiter.
        _indx++;

        return element.toString();
    }

}

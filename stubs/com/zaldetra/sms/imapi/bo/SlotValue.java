/*
 * Stand-in for the maker's API library (class imapi.bo.SlotValue), which cannot be had.
 * One slot value of a cell answer, already unquoted; toString() gives it.
 */
package com.zaldetra.sms.imapi.bo;

public class SlotValue {
    private final String _value;

    public SlotValue(String value) {
        _value = value;
    }

    public String toString() {
        return _value;
    }
}

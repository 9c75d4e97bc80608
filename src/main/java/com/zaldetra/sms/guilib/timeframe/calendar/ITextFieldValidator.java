package com.zaldetra.sms.guilib.timeframe.calendar;

/**
 * Checks the text of a JCTextField.
 * @see JCTextField
 */
public interface ITextFieldValidator {
    /**
     * @param value the text of the field
     * @return true if the text is acceptable
     */
    public boolean isValid(String value);
}

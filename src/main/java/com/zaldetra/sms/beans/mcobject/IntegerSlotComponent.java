/*
 * Text-field slot editor that accepts only integers between _minValue and _maxValue. A custom
 * PlainDocument checks every insertion: a minus sign is allowed only at offset 0, and everything
 * else must be digits. When bounds are set, it parses the text that would result and beeps instead
 * of inserting when that text is out of range. setValue parses with the same number format, clamps
 * to the bounds and writes the result; getValue returns the field text unchanged.
 */
package com.zaldetra.sms.beans.mcobject;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IntegerSlotComponent implements ISlotComponent {

    private Toolkit          _toolkit;
    private DecimalFormat    _integerFormatter;
    private Locale           _locale;
    private int              _minValue = Integer.MIN_VALUE;
    private int              _maxValue = Integer.MAX_VALUE;
    private char             _minusSign;

    private JTextField       _component;

    public IntegerSlotComponent() {
        _toolkit = Toolkit.getDefaultToolkit();
        _locale = Locale.getDefault();
        NumberFormat integerFormatter = NumberFormat.getNumberInstance();

        // Falls back to the US format when the default locale does not give a DecimalFormat,
        // because the cast below and the minus-sign lookup need one.
        if(integerFormatter == null || !(integerFormatter instanceof DecimalFormat)) {
            _locale = Locale.US;
            integerFormatter = NumberFormat.getNumberInstance(_locale);
        }
        _integerFormatter = (DecimalFormat)integerFormatter;
        // With grouping off, setValue writes 1234 rather than 1,234; the digits-only filter would
        // refuse a grouping separator.
        _integerFormatter.setGroupingUsed(false);
        _minusSign = _integerFormatter.getDecimalFormatSymbols().getMinusSign();
        // Parsing stops at the decimal separator, so 12.7 is read as 12.
        _integerFormatter.setParseIntegerOnly(true);
        _component = new JTextField() {
                protected Document createDefaultModel() {
                    return new PlainDocument() {
                            // Typing, pasting and setText all insert through here. A rejected
                            // insert returns before super.insertString, so the document is left as
                            // it was.
                            public void insertString(int offs, String str, AttributeSet attr)
                                throws BadLocationException {
                                char[] source = str.toCharArray();
                                int i = 0;
                                int n;

                                // A minus sign is accepted only as the first character of the
                                // insert and only at offset 0; anywhere else it beeps and drops
                                // the whole insert.
                                if(source[i] == _minusSign) {
                                    if(offs != 0) {
                                        _toolkit.beep();
                                        return;
                                    }
                                    i = 1;
                                }

                                // Any other non-digit, such as a space or a second minus, rejects
                                // the whole insert.
                                for(; i < source.length; i++) {
                                    if(!Character.isDigit(source[i])) {
                                        _toolkit.beep();
                                        return;
                                    }
                                }

                                // The range check runs only when at least one bound differs from
                                // the int extremes.
                                if(_minValue != Integer.MIN_VALUE || _maxValue != Integer.MAX_VALUE) {
                                    StringBuffer sb = new StringBuffer();

                                    // The document content ends with an implied newline, so
                                    // length() - 1 gives just the field text. The insert is then
                                    // placed at offs in this copy to preview the result.
                                    sb.append(getContent().getString(0, getContent().length() - 1));
                                    str = str.trim();
                                    sb.insert(offs, str);
                                    String st = sb.toString();
                                    // Further digits only lower a negative value and only raise
                                    // any other, so partial text is checked against the bound it
                                    // cannot come back from. If parsing fails or the value does
                                    // not fit an int, the insert is rejected, except for a lone
                                    // minus sign when negative values are allowed.
                                    boolean negative = st.length() > 0 && st.charAt(0) == _minusSign;
                                    boolean inRange = negative && st.length() == 1 && _minValue < 0;
                                    try {
                                        Number parsed = _integerFormatter.parse(st);
                                        // Example with bounds 0 to 100: typing 1, 0, 0 gives 100
                                        // and is accepted, while one more 0 gives 1000 and beeps.
                                        // With _minValue -50, a lone minus passes, -5 passes and
                                        // -51 beeps. Text such as 99999999999 parses to a value
                                        // whose long and int forms differ, so inRange stays false.
                                        if(parsed.longValue() == parsed.intValue()) {
                                            n = parsed.intValue();
                                            inRange = negative ? n >= _minValue : n <= _maxValue;
                                        }
                                    } catch(java.text.ParseException pe) {
                                    }

                                    if(!inRange) {
                                        _toolkit.beep();
                                        return;
                                    }
                                }
                                // Reached only after every check passes.
                                super.insertString(offs, str, attr);
                            }
                        };
                }
            };
    }

    public JComponent getComponent() {
        return _component;
    }

    /**
     * A new bound applies to later inserts; text already in the field is not checked again.
     */
    public void setMinValue(int minValue) {
        _minValue = minValue;
    }

    public int getMinValue() {
        return _minValue;
    }

    public void setMaxValue(int maxValue) {
        _maxValue = maxValue;
    }

    public int getMaxValue() {
        return _maxValue;
    }

    /**
     * Returns the text as it stands, which may be empty or a lone minus sign; only setValue clamps
     * to the bounds.
     */
    public String getValue() {
        return _component.getText();
    }

    /**
     * No locale formatting is applied, so the formatted value is the same text as the raw value.
     */
    public String getFormattedValue() {
        return getValue();
    }

    /**
     * Example with bounds 0 to 100: 250 is shown as 100, -3 as 0, and abc beeps and is shown as 0.
     */
    public void setValue(String value) {

        int i = 0;

        try {
            i = _integerFormatter.parse(value).intValue();
        } catch(java.text.ParseException pe) {
            _toolkit.beep();
            _component.setText("0");
            return;
        }
        if(i < _minValue)
            i = _minValue;
        if(i > _maxValue)
            i = _maxValue;
        // The clamped value lies within the bounds and is formatted as plain digits with an
        // optional leading minus, so the document filter accepts it.
        _component.setText(_integerFormatter.format(i));
    }

	
    /**
     * Disables the whole field rather than only making it read-only.
     */
    public void setEditEnabled(boolean editEnabled) {
        _component.setEnabled(editEnabled);
    }

    public void destruct() {
    }
}

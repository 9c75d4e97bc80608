/*
 * Provides a Swing text field for entering a real number. Every insertion goes through a custom
 * document, so the text can only hold an optional leading minus sign, digits and at most one
 * decimal separator. Once a minimum or maximum is set, the text must also parse to a value inside
 * those bounds, and rejected input beeps and is dropped. setValue clamps and formats through the
 * same locale-specific formatter, and getValue parses the field text back into a plain numeric
 * string.
 */
package com.zaldetra.sms.beans.mcobject;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class RealSlotComponent
    implements ISlotComponent
{
    private Toolkit _toolkit;
    private DecimalFormat _realFormatter;
    private Locale _locale;
    private char _minusSign;
    private char _decimalSeparator;
    private JTextField _component;
    private double _minValue = -Double.MAX_VALUE;
    private double _maxValue = Double.MAX_VALUE;

    public RealSlotComponent()
    {
        _toolkit = Toolkit.getDefaultToolkit();
        // Works on a clone so that turning off grouping does not change the cached formatter.
        // Grouping must be off because setText sends formatted text through the insert filter
        // below, which rejects any grouping separator.
        _realFormatter = (DecimalFormat) McKbCache.getInstance()
            .getRealFormatter().clone();
        _realFormatter.setGroupingUsed(false);
        _minusSign = _realFormatter.getDecimalFormatSymbols().getMinusSign();
        _decimalSeparator = _realFormatter.getDecimalFormatSymbols()
            .getDecimalSeparator();

        _component = new JTextField() {
            protected Document createDefaultModel() {
                return new PlainDocument() {
                    // Runs for typed, pasted and setText input alike; setText first empties the
                    // document, so a formatted value is inserted at offset 0 into empty content.
                    public void insertString(int offs, String text,
                                             AttributeSet attributes)
                        throws BadLocationException
                    {
                        char[] source = text.toCharArray();

                        // Only one decimal separator allowed per value
                        boolean decimalSeparatorOccurred =
                            getContent().getString(0, getContent().length())
                            .indexOf(_decimalSeparator) != -1;

                        int i = 0;

                        // A leading minus sign is only accepted at the
                        // beginning of the text
                        if ( source[i] == _minusSign )
                        {
                            if( offs != 0 )
                            {
                                _toolkit.beep();
                                return;
                            }
                            // Step past the accepted minus so the loop checks only the characters
                            // after it.
                            ++i;
                        }

                        // A minus sign anywhere but first is neither a digit nor the separator, so
                        // it beeps here. With '.' as separator, '12.5' passes while '1.2.5' or
                        // '1-2' is refused.
                        for ( ; i < source.length ; ++i )
                        {
                            if ( !Character.isDigit( source[i] ) )
                            {
                                if ( source[i] != _decimalSeparator ||
                                     decimalSeparatorOccurred )
                                {
                                    _toolkit.beep();
                                    return;
                                }
                                decimalSeparatorOccurred = true;
                            }
                        }

                        // The range check runs only once either bound has been moved away from its
                        // default extreme.
                        if ( _minValue != -Double.MAX_VALUE ||
                             _maxValue != Double.MAX_VALUE )
                        {
                            StringBuffer sb = new StringBuffer();
                            // The document content ends in an implicit newline, so length() - 1
                            // covers just the current text. The trimmed insertion is spliced in at
                            // offs to build the text the field would hold.
                            sb.append( getContent().getString( 0, getContent().length() - 1 ) );
                            text = text.trim();
                            sb.insert(offs, text);
                            String st = sb.toString();

                            // Starts below the minimum so that text which cannot be parsed, such
                            // as a lone minus sign, counts as out of range and is refused.
                            double n = _minValue - 1.0;

                            try
                            {
                                n = _realFormatter.parse(st).doubleValue();
                            }
                            catch (ParseException pex)
                            {
                            }

                            // With bounds 0 to 10 and the text '1', typing '5' at the end gives
                            // '15', which parses to 15 and is refused.
                            if (n < _minValue || n > _maxValue)
                            {
                                _toolkit.beep();
                                return;
                            }
                        }
                        super.insertString(offs, text, attributes);
                    }
                };
            }
        };
    }

    public JComponent getComponent()
    {
        return _component;
    }

    public void setMinValue( double minValue )
    {
        _minValue = minValue;
    }

    public double getMinValue()
    {
        return _minValue;
    }

    public void setMaxValue( double maxValue )
    {
        _maxValue = maxValue;
    }

    public double getMaxValue()
    {
        return _maxValue;
    }

    public String getValue()
    {
        String value = null;

        try
        {
            // DecimalFormat.parse returns a Long for integral text, so '4' gives '4' and '3.50'
            // gives '3.5'. Text with no leading number, including an empty field, gives '0'.
            value = _realFormatter.parse(_component.getText()).toString();
        }
        catch (ParseException pex)
        {
            value = "0";
        }

        return value;
    }

    public String getFormattedValue()
    {
        return _component.getText();
    }

    public void setValue(String s)
    {
        double d = 0.0;
        try
        {
            // A string that Double cannot parse beeps and leaves d at 0.0. That value is then
            // clamped and formatted like any other, replacing the '0' set in the catch.
            d = new Double(s).doubleValue();
        }
        catch (NumberFormatException nfex)
        {
            _toolkit.beep();
            _component.setText("0");
        }

        // Clamping keeps the formatted text within the bounds, so the range check in insertString
        // accepts it.
        if( d < _minValue )
        {
            d = _minValue;
        }
        if( d > _maxValue )
        {
            d = _maxValue;
        }

        _component.setText( _realFormatter.format(d) );
    }

    public void setEditEnabled(boolean flag)
    {
        _component.setEnabled(flag);
    }

    /**
     * Holds no resources to release.
     */
    public void destruct()
    {
    }
}

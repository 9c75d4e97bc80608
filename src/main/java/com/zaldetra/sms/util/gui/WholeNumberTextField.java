package com.zaldetra.sms.util.gui;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A Text field for numeric values. Input that is not a number is rejected
 * with a beep.
 */
public class WholeNumberTextField extends JTextField implements FocusListener {
  private NumberFormat _format;
  private boolean _allowNegative = false;
  private boolean _allowReal     = false;
  /**
   * These bounds are applied only in focusLost, which is registered only through addListner.
   */
  private int MIN_VALUE = 1;
  private int MAX_VALUE = 10;
  
  // Construct the pattern for the maximum allowable integer size.
  private static String MAX_INT_PATTERN;
  static {
    // One '#' more than the digit count of Integer.MAX_VALUE: 10 digits give 11 '#'.
    int maxSz = new Integer(Integer.MAX_VALUE).toString().length();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i <= maxSz; i++) { sb.append("#");}
    MAX_INT_PATTERN = sb.toString();
  }
  
  public WholeNumberTextField(int columns) {
    super(columns);
    _format = NumberFormat.getNumberInstance(Locale.getDefault());
    setAllowReal(_allowReal);
  }
  
  public void setAllowNegative(boolean allowNegative) {
    _allowNegative = allowNegative;
  }
  
  public boolean isAllowNegative() {
    return _allowNegative;
  }
  
  /**
   * Integer mode uses the pattern "#..#;-#..#", and real mode adds "." plus fraction digits on
   * both sides. The pattern is applied only when the format is a DecimalFormat. Parsing is limited
   * to integers unless reals are allowed.
   */
  public void setAllowReal(boolean allowReal) {
    _allowReal = allowReal;
    if (_format instanceof DecimalFormat) {
      DecimalFormat tmpF  = (DecimalFormat)_format;
      StringBuffer sb     = new StringBuffer();
      if (_allowReal) {
        sb.append(MAX_INT_PATTERN);
        sb.append(".");
        sb.append(MAX_INT_PATTERN);
        sb.append(";-");
        sb.append(MAX_INT_PATTERN);
        sb.append(".");
        sb.append(MAX_INT_PATTERN);
      } else {
        sb.append(MAX_INT_PATTERN);
        sb.append(";-");
        sb.append(MAX_INT_PATTERN);
      }
      tmpF.applyPattern(sb.toString());
    }
    _format.setParseIntegerOnly(!_allowReal);
  }
  
  public boolean isAllowReal() {
    return _allowReal;
  }

  @Override
  protected Document createDefaultModel() {
    return new WholeNumberDocument();
  }
  
  protected class WholeNumberDocument extends PlainDocument {
    
    @Override
    public void insertString(int offs, String str, AttributeSet a) 
        throws BadLocationException {
      // Null or blank inserts are dropped without a beep.
      if (str != null && (str.trim().length() > 0)) {
        // Dropped because Double parsing accepts a trailing type suffix, e.g. "5d" or "5f".
        if (str.equalsIgnoreCase("d") || str.equalsIgnoreCase("f")) return;
        
        String     text = getContent().getString(0, getContent().length());
        String     fstr = new String();
        // When negatives are allowed, a lone minus typed at offset 0 of text without one is
        // inserted as typed, without parsing.
        if (_allowNegative && str.equals("-") && offs == 0 && !text.startsWith("-")) {
          fstr = str;
        } else {
          if ((!_allowReal && str.indexOf(".") > -1) || (!_allowNegative && str.indexOf("-") > -1)) {
            Toolkit.getDefaultToolkit().beep(); // alert user
            return;
          }
          // Validates by parsing the whole resulting text, e.g. inserting "3" at offset 1 of "12"
          // checks "132". A longer string pasted into an empty field is replaced by its formatted
          // value; otherwise the string is inserted as typed.
          try {
            StringBuffer sb = new StringBuffer();
            sb.append(text.trim());
            sb.insert(offs, str.trim());
            String      ftxt = _format.format(new Double(sb.toString()));
            if (str.length() > 1 && text.length() == 0) fstr = ftxt;
            else                  fstr = str;
          } catch (NumberFormatException nfe) {
            // input text is not a number
            Toolkit.getDefaultToolkit().beep(); // alert user
            return;
          }
        }
        char[]     input = fstr.toCharArray();
        char[]     output = new char[input.length]; // copies 
        int        o = 0;
        for (int i = 0; i < input.length; i++ ) {
          output[o++] = input[i];
        }
        super.insertString(offs, new String(output).trim(), a);
      }
    }
    
  }
  
  public int getMAX_VALUE() {
    return MAX_VALUE;
  }
  
  public void setMAX_VALUE(int max_value) {
    MAX_VALUE = max_value;
  }
  
  public int getMIN_VALUE() {
    return MIN_VALUE;
  }
  
  public void setMIN_VALUE(int min_value) {
    MIN_VALUE = min_value;
  }


  public void focusGained(FocusEvent e) {
    
  }

  /**
   * Replaces a value outside MIN_VALUE..MAX_VALUE (default 1..10) with the nearer bound. Text
   * that is not a number, such as an empty field or a lone minus, is replaced with MIN_VALUE.
   */
  public void focusLost(FocusEvent e) {
    String strValue = getText();
    double value;
    try {
      value = Double.parseDouble(strValue.trim());
    } catch (NumberFormatException nfe) {
      setText(String.valueOf(MIN_VALUE));
      return;
    }
    if(value < MIN_VALUE) {
      setText(String.valueOf(MIN_VALUE));
    }else if(value > MAX_VALUE) {
      setText(String.valueOf(MAX_VALUE));
    }
  }

  /**
   * Bounds are enforced only after this is called. Each call registers the listener again.
   */
  public void addListner() {
   this.addFocusListener(this);
  }
}

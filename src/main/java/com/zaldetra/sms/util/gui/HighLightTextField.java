/*
 * Text field that can mark ranges of its text with a highlight. Its document wipes the highlighted
 * content on the next insert. addHighLight and removeAllHighlights keep a shared flag in step with
 * the highlighter. The document checks that flag on every insert. The result is that typing into a
 * highlighted field replaces all of its text.
 */
package com.zaldetra.sms.util.gui;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class HighLightTextField extends JTextField {
  private NumberFormat                               _number_format;
  private DefaultHighlighter                         _highlighter;
  private DefaultHighlighter.DefaultHighlightPainter _painter;
  /**
   * True after addHighLight and until removeAllHighlights; read by the document to choose between
   * a normal insert and a full replacement.
   */
  private boolean                                    _highLighted = false;
  
  public HighLightTextField(int columns) {
    super(columns);
    _number_format = NumberFormat.getNumberInstance(Locale.getDefault());
    _number_format.setParseIntegerOnly(true);
    _highlighter   = new DefaultHighlighter();
    // A null colour makes the painter use the text component's selection colour.
    _painter       = new DefaultHighlighter.DefaultHighlightPainter(null);
    this.setHighlighter(_highlighter);
  }
  
  /**
   * Throws BadLocationException for a range outside the text, and in that case the flag stays as
   * it was.
   */
  public void addHighLight(int start, int end) throws BadLocationException {
    _highlighter.addHighlight(start, end, _painter);
    _highLighted = true;
  }
  
  public void removeAllHighlights() {
    _highlighter.removeAllHighlights();
    _highLighted = false;
  }
  
  @Override
  protected Document createDefaultModel() {
    return new HightLightDocument();
  }
  
  protected class HightLightDocument extends PlainDocument {
    
    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
      // Example: "abc" is highlighted and "x" is typed at offset 3; the highlights are cleared and
      // the text becomes "x". The offset is ignored. The super calls avoid re-entering this
      // override.
      if (_highLighted) {
        removeAllHighlights();
        // Remove all existing contents.
        super.remove(0, super.getLength());
        super.insertString(0, str, a);
      } else {
        super.insertString(offs, str, a);
      }
    }
    
  }
  
}

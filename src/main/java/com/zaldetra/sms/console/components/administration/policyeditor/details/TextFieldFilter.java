package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Filters the text before it is inserted into the Document.
 *
 * When spaces are not allowed, text with leading or trailing whitespace is
 * rejected with a beep, and any remaining spaces are removed.
 */
public class TextFieldFilter extends PlainDocument
{
  boolean spacesAllowed = false;

  /**
   * Customized Document instance with spaces not allowed by default.
   */
  public TextFieldFilter()
  {
    this(false);
  }

  /**
   * Customized Document instance, specifying whether to allow spaces or not.
   * 
   * @param allowSpaces
   *          specify with or without spaces.
   */
  public TextFieldFilter(boolean allowSpaces)
  {
    spacesAllowed = allowSpaces;
  }

  /**
   * Inserts some content into the document.
   * 
   * @param offs
   *          the offset
   * @param text
   *          the string to insert.
   * @param attr
   *          the attributes for the inserted content.
   * 
   * @exception BadLocationException
   *              thrown when the given insert position is not valid.
   */
  public void insertString(int offs, String text, AttributeSet attr) throws BadLocationException
  {
    // With spaces disallowed, text with leading or trailing whitespace (anything trim removes,
    // including tabs) is refused as a whole. For example, "abc " inserts nothing. Inner spaces are
    // then dropped, so "a b" becomes "ab", but inner tabs are kept. Null text skips both checks.
    if (!spacesAllowed)
    {
      int initLength = 0;
      int trimmedLength = 0;

      if (text != null)
      {
        initLength = text.length();
        trimmedLength = text.trim().length();
      }

      if (initLength > trimmedLength)
      {
        Toolkit.getDefaultToolkit().beep();
        return;
      }

      if (text != null && text.indexOf(' ') >= 0)
      {
        String newText = text.replaceAll(" ", "");
        text = newText;
      }
    }

    super.insertString(offs, text, attr);
  }
}

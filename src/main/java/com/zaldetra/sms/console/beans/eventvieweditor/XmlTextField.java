package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * class for textfields that are used to edit the xml column
 * important is here the character restriction.
 */
public class XmlTextField extends JTextField {

	/** these chars are filtered out of the input **/
	private final static char[] restrain = {'&', '!'};
	
	/**
	 * Static and reassigned by every constructor, so all fields share it. The static nested
	 * MyDocument reaches it from here.
	 */
	private static Toolkit toolkit;
	
	/**
	 * Constructor of the Class.
	 * @see javax.swing.JTextField#JTextField(int)
	 *
	 */
	public XmlTextField(int cols)
	{
		super(cols);
		toolkit = Toolkit.getDefaultToolkit();
	}
	
	
	/**
	 * Overrides the standard factory to provide
	 * the own document.
	 * @see javax.swing.JTextField#createDefaultModel()
	 */
	@Override
    protected Document createDefaultModel()
	{
		return new MyDocument();
	}



    /**
     * This is a specialized Document which drops the restricted characters
     * from inserted Strings, beeping and showing an info message for each.
     */
    private static class MyDocument extends PlainDocument {
		
		/**
		 * Insert the String.
		 * @param offset
		 * @param str
		 * @param attr
		 * @throws BadLocationException
		 */
		@Override
        public void insertString(int offset, String str, AttributeSet attr) 
		throws BadLocationException {
			// A null insert is ignored.
			if( str == null)
				return;
			
			char[] source = str.toCharArray();
			// Sized for the worst case where nothing is dropped. j counts the kept characters.
			char[] result = new char[source.length];
			int j = 0;
			boolean failure = false;
			for(int i = 0; i < source.length; i++)
			{
				// Despite its name, failure stays true for a character that is not restricted, and
				// such a character is kept.
				failure = true;
				for(int m = 0; m < restrain.length; m++)
				{
					if(source[i] == restrain[m])
					{
						failure = false;
						// Beeps and reports once per restricted character, so pasting "a&&b" beeps
						// twice and inserts "ab".
						toolkit.beep();
						EventViewSingletonFactory.getMessageSiteInstance().sendInfoMsg(MsgUtil.formatMessage("BMC-BIX010092I"), true);
						break;
					}
				}
				if(failure)
				{
					result[j] = source[i];
					j++;
				}
			}

			// Inserts only the first j kept characters, which is an empty string when every
			// character was dropped.
			super.insertString( offset, new String( result, 0, j), attr);
		}
	}
}

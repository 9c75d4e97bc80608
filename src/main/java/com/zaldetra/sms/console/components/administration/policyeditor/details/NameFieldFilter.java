package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class acts as a filter for invalid characters when typing a policy name
 */
public class NameFieldFilter extends PlainDocument {
    public void insertString(final int offs, final String text,
            final AttributeSet attrs) throws BadLocationException {
        boolean allow = true;
        int i = 0;
        while (i<text.length() && allow) {
            char ch = text.charAt(i);
            // Java identifier part is at least as strict as our needs,
            // using it is fine.
            allow = Character.isJavaIdentifierPart(ch);
            
            // '$' is a valid identifier character but is rejected here
            if (allow) {
                allow = ch != '$';
            }
            i++;
        }

        if (!allow) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        
        super.insertString(offs, text, attrs);
    }
}

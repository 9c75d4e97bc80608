package com.zaldetra.sms.guilib.timeframe.calendar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field whose text is checked by validators: on request (validateData), and, once
 * setValidateInRealTime(true) is set, on every change of the text.
 * @see ITextFieldValidator
 */
public class JCTextField extends JTextField {
    private List validators = new ArrayList();
    private boolean validateInRealTime = false;

    /**
     * @param columns the number of columns
     */
    public JCTextField(int columns) {
        super(columns);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }
            public void changedUpdate(DocumentEvent e) {
                textChanged();
            }
        });
    }

    public void addDataValidator(ITextFieldValidator validator) {
        validators.add(validator);
    }

    public void setValidateInRealTime(boolean realTime) {
        validateInRealTime = realTime;
    }

    /**
     * Runs every validator on the current text.
     * @return true if all of them accept it
     */
    public boolean validateData() {
        String text = getText();
        boolean valid = true;
        for (int i = 0; i < validators.size(); i++) {
            if (!((ITextFieldValidator) validators.get(i)).isValid(text)) {
                valid = false;
            }
        }
        return valid;
    }

    private void textChanged() {
        if (validateInRealTime) {
            validateData();
        }
    }
}

/*
 * A JButton that switches its label between the insert and update texts given to it when built. As
 * an ItemListener, any item state change, whether select or deselect, resets it to the insert
 * text.
 */
package com.zaldetra.sms.console.beans.ecfeditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

/**
 * Button used for Insert/Update within EC Editor dialog
 */
public class IUButton extends JButton implements ItemListener {
    private String _iText, _uText;

    public IUButton(String iText, String uText) {
        super();
        _iText = iText;
        _uText = uText;
   }


    public void setToInsert() {
        setText(_iText);
        revalidate();
    }

    public void setToUpdate() {
        setText(_uText);
        revalidate();
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        setToInsert();
    }
}

package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;

/**
 * Combo box class that sets common default properties.
 * 
 */
public class ComboBox extends JComboBox {
    /**
     * Creates a new combo box instance.
     */
    public ComboBox() {
        // Both constructors share init so every combo box gets the same look.
        init();
    }
    
    /**
     * Creates a new combo box instance.
     * 
     * @param items List of items to associate with the combo box.
     */
    public ComboBox(String[] items) {
        super(items);
        init();
    }
    
    /**
     * Initializes the combo box.
     */
    private void init() {
        // deriveFont keeps the current family and size and only forces the plain style.
        setFont(getFont().deriveFont(Font.PLAIN));
        setBackground(Color.WHITE);
    }
}

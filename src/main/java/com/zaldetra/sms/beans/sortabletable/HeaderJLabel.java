package com.zaldetra.sms.beans.sortabletable;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A label in the font of table headers, plain or bold; used for the slot name and the sort mark
 * of a sortable table header.
 */
public class HeaderJLabel extends JLabel {

    public HeaderJLabel() {
        this(false);
    }

    public HeaderJLabel(boolean bold) {
        super();
        Font f = UIManager.getFont("TableHeader.font");
        if (f != null) {
            setFont(f.deriveFont(bold ? Font.BOLD : Font.PLAIN));
        }
    }
}

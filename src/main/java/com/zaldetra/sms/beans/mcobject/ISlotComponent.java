/*
 * Contract for a Swing editor of one slot value: it exposes the widget, gets and sets the value as
 * a string, and can be disabled.
 */
package com.zaldetra.sms.beans.mcobject;

import javax.swing.JComponent;

public interface ISlotComponent {

    JComponent getComponent();
    String getValue();
    String getFormattedValue();
    void setValue(String value);
    void setEditEnabled(boolean isVariableClass);
    void destruct();
}

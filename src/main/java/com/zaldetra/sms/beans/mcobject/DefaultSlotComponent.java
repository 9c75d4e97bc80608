/*
 * A plain text field editor for slots: the stored value and the formatted value are both the
 * field's text, setValue replaces that text unchanged, and destruct has nothing to release.
 */
package com.zaldetra.sms.beans.mcobject;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class DefaultSlotComponent implements ISlotComponent
{
    private JTextField _component;

    public DefaultSlotComponent()
    {
        _component = new JTextField();
        _component.setName("defaultSlot_component");
    }

    /**
     * @see ISlotComponent#getComponent()
     */
    public JComponent getComponent()
    {
        return _component;
    }

    /**
     * @see ISlotComponent#getValue()
     */
    public String getValue()
    {
        return _component.getText();
    }

    /**
     * @see ISlotComponent#getFormattedValue()
     */
    public String getFormattedValue()
    {
        return getValue();
    }

    /**
     * @see ISlotComponent#setValue(String)
     */
    public void setValue(String s)
    {
        _component.setText(s);
    }

    /**
     * @see ISlotComponent#setEditEnabled(boolean)
     */
    public void setEditEnabled(boolean flag)
    {
        _component.setEnabled(flag);
    }

    public void destruct()
    {
    }

}

/*
 * Wraps a combo box of strings as a slot editor whose value is the string form of the current
 * selection.
 */
package com.zaldetra.sms.beans.mcobject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class SimpleComboSlotComponent
    implements ISlotComponent
{
    private JComboBox _component;

    public SimpleComboSlotComponent()
    {
        _component = new JComboBox(new DefaultComboBoxModel());
    }

    public JComponent getComponent()
    {
        return _component;
    }

    public void addItem( String s )
    {
        // Null items are ignored.
        if( s != null )
        {
            _component.addItem( s );
        }
    }

    /**
     * Returns null when nothing is selected.
     */
    public String getValue()
    {
        if( _component.getSelectedItem() != null )
        {
            return _component.getSelectedItem().toString();
        }
        return null;
    }

    public String getFormattedValue()
    {
        return getValue();
    }

    public void setValue( String s )
    {
        // The box is not editable, so a string that is not among its items leaves the current
        // selection unchanged.
        _component.setSelectedItem( s );
    }

    public void setEditEnabled( boolean flag )
    {
        _component.setEnabled( flag );
    }

    public void destruct()
    {
    }
}

package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.console.beans.relationshipview.interfaces.ICellPropView;

import javax.swing.JScrollPane;

/**
 * Empty base view; setModel ignores its argument until a subclass overrides it.
 */
public class BaseCellPropView extends JScrollPane implements ICellPropView
{

    /** Sets the model for the object which this view presents.
    *  
    *  @param model  Direct the view to update itself based on the supplied model.
    */
    public void setModel(Object model)
    {
        //unused
    }
}

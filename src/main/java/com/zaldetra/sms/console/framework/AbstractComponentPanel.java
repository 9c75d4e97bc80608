/*
 * Swing panel base that stores its name in a field of its own as well as in the Swing component;
 * getName reads only the field. The field's empty-string initializer runs before the constructor
 * body, so the name the constructor passes through setName is kept.
 */
package com.zaldetra.sms.console.framework;

import javax.swing.JPanel;

public abstract class AbstractComponentPanel
    extends JPanel
    implements IComponentPanel
{
    /**
     * Constructor
     */
    public AbstractComponentPanel (String panelName)
    {
        super();

        setName(panelName);
    }

    //-------------------------------------------------------------------------
    // INTERFACE: IComponentPanel
    //-------------------------------------------------------------------------

    public String getName()
    {
       return _name;
    }

    public void setName(String panelName)
    {
        super.setName(panelName);
        _name=panelName;
    }

    //-------------------------------------------------------------------------
    // Members
    //-------------------------------------------------------------------------

    /**
     * Panel name
     */
    private String _name = "";
}

package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Listener for component related events.
 *
 *************************************************************************/
public interface IComponentListener
{
    /**
     * Method invoked when component is initialized.
     */
    public void componentInit (ComponentEvent e);

    /**
     * Method invoked when component is being destructed.
     */
    public void componentDestruct (ComponentEvent e);

    /**
     * Method invoked when component is being shown.
     */
    public void componentShow (ComponentEvent e);

    /**
     * Method invoked when component is being hidden.
     */
    public void componentHide (ComponentEvent e);

    /**
     * Method invoked when component is being removed.
     */
    public void componentRemove (ComponentEvent e);

    /**
     * Method invoked when component is being added.
     */
    public void componentAdd (ComponentEvent e);
}

package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.relationshipview.interfaces.IMainFrame;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JDialog;

public class BaseMainFrame extends JDialog implements IMainFrame
{

    public BaseMainFrame()
    {
        // The Framework application frame is the owner; setVisible centres the dialog on that
        // window.
        super(Framework.getInstance().getApplicationFrame());
    }
    
    /**  Centers the dialog on its parent window (the Framework main window)
     *  before showing or hiding it.
     * 
     *   @param  b	Whether the dialog should be visible
     */
    public void setVisible(boolean b)
    {
        Container parent = getParent();
        Point location = parent.getLocation();
        Dimension size = parent.getSize();

        // Centres on the owner, e.g. an owner at (100,50) sized 800x600 with a 200x100 dialog
        // gives (400,300). Uses the current size, so the dialog must be sized first. It
        // repositions on hide as well.
        setLocation((int)location.getX() + size.width / 2 - getWidth() / 2, (int)location.getY() + size.height / 2 - getHeight() / 2);

        super.setVisible(b);
    }

    /**  This is used as a means of handling the view differently if launched from within the Framework versus within another
     *          application.
     * 
     *   @param  allowFloat	Whether to allow the window to appear outside the bounds of the Framework
     */
    public void setAllowFloat(boolean allowFloat)
    {
        //noop
    }

    /**  
     * Allows the mainview to update the text field objects once it has determined which relationship view has been selected. 
     * 
     *   @param relationshipFields	Vector containing UI objects from the relationship view
     */
    public void setRelationshipFields(Vector relationshipFields)
    {
        //noop
    }

    /**  Allows the main view to release any unmanaged resources that the view may have allocated.
     */
    public void destruct()
    {
        //noop
    }

    /**   Instructs the implementation to broadcast a show drill down view event 
     *   to its listeners, signalling those listeners to display their view for 
     *   this cell's state.
     * 
     *  @param event The CellEvent to display
     * 
     *   This method does nothing.
     */
    public void showDrillDownView(CellEvent event)
    {
        //unused
    }

    /**   Instructs the implementation to redraw CellEvent data to synchronize its view with 
     *          the contents stored in the CellEvent object.
     * 
     *   @param eventData  The CellEvent containing updated data to display.
     * 
     *   This method does nothing. Override this method to refresh its details views.
     */
    public void refreshEventDetails(CellEvent eventData)
    {
        //unused
    }

}

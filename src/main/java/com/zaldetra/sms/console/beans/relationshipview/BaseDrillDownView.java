package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.console.beans.relationshipview.interfaces.IDrillDownView;

import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Base drill-down view that keeps selection listeners but does nothing with its model or popup
 * until a subclass overrides them.
 */
public class BaseDrillDownView extends JScrollPane implements IDrillDownView
{
    //attach listeners to selection
    protected Vector _listeners = null;
    
    
    /**  Sets the model for the object which this view presents.
     * 
     *  @param model Direct the view to update itself based on the supplied model.
     */
    public void setModel (Object model)
    {
        //unused
    }

    /**   Registers the popup menu object to associate with this view's 
     *   user interface items.
     * 
     *   @param popup     Assign this popup with the user interface.
     * 
     *   The default implementation of this method is empty.
     */
    public void setPopup (JPopupMenu popup)
    {
        //unused
    }


    /**   Registers a selection listener with the view.
     * 
     *   @param listener The event listener which should receive selection events.
     */
    public void addListener (IEventSelectedListener listener)
    {
        // The list is created on the first add and stays null until then, so removeListener must
        // check for null.
        if (_listeners == null)
        {
            _listeners = new Vector();
        }   
        // A listener added twice is stored once, so one removeListener call fully unregisters it.
        if (!_listeners.contains(listener))
        {
            _listeners.addElement(listener);
        }
    }
    
    /**   Deletes an already registered selection listener with the view.
     * 
     *   @param listener The event listener to be removed.
     */
    public void removeListener (IEventSelectedListener listener)
    {    
        // the listener list is created lazily by addListener
        if (_listeners != null && !_listeners.isEmpty())
        {
            if (_listeners.contains(listener))
            {
                _listeners.removeElement(listener);
            }
        }
    }
}

package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.relationshipview.interfaces.ICentralPanel;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * No-op base for central panels: every ICentralPanel and IEventSelectedListener method ignores its
 * arguments, so subclasses override only the callbacks they need. Selection events sent here are
 * dropped.
 */
public class BaseCentralPanel
    extends JPanel
    implements ICentralPanel, IEventSelectedListener
{
    /**  
     * Allows the mainview to update the text field objects once it has determined 
     * which relationship view has been selected. 
     */
    public void setTextFields(Vector relationshipFields)
    {
        //unused
    }

    /**  Instructs the implementation to display the data from a single CellEvent
     *  in its detail fields.
     * 
     *   @param event  The CellEvent containing the data to display.
     */
    public void fillEventDetail(CellEvent event, boolean isReadable)
    {
        //unused
    }

    /**   Instructs the implementation to redraw CellEvent data to synchronize
     *        its view with the contents stored in the CellEvent object.
     * 
     *   @param eventData The CellEvent containing updated data to display.
     */
    public void refreshEventDetails(CellEvent eventData)
    {
        //unused
    }

    /**   Instructs the implementation to select the specified event from the 
     *   drill down view, and display its data in the main detail view.
     * 
     *   @param listItem The node for the selected event.
     */
    public void eventSelected(DefaultMutableTreeNode listItem)
    {
        //unused
    }
}

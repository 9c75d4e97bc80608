/*
 * Opens the send-events panel. The constructor sets localized texts and the Ctrl+Shift+S
 * accelerator. checkEnableStandard enables the action only for a non-null selection and for users
 * granted the send_events_to_cell ACL. fireAction shows a panel for the selected event's cell or,
 * when the selection is empty, for each connected, active cell in the cell cache.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.eventutilities.MSendPanel;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Desc: Action that opens the Send Events Dialog
 *
 */
public class OpenMsendAction extends AbstractConsoleAction
{
    public OpenMsendAction(String name, Icon icon)
    {
        super(name,icon);
        _internalName = "send_events";

       // grab resource bundle for internationalization
       ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("actions");

       // name and localized text configuration
       putValue(Action.NAME, bundle.getString("send.action.name"));
       putValue(Action.SHORT_DESCRIPTION, bundle.getString("send.action.short.description"));
       putValue(Action.LONG_DESCRIPTION, bundle.getString("send.action.long.description"));

       // accelerator key specification
       KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
       putValue(Action.ACCELERATOR_KEY, keyStroke);

    }
   protected void checkEnableStandard()
    {
        // Enabling needs a non-null actionArg, so when the action fires while enabled,
        // fireAction's else branch is reached with an empty selection list.
        if ((actionArg != null) && (SingletonFactory.getAclInstance().isAccessEnabled("send_events_to_cell")) )
            setEnabled(true);
        else
            setEnabled(false);
    }
    /**
     * fires this action which opens the send events panel for the cell of
     * the selected event, or for every connected and active cell when no
     * event is selected
     * @param _event
     */
    protected void fireAction(ActionEvent _event)
    {
		if ((actionArg != null) && (!((java.util.List)actionArg).isEmpty()))
		{
			// Only the first selected event decides the cell; any other selected events are
			// ignored.
			CellEvent eventData = (CellEvent)((java.util.List)actionArg).get(0);
			CellIdentifier id = eventData.getCell();
	        	  // The panel is obtained through MSendPanel.getInstance for the cell identifier
	        	  // and then shown.
	        	  MSendPanel msendPanel = MSendPanel.getInstance(id);
                          msendPanel.showMe(true);
		}
                else
                {
                    Iterator i = McCellCache.getInstance().getCells().iterator();

                    while (i.hasNext())
                    {
                        IMcCell Imc = (McCell)i.next();
                        CellIdentifier cell = Imc.getCellId();
                        // A cell gets a panel only if the cache reports it connected, its
                        // identifier is non-null and that identifier is active. For example, with
                        // three cached cells of which one is disconnected, two panels open.
                        if (Imc.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED  && 
                            null != cell && cell.isCellActive())
                           {
				  MSendPanel msendPanel = MSendPanel.getInstance(cell);
				  msendPanel.showMe(true);
                           }
                     }
                    
            }
    }
}

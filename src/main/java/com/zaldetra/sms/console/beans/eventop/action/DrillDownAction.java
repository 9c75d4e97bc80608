package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Opens the relationship view (causes, effects, abstractions, history) of the first selected
 * event (actionArg: LinkedList of CellEvent). The accelerator is Ctrl+Shift+R.
 */
public class DrillDownAction extends EventsAction implements ActionParams
{
    public DrillDownAction(String name, Icon icon)
    {
        super(name, icon);
        _internalName = DRILL_DOWN_INTERNAL_NAME;
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(ACTIONS_RESOURCE);
        putValue(Action.NAME, bundle.getString(DRILL_DOWN_NAME));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString(DRILL_DOWN_SHORT_DESCRIPTION));
        putValue(Action.LONG_DESCRIPTION, bundle.getString(DRILL_DOWN_LONG_DESCRIPTION));
        putValue(Action.ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
    }

    protected void fireAction(ActionEvent event)
    {
        LinkedList list = (LinkedList) actionArg;
        if (list == null || list.size() < 1)
        {
            System.out.println("no data detected in event action.");
            return;
        }
        EventOperationDelegate.getInstance().exploreRelationship((CellEvent) list.getFirst());
    }

    /**
     * Enabled for one readable event. The list holds only the slots of its slot order, so the
     * relationship slots are read by the relationship view itself, from the event's details.
     */
    protected void checkEnableStandard()
    {
        boolean enable = false;
        if (actionArg instanceof LinkedList && ((LinkedList) actionArg).size() == 1)
        {
            CellEvent cellEvent = (CellEvent) ((LinkedList) actionArg).getFirst();
            enable = cellEvent.hasReadPermission(EventOperationDelegate.getInstance().getUserRoles());
        }
        setEnabled(enable);
    }
}

package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Desc:  Menu that dynamically populates itself with the available 
 * Event Relationships that are defined for console and populates
 * with 'show <relationtype>' actions.
 *
 */
public class RelatedEventsMenuAction extends AbstractConsoleAction
{
    /**
     * These are set and read only through the accessors below, and this class never uses them
     * itself.
     */
    private JMenu _relatedEventsMenu = null;
    private AbstractConsoleAction _showAllAction = null;

    /**
     * RelatedEventsMenuAction constructor.
     * Simple name initialization is done.
     */
    public RelatedEventsMenuAction()
    {
        super();

        _internalName = "related_events";

        // grab resource bundle for internationalization
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("actions");

        // name and localized text configuration
        putValue(Action.NAME, bundle.getString("related.events.menu.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("related.events.menu.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("related.events.menu.long.description"));
     }

    /**
     * enables the action only when exactly one event is selected and then
     * sets up the related events menu for that event
     */
    protected void checkEnableStandard()
    {
        // An actionArg that is neither null nor a LinkedList leaves the enabled state unchanged.
        if(actionArg == null)
            setEnabled(false);
        else if(actionArg instanceof java.util.LinkedList)
        {
            LinkedList list = (LinkedList)actionArg;

            // The action is enabled before the menu is filled, and the menu is rebuilt on each
            // check while exactly one event is selected. Multiple or empty selections disable it
            // without touching the menu.
            if(list.size() == 1)
            {
                setEnabled(true);
                // fill the menu for the selected event
		EvrTypeMgr.setupRelatedEventsMenuInFrame(this,(CellEvent)list.getFirst());
	     } else setEnabled(false);
        }
    }
    
    /**
     * does nothing
     * @param _event
     */
    protected void fireAction(ActionEvent _event)
    {
    }

	public AbstractConsoleAction getShowAllAction()
	{
		return _showAllAction;
	}

	public void setShowAllAction(AbstractConsoleAction action)
	{
		_showAllAction = action;
	}

    public javax.swing.JMenu getRelatedEventsMenu()
    {
        return _relatedEventsMenu;
    }

    public void setRelatedEventsMenu(javax.swing.JMenu menu)
    {
        _relatedEventsMenu = menu;
    }
}

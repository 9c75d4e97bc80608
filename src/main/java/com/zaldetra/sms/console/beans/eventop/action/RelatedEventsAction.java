/*
 * Shows the events related to one selected event, either across all relation types or for a single
 * type. Each instance carries a relation type, which is null for the all-relations constructor.
 * fireAction passes that type, together with the first selected event, to
 * EventOperationDelegate.showRelatedEvents. checkEnableStandard enables the action only for a
 * single readable, non-deleted event.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * related events action
 *
 */
public class RelatedEventsAction extends EventsAction
{
	/**
	 * Appended to the relation type to form the internal name; for example, type cause gives
	 * cause_related_events.
	 */
	private static final String INTERNAL_NAME_SUFFIX = "_related_events";
	/**
	 * Relation type passed to showRelatedEvents; it stays null for the all-related-events action.
	 */
	private String _relationType = null;
	private String _relationCategory = null;

    /**
     * all related events menu constructor
     * @param name
     * @param icon
     */
    public RelatedEventsAction(String name, Icon icon)
    {
        super(name,icon);
 		_relationType = null;
		_internalName = "all_related_events";
        // grab resource bundle for internationalization
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("actions");

        // name and localized text configuration
        putValue(Action.NAME, bundle.getString("all.related.events.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("all.related.events.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("all.related.events.action.long.description"));
     }

    /**
     * constructor for the related events menu action
     * @param icon
     * @param type
     */
    public RelatedEventsAction(Icon icon, String type)
    {
        // No name is passed to the superclass; the displayed name comes from the formatted bundle
        // text set below.
        super(null,icon);
        _relationType = type;
		_internalName = type + INTERNAL_NAME_SUFFIX;

		 // grab resource bundle for internationalization
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("actions");

		// name and localized text configuration
		putValue(Action.NAME, java.text.MessageFormat.format(bundle.getString("related.events.action.name"),type));
		// Each bundle text is used as a MessageFormat pattern, with the relation type substituted
		// as its first argument.
		putValue(Action.SHORT_DESCRIPTION, java.text.MessageFormat.format(bundle.getString("related.events.action.short.description"), type));
		putValue(Action.LONG_DESCRIPTION, java.text.MessageFormat.format(bundle.getString("related.events.action.long.description"),type));
	}

    /**
     * constructor for dynamic unknown relations
     * @param icon
     * @param type
     * @param label
     * @param tooltip
     */
    public RelatedEventsAction(Icon icon, String type, String label, String tooltip)
	{
		// Label and tooltip are shown exactly as given, and no resource bundle is read for this
		// action's texts.
		super(null,icon);
		_relationType = type;
		_internalName = type + INTERNAL_NAME_SUFFIX;

		// name and localized text configuration
		putValue(Action.NAME, label);
		putValue(Action.SHORT_DESCRIPTION, tooltip);
		putValue(Action.LONG_DESCRIPTION, tooltip);
	}

    /**
     * fires this action which shows the events related to the
     * selected event
     * @param _event
     */
    protected void fireAction(ActionEvent _event)
    {
        LinkedList data = (LinkedList)actionArg;

        if(data == null)
        {
            SingletonFactory.getDebugInstance().debugIt("null data detected in event action.",3);
            return;
        }

        // Null and empty selections are only logged at debug level 3; checkEnableStandard disables
        // the action in both cases.
        if(data.size() < 1)
        {
            SingletonFactory.getDebugInstance().debugIt("no data detected in event action.",3);
            return;
        }


		// Only the first event is used, which matches checkEnableStandard enabling the action only
		// when the list holds exactly one event.
		EventOperationDelegate.getInstance().showRelatedEvents((CellEvent)data.getFirst(),_relationType);
    }

    protected void checkEnableStandard()
        {
           // A non-null actionArg that is not a LinkedList leaves the enabled state as it was.
           if(actionArg == null)
              setEnabled(false);
           else if(actionArg instanceof java.util.LinkedList)
           {
		EventOperationDelegate eod = EventOperationDelegate.getInstance();
                LinkedList list = (LinkedList)actionArg;
	
                // Zero or several selected events disable the action.
                if(list.size() != 1)
                   setEnabled(false);
                else
                {
                CellEvent cellEvent = (CellEvent)list.getFirst();
                 // A deleted event is disabled before read permission is checked; otherwise the
                 // enabled state follows hasReadPermission for the user's roles.
                 if(cellEvent.getStatus() == CellEvent.STATUS_DELETED )
                    setEnabled(false);
                 else
                 {
                boolean isReadable = cellEvent.hasReadPermission(eod.getUserRoles());
                setEnabled(isReadable);
                 }
                 }
               }
        }
}

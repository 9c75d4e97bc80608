package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * OpenImpactServiceViewEventAction is used to launch 
 * an Impact Service View for an impact event selected in the
 * Events Table
 * 
 */
public class OpenImpactServiceViewEventAction extends EventsAction
{
	private final static String IMPACT_SLOT_NAME = "mc_smc_impact";
	/**
	 * A non-empty mc_smc_id slot marks the event as an impact event and enables this action.
	 */
	private final static String IMPACT_ID_SLOT_NAME = "mc_smc_id";

	private static final ComponentBusCoordinator _bus = SingletonFactory.getBusInstance();
    private static final AclCoordinator _aclCoord = SingletonFactory.getAclInstance();

    /**
     * OpenImpactServiceViewEventAction constructor.
     * Simple name and icon initialization is done.
     * 
     * @param name The action name
     * @param icon The action icon
     */
    public OpenImpactServiceViewEventAction(String name, Icon icon)
    {
        super(name,icon);
        _internalName = "open_impact_service_view";

         // grab resource bundle for internationalization
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("actions");

        // name and localized text configuration
        putValue(Action.NAME, bundle.getString("open.impact.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("open.impact.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("open.impact.action.long.description"));

        // accelerator key specification
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_M,KeyEvent.CTRL_MASK);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
    }

    /**
     * fires this action to launch the impact view associated 
     * with the selected impact event in the events table
     *  
     * @param _event
     */
    protected void fireAction(ActionEvent _event)
    {
        LinkedList data = (LinkedList)actionArg;

        if(data == null)
        {
            System.out.println("null data detected in event action.");
            return;
        }
        
        // only one item should be in LinkedList because
        // menu item should be disabled in other cases
        if (data.size() > 0)
        {
        	// Only the first event is used, because checkEnableStandard enables the action for
        	// exactly one selection.
        	CellEvent e = (CellEvent)data.getFirst();
        	EventOperationDelegate.getInstance().openImpactServiceView(e);
        }
    }
    
    /**
     * If user has ACLs to view Impact ServiceView and
     * there is exactly one event selected in the events table,
     * enable this menu item
     */
    protected void checkEnableStandard()
    {
    	// Both a selection and the events_tab_jump_to_impact_view ACL are required. An actionArg
    	// that is not a LinkedList leaves the enabled state as it was.
    	if ((actionArg != null) && (_aclCoord.isAccessEnabled("events_tab_jump_to_impact_view")) )
    	{
    		if (actionArg instanceof LinkedList)
    		{
    			LinkedList l = (LinkedList)actionArg;

    			// If multiple items are selected, then
    			// don't bother to continue checking 
    			if (l.size() == 1)
    			{    				
    				CellEvent e = (CellEvent)l.getFirst();
    				// if the impact id slot is not empty (!= blank) 
    				boolean impactEvent = !(e.getSlotValue(IMPACT_ID_SLOT_NAME).equals(""));
    				setEnabled(impactEvent);
    			}
    			else
    			{
    				setEnabled(false);
    			}
    		}
    	}
    	else
    	{
    		setEnabled(false);
    	}
    }

}

/*
 * An action that opens the delete-events dialog for the cell of the selected events. It is enabled
 * only when actionArg is a non-empty List and the ACL grants delete_events_from_cell. Firing shows
 * the dialog for the first event's cell.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.eventutilities.DeleteEventsDialog;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class OpenDeleteEventsAction extends AbstractConsoleAction 
{

	public OpenDeleteEventsAction( String name, Icon icon )
	{
		super( name, icon );
		_internalName = "delete_events";
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource( "actions" );

		putValue( Action.NAME, bundle.getString( "delete.action.name" ) );
		putValue( Action.SHORT_DESCRIPTION, bundle.getString( "delete.action.short.description" ) );
		putValue( Action.LONG_DESCRIPTION, bundle.getString( "delete.action.long.description" ) );
		
		KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_D, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK );
		putValue( Action.ACCELERATOR_KEY, keyStroke );
	}

	protected void checkEnableStandard()
	{
		// actionArg is cast to List here rather than LinkedList, so any List implementation passes
		// this check.
		if( actionArg != null && !((List)actionArg).isEmpty() &&  SingletonFactory.getAclInstance().isAccessEnabled( "delete_events_from_cell" ) )
			setEnabled( true );
		else
			setEnabled( false );		
	}

	protected void fireAction( ActionEvent event )
	{		
		// Only the first event's cell is used, and this relies on the enable check having required
		// a non-empty List.
		CellEvent eventData = (CellEvent)((List)actionArg).get(0);
		CellIdentifier id = eventData.getCell(); 
		// The dialog is fetched for the cell identifier, not for the event list, so every selected
		// event from that cell shares it.
		DeleteEventsDialog deleteEventsDlg = DeleteEventsDialog.getInstance( id );
		deleteEventsDlg.setVisible( true );
	}
}

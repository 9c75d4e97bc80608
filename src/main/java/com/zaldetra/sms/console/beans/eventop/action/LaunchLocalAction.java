/*
 * An action that launches local applications for the selected events through
 * EventOperationDelegate.launchLocalAction. As in LaunchCellAction, it is enabled when the
 * LinkedList in actionArg holds at least one event the user may execute. Firing removes each
 * denied event from that list with a status-bar message, then launches the rest.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

public class LaunchLocalAction extends AbstractConsoleAction 
{

	private String _noExecPerm = null;

	public LaunchLocalAction( String name, Icon icon )
	{	
		super( name, icon );
		_internalName = "launch_application"; //$NON-NLS-1$

		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource( "actions" ); //$NON-NLS-1$
		putValue( Action.NAME, bundle.getString( "launch.application.name" ) ); //$NON-NLS-1$
		putValue( Action.SHORT_DESCRIPTION, bundle.getString( "launch.application.short.description" ) ); //$NON-NLS-1$
		putValue( Action.LONG_DESCRIPTION, bundle.getString( "launch.application.long.description" ) ); //$NON-NLS-1$

		_noExecPerm = bundle.getString( "no.execute.permission" ); //$NON-NLS-1$
	}

	protected void fireAction( ActionEvent event )
	{
		LinkedList list = (LinkedList)actionArg;
		if( list == null )
		{
			// A null argument is reported on standard output rather than on the status bar, and
			// nothing runs.
			System.out.println( "null data detected in event action." ); //$NON-NLS-1$
			return;
		}

		EventOperationDelegate eod = EventOperationDelegate.getInstance();
		int size = list.size();
		CellEvent cellEvt = null;
		boolean isExecutable = true;
		for( int i = 0; i < size; i++ )
		{
			cellEvt = (CellEvent)list.get( i );
			isExecutable = cellEvt.hasExecutePermission( eod.getUserName(), eod.getUserRoles() );
			if( !isExecutable )
			{
				_statusBar.showStatus( _noExecPerm + ":" + cellEvt.toString() ); //$NON-NLS-1$
				// Removing from actionArg's own list means later reads of the argument see only
				// the permitted events.
				list.remove( cellEvt );
				// keep the index in step with the shrinking list
				i--;
				size--;
			}
		}

		// If every event was denied, the status messages are the only effect.
		if( list.size() > 0 )
		{
			eod.launchLocalAction( list );
		}
	}

	protected void checkEnableStandard()
	{
		if( actionArg == null )
		{
			setEnabled( false );
		}
		else
		{
			if( actionArg instanceof LinkedList )
			{
				LinkedList list = (LinkedList)actionArg;
				if( list.size() > 0 )
				{
					EventOperationDelegate eod = EventOperationDelegate.getInstance();
					int size = list.size();
					CellEvent cellEvt = null;
					boolean isExecutable = false;
					for( int i = 0; i < size; i++ )
					{
						cellEvt = (CellEvent)list.get( i );

						// The loop stops at the first permitted event, so later events are not
						// checked.
						isExecutable = cellEvt.hasExecutePermission( eod.getUserName(), eod.getUserRoles() );
						if( isExecutable )
							break;
					}
					setEnabled( isExecutable );
				}
				else
				{
					setEnabled( false );
				}
			}
		}
	}
}

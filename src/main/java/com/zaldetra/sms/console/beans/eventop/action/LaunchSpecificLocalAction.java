/*
 * An action bound to one specific LocalAction, launching it on the selected events through
 * EventOperationDelegate.launchLocalAction. Enabling needs one event in the actionArg LinkedList
 * that the user may execute. Firing removes denied events from that list. It then passes the
 * LocalAction itself when that action declares arguments, or an ExecutableLocalAction wrapping it
 * when its argument list is empty.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.localaction.ExecutableLocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalAction;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

public class LaunchSpecificLocalAction extends AbstractConsoleAction 
{
	
	private String 			_noExecPerm				= null;

	/**
	 * Set only by the three-argument constructor. With the two-argument one it stays null, and
	 * firing launches nothing.
	 */
	private LocalAction locAction = null;
	
	public LaunchSpecificLocalAction( String name, Icon icon )
	{
		super(name, icon );	
		_internalName = "launch_application"; //$NON-NLS-1$
		
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource( "actions" ); //$NON-NLS-1$
		// The caller's name is the display name, while the descriptions come from the same bundle
		// keys as LaunchLocalAction.
		putValue( Action.NAME, name );
		putValue( Action.SHORT_DESCRIPTION, bundle.getString( "launch.application.short.description" ) ); //$NON-NLS-1$
		putValue( Action.LONG_DESCRIPTION, bundle.getString( "launch.application.long.description" ) ); //$NON-NLS-1$
		
		_noExecPerm = bundle.getString( "no.execute.permission" ); //$NON-NLS-1$
	}
	
	
	public LaunchSpecificLocalAction( String name, Icon icon, LocalAction action )
	{
		this(name, icon);
		this.locAction = action;
	}
	
	protected void fireAction( ActionEvent event )
	{
		LinkedList list = (LinkedList)actionArg;
		if( list == null )
		{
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
				// The list edited here is actionArg itself, so denied events leave the action's
				// argument too.
				list.remove( cellEvt );
				// keep the index in step with the shrinking list
				i--;
				size--;
			}
		}		
		
		
		if( list.size() > 0 )
		{
			if (locAction == null) {
				return;
			}
				// The argument list is read at each fire, and its size alone picks which object
				// reaches the delegate.
				LinkedList argList = locAction.getArguments();
				
				if (argList.size() > 0) {
					eod.launchLocalAction( list , locAction);
				} else {
					// no arguments: wrap the action so it can be executed directly
					ExecutableLocalAction exe = new ExecutableLocalAction();
					exe.setLocalAction(this.locAction);
					eod.launchLocalAction( list , exe);					
				}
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
						
						// One permitted event enables the action; the local action and its
						// arguments play no part in the enable check.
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

/*
 * An action that shows the result of the actions launched for one event, using only the first
 * event in the LinkedList held in actionArg. checkEnableStandard enables it when the user may
 * execute that event and its action-count slot parses to a positive number. fireAction checks the
 * permission again before passing the event to EventOperationDelegate.launchCellActionResult. Any
 * further events in the list are ignored.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Handle code to perform button click for the "Launch Action Result" button
 */
public class LaunchCellActionResult extends EventsAction
{

	/**
	 * Localized text shown when the user lacks execute permission
	 */
	private String noExecPerm = null;

	/**
	 * Slot name of the action count slot on each event
	 */
	private static final String ACTION_COUNT_SLOT = "mc_action_count";

	/**
	 * Creates new instance of LaunchCellActionResult
	 * 
	 * @param name
	 * @param icon
	 */
	public LaunchCellActionResult( String name, Icon icon )
	{
		super( name, icon );
		_internalName = "launch_action_result"; //$NON-NLS-1$

		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource( "actions" ); //$NON-NLS-1$
		putValue( Action.NAME, bundle.getString( "launch_action_result.name" ) ); //$NON-NLS-1$
		putValue( Action.SHORT_DESCRIPTION, bundle.getString( "launch_action_result.short.description" ) ); //$NON-NLS-1$
		putValue( Action.LONG_DESCRIPTION, bundle.getString( "launch_action_result.long.description" ) ); //$NON-NLS-1$

		KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_R, ActionEvent.CTRL_MASK );
		putValue( Action.ACCELERATOR_KEY, keyStroke );

		noExecPerm = bundle.getString( "no.execute.permission" ); //$NON-NLS-1$
	}

	/*--------------------------------------------------------------------------
		AbstractConsoleAction implementation
	--------------------------------------------------------------------------*/

	/**
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
	 */
	protected void fireAction( ActionEvent event )
	{
		LinkedList list = (LinkedList)actionArg;
		if( list == null )
		{
			SingletonFactory.getDebugInstance().debugIt( "Null data detected in event action.", //$NON-NLS-1$
					"EventOperationDelegate", 3 ); //$NON-NLS-1$
			return;
		}

		// An empty list is logged and ignored just like a null one.
		if( list.size() < 1 )
		{
			SingletonFactory.getDebugInstance().debugIt( "No data detected in event action.", //$NON-NLS-1$
					"EventOperationDelegate", 3 ); //$NON-NLS-1$
			return;
		}

		EventOperationDelegate eod = EventOperationDelegate.getInstance();
		CellEvent cellEvt = (CellEvent)list.get( 0 );
		// Permission is checked again at fire time. If the first event is denied, firing only
		// shows the status message and launches nothing.
		boolean isExecutable = cellEvt.hasExecutePermission( eod.getUserName(), eod.getUserRoles() );
		if( !isExecutable )
		{
			_statusBar.showStatus( noExecPerm + ":" + cellEvt.toString() ); //$NON-NLS-1$
			return;
		}

		eod.launchCellActionResult( cellEvt );
		list = null;
	}

	/**
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
	 */
	protected void checkEnableStandard()
	{
		if( actionArg == null )
		{
			setEnabled( false );
		}
		else
		{
			// An argument that is not a LinkedList leaves the enabled state unchanged.
			if( actionArg instanceof LinkedList )
			{
				LinkedList list = (LinkedList)actionArg;
				if( list == null )
				{
					SingletonFactory.getDebugInstance().debugIt( "Null data detected in event action.",
							"EventOperationDelegate", 1 );
					return;
				}
				else if( list.size() < 1 )
				{
					// The empty case logs and returns without calling setEnabled, so the previous
					// enabled state stays.
					SingletonFactory.getDebugInstance().debugIt( "No data detected in event action.",
							"EventOperationDelegate", 1 );
					return;
				}

				EventOperationDelegate eod = EventOperationDelegate.getInstance();
				CellEvent cellEvt = (CellEvent)list.get( 0 );
				boolean isExecutable = cellEvt.hasExecutePermission( eod.getUserName(), eod.getUserRoles() );
				int actionCount = 0;
				try
				{
					// A null or non-numeric slot value makes parseInt throw NumberFormatException,
					// which is swallowed. That leaves actionCount at 0 and the action disabled.
					actionCount = Integer.parseInt( cellEvt.getSlotValue( ACTION_COUNT_SLOT ) );
				}
				catch( NumberFormatException nfe )
				{}
				// Example: a slot value of "2" with permission enables the action, while "0", or
				// any value with permission denied, disables it.
				setEnabled( isExecutable && actionCount > 0 );

				list = null;
				cellEvt = null;
			}
		}
	}
}

/*
 * A Swing console action that launches actions on the selected cell events and passes them to
 * EventOperationDelegate.launchAction. The selection arrives as a LinkedList in actionArg, and
 * checkEnableStandard decides whether the action is enabled. It is enabled when at least one event
 * is one the current user may execute and no cell checked is both inactive and not a primary
 * connection. When setCurSelCell has set a current cell, that cell is tested in place of each
 * event's own cell, and setting it re-runs the enable check at once.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class LaunchActions extends AbstractConsoleAction implements ICBDataConsumer
{

	/**
	 * Cell chosen elsewhere in the console. When it is non-null, the enable check tests this cell
	 * instead of the cell on each event.
	 */
	protected CellIdentifier	curSelCell	= null;

	/**
	 * Localized prefix for the status-bar message shown for each event the user may not execute.
	 */
	private String _noExecPerm = null;

	public LaunchActions( String name, Icon icon )
	{
		super( name, icon );
		_internalName = "launch_action"; //$NON-NLS-1$

		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource( "actions" ); //$NON-NLS-1$
		putValue( Action.NAME, bundle.getString( "launch.action.name" ) ); //$NON-NLS-1$
		putValue( Action.SHORT_DESCRIPTION, bundle.getString( "launch.action.short.description" ) ); //$NON-NLS-1$
		putValue( Action.LONG_DESCRIPTION, bundle.getString( "launch.action.long.description" ) ); //$NON-NLS-1$
		
		KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_X, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK );
		putValue( Action.ACCELERATOR_KEY, keyStroke );

		_noExecPerm = bundle.getString( "no.execute.permission" ); //$NON-NLS-1$
	}

	protected void fireAction( ActionEvent event )
	{
		// The list is the actionArg object itself, not a copy, so events removed below also vanish
		// from the action's argument.
		LinkedList list = (LinkedList)actionArg;
		if( list == null )
			return;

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
				// Example: with [A, B, C] and B denied, i is 1 here. After the decrements the loop
				// resumes at index 1, now C, with size 2.
				list.remove( cellEvt );
				// keep the index in step with the shrinking list
				i--;
				size--;
			}
		}

		// When every event was denied, only the status messages remain and nothing is launched.
		if( list.size() > 0 )
			eod.launchAction( list );
	}

	protected void checkEnableStandard()
	{
		if( actionArg == null )
		{
			setEnabled( false );
		}
		else
		{
			// An argument that is not a LinkedList leaves the enabled state as it was.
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

						// isExecutable latches true at the first permitted event and is only
						// rechecked while still false. An inactive, non-primary cell below forces
						// it back to false and ends the loop.
						if( !isExecutable )
							isExecutable = cellEvt.hasExecutePermission( eod.getUserName(), eod.getUserRoles() );

						if( curSelCell != null )
						{
							if( !curSelCell.isPrimaryConnection() && !curSelCell.isCellActive() )
							{
								isExecutable = false;
								break; // if any of the cell is not active we should not allow this action to be enabled
							}
						}
						else if( !((CellEvent)list.get( i )).getCell().isPrimaryConnection()
								&& !((CellEvent)list.get( i )).getCell().isCellActive() )
						{
							isExecutable = false;
							break; // if any of the cell is not active we should not allow this action to be enabled
						}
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

	/*
	 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
	 */
	public void dataAvailable( IComponentBusEvent cbe )
	{}

	public CellIdentifier getCurSelCell()
	{
		return curSelCell;
	}

	/**
	 * @param curSelCell
	 */
	public void setCurSelCell( CellIdentifier curSelCell )
	{
		this.curSelCell = curSelCell;
		// Re-evaluating here makes the enabled state follow the new cell without waiting for a new
		// selection.
		checkEnableStandard();
	}

}

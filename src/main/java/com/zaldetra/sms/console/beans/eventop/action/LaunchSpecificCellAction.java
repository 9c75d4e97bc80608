/*
 * An action bound to one specific CellAction, which it launches on the selected events through
 * EventOperationDelegate.launchAction(list, cellAction). The enable check matches
 * LaunchCellAction: one event the user may execute is enough. Firing removes denied events from
 * the actionArg list and does nothing further if no CellAction was supplied.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

public class LaunchSpecificCellAction extends AbstractConsoleAction 
{
	
	private String 			_noExecPerm				= null;

	/**
	 * Set only by the three-argument constructor. With the two-argument one it stays null, and
	 * fireAction then launches nothing.
	 */
	private CellAction cellAction = null;
	
	public LaunchSpecificCellAction( String name, Icon icon )
	{
		super(name, icon );	
		_internalName = "cell_action"; //$NON-NLS-1$
		
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource( "actions" ); //$NON-NLS-1$
		// The display name is the caller's name, so each instance can show its own action's name.
		// The descriptions are shared bundle strings.
		putValue( Action.NAME, name );
		putValue( Action.SHORT_DESCRIPTION, bundle.getString( "cell.action.short.description" ) ); //$NON-NLS-1$
		putValue( Action.LONG_DESCRIPTION, bundle.getString( "cell.action.long.description" ) ); //$NON-NLS-1$

		_noExecPerm = bundle.getString( "no.execute.permission" ); //$NON-NLS-1$
	}
	
	
	public LaunchSpecificCellAction( String name, Icon icon, CellAction action )
	{
		this(name, icon);
		this.cellAction = action;
	}
	
	protected void fireAction( ActionEvent event )
	{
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
				// This edits the actionArg list in place, even when cellAction is null and nothing
				// is launched afterwards.
				list.remove( cellEvt );
				// keep the index in step with the shrinking list
				i--;
				size--;
			}
		}		
		
		
		if( list.size() > 0 )
		{
			// The null check comes after the filtering, so denied events are still reported and
			// removed.
			if (cellAction == null) {
				return;
			}
				eod.launchAction( list, cellAction );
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
						
						// One permitted event enables the action; the bound CellAction plays no
						// part in the enable check.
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

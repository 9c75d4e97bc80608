/*
 * Tracks state listeners per channel. enterState notifies a listener and queues it; exitState
 * drops only the listeners that agree to exit; cancelState notifies and drops every listener on
 * one channel, or on all channels when given null. isInState reports whether a channel still has
 * listeners. Channels are weak keys, so an entry may vanish once its key string is no longer
 * strongly reachable.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.StateMachineListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *
 * <p>The default implementation of the <code>IStateMachineSite</code> interface.
 *
 */
public class StateMachineSite extends AbstractStateMachineSite
{
	private Map _listeners;
	
	public StateMachineSite()
	{
		super();
		_listeners = new WeakHashMap();
	}
	
	public synchronized void enterState(String channel, StateMachineListener l)
	{
		l.stateEntered();
		LinkedList listeners = (LinkedList)_listeners.get(channel);
		if ( listeners == null )
		{
			listeners = new LinkedList();
			_listeners.put(channel,listeners);
		}
		listeners.add(l);
	}

	public synchronized void cancelState(String channel)
	{
		if ( channel == null )
		{
			Iterator it = _listeners.keySet().iterator();
			while( it.hasNext() )
			{
				LinkedList l = (LinkedList)_listeners.get(it.next());
				Iterator lIt = l.iterator();
				while( lIt.hasNext() )
				{
					StateMachineListener state = (StateMachineListener)lIt.next();
					state.stateCancelled();
				}
			}
			_listeners.clear();
			return;
		}
		
		LinkedList l = (LinkedList)_listeners.get(channel);
		if ( l == null )
		{
			return;
		}
		
		Iterator it = l.iterator();
		while ( it.hasNext() )
		{
			StateMachineListener state = (StateMachineListener)it.next();
			state.stateCancelled();
		}
		_listeners.remove(channel);
	}

	public synchronized void exitState(String channel)
	{
		LinkedList l = (LinkedList)_listeners.get(channel);
		if ( l==null )
		{
			return;
		}
		// Iterates over a copy because listeners whose stateExited returns true are removed from
		// the real list during the loop.
		Iterator it = ((LinkedList)l.clone()).iterator(); //concurrent mod
		while ( it.hasNext() )
		{
			StateMachineListener state = (StateMachineListener)it.next();
			if ( state.stateExited() )
			{
				l.remove(state);
			}
		}
		
		// An emptied channel is removed, so isInState then returns false for it.
		if ( l.isEmpty() )
		{
			_listeners.remove(channel);
		}
	}

	public synchronized boolean isInState(String channel)
	{
		LinkedList l = (LinkedList)_listeners.get(channel);
		if ( l == null || l.isEmpty() )
		{
			return false;
		}
		return true;
	}

}

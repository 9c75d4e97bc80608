package com.zaldetra.sms.console.beans.timeframe;

import java.util.Vector;

/**
 * The Class TimeFrameListenerHandler.
 */
public class TimeFrameListenerHandler {

	/** The _singlton. */
	private static TimeFrameListenerHandler _singlton = null;
	
	/** The _v time frame listeners. */
	private Vector<TimeFrameListener> _vTimeFrameListeners = null;

	/**
	 * Instantiates a new time frame listener handler.
	 */
	private TimeFrameListenerHandler() {
		super();
	}
	
	/**
	 * Gets the single instance of TimeFrameListenerHandler.
	 *
	 * @return single instance of TimeFrameListenerHandler
	 */
	public static TimeFrameListenerHandler getInstance() {
		// Created on the first call and returned on every later call.
		if ( null == _singlton ) {
			_singlton = new TimeFrameListenerHandler();
		}
		return _singlton;
	}
	
	/**
	 * Adds the time frame listener.
	 *
	 * @param timeFrameListener the time frame listener
	 */
	public void addTimeFrameListener( TimeFrameListener timeFrameListener ) {
		if ( null == timeFrameListener ) {
			return;
		}
		
		// The list exists only while at least one listener is registered, so null means there are
		// no listeners.
		if ( null == _vTimeFrameListeners ) {
			_vTimeFrameListeners = new Vector<TimeFrameListener>();
		}
		
		// Duplicates, as judged by equals, are registered only once.
		if ( !_vTimeFrameListeners.contains( timeFrameListener ) ) {
			_vTimeFrameListeners.add( timeFrameListener );
		}
	}
	
	/**
	 * Removes the time frame listener.
	 *
	 * @param timeFrameListener the time frame listener
	 */
	public void removeTimeFrameListener( TimeFrameListener timeFrameListener ) {
		if ( null == timeFrameListener || null == _vTimeFrameListeners ) {
			return;
		}
		
		_vTimeFrameListeners.remove( timeFrameListener );
		
		// Dropping the emptied list lets fireTimeFrameUpdatesEvent return early.
		if ( _vTimeFrameListeners.size() <= 0 ) {
			_vTimeFrameListeners.clear();
			_vTimeFrameListeners = null;
		}
	}
	
	/**
	 * Fire time frame updates event.
	 *
	 * @param cellName the cell name
	 */
	public void fireTimeFrameUpdatesEvent( String cellName ) {
		// Nothing is dispatched for a null cell name.
		if ( null == _vTimeFrameListeners || null == cellName ) {
			return;
		}
		
		TimeFrameListener listener;
		
		// The size is re-read on each pass, so a listener added during dispatch is also notified
		// in the same round.
		for ( int nListener = 0; null != _vTimeFrameListeners && nListener < _vTimeFrameListeners.size(); nListener++ ) {
			listener = _vTimeFrameListeners.get( nListener );
			if ( null != listener ) {
				listener.timeFramesUpdated( cellName );
				// Realign the index when the callback removed listeners, so the next one is not skipped.
				if ( null != _vTimeFrameListeners ) {
					int nIndex = _vTimeFrameListeners.indexOf( listener );
					nListener = ( nIndex >= 0 ) ? nIndex : nListener - 1;
				}
			}
		}
		
	}
}

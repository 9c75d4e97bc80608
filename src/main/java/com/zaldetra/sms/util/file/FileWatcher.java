package com.zaldetra.sms.util.file;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * This class is responsible to report back the change on the monitored files. 
 * As and by default every file that needs to be monitored has a default 
 * interval period of thirty seconds.
 *
 */

public class FileWatcher {
	private static final Logger LOGGER = Logger.getLogger(FileWatcher.class);
	
	private Map<File, Long> fileLastModifiedMap;
	private Map<File, Set<FileListener>> fileListeners;
	private Timer timer;
	private TimerTask timerTask;
	private long interval;
	/**
	 * Thirty seconds in milliseconds (1000 * 30 = 30000). This is also the smallest interval the
	 * int constructor accepts.
	 */
	private static final long INTERVAL = 1000 * 30;	
	
	/**
	 * File watcher constructor.
	 */
	public FileWatcher() {
		interval = INTERVAL;
		fileLastModifiedMap = new ConcurrentHashMap< File, Long >();
		fileListeners = new ConcurrentHashMap< File, Set<FileListener> >(); 
		timerTask = createTimerTask();
		// The timer thread is a daemon, so it never keeps the JVM alive on its own. The timer and
		// its task are created only once per watcher.
		timer = new Timer( FileWatcher.class.getName(), true );
	}
	
	private TimerTask createTimerTask() {
		LOGGER.debug( "Creating a timer task." );
		return new TimerTask() {
			public final void run() {
				LOGGER.debug( "Executing the timer." );
				for ( 
						final Map.Entry< File, Long > entry :
							fileLastModifiedMap.entrySet() ) {
					File file = entry.getKey();
					
					LOGGER.debug( 
							"Checking time stamp for file :"
							+ file.getAbsolutePath() );
					Long fileTimeStamp = entry.getValue();	
					// File.lastModified returns 0 for a missing file, so a deletion is reported as
					// a change, and so is a later re-creation.
					long timeStamp = file.lastModified();
					
					if ( fileTimeStamp.longValue() != timeStamp ) {
						// The new time stamp is stored before listeners run, so each change is
						// reported only once.
						fileLastModifiedMap.put( file, timeStamp );
						onChange( file );
					}
				}
			}
		};
	}
	
	// Constructor which takes the interval period in milliseconds; values below
	// the default interval are ignored
	public FileWatcher( int interval ) {
		this();
		// Example: new FileWatcher(10000) still polls every 30000 ms. The interval only matters
		// when startWatch schedules the task.
		if( interval >= INTERVAL ) {
			this.interval = interval;
		}
	}
	
	/**
	 * Initiates the file monitoring of a specified file.
	 * @param file
	 */
	public void startFileMonitoring( final File file ) {
		LOGGER.debug( 
				"Starting to monitor file :"
				+ file.getAbsolutePath() );
		
		// Calling this again for a watched file keeps the original baseline, so a pending change
		// is not lost.
		if ( !fileLastModifiedMap.containsKey( file ) ) {
			LOGGER.debug( "Adding file in the last modified files data structure." );
			fileLastModifiedMap.put( file, file.lastModified() );
		}
		
		Set< FileListener > listeners = fileListeners.get( file );
		if (listeners == null) {
			LOGGER.debug(
					"We don't have a listener for file :" + file.getAbsolutePath()
					+ ". So creating one." );
			listeners = Collections
					.synchronizedSet( new HashSet< FileListener >() );
			fileListeners.putIfAbsent( file, listeners );
		}
	}
	
	/**
	 * Stops the file monitoring of a specified file.
	 * This method does not affect the normal working of the watch. It simply drops
	 * the files from the monitoring files list and removes the file listener from 
	 * serving the listened file.
	 * @param file
	 */
	public void stopFileMonitoring( final File file ) {
		// This also drops the file's listeners. Monitoring the file again requires registering
		// them again.
		fileLastModifiedMap.remove( file );
		fileListeners.remove( file );
	}
	
	/**
	 * Starts the task to watch for the file change events.
	 */
	public void startWatch() {
		LOGGER.debug( "Starting the watch." );
		// scheduledExecutionTime is 0 until the task has been scheduled, so repeated calls
		// schedule it only once. The first check runs at once.
		if (timerTask.scheduledExecutionTime() == 0) {
			timer.scheduleAtFixedRate(timerTask, 0, interval);
		}
	}
	
	/**
	 * Register the file listener with the file watcher. Notifications would 
	 * be sent to only those file listeners which have registered for notifications
	 * related to that file.
	 * 
	 * @param file
	 * @param listener
	 */
	public void registerListener( final File file, final FileListener listener ) {
		LOGGER.debug( 
				"Registering listener :" 
				+ listener.getClass().getCanonicalName()
				+ " for file :"
				+ file.getAbsolutePath() );
		/* Create a synchronize list if there isn't any. */
		Set< FileListener > listeners = fileListeners.get( file );
		if (listeners == null) {	
			listeners = Collections
					.synchronizedSet( new HashSet< FileListener >() );
			Set< FileListener > existing = fileListeners.putIfAbsent( file, listeners );
			if (existing != null) {
				listeners = existing;
			}
		}
		// Listeners fire only for files passed to startFileMonitoring, because the timer walks
		// only the time stamp map.
		listeners.add( listener );
	}
	
	/**
	 * Unregister the specified file listener with the change in any of its 
	 * observed files.
	 */
	public void unregisterListener( final File file, final FileListener listener ) {
		Set< FileListener > listeners = fileListeners.get( file );
		if (listeners != null) {
			listeners.remove( listener );
		}
	}
	
	/**
	 * Stops the task that is simultaneously running to watch for an occurrence of
	 * a file change event related to the observed file. 
	 */
	public void stopWatch() {
		fileLastModifiedMap.clear();
		fileListeners.clear();
		// A cancelled task and timer cannot run again, so a later startWatch does not resume
		// monitoring.
		timerTask.cancel();
		timer.cancel();
	}
	
	private void onChange( final File file ) {
		LOGGER.debug( 
				"Received a change notification for file :" 
				+ file.getAbsolutePath() );
		Set< FileListener > listeners = fileListeners.get( file );
		if (listeners != null) {
			/* Get the lock of the listeners list before accessing it. */
			synchronized (listeners) {
				for ( final FileListener listener : listeners ) {
					try {
						LOGGER.debug( 
								"Notifying listener :"
								+ listener.getClass().getCanonicalName() );
						listener.onChange( file );
					} catch (final Throwable t) {
						LOGGER.error(
								"Error while notifying changes for " + "file="
										+ file.getName() + ", listener=" + listener,
										t);
					}
				}
			}
		}
	}
}

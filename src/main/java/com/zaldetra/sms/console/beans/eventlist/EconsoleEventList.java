/*
 * Front end of the event list component that delegates creation, selection, locking, view
 * switching and closing to an EventListMediator built in its constructor. When a list is created
 * it also registers, at most once per cell identifier, a SeverityListener with the SeverityEngine.
 * That listener pushes each collector's severity onto the open lists showing that collector. The
 * constructor subscribes an OpenEventListConsumer to the OPEN_EVENT_LIST bus channel, and destruct
 * removes it before the superclass cleans up. Cell statuses can be read from a properties file
 * into a map of cell name to status.
 */
package com.zaldetra.sms.console.beans.eventlist;

import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEvent;
import com.zaldetra.sms.console.beans.severityengine.SeverityListener;
import com.zaldetra.sms.console.beans.severityengine.SeverityNumber;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

/**
 * This class is the front-end object of the Event List component. It creates,
 * selects and locks event lists through its mediator and keeps the event
 * list severities up to date.
 * 
 */
public class EconsoleEventList extends AbstractEconsoleEventList {
	// holds a mapping between cell and its current status
	private HashMap<String, String> mapCellStatus = null;

	private OpenEventListConsumer _openListConsumer;

	/**
	 * Constructor.
	 * 
	 * @param plugComponent
	 *            The component of the bean used by the client apps. This class
	 *            must implements IPluggableComponent
	 * @param componentContainer
	 *            The component that the client apps will use to plug its
	 *            components.
	 */
	public EconsoleEventList(IPluggableComponent plugComponent,
			IPluggableComponentContainer componentContainer) {
		super(plugComponent, componentContainer);
		setLayout(new BorderLayout());
		_eventListMediator = new EventListMediator(this);
		// _eventActions comes from the superclass; the mediator keeps a reference to this same
		// vector.
		_eventListMediator.setEventListActions(_eventActions);
		initialize();
		_openListConsumer = new OpenEventListConsumer();
		// Subscribes to open-event-list requests; destruct unregisters this same consumer
		// instance.
		SingletonFactory.getBusInstance().addConsumer(_openListConsumer,
				EelChannel.OPEN_EVENT_LIST);
	}

	public void createEventList(EventListIdentifier evntLstIdent,
			boolean forceToFloat, String extraWhereClause) {
		_eventListMediator.createEventList(evntLstIdent, forceToFloat, extraWhereClause);
		_debug.debugIt("Created new event list " + evntLstIdent,
				Constants.MAIN_MODULE, 1);
		// Selected right after creation so the new list is the current one at once.
		selectEventList(evntLstIdent);
		// register severity listener if needed
		if (!_severityListeners.containsKey(evntLstIdent.getCell()
				.getIdentifier())) {
			SeverityListener listener = new SeverityListener() {
				public void severityChanged(SeverityEvent event) {
					// Collectors and severities are parallel lists. With collectors [A, B] and
					// severities [s1, s2], an open list whose first collector is B gets s2 as its
					// maximum severity. Copies are used so the clear calls below leave the event's
					// own lists untouched.
					LinkedList coList = (LinkedList) event.getCollectors()
							.clone();
					LinkedList sevList = (LinkedList) event.getSeverities()
							.clone();
					for (Iterator i = getOpenEventLists().iterator(); i
							.hasNext();) {
						EventListIdentifier eli = (EventListIdentifier) i
								.next();
						CollectorIdentifier collector = null;
						// A list whose collector cannot be read is skipped rather than stopping
						// the update of the others.
						try {
							collector = eli.getCollector();
						} catch (Exception e) {
							collector = null;
						}
						if (null != collector && coList.contains(collector)) {
							int index = coList.indexOf(collector);
							SeverityNumber sevNum = (SeverityNumber) sevList
									.get(index);
							_eventListMediator.setEventListMaxSeverity(eli,
									sevNum.getSeverity());
						}
					}
					coList.clear();
					sevList.clear();
					coList = null;
					sevList = null;
				}
			};
			_severityListeners.put(evntLstIdent.getCollector().getCell()
					.getIdentifier(), listener);
			SeverityEngine.getInstance().addSeverityListener(listener);
		}
	}

	public int getMaxEventLists() {
		return _eventListMediator.getMaxEventLists();
	}

	/**
	 * Returns true when src belongs to any docked open list. If it instead belongs to another open
	 * list, it is valid only when nothing is docked and data is null or empty. A src matching no
	 * list at all counts as valid.
	 */
	public boolean isEventSelectionValid(Object src, LinkedList data) {
		LinkedList evts = getDockedOpenEventLists();
		for (Iterator it = evts.iterator(); it.hasNext();) {
			EventListIdentifier ident = (EventListIdentifier) it.next();
			if (_eventListMediator.isEventSelectionValid(ident, src)) {
				return true;
			}
		}
		for (Iterator it = getOpenEventLists().iterator(); it.hasNext();) {
			EventListIdentifier ident = (EventListIdentifier) it.next();
			if (_eventListMediator.isEventSelectionValid(ident, src)) {
				if (evts.isEmpty() && (data == null || data.isEmpty())) {
					return true;
				}
				return false;
			}
		}
		return true;
	}

	public LinkedList getDockedOpenEventLists() {
		return _eventListMediator.getDockedOpenEventLists();
	}

	public void transferFocusToList() {
		_eventListMediator.transferFocusToList();
	}

	public void lockEventList(EventListIdentifier eli) {
		_eventListMediator.lockEventList(eli);
		_debug.debugIt("Locked event list " + eli, Constants.MAIN_MODULE, 1);
	}

	public void unlockEventList(EventListIdentifier eli) {
		_eventListMediator.unlockEventList(eli);
		_debug.debugIt("Unlocked event list " + eli, Constants.MAIN_MODULE, 1);
	}

	public void selectEventView(CollectorIdentifier col, String filter,
			String slot) {
		_eventListMediator.selectEventView(col, filter, slot);
	}

	public void showEventLists(String viewName) {
		_eventListMediator.showEventLists(viewName);
	}

	public boolean unsetActionArguments() {
		return _eventListMediator.unsetActionArguments();
	}

	public void destruct() {
		// Unregisters the consumer before the superclass teardown.
		SingletonFactory.getBusInstance().removeConsumer(_openListConsumer,
				EelChannel.OPEN_EVENT_LIST);
		super.destruct();
	}

	/**
	 * This method loads the Cell status entries from the config file.
	 * 
	 */

	private void loadCellStatus() {
		final String SYSTEM_USER_HOME_KEY = "user.home";
		final String CONSOLE_HOME_KEY = "admin_home";
		final String PROPS_FILENAME = "ix.properties";
		final String ETC_DIR = "etc";
		final String LIB_DIR = "lib";
		final String PREFIX = "cell_status";

		Properties consoleProp = new Properties();
		File consoleFile = null;
		String user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
		String _consoleHome = System.getProperty(CONSOLE_HOME_KEY);

		// The file in the user's home under .econsole/etc is preferred; if it does not exist,
		// etc/ix.properties under the admin_home directory is used.
		if (user_home != null) {
			consoleFile = new File(user_home + File.separatorChar + ".econsole"
					+ File.separatorChar + ETC_DIR + File.separatorChar
					+ PROPS_FILENAME);
		}

		if (!consoleFile.exists()) {
			consoleFile = new File(_consoleHome + File.separatorChar + ETC_DIR
					+ File.separatorChar + PROPS_FILENAME);
		}

		// A read failure is only printed and leaves the properties empty, so the map below is
		// still created but holds no entries.
		try (FileInputStream consoleIn = new FileInputStream(consoleFile)) {
			consoleProp.load(consoleIn);
		} catch (IOException ioExp1) {
			System.out.println("Error in EconsoleEventList ioExp1 : " + ioExp1);
		}

		if (consoleProp != null) {
			Enumeration enumProps = consoleProp.propertyNames();
			String key = null;
			String strCellName = null;
			// A new map is created on each load, so entries from an earlier load are dropped.
			mapCellStatus = new HashMap<String, String>();
			while (enumProps.hasMoreElements()) {
				key = (String) (enumProps.nextElement());

				// Each key starting with "cell_status" maps the text after its first dot to its
				// value, so "cell_status.north=up" gives north -> up. A key without a dot keeps
				// its whole name, because indexOf returns -1 and the substring starts at 0.
				if (key.startsWith(PREFIX, 0)) {
					strCellName = key.substring(key.indexOf(".") + 1, key
							.length());
					mapCellStatus.put(strCellName, consoleProp
							.getProperty(key));
				}
			}
		}

	}

}

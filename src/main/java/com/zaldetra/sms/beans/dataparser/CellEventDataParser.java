package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.CollectorRoles;
import com.zaldetra.sms.util.SlotKey;
import com.zaldetra.sms.util.SlotOrder;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Turns raw cell event records into CellEvent objects or plain slot maps, taking field names from
 * slot order.
 */
class CellEventDataParser {
	private static final String MCUEID_SLOT = "mc_ueid";
	private static final String EVENT_HANDLE_SLOT = "event_handle";
	private static final String CLASS_SLOT = "CLASS";
	private static final String ACTION_COUNT_SLOT = "num_actions";
	private static final String EVENT_OWNER_SLOT = "mc_acl";

	private SlotOrder _slots;

	/**
	 * Constructor
	 * 
	 * @param slots
	 *            the slot order of the cell events
	 */
	public CellEventDataParser(SlotOrder slots) {
		_slots = slots;
	}

	/**
	 * Parses raw cell event data and returns an LinkedList of CellEvent's. The
	 * query index is assigned starting at startQueryIndex and increasing, and
	 * only if startQueryIndex is greater than 0.
	 * 
	 * @param data
	 *            the event data
	 * @param startQueryIndex
	 *            the beginning query index in the event set
	 * @param myCell
	 *            the cell identifier
	 * 
	 * @return LinkedList of Events
	 */
	public LinkedList parseEventData(Object data, int startQueryIndex, CellIdentifier myCell) {
		return parseEventData(data, startQueryIndex, myCell, null);
	}

	/**
	 * Parses raw cell event data and returns an LinkedList of CellEvent's. The
	 * query index is assigned starting at startQueryIndex and increasing, and
	 * only if startQueryIndex is greater than 0.
	 * 
	 * @param data
	 *            the event data
	 * @param startQueryIndex
	 *            the beginning query index in the event set
	 * @param myCell
	 *            the cell identifier
	 * @param myRoles
	 *            the roles allowed for the event
	 * 
	 * @return LinkedList of Events
	 */
	public LinkedList parseEventData(Object data, int startQueryIndex, CellIdentifier myCell, CollectorRoles myRoles) {
		LinkedList events = new LinkedList();
		int queryIndex = startQueryIndex;
		RecordIterator ri = new RecordIterator((String) data);
		// In each record, the status comes first and the slot values follow in slot order.
		while (ri.hasNext()) {
			FieldIterator fi = new FieldIterator(ri.next());
			CollectorRoles useRoles = myRoles;

			String status = fi.next();
			// A non-numeric status throws NumberFormatException out of this method.
			int stat = Integer.parseInt(status);

			TreeMap slotMap = new TreeMap();
			String CLASS = "";
			String MC_UEID = "";
			String EVENT_HANDLE = "";

			int count = 0;
			Vector slots = _slots.getSlots();
			while (fi.hasNext()) {
				// The field position selects the slot name, so a record with more fields than
				// slots throws here.
				String slot = (String) slots.get(count);
				String value = fi.next();

				// init my event slot key w/ slot name and attr counter
				SlotKey key = new SlotKey(slot, count);
				slotMap.put(key, value);

				if (slot.equals(MCUEID_SLOT)) {
					MC_UEID = value;
				}
				if (slot.equals(EVENT_HANDLE_SLOT)) {
					EVENT_HANDLE = value;
				}
				if (slot.equals(CLASS_SLOT)) {
					CLASS = value;
				}
				// Without caller roles, the owner list is ignored.
				if (slot.equals(EVENT_OWNER_SLOT) && !StringUtilities.isListEmpty(value)) {
					if (useRoles != null) {
						// event owners get write and execute rights on a copy of the roles
						List ownAcl = StringUtilities.parseList(value);
						// useRoles is reassigned to a clone, so each next record starts again from
						// myRoles.
						useRoles = (CollectorRoles) useRoles.clone();
						useRoles.addWriteRoles(ownAcl);
						useRoles.addExecuteRoles(ownAcl);
					}
				}

				count++;
			}

			CellEvent ce = new CellEvent(CLASS, slotMap, myCell, useRoles,
					MC_UEID, EVENT_HANDLE);
			ce.setStatus(stat);
			
			// A start of 0 or less leaves query indexes unset; start 5 gives 5, 6, 7 across
			// records.
			if (startQueryIndex > 0) {
				ce.setQueryIndex(queryIndex);
				queryIndex++;
			}
			
			events.add(ce);
		}

		return events;
	}

	/**
	 * Parses raw cell event data and returns an LinkedList of CellEvent's. The
	 * query index is assigned starting at startQueryIndex and increasing, and
	 * only if startQueryIndex is greater than 0.
	 * 
	 * @param data
	 *            the event data
	 * @param startQueryIndex
	 *            the beginning query index in the event set
	 * @param collector
	 *            the collector
	 * 
	 * @return LinkedList of Events
	 */
	public LinkedList parseEventData(Object data, int startQueryIndex, CollectorIdentifier collector) {
		// A null collector gives an empty list rather than an exception.
		if (collector == null)
			return new LinkedList();

		CollectorRoles myRoles = collector.getRoles();
		CellIdentifier myCell = collector.getCell();

		return parseEventData(data, startQueryIndex, myCell, myRoles);
	}

	/**
	 * Uses start index 0, so no query indexes are assigned.
	 */
	public LinkedList parseEventData(Object data, CellIdentifier myCell, CollectorRoles myRoles) {
		return parseEventData(data, 0, myCell, myRoles);
	}

	public LinkedList parseEventData(Object data, CollectorIdentifier collector) {
		return parseEventData(data, 0, collector);
	}

	/**
	 * Only the first collector's cell and roles are used; an empty list gives an empty result.
	 */
	public LinkedList parseEventData(Object data, int startQueryIndex,
			ArrayList collectors) {
		//just get first collector
		Iterator iterator = collectors.iterator();
		LinkedList list = new LinkedList();
		if (!iterator.hasNext())
			return list;

		CollectorIdentifier collector = (CollectorIdentifier) iterator.next();
		list = parseEventData(data, startQueryIndex, collector);

		return list;
	}

	/**
	 * Parses raw cell event data and returns a LinkedList of Map(String, Object)
	 * objects. The Map objects contain name value pairs of the slot
	 * identifiers and their values.
	 * 
	 * @param data
	 *            the event data
	 * @param slots
	 *            the slot order of the cell events
	 * @param statusKey
	 *            the key to assign cell event status
	 * 
	 * @return LinkedList of Map(String, Object)
	 */
	public LinkedList parseEventData(String data, String[] slots,
			String statusKey) {
		// Builds maps keyed by slot name, with the status under statusKey. A slot with the same
		// name as statusKey overwrites the status, and extra fields beyond slots throw.
		LinkedList events = new LinkedList();

		RecordIterator ri = new RecordIterator(data);
		while (ri.hasNext()) {
			FieldIterator fi = new FieldIterator(ri.next());

			TreeMap slotMap = new TreeMap();
			String status = fi.next();
			slotMap.put(statusKey, status);

			int count = 0;
			while (fi.hasNext()) {
				String slot = slots[count];
				String value = fi.next();
				slotMap.put(slot, value);
				count++;
			}
			events.add(slotMap);
		}

		return events;
	}

}

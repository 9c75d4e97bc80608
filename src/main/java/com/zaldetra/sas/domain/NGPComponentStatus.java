/*
 * Defines the fixed set of component status constants, each pairing an index with a name under the
 * "MC_SM_COMPONENT_STATUS" enumeration, and registers every constant in a list and two lookup
 * maps. The constants are initialized before the registries are created, and the static block
 * fills the registries afterwards, so lookups work once class initialization ends.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the status of a component.
 *
 */
public class NGPComponentStatus extends NGPEnumerationElement implements ComponentStatus 
{
	/**
	 * Lookups by index need the exact number: getStatusByIndex(50) gives WARNING, while 55 gives
	 * null.
	 */
	public static final NGPComponentStatus NONE = new NGPComponentStatus(1, "NONE");
	public static final NGPComponentStatus BLACKOUT = new NGPComponentStatus(10, "BLACKOUT");
	public static final NGPComponentStatus UNKNOWN = new NGPComponentStatus(20, "UNKNOWN");
	public static final NGPComponentStatus OK = new NGPComponentStatus(30, "OK");
	public static final NGPComponentStatus INFO = new NGPComponentStatus(40, "INFO");
	public static final NGPComponentStatus WARNING = new NGPComponentStatus(50, "WARNING");
	public static final NGPComponentStatus MINOR = new NGPComponentStatus(60, "MINOR");
	public static final NGPComponentStatus IMPACTED = new NGPComponentStatus(70, "IMPACTED");
	public static final NGPComponentStatus UNAVAILABLE = new NGPComponentStatus(80, "UNAVAILABLE");
	
	private static List<NGPComponentStatus> enums = new ArrayList<NGPComponentStatus>();
	private static Map<String, NGPComponentStatus> enumsByName = new HashMap<String, NGPComponentStatus>();
	/**
	 * A TreeMap keeps the index registry iterated in ascending index order.
	 */
	private static Map<Integer, NGPComponentStatus> enumsByIndex = new TreeMap<Integer, NGPComponentStatus>();

	/**
	 * A constant added above must also be added to all three registries here, or it cannot be
	 * found by name or index.
	 */
	static
	{
		enums.add(NONE);
		enumsByName.put(NONE.getValue(), NONE);
		enumsByIndex.put(NONE.getIndex(), NONE);

		enums.add(BLACKOUT);
		enumsByName.put(BLACKOUT.getValue(), BLACKOUT);
		enumsByIndex.put(BLACKOUT.getIndex(), BLACKOUT);

		enums.add(UNKNOWN);
		enumsByName.put(UNKNOWN.getValue(), UNKNOWN);
		enumsByIndex.put(UNKNOWN.getIndex(), UNKNOWN);

		enums.add(OK);
		enumsByName.put(OK.getValue(), OK);
		enumsByIndex.put(OK.getIndex(), OK);

		enums.add(INFO);
		enumsByName.put(INFO.getValue(), INFO);
		enumsByIndex.put(INFO.getIndex(), INFO);

		enums.add(WARNING);
		enumsByName.put(WARNING.getValue(), WARNING);
		enumsByIndex.put(WARNING.getIndex(), WARNING);

		enums.add(MINOR);
		enumsByName.put(MINOR.getValue(), MINOR);
		enumsByIndex.put(MINOR.getIndex(), MINOR);

		enums.add(IMPACTED);
		enumsByName.put(IMPACTED.getValue(), IMPACTED);
		enumsByIndex.put(IMPACTED.getIndex(), IMPACTED);
		
		enums.add(UNAVAILABLE);
		enumsByName.put(UNAVAILABLE.getValue(), UNAVAILABLE);
		enumsByIndex.put(UNAVAILABLE.getIndex(), UNAVAILABLE);

	}
	
	/**
	 * Instances made through this constructor are not added to any registry.
	 */
	public NGPComponentStatus()
	{
	}
	
	/**
	 * Constructor.
	 * @param index	the index of this instance
	 * @param value	the value of this instance
	 */
	private NGPComponentStatus(int index, String value)
	{
		super(index, value, "MC_SM_COMPONENT_STATUS");
	}
	
	/**
	 * Returns a list of all the statuses.
	 * @return a list of all the statuses
	 */
	public static List getAllStatuses()
	{
		List statuses = new ArrayList(enums);
		// The copy leaves the shared list unchanged; reverseOrder inverts whatever ordering the
		// elements define through compareTo.
		Collections.sort(statuses, Collections.reverseOrder());
		return statuses;
	}
	
	public static NGPComponentStatus getStatusByName(String name)
	{
		// The HashMap lookup is exact and case-sensitive, so "ok" or null returns null rather than
		// OK.
		return enumsByName.get(name);
	}
	
	public static NGPComponentStatus getStatusByIndex(int index)
	{
		// The int is autoboxed as the key, and an index with no constant returns null.
		return enumsByIndex.get(index);
	}


}

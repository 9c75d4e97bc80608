/*
 * Builds a value-keyed lookup of component statuses from an element array and a list of sub-status
 * values. It resolves a status string to its element and finds the lowest non-sub-status. Both
 * lookups fall back to the "UNKNOWN" entry.
 */
package com.zaldetra.sas.domain;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComponentStatusUtil
{
	private static Log LOGGER = LogFactory.getLog(ComponentStatusUtil.class);

	/**
	 * Insertion order follows the constructor array, which getMinimumStatus relies on to find the
	 * first entry.
	 */
	private Map enums = new LinkedHashMap();
	private List substatuses;

	public ComponentStatusUtil( EnumerationElement[] els, List substatuses )
	{
		for (int i = 0; i < els.length; i++) {
			this.enums.put(els[i].getValue(), els[i]);
		}
		this.substatuses = substatuses;
	}

	public ComponentStatus getComponentStatus( String status )
	{
		// A null or empty status falls back to the "UNKNOWN" key. An unknown non-empty value, or a
		// missing "UNKNOWN" entry, returns null.
		if((status != null) && (!status.equals(""))){
			return (ComponentStatus)this.enums.get(status);
		}else{
			LOGGER.warn("No status defined, trying to be replaced with the 'UNKNOWN' status.");
			return this.getComponentStatus("UNKNOWN");
		}
	}

	public ComponentStatus getMinimumStatus()
	{
		ComponentStatus status = null;
		Iterator it = this.enums.keySet().iterator();
		// Stops at the first key, in array order, that is not in the sub-status list. For values
		// A, B, C where A is a sub-status, the result is B.
		while (it.hasNext() && status == null) {
			Object key = it.next();
			if (!this.substatuses.contains(key)){
				status = (ComponentStatus)this.enums.get(key);
			}
		}
		if(status == null){
			LOGGER.warn("no status enumeration, creating the 'UNKNOWN' status");
			status = this.getComponentStatus("UNKNOWN");
		}
		return status;
	}
}

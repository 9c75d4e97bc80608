/*
 * Serializable aggregate monitor: an id, a name and a display name, plus its attributes keyed by
 * string id. The constructor also flattens each attribute's monitor types into monTypesMap, keyed
 * by each type's getType(). That index backs getActualMonitorTypes and getMonitorTypesForType. It
 * is built only there, so setAllAggMonAttributes does not touch it, and the no-arg constructor
 * leaves it empty.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Class representing an aggregated monitor to be created in NGP
 */

public class AggregateMonitor implements IAggregateMonitor, Serializable {

	private static final long serialVersionUID = -3559723893037107666L;
	String monitorId;
	String monitorName;
	String displayName; // eg .Simple Database Health
	Map<String, IAggregateMonitorAttribute> aggregateMonitorAttributeMap;
	Map<String, IMonitorType> monTypesMap = new HashMap<String, IMonitorType>();
	/**
	 * Key of the catch-all entry used when a requested type has no entry of its own.
	 */
	private final String ALL = "ALL";

	public AggregateMonitor() {
	}

	public AggregateMonitor(String id, String name, String displayName,
			Map<String, IAggregateMonitorAttribute> aggregateMonitorAttributeMap) {
		monitorId = id;
		monitorName = name;
		this.displayName = displayName;
		this.aggregateMonitorAttributeMap = aggregateMonitorAttributeMap;
		if (aggregateMonitorAttributeMap != null) {
			Collection<IAggregateMonitorAttribute> monAttribs = aggregateMonitorAttributeMap
					.values();
			for (IAggregateMonitorAttribute monAttrib : monAttribs) {
				Collection<IMonitorType> monTypes = monAttrib
						.getAllMonitorTypes();
				if (monTypes != null) {
					for (IMonitorType monType : monTypes) {
						if (monType != null) {
							// A later attribute's type with the same getType() value replaces an
							// earlier one, and null types are skipped.
							monTypesMap.put(monType.getType(), monType);
						}
					}
				}
			}
		}

	}

	
	public IAggregateMonitorAttribute getAggMonAttributeById(
			int aggMonAttribId) {

		if (aggregateMonitorAttributeMap != null) {
			// Attributes are looked up by the decimal string of the id, so id 7 reads the entry
			// under "7".
			return aggregateMonitorAttributeMap.get(String.valueOf(aggMonAttribId));

		} else {
			return null;
		}

	}

	public void setId(String monitorId) {
		this.monitorId = monitorId;
	}

	public String getId() {
		return this.monitorId;
	}

	public void setName(String monitorName) {
		this.monitorName = monitorName;
	}

	@Override
	public String getName() {
		return this.monitorName;
	}

	public Collection<IMonitorType> getActualMonitorTypes() {
		// Returns null rather than an empty collection when no types were indexed; otherwise
		// returns a live view of the map's values.
		if (monTypesMap.size() > 0)
			return monTypesMap.values();
		else
			return null;
	}

	@Override
	public String getDisplayName() {

		return displayName;
	}

	/**
	 * Example: with entries for "ALL" and "db", asking for "db" returns the db type's fallback
	 * types, "web" returns those of "ALL", and a null type or an empty index returns null.
	 */
	public Collection<IMonitorType> getMonitorTypesForType(String monType) {
		if (monTypesMap.size() > 0 && monType != null) {
			IMonitorType monTyp = monTypesMap.get(monType);
			if (monTyp == null)
				monTyp = monTypesMap.get(ALL);
			if (monTyp != null)
				return monTyp.getFallBackMonitorTypes();
			else
				return null;

		} else {
			return null;
		}
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}



	public Collection<IAggregateMonitorAttribute> getAllAggMonAttributes() {
		if (aggregateMonitorAttributeMap != null) {
			return aggregateMonitorAttributeMap.values();
		}
		return null;
	}

	public void setAllAggMonAttributes(
			Map<String, IAggregateMonitorAttribute> allAggMonAttributes) {

		aggregateMonitorAttributeMap = allAggMonAttributes;
	}



}

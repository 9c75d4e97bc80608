/*
 * Serializable attribute of an aggregate monitor that names which underlying attribute to read for
 * each monitor type. monitorMap turns a type id string into an IMonitorType, and
 * monitorToAttributeMap turns that IMonitorType into its IMOAttribute. getAttributeForMonitorType
 * chains the two lookups.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class AggregateMonitorAttribute implements IAggregateMonitorAttribute,
		Serializable {

	private static final long serialVersionUID = -1020949721739421566L;
	String name;
	/**
	 * Returned by getMonitorId and set by setMonitorId.
	 */
	String aggMonAttribId;
	String unit;
	Map<IMonitorType, IMOAttribute> monitorToAttributeMap;
	Map<String, IMonitorType> monitorMap;

	public AggregateMonitorAttribute() {

	}

	@Override
	public IMonitorType getActualMonitorType(String monitorTypeId) {
		if (monitorMap != null) {
			return monitorMap.get(monitorTypeId);
		}

		return null;

	}

	@Override
	public Collection<IMonitorType> getAllMonitorTypes() {
		if (monitorMap != null) {
			return monitorMap.values();
		}
		return null;
	}

	@Override
	public IMOAttribute getAttributeForMonitorType(String monitorType) {

		if (monitorMap != null) {
			IMonitorType monType = monitorMap.get(monitorType);
			if (monType != null) {
				// Needs monitorToAttributeMap to be non-null whenever monitorMap holds the type.
				// It finds an entry only for a key that the map counts as equal to the
				// IMonitorType found.
				return monitorToAttributeMap.get(monType);
			}
		}
		return null;

	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getMonitorId() {
		return aggMonAttribId;
	}

	public void setMonitorId(String monitorId) {
		aggMonAttribId = monitorId;
	}

	public AggregateMonitorAttribute(String name, String id, String unit,
			Map<IMonitorType, IMOAttribute> monToAttrib,
			Map<String, IMonitorType> monMap) {
		this.name = name;
		this.unit = unit;
		aggMonAttribId = id;
		monitorToAttributeMap = monToAttrib;
		this.monitorMap = monMap;
	}

	@Override
	public String getUnit() {

		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}

package com.zaldetra.sms.ixscomm.util.persistence;

import com.zaldetra.sms.ixscomm.util.enums.EnumHelper;
import com.zaldetra.sms.ixscomm.util.enums.NameKeyEnum;

import java.util.HashMap;
import java.util.Map;

public enum IMType
	implements NameKeyEnum
{
	//
	// CLASS PROPERTIES
	//
	UNKNOWN("Unknown", "0"),
	EM("EM", "1"),
	SIM("SIM", "2"),
	Admin("Admin", "3"),
	ADAP("Adapter", "4");

	//
	// CLASS CONSTANTS
	//
	private final static String CELL_TYPE_PREFIX = "iwc.impactManagers.type.";

	//
	// STATIC VARIABLES
	//
	private final static Map NAME_ENUM_MAP = EnumHelper.initEnumTypeMap(IMType.values());
	private final static Map<String, IMType> VALUE_ENUM_MAP;
	static {
		// initialize the map
		VALUE_ENUM_MAP = new HashMap<String, IMType>();

		// Every constant must be put here as well, or getEnumFromValue maps its value to UNKNOWN.
		VALUE_ENUM_MAP.put(UNKNOWN.getValue(), UNKNOWN);
		VALUE_ENUM_MAP.put(EM.getValue(), EM);
		VALUE_ENUM_MAP.put(SIM.getValue(), SIM);
		VALUE_ENUM_MAP.put(Admin.getValue(), Admin);
		VALUE_ENUM_MAP.put(ADAP.getValue(), ADAP);
	}
	
	//
	// IM TYPE PROPERTIES
	//
	private final String name;
	private final String value;

	//
	// IM TYPE METHODS
	//
	/**
	 * Constructor
	 */
	private IMType(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public static IMType getEnum (String name)
	{
		IMType type = IMType.UNKNOWN;
		// The name is lowercased before lookup, so a null name throws NullPointerException.
		// Unknown names yield UNKNOWN.
		if (NAME_ENUM_MAP.containsKey(name.toLowerCase())) {
			type = (IMType) NAME_ENUM_MAP.get(name.toLowerCase());
		}
		return type;
	}

	/**
	 * Retrieve an IMType from a given value.
	 * @param value Value representation of the IMType Enum.
	 * @return IMType Enum if found. IMType.UNKNOWN if not found.
	 */
	public static IMType getEnumFromValue(String value) {
		// A null or unknown value yields UNKNOWN. For example, "4" gives ADAP and "9" gives
		// UNKNOWN.
		if (VALUE_ENUM_MAP.containsKey(value)) {
			return VALUE_ENUM_MAP.get(value);
		}
		return IMType.UNKNOWN;
	}

	/**
	 * Retrieve the IMType name.
	 * @return Name of the IMType.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Retrieve the IMType value.
	 * @return Value of the IMType.
	 */
	public String getValue() {
		return value;
	}

	// #######################
	// NameKeyEnum Implementation
	// #######################
	public String getDisplayKey() {
		// Built from the display name, not the constant name, so ADAP gives
		// iwc.impactManagers.type.Adapter.
		return CELL_TYPE_PREFIX + getName();
	}
}

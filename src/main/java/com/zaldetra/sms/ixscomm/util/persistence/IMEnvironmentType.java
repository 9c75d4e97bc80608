package com.zaldetra.sms.ixscomm.util.persistence;

import com.zaldetra.sms.ixscomm.util.enums.EnumHelper;
import com.zaldetra.sms.ixscomm.util.enums.NameKeyEnum;

import java.util.HashMap;
import java.util.Map;

public enum IMEnvironmentType
	implements NameKeyEnum
{
	//
	// CLASS PROPERTIES
	//
	PRODUCTION("Production", "0"),
	TEST("Test", "1");


	//
	// CLASS CONSTANTS
	//
	private final static String ENVIRONMENT_TYPE_PREFIX = "ias.impactManagers.environment.";

	//
	// STATIC VARIABLES
	//
	private final static Map NAME_ENUM_MAP = EnumHelper.initEnumTypeMap(IMEnvironmentType.values());
	private final static Map<String, IMEnvironmentType> VALUE_ENUM_MAP;
	static {
		// initialize the map
		VALUE_ENUM_MAP = new HashMap<String, IMEnvironmentType>();
		// Each constant must be put here as well, or getEnumFromValue returns TEST for its value.
		VALUE_ENUM_MAP.put(PRODUCTION.getValue(), PRODUCTION);
		VALUE_ENUM_MAP.put(TEST.getValue(), TEST);
	}
	

	//
	// ENVIRONMENT TYPE PROPERTIES
	//
	private final String name;
	private final String value;

	//
	// ENVIRONMENT TYPE METHODS
	//
	/**
	 * Constructor
	 */
	private IMEnvironmentType(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public static IMEnvironmentType getEnum(String name)
	{
		// The name is lowercased before lookup, so a null name throws NullPointerException.
		// Unknown names fall back to TEST rather than failing.
		if (NAME_ENUM_MAP.containsKey(name.toLowerCase())) return (IMEnvironmentType) NAME_ENUM_MAP.get(name.toLowerCase());
		return IMEnvironmentType.TEST;
	}

	/**
	 * Retrieve an IMEnvironmentType from a given value.
	 * @param value Value representation of the IMEnvironmentType Enum.
	 * @return IMEnvironmentType Enum if found. IMEnvironmentType.TEST if not found.
	 */
	public static IMEnvironmentType getEnumFromValue(String value) {
		// A null or unknown value also yields TEST, for example getEnumFromValue("0") is
		// PRODUCTION and getEnumFromValue("7") is TEST.
		if (VALUE_ENUM_MAP.containsKey(value)) {
			return VALUE_ENUM_MAP.get(value);
		}
		return IMEnvironmentType.TEST;
	}

	/**
	 * Retrieve the environment type name.
	 * @return Name of the environment type.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Retrieve the environment type value.
	 * @return Value of the environment type.
	 */
	public String getValue() {
		return value;
	}

	// #######################
	// NameKeyEnum Implementation
	// #######################
	public String getDisplayKey() {
		// Uses the display name, e.g. PRODUCTION gives ias.impactManagers.environment.Production.
		return ENVIRONMENT_TYPE_PREFIX + getName();
	}
}

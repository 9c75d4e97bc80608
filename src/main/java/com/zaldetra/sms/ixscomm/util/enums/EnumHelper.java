package com.zaldetra.sms.ixscomm.util.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * A Helper class to provide initialization of data structures by classes using the NameKeyEnum pattern.
 */
public class EnumHelper {
	
	/**
	 * This method can be used by classes that use the NameKeyEnum pattern.
	 * It provides a standard way to initialize the data structure that maps the 'case insensitive' name
	 * of the type on to the enum.
	 * @param enums an array of enums that follow the NameKeyEnum pattern.
	 * @return a Map of the enum type and the case insensitive name.
	 */
	public static Map<String, NameKeyEnum> initEnumTypeMap(NameKeyEnum[] enums) {
		// Keys are lowercased names. Names differing only in case overwrite each other, and the
		// later array entry wins. A null array or name throws NullPointerException.
		Map<String, NameKeyEnum> enumTypeMap = new HashMap<String, NameKeyEnum>(enums.length);
		//Begin initialize the data structure.
		for (NameKeyEnum e: enums) {
			enumTypeMap.put(e.getName().toLowerCase(), e);
		}
		return enumTypeMap;
	}
}

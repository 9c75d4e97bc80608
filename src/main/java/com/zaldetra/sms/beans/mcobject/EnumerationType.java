/*
 * Holds one named enumeration: its ordered raw values, an optional map from value keys to numeric
 * codes, and a level of 1 for a typed enumeration or 0 for a placeholder built from a name alone.
 * Resource keys are derived as ENUMVAL.<type>.<value>. getEnumKeySet turns each value into a small
 * IKbInfo entry carrying that key and a cached display string, which EnumerationSlotComponent
 * loads into its combo box. Values are either given as a whole array or written one at a time with
 * addEnumValue into an array sized by the constructor.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EnumerationType extends AbstractKbInfo {

    /**
     * Shared placeholder with level 0 and no values, returned by getNonExistantEnumType.
     */
    private static EnumerationType         _nonExistantEnumType     = new EnumerationType("NonExistantEnumTypeForConsole");
	
    /**
     * Type names, compared ignoring case, for which doSort reports true.
     */
    private static String[]                _sortableList           = {"MC_EVENT_CATEGORY"};
	
    private int                            _level;
    private String                         _name;
    private String[]                       _enumValues;
	
    private Map<String,Integer>            _mapEnumKeyWithEnumNumericValues;
	
    /**
     * Next array position that addEnumValue writes to.
     */
    private int                            index_                  = 0;
	
    /**
     * The array is sized up front, and addEnumValue fills it in order. Positions not yet filled
     * stay null, and a call beyond nValueCnt throws ArrayIndexOutOfBoundsException.
     */
    public EnumerationType(String name, int nValueCnt) {
    	_level = 1;
    	_name = name;
    	_mapEnumKeyWithEnumNumericValues = Collections.synchronizedMap(new HashMap());
        _enumValues = new String[nValueCnt];
    }
	
    public EnumerationType(String name, String[] enumValues) {
    	_level = 1;
    	_name = name;
        _mapEnumKeyWithEnumNumericValues = Collections.synchronizedMap(new HashMap());    	
    	_enumValues = enumValues;
    }
	
    public EnumerationType(String name) {
        _level = 0;
        _name = name;
        _mapEnumKeyWithEnumNumericValues = Collections.synchronizedMap(new HashMap());
        _enumValues = new String[0];
    }
	
    public static EnumerationType getNonExistantEnumType() {
        return _nonExistantEnumType;
    }
	
    public int getLevel() {
        return _level;
    }
	
    public String getName() {
        return _name;
    }
	
    public String[] getEnumValues() {
        return _enumValues;
    }
	
    public void addEnumValue(String strValue) {
        _enumValues[index_++] = strValue;
    }
	
    /**
     * Null keys are ignored, and a repeated key replaces its earlier code.
     */
    public void addEnumKeyWithEnumNumericValue(String strEnumKey, int nEnumNumericVal) {
        if (strEnumKey != null) {
            _mapEnumKeyWithEnumNumericValues.put(strEnumKey, nEnumNumericVal);        	
        }
    }
	
    /**
     * Returns null for a key that was never added.
     */
    public Integer getEnumNumericValue(String strEnumKey) {
        return _mapEnumKeyWithEnumNumericValues.get(strEnumKey);
    }
	
    /**
     * enumNum is a zero-based position in the value array, not a numeric code from the map.
     */
    public String getEnumValue(int enumNum) {
        return _enumValues[enumNum];
    }
	
    public int getEnumValuesCount() {
        return _enumValues.length;
    }
	
    public String getResourceKey() {
        return ENUMKEY + "." + _name;
    }

    /**
     * Example: type COLOR with values {RED, BLUE} gives {ENUMVAL.COLOR.RED, ENUMVAL.COLOR.BLUE},
     * so keyArray[i] always matches _enumValues[i].
     */
    public String[] getValuesResourceKeys() {
        String keyArray[] = new String[_enumValues.length];
        for(int i=0;i<_enumValues.length;i++)
            keyArray[i] = ENUM_VALUE_KEY + "." + _name + "." + _enumValues[i];
        return keyArray;
    }

    /**
     * Linear search that stops at the first match; returns null when strValue is not one of the
     * values.
     */
    public String getValueResourceKey(String strValue) {
        String resKey = null;
        for(int i=0;i<_enumValues.length; i++) {
            if (_enumValues[i].equals(strValue)) {
                resKey = ENUM_VALUE_KEY + "." + _name + "." + _enumValues[i];
                break;
            }
        }
        return resKey;
    }

    /**
     * Unknown values give null; for a known value the lookup passes strValue itself as the default
     * string.
     */
    public String getValueResourceString(String strValue) {
        String str = null;
        if ((str = getValueResourceKey(strValue)) != null)
            str = getResourceString(str, strValue);
        return str;
    }

    public Vector getEnumKeySet() {
        return getEnumKeySet(null);
    }

    /**
     * Builds one entry per value in array order and skips values listed in valueFilter; a null
     * filter keeps every value.
     */
    public Vector getEnumKeySet(List valueFilter) {

        String[] keys;
        Vector   result = new Vector();
		
        keys = getValuesResourceKeys();
        for(int i = 0; i < keys.length; i++) {

            if(valueFilter != null && valueFilter.contains(_enumValues[i]))
                continue;
															
            // Local class, so that each entry keeps its raw name, its resource key and its display
            // string together.
            class EnumTypeInfo extends AbstractKbInfo {
                private String _name;
                private String _resourceKey;
                private String _dName;
					
                EnumTypeInfo(String name, String key) {
                    _name = name;
                    _resourceKey = key;
                    // _resourceKey is assigned before this lookup, and the result is cached, so
                    // getResourceString and getDisplayName return it without a new lookup.
                    _dName = super.getResourceString();
                }
                public String getResourceString() {
                    return getDisplayName();
                }
                public String getDisplayName() {
                    return _dName;
                }
                public String getResourceKey() {
                    return _resourceKey;
                }
                public String getName() {
                    return _name;
                }
				
                /**
                 * Returns the raw value, not the display string.
                 */
                public String toString() {
                    return getName();
                }
            }

            result.addElement(new EnumTypeInfo(_enumValues[i], keys[i]));
        }

        return result;
    }
	
    /**
     * Example: a type named mc_event_category returns true; every other name returns false.
     */
    public boolean doSort() {
        for(int i=0; i < _sortableList.length; i++)
            if(_sortableList[i].equalsIgnoreCase(_name))
                return true;
        return false;
    }
	
    public String toString() {
        return _name;
    }

    public void setEnumValues(String[] values) {
        _enumValues = values;
    }
}

/*
 * Lists five priority levels and a NULL placeholder, each with a numeric index and a string value,
 * and looks a constant up from either one. PRIORITY_1 has the highest index, 50, and PRIORITY_5
 * the lowest, 10. NGPMetricsObjectData uses both lookups to turn priority counters into
 * "index:count" pairs and back.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public enum NGPPriority {

	PRIORITY_5(10, "PRIORITY_5"),
	PRIORITY_4(20, "PRIORITY_4"),
	PRIORITY_3(30, "PRIORITY_3"),
	PRIORITY_2(40, "PRIORITY_2"),
	PRIORITY_1(50, "PRIORITY_1"),
	
	/**
	 * NULL has index -1 and a null value. HashMap accepts a null key, so getPriority((String)
	 * null) returns NULL.
	 */
	NULL(-1 , null);
	
	
	private final int index;
	private final String value;
	
	NGPPriority(int index,String value) {
		this.index 		= index;
		this.value  	= value;
	}
	
	public int getIndex() { return this.index; }
	public String getValue() { return this.value; }
	
	static private java.util.Collection<NGPPriority> 	enums        	= new ArrayList<NGPPriority>();
    static private Map<String,NGPPriority> 				enumsByName   	= new HashMap<String,NGPPriority>();
    static private Map<Integer,NGPPriority> 			enumsByIndex   	= new TreeMap<Integer,NGPPriority>();
    
    static {
    	enums.add(PRIORITY_5); 	enumsByName.put(PRIORITY_5.getValue(), PRIORITY_5); 	enumsByIndex.put(PRIORITY_5.getIndex(), PRIORITY_5);
    	enums.add(PRIORITY_4); 	enumsByName.put(PRIORITY_4.getValue(), PRIORITY_4); 	enumsByIndex.put(PRIORITY_4.getIndex(), PRIORITY_4);
    	enums.add(PRIORITY_3); 	enumsByName.put(PRIORITY_3.getValue(), PRIORITY_3); 	enumsByIndex.put(PRIORITY_3.getIndex(), PRIORITY_3);
    	enums.add(PRIORITY_2); 	enumsByName.put(PRIORITY_2.getValue(), PRIORITY_2); 	enumsByIndex.put(PRIORITY_2.getIndex(), PRIORITY_2);
    	enums.add(PRIORITY_1); 	enumsByName.put(PRIORITY_1.getValue(), PRIORITY_1); 	enumsByIndex.put(PRIORITY_1.getIndex(), PRIORITY_1);
    	enums.add(NULL); enumsByName.put(NULL.getValue(), NULL); enumsByIndex.put(NULL.getIndex(), NULL);
    }

    static public NGPPriority getPriority(String name) {
        // Exact, case-sensitive match on the value string; an unknown name gives null.
        return enumsByName.get(name);
    }

    static public NGPPriority getPriority(int index) {
        // An index that is not listed, such as 15, gives null, not NULL.
        return enumsByIndex.get(index);
    }
}

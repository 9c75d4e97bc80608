package com.zaldetra.sas.domain.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton parser for the slot names to intern.
 * 
 */ 
public class SlotNamesToInternParser {
    
    private static final String COMMA = ",";

    private static SlotNamesToInternParser _singleton = null;

    // private constructor
    private SlotNamesToInternParser() {
        super();
    }

    // hook to get single reference
    public static SlotNamesToInternParser getInstance() {
        if (_singleton == null) {
            _singleton = new SlotNamesToInternParser();
        }
        return _singleton;
    }

    /**
     * This method is responsible for parsing out the comma separated slot names string and returning
     * a set of slot names to be interned.  
     * 
     * @return internable slot names, or null if there are none.
     */
    public Set<String> getSlotNamesToIntern(String slotNames){
        // Null and empty input both give null, never an empty set.
        if(null != slotNames && slotNames.length() > 0){
            
            String[] listSlotNames = slotNames.split(COMMA);
            // Input made only of commas, such as ",,", splits to no elements because split drops
            // trailing empty strings.
            if(listSlotNames.length == 0)
                return null;

            Set<String> result = new HashSet<String>();
            for(String str : listSlotNames){
                // Names are kept as given, with no trimming. "a, b" yields "a" and " b", and
                // "a,,b" also adds "".
                result.add(str);
            }

            return result;
        }
        return null;
    }
}

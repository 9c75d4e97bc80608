/*
 * A string-keyed HashMap whose put interns every key in the strong pool and interns String values
 * in one of two pools. Subclasses choose, through getSlotNamesToIntern, which keys get their
 * values strongly interned, and a static value set shared by all instances adds more. Other String
 * values go to the weak pool, and non-String values are stored unchanged.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.util.string.StrongStringPoolInterner;
import com.zaldetra.sas.domain.util.string.WeakStringPoolInterner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseAttributeMap extends HashMap<String, Object> {

    private static final long serialVersionUID = -8485578236656234134L;

    public BaseAttributeMap() {
    }

    public BaseAttributeMap(BaseAttributeMap baseAttributeMap) {
        super(baseAttributeMap);
    }

    /**
     * Associates the specified value with the specified key in this map. Will
     * intern the key and values when appropriate.
     */
    @Override
    public final Object put(final String key, Object value) {
        StrongStringPoolInterner stringPoolInterner = StrongStringPoolInterner
                .getInstance();
        WeakStringPoolInterner weakStringPoolInterner = WeakStringPoolInterner
                .getInstance();
        Set<String> slotNames = getSlotNamesToIntern();
        // Strong interning applies when the key is a listed slot name or the value itself is in
        // the shared set; value "x" under an unlisted key, with "x" not in the set, goes to the
        // weak pool.
        if ((key != null && slotNames != null && slotNames.contains(key))
                || (value != null && slotValuesToIntern != null && slotValuesToIntern
                        .contains(value))) {
            if (value instanceof String) {
                value = stringPoolInterner.intern((String) value);
            }
        } else {
            if (value instanceof String) {
                value = weakStringPoolInterner.intern((String) value);
            }
        }
        return super.put(stringPoolInterner.intern(key), value);
    }

    // Return set of slot names whose values should be interned.
    public abstract Set<String> getSlotNamesToIntern();

    private static Set<String> slotValuesToIntern = new HashSet<String>();

    /**
     * Replaces the set for every instance at once; the given reference is stored, not copied.
     */
    public static void setSlotValuesToIntern(Set<String> slotValuesToIntern)
    {
    	BaseAttributeMap.slotValuesToIntern = slotValuesToIntern;
    }
}

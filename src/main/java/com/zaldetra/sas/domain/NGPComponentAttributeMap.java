package com.zaldetra.sas.domain;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is used by the Cache to store attribute values. By using a custom
 * Map implementation we can specify the slot names to be interned.
 * 
 *
 */
public class NGPComponentAttributeMap extends BaseAttributeMap
{
    private static final long serialVersionUID = 599040282674578143L;

    /**
     * Shared by every instance, so replacing it affects all maps, including existing ones.
     */
    static Set<String> slotNamesToIntern = new HashSet<String>();

    /**
     * Returns a set containing the names of all the string attributes whose values
     * should be interned.
     */
    @Override
    public Set<String> getSlotNamesToIntern()
    {
        return slotNamesToIntern;
    }

    public static void initSlotNamesToIntern(Set<String> slotNames)
    {
        // Stores the given set itself, so later changes to it are seen by all maps.
        slotNamesToIntern = slotNames;
    }
}

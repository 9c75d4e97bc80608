package com.zaldetra.sas.domain.eventlistcolumneditor.to.util;

import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderKeyTo;

import java.util.Comparator;

/**
 * SlotOrderKeyToComparator.
 */
public class SlotOrderKeyToComparator implements Comparator<SlotOrderKeyTo> 
{

    /**
     * Compares its two arguments for order. Returns a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second.
     * 
     * @param o1
     *            SlotOrderKeyTo
     * @param o2
     *            SlotOrderKeyTo
     * @return int
     */
    @Override
    public int compare(SlotOrderKeyTo o1, SlotOrderKeyTo o2)
    {
        // Sorts ascending by dispOrder. Both keys must have a non-null dispOrder, because unboxing
        // null throws NullPointerException. Equal orders return 0, so ties keep no defined order.
        return o1.getDispOrder() - o2.getDispOrder();
    }

}

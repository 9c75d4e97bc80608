package com.zaldetra.sms.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A data transfer object that stores a slot order
 */
public class SlotOrder {

    private String _name;
    private Vector _slots;
    private String _class;

    /**
     * Constructor
     * @param name The name of this slot order
     * @param slots Vector The ordered list of slots as Strings
     */
    public SlotOrder(String name, Vector slots) {
        // The class name stays null for orders built this way.
        this(name, null, slots);
    }

    /**
     * Constructor
     * @param name The name of this slot order
     * @param constraint The class of this slot order
     * @param slots Vector The ordered list of slots as Strings
     */
    public SlotOrder(String name, String constraint, Vector slots) {
        _class = constraint;
        _name = name;
        // The caller's Vector is stored as given. Later changes to it show up here, and getSlots
        // returns the same instance.
        _slots = slots;
    }

    /**
     * Returns the name of this slot order
     * @return String The name of this slot order
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the class of this slot order
     * @return String The class of this slot order
     */
    public String getClassName() {
        return _class;
    }

    /**
     * Returns the slot order
     * @return Vector The slot order
     */
    public Vector getSlots() {
        return _slots;
    }

    /**
     * Returns true if this Slot Order contains the argument slot
     * @param slot The Slot name
     * @return boolean True if this Slot Order contains the argument slot
     */
    public boolean hasSlot(String slot) {
        // Matching uses equals on the elements. Slots must be non-null for this and toString.
        return _slots.contains(slot);
    }

    /**
     * Overrides Object.toString()
     * @return String A string representation of this
     * object
     */
    public String toString() {
        // Joins the slots with commas and no spaces. For example, a, b, c gives "a,b,c". An empty
        // Vector gives "", and the name and class are not included.
        StringBuffer sb = new StringBuffer();
        for (Enumeration e = _slots.elements(); e.hasMoreElements();) {
            sb.append(e.nextElement());
            if (e.hasMoreElements()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

}

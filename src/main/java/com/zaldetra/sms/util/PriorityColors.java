package com.zaldetra.sms.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Maps priority names to Priority objects for color lookup. Unknown names fall back to black on
 * white.
 */
public class PriorityColors {

    private static final String FORE_KEY = "fore";
    private static final String BACK_KEY = "back";

    /**
     * The default background color that will be used if a priority is not
     * found in the list
     */
    public static final Color DEFAULT_BACKGROUND_COLOR = Color.white;

    /**
     * The default foreground color that will be used if a priority is not
     * found in the list
     */
    public static final Color DEFAULT_FOREGROUND_COLOR = Color.black;

    /**
     * Holds the HashMap of priorities, keyed by priority name.
     * Only used to store the priority objects.
     */
    private HashMap _priColors = new HashMap();

    /**
     * Constructor
     */
    public PriorityColors() {
    }

    /**
     * Constructor
     * @param priorities A list of Priority objects
     */
    public PriorityColors(LinkedList priorities) {
        // The list is copied before iterating, so the caller's list is only read once. If two
        // entries share a priority name, the later one replaces the earlier.
        Iterator i = new LinkedList(priorities).iterator();
        while (i.hasNext()) {
            Priority pri = (Priority)i.next();
            _priColors.put(pri.getPriority(), pri);
        }
    }

    /**
     * Returns an Iterator of all the priorities
     * @return the Iterator of priority keys
     */
    public Iterator getPriorities() {
        // The iterator is over the map's live key set, so the order is unspecified. Adding a
        // priority while iterating breaks the iteration.
        return _priColors.keySet().iterator();
    }

    /**
     * The Foreground color for a given priority or the default
     * if the priority is not found
     * @param priority The key to use to find the color
     * @return the Foreground color
     */
    public Color getPriorityForegroundColor(String priority) {
        Color foreClr = DEFAULT_FOREGROUND_COLOR;
        // containsKey is used, so a priority stored with a null color returns null, not the
        // default.
        if (_priColors.containsKey(priority)) {
            Priority pri = (Priority)_priColors.get(priority);
            foreClr = pri.getForegroundColor();
        }
        return foreClr;
    }

    /**
     * The Background color for a given priority or the default
     * if the priority is not found
     * @param priority The key to use to find the color
     * @return Color The background color to use
     */
    public Color getPriorityBackgroundColor(String priority) {
        Color backClr = DEFAULT_BACKGROUND_COLOR;
        // Same lookup rule as the foreground: the default is used only when the key is absent.
        if (_priColors.containsKey(priority)) {
            Priority pri = (Priority)_priColors.get(priority);
            backClr = pri.getBackgroundColor();
        }
        return backClr;
    }

    /**
     * Adds a priority to this object
     * @param priority Priority
     */
    public void addPriority(Priority priority) {
        // An existing entry with the same priority name is replaced.
        _priColors.put(priority.getPriority(), priority);
    }

}

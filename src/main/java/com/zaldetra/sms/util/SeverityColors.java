package com.zaldetra.sms.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Maps severity names to Severity objects. Unknown names fall back to black on white.
 */
public class SeverityColors {

    private static final String FORE_KEY = "fore";
    private static final String BACK_KEY = "back";

    /**
     * The default background color that will be used if a severity is not
     * found in the list
     */
    public static final Color DEFAULT_BACKGROUND_COLOR = Color.white;

    /**
     * The default foreground color that will be used if a severity is not
     * found in the list
     */
    public static final Color DEFAULT_FOREGROUND_COLOR = Color.black;

    /**
     * Holds the HashMap of severities, keyed by severity name.
     * Only used to store the severity objects.
     */
    private HashMap _sevColors = new HashMap();

    /**
     * Constructor
     */
    public SeverityColors() {
    }

    /**
     * Constructor
     * @param severities A list of Severity objects
     */
    public SeverityColors(LinkedList severities) {
        // The list is copied before iterating. A later entry with the same severity name replaces
        // an earlier one.
        Iterator i = new LinkedList(severities).iterator();
        while (i.hasNext()) {
            Severity sev = (Severity)i.next();
            _sevColors.put(sev.getSeverity(), sev);
        }
    }

    /**
     * Returns an Iterator of all the severities
     * @return the Iterator of severity keys
     */
    public Iterator getSeverities() {
        // This is the live key set of the map, so the order is unspecified. Adding a severity
        // during iteration breaks it.
        return _sevColors.keySet().iterator();
    }

    /**
     * The Foreground color for a given severity or the default
     * if the severity is not found
     * @param severity The key to use to find the color
     * @return the Foreground color
     */
    public Color getSeverityForegroundColor(String severity) {
        Color foreClr = DEFAULT_FOREGROUND_COLOR;
        // containsKey decides the fallback, so a severity stored with a null color returns null
        // rather than the default.
        if (_sevColors.containsKey(severity)) {
            Severity sev = (Severity)_sevColors.get(severity);
            foreClr = sev.getForegroundColor();
        }
        return foreClr;
    }

    /**
     * The Background color for a given severity or the default
     * if the severity is not found
     * @param severity The key to use to find the color
     * @return Color The background color to use
     */
    public Color getSeverityBackgroundColor(String severity) {
        Color backClr = DEFAULT_BACKGROUND_COLOR;
        if (_sevColors.containsKey(severity)) {
            Severity sev = (Severity)_sevColors.get(severity);
            backClr = sev.getBackgroundColor();
        }
        return backClr;
    }

    /**
     * Adds a severity to this object
     * @param severity Severity
     */
    public void addSeverity(Severity severity) {
        // Replaces any existing entry that has the same severity name.
        _sevColors.put(severity.getSeverity(), severity);
    }

    //cleans up the hashmap

    public void clean() {
        // After this the map is null, so every other method would fail. The object must not be
        // used afterwards.
        if (_sevColors != null)
            _sevColors.clear();
        _sevColors = null;
    }

}

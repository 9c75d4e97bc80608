/*
 * Collects the integer codes and defaults used by service views: modes, duplicate filtering, label
 * type, orientation, topology level, indicator switches, layout spacing and zoom steps. The
 * defaults not marked final, the indicator flags and the spacings are mutable statics shared by
 * the whole process. The static initializer lets JVM system properties override the two spacing
 * values when the class loads.
 */
package com.zaldetra.sms.console.beans.common.views;

/**
 *  Defines constants used by the service views.
 */
public class SvcConstants {

    // service view modes
    public static final int MODE_CAUSE = 0;
    public static final int MODE_IMPACT = 1;
    public static final int MODE_TOPOLOGY = 2;
    public static final int DEFAULT_MODE = MODE_TOPOLOGY;
    // node filter flags
    public static final int DUPLICATE_FLAG = 0;
    public static final int NON_DUPLICATE_FLAG = 1;
    public static final int DEFAULT_DUPLICATE_FLAG = DUPLICATE_FLAG;
    //node label type
    public static final int LABEL_NAME = 0;
    public static final int LABEL_SHORT_DESCRIPTION = 1;
    public static int DEFAULT_LABEL = LABEL_NAME;
    // node orientation
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * CommonPanelConfigModel uses this for any orientation string other than "h" or "v"; since it
     * is not final, changing it changes that fallback.
     */
    public static int DEFAULT_ORIENTATION = ORIENTATION_HORIZONTAL;
    // topology level
    public static final int TOPOLOGY_LEVEL_CHOSE = 0;
    public static final int TOPOLOGY_LEVEL_NOLIMIT = 1;
    public static int DEFAULT_TOPOLOGY_LEVEL = TOPOLOGY_LEVEL_CHOSE;
    // boolean show all status shapes
    public static boolean SHOW_STATUS_INDICATOR = true;
    public static boolean SHOW_PRIORITY_INDICATOR = true;
    public static boolean SHOW_SLA_INDICATOR = true;
    public static boolean SHOW_SERVICES_STATUS_INDICATOR = true;
    public static boolean SHOW_SERVICES_PRIORITY_INDICATOR = true;
    public static boolean SHOW_SERVICES_SLA_INDICATOR = true;
    public static double FIXED_SPACING_Y = 10;
    public static double FIXED_SPACING_X = 25;
    /**
     * Seven steps from -0.25 to 1.25 in increments of 0.25, so valid indexes are 0 to 6.
     */
    public static final double[] ZOOM_STEP = {-0.25, 0.0, 0.25, 0.5, 0.75, 1.0, 1.25};
    public static final int ZOOM_DEFAULT_INDEX = 1; // ZOOM_STEP = 0.0

    // system property names
    private final static String PROPERTY_FIXED_SPACING_Y = "layout_fixed_y_spacing";
    private final static String PROPERTY_FIXED_SPACING_X = "layout_fixed_x_spacing";

    // initialize from system properties
    static {
        // A property such as -Dlayout_fixed_y_spacing=15 replaces the default 10; a missing
        // property leaves it, and a value Double.parseDouble rejects, such as "abc", is silently
        // ignored.
        String s1 = System.getProperty(SvcConstants.PROPERTY_FIXED_SPACING_Y);
        if (s1 != null) {
            try {
                double val = Double.parseDouble(s1);
                SvcConstants.FIXED_SPACING_Y = val;
            } catch (NumberFormatException nfe) {}
        }
        // Same rule for the X spacing, whose default is 25.
        String s2 = System.getProperty(SvcConstants.PROPERTY_FIXED_SPACING_X);
        if (s2 != null) {
            try {
                double val = Double.parseDouble(s2);
                SvcConstants.FIXED_SPACING_X = val;
            } catch (NumberFormatException nfe) {}
        }
    }

}

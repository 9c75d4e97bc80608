package com.zaldetra.sms.beans.MapRenderer.map;

/**
 * Interface that stores constant values used by classes in the MapRenderer package
 */
public interface IConstants
{
    /**
     * True
     */
    public static final String TRUE = "true";

    /**
     * False
     */
    public static final String FALSE = "false";

    /**
     * MAPOBJECT_ID_IMAGE
     */
    public static final String MAPOBJECT_ID_IMAGE = "IMAGE";

    /**
     * MAPOBJECT_ID_LABEL
     */
    public static final String MAPOBJECT_ID_LABEL = "LABEL";

    /* Map TreeNode XML Document Structure */

    /**
     * MAPTREENODE_XML_ROOT_TAG
     */
    public static final String MAPTREENODE_XML_ROOT_TAG = "mapTreeNodes";

    /**
     * MAPTREENODE_XML_MAPTREENODE_TAG
     */
    public static final String MAPTREENODE_XML_MAPTREENODE_TAG = "mapTreeNode";

    /* MapModel XML Document Structure */

    /**
     * MapPage XML tag
     */
    public static final String MAP_MAPPAGE_TAG = "mapPage";

    /**
     * MapObject XML tag
     */
    public static final String MAP_MAPOBJECT_TAG = "mapObject";

    /**
     * ImageObject XML tag
     */
    public static final String MAP_IMAGEOBJECT_TAG = "imageObject";

    /**
     * MAP_SUMMARYOBJECT_TAG
     */
    public static final String MAP_SUMMARYOBJECT_TAG = "summaryObject";

    /**
     * MAP_LABELOBJECT_TAG
     */
    public static final String MAP_LABELOBJECT_TAG = "labelObject";

    /**
     * MAP_LABEL_TAG
     */
    public static final String MAP_LABEL_TAG = "labelObject";

    /**
     * MAP_SEVERITY_COUNT_TAG
     */
    public static final String MAP_SEVERITY_COUNT_TAG = "severityCount";

    /**
     * MAP_PRIORITY_COUNT_TAG
     */
    public static final String MAP_PRIORITY_COUNT_TAG = "priorityCount";

    /**
     * ID attribute for a mapObject
     */
    public static final String MAP_ATTR_ID = "id";

    /**
     * Name attribute for a mapObject
     */
    public static final String MAP_ATTR_NAME = "name";

    /**
     * Type attribute for a mapObject
     */
    public static final String MAP_ATTR_TYPE = "type";

    /**
     * EventGroup Type Text String
     */
    public static final String TYPE_EVENTGROUP = "EVENTGROUP";

    /**
     * Collector Type Text String
     */
    public static final String TYPE_COLLECTOR = "COLLECTOR";

    /**
     * Category attribute for a mapObject
     */
    public static final String MAP_ATTR_CATEGORY = "category";

    /**
     * MapPage Category Text String
     */
    public static final String CATEGORY_MAPPAGE = "MAPPAGE";

    /**
     * State Category Text String
     */
    public static final String CATEGORY_STATE = "STATE";

    /**
     * Summary Category Text String
     */
    public static final String CATEGORY_SUMMARY = "SUMMARY";

    /**
     * Label Category Text String
     */
    public static final String CATEGORY_LABEL = "LABEL";

    /**
     * Left attribute for a mapObject
     */
    public static final String MAP_ATTR_LEFT = "left";

    /**
     * Top attribute for a mapObject
     */
    public static final String MAP_ATTR_TOP = "top";

    /**
     * Width attribute for a mapObject
     */
    public static final String MAP_ATTR_WIDTH = "width";

    /**
     * Height attribute for a mapObject
     */
    public static final String MAP_ATTR_HEIGHT = "height";

    /**
     * Background color attribute for a mapObject
     */
    public static final String MAP_ATTR_BACKGROUNDCOLOR = "backgroundColor";

    /**
     * Foreground color attribute for a mapObject
     */
    public static final String MAP_ATTR_FOREGROUNDCOLOR = "foregroundColor";

    /**
     * Background image attribute for a mapObject
     */
    public static final String MAP_ATTR_BACKGROUNDIMAGE = "backgroundImage";

    /**
     * Background image placement attribute for a mapObject
     */
    public static final String MAP_ATTR_BACKGROUNDIMAGEPLACEMENT = "backgroundImagePlacement";

    /**
     * Default background image placement attribute value
     */
    public static final String BACKGROUNIMAGEPLACEMENT_DEFAULT = "DEFAULT";

    /**
     * Center background image placement attribute value
     */
    public static final String BACKGROUNIMAGEPLACEMENT_CENTER = "CENTER";

    /**
     * Tiled background image placement attribute value
     */
    public static final String BACKGROUNIMAGEPLACEMENT_TILED = "TILED";

    /**
     * Scaled background image placement attribute value
     */
    public static final String BACKGROUNIMAGEPLACEMENT_SCALED = "SCALED";

    /**
     * Border thickness attribute for a mapObject
     */
    public static final String MAP_ATTR_BORDERSIZE = "borderSize";

    /**
     * Border color attribute for a mapObject
     */
    public static final String MAP_ATTR_BORDERCOLOR = "borderColor";

    /**
     * Hint text attribute for a mapObject
     */
    public static final String MAP_ATTR_TOOLTIP = "toolTip";

    /**
     * Summary Metric for a mapObject
     */
    public static final String MAP_ATTR_SUMMARYMETRIC = "summaryMetric";

    /**
     * Counter Caption for a mapObject
     */
    public static final String MAP_ATTR_COUNTERCAPTION = "counterCaption";

    /**
     * Severity summary metric type value of Summary mapObject
     */
    public static final String SUMMARYMETRIC_SEVERITY = "SEVERITY";

    /**
     * Priority summary metric type value of Summary mapObject
     */
    public static final String SUMMARYMETRIC_PRIORITY = "PRIORITY";

    /**
     * Show Indicator
     */
    public static final String MAP_ATTR_SHOWINDICATOR = "showIndicator";

    /**
     * Indicator Type
     */
    public static final String MAP_ATTR_INDICATORTYPE = "indicatorType";

    /**
     * Show Default Indicator
     */
    public static final String SHOW_DEFAULT_INDICATOR = "DEFAULT";

    /**
     * Shows Severity Indicator
     */
    public static final String SHOW_SEVERITY_INDICATOR = "SEVERITY";

    /**
     * Shows Priority Indicator
     */
    public static final String SHOW_PRIORITY_INDICATOR = "PRIORITY";

    /**
     * Shows Both Indicator
     */
    public static final String SHOW_BOTH_INDICATOR = "BOTH";

    /**
     * Does not Show Indicator
     */
    public static final String SHOW_NONE_INDICATOR = "NONE";

    /**
     * Indicator background color visibility attribute for a mapObject
     */
    public static final String MAP_ATTR_SHOWBACKGROUNDCOLOR = "showBackgroundColor";

    /**
     * Indicator width attribute for a mapObject
     */
    public static final String MAP_ATTR_INDICATORWIDTH = "indicatorWidth";

    /**
     * Default indicator width
     */
    public static final String INDICATORDEFAULTWIDTH = "16";

    /**
     * Indicator height attribute for a mapObject
     */
    public static final String MAP_ATTR_INDICATORHEIGHT = "indicatorHeight";

    /**
     * Default indicator height
     */
    public static final String INDICATORDEFAULTHEIGHT = "16";

    /**
     * Label text attribute for a mapObject
     */
    public static final String MAP_ATTR_TEXT = "text";

    /**
     * Relative label position attribute for an mapObject
     */
    public static final String MAP_ATTR_TEXTPOSITION = "textPosition";

    /**
     * Top label position attribute value
     */
    public static final String TEXTPOSITION_TOP = "Top";

    /**
     * Bottom label position attribute value
     */
    public static final String TEXTPOSITION_BOTTOM = "Bottom";

    /**
     * Left label position attribute value
     */
    public static final String TEXTPOSITION_LEFT = "Left";

    /**
     * Right label position attribute value
     */
    public static final String TEXTPOSITION_RIGHT = "Right";

    /**
     * Label font name attribute for a mapObject
     */
    public static final String MAP_ATTR_FONTNAME = "fontName";

    /**
     * Label font size attribute for a mapObject
     */
    public static final String MAP_ATTR_FONTSIZE = "fontSize";

    /**
     * Label font style attribute for a mapObject
     */
    public static final String MAP_ATTR_FONTSTYLE = "fontStyle";

    /**
     * Plain font style
     */
    public static final String FONTSTYLE_PLAIN = "Plain";

    /**
     * Bold font style
     */
    public static final String FONTSTYLE_BOLD = "Bold";

    /**
     * Italic font style
     */
    public static final String FONTSTYLE_ITALIC = "Italic";

    /**
     * Icon attribute name for mapObject
     */
    public static final String MAP_ATTR_ICON = "icon";


    /**
     * Passive icon  attribute for mapObject
     */
    public static final String MAP_ATTR_PASSIVE_ICON = "passiveIcon";

    /**
     * Icon width attribute for mapObject
     */
    public static final String MAP_ATTR_ICONWIDTH = "iconWidth";

    /**
     * Icon height attribute for mapObject
     */
    public static final String MAP_ATTR_ICONHEIGHT = "iconHeight";

    /**
     * Attribute that indicates alert severity
     */
    public static final String MAP_ATTR_SEVERITY = "severity";

    /**
     * Attribute that indicates alert priority
     */
    public static final String MAP_ATTR_PRIORITY = "priority";

    /**
     * Default font family
     */
    public static final String DEFAULTFONT = "sansserif";

    /**
     * Default font size
     */
    public static final String DEFAULTFONTSIZE = "11";

    /**
     * Default tree node ID value
     */
    public static final String DEFAULTTREENODEID = "Default";
}

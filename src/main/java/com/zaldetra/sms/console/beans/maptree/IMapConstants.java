/*
 * Shared string and int constants for the map view: element and attribute names for the Maps.xml
 * and Map.xml files, repository sub-paths and file names, image file names, resource keys, and the
 * option arrays behind property choices. MapComponentBusDataSource builds its repository requests
 * from MAP_SUB_PATH and the file names here, so changing one of those values changes which file is
 * fetched. The interface holds no behaviour; each field is a String, an int or a String array.
 */
package com.zaldetra.sms.console.beans.maptree;

/**
 * Fields of an interface are implicitly public, static and final, so the written modifiers add
 * nothing. Classes reach the values either as IMapConstants.NAME, as the data source does, or by
 * implementing the interface.
 */
public interface IMapConstants {

    /**
     * COMPONENT_NAME and COMPONENT_DEBUG_MODULE hold the same text, while COMPONENT_ID is its
     * lower-case form.
     */
    public final String COMPONENT_NAME = "MapView";
    public final String COMPONENT_ID = "mapview";
    public final String COMPONENT_DEBUG_MODULE = "MapView";
    public final String SEVERITY_IMAGE_PROPERTY = "severityImage";
    public final String BACKGROUND_COLOR_PROPERTY = "backgroundColor";
    public final String NODE_NAME_CHANGE_PROPERTY = "nodeNameChange";
    /**
     * Both values are held as text, not numbers, so a check against them with String.equals
     * matches "2.0" but not "2" or "2.00".
     */
    public final String MAP_VIEW_DATA_SOURCE = "mccs_mode";
    public final String MAP_VIEW_FILE_DATA_SOURCE = "2.0";
    public final String MAP_VIEW_BUS_DATA_SOURCE = "3.0";
    
    /**
     * Eleven distinct codes numbered 0 to 10 without gaps. A new code needs the next free number,
     * because two types sharing a value could not be told apart by any comparison on the int.
     */
    public final int OPEN_TYPE = 0;
    public final int CLOSE_OPEN_TYPE = 1;
    public final int DUPLICATE_OPEN_TYPE = 2;
    public final int REDEFINE_TYPE = 3;
    public final int CLOSE_TYPE = 4;
    public final int SEVERITY_TYPE = 5;
    public final int PRIORITY_TYPE = 6;
    public final int COUNTER_TYPE = 7;
    public final int DATA_TYPE = 8;
    public final int REFRESHPAGE_TYPE = 9;
    public final int DELETENOEXISTPAGE_TYPE = 10;
    
    // Map Configuration file
    public final String MAP_CONFIGURATION_XML_ROOT_TAG = "Maps";
    /**
     * Element and attribute names for Maps.xml. XML names are case-sensitive, so "Map" and "map"
     * are different elements and these strings must match the file exactly. The two status values
     * are both upper case.
     */
    public final String MAP_CONFIGURATION_XML_SUBROOT_TAG = "Map";
    public final String MAP_CONFIGURATION_XML_SUBROOT_ATTR_NAME = "name";
    public final String MAP_CONFIGURATION_XML_SUBROOT_ATTR_SUBPATH = "directory";
    public final String MAP_CONFIGURATION_XML_SUBROOT_ATTR_STATUS = "status";
    public final String MAP_CONFIGURATION_XML_SUBROOT_ATTR_STATUS_PRODUCTION = "PRODUCTION";
    public final String MAP_CONFIGURATION_XML_SUBROOT_ATTR_STATUS_DEVELOPMENT = "DEVELOPMENT";
    public final String MAP_CONFIGURATION_XML_SUBROOT_ATTR_ACCOUNT = "account";
    public final String MAP_CONFIGURATION_XML_RIGHT_TAG = "Rights";
    public final String MAP_CONFIGURATION_XML_READ_TAG = "Read";
    public final String MAP_CONFIGURATION_XML_ROLE_TAG = "Role";
    public final String MAP_CONFIGURATION_XML_WRITE_TAG = "Write";
    
    /**
     * Node attribute names for Map.xml. The "name" attribute is the same text as
     * MAP_CONFIGURATION_XML_SUBROOT_ATTR_NAME, so both files name their entries with one
     * attribute.
     */
    public final String MAPTREE_CONFIGURATION_XML_NODE_ATTR_NAME = "name";
    public final String MAPTREE_CONFIGURATION_XML_NODE_ATTR_ID = "id";
    public final String MAPTREE_CONFIGURATION_XML_NODE_ATTR_VIEW = "view";
    public final String MAPTREE_CONFIGURATION_XML_NODE_ATTR_DESC = "desc";

    // Map tree configuration file    
    public final String MAPTREE_CONFIGURATION_XML_ROOT_TAG = "MapTree";
    /**
     * Element names under the MapTree root. The Collector element's attributes are named by the
     * three constants that follow it.
     */
    public final String MAPTREE_CONFIGURATION_XML_GROUP_TAG = "Group";
    public final String MAPTREE_CONFIGURATION_XML_COLLECTOR_TAG = "Collector";
    public final String MAPTREE_CONFIGURATION_XML_COLLECTOR_ATTR_CELL = "cell";
    public final String MAPTREE_CONFIGURATION_XML_COLLECTOR_ATTR_COLLECTORNAME = "collectorName";
    public final String MAPTREE_CONFIGURATION_XML_COLLECTOR_ATTR_HIDESUBTREE = "hideSubTree";
    /**
     * These type strings are not the lower-cased element names: "Group" lowers to "group", not
     * "eventgroup".
     */
    public final String MAPTREENODE_XML_GROUP_TYPE = "eventgroup";
    public final String MAPTREENODE_XML_COLLECTOR_TYPE = "collector";
    
    /**
     * The data source joins these into repository paths. Maps.xml is read from "Map", while
     * Map.xml and map_view.prop are read from "Map/" plus the map's directory. For a directory
     * "north", the tree file is requested as sub-path "Map/north" with file "Map.xml".
     */
    public final String MAP_SUB_PATH = "Map";
    public final String MAP_PAGES_SUB_PATH = "MapPages";
    /**
     * MAP_CONFIGURATION_XML_FILE and MAPTREE_CONFIGURATION_XML_FILE differ only by the "s" in
     * "Maps.xml". Swapping them would make buildingMapTrees read one map's tree file instead of
     * the list of maps.
     */
    public final String MAP_CONFIGURATION_XML_FILE = "Maps.xml";
    public final String MAPTREE_CONFIGURATION_XML_FILE = "Map.xml";
    public final String DEFAULT_MAPPAGE_XML_FILE = "DefaultMapPage.xml";
    public final String MAP_OBJECT_TEMPLATE_XML_FILE = "MapObjectTemplate.xml";
    public final String DEFAULT_MAPPAGE_XSL_FILE = "DefaultMapPage.xsl";
    public final String MAP_NODEID_VIEW_MAPPING_FILE = "map_view.prop";
    public final String DEFAULT_MAP_VIEW = "";
    
    public final String MAP_IMAGE_FILE = "map.gif";
    public final String MAP_PRODUCTION_IMAGE_FILE = "event-group-prod-16.gif";
    public final String MAP_DEVELOPMENT_IMAGE_FILE = "event-group-dev-16.gif";
    public final String GROUP_IMAGE_FILE = "event-folder-16.gif";
    public final String COLLECTOR_NODE_IMAGE_FILE = "collector.gif";
    public final String PASSIVE_COLLECTOR_IMAGE_FILE = "passivecollector.gif";
    public final String PASSIVE_EVENT_GROUP_IMAGE_FILE = "passiveEventgroup.gif";
    public final String DISCONNECTED_COLLECTOR_IMAGE_FILE = "disconnected_collector.gif";
    public final String COLLECTORWS_NODE_IMAGE_FILE = "collector-w-sub-16.gif";
    public final String COLLECTORWOS_NODE_IMAGE_FILE = "collector-wo-sub-16.gif";
    public final String SUBTREE_COLLECTOR_IMAGE_FILE = "subcollector-16.gif";
    /**
     * Each of these six names inserts "_passive" before ".gif" in an active name above it; for
     * example, "collector-w-sub-16.gif" becomes "collector-w-sub-16_passive.gif".
     * PASSIVE_COLLECTOR_IMAGE_FILE and PASSIVE_EVENT_GROUP_IMAGE_FILE do not follow that pattern.
     */
    public final String MAP_DEVELOPMENT_IMAGE_PASSIVE_FILE = "event-group-dev-16_passive.gif";
    public final String MAP_PRODUCTION_IMAGE_PASSIVE_FILE = "event-group-prod-16_passive.gif";
    public final String COLLECTORWS_NODE_IMAGE_PASSIVE_FILE = "collector-w-sub-16_passive.gif";
    public final String COLLECTORWOS_NODE_IMAGE_PASSIVE_FILE = "collector-wo-sub-16_passive.gif";
    public final String SUBTREE_COLLECTOR_IMAGE_PASSIVE_FILE = "subcollector-16_passive.gif";
    public final String GROUP_IMAGE_PASSIVE_FILE = "event-folder-16_passive.gif";
    
    public final String SEVERITY_IMAGE_FILE = "ball.gif";
    public final String NONSEVERITY_IMAGE_FILE = "SEVERITY_UNKNOWN.gif";
    public final String NONPRIORITY_IMAGE_FILE = "PRIORITY_UNKNOWN.gif";
    public final String HIDE_SUBCOLLECTORS_IMAGE_FILE = "hideSub.gif";
    public final String LEFT_ARROW_IMAGE_FILE = "arrowleft.gif";
    public final String RIGHT_ARROW_IMAGE_FILE = "arrowright.gif";
    
    /**
     * NONE_SEVERITY and NONE_PRIORITY hold the same string, so a value equal to "ITM_NONE" does
     * not by itself show which of the two was meant.
     */
    public final String NONE_SEVERITY = "ITM_NONE";
    public final String NONE_PRIORITY = "ITM_NONE";
    public final String NONE_UNKOWN = "UNKNOWN";

    public final String IMAGE_DIRECTORY = "Image";
    public final String BACKGROUND_IMAGE_SUBDIRECTORY = "Background";
    public final String ICON_SUBDIRECTORY = "Icon";
    
    public final String MESSAGE_RESOURCE = "message";
    /**
     * These strings are lookup keys, not display text; the text shown comes from whichever
     * resource bundle they are read against.
     */
    public final String EDIT_MAP_HIERARCHY_FRAME_TITLE = "edit.map.hierarchy.frame.title";
    public final String EDIT_MAP_VIEW_FRAME_TITLE = "edit.map.view.frame.title";
    public final String SAVE_BUTTON = "edit.map.view.save.button";
    public final String CANCEL_BUTTON = "edit.map.view.cancel.button";
    public final String MAP_VIEW_EDITOR_LABEL_WIDGET_LABEL = "edit.map.view.label.widget.label";
    public final String RELOAD_DATA_FRAME_TITLE = "reload.data.frame.title";
    public final String RELOAD_DATA_OK_BUTTON = "reload.data.ok.button";
    public final String RELOAD_DATA_CANCEL_BUTTON = "reload.data.cancel.button";
    public final String RELOAD_DATA_QUESTION = "reload.data.question";
    public final String RELOAD_DATA_IN_PROGRESS = "reload.data.in.progress";
    public final String SAVE_CONFIRM_MSG = "save.confirm.msg";
    public final String SAVE_CONFIRM_DIALOG_TITLE = "save.confirm.dialog.title";
    public final String DELETE_CONFIRM_MSG = "delete.confirm.msg";
    public final String DELETE_CONFIRM_DIALOG_TITLE = "delete.confirm.dialog.title";
    public final String DUPLICATE_NAME_MSG = "duplicate.name";
    
    
    public final String ACTIONS_RESOURCE = "actions";
    /**
     * All six actions follow one pattern: an internal name, plus three keys formed from it by
     * appending ".event.action.name", ".event.action.short.description" and
     * ".event.action.long.description". A new action that keeps this form lines up with the
     * existing keys.
     */
    public final String ADD_MAP_HIERARCHY_INTERNAL_NAME = "add_maphierarchy";
    public final String ADD_MAP_HIERARCHY_NAME = "add_maphierarchy.event.action.name";
    public final String ADD_MAP_HIERARCHY_SHORT_DESCRIPTION = "add_maphierarchy.event.action.short.description";
    public final String ADD_MAP_HIERARCHY_LONG_DESCRIPTION = "add_maphierarchy.event.action.long.description";
    
    public final String DELETE_MAP_HIERARCHY_INTERNAL_NAME = "delete_maphierarchy";
    public final String DELETE_MAP_HIERARCHY_NAME = "delete_maphierarchy.event.action.name";
    public final String DELETE_MAP_HIERARCHY_SHORT_DESCRIPTION = "delete_maphierarchy.event.action.short.description";
    public final String DELETE_MAP_HIERARCHY_LONG_DESCRIPTION = "delete_maphierarchy.event.action.long.description";

    public final String EDIT_MAP_HIERARCHY_INTERNAL_NAME = "edit_maphierarchy";
    public final String EDIT_MAP_HIERARCHY_NAME = "edit_maphierarchy.event.action.name";
    public final String EDIT_MAP_HIERARCHY_SHORT_DESCRIPTION = "edit_maphierarchy.event.action.short.description";
    public final String EDIT_MAP_HIERARCHY_LONG_DESCRIPTION = "edit_maphierarchy.event.action.long.description";

    public final String EDIT_MAP_VIEW_INTERNAL_NAME = "edit_mapview";
    public final String EDIT_MAP_VIEW_NAME = "edit_mapview.event.action.name";
    public final String EDIT_MAP_VIEW_SHORT_DESCRIPTION = "edit_mapview.event.action.short.description";
    public final String EDIT_MAP_VIEW_LONG_DESCRIPTION = "edit_mapview.event.action.long.description";

    public final String EDIT_MAP_PROPERTIES_INTERNAL_NAME = "edit_mapproperties";
    public final String EDIT_MAP_PROPERTIES_NAME = "edit_mapproperties.event.action.name";
    public final String EDIT_MAP_PROPERTIES_SHORT_DESCRIPTION = "edit_mapproperties.event.action.short.description";
    public final String EDIT_MAP_PROPERTIES_LONG_DESCRIPTION = "edit_mapproperties.event.action.long.description";
    
    
    public final String RELOAD_MAP_DATA_INTERNAL_NAME = "reload_mapdata";
    public final String RELOAD_MAP_DATA_NAME = "reload_mapdata.event.action.name";
    public final String RELOAD_MAP_DATA_SHORT_DESCRIPTION = "reload_mapdata.event.action.short.description";
    public final String RELOAD_MAP_DATA_LONG_DESCRIPTION = "reload_mapdata.event.action.long.description";
    
    /**
     * The widget codes 0 to 2 match positions in WIDGET_TYPE_VALUES. ICON_WIDGET's position 1
     * there holds "STATE", not "ICON", so the stored text differs from the constant's name.
     */
    public final int LABEL_WIDGET = 0;
    public final int ICON_WIDGET = 1;
    public final int SUMMARY_WIDGET = 2;

    /**
     * Display-name keys for the widget types, in the same label, icon, summary order as the codes.
     */
    public final String WIDGET_TYPE_LABEL = "properties.widget.type.label";
    public final String WIDGET_TYPE_ICON = "properties.widget.type.icon";
    public final String WIDGET_TYPE_SUMMARY = "properties.widget.type.summary";
    public final String[] WIDGET_TYPE_VALUES = {"LABEL","STATE","SUMMARY"};


    public final String FONT_NAME_SANS_SERIF_KEY = "font.name.sans.serif";
    public final String FONT_NAME_SERIF_KEY = "font.name.serif";
    public final String FONT_NAME_MONOSPACED_KEY = "font.name.monospaced";
    public final String FONT_NAME_SANS_SERIF = "SansSerif";
    public final String FONT_NAME_SERIF = "Serif";
    public final String FONT_NAME_MONOSPACED = "Monospaced";
    /**
     * The entries are Java's logical font names, which every Java platform maps to a real font.
     * DEFAULT_FONT_NAME_INDEX 0 selects "SansSerif".
     */
    public final String[] FONT_NAME_VALUES = {FONT_NAME_SANS_SERIF,FONT_NAME_SERIF,FONT_NAME_MONOSPACED};
    public final int DEFAULT_FONT_NAME_INDEX = 0;
    
    public final String FONT_STYLE_PLAIN_KEY = "font.style.plain";
    public final String FONT_STYLE_BOLD_KEY = "font.style.bold";
    public final String FONT_STYLE_ITALIC_KEY = "font.style.italic";
    public final String FONT_STYLE_PLAIN = "Plain";
    public final String FONT_STYLE_BOLD = "Bold";
    public final String FONT_STYLE_ITALIC = "Italic";
    /**
     * These are style words, not java.awt.Font style ints. DEFAULT_FONT_STYLE_INDEX 0 selects
     * "Plain".
     */
    public final String[] FONT_STYLE_VALUES = {FONT_STYLE_PLAIN,FONT_STYLE_BOLD,FONT_STYLE_ITALIC};
    public final int DEFAULT_FONT_STYLE_INDEX = 0;
    
    public final String TEXT_POSITION_LEFT = "Left";
    public final String TEXT_POSITION_RIGHT = "Right";
    public final String TEXT_POSITION_TOP = "Top";
    public final String TEXT_POSITION_BOTTOM = "Bottom";
    /**
     * Four text positions, with no default index constant, unlike the font and background arrays.
     */
    public final String[] TEXT_POSITION_VALUES = {TEXT_POSITION_LEFT,TEXT_POSITION_RIGHT,TEXT_POSITION_TOP,TEXT_POSITION_BOTTOM};

    public final String BACKGROUND_PLACEMENT_SCALE_KEY = "view.properties.background.image.placement.scale";
    public final String BACKGROUND_PLACEMENT_CENTER_KEY = "view.properties.background.image.placement.center";
    public final String BACKGROUND_PLACEMENT_TILE_KEY = "view.properties.background.image.placement.tile";
    public final String BACKGROUND_PLACEMENT_FIX_KEY = "view.properties.background.image.placement.fix";
    public final String BACKGROUND_PLACEMENT_SCALE = "SCALED";
    public final String BACKGROUND_PLACEMENT_CENTER = "CENTER";
    public final String BACKGROUND_PLACEMENT_TILE = "TILED";
    public final String BACKGROUND_PLACEMENT_FIX = "DEFAULT";
    /**
     * The array order is SCALED, CENTER, DEFAULT, TILED, which is not the order in which the keys
     * and values are declared above it. DEFAULT_BACKGROUND_PLACEMENT_INDEX 1 therefore selects
     * "CENTER", and index 2 is "DEFAULT", not "TILED".
     */
    public final String[] BACKGROUND_PLACEMENT_VALUES = {BACKGROUND_PLACEMENT_SCALE,BACKGROUND_PLACEMENT_CENTER,BACKGROUND_PLACEMENT_FIX,BACKGROUND_PLACEMENT_TILE};
    public final int DEFAULT_BACKGROUND_PLACEMENT_INDEX = 1;

    /**
     * Keys for the text of the tree root's label and instructions.
     */
    public final String MAP_TREE_ROOT_LABEL = "map.tree.root.label";
    public final String MAP_TREE_ROOT_INSTRUCTIONS = "map.tree.root.instructions";
    
}

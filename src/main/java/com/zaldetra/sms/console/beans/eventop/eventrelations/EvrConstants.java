package com.zaldetra.sms.console.beans.eventop.eventrelations;

/**
 * <p>
 * Title: EvrConstants.java
 * </p>
 * <p>
 * Description: This class contains all constant strings used in the event
 * relations package.
 * </p>
 * 
 */
public class EvrConstants {
	// -------------------------------------------------------------------------
	// Class name of event relation object.
	public final static String MC_EVENT_RELATION_CLASS = "MC_EVENT_RELATION";

	// -------------------------------------------------------------------------
	// The relevant relation class slots
	public final static String RELATION_CLASS_SLOT = "class";
	public final static String RELATION_TYPE_SLOT = "type";
	public final static String MC_UEID_SLOT = "mc_ueid";
	public final static String CLASS_NAME_SLOT = "CLASS";
	public final static String MC_EVENT_RELATIONS_SLOT = "mc_event_relations";

	public final static String MC_RELATION_SOURCE_SLOT = "mc_relation_source";

	// *****************************************************************************

	// This is the value of event relation action
	public final static String RELATION_TYPE_ACTION = "action";

	// This is the name of the collector for obtaining
	// MC_Related_Events entries
	public final static String RELATED_EVENTS_COLLECTOR = "MC_Related_Events";

	// *****************************************************************************
	// Event Relations access filter strings, for building the event relations access filters.
	public final static String WHERE_CLAUSE_EQUALS = ": equals '";
	/**
	 * The OR string carries no quote, so the value before it must be closed with
	 * WHERE_CLAUSE_QUOTE first.
	 */
	public final static String WHERE_CLAUSE_OR = " OR ";
	/**
	 * The AND string starts with a quote that closes the value opened by WHERE_CLAUSE_EQUALS. For
	 * example, "type: equals 'action' AND " needs no separate closing quote.
	 */
	public final static String WHERE_CLAUSE_AND = "' AND ";
	public final static String WHERE_CLAUSE_QUOTE = "'";
	public final static String WHERE_CLAUSE_WITHIN = " within ";
	public final static String WHERE_CLAUSE_COLON = ": ";
	public final static String WHERE_CLAUSE_COMMA = ", ";
	public final static String WHERE_CLAUSE_SQR_BRAC_OPEN = "[ ";
	public final static String WHERE_CLAUSE_SQR_BRAC_CLOSE = "] ";

	// *****************************************************************************
	// icon paths.
	public final static String RELATED_EVENTS_ICON = "all_related_events.gif";
	/**
	 * Relation icons use .png, while RELATED_EVENTS_ICON already names its own .gif file.
	 */
	public final static String RELATION_ICON_SUFFIX = ".png";

	public final static String INTEGRATIONS_FOLDER = "integrations";
	public final static String ICONS_FOLDER = "Icons";
	/**
	 * Joining the two folder names with it gives "integrations/Icons".
	 */
	public final static String FOLDER_SEPARATOR = "/";

	// *****************************************************************************
	// Event relation properties strings.

	// Category names
	public final static String RELATION_CAT_GENERIC = "generic";

	// File names
	public final static String RELATION_FILE_PREFIX = "evr_";
	/**
	 * Built from the prefix, so this yields "evr_Category.properties"; changing the prefix renames
	 * this file too.
	 */
	public final static String CATEGORY_FILE = RELATION_FILE_PREFIX + "Category.properties";

	// Properties file fields and definitions.
	public final static String CATEGORY_SEPARATOR = ",";
	public final static String CATEGORY_LABEL_SEPARATOR = ": ";
	public final static String KEY_CATEGORY_LIST = "category.list";
	public final static String KEY_SUFFIX_CATEGORY = ".category";
	public final static String KEY_SUFFIX_MENU = ".menu";
	public final static String KEY_SUFFIX_TOOLTIP = ".tooltip";

	// Tooltip text strings.
	public final static String HTML_START_TAG = "<html><p>&nbsp;&nbsp;";
	public final static String HTML_END_TAG = "&nbsp;&nbsp;</p></html>";
	/**
	 * Repeats the two-space padding of HTML_START_TAG so every tooltip line is indented like the
	 * first.
	 */
	public final static String HTML_BREAK_TAG = "&nbsp;&nbsp;<br>&nbsp;&nbsp;";
}

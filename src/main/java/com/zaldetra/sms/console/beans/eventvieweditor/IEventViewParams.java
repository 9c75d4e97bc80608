/*
 * Collects the shared constants of the event view editor in one interface: component identifiers,
 * severity levels, icon file names, the names of the filter, slot order and event view XML files,
 * resource bundle names with their localization keys, XML element names, default node names and
 * node type codes. The renderers in this package read icon names from it and pass them to
 * EventViewSingletonFactory.getResourceInstance().getImageResource. MyTreeCellRenderer compares
 * node types against its type codes. Every field is a compile-time constant, so its value is
 * copied into each class that uses it, and a changed value reaches those classes only when they
 * are recompiled.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

public interface IEventViewParams {
	public static final String COMPONENT_NAME = "EventViewEditor";
	public static final String COMPONENT_ID = "eventviewEditor";
	public static final String COMPONENT_FILE = "component";
	public static final String COMPONENT_DESCRIPTION = "component.description";
	/**
	 * This is a constant boolean, so any branch on it is settled when the using class is compiled,
	 * and switching it off takes a rebuild of those classes, not just of this interface.
	 */
	public static final boolean DEBUG_MODE = true;

	// severities
	public static final int SEV_INFO = 1;
	/**
	 * Together with SEV_INFO above, the severities are the consecutive ints 1, 2 and 3, in the
	 * order info, warning, error. None of them uses 0, so an int field left at its default holds
	 * no valid severity.
	 */
	public static final int SEV_WARN = 2;
	public static final int SEV_ERR = 3;

	/**
	 * The two data source values are strings, not numbers, so any test against them has to be a
	 * string comparison, in which '3.0' does not equal '3' or '3.00'.
	 */
	public static final String EVENT_VIEW_DATA_SOURCE = "mccs_mode";
	public static final String EVENT_VIEW_BUS_DATA_SOURCE = "3.0";
	public static final String EVENT_VIEW_FILE_DATA_SOURCE = "2.0";

	// resource
	public static final String UP_ARROW_ICON = "arrowup.gif";
	/**
	 * Icon fields hold only file names with the .gif extension. The renderers pass such a name to
	 * getImageResource on the resource instance from EventViewSingletonFactory and get back an
	 * ImageIcon, so the name must match a resource that method can find.
	 */
	public static final String DOWN_ARROW_ICON = "arrowdown.gif";
	public static final String LEFT_ARROW_ICON = "arrowleft.gif";
	public static final String RIGHT_ARROW_ICON = "arrowright.gif";
	/**
	 * Split literals such as 'globalGroupNode.' + 'gif' are joined by the compiler into one
	 * constant, here 'globalGroupNode.gif', exactly as if written in one piece. The same holds for
	 * every split string in this interface.
	 */
	public static final String GLOBAL_GROUP_NODE_ICON = "globalGroupNode."
			+ "gif";
	public static final String GROUP_NODE_ICON = "filterGroupNode.gif";
	public static final String GLOBAL_FILTER_NODE_ICON = "globalFilterNode."
			+ "gif";
	public static final String FILTER_NODE_ICON = "filterNode.gif";
	/**
	 * Both MyListCellRenderer and MyTreeCellRenderer use the global and plain slot order icons,
	 * and they choose between the two by the node's global flag alone.
	 */
	public static final String GLOBAL_SLOT_ORDER_ICON = "globalSlotOrder.gif";
	public static final String SLOT_ORDER_ICON = "slotorder.gif";
	/**
	 * LogicTreeCellRenderer loads these three icons and shows them for tree nodes whose user
	 * object is the string AND, NOT or OR, matched ignoring case.
	 */
	public static final String AND_NODE_ICON = "AND.gif";
	public static final String NOT_NODE_ICON = "NOT.gif";
	public static final String OR_NODE_ICON = "OR.gif";
	public static final String CLASS_ICON = "class.gif";
	public static final String PROMOTE_ICON = "promote.gif";
	public static final String FILTER_EDITOR_ICON = "edit_filter.gif";
	public static final String SLOTORDER_EDITOR_ICON = "edit_slotorder.gif";
	public static final String TOOLTIP_EDITOR_ICON = "tooltip.gif";
	public static final String COPY_ICON = "copy.gif";
	public static final String PASTE_ICON = "paste.gif";
	public static final String DELETE_ICON = "delete.gif";
	public static final String NEW_BASIC_FILTER_ICON = "new_filter.gif";
	public static final String NEW_FILTER_GROUP_ICON = "new_filter_group.gif";
	public static final String NEW_SLOTORDER_ICON = "new_slotorder.gif";

	// constants
	public static final String DEFAULT_FILTER_PROPERTY = "global.filters.xml";
	/**
	 * Each default file name is the matching plain one with 'global.' in front: 'global.' +
	 * 'slotorder.xml' gives 'global.slotorder.xml'. The same prefix turns FILTER_PROPERTY and
	 * EVENT_VIEW_PROPERTY into the other two defaults.
	 */
	public static final String DEFAULT_SLOT_ORDER_PROPERTY = "global"
			+ ".slotorder.xml";
	public static final String DEFAULT_EVENT_VIEW_PROPERTY = "global"
			+ ".eventview.xml";
	public static final String FILTER_PROPERTY = "filters.xml";
	public static final String SLOT_ORDER_PROPERTY = "slotorder.xml";
	public static final String EVENT_VIEW_PROPERTY = "eventview.xml";

	// localization key:
	// resource
	public static final String GUI_NAME_RESOURCE = "guiname";
	public static final String EVENT_VIEW_EDITOR_NAME = "event."
			+ "view.editor.name";
	public static final String FILTER_EDITOR_NAME = "filter.editor.name";
	public static final String SLOT_ORDER_EDITOR_NAME = "slot."
			+ "order.editor.name";
	public static final String ADD_WHERE_CLAUSE_DIALOG_NAME = "add"
			+ ".where.clause.dialog.name";
	public static final String EDIT_WHERE_CLAUSE_DIALOG_NAME = "edit."
			+ "where.clause.dialog.name";
	public static final String SAVE_CONFIRM_DIALOG_NAME = "save."
			+ "confirm.dialog.name";
	public static final String REMOVE_CONFIRM_DIALOG_NAME = "remove."
			+ "confirm.dialog.name";
	public static final String CONTINUE_CONFIRM_DIALOG_NAME = "continue."
			+ "confirm.dialog.name";

	// resource
	public static final String LOGIC_BUILDER_RESOURCE_NAME = "logicbuilder";
	public static final String LOGIC_BUILDER_ADD_LOGIC_ITEM = "add."
			+ "logic.menu.item";
	public static final String LOGIC_BUILDER_EDIT_LOGIC_ITEM = "edit."
			+ "logic.menu.item";
	public static final String LOGIC_BUILDER_REMOVE_LOGIC_ITEM = "remove."
			+ "logic.menu.item";
	/**
	 * ResourceBundle.getString matches keys case-sensitively, so 'add.AND.menu.item' and its OR
	 * and NOT siblings must keep their upper-case words to find their entries.
	 */
	public static final String LOGIC_BUILDER_ADD_AND_ITEM = "add.AND"
			+ ".menu.item";
	public static final String LOGIC_BUILDER_REMOVE_AND_ITEM = "remove.AND"
			+ ".menu.item";
	public static final String LOGIC_BUILDER_ADD_NOT_ITEM = "add.NOT"
			+ ".menu.item";
	public static final String LOGIC_BUILDER_REMOVE_NOT_ITEM = "remove.NOT"
			+ ".menu.item";
	public static final String LOGIC_BUILDER_ADD_OR_ITEM = "add.OR.menu"
			+ ".item";
	public static final String LOGIC_BUILDER_REMOVE_OR_ITEM = "remove.OR"
			+ ".menu.item";
	public static final String LOGIC_BUILDER_SLOT_LABEL_TEXT = "slot.label"
			+ ".text";
	public static final String LOGIC_BUILDER_RELATION_LABEL_TEXT = "relation."
			+ "label.text";
	public static final String LOGIC_BUILDER_VALUE_LABEL_TEXT = "value.label"
			+ ".text";
	public static final String LOGIC_BUILDER_PROMOTE_BUTTON = "promote.button";
	public static final String LOGIC_BUILDER_AND_BOX = "and.box";
	public static final String LOGIC_BUILDER_OR_BOX = "or.box";
	/**
	 * These button keys repeat the ones under FILTER_EDITOR_RESOURCE_NAME ('add.button',
	 * 'edit.button', 'remove.button'). Equal strings in different groups are told apart only by
	 * the bundle they are read from, and changing one constant's value leaves the other unchanged.
	 */
	public static final String LOGIC_BUILDER_ADD_BUTTON = "add.button";
	public static final String LOGIC_BUILDER_EDIT_BUTTON = "edit.button";
	public static final String LOGIC_BUILDER_REMOVE_BUTTON = "remove.button";

	// resource
	public static final String EVENT_CLASS_RESOURCE_NAME = "eventclassdialog";
	public static final String EVENT_CLASS_DESCRIPTION_LABEL = "description."
			+ "label";
	/**
	 * 'ok.button' and 'cancel.button' here are the same strings as the shared OK_BUTTON and
	 * CANCEL_BUTTON further down.
	 */
	public static final String EVENT_CLASS_OK_BUTTON = "ok.button";
	public static final String EVENT_CLASS_CANCEL_BUTTON = "cancel.button";
	public static final String EVENT_CLASS_BOX_LABEL = "box.label";
	public static final String EVENT_CLASS_SEARCH_LABEL = "search.label";

	// resource
	public static final String SAVE_CONFIRM_RESOURCE_NAME = "saveconfirm"
			+ "dialog";
	public static final String SAVE_CONFIRM_DESCRIPTION_LABEL = "description"
			+ ".label";

	// resource
	public static final String REMOVE_CONFIRM_RESOURCE_NAME = "removeconfirm"
			+ "dialog";
	/**
	 * This is the same key as SAVE_CONFIRM_DESCRIPTION_LABEL; only the bundle name above it
	 * differs.
	 */
	public static final String REMOVE_CONFIRM_DESCRIPTION_LABEL = "description"
			+ ".label";
	public static final String REMOVE_CONFIRM_SLOT_NOT_IN_NEW_LIST = "slot"
			+ ".not.in.new.list";
	public static final String REMOVE_CONFIRM_SLOT_WILL_BE_REMOVED = "slot"
			+ ".will.be.removed";
	public static final String REMOVE_CONFIRM_FILTER_AFFECTED = "filter"
			+ ".affected";
	public static final String REMOVE_CONFIRM_SLOT_ORDER_AFFECTED = "slot"
			+ ".order.affected";
	public static final String REMOVE_CONFIRM_TO_CONTINUE = "to.continue";
	public static final String REMOVE_CONFIRM_CURRENT_VIEW = "is.current.view"
			;

	// resource
	public static final String CONTINUE_CONFIRM_RESOURCE_NAME = "continue"
			+ "confirmdialog";
	public static final String CONTINUE_CONFIRM_NOT_CONNECTED_LABEL = "not."
			+ "connected.label";
	public static final String CONTINUE_CONFIRM_IN_USE_LABEL = "in.use.label"
			;
	public static final String CONTINUE_CONFIRM_WIPE_OUT_LABEL = "wipe.out"
			+ ".label";
	public static final String CONTINUE_CONFIRM_NOT_IN_CELL_LABEL = "not.in"
			+ ".cell.label";

	// resource
	public static final String ABSTRACT_EDITOR_RESOURCE_NAME = "abstract"
			+ "editor";
	public static final String ABSTRACT_EDITOR_FILE_MENU = "file.menu";
	public static final String ABSTRACT_EDITOR_HELP_MENU = "help.menu";
	public static final String ABSTRACT_EDITOR_SAVE_MENU_ITEM = "save"
			+ ".menu.item";
	public static final String ABSTRACT_EDITOR_CLOSE_MENU_ITEM = "close"
			+ ".menu.item";

	// resource
	public static final String FILTER_EDITOR_RESOURCE_NAME = "filtereditor";
	/**
	 * The filter and slot order editors use identical menu keys such as 'edit.menu', 'insert.menu'
	 * and 'copy.menu.item', each under its own bundle name.
	 */
	public static final String FILTER_EDITOR_EDIT_MENU = "edit.menu";
	public static final String FILTER_EDITOR_INSERT_MENU = "insert.menu";
	public static final String FILTER_EDITOR_COPY_MENU_ITEM = "copy.menu"
			+ ".item";
	public static final String FILTER_EDITOR_DELETE_MENU_ITEM = "delete.menu"
			+ ".item";
	public static final String FILTER_EDITOR_PASTE_MENU_ITEM = "paste.menu"
			+ ".item";
	public static final String FILTER_EDITOR_BASIC_FILTER_MENU_ITEM = "basic"
			+ ".filter.item";
	public static final String FILTER_EDITOR_ADVANCED_FILTER_MENU_ITEM = "advanced"
			+ ".filter.menu.item";
	public static final String FILTER_EDITOR_GROUP_MENU_ITEM = "group.menu"
			+ ".item";
	public static final String FILTER_EDITOR_WHAT_FILTER_MENU_ITEM = "what"
			+ ".filter.menu.item";
	public static final String FILTER_EDITOR_WHAT_GROUP_MENU_ITEM = "what"
			+ ".group.menu.item";
	public static final String FILTER_EDITOR_ABOUT_FILTER_MENU_ITEM = "about"
			+ ".filter.menu.item";
	public static final String FILTER_EDITOR_FILTER_NAME_LABEL = "filter"
			+ ".name.label";
	public static final String FILTER_EDITOR_GROUP_NAME_LABEL = "group.name"
			+ ".label";
	public static final String FILTER_EDITOR_EVENT_CLASS_LABEL = "event.class"
			+ ".label";
	public static final String FILTER_EDITOR_ADD_BUTTON = "add.button";
	public static final String FILTER_EDITOR_EDIT_BUTTON = "edit.button";
	public static final String FILTER_EDITOR_REMOVE_BUTTON = "remove.button";
	public static final String FILTER_EDITOR_WHERE_CLAUSE_TITLE = "where"
			+ ".clause.title";
	public static final String FILTER_EDITOR_RIGHT_PANE_MESSAGE = "right"
			+ ".pane.message";
	public static final String FILTER_EDITOR_COPY_MESSAGE = "copy.item"
			+ ".message";
	public static final String FILTER_EDITOR_COPY_DUP_MESSAGE = "copy"
			+ ".item.dup.message";

	// resource
	public static final String SLOT_ORDER_RESOURCE_NAME = "slotordereditor";
	public static final String SLOT_ORDER_EDIT_MENU = "edit.menu";
	public static final String SLOT_ORDER_INSERT_MENU = "insert.menu";
	public static final String SLOT_ORDER_COPY_MENU_ITEM = "copy.menu.item";
	public static final String SLOT_ORDER_DELETE_MENU_ITEM = "delete."
			+ "menu.item";
	public static final String SLOT_ORDER_PASTE_MENU_ITEM = "paste"
			+ ".menu.item";
	public static final String SLOT_ORDER_MENU_ITEM = "slot.order"
			+ ".menu.item";
	public static final String WHAT_SLOT_ORDER_MENU_ITEM = "what.slot.order"
			+ ".menu.item";
	public static final String ABOUT_SLOT_ORDER_MENU_ITEM = "about.slot.order"
			+ ".menu.item";
	public static final String SLOT_ORDER_NAME_LABEL = "slot.order.name"
			+ ".label";
	public static final String SLOT_ORDER_EVENT_CLASS_LABEL = "event.class"
			+ ".label";
	public static final String SLOT_ORDER_RIGHT_PANE_MESSAGE = "right.pane"
			+ ".message";
	public static final String SLOT_ORDER_GLOBAL_CHECK_BOX = "global.check"
			+ ".box";
	public static final String SLOT_ORDER_COPY_MESSAGE = "copy.item.message";
	public static final String SLOT_ORDER_COPY_DUP_MESSAGE = "copy.item.dup"
			+ ".message";

	// resource
	public static final String EVENT_VIEW_RESOURCE_NAME = "eventvieweditor";
	public static final String EVENT_VIEW_FILTER_ITEM = "filter.editor.item";
	public static final String EVENT_VIEW_SLOT_ORDER_ITEM = "slot.order.editor"
			+ ".item";
	public static final String EVENT_VIEW_SHOW_TOOLTIP = "show.tooltip.text";
	public static final String EVENT_VIEW_HIDE_TOOLTIP = "hide.tooltip.text";

	// resources
	public static final String OK_BUTTON = "ok.button";
	public static final String CANCEL_BUTTON = "cancel.button";

	/**
	 * XML element names are case-sensitive, so each tag must match the file exactly. Filter and
	 * event view files share 'Filter' and 'Group', and filter and slot order files share 'Global',
	 * 'Cell' and 'ClassType'.
	 */
	public static final String FILTER_XML_ROOT_TAG = "Filters";
	public static final String FILTER_XML_FILTER_TAG = "Filter";
	public static final String FILTER_XML_GROUP_TAG = "Group";
	public static final String FILTER_XML_GLOBAL_TAG = "Global";
	public static final String FILTER_XML_CELL_TAG = "Cell";
	public static final String FILTER_XML_CLASS_TAG = "ClassType";
	public static final String FILTER_XML_TREE_TAG = "LogicTree";
	public static final String FILTER_XML_TABLE_TAG = "LogicTable";
	/**
	 * The logic root tag is 'AND', the same word LogicTreeCellRenderer matches, ignoring case, to
	 * draw the AND icon.
	 */
	public static final String FILTER_XML_LOGIC_ROOT_TAG = "AND";
	public static final String FILTER_XML_ELEMENT_TAG = "Element";
	/**
	 * DEFAULT_FILTER_GROUP and DEFAULT_SLOT_ORDER contain spaces, which XML element names cannot,
	 * so they can serve only as text or attribute values, never as tags.
	 */
	public static final String DEFAULT_FILTER_GROUP = "Default Filter Group";
	public static final String FILTER_XML_AGELIMIT_TAG = "AgeLimit";

	public static final String SLOT_ORDER_XML_ROOT_TAG = "SlotOrders";
	public static final String SLOT_ORDER_XML_SLOTORDER_TAG = "SlotOrder";
	public static final String SLOT_ORDER_XML_GLOBAL_TAG = "Global";
	public static final String SLOT_ORDER_XML_CELL_TAG = "Cell";
	public static final String SLOT_ORDER_XML_CLASS_TAG = "ClassType";
	public static final String SLOT_ORDER_XML_SLOT_TAG = "Slot";
	public static final String DEFAULT_SLOT_ORDER = "Default Slot Order";

	public static final String EVENT_VIEW_XML_ROOT_TAG = "EventViews";
	public static final String EVENT_VIEW_XML_FILTER_TAG = "Filter";
	public static final String EVENT_VIEW_XML_GROUP_TAG = "Group";
	public static final String EVENT_VIEW_XML_SLOT_ORDER_TAG = "SlotOrder";

	public static final String LEFT_LIST_TITLE = "available.list.title";
	public static final String RIGHT_LIST_TITLE = "selected.list.title";

	public static final String DEFAULT_FILTER_NODE_NAME = "filter";
	public static final String DEFAULT_GROUP_NODE_NAME = "group";
	public static final String DEFAULT_SLOT_ORDER_NAME = "slotorder";
	public static final String DEFAULT_EVENT_CLASS_NAME_6_0 = "CORE_EVENT";
	public static final String DEFAULT_EVENT_CLASS_NAME = "EVENT";

	/**
	 * Node type codes are compared with == against a node's getNodeType. MyTreeCellRenderer gives
	 * type 1 group icons, type 0 filter icons, and any other value, 2 included, slot order icons,
	 * so a new code added here would be drawn as a slot order until that renderer changes.
	 */
	public static final short FILTER_TYPE = 0;
	public static final short GROUP_TYPE = 1;
	public static final short SLOT_ORDER_TYPE = 2;

	public static final String DEFAULT_SLOTS_FILE_NAME = "defaultslots";
	public static final String DEFAULT_SLOT_NUMBER = "default.slot.number";
	/**
	 * DEFAULT_SLOT ends with a dot and DEFAULT_SLOT_NUMBER does not, so text appended to
	 * DEFAULT_SLOT follows that dot directly, with no separator to add.
	 */
	public static final String DEFAULT_SLOT = "default.slot.";

	// for error messages
	public static final String ERR_MSG_RESOURCE_NAME = "errmsg";
	/**
	 * The three error message keys belong to the 'errmsg' bundle. This one is
	 * 'no.default.slot.order.property' once its three pieces are joined.
	 */
	public static final String ERR_MSG_NO_DEFAULT_SLOT_ORDER_PROPERTY =
            "no.default.slot"
			+ ".order.property";
	public static final String ERR_MSG_EXCEPTION_EVEDITOR = "exception."
			+ "eveditor";
	public static final String ERR_MSG_EXCEPTION_FILTER_EDITOR = "exception."
			+ "filter.editor";

	// resource
	public static final String AGE_LIMIT_RESOURCE_NAME = "agelimit";
	public static final String AGE_LIMIT_CHECK_BOX = "age.limit.check.box";
	public static final String AGE_LIMIT_LABEL = "age.limit.label";
	public static final String AGE_LIMIT_UNIT_LABEL = "age.limit.unit.label";

    public static final String FILTERS_SLOTORDERS_ID = "filters_slotorders_id";
}

/*
 * Shared string and int constants for the meta collector editor. They cover resource bundle names
 * and the keys looked up in them, image file names, property names, XML tag and file names, and
 * the system property that picks the data source. MetaCollectorNodeEditor, for example, opens the
 * MESSAGE_RESOURCE bundle and reads DUPLICATE_NAME_MSG from it. MetaCollectorDataSourceCreator
 * reads META_COLLECTOR_DATA_SOURCE and compares it with the two version strings. A key here must
 * equal its bundle entry character for character, or the lookup fails.
 */
package com.zaldetra.sms.console.beans.metacollectors;

/**
 * This interface defines constants for meta collector editor.
 * It is for internal use only. Developers don't use it. 
 * 
 */
public interface IMetaConstants {
	
	
	/**
	 * COMPONENT_NAME and COMPONENT_DEBUG_MODULE hold the same text, and COMPONENT_ID is its
	 * all-lower-case form.
	 */
	public static final String COMPONENT_NAME =
        "MetaCollectors";

    public static final String COMPONENT_ID =
        "metacollectors";

    public static final String COMPONENT_DEBUG_MODULE =
        "MetaCollectors"; // Module name for debug message.
	
	/**
	 * Property names are plain strings, so a sender and a receiver match only on the exact text,
	 * case included.
	 */
	public static final String SEVERITY_IMAGE_PROPERTY = "severityImage";
	
	public static final String BACKGROUND_COLOR_PROPERTY = "backgroundColor";
    
    public static final String NODE_NAME_CHANGE_PROPERTY = "nodeNameChange";
    
    /**
     * Name of the system property that MetaCollectorDataSourceCreator reads once per instance;
     * when it is unset, META_COLLECTOR_BUS_DATA_SOURCE is used.
     */
    public static final String META_COLLECTOR_DATA_SOURCE = "mccs_mode";
    
    /**
     * A property value equal to this text makes the creator return a FileDataSource; the test uses
     * equals, so "2" or " 2.0" does not match.
     */
    public static final String META_COLLECTOR_FILE_DATA_SOURCE = "2.0";
    
    /**
     * Default property value, which makes the creator return a MetaComponentBusDataSource; any
     * value other than these two strings makes it return null.
     */
    public static final String META_COLLECTOR_BUS_DATA_SOURCE = "3.0";
    
    
    /**
     * Six consecutive codes from 0 through 5, one per name, so no two of them share a value.
     */
    public static final int OPEN_TYPE = 0;
    
    public static final int CLOSE_OPEN_TYPE = 1;
    
    public static final int DUPLICATE_OPEN_TYPE = 2;
    
    public static final int REDEFINE_TYPE = 3;
    
    public static final int CLOSE_TYPE = 4;	
    
    public static final int CLOSE__METACOLLECTOR_TYPE = 5;

	/**
	 * META_COLLECTOR_XML_DEFINITION_TAG
	 * 
	 */
	public static final String META_COLLECTOR_XML_DEFINITION_TAG =
		"MetaCollectorDefinition";

	/**
	 * META_COLLECTOR_XML_GROUP_TAG
	 * 
	 */
	public static final String META_COLLECTOR_XML_GROUP_TAG = "MetaCollector";

	/**
	 * META_COLLECTOR_XML_COLLECTOR_TAG
	 * 
	 */
	public static final String META_COLLECTOR_XML_COLLECTOR_TAG = "Collector";

	/**
	 * META_COLLECTOR_XML_FILE
	 * 
	 */
	public static final String META_COLLECTOR_XML_FILE = "metacollectors.xml";

	/**
	 * Image constants hold only a file name and extension, with no directory part.
	 */
	public static final String COLLECTOR_NODE_IMAGE_FILE = "collector.gif";
	
	public static final String META_COLLECTOR_IMAGE_FILE = "metaCollector.gif";
	
    /*
    * Image for the disconnected
    */
    public static final String DISCONNECTED_COLLECTOR_IMAGE_FILE = "disconnected_collector.gif";

    public static final String SEVERITY_IMAGE_FILE = "ball.gif";

    public static final String PASSIVE_META_COLLECTOR_IMAGE_FILE = "passive_meta_collector.gif";

    public static final String PASSIVE_META_COLLECTOR__GRAY_IMAGE_FILE = "passive_meta_collector_gray.gif";
    
    /**
     * Content action image.
     */
    public static final String LEFT_ARROW_IMAGE_FILE = "arrowleft.gif";
    
    public static final String RIGHT_ARROW_IMAGE_FILE = "arrowright.gif";

    public static final String EDIT_METACOLLECTOR_IMAGE_FILE = "edit_metacollector.gif";

	public static final String NEW_IMAGE_FILE = "new.gif";

	public static final String COPY_IMAGE_FILE = "copy.gif";

	public static final String PASTE_IMAGE_FILE = "paste.gif";
    
	public static final String DELETE_IMAGE_FILE = "delete.gif";
    
    public static final String ASCEND_IMAGE_FILE = "ascending.gif";
    
    public static final String DESCEND_IMAGE_FILE = "descending.gif";
    
    /**
     * Label names for the context menu items and toolbar.
     * Naming follows 'topicOfTheMenuItem' + "." + 'menu.item'.
     * For example, "new.menu.item",
     * which means it is added by the menu information of "new"
     */  
    public static final String MENUITEMS_RESOURCE = "menuitems";

    /**
     * Each key from here to CANCEL_BUTTON is matched against its bundle entry exactly, so the
     * spellings in the two sort keys are part of the lookup and must match the bundle.
     */
    public static final String EDIT_CONTEXT_MENU_ITEM =  "edit.context.menu.item";

    public static final String EDIT_FRAME_TITLE = "edit.frame.title";

    public static final String META_COLLECTOR_TREE_ROOT_LABEL = "meta.collector.tree.root.label";

    public static final String NEW_MENU_ITEM = "new.menu.item"; 

    public static final String COPY_MENU_ITEM = "copy.menu.item";

    public static final String PASTE_MENU_ITEM = "paste.menu.item";

    public static final String DELETE_MENU_ITEM = "delete.menu.item";	

    public static final String SORT_ASEND_MENU_ITEM = "sort.asending.menu.item";

    public static final String SORT_DESEND_MENU_ITEM = "sort.desending.menu.item";

    public static final String OK_BUTTON = "ok.button";

    public static final String CANCEL_BUTTON = "cancel.button";

    /**
     * Label names for the actions.
     * Naming follows 'topicOfTheAction' + "." + '.event.action.'name'.
     * For example, "edit_metacollector.event.action.name", it means
     * The label is for edit_metacollector and is of action name. 
     */    
    public static final String ACTIONS_RESOURCE = "actions";
    
    /**
     * Prefix of the three action keys below: appending ".event.action.name" gives EDIT_META_NAME,
     * and the short and long description keys are built the same way.
     */
    public static final String EDIT_META_INTERNAL_NAME = "edit_metacollector";

    public static final String EDIT_META_NAME =
        "edit_metacollector.event.action.name";

    public static final String EDIT_META_SHORT_DESCRIPTION =
        "edit_metacollector.event.action.short.description";

    public static final String EDIT_META_LONG_DESCRIPTION =
        "edit_metacollector.event.action.long.description";

    /**
    * the messages for input meta collector name and
    * a dialog information of title and the confirm messages
    */
    public static final String MESSAGE_RESOURCE = "message";    

    /**
     * The node editor reads DUPLICATE_NAME_MSG once, in its constructor, and shows it after the
     * rejected name and a space, as in "Beta " followed by the message text.
     */
    public static final String INPUT_NAME_MSG = "input.name";

    public static final String DUPLICATE_NAME_MSG = "duplicate.name";

    public static final String INVALID_NAME_MSG = "invalid.name";

    public static final String NAMING_DIALOG_TITLE = "naming.dialog.title";

    public static final String SAVE_CONFIRM_MSG = "save.confirm.msg";

    public static final String SAVE_CONFIRM_DIALOG_TITLE = "save.confirm.dialog.title";

    public static final String COPY_ITEM_MESSAGE = "copy.item.message";

    public static final String COPY_ITEM_DUP_MESSAGE = "copy.item.dup.message";

}

/*
 * Holds the string constants and icons shared by the component: its name, id and description key,
 * the communication description key, resource and config file names, widget name keys, and dialog
 * title and message keys. The String fields are compile-time constants, so reading one does not
 * initialize the class. The first read of an ImageIcon field does initialize it, which loads every
 * icon in turn from MCCompSingletonFactory's resource instance.
 */
package com.zaldetra.sms.console.components.mccomponent;

import javax.swing.ImageIcon;

 public class MCConstants {

  /**
   * The two values below are resource base names, "tooltips" and "menuitems", and not widget keys.
   */
  public static final String TOOLTIP_RESOURCE = "tooltips";
  public static final String MENUITEMS_RESOURCE = "menuitems";
  /**
   * COMPONENT_NAME and COMPONENT_ID are two different strings, so code that matches on one will
   * not match the other.
   */
  public static final String COMPONENT_NAME =
    "ImpactManagerComponent";
  public static final String COMPONENT_ID = "imcomponent";
  public static final String COMPONENT_DESCRIPTION =
    "mc-component.description";

  public static final String CELL_COMMUNICATION_NAME =
    "ImpactManagerCommunication";
  public static final String CELL_COMMUNICATION_DESCRIPTION =
    "cell-communication.description";


  public static final String RESOURCE_NAME = "resource";
  /**
   * Unlike its neighbours this value is a file name with an extension, not a key.
   */
  public static final String CELL_CONFIG_RESOURCE="cellconfig.xml";
  public static final String SELECT_BUTTON = "selectButton";
  public static final String DESELECT_BUTTON = "deselectButton";
  public static final String SORT_BUTTON = "sortButton";
  public static final String SWITCH_BUTTON = "switchButton";
  public static final String UP_BUTTON = "upButton";
  public static final String DOWN_BUTTON = "downButton";
  public static final String DELETE_MENU_ITEM = "deleteMenuItem";
  public static final String ADD_MENU_ITEM = "addMenuItem";
  public static final String EDIT_MENU_ITEM = "editMenuItem";
  public static final String ADD_BUTTON = "addButton";
  public static final String REMOVE_BUTTON = "removeButton";
  public static final String SET_GROUP_CHANGE_BUTTON = "setGroupChangeButton";

  public static final String STATUS_LABEL = "statusLabel";

  public static final String EXPAND_COLLAPSE_BUTTON = "expandCollapseButton";
  /**
   * The advanced and basic variants add a dotted suffix to the EXPAND_COLLAPSE_BUTTON value, so
   * they can be looked up as sub-keys of it.
   */
  public static final String EXPAND_COLLAPSE_BUTTON_ADVANCED = "expandCollapseButton.advanced";
  public static final String EXPAND_COLLAPSE_BUTTON_BASIC = "expandCollapseButton.basic";


  public static final String ENCRYPT_BUTTON = "encryptButton";
  public static final String AUTO_CONNECT_BUTTON = "autoConnectButton";
  public static final String AUTO_SWITCH_BUTTON = "autoSwitchButton";
  public static final String PORT_BUTTON = "portButton";
  public static final String BIND_BUTTON = "bindButton";
  public static final String GROUP_LABEL = "groupLabel";
  public static final String CELL_LABEL = "cellLabel";
  public static final String HOST_LABEL = "hostLabel";
  public static final String PORT_LABEL = "portLabel";
  public static final String PRIMARYHOST_LABEL = "primaryHostLabel";
  public static final String PRIMARYPORT_LABEL = "primaryPortLabel";
  public static final String SECONDARYHOST_LABEL = "secondaryHostLabel";
  public static final String SECONDARYPORT_LABEL = "secondaryPortLabel";
  public static final String TIMEOUT_LABEL = "timeoutLabel";
  public static final String ATTEMPT_LABEL = "attemptLabel";
  public static final String POLL_FREQUENCY_LABEL ="pollfrequencyLabel";
  public static final String CONNECT_FREQUENCY_LABEL = "connectfrequencyLabel";
  public static final String MIN_LABEL = "minLabel";
  public static final String MAX_LABEL = "maxLabel";
  public static final String IP_LABEL = "ipLabel";
  public static final String AVAILABLE_BORDER = "availableBorder";
  public static final String SELECTED_BORDER = "selectedBorder";
  /**
   * The value is "cellGroupBorder", not "groupBorder", so any lookup by string must use the value
   * exactly as written.
   */
  public static final String GROUP_BORDER = "cellGroupBorder";
  public static final String IP_SELECTION_PROMPT = "ipSelection.prompt";
  /**
   * The name says border, but the value is "propertyTitle"; go by the value when matching keys.
   */
  public static final String PROPERTY_BORDER = "propertyTitle";
  public static final String CELL_PROPERTY = "cellProperty";

  public static final String DELETE_GROUP_CONFIRM_TITLE =
    "deleteGroupConfirm.title";
  public static final String DELETE_GROUP_CONFIRM_MESSAGE =
    "deleteGroupConfirm.msg";
  public static final String CHANGE_GROUP_CONFIRM_TITLE =
    "changeGroupConfirm.title";
  public static final String CHANGE_GROUP_CONFIRM_MESSAGE =
    "changeGroupConfirm.msg";
  public static final String GROUP_PROPERTY =
    "groupProperty";
  public static final String NO_CELL_GROUP_SELECTED_MSG =
    "noCellGroupSelected.msg";
  public static final String INVALID_SELECTION_MSG =
    "invalidSelection.msg";
  public static final String CELL_HAS_BACKUP_MSG = "cellHasBackup.msg";
  /**
   * Code refers to the field name with its double underscore, while the stored value is
   * "cellNotInSameGroup.msg".
   */
  public static final String CELLS_NOT_IN__SAME_GROUP_MSG =
    "cellNotInSameGroup.msg";
  public static final String SWITCH_TO_BACKUP_CELL_MSG =
    "switchToBackupCell.msg";
  public static final String CONNECTION_FAILED_MSG =
    "connectionFailed.msg";

  public static final String CONNECTION_DROPPED_MSG =
    "connectionDropped.msg";

  public static final String DISCONNECTED_MSG =
    "disconnected.msg";

  public static final String CONNECTED_MSG =
    "connected.msg";

  public static final String CONNECTING_MSG =
    "connecting.msg";

  public static final String CELL_GROUP_INCLUDED_MSG =
    "cellGroupIncluded.msg";
  /**
   * These two keys use underscores where the other message keys use a dotted ".title" or ".msg"
   * suffix, so a lookup must match this form exactly.
   */
  public static final String CONNECTION_MISMATCHED_TITLE =
    "connection_mismatched_title";
  public static final String CONNECTION_MISMATCHED_MESSAGE =
    "connection_mismatched_message";
  /**
   * The icon fields are not final and are set in textual order during class initialization. If any
   * getImageResource call throws, initialization fails with ExceptionInInitializerError, and every
   * later use of the class then fails with NoClassDefFoundError.
   */
  public static ImageIcon SELECT_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("arrowright.gif");
  public static ImageIcon REMOVE_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("arrowleft.gif");
  public static ImageIcon UP_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("arrowup.gif");
  public static ImageIcon DOWN_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("arrowdown.gif");
  public static ImageIcon GROUP_CELL_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("cell_group.gif");
  public static ImageIcon CELL_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("cell.gif");
  public static ImageIcon BACKUP_CELL_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("backupcell.gif");
  public static ImageIcon INFO_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("info.gif");
  public static ImageIcon EXPAND_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("expand.gif");
  public static ImageIcon COLLAPSE_ICON =
    MCCompSingletonFactory.getResourceInstance().
    getImageResource("collapse.gif");

 }

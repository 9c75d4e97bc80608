/*
 * Holds the string constants the relationship view shares: component and display keys, resource
 * bundle and menu keys, icon file names, event slot names, relationship keys and component bus
 * data types. Keys are matched by string value, so the producer and consumer of a bus key or
 * bundle key must use the same string.
 */
package com.zaldetra.sms.console.beans.relationshipview;

public interface IParams {

  // Component name & ID
  public static final String COMPONENT_NAME = "RelationShipView";
  public static final String COMPONENT_ID = "relationshipview";

  // Components & display properties
  public static final String CONTROLLER = "Controller";
  /**
   * Each display kind key is paired with the name of its default implementation, e.g.
   * DRILL_DOWN_VIEW with "TreeDrillDownView".
   */
  public static final String DEFAULT_CONTROLLER = "DefaultController";
  public static final String MAIN_FRAME = "MainFrame";
  public static final String DEFAULT_MAIN_FRAME = "DefaultMainFrame";
  public static final String CENTRAL_PANEL = "CentralPanel";
  public static final String DEFAULT_CENTRAL_PANEL = "DefaultCentralPanel";
  public static final String DRILL_DOWN_VIEW = "DrillDownView";
  public static final String DEFAULT_DRILL_DOWN_VIEW = "TreeDrillDownView";
  public static final String CELL_PROP_VIEW = "CellPropView";
  public static final String DEFAULT_CELL_PROP_VIEW = "TreeCellPropView";

  // Menu keys
  public static final String MENU_RESOURCE_NAME = "menu";
  /**
   * Keys looked up in the bundle named by MENU_RESOURCE_NAME.
   */
  public static final String MAIN_FRAME_TITLE = "main.frame.title";
  public static final String FILE_MENU = "file.menu";
  public static final String CLOSE_MENU_ITEM = "close.menu.item";
  public static final String VIEW_MENU = "view.menu";
  public static final String DETACH_ACTION_NAME = "detach.action.name";
  public static final String EDIT_MENU = "edit.menu";
  public static final String RELATION_MENU_ITEM = "relation.menu.item";
  public static final String DISPLAY_FIELD_MENU_ITEM = "display.field.menu.item";
  public static final String DISPLAY_MENU_ITEM = "display.menu.item";
  public static final String ALLOW_FLOAT_MENU_ITEM = "allow.float.menu.item";
  public static final String POPUP_FLOAT_MENU_ITEM = "float.popup.menu.item";
  public static final String POPUP_CLOSE_PANEL_MENU_ITEM = "close.panel.popup.menu.item";
  public static final String POPUP_VIEWS_MENU = "views.popup.menu";
  public static final String POPUP_ACTION_MENU = "action.popup.menu";

  // Icon keys
  public static final String EVENT_ICON = "event.gif";
  /**
   * Icon file names passed to getImageResource; EventTreeNode tints BALL_ICON per severity and
   * maps each node type code to one of the event icons.
   */
  public static final String BALL_ICON = "ball.gif";
  public static final String CELL_ICON = "cell.gif";
  public static final String CAUSE_ICON = "cause.gif";
  public static final String EFFECT_ICON = "effects.gif";
  public static final String ABSTRACTED_ICON = "abstracted.gif";
  public static final String ABSTRACTION_ICON = "abstraction.gif";
  public static final String HISTORY_ICON = "history.gif";
  public static final String UP_ARROW_ICON = "arrowup.gif";
  public static final String DOWN_ARROW_ICON = "arrowdown.gif";
  public static final String LEFT_ARROW_ICON = "arrowleft.gif";
  public static final String RIGHT_ARROW_ICON = "arrowright.gif";

  /**
   * SMC_CAUSE_ICON and SMC_EFFECT_ICON mark SMC_CAUSE_TYPE and SMC_EFFECT_TYPE nodes; the arrow
   * icons above label the list buttons in RelationshipFieldEditor.
   */
  public static final String DRILL_DOWN_ICON = "drill_down.gif";
  public static final String SMC_CAUSE_ICON = "smc_causes.gif";
  public static final String SMC_EFFECT_ICON = "smc_effects.gif";
  public static final String CELL_ACTION_ICON = "cell_action.gif";
  public static final String LOCAL_ACTION_ICON = "localaction.gif";
  public static final String GROUP_ACTION_ICON = "folder.gif";

  // Field editor keys
  public static final String FIELD_EDITOR_RESOURCE_NAME = "fieldeditor";
  /**
   * RelationshipFieldEditor reads this title and the two list titles from the fieldeditor bundle.
   */
  public static final String FIELD_EDITOR_TITLE = "title";
  public static final String LEFT_LIST_TITLE = "left.list.title";
  public static final String RIGHT_LIST_TITLE = "right.list.title";

  /**
   * Button labels read from the same fieldeditor bundle.
   */
  public static final String OK_BUTTON = "ok.button";
  public static final String CANCEL_BUTTON = "cancel.button";

  // misc keys
  public static final String MISC_RESOURCE_NAME = "misc";
  public static final String IM_MISSING_FROM_MCCS = "im.missing.from.mccs.init";

  // Slot names
  public static final String EVENT_HANDLE = "event_handle";
  /**
   * Slot names as read from a CellEvent.
   */
  public static final String MC_ABSTRACTED = "mc_abstracted";
  public static final String MC_ABSTRACTION = "mc_abstraction";
  public static final String MC_CAUSE = "mc_cause";
  public static final String MC_EFFECTS = "mc_effects";
  public static final String MC_HISTORY = "mc_history";
  public static final String MC_UEID = "mc_ueid";
  public static final String MC_SMC_CAUSES = "mc_smc_causes";
  public static final String MC_SMC_EFFECTS = "mc_smc_effects";
  /**
   * CLASS is the default display slot of EventTreeNode; SEVERITY must hold a value before a node
   * recolors its ball.
   */
  public static final String CLASS = "CLASS";
  public static final String SEVERITY = "severity";

  // Relationship keys
  public static final String ABSTRACTED_KEY = "abstracted";
  public static final String ABSTRACTION_KEY = "abstraction";
  public static final String CAUSE_KEY = "cause";
  public static final String EFFECT_KEY = "effect";
  public static final String SMC_CAUSE_KEY = "smc_cause";
  public static final String SMC_EFFECT_KEY = "smc_effect";
  public static final String PROPAGATION_KEY = "propagation";

  // Debugging
  public static final String DEBUG_MODULE_RESOURCE = "debugmodule";

  // Others
  public static final String DEFAULT_DELIMITER = " \t[],";

  // Components bus keys
  public static final String PRODUCE_EVENT_DETAIL = "retrieve_event_detail";
  /**
   * EventTreeNode subscribes to this data type and expects the old event as source and the updated
   * event as data.
   */
  public static final String EVENT_DETAIL_CHANGED = "event_detail_changed";
  /**
   * EventTreeNode fires this with the updated event as data after it takes in a detail change.
   */
  public static final String REFRESH_EVENT_DETAIL = "refresh_event_detail";

}

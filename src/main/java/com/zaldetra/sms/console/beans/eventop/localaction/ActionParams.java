/*
 * Constants for the local-actions resource bundle: the bundle name and, for the hot-action editor
 * and for feedback display, an internal name plus keys for a name, short and long description,
 * each formed as the internal name with a suffix.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

  public interface ActionParams {
	  public static final String ACTIONS_RESOURCE = "local_actions";
	  public static final String EDIT_HOT_LOCAL_INTERNAL_NAME = "edit_hot_actions";
	  public static final String EDIT_HOT_LOCAL_NAME = "edit_hot_actions.name";
	  public static final String EDIT_HOT_LOCAL_SHORT_DESCRIPTION = "edit_hot_actions.short.description";
	  public static final String EDIT_HOT_LOCAL_LONG_DESCRIPTION = "edit_hot_actions.long.description";
	  public static final String SHOW_FEEDBACK_INTERNAL_NAME = "show_feedback";
	  public static final String SHOW_FEEDBACK_NAME = "show_feedback.name";
	  public static final String SHOW_FEEDBACK_SHORT_DESCRIPTION = "show_feedback.short.description";
	  public static final String SHOW_FEEDBACK_LONG_DESCRIPTION = "show_feedback.long.description";
  }

/*
 * Pairs one LocalAction with the options chosen for a single run: whether feedback is suppressed,
 * a feedback file directory, and a user log file path with a flag for whether it is used.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import java.util.LinkedList;

/**
 * Wrapper class used to hold a LocalAction instance and
 * run time settings.
 */

public class ExecutableLocalAction {
  private LocalAction _action;
  private LinkedList _actionArgs;
  private boolean _supressFeedback = false;
  /**
   * Starts as null, unlike the user log file path, which starts empty.
   */
  private String _logFileDir;
  private String _strUserLogFile = "";
  private boolean _bLogFileChecked = false;

  public ExecutableLocalAction() {}

  /**
   * Seeds the suppression flag from the action's own setting; a later setSupressFeedback overrides
   * it for this run only. A null action throws NullPointerException here.
   */
  public void setLocalAction(LocalAction action) {
    _action = action;
    setSupressFeedback(action.isFeedbackSuppressed());
  }

  public LocalAction getLocalAction() { return _action; }

  public void setSupressFeedback(boolean supressFeedback) { _supressFeedback = supressFeedback; }
  public boolean isFeedbackSupressed() { return _supressFeedback; }

  public void setFeedbackFileDir(String file) { _logFileDir = file; }
  public void setUserLogFileFile(String strUserLogFile) { _strUserLogFile = strUserLogFile; }
  public void setUserLogFileOption(boolean bUserLogFile) { _bLogFileChecked = bUserLogFile; }
  public boolean getUserLogFileOption() {return _bLogFileChecked;}
  public String getUserLogFileFile() { return _strUserLogFile; }
  public String getFeedbackFileDir() { return _logFileDir; }

}

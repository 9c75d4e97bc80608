/*
 * Event carrying a feedback string and description for one ExecutableLocalAction, plus the related
 * event object; the source is the sender, as with any EventObject, and no setters exist.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import java.util.EventObject;

public class FeedbackEvent extends EventObject {
  private Object _event;
  private ExecutableLocalAction _action;
  private String _description;
  private String _feedback;

  public FeedbackEvent(Object source, Object event, ExecutableLocalAction action, String description, String feedback) {
    super(source);
    _event = event;
    _action = action;
    _description = description;
    _feedback = feedback;
  }

  public Object getCellEvent() {return _event;}
  public ExecutableLocalAction getAction() {return _action;}
  public String getDescription() {return _description;}
  public String getFeedback() {return _feedback;}
}

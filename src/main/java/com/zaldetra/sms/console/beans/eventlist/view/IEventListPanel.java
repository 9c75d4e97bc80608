/*
 * Declares what a panel holding several event lists offers, each list keyed by an
 * EventListIdentifier: adding and removing lists, listing open and docked ones, selecting one and
 * notifying listeners, setting a list's maximum severity, and showing a busy state.
 */
package com.zaldetra.sms.console.beans.eventlist.view;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.util.Severity;

import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * An interface for event list panels.
 */
public interface IEventListPanel {
  public void addEventList(JPanel panel, EventListIdentifier id);
  public void addEventList(JPanel panel, EventListIdentifier id, boolean details);

  public void removeEventList(EventListIdentifier id);

  /**
   * Both lists are raw LinkedLists with no element type declared, so callers must cast the
   * entries.
   */
  public LinkedList getOpenEventLists();
  public LinkedList getDockedEventLists();

  public void addEventListSelectionListener(IEventListSelectionListener l);
  public void removeEventListSelectionListener(IEventListSelectionListener l);
  public void selectEventList(EventListIdentifier id);

  public void setEventListMaxSeverity(EventListIdentifier id, Severity sev);

  public void setBusyState(boolean working);

  public EventListIdentifier getSelectedEventList();
}

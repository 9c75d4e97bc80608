/*
 * Declares a factory that builds an IEventListPanel for an EventListMediator.
 */
package com.zaldetra.sms.console.beans.eventlist.view;

import com.zaldetra.sms.console.beans.eventlist.EventListMediator;

/**
 * Panel creator interface for creating IEventListPanel objects
 */
public interface IEventListPanelCreator {

  /**
   * Type codes passed as createPanel's type argument.
   */
  public static final int STD_TABBED = 0;
  public static final int META_TABBED = 1;

  public IEventListPanel createPanel(int type, EventListMediator elm);
}

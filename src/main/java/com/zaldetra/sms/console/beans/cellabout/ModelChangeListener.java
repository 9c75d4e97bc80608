package com.zaldetra.sms.console.beans.cellabout;

import java.util.EventObject;

/**
 * Hears that a model of the About cell dialog changed; the event is a ModelChangeEvent when it
 * carries a message ("error", "no_component").
 */
public interface ModelChangeListener
{
  void modelChanged(EventObject event);
}

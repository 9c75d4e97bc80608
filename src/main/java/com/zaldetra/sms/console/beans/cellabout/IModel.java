package com.zaldetra.sms.console.beans.cellabout;

/**
 * The data behind a view of the About cell dialog; listeners hear when it changes.
 */
public interface IModel
{
  void start();

  void stop();

  void addListener(ModelChangeListener l);

  void removeListener(ModelChangeListener l);

  Object getData();

  void setData(Object data);

  void fireModelChangedEvent();
}

package com.zaldetra.sms.console.beans.cellabout;

import java.util.EventObject;

/**
 * A model change with a message telling what happened ("error", "no_component").
 */
public class ModelChangeEvent extends EventObject
{
  private String _msg;

  public ModelChangeEvent(Object source)
  {
    super(source);
  }

  public void setMsg(String msg)
  {
    _msg = msg;
  }

  public String getMsg()
  {
    return _msg;
  }
}

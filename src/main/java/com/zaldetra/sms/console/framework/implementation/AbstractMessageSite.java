package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IMessageSite;

import java.awt.Component;

/**
 * AbstractMessageSite is the base implementation of IMessageSite.
 * 
 */
public abstract class AbstractMessageSite implements IMessageSite
{

  /**
   * Constructs a MessageSite
   */
  protected AbstractMessageSite()
  {
    // Nothing to do
  }

  /**
   * No setup is needed for messages. Subclasses override this if they need one.
   */
  public void init()
  {
    // Nothing to do
  }

  /**
   * Each send method takes the component the message relates to as its source.
   */
  public abstract void sendMsg(Component source, Object message);

  public abstract void sendInfoMsg(Component source, Object message);

  public abstract void sendInfoMsg(
    Component source,
    Object message,
    String title);

  public abstract void sendErrorMsg(Component source, Object message);

  public abstract void sendWarningMsg(Component source, Object message);

}

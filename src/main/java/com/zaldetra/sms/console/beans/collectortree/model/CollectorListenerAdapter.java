package com.zaldetra.sms.console.beans.collectortree.model;

/**
 * Default implementation for the CollectorListener Interface.
 *
 */
public class CollectorListenerAdapter implements CollectorListener
{

  /**
   * Every callback is a no-op, so a subclass overrides only the collector events it needs.
   */
  @Override
  public void selfCreated(CollectorEvent e)
  {
    // default implementation ignored
  }
  @Override
  public void selfDestructed(CollectorEvent e)
  {
    // default implementation ignored
  }
  @Override
  public void collectorCreated(CollectorEvent e)
  {
    // default implementation ignored
  }
  @Override
  public void collectorDestructed(CollectorEvent e)
  {
    // default implementation ignored
  }

}

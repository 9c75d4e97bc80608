package com.zaldetra.sms.console.beans.collectortree.control;

/**
 * Returns a new CollectorTreeController on every call.
 */
public class CollectorTreeControllerCreator implements ICollectorTreeControllerCreator {

  @Override
  public ICollectorTreeController createController() {
    return new CollectorTreeController();
  }

}

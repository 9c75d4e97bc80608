package com.zaldetra.sms.console.beans.collectortree.control;

/**
 * Factory interface so the bean obtains its controller without naming the concrete class.
 */
public interface ICollectorTreeControllerCreator {

  public ICollectorTreeController createController();

}

package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IFrameworkService;

/**
 * Resolves a service name to an IFrameworkService class in this package.
 */
public class FrameworkServiceCreator implements IFrameworkServiceCreator {
  /**
   * The name must be a class in this package with a public no-argument constructor implementing
   * IFrameworkService. Otherwise an exception propagates.
   */
  public IFrameworkService createService(Object serviceName) throws Exception {
    IFrameworkService tempService = null;
    try {
      // Create a Class corresponding to given class name.
      Class tempClass = Class
          .forName("com.zaldetra.sms.console.framework.implementation."
              + (String) serviceName);
      // Create new instance of that class.
      tempService = (IFrameworkService) tempClass.newInstance();
      return tempService;
    } catch (Exception e) {
      throw e;
    }
  }
}

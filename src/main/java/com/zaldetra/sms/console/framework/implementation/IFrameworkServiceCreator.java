/*
 * Resolves a service name to a new framework service instance for Framework.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IFrameworkService;

public interface IFrameworkServiceCreator {
  
  public IFrameworkService createService(Object serviceName) throws Exception;
}

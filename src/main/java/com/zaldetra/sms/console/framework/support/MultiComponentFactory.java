/*
 * MenuCoordinator casts each element from getComponents to String, so every element must be a
 * String.
 */
package com.zaldetra.sms.console.framework.support;

import java.util.Iterator;

public interface MultiComponentFactory {
  public void addComponent(String component);

  public void removeComponent(String component);
  
  public Iterator getComponents();
}

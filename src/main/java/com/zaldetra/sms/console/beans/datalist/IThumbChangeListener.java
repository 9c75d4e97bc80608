/*
 * Receives a ThumbEvent before, during and after a thumb scroll, as three separate callbacks.
 */
package com.zaldetra.sms.console.beans.datalist;

import java.util.EventListener;

public interface IThumbChangeListener extends EventListener 
{
  public void thumbWillScroll(ThumbEvent e);
  public void thumbScrolling(ThumbEvent e);
  public void thumbScrolled(ThumbEvent e);
}

/*
 * Lets a list item give its own tool tip text.
 */
package com.zaldetra.sms.beans.dualselectionlist;

public interface IToolTip {
  public String getToolTip();
}

/*
 * Callback that a list calls after its model changes.
 */
package com.zaldetra.sms.beans.dualselectionlist;

public interface IModelChangeListener {
  public void modelChanged();
}

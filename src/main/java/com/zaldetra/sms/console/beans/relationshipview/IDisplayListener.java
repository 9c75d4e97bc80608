/*
 * Declares one no-argument callback, changeDisplay, for implementers.
 */
package com.zaldetra.sms.console.beans.relationshipview;

public interface IDisplayListener {
  void changeDisplay();
}

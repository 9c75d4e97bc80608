package com.zaldetra.sms.console.beans.cellabout;

/**
 * A part of the About cell dialog (info, metrics, service): it starts, stops and copies its view.
 */
public interface IController
{
  void start();

  void stop();

  /** Puts the content of the view on the clipboard. */
  void copy();
}

/*
 * Holds the dialog's texts in public static fields that start as English defaults and are replaced
 * by setI18NValue from the "cellabout" resource. A key missing from the bundle keeps its field's
 * current value, and until setI18NValue runs, get returns every fallback. Other classes read the
 * fields directly and call get for per-field and per-metric texts, so what they see depends on
 * whether setI18NValue ran first.
 */
package com.zaldetra.sms.console.beans.cellabout;

import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the About cell dialog, read once from the bundle CellAbout_cellabout.
 */
public class I18NHandler
{
  public static String DIALOG_TITLE = "About";
  public static String COPY_MENU = "Copy";
  public static String INFO_TAB_TITLE = "Info";
  public static String METRICS_TAB_TITLE = "Metrics";
  public static String SERVICE_TAB_TITLE = "Service";
  public static String NAME_COLUMN = "Name";
  public static String VALUE_COLUMN = "Value";
  public static String INFO_ERROR = "The information could not be read.";
  public static String METRICS_COLUMN = "Metric";
  public static String COUNT_COLUMN = "Count";
  public static String RATE_COLUMN = "Per minute";
  public static String LAST_COLUMN = "Last";
  public static String TOTAL_COLUMN = "Total";
  public static String METRICS_ERROR = "No metrics available.";
  public static String SERVICE_CLASS_COLUMN = "Class";
  public static String SERVICE_COUNT_COLUMN = "Instances";
  public static String SERVICE_REFRESH = "Refresh";
  public static String SERVICE_ERROR = "The service model could not be read.";
  public static String SERVICE_NO_COMPONENT = "The cell holds no service components.";
  public static String SERVICE_WAIT = "Counting ...";

  private static ResourceBundle _bundle;

  /**
   * Running this again with another coordinator replaces the bundle; a key missing there keeps the
   * value already loaded, not the English default.
   */
  public static void setI18NValue(I18NCoordinator coordinator)
  {
    // Set first, since every get call below reads from it.
    _bundle = coordinator.getResource("cellabout");
    DIALOG_TITLE = get("dialog.title", DIALOG_TITLE);
    COPY_MENU = get("copy.menu", COPY_MENU);
    INFO_TAB_TITLE = get("info.tab", INFO_TAB_TITLE);
    METRICS_TAB_TITLE = get("metrics.tab", METRICS_TAB_TITLE);
    SERVICE_TAB_TITLE = get("service.tab", SERVICE_TAB_TITLE);
    NAME_COLUMN = get("name.column", NAME_COLUMN);
    VALUE_COLUMN = get("value.column", VALUE_COLUMN);
    INFO_ERROR = get("info.error", INFO_ERROR);
    METRICS_COLUMN = get("metric.column", METRICS_COLUMN);
    COUNT_COLUMN = get("count.column", COUNT_COLUMN);
    RATE_COLUMN = get("rate.column", RATE_COLUMN);
    LAST_COLUMN = get("last.column", LAST_COLUMN);
    TOTAL_COLUMN = get("total.column", TOTAL_COLUMN);
    METRICS_ERROR = get("metrics.error", METRICS_ERROR);
    SERVICE_CLASS_COLUMN = get("class.column", SERVICE_CLASS_COLUMN);
    SERVICE_COUNT_COLUMN = get("instances.column", SERVICE_COUNT_COLUMN);
    SERVICE_REFRESH = get("refresh.button", SERVICE_REFRESH);
    SERVICE_ERROR = get("service.error", SERVICE_ERROR);
    SERVICE_NO_COMPONENT = get("service.no_component", SERVICE_NO_COMPONENT);
    SERVICE_WAIT = get("service.wait", SERVICE_WAIT);
  }

  /** The text of the key; a cell info field without its own text is shown by its name. */
  static String get(String key, String fallback)
  {
    try
    {
      // A null bundle, before setI18NValue has run, returns the fallback without any lookup.
      return _bundle == null ? fallback : _bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      // For example, get("info.version", "version") returns "version" when the bundle has no such
      // key.
      return fallback;
    }
  }
}

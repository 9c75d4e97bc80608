/*
 * Shared integer codes for three severity levels, each with a matching string key.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

/**
 * SeverityLevels interface to provide constants for 
 * different severity levels
 */
public interface SeverityLevels
{

  public static final int INFO = 1;
  public static final int WARN = INFO * 10 + 1; // 11
  public static final int ERROR = INFO * 100 + 11; // 111
  
  
  /**
   * Keys are separate strings, and nothing here ties a key to its code.
   */
  public static final String INFO_KEY = "severity_info";
  public static final String WARN_KEY = "severity_warn";
  public static final String ERROR_KEY = "severity_error";
    
  
}

package com.zaldetra.sms.beans.celltree;

/**
 * This class holds all of the constants will be shared by
 * the CellTree classes.
 */
public interface Constants
{
  // Constant for MC_SLM_SLA
  public static final String MC_SLM_SLA_CLASS = "MC_SLM_SLA";
}

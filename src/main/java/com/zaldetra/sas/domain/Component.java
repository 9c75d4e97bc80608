/*
 * Serializable data object exposing a name, a status and sub-status, an SLA status, and flags for
 * being published and coming from the active cell.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public abstract interface Component
  extends DataObject, Serializable
{
  public abstract String getName();

  public abstract ComponentStatus getStatus();

  public abstract ComponentStatus getSubStatus();

  public abstract boolean isPublished();

  public abstract SLAStatus getSLAStatus();

  public abstract boolean isFromActiveCell();
}

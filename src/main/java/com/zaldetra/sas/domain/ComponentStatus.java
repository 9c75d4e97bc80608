package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * Marker type with no members; ComponentStatusUtil looks up its values.
 */
public abstract interface ComponentStatus
  extends EnumerationElement, Serializable
{
}

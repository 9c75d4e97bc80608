package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * An enumeration specifing the priority of a data query
 */
public interface Priority extends EnumerationElement, Serializable
{
}

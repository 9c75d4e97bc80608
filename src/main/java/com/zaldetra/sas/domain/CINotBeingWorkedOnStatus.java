/*
 * Combines EnumerationElement and Serializable into one type, adding no members.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface CINotBeingWorkedOnStatus extends EnumerationElement, Serializable{}

package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * This interface represents Severity enumeration type.
 */
public interface Severity extends EnumerationElement, Serializable {

}

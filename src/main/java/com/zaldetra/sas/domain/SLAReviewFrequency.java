package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * This interface represents SLA review frequency object.
 */
public interface SLAReviewFrequency extends EnumerationElement, Serializable {

}

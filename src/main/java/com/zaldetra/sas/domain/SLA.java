package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * This interface represents a SLA/SLT.
 */
public interface SLA extends DataObject, Serializable {

    /**
     * This method returns SLA's name
     * 
     * @return SLA's name
     */
    String getName();

    /**
     * This method returns SLA's status.
     * 
     * @return SLA Status object associated with SLA
     */
    SLAStatus getStatus();

    /**
     * This method returns the SLA's review frequency.
     * 
     * @return SLA's review frequency object associated with SLA
     */
    SLAReviewFrequency getReviewFrequency();

    /**
     * This method returns the SLA's description.
     * 
     * @return SLA's description
     */
    String getDescription();

}

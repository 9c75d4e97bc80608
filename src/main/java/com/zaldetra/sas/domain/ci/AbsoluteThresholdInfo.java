/*
 * Adds predict and auto-close flags to the ThresholdInfo contract.
 */
package com.zaldetra.sas.domain.ci;

public interface AbsoluteThresholdInfo extends ThresholdInfo
{
    boolean isPredict();
    boolean isAutoClose();
}

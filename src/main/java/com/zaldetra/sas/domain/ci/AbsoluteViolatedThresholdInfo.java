/*
 * Combines the violated and absolute threshold contracts, adding no members.
 */
package com.zaldetra.sas.domain.ci;

public interface AbsoluteViolatedThresholdInfo extends ViolatedThresholdInfo,AbsoluteThresholdInfo
{

}

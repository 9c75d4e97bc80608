/*
 * Combines violated-threshold details with the extra signature threshold values in one type.
 */
package com.zaldetra.sas.domain.ci;

public interface SignatureViolatedThresholdInfo extends ViolatedThresholdInfo, SignatureThresholdInfo {

}

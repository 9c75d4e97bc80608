/*
 * Threshold that adds a minimum sampling window and absolute and percent deviation values.
 */
package com.zaldetra.sas.domain.ci;

public interface SignatureThresholdInfo extends ThresholdInfo{
	int getMinSamplingWindow();
	double getAbsDeviation();
	double getPercentDeviation();
}

/*
 * Chart indicator with two series of data points, one for high values and one for low values. The
 * arrays are stored and returned as passed, so callers share them.
 */
package com.zaldetra.sas.domain;

public class DoubleLineIndicator extends ChartIndicator {
	private IndicatorDataPoint[] highPoints;
	private IndicatorDataPoint[] lowPoints;
	
	
	public IndicatorDataPoint[] getHighPoints( ) {
		return highPoints;
	}
	
	public void setHighPoints( IndicatorDataPoint[] highPoints ) {
		this.highPoints = highPoints;
	}
	
	public IndicatorDataPoint[] getLowPoints( ) {
		return lowPoints;
	}
	
	public void setLowPoints( IndicatorDataPoint[] lowPoints ) {
		this.lowPoints = lowPoints;
	}
}

package com.zaldetra.sas.domain;

/**
 * Contains a simple data point representing a time and its value 
 * for a specific indicator
 * 
 *
 */
public class IndicatorDataPoint {

	/**
	 * Marker for a point that has no data. A double holds this int value exactly, so equality
	 * tests against it are reliable.
	 */
	public static final int NO_DATA = -2147483646;
	
	private double dataPointValue;
	private int time;
	
	public double getDataPointValue() {
		return dataPointValue;
	}
	public void setDataPointValue(double dataPointValue) {
		this.dataPointValue = dataPointValue;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	
}

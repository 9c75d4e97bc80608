/*
 * Chart indicator for one line of data points that passes name and type to ChartIndicator and
 * keeps the points array as given.
 */
package com.zaldetra.sas.domain;

public class SingleLineIndicator extends ChartIndicator
{
	/**
	 * No arg ctor for serialization mechanism
	 */
	public SingleLineIndicator(){}

	public SingleLineIndicator( String name, IndicatorDataPoint[] points, String type)
	{
		super( name, type );
		setPoints(points);
	}
	
	public IndicatorDataPoint[] getPoints() {
		return points;
	}

	public void setPoints(IndicatorDataPoint[] points) {
		this.points = points;
	}

	private IndicatorDataPoint[] points;
}

/*
 * Lists chart indicator kinds. get(int) looks a kind up by its declaration position, so reordering
 * constants changes what stored ordinals mean, and get(String) needs the exact constant name.
 */
package com.zaldetra.sas.domain;

public enum ChartIndicatorType {
	EXTERNALEVENTS
	,ABNORMALITIES
	,THRESHOLDEVENTS
	,HOURLYBASELINE
	,DAILYBASELINE
	,HOURLYDAILYBASELINE
	,WEEKLYBASELINE
	,MONTHLYBASELINE
	,ALLBASELINE
	,HOURLYMAX
	,HOURLYMIN
	,PERIODMAX
	,PERIODMIN
	,PERIODAVG
	,VIOLATIONS
	,INTELEVENTS
	,MINORABS
	,MAJORABS
	,CRITICALABS
	,MINORSIG
	,MAJORSIG
	,CRITICALSIG
	,ABNORMALITYTH
	,SCHEDULEDDOWNTIME;

	
	public static ChartIndicatorType get(int ordinal)
	{
		return values()[ordinal];
	}

	public static ChartIndicatorType get(String name)
	{
		return valueOf(name);
	}

}

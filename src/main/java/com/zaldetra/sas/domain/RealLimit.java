package com.zaldetra.sas.domain;

// RealLimit specific to attribute
public class RealLimit extends AttributeLimit {
	// high boundary
	private double highRange;
	// low boundary
	private double lowRange;
	// amount of decimals in precision
	private int precision;
	
	// constructs
	public RealLimit(double highRange,double lowRange,int precision)
	{
		// Arguments come high boundary first, then low; both are stored as given, with no check
		// that low is below high.
		super(DataType.REAL);
		this.highRange=highRange;
		this.lowRange=lowRange;
		this.precision=precision;
	}
	

	public double getHighRange()
	{
		return this.highRange;
	}
	public double getLowRange()
	{
		return this.lowRange;
	}
	public int getPrecision()
	{
		return this.precision;
	}
}

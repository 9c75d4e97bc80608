package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;

/**
 * Adds a minimum sampling window and absolute and percentage deviation limits to BaseThreshold.
 * Values are stored as given, without range checks, and read 0 until set.
 */
public class SignatureThreshold extends BaseThreshold implements Serializable
{

	private int minSamplingWindow;
	private double absDeviation;
	private double percentDeviation;

	/**
	 * @return the minSamplingWindow
	 */
	public int getMinSamplingWindow()
	{
		return minSamplingWindow;
	}

	/**
	 * @param minSamplingWindow the minSamplingWindow to set
	 */
	public void setMinSamplingWindow(int minSamplingWindow)
	{
		this.minSamplingWindow = minSamplingWindow;
	}

	/**
	 * @return the absDeviation
	 */
	public double getAbsDeviation()
	{
		return absDeviation;
	}

	/**
	 * @param intabsDeviation the absDeviation to set
	 */
	public void setAbsDeviation(double intabsDeviation)
	{
		this.absDeviation = intabsDeviation;
	}

	/**
	 * @return the percentDeviation
	 */
	public double getPercentDeviation()
	{
		return percentDeviation;
	}

	/**
	 * @param percentDeviation the percentDeviation to set
	 */
	public void setPercentDeviation(double percentDeviation)
	{
		this.percentDeviation = percentDeviation;
	}

}

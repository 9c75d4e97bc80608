package com.zaldetra.sms.beans.mcobject;

/**
 * A real slot component restricted to percentage values from 0 to 100.
 */

public class RealPercentageSlotComponent
	extends RealSlotComponent
{
	public			RealPercentageSlotComponent()
	{
		super();
		// Sets the accepted range to 0 through 100 on top of the base real component.
		setMaxValue(100D);
		setMinValue(0D);
	}

}/* end RealPercentageSlotComponent*/

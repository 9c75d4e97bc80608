package com.zaldetra.sms.console.beans.mappage.control;

import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;

import java.util.Vector;

/**
 * This interface should provide the ability to create an IMapPageControl.
 */
public interface IMapPageControlCreator {
	/**
	 * This method will create the IMapPageControl implementation for
	 * given Map Page Identifer.
	 * @see com.zaldetra.sms.console.beans.mappage.control.IMapPageControl
	 * @see	com.zaldetra.sms.console.beans.mappage.MapPageIdentifier
	 *
	 * @param identifer The MapPageIdentifier which will also identify the data source.
	 * @param collectors A Vector of unique collectors
	 * @return IMapPageControl The controller for the given Map Page identifier.
	 */
	IMapPageControl createController(MapPageIdentifier identifer, Vector collectors);
	/**
	 * This method will create the IMapPageControl implementation for given Map
	 * Page Identifer and then force the map page being created to a floating window.
	 * @see com.zaldetra.sms.console.beans.mappage.control.IMapPageControl
	 * @see	com.zaldetra.sms.console.beans.mappage.MapPageIdentifier
	 *
	 * @param identifer The MapPageIdentifier which will also identify the data source.
	 * @param collectors A Vector of unique collectors
	 * @param forceToFloat Should the Map Page being created be forced to a floating window
	 * @return IMapPageControl The controller for the given Map Page identifier.
	 */
	IMapPageControl createController(MapPageIdentifier identifer, Vector collectors, boolean forceToFloat);
}

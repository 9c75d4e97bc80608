package com.zaldetra.sms.console.beans.mappage.control;

import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;

import java.util.Vector;

/**
 * Map Page Control Creator
 */
public class MapPageControlCreator implements IMapPageControlCreator {

	
	/**
	 * The same mediator is passed to every controller this creator builds.
	 */
	private MapPageMediator _mapPageMediator;

	/**
	 * This constructor creates a Map Page Control Creator
	 * @see com.zaldetra.sms.console.beans.mappage.control.IMapPageControlCreator
	 * @see com.zaldetra.sms.console.beans.mappage.MapPageMediator
	 *
	 * @param mapPageMediator	The MapPageMediator
	 */
	public MapPageControlCreator(MapPageMediator mapPageMediator) {
		_mapPageMediator = mapPageMediator;
	}

	/**
	 * Creates a controller with forceToFloat false, through the three-argument MapPageControl
	 * constructor.
	 */
	public IMapPageControl createController(
			MapPageIdentifier identifer, Vector collectors) {
		// Construction already registers the selection listener and the model with the mediator,
		// and queues the page to be added on the Swing event thread.
		IMapPageControl control = new MapPageControl(_mapPageMediator, identifer,collectors);
		return control;
	}
	
	/**
	 * This method will create the IMapPageControl implementation for given Map
	 * Page Identifer and then force the map page being created to a floating window.
	 * @see com.zaldetra.sms.console.beans.mappage.control.IMapPageControl
	 * @see	com.zaldetra.sms.console.beans.mappage.MapPageIdentifier
	 *
	 * @param identifer The MapPageIdentifier which will also identify the data source.
	 * @param collectors  A Vector of unique collectors
	 * @param forceToFloat Should the Map Page being created be forced to a floating window
	 * @return IMapPageControl The controller for the given Map Page identifier.
	 */
	public IMapPageControl createController(MapPageIdentifier identifer,
			Vector collectors, boolean forceToFloat) {
		// Same as the two-argument form, except that forceToFloat is passed on to every addMapPage
		// call the constructor makes.
		IMapPageControl control = new MapPageControl(_mapPageMediator, identifer,collectors,forceToFloat);
		return control;
	}
}

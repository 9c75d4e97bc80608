package com.zaldetra.sms.console.beans.mappage.control;

import com.zaldetra.sms.console.beans.mappage.IMapPageSelectionListener;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.mappage.MapPageSelectionEvent;
import com.zaldetra.sms.console.beans.mappage.SingletonFactory;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.util.Vector;

/**
 * @see IMapPageControl
 */
public abstract class AbstractMapPageControl implements IMapPageControl {
	/** The mediator */
	protected MapPageMediator _mapPageMediator;

	/** The map page identifer */
	protected MapPageIdentifier _mapPageIdentifier;

	/** States if the map page is selected */
	protected boolean _selected = false;

	/** Model Elements to collect */
	protected Vector _collectors;

	/** Global resource coordinator */
	protected static ResourceCoordinator _resourceCoord = 

		SingletonFactory.getResourceInstance();

	/** Global i18n resource coordinator */
	protected static I18NCoordinator _i18nCoord = 

		SingletonFactory.getI18NInstance();

	/** Global debug coordinator */
	protected static DebugCoordinator _debug = 

		SingletonFactory.getDebugInstance();

	/** Global configuration coordinator */
	protected static ConfigurationCoordinator _config = 

		SingletonFactory.getConfigInstance();

	/**
	 * Kept in a field so closeMapPage can unregister the same instance that the constructor
	 * registered.
	 */
	private IMapPageSelectionListener _mpSelectListener;

	/** states the mapPage is closing */
	protected boolean _closing = false;

	/**
	 * This constructor creates a Map Page Controller for the supplied 
	 * Map Page Identifier. 
	 * @see com.zaldetra.sms.console.beans.mappage.control.IMapPageControl
	 * @see com.zaldetra.sms.console.beans.mappage.MapPageIdentifier
	 * @see com.zaldetra.sms.console.beans.mappage.MapPageMediator
	 *
	 * @param mapPageMediator	The MapPageMediator
	 * @param mapPageIdentifier	The Identifier for the Map Page being created
	 * @param collectors		A Vector of unique collectors
	 */
	public AbstractMapPageControl(
			final MapPageMediator mapPageMediator,
			final MapPageIdentifier mapPageIdentifier,
			final Vector collectors) {
		_mapPageMediator = mapPageMediator;
		_mapPageIdentifier = mapPageIdentifier;
		_collectors = collectors;
		// The anonymous listener only forwards to the abstract hooks. MapPageControl.selected
		// checks the event's page identifier against its own before acting.
		_mpSelectListener = new IMapPageSelectionListener() {

			public void mapPageSelected(MapPageSelectionEvent event) {
				selected(event);
			}

			public void mapPageDeselected(MapPageSelectionEvent event) {
				deSelected(event);
			}
		};
		// The listener is registered before any subclass constructor body runs. Until that
		// finishes, selected and deSelected may be called while subclass fields are still null.
		_mapPageMediator.addMapPageSelectionListener(_mpSelectListener);
	}

	/**
	 * This method should be called to close the MapPage.  It is called 
	 * from MapPageMediator.
	 */
	public void closeMapPage() {
		// Set first, so that MapPageControl's model-initialization listener skips re-adding the
		// page while removal is under way.
		_closing = true;
		_mapPageMediator.removeMapPage(_mapPageIdentifier);
		_mapPageMediator.removeMapPageSelectionListener(_mpSelectListener);
		_mpSelectListener = null;
	}
	
	/**
	 * Called when a map page has been selected.
	 */
	protected abstract void selected(final MapPageSelectionEvent event);

	/**
	 * Called when a map page has been deselected.
	 */
	protected abstract void deSelected(final MapPageSelectionEvent event);

}

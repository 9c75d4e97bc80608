/*
 * Keeps one ModelDataBuilder per provider type and sends each service notification to the builder
 * registered for that type. Subclasses decide which builders exist and how notifications arrive,
 * through two hooks that initialize calls in a fixed order. Notifications arriving through the
 * listener callback have their ModelData discarded. Direct callers of buildServiceModelData get it
 * returned.
 */
package com.zaldetra.sas.domain.csa.manager;

import com.zaldetra.sas.domain.csa.ModelDataBuilder;
import com.zaldetra.sas.domain.csa.ServiceNotification;
import com.zaldetra.sas.domain.csa.ServiceNotificationListener;
import com.zaldetra.sas.domain.csa.ServiceProviderCommunicator;
import com.zaldetra.sas.domain.csa.model.ModelData;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class ModelDataBuilderManager implements ServiceNotificationListener {
	private static final Logger LOGGER = Logger.getLogger(ModelDataBuilderManager.class);

	/**
	 * Keyed by provider type and null until initialize runs. A later put for the same type
	 * replaces the earlier builder.
	 */
	protected Map<String, ModelDataBuilder> builderMap;

	public void initialize() {
		// The map must exist before initializeBuilders runs, because addBuilder puts into it.
		// Calling initialize again discards every builder added before.
		builderMap = new HashMap<String, ModelDataBuilder>();
		initializeBuilders();
		registerForNotifications();
	}

	protected abstract void initializeBuilders();
	protected abstract void registerForNotifications();

	protected void addBuilder( final String providerType, final String builderFQCN, final String communicatorFQCN) {
		// The communicator may be null when its class name is blank or fails to load, and it is
		// still set on a valid builder. Only a null builder causes the provider type to be
		// skipped.
		final ModelDataBuilder builder = ModelDataBuilderFactory.instance( builderFQCN);
		final ServiceProviderCommunicator spComm = SPCommFactory.instance( communicatorFQCN);
		if( builder == null) {
			LOGGER.error( providerType + " - builder could not be created, builderFQCN=" + builderFQCN);
			return;
		}

		// set communicator
		builder.setServiceProviderCommunicator( spComm);

		// Add builder to the map for buiding model data
		builderMap.put( providerType, builder);
	}

	public ModelData buildServiceModelData(final ServiceNotification notification ) {

		ModelData modelData = null;
		// A null notification or provider type throws IllegalArgumentException. An unknown
		// provider type, or a map not yet initialized, only logs and returns null.
		if( notification != null && notification.getProviderType() != null) {
			final ModelDataBuilder builder = builderMap != null ? builderMap.get( notification.getProviderType()): null;
			if( builder == null)
				LOGGER.error( notification.getProviderType() + " - provider not initialized, ignoring notification=" + notification);
			else {
				// A null result from the builder is logged as ignored and passed back as null.
				modelData = builder.buildServiceModelData( notification);
				if( modelData != null)
					LOGGER.info( "notification processed=" + notification);
				else
					LOGGER.info( "notification ignored=" + notification);
			}
		} else
			throw new IllegalArgumentException( "notification object or providerType is null");

		return modelData;
	}

	// This is the method for listening to incoming notifications
	@Override
	public void receiveNotification( final ServiceNotification notification ) {
		buildServiceModelData(notification);
	}
	public void cleanUp(){
		// Empties the map but keeps it in place. Later notifications log "provider not
		// initialized" until initialize runs again.
		if( builderMap != null ) {
			builderMap.clear();
		}
	}
}

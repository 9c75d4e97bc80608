/*
 * Creates a ModelDataBuilder by reflection from a fully qualified class name. It returns null
 * instead of throwing when the name is blank or loading, construction or the cast fails.
 */
package com.zaldetra.sas.domain.csa.manager;

import com.zaldetra.sas.domain.csa.ModelDataBuilder;

import org.apache.log4j.Logger;

public final class ModelDataBuilderFactory {
	private static final Logger LOGGER = Logger.getLogger(ModelDataBuilderFactory.class);

	private ModelDataBuilderFactory() {
	}

	public static ModelDataBuilder instance( final String builderClass) {
		ModelDataBuilder builder = null;
		if( builderClass != null && !builderClass.isEmpty()) {
			try {
				// The class needs an accessible no-argument constructor. A missing class, a
				// failing constructor or a class that is not a ModelDataBuilder is caught as an
				// Exception, logged, and gives null.
				builder = (ModelDataBuilder)Class.forName( builderClass).newInstance();
			} catch( Exception e) {
				LOGGER.error( "Error initializing builderClass=" + builderClass, e);
			}
		}
		return builder;
	}

}

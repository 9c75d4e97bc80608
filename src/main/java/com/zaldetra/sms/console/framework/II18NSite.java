package com.zaldetra.sms.console.framework;

import java.util.List;
import java.util.ResourceBundle;

/**
 * The <code>II18NSite</code> exports function to
 * load i18n resources.
 * A resource is requested with the id of the requesting component
 * (this id is unique) and the requested resource name.
 * The caller knows only the component id and resource name. But it
 * can get resources from any jar.
 * The i18n resource files must be jar files located in a directory.
 * The property is "i18n_search_path".
 * Translations for a locale must lie in the jar with the
 * TRANSLATION_NAME in the JAR's manifest file as an attribute.
 * eg TRANSLATION_NAME=props. Then the lang_locale.properties should
 * have keys as
 * my_component_id_quit_item=The quit item for my component.
 */
public interface II18NSite extends IFrameworkService
{

	/**
	 * Initialize needed objects.
	 */
	public void init();

	/**
	 * Get the requested i18n resource from the specified component.
	 * @param sourceComponent The requesting component.
	 * @param resourceName The resource name to load.
	 * @return The ResourceBundle loaded from this resource.
	 * I.e. Resource deliveries.properties will load full name
	 * lang_locale.properties.
	 */
	public ResourceBundle getResource(IConsoleComponent sourceComponent, String resourceName);

	/**
	 * Get the requested i18n resources from the specified Component.
	 * @param component The requesting component.
	 * @param resourceNames The list of resources to load.
	 * @return The ResourceBundle loaded from these resources.
	 * I.e. Resource deliveries.properties will load full name
	 * lang_locale.properties.
	 */
	public ResourceBundle getResource(IConsoleComponent component, List resourceNames);

	/**
	 * Get the requested i18n resources from the Framework.
	 * @param resourceNames The list of resources to load.
	 * @return The ResourceBundle loaded from these resources.
	 * I.e. Resource deliveries.properties will load full name
	 * lang_locale.properties.
	 */
	public ResourceBundle getResource(List resourceNames);

	/**
	 * Get the requested i18n resource from the framework jar.
	 *
	 * @param resourceName The resource name to load.
	 * @return The ResourceBundle loaded from this resource.
	 * I.e. Resource deliveries.properties will load full name
	 * lang_locale.properties.
	 */
	public ResourceBundle getFrameworkResource(String resourceName);
}

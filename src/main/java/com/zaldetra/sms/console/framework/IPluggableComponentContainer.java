package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.componentbus.IComponentBus;

/**
 * The <code>IPluggableComponentContainer</code> interface is defined
 * for every Container which can contain
 * pluggable components.
 */
public interface IPluggableComponentContainer
{

	/**
	 * Name of PluggableComponentContainer's class.
	 */
	public static final String CONTAINER_CLASS_NAME = "container_name";

	/**
	 * Return the title of the container.
	 * @return Title of the container.
	 */
	public String getTitle();

	/**
	 * Return the site object for pluggable components.
	 * @return The menu site (IMenuSite).
	 */
	public IMenuSite getMenuSite();

	/**
	 * Return the toolbar site object.
	 * @return The toolbar site (IToolbarSite).
	 */
	public IToolbarSite getToolbarSite();

	/**
	 * Return the status bar site object.
	 * @return The status bar site (IStatusbarSite).
	 */
	public IStatusbarSite getStatusbarSite();

	/**
	 * Returns the CBSite object.
	 * @return The CBSite object.
	 */
	public IComponentBus getComponentBus();

	/**
	 * Returns the visual site object.
	 * @return The visual site (IVisualSite).
	 */
	public IVisualSite getVisualSite();

	/**
	 * Returns the configuration site object.
	 * @return The configuration site (IConfigurationSite).
	 */
	public IConfigurationSite getConfigurationSite();

	/**
	 * Returns the debug site object.
	 * @return The debug site (IDebugSite).
	 */
	public IDebugSite getDebugSite();

	/**
	 * Return the i18n object.
	 * @return The i18n site (II18NSite).
	 */
	public II18NSite getI18NSite();

	/**
	 * Returns the ResourceSite object.
	 * @return The ResourceSite object.
	 */
	public IResourceSite getResourceSite();

	/**
	 * Returns the MessageSite object.
	 * @return The MessageSite object.
	 */
	public IMessageSite getMessageSite();

	/**
	 * Returns the MacroSite object.
	 * @return The MacroSite object.
	 */
	public IMacroSite getMacroSite();

	/**
	 * Returns the AclSite object.
	 * @return The AclSite object.
	 */
	public IAclSite getAclSite();

	/**
	 * Returns the PolicySite object.
	 * @return The PolicySite object.
	 */
	public IPolicySite getPolicySite();

	/**
	 * Returns the StateMachineSite object.
	 * @return The StateMachineSite object.
	 */
	public IStateMachineSite getStateMachineSite();

}

package com.zaldetra.sms.console.framework;

import java.util.List;

/**
 * The <code>IVisualSite</code> interface is used to
 * show/hide components from the tab list or the tree
 * list.
 */
public interface IVisualSite extends IFrameworkService
{
	/**
	 * Callback command to get a list of existing component names.
	 * This interface is used by the visual site to communicate with the
	 * container. So the container can retrun a list of all existing tabs
	 * or trees and so on.
	 * @return String
	 */
	public final static String GET_COMPONENT_NAMES = "get_component_names";
	/**
	 * Callback command to set a component with the specified name
	 * as the top three.
	 * This interface is used by the visual site to communicate with the
	 * container. So the site can call a function to set the most important
	 * node for example.
	 * @return String
	 */
	public final static String SET_TOP_COMPONENT = "set_top_component";

	/**
	 * Initialize the visual site.
	 */
	public void init();

	/**
	 * Add a new component to the treelist. This component must be already
	 * initialized.
	 * @param component The <code>IPluggableComponent</code> to add.
	 */
	public void add(IPluggableComponent component);

	/**
	 * Remove a component from the treelist.
	 * @param component The <code>IPluggableComponent</code> to
	 * remove.
	 */
	public void remove(IPluggableComponent component);

	/**
	 * Tell whether a specified component is visible.
	 * @param componentIdentifier Identifier of the component.
	 * @return Visibility of the component.
	 */
	public Boolean isVisible(String componentIdentifier);

	/**
	 * Add a new ComponentVisibilityChangedListener listener to this
	 * site. This listener is used to get the information, if another
	 * component is selected.
	 * @param listener The listener object.
	 */
	public void addComponentVisibilityChangedListener(IComponentVisibilityChangedListener listener);

	/**
	 * Remove a ComponentVisibilityChangedListener listener from this
	 * site. This listener is used to get the information, if another
	 * component is selected.
	 * @param listener The listener object.
	 */
	public void removeComponentVisibilityChangedListener(IComponentVisibilityChangedListener listener);

	/**
	 * Select a specified component.
	 * The visual site tells all listeners that another component was
	 * selected but does not pass the component that was selected. The listeners
	 * MUST retrieve the component from the visual site or the visual site must
	 * tell all listeners which component was just selected.
	 * @param component The <code>IConsoleComponent</code> to select.
	 */
	public void selectComponent(IPluggableComponent component);

	/**
	 * Show the specified component.
	 * @param component Component to show.
	 */
	public void showComponent(IPluggableComponent component);

	/**
	 * Hide the specified component.
	 * @param component Component to hide.
	 */
	public void hideComponent(IPluggableComponent component);

	/**
	 * Hide a list of components.
	 * @param components List with <code>IConsoleComponents</code> to hide.
	 */
	public void hideComponents(List components);

}

package com.zaldetra.sms.console.framework;

/**
 * The <code>IPluggableComponent</code> interface is used to define a
 * pluggable component.
 */
public interface IPluggableComponent extends IConsoleComponent
{

	/**
	 * Initialize the component.
	 * The component itself can get all informations needed by calling
	 * the appropriate function in the container object for treelists,
	 * menus, gui elements (gui container will be shown in the viewpanel)
	 * etc.
	 * @param container The pluggable component container (IPluggableComponentContainer)
	 * for getting information needed.
	 */
	public void init(IPluggableComponentContainer container);

	/**
	 * Destructor of component. Should clean up
	 * all allocated resources (sockets, windows, ...).
	 */
	public void destruct();

	/**
	 * Make visible.
	 * Display the pluggable component.
	 * Should be only called by IComponentSite.
	 */
	public void show();

	/**
	 * Hide the pluggable component.
	 * Should be only called by IComponentSite.
	 */
	public void hide();

	/**
	 * Remove the pluggable component from the treelist. The gui will not be
	 * inserted again if you
	 * call <code>show()</code> after <code>remove()</code>.
	 */
	public void remove();

	/**
	 * Add the component to the treelist. The gui will be (re)inserted. Only
	 * do this if the
	 * component was removed with the <code>remove()</code> function before.
	 */
	public void add();

	/**
	 * Get the main gui container of this component.
	 * The framework will display this container in the view panel and will
	 * manage everything around this gui container.
	 * If no gui container is returned a null object should be returned by
	 * this function.
	 * @return The gui container of this component or null.
	 */
	public abstract AbstractComponentPanel getComponentDisplay();

	/**
	  Returns access function
	  AclSite.DISPLAY_ACCESS_FUNCTION, AclSite.SAVE_ACCESS_FUNCTION,
	  AclSite.EXECUTE_ACCESS_FUNCTION
	  */
	 public String getAclAccessFunction();

	 public void addComponentListener(IComponentListener cl);

 	 public void removeComponentListener(IComponentListener cl);

}

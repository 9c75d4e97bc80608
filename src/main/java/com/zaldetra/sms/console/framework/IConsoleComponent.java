package com.zaldetra.sms.console.framework;

/**
 * The <code>IConsoleComponent</code> interface is used in all pluggable Framework
 * Components that are used as Framework Services.
 * This interface exports only functions that are common in all pluggable
 * Components.
 */
public interface IConsoleComponent
{

	/**
	 * Get the id of the component.
	 * This id should be a unique value and not change over the runtime of the
	 * framework.
	 * The recommended id is the classname.
	 * @return The component id.
	 */
	public String getID();

	/**
	 * Get the name of the component.
	 * This is a human readable name.
	 * This name is used as label for GUI Components, tabs and entries in
	 * toolbar for example.
	 * @return The component name.
	 */
	public String getName();
}

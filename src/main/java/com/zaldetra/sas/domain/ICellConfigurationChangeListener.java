package com.zaldetra.sas.domain;

/**
 * This interface is used by RepoData to inform cell configuration changes.
 * RepoData will call ProcessCellConfigurationsChange if and only if there are
 * configuration changes for cells that were published down to this server.
 *
 *
 */

public interface ICellConfigurationChangeListener {

	/**
	 * The values passed as eChange to ProcessCellConfigurationsChange. Interface fields are
	 * implicitly static and final, so these are constants. Compare them with equals, since callers
	 * may pass equal strings that are different instances.
	 */
	public final String ADDED = "ADDED";
	public final String MODIFIED = "MODIFIED";
	public final String DELETED = "DELETED";

	/**
	 * This method is called by RepoData when cell configurations are published
	 * down in the cell hierarchy. This method will be called only when there
	 * are configuration changes for cells that are explicitly published to this
	 * server. Parameter configurationData will contain either a string for
	 * indicating these configurations are added/modified/deleted or a set of
	 * GenericDataObjects each of which represents a configuration data object
	 * published to this server
	 * 
	 * @param eChange
	 *            - either ADDED/Modified/DELETED defined in
	 *            ICellConfigurationChangeListener.
	 * @param configurationData
	 *            either a string for indicating these configurations are
	 *            added/modified/deleted or a set of GenericDataObjects each of
	 *            which represents a configuration data object published to this
	 *            server.
	 * 
	 */
	public void ProcessCellConfigurationsChange(String eChange,
			Object configurationData);
}

/*
 * Declares the accessors a host component supplies to this package: the pluggable component
 * container, the debug coordinator and debug module name, the bus, configuration, status bar,
 * message, resource and I18N coordinators, the McObject interface, and a write-access check made
 * per cell.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import com.zaldetra.sms.util.CellIdentifier;

public interface ISupport {

	public com.zaldetra.sms.console.framework.IPluggableComponentContainer getContainer();

	public com.zaldetra.sms.console.framework.support.DebugCoordinator getDebugCoordinator();

	public String getDebugModule();

	public com.zaldetra.sms.console.framework.support.ComponentBusCoordinator getBusCoordinator();

	public com.zaldetra.sms.console.framework.support.ConfigurationCoordinator getConfigCoordinator();

	public com.zaldetra.sms.console.framework.support.StatusbarCoordinator getStatusbarCoordinator();

	public com.zaldetra.sms.console.framework.support.MessageCoordinator getMsgCoordinator();

	public com.zaldetra.sms.console.framework.support.ResourceCoordinator getResourceCoordinator();

	public com.zaldetra.sms.console.framework.support.I18NCoordinator getI18NCoordinator();

	public com.zaldetra.sms.console.beans.mcinterface.McObjectInterface getMcObjectInterface();

	/**
	 * The answer is asked for one cell identifier at a time, so callers pass the cell they are
	 * about to change.
	 */
	public boolean hasWriteAccess(CellIdentifier cellId);
}

/*
 * Builds the three-way split panel for the services component under the key "services". It
 * supplies the base panel with configuration, message, resource and toolbar coordinators taken
 * from this package's SingletonFactory.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.beans.util.gui.TrioSplitPaneComponentPanel;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

public class ServiceTrioSplitPane extends TrioSplitPaneComponentPanel {
	public ServiceTrioSplitPane() {
		super("services");
	}

	/**
	 * All four getters delegate to this package's SingletonFactory, so changing which coordinators
	 * the pane uses means changing that factory.
	 */
	@Override
	protected ConfigurationCoordinator getConfigInstance() {
		return SingletonFactory.getConfigInstance();
	}

	@Override
	protected I18NCoordinator getI18NInstance() {
		return SingletonFactory.getI18NInstance();
	}

	@Override
	protected ResourceCoordinator getResourceInstance() {
		return SingletonFactory.getResourceInstance();
	}

	@Override
	protected ToolbarCoordinator getToolbarInstance() {
		return SingletonFactory.getToolbarInstance();
	}
}

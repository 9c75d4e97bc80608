/*
 * Supplies a three-pane split panel with its configuration, i18n, resource and toolbar
 * coordinators, each fetched from the modelbrowser SingletonFactory, so all panes of this
 * component share one lazily created instance of each.
 */
package com.zaldetra.sms.console.components.modelbrowser;

import com.zaldetra.sms.console.beans.util.gui.TrioSplitPaneComponentPanel;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

public class ComponentPane extends TrioSplitPaneComponentPanel {

    public ComponentPane(String uniqueComponentId) {
        super(uniqueComponentId);
    }

    @Override
    protected ConfigurationCoordinator getConfigInstance() {
        // The factory builds each coordinator on its first call from the container given to
        // SingletonFactory.init, so init must have run before the panel asks for any of them.
        return SingletonFactory.getConfigCoord();
    }

    @Override
    protected I18NCoordinator getI18NInstance() {
        return SingletonFactory.getI18NCoord();
    }

    @Override
    protected ResourceCoordinator getResourceInstance() {
        return SingletonFactory.getResourceCoord();
    }

    @Override
    protected ToolbarCoordinator getToolbarInstance() {
        return SingletonFactory.getToolbarCoord();
    }
}

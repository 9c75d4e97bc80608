package com.zaldetra.sms.console.framework.implementation;

import static org.junit.Assert.assertFalse;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.framework.IDebugSite;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The debug settings of the framework, with debugging on for one module. A class of its own: the
 * debug site reads whether debugging is on when the framework is created. Needs a display.
 */
public class DebugSiteTest {

    @Test
    public void settingsAreAppliedAfterADebugModuleIsRemoved() throws Exception {
        if (System.getProperty("framework_home") == null) {
            System.setProperty("framework_home", System.getProperty("admin_home", "home"));
        }
        System.setProperty("framework_debug", "true");
        System.setProperty("valid_debug_modules", "Network");
        Framework fw = Framework.getInstance();
        fw.init(new ConsoleJFrame("test"));
        IDebugSite site = fw.getDebugSite();
        site.addDebugModule("Network", "Network traffic.");
        site.removeDebugModule("Network");

        // the settings' Apply
        AbstractButton apply = null;
        for (AbstractButton b : LoggedOnConsole.findIn(fw.getConfigurationSite().getDialog(), AbstractButton.class)) {
            if ("Apply".equals(b.getText())) {
                apply = b;
            }
        }
        SwingUtilities.invokeAndWait(apply::doClick);
        assertFalse(site.getDebugModules().contains("Network"));
    }
}

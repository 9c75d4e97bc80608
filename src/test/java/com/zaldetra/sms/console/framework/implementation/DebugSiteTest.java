package com.zaldetra.sms.console.framework.implementation;

import static org.junit.Assert.assertFalse;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.framework.IDebugSite;

import java.awt.Component;
import java.awt.Container;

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
        AbstractButton apply = button(fw.getConfigurationSite().getDialog(), "Apply");
        SwingUtilities.invokeAndWait(apply::doClick);
        assertFalse(site.getDebugModules().contains("Network"));
    }

    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container && button((Container) c, text) != null) {
                return button((Container) c, text);
            }
        }
        return null;
    }
}

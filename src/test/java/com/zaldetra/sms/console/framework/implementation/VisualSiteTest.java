/*
 * Logs on the scripted console with only the Services component and waits until the tabbed pane
 * holds exactly one tab. It then finds the component whose ID is "services" and switches the
 * framework's connection type to "HTTP Tunnel". It hides and re-shows that component on the Swing
 * event thread and expects its tab to come back disabled, even though it is the only tab. The
 * connection type is set back to "Direct" in finally, because the framework singleton outlives
 * this test.
 */
package com.zaldetra.sms.console.framework.implementation;

import static org.junit.Assert.assertFalse;

import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.framework.IPluggableComponent;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabs of the components the roles show, behind the scripted logon, with the Services
 * component alone. Needs a display.
 */
public class VisualSiteTest {

    @BeforeClass
    public static void logOn() throws Exception {
        // One logon serves every test in the class, and stopServers below undoes it.
        LoggedOnConsole.start(new Services());
    }

    @AfterClass
    public static void stopServers() {
        LoggedOnConsole.stop();
    }

    @Test
    public void anHttpConnectionDisablesTheServicesTabAlsoWhenItIsTheOnlyTab() throws Exception {
        final Framework fw = Framework.getInstance();
        final JTabbedPane tabs = (JTabbedPane) fw.getVisualPanel().getComponent(0);
        // The first child of the visual panel is taken to be the JTabbedPane. The test waits until
        // it holds exactly one tab before looking up components.
        LoggedOnConsole.waitFor(() -> tabs.getTabCount() == 1);
        IPluggableComponent services = null;
        // The loop keeps the last component whose ID is "services". If none matches, services
        // stays null and the assertion below fails on shown.
        for (Object c : fw.getComponents()) {
            if (((IPluggableComponent) c).getID().equals("services")) {
                services = (IPluggableComponent) c;
            }
        }
        final IPluggableComponent shown = services;
        // as a logon through HTTP shows the tabs its roles allow
        fw.setUserConType("HTTP Tunnel");
        try {
            // invokeAndWait runs the hide and show on the event thread and returns only when both
            // are done, so the assertion reads the finished state.
            SwingUtilities.invokeAndWait(() -> {
                fw.getVisualSite().hideComponent(shown);
                fw.getVisualSite().showComponent(shown);
            });
            // The tab is located by the component's name, not by position.
            assertFalse(tabs.isEnabledAt(tabs.indexOfTab(shown.getName())));
        } finally {
            fw.setUserConType("Direct");
        }
    }
}

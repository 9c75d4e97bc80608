package com.zaldetra.sms.console.framework.implementation;

import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.console.beans.eventlist.view.FloatableEventListFrame;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.treeview.TreeView;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logging off takes away every tab the roles showed, and closes the event lists floating in
 * windows of their own. A class of its own: the tests of
 * MccsChannelTest log on and off in quick turns, and a request one of them leaves behind its log
 * off waits in MccsChannel.login for a main window those tests never show, holding the logon
 * component's request queue (and so the roles of a later logon). Needs a display.
 */
public class LogOffTest {

    @BeforeClass
    public static void logOn() throws Exception {
        LoggedOnConsole.start(new Services(), new TreeView(), new Administration());
    }

    @AfterClass
    public static void stopServers() {
        LoggedOnConsole.stop();
    }

    @Test
    public void logOffTakesAwayEveryTab() throws Exception {
        // the Administration and Services tabs (the Events tab never shows)
        final JTabbedPane tabs = (JTabbedPane) Framework.getInstance().getVisualPanel().getComponent(0);
        LoggedOnConsole.waitFor(() -> tabs.getTabCount() == 2);

        // an event list floating in its own window, as Services > Events > Open All Events opens it
        final List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
        final long[] asked = {0};
        LoggedOnConsole.waitFor(() -> {
            if (System.currentTimeMillis() - asked[0] > 5000) {
                asked[0] = System.currentTimeMillis();
                Vector<Object> open = new Vector<Object>(Arrays.asList("cell1", "cell1.MC_SMC_Events.BMC_BusinessService", true));
                Framework.getInstance().getComponentBus().fireDataAvailable(
                    new CBDataAvailableEvent(this, "open_event_list", open), "open_event_list");
            }
            return !LoggedOnConsole.findAll(FloatableEventListFrame.class).isEmpty();
        });

        // as Server > Log Off does: log off (the components save their files), 1.5 s later exit
        MccsChannel channel = MccsSingletonFactory.getChannelInstance();
        channel.logout();
        Thread.sleep(1500);
        channel.exit();
        LoggedOnConsole.waitFor(() -> tabs.getTabCount() == 0);
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        for (Throwable e : failures) {
            for (StackTraceElement s : e.getStackTrace()) {
                assertTrue("closing the floating list: " + e, !s.getClassName().startsWith(FloatableEventListFrame.class.getName()));
            }
        }
    }
}

package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.treeview.TreeView;

import javax.swing.JTabbedPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logging off takes away every tab the roles showed. A class of its own: the tests of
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

        // as Server > Log Off does: log off (the components save their files), 1.5 s later exit
        MccsChannel channel = MccsSingletonFactory.getChannelInstance();
        channel.logout();
        Thread.sleep(1500);
        channel.exit();
        LoggedOnConsole.waitFor(() -> tabs.getTabCount() == 0);
    }
}

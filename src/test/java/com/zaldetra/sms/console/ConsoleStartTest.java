/*
 * Starts the console in this JVM through IX.main, then polls until the application frame is shown.
 * It checks the frame's title and its menu order from File to Help, then waits for a separate
 * window holding a password field and disposes of it. Swing state is read on the event dispatch
 * thread through invokeAndWait.
 */
package com.zaldetra.sms.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the console as the README does (IX.main with admin_home pointing at the shipped home
 * folder) and checks that the main window opens with its title, its menus and the logon prompt.
 * Needs a display.
 */
public class ConsoleStartTest {

    @Test
    public void consoleOpensMainWindowWithMenusAndLogonPrompt() throws Exception {
        // A value given from outside is kept; only when none is set does the shipped home folder
        // serve as the default.
        if (System.getProperty("admin_home") == null) {
            System.setProperty("admin_home", "home");
        }
        // The window is not assumed to be showing when main returns, hence the polling below.
        IX.main(new String[0]);

        final JFrame frame = Framework.getInstance().getApplicationFrame();
        assertNotNull(frame);
        assertTrue("main window shown", waitFor(() -> frame.isShowing()));
        assertTrue(frame.getTitle(), frame.getTitle().endsWith("Administration Console"));

        // The menu texts are gathered on the event dispatch thread and checked afterwards on the
        // test thread.
        final List menus = new ArrayList();
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = frame.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                // getMenu returns null for a menu bar entry that is not a JMenu, so such entries
                // are skipped.
                if (bar.getMenu(i) != null) {
                    menus.add(bar.getMenu(i).getText());
                }
            }
        });
        assertEquals("File", menus.get(0));
        assertEquals("Help", menus.get(menus.size() - 1));
        assertTrue(menus.toString(), menus.containsAll(java.util.Arrays.asList("Edit", "View", "Tools")));

        assertTrue("logon prompt shown", waitFor(() -> logonPrompt() != null));
        // The prompt is disposed of on the event dispatch thread so it does not stay open after
        // the test.
        SwingUtilities.invokeAndWait(() -> logonPrompt().dispose());
    }

    /**
     * A condition polled by waitFor; a lambda supplies it.
     */
    private interface Check {
        boolean ok();
    }

    /**
     * Checks the condition before each 100 ms sleep, up to 300 times (about 30 seconds), and
     * returns true as soon as it holds, or false when the attempts run out.
     */
    private static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** A shown window, other than the main window, that asks for a password. */
    private static Window logonPrompt() {
        // JFrames are skipped, so the main window itself is never taken for the prompt.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i].isShowing() && !(windows[i] instanceof JFrame) && holdsPasswordField(windows[i])) {
                return windows[i];
            }
        }
        return null;
    }

    /**
     * Searches the component tree depth first and counts only a password field that is showing.
     */
    private static boolean holdsPasswordField(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JPasswordField && children[i].isShowing()) {
                return true;
            }
            if (children[i] instanceof Container && holdsPasswordField((Container) children[i])) {
                return true;
            }
        }
        return false;
    }
}

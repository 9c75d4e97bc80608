package com.zaldetra.sms.console.components.dashboard.profile;

import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.console.components.services.LoggedOnConsole;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Dashboard's add-profile wizard behind the scripted logon: name the profile, keep the cell and
 * the important-components type, find the components of cell1 and take two of them; Finish stores
 * the profile on the administration server (index and profile file). The console's ACL site strips
 * the dashboard permissions, so the test runs with the test harness's EventsTabAclSite, which keeps
 * them. Needs a display.
 */
public class AddProfileWizardTest {

    @BeforeClass
    public static void logOn() throws Exception {
        System.setProperty("acl_service", "EventsTabAclSite");
        LoggedOnConsole.start(new com.zaldetra.sms.console.components.services.Services(),
                              new com.zaldetra.sms.console.components.treeview.TreeView(),
                              new com.zaldetra.sms.console.components.administration.Administration(),
                              new com.zaldetra.sms.console.components.dashboard.Dashboard());
    }

    @AfterClass
    public static void stopServers() {
        LoggedOnConsole.stop();
    }

    @Test
    public void wizardStoresANewProfileOnTheServer() throws Exception {
        Field add = ProfilePanel.class.getDeclaredField("_newButton");
        add.setAccessible(true);
        final AbstractButton addButton = (AbstractButton) add.get(ProfilePanel.getInstance());
        SwingUtilities.invokeLater(() -> addButton.doClick());
        final JDialog[] wizard = new JDialog[1];
        LoggedOnConsole.waitFor(() -> (wizard[0] = shownDialogWith("Next >")) != null);

        SwingUtilities.invokeAndWait(() -> {
            // typed: the page checks its fields when a key is released
            JTextField name = LoggedOnConsole.findIn(wizard[0], JTextField.class).get(0);
            name.setText("Banking");
            name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_G, 'g'));
        });
        click(wizard[0], "Next >");
        click(wizard[0], "Next >");
        click(wizard[0], "Find");
        // the results list fills with the components found
        final JList[] results = new JList[1];
        LoggedOnConsole.waitFor(() -> {
            for (JList l : LoggedOnConsole.findIn(wizard[0], JList.class)) {
                if (l.isShowing() && l.getModel().getSize() >= 2) {
                    results[0] = l;
                }
            }
            return results[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> results[0].setSelectedIndices(new int[] {0, 1}));
        click(wizard[0], "Add >");
        click(wizard[0], "Finish");
        LoggedOnConsole.waitFor(() -> !wizard[0].isShowing());

        File folder = new File(LoggedOnConsole.serverHome, "dashboardprofile");
        String index = read(new File(folder, "dashboardindexprofiles.xml"));
        assertTrue(index, index.contains("name=\"Banking\""));
        String file = index.replaceAll("(?s).*name=\"Banking\"[^>]*profilefilename=\"([^\"]+)\".*", "$1");
        String profile = read(new File(folder, file));
        assertTrue(profile, profile.contains("cellname=\"cell1\"") && profile.contains("staticcomponenttoshow=\"")
            && profile.replaceAll("(?s).*staticcomponenttoshow=\"([^\"]*)\".*", "$1").split(",").length == 2);
    }

    private static JDialog shownDialogWith(String button) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && button((Container) w, button) != null) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : LoggedOnConsole.findIn(c, AbstractButton.class)) {
            if (text.equals(b.getText()) && b.isShowing()) {
                return b;
            }
        }
        return null;
    }

    private static void click(final Container c, final String text) throws Exception {
        LoggedOnConsole.waitFor(() -> button(c, text) != null && button(c, text).isEnabled());
        SwingUtilities.invokeAndWait(() -> button(c, text).doClick());
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}

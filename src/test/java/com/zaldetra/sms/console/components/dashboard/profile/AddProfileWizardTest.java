/*
 * Drives the Dashboard profile screens of one console that is started once for the whole class,
 * then checks what reached the server's dashboardprofile folder, the console configuration or the
 * dashboard panel. Clicks that open a dialog are queued with invokeLater. Other Swing work runs
 * through invokeAndWait, and LoggedOnConsole.waitFor polls until the dialog, list or enabled
 * button appears. Private ProfilePanel fields are read by reflection. Most tests register profiles
 * built by the profile helper straight with DashboardIndexProfiles. Each stored file is found by a
 * regex on the index that takes the profilefilename attribute of the element with the matching
 * name.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.components.services.SMOComponent;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Dashboard's add-profile wizard behind the scripted logon: name the profile, keep the cell and
 * the important-components type, find the components of cell1 and take two of them; Finish stores
 * the profile on the administration server (index and profile file). A component deleted from the
 * cell leaves the stored profile that shows it, also when the user's groups come back empty. The
 * console's ACL site strips the dashboard permissions, so the test runs with the test harness's
 * EventsTabAclSite, which keeps them. Needs a display.
 */
public class AddProfileWizardTest {

    /**
     * Runs once per class, so every test shares one console, one server home and the same
     * singletons, and profiles added by one test stay for the later ones.
     */
    @BeforeClass
    public static void logOn() throws Exception {
        // Set ahead of start so that the console started below sees it.
        System.setProperty("acl_service", "EventsTabAclSite");
        // Starts the console with the Services, TreeView, Administration and Dashboard components;
        // stopServers undoes this after the last test.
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
        // Reflection reaches the private add button of the ProfilePanel singleton; renaming that
        // field breaks this test at runtime, not at compile time.
        Field add = ProfilePanel.class.getDeclaredField("_newButton");
        add.setAccessible(true);
        final AbstractButton addButton = (AbstractButton) add.get(ProfilePanel.getInstance());
        // Queued rather than awaited, so the test thread stays free to poll for the wizard while
        // the click is handled.
        SwingUtilities.invokeLater(() -> addButton.doClick());
        // A one-element array lets the lambda hand the found dialog back to the test thread.
        final JDialog[] wizard = new JDialog[1];
        // The wizard is recognised as the first showing dialog that has a visible "Next >" button.
        LoggedOnConsole.waitFor(() -> (wizard[0] = shownDialogWith("Next >")) != null);

        SwingUtilities.invokeAndWait(() -> {
            // typed: the page checks its fields when a key is released
            JTextField name = LoggedOnConsole.findIn(wizard[0], JTextField.class).get(0);
            name.setText("Banking");
            // A KEY_RELEASED event inserts no text, so the field keeps "Banking"; the key code and
            // character only fire the page's check.
            name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_G, 'g'));
        });
        // The two pages after the name page are accepted with their defaults, which are cell1 and
        // the important-components type.
        click(wizard[0], "Next >");
        click(wizard[0], "Next >");
        // click waits until Find is showing and enabled before pressing it on the event thread.
        click(wizard[0], "Find");
        // the results list fills with the components found
        final JList[] results = new JList[1];
        // Polls until a showing list holds at least two entries; if several do, the last one found
        // is used.
        LoggedOnConsole.waitFor(() -> {
            for (JList l : LoggedOnConsole.findIn(wizard[0], JList.class)) {
                if (l.isShowing() && l.getModel().getSize() >= 2) {
                    results[0] = l;
                }
            }
            return results[0] != null;
        });
        // Takes the first two components found; the stored profile must then list exactly two.
        SwingUtilities.invokeAndWait(() -> results[0].setSelectedIndices(new int[] {0, 1}));
        click(wizard[0], "Add >");
        click(wizard[0], "Finish");
        // Finish has done its work once the wizard is no longer showing, so the files are read
        // only after that.
        LoggedOnConsole.waitFor(() -> !wizard[0].isShowing());

        File folder = new File(LoggedOnConsole.serverHome, "dashboardprofile");
        String index = read(new File(folder, "dashboardindexprofiles.xml"));
        assertTrue(index, index.contains("name=\"Banking\""));
        // For example, <profile name="Banking" ... profilefilename="p7.xml"> gives "p7.xml".
        // profilefilename must follow name inside the same tag, because [^>]* stops at the tag's
        // end. With no match, replaceAll returns the whole index unchanged, and reading that as a
        // file name fails.
        String file = index.replaceAll("(?s).*name=\"Banking\"[^>]*profilefilename=\"([^\"]+)\".*", "$1");
        String profile = read(new File(folder, file));
        // The static list is split on commas, so "A,B" gives 2 entries, which matches the two
        // components selected above.
        assertTrue(profile, profile.contains("cellname=\"cell1\"") && profile.contains("staticcomponenttoshow=\"")
            && profile.replaceAll("(?s).*staticcomponenttoshow=\"([^\"]*)\".*", "$1").split(",").length == 2);
    }

    @Test
    public void aDeletedComponentLeavesItsStaticProfileAlsoForAUserWithoutGroups() throws Exception {
        // Built like the profile helper but with two static components, so that deleting one still
        // leaves the other.
        final DashboardProfile profile = new DashboardProfile();
        profile.setDashboardProfileAdminValue(true);
        profile.setDashboardProfileUserName("admin");
        profile.setDashboardProfileName("Core");
        profile.setDashboardProfileDesc("core services");
        profile.setDashboardProfilePuclicValue(false);
        profile.setDashboardProfileRoles(Arrays.asList("Full Access"));
        profile.setDashboardProfileCellname("cell1");
        profile.setDashboardProfileTypeOfDashbaord("Important");
        profile.setDashboardProfileComponentSelectionMethod("StaticMethod");
        profile.setDashboardProfileStaticCIToShow(new ArrayList<String>(Arrays.asList("SVC_BANKING", "DB_CORE")));
        profile.setDashboardProfilePaneFormat("table");
        profile.setDashboardProfileDefaultValue(false);
        profile.setDashboardProfileShowValue(true);
        DashboardIndexProfiles.getInstance().addNewDashboardProfile(profile);
        final DashboardComponentPanel dashboard = DashboardComponentPanel.getInstance();
        // Loaded on the event thread, so the later refresh works on a profile the dashboard
        // already shows.
        SwingUtilities.invokeAndWait(() -> dashboard.loadProfile(profile, false));

        // the administrator takes the user out of every group, then the component goes
        File users = new File(LoggedOnConsole.serverHome.getParentFile(), "pronet/custom/conf/users.conf");
        String before = read(users);
        // (?m) lets ^ match at every line start. A line "admin:pw:Full Access:..." becomes
        // "admin:pw::...", which empties admin's groups; lines of other users are left alone.
        Files.write(users.toPath(), before.replaceAll("(?m)^(admin:[^:]*):Full Access:", "$1::").getBytes(StandardCharsets.UTF_8));
        // The finally block writes the original bytes back even if the refresh throws, so the
        // later tests still find admin in Full Access.
        try {
            HashMap<String, String> slots = new HashMap<String, String>();
            // mc_udid carries the same id as the DB_CORE entry in the profile's static list.
            slots.put("mc_udid", "DB_CORE");
            slots.put("Name", "Core DB");
            dashboard.refreshProfile(new SMOComponent("cell1", "DB_CORE", slots), "update_services_for_delete");
        } finally {
            Files.write(users.toPath(), before.getBytes(StandardCharsets.UTF_8));
        }

        File folder = new File(LoggedOnConsole.serverHome, "dashboardprofile");
        String index = read(new File(folder, "dashboardindexprofiles.xml"));
        String file = index.replaceAll("(?s).*name=\"Core\"[^>]*profilefilename=\"([^\"]+)\".*", "$1");
        String stored = read(new File(folder, file));
        // The exact value SVC_BANKING proves that DB_CORE was removed and that SVC_BANKING was
        // kept.
        assertTrue(stored, stored.contains("staticcomponenttoshow=\"SVC_BANKING\""));
    }

    @Test
    public void loadingAProfileKeepsTheUserName() throws Exception {
        final DashboardProfile profile = profile(new DashboardProfile(), "Payments", "Full Access");
        DashboardIndexProfiles.getInstance().addNewDashboardProfile(profile);
        final DashboardComponentPanel dashboard = DashboardComponentPanel.getInstance();
        SwingUtilities.invokeAndWait(() -> dashboard.loadProfile(profile));
        // The user name must match the profile's owner, which the profile helper sets to "admin".
        assertEquals("admin", dashboard.getUserName());
    }

    @Test
    public void theLoadedProfileIsRefreshedOnTheEventThread() throws Exception {
        // The list takes calls from any thread, and the copy-on-write list keeps those adds safe
        // while the test thread reads it.
        final List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
        // The overridden getter records, for each call, whether it ran on the event thread; the
        // profile is never registered with the index.
        final DashboardProfile profile = profile(new DashboardProfile() {
            public String getDashboardProfileComponentSelectionMethod() {
                onEventThread.add(SwingUtilities.isEventDispatchThread());
                return super.getDashboardProfileComponentSelectionMethod();
            }
        }, "Refreshed", "Full Access");
        final DashboardComponentPanel dashboard = DashboardComponentPanel.getInstance();
        // the load reads the profile once, and its periodic refresh starts at once
        SwingUtilities.invokeAndWait(() -> dashboard.loadProfile(profile));
        // Two reads are awaited: one made by the load and one made by the first refresh.
        LoggedOnConsole.waitFor(() -> onEventThread.size() >= 2);
        // A single false means some read ran off the event thread; the message shows the order of
        // the calls.
        assertFalse(onEventThread.toString(), onEventThread.contains(false));
    }

    @Test
    public void closingTheListFilteredByAGroupStoresTheShownViewsOfAllGroups() throws Exception {
        // Group entries use the "Label : key" form of the roles combo box; each profile gets a
        // different group.
        final DashboardProfile other = profile(new DashboardProfile(), "Alpha", "Read Only : read_only");
        final DashboardProfile filtered = profile(new DashboardProfile(), "Beta", "Full Access : full_access");
        DashboardIndexProfiles.getInstance().addNewDashboardProfile(other);
        DashboardIndexProfiles.getInstance().addNewDashboardProfile(filtered);
        final ProfilePanel[] panel = new ProfilePanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = ProfilePanel.getInstance());
        Field combo = ProfilePanel.class.getDeclaredField("_rolesComboBox");
        combo.setAccessible(true);
        final JComboBox groups = (JComboBox) combo.get(panel[0]);
        // Both profiles are marked as shown, only Beta's group is selected, and close runs, all in
        // one event-thread step.
        SwingUtilities.invokeAndWait(() -> {
            other.setDashboardProfileShowValue(true);
            filtered.setDashboardProfileShowValue(true);
            groups.setSelectedItem("Full Access : full_access");
            panel[0].close();
        });

        String index = read(new File(new File(LoggedOnConsole.serverHome, "dashboardprofile"), "dashboardindexprofiles.xml"));
        // dashboard_views_to_show holds a comma-separated list of profile file names.
        String stored = com.zaldetra.sms.console.components.dashboard.SingletonFactory.getConfigInstance()
            .getConfParam("dashboard_views_to_show");
        for (String name : new String[] {"Alpha", "Beta"}) {
            // The name is inserted into the regex as is; "Alpha" and "Beta" contain no regex
            // metacharacters.
            String file = index.replaceAll("(?s).*name=\"" + name + "\"[^>]*profilefilename=\"([^\"]+)\".*", "$1");
            // Exact element match after splitting on commas; Alpha must be stored even though the
            // selected group filters it out of the list.
            assertTrue(name + " in " + stored, Arrays.asList(stored.split(",")).contains(file));
        }
    }

    @Test
    public void anEditedProfileIsReloadedIntoTheListOnTheEventThread() throws Exception {
        // Registered before the panel is rebuilt below, so the new list contains it.
        DashboardIndexProfiles.getInstance().addNewDashboardProfile(profile(new DashboardProfile(), "Edited", "Full Access"));
        final ProfilePanel[] panel = new ProfilePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            // a fresh list, which holds the new profile
            ProfilePanel.cleanUpProfilePanel();
            panel[0] = ProfilePanel.getInstance();
        });
        Field table = ProfilePanel.class.getDeclaredField("_roleTable");
        table.setAccessible(true);
        final JTable list = (JTable) table.get(panel[0]);
        Field edit = ProfilePanel.class.getDeclaredField("_editButton");
        edit.setAccessible(true);
        final AbstractButton editButton = (AbstractButton) edit.get(panel[0]);
        final List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            // Column 1 holds the profile name; if several rows match, the last one stays selected.
            for (int r = 0; r < list.getRowCount(); r++) {
                if ("Edited".equals(list.getValueAt(r, 1))) {
                    list.setRowSelectionInterval(r, r);
                }
            }
            // The listener is added on the event thread before the edit, and it records the thread
            // of each later model change.
            list.getModel().addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        });
        // The edit button is enabled only after a row is selected, so waiting for it also confirms
        // the selection.
        LoggedOnConsole.waitFor(editButton::isEnabled);
        SwingUtilities.invokeLater(() -> editButton.doClick());
        final JDialog[] wizard = new JDialog[1];
        // The edit wizard is recognised by its Finish button, which is visible on its opening
        // page.
        LoggedOnConsole.waitFor(() -> (wizard[0] = shownDialogWith("Finish")) != null);
        click(wizard[0], "Finish");
        // Waits for at least one model change caused by the reload after Finish.
        LoggedOnConsole.waitFor(() -> !onEventThread.isEmpty());
        assertFalse(onEventThread.toString(), onEventThread.contains(false));
    }

    /**
     * Fills the instance it is given, so callers can pass a subclass. It makes the profile owned
     * by admin with one group, puts it on cell1 with the static method and SVC_BANKING only, and
     * marks it shown and not default; the same object is returned.
     */
    private static DashboardProfile profile(DashboardProfile profile, String name, String group) {
        profile.setDashboardProfileAdminValue(true);
        profile.setDashboardProfileUserName("admin");
        profile.setDashboardProfileName(name);
        profile.setDashboardProfileDesc(name);
        profile.setDashboardProfilePuclicValue(false);
        profile.setDashboardProfileRoles(Arrays.asList(group));
        profile.setDashboardProfileCellname("cell1");
        profile.setDashboardProfileTypeOfDashbaord("Important");
        profile.setDashboardProfileComponentSelectionMethod("StaticMethod");
        profile.setDashboardProfileStaticCIToShow(new ArrayList<String>(Arrays.asList("SVC_BANKING")));
        profile.setDashboardProfilePaneFormat("table");
        profile.setDashboardProfileDefaultValue(false);
        profile.setDashboardProfileShowValue(true);
        return profile;
    }

    /**
     * Scans every open window and returns the first showing JDialog with a visible button of that
     * text, or null.
     */
    private static JDialog shownDialogWith(String button) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && button((Container) w, button) != null) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Hidden buttons are skipped, so a button on a page the wizard does not show is not picked.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : LoggedOnConsole.findIn(c, AbstractButton.class)) {
            if (text.equals(b.getText()) && b.isShowing()) {
                return b;
            }
        }
        return null;
    }

    private static void click(final Container c, final String text) throws Exception {
        // The button is looked up again on the event thread below, since the wizard may replace
        // buttons between pages.
        LoggedOnConsole.waitFor(() -> button(c, text) != null && button(c, text).isEnabled());
        SwingUtilities.invokeAndWait(() -> button(c, text).doClick());
    }

    private static String read(File f) throws Exception {
        // Reads the whole file as UTF-8.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}

/*
 * Drives a running console end to end from JUnit: a class-level setup copies a home tree into a
 * temporary folder and starts two cell servers and an administration server on ports chosen at run
 * time. It then rewrites the configuration to those ports and launches the console with a scripted
 * logon. Every test reaches the same application frame through Framework and finds widgets by
 * walking its component tree with the helpers at the bottom, mostly on the event dispatch thread
 * through invokeAndWait. Asynchronous results are awaited with waitFor, which polls a callable
 * until it returns non-null. All tests share the servers, console, events and caches in whatever
 * order JUnit runs them, so they act on different events or put back in finally what they change.
 */
package com.zaldetra.sms.console.components.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.beans.quickfilter.PriorityQuickFilter;
import com.zaldetra.sms.beans.quickfilter.SeverityQuickFilter;
import com.zaldetra.sms.console.IX;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.config.ConfigMediator;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.actionconverter.LocalActionConverter;
import com.zaldetra.sms.console.beans.eventop.action.AssignEventAction;
import com.zaldetra.sms.console.beans.eventop.eventutilities.DeleteEventsDialog;
import com.zaldetra.sms.console.beans.eventop.eventutilities.MSendPanel;
import com.zaldetra.sms.console.beans.eventop.localaction.FeedbackEvent;
import com.zaldetra.sms.console.beans.eventop.localaction.FeedbackListener;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionPanel;
import com.zaldetra.sms.console.beans.eventvieweditor.EventViewCache;
import com.zaldetra.sms.console.beans.eventvieweditor.EventViewEditor;
import com.zaldetra.sms.console.beans.eventvieweditor.FilterBuilder;
import com.zaldetra.sms.console.beans.exportutility.ExportDialog;
import com.zaldetra.sms.console.beans.exportutility.ExportUtility;
import com.zaldetra.sms.console.beans.metacollectors.EconsoleMetaCollectors;
import com.zaldetra.sms.console.beans.metacollectors.MetaCollectorEditor;
import com.zaldetra.sms.console.beans.metacollectors.MetaCollectorEvent;
import com.zaldetra.sms.console.beans.metacollectors.MetaCollectorListener;
import com.zaldetra.sms.console.beans.metacollectors.MetaCollectorNode;
import com.zaldetra.sms.console.beans.metacollectors.MetaComponentBusDataSource;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListPanel;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.PriorityColors;
import com.zaldetra.sms.util.Severity;
import com.zaldetra.sms.util.SeverityColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.adminserver.AdminServer;
import standin.cell.CellServer;

/**
 * The Events tab from the console's start: stand-in administration server and cells on free
 * loopback ports, the code's scripted logon (macro), then the collector tree, the event list of a
 * collector, an event operation through the Operations menu, File > Export of all slots and a local
 * action run from the Actions dialog's panel. AclSite removes the Events tab permissions from every
 * ACL, so the test selects the harness ACL site EventsTabAclSite (test classes), which keeps them.
 * Needs a display.
 */
public class EventsTabTest {
    /**
     * Both cells and the administration server are static because the class-level setup creates
     * them once, and every test and the teardown work against the same running instances.
     */
    private static CellServer _cell1;
    private static CellServer _cell2;
    private static AdminServer _admin;
    /**
     * The server folder inside the temporary home; tests read and write its files directly and
     * place their own output files beside it, inside the same temporary tree.
     */
    private static File _serverHome;

    @BeforeClass
    public static void startServersAndConsole() throws Exception {
        // Works on a copy of the tree named by the console.home property (default home), so the
        // edits below change only the copy in a fresh temporary directory.
        Path tmp = Files.createTempDirectory("eventstab");
        File home = tmp.resolve("home").toFile();
        copy(new File(System.getProperty("console.home", "home")).toPath(), home.toPath());

        // Each cell is created with port 0 and asked for its real port afterwards; both keep their
        // data under the copy's cells folder.
        _cell1 = new CellServer("cell1", 0, new File(home, "cells"));
        _cell1.start();
        _cell2 = new CellServer("cell2", 0, new File(home, "cells"));
        _cell2.start();
        // The entries in cells.conf written with :1828: and :1829: are rewritten to the ports the
        // two cells really got, before the administration server is started on the same server
        // folder.
        File cells = new File(home, "server/ixs/cells.conf");
        String conf = new String(Files.readAllBytes(cells.toPath()), StandardCharsets.UTF_8);
        conf = conf.replace(":1828:", ":" + _cell1.getPort() + ":").replace(":1829:", ":" + _cell2.getPort() + ":");
        Files.write(cells.toPath(), conf.getBytes(StandardCharsets.UTF_8));
        _serverHome = new File(home, "server");
        // The administration server also starts with port 0 and an empty argument list; its real
        // port is needed both in the console's properties and in the logon script.
        _admin = new AdminServer(_serverHome, 0, new ArrayList<String>());
        _admin.start();

        File ix = new File(home, "etc/ix.properties");
        // In multiline mode ^ and $ match at every line, so any existing jserver_comm_port line is
        // blanked and exactly one definition, the admin server's real port, is appended at the
        // end.
        String props = new String(Files.readAllBytes(ix.toPath()), StandardCharsets.UTF_8)
            .replaceAll("(?m)^jserver_comm_port=.*$", "");
        Files.write(ix.toPath(), (props + "\njserver_comm_port=" + _admin.getPort() + "\n").getBytes(StandardCharsets.UTF_8));

        // the code's scripted logon (macro; no licence check)
        File macro = tmp.resolve("logon.js").toFile();
        String js = "logon(\"admin\",\"admin\",\"127.0.0.1\",\"" + _admin.getPort() + "\");\n";
        Files.write(macro.toPath(), js.getBytes(StandardCharsets.UTF_8));

        // These properties are set before IX.main so they are in place when the console starts;
        // user.home points into the temporary folder, so anything resolved against it stays inside
        // the test's copy.
        System.setProperty("admin_home", home.getPath());
        System.setProperty("user.home", tmp.resolve("user").toString());
        System.setProperty("acl_service", "EventsTabAclSite");
        System.setProperty("macros", macro.getPath());
        // IX.main is called on the JUnit thread with no arguments; nothing waits here, each test
        // waits through waitFor for the frame, tabs and lists to appear.
        IX.main(new String[0]);
    }

    @AfterClass
    public static void stopServers() {
        // Stops the administration server first and then both cells; nothing here stops the
        // console started in setup.
        _admin.stop();
        _cell1.stop();
        _cell2.stop();
    }

    @Test
    public void collectorEventsListedAndAcknowledgeChangesTheEvent() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final JTabbedPane tabs = eventsTab();
        // Selecting the tab happens on the event dispatch thread, as Swing components are to be
        // changed only there.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("Events")));

        // collector tree: cell1 and its collectors with counts, once the cell is connected
        final JTree tree = waitFor(() -> {
            // Runs once per poll: when no showing tree holds the collector yet, every tree is
            // expanded and null makes waitFor try again 100 ms later, so a collector under a
            // collapsed cell is reached on a later round.
            JTree t = treeShowing(frame, "All Events");
            if (t == null) {
                expandAll(frame);
            }
            return t;
        });
        assertNotNull("collector All Events in the tree", tree);

        // a click on the collector opens its event list
        SwingUtilities.invokeAndWait(() -> clickRow(tree, "All Events"));
        // The list is found by content: the first showing table with a row whose cells are exactly
        // CRITICAL and OPEN, so this needs that event still unacknowledged.
        final JTable list = waitFor(() -> tableWithRow(frame, "CRITICAL", "OPEN"));
        assertNotNull("event list with an open critical event", list);

        // select it and acknowledge it from the Operations menu
        final JMenuItem ack = enabledItemForRow(frame, list, "Operations", "Acknowledge", "CRITICAL", "OPEN");
        // menus only builds the failure message, listing every item of every menu with + for
        // enabled and - for disabled.
        assertNotNull("Operations > Acknowledge enabled; menus: " + menus(frame), ack);
        // doClick runs the item's action on the event dispatch thread; the changed state comes
        // back from the cell later, hence the wait below.
        SwingUtilities.invokeAndWait(() -> ack.doClick());

        // waitFor stops only on a non-null value, so the row test is turned into TRUE or null;
        // returning false would end the wait at once.
        assertNotNull("the event shows ACK in the list",
            waitFor(() -> rowOf(list, "CRITICAL", "ACK") >= 0 ? Boolean.TRUE : null));
    }

    @Test
    public void anActionArgumentKeepsItsBlanks() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final JTable list = allEventsList(frame);
        // Other tests name this row by MINOR and web02 only, which still match after this test
        // assigns the event and it is no longer OPEN.
        final JMenuItem ack = enabledItemForRow(frame, list, "Operations", "Acknowledge", "MINOR", "OPEN", "web02");
        assertNotNull("Operations > Acknowledge enabled", ack);
        // the selected events, as the operations get them, assigned to an owner of two words
        EventOperationDelegate.getInstance().executeCellAction((LinkedList) ack.getAction().getValue("action_argument"),
            "im_operations.AssignTo", new LinkedList<Object>(Arrays.asList("night shift")));
        // The owner with its blank must come back as one whole cell next to web02 and ASSIGNED;
        // rowOf compares whole cells, so a split or trimmed owner would not match.
        assertNotNull("the event shows its new owner",
            waitFor(() -> rowOf(list, "web02", "ASSIGNED", "night shift") >= 0 ? Boolean.TRUE : null));
    }

    @Test
    public void takeOwnershipWithTheEventsCellSelected() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final JTable list = allEventsList(frame);
        // No other test changes db02's MAJOR row, so earlier acknowledgements or assignments
        // cannot disable Take Ownership for it.
        final JMenuItem take = enabledItemForRow(frame, list, "Operations", "Take Ownership", "MAJOR", "OPEN", "db02");
        assertNotNull("Operations > Take Ownership enabled", take);
        // The enabled item's action_argument holds the selected events; its first element is cast
        // to CellEvent to get the event's cell below.
        final LinkedList evts = (LinkedList) take.getAction().getValue("action_argument");
        // the relationship view's Take Ownership: its cell selected, then the event
        final AtomicReference<Boolean> enabled = new AtomicReference<Boolean>();
        // The action is the delegate's shared instance, changed and read on the event dispatch
        // thread; the AtomicReference carries isEnabled out of the lambda, which can only capture
        // effectively final locals.
        SwingUtilities.invokeAndWait(() -> {
            AssignEventAction action = (AssignEventAction) EventOperationDelegate.getInstance().getSupportAction("takeownership_event");
            action.setCurSelCell(((CellEvent) evts.getFirst()).getCell());
            action.putValue("action_argument", evts);
            enabled.set(action.isEnabled());
        });
        assertTrue("Take Ownership enabled with the event's cell selected", enabled.get());
    }

    @Test
    public void aLocalActionRunsEveryTime() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final JTable list = allEventsList(frame);
        final JMenuItem actions = enabledItemForRow(frame, list, "Operations", "Actions...", "MINOR", "web02");
        assertNotNull("Operations > Actions... enabled", actions);
        final LinkedList evts = (LinkedList) actions.getAction().getValue("action_argument");
        // Retries while the manager gives null or throws, as it may before its actions are loaded;
        // the name must match exactly what LocalActionMgr holds.
        final LocalAction show = waitFor(() -> LocalActionMgr.getInstance().getAction("Show event"));
        assertNotNull("shipped local action Show event", show);
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<String>();
        // Every one-argument feedback is queued as description: feedback, so the test thread can
        // read the output of each run with a timeout.
        LocalActionMgr.getInstance().addFeedbackListener(new FeedbackListener() {
            public void feedback(FeedbackEvent e) {
                out.add(e.getDescription() + ": " + e.getFeedback());
            }

            public void feedback(FeedbackEvent e, String destDir) {
            }
        });
        // the Actions dialog's Run, twice: the action keeps the target it resolved the first time
        for (int run = 1; run <= 2; run++) {
            // Each run builds a new panel as the Actions dialog would; execute reports whether the
            // run was handed over, carried out of the lambda in an AtomicReference.
            final AtomicReference<Boolean> started = new AtomicReference<Boolean>();
            SwingUtilities.invokeAndWait(() -> started.set(new LocalActionPanel(show).execute(evts, null)));
            assertTrue("run " + run + " handed to the local actions", started.get());
            String feedback = "";
            // Feedback of one run is gathered until it holds the standard output or
            // target_missing, or until 30 s pass with nothing new; the texts are checked before
            // each poll, so once either arrives no further wait happens.
            for (String f; !feedback.contains("Standard output") && !feedback.contains("target_missing") && (f = out.poll(30, TimeUnit.SECONDS)) != null; ) {
                feedback += f + "\n";
            }
            // Both runs must print the event's class and host, for example (WEB_ERROR) on host
            // web02; a second run that only reports target_missing fails here.
            assertTrue("run " + run + " output: " + feedback, feedback.contains("(WEB_ERROR) on host web02"));
        }
    }

    @Test
    public void aLocalActionLogsIntoAChosenFolderWithADotInItsName() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final JTable list = allEventsList(frame);
        final JMenuItem actions = enabledItemForRow(frame, list, "Operations", "Actions...", "MINOR", "web02");
        final LinkedList evts = (LinkedList) actions.getAction().getValue("action_argument");
        final LocalAction show = waitFor(() -> LocalActionMgr.getInstance().getAction("Show event"));
        // resolveSibling places logs.d next to the server folder inside the temporary home; the
        // dot in the folder's name is what this test is about.
        final File dir = Files.createDirectories(_serverHome.toPath().resolveSibling("logs.d")).toFile();
        final LinkedBlockingQueue<String> dirs = new LinkedBlockingQueue<String>();
        // Only the two-argument feedback is recorded, the one that carries the destination folder
        // of logged output.
        LocalActionMgr.getInstance().addFeedbackListener(new FeedbackListener() {
            public void feedback(FeedbackEvent e) {
            }

            public void feedback(FeedbackEvent e, String destDir) {
                dirs.add(destDir);
            }
        });
        // Log the output to a file, the folder chosen with the browse button
        SwingUtilities.invokeAndWait(() -> {
            LocalActionPanel panel = new LocalActionPanel(show);
            // The folder's text field is taken to be the component right after the checkbox in the
            // same parent, so this depends on the panel adding the field directly after the box.
            for (Component c : all(panel, JCheckBox.class, new ArrayList<Component>())) {
                if ("Log the output to a file".equals(((JCheckBox) c).getText())) {
                    ((JCheckBox) c).setSelected(true);
                    Container p = c.getParent();
                    ((JTextField) p.getComponent(Arrays.asList(p.getComponents()).indexOf(c) + 1)).setText(dir.getPath());
                }
            }
            // A failing assertTrue here is thrown on the event dispatch thread and reaches the
            // test thread as an InvocationTargetException from invokeAndWait.
            assertTrue(panel.execute(evts, null));
        });
        // The folder must come back exactly as typed; poll gives null after 30 s, which also fails
        // the comparison.
        assertEquals(dir.getPath(), dirs.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void anActionWithoutArgumentsIsConvertedToALocalAction() throws Exception {
        // Only makes sure the console is up; the converter is driven directly.
        eventsTab();
        final File dir = Files.createDirectories(_serverHome.toPath().resolveSibling("actions")).toFile();
        // Writes a .load file with the single line uptime and a one-line uptime.mrl for an action
        // named Uptime, into an actions folder beside the server folder.
        Files.write(new File(dir, ".load").toPath(), "uptime\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "uptime.mrl").toPath(), "action Uptime uptime END\n".getBytes(StandardCharsets.UTF_8));
        final ResourceCoordinator resource = SingletonFactory.getResourceInstance();
        new LocalActionConverter().convert(dir.getPath(), resource);
        // The result is read back from the resource coordinator, not from disk, under the name
        // uptime.xml; only an element carrying id="Uptime" is required.
        String converted = new String(resource.getFileResource("uptime.xml"), StandardCharsets.UTF_8);
        assertTrue(converted, converted.contains("id=\"Uptime\""));
    }

    @Test
    public void receptionDatesShowAsDates() throws Exception {
        final JTable list = allEventsList(Framework.getInstance().getApplicationFrame());
        // getColumnIndex looks the column up by its identifier and throws IllegalArgumentException
        // when the list has no date_reception column.
        final int column = list.getColumnModel().getColumnIndex("date_reception");
        String shown = String.valueOf(list.getValueAt(0, column));
        // A raw value would show as digits only, such as 123456; any non-empty text with some
        // other character passes.
        assertTrue("date_reception shown as " + shown, shown.length() > 0 && !shown.matches("\\d+"));
    }

    @Test
    public void noneChosenForAnUnsortedColumnLeavesTheListShown() throws Exception {
        final JTable list = allEventsList(Framework.getInstance().getApplicationFrame());
        final JTableHeader header = list.getTableHeader();
        final AtomicReference<JCheckBoxMenuItem> none = new AtomicReference<JCheckBoxMenuItem>();
        // a right click on a column header opens its sort order popup; "none" is checked for a
        // column the list is not sorted on
        SwingUtilities.invokeAndWait(() -> {
            // Columns are tried from the last one back, and the loop stops at the first whose
            // popup has a checked, enabled first item.
            for (int c = list.getColumnCount() - 1; c >= 0 && none.get() == null; c--) {
                Rectangle b = header.getHeaderRect(c);
                // A right-button click is dispatched synchronously at the middle of the header
                // cell, so a popup it opens is already on MenuSelectionManager's path when the
                // next line reads it.
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_MASK, b.x + b.width / 2, b.y + b.height / 2, 1, false, MouseEvent.BUTTON3));
                MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                if (path.length > 0 && path[0] instanceof JPopupMenu) {
                    JPopupMenu popup = (JPopupMenu) path[0];
                    // The popup's first item is taken as the none choice and must be a
                    // JCheckBoxMenuItem, or the cast fails.
                    JCheckBoxMenuItem item = (JCheckBoxMenuItem) popup.getComponent(0);
                    if (item.getState() && item.isEnabled()) {
                        none.set(item);
                    } else {
                        // The popup of a sorted column is closed before the next header is tried,
                        // so no more than one popup is open at a time.
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                    }
                }
            }
        });
        assertNotNull("sort order popup of an unsorted column", none.get());
        SwingUtilities.invokeAndWait(() -> {
            // Choosing none and closing the popup happen in one step on the event dispatch thread;
            // the list is then checked at once, without a wait.
            none.get().doClick();
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        assertTrue("the events are still listed", rowOf(list, "MINOR", "web02") >= 0);
    }

    @Test
    public void sendAndDeleteEventDialogsFindTheirSlots() throws Exception {
        eventsTab();
        final CellIdentifier cell = new CellIdentifier("cell1");
        // The cell's event model must know class EVENT before either dialog is built; waitFor
        // retries while the lookup gives null or throws.
        assertNotNull(waitFor(() -> McKbCache.getInstance().getEventModel(cell).getClassByName("EVENT")));
        // both build their slot rows from the class EVENT (mc_event_category, mc_smc_alias, ...)
        SwingUtilities.invokeAndWait(() -> MSendPanel.getInstance(cell));
        // Any exception while building either dialog comes back from invokeAndWait as an
        // InvocationTargetException and fails the test, which asserts nothing else.
        SwingUtilities.invokeAndWait(() -> DeleteEventsDialog.getInstance(cell));
    }

    @Test
    public void aSentEventHasOnlyTheSlotsShownForItsCell() throws Exception {
        eventsTab();
        final CellIdentifier cell1 = new CellIdentifier("cell1");
        final CellIdentifier cell2 = new CellIdentifier("cell2");
        assertNotNull(waitFor(() -> McKbCache.getInstance().getEventModel(cell1).getClassByName("EVENT")));
        // Connects cell2 through the component bus; finally disconnects it and waits for its
        // disconnected status, so later tests see cell2 unconnected again.
        Framework.getInstance().getComponentBus().fireDataRequest(null, "Connect", cell2);
        try {
            // The send panel for cell1 is created before cell2's event model is ready, so it has
            // to take in cell2 afterwards.
            SwingUtilities.invokeAndWait(() -> MSendPanel.getInstance(cell1));
            assertNotNull(waitFor(() -> McKbCache.getInstance().getEventModel(cell2).getClassByName("EVENT")));
            final MSendPanel send = MSendPanel.getInstance(cell1);
            // the dialog's cell list, once it holds the newly connected cell2
            final JComboBox cells = waitFor(() -> {
                for (Component c : all(send.getContentPane(), JComboBox.class, new ArrayList<Component>())) {
                    JComboBox box = (JComboBox) c;
                    // Only a combo box whose selected item is a CellIdentifier is searched; for
                    // any other box the condition fails at once and no item is looked at.
                    for (int i = 0; box.getSelectedItem() instanceof CellIdentifier && i < box.getItemCount(); i++) {
                        if (cell2.equals(box.getItemAt(i))) {
                            return box;
                        }
                    }
                }
                return null;
            });
            assertNotNull("cell2 in the send dialog's cell list", cells);
            final AtomicReference<String> before = new AtomicReference<String>();
            final AtomicReference<String> event = new AtomicReference<String>();
            SwingUtilities.invokeAndWait(() -> {
                cells.setSelectedItem(cell1);
                // the slot Location added and filled in on cell1, then cell2 chosen: its default slots
                // (refreshSlotList ends in validateTree, which this JDK runs only under the tree lock)
                synchronized (send.getTreeLock()) {
                    // The slot list of class EVENT is set to the five names given, mc_location
                    // last; the Location label looked for next belongs to that slot.
                    send.refreshSlotList("EVENT", new LinkedList<String>(Arrays.asList("mc_event_category", "mc_smc_id", "mc_host", "mc_smc_alias", "mc_location")));
                }
                // The slot's text field is taken to be the component right after its label in the
                // same parent.
                for (Component c : all(send.getContentPane(), JLabel.class, new ArrayList<Component>())) {
                    if ("Location".equals(((JLabel) c).getText())) {
                        Container slots = c.getParent();
                        ((JTextField) slots.getComponent(Arrays.asList(slots.getComponents()).indexOf(c) + 1)).setText("room 12");
                    }
                }
                // With cell1 selected the built text must hold mc_location='room 12'; after
                // switching to cell2 it must not hold room 12 at all.
                before.set(send.buildEvent(false));
                cells.setSelectedItem(cell2);
                event.set(send.buildEvent(false));
            });
            assertTrue(before.get(), before.get().contains("mc_location='room 12';"));
            assertFalse(event.get(), event.get().contains("room 12"));
        } finally {
            Framework.getInstance().getComponentBus().fireDataRequest(null, "Disconnect", cell2);
            // No assertion: if the status never changes, waitFor gives null after about a minute
            // and the test's result stands.
            waitFor(() -> McCellCache.getInstance().getCellByName("cell2").getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED ? Boolean.TRUE : null);
        }
    }

    @Test
    public void metaCollectorsAreSavedOnTheAdministrationServer() throws Exception {
        eventsTab();
        // what the meta collector editor's OK hands to its data source (mccs_mode 3.0: the bus)
        LinkedList<Object> args = new LinkedList<Object>();
        // The data source is given a two-element list, the component bus first and null second.
        args.add(Framework.getInstance().getComponentBus());
        args.add(null);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MetaCollectorDefinition version=\"1.0\">"
            + "<MetaCollector name=\"Web Tier\"><Collector cell=\"cell1\" name=\"[cell1, System]\"/></MetaCollector>"
            + "</MetaCollectorDefinition>\n";
        // Called on the test thread for user admin; the data goes through the bus to the
        // administration server, so the file shows up later.
        new MetaComponentBusDataSource(args).setMccsData("admin", xml.getBytes(StandardCharsets.UTF_8));

        // The test expects the administration server to keep it under its metacollector folder as
        // admin.metacollector.xml.
        final File saved = new File(_serverHome, "metacollector/admin.metacollector.xml");
        // isFile short-circuits the read, a failing read is retried by waitFor, and the wait ends
        // only once the saved text holds Web Tier.
        assertNotNull("saved as " + saved, waitFor(() -> saved.isFile()
            && new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Web Tier") ? saved : null));
    }

    @Test
    public void exportOfAllSlotsHasTheNotesAndOperations() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final JTable list = allEventsList(frame);
        // backup01 is changed by no test but this one, which assigns it below.
        final JMenuItem export = enabledItemForRow(frame, list, "File", "Export...", "backup01");
        assertNotNull("File > Export... enabled; menus: " + menus(frame), export);
        // a note and Take Ownership on the selected event (the list's last element: its slot names)
        LinkedList<Object> events = new LinkedList<Object>((LinkedList) export.getAction().getValue("action_argument"));
        events.removeLast();
        // The action's list is copied before removeLast so the menu item's own argument stays
        // whole; addNote gets the events followed by the note text as last element.
        LinkedList<Object> note = new LinkedList<Object>(events);
        note.add("seen by the night shift");
        EventOperationDelegate.getInstance().addNote(note);
        // TakeOwnership runs on the same events with no extra argument; both the note and this
        // operation are then looked for in the export.
        EventOperationDelegate.getInstance().executeCellAction(events, "im_operations.TakeOwnership");
        assertNotNull(waitFor(() -> rowOf(list, "backup01", "ASSIGNED") >= 0 ? Boolean.TRUE : null));

        // File > Export..., XML, all slots
        final File file = new File(_serverHome.getParentFile(), "export.xml");
        // invokeLater, not invokeAndWait, lets this thread go on while the click's handler shows
        // the dialog, which is then found among all open windows.
        SwingUtilities.invokeLater(export::doClick);
        final ExportDialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof ExportDialog && w.isShowing()) {
                    return (ExportDialog) w;
                }
            }
            return null;
        });
        assertNotNull("export dialog", dialog);
        SwingUtilities.invokeAndWait(() -> {
            // All slots, XML format and the output path are set and OK pressed in one step on the
            // event dispatch thread.
            dialog.setSlotRange(ExportUtility.ALL_SLOTS);
            dialog.setFileFormat(ExportUtility.XML_FORMAT);
            dialog.setFilePath(file.getPath());
            dialog.performOk();
        });
        String xml = waitFor(() -> {
            // readAllBytes throws until the file exists, and the text is taken only once it holds
            // the root element's closing tag, so a partly written file is read again.
            String x = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return x.contains("</BMC_Impact_Manager>") ? x : null;
        });
        assertNotNull("exported to " + file, xml);
        // With DOTALL the leading greedy .* moves the match to the last opening mc_notes tag and
        // $1 keeps its content: <x><mc_notes>a</mc_notes></x> becomes a.
        assertTrue(xml, xml.replaceAll("(?s).*<mc_notes>(.*)</mc_notes>.*", "$1").contains("seen by the night shift"));
        assertTrue(xml, xml.replaceAll("(?s).*<mc_operations>(.*)</mc_operations>.*", "$1").contains("im_operations.TakeOwnership"));
    }

    @Test
    public void csvExportOfVisibleSlotsOfEventsOfTwoClasses() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final JTable list = allEventsList(frame);
        // Row indexes are read once, before the clicks; the second row is found by its whole
        // message text.
        final int first = rowOf(list, "backup01");
        final int second = rowOf(list, "File system /var is 98% full on web01");
        // a click on the EVENT and a ctrl-click on the DISK_FULL event
        SwingUtilities.invokeAndWait(() -> {
            // A plain click selects the first row and a ctrl-click adds the second, both through
            // the table's own mouse handling.
            clickCell(list, first);
            clickCell(list, second, InputEvent.CTRL_DOWN_MASK);
        });
        final LinkedList<Object> events = waitFor(() -> {
            // The selection reaches the Export action later, so each round copies the action's
            // list, drops its last element and waits until exactly two events remain.
            LinkedList<Object> e = new LinkedList<Object>((LinkedList) menuItem(frame, "File", "Export...").getAction().getValue("action_argument"));
            e.removeLast();
            return e.size() == 2 ? e : null;
        });
        assertNotNull("two events selected", events);
        // Sorting on whether the class is DISK_FULL puts false before true, so the EVENT comes
        // first and the DISK_FULL event last.
        events.sort(Comparator.comparing(e -> ((IMcObject) e).getMcClass().getName().equals("DISK_FULL")));
        // the visible slots of a slot order on DISK_FULL, filtered: filesystem is no slot of EVENT
        File file = new File(_serverHome.getParentFile(), "visible.csv");
        // Exports directly through ExportUtility, not the dialog, with the visible slots mc_host
        // and filesystem, CSV format and raw data; the file is read right after the call returns.
        new ExportUtility().export(events, ExportUtility.VISIBLE_SLOTS, Arrays.asList("mc_host", "filesystem"),
            ExportUtility.CSV_FORMAT, ExportUtility.RAW_DATA, true, file.getPath());
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Both hosts must be written, backup01 from the EVENT and web01 from the DISK_FULL event.
        assertTrue(csv, csv.contains("backup01") && csv.contains("web01"));
    }

    @Test
    public void aCollectorRemovedFromAMetaCollectorNoLongerCountsInItsSeverity() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        // collector opens the All Events list first, so the tree is showing, and takes the
        // identifier from the tree node.
        final CollectorIdentifier collector = collector(frame, "All Events");
        EconsoleMetaCollectors meta = metaCollectors(frame, "Storage", collector);
        // The creation notice goes out on the bus after the meta collector is read in, as the cell
        // model would send it.
        fireCollectorCreation(collector);
        final SeverityEngine engine = SeverityEngine.getInstance();
        assertNotNull("the meta collector takes the collector's severity", waitFor(() -> {
            Severity s = engine.getCurrentGroupSeverity("Storage");
            // The group counts as having the collector's severity once it is non-null and not
            // ITM_NONE.
            return s != null && !s.getSeverity().equals("ITM_NONE") ? s : null;
        }));
        meta.getMetaCollectorTree().removeCollector(collector);
        // Read right after removeCollector with no wait, so the removal must bring Storage back to
        // ITM_NONE before it returns.
        assertEquals("ITM_NONE", engine.getCurrentGroupSeverity("Storage").getSeverity());
    }

    @Test
    public void theMetaCollectorEditorShowsACollectorCreatedWhileItIsOpen() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final CollectorIdentifier collector = collector(frame, "All Events");
        metaCollectors(frame, "Backups", collector);
        // The editor is shown before the creation notice is fired, so the notice arrives while it
        // is open.
        final MetaCollectorEditor shown = shownMetaCollectorEditor();
        try {
            fireCollectorCreation(collector);
            // isConnected is not public, so it is made accessible and invoked by reflection on
            // each node.
            final Method connected = MetaCollectorNode.class.getDeclaredMethod("isConnected");
            connected.setAccessible(true);
            assertNotNull("the collector shows as connected in the editor", waitFor(() -> {
                for (Component c : all(shown.getContentPane(), JTree.class, new ArrayList<Component>())) {
                    Object root = ((JTree) c).getModel().getRoot();
                    if (root instanceof MetaCollectorNode) {
                        // the one meta collector read in, and its collector
                        Object node = ((MetaCollectorNode) root).getChildAt(0).getChildAt(0);
                        // A node not yet connected gives null, so waitFor keeps polling until the
                        // editor's copy of the collector shows as connected.
                        return (Boolean) connected.invoke(node) ? Boolean.TRUE : null;
                    }
                }
                return null;
            }));
        } finally {
            // Cancel is clicked even when the wait fails, so the editor is not left showing for
            // later tests.
            cancel(shown);
        }
    }

    @Test
    public void aMetaCollectorStaysConnectedWhileAnotherOfItsCollectorsIsConnected() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final CollectorIdentifier all = collector(frame, "All Events");
        final CollectorIdentifier system = collector(frame, "System");
        // One meta collector named Two holds All Events first and System second, which fixes them
        // as children 0 and 1.
        metaCollectors(frame, "Two", all, system);
        final MetaCollectorEditor shown = shownMetaCollectorEditor();
        try {
            // Both creation notices are fired only once the editor is shown.
            fireCollectorCreation(all);
            fireCollectorCreation(system);
            final Method connected = MetaCollectorNode.class.getDeclaredMethod("isConnected");
            connected.setAccessible(true);
            final MetaCollectorNode two = waitFor(() -> {
                for (Component c : all(shown.getContentPane(), JTree.class, new ArrayList<Component>())) {
                    Object root = ((JTree) c).getModel().getRoot();
                    if (root instanceof MetaCollectorNode) {
                        MetaCollectorNode node = (MetaCollectorNode) ((MetaCollectorNode) root).getChildAt(0);
                        // The wait ends only when both children show as connected, and then gives
                        // the meta collector node itself for the checks below.
                        return (Boolean) connected.invoke(node.getChildAt(0)) && (Boolean) connected.invoke(node.getChildAt(1)) ? node : null;
                    }
                }
                return null;
            });
            assertNotNull("both collectors connected in the editor", two);
            // the cell destroys the collector System; All Events is still there
            LinkedList<Object> destroyed = new LinkedList<Object>();
            destroyed.add(system);
            // The destruction notice has the same source and shape as a creation notice and names
            // only System.
            Framework.getInstance().getComponentBus().fireDataAvailable(
                new CBDataAvailableEvent(EventsTabTest.class, "ecc_collector_destruction", destroyed), "ecc_collector_destruction");
            // Inverted on purpose: null while System still shows as connected, TRUE once it does
            // not.
            assertNotNull(waitFor(() -> (Boolean) connected.invoke(two.getChildAt(1)) ? null : Boolean.TRUE));
            assertTrue("the meta collector is still connected", (Boolean) connected.invoke(two));
        } finally {
            // System is created again so later tests find it connected, and the editor is
            // cancelled, even when the test fails.
            fireCollectorCreation(system);
            cancel(shown);
        }
    }

    @Test
    public void aClickOnAMetaCollectorAfterAKeyboardMoveOpensItAgain() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final CollectorIdentifier collector = collector(frame, "All Events");
        final EconsoleMetaCollectors meta = metaCollectors(frame, "Keys", collector);
        final JTree tree = meta.getMetaCollectorTree();
        // openedInRowOne leaves Keys opened from row 1, its notice already taken from the queue.
        final LinkedBlockingQueue<String> fired = openedInRowOne(meta, collector);
        // the down key moves to its collector, whose view opens after a moment
        SwingUtilities.invokeAndWait(() -> {
            // Row 1 is Keys under the root; expanding it puts its collector at row 2.
            tree.expandRow(1);
            KeyEvent down = new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            // The key listeners are called directly with the down key, the selection moves to row
            // 2, and the same event then goes to keyReleased.
            for (KeyListener k : tree.getKeyListeners()) {
                k.keyPressed(down);
            }
            tree.setSelectionRow(2);
            for (KeyListener k : tree.getKeyListeners()) {
                k.keyReleased(down);
            }
        });
        // The collector's view opens after a delay, so its open notice is awaited for up to 10 s.
        assertEquals("open", fired.poll(10, TimeUnit.SECONDS));
        // a click on Keys again opens Keys again
        SwingUtilities.invokeAndWait(() -> clickRow(tree, 1));
        // poll without a timeout: the notice must already be queued when invokeAndWait returns, so
        // the click has to fire it while it is handled.
        assertEquals("close open", fired.poll());
    }

    @Test
    public void aShiftClickOnAMetaCollectorOnlyOpensOneMoreView() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final CollectorIdentifier collector = collector(frame, "All Events");
        final EconsoleMetaCollectors meta = metaCollectors(frame, "Shift", collector);
        final JTree tree = meta.getMetaCollectorTree();
        final LinkedBlockingQueue<String> fired = openedInRowOne(meta, collector);
        // the tree takes clicks again once the view is open
        assertNotNull(waitFor(() -> tree.getCursor().getType() != Cursor.WAIT_CURSOR ? tree : null));
        // a click on its collector with shift held opens one more view of it, and nothing else
        SwingUtilities.invokeAndWait(() -> {
            tree.expandRow(1);
            // A shift key press reaches the key listeners around the click, and the click itself
            // carries SHIFT_DOWN_MASK, so shift is seen as held either way it is read.
            KeyEvent shift = new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener k : tree.getKeyListeners()) {
                k.keyPressed(shift);
            }
            clickRow(tree, 2, InputEvent.SHIFT_DOWN_MASK);
            for (KeyListener k : tree.getKeyListeners()) {
                k.keyReleased(shift);
            }
        });
        // Exactly one notice, dup open, must arrive, and the 2 s poll after it must find nothing
        // more.
        assertEquals("dup open", fired.poll(10, TimeUnit.SECONDS));
        assertNull(fired.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void theDeleteDialogCountsEventsOfAMessageWithAQuote() throws Exception {
        eventsTab();
        // The message holds a single quote, which the query from buildSearchQuery must carry for
        // the GetSelections count to be acknowledged.
        final CellIdentifier cell = new CellIdentifier("cell1");
        assertNotNull(waitFor(() -> McKbCache.getInstance().getEventModel(cell).getClassByName("EVENT")));
        // the count the dialog asks for before it deletes
        CellResponseData count = askAsTheDeleteDialog(cell, "Host db02's disk is full", "buildSearchQuery", "GetSelections");
        // isACK decides the test; the response text serves only as failure message.
        assertTrue(count.getI18NResponseStr(), count.isACK());
    }

    @Test
    public void theDeleteDialogDeletesTheEventsOfAMessageWithASemicolon() throws Exception {
        eventsTab();
        final CellIdentifier cell = new CellIdentifier("cell1");
        assertNotNull(waitFor(() -> McKbCache.getInstance().getEventModel(cell).getClassByName("EVENT")));
        // The event is sent as raw text, class EVENT and a msg slot in single quotes holding a
        // semicolon, and must be acknowledged before the delete is tried.
        CellResponseData sent = LoggedOnConsole.ask("SendEvent", new Vector<Object>(Arrays.asList(cell, "EVENT;msg='Backup done; 3 files skipped';END")));
        assertTrue(sent.getI18NResponseStr(), sent.isACK());
        // the delete request the dialog sends once the user confirms the count
        CellResponseData deleted = askAsTheDeleteDialog(cell, "Backup done; 3 files skipped", "generateDeleteQuery", "DeleteEventItems");
        assertTrue(deleted.getI18NResponseStr(), deleted.isACK());
    }

    @Test
    public void aSentMessageWithASemicolonKeepsItsWholeText() throws Exception {
        eventsTab();
        final CellIdentifier cell = new CellIdentifier("cell1");
        assertNotNull(waitFor(() -> McKbCache.getInstance().getEventModel(cell).getClassByName("EVENT")));
        SwingUtilities.invokeAndWait(() -> MSendPanel.getInstance(cell));
        final MSendPanel send = MSendPanel.getInstance(cell);
        // The msg field comes from the panel's private map of mandatory slots, reached by
        // reflection.
        Field slots = MSendPanel.class.getDeclaredField("_uiMandatorySlotsMap");
        slots.setAccessible(true);
        final JTextField msg = (JTextField) ((Map) slots.get(send)).get("msg");
        final AtomicReference<String> event = new AtomicReference<String>();
        SwingUtilities.invokeAndWait(() -> {
            msg.setText("Restore done; 2 files skipped");
            // The panel builds the event text itself on the event dispatch thread, and that text
            // is sent unchanged.
            event.set(send.buildEvent(false));
        });
        CellResponseData sent = LoggedOnConsole.ask("SendEvent", new Vector<Object>(Arrays.asList(cell, event.get())));
        assertTrue(sent.getI18NResponseStr(), sent.isACK());
        // the cell counts one event of that whole message, as the delete dialog asks it
        CellResponseData count = askAsTheDeleteDialog(cell, "Restore done; 2 files skipped", "buildSearchQuery", "GetSelections");
        assertTrue(count.getI18NResponseStr(), count.isACK());
        // The trimmed response is split on single blanks and its second word must be 1, one
        // matching event; the sent text is the failure message.
        assertEquals(event.get(), "1", count.getI18NResponseStr().trim().split(" ")[1]);
    }

    @Test
    public void savingTheFiltersKeepsTheUsersFirstFilterWhenTheGlobalFileHasNoGroup() throws Exception {
        eventsTab();
        // Waits for the editor singleton, which FilterBuilder takes as its owner.
        final EventViewEditor owner = waitFor(() -> EventViewEditor.getInstance());
        final File global = new File(_serverHome, "views/global/global.filters.xml");
        final File mine = new File(_serverHome, "views/filter/admin.filters.xml");
        // The global file's bytes and the cache's two maps and tree model are kept here and put
        // back in finally, so whatever the builder does to them is undone.
        final byte[] kept = Files.readAllBytes(global.toPath());
        final EventViewCache cache = EventViewCache.getInstance();
        final HashMap filters = cache.getFilterRelatedMap();
        final HashMap slotOrders = cache.getSlotOrderRelatedMap();
        final javax.swing.tree.DefaultTreeModel model = cache.getFilterTreeModel();
        // The global file gets a Filters group without filters and the user's file one filter
        // named Mine; both carry the as written comment as a marker.
        Files.write(global.toPath(), "<Filters version=\"1.0\"><!-- as written --><Group name=\"Filters\"/></Filters>".getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(mine.getParentFile().toPath());
        Files.write(mine.toPath(), ("<Filters version=\"1.0\"><!-- as written --><Group name=\"Filters\"><Filter name=\"Mine\" attribute=\"local\" type=\"basic\">"
            + "<Cell></Cell><ClassType>EVENT</ClassType><LogicTable><AND/></LogicTable></Filter></Group></Filters>").getBytes(StandardCharsets.UTF_8));
        final AtomicReference<FilterBuilder> builder = new AtomicReference<FilterBuilder>();
        try {
            // The builder is created on the event dispatch thread, but readInData and the private
            // writeData2Disk run on the test thread.
            SwingUtilities.invokeAndWait(() -> builder.set(new FilterBuilder(owner, "Filters")));
            builder.get().readInData();
            Method write = FilterBuilder.class.getDeclaredMethod("writeData2Disk");
            write.setAccessible(true);
            write.invoke(builder.get());
            String user = waitFor(() -> {
                String g = new String(Files.readAllBytes(global.toPath()), StandardCharsets.UTF_8);
                String u = new String(Files.readAllBytes(mine.toPath()), StandardCharsets.UTF_8);
                // Gives the user file's text once neither file still holds the marker, that is,
                // once both were rewritten.
                return g.contains("as written") || u.contains("as written") ? null : u;
            });
            assertNotNull("both files written", user);
            assertTrue(user, user.contains("\"Mine\""));
            // Mine must stay in the user's file and must not be copied into the global one.
            assertFalse(new String(Files.readAllBytes(global.toPath()), StandardCharsets.UTF_8).contains("\"Mine\""));
        } finally {
            Files.write(global.toPath(), kept);
            // The user file is deleted, not restored; only the global file's earlier bytes were
            // kept.
            Files.deleteIfExists(mine.toPath());
            cache.setFilterRelatedMap(filters);
            cache.setSlotOrderRelatedMap(slotOrders);
            cache.setTreeModel(model);
        }
    }

    @Test
    public void aCellTabOfTheMapsEventListShowsItsSeverity() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        final EventListIdentifier list = new EventListIdentifier(collector(frame, "All Events"));
        // A new panel, not part of the frame; the event list is added on the event dispatch thread
        // with an empty JPanel as its view.
        final SynchronizedEventListPanel panel = new SynchronizedEventListPanel();
        SwingUtilities.invokeAndWait(() -> panel.addEventList(new JPanel(), list));
        // Called on the test thread; the empty invokeAndWait after it returns only once every
        // event queued before it has run, so any tab update this call queued is done.
        panel.setEventListMaxSeverity(list, new Severity("CRITICAL", Color.white, Color.red));
        SwingUtilities.invokeAndWait(() -> { });
        // The panel's first JTabbedPane in traversal order; its tab 0 must now carry a severity
        // icon.
        JTabbedPane tabs = (JTabbedPane) all(panel, JTabbedPane.class, new ArrayList<Component>()).get(0);
        assertNotNull("the tab's severity icon", tabs.getIconAt(0));
    }

    @Test
    public void quickFiltersShowAndReadTheValuesAroundANoneInTheMiddle() throws Exception {
        // an enumeration of a cell whose NONE value is neither first nor last
        final CellIdentifier cell = new CellIdentifier("quickfilter");
        // A cell named quickfilter is registered so both filters can look up its enumeration, and
        // unregistered in finally.
        McKbCache.getInstance().register(cell);
        try {
            HashMap<String, EnumerationType> enums = new HashMap<String, EnumerationType>();
            // NONE sits second of four values, neither first nor last.
            enums.put("QF_LEVEL", new EnumerationType("QF_LEVEL", new String[] {"LOW", "NONE", "MEDIUM", "HIGH"}));
            McKbCache.getInstance().setEnumTypes(cell, enums);
            final List<String> shown = new ArrayList<String>();
            final List<String> read = new ArrayList<String>();
            SwingUtilities.invokeAndWait(() -> {
                PriorityQuickFilter priority = new PriorityQuickFilter(cell);
                priority.setEnumeration("QF_LEVEL");
                priority.setPriorityColors(new PriorityColors());
                SeverityQuickFilter severity = new SeverityQuickFilter(cell);
                severity.setEnumeration("QF_LEVEL");
                severity.setSeverityColors(new SeverityColors());
                for (JPanel filter : new JPanel[] {priority, severity}) {
                    // The slider is taken to be each filter's first component.
                    JSlider slider = (JSlider) filter.getComponent(0);
                    // Each position from minimum to maximum is set, and both the label at that
                    // position and the value the filter reads back are recorded; a position
                    // without a label adds null.
                    for (int p = slider.getMinimum(); p <= slider.getMaximum(); p++) {
                        slider.setValue(p);
                        JLabel label = (JLabel) slider.getLabelTable().get(p);
                        shown.add(label == null ? null : label.getText().trim());
                        read.add(filter == priority ? priority.getPriority() : severity.getSeverity());
                    }
                }
            });
            // Six entries, three per filter, mean each slider has three positions with NONE left
            // out: the lowest shows and reads LOW, the next MEDIUM, the top HIGH.
            List<String> slots = Arrays.asList("LOW", "MEDIUM", "HIGH", "LOW", "MEDIUM", "HIGH");
            assertEquals("labels from the bottom slot up", slots, shown);
            assertEquals("values read at each slot", slots, read);
        } finally {
            McKbCache.getInstance().unregister(cell);
        }
    }

    @Test
    public void loadingTheEventListDefaultsStoresThem() throws Exception {
        // The coordinator of the eventlist package; its SingletonFactory is named in full because
        // the eventop one is imported under the same simple name.
        final ConfigurationCoordinator config = com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getConfigInstance();
        // The current value, or the default when unset, is kept and put back in finally.
        String kept = config.getConfParam(ConfigMediator.EVENT_CONFIRMATION_PARAM, ConfigMediator.EVENT_CONFIRMATION_PARAM_DEFAULT);
        config.setConfParam(ConfigMediator.EVENT_CONFIRMATION_PARAM, "false");
        try {
            SwingUtilities.invokeAndWait(() -> ConfigMediator.getInstance().loadDefaults());
            // After loadDefaults on the event dispatch thread the stored value must read true,
            // though it was set to false just before.
            assertEquals("confirmation on again", "true", config.getConfParam(ConfigMediator.EVENT_CONFIRMATION_PARAM));
        } finally {
            config.setConfParam(ConfigMediator.EVENT_CONFIRMATION_PARAM, kept);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The identifier of cell1's collector, as the collector tree holds it. */
    private static CollectorIdentifier collector(JFrame frame, String name) throws Exception {
        // Opening the All Events list first makes sure the collector tree is showing; the name is
        // then matched by treeRow's contains rule.
        allEventsList(frame);
        JTree tree = treeShowing(frame, name);
        // The node at that row must be a DefaultMutableTreeNode whose user object is a
        // CollectorIdentifier, or a cast fails.
        return (CollectorIdentifier) ((DefaultMutableTreeNode) tree.getPathForRow(treeRow(tree, name)).getLastPathComponent()).getUserObject();
    }

    /** The meta collector tree, read in anew with one meta collector that holds the collector. */
    private static EconsoleMetaCollectors metaCollectors(JFrame frame, String name, CollectorIdentifier... collectors) {
        // The first EconsoleMetaCollectors found in the frame is used.
        EconsoleMetaCollectors meta = (EconsoleMetaCollectors) all(frame.getContentPane(), EconsoleMetaCollectors.class, new ArrayList<Component>()).get(0);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MetaCollectorDefinition version=\"1.0\"><MetaCollector name=\"" + name + "\">";
        for (CollectorIdentifier collector : collectors) {
            // Each collector becomes a Collector element with its cell and path as attributes; all
            // names go in without escaping, so they must hold no quote or angle bracket.
            xml += "<Collector cell=\"" + collector.getCell() + "\" name=\"" + collector.getPath() + "\"/>";
        }
        // The tree is read in from these bytes, with the meta collector as row 1 under the root,
        // where openedInRowOne clicks.
        meta.readInData((xml + "</MetaCollector></MetaCollectorDefinition>\n").getBytes(StandardCharsets.UTF_8));
        return meta;
    }

    /** The meta collector editor, shown. */
    private static MetaCollectorEditor shownMetaCollectorEditor() throws Exception {
        MetaCollectorEditor editor = null;
        // Keeps the last MetaCollectorEditor among all windows; one must exist already, as a null
        // editor fails at shown::showMe.
        for (Window w : Window.getWindows()) {
            editor = w instanceof MetaCollectorEditor ? (MetaCollectorEditor) w : editor;
        }
        final MetaCollectorEditor shown = editor;
        // showMe is queued with invokeLater so this thread is not held by it, and waitFor then
        // waits until the editor is on screen.
        SwingUtilities.invokeLater(shown::showMe);
        assertNotNull(waitFor(() -> shown.isShowing() ? shown : null));
        return shown;
    }

    private static void cancel(MetaCollectorEditor editor) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Clicks every button labelled Cancel in the editor's content pane, on the event
            // dispatch thread.
            for (Component c : all(editor.getContentPane(), JButton.class, new ArrayList<Component>())) {
                if ("Cancel".equals(((JButton) c).getText())) {
                    ((JButton) c).doClick();
                }
            }
        });
    }

    /** The cell's answer to the request that the delete dialog's builder makes of the message. */
    private static CellResponseData askAsTheDeleteDialog(CellIdentifier cell, String text, String builder, String request) throws Exception {
        final AtomicReference<DeleteEventsDialog> dialog = new AtomicReference<DeleteEventsDialog>();
        // The dialog for the cell is got on the event dispatch thread; its private message field
        // is then set by reflection.
        SwingUtilities.invokeAndWait(() -> dialog.set(DeleteEventsDialog.getInstance(cell)));
        Field message = DeleteEventsDialog.class.getDeclaredField("_messageVal");
        message.setAccessible(true);
        ((JTextField) message.get(dialog.get())).setText(text);
        // builder names a private no-argument method that returns the query; the request goes out
        // with the cell and that query, and the cell's answer is returned unchecked.
        Method build = DeleteEventsDialog.class.getDeclaredMethod(builder);
        build.setAccessible(true);
        return LoggedOnConsole.ask(request, new Vector<Object>(Arrays.asList(cell, build.invoke(dialog.get()))));
    }

    /**
     * What the meta collectors fire, from a click on the meta collector in row 1 (below the root)
     * that opens its view once its collector is connected.
     */
    private static LinkedBlockingQueue<String> openedInRowOne(EconsoleMetaCollectors meta, CollectorIdentifier collector) throws Exception {
        final JTree tree = meta.getMetaCollectorTree();
        // The creation notice is fired before the listener is added, so the notices the queue sees
        // come from the clicks.
        fireCollectorCreation(collector);
        final LinkedBlockingQueue<String> fired = new LinkedBlockingQueue<String>();
        meta.addMetaCollectorListener(new MetaCollectorListener() {
            public void openMetaCollector(MetaCollectorEvent e) { fired.add("open"); }
            public void closeOpenMetaCollector(MetaCollectorEvent e) { fired.add("close open"); }
            public void dupOpenMetaCollector(MetaCollectorEvent e) { fired.add("dup open"); }
            public void redefineMetaCollector(MetaCollectorEvent e) { }
            public void closeMetaCollector(MetaCollectorEvent e) { }
            public void closeSpecifiedMetaCollector(MetaCollectorEvent e) { }
        });
        // Each poll clicks row 1 again and takes at most one notice; the first must be close open,
        // and the queue is returned with it removed.
        assertEquals("close open", waitFor(() -> {
            clickRow(tree, 1);
            return fired.poll();
        }));
        return fired;
    }

    /** What the cell model fires when the cell reports the collector as created. */
    private static void fireCollectorCreation(CollectorIdentifier collector) {
        // The list holds only the identifier; the same type string is given to the event and to
        // fireDataAvailable, with this class as source.
        LinkedList<Object> created = new LinkedList<Object>();
        created.add(collector);
        Framework.getInstance().getComponentBus().fireDataAvailable(
            new CBDataAvailableEvent(EventsTabTest.class, "ecc_collector_creation", created), "ecc_collector_creation");
    }

    /** The main tabs once the logon has shown the Events tab. */
    private static JTabbedPane eventsTab() throws Exception {
        final JFrame frame = Framework.getInstance().getApplicationFrame();
        // The frame must exist already; only the tabs are awaited.
        assertNotNull(frame);
        JTabbedPane tabs = waitFor(() -> tabbedPaneWithTab(frame, "Events"));
        assertNotNull("Events tab", tabs);
        return tabs;
    }

    /** The event list of cell1's collector All Events, opened from the collector tree. */
    private static JTable allEventsList(final JFrame frame) throws Exception {
        // Repeats the first test's steps: select Events, expand trees until All Events shows,
        // click it and wait for its list.
        final JTabbedPane tabs = eventsTab();
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("Events")));
        final JTree tree = waitFor(() -> {
            JTree t = treeShowing(frame, "All Events");
            if (t == null) {
                expandAll(frame);
            }
            return t;
        });
        assertNotNull("collector All Events in the tree", tree);
        SwingUtilities.invokeAndWait(() -> clickRow(tree, "All Events"));
        // MINOR and web02 are matched rather than a status, so the list is found whether or not
        // that event was assigned.
        JTable list = waitFor(() -> tableWithRow(frame, "MINOR", "web02"));
        assertNotNull("event list of All Events", list);
        return list;
    }

    private static void copy(Path from, Path to) throws Exception {
        // Files.walk visits a folder before its contents, so each target folder exists before its
        // files are copied; try-with-resources closes the stream.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // The relative path is resolved as a string, so both trees need not share a file
                // system provider; the start folder relativizes to an empty path and maps to the
                // target itself.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static <T> T waitFor(Callable<T> c) throws Exception {
        // Up to 600 rounds with 100 ms sleeps, about a minute plus the callable's own time; null
        // is returned when no value ever comes.
        for (int i = 0; i < 600; i++) {
            final AtomicReference<T> r = new AtomicReference<T>();
            // The callable runs on the event dispatch thread, so waitFor must not be called from
            // that thread, where invokeAndWait throws an Error.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    r.set(c.call());
                } catch (Exception e) {
                    // not there yet
                }
            });
            // Only a non-null result ends the wait; a failing call counts as not ready yet, and a
            // callable meaning no must return null, not false.
            if (r.get() != null) {
                return r.get();
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Depth-first in component order, each match added before its children are searched; the
     * starting container itself is not checked.
     */
    private static List<Component> all(Container c, Class<?> type, List<Component> out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                out.add(k);
            }
            if (k instanceof Container) {
                all((Container) k, type, out);
            }
        }
        return out;
    }

    private static JTabbedPane tabbedPaneWithTab(JFrame f, String title) {
        // Gives the first tabbed pane in traversal order with a tab of exactly that title.
        for (Component c : all(f.getContentPane(), JTabbedPane.class, new ArrayList<Component>())) {
            if (((JTabbedPane) c).indexOfTab(title) >= 0) {
                return (JTabbedPane) c;
            }
        }
        return null;
    }

    private static void expandAll(JFrame f) {
        for (Component c : all(f.getContentPane(), JTree.class, new ArrayList<Component>())) {
            JTree t = (JTree) c;
            // getRowCount is read every round, so rows that an expansion makes visible are
            // expanded later in the same loop: expanding row 1 adds its children at rows 2 and up,
            // which are then reached.
            for (int r = 0; r < t.getRowCount(); r++) {
                t.expandRow(r);
            }
        }
    }

    private static int treeRow(JTree t, String text) {
        for (int r = 0; r < t.getRowCount(); r++) {
            // Compares the node's toString with contains, so All Events also matches a label with
            // a count after it; the first such row wins, -1 if none.
            if (String.valueOf(t.getPathForRow(r).getLastPathComponent()).contains(text)) {
                return r;
            }
        }
        return -1;
    }

    private static JTree treeShowing(JFrame f, String text) {
        for (Component c : all(f.getContentPane(), JTree.class, new ArrayList<Component>())) {
            // Trees not on screen, such as those on hidden tabs, are skipped.
            if (c.isShowing() && treeRow((JTree) c, text) >= 0) {
                return (JTree) c;
            }
        }
        return null;
    }

    private static void clickRow(JTree t, String text) {
        // The text must match a row; treeRow's -1 leaves no row bounds for the click.
        clickRow(t, treeRow(t, text));
    }

    private static void clickRow(JTree t, int r) {
        clickRow(t, r, 0);
    }

    /** The same click with modifier keys held, such as SHIFT_DOWN_MASK. */
    private static void clickRow(JTree t, int r, int modifiers) {
        // The row is selected first, then press, release and click go to its centre with one
        // timestamp; only the press carries BUTTON1_DOWN_MASK, as the button is up in the other
        // two.
        Rectangle b = t.getRowBounds(r);
        int x = b.x + b.width / 2;
        int y = b.y + b.height / 2;
        long now = System.currentTimeMillis();
        t.setSelectionRow(r);
        // dispatchEvent delivers on the calling thread, so callers run this on the event dispatch
        // thread.
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK | modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** A mouse click on the row, as the list's own listeners take the selected events from it. */
    private static void clickCell(JTable t, int row) {
        clickCell(t, row, 0);
    }

    /** The same click with modifier keys held, such as CTRL_DOWN_MASK to add the row to the selection. */
    private static void clickCell(JTable t, int row, int modifiers) {
        // Clicks the cell in column 0; unlike the tree click nothing is selected here, the table's
        // own mouse handling selects the row.
        Rectangle b = t.getCellRect(row, 0, true);
        int x = b.x + b.width / 2;
        int y = b.y + b.height / 2;
        long now = System.currentTimeMillis();
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK | modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static int rowOf(JTable t, String... cells) {
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < t.getColumnCount(); c++) {
                // Each cell is wrapped in its own pipes, so cells A and OPEN give |A||OPEN| and
                // |OPEN| matches only a whole cell, never REOPENED; a null cell reads as null.
                sb.append('|').append(t.getValueAt(r, c)).append('|');
            }
            boolean all = true;
            for (String s : cells) {
                // Every given string must be found in the same row; with none given the first row
                // matches.
                all &= sb.indexOf("|" + s + "|") >= 0;
            }
            if (all) {
                return r;
            }
        }
        return -1;
    }

    private static JTable tableWithRow(JFrame f, String... cells) {
        for (Component c : all(f.getContentPane(), JTable.class, new ArrayList<Component>())) {
            // Only tables on screen count; the first in traversal order with a matching row is
            // returned.
            if (c.isShowing() && rowOf((JTable) c, cells) >= 0) {
                return (JTable) c;
            }
        }
        return null;
    }

    private static String menus(JFrame f) throws Exception {
        final StringBuilder sb = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            // Builds text such as File[Export...+,Close-,] for failure messages, reading the menu
            // bar on the event dispatch thread; null menus and items, such as separators, are
            // skipped.
            for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
                JMenu m = f.getJMenuBar().getMenu(i);
                if (m == null) {
                    continue;
                }
                sb.append(m.getText()).append('[');
                for (int j = 0; j < m.getItemCount(); j++) {
                    JMenuItem mi = m.getItem(j);
                    if (mi != null) {
                        sb.append(mi.getText()).append(mi.isEnabled() ? "+" : "-").append(',');
                    }
                }
                sb.append("] ");
            }
        });
        return sb.toString();
    }

    /** Clicks the row holding the cells and waits for the menu item to be enabled for it; null if it never is. */
    private static JMenuItem enabledItemForRow(JFrame frame, JTable list, String menu, String item, String... cells) throws Exception {
        // The row index is taken once before the click, so the row must already be listed; the
        // menu item is then looked up anew each round.
        final int row = rowOf(list, cells);
        SwingUtilities.invokeAndWait(() -> clickCell(list, row));
        return waitFor(() -> {
            JMenuItem i = menuItem(frame, menu, item);
            return i != null && i.isEnabled() ? i : null;
        });
    }

    private static JMenuItem menuItem(JFrame f, String menu, String item) {
        // Only items directly in the named top-level menu are searched; the first with exactly
        // that text is returned, null if none.
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
            JMenu m = f.getJMenuBar().getMenu(i);
            if (m != null && menu.equals(m.getText())) {
                for (int j = 0; j < m.getItemCount(); j++) {
                    JMenuItem mi = m.getItem(j);
                    if (mi != null && item.equals(mi.getText())) {
                        return mi;
                    }
                }
            }
        }
        return null;
    }
}

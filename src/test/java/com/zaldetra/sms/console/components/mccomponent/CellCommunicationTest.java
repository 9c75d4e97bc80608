/*
 * Builds the console framework with only its cell components, answers the administration server's
 * bus channels from inside the test, then fires a logon and waits for cell1 to connect. The tests
 * work through bus requests and the ask helper. They check McCellCache, McKbCache, the replies
 * received and every configuration sent on SetCellConfig, which a consumer collects in
 * _savedConfigs. The two CellServer fields and the queue are static and shared. Some tests stop a
 * cell and start it again on the same port, and JUnit does not fix the test order, so tests that
 * need a connected cell1 wait for it first.
 */
package com.zaldetra.sms.console.components.mccomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.zaldetra.sms.console.components.services.LoggedOnConsole.ask;

import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.cellabout.CellAbout;
import com.zaldetra.sms.console.beans.celltree.CellConfigPanel;
import com.zaldetra.sms.console.components.mcobject.Component;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.WholeNumberTextField;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.cell.CellServer;

/**
 * The cell jobs through the console's own cell components (mcobject.Component and
 * CellCommunication) in the framework, from the logged-in state: the administration server's part
 * of the logon (cell directory, cell configuration) is answered on the bus by the test. Two
 * stand-in cells run on free loopback ports; cell2 is the backup cell of cell1.
 */
public class CellCommunicationTest {
    /**
     * Taken from console.home, or "home" below the working directory when unset, and made
     * absolute.
     */
    private static final File HOME = new File(System.getProperty("console.home", "home")).getAbsoluteFile();
    private static CellServer _cell1;
    private static CellServer _cell2;
    private static IComponentBus _bus;
    /**
     * Filled by the SetCellConfig consumer from the bus; tests clear it before saving and poll it
     * with a timeout.
     */
    private static final BlockingQueue<String> _savedConfigs = new LinkedBlockingQueue<String>();
    /**
     * The configuration as served at logon, kept so a test can read it back and restore the cell
     * settings.
     */
    private static String _config;

    @BeforeClass
    public static void logOn() throws Exception {
        // These properties are set before Framework.init below.
        System.setProperty("framework_home", HOME.getPath());
        System.setProperty("admin_home", HOME.getPath());
        System.setProperty("mccs_mode", "3.0");
        File cells = new File(HOME, "cells");
        // Port 0 leaves the choice to the server, so the actual port is read back with getPort.
        _cell1 = new CellServer("cell1", 0, cells);
        _cell1.start();
        _cell2 = new CellServer("cell2", 0, cells);
        _cell2.start();
        // One directory line per cell, both in the Production group, with the ports just chosen.
        final String directory = "x.EM cell1 k 127.0.0.1/" + _cell1.getPort() + " <null>/0 Production\n"
            + "x.EM cell2 k 127.0.0.1/" + _cell2.getPort() + " <null>/0 Production\n";
        // the shipped configuration, with quick reconnects so that the backup cell takes over soon
        final String config = _config = new String(Files.readAllBytes(new File(HOME, "server/cell/default.cellconfig.xml").toPath()),
                                          StandardCharsets.UTF_8)
            .replace("reconnect-attempts=\"3\"", "reconnect-attempts=\"1\"")
            .replace("reconnect-frequency=\"5\"", "reconnect-frequency=\"1\"");

        Framework fw = Framework.getInstance();
        fw.init(new ConsoleJFrame("cells"));
        _bus = fw.getComponentBus();
        // Producers are registered before the components are added, so the requests made during
        // logon find an answer.
        answer("produce_mcell_dir", directory);
        answer("GetCellConfig", config);
        // A null text registers the channel but never answers it.
        answer("produce_roles", null);
        answer("produce_user_name", null);
        // Keeps the text of every configuration the console saves, in the order they arrive.
        _bus.addConsumer(new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent e) {
                _savedConfigs.add((String) ((MccsResponseData) e.getData()).getData());
            }
        }, "SetCellConfig");
        Component cache = new Component();
        // the administration and services components, loaded after these in the console, are not
        // loaded here: their coordinators, which the cell code reads, are pointed at the framework
        com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.init(fw, cache);
        com.zaldetra.sms.console.components.services.SingletonFactory.init(fw, cache);
        fw.addPluggableComponent(cache, false);
        fw.addPluggableComponent(new CellCommunication(), false);
        CellAbout.initDebug(fw);

        // The login state arrives as [TRUE, "admin"], which starts the logon work of the cell
        // components.
        Vector login = new Vector();
        login.add(Boolean.TRUE);
        login.add("admin");
        _bus.fireDataAvailable(new CBDataAvailableEvent(fw, "produce_login_state", new MccsResponseData(login, 0)),
                               "produce_login_state");
        // Setup ends only once cell1 is connected, within the 30 second limit of waitFor.
        waitFor(() -> connected("cell1"));
    }

    @AfterClass
    public static void stopCells() {
        _cell1.stop();
        _cell2.stop();
    }

    /** Answers a request of the administration server's channel with the given text. */
    private static void answer(final String channel, final String text) {
        // Each request on the channel is answered with the fixed text on that same channel, with
        // the request's source as the source.
        _bus.addProducer(new ICBDataProducer() {
            public void dataRequest(IComponentBusEvent e) {
                if (text != null) {
                    _bus.fireDataAvailable(new CBDataAvailableEvent(e.getSource(), channel, new MccsResponseData(text, 0)), channel);
                }
            }
        }, channel);
    }

    private static boolean connected(String cell) {
        // A cell the cache does not know counts as not connected.
        IMcCell c = McCellCache.getInstance().getCellByName(cell);
        return c != null && c.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED;
    }

    /**
     * Polls every 100 ms for up to 30 seconds and then fails with "timed out"; an exception thrown
     * by the condition ends the wait at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * The cell comes first and the values follow in order, for example args("cell1", "pause")
     * gives [cell1's identifier, "pause"].
     */
    private static Vector args(String cell, Object... values) {
        Vector v = new Vector();
        v.add(new CellIdentifier(cell));
        for (Object o : values) {
            v.add(o);
        }
        return v;
    }

    @Test
    public void logonShowsTheGroupsAndConnectsTheAutoConnectCell() throws Exception {
        // Both cells share the Production group, so exactly one group exists.
        assertEquals(1, McCellCache.getInstance().getCellGroups().size());
        assertNotNull(McCellCache.getInstance().getCellGroupByName("Production"));
        assertTrue(connected("cell1"));
        assertEquals(14, McCellCache.getInstance().getCellByName("cell1").getProtocolVersion());
    }

    @Test
    public void aCellConnectsAndDisconnectsOnRequest() throws Exception {
        // Connect and Disconnect are sent as bus data requests with no source.
        _bus.fireDataRequest(null, "Connect", new CellIdentifier("cell2"));
        waitFor(() -> connected("cell2"));
        _bus.fireDataRequest(null, "Disconnect", new CellIdentifier("cell2"));
        waitFor(() -> McCellCache.getInstance().getCellByName("cell2").getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED);
    }

    @Test
    public void classTreesGetTheEventAndDataModels() throws Exception {
        McModel events = McKbCache.getInstance().getEventModel(new CellIdentifier("cell1"), 20);
        McModel data = McKbCache.getInstance().getDataModel(new CellIdentifier("cell1"), 20);
        // DISK_FULL must sit at level 3 of cell1's event class tree.
        assertEquals(3, events.getClassByName("DISK_FULL").getLevel());
        assertNotNull(data.getClassByName("BMC_BaseElement"));
    }

    @Test
    public void cellControlPausesAndResumesTheCell() throws Exception {
        ask("PauseCell", new CellIdentifier("cell1"));
        // The pause value reads "1" after PauseCell and "0" after StartCell. Metrics give NAK when
        // switched off and ACK when switched on.
        assertEquals("1", ask("GetInfo", args("cell1", "pause")).getI18NResponseStr());
        ask("StartCell", new CellIdentifier("cell1"));
        assertEquals("0", ask("GetInfo", args("cell1", "pause")).getI18NResponseStr());
        ask("ControlCellMetrics", args("cell1", "off"));
        assertTrue(ask("GetInfo", args("cell1", "metrics")).isNAK());
        ask("ControlCellMetrics", args("cell1", "on"));
        assertTrue(ask("GetInfo", args("cell1", "metrics")).isACK());
    }

    @Test
    public void pausingACellThatIsNotConnectedAnswersTheRequesterWithAnError() throws Exception {
        // Another test may have stopped cell1, so it is awaited; cell2 is disconnected first so
        // the pause reaches a cell that is not connected.
        waitFor(() -> connected("cell1"));
        _bus.fireDataRequest(null, "Disconnect", new CellIdentifier("cell2"));
        waitFor(() -> McCellCache.getInstance().getCellByName("cell2").getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED);
        assertTrue(ask("PauseCell", new CellIdentifier("cell2")).isERR());
    }

    @Test
    public void propagationSendsTheEventsToTheDestinationCell() throws Exception {
        waitFor(() -> connected("cell1"));
        // cell1's directory entry of cell2 names the port cell2 runs on in this test
        String select = ask("GetdSelections", args("cell1", "[name, data_handle] from MC_CELL_DIR_COMPONENT where [name: equals 'cell2'] END"))
            .getI18NResponseStr();
        // The first space-separated token of the selection answer picks the result set.
        String row = ask("GetDataSolutions", args("cell1", select.split(" ")[0], "1", "1")).getI18NResponseStr();
        // The data handle is the text after the last character 28 of the row.
        String handle = row.substring(row.lastIndexOf((char) 28) + 1);
        // Cell2's port changes with each run, so cell1's directory entry is pointed at the current
        // one before propagation.
        assertTrue(ask("ModifyDataItems", args("cell1", handle + "; address = '127.0.0.1:" + _cell2.getPort() + "'; END")).isACK());
        assertTrue(ask("SetCellPropagation", args("cell1", "cell2")).isACK());
        // the About dialog's information tab tells what was propagated
        String info = ask("GetRecordSlotValues", args("cell1", "MC_CELL_INFO")).getI18NResponseStr();
        assertTrue(info, info.contains("12 event(s) to [cell2]"));
    }

    @Test
    public void buildStateIsAnswered() throws Exception {
        // the answer reaches the bus (and stops the status-bar indicator)
        assertTrue(ask("CellStatbld", new CellIdentifier("cell1")).isACK());
    }

    @Test
    public void aboutCellShowsInfoMetricsAndServiceTabs() throws Exception {
        // The About dialog is built on the event thread; the wait below finds it by a title that
        // contains "cell1".
        SwingUtilities.invokeAndWait(() -> new CellAbout(Framework.getInstance(), new CellIdentifier("cell1")));
        final JDialog[] about = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains("cell1")) {
                    about[0] = (JDialog) w;
                }
            }
            return about[0] != null;
        });
        // The tabbed pane is the first child of the dialog's content pane; each of its three tabs
        // fills its table in its own time, hence the wait.
        JTabbedPane tabs = (JTabbedPane) about[0].getContentPane().getComponent(0);
        assertEquals(3, tabs.getTabCount());
        waitFor(() -> find(tabs, 0, "cell1") && find(tabs, 1, "Events received") && find(tabs, 2, "BMC_BaseElement"));
        // Disposed so that later window scans do not find it.
        about[0].dispose();
    }

    /** Whether a table of the tab shows the text. */
    private static boolean find(JTabbedPane tabs, int tab, String text) {
        // A cell matches when its trimmed text equals the given text; String.valueOf turns a null
        // cell into "null".
        java.util.List<JTable> tables = new java.util.ArrayList<JTable>();
        collect((java.awt.Container) tabs.getComponentAt(tab), tables);
        for (JTable t : tables) {
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int c = 0; c < t.getColumnCount(); c++) {
                    if (String.valueOf(t.getValueAt(r, c)).trim().equals(text)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search; a match is not searched any further, so components nested inside it are
     * not collected.
     */
    private static <T> void collect(java.awt.Container c, Class<T> type, java.util.List<T> found) {
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            } else if (k instanceof java.awt.Container) {
                collect((java.awt.Container) k, type, found);
            }
        }
    }

    private static void collect(java.awt.Container c, java.util.List<JTable> tables) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JTable) {
                tables.add((JTable) k);
            } else if (k instanceof java.awt.Container) {
                collect((java.awt.Container) k, tables);
            }
        }
    }

    @Test
    public void changedCellSettingsAreSavedAndReadBack() throws Exception {
        MCCompDataSite site = MCCompSingletonFactory.getMCCompDataSiteInstance();
        // The timeout is changed to 42 through the data site, and save sends the whole
        // configuration on SetCellConfig.
        site.getCell("cell1").setTimeout(42);
        site.save();
        String xml = _savedConfigs.poll(10, TimeUnit.SECONDS);
        // Takes the attributes of the first <cell element, up to its closing bracket, which must
        // belong to cell1.
        String cell = xml.substring(xml.indexOf("<cell "), xml.indexOf(">", xml.indexOf("<cell ")));
        assertTrue(cell, cell.contains("name=\"cell1\"") && cell.contains("timeout=\"42\""));
        // the user may not see the "Infrastructure Management" group, so the server adds it back
        // from its default configuration when the file is read again
        xml = xml.replace("<cell-group ", "<cell-group name=\"Infrastructure Management\"/><cell-group ");
        // Read back for user admin; cell1 must keep the timeout of 42.
        site.read(xml.getBytes(StandardCharsets.UTF_8), "admin");
        assertEquals(42, site.getCell(new CellIdentifier("cell1")).getTimeout());
    }

    @Test
    public void aGroupSaveWithoutItsCellsIsReportedAsFailed() throws Exception {
        CellGroupWrapper group = new CellGroupWrapper("Lab");
        group.setCellIdentifiers(new Vector(java.util.Arrays.asList(new CellIdentifier("cell1"))));
        group.setTimeout(45);
        // Only an IllegalStateException passes; any other exception propagates and fails the test.
        try {
            group.save(true);
            fail("the save reported success");
        } catch (IllegalStateException e) {
        }
    }

    @Test
    public void theBackupCellKeepsItsOwnServerPropertiesWhenSaved() throws Exception {
        MCCompDataSite site = MCCompSingletonFactory.getMCCompDataSiteInstance();
        // Cleared so that the poll below returns this save's configuration and not one left over
        // from an earlier test.
        _savedConfigs.clear();
        site.getCell("cell2").setJsConnFreq("7");
        site.save();
        String xml = _savedConfigs.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing saved", xml);
        // The attributes of the first <backup-cell element, which must be cell2 with the frequency
        // of 7.
        String backup = xml.substring(xml.indexOf("<backup-cell "), xml.indexOf(">", xml.indexOf("<backup-cell ")));
        assertTrue(backup, backup.contains("name=\"cell2\"") && backup.contains("jsconn-frequency=\"7\""));
    }

    @Test
    public void theCellListReadAgainAfterASaveNamesTheCells() throws Exception {
        // after addAllAvailableCells has saved, the preferences panel reads the administration server's cell list again
        MCCompDataSite site = MCCompSingletonFactory.getMCCompDataSiteInstance();
        // Emptying the available cells and updating the selection makes the site fetch the cell
        // list again; cell1 must come back.
        site.setAvailableCells(new Vector());
        site.updateSelectedCells();
        waitFor(() -> site.getCell(new CellIdentifier("cell1")) != null);
        // the cells read again get the settings of the configuration, as at logon
        site.reset();
        site.read(_config.getBytes(StandardCharsets.UTF_8), "admin");
    }

    @Test
    public void serverPropertiesOfOneCellAreSaved() throws Exception {
        final CellConfigPanel panel = new CellConfigPanel();
        _savedConfigs.clear();
        SwingUtilities.invokeAndWait(() -> {
            // the cell popup's Edit > Server Properties form: no tree, one cell
            java.util.List<WholeNumberTextField> fields = new java.util.ArrayList<WholeNumberTextField>();
            // The fields come in this order: frequency, minimum port, maximum port; the assertions
            // below check each of them by its attribute.
            collect(panel.getContentPanel(false, new CellIdentifier("cell1")), WholeNumberTextField.class, fields);
            fields.get(0).setText("12");
            fields.get(1).setText("6000");
            fields.get(2).setText("6010");
            panel.save();
        });
        String xml = _savedConfigs.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing saved", xml);
        assertTrue(xml, xml.contains("jsconn-frequency=\"12\"") && xml.contains("jsmin-port=\"6000\"")
                   && xml.contains("jsmax-port=\"6010\""));
    }

    @Test
    public void serverPropertiesOfOneCellKeepItsPortRange() throws Exception {
        // The stored range of 7000 to 7010 is saved before the form opens, so the form starts from
        // that range.
        CellDataTypeWrapper stored = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell("cell1");
        stored.setJsMinPort("7000");
        stored.setJsMaxPort("7010");
        stored.save();
        final CellConfigPanel panel = new CellConfigPanel();
        _savedConfigs.clear();
        SwingUtilities.invokeAndWait(() -> {
            // the same form, opened on the cell with its port range; only the frequency changed
            java.util.List<WholeNumberTextField> fields = new java.util.ArrayList<WholeNumberTextField>();
            collect(panel.getContentPanel(false, new CellIdentifier("cell1")), WholeNumberTextField.class, fields);
            // Only the frequency changes, yet the saved configuration must still carry the stored
            // port range.
            fields.get(0).setText("13");
            panel.save();
        });
        String xml = _savedConfigs.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing saved", xml);
        assertTrue(xml, xml.contains("jsmin-port=\"7000\"") && xml.contains("jsmax-port=\"7010\""));
    }

    @Test
    public void aNumberPastedBehindDigitsIsInsertedOnce() throws Exception {
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            WholeNumberTextField field = new WholeNumberTextField(5);
            field.setText("60");
            field.setCaretPosition(2);
            // With the caret at the end, "10" is inserted once, so "60" becomes "6010" and not
            // "601010".
            field.replaceSelection("10");
            text[0] = field.getText();
        });
        assertEquals("6010", text[0]);
    }

    @Test
    public void aKilledCellLeavesNoHalfClosedSocket() throws Exception {
        _bus.fireDataRequest(null, "Connect", new CellIdentifier("cell2"));
        waitFor(() -> connected("cell2"));
        // The port is kept so that cell2 can start on it again and the directory entries stay
        // valid.
        int port = _cell2.getPort();
        _cell2.stop();
        waitFor(() -> !connected("cell2"));
        // The console must have closed its side of the socket once the cell went away.
        assertFalse("CLOSE-WAIT", closeWait(port));
        // Restarted for the later tests, which expect cell2 to be running.
        _cell2 = new CellServer("cell2", port, new File(HOME, "cells"));
        _cell2.start();
    }

    /** Whether a socket to the port on this machine waits in CLOSE-WAIT (Linux /proc/net). */
    private static boolean closeWait(int port) throws Exception {
        // Port 6000 gives ":1770", the upper-case hex form with at least four digits used in
        // /proc/net/tcp.
        String remote = String.format(":%04X", port);
        for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
            // Only Linux has these files; elsewhere readAllLines throws and the test fails. The
            // header line never matches, because its third column does not end in a port.
            for (String line : Files.readAllLines(Paths.get(table))) {
                String[] cols = line.trim().split("\\s+");
                // Column 2 is the remote address and port, column 3 the state in hex, where 08 is
                // CLOSE_WAIT.
                if (cols.length > 3 && cols[2].endsWith(remote) && cols[3].equals("08")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theBackupCellTakesOverWhileTheCellIsDown() throws Exception {
        waitFor(() -> connected("cell1"));
        // The port is kept so that cell1 can return where the directory and the backup setting
        // expect it.
        int port = _cell1.getPort();
        _cell1.stop();
        // With cell1 down, the console connects its backup cell2 and marks cell1 as disconnected.
        waitFor(() -> connected("cell2"));
        assertEquals(McCellCache.MCCELLSTATUS_DISCONNECTED, McCellCache.getInstance().getCellByName("cell1").getStatus());
        // the cell is back: the console switches back to it (auto-switch) and leaves the backup cell
        _cell1 = new CellServer("cell1", port, new File(HOME, "cells"));
        _cell1.start();
        // Once cell1 is back, the console must connect to it again and drop cell2.
        waitFor(() -> connected("cell1") && !connected("cell2"));
    }
}

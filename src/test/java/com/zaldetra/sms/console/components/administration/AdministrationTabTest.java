/*
 * Exercises the Administration tab of a console logged on with the tree view, services,
 * administration, remote actions and alias formula components, against a temporary copy of the
 * server home that logOn prepares once. Most tests find Swing components by type, name or button
 * text with LoggedOnConsole.findIn and findAll, change them on the event thread, then poll with
 * waitFor, because lists, trees and editors fill asynchronously. Helpers carry the shared
 * navigation: openList selects a policy tree node through select and waits until listInFront shows
 * that node's own list, answer works the modal choosers, and row, button and node search tables,
 * containers and trees. All tests share one logged-on console, so what one test saves stays
 * visible to the next.
 */
package com.zaldetra.sms.console.components.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quamevan.apps.console.Console;
import com.zaldetra.sas.domain.TimeframeObject;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.RemoteActions.CreateRemoteActions;
import com.zaldetra.sms.console.beans.RemoteActions.IASActionEditor;
import com.zaldetra.sms.console.beans.celltree.CellNodePopUp;
import com.zaldetra.sms.console.beans.celltree.ConsoleCellTree;
import com.zaldetra.sms.console.beans.datalist.DataListPane;
import com.zaldetra.sms.console.beans.extdetails.DetailProviderParser;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails2;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetailsMgr;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.components.AliasFormula.AliasFormula;
import com.zaldetra.sms.console.components.RemoteActions.RemoteActions;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IconCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentSlotEditorFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ImcToolTipProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.provider.SLADetailProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.CredentialsDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.TopologyViewModel;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.BmcPcmAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.PatrolAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ScomAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.VmWareAction;
import com.zaldetra.sms.console.components.administration.policyeditor.AddSelectorAction;
import com.zaldetra.sms.console.components.administration.policyeditor.INodeObject;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListPane;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.components.administration.policyeditor.details.DynamicDataEnrichmentPolicyEditor;
import com.zaldetra.sms.console.components.administration.policyeditor.details.DynamicDataImportEditor;
import com.zaldetra.sms.console.components.administration.policyeditor.details.EventBlackoutPolicyEditor;
import com.zaldetra.sms.console.components.administration.policyeditor.details.EventSelectorEditor;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.treeview.TreeView;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.implementation.ConfigureJDialog;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.guilib.timeframe.RangeRecurrenceData;
import com.zaldetra.sms.guilib.timeframe.TimeframeData;
import com.zaldetra.sms.ixscomm.util.admin.CompAction;
import com.zaldetra.sms.ixscomm.util.admin.ParseGlobalActions;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Administration tab behind the scripted logon, against the stand-in administration server,
 * cells and host platform: the policy editor (add with its required name, copy and paste between
 * cells; a dynamic data enrichment policy on a PMEP file type), the dynamic data editor, the platform
 * administration (a remote action registered on a cell) and a central-admin dialog other tabs open.
 * Needs a display.
 */
public class AdministrationTabTest {

    @BeforeClass
    public static void logOn() throws Exception {
        // a copy of home whose admin user has put both cells in the Production group (as the cell
        // preferences save it), so the policy trees show cell1 and cell2
        Path from = new File(System.getProperty("admin_home", "home")).toPath();
        // Files.walk yields each directory before its contents, so every directory exists before
        // files are copied into it; REPLACE_EXISTING lets the copy of the root itself succeed onto
        // the empty temp directory just created.
        Path home = Files.createTempDirectory("home");
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Files.copy(p, home.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path cells = home.resolve("server/cell");
        String conf = new String(Files.readAllBytes(cells.resolve("default.cellconfig.xml")), StandardCharsets.UTF_8);
        // Cuts out the whole cell2 backup-cell element, from its start to the first '/>' after the
        // first backup-cell tag, plus two characters for the '/>' itself; this requires cell2's
        // element to be the first backup-cell and self-closing, e.g. <backup-cell name="cell2"
        // .../> is taken whole.
        String cell2 = conf.substring(conf.indexOf("<backup-cell name=\"cell2\""), conf.indexOf("/>", conf.indexOf("<backup-cell")) + 2);
        // The element is removed from its old place and added back after </cell> as a cell element
        // with auto-connect true, so admin.cellconfig.xml lists cell2 as a second connected cell.
        conf = conf.replace(cell2, "").replace("</cell>", "</cell>" + cell2.replace("backup-cell", "cell").replace("auto-connect=\"false\"", "auto-connect=\"true\""));
        Files.write(cells.resolve("admin.cellconfig.xml"), conf.getBytes(StandardCharsets.UTF_8));
        // and a dynamic data enrichment policy on cell1 whose match table file has two records, its
        // type in the same priority as the suppression policies
        Path owners = home.resolve("owners.csv");
        // Two host,owner records separated by commas, matching the policy's data_file_separator;
        // the policy below points at this file by its absolute path.
        Files.write(owners, "web01,alice\nweb02,bob\n".getBytes(StandardCharsets.UTF_8));
        // Appended to cell1's data: two POLICY_CONTROL entries with the same order 5, and the
        // Host_owner enrichment policy that the import test opens by name.
        Files.write(home.resolve("cells/cell1.data"), ("data POLICY_CONTROL; type = 'IM_SUPPRESSION_POLICY'; order = 5; END\n"
            + "data POLICY_CONTROL; type = 'IM_DDEN_POLICY'; order = 5; END\n"
            + "data IM_DDEN_POLICY; name = 'Host_owner'; selector_name = 'Default.all_events'; lookup_table = 'DDEN_MATCH_TABLE';"
            + " lookup_table_tag = 'OWNER'; event_class = 'EVENT'; data_file = '" + owners + "'; data_file_separator = ',';"
            + " match_fields = ['mc_host']; output_fields = ['mc_owner']; END\n").getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.APPEND);
        // Set only after the copy is complete, so the logon below reads the prepared home instead
        // of the source one.
        System.setProperty("admin_home", home.toString());

        // the console's order: the Events tab sets up the event operations Services reads, and
        // Services the data list factory the Dynamic Data tab reads; the remote actions component
        // sets up the remote action editor the platform administration opens; the cell popup reads
        // the alias formula component's coordinators
        LoggedOnConsole.start(new TreeView(), new Services(), new Administration(), new RemoteActions(), new AliasFormula());
        // the lists fetch the rows their viewport shows
        SwingUtilities.invokeAndWait(() -> {
            // Made visible at 1200x900 so the tables get a real viewport and the isShowing checks
            // in the tests can become true.
            JFrame frame = Framework.getInstance().getApplicationFrame();
            frame.setSize(1200, 900);
            frame.setVisible(true);
        });
    }

    @AfterClass
    public static void stopServers() {
        LoggedOnConsole.stop();
    }

    @Test
    public void policyAddedWithItsNameThenCopiedToTheOtherCell() throws Exception {
        PolicyListPane cell1 = openList("cell1", "By Policy Type", "Weekend_maintenance");

        // addPolicy opens modal choosers, so it is queued with invokeLater; invokeAndWait would
        // block this thread until they close and the answer calls could never run.
        SwingUtilities.invokeLater(cell1::addPolicy);
        // The first chooser takes the policy type, the second the selector the policy applies to.
        answer("Blackout");
        answer("Network.link_down");
        AtomicReference<EventBlackoutPolicyEditor> editor = new AtomicReference<>();
        // Several editors of this type can exist; only a showing one that has an OK button is
        // taken.
        LoggedOnConsole.waitFor(() -> {
            for (EventBlackoutPolicyEditor e : LoggedOnConsole.findAll(EventBlackoutPolicyEditor.class)) {
                if (e.isShowing() && button(e, "OK") != null) {
                    editor.set(e);
                }
            }
            return editor.get() != null;
        });
        AbstractButton ok = button(editor.get(), "OK");
        assertFalse("a policy without a name is refused", ok.isEnabled());
        // The first text field of the editor is the policy name, and filling it is what enables
        // OK.
        SwingUtilities.invokeAndWait(() -> LoggedOnConsole.findIn(editor.get(), JTextField.class).get(0).setText("Night_work"));
        assertTrue(ok.isEnabled());
        SwingUtilities.invokeAndWait(ok::doClick);
        // the list settles (its refresh after the save ends) before a row is selected to copy
        LoggedOnConsole.waitFor(() -> row(cell1, "Night_work") >= 0 && cell1.enableRefresh());

        // Set_location is a policy already on cell1; it is selected after the list settled so the
        // copy takes this row.
        int setLocation = row(cell1, "Set_location");
        SwingUtilities.invokeAndWait(() -> table(cell1).setRowSelectionInterval(setLocation, setLocation));
        LoggedOnConsole.waitFor(cell1::enabledCopy);
        cell1.copy();
        // cell2's list is opened through the same tree helper, and paste is awaited because it
        // only becomes available on the new list after a while.
        PolicyListPane cell2 = openList("cell2", "By Policy Type", "Set_service");
        LoggedOnConsole.waitFor(cell2::enabledPaste);
        cell2.paste();
        LoggedOnConsole.waitFor(() -> row(cell2, "Set_location") >= 0);
        // The copied policy's selector must appear in cell2's list as a row of its own.
        assertTrue("the policy's selector came along", row(cell2, "Default.all_events") >= 0);
    }

    @Test
    public void enrichmentPolicyOnAPmepFileTypeIsSaved() throws Exception {
        PolicyListPane cell1 = openList("cell1", "By Policy Type", "Weekend_maintenance");
        SwingUtilities.invokeLater(cell1::addPolicy);
        answer("Dynamic Data Enrichment");
        answer("Default.all_events");
        AtomicReference<DynamicDataEnrichmentPolicyEditor> editor = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (DynamicDataEnrichmentPolicyEditor e : LoggedOnConsole.findAll(DynamicDataEnrichmentPolicyEditor.class)) {
                if (e.isShowing() && button(e, "OK") != null) {
                    editor.set(e);
                }
            }
            return editor.get() != null;
        });
        // The temporary file's path goes into the field named DDPolicy_dataFileField and later
        // identifies the import editor of the saved policy.
        File matchTable = File.createTempFile("service", ".cfg");
        matchTable.deleteOnExit();
        SwingUtilities.invokeAndWait(() -> {
            // The first text field is the policy name, which the list is searched for after
            // saving.
            LoggedOnConsole.findIn(editor.get(), JTextField.class).get(0).setText("Service_by_host");
            for (JTextField f : LoggedOnConsole.findIn(editor.get(), JTextField.class)) {
                if ("DDPolicy_dataFileField".equals(f.getName())) {
                    f.setText(matchTable.getPath());
                }
            }
            // the event class and the fields come from the PMEP type (its descriptor on the server)
            button(editor.get(), "Match table pmep file").doClick();
        });
        SwingUtilities.invokeAndWait(button(editor.get(), "OK")::doClick);
        LoggedOnConsole.waitFor(() -> row(cell1, "Service_by_host") >= 0);

        // selected again, the saved policy reads as a PMEP file, not as a file with a separator
        selectRow(cell1, "Service_by_host");
        AtomicReference<DynamicDataImportEditor> imports = new AtomicReference<>();
        // Of the import editors in the list's details, the one whose match_table_data_file area
        // holds this path belongs to the saved policy.
        LoggedOnConsole.waitFor(() -> {
            for (DynamicDataImportEditor e : LoggedOnConsole.findIn(cell1.getExtendedDetails(), DynamicDataImportEditor.class)) {
                if (matchTable.getPath().equals(named(e, "match_table_data_file", JTextArea.class).getText())) {
                    imports.set(e);
                }
            }
            return imports.get() != null;
        });
        // The format area must begin with the pmep option's label rather than a separator-based
        // format.
        String format = named(imports.get(), "Match table file format", JTextArea.class).getText();
        assertTrue(format, format.startsWith("Match table pmep file"));
    }

    @Test
    public void policyTypesOfTheSamePriorityAreBothInTheTree() throws Exception {
        // Opening a list first makes sure cell1's child nodes have been built.
        openList("cell1", "By Policy Type", "Weekend_maintenance");
        JTree tree = treeWith("By Policy Type");
        DefaultMutableTreeNode byType = null;
        // Looks for By Policy Type only among cell1's children, since node(tree, text) would
        // return the first such node of any cell.
        for (Enumeration e = node(tree, "cell1").children(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.toString().equals("By Policy Type")) {
                byType = n;
            }
        }
        TreePath path = new TreePath(byType.getPath());
        // Policy type nodes appear only after expansion, hence the wait for a non-zero child
        // count.
        SwingUtilities.invokeAndWait(() -> tree.expandPath(path));
        DefaultMutableTreeNode types = byType;
        LoggedOnConsole.waitFor(() -> types.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (Enumeration e = types.children(); e.hasMoreElements();) {
            names.add(e.nextElement().toString());
        }
        // Both types were given order 5 in logOn; the check is that sharing a priority does not
        // make one of them drop out of the tree.
        assertTrue(names.toString(), names.contains("Suppression") && names.contains("Dynamic Data Enrichment"));
    }

    @Test
    public void remoteActionRegisteredOnTheCell() throws Exception {
        // Queued rather than waited for, so this thread can go on to find the editor while it is
        // showing.
        SwingUtilities.invokeLater(() -> new CreateRemoteActions().fireAction(null));
        AtomicReference<IASActionEditor> editor = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (IASActionEditor e : LoggedOnConsole.findAll(IASActionEditor.class)) {
                if (e.isShowing()) {
                    editor.set(e);
                }
            }
            return editor.get() != null;
        });
        List<JTextField> fields = LoggedOnConsole.findIn(editor.get(), JTextField.class);
        AbstractButton add = button(editor.get(), "Add");
        // Add waits for a label, a command and the integration services of the cell's directory
        LoggedOnConsole.waitFor(() -> {
            // Inside the polling loop the label and command fields, indexes 0 and 2, are filled
            // and a key release is sent to the command field's listeners as typing would; the loop
            // repeats until Add is enabled.
            SwingUtilities.invokeAndWait(() -> {
                fields.get(0).setText("Restart web");
                fields.get(2).setText("echo restart");
                for (KeyListener l : fields.get(2).getKeyListeners()) {
                    l.keyReleased(null);
                }
            });
            return add.isEnabled();
        });
        SwingUtilities.invokeAndWait(add::doClick);
        // The confirmation is a JOptionPane; its message is read before its window is disposed,
        // and only the start of the text is checked.
        AtomicReference<JOptionPane> message = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (JOptionPane p : LoggedOnConsole.findAll(JOptionPane.class)) {
                if (p.isShowing()) {
                    message.set(p);
                }
            }
            return message.get() != null;
        });
        String text = String.valueOf(message.get().getMessage());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message.get()).dispose());
        assertTrue(text, text.startsWith("Request has been sent for Remote Action Creation."));
    }

    @Test
    public void selectorWithoutEventCriteriaIsRefused() throws Exception {
        PolicyListPane cell1 = openList("cell1", "By Policy Type", "Weekend_maintenance");
        SwingUtilities.invokeAndWait(cell1::addSelector);
        AtomicReference<EventSelectorEditor> editor = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (EventSelectorEditor e : LoggedOnConsole.findAll(EventSelectorEditor.class)) {
                if (e.isShowing() && button(e, "OK") != null) {
                    editor.set(e);
                }
            }
            return editor.get() != null;
        });
        List<JTextField> fields = LoggedOnConsole.findIn(editor.get(), JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            // The first two fields get a name and a value but no event criterion is set, so OK
            // must stay disabled.
            fields.get(0).setText("no_criteria");
            fields.get(1).setText("Test");
        });
        assertFalse("a selector needs an event criterion", button(editor.get(), "OK").isEnabled());
        // Cancelled so no editor stays open for later tests.
        SwingUtilities.invokeAndWait(button(editor.get(), "Cancel")::doClick);
    }

    @Test
    public void dynamicDataListsTheObjectsOfADataClass() throws Exception {
        // Expanding the Data node builds its data class nodes such as Notification Service, which
        // the next lookup needs.
        JTree data = treeWith("Data");
        SwingUtilities.invokeAndWait(() -> data.expandPath(new TreePath(node(data, "Data").getPath())));
        JTree tree = treeWith("Notification Service");
        select(tree, node(tree, "Notification Service"));
        // Passes once any table on screen shows the E-mail notification object.
        LoggedOnConsole.waitFor(() -> {
            for (JTable t : LoggedOnConsole.findAll(JTable.class)) {
                if (contains(t, "E-mail notification")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void rowsShiftSelectedUpwardsAreTheDataListsSelection() throws Exception {
        JTree data = treeWith("Data");
        SwingUtilities.invokeAndWait(() -> data.expandPath(new TreePath(node(data, "Data").getPath())));
        JTree tree = treeWith("Time Zone");
        select(tree, node(tree, "Time Zone"));
        AtomicReference<JTable> table = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (JTable t : LoggedOnConsole.findAll(JTable.class)) {
                // The Time Zone table is picked as the one holding this row with exactly two rows,
                // so the selection below covers all its rows.
                if (contains(t, "Central European time") && t.getRowCount() == 2) {
                    table.set(t);
                }
            }
            return table.get() != null;
        });
        DataListPane pane = (DataListPane) SwingUtilities.getAncestorOfClass(DataListPane.class, table.get());
        // a click on the second row, then a shift-click on the first
        SwingUtilities.invokeAndWait(() -> {
            // A click on row 1 followed by an extending click on row 0 selects both rows upwards;
            // the pane must then report both as its selected objects.
            table.get().changeSelection(1, 0, false, false);
            table.get().changeSelection(0, 0, false, true);
        });
        assertEquals(2, pane.getSelectedObjects().size());
    }

    @Test
    public void platformTreeShownAndUnlicensedAdaptersDisabled() throws Exception {
        // The platform tree is the one with an operator node; its Devices, Groups and admin nodes
        // must all be present.
        JTree tree = treeWith("operator");
        assertNotNull(node(tree, "Devices"));
        assertNotNull(node(tree, "Groups"));
        assertNotNull(node(tree, "admin"));
        // the host platform's licence check refuses every adapter
        assertFalse(PatrolAction.getPatrolAction().isEnabled());
        assertFalse(ScomAction.getScomAction().isEnabled());
        assertFalse(VmWareAction.getVmWareAction().isEnabled());
    }

    @Test
    public void pcmThatPrintsNothingLeavesTheConsoleFree() throws Exception {
        // the PCM tool in the platform's home, which prints nothing while it runs
        File pcm = new File(System.getProperty("pronet_home"), "admin/pcm/pconfmgr");
        // The tool directory gets an empty jar and an executable script that only sleeps 20
        // seconds and prints nothing.
        pcm.mkdirs();
        new File(pcm, "PCM.jar").createNewFile();
        File script = new File(pcm, "PCM.sh");
        Files.write(script.toPath(), "#!/bin/sh\nsleep 20\n".getBytes(StandardCharsets.UTF_8));
        script.setExecutable(true);
        LoggedOnConsole.waitFor(() -> Console.getConsole() != null && BmcPcmAction.getBmcPcmAction() != null);
        // The action runs on the event thread; the next queued task sets free, and it can only run
        // once the action has given the event thread back.
        SwingUtilities.invokeLater(() -> BmcPcmAction.getBmcPcmAction().actionPerformed(null));
        AtomicBoolean free = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> free.set(true));
        // Polls at most 100 times with 100 ms sleeps, about 10 seconds, well under the script's
        // 20, so a console that waits for the tool fails the assertion.
        for (int i = 0; i < 100 && !free.get(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the console waits for the tool", free.get());
    }

    @Test
    public void publishedComponentTooltipSaysItIsPublished() {
        HashMap<String, String> slots = new HashMap<>();
        slots.put("publish_env_id", "AtriumCMDB.prod");
        StringBuffer tip = new StringBuffer();
        // A component whose slots include publish_env_id must get the published notice in its
        // tooltip.
        ImcToolTipProvider.renderPublishComponentMessage(tip, new IMOComponent("cell1", "OI-7", slots));
        assertTrue(tip.toString(), tip.toString().contains("This component is published and can only be changed at its source."));
    }

    @Test
    public void credentialsDialogNeedsAUserBeforeOk() throws Exception {
        // the cell tree's Metrics On/Off asks the remote host's credentials with it
        CredentialsDialog dialog = CredentialsDialog.getInstance();
        // Shown through invokeLater and awaited with isShowing; OK starts disabled until the first
        // text field, the user, holds text.
        SwingUtilities.invokeLater(() -> dialog.showMe(true));
        LoggedOnConsole.waitFor(dialog::isShowing);
        AbstractButton ok = button(dialog, "OK");
        assertFalse("no user, no OK", ok.isEnabled());
        SwingUtilities.invokeAndWait(() -> LoggedOnConsole.findIn(dialog, JTextField.class).get(0).setText("root"));
        assertTrue(ok.isEnabled());
        SwingUtilities.invokeAndWait(ok::doClick);
        // OK must leave SUCCESS in the dialog's result field.
        assertEquals(CredentialsDialog.SUCCESS, dialog.dialogResult);
    }

    @Test
    public void timeFrameEndedAtATimeIsStoredWithThatEnd() throws Exception {
        TimeframeEditor editor = TimeframeEditor.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            editor.setSelectedCell("cell1");
            editor.showMe();
        });
        LoggedOnConsole.waitFor(() -> contains(LoggedOnConsole.findIn(editor, JTable.class).get(0), "Weekend"));
        // The click is queued because it opens another window, which this thread then finds by its
        // field named timeframe_name.
        SwingUtilities.invokeLater(named(editor, "timeframe_newButton", AbstractButton.class)::doClick);
        AtomicReference<JTextField> name = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JTextField f = w.isShowing() ? named(w, "timeframe_name", JTextField.class) : null;
                // compareAndSet keeps the first non-null field found, so a later window without
                // the field cannot reset it to null.
                name.compareAndSet(null, f);
            }
            return name.get() != null;
        });
        SwingUtilities.invokeAndWait(() -> name.get().setText("Morning"));
        SwingUtilities.invokeAndWait(button(SwingUtilities.getWindowAncestor(name.get()), "Save")::doClick);
        AtomicReference<TimeframeObject> saved = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (Object o : editor.getTimeframes()) {
                if (((TimeframeObject) o).getName().equals("Morning")) {
                    saved.set((TimeframeObject) o);
                }
            }
            return saved.get() != null;
        });
        // a new time frame starts on the hour and, with End "Time", ends an hour later
        String start = saved.get().getDtStart();
        // The start ends in HHMMSS, so the two characters six and five places from the end are the
        // hour: a start ending in T090000 gives 9 and needs an end ending in T100000, and an hour
        // of 23 wraps through the modulo to T000000.
        int hour = Integer.parseInt(start.substring(start.length() - 6, start.length() - 4));
        assertTrue("the end time is kept: " + start + " to " + saved.get().getDtEnd(),
                   saved.get().getDtEnd().endsWith(String.format("T%02d0000", (hour + 1) % 24)));
    }

    @Test
    public void timeFrameSavedAfterAnotherCellsListGoesToTheSelectedCell() throws Exception {
        TimeframeEditor editor = TimeframeEditor.getInstance();
        SwingUtilities.invokeAndWait(editor::showMe);
        LoggedOnConsole.waitFor(() -> contains(LoggedOnConsole.findIn(editor, JTable.class).get(0), "Weekend"));
        // a policy editor of the other cell lists that cell's time frames meanwhile
        AtomicBoolean listed = new AtomicBoolean();
        // Lists the cell that is not selected, so the editor's last answer belongs to another
        // cell; the new frame must still appear in the selected cell's table.
        editor.queryAllTimeframes(editor.getSelectedCell().equals("cell1") ? "cell2" : "cell1", (cell, timeframes) -> listed.set(true));
        LoggedOnConsole.waitFor(listed::get);
        SwingUtilities.invokeLater(named(editor, "timeframe_newButton", AbstractButton.class)::doClick);
        AtomicReference<JTextField> name = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                name.compareAndSet(null, w.isShowing() ? named(w, "timeframe_name", JTextField.class) : null);
            }
            return name.get() != null;
        });
        SwingUtilities.invokeAndWait(() -> name.get().setText("Evening"));
        SwingUtilities.invokeAndWait(button(SwingUtilities.getWindowAncestor(name.get()), "Save")::doClick);
        LoggedOnConsole.waitFor(() -> contains(LoggedOnConsole.findIn(editor, JTable.class).get(0), "Evening"));
    }

    @Test
    public void timeFrameQueryHasNoHandleBeyondItsRows() throws Exception {
        CellIdentifier cell1 = new CellIdentifier("cell1");
        // The query runs over the TIME_FRAME class of cell1's model, then the shared helper checks
        // its handles against its row count.
        com.zaldetra.sms.console.beans.timeframe.QueryMgr query = new com.zaldetra.sms.console.beans.timeframe.QueryMgr(
            cell1, McKbCache.getInstance().getModel(cell1, (byte) 1).getClassByName("TIME_FRAME"));
        query.select();
        assertNoHandleIsAwaitedPastTheLastRow(query::getHandle, query::getObjectsCount);
    }

    @Test
    public void rangeReadFromARuleWithAnUnreadableEndDateIsWrittenWithAWeekStart() {
        // a time frame that holds its rule, as the editor's rows do
        Map<String, Object> slots = new HashMap<>();
        // A proxy TimeframeObject keeps each setter's argument in a map under the name after set
        // and answers getters from it, so setRRule and getRRule share the key RRule.
        TimeframeObject timeframe = (TimeframeObject) Proxy.newProxyInstance(TimeframeObject.class.getClassLoader(),
                new Class<?>[] { TimeframeObject.class }, (proxy, method, args) -> method.getName().startsWith("set")
                        ? slots.put(method.getName().substring(3), args[0]) : slots.get(method.getName().substring(3)));
        // The first rule has an UNTIL value not in iCalendar form; the range is built from it and
        // then set to have no end.
        timeframe.setRRule("FREQ=DAILY;UNTIL=31.12.2026;WKST=MO");
        RangeRecurrenceData range = new RangeRecurrenceData(timeframe);
        range.setEndType(RangeRecurrenceData.END_TYPE_NONE);
        // Writing into a rule holding only FREQ must add WKST from TimeframeData.getWeekStart and
        // leave out any UNTIL.
        timeframe.setRRule("FREQ=DAILY;");
        range.writeIcal(timeframe);
        assertEquals("FREQ=DAILY;WKST=" + TimeframeData.getWeekStart(), timeframe.getRRule());
    }

    @Test
    public void globalActionParameterWrittenAsAnEmptyElementIsRead() throws Exception {
        Path table = Files.createTempFile("globalActionTable", ".xml");
        // The parameter is an empty element whose type and default exist only as attributes.
        Files.write(table, ("<AdminActions><ActionClass classType=\"Cell\" subType=\"MC\">"
                + "<ActionDef id=\"restart\"><ActionLabel>Restart</ActionLabel><ActionXMLFile>restart.xml</ActionXMLFile>"
                + "<ActionParam name=\"delay\" type=\"int\" defaultValue=\"30\"/></ActionDef>"
                + "</ActionClass></AdminActions>").getBytes(StandardCharsets.UTF_8));
        // Actions are looked up by class type Cell and sub type MC; the first one is the restart
        // action with its delay parameter.
        CompAction action = (CompAction) new ParseGlobalActions(table.toString()).getXmlActionList("Cell", "MC").get(0);
        assertEquals("int", action.getActionParamsAndType().get("delay"));
        assertEquals("30", action.getActionParamsAndDefVal().get("delay"));
    }

    @Test
    public void settingsTabsHaveTitlesOfTheirOwn() throws Exception {
        // The first tabbed pane of the configuration dialog; Set.add returns false for a title
        // already seen, failing with that title in the message.
        JTabbedPane tabs = LoggedOnConsole.findIn(Framework.getInstance().getConfigurationSite().getDialog(), JTabbedPane.class).get(0);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertTrue("two tabs titled " + tabs.getTitleAt(i), titles.add(tabs.getTitleAt(i)));
        }
    }

    @Test
    public void statusGroupsFollowTheRenameAndDeleteOfTheirGroups() throws Exception {
        // a folder with a sub folder, as the navigation tree sets them up
        StatusCache cache = StatusCache.getInstance();
        // StatusCache is one instance shared by the whole console, so the group names here are
        // chosen not to clash with other tests.
        cache.createSmoGroup("folder");
        cache.createSmoGroup("sub folder");
        cache.addSubGroup("folder", "sub folder");
        cache.renameSmoGroup("folder", "renamed folder");
        // the sub folder's update reaches its parent under the new name
        cache.updateGroupStatus("sub folder");
        assertNotNull(cache.getGroupStatus("renamed folder"));
        assertNull(cache.getGroupStatus("folder"));
        // a deleted sub folder keeps no status
        cache.deleteSmoGroup("sub folder");
        assertNull(cache.getGroupStatus("sub folder"));
    }

    @Test
    public void componentWhoseIconUrlFailsToLoadGetsAFallbackIcon() throws Exception {
        HashMap<String, String> slots = new HashMap<>();
        // The icon URI points at a file that does not exist, so loading it fails; a positive width
        // shows some other icon was returned instead of none.
        slots.put("Icon", new File("no-such-icon.png").toURI().toString());
        slots.put("CLASS", "BMC_ComputerSystem");
        assertTrue(IconCache.getInstance().getIcon(new IMOComponent("cell1", "comp1", slots)).getIconWidth() > 0);
    }

    @Test
    public void providerViewRefreshReplaysItsHistory() throws Exception {
        HashMap<String, String> slots = new HashMap<>();
        slots.put("Name", "Online Banking");
        IMOComponent banking = new IMOComponent("cell1", "SVC_BANKING", slots);
        TopologyViewModel model = new TopologyViewModel(banking, 0);
        model.setFocusNode(banking, false, null);
        // Focusing the root starts loading its neighbours; the wait ends once the graph holds more
        // than the root.
        LoggedOnConsole.waitFor(() -> !model.isTheRootTheOnlyNodeInGraph());
        // the refresh replays the drill down, one step at a time, and then returns
        Thread refresh = new Thread(model::refreshWithHistory);
        refresh.start();
        refresh.join(10000);
        assertFalse("the refresh still waits", refresh.isAlive());
        assertFalse(model.isTheRootTheOnlyNodeInGraph());
    }

    @Test
    public void topologyRefreshReplaysACollapse() throws Exception {
        HashMap<String, String> slots = new HashMap<>();
        slots.put("Name", "Web Farm");
        IMOComponent webFarm = new IMOComponent("cell1", "APP_WEBFARM", slots);
        TopologyViewModel model = new TopologyViewModel(webFarm, 2);
        // expanded, then collapsed again
        model.setFocusNode(webFarm, true, null);
        LoggedOnConsole.waitFor(() -> !model.isTheRootTheOnlyNodeInGraph());
        model.setFocusNode(webFarm, true, null);
        Thread refresh = new Thread(model::refreshWithHistory);
        refresh.start();
        refresh.join(10000);
        // Passes once the replay of the expand and the collapse ends within the join's 10 seconds.
        assertFalse("the refresh still waits", refresh.isAlive());
    }

    @Test
    public void slotEditorQueryWaitsForItsOwnAnswer() throws Exception {
        ComponentSlotEditorFactory factory = new ComponentSlotEditorFactory();
        JComboBox acls = new JComboBox(new ComparableSortComboBoxModel());
        // The populate call runs through LoggedOnConsole's helper for a retriever waiting on
        // cell1; the combo must then hold only cell1's answer, the single ACL default.
        LoggedOnConsole.wakeRetrieverWhileCell1Waits(factory, () -> factory.populateAclNameEditor(acls, "cell1"));
        assertEquals("the ACL names of cell1", 1, acls.getItemCount());
        assertEquals("default", acls.getItemAt(0));
    }

    @Test
    public void slaDetailsShowNoRowsOnceTheComponentIsCleared() throws Exception {
        // Adds an SLA naming the component IMO_SLA_CLEARED to cell1; the request must be
        // acknowledged.
        assertTrue(LoggedOnConsole.ask("AddDataItems", new Vector<Object>(java.util.Arrays.asList(new CellIdentifier("cell1"),
            "MC_SLM_SLA; name = 'Platinum'; components = ['IMO_SLA_CLEARED']; END"))).isACK());
        SLADetailProvider details = new SLADetailProvider();
        details.setName("SLA");
        SwingUtilities.invokeAndWait(() -> details.setSmc(new SMO("cell1", "IMO_SLA_CLEARED")));
        // the SLA's values too, so that no answer of the cell is still on its way
        LoggedOnConsole.waitFor(() -> details.getTable().getRowCount() == 1 && "Platinum".equals(details.getTable().getValueAt(0, 0)));
        // Clearing the component must empty the table at once, which is checked without waiting.
        SwingUtilities.invokeAndWait(() -> details.setSmc(null));
        assertEquals("SLA rows with no component", 0, details.getTable().getRowCount());
    }

    @Test
    public void centralAdminDetailsShowTheTabsAfterARemainingDetailsTab() throws Exception {
        // the details file begins with a Remaining Details tab
        Field served = ExtendedDetails.class.getDeclaredField("parser");
        served.setAccessible(true);
        Object parser = served.get(null);
        served.set(null, new DetailProviderParser("<ExtDetails><provider name=\"Remaining Details\">"
            + "<class-name>com.zaldetra.sms.console.beans.extdetails.DefaultDetailProvider</class-name>"
            + "<role-restriction>*</role-restriction><display-name>Other slots</display-name></provider>"
            + "<provider name=\"Main\"><class-name>com.zaldetra.sms.console.beans.extdetails.DefaultDetailProvider</class-name>"
            + "<role-restriction>*</role-restriction><display-name>Main slots</display-name>"
            + "<context-config><param name=\"Name\"/></context-config></provider></ExtDetails>"));
        ExtendedDetails details;
        try {
            details = new ExtendedDetails(Framework.getInstance(), ExtendedDetails.CAMODE);
        } finally {
            served.set(null, parser);
        }
        HashMap<String, String> slots = new HashMap<>();
        slots.put("Name", "Online Banking");
        slots.put("CLASS", "BMC_BusinessService");
        details.setSmcObject(new IMOComponent("cell1", "SVC_BANKING", slots));
        // An empty task run with invokeAndWait lets the work already queued on the event thread
        // finish before the tab titles are read.
        SwingUtilities.invokeAndWait(() -> { });
        JTabbedPane tabs = LoggedOnConsole.findIn(details, JTabbedPane.class).get(0);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        // destruct runs before the assertion so a failing check still releases the details.
        details.destruct();
        assertTrue(titles.toString(), titles.contains("Main slots"));
    }

    @Test
    public void dataDetailsWithoutAnObjectOrAClassLeaveTheRemainingTabEmpty() throws Exception {
        ExtendedDetails2 details = new ExtendedDetails2("DataEditor");
        // the data editor's own tabs come first
        LoggedOnConsole.waitFor(() -> details.getTabbedPane().getTabCount() > 0);
        // A Remaining Details provider is parsed from inline XML; its component is the first
        // element of the first list in the result.
        LinkedList providers = new DetailProviderParser("<ExtDetails><provider name=\"Remaining Details\">"
            + "<class-name>com.zaldetra.sms.console.beans.extdetails.DefaultDetailProvider</class-name>"
            + "<role-restriction>*</role-restriction><display-name>Other slots</display-name>"
            + "<context-config><param name=\"msg\"/><param name=\"mc_host\"/></context-config></provider></ExtDetails>")
            .parse((LinkedList) null, -1, false);
        Container remaining = (Container) ((List) providers.get(0)).get(0);
        // No object or class is given with the providers, so the remaining tab has no slots to
        // show.
        details.setProviders(providers, null);
        SwingUtilities.invokeAndWait(() -> { });
        // no class, so no slot rows
        int rows = LoggedOnConsole.findIn(remaining, JTextComponent.class).size();
        details.destruct();
        assertEquals(0, rows);
    }

    @Test
    public void detailProvidersAreSentOnceByAManagerMadeAgain() throws Exception {
        // The manager is destroyed and made again; the new one must answer a provider request
        // exactly once.
        ExtendedDetailsMgr.destruct();
        ExtendedDetailsMgr.init(Framework.getInstance());
        IComponentBus bus = Framework.getInstance().getComponentBus();
        AtomicInteger answers = new AtomicInteger();
        ICBDataConsumer[] asker = new ICBDataConsumer[1];
        // The consumer counts only events whose source is itself; the one-element array lets the
        // lambda refer to its own instance.
        asker[0] = cbe -> {
            if (cbe.getSource() == asker[0]) {
                answers.incrementAndGet();
            }
        };
        bus.addConsumer(asker[0], "extendedDetails_get_providers");
        try {
            bus.fireDataRequest(asker[0], "extendedDetails_get_providers", "PolicyEditor");
            LoggedOnConsole.waitFor(() -> answers.get() >= 1);
            // A further second gives a duplicate answer time to arrive before the count is
            // checked.
            Thread.sleep(1000);
            assertEquals(1, answers.get());
        } finally {
            bus.removeConsumer(asker[0], "extendedDetails_get_providers");
        }
    }

    @Test
    public void oneDataImportIsAnnouncedOnceAndEachSaveSentOnce() throws Exception {
        PolicyListPane first = openList("cell1", "By Policy Type", "Host_owner");
        selectRow(first, "Host_owner");
        // a shift-click on the selected node opens another list of it beside the first (the tree
        // takes the first click after a selection made without the mouse as that selection's own)
        JTree tree = treeWith("By Policy Type");
        PolicyListTabbedPane lists = LoggedOnConsole.findAll(PolicyListTabbedPane.class).get(0);
        // Two shift-clicks at the centre height of the selected row; the first can be taken as
        // described above, and a later one opens the second list.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(() -> {
                Rectangle r = tree.getPathBounds(tree.getSelectionPath());
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.SHIFT_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, false));
            });
        }
        SwingUtilities.invokeAndWait(() -> { });
        AtomicReference<PolicyListPane> second = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (PolicyListPane p : LoggedOnConsole.findAll(PolicyListPane.class)) {
                // The second list is any showing pane other than first that holds the policy once
                // the tabbed pane has stopped loading.
                if (p != first && p.isShowing() && !lists.isLoading() && row(p, "Host_owner") >= 0) {
                    second.set(p);
                }
            }
            return second.get() != null;
        });
        selectRow(second.get(), "Host_owner");
        AtomicReference<AbstractButton> importButton = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (DynamicDataImportEditor e : LoggedOnConsole.findIn(second.get().getExtendedDetails(), DynamicDataImportEditor.class)) {
                importButton.set(button(e, "Import"));
            }
            return importButton.get() != null && importButton.get().isEnabled();
        });

        // the editor's saves of the import, and the modifications sent to the cell
        IComponentBus bus = Framework.getInstance().getComponentBus();
        AtomicInteger saves = new AtomicInteger();
        AtomicInteger modifications = new AtomicInteger();
        // Counts policy edit completions and the ModifyDataItems requests sent on the component
        // bus, to compare them after the import.
        ICBDataConsumer saved = cbe -> saves.incrementAndGet();
        ICBDataProducer modified = e -> modifications.incrementAndGet();
        bus.addConsumer(saved, "POLICY_EDIT_DONE");
        bus.addProducer(modified, "ModifyDataItems");
        try {
            SwingUtilities.invokeAndWait(importButton.get()::doClick);
            // Waits for at least two saves and a shown message, then a second more and an event
            // queue flush so late duplicates can appear before counting.
            LoggedOnConsole.waitFor(() -> saves.get() >= 2 && !messages().isEmpty());
            Thread.sleep(1000);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("one message for one import", 1, messages().size());
            assertEquals("each save sent once", saves.get(), modifications.get());
        } finally {
            bus.removeConsumer(saved, "POLICY_EDIT_DONE");
            bus.removeProducer(modified, "ModifyDataItems");
            // Any import messages left are closed with OK so no dialog stays in the way of later
            // tests.
            for (JDialog d : messages()) {
                SwingUtilities.invokeAndWait(button(d, "OK")::doClick);
            }
        }
    }

    @Test
    public void aliasFormulaQueryHasNoHandleBeyondItsRows() throws Exception {
        CellIdentifier cell1 = new CellIdentifier("cell1");
        com.zaldetra.sms.console.beans.AliasFormula.QueryMgr query = new com.zaldetra.sms.console.beans.AliasFormula.QueryMgr(
            cell1, McKbCache.getInstance().getModel(cell1, (byte) 1).getClassByName("BMC_SIM_MATCH_TABLE"));
        query.select();
        assertNoHandleIsAwaitedPastTheLastRow(query::getHandle, query::getObjectsCount);
    }

    /** The handle of the first row comes, and a wait for the one past the last row ends. */
    private static void assertNoHandleIsAwaitedPastTheLastRow(IntFunction<String> handle, IntSupplier rows) throws Exception {
        // Row 0's handle must be non-null; fetching the index equal to the row count, one past the
        // last row, e.g. 3 for three rows, runs on its own thread and must end within the
        // 10-second join.
        assertNotNull(handle.apply(0));
        Thread get = new Thread(() -> handle.apply(rows.getAsInt()));
        get.start();
        get.join(10000);
        assertFalse("the handle past the last row is still awaited", get.isAlive());
    }

    @Test
    public void cellPopupPropagatesToACell() throws Exception {
        System.setProperty("remote_action_enable", "true"); // as home/etc/ix.properties sets it
        // the Policies tab's cell tree (cell control on)
        ConsoleCellTree cellTree = LoggedOnConsole.findAll(ConsoleCellTree.class).stream()
            .filter(ConsoleCellTree::isCellControlEnabled).findFirst().get();
        JTree tree = LoggedOnConsole.findIn(cellTree, JTree.class).get(0);
        LoggedOnConsole.waitFor(() -> node(tree, "cell1") != null);
        CellIdentifier cell1 = (CellIdentifier) node(tree, "cell1").getUserObject();
        AtomicReference<CellNodePopUp> popup = new AtomicReference<>();
        // The popup is built on the event thread from the tree's menu resources for cell1; its
        // Propagate menu's second item must read To Cell...
        SwingUtilities.invokeAndWait(() -> popup.set(new CellNodePopUp(cellTree,
            Framework.getInstance().getI18NSite().getResource(cellTree, ConsoleCellTree.MENU_RESOURCE), cell1)));
        for (JMenu m : LoggedOnConsole.findIn(popup.get(), JMenu.class)) {
            if (m.getText().equals("Propagate")) {
                assertEquals("To Cell...", m.getItem(1).getText());
                return;
            }
        }
        // Reached only when no menu of the popup is titled Propagate.
        throw new AssertionError("no Propagate menu");
    }

    /**
     * First component of the type under root whose name equals the given one, or null; callers
     * poll until it is non-null.
     */
    private static <T extends Component> T named(Container root, String name, Class<T> type) {
        for (T c : LoggedOnConsole.findIn(root, type)) {
            if (name.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void newSelectorTabIsTitledWithItsPlaceholderName() throws Exception {
        PolicyListPane list = openList("cell1", "By Policy Type", "Weekend_maintenance");
        LoggedOnConsole.waitFor(list::enableAddSelector);
        // The add-selector button is found by its action rather than its text, and only a showing
        // one is clicked.
        for (AbstractButton b : LoggedOnConsole.findAll(AbstractButton.class)) {
            if (b.getAction() instanceof AddSelectorAction && b.isShowing()) {
                SwingUtilities.invokeAndWait(b::doClick);
                break;
            }
        }
        AtomicReference<String> title = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (JTabbedPane tabs : LoggedOnConsole.findAll(JTabbedPane.class)) {
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // A PolicyListPane tab other than the opened list belongs to the new selector;
                    // its title must be the placeholder name at cell1.
                    if (tabs.getComponentAt(i) instanceof PolicyListPane && tabs.getComponentAt(i) != list) {
                        title.set(tabs.getTitleAt(i));
                    }
                }
            }
            return title.get() != null;
        });
        assertEquals("<new_selector>@cell1", title.get());
        AtomicReference<AbstractButton> cancel = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (EventSelectorEditor e : LoggedOnConsole.findAll(EventSelectorEditor.class)) {
                if (button(e, "OK") != null && e.isShowing()) {
                    cancel.set(button(e, "Cancel"));
                }
            }
            return cancel.get() != null;
        });
        // The selector editor is cancelled so no new selector is saved.
        SwingUtilities.invokeAndWait(cancel.get()::doClick);
    }

    @Test
    public void firstOkOfTheSettingsStoresTheChosenDateStyle() throws Exception {
        Framework fw = Framework.getInstance();
        IConfigurationSite site = fw.getConfigurationSite();
        // Edit > Administration Settings...
        SwingUtilities.invokeLater(site::showConfigGui);
        AtomicReference<ConfigureJDialog> dialog = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof ConfigureJDialog && w.isShowing()) {
                    dialog.set((ConfigureJDialog) w);
                }
            }
            return dialog.get() != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // Every combo offering a Long entry is set to it, so the date style combo is covered
            // without knowing which one it is.
            for (JComboBox box : LoggedOnConsole.findIn(dialog.get(), JComboBox.class)) {
                for (int i = 0; i < box.getItemCount(); i++) {
                    if ("Long".equals(String.valueOf(box.getItemAt(i)))) {
                        box.setSelectedIndex(i);
                    }
                }
            }
        });
        SwingUtilities.invokeAndWait(button(dialog.get(), "OK")::doClick);
        File config = new File(LoggedOnConsole.serverHome, "econsole/admin.econ.config");
        // The first OK must already write formats_date_style=1 to the admin console configuration
        // file.
        LoggedOnConsole.waitFor(() -> config.exists()
            && new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).contains("formats_date_style=1"));
    }

    /** Selects the tree node of the cell and waits for its list to show the expected row. */
    private static PolicyListPane openList(String cell, String nodeName, String expectedRow) throws Exception {
        JTree tree = treeWith("By Policy Type");
        AtomicReference<DefaultMutableTreeNode> target = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            DefaultMutableTreeNode cellNode = node(tree, cell);
            if (cellNode != null) {
                // a cell's nodes are built when it is opened
                SwingUtilities.invokeLater(() -> tree.expandPath(new TreePath(cellNode.getPath())));
            }
            // A null cellNode gives a null enumeration, which the loop condition turns into no
            // iterations while the tree is still loading.
            for (Enumeration e = cellNode == null ? null : cellNode.children(); e != null && e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.toString().equals(nodeName)) {
                    target.set(n);
                }
            }
            return target.get() != null;
        });
        // After select, a showing pane with the expected row is only accepted while listInFront
        // holds for this path, so it is this node's list rather than one left from before.
        select(tree, target.get());
        TreePath path = new TreePath(target.get().getPath());
        AtomicReference<PolicyListPane> pane = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (PolicyListPane p : LoggedOnConsole.findAll(PolicyListPane.class)) {
                if (p.isShowing() && row(p, expectedRow) >= 0 && listInFront(path)) {
                    pane.set(p);
                }
            }
            return pane.get() != null;
        });
        return pane.get();
    }

    /** Picks the entry of the modal chooser that opens next and presses its OK button. */
    private static void answer(String entry) throws Exception {
        AtomicReference<JDialog> dialog = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The chooser is the showing dialog that contains a JList.
                if (w instanceof JDialog && w.isShowing() && !LoggedOnConsole.findIn(w, JList.class).isEmpty()) {
                    dialog.set((JDialog) w);
                }
            }
            return dialog.get() != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            JList list = LoggedOnConsole.findIn(dialog.get(), JList.class).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (String.valueOf(list.getModel().getElementAt(i)).equals(entry)) {
                    list.setSelectedIndex(i);
                }
            }
            // The button text is matched case-insensitively, so Ok finds the dialog's OK button.
            button(dialog.get(), "Ok").doClick();
        });
        // Waits for the chooser to close so the next answer cannot pick the same dialog again.
        LoggedOnConsole.waitFor(() -> !dialog.get().isShowing());
    }

    private static void selectRow(PolicyListPane pane, String text) throws Exception {
        // The row is looked up off the event thread; a missing row gives -1, which
        // setRowSelectionInterval rejects with an exception, so callers make sure the row is there
        // first.
        int r = row(pane, text);
        SwingUtilities.invokeAndWait(() -> table(pane).setRowSelectionInterval(r, r));
    }

    /** The import messages on screen. */
    private static List<JDialog> messages() {
        // Collects each showing window holding a pane with exactly the import message text; a
        // window is added once per such pane it holds.
        List<JDialog> found = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            for (JOptionPane o : LoggedOnConsole.findIn(w, JOptionPane.class)) {
                if (w.isShowing() && "The data was imported into the policy.".equals(o.getMessage())) {
                    found.add((JDialog) w);
                }
            }
        }
        return found;
    }

    /**
     * First button under root whose text equals the given text ignoring case, or null.
     */
    private static AbstractButton button(Container root, String text) {
        for (AbstractButton b : LoggedOnConsole.findIn(root, AbstractButton.class)) {
            if (text.equalsIgnoreCase(b.getText())) {
                return b;
            }
        }
        return null;
    }

    private static JTable table(PolicyListPane pane) {
        // The pane's first JTable is taken as its policy list.
        return LoggedOnConsole.findIn(pane, JTable.class).get(0);
    }

    private static int row(PolicyListPane pane, String text) {
        JTable t = table(pane);
        // Scans every cell row by row and returns the first row holding the text, or -1; values
        // are compared through String.valueOf, so a null cell reads as null.
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (text.equals(String.valueOf(t.getValueAt(r, c)))) {
                    return r;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as row, returning only whether the text occurs.
     */
    private static boolean contains(JTable t, String text) {
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (text.equals(String.valueOf(t.getValueAt(r, c)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The tree (of the Administration tab's sub-tabs) that has a node with the given text. */
    private static JTree treeWith(String text) throws Exception {
        AtomicReference<JTree> found = new AtomicReference<>();
        LoggedOnConsole.waitFor(() -> {
            // When several trees hold a node with the text, the last one found is returned.
            for (JTree t : LoggedOnConsole.findAll(JTree.class)) {
                if (node(t, text) != null) {
                    found.set(t);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static DefaultMutableTreeNode node(JTree tree, String text) {
        Object root = tree.getModel().getRoot();
        if (!(root instanceof DefaultMutableTreeNode)) {
            return null;
        }
        // Breadth-first from the root, so the shallowest node with the text wins; a root that is
        // not a DefaultMutableTreeNode gives null.
        for (Enumeration e = ((DefaultMutableTreeNode) root).breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (text.equals(n.toString())) {
                return n;
            }
        }
        return null;
    }

    /** Whether the list of the policy tree node at the path (under its cell) is in front of its tabs. */
    private static boolean listInFront(TreePath path) {
        Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        // Each node of the path is tried as the cell, since the cell node sits above the policy
        // node; true once any PolicyListTabbedPane has the pane of that cell and node object
        // selected.
        for (Object n : path.getPath()) {
            Object cell = ((DefaultMutableTreeNode) n).getUserObject();
            for (PolicyListTabbedPane lists : LoggedOnConsole.findAll(PolicyListTabbedPane.class)) {
                if (cell instanceof CellIdentifier && o instanceof INodeObject
                    && lists.isSelectedPane((CellIdentifier) cell, (INodeObject) o)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void select(JTree tree, TreeNode node) throws Exception {
        TreePath path = new TreePath(((DefaultMutableTreeNode) node).getPath());
        SwingUtilities.invokeAndWait(() -> {
            // bring the tree's tab (and the Administration tab) to the front
            for (Component c = tree; c.getParent() != null; c = c.getParent()) {
                if (c.getParent() instanceof JTabbedPane) {
                    ((JTabbedPane) c.getParent()).setSelectedComponent(c);
                }
            }
            // The parent is expanded so the node is visible when it is selected.
            tree.expandPath(path.getParentPath());
            // selected again, the node shows its list again if another list took its place (with
            // its own list in front it would load that list again after the tree's selection
            // delay, over whatever opens next)
            if (path.equals(tree.getSelectionPath()) && !listInFront(path)) {
                tree.clearSelection();
            }
            // Setting the path again after the clear makes the tree report a new selection even
            // for the node that was already selected.
            tree.setSelectionPath(path);
        });
    }
}

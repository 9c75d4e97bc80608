/*
 * Checks the Model Browser view after a logon. Setup starts the logged-on console with the
 * services, tree, administration, view and alias components, and teardown stops it. Tests find
 * Swing components in the view's display with LoggedOnConsole.findIn and poll with
 * LoggedOnConsole.waitFor until asynchronous tree loading or pane changes show up. Every read and
 * change of Swing state runs on the event thread through invokeAndWait. The definition tests share
 * one ClassDefinitionTabbedPane and count panes per cell through panesOf.
 */
package com.zaldetra.sms.console.components.modelbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.celltree.CellNodePopUp;
import com.zaldetra.sms.console.beans.celltree.ConsoleCellTree;
import com.zaldetra.sms.console.beans.celltree.ConsoleClassTree;
import com.zaldetra.sms.console.beans.classdefinition.ClassDefinitionPane;
import com.zaldetra.sms.console.beans.classdefinition.ClassDefinitionTabbedPane;
import com.zaldetra.sms.console.beans.classdefinition.MultiPane;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Model Browser behind the scripted logon: its tree lists the cells, each with the class tree
 * of the cell, and choosing a class shows its definition. Needs a display.
 */
public class ModelBrowserTest {
    /**
     * Created before start so the same instance is passed to the console and later searched by the
     * tests.
     */
    private static View _view;

    @BeforeClass
    public static void logOn() throws Exception {
        _view = new View();
        // in the console's order; the Administration tab's component sets up the host platform's
        // console, which the ACL checks read
        LoggedOnConsole.start(new com.zaldetra.sms.console.components.services.Services(),
                              new com.zaldetra.sms.console.components.treeview.TreeView(),
                              new com.zaldetra.sms.console.components.administration.Administration(), _view,
                              new com.zaldetra.sms.console.components.AliasFormula.AliasFormula());
    }

    @AfterClass
    public static void stopServers() {
        LoggedOnConsole.stop();
    }

    /** The path to the first node below the given path whose text is the given text, expanding as it goes. */
    private static TreePath find(JTree tree, TreePath from, String text) {
        TreeModel m = tree.getModel();
        Object node = from.getLastPathComponent();
        for (int i = 0; i < m.getChildCount(node); i++) {
            TreePath p = from.pathByAddingChild(m.getChild(node, i));
            if (text.equals(String.valueOf(p.getLastPathComponent()))) {
                return p;
            }
            tree.expandPath(p);
            TreePath found = find(tree, p, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void classTreeOfACellShowsTheDefinitionOfTheChosenClass() throws Exception {
        final Container display = (Container) _view.getComponentDisplay();
        final JTree tree = LoggedOnConsole.findIn(display, JTree.class).get(0);
        // One-element arrays carry results out of the lambdas, which can only capture effectively
        // final locals.
        final TreePath[] coreEvent = new TreePath[1];
        // Each attempt searches on the event thread for cell1, then for Core Event below it, until
        // both exist.
        LoggedOnConsole.waitFor(() -> {
            final TreePath[] found = new TreePath[1];
            SwingUtilities.invokeAndWait(() -> {
                TreePath cell = find(tree, new TreePath(tree.getModel().getRoot()), "cell1");
                found[0] = cell == null ? null : find(tree, cell, "Core Event");
            });
            coreEvent[0] = found[0];
            return found[0] != null;
        });
        // Selecting the class node is what opens its definition.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(coreEvent[0]));
        final ClassDefinitionTabbedPane definitions = LoggedOnConsole.findIn(display, ClassDefinitionTabbedPane.class).get(0);
        final JTabbedPane[] tabs = new JTabbedPane[1];
        // Keeps the last tabbed pane inside the definitions that has any tab, and waits until one
        // does.
        LoggedOnConsole.waitFor(() -> {
            for (JTabbedPane t : LoggedOnConsole.findIn(definitions, JTabbedPane.class)) {
                if (t.getTabCount() > 0) {
                    tabs[0] = t;
                }
            }
            return tabs[0] != null;
        });
        // The first tab's title names the chosen class.
        assertTrue(tabs[0].getTitleAt(0), tabs[0].getTitleAt(0).contains("CORE_EVENT"));
    }

    @Test
    public void allDefinitionsOfARemovedCellClose() throws Exception {
        final ClassDefinitionTabbedPane definitions = LoggedOnConsole.findIn((Container) _view.getComponentDisplay(), ClassDefinitionTabbedPane.class).get(0);
        final MultiPane panes = LoggedOnConsole.findIn(definitions, MultiPane.class).get(0);
        final CellIdentifier cell1 = new CellIdentifier("cell1");
        // The event model comes from the knowledge-base cache for cell1.
        final McModel model = McKbCache.getInstance().getEventModel(cell1);
        SwingUtilities.invokeAndWait(() -> {
            definitions.newPane(cell1, model.getClassByName("CORE_EVENT"));
            definitions.newPane(cell1, model.getClassByName("EVENT"));
        });
        // At least two cell1 panes must exist before removal so the zero below shows they were
        // closed.
        LoggedOnConsole.waitFor(() -> panesOf(panes, "cell1") >= 2);
        SwingUtilities.invokeAndWait(() -> definitions.removeCell(cell1));
        // Counted right after removeCell returns on the event thread, without waiting.
        assertEquals(0, panesOf(panes, "cell1"));
    }

    @Test
    public void anExclusiveDefinitionReplacesAFullSetOfDefinitions() throws Exception {
        final ClassDefinitionTabbedPane definitions = LoggedOnConsole.findIn((Container) _view.getComponentDisplay(), ClassDefinitionTabbedPane.class).get(0);
        final MultiPane panes = LoggedOnConsole.findIn(definitions, MultiPane.class).get(0);
        final CellIdentifier cell1 = new CellIdentifier("cell1");
        final McModel model = McKbCache.getInstance().getEventModel(cell1);
        // as many definitions as the pane holds
        final int[] full = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // All panes are cleared first, so full counts only the panes opened here.
            definitions.removeAllPanes(true);
            for (Object c : model.getClasses()) {
                // newPane returning false ends the loop, so full holds how many definitions the
                // pane accepted, its capacity if the model has more classes.
                if (!definitions.newPane(cell1, (McClass) c)) {
                    break;
                }
                full[0]++;
            }
        });
        LoggedOnConsole.waitFor(() -> panesOf(panes, "cell1") == full[0]);
        final boolean[] opened = new boolean[1];
        // exclPane reports whether it opened the definition; afterwards only that one cell1 pane
        // may remain.
        SwingUtilities.invokeAndWait(() -> opened[0] = definitions.exclPane(cell1, model.getClassByName("EVENT")));
        assertTrue(opened[0]);
        LoggedOnConsole.waitFor(() -> panesOf(panes, "cell1") == 1);
        // Cleared again so other tests don't start from a full pane.
        SwingUtilities.invokeAndWait(() -> definitions.removeAllPanes(true));
    }

    /**
     * Counts, on the event thread, the panes whose cell identifier equals the given name.
     */
    private static int panesOf(MultiPane panes, String cell) throws Exception {
        final int[] n = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Object p : panes.getPanes()) {
                if (cell.equals(((ClassDefinitionPane) p).getCellId().getIdentifier())) {
                    n[0]++;
                }
            }
        });
        return n[0];
    }

    @Test
    public void classTreeTabShowsItsIcon() throws Exception {
        // The class tree sits in tab 0 of some tabbed pane; its icon must exist and have a
        // positive width. No such pane fails the test.
        for (JTabbedPane t : LoggedOnConsole.findIn((Container) _view.getComponentDisplay(), JTabbedPane.class)) {
            if (t.getTabCount() > 0 && t.getComponentAt(0) instanceof ConsoleClassTree) {
                assertNotNull("icon of the untitled tab", t.getIconAt(0));
                assertTrue(t.getIconAt(0).getIconWidth() > 0);
                return;
            }
        }
        throw new AssertionError("no tab holds the class tree");
    }

    @Test
    public void cellPopupOfTheClassTreeOpens() throws Exception {
        // The property is set before the popup is built.
        System.setProperty("remote_action_enable", "true"); // as home/etc/ix.properties sets it
        // the Model Browser's tree leaves cell control off
        ConsoleClassTree classTree = LoggedOnConsole.findIn((Container) _view.getComponentDisplay(), ConsoleClassTree.class).get(0);
        JTree tree = LoggedOnConsole.findIn(classTree, JTree.class).get(0);
        TreePath[] cell = new TreePath[1];
        LoggedOnConsole.waitFor(() -> {
            SwingUtilities.invokeAndWait(() -> cell[0] = find(tree, new TreePath(tree.getModel().getRoot()), "cell1"));
            return cell[0] != null;
        });
        // The cell node's user object is the CellIdentifier the popup is built for.
        CellIdentifier cell1 = (CellIdentifier) ((DefaultMutableTreeNode) cell[0].getLastPathComponent()).getUserObject();
        List<String> items = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // The popup is built directly with the cell tree's menu resource; only the texts of
            // its menu items are collected.
            CellNodePopUp popup = new CellNodePopUp(classTree,
                Framework.getInstance().getI18NSite().getResource(classTree, ConsoleCellTree.MENU_RESOURCE), cell1);
            for (java.awt.Component c : popup.getComponents()) {
                if (c instanceof JMenuItem) {
                    items.add(((JMenuItem) c).getText());
                }
            }
        });
        assertTrue(items.toString(), items.contains("Disconnect"));
    }
}

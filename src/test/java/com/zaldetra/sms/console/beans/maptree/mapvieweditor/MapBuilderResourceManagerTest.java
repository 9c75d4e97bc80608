/*
 * Drives the map tree of a console logged on once for the class through LoggedOnConsole.start and
 * stopped after the last test. Each test first finds the ConsoleMapTree inside the tree view panel
 * and polls until the Online Shop map, and where needed its Systems child, has been loaded,
 * because the tree fills asynchronously. Tests that overwrite server files or replace a private
 * field put them back in finally blocks, so later tests see the original maps. Swing work runs on
 * the event thread through invokeAndWait or invokeLater.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.beans.MapRenderer.map.Label.DefaultMapLabelModel;
import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabel;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.console.beans.maptree.AbstractConsoleMapTree;
import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.maptree.IDataSource;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.beans.maptree.MapViewListener;
import com.zaldetra.sms.console.beans.maptree.ReloadDataProgress;
import com.zaldetra.sms.console.components.services.LoggedOnConsole;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.treeview.componentpanel.TreeViewComponentPanel;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The map builder's page of a map tree node, behind the scripted logon, against the maps of the
 * administration server (home/server/Map): a node without a view of its own starts from the default
 * page (one object per child, in a grid); saving it writes the node's page and records its view in
 * the map's map_view.prop; deleting it puts the node back on the default page. Needs a display.
 */
public class MapBuilderResourceManagerTest {

    @BeforeClass
    public static void logOn() throws Exception {
        LoggedOnConsole.start(new com.zaldetra.sms.console.components.treeview.TreeView());
    }

    @AfterClass
    public static void stopServers() {
        LoggedOnConsole.stop();
    }

    /**
     * Linear scan of the direct children by node name; it returns the first match, or null when
     * none matches yet, which the waitFor conditions below read as not loaded.
     */
    private static MapTreeNode child(TreeNode parent, String name) {
        for (Enumeration e = parent.children(); e.hasMoreElements();) {
            MapTreeNode n = (MapTreeNode) e.nextElement();
            if (name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void builderSavesAndDeletesTheCustomPageOfANode() throws Exception {
        // the maps tab of the Events tab, which is not shown (the ACL of the console shows no Events tab)
        final ConsoleMapTree maps = LoggedOnConsole.findIn(TreeViewComponentPanel.getInstance(), ConsoleMapTree.class).get(0);
        // Both levels must exist before the chained lookup below, which would otherwise get null
        // for the parent.
        LoggedOnConsole.waitFor(() -> {
            MapTreeNode shop = child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop");
            return shop != null && child(shop, "Systems") != null;
        });
        MapTreeNode systems = child(child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop"), "Systems");
        // isDefault is expected true because Systems has no view of its own at the start; the
        // delete at the end of this test restores that state, so a rerun starts the same way.
        MapBuilderResourceManager pages = new MapBuilderResourceManager(systems);
        assertTrue(pages.isDefault());

        // The default page has one mapObject per child; two different left attributes show the
        // objects were placed side by side, not on top of each other.
        Document page = pages.getMapDocument();
        NodeList objects = page.getElementsByTagName("mapObject");
        assertEquals("one object per collector of the group", 2, objects.getLength());
        assertFalse("laid out side by side", ((Element) objects.item(0)).getAttribute("left")
            .equals(((Element) objects.item(1)).getAttribute("left")));

        // Saving writes the page under MapPages using the node's view name and adds an id=view
        // line to map_view.prop; the check includes the trailing newline, so the line must be
        // complete.
        pages.saveMapDocument(page, true);
        File map = new File(LoggedOnConsole.serverHome, "Map/shop");
        String view = systems.getView();
        assertTrue(new File(map, "MapPages/" + view).isFile());
        assertTrue(read(new File(map, "map_view.prop")).contains(systems.getId() + "=" + view + "\n"));
        assertFalse(pages.isDefault());

        // Deleting must remove both the page file and the mapping line, after which the manager
        // reports the default page again.
        pages.deleteMapDocument();
        assertFalse(new File(map, "MapPages/" + view).exists());
        assertFalse(read(new File(map, "map_view.prop")).contains(systems.getId() + "="));
        assertTrue(pages.isDefault());
    }

    @Test
    public void mapsReloadWithEmptyRoleAndUnterminatedViewMapping() throws Exception {
        final ConsoleMapTree maps = LoggedOnConsole.findIn(TreeViewComponentPanel.getInstance(), ConsoleMapTree.class).get(0);
        File mapsXml = new File(LoggedOnConsole.serverHome, "Map/Maps.xml");
        File viewProp = new File(LoggedOnConsole.serverHome, "Map/shop/map_view.prop");
        // Both files are read first so the finally block can write them back and reload, leaving
        // the other tests the unmodified maps.
        String oldMaps = read(mapsXml), oldView = read(viewProp);
        try {
            // an empty Role in the read rights; a last mapping line without a newline
            Files.write(mapsXml.toPath(), oldMaps.replace("<Read>", "<Read><Role/>").getBytes(StandardCharsets.UTF_8));
            // The appended mapping has no newline after it, yet the reload must still give the
            // Applications node the view apps.xml.
            Files.write(viewProp.toPath(), (oldView + "shop.apps=apps.xml").getBytes(StandardCharsets.UTF_8));
            maps.reloadAllMapsFromIXS(false);
            LoggedOnConsole.waitFor(() -> child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop") != null);
            MapTreeNode shop = child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop");
            assertEquals("apps.xml", child(shop, "Applications").getView());
        } finally {
            // Restored and reloaded even when an assertion fails, since every test shares the same
            // server home.
            Files.write(mapsXml.toPath(), oldMaps.getBytes(StandardCharsets.UTF_8));
            Files.write(viewProp.toPath(), oldView.getBytes(StandardCharsets.UTF_8));
            maps.reloadAllMapsFromIXS(false);
        }
    }

    /**
     * There is no assertion: the test passes as long as getVisibleCollectors returns without
     * throwing for an identifier of cell1's All Events collector.
     */
    @Test
    public void visibleCollectorsOfACollector() throws Exception {
        final ConsoleMapTree maps = LoggedOnConsole.findIn(TreeViewComponentPanel.getInstance(), ConsoleMapTree.class).get(0);
        LoggedOnConsole.waitFor(() -> child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop") != null);
        // the walk starts at the root, which has no collector
        maps.getTree().getVisibleCollectors(new CollectorIdentifier(new CellIdentifier("cell1"), null,
            new LinkedList(Arrays.asList("All Events")), "0"), new LinkedList());
    }

    @Test
    public void changedViewRefreshesThePageAndDeletesNone() throws Exception {
        final ConsoleMapTree maps = LoggedOnConsole.findIn(TreeViewComponentPanel.getInstance(), ConsoleMapTree.class).get(0);
        LoggedOnConsole.waitFor(() -> child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop") != null);
        MapTreeNode shop = child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop");
        final List<String> calls = new ArrayList<String>();
        // A dynamic proxy records the name of each listener call; equals is answered by identity
        // so that removeMapViewListener can find this same listener again.
        MapViewListener listener = (MapViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {MapViewListener.class}, (proxy, method, args) -> {
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                calls.add(method.getName());
                return null;
            });
        maps.addMapViewListener(listener);
        // The notification runs on the event thread; the only recorded call must be
        // refreshMapPage, so a changed view refreshes the page and triggers no deletion.
        SwingUtilities.invokeAndWait(() -> maps.notifyMapTreeAboutViewChanged(shop));
        maps.removeMapViewListener(listener);
        assertEquals(Arrays.asList("refreshMapPage"), calls);
    }

    @Test
    public void reloadDialogClosesWhenTheReloadFails() throws Exception {
        final ConsoleMapTree maps = LoggedOnConsole.findIn(TreeViewComponentPanel.getInstance(), ConsoleMapTree.class).get(0);
        LoggedOnConsole.waitFor(() -> child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop") != null);
        // Reflection reads the private data source and the reload progress dialog, so the source
        // can be replaced by a proxy whose every method throws, as a server failing during the
        // read would.
        Field source = AbstractConsoleMapTree.class.getDeclaredField("_dataSource");
        source.setAccessible(true);
        Object served = source.get(maps);
        Field progress = ConsoleMapTree.class.getDeclaredField("_reloadDataProgress");
        progress.setAccessible(true);
        final ReloadDataProgress dialog = (ReloadDataProgress) progress.get(maps);
        // the server fails while the maps are read
        source.set(maps, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IDataSource.class},
            (proxy, method, args) -> {
                throw new IllegalStateException("server error");
            }));
        try {
            // The dialog is shown asynchronously and awaited; its first button is then clicked,
            // and the test passes only if the failing reload makes the dialog close.
            SwingUtilities.invokeLater(dialog::showMe);
            LoggedOnConsole.waitFor(dialog::isShowing);
            SwingUtilities.invokeAndWait(() -> LoggedOnConsole.findIn(dialog, JButton.class).get(0).doClick());
            LoggedOnConsole.waitFor(() -> !dialog.isShowing());
        } finally {
            // The real data source goes back and the dialog is disposed even if a wait timed out,
            // so later tests reload from the working source.
            source.set(maps, served);
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    @Test
    public void aLabelTakesTheSizeOfItsIconWithTheIndicator() throws Exception {
        final ConsoleMapTree maps = LoggedOnConsole.findIn(TreeViewComponentPanel.getInstance(), ConsoleMapTree.class).get(0);
        LoggedOnConsole.waitFor(() -> {
            MapTreeNode shop = child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop");
            return shop != null && child(shop, "Systems") != null;
        });
        final MapBuilderResourceManager pages = new MapBuilderResourceManager(
            child(child((TreeNode) maps.getTree().getModel().getRoot(), "Online Shop"), "Systems"));
        // The first labelObject of the default Systems page supplies the label's model.
        final Node labelObject = pages.getMapDocument().getElementsByTagName("labelObject").item(0);
        final AtomicReference<Dimension> preferred = new AtomicReference<Dimension>();
        final AtomicReference<Dimension> laidOut = new AtomicReference<Dimension>();
        SwingUtilities.invokeAndWait(() -> {
            // a page object's label laid out with its icon, then given a 16x16 severity indicator
            MapLabel label = new MapLabel(new DefaultMapLabelModel(labelObject), new MapMediator(pages));
            JPanel page = new JPanel();
            page.add(label);
            JFrame frame = new JFrame();
            frame.setContentPane(page);
            frame.pack();
            frame.setSize(400, 200);
            frame.validate();
            // The frame was packed and validated once before the indicator is added, so the second
            // validate must give the label its new preferred size, which now includes the 16x16
            // indicator; equal preferred and actual sizes show the layout took the change.
            label.setSeverityIndicator("CRITICAL", 16, 16);
            frame.validate();
            preferred.set(label.getPreferredSize());
            laidOut.set(label.getSize());
            frame.dispose();
        });
        assertEquals("laid out to its size with the indicator", preferred.get(), laidOut.get());
    }

    @Test
    public void aDisposedConsoleDialogTakesConfigurationReloadsOnlyWhenShownAgain() throws Exception {
        // Counts calls of getDefaultSize, through which the dialog reads its bounds, to see how
        // many configuration reloads reach the dialog.
        final AtomicInteger reads = new AtomicInteger();
        final AtomicReference<AbstractConsoleDialog> dialog = new AtomicReference<AbstractConsoleDialog>();
        SwingUtilities.invokeAndWait(() -> {
            dialog.set(new AbstractConsoleDialog("Find", "reloadtest") {
                protected Rectangle getDefaultSize() {
                    reads.incrementAndGet();
                    return new Rectangle(0, 0, 200, 100);
                }
                protected void close() {
                }
            });
            dialog.get().setVisible(true);
            // Shown and disposed at once on the event thread, so the reload that follows must not
            // reach it and the count stays as it was.
            dialog.get().dispose();
        });
        int read = reads.get();
        reloadConfiguration();
        assertEquals("a closed dialog takes no reload", read, reads.get());

        // Shown again and still visible during the reload, it must read its bounds exactly once
        // more before it is disposed.
        SwingUtilities.invokeAndWait(() -> dialog.get().setVisible(true));
        reloadConfiguration();
        SwingUtilities.invokeAndWait(dialog.get()::dispose);
        assertEquals("shown again, it reloads its bounds once", read + 1, reads.get());
    }

    /** Reads the console's configuration again, as at logon; returns when its load listeners ran. */
    private static void reloadConfiguration() throws Exception {
        // An extra load listener counts its own reloadConfig call; the wait ends once it has been
        // called, and it is removed in finally so repeated calls add no listeners.
        final IConfigurationSite site = Framework.getInstance().getConfigurationSite();
        final AtomicInteger reloads = new AtomicInteger();
        ConfigurationLoadAdapter last = new ConfigurationLoadAdapter() {
            public void reloadConfig() {
                reloads.incrementAndGet();
            }
        };
        site.addConfigurationLoadListener(last);
        try {
            site.readConfiguration();
            LoggedOnConsole.waitFor(() -> reloads.get() > 0);
        } finally {
            site.removeConfigurationLoadListener(last);
        }
    }

    /**
     * Whole file decoded as UTF-8; the tests use it for substring checks and to keep the old
     * contents of files they overwrite.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}

package com.zaldetra.sms.console.components.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.console.beans.TenantManagement.TenantManagement;
import com.zaldetra.sms.console.beans.TenantManagement.TenantManagementAction;
import com.zaldetra.sms.beans.sortabletable.SortEvent;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.services.actions.OpenAllEventListAction;
import com.zaldetra.sms.console.components.services.actions.OpenImpactServiceViewAction;
import com.zaldetra.sms.console.components.services.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SmrAllowCache;
import com.zaldetra.sms.console.components.services.editor.ComponentSlotEditorFactory;
import com.zaldetra.sms.console.components.services.provider.RootSearchDetailProvider;
import com.zaldetra.sms.console.components.services.provider.SLADetailListMgr;
import com.zaldetra.sms.console.components.services.provider.SLADetailProvider;
import com.zaldetra.sms.console.components.services.provider.SmcJTable;
import com.zaldetra.sms.console.components.services.search.SMOSearch;
import com.zaldetra.sms.console.components.services.util.SmoJList;
import com.zaldetra.sms.console.components.services.views.SVController;
import com.zaldetra.sms.console.framework.implementation.ComponentJSInterpreter;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import y.base.Edge;
import y.base.Node;
import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.NodeRealizer;

/**
 * The Services tab behind the scripted logon: a macro opens the cause view of the online banking
 * service of cell1, which the service view draws as a graph (through the graph library stand-in):
 * the service and its providers, linked, the providers laid out in the next layer. The component
 * search finds components by a part of their name, and the details pane's cause search lists what
 * lies below the selected component; a component found by the component search opens the list of
 * its events; Tools > Tenant Management lists the tenants of the platform's cell (cell1, of type
 * SIM); a deleted component's relationships go with it. An impact view asked for on the bus opens
 * alone; the allowed relationships of two type pairs asked of one cell at once both arrive; a
 * component of a cell without a class model shows its slots unformatted. Needs a display.
 */
public class ServiceViewTest {

    @BeforeClass
    public static void logOn() throws Exception {
        // as in the console: the Events tab's component sets up the event list factory the views use,
        // the Administration tab's the host platform's console the ACL checks read
        LoggedOnConsole.start(new Services(), new com.zaldetra.sms.console.components.treeview.TreeView(),
                              new com.zaldetra.sms.console.components.administration.Administration());
    }

    @AfterClass
    public static void stopServers() {
        LoggedOnConsole.stop();
    }

    @Test
    public void macroOpensCauseViewDrawnAsLayeredGraph() throws Exception {
        new ComponentJSInterpreter().evaluate("openServiceView('cell1', 'SVC_BANKING', 'cause');");
        final Map<String, NodeRealizer> nodes = new HashMap<String, NodeRealizer>();
        final int[] links = {0};
        LoggedOnConsole.waitFor(() -> {
            // the view draws its graph (nodes, links, layout) in one go on the event dispatch
            // thread: read it there, so that it is read drawn completely
            SwingUtilities.invokeAndWait(() -> {
                nodes.clear();
                links[0] = 0;
                List<Graph2DView> views = LoggedOnConsole.findAll(Graph2DView.class);
                if (views.isEmpty()) {
                    return;
                }
                Graph2D g = views.get(0).getGraph2D();
                for (Node n : g.getNodeArray()) {
                    NodeRealizer r = g.getRealizer(n);
                    nodes.put(r.getLabel().getText(), r);
                }
                for (Edge e : g.getEdgeArray()) {
                    NodeRealizer root = nodes.get("Online Banking");
                    if (g.getRealizer(e.target()) == root || g.getRealizer(e.source()) == root) {
                        links[0]++;
                    }
                }
            });
            return nodes.keySet().containsAll(java.util.Arrays.asList("Online Banking", "Web Farm", "Core DB"));
        });
        assertEquals("the service's two providers are linked to it", 2, links[0]);
        assertTrue(nodes.get("Web Farm").getCenterX() != nodes.get("Online Banking").getCenterX());
        assertEquals(nodes.get("Web Farm").getCenterX(), nodes.get("Core DB").getCenterX(), 0.1);
    }

    @Test
    public void anImpactViewRequestOnTheBusOpensOnlyTheImpactView() throws Exception {
        OpenImpactServiceViewAction.getInstance();
        OpenTopologyServiceViewAction.getInstance();
        final List<SVController> before = LoggedOnConsole.findAll(SVController.class);
        Framework.getInstance().getComponentBus().fireDataRequest(null, "serviceViews_open_impact_view",
            new Vector<Object>(Arrays.asList("SVC_BANKING", "cell1")));
        // each producer answers on a thread of its own, named after the channel
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("serviceViews_open_impact_view.DR")) {
                t.join(30000);
            }
        }
        final List<Integer> modes = new java.util.ArrayList<Integer>();
        SwingUtilities.invokeAndWait(() -> {
            for (SVController c : LoggedOnConsole.findAll(SVController.class)) {
                if (!before.contains(c)) {
                    modes.add(c.getCurrentMode());
                }
            }
        });
        assertEquals(Arrays.asList(SvcConstants.MODE_IMPACT), modes);
    }

    @Test
    public void allowedRelationshipsOfTwoTypePairsAskedOfOneCellAtOnceBothArrive() throws Exception {
        LoggedOnConsole.waitFor(() -> CellCache.getInstance().getConnectedCellNames().contains("cell1"));
        ExecutorService callers = Executors.newFixedThreadPool(2);
        try {
            Future<LinkedList> database = callers.submit(
                () -> SmrAllowCache.getInstance().getSmrAllow("cell1", "BMC_Database", "BMC_ApplicationSystem"));
            Future<LinkedList> computer = callers.submit(
                () -> SmrAllowCache.getInstance().getSmrAllow("cell1", "BMC_ComputerSystem", "BMC_ApplicationSystem"));
            // the cell answers at once: neither caller waits for the cell query timeout (60 s)
            assertEquals(1, database.get(20, TimeUnit.SECONDS).size());
            assertEquals(1, computer.get(20, TimeUnit.SECONDS).size());
        } finally {
            callers.shutdownNow();
        }
    }

    @Test
    public void aComponentOfACellWithoutClassModelShowsItsSlotsUnformatted() throws Exception {
        HashMap<String, String> slots = new HashMap<String, String>();
        slots.put("mc_udid", "SVC_GONE");
        slots.put("Name", "Gone Service");
        // no cell of that name is connected, so no class model is known for it
        SMOComponent smo = new SMOComponent("cell3", "SVC_GONE", slots);
        assertEquals("Gone Service", smo.getFormattedSlotValueByName("Name"));
        assertEquals(new TreeSet<String>(slots.keySet()), new TreeSet<String>(Arrays.asList(smo.getSlotNames())));
    }

    @Test
    public void componentSearchFindsNamesContainingTheTextInAnyCase() throws Exception {
        // the search panel as the Services tab embeds it
        SMOSearch[] panel = new SMOSearch[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new SMOSearch("services"));
        SMOSearch search = panel[0];
        LoggedOnConsole.waitFor(() -> LoggedOnConsole.findIn(search, JComboBox.class).get(1).getSelectedItem() != null);
        SwingUtilities.invokeAndWait(() -> {
            LoggedOnConsole.findIn(search, JTextField.class).get(0).setText("WEB");
            for (JButton b : LoggedOnConsole.findIn(search, JButton.class)) {
                if (b.getText().equals(SMOSearch.getString(SMOSearch.SEARCH_BTN_LBL_KEY))) {
                    b.doClick();
                }
            }
        });
        SmoJList results = LoggedOnConsole.findIn(search, SmoJList.class).get(0);
        LoggedOnConsole.waitFor(() -> results.getModel().getSize() > 0);
        Set<String> names = new TreeSet<String>();
        for (int i = 0; i < results.getModel().getSize(); i++) {
            names.add(((SMOComponent) results.getModel().getElementAt(i)).getName());
        }
        assertEquals(new TreeSet<String>(Arrays.asList("Web Farm", "web01", "web02")), names);
    }

    @Test
    public void extendedCausesListTheEndsOfTheProviderChains() throws Exception {
        new ComponentJSInterpreter().evaluate("openServiceView('cell1', 'SVC_BANKING', 'cause');");
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("rootsearch");
        RootSearchDetailProvider[] causes = new RootSearchDetailProvider[1];
        LoggedOnConsole.waitFor(() -> {
            for (RootSearchDetailProvider p : LoggedOnConsole.findAll(RootSearchDetailProvider.class)) {
                JComboBox style = LoggedOnConsole.findIn(p, JComboBox.class).get(1);
                if (p.getSmc() != null && p.getSmc().getId().equals("SVC_BANKING")
                    && bundle.getString("ext_causes").equals(style.getItemAt(0))) {
                    causes[0] = p;
                }
            }
            return causes[0] != null;
        });
        SmcJTable table = LoggedOnConsole.findIn(causes[0], SmcJTable.class).get(0);
        Set<String> names = new TreeSet<String>();
        long[] searched = {0};
        LoggedOnConsole.waitFor(() -> {
            SwingUtilities.invokeAndWait(() -> {
                for (Object c : table.getCurrentComponents() == null ? new LinkedList() : table.getCurrentComponents()) {
                    names.add(((SMOComponent) c).getName());
                }
                // the view selects its service once drawn, which clears the results: then search again
                if (names.isEmpty() && System.currentTimeMillis() - searched[0] > 2000) {
                    searched[0] = System.currentTimeMillis();
                    LoggedOnConsole.findIn(causes[0], JComboBox.class).get(1).setSelectedItem(bundle.getString("ext_causes"));
                    for (JButton b : LoggedOnConsole.findIn(causes[0], JButton.class)) {
                        if (b.getText().equals(bundle.getString("search_button_label"))) {
                            b.doClick();
                        }
                    }
                }
            });
            return !names.isEmpty();
        });
        assertEquals("the ends of the service's provider chains, not the service nor Web Farm between",
                     new TreeSet<String>(Arrays.asList("Core DB", "web01", "web02")), names);
    }

    @Test
    public void tenantManagementListsTheTenantsOfThePlatformCell() throws Exception {
        TenantManagementAction action = TenantManagementAction.getInstance();
        LoggedOnConsole.waitFor(action::isEnabled);
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "")));
        LoggedOnConsole.waitFor(() -> {
            for (TenantManagement d : LoggedOnConsole.findAll(TenantManagement.class)) {
                // the dialog is listed while it is still being built, before its table is in
                for (JTable t : LoggedOnConsole.findIn(d, JTable.class)) {
                    if (d.isShowing() && t.getRowCount() == 2 && "Acme Bank".equals(t.getValueAt(0, 0))) {
                        SwingUtilities.invokeLater(d::dispose);
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void openAllEventsOfASearchedComponentListsItsEvents() throws Exception {
        // the search pane is placed when the configuration is read, if the roles allow it; read it
        // (as at logon) once they do
        LoggedOnConsole.waitFor(() -> Framework.getInstance().getAclSite().isAccessEnabled("services_tab_search_for_component"));
        Framework.getInstance().getConfigurationSite().readConfiguration();
        LoggedOnConsole.waitFor(() -> !LoggedOnConsole.findAll(SMOSearch.class).isEmpty());
        // the component search, without criteria, lists cell1's components
        SMOSearch search = LoggedOnConsole.findAll(SMOSearch.class).get(0);
        final JComboBox cells = LoggedOnConsole.findIn(search, JComboBox.class).get(0);
        LoggedOnConsole.waitFor(() -> cells.getSelectedItem() != null);
        for (final JButton b : LoggedOnConsole.findIn(search, JButton.class)) {
            if ("Search".equals(b.getText())) {
                SwingUtilities.invokeAndWait(() -> b.doClick());
            }
        }
        final JList results = LoggedOnConsole.findIn(search, SmoJList.class).get(0).getSMOJList();
        final int[] web01 = {-1};
        LoggedOnConsole.waitFor(() -> {
            for (int i = 0; i < results.getModel().getSize(); i++) {
                if ("web01".equals(((SMOComponent) results.getModel().getElementAt(i)).getName())) {
                    web01[0] = i;
                }
            }
            return web01[0] >= 0;
        });
        // a click on web01 sets up its menu's actions; Events > Open All Events lists its events
        SwingUtilities.invokeAndWait(() -> {
            results.setSelectedIndex(web01[0]);
            results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        final OpenAllEventListAction all = OpenAllEventListAction.getInstance();
        assertTrue("Open All Events enabled", all.isEnabled());
        SwingUtilities.invokeAndWait(() -> all.actionPerformed(new ActionEvent(results, 0, "")));
        LoggedOnConsole.waitFor(() -> {
            for (JTable t : LoggedOnConsole.findAll(JTable.class)) {
                List<Object> values = new java.util.ArrayList<Object>();
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        values.add(t.getValueAt(r, c));
                    }
                }
                if (t.getRowCount() == 2 && values.contains("File system /var is 98% full on web01")
                    && values.contains("HTTP 500 on /checkout")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void deletingAComponentDeletesItsRelationships() throws Exception {
        Integer handle = ask("AddDataItems", "BMC_Database; mc_udid = 'DB_SPARE'; Name = 'Spare DB'; HomeCell = 'cell1'; END").getI18NResponseInt();
        ask("AddDataItems", "BMC_Impact; mc_udid = 'REL_SPARE_BANKING'; provider_id = 'DB_SPARE'; consumer_id = 'SVC_BANKING'; END");
        // as Delete Component asks it
        ask("DeleteDataItems", handle + "; END");
        String graph = ask("RetrieveComponentGraph", "{ comp=\"SVC_BANKING\",dir=\"c\",lvls=\"1\",compinfo=[\"mc_udid\"],relinfo=[\"mc_udid\"] }")
            .getI18NResponseStr();
        assertTrue(graph, graph.contains("REL_DB_BANKING"));
        assertFalse("the relationship of the deleted component: " + graph, graph.contains("REL_SPARE_BANKING"));
    }

    @Test
    public void slaListSortsByName() throws Exception {
        for (String name : new String[] {"Gold", "Bronze", "Silver"}) {
            ask("AddDataItems", "MC_SLM_SLA; name = '" + name + "'; components = ['SVC_SLA']; END");
        }
        SLADetailListMgr list = new SLADetailListMgr(new javax.swing.table.DefaultTableModel(), new CellIdentifier("cell1"), "SVC_SLA");
        LoggedOnConsole.waitFor(() -> list.getSLADetailsListObject(2) != null);
        HashMap<String, Integer> ascending = new HashMap<String, Integer>();
        ascending.put("name", 1);
        list.sort(new SortEvent(this, ascending, new LinkedList<String>(Arrays.asList("name"))));
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            names.add(list.getSLADetailsListObject(i).getSlotValueByName("name"));
        }
        assertEquals(Arrays.asList("Bronze", "Gold", "Silver"), names);
    }

    @Test
    public void slaDetailsShowNoRowsOnceTheServiceIsCleared() throws Exception {
        ask("AddDataItems", "MC_SLM_SLA; name = 'Platinum'; components = ['SVC_SLA_CLEARED']; END");
        SLADetailProvider details = new SLADetailProvider();
        details.setName("SLA");
        SwingUtilities.invokeAndWait(() -> details.setSmc(new SMO("cell1", "SVC_SLA_CLEARED")));
        // the SLA's values too, so that no answer of the cell is still on its way
        LoggedOnConsole.waitFor(() -> details.getTable().getRowCount() == 1 && "Platinum".equals(details.getTable().getValueAt(0, 0)));
        SwingUtilities.invokeAndWait(() -> details.setSmc(null));
        assertEquals("SLA rows with no service", 0, details.getTable().getRowCount());
    }

    @Test
    public void slotEditorQueryWaitsForItsOwnAnswer() throws Exception {
        ComponentSlotEditorFactory factory = new ComponentSlotEditorFactory();
        JComboBox acls = new JComboBox(new ComparableSortComboBoxModel());
        LoggedOnConsole.wakeRetrieverWhileCell1Waits(factory, () -> factory.populateAclNameEditor(acls, "cell1"));
        assertEquals("the ACL names of cell1", 1, acls.getItemCount());
    }

    /** Sends a request to cell1 on the bus and returns its acknowledged answer. */
    private static CellResponseData ask(String channel, String text) throws InterruptedException {
        CellResponseData answer = LoggedOnConsole.ask(channel, new Vector<Object>(Arrays.asList(new CellIdentifier("cell1"), text)));
        assertTrue(channel + " refused", answer.isACK());
        return answer;
    }
}

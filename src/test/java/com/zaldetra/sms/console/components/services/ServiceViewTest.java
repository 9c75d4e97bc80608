package com.zaldetra.sms.console.components.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.console.beans.TenantManagement.TenantManagement;
import com.zaldetra.sms.console.beans.TenantManagement.TenantManagementAction;
import com.zaldetra.sms.console.framework.implementation.ComponentJSInterpreter;

import java.awt.event.ActionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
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
 * the service and its providers, linked, the providers laid out in the next layer; Tools > Tenant
 * Management lists the tenants of the platform's cell (cell1, of type SIM). Needs a display.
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
        LoggedOnConsole.waitFor(() -> {
            nodes.clear();
            List<Graph2DView> views = LoggedOnConsole.findAll(Graph2DView.class);
            if (views.isEmpty()) {
                return false;
            }
            Graph2D g = views.get(0).getGraph2D();
            for (Node n : g.getNodeArray()) {
                NodeRealizer r = g.getRealizer(n);
                nodes.put(r.getLabel().getText(), r);
            }
            return nodes.keySet().containsAll(java.util.Arrays.asList("Online Banking", "Web Farm", "Core DB"));
        });
        Graph2D g = LoggedOnConsole.findAll(Graph2DView.class).get(0).getGraph2D();
        int links = 0;
        for (Edge e : g.getEdgeArray()) {
            NodeRealizer root = nodes.get("Online Banking");
            if (g.getRealizer(e.target()) == root || g.getRealizer(e.source()) == root) {
                links++;
            }
        }
        assertEquals("the service's two providers are linked to it", 2, links);
        assertTrue(nodes.get("Web Farm").getCenterX() != nodes.get("Online Banking").getCenterX());
        assertEquals(nodes.get("Web Farm").getCenterX(), nodes.get("Core DB").getCenterX(), 0.1);
    }

    @Test
    public void tenantManagementListsTheTenantsOfThePlatformCell() throws Exception {
        TenantManagementAction action = TenantManagementAction.getInstance();
        LoggedOnConsole.waitFor(action::isEnabled);
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "")));
        LoggedOnConsole.waitFor(() -> {
            for (TenantManagement d : LoggedOnConsole.findAll(TenantManagement.class)) {
                JTable t = LoggedOnConsole.findIn(d, JTable.class).get(0);
                if (d.isShowing() && t.getRowCount() == 2 && "Acme Bank".equals(t.getValueAt(0, 0))) {
                    SwingUtilities.invokeLater(d::dispose);
                    return true;
                }
            }
            return false;
        });
    }
}

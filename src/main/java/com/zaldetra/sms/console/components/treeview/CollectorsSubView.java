/*
 * Collector tree sub view. The navigation panel is a collector tree panel made by the
 * EconsoleCollectorTree singleton, while the event list panel, event details panel and event list
 * mediator are passed in and shared. The constructor creates a collector tree mediator that links
 * the tree view mediator, the tree panel and the event list mediator, then registers the tree with
 * the state machine. Selecting the tab first coordinates the event list mediators and then shows
 * the collector view's event lists.
 */
package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.beans.collectortree.EconsoleCollectorTree;
import com.zaldetra.sms.console.beans.collectortree.view.CollectorTreePanel;
import com.zaldetra.sms.console.components.treeview.collectortree.CollectorTreeMediatorCreator;
import com.zaldetra.sms.console.components.treeview.collectortree.ICollectorTreeMediator;
import com.zaldetra.sms.console.components.treeview.collectortree.ICollectorTreeMediatorCreator;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * Sub view showing the collector tree with its event list
 * and event details panels.
 */

public class CollectorsSubView extends AbstractTrioSubView  {

    private static final String COLLECTOR_NAME = "collector_tip";

    private String _name;

    private CollectorTreePanel _collectorsTreePanel;
    private ICollectorTreeMediator _collectorsTreeMediator;

    private JPanel _eventListPanel;
    private IEventListMediator _eventListMediator;

    private JPanel _eventDetailsPanel;

    protected ITreeViewMediator _treeViewMediator;

    public CollectorsSubView(ITreeViewMediator viewMediator,
                             JPanel eventListPanel,
                             IEventListMediator eventListMediator,
                             JPanel eventDetailsPanel ) {
        _treeViewMediator = viewMediator;

        // The tab name comes from the "collector_tip" key of the component panel bundle; a missing
        // key makes getString throw MissingResourceException, so construction fails.
        ResourceBundle bundle =
                TreeViewSingletonFactory.getI18NInstance().getResource(
                        Constants.COMPONENT_PANEL_RESOURCE);
        _name = bundle.getString(COLLECTOR_NAME);

        _eventListPanel = eventListPanel;
        _eventListMediator = eventListMediator;
        _eventDetailsPanel = eventDetailsPanel;

        EconsoleCollectorTree consoleCollectorTree=EconsoleCollectorTree.getInstance();

        // The cast requires createNewView to return a CollectorTreePanel; any other type throws
        // ClassCastException here.
        _collectorsTreePanel = (CollectorTreePanel) consoleCollectorTree.createNewView();

        _collectorsTreePanel.setName("CollectorTreePanel");

        ICollectorTreeMediatorCreator colFact = new CollectorTreeMediatorCreator();
        _collectorsTreeMediator = colFact.createMediator(viewMediator,
                _collectorsTreePanel,eventListMediator);


        //Register collectors tree with the state machine
        Component[] comps = _collectorsTreePanel.getCollectorTree().getComponents();
        // The scan runs from the last child backwards, so only the last JTree among the children
        // is registered under "EventView_OpenEventList". The break stops after one, and if there
        // is no JTree nothing is registered.
        for(int i = comps.length - 1; i >= 0; i--) {
            if(comps[i] instanceof JTree) {
                TreeViewSingletonFactory.getStateMachineInstace()
                        .register(comps[i],
                                "EventView_OpenEventList");
                break;
            }
        }

    }

    public JPanel getNavigationPanel() {
        return _collectorsTreePanel;
    }

    public JPanel getMasterPanel() {
        return _eventListPanel;
    }

    public JPanel getDetailsPanel() {
        return _eventDetailsPanel;
    }

    public void select() {
        // coordinate the event list mediator with the
        // synchronized event list mediator
        _treeViewMediator.coordinateEventListMediatorAndSynchronizedEventListMediator();

        _eventListMediator.showEventLists(IMediator.COLLECTOR_VIEW);
    }

    /**
     * Only the base cleanup runs here, which removes the menubar consumer if its reply is still
     * pending.
     */
    public void destruct() {
        super.destruct();
    }

    /**
     * This ID also names the menubar file fetched at login: ix/menubars/events.collectors.xml.
     */
    public String getID() {
        return "events.collectors";
    }

    public String getName() {
        return _name;
    }
}

/*
 * Meta collectors sub view. An EconsoleMetaCollectors panel is the navigation panel, and the event
 * list and details panels passed in fill the other two areas. The constructor creates a meta
 * collector mediator linking the tree view mediator, that panel and the event list mediator.
 * Selecting the tab shows the event lists for META_COLLECTOR_VIEW.
 */
package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.beans.metacollectors.EconsoleMetaCollectors;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.metacollector.IMetaCollectorMediator;
import com.zaldetra.sms.console.components.treeview.metacollector.IMetaCollectorMediatorCreator;
import com.zaldetra.sms.console.components.treeview.metacollector.MetaCollectorMediatorCreator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Sub view showing the meta collectors tree with its event list
 * and event details panels.
 */

public class MetaCollectorsSubView extends AbstractTrioSubView  {

    private static final String META_NAME = "meta_tip";

    private String _name;

    private EconsoleMetaCollectors _metaCollectorsTreePanel;
    protected IMetaCollectorMediator _metaColTreeMediator;


    private JPanel _eventListPanel;

    private IEventListMediator _eventListMediator;

    private JPanel _eventDetailsPanel;

    public MetaCollectorsSubView(IPluggableComponentContainer container,
                                 IPluggableComponent component,
                                 ITreeViewMediator viewMediator,
                                 JPanel eventListPanel,
                                 IEventListMediator eventListMediator,
                                 JPanel eventDetailsPanel ) {



        ResourceBundle bundle =
                TreeViewSingletonFactory.getI18NInstance().getResource(
                        Constants.COMPONENT_PANEL_RESOURCE);
        // The tab name comes from the "meta_tip" key; if the key is missing, getString throws
        // MissingResourceException.
        _name = bundle.getString(META_NAME);

        _eventListPanel = eventListPanel;
        _eventListMediator = eventListMediator;

        _eventDetailsPanel = eventDetailsPanel;

         _metaCollectorsTreePanel = new EconsoleMetaCollectors(component, container);

        IMetaCollectorMediatorCreator metaColFact = new MetaCollectorMediatorCreator();
        // The field _eventListMediator is passed here, so it must be assigned above before this
        // call.
        _metaColTreeMediator = metaColFact.createMediator(viewMediator,
                _metaCollectorsTreePanel, _eventListMediator);
    }

    public JPanel getNavigationPanel() {
        return _metaCollectorsTreePanel;
    }

    public JPanel getMasterPanel() {
        return _eventListPanel;
    }

    public JPanel getDetailsPanel() {
        return _eventDetailsPanel;
    }

    /**
     * Only switches the shared event list mediator to META_COLLECTOR_VIEW; this class does not
     * keep the tree view mediator.
     */
    public void select() {
        _eventListMediator.showEventLists(IMediator.META_COLLECTOR_VIEW);
    }

    public void destruct() {
        super.destruct();
        // The base cleanup of the menubar consumer runs first, then the meta collectors panel's
        // destruct.
        _metaCollectorsTreePanel.destruct();
    }

    public String getID() {
        // This ID also names the menubar file fetched at login:
        // ix/menubars/events.metacollectors.xml.
        return "events.metacollectors";
    }

    public String getName() {
        return _name;
    }
}

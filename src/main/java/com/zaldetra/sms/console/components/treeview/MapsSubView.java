/*
 * Map sub view. A map tree is the navigation panel, a scrollable map page fills the master area,
 * and the shared synchronized event list forms the details area. The constructor builds the map
 * page and its mediator first. It then builds the map tree and a map view mediator that receives
 * the event list mediator and the map page mediator. Finally it hands that map view mediator back
 * to the page's own MapPageMediator, so the two mediators refer to each other. Selecting the tab
 * coordinates the event list mediators and shows the map view's event lists and map pages.
 */
package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.beans.mappage.EconsoleMapPage;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.maptree.MapTree;
import com.zaldetra.sms.console.beans.synchronizedeventlist.SynchronizedEventListMediator;
import com.zaldetra.sms.console.components.treeview.mappage.IMapPageMediator;
import com.zaldetra.sms.console.components.treeview.mappage.IMapPageMediatorCreator;
import com.zaldetra.sms.console.components.treeview.mappage.MapPageMediatorCreator;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediatorCreator;
import com.zaldetra.sms.console.components.treeview.maptree.MapViewMediatorCreator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Sub view showing the map tree with its map pages
 * and synchronized event list.
 */

public class MapsSubView extends AbstractTrioSubView {

    private static final String MAP_NAME = "map_tip";

    private String _name;

    private ConsoleMapTree _consoleMapTreePanel;
    protected IMapViewMediator _mapViewMediator;
    private JPanel _mapViewsPanel;
    private JPanel _mapEventListPanel;
    private SynchronizedEventListMediator _eventListMediator;

    protected EconsoleMapPage _econMapPage;

    protected IMapPageMediator _mapPageMediator;
    protected ITreeViewMediator _treeViewMediator;

    public MapsSubView(IPluggableComponentContainer container,
                       IPluggableComponent component,
                       ITreeViewMediator viewMediator,
                       JPanel eventListPanel,
                       SynchronizedEventListMediator eventListMediator) {

        _treeViewMediator = viewMediator;

        ResourceBundle bundle =
                TreeViewSingletonFactory.getI18NInstance().getResource(
                        Constants.COMPONENT_PANEL_RESOURCE);
        // A missing "map_tip" key in the component panel bundle makes getString throw
        // MissingResourceException, so construction fails.
        _name = bundle.getString(MAP_NAME);

        EconsoleMapPage _econMapPage = new EconsoleMapPage(
                component,container,_mapViewMediator);

        IMapPageMediatorCreator mapPageFact = new MapPageMediatorCreator();
        // The map page mediator must exist before the map view mediator below, which takes it as
        // an argument.
        _mapPageMediator = mapPageFact.createMediator(viewMediator, _econMapPage);

        _mapViewsPanel = new JPanel();
        _mapViewsPanel.setLayout(new BorderLayout());
        // The map page sits in a scroll pane in the center of a BorderLayout panel, so it fills
        // the master area and scrolls when it is larger than that area.
        JScrollPane scrollableMapPage = new JScrollPane(_econMapPage);
        _mapViewsPanel.add(scrollableMapPage, BorderLayout.CENTER);

        // Instantiate the Map tree panel
        _consoleMapTreePanel = new ConsoleMapTree(component,container);

        IMapViewMediatorCreator mapViewFact = new MapViewMediatorCreator();
        _mapViewMediator = mapViewFact.createMediator(viewMediator,_consoleMapTreePanel,
                eventListMediator, _mapPageMediator);

        MapPageMediator mapPageMediator = _econMapPage.getMapPageMediator();
        // This closes the loop: the page's internal mediator gets the map view mediator only now,
        // because that mediator could not be created before the map page mediator existed.
        mapPageMediator.setMapViewMediator(_mapViewMediator);

        _mapEventListPanel = new JPanel();
        _mapEventListPanel.setLayout(new BorderLayout());
        // The shared event list panel is placed in the center of a BorderLayout so that it fills
        // the details area.
        _mapEventListPanel.add(eventListPanel,BorderLayout.CENTER);

        _eventListMediator = eventListMediator;
    }

    public JPanel getNavigationPanel() {
        return _consoleMapTreePanel;
    }

    public JPanel getMasterPanel() {
        return _mapViewsPanel;
    }

    public JPanel getDetailsPanel() {
        return _mapEventListPanel;
    }

    /**
     * Returns the permissible actions at context of Map Tree
     * @return list of permissible actions
     */
    public Vector getActions() {
        // Delegates to the map tree panel, which decides which actions apply.
        return _consoleMapTreePanel.getTreeActions();
    }

    public MapTree getTree(){
        return  _consoleMapTreePanel.getTree();
    }
    /**
     * Select this tab
     */
    public void select() {
        // coordinate the event list mediator with the
        // synchronized event list mediator
        _treeViewMediator.coordinateEventListMediatorAndSynchronizedEventListMediator();
        // Both the event lists and the map pages are switched to MAP_VIEW, so the master and
        // details areas match this tab.
        _eventListMediator.showEventLists(IMediator.MAP_VIEW);
        _mapPageMediator.showMapPages(IMediator.MAP_VIEW);
    }

    public void destruct() {
        super.destruct();
        // The base cleanup removes any pending menubar consumer before the map tree panel's own
        // destruct runs.
        _consoleMapTreePanel.destruct();
    }

    public String getID() {
        // This ID also names the menubar file fetched at login: ix/menubars/events.maps.xml.
        return "events.maps";
    }

    public String getName() {
        return _name;
    }
}

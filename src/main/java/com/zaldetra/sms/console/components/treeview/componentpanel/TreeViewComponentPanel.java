package com.zaldetra.sms.console.components.treeview.componentpanel;

import com.zaldetra.sms.console.beans.collectortree.view.CollectorTreePanel;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.metacollectors.EconsoleMetaCollectors;
import com.zaldetra.sms.console.components.treeview.CollectorsSubView;
import com.zaldetra.sms.console.components.treeview.ITrioSubView;
import com.zaldetra.sms.console.components.treeview.MapsSubView;
import com.zaldetra.sms.console.components.treeview.MetaCollectorsSubView;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Title: TreeViewComponentPanel </p>
 */
public class TreeViewComponentPanel extends TreeViewTrioSplitPane implements ITreeViewComponentPanel
{
	/** Tree View icon name */
	private static final String TREEVIEW_ICON_FILE = "treeview.gif";

	/** The Meta Collector Icon */
	private static final String METACOLLECTOR_ICON_FILE = "metacollector.gif";

	/** The Map View icon */
	private static final String MAPVIEW_ICON_FILE = "mapview.gif";
	
	/**  Configuration Coordinator */
	protected ConfigurationCoordinator _configCoord = TreeViewSingletonFactory.getConfigInstance();

	/**  I18N Coordinator */
	protected I18NCoordinator _i18nCoord = TreeViewSingletonFactory.getI18NInstance();
	
	/**  Resource Coordinator */
	protected ResourceCoordinator _resourceCoord = TreeViewSingletonFactory.getResourceInstance();

	/**  Toolbar Coordinator */
	protected ToolbarCoordinator _toolbarCoord = TreeViewSingletonFactory.getToolbarInstance();

	/** The internationalization bundle */
	private ResourceBundle _bundle;
	
	/**  Tree view icon */
	protected ImageIcon _treeViewIcon = _resourceCoord.getImageResource(TREEVIEW_ICON_FILE);
	
	/**  Meta Collector icon */
	protected ImageIcon _metaCollectorIcon = _resourceCoord.getImageResource(METACOLLECTOR_ICON_FILE);
	
	/**  Map View icon */
	protected ImageIcon _mapViewIcon = _resourceCoord.getImageResource(MAPVIEW_ICON_FILE);

	/** 
	 * The tabbed pane which will contain the 
	 * JTree and combo box (container)
	 */
	private JTabbedPane _explorerTabPane;
	
	/**  The currently selected subview */
	private ITrioSubView _selectedView;

	/** The CollectorsSubView */
	private CollectorsSubView _collectorsSubView;

	/** The meta-collectors subview */
	private MetaCollectorsSubView _metaCollectorsSubView;

	/** The maps subview */
	private MapsSubView _mapsSubView;

	/** The Event details panel */
	private JPanel _eventDetailsPanel;

	/**
	 * The single shared instance. The constructor is private, so it is created only through
	 * getInstance.
	 */
	private static TreeViewComponentPanel _treeViewComponentPanel = null;

	/**
	 * Builds only the empty tabbed pane; tabs are added later by the set*SubView methods.
	 */
	private TreeViewComponentPanel() {

		//  Load the internationalization file
		_bundle = _i18nCoord.getResource("componentpanel");
	
		// Create the tabbed pane
		_explorerTabPane = new JTabbedPane();
		
		JPanel pnl = new JPanel();
		// Create a layout manager and add the Browse panel to it
		pnl.setLayout(new BorderLayout());
		pnl.add(_explorerTabPane, BorderLayout.CENTER);
		setLeftPanel(pnl);
		
		/**
		 * add a change listener
		 */
		_explorerTabPane.addChangeListener(new ChangeListener(){
			// Maps the selected tab to its subview. The collectors tab is recognised by component
			// name "CollectorTreePanel" (case-insensitive), the others by class. A tab that
			// matches none of these leaves the selected view unchanged.
			public void stateChanged(ChangeEvent e)
			{
				JTabbedPane src = (JTabbedPane)e.getSource();
				Component comp = src.getSelectedComponent();

				// There is no selected component when no tab exists yet.
				if(comp == null){
					return;
				}
				else if((comp.getName() != null)
						&& (comp.getName().equalsIgnoreCase("CollectorTreePanel")))
				{
					selectCollectorsSubView();
				}
				else if (comp instanceof EconsoleMetaCollectors)
				{
					selectMetaCollectorsSubView();
				}
				else if (comp instanceof ConsoleMapTree)
				{
					selectMapsSubView();
				}
			}
		});
	}

	/**
	 *  Sets the appropriate menu bar according to the given subview.
	 *  @param subView - the given subview
	 */
	public void setMenuBar(ITrioSubView subView) {
		// The menu bar is rebuilt from the subview's ID.
		TreeViewSingletonFactory.getMenuInstance().createMenubar(subView.getID());
	}
	
	/**
	 * Selects Collectors tab.
	 *
	 */
	public void selectCollectorsSubView(){
		
		// Selecting before setCollectorsSubView has been called does nothing.
		if(_collectorsSubView == null)
			return;
		
		// EvrTypeMgr uses view index 0 for collectors, 1 for meta-collectors and 2 for maps; these
		// must stay in step with the three select methods.
		_selectedView = _collectorsSubView;
		// At the same time, set the Selected View in EvrTypeMgr brdige
		// for filtering	
		EvrTypeMgr.setSelectedView(0);
		setMenuBar(_collectorsSubView);

		// Remove the top panel
		removeTopPanel();
		// Both panels are cleared before new ones are set, so nothing from the previous subview
		// remains.
		removeBottomPanel();

		// Set the top panel
		setTopPanel(_collectorsSubView.getMasterPanel(), true);
		
		// Do the select operation - load up the equivalent event list
		_collectorsSubView.select();

		// Set the bottom panel
		selectEventDetailsPanel((IDetailPane)_collectorsSubView.getDetailsPanel());
	}
	
	/**
	 * Sets the collectors view.
	 * @param collectorsSubView - the given Collectors subview
	 */
	public void setCollectorsSubView(CollectorsSubView collectorsSubView){
		// Set the collectors view
		_collectorsSubView = collectorsSubView;
		
		// Add the tab to the TabbedPane
		_explorerTabPane.addTab(null, _treeViewIcon,_collectorsSubView.getNavigationPanel(),
				_collectorsSubView.getName() );

	
	}
	
	/**
	 * Selects Meta-Collectors tab.
	 *
	 */
	public void selectMetaCollectorsSubView(){
		
		if(_metaCollectorsSubView == null)
			return;

		_selectedView = _metaCollectorsSubView;
		// At the same time, set the Selected View in EvrTypeMgr brdige
		// for filtering	
		EvrTypeMgr.setSelectedView(1);
		setMenuBar(_metaCollectorsSubView);

		// Remove the top panel
		removeTopPanel();
		removeBottomPanel();

		// Set the top panel
		setTopPanel(_metaCollectorsSubView.getMasterPanel(), true);
		
		// Do the select operation - load up the equivalent event list
		_metaCollectorsSubView.select();

		// Set the bottom panel
		selectEventDetailsPanel((IDetailPane)_metaCollectorsSubView.getDetailsPanel());
	}
	
	/**
	 * Sets the Meta-Collectors view.
	 * @param  metaCollectorsSubView -  the given MetaCollectors subview
	 */
	public void setMetaCollectorsSubView(MetaCollectorsSubView metaCollectorsSubView){
		// Set the meta-collectors view
		_metaCollectorsSubView = metaCollectorsSubView;
		
		// Add the tab to the TabbedPane
		_explorerTabPane.addTab(null	, _metaCollectorIcon,_metaCollectorsSubView.getNavigationPanel(),
				_metaCollectorsSubView.getName() );

	}
	
	/**
	 * Selects Maps tab.
	 *
	 */
	public void selectMapsSubView(){
		
		if(_mapsSubView == null)
			return;

		// Unlike the other two views, maps puts its own details panel straight into the bottom
		// area, and does so before select().
		_selectedView = _mapsSubView;
		// At the same time, set the Selected View in EvrTypeMgr brdige
		// for filtering	
		EvrTypeMgr.setSelectedView(2);
		setMenuBar(_mapsSubView);

		// Remove the top panel and bottom panels
		removeTopPanel();
		removeBottomPanel();

		// Set the top panel
		setTopPanel(_mapsSubView.getMasterPanel(), true);
		
		// Set the bottom panel
		setBottomPanel(_mapsSubView.getDetailsPanel(), true);
		
		// Do the select operation - load up the equivalent event list
		_mapsSubView.select();
	}
	
	/**
	 * Sets the maps view.
	 * @param mapSubView - the given Maps subview
	 */
	public void setMapsSubView(MapsSubView mapSubView){
		// Set the maps view
		_mapsSubView = mapSubView;
		
		// Add the tab to the TabbedPane
		_explorerTabPane.addTab(null	, _mapViewIcon,_mapsSubView.getNavigationPanel(),
				_mapsSubView.getName() );
	}
	/**
	 * Returns the selected subview, either the Collectors view, the Meta-Collectors view
	 * or the Maps view.
	 * @return the selected subview.
	 */
	public ITrioSubView getSelectedView(){
		return _selectedView;
	}
	
	/**
	 * Sets the specified details panel.
	 * 
	 * @param details detail pane to shown in the details pane
	 */
	private void selectEventDetailsPanel(IDetailPane details) {
		
		// The wrapper is built once around the first details pane passed in. Later calls only call
		// showDetails on their pane; the wrapped component is not replaced.
		if (_eventDetailsPanel == null) {
			_eventDetailsPanel = new JPanel();
			_eventDetailsPanel.setLayout(new BorderLayout());
			_eventDetailsPanel.add((JComponent)details, BorderLayout.CENTER);
		}		
					
		details.showDetails(true);
			
		setBottomPanel(_eventDetailsPanel, true);
			
	}
	   /**
	    * Created on the first call; every later call returns the same instance.
	    */
	   public static TreeViewComponentPanel getInstance()
	   {
	        if ( _treeViewComponentPanel == null )
	        {
	        	_treeViewComponentPanel  = new TreeViewComponentPanel();
	        	
	        }
	        return _treeViewComponentPanel;
	    }
	   
	/**
	 * Adds collectors from the current subview's tree into visibleCollectors, and only while this
	 * panel is visible; otherwise the list is left untouched. Each navigation panel is cast to the
	 * tree type of its subview.
	 */
	public void getVisibleCollectorsFromEventsView(Identifier ident, LinkedList<CollectorIdentifier> visibleCollectors)
		{
			if(isVisible())
			{
			 if(_selectedView instanceof CollectorsSubView) 
			 {
				((CollectorTreePanel)(((CollectorsSubView)_selectedView).getNavigationPanel())).getCollectorTree().getVisibleCollectors(ident, visibleCollectors);
			 }
			 else if(_selectedView instanceof MetaCollectorsSubView)
			 {
				((EconsoleMetaCollectors)(((MetaCollectorsSubView)_selectedView).getNavigationPanel())).getMetaCollectorTree().getVisibleCollectors(ident, visibleCollectors);
			 }
			 else if(_selectedView instanceof MapsSubView)
			 {
				((ConsoleMapTree)(((MapsSubView)_selectedView).getNavigationPanel())).getTree().getVisibleCollectors(ident,  visibleCollectors);
			 }
			}
		}

}

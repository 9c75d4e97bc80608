/*
 * Builds the three-part services UI. The left part is a tabbed pane holding ServicesPanel
 * (navigator over the SMO search). The top part is the shared ServiceViews instance, and the
 * bottom part is an ExtendedDetails bean that is also handed to those views. The static block adds
 * a refresh action to the toolbar and View menu once per class load. The constructor initialises
 * DataOperationDelegate with the component ID and gives the scriptable its views. In application
 * mode 2 with the cross-launch flag set, it registers both cross-launch handlers and then reports
 * the views as ready.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.ConnectCellForCrossLaunch;
import com.zaldetra.sms.console.Console;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.CrossLaunchManager;
import com.zaldetra.sms.console.OpenServiceViewUponCrossLaunch;
import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.components.services.actions.AddServiceLinkAction;
import com.zaldetra.sms.console.components.services.actions.RefreshServiceViewsAction;
import com.zaldetra.sms.console.components.services.nav.SMONavigator;
import com.zaldetra.sms.console.components.services.search.SMOSearch;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

/**
 * The UI of the Services component. It follows the smstandard
 * 
 * --> UI is composit:
 * --> LEFT is the navigator with the SMO search
 * --> TOP is the ServiceViews
 * --> BOTTOM is the ExtendedDetails
 */
public class ServicesComponentPanel extends AbstractComponentPanel {

	private static final String SERVICE_PANEL_BUNDLE_NAME = "componentpanel";
	private static final String SERVICE_TAB_TIP_KEY = "services_tab_tooltip";
	private static final String SERVICE_TAB_ICON = "ServiceComponent.gif";
    // L10N for SearchTitle
    private static final String SEARCH_TITLE_KEY = "search_title";
    // L10N Search Icon Name -- package: default
    private static final String SEARCH_ICON_FILENAME = "search.gif";

    /**
     * Both the bundle and the resource coordinator are fetched once, in the static block below,
     * before any constructor runs.
     */
    private static final ResourceCoordinator _resCoord;
	private static ResourceBundle _bundle;
	
	private ServiceTrioSplitPane _trioPane;

	private ServiceViews _serviceViews;
	private SMONavigator _nav;
	private SMOSearch _searcher;
	private ExtendedDetails _extDetails;
	private ServicesPanel _sp;
	
	static {
		// Runs once when the class loads, so the refresh action is added a single time however
		// many panels are built.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
		_resCoord = SingletonFactory.getResourceInstance();
        // add support buttons
        ConsoleAction action = new RefreshServiceViewsAction("", null);
        SingletonFactory.getToolbarInstance().addButton(action);
        SingletonFactory.getMenuInstance().addMenuItem(action,
                ConsoleJFrame.VIEW_MENU);
	}
	
	public ServicesComponentPanel(IPluggableComponentContainer container,
            String name, String ID, OpenServiceViewScriptable scriptable) {
		super(name);

        // DataOperationDelegate receives a one-element list holding only this component's ID.
        ArrayList compId = new ArrayList(1);
        compId.add(ID);
        DataOperationDelegate.init(container, compId);
        
		// This one ServiceViews object goes to the top pane, receives the details bean, and is
		// passed to the scriptable and the cross-launch handler.
		_serviceViews = ServiceViews.getInstance();
		
		_sp = new ServicesPanel();
		_nav = new SMONavigator();
        
        // SMO Search Component
        _searcher = new SMOSearch("services", true, true);
        JPanel searchPnl = new JPanel();
        searchPnl.setLayout(new BorderLayout());

        // ResourceBundle.getString throws MissingResourceException for an absent key, which aborts
        // construction.
        JLabel titleLabel = new JLabel(_bundle.getString(SEARCH_TITLE_KEY));
        titleLabel.setIcon(_resCoord.getImageResource(SEARCH_ICON_FILENAME));
        titleLabel.setForeground(Color.black);

        JPanel titlePnl = new JPanel();
        titlePnl.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        titlePnl.setBorder(new EtchedBorder());
        titlePnl.add(titleLabel);

        // The search title sits above the SMOSearch component in the wrapper panel that becomes
        // the ServicesPanel bottom pane.
        searchPnl.add("North", titlePnl);
        searchPnl.add("Center", _searcher);
		
		// The navigator is set before the search panel, so setSMOSearch can show search beneath an
		// already placed top component.
		_sp.setNavigator(_nav);
		_sp.setSMOSearch(searchPnl);
        // AddServiceLinkAction works against this navigator instance.
        AddServiceLinkAction.getInstance().init(_nav);
		
		_trioPane = new ServiceTrioSplitPane();
		this.setLayout(new BorderLayout());
		this.add("Center", _trioPane);
		
		// add the navigator as a tabbed pane into the left smstandard gui part
        JTabbedPane tabPane = new JTabbedPane();

        JPanel lp = new JPanel();
        lp.setLayout(new BorderLayout());

        // The tab has an empty title; only its icon and localized tooltip identify it.
        tabPane.addTab("", _resCoord
				.getImageResource(SERVICE_TAB_ICON), _sp, _bundle
                .getString(SERVICE_TAB_TIP_KEY));

        lp.add(tabPane, "Center");

		_trioPane.setLeftPanel(lp);
		
		_trioPane.setTopPanel(_serviceViews);
		
		// create the details bean and hand it to the service views
		_extDetails = new ExtendedDetails(container, ExtendedDetails.SMCMODE);
		_serviceViews.setExtendedDetails(_extDetails);

		// set the _extDetails to the SplitPane's bottom panel
		JPanel detailsPanel = new JPanel();
        detailsPanel.setLayout(new BorderLayout());
        detailsPanel.add(_extDetails, "Center");

		_trioPane.setBottomPanel(detailsPanel);

        // Connects the scriptable created in Services.init to the views built here.
        scriptable.setServiceViews(_serviceViews);
        
        // initialize CrossLaunchManager with a reference to OpenServiceViewUponCrossLaunch
        if(Console.getApplicationMode() == 2 &&
        	Console.getConsoleCrossLaunchFlag())
        {
        	// create and initialize OpenServiceViewUponCrossLaunch object
        	OpenServiceViewUponCrossLaunch openServiceViewUponCrossLaunch =
        		new OpenServiceViewUponCrossLaunch();
        	
        	CrossLaunchManager.getInstance().setOpenServiceViewUponCrossLaunch(
        		openServiceViewUponCrossLaunch);
        	
        	// create and initialize ConnectCellForCrossLaunch object
    		ConnectCellForCrossLaunch connectCellForCrossLaunch =
    			new ConnectCellForCrossLaunch();
    		
    		CrossLaunchManager.getInstance().setConnectCellForCrossLaunch(
    			connectCellForCrossLaunch);
    		
    		// Called after both handlers are registered and the views are laid out.
    		openServiceViewUponCrossLaunch.notifyViewsReady(_serviceViews);
        }
	}
	
}

/*
 * Builds the administration panel for the console. One part is an icon-only tab holding the
 * central admin panel, wired to a navigator and a searcher. The other is a separate pane of
 * property and administration detail tabs, which is handed to the topology views and then hidden.
 * The static block runs once, when the class loads: it loads two bundles and the resource
 * coordinator, and adds a refresh action to the toolbar and the View menu, so those registrations
 * happen once however many panels are created. The constructor ends by passing the views to the
 * scriptable, which wakes any caller waiting in its openServiceView.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.RefreshServiceViewsAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavigator;
import com.zaldetra.sms.console.components.administration.centraladmin.console.search.IMOSearch;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.components.services.actions.AddServiceLinkAction;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel which goes into the Console infrastructre awareness tabs
 */

public class CentralAdminConsolePanel extends AbstractComponentPanel {
	private static final String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_componentpanel";
	private static final String SERVICE_VIEW_BUNDLE_NAME = "centraladmin_view";
	private static final String SERVICE_TAB_TIP_KEY = "services_tab_tooltip";
	private static final String SERVICE_TAB_ICON = "ServiceComponent.gif";

	/**
	 * Fetched once in the static block and used for the service tab icon.
	 */
	private static final ResourceCoordinator _resCoord;

	// Bundles
	private static ResourceBundle _bundle;
	/**
	 * Supplies the names and tooltips of the two detail tabs.
	 */
	private static ResourceBundle _viewBundle;

	/**
	 * Obtained from getInstance(), then given the detail tab pane and handed to the scriptable.
	 */
	private InfrastructureTopologyViews _serviceViews;
	private IMONavigator _nav;
	private IMOSearch _searcher;
	private ExtendedDetails _extDetails;
	private ExtendedDetails _servExtDetails;
	private CentralAdminPanel _sp;

	/**
	 * Detail tab pane: the property tab is at index 0 and the administration tab at index 1.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Holder for the detail tab pane; get_extDetails refills it with whatever pane the service
	 * views hold.
	 */
	private JPanel tabbedpanel = new JPanel();

	private static final String PROP_TAB_NAME = "property_tabName";

	private static final String PROP_TAB_TOOLTIP = "property_tabTooltip";

	private static final String ADMIN_TAB_NAME = "administration_tabName";
	private static final String ADMIN_TAB_TOOLTIP = "administration_tabTooltip";

	static {
		// Runs once per class load, before any constructor, so the bundles and resource
		// coordinator are ready for the constructor's lookups.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(SERVICE_PANEL_BUNDLE_NAME);
		_viewBundle = i18n.getResource(SERVICE_VIEW_BUNDLE_NAME);
		_resCoord = SingletonFactory.getResourceInstance();

		// register the refresh action on the toolbar and the view menu
		ConsoleAction refreshAction = new RefreshServiceViewsAction("", null);
		// One action instance backs both the toolbar button and the View menu item.
		SingletonFactory.getToolbarInstance().addButton(refreshAction);
		SingletonFactory.getMenuInstance().addMenuItem(refreshAction,
				ConsoleJFrame.VIEW_MENU);
	}

	/**
	 * CentralAdminConsolePanel constructor.
	 * 
	 * @param name
	 *            java.lang.String
	 */
	public CentralAdminConsolePanel(IPluggableComponentContainer container,
			String name, String ID, CentralAdminConsoleScriptable scriptable) {
		super(name);
		// DataOperationDelegate.init takes a list of component ids; here the list holds only this
		// panel's ID.
		ArrayList compId = new ArrayList(1);
		compId.add(ID);
		DataOperationDelegate.init(container, compId);

		_serviceViews = InfrastructureTopologyViews.getInstance();

		_sp = new CentralAdminPanel();
		_nav = new IMONavigator();
		_searcher = new IMOSearch();

		// The central admin panel and AddServiceLinkAction are given the same navigator.
		_sp.setNavigator(_nav);
		_sp.setSMOSearch(_searcher);
		AddServiceLinkAction.getInstance().init(_nav);
		// create layout and add panels
		setLayout(new BorderLayout());
		JTabbedPane tabPane = new JTabbedPane();
		JPanel lp = new JPanel();

		lp.setLayout(new BorderLayout());
		// The title is empty, so the tab shows only the icon; its tooltip comes from the panel
		// bundle.
		tabPane.addTab("", _resCoord.getImageResource(SERVICE_TAB_ICON), _sp,
				_bundle.getString(SERVICE_TAB_TIP_KEY));
		lp.add(tabPane, BorderLayout.CENTER);

		// Two detail views on the same container that differ only in mode: CAMODE backs the
		// administration tab and CAPROPMODE backs the property tab.
		_extDetails = new ExtendedDetails(container,
				ExtendedDetails.CAMODE);
		_servExtDetails = new ExtendedDetails(container,
				ExtendedDetails.CAPROPMODE);
		tabbedPane.addTab(_viewBundle.getString(PROP_TAB_NAME), null,
				_servExtDetails, _viewBundle.getString(PROP_TAB_TOOLTIP));
		tabbedPane.addTab(_viewBundle.getString(ADMIN_TAB_NAME), null,
				_extDetails, _viewBundle.getString(ADMIN_TAB_TOOLTIP));

		tabbedpanel.setLayout(new BorderLayout());
		tabbedpanel.add(BorderLayout.CENTER, tabbedPane);

		// The pane is given to the views and hidden, so it starts invisible until it is made
		// visible again through the views.
		_serviceViews.set_extDetailsTabPane(tabbedPane);
		_serviceViews.get_extDetailsTabPane().setVisible(false);

		// Let the scriptable reach the service views
		scriptable.setServiceViews(_serviceViews);
	}

	/**
	 * Returns the panel holding the extended details tab pane.
	 * 
	 * @return JPanel
	 */
	public JPanel get_extDetails() {
		// Runs on every call: it resets the layout and re-adds the views' current tab pane at
		// CENTER. AWT removes a component from its old parent when it is added, so repeated calls
		// do not stack copies.
		tabbedpanel.setLayout(new BorderLayout());
		tabbedpanel.add(BorderLayout.CENTER, _serviceViews
				.get_extDetailsTabPane());
		return tabbedpanel;
	}

	public InfrastructureTopologyViews get_serviceViews() {
		return _serviceViews;
	}

	public CentralAdminPanel get_sp() {
		return _sp;
	}

}

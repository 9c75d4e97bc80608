/*
 * Builds the left-hand services panel as a vertical split, with the navigator on top and an
 * optional SMO search pane below. Whether the search pane is shown depends on three things: the
 * show_smo_search configuration value, a toolbar toggle action, and the
 * services_tab_search_for_component ACL permission. While search is enabled, every divider move is
 * saved to configuration, and restored positions above 350 fall back to 300. The constructor
 * registers the panel as a configuration load listener and adds the edit actions only when
 * Services.isEditAllowed allows. It applies the stored settings before setNavigator and
 * setSMOSearch supply the components, so the search pane appears only once setSMOSearch runs with
 * search enabled.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.TenantManagement.TenantManagementAction;
import com.zaldetra.sms.console.components.services.actions.AEExplorerAction;
import com.zaldetra.sms.console.components.services.actions.CreateComponentAction;
import com.zaldetra.sms.console.components.services.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.actions.OpenRelationshipEditAction;
import com.zaldetra.sms.console.components.services.nav.SMONavigator;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.action.AbstractConsoleToggleAction;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The smstandard panel
 * SplitPane:
 *         top: Navigator
 *         bottom: smo search
 */
class ServicesPanel extends JPanel implements IConfigurationLoadListener {
    private static final String BUNDLE_NAME = "component";

    private static final String SRCH_HIDE_TIP_KEY = "search_hide_tip";

    // L10N Search Icon Name -- package: default
    private static final String SEARCH_ICON_FILENAME = "search.gif";

    private static final String SHOW_SEARCH_PANE_CONF = "show_smo_search";

    private static final String SHOW_SEARCH_PANE_CONF_DEFAULT = "true";

    private static final String SRCH_SHOW_TIP_KEY = "search_show_tip";

    /**
     * Divider thickness in pixels.
     */
    private static final int DIVIDER_SZ = 3;

    // search pane divider location
    private static final String LP_DIVIDER_CONFIG_KEY = "svc_search_divider_loc";

    /**
     * Default divider position, also used in place of stored positions above 350.
     */
    private static final String LP_DIVIDER_CONFIG_DEFAULT = "300";

    // property change divider key
    private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";
    
    private static final ConfigurationCoordinator _configCoord;
    
    private static final ResourceCoordinator _resCoord;
    
    private static final AclCoordinator _aclCoord;

    private static final MenuCoordinator _menuCoord;

    private static ResourceBundle _bundle;
    
    private SMONavigator _nav;

    private JPanel _searcher;

    private JSplitPane _splitter;

    private SearchAction _srchAct;

    private String _srchHideTip = "";

    private String _srchShowTip = "";

    /**
     * Mirrors the toggle state; the divider listener reads it, so positions are saved only while
     * search is enabled.
     */
    private boolean _searchEnabled = false;

    static {
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
        _resCoord = SingletonFactory.getResourceInstance();
        _configCoord = SingletonFactory.getConfigInstance();
        _aclCoord = SingletonFactory.getAclInstance();
        _menuCoord = SingletonFactory.getMenuInstance();
    }

    public ServicesPanel() {
        _configCoord.addConfigurationLoadListener(this);
        _srchHideTip = _bundle.getString(SRCH_HIDE_TIP_KEY);
        _srchShowTip = _bundle.getString(SRCH_SHOW_TIP_KEY);

        // Create the main 2 split panel
        _splitter = new JSplitPane();
        _splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1 gives all extra height to the top component, the navigator.
        _splitter.setResizeWeight(1);
        _splitter.setUI(new ServicePaneSplitPaneUI());

        // Starts with no search pane; showSMOSearch installs it.
        _splitter.setBottomComponent(null);

        _splitter.setDividerSize(DIVIDER_SZ);

        // store the divider location when the splitter is dragged.
        PropertyChangeListener srchpnl = new PropertyChangeListener() {
            // Fires on every divider change, including setDividerLocation calls from
            // setDividerLocFromConfig; for example, dragging to 280 stores "280" under
            // svc_search_divider_loc.
            public void propertyChange(PropertyChangeEvent evt) {
                if (isSearchEnabled()) {
                    _configCoord.setConfParam(LP_DIVIDER_CONFIG_KEY, evt
                            .getNewValue().toString());
                }
            }
        };
        _splitter.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
                srchpnl);

        setLayout(new BorderLayout());
        add("Center", _splitter);

        _srchAct = new SearchAction("", _resCoord
                .getImageResource(SEARCH_ICON_FILENAME));
        SingletonFactory.getToolbarInstance().addToggleButton(_srchAct);
        // Enables the toggle only if the ACL grants search; reloadConfig repeats this check on
        // each configuration load.
        _srchAct.checkEnableStandard();
        
        //Only add the model editing actions if
        //service model editing is enabled.
        if(Services.isEditAllowed()){
            CreateComponentAction createCompAction = CreateComponentAction.getInstance();
            SingletonFactory.getToolbarInstance().addButton(createCompAction);
            _menuCoord.addMenuItem(createCompAction, ConsoleJFrame.EDIT_MENU);
            
            EditComponentAction editCompAction = EditComponentAction.getInstance();
            SingletonFactory.getToolbarInstance().addButton(editCompAction);
            _menuCoord.addMenuItem(editCompAction, ConsoleJFrame.EDIT_MENU);
            
            DeleteComponentAction deleteCompAction = DeleteComponentAction.getInstance();
            SingletonFactory.getToolbarInstance().addButton(deleteCompAction);
            _menuCoord.addMenuItem(deleteCompAction, ConsoleJFrame.EDIT_MENU);
            
            OpenRelationshipEditAction openRelAction = OpenRelationshipEditAction.getInstance();
            SingletonFactory.getToolbarInstance().addButton(openRelAction);
            _menuCoord.addMenuItem(openRelAction, ConsoleJFrame.EDIT_MENU);
        }
        
        AEExplorerAction openRelAction = AEExplorerAction.getInstance();
        SingletonFactory.getToolbarInstance().addButton(openRelAction);
        _menuCoord.addMenuItem(openRelAction, ConsoleJFrame.TOOLS_MENU);
        
        TenantManagementAction tenantManagementAction = TenantManagementAction.getInstance();
        _menuCoord.addMenuItem(tenantManagementAction, ConsoleJFrame.TOOLS_MENU);

        // At this point _searcher is still null, so showing search only sets an empty bottom
        // component until setSMOSearch runs.
        reloadConfig();
    }

    protected void setNavigator(SMONavigator nav) {
        _nav = nav;
        _splitter.setTopComponent(_nav);
    }

    protected void setSMOSearch(JPanel searcher) {
        _searcher = searcher;

        // When search was enabled by configuration earlier, the newly supplied pane is installed
        // now.
        if (isSearchEnabled()) {
            showSMOSearch();
        }
    }

    /**
     * Also the configuration load callback; Boolean.valueOf is true only for "true" in any case,
     * so an unset value uses the default "true".
     */
    public void reloadConfig() {
        boolean enabled = Boolean.valueOf(_configCoord.getConfParam(
                SHOW_SEARCH_PANE_CONF, SHOW_SEARCH_PANE_CONF_DEFAULT))
                .booleanValue();

        // enable the action as the ACL allows and set the tip
        _srchAct.checkEnableStandard();
        _srchAct.setSelected(enabled);

        if (enabled) {
            _srchAct.putValue(Action.SHORT_DESCRIPTION, _srchHideTip);
        } else {
            _srchAct.putValue(Action.SHORT_DESCRIPTION, _srchShowTip);
        }

        enableSearch(enabled);
        // The divider is restored after the search pane may have been re-added, so the stored
        // position applies to the final layout.
        setDividerLocFromConfig();
    }

    public void loadDefaults() {
        boolean enabled = Boolean.valueOf(SHOW_SEARCH_PANE_CONF)
                .booleanValue();

        if (enabled) {
            _srchAct.putValue(Action.SHORT_DESCRIPTION, _srchHideTip);
        } else {
            _srchAct.putValue(Action.SHORT_DESCRIPTION, _srchShowTip);
        }

        enableSearch(enabled);

        // disable and deselect the action
        _srchAct.setSelected(false);
        _srchAct.setEnabled(false);

        // Sets the default position directly, without the 350 cap check.
        _splitter.setDividerLocation(Integer.parseInt(
                LP_DIVIDER_CONFIG_DEFAULT));
    }

    private void setDividerLocFromConfig(){
        int loc = Integer.parseInt(_configCoord.getConfParam(
                LP_DIVIDER_CONFIG_KEY, LP_DIVIDER_CONFIG_DEFAULT));
        // For example, a stored "420" becomes 300 while "200" stays; a non-numeric stored value
        // makes parseInt throw NumberFormatException.
        if (loc > 350) {
            loc = Integer.parseInt(LP_DIVIDER_CONFIG_DEFAULT);
        }
        _splitter.setDividerLocation(loc);
        _splitter.revalidate();
    }
    
    private void enableSearch(boolean enabled) {
        // The flag is set before hiding, so divider changes caused by removing the pane are not
        // saved.
        _searchEnabled = enabled;

        if (_searchEnabled) {
            showSMOSearch();
        } else {
            hideSMOSearch();
        }
    }

    private boolean isSearchEnabled() {
        return _searchEnabled;
    }

    private void showSMOSearch() {
        // The permission is checked on every show; without it, the flag stays true but no pane is
        // added.
        if (_aclCoord.isAccessEnabled("services_tab_search_for_component")) {
            _splitter.setBottomComponent(_searcher);
            setDividerLocFromConfig();
            revalidate();
        }
    }

    private void hideSMOSearch() {
        _splitter.setBottomComponent(null);
        revalidate();
    }

    /**
     * Toggle on the toolbar whose selection state drives the search pane and is persisted to
     * configuration.
     */
    private class SearchAction extends AbstractConsoleToggleAction {
        private static final String SEARCH_INTERNAL_NAME = "find_service_component";

        public SearchAction(String name, ImageIcon icon) {
            super(name, icon);
            _internalName = SEARCH_INTERNAL_NAME;
        }

        public void fireAction(ActionEvent e) {
            // Applies the new selection, stores it as "true" or "false", and sets the tooltip to
            // describe what the next click will do.
            enableSearch(isSelected());

            _configCoord.setConfParam(SHOW_SEARCH_PANE_CONF,
                    new Boolean(isSelected()).toString());

            if (isSelected()) {
                putValue(Action.SHORT_DESCRIPTION, _srchHideTip);
            } else {
                putValue(Action.SHORT_DESCRIPTION, _srchShowTip);
            }
        }

        /**
         * Called from the constructor and from reloadConfig, so ACL changes take effect on each
         * configuration load.
         */
        public void checkEnableStandard() {
            // if the user does not have permission to search for components,
            // the action will be grayed out
            setEnabled(ServicesPanel._aclCoord
                    .isAccessEnabled("services_tab_search_for_component"));
        }
    }
}

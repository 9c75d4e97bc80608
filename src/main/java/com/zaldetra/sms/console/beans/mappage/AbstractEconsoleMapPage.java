/*
 * Base Swing panel for map pages that connects a page to the console framework. Its constructor
 * initialises SingletonFactory with the container and the page itself. It then pulls the debug,
 * menu, toolbar, I18N, bus and resource coordinators from the factory and registers four debug
 * modules whose names come from the debug modules resource bundle. Subclasses inherit these
 * coordinators, along with a selection listener list that the add and remove methods maintain with
 * debug logging.
 */
package com.zaldetra.sms.console.beans.mappage;

import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Abstract implementation of a map page. This class can be used if we need to derive a new type of Map page.
 * It loads up some commonly used resources/coordinators.
 */
public abstract class AbstractEconsoleMapPage extends JPanel implements IConsoleBean {

    public static final String COMPONENT_NAME           = "Econsole Map Page";
    public static final String COMPONENT_ID             = "econ_mappage";

    /**
     * This field is static, so each page that is constructed overwrites the single container
     * reference shared by all instances.
     */
    protected static IPluggableComponentContainer _componentContainer;

    protected DebugCoordinator        _debug;
    protected I18NCoordinator         _i18nCoord;
    protected MenuCoordinator         _menuCoord;
    protected ToolbarCoordinator      _toolbarCoord;
    protected ComponentBusCoordinator _busCoord;
    protected ResourceCoordinator     _resourceCoord;

    private LinkedList _selectionListeners;
    protected IMapViewMediator _mapViewMediator;

    public AbstractEconsoleMapPage(IPluggableComponent plugComponent,
                                   IPluggableComponentContainer componentContainer,
                                   IMapViewMediator mapViewMediator) {
        /* initialize singletonfactory first */
        SingletonFactory.init(componentContainer, this);

        ArrayList componentIds = new ArrayList(1);
        componentIds.add(plugComponent.getID());

        _componentContainer = componentContainer;
        _mapViewMediator = mapViewMediator;

        /* use for debugging */
        _debug = SingletonFactory.getDebugInstance();

        // These lookups come after SingletonFactory.init, which is the constructor's first step;
        // the menu and toolbar coordinators are requested per plug-in component, the others
        // without arguments.
        _menuCoord    = SingletonFactory.getMenuInstance(plugComponent);
        _toolbarCoord = SingletonFactory.getToolbarInstance(plugComponent);
        _i18nCoord    = SingletonFactory.getI18NInstance();   /* load up now, don't lazy load */
        _busCoord     = SingletonFactory.getBusInstance();
        _resourceCoord = SingletonFactory.getResourceInstance();

      // Setup debug modules
      I18NCoordinator i18n = SingletonFactory.getI18NInstance();
      // The display names of the debug modules come from the debugmodules bundle; a missing key
      // makes getString throw MissingResourceException, and construction fails.
      ResourceBundle resource = i18n.getResource(Constants.DEBUG_MODULES_RESOURCE);

      DebugCoordinator debugSite = SingletonFactory.getDebugInstance();
      // Each of the four modules is registered under its Constants key, with the same value 3 as
      // the last argument.
      debugSite.addDebugModule(
              Constants.MODEL_MODULE,
              resource.getString("MapPageModel"),
              3);
      debugSite.addDebugModule(
              Constants.MAIN_MODULE,
              resource.getString("MapPages"),
              3);
      debugSite.addDebugModule(
              Constants.CONTROLLER_MODULE,
              resource.getString("MapPageController"),
              3);
      debugSite.addDebugModule(
              Constants.VIEW_MODULE,
              resource.getString("MapPageView"),
              3);

      // The listener list is created last, so add and remove calls only work once construction has
      // finished.
      _selectionListeners = new LinkedList();
    }

    /**
     * Part of IConsoleBean.
     */
    public void destruct() {
        System.out.println("AbstractEconsoleMapPage destruct");
        // Clears the menu coordinator obtained for this page's plug-in component.
        _menuCoord.removeAll();
    }

    /**
     * Return the id of the component.
     */
    @Override
    public String getID() {
        // These are fixed constants, so every subclass reports the same id and name unless it
        // overrides these methods.
        return COMPONENT_ID;
    }

    /**
     * Return the name of the component.
     */
    @Override
    public String getName() {
        return COMPONENT_NAME;
    }

    public void addMapPageSelectionListener(IMapPageSelectionListener listener) {
        // A LinkedList keeps duplicates, so adding a listener twice stores it twice, and one
        // remove call drops only the first copy.
        _selectionListeners.add(listener);
        _debug.debugIt("Added IMagPageSelectionListener=" + listener, Constants.MAIN_MODULE, 1);
    }

    public void removeMapPageSelectionListener(IMapPageSelectionListener listener) {
        _selectionListeners.remove(listener);
        _debug.debugIt("Removed IMapPageSelectionListener=" + listener, Constants.MAIN_MODULE, 1);
    }

    public ToolbarCoordinator getToolBarCoordinator() {
        return _toolbarCoord;
    }
}

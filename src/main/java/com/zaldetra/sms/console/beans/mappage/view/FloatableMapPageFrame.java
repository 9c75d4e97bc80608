/*
 * Floating window that shows one map page outside the main tab area and ties its window and tab
 * events to the map page mediator. Its content pane is a custom container that wraps any Map
 * component in a panel, which also creates the split pane whose divider changes are written to
 * configuration. A full-screen toolbar button sits on the transparent glass pane, and a matching
 * filler toolbar fills the top of the content pane. Window activation and deactivation are
 * reported to the mediator. Docking or removing the tab closes the page unless auto-dock is on.
 * The auto-dock flag is static, so every frame shares it; it is read from configuration at class
 * load and updated by the global configuration listener. shutdown unregisters the two
 * configuration listeners added by the constructor.
 */
package com.zaldetra.sms.console.beans.mappage.view;

import com.zaldetra.sms.beans.MapRenderer.map.Map;
import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListener;
import com.zaldetra.sms.console.beans.common.action.FullScreenAction;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.mappage.SingletonFactory;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class FloatableMapPageFrame extends FloatableFrame implements 
  FloatableTabListener {
  
  private static final String CONF_KEY_PREFIX = "float_elframe_";
  /**
   * The defaults are kept as strings to match configuration values, and loadConfig parses them to
   * ints.
   */
  private static final String DEFAULT_X_POS = "0";
  private static final String DEFAULT_Y_POS = "0";
  private static final String DEFAULT_WIDTH = "400";
  private static final String DEFAULT_HEIGHT = "450";
  private static final String DEFAULT_DIVIDER = "250";
  
  private static final String FILE_KEY = "file_menu_name";
  private static final String EDIT_KEY = "edit_menu_name";
  private static final String VIEW_KEY = "view_menu_name";
  private static ComponentBusCoordinator _bus;
  private static final ConfigurationCoordinator _config =
    SingletonFactory.getConfigInstance();
  private static ResourceBundle _bundle;
  
  private MapPageMediator _elm;
  private MapPageIdentifier _eli;
  private final FELFWindowListener _felfwl;
  
  private Vector _floatActions;
  private Vector _toolBarActions;
  private HashMap _floatActionsMap;
  private Vector _consoleActions;
  
  /**
   * Static, so one configuration change affects every open floating frame at once.
   */
  private static boolean _autoDock;
  
  private ConfigurationLoadAdapter _myCfgListener;
  private ConfigListener _globalCfgListener;
  private FloatableMapPageContainer _myContainer;
  private MouseAdapter _btnMouseAdapter;
  private JButton _fullscreenButton;
  private FullScreenAction _fullscreenAction;
  
  private String DIVIDER_KEY;
  private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";

  private void initActions() {
    _floatActions = new Vector();
    _floatActionsMap = new HashMap();

  }

/**
 * The order of steps matters. The mouse adapter must exist before createToolBar registers it on
 * the button, and _felfwl must be set before the configuration load listener, which calls it, is
 * registered.
 */
public FloatableMapPageFrame(MapPageMediator elm, MapPageIdentifier eli, 
      String title, Color tabColor) {
  // The window title is the page title followed by " - " and the framework's title.
  super(title + " - " + Framework.getInstance().getTitle(),tabColor);
    _elm = elm;
    _eli = eli;
    _myContainer = new FloatableMapPageContainer();
    this.setContentPane(_myContainer);
    getContentPane().setLayout(new BorderLayout());
    // The source check is needed because the same adapter is also attached to the glass pane. The
    // button border appears on hover only while its action is enabled.
    _btnMouseAdapter = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        if(e.getSource() == _fullscreenButton) {
          AbstractButton src = (AbstractButton) e.getSource();
          if(src.getAction().isEnabled()){
            src.setBorderPainted(true);
          }
        }
      }
      public void mouseExited(MouseEvent e) {
        if(e.getSource() == _fullscreenButton) {
          AbstractButton src = (AbstractButton) e.getSource();
          src.setBorderPainted(false);
        }
      }
    };
    createToolBar();
    _felfwl = new FELFWindowListener();
    addWindowListener(_felfwl);
    _myCfgListener = new ConfigurationLoadAdapter() {
      public void reloadConfig() {
        _felfwl.loadConfig();
      }

      public void loadDefaults() {
        _felfwl.reset2Defaults();
      }
    };
    _config.addConfigurationLoadListener(_myCfgListener);
    _globalCfgListener = new ConfigListener();
    GlobalConfigMediator.getInstance().addConfigurationListener(_globalCfgListener);
    // The glass pane holds the full-screen toolbar added in createToolBar, and it is made
    // transparent and visible so that toolbar shows over the content.
    JPanel glass = (JPanel) getGlassPane();
    glass.setOpaque(false);
    glass.addMouseListener(_btnMouseAdapter);
    glass.setVisible(true);
  }
  
  /**
   * Undoes the listener registrations made in the constructor and drops references to the page
   * identifier, actions and button.
   */
  public void shutdown() {
    _config.removeConfigurationLoadListener(_myCfgListener);
    GlobalConfigMediator.getInstance().removeConfigurationListener(_globalCfgListener);
    removeAll();
    _myCfgListener = null;
    _globalCfgListener = null;
    _floatActions = null;
    _eli = null;
    _btnMouseAdapter = null;
    _fullscreenButton = null;
    _fullscreenAction = null;
  }

  /**
   * Showing the frame applies the fixed default bounds from loadConfig before super.setVisible,
   * then re-lays out and repaints.
   */
  public void setVisible(boolean vis) {
    _pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,_propListener);
    if (vis) {
      _felfwl.loadConfig();
    }
    super.setVisible(vis);
    validate();
    repaint();
  }

  public void tabFloated(FloatableTabEvent event) {
    if (event.getFloatableFrame().equals(this)) {
    }
  }

  /**
   * Docking closes the map page through the mediator only while auto-dock is off; with auto-dock
   * on, the page stays open.
   */
  public void tabDocked(FloatableTabEvent event) {
    if (event.getFloatableFrame().equals(this)) {
      if(!_autoDock) {
        _elm.closeOpenMapPage(_eli);
      }
    }
  }

  public void tabAdded(FloatableTabEvent event) {
  }

  /**
   * The null check guards against events that carry no frame before equals is called.
   */
  public void tabRemoved(FloatableTabEvent event) {
    if (event.getFloatableFrame() != null) {
      if ((event.getFloatableFrame().equals(this))) {
        _elm.closeOpenMapPage(_eli);
      }
    }
  }
  
  /**
   * Two toolbars are built. The real button goes on the glass pane's north edge, and a filler
   * button with the same icon goes on the content pane's north edge, so the content starts below a
   * bar of the same height.
   */
  private void createToolBar() {
    JToolBar toolbar = new JToolBar();
    _fullscreenAction = new FullScreenAction(this);
    _fullscreenButton = new JButton(_fullscreenAction);
    _fullscreenButton.setMargin(new Insets(0,0,0,0));
    _fullscreenButton.setText("");
    _fullscreenButton.setBorderPainted(false);
    _fullscreenButton.addMouseListener(_btnMouseAdapter);
    toolbar.add(_fullscreenButton);
    JPanel glass = (JPanel) getGlassPane();
    glass.setLayout(new BorderLayout());
    glass.add(toolbar, BorderLayout.NORTH);
    toolbar = new JToolBar();
    JButton fillerBtn = new JButton();
    fillerBtn.setMargin(new Insets(0,0,0,0));
    fillerBtn.setIcon(_fullscreenButton.getIcon());
    toolbar.add(fillerBtn);
    getContentPane().add(toolbar, BorderLayout.NORTH);
  }
  
  private void createMenus() {
  }
  
  /**
   * Maps window events to the mediator and writes the frame bounds to configuration under its four
   * key fields. Activation activates the page, while both deactivation and close deactivate it.
   */
  private class FELFWindowListener extends WindowAdapter {
	  private String X_KEY;
	  private String Y_KEY;
	  private String WIDTH_KEY;
	  private String HEIGHT_KEY;
    
    public FELFWindowListener() {
    	 StringBuffer sb = new StringBuffer();
    }
    
    /**
     * Configuration is not read here; the bounds always come from the DEFAULT_ constants, so a
     * shown frame opens at the top-left corner.
     */
    public void loadConfig() {
        //Let them always be 0, 0 - 400, 450
        FloatableMapPageFrame.this.setBounds(Integer.parseInt(DEFAULT_X_POS),
                             Integer.parseInt(DEFAULT_Y_POS),
                             Integer.parseInt(DEFAULT_WIDTH),
                             Integer.parseInt(DEFAULT_HEIGHT));


      }
    
      /**
       * Writes the default position and size back to configuration under the four keys.
       */
      public void reset2Defaults() {
        _config.setConfParam(X_KEY,DEFAULT_X_POS);
        _config.setConfParam(Y_KEY,DEFAULT_Y_POS);
        _config.setConfParam(WIDTH_KEY,DEFAULT_WIDTH);
        _config.setConfParam(HEIGHT_KEY,DEFAULT_HEIGHT);
      }

    private void saveCurrentSettings() {
      Rectangle r = FloatableMapPageFrame.this.getBounds();
      _config.setConfParam(X_KEY,Integer.toString(r.x));
      _config.setConfParam(Y_KEY,Integer.toString(r.y));
      _config.setConfParam(WIDTH_KEY,Integer.toString(r.width));
      _config.setConfParam(HEIGHT_KEY,Integer.toString(r.height));
    }
    
    /**
     * Bounds are saved on windowClosing, which fires before windowClosed deactivates the page.
     */
    public void windowClosing(WindowEvent e) {
      saveCurrentSettings();
    }
    
    public void windowClosed(WindowEvent e) {
      _elm.deactivateMapPage(_eli);
    }
    
    public void windowActivated(WindowEvent e) {
      _elm.activateMapPage(_eli);
    }
    
    public void windowDeactivated(WindowEvent e) {
      _elm.deactivateMapPage(_eli);
    }

  }

  /**
   * new Boolean(String) is true only for "true" in any letter case, so a missing "auto_dock" entry
   * (null) or any other value turns auto-dock off for all frames.
   */
  private class ConfigListener implements ConfigurationListener {
    public void newConfiguration(ConfigurationEvent e) {
      _autoDock = new Boolean((String) e.getNewConfig().get("auto_dock")).
          booleanValue();
    }
  }

  /**
   * Content pane that reroutes any Map added to it into its single MapPageWithEventLists wrapper,
   * while other components are added directly.
   */
  private class FloatableMapPageContainer extends Container {
    MapPageWithEventLists eventLists;
    public FloatableMapPageContainer() {
      eventLists = new MapPageWithEventLists();
    }

    /**
     * The wrapper is removed before it is re-added so it stays a single child, placed under the
     * constraint of the latest Map added.
     */
    public void add(Component comp, Object constraint) {
      if (comp instanceof Map) {
        super.remove(eventLists);
        eventLists.setMapPage((Map)comp);
        super.add(eventLists,constraint);
      }
      else {
        super.add(comp,constraint);
      }                      
    }
    
    public void shutdown() {
      removeAll();
      eventLists.shutdown();
    }
  }
  
  static {
    // When "auto_dock" is not configured, the default "true" turns auto-dock on.
    _bus = SingletonFactory.getBusInstance();
    String adState = _config.getConfParam("auto_dock","true");
    _autoDock = new Boolean(adState).booleanValue();
  }
  /**
   * This explicit null initializer runs before the frame constructor body, so the listener set
   * when the container is built there is not overwritten.
   */
  private PropertyChangeListener _propListener = null;
  private ICBDataConsumer _selectionConsumer;
  private JSplitPane _pane;
  /**
   * Builds the outer frame's split pane and divider listener in its constructor, and holds the
   * current Map view. A resize weight of 1.0 gives any extra height to the top component.
   */
  private class MapPageWithEventLists extends JPanel {
    private Map _view;
    private JPanel _eventList;

    public MapPageWithEventLists() {
      super();
      this.setLayout(new BorderLayout());
      _pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      _pane.setOneTouchExpandable(true);
      _pane.setResizeWeight(1.0);
      _propListener = new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent event) {
        	// The divider position is stored as a string under DIVIDER_KEY each time it changes.
        	_config.setConfParam(DIVIDER_KEY, event.getNewValue().toString());
        }
      };
    }

    /**
     * Only one view is held at a time: the previous Map is removed before the new one is added, in
     * the BorderLayout center.
     */
    public void setMapPage(Map view) {
      if (_view != null) {
        remove(_view);
      }
      _view = view;
      add(_view);
    }

    /**
     * Detaches the divider listener and clears the outer frame's selection consumer and listener
     * fields along with its own components.
     */
    public void shutdown() {
      removeAll();
      _pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,_propListener);
      _pane.removeAll();
      _selectionConsumer = null;
      _propListener = null;
      _eventList = null;
    }
  }
}

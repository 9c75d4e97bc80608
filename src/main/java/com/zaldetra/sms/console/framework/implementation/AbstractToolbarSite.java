package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.ComponentVisibilityChangedEvent;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.IComponentVisibilityChangedListener;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IToolbarSite;
import com.zaldetra.sms.console.framework.IVisualSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleToggleAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * AbstractToolbarSite is the base implementation
 * of IToolbarSite.
 */
public abstract class AbstractToolbarSite implements IToolbarSite
{
  protected static final int BUTTON_WIDTH_BUFFER = 5;
  protected static final int BUTTON_HEIGHT_BUFFER = 5;

  /**
   * Used when the configuration has no toolbar_layout.
   */
  protected static final String LAYOUT_DEFAULT = BorderLayout.NORTH;
  protected static final int ORIENTATION_DEFAULT = SwingConstants.HORIZONTAL;

  protected IConfigurationSite _configSite;

  protected JToolBar _toolBar;

  private IVisualSite _visualSite;
  private JPanel _mainPanel;
  private OrientationChangeListener _toolBarListener;

  /**
   * Constructs an AbstractToolbarSite.
   */
  protected AbstractToolbarSite()
  {
    _toolBar = new JToolBar();
    _toolBar.setVisible(true);
    _toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
    _toolBar.putClientProperty("JToolBar.isRollOver", Boolean.TRUE);
    // Created here but attached only in reloadConfig. loadDefaults detaches it again.
    _toolBarListener = new OrientationChangeListener();
  }

  public void init()
  {
    String layout;
    String confparam;

    _configSite = Framework.getInstance().getConfigurationSite();
    _mainPanel = Framework.getInstance().getVisualPanel();

    // Get the parameters from the Configuration Site
    layout = _configSite.getConfParam("toolbar_layout", LAYOUT_DEFAULT);

    // Orientation is stored as the integer SwingConstants value, e.g. "0" for horizontal and "1"
    // for vertical. A non-numeric value makes parseInt throw NumberFormatException.
    confparam = _configSite.getConfParam("toolbar_orientation");
    int orientation;
    if (confparam == null) {
      orientation = ORIENTATION_DEFAULT;
    }
    else {
      orientation = Integer.parseInt(confparam);
    }

    // Hack to initialize toolbar for correct drop location
    _toolBar.setOrientation(SwingConstants.VERTICAL);
    // Setting VERTICAL first means the configured value is always applied as a change from the
    // current orientation.
    _toolBar.setOrientation(orientation);

    // Add the toolbar to the visual interface
    _mainPanel.add(_toolBar, layout);

    // Register a listener for configuration changes
    _configSite.addConfigurationLoadListener(new ConfigLoadListener());

    //get the visual site
    _visualSite = Framework.getInstance().getVisualSite();

    // Add a listener to automatically remove/add components on hide/show
    ComponentVisibilityChangedListener listener = new ComponentVisibilityChangedListener();
    // Hides or shows the requestor's toolbar entries when its component is hidden or shown.
    _visualSite.addComponentVisibilityChangedListener(listener);
  }


  public abstract void addButton(String requestor, ConsoleAction action);

  public abstract void addToggleButton(
    String requestor,
    ConsoleToggleAction action);

  public abstract void removeAll(String requestor);

  public abstract void removeButton(String requestor, String actionName);


  public abstract void addSeparator(String requestor);

  public abstract void componentVisible(boolean state, String requestor);
  
  private class ConfigLoadListener extends ConfigurationLoadAdapter
  {
    /**
     * Re-reads the toolbar layout and orientation from the configuration
     * and re-places the toolbar accordingly.
     */
    public void reloadConfig()
    {
      String layout;
      int orientation;
      String confparam;

      // Reload the values
      layout = _configSite.getConfParam("toolbar_layout", LAYOUT_DEFAULT);
      confparam = _configSite.getConfParam("toolbar_orientation");
      if (confparam == null) {
        orientation = ORIENTATION_DEFAULT;
      }
      else {
        orientation = Integer.parseInt(confparam);
      }

      // The change listener is detached while the toolbar is re-placed, so this orientation is not
      // written back.
      _toolBar.removePropertyChangeListener(_toolBarListener);
      _toolBar.setOrientation(orientation);

      // Re-place the component on the main panel with the current
      // configuration
      _mainPanel.remove(_toolBar);
      _mainPanel.add(_toolBar, layout);

      // Make sure that the toolbar has a change listener
      _toolBar.addPropertyChangeListener(_toolBarListener);
    }

    /**
     * When the user wishes to load defaults, set the orientation and the layout
     * to the default settings. Also remove the PropertyChangeListener so that
     * nothing is written to the configuration when its properties change.
     */
    public void loadDefaults()
    {
      // The listener is detached first so the default orientation is not saved to the
      // configuration.
      _toolBar.removePropertyChangeListener(_toolBarListener);
      _toolBar.setOrientation(ORIENTATION_DEFAULT);
      _mainPanel.remove(_toolBar);
      _mainPanel.add(_toolBar, LAYOUT_DEFAULT);
    }
  }


  /**
   * Listener for changes to the toolbar. Stores the current orientation and
   * layout of the toolbar in the configuration.
   */
  private class OrientationChangeListener implements PropertyChangeListener
  {
    /**
     * Runs for any toolbar property change, not just orientation, and writes both parameters each
     * time.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      String layout;
      Point location;
      int orientation = _toolBar.getOrientation();

      _configSite.setConfParam("toolbar_orientation", String
        .valueOf(orientation));

      //get the layout
      layout = new String();
      location = _toolBar.getLocation();
      // The edge is inferred from position. For example, a vertical toolbar at x == 0 is saved as
      // WEST, and at any other x as EAST. A horizontal one at y == 0 is saved as NORTH, otherwise
      // SOUTH.
      if (orientation == SwingConstants.VERTICAL) {
        // LEFT or RIGHT only
        if (location.x == 0) {
          layout = BorderLayout.WEST;
        }
        else {
          layout = BorderLayout.EAST;
        }
      }
      else {
        // NORTH or SOUTH only
        if (location.y == 0) {
          layout = BorderLayout.NORTH;
        }
        else {
          layout = BorderLayout.SOUTH;
        }
      }

      _configSite.setConfParam("toolbar_layout", layout);
    }
  }


  /**
   * Listener for component visibility changes
   */
  private class ComponentVisibilityChangedListener 
  implements IComponentVisibilityChangedListener
  {
    /**
     * Method that gets called if a component visibility has changed 
     */
    public void stateChanged(ComponentVisibilityChangedEvent event)
    {
      IPluggableComponent component = event.getComponent();
      
      // Events with no component, such as the visual site's "nothing shown" event, are ignored.
      if (component == null) {
        return;
      }
      
      String componentId = component.getID();
      componentVisible(event.getState(), componentId);
    }
  }
}

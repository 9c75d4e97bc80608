package com.zaldetra.sms.console.beans.util.gui;

import com.zaldetra.sms.beans.pentasplitpane.PentaSplitPane;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.action.AbstractConsoleToggleAction;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.util.config.BeanConfigurer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>Description: A penta splitter</p>
 */
public abstract class PentaSplitPaneComponentPanel extends AbstractComponentPanel {

  private static final String ACTION_INTERNAL_NAME_KEY = "penta_pane";

  //keys for the resource bundle
  public static final String LEFT3_SHOW_TOOLTIP_KEY = "left3_show_tip";
  public static final String LEFT3_HIDE_TOOLTIP_KEY = "left3_hide_tip";
  public static final String RIGHT_SHOW_TOOLTIP_KEY = "right_show_tip";
  public static final String RIGHT_HIDE_TOOLTIP_KEY = "right_hide_tip";
  public static final String BOTTOM_SHOW_TOOLTIP_KEY = "bottom_show_tip";
  public static final String BOTTOM_HIDE_TOOLTIP_KEY = "bottom_hide_tip";

  public static final String LEFT3_COMPONENT_NAME_KEY = "left3_component_name";
  public static final String RIGHT_COMPONENT_NAME_KEY = "right_component_name";
  public static final String BOTTOM_COMPONENT_NAME_KEY = "bottom_component_name";

  public static String SHOW_RIGHT_PANE_CONF = "show_right_pane";
  public static String SHOW_BOTTOM_PANE_CONF = "show_bottom_pane";
  public static String SHOW_LEFT3_PANE_CONF = "show_left3_pane";

  public static String SHOW_RIGHT_PANE_DEFAULT = "true";
  public static String SHOW_BOTTOM_PANE_DEFAULT = "true";
  public static String SHOW_LEFT3_PANE_DEFAULT = "true";

  public String LEFT3_PANE_ICON_FILE = "window_left3.gif";
  public String RIGHT_PANE_ICON_FILE = "window_right.gif";
  public String BOTTOM_PANE_ICON_FILE = "window_bottom.gif";
  public String RESOURCE_BUNDLE_NAME = "pentapane";

  private String leftShowTip = null;
  private String leftHideTip = null;
  private String rightShowTip = null;
  private String rightHideTip = null;
  private String bottomShowTip = null;
  private String bottomHideTip = null;

  protected boolean showLeft3;
  protected boolean showRight;
  protected boolean showBottom;

  protected JPanel _rightPanel = null;
  protected JPanel _leftPanel = null;
  protected JPanel _bottomPane = null;
  protected PentaSplitPane _pentaPane;
  private PentaBeanConfigurer _pentaPaneConfigurer;

  //Coordinators
  protected ConfigurationCoordinator _configCoord;
  protected I18NCoordinator _i18nCoord;
  protected ResourceCoordinator _resourceCoord;
  protected ToolbarCoordinator _toolbarCoord;


  protected ImageIcon _left3PaneIcon;
  protected ImageIcon _rightPaneIcon;
  protected ImageIcon _bottomPaneIcon;

  private Left3Action _left3Action;
  private RightAction _rightAction;
  private BottomAction _bottomAction;

  protected String _componentId;
  private String _showRightPaneConf;
  private String _showBottomPaneConf;
  private ResourceBundle _bundle;
  private boolean _ready = false;

  /**
   * Creates the toggle actions as well as the panel itself.
   * @param componentId String
   */
  public PentaSplitPaneComponentPanel(String componentId) {
    super(componentId);
    _componentId = componentId;
    // The component id prefix is applied to per-instance copies of the static keys. For example,
    // id "alarms" turns "show_right_pane" into
    // "alarms_show_right_pane". The left3 key is never prefixed here.
    _showRightPaneConf = _componentId + "_" + SHOW_RIGHT_PANE_CONF;
    _showBottomPaneConf = _componentId + "_" + SHOW_BOTTOM_PANE_CONF;

    _configCoord = getConfigInstance();
    _i18nCoord = getI18NInstance();
    _resourceCoord = getResourceInstance();
    _toolbarCoord = getToolbarInstance();

    _left3PaneIcon = _resourceCoord.getImageResource(LEFT3_PANE_ICON_FILE);
    _rightPaneIcon = _resourceCoord.getImageResource(RIGHT_PANE_ICON_FILE);
    _bottomPaneIcon = _resourceCoord.getImageResource(BOTTOM_PANE_ICON_FILE);

    _pentaPane = new PentaSplitPane();
    _pentaPaneConfigurer = new PentaBeanConfigurer();
    // Through this configurer, every key the pane persists is stored under "<componentId>_<key>".
    _pentaPane.setConfigurer(_pentaPaneConfigurer);
    _pentaPane.setLeft3Icon(_left3PaneIcon);
    _pentaPane.setRightIcon(_rightPaneIcon);
    _pentaPane.setBottomIcon(_bottomPaneIcon);

    // ResourceBundle.getString throws MissingResourceException for an absent key, so the bundle
    // must hold all three component names and all six tooltip keys.
    _bundle = _i18nCoord.getResource(RESOURCE_BUNDLE_NAME);

    // Each toolbar toggle wraps the pane's own show/hide action, so a click drives the pane and
    // also persists the new state.
    _left3Action = new Left3Action(_bundle.getString(LEFT3_COMPONENT_NAME_KEY),
                             _left3PaneIcon, _pentaPane.getLeft3Action());
    _rightAction = new RightAction(_bundle.getString(RIGHT_COMPONENT_NAME_KEY),
                             _rightPaneIcon, _pentaPane.getRightAction());
    _bottomAction = new BottomAction(_bundle.getString(BOTTOM_COMPONENT_NAME_KEY),
                               _bottomPaneIcon, _pentaPane.getBottomAction());

    //Register a listener of this instance so that configuration changes apply only to this panel

    _configCoord.addConfigurationLoadListener(new PentaConfigLoadListener());

    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, _pentaPane);

    // Applies the current look and feel to the newly added pane tree.
    SwingUtilities.updateComponentTreeUI(this);
  }

  /**
   * These are called from the constructor, before a subclass's own field initializers have run, so
   * implementations must not depend on subclass instance fields.
   */
  protected abstract ConfigurationCoordinator getConfigInstance();
  protected abstract I18NCoordinator getI18NInstance();
  protected abstract ResourceCoordinator getResourceInstance();
  protected abstract ToolbarCoordinator getToolbarInstance();

/**
 * This method should be called within the class implementing PentaSplitPaneComponentPanel to
 * set the right panel.  It should be called right in the constructor to set an initial panel
 * @param rightPanel JPanel
 */
  public void setRightPanel(JPanel rightPanel) {
    _rightPanel = rightPanel;
    _pentaPane.setRightComponent(rightPanel);
    // Every panel setter calls ready(), which acts only once all three panels are set, in whatever
    // order they arrive.
    ready();
  }

  /**
 * This method should be called within the class implementing PentaSplitPaneComponentPanel to
 * set the right panel.  It should be called right in the constructor to set an initial panel
 * @param rightPanel JPanel
 * @param setDivider boolean - to resize the divider location
 */
  public void setRightPanel(JPanel rightPanel, boolean setDivider) {
    _rightPanel = rightPanel;
    _pentaPane.setRightComponent(rightPanel, setDivider);
    ready();
  }

  public void setLeftPanel(JPanel leftPanel, int location) {
    _leftPanel = leftPanel;
    _pentaPane.setLeftComponent(leftPanel, location);
    ready();
  }

  public void setLeftPanel(JPanel leftPanel, boolean setDivider, int location) {
    _leftPanel = leftPanel;
    _pentaPane.setLeftComponent(leftPanel, setDivider, location);
    ready();
  }

  public void setBottomPanel(JPanel bottomPane) {
    _bottomPane = bottomPane;
    _pentaPane.setBottomComponent(bottomPane);
    ready();
  }

  public void setBottomPanel(JPanel bottomPane, boolean setDivider) {
    _bottomPane = bottomPane;
    _pentaPane.setBottomComponent(bottomPane, setDivider);
    ready();
  }

  /**
   * Reset the panel.  This is a UI method which needs to be manually called whenever the user
   * wants to reset the panel.  This will not happen automatically.
   */
  public void resetPanel(boolean left3Visible, boolean rightVisible, boolean bottomVisible,
      boolean useDefaultConfig, boolean left2ndVisible) {
    _pentaPane.resetPanel(left3Visible, rightVisible, bottomVisible, useDefaultConfig,
        left2ndVisible);
  }

  /**
   * Runs its body at most once, and only after the right, left and bottom panels are all non-null.
   * The tooltips stay null until then, so toggle updates made earlier set a null description.
   */
  public void ready() {
    if (!_ready) {
      if (_rightPanel != null && _leftPanel != null && _bottomPane != null) {
        //add a toolbar separator and load the show/hide tooltips
        _toolbarCoord.addSeparator();
        leftShowTip = _bundle.getString(LEFT3_SHOW_TOOLTIP_KEY);
        leftHideTip = _bundle.getString(LEFT3_HIDE_TOOLTIP_KEY);

        rightShowTip = _bundle.getString(RIGHT_SHOW_TOOLTIP_KEY);
        rightHideTip = _bundle.getString(RIGHT_HIDE_TOOLTIP_KEY);

        bottomShowTip =  _bundle.getString(BOTTOM_SHOW_TOOLTIP_KEY);
        bottomHideTip =  _bundle.getString(BOTTOM_HIDE_TOOLTIP_KEY);

        //call loadDefaultConfig()
        loadDefaultConfig();
        // Set only after the tooltips and defaults have loaded. If a bundle lookup throws, a later
        // setter retries the whole block, separator included.
        _ready = true;
      }
    }
  }

  /**
   * Syncs the toggle selection with the given visibility. A visible pane gets the "hide" tip and a
   * hidden pane the "show" tip.
   */
  public void resetToggleButtons(boolean left3Visible, boolean rightVisible, boolean bottomVisible) {
    _left3Action.setSelected(left3Visible);
    _rightAction.setSelected(rightVisible);
    _bottomAction.setSelected(bottomVisible);
    //check to see if this is shown or not
    if (left3Visible) {
      _left3Action.putValue(Action.SHORT_DESCRIPTION, leftHideTip);
    } else {
      _left3Action.putValue(Action.SHORT_DESCRIPTION, leftShowTip);
    }

    if (rightVisible) {
      _rightAction.putValue(Action.SHORT_DESCRIPTION, rightHideTip);
    } else {
      _rightAction.putValue(Action.SHORT_DESCRIPTION, rightShowTip);
    }

    if (bottomVisible) {
      _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
    } else {
      _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
    }
  }

  /**
   * This method is called when the configuration is reloaded
   */
  protected void loadUserConfig() {
    // Restore the persisted visibility of the panes
    showLeft3 = Boolean.valueOf(
                    _configCoord.getConfParam(SHOW_LEFT3_PANE_CONF, SHOW_LEFT3_PANE_DEFAULT)).
                    booleanValue();

    // Boolean.valueOf yields true only for "true", ignoring case. A missing key falls back to the
    // default "true", and any other stored text means hidden.
    showRight = Boolean.valueOf(
                    _configCoord.getConfParam(_showRightPaneConf, SHOW_RIGHT_PANE_DEFAULT)).
        booleanValue();

    showBottom = Boolean.valueOf(
                     _configCoord.getConfParam(_showBottomPaneConf, SHOW_BOTTOM_PANE_DEFAULT)).
                     booleanValue();

    // The pane is reset before the toggles, so the toggles mirror the state just applied. It
    // passes false for useDefaultConfig, where loadDefaultConfig passes true.
    _pentaPane.resetPanel(showLeft3, showRight, showBottom, false, true);
    _left3Action.setSelected(showLeft3);
    _rightAction.setSelected(showRight);
    _bottomAction.setSelected(showBottom);

    //check to see if this is shown or not
    if (showLeft3) {
      _left3Action.putValue(Action.SHORT_DESCRIPTION, leftHideTip);
    } else {
      _left3Action.putValue(Action.SHORT_DESCRIPTION, leftShowTip);
    }

    if (showRight) {
      _rightAction.putValue(Action.SHORT_DESCRIPTION, rightHideTip);
    } else {
      _rightAction.putValue(Action.SHORT_DESCRIPTION, rightShowTip);
    }

    if (showBottom) {
      _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
    } else {
      _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
    }
  }

  /**
   * Uses the static defaults and never reads the configuration.
   */
  protected void loadDefaultConfig() {
      showLeft3 = Boolean.valueOf(SHOW_LEFT3_PANE_DEFAULT).
                    booleanValue();

      showRight = Boolean.valueOf(SHOW_RIGHT_PANE_DEFAULT).booleanValue();
      showBottom = Boolean.valueOf(SHOW_BOTTOM_PANE_DEFAULT).booleanValue();
      _pentaPane.resetPanel(showLeft3, showRight, showBottom, true, true);

      //check to see if this is shown or not
      if (showLeft3) {
        _left3Action.putValue(Action.SHORT_DESCRIPTION, leftHideTip);
      } else {
        _left3Action.putValue(Action.SHORT_DESCRIPTION, leftShowTip);
      }

      if (showRight) {
        _rightAction.putValue(Action.SHORT_DESCRIPTION, rightHideTip);
      } else {
        _rightAction.putValue(Action.SHORT_DESCRIPTION, rightShowTip);
      }

      if (showBottom) {
        _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
      } else {
        _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
      }


      // The toggles and the tooltips both
      // follow the flags.
      _left3Action.setSelected(showLeft3);
      _rightAction.setSelected(showRight);
      _bottomAction.setSelected(showBottom);
  }

  public void repaintPentaPane() {
    _pentaPane.repaintComponent();
  }

  /**
   * Namespaces the pane's own keys by component id. For example, key "x" under id "alarms" is
   * stored as "alarms_x".
   */
  private class PentaBeanConfigurer implements BeanConfigurer {
    public void setConfParam(String confKey, String confValue) {
      _configCoord.setConfParam(_componentId + "_" + confKey, confValue);
    }
    public String getConfParam(String confKey, String defaultValue) {
      return _configCoord.getConfParam(_componentId + "_" + confKey, defaultValue);
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  // PRIVATE
  // Toggle actions that forward to the pane's own action to show or hide
  // a pane, persist its visibility and update the tooltip.
  private class Left3Action extends AbstractConsoleToggleAction {
    private final static String ACTION_ID = "left3";
    private Action _pentaPaneAction;

    public Left3Action(String name, ImageIcon icon, Action pentaPaneAction) {
      super(name, icon);
      _pentaPaneAction = pentaPaneAction;
    }


    /**
     * Forwards first so the pane toggles, then stores the toggle's post-click selection.
     */
    public void fireAction(ActionEvent e) {
      //forward the event to the pane action
      _pentaPaneAction.actionPerformed(e);

      // Boolean.toString gives "true" or "false", which loadUserConfig reads back through
      // Boolean.valueOf.
      _configCoord.
          setConfParam(SHOW_LEFT3_PANE_CONF, new Boolean(isSelected()).toString());

      //check to see if this is shown or not
      if (isSelected()) {
        putValue(Action.SHORT_DESCRIPTION, leftHideTip);
      } else {
        putValue(Action.SHORT_DESCRIPTION, leftShowTip);
      }
    }


    public void checkEnableStandard() {
    }


    public String getInternalName() {
      // For example, id "alarms" gives "alarms_left3_penta_pane", distinct per component and per
      // pane.
      return _componentId + "_" + ACTION_ID + "_" + ACTION_INTERNAL_NAME_KEY;

    }
  }

  private class RightAction extends AbstractConsoleToggleAction {
    private final static String ACTION_ID = "right";
    private Action _pentaPaneAction;

    public RightAction(String name, ImageIcon icon, Action pentaPaneAction) {
      super(name, icon);
      _pentaPaneAction = pentaPaneAction;
    }


    /**
     * Same order as Left3Action: the pane toggles first, then the selection is persisted under the
     * prefixed right key.
     */
    public void fireAction(ActionEvent e) {
      //forward the event to the pane action
      _pentaPaneAction.actionPerformed(e);

      _configCoord.
          setConfParam(_showRightPaneConf, new Boolean(isSelected()).toString());

      //check to see if this is shown or not
      if (isSelected()) {
        putValue(Action.SHORT_DESCRIPTION, rightHideTip);
      } else {
        putValue(Action.SHORT_DESCRIPTION, rightShowTip);
      }
    }


    public void checkEnableStandard() {
    }


    public String getInternalName() {
      // For example, id "alarms" gives "alarms_right_penta_pane".
      return _componentId + "_" + ACTION_ID + "_" + ACTION_INTERNAL_NAME_KEY;

    }
  }

  private class BottomAction extends AbstractConsoleToggleAction {
    private final static String ACTION_ID = "bottom";
    private Action _pentaPaneAction;

    public BottomAction(String name, ImageIcon icon, Action pentaPaneAction) {
      super(name, icon);
      _pentaPaneAction = pentaPaneAction;
    }

    /**
     * Same order as Left3Action: the pane toggles first, then the selection is persisted under the
     * prefixed bottom key.
     */
    public void fireAction(ActionEvent e) {
      //forward the event to the pane action
      _pentaPaneAction.actionPerformed(e);
      _configCoord.
          setConfParam(_showBottomPaneConf, new Boolean(isSelected()).toString());

      //check to see if this is shown or not
      if (isSelected()) {
        putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
      } else {
        putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
      }
    }


    public void checkEnableStandard() {
    }

    public String getInternalName() {
      // For example, id "alarms" gives "alarms_bottom_penta_pane".
      return _componentId + "_" + ACTION_ID + "_" + ACTION_INTERNAL_NAME_KEY;
    }
  }

  private class PentaConfigLoadListener extends ConfigurationLoadAdapter {
    public void reloadConfig() {
      // Reattaches the configurer before reading, because loadDefaults removes it.
      _pentaPane.setConfigurer(_pentaPaneConfigurer);
      loadUserConfig();
    }

    public void loadDefaults() {
      // Detaches the configurer before applying the defaults; reloadConfig restores it.
      _pentaPane.removeConfigurer();
      loadDefaultConfig();
    }
  }
}

/*
 * Lets an administrator pick the default orientation and label mode for the service view and the
 * name given to new service groups, backed by a shared ConfigurationCoordinator. The constructor
 * builds the sub-panels first, so that every component exists, and then calls resetGUI to load
 * stored values into them. checkPropertyChange writes the on-screen choices to the coordinator and
 * copies them into static fields of SvcConstants and Constants, and loadDefaults does the same
 * with the built-in defaults. Each of these paths, and reloadConfig, ends by sending every
 * registered ConfigurationListener a ConfigurationEvent carrying the map built by getConfProperty.
 * A nested ActionListener steps a whole-number field up or down within a minimum and maximum,
 * beeping at the limits.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.util.gui.Spinner;
import com.zaldetra.sms.util.gui.WholeNumberTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel that allows the user to edit different configuration parameters.
 */
public class ConfigurationPanel extends JPanel
  implements IConfigurationLoadListener
{

  /**
   * Base name passed to the i18n resource lookup; every label and tooltip key below is looked up
   * in the bundle it returns.
   */
  private final static String I18N_SOURCE_FILE_NAME = "centraladmin_config_panel";
  private final static String CONFIG_PANEL_NAME_KEY = "config_panel_name";
  private final static String SMC_VIEW_MODE_LABEL_KEY = "default_smc_view_mode";
  private final static String SMC_ORIENTATION_LABEL_KEY = "default_smc_orientation";
  private final static String IMPACT_VIEW_KEY = "impact_view";
  private final static String IMPACT_VIEW_TIP = "impact_view_tip";
  private final static String CAUSE_VIEW_KEY = "cause_view";
  private final static String CAUSE_VIEW_TIP = "cause_view_tip";
  private final static String VERTICAL_VIEW_KEY = "vert_view";
  private final static String VERTICAL_VIEW_TIP = "vert_view_tip";
  private final static String HORIZONTAL_VIEW_KEY = "horiz_view";
  private final static String HORIZONTAL_VIEW_TIP = "horiz_view_tip";
  
  /**
   * The key constants below are resource-bundle keys for display text and tooltips, not
   * configuration parameter names; the public *_PARAM constants further down are what is stored in
   * the coordinator.
   */
  private final static String LEVEL_CHOSE_KEY = "level_chose";
  private final static String LEVEL_CHOSE_TIP = "level_chose_tip";
  private final static String LEVEL_NOLIMIT_KEY = "level_nolimit";
  private final static String LEVEL_NOLIMIT_TIP = "level_nolimit_tip";
  private final static String LBL_NAME_KEY = "label_name";
  private final static String LBL_NAME_TIP = "label_name_tip";
  private final static String LBL_SHORT_DESCRIPTION_KEY = "label_short_description";
  private final static String LBL_SHORT_DESCRIPTION_TIP = "label_short_description_tip";
  private final static String SMC_LABEL_KEY = "default_smc_name_label";
  private final static String SERVICE_GROUP_KEY = "new_service_group_name";
  private final static String SERVICE_GROUP_TIP = "new_service_group_name_tip";

  private final static String THICKNESS_KEY = "thickness_of_links";
  private final static String NORMAL_LINK_KEY = "thickness_for_normal_links";
  private final static String NORMAL_LINK_TIP = "thickness_for_normal_links_tip";
  private final static String TRUE_IMPACT_LINK_KEY = "thickness_for_true_impact_links";
  private final static String TRUE_IMPACT_LINK_TIP = "thickness_for_true_impact_links_tip";
  private final static String TOPOLOGY_KEY = "level_of_topology";
  private final static String LEVEL_CONSUMER_KEY = "level_for_consumer";
  private final static String LEVEL_CONSUMER_TIP = "level_for_consumer_tip";  
  private final static String LEVEL_PROVIDER_KEY = "level_for_provider";
  private final static String LEVEL_PROVIDER_TIP = "level_for_provider_tip";  
  private final static String INDICATOR_GROUP_TITLE_KEY = "indicator_icons";
  private final static String STATUS_ICON_LABEL_KEY = "indicator_icon_status";
  private final static String STATUS_ICON_TOOLTIP_KEY = "indicator_icon_status_tip";
  private final static String PRIORITY_ICON_LABEL_KEY = "indicator_icon_priority";
  private final static String PRIORITY_ICON_TOOLTIP_KEY = "indicator_icon_priority_tip";
  private final static String SLA_ICON_LABEL_KEY = "indicator_icon_sla";
  private final static String SLA_ICON_TOOLTIP_KEY = "indicator_icon_sla_tip";
  
  /**
   * This is the parameter value pair for the default view mode of the SMCView.  Should be
   * one of the view mode values below;
   */
  public final static String SMC_VIEW_MODE_PARAM = "default_smc_view_mode";
  /**
   * For the SMC_VIEW_MODE_PARAM. Set the SMC View mode to cause view.
   */
  public final static String CAUSE_VIEW_MODE = "causes";
  /**
   * For the SMC_VIEW_MODE_PARAM. Set the SMC View mode to impact view.
   */
  public final static String IMPACT_VIEW_MODE = "impacts";
  /**
   * Default view mode.
   */
  public final static String DEFAULT_SMC_VIEW_MODE = CAUSE_VIEW_MODE;
  
  /**
   * This is the parameter value pair for the default view orientation of the SMCView.  Should be
   * one of the orientation values below;
   */
  public final static String SMC_VIEW_ORIENTATION_PARAM = "default_smc_view_orientation";
  /**
   * For the SMC_VIEW_ORIENTATION_PARAM. Set the SMC View orientation to horizontal.
   */
  public final static String HORIZONTAL_VIEW_MODE = "horiz";
  /**
   * For the SMC_VIEW_ORIENTATION_PARAM. Set the SMC View orientation to vertical.
   */
  public final static String VERTICAL_VIEW_MODE = "vert";
  /**
   * Default orientation mode.
   */
  public final static String DEFAULT_SMC_ORIENTATION = HORIZONTAL_VIEW_MODE;

  /**
   * This is the parameter value pair for the default label mode of the SMCView.  Should be
   * one of the label mode values below;
   */
  public final static String SMC_VIEW_LABEL_PARAM = "default_smc_view_label";
  /**
   * For the SMC_VIEW_LABEL_PARAM. Set the SMC View label to full name
   */
  public final static String NAME_LABEL_MODE = "name";
  /**
   * For the SMC_VIEW_LABEL_PARAM. Set the SMC View label to short description
   */
  public final static String SHORT_DESCRIPTION_LABEL_MODE = "short_description";
  /**
   * Default label mode.
   */
  public final static String DEFAULT_SMC_LABEL = NAME_LABEL_MODE;

  /**
   * This is the parameter value pair for default name of a newly created group.  
   */
  public final static String NEW_GROUP_NAME_PARAM = "new_groups_name";
  /**
   * This is the default name of a newly created group.  
   */
  public final static String DEFAULT_NEW_GROUP_NAME = "Service Group";

  /**
   * This is the parameter value pair for default normal link thickness parameter. 
   */
  public final static String NORMAL_THICKNESS_PARAM = "svc_view_link_thickness_normal";
  /**
   * This is the default normal link thickness. 
   */
  public final static String DEFAULT_NORMAL_THICKNESS = "2";
  
  /**
   * This is the parameter value pair for default true impact link thickness parameter. 
   */
  public final static String TRUE_IMPACK_THICKNESS_PARAM = "svc_view_link_thickness_true_impact";
  /**
   * This is the default true impact link thickness. 
   */
  public final static String DEFAULT_TRUE_IMPACT_THICKNESS = "4";

  /** 
   *  The parameter for the consumer level in a topology.
   */
  public final static String CONSUMER_LEVEL_PARAM = "svc_topology_consumer_level";
  
  /**
   * Not final: the constructor replaces it with the value of the system property named by
   * CONSUMER_LEVEL_PARAM, if set, so starting with -Dsvc_topology_consumer_level=3 makes the
   * default "3" instead of "1".
   */
  public static String DEFAULT_CONSUMER_LEVEL = "1";
  
  /** 
   * The parameter for the provider level in a topology.
   */
  public final static String PROVIDER_LEVEL_PARAM = "svc_topology_provider_level";
  
  /**
   * Not final for the same reason as DEFAULT_CONSUMER_LEVEL; the system property named by
   * PROVIDER_LEVEL_PARAM overrides the "2" given here.
   */
  public static String DEFAULT_PROVIDER_LEVEL = "2";
  
  /** 
   *  The parameter for the level mode in a topology.
   */
  public final static String TOPOLOGY_LEVEL_PARAM = "default_topology_level";
  
  /**
   * The two values stored under TOPOLOGY_LEVEL_PARAM: "chose" means explicit consumer and provider
   * levels apply, "nolimit" means the level fields are disabled.
   */
  public final static String TOPOLOGY_LEVEL_CHOSE = "chose";
  public final static String TOPOLOGY_LEVEL_NOLIMIT = "nolimit";
  
  /**
   * Used as the fallback when getConfProperty reads TOPOLOGY_LEVEL_PARAM and the coordinator holds
   * no value for it.
   */
  public final static String DEFAULT_TOPOLOGY_LEVEL = TOPOLOGY_LEVEL_CHOSE;
  
  /**
   * This is the parameter value pair for status indicator icon's display. 
   */
  public final static String STATUS_ICON_DISPLAY_PARAM = "display_status_icon";
  /**
   * This is the parameter value pair for priority indicator icon's display. 
   */
  public final static String PRIORITY_ICON_DISPLAY_PARAM = "display_priority_icon";
  /**
   * This is the parameter value pair for SLA indicator icon's display. 
   */
  public final static String SLA_ICON_DISPLAY_PARAM = "display_sla_icon";
  
  /**
   * This is the default status indicator icon's display. 
   */
  public final static String STATUS_ICON_DISPLAY_PARAM_DEFAULT = "true";
  /**
   * This is the default priority indicator icon's display. 
   */
  public final static String PRIORITY_ICON_DISPLAY_PARAM_DEFAULT = "true";
  /**
   * This is the default SLA indicator icon's display. 
   */
  public final static String SLA_ICON_DISPLAY_PARAM_DEFAULT = "true";
  
  
  /**
   * The single shared panel, created on the first getInstance call; the constructor is private, so
   * getInstance is the only way to obtain a panel.
   */
  private static ConfigurationPanel _self = null;

  /**
   * Creates the panel on the first call and returns the same instance on every later call, so all
   * callers share one set of components and listeners.
   */
  public static ConfigurationPanel getInstance()
  {
    if( _self == null )
    {
      _self = new ConfigurationPanel();
    }
    return _self;
  }

  /**
   * Coordinator that holds the persisted parameter values; it is both read (getConfParam with a
   * fallback default) and written (setConfParam) by this panel.
   */
  private ConfigurationCoordinator _config;
  private ResourceBundle _resourceBundle;

  /**
   * Registered ConfigurationListener objects, wrapped with Collections.synchronizedList so single
   * add and remove calls are synchronized on the list.
   */
  private List _configListeners;

  //components
  private ButtonGroup _orienBtnGrp;
  /**
   * The two orientation buttons share _orienBtnGrp, so selecting one deselects the other;
   * checkPropertyChange and resetGUI map them to HORIZONTAL_VIEW_MODE and VERTICAL_VIEW_MODE.
   */
  private JRadioButton _vertModeBox;
  private JRadioButton _horizModeBox;
   
  private ButtonGroup _lblBtnGrp;
  /**
   * The two label-mode buttons share _lblBtnGrp and map to NAME_LABEL_MODE and
   * SHORT_DESCRIPTION_LABEL_MODE.
   */
  private JRadioButton _nameLblBox;
  private JRadioButton _shortLblBox;

  /**
   * Null unless buildTopologyPanel runs, and the constructor does not call it.
   */
  private WholeNumberTextField _normalThicknessField;
  private WholeNumberTextField _trueImpactThicknessField;
  /**
   * Always created by buildGeneralPanel, even when it is not added to the panel, because
   * checkPropertyChange, resetGUI and loadDefaults read or write it.
   */
  private JTextField _groupNameField;
  
  /**
   * These topology and indicator fields are assigned only by buildTopologyPanel and
   * buildIndicatorPanel, so they stay null unless those builders are called.
   */
  private ButtonGroup _levelBtnGrp;
  private JRadioButton _choseLevelBox;
  private JRadioButton _noLimitLevelBox;  
  private WholeNumberTextField _consumerLevelField;
  private WholeNumberTextField _providerLevelField;
  private Spinner consumerSpinner;
  private Spinner providerSpinner;
  private JCheckBox _statusIcon;
  private JCheckBox _priorityIcon;
  private JCheckBox _slaIcon;

  /**
   * Private so that construction goes through getInstance; it also fixes the order of setup, since
   * resetGUI at the end dereferences the buttons and text field the build methods create.
   */
  private ConfigurationPanel()
  {
    
    // Read before any component is built, so the topology defaults used later already reflect
    // system-property overrides.
    DEFAULT_CONSUMER_LEVEL = System.getProperty(CONSUMER_LEVEL_PARAM, DEFAULT_CONSUMER_LEVEL);
    DEFAULT_PROVIDER_LEVEL = System.getProperty(PROVIDER_LEVEL_PARAM, DEFAULT_PROVIDER_LEVEL);
    
    // Must be set before resetGUI, which reads every displayed value from this coordinator.
    _config = SingletonFactory.getConfigInstance();
    
    _configListeners = Collections.synchronizedList( new LinkedList() );
    // The panel name and all labels come from this bundle, so a missing key makes getString throw
    // a MissingResourceException during construction.
    _resourceBundle = SingletonFactory.getI18NInstance().getResource(I18N_SOURCE_FILE_NAME);
    setName(_resourceBundle.getString(CONFIG_PANEL_NAME_KEY));
    setMinimumSize(new Dimension(100, 550));
    setPreferredSize(new Dimension(100, 550));
    setLayout(new GridBagLayout());
      
    // One column of full-width rows anchored at the top left, with 5-pixel insets around each
    // sub-panel.
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(5,5,5,5);
    c.gridx = 0;
    c.weightx = 1;
    c.weighty = 0;
    //Left Block
    c.gridy = 0;

    // gridy is incremented before the first add, so the sub-panels occupy rows 1 to 3 and row 0
    // stays empty.
    c.gridy++;
    add(buildOrientationPanel(), c);
    c.gridy++;
    add(buildChoseLabelPanel(), c);
    
    // Only the last row gets vertical weight, so it takes all spare height and the sub-panels
    // above keep their preferred height at the top.
    c.weighty = 1;
    c.gridy++;
    add(buildGeneralPanel(), c);
    
    // Loads stored values into the freshly built components and mirrors them into the static
    // SvcConstants and Constants fields.
    resetGUI();

    this.revalidate();
  }
  
  /**
   * Besides registering the listener, immediately sends it one event with the current stored
   * settings, so a late subscriber does not have to wait for the next change.
   */
  public void addConfigurationListener(ConfigurationListener listener)
  {
    _configListeners.add(listener);
    // The map reflects the values in the coordinator, not any unsaved edits still shown on screen.
    final Map props = getConfProperty();
    //notify the new listener of the current settings
    listener.newConfiguration
      (new ConfigurationEvent(this, props));
  }
  /**
   * Listeners added twice are stored twice, and List.remove removes only the first occurrence.
   */
  public void removeConfigurationListener(ConfigurationListener listener)
  {
    _configListeners.remove(listener);
  }

  protected void fireConfigurationEvent(ConfigurationEvent e)
  {
    // Iterates over a copy of the list, so a listener that adds or removes listeners while
    // handling the event does not cause a ConcurrentModificationException, and listeners added
    // during the loop are not notified this time.
    for( Iterator i = new LinkedList( _configListeners ).iterator(); i.hasNext();  )
    {
      final ConfigurationListener listener = (ConfigurationListener)i.next();

      // Listeners are called in the order they were added; an exception thrown by one stops the
      // loop, and the remaining listeners are not notified.
      listener.newConfiguration(e);
    }
  }

  /**
   * Construct a properties map that contains all of the properties exposed
   * in this panel.
   */
  public Map getConfProperty()
  {
    // Holds ten entries, each read from the coordinator with the matching default as fallback; it
    // includes the view-mode, topology-level and indicator parameters that this panel never
    // writes.
    final HashMap props = new HashMap();
    
    props.put(
      SMC_VIEW_MODE_PARAM,
      _config.getConfParam(SMC_VIEW_MODE_PARAM, DEFAULT_SMC_VIEW_MODE)
    );
    
    props.put(
      SMC_VIEW_ORIENTATION_PARAM,
      _config.getConfParam(SMC_VIEW_ORIENTATION_PARAM, DEFAULT_SMC_ORIENTATION)
    );

    props.put(
      SMC_VIEW_LABEL_PARAM,
      _config.getConfParam(SMC_VIEW_LABEL_PARAM, DEFAULT_SMC_LABEL)
    );

    props.put(
      NEW_GROUP_NAME_PARAM,
      _config.getConfParam(NEW_GROUP_NAME_PARAM, DEFAULT_NEW_GROUP_NAME)
    );
    
    props.put(
      CONSUMER_LEVEL_PARAM,
      _config.getConfParam(CONSUMER_LEVEL_PARAM, DEFAULT_CONSUMER_LEVEL)
    );
    
    props.put(
      PROVIDER_LEVEL_PARAM,
      _config.getConfParam(PROVIDER_LEVEL_PARAM, DEFAULT_PROVIDER_LEVEL)
    );
    
    props.put(
      TOPOLOGY_LEVEL_PARAM,
      _config.getConfParam(TOPOLOGY_LEVEL_PARAM, DEFAULT_TOPOLOGY_LEVEL)
    );
    
    props.put(
      STATUS_ICON_DISPLAY_PARAM,
      _config.getConfParam(STATUS_ICON_DISPLAY_PARAM, STATUS_ICON_DISPLAY_PARAM_DEFAULT)
    );
    
    props.put(
      PRIORITY_ICON_DISPLAY_PARAM,
      _config.getConfParam(PRIORITY_ICON_DISPLAY_PARAM, PRIORITY_ICON_DISPLAY_PARAM_DEFAULT)
    );
    
    props.put(
      SLA_ICON_DISPLAY_PARAM,
      _config.getConfParam(SLA_ICON_DISPLAY_PARAM, SLA_ICON_DISPLAY_PARAM_DEFAULT)
    );
    
    return props;
  }

  /**
   * Store the values shown in the panel in the configuration and fire a
   * configuration event.
   */
  public void checkPropertyChange()
  {
    // If neither orientation button is selected, nothing is written and the stored orientation and
    // SvcConstants.DEFAULT_ORIENTATION keep their previous values.
    if( _horizModeBox.isSelected() )
    {
      _config.setConfParam(SMC_VIEW_ORIENTATION_PARAM, HORIZONTAL_VIEW_MODE);
      // Static mirror of the stored choice, translated from the "horiz"/"vert" strings to
      // SwingConstants values.
      SvcConstants.DEFAULT_ORIENTATION = SwingConstants.HORIZONTAL;
    }
    else if( _vertModeBox.isSelected() )
    {
      _config.setConfParam(SMC_VIEW_ORIENTATION_PARAM, VERTICAL_VIEW_MODE);
      SvcConstants.DEFAULT_ORIENTATION = SwingConstants.VERTICAL;
    }
    
    // Same pattern as orientation: with no label button selected, the stored label mode and
    // SvcConstants.DEFAULT_LABEL are left unchanged.
    if( _nameLblBox.isSelected() )
    {
      _config.setConfParam(SMC_VIEW_LABEL_PARAM, NAME_LABEL_MODE);	
      SvcConstants.DEFAULT_LABEL = SvcConstants.LABEL_NAME;
    }
    else if( _shortLblBox.isSelected())
    {
      _config.setConfParam(SMC_VIEW_LABEL_PARAM, SHORT_DESCRIPTION_LABEL_MODE);	
      SvcConstants.DEFAULT_LABEL = SvcConstants.LABEL_SHORT_DESCRIPTION;
    }
    
    // A null, empty or whitespace-only entry falls back to DEFAULT_NEW_GROUP_NAME; otherwise the
    // trimmed text is stored, so "  Web  " becomes "Web".
    if (_groupNameField.getText() != null && _groupNameField.getText().trim().length() > 0)
    {
      _config.setConfParam(NEW_GROUP_NAME_PARAM, _groupNameField.getText().trim());
      Constants.NEW_GROUP_NAME = _groupNameField.getText().trim();
    }
    else
    {
      _config.setConfParam(NEW_GROUP_NAME_PARAM, DEFAULT_NEW_GROUP_NAME);
      Constants.NEW_GROUP_NAME = DEFAULT_NEW_GROUP_NAME;
    }
    
    // The event's map is rebuilt from the coordinator after the writes above, so listeners see the
    // values just stored.
    fireConfigurationEvent(new ConfigurationEvent(this, getConfProperty())); 
  }

  /**
   * Restore all values to those stored in the _config instance.
   */
  public void resetGUI()
  {
    //restore the orientation selection.
    String value = _config.getConfParam(SMC_VIEW_ORIENTATION_PARAM, DEFAULT_SMC_ORIENTATION);
    // If the stored value matches neither constant, both calls pass false and neither branch below
    // runs, so SvcConstants.DEFAULT_ORIENTATION keeps its previous value.
    _horizModeBox.setSelected(value.equals(HORIZONTAL_VIEW_MODE));
    _vertModeBox.setSelected(value.equals(VERTICAL_VIEW_MODE));
    // Keeps the static orientation consistent with the stored setting even when the user never
    // presses apply.
    if (value.equals(HORIZONTAL_VIEW_MODE))
    {
      SvcConstants.DEFAULT_ORIENTATION = SwingConstants.HORIZONTAL;
    }
    else if(value.equals(VERTICAL_VIEW_MODE))
    {
      SvcConstants.DEFAULT_ORIENTATION = SwingConstants.VERTICAL;
    }

    //restore the label selection.
    value = _config.getConfParam(SMC_VIEW_LABEL_PARAM, DEFAULT_SMC_LABEL);
    // Label mode is restored the same way; an unrecognised stored value leaves
    // SvcConstants.DEFAULT_LABEL unchanged.
    _nameLblBox.setSelected(value.equals(NAME_LABEL_MODE));
    _shortLblBox.setSelected(value.equals(SHORT_DESCRIPTION_LABEL_MODE));
    if (value.equals(NAME_LABEL_MODE))
    {
    		SvcConstants.DEFAULT_LABEL = SvcConstants.LABEL_NAME;
    }
    else if(value.equals(SHORT_DESCRIPTION_LABEL_MODE))
    {
    		SvcConstants.DEFAULT_LABEL = SvcConstants.LABEL_SHORT_DESCRIPTION;
    }
    
    // The stored group name is shown and mirrored without trimming or an emptiness check, unlike
    // checkPropertyChange.
    value = _config.getConfParam(NEW_GROUP_NAME_PARAM, DEFAULT_NEW_GROUP_NAME);
    _groupNameField.setText(value);
    Constants.NEW_GROUP_NAME = value;
    
    // These three flags are set to fixed values on every reset, independent of the indicator
    // parameters that getConfProperty reports.
    SvcConstants.SHOW_STATUS_INDICATOR = true;
    SvcConstants.SHOW_PRIORITY_INDICATOR = false; 
    SvcConstants.SHOW_SLA_INDICATOR = false;
  }
  
  //implement IConfigurationLoad Listener
  public void reloadConfig() 
  {
    // Refreshes the components and static mirrors from the coordinator before notifying, so
    // listeners and the display agree.
    resetGUI();
    fireConfigurationEvent(new ConfigurationEvent(this, getConfProperty())); 
  }

  //implement IConfigurationLoad Listener.
  public void loadDefaults() 
  {
      // DEFAULT_SMC_ORIENTATION is HORIZONTAL_VIEW_MODE, so this selects the horizontal button and
      // passes false for the vertical one.
      _horizModeBox.setSelected(DEFAULT_SMC_ORIENTATION.equals(HORIZONTAL_VIEW_MODE));
      _vertModeBox.setSelected(DEFAULT_SMC_ORIENTATION.equals(VERTICAL_VIEW_MODE));
      // Unlike resetGUI and checkPropertyChange, this method updates only the coordinator and the
      // components, not SvcConstants or Constants.
      _config.setConfParam(SMC_VIEW_ORIENTATION_PARAM, DEFAULT_SMC_ORIENTATION);

      _nameLblBox.setSelected(DEFAULT_SMC_LABEL.equals(NAME_LABEL_MODE));
      _shortLblBox.setSelected(DEFAULT_SMC_LABEL.equals(SHORT_DESCRIPTION_LABEL_MODE));
      _config.setConfParam(SMC_VIEW_LABEL_PARAM, DEFAULT_SMC_LABEL);
      
      // Resets the text field and the stored value to "Service Group"; Constants.NEW_GROUP_NAME is
      // not changed here.
      _groupNameField.setText(DEFAULT_NEW_GROUP_NAME);
      _config.setConfParam(NEW_GROUP_NAME_PARAM, DEFAULT_NEW_GROUP_NAME);
      
      // Parameters this method does not reset, such as topology levels and indicator flags, appear
      // in the event with whatever the coordinator already holds.
      fireConfigurationEvent(new ConfigurationEvent(this, getConfProperty()));
  }

  
  /**
   * Creates and assigns the orientation buttons, so it must run before any method that reads
   * _horizModeBox or _vertModeBox.
   */
  private JPanel buildOrientationPanel(){

    _vertModeBox = new JRadioButton(_resourceBundle.getString(VERTICAL_VIEW_KEY));
    _vertModeBox.setToolTipText(_resourceBundle.getString(VERTICAL_VIEW_TIP));
    _horizModeBox = new JRadioButton(_resourceBundle.getString(HORIZONTAL_VIEW_KEY));
    _horizModeBox.setToolTipText(_resourceBundle.getString(HORIZONTAL_VIEW_TIP));
    _orienBtnGrp = new ButtonGroup();
    _orienBtnGrp.add(_vertModeBox);
    _orienBtnGrp.add(_horizModeBox);

    JPanel pnl = new JPanel();
    pnl.setMinimumSize(new Dimension(80, 50));
    pnl.setPreferredSize(new Dimension(80, 50));
    pnl.setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(), 
      _resourceBundle.getString(SMC_ORIENTATION_LABEL_KEY)));
    // Horizontal layout with 5 pixels of leading space and 10 pixels between the buttons;
    // horizontal is placed first even though vertical was created first.
    pnl.setLayout( new BoxLayout(pnl, BoxLayout.X_AXIS) );
    pnl.add(Box.createRigidArea(new Dimension(5, 0)));
    pnl.add(_horizModeBox);
    pnl.add(Box.createRigidArea(new Dimension(10, 0)));
    pnl.add(_vertModeBox);
    pnl.revalidate();
    return pnl;
  }

  /**
   * Builds the new-group-name row, with zero vertical gaps between its parts.
   */
  private JPanel buildGeneralPanel()
  {
      JPanel pnl = new JPanel();
      pnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5,0));
      
      _groupNameField = new JTextField(15);

      // When editing is not allowed the label and field are left out, so the returned panel is
      // empty, but the field still exists and is read on apply.
      if( CentralAdminUtils.isEditAllowed() )
      {
          JLabel label = new JLabel(_resourceBundle.getString(SERVICE_GROUP_KEY));
          label.setToolTipText(_resourceBundle.getString(SERVICE_GROUP_TIP));
          pnl.add(label);
          pnl.add(_groupNameField);
      }
      
      pnl.revalidate();
      return pnl;
  }
  
  /**
   * Builds the topology-level box: a "chose" radio button over a row of consumer and provider
   * level fields with spinners, then a "nolimit" radio button.
   */
  private JPanel buildTopologyPanel()
  {
    _consumerLevelField = new WholeNumberTextField(2);
    // Starts from the defaults, which may have been overridden by system properties in the
    // constructor.
    _consumerLevelField.setText(DEFAULT_CONSUMER_LEVEL);
    consumerSpinner = new Spinner();
    // The up button adds 1 up to the listener's maximum of 99; the down button subtracts 1 and
    // stops at 1.
    consumerSpinner.getIncrementButton().addActionListener(new SpinnerActionListener(1, _consumerLevelField));
    SpinnerActionListener decreaseListener = new SpinnerActionListener(-1, _consumerLevelField);
    decreaseListener.setMIN_VALUE(1);
    consumerSpinner.getDecrementButton().addActionListener(decreaseListener);
    JPanel consumerLevelPanel = new JPanel();   
    consumerLevelPanel.setLayout( new BorderLayout() );
    consumerLevelPanel.setMinimumSize(new Dimension(40, 18));
    consumerLevelPanel.setPreferredSize(new Dimension(40, 18));
    consumerLevelPanel.add(_consumerLevelField, BorderLayout.CENTER);
    consumerLevelPanel.add(consumerSpinner, BorderLayout.EAST);
      
    _providerLevelField = new WholeNumberTextField(2);
    _providerLevelField.setText(DEFAULT_PROVIDER_LEVEL);
    providerSpinner = new Spinner();
    providerSpinner.getIncrementButton().addActionListener(new SpinnerActionListener(1, _providerLevelField)); 
    decreaseListener = new SpinnerActionListener(-1, _providerLevelField);
    decreaseListener.setMIN_VALUE(1);
    providerSpinner.getDecrementButton().addActionListener(decreaseListener);
    JPanel providerLevelPanel = new JPanel();   
    providerLevelPanel.setLayout( new BorderLayout() );
    providerLevelPanel.setMinimumSize(new Dimension(40, 18));
    providerLevelPanel.setPreferredSize(new Dimension(40, 18));
    providerLevelPanel.add(_providerLevelField, BorderLayout.CENTER);
    providerLevelPanel.add(providerSpinner, BorderLayout.EAST);
    
    _choseLevelBox = new JRadioButton(_resourceBundle.getString(LEVEL_CHOSE_KEY));
    _choseLevelBox.setToolTipText(_resourceBundle.getString(LEVEL_CHOSE_TIP));
    _noLimitLevelBox = new JRadioButton(_resourceBundle.getString(LEVEL_NOLIMIT_KEY));
    _noLimitLevelBox.setToolTipText(_resourceBundle.getString(LEVEL_NOLIMIT_TIP));
    _levelBtnGrp = new ButtonGroup();
    _levelBtnGrp.add(_choseLevelBox);
    _levelBtnGrp.add(_noLimitLevelBox);
    
    // Selecting the "chose" button enables both level fields and spinners, and "nolimit" disables
    // them; neither handler writes to the coordinator.
    _choseLevelBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
          consumerSpinner.setEnabled(true);
          _consumerLevelField.setEnabled(true);
          providerSpinner.setEnabled(true);
          _providerLevelField.setEnabled(true);
      }
 }); 
    
    _noLimitLevelBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
    	  consumerSpinner.setEnabled(false);
          _consumerLevelField.setEnabled(false);
          providerSpinner.setEnabled(false);
          _providerLevelField.setEnabled(false);
      }
 });
    
    JPanel chosepnl = new JPanel();
    chosepnl.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    // Components keep their natural size, aligned left, with 10 pixels before the first label.
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,10,0,0);
    c.weightx = 0;
    c.weighty = 0;
    //Left Block
    c.gridx = 0;
    c.gridy = 0;
    JLabel label = new JLabel(_resourceBundle.getString(LEVEL_CONSUMER_KEY));
    label.setToolTipText(_resourceBundle.getString(LEVEL_CONSUMER_TIP));
    chosepnl.add(label, c);
    c.gridx++;
    c.insets = new Insets(0,5,0,0);
    chosepnl.add(consumerLevelPanel, c);
    c.gridx++;
    // 30 pixels separate the consumer group from the provider label; the 5-pixel insets keep each
    // field next to its label.
    c.insets = new Insets(0,30,0,0);
    label = new JLabel(_resourceBundle.getString(LEVEL_PROVIDER_KEY));
    label.setToolTipText(_resourceBundle.getString(LEVEL_PROVIDER_TIP));
    chosepnl.add(label, c);
    c.gridx++; 
    c.insets = new Insets(0,5,0,0);
    chosepnl.add(providerLevelPanel, c);
    // An empty label with weightx 1 in the last column takes all spare width, which keeps the
    // level controls packed to the left.
    c.gridx++;
    c.gridy = 0;
    c.insets = new Insets(0,0,0,0);
    c.weightx = 1;
    chosepnl.add(new JLabel(), c);
    
    JPanel Levelpnl = new JPanel();
    Levelpnl.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), 
            _resourceBundle.getString(TOPOLOGY_KEY)));
    Levelpnl.setLayout(new GridBagLayout());
    GridBagConstraints clevel = new GridBagConstraints();
    clevel.fill = GridBagConstraints.NONE;
    clevel.anchor = GridBagConstraints.WEST;
    clevel.insets = new Insets(0,10,0,0);
    clevel.weightx = 0;
    clevel.weighty = 0;
    //Left Block
    clevel.gridx = 0;
    clevel.gridy = 0;
    Levelpnl.add(_choseLevelBox, clevel);
    clevel.gridy++;
    // The level row is indented 30 pixels, further than the radio buttons, so it reads as
    // belonging to the "chose" option.
    clevel.insets = new Insets(0,30,0,0);
    Levelpnl.add(chosepnl, clevel);
    clevel.gridy++;
    clevel.insets = new Insets(10,10,5,5);
    Levelpnl.add(_noLimitLevelBox, clevel);
    clevel.gridx++;
    // Returning to row 0 and adding an empty label with weightx 1 in a second column keeps the
    // whole box left-aligned.
    clevel.gridy = 0;
    clevel.insets = new Insets(0,0,0,0);
    clevel.weightx = 1;
    Levelpnl.add(new JLabel(), clevel);
    Levelpnl.revalidate();
    
    return Levelpnl;
  }
  
  /**
   * Builds a titled box with the status, priority and SLA checkboxes stacked one per row; it only
   * creates them and does not set their state from the configuration.
   */
  private JPanel buildIndicatorPanel()
  {
    _statusIcon = new JCheckBox(_resourceBundle.getString(STATUS_ICON_LABEL_KEY));
    _statusIcon.setToolTipText(_resourceBundle.getString(STATUS_ICON_TOOLTIP_KEY));
    _priorityIcon = new JCheckBox(_resourceBundle.getString(PRIORITY_ICON_LABEL_KEY));
    _priorityIcon.setToolTipText(_resourceBundle.getString(PRIORITY_ICON_TOOLTIP_KEY));
    _slaIcon = new JCheckBox(_resourceBundle.getString(SLA_ICON_LABEL_KEY));
    _slaIcon.setToolTipText(_resourceBundle.getString(SLA_ICON_TOOLTIP_KEY));
    
    JPanel indicatorPnl = new JPanel();
    indicatorPnl.setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(), 
      _resourceBundle.getString(INDICATOR_GROUP_TITLE_KEY)));
    indicatorPnl.setLayout(new GridBagLayout());
      
    GridBagConstraints c = new GridBagConstraints();
    // BOTH fill and weightx 1 stretch each checkbox across the box's width, with 2-pixel insets on
    // every side.
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    c.weightx = 1;
    c.weighty = 0;
        
    //Left Block
    c.gridy = 0;
    c.insets = new Insets(2,2,2,2);
    indicatorPnl.add(_statusIcon, c);
    c.gridy++;
    c.insets = new Insets(2,2,2,2);
    indicatorPnl.add(_priorityIcon, c);
    c.gridy++;
    c.insets = new Insets(2,2,2,2);
    indicatorPnl.add(_slaIcon, c);
    
    return indicatorPnl;
  }
  
  /**
   * Creates and assigns the label-mode buttons, so it must run before resetGUI reads _nameLblBox
   * and _shortLblBox.
   */
  private JPanel buildChoseLabelPanel()
  {
      
      _nameLblBox = new JRadioButton(_resourceBundle.getString(LBL_NAME_KEY));
      _nameLblBox.setToolTipText(_resourceBundle.getString(LBL_NAME_TIP));
      
      _shortLblBox = new JRadioButton(_resourceBundle.getString(LBL_SHORT_DESCRIPTION_KEY));
      _shortLblBox.setToolTipText(_resourceBundle.getString(LBL_SHORT_DESCRIPTION_TIP));
      
      _lblBtnGrp = new ButtonGroup();
      _lblBtnGrp.add(_nameLblBox);
      _lblBtnGrp.add(_shortLblBox);
      
      JPanel pnl = new JPanel();
      pnl.setMinimumSize(new Dimension(80, 50));
      pnl.setPreferredSize(new Dimension(80, 50));
      pnl.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), 
        _resourceBundle.getString(SMC_LABEL_KEY)));
      // Same spacing as the orientation panel: 5 pixels before the name option and 10 pixels
      // between the two options.
      pnl.setLayout( new BoxLayout(pnl, BoxLayout.X_AXIS) );
      pnl.add(Box.createRigidArea(new Dimension(5, 0)));
      pnl.add(_nameLblBox);
      pnl.add(Box.createRigidArea(new Dimension(10, 0)));
      pnl.add(_shortLblBox);
      pnl.revalidate();
      return pnl;
    }

  /**
   * Attached to a spinner button; each press adds _dif to the integer in the bound field, provided
   * the result stays within MIN_VALUE and MAX_VALUE, and beeps otherwise.
   */
  private class SpinnerActionListener implements ActionListener
  {
    /**
     * Inclusive bounds for the field's value; both can be changed by the setters below, with 1 and
     * 99 as the initial values.
     */
    private int MIN_VALUE = 1;
    private int MAX_VALUE = 99;

    private int _dif;
    private WholeNumberTextField _field;
    
   /**
    * dif is the step applied on each press, positive for an up button and negative for a down
    * button.
    */
   public SpinnerActionListener(int dif, WholeNumberTextField field)
    {
      _dif = dif;
      _field = field;
    }
    /**
     * A negative minimum also tells the field to accept negative input; a later non-negative
     * minimum does not turn that setting off again.
     */
    public void setMIN_VALUE(int minValue)
    {
    	MIN_VALUE = minValue;
    	if(MIN_VALUE<0)
    	{
    		_field.setAllowNegative(true);
    	}
    }
    public void setMAX_VALUE(int maxValue)
    {
    	MAX_VALUE = maxValue;
    }
    public void actionPerformed(ActionEvent e)
    {
      int value;
      String text = _field.getText();
      // A null or empty field does nothing, with no beep; non-numeric text makes Integer.parseInt
      // throw a NumberFormatException.
      if( text != null && text.length() > 0 )
      {
        value = Integer.parseInt(text);
        // The direction of the step, not the field's value, decides which bound is checked, so a
        // zero step is treated as an upward step.
        if (_dif >= 0)
        {
            // Only the bound is checked, not the result: with MAX_VALUE 99 and a step of 1, 98
            // becomes 99, and a press at 99 beeps.
            if (value < MAX_VALUE)
            {
                value += _dif;
                _field.setText(String.valueOf(value));
            }
            else
            {
                java.awt.Toolkit.getDefaultToolkit().beep();
            }
        }
        else
        {
            // With MIN_VALUE 1 and a step of -1, 2 becomes 1 and a press at 1 beeps; a value
            // already below the minimum also just beeps.
            if (value > MIN_VALUE)
            {
                value += _dif;
                _field.setText(String.valueOf(value));
            }
            else
            {
                java.awt.Toolkit.getDefaultToolkit().beep();
            }
          }
        
      }
    }
  }
}

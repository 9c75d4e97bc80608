/*
 * Swing panel, kept as one shared instance, that edits the topology depth settings (a consumer
 * level and a provider level, or no limit) and copies stored configuration values into the static
 * settings held in Constants and SvcConstants. The constructor reads the level defaults from
 * system properties, builds the topology panel and an empty filler panel, then calls resetGUI to
 * load the fields and statics from the ConfigurationCoordinator. checkPropertyChange moves user
 * edits back into the coordinator and the statics, reloadConfig re-reads the coordinator, and
 * loadDefaults resets the level settings. Each of these three ends by sending a
 * ConfigurationEvent, whose map comes from getConfProperty, to every registered listener. A
 * listener also gets one event when it registers, so it starts out with the current values.
 */
package com.zaldetra.sms.console.components.services;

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
import java.awt.Toolkit;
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

/**
 * ConfigurationPanel holds the service view and topology level settings and
 * notifies registered listeners whenever the configuration changes.
 * 
 * @see com.zaldetra.sms.console.framework.support.ConfigurationCoordinator
 * @see ConfigurationListener
 */
public class ConfigurationPanel extends JPanel implements IConfigurationLoadListener {
    /**
     * Name of the resource bundle the constructor loads; every label and tooltip key below is
     * looked up in that bundle, so a missing key fails when the component that uses it is built.
     */
    private static final String I18N_SOURCE_FILE_NAME = "configuration_panel";
    private static final String CONFIG_PANEL_NAME_KEY = "config_panel_name";

    // general
    private static final String SMC_VIEW_MODE_LABEL_KEY = "default_smc_view_mode";

    private static final String SMC_ORIENTATION_LABEL_KEY = "default_smc_orientation";

    private static final String IMPACT_VIEW_KEY = "impact_view";
    private static final String IMPACT_VIEW_TIP = "impact_view_tip";

    private static final String CAUSE_VIEW_KEY = "cause_view";
    private static final String CAUSE_VIEW_TIP = "cause_view_tip";

    private static final String VERTICAL_VIEW_KEY = "vert_view";
    private static final String VERTICAL_VIEW_TIP = "vert_view_tip";

    private static final String HORIZONTAL_VIEW_KEY = "horiz_view";
    private static final String HORIZONTAL_VIEW_TIP = "horiz_view_tip";

    private static final String LEVEL_CHOSE_KEY = "level_chose";
    private static final String LEVEL_CHOSE_TIP = "level_chose_tip";
    private static final String LEVEL_NOLIMIT_KEY = "level_nolimit";
    private static final String LEVEL_NOLIMIT_TIP = "level_nolimit_tip";
    private static final String LBL_NAME_KEY = "label_name";
    private static final String LBL_NAME_TIP = "label_name_tip";

    private static final String LBL_SHORT_DESCRIPTION_KEY = "label_short_description";
    private static final String LBL_SHORT_DESCRIPTION_TIP = "label_short_description_tip";

    private static final String SMC_LABEL_KEY = "default_smc_name_label";

    private static final String SERVICE_GROUP_KEY = "new_service_group_name";
    private static final String SERVICE_GROUP_TIP = "new_service_group_name_tip";

    private static final String THICKNESS_KEY = "thickness_of_links";

    private static final String NORMAL_LINK_KEY = "thickness_for_normal_links";
    private static final String NORMAL_LINK_TIP = "thickness_for_normal_links_tip";

    private static final String TRUE_IMPACT_LINK_KEY = "thickness_for_true_impact_links";
    private static final String TRUE_IMPACT_LINK_TIP = "thickness_for_true_impact_links_tip";

    private static final String TOPOLOGY_KEY = "level_of_topology";

    private static final String LEVEL_CONSUMER_KEY = "level_for_consumer";
    private static final String LEVEL_CONSUMER_TIP = "level_for_consumer_tip";

    private static final String LEVEL_PROVIDER_KEY = "level_for_provider";
    private static final String LEVEL_PROVIDER_TIP = "level_for_provider_tip";

    private static final String INDICATOR_GROUP_TITLE_KEY = "indicator_icons";
    private static final String STATUS_ICON_LABEL_KEY = "indicator_icon_status";
    private static final String STATUS_ICON_TOOLTIP_KEY = "indicator_icon_status_tip";
    private static final String PRIORITY_ICON_LABEL_KEY = "indicator_icon_priority";
    private static final String PRIORITY_ICON_TOOLTIP_KEY = "indicator_icon_priority_tip";
    private static final String SLA_ICON_LABEL_KEY = "indicator_icon_sla";
    private static final String SLA_ICON_TOOLTIP_KEY = "indicator_icon_sla_tip";

    // public constants for defaulting SMC view mode
    public static final String SMC_VIEW_MODE_PARAM = "default_smc_view_mode";
    /**
     * Values stored under SMC_VIEW_MODE_PARAM; getConfProperty reports the cause mode when the
     * coordinator holds no value.
     */
    public static final String CAUSE_VIEW_MODE = "causes";
    public static final String IMPACT_VIEW_MODE = "impacts";
    public static final String DEFAULT_SMC_VIEW_MODE = CAUSE_VIEW_MODE;

    // public constants for defaulting SMC view orientation
    public static final String SMC_VIEW_ORIENTATION_PARAM = "default_smc_view_orientation";
    public static final String HORIZONTAL_VIEW_MODE = "horiz";
    public static final String VERTICAL_VIEW_MODE = "vert";
    public static final String DEFAULT_SMC_ORIENTATION = HORIZONTAL_VIEW_MODE;

    // public constants for defaulting SMC view label mode
    public static final String SMC_VIEW_LABEL_PARAM = "default_smc_view_label";
    public static final String NAME_LABEL_MODE = "name";
    public static final String SHORT_DESCRIPTION_LABEL_MODE = "short_description";
    public static final String DEFAULT_SMC_LABEL = NAME_LABEL_MODE;

    // public constants for service links thickness
    public static final String NORMAL_THICKNESS_PARAM = "svc_view_link_thickness_normal";
    /**
     * Thickness defaults are strings because the coordinator stores and returns string values;
     * resetGUI turns them into ints with Integer.parseInt, so they must stay numeric text.
     */
    public static final String DEFAULT_NORMAL_THICKNESS = "2";
    public static final String TRUE_IMPACK_THICKNESS_PARAM = "svc_view_link_thickness_true_impact";
    public static final String DEFAULT_TRUE_IMPACT_THICKNESS = "4";

    // public constants for consumer and provider level
    public static final String CONSUMER_LEVEL_PARAM = "svc_topology_consumer_level";
    /**
     * Not final: the constructor replaces it with the system property of the same name as
     * CONSUMER_LEVEL_PARAM when that property is set, so "1" holds only without the property. It
     * is also the fallback for an invalid field entry and is parsed with Integer.parseInt, so it
     * must be numeric text.
     */
    public static String DEFAULT_CONSUMER_LEVEL = "1";

    public static final String PROVIDER_LEVEL_PARAM = "svc_topology_provider_level";
    /**
     * Same rule as the consumer default: it can be overridden by a system property and is parsed
     * as an int wherever it is used as a fallback.
     */
    public static String DEFAULT_PROVIDER_LEVEL = "2";

    public static final String TOPOLOGY_LEVEL_PARAM = "default_topology_level";
    /**
     * "chose" limits the topology to the consumer and provider level fields, while "nolimit"
     * ignores them; checkPropertyChange and resetGUI translate these strings into the matching
     * SvcConstants values.
     */
    public static final String TOPOLOGY_LEVEL_CHOSE = "chose";
    public static final String TOPOLOGY_LEVEL_NOLIMIT = "nolimit";
    public static final String DEFAULT_TOPOLOGY_LEVEL = TOPOLOGY_LEVEL_CHOSE;

    public static final String SERVICES_STATUS_ICON_DISPLAY_PARAM = "services_display_status_icon";
    public static final String SERVICES_PRIORITY_ICON_DISPLAY_PARAM = "services_display_priority_icon";
    public static final String SERVICES_SLA_ICON_DISPLAY_PARAM = "services_display_sla_icon";

    /**
     * Display flags kept as the strings "true" or "false"; resetGUI reads only the SLA flag and
     * converts it with the Boolean constructor.
     */
    public static final String STATUS_ICON_DISPLAY_PARAM_DEFAULT = "true";
    public static final String PRIORITY_ICON_DISPLAY_PARAM_DEFAULT = "true";
    public static final String SLA_ICON_DISPLAY_PARAM_DEFAULT = "true";

    // internal singleton
    private static ConfigurationPanel _self = null;

    /**
     * Returns the singleton instance, creating it on first use.
     * 
     * @return the shared configuration panel
     */
    public static ConfigurationPanel getInstance() {
        // The first call runs the private constructor, which builds every Swing component and
        // reads the coordinator. Later calls return that same panel, so all callers share one
        // listener list and one set of fields.
        if (_self == null) {
            _self = new ConfigurationPanel();
        }
        return _self;
    }

    // fields
    private ConfigurationCoordinator _config;
    private ResourceBundle _resourceBundle;
    /**
     * Holds ConfigurationListener objects in registration order and allows duplicates; it is
     * wrapped as a synchronized list so that add and remove calls from different threads do not
     * corrupt it.
     */
    private List _configListeners;

    // general view
    private ButtonGroup _orienBtnGrp;
    private JRadioButton _vertModeBox;
    private JRadioButton _horizModeBox;

    private ButtonGroup _lblBtnGrp;
    private JRadioButton _nameLblBox;
    private JRadioButton _shortLblBox;

    // svc panel
    private WholeNumberTextField _normalThicknessField;
    private WholeNumberTextField _trueImpactThicknessField;

    private ButtonGroup _levelBtnGrp;
    private JRadioButton _choseLevelBox;
    private JRadioButton _noLimitLevelBox;
    /**
     * The text of these two fields is the source checkPropertyChange reads when the "chose" mode
     * is active; resetGUI and loadDefaults write the stored values back into them.
     */
    private WholeNumberTextField _consumerLevelField;
    private WholeNumberTextField _providerLevelField;
    
    //spinner used for increase/decrease level number
    private Spinner consumerSpinner;
    private Spinner providerSpinner;

    // status icon
    private JCheckBox _statusIcon;
    private JCheckBox _priorityIcon;
    private JCheckBox _slaIcon;

    private ConfigurationPanel() {
        // Must run before buildTopologyPanel, which seeds the level fields with these defaults.
        // For example, -Dsvc_topology_consumer_level=3 makes the default 3 for the initial text,
        // for invalid-entry fallbacks and for loadDefaults.
        DEFAULT_CONSUMER_LEVEL = System.getProperty(CONSUMER_LEVEL_PARAM, DEFAULT_CONSUMER_LEVEL);
        DEFAULT_PROVIDER_LEVEL = System.getProperty(PROVIDER_LEVEL_PARAM, DEFAULT_PROVIDER_LEVEL);
        // The coordinator has to be set before resetGUI is called at the end of the constructor,
        // because resetGUI reads every value from it.
        _config = SingletonFactory.getConfigInstance();
        _configListeners = Collections.synchronizedList(new LinkedList());
        _resourceBundle = SingletonFactory.getI18NInstance().getResource(I18N_SOURCE_FILE_NAME);
        // The panel name comes from the bundle, so it follows the loaded language rather than
        // being a fixed string.
        setName(_resourceBundle.getString(CONFIG_PANEL_NAME_KEY));
        setMinimumSize(new Dimension(100, 550));
        setPreferredSize(new Dimension(100, 550));
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 5, 5, 5);
        c.gridx = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
        // gridy is set to 0 and then increased before the first add, so the topology panel goes in
        // row 1 and the general panel in row 2; row 0 stays empty.
        c.gridy = 0;
        c.gridy++;
        add(buildTopologyPanel(), c);
        // Only the last row gets vertical weight, so it absorbs all extra height and the topology
        // panel stays pinned at the top (anchor NORTHWEST).
        c.weighty = 1.0;
        c.gridy++;
        add(buildGeneralPanel(), c);
        // Has to come after both build calls, because resetGUI sets text on the level fields and
        // selects the radio buttons those calls create.
        resetGUI();
        revalidate();
    }

    /**
     * Adds a listener so can be used to change settings within the
     * application.
     * 
     * @param listener
     *            the listener to register
     */
    public void addConfigurationListener(ConfigurationListener listener) {
        // The new listener is sent a snapshot of the current configuration right away, so it does
        // not have to wait for the next change. Registering the same listener twice makes it
        // receive every later event twice.
        _configListeners.add(listener);
        // send initial configuration
        Map props = getConfProperty();
        listener.newConfiguration(new ConfigurationEvent(this, props));
    }

    /**
     * Deregisters the configuration listener.
     * 
     * @param listener
     *            the listener to deregister
     */
    public void removeConfigurationListener(ConfigurationListener listener) {
        // List.remove(Object) drops only the first matching entry, so a listener added twice stays
        // registered once.
        _configListeners.remove(listener);
    }

    /**
     * Notifies all registered listeners of the given configuration event.
     * 
     * @param e
     *            the event to deliver
     */
    protected void fireConfigurationEvent(ConfigurationEvent e) {
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // does not disturb this loop. Listeners are called in registration order, and an exception
        // from one stops delivery to the rest.
        Iterator i = new LinkedList(_configListeners).iterator();
        while (i.hasNext()) {
            ConfigurationListener listener = (ConfigurationListener) i.next();
            listener.newConfiguration(e);
        }
    }

    //return the configurations
    public Map getConfProperty() {
        // Builds a new map on every call from the coordinator's values, falling back to the
        // defaults above. It holds eight entries: view mode, orientation, label, two thicknesses,
        // two levels and topology mode. The icon display flags are not included.
        HashMap props = new HashMap();
        props.put(SMC_VIEW_MODE_PARAM, _config.getConfParam(SMC_VIEW_MODE_PARAM, DEFAULT_SMC_VIEW_MODE));
        props.put(SMC_VIEW_ORIENTATION_PARAM, _config.getConfParam(SMC_VIEW_ORIENTATION_PARAM,
                        DEFAULT_SMC_ORIENTATION));
        props.put(SMC_VIEW_LABEL_PARAM, _config.getConfParam(SMC_VIEW_LABEL_PARAM, DEFAULT_SMC_LABEL));
        props.put(NORMAL_THICKNESS_PARAM, _config.getConfParam(NORMAL_THICKNESS_PARAM,
                        DEFAULT_NORMAL_THICKNESS));
        props.put(TRUE_IMPACK_THICKNESS_PARAM, _config.getConfParam(TRUE_IMPACK_THICKNESS_PARAM,
                        DEFAULT_TRUE_IMPACT_THICKNESS));
        props.put(CONSUMER_LEVEL_PARAM, _config.getConfParam(CONSUMER_LEVEL_PARAM, DEFAULT_CONSUMER_LEVEL));
        props.put(PROVIDER_LEVEL_PARAM, _config.getConfParam(PROVIDER_LEVEL_PARAM, DEFAULT_PROVIDER_LEVEL));
        props.put(TOPOLOGY_LEVEL_PARAM, _config.getConfParam(TOPOLOGY_LEVEL_PARAM, DEFAULT_TOPOLOGY_LEVEL));                                              
        return props;
    }

    /**
     * Checks for any changes and applies them.
     * 
     */
    public void checkPropertyChange() {
        // The thickness values come from the coordinator, not from any widget, and are written
        // back unchanged; a null (unset) value skips both the write and the static update.
        String thickness = _config.getConfParam(NORMAL_THICKNESS_PARAM);
        if (null != thickness) {
            _config.setConfParam(NORMAL_THICKNESS_PARAM, thickness);
            // A stored value that is not numeric throws NumberFormatException here; it is not
            // caught, so the method exits before any event is fired.
            Constants.SVC_VIEW_LINK_THICKNESS_NORMAL = Integer.parseInt(thickness);

        }
        thickness = _config.getConfParam(TRUE_IMPACK_THICKNESS_PARAM);
        if (null != thickness) {
            _config.setConfParam(TRUE_IMPACK_THICKNESS_PARAM, thickness);
            Constants.SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT = Integer.parseInt(thickness);
        }
       
        // Level fields are validated and stored only in "chose" mode. In "nolimit" mode the stored
        // consumer and provider levels keep their earlier values.
        if (_choseLevelBox.isSelected()) {//chose
            _config.setConfParam(TOPOLOGY_LEVEL_PARAM, TOPOLOGY_LEVEL_CHOSE);
            SvcConstants.DEFAULT_TOPOLOGY_LEVEL = SvcConstants.TOPOLOGY_LEVEL_CHOSE;
            //consumer level
            if ((_consumerLevelField.getText() == null) || _consumerLevelField.getText().equals("")
                    || (0 == Integer.parseInt(_consumerLevelField.getText()))
                    || (_consumerLevelField.getText().trim().length() <= 0)
                    || (_consumerLevelField.getText().trim().length() >= 3)) {//if empty or invalid, use the default
                // The null and empty checks come before parseInt, so an empty field takes this
                // branch instead of failing to parse. Worked cases: "0" gives the default "1",
                // "100" (three characters) gives the default, and "7" goes to the else branch.
                _config.setConfParam(CONSUMER_LEVEL_PARAM, DEFAULT_CONSUMER_LEVEL);
                Constants.SVC_TOPOLOGY_CONSUMER_LEVEL = Integer.parseInt(DEFAULT_CONSUMER_LEVEL);
            } else {//non empty
                // An accepted entry is stored as typed; for example, "12" sets both the
                // coordinator parameter and Constants.SVC_TOPOLOGY_CONSUMER_LEVEL to 12.
                String layers = _consumerLevelField.getText();
                _config.setConfParam(CONSUMER_LEVEL_PARAM, layers);
                Constants.SVC_TOPOLOGY_CONSUMER_LEVEL = Integer.parseInt(layers);
            }
            //provider level
            if ((_providerLevelField.getText() == null) || _providerLevelField.getText().equals("")
                    || (0 == Integer.parseInt(_providerLevelField.getText()))
                    || (_providerLevelField.getText().trim().length() <= 0)
                    || (_providerLevelField.getText().trim().length() >= 3)) {// 最多只能到99
                //if empty or invalid, use the default
                _config.setConfParam(PROVIDER_LEVEL_PARAM, DEFAULT_PROVIDER_LEVEL);
                // Same rules as the consumer level: a provider entry of "0" or any entry of three
                // or more characters falls back to DEFAULT_PROVIDER_LEVEL, which is "2" unless the
                // system property overrides it.
                Constants.SVC_TOPOLOGY_PROVIDER_LEVEL = Integer.parseInt(DEFAULT_PROVIDER_LEVEL);
            } else {
                String layers = _providerLevelField.getText();
                _config.setConfParam(PROVIDER_LEVEL_PARAM, layers);
                Constants.SVC_TOPOLOGY_PROVIDER_LEVEL = Integer.parseInt(layers);
            }
        } else if (_noLimitLevelBox.isSelected()){//nolimit
            // Only the mode is stored here; the level parameters are left as they were, so
            // switching back to "chose" later shows the earlier levels again.
            _config.setConfParam(TOPOLOGY_LEVEL_PARAM, TOPOLOGY_LEVEL_NOLIMIT);
            SvcConstants.DEFAULT_TOPOLOGY_LEVEL = SvcConstants.TOPOLOGY_LEVEL_NOLIMIT;
        }

        // finally fire event
        fireConfigurationEvent(new ConfigurationEvent(this, getConfProperty()));
    }

    /**
     * Resets the ui back to reflect the current configuration.
     * 
     */
    public void resetGUI() {
        // An orientation value that matches neither "horiz" nor "vert" leaves
        // SvcConstants.DEFAULT_ORIENTATION as it was; when nothing is stored, the horizontal
        // default applies.
        String value = _config.getConfParam(SMC_VIEW_ORIENTATION_PARAM, DEFAULT_SMC_ORIENTATION);
        if (value.equals(HORIZONTAL_VIEW_MODE)) {
            SvcConstants.DEFAULT_ORIENTATION = SvcConstants.ORIENTATION_HORIZONTAL;
        } else if (value.equals(VERTICAL_VIEW_MODE)) {
            SvcConstants.DEFAULT_ORIENTATION = SvcConstants.ORIENTATION_VERTICAL;
        }

        // The label mode follows the same pattern: only "name" and "short_description" change
        // SvcConstants.DEFAULT_LABEL.
        value = _config.getConfParam(SMC_VIEW_LABEL_PARAM, DEFAULT_SMC_LABEL);
        if (value.equals(NAME_LABEL_MODE)) {
            SvcConstants.DEFAULT_LABEL = SvcConstants.LABEL_NAME;
        } else if (value.equals(SHORT_DESCRIPTION_LABEL_MODE)) {
            SvcConstants.DEFAULT_LABEL = SvcConstants.LABEL_SHORT_DESCRIPTION;
        }


        // Unlike the level values below, the thickness parses are not wrapped in a try, so a
        // non-numeric stored thickness raises NumberFormatException to the caller, including the
        // constructor.
        value = _config.getConfParam(NORMAL_THICKNESS_PARAM, DEFAULT_NORMAL_THICKNESS);
        Constants.SVC_VIEW_LINK_THICKNESS_NORMAL = Integer.parseInt(value);


        value = _config.getConfParam(TRUE_IMPACK_THICKNESS_PARAM, DEFAULT_TRUE_IMPACT_THICKNESS);
        Constants.SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT = Integer.parseInt(value);



        //consumer level
        value = _config.getConfParam(CONSUMER_LEVEL_PARAM, DEFAULT_CONSUMER_LEVEL);
        // A non-numeric stored level falls back to the default for both the static and the field
        // text; for example, stored "abc" shows "1". The bad value stays in the coordinator, and
        // numeric values are accepted with no range check.
        try {
            Constants.SVC_TOPOLOGY_CONSUMER_LEVEL = Integer.parseInt(value);
        } catch (NumberFormatException ee) {
            value = DEFAULT_CONSUMER_LEVEL;
            Constants.SVC_TOPOLOGY_CONSUMER_LEVEL = Integer.parseInt(value);
        }
        _consumerLevelField.setText(value);

        //provider level
        value = _config.getConfParam(PROVIDER_LEVEL_PARAM, DEFAULT_PROVIDER_LEVEL);
        try {
            Constants.SVC_TOPOLOGY_PROVIDER_LEVEL = Integer.parseInt(value);
        } catch (NumberFormatException ee) {
            value = DEFAULT_PROVIDER_LEVEL;
            Constants.SVC_TOPOLOGY_PROVIDER_LEVEL = Integer.parseInt(value);
        }
        // The field shows the parsed or fallback value, so what the user sees matches
        // Constants.SVC_TOPOLOGY_PROVIDER_LEVEL after this call.
        _providerLevelField.setText(value);

        //topology level chose or nolimit
        value = _config.getConfParam(TOPOLOGY_LEVEL_PARAM, DEFAULT_TOPOLOGY_LEVEL);
        // Inside a ButtonGroup, setSelected(false) has no effect, so only the matching button
        // changes the selection. A stored value that is neither "chose" nor "nolimit" keeps
        // whatever was selected before. Programmatic selection fires no ActionEvent, so the
        // enabled state of the level fields and spinners is set here from the selection.
        _choseLevelBox.setSelected(value.equals(TOPOLOGY_LEVEL_CHOSE));
        _noLimitLevelBox.setSelected(value.equals(TOPOLOGY_LEVEL_NOLIMIT));
        consumerSpinner.setEnabled(!_noLimitLevelBox.isSelected());
        _consumerLevelField.setEnabled(!_noLimitLevelBox.isSelected());
        providerSpinner.setEnabled(!_noLimitLevelBox.isSelected());
        _providerLevelField.setEnabled(!_noLimitLevelBox.isSelected());
        // SvcConstants.DEFAULT_TOPOLOGY_LEVEL changes only for the two known strings, matching how
        // the radio selection above behaves.
        if (value.equals(TOPOLOGY_LEVEL_CHOSE)) {
            SvcConstants.DEFAULT_TOPOLOGY_LEVEL = SvcConstants.TOPOLOGY_LEVEL_CHOSE;
        } else if (value.equals(TOPOLOGY_LEVEL_NOLIMIT)) {
            SvcConstants.DEFAULT_TOPOLOGY_LEVEL = SvcConstants.TOPOLOGY_LEVEL_NOLIMIT;
        }
        // The Boolean constructor gives true only for the text "true" in any letter case, so any
        // other stored value turns the SLA indicator off; when nothing is stored, the default
        // "true" applies.
        SvcConstants.SHOW_SERVICES_SLA_INDICATOR = new Boolean(_config.getConfParam(SERVICES_SLA_ICON_DISPLAY_PARAM,
                        SLA_ICON_DISPLAY_PARAM_DEFAULT));
    }

    /**
     * Reloads the configurations and fires event.
     */
    @Override
    public void reloadConfig() {
        // The GUI and statics are refreshed from the coordinator first, so the event fired next
        // carries the same values the panel now shows.
        resetGUI();
        fireConfigurationEvent(new ConfigurationEvent(this, getConfProperty()));
    }


    // defaults all of the configuration parameters.
    @Override
    public void loadDefaults() {	   
    	// Only the level settings are reset, and each is written to both the field and the
    	// coordinator. Constants.SVC_TOPOLOGY_* and SvcConstants are not changed here; they change
    	// on the next checkPropertyChange or resetGUI.
    	_consumerLevelField.setText(DEFAULT_CONSUMER_LEVEL);
    	_config.setConfParam(CONSUMER_LEVEL_PARAM, DEFAULT_CONSUMER_LEVEL);
    	
    	_providerLevelField.setText(DEFAULT_PROVIDER_LEVEL); 
    	_config.setConfParam(PROVIDER_LEVEL_PARAM, DEFAULT_PROVIDER_LEVEL);
    	
    	_choseLevelBox.setSelected(DEFAULT_TOPOLOGY_LEVEL.equals(TOPOLOGY_LEVEL_CHOSE));
    	_noLimitLevelBox.setSelected(DEFAULT_TOPOLOGY_LEVEL.equals(TOPOLOGY_LEVEL_NOLIMIT));    
    	// Enabled state follows the "chose" selection. With the default "chose", all four level
    	// controls end up enabled, the same result a user click on that radio button would give.
    	consumerSpinner.setEnabled(_choseLevelBox.isSelected());
    	_consumerLevelField.setEnabled(_choseLevelBox.isSelected());
    	providerSpinner.setEnabled(_choseLevelBox.isSelected());
    	_providerLevelField.setEnabled(_choseLevelBox.isSelected());
    	// The mode is stored before the event is fired, so getConfProperty includes the reset
    	// topology mode and levels in the event.
    	_config.setConfParam(TOPOLOGY_LEVEL_PARAM, DEFAULT_TOPOLOGY_LEVEL);
    	
        // finally fire event
        fireConfigurationEvent(new ConfigurationEvent(this, getConfProperty()));
    }

    /**
     * Helper method for building the orientation panel.
     * 
     * @return pnl
     */
    private JPanel buildOrientationPanel() {
        // first create the buttons/boxes
        _vertModeBox = new JRadioButton(_resourceBundle.getString(VERTICAL_VIEW_KEY));
        _vertModeBox.setToolTipText(_resourceBundle.getString(VERTICAL_VIEW_TIP));
        _horizModeBox = new JRadioButton(_resourceBundle.getString(HORIZONTAL_VIEW_KEY));
        _horizModeBox.setToolTipText(_resourceBundle.getString(HORIZONTAL_VIEW_TIP));

        // now add to the button group
        _orienBtnGrp = new ButtonGroup();
        // The ButtonGroup makes the two orientation buttons mutually exclusive; neither is
        // selected until something calls setSelected on one of them.
        _orienBtnGrp.add(_vertModeBox);
        _orienBtnGrp.add(_horizModeBox);

        // now create the container, set the border and size, and layout
        JPanel pnl = new JPanel();
        // Fixed minimum and preferred size of 80 by 50 pixels, so the titled border keeps a steady
        // height within the grid.
        pnl.setMinimumSize(new Dimension(80, 50));
        pnl.setPreferredSize(new Dimension(80, 50));
        pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                        _resourceBundle.getString(SMC_ORIENTATION_LABEL_KEY)));
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS));

        // now add the buttons to the container...spaced properly
        pnl.add(Box.createRigidArea(new Dimension(5, 0)));
        pnl.add(_horizModeBox);
        pnl.add(Box.createRigidArea(new Dimension(10, 0)));
        pnl.add(_vertModeBox);
        pnl.revalidate();
        return pnl;
    }

    /**
     * Helper method for building the thickness panel.
     * 
     * @return pnl
     */
    private JPanel buildThicknessPanel() {
        // normal link fields and label panel
        _normalThicknessField = new WholeNumberTextField(2);
        // The field starts at the default thickness text until a caller loads the stored value
        // into it.
        _normalThicknessField.setText(DEFAULT_NORMAL_THICKNESS);
        Spinner normalSpinner = new Spinner();
        // These listeners keep their built-in limits of 1 and 99 because no setter is called on
        // them. For example, "2" steps up to "3", and at "99" the increment only beeps.
        normalSpinner.getIncrementButton().addActionListener(new SpinnerActionListener(1, _normalThicknessField));
        normalSpinner.getDecrementButton().addActionListener(new SpinnerActionListener(-1, _normalThicknessField));

        JPanel normalThicknessPanel = new JPanel();
        normalThicknessPanel.setLayout(new BorderLayout());
        normalThicknessPanel.setMinimumSize(new Dimension(40, 18));
        normalThicknessPanel.setPreferredSize(new Dimension(40, 18));
        normalThicknessPanel.add(_normalThicknessField, BorderLayout.CENTER);
        normalThicknessPanel.add(normalSpinner, BorderLayout.EAST);

        // true impact fields and label panel
        _trueImpactThicknessField = new WholeNumberTextField(2);
        _trueImpactThicknessField.setText(DEFAULT_TRUE_IMPACT_THICKNESS);
        Spinner impactSpinner = new Spinner();
        impactSpinner.getIncrementButton().addActionListener(new SpinnerActionListener(1, _trueImpactThicknessField));
        impactSpinner.getDecrementButton().addActionListener(new SpinnerActionListener(-1, _trueImpactThicknessField));

        JPanel impactThicknessPanel = new JPanel();
        impactThicknessPanel.setLayout(new BorderLayout());
        impactThicknessPanel.setMinimumSize(new Dimension(40, 18));
        impactThicknessPanel.setPreferredSize(new Dimension(40, 18));
        impactThicknessPanel.add(_trueImpactThicknessField, BorderLayout.CENTER);
        impactThicknessPanel.add(impactSpinner, BorderLayout.EAST);

        // now create the container, set border size and layout
        JPanel pnl = new JPanel();
        pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                        _resourceBundle.getString(THICKNESS_KEY)));
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // The single grid row holds label, field panel, label, field panel and a filler; fill NONE
        // keeps each control at its preferred size.
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(10, 10, 10, 0);
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 0;

        JLabel label = new JLabel(_resourceBundle.getString(NORMAL_LINK_KEY));
        label.setToolTipText(_resourceBundle.getString(NORMAL_LINK_TIP));
        pnl.add(label, c);
        c.gridx++;
        c.insets = new Insets(10, 5, 10, 0);
        pnl.add(normalThicknessPanel, c);
        c.gridx++;
        // A larger left inset of 15 pixels separates the true impact pair from the normal pair.
        c.insets = new Insets(10, 15, 10, 0);

        label = new JLabel(_resourceBundle.getString(TRUE_IMPACT_LINK_KEY));
        label.setToolTipText(_resourceBundle.getString(TRUE_IMPACT_LINK_TIP));
        pnl.add(label, c);
        c.gridx++;
        c.insets = new Insets(10, 5, 10, 5);
        pnl.add(impactThicknessPanel, c);
        c.gridx++;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        // The empty label in the last column takes all extra width (weightx 1.0), which keeps the
        // controls packed to the left.
        pnl.add(new JLabel(), c);
        pnl.revalidate();
        return pnl;
    }

    /**
     * Helper method for building the general panel.
     * 
     * @return pnl
     */
    private JPanel buildGeneralPanel() {
        // create the container
        JPanel pnl = new JPanel();

        // utilize the flow layout manager
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        // The panel holds no components; in the constructor it fills the last grid row, which has
        // weighty 1.0, and so takes up the remaining height.
        pnl.revalidate();
        return pnl;
    }

    /**
     * Builds the level fields with their spinners and the chose/nolimit radio buttons with their
     * listeners, then lays them out. It must run before resetGUI, which uses every component
     * created here.
     */
    private JPanel buildTopologyPanel() {
        // consumer level fields and label panel
        _consumerLevelField = new WholeNumberTextField(2);
        _consumerLevelField.setText(DEFAULT_CONSUMER_LEVEL);
        _consumerLevelField.addListner();
        _consumerLevelField.setMAX_VALUE(Constants.NINETY_NINE); //最大可输入值为99
        consumerSpinner = new Spinner();
        // The increment listener keeps its default upper bound of 99, the same limit set on the
        // field.
        consumerSpinner.getIncrementButton().addActionListener(new SpinnerActionListener(1, _consumerLevelField));

        SpinnerActionListener decreaseListener = new SpinnerActionListener(-1, _consumerLevelField);
        // A minimum of 1 stops the decrement button from taking a level below 1; because the
        // minimum is not negative, setMIN_VALUE does not switch the field to allow negative input.
        decreaseListener.setMIN_VALUE(1);
        consumerSpinner.getDecrementButton().addActionListener(decreaseListener);

        JPanel consumerLevelPanel = new JPanel();
        consumerLevelPanel.setLayout(new BorderLayout());
        consumerLevelPanel.setMinimumSize(new Dimension(40, 18));
        consumerLevelPanel.setPreferredSize(new Dimension(40, 18));
        consumerLevelPanel.add(_consumerLevelField, BorderLayout.CENTER);
        consumerLevelPanel.add(consumerSpinner, BorderLayout.EAST);

        // provider level fields and label panel
        _providerLevelField = new WholeNumberTextField(2);
        _providerLevelField.setText(DEFAULT_PROVIDER_LEVEL);
        _providerLevelField.addListner();
        _providerLevelField.setMAX_VALUE(Constants.NINETY_NINE);
        providerSpinner = new Spinner();
        providerSpinner.getIncrementButton().addActionListener(new SpinnerActionListener(1, _providerLevelField));

        // The variable is reused for the provider spinner, which gets its own listener with the
        // same floor of 1.
        decreaseListener = new SpinnerActionListener(-1, _providerLevelField);
        decreaseListener.setMIN_VALUE(1);
        providerSpinner.getDecrementButton().addActionListener(decreaseListener);


        JPanel providerLevelPanel = new JPanel();
        providerLevelPanel.setLayout(new BorderLayout());
        providerLevelPanel.setMinimumSize(new Dimension(40, 18));
        providerLevelPanel.setPreferredSize(new Dimension(40, 18));
        providerLevelPanel.add(_providerLevelField, BorderLayout.CENTER);
        providerLevelPanel.add(providerSpinner, BorderLayout.EAST);

        // now create the level buttons and add them to the button group
        _choseLevelBox = new JRadioButton(_resourceBundle.getString(LEVEL_CHOSE_KEY));
        _choseLevelBox.setToolTipText(_resourceBundle.getString(LEVEL_CHOSE_TIP));
        _noLimitLevelBox = new JRadioButton(_resourceBundle.getString(LEVEL_NOLIMIT_KEY));
        _noLimitLevelBox.setToolTipText(_resourceBundle.getString(LEVEL_NOLIMIT_TIP));

        _levelBtnGrp = new ButtonGroup();
        // The group makes the two topology options mutually exclusive, so selecting one clears the
        // other.
        _levelBtnGrp.add(_choseLevelBox);
        _levelBtnGrp.add(_noLimitLevelBox);
        
        // Runs only on user clicks (or doClick), not on setSelected, which is why resetGUI and
        // loadDefaults set the enabled state themselves.
        _choseLevelBox.addActionListener(new ActionListener(){
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				  consumerSpinner.setEnabled(true);	
    				  _consumerLevelField.setEnabled(true);
    				  providerSpinner.setEnabled(true);
    				  _providerLevelField.setEnabled(true);
    			}	
        });
        
        // Disables the level controls but keeps their text, so choosing "chose" again brings back
        // the earlier entries.
        _noLimitLevelBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				  consumerSpinner.setEnabled(false);	
				  _consumerLevelField.setEnabled(false);
				  providerSpinner.setEnabled(false);
				  _providerLevelField.setEnabled(false);
			}	
        });
             
        // now create the chose level container, set border size and layout 
        JPanel chosepnl = new JPanel();
        // Grid row: consumer label, consumer field panel, provider label, provider field panel,
        // then a filler that takes the extra width.
        chosepnl.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 10, 0, 0);
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 0;

        //chose level panel  
        JLabel label = new JLabel(_resourceBundle.getString(LEVEL_CONSUMER_KEY));
        label.setToolTipText(_resourceBundle.getString(LEVEL_CONSUMER_TIP));
        chosepnl.add(label, c);
        
        c.gridx++;
        c.insets = new Insets(0, 5, 0, 0);
        chosepnl.add(consumerLevelPanel, c);
        
        c.gridx++;
        // A 30-pixel left inset separates the consumer group from the provider label.
        c.insets = new Insets(0, 30, 0, 0);

        label = new JLabel(_resourceBundle.getString(LEVEL_PROVIDER_KEY));
        label.setToolTipText(_resourceBundle.getString(LEVEL_PROVIDER_TIP));
        chosepnl.add(label, c); 
        
        c.gridx++;
        c.insets = new Insets(0, 5, 0, 0);
        chosepnl.add(providerLevelPanel, c);
        
        c.gridx++;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        chosepnl.add(new JLabel(), c);
        
        // now create the level container, set border size and layout
        JPanel Levelpnl = new JPanel();
        // Layout of column 0: row 0 is the chose button, row 1 the level fields indented by 30
        // pixels, and row 2 the nolimit button. Column 1 holds a filler with weightx 1.0 that
        // keeps everything on the left.
        Levelpnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                        _resourceBundle.getString(TOPOLOGY_KEY)));
        Levelpnl.setLayout(new GridBagLayout());
      
        GridBagConstraints clevel = new GridBagConstraints();      
        clevel.fill = GridBagConstraints.NONE;
        clevel.anchor = GridBagConstraints.WEST;
        clevel.insets = new Insets(0, 10, 0, 0);
        clevel.weightx = 0.0;
        clevel.weighty = 0.0;
        clevel.gridx = 0;
        clevel.gridy = 0;
        
        Levelpnl.add(_choseLevelBox, clevel);
        clevel.gridy++;
        clevel.insets = new Insets(0, 30, 0, 0);
        Levelpnl.add(chosepnl, clevel);
        clevel.gridy++;
        
        clevel.insets = new Insets(10, 10, 5, 5);
        Levelpnl.add(_noLimitLevelBox, clevel);

        clevel.gridx++;  
        clevel.gridy = 0;
        clevel.insets = new Insets(0, 0, 0, 0);
        clevel.weightx = 1.0;
        // Filler label that absorbs the extra width so the radio buttons and fields stay
        // left-aligned.
        Levelpnl.add(new JLabel(), clevel);  
        Levelpnl.revalidate();
        return Levelpnl;
    }

    /**
     * Builds a titled pair of exclusive radio buttons for the name or short-description label
     * mode, with the same sizing and spacing as the orientation panel.
     */
    private JPanel buildChoseLabelPanel() {
        // now create the buttons/boxes
        _nameLblBox = new JRadioButton(_resourceBundle.getString(LBL_NAME_KEY));
        _nameLblBox.setToolTipText(_resourceBundle.getString(LBL_NAME_TIP));
        _shortLblBox = new JRadioButton(_resourceBundle.getString(LBL_SHORT_DESCRIPTION_KEY));
        _shortLblBox.setToolTipText(_resourceBundle.getString(LBL_SHORT_DESCRIPTION_TIP));

        // now add to the button group
        _lblBtnGrp = new ButtonGroup();
        // The ButtonGroup makes the name and short-description options exclusive; neither starts
        // out selected.
        _lblBtnGrp.add(_nameLblBox);
        _lblBtnGrp.add(_shortLblBox);

        // now create the container, set the border and size, and layout
        JPanel pnl = new JPanel();
        pnl.setMinimumSize(new Dimension(80, 50));
        pnl.setPreferredSize(new Dimension(80, 50));
        pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                        _resourceBundle.getString(SMC_LABEL_KEY)));
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS));

        // now add the buttons to the container...spaced properly
        pnl.add(Box.createRigidArea(new Dimension(5, 0)));
        pnl.add(_nameLblBox);
        pnl.add(Box.createRigidArea(new Dimension(10, 0)));
        pnl.add(_shortLblBox);
        pnl.revalidate();
        return pnl;
    }


    /**
     * Steps the integer text of a WholeNumberTextField by _dif on each button press, keeping it
     * within MIN_VALUE and MAX_VALUE and beeping instead of changing it at a bound. This panel
     * only builds instances with steps of +1 and -1.
     */
    private class SpinnerActionListener implements ActionListener {
        private int MIN_VALUE = 1;//最小值设定为1
        private int MAX_VALUE = 99;//最大值设定为99
        private int _dif;
        private WholeNumberTextField _field;

        public SpinnerActionListener(final int dif, final WholeNumberTextField _field) {
            _dif = dif;
            this._field = _field;
        }

        /**
         * A negative minimum also tells the field to accept negative input; a non-negative minimum
         * leaves the field's setting as it is.
         */
        public void setMIN_VALUE(int minValue) {
            this.MIN_VALUE = minValue;  //最小值
            if (this.MIN_VALUE < 0) {//最小值为负数
                _field.setAllowNegative(true);
            }
        }

        /**
         * Upper bound checked before an increment; it defaults to 99.
         */
        public void setMAX_VALUE(int maxValue) {
            this.MAX_VALUE = maxValue; //最大值
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            int value;
            // Null or empty text is ignored: no step and no beep.
            final String text = _field.getText();
            if (text != null && text.length() > 0) {
                value = Integer.parseInt(text);
                // A step of zero goes through the increment branch and leaves the value unchanged.
                if (_dif >= 0) {
                    // The bound is checked before adding. With a step of 1, "98" becomes "99", and
                    // at "99" the press only beeps.
                    if (value < this.MAX_VALUE) {
                        value = value + _dif;
                        _field.setText(String.valueOf(value));
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                } else {//减小
                    // With a minimum of 1, "2" becomes "1", and at "1" the press only beeps, so
                    // the decrement never goes below the minimum.
                    if (value > this.MIN_VALUE) {
                        value = value + _dif;
                        _field.setText(String.valueOf(value));
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            }

        }
    }
}

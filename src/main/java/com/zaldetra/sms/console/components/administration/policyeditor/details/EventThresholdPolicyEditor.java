package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * The following class is used to create the Threshold Policy editor.
 * @see com.zaldetra.sms.console.components.administration.policyeditor.details.BasePolicyEditor
 */
public class EventThresholdPolicyEditor extends BasePolicyEditor implements ItemListener
{

    //  "Duplicate Events Label"
    private JLabel _duplicateEvents;

    // Within Time Period/Window Label
    private JLabel _forTimingWindow;

    // No Of Events
    private JSpinner _noOfEvents;

    // Time Spinner
    private JSpinner _timeSpinner;

    // Time Scale
    private EnumerationSlotComponent _timeOptions;

    // Regulate Button
    private JRadioButton _regulateBtn;

    // Threshold Button
    private JRadioButton _thresholdBtn;

    // Regulate Events Label
    private JLabel _regulateEventToPassLbl;

    // Regulate Events
    private EnumerationSlotComponent _regulateEventsPass;

    // Duplicate Label 1
    private JLabel _regulateDuplicateEventsLabel1;

    // Duplicate Label 2
    private JLabel _regulateDuplicateEventsLabel2;

    // Optional Regulate No Of Events
    private JSpinner _regulateOptionalEvents;

    // Within Time Period Label
    private JLabel _regulateEventsWithin;

    // Regulate Time Spinner
    private JSpinner _regulateTimeSpinner;

    // Regulate Time Option
    private EnumerationSlotComponent _regulateTimeOptions;

    // Action Regulate Option 1
    private JLabel _regulateActionLabel1;

    // Action Regulate Option 2
    private JLabel _regulateActionLabel2;

    // Regulate Action List
    private JComboBox _regulateActionList;

    // New Severity
    private EnumerationSlotComponent _thresholdNewSeverity;

    // Severity Level
    private JRadioButton _thresholdSevLevelBtn;

    // Set Priority Button
    private JRadioButton _setPriorityBtn;

    // Priority Level
    private JSpinner _priorityLevelSpinner;

    // Regulate Panel
    private GridBagPanel _regulatePanel;

    // Threshold Panel
    private JPanel _thresholdPanel;

    // Screen container
    private GridBagPanel _screenContainer;

    // Row of the regulate/threshold panel in the screen container
    private int _regPanelRow;

    //DefaultComboBoxModel for severityEnum
    private DefaultComboBoxModel severityModel;

    //Panel Level Label Strings
    private static String LABEL_DUPLICATE_EVENTS;
    /**
     * These are static and reassigned by every constructor, so all instances share the most
     * recently loaded strings.
     */
    private static String LABEL_EVENTS_WITHIN;

    // Label Strings for the regulate and threshold radio buttons
    private static String LABEL_RADIO_REGULATE;
    private static String LABEL_RADIO_THRESHOLD;

    // Label Strings for the regulate panel
    private static String REG_EVENTS_TO_PASS;
    private static String REG_DUPLICATE_EVENTS1;
    private static String REG_DUPLICATE_EVENTS2;

    // Actions to be taken if rate not maintained
    private static String ACTION_IF_RATE_NOT_MAINTAINED_1;
    private static String ACTION_IF_RATE_NOT_MAINTAINED_2;

    //  radio button for new severity setting
    private static String NEW_SEVERITY_SETTING;
    private static String NEW_SEVERITY_LEVEL;
    private static String LEVELS;

    /**Keys constants for Slot Names
     */
    private final String NUM_EVENTS_SLOT = "num_events";
    private final String TIME_WINDOW_SLOT = "time_window";
    private final String TIME_SCALE_SLOT = "time_scale";
    private final String HOLD_EVENTS_SLOT = "hold_events";
    private final String EVENT_TO_PASS_SLOT = "event_to_pass";
    private final String NUM_CONT_EVENTS_SLOT = "num_cont_events";
    private final String CONT_TIME_WINDOW_SLOT = "cont_time_window";
    private final String CONT_TIME_SCALE_SLOT = "cont_time_scale";
    private final String CONT_END_OPERATION_SLOT = "cont_end_operation";
    private final String THRESH_SEV_LEVELS_SLOT = "thresh_sev_levels";
    private final String THRESH_SEVERITY_SLOT = "thresh_severity";

    /**Keys constants for I18N Strings
     */
    private final String LABEL_DUPLICATE_EVENTS_KEY = "number_of_duplicate_events";
    private final String LABEL_EVENTS_WITHIN_KEY = "occurring_within";
    private final String LABEL_RADIO_REGULATE_KEY = "hold_events_till_threshold";
    private final String LABEL_RADIO_THRESHOLD_KEY = "pass_events_through";
    private final String REG_EVENTS_TO_PASS_KEY = "regulate_events_to_pass";
    private final String REG_DUPLICATE_EVENTS1_KEY = "regulate_duplicate_events1";
    private final String REG_DUPLICATE_EVENTS2_KEY = "regulate_duplicate_events2";
    private final String ACTION_IF_RATE_NOT_MAINTAINED_1_KEY = "action_if_rate_not_maintained_1";
    private final String ACTION_IF_RATE_NOT_MAINTAINED_2_KEY = "action_if_rate_not_maintained_2";
    private final String NEW_SEVERITY_LEVEL_KEY = "escalate_deescalate_severity_by";
    private final String NEW_SEVERITY_SETTING_KEY = "set_new_severity_to";

    /** keys constants for actions
     */
    private final String ACTION_ACKNOWLEDGE_KEY = "action.acknowledge";
    private final String ACTION_CLOSE_KEY = "action.close";
    private final String ACTION_ACKNOWLEDGE = "ACKNOWLEDGE";
    private final String ACTION_CLOSE = "CLOSE";

    private final String DUP_OR_MATCH_KEY = "dup_or_match_key";
    private final String strDupOrMatchLbl;

    /**
     * The default constuctor creates the policy editor, initializes the
     * UI and populates the lists with the data.
     */
    public EventThresholdPolicyEditor()
    {
        //initialize label strings
        LABEL_DUPLICATE_EVENTS = getI18NString(LABEL_DUPLICATE_EVENTS_KEY);
        LABEL_EVENTS_WITHIN = getI18NString(LABEL_EVENTS_WITHIN_KEY);
        LABEL_RADIO_REGULATE = getI18NString(LABEL_RADIO_REGULATE_KEY);
        LABEL_RADIO_THRESHOLD = getI18NString(LABEL_RADIO_THRESHOLD_KEY);

        REG_EVENTS_TO_PASS = getI18NString(REG_EVENTS_TO_PASS_KEY);
        REG_DUPLICATE_EVENTS1 = getI18NString(REG_DUPLICATE_EVENTS1_KEY);
        REG_DUPLICATE_EVENTS2 = getI18NString(REG_DUPLICATE_EVENTS2_KEY);

        ACTION_IF_RATE_NOT_MAINTAINED_1 = getI18NString(ACTION_IF_RATE_NOT_MAINTAINED_1_KEY);
        ACTION_IF_RATE_NOT_MAINTAINED_2 = getI18NString(ACTION_IF_RATE_NOT_MAINTAINED_2_KEY);

        NEW_SEVERITY_SETTING = getI18NString(NEW_SEVERITY_SETTING_KEY);
        NEW_SEVERITY_LEVEL = getI18NString(NEW_SEVERITY_LEVEL_KEY);

        _strHelpId = "EventThresholdPolicyEditor";

        // This must be set before init(), because both the titled border and DupOrMatchPanel read
        // it while being built.
        strDupOrMatchLbl = getI18NString(DUP_OR_MATCH_KEY);

        init();

    }

    /**
     * The following method builds the UI, populates its data, sets the
     * initial state and mode and adds the listeners.
     *
     */
    private void init()
    {

        initUI();
        populateUIData();
        setInitialState();

        // changeMode runs after setInitialState so that enabled states match the selected radio
        // buttons. addListeners comes last so that the initial setSelected does not trigger
        // itemStateChanged.
        changeMode();
        addListeners();
    }

    /**
     * The following method is to initialize UI method by giving Layout & creating GridBagPanel
     *
     */

    private void initUI()
    {

        _duplicateEvents = new JLabel(LABEL_DUPLICATE_EVENTS);
        _noOfEvents = new PolicySpinner();
        // Minimum number of duplicate events is 1
        ((SpinnerNumberModel)_noOfEvents.getModel()).setMinimum(new Integer(1));
        Dimension prefSize = _noOfEvents.getPreferredSize();
        // Only the width is fixed at 50; the spinner's preferred height is kept.
        _noOfEvents.setPreferredSize(new Dimension(50, prefSize.height));

        _forTimingWindow = new JLabel(LABEL_EVENTS_WITHIN);
        _timeSpinner = new PolicySpinner();
        ((SpinnerNumberModel)_timeSpinner.getModel()).setMinimum(new Integer(1));

        prefSize = _timeSpinner.getPreferredSize();
        _timeSpinner.setPreferredSize(new Dimension(50, prefSize.height));

        _timeOptions = new EnumerationSlotComponent();
        _timeOptions.getComboBox().setUI(new ComboBoxUI(this));

        ButtonGroup radioGrp = new ButtonGroup();

        _regulateBtn = new JRadioButton(LABEL_RADIO_REGULATE);
        _regulateBtn.setUI(new RadioButtonUI( this ));
        _regulateBtn.setName("thresholdPolicy_regulateBtn");

        _thresholdBtn = new JRadioButton(LABEL_RADIO_THRESHOLD);
        _thresholdBtn.setUI(new RadioButtonUI( this ));
                
        _thresholdBtn.setName("thresholdPolicy_thresholdBtn");
        
        radioGrp.add(_regulateBtn);
        radioGrp.add(_thresholdBtn);

        _regulateEventToPassLbl = new JLabel(REG_EVENTS_TO_PASS);
        _regulateEventsPass = new EnumerationSlotComponent();
        _regulateEventsPass.getComboBox().setUI(new ComboBoxUI(this));

        _regulateDuplicateEventsLabel1 = new JLabel(REG_DUPLICATE_EVENTS1);
        _regulateDuplicateEventsLabel2 = new JLabel(REG_DUPLICATE_EVENTS2);

        _regulateOptionalEvents = new PolicySpinner();
        ((SpinnerNumberModel)_regulateOptionalEvents.getModel()).setMinimum(new Integer(0));
        prefSize = _regulateOptionalEvents.getPreferredSize();
        _regulateOptionalEvents.setPreferredSize(new Dimension(50, prefSize.height));

        _regulateEventsWithin = new JLabel(LABEL_EVENTS_WITHIN);
        _regulateTimeSpinner = new PolicySpinner();
        ((SpinnerNumberModel)_regulateTimeSpinner.getModel()).setMinimum(new Integer(0));
        prefSize = _regulateTimeSpinner.getPreferredSize();
        _regulateTimeSpinner.setPreferredSize(new Dimension(50, prefSize.height));

        _regulateTimeOptions = new EnumerationSlotComponent();
        _regulateTimeOptions.getComboBox().setUI(new ComboBoxUI(this));

        _regulateActionLabel1 = new JLabel(ACTION_IF_RATE_NOT_MAINTAINED_1);
        _regulateActionLabel2 = new JLabel(ACTION_IF_RATE_NOT_MAINTAINED_2);

        _regulateActionList = new JComboBox();
        _regulateActionList.setUI(new ComboBoxUI(this));
        _regulateActionList.setName("thresholdPolicy_regulateActionList");

        ButtonGroup threshButtonGroup = new ButtonGroup();
        _thresholdSevLevelBtn = new JRadioButton(NEW_SEVERITY_LEVEL);
        _thresholdSevLevelBtn.setUI(new RadioButtonUI( this ));
        _thresholdSevLevelBtn.setName("thresholdPolicy_thresholdSevLevelBtn");

        _setPriorityBtn = new JRadioButton(NEW_SEVERITY_SETTING);
        _setPriorityBtn.setUI(new RadioButtonUI(this ));
        _setPriorityBtn.setName("thresholdPolicy_setPriorityBtn");

        _thresholdNewSeverity = new EnumerationSlotComponent();
        _thresholdNewSeverity.getComboBox().setUI(new ComboBoxUI(this,_setPriorityBtn));

        threshButtonGroup.add(_thresholdSevLevelBtn);
        threshButtonGroup.add(_setPriorityBtn);

        // The initial value is 0, in the range -5 to +5 with step 1. The same range is checked
        // when loading and bounds the -6 marker used when saving.
        _priorityLevelSpinner = new PolicySpinner(new SpinnerNumberModel(0, -5, 5, 1));

        //Adds Components to Regulate Panel and Threshold Panel
        _regulatePanel = new GridBagPanel();
        _thresholdPanel = new JPanel();
        _thresholdPanel.setName("thresholdPolicy_thresholdPanel");

        GridBagPanel _thresholdGridBag = new GridBagPanel();

        GridBagPanel _outerContainer = getInnerPanel();

        _screenContainer = new GridBagPanel();

        final int INIT_HEIGHT = getInnerPanelHeight();

        int rowSC = 0;
        _screenContainer.addComponent(_duplicateEvents, rowSC, 0, 3, 1);
        _screenContainer.addComponent(_noOfEvents, rowSC, 3);
        rowSC++;

        _screenContainer.addComponent(_forTimingWindow, rowSC, 0, 3, 1);
        _screenContainer.addComponent(_timeSpinner, rowSC, 3);
        _screenContainer.addComponent(_timeOptions.getComponent(), rowSC, 4);                
        rowSC++;

        _screenContainer.addComponent(_regulateBtn, rowSC, 0, 3, 1);
        _screenContainer.addComponent(_thresholdBtn, rowSC, 3, 3, 1);
        rowSC++;

        // Both the regulate and threshold panels are placed in this saved row, so a swap puts
        // either one in the same place.
        _regPanelRow = rowSC;
        int rowRP = 0;
        _regulatePanel.setInsets(5, 25, 5,5);
        _regulatePanel.addComponent(_regulateEventToPassLbl, rowRP, 0, 2, 1);
        _regulatePanel.setInsets(5, 10, 5, 5);
        _regulatePanel.addComponent(_regulateEventsPass.getComponent(), rowRP, 2);
        rowRP++;

        _regulatePanel.setInsets(5, 25, 5, 5);
        _regulatePanel.addComponent(_regulateDuplicateEventsLabel1, rowRP, 0, 3,1);
        _regulatePanel.setInsets(5, 10, 5, 5);
        _regulatePanel.addComponent(_regulateOptionalEvents, rowRP, 3, 1, 2);
        rowRP++;

        _regulatePanel.setInsets(0, 25, 5, 5);
        _regulatePanel.addComponent(_regulateDuplicateEventsLabel2, rowRP, 0, 3, 1);
        rowRP++;

        _regulatePanel.setInsets(5, 35, 5, 5);
        _regulatePanel.addComponent(_regulateEventsWithin, rowRP, 0,4,2);
        _regulatePanel.setInsets(5, 10, 5, 5);
        _regulatePanel.addComponent(_regulateTimeSpinner, rowRP, 4, 1, 2);
        _regulatePanel.addComponent(_regulateTimeOptions.getComponent(), rowRP, 5, 1, 2);
        // The row above spans two grid rows, so the index advances by 2.
        rowRP+=2;

        _regulatePanel.setInsets(5, 25, 5,5);
        _regulatePanel.addComponent(_regulateActionLabel1, rowRP, 0, 3, 1);
        _regulatePanel.setInsets(5, 10, 5,5);
        _regulatePanel.addComponent(_regulateActionList, rowRP, 3, 2, 2);
        rowRP++;

        _regulatePanel.setInsets(0, 25, 5, 5);
        _regulatePanel.addComponent(_regulateActionLabel2, rowRP, 0, 3, 1);

        _regulatePanel.setInsets(5, 5, 5, 5);

        // Adds the components to the Threshold Panel
        _thresholdGridBag.setInsets(2, 5, 2, 5);
        _thresholdGridBag.addComponent(_thresholdSevLevelBtn, 0, 0, 2, 1);
        _thresholdGridBag.addComponent(_priorityLevelSpinner, 0, 2);
        _thresholdGridBag.addComponent(_setPriorityBtn, 1, 0);
        _thresholdGridBag.addComponent(_thresholdNewSeverity.getComponent(), 1, 1, 2, 1);

        _thresholdPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        _thresholdPanel.add(_thresholdGridBag);

        _screenContainer.addComponent(_regulatePanel, _regPanelRow, 0, 5, 1);

        JPanel midPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        midPane.setBorder(BorderFactory.createEtchedBorder());
        midPane.add(_screenContainer);
        midPane.setName("thresholdPolicy_midPane");

        GridBagPanel equalizePanel = new GridBagPanel();

        equalizePanel.setInsets(2, 5, 2, 5);
        equalizePanel.addComponent(midPane, 0, 0, getInnerPanelWidth(), 8, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        // The bordered editor fields take four rows starting at INIT_HEIGHT. The dup_or_match
        // section is placed below them, and the inner panel height is then increased past both.
        _outerContainer.addFilledComponent(equalizePanel, INIT_HEIGHT + 0, 0, 4, 4, GridBagConstraints.HORIZONTAL);

        final int HEIGHT = 4;
        dupOrMatchContainerPanel = new JPanel();
        dupOrMatchContainerPanel.setName("thresholdPolicy_dupOrMatchContainerPanel");
        Border borderDupOrMatch =
                BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), strDupOrMatchLbl);
        dupOrMatchContainerPanel.setBorder(borderDupOrMatch);
        dupOrMatchMainPanel = new DupOrMatchPanel();
        dupOrMatchContainerPanel.add(dupOrMatchMainPanel);
        ((FlowLayout) dupOrMatchContainerPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        _outerContainer.addComponent(dupOrMatchContainerPanel,
                INIT_HEIGHT + HEIGHT + 3, 0, getInnerPanelWidth(), 3, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        setInnerPanelHeight(INIT_HEIGHT + HEIGHT + HEIGHT);
    }

    /**
     * The following method is to populate data required for UI
     *
     */
    private void populateUIData()
    {

        DefaultComboBoxModel actionListModel = new DefaultComboBoxModel();

        // Each entry pairs the non-localized name that is saved to cont_end_operation with the
        // localized text the combo shows.
        actionListModel.addElement(new ListObj(ACTION_ACKNOWLEDGE, getI18NString(ACTION_ACKNOWLEDGE_KEY)));
        actionListModel.addElement(new ListObj(ACTION_CLOSE, getI18NString(ACTION_CLOSE_KEY)));

        _regulateActionList.setModel(actionListModel);
    }

    /**
     * The following inner class is to store localized and non-localized values
     * for the Regulate Action List.
     *
     */
    private class ListObj
    {
        private String _name = null;
        private String _displayName = null;

        ListObj(String name, String displayName)
        {
            _name = name;
            _displayName = displayName;
        }

        public String toString()
        {
            return _displayName;
        }

        public String getName()
        {
            return _name;
        }
    }


    /**
     *
     * This method is to set initial state.
     *
     */

    private void setInitialState()
    {
        _regulateBtn.setSelected(true);
    }

    /**
     * This method is to add Listeners to items
     *
     */


    private void addListeners()
    {
        _regulateBtn.addItemListener(this);
        _thresholdBtn.addItemListener(this);

        _setPriorityBtn.addItemListener(this);
        _thresholdSevLevelBtn.addItemListener(this);
    }

    /**
     *
     * This method is to remove listeners
     *
     */

    private void removeListeners(){

        _regulateBtn.removeItemListener(this);
        _thresholdBtn.removeItemListener(this);
        _thresholdSevLevelBtn.removeItemListener(this);
        _setPriorityBtn.removeItemListener(this);
    }

    /**
     *This method is to add different panels as per radion button Listeners
     *
     * @param e ItemEvent
     */

    public void itemStateChanged(ItemEvent e){
        Object objAffected = e.getSource();

        // Only radio buttons change the layout or enabled states. Any other source just leads to
        // the relayout below.
        if (objAffected instanceof JRadioButton){
            boolean selected = e.getStateChange() == ItemEvent.SELECTED;

            JRadioButton btnAffected = (JRadioButton)objAffected;
            
            if(btnAffected.equals(_thresholdBtn))
            {
                // Only one of the two panels may occupy _regPanelRow, so the other is always
                // removed before this one is added.
                _screenContainer.remove(_regulatePanel);
                // The threshold panel takes the regulate panel's current size, so the shared row
                // keeps its dimensions when the panels are swapped.
                _thresholdPanel.setPreferredSize(_regulatePanel.getSize());
                _screenContainer.addComponent(_thresholdPanel, _regPanelRow, 0, 5, 1);
            }
            else if(btnAffected.equals(_regulateBtn))
            {
                _screenContainer.remove(_thresholdPanel);
                _screenContainer.addComponent(_regulatePanel, _regPanelRow, 0 , 5, 1);
            }
            else if(btnAffected.equals(_setPriorityBtn))
            {
                _thresholdNewSeverity.setEnabled(selected);
            }
            else if(btnAffected.equals(_thresholdSevLevelBtn))
            {
                // Selecting or deselecting the severity-level option disables or enables the
                // new-severity combo and always puts the relative change back to 0.
                _thresholdNewSeverity.setEnabled(!selected); 
                //Reset the spinner value to zero
                _priorityLevelSpinner.setValue(new Integer(0));

            }
            // The priority spinner's state is recomputed after every radio change, because it
            // depends on _thresholdSevLevelBtn.
            setSpinnerState(_priorityLevelSpinner, _thresholdSevLevelBtn);
        }
        // The panel swap changes the container's children, so layout and painting are redone.
        invalidate();
        revalidate();
        repaint();
    }

    /**
     *This method is used to enable/disables the input fields depending upon the mode.
     *
	 */

    protected void changeMode(){
        super.changeMode();

        boolean readOnly = isReadOnlyMode();

        _noOfEvents.setEnabled(!readOnly);
        setSpinnerState(_timeSpinner);
        setSpinnerState(_noOfEvents);
        _timeOptions.setEnabled(!readOnly);
        _regulateBtn.setEnabled(!readOnly);
        _thresholdBtn.setEnabled(!readOnly);

        _regulateEventsPass.setEnabled(!readOnly);

        setSpinnerState(_regulateOptionalEvents);
        setSpinnerState(_regulateTimeSpinner);

        _regulateTimeOptions.setEnabled(!readOnly);
        _regulateActionList.setEnabled(!readOnly);

        _thresholdSevLevelBtn.setEnabled(!readOnly);
        _setPriorityBtn.setEnabled(!readOnly);

        setSpinnerState(_priorityLevelSpinner, _thresholdSevLevelBtn);

        // The new-severity combo is editable only when the editor is writable and the set-severity
        // option is selected.
        if (readOnly || !_setPriorityBtn.isSelected()){
            _thresholdNewSeverity.setEnabled(false);
        }
        else{
            if(_setPriorityBtn.isSelected()) {
                _thresholdNewSeverity.setEnabled(true);
            }            
        }

        dupOrMatchMainPanel.changeMode();
        
       
    }

    /**
	 * This method is to parse the data populated in IMcObject and is used for
     * fetching data into the UI fields.
     *
     * @param mcObject IMcObject containing the attributes/slots for the corresponding policy.
     * @return boolean indicating whether the IMcObject was successfully set
     */


   public boolean setMcObject(IMcObject mcObject){

        // A null object goes straight to the base class without touching the fields.
        if (mcObject == null)
            return super.setMcObject(mcObject);

        _mcObject = mcObject;
        McClass mcClass = mcObject.getMcClass();
        //Check for the right IMcObject.
        if (mcClass != null && mcClass.getName().equals("IM_THRESHOLD_POLICY"))
        {
            //Disable listeners before updating the UI values
            removeListeners();

            CellIdentifier cellId = mcObject.getCellId();
           

            // The enumerations are loaded before the setValue calls below, which select entries
            // from them.
            _thresholdNewSeverity.setEnumeration(PolicyEditorUtil.getSeverityEnum(cellId));
            _timeOptions.setEnumeration(PolicyEditorUtil.getTimeScaleEnum(cellId));
            _regulateTimeOptions.setEnumeration(PolicyEditorUtil.getTimeScaleEnum(cellId));
            _regulateEventsPass.setEnumeration(PolicyEditorUtil.getRegulateEnum(cellId));

            //get the 'num_events'slot value and set it into 'no. of duplicate events' field
            String strNumEvents = getSlotValue(mcObject, NUM_EVENTS_SLOT);

            // A null or non-numeric num_events value throws NumberFormatException. The slot is
            // expected to always hold an integer string.
            Integer valueToSet = new Integer(strNumEvents);
            _noOfEvents.setValue(valueToSet);

            //get the 'time scale' value from Ruleset
            String _timeOptionString = getSlotValue(mcObject, TIME_SCALE_SLOT);

            //get the 'time window' slot value from Ruleset
            String strTimeWindow = getSlotValue(mcObject, TIME_WINDOW_SLOT);

            int timeWindowInt = 0;
            
            // This assumes the class defines time_scale; getSlotByName's result is used without a
            // null check.
            String defaultTimeOption = mcClass.getSlotByName(TIME_SCALE_SLOT).getDefaultValue();

            if (_timeOptionString != null)
            {
                int conversionFactor = PolicyEditorUtil.getConversionFactor(_timeOptionString);

                Integer value = new Integer(strTimeWindow);
                timeWindowInt = value.intValue();

                // The window slot is kept in base units. When it divides evenly by the scale's
                // factor, it is shown in that scale: a window of 180 with factor 60 shows 3.
                // Otherwise the raw number is shown, and the combo falls back to the slot's
                // default scale.
                if (timeWindowInt % conversionFactor == 0)
                {
                    _timeSpinner.setValue(new Integer(value.intValue() / conversionFactor));
                    _timeOptions.setValue(_timeOptionString);                                               
                }
                else
                {
                    _timeSpinner.setValue(value);                  
                    _timeOptions.setValue(defaultTimeOption);
                }
            }

            String strRegulate = getSlotValue(mcObject, HOLD_EVENTS_SLOT);
            // Only the exact string "1" selects regulate mode. Any other value, including null,
            // selects threshold mode.
            boolean regulate = "1".equals(strRegulate);

            //initialize Regulate or Threshold  radio button

            if (regulate)
            {
                _regulateBtn.setSelected(true);
                // The panel is swapped by hand here because listeners are removed during loading.
                _screenContainer.remove(_thresholdPanel);
                _screenContainer.addComponent(_regulatePanel, _regPanelRow, 0, 5, 1);
            }
            else
            {
                _thresholdBtn.setSelected(true);
                _screenContainer.remove(_regulatePanel);
                _screenContainer.addComponent(_thresholdPanel, _regPanelRow, 0, 5, 1);
            }

            String strRegulateEvents = getSlotValue(mcObject, EVENT_TO_PASS_SLOT);
            _regulateEventsPass.setValue(strRegulateEvents);

            String strNumContEvents = getSlotValue(mcObject, NUM_CONT_EVENTS_SLOT);
            Integer intToSet = new Integer(strNumContEvents);

            _regulateOptionalEvents.setValue(intToSet);

            //get the time scale value from Ruleset
            String _timeOptionString1 = getSlotValue(mcObject, CONT_TIME_SCALE_SLOT);

            //get the time window value from Ruleset
            String strTimeSlot = getSlotValue(mcObject, CONT_TIME_WINDOW_SLOT);

            int timeWindowInt1 = 0; 
            
            String defaultTimeOption1 = mcClass.getSlotByName(CONT_TIME_SCALE_SLOT).getDefaultValue();

            if (_timeOptionString1 != null)
            {
                int conversionFactor = PolicyEditorUtil.getConversionFactor(_timeOptionString1);

                Integer value = new Integer(strTimeSlot);
                timeWindowInt1 = value.intValue();

                if (timeWindowInt1 % conversionFactor == 0)
                {
                    _regulateTimeSpinner.setValue(new Integer(value.intValue() / conversionFactor));
                    _regulateTimeOptions.setValue(_timeOptionString1);                     
                }
                else
                {
                    _regulateTimeSpinner.setValue(value);
                    _regulateTimeOptions.setValue(defaultTimeOption1);                    
                }
            }

            String selectedItem = getSlotValue(mcObject, CONT_END_OPERATION_SLOT);

            int count = _regulateActionList.getItemCount();

            // The match is on the non-localized action name. If no item matches, the combo keeps
            // its current selection.
            for (int i = 0; i < count; i++)
            {
                ListObj item = (ListObj)_regulateActionList.getItemAt(i);
                if (item != null)
                {
                    if (item.getName().equals(selectedItem))
                    {
                        _regulateActionList.setSelectedItem(item);
                        break;
                    }
                }
            }

            String sevLevels = getSlotValue(mcObject, THRESH_SEV_LEVELS_SLOT);

            Integer priorityLevel = new Integer(sevLevels);
            int priorityInt = priorityLevel.intValue();
            // The bounds match the _priorityLevelSpinner model (-5..5). A stored value outside
            // them, such as the -6 written by saveData, means an absolute severity was chosen
            // instead of a relative change.
            if (priorityInt >= -5 && priorityInt <= 5)         //Both boundary values are valid
            {                
                _thresholdSevLevelBtn.setSelected(true);                
                _priorityLevelSpinner.setValue(priorityLevel);
                setSpinnerState(_priorityLevelSpinner, _thresholdSevLevelBtn);
            }
            else
            {
                _setPriorityBtn.setSelected(true);               
            }

            String newSeverity = getSlotValue(mcObject, THRESH_SEVERITY_SLOT);

            _thresholdNewSeverity.setValue(newSeverity);

            setDupMatchSlotValue(mcObject);

            invalidate();
            revalidate();
            repaint();

            // Listeners are re-added only after every field is loaded, so loading a policy never
            // counts as a user change.
            addListeners();     //Add listeners after the UI values are updated

        }
        return super.setMcObject(mcObject);
    }

    /**
     * Sets the dup_or_match slot value for the policy.
     *  
     */
    private void setDupMatchSlotValue(IMcObject mcObject) {
        McSlot mcs = getDupOrMatchSlot(mcObject);
        
        // Classes without a dup_or_match slot hide the whole section rather than showing an empty
        // combo.
        if (mcs != null) {
            //read the value of the "dup_or_match" slot and set into the combo
            dupOrMatchMainPanel.setMcObject(mcObject);
            dupOrMatchContainerPanel.setVisible(true);
        }else{
            dupOrMatchContainerPanel.setVisible(false);
        }
        
    }
    
    /**
     * Returns null for a null object, for a class other than IM_THRESHOLD_POLICY, or when the
     * class has no dup_or_match slot.
     */
    private McSlot getDupOrMatchSlot(IMcObject mcObject) {
        McSlot mcSlot = null;
        if (mcObject == null) {
            return mcSlot;   
        }
        McClass mcClass = mcObject.getMcClass();        
        
        if (mcClass != null && "IM_THRESHOLD_POLICY".equals(mcClass.getName())) {            
            mcSlot = mcClass.getSlotByName("dup_or_match");            
        }
        
        return mcSlot;
    }

    /**
     * This function saves the data entered by the user. The function calls
     * the IMcObject interface 'setSlotValueByName' and then calls the
     * 'saveData' function on the super class.
     */
    protected boolean saveData(){

        //Set the slot values into the IMcObject.
        //get the value of No. of Duplicate Events and set into slot_value of ruleset.
        Integer noEvents = (Integer)_noOfEvents.getValue();
        int numEvents=0;
        if (noEvents != null)
        {
            numEvents = noEvents.intValue();            
            _mcObject.setSlotValueByName(NUM_EVENTS_SLOT, String.valueOf(numEvents));
        }
        //get the value of Time slot and set into slot_value of ruleset.
        String timeOptionString = _timeOptions.getValue();
        _mcObject.setSlotValueByName(TIME_SCALE_SLOT, timeOptionString);

        // get the value of Time slot and time out and get there product and set into time_window slot_value of ruleset
        if (timeOptionString != null)
        {
            Integer spinValue = (Integer)_timeSpinner.getValue();
            if (spinValue != null)
            {
                int spinnerTime = spinValue.intValue();

                // The spinner count times the scale factor gives the stored window: 3 with factor
                // 60 is stored as 180. When the scale is null, time_window is left unchanged.
                spinnerTime *= PolicyEditorUtil.getConversionFactor(timeOptionString);

                _mcObject.setSlotValueByName(TIME_WINDOW_SLOT, String.valueOf(spinnerTime));              
            }
        }

        //get the status of regulate button and if true set 1 and false set 0 into slot_value of ruleset.
        boolean regulate = _regulateBtn.isSelected();
        if (regulate)
        {
            _mcObject.setSlotValueByName(HOLD_EVENTS_SLOT, "1");
        }
        else
        {
            _mcObject.setSlotValueByName(HOLD_EVENTS_SLOT, "0");
        }
        //get the selected Regulate Events value and set into slot_value of ruleset.
        String strRegulateEvents = _regulateEventsPass.getValue();
        _mcObject.setSlotValueByName(EVENT_TO_PASS_SLOT, strRegulateEvents);

        //get the value for Time slot and set into slot_value of ruleset
        String timeOptionString1 = _regulateTimeOptions.getValue();
        _mcObject.setSlotValueByName(CONT_TIME_SCALE_SLOT, timeOptionString1);

        // get the value of time slot and time window value and get there product and set into slot_value of ruleset

        int timeValue = 0;
        // When the cont scale is null, timeValue stays 0, so num_cont_events is saved as 0 below.
        if (timeOptionString1 != null)
        {
            Integer intRegTimeSlot = (Integer) _regulateTimeSpinner.getValue();
            if(null!=intRegTimeSlot){
                timeValue = intRegTimeSlot.intValue();
                timeValue *= PolicyEditorUtil.getConversionFactor(timeOptionString1);
                _mcObject.setSlotValueByName(CONT_TIME_WINDOW_SLOT, String.valueOf(timeValue));
            }
        }
        //fetch optional value if time window is non-zero, else the value will be zero
        Integer optionalNum = new Integer(0);

        // The optional event count is saved only when the cont window worked out above is
        // non-zero. A zero window, or a null cont scale, stores 0 whatever the spinner shows, so
        // this must stay after the window calculation.
        if (timeValue != 0)
        {
            optionalNum = (Integer)_regulateOptionalEvents.getValue();
        }

        _mcObject.setSlotValueByName(NUM_CONT_EVENTS_SLOT, String.valueOf(optionalNum));

        //get the selected Regulate Action and set into slot_value of ruleset
        ListObj regAction = (ListObj)_regulateActionList.getSelectedItem();
        // The cast relies on every model entry being a ListObj. DefaultComboBoxModel selects the
        // first element added, so a selection is always present here.
        _mcObject.setSlotValueByName(CONT_END_OPERATION_SLOT, regAction.getName());

        //get Threshold of Severity Level or Priority and value of it needs to set for thresh_sev_levels slot_value
        if (_thresholdSevLevelBtn.isSelected())
        {
            _mcObject.setSlotValueByName(THRESH_SEV_LEVELS_SLOT, 
                  String.valueOf(((Integer)_priorityLevelSpinner.getValue()).intValue()));
        }
        else
        {       
              
            // Any value outside the -5..5 spinner range marks "set new severity" mode. -6 is the
            // nearest such value, and setMcObject reads it back by selecting _setPriorityBtn.
            _mcObject.setSlotValueByName(THRESH_SEV_LEVELS_SLOT,  String.valueOf(new Integer(-6)));
        }

        //get the value of Threshold into slot_value of ruleset and set into ruleset
        String strThresNewSeverity = _thresholdNewSeverity.getValue();
        _mcObject.setSlotValueByName(THRESH_SEVERITY_SLOT, strThresNewSeverity);

        // The dup_or_match value is written into the object before the base class saves it.
        dupOrMatchMainPanel.saveData();
        return super.saveData();

    }

    /**
     * Checks for validations of the fields of the editor. Shows an error and
     * focuses the spinner with the invalid value.
     * Calls the isValidData method on the BasePolicyEditor class.
     *
     * @return boolean indicating whether all the fields in the
     * policy editor are valid
     */
    protected boolean isValidData(){
        boolean toReturn = true;

        // The casts assume every spinner holds an Integer. PolicySpinner models are built from
        // Integer values.
        int noEvents = ((Integer)_noOfEvents.getValue()).intValue();
        int spinValue = ((Integer)_timeSpinner.getValue()).intValue();
        int noEvents1 = ((Integer)_regulateOptionalEvents.getValue()).intValue();
        int spinValue1 = ((Integer)_regulateTimeSpinner.getValue()).intValue();

        // if number of duplicated events is zero, show an error
        if (noEvents == 0)
        {
            PolicyEditorUtil.showError("BMC-BIX010022I", this, true);
            PolicyEditorUtil.setSpinnerFocus(_noOfEvents);
            toReturn = false;
        }
        // if time slot is zero, show an error
        else if (spinValue == 0)
        {
            PolicyEditorUtil.showError("BMC-BIX010023I", this, true);
            PolicyEditorUtil.setSpinnerFocus(_timeSpinner);
            toReturn = false;
        }        

        // if regulate button is selected, number of events is non-zero and time slot is zero, show an error
        if(_regulateBtn.isSelected() && (noEvents1 != 0 && spinValue1 == 0))
        {
            PolicyEditorUtil.showError("BMC-BIX010023I", this, true);
            PolicyEditorUtil.setSpinnerFocus(_regulateTimeSpinner);
            toReturn = false;
        }

        // Because of short-circuit evaluation, the base validation is skipped once a local check
        // fails.
        return (toReturn && super.isValidData());

    }

      /**
     * Main method for the editor can be used to view this editor
     * standalone.
     *
     * @param args
     */
    public static void main(String[] args){
        JFrame frame = new JFrame();
        EventThresholdPolicyEditor thresholdPolicyEditor = new EventThresholdPolicyEditor();
        frame.getContentPane().add(thresholdPolicyEditor);
        frame.setTitle("Event Threshold Policy Editor");
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    /**
     * destruct function is used to free up memory that would not be garbage collected
     * automatically. This function must be called whenevere the object of this class is
     * going to be destroyed explicitly.
     */
    public void destruct()
    {
        removeListeners();
        super.destruct();
        // The panel field is set to null afterwards, so a repeated destruct skips it.
        if (dupOrMatchMainPanel != null) 
        {
            dupOrMatchMainPanel.removeAll();
            dupOrMatchMainPanel.destruct();            
            dupOrMatchMainPanel = null;
        }
    }
    
    private DupOrMatchPanel dupOrMatchMainPanel;
    private JPanel dupOrMatchContainerPanel;

    /**
     * Edits the dup_or_match slot. It reads and writes that slot only when the policy class
     * defines it.
     */
    private final class DupOrMatchPanel extends GridBagPanel {

        private JLabel _lblDupOrMatchCriteria;
        private EnumerationSlotComponent _enumDupOrMatch;

        public DupOrMatchPanel() {
            setInsets(2, 5, 2, 5);
            initUI();
        }
        
        public void destruct() {
            _lblDupOrMatchCriteria = null;
            _enumDupOrMatch = null;
        }

        private void initUI() {
            _lblDupOrMatchCriteria = new JLabel(strDupOrMatchLbl);
            _enumDupOrMatch = new EnumerationSlotComponent();
            _enumDupOrMatch.getComboBox().setUI(new ComboBoxUI(EventThresholdPolicyEditor.this));

            int row = 0;
           
            addComponent(_lblDupOrMatchCriteria, row, 0, 1, 1);
            addComponent(_enumDupOrMatch.getComponent(), row, 2);
            
        }

        public final void changeMode() {
            boolean readOnlyMode = isReadOnlyMode();
            _enumDupOrMatch.setEnabled(!readOnlyMode);            
        }

        public final boolean setMcObject(IMcObject mcObject) {
            if (mcObject == null) {
                return false;
            }
            _mcObject = mcObject;
           
            McClass mcClass = mcObject.getMcClass();
            
            if (mcClass != null && 
            		"IM_THRESHOLD_POLICY".equals(mcClass.getName())) {
               McSlot mcSlot = getDupOrMatchSlot(mcObject);
               if (mcSlot != null)
               {
                	_enumDupOrMatch.setEnumeration(mcSlot.getEnumType());
                	String dup_match_slot_val = getSlotValue("dup_or_match");
                	_enumDupOrMatch.setValue(dup_match_slot_val);
                    
                }    
            }
                        
            // Returns true even when the class does not match and nothing was loaded. Only a null
            // object gives false.
            return true;            
        }

        public final boolean saveData() {
            McSlot mcSlot = getDupOrMatchSlot(_mcObject);
            
            // When the class lacks the slot, nothing is written, matching the hidden section.
            if (mcSlot != null) {
               _mcObject.setSlotValueByName("dup_or_match", 
                		_enumDupOrMatch.getValue());
            }            
            return true;
           
        }
    }
    
}

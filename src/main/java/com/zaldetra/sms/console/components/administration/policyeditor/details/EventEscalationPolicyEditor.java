/*
 * Builds a policy editor with three titled sections: time-based escalation, quantity-based
 * escalation and a duplicate-or-match choice. It copies slot values of a policy object into their
 * widgets and writes them back. The outer editor passes each lifecycle call to the inner panels:
 * changeMode sets enablement from read-only mode, setMcObject fills the widgets, saveData writes
 * the slots and destruct releases the panels. Both escalation panels store a time window as the
 * spinner value times the conversion factor of the chosen time scale. They save either an explicit
 * level shift in the range -4 to 4 or a fixed priority, and a fixed priority is saved with -6 as
 * the level. The duplicate-or-match section is shown only when the object's class is
 * IM_ESCALATION_POLICY and getDupOrMatchSlot finds a dup_or_match slot on it.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * This is the Event Escalation Policy editor to View and Edit event escalation policy data.
 */
public final class EventEscalationPolicyEditor extends BasePolicyEditor {

    // GUI
    private final String QUALITY_ESCALATION = getI18NString("quality_escalation");
    private final String TIME_ESCALATION = getI18NString("time_escalation");
    /**
     * Shared by the section border and by the label inside DupOrMatchPanel. It is assigned in the
     * constructor before init(), because init() builds DupOrMatchPanel, which reads this field
     * while creating its label.
     */
    private final String strDupOrMatchLbl;
    /**
     * Created in initUI and used by changeMode, setMcObject, saveData, isValidData and destruct;
     * destruct sets it to null.
     */
    private TimeEscalationPanel timeEscalationPanel;
    private QuantityEscalationPanel quantityEscalationPanel;
    
    /**
     * Holds the dup-or-match combo; setMcObject and saveData on it act only when getDupOrMatchSlot
     * finds a slot.
     */
    private DupOrMatchPanel dupOrMatchMainPanel;
    /**
     * Titled wrapper around dupOrMatchMainPanel, kept as a field so setDupMatchSlotValue can show
     * or hide the whole section for each loaded object.
     */
    private JPanel dupOrMatchContainerPanel;

    // slot names
    private final String TIME_LIMIT_SLOT = "time_limit";
    /**
     * With TIME_LIMIT_SLOT above, these are the slots TimeEscalationPanel reads in setMcObject and
     * writes in saveData.
     */
    private final String TIME_SCALE_SLOT = "time_scale";
    private final String ESCALATE_IF_ACK_SLOT = "escalate_if_ack";
    private final String ESCALATE_IF_ASSIGNED_SLOT = "escalate_if_assigned";
    private final String ESCALATION_LEVELS_SLOT = "escalation_levels";
    private final String ESCALATION_PRIORITY_SLOT = "escalation_priority";

    /**
     * Slots read and written by QuantityEscalationPanel; the quantity time limit is stored scaled
     * by its time scale's conversion factor, in the same way as TIME_LIMIT_SLOT.
     */
    private final String QUANTITY_ESC_LIMIT_SLOT = "quantity_esc_limit";
    private final String QUANTITY_ESC_TIME_LIMIT_SLOT = "quantity_esc_time_limit";
    private final String QUANTITY_ESC_TIME_SCALE_SLOT = "quantity_esc_time_scale";
    private final String QUANTITY_ESC_LEVELS_SLOT = "quantity_esc_levels";
    private final String QUANTITY_ESC_PRIORITY_SLOT = "quantity_esc_priority";

    /**
     * Filled in the constructor with the eleven escalation slot names, which matches the initial
     * capacity of 11; the dup_or_match slot is not among them.
     */
    private final ArrayList _slotList = new ArrayList(11);

    /**
     * Resource keys for section titles; DUP_OR_MATCH_KEY supplies strDupOrMatchLbl.
     */
    private final String QUALITY_ESCALATION_KEY = "quality_escalation";
    private final String TIME_ESCALATION_KEY = "time_escalation";
    private final String DUP_OR_MATCH_KEY = "dup_or_match_key";

    // limits
    private final int MAX_ESCALATION_LEVEL = 4;
    /**
     * Stored levels from -4 to 4 inclusive select the escalate-by-level option on load. -6 lies
     * outside that range and is written when a fixed priority is chosen, so reloading that object
     * selects the set-priority option instead.
     */
    private final int MIN_ESCALATION_LEVEL = -4;
    private final int INVALID_ESCALATION_LEVEL = -6;

    /**
     * Time spinners start at 30, step by 1 and stop at 0 below; no maximum is set on their models.
     */
    private final int MIN_ESCALATION_TIME_LIMIT = 0;
    private final int INITIAL_ESCALATION_TIME_LIMIT = 30;
    private final int TIME_STEP_SIZE = 1;
    
    /**
     * The event-count spinner starts at 25, steps by 1 and stops at 0 below, with no maximum.
     */
    private final int MIN_NUM_OF_EVENTS = 0;
    private final int INITIAL_NUM_OF_EVENTS = 25;
    private final int NUM_OF_EVENTS_STEP_SIZE = 1;

    /**
     * Constructor of the class.
     */
    public EventEscalationPolicyEditor() {
        _strHelpId = "EventEscalationPolicyEditor";
        // Must come before init(), since DupOrMatchPanel reads strDupOrMatchLbl while init()
        // builds it; a later assignment would leave that label built from null.
        strDupOrMatchLbl = getI18NString(DUP_OR_MATCH_KEY);
        // The UI is built before the slot list is filled; nothing reached from init() reads
        // _slotList.
        init();

        _slotList.add(TIME_LIMIT_SLOT);
        _slotList.add(TIME_SCALE_SLOT);
        _slotList.add(ESCALATE_IF_ACK_SLOT);
        _slotList.add(ESCALATE_IF_ASSIGNED_SLOT);
        _slotList.add(ESCALATION_LEVELS_SLOT);
        _slotList.add(ESCALATION_PRIORITY_SLOT);

        _slotList.add(QUANTITY_ESC_LIMIT_SLOT);
        _slotList.add(QUANTITY_ESC_TIME_LIMIT_SLOT);
        _slotList.add(QUANTITY_ESC_TIME_SCALE_SLOT);
        _slotList.add(QUANTITY_ESC_LEVELS_SLOT);
        _slotList.add(QUANTITY_ESC_PRIORITY_SLOT);
    }

    /**
     * initialize GUI compoents for the dialog.
     */
    private void init() {
        // initUI must run first: changeMode calls into all three inner panels, and they exist only
        // after initUI has created them.
        initUI();
        changeMode();
    }

    /**
     * initialize the User Interface for the Event Escalation Policy Editor.
     */
    private void initUI() {
        // All three sections go into this one container, which is then added to the parent as a
        // single block.
        GridBagPanel container = new GridBagPanel();
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        // This gridy is set again from getInnerPanelHeight() below before the constraints are
        // used, so both reads give the row where this block starts.
        constraints.gridy = getInnerPanelHeight();

        // Time Escalation area panel
        JPanel panel = new JPanel();
        panel.setName("escalationPolicy_panel");
        Border border = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), TIME_ESCALATION);
        panel.setBorder(border);
        timeEscalationPanel = new TimeEscalationPanel();
        panel.add(timeEscalationPanel);
        ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);

        
        // Quantity escalation section; it is titled with the QUALITY_ESCALATION resource string
        // and aligned left like the time section.
        JPanel panel2 = new JPanel();
        Border border2 = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), QUALITY_ESCALATION);
        panel2.setBorder(border2);
        quantityEscalationPanel = new QuantityEscalationPanel();
        panel2.add(quantityEscalationPanel);
        ((FlowLayout) panel2.getLayout()).setAlignment(FlowLayout.LEFT);
        
        // Dup or match area panel; its contents are left aligned by the FlowLayout
        dupOrMatchContainerPanel = new JPanel();        
        dupOrMatchContainerPanel.setName("escalationPolicy_dupOrMatchContainerPanel");
        
        Border borderDupOrMatch = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), strDupOrMatchLbl);
        dupOrMatchContainerPanel.setBorder(borderDupOrMatch);
            
        dupOrMatchMainPanel = new DupOrMatchPanel();
        dupOrMatchContainerPanel.add(dupOrMatchMainPanel);
        ((FlowLayout) dupOrMatchContainerPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        
        // Row in the parent grid where this editor's block is placed; setInnerPanelHeight advances
        // the row by HEIGHT afterwards so anything added later goes below.
        final int INIT_HEIGHT = getInnerPanelHeight();
        final int HEIGHT = 3;
        constraints.gridx = 0;
        constraints.gridy = INIT_HEIGHT;
        constraints.gridheight = HEIGHT;
        constraints.gridwidth = 5;

        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        container.setInsets(2, 5, 2, 5);
        // Sections sit at container rows 0, 3 and 6, each three rows tall, so they stack without
        // overlap in the order time, quantity, dup-or-match.
        container.addComponent(panel, 0 /* index */
            , 0 /* col */, getInnerPanelWidth() /* width */, 
            3 /* height */, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL);
        container.addComponent(panel2, 3 /* index */
            , 0 /* col */, getInnerPanelWidth() /* width */, 
            3 /* height */, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL);        
        container.addComponent(dupOrMatchContainerPanel, 6 /* index */
                , 0 /* col */, getInnerPanelWidth() /* width */, 
                3 /* height */, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL);
        // The container takes three rows and the full width of five columns in the parent,
        // anchored west and stretched horizontally.
        addToParent(container, constraints);
        setInnerPanelHeight(INIT_HEIGHT + HEIGHT);
    }

    /**
     * Edits the time-based escalation slots: a time span with its unit, a choice between shifting
     * the priority by a level and setting a fixed priority, and two "do not escalate" checkboxes.
     * setMcObject converts stored slot strings into widget values, saveData converts them back,
     * and itemStateChanged keeps the priority combo in step with the two radios. Its listeners
     * stay registered while setMcObject runs, so radio selections made while loading also reach
     * itemStateChanged.
     */
    private final class TimeEscalationPanel extends GridBagPanel implements ItemListener {

        private JLabel _priTimespanLbl;
        private JSpinner _priTimespanTimeSpinner;
        private EnumerationSlotComponent _timeUnitsCombo;
        private JRadioButton _esc_desc_priorityBtn;
        private JRadioButton _setPriorityBtn;
        private JSpinner _priorityLevelSpinner;
        private JCheckBox _donotEscalateIfAcknChk;
        private JCheckBox _donotEscalateIfAssnChk;
        private EnumerationSlotComponent _eventPriority;

        // labels
        private final String PRI_TIMESPAN;
        private final String DO_NOT_ESCALATE_IF_ACK;
        private final String DO_NOT_ESCALATE_IF_ASSN;
        private final String ESC_DESC_PRIORITY_LEVEL;
        private final String SET_PRIORITY_LEVEL;

        // resource keys
        private final String PRI_TIMESPAN_KEY = "pri_timespan";
        private final String DO_NOT_ESCALATE_IF_ACK_KEY = "do_not_escalate_if_ack";
        private final String DO_NOT_ESCALATE_IF_ASSN_KEY = "do_not_escalate_if_assn";
        private final String ESC_DESC_PRIORITY_LEVEL_KEY = "esc_desc_priority_level";
        private final String SET_PRIORITY_LEVEL_KEY = "set_priority";

        /**
         * TimeEscalationPanel constructor.
         */
        public TimeEscalationPanel() {
            // Labels are resolved before init(), because initUI passes them to the widgets it
            // creates.
            PRI_TIMESPAN = getI18NString(PRI_TIMESPAN_KEY);
            DO_NOT_ESCALATE_IF_ACK = getI18NString(DO_NOT_ESCALATE_IF_ACK_KEY);
            DO_NOT_ESCALATE_IF_ASSN = getI18NString(DO_NOT_ESCALATE_IF_ASSN_KEY);
            ESC_DESC_PRIORITY_LEVEL = getI18NString(ESC_DESC_PRIORITY_LEVEL_KEY);
            SET_PRIORITY_LEVEL = getI18NString(SET_PRIORITY_LEVEL_KEY);
            init();
        }

        /**
         * this method will be used to perform any cleanup some times mainly to take out any listeners etc
         * in case the class might not be de-referenced.
         */
        public void destruct() {
            // Nulls the two radio fields after reading their UI delegates; the item listeners
            // added in addListeners are not removed here.
            RadioButtonUI rdBtnUI = null;

            // deregister from radio buttons
            if (null != _esc_desc_priorityBtn) {
                rdBtnUI = (RadioButtonUI) _esc_desc_priorityBtn.getUI();
                rdBtnUI = null;
                _esc_desc_priorityBtn = null;
            }

            if (null != _setPriorityBtn) {
                rdBtnUI = (RadioButtonUI) _setPriorityBtn.getUI();
                rdBtnUI = null;
                _setPriorityBtn = null;
            }
        }

        /**
         * init() will initialize variables and UI.
         */
        private void init() {
            // Default insets for the first row; initUI changes them between rows to indent the
            // radio buttons.
            setInsets(2, 5, 2, 5);
            initUI();
            addListeners();
        }

        /**
         * create UI components for time escalation data.
         */
        private void initUI() {

            _priTimespanLbl = new JLabel(PRI_TIMESPAN);

            // Default SpinnerNumberModel with a lower bound of 0 and start value 30; the upper
            // bound is left unset.
            SpinnerNumberModel model = new SpinnerNumberModel();
            model.setMinimum(new Integer(MIN_ESCALATION_TIME_LIMIT));
            model.setValue(new Integer(INITIAL_ESCALATION_TIME_LIMIT));
            model.setStepSize(new Integer(TIME_STEP_SIZE));

            _priTimespanTimeSpinner = new PolicySpinner(model);
            
            // Keeps the spinner's natural height but fixes its width at 50 pixels; newSize is
            // reused for the level spinner below.
            Dimension prefSize = _priTimespanTimeSpinner.getPreferredSize();            
            Dimension newSize = new Dimension(50, prefSize.height);
            _priTimespanTimeSpinner.setMinimumSize(newSize);
            _priTimespanTimeSpinner.setPreferredSize(newSize);            

            _timeUnitsCombo = new EnumerationSlotComponent();
            // Each combo gets a ComboBoxUI bound to the outer editor.
            _timeUnitsCombo.getComboBox().setUI(new ComboBoxUI(EventEscalationPolicyEditor.this));

            _esc_desc_priorityBtn = new JRadioButton(ESC_DESC_PRIORITY_LEVEL);
            _esc_desc_priorityBtn.setUI(new RadioButtonUI(EventEscalationPolicyEditor.this));
            _esc_desc_priorityBtn.setName("escalationPolicy_esc_desc_priorityBtn");
            _setPriorityBtn = new JRadioButton(SET_PRIORITY_LEVEL);
            _setPriorityBtn.setUI(new RadioButtonUI(EventEscalationPolicyEditor.this));
            _setPriorityBtn.setName("escalationPolicy_setPriorityBtn");
            // The ButtonGroup makes the two radios exclusive, so selecting one deselects the other
            // and fires an item event on each.
            ButtonGroup group = new ButtonGroup();
            group.add(_esc_desc_priorityBtn);
            group.add(_setPriorityBtn);
            // Level spinner starts at 0 and steps by 1 within -4..4, the same range setMcObject
            // accepts as an explicit level.
            _priorityLevelSpinner = new PolicySpinner(new SpinnerNumberModel(0, MIN_ESCALATION_LEVEL, MAX_ESCALATION_LEVEL, 1));            
            _priorityLevelSpinner.setMinimumSize(newSize);
            _priorityLevelSpinner.setPreferredSize(newSize);

            _eventPriority = new EnumerationSlotComponent();
            // This combo's UI also receives _setPriorityBtn, the radio that governs whether the
            // fixed priority applies.
            _eventPriority.getComboBox().setUI(new ComboBoxUI(EventEscalationPolicyEditor.this, _setPriorityBtn));

            _donotEscalateIfAcknChk = new JCheckBox(DO_NOT_ESCALATE_IF_ACK);
            _donotEscalateIfAcknChk.setUI(new CheckBoxUI(EventEscalationPolicyEditor.this));
            _donotEscalateIfAcknChk.setName("escalationPolicy_donotEscalateIfAcknChk");
            _donotEscalateIfAssnChk = new JCheckBox(DO_NOT_ESCALATE_IF_ASSN);
            _donotEscalateIfAssnChk.setUI(new CheckBoxUI(EventEscalationPolicyEditor.this));
            _donotEscalateIfAssnChk.setName("escalationPolicy_donotEscalateIfAssnChk");

            // Grid layout: row 0 holds the time span with its unit combo, row 1 the level radio
            // with its spinner, row 2 the fixed-priority radio with its combo, and rows 3 and 4
            // the checkboxes.
            int row = 0;
            addComponent(_priTimespanLbl, row, 0, 2, 1);
            addComponent(_priTimespanTimeSpinner, row, 2);
            addComponent(_timeUnitsCombo.getComponent(), row, 3);
            row++;
                    
            // A left inset of 25 indents the radio buttons under the time span row; the insets go
            // back to 5 for the widgets beside them.
            setInsets(5, 25, 5, 5);            
            addComponent(_esc_desc_priorityBtn, row, 0, 3, 1);       
            setInsets(5, 5, 5, 5);
            // Gives the level spinner the same preferred size as the time spinner so both line up
            // in column 3.
            _priorityLevelSpinner.setPreferredSize(_priTimespanTimeSpinner.getPreferredSize());
            addComponent(_priorityLevelSpinner, row, 3);            
            row++;
            
            setInsets(5, 25, 5, 5);
            addComponent(_setPriorityBtn, row, 0, 2, 1);            
            setInsets(5, 5, 5, 5);
            addComponent(_eventPriority.getComponent(), row, 2, 2, 1);            
            // The pre-increments put the two checkboxes on rows 3 and 4 after the priority row.
            addComponent(_donotEscalateIfAcknChk, ++row, 0, 3, 1);
            addComponent(_donotEscalateIfAssnChk, ++row, 0, 2, 1);
        }

        /**
         * adds listeners to GUI components.
         */
        private void addListeners() {
            // Both radios report to itemStateChanged, which keeps the fixed-priority combo enabled
            // only while its radio is selected.
            _setPriorityBtn.addItemListener(this);
            _esc_desc_priorityBtn.addItemListener(this);
        }

        /**
         * This method will make changes to enable or disable UI components depending upon mode
         * and data.
         */
        public final void changeMode() {
            final boolean readOnlyMode = isReadOnlyMode();

            // setSpinnerState decides each spinner's state; the level spinner's call also receives
            // the escalate-by-level radio.
            setSpinnerState(_priTimespanTimeSpinner);
            setSpinnerState(_priorityLevelSpinner, _esc_desc_priorityBtn);

            _timeUnitsCombo.setEnabled(!readOnlyMode);
            // The fixed-priority combo is editable only outside read-only mode and only while the
            // set-priority radio is selected.
            _eventPriority.setEnabled(!readOnlyMode && _setPriorityBtn.isSelected());
            _esc_desc_priorityBtn.setEnabled(!readOnlyMode);
            _setPriorityBtn.setEnabled(!readOnlyMode);
            _donotEscalateIfAcknChk.setEnabled(!readOnlyMode);
            _donotEscalateIfAssnChk.setEnabled(!readOnlyMode);
        }

        /**
         * This method sets the data from the parameter into the view.
         *
         * @param mcObject McObject to be used as a data source for the view
         */
        public final boolean setMcObject(final IMcObject mcObject) {
            // A null object leaves every widget as it was and reports false.
            if (mcObject == null) {
                return false;
            }

            
            // The priority and time scale choices come from the current cell id and are reloaded
            // on every call, before the class check, so the combos have their options even for
            // other classes.
            _eventPriority.setEnumeration(
                PolicyEditorUtil.getPriorityEnum(getCellId()));

            _timeUnitsCombo.setEnumeration(
                PolicyEditorUtil.getTimeScaleEnum(getCellId()));

            // The object is stored before the getSlotValue calls below, which take only a slot
            // name.
            _mcObject = mcObject;
            final McClass mcClass = mcObject.getMcClass();
            // Only IM_ESCALATION_POLICY objects fill the widgets; for any other class they keep
            // their previous values and the method still returns true.
            if ("IM_ESCALATION_POLICY".equals(mcClass.getName())) {
                
                final String timeLimit = getSlotValue(TIME_LIMIT_SLOT);
                String timeScale = getSlotValue(TIME_SCALE_SLOT);

                // The stored scale is shown at once; when a time limit exists, the scale is set
                // again below after the divisibility check.
                _timeUnitsCombo.setValue(timeScale);

                if (timeLimit != null) {
                
                    // A non-numeric time_limit string makes new Integer throw
                    // NumberFormatException, which propagates out of setMcObject.
                    final Integer value = new Integer(timeLimit);
                
                    final int timeWindowInt = value.intValue();
                    
                    final int conversionFactor = PolicyEditorUtil.getConversionFactor(timeScale);

                    /*
                     * The time limit slot holds the value multiplied by the conversion
                     * factor of the time scale. If it divides evenly, the divided value
                     * is shown with the stored time scale. Otherwise the raw value is
                     * shown together with the default value of the time_scale slot.
                     */

                  if ((timeWindowInt % conversionFactor) == 0) {
                       // For example, with a stored limit of 120 and a factor of 60, 120 % 60 is
                       // 0, so the spinner shows 2 with the stored scale; with 90, the remainder
                       // is 30, so it shows 90 under the default scale.
                       _priTimespanTimeSpinner.setValue(new
                            Integer(timeWindowInt / conversionFactor));				
                  } else {
                        _priTimespanTimeSpinner.setValue(value);
                        // fall back to the default time scale
                        timeScale = PolicyEditorUtil.getDefaultValueOfSlot(mcClass, TIME_SCALE_SLOT);
                  }
                  // Sets the combo to the scale chosen above, either the stored one or the slot's
                  // default.
                  _timeUnitsCombo.setValue(timeScale);
                  
                } else {
					
				  // get default value
				  final String defaultValue = PolicyEditorUtil.getDefaultValueOfSlot(mcClass, TIME_LIMIT_SLOT);
				  // With no stored time limit, the spinner takes the slot's class default; if that
				  // default is also null, the spinner keeps its current value.
				  if (defaultValue != null) {
					
					final Integer value = new Integer(defaultValue);
					_priTimespanTimeSpinner.setValue(value);					
				  }					
				}
                
                // A slot value of exactly "0" checks the matching "do not escalate" box; "1", null
                // or any other value leaves it unchecked, the reverse of what saveData writes.
                _donotEscalateIfAcknChk.setSelected("0".equals(getSlotValue(ESCALATE_IF_ACK_SLOT)));
                _donotEscalateIfAssnChk.setSelected("0".equals(getSlotValue(ESCALATE_IF_ASSIGNED_SLOT)));
                final String escalationLevels = getSlotValue(ESCALATION_LEVELS_SLOT);
                boolean levelSpecified = false;
                if (escalationLevels != null) {
                    final Integer priorityLevel = new Integer(escalationLevels);
                    final int priorityInt = priorityLevel.intValue();
                    // Only levels from -4 to 4 count as an explicit level; for example, the -6
                    // written by saveData fails this test and leads to the set-priority radio.
                    if (priorityInt >= MIN_ESCALATION_LEVEL
                        && priorityInt <= MAX_ESCALATION_LEVEL) {
                        _esc_desc_priorityBtn.setSelected(true);
                        _priorityLevelSpinner.setValue(priorityLevel);
                        // Setting the radio above fires itemStateChanged through the registered
                        // listener; this call refreshes the spinner state again after its value is
                        // set.
                        setSpinnerState(_priorityLevelSpinner, _esc_desc_priorityBtn);
                        levelSpecified = true;
                    }
                }
                final String escalationPriority = getSlotValue(ESCALATION_PRIORITY_SLOT);
                // A missing, out-of-range or unparsable level falls through to the fixed-priority
                // option.
                if (!levelSpecified) {
                    _setPriorityBtn.setSelected(true);
                }
                // The fixed priority is loaded into the combo whichever radio was selected.
                _eventPriority.setValue(escalationPriority);
                
            }
            return true;
        }

        /**
         * Call back to handle item state changed event for the custom component.
         *
         * @param e call back object
         */
        public final void itemStateChanged(final ItemEvent e) {
            final Object source = e.getSource();
            // The ButtonGroup sends a DESELECTED event for the old radio and a SELECTED event for
            // the new one; either branch leaves the combo enabled exactly when set-priority is the
            // selected radio.
            final boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
            if (_esc_desc_priorityBtn.equals(source)) {
                _eventPriority.setEnabled(!selected);
            } else if (_setPriorityBtn.equals(source)) {
                _eventPriority.setEnabled(selected);
            }

            // Runs for each event from either radio, so the spinner follows the radio state after
            // every switch.
            setSpinnerState(_priorityLevelSpinner, _esc_desc_priorityBtn);
        }

        /**
         * This method saves data & returns true if there are no exception thrown.
         */
        public final boolean saveData() {

          // The scale is saved first, and its conversion factor then scales the spinner value for
          // the time limit slot.
          final String timeUnits = _timeUnitsCombo.getValue();  
          _mcObject.setSlotValueByName(TIME_SCALE_SLOT, timeUnits);
          
          final int conversionFactor = PolicyEditorUtil.getConversionFactor(timeUnits);
            
          // For example, a spinner value of 2 with a factor of 60 stores "120"; setMcObject
          // divides it back to 2 when it loads.
          _mcObject.setSlotValueByName(TIME_LIMIT_SLOT,
            String.valueOf(((Integer) _priTimespanTimeSpinner.getValue()).intValue()           
            * conversionFactor));
              
          // A checked "do not escalate" box stores "0" and an unchecked one stores "1".
          _mcObject.setSlotValueByName(ESCALATE_IF_ACK_SLOT, _donotEscalateIfAcknChk.isSelected() ? "0" : "1");
          _mcObject.setSlotValueByName(ESCALATE_IF_ASSIGNED_SLOT, _donotEscalateIfAssnChk.isSelected() ? "0" : "1");
          // Level mode saves the spinner value and resets the priority slot to its class default.
          // Set-priority mode saves -6 as the level together with the chosen priority. With
          // neither radio selected, both slots are left untouched.
          if (_esc_desc_priorityBtn.isSelected()) {
              _mcObject.setSlotValueByName(ESCALATION_LEVELS_SLOT, _priorityLevelSpinner.getValue().toString());
              _mcObject.setSlotValueByName(ESCALATION_PRIORITY_SLOT, PolicyEditorUtil.getDefaultValueOfSlot(_mcObject.getMcClass(), ESCALATION_PRIORITY_SLOT));
          }
          else if (_setPriorityBtn.isSelected()) {
              _mcObject.setSlotValueByName(ESCALATION_LEVELS_SLOT, String.valueOf(INVALID_ESCALATION_LEVEL));
              _mcObject.setSlotValueByName(ESCALATION_PRIORITY_SLOT, _eventPriority.getValue());
          }
          return true;
        }

        /**
         * This mehtod checks for data validation.
         */
        public final boolean isValidData() {
            // Performs no checks; it always returns true.
            return true;
        }
    }
    
    /**
     * Shows one combo for the object's dup_or_match slot. Its options come from the slot's own
     * enumeration type rather than from the cell id, and both loading and saving act only when
     * getDupOrMatchSlot finds the slot.
     */
    private final class DupOrMatchPanel extends GridBagPanel {
        
        private JLabel _lblDupOrMatchCriteria;
        private EnumerationSlotComponent _enumDupOrMatch;
        
        public DupOrMatchPanel() {
            setInsets(2, 5, 2, 5);
            initUI();
        }
        
        /**
         * this method will be used to perform any cleanup some times mainly to take out any listeners etc
         * in case the class might not be de-referenced.
         */
        public void destruct() {
            // Only drops the two widget references; the outer destruct removes the components
            // beforehand.
            _lblDupOrMatchCriteria = null;
            _enumDupOrMatch = null;
        }
        
        private void initUI() {
            
            // Reads the outer editor's label field, which is why the outer constructor assigns it
            // before init().
            _lblDupOrMatchCriteria = new JLabel(strDupOrMatchLbl);
            _enumDupOrMatch = new EnumerationSlotComponent();
            _enumDupOrMatch.getComboBox().setUI(
                new ComboBoxUI(EventEscalationPolicyEditor.this));
            
            // The label goes in column 0 and the combo in column 2 of a single row.
            final int row = 0;
            addComponent(_lblDupOrMatchCriteria, row, 0, 1, 1);
            addComponent(_enumDupOrMatch.getComponent(), row, 2);
        }
        
        /**
         * This method will make changes to enable or disable UI components depending upon mode
         * and data.
         */
        public final void changeMode() {
            final boolean readOnlyMode = isReadOnlyMode();   
            // The combo is editable whenever the editor is not read-only; nothing else affects it.
            _enumDupOrMatch.setEnabled(!readOnlyMode);
        }
        
        /**
         * This method sets the data from the parameter into the view.
         *
         * @param mcObject McObject to be used as a data source for the view
         */
        public final boolean setMcObject(final IMcObject mcObject) {
            // A null object leaves the combo unchanged and returns false; the outer
            // setDupMatchSlotValue only calls this after finding a slot.
            if (mcObject == null) {
                return false;
            }
            
            _mcObject = mcObject;
            final McClass mcClass = mcObject.getMcClass();
            // Unlike the escalation panels, this checks the class for null before reading its
            // name.
            if ((mcClass != null) && "IM_ESCALATION_POLICY".equals(mcClass.getName())) {            
                
                // get the dup or match slot here 
                final McSlot mcSlot = getDupOrMatchSlot(mcObject);
                
                if (mcSlot != null) {
                
                    // The options come from the slot's enumeration type, so they always match that
                    // class's definition of dup_or_match.
                    _enumDupOrMatch.setEnumeration(mcSlot.getEnumType());
                    
                    // Reads the slot by name after _mcObject has been set above.
                    String dup_match_slot_val = 
                        getSlotValue("dup_or_match");
                    
                    _enumDupOrMatch.setValue(dup_match_slot_val);
                }
            }
            
            return true;
        }
       
        /**
         * This method saves data & returns true if there are no exception thrown.
         */
        public final boolean saveData() {
            // get the dup or match slot here
            final McSlot mcSlot = getDupOrMatchSlot(_mcObject);
            
            // Writes only when the current object has the dup_or_match slot, so other classes
            // never get this value written.
            if (mcSlot != null) {
                
                _mcObject.setSlotValueByName(
                    "dup_or_match", _enumDupOrMatch.getValue());
            }
            
            return true;
        }
        
    }

    /**
     * Edits the quantity-based escalation slots: an event count, a time window with its unit, and
     * the same choice between a level shift and a fixed priority as the time panel. Unlike
     * TimeEscalationPanel, it detaches its radio listeners while setMcObject loads values and sets
     * the combo's enablement itself. setInitialState disables the priority combo and level spinner
     * until the outer changeMode runs.
     */
    private final class QuantityEscalationPanel extends GridBagPanel implements ItemListener {
        private JLabel _numEventsLbl;
        private JSpinner _numOfEventsSpinner;
        private JSpinner _timeSpinner;
        private EnumerationSlotComponent _timeUnitsCombo;
        private JRadioButton _esc_desc_priorityBtn;
        private JRadioButton _set_priorityBtn;
        private EnumerationSlotComponent _eventPriority;
        private JSpinner _priorityLevelSpinner;
        private JLabel _eventsWithinLbl;

        // labels
        private final String NUM_EVENTS;
        private final String ESC_CAUSAL_PRIORITY_LEVEL;
        private final String QUANTITY_TIMESPAN;
        private final String ESC_DESC_PRIORITY_LEVEL;
        private final String SET_PRIORITY;

        // resource keys
        private final String NUM_EVENTS_KEY = "num_events";
        private final String ESC_CAUSAL_PRIORITY_LEVEL_KEY = "esc_causal_priority_level";
        private final String QUANTITY_TIMESPAN_KEY = "quantity_timespan";
        private final String ESC_DESC_PRIORITY_LEVEL_KEY = "esc_desc_priority_level";
        private final String SET_PRIORITY_KEY = "set_priority";

        /**
         * QuantityEscalationPanel constructor.
         */
        public QuantityEscalationPanel() {
            // Labels are resolved before init(), because initUI uses them.
            NUM_EVENTS = getI18NString(NUM_EVENTS_KEY);
            ESC_CAUSAL_PRIORITY_LEVEL = getI18NString(ESC_CAUSAL_PRIORITY_LEVEL_KEY);
            QUANTITY_TIMESPAN = getI18NString(QUANTITY_TIMESPAN_KEY);
            ESC_DESC_PRIORITY_LEVEL = getI18NString(ESC_DESC_PRIORITY_LEVEL_KEY);
            SET_PRIORITY = getI18NString(SET_PRIORITY_KEY);
            init();
        }

        /**
         * this method will be used to perform any cleanup some times mainly to take out any listeners etc
         * in case the class might not be de-referenced.
         */
        public void destruct() {
            // Clears the two radio fields; the outer destruct calls removeListeners on this panel
            // instead.
            RadioButtonUI rdBtnUI = null;
            if (null != _esc_desc_priorityBtn) {
                rdBtnUI = (RadioButtonUI) _esc_desc_priorityBtn.getUI();
                rdBtnUI = null;
                _esc_desc_priorityBtn = null;
            }

            if (null != _set_priorityBtn) {
                rdBtnUI = (RadioButtonUI) _set_priorityBtn.getUI();
                rdBtnUI = null;
                _set_priorityBtn = null;
            }
        }

        /**
         * init() will initialize variables and UI.
         */
        private void init() {
            // Widgets are created, then disabled by setInitialState, then wired; the outer init()
            // calls changeMode afterwards and resets their enablement.
            setInsets(2, 5, 2, 5);
            initUI();
            setInitialState();
            addListeners();
        }

        /**
         * create UI components for quantity escalation data.
         */
        private void initUI() {
            _numEventsLbl = new JLabel(NUM_EVENTS);

            // Time window spinner: starts at 30, minimum 0, step 1, with no upper bound.
            SpinnerNumberModel timeSpinModel = new SpinnerNumberModel();
            timeSpinModel.setValue(new Integer(INITIAL_ESCALATION_TIME_LIMIT));
            timeSpinModel.setMinimum(new Integer(0));
            timeSpinModel.setStepSize(new Integer(NUM_OF_EVENTS_STEP_SIZE));
            _timeSpinner = new PolicySpinner(timeSpinModel);
            
            Dimension prefSize = _timeSpinner.getPreferredSize();            
            Dimension newSize = new Dimension(50, prefSize.height);
            _timeSpinner.setMinimumSize(newSize);
            _timeSpinner.setPreferredSize(newSize);

            // Event-count spinner: starts at 25, minimum 0, step 1, with no upper bound.
            SpinnerNumberModel numOfEventsSpinModel = new SpinnerNumberModel();
            numOfEventsSpinModel.setMinimum(new Integer(MIN_NUM_OF_EVENTS));
            numOfEventsSpinModel.setValue(new Integer(INITIAL_NUM_OF_EVENTS));
            numOfEventsSpinModel.setStepSize(new Integer(NUM_OF_EVENTS_STEP_SIZE));
            _numOfEventsSpinner = new PolicySpinner(numOfEventsSpinModel);
            
            prefSize = _numOfEventsSpinner.getPreferredSize();            
            newSize = new Dimension(50, prefSize.height);
            _numOfEventsSpinner.setMinimumSize(newSize);
            _numOfEventsSpinner.setPreferredSize(newSize);

            _timeUnitsCombo = new EnumerationSlotComponent();
            _timeUnitsCombo.getComboBox().setUI(new ComboBoxUI(EventEscalationPolicyEditor.this));

            final ButtonGroup buttonGroup = new ButtonGroup();

            // This radio selects the level-shift option, like the time panel's; its label comes
            // from the esc_causal_priority_level key.
            _esc_desc_priorityBtn = new JRadioButton(ESC_CAUSAL_PRIORITY_LEVEL);
            _esc_desc_priorityBtn.setUI(new RadioButtonUI(EventEscalationPolicyEditor.this));
            _esc_desc_priorityBtn.setName("escalationPolicy_esc_desc_priorityBtn");

            _set_priorityBtn = new JRadioButton(SET_PRIORITY);
            _set_priorityBtn.setUI(new RadioButtonUI(EventEscalationPolicyEditor.this));
            _set_priorityBtn.setName("escalationPolicy_set_priorityBtn");
            _eventPriority = new EnumerationSlotComponent();
            _eventPriority.getComboBox().setUI(
                new ComboBoxUI(EventEscalationPolicyEditor.this, _set_priorityBtn));

            buttonGroup.add(_esc_desc_priorityBtn);
            buttonGroup.add(_set_priorityBtn);

            // Same -4..4 range as the time panel's level spinner, starting at 0.
            _priorityLevelSpinner = new PolicySpinner(new SpinnerNumberModel(0, MIN_ESCALATION_LEVEL, MAX_ESCALATION_LEVEL, 1));
            
            prefSize = _priorityLevelSpinner.getPreferredSize();            
            newSize = new Dimension(50, prefSize.height);
            _priorityLevelSpinner.setMinimumSize(newSize);
            _priorityLevelSpinner.setPreferredSize(newSize);

            _eventsWithinLbl = new JLabel(QUANTITY_TIMESPAN);

            // Grid layout: row 0 holds the event count, row 1 the time window with its unit, row 2
            // the level radio with its spinner, and row 3 the set-priority radio with its combo.
            addComponent(_numEventsLbl, 0, 0, 4, 1);
            addComponent(_numOfEventsSpinner, 0, 4);

            addComponent(_eventsWithinLbl, 1, 0, 4, 1);
            addComponent(_timeSpinner, 1, 4);
            addComponent(_timeUnitsCombo.getComponent(), 1, 5);

            addComponent(_esc_desc_priorityBtn, 2, 0, 4, 1);
            addComponent(_priorityLevelSpinner, 2, 4);

            addComponent(_set_priorityBtn, 3, 0, 2, 1);
            addComponent(_eventPriority.getComponent(), 3, 2, 2, 1);
        }

        /**
         * Set initial state for GUI components.
         */
        private void setInitialState() {
            // Both start disabled because no radio is selected yet.
            _eventPriority.setEnabled(false);
            _priorityLevelSpinner.setEnabled(false);
        }

        /**
         * adds listeners to GUI components.
         */
        private void addListeners() {
            _esc_desc_priorityBtn.addItemListener(this);
            _set_priorityBtn.addItemListener(this);
        }

        /**
         * Remove listeners.
         */
        public void removeListeners() {
            // Called by setMcObject while it loads values and by the outer destruct.
            _esc_desc_priorityBtn.removeItemListener(this);
            _set_priorityBtn.removeItemListener(this);
        }

        /** Call back to handle item state changed event for the custom component. */
        public final void itemStateChanged(final ItemEvent e) {
            final Object source = e.getSource();
            final boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
            if (_esc_desc_priorityBtn.equals(source)) {
                _eventPriority.setEnabled(!selected);
            } else if (_set_priorityBtn.equals(source)) {
                _eventPriority.setEnabled(selected);
            }

            setSpinnerState(_priorityLevelSpinner, _esc_desc_priorityBtn);
        }

        /** This method will make changes to enable or disable UI components depending upon mode and data. */
        public final void changeMode() {
            final boolean readOnlyMode = isReadOnlyMode();

            // setSpinnerState handles the spinners; the level spinner's call also receives the
            // escalate-by-level radio.
            setSpinnerState(_numOfEventsSpinner);
            setSpinnerState(_timeSpinner);
            setSpinnerState(_priorityLevelSpinner, _esc_desc_priorityBtn);

            _timeUnitsCombo.setEnabled(!readOnlyMode);
            _esc_desc_priorityBtn.setEnabled(!readOnlyMode);
            _set_priorityBtn.setEnabled(!readOnlyMode);
            // The combo is editable only outside read-only mode and only while set-priority is
            // selected.
            _eventPriority.setEnabled(!readOnlyMode && _set_priorityBtn.isSelected());
        }

        /**
         * This method sets the data from the parameter into the view.
         *
         * @param mcObject McObject to be used as a data source for the view
         */
        public final boolean setMcObject(final IMcObject mcObject) {
            if (mcObject == null) {
                return false;
            }
            // With the listeners detached, selecting radios below does not call itemStateChanged;
            // the combo's enablement is set explicitly further down instead.
            removeListeners();

            _eventPriority.setEnumeration(
                PolicyEditorUtil.getPriorityEnum(getCellId()));

            _timeUnitsCombo.setEnumeration(
                PolicyEditorUtil.getTimeScaleEnum(getCellId()));

            _mcObject = mcObject;
            final McClass mcClass = mcObject.getMcClass();
            if ("IM_ESCALATION_POLICY".equals(mcClass.getName())) {                
                
                // A missing event count shows 0 rather than keeping the previous object's value; a
                // non-numeric one throws NumberFormatException.
                final String escLimit = getSlotValue(QUANTITY_ESC_LIMIT_SLOT);                
                if (escLimit != null) {                    
                    _numOfEventsSpinner.setValue(new Integer(escLimit));                    
                } else {
                    _numOfEventsSpinner.setValue(new Integer(0));
                }
                
                final String timeLimit = getSlotValue(QUANTITY_ESC_TIME_LIMIT_SLOT);                
                // Shown at once, then set again below once the divisibility check has chosen the
                // scale.
                String timeScale = getSlotValue(QUANTITY_ESC_TIME_SCALE_SLOT);                
                _timeUnitsCombo.setValue(timeScale);                

                if (timeLimit != null) {                
                    final Integer value = new Integer(timeLimit);
                    final int timeWindowInt = value.intValue();
                    final int conversionFactor = PolicyEditorUtil.getConversionFactor(timeScale);

                    /*
                     * The time limit slot holds the value multiplied by the conversion
                     * factor of the time scale. If it divides evenly, the divided value
                     * is shown with the stored time scale. Otherwise the raw value is
                     * shown together with the default value of the time scale slot.
                     */

                  if ((timeWindowInt % conversionFactor) == 0) {
                       // For example, a stored limit of 3600 with a factor of 60 shows 60; with
                       // 3610, the remainder is 10, so the raw 3610 is shown under the default
                       // scale.
                       _timeSpinner.setValue(new
                            Integer(timeWindowInt / conversionFactor));				
                  } else {
                        _timeSpinner.setValue(value);
                        // fall back to the default time scale
                        timeScale = PolicyEditorUtil.getDefaultValueOfSlot(mcClass, QUANTITY_ESC_TIME_SCALE_SLOT);
                  }
                  _timeUnitsCombo.setValue(timeScale);
                  
                } else {
					
				  // get default value
				  final String defaultValue = PolicyEditorUtil.getDefaultValueOfSlot(mcClass, QUANTITY_ESC_TIME_LIMIT_SLOT);
				  // If the class default is also null, the spinner keeps whatever value it had.
				  if (defaultValue != null) {
					
					final Integer value = new Integer(defaultValue);
					_timeSpinner.setValue(value);					
				  }					
				}
                
                
                // Levels from -4 to 4 select level mode; a missing, unparsable-free but
                // out-of-range value such as the saved -6 selects the fixed-priority option.
                final String escLevels = getSlotValue(QUANTITY_ESC_LEVELS_SLOT);                
                boolean levelSpecified = false;
                if (escLevels != null) {
                    final Integer priorityLevel = new Integer(escLevels);
                    final int priorityInt = priorityLevel.intValue();
                    if (priorityInt >= MIN_ESCALATION_LEVEL
                        && priorityInt <= MAX_ESCALATION_LEVEL) {
                        _esc_desc_priorityBtn.setSelected(true);
                        _priorityLevelSpinner.setValue(priorityLevel);
                        setSpinnerState(_priorityLevelSpinner, _esc_desc_priorityBtn);
                        levelSpecified = true;
                    }
                }
                if (!levelSpecified) {
                    _set_priorityBtn.setSelected(true);
                }
                // Stands in for itemStateChanged while the listeners are detached, using the same
                // rule as changeMode.
                _eventPriority.setEnabled(!isReadOnlyMode() && _set_priorityBtn.isSelected());
                final String priority = getSlotValue(QUANTITY_ESC_PRIORITY_SLOT);                
                _eventPriority.setValue(priority);
            }
            // Listeners are reattached on every non-null call, including for objects of other
            // classes.
            addListeners();
            return true;
        }

        /**
         * This method saves data & returns true if there are no exception thrown.
         */
        public final boolean saveData() {
            
            // The event count is saved as plain text; for example, 25 stores "25".
            final Integer numOfEvents = (Integer) _numOfEventsSpinner.getValue();            
            _mcObject.setSlotValueByName(QUANTITY_ESC_LIMIT_SLOT, 
                String.valueOf(numOfEvents.intValue()));
            
            final Integer time = (Integer) _timeSpinner.getValue();            
            final String timeUnits = _timeUnitsCombo.getValue();           
            final int conversionFactor = PolicyEditorUtil.getConversionFactor(timeUnits);
            
            _mcObject.setSlotValueByName(QUANTITY_ESC_TIME_SCALE_SLOT, timeUnits);
            // For example, a spinner value of 60 with a factor of 60 stores "3600", which
            // setMcObject reads back as 60.
            _mcObject.setSlotValueByName(QUANTITY_ESC_TIME_LIMIT_SLOT,
              String.valueOf(time.intValue() 
              * conversionFactor));
          
            // Same rule as the time panel: level mode saves the level and the class-default
            // priority, set-priority mode saves -6 with the chosen priority, and neither radio
            // leaves both slots unchanged.
            if (_esc_desc_priorityBtn.isSelected()) {
                _mcObject.setSlotValueByName(QUANTITY_ESC_LEVELS_SLOT, _priorityLevelSpinner.getValue().toString());
                _mcObject.setSlotValueByName(QUANTITY_ESC_PRIORITY_SLOT, PolicyEditorUtil.getDefaultValueOfSlot(_mcObject.getMcClass(), QUANTITY_ESC_PRIORITY_SLOT));
            } else if (_set_priorityBtn.isSelected()) {
                _mcObject.setSlotValueByName(QUANTITY_ESC_LEVELS_SLOT, String.valueOf(new Integer(INVALID_ESCALATION_LEVEL)));
                _mcObject.setSlotValueByName(QUANTITY_ESC_PRIORITY_SLOT, _eventPriority.getValue());
            }
            return true;
        }

        /** This mehtod checks for data validation. */
        public final boolean isValidData() {            
            // Performs no checks; it always returns true.
            return true;
        }
    }

    /**
     * This method will make changes to enable or disable UI components depending upon mode
     * and data.
     */
    protected final void changeMode() {
        // The base class goes first, then each inner panel updates its own widgets; all three
        // panels must already exist.
        super.changeMode();
        quantityEscalationPanel.changeMode();
        timeEscalationPanel.changeMode();
        dupOrMatchMainPanel.changeMode();
    }

    /**
     * This method sets the data from the parameter into the view.
     *
     * @param mcObject McObject to be used as a data source for the view
     */
    public final boolean setMcObject(final IMcObject mcObject) {
        // The base result is returned as is; the inner panels' return values are ignored.
        boolean retVal = super.setMcObject(mcObject);
        if (mcObject == null) {
            return retVal;
        }
        // For null input the method has already returned, so the panels keep their previous
        // contents.
        timeEscalationPanel.setMcObject(mcObject);
        quantityEscalationPanel.setMcObject(mcObject);
        
        // set the dup_or_match criteria slot
        setDupMatchSlotValue(mcObject);
        
        return retVal;
    }
    
    /**
     * Hides the whole dup-or-match section when the object has no such slot, and loads and shows
     * it otherwise.
     */
    private void setDupMatchSlotValue(final IMcObject mcObject) {
        
        final McSlot mcSlot = getDupOrMatchSlot(mcObject);
        if (mcSlot != null) {
            dupOrMatchMainPanel.setMcObject(mcObject);
            dupOrMatchContainerPanel.setVisible(true);
        } else {
            dupOrMatchContainerPanel.setVisible(false);
        }
    }
    
    /**
     * Returns null for a null object, a null class or a class other than IM_ESCALATION_POLICY;
     * otherwise it returns whatever getSlotByName gives for "dup_or_match".
     */
    private McSlot getDupOrMatchSlot(final IMcObject mcObject) {
        
        McSlot mcSlot = null;
        
        if (mcObject == null) {
            return mcSlot;
        }        
        final McClass mcClass = mcObject.getMcClass();
        
        if ((mcClass != null) 
                && "IM_ESCALATION_POLICY".equals(mcClass.getName())) {
            mcSlot = mcClass.getSlotByName("dup_or_match");
        }
        
        return mcSlot;
    }

    /**
     * This method saves data & returns true if there are no exception thrown.
     */
    protected final boolean saveData() {
        // Panels write their slots into the object before super.saveData runs, so the base class
        // sees the updated values; the panels' return values are ignored.
        timeEscalationPanel.saveData();
        quantityEscalationPanel.saveData();
        dupOrMatchMainPanel.saveData();
        return super.saveData();
    }

    /**
     * This method checks for data validation.
     */
    protected final boolean isValidData() {
        // Both panel checks run before the base check, and the dup-or-match panel is not
        // consulted.
        final boolean isTimeEscalationValid = timeEscalationPanel.isValidData();
        final boolean isQuantityEscalationValid = quantityEscalationPanel.isValidData();
        return super.isValidData() && isTimeEscalationValid && isQuantityEscalationValid;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.policyeditor.details.BasePolicyEditor#destruct()
     */
    public void destruct() {
        // Must be the last call on the editor: the panel fields are set to null here, and
        // changeMode, setMcObject and saveData use them without null checks.
        if (null != quantityEscalationPanel) {
            quantityEscalationPanel.removeListeners();
            quantityEscalationPanel = null;
        }
        if (null != timeEscalationPanel) {
            // Child components are removed first, then the panel's own destruct clears its fields.
            timeEscalationPanel.removeAll();
            timeEscalationPanel.destruct();
            timeEscalationPanel = null;
        }
        
        if (null != dupOrMatchMainPanel) {
            dupOrMatchMainPanel.removeAll();
            dupOrMatchMainPanel.destruct();
            dupOrMatchMainPanel = null;
        }
        // The base class is released last, after all inner panels.
        super.destruct();
    }
}

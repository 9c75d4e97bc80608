package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * This class extends BasePolicyEditor and implements UI for Event Recurrence
 * Policy.
 */
public final class EventRecurrencePolicyEditor extends BasePolicyEditor
{
	/**
	 * Reference to default constructor.
	 */
	public EventRecurrencePolicyEditor()
	{
		// The labels must be resolved before init(), since initUI builds every component from
		// them.
		UPDATE_SEVERITY = getI18NString(UPDATE_SEVERITY_KEY);
		UPDATE_PRIORITY = getI18NString(UPDATE_PRIORITY_KEY);
		UPDATE_MESSAGE_TEXT = getI18NString(UPDATE_MESSAGE_TEXT_KEY);
		UPDATE_PARAMETER_VALUE = getI18NString(UPDATE_PARAMETER_VALUE_KEY);
		LATEST_SEVERITY = getI18NString(LATEST_SEVERITY_KEY);
		HIGHEST_SEVERITY = getI18NString(HIGHEST_SEVERITY_KEY);
		LATEST_PRIORITY = getI18NString(LATEST_PRIORITY_KEY);
		HIGHEST_PRIORITY = getI18NString(HIGHEST_PRIORITY_KEY);
		SLOT_UPDATES = getI18NString(SLOT_UPDATES_KEY);
		EVENTS_RECUR = getI18NString(EVENTS_RECUR_KEY);
		EVENT_CRITERIA_BORDER_LABEL = getI18NString(EVENT_CRITERIA_BORDER_LABEL_KEY);
		DUPLICATE_LABEL = getI18NString(DUPLICATE_LABEL_KEY);
		OTHER_EVENTS_LABEL = getI18NString(OTHER_EVENTS_LABEL_KEY);
		_strHelpId = "EventRecurrencePolicyEditor";
		init();
	}

	/**
	 * Label of update severity check box.
	 */
	private final String UPDATE_SEVERITY;

	/**
	 * Label of update priority check box.
	 */
	private final String UPDATE_PRIORITY;

	/**
	 * Label of update messageText check box.
	 */
	private final String UPDATE_MESSAGE_TEXT;

	/**
	 * Label of update parameter value check box.
	 */
	private final String UPDATE_PARAMETER_VALUE;

	/**
	 * Label of latest severity radio button.
	 */
	private final String LATEST_SEVERITY;

	/**
	 * Label of highest severity radio button.
	 */
	private final String HIGHEST_SEVERITY;

	/**
	 * Label of latest priority radio button.
	 */
	private final String LATEST_PRIORITY;

	/**
	 * Label of highest priority radio button.
	 */
	private final String HIGHEST_PRIORITY;

	/**
	 * Label of slot updates inner panel.
	 */
	private final String SLOT_UPDATES;

	/**
	 * Label of events recur check box.
	 */
	private final String EVENTS_RECUR;
	
	/** Label of recurrency criteria inner panel. */
	private final String EVENT_CRITERIA_BORDER_LABEL;

	/** Label of the duplicate events radio button. */
	private final String DUPLICATE_LABEL;

	/** Label of the other events radio button. */
	private final String OTHER_EVENTS_LABEL;
	
	/** Key for update severity label */
	private final String UPDATE_SEVERITY_KEY = "update_severity";
	
	/** Key for update priority label */
	private final String UPDATE_PRIORITY_KEY = "update_priority";
	
	/** Key for update message text label */
	private final String UPDATE_MESSAGE_TEXT_KEY = "update_message_text";
	
	/** Key for update parameter value label */
	private final String UPDATE_PARAMETER_VALUE_KEY = "update_parameter_value";
	
	/** Key for latest severity label */
	private final String LATEST_SEVERITY_KEY = "latest_severity";
	
	/** Key for highest severity label */
	private final String HIGHEST_SEVERITY_KEY = "highest_severity";
	
	/** Key for latest priority label */
	private final String LATEST_PRIORITY_KEY = "latest_priority";
	
	/** Key for highest priority label */
	private final String HIGHEST_PRIORITY_KEY = "highest_priority";
	
	/** Key for slot updates label */
	private final String SLOT_UPDATES_KEY = "slot_updates";
	
	/** Key for events recur if within label */
	private final String EVENTS_RECUR_KEY = "events_recur_if_within";
	
	/** Key for event criteria border label */
	private final String EVENT_CRITERIA_BORDER_LABEL_KEY = "event_criteria_border_label";
	
	/** Key for duplicate label */
	private final String DUPLICATE_LABEL_KEY = "duplicate_label";
	
	/** Key for other events label */
	private final String OTHER_EVENTS_LABEL_KEY = "other_events_label";
	

	/**
	 * Bundle check box for update_severity slot.
	 */
	private JCheckBox _updateSeverityChk;

	/**
	 * Bundle check box for update_priority slot.
	 */
	private JCheckBox _updatePriorityChk;

	/**
	 * Bundle check box for update message text slots.
	 */
	private JCheckBox _updateMessageTextChk;

	/**
	 * Bundle check box for update parameter value slots.
	 */
	private JCheckBox _updateParameterValueChk;

	/**
	 * Bundle radio button for setting the value of keep_highest_sev slot to 0
	 * if the update_severity slot is selected.
	 */
	private JRadioButton _latestSeverityBtn;

	/**
	 * Bundle radio button for setting the value of keep_highest_sev slot to 1
	 * if the update_severity slot is selected.
	 */
	private JRadioButton _highestSeverityBtn;

	/**
	 * Bundle radio button for setting the value of keep_highest_pri slot to 0
	 * if the update_priority slot is selected.
	 */
	private JRadioButton _latestPriorityBtn;

	/**
	 * Bundle radio button for setting the value of keep_highest_pri slot to 1
	 * if the update_priority slot is selected.
	 */
	private JRadioButton _highestPriorityBtn;
	
	/** Radio button to select events that will be updated. */
	private JRadioButton _radioOtherEvents;

	/** Radio button to update only the duplicate event. */
	private JRadioButton _radioDuplicate;
	
	/**
	 * Component item listener for _updateSeverityChk, _updatePriorityChk,
	 * _eventsRecurChk, _radioOtherEvents and _radioDuplicate
	 */
	private ComponentItemListener _compItemListener;

	/**
	 * Bundle check box for enabling the time units combo and time spinner.
	 */
	private JCheckBox _eventsRecurChk;

	/** Inner query panel to select remote events that will be updated. */
	private InvokeQueryPanel _eventCriteriaInnerQueryPanel;

	/** Contains the radio buttons and the inner query panel. */
	private GridBagPanel _eventsToUpdateContainer;

	/**
	 * Spinner for entering the time window.
	 */
	private JSpinner _timeSpinner;

	/**
	 * Combo for selection of time units.
	 */
	private EnumerationSlotComponent _timeUnitsCombo;

	/**
	 * Initial value for time spinner.
	 */
	private final Integer INITIAL_TIME = new Integer(30);

	/**
	 * Minimum value for time spinner.
	 */
	private final Integer MIN_TIME = new Integer(0);

	/**
	 * Step size for time spinner.
	 */
	private final Integer TIME_STEP_SIZE = new Integer(1);

	/**
	 * Initializes the UI of class.
	 */
	private void init()
	{
		// changeMode reads the components created by initUI, and listeners are attached last, so
		// setting up the initial state fires no item events.
		initUI();
		changeMode();
		addListeners();
	}

	/**
	 * Initializes the UI of policy editor.
	 */
	private void initUI()
	{
		int INIT_HEIGHT;
		GridBagPanel container;
		GridBagPanel recurrencePolicyPanel;
		ButtonGroup severityGroup;
		ButtonGroup priorityGroup;

		/*
		 * Local variables for storing preferred size of spinner and current
		 * height of inner panel area. HEIGHT variable is used to store height
		 * of text components and to increment the INIT_HEIGHT for each added
		 * component during layout.
		 */
		final int HEIGHT = 6;
		Dimension size;
		Dimension prefSize;
		SpinnerNumberModel timeSpinnerModel;

		container = new GridBagPanel();
		container.setInsets(2, 5, 2, 5);
		recurrencePolicyPanel = new GridBagPanel();
		recurrencePolicyPanel.setInsets(2, 5, 2, 5);
		severityGroup = new ButtonGroup();
		priorityGroup = new ButtonGroup();

		/*
		 * Create phase
		 */
		_eventsRecurChk = new JCheckBox(EVENTS_RECUR);
		_eventsRecurChk.setUI(new CheckBoxUI(this));
		_eventsRecurChk.setName("recurrencePolicy_eventsRecurChk");
		timeSpinnerModel = new SpinnerNumberModel();
		// Starts at 30 with a minimum of 0, no maximum and a step of 1, until setMcObject loads a
		// value.
		timeSpinnerModel.setValue(INITIAL_TIME);
		timeSpinnerModel.setMinimum(MIN_TIME);
		timeSpinnerModel.setStepSize(TIME_STEP_SIZE);
		_timeSpinner = new PolicySpinner(timeSpinnerModel);
		/*
		 * Fix the spinner width at 50 pixels, keeping its preferred height.
		 */
		prefSize = _timeSpinner.getPreferredSize();
		// Setting both minimum and preferred size keeps GridBag from shrinking the spinner below
		// 50 pixels.
		size = new Dimension(50, prefSize.height);
		_timeSpinner.setMinimumSize(size);
		_timeSpinner.setPreferredSize(size);
		_timeUnitsCombo = new EnumerationSlotComponent();
		_timeUnitsCombo.getComboBox().setUI(
				new ComboBoxUI(this, _eventsRecurChk));

		_updateSeverityChk = new JCheckBox(UPDATE_SEVERITY);
		_updateSeverityChk.setUI(new CheckBoxUI(this));
		_updateSeverityChk.setName("recurrencePolicy_updateSeverityChk");

		_updatePriorityChk = new JCheckBox(UPDATE_PRIORITY);
		_updatePriorityChk.setUI(new CheckBoxUI(this));
		_updatePriorityChk.setName("recurrencePolicy_updatePriorityChk");

		_updateMessageTextChk = new JCheckBox(UPDATE_MESSAGE_TEXT);
		_updateMessageTextChk.setUI(new CheckBoxUI(this));
		_updateMessageTextChk.setName("recurrencePolicy_updateMessageTextChk");

		_updateParameterValueChk = new JCheckBox(UPDATE_PARAMETER_VALUE);
		_updateParameterValueChk.setUI(new CheckBoxUI(this));
		_updateParameterValueChk.setName("recurrencePolicy_updateParameterValueChk");

		_latestSeverityBtn = new JRadioButton(LATEST_SEVERITY);
		_latestSeverityBtn.setName("recurrencePolicy_latestSeverityBtn");
		_latestSeverityBtn.setUI(new RadioButtonUI(this, _updateSeverityChk));

		_highestSeverityBtn = new JRadioButton(HIGHEST_SEVERITY);
		_highestSeverityBtn.setUI(new RadioButtonUI(this, _updateSeverityChk));
		_highestSeverityBtn.setName("recurrencePolicy_highestSeverityBtn");
		// Grouping makes latest and highest mutually exclusive; once one is chosen, the group
		// cannot return to none.
		severityGroup.add(_latestSeverityBtn);
		severityGroup.add(_highestSeverityBtn);

		_latestPriorityBtn = new JRadioButton(LATEST_PRIORITY);
		_latestPriorityBtn.setUI(new RadioButtonUI(this, _updatePriorityChk));
		_latestPriorityBtn.setName("recurrencePolicy_latestPriorityBtn");

		_highestPriorityBtn = new JRadioButton(HIGHEST_PRIORITY);
		_highestPriorityBtn.setUI(new RadioButtonUI(this, _updatePriorityChk));
		_highestPriorityBtn.setName("recurrencePolicy_highestPriorityBtn");
		priorityGroup.add(_latestPriorityBtn);
		priorityGroup.add(_highestPriorityBtn);

		/*
		 * Layout components in the recurrencePolicyPanel.
		 */
		recurrencePolicyPanel.addComponent(_updateSeverityChk, 0, 0);
		recurrencePolicyPanel.addComponent(_latestSeverityBtn, 0, 1);
		recurrencePolicyPanel.addComponent(_highestSeverityBtn, 0, 2);
		recurrencePolicyPanel.addComponent(_updatePriorityChk, 1, 0);
		recurrencePolicyPanel.addComponent(_latestPriorityBtn, 1, 1);
		recurrencePolicyPanel.addComponent(_highestPriorityBtn, 1, 2);
		recurrencePolicyPanel.addComponent(_updateMessageTextChk, 2, 0);
		recurrencePolicyPanel.addComponent(_updateParameterValueChk, 3, 0);

		
		final JPanel panel = new JPanel();
		
		Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), SLOT_UPDATES);
		panel.setBorder(border);
		panel.add(recurrencePolicyPanel);
		((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);

		// Inner panel to let the user select the events themselves
		_eventCriteriaInnerQueryPanel = new InvokeQueryPanel(this, "update_events", "update_events_descr");
		// Hidden and disabled until the other-events radio button is chosen.
		_eventCriteriaInnerQueryPanel.setEnabled(false);
		_eventCriteriaInnerQueryPanel.setVisible(false);
		
		// Initialize duplicate selection
		_radioDuplicate = new JRadioButton(DUPLICATE_LABEL);
		// Duplicate is the default choice, matching an empty update_events slot.
		_radioDuplicate.setSelected(true);
		_radioDuplicate.setName("recurrencePolicy_radioDuplicate");
		
		_radioOtherEvents = new JRadioButton(OTHER_EVENTS_LABEL);
		_radioOtherEvents.setName("recurrencePolicy_radioOtherEvents");
		
		// Also add duplicate/other selection button group
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(_radioDuplicate);
		radioGroup.add(_radioOtherEvents);
		
		JPanel eventsToUpdateRdBtnPanel = new JPanel();
		eventsToUpdateRdBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		eventsToUpdateRdBtnPanel.add(_radioDuplicate);
		eventsToUpdateRdBtnPanel.add(_radioOtherEvents);

		// Now layout radio buttons and inner panel	
		_eventsToUpdateContainer = new GridBagPanel();
		// Kept hidden until changeMode confirms the KB supports the update_events slots.
		_eventsToUpdateContainer.setVisible(false);
		_eventsToUpdateContainer.setInsets(2, 5, 2, 5);
		
		// Retrieve inner panel size
		int panelWidth = _eventCriteriaInnerQueryPanel.getPanelWidth();
		int panelHeight = _eventCriteriaInnerQueryPanel.getPanelHeight();
		
		// Now layout all elements
		_eventsToUpdateContainer.addComponent(eventsToUpdateRdBtnPanel, 0, 0, panelWidth, 1, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		_eventsToUpdateContainer.addComponent(_eventCriteriaInnerQueryPanel, 2, 0, panelWidth, panelHeight, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		
		// Set border
		_eventsToUpdateContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), EVENT_CRITERIA_BORDER_LABEL));
		
		/*
		 * Add all the components to panel.
		 */
		INIT_HEIGHT = getInnerPanelHeight();

		container.addComponent(_eventsRecurChk, 0, 0, 2, 1);
		container.addComponent(_timeSpinner, 0, 2);
		container.addComponent(_timeUnitsCombo.getComponent(), 0, 3);

		// Panel with slot options
		container.addComponent(panel, 1, 0, getInnerPanelWidth(), 5,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		
		// Add the criteria panel
		getInnerPanel().setInsets(2, 10, 2, 5);
		// The wider left inset set just above applies only to this container; it is reset to 5
		// before the next add.
		getInnerPanel().addComponent(_eventsToUpdateContainer,
				INIT_HEIGHT + HEIGHT,
				0,
				getInnerPanelWidth(),
				HEIGHT,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		
		// rest of elements
		getInnerPanel().setInsets(2, 5, 2, 5);
		// Rows are stacked from the current inner height; for example with INIT_HEIGHT 4, the
		// criteria container sits at row 10 and this container at row 16.
		getInnerPanel().addComponent(container,
				INIT_HEIGHT + HEIGHT + HEIGHT,
				0,
				getInnerPanelWidth(),
				HEIGHT,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		// The inner panel height is reported as INIT_HEIGHT plus 6; with INIT_HEIGHT 4 that is 10.
		setInnerPanelHeight(INIT_HEIGHT + HEIGHT);
	}

	/**
	 * This function adds the required listeners to check boxes and radio
	 * buttons i.e. _updateSeverityChk, _updatePriorityChk, _eventsRecurChk,
	 * _radioOtherEvents and _radioDuplicate.
	 */
	private void addListeners()
	{
		// A single listener instance is kept so removeListeners detaches exactly what was
		// attached.
		if (_compItemListener == null) {
			_compItemListener = new ComponentItemListener();
		}
		_updateSeverityChk.addItemListener(_compItemListener);
		_updatePriorityChk.addItemListener(_compItemListener);
		_eventsRecurChk.addItemListener(_compItemListener);
		_radioOtherEvents.addItemListener(_compItemListener);
		_radioDuplicate.addItemListener(_compItemListener);
	}

	/**
	 * This function removes the listeners added to check boxes and radio
	 * buttons i.e. _updateSeverityChk, _updatePriorityChk, _eventsRecurChk,
	 * _radioOtherEvents and _radioDuplicate.
	 */
	private void removeListeners()
	{
		_updateSeverityChk.removeItemListener(_compItemListener);
		_updatePriorityChk.removeItemListener(_compItemListener);
		_eventsRecurChk.removeItemListener(_compItemListener);
		_radioOtherEvents.removeItemListener(_compItemListener);
		_radioDuplicate.removeItemListener(_compItemListener);
	}

	/**
	 * This class implements the ItemListener to enable the radio buttons for
	 * highest or latest severity when the _updateSeverityChk gets selected and
	 * radio buttons for highest or latest priority when _updatePriorityChk gets
	 * selected. This inner class enables the time units combo when
	 * _eventsRecurChk is selected, and shows or hides the event criteria
	 * query panel depending on the selected radio button.
	 */
	private final class ComponentItemListener implements ItemListener
	{
		/**
		 * Reference to the default constructor.
		 */
		private ComponentItemListener()
		{
		}

		/**
		 * @param evt
		 *            Reference to ItemEvent
		 */
		public final void itemStateChanged(final ItemEvent evt)
		{
			// Events arrive for both selection and deselection; the radio buttons follow the
			// checkbox, and checking it always defaults to highest severity.
			if (_updateSeverityChk.equals(evt.getSource())) {
				_latestSeverityBtn.setEnabled(!isReadOnlyMode() && _updateSeverityChk.isSelected());
				_highestSeverityBtn.setEnabled(!isReadOnlyMode() && _updateSeverityChk.isSelected());

				if (_updateSeverityChk.isSelected()) {
					_highestSeverityBtn.setSelected(true);
				}
			} else if (_updatePriorityChk.equals(evt.getSource())) {
				_latestPriorityBtn.setEnabled(!isReadOnlyMode() && _updatePriorityChk.isSelected());
				_highestPriorityBtn
						.setEnabled(!isReadOnlyMode() && _updatePriorityChk.isSelected());

				if (_updatePriorityChk.isSelected()) {
					_highestPriorityBtn.setSelected(true);
				}
			} else if (_eventsRecurChk.equals(evt.getSource())) {
				setSpinnerState(_timeSpinner, _eventsRecurChk);
				_timeUnitsCombo.setEnabled(!isReadOnlyMode() && _eventsRecurChk.isSelected());
			}
			else if (_radioOtherEvents.equals(evt.getSource()))
			{
				// A ButtonGroup change fires on both radio buttons; only the one becoming selected
				// acts, showing or hiding the criteria panel.
				if (_radioOtherEvents.isSelected())
				{
					_eventCriteriaInnerQueryPanel.setVisible(true);
					// The panel is re-checked against read-only mode each time it becomes visible.
					enableEventCriteriaInnerQuery();
				}
			}
			else if (_radioDuplicate.equals(evt.getSource()))
			{
				if (_radioDuplicate.isSelected())
				{
					_eventCriteriaInnerQueryPanel.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Enables the Select Criteria button in the criteria inner panel.
	 */
	private void enableEventCriteriaInnerQuery()
	{
		if (isReadOnlyMode())
		{
			_eventCriteriaInnerQueryPanel.allowSelectCriteria(false);
		}
		else
		{
			_eventCriteriaInnerQueryPanel.allowSelectCriteria(true);
		}
	}

	/**
	 * This function enables the components(checkboxes & spinner) on the policy
	 * editor UI depending upon whether the editor is in read only mode or edit
	 * mode.
	 */
	protected final void changeMode()
	{
		super.changeMode();
		final boolean readonlymode = isReadOnlyMode();

		_eventsRecurChk.setEnabled(!readonlymode);
		
		setSpinnerState(_timeSpinner, _eventsRecurChk);
		
		_timeUnitsCombo.setEnabled(!readonlymode
				&& _eventsRecurChk.isSelected());

		_updateSeverityChk.setEnabled(!readonlymode);
		_updatePriorityChk.setEnabled(!readonlymode);
		_updateMessageTextChk.setEnabled(!readonlymode);
		_updateParameterValueChk.setEnabled(!readonlymode);

		// The latest and highest buttons are usable only in edit mode and while their update
		// checkbox is checked.
		final boolean enablePriorityRadBtns = ((!readonlymode) && (_updatePriorityChk
				.isSelected()));
		final boolean enableSeverityRadBtns = ((!readonlymode) && (_updateSeverityChk
				.isSelected()));
		
		_latestPriorityBtn.setEnabled(enablePriorityRadBtns);
		_highestPriorityBtn.setEnabled(enablePriorityRadBtns);
		_latestSeverityBtn.setEnabled(enableSeverityRadBtns);
		_highestSeverityBtn.setEnabled(enableSeverityRadBtns);

		_radioDuplicate.setEnabled(!readonlymode);
		_radioOtherEvents.setEnabled(!readonlymode);
		
		// Run on every mode change so the Select Criteria button follows read-only mode.
		enableEventCriteriaInnerQuery();

		// The criteria container is shown only when the active KB defines the update_events slots;
		// it starts hidden in initUI.
		if (isUpdateEventsSlotSupported())
		{
			_eventsToUpdateContainer.setVisible(true);
		}
		else
		{
			_eventsToUpdateContainer.setVisible(false);
		}
	}


	// Checks whether the active KB supports IM_RECURRENCE_POLICY with update_events slot defined
	private boolean isUpdateEventsSlotSupported()
	{
		boolean bUpdateEventsSlotSupported = false;
		// A null cell id or an unregistered cell both report the slots as unsupported.
		if (getCellId() != null)
		{
			try 
			{
				McClass dataClass = McKbCache.getInstance().getClassByName(getCellId(), "IM_RECURRENCE_POLICY");
				if (dataClass != null)
				{
					List<String> listSlotNames = dataClass.getSlotNames();
					
					// Both update_events and update_events_descr must exist, since the inner query
					// panel writes both.
					if (listSlotNames != null && listSlotNames.contains("update_events") && listSlotNames.contains("update_events_descr"))
					{
						 bUpdateEventsSlotSupported = true;
					}
				}
			} 
			catch (CellNotRegisteredException e) 
			{
				// Cell not registered; treat as unsupported
			}
		}
		
		return bUpdateEventsSlotSupported;
	}

	/**
	 * Invoked when user selects different object, gets updated object to
	 * display.
	 * 
	 * @param mcObject
	 *            reference to selected object.
	 * @return success or failure.
	 */
	public final boolean setMcObject(final IMcObject mcObject)
	{
		// The base class handles the object first; a null object returns its result without
		// touching these components.
		final boolean retVal = super.setMcObject(mcObject);
		if (mcObject == null) {
			return retVal;
		}
		
		// The listener is removed first so re-adding below never attaches it twice; it stays
		// detached until the class check passes.
		removeListeners();
		_mcObject = mcObject;
		
		final McClass mcClass = mcObject.getMcClass();
		// Check if class is IM_RECURRENCE_POLICY
		if (!"IM_RECURRENCE_POLICY".equals(mcClass.getName())) {
			return retVal;
		}

		addListeners();

		_timeUnitsCombo.setEnumeration(PolicyEditorUtil
					.getTimeScaleEnum(getCellId()));
		
		final String timeLimit = getSlotValue("time_window");
		String timeScale = getSlotValue("time_scale");
		
		// This sets the stored unit first; line 669 sets it again because the remainder branch may
		// replace it.
		_timeUnitsCombo.setValue(timeScale);
		// Stays 0 when time_window is null, so the recurrence box is left unchecked even if the
		// spinner shows the class default.
		int timeLimitInt = 0;

		if (timeLimit != null) {
			// A time_window that is not an integer string throws NumberFormatException here.
			final Integer value = new Integer(timeLimit);
			timeLimitInt = value.intValue();

			final int conversionFactor = PolicyEditorUtil
					.getConversionFactor (timeScale);

			// time_window is stored scaled by the unit's conversion factor; for example a window
			// of 120 with a factor of 60 shows as 2 in the chosen unit.
			if (timeLimitInt % conversionFactor == 0) {
				_timeSpinner.setValue(new Integer(timeLimitInt
						/ conversionFactor));
			} else {
				// When the window does not divide evenly, the raw number is shown and the unit
				// falls back to the slot default; for example 90 with a factor of 60 shows 90.
				_timeSpinner.setValue(value);
				timeScale = PolicyEditorUtil.getDefaultValueOfSlot(mcClass,
						"time_scale");
			}
			_timeUnitsCombo.setValue(timeScale);
		} else {
			final String defaultValue = PolicyEditorUtil.getDefaultValueOfSlot(
					mcClass, "time_window");

			if (defaultValue != null) {
				_timeSpinner.setValue(new Integer(defaultValue));
			}
		}

		// Notice that this selects the checkbox only if the slot has a
		// valid positive value.
		_eventsRecurChk.setSelected(timeLimitInt > 0);

		// Only the exact string "1" counts as on; null or any other value reads as off.
		final boolean updateSeverity = ("1".equals(getSlotValue("update_severity")));
		_updateSeverityChk.setSelected(updateSeverity);
		
		if (updateSeverity) {
			// Selecting _updateSeverityChk just above fires the listener, which selects the
			// highest button by default; this slot-driven choice must come after it to win.
			if ("1".equals(getSlotValue("keep_highest_sev"))) {
				_highestSeverityBtn.setSelected(true);
			} else {
				_latestSeverityBtn.setSelected(true);
			}
		}

		final boolean updatePriority = ("1".equals(getSlotValue("update_priority")));
		_updatePriorityChk.setSelected(updatePriority);
		
		if (updatePriority) {
			if ("1".equals(getSlotValue("keep_highest_pri"))) {
				_highestPriorityBtn.setSelected(true);
			} else {
				_latestPriorityBtn.setSelected(true);
			}
		}

		_updateParameterValueChk.setSelected("1"
				.equals(getSlotValue("update_parameter")));

		_updateMessageTextChk.setSelected("1"
				.equals(getSlotValue("update_msg")));

		if (isUpdateEventsSlotSupported())
		{
			_eventCriteriaInnerQueryPanel.setMcObject(mcObject);
			// A null or blank update_events slot means only the duplicate is updated; any other
			// text selects other events and shows the criteria panel through the listener.
			if (mcObject.getSlotValueByName("update_events") == null || mcObject.getSlotValueByName("update_events").trim().length() <= 0)
			{
				_radioOtherEvents.setSelected(false);
				_radioDuplicate.setSelected(true);
			}
			else
			{
				_radioOtherEvents.setSelected(true);
				_radioDuplicate.setSelected(false);
			}
		}

		return retVal;
	}

	/**
	 * Asks the child panels to save information to current object.
	 * 
	 * @return true if successful
	 */
	protected final boolean saveData()
	{
		// The unit is saved first because the window value is scaled by that unit's conversion
		// factor.
		if (_eventsRecurChk.isSelected())
		{
			final String timeUnits = _timeUnitsCombo.getValue();

			_mcObject.setSlotValueByName("time_scale", timeUnits);

			final int conversionFactor = PolicyEditorUtil
					.getConversionFactor(timeUnits);

			// This reverses the load scaling; for example a spinner value of 2 with a factor of 60
			// is saved as 120.
			_mcObject.setSlotValueByName("time_window", String
					.valueOf(((Integer) _timeSpinner.getValue()).intValue()
							* conversionFactor));
		}
		else
		{
			// If no recurrence support is selected, set 0 as the time_window
			// and the slot's default value as the time_scale

			_mcObject.setSlotValueByName("time_window", String.valueOf(0));

			String defVal;
			// The time_scale default is read from the class slot definition.
			defVal = _mcObject.getMcClass().getSlotByName("time_scale")
					.getDefaultValue();
			_mcObject.setSlotValueByName("time_scale", defVal);

		}

		_mcObject.setSlotValueByName("update_severity", _updateSeverityChk
				.isSelected() ? "1" : "0");

		_mcObject.setSlotValueByName("update_priority", _updatePriorityChk
				.isSelected() ? "1" : "0");

		if (_updatePriorityChk.isSelected()) {

			// If the priority box is checked but neither radio button is selected,
			// keep_highest_pri is left unchanged.
			if (_highestPriorityBtn.isSelected()) {
				_mcObject.setSlotValueByName("keep_highest_pri", "1");
			} else if (_latestPriorityBtn.isSelected()) {
				_mcObject.setSlotValueByName("keep_highest_pri", "0");
			}
		} else {
			// With priority updates off, keep_highest_pri is always reset to 0.
			_mcObject.setSlotValueByName("keep_highest_pri", "0");
		}

		if (_updateSeverityChk.isSelected()) {

			if (_highestSeverityBtn.isSelected()) {
				_mcObject.setSlotValueByName("keep_highest_sev", "1");
			} else if (_latestSeverityBtn.isSelected()) {
				_mcObject.setSlotValueByName("keep_highest_sev", "0");
			}
		} else {
			_mcObject.setSlotValueByName("keep_highest_sev", "0");
		}

		_mcObject.setSlotValueByName("update_parameter",
				_updateParameterValueChk.isSelected() ? "1" : "0");

		_mcObject.setSlotValueByName("update_msg",
				_updateMessageTextChk.isSelected() ? "1" : "0");
		
		// Stays true when the slots are unsupported or the duplicate choice is made.
		boolean isQuerySaved = true;

		if (isUpdateEventsSlotSupported())
		{
			if (_radioOtherEvents.isSelected())
			{
				isQuerySaved = _eventCriteriaInnerQueryPanel.saveData(_mcObject);				
			}
			else
			{
				// Both query slots are cleared to empty, which setMcObject reads back as the
				// duplicate choice.
				_mcObject.setSlotValueByName("update_events", "");
				_mcObject.setSlotValueByName("update_events_descr", "");
			}
		}	

		// super.saveData() runs only when the query panel saved; if the inner query save fails,
		// the short-circuit skips the base save and this returns false.
		return isQuerySaved && super.saveData();
	}

	/**
	 * Asks the child panels to check if information entered is valid.
	 * 
	 * @return true if valid
	 */
	protected final boolean isValidData()
	{
		boolean bValid = super.isValidData();
		
		// The inner query is validated only when the slots exist and other events are chosen;
		// otherwise the base result stands.
		if (bValid && isUpdateEventsSlotSupported() && _radioOtherEvents.isSelected())
		{
			bValid = _eventCriteriaInnerQueryPanel.isValidData();
		}
		return bValid;
	}
	
	/**
	 * Listeners are detached before the base class tears down the editor.
	 */
	public void destruct() {
		removeListeners();
		super.destruct();
	}
}

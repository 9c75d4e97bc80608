package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * Editor for IM_ENRICHMENT_POLICY objects. Each value it can set is paired with a check box,
 * stored as an override flag of "1" or "0".
 */
public class EventEnrichmentPolicyEditor extends BasePolicyEditor {

    // Label for the event slot combo box
    private JLabel _eventSlotName;
    // Holds List of all slots.
    private SlotComboBox _chosenEventSlot;
    // Holds insert slots to _messageTextFormat
    private JButton _insertAction;
    // The check box for location
    private JCheckBox _chkLocation;
    // The Text box for adding a value to the location slot
    // Logic would disable or enable based on the state of check box
    private JTextField _locationToSet;
    // The check box for services
    private JCheckBox _chkServices;
    // The Text box for adding a value to the services slot
    // Logic would disable or enable based on the state of check box
    private JTextField _servicesToSet;

    // Holds the check box for event priority
    private JCheckBox _chkEvtPriority;
    // The combo box for the possible values for the event priority
    private EnumerationSlotComponent _eventPriority;

    // Holds the check box for the event severity
    private JCheckBox _chkEvtSev;
    // The combo box for the possible values for the event severity
    private EnumerationSlotComponent _eventSev;

    // Holds the check box for the event category
    private JCheckBox _chkEventCategory;
    // Holds the event category combo box
    private EnumerationSlotComponent _eventCategory;

    // Holds the check box for the message text
    private JCheckBox _chkMessageFormat;
    // The text box for entering the message format
    private JTextArea _messageTextFormat;

    /**
     * These are the check boxes isValidData counts; the severity box is included even when it is
     * hidden.
     */
    private ArrayList listOfChkBoxes;

    // The Model on which the event enrichment is done
    private McModel _eventModel;
    // The Class on which the event enrichment is done
    private McClass eventClass;

    // Holds the check box listener
    private EnrichCheckBoxListener _checkListener;

    /**
     * actionPerformed matches this command without regard to case.
     */
    private static final String INSERT_ACTION_COMMAND = "Insert";
    // Constants for the labels
    private final String EVENT_CATEGORY;
    private final String EVENT_PRIORITY;
    private final String EVENT_SEV;
    private final String OBJECT_TYPE;
    private final String LOCATION_TO_SET;
    private final String SERVICES_TO_SET;
    private final String MESSAGE_TEXT_FORMAT;
    private final String EVENT_SLOT;
    private final String EVENT_INSERT_BUTTON;

    // Constants for the slots used by this policy
    private final String SELECTOR_CLASS_SLOT = "selector_class";

    private final String MSG_FORMAT_SLOT = "msg_format";
    private final String MSG_SLOTS_SLOT = "msg_slots";

    private final String EVENT_PRIORITY_SLOT = "event_priority";
    private final String EVENT_SEV_SLOT = "event_severity";
    private final String EVENT_CATEGORY_SLOT = "event_category";
    private final String OBJECT_TYPE_SLOT = "object_type";
    private final String LOCATION_SLOT = "location";
    private final String SERVICE_SLOT = "service";

    /**
     * These slots hold "1" when the matching value overrides the event and "0" otherwise.
     */
    private final String CHKBX_EVENT_PRIORITY_SLOT = "override_event_priority";
    private final String CHKBX_EVENT_SEV_SLOT = "override_event_severity";
    private final String CHKBX_EVENT_CATEGORY_SLOT = "override_event_category";
    private final String CHKBX_LOCATION_SLOT = "override_location";
    private final String CHKBX_SERVICE_SLOT = "override_service";
    private final String CHKBX_MSG_SLOT = "override_msg";

    // String translation keys for each of the above labels
    private final String EVENT_CATEGORY_KEY = "event_category_key";
    private final String EVENT_PRIORITY_KEY = "event_priority_key";
    private final String EVENT_SEV_KEY = "event_severity_key";
    private final String OBJECT_TYPE_KEY = "object_type_key";
    private final String LOCATION_TO_SET_KEY = "location_to_set_key";
    private final String SERVICES_TO_SET_KEY = "services_to_set_key";
    private final String MESSAGE_TEXT_FORMAT_KEY = "message_text_format";
    private final String EVENT_SLOT_KEY = "event_slot";
    private final String EVENT_INSERT_BUTTON_KEY = "insert_button_text";

    /**
     * Same slot name as EVENT_SEV_SLOT. hasSeveritySlots and saveData use this constant while
     * setMcObject loads through EVENT_SEV_SLOT, so the two must stay equal.
     */
    private final String EVENT_SEVERITY_SLOT = "event_severity";

    private final String IM_ENRICHMENT_POLICY = "IM_ENRICHMENT_POLICY";

    /*------------------------------------------------------------------------
     * Constructor for the class.
     * Initialize the data members
     * Do the Java GUI initializations
     * Initialize the listeners.
     *----------------------------------------------------------------------*/
    public EventEnrichmentPolicyEditor() {
        // Translate each of the labels
        EVENT_CATEGORY = getI18NString(EVENT_CATEGORY_KEY);
        EVENT_PRIORITY = getI18NString(EVENT_PRIORITY_KEY);
        EVENT_SEV = getI18NString(EVENT_SEV_KEY);
        OBJECT_TYPE = getI18NString(OBJECT_TYPE_KEY);
        LOCATION_TO_SET = getI18NString(LOCATION_TO_SET_KEY);
        SERVICES_TO_SET = getI18NString(SERVICES_TO_SET_KEY);
        MESSAGE_TEXT_FORMAT = getI18NString(MESSAGE_TEXT_FORMAT_KEY);
        EVENT_SLOT = getI18NString(EVENT_SLOT_KEY);
        EVENT_INSERT_BUTTON = getI18NString(EVENT_INSERT_BUTTON_KEY);

        // The help id is set before init builds the panel.
        _strHelpId = "EventEnrichmentPolicyEditor";
        init();

    }
    /*------------------------------------------------------------------------
     * This method
     * Invokes method to init UI.
     * Invokes method to populate UI with data.
     * Invokes method to set the initial status of UI components.
     * Invokes method to add different listeners to UI components.
     *----------------------------------------------------------------------*/

    private void init() {
        // Order matters: changeMode reads every control that initUI creates, and the listeners are
        // attached after the initial mode is applied.
        initUI();
        populateUIData();
        setInitialState();
        changeMode();

        addListeners();
    }
    /*------------------------------------------------------------------------
     * This method Initializes the components on GUI.
     * PostCondition - Nothing is returned. The controls are simply set on
     * the gui.
     *----------------------------------------------------------------------*/

    private void initUI() {
        // Create the list of check boxes
        listOfChkBoxes = new ArrayList();

        // Create the check boxes and the combo boxes.
        _chkEvtPriority = new JCheckBox(EVENT_PRIORITY);
        _chkEvtPriority.setUI(new CheckBoxUI(this));
        _chkEvtPriority.setName("enrichmentPolicy_chkEvtPriority");
        _eventPriority = new EnumerationSlotComponent();
        _eventPriority.getComboBox().setUI(new ComboBoxUI(this, _chkEvtPriority));

        // Add the check box to the list
        listOfChkBoxes.add(_chkEvtPriority);

        //	Add the severity check boxes
        _chkEvtSev = new JCheckBox(EVENT_SEV);
        _chkEvtSev.setUI(new CheckBoxUI(this));
        _chkEvtSev.setName("enrichmentPolicy_chkEvtSev");
        _eventSev = new EnumerationSlotComponent();
        _eventSev.getComboBox().setUI(new ComboBoxUI(this, _chkEvtSev));

        // Hide the event severity if the model does not have it
        if (hasSeveritySlots() == false) {
            _chkEvtSev.setVisible(false);
            _eventSev.getComponent().setVisible(false);
        } else {
            _chkEvtSev.setVisible(true);
            _eventSev.getComponent().setVisible(true);
        }

        // Add the check box to the list
        listOfChkBoxes.add(_chkEvtSev);

        _chkEventCategory = new JCheckBox(EVENT_CATEGORY);
        _chkEventCategory.setUI(new CheckBoxUI(this));
        _chkEventCategory.setName("enrichmentPolicy_chkEventCategory");
        _eventCategory = new EnumerationSlotComponent();
        _eventCategory.getComboBox().setUI(new ComboBoxUI(this, _chkEventCategory));

        // Add the check box to the list
        listOfChkBoxes.add(_chkEventCategory);

        // Check box for location
        _chkLocation = new JCheckBox(LOCATION_TO_SET);
        _chkLocation.setName("enrichmentPolicy_chkLocation");
        _chkLocation.setUI(new CheckBoxUI(this));
        // Text box for location
        _locationToSet = new JTextField(25);
        _locationToSet.setName("enrichmentPolicy_locationToSet");

        // Add the check box to the list
        listOfChkBoxes.add(_chkLocation);

        _chkServices = new JCheckBox(SERVICES_TO_SET);
        _chkServices.setUI(new CheckBoxUI(this));
        _chkServices.setName("enrichmentPolicy_chkServices");
        _servicesToSet = new JTextField(25);
        _servicesToSet.setName("enrichmentPolicy_servicesToSet");

        // Add the check box to the list
        listOfChkBoxes.add(_chkServices);

        _chkMessageFormat = new JCheckBox(MESSAGE_TEXT_FORMAT);
        _chkMessageFormat.setUI(new CheckBoxUI(this));
        _chkMessageFormat.setName("enrichmentPolicy_chkMessageFormat");
        _messageTextFormat = new JTextArea();
        _messageTextFormat.setName("enrichmentPolicy_messageTextFormat");
        JScrollPane descScroller = new JScrollPane(_messageTextFormat);
        descScroller.setPreferredSize(new Dimension(510, 40));
        _messageTextFormat.setLineWrap(true);

        // Add the message check box to the list
        listOfChkBoxes.add(_chkMessageFormat);

        _eventSlotName = new JLabel(EVENT_SLOT);
        _chosenEventSlot = new SlotComboBox();
        _chosenEventSlot.setName("enrichmentPolicy_chosenEventSlot");
        _chosenEventSlot.addActionListener(
                new ActionListener() {
                    public void actionPerformed(
                            ActionEvent evt) {
                        // An index of -1 means nothing is selected, so there is no tool tip to
                        // show.
                        if (_chosenEventSlot.getSelectedIndex() != -1) {
                            setSlotLabelToolTip(_chosenEventSlot.getSelectedSlotToolTip());
                        }
                    }
                });

        _insertAction = new JButton(EVENT_INSERT_BUTTON);
        _insertAction.setActionCommand(INSERT_ACTION_COMMAND);

        GridBagPanel innerContainer = getInnerPanel();
        // This editor's rows are placed below the rows the base panel already uses.
        int INIT_HEIGHT = getInnerPanelHeight();

        // Add the components to this screen
        // First add the severity and priority
        GridBagPanel screenContainer = new GridBagPanel();
        // Rows: 0 severity, 1 priority, 2 category, 3-4 location, 5-6 services, 7-8 message
        // format, 9 slot picker.
        int row = 0;

        screenContainer.addComponent(_chkEvtSev, row, 0);
        screenContainer.addComponent(_eventSev.getComponent(), row, 1);

        row++;
        screenContainer.addComponent(_chkEvtPriority, row, 0);
        screenContainer.addComponent(_eventPriority.getComponent(), row, 1);
        // Now add the rest of the components
        row++;
        // Add the category
        screenContainer.addComponent(_chkEventCategory, row, 0);
        screenContainer.addComponent(_eventCategory.getComponent(), row, 1);

        // Insets apply to every later addition. Check boxes use a left inset of 5, and the fields
        // under them are indented with 25.
        screenContainer.setInsets(2, 5, 2, 5);
        screenContainer.addComponent(_chkLocation, ++row, 0);
        screenContainer.setInsets(2, 25, 2, 5);
        screenContainer.addComponent(_locationToSet, ++row, 0, 4, 1);

        screenContainer.setInsets(2, 5, 2, 5);
        screenContainer.addComponent(_chkServices, ++row, 0);
        screenContainer.setInsets(2, 25, 2, 5);
        screenContainer.addComponent(_servicesToSet, ++row, 0, 4, 1);

        screenContainer.setInsets(2, 5, 2, 5);
        screenContainer.addComponent(_chkMessageFormat, ++row, 0, 2, 1);
        screenContainer.setInsets(2, 25, 2, 5);
        ++row;
        screenContainer.addFilledComponent(descScroller, row, 0, 5, 1, GridBagConstraints.HORIZONTAL);

        ++row;
        screenContainer.setInsets(2, 25, 2, 5);
        screenContainer.addAnchoredComponent(_eventSlotName, row, 0, 1, 1, GridBagConstraints.EAST);
        screenContainer.setInsets(2, 5, 2, 5);
        screenContainer.addComponent(_chosenEventSlot.getControl(), row, 1);
        screenContainer.addComponent(_insertAction, row, 2, 2, 1);

        JPanel midPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        midPane.setBorder(BorderFactory.createEtchedBorder());
        midPane.add(screenContainer);

        GridBagPanel equalizePanel = new GridBagPanel();
        equalizePanel.setInsets(2, 5, 2, 5);
        equalizePanel.addComponent(midPane, 0, 0, getInnerPanelWidth(), 8, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        innerContainer.addFilledComponent(equalizePanel, INIT_HEIGHT + 0, 0, 4, 4, GridBagConstraints.HORIZONTAL);

        // This reserves 8 more inner panel rows, so later additions go below this section.
        int HEIGHT = 8;
        setInnerPanelHeight(INIT_HEIGHT + HEIGHT);
    }

    /*------------------------------------------------------------------------
     * The combo boxes are populated in setMcObject, where the cell id is
     * known, so there is nothing to populate here.
     *----------------------------------------------------------------------*/
    private void populateUIData() {
    }

    // Sets the initial state of the controls; nothing to set here.
    private void setInitialState() {
    }

    /*------------------------------------------------------------------------
     * This method adds listeners to UI components.
     *----------------------------------------------------------------------*/
    private void addListeners() {
        _insertAction.addActionListener(this);

        // One listener instance is shared by all six check boxes, so destruct can detach the same
        // object.
        if (_checkListener == null) {
            _checkListener = new EnrichCheckBoxListener();
        }

        _chkEventCategory.addItemListener(_checkListener);
        _chkEvtPriority.addItemListener(_checkListener);
        _chkEvtSev.addItemListener(_checkListener);
        _chkServices.addItemListener(_checkListener);
        _chkLocation.addItemListener(_checkListener);
        _chkMessageFormat.addItemListener(_checkListener);
    }

    /*------------------------------------------------------------------------
     * This method handles the different actions performed on the UI components.
     * @param e ActionEvent object.
     *----------------------------------------------------------------------*/
    public void actionPerformed(ActionEvent e) {
        // Check the source of the event and take the correpsponding action.
        if (e.getActionCommand().equalsIgnoreCase(INSERT_ACTION_COMMAND)) {
            handleInsertAction();
        }
        super.actionPerformed(e);
    }

    /**
     * This method adds the slot selected by user from drop down list to the
     * message format text box.
     */
    private void handleInsertAction() {
        // The caret position is read before replaceSelection, because the insertion moves the
        // caret.
        Caret textAreaCaret = _messageTextFormat.getCaret();
        int currentCaretLocation = Math.min(textAreaCaret.getDot(), textAreaCaret.getMark());

        String chosenSlot = _chosenEventSlot.getSelectedSlotName();
        String chosenValue = "";
        if (null != chosenSlot) {
            // Build the value that will be inserted.
            chosenValue = "%".concat(chosenSlot).concat("%");
        }

        // Replace the selection with the slot to insert.
        String selectedText = _messageTextFormat.getSelectedText();
        _messageTextFormat.replaceSelection(chosenValue);
        // The dot is moved to the end of the inserted text. For example, with the caret at 5 and
        // slot "msg", "%msg%" (5 characters) is inserted and the dot ends at 10. When no slot is
        // chosen the value is empty, so any selected text is just removed.
        textAreaCaret.moveDot(currentCaretLocation + chosenValue.length());
        _messageTextFormat.requestFocus();
    }

    /*------------------------------------------------------------------------
     * Method to change the mode.
     *----------------------------------------------------------------------*/
    protected void changeMode() {
        super.changeMode();

        // Check boxes are editable only outside read-only mode. Each linked control also needs its
        // own box checked.
        boolean readOnly = isReadOnlyMode();
        _chkEventCategory.setEnabled(!readOnly);
        _chkEvtSev.setEnabled(!readOnly);
        _chkEvtPriority.setEnabled(!readOnly);
        _chkLocation.setEnabled(!readOnly);
        _chkServices.setEnabled(!readOnly);
        _chkMessageFormat.setEnabled(!readOnly);

        // setTextComponentState applies read-only mode itself, so only the check box state is
        // passed here.
        setTextComponentState(_locationToSet, _chkLocation.isSelected());
        setTextComponentState(_servicesToSet, _chkServices.isSelected());

        _eventCategory.setEnabled(!readOnly && _chkEventCategory.isSelected());
        _eventSev.setEnabled(!readOnly && _chkEvtSev.isSelected());
        _eventPriority.setEnabled(!readOnly && _chkEvtPriority.isSelected());

        boolean msgFormatState = _chkMessageFormat.isSelected();
        setTextComponentState(_messageTextFormat, msgFormatState);
        // Focus is requested in every case except read-only mode with the message format checked.
        if (!readOnly || !msgFormatState) {
            _messageTextFormat.requestFocus();
        }
        _chosenEventSlot.setEnabled(!readOnly && msgFormatState);
        _insertAction.setEnabled(!readOnly && msgFormatState);
    }

    /**
     * This method will set the text fields to be editable or not depending if
     * the check box is selected or not.
     *
     * @param textComponent - The text component
     * @param isChkBoxSelected - boolean used to identify if the respective check
     * box is selected.
     */
    public final void setTextComponentState(JTextComponent textComponent, boolean isChkBoxSelected) {
        boolean readOnlyMode = isReadOnlyMode();
        boolean decidingFactor = !readOnlyMode && isChkBoxSelected;
        Color bgColor = (!decidingFactor) ? LABEL_BACKGROUND : TEXT_BACKGROUND;
        // A checked field stays enabled in read-only mode but cannot be edited. Only the
        // background shows whether it can be edited.
        textComponent.setEditable(decidingFactor);
        textComponent.setEnabled(isChkBoxSelected);
        textComponent.setBackground(bgColor);
    }

    /**
     * This method will set the text fields' editable state depending on the
     * selected or deselected state of the corresponding check box.
     *
     * @param textComponent	- The text component
     * @param selected - int to identify the state
     */
    public final void setTextComponentState(JTextComponent textComponent, int selected) {
        // Any state other than SELECTED is treated as unchecked.
        if (selected == ItemEvent.SELECTED) {
            setTextComponentState(textComponent, true);
        } else {
            setTextComponentState(textComponent, false);
        }
    }

    /**
     * This method determines the presence of event_severity
     * in the given mcObject, or in the enrichment policy class of the last
     * created cell if there is no mcObject yet.
     * @return true if the severity slots present, false otherwise
     */
    public boolean hasSeveritySlots() {
        McClass mcClass;
        boolean severityslotsFlag = false;
        ArrayList<String> slotNamesArr = null;


        if (null != _mcObject) {
            mcClass = _mcObject.getMcClass();
            // The cast assumes getSlotNames returns an ArrayList of names.
            slotNamesArr = (ArrayList<String>) mcClass.getSlotNames();
            severityslotsFlag = slotNamesArr.contains(EVENT_SEVERITY_SLOT);

        } else {
            // Any failure here, including a class that is not found, is printed and treated as
            // having no severity slot.
            try {
                CellIdentifier cellId = PolicyListTabbedPane.getLastCreatedCell();
                // No cell has been created yet, so there is no class to inspect and the result
                // stays false.
                if (null != cellId) {
                    mcClass = McKbCache.getInstance().getClassByName(cellId, IM_ENRICHMENT_POLICY);
                    slotNamesArr = (ArrayList<String>) mcClass.getSlotNames();
                    severityslotsFlag = slotNamesArr.contains(EVENT_SEVERITY_SLOT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return severityslotsFlag;
    }

    /*------------------------------------------------------------------------
     * This method sets the policy object and loads its slot values into the UI.
     * The cell of the policy is used to identify the categories of various slots.
     *----------------------------------------------------------------------*/
    public boolean setMcObject(IMcObject mcObject) {
        // A null object leaves the UI untouched, but it is still passed to the base class, whose
        // result is returned.
        if (mcObject != null) {
            _mcObject = mcObject;
            boolean selectValue = false;
            String msgFormat = "";
            String msgSlots = "";
            String formattedOut = "";

            McClass mcClass = _mcObject.getMcClass();

            // Populate the combo boxes.
            _eventCategory.setEnumeration(PolicyEditorUtil.getCategoryEnum(getCellId()));
            _eventSev.setEnumeration(PolicyEditorUtil.getSevEnum(getCellId()));
            _eventPriority.setEnumeration(PolicyEditorUtil.getPriorityEnum(getCellId()));

            // Objects of any other class get only the enumerations. The rest of the UI keeps its
            // previous values.
            if (mcClass.getName().equals(IM_ENRICHMENT_POLICY)) {

                // Set the "Message Format" data and then slot data.
                selectValue = getCheckBoxStatus(CHKBX_MSG_SLOT);
                // Changing a check box's selection here fires EnrichCheckBoxListener, which was
                // attached during construction, so the linked controls are enabled or disabled to
                // match. If the selection does not change, no event fires.
                _chkMessageFormat.setSelected(selectValue);
                msgFormat = _mcObject.getSlotValueByName(MSG_FORMAT_SLOT);
                msgSlots = _mcObject.getSlotValueByName(MSG_SLOTS_SLOT);
                // The stored format and slot list are merged for display. saveData splits them
                // again through parseMsgFormat.
                formattedOut = PolicyEditorUtil.getFormattedOutput(msgFormat, msgSlots);
                _messageTextFormat.setText(formattedOut);
                // The event model is fetched once, from the cell of the first object loaded, and
                // is reused for every later object.
                if (_eventModel == null) {
                    _eventModel = PolicyEditorUtil.getEventModel(_mcObject.getCellId());
                }
                // If the selector class is not found in the model, the slot list keeps whatever
                // the previous object loaded, and eventClass stays null for saveData.
                eventClass = _eventModel.getClassByName(_mcObject.getSlotValueByName(SELECTOR_CLASS_SLOT));
                if (eventClass != null) {
                    ArrayList allSlotsList = (ArrayList) eventClass.getSlots();
                    int allSlotSize = allSlotsList.size();
                    ArrayList eventSlotList = new ArrayList();
                    // Offer only the visible slots that are not lists
                    for (int i = 0; i < allSlotSize; i++) {
                        McSlot slot = (McSlot) allSlotsList.get(i);
                        // Only slots that are neither List-typed nor hidden can be inserted into
                        // the message format.
                        if (!slot.getTypeStructure().equals(TypeStructure.List)) {
                            if (!slot.getIsHidden()) {
                                eventSlotList.add(slot);
                            }
                        }
                    }
                    _chosenEventSlot.loadSlots(eventSlotList);
                    // The first loaded slot is preselected for the Insert button.
                    _chosenEventSlot.setSelectedIndex(0);
                }

                // Set the location data
                selectValue = getCheckBoxStatus(CHKBX_LOCATION_SLOT);
                _chkLocation.setSelected(selectValue);
                _locationToSet.setText(getSlotValue(_mcObject, LOCATION_SLOT));

                // Set the services data
                selectValue = getCheckBoxStatus(CHKBX_SERVICE_SLOT);
                _chkServices.setSelected(selectValue);
                _servicesToSet.setText(getSlotValue(_mcObject, SERVICE_SLOT));

                // Set the Category data
                selectValue = getCheckBoxStatus(CHKBX_EVENT_CATEGORY_SLOT);
                _chkEventCategory.setSelected(selectValue);
                _eventCategory.setValue(getSlotValue(_mcObject, EVENT_CATEGORY_SLOT));

                // Set the severity data, only if the model has the severity slots
                if (hasSeveritySlots() == true) {
                    selectValue = getCheckBoxStatus(CHKBX_EVENT_SEV_SLOT);
                    _chkEvtSev.setSelected(selectValue);
                    _eventSev.setValue(getSlotValue(_mcObject, EVENT_SEV_SLOT));
                }

                //	Set the priority data
                selectValue = getCheckBoxStatus(CHKBX_EVENT_PRIORITY_SLOT);
                _chkEvtPriority.setSelected(selectValue);
                _eventPriority.setValue(getSlotValue(_mcObject, EVENT_PRIORITY_SLOT));
            }
        }
        return super.setMcObject(mcObject);
    }

    /*------------------------------------------------------------------------
     * This method Saves the UI data back on to the _mcObject
     * @return true if data is saved successfully.
     *----------------------------------------------------------------------*/
    protected boolean saveData() {
        boolean chkBoxSelected = false;
        // Set the value.
        // The location value
        chkBoxSelected = setCheckBoxStatus(CHKBX_LOCATION_SLOT, _chkLocation);

        String location = _locationToSet.getText();
        if (null != location) {
            location = location.trim();
        } else {
            location = "";
        }

        // An unchecked override always stores an empty location, whatever the field holds.
        if (false == chkBoxSelected) {
            location = "";
        }
        _mcObject.setSlotValueByName(LOCATION_SLOT, location.trim());
        // Clear the location check box slot when no location is given
        if ((true == chkBoxSelected) && (location.equals(""))) {
            _mcObject.setSlotValueByName(CHKBX_LOCATION_SLOT, "0");
        }

        // The services value
        chkBoxSelected = setCheckBoxStatus(CHKBX_SERVICE_SLOT, _chkServices);

        String services = _servicesToSet.getText();
        if (null != services) {
            services = services.trim();
        } else {
            services = "";
        }
        // An unchecked override always stores an empty service value.
        if (false == chkBoxSelected) {
            services = "";
        }
        _mcObject.setSlotValueByName(SERVICE_SLOT, services.trim());

        // The message text to be set
        chkBoxSelected = setCheckBoxStatus(CHKBX_MSG_SLOT, _chkMessageFormat);
        String message = _messageTextFormat.getText();
        if (null != message) {
            message = message.trim();
        } else {
            message = "";
        }
        String slotList = "";
        String msgFormat = "";
        // The whole message is parsed into a "Description" format and a "List" of slots, which are
        // stored in separate slots. It is saved whether or not its check box is checked. The
        // eventClass used comes from the last setMcObject call.
        HashMap map = PolicyEditorUtil.parseMsgFormat(message, eventClass);
        slotList = (String) map.get("List");
        msgFormat = (String) map.get("Description");
        _mcObject.setSlotValueByName(MSG_FORMAT_SLOT, msgFormat);
        _mcObject.setSlotValueByName(MSG_SLOTS_SLOT, slotList);

        // The category value 
        chkBoxSelected = setCheckBoxStatus(CHKBX_EVENT_CATEGORY_SLOT, _chkEventCategory);
        // Enumeration values are stored whether or not their override box is checked.
        String selectedItem = "";
        selectedItem = _eventCategory.getValue();
        _mcObject.setSlotValueByName(EVENT_CATEGORY_SLOT, selectedItem);

        chkBoxSelected = setCheckBoxStatus(CHKBX_EVENT_SEV_SLOT, _chkEvtSev);
        selectedItem = _eventSev.getValue();
        _mcObject.setSlotValueByName(EVENT_SEVERITY_SLOT, selectedItem);

        chkBoxSelected = setCheckBoxStatus(CHKBX_EVENT_PRIORITY_SLOT, _chkEvtPriority);
        selectedItem = _eventPriority.getValue();
        _mcObject.setSlotValueByName(EVENT_PRIORITY_SLOT, selectedItem);

        return super.saveData();
    }

    /**
     * This method returns a boolean indicating whether the check box
     * corresponding to the passed slot name would be checked or not
     *
     * @return selectValue
     */
    private boolean getCheckBoxStatus(String slotName) {
        String chkBoxValue = "";
        boolean selectValue = false;
        chkBoxValue = getSlotValue(_mcObject, slotName);
        // Only the exact value "1" counts as checked. Null, "", "0" or anything else leaves the
        // box unchecked.
        selectValue = ("1".equals(chkBoxValue));
        return selectValue;
    }

    /**
     * This method sets the slot passed with appropriate number representing its
     * state of selection.
     *
     * @param slotName - The slot name representing the check box
     * @param chkBox - The check box
     */
    private boolean setCheckBoxStatus(String slotName, JCheckBox chkBox) {
        boolean isChkSelection = false;
        String toSet = "0";
        if (chkBox.isSelected()) {
            toSet = "1";
            isChkSelection = true;
        }
        // Override flags are always stored as "1" or "0", matching what getCheckBoxStatus reads
        // back.
        _mcObject.setSlotValueByName(slotName, toSet);
        return isChkSelection;
    }

    /*------------------------------------------------------------------------
     * This methods sets the tool tip on the event slot label.
     *----------------------------------------------------------------------*/
    private void setSlotLabelToolTip(String sText) {
        _eventSlotName.setToolTipText(sText);
    }

    /**
     * This method validates the data in UI components. Returns true or false
     * depending on status of the validation.
     *
     * @return boolean indicating status of validation of data in UI components.
     */
    protected boolean isValidData() {
        int unSelectCount = 0;
        int listSize = listOfChkBoxes.size();
        for (int i = 0; i < listSize; i++) {
            JCheckBox chkBox = (JCheckBox) listOfChkBoxes.get(i);
            if (false == chkBox.isSelected()) {
                unSelectCount++;
            }
        }

        // At least one of the six boxes must be checked. The severity box counts even when it is
        // hidden.
        if (unSelectCount == listSize) {
            PolicyEditorUtil.showError("BMC-BIX010026I", this, true);
            return false;
        }
        return super.isValidData();

    }

    // Inner class for listening to the check boxes
    private class EnrichCheckBoxListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            JCheckBox checkBox = (JCheckBox) e.getSource();
            boolean checked = e.getStateChange() == ItemEvent.SELECTED ? true : false;
            int stateChange = e.getStateChange();

            // Check the source, and enable/disable the relevant components
            if (_chkEventCategory.equals(checkBox)) {
                if (stateChange == ItemEvent.SELECTED) {
                    _eventCategory.setEnabled(true);
                } else if (stateChange == ItemEvent.DESELECTED) {
                    _eventCategory.setEnabled(false);
                }
            } else if (_chkEvtSev.equals(checkBox)) {
                if (stateChange == ItemEvent.SELECTED) {
                    _eventSev.setEnabled(true);
                } else if (stateChange == ItemEvent.DESELECTED) {
                    _eventSev.setEnabled(false);
                }
            } else if (_chkEvtPriority.equals(checkBox)) {
                if (stateChange == ItemEvent.SELECTED) {
                    _eventPriority.setEnabled(true);
                } else if (stateChange == ItemEvent.DESELECTED) {
                    _eventPriority.setEnabled(false);
                }
            } else if (_chkLocation.equals(checkBox)) {
                if (stateChange == ItemEvent.SELECTED) {
                    _locationToSet.setEnabled(true);
                } else if (stateChange == ItemEvent.DESELECTED) {
                    _locationToSet.setEnabled(false);
                }
                // This also sets editability and background, which setEnabled alone does not, so
                // read-only mode is respected.
                setTextComponentState(_locationToSet, stateChange);
            } else if (_chkServices.equals(checkBox)) {
                if (stateChange == ItemEvent.SELECTED) {
                    _servicesToSet.setEnabled(true);
                } else if (stateChange == ItemEvent.DESELECTED) {
                    _servicesToSet.setEnabled(false);
                }
                setTextComponentState(_servicesToSet, stateChange);
            } else if (_chkMessageFormat.equals(checkBox)) {
                if (stateChange == ItemEvent.SELECTED) {
                    _messageTextFormat.setEnabled(true);
                    _chosenEventSlot.setEnabled(true);
                    _insertAction.setEnabled(true);
                } else if (stateChange == ItemEvent.DESELECTED) {
                    _messageTextFormat.setEnabled(false);
                    _chosenEventSlot.setEnabled(false);
                    _insertAction.setEnabled(false);
                }
                setTextComponentState(_messageTextFormat, stateChange);
            }
        }
    }

    // Method to test this panel
    public static void main(String args[]) {
        JFrame frame = new JFrame("Event Enrichment Policy Editor");
        EventEnrichmentPolicyEditor enrichPolicyEditor = new EventEnrichmentPolicyEditor();
        frame.getContentPane().add(enrichPolicyEditor);
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    public void destruct() {
        _insertAction.removeActionListener(this);
        _chkEventCategory.removeItemListener(_checkListener);
        _chkEvtSev.removeItemListener(_checkListener);
        _chkEvtPriority.removeItemListener(_checkListener);
        _chkServices.removeItemListener(_checkListener);
        _chkLocation.removeItemListener(_checkListener);
        _chkMessageFormat.removeItemListener(_checkListener);
        // The listener is dropped, so a later addListeners call would create a new one.
        _checkListener = null;
        super.destruct();
    }
}//end of class

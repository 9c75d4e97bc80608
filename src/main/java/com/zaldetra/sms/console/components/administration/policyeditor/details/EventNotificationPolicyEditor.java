/*
 * Provides the Swing editor panel for an IM_NOTIFICATION_POLICY object: it builds the form, loads
 * the policy's slot values into the widgets and writes them back when the policy is saved. Loading
 * goes through populateUIData, which fills the source, text, subject, event-slot combos and the
 * optional when-condition, then the operations, services, assignee and target lists. Notification
 * services and assignable users arrive asynchronously through component-bus consumers, which cache
 * the result and call the matching populate method again. The cached lists are shared between
 * these steps and dropped when the cell changes. The constructor runs initUI, populateUIData,
 * changeMode and addListeners in that order.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.DefaultSlotComponent;
import com.zaldetra.sms.beans.mcobject.IKbInfo;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * This class provides a type-specific Policy Editor for Event Notification Policy.
 */
public final class EventNotificationPolicyEditor extends BasePolicyEditor
{
    // ==================================================================
    // Instance Variables
    // ==================================================================>>

    // ==================================================================
    // UI Components
    // ==================================================================>>

    private JLabel _notifyUsersLbl;
    /**
     * Source label and text field are laid out and loaded only when the policy class has the
     * notify_source slot.
     */
    private JLabel _sourceLbl;
    private JTextField _sourceTxt;

    /**
     * Target list: its model holds every offered target (the policy's own plus the service's
     * available_targets), and the selection marks the chosen ones; saveData writes the whole
     * model, not just the selection.
     */
    private JList _userList;
    private JLabel _notificationServiceLbl;
    /**
     * Holds the service names, which are the keys of _notificationServices, in sorted order;
     * changing the selection resolves _currentService and rebuilds the target list.
     */
    private JComboBox _servicesCombo;

    private JLabel _notificationTextLbl;
    private JLabel _notificationSubjectLbl;
    /**
     * Edited as plain text with %slot% markers; saveData splits it back into a format string and a
     * slot list.
     */
    private JTextArea _notificationText;
    /**
     * Stays null when the class lacks the subject slots, so every use is guarded by
     * areSubjectSlotsPresent.
     */
    private JTextArea _notificationSubject;
    /**
     * Auto-acknowledge and auto-assign are kept mutually exclusive by AutoAssignCheckListener and
     * by changeMode.
     */
    private JCheckBox _autoAcknowledgeChk;
    private JCheckBox _autoAssignChk;
    /**
     * Single-selection list of assignable users, enabled only while auto-assign is checked;
     * saveData reads its one selected value.
     */
    private JList _assignToList;

    /**
     * Kept in a field so destruct can remove exactly this listener from the selection model.
     */
    private ListSelectionListener _listListener;

    /**
     * Also held for removal in destruct; it only refreshes the OK-button factor.
     */
    private ListSelectionListener _assingedToUserlistListener;

    // Listeners

    private DocumentListener _docListener;

    // ==================================================================
    // Constants
    // ==================================================================>>

    private final String NOTIFY = getI18NString("notify");
    /**
     * Each label text is looked up with getI18NString while the instance initializers run, which
     * happens after the superclass constructor has returned.
     */
    private final String NOTIFY_SOURCE = getI18NString("notify_source_key");
    private final String NOTIFICATION_SERVICE = getI18NString("notification_service");
    private final String NOTIFICATION_TEXT = getI18NString("notification_text");
    private final String NOTIFICATION_SUBJECT = getI18NString("notification_subject");
    private final String AUTO_ACKNOWLEDGE = getI18NString("auto_acknowledge");
    private final String AUTO_ASSIGN = getI18NString("auto_assign");
    private final String INSERT = getI18NString("insert");
    private final String EVENT_SLOT = getI18NString("event_slot");
    private final String NOTIFY_ON = getI18NString("notify_on_key");
    /**
     * Title of the bordered panel holding the when-condition row; set in the constructor from the
     * notify_on_details key.
     */
    private String _strNotifyOnDetails = null;

    // Sub Event Slot Details (Check for the presence of sub notification fields initially)
    private JLabel _eventSlotLbl;
    /**
     * Combo of event slots whose selection the insert button writes into the message text as a
     * %name% marker.
     */
    private SlotComboBox _eventSlotCombo;
    private JButton _insertButton;
    
    private JLabel _subEventSlotLbl;
    /**
     * The subject's slot combo and insert button are created only when the subject slots exist,
     * otherwise they stay null.
     */
    private SlotComboBox _subEventSlotCombo;
    private JButton _subInsertButton;
    
    // IM_NOTIFICATION_POLICY Class
    private final String NOTIFICATION_POLICY_CLASS = "IM_NOTIFICATION_POLICY";
    // IM_NOTIFICATION_SERVICE Class
    private final String NOTIFICATION_SERVICE_CLASS = "IM_NOTIFICATION_SERVICE";

    // Notification Service Slot (IM_NOTIFICATION_POLICY Class)
    private final String NOTIFICATION_SERVICE_SLOT = "notification_service";

    // Notify Targets Slot (IM_NOTIFICATION_POLICY Class)
    private final String NOTIFY_TARGETS_SLOT = "notify_targets";
    
    // Notify Source Slot (IM_NOTIFICATION_POLICY Class)
    private final String NOTIFY_SOURCE_SLOT = "notify_source";

    /**
     * Holds the operation names that trigger a notification; on load they are matched by name
     * against the status enum keys.
     */
    private final String NOTIFY_ON_OPERATIONS_SLOT = "notify_on_operations";

    // Notification Message Format Slot (IM_NOTIFICATION_POLICY Class)
    private final String NOTIFY_MSG_FORMAT_SLOT = "notify_msg_format";

    // Notification Message Format Slots (IM_NOTIFICATION_POLICY Class)
    private final String NOTIFY_MSG_SLOTS = "notify_msg_slots";

    // Notification Subject Format Slot (IM_NOTIFICATION_POLICY Class)
    private final String NOTIFY_SUBJECT_FORMAT_SLOT = "notify_subject_format";
    
    // Notification Subject Format Slots (IM_NOTIFICATION_POLICY Class)
    private final String NOTIFY_SUBJECT_SLOTS_SLOT  = "notify_subject_slots";
    
    // Auto Acknowledge Slot (IM_NOTIFICATION_POLICY Class)
    private final String AUTO_ACK_SLOT = "auto_ack";

    // Auto Assign Slot (IM_NOTIFICATION_POLICY Class)
    private final String AUTO_ASSIGN_SLOT = "auto_assign";

    // Assign to User Slot (IM_NOTIFICATION_POLICY Class)
    private final String ASSIGN_TO_USER_SLOT = "assign_to_user";

    // Name Slot (ALL Classes)
    private final String NAME_SLOT = "name";

    // Service Slot (IM_NOTIFICATION_SERVICE Class)
    private final String SERVICE_SLOT = "service";

    // Available Targets Slot (IM_NOTIFICATION_SERVICE Class)
    private final String AVAILABLE_TARGETS_SLOT = "available_targets";

    // Properties key names
    private final String NOTIFY_KEY = "notify";
    private final String NOTIFY_SOURCE_KEY = "notify_source_key";
    private final String NOTIFICATION_SERVICE_KEY = "notification_service";
    private final String NOTIFICATION_TEXT_KEY = "notification_text";
    private final String NOTIFICATION_SUBJECT_KEY = "notification_subject";
    private final String AUTO_ACKNOWLEDGE_KEY = "auto_acknowledge";
    private final String AUTO_ASSIGN_KEY = "auto_assign";
    private final String INSERT_KEY = "insert";
    private final String EVENT_SLOT_KEY = "event_slot";
    private final String NOTIFY_ON_KEY = "notify_on_key";
    /**
     * Resource key for the when-condition panel title, read once in the constructor.
     */
    private final String NOTIFY_ON_DETAILS = "notify_on_details";
    
    // key names for "cause when" condition
    private final String WHEN_SLOT_SLOT = "when_slot";
    /**
     * The three when_* slots store one optional condition: a slot name, an untranslated operator
     * and a value; saveData writes all three or blanks all three.
     */
    private final String WHEN_OPERATOR_SLOT = "when_operator";
    private final String WHEN_VALUE_SLOT = "when_value";

    /**
     * Status key left out of the offered operations; getAllOperations compares it against each
     * key's toString.
     */
    private final String BLACKOUT = "BLACKOUT";
    
    // Map which holds all discovered notification services.
    private Map _notificationServices = null;

    // Field to hold service selected by user.
    private IMcObject _currentService = null;

    // Field to hold all targets (explicit and those defined in the service)
    private List _allTargets = null;

    // Field to hold all selectable target user names
    private List _allUsers = null;
    
    // New Notification TextField
    private JTextField _newNotificationTxt;
    
    // Buttons
    private JButton _deleteBtn;
    /**
     * Modify is enabled only for a single selected target, delete for any selection, add only for
     * non-blank text.
     */
    private JButton _modifyBtn;
    private JButton _addBtn;

    private final String DELETE = getI18NString("delete_button_text");
    private final String DELETE_KEY = "delete_button_text";
    private final String MODIFY = getI18NString("modify_button_text");
    private final String MODIFY_KEY = "modify_button_text";
    private final String ADD = getI18NString("add_button_text");
    private final String ADD_KEY = "add_button_text";
    /**
     * Label above the list of operations that trigger a notification.
     */
    private JLabel _notifyOnLbl;
    /**
     * Shows ListObj wrappers, so items display their resource string while saveData stores their
     * names.
     */
    private JList _operationsList;
    /**
     * Index 0 holds a blank dummy slot meaning no condition; saveData treats index 0 as empty.
     */
    private SlotComboBox _whenSlotCombo = null;
    /**
     * Holds localized operator names with a blank first entry; changing it rebuilds the value
     * editor.
     */
    private JComboBox _whenOperatorCombo = null;
    /**
     * Value editor for the condition, replaced on each operator change; it is null until
     * setSlotValueComponent first runs.
     */
    private ISlotComponent _slotValueComponent = null;
    /**
     * Row panel with slot combo at column 0, operator combo at column 3 and the value editor at
     * column 5.
     */
    private GridBagPanel _notifyWhenSlotPanel = null;
    /**
     * Holds the names of the three when-condition slots, filled in the constructor.
     */
    private ArrayList<String> _whenSlotsToCheck = null;
    
	/**
	 * Maps every slot of the selected event class by name, including list-typed and status slots
	 * that the combos leave out; setOperatorsCombo and setSlotValueComponent resolve the chosen
	 * slot through it.
	 */
	Map<String, McSlot> _mapSlotNameAndMcSlotObject = null ;
    /**
     * Reused across loads and replaced in setCellId when the cell changes.
     */
    private McModel _eventModel; // Cached event model
    /**
     * Resolved in populateUIData from the selector_class slot; saveData uses it to parse %slot%
     * markers.
     */
    private McClass _eventClass; // Event class selected by the policy
    
    // Constants.
    private final String SELECTOR_CLASS_SLOT = "selector_class";
    
    // i18n
    private final String DUPLICATE_ENTRY_TITLE = "duplicate_entry_title";
    /**
     * Resource keys for the dialog shown when a target fails validateEmail under the BASIC_EMAIL
     * service.
     */
    private final String INVALID_EMAIL = "invalid_email";
    private final String INVALID_EMAIL_TITLE = "invalid_email_title";  
	 
	/*
	 *  Text Area margin adjustment
	 *  Additional two pixels are allocated for the X field. This allows the text to appear
	 *  within the rectangular border around a text box. The value is being factored to the
	 *  margin for the left (West) and the right (East) side of the margin between the text
	 *  and the border.
	 */
    private final int TEXT_MARGIN_FUDGE = 2;
    
    // ==================================================================
    // Constructor(s)
    // ==================================================================>>

    public EventNotificationPolicyEditor()
    {
        // Let the super class initialize
    	super();
        // These fields must exist before init(), since populateUIData reads the border title and
        // fills the slot map during the first load.
        _strNotifyOnDetails = getI18NString(NOTIFY_ON_DETAILS);
        _mapSlotNameAndMcSlotObject = new HashMap<String, McSlot>();
        _whenSlotsToCheck = new ArrayList<String>();
        _whenSlotsToCheck.add(WHEN_SLOT_SLOT);
        _whenSlotsToCheck.add(WHEN_OPERATOR_SLOT);
        _whenSlotsToCheck.add(WHEN_VALUE_SLOT);
		// Help id consulted by the base editor for this panel.
		_strHelpId = "EventNotificationPolicyEditor";
        // Initialize the UI
        init();
    }

    // ==================================================================
    // Methods (private/protected)
    // ==================================================================>>

    /**
     * This method initializes the UI. It first creates the UI Components and then
     * lays the components.
     */
    private void init()
    {
        // Initialize the User Interface comps.
    	initUI();

        // Set the UI to the selected object.
    	populateUIData(false);
        
        // Change the display depending on the mode.
    	changeMode();
    	
    	// Setup the listeners for the UI Components.
        addListeners();
    }

    /**
     * Method for finding if the Source Slot is present or not
     * @return true, if the Source Slot is present. false, otherwise.
     */
    private boolean checkSourceSlot() {
        // Asks the base class whether IM_NOTIFICATION_POLICY defines notify_source; the answer
        // decides whether the source row is built, loaded, saved and enabled.
        boolean result = false;
        ArrayList<String> slotsToCheck = new ArrayList<String>();
        slotsToCheck.add(NOTIFY_SOURCE_SLOT);
        result = hasClassSlots(NOTIFICATION_POLICY_CLASS, slotsToCheck);
        return result;
    }
    
    // True, if the Source Slot is present
    private boolean isSourceSlotPresent() {
        // Re-evaluated on every call rather than cached, so each caller sees the current class
        // definition.
        return checkSourceSlot();
    }
    
    /**
     * Method for finding if the Subject Slots are present or not
     * @return true, if the Subject Slots are present. false, otherwise.
     */
    private boolean checkSubjectSlots() {
        // Both the subject format and the subject slots slot must be present; with either missing
        // the subject widgets are never created.
        boolean result = false;
        ArrayList<String> slotsToCheck = new ArrayList<String>();
        slotsToCheck.add(NOTIFY_SUBJECT_FORMAT_SLOT);
        slotsToCheck.add(NOTIFY_SUBJECT_SLOTS_SLOT);
        result = hasClassSlots(NOTIFICATION_POLICY_CLASS, slotsToCheck);
        return result;
    }
    
    // True, if the Subject Slots are present
    private boolean areSubjectSlotsPresent() {
        // Guards every access to the subject widgets, which stay null when this is false.
        return checkSubjectSlots();
    }
    
    /**
     * This method creates the UI components and lays them out on the inner panel.
     */
    private void initUI()
    {
       	// Built once; holds the when-condition row and is added as one cell of the main grid.
       	GridBagPanel notifyDetailsPanel;
  
        
    	// User selection UI Components.
        _sourceLbl = new JLabel(NOTIFY_SOURCE);
        // A width of 15 columns sets the field's preferred width.
        _sourceTxt = new JTextField(15);
        _sourceTxt.setName("notificationPolicy_sourceTxt");
        
        _notifyUsersLbl = new JLabel(NOTIFY);
        // Multiple selection lets one delete remove several targets, while modify needs a single
        // one.
        _userList = new JList(new DefaultListModel());
        _userList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        //setting cell renderer to list to change the tooltip.
        _userList.setCellRenderer(new PolicyListCellRenderer(this));
        _userList.setName("notificationPolicy_userList");
        JScrollPane  listScroller = new JScrollPane(_userList);
        // The scroller's preferred size fixes the visible list area at 200 by 55 pixels,
        // independent of the list length.
        listScroller.setPreferredSize(new Dimension(200, 55));

        _notificationServiceLbl = new JLabel(NOTIFICATION_SERVICE);
        _servicesCombo = new JComboBox();
        // ComboBoxUI and CheckBoxUI are given this editor, tying their rendering to it.
        _servicesCombo.setUI(new ComboBoxUI(this));
        _servicesCombo.setPreferredSize(new Dimension(200, 20));
         _servicesCombo.setName("notificationPolicy_servicesCombo");
        
        JScrollPane notificationSubjectScroller = null;
        // The subject area, its slot combo and its insert button are created together so that one
        // check guards all of them later.
        if (areSubjectSlotsPresent()) {
        	_notificationSubjectLbl = new JLabel(NOTIFICATION_SUBJECT);
            _notificationSubject = new JTextArea();
            _notificationSubject.setLineWrap(true);
            _notificationSubject.setWrapStyleWord(true);
            _notificationSubject.setName("notificationPolicy_notificationSubject");
            // Shift the text over by TEXT_MARGIN_FUDGE units on both sides.
            Insets subInsets = _notificationSubject.getMargin();
            // Adds TEXT_MARGIN_FUDGE pixels to the left and right margins and keeps the top and
            // bottom as they were.
            _notificationSubject.setMargin(new Insets(subInsets.top,
                    subInsets.left + TEXT_MARGIN_FUDGE, subInsets.bottom,
                    subInsets.right + TEXT_MARGIN_FUDGE));
            notificationSubjectScroller = new JScrollPane(_notificationSubject);
            notificationSubjectScroller.setPreferredSize(new Dimension(470, 30));

            _subEventSlotLbl = new JLabel(EVENT_SLOT);
            _subEventSlotCombo = new SlotComboBox();
            // Tooltip follows the selected slot; index -1 means nothing is selected, so the
            // tooltip is left unchanged then.
            _subEventSlotCombo.addActionListener(new ActionListener() {
                
                @Override
                public void actionPerformed(ActionEvent evt) {
                    if(_subEventSlotCombo.getSelectedIndex() != -1)
                    {
                        setSubEvSlotLabelToolTip(_subEventSlotCombo.getSelectedSlotToolTip());
                    }
                    
                }
            });
            _subInsertButton = new JButton(INSERT);
        }       

        // Notification text UI components.
        _notificationTextLbl = new JLabel(NOTIFICATION_TEXT);
        // Line wrapping at word boundaries keeps long messages inside the fixed 470 pixel wide
        // scroller.
        _notificationText = new JTextArea();
        _notificationText.setLineWrap(true);
        _notificationText.setWrapStyleWord(true);
        _notificationText.setName("notificationPolicy_notificationText");
        // Shift the text over by TEXT_MARGIN_FUDGE units on both sides.
        Insets insets = _notificationText.getMargin();
        _notificationText.setMargin(new Insets(insets.top, insets.left + TEXT_MARGIN_FUDGE,
                insets.bottom, insets.right + TEXT_MARGIN_FUDGE));
        JScrollPane notificationTextScroller = new JScrollPane(_notificationText);
        notificationTextScroller.setPreferredSize(new Dimension(470, 55));
        
         
        
        // User entry textfield
        _newNotificationTxt = new JTextField();
        _newNotificationTxt.setName("notificationPolicy_newNotificationTxt");

        // Only the width is forced to 200; the height stays the field's own preferred height.
        Dimension prefSize = _newNotificationTxt.getPreferredSize();
        prefSize.setSize(200, prefSize.height);
        _newNotificationTxt.setPreferredSize(prefSize);
        
        // Delete/Modify/Add button
        _deleteBtn = new JButton(DELETE);
        _modifyBtn = new JButton(MODIFY);
        _addBtn = new JButton(ADD);
        
        _deleteBtn.setName("notificationPolicy_deleteBtn");
        _modifyBtn.setName("notificationPolicy_modifyBtn");
        _addBtn.setName("notificationPolicy_addBtn");
        
        // The modify button's preferred size is read here and later applied to add and delete, so
        // the three buttons share one size.
        int modifyWidth = _modifyBtn.getPreferredSize().width;
        int modifyHeight = _modifyBtn.getPreferredSize().height;
        
   

        // NotifyOn Details panel.
        notifyDetailsPanel = new GridBagPanel();
        // Etched border titled with the notify_on_details text surrounds the when-condition row.
        Border border = BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), _strNotifyOnDetails);
        notifyDetailsPanel.setBorder(border);

        _notifyOnLbl = new JLabel(NOTIFY_ON);
        
        // Use JList Text for List item
        _operationsList = new JList();
        _operationsList.setName("notificationPolicy_operationsList");
        // set list model 
        DefaultListModel listModel = new DefaultListModel();
        // A DefaultListModel lets PolicyEditorUtil replace the operations list items on each load.
        _operationsList.setModel(listModel);
        //setting cell renderer to list to change the tooltip.
        _operationsList.setCellRenderer(new PolicyListCellRenderer(this));
        JScrollPane scrollerForOperationsList = new JScrollPane(_operationsList);
        scrollerForOperationsList.setPreferredSize(new Dimension(150, 65));

        _autoAcknowledgeChk = new JCheckBox(AUTO_ACKNOWLEDGE);
        _autoAcknowledgeChk.setName("notificationPolicy_autoAcknowledgeChk");
        _autoAcknowledgeChk.setUI(new CheckBoxUI(this));
        _autoAssignChk = new JCheckBox(AUTO_ASSIGN);
        _autoAssignChk.setName("notificationPolicy_autoAssignChk");
        _autoAssignChk.setUI(new CheckBoxUI(this));
        _assignToList = new JList();
        _assignToList.setName("notificationPolicy_assignToList");
        
        //Setting cell renderer to change the tooltip.
        _assignToList.setCellRenderer(new PolicyListCellRenderer(this,_autoAssignChk));
        // Must stay a DefaultListModel, as the list helpers fill it.
        _assignToList.setModel( new DefaultListModel());
        // Single selection matches saveData, which stores only getSelectedValue as the assignee.
        _assignToList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);

        _eventSlotLbl = new JLabel(EVENT_SLOT);     
        
        
        // Created here so setSlotValueComponent can add and remove the value editor inside it.
        _notifyWhenSlotPanel = new GridBagPanel();
        _eventSlotCombo = new SlotComboBox();
        
        _whenSlotCombo = new SlotComboBox();
		_whenOperatorCombo = new JComboBox();
		_whenOperatorCombo.setName("notificationPolicy_whenOperatorCombo");
		// Choosing a when-slot rebuilds the operator list; setting the operator there fires the
		// operator listener, which rebuilds the value editor, so one slot change refreshes the
		// whole condition row.
		_whenSlotCombo.addActionListener(new ActionListener() {
			
				@Override
				public void actionPerformed(ActionEvent e) {
					setOperatorsCombo();
					
				}
			});
        // Rebuilds the value editor for the chosen slot and operator; a blank operator yields a
        // DefaultSlotComponent.
        _whenOperatorCombo.addActionListener(new ActionListener() {
			
				@Override
				public void actionPerformed(ActionEvent e) {
					setSlotValueComponent();
					
				}
			});
        
        // Keeps the event slot label's tooltip in step with the selected slot, skipping the
        // no-selection case.
        _eventSlotCombo.addActionListener(new ActionListener() {
             
            @Override
            public void actionPerformed(ActionEvent evt) {
                if(_eventSlotCombo.getSelectedIndex() != -1)
                {
                    setSlotLabelToolTip(_eventSlotCombo.getSelectedSlotToolTip());
                }
            }
        });
        
        _insertButton = new JButton(INSERT);
		 
		// Assignee list area is 300 by 55 pixels, wider than the target list.
		JScrollPane assignToScroller = new JScrollPane(_assignToList);
	    assignToScroller.setPreferredSize(new Dimension(300, 55));
        
        // Add the components to the panel responsible for laying out the
        // components.
        GridBagPanel notificationPanel = new GridBagPanel();
        
        // COL1 is the first column; COL_OFFSET of 2 serves both as a column offset and as a span
        // width, and Y counts grid rows downward.
        int COL1 = 0; 
        int COL_OFFSET = COL1 + 2;
        int HEIGHT;
        int INIT_HEIGHT = 0;
        
        GridBagConstraints constraints = new GridBagConstraints();      
        constraints.gridx = 0;
        constraints.gridy = 0;

        // X moves across columns within a row; Y starts at INIT_HEIGHT, which is row 0.
        int X = 0;
        int Y = INIT_HEIGHT;

        // Get Notification Service
        notificationPanel.addComponent(_notificationServiceLbl, Y, X);
        // Pre-increment places the combo at column 1 with a span of 2 columns.
        notificationPanel.addComponent(_servicesCombo, Y, ++X, COL_OFFSET, 1);
        
        // Source slot
        if(isSourceSlotPresent()) { 	
        	// The source row is inserted only when the slot exists, so every later row moves down
        	// by one when it does.
        	Y++;
        	X=COL1;
        	notificationPanel.addComponent(_sourceLbl, Y, X);
        	notificationPanel.addComponent(_sourceTxt, Y, X+1, COL_OFFSET, 1);
        	
        }
        
        // Get Notification Targets
        Y++;
        // Targets label gets a row of its own above the add row.
        notificationPanel.addComponent(_notifyUsersLbl, Y, COL1); // Notify Users Label
        // User selection.
        // User Listbox and preceding and following buttons (add, delete...)
        Y++;
        X = COL1;
        // Buttons get a 25 pixel left inset, then the inset returns to 5 for the field beside
        // them.
        notificationPanel.setInsets(2, 25, 2, 5);
        notificationPanel.addComponent(_addBtn, Y, X);
        notificationPanel.setInsets(2, 5, 2, 5);
        // The entry field starts at column 1 and takes the spans given by the 5 and COL_OFFSET
        // arguments.
        notificationPanel.addComponent(_newNotificationTxt, Y, ++X, 5, COL_OFFSET);

        //set preferred size to add button, this is done to make the add button size equal to the modify button
        _addBtn.setPreferredSize(new Dimension(modifyWidth, modifyHeight));
           
        // Skips two rows because the entry field above spans more than one row.
        Y += 2;
        X = COL1;
        
        notificationPanel.setInsets(2, 25, 2, 5);
        notificationPanel.addComponent(_modifyBtn, Y, X, COL_OFFSET, COL_OFFSET);
        //set preferred size to modify button
        _modifyBtn.setPreferredSize(new Dimension(modifyWidth, modifyHeight));


        notificationPanel.setInsets(2, 5, 2, 5);
        X++;
        // The target list sits beside the modify and delete buttons, spanning 5 columns and 4
        // rows.
        notificationPanel.addComponent(listScroller, Y, X, 5, 4);
     
        Y += COL_OFFSET;
        notificationPanel.setInsets(2, 25, 2, 5);
        // Delete goes two rows below modify, inside the rows the list occupies.
        notificationPanel.addComponent(_deleteBtn, Y, COL1, COL_OFFSET,
                COL_OFFSET);
        //set preferred size to delete button, this is done to make the delete button size equal to the modify button
        _deleteBtn.setPreferredSize(new Dimension(modifyWidth, modifyHeight));

         
        // Notify Operations.
        Y+=3;         
        // A larger top inset of 10 separates the operations section from the target block.
        notificationPanel.setInsets(10, 5, 2, 5);
        notificationPanel.addComponent(_notifyOnLbl, Y, X=COL1, COL_OFFSET, 1);
        
        Y++;
        notificationPanel.setInsets(2, 25, 2, 5);
        // Post-increment places the operations list at the current row and then advances Y.
        notificationPanel.addComponent(scrollerForOperationsList, Y++, 0, COL_OFFSET, 1);
        
        _notifyWhenSlotPanel.addComponent(_whenSlotCombo.getControl(), 0,0,2,1);
        _notifyWhenSlotPanel.addComponent(_whenOperatorCombo, 0, 3,2,1);
        // The when-condition row panel is nested in the bordered details panel before that panel
        // joins the main grid.
        notifyDetailsPanel.addComponent(_notifyWhenSlotPanel, 0,0,1,1);
        
        // Skipping 4 rows leaves room for the operations scroller before the details panel.
        Y += 4;
        notificationPanel.setInsets(10, 5, 2, 5);
        notificationPanel.addComponent(notifyDetailsPanel, Y, X=COL1, COL_OFFSET, 1);
        
        Y += 2;
        // Setup Subject Fields
        if (areSubjectSlotsPresent()) {
        	 
            // Subject Field
            notificationPanel.setInsets(10, 5, 2, 5);
            // The subject block is laid out only when its slots exist, so the message block below
            // moves up when they do not.
            notificationPanel.addComponent(_notificationSubjectLbl, Y, X=COL1);
            Y += 2;
            notificationPanel.setInsets(2, 25, 2, 5);
            // Filled component spanning 6 columns and 2 rows; the trailing 2 is the fill mode
            // passed through to GridBagPanel.
            notificationPanel.addFilledComponent(notificationSubjectScroller, Y, COL1, 6, 2, 2);
            Y += 2;
            
            // Insert Button
            X = COL1;
            notificationPanel.setInsets(2, 25, 2, 5);
            notificationPanel.addAnchoredComponent(_subEventSlotLbl, Y, X, 1, 1,
                    GridBagConstraints.EAST);
            notificationPanel.setInsets(2, 5, 2, 5);
            notificationPanel.addComponent(_subEventSlotCombo.getControl(), Y, ++X);
            notificationPanel.addComponent(_subInsertButton, Y, ++X, COL_OFFSET, 1);
            Y += 2;
        }
        
        // Notification Message Field
        notificationPanel.setInsets(10, 5, 2, 5);
        // Message label, text area and insert row follow the same pattern as the subject block.
        notificationPanel.addComponent(_notificationTextLbl, Y, X=COL1);
        Y += 2;
        notificationPanel.setInsets(2, 25, 2, 5);
        // Same filled 6 by 2 layout as the subject area, keeping both text areas aligned.
        notificationPanel.addFilledComponent(notificationTextScroller, Y, COL1, 6, 2, 2);
        
        Y += 2;
        
        // Insert Button
        X = COL1;
        notificationPanel.setInsets(2, 25, 2, 5);
        // Event slot label is anchored east so it sits against its combo.
        notificationPanel.addAnchoredComponent(_eventSlotLbl, Y, X, 1, 1,
                GridBagConstraints.EAST);
        notificationPanel.setInsets(2, 5, 2, 5);
        // Pre-increments place the combo at column 1 and the insert button at column 2 on the same
        // row.
        notificationPanel.addComponent(_eventSlotCombo.getControl(), Y, ++X);
        notificationPanel.addComponent(_insertButton, Y, ++X, COL_OFFSET, 1);
        Y++;

        // Auto Acknowledgement
        notificationPanel.setInsets(2, 5, 2, 5);
        // Auto-acknowledge spans two columns; auto-assign goes on the next row.
        notificationPanel.addComponent(_autoAcknowledgeChk, Y, COL1, COL_OFFSET, 1);
        // Assigned User
        notificationPanel.addComponent(_autoAssignChk, ++Y, COL1);
        // Assignee list is indented under its checkbox and spans COL_OFFSET + 2 columns and 3
        // rows.
        notificationPanel.setInsets(2, 25, 2, 5);
        Y++;
        notificationPanel.addComponent(assignToScroller, Y, COL1, COL_OFFSET + 2, 3);
      
        // The list added last spans 3 rows from row Y, so Y + 3 is the number of rows the panel
        // uses.
        HEIGHT = Y + 3;
        
        // Adds the panel at the inner panel's current height and then raises that height, so later
        // additions stack below it.
        getInnerPanel().addComponent(notificationPanel, getInnerPanelHeight(), 0);
        setInnerPanelHeight(getInnerPanelHeight() + HEIGHT);
    } 

	/**
	 * Rebuilds the operator combo for the selected when-slot; the blank dummy at index 0 has an
	 * empty name, so it falls to the else branch.
	 */
	private void setOperatorsCombo() {
		if(_whenSlotCombo.getItemCount() > 0 && _whenSlotCombo.getSelectedIndex() >= 0 
				&& _whenSlotCombo.getSelectedSlotName() != null
				&& _whenSlotCombo.getSelectedSlotName().length() > 0)
		{
			// Clearing and refilling fires the operator combo's listener, which rebuilds the value
			// editor each time.
			_whenOperatorCombo.removeAllItems(); 
			String strSlot = _whenSlotCombo.getSelectedSlotName();

			// The map was filled from the event class in populateUIData, so any slot the combo
			// offers has an entry there.
			McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(strSlot);
						
			// Operators come from the slot's representation type, so the choices differ, for
			// example, between a string slot and a number slot.
			List<String> operators = mcSlot.getRepresentationType().getOperators();

			// Translate i18n string in operators list.
			ArrayList<String> i18nOperators = new ArrayList<String>();
			for (Iterator<String> iter = operators.iterator(); iter.hasNext();) {
				String operator = iter.next();
				String strI18N = SlotCondition.getInstance().
				                getI18n4Operator(operator);
				i18nOperators.add(strI18N);
			}
			// Sorted by their translated text, so the order follows the display language, not the
			// stored operator names.
			Collections.sort(i18nOperators);
			
			// Add all operator in a combo box.
			_whenOperatorCombo.addItem("");
			// The blank entry added just before stays at index 0, letting the user clear the
			// condition.
			for (Iterator<String> iter1 = i18nOperators.iterator(); iter1.hasNext();) {
				String i18nOperator = iter1.next();
				_whenOperatorCombo.addItem(i18nOperator);
			}
			
			// The type's default operator is translated before selection because the combo holds
			// translated strings only.
			String defaultOperator = SlotCondition.getInstance().getI18n4Operator(mcSlot.
	                            getRepresentationType().getDefaultOperator());
			
			// Setting selected value in combo.
			_whenOperatorCombo.setSelectedItem(defaultOperator);
		} else 
		{
			// With no real slot selected, the blank operator is chosen if the combo has any items.
			if(_whenOperatorCombo.getItemCount() > 0)
				_whenOperatorCombo.setSelectedIndex(0);
		}
	}
    
    
    /**
     * Replaces the condition's value editor with one that fits the selected slot and operator.
     */
    private void setSlotValueComponent()
    {
        // The old editor is destructed and removed before a new one is added, so the panel holds
        // at most one.
        if(_slotValueComponent != null)
        {
            _slotValueComponent.destruct();
            _notifyWhenSlotPanel.remove(_slotValueComponent.getComponent());
        }
        
    	// A real slot and a non-blank operator are both needed to build a typed editor.
    	if(_whenSlotCombo.getItemCount() > 0 && _whenSlotCombo.getSelectedIndex() >= 0 
				&& _whenSlotCombo.getSelectedSlotName() != null
				&& _whenSlotCombo.getSelectedSlotName().length() > 0
				&& _whenOperatorCombo.getSelectedItem() != null
				&& _whenOperatorCombo.getSelectedItem().toString().length() > 0)
		{
			McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(_whenSlotCombo.getSelectedSlotName());
			String operator = (String)_whenOperatorCombo.getSelectedItem();
			// The operator is translated back to its stored form before McKbCache picks the
			// editor, along with the slot's representation and enum type.
			_slotValueComponent = McKbCache.getInstance().getSlotValueComponent(mcSlot.getRepresentationType(), 
	                SlotCondition.getInstance().getOperator4I18n(operator), mcSlot.getEnumType());

		} else 
		{
		     // Placeholder editor used while the condition is incomplete, so _slotValueComponent
		     // is non-null after any call.
		     _slotValueComponent = new DefaultSlotComponent();
		}
		 
        _slotValueComponent.getComponent().setPreferredSize(new Dimension(200, 20));
        // The editor goes to column 5 of the row, after the slot and operator combos, and fills
        // horizontally.
        _notifyWhenSlotPanel.addFilledComponent(_slotValueComponent.getComponent(),
                0, 5, 2, 1, GridBagConstraints.HORIZONTAL);
        
        // Revalidate makes the row lay out again after the swap.
        _notifyWhenSlotPanel.revalidate();
    }
  

	/**
     * Method to populate UI components with data from the IMcObject.
	 * @param forceRefresh true to reload the cached lists
     */
    private synchronized void populateUIData(boolean forceRefresh)
    {// Set the notification text
        
        // Nothing can be loaded until both a cell id and a policy object are set.
        if (_cellId == null || _mcObject == null) {
        	return;}        	
        
    	// The source field is loaded only if the slot exists, as the field is added to the grid
    	// only then.
    	if(isSourceSlotPresent()) {
	    	_sourceTxt.setText(getSlotValue(NOTIFY_SOURCE_SLOT));
	    }

        // The stored format and its slot list are merged back into editable text, the reverse of
        // the parse done in saveData.
        String msgFormat = getSlotValue(NOTIFY_MSG_FORMAT_SLOT);
        String msgSlots = getSlotValue(NOTIFY_MSG_SLOTS);
        String formattedOut = PolicyEditorUtil.getFormattedOutput(msgFormat,
                msgSlots);
        _notificationText.setText(formattedOut);
        
        // Set the Notification subject if available
        if(areSubjectSlotsPresent()) {
         	String subFormat = getSlotValue(NOTIFY_SUBJECT_FORMAT_SLOT);
	        String subSlots = getSlotValue(NOTIFY_SUBJECT_SLOTS_SLOT);
	        String subformattedOut = PolicyEditorUtil.getFormattedOutput(subFormat, subSlots);
	        _notificationSubject.setText(subformattedOut);
        }
        
        //Event Model
        if (_eventModel == null) {
        	// Event model is fetched once and reused, so later reloads skip that lookup.
        	_eventModel = PolicyEditorUtil.getEventModel(_mcObject.getCellId());
        }
        // selector_class names the event class the policy applies to; with no value, the slot
        // combos are left as they are.
        String selectorClass = _mcObject.getSlotValueByName(SELECTOR_CLASS_SLOT);
        
        ArrayList eventSlotList = new ArrayList();
        if(selectorClass != null) {
	        // get the current Event Class.
    		  _eventClass =_eventModel.getClassByName(selectorClass);
	                   
            // all slots of an Event class.
	        ArrayList allSlotsList = (ArrayList) _eventClass.getSlots();

            // Builds the combos' slot list and the name-to-slot map in one pass over the class's
            // slots.
            int allSlotSize = allSlotsList.size();
            for(int i = 0; i < allSlotSize; i++)
            {
                // List-typed slots and the status slot (case-insensitive) are left out of the
                // combos but still go into the map.
                McSlot slot = (McSlot)allSlotsList.get(i);                 
                // Filter out the List type slots from the combo box and 
                // status key.
                if(!slot.getTypeStructure().equals(TypeStructure.List) && !slot.getName().equalsIgnoreCase("status"))
                {                    
                	eventSlotList.add(slot );
                }
                // Every slot goes into the map, including those left out of the combos.
                _mapSlotNameAndMcSlotObject.put(slot.getName(), slot);
                
            }
            // Loading then selecting index 0 makes the first slot the default for the insert
            // button.
            _eventSlotCombo.loadSlots(eventSlotList);
            _eventSlotCombo.setSelectedIndex(0);
            
            // The when combo gets the same slots plus a blank McSlot at index 0, which stands for
            // no condition.
            _whenSlotCombo.loadSlots(eventSlotList);
            McSlot dummySlot = new McSlot("");
            _whenSlotCombo.insertItemAt(dummySlot, 0);
            
            // The subject combo gets the same slot list as the message combo.
            if(areSubjectSlotsPresent()) {
            	_subEventSlotCombo.loadSlots(eventSlotList);
            	_subEventSlotCombo.setSelectedIndex(0);
            }
        }
        	

        // Set the auto acknowledge checkbox
        _autoAcknowledgeChk.setSelected("1".equals(getSlotValue(AUTO_ACK_SLOT)));
        
        // Set the auto assign checkbox
        _autoAssignChk.setSelected("1".equals(getSlotValue(AUTO_ASSIGN_SLOT)));
        
        // Reset the add text field
        _newNotificationTxt.setText("");

        // Restoring the slot first rebuilds the operator combo through its listener; a blank
        // stored slot selects the dummy at index 0.
        String strWhenSlot =  getSlotValue(WHEN_SLOT_SLOT);
        if(strWhenSlot != null && strWhenSlot.trim().length() > 0) {
        	_whenSlotCombo.setSelectedSlotName(strWhenSlot);
        } else {
            _whenSlotCombo.setSelectedIndex(0);
        }
                
        // The stored operator is untranslated, so it is converted before matching a combo item;
        // selecting it rebuilds the value editor.
        String strWhenOperator =  getSlotValue(WHEN_OPERATOR_SLOT);
        if(strWhenOperator != null && strWhenOperator.trim().length() > 0) {
           	_whenOperatorCombo.setSelectedItem(SlotCondition.getInstance().getI18n4Operator(strWhenOperator));
        } else 
        {
        	_whenOperatorCombo.setSelectedIndex(0);        
        }
        
        // The value can only be applied after the slot and operator steps above have built the
        // matching editor.
        String strWhenValue = getSlotValue(WHEN_VALUE_SLOT);
        if(strWhenValue != null) {
        	_slotValueComponent.setValue(strWhenValue);
        }
       
    	// Operations are filled before the OK factors are computed.
    	populateOperationsList(forceRefresh);

        // Ensure that the "Ok" button is enabled/disabled correctly.
        setOkBtnStateForNService();
        // The OK factors are recomputed from the fresh widget state and then published through
        // fireOkStateChange.
        setOkBtnStateForNUser();
        fireOkStateChange();
        
        // Services and assignable users may be queried asynchronously; their consumers call these
        // methods again once the data arrives.
        populateNotificationServices(forceRefresh);
        populateAssignToList(forceRefresh);
        
        if(isSourceSlotPresent()) {
         	getSlotValue(NOTIFY_SOURCE_SLOT);
        }
        // Get all available targets for the selected notification service.
        populateNotifyList(forceRefresh);
        
        // Repaint shows all reloaded values together.
        repaint();
    }

    /**
     * Method to populate the services combo with all the possible
     * Notification Services, querying them when not yet cached.
	 * @param forceRefresh true to query the services again
     */
    private synchronized void populateNotificationServices(boolean forceRefresh)
    {
    	// With a cached map and no forced refresh, the combo is refilled from the cache; otherwise
    	// a new query runs and its consumer calls back here with false.
    	if(_notificationServices != null && !forceRefresh)
    	{
    		
        	Map tmpNotifServices = null;
    		synchronized(_notificationServices) 
    		{
    			// Copying under the map's own lock is needed because iterating a
    			// synchronizedSortedMap is not atomic; the TreeMap copy also keeps the keys
    			// sorted.
    			tmpNotifServices = Collections.synchronizedSortedMap(new TreeMap(_notificationServices));
    		}
    		// Clearing and adding items fires the combo's action listener once addListeners has
    		// run, which refreshes the selected service.
    		_servicesCombo.removeAllItems();
    		Set keySet = tmpNotifServices.keySet();
            for(Iterator iter = keySet.iterator(); iter.hasNext();)
            {
            	_servicesCombo.addItem(iter.next());
            }    	
            
    		// Previous Selected Service
            String service = getSlotValue(NOTIFICATION_SERVICE_SLOT);
            // A policy with no stored service gets the first name in sorted order.
            if (service == null || service.trim().equals(""))
            {
                _servicesCombo.setSelectedIndex(0);
            }
            else
            {
                // setSelectedItem picks the stored name only if the combo contains it.
                _servicesCombo.setSelectedItem(service);
            }
    	} else 
    	{
    		queryNotificationServices();
    	}
    }

    /**
     * Utility method to populate the Objects to be notified in a List
     * @param forceRefresh true to rebuild the list of all targets
     */
    private synchronized void populateNotifyList(boolean forceRefresh)
    {
        
        // Targets stored on this policy; the service's predefined targets go into definedList.
        ArrayList targetList = new ArrayList(); // targets for this object.
        ArrayList definedList = new ArrayList(); // pre-defined targets from
        // the service.

        String slotVal = getSlotValue(NOTIFY_TARGETS_SLOT);

        if(slotVal != null)
        {
            // parseBarocList turns the stored list text into strings; a lone empty first element
            // means the stored list is empty, so it is cleared.
            targetList = (ArrayList)StringUtilities.parseBarocList(slotVal);
            if(targetList.size() > 0)
            {
                String test = (String)targetList.get(0);
                if(test.equals(""))
                    targetList.clear();
            }
        }

        // If in read only mode then only show the targets associated with this
        // Notification object.
        if(isReadOnlyMode() )
        {
            // Read-only mode shows only the policy's own targets, with nothing preselected.
            PolicyEditorUtil.setListItems(targetList, _userList);
        }
        else if(_allTargets == null || forceRefresh)
        {
        	// Without a selected service there is nothing to merge with, and the list keeps its
        	// current items.
        	if(_currentService != null)
        	{
	            // The HashSet removes duplicates between the policy's and the service's targets,
	            // e.g. policy [a,b] and service [b,c] give the three targets a, b and c, in hash
	            // order.
	            HashSet targetSet = new HashSet(targetList);
	            slotVal = _currentService.getSlotValueByName(AVAILABLE_TARGETS_SLOT);
	            if(slotVal != null)
	            {
	            	definedList = (ArrayList)StringUtilities.parseBarocList(slotVal);
	            	if(definedList.size() > 0)
	                {
	                    String test = (String)definedList.get(0);
	                    if(test.equals(""))
	                        definedList.clear();
	                }
	            }
	            // The union becomes the cached list of all targets.
	            targetSet.addAll(definedList);
	            _allTargets = new ArrayList(targetSet);
	            // The list shows the whole union, and only the policy's own targets are selected.
	            PolicyEditorUtil.setListItems(_allTargets, _userList);
	            PolicyEditorUtil.selectListItems(targetList, _userList);
        	}
            	
        }
        else
        {
            // With a cache present, the policy's targets are merged into it, so entries from
            // earlier loads are kept.
            HashSet targetSet = new HashSet( targetList);
            targetSet.addAll( _allTargets);
            _allTargets.clear();
            _allTargets.addAll( targetSet);
            PolicyEditorUtil.setListItems(_allTargets, _userList);
            PolicyEditorUtil.selectListItems(targetList, _userList);
        }
    }

    /**
     * Utility method to populate the AssignTo List.
     * @param forceRefresh true to query the users again
     */
    private synchronized void populateAssignToList(boolean forceRefresh)
    {
        // The assignee stored on the policy, parsed like the target list, with a lone empty string
        // meaning none.
        ArrayList users = new ArrayList();
        String slotVal = getSlotValue(ASSIGN_TO_USER_SLOT);

        if(slotVal != null)
        {
            users = (ArrayList)StringUtilities.parseBarocList(slotVal);
            if(users.size() > 0)
            {
                String test = (String)users.get(0);
                if(test.equals(""))
                    users.clear();
            }
        }

        // Read-only mode shows only the stored assignee.
        if(isReadOnlyMode())
        {
            PolicyEditorUtil.setListItems(users, _assignToList);
        }
        else if(_allUsers == null || forceRefresh)
        {
            // Grab a list of all the selectable users.
            queryAllUsers();
        }
        else
        {
        	
            // Shows every assignable user and selects the stored assignee.
            PolicyEditorUtil.setListItems(_allUsers, _assignToList);
            PolicyEditorUtil.selectListItems(users, _assignToList);
          }

    }

    

    /**
     * Utility method to populate the Operations List.
     * @param forceRefresh true to reload all operations
     */
    private synchronized void populateOperationsList(boolean forceRefresh)
    {
        // Stored operation names are turned into ListObj items from the full list of allowed
        // operations.
        ArrayList operations = new ArrayList();

        String slotVal = getSlotValue(NOTIFY_ON_OPERATIONS_SLOT);

        if(slotVal != null)
        {
            operations = (ArrayList)StringUtilities.parseBarocList(slotVal);
            if(operations.size() > 0)
            {
                String test = (String)operations.get(0);
                if(test.equals(""))
                    operations.clear();
                else
                {
                    // Determine which ones really are selected, as we may get "None"
                    // or others that are no longer allowed.
                    List allOps = getAllOperations(forceRefresh);
                    // Resetting the flag makes the later getAllOperations call return the same
                    // cached ListObj instances that newops holds; ListObj keeps Object's identity
                    // equals.
                    forceRefresh = false;
                    ArrayList newops = new ArrayList();
                    for(Iterator iter = operations.iterator(); iter.hasNext();)
                    {
                        String val = iter.next().toString();
                        for(Iterator inner = allOps.iterator(); inner.hasNext();)
                        {
                            // Stored names with no match among the allowed operations, such as
                            // None or BLACKOUT, are dropped.
                            ListObj obj = (ListObj)inner.next();
                            if(obj != null && val.equals(obj.getName()))
                               newops.add(obj);
                        }
                    }
                    // From here on the list holds ListObj objects rather than plain names.
                    operations = newops;
                }
            }
        }
        if(isReadOnlyMode())
        {
            // Read-only mode lists only the matched operations.
            PolicyEditorUtil.setListItems(operations, _operationsList);

        }
        else
        {
            // Edit mode lists all allowed operations and selects the stored ones.
            PolicyEditorUtil.setListItems(getAllOperations(forceRefresh), _operationsList);
            PolicyEditorUtil.selectListItems(operations, _operationsList);
        }

    }
    
    
    /**
     * Wraps a status enum key so the list shows its resource string while getName supplies the
     * stored name.
     */
    private class ListObj
    {
        IKbInfo kbObject = null;
        ListObj(IKbInfo obj)
        {
            kbObject = obj;
        }
        
        @Override
        public String toString()
        {
            // Display text in the list is the key's resource string.
            return kbObject.getResourceString();
        }
        public String getName()
        {
            // The name is what saveData writes and what populateOperationsList matches against.
            return kbObject.getName();
        }
        
    }

    private List _allOperations;
    /**
     * Returns the cached operations, rebuilding them from the cell's status enum on first use or
     * when forced.
     */
    private List getAllOperations(boolean forceRefresh)
    {
        if(_allOperations == null || forceRefresh)
        {
            // The Status attribute corresponds to possible operations which can happen on
            // notification Menu

            List operationsList = PolicyEditorUtil.getStatusEnum(getCellId()).getEnumKeySet();
            // A new list is built each time, so earlier ListObj instances are not reused after a
            // rebuild.
            _allOperations = new ArrayList();
            for(Iterator iter = operationsList.iterator(); iter.hasNext();)
            {
                IKbInfo obj = (IKbInfo)iter.next();
                String operation = obj.toString();
                // BLACKOUT is left out of the operations a policy can notify on.
                if(!operation.equals(BLACKOUT))
                {
                    _allOperations.add(new ListObj(obj));
                }
            }
        }

        return _allOperations;
    }

    // Listeners ============================================================>>
    
    private void addListeners()
    {
        // One listener instance serves both checkboxes and tells them apart by event source.
        AutoAssignCheckListener checkListener = new AutoAssignCheckListener();
        _autoAssignChk.addItemListener(checkListener);
        _autoAcknowledgeChk.addItemListener(checkListener);

        _insertButton.addActionListener(new InsertButtonListener());
        if (areSubjectSlotsPresent()) {
        	_subInsertButton.addActionListener(new InsertButtonListener());
        }       
        _servicesCombo.addActionListener(new ServicesComboListener());

        // Keeps the OK factor and the delete and modify buttons in step with the target selection.
        _listListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                setOkBtnStateForNUser();                
                fireOkStateChange();
                
                // An empty selection disables both delete and modify.
                if(_userList.isSelectionEmpty())
                {
                    _deleteBtn.setEnabled(false);
                    _modifyBtn.setEnabled(false);
                }
                else
                {
                    //Enable the modify button if only one item is selected
                    if(_userList.getMinSelectionIndex() == _userList.getMaxSelectionIndex())
                    {
                        // Equal min and max selection indexes mean exactly one item is selected,
                        // the only case modify can handle.
                        _modifyBtn.setEnabled(true);                        
                    }
                    else
                    {
                        _modifyBtn.setEnabled(false);
                    }                    
                    // Delete accepts any non-empty selection.
                    _deleteBtn.setEnabled(true);
                }
            }
        };
        

        _userList.getSelectionModel().addListSelectionListener(_listListener);
        
        // Selecting an assignee can satisfy the OK rule on its own.
        _assingedToUserlistListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                setOkBtnStateForNUser();       
                fireOkStateChange();
             }
        };
          _assignToList.getSelectionModel().addListSelectionListener(_assingedToUserlistListener);

        // Every kind of document change goes through enableAdd.
        _docListener = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                // Check if there is any text yet
                enableAdd(e);
            }

            public void removeUpdate(DocumentEvent e)
            {
                // Check if there is any text yet
                enableAdd(e);
            }

            public void changedUpdate(DocumentEvent e)
            {
                // Check if there is any text yet
                enableAdd(e);
            }

            // Enables add only when the field holds non-blank text, e.g. three spaces leave it
            // disabled.
            public void enableAdd(DocumentEvent e)
            {
                String text = "";
                try
                {
                    int length = e.getDocument().getLength();
                    // Reads the whole document from offset 0.
                    text = e.getDocument().getText(0, length);
                }
                catch(BadLocationException e1)
                {
                	// On failure text stays empty, so add is disabled.
                	SingletonFactory.getDebugCoord().debugItException("addListeners - enableAdd(anon)", e1, 3);
                }

                int length = text.trim().length();
                if(length == 0)
                    _addBtn.setEnabled(false);
                else 
                	_addBtn.setEnabled(true);
            }

        };

        // Document, delete, modify and add listeners are attached last, after the initial load and
        // changeMode.
        _newNotificationTxt.getDocument().addDocumentListener(_docListener);
        _deleteBtn.addActionListener(new DeleteActionListener());
        _modifyBtn.addActionListener(new ModifyActionListener());
        _addBtn.addActionListener(new AddActionListener());           
    }
    
    /** 
     * Utility method which determines if the OK button should be enabled or not
     * for a user change. 
     */
    private void setOkBtnStateForNUser()
    {
        // The OK factor is false only when the target list is empty (counted by model size, not
        // selection), no assignee is selected and auto-acknowledge is off; any one of these sets
        // it true.
        if (_userList.getModel().getSize() <= 0 && _assignToList.isSelectionEmpty()&&
                !_autoAcknowledgeChk.isSelected())
        {
            addOkEnableFactor("notification_target_added", Boolean.FALSE);
        }
        else
        {
            addOkEnableFactor("notification_target_added", Boolean.TRUE);
        }        
    }


    /**
     * Enforces that auto-acknowledge and auto-assign are never both checked and enables the
     * assignee list only with auto-assign.
     */
    private final class AutoAssignCheckListener implements ItemListener
    {
        public final void itemStateChanged(ItemEvent e)
        {
            JToggleButton checkBox = (JToggleButton)e.getSource();
            boolean selected = (e.getStateChange() == ItemEvent.SELECTED);

            if(_autoAcknowledgeChk.equals(checkBox))
            {
                if(selected)
                {
                    // Checking auto-acknowledge clears auto-assign and disables it; unchecking
                    // re-enables it.
                    _autoAssignChk.setSelected(false);
                }
                
                _autoAssignChk.setEnabled(!selected);

                // Auto-acknowledge counts toward the OK rule, so the factor is refreshed on this
                // branch.
                setOkBtnStateForNUser();                
                fireOkStateChange();
            }
            else if(_autoAssignChk.equals(checkBox))
            {
                // The assignee list is usable only while auto-assign is checked; unchecking clears
                // its selection, which also fires the OK refresh through the list's selection
                // listener.
                _assignToList.setEnabled(selected);
                if(selected)
                {
                    _autoAcknowledgeChk.setSelected(false);
                }
                else
                {
                    _assignToList.clearSelection();
                }
                
                // Auto-acknowledge stays disabled while auto-assign is checked.
                _autoAcknowledgeChk.setEnabled(!selected);
            }

        }
    }

    /**
     * Inserts the chosen slot as a %name% marker at the caret, replacing any selected text, e.g.
     * slot msg becomes %msg%.
     */
    private final class InsertButtonListener implements ActionListener
    {
        public final void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();

            if(_insertButton.equals(source))
            {
                // With no selected slot the text is left unchanged.
                String selectedSlot = _eventSlotCombo.getSelectedSlotName();
                if(selectedSlot != null)
                    _notificationText.replaceSelection("%".concat(selectedSlot).concat("%"));
                    
            }
            // The presence check short-circuits before _subInsertButton is dereferenced, which is
            // null without subject slots.
            if(areSubjectSlotsPresent() && _subInsertButton.equals(source)) {
            	 String selectedSlot = _subEventSlotCombo.getSelectedSlotName();
                 if(selectedSlot != null)
                     _notificationSubject.replaceSelection("%".concat(selectedSlot).concat("%"));
           
            }
        }
    }

    

    private final class ServicesComboListener implements ActionListener
    {
        public final void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();

       		// A service change updates the current service, the target list and the OK factor.
       		if(_servicesCombo.equals(source))
            {
                setOkBtnStateForNService();
                fireOkStateChange();
            }

        }
    }

    /**
     * Resolves the selected name to its service object, rebuilds the target list with a forced
     * refresh and records whether a service is chosen.
     */
    private void setOkBtnStateForNService()
    {
        String service = (String)_servicesCombo.getSelectedItem();

        if(service != null)
        {
             // Combo items come from the map's keys, so a non-null selection is found in the map.
             _currentService = (IMcObject)_notificationServices.get(service);
            // Forcing the refresh recomputes the union with the new service's available targets.
            populateNotifyList(true);
            addOkEnableFactor("notification_service_selected", Boolean.TRUE);
        }
        else
        {
            addOkEnableFactor("notification_service_selected", Boolean.FALSE);

        }
    }

    /**
     * Make appropriate UI components editable or not editable depending on
     * the mode (edit mode or view mode)
     */
    protected final void changeMode()
    {
        // Enables or disables each widget for read-only or edit mode and then reloads the data for
        // that mode.
        super.changeMode();

        // Determine if we are in read only mode, allow selection of targets only
        // in interactive mode.
        boolean readonlymode = isReadOnlyMode();
        // Target list and service combo are editable only outside read-only mode.
        _userList.setEnabled(!readonlymode);
        _servicesCombo.setEnabled(!readonlymode);

        if(isSourceSlotPresent()) {
        	
        	setTextComponentState(_sourceTxt);
        }
        setTextComponentState(_notificationText);
           
        if(areSubjectSlotsPresent()) {
        setTextComponentState(_notificationSubject);
        }
        

        // A checkbox is enabled when it is checked or both are unchecked, e.g. with auto-assign
        // checked, auto-acknowledge is disabled and auto-assign stays enabled, matching the
        // listener's rule.
        boolean bothUnchecked = !_autoAssignChk.isSelected()
                && !_autoAcknowledgeChk.isSelected();
        _autoAcknowledgeChk.setEnabled(!readonlymode && (_autoAcknowledgeChk.isSelected() || bothUnchecked));
        _autoAssignChk.setEnabled(!readonlymode && (_autoAssignChk.isSelected() || bothUnchecked));
        _assignToList.setEnabled(!readonlymode && _autoAssignChk.isSelected());

        // Event slot related UI comps
        _eventSlotLbl.setEnabled(!readonlymode);
		_eventSlotCombo.setEnabled(!readonlymode);
        _insertButton.setEnabled(!readonlymode);
              
        if (areSubjectSlotsPresent()) {
        	_subEventSlotLbl.setEnabled(!readonlymode);    	            
            _subEventSlotCombo.setEnabled(!readonlymode);
            _subInsertButton.setEnabled(!readonlymode);
        }
        
        // User Entry comps
        _newNotificationTxt.setEditable(!readonlymode);
        // Delete and modify follow the same selection rules as the target list listener.
        _deleteBtn.setEnabled(!readonlymode && !_userList.isSelectionEmpty());
        _modifyBtn.setEnabled(!readonlymode && !_userList.isSelectionEmpty() &&
                    _userList.getMinSelectionIndex() == _userList.getMaxSelectionIndex());
        // Unlike the document listener, this check uses the untrimmed length.
        _addBtn.setEnabled(!readonlymode && _newNotificationTxt.getText().length() > 0);
        
        // Operations and condition combos are editable only outside read-only mode.
        _operationsList.setEnabled(!readonlymode);
        
        _whenSlotCombo.setEnabled(!readonlymode);
        _whenOperatorCombo.setEnabled(!readonlymode);
        
        // Reload the data properly for the mode
        populateUIData(!readonlymode);
        
        // Done after the reload, because the reload may have replaced the value editor.
        if(_slotValueComponent != null)
            _slotValueComponent.setEditEnabled(!readonlymode);
         	
    }

    // Refreshes the UI when a notification policy object is set.
    public final boolean setMcObject(IMcObject mcObject)
    {
    	// Records the new object with the base editor and then reloads the form for it.
    	_debugCord.debugIt(CLASS_NAME + "Setting the Mc object.", DEBUG_MODULE, 1);
    	
        // The base result is returned unchanged; the reload below does not affect it.
        boolean success = super.setMcObject(mcObject);
        
        if (mcObject != null)
        {

        	// Force UI to refresh properly
        	_mcObject = mcObject;
        	
        	McClass mcClass = mcObject.getMcClass();
        	// The form is reloaded only for IM_NOTIFICATION_POLICY objects.
        	if(NOTIFICATION_POLICY_CLASS.equals(mcClass.getName()))
        	{
        		populateUIData(false);
        	}
        }
        return success;
    }
    
    /**
     * Overriding the setCellId param to be certain that the cached data is reset
     * when the cell changes.
     * 
     * @param cellId CellIdentifier to set.
     */
    public final void setCellId(CellIdentifier cellId)
    {
        // Reference comparison: a different identifier object counts as a new cell and drops every
        // cached list.
        if(_cellId != cellId)
        {
            if(_allTargets != null)
            {
                _allTargets.clear();
                _allTargets = null;
            }
            if(_allUsers != null)
            {
                _allUsers.clear();
                _allUsers = null;
            }
            if(_allOperations != null)
            {
                _allOperations.clear();
                _allOperations = null;
            }
            // The event model is fetched for the incoming cell before the base class stores it.
            _eventModel = PolicyEditorUtil.getEventModel(cellId);
        }
        // The base class stores the new cell id after the caches are reset.
        super.setCellId(cellId);
    }
    
    /**
     * Writes the UI data into the slots of the IMcObject.
     * @return True if the data was saved correctly, False otherwise.
     */
    protected final boolean saveData()
    {
        // Writes every widget back to a policy slot, then lets the base class finish the save.
        String message;
        
        if(isSourceSlotPresent()) { 
        	// Source is written only when the slot exists, matching where it was loaded.
        	_mcObject.setSlotValueByName(NOTIFY_SOURCE_SLOT, _sourceTxt.getText());
        }
        
        // Set Notification Message
        message = _notificationText.getText();
        // The message is trimmed, and a null text becomes the empty string.
        if(null != message) 
        {
        	message = message.trim();
        }
        else 
        	message = "";
        
        // Valid marker names are the non-list slots of the event class; unlike the combos, this
        // list keeps the status slot.
        ArrayList<String> eventSlotList = new ArrayList<String>();
        if(_eventClass != null) {
            ArrayList allSlotsList = (ArrayList) _eventClass.getSlots();
            
            int allSlotSize = allSlotsList.size();
            for(int i = 0; i < allSlotSize; i++)
            {
                McSlot slot = (McSlot)allSlotsList.get(i);
                // Only list-typed slots are left out here.
                if(!slot.getTypeStructure().equals(TypeStructure.List))
                {                    
                    eventSlotList.add(slot.getName());
                }
               
            }
        }
        // The parse returns the format under Description and the referenced slots under List; both
        // are stored so populateUIData can rebuild the text.
        HashMap map = PolicyEditorUtil.parseMsgFormatPercent(message, _eventClass, eventSlotList);
        String slotList = (String)map.get("List"); 
        message = (String)map.get("Description");
        _mcObject.setSlotValueByName(NOTIFY_MSG_FORMAT_SLOT, message);
        _mcObject.setSlotValueByName(NOTIFY_MSG_SLOTS, slotList);
        
        // Set Notification Subject
        if(areSubjectSlotsPresent()) {
	        // The subject is saved the same way as the message, using the same slot list.
	        String subject = _notificationSubject.getText();
	        if(null != subject) 
	        {
	        	subject = subject.trim();
	        }
	        else
	        	subject = "";
	        
	        HashMap subjectMap = PolicyEditorUtil.parseMsgFormatPercent(subject, _eventClass, eventSlotList);
	        String subjectslotList = (String)subjectMap.get("List"); 
	        subject = (String)subjectMap.get("Description");
	        _mcObject.setSlotValueByName(NOTIFY_SUBJECT_FORMAT_SLOT, subject);
	        _mcObject.setSlotValueByName(NOTIFY_SUBJECT_SLOTS_SLOT, subjectslotList);
        }
        

        // Set Notification service

        _mcObject.setSlotValueByName(NOTIFICATION_SERVICE_SLOT,
                (String)_servicesCombo.getSelectedItem());

        // Set Notification TARGETS
        String userList = PolicyEditorUtil.createListOfString(_userList.getModel());
        // The whole target model is stored, selected or not.
        _mcObject.setSlotValueByName(NOTIFY_TARGETS_SLOT, userList);

        // Set Auto Ack
        _mcObject.setSlotValueByName(AUTO_ACK_SLOT, _autoAcknowledgeChk
                .isSelected() ? TRUE : FALSE);

        // Set Auto Assign 
        _mcObject.setSlotValueByName(AUTO_ASSIGN_SLOT, _autoAssignChk
                .isSelected()&& _assignToList.getSelectedValue()!=null ? TRUE : FALSE);
        // With auto-assign checked the selected user is stored, otherwise the assignee is set to
        // null.
        if(_autoAssignChk.isSelected())
        {  

            _mcObject.setSlotValueByName(ASSIGN_TO_USER_SLOT, 
                        (String)_assignToList.getSelectedValue());

        }else{
        	/*Setting the List Value to null is caused by the fact that this slot
        	 *is only visible if Automatic Assign is true */ 
        	_mcObject.setSlotValueByName(ASSIGN_TO_USER_SLOT, null);

            
        }
        
        // Selected items are ListObj wrappers, so their names are taken before building the stored
        // list.
        Object[] selections = _operationsList.getSelectedValues();

        // Since the listbox has been updated to understand IKbObject, we need to seperate
        // the name from the list. A more elegant solution would be have the check boxes in a
        // list and allow them to be updated there.
        Object[] operationNames = new Object[selections.length];
        for(int i=0; i<selections.length; i++)
        {
            operationNames[i] = ((ListObj)selections[i]).getName();
        }
        String operations = PolicyEditorUtil.createListOfSelectedStrings(operationNames);
        _mcObject.setSlotValueByName(NOTIFY_ON_OPERATIONS_SLOT, operations);
        
        // Index 0 is the blank dummy, so only a higher index counts as a chosen slot.
        String strWhenSlot = _whenSlotCombo.getSelectedIndex() > 0 ?  
                _whenSlotCombo.getSelectedSlotName() : "";
        // The displayed operator is translated back to its stored form.
        String strWhenOperator = _whenOperatorCombo.getSelectedItem() != null? 
                SlotCondition.getInstance().getOperator4I18n(_whenOperatorCombo.getSelectedItem().toString()) : "";
        String strWhenValue = _slotValueComponent.getValue();
        // All three condition slots are written together; if the slot or the operator is blank,
        // the branch below blanks all three, so a partial condition is never stored.
        if(strWhenSlot != null && strWhenSlot.trim().length() > 0 &&
        		strWhenOperator != null && strWhenOperator.trim().length() > 0) {
        	_mcObject.setSlotValueByName(WHEN_SLOT_SLOT, strWhenSlot);
        	_mcObject.setSlotValueByName(WHEN_OPERATOR_SLOT, strWhenOperator);
        	_mcObject.setSlotValueByName(WHEN_VALUE_SLOT, strWhenValue);
        } else if(strWhenSlot == null || strWhenSlot.trim().isEmpty() ||
        		strWhenOperator == null || strWhenOperator.trim().isEmpty()) {// if empty blank data override
        	_mcObject.setSlotValueByName(WHEN_SLOT_SLOT, "");
        	_mcObject.setSlotValueByName(WHEN_OPERATOR_SLOT, "");
        	_mcObject.setSlotValueByName(WHEN_VALUE_SLOT, "");
        }
       
        // The base class completes the save after all slots are set.
        return super.saveData();
    }

    /**
     * Checks the same rules as the OK factors and shows an error message for the first rule that
     * fails.
     */
    protected final boolean isValidData()
    {
        // Make sure a notification service has been selected and that at least
        // a single user or an assignee has been selected for notifying...or if
        // you are auto-acknowledging
        Object selectedItem = _servicesCombo.getSelectedItem();
        // The service check comes first, so a missing service is reported even when the targets
        // are also missing.
        if(selectedItem == null)
        {
            String str = "BMC-BIX010024I";            
            PolicyEditorUtil.showError(str, this, true);
            return false;
        }

        // Same rule as setOkBtnStateForNUser: one target, an assignee or auto-acknowledge is
        // enough.
        if(_userList.getModel().getSize() == 0 && _assignToList.isSelectionEmpty()
                && !_autoAcknowledgeChk.isSelected())
        {
            String str = "BMC-BIX010025I";
            PolicyEditorUtil.showError(str, this, true);
            return false;
        }

        // Both local rules passed, so the base class's checks decide.
        return super.isValidData();
    }
    
    /**
     * Called by the slot combo's listener with the selected slot's tooltip.
     */
    private void setSlotLabelToolTip (String sText) {
        _eventSlotLbl.setToolTipText(sText);
                 
     }
    
    /**
     * Counterpart for the subject's slot label.
     */
    private void setSubEvSlotLabelToolTip (String sText) {
        _subEventSlotLbl.setToolTipText(sText);
                 
     }

     // ==================================================================
     // queries
     // ==================================================================>>

    private void queryNotificationServices()
    {
    	

    	// get to this class
    	McClass notificationServiceClass = null;
    	// Looks up the notification service class in the cell's model; if the cell is not
    	// registered, the exception is logged and no query runs.
    	try
    	{
			McModel model = McKbCache.getInstance().getModel(_cellId, (byte) 1);
			notificationServiceClass = model.getClassByName(NOTIFICATION_SERVICE_CLASS);
    	}
    	catch(CellNotRegisteredException e)
		{
    		SingletonFactory.getDebugCoord().debugItException("queryNotificationServices", e, 3);
		}
    	
    	if(notificationServiceClass != null)
    	{
            // Only these three slots are fetched: the name keys the map, and available_targets
            // feeds the target list.
            String[] slotNames = { NAME_SLOT, SERVICE_SLOT, AVAILABLE_TARGETS_SLOT };
	
	    	// Create/populate the QueryMgr
            QueryMgr queryMgr = new QueryMgr( _cellId, notificationServiceClass, slotNames);
	
	    	// Create the appropriate data consumer.
	        NotificationServicesQueryConsumer queryConsumer = new NotificationServicesQueryConsumer(queryMgr);
	        // The consumer is registered before select so it is on the bus when the done event for
	        // this query fires.
	        _busCoord.addConsumer(queryConsumer, "querymgr_get_done");
	    	queryMgr.select();
    	}
    }

     /**
      * One-shot consumer that turns a finished service query into the cached map and refills the
      * combo.
      */
     private final class NotificationServicesQueryConsumer implements ICBDataConsumer
    {
        private final QueryMgr _queryMgr;

        public NotificationServicesQueryConsumer(QueryMgr queryMgr)
        {
            _queryMgr = queryMgr;
        }

        public final void dataAvailable(IComponentBusEvent cbe)
        {
            // If the query manager responsible for this notification generated the event...
            if(cbe.getSource() == _queryMgr)
            {
                // Events from other queries are ignored through the source check.
                List objList = _queryMgr.getQueryObjects();
                // An empty result leaves the earlier map in place, so the combo is not refilled.
                if(objList != null && !objList.isEmpty())
                {
                	// initialize the map of notification services
                	_notificationServices = Collections.synchronizedSortedMap(new TreeMap());

                	// populate the map with the retrieved objects.
                    Iterator iter = objList.iterator();
                    while(iter.hasNext())
                    {
                    	QueryObject queryObj = (QueryObject)iter.next();
                    	// Keyed by the name slot; a repeated name replaces the earlier entry.
                    	_notificationServices.put(queryObj.getSlotValueByName(NAME_SLOT), queryObj);
                    }
                    // Now that the cache exists, this call takes the cached branch and fills the
                    // combo.
                    populateNotificationServices(false);
                }
                // The consumer removes itself after its own event, whatever the result.
                _busCoord.removeConsumer(this);
            }
        }
    }
    
    /**
     * Requests the assignable users asynchronously; AssignToConsumer caches them and refills the
     * assignee list.
     */
    private void queryAllUsers()
    {
        // Create the appropriate data consumer.
        AssignToConsumer consumer = new AssignToConsumer();
        // The consumer is added before the request fires so it can receive the reply.
        _busCoord.addConsumer(consumer, "GetAccountBasedUser");
        
        // Generate the data request event, passing the type of users to fetch
        // as configured by system property.
        String strTypeOfUsers = System.getProperty("ix_fetch_users_from_server", "Default");
        // The single argument is the user type, taken from the ix_fetch_users_from_server system
        // property and defaulting to Default.
        ArrayList<String> args = new ArrayList<String>();
        args.add(strTypeOfUsers);
        
        _busCoord.fireDataRequest(consumer, "GetAccountBasedUser", args);
    }

    /**
     * One-shot consumer for the user request; it keeps any error exception for later inspection.
     */
    private final class AssignToConsumer implements ICBDataConsumer
    {
        private MccsException _ex = null;

        public final boolean hasException()
        {
            return _ex != null;
        }

        public final MccsException getException()
        {
            return _ex;
        }

        public final void dataAvailable(IComponentBusEvent cbe)
        {
            // If this consumer generated the event...
            if(cbe.getSource() == this)
            {
                // Fetch the list of users and write them out.
                MccsResponseData data;

                data = (MccsResponseData)cbe.getData();
                // An error code of 2 that carries an exception is logged and shown in the status
                // bar, and no users are cached.
                if(data.getErrorCode() == 2 && data.hasException())
                {
                    String users_err = TreeViewSingletonFactory.getI18NInstance()
                            .getResource("componentpanel").getString("users_retrieval_error");
                    _ex = (MccsException)data.getException();
                    SingletonFactory.getDebugCoord().debugItException("AssignToConsumer.dataAvailable", _ex, 3);
                    TreeViewSingletonFactory.getStatusbarInstance().showStatus(users_err);
                }
                else
                {
                    try
                    {
                        // We should be getting a list of Strings back.
                        List users = (List)data.getData();
                        // Null or empty data leaves _allUsers as it was, so a later load with no
                        // cache queries again.
                        if(users != null && !users.isEmpty())
                        {
                            _allUsers = new ArrayList(users);
	                        // Once the cache is set, this call shows all users and selects the
	                        // stored assignee.
	                        populateAssignToList(false);
                        }
                    }
                    catch(Exception cce)   // Should be ClassCastException - But just in case
                    {
                        // Any exception while reading the data is reported as corrupt data in the
                        // status bar.
                        String users_err = TreeViewSingletonFactory.getI18NInstance()
                                .getResource("componentpanel").getString("users_data_corrupt");
                        SingletonFactory.getDebugCoord().debugItException("AssignToConsumer.dataAvailable", cce, 3);
                        TreeViewSingletonFactory.getStatusbarInstance().showStatus(users_err);
                    }
                }
                // Removed after handling its own event, error or not.
                _busCoord.removeConsumer(this);
            }
        }
    }    
     // ==================================================================
     // End of Queries
     // ==================================================================>>

    // Listeners for Buttons*******************************************************************
  
    private final class AddActionListener implements ActionListener
    {
        /**
         * Adds the typed target to the list after an email check for BASIC_EMAIL and a duplicate
         * check.
         */
        public final void actionPerformed(ActionEvent e)
        {
            if(_addBtn.equals(e.getSource()))
            {
            	String text = _newNotificationTxt.getText();
            	DefaultListModel model = (DefaultListModel)_userList.getModel();
            	
            		String selectedService = (String)_servicesCombo.getSelectedItem();
            		// Only the BASIC_EMAIL service requires the entry to pass validateEmail.
            		if("BASIC_EMAIL".equals(selectedService) && !validateEmail(text)) {
            			JOptionPane.showMessageDialog(null, getI18NString(INVALID_EMAIL), getI18NString(INVALID_EMAIL_TITLE), 
                        		JOptionPane.INFORMATION_MESSAGE);
            		} else {
                    	// Duplicates are found by exact, case-sensitive string equality with an
                    	// existing entry.
                    	if(model.contains(text))
                    	{ // dupe check
                    		JOptionPane.showMessageDialog(null, MsgUtil.formatMessage("BMC-BIX010027I"), getI18NString(DUPLICATE_ENTRY_TITLE), 
                    				JOptionPane.INFORMATION_MESSAGE); 
                    	}	 
                    	else
                    	{
		                    // The entry is added as typed, without trimming.
		                    model.addElement(text); 
		                    int size = model.getSize();
		                    // addSelectionInterval extends the current selection, so the new entry
		                    // is selected alongside those already chosen.
		                    _userList.addSelectionInterval(size-1, size-1);
		                    _newNotificationTxt.setText("");
		                    _newNotificationTxt.requestFocus();
                    	} 
                	}
                }
             }
    }
    
    /**
     * Removes every selected target and then selects a neighbour of the last removed position.
     */
    private final class DeleteActionListener implements ActionListener
    {
        public final void actionPerformed(ActionEvent e)
        {
            if(_deleteBtn.equals(e.getSource()))
            {
                Object[] users = _userList.getSelectedValues();
                ArrayList usersList= new ArrayList(Arrays.asList( users ));
                DefaultListModel model = (DefaultListModel)_userList.getModel();
                int allObject = usersList.size();
                int index=0;
              for (int counter=0;counter<=allObject -1;counter++){
                  // Each index is looked up in the current model, so after earlier removals it is
                  // the item's shifted position.
                  index = model.indexOf( users[counter] ); 
                Object selectedUser = model.elementAt( index );
                model.removeElement(selectedUser);
              }

                // Now select the next element available in the list
                int size = _userList.getModel().getSize();
                if(size > 0)
                {
                    // Selects the item just before the last removed position, clamped at 0; e.g.
                    // removing b and c from [a,b,c,d] leaves index 1 and selects a.
                    int newIndex = index-1;
                    if(newIndex < 0) newIndex = 0;
                    else if(newIndex >= size) newIndex = size;
                    _userList.setSelectedIndex(newIndex);                    
                }
                // If nothing could be selected, delete and modify are disabled.
                if(_userList.isSelectionEmpty())
                {
                    _deleteBtn.setEnabled(false);
                    _modifyBtn.setEnabled(false);
                }
                _newNotificationTxt.requestFocus();
            }
        }
    }
    
    /**
     * Two-step edit: with an empty field the selected target is copied into it; with text, that
     * text replaces the selected entry after the same checks as add.
     */
    private final class ModifyActionListener implements ActionListener
    {
        public final void actionPerformed(ActionEvent e)
        {
            if(_modifyBtn.equals(e.getSource()))
            {
            	String text = _newNotificationTxt.getText();
            	Object user = _userList.getSelectedValue();
            	DefaultListModel model = (DefaultListModel)_userList.getModel();
            	int index = _userList.getSelectedIndex();
            	// Modify is enabled only for a single selection, so a selected value is present
            	// here.
            	String modifyUser = user.toString();

            	// A non-empty field means apply the edit, an empty one means load the entry.
            	if(text.length()>0){

            		String selectedService = (String)_servicesCombo.getSelectedItem();
            		if("BASIC_EMAIL".equals(selectedService) && !validateEmail(text)) {
            			JOptionPane.showMessageDialog(null, getI18NString(INVALID_EMAIL), getI18NString(INVALID_EMAIL_TITLE), 
            					JOptionPane.INFORMATION_MESSAGE);
            		} else {
            			
	            		if(model.contains(text))
	                	{ // dupe check
	                		JOptionPane.showMessageDialog(null, MsgUtil.formatMessage("BMC-BIX010027I"), getI18NString(DUPLICATE_ENTRY_TITLE), JOptionPane.INFORMATION_MESSAGE);             				
	                	}
	                	else 
	                	{
		            		 // Replaces the entry in place at the selected index, keeping its
		            		 // position.
		            		 model.setElementAt(text, index);
				             _newNotificationTxt.setText("");
				             _deleteBtn.setEnabled(true);
	                	}
	                
            		}
            	}
            	else
            	{
            		// Copies the selected entry into the field so it can be edited and then
            		// applied with a second click.
            		_newNotificationTxt.setText(modifyUser);
            	}
            	_newNotificationTxt.requestFocus();
                // Modify is disabled if the selection has been lost.
                if(_userList.isSelectionEmpty())
                {
                    _modifyBtn.setEnabled(false);
                }
            }
       }
     }
    
    /**
     * Method to validate the email address
     * @param input- email address value to be validated.
     * @return boolean - returns true if the email address is valid, false otherwise
     */
   private boolean validateEmail(String input){
		// Requires a local part and a domain part of at least two characters that start and end
		// alphanumeric, and a last label of at least two letters; a one-character local part
		// fails.
		Pattern p = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
		Matcher m = p.matcher(input);
		m = p.matcher(input);
		// With the ^ and $ anchors, find matches only when the whole input fits the pattern.
		boolean result = m.find();
		return result;
   }
    
    /**
     * Detaches the listeners added in addListeners, then lets the base class finish.
     */
    public void destruct()
    {
        ItemListener[] iLAssign = _autoAssignChk.getItemListeners();
        for (int i=0; i<iLAssign.length; i++)
            _autoAssignChk.removeItemListener(iLAssign[i]);

        ItemListener[] iLAck = _autoAcknowledgeChk.getItemListeners();
        for (int i=0; i<iLAck.length; i++)
            _autoAcknowledgeChk.removeItemListener(iLAck[i]);
        
        ActionListener[] aLIns = _insertButton.getActionListeners();
        for (int i=0; i<aLIns.length; i++)
            _insertButton.removeActionListener(aLIns[i]);
        
        // The subject insert button exists only with the subject slots, hence the double guard.
        if(areSubjectSlotsPresent() && _subInsertButton !=null ) {
        	ActionListener[] subALIns = _subInsertButton.getActionListeners();
	        for (int i=0; i<subALIns.length; i++)
	            _subInsertButton.removeActionListener(subALIns[i]);
        }
        ActionListener[] aLSer = _servicesCombo.getActionListeners();
        for (int i=0; i<aLSer.length; i++)
            _servicesCombo.removeActionListener(aLSer[i]);
        
        // The stored listener fields allow these exact instances to be removed.
        _userList.getSelectionModel().removeListSelectionListener(_listListener);
        _assignToList.getSelectionModel().removeListSelectionListener(_assingedToUserlistListener);
        _newNotificationTxt.getDocument().
        removeDocumentListener(_docListener);
        
        ActionListener[] aLDel = _deleteBtn.getActionListeners();
        for (int i=0; i<aLDel.length; i++)
            _deleteBtn.removeActionListener(aLDel[i]);
        
        ActionListener[] aLMod = _modifyBtn.getActionListeners();
        for (int i=0; i<aLMod.length; i++)
            _modifyBtn.removeActionListener(aLMod[i]);
        
        ActionListener[] aL = _addBtn.getActionListeners();
        for (int i=0; i<aL.length; i++)
            _addBtn.removeActionListener(aL[i]);
        
        // The base class's destruct runs after this editor's listeners are removed.
        super.destruct();
    }
    
}

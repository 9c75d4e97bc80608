/*
 * Edits one numbered cause/effect group of a correlation policy object through a Swing form.
 * setMcObject reads the group's slots through the editor, using the suffix "_N" for panel N. It
 * fills the widgets with its listeners detached and attaches them again at the end. While the user
 * works, changeMode, PriorityListener and the within and enable listeners keep each widget's
 * enabled state in step with read-only mode and the toggles it depends on. The Edit Event
 * Selection button opens an EcfEditor whose callback stores the event criteria and description in
 * fields. saveData writes the widget state and those fields back into the stored object under the
 * same suffixed slot names.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.ecfeditor.EcfEditor;
import com.zaldetra.sms.console.beans.ecfeditor.IECFCriteriaResult;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * CauseEventPanel.java
 * 
 * Main panel for the Event objects
 */
public final class CauseEventPanel extends GridBagPanel implements ActionListener {

  /**
   * Source of the localized labels, the current mode, the cell id, the slot values read in
   * setMcObject and the spinner enable helper.
   */
  private final BasePolicyEditor _editor;

  /**
   * Disabled while the criteria editor is open and enabled again by the editor's callback in
   * actionPerformed.
   */
  private final JComponent _parent;

  /*
   * reference label for Close Effect Event slot
   */
  private JLabel _closeEffectEvent;

  /*
   * The panel index (refer to Cause_Event_1, Cause_Event_2, ...)
   */
  private int _panelIndex;

  /*
   * reference for the Model value
   */
  private McModel _mcModel;

  /*
   * Reference for the ECFEDITOR
   */
  private EcfEditor _ecfEditor = null;

  /*
   * Reference for the ECF selector class
   */
  private String _ecfClass = null;

  /*
   * Reference for the ECF selector class Description
   */
  private String _ecfDescription = null;

  /*
   * Reference for the ECF string
   */
  private String _ecf = null;

  /*
   * reference for the radio button Effect Closure
   */
  private JRadioButton _uponCorrelationRadButton;
  /**
   * Together with _uponCorrelationRadButton these form one ButtonGroup for the effect closure
   * slot: upon correlation maps to CLOSE_NOW, on its own to CLOSE_NORMAL, on cause event closure
   * to CLOSE_WITH_CAUSE.
   */
  private JRadioButton _onCauseEventClosureRadButton;
  private JRadioButton _onItsOwnRadButton;

  /*
   * Reference for the editEventSelection button
   */
  private JButton _editEventSelection;

  /*
   * Reference for the selector class description
   */
  private JTextArea _eventDescriptionTxt;

  /*
   * Reference for the checkbox for escalate cause
   */
  private JCheckBox _escalateCauseEvent;

  /*
   * Reference for the checkbox for de-escalate effect
   */
  private JCheckBox _de_escalateEffectEvent;

  /*
   * Reference for the checkbox for within
   */
  private JCheckBox _withinChk;

  /*
   * Reference for the time units combo box
   */
  private EnumerationSlotComponent _timeUnitsCombo;

  /*
   * Reference for time spinner
   */
  private JSpinner _timeSpinner;

  /*
   * Reference for priorityBtn
   */
  private JRadioButton _escDescCausePriorityBtn;
  /**
   * Within each of the cause and effect groups, the first button means "change priority by a
   * number of levels" (spinner) and the second means "set a fixed priority" (combo); each pair
   * shares its own ButtonGroup.
   */
  private JRadioButton _setCausePriorityBtn;
  private JRadioButton _escDescEffectPriorityBtn;
  private JRadioButton _setEffectPriorityBtn;

  /**
   * One instance is shared by all four priority buttons and both escalate check boxes; it tells
   * them apart by event source.
   */
  private PriorityListener _priorityListener;

  /*
   * Reference for the effect and cause combo box
   */
  private EnumerationSlotComponent _effectPriorityCombo;
  /**
   * The cause combo is enabled only while cause escalation and its "set priority" button are both
   * selected.
   */
  private EnumerationSlotComponent _causePriorityCombo;

  /*
   * References for the effect and cause priority Spinners
   */
  private JSpinner _effectPriorityLevelSpinner;
  /**
   * Cause levels run 1 to 4; the effect spinner uses the negated range -4 to -1.
   */
  private JSpinner _causePriorityLevelSpinner;

  /**
   * Master switch: while it is unchecked, every other editing widget is disabled by changeMode,
   * and unchecking it clears the form.
   */
  private JCheckBox _enableCauseEffect;

  /*
   * Constants
   */

  private final String CLOSE_EFFECT_EVENT; // Close Effect Event
  /**
   * Localized labels; being final, they are assigned once in the constructor from the keys below.
   */
  private final String UPON_CORRELATION; // Upon Correlation
  private final String ON_CAUSE_EVENT_CLOSURE; // On Cause Event Closure
  private final String ON_ITS_OWN; // On Its Own
  private final String ESCALATE_EVENT_CAUSE; // Escalate Event Cause
  private final String DE_ESCALATE_EFFECT_EVENT; // De-escalate Effect Event

  private final String CAUSED_BY_EVENTS; // Caused by Events
  private final String EDIT_EVENT_SELECTION; // Edit Event Selection
  private final String WITHIN; // Within
  private final String ENABLE_CAUSE_EFFECT;

  /** slot names of the Class IM_CORRELATION_POLICY */
  private final String CAUSE_EVENT_SLOT = "cause_event";
  /**
   * Most of these slot names get the panel suffix appended, e.g. "time_window_2" for panel 2;
   * selector_class is read without a suffix.
   */
  private final String TIME_WINDOW_SLOT = "time_window";
  private final String TIME_SCALE_SLOT = "time_scale";
  private final String EFFECT_CLOSURE_SLOT = "effect_closure";
  private final String ESCALATE_CAUSE_SLOT = "escalate_cause";
  private final String DE_ESCALATE_EFFECT_SLOT = "de_escalate_effect";
  private final String CAUSE_PRI_LEVELS_SLOT = "cause_pri_levels";
  private final String CAUSE_PRIORITY_SLOT = "cause_priority";
  private final String EFFECT_PRI_LEVELS_SLOT = "effect_pri_levels";
  private final String EFFECT_PRIORITY_SLOT = "effect_priority";
  private final String SELECTOR_CLASS_SLOT = "selector_class";
  private final String CAUSE_EVENT_DESCRIPTION_SLOT = "cause_event_descr";

  private final String EVENT_CLASS = "EVENT";
  /**
   * Concatenated with the panel index to name the primary criteria variable, e.g. "$CAUSE_EV3" for
   * panel 3.
   */
  private final String PRIMARY_CLASS_PREFIX = "$CAUSE_EV";
  private final String SECONDARY_CLASS_VAR = "$EV";

  /**
   * Action command set on the edit button and matched in actionPerformed.
   */
  private final String EDIT_EVENT_ACTION = "EditEventSelection";

  // effect closure values
  private final String CLOSE_NOW = "CLOSE_NOW";
  private final String CLOSE_NORMAL = "CLOSE_NORMAL";
  private final String CLOSE_WITH_CAUSE = "CLOSE_WITH_CAUSE";

  /**
   * Object that saveData writes to; it stays null until setMcObject receives a non-null object,
   * and saveData returns false until then.
   */
  private IMcObject _mcObject;

  /**
   * Stored values of the escalate_cause and de_escalate_effect slots; only "1" checks a box when
   * loading.
   */
  private static final String FALSE = "0";
  private static final String TRUE = "1";

  private final String CLOSE_EFFECT_EVENT_KEY = "close_effect_event";
  private final String UPON_CORRELATION_KEY = "upon_correlation";
  private final String ON_CAUSE_EVENT_CLOSURE_KEY = "on_cause_event_closure";
  private final String ON_ITS_OWN_KEY = "on_its_own";
  private final String ESCALATE_EVENT_CAUSE_KEY = "escalate_event_cause";
  private final String DE_ESCALATE_EFFECT_EVENT_KEY = "de_escalate_effect_event";

  private final String CAUSED_BY_EVENTS_KEY = "caused_by_events";
  private final String EDIT_EVENT_SELECTION_KEY = "edit_event_selection";
  private final String WITHIN_KEY = "within";
  private final String ESC_CAUSE_PRIORITY_LEVEL_KEY = "esc_cause_priority_level";
  private final String SET_CAUSE_PRIORITY_LEVEL_KEY = "set_cause_priority_level";
  private final String DESC_EFFECT_PRIORITY_LEVEL_KEY = "desc_effect_priority_level";
  private final String SET_EFFECT_PRIORITY_LEVEL_KEY = "set_effect_priority_level";
  private final String ENABLE_CAUSE_EFFECT_KEY = "enable_cause_effect";
  private final String CORRELATION_POLICY_CLASS = "IM_CORRELATION_POLICY";
  /**
   * Slot value meaning "no event criteria"; saveData writes it when _ecf is empty, and setMcObject
   * turns it back into an empty _ecf.
   */
  private final String FALSE_STR = "FALSE";

  private ItemListener _withinChkListener;

  private final String ESC_DESC_CAUSE_PRIORITY_LEVEL;
  private final String SET_CAUSE_PRIORITY_LEVEL;
  private final String ESC_DESC_EFFECT_PRIORITY_LEVEL;
  private final String SET_EFFECT_PRIORITY_LEVEL;
  /**
   * Created at construction, so the null check in addListeners finds it set and always reuses this
   * instance.
   */
  private CauseEffectChkListener _causeEffectChkListener = new CauseEffectChkListener();

  private JLabel _causedByEvent;
  /**
   * The valid cause level range is MIN to MAX (1..4); effect levels use the negated range
   * (-4..-1).
   */
  private final int MAX_PRIORITY_LEVEL = 4;
  /**
   * Written to a *_pri_levels slot when a fixed priority is chosen; being outside both level
   * ranges, it makes setMcObject select the "set priority" button on reload.
   */
  private final int INVALID_ESCALATION_LEVEL = -6;
  private final int MIN_PRIORITY_LEVEL = 1;
  /**
   * The time spinner starts at 0 and steps by 1, with 0 as its minimum and no maximum.
   */
  private final Integer MIN_TIME_LIMIT = new Integer(0);
  private final Integer INITIAL_TIME_LIMIT = new Integer(0);
  private final Integer STEPSIZE_TIME_LIMIT = new Integer(1);

  /**
   * CauseEventPanel
   * 
   * constructor -- loads the localized labels and builds the panel
   */
  public CauseEventPanel(BasePolicyEditor editor, JComponent parent) {
    // The editor must be stored first, because every label below is looked up through it and init
    // builds widgets from those labels.
    this._editor = editor; 
    this._parent = parent; 

    CLOSE_EFFECT_EVENT = _editor.getI18NString(CLOSE_EFFECT_EVENT_KEY);
    UPON_CORRELATION = _editor.getI18NString(UPON_CORRELATION_KEY);
    ON_CAUSE_EVENT_CLOSURE = _editor.getI18NString(ON_CAUSE_EVENT_CLOSURE_KEY);
    ON_ITS_OWN = _editor.getI18NString(ON_ITS_OWN_KEY);
    ESCALATE_EVENT_CAUSE = _editor.getI18NString(ESCALATE_EVENT_CAUSE_KEY); 
    DE_ESCALATE_EFFECT_EVENT = _editor.getI18NString(DE_ESCALATE_EFFECT_EVENT_KEY); 
    CAUSED_BY_EVENTS = _editor.getI18NString(CAUSED_BY_EVENTS_KEY); 
    EDIT_EVENT_SELECTION = _editor.getI18NString(EDIT_EVENT_SELECTION_KEY); 
    WITHIN = _editor.getI18NString(WITHIN_KEY); 
    ENABLE_CAUSE_EFFECT = _editor.getI18NString(ENABLE_CAUSE_EFFECT_KEY); 
    ESC_DESC_CAUSE_PRIORITY_LEVEL = _editor.getI18NString(ESC_CAUSE_PRIORITY_LEVEL_KEY); 
    SET_CAUSE_PRIORITY_LEVEL = _editor.getI18NString(SET_CAUSE_PRIORITY_LEVEL_KEY); 
    ESC_DESC_EFFECT_PRIORITY_LEVEL = _editor.getI18NString(DESC_EFFECT_PRIORITY_LEVEL_KEY); 
    SET_EFFECT_PRIORITY_LEVEL = _editor.getI18NString(SET_EFFECT_PRIORITY_LEVEL_KEY); 

    // Runs only after all final labels are assigned, since initUI passes them to the widget
    // constructors.
    init();
  }

  /**
   * Drops this panel's references to its seven radio buttons, casting each one's UI to the
   * RadioButtonUI installed in initUI. Afterwards those fields are null, so changeMode, saveData,
   * setMcObject and the listeners must not run on this panel again.
   */
  public void destruct() {
    RadioButtonUI rdBtnUI = null;

    if (null != _setCausePriorityBtn) {
      rdBtnUI = (RadioButtonUI) _setCausePriorityBtn.getUI();
      rdBtnUI = null;
      _setCausePriorityBtn = null;
    }
    if (null != _escDescEffectPriorityBtn) {
      rdBtnUI = (RadioButtonUI) _escDescEffectPriorityBtn.getUI();
      rdBtnUI = null;
      _escDescEffectPriorityBtn = null;
    }
    if (null != _escDescCausePriorityBtn) {
      rdBtnUI = (RadioButtonUI) _escDescCausePriorityBtn.getUI();
      rdBtnUI = null;
      _escDescCausePriorityBtn = null;
    }
    if (null != _setEffectPriorityBtn) {
      rdBtnUI = (RadioButtonUI) _setEffectPriorityBtn.getUI();
      rdBtnUI = null;
      _setEffectPriorityBtn = null;
    }
    if (null != _uponCorrelationRadButton) {
      rdBtnUI = (RadioButtonUI) _uponCorrelationRadButton.getUI();
      rdBtnUI = null;
      _uponCorrelationRadButton = null;
    }
    if (null != _onCauseEventClosureRadButton) {
      rdBtnUI = (RadioButtonUI) _onCauseEventClosureRadButton.getUI();
      rdBtnUI = null;
      _onCauseEventClosureRadButton = null;
    }
    if (null != _onItsOwnRadButton) {
      rdBtnUI = (RadioButtonUI) _onItsOwnRadButton.getUI();
      rdBtnUI = null;
      _onItsOwnRadButton = null;
    }
  }

  /**
   * Initialize the content pane
   */
  private void init() {
    // Default cell insets for the top of the layout; initUI changes them between rows.
    setInsets(2, 5, 2, 5);

    // The order matters: widgets must exist before populateUIData and changeMode touch them.
    // Listeners are attached last, so the setup calls fire no handlers. With the enable box still
    // unchecked, changeMode leaves only that box enabled (unless read-only).
    initUI();
    populateUIData();
    changeMode();
    addListeners();
  }

  /**
   * Initialize the UI panel
   */
  private void initUI() {
    // Groups the three closure buttons so that at most one is selected.
    ButtonGroup radButtons = new ButtonGroup();

    // initializing widgets
    _enableCauseEffect = new JCheckBox(ENABLE_CAUSE_EFFECT);
    _enableCauseEffect.setUI(new CheckBoxUI(_editor));
    _enableCauseEffect.setName("causeEvent_enableCauseEffect");

    _closeEffectEvent = new JLabel(CLOSE_EFFECT_EVENT);

    _uponCorrelationRadButton = new JRadioButton(UPON_CORRELATION);
    // Each closure button's custom UI is given the enable checkbox it depends on.
    _uponCorrelationRadButton.setUI(new RadioButtonUI(_editor, _enableCauseEffect));
    _uponCorrelationRadButton.setName("causeEvent_uponCorrelationRadButton");

    _onCauseEventClosureRadButton = new JRadioButton(ON_CAUSE_EVENT_CLOSURE);
    _onCauseEventClosureRadButton.setUI(new RadioButtonUI(_editor, _enableCauseEffect));
    _onCauseEventClosureRadButton.setName("causeEvent_onCauseEventClosureRadButton");

    _onItsOwnRadButton = new JRadioButton(ON_ITS_OWN);
    _onItsOwnRadButton.setUI(new RadioButtonUI(_editor, _enableCauseEffect));
    _onItsOwnRadButton.setName("causeEvent_onItsOwnRadButton");
    _causedByEvent = new JLabel(CAUSED_BY_EVENTS);

    _eventDescriptionTxt = new JTextArea();
    _eventDescriptionTxt.setEditable(false);
    // Matching the label background makes the read-only description look like label text rather
    // than an input field.
    _eventDescriptionTxt.setBackground(UIManager.getColor("Label.background"));
    _eventDescriptionTxt.setLineWrap(true);
    _eventDescriptionTxt.setName("causeEvent_eventDescriptionTxt");

    JScrollPane eventDescScroller = new JScrollPane(_eventDescriptionTxt);
    // Fixed 450x40 viewport; long descriptions wrap (setLineWrap above) and scroll vertically.
    eventDescScroller.setPreferredSize(new Dimension(450, 40));
    eventDescScroller.setMinimumSize(new Dimension(450, 40));

    _editEventSelection = new JButton(EDIT_EVENT_SELECTION);
    // Clicks reach actionPerformed below, which checks the command set on the next line.
    _editEventSelection.addActionListener(this);
    _editEventSelection.setActionCommand(EDIT_EVENT_ACTION);
    _editEventSelection.setName("causeEvent_editEventSelection");

    _withinChk = new JCheckBox(WITHIN);
    _withinChk.setUI(new CheckBoxUI(_editor, _enableCauseEffect));
    _withinChk.setName("causeEvent_withinChk");

    SpinnerNumberModel timeSpinModel = new SpinnerNumberModel();
    // specifying time Spinner properties
    timeSpinModel.setValue(INITIAL_TIME_LIMIT);
    timeSpinModel.setMinimum(MIN_TIME_LIMIT);
    timeSpinModel.setStepSize(STEPSIZE_TIME_LIMIT);

    _timeSpinner = new PolicySpinner(timeSpinModel);
    Dimension prefSize = _timeSpinner.getPreferredSize();
    // A 50 pixel minimum width keeps the spinner from collapsing when the grid is squeezed.
    _timeSpinner.setMinimumSize(new Dimension(50, prefSize.height));

    // Toggles handed to the time unit combo's UI: the within box and the master enable box.
    ArrayList tbtnList2 = new ArrayList(2);
    tbtnList2.add(_withinChk);
    tbtnList2.add(_enableCauseEffect);
    _timeUnitsCombo = new EnumerationSlotComponent();
    _timeUnitsCombo.getComboBox().setUI(new ComboBoxUI(_editor, tbtnList2));

    // These create the escalate/de-escalate widgets that the layout below places, so they must run
    // before it.
    createEscalateCauseUI();
    createDescalateEffectUI();

    radButtons.add(_uponCorrelationRadButton);
    radButtons.add(_onCauseEventClosureRadButton);
    radButtons.add(_onItsOwnRadButton);

    // Row counter Y and column counter X, passed to addComponent in that order. Tracing the rows:
    // enable box 0, caption 1, scroller 2 (rows 2 and 3 left for it), edit button 4, within row 5
    // (columns 0, 1, 2), closure caption 7, closure buttons 8 to 10, escalate box 11, cause panel
    // 12, de-escalate box 15, effect panel 16.
    int X = 0;
    int Y = 0;

    // adding widgets
    addComponent(_enableCauseEffect, Y++, X, 2, 1);
    // Wider left inset indents the rows under the enable checkbox.
    setInsets(5, 25, 5, 5);
    addComponent(_causedByEvent, Y++, X, 2, 1);

    addFilledComponent(eventDescScroller, Y++, X, 4, 2, 2);
    addComponent(_editEventSelection, ++Y, X, 2, 1);

    X = 0;
    addComponent(_withinChk, ++Y, X++);
    setInsets(5, 5, 5, 5);
    addComponent(_timeSpinner, Y, X++);
    addComponent(_timeUnitsCombo.getComponent(), Y, X++);
    // Y = Y + 2 skips a row, placing the closure caption at row 7 after the within row at 5.
    addComponent(_closeEffectEvent, Y = Y + 2, 0, 2, 1);
    setInsets(2, 25, 2, 5);
    addComponent(_uponCorrelationRadButton, ++Y, 0, 2, 1);
    addComponent(_onCauseEventClosureRadButton, ++Y, 0, 3, 1);
    addComponent(_onItsOwnRadButton, ++Y, 0, 2, 1);
    setInsets(5, 5, 5, 5);

    addComponent(_escalateCauseEvent, ++Y, 0, 3, 1);
    JPanel panel = getCausePriorityPanel();
    addComponent(panel, ++Y, 0, 4, 3, 17, 2);
    // Skips three rows past the cause panel, which was given height 3.
    addComponent(_de_escalateEffectEvent, Y = Y + 3, 0, 3, 1);
    JPanel panel1 = getEffectPriorityPanel();
    addComponent(panel1, ++Y, 0, 4, 3, 17, 2);
  }

  /**
   * Creates the escalate cause option UI
   */

  private void createEscalateCauseUI() {
    // Like the other dependent widgets, its UI is given the master enable box.
    _escalateCauseEvent = new JCheckBox(ESCALATE_EVENT_CAUSE);
    _escalateCauseEvent.setUI(new CheckBoxUI(_editor, _enableCauseEffect));
    _escalateCauseEvent.setName("causeEvent_escalateCauseEvent");

    // Toggles that the two cause priority buttons depend on: the master enable box and the
    // escalate box.
    ArrayList tbtnList1 = new ArrayList(2);
    tbtnList1.add(_enableCauseEffect);
    tbtnList1.add(_escalateCauseEvent);
    // initialize the priority button group
    ButtonGroup causePriorityGroup = new ButtonGroup();
    _escDescCausePriorityBtn = new JRadioButton(ESC_DESC_CAUSE_PRIORITY_LEVEL);
    _escDescCausePriorityBtn.setUI(new RadioButtonUI(_editor, tbtnList1));
    _escDescCausePriorityBtn.setName("causeEvent_escDescCausePriorityBtn");

    _setCausePriorityBtn = new JRadioButton(SET_CAUSE_PRIORITY_LEVEL);
    _setCausePriorityBtn.setUI(new RadioButtonUI(_editor, tbtnList1));
    _setCausePriorityBtn.setName("causeEvent_setCausePriorityBtn");

    causePriorityGroup.add(_escDescCausePriorityBtn);
    causePriorityGroup.add(_setCausePriorityBtn);

    // priority levels spinner
    _causePriorityLevelSpinner = new PolicySpinner(new SpinnerNumberModel(1, MIN_PRIORITY_LEVEL, MAX_PRIORITY_LEVEL, 1));

    Dimension prefSize = _causePriorityLevelSpinner.getPreferredSize();
    Dimension size = new Dimension(50, prefSize.height);
    _causePriorityLevelSpinner.setMinimumSize(size);
    _causePriorityLevelSpinner.setPreferredSize(size);

    // The combo additionally depends on the "set cause priority" button, so it has three
    // controlling toggles.
    ArrayList tbtnList2 = new ArrayList(3);
    tbtnList2.add(_enableCauseEffect);
    tbtnList2.add(_escalateCauseEvent);
    tbtnList2.add(_setCausePriorityBtn);
    // combo to select the cause priority
    _causePriorityCombo = new EnumerationSlotComponent();
    _causePriorityCombo.getComboBox().setUI(new ComboBoxUI(_editor, tbtnList2));

  }

  /**
   * Creates the de-escalate effect UI
   */
  private void createDescalateEffectUI() {
    // Mirrors createEscalateCauseUI for the effect side; only the spinner range differs.
    _de_escalateEffectEvent = new JCheckBox(DE_ESCALATE_EFFECT_EVENT);
    _de_escalateEffectEvent.setUI(new CheckBoxUI(_editor, _enableCauseEffect));
    _de_escalateEffectEvent.setName("causeEvent_de_escalateEffectEvent");

    ArrayList tbtnList1 = new ArrayList(2);
    tbtnList1.add(_enableCauseEffect);
    tbtnList1.add(_de_escalateEffectEvent);
    // initialize the priority button group
    ButtonGroup effectPriorityGroup = new ButtonGroup();
    _escDescEffectPriorityBtn = new JRadioButton(ESC_DESC_EFFECT_PRIORITY_LEVEL);
    _escDescEffectPriorityBtn.setUI(new RadioButtonUI(_editor, tbtnList1));
    _escDescEffectPriorityBtn.setName("causeEvent_escDescEffectPriorityBtn");

    _setEffectPriorityBtn = new JRadioButton(SET_EFFECT_PRIORITY_LEVEL);
    _setEffectPriorityBtn.setUI(new RadioButtonUI(_editor, tbtnList1));
    _setEffectPriorityBtn.setName("causeEvent_setEffectPriorityBtn");

    // priority levels spinner
    _effectPriorityLevelSpinner = new PolicySpinner(new SpinnerNumberModel(-MIN_PRIORITY_LEVEL, -MAX_PRIORITY_LEVEL,
        -MIN_PRIORITY_LEVEL, MIN_PRIORITY_LEVEL));

    Dimension prefSize = _effectPriorityLevelSpinner.getPreferredSize();
    _effectPriorityLevelSpinner.setMinimumSize(new Dimension(50, prefSize.height));
    _effectPriorityLevelSpinner.setPreferredSize(new Dimension(50, prefSize.height));

    ArrayList tbtnList2 = new ArrayList(3);
    tbtnList2.add(_enableCauseEffect);
    tbtnList2.add(_de_escalateEffectEvent);
    tbtnList2.add(_setEffectPriorityBtn);
    // combo to select the effect priority
    _effectPriorityCombo = new EnumerationSlotComponent();
    _effectPriorityCombo.getComboBox().setUI(new ComboBoxUI(_editor, tbtnList2));

    effectPriorityGroup.add(_escDescEffectPriorityBtn);
    effectPriorityGroup.add(_setEffectPriorityBtn);

  }

  /**
   * Builds the boxed two-row cause block: the level button and spinner on row 0, the fixed
   * priority button and combo on row 1.
   */
  private JPanel getCausePriorityPanel() {

    GridBagPanel gridBagPanel = new GridBagPanel();
    gridBagPanel.setInsets(2, 5, 2, 5);
    int Y = 0;
    int X = 0;
    gridBagPanel.addComponent(_escDescCausePriorityBtn, Y, X, 2, 1);
    X = X + 2;
    gridBagPanel.addComponent(_causePriorityLevelSpinner, Y, X, 1, 1);
    Y++;
    X = 0;
    gridBagPanel.addComponent(_setCausePriorityBtn, Y, X, 2, 1);
    X = X + 2;
    gridBagPanel.addComponent(_causePriorityCombo.getComponent(), Y, X, 2, 1);

    // Titled border with no title text, just an etched frame; the left-aligned FlowLayout keeps
    // the inner grid at its preferred size at the left edge.
    Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder());
    JPanel panelWithBorder = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelWithBorder.setBorder(border);
    panelWithBorder.add(gridBagPanel);

    return panelWithBorder;
  }

  /**
   * Same two-row layout as getCausePriorityPanel, for the effect widgets.
   */
  private JPanel getEffectPriorityPanel() {
    GridBagPanel gridBagPanel = new GridBagPanel();
    gridBagPanel.setInsets(2, 5, 2, 5);
    int Y = 0;
    int X = 0;
    gridBagPanel.addComponent(_escDescEffectPriorityBtn, Y, X, 2, 1);
    X = X + 2;
    gridBagPanel.addComponent(_effectPriorityLevelSpinner, Y, X, 1, 1);
    Y++;
    X = 0;
    gridBagPanel.addComponent(_setEffectPriorityBtn, Y, X, 2, 1);
    X = X + 2;
    gridBagPanel.addComponent(_effectPriorityCombo.getComponent(), Y, X, 2, 1);

    Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder());
    JPanel panelWithBorder = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelWithBorder.setBorder(border);
    panelWithBorder.add(gridBagPanel);
    return panelWithBorder;
  }

  /**
   * Populates the UI elements with data
   */
  private void populateUIData() {
    // Shows the description when it is non-blank. Otherwise an ECF of "FALSE" leaves the text as
    // it is, and any other ECF (including "" or null) is shown raw. Example: description "  " and
    // ECF "" fall through to the last branch and display "".
    if (_ecfDescription != null && _ecfDescription.trim().length() != 0) {
      _eventDescriptionTxt.setText(_ecfDescription);
    } else if (FALSE_STR.equals(_ecf)) {
      // no previous filter
    } else {
      // no description available, show the ECF string itself
      _eventDescriptionTxt.setText(_ecf);
    }
  }

  /**
   * Adds Listeners to the Widgets
   */
  private void addListeners() {
    // The listener is created once and reused, so removeListeners can detach the exact instance
    // attached here.
    if (_withinChkListener == null) {
      _withinChkListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          int stateChange = e.getStateChange();
          boolean enableCauseEffect = _enableCauseEffect.isSelected();
          // The time spinner follows both the within box and the master enable box, but the unit
          // combo below follows only this event's selection change.
          _editor.setSpinnerState(_timeSpinner, _withinChk.isSelected() && enableCauseEffect);
          if (stateChange == ItemEvent.SELECTED) {
            _timeUnitsCombo.setEnabled(true);
          } else if (stateChange == ItemEvent.DESELECTED) {
            _timeUnitsCombo.setEnabled(false);
          }
        }
      };
    }

    // Every addListeners call must be paired with removeListeners, as setMcObject does; Swing
    // keeps duplicate registrations, so two adds would call a handler twice.
    _withinChk.addItemListener(_withinChkListener);
    // adding listeners to the different priority selection buttons
    if (_priorityListener == null) {
      _priorityListener = new PriorityListener();
    }

    // All six toggles feed the single PriorityListener.
    _escDescCausePriorityBtn.addItemListener(_priorityListener);
    _setCausePriorityBtn.addItemListener(_priorityListener);
    _escDescEffectPriorityBtn.addItemListener(_priorityListener);
    _setEffectPriorityBtn.addItemListener(_priorityListener);
    _escalateCauseEvent.addItemListener(_priorityListener);
    _de_escalateEffectEvent.addItemListener(_priorityListener);

    if (_causeEffectChkListener == null) {
      _causeEffectChkListener = new CauseEffectChkListener();
    }
    _enableCauseEffect.addItemListener(_causeEffectChkListener);

  }

  /**
   * removes the listeners from the Widgets
   */
  private void removeListeners() {
    // Must detach exactly the listeners addListeners attached, so setMcObject's programmatic
    // setSelected calls fire no handlers.
    _withinChk.removeItemListener(_withinChkListener);
    _escDescCausePriorityBtn.removeItemListener(_priorityListener);
    _setCausePriorityBtn.removeItemListener(_priorityListener);
    _escDescEffectPriorityBtn.removeItemListener(_priorityListener);
    _setEffectPriorityBtn.removeItemListener(_priorityListener);
    _escalateCauseEvent.removeItemListener(_priorityListener);
    _de_escalateEffectEvent.removeItemListener(_priorityListener);
    _enableCauseEffect.removeItemListener(_causeEffectChkListener);

  }

  /**
   * Action Listener for the Cause Event Panel
   */
  public void actionPerformed(ActionEvent e) {
    // Only the edit-event button is handled; other commands are ignored.
    if (EDIT_EVENT_ACTION.equals(e.getActionCommand())) {
      McModel model = getEventModel();
      // The model is null when the cell is not registered; returning here leaves the button and
      // parent enabled.
      if (model == null) {
        return;
      }
      IMcClass basedOnClass = model.getClassByName(EVENT_CLASS);
      // For panel 2 this yields "$CAUSE_EV2".
      String primaryClassVar = PRIMARY_CLASS_PREFIX.concat(String.valueOf(_panelIndex));
      // _ecfClass comes from the selector_class slot, or from an earlier editor result.
      IMcClass relEventClass = model.getClassByName(_ecfClass);
      IECFCriteriaResult criteriaResult = new IECFCriteriaResult() {
        // On success the result replaces the stored criteria, description and class, and the text
        // is refreshed. Whatever the result, the edit button (unless in read-only mode) and the
        // parent are enabled again, undoing the disabling below.
        public void setCriteriaResult(boolean resultOk, String description, String onClass, String ecf, IMcClass mcClass) {
          if (resultOk) {
            _ecfDescription = description;
            _ecf = ecf;
            _ecfClass = onClass;
            populateUIData();
          }
          _editEventSelection.setEnabled(!"Read Only".equals(_editor.getMode()));
          _parent.setEnabled(true);
        }
      };

      EcfEditor ecfEditor = getEcfEditor();

      // Disabled before the editor opens, so the panel cannot start a second edit until the
      // callback enables them again.
      _editEventSelection.setEnabled(false);
      _parent.setEnabled(false);
      // A non-empty ECF is edited in place; an empty one, which setMcObject sets when the slot
      // held nothing or "FALSE", starts a new criteria.
      if (_ecf != null && _ecf.length() != 0) {
        ecfEditor.editEcf(basedOnClass, primaryClassVar, _ecf, _ecfDescription, relEventClass, SECONDARY_CLASS_VAR, true,
            criteriaResult);
      } else {
        ecfEditor.newEcf(basedOnClass, primaryClassVar, _ecfDescription, relEventClass, SECONDARY_CLASS_VAR, criteriaResult);
      }

    }
  }

  public void changeMode() {
    // Mode is compared against the literal "Read Only".
    boolean readonlymode = "Read Only".equals(_editor.getMode());
    boolean enableCauseEffect = _enableCauseEffect.isSelected();
    // Switching to read-only while the criteria editor is visible cancels that edit.
    if (readonlymode && _ecfEditor != null && _ecfEditor.isVisible()) {
      // simulate cancel for EcfEditor
      _ecfEditor.editCancel();
    }

    _uponCorrelationRadButton.setEnabled(!readonlymode && enableCauseEffect);
    _onCauseEventClosureRadButton.setEnabled(!readonlymode && enableCauseEffect);
    _onItsOwnRadButton.setEnabled(!readonlymode && enableCauseEffect);
    _escalateCauseEvent.setEnabled(!readonlymode && enableCauseEffect);
    _de_escalateEffectEvent.setEnabled(!readonlymode && enableCauseEffect);
    _withinChk.setEnabled(!readonlymode && enableCauseEffect);

    // The time spinner's state depends on the within box and the enable box only, not on the mode.
    _editor.setSpinnerState(_timeSpinner, _withinChk.isSelected() && enableCauseEffect);

    _timeUnitsCombo.setEnabled(!readonlymode && enableCauseEffect);

    _editEventSelection.setEnabled(!readonlymode && enableCauseEffect);
    // Priority buttons additionally require their escalate box to be checked.
    _escDescCausePriorityBtn.setEnabled(!readonlymode && _escalateCauseEvent.isSelected() && enableCauseEffect);
    _setCausePriorityBtn.setEnabled(!readonlymode && _escalateCauseEvent.isSelected() && enableCauseEffect);
    _escDescEffectPriorityBtn.setEnabled(!readonlymode && _de_escalateEffectEvent.isSelected() && enableCauseEffect);
    _setEffectPriorityBtn.setEnabled(!readonlymode && _de_escalateEffectEvent.isSelected() && enableCauseEffect);

    // Reads the isEnabled values just set above, so the button lines must stay before these combo
    // lines.
    _effectPriorityCombo.setEnabled(!readonlymode && _setEffectPriorityBtn.isSelected()
        && _de_escalateEffectEvent.isSelected() && _setEffectPriorityBtn.isEnabled() && enableCauseEffect);
    _causePriorityCombo.setEnabled(!readonlymode && _setCausePriorityBtn.isSelected()
        && _escalateCauseEvent.isSelected() && _setCausePriorityBtn.isEnabled() && enableCauseEffect);

    _editor.setSpinnerState(_causePriorityLevelSpinner, _escDescCausePriorityBtn.isSelected()
        && _escalateCauseEvent.isSelected() && enableCauseEffect);

    _editor.setSpinnerState(_effectPriorityLevelSpinner, _escDescEffectPriorityBtn.isSelected()
        && _de_escalateEffectEvent.isSelected() && enableCauseEffect);

    // The master checkbox itself depends only on the mode, so it stays usable while unchecked.
    _enableCauseEffect.setEnabled(!readonlymode);

    repaint();
  }

  /**
   * Gets the current event model
   */
  private McModel getEventModel() {
    // Fetched once for the editor's cell with a byte argument of 0. On CellNotRegisteredException
    // it prints the trace and returns null; the field stays null, so the next call tries again.
    if (_mcModel == null) {
      try {
        _mcModel = McKbCache.getInstance().getModel(_editor.getCellId(), (byte) 0);
      } catch (CellNotRegisteredException e) {
        System.out.println("CellNotRegisteredException");
        e.printStackTrace();
      }
    }

    return _mcModel;
  }

  /**
   * Instantiates the Ecfeditor singleton class
   */
  private EcfEditor getEcfEditor() {
    // Obtained once per panel from EcfEditor.getInstance with the application frame, the container
    // and the cell identifier, then reused.
    if (_ecfEditor == null) {
      JFrame frame = Framework.getInstance().getApplicationFrame();
      String cellName = _editor.getCellId().getIdentifier();
      _ecfEditor = EcfEditor.getInstance(frame, SingletonFactory.getContainer(), cellName);

    }
    return _ecfEditor;
  }

  /**
   * Sets the passed in m.c object as the data object
   * 
   * @param mcObject
   * @param panelIndex
   */
  public void setMcObject(IMcObject mcObject, int panelIndex) {
    // A null object changes nothing, not even the enumerations.
    if (mcObject != null) {
      // Enumerations are loaded on every call, before any setValue below selects a value from
      // them.
      _timeUnitsCombo.setEnumeration(PolicyEditorUtil.getTimeScaleEnum(_editor.getCellId()));

      _causePriorityCombo.setEnumeration(PolicyEditorUtil.getPriorityEnum(_editor.getCellId()));

      _effectPriorityCombo.setEnumeration(PolicyEditorUtil.getPriorityEnum(_editor.getCellId()));

      _mcObject = mcObject;
      _panelIndex = panelIndex;
      McClass mcClass = mcObject.getMcClass();
      // Objects of another class still set _mcObject and _panelIndex above, but no widget is
      // filled for them.
      if (CORRELATION_POLICY_CLASS.equals(mcClass.getName())) {
        // Detached so the setSelected calls below fire no handlers; they are attached again at the
        // end of this block.
        removeListeners();

        // Panel 3 gives "_3", so slots such as "cause_event_3" are read.
        String suffix = "_".concat(String.valueOf(panelIndex));

        _ecf = _editor.getSlotValue(CAUSE_EVENT_SLOT.concat(suffix));
        _ecfClass = _editor.getSlotValue(SELECTOR_CLASS_SLOT);
        _ecfDescription = _editor.getSlotValue(CAUSE_EVENT_DESCRIPTION_SLOT.concat(suffix));

        // Set the enable Cause Effect Check box
        String causeEventDesc = _editor.getSlotValue(CAUSE_EVENT_SLOT.concat(suffix));

        // An empty or "FALSE" cause event means no criteria: _ecf becomes "" and only panel 1 gets
        // its enable box checked. Other panels keep whatever state the box had.
        if (PolicyEditorUtil.isEmpty(causeEventDesc) || causeEventDesc.equals(FALSE_STR)) {
          // First check for first cause panel. If it is first then there should be
          // only "Upon Correlation" slot should be enabled and set as default value.
          _ecf = "";
          if (panelIndex == 1) {
            _enableCauseEffect.setSelected(true);
          } // if
        } else {
          _enableCauseEffect.setSelected(true);

        }

        // populate the values into the UI elements
        _eventDescriptionTxt.setText(causeEventDesc);
        String timeWindow = _editor.getSlotValue(TIME_WINDOW_SLOT.concat(suffix));
        String timeScale = _editor.getSlotValue(TIME_SCALE_SLOT.concat(suffix));
        _timeUnitsCombo.setValue(timeScale);
        Integer value;
        int timeWindowInt = 0;
        // The stored window is in base units and is shown as a multiple of its scale when it
        // divides evenly. Example with a factor of 60: "120" shows 2 with the stored scale, while
        // "90" leaves a remainder, shows 90 and switches the combo to the slot's default scale. A
        // non-numeric window throws NumberFormatException.
        if (timeWindow != null) {
          int conversionFactor = PolicyEditorUtil.getConversionFactor(timeScale);
          value = new Integer(timeWindow);
          timeWindowInt = value.intValue();
          if ((value.intValue() % conversionFactor) == 0) {
            // using the time scale
            _timeSpinner.setValue(new Integer(value.intValue() / conversionFactor));
          } else { // reset to default value
            _timeSpinner.setValue(value);
            timeScale = PolicyEditorUtil.getDefaultValueOfSlot(mcClass, TIME_SCALE_SLOT.concat(suffix));
          }

          _timeUnitsCombo.setValue(timeScale);

        }
        // after the above if block, timeWindowInt would have been
        // set correctly
        boolean isValidTime = timeWindowInt > 0 ? true : false;
        _withinChk.setSelected(isValidTime);

        String escEffectSlot = _editor.getSlotValue(DE_ESCALATE_EFFECT_SLOT.concat(suffix));
        _de_escalateEffectEvent.setSelected(TRUE.equals(escEffectSlot));

        String escCause = _editor.getSlotValue(ESCALATE_CAUSE_SLOT.concat(suffix));
        _escalateCauseEvent.setSelected(TRUE.equals(escCause));

        // Set the Effect Closure radio button
        String slotVal = _editor.getSlotValue(EFFECT_CLOSURE_SLOT.concat(suffix));

        // Any other value, including null, selects "on cause event closure".
        if (CLOSE_NOW.equals(slotVal)) {
          _uponCorrelationRadButton.setSelected(true);
        } else if (CLOSE_NORMAL.equals(slotVal)) {
          _onItsOwnRadButton.setSelected(true);
        } else {// CLOSE_WITH_CAUSE -- the default value
          _onCauseEventClosureRadButton.setSelected(true);
        }

        // Set the Escalate/ De-scalate slots

        String causePriorityLevel = _editor.getSlotValue(CAUSE_PRI_LEVELS_SLOT.concat(suffix));
        // select the radio button if the cause priority is set

        boolean levelsSpecified = false;

        // Trace: "2" selects the level button and sets the spinner to 2. The sentinel "-6" first
        // selects the level button, fails the 1..4 check, and then the "set priority" button below
        // takes the group's selection. A missing slot also leaves levelsSpecified false.
        if (causePriorityLevel != null) {
          _escDescCausePriorityBtn.setSelected(true);
          Integer priorityLevel = new Integer(causePriorityLevel);
          int priorityInt = priorityLevel.intValue();
          if ((priorityInt >= MIN_PRIORITY_LEVEL) && (priorityInt <= MAX_PRIORITY_LEVEL)) {
            _causePriorityLevelSpinner.setValue(priorityLevel);
            levelsSpecified = true;
          } // else do nothing
        }

        String causePriority = _editor.getSlotValue(CAUSE_PRIORITY_SLOT.concat(suffix));

        // check to see if the priority levels are specfied, If not set the cause
        // priority button
        if (!levelsSpecified) {
          _setCausePriorityBtn.setSelected(true);
        }
        // Set the priority from the values

        _causePriorityCombo.setValue(causePriority);

        String effectPriorityLevel = _editor.getSlotValue(EFFECT_PRI_LEVELS_SLOT.concat(suffix));

        levelsSpecified = false;
        // select the radio button if the effect priority is set
        if (effectPriorityLevel != null) {
          // Effect levels must lie in -4..-1; "-2" sets the spinner, while "-6" or any positive
          // value falls back to "set priority" below.
          _escDescEffectPriorityBtn.setSelected(true);
          Integer priorityLevel = new Integer(effectPriorityLevel);
          int priorityInt = priorityLevel.intValue();
          if ((priorityInt <= -MIN_PRIORITY_LEVEL) && (priorityInt >= -MAX_PRIORITY_LEVEL)) {
            _effectPriorityLevelSpinner.setValue(priorityLevel);
            levelsSpecified = true;
          } // end if
        } // end if

        String effectPriority = _editor.getSlotValue(EFFECT_PRIORITY_SLOT.concat(suffix));

        if (!levelsSpecified) {
          _setEffectPriorityBtn.setSelected(true);
        }

        // Set the priority from the values
        _effectPriorityCombo.setValue(effectPriority);
        // Runs after the fields above are set, so the description takes precedence over the raw
        // ECF text.
        populateUIData();
        addListeners(); // adding back the listeners

      }

    }
  }

  /**
   * Used when the enable box is unchecked; it resets the description text and the toggles, but not
   * _ecf, _ecfDescription or the spinners.
   */
  private void clearScreen() {
    // clearing the previous values
    _eventDescriptionTxt.setText("");
    _uponCorrelationRadButton.setSelected(false);
    _onItsOwnRadButton.setSelected(false);
    _onCauseEventClosureRadButton.setSelected(false);
    _de_escalateEffectEvent.setSelected(false);
    _escalateCauseEvent.setSelected(false);
    _withinChk.setSelected(false);
    _enableCauseEffect.setSelected(false);

  }

  /**
   * Fails only when the enable box is checked and the description text is empty; it reports an
   * error carrying the panel number as its parameter. An unchecked panel always passes.
   */
  public boolean isValidData(int panelIndex) {
    // If atleast Cause effect is selected then event description should have
    // an entry
    if (("".equals(_eventDescriptionTxt.getText())) && _enableCauseEffect.isSelected()) {
      String msgParams[] = { String.valueOf(panelIndex) };
      PolicyEditorUtil.showError("BMC-BIX010015I", msgParams, _editor, true);
      return false;
    }
    return true;
  }

  /**
   * Saves the data from the panel to the data object
   */
  public boolean saveData(int panelIndex) {
    // An open criteria editor is confirmed before any slot is written.
    if (_ecfEditor != null && _ecfEditor.isVisible()) {
      _ecfEditor.editOK();
    }

    // Returns false without writing when no object has been set.
    if (_mcObject != null) {
      String suffix = "_".concat(String.valueOf(panelIndex));
      McClass mcClass = _mcObject.getMcClass();

      // An empty ECF is overwritten with "FALSE" at once, which setMcObject reads back as "no
      // criteria".
      _mcObject.setSlotValueByName(CAUSE_EVENT_SLOT.concat(suffix), _ecf);
      if ("".equals(_ecf)) {
        _mcObject.setSlotValueByName(CAUSE_EVENT_SLOT.concat(suffix), FALSE_STR);
      }
      // saving the within slots
      if (_withinChk.isSelected()) {
        // time and time scale combination
        Integer time = (Integer) _timeSpinner.getValue();
        String timeUnits = _timeUnitsCombo.getValue();
        int conversionFactor = PolicyEditorUtil.getConversionFactor(timeUnits);
        _mcObject.setSlotValueByName(TIME_SCALE_SLOT.concat(suffix), timeUnits);
        _mcObject.setSlotValueByName(TIME_WINDOW_SLOT.concat(suffix), String.valueOf((time.intValue() * conversionFactor)));
      } else {
        // use default values for time_window and time_scale
        String defVal = mcClass.getSlotByName(TIME_SCALE_SLOT.concat(suffix)).getDefaultValue();
        _mcObject.setSlotValueByName(TIME_SCALE_SLOT.concat(suffix), defVal);
        defVal = mcClass.getSlotByName(TIME_WINDOW_SLOT.concat(suffix)).getDefaultValue();
        _mcObject.setSlotValueByName(TIME_WINDOW_SLOT.concat(suffix), defVal);

      }

      // saving the effect and cause events
      String slotVal = null;
      if (_uponCorrelationRadButton.isSelected()) {
        slotVal = CLOSE_NOW;
      } else if (_onItsOwnRadButton.isSelected()) {
        slotVal = CLOSE_NORMAL;
      } else if (_onCauseEventClosureRadButton.isSelected()) {
        slotVal = CLOSE_WITH_CAUSE;
      }
      _mcObject.setSlotValueByName(EFFECT_CLOSURE_SLOT.concat(suffix), slotVal);
      _mcObject.setSlotValueByName(ESCALATE_CAUSE_SLOT.concat(suffix), _escalateCauseEvent.isSelected() ? TRUE : FALSE);
      _mcObject.setSlotValueByName(DE_ESCALATE_EFFECT_SLOT.concat(suffix), _de_escalateEffectEvent.isSelected() ? TRUE
          : FALSE);
      // Exactly one of levels and fixed priority carries the real value: the other slot gets its
      // class default, or the -6 sentinel for the levels slot. If neither button is selected, both
      // slots keep their old values.
      if (_escDescCausePriorityBtn.isSelected()) {
        _mcObject.setSlotValueByName(CAUSE_PRI_LEVELS_SLOT.concat(suffix), _causePriorityLevelSpinner.getValue().toString());
        // set the cause priority to the default value
        _mcObject.setSlotValueByName(CAUSE_PRIORITY_SLOT.concat(suffix),
            PolicyEditorUtil.getDefaultValueOfSlot(mcClass, CAUSE_PRIORITY_SLOT.concat(suffix)));
      } else if (_setCausePriorityBtn.isSelected()) {
        _mcObject.setSlotValueByName(CAUSE_PRIORITY_SLOT.concat(suffix), _causePriorityCombo.getValue());
        // Store the error value in the cause_pri_levels.
        _mcObject.setSlotValueByName(CAUSE_PRI_LEVELS_SLOT.concat(suffix), String.valueOf(INVALID_ESCALATION_LEVEL));

      }
      if (_escDescEffectPriorityBtn.isSelected()) {
        _mcObject.setSlotValueByName(EFFECT_PRI_LEVELS_SLOT.concat(suffix), _effectPriorityLevelSpinner.getValue().toString());
        // set the effect priority to the default value
        _mcObject.setSlotValueByName(EFFECT_PRIORITY_SLOT.concat(suffix),
            PolicyEditorUtil.getDefaultValueOfSlot(mcClass, EFFECT_PRIORITY_SLOT.concat(suffix)));
      } else if (_setEffectPriorityBtn.isSelected()) {
        _mcObject.setSlotValueByName(EFFECT_PRIORITY_SLOT.concat(suffix), _effectPriorityCombo.getValue());
        _mcObject.setSlotValueByName(EFFECT_PRI_LEVELS_SLOT.concat(suffix), String.valueOf(INVALID_ESCALATION_LEVEL));
      }
      // Written even when the description is null.
      _mcObject.setSlotValueByName(CAUSE_EVENT_DESCRIPTION_SLOT.concat(suffix), _ecfDescription);

      return true;
    } // end if
    return false;
  }

  /**
   * inner class PriorityListener this class listens to the item state changes of the priority buttons and the
   * escalate / de-escalate check boxes.
   */
  private final class PriorityListener implements ItemListener {

    /**
     * Recomputes both level spinners on every event, then adjusts only the combo or buttons tied
     * to the source. Deselecting a level button needs no branch, because the matching "set
     * priority" button in the same ButtonGroup gets its own selection event.
     */
    public void itemStateChanged(ItemEvent e) {

      JToggleButton source = (JToggleButton) e.getSource();

      boolean selected = source.isSelected();
      boolean enableCauseEffect = _enableCauseEffect.isSelected();
      _editor.setSpinnerState(_causePriorityLevelSpinner, _escDescCausePriorityBtn.isSelected()
          && _escalateCauseEvent.isSelected() && enableCauseEffect);
      _editor.setSpinnerState(_effectPriorityLevelSpinner, _escDescEffectPriorityBtn.isSelected()
          && _de_escalateEffectEvent.isSelected() && enableCauseEffect);
      if (source.equals(_escDescCausePriorityBtn)) {
        if (selected) {
          _causePriorityCombo.setEnabled(false);
        }

      } else if (source.equals(_setCausePriorityBtn)) {
        _causePriorityCombo.setEnabled(selected && enableCauseEffect);
      } else if (source.equals(_escDescEffectPriorityBtn)) {
        if (selected) {
          _effectPriorityCombo.setEnabled(false);
        }

      } else if (source.equals(_setEffectPriorityBtn)) {
        _effectPriorityCombo.setEnabled(selected && enableCauseEffect);
      } else if (source.equals(_de_escalateEffectEvent)) {
        // Checking de-escalate re-enables both effect priority buttons. The combo becomes usable
        // only if "set priority" is the selected one; unchecking disables the combo.
        _escDescEffectPriorityBtn.setEnabled(selected && enableCauseEffect);
        _setEffectPriorityBtn.setEnabled(selected && enableCauseEffect);

        if (selected) {

          _effectPriorityCombo.setEnabled(_setEffectPriorityBtn.isSelected() && !_escDescEffectPriorityBtn.isSelected()
              && enableCauseEffect);
        } else {
          _effectPriorityCombo.setEnabled(false);
        }
      } else if (source.equals(_escalateCauseEvent)) {
        // Same rule for the cause side: the cause priority buttons follow the escalate box and the
        // enable box.
        _escDescCausePriorityBtn.setEnabled(selected && enableCauseEffect);
        _setCausePriorityBtn.setEnabled(selected && enableCauseEffect);
        if (selected) {
          _causePriorityCombo.setEnabled(_setCausePriorityBtn.isSelected() && !_escDescCausePriorityBtn.isSelected()
              && enableCauseEffect);
        } else {
          _causePriorityCombo.setEnabled(false);
        }

      }

    }
  } // end class PriorityListener

  /**
   * Unchecking the master box clears the form first, then changeMode disables the dependent
   * widgets. Checking it only recomputes enablement.
   */
  private final class CauseEffectChkListener implements ItemListener {

    public void itemStateChanged(ItemEvent e) {
      int stateChange = e.getStateChange();
      if (stateChange == ItemEvent.DESELECTED) {
        clearScreen();
      }
      changeMode();

    }

  }

  /**
   * Reports the master checkbox state directly, without looking at whether criteria were entered.
   */
  public boolean isCauseEffectEnabled() {
    return _enableCauseEffect.isSelected();
  }

}

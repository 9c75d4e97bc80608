/*
 * Provides the shared Swing form that policy editor panels extend: name, description, an enabled
 * flag, an execution-order spinner for a few dynamic policy classes, and an optional time-frame
 * section with "during" and "except during" lists. The form is filled from the slots of an
 * IMcObject, changes which fields are editable when setMode switches between read-only, add, edit
 * and copy, and writes the fields back to the same object on OK. Time frames for the current cell
 * arrive asynchronously from TimeframeEditor and are cached in two maps: global ones keyed by id,
 * local ones keyed by name. OK and Cancel post a two-element list of mode and object (or null) on
 * the component bus under "POLICY_EDIT_DONE". Listeners are detached around every programmatic
 * refill and attached again afterwards, so refills do not look like user edits.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.RepresentationType;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.timeframe.TimeFrameListener;
import com.zaldetra.sms.console.beans.timeframe.TimeFrameListenerHandler;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.beans.timeframe.TimeframeQueryCallback;
import com.zaldetra.sms.console.beans.timeframe.TimeframeQueryObject;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyDetailsPane;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * This class will provide the base UI elements which every policy editor pane should / can make use of.
 * Since we have different type of policy editor panels, the individual cases have been weighed in and provisions have been made.
 */
public abstract class BasePolicyEditor extends AbstractDetailProvider implements IPolicyAccess, ActionListener {
        
    /**
     * Cell whose time frames and execution orders are queried; time-frame update events are only
     * acted on when they name this cell's trimmed identifier.
     */
    protected CellIdentifier _cellId;
    
    // Base UI elements 
    private JLabel _nameLbl, _descLbl;
    /**
     * Checked exactly when the "enabled" slot holds TRUE ("1"); saveData writes "1" or "0" back.
     */
    protected JCheckBox _enableChk;
    
    // Spinner to show the execution order.
    private GridBagPanel _execOrderPanel;
    /**
     * Empty holder that the execution-order panel is added to or removed from by
     * expandExecOrderPanel, so the row takes no space for policy classes without an execution
     * order.
     */
    private JPanel _execOrderPanelHolder;
    private JLabel _execOrderLbl;
    /**
     * Number spinner with a minimum of 1; its value is stored in the "execution_order" slot of
     * dynamic policies.
     */
    private JSpinner _execOrderSpinner;
    private JTextArea _execOrderDescArea;
    
    protected JTextField _nameTxt;
    private JTextArea _descTxt;
    
    // Time frames related.
    private JRadioButton _alwaysActiveRadBtn, _defineActivationRadBtn;
    private GridBagPanel _tfSelectionPanel;
    /**
     * Holder that expandTimeFramePanel fills with or empties of the during/except selection panel,
     * following the "define activation" radio button.
     */
    private JPanel _tfSelectionPanelHolder;
    private JCheckBox _duringChk, _exceptDuringChk;
    /**
     * In editable modes both lists hold the same full set of cached time frames in the same order,
     * so one index means the same time frame in both; the selection marks which are active or
     * excepted. In read-only mode each list shows only its chosen frames.
     */
    private JList _activeTimeFramesLst, _inactiveTimeFramesLst;
        
    // I18N localized strings
    private final String POLICY_NAME, POLICY_DESC, POLICY_ENABLED, POLICY_ALWAYS_ACTIVE, POLICY_ACTIVATION_DEFINITION,
    DURING, EXCEPT_DURING, POLICY_TIME_FRAMES, OK, CANCEL, EXEC_ORDER_LABEL, EXEC_ORDER_DESCRIPTION;
    
    // UI panels required for base interface.
    private GridBagPanel _basePanel, _innerPanel;
    // Default height is 7; it can be changed through setInnerPanelHeight.
    private int _innerPanelHeight = 7;
    /**
     * Grid width used for the base panel inside the inner panel and for the time-frame box inside
     * the base panel.
     */
    private final int _innerPanelWidth = 5;
    
    private IConsoleComponent _component;
    /**
     * Static, so one factory is shared by every editor; each constructor, init and setCoordFactory
     * overwrites it.
     */
    protected static CoordinatorFactory _coordFactory;
    protected final ComponentBusCoordinator _busCoord;
    
    private final ResourceBundle _bundle;
    
    /**
     * Fixed in the constructor before initUI runs; when false the time-frame widgets are never
     * created, which is why their uses check isShowTimeFrames.
     */
    private boolean _showTimeFrames = true;
    
    private ItemListener _checkBoxListener, _activeTimeFrameListener;
    private ListSelectionListener _listSelectionListener;
    /**
     * Cached time frames of the current cell; null means not yet fetched, and
     * populateTimeFramesPanel then starts a query. setCellId resets it when the cell changes.
     */
    private List _allTimeFrames = null;
    /**
     * Filled by the query callback: global time frames keyed by id, local ones keyed by name, the
     * same keys saveTimeframes writes into the slots and getTimeframes reads back.
     */
    private Map _globalTimeframes = new HashMap(), _localTimeframes = new HashMap();
    
    /**
     * Mode strings; the isXxxMode checks compare them with equals, while setMode compares
     * references.
     */
    public final static String READONLY_MODE = "Read Only";
    private final String ADD_MODE = "Add New", EDIT_MODE = "Modify Select", COPY_MODE = "Modify All";
    
    public final Color LABEL_BACKGROUND = UIManager.getColor("Label.background"), TEXT_BACKGROUND = UIManager.getColor("TextField.background");
    
    /**
     * The constructor builds and populates the UI while this is still read-only; the mode passed
     * to the constructor is stored only afterwards.
     */
    private String mode = BasePolicyEditor.READONLY_MODE;
    
    /**
     * Slot encoding of booleans, used for the "enabled" slot.
     */
    protected final static String TRUE = "1", FALSE = "0";
    
    /**
     * Slot names read and written on the McObject; local time frames go to the plain slots, global
     * ones to the "_global_" slots.
     */
    private final String TIME_FRAME_CLASS = "TIME_FRAME",
	    NAME_SLOT = "name",
	    DESCRIPTION_SLOT = "description",
	    ENABLED_SLOT = "enabled",
	    ACTIVE_TIMEFRAMES_SLOT = "active_timeframes",
	    EXCEPT_TIMEFRAMES_SLOT = "except_timeframes",
	    ACTIVE_GLOBAL_TIMEFRAMES_SLOT = "active_global_timeframes",
	    EXCEPT_GLOBAL_TIMEFRAMES_SLOT = "except_global_timeframes";
    
    private JButton _okButton, _cancelButton;
    private final String OK_ACTION = "OK", CANCEL_ACTION = "Cancel";
    /**
     * Created once; it holds OK, Cancel and Help and sits at the bottom of the editor only outside
     * read-only mode.
     */
    private final JPanel buttonPanel = new JPanel();
    
    public final String EMPTY_STRING = ""; 
    
    private final String POLICY_NAME_KEY = "policy_name",
    POLICY_DESC_KEY = "policy_desc",
    POLICY_ENABLED_KEY = "policy_enabled",
    POLICY_ALWAYS_ACTIVE_KEY = "policy_always_active",
    POLICY_ACTIVATION_DEFINITION_KEY = "policy_activation_definition",
    DURING_KEY = "during",
    EXCEPT_DURING_KEY = "except_during",
    POLICY_TIME_FRAMES_KEY = "policy_time_frames",
    OK_KEY = "ok",
    CANCEL_KEY = "cancel",
    EXEC_ORDER_LABEL_KEY = "exec_order_label",
    EXEC_ORDER_DESC_KEY = "exec_order_description";
    
    private DocumentListener _nameDocListener;
    
    /**
     * Validation limit: a 256-character name passes, a 257-character one is rejected with a
     * message that receives 256 as its parameter.
     */
    private final static int MAX_NAME_LENGTH = 256; 
    
    /**
     * Static, so shared by all editors: set from the descending execution-order query and raised
     * by saveData, and the spinner in add and copy mode proposes one above it.
     */
    private static int _highestExecOrder = 0;
    
    /**
     * Action command given to the enabled check box.
     */
    protected final String ENABLE_POLICY_ACTION = "enable_policy";
    
    // Debug related stuff
    protected DebugCoordinator _debugCord = null;
    protected final static String DEBUG_MODULE = PolicyListTabbedPane.getDebugModule();
    /**
     * Class name with a leading space, put at the start of each debug message of this editor.
     */
    protected String CLASS_NAME = null;
    
    static {
        // run by an editor's main, outside a console: what the console's components set up before any
        // editor (the KB's representation types, the central-admin factory on the framework's sites)
        if (SingletonFactory.getContainer() == null) {
            RepresentationType.init();
            com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.init(
                    Framework.getInstance(), new Administration());
        }
    }

    /**
     * Time frames shown, read-only mode.
     */
    public BasePolicyEditor() {
        this(true);        
    }
    
    public BasePolicyEditor(boolean showTimeFrames) {
        this(showTimeFrames, READONLY_MODE);
    }
      
    /**
     * Order matters here: the coordinator factory comes first because the debug coordinator, the
     * "policydetails" bundle and the bus come from it; showTimeFrames and the localized labels
     * must be set before init builds the widgets. Storing the mode at the end does not run
     * changeMode, so editability and the button panel follow the mode only once setMode is called.
     */
    public BasePolicyEditor(boolean showTimeFrames, String mode) {
        _coordFactory = PolicyDetailsPane.getCoordFactory();
        _debugCord = _coordFactory.getDebugCoord(); 
        CLASS_NAME = " " + getClass().getName();
        _bundle = _coordFactory.getI18NCoord().getResource("policydetails");
        _busCoord = _coordFactory.getBusCoord();       

        setShowTimeFrames(showTimeFrames);
        
        POLICY_NAME = getI18NString(POLICY_NAME_KEY);
        POLICY_DESC = getI18NString(POLICY_DESC_KEY);
        POLICY_ENABLED = getI18NString(POLICY_ENABLED_KEY);
        POLICY_ALWAYS_ACTIVE = getI18NString(POLICY_ALWAYS_ACTIVE_KEY);
        POLICY_ACTIVATION_DEFINITION = getI18NString(POLICY_ACTIVATION_DEFINITION_KEY);
        DURING = getI18NString(DURING_KEY);
        EXCEPT_DURING = getI18NString(EXCEPT_DURING_KEY);
        POLICY_TIME_FRAMES = getI18NString(POLICY_TIME_FRAMES_KEY);
        OK = getI18NString(OK_KEY);
        CANCEL = getI18NString(CANCEL_KEY);
        HELP = getI18NString("help");
        EXEC_ORDER_LABEL = getI18NString(EXEC_ORDER_LABEL_KEY);
        EXEC_ORDER_DESCRIPTION = getI18NString(EXEC_ORDER_DESC_KEY);
        
        init();
        
        this.mode = mode;
        
        // Refreshes with forceRefresh true, which always re-queries the cell's time frames. The
        // cell's identifier is trimmed before the comparison but the event's name is not, so "
        // cellA" does not match an identifier "cellA".
        _timeFrameListener = new TimeFrameListener() {
		    public void timeFramesUpdated(String strCellName) {
		        if (null != strCellName &&
		                strCellName.trim().length() > 0 &&
		                null != _cellId &&
		                null != _cellId.getIdentifier() &&
		                _cellId.getIdentifier().trim().equals(strCellName) &&
		                isShowTimeFrames()) {
		            populateTimeFramesPanel(true);
		        }
		    }
		    
		};
        
        // Registers with the shared handler; destruct is what unregisters it again.
        TimeFrameListenerHandler.getInstance().addTimeFrameListener(_timeFrameListener);

    }
    
    /**
     * UI first, then data, then listeners, so filling fields does not fire them. During
     * construction _cellId is still null, so populateUIData changes nothing here.
     */
    private void init() {
        this.initUI();

        populateUIData(false);
        
        addListeners();
    }

    /**
     * Base UI elements for all the policies.
     */
    private void initUI() {
        
        JPanel containerFlowLayoutPanel = new JPanel();
        containerFlowLayoutPanel.setName("basePolicy_containerFlowLayoutPanel");
        ((FlowLayout) containerFlowLayoutPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        
        _innerPanel = new GridBagPanel();
        _innerPanel.setInsets(2, 5, 2, 5);
        
        _basePanel = new GridBagPanel();
        
        _nameLbl = new JLabel(POLICY_NAME);
        _nameTxt = new JTextField(15);
        _nameTxt.setName("basePolicy_nameText");
        
        double height = _nameTxt.getPreferredSize().getHeight();
        
        // The filtering document is set before addListeners attaches the name listener to
        // getDocument(), so the listener lands on the document actually in use.
        _nameTxt.setDocument(new TextFieldFilter());
        
        _descLbl = new JLabel(POLICY_DESC);
        _descTxt = new JTextArea();
        _descTxt.setName("basePolicy_descText");
        
        JScrollPane descTextScroller = new JScrollPane(_descTxt);
        // The description scroller reuses the name field's preferred height, giving a
        // 325-pixel-wide area one text line high.
        descTextScroller.setPreferredSize(new Dimension(325, (int) height));
        
        _descTxt.setLineWrap(true);
        
        _enableChk = new JCheckBox(POLICY_ENABLED);
        _enableChk.setUI(new CheckBoxUI(this));
        _enableChk.setActionCommand(ENABLE_POLICY_ACTION);
        _enableChk.setName("basePolicy_enableChk");
        
        // Init the exec order GRID BAG PANEL.
        _execOrderPanelHolder = new JPanel();
        _execOrderPanel = new GridBagPanel();
        _execOrderLbl = new JLabel(EXEC_ORDER_LABEL);
        
        _execOrderSpinner = new PolicySpinner();
        
        
        // Min value of the spinner is always 1.
        final SpinnerNumberModel model = (SpinnerNumberModel) _execOrderSpinner.getModel();
        model.setMinimum(new Integer(1));  
        
        Dimension prefSize = _execOrderSpinner.getPreferredSize();
        // Only the width is fixed at 50; the spinner keeps its own preferred height.
        _execOrderSpinner.setPreferredSize(new Dimension(50, prefSize.height));
        
        _execOrderDescArea = new JTextArea(EXEC_ORDER_DESCRIPTION);
        _execOrderDescArea.setEditable(false);
        _execOrderDescArea.setBackground(UIManager.getColor(LABEL_BACKGROUND));
        _execOrderDescArea.setName("basePolicy_execOrderDescArea");
        
    	// Label, spinner and description on one row in columns 0, 1 and 2, with a wider left inset
    	// before the label.
    	int row = 0, col = 0;
    	_execOrderPanel.setInsets(0, 15, 0, 5);
    	_execOrderPanel.addComponent(_execOrderLbl, row, col);
    	
    	col++;
    	_execOrderPanel.setInsets(0, 5, 0, 5);
    	_execOrderPanel.addComponent(_execOrderSpinner, row, col);
    	
    	col++;
    	_execOrderPanel.setInsets(0, 5, 0, 5);
    	_execOrderPanel.addComponent(_execOrderDescArea, row, col);
        
        // Add all the components to the Base panel.
        _basePanel.setInsets(2, 5, 2, 5);
        _basePanel.addComponent(_nameLbl, 0, 0);
        // Row 0, from column 1 across three columns, the same argument order as the filled
        // components in initTimeFramesPanel.
        _basePanel.addFilledComponent(_nameTxt, 0, 1, 3, 1, 2);
        _basePanel.addComponent(_descLbl, 1, 0);
        _basePanel.addFilledComponent(descTextScroller, 1, 1, 3, 1, 2);
        _basePanel.addComponent(_enableChk, 2, 0);
        _basePanel.addComponent(_execOrderPanelHolder, 2, 1);
        
        // Call the method to init the ui related to time frames.
        if (isShowTimeFrames()) {
            initTimeFramesPanel();
        }
        
        // Add the panels to the inner panel.
        _innerPanel.addComponent(_basePanel, 0, 0, getInnerPanelWidth(), getInnerPanelHeight());
        
        containerFlowLayoutPanel.add(_innerPanel);
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 5;
        constraints.gridwidth = 7;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        
        final JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(containerFlowLayoutPanel);
        
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
    
    /**
     * Builds the titled "time frames" box: a row with the two radio buttons, and below it the
     * selection holder, whose panel has the "during" box and list in columns 0 to 2 and the
     * "except during" box and list in columns 3 to 5, each list 250 by 110 pixels spanning six
     * rows.
     */
    private void initTimeFramesPanel() {
    	// Add the time frames ui panel.
        final JPanel timeFramesFlowLayoutPanel = new JPanel();
        ((FlowLayout) timeFramesFlowLayoutPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        
        final GridBagPanel timeFramesPanel = new GridBagPanel();
        timeFramesPanel.setInsets(0, 0, 0, 0);
        
        _alwaysActiveRadBtn = new JRadioButton(POLICY_ALWAYS_ACTIVE);
        _alwaysActiveRadBtn.setUI(new RadioButtonUI(this));
        _alwaysActiveRadBtn.setName("basePolicy_alwaysActiveRadBtn");
        
        _defineActivationRadBtn = new JRadioButton(POLICY_ACTIVATION_DEFINITION);
        _defineActivationRadBtn.setUI(new RadioButtonUI(this));
        _defineActivationRadBtn.setName("basePolicy_defineActivationRadBtn");
        
        // Create a button group & add the two radio buttons to it.
        ButtonGroup timeFrameButtons = new ButtonGroup();
        timeFrameButtons.add(_alwaysActiveRadBtn);
        timeFrameButtons.add(_defineActivationRadBtn);
        
        _tfSelectionPanelHolder = new JPanel();
        _tfSelectionPanel = new GridBagPanel();
        
        _duringChk = new JCheckBox(DURING);
        _duringChk.setUI(new CheckBoxUI(this));
        _duringChk.setName("basePolicy_duringChk");
        
        _exceptDuringChk = new JCheckBox(EXCEPT_DURING);
        _exceptDuringChk.setUI(new CheckBoxUI(this));
        _exceptDuringChk.setName("basePolicy_exceptDuringChk");
        
        final DefaultListModel activeListModel = new DefaultListModel();
        _activeTimeFramesLst = new JList(activeListModel);
        _activeTimeFramesLst.setCellRenderer(new TimeframeNameRendererActive(this, _defineActivationRadBtn));
        _activeTimeFramesLst.setName("basePolicy_activeTimeFramesLst");
        
        JScrollPane listScroller = new JScrollPane(_activeTimeFramesLst);
        final Dimension listDim = new Dimension(250, 110);
        listScroller.setPreferredSize(listDim);
        
        final DefaultListModel inactiveListModel = new DefaultListModel();
        _inactiveTimeFramesLst = new JList(inactiveListModel);
        _inactiveTimeFramesLst.setCellRenderer(new TimeframeNameRendererInActive(this, _exceptDuringChk));
        _inactiveTimeFramesLst.setName("basePolicy_inactiveTimeFramesLst");
        
        JScrollPane inactiveListScroller = new JScrollPane(_inactiveTimeFramesLst);
        inactiveListScroller.setPreferredSize(listDim);
        
        int row = 0, col = 0, width = 3, height = 1;
     
        _tfSelectionPanel.setInsets(0, 15, 0, 5);
        _tfSelectionPanel.addComponent(_duringChk, row, col, width, height);
        
    	_tfSelectionPanel.setInsets(0, 15, 0, 5);
    	_tfSelectionPanel.addFilledComponent(listScroller, row + 1, col, width, height * 6, GridBagConstraints.HORIZONTAL);
    	
    	_tfSelectionPanel.setInsets(0, 5, 0, 5);
    	_tfSelectionPanel.addComponent(_exceptDuringChk, row, col + 3, width, height);
    	
    	_tfSelectionPanel.setInsets(0, 5, 0, 5);
    	_tfSelectionPanel.addFilledComponent(inactiveListScroller, row + 1, col + 3, width, height * 6, GridBagConstraints.HORIZONTAL);
    	
    	row = 0; col = 0; width = 1; height = 1;
    	
    	// Add the radio buttons to a separate flow panel.
    	final JPanel activationTimeFrameRdBtnPanel = new JPanel();
    	activationTimeFrameRdBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    	activationTimeFrameRdBtnPanel.add(_alwaysActiveRadBtn);
    	activationTimeFrameRdBtnPanel.add(_defineActivationRadBtn);
    	
    	timeFramesPanel.addComponent(activationTimeFrameRdBtnPanel, row, col, width, height);
    	
     	timeFramesPanel.addComponent(_tfSelectionPanelHolder, ++row, col, width * 3, height);
     	
     	Border border = BorderFactory.createTitledBorder(
     			BorderFactory.createEtchedBorder(), POLICY_TIME_FRAMES);
     	timeFramesFlowLayoutPanel.setBorder(border);
     	
     	timeFramesFlowLayoutPanel.add(timeFramesPanel);
    	
     	// Add it to the base panel.
     	_basePanel.addComponent(timeFramesFlowLayoutPanel, 6, 0, getInnerPanelWidth(), 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    }
    
    /**
     * When "during" is checked, a row whose index is selected in the except list is drawn disabled
     * here, and if it was selected here too it is deselected while rendering, so the same time
     * frame is not both active and excepted. Example: index 2 selected in the except list and then
     * here; the next repaint drops index 2 from this list. The deselection fires the list
     * selection listener, which repaints again.
     */
    private class TimeframeNameRendererActive extends PolicyListCellRenderer {
        
        public TimeframeNameRendererActive(final BasePolicyEditor baseEditor, final JToggleButton toggleButton) {
            super(baseEditor, toggleButton);
        }
        
        public Component getListCellRendererComponent(
                JList list,
                Object value,            
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
            
            // Every element of the list has to be a TimeframeQueryObject.
            setIcon(
                    ((TimeframeQueryObject) value).getIcon());

            if (_duringChk.isSelected()) {                
                if (_inactiveTimeFramesLst.isSelectedIndex(index)) {
                    if (isSelected) {
                        list.removeSelectionInterval(index, index);
                    }
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            }
            
            return this;
        }
    }
    
    /**
     * Mirror of the active renderer: while "except during" is checked, rows selected in the active
     * list are greyed and deselected here.
     */
    private class TimeframeNameRendererInActive extends PolicyListCellRenderer {
        
        public TimeframeNameRendererInActive(final BasePolicyEditor baseEditor, final JToggleButton toggleButton) {
            super(baseEditor, toggleButton);
        }
        
        public Component getListCellRendererComponent(
                JList list,
                Object value,            
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
            
            setIcon(
                    ((TimeframeQueryObject) value).getIcon());

            if (_exceptDuringChk.isSelected()) {
                if (_activeTimeFramesLst.isSelectedIndex(index)) {
                    if (isSelected) {
                        list.removeSelectionInterval(index, index);
                    }
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            }
            
            return this;
        }
    }
    
    /**
     * Populate all the UI components with the data from McObject, if exists.
     * If object does not exists, then UI elements will be initialized with default values.
     * 
     * @param forceRefresh
     */
    private void populateUIData(final boolean forceRefresh) {
        
        if (_cellId != null && _mcObject != null) {
            _debugCord.debugIt(CLASS_NAME + "Setting the slot values to UI components.", DEBUG_MODULE, 1);
            _nameTxt.setText(getSlotValue(NAME_SLOT));
            _descTxt.setText(getSlotValue(DESCRIPTION_SLOT));
            
            // Fill in the enable value.
            _enableChk.setSelected(
                    TRUE.equals(
                            getSlotValue(ENABLED_SLOT)));
            
            if (isDynamicPolicy()) {
                _debugCord.debugIt(CLASS_NAME + "We have a dynamic policy.", DEBUG_MODULE, 1);
                expandExecOrderPanel(true);
                
                if (isAddMode() || isCopyMode()) { 
                    _debugCord.debugIt(CLASS_NAME + "We have either add mode or copy mode hence "+
                    		"query the cell for the exec order.", DEBUG_MODULE, 1);
                    queryExecOrder(getMcObject().getMcClass());
                } else {
                    // The slot value has to be a decimal integer; the Integer constructor throws
                    // NumberFormatException for anything else.
                    _execOrderSpinner.setValue(new Integer(getSlotValue("execution_order")));
                }
            }
            
            if (isShowTimeFrames()) {
                _debugCord.debugIt(CLASS_NAME + "Time frames are enabled.", DEBUG_MODULE, 1);
                populateTimeFramesPanel(forceRefresh);
            }
            
            repaint();            
        }
    }
    
    /**
     * Adding or removing the panel alone does not change the layout; revalidate and repaint make
     * the row appear or disappear.
     */
    private void expandExecOrderPanel(boolean expand) {
        _debugCord.debugIt(CLASS_NAME + "Expanding the exec order panel and repainting for value : " + expand, DEBUG_MODULE, 1);
        if (expand) {
            _execOrderPanelHolder.add(_execOrderPanel);
            _execOrderPanel.setSize(_execOrderPanel.getPreferredSize());
        } else {
            _execOrderPanelHolder.remove(_execOrderPanel);
        }
        
        _execOrderPanelHolder.revalidate();
        _execOrderPanelHolder.repaint();
    }
    
    /**
     * Populate all the UI elements related to time frames.
     * 
     * @param forceRefresh
     */
    private void populateTimeFramesPanel(boolean forceRefresh) {
        
        synchronized (getTreeLock()) {
            
            boolean activeDuring = false;
            boolean exceptDuring = false;
            
            List activeTimeFramesList = getTimeframes(_localTimeframes, ACTIVE_TIMEFRAMES_SLOT);
            List exceptTimeFramesList = getTimeframes(_localTimeframes, EXCEPT_TIMEFRAMES_SLOT);
            
            // Global ids are looked up only once some global time frame is cached.
            if (!_globalTimeframes.isEmpty()) {
                activeTimeFramesList.addAll(getTimeframes(_globalTimeframes, ACTIVE_GLOBAL_TIMEFRAMES_SLOT));
                exceptTimeFramesList.addAll(getTimeframes(_globalTimeframes, EXCEPT_GLOBAL_TIMEFRAMES_SLOT));
            }
            
            activeDuring = activeTimeFramesList.size() != 0;
            exceptDuring = exceptTimeFramesList.size() != 0;
            
            // In add mode the radio buttons keep whatever is selected; otherwise "define
            // activation" is chosen whenever any time frame is stored. Example: active slot naming
            // a and b with only a cached gives one active frame, "during" checked, "define
            // activation" selected.
            if (isAddMode()) {
                _alwaysActiveRadBtn.setSelected(_alwaysActiveRadBtn.isSelected());
                _defineActivationRadBtn.setSelected(_defineActivationRadBtn.isSelected());
            } else {
                _alwaysActiveRadBtn.setSelected(!exceptDuring && !activeDuring);
                _defineActivationRadBtn.setSelected(exceptDuring || activeDuring);
            }
            
            expandTimeFramePanel(_defineActivationRadBtn.isSelected());
            _duringChk.setSelected(activeDuring);
            _exceptDuringChk.setSelected(exceptDuring);

           // With a cache and no forced refresh the lists are filled at once; otherwise a query
           // starts whose callback calls this method again with forceRefresh false.
           if (_allTimeFrames != null && !forceRefresh) {
               if (isReadOnlyMode()) {
                   PolicyEditorUtil.setListItems(activeTimeFramesList, _activeTimeFramesLst);
                   PolicyEditorUtil.setListItems(exceptTimeFramesList, _inactiveTimeFramesLst);
               } else {
                   PolicyEditorUtil.setListItems(_allTimeFrames, _activeTimeFramesLst);
                   selectTimeframes(activeTimeFramesList, _activeTimeFramesLst);
                   PolicyEditorUtil.setListItems(_allTimeFrames, _inactiveTimeFramesLst);
                   selectTimeframes(exceptTimeFramesList, _inactiveTimeFramesLst);
               }
           } else {
               queryTimeFrames();
           }
        }   
    }
    
    /**
     * Parses the slot with StringUtilities.parseBarocList and maps each id through the given map;
     * ids not in the map are dropped, and a null slot gives an empty list. The list is new and
     * mutable, which lets the caller append the global ones.
     */
    private List getTimeframes(Map timeframes, String tfSlotName) {
        
        final List tfoList = new ArrayList();
        String slotValue = getSlotValue(tfSlotName);
        
        if (slotValue != null) {
            final List idList = StringUtilities.parseBarocList(slotValue);
            final Iterator iter = idList.iterator();
            String id; TimeframeQueryObject tfo;
            
            while (iter.hasNext()) {
                
                id = (String) iter.next();
                tfo = (TimeframeQueryObject) timeframes.get(id);
                
                if (tfo != null) {
                    tfoList.add(tfo);
                }
            }
        }

        return tfoList;
    }
    
    /**
     * An empty or null list clears the selection; otherwise every model index whose element is
     * contained (by equals) in tfoList is selected in one call.
     */
    private void selectTimeframes(final List tfoList, final JList list) {
        
        if (tfoList == null || tfoList.size() == 0) {
            list.setSelectedIndex(-1);
        } else {
            
            final DefaultListModel listModel = (DefaultListModel) list.getModel();
            int[] selectedIndices = new int[tfoList.size()];
            
            for (int index = 0, selIndex = 0; index < listModel.getSize(); index++) {
                
                if (tfoList.contains(listModel.getElementAt(index))) {
                    selectedIndices[selIndex++] = index;
                }
            }
            
            list.setSelectedIndices(selectedIndices);
        }
    }
    
    /**
     * Each listener is created once and reused, so removeListeners can detach exactly the same
     * instances; calls are paired with removeListeners, since a second add without a remove would
     * register a listener twice.
     */
    private void addListeners() {

        if (_nameDocListener == null) {
            _nameDocListener = new NameDocListener();
        }
        
        _nameTxt.getDocument().addDocumentListener(_nameDocListener);
        
        if (isShowTimeFrames()) {
            
            if (_checkBoxListener == null) {
                _checkBoxListener = new CheckBoxListener();
            }
            
            if (_activeTimeFrameListener == null) {
                _activeTimeFrameListener = new ActiveTimeFrameListener();
            }
            
            if (_listSelectionListener == null) {
                _listSelectionListener = new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        repaint();
                    }
                };
            }
            
            _alwaysActiveRadBtn.addItemListener(_activeTimeFrameListener);
            _duringChk.addItemListener(_activeTimeFrameListener);
            _exceptDuringChk.addItemListener(_checkBoxListener);
            _activeTimeFramesLst.addListSelectionListener(_listSelectionListener);
            _inactiveTimeFramesLst.addListSelectionListener(_listSelectionListener);
        }
    }
    
    /**
     * Callers detach before changing fields in code, so the listeners do not treat the change as
     * user input.
     */
    private void removeListeners() {
        _nameTxt.getDocument().removeDocumentListener(_nameDocListener);
        if (isShowTimeFrames()) {
            _debugCord.debugIt(CLASS_NAME + "Time frames are enabled.", DEBUG_MODULE, 1);
            _alwaysActiveRadBtn.removeItemListener(_activeTimeFrameListener);
            _duringChk.removeItemListener(_activeTimeFrameListener);
            _exceptDuringChk.removeItemListener(_checkBoxListener);
            _activeTimeFramesLst.removeListSelectionListener(_listSelectionListener);
            _inactiveTimeFramesLst.removeListSelectionListener(_listSelectionListener);
        }
    }
    
    /**
     * Assigned in the constructor and cleared by destruct.
     */
    private TimeFrameListener _timeFrameListener = null;
    
    /**
     * Checking or unchecking "except during" clears the except list's selection and enables the
     * list only while the box is checked.
     */
    private final class CheckBoxListener implements ItemListener {
        
        public final void itemStateChanged(final ItemEvent e) {
            
            JCheckBox checkBox = (JCheckBox) e.getSource();
            boolean checked = (e.getStateChange() == ItemEvent.SELECTED);
            
            if (_exceptDuringChk.equals(checkBox)) {
                _inactiveTimeFramesLst.clearSelection();
                _inactiveTimeFramesLst.setEnabled(checked);
            }
        }
    }
    
    /**
     * Item events arrive for both selection and deselection. Unchecking "during" clears the active
     * list, and the list is enabled only while the box is checked. For the "always active" button
     * both boxes are unchecked and both lists disabled and cleared, with the panel and boxes
     * following the button: choosing "define activation" deselects "always active", which expands
     * the panel and enables the boxes. Listeners are detached meanwhile so unchecking the boxes
     * does not re-enter this listener or the except one.
     */
    private final class ActiveTimeFrameListener implements ItemListener {
        
        public final void itemStateChanged(final ItemEvent e) {
            
        	JToggleButton toggleButton = (JToggleButton) e.getSource();
            
            if (_duringChk.equals(toggleButton)) {
                if (!toggleButton.isSelected()) {
                    _activeTimeFramesLst.clearSelection();
                }
                
                _activeTimeFramesLst.setEnabled(toggleButton.isSelected());
            } else if (_alwaysActiveRadBtn.equals(toggleButton)) {
                removeListeners();
                expandTimeFramePanel(!toggleButton.isSelected());
                // Reset the other elements as well to the relevant values.
                _duringChk.setSelected(false);
                _duringChk.setEnabled(!toggleButton.isSelected());
                _activeTimeFramesLst.setEnabled(false);
                _activeTimeFramesLst.clearSelection();
                _exceptDuringChk.setSelected(false);
                _exceptDuringChk.setEnabled(!toggleButton.isSelected());
                _inactiveTimeFramesLst.setEnabled(false);
                _inactiveTimeFramesLst.clearSelection();
                addListeners();
            }
        }
    }
    
    /**
     * Same add/remove and revalidate pattern as the execution-order row, for the time-frame
     * selection panel.
     */
    private void expandTimeFramePanel(boolean expand) {
        
        if (expand) {
            _tfSelectionPanelHolder.add(_tfSelectionPanel);
            _tfSelectionPanel.setSize(_tfSelectionPanel.getPreferredSize());
        } else {
            _tfSelectionPanelHolder.remove(_tfSelectionPanel);
        }
        
        _tfSelectionPanelHolder.revalidate();
        _tfSelectionPanelHolder.repaint();
    }
    
    /**
     * OK validates, saves and posts the object; Cancel posts null; "Help" opens help. The OK path
     * matches doOKAction without returning a result.
     */
    public void actionPerformed(ActionEvent e) {
        final String actionCommand = e.getActionCommand();
        if (OK_ACTION.equals(actionCommand)) {
            if (isValidData()) {
                if (saveData()) {
                    postDataToComponentBus();
                }
            }
        } else if (CANCEL_ACTION.equals(actionCommand)) {
            postNullToComponentBus();
        } else if ("Help".equals(actionCommand)) {
            showHelp(e);
        }
    }
    
    /**
     * A set help id opens that topic through HelpContextAction; otherwise the inherited help is
     * shown.
     */
    protected void showHelp(ActionEvent ae) {
        if (null != _strHelpId) {
            // same way the button items call the "HelpContextAction"
            HelpContextAction hca = new HelpContextAction();
            hca.setHelpId(_strHelpId);
            hca.actionPerformed(ae);
        } 
        else {
            super.showHelp(ae);
        }
    }
    
    /**
     * True only when validation and saving both succeed, after the result has been posted on the
     * bus.
     */
    public final boolean doOKAction() {
        // Validate data & save it.
        if (isValidData()) {
            if (saveData()) {
                postDataToComponentBus();
                return true;
            }
        }
        
        return false;
    }
    
    public final boolean doCancelAction() {
        postNullToComponentBus();
        return true;
    }
    
    /**
     * Same payload shape as postDataToComponentBus, with null in place of the object.
     */
    private void postNullToComponentBus() {
        final ArrayList data = new ArrayList();
        data.add(getMode());
        data.add(null);
        
        this._busCoord.fireDataAvailable(
                new CBDataAvailableEvent(this, "POLICY_EDIT_DONE", data),
                "POLICY_EDIT_DONE");
    }
    
    private void postDataToComponentBus() {
        final ArrayList data = new ArrayList();
        data.add(getMode());
        data.add(getMcObject());
        
        this._busCoord.fireDataAvailable(
                new CBDataAvailableEvent(this, "POLICY_EDIT_DONE", data),
                "POLICY_EDIT_DONE");
    }
    
    /**
     * Persist the data in the UI to the McObject.
     */
    protected boolean saveData() {
        // Save all data into the provided mcobject.
        IMcObject policyObject = _mcObject;
        
        if (policyObject != null) {
            policyObject.setSlotValueByName(NAME_SLOT, _nameTxt.getText().trim());
            policyObject.setSlotValueByName(DESCRIPTION_SLOT, _descTxt.getText());
            saveTimeframes(_activeTimeFramesLst, ACTIVE_TIMEFRAMES_SLOT, ACTIVE_GLOBAL_TIMEFRAMES_SLOT);
            saveTimeframes(_inactiveTimeFramesLst, EXCEPT_TIMEFRAMES_SLOT, EXCEPT_GLOBAL_TIMEFRAMES_SLOT);
            policyObject.setSlotValueByName(ENABLED_SLOT, (_enableChk.isSelected() ? TRUE : FALSE));
            
            if (isDynamicPolicy()) {
                // Remember the exec order if it is higher than the highest one known.
                int numEvents = 0;
                Integer execOrderValue = (Integer) _execOrderSpinner.getValue();
                
                if (execOrderValue != null) {
                	int execOrder = execOrderValue.intValue();
                	
                	policyObject.setSlotValueByName("execution_order", String.valueOf(execOrder));
                	
                    if (execOrder >= _highestExecOrder + 1) {
                        _highestExecOrder = execOrder;
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Splits the selected time frames, in list order, into global ones stored by id and local ones
     * stored by name, the same keys the cache maps use. The global slot is written only when
     * TimeframeEditor reports global time frames for this cell; the local slot is always written,
     * so deselecting everything stores the delimited form of an empty list.
     */
    private void saveTimeframes(JList list, String localSlotName, String globalSlotName) {
        
        if (_mcObject != null) {
            final ArrayList globalTimeframes = new ArrayList();
            final ArrayList localTimeframes = new ArrayList();
            
            final Object items[] = list.getSelectedValues();
            TimeframeQueryObject tfo;
            
            for (int i = 0; i < items.length; i++) {
                
                tfo = (TimeframeQueryObject) items[i];
                
                if (tfo.isGlobal()) {
                    globalTimeframes.add(tfo.getId());
                } else {
                    localTimeframes.add(tfo.getName());
                }            
            }
            
            if (TimeframeEditor.isGlobalTimeframeSupported(_cellId.getIdentifier())) {
                _mcObject.setSlotValueByName(globalSlotName, PolicyEditorUtil.createDelimStringFromList(globalTimeframes));
            }
            
            _mcObject.setSlotValueByName(localSlotName, PolicyEditorUtil.createDelimStringFromList(localTimeframes));
        }
    }
    
    /**
     * Base validation for policies.
     * 
     * @return true if validation is success.
     */
    protected boolean isValidData() {
        boolean toReturn = true;
        String nameText = _nameTxt.getText();
               
        // Check if the name is empty, if it is, display a msg.
        if (PolicyEditorUtil.isEmpty(nameText)) {
            PolicyEditorUtil.showError("BMC-BIX010012I", this, true);
            return false;
        } else if (PolicyEditorUtil.containsSpaces(nameText)) {
            PolicyEditorUtil.showError("BMC-BIX010010I", this, true);
            return false;
        } else if (nameText.length() > MAX_NAME_LENGTH) {
            String[] msgParams = {String.valueOf(MAX_NAME_LENGTH)};
            PolicyEditorUtil.showError("BMC-BIX010018I", msgParams, this, true);
            return false;
        }
        
        if (_defineActivationRadBtn.isSelected()) {
            if (!_duringChk.isSelected() && !_exceptDuringChk.isSelected()) {
                PolicyEditorUtil.showError("BMC-BIX010160E", this, true);
                return false;
            } else if(_duringChk.isSelected()) {
                if (_activeTimeFramesLst.getModel().getSize() == 0) {
                    PolicyEditorUtil.showError("BMC-BIX010161E", this, true);
                    return false;
                }
                if (_activeTimeFramesLst.isSelectionEmpty()) {
                    PolicyEditorUtil.showError("BMC-BIX010162E", this,true);
                    return false;
                }
            }
            if(_exceptDuringChk.isSelected()) {
                if (_inactiveTimeFramesLst.getModel().getSize() == 0) {
                    PolicyEditorUtil.showError("BMC-BIX010163E", this,true);
                    return false;
                }
                if (_inactiveTimeFramesLst.isSelectionEmpty()) {
                    PolicyEditorUtil.showError("BMC-BIX010164E", this,true);
                    return false;
                }
            }
        }
        
        return true;
    }
  
    /**
     * Panel that subclasses add their own fields to, below the base panel.
     */
    protected final GridBagPanel getInnerPanel() {
        return _innerPanel;
    }
    
    /**
     * @return the innerPanelWidth
     */
    public final int getInnerPanelWidth() {
        return _innerPanelWidth;
    }

    /**
     * @return the innerPanelHeight
     */
    public final int getInnerPanelHeight() {
        return _innerPanelHeight;
    }

    /**
     * @param innerPanelHeight the innerPanelHeight to set
     */
    public final void setInnerPanelHeight(int innerPanelHeight) {
        _innerPanelHeight = innerPanelHeight;
    }

    /**
     * Gets the i18n string.
     *
     * @param key the key
     * @return the i18n string
     */
    public final String getI18NString(final String key) {
        return getI18NString(key, null);
    }

    /**
     * Gets the i18N string. If message parameters are involved, then use <code>java.text.MessageFormat</code> to
     * format the string.
     *
     * @param key the key
     * @param msgParams the msg params
     *
     * @return the i18N string
     */
    public final String getI18NString(final String key, final String[] msgParams) {
        String errorMessage = "ERROR";
        MessageFormat msgFormat;
        
        if (key != null) {
            errorMessage = _bundle.getString(key);
            
            if (msgParams != null) {
                msgFormat = new MessageFormat(errorMessage);
                errorMessage = msgFormat.format(msgParams);
            }
        }
                
        return errorMessage;
    }
 
    /**
     * Util method which will checks if the slots passed in the array are present in the class or not.
     * Under some cases like CCIs being user defined, the slots provided corresponding to them may or may not be present.
     *
     * @param cellIdToChkIn
     * @param classToCheck
     * @param slotsToCheck
     */
    public boolean cellHasClassSlots(CellIdentifier cellIdToChkIn,String classToCheck, ArrayList<String> slotsToCheck)
    {
    	boolean bSlotsPresent = false;
    	
    	if (null != _mcObject)
    	{
    		McClass mcClass = _mcObject.getMcClass();
    		
    		ArrayList<String> slotNamesArr = (ArrayList<String>)mcClass.getSlotNames();
    		
    		bSlotsPresent = slotNamesArr.containsAll(slotsToCheck);
    	}
    	else
    	{
    		try
    		{
    			if((null == cellIdToChkIn) || ("".equals(cellIdToChkIn.getIdentifier())))
    			{
    				cellIdToChkIn = PolicyListTabbedPane.getLastCreatedCell();
    			}
    			
    			if(null != cellIdToChkIn)
    			{
    				McClass mcClass = McKbCache.getInstance().getClassByName(cellIdToChkIn,classToCheck);
    	    		
    	    		if(null != mcClass)
    	    		{
    	    		ArrayList<String> slotNamesArr = (ArrayList<String>)mcClass.getSlotNames();
    	    		
    	    		bSlotsPresent = slotNamesArr.containsAll(slotsToCheck);
    	    		}
    	    		else
    	    		{
    	    			bSlotsPresent = false;
    	    		}
    			}
    			else
    			{
    				bSlotsPresent = false;
    			}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
    		
    	}
		return bSlotsPresent;
    	
    }
    
    /**
     * Without a last created cell, or with one whose identifier is empty, the answer is false even
     * when an object is set.
     */
    public boolean hasClassSlots(String classToCheck,ArrayList<String> slotsToCheck)
    {
    	CellIdentifier cellIdToChkIn = PolicyListTabbedPane.getLastCreatedCell();
    	if( (null != cellIdToChkIn ) && (!"".equals(cellIdToChkIn.getIdentifier()) )){
    		return this.cellHasClassSlots(cellIdToChkIn, classToCheck, slotsToCheck);
    	}
    	else
    	{
    		return false;
    	}
    }
    
    private boolean isShowTimeFrames() {
        return _showTimeFrames;
    }

    private void setShowTimeFrames(boolean showTimeFrames) {
        this._showTimeFrames = showTimeFrames;
    }
    
	/**
	 * Maps the constraints onto the panel's row-first call: gridy becomes the row and gridx the
	 * column.
	 */
	public final void addToParent(final JPanel panel, final GridBagConstraints constraints) {
		_innerPanel.addComponent(panel, constraints.gridy, constraints.gridx,
								 constraints.gridwidth, constraints.gridheight,
								 constraints.anchor, constraints.fill);
	}
	
	/**
	 * A null object is passed to the base class but leaves the fields as they are. Otherwise
	 * listeners are detached, the fields refilled without forcing a new time-frame query, and
	 * listeners attached again.
	 */
	public synchronized boolean setMcObject(IMcObject mcObject) {
	    _debugCord.debugIt(CLASS_NAME + "Setting the super Mc object.", DEBUG_MODULE, 1);	
        boolean success = super.setMcObject(mcObject);
        
        if (mcObject != null) {
            _debugCord.debugIt(CLASS_NAME + "Removing the listeners.", DEBUG_MODULE, 1);
            removeListeners();
            _debugCord.debugIt(CLASS_NAME + "Populating UI data.", DEBUG_MODULE, 1);
            populateUIData(false);
            addListeners();
        }
        
        return success;
    }
    
    public final String getMode() {
		return mode;
	}
	
    public final CellIdentifier getCellId() {
		return _cellId;
	}
    
    /**
     * This method will be used by creating agent to pass data to the details classes.
     * 
     * @param cellId
     * @param component
     * @param coordFactory
     */
    public final void init(CellIdentifier cellId, IConsoleComponent component, CoordinatorFactory coordFactory) {
    	_cellId = cellId;
    	_component = component;
    	_coordFactory = coordFactory;
    }
    
    /**
     * Cells are compared by reference; a different one drops the cached time frames so the next
     * population queries the new cell. The maps keep their entries until the query callback clears
     * them.
     */
    public void setCellId(CellIdentifier cellId) {
    	// Cell id changed.
    	if (_cellId != cellId) {
            // Clear out list as well
    	    if (_allTimeFrames != null) {
    	        _allTimeFrames.clear();
    	        _allTimeFrames = null;
    	    }
    	}
        _cellId = cellId;
    }
    
    public final void setComponent(IConsoleComponent component) {
    	_component = component;
    }
    
    public final void setCoordFactory(CoordinatorFactory coordFactory) {
    	_coordFactory = coordFactory;
    }
    
    /**
     * changeMode runs when the new string is another reference, when no mode is set yet, or for
     * read-only even if already read-only. Passing the same mode string object twice runs it once;
     * READONLY_MODE twice runs it twice.
     */
    public final void setMode(final String mode) {
    	if ((this.mode != null && this.mode != mode) || 
    	     this.mode == null || 
    	     mode == READONLY_MODE) {
    	    _debugCord.debugIt(CLASS_NAME + "mode changed to : " + mode, DEBUG_MODULE, 1);
    		this.mode = mode;
    		changeMode();
    	}
    }
    
    /**
     * Change the way the UI behaves depending on the mode provided.
     */
    protected void changeMode() {
        removeListeners();
    	boolean addmode = isAddMode();
        boolean copymode = isCopyMode();
        boolean editmode = isEditMode();
        
        _nameTxt.setEditable(addmode || copymode);
        
        final boolean editableMode = editmode || addmode || copymode;
        
        _enableChk.setEnabled(editableMode);
        setTextComponentState(_descTxt);
        _execOrderSpinner.setEnabled(editableMode);
        
        if (isShowTimeFrames()) {
	        if (isReadOnlyMode()) {
	            _alwaysActiveRadBtn.setEnabled(false);
	            _defineActivationRadBtn.setEnabled(false);
	            _duringChk.setEnabled(false);
	            _exceptDuringChk.setEnabled(false);
	        } else if (_alwaysActiveRadBtn.isSelected() && editableMode) {
	            _alwaysActiveRadBtn.setEnabled(true);
	            _defineActivationRadBtn.setEnabled(true);
	            _duringChk.setEnabled(false);
	            _exceptDuringChk.setEnabled(false);
	            
	        } else if (!_alwaysActiveRadBtn.isSelected() && editableMode) {
	            _alwaysActiveRadBtn.setEnabled(true);
	            _defineActivationRadBtn.setEnabled(true);
	            _duringChk.setEnabled(true);
	            _exceptDuringChk.setEnabled(true);
	        }
	        
	        if (_duringChk.isSelected() && editableMode) {
	            _activeTimeFramesLst.setEnabled(true);
	        } else {
	            _activeTimeFramesLst.setEnabled(false);
	        }
	        
	        if (_exceptDuringChk.isSelected() && editableMode) {
	            _inactiveTimeFramesLst.setEnabled(true);
	        } else {
	            _inactiveTimeFramesLst.setEnabled(false);
	        }
        }
        if(!isReadOnlyMode()) {
            addButtonPanel();
        }
        else {
            removeButtonPanel();
        }
	
        // If we are editing any of the items then check if we have to enable the OK button or not.
        boolean editingMode = addmode || editmode || copymode;
        // A blank name disables OK through the name factor. The TRUE branch needs the OK button,
        // which addButtonPanel has created in every editing mode.
        if (editingMode) { 
            String nameText = _nameTxt.getText();
            if (nameText.trim().equals(EMPTY_STRING)) {
                addOkEnableFactor(NAME_NOT_NULL, Boolean.FALSE);
            } else if (_okButton != null) {
                addOkEnableFactor(NAME_NOT_NULL, Boolean.TRUE);
            }
            
            fireOkStateChange();
        }
	
        populateUIData(!isReadOnlyMode());
        addListeners();
    }
    
    protected final boolean isAddMode() {
        return (ADD_MODE.equals(mode));
    }
    
    protected final boolean isCopyMode() {
        return (COPY_MODE.equals(mode));
    }
    
    protected final boolean isEditMode() {
        return (EDIT_MODE.equals(mode));
    }
    
    protected final boolean isReadOnlyMode() {
    	return (READONLY_MODE.equals(mode));
    }
    
    /**
     * Buttons are created only once, but action listeners are added on every attach; the parent
     * check keeps them from being added twice, and removeButtonPanel removes them again, so the
     * pairs stay balanced.
     */
    private void addButtonPanel()
    {
        if(buttonPanel.getParent() == null)
        {
            if(_okButton == null) {
                    _okButton = new JButton(OK);
                    _cancelButton = new JButton(CANCEL);
                    _helpButton = new JButton(HELP);
                    buttonPanel.add(_okButton);
                    buttonPanel.add(_cancelButton);            
                    buttonPanel.add(_helpButton);
                    
                    _okButton.setActionCommand(OK_ACTION);
                    _cancelButton.setActionCommand(CANCEL_ACTION);
                    _helpButton.setActionCommand("Help");
                
                } 
            _okButton.addActionListener(this);
            _cancelButton.addActionListener(this);
            _helpButton.addActionListener(this);
            add(buttonPanel, BorderLayout.SOUTH);
                    buttonPanel.invalidate();
                    validate();
                }
    }
   /**
    * Acts only while the panel is attached to this editor.
    */
   private void removeButtonPanel()
    {
        if(buttonPanel != null)
        {
            Container parent = buttonPanel.getParent();
            if( parent != null && parent.equals(this)) {
                parent.remove(buttonPanel);
                _okButton.removeActionListener(this);
                _cancelButton.removeActionListener(this);
                _helpButton.removeActionListener(this);
                buttonPanel.invalidate();
                parent.validate();
            }
        }
    }
    

    
    /**
     * Results that name another cell are ignored, for example when the cell changed while the
     * query ran. For the current cell the cache and both maps are replaced under the tree lock,
     * where an id or name seen twice keeps the later entry, and the panel is then rebuilt from the
     * new cache.
     */
    private void queryTimeFrames() {
        
        final TimeframeQueryCallback qcb = new TimeframeQueryCallback() {
            
            public void receiveTimeframes(String cellName, List tfoList) {
                
                // Make sure the data belongs to the same cell.
                if (cellName.equals(_cellId.getIdentifier())) {
                    synchronized (getTreeLock()) {
                        _allTimeFrames = tfoList;
                        _globalTimeframes.clear();
                        _localTimeframes.clear();
                        
                        Iterator iter = tfoList.iterator();
                        TimeframeQueryObject tfo;
                        
                        while (iter.hasNext()) {
                            tfo = (TimeframeQueryObject) iter.next();
                            
                            if (tfo.isGlobal()) {
                                _globalTimeframes.put(tfo.getId(), tfo);
                            } else {
                                _localTimeframes.put(tfo.getName(), tfo);
                            }
                        }
                    }
                    
                    populateTimeFramesPanel(false);
                }
            }
         };
        
        TimeframeEditor tfe = TimeframeEditor.getInstance();
        tfe.queryAllTimeframes(_cellId.getIdentifier(),
                qcb);
    }
    
    /**
     * Asks for the execution_order slot of all objects of the class, sorted descending. The
     * consumer is registered before select so a completion event fired during select is still
     * received.
     */
    private void queryExecOrder(McClass objectClass) {
        
        if (objectClass != null) {
            _debugCord.debugIt(CLASS_NAME + "Object class is not null hence construct the args.", DEBUG_MODULE, 1);
            final String slotNames[] = {"execution_order"},
            			 filters = null;
            
            Vector sorting = new Vector();
            sorting.add("execution_order");
            sorting.add("DESC");

            final QueryMgr queryMgr = new QueryMgr(_cellId, objectClass, slotNames, filters, sorting);
            _debugCord.debugIt(CLASS_NAME + "Query for exec order is : " + queryMgr.toString(), DEBUG_MODULE, 1);
            
            final ExecOrderQueryConsumer queryConsumer = new ExecOrderQueryConsumer(queryMgr);
            
            _busCoord.addConsumer(queryConsumer, "querymgr_get_done");
            _debugCord.debugIt(CLASS_NAME + "Added consumer and calling select on the query mgr.", DEBUG_MODULE, 1);
            queryMgr.select();
        }
    }
    
    /**
     * Single-use bus consumer. Events from other sources are ignored because the bus is shared.
     * With the descending sort the first result is the highest order: orders 9, 5, 2 set the
     * spinner to 10. With no results the shared highest stays as it was, so an unused cell with
     * the initial 0 gives 1. It unregisters itself after the matching event.
     */
    private final class ExecOrderQueryConsumer implements ICBDataConsumer {
        private final QueryMgr _queryMgr;
        private String CLASS_NAME = null;
        
        /**
         * Instantiates a new exec order query consumer.
         *
         * @param queryMgr the query mgr
         */
        public ExecOrderQueryConsumer(QueryMgr queryMgr) {
            this._queryMgr = queryMgr;
            CLASS_NAME = this.getClass().getName();
        }
        
        public final void dataAvailable(IComponentBusEvent cbe) {
            List execOrders = null;
            List objList;
            
            if (cbe.getSource() == _queryMgr) {
                
            	_debugCord.debugIt(CLASS_NAME + "dataAvailable for GET_DONE called.", DEBUG_MODULE, 1);
                
                objList = _queryMgr.getQueryObjects();
                
                if (objList != null && !objList.isEmpty()) {
                    
                    _debugCord.debugIt(CLASS_NAME + "Got valid object list.", DEBUG_MODULE, 1);
                    execOrders = new ArrayList(objList.size());
                    Iterator iter = objList.iterator();
                    QueryObject queryObj;
                    
                    while (iter.hasNext()) {
                        queryObj = (QueryObject) iter.next();
                        
                        execOrders.add(
                        		new Integer(queryObj.getSlotValueByName("execution_order")));
                    }
                }
                
                if (execOrders != null && execOrders.size() > 0) {
                    _debugCord.debugIt(CLASS_NAME + "Got valid exec orders.", DEBUG_MODULE, 1);
                    _highestExecOrder = ((Integer)execOrders.get(0)).intValue();
                }
                
                _execOrderSpinner.setValue(_highestExecOrder + 1);
                
                _debugCord.debugIt(CLASS_NAME + "Removing the consumer.", DEBUG_MODULE, 1);
                _busCoord.removeConsumer(this);
            }
        }
    }
    
    /**
     * In read-only mode the text field stays enabled but not editable, on the label background, so
     * the value stays readable; in editable modes only the background is reset to the text colour.
     */
    private void disableSpinner(final JSpinner spinner) {
        JFormattedTextField textField = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        spinner.setEnabled(false);
        
        // If read only mode is on, then just disable it to gray, else make its bg white.
        if (isReadOnlyMode()) {
            textField.setEnabled(true);
            textField.setEditable(false);
            textField.setBackground((LABEL_BACKGROUND));
        } else {
            textField.setBackground(TEXT_BACKGROUND);
        }
    }
    
    private void enableSpinner(final JSpinner spinner) {
        spinner.setEnabled(true);
        
        final JFormattedTextField textField = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        textField.setEnabled(true);
        textField.setEditable(true);
        
        textField.setBackground(TEXT_BACKGROUND);
        textField.setName("basePolicy_textField"); 
    }
    
    /**
     * In read-only mode a selected toggle keeps the value readable but not editable, and an
     * unselected one greys the field out; in editable modes the spinner is disabled with a
     * text-coloured background.
     */
    private void disableSpinner(final JSpinner spinner, final JToggleButton toggle) {
        final JFormattedTextField textField = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        spinner.setEnabled(false);
        
        // If run in read only mode, then just show the values greyed out, else if selected
        // then show editing capabality, else just grey them out.
        if (isReadOnlyMode()) {
            textField.setBackground(LABEL_BACKGROUND);
            if (toggle.isSelected()) {
                textField.setEnabled(true);
                textField.setEditable(false);
            } else {
                textField.setEnabled(false);
            }
        } else {
            textField.setBackground(TEXT_BACKGROUND);
        }
    }
    
    /**
     * Same as the toggle version, with the selection given directly.
     */
    private void disableSpinner(final JSpinner spinner, final boolean toggleSelected) {
        final JFormattedTextField textField = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        spinner.setEnabled(false);
        
        // If run in read only mode, then just show the values greyed out, else if selected
        // then show editing capabality, else just grey them out.
        if (isReadOnlyMode()) {
            textField.setBackground(LABEL_BACKGROUND);
            if (toggleSelected) {
                textField.setEnabled(true);
                textField.setEditable(false);
            } else {
                textField.setEnabled(false);
            }
        } else {
            textField.setBackground(TEXT_BACKGROUND);
        }
    }
    
    /**
     * Implement {@link DocumentListener} for name field.
     */
    final class NameDocListener implements DocumentListener {
        
        public final void insertUpdate(DocumentEvent e) {
            toggleOkBtnState(e);
        }
        /**
         * @param e
         */
        private void toggleOkBtnState(DocumentEvent e) {
            String text= EMPTY_STRING;
            try {
                int length = e.getDocument().getLength();
                text = e.getDocument().getText(0,length);
            }catch (BadLocationException e1) {
                System.err.println("Error: ");
                e1.printStackTrace();
            }
            
            int length = text.trim().length();
            if(length == 0) {
                addOkEnableFactor(NAME_NOT_NULL, Boolean.FALSE);    
            }else {
                addOkEnableFactor(NAME_NOT_NULL, Boolean.TRUE);   
            }
            fireOkStateChange();            
        }
        
        public final void removeUpdate(DocumentEvent e) {
            toggleOkBtnState(e);
        }
        
        public final void changedUpdate(DocumentEvent e) {
            toggleOkBtnState(e);
            
        }
    }
    
    /**
     * Read-only: disabled, shown readable when a toggle is selected. Editable: enabled, unless a
     * toggle is given and not selected.
     */
    public final void setSpinnerState(final JSpinner spinner, final JToggleButton toggleButton) {
        // If ReadOnly mode, then disable it and show values grey but highlighted.
        // IF not selected, then disable it and show values greyed out.
        if (isReadOnlyMode()) {
            if (toggleButton != null) {
                disableSpinner(spinner, toggleButton);
            } else {
                disableSpinner(spinner);
            }
        } else if (toggleButton != null) {
            
            if (toggleButton.isSelected()) {
                enableSpinner(spinner);
            } else {
                disableSpinner(spinner, toggleButton);
            }
        } else {
            enableSpinner(spinner);
        }
    }
    
    /**
     * Editable and selected enables the spinner; every other case disables it in the manner of the
     * matching disableSpinner.
     */
    public final void setSpinnerState(final JSpinner spinner, final boolean toggleSelected) {
        // If ReadOnly mode, then disable it and show values grey but highlighted.
        // IF not selected, then disable it and show values greyed out.
        if (isReadOnlyMode()) {
            disableSpinner(spinner, toggleSelected);
        } else if (toggleSelected) {
            enableSpinner(spinner);
        } else {
            disableSpinner(spinner,  toggleSelected);
        }
    }
    
    /**
     * No toggle: enabled in editable modes, disabled but readable in read-only mode.
     */
    public final void setSpinnerState(final JSpinner spinner) {
        setSpinnerState(spinner, (JToggleButton) null);
    }
    
    /**
     * Sets the object to ReadOnly or Editable depending on current mode.
     * In ReadOnly mode, set it to Uneditable but highlighted.
     * In Editable mode, set it to editable & white.
     * 
     * @param textComponent
     */
    public void setTextComponentState(final JTextComponent textComponent) {
        if (textComponent == null) {
            return;
        }
        
        final boolean readOnlyMode = isReadOnlyMode();
        final Color bgColor = readOnlyMode ? LABEL_BACKGROUND : TEXT_BACKGROUND;
        
        textComponent.setEditable(!readOnlyMode);
        textComponent.setBackground(bgColor);
    }
    
    /**
     * The three combo fillers take the current cell's values from PolicyEditorUtil.
     */
    public final void populatePriorityCombo(final JComboBox priorityCombo) {
        final String[] priorityValues = PolicyEditorUtil.getAllPriorityValues(getCellId());
        populateCombo(priorityValues, priorityCombo);
    }
    
    public final void populateCategoryCombo(final JComboBox categoryCombo) {
        final String[] categoryValues = PolicyEditorUtil.getAllEventCategories(getCellId());
        populateCombo(categoryValues, categoryCombo);
    }
    
    public final void populateTimeScaleCombo(final JComboBox timeScaleCombo) {
        final String[] timeScalingFactors = PolicyEditorUtil.getAllTimeScalingFactors(getCellId());
        populateCombo(timeScalingFactors, timeScaleCombo);
    }
    
    /**
     * Only an empty combo is filled, so repeated calls add nothing; a combo that already has items
     * keeps them even if the cell has changed.
     */
    private static void populateCombo(final String[] values, final JComboBox combobox) {
        
        if (combobox.getItemCount() == 0) {
            for (int index = 0; index < values.length; index++) {
                combobox.addItem(values[index]);
            }
        }
    }
    
    /**
     * A null object or slot name gives null. An empty or missing value is replaced by the class
     * default for that slot, so callers see the default rather than "".
     */
    public static final String getSlotValue(final IMcObject mcObject, final String slotName) {
        String slotValue;
        
        if (mcObject != null && slotName != null) {
            slotValue = mcObject.getSlotValueByName(slotName);
            
            // If value is null, then we have a CCI which has system class. Not all slots in these class will have values associates,
            // hence return the default value.
            if (slotValue == null || slotValue.length() < 1) {
                slotValue = PolicyEditorUtil.getDefaultValueOfSlot(
                        mcObject.getMcClass(), slotName);
            }
            
            return slotValue;
        }
        
        return null;
    }
    
    public final String getSlotValue(final String slotName) {
        return getSlotValue(_mcObject, slotName);
    }
    
    /**
     * Named conditions for enabling OK; OK is enabled only while none is FALSE. Example:
     * name_not_null TRUE and notification_target_added FALSE keeps OK disabled. An empty map, or
     * only null values, enables it.
     */
    private HashMap factorsToEnableOK = new HashMap();
    private final String NAME_NOT_NULL = "name_not_null"; 
	
    // Some factors for Notifications.
    protected final String NOTIFICATION_TARGET_ADDED = "notification_target_added",
    				NOTIFICATION_SERVICE_SELECTED = "notification_service_selected";
    
    //  Some factors for Metric Seleciton.
    protected final String MATCH_LSIT_NOT_EMPTY = "match_list_not_empty",
    				OUTPUT_LSIT_NOT_EMPTY = "output_list_not_empty",
    				DATA_FILE_NAME_NOT_EMPTY = "data_file_name_not_empty";
    
    /**
     * Further factor keys for subclasses to pass to addOkEnableFactor.
     */
    protected final String DATABASE_SETTING_DONE = "database_setting_done",
    				MULTI_CELL_SETTING_DONE = "mcell_setting_done"; 
    
    protected void addOkEnableFactor(String key, Boolean value) {
        factorsToEnableOK.put(key, value);
    }
    
    /**
     * Without an OK button the factors are still recorded but nothing changes on screen.
     */
    protected void fireOkStateChange() {
        Collection values = factorsToEnableOK.values();
        boolean enable = true;
        
        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            Boolean factor = (Boolean) iterator.next();
            if (factor != null && factor.booleanValue() == false) {
                enable = false;
                break;
            }
        }
        
        if (_okButton != null) {
            _okButton.setEnabled(enable);
        }
    }
    
    public GridBagPanel getBasePanel() {
        return _basePanel;
    }

    /**
     * Only the four listed class names count as dynamic; an object has to be set before calling.
     */
    protected boolean isDynamicPolicy() {
        McClass mcClass = _mcObject.getMcClass();
        if (!("IM_DDEN_POLICY".equals(mcClass.getName())
                || "IM_DDBL_POLICY".equals(mcClass.getName())
                || "IM_MULTICELL_DDEN_POLICY".equals(mcClass.getName())
                || "CI_ENRICH_POLICY".equals(mcClass.getName()))) {
            return false;
        }
        
        return true;
    }
    
    public boolean isPolicyEnabled() {
        return this._enableChk.isSelected();
    }
    
    /**
     * Detaches the editor's listeners, unregisters the time-frame listener from the shared
     * handler, removes every selection listener on both lists, including ones added elsewhere, and
     * drops the panels and lists before the base class destructs. Methods that use these fields
     * cannot be called on the editor afterwards.
     */
    public void destruct()
    {
        
       
        this._nameTxt.getDocument().removeDocumentListener(this._nameDocListener);
        this._alwaysActiveRadBtn.removeItemListener(this._activeTimeFrameListener);
        this._duringChk.removeItemListener(this._activeTimeFrameListener);
        this._exceptDuringChk.removeItemListener(this._checkBoxListener);
        
        if(null != this._timeFrameListener)
        {
            TimeFrameListenerHandler.getInstance().removeTimeFrameListener(this._timeFrameListener);
            this._timeFrameListener = null;
        }
        
        this._nameDocListener = null;
        this._activeTimeFrameListener = null;
        this._checkBoxListener = null;
        
        ListSelectionListener [] lsl = null;
        
        if(null != this._activeTimeFramesLst)
        {
            // Every list selection listener is removed.
            lsl = this._activeTimeFramesLst.getListSelectionListeners();
            if(null != lsl)
            {
                for(int cnt=0; cnt<lsl.length; cnt++)
                {
                    this._activeTimeFramesLst.removeListSelectionListener(lsl[cnt]);    
                }
            }
            
            this._activeTimeFramesLst = null;
        }
        
        if(null != this._inactiveTimeFramesLst)
        {
            lsl = this._inactiveTimeFramesLst.getListSelectionListeners();
            if(null != lsl)
            {
                for(int cnt=0; cnt<lsl.length; cnt++)
                {
                    this._inactiveTimeFramesLst.removeListSelectionListener(lsl[cnt]);  
                }
            }
            
            this._inactiveTimeFramesLst = null;
        }
        
        RadioButtonUI rdBtnUI = (RadioButtonUI)this._defineActivationRadBtn.getUI();
        if(null != rdBtnUI)
        {
            rdBtnUI = null;
        }    
        
        
        if(null != this._execOrderPanel)
        {
            this._execOrderPanel = null;
        }    
        
        if(null != this._tfSelectionPanel)
        {
            this._tfSelectionPanel = null;
        }
        
        if(null != this._basePanel)
        {
            this._basePanel.removeAll();
            this._nameLbl = null;
            this._descLbl = null;       
            this._basePanel = null;
        }
        
        if(null != this._innerPanel)
        {
            this._innerPanel = null;
        }
        
        // Destruct base class
        super.destruct();
        
    }

}

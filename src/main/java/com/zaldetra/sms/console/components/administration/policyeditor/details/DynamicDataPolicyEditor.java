/*
 * Builds and runs the shared part of an editor for dynamic data policies: a panel that picks an
 * event class and its match fields, and a panel that describes a lookup table by type, tag, data
 * file and either a field separator or a PMEP file type. Each constructor builds the widgets,
 * fills them from the edited object's slots, applies the current mode and attaches listeners.
 * Listeners are detached while the code changes widgets itself and attached again afterwards, so
 * those changes do not trigger the handlers. Saving writes the widgets back to slots, and may
 * first delete records stored under a replaced tag once the user confirms. Subclasses supply the
 * PMEP loading and a ListPanelEditMediator that owns the field lists, while the last used
 * directory and the highest tag number are static and shared by every editor instance.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.dualselectionlist.BaseListPanel;
import com.zaldetra.sms.beans.dualselectionlist.IModelChangeListener;
import com.zaldetra.sms.beans.dualselectionlist.IToolTip;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.INodeObject;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.Console;
import com.zaldetra.sms.console.beans.classchooser.ClassChooserDialog;
import com.zaldetra.sms.console.beans.classchooser.IClassReadyListener;
import com.zaldetra.sms.console.beans.eventvieweditor.AbstractMediator;
import com.zaldetra.sms.console.beans.mcinterface.McDeleteExec;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyDetailsPane;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.ExtensionFilter;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The base class for the policy editors of dynamic data policies.
 */

public abstract class DynamicDataPolicyEditor
    extends MultiCellPolicyEditor
    implements IClassReadyListener
{
    /**
     * Holds the match fields, match table and import warning sections, stacked in that order;
     * initUI places it in the parent below the rows that already exist there.
     */
    public GridBagPanel container;
    
    // the string for the title of "Match Fields" panel
    private final String MATCH_FIELDS = getI18NString(MATCH_FIELDS_KEY);
    private static final String MATCH_FIELDS_KEY = "match_fields";
	// The description for the "Match Fields" panel
    private String MATCH_FIELDS_DESCRIPTION = null;
    // The key for the description for the "Match Fields" panel
    protected String MATCH_FIELDS_DESCRIPTION_KEY = null;
	// the string for the "Event Class" label
    private final String EVENT_CLASS = getI18NString(EVENT_CLASS_KEY);
    private static final String EVENT_CLASS_KEY = "event_class";
	// the string for the match event fields label
    private final String MATCH_EVENT_FIELDS = getI18NString(MATCH_EVENT_FIELDS_KEY);
    private static final String MATCH_EVENT_FIELDS_KEY = "match_event_fields";
	// the string for the "Available Fields" label
    private final String AVAILABLE_EVENT_FIELDS = getI18NString(AVAILABLE_EVENT_FIELDS_KEY);
    private static final String AVAILABLE_EVENT_FIELDS_KEY = "available_event_fields";
	// the string for the "Output Fields" label
    protected final String OUTPUT_EVENT_FIELDS = getI18NString(OUTPUT_EVENT_FIELDS_KEY);
    private static final String OUTPUT_EVENT_FIELDS_KEY = "output_event_fields";
    // the string for the "Match Tracing" check box
    private final String MATCH_TRACING = getI18NString(MATCH_TRACING_KEY);
    private static final String MATCH_TRACING_KEY = "match_tracing";
    // the string for the title of "Match Table" panel
    private final String MATCH_TABLE = getI18NString(MATCH_TABLE_KEY);
    private static final String MATCH_TABLE_KEY = "match_table";
    // the string for the "Type" label
    private final String MATCH_TABLE_TYPE = getI18NString(MATCH_TABLE_TYPE_KEY);
    private static final String MATCH_TABLE_TYPE_KEY = "match_table_type";
    // the string for the "Tag" label
    private final String MATCH_TABLE_TAG = getI18NString(MATCH_TABLE_TAG_KEY);
    private static final String MATCH_TABLE_TAG_KEY = "match_table_tag";
    // the string for the "Data File" label
    private final String MATCH_TABLE_DATA_FILE = getI18NString(MATCH_TABLE_DATA_FILE_KEY);
    private static final String MATCH_TABLE_DATA_FILE_KEY = "match_table_data_file";
    // the string for the record format label
    private final String MATCH_TABLE_FILE_FORMAT = getI18NString(MATCH_TABLE_FILE_FORMAT_KEY);
    private static final String MATCH_TABLE_FILE_FORMAT_KEY = "match_table_file_format";
    // the string for the "Separator" radio button
    private final String MATCH_TABLE_FILE_SEPARATOR = getI18NString(MATCH_TABLE_FILE_SEPARATOR_KEY);
    private static final String MATCH_TABLE_FILE_SEPARATOR_KEY = "match_table_file_separator";
    // the string for the "PMEP" radio button
    private final String MATCH_TABLE_PMEP_FILE = getI18NString(MATCH_TABLE_PMEP_FILE_KEY);
    private static final String MATCH_TABLE_PMEP_FILE_KEY = "match_table_pmep_file";
    // the string for the title of file chooser dialog
    private final String FILE_CHOOSER_TITLE = getI18NString(FILE_CHOOSER_TITLE_KEY);
    private static final String FILE_CHOOSER_TITLE_KEY = "file_chooser_title";
    // the string for the tool tip text of file chooser button
    private final String FILE_CHOOSER_TOOLTIP = getI18NString(FILE_CHOOSER_TOOLTIP_KEY);
    private static final String FILE_CHOOSER_TOOLTIP_KEY = "file_chooser_tooltip";
    // the string for the title of approve button in file chooser
    private final String FILE_CHOOSER_APPROVE = getI18NString(FILE_CHOOSER_APPROVE_KEY);
    private static final String FILE_CHOOSER_APPROVE_KEY = "file_chooser_approve";
    // the string for the configure file extension
    private final String CFG_EXTENSION = getI18NString(CFG_EXTENSION_KEY);
    private static final String CFG_EXTENSION_KEY = "cfg_extension";
    // the string for the description of configure file filter
    private final String CFG_DESCRIPTION = getI18NString(CFG_DESCRIPTION_KEY);
    private static final String CFG_DESCRIPTION_KEY = "cfg_description";
    // the suffix of the PMEP file types in csv format
    private final String CSV_FORMAT = getI18NString(CSV_FORMAT_KEY);
    private static final String CSV_FORMAT_KEY = "csv_format";
    // the string for the csv file extension
    private final String CSV_EXTENSION = getI18NString(CSV_EXTENSION_KEY);
    private static final String CSV_EXTENSION_KEY = "csv_extension";
    // the string for the description of csv file filter
    private final String CSV_DESCRIPTION = getI18NString(CSV_DESCRIPTION_KEY);
    private static final String CSV_DESCRIPTION_KEY = "csv_description";
    // the string for the panel to show import warning
    private final String IMPORT_WARNING_TEXT = getI18NString(IMPORT_WARNING_TEXT_KEY);
    private static final String IMPORT_WARNING_TEXT_KEY = "import_warning_text";
    // error message key
    private final String VALID_FILE_NAME_NEEDED_KEY = "valid_file_name_needed";

    // the base mcClass from which all the mcClasses for the match tables
    // are derived
    protected String BASE_MATCH_TABLE_CLASS = null;
    // the slot of this class that holds
    // the selector, also known as, the reference, event class of this policy
    private static final String SELECTOR_CLASS_SLOT = "selector_class";
    // the slot of this class that indicates whether match tracing is on
    private static final String MATCH_TRACING_SLOT = "trace";
    // the default Separator
    private final String DEFAULT_SEPARATOR = ",";
    
    // The prefix of the tag for the matching data records of this policy
    protected String MATCH_TABLE_TAG_PREFIX = null;
    
    // Confirmation dialog related strings when tag change detected
    private final String TAG_CHANGE_CONFIRM_MSG = getI18NString(TAG_CHANGE_CONFIRM_MSG_KEY);
    private static final String TAG_CHANGE_CONFIRM_MSG_KEY = "tag_change_confirm_msg";
    private final String TAG_CHANGE_CONFIRM_TITLE = getI18NString(TAG_CHANGE_CONFIRM_TITLE_KEY);
    private static final String TAG_CHANGE_CONFIRM_TITLE_KEY = "tag_change_confirm_title";

    // the PMEP file types shown in the PMEP combo box
    protected String[] PMEP_FILE_TYPES = null;
    
    // The panel which holds the list of available atts and the list of
    // user defined match atts.
    protected JPanel _matchFieldsPanel = null;
    /**
     * Read-only, wrapping text area whose text is loaded again from MATCH_FIELDS_DESCRIPTION_KEY
     * on every populateMatchFieldsPanel call.
     */
    private JTextArea _matchFieldsDescription = null;
	private JLabel _eventClassLabel = null;
	protected JTextField _eventClassField = null;
	protected JButton _eventClassChooserBtn = null;
	/**
	 * Created only when PolicyDetailsPane supplies a container; otherwise it stays null, and
	 * destruct checks for that before disposing it.
	 */
	private ClassChooserDialog _classChooserDialog = null;
	private JCheckBox _matchTracingChk = null;
	// The panel which holds the lookup table type, tag, data file and record format
	protected JPanel _matchTablePanel = null;
	// The panel which holds the match tracing check box
	protected JPanel matchTracingChkPanel = new JPanel();
	private JLabel _matchTableTypeLabel = null;
	private JComboBox _matchTableTypeCombo = null;
	private JLabel _matchTableTagLabel = null;
	protected JTextField _matchTableTagField = null;
    private JLabel _dataFileLabel = null;
    private JTextField _dataFileField = null;
    private JButton _dataFileChooserBtn = null;
    protected JFileChooser _fileChooser = null;
    private JLabel _fileFormatLabel = null;
    protected JRadioButton _fileSepRadBtn = null;
    private JTextField _fileSepField = null;
    protected JRadioButton _pmepFileRadBtn = null;
    protected JComboBox _pmepFileCombo = null;
    private ExtensionFilter _cfgFileFilter = null;
    private ExtensionFilter _csvFileFilter = null;
    // warning text panel for import
    protected JPanel _importWarningPanel;
    private JPanel _importWarningPanelHolder;
    
    /**
     * Loaded lazily by getMcModel from the cell of the edited object, and kept after that;
     * setMcObject clears only the selector class, not this model.
     */
    private McModel _mcModel;
    // the selector mcClass
    protected IMcClass _selectorClass;
    // the mcClass the user selected
    protected IMcClass _mcClassSelected;
    /**
     * Together with _separatorPrev, this keeps the class and separator in use when the user
     * switches from the separator format to a PMEP file, so that switching back restores them
     * instead of the selector defaults.
     */
    protected IMcClass _mcClassPrev = null;
    // the previous separator being used
    protected String _separatorPrev = null;

    // the parameter user.home which returns the default home directory
    private static final String SYSTEM_USER_HOME_KEY = "user.home";
    // the default directory the file chooser showed the last time
    // when it was brought up
    private static String _defaultDir = null;

    // yes and No for the Match Tracing
    private static final String YES_VALUE = "YES";
    /**
     * The tracing slot holds YES or NO; when the form is filled, any stored value other than YES
     * leaves the check box cleared.
     */
    private static final String NO_VALUE = "NO";
    // The text of the chooser buttons
    private static final String CHOOSER_BTN_TEXT = "...";
    // The String to implicate the chooseEvent action command
    private static final String CHOOSE_EVENT_ACTION = "chooseEvent";
    // The String to implicate the chooseFile action command
    private static final String CHOOSE_FILE_ACTION = "chooseFile";
    // The String to implicate the fileSeparator action command
    private static final String FILE_SEP_FIELD_ACTION = "fileSeparator";
    // The String to implicate the dataFile action command
    private static final String DATA_FILE_FIELD_ACTION = "dataFile";
    // The String to implicate the pmepFileType action command
    private static final String PMEP_FILE_TYPE_ACTION = "pmepFileType";
	// Four spaces used for indenting
    private static final String FOUR_SPACES = "    ";
	// The indent of the table type level in the "Type" combo
    private static final String INDENT_FOR_TABLE_TYPE = FOUR_SPACES;
    
    // used for the error message for deleting object
    private static final String IM_NO_MATCH_EXCEPTION = "BMC-IMC080018E";
    
    /**
     * Together with DYNAMIC_POLICIES_FOLDER and PMEP_DESCRIPTOR_FILE, this names the folder path
     * ix/dynamicPolicies and the properties file that queryPMEPConfig asks IXSUtil for.
     */
    private static final String IX_FOLDER = "ix";
    private static final String DYNAMIC_POLICIES_FOLDER = "dynamicPolicies";
    private static final String PMEP_DESCRIPTOR_FILE = "pmep_descriptor.properties";
    /**
     * The property keys are built as pmep.<type>.<field>, for example pmep.service.match_fields or
     * pmep.location.output_fields.
     */
    private static final String KEY_PMEP = "pmep";
    private static final String KEY_EVENT_CLASS = "eventclass";
    private static final String KEY_MATCH_FIELDS = "match_fields";
    private static final String KEY_OUTPUT_FIELDS = "output_fields";
    /**
     * Index i in this array matches index i in the _pmep arrays and in the DEFAULT_PMEP arrays, so
     * these four entries set the size of the event class and match field tables.
     */
    protected static final String [] KEY_PMEP_FILES = {"text", "service", 
        "location", "blackout"};
    private String _textEventClass;
    private String [] _textMatchFields;
    private String [] _textOutputFields;
    /**
     * These arrays are filled by queryPMEPConfig and read by the subclass's loadPMEPInfo; until
     * the first PMEP selection they hold only nulls.
     */
    protected String [] _pmepEventClass = 
        new String[KEY_PMEP_FILES.length];
    protected String [] _pmepMatchFields = 
        new String[KEY_PMEP_FILES.length];
    /**
     * This array has one slot fewer than KEY_PMEP_FILES because the last type has no output
     * fields, and queryPMEPConfig skips that index.
     */
    protected String [] _pmepOutputFields = 
        new String[KEY_PMEP_FILES.length-1];
    /**
     * These are the per-type fallbacks, used one key at a time when a property is missing, or as
     * whole arrays when the descriptor cannot be read.
     */
    private String [] DEFAULT_PMEP_EVENT_CLASS = 
        {"PATROL_EV","EVENT","EVENT","EVENT"};
    private String [] DEFAULT_PMEP_MATCH_FIELDS = 
        {"mc_object_class,mc_parameter,p_class","mc_host_class,mc_host," +
         "mc_object_class,mc_object","mc_host",
         "mc_host_class,mc_host,mc_object_class,mc_object,mc_parameter"};
    private String [] DEFAULT_PMEP_OUTPUT_FIELDS = 
        {"msg","mc_service,administrator,mc_notes","mc_location"};

    /**
     * Mirrors the knowledge base tooltip setting. The config listener keeps it current, and both
     * setEventClassToolTip and the Slotty wrappers read it.
     */
    protected boolean _showToolTips = false;

    /**
     * Every list operation is passed to this mediator. changeMode checks it for null, which lets
     * that method run from the constructor.
     */
    protected ListPanelEditMediator _listPanelEditMediator = null;
    private ActionListener _btnActionListener;
    private ItemListener _pmepFileListener;
    private PopupMenuListener _pmepFileComboListener;
    /**
     * This reference is kept so that destruct can unregister the listener from the McKbCache
     * singleton, which would otherwise keep holding this editor.
     */
    private KbConfigListener _kbConfigListener;
    
    protected boolean _queryTagDone = false;
    // The highest tag count as a reference for deciding
	// the tag number for a newly created object.
    protected static int _highestTagCount = 0;
    
    /**
     * The descriptor is read at most once per editor; every later PMEP selection reuses the arrays
     * that were filled the first time.
     */
    private boolean _queryPMEPConfigDone = false;
    
	// the debug module name for reading the PMEP configuration
	private static final String QUERY_PMEP_CONFIG_MODULE = "DynamicDataPolicyEditor.queryPmepConfig";

    /**
     * This field is final, so both constructors must assign it before init runs, because the PMEP
     * and tag code paths log through it.
     */
    private final DebugCoordinator _debugCoord;
   
   /**
    * The superclass constructor runs first, and the field initializers that call getI18NString run
    * next, so all labels exist by the time init builds the widgets.
    */
   public DynamicDataPolicyEditor(boolean preloadKb, int status) {
	   super(preloadKb, status);
	   _showToolTips = McKbCache.getInstance().kbToolTip();
	   // Keeps _showToolTips in step with changes to the knowledge base configuration, so tooltips
	   // that are built later follow the current setting.
	   _kbConfigListener = new KbConfigListener() {
		   @Override
		public void configChanged(EventObject e) {
			   _showToolTips = McKbCache.getInstance().kbToolTip();
		   }
	   };
	   McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
	   _debugCoord = _coordFactory.getDebugCoord();
	   // This call builds and fills the UI during construction. If no object is set yet,
	   // populateUIData returns at once and leaves the widgets empty.
	   init();
   }

   /**
    * Same setup as the other constructor, except that it relies on the superclass's no-argument
    * constructor.
    */
   public DynamicDataPolicyEditor() {
	          _showToolTips = McKbCache.getInstance().kbToolTip();
	          _kbConfigListener = new KbConfigListener() {
	                  @Override
	                public void configChanged(EventObject e) {
	                          _showToolTips = McKbCache.getInstance().kbToolTip();
	                  }
	          };
	          McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
	          _debugCoord = _coordFactory.getDebugCoord();
	          init();
	  }

   /**
    * The widgets must exist before populateUIData and changeMode touch them. Listeners are
    * attached last so that the initial filling does not trigger the handlers.
    */
   private void init() {
	   initUI();
	   populateUIData(false);
	   changeMode();
	   addListeners();
   }
    
	/**
	 * Initialize the user interface.
	 */
	private void initUI() {
	    initMatchFieldsPanel();
	    initMatchTablePanel();
	    initImportWarningPanel();
	    container = new GridBagPanel(2, 5, 2, 5);
	    int HEIGHT = 3;
	    // The match fields, match table and warning holder go into the container one row after
	    // another, each spanning the inner panel width.
	    container.addComponent(_matchFieldsPanel, 7, 0,
			getInnerPanelWidth(), HEIGHT, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	    container.addComponent(_matchTablePanel, GridBagConstraints.RELATIVE, 0,
			getInnerPanelWidth(), HEIGHT, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	    container.addComponent(_importWarningPanelHolder, GridBagConstraints.RELATIVE, 0,
			getInnerPanelWidth(), HEIGHT, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
            // The container is placed at the parent's current inner height, and that height is
            // then raised by HEIGHT so that later sections go below it.
            int INIT_HEIGHT = getInnerPanelHeight();
        addToParent(container, new GridBagConstraints(0, INIT_HEIGHT, 5, HEIGHT,
            0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	    setInnerPanelHeight(INIT_HEIGHT + HEIGHT);
	}

	/**
	 * Initialize the "Match Fields" panel.
	 */
	private void initMatchFieldsPanel() {
	    _matchFieldsPanel = new JPanel();
            /* Create a titled border with custom title string. */
            Border matchFieldsBorder = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),MATCH_FIELDS);
            _matchFieldsPanel.setBorder(matchFieldsBorder);
	    _matchFieldsPanel.setLayout(new GridBagLayout());
	    
	    _matchFieldsDescription = new JTextArea("", 0, 48);
	    _matchFieldsDescription.setLineWrap(true);
	    _matchFieldsDescription.setWrapStyleWord(true);
	    _matchFieldsDescription.setEditable(false);
	    _matchFieldsDescription.setBackground(
	            UIManager.getColor(LABEL_BACKGROUND));
	    
	    // construct the panel for the label, text field, and
	    // the button for the event class
	    JPanel eventPanel = new JPanel();
	    eventPanel.setLayout(new GridBagLayout());
        eventPanel.setName("DDPolicy_eventPanel");
	    
	    _eventClassLabel = new JLabel(EVENT_CLASS);
	    _eventClassLabel.setName(EVENT_CLASS_KEY);
	    _eventClassField = new JTextField(10);
	    _eventClassField.setName(EVENT_CLASS_KEY);
	    // The event class can only be chosen through the chooser button and the class chooser
	    // dialog, never by typing.
	    _eventClassField.setEditable(false);
	    _eventClassChooserBtn = new JButton(CHOOSER_BTN_TEXT);
	    _eventClassChooserBtn.setActionCommand(CHOOSE_EVENT_ACTION);
        _eventClassChooserBtn.setPreferredSize(new Dimension(20, 20));
        _eventClassChooserBtn.setName("DDPolicy_eventClassChooserBtn");
	    _matchTracingChk = new JCheckBox(MATCH_TRACING);
	    
            int row = 0;
            int col = 0;
	    eventPanel.add(_eventClassLabel, new GridBagConstraints(
	        col, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                new Insets(2, 5, 2, 5), 0, 0));
            col++;
	    eventPanel.add(_eventClassField, new GridBagConstraints(
	        col, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                new Insets(2, 5, 2, 5), 0, 0));
            col++;
	    eventPanel.add(_eventClassChooserBtn, new GridBagConstraints(
	        col, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                new Insets(2, 5, 2, 5), 0, 0));	
	    
            row = 0;
            col = 0;
	    _matchFieldsPanel.add(_matchFieldsDescription, new GridBagConstraints(
	        col, row, 1, 1, 1.0, 0.2,
                GridBagConstraints.WEST, 
                GridBagConstraints.BOTH, 
                new Insets(2, 5, 2, 5), 0, 0));
            
            row++;
	    _matchFieldsPanel.add(eventPanel, new GridBagConstraints(
	        col, row, 1, 1, 1.0, 0.2,
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                new Insets(2, 5, 2, 5), 0, 0));	 
	    
	    // The tracing check box sits in its own protected panel, and that panel is not added to
	    // any container here.
	    matchTracingChkPanel.setLayout(new
	                FlowLayout(FlowLayout.LEFT, 55 , 0));
	    matchTracingChkPanel.add(_matchTracingChk);
	    
	    initClassChooserDialog();     
	}

    private void initClassChooserDialog() {
       IPluggableComponentContainer container;
	    if ((container = PolicyDetailsPane.getContainer()) != null) {
	        _classChooserDialog = new ClassChooserDialog(container, this);
	    	_classChooserDialog.addListener(this);
            _classChooserDialog.setName("DDPolicy_classChooserDialog");
	    }
    }


    /**
     * Initialize the "Match Table" panel.
     */
    protected void initMatchTablePanel() {
        _matchTablePanel = new JPanel();
        /* Create a titled border with custom title string. */
        Border matchTableBorder = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),MATCH_TABLE);
        _matchTablePanel.setBorder(matchTableBorder);
        _matchTablePanel.setLayout(new GridBagLayout());
        
        _matchTableTypeLabel = new JLabel(MATCH_TABLE_TYPE);
        // A DefaultComboBoxModel is required, because populateMatchTableTypeCombo and WriteToSlots
        // cast the model to that type.
        _matchTableTypeCombo = new JComboBox<>(new DefaultComboBoxModel());
        _matchTableTypeCombo.setBackground(Color.white);
        _matchTableTagLabel = new JLabel(MATCH_TABLE_TAG);
	_matchTableTagField = new JTextField(10);
	_matchTableTagField.setName(MATCH_TABLE_TAG_KEY);
	_matchTableTagField.setEditable(true);
        _dataFileLabel = new JLabel(MATCH_TABLE_DATA_FILE);
        _dataFileField = new JTextField(10);
        _dataFileField.setActionCommand(DATA_FILE_FIELD_ACTION);
        _dataFileField.setEditable(true);
        _dataFileField.setName("DDPolicy_dataFileField");
        
        // The file chooser is given the CSV filter or the configuration filter, depending on the
        // separator or the PMEP type that is selected.
        _cfgFileFilter = new ExtensionFilter(CFG_DESCRIPTION, CFG_EXTENSION);
        _csvFileFilter = new ExtensionFilter(CSV_DESCRIPTION, CSV_EXTENSION);    
        
        _fileChooser = new JFileChooser();
        _fileChooser.setDialogTitle(FILE_CHOOSER_TITLE);
        _fileChooser.setApproveButtonText(FILE_CHOOSER_APPROVE);
        _fileChooser.setName("DDPolicy_fileChooser");
        
        _dataFileChooserBtn = new JButton(CHOOSER_BTN_TEXT);
        _dataFileChooserBtn.setActionCommand(CHOOSE_FILE_ACTION);
        _dataFileChooserBtn.setPreferredSize(new Dimension(20, 20));  
        _dataFileChooserBtn.setToolTipText(FILE_CHOOSER_TOOLTIP);
        _dataFileChooserBtn.setName("DDPolicy_dataFileChooserBtn");
        
        _fileFormatLabel = new JLabel(MATCH_TABLE_FILE_FORMAT);
        _fileSepRadBtn = new JRadioButton(MATCH_TABLE_FILE_SEPARATOR);
        _fileSepRadBtn.setUI(new RadioButtonUI(this));
        _fileSepField = new JTextField(2);
        _fileSepField.setActionCommand(FILE_SEP_FIELD_ACTION);
        _fileSepField.setEditable(true);
        _fileSepField.setHorizontalAlignment(
        		javax.swing.SwingConstants.CENTER);
        _fileSepField.setFont(UIManager.getFont("Label.font"));
        _fileSepField.setMargin(new Insets(5, 5, 5, 5));
        _pmepFileRadBtn = new JRadioButton(MATCH_TABLE_PMEP_FILE);
        _pmepFileRadBtn.setUI(new RadioButtonUI(this));
        _pmepFileCombo = new JComboBox<>(new DefaultComboBoxModel());
        _pmepFileCombo.setActionCommand(PMEP_FILE_TYPE_ACTION);
        // The group lets only one of the two format buttons be selected. Selecting one deselects
        // the other, and both changes fire item events, so PMEPFileListener only needs to watch
        // the separator button.
        ButtonGroup fileFormatButtons = new ButtonGroup();  
 

        fileFormatButtons.add(_fileSepRadBtn);
        fileFormatButtons.add(_pmepFileRadBtn);
        
        JPanel fileSepPanel = new JPanel();
        JPanel pmepFilePanel = new JPanel();
        
        int row = 0;
        int col = 0;
        fileSepPanel.add(_fileSepRadBtn, new GridBagConstraints(
            col, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, 
            GridBagConstraints.NONE, 
            new Insets(5, 5, 5, 5), 0, 0));
        col++;
        fileSepPanel.add(_fileSepField, new GridBagConstraints(
            col, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, 
            GridBagConstraints.NONE, 
            new Insets(5, 0, 5, 5), 0, 0));
	
	    row++;
	    col = 0;
        pmepFilePanel.add(_pmepFileRadBtn, new GridBagConstraints(
            col, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, 
            GridBagConstraints.NONE, 
            new Insets(5, 5, 5, 5), 0, 0));
        col++;
        pmepFilePanel.add(_pmepFileCombo, new GridBagConstraints(
            col, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, 
            GridBagConstraints.HORIZONTAL, 
            new Insets(5, 0, 5, 5), 0, 0));
            
        row = 0;
        col = 0;		
        _matchTablePanel.add(_matchTableTypeLabel, 
            new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                new Insets(5, 30, 5, 5), 0, 0));
        col++;
        _matchTablePanel.add(_matchTableTypeCombo, 
			new GridBagConstraints(col, row, 1, 1, 2.0, 0.0,
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(5, 0, 5, 5), 0, 0));
        row++;
        col = 0;        
        _matchTablePanel.add(_matchTableTagLabel, 
			new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, 
			GridBagConstraints.NONE, 
			new Insets(5, 30, 5, 5), 0, 0));
		col++;
		_matchTablePanel.add(_matchTableTagField, 
				new GridBagConstraints(col, row, 1, 1, 2.0, 0.0,
						GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, 
						new Insets(5, 0, 5, 5), 0, 0));
        row++;		
        col = 0;        
        _matchTablePanel.add(_dataFileLabel, 
                new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(5, 30, 5, 5), 0, 0));
        col++;
        _matchTablePanel.add(_dataFileField, 
                    new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.HORIZONTAL, 
                        new Insets(5, 0, 5, 5), 0, 0));
        col++;
        _matchTablePanel.add(_dataFileChooserBtn, 
                new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(5, 0, 5, 5), 0, 0));
        row++;
        col = 0;
        
        _matchTablePanel.add(_fileFormatLabel, 
        		new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST, 
        			GridBagConstraints.NONE, 
        			new Insets(5, 30, 5, 5), 0, 0));
        col++;        
        _matchTablePanel.add(fileSepPanel,
        		new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST,
        			GridBagConstraints.NONE, 
        			new Insets(5, 0, 5, 0), 0, 0));
        row++;                
        _matchTablePanel.add(pmepFilePanel,
        		new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST,
        			GridBagConstraints.NONE, 
        			new Insets(5, 0, 5, 0), 0, 0));
    }
    
    private void initImportWarningPanel() {
           // Starts hidden: the holder is created empty, and expandImportWarningPanel adds or
           // removes this panel whenever the mode changes.
           _importWarningPanel = new JPanel();
           _importWarningPanel.setLayout(new GridBagLayout());

           JTextArea importWarningText = new JTextArea(IMPORT_WARNING_TEXT, 0, 48);
           importWarningText.setLineWrap(false);
           importWarningText.setEditable(false);
           importWarningText.setBackground(UIManager.getColor(LABEL_BACKGROUND));
           importWarningText.setFont(UIManager.getFont("Label.font"));

           int col = 0;
           int row = 0;
           _importWarningPanel.add(importWarningText,
                   new GridBagConstraints(col, row, 1, 1, 1.0, 0.2,
                           GridBagConstraints.WEST, GridBagConstraints.BOTH,
                           new Insets(20, 5, 5, 5), 0, 0));
           
           _importWarningPanelHolder = new JPanel();
   }

   /**
     * Populate UI fields with data model info.
     */
    protected void populateUIData(boolean forceRefresh) {
        // With no cell or object (for example while the constructor runs before setMcObject),
        // there is nothing to show, and the widgets keep their current contents.
        if (_cellId == null || _mcObject == null) {
            return;
        }
        populateMatchFieldsPanel();
        populateMatchTablePanel();
        // The OK state is recomputed after the data file field is filled, so that the empty-file
        // rule sees the loaded path.
        setOkStateForDataFile();
        fireOkStateChange();
        repaint();
    }
    
    protected McModel getMcModel() {
        if (_mcModel == null) {
            // This needs a non-null _mcObject; the cell id of the edited object picks the event
            // model.
            _mcModel = PolicyEditorUtil.getEventModel(_mcObject.getCellId());
        }
        
        return _mcModel;
    }
    
    protected IMcClass getSelectorClass() {
        if (_selectorClass == null) {
            String selectorClass = getSlotValue(SELECTOR_CLASS_SLOT);
            // An empty slot value means there is no selector. Once found, the class is cached
            // until another object is set.
            if (!selectorClass.equals("")) {
                // The result is cached until setMcObject clears it. An empty slot leaves the field
                // null, and callers must handle that.
                _selectorClass = getMcModel().getClassByName(selectorClass);
            }
        }
        return _selectorClass;
    }


    /**
     * Reload the selector class from its slot for the class chooser dialog.
     */
    protected IMcClass getSelectorClassforChooserDialog() {

        // Unlike getSelectorClass, this reads the slot again on every call, so the chooser always
        // starts from the stored selector.
        String selectorClass = getSlotValue(SELECTOR_CLASS_SLOT);
        if (!selectorClass.equals("")) {
            _selectorClass = getMcModel().getClassByName(selectorClass);
        }
        return _selectorClass;
    }   
    
    /**
     * Populate the "Match Fields" panel.
     */
    private void populateMatchFieldsPanel() {
        MATCH_FIELDS_DESCRIPTION = getI18NString(MATCH_FIELDS_DESCRIPTION_KEY);
        _matchFieldsDescription.setText(MATCH_FIELDS_DESCRIPTION);
        // A stored event class takes precedence, and the selector class is only the fallback. If
        // neither resolves, the method returns and leaves the class field and tracing box as they
        // were.
        String eventClass = getSlotValue(EVENT_CLASS_KEY);
        if (!eventClass.equals("")) {
            _mcClassSelected = getMcModel().getClassByName(eventClass);
        } else {
            _mcClassSelected = getSelectorClass();
				}
        if (_mcClassSelected == null) {
            return;
        }
        
        _eventClassField.setText(_mcClassSelected.getResourceString());
        setEventClassToolTip(_mcClassSelected);
        fillUpSlots(_mcClassSelected);
        
        // The check box is ticked only for the exact value YES.
        _matchTracingChk.setSelected((YES_VALUE.equals(
            getSlotValue(MATCH_TRACING_SLOT))) ? true : false);
    }
    
    private void populateMatchTablePanel() {
        // match table type
        populateMatchTableTypeCombo();
			    // match table tag
        populateMatchTableTag();
        // data file separator
        String dataFileSep = getSlotValue("data_file_separator");
        String pmepFile = getSlotValue("pmep_file");
        String dataFileName = getSlotValue("data_file");
        // With no stored data file, the chooser starts in the directory last derived in
        // WriteToSlots, or else in the user's home directory. A null home property leaves dataFile
        // null.
        if (dataFileName.equals("")) {
            File dataFile = null;
            // If _defaultDir is not null, then
            // use value, regardless of whether
            // it's file or directory.
            if (_defaultDir != null) {
                dataFile = new File(_defaultDir);
            } else {
                String user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
                File userHomeDir = null;
                if (user_home != null) {
                    userHomeDir = new File(user_home);
                }
                if (userHomeDir != null) {
                    dataFile = new File(userHomeDir.getAbsolutePath());
                }
            }

            _fileChooser.setCurrentDirectory(dataFile);
        }

        /*
         * A data file name that is not an absolute path is
         * taken relative to the console home directory.
         */
        String strWindows = ":" + File.separator;
        // A name is treated as relative when it has no ':' plus separator at index 1 and does not
        // start with the separator. For example, on Windows C:\d.csv stays as it is, while d.csv
        // becomes consoleHome\d.csv.
        String strUnix = File.separator;
        if (null != dataFileName &&
            dataFileName.indexOf(strWindows) != 1 &&
            dataFileName.indexOf(strUnix) != 0) {
            System.out.println("ABS PATH IS :" + Console.getConsoleHome() + File.separator + dataFileName);
            dataFileName = Console.getConsoleHome() + File.separator + dataFileName;
            _fileChooser.setCurrentDirectory(new File(dataFileName));
        }

        _dataFileField.setText(dataFileName);
        // Filters are cleared before exactly one format branch below adds the filter that suits
        // it.
        _fileChooser.resetChoosableFileFilters();

        // fill the PMEP file type combo box
        _pmepFileCombo.setModel(new DefaultComboBoxModel<>(PMEP_FILE_TYPES));
        
        // Only one of the two slots is expected to be set. Both empty means a new table with a
        // comma separator, and a non-empty separator wins over a PMEP file.
        if (dataFileSep.equals("") && pmepFile.equals("")) {

          _fileSepRadBtn.setSelected(true);
          _fileSepField.setText(DEFAULT_SEPARATOR);
          _pmepFileCombo.setEnabled(false);
          _fileChooser.addChoosableFileFilter(_csvFileFilter);
        } else if (!dataFileSep.equals("")) {
        	_fileSepRadBtn.setSelected(true);
            _fileSepField.setText(dataFileSep);
            _pmepFileCombo.setEnabled(false);
            if (dataFileSep.equals(DEFAULT_SEPARATOR)) {
               _fileChooser.addChoosableFileFilter(_csvFileFilter);
            }
        } else if (!pmepFile.equals("")) {
        	_pmepFileRadBtn.setSelected(true);
            _pmepFileCombo.setSelectedItem(pmepFile);
            _fileSepField.setEnabled(false);

            if (pmepFile.endsWith(CSV_FORMAT)) {
                _fileChooser.addChoosableFileFilter(_csvFileFilter);
            } else {
                _fileChooser.addChoosableFileFilter(_cfgFileFilter);
            }

            _eventClassChooserBtn.setEnabled(false);
            disableListPanel();
        }
    }
    
    // New and copied objects get a freshly queried tag, others show the stored one
    protected void populateMatchTableTag()
    {
        // New and copied objects get their tag from an asynchronous query, so the field is filled
        // in only when TagQueryConsumer receives the result.
        if (isAddMode() || isCopyMode()) {
            queryTag(getMcObject().getMcClass());
        } else {
            _matchTableTagField.setText(getSlotValue("lookup_table_tag"));
        }
    }
    
    protected void populateMatchTableTypeCombo()
    {
            // The stored type is compared with each node's internal name. If nothing matches, the
            // model keeps its default selection, which for a DefaultComboBoxModel emptied and then
            // refilled is the first node added, the base class.
            String matchTableType = getSlotValue("lookup_table");
            List types = getFormattedTableTypeList();
        if (types != null) {

                DefaultComboBoxModel typeModel = (DefaultComboBoxModel)_matchTableTypeCombo.getModel();
                typeModel.removeAllElements();
                Iterator i = types.iterator();
                while (i.hasNext()) {
                        TableTypeNode node = (TableTypeNode)i.next();
                        typeModel.addElement(node);
                        // select the item matching the stored table type
                        if (node.getName().equals(matchTableType)) {
                            typeModel.setSelectedItem(node);
                        }
                }
        }
    }
    
    protected List getFormattedTableTypeList()
    {
            // Returns an empty list when the data model is missing or the cell is not registered,
            // so the combo ends up empty.
            List types = new LinkedList();

            try {
                    McModel dataModel = McKbCache.getInstance().getDataModel(_cellId);

                    if (null != dataModel) {
                            // The base class comes first with no indentation, followed by all of
                            // its descendants in depth-first order.
                            McClass mcClass = dataModel.getClassByName(BASE_MATCH_TABLE_CLASS);
                            int level = mcClass.getLevel();
                            types.add(new TableTypeNode(mcClass,""));
                            addChildClasses2Format(types,mcClass,level);
                    }
            } catch (CellNotRegisteredException cnre) {
                    cnre.printStackTrace();
            }

            return types;
    }

    /**
     * Adds each child and then that child's own subtree, so each class appears right after its
     * parent in the combo.
     */
    private void addChildClasses2Format(List types, McClass mcClass, int level)
    {
            Iterator i = mcClass.getChildClasses().iterator();

            while (i.hasNext()) {
                    McClass childClass = (McClass)i.next();
                    StringBuffer indent = new StringBuffer();
                    // The indentation counts levels below the base class. For example, with the
                    // base at level 2, a child at level 3 gets four spaces and a grandchild at
                    // level 4 gets eight.
                    int childLevel = childClass.getLevel() - level;

                    for (int j=0 ; j<childLevel ; ++j) {
                            indent.append(INDENT_FOR_TABLE_TYPE);
                    }

                    types.add(new TableTypeNode(childClass,indent.toString()));

                    // The base level, not the child's level, is passed down, so the indentation
                    // keeps growing with depth.
                    addChildClasses2Format(types,childClass,level);
            }

    }

	/**
	 * listener class for the buttons.
	 */
	private class btnActionListener implements ActionListener
	{
		/**
		 * One listener serves the chooser buttons, the data file and separator fields (when Enter
		 * is pressed) and the inherited enable check box, so the action command decides which
		 * branch runs.
		 */
		public final void actionPerformed(ActionEvent e)
		{
		    String actionCommand = e.getActionCommand();
		    if (CHOOSE_EVENT_ACTION.equals(actionCommand)) {
		    	// The chooser is limited to classes related to the stored selector, and the
		    	// current class is preselected.
		    	_classChooserDialog.setRestrictedMode(_cellId.toString(), 
		    			getSelectorClassforChooserDialog(), _mcClassSelected);
		        _classChooserDialog.setVisible(true);
		    } else if (DATA_FILE_FIELD_ACTION.equals(actionCommand)) {
                setOkStateForDataFile();
                fireOkStateChange();
            } else if(CHOOSE_FILE_ACTION.equals(actionCommand)){
                // see whether it's a directory
        		File file = new File(getFilePath());
        		// An existing directory opens the chooser inside that directory; any other path is
        		// preselected as a file.
        		if (file.isDirectory()) {
        			_fileChooser.setCurrentDirectory(file);
        		} else {
        			_fileChooser.setSelectedFile(file);
                }

                // The filter is set before the dialog opens, so it matches the format that is
                // selected right now.
                setFileFilter();

                int returnVal = _fileChooser.showOpenDialog(
                        DynamicDataPolicyEditor.this);

                // Only an approved dialog updates the field. The OK state is recomputed after a
                // cancel as well.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    String fileName = _fileChooser.getSelectedFile().getAbsolutePath();
                    _dataFileField.setText(fileName);
                }

                setOkStateForDataFile();
                fireOkStateChange();
            } else if (FILE_SEP_FIELD_ACTION.equals(actionCommand)) {
                // The CSV filter applies only while the separator is exactly a comma.
                setFileFilterForFileSep();
            } else if ("enable_policy".equals(actionCommand)) {
                // The empty-file rule applies only to enabled policies, so toggling the enable box
                // must recompute it.
                setOkStateForDataFile();
                fireOkStateChange();
            }
		}
	}
	
	/*
	 * Listener for the file format radio buttons
	 */
	private final class PMEPFileListener implements ItemListener {
		
		/**
		 * Handles both the selection and the deselection of the separator button, which also
		 * covers a change to the PMEP button.
		 */
		public void itemStateChanged(ItemEvent e) {			
			
			JToggleButton toggleBtn = (JToggleButton)e.getSource();
			
			// Only react to the separator radio button
			if (_fileSepRadBtn.equals(toggleBtn) ) {
				
			    // Listeners are detached while the fields are changed here, so that these changes
			    // do not start other handlers. Every exit path must call addListeners again.
			    removeListeners();
			    _fileSepField.setEnabled(_fileSepRadBtn.isSelected());
			    _pmepFileCombo.setEnabled(!_fileSepRadBtn.isSelected());
                setFileFilter();
		
                // In read-only mode this branch is taken even when the separator is deselected, so
                // the separator state is restored.
                if (_fileSepRadBtn.isSelected() || isReadOnlyMode()) {
						
					// A class saved by an earlier switch to PMEP brings back that class, its
					// separator and its cached field lists.
					if (_mcClassPrev != null) {							
							_mcClassSelected = _mcClassPrev;
							_fileSepField.setText(_separatorPrev);	
							_listPanelEditMediator.refillSlots();
                        } else {
					     
							// With no saved class, the selector class and the default comma are
							// used. If there is no selector either, the method stops early, after
							// reattaching the listeners.
							_mcClassSelected = getSelectorClass();							
							if (_mcClassSelected == null) {
								addListeners();
								return ;
							}
							_fileSepField.setText(DEFAULT_SEPARATOR);		    
							fillUpSlots(_mcClassSelected, true);
						}
						
					_eventClassField.setText(_mcClassSelected.getResourceString());
					setEventClassToolTip(_mcClassSelected);
					_eventClassChooserBtn.setEnabled(true);
					_listPanelEditMediator.changeMode();
					} else {
					
						// The current class, the separator text and the list contents are saved
						// before the PMEP data replaces them, so that the branch above can restore
						// them.
						_mcClassPrev = _mcClassSelected;
						_separatorPrev = _fileSepField.getText();
						_listPanelEditMediator.cacheSlots();
						
						makePMEPSelection();
				    }
					addListeners();		
			}
		}
	}

	/*
	 * Listener for the popup of the _pmepFileCombo combo box
	 */
	private final class PMEPFileComboListener
        implements PopupMenuListener
    {
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
		/**
		 * Runs when the PMEP type list closes. The filters and the PMEP field data are then reset
		 * for whichever type is now selected, even if it did not change.
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			_fileChooser.resetChoosableFileFilters();
			setFileFilterForPmepFile();
		
			makePMEPSelection();
		}
		public void popupMenuCanceled(PopupMenuEvent e) {}
	}

	private void addListeners() {
		
        // The listener objects are created once and reused, so that removeListeners detaches the
        // same instances that were added.
        if (_btnActionListener == null) _btnActionListener = new btnActionListener();
        _eventClassChooserBtn.addActionListener(_btnActionListener);
        _dataFileField.addActionListener(_btnActionListener);
        _dataFileChooserBtn.addActionListener(_btnActionListener);
        _fileSepField.addActionListener(_btnActionListener);
        _enableChk.addActionListener(_btnActionListener);
  

	    if (_pmepFileComboListener == null) _pmepFileComboListener = new PMEPFileComboListener();
        _pmepFileCombo.addPopupMenuListener(_pmepFileComboListener);
        
        if (_pmepFileListener == null) _pmepFileListener = new PMEPFileListener();
        _fileSepRadBtn.addItemListener(_pmepFileListener);
	}
	
	private void removeListeners() {
		
        _eventClassChooserBtn.removeActionListener(_btnActionListener);
        _dataFileField.removeActionListener(_btnActionListener);
        _dataFileChooserBtn.removeActionListener(_btnActionListener);
        _fileSepField.removeActionListener(_btnActionListener);
        _enableChk.removeActionListener(_btnActionListener);

        _pmepFileCombo.removePopupMenuListener(_pmepFileComboListener);
        _fileSepRadBtn.removeItemListener(_pmepFileListener);
 
	}
	
	protected void makePMEPSelection()
	{
		// The descriptor is read only on the first PMEP selection, and then the subclass applies
		// the data.
		if (!_queryPMEPConfigDone) {
		    queryPMEPConfig();
                }

		loadPMEPInfo();
	}
	
	private void queryPMEPConfig()
	{
	    // Reads the PMEP descriptor properties; the defaults are used
	    // when they cannot be read.
	    
	    IXSUtil util = IXSUtil.getInstance();
	    Properties p = null;
            try {
            	// Any failure to read the descriptor is logged at level 3 and leaves p null, so
            	// the default arrays are used.
            	p = util.getPropertyList(IX_FOLDER + File.separator + DYNAMIC_POLICIES_FOLDER, PMEP_DESCRIPTOR_FILE);
            } catch (IllegalArgumentException e) {
		        _debugCoord.debugItException(
		            QUERY_PMEP_CONFIG_MODULE, e, 3);
            } catch (DirectoryNotFoundException e) {
		        _debugCoord.debugItException(
		            QUERY_PMEP_CONFIG_MODULE, e, 3);
            } catch (FileNotFoundException e) {
		        _debugCoord.debugItException(
		            QUERY_PMEP_CONFIG_MODULE, e, 3);
            } catch (InvalidCksumException e) {
		        _debugCoord.debugItException(
		            QUERY_PMEP_CONFIG_MODULE, e, 3);
            } catch (MccsException e) {
		        _debugCoord.debugItException(
		            QUERY_PMEP_CONFIG_MODULE, e, 3);
            }
            
            if (p != null) {

             for (int i=0; i < KEY_PMEP_FILES.length; i++) {
                   // only the first of a comma separated list of event classes is used
	           String eventClass = p.getProperty(KEY_PMEP + "." + KEY_PMEP_FILES[i] + 
                       "." + KEY_EVENT_CLASS, DEFAULT_PMEP_EVENT_CLASS[i]);
                   String [] eventClassArray = eventClass.split(",");
                   // For example, a property value of "A, B" keeps only "A" once trimmed. A
                   // missing property falls back to DEFAULT_PMEP_EVENT_CLASS[i].
                   _pmepEventClass[i] = eventClassArray[0].trim();
                   _pmepMatchFields[i] = p.getProperty(KEY_PMEP + "." + KEY_PMEP_FILES[i] + 
                       "." + KEY_MATCH_FIELDS, DEFAULT_PMEP_MATCH_FIELDS[i]);	    
                   // The last index, blackout, has no output fields entry.
                   if (i < KEY_PMEP_FILES.length - 1) {
                       _pmepOutputFields[i] = p.getProperty(KEY_PMEP + "." + KEY_PMEP_FILES[i] + 
                           "." + KEY_OUTPUT_FIELDS, DEFAULT_PMEP_OUTPUT_FIELDS[i]);
                   }
	      }
	    } else  {
	    	// The defaults are assigned as whole arrays, so the _pmep fields refer to the default
	    	// arrays themselves.
	    	_pmepEventClass = DEFAULT_PMEP_EVENT_CLASS;
	    	_pmepMatchFields = DEFAULT_PMEP_MATCH_FIELDS;
	    	_pmepOutputFields = DEFAULT_PMEP_OUTPUT_FIELDS;
	    }
	    
	    _queryPMEPConfigDone = true;	 
	}
	
	/**
	 * Subclasses apply the PMEP data for the selected type, for example through populatePMEPInfo.
	 */
	protected abstract void loadPMEPInfo();
	
    private void setFileFilter() {
        if (_fileSepRadBtn.isSelected()) {
            setFileFilterForFileSep();
        } else {
            setFileFilterForPmepFile();
        }
    }

	private void setFileFilterForFileSep() {
		_fileChooser.resetChoosableFileFilters();
		String fileSep = _fileSepField.getText();
		if (fileSep.equals(DEFAULT_SEPARATOR)) {
			_fileChooser.addChoosableFileFilter(_csvFileFilter);
		}
	}

    private void setFileFilterForPmepFile() {
    	_fileChooser.resetChoosableFileFilters();
    	
        String pmepFile = (String)_pmepFileCombo.getSelectedItem();

        // A PMEP type whose name ends with CSV_FORMAT gets the CSV filter; every other type gets
        // the configuration filter.
        if (pmepFile.endsWith(CSV_FORMAT)) {
            _fileChooser.addChoosableFileFilter(_csvFileFilter);
        } else {
            _fileChooser.addChoosableFileFilter(_cfgFileFilter);
        }
    }

    /**
     * Returns the trimmed field text, so a path made only of spaces counts as empty.
     */
    public String getFilePath() {
        if (_dataFileField.getText() != null) {
            return _dataFileField.getText().trim();
        } else {
            return null;
        }
    }

    protected void setOkStateForDataFile() {
        String filePath = getFilePath();
        // The OK button is blocked only when the policy is enabled and the path is empty; a
        // disabled policy may be saved without a file.
        if (isPolicyEnabled() && (filePath == null || filePath.equals(""))) {
            addOkEnableFactor("data_file_name_not_empty", Boolean.FALSE);
        } else {
            addOkEnableFactor("data_file_name_not_empty", Boolean.TRUE);
        }
    }
    
	/**
	 * Update the enabled state of the controls for the current mode.
	 */
	protected void changeMode() {

        // Listeners stay detached while the enabled states and the form contents change, and they
        // are reattached only for editable modes.
        removeListeners();

        super.changeMode();
        boolean readOnlyMode = isReadOnlyMode();
        
        _eventClassChooserBtn.setEnabled(!readOnlyMode);
        _matchTracingChk.setEnabled(!readOnlyMode);
        _matchTableTypeCombo.setEnabled(!readOnlyMode);
        _matchTableTagField.setEnabled(!readOnlyMode);
        _dataFileField.setEnabled(!readOnlyMode);
        _dataFileChooserBtn.setEnabled(!readOnlyMode);

		_fileSepRadBtn.setEnabled(!readOnlyMode);
		_fileSepField.setEnabled(!readOnlyMode);
		

		_pmepFileRadBtn.setEnabled(!readOnlyMode);
		_pmepFileCombo.setEnabled(!readOnlyMode);
		
		// The import warning is shown only while the policy can be edited.
		expandImportWarningPanel(!readOnlyMode);
		
		if (_listPanelEditMediator != null) {
			_listPanelEditMediator.changeMode();
        }
        
        // The form is refilled after the mode change, so that the tag query for add and copy modes
        // and the PMEP locking take effect.
        populateUIData(!isReadOnlyMode());
        
        if (!readOnlyMode) addListeners();

    }

	/**
	 * Set the object and refresh the UI when it is a dynamic policy.
	 * 
	 * @param mcObject The selected object.
	 */
	public final boolean setMcObject(IMcObject mcObject)
	{
	    // The superclass stores the object first, so that the slot reads below see the new object.
	    boolean success = super.setMcObject(mcObject);

	    if (mcObject != null) {
	    	mcObject.getMcClass();
			if (true == isDynamicPolicy()) {
				// The cached selector belongs to the previous object, so it is cleared before the
				// form is refilled.
				_selectorClass = null;
				removeListeners();			    
        	    populateUIData(false);
	            addListeners();	
            }
        }

        return success;
    }
	
    private void expandImportWarningPanel(boolean expand) {
        if (expand) {
           // The panel is sized to its preferred size when it is added, and the holder is then
           // revalidated so the layout makes room for it.
           _importWarningPanelHolder.add(_importWarningPanel);
           _importWarningPanel.setSize(_importWarningPanel.getPreferredSize());
        } else {
           _importWarningPanelHolder.remove(_importWarningPanel);
        }
        _importWarningPanelHolder.revalidate();
        _importWarningPanelHolder.repaint();
    }
	
	/**
	 * saveData method. Writes the UI values to the object slots.
	 * 
	 * @return boolean true if save successfully.
	 */
	protected boolean saveData() {
		
		// Any unchecked state is stored as NO. _mcClassSelected must already be set, because its
		// name is saved as the event class.
		_mcObject.setSlotValueByName(MATCH_TRACING_SLOT, (_matchTracingChk.isSelected())? YES_VALUE:NO_VALUE);
		_mcObject.setSlotValueByName(EVENT_CLASS_KEY, _mcClassSelected.getName());

        // The lookup table slots are written before the mediator saves its lists, and the
        // superclass save runs last.
        WriteToSlots();

		_listPanelEditMediator.saveData();
		
		return super.saveData();
	}

	protected void WriteToSlots()
	{
		// check if result may be lost due to tag change
        String newTag = _matchTableTagField.getText();
        // The check only runs in edit mode: a changed tag on a table that has already been
        // imported offers to delete the records stored under the old tag.
        if(isEditMode()) {
            String orgTag = getSlotValue("lookup_table_tag");
                String lastImportTime = getSlotValue("last_import_time");
                // For example, a tag changed from T1 to T2 with a non-empty last_import_time asks
                // for confirmation. With no import recorded, the tag is simply overwritten.
                if (!orgTag.equals(newTag) && !lastImportTime.equals("")) {
        	        // This must run before the lookup_table_tag and lookup_table slots are
        	        // overwritten below, because it reads their old values.
        	        confirmTagChange(orgTag, getSlotValue("lookup_table"));
                }
        }
        
        _mcObject.setSlotValueByName("lookup_table_tag", newTag);
        // This call updates the shared static counter from the tag being saved.
        setHighestTagCount(newTag);

		DefaultComboBoxModel tmod = (DefaultComboBoxModel)_matchTableTypeCombo.getModel();
		// This relies on a selected type node. Its internal class name is stored, not the indented
		// display text.
		String type = ((TableTypeNode)tmod.getSelectedItem()).getName();
		_mcObject.setSlotValueByName("lookup_table", type);

		_mcObject.setSlotValueByName("data_file", getFilePath());
	            // update default directory
                        String filePath = getFilePath();
        // This remembers a start directory for the next chooser. For example, /data/t.csv gives
        // /data, a directory path is kept whole, and a bare name with no separator is kept as it
        // is.
        File file = new File(filePath);
        if (file.isDirectory()) {
                _defaultDir = filePath;
        } else {
            int index = filePath.lastIndexOf(File.separator);
            if (index != -1) {
                _defaultDir = filePath.substring(0, index);
            } else {
                _defaultDir = filePath;
            }
		}

        // The format slots exclude each other: the unused one is emptied, so
        // populateMatchTablePanel can later tell which format was chosen.
        if (_fileSepRadBtn.isSelected()) {
        	_mcObject.setSlotValueByName("data_file_separator", _fileSepField.getText());	
        	_mcObject.setSlotValueByName("pmep_file", "");
        } else {
        	DefaultComboBoxModel pmod = (DefaultComboBoxModel)_pmepFileCombo.getModel();
		    String pmepFile = (String)pmod.getSelectedItem();
	    	_mcObject.setSlotValueByName("pmep_file", pmepFile);		   
			_mcObject.setSlotValueByName("data_file_separator", "");    	
        }
    }

    protected void confirmTagChange(String orgTag, String matchTable)
    {
           ICBDataConsumer delConsumer = new DelDataConsumer();


           /* Confirm! */
           Object[] msgParams = { orgTag };

           // The old tag fills placeholder {0} of the localized message.
           String msg = new MessageFormat(TAG_CHANGE_CONFIRM_MSG).format(msgParams);
           String title = TAG_CHANGE_CONFIRM_TITLE;

           int option = JOptionPane.showConfirmDialog(
               this, msg, title, JOptionPane.YES_NO_OPTION);

           // Deletion is asynchronous, and DelDataConsumer receives the result.
           if (option == JOptionPane.YES_OPTION) {
                 deleteObject(matchTable,
                     orgTag, delConsumer);
           }
           // The import statistics are reset whether or not the user agreed to delete the records.
           _mcObject.setSlotValueByName("last_import_time", "");
           _mcObject.setSlotValueByName("last_import_type", "");
           _mcObject.setSlotValueByName("num_of_total_records", String.valueOf(0));
           _mcObject.setSlotValueByName("num_of_failed_records", String.valueOf(0));
    }
    
    protected void setHighestTagCount(String tag)
    {
            // Only tags that start with the prefix and end in a number count. If that number is at
            // least the current highest, the shared counter rises by one. For example, with prefix
            // T and a highest count of 5, the tag T7 makes it 6.
            if( tag.startsWith(MATCH_TABLE_TAG_PREFIX) ) {
                    int index = tag.indexOf(MATCH_TABLE_TAG_PREFIX);
                    String tagCount = tag.substring(index+MATCH_TABLE_TAG_PREFIX.length());
                    try {
                            int newCount = new Integer(tagCount).intValue();
                            if( newCount >= _highestTagCount ) {
                                    ++_highestTagCount;
                            }
                    } catch (NumberFormatException nfe) {
                    }
            }

    }
       
    /**
     * Builds a single-key delete request: every record of the given table class whose tag slot
     * equals tagKeyValue.
     */
    private void deleteObject(String matchTable, String tagKeyValue, ICBDataConsumer consumer) {
        McSlot[] keySlots = new McSlot[1];
        String[] keyValues = new String[1];

        McClass mcClass =
            PolicyEditorUtil.getDataModel(_cellId).getClassByName(matchTable);
        keySlots[0] = mcClass.getSlotByName("tag");
        keyValues[0] = tagKeyValue;

        McObjectInterface.init(PolicyDetailsPane.getContainer())
           .mcDeleteExec(
               consumer, _cellId, mcClass, keySlots, keyValues);
    }
    
    private class DelDataConsumer
        implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe) {

            CellResponseData respData = (CellResponseData)cbe.getData();

            DebugCoordinator debugCoord = _coordFactory.getDebugCoord();
            MessageCoordinator msgCoord = _coordFactory.getMessageCoord();
            // ACK, NAK and ERR are handled separately. A NAK starting with IM_NO_MATCH_EXCEPTION
            // is logged as no records found and is not shown to the user.
            if (respData.isACK()) {
                debugCoord.debugIt(
                    "Tag Change: Delete of data records done." ,
                    "ExtendedDetails", 1);
            } else if (respData.isNAK()) {
                String nakMsg = respData.getI18NResponseStr();
                if (nakMsg.startsWith(IM_NO_MATCH_EXCEPTION)) {
                    // that's fine
                    debugCoord.debugIt(
                        "Tag Change: No match data records found." ,
                        "ExtendedDetails", 1);
                } else {
                    debugCoord.debugIt(
                        "Tag Change: " +
                        nakMsg + ": \"" +
                        ((McDeleteExec)cbe.getSource()).getRequest() + "\"",
                        "ExtendedDetails", 1);
                    // Other NAKs are both logged and shown to the user, with the cell id, the
                    // message and the delete request.
                    msgCoord.sendErrorMsg(DynamicDataPolicyEditor.this,
                        _cellId + ": " +
                        nakMsg + ": \"" +
                        ((McDeleteExec)cbe.getSource()).getRequest() + "\"");
                }
            } else if (respData.isERR()) {
                debugCoord.debugIt(
                    "Tag Change: error in request: \"" +
                    ((McDeleteExec)cbe.getSource()).getRequest()  + "\"",
                    PolicyListTabbedPane.getDebugModule(), 1);
            }
        }
    }
	   
	protected boolean isValidData() {
		
		boolean returnVal = true;
		returnVal = ValidateData();

		if (returnVal) {
            // The superclass checks run only when this class's own data check has passed.
            returnVal &= super.isValidData();
		}
		
		return returnVal;
	}
    
	protected boolean ValidateData()
	{
	    boolean returnVal = true;
	    if (isPolicyEnabled()) {
	    	File file = new File(getFilePath());
	    	// An enabled policy needs an existing regular file. A missing path or a directory
	    	// shows the error and fails validation.
	    	if (file.isDirectory() || !file.exists()) {
	    		PolicyEditorUtil.showError(VALID_FILE_NAME_NEEDED_KEY, this);
	    		returnVal = false;	    		
	    	}
	    }
	    return returnVal; 
	}
	
    /**
     * implement the classIsReady method from the IClassReadyListener 
     */
	public void classIsReady(IMcClass mcClass)
    {
            // Results that arrive while the editor is hidden are ignored.
            if (!isVisible()) {
		return;
            }
            // This compares references. Picking the same class again keeps the current field
            // lists, while a different class reloads them with classChange set to true.
            if (mcClass != _mcClassSelected) {
                    _mcClassSelected = mcClass;
                    _eventClassField.setText(_mcClassSelected.getResourceString());
                    setEventClassToolTip(_mcClassSelected);
                    fillUpSlots(_mcClassSelected, true);     
            }
    }

	/*
	 * Fill up the list panel with the slots of the given class.
	 */
	protected void fillUpSlots(IMcClass mcClass)
	{
        // Fills the lists without marking a class change, as when a stored object is loaded.
        fillUpSlots(mcClass, false);
	}

    protected void fillUpSlots(IMcClass mcClass, boolean classChange)
    {
        _listPanelEditMediator.fillUpSlots(mcClass, classChange);
    }

	protected void fillUpSlots(IMcClass mcClass, String matchFields, String outputFields)
	{
	    _listPanelEditMediator.fillUpSlots(mcClass, matchFields, outputFields);
    }
	
    protected void setEventClassToolTip(IMcClass mcClass)
    {

            String toolTip = null;

            // A tooltip appears only when tooltips are on and the display name differs from the
            // internal name. Otherwise null clears any earlier tooltip.
            if (_showToolTips && mcClass != null) {
                String displayName = mcClass.getResourceString();
                String name = mcClass.getName();
                if (!name.equals(displayName)) {
                    toolTip = name;
                }
            }

            if (_eventClassField != null) { // Guard against NPEs.
                    _eventClassField.setToolTipText(toolTip);
            }
    }

    protected void populatePMEPInfo(String refClass,
        String matchFields, String outputFields)
    {
            // The class must exist in the event model, because its display name is read right
            // away.
            _mcClassSelected = getMcModel().getClassByName(refClass);

            _eventClassField.setText(_mcClassSelected.getResourceString());
            setEventClassToolTip(_mcClassSelected);
            // PMEP data fixes both the class and the fields, so the chooser and the list panel are
            // locked.
            _eventClassChooserBtn.setEnabled(false);

            _listPanelEditMediator.fillUpSlots(_mcClassSelected,
                matchFields, outputFields);
            disableListPanel();
	}

	protected void disableListPanel()
	{
            _listPanelEditMediator.disableListPanel();
	}
    
    // the slot can either be shown as the resource string
    // or the slot name
    protected String getSlotsList(String className,
        String [] slotsArray, boolean displayName)
    {
        // Joins the slots with ", ". For example, ["a","b"] gives "a, b", or the two slots'
        // resource strings when displayName is true, in which case every name must be a slot of
        // className.
        StringBuffer stringBuf = new StringBuffer();
        McClass mcClass = getMcModel().
	     getClassByName(className);
        for (int i=0; i < slotsArray.length; i++) {
        	if (i != 0) {
    	        stringBuf.append(", ");  
	    }
            if (displayName) {
                stringBuf.append((mcClass.getSlotByName((slotsArray[i]))).
				getResourceString());
            } else {
            	stringBuf.append(slotsArray[i]);
            }
        }
        
        return stringBuf.toString();
    }
    
    /**
     * Query the existing tags and fill the tag field with the next free tag.
     */
    protected void queryTag(McClass objectClass) {
            // Runs only for a non-null class. It asks for the tags that have the prefix, sorted in
            // descending order, and the result arrives later through the component bus.
            if (objectClass != null) {
                // only query the tag slot
                String[] slotNames = { "lookup_table_tag" };

                // sort by tag in descending order
                Vector sorting = new Vector();
                sorting.add("lookup_table_tag");
                sorting.add("DESC");

                // Get only the tags with the pre-defined
                // tag prefix
                String condition = "$THIS.lookup_table_tag has_prefix " +
                    StringUtilities.quote4Baroc(MATCH_TABLE_TAG_PREFIX);

                QueryMgr queryMgr =
                    new QueryMgr(_cellId, objectClass,
                    slotNames, condition, sorting);

                TagQueryConsumer queryConsumer =
                    new TagQueryConsumer(queryMgr);
                // The consumer is registered for the done event before select is called, so the
                // result cannot arrive without a listener.
                _busCoord.addConsumer(
                    queryConsumer, "querymgr_get_done");

                queryMgr.select();
            }
    }
    
	private final class TagQueryConsumer implements ICBDataConsumer {
        private final QueryMgr _queryMgr;
        
		public TagQueryConsumer(QueryMgr queryMgr) {
			
			_queryMgr = queryMgr;
		}
		
		public final void dataAvailable(IComponentBusEvent cbe) {
            List tagCountList = null;

			// The bus may deliver events from other query managers, so only this consumer's own
			// query is handled.
			if (cbe.getSource() == _queryMgr) {
				// get the tag query result.
			   	List objList = _queryMgr.getQueryObjects();
			   	
                if((objList == null) || objList.isEmpty()){

                } else {
                       tagCountList = new ArrayList(objList.size());
                       Iterator iter = objList.iterator();
                       while (iter.hasNext()) {
                           QueryObject queryObj = (QueryObject)iter.next();
                           String tag = queryObj.getSlotValueByName("lookup_table_tag");
                           // Tags whose suffix after the prefix is not a number are skipped.
                           if( tag.startsWith(MATCH_TABLE_TAG_PREFIX) ) {
                                   int index = tag.indexOf(MATCH_TABLE_TAG_PREFIX);
                                   String tagCount = tag.substring(index+MATCH_TABLE_TAG_PREFIX.length());
                                   try {
                                       int tagCountNum = new Integer(tagCount).intValue();
                                       tagCountList.add(tagCountNum);
                                   } catch (NumberFormatException nfe) {
                                   }
                           }
                       }
                }
                if (tagCountList != null && tagCountList.size() > 0) {
                    // the tags are sorted as text, so the numerically highest count is taken
                    _highestTagCount = ((Integer)Collections.max(tagCountList)).intValue();
                }

                // the next tag number
                int newCount = _highestTagCount + 1;
                // For example, with prefix T and tags T2, T10 and Tab, the counts are 2 and 10, so
                // the field shows T11. With no numeric tags, the shared count from earlier queries
                // or saves is used.
                _matchTableTagField.setText(MATCH_TABLE_TAG_PREFIX + newCount);
			   	
                // The consumer removes itself after its one result, so later queries register new
                // consumers.
                _busCoord.removeConsumer(this);
			}
		}
    }

	/**
	 * A combo entry for one match table class: toString shows the indentation and display name,
	 * while getName gives the internal name that is stored in the lookup_table slot.
	 */
	protected class TableTypeNode
		implements INodeObject
	{
		IMcClass _mcClass;
		String _indention;

		public TableTypeNode(IMcClass mcClass, String indention)
		{
			_mcClass = mcClass;
			_indention = indention;
		}
		
		public McClass getMcClass() {
			return (McClass)_mcClass;
		}

		public String getName()
		{
			return _mcClass.getName();
		}

		public String getDisplayName()
		{
			return _mcClass.getResourceString();
		}

		public String toString()
		{
			return _indention + getDisplayName();
		}
	}
	
    /**
     * Base for the mediator that owns the available and selected field lists. Subclasses build the
     * list panel, keep their own listeners, and cache and restore the lists for format switches.
     */
    protected abstract class ListPanelEditMediator
        extends AbstractMediator
        implements IModelChangeListener
    {
        
	    protected final String AVAILABLE_EVENT_FIELDS; 
	    protected final String MATCH_EVENT_FIELDS; 
	    private final String AVAILABLE_EVENT_FIELDS_KEY = "available_event_fields"; 					
	    private final String MATCH_EVENT_FIELDS_KEY = "match_event_fields";
        
        // The icon to represent upward sorting
        protected static final String UP_ARROW_ICON = "arrowup.gif";
        // The icon to represent downward sorting
        protected static final String DOWN_ARROW_ICON = "arrowdown.gif";
        private static final String LEFT_ARROW_ICON = "arrowleft.gif";
        private static final String RIGHT_ARROW_ICON = "arrowright.gif";
        protected ImageIcon   rightIcon, leftIcon,
			sortUpIcon, sortDownIcon;
        protected IMcClass _prevClass = null;
	    protected HashMap _name2Slot = null;
	    protected Vector _slots = null;
	    protected Vector _available = new Vector();
	    protected Vector _selectedMatch = new Vector();
        protected BaseListPanel _listPanel = null;
	    
	    /**
	     * initUI must leave _listPanel non-null, because the arrow and sort icons are applied to
	     * it right after initUI and addListeners.
	     */
	    public ListPanelEditMediator()
	    {

            // The localized labels come from the enclosing editor's resource lookup.
            AVAILABLE_EVENT_FIELDS = DynamicDataPolicyEditor.this.getI18NString(AVAILABLE_EVENT_FIELDS_KEY); 
            MATCH_EVENT_FIELDS = DynamicDataPolicyEditor.this.getI18NString(MATCH_EVENT_FIELDS_KEY);
    	    initUI();
    	    addListeners();
          
            rightIcon = _coordFactory.getResourceCoord().getImageResource(RIGHT_ARROW_ICON);
            leftIcon = _coordFactory.getResourceCoord().getImageResource(LEFT_ARROW_ICON); 
			sortUpIcon = _coordFactory.getResourceCoord().getImageResource(UP_ARROW_ICON);
			sortDownIcon = _coordFactory.getResourceCoord().getImageResource(DOWN_ARROW_ICON);
            _listPanel.setRightButtonIcon(rightIcon);
            _listPanel.setLeftButtonIcon(leftIcon);
			_listPanel.setUpButtonIcon(sortUpIcon);
			_listPanel.setDownButtonIcon(sortDownIcon);
            _listPanel.setAlignmentX(0.5F);
         }
    	
    	protected abstract void initUI();
    	
    	protected abstract void addListeners();
    	public abstract void removeListeners();
    	
		public abstract void modelChanged();
		
		protected abstract void setOkStateForMatchList();
        
		public void register(Object colleague)
		{
		}
		
		public void initialState()
		{
			_isChanged = false;
		}

		protected void textChanged(DocumentEvent e) {
		}
		
		protected void setSlots(IMcClass mcClass)
		{
	        // The slot tables are rebuilt only when the class reference changes, so repeated calls
	        // for the same class reuse them.
	        if (_prevClass == null || _prevClass != mcClass) {
	    	    _slots = new Vector();
		   	    _name2Slot = new HashMap();
		   	    _prevClass = mcClass;
		   	    // Only visible slots are listed, in the class's own order, and each is also
		   	    // indexed by internal name for translateSlots.
		   	    List slots = mcClass.getVisibleSlots();
		   	    for (ListIterator lit = slots.listIterator(); lit.hasNext();) {
		            IMcSlot mcslot = (IMcSlot)lit.next();
                    String slotName = mcslot.getName();
		            _name2Slot.put(slotName, mcslot);
		            _slots.add(slotName);
		   	    }
		    }
	    }
		
        /*
		 * Translate the internal name of IMcSlot to the display name.
		 */
		protected Vector translateSlots(Vector names)
		{
            return translateSlots(names, false);
        }
		
		/*
		 * Translate the internal names of IMcSlot to display wrappers or vice versa.
		 * If toReal is 'true', the display wrappers are translated back to the internal names. 
		 */
		protected Vector translateSlots(Vector names, boolean toReal)
		{
		    Vector result = new Vector();
            // A wrapper shown in the lists: toString gives the display name, and the tooltip shows
            // the internal name only when tooltips are on and the two differ.
            class Slotty implements IToolTip
            {
                Slotty(IMcSlot mcslot) {
                    _slot = mcslot;
                    _displayName = _slot.getResourceString();
                    _name = _slot.getName();
                    _isLocalized = !(_name.equals(_displayName));
                }
                IMcSlot _slot = null;
                private String _displayName = null;
                private String _name = null;
                private boolean _isLocalized = false;
                public String toString() { return _displayName; }
                public String getName() { return _name; }
        		public String getToolTip() { return 
                                (_showToolTips && _isLocalized)? _name : null; }
            }
		   	for (ListIterator lit = names.listIterator(); lit.hasNext();) {
		   	    // In reverse mode each item must be a Slotty, and its internal name is collected.
		   	    if (toReal) {
		   	        Slotty mcwrap = (Slotty)lit.next();
		   	        result.add(mcwrap.getName());
		   	    } else {
		            // In forward mode each name must be in _name2Slot, so setSlots must first have
		            // run for the current class.
		            IMcSlot mcslot = 
		                (IMcSlot)_name2Slot.get((String)lit.next());
                    result.add(new Slotty(mcslot));
                }
		    }
		   	return result;		
	    }
	    
	    public BaseListPanel getListPanel() {
	    	return _listPanel;
	    }
        
    	public abstract void changeMode();
    	
    	protected abstract void disableListPanel();
    	
    	public abstract boolean saveData();
    	
        protected abstract void fillUpSlots(IMcClass mcClass, boolean classChange);
        
    	protected abstract void fillUpSlots(IMcClass mcClass, String matchFields, 
    	    String outputFields);

    	protected abstract void cacheSlots();
    	
    	protected abstract void refillSlots();    	
    }
    
    public void destruct() {
                // The singleton cache would otherwise keep calling into, and holding on to, this
                // disposed editor.
                McKbCache.getInstance().removeKbConfigListener(_kbConfigListener);
                removeListeners();
                _listPanelEditMediator = null;
                _btnActionListener = null;
                _pmepFileComboListener = null;
                _pmepFileListener = null;
                _kbConfigListener = null;
                RadioButtonUI rdBtnUI = (RadioButtonUI)_fileSepRadBtn.getUI();
                rdBtnUI = null;
                rdBtnUI = (RadioButtonUI)_pmepFileRadBtn.getUI();
                rdBtnUI = null;
                // The dialog exists only when a container was available in initClassChooserDialog.
                if (null != _classChooserDialog) {
                        _classChooserDialog.destruct();
                        _classChooserDialog = null;
                }
                // The superclass cleanup runs last, after this class has released its own
                // listeners and dialog.
                super.destruct();
     }
}

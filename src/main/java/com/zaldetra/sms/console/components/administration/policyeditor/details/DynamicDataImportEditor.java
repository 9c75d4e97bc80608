/*
 * Drives a policy-details panel that imports match-table rows into a cell, either from a flat file
 * or through a database path, and shows the outcome of the last import. A Swing button press runs
 * the import: the flat file is converted to entries, and for a replace every row with the policy's
 * tag is deleted first. Timeframe references are then checked against timeframes queried from the
 * cell, and each valid row is added asynchronously. The inner consumer classes receive the cell's
 * add, modify and delete responses and report to a shared RefreshCoordinator. It counts pending
 * requests and, when the last add is answered, saves the policy with its record counts over the
 * component bus.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.DefaultMcObject;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionMgr;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.importutility.FlatToBaroc;
import com.zaldetra.sms.console.beans.importutility.MatchTableEntry;
import com.zaldetra.sms.console.beans.mcinterface.McDeleteExec;
import com.zaldetra.sms.console.beans.mcinterface.McModifExec;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.beans.timeframe.TimeframeQueryCallback;
import com.zaldetra.sms.console.beans.timeframe.TimeframeQueryObject;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyDetailsPane;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyObject;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Implements ActionListener itself, so the Import and Help buttons both dispatch to
 * actionPerformed, which tells them apart by action command.
 */
public class DynamicDataImportEditor extends AbstractDetailProvider implements IPolicyAccess, ActionListener {

	// The PolicyDetailsPane references
	private CellIdentifier _cellId;
	/**
	 * Console component, cell and coordinator factory are replaced later through
	 * init(CellIdentifier, ...) or the individual setters; the constructor takes its factory from
	 * PolicyDetailsPane.
	 */
	private IConsoleComponent _component;
	private CoordinatorFactory _coordFactory;
	// Coordinator references 
	private final ComponentBusCoordinator _busCoord;
	/**
	 * Used for all import progress tracing under the "ExtendedDetails" module.
	 */
	private final DebugCoordinator _debugCoord;
	/**
	 * Sends the user-visible error messages for conversion failures, rejected rows and cell NAKs.
	 */
	private final MessageCoordinator _msgCoord;

	// Interface for accessing Baroc database
	private final McObjectInterface _mcObjectInterface;

	/**
	 * Kept so destruct can unregister it from GlobalConfigMediator.
	 */
	private ConfigurationListener _globalConfigurationListener;

	// The Baroc data model
	private McModel _mcDataModel;		
	/**
	 * One of "Read Only", "Add New", "Modify All" or "Modify Select"; importing is only wired up
	 * in "Read Only".
	 */
	private String _mode = "Read Only";
	/**
	 * Bundle for the "policydetails" resource; every getI18NString lookup and error format goes
	 * through it, so it must be set before the localized constants below.
	 */
	private ResourceBundle _bundle;
	
	/**
	 * Localized strings are final and filled in the constructor from the matching *_KEY constants.
	 */
	private final String IMPORT;
	private final String IMPORT_KEY = "import";
	private final String IMPORT_DESCRIPTION;
	private final String IMPORT_DB_DESCRIPTION;
	private final String IMPORT_DESCRIPTION_KEY = "import_description";
	private final String IMPORT_DB_DESCRIPTION_KEY = "import_db_description";
	private final String DATABASE_NAME;
	private final String DATABASE_NAME_KEY = "database_name";
	private final String TABLE_NAME;
	private final String TABLE_NAME_KEY = "table_name";
	private final String MATCH_TABLE_DATA_FILE;
	private final String MATCH_TABLE_DATA_FILE_KEY = "match_table_data_file";
	private final String MATCH_TABLE_FILE_FORMAT;
	private final String MATCH_TABLE_FILE_FORMAT_KEY = "match_table_file_format";
	private final String MATCH_TABLE_FILE_SEPARATOR;
	private final String MATCH_TABLE_FILE_SEPARATOR_KEY = "match_table_file_separator";
	private final String MATCH_TABLE_PMEP_FILE;
	private final String MATCH_TABLE_PMEP_FILE_KEY = "match_table_pmep_file";
	private final String LAST_ACTION;
	private final String LAST_ACTION_KEY = "last_action";
	private final String LAST_ACTION_SUCCESS_MSG_KEY = "last_action_success_msg";
	private final String LAST_ACTION_FAILURE_MSG_KEY = "last_action_failure_msg";
	private final String LAST_ACTION_TEXT;
	private final String LAST_ACTION_TEXT_KEY = "last_action_text";
	private final String IMPORT_BUTTON_TEXT;
	private final String IMPORT_BUTTON_TEXT_KEY = "import_button_text";
	private final String REPLACE_DATA_TEXT;
	private final String REPLACE_DATA_TEXT_KEY = "replace_data_text";
	private final String MERGE_DATA_TEXT;
	private final String MERGE_DATA_TEXT_KEY = "merge_data_text";
	private final String IMPORT_STATUS;
	private final String IMPORT_STATUS_KEY = "import_status";
	private final String IMPORT_STATUS_MSG_KEY = "import_status_msg";
	private final String MERGE;
	private final String MERGE_KEY = "merge";
	private final String REPLACE;
	private final String REPLACE_KEY = "replace";
	private final String CELL_TEXT;
	private final String CELL_TEXT_KEY = "cell_text";
	private final String ERROR_INVALID_TIMEFRAMES_MSG_KEY = "error_invalid_timeframes";
	private final String ERROR_INVALID_ROWS_MSG_KEY = "error_invalid_rows";
	private final String ERROR_INVALID_TIMEFRAME_DETAILS_MSG_KEY = "error_invalid_timeframe_details";

	// Import Action Constants
	private final String IMPORT_ACTION_COMMAND = "import";
	/**
	 * Name of a slot; not read anywhere in the code shown.
	 */
	private final String SLOT_ENABLED = "enabled";
	/**
	 * Value of the source_enrich_mode slot that selects the flat-file import for multi-cell
	 * enrichment policies.
	 */
	protected static final String TRUE = "1";
	
	// The helper class to import match table data from flat file
	private FlatToBaroc _flatToBaroc = null;
	
	// Import Panel components
	private JTextArea importDescription = null;
	/**
	 * Label and text area pairs are reused for both sources: data file and format for flat-file
	 * import, database name and table name for database import.
	 */
	private JLabel _dataFileLabel = null;
	private JTextArea _dataFileArea = null;
	private JLabel _fileFormatLabel = null;
	private JTextArea _fileFormatArea = null;
	private JLabel _lastActionLabel = null;
	private JTextArea _lastActionArea = null;
	private JButton _importBtn = null;
	private JComboBox _importCombo = null;
	private JTextArea _importStatusArea = null;
	private JPanel _importStatusPanel = null;		
	private JPanel _importStatusPanelHolder = null;		

	/**
	 * Response consumers are created once and passed to every add, modify or delete call, so all
	 * responses funnel into the same RefreshCoordinator.
	 */
	private AddConsumer _addConsumer = null;
	private ModConsumer _modConsumer = null;
	private DelConsumer _delConsumer = null;
	private RefreshCoordinator _refreshCoord = null;
	/**
	 * Last handle returned by a successful add; overwritten by every ACK.
	 */
	private String _handle;

	/**
	 * Format used for display; replaced when a global configuration change carries a different
	 * "date_format".
	 */
	private DateFormat _dateFormat = null;

	/**
	 * Request type codes passed to RefreshCoordinator.endRequest; only ADD_DATA updates progress
	 * and failure counts.
	 */
	private static final int ADD_DATA = 1;
	private static final int MOD_DATA = 2;
	private static final int DEL_DATA = 3;

	/**
	 * Suffix checked on the pmep_file slot to choose a comma separator instead of a pipe.
	 */
	private static final String CSV_FILE = "CSV";
	
	/**
	 * Set by the timeframe query callback; null means no query has answered yet, which makes
	 * populateUIData start one for IM_DDBL_POLICY objects.
	 */
	private List _allTimeframes = null;
	/**
	 * Global timeframes keyed by id.
	 */
	private Map _globalTimeframes = new HashMap();
	/**
	 * Local timeframes keyed by name, so imported local references are matched by name.
	 */
	private Map _localTimeframes = new HashMap();

	/**
	 * Constants passed to CellActionMgr.callRemoteActionOnCell when a multi-cell enrichment import
	 * is triggered on the cell.
	 */
	public final static String NO = "NO";
	public final static String IMPORT_PARAM = "IMPORT";
	public final static String NAME = "name";	
	public final static String POLICY = "POLICY";
	
	
	/**
	 * Builds the editor without a cell or policy object; those arrive later, so the populateUIData
	 * call made from init returns early here.
	 */
	public DynamicDataImportEditor()
	{
		_strHelpId = "Dynamic_Data_Import_Editor";
		// Coordinators come from the static PolicyDetailsPane factory, as the CoordinatorFactory
		// field is not yet set.
		_coordFactory = PolicyDetailsPane.getCoordFactory();
		// The bundle must be loaded before any getI18NString call below, since every lookup
		// dereferences it.
		_bundle = _coordFactory.getI18NCoord().getResource("policydetails");

		// These three coordinators are final and fixed here, so later setCoordFactory calls do not
		// change them.
		_busCoord = _coordFactory.getBusCoord();
		_debugCoord = _coordFactory.getDebugCoord();
		_msgCoord = _coordFactory.getMessageCoord();
				
		// Interface to the cell database, bound to the PolicyDetailsPane container.
		_mcObjectInterface = McObjectInterface.init(PolicyDetailsPane.getContainer());
		
		// The fields are still null at this point in construction, so all four helpers are always
		// created.
		if (_refreshCoord == null)
		{
			_refreshCoord = new RefreshCoordinator();
		}
		if (_addConsumer == null)
		{
			_addConsumer = new AddConsumer();			
		}		
		if (_modConsumer == null)
		{
			_modConsumer = new ModConsumer();
			
		}		
		if (_delConsumer == null)
		{
			_delConsumer = new DelConsumer();
			
		}				
		
		// Resolved after the bundle is loaded; a key missing from the bundle throws from
		// ResourceBundle.getString.
		IMPORT = getI18NString(IMPORT_KEY);
		IMPORT_DESCRIPTION = getI18NString(IMPORT_DESCRIPTION_KEY);
		IMPORT_DB_DESCRIPTION = getI18NString(IMPORT_DB_DESCRIPTION_KEY);
		DATABASE_NAME = getI18NString(DATABASE_NAME_KEY);
		TABLE_NAME = getI18NString(TABLE_NAME_KEY);
		MATCH_TABLE_DATA_FILE = getI18NString(MATCH_TABLE_DATA_FILE_KEY);
		MATCH_TABLE_FILE_FORMAT = getI18NString(MATCH_TABLE_FILE_FORMAT_KEY);
		MATCH_TABLE_FILE_SEPARATOR = getI18NString(MATCH_TABLE_FILE_SEPARATOR_KEY);
		MATCH_TABLE_PMEP_FILE = getI18NString(MATCH_TABLE_PMEP_FILE_KEY);
		LAST_ACTION = getI18NString(LAST_ACTION_KEY);
		LAST_ACTION_TEXT = getI18NString(LAST_ACTION_TEXT_KEY);
		IMPORT_BUTTON_TEXT = getI18NString(IMPORT_BUTTON_TEXT_KEY);
		REPLACE_DATA_TEXT = getI18NString(REPLACE_DATA_TEXT_KEY);
		MERGE_DATA_TEXT = getI18NString(MERGE_DATA_TEXT_KEY);
		// HELP is inherited, and is read by initUI when it creates the help button.
		HELP = getI18NString("help");
		IMPORT_STATUS = getI18NString(IMPORT_STATUS_KEY);
		REPLACE = getI18NString(REPLACE_KEY);
		MERGE = getI18NString(MERGE_KEY);
		CELL_TEXT = getI18NString(CELL_TEXT_KEY);
		
		// Starts from the shared cache's date format until a configuration event replaces it.
		_dateFormat = McKbCache.getInstance().getDateFormat();		
			
		// Listen for global configuration changes
		_globalConfigurationListener 
						=
			new ConfigurationListener()
			{
				// Reacts only when the new "date_format" is non-null and differs from the current
				// one, then redraws the panel without forcing a timeframe re-query.
				public void newConfiguration(ConfigurationEvent e)
				{
					// reset date format
					DateFormat dateFormat = (DateFormat) e.getNewConfig().get("date_format");
					if (dateFormat != null && !dateFormat.equals(_dateFormat))
					{
						_dateFormat = dateFormat;
						populateUIData(false);			
					}
				}		
			};

		// Registered for the editor's lifetime; destruct removes it.
		GlobalConfigMediator.getInstance().addConfigurationListener(_globalConfigurationListener);				
		
		// Must run last, since initUI uses the localized strings set above.
		init();
	}
	
	/**
	 * Static, so it is shared by every editor instance and rewritten by each constructor call.
	 */
	private static String _strImportOption = null;

	/**
	 * Resolves the default import option, builds the widgets, fills them and attaches listeners,
	 * in that order, because each step uses state set by the one before.
	 */
	private void init()
	{
		// Reads the "data_import_default_option" system property, defaulting to "merge"; any value
		// other than merge or replace, ignoring case and surrounding spaces, falls back to merge.
		// For example " Replace " is kept, while "append" becomes merge.
		_strImportOption = System.getProperty("data_import_default_option", MERGE_KEY);
	    // The stored value is not trimmed, so a value with spaces that passes this check is later
	    // compared with equalsIgnoreCase against the untrimmed key.
	    if (_strImportOption == null || _strImportOption.trim().length() <= 0 ||
	    		(!_strImportOption.trim().equalsIgnoreCase(MERGE_KEY) && !_strImportOption.trim().equalsIgnoreCase(REPLACE_KEY)))
	    {
	    	_strImportOption = MERGE_KEY;//default option
	    }
		
		// Only builds the component tree; contents are filled by populateUIData once a policy
		// object is set.
		initUI();
		populateUIData(false);
		addListeners();
	}
		
	/**
	 * Lays out a titled import panel holding the description, a grid of label/value rows, the
	 * import controls and an empty holder for the status panel, all inside a scroll pane on the
	 * west side.
	 */
	private void initUI()
	{
		int col = 0;
		int row = 0;
		//=========================															
		// Panel for the top, contains description and import button
		//=========================															
		JPanel containerFlowLayoutPanel = new JPanel();
		((FlowLayout)containerFlowLayoutPanel.getLayout()).setAlignment(FlowLayout.LEFT);

		// Titled border labelled with the localized IMPORT text.
		JPanel importPanel = new JPanel();
		Border importBorder = BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder(),IMPORT);
		importPanel.setBorder(importBorder);	
		importPanel.setLayout(new GridBagLayout());

		// Width in columns for the wrapping description area.
		int width = 45;
		importDescription = new JTextArea(IMPORT_DESCRIPTION, 0, width);
		importDescription.setLineWrap(true);
		importDescription.setEditable(false);
		importDescription.setBackground(UIManager.getColor("Label.background"));

		_dataFileLabel = new JLabel("");
		_dataFileLabel.setFont(UIManager.getFont("Font.PLAIN"));

		_dataFileArea = new JTextArea("", 0, 50);
		_dataFileArea.setName(MATCH_TABLE_DATA_FILE_KEY);
		_dataFileArea.setEditable(false);
		_dataFileArea.setBackground(UIManager.getColor("Label.background"));

		_fileFormatLabel = new JLabel("");
		_fileFormatLabel.setFont(UIManager.getFont("Font.PLAIN"));

		_fileFormatArea = new JTextArea("", 0, 50);
		_fileFormatArea.setName(MATCH_TABLE_FILE_FORMAT);
		_fileFormatArea.setEditable(false);
		_fileFormatArea.setBackground(UIManager.getColor("Label.background"));

		_lastActionLabel = new JLabel(LAST_ACTION);
		_lastActionLabel.setFont(UIManager.getFont("Font.PLAIN"));

		_lastActionArea = new JTextArea("", 0, 50);
		_lastActionArea.setName(LAST_ACTION_KEY);
		_lastActionArea.setEditable(false);
		_lastActionArea.setBackground(UIManager.getColor("Label.background"));

		_importBtn = new JButton(IMPORT_BUTTON_TEXT);
		_importBtn.setName(IMPORT_BUTTON_TEXT_KEY);
		_importBtn.setActionCommand(IMPORT_ACTION_COMMAND);

		_helpButton = new JButton(HELP);
		_helpButton.setActionCommand("Help");		
		_helpButton.addActionListener(this);		

		// Combo order is merge at index 0 and replace at index 1, and _selectedImportAction reuses
		// that index.
		String[] importSelection = {MERGE_DATA_TEXT, REPLACE_DATA_TEXT};
		_importCombo = new JComboBox(new DefaultComboBoxModel(importSelection));
		_importCombo.setBackground(Color.white);
		// Preselects the configured default option.
		if(_strImportOption.equalsIgnoreCase(MERGE_KEY))
			_importCombo.setSelectedIndex(0);
		else
			_importCombo.setSelectedIndex(1);

		// Four rows of the grid: data file, file format, last action, and the import button with
		// the combo and help button.
		JPanel dataPanel = new JPanel();
		dataPanel.setLayout(new GridBagLayout());
		col = 0;
		row = 0;
		dataPanel.add(_dataFileLabel, 
							new GridBagConstraints(col,row,1,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.HORIZONTAL,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col++;
		dataPanel.add(_dataFileArea, 
							new GridBagConstraints(col,row,2,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.NONE,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col = 0;
		row++;
		dataPanel.add(_fileFormatLabel, 
							new GridBagConstraints(col,row,1,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.HORIZONTAL,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col++;
		dataPanel.add(_fileFormatArea, 
							new GridBagConstraints(col,row,2,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.NONE,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col = 0;
		row++;
		dataPanel.add(_lastActionLabel, 
							new GridBagConstraints(col,row,1,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.HORIZONTAL,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col++;
		dataPanel.add(_lastActionArea, 
							new GridBagConstraints(col,row,2,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.NONE,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col = 0;
		row++;
		dataPanel.add(_importBtn, 
							new GridBagConstraints(col,row,1,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.HORIZONTAL,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col++;
		dataPanel.add(_importCombo, 
							new GridBagConstraints(col,row,1,1,0.0,0.0,
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.NONE,
									                 new Insets(5, 40, 5,5),
									                 0, 0));
		col++;
		dataPanel.add(_helpButton,
					new GridBagConstraints(col,row,1,1,0.0,0.0,
			                 GridBagConstraints.WEST,
			                 GridBagConstraints.NONE,
			                 new Insets(5, 40, 5,5),
			                 0, 0));
		
		// The status panel is built once but only attached to its holder while an import runs; see
		// expandImportStatusPanel.
		_importStatusPanel = new JPanel();
		_importStatusPanelHolder = new JPanel();
		
		Border importStatusBorder = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), IMPORT_STATUS);
		_importStatusPanel.setBorder(importStatusBorder);	
		_importStatusPanel.setLayout(new GridBagLayout());
		
		// Shows the "finished of total" progress text set by refreshImportStatus.
		_importStatusArea = new JTextArea("", 0, 48);
		_importStatusArea.setLineWrap(false);
		_importStatusArea.setEditable(false);
		_importStatusArea.setBackground(UIManager.getColor("Label.background"));
		col = 0;
		row = 0;
		_importStatusPanel.add(_importStatusArea, 
				new GridBagConstraints(col,row,1,1,0.0,0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.BOTH,
						new Insets(5,5,5,5),
						0, 0));
		
		// Third row is the holder, so adding or removing the status panel changes the layout
		// without rebuilding importPanel.
		col = 0;
		row = 0;
		importPanel.add(importDescription, 
							new GridBagConstraints(col,row,1,1,0.0,0.0,                              
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.BOTH,
									                 new Insets(5,5,5,5),
									                 0, 0));
		row++;
		importPanel.add(dataPanel, 
							new GridBagConstraints(col,row,1,1,0.0,0.0,                              
									                 GridBagConstraints.WEST,
									                 GridBagConstraints.BOTH,
									                 new Insets(5,5,5,5),
									                 0, 0));	
		row++;
		// Starts empty; expandImportStatusPanel(true) puts the status panel in it.
		importPanel.add(_importStatusPanelHolder, 
				new GridBagConstraints(col,row,1,1,0.0,0.0,                              
						GridBagConstraints.WEST,
						GridBagConstraints.BOTH,
						new Insets(5,5,5,5),
						0, 0));	
		
		// The flow layout keeps importPanel at its preferred size inside the scroll pane.
		containerFlowLayoutPanel.add(importPanel);	
		JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(containerFlowLayoutPanel);
		
				
		// Replaces any layout set by the superclass.
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.WEST);
	}
		
	/**
	 * Fills the widgets from the current policy slots; with forceRefresh true it also re-queries
	 * timeframes for IM_DDBL_POLICY objects even if some are cached.
	 */
	private void populateUIData(boolean forceRefresh)
	{
		// Returns quietly until both a cell and a policy object are set, which covers the call
		// made during construction.
		if(_cellId == null || _mcObject == null)
			return;
		
		String fileFormat = null;
		
		// Database import offers only replace, so the combo is rebuilt with that single entry.
		if (isImportFromDB())
		{
			importDescription.setText(IMPORT_DB_DESCRIPTION);
			_dataFileArea.setText(getSlotValue("db_name"));
			_fileFormatArea.setText(getSlotValue("db_table"));
			_dataFileLabel.setText(DATABASE_NAME);
			_fileFormatLabel.setText(TABLE_NAME);
	    	// Clearing and re-adding items on every call keeps the combo consistent when the
	    	// source switches between database and file.
	    	_importCombo.removeAllItems();
	    	_importCombo.addItem(REPLACE_DATA_TEXT);				
		}
 		else
 		{
 			importDescription.setText(IMPORT_DESCRIPTION);
 	    	// File import offers both options, with the configured default selected again.
 	    	_importCombo.removeAllItems();
 	    	_importCombo.addItem(MERGE_DATA_TEXT);				
 	    	_importCombo.addItem(REPLACE_DATA_TEXT);			
 	    	
			if(_strImportOption.equalsIgnoreCase(MERGE_KEY))
				_importCombo.setSelectedIndex(0);
			else
				_importCombo.setSelectedIndex(1);
				
 	    	_dataFileLabel.setText(MATCH_TABLE_DATA_FILE);
 	    	_fileFormatLabel.setText(MATCH_TABLE_FILE_FORMAT);
 	    	_dataFileArea.setText(getSlotValue("data_file"));
			
			// A non-empty separator slot wins over the pmep file; if both are empty the format
			// area is set to null, which shows as empty.
			if (!getSlotValue("data_file_separator").equals(""))
 	    	{
				fileFormat = MATCH_TABLE_FILE_SEPARATOR + " " + getSlotValue("data_file_separator");
 	    	}
			else if (!getSlotValue("pmep_file").equals(""))
			{
				// No space is inserted between the label and the pmep file name, unlike the
				// separator branch.
				fileFormat = MATCH_TABLE_PMEP_FILE + getSlotValue("pmep_file");
			}
			_fileFormatArea.setText(fileFormat);
		}

		// Last action text depends on slots, so it is refreshed with the rest; the status panel is
		// hidden until the next import.
		setLastActionArea();
		expandImportStatusPanel(false);
		
		// Only IM_DDBL_POLICY objects need timeframes, since only non-enrichment rows carry active
		// and except timeframe lists.
		McClass mcClass = _mcObject.getMcClass();
		if ("IM_DDBL_POLICY".equals(mcClass.getName()) &&
			(_allTimeframes == null||forceRefresh))
		{
				// disable the import button to avoid importing while the
				// timeframes are being queried
				_importBtn.setEnabled(false);
				queryTimeFrames();
		}		
	}
	
	/**
	 * Builds the "last action" summary from the last_import_type, last_import_time and record
	 * count slots written by saveData.
	 */
	private void setLastActionArea()
	{
		String lastImportType = getSlotValue("last_import_type");
		String lastImportTime = getSlotValue("last_import_time");
		// Both counts are parsed as integers from their slot values.
		int numOfFailedRecords = new Integer(getSlotValue("num_of_failed_records")).intValue();
		int numOfTotalRecords = new Integer(getSlotValue("num_of_total_records")).intValue();
		
		String lastAction = "";
		// With no recorded time or type the area is cleared.
		if (!lastImportTime.equals("") && !lastImportType.equals(""))
		{
			// The stored time is read in US LONG date-time format, the same one saveData and
			// saveDBData write; on ParseException the raw stored text is shown.
			DateFormat df1 = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.US);
			try
			{
				Date date = df1.parse(lastImportTime);
				DateFormat df2 = McKbCache.getInstance().getDateFormat();
				lastImportTime = df2.format(date);
			}
			catch (ParseException e)
			{
			}
			// Stored type is "merge" or "replace", which is also a bundle key for the localized
			// word.
			String type = getI18NString(lastImportType);
			// Zero failed rows use the success message with {type, time, total}; otherwise the
			// failure message also gets the failed count, e.g. {replace, time, 3, 50}.
			if (numOfFailedRecords == 0)
			{
				Object[] params = { type, lastImportTime, numOfTotalRecords};
				lastAction = getI18NString(LAST_ACTION_SUCCESS_MSG_KEY, params);
			}
			else
			{
				Object[] params = { type, lastImportTime, numOfFailedRecords, numOfTotalRecords };
				lastAction = getI18NString(LAST_ACTION_FAILURE_MSG_KEY, params);
			}

			// Database imports show a fixed text instead of the computed summary.
			if (isImportFromDB())
			{
				_lastActionArea.setText(LAST_ACTION_TEXT);
			}
			else
			{
				_lastActionArea.setText(lastAction);
			}
		}
		else
		{
			_lastActionArea.setText("");
		}
	}	
	
	/**
	 * Asks the TimeframeEditor for all timeframes of the current cell; the answer arrives later
	 * through the callback, which re-enables the import button.
	 */
	private void queryTimeFrames()
	{
		// When timeframes list had been sent back
		TimeframeQueryCallback qcb = new TimeframeQueryCallback()
		{
			public void receiveTimeframes(String cellName, List tfoList)
			{
				// Replies for another cell are ignored, so a late answer after the cell changed
				// does not overwrite the maps, and the button stays disabled until the matching
				// reply.
				if (cellName.equals(_cellId.getIdentifier()))
				{
					// Rebuilt under the editor's monitor: globals keyed by id, locals keyed by
					// name, matching the lookups in verifyTimeframesAndSave.
					synchronized (DynamicDataImportEditor.this)
					{
						_allTimeframes = tfoList;
						_globalTimeframes.clear();
						_localTimeframes.clear();
						Iterator iter = tfoList.iterator();
						while (iter.hasNext())
						{
							TimeframeQueryObject tfo = (TimeframeQueryObject)iter.next();
							if (tfo.isGlobal())
							{
								_globalTimeframes.put(tfo.getId(), tfo);
							}
							else
							{
								_localTimeframes.put(tfo.getName(), tfo);
							}
						}					
					}
					// Import is allowed again only after the timeframe maps are filled.
					_importBtn.setEnabled(true);
				}
			}
		};
		
		// The query is started once per call; each call creates a new callback.
		TimeframeEditor tfe = TimeframeEditor.getInstance();
		tfe.queryAllTimeframes(_cellId.getIdentifier(), qcb);
	}
	
	/**
	 * Sets cell, component and factory without redrawing; the widgets fill when setMcObject is
	 * next called.
	 */
	public void init(CellIdentifier cellId, IConsoleComponent component, CoordinatorFactory coordFactory)
	{
		_cellId = cellId;
		_component = component;
		_coordFactory = coordFactory;
	}
	
	public void setCellId(CellIdentifier cellId)
	{
		_cellId = cellId;
	}

	public void setComponent(IConsoleComponent component)
	{
		_component = component;
	}

	public void setCoordFactory(CoordinatorFactory coordFactory)
	{
		_coordFactory = coordFactory;	
	}
	
	/**
	 * After the superclass stores the object, listeners are removed and re-added around the forced
	 * redraw so the import button never holds this listener twice.
	 */
	public final boolean setMcObject(IMcObject mcObject)
	{
		// Tell the super class about the object update
		boolean success = super.setMcObject(mcObject);
		// A null object leaves the widgets showing the previous policy.
		if (mcObject != null)
		{
			// Removing before adding avoids a duplicate action listener on the import button.
			removeListeners();
			populateUIData(true);
			addListeners();
		}
		return success;
	}	

	/**
	 * Both dialog actions return false and change nothing; import results are saved through
	 * saveData instead.
	 */
	public boolean doOKAction()
	{
		return false;
	}		
	
	public boolean doCancelAction()
	{
		return false;
	}
	
	/**
	 * Import listener is attached only in "Read Only" mode; in other modes the button stays inert
	 * even if it is enabled.
	 */
	private void addListeners()
	{
		if (isReadOnlyMode())
		{
			_importBtn.addActionListener(this);
		}
	}
	
	/**
	 * Safe to call when no listener is attached, as Swing ignores removing a listener that is not
	 * registered.
	 */
	private void removeListeners()
	{
		_importBtn.removeActionListener(this);
	}

	
	/**
	 * Import disables the button first; it is re-enabled after importData returns or after the
	 * remote database action is requested.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		if (actionCommand.equals(IMPORT_ACTION_COMMAND))
		{
			// The timeframe query callback also re-enables this button, so the two enable paths
			// are independent.
			_importBtn.setEnabled(false); 
			// Multi-cell enrichment policies choose by source_enrich_mode: "1" runs the file
			// import, any other value triggers the cell-side import remotely.
			if( isMultiCellEnrichmentPolicy() )
			{
				String source = "";
				source = getSlotValue("source_enrich_mode");
				// TRUE is "1", the same value isImportFromDB treats as file import.
				if (source.equals (TRUE) )
				{
					if (importData())
						_importBtn.setEnabled(true);
				}
				else
				{
					System.out.println("DataBase Import Successful");
					// "NO" is passed as the timer argument of the remote IMPORT action.
					String changeTimer = NO;
					CellActionMgr.getInstance().callRemoteActionOnCell(
							POLICY, IMPORT_PARAM, changeTimer, getSlotValue(NAME));
					// Forces the recorded last_import_type to replace for the database path.
					_selectedImportAction = 1;
					saveDBData(getMcObject());
					_importBtn.setEnabled(true); 
				}
			}
			else
			{
				// importData returns true on every path, so the button is always re-enabled here.
				if (importData())
					_importBtn.setEnabled(true);
			}
		}
		else if (actionCommand.equals("Help"))
		{
			showHelp(e);
		}
	}
	
	
	/**
	 * Monitor that the import thread waits on during a replace and that DelConsumer notifies.
	 */
	Object objWait = new Object();
	/**
	 * Set by DelConsumer under objWait once the delete is answered.
	 */
	private volatile boolean _delDone = false;
	/**
	 * Default delete wait in milliseconds, used when "record_del_timeout" is missing, not an
	 * integer, or below 1.
	 */
	private static final int DEL_TIMEOUT = 15000;
	
	/**
	 * 0 means merge, 1 means replace; read by saveData and saveDBData to set last_import_type.
	 */
	private int _selectedImportAction = 0;

	/**
	 * Converts the data file into match-table entries, optionally deletes existing rows for
	 * replace, checks timeframes, sends one add request per valid row and reports rejected rows.
	 */
	private boolean importData()
	{
		// With the "import_method_new" system property set to true the whole import is handed to
		// ImportData, and none of the steps below run.
		String theTemp = System.getProperty("import_method_new", "false");
		boolean bNewImportMethod = Boolean.parseBoolean(theTemp);		
				
		if( true == bNewImportMethod )
		{
			ImportData imd = ImportData.getInstance();
			imd.startImport(_importCombo.getSelectedIndex(), _mcObject, _cellId);
			return true;
		}
		
		// Type code passed to the converter: 1 or 3 for enrichment and 2 or 4 otherwise, the lower
		// value of each pair being used when a pmep file is set.
		int type = 0;
		// Save selected import action so we can update the last action correctly
		_selectedImportAction = _importCombo.getSelectedIndex();
		HashSet invalidTimeframes = new HashSet();
		FlatToBaroc converter = getFlatToBaroc();

		String tableName = getSlotValue("lookup_table");
		String tag = getSlotValue("lookup_table_tag");

		// Match and output field slots hold lists that are parsed into arrays; output fields are
		// only read for enrichment policies.
		String[] inSlotsArray = getStringArrayForSlot("match_fields");
		String[] outSlotsArray = null;
		if (isEnrichmentPolicy())
		{
			outSlotsArray = getStringArrayForSlot("output_fields");
		}
		String refClass = getSlotValue("event_class");
		String separator = getSlotValue("data_file_separator");
		String dataFileName = getSlotValue("data_file");
		String pmepFile = getSlotValue("pmep_file");
		
		// For example an enrichment policy with pmep_file empty gives type 3, and a non-enrichment
		// policy with a pmep file gives type 2.
		if (isEnrichmentPolicy())
		{
			type = pmepFile.equals("") ? 3 : 1;
		}
		else
		{
			type = pmepFile.equals("") ? 4 : 2;
		}

		// When a pmep file is set it decides the separator, overriding data_file_separator: a name
		// ending in "CSV" gives ",", anything else "|".
		if (!pmepFile.equals(""))
		{
			if (pmepFile.endsWith(CSV_FILE))
			{
				separator = ",";
			}
			else
			{
				separator = "|";
			}
		}	
				
		// The same converter instance is reused across imports and reconfigured here each time.
		converter.loadEnrichment(tableName, tag, inSlotsArray, outSlotsArray, refClass, separator, type);		
		// A null result means conversion failed; the converter's error key picks a bundle message
		// formatted with the file name.
		ArrayList dataItems = converter.convert(null, dataFileName, false);
		// Nothing is deleted or added when conversion fails.
		if (dataItems == null)
		{
			String errorMessageKey = converter.getErrorMsg();
			String errorMsgFormat = _bundle.getString(errorMessageKey);
			String errorMessage = MessageFormat.format(errorMsgFormat, new Object[]{dataFileName});
			_msgCoord.sendErrorMsg(this, errorMessage);
		}
		else
		{
			// Target class is looked up by the lookup_table slot in the cached data model.
			McClass matchTableClass = getMcDataModel().getClassByName(tableName);
			
			// Replace deletes every row whose tag slot equals the policy's lookup_table_tag before
			// adding the new rows.
			if (_selectedImportAction == 1) 
			{
				// This is a replace action so you need to delete the
				// existing records first
				int delTimeout = 0;					
				// For example a "record_del_timeout" of "5000" waits up to 5 seconds, while "0" or
				// "abc" falls back to 15000.
				String strDelTimeout = System.getProperty("record_del_timeout", Integer.toString(DEL_TIMEOUT));
				try {
					delTimeout = Integer.parseInt(strDelTimeout.trim());
					if(delTimeout < 1)
						delTimeout = DEL_TIMEOUT;
				} catch(NumberFormatException n){
					delTimeout = DEL_TIMEOUT;
				}
				
				// Cleared before the request so a response that arrives before the wait still
				// counts.
				_delDone = false;
				deleteObject(matchTableClass, tag, _delConsumer);
				// Wait until the delete is answered or the timeout expires
				synchronized ( objWait ) {
	                try {
	                	_debugCoord.debugIt("Waiting to get data deleted...timeout=" + delTimeout , "ExtendedDetails", 1);
	                    // Checking the flag under the lock avoids waiting the full timeout when
	                    // DelConsumer already answered; on timeout the import continues and adds
	                    // rows anyway.
	                    if (!_delDone)
	                    	objWait.wait(delTimeout);
	                } catch (InterruptedException e) { }
	            }                        
			}
			
			// From here on every row counts toward the RefreshCoordinator total, whether it is
			// sent or rejected.
			_debugCoord.debugIt("create new data records...", "ExtendedDetails", 1);
			IMcObject[] mcObjectsArray = new IMcObject[dataItems.size()];
			// Also resets failure counts and builds the PolicyObject saved when the last add is
			// answered.
			_refreshCoord.setTotalRequests(dataItems.size(), getMcObject());
			int invalidTimeFrameCount = 0;
			int numberOfItemsAdded = 0;
			for (int i = 0; i < dataItems.size(); i++)
			{	
				try
				{
					// Status panel is shown once, on the first row.
					if (i == 0)
					{
						expandImportStatusPanel(true);
					}
					mcObjectsArray[i] = new DefaultMcObject(_cellId, matchTableClass);
					MatchTableEntry entry = (MatchTableEntry)dataItems.get(i);
					mcObjectsArray[i].setSlotValueByName(NAME, entry.getEntryName());
					mcObjectsArray[i].setSlotValueByName("tag", entry.getEntryTag());
					mcObjectsArray[i].setSlotValueByName("input_match", entry.getInputList());
					mcObjectsArray[i].setSlotValueByName("ref_instances_classes", entry.getRefClassesList());
					mcObjectsArray[i].setSlotValueByName("output_expressions", entry.getOutputList());

					// Only non-enrichment rows carry active and except timeframes; each list is
					// resolved against the queried timeframes and written to the new row's slots.
					if (!isEnrichmentPolicy())
					{
						List invalidActiveList = verifyTimeframesAndSave(
											entry.getActiveList(), mcObjectsArray[i], "active_global_timeframes", "active_timeframes");
						List invalidExceptList = verifyTimeframesAndSave(
										entry.getExceptList(), mcObjectsArray[i], "except_global_timeframes", "except_timeframes");
						// A row with any unknown timeframe is not sent; it is counted as failed
						// and its names go into the set shown in the error message.
						if (invalidActiveList.size() > 0 || invalidExceptList.size() > 0)
						{				
							invalidTimeframes.addAll(invalidActiveList);
							invalidTimeframes.addAll(invalidExceptList);
							_debugCoord.debugIt("Import error: \nFile " + dataFileName + ", Data Record " + i + " has invalid timeframes:\n" + invalidActiveList + "\n" + invalidExceptList, 
									"ExtendedDetails", 3);
							_refreshCoord.addFailedRequests();
							invalidTimeFrameCount++;
							continue;
						}				
					}

					// Add is sent with update true; the pending count rises before sending so
					// RefreshCoordinator does not see zero early.
					addObject(mcObjectsArray[i], true, _addConsumer);
					numberOfItemsAdded++;
			    } catch(Throwable e) {
			    	e.printStackTrace();				    	
			    	_refreshCoord.addFailedRequests();
			    }
			}
			// With no add sent no response will ever arrive, so the coordinator is reset and the
			// policy saved at once with every row marked failed.
			if (numberOfItemsAdded == 0)//if you can't add the records at all, save the policy right away.
			{
			    _refreshCoord.clear();					    
			    saveData(getMcObject(), dataItems.size(), dataItems.size());					    
			}
			else
			{
				// Counts written now reflect only rows rejected locally; NAKs arriving later raise
				// the failed count saved when the last add completes.
				getMcObject().setSlotValueByName ("num_of_total_records", String.valueOf(dataItems.size()));
				getMcObject().setSlotValueByName ("num_of_failed_records", String.valueOf(_refreshCoord.getFailedRequests()));
				saveData(getMcObject(), _refreshCoord.getFailedRequests(), dataItems.size());
			}
			
			// For example 10 entries with 2 unknown-timeframe rows gives 2 not imported out of 10,
			// with the timeframe detail text added to the message.
			if (numberOfItemsAdded != dataItems.size())//throw up a dialog
			{				
				int numberOfItemsNotAdded = dataItems.size()-numberOfItemsAdded;
				_debugCoord.debugIt("Import error:\nFile " + dataFileName + ", " + numberOfItemsNotAdded + " out of " + dataItems.size() + 
						" records are not imported.\n" +
				       (invalidTimeFrameCount == 0 ? "" : "\nUndefined timeframes:" + invalidTimeframes + "\nDefine the timeframes and repeat the import."), 
						"ExtendedDetails", 3);

				String invalidTf = null;
				String errorMsgFormat = "";
				String errorTimeframeMsg = "";
				// Timeframe details are only added when the failures include unknown timeframes;
				// otherwise the last format argument is an empty string.
				if (invalidTimeFrameCount != 0)
				{
					invalidTf = StringUtilities.formatListWithNoBrSp(new Vector(invalidTimeframes));
					errorMsgFormat = _bundle.getString(ERROR_INVALID_TIMEFRAME_DETAILS_MSG_KEY);
					errorTimeframeMsg = MessageFormat.format(errorMsgFormat, new Object[]{invalidTf});
				}
				errorMsgFormat = _bundle.getString(ERROR_INVALID_ROWS_MSG_KEY);
				String errorMsg = MessageFormat.format(errorMsgFormat, new Object[]{dataFileName, new Integer(numberOfItemsNotAdded), new Integer(dataItems.size()), errorTimeframeMsg});
				_msgCoord.sendErrorMsg(this, errorMsg);
			}
			else
			{
				// On a full local success of a multi-cell enrichment policy, the cell-side import
				// is triggered as well.
				if( isMultiCellEnrichmentPolicy() )
				{
					System.out.println("Data Import Successful");
					String changeTimer = NO;
					CellActionMgr.getInstance().callRemoteActionOnCell(
							POLICY, IMPORT_PARAM, changeTimer, getSlotValue(NAME));
				}
			}
		}
		
		return true;
	}
	
	/**
	 * True only for IM_MULTICELL_DDEN_POLICY and IM_DDEN_POLICY objects; false when no object is
	 * set.
	 */
	private boolean isEnrichmentPolicy()
	{
		String className = null;
		boolean isEnrichment = false;
		if (_mcObject != null)
		{
			className = _mcObject.getMcClass().getName();
		}
		if(null != className)
		{
			isEnrichment = ("IM_MULTICELL_DDEN_POLICY".equals(className) || 
					"IM_DDEN_POLICY".equals(className));
		}
		return isEnrichment;
	}
	
	/**
	 * True only for IM_MULTICELL_DDEN_POLICY; false when no object is set.
	 */
	private boolean isMultiCellEnrichmentPolicy()
	{
		boolean isMultiCellEnrichmentPolicy = false;
		String className = null;
		if (_mcObject != null)
		{
			className = _mcObject.getMcClass().getName();
		}
		if(null != className)
		{
			isMultiCellEnrichmentPolicy = ("IM_MULTICELL_DDEN_POLICY".equals(className));
		}
		return isMultiCellEnrichmentPolicy;
	}
	
	/**
	 * Splits a list of timeframe references and resolves each one, returning those that match
	 * nothing; slots are written only when all of them resolve.
	 */
	private List verifyTimeframesAndSave(
							String timeframeList, IMcObject mcObject, String globalTfSlotName, String localTfSlotName)
	{
		List idList = new ArrayList();
		List invalidTfoList = new ArrayList();
		ArrayList localTfoList = new ArrayList();
		ArrayList globalTfoList = new ArrayList();
		
		// A null list yields no references, so empty id lists are written and nothing is reported
		// invalid.
		if (timeframeList != null)
		{
			idList = StringUtilities.parseBarocList(timeframeList);
		}
		Iterator iter = idList.iterator();
		while (iter.hasNext())
		{
			String id = (String)iter.next();
			TimeframeQueryObject tfo = null;
			// Lookup order: global by id, then local by name, then a scan of globals by name that
			// stores the global's id instead. For example a reference "Weekend" naming global id
			// "G7" stores "G7".
			if ((tfo = (TimeframeQueryObject)_globalTimeframes.get(id)) != null)
			{
				globalTfoList.add(id);
			}
			else if ((tfo = (TimeframeQueryObject)_localTimeframes.get(id)) != null)
			{
				localTfoList.add(id);
			}
			else
			{
				// The global name scan is linear in the number of global timeframes, and runs for
				// each reference not found by direct lookup.
				boolean found = false;
				if (_globalTimeframes.size() > 0)
				{
					Iterator iterGlobal = _globalTimeframes.values().iterator();
					while (iterGlobal.hasNext())
					{
						tfo = (TimeframeQueryObject)iterGlobal.next();
						if (id.equals(tfo.getName()))
						{
							globalTfoList.add(tfo.getId());
							found = true;
							break;
						}
					}					
				}
				if (!found)
				{
					invalidTfoList.add(id);
				}
			}
		}

		// Global ids are written only when the cell supports global timeframes; local names are
		// always written.
		if (invalidTfoList.size() == 0)
		{
			if (TimeframeEditor.isGlobalTimeframeSupported(_cellId.getIdentifier()))
			{
				mcObject.setSlotValueByName(globalTfSlotName, PolicyEditorUtil.createDelimStringFromList(globalTfoList));
			}
			mcObject.setSlotValueByName(localTfSlotName, PolicyEditorUtil.createDelimStringFromList(localTfoList));
		}		
		return invalidTfoList;
	}
	
	/**
	 * Records the time and type of a database import on the policy and publishes it as
	 * POLICY_EDIT_DONE on the event thread; record counts are left unchanged.
	 */
	public final void saveDBData(final IMcObject mcObject) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ArrayList data = new ArrayList();
				// Built before the slots are written, so it holds the prior values and is sent
				// after the updated object in the list.
				IMcObject origMcObject = new PolicyObject((PolicyObject)mcObject);
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.US);
				String lastImportTime = df.format(new Date(System.currentTimeMillis()));
				mcObject.setSlotValueByName("last_import_time", lastImportTime);
				// Type comes from _selectedImportAction at the moment the runnable executes, not
				// when it was queued.
				String lastImportType = (_selectedImportAction == 0 ? MERGE_KEY : REPLACE_KEY);
				mcObject.setSlotValueByName("last_import_type", lastImportType);
				data.add(mcObject);
				data.add(origMcObject);
				_busCoord.fireDataAvailable(new CBDataAvailableEvent(DynamicDataImportEditor.this, "POLICY_EDIT_DONE", data), "POLICY_EDIT_DONE");
			}
		});
	}
	
	/**
	 * Same as saveDBData but also writes the total and failed record counts, which
	 * setLastActionArea reads back.
	 */
	public final void saveData(final IMcObject mcObject, final int failedRequests, final int totalRequests) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ArrayList data = new ArrayList();
				IMcObject origMcObject = new PolicyObject((PolicyObject)mcObject);
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.US);
				String lastImportTime = df.format(new Date(System.currentTimeMillis()));
				mcObject.setSlotValueByName("last_import_time", lastImportTime);
				String lastImportType = (_selectedImportAction == 0 ? MERGE_KEY : REPLACE_KEY);
				mcObject.setSlotValueByName("last_import_type", lastImportType);
				mcObject.setSlotValueByName("num_of_total_records", String.valueOf(totalRequests));
				mcObject.setSlotValueByName("num_of_failed_records", String.valueOf(failedRequests));				
				data.add(mcObject);
				data.add(origMcObject);
				_busCoord.fireDataAvailable(new CBDataAvailableEvent(DynamicDataImportEditor.this, "POLICY_EDIT_DONE", data), "POLICY_EDIT_DONE");
			}			
		});
	}
	
	/**
	 * Turns a list-valued slot into a String array; each parsed element is cast to String.
	 */
	private String[] getStringArrayForSlot(String slotName)
	{
		// Input Type can either be a single value or a value list
		Object[] slotObjs = StringUtilities.parseBarocList(getSlotValue(slotName)).toArray();
		String[] slotsArray = new String[slotObjs.length];
		for (int i = 0; i < slotObjs.length; i++)
		{
			slotsArray[i] = (String)slotObjs[i];
		}
		return slotsArray;
	}
	
	// This is called to tell the editor what mode it is in	
	public final void setMode(String mode)
	{
		// Every mode change rebuilds the widget state and listeners through changeMode.
		_mode = mode;
		changeMode();
	}  
	
	// Returns the current mode
	public String getMode()
	{
		return _mode;
	}  	

	/**
	 * Database import unless source_enrich_mode is 1; false when the slot is null. The value must
	 * parse as an integer.
	 */
	protected final boolean isImportFromDB()
	{
		boolean importFlag = false;
		// getSlotValue can return null only when no object is set or the slot has neither value
		// nor default.
		if (getSlotValue("source_enrich_mode") != null )
		{	
			if ((new Integer(getSlotValue("source_enrich_mode")).intValue()) == 1)
			{
				importFlag = false;
			}
			else
				importFlag = true;
		}
		return importFlag;
	}
	
	/**
	 * True only when data_import_mode parses to 1; not called anywhere in the code shown.
	 */
	protected final boolean isImportManual()
	{
		boolean manualFlag = false;
    if (getSlotValue("data_import_mode") != null )
    {
			if (new Integer(getSlotValue("data_import_mode")).intValue() != 1)
	    {	    
				manualFlag = false;
	    }
			else
				manualFlag = true;
    }
		return manualFlag;
	}
	
  /**
   * Mode checks compare against the exact strings accepted by setMode.
   */
  protected final boolean isAddMode()
  {
    return _mode.equals("Add New");
  }
    
  protected final boolean isCopyMode()
  {
  	return _mode.equals("Modify All");
  } 
    
  protected final boolean isEditMode()
  {
  	return _mode.equals("Modify Select");
  } 

  /**
   * "Read Only" is the mode in which importing is allowed.
   */
  public boolean isReadOnlyMode()
  {
  	return _mode.equals("Read Only");
  }
      
  /**
   * Redraws, then enables the import controls only in "Read Only" mode, and re-attaches listeners
   * according to the new mode.
   */
  protected void changeMode()
  {
    removeListeners();
    populateUIData(false);
 
    // Enabling here happens before any timeframe query has answered, whereas populateUIData
    // disables the button for IM_DDBL_POLICY while the query runs.
    _importBtn.setEnabled(isReadOnlyMode());
    _importCombo.setEnabled(isReadOnlyMode()); 
    String slotVal = null;
    // Enrichment policies with a non-empty publish_env_id always get both controls disabled.
    if ( isEnrichmentPolicy() )
    {
	slotVal = getSlotValue("publish_env_id" );
	if ( null != slotVal )
	{
		if ( !slotVal.equals(""))
		{
			_importBtn.setEnabled(false);
			_importCombo.setEnabled(false); 
		}
	}
    }
    addListeners();
  }
  
  /**
   * The null cast selects the String[] overload; a bare null would match both array overloads and
   * not compile.
   */
  public String getI18NString(String key)
  {
  	return getI18NString(key, (String[])null);
  } 

  /**
   * A null key yields "ERROR"; otherwise the bundle string, formatted with MessageFormat when
   * parameters are given.
   */
  public String getI18NString(String key, String[] msgParams)
  {
  	String errorMessage = "ERROR";
  	if (key != null)
  	{
  		errorMessage = _bundle.getString(key);
  		if (msgParams != null)
  		{
  			MessageFormat msgFormat = new MessageFormat(errorMessage);
  			errorMessage = msgFormat.format(msgParams);
  		}
  	}
  	return errorMessage;  	
  } 

  /**
   * Object[] variant lets callers pass numbers, e.g. {3, 50} formats "{0} of {1}" as "3 of 50".
   */
  public String getI18NString(String key, Object[] msgParams)
  {
  	String errorMessage = "ERROR";
  	if (key != null)
  	{
  		errorMessage = _bundle.getString(key);
  		if (msgParams != null)
  		{
  			MessageFormat msgFormat = new MessageFormat(errorMessage);
  			errorMessage = msgFormat.format(msgParams);
  		}
  	}
  	return errorMessage;  	
  } 

	/**
	 * Created lazily once and kept for later imports.
	 */
	private FlatToBaroc getFlatToBaroc()
	{
		if (_flatToBaroc == null)
		{
			_flatToBaroc = new FlatToBaroc();	
		}
		
		return _flatToBaroc;
	}
	
	/**
	 * Reads from the editor's current policy object.
	 */
	public final String getSlotValue(String slotName)
	{
		return getSlotValue(_mcObject, slotName);
	}
	
	
	/**
	 * Returns the slot value, or the class default from PolicyEditorUtil when the object has none;
	 * null when the object or slot name is null.
	 */
	public final static String getSlotValue(IMcObject mcObject, String slotName)
	{
		if (mcObject != null && slotName != null)
		{
			String slotValue = mcObject.getSlotValueByName(slotName);
			if (slotValue == null)
			{
				slotValue = PolicyEditorUtil.getDefaultValueOfSlot(mcObject.getMcClass(), slotName);
			}
			return slotValue;
		}
		return null;
	}
	
	// This method retrieves the dynamic data model
	private McModel getMcDataModel()
	{
		// Loaded once for the cell set at first use; later cell changes do not reload it.
		if (_mcDataModel == null)
		{
			_mcDataModel = PolicyEditorUtil.getDataModel(_cellId); 
		}
		return _mcDataModel;
	}

	/**
	 * Convenience overload that sends the add with update false; not called in the code shown.
	 */
	private void addObject(IMcObject dataObject, ICBDataConsumer consumer)
	{
		addObject(dataObject, false, consumer);
	}
			
	/**
	 * Sends an add for every parsed slot except mc_udid; the request count is raised before
	 * sending so the response's endRequest balances it.
	 */
	private void addObject(IMcObject dataObject, boolean update, ICBDataConsumer consumer)
	{
		int numOfSlots = dataObject.getMcClass().getSlotsCount();
		McSlot[] slotsToAdd = new McSlot[numOfSlots];
		String[] valuesToAdd = new String[numOfSlots];
		int numOfSlotsToAdd = 0; 
		// Arrays are sized for all slots, filled with the writable ones, then trimmed; e.g. 12
		// slots with 9 kept gives arrays of length 9.
		for (int i = 0; i < numOfSlots; i++)
		{
			// Don't include slots that cannot be written to
			McSlot mcSlot = dataObject.getMcClass().getSlot(i);
			if (mcSlot.getIsParsed() && !mcSlot.getName().equals("mc_udid"))
			{
				slotsToAdd[numOfSlotsToAdd] = mcSlot;
				valuesToAdd[numOfSlotsToAdd] = dataObject.getSlotValue(i);
				numOfSlotsToAdd++;
			}
		}		
		
		// Trimmed copies are sent so no null entries reach the cell request.
		McSlot[] slots = new McSlot[numOfSlotsToAdd];
		String[] values = new String[numOfSlotsToAdd];
		System.arraycopy(slotsToAdd, 0, slots, 0, numOfSlotsToAdd);
		System.arraycopy(valuesToAdd, 0, values, 0, numOfSlotsToAdd);
		// Must precede the send, since a fast response otherwise decrements a count that was never
		// raised.
		_refreshCoord.startRequest();
		_mcObjectInterface.mcAddExec(update, consumer, _cellId, dataObject.getMcClass(), slots, values, true);
	}
	
	/**
	 * Sends only slots that differ between the two objects and are parsed, writable and not keys;
	 * not called in the code shown.
	 */
	private void modifyObject(QueryObject dataObject, QueryObject origObject, ICBDataConsumer consumer)
	{
		// Objects with different handles are ignored, so no request is sent.
		if (!dataObject.getHandle().equals(origObject.getHandle()))
		{
			return;
		}
		int numOfSlots = dataObject.getMcClass().getSlotsCount();
		McSlot[] slotsToMod = new McSlot[numOfSlots];
		String[] valuesToMod = new String[numOfSlots];
		int numOfSlotsToMod = 0; 
		for (int i = 0; i < numOfSlots; i++)
		{
			// Don't include slots that cannot be written to
			McSlot mcSlot = dataObject.getMcClass().getSlot(i);
			// A null new value is never sent, so slots cannot be cleared through this path.
			if (mcSlot.getIsParsed() && !mcSlot.getIsReadOnly() && !mcSlot.getIsKey())
			{
				String slotValue = dataObject.getSlotValue(i);
				String origValue = origObject.getSlotValue(i);
				if (slotValue != null && !slotValue.equals(origValue))
				{
					slotsToMod[numOfSlotsToMod] = mcSlot;
					valuesToMod[numOfSlotsToMod] = slotValue;
					numOfSlotsToMod++;				
				}
			}
		}
		// Nothing changed means no request and no pending count.
		if (numOfSlotsToMod == 0)
		{
			return;
		}
		
		McSlot[] slots = new McSlot[numOfSlotsToMod];
		String[] values = new String[numOfSlotsToMod];
		System.arraycopy(slotsToMod, 0, slots, 0, numOfSlotsToMod);
		System.arraycopy(valuesToMod, 0, values, 0, numOfSlotsToMod);
		_refreshCoord.startRequest();
		_mcObjectInterface.mcModifExec(consumer, _cellId, dataObject.getMcClass(), dataObject.getHandle(), slots, values);
	}
	
	/**
	 * Deletes every row of the class whose tag slot equals the given value; one pending request is
	 * counted for it.
	 */
	private void deleteObject(McClass mcClass, String tagKeyValue, ICBDataConsumer consumer)
	{
		McSlot[] keySlots = new McSlot[1];
		String[] keyValues = new String[1];
		// Uses the class's "tag" slot as the only delete key.
		keySlots[0] = mcClass.getSlotByName("tag");
		keyValues[0] = tagKeyValue;
		_refreshCoord.startRequest(); 
		_mcObjectInterface.mcDeleteExec(consumer, _cellId, mcClass, keySlots, keyValues);
	}
	
	/**
	 * Handles add responses and reports each one to the RefreshCoordinator as ADD_DATA.
	 */
	private class AddConsumer implements ICBDataConsumer
	{
		public AddConsumer()
		{
		}

		/**
		 * Callback method on PMDB add is performed.
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// Response data is cast to CellResponseData without a check.
			CellResponseData respData = (CellResponseData)cbe.getData();
			String nakMsg = null;
			
			// ACK stores the returned handle; NAK passes its message on so endRequest counts it as
			// failed; ERR passes null and is not counted as failed.
			if(respData.isACK()) {
				_debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId + ") : ACK ", "ExtendedDetails", 1);
				Integer result = respData.getI18NResponseInt();
				_handle = result.toString();
        } else if(respData.isNAK()){
        	nakMsg = respData.getI18NResponseStr();
        	_debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId + ") : NAK " + nakMsg, "ExtendedDetails", 1);
        } else if(respData.isERR()) {
        	_debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId + ") : ERR ", "ExtendedDetails", 1);
        }
			// Called for every response type so the pending count always drops.
			_refreshCoord.endRequest(ADD_DATA, nakMsg);
		}
	}
	
	/**
	 * Handles modify responses; only NAKs reach the user, with the request text included.
	 */
	private class ModConsumer implements ICBDataConsumer
	{	
		public ModConsumer()
		{
		}
		/**
		 * Callback method on PMDB modify is performed.
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			CellResponseData respData = (CellResponseData)cbe.getData();
			// Counted before the response is inspected; MOD_DATA does not change progress or
			// failure totals.
			_refreshCoord.endRequest(MOD_DATA);
			if(respData.isACK()) {
				_debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : ACK ", "ExtendedDetails", 1);
			} else if(respData.isNAK()){
				String nakMsg = respData.getI18NResponseStr();
		        _debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : NAK " + nakMsg, "ExtendedDetails", 1);
		        _msgCoord.sendErrorMsg(DynamicDataImportEditor.this, CELL_TEXT  + " " + _cellId + ": " + nakMsg + ": \"" + ((McModifExec)cbe.getSource()).getRequest() + "\"");
			} else if(respData.isERR()) {
				_debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : ERR ", "ExtendedDetails", 1);				
			}		
		}
	}
	
	/**
	 * Handles the replace delete response and releases the import waiting on objWait.
	 */
	private class DelConsumer implements ICBDataConsumer
	{
		public DelConsumer()
		{
		}
		/**
		 * Callback method on PMDB delete is performed.
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// Response data is cast to CellResponseData without a check.
			CellResponseData respData = (CellResponseData)cbe.getData();
			// Wake up the import waiting for the delete to finish
       	 synchronized ( objWait ) {
       		 // Flag and notify happen for every response type, so an ERR or NAK also ends the
       		 // wait.
       		 _debugCoord.debugIt("Notify that all data got deleted...", "ExtendedDetails", 1);
       		 _delDone = true;
                 objWait.notifyAll();
       	 }
			// DEL_DATA only lowers the pending count.
			_refreshCoord.endRequest(DEL_DATA);

			if(respData.isACK()) {
				_debugCoord.debugIt("Import: Delete done.", "ExtendedDetails", 1);
			} else if(respData.isNAK()){
				String nakMsg = respData.getI18NResponseStr();
		        // NAKs starting with this prefix are only logged; others are shown to the user
		        // with the delete request text.
		        if (nakMsg.startsWith("BMC-IMC080018E"))
		        {	
			        _debugCoord.debugIt("Import: No match found.", "ExtendedDetails", 1);
		        }
		        else
		        {
			        _debugCoord.debugIt("Import: " + nakMsg + ": \"" + ((McDeleteExec)cbe.getSource()).getRequest() + "\"", "ExtendedDetails", 1);
			        _msgCoord.sendErrorMsg(DynamicDataImportEditor.this, CELL_TEXT  + " " + _cellId + ": " + nakMsg + ": \"" + ((McDeleteExec)cbe.getSource()).getRequest() + "\"");
		        }
			} else if(respData.isERR()) {
				_debugCoord.debugIt("Import: error in request: \"" + ((McDeleteExec)cbe.getSource()).getRequest() + "\"", PolicyListTabbedPane.getDebugModule(), 1);				
			}		
		}
	}
	
	/**
	 * Posts the progress text to the event thread, since add responses arrive from cell callbacks.
	 */
	private void refreshImportStatus(final int finishedRequests, final int totalRequests)
	{
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					Object[] params = { finishedRequests, totalRequests };
					_importStatusArea.setText(getI18NString(IMPORT_STATUS_MSG_KEY, params));
				}
			} );
	}
	
	/**
	 * Attaching or detaching the status panel needs revalidate and repaint on the holder to change
	 * the visible layout.
	 */
	private void expandImportStatusPanel(boolean expand)
	{
		if (expand)
		{
			_importStatusPanelHolder.add(_importStatusPanel);
			_importStatusPanel.setSize(_importStatusPanel.getPreferredSize());
		}
		else
		{
			_importStatusPanelHolder.remove(_importStatusPanel);
		}

		_importStatusPanelHolder.revalidate();
		_importStatusPanelHolder.repaint();		
	}
	
	/**
	 * Tracks one import: pending cell requests, progress and failures, and saves the policy when
	 * the last add is answered.
	 */
	private class RefreshCoordinator
	{
		/**
		 * Guards the counters, which are updated both by the import thread and by response
		 * callbacks.
		 */
		private Object _syncLock = new Object();
		/**
		 * Pending requests sent to the cell, including the replace delete; the save fires when an
		 * add response brings it to zero.
		 */
		private int _cellRequests = 0;
		private int _totalRequests = 0;
		private int _finishedRequests = 0;
		private IMcObject _mcObjectToSave = null;
		private String _nakMsg = null;
		private int _failedRequests = 0;

		private RefreshCoordinator()
		{
		}
		/**
		 * Resets progress for a new import and builds the PolicyObject to save later from the
		 * current policy; not synchronized, so it must run before any add is sent.
		 */
		private void setTotalRequests(int n, IMcObject mcObjectToSave)
		{
			_totalRequests = n;
			_finishedRequests = 0;
			_failedRequests = 0;
			_nakMsg = null;
			// Built before the loop writes record counts on the live object, so the final save
			// sets its own counts.
			_mcObjectToSave = new PolicyObject((PolicyObject)mcObjectToSave);
		}
		
		/**
		 * Counted under the lock so callbacks on other threads see a consistent value.
		 */
		private void startRequest()
		{
			synchronized(_syncLock)
			{
				_cellRequests++;
			}
		}
							
		private void endRequest(int type)
		{
			endRequest(type, null);
		}
		
		/**
		 * Lowers the pending count when positive; for adds also advances progress and counts NAKs.
		 * The first NAK message is kept for the summary.
		 */
		private void endRequest(int type, String errorMsg)
		{
			boolean sendRefresh = false;
			synchronized(_syncLock)
			{
				// Guard keeps the count from going negative after clear() reset it while responses
				// were still due.
				if(_cellRequests > 0) {
					_cellRequests--;
					sendRefresh = (_cellRequests == 0);
				}
				// Type 1 is ADD_DATA; for example with 8 adds sent, the eighth response drops the
				// count to zero and triggers the save.
				if (type == 1) //"addComplete"
				{
					_finishedRequests++;
					refreshImportStatus(_finishedRequests, _totalRequests);
					
					if (errorMsg != null)
					{
						if (_nakMsg == null)
						{
							_nakMsg = errorMsg;
						}
						synchronized(_syncLock)
						{
							_failedRequests++;
						}
					}
				}
			}
			
			// Save and summary run outside the lock; a delete or modify reaching zero does not
			// save.
			if (type == 1 && sendRefresh)
			{			
				saveData(_mcObjectToSave, _failedRequests, _totalRequests);
				// Failed count here includes rows rejected locally before sending, so 2 rejected
				// rows and 1 NAK report 3 failures with the first NAK text.
				if (_nakMsg != null && _failedRequests > 0)
				{
					String errorMsgFormat = _bundle.getString("error.from.cell");
					String formattedErrMsg = MessageFormat.format(errorMsgFormat, new Object[]{_cellId, new Integer(_failedRequests), new Integer(_totalRequests), _nakMsg});
					_msgCoord.sendErrorMsg(DynamicDataImportEditor.this, formattedErrMsg);
				}
			}
		}
		
		/**
		 * Used for rows rejected before any request is sent.
		 */
		public void addFailedRequests()
		{
			synchronized(_syncLock)
			{
				_failedRequests++;
			}
		}
				
		/**
		 * Read without the lock.
		 */
		public int getFailedRequests()
		{
			return _failedRequests;
		}
		
		/**
		 * Resets counters and hides the status panel; used when no add was sent, so no response
		 * will trigger the save.
		 */
		private void clear()
		{
			synchronized(_syncLock)
			{
				_cellRequests = 0;
				_totalRequests = 0;
				_failedRequests = 0;
				_nakMsg = null;
			}
			expandImportStatusPanel(false);
		}
	}

	/**
	 * Detaches the import listener, drops the coordinators and consumers, and unregisters the
	 * configuration listener before the superclass cleans up.
	 */
	public void destruct()
	{
		removeListeners();
		
		_refreshCoord = null;
		_addConsumer = null;
		_modConsumer = null;
		_delConsumer = null;		
		if (_globalConfigurationListener != null)
		{
			GlobalConfigMediator.getInstance().removeConfigurationListener(_globalConfigurationListener);
			_globalConfigurationListener = null;
		}		
		super.destruct();
	}
	
}

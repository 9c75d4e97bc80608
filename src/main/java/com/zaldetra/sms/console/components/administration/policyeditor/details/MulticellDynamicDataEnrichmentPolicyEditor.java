/*
 * Edits an event enrichment policy held in _mcObject: where enrichment data comes from (a data
 * file read with a separator or a PMEP file type, or a database table picked through a settings
 * dialog), when it is imported (manually, every N hours, or weekly on chosen days), and which
 * lookup table and tag store it. The constructor loads labels, builds panels, fills them from
 * slots, applies the mode, then adds listeners. ValidateData checks tag and name duplicates
 * through blocking component bus queries, and WriteToSlots writes the widgets back to slots and
 * derives changeTimer and bShowConfirmDialog. The database dialog shares state through the
 * parameters and field maps exposed by getters and setters.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.dualselectionlist.TriListPanel;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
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
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MulticellDynamicDataEnrichmentPolicyEditor extends DynamicDataPolicyEditor
{
	// Message keys.
	private static final String MSG_DUPLICATE_POLICY_MSG = "PolicyDuplicate.Msg";
	/**
	 * Message keys passed to PolicyEditorUtil.showError; the tag message gets the cell id and the
	 * tag, and the policy message gets the cell id and the policy name.
	 */
	private static final String MSG_DUPLICATE_TAG_MSG = "TagDuplicate.Msg";

	private final String NAME_SLOT = "name";
	/**
	 * Slot name that buildSelect appends after CLASS at the end of the column list of every select
	 * it builds.
	 */
	private String _handleSlotName = "data_handle";
	/**
	 * Component bus channel on which ValidateData registers DuplicatePoliciesConsumer and sends
	 * its duplicate queries.
	 */
	private String _mcSelectChannel = "GetdSelections";
	/**
	 * Channel used by closeQuery to release a query once its result has been read.
	 */
	private String _mcCloseChannel = "CloseDataQuery";

	public static final String SLOT_SELECTOR_NAME = "name";

	/**
	 * Maps each match event field name to a database column. invokeDataBaseSettingsDialog replaces
	 * it with a fresh map before each dialog, holding "NOT_SET" for fields that have no column
	 * yet, and the getters and setters expose it.
	 */
	private Map<String,String> mapMatchFieldsWithVal; 
	/**
	 * Same as the match map but for the output fields, rebuilt from the right sub-list of the tri
	 * list.
	 */
	private Map<String,String> mapOutFieldsWithVal;
	/**
	 * Map to store all parameters i.e <paraName,paramValue>
	 */
	private Map<String,String> parameters; 
	
	/**
	 * Collator based comparators kept with the parameters map and the schema map; destruct drops
	 * them along with the maps.
	 */
	private Comparator<String> parametersComparator = null;
	private Comparator mapSchemaComparator = null;
	/**
	 * Map to store schema along with list of tables i.e. <Schema,list(tableName1,tableName2,....)>
	 */
	private Map<String,List<String>> _mapSchemaWithTableList = null;
	/**
	 * list to store table list
	 */
	private List<String> listTables; 
	/**
	 * list to store column list
	 */
	private List<String> listColumns; 
	/**
	 * Keys of the parameters map. initializeForDataBaseSettings seeds defaults under them, and the
	 * database settings button reads the chosen values back under them after the dialog returns
	 * true.
	 */
	private static final String USERNAME = "userName"; 
	private static final String PASSWORD = "password"; 
	private static final String DBTYPE = "dbType"; 
	private static final String HOSTNAME = "hostName"; 
	private static final String PORTNUMBER = "portNumber"; 
	private static final String DBNAME = "dbName";
	private static final String SELECTEDTABLE = "selectedTable";
	private static final String SCHEMANAME = "SchemaName";
	private static final String ZERO = "0";
	/**
	 * Codes stored as slot text: source_enrich_mode uses ONE for a data file and TWO for a
	 * database table, and data_import_mode uses ONE for manual, TWO for hourly and THREE for
	 * weekly; populateDataImpShcPanel also compares each weekly day flag with ONE.
	 */
	private static final String ONE = "1";
	private static final String TWO = "2";
	private static final String THREE = "3";
	/**
	 * Values of changeTimer as returned by getChangeTimer.
	 */
	private static final String YES = "YES";
	private static final String NO = "NO";
	/**
	 * Database settings for a database table source: populateDatabaseSettings loads them from the
	 * db_* slots, the settings button overwrites them from parameters after the dialog, and
	 * WriteToSlots writes them back only when the database table source is selected.
	 */
	private String   			_dbType			= null;     				//Holds db type retreived from dialog.
	private String   			_dbName			= null;     				//Holds db name retreived from dialog.
	private String   			_dbUser			= null;						//Holds db user name retreived from dialog.
	private String   			_dbHost			= null;     				//Holds db host retreived from dialog.
	private String   			_dbPort			= null;     				//Holds db port retreived from dialog.
	private String   			_dbTable		= null;     				//Holds selected table name retreived from dialog.
	private String				_dbSchema		= null;						// to store schema name
	/**Panel containing the database table settings*/
	private GridBagPanel		dbTablePanel	= null;	
	/** panel containing selected DB settings */
	private GridBagPanel		dbFieldsPanel	= null;
	/**static tag count variable*/
	private static int			_highTagCount	= 0;
	/** listener for changing source PMEP radio button */
	private ItemListener		_srcPMEPFileListener;
	/** separator before source PMEP radio button is selected */
	private String _sepPrev = null;
	/** file chooser to show cfg, txt and csv files in respective file filters */
	private JFileChooser	_ddeFileChooser = null;
	
	/**
	 * Kept in a field so RemoveListenersForSourceEnDataPanel removes the same instance that
	 * addListeners registered.
	 */
	private PopupMenuListener _sourcePmepFileComboListener = null; // listener for source pmep file combo 
	/**
	 * One instance is registered on all seven day check boxes; RemoveChkListeners removes it and
	 * clears the field so AddChkListeners creates a new one next time.
	 */
	private ChkActionListener _chkActionListener = null; // action listener for all check boxes
	
	/** label of change hourly time combo */
	private JLabel  _dataImpEveryLabel = null;
	
	/**
	 * System property giving the chooser's start directory when no data file is stored and
	 * defaultDir has not been set.
	 */
	private static final String SYSTEM_USER_HOME_KEY	= "user.home";
	/**
	 * Static, so the directory of the last saved data file is reused by later editors;
	 * WriteToSlots sets it and populateSourceEnrichDataPanel reads it when the stored data file is
	 * empty.
	 */
	private static String defaultDir = null;
	
	/** Radio button for source event fromat - source data file */
	private JRadioButton _srcDataFileRadBtn = null;
	
	/** Radio button for source event fromat - source data base table */
	private JRadioButton _srcDbTableRadBtn = null;
	
	/** Panel holder for data import warning */
	private JPanel _dataImpWarningPanelHolder = null;	
	
	/** Panel for data import warning */
	private JPanel _dataImpWarningPanel = null;
	
	/** Shows the selected database name */
	private JLabel _databaseNameVal = null;
	
	/** Shows the selected table name */
	private JLabel _tableNameVal = null;
	
	/// label Database Name
	private JLabel _databaseNameLabel = null;
	
	/// label Table Name
	private JLabel _tableNameLabel = null;
	
	/** label above the selected source fields */
	private JLabel _sourceFieldLabel = null;
		
	/** Database settings button */
	private JButton _dataBaseSettingsBtn = null;
	
	/** label for click below button*/
	private JLabel _dataBaseSettingsLabel = null;  
	
	/** label for select field from below*/
	private JLabel _dataBaseSettingsLabel2 = null;  
	
	/** Source PMEP file combo box */
	private JComboBox<String>	_sourcePmepFileCombo = null;
	
	/** Radio button for PMEP file */
	private JRadioButton _sourcePmepFileRadBtn = null;	
	
	/** Text feild for source file separator */
	private JTextField _sourceFileSepField = null;	
	
	/** Radio button for separator */
	private JRadioButton _sourceFileSepRadBtn = null;	
	
	/** Source file format label */
	private JLabel _sourceFileFormatLabel = null;
	
	/** Button to select the path of data file */
	private JButton _sourceDataFileChooserBtn = null;
	
	/** CFG and TXT extension file filter */
	private ExtensionFilter _sourceCfgFileFilter = null;
	
	/** CSV extension file filter */
	private ExtensionFilter _sourceCsvFileFilter = null;
	
	/** Data file label */
	private JLabel _sourceDataFileLabel = null;
	
	/** Field to show the path of data file */
	private JTextField _sourceDataFileField = null;
	
	/** Panel for Database settings window */
	private JPanel dataBaseSettingsPanel = null;
	
	/** Panel for Database settings fields and button */
	private JPanel dataBaseSettingsFieldsPanel = null;
	
	/** Model for Match fields from selected DB settings */
	private DefaultListModel _matchFieldsModel = null;		
	
	/** Model for Output fields from selected DB settings */
	private DefaultListModel _outPutFieldsModel = null;

	/** List for Match fields from selected DB settings */
	private JList _matchFieldsList = null;
	
	/** List for Output fields from selected DB settings */
	private JList _outPutFieldsList = null;
	
	/// label Lookup table
	JLabel _storageTableLabel = null;
	
	/// label Lookup table tag
	JLabel _storageTagLabel = null;
	
	/** Storage enrichment data component */	
	JComboBox _storageTableCombo = null;
	
	/** Storage enrichment field */
	JTextField _storageTagField = null;
	
	/** Storage Enrichment Data panel */
	private JPanel _storageEnrichmentDataPanel = null;
	
	/** Data file panel which shows all radio buttons for souce data */
	private JPanel _dataFilePanel = null;
	
	/** This panel which holds all radio buttons for source database table */
	private JPanel _dbTablePanel = null;
	
	/** Source Enrichment Data panel */
	private GridBagPanel _sourceEnrichmentPanel = null;
		
	/** Panel for Import Schedule */
	protected GridBagPanel _dataImportSchedulePanel = null;
	
	/** Radio button for manual import */
	private JRadioButton    _manualImportRadBtn;
	
	/** Radio button for automatic hourly import */
	private JRadioButton _automaticHourlyRadBtn;
	
	/** Radio button for automatic weekly import */
	private JRadioButton _automaticWeeklyRadBtn;
	
	/** Check box for Import only on Monday */
	protected JCheckBox _mondayChk;
	
	/** Check box for Import only on Tuesday */
	protected JCheckBox _tuesdayChk;
	
	/** Check box for Import only on Wednesday */
	protected JCheckBox _wednesdayChk;
	
	/** Check box for Import only on Thursday */
	protected JCheckBox _thursdayChk;
	
	/** Check box for Import only on Friday */
	protected JCheckBox _fridayChk;
	
	/** Check box for Import only on Saturday */
	protected JCheckBox _saturdayChk;
	
	/** Check box for Import only on SUnday */
	protected JCheckBox _sundayChk;
	
	/** Combo box for Automatic hourly time */
	private JComboBox hourlyCombo;
	
	/** Combo Box for Automatic weekly datetime */
	private JComboBox weeklyCombo;
	
	/**
	 * Action commands checked by the path field and separator field listeners; a JTextField fires
	 * its action when Enter is pressed, so typing alone updates neither the OK state nor the file
	 * filter.
	 */
	private static final String DATA_FILE_FIELD_ACTION = "dataFile";
	/**
	 * Action command set on the day check boxes; ChkActionListener does not read it.
	 */
	private final String WEEKDAY_CHK_ACTION = "weekday_chk";
	
	/** Storage Enrichment data */
	private final String STORAGE_ENRICHMENT_DATA;
	/**
	 * The localized label fields are blank finals that the constructor assigns from getI18NString
	 * with the matching _KEY field; the key fields are initialized before the constructor body
	 * runs, so they hold their values when those calls are made.
	 */
	private final String STORAGE_ENRICHMENT_DATA_KEY = "storage_enrich_data";
	
	/** Source Enrichment data */
	private final String SOURCE_ENRICHMENT_DATA;
	private final String SOURCE_ENRICHMENT_DATA_KEY = "source_enrich_data";
	
	/** Database Match fields label */
	private final String DB_MATCH_FIELDS;
	private final String DB_MATCH_FIELDS_KEY = "db_match_fields";
	
	/** Database Output fields label */
	private final String DB_OUTPUT_FIELDS;
	private final String DB_OUTPUT_FIELDS_KEY = "db_output_fields";
	
	/** Source Enrichment data table label (Storage Enrichment) */
	private final String STORAGE_TABLE_LABEL;
	private final String STORAGE_TABLE_LABEL_KEY = "storage_table_label";
	
	/** Source Enrichment data table tag label (Storage Enrichment) */
	private final String STORAGE_TAG_LABEL;
	private final String STORAGE_TAG_LABEL_KEY = "storage_tag_label";
	
	/** Source Enrichment data file label */
	private final String SOURCE_DATA_FILE;
	private final String SOURCE_DATA_FILE_KEY = "data_file";
	
	/** Source Enrichment data database table */
	private final String SOURCE_DATABASE;
	private final String SOURCE_DATABASE_KEY = "database_table";
	
	/** Source Enrichment data CFG file description */
	private final String CFG_DESCRIPTION;
	private final String CFG_DESCRIPTION_KEY = "cfg_description";
	
	/** Source Enrichment data source format */
	private final String CSV_FORMAT;
	private final String CSV_FORMAT_KEY = "csv_format";
	
	/** Source Enrichment data CFG file extension */
	private final String CFG_EXTENSION;
	private final String CFG_EXTENSION_KEY = "cfg_extension";
	
	/** Source Enrichment data CSV file extension */
	private final String CSV_EXTENSION;
	private final String CSV_EXTENSION_KEY = "csv_extension";
	
	/** Source Enrichment data CSV file description */
	private final String CSV_DESCRIPTION;
	private final String CSV_DESCRIPTION_KEY = "csv_description";
	
	/** Source Enrichment data file chooser title */
	private final String FILE_CHOOSER_TITLE;
	private final String FILE_CHOOSER_TITLE_KEY = "file_chooser_title";
	
	/** Source Enrichment data Choose file */
	private final String FILE_CHOOSER_TOOLTIP;
	private final String FILE_CHOOSER_TOOLTIP_KEY = "file_chooser_tooltip";
	
	/** Source Enrichment data Select button label */
	private final String FILE_CHOOSER_APPROVE;
	private final String FILE_CHOOSER_APPROVE_KEY = "file_chooser_approve";
	
	/** Source Enrichment data browse button text */
	private static final String CHOOSER_BTN_TEXT = "...";
	
	/** Source Enrichment data browse button action */
	private static final String CHOOSE_FILE_ACTION = "chooseFile";
	
	/** Source Enrichment data file format label */
	private final String SOURCE_FILE_FORMAT_LABEL;
	private final String SOURCE_FILE_FORMAT_LABEL_KEY = "source_file_format_label";
	
	/** Source Enrichment data separator */
	private final String SOURCE_FILE_SEPERATOR;
	private final String SOURCE_FILE_SEPERATOR_KEY = "source_file_separator";
	
	/** Source Enrichment data file seperator action */
	private static final String FILE_SEP_FIELD_ACTION = "fileSeparator";
	
	/** Source Enrichment data PMEP file label */
	private final String SOURCE_PMEP_FILE;
	private final String SOURCE_PMEP_FILE_KEY = "source_pmep_file";
	
	/** Source Enrichment data PMEP file type action */
	private static final String PMEP_FILE_TYPE_ACTION = "pmepFileType";
	
	/** Source Enrichment data database table label */
	private final String DATA_BASE_SETTINGS_LABEL;
	private final String DATA_BASE_SETTINGS_LABEL_KEY = "database_settings_label";
	
	/** Source Enrichment data database table label */
	private final String DATA_BASE_SETTINGS_LABEL2;
	private final String DATA_BASE_SETTINGS_LABEL2_KEY = "database_settings_label2";
	
	/** Source Enrichment data database table field label */
	private final String SOURCE_FIELD_LABEL;
	private final String SOURCE_FIELD_LABEL_KEY = "source_field_label";
	
	/** Source Enrichment data database table -> database name label */
	private final String DATABASE_NAME_LABEL;
	private final String DATABASE_NAME_LABEL_KEY = "source_db_name";
	
	/** Source Enrichment data database table -> table name label */
	private final String TABLE_NAME_LABEL;
	private final String TABLE_NAME_LABEL_KEY = "source_table_name";
	
	/** Warning text */
	private final String IMPORT_WARNING_TEXT;
	private final String IMPORT_WARNING_TEXT_KEY = "dynamic_enrichment_policy_warning";
	
	/** Import Schedule -> manual radio button label */
	private final String MANUAL_IMPORT_RDBTN_LABEL;
	private final String MANUAL_IMPORT_RDBTN_LABEL_KEY = "manual_import_label";
	
	/** Import UI -> Import Schedule -> source data label */
	private final String SOURCE_DATA_LABEL;
	private final String SOURCE_DATA_LABEL_KEY = "source_data_label";
	
	/** Import UI -> source data -> data file radio button label */
	private final String SOURCE_DATA_FILE_RDBTN_LABEL;
	private final String SOURCE_DATA_FILE_RDBTN_LABEL_KEY = "src_data_file_rdbtn_label";
	
	/** Import UI -> Import Schedule -> every label */
	private final String DATA_IMP_EVERY_LABEL;
	private final String DATA_IMP_EVERY_LABEL_KEY = "data_imp_every_label";
	
	/** Import UI -> Import Schedule panel label */
	private final String DATA_IMP_SCH_PANEL_LABEL;
	private final String DATA_IMP_SCH_PANEL_LABEL_KEY = "data_imp_sch_panel_label";
	
	/** Import UI -> Import Schedule -> Automatic Hourly label */
	private final String AUTO_HOURLY_RDBTN_LABEL;
	private final String AUTO_HOURLY_RDBTN_LABEL_KEY = "auto_hourly_rdbtn_label";
	
	/** Import UI -> Import Schedule -> Automatic Weekly label */
	private final String AUTO_WEEKLY_RDBTN_LABEL;
	private final String AUTO_WEEKLY_RDBTN_LABEL_KEY = "auto_weekly_rdbtn_label";
	
	/**  Import UI -> Monday Check box label */
	private final String MON_CHK_BOX;
	private final String MON_CHK_BOX_KEY = "mon_chk_box";
	
	/**  Import UI -> Tuesday Check box label */
	private final String TUE_CHK_BOX;
	private final String TUE_CHK_BOX_KEY = "tue_chk_box";
		
	/**  Import UI -> Wednesday Check box label */
	private final String WED_CHK_BOX;
	private final String WED_CHK_BOX_KEY = "wed_chk_box";
	
	/**  Import UI -> Thursday Check box label */
	private final String THU_CHK_BOX;
	private final String THU_CHK_BOX_KEY = "thu_chk_box";
	
	/**  Import UI -> Friday Check box label */
	private final String FRI_CHK_BOX;
	private final String FRI_CHK_BOX_KEY = "fri_chk_box";
	
	/**  Import UI -> Saturday Check box label */
	private final String SAT_CHK_BOX;
	private final String SAT_CHK_BOX_KEY = "sat_chk_box";
	
	/**  Import UI -> Sunday Check box label */
	private final String SUN_CHK_BOX;
	private final String SUN_CHK_BOX_KEY = "sun_chk_box";
	
	/** Import UI -> Database Settings button label */
	private final String DB_SETTING_BTN_LABEL;
	private final String DB_SETTING_BTN_LABEL_KEY = "db_setting_btn_label";
	
	/** message for no proper file name */
	private final String VALID_FILE_NAME_NEEDED_KEY = "valid_file_name_needed";
	
	/** message  Durations in Hours*/
	static final String DURATIONS_LIST = "durations.list";

	/** Table dilimiter */
	static final String PARSE_TABLE_DELIMITER = "parse.table.delimiter";
	
	/** Key for Invalid Time Dialog text. */
	private final String MSG_INVALID_TIME_KEY  = "msg.invalid.time";
	
	/** Messages shown when the selected match or output fields do not fit the database columns */
	private final String MSG_CHK_MATCH_SLOTS = "msg.chk.match.slots";
	/**
	 * The match and output messages are shown by ValidateData when the pairs in the database field
	 * lists no longer correspond one to one with the match or output event fields.
	 */
	private final String MSG_CHK_OUTPUT_SLOTS = "msg.chk.output.slots";
	
	/**
	 * flag used to indicate the change timer
	 */
	private String changeTimer = NO;
	
	/**
	 * Key for the match fields description
	 */
	private final String MATCH_FIELDS_DESCRIPTION_ENRICHMENT_KEY = "match_fields_description_enrichment";
	
	/**
	 * Base match table class
	 */
	private final String  ENRICH_MATCH_TABLE = "DDEN_MATCH_TABLE";
	
	/**
	 * Prefix for the match table tags
	 */
	private final String ENRICH_TAG_PREFIX = "enrich-tag_";

	/*
	 * Keys for the PMEP
	 * enrichment file types
	 */
	private final String[] KEY_PMEP_ENRICH_FILE_TYPES =
	{
			"text", "text.csv", "service", "service.csv", "location", "location.csv"
	};

	/**
	 *  warning icon file
	 */
	private static final String WARNING_GIF_FILENAME ="warning.gif";


	/**
	 * Set by WriteToSlots in edit mode when the source moves from a data file to a database table
	 * with manual import, or from a database table to a data file; read through
	 * isBShowConfirmDialog.
	 */
	private boolean bShowConfirmDialog = false;

	/**
	 * The inherited settings (base match table class, tag prefix, PMEP type names and match field
	 * description key) are replaced before initUI because the populate methods and the tag query
	 * read them. The labels must be loaded before initUI builds components with them. Listeners
	 * are added last, so the radio selections made while filling from slots do not reach
	 * SourcePMEPFileListener.
	 */
	public MulticellDynamicDataEnrichmentPolicyEditor ()
	{
		super(true,0);
		_strHelpId = "MulticellDynamicDataEnrichmentPolicyEditor";

		BASE_MATCH_TABLE_CLASS = ENRICH_MATCH_TABLE;
		MATCH_TABLE_TAG_PREFIX = ENRICH_TAG_PREFIX;
		// The localized type names keep the key order, in pairs of a type and its CSV variant;
		// loadPMEPInfo relies on this pairing by halving the combo index, so reordering the keys
		// would map entries to the wrong PMEP table row.
		String[] enrichFileTypes = new String[KEY_PMEP_ENRICH_FILE_TYPES.length];
		for(int i=0;i<KEY_PMEP_ENRICH_FILE_TYPES.length;i++ )
		{
			enrichFileTypes[i]= getI18NString(KEY_PMEP_ENRICH_FILE_TYPES[i]);
		}

		PMEP_FILE_TYPES = enrichFileTypes;
		MATCH_FIELDS_DESCRIPTION_KEY = MATCH_FIELDS_DESCRIPTION_ENRICHMENT_KEY;

		STORAGE_ENRICHMENT_DATA = getI18NString(STORAGE_ENRICHMENT_DATA_KEY);
		SOURCE_ENRICHMENT_DATA = getI18NString(SOURCE_ENRICHMENT_DATA_KEY);
		STORAGE_TABLE_LABEL = getI18NString(STORAGE_TABLE_LABEL_KEY);
		STORAGE_TAG_LABEL = getI18NString(STORAGE_TAG_LABEL_KEY);
		DB_MATCH_FIELDS = getI18NString(DB_MATCH_FIELDS_KEY);
		DB_OUTPUT_FIELDS = getI18NString(DB_OUTPUT_FIELDS_KEY);
		SOURCE_DATA_FILE = getI18NString(SOURCE_DATA_FILE_KEY);
		SOURCE_DATABASE = getI18NString(SOURCE_DATABASE_KEY);
		SOURCE_FILE_FORMAT_LABEL = getI18NString(SOURCE_FILE_FORMAT_LABEL_KEY);
		SOURCE_FILE_SEPERATOR = getI18NString(SOURCE_FILE_SEPERATOR_KEY);
		SOURCE_PMEP_FILE = getI18NString(SOURCE_PMEP_FILE_KEY);
		CFG_EXTENSION = getI18NString(CFG_EXTENSION_KEY);
		CFG_DESCRIPTION = getI18NString(CFG_DESCRIPTION_KEY);
		CSV_FORMAT = getI18NString(CSV_FORMAT_KEY);
		CSV_EXTENSION = getI18NString(CSV_EXTENSION_KEY);
		CSV_DESCRIPTION = getI18NString(CSV_DESCRIPTION_KEY);
		FILE_CHOOSER_TITLE = getI18NString(FILE_CHOOSER_TITLE_KEY);
		FILE_CHOOSER_TOOLTIP = getI18NString(FILE_CHOOSER_TOOLTIP_KEY);
		FILE_CHOOSER_APPROVE = getI18NString(FILE_CHOOSER_APPROVE_KEY);
		DATA_BASE_SETTINGS_LABEL = getI18NString(DATA_BASE_SETTINGS_LABEL_KEY);
		DATA_BASE_SETTINGS_LABEL2 = getI18NString(DATA_BASE_SETTINGS_LABEL2_KEY);
		SOURCE_FIELD_LABEL = getI18NString(SOURCE_FIELD_LABEL_KEY);
		DATABASE_NAME_LABEL = getI18NString(DATABASE_NAME_LABEL_KEY);
		TABLE_NAME_LABEL = getI18NString(TABLE_NAME_LABEL_KEY);
		IMPORT_WARNING_TEXT = getI18NString(IMPORT_WARNING_TEXT_KEY);
		MANUAL_IMPORT_RDBTN_LABEL = getI18NString(MANUAL_IMPORT_RDBTN_LABEL_KEY);
		SOURCE_DATA_LABEL = getI18NString(SOURCE_DATA_LABEL_KEY);
		SOURCE_DATA_FILE_RDBTN_LABEL = getI18NString(SOURCE_DATA_FILE_RDBTN_LABEL_KEY);
		DATA_IMP_EVERY_LABEL = getI18NString(DATA_IMP_EVERY_LABEL_KEY);
		DATA_IMP_SCH_PANEL_LABEL = getI18NString(DATA_IMP_SCH_PANEL_LABEL_KEY);
		AUTO_HOURLY_RDBTN_LABEL = getI18NString(AUTO_HOURLY_RDBTN_LABEL_KEY);
		AUTO_WEEKLY_RDBTN_LABEL = getI18NString(AUTO_WEEKLY_RDBTN_LABEL_KEY);
		MON_CHK_BOX = getI18NString(MON_CHK_BOX_KEY);
		TUE_CHK_BOX = getI18NString(TUE_CHK_BOX_KEY);
		WED_CHK_BOX = getI18NString(WED_CHK_BOX_KEY);
		THU_CHK_BOX = getI18NString(THU_CHK_BOX_KEY);
		FRI_CHK_BOX = getI18NString(FRI_CHK_BOX_KEY);
		SAT_CHK_BOX = getI18NString(SAT_CHK_BOX_KEY);
		SUN_CHK_BOX = getI18NString(SUN_CHK_BOX_KEY);
		DB_SETTING_BTN_LABEL = getI18NString(DB_SETTING_BTN_LABEL_KEY);

		initUI();
		populateUIData(false);
		changeMode();
		addListeners();
	}

	/**
	 * A mode change first discards the database settings state (parameters, field maps, lists, the
	 * shown database and table names, and the import schedule) through resetDBSettingsParams, then
	 * enables or disables the local widgets to match isReadOnlyMode and shows the import warning
	 * only when editable. Each block checks its panel for null, so nothing is done for panels not
	 * yet built.
	 */
	@Override
	protected void changeMode() {

		boolean readOnlyMode = isReadOnlyMode();

		resetDBSettingsParams();	// reset all the parameters used for db settings of source data
		
		super.changeMode();
		if (_dataImportSchedulePanel != null)
		{
			_dataImportSchedulePanel.setEnabled(!readOnlyMode);
			_manualImportRadBtn.setEnabled(!readOnlyMode);
			_automaticHourlyRadBtn.setEnabled(!readOnlyMode);
			_automaticWeeklyRadBtn.setEnabled(!readOnlyMode);
			_mondayChk.setEnabled(!readOnlyMode);
			_tuesdayChk.setEnabled(!readOnlyMode);
			_wednesdayChk.setEnabled(!readOnlyMode);
			_thursdayChk.setEnabled(!readOnlyMode);
			_fridayChk.setEnabled(!readOnlyMode);
			_saturdayChk.setEnabled(!readOnlyMode);
			_sundayChk.setEnabled(!readOnlyMode);
			hourlyCombo.setEnabled(!readOnlyMode);
			weeklyCombo.setEnabled(!readOnlyMode);
		}

		if (_sourceEnrichmentPanel != null)
		{
			changeModeSourceData(readOnlyMode);
		}

		if (_storageEnrichmentDataPanel != null)
		{
			changeModeStorageData(readOnlyMode);
		}

		if (_dataImpWarningPanel != null)
		{
			expandImportWarningPanel(!readOnlyMode);
		}
		
		super.changeMode();
	}

	/**
	 * This function will be used to get reset all the data file settings
	 */
	private void resetDataFileSettings()
	{
		// Restores the data file panel to its defaults: an empty path, separator mode with a
		// comma, the CSV filter and the first PMEP type.
		if (null != _dataFilePanel)
		{
			_sourceDataFileField.setText("");
			_sourceFileSepRadBtn.setSelected(true);
			_sourceFileSepField.setText(",");
			setFileFilterForFileSep();
			_sourcePmepFileCombo.setSelectedIndex(0);
		}
	}
	
	/**
	 * This will reset all the parameters used for db settings 
	 */
	private void resetDBSettingsParams()
	{
		// Clears the database settings state in place, including the defaults
		// initializeForDataBaseSettings put into parameters, so the map is empty afterwards. When
		// the database panel exists, the shown names and pair lists are emptied, and the schedule
		// returns to manual with its combos, label and day boxes hidden along with the field and
		// schedule panels.
		if(null != parameters)
			parameters.clear();
		
		if(null != _mapSchemaWithTableList)
			_mapSchemaWithTableList.clear();
		
		if(null != mapMatchFieldsWithVal)
			mapMatchFieldsWithVal.clear();
		
		if(null != mapOutFieldsWithVal)
			mapOutFieldsWithVal.clear();
		
		if(null != listColumns)
			listColumns.clear();
		
		if(null != listTables)
			listTables.clear();
		
		if(null != dbTablePanel)
		{
			_matchFieldsModel.clear(); 
			_outPutFieldsModel.clear();		
			_databaseNameVal.setText("");
			_tableNameVal.setText("");
			
			if (null != _dataImportSchedulePanel)
			{
				_manualImportRadBtn.setSelected(true);
				hourlyCombo.setSelectedIndex(0);
				hourlyCombo.setVisible(false);
				weeklyCombo.setSelectedIndex(0);
				weeklyCombo.setVisible(false);
				_dataImpEveryLabel.setVisible(false);
				showWeekChkBoxes(false);
				resetCheckBoxes();
				ShowHideDBFieldsPanel(false);
			}
		}
	}

	/**
	 * Applies the read-only state to the source radio buttons, the data file widgets and the
	 * database widgets alike, whichever sub-panel is visible.
	 */
	private void changeModeSourceData(boolean readOnlyMode)
	{
		_srcDataFileRadBtn.setEnabled(!readOnlyMode);
		_srcDbTableRadBtn.setEnabled(!readOnlyMode);
		_sourceDataFileField.setEnabled(!readOnlyMode);
		_sourceDataFileChooserBtn.setEnabled(!readOnlyMode);
		_sourceFileSepRadBtn.setEnabled(!readOnlyMode);
		_sourceFileSepField.setEnabled(!readOnlyMode);
		_sourcePmepFileRadBtn.setEnabled(!readOnlyMode);
		_sourcePmepFileCombo.setEnabled(!readOnlyMode);
		_dataBaseSettingsBtn.setEnabled(!readOnlyMode);
		_matchFieldsList.setEnabled(!readOnlyMode);
		_outPutFieldsList.setEnabled(!readOnlyMode);
	}

	private void changeModeStorageData(boolean readOnlyMode)
	{
		_storageTableCombo.setEnabled(!readOnlyMode);
		_storageTagField.setEnabled(!readOnlyMode);
	}

	/**
	 * Expands the import warning panel
	 */
	private void expandImportWarningPanel(boolean expand)
	{
		// Adding a component that already sits in the holder first removes it from its parent, so
		// repeated calls with true do not duplicate it; revalidate and repaint make the holder lay
		// out and redraw after the change.
		if (expand)
		{
			_dataImpWarningPanelHolder.add(_dataImpWarningPanel);
			_dataImpWarningPanel.setSize(_dataImpWarningPanel.getPreferredSize());
		}
		else
		{
			_dataImpWarningPanelHolder.remove(_dataImpWarningPanel);
		}

		_dataImpWarningPanelHolder.revalidate();
		_dataImpWarningPanelHolder.repaint();
	}

	/**
	 * this is called to set file chooser filter for PMEP file
	 */
	private void setFileFilterForPmepFile()
	{
		// Resetting first keeps filters from piling up across calls, since addChoosableFileFilter
		// adds to the existing set.
		_ddeFileChooser.resetChoosableFileFilters();
		String pmepFile = (String)_sourcePmepFileCombo.getSelectedItem();
		// The type text decides the filter, so entries ending in the localized CSV word get the
		// CSV filter and the others get the CFG/TXT filter, as does an empty selection.
		if (pmepFile != null && pmepFile.endsWith(CSV_FORMAT))
		{
			_ddeFileChooser.addChoosableFileFilter(_sourceCsvFileFilter);
		}
		else
		{
			_ddeFileChooser.addChoosableFileFilter(_sourceCfgFileFilter);
		}
	}

	/**
	 * this is called to set file chooser filter for file separator
	 */
	private void setFileFilterForFileSep()
	{
		// Only a comma separator gets the CSV filter; any other separator leaves just the
		// accept-all filter that resetChoosableFileFilters restores.
		_ddeFileChooser.resetChoosableFileFilters();
		String fileSep = _sourceFileSepField.getText();
		if (fileSep.equals(","))
		{
			_ddeFileChooser.addChoosableFileFilter(_sourceCsvFileFilter);
		}
	}

	/**
	 * This function will be used to add all the listeners
	 */
	private void addListeners()
	{
		// Existing listener objects are reused, so the instances registered here are the ones
		// RemoveListenersForSourceEnDataPanel removes.
		if(_sourcePmepFileComboListener == null)
			_sourcePmepFileComboListener = new SourcePMEPFileComboListener();
		_sourcePmepFileCombo.addPopupMenuListener(_sourcePmepFileComboListener);
		
		if (_srcPMEPFileListener == null)
			_srcPMEPFileListener = new SourcePMEPFileListener();
		_sourceFileSepRadBtn.addItemListener(_srcPMEPFileListener);
	}
	
	/**
	 * Builds the query text sent on the select channel. For slots lookup_table_tag and name,
	 * condition C and no sorting it yields "[lookup_table_tag, name, CLASS, data_handle] format
	 * quoted from <class> where [ C ] options {lnsz = 256} END". The sorting vector is read in
	 * pairs of slot name and direction, so {"lookup_table_tag", "DESC"} adds " sort
	 * [lookup_table_tag DESC]"; it must hold an even number of elements or nextElement runs past
	 * the end.
	 */
	private String buildSelect(McClass mcClass, List slots,
			String condition, Vector sorting)
	{
		StringBuffer	sb = new StringBuffer();

		sb.append('[');
		Iterator iter = slots.iterator();
		while (iter.hasNext())
		{
			McSlot slot = (McSlot)iter.next();
			sb.append(slot.getName());
			sb.append(", ");
		}
		sb.append("CLASS, ");
		sb.append(_handleSlotName);
		sb.append(']');
		sb.append(" format quoted");
		sb.append(" from " + mcClass.getName());
		if(condition != null)
		{
			sb.append(" where [ ");
			sb.append(condition);
			sb.append(" ]");
		}
		if(sorting != null)
		{
			sb.append(" sort ");
			sb.append('[');
			boolean	first = true;
			Enumeration sortEnum = sorting.elements();
			while(sortEnum.hasMoreElements())
			{
				if(first)
				{
					first = false;
				}
				else
					sb.append(", ");
				sb.append(sortEnum.nextElement());
				sb.append(' ');
				sb.append(sortEnum.nextElement());
			}
			sb.append(']');
		}
		sb.append(" options {lnsz = 256}");
		sb.append(" END");

		return sb.toString();
	}
	
	/**
	 * Returns false when the storage tag is used by another policy on the cell, when a policy
	 * being added already exists under that name, when the source data is incomplete, or when the
	 * weekly time does not parse; a message is shown in each case except a missing database or
	 * table name. Duplicate checks send a select through the bus and block in
	 * waitForDuplicateResult until DuplicatePoliciesConsumer records the count, and the consumer
	 * is removed from the channel before every return.
	 */
	protected boolean ValidateData()
	{
		boolean	returnVal = true;

		//Checks whether a policy with the same tag or name already exists
		DuplicatePoliciesConsumer dupConsumer = new DuplicatePoliciesConsumer(_mcObject.getMcClass(), _mcObject);
		
		
		dupConsumer.slotName = "lookup_table_tag";
		// send data to the consumer
		_busCoord.addConsumer(dupConsumer, _mcSelectChannel);
		
		ArrayList<McSlot> pSlots = new ArrayList<McSlot>();
		String pName = _storageTagField.getText().toString ();
		// The condition matches policies with the same tag but a different name, so the policy
		// being edited does not count as a duplicate of itself; the two slots requested are the
		// tag and the name.
		String pCondition = "$THIS.lookup_table_tag equals " + StringUtilities.quote4Baroc(pName, true);
		
		if(null != pName)
		{
			pName = _nameTxt.getText().toString ();
			pCondition += ", " + "$THIS.name not_equals " + StringUtilities.quote4Baroc(pName, true);
		
			McSlot slot = _mcObject.getMcClass().getSlotByName("lookup_table_tag");
			pSlots.add(slot);
			slot = _mcObject.getMcClass().getSlotByName("name");
			pSlots.add(slot);
			String pSelect = buildSelect(_mcObject.getMcClass(), pSlots, pCondition, null);
			Vector args = new Vector();
			args.add(_cellId);
			args.add(pSelect);
			_busCoord.fireDataRequest(dupConsumer, _mcSelectChannel, args);
			// Blocks this thread until the consumer's dataAvailable has handled the reply and
			// recorded whether the count was above zero.
			boolean retVal = dupConsumer.waitForDuplicateResult();
			if (true == retVal)
			{
				//The tag has alredy existing 
				_busCoord.removeConsumer(dupConsumer, _mcSelectChannel);
				
				PolicyEditorUtil.showError(MSG_DUPLICATE_TAG_MSG,
						new String[] { _cellId.toString(), _storageTagField.getText ().toString () },
						this);
				return false;
			}
		}
		// Name duplicates are checked only outside edit mode, since in edit mode the name is the
		// policy's own; the same consumer can be reused because waitForDuplicateResult clears its
		// result flag.
		if (false == isEditMode())
		{
			dupConsumer.slotName = "name";
			pSlots.clear();
			pName = _nameTxt.getText().toString ();
			if(null != pName)
			{
				pCondition = "$THIS.name equals " + StringUtilities.quote4Baroc(pName, true);
				McSlot slot = _mcObject.getMcClass().getSlotByName("name");
				pSlots.add(slot);
				String pSelect = buildSelect(_mcObject.getMcClass(), pSlots, pCondition, null);
				Vector args = new Vector();
				args.add(_cellId);
				args.add(pSelect);
				_busCoord.fireDataRequest(dupConsumer, _mcSelectChannel, args);
				boolean retVal = dupConsumer.waitForDuplicateResult();
				if (true == retVal)
				{
					// Policy name duplicate found.
					_busCoord.removeConsumer(dupConsumer, _mcSelectChannel);
					
					PolicyEditorUtil.showError(MSG_DUPLICATE_POLICY_MSG,
							new String[] { _cellId.toString(), pName },
							this);
					return false;
				}
			}
		}		

		_busCoord.removeConsumer(dupConsumer, _mcSelectChannel);
		// A data file source is checked only while the policy is enabled; the path must name an
		// existing file, not a directory.
		if (_srcDataFileRadBtn.isSelected())
		{
			if (isPolicyEnabled())
			{
				File file = new File (_sourceDataFileField.getText ());
				if (file.isDirectory () || !file.exists ())
				{
					PolicyEditorUtil.showError(VALID_FILE_NAME_NEEDED_KEY, this);
					returnVal = false;
				}
			}
		}
		else
		{
			// A missing database or table name fails validation without a message; the field
			// checks below still run and may show one.
			if( _databaseNameVal.getText ().equals ("") || _tableNameVal.getText ().equals (""))
			{
				returnVal= false;
			}
			Vector matchFieldsVector = null;
			Vector outFieldsVector = null;
			boolean matchFieldFound = true;
			boolean outputFieldFound = true;
			
			// Model entries have the form "eventField:column". The match check needs the model and
			// the left sub-list to be the same size, then compares the event field part of each
			// model entry with every sub-list entry and counts hits; the total must equal the
			// number of entries. For model [a:COL1, b:COL2] and sub-list [b, a] there are 2 hits
			// for 2 entries, so order does not matter. If either list is null the check passes.
			TriListPanel triListPanel = (TriListPanel) _listPanelEditMediator._listPanel;
			//Check for matchfields list
			matchFieldsVector = triListPanel.getSubListLeft().getListData();
			outFieldsVector = triListPanel.getSubListRight().getListData ();
			
			int cntIsPresent =0;
			
			if (_matchFieldsModel != null  && matchFieldsVector != null)
			{
				if(_matchFieldsModel.size() != matchFieldsVector.size())
					matchFieldFound = false;
				else
				{
					int cntVect = 0;;
					for (cntVect = 0; cntVect < matchFieldsVector.size (); cntVect++)
					{
						String matchFieldname = tokenizeString((String)_matchFieldsModel.get(cntVect));
						for(int cntMatch = 0; cntMatch < _matchFieldsModel.size (); cntMatch++ )
						{
							if( matchFieldsVector.get (cntMatch).toString ().equals (matchFieldname))
								cntIsPresent++;
						}
					}
					if (cntIsPresent != cntVect)
						matchFieldFound = false;
					else
						matchFieldFound = true;
				}
			}

			if (!matchFieldFound)
			{
				PolicyEditorUtil.showError(MSG_CHK_MATCH_SLOTS, this);
				returnVal = false; 
				return returnVal;
			}
			
			/**
			 * Check for output fields list
			 */
			cntIsPresent =0;
			
			// The output check applies the same rule to the output model and the right sub-list.
			if (_outPutFieldsModel != null  && outFieldsVector != null)
			{
				if(_outPutFieldsModel.size() != outFieldsVector.size())
					outputFieldFound = false;
				else
				{
					int cntVect = 0;;
					for (cntVect = 0; cntVect < outFieldsVector.size (); cntVect++)
					{
						String outputFieldname = tokenizeString((String)_outPutFieldsModel.get(cntVect));
						for(int cntOutput = 0; cntOutput < _outPutFieldsModel.size (); cntOutput++ )
						{
							if( outFieldsVector.get (cntOutput).toString ().equals (outputFieldname))
								cntIsPresent++;
						}
					}
					if (cntIsPresent != cntVect)
						outputFieldFound = false;
					else
						outputFieldFound = true;
				}
			}
			
			if (!outputFieldFound)
			{
				PolicyEditorUtil.showError(MSG_CHK_OUTPUT_SLOTS, this);
				returnVal = false;
				return returnVal;
			}
			
		}
		
		// ----- Invalid Time Validations -----
		
		ComboBoxModel weeklyComboModel = weeklyCombo.getModel ();
		Date date = null;
		// The weekly time is parsed whatever source and schedule are chosen, because the combo is
		// editable and its text may not be a listed time. The pattern "h:mm a" with lenient
		// parsing off accepts "1:30 PM" but rejects "13:30"; the am/pm text follows the default
		// locale, as in normalizeTime, which produced the listed entries.
		String timeString = weeklyComboModel.getSelectedItem ().toString ();
		if (timeString != null) 
		{
			SimpleDateFormat fmt = new SimpleDateFormat("h:mm a");

			// configure date format
			fmt.setLenient(false);

			try 
			{
				// create date from string
				date = fmt.parse(timeString);
			} 
			catch (ParseException pe) 
			{
				PolicyEditorUtil.showError(MSG_INVALID_TIME_KEY, this);
				returnVal = false;
			}
		}				

		return returnVal;
	}
	
	/**
	 * Returns the text before the first colon, e.g. "src:SRC_COL" gives "src"; leading colons are
	 * skipped as delimiters, and a string with no token throws NoSuchElementException.
	 */
	protected String tokenizeString (String str) 
	{
		StringTokenizer strTok = new StringTokenizer(str, ":");
		return strTok.nextToken();
	}

	/**
	 * In edit mode the stored source mode, import mode and cell lists are read before any slot is
	 * written, and the same slots are read again after writing; comparing the two gives
	 * del_cell_list, changeTimer and bShowConfirmDialog. For the source that is not selected, the
	 * data_file slot or the database connection slots are reset.
	 */
	protected void WriteToSlots()
	{
			
		String newTag = _storageTagField.getText();
		String prevSourceEnrichMode = "";
		String prevDataImportMode = "";
		String currSourceEnrichMode = "";
		String currDataImportMode = "";
		String prevCellList = "";
		String currCellList = "";
		String delCellList = "";
		if (isEditMode())
		{
			prevSourceEnrichMode = getSlotValue("source_enrich_mode");
			prevDataImportMode   = getSlotValue("data_import_mode");
			prevCellList 		 = getSlotValue("cell_list");
			delCellList 		= getSlotValue("del_cell_list");
			
			String orgTag = getSlotValue("lookup_table_tag");
			String lastImportTime = getSlotValue("last_import_time");
			// Changing the tag of a policy that has already been imported, shown by a non-empty
			// last_import_time, first calls confirmTagChange with the old tag and old lookup
			// table.
			if (!orgTag.equals(newTag) && !lastImportTime.equals("")){
				confirmTagChange(orgTag, getSlotValue("lookup_table"));
			}
		}
		
		_mcObject.setSlotValueByName("lookup_table_tag", newTag);
		
		//Set the static variable based on the data
		setHighestTagCount(newTag);
		DefaultComboBoxModel tmod = (DefaultComboBoxModel) _storageTableCombo.getModel();
		// The combo holds TableTypeNode entries added by populateStorageEnrichDataPanel, and the
		// node's name is what lookup_table stores.
		String type = ((TableTypeNode)tmod.getSelectedItem()).getName();
		_mcObject.setSlotValueByName("lookup_table", type);
		
		_mcObject.setSlotValueByName("data_file", _sourceDataFileField.getText());
		//This is for saving the Default directory for next time
		String filePath = getFilePath();
		// The start directory for the next chooser is derived from getFilePath: an existing
		// directory is kept whole, otherwise the part before the last separator is used, e.g.
		// "/data/in/cells.csv" gives "/data/in"; a path with no separator is kept as it is.
		File file = new File (filePath);
		if (file.isDirectory ())
		{
			defaultDir = filePath;
		}
		else
		{
			int index = filePath.lastIndexOf (File.separator);
			
			if (index != -1)
				defaultDir = filePath.substring (0, index);
			else
				defaultDir = filePath;
		}
		
		// One of data_file_separator and pmep_file is cleared depending on the format radio, so
		// populateSourceEnrichDataPanel can tell from which one is set how to restore the radio.
		if (_sourceFileSepRadBtn.isSelected ())
		{
			_mcObject.setSlotValueByName("data_file_separator", _sourceFileSepField.getText());
			_mcObject.setSlotValueByName("pmep_file", "");
		}
		else
		{	
			DefaultComboBoxModel pmod = (DefaultComboBoxModel) _sourcePmepFileCombo.getModel();
			String pmepFile = (String)pmod.getSelectedItem ();
			_mcObject.setSlotValueByName("pmep_file", pmepFile);
			_mcObject.setSlotValueByName("data_file_separator", "");
		}
		WriteMultiCellListSlots();
		
		String data_import_schedule = ""; // data import schedule
		if (_manualImportRadBtn.isSelected ())
			data_import_schedule = ONE ; // 1 for manual
		else if (_automaticHourlyRadBtn.isSelected ())
			data_import_schedule = TWO ; // 2 for hourly
		else if (_automaticWeeklyRadBtn.isSelected ())
			data_import_schedule = THREE ; // 3 for weekly
		_mcObject.setSlotValueByName("data_import_mode", data_import_schedule);
		// The hourly interval and the weekly time are saved whatever schedule is chosen, so a
		// later switch of schedule finds the last values.
		ComboBoxModel hourlyComboModel = hourlyCombo.getModel ();
		_mcObject.setSlotValueByName("auto_hourly", hourlyComboModel.getSelectedItem ().toString ());
		
		ComboBoxModel weeklyComboModel = weeklyCombo.getModel ();
		Date date = null;
		String timeString = weeklyComboModel.getSelectedItem ().toString ();
		// The display time is stored in HHmm form, e.g. "1:30 PM" becomes "1330" and "12:15 AM"
		// becomes "0015"; populateDataImpShcPanel converts it back with ConvertTo12Hrs.
		String strTime = ConvertTo24Hrs(timeString);
		_mcObject.setSlotValueByName("auto_weekly_time",strTime);
		
		// one flag per week day, starting with Sunday
		Vector weeklyCheck = new Vector();
		
		if (_sundayChk.isSelected ())
			weeklyCheck.addElement ("1");
		else
			weeklyCheck.addElement ("0");
		
		if (_mondayChk.isSelected ())
			weeklyCheck.addElement ("1");
		else
			weeklyCheck.addElement ("0");
		
		if (_tuesdayChk.isSelected ())
			weeklyCheck.addElement ("1");
		else
			weeklyCheck.addElement ("0");
		
		if (_wednesdayChk.isSelected ())
			weeklyCheck.addElement ("1");
		else
			weeklyCheck.addElement ("0");
		
		if (_thursdayChk.isSelected ())
			weeklyCheck.addElement ("1");
		else
			weeklyCheck.addElement ("0");
		
		if (_fridayChk.isSelected ())
			weeklyCheck.addElement ("1");
		else
			weeklyCheck.addElement ("0");
		
		if (_saturdayChk.isSelected ())
			weeklyCheck.addElement ("1");
		else
			weeklyCheck.addElement ("0");
		
		// With Monday and Friday checked the list is 0,1,0,0,0,1,0, the order
		// populateDataImpShcPanel reads back by index.
		String weeklyCheckString = StringUtilities.formatList(weeklyCheck);
		_mcObject.setSlotValueByName("auto_weekly_days", weeklyCheckString);
		
		String sourceDataFile = ""; // 1 for source data file, 2 for db settings
		if (_srcDataFileRadBtn.isSelected())
		{
			sourceDataFile = ONE;
			SetDBSettinsSlotsEmpty();
		}
		else
		{
			SetDataFileSlotsEmpty();
			sourceDataFile = TWO;
			// saving values for DB settings
			_mcObject.setSlotValueByName("db_type", _dbType);
			_mcObject.setSlotValueByName("db_name", _dbName);
			_mcObject.setSlotValueByName("db_user", _dbUser);
			_mcObject.setSlotValueByName("db_host", _dbHost);
			_mcObject.setSlotValueByName("db_port", _dbPort);
			_mcObject.setSlotValueByName("db_table", _dbTable);
			_mcObject.setSlotValueByName("db_schema", _dbSchema);
			
			//-------Saving match fields and output fields selected in db table
			Vector matchColumnsVector = new Vector();
			Vector outColumnsVector = new Vector();
			TriListPanel triListPanel = (TriListPanel) _listPanelEditMediator._listPanel;
			Vector matchFieldsVector = null;
			Vector outFieldsVector = null;
			Vector matchColumnsVectorWithCommas = new Vector();
			Vector outColumnsVectorWithCommas = new Vector();
			matchFieldsVector = triListPanel.getSubListLeft().getListData();
			outFieldsVector = triListPanel.getSubListRight().getListData ();
			Integer matchFieldsSize = matchFieldsVector.size ();
			Integer index = 0;
			
			// Column lists follow the order of the left and right sub-lists, not the model: each
			// event field plus ":" is looked up by prefix in the model and the column part after
			// the colon is kept. For sub-list [src, msg] and model [msg:MSG_COL, src:SRC_COL] the
			// match columns are {SRC_COL, MSG_COL} and the comma version {SRC_COL, ",", MSG_COL}.
			// The trailing colon keeps "src" from matching an entry such as "srcHost:COL".
			while(index < matchFieldsSize)
			{
				String strField = matchFieldsVector.get (index).toString()+":";
				matchColumnsVector.addElement (getMatchingString(_matchFieldsModel, strField).split (":")[1]);
				matchColumnsVectorWithCommas.addElement (getMatchingString(_matchFieldsModel, strField).split (":")[1]);
				if(index != matchFieldsSize - 1)
					matchColumnsVectorWithCommas.addElement (",");
				index++;
			}
			
			Integer outFieldsSize = outFieldsVector.size ();
			Integer index1 = 0;
			
			while (index1 < outFieldsSize)
			{
				String strField = outFieldsVector.get (index1).toString ()+":";
				outColumnsVector.addElement (getMatchingString(_outPutFieldsModel, strField).split (":")[1]);
				outColumnsVectorWithCommas.addElement (getMatchingString(_outPutFieldsModel, strField).split (":")[1]);
				if (index1 != outFieldsSize -1)
					outColumnsVectorWithCommas.addElement (",");
				index1++;
			}
				
			String matchTableColumns = StringUtilities.formatList(matchColumnsVector);
			_mcObject.setSlotValueByName("db_match_table_columns", matchTableColumns);
			String outTableColumns = StringUtilities.formatList(outColumnsVector);
			_mcObject.setSlotValueByName("db_output_table_columns", outTableColumns);
			String matchTableColumnsWithCommas = StringUtilities.formatList(matchColumnsVectorWithCommas);
			_mcObject.setSlotValueByName("db_match_table_columns_with_commas", matchTableColumnsWithCommas);
			String outTableColumnsWithCommas = StringUtilities.formatList(outColumnsVectorWithCommas);
			_mcObject.setSlotValueByName("db_output_table_columns_with_commas", outTableColumnsWithCommas);
		}
		
		_mcObject.setSlotValueByName("source_enrich_mode", sourceDataFile);
		
		// Work out the deleted cells and whether the import timer has to change.
		if (isEditMode())
		{
			currSourceEnrichMode = getSlotValue("source_enrich_mode");
			currDataImportMode   = getSlotValue("data_import_mode");
			currCellList       = getSlotValue("cell_list");
			
			Vector prevCellListVector = null;
			if(prevCellList != null && !prevCellList.equals(""))
				prevCellListVector = new Vector(StringUtilities.parseList(prevCellList));
			
			Vector currCellListVector = null;
			if(currCellList != null && !currCellList.equals(""))
				currCellListVector = new Vector(StringUtilities.parseList(currCellList));
			
			Vector delCellListVector = null;
			if(delCellList != null && !delCellList.equals(""))
				delCellListVector = new Vector(StringUtilities.parseList(delCellList));
			
			// Cells present in the previous cell_list but absent from the new one, compared
			// without regard to case, are appended to del_cell_list; e.g. previous {c1, c2},
			// current {C2} and no earlier deletions give {c1}.
			int prevCellListVectorSize = prevCellListVector.size();
			
			for(int Iter=0; Iter<prevCellListVectorSize; Iter++)
			{
				String cellName = prevCellListVector.get(Iter).toString();
				
				boolean bFlag = false;
				
				int currCellListVectorSize = currCellListVector.size();
				for(int Iter1=0; Iter1<currCellListVectorSize; Iter1++)
				{
					String cellName1 = currCellListVector.get(Iter1).toString();
					if(cellName1.equalsIgnoreCase(cellName))
						bFlag = true;
				}
				
				if(!bFlag)
				{
					if(delCellListVector == null)
						delCellListVector = new Vector();
					delCellListVector.addElement(cellName);
				}
			}
			
			_mcObject.setSlotValueByName("del_cell_list", StringUtilities.formatList(delCellListVector));
			
			// changeTimer becomes YES when the scheduled import state changes: between two
			// database saves whenever the mode moves among manual, hourly and weekly; from data
			// file to database unless the new mode is manual; and from database to data file when
			// the old mode was hourly or weekly. Staying on a data file or keeping the same
			// database mode gives NO; e.g. database hourly to database weekly gives YES, while
			// changing only the hourly interval gives NO.
			changeTimer = NO;
			if (prevSourceEnrichMode.equals(ONE) && currSourceEnrichMode.equals(ONE))		// from DataFile to datafile
			{
				changeTimer = NO;
			}
			else if (prevSourceEnrichMode.equals(TWO) && currSourceEnrichMode.equals(TWO))	// dbtable to dbtable
			{
				if (prevDataImportMode.equals(ONE) && 
						(currDataImportMode.equals(TWO) || currDataImportMode.equals(THREE)))	// from manual to sch
				{
					changeTimer = YES;
				}
				else if (currDataImportMode.equals(ONE) && 
						(prevDataImportMode.equals(TWO) || prevDataImportMode.equals(THREE)))	// from sch to manual
				{
					changeTimer = YES;
				}
				else if ((prevDataImportMode.equals(TWO) && currDataImportMode.equals(THREE)) ||
						 (prevDataImportMode.equals(THREE) && currDataImportMode.equals(TWO)))	// from automatic hourly to weekly or weekly to hourly
				{
					changeTimer = YES;
				}
				else
					changeTimer = NO;
			}
			else if (prevSourceEnrichMode.equals(ONE) && currSourceEnrichMode.equals(TWO))	// datafile to dbtable
			{
				if (currDataImportMode.equals(ONE))
					changeTimer = NO;
				else
					changeTimer = YES;
			}
			else if (prevSourceEnrichMode.equals(TWO) && currSourceEnrichMode.equals(ONE))	// dbtable to datafile
			{
				if (prevDataImportMode.equals(TWO) || prevDataImportMode.equals(THREE))
					changeTimer = YES;
				else
					changeTimer = NO;
			}

			// Ask for confirmation when switching between data file and database table
			bShowConfirmDialog = false;
			if(prevSourceEnrichMode.equals(ONE) && currSourceEnrichMode.equals(TWO) && currDataImportMode.equals(ONE))
			{
				bShowConfirmDialog = true;
			}
			if(prevSourceEnrichMode.equals(TWO) && currSourceEnrichMode.equals(ONE))
			{
				bShowConfirmDialog = true;
			}
		}

	}
	
	/**
	 * Converts a time stored as HHmm to the 12 hour display form, e.g. "1330" to "1:30 PM".
	 * @param timeString time in HHmm form
	 * @return time in 12 hour form
	 */
	private String ConvertTo12Hrs(String timeString)
	{
		String strtime = null;
		
		// The am and pm labels come from one resource split by the table delimiter, the first
		// entry for AM and the second for PM; split treats the delimiter as a regular expression.
		String strAM_PM = getI18NString("time.am_pm");
		String delimiter = getI18NString(PARSE_TABLE_DELIMITER);
		String[] arrAM_PM = strAM_PM.split(delimiter);

		// Traces: "0015" is below 60 so it becomes 1215 AM, "12:15 AM"; "930" stays 930 AM, "9:30
		// AM"; "1245" is PM unchanged, "12:45 PM"; "1330" loses 1200, "1:30 PM". The text must be
		// a whole number or the Integer constructor throws NumberFormatException.
		Integer tempTime = new Integer(timeString);

		// converting string value to integer value 00 - 59min
		boolean isAM;// false for PM
		if(tempTime >= 0 & tempTime < 60)
		{
			tempTime = tempTime + 1200;
			isAM = true;
		}
		else if(tempTime >=100 && tempTime <= 1159)
		{
			isAM = true;
		}
		else if (tempTime >=1200 && tempTime <= 1259)
		{
			isAM = false;
		}
		else
		{
			tempTime = tempTime - 1200;
			isAM = false;
		}

		// Add colon in string
		String temp = String.format("%d",tempTime);
		StringBuffer strBuffer = new StringBuffer(temp);
		// The colon goes before the last two digits, so 1215 gives "12:15" and 930 gives "9:30".
		strBuffer = strBuffer.insert(strBuffer.toString().length()-2, ':');
		strtime = strBuffer.toString();
		if(null != strtime)
		{
			if (true == isAM)
				strtime += " " + arrAM_PM[0]; // AM
			else
				strtime += " " + arrAM_PM[1]; // PM
		}

		return strtime;
	}
	
	/**
	 * Converts a 12 hour display time such as "1:30 PM" to the HHmm form, e.g. "1330".
	 * @param timeString time in 12 hour form
	 * @return time in HHmm form
	 */
	private String ConvertTo24Hrs(String timeString)
	{
		boolean isPM = false;
		String strtime = null;
		String strAM_PM = getI18NString("time.am_pm");
		String delimiter = getI18NString(PARSE_TABLE_DELIMITER);
		String[] arrAM_PM = strAM_PM.split(delimiter);

		// Text not ending in the AM label is treated as PM. StringTokenizer treats each character
		// of the label as a delimiter, so the first token is the time up to the first such
		// character, e.g. "1:30 PM" gives "1:30 ". Traces: "1:30 PM" gives 130, moved to 1330;
		// "12:30 PM" stays 1230; "12:15 AM" gives 1215, moved to 15 and padded to "0015"; "9:00
		// AM" gives "0900".
		if(timeString.endsWith(arrAM_PM[0])) // AM
		{
			StringTokenizer strTok = new StringTokenizer(timeString, arrAM_PM[0]);
			strtime = strTok.nextToken();
		}else // PM
		{
			StringTokenizer strTok = new StringTokenizer(timeString, arrAM_PM[1]);
			strtime = strTok.nextToken();
			isPM = true;
		}
		if (null != strtime)
		{
			strtime = strtime.trim();
			String[] result=strtime.split(":");
			strtime =  result[0] + result[1];
			Integer tempTime = new Integer(strtime);

			if(true == isPM)
			{
				if(tempTime > 99 && tempTime < 1160)
					tempTime = tempTime + 1200;
			}else
			{
				if((tempTime > 1199) && (tempTime < 1260))
					tempTime = tempTime - 1200;
			}
			strtime = String.format("%04d",tempTime);
		}

		return strtime;
	}
	
    /**
     * This function is used to get the String containing searchString equal upto its length in the list
     * @param listVector
     * @param searchString
     * @return String
     */
	private String getMatchingString(Vector listVector, String searchString)
	{
		// Returns the last element that starts with searchString, or null when none does; e.g.
		// "src:" in {"src:A", "msg:B"} gives "src:A".
		String retString = null;
		for (Integer index = 0; index < listVector.size (); index++)
		{
			String str = listVector.get(index).toString();
			if(str.regionMatches(0, searchString, 0, searchString.length()))
			{
				retString = str;
			}
		}

        return retString;
	}
	
	/**
	 * Same prefix rule over a list model, where the last matching entry wins.
	 */
	private String getMatchingString(DefaultListModel listModel, String searchString)	 
	{
		String retString = null;
		for(Integer index = 0; index < listModel.getSize(); index++)
		{
			String str = listModel.getElementAt(index).toString();
			if(str.regionMatches(0, searchString, 0, searchString.length()))
			{
				retString = str;
			}
		}

        return retString;
	}
	private void SetDataFileSlotsEmpty()
	{
		_mcObject.setSlotValueByName("data_file", "");
	}
	
	/**
	 * Resets the database connection slots for a data file source; db_type gets a fixed type code
	 * rather than an empty string.
	 */
	private void SetDBSettinsSlotsEmpty()
	{
		_mcObject.setSlotValueByName("db_type", "ORACLE");
		_mcObject.setSlotValueByName("db_name", "");
		_mcObject.setSlotValueByName("db_user", "");
		_mcObject.setSlotValueByName("db_host", "");
		_mcObject.setSlotValueByName("db_port", "");
		_mcObject.setSlotValueByName("db_table", "");
	}

	/**
	 * Sets the "data_file_name_not_empty" factor to TRUE when the policy is disabled, when the
	 * path is not empty, or when the path is empty but the database table source is selected; it
	 * is FALSE only for an enabled policy with an empty path on the data file source.
	 */
	protected void setOkStateForDataFile()
	{
		if(isPolicyEnabled())
		{
			if (_sourceDataFileField == null || _sourceDataFileField.getText().equals(""))
			{
				if(_srcDbTableRadBtn.isSelected())
					addOkEnableFactor("data_file_name_not_empty", Boolean.TRUE);
				else
					addOkEnableFactor("data_file_name_not_empty", Boolean.FALSE);
			}
			else
			{
				addOkEnableFactor("data_file_name_not_empty", Boolean.TRUE);
			}
		}else
		{
			addOkEnableFactor("data_file_name_not_empty", Boolean.TRUE);
		}
	}
	
	/**
	 * For a database table source, "database_setting_done" needs a database name, a table name
	 * and, on the weekly schedule, at least one checked day; when these are met the data file
	 * factor is also set TRUE, since the path does not apply. A data file source sets the database
	 * factor TRUE.
	 */
	private void setOKStateForDBSetting()
	{
		if (_srcDbTableRadBtn.isSelected ())
		{
			boolean daysChecked = true;
			if(true == _automaticWeeklyRadBtn.isSelected())
			{
				daysChecked = _mondayChk.isSelected() || _tuesdayChk.isSelected() || _wednesdayChk.isSelected() ||
							  _thursdayChk.isSelected() || _fridayChk.isSelected() || _saturdayChk.isSelected() || _sundayChk.isSelected();
			}
			if(_databaseNameVal.getText ().equals ("") || _tableNameVal.getText ().equals ("") || (false == daysChecked))
				addOkEnableFactor("database_setting_done", Boolean.FALSE);
			else
			{
				addOkEnableFactor("database_setting_done", Boolean.TRUE);
				addOkEnableFactor("data_file_name_not_empty", Boolean.TRUE);
			}
		}
		else
		{
			addOkEnableFactor("database_setting_done", Boolean.TRUE);
		}
	}

	/**
	 * The base class fills its part first, and the OK state is fired after all panels are filled
	 * so it reflects the factors they set.
	 */
	protected void populateUIData(boolean forceRefresh)
	{
		super.populateUIData(forceRefresh);
		populateMCELLDataPanel();
		populateSourceEnrichDataPanel();
		populateStorageEnrichDataPanel(); 
		
		fireOkStateChange();
		repaint();
	}
	
	/**
	 * Maps data_import_mode to the schedule widgets: 1 is manual, 2 hourly with the stored
	 * interval, and 3 weekly with the stored time and days; any other number is shown as manual.
	 * The slot text must parse as an integer. Combos that are hidden are reset to their first
	 * entry.
	 */
	private void populateDataImpShcPanel()
	{
		if(_cellId == null || _mcObject == null)
			return;
		
		Integer dataImportMode = new Integer (getSlotValue("data_import_mode")); // Manual

		if( dataImportMode == null )
			dataImportMode = 1;

		switch(dataImportMode)
		{
		case 1:
			_manualImportRadBtn.setSelected(true);
			hourlyCombo.setSelectedIndex (0);
			hourlyCombo.setVisible (false);
			weeklyCombo.setSelectedIndex (0);
			weeklyCombo.setVisible (false);
			_dataImpEveryLabel.setVisible (false);
			showWeekChkBoxes (false);
			resetCheckBoxes();			
		break;
		case 2:
		{
			_automaticHourlyRadBtn.setSelected(true);
			hourlyCombo.setVisible (true);
			weeklyCombo.setSelectedIndex (0);
			weeklyCombo.setVisible (false);
			_dataImpEveryLabel.setVisible (true);
			String time = _mcObject.getSlotValueByName ("auto_hourly");
			// The stored text is the durations list entry that was saved, such as "2", so it is
			// selected as it is.
			hourlyCombo.setSelectedItem (time);
			showWeekChkBoxes (false);
			resetCheckBoxes();
		}
		break;
		case 3:
		{
			_automaticWeeklyRadBtn.setSelected(true);
			hourlyCombo.setSelectedIndex (0);
			hourlyCombo.setVisible (false);
			weeklyCombo.setVisible (true);
			_dataImpEveryLabel.setVisible (false);
			// The stored HHmm time is converted for display; the combo is editable, so a time
			// outside the half-hour list is still shown as the selected text.
			String timeWeekly = _mcObject.getSlotValueByName ("auto_weekly_time");
			if(null != timeWeekly)
			{
				timeWeekly = ConvertTo12Hrs(timeWeekly);
				if(null != timeWeekly)
					weeklyCombo.setSelectedItem (timeWeekly);
				else
					weeklyCombo.setSelectedIndex (0);
			}else
			{
				weeklyCombo.setSelectedIndex (0);
			}

			// When not empty, the days list must hold seven flags in Sunday to Saturday order, as
			// WriteToSlots writes it.
			String daysSelected = _mcObject.getSlotValueByName ("auto_weekly_days");
			Vector daysVector = null;
			if(daysSelected != null)
				daysVector = new Vector(StringUtilities.parseList(daysSelected));
			// initializing all check boxes to false
			resetCheckBoxes();
			if (!daysVector.isEmpty())
			{
				if (daysVector.elementAt(0).equals(ONE))
					_sundayChk.setSelected(true);
				if (daysVector.elementAt(1).equals(ONE))
					_mondayChk.setSelected(true);
				if (daysVector.elementAt(2).equals(ONE))
					_tuesdayChk.setSelected(true);
				if (daysVector.elementAt(3).equals(ONE))
					_wednesdayChk.setSelected(true);
				if (daysVector.elementAt(4).equals(ONE))
					_thursdayChk.setSelected(true);
				if (daysVector.elementAt(5).equals(ONE))
					_fridayChk.setSelected(true);
				if (daysVector.elementAt(6).equals(ONE))
					_saturdayChk.setSelected(true);
			}
			showWeekChkBoxes (true);
		}
		break;
		default:
			_manualImportRadBtn.setSelected(true);
			hourlyCombo.setSelectedIndex (0);
			hourlyCombo.setVisible (false);
			weeklyCombo.setSelectedIndex (0);
			weeklyCombo.setVisible (false);
			_dataImpEveryLabel.setVisible (false);
			showWeekChkBoxes (false);
			resetCheckBoxes();
		}
	}
	
	/**
	 * Loads the _db* fields from slots. With a database and table name stored it shows them and
	 * rebuilds the pair lists by position: left sub-list [src, msg] with db_match_table_columns
	 * {SRC_COL, MSG_COL} gives "src:SRC_COL" and "msg:MSG_COL". This relies on the stored columns
	 * having the same order and count as the sub-lists, as WriteToSlots writes them. The import
	 * schedule is filled only in that case; otherwise the field and schedule panels are hidden.
	 */
	private void populateDatabaseSettings()
	{
		if(_cellId == null || _mcObject == null)
			return;
		_dbType		= getSlotValue("db_type");
		_dbName		= getSlotValue("db_name");
		_dbUser		= getSlotValue("db_user");
		_dbHost		= getSlotValue("db_host");
		_dbPort		= getSlotValue("db_port");
		_dbTable	= getSlotValue("db_table");
		_dbSchema	= getSlotValue("db_schema");
		
		if(_dbName.equals("") || _dbTable.equals(""))
		{
			ShowHideDBFieldsPanel(false);
		}else
		{
			ShowHideDBFieldsPanel(true);

			_databaseNameVal.setText(_dbName);
			_tableNameVal.setText(_dbTable);

			TriListPanel triListPanel = (TriListPanel) _listPanelEditMediator._listPanel;
			Vector matchFieldsVector = null;
			Vector outFieldsVector = null;
			matchFieldsVector = triListPanel.getSubListLeft().getListData();
			outFieldsVector = triListPanel.getSubListRight().getListData();
			Vector matchTableColumnsVector = null;
			Vector outTableColumnsVector = null;
			Integer matchFieldsNum = matchFieldsVector.size();
			Integer outFieldsNum   = outFieldsVector.size();
			String matchTableColumns = getSlotValue("db_match_table_columns");
			String outTableColumns = getSlotValue("db_output_table_columns");
			if(matchTableColumns != null && !matchTableColumns.equals(""))
				matchTableColumnsVector = new Vector(StringUtilities.parseList(matchTableColumns));
			if(outTableColumns != null && !outTableColumns.equals(""))
				outTableColumnsVector = new Vector(StringUtilities.parseList(outTableColumns));
			_matchFieldsModel.clear ();
			_outPutFieldsModel.clear (); 
			if(matchFieldsNum > 0 && !matchTableColumnsVector.isEmpty())
			{
				Integer index = 0;
				
				while(index < matchFieldsNum)
				{
					_matchFieldsModel.addElement(
							matchFieldsVector.get (index)
							.toString ()
							+ ":"
							+ matchTableColumnsVector.get (index).toString ());
					index++;
				}
			}
			
			if(outFieldsNum > 0 && !outTableColumnsVector.isEmpty())
			{
				Integer index = 0;
				
				while(index < outFieldsNum)
				{
					_outPutFieldsModel.addElement (outFieldsVector.get (
							index).toString () + ":" + outTableColumnsVector.get(index).toString () );
					index++;
				}
			}
			
			populateDataImpShcPanel();
		}
	}
	
	/**
	 * Chooses the source radio from source_enrich_mode: "1" or empty means data file, anything
	 * else database table. For a data file with no stored path the chooser starts in defaultDir,
	 * else in the user's home. The PMEP combo is refilled from PMEP_FILE_TYPES, then the format is
	 * picked: neither slot set gives a comma separator, a stored separator is restored, otherwise
	 * the stored PMEP type is selected and the event class chooser disabled. The CSV filter goes
	 * with a comma or a CSV type.
	 */
	private void populateSourceEnrichDataPanel()
	{
		if(_cellId == null || _mcObject == null)
			return;

		String dataFileSep = getSlotValue("data_file_separator");
		String pmepFile = getSlotValue("pmep_file");
		String dataFileName = getSlotValue("data_file");
		String dataMode = getSlotValue("source_enrich_mode");
		
		if (dataMode == null)
			dataMode = ONE;
		
		if (dataMode.equals(ONE) || dataMode.equals(""))
		{
			_srcDataFileRadBtn.setSelected(true);
			_dataFilePanel.setVisible (true);
			_dbTablePanel.setVisible (false);

			// With the data file radio selected, this sets the database factor TRUE.
			setOKStateForDBSetting(); 
			fireOkStateChange();       
			
			if(dataFileName.equals("")){

				File dataFile = null;
				if(defaultDir != null)
					dataFile = new File(defaultDir);
				else
				{
					String user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
					File userHomeDir = null;
					if(user_home != null)
						userHomeDir = new File(user_home);
		
					if(userHomeDir != null)
						dataFile = new File(userHomeDir.getAbsolutePath());
				}
				_ddeFileChooser.setCurrentDirectory(dataFile);
			}
			
			_sourceDataFileField.setText(dataFileName);
			_ddeFileChooser.resetChoosableFileFilters();
			
			_sourcePmepFileCombo.setModel(new DefaultComboBoxModel<String>(PMEP_FILE_TYPES));
			
			if( dataFileSep.equals ("") && pmepFile.equals(""))
			{
				_sourceFileSepRadBtn.setSelected(true);
				_sourceFileSepField.setText(",");
				_sourcePmepFileCombo.setEnabled (false);
				_ddeFileChooser.addChoosableFileFilter(_sourceCsvFileFilter);
			}
			else if(!dataFileSep.equals ("") )
			{
				_sourcePmepFileRadBtn.setSelected(false);
				_sourceFileSepRadBtn.setSelected(true);
				_sourceFileSepField.setText (dataFileSep);
				_sourcePmepFileCombo.setEnabled (false);
				if (dataFileSep.equals(","))
					_ddeFileChooser.addChoosableFileFilter(_sourceCsvFileFilter);
			}
			else if(!pmepFile.equals (""))
			{
				_sourcePmepFileRadBtn.setSelected(true);
				_sourcePmepFileCombo.setSelectedItem (pmepFile);
				_sourceFileSepField.setEnabled (false);
				if (pmepFile.endsWith (CSV_FORMAT))
					_ddeFileChooser.addChoosableFileFilter(_sourceCsvFileFilter);			
				else
					_ddeFileChooser.addChoosableFileFilter(_sourceCfgFileFilter);
				
				_eventClassChooserBtn.setEnabled(false);
			}
			setOkStateForDataFile();
		}else 
		{
			_srcDbTableRadBtn.setSelected(true);
			_dataFilePanel.setVisible (false);
			_dbTablePanel.setVisible (true);

			populateDatabaseSettings();
			setOKStateForDBSetting(); 
			fireOkStateChange();       
		}
	}
	
	/**
	 * Refills the table combo with TableTypeNode entries and selects the one whose name equals
	 * lookup_table; with no match the first node stays selected, because DefaultComboBoxModel
	 * selects the first element added to an empty model. New and copied policies get a suggested
	 * tag later, when TagQueryConsumer receives the query result; other modes show the stored tag.
	 */
	private void populateStorageEnrichDataPanel()
	{
		if(_cellId == null || _mcObject == null)
			return;
		
		// Clear the Contents First
		// Load from Slots
		String matchTableType = getSlotValue("lookup_table");
		
		List types = getFormattedTableTypeList();
		if(types != null)
		{	
			// Select the table type that matches the slot value
			DefaultComboBoxModel typeModel = (DefaultComboBoxModel) _storageTableCombo.getModel();
			typeModel.removeAllElements();
			Iterator i = types.iterator();
			while (i.hasNext())
			{
				TableTypeNode node = (TableTypeNode) i.next();
				typeModel.addElement(node);
				if (node.getName().equals(matchTableType))
				{
					typeModel.setSelectedItem(node);
				}
			} 
		}

		if(isAddMode() || isCopyMode() )
		{
			//Get the Max(tag) and suggest tag as (tag +1)
			ddeQueryTag(getMcObject().getMcClass()); // Query to find out the next tag available
		}else
		// Show the tag on display
		{ 
			_storageTagField.setText(getSlotValue("lookup_table_tag"));
		}
	}
	
	/** Uncheck all the check boxes showing week */
	private void resetCheckBoxes()
	{
		_mondayChk.setSelected(false);
		_tuesdayChk.setSelected(false);
		_wednesdayChk.setSelected(false);
		_thursdayChk.setSelected(false);
		_fridayChk.setSelected(false);
		_saturdayChk.setSelected(false);
		_sundayChk.setSelected(false);
	}
	
	/** Show and hide the check boxes of importing data weekly */
	private void showWeekChkBoxes(boolean showHide)
	{
		_mondayChk.setVisible (showHide);
		_tuesdayChk.setVisible (showHide);
		_wednesdayChk.setVisible (showHide);
		_thursdayChk.setVisible (showHide);
		_fridayChk.setVisible (showHide);
		_saturdayChk.setVisible (showHide);
		_sundayChk.setVisible (showHide);
		
	}
	
	/** Show or hide the panels of the selected database fields and the data import schedule */
	private void ShowHideDBFieldsPanel(boolean show)
	{
		// The field lists and the schedule are shown or hidden together.
		if(null != dbFieldsPanel)
			dbFieldsPanel.setVisible(show);
		
		if(null != _dataImportSchedulePanel)
			_dataImportSchedulePanel.setVisible(show);
	}
	
	/** Initialization of all the components of Import Schedule */
	private void initDataImpSch()
	{
		// Builds the schedule widgets, wires their listeners and builds _dataImportSchedulePanel.
		// buildDataBaseSettingsPanel calls this as well and places the panel built by that call.
		hourlyCombo = new JComboBox();
		hourlyCombo.setVisible (false);
		hourlyCombo.setBackground(Color.white);
		hourlyCombo.setFont(UIManager.getFont ("Label.font"));
		hourlyCombo.setPreferredSize(new Dimension(100, 20));
		
		// Keeps the schedule extras hidden if the hourly combo fires while manual import is
		// selected.
		hourlyCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if(_manualImportRadBtn.isSelected ())
				{
					hourlyCombo.setVisible (false);
					weeklyCombo.setVisible (false);
					_dataImpEveryLabel.setVisible (false);
					showWeekChkBoxes (false);
				}				
			}
		});
		
		// The interval entries come from a resource split by the table delimiter; the chosen entry
		// text is saved to auto_hourly as it is.
		String tableString = getI18NString(DURATIONS_LIST);
		String delimiter = getI18NString(PARSE_TABLE_DELIMITER);
		String[] _durations = tableString.split(delimiter);

		DefaultComboBoxModel model = new DefaultComboBoxModel (_durations);
		hourlyCombo.setModel (model);
		
		weeklyCombo = new JComboBox();
		weeklyCombo.setVisible (false);
		weeklyCombo.setBackground(Color.white);
		weeklyCombo.setFont(UIManager.getFont ("Label.font"));
		weeklyCombo.setPreferredSize(new Dimension(100, 20));
		// Editable, so a typed time is possible, which is why ValidateData parses it.
		weeklyCombo.setEditable(true);

		_manualImportRadBtn = new JRadioButton (MANUAL_IMPORT_RDBTN_LABEL);
		_manualImportRadBtn.setSelected(true);
		_manualImportRadBtn.setUI(new RadioButtonUI(this));
		_manualImportRadBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				if (_manualImportRadBtn.isSelected ())
				{
					hourlyCombo.setVisible (false);
					weeklyCombo.setVisible (false);
					_dataImpEveryLabel.setVisible (false);
					showWeekChkBoxes (false);
					setOKStateForDBSetting(); 
					fireOkStateChange();       
				}
			}
		});
		
		_automaticHourlyRadBtn = new JRadioButton (AUTO_HOURLY_RDBTN_LABEL);
		_automaticHourlyRadBtn.setUI(new RadioButtonUI(this));
		// Shows the interval combo and its label, hides the weekly time and days, and recomputes
		// the OK state.
		_automaticHourlyRadBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				if (_automaticHourlyRadBtn.isSelected ())
				{
					hourlyCombo.setVisible (true);
					weeklyCombo.setVisible (false);
					_dataImpEveryLabel.setVisible (true);
				}
				else
				{
					hourlyCombo.setVisible (false);
					weeklyCombo.setVisible (true);
					_dataImpEveryLabel.setVisible (false);
				}
				showWeekChkBoxes (false);
				setOKStateForDBSetting(); 
				fireOkStateChange();       
			}
		});
		_dataImpEveryLabel = new JLabel(DATA_IMP_EVERY_LABEL);
		_dataImpEveryLabel.setHorizontalAlignment (SwingConstants.LEFT);
		_dataImpEveryLabel.setVerticalAlignment (SwingConstants.CENTER);
		_dataImpEveryLabel.setVisible (false);
		
		JPanel autoHourlyPanel = new JPanel();
		autoHourlyPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		autoHourlyPanel.add (_dataImpEveryLabel);
		autoHourlyPanel.add (hourlyCombo);
		
		_automaticWeeklyRadBtn = new JRadioButton (AUTO_WEEKLY_RDBTN_LABEL);
		_automaticWeeklyRadBtn.setUI(new RadioButtonUI(this));
		// When weekly is chosen the hourly button is not selected, so the else branch shows the
		// time combo; the days are shown and the OK state recomputed, because weekly needs at
		// least one day.
		_automaticWeeklyRadBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				if (_automaticHourlyRadBtn.isSelected ())
				{
					hourlyCombo.setVisible (true);
					weeklyCombo.setVisible (false);
					_dataImpEveryLabel.setVisible (true);
				}
				else
				{
					hourlyCombo.setVisible (false);
					weeklyCombo.setVisible (true);
					_dataImpEveryLabel.setVisible (false);
				}
				showWeekChkBoxes (true);
				setOKStateForDBSetting(); 
				
				fireOkStateChange();       
			}
		});
		
		// Starts at today's midnight and steps 30 minutes, giving 48 entries from "12:00 AM" to
		// "11:30 PM".
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		populateTimeList (weeklyCombo, cal.getTime(), 30, false);
		
		ButtonGroup dataImpSchButtons = new ButtonGroup();
		dataImpSchButtons.add (_manualImportRadBtn);
		dataImpSchButtons.add (_automaticHourlyRadBtn);
		dataImpSchButtons.add (_automaticWeeklyRadBtn);

		_mondayChk = new JCheckBox (MON_CHK_BOX);
		_mondayChk.setUI(new CheckBoxUI(this));
		_mondayChk.setActionCommand (WEEKDAY_CHK_ACTION);
		_tuesdayChk = new JCheckBox (TUE_CHK_BOX);
		_tuesdayChk.setUI(new CheckBoxUI(this));
		_tuesdayChk.setActionCommand (WEEKDAY_CHK_ACTION);
		_wednesdayChk = new JCheckBox (WED_CHK_BOX);
		_wednesdayChk.setUI(new CheckBoxUI(this));
		_wednesdayChk.setActionCommand (WEEKDAY_CHK_ACTION);
		_thursdayChk = new JCheckBox (THU_CHK_BOX);
		_thursdayChk.setUI(new CheckBoxUI(this));
		_thursdayChk.setActionCommand (WEEKDAY_CHK_ACTION);
		_fridayChk = new JCheckBox (FRI_CHK_BOX);
		_fridayChk.setUI(new CheckBoxUI(this));
		_fridayChk.setActionCommand (WEEKDAY_CHK_ACTION);
		_saturdayChk = new JCheckBox (SAT_CHK_BOX);
		_saturdayChk.setUI(new CheckBoxUI(this));
		_saturdayChk.setActionCommand (WEEKDAY_CHK_ACTION);
		_sundayChk = new JCheckBox (SUN_CHK_BOX);
		_sundayChk.setUI(new CheckBoxUI(this));
		_sundayChk.setActionCommand (WEEKDAY_CHK_ACTION);
		
		// add listeners for all checkboxes
		AddChkListeners();

		JPanel weekDaysPanel = new JPanel ();
		weekDaysPanel.setLayout (new FlowLayout(FlowLayout.CENTER, 5, 0));
		weekDaysPanel.add (_mondayChk);
		weekDaysPanel.add (_tuesdayChk);
		weekDaysPanel.add (_wednesdayChk);
		weekDaysPanel.add (_thursdayChk);
		weekDaysPanel.add (_fridayChk);
		weekDaysPanel.add (_saturdayChk);
		weekDaysPanel.add (_sundayChk);

		// The grid has manual on row 0, hourly and its interval on row 1, weekly and its time on
		// row 2, and the day boxes on row 3 with a wider left inset.
		_dataImportSchedulePanel = new GridBagPanel();
		_dataImportSchedulePanel.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEmptyBorder(), DATA_IMP_SCH_PANEL_LABEL));
		_dataImportSchedulePanel.setInsets(2, 25, 10, 5);

		_dataImportSchedulePanel.addFilledComponent(
			_manualImportRadBtn, 0, 0, 2, 1, GridBagConstraints.HORIZONTAL );

		_dataImportSchedulePanel.addAnchoredComponent(_automaticHourlyRadBtn, 1, 0,
			1, 1, GridBagConstraints.NORTHWEST);
		_dataImportSchedulePanel.addAnchoredComponent(autoHourlyPanel, 1, 1,
			1, 1, GridBagConstraints.NORTHWEST);

		_dataImportSchedulePanel.addAnchoredComponent(_automaticWeeklyRadBtn, 2, 0,
			1, 1, GridBagConstraints.NORTHWEST);
		_dataImportSchedulePanel.addAnchoredComponent(weeklyCombo, 2, 1,
			1, 1, GridBagConstraints.NORTHWEST);

		_dataImportSchedulePanel.setInsets(2, 45, 5, 5);
		_dataImportSchedulePanel.addAnchoredComponent(weekDaysPanel, 3, 0,
			6, 1, GridBagConstraints.NORTHWEST);

		showWeekChkBoxes(false);
	}
	
	/**
	 * Registers one shared listener on the seven day boxes, creating it if RemoveChkListeners
	 * cleared it.
	 */
	private void AddChkListeners()
	{
		if(_chkActionListener == null)
			_chkActionListener = new ChkActionListener();
		_mondayChk.addActionListener(_chkActionListener);
		_tuesdayChk.addActionListener(_chkActionListener);
		_wednesdayChk.addActionListener(_chkActionListener);
		_thursdayChk.addActionListener(_chkActionListener);
		_fridayChk.addActionListener(_chkActionListener);
		_saturdayChk.addActionListener(_chkActionListener);
		_sundayChk.addActionListener(_chkActionListener);
	}

	/**
	 * Removes the shared listener from the seven day boxes and clears the field, so a later
	 * AddChkListeners registers a fresh instance.
	 */
	private void RemoveChkListeners( )
	{
		_mondayChk.removeActionListener(_chkActionListener);
		_tuesdayChk.removeActionListener(_chkActionListener);
		_wednesdayChk.removeActionListener(_chkActionListener);
		_thursdayChk.removeActionListener(_chkActionListener);
		_fridayChk.removeActionListener(_chkActionListener);
		_saturdayChk.removeActionListener(_chkActionListener);
		_sundayChk.removeActionListener(_chkActionListener);
		_chkActionListener = null;
	}

	/** Populating time for comboboxes */
	private void populateTimeList(JComboBox comboBox, Date startTime, int duration, boolean showDuration)
	{
		Calendar cal = Calendar.getInstance();
		// The list covers one day of 1440 minutes: duration 30 gives 48 entries, and 7 gives 205
		// with the last 23 hours 48 minutes after the start; duration must be positive. Each entry
		// is computed from startTime afresh rather than accumulated.
		int limit = 1440 / duration;

		comboBox.removeAllItems();

		for (int i = 0; i < limit; i++)
		{
			cal.setTime(startTime);
			cal.add(Calendar.MINUTE, (duration * i));

			String displayString = normalizeTime (cal.getTime ());

			comboBox.addItem(displayString);
		}
	}
	
	/**
	 * Normalize generated time. For example: 10:0 to 10:00
	 */
	private String normalizeTime(Date time)
	{
		// Uses the default locale's am/pm text, with the same pattern ValidateData parses.
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat("h:mm a");
		return sdf.format(time);
	}

	private void hideMatchTable()
	{
		// The inherited match table and import status panels are hidden; this editor shows its own
		// tri list in _matchFieldsPanel.
		_matchTablePanel.setVisible (false);
		_importWarningPanel.setVisible (false);
	}

	/**
	 * Lays out the lookup table combo and the tag field in two label and value rows, the value
	 * column taking the extra width, and adds the panel to the editor's container.
	 */
	protected void initStorageEnrichmentData()
	{
		_storageEnrichmentDataPanel = new JPanel();
		Border storageEnrichmentDataBorder = BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder(), STORAGE_ENRICHMENT_DATA);
		_storageEnrichmentDataPanel.setBorder(storageEnrichmentDataBorder);
		_storageEnrichmentDataPanel.setLayout(new GridBagLayout());
		_storageTableLabel = new JLabel (STORAGE_TABLE_LABEL);
		_storageTableCombo = new JComboBox<>(new DefaultComboBoxModel());
		_storageTableCombo.setBackground(Color.white);

		_storageTagLabel = new JLabel (STORAGE_TAG_LABEL);
		_storageTagField = new JTextField(10);
		_storageTagField.setEditable(true);

		int row = 0;
		int col = 0;

		_storageEnrichmentDataPanel.add(_storageTableLabel, new GridBagConstraints(
						/* gridx, gridy */col, row,
						/*gridwidth, gridheight */1, 1,
						/* weightx, weighty */0.0, 0.0,
						/* anchor, fill */GridBagConstraints.WEST, GridBagConstraints.NONE,
						/* insets */new Insets(5, 30, 5, 5),
						/* ipadx, ipady */0, 0));
		col++;
		_storageEnrichmentDataPanel.add(_storageTableCombo, new GridBagConstraints(
						/* gridx, gridy */col, row, /*gridwidth, gridheight */1, 1,
						/* weightx, weighty */2.0, 0.0,
						/* anchor, fill */GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						/* insets */new Insets(5, 0, 5, 5),
						/* ipadx, ipady */0, 0));
		row++;
		col = 0;
		_storageEnrichmentDataPanel.add(_storageTagLabel, new GridBagConstraints(
						/* gridx, gridy */col, row, /*gridwidth, gridheight */1, 1,
						/* weightx, weighty */0.0, 0.0,
						/* anchor, fill */GridBagConstraints.WEST, GridBagConstraints.NONE,
						/* insets */new Insets(5, 30, 5, 5), /* ipadx, ipady */0, 0));
		col++;
		_storageEnrichmentDataPanel.add(_storageTagField, new GridBagConstraints(
						/* gridx, gridy */col, row, /*gridwidth, gridheight */1, 1,
						/* weightx, weighty */2.0, 0.0,
						/* anchor, fill */GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						/* insets */new Insets(5, 0, 5, 5), /* ipadx, ipady */0, 0));

		container.addComponent(_storageEnrichmentDataPanel,
						-1,
						0,
						getInnerPanelWidth(), 3,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	}
	
	/** Initialization of all the components of source enrichment data panel */
	protected void initSourceEnrichmentData()
	{
		JLabel descLabel = new JLabel();
		descLabel.setForeground (Color.black);
		descLabel.setText (SOURCE_DATA_LABEL);
		descLabel.setHorizontalAlignment (SwingConstants.LEFT);

		_srcDataFileRadBtn = new JRadioButton (SOURCE_DATA_FILE_RDBTN_LABEL);
		_srcDataFileRadBtn.setUI(new RadioButtonUI(this));
		_srcDataFileRadBtn.setSelected(true);
		// Switching to a data file re-evaluates both OK factors, since the path now matters and
		// the database settings do not.
		_srcDataFileRadBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				_dataFilePanel.setVisible (true);
				_dbTablePanel.setVisible (false);
				setOkStateForDataFile();
				setOKStateForDBSetting();
				fireOkStateChange();
			}
		});

		_srcDbTableRadBtn = new JRadioButton (SOURCE_DATABASE);
		_srcDbTableRadBtn.setUI(new RadioButtonUI(this));
		// Switching to a database table shows the field and schedule panels only when a database
		// or table name is already shown.
		_srcDbTableRadBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				_dataFilePanel.setVisible (false);
				_dbTablePanel.setVisible (true);
				if(null != dbTablePanel)
				{
					String dbName = _databaseNameVal.getText();
					String tabName = _tableNameVal.getText();
					if(null != dbName && null != tabName)
					{
						if(dbName.equals("") && tabName.equals(""))
						{
							ShowHideDBFieldsPanel(false);
						}else
							ShowHideDBFieldsPanel(true);
					}else
					{
						ShowHideDBFieldsPanel(false);
					}
				}
				setOKStateForDBSetting();
				fireOkStateChange();
			}
		});

		ButtonGroup sourceDataButtons = new ButtonGroup();
		sourceDataButtons.add (_srcDataFileRadBtn);
		sourceDataButtons.add (_srcDbTableRadBtn);
		
		_sourceEnrichmentPanel = new GridBagPanel();
		_sourceEnrichmentPanel.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), SOURCE_ENRICHMENT_DATA));
		_sourceEnrichmentPanel.setInsets(0, 5, 5, 5);
		_sourceEnrichmentPanel.addFilledComponent( 
						descLabel, 0, 0, 4, 1, GridBagConstraints.HORIZONTAL );
		_sourceEnrichmentPanel.setInsets (2, 20, 5, 5);
		_sourceEnrichmentPanel.addAnchoredComponent(_srcDataFileRadBtn, 1, 1, 1, 1, GridBagConstraints.NORTHWEST);
		_sourceEnrichmentPanel.addAnchoredComponent(_srcDbTableRadBtn, 1, 2, 1, 1, GridBagConstraints.NORTHWEST);
				
		// Both source sub-panels occupy the same grid cell; the radio handlers and
		// populateSourceEnrichDataPanel show one and hide the other.
		_dataFilePanel = buildDataFilePanel();
		_sourceEnrichmentPanel.addAnchoredComponent(_dataFilePanel, 2, 1, 4, 1, GridBagConstraints.NORTHWEST);
		_dbTablePanel = buildDataBaseSettingsPanel ();
		_dbTablePanel.setVisible (false);
		_sourceEnrichmentPanel.addAnchoredComponent(_dbTablePanel, 2, 1, 4, 1, GridBagConstraints.NORTHWEST);
		
		container.addComponent(_sourceEnrichmentPanel,
						13,
						0,
						getInnerPanelWidth(), 3,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	}
	
	/**
	 * Builds the path row (label, field, chooser button) and the format row (separator radio and
	 * field, PMEP radio and combo). The separator radio starts selected and the chooser starts
	 * with the CSV filter, matching the comma default.
	 */
	private JPanel buildDataFilePanel()
	{
		_sourceDataFileLabel = new JLabel(SOURCE_DATA_FILE);
		_sourceDataFileField = new JTextField();
		_sourceDataFileField.setPreferredSize(new Dimension(350, 20));
		_sourceDataFileField.setActionCommand (DATA_FILE_FIELD_ACTION);
		_sourceDataFileField.setEditable(true);

		// The OK state is re-evaluated when Enter is pressed in the field; plain typing does not
		// fire this.
		_sourceDataFileField.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				String actionCommand = e.getActionCommand ();
				if (DATA_FILE_FIELD_ACTION.equals(actionCommand))
				{
					setOkStateForDataFile();
					fireOkStateChange();
				}
			}// End of actionPerformed
		});

		_sourceCfgFileFilter = new ExtensionFilter(CFG_DESCRIPTION, CFG_EXTENSION);

		_sourceCsvFileFilter = new ExtensionFilter(CSV_DESCRIPTION, CSV_EXTENSION);

		_ddeFileChooser = new JFileChooser();
		_ddeFileChooser.setDialogTitle(FILE_CHOOSER_TITLE);
		_ddeFileChooser.setApproveButtonText (FILE_CHOOSER_APPROVE);
		_ddeFileChooser.addChoosableFileFilter(_sourceCsvFileFilter);

		_sourceDataFileChooserBtn = new JButton(CHOOSER_BTN_TEXT);
		_sourceDataFileChooserBtn.setActionCommand(CHOOSE_FILE_ACTION);
		_sourceDataFileChooserBtn.setPreferredSize(new Dimension(20, 20));
		_sourceDataFileChooserBtn.setToolTipText(FILE_CHOOSER_TOOLTIP);
		// The chooser opens at the typed path: a directory becomes the current directory, anything
		// else is preselected as a file. The filter follows the active format, an approved choice
		// replaces the field text with its absolute path, and the OK state is re-evaluated after a
		// cancel too.
		_sourceDataFileChooserBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String actionCommand = e.getActionCommand ();
				File file = new File (_sourceDataFileField.getText ());
				if (CHOOSE_FILE_ACTION.equals(actionCommand))
				{
					if (file.isDirectory ())
						_ddeFileChooser.setCurrentDirectory (file);
					else
						_ddeFileChooser.setSelectedFile (file);
					
					setFileFilter();
					int returnVal = _ddeFileChooser.showOpenDialog(MulticellDynamicDataEnrichmentPolicyEditor.this);
					if (returnVal == JFileChooser.APPROVE_OPTION)
					{
						String fileName = _ddeFileChooser.getSelectedFile().getAbsolutePath();
						_sourceDataFileField.setText(fileName);
					}
					setOkStateForDataFile();
					fireOkStateChange();
				}
			}
		});

		_sourceFileFormatLabel = new JLabel(SOURCE_FILE_FORMAT_LABEL);
		_sourceFileSepRadBtn = new JRadioButton (SOURCE_FILE_SEPERATOR); // separator
		_sourceFileSepRadBtn.setUI(new RadioButtonUI(this));
		_sourceFileSepRadBtn.setSelected(true);

		_sourceFileSepField = new JTextField(2);
		_sourceFileSepField.setActionCommand(FILE_SEP_FIELD_ACTION);
		_sourceFileSepField.setEditable(true);
		_sourceFileSepField.setHorizontalAlignment(JTextField.CENTER);
		_sourceFileSepField.setFont(UIManager.getFont("Label.font"));
		_sourceFileSepField.setMargin(new Insets(5, 5, 5, 5));
		// Pressing Enter in the separator field re-picks the file filter, CSV only for a comma.
		_sourceFileSepField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String actionCommand = e.getActionCommand ();
				
				if (FILE_SEP_FIELD_ACTION.equals(actionCommand))
				{
					setFileFilterForFileSep();
				}
			}
		});

		_sourcePmepFileRadBtn = new JRadioButton (SOURCE_PMEP_FILE); // PMEP File
		_sourcePmepFileRadBtn.setUI(new RadioButtonUI(this));

		// combo box to show PMEP file types
		_sourcePmepFileCombo = new JComboBox<>(new DefaultComboBoxModel());
		_sourcePmepFileCombo.setActionCommand(PMEP_FILE_TYPE_ACTION);

		ButtonGroup fileFormatButtons = new ButtonGroup();
		fileFormatButtons.add (_sourceFileSepRadBtn);
		fileFormatButtons.add (_sourcePmepFileRadBtn);

		GridBagPanel DataFilePanel = new GridBagPanel();
		DataFilePanel.setBorder(BorderFactory.createEmptyBorder());
		DataFilePanel.setInsets(2, 10, 5, 5);		
		
		JPanel sourceDataFilePanel = new JPanel();
		sourceDataFilePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		_sourceDataFileField.setSize(150, 100);
		DataFilePanel.addAnchoredComponent(_sourceDataFileLabel, 0, 0, 1, 1, GridBagConstraints.NORTHWEST);
		DataFilePanel.addComponent(_sourceDataFileField, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
		DataFilePanel.addAnchoredComponent(_sourceDataFileChooserBtn, 0, 2, 1, 1, GridBagConstraints.NORTHWEST);
		
		JPanel srcDataFileFormatPanel = new JPanel();
		srcDataFileFormatPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		srcDataFileFormatPanel.add (_sourceFileFormatLabel);		
		srcDataFileFormatPanel.add (_sourceFileSepRadBtn);				
		srcDataFileFormatPanel.add (_sourceFileSepField);
		
		srcDataFileFormatPanel.add (_sourcePmepFileRadBtn);
		srcDataFileFormatPanel.add (_sourcePmepFileCombo);
		
		DataFilePanel.setInsets(2, 10, 5, 5);
		DataFilePanel.addAnchoredComponent(srcDataFileFormatPanel, 1, 1, 1, 1, GridBagConstraints.NORTHWEST);
		
		return DataFilePanel;
	}
	
	/**
	 * Builds the settings button, the shown database and table names, the match and output pair
	 * lists and the schedule panel in one grid; the pair lists start hidden until a database and
	 * table are chosen.
	 */
	private JPanel buildDataBaseSettingsPanel ()
	{
		// creates panels and buttons which are required to show details of database settins
		_dataBaseSettingsLabel = new JLabel (DATA_BASE_SETTINGS_LABEL);
		_dataBaseSettingsLabel2 = new JLabel (DATA_BASE_SETTINGS_LABEL2);
		_dataBaseSettingsBtn = new JButton (DB_SETTING_BTN_LABEL);
		_dataBaseSettingsBtn.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
            	// On acceptance the dialog's choices are copied from parameters into the _db*
            	// fields; the first two type names map to their upper-case codes and any other
            	// name maps to the third code.
            	if(invokeDataBaseSettingsDialog ())
            	{
            		// Saves the values for database settings in temporary variables
					_dbType = parameters.get(DBTYPE);
					if(_dbType.equals("Oracle"))
					{
						_dbType = "ORACLE";;
					}
					else if (_dbType.equals("Sybase"))
					{
						_dbType = "SYBASE";
					}else
					{
						_dbType = "SQLSERVER";
					}
					_dbName = parameters.get(DBNAME);
					_dbUser = parameters.get(USERNAME);
					_dbHost = parameters.get(HOSTNAME);
					_dbPort = parameters.get(PORTNUMBER);
					_dbTable = parameters.get(SELECTEDTABLE);
					_dbSchema = parameters.get(SCHEMANAME);
            	}
            	// The OK state is recomputed whether or not the dialog was accepted.
            	setOKStateForDBSetting(); 
            	fireOkStateChange();       
            }
         });
		
		// The models hold "eventField:column" strings built by invokeDataBaseSettingsDialog or
		// populateDatabaseSettings.
		_matchFieldsModel = new DefaultListModel();		
		_matchFieldsList = new JList(_matchFieldsModel);
		_outPutFieldsModel = new DefaultListModel();		
		_outPutFieldsList = new JList(_outPutFieldsModel);

		/** scrollPane for Match Event fields */
		JScrollPane scrollpanematchFlds = new JScrollPane(_matchFieldsList);
		scrollpanematchFlds.setPreferredSize(new Dimension(175, 120));
		scrollpanematchFlds.setBorder(BorderFactory.createLoweredBevelBorder());
		
		JScrollPane scrollpaneOutputFlds = new JScrollPane(_outPutFieldsList);
		scrollpaneOutputFlds.setPreferredSize(new Dimension(175, 120));
		scrollpaneOutputFlds.setBorder(BorderFactory.createLoweredBevelBorder());
		
		GridBagPanel matchFieldsPanel = new GridBagPanel();
		matchFieldsPanel.setLayout (new FlowLayout(FlowLayout.CENTER, 0, 0));
		matchFieldsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),DB_MATCH_FIELDS, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		matchFieldsPanel.add (scrollpanematchFlds);

		GridBagPanel outFieldsPanel = new GridBagPanel();
		outFieldsPanel.setLayout (new FlowLayout(FlowLayout.CENTER, 0, 0));
		outFieldsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), DB_OUTPUT_FIELDS, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		outFieldsPanel.add (scrollpaneOutputFlds);

		//Some more components and containers put in GridBag Panel

		_sourceFieldLabel = new JLabel(SOURCE_FIELD_LABEL);
		_databaseNameLabel = new JLabel(DATABASE_NAME_LABEL);
		_databaseNameVal = new JLabel ();
		_tableNameLabel = new JLabel(TABLE_NAME_LABEL);
		_tableNameVal = new JLabel ();
		
		dbFieldsPanel= new GridBagPanel();
		dbFieldsPanel.setInsets (0, 5, 5, 5);
		dbFieldsPanel.setBorder(BorderFactory.createEtchedBorder());

		dbFieldsPanel.addAnchoredComponent(_sourceFieldLabel, 0, 1, 2, 1, GridBagConstraints.CENTER);

		dbFieldsPanel.addAnchoredComponent(matchFieldsPanel, 1, 0, 2, 1, GridBagConstraints.NORTHWEST);
		dbFieldsPanel.addAnchoredComponent(outFieldsPanel, 1, 2, 2, 1, GridBagConstraints.NORTHWEST);
		
		dbFieldsPanel.setVisible(false);
		
		dbTablePanel = new GridBagPanel ();
		dbTablePanel.setBorder(BorderFactory.createEmptyBorder());
		dbTablePanel.setInsets (2, 5, 5, 5);
		dbTablePanel.addAnchoredComponent(_dataBaseSettingsLabel, 0, 0, 5, 1, GridBagConstraints.NORTHWEST);
		dbTablePanel.addAnchoredComponent(_dataBaseSettingsLabel2, 1, 0, 5, 1, GridBagConstraints.NORTHWEST);
		dbTablePanel.addAnchoredComponent(_dataBaseSettingsBtn, 2, 0, 2, 1, GridBagConstraints.NORTHWEST);
		dbTablePanel.addAnchoredComponent(_databaseNameLabel, 4, 0, 1, 1, GridBagConstraints.NORTHWEST);
		dbTablePanel.addAnchoredComponent(_databaseNameVal, 4, 1, 1, 1, GridBagConstraints.NORTHWEST);
		dbTablePanel.addAnchoredComponent(_tableNameLabel, 5, 0, 1, 1, GridBagConstraints.NORTHWEST);
		dbTablePanel.addAnchoredComponent(_tableNameVal, 5, 1, 1, 1, GridBagConstraints.NORTHWEST);

		dbTablePanel.addAnchoredComponent(dbFieldsPanel, 2, 4, 1, 5, GridBagConstraints.NORTHWEST);
		initDataImpSch();
		dbTablePanel.setInsets (110, 2, 2, 2);
		dbTablePanel.addFilledComponent(_dataImportSchedulePanel, 6, 0, 5, 1, GridBagConstraints.HORIZONTAL);		
	
		return dbTablePanel;
	}
	
	/**
	 * Picks the chooser filter by the active format radio.
	 */
	private void setFileFilter()
	{
		if (_sourceFileSepRadBtn.isSelected ())
			setFileFilterForFileSep ();
		else
			setFileFilterForPmepFile ();
	}
	
	/** method to invoke database settings dialog*/
	private boolean invokeDataBaseSettingsDialog()
	{
		// Before the dialog opens the field maps are rebuilt from the current sub-lists: a field
		// that already had a column keeps it, a new field gets "NOT_SET" and a field no longer
		// listed is dropped. E.g. old match map {src=SRC_COL, old=X} with left list [src, msg]
		// becomes {msg=NOT_SET, src=SRC_COL}. The new maps replace the fields, so
		// getMapMatchFieldsWithVal returns them from then on.
		Map<String,String> newMatchFieldsWithVal = new TreeMap<String,String>(new Comparator<String>(){
            public int compare(String s1, String s2)
            {
                    int comp = -1;
                    if (s1 != null && s2 != null)
                    {
                            Collator objCollator = Collator.getInstance();
                            comp = objCollator.compare(s1, s2);
                    }
                    return comp;
            }
		});
		Map<String,String> newOutFieldsWithVal = new TreeMap<String,String>(new Comparator<String>(){
            public int compare(String s1, String s2)
            {
                    int comp = -1;
                    if (s1 != null && s2 != null)
                    {
                            Collator objCollator = Collator.getInstance();
                            comp = objCollator.compare(s1, s2);
                    }
                    return comp;
            }
		});
		Vector data = 
			((TriListPanel) _listPanelEditMediator.getListPanel()).getSubListLeft().getListData();
		int size = data.size();
		
		for ( int i = 0; i < size; i++ )
		{
			if(mapMatchFieldsWithVal.get ( data.get(i).toString() ) == null)
				newMatchFieldsWithVal.put(data.get (i).toString(),"NOT_SET");
			else
				newMatchFieldsWithVal.put( data.get (i).toString(), mapMatchFieldsWithVal.get(data.get (i).toString()) );
		}
		
		data = 
			((TriListPanel) _listPanelEditMediator.getListPanel()).getSubListRight().getListData();
		size = data.size();
		
		for ( int i = 0; i < size; i++ )
		{
			if(mapOutFieldsWithVal.get ( data.get(i).toString() ) == null)
				newOutFieldsWithVal.put(data.get (i).toString(),"NOT_SET");
			else
				newOutFieldsWithVal.put( data.get (i).toString(), mapOutFieldsWithVal.get(data.get (i).toString()) );
		}
		
		mapMatchFieldsWithVal.clear();
		mapOutFieldsWithVal.clear();
		mapMatchFieldsWithVal =newMatchFieldsWithVal;
		mapOutFieldsWithVal = newOutFieldsWithVal;
		
		// The dialog is given this editor, and showScreen returns whether the user accepted.
		DatabaseSettings objDatabase = new DatabaseSettings(this);
		boolean b = objDatabase.showScreen ();
		
		Vector matchFields = new Vector();
		Vector outFields	= new Vector();
		
		// After acceptance the pair lists are rebuilt in sub-list order from the dialog's maps,
		// looking up each "field:" prefix among the joined "field:column" strings.
		if (b)
		{
			  _matchFieldsModel.clear ();
			  _outPutFieldsModel.clear ();
		
			  Map<String,String> map1 = objDatabase.getMatchFieldsValueMap ();
			  Map<String,String> map2 = objDatabase.getOutputFieldsValueMap();
			  Iterator it3 = map1.keySet ().iterator ();
			  Iterator it4 = map1.values ().iterator ();
			  while ( it3.hasNext() ) 
			  {
	 		      String str1 = (String) it3.next();
	 		      String str2 = (String) it4.next();
	 		      System.out.println("MatchField :" + str1 + "=" + str2);
	 		      matchFields.addElement ( str1 + ":" + str2);
			  }
	 	
			  it3 = map2.keySet ().iterator ();
			  it4 = map2.values ().iterator ();
			  
			  while ( it3.hasNext()  ) 
			  {
				  String str1 = (String) it3.next();
	 		      String str2 = (String) it4.next();
	 		      System.out.println("OutputField :" + str1 + "=" + str2);
	 		      outFields.addElement (  str1 + ":" + str2);
			  }
			  
			  Vector matchFieldsVector = null;
			  Vector outFieldsVector = null;
			  
			  TriListPanel triListPanel = (TriListPanel) _listPanelEditMediator._listPanel;
			 
			  matchFieldsVector = triListPanel.getSubListLeft().getListData();
			  outFieldsVector = triListPanel.getSubListRight().getListData ();

			  Integer matchFieldsSize = matchFieldsVector.size ();
			  Integer index = 0;
			  
			  while(index < matchFieldsSize)
			  {
			  	String strField = matchFieldsVector.get (index).toString()+":";
			  	_matchFieldsModel.addElement(getMatchingString(matchFields, strField));
			  	index++;
			  }
			  
			  Integer outFieldsSize = outFieldsVector.size ();
			  Integer index1 = 0;
			  
			  while(index1 < outFieldsSize)
			  {
			  	String strField = outFieldsVector.get (index1).toString()+":";
			  	_outPutFieldsModel.addElement(getMatchingString(outFields, strField));
			  	index1++;
			  }
			  
			  // The shown names come from parameters, and the field and schedule panels appear
			  // once both are non-empty.
			  _databaseNameVal.setText(parameters.get(DBNAME));
			  _tableNameVal.setText (parameters.get(SELECTEDTABLE));
			   
			  if (!"".equals(_databaseNameVal.getText()) && !"".equals(_tableNameVal.getText()))
				  ShowHideDBFieldsPanel (true);
		}
		
		return b;
	}
	
	/**
	 * Initialize the warining text panel
	 */
	private void initdataImpWarningPanel()
	{
		_dataImpWarningPanel = new JPanel();
		_dataImpWarningPanel.setLayout(new GridBagLayout());
		JTextArea importWarningText = new JTextArea(IMPORT_WARNING_TEXT,0,48);
		importWarningText.setLineWrap(false);
		importWarningText.setEditable(false);
		importWarningText.setBackground(UIManager.getColor(LABEL_BACKGROUND));
		importWarningText.setFont(UIManager.getFont("Label.font"));

		int col = 0;
		int row = 0;

		JLabel importWarningTextlbl = new JLabel(SingletonFactory.getResourceInstance().getImageResource(WARNING_GIF_FILENAME ),JLabel.LEFT);
		importWarningTextlbl.setText(IMPORT_WARNING_TEXT);
		importWarningTextlbl.setForeground (Color.black);
		importWarningTextlbl.setHorizontalAlignment (SwingConstants.CENTER);
		
		_dataImpWarningPanel.add(importWarningTextlbl, new GridBagConstraints(
						/* gridx, gridy */col, row, /*gridwidth, gridheight */1, 1,
						/* weightx, weighty */1.0, 0.2,
						/* anchor, fill */GridBagConstraints.WEST, GridBagConstraints.BOTH,
						/* insets */new Insets(0, 5, 5, 5), /* ipadx, ipady */0, 0));
		// The holder stays in the container while expandImportWarningPanel adds or removes the
		// warning panel inside it.
		_dataImpWarningPanelHolder = new JPanel();
		_dataImpWarningPanelHolder.add( _dataImpWarningPanel );

		container.addComponent(_dataImpWarningPanelHolder, -1, 0, 0, 1,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
	}

	/**
	 * Queries the existing tags with the match table tag prefix, highest first,
	 * to suggest the next free tag.
	 */
	protected void ddeQueryTag(McClass objectClass)
	{
		// The query asks for tags starting with the prefix, sorted descending, and its result
		// arrives later; the consumer is registered on "querymgr_get_done" before select is called
		// and fills the tag field when the result comes.
		if (objectClass != null)
		{
			String slotNames[] = { "lookup_table_tag" };
			Vector sorting = new Vector();
			sorting.add("lookup_table_tag");
			sorting.add("DESC");
			
			String condition = "$THIS.lookup_table_tag has_prefix " + StringUtilities.quote4Baroc(MATCH_TABLE_TAG_PREFIX);
			QueryMgr queryMgr = new QueryMgr(_cellId, objectClass, slotNames, condition, sorting);

			TagQueryConsumer queryConsumer = new TagQueryConsumer(queryMgr);
			_busCoord.addConsumer(queryConsumer, "querymgr_get_done");
			queryMgr.select();
		}
	}

	/**
	 * Initializes the UI.
	 */
	private void initUI()
	{
		_nameTxt.setColumns(55);

		// Panels are built before hideMatchTable and the mediator placement, and the database
		// settings maps are created last; they must exist before the settings button is used,
		// because invokeDataBaseSettingsDialog reads mapMatchFieldsWithVal.
		initCellPolicyRunUI();		// Top panel - all the fields
		initDataImpSch();			// Initialize Import Schedule
		initSourceEnrichmentData();
		initStorageEnrichmentData();
		initdataImpWarningPanel();

		hideMatchTable();			// Hiding the Match field panel panel and import status
		
		int row = 2;
		int col = 0;
		int width = 3;
		int height = 1;

		// Adding Custom panel for Multiple List
		if(_listPanelEditMediator == null) {
			// The tri list mediator is created here if none exists yet, then its panel goes in row
			// 2 of _matchFieldsPanel with the tracing check panel below it.
			_listPanelEditMediator = new MatchFieldsEditMediator();
		}

		_matchFieldsPanel.add(_listPanelEditMediator.getListPanel(),
			new GridBagConstraints(
				/* gridx, gridy */      col, row,
				/* gridwidth, gridheight */1, 1,
				/* weightx, weighty */  0.0, 0.6,
				/* anchor, fill */      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				/* insets */            new Insets(2, 5, 2, 5),
				/* ipadx, ipady */      0, 0)
		);
		
		row++;
		_matchFieldsPanel.add(matchTracingChkPanel,
						new GridBagConstraints(
										/* gridx, gridy */      col, row,
										/* gridwidth, gridheight */1, 1,
										/* weightx, weighty */  0.0, 0.0,
										/* anchor, fill */      GridBagConstraints.WEST, GridBagConstraints.NONE,
										/* insets */            new Insets(2, 5, 2, 5),
										/* ipadx, ipady */      0, 0)
		);
		
		initializeForDataBaseSettings();
	}

	/**
	 * The combo lists each PMEP table entry twice, as a type and its CSV variant, so halving the
	 * index finds the entry: index 3 gives row 1 and index 4 gives row 2. With nothing selected
	 * the index is -1 and nothing is loaded.
	 */
	protected void loadPMEPInfo()
	{
		int pmepFileType = _sourcePmepFileCombo.getSelectedIndex();
		// no PMEP type is selected
		if(pmepFileType < 0)
				return;
		
		
		 // table element can contain cfg as well as csv file 
		int index = pmepFileType/2;
		String refClass = _pmepEventClass[index];		
		String matchFields=  _pmepMatchFields[index];
		String outputFields = _pmepOutputFields[index];
		populatePMEPInfo (refClass, matchFields, outputFields);
	
	}
	
	/**
	 * Mediator for a three list panel: the master list holds the available event fields, the left
	 * sub-list the match fields and the right sub-list the output fields. The lists show display
	 * names, and translateSlots with true turns them back into slot names before they are saved or
	 * reused.
	 */
	private final class MatchFieldsEditMediator extends DynamicDataPolicyEditor.ListPanelEditMediator
	{
		private Vector _selectedOutput = new Vector();

		/**
		 * Constructor.
		 */
		public MatchFieldsEditMediator()
		{
			super();
		}

		protected void initUI()
		{
			_listPanel = new TriListPanel(new Vector(), new Vector(), new Vector());
			TriListPanel triListPanel = (TriListPanel) _listPanel;

			triListPanel.getMasterList().setListLabel(AVAILABLE_EVENT_FIELDS);
			triListPanel.getSubListLeft().setListLabel(MATCH_EVENT_FIELDS);
			triListPanel.getSubListRight().setListLabel(OUTPUT_EVENT_FIELDS);
		}
		/**
		 * Populates the list panel when a new component (such as a new event class) is selected.
		 *
		 * @param mcClass the class that was selected.
		 * @param classChange <code>true</code> if the new component belongs to a different class
		 *                    than the previous one.
		 */
		protected void fillUpSlots(IMcClass mcClass, boolean classChange)
		{
			setSlots(mcClass);
			Vector available = new Vector(_slots);

			// Without a class change the selections come from the stored match_fields and
			// output_fields slots; with one they come from the lists now shown. Either way they
			// are cut down to the new class's slots, so a field the class lacks is dropped.
			String match_fields		= getSlotValue("match_fields");
			Vector matchFieldsVector = null;
			if(match_fields != null && !match_fields.equals(""))
				matchFieldsVector = new Vector(StringUtilities.parseList(match_fields));
			// If the selection has changed, must translate displays slots to real slots.
			Vector selectedMatch = !classChange ? matchFieldsVector :
				translateSlots(((TriListPanel) _listPanel).getSubListLeft().getListData(), true);
			if (selectedMatch == null)
				selectedMatch = new Vector();
			else
				selectedMatch.retainAll(available);

			String output_fields	= getSlotValue("output_fields");
			Vector outputFieldsVector = null;
			if(output_fields != null && !output_fields.equals(""))
				outputFieldsVector = new Vector(StringUtilities.parseList(output_fields));
			// If the selection has changed, must translate displays slots to real slots.
			Vector selectedOutput = !classChange ? outputFieldsVector :
			translateSlots(((TriListPanel) _listPanel).getSubListRight().getListData(), true);
			if (selectedOutput == null)
				selectedOutput = new Vector();
			else
				selectedOutput.retainAll(available);

			fillUpListPanel(available, selectedMatch, selectedOutput);
		}
		
		/**
		 * Populates the list panel on PMEP File type selection
		 *
		 * @param mcClass the selected class
		 * @param matchFields fields to match
		 * @param outputFields  ouput fields
		 */
		protected void fillUpSlots(IMcClass mcClass, String matchFields, String outputFields)
		{
			// store  class slots
			setSlots(mcClass);
			Vector available = new Vector(_slots);
			
			// The match and output lists come from the PMEP table entry rather than from slots,
			// and are likewise cut down to the class's slots.
			Vector selectedMatch = null;
			if(matchFields != null && !matchFields.equals(""))
				selectedMatch = new Vector(StringUtilities.parseList(matchFields));
			if (selectedMatch == null)
				selectedMatch = new Vector();
			else
				selectedMatch.retainAll(available);

			Vector selectedOutput = null;
			
			if(outputFields != null && !outputFields.equals(""))
				selectedOutput = new Vector(StringUtilities.parseList(outputFields));
			
			if (selectedOutput == null)
				selectedOutput = new Vector();
			else
				selectedOutput.retainAll(available);

			fillUpListPanel(available, selectedMatch,  selectedOutput);
		}
		
		private void fillUpListPanel(Vector available, Vector selectedMatch, Vector selectedOutput)
		{
			// All three lists are converted to display names before they are set.
			available		= translateSlots(available);
			selectedMatch	= translateSlots(selectedMatch);
			selectedOutput	= translateSlots(selectedOutput);

			TriListPanel triListPanel = (TriListPanel) _listPanel;
			triListPanel.getMasterList().setListData(available);
			triListPanel.getSubListLeft().setListData(selectedMatch);
			triListPanel.getSubListRight().setListData(selectedOutput);

			// Signal the model change explicitly after replacing the list data.
			modelChanged();
		}

		/** Add listeners */
		protected void addListeners()
		{
			TriListPanel triListPanel = (TriListPanel) _listPanel;
			triListPanel.getSubListLeft().addModelChangeListener(this);
			triListPanel.getSubListRight().addModelChangeListener(this);
		}

		/** Remove listeners */
		public void removeListeners()
		{
			TriListPanel triListPanel = (TriListPanel) _listPanel;
			triListPanel.getSubListLeft().removeModelChangeListener(this);
			triListPanel.getSubListRight().removeModelChangeListener(this);
		}

		/**
		 * Invoked when model is changed. This method takes care to set the dirty flag on the fact that changes been done to list.
		 */
		public void modelChanged()
		{
			// Both list factors require a non-empty list, and the editor is marked changed on each
			// model change.
			setOkStateForMatchList();
			setOkStateForOutputList();
			fireOkStateChange();
			fireIsChangeEvent(true);
		}
		
		/**
		 * Sets the OK state for the Match list. If there are no elements in the match list, the OK state should be set to False else the set should go to true.
		 */
		protected void setOkStateForMatchList()
		{
			int size =
				((TriListPanel) _listPanel).getSubListLeft().getListData().size();
			if (size > 0)
			{
				addOkEnableFactor("match_list_not_empty", Boolean.TRUE);
			}
			else
			{
				addOkEnableFactor("match_list_not_empty", Boolean.FALSE);
			}
		}

		private void setOkStateForOutputList()
		{
			int size =
				((TriListPanel) _listPanel).getSubListRight().getListData().size();
			if (size > 0)
			{
				addOkEnableFactor("output_list_not_empty", Boolean.TRUE);
			}
			else
			{
				addOkEnableFactor("output_list_not_empty", Boolean.FALSE);
			}
		}
		
		/**
		 * Applies the read-only mode to the three lists; SourcePMEPFileListener calls it after
		 * restoring a separator selection.
		 */
		public final void changeMode()
		{
			boolean readOnlyMode = isReadOnlyMode();
			TriListPanel triListPanel = (TriListPanel) _listPanel;
			
			triListPanel.getMasterList().listEnabled(!readOnlyMode);
			triListPanel.getSubListLeft().listEnabled(!readOnlyMode);
			triListPanel.getSubListRight().listEnabled(!readOnlyMode);
		}
		
		/**
		 * Disable List panel.
		 */
		public final void disableListPanel()
		{
			((TriListPanel) _listPanel).getMasterList().listEnabled(false);
			((TriListPanel) _listPanel).getSubListLeft().listEnabled(false);
			((TriListPanel) _listPanel).getSubListRight().listEnabled(false);
		}

		/**
		 * Allows to save data when the user selects Ok in the main window.
		 */
		public final boolean saveData()
		{
			/* Save Match data selected for ENRICHMENT Class*/
			Vector matchVector		= ((TriListPanel) _listPanel).getSubListLeft().getListData();
			// The display names in the sub-lists are converted to slot names before saving, the
			// form fillUpSlots reads back.
			matchVector				= translateSlots(matchVector, true);
			String matchFields		= StringUtilities.formatList(matchVector);
			_mcObject.setSlotValueByName("match_fields", matchFields);

			/* Save Output data selected for ENRICHMENT Class*/
			Vector outputVector			= ((TriListPanel) _listPanel).getSubListRight().getListData();
			outputVector				= translateSlots(outputVector, true);
			String outputFields			= StringUtilities.formatList(outputVector);
			_mcObject.setSlotValueByName("output_fields", outputFields);

			return true;
		}

		/**
		 * Snapshots the three lists before a switch to a PMEP type; refillSlots puts them back and
		 * fires modelChanged when the user returns to a separator.
		 */
		protected final void cacheSlots()
		{
			TriListPanel triListPanel = (TriListPanel) _listPanel;

			_available			= triListPanel.getMasterList().getListData();
			_selectedMatch		= triListPanel.getSubListLeft().getListData();
			_selectedOutput		= triListPanel.getSubListRight().getListData();
		}

		protected final void refillSlots()
		{
			TriListPanel triListPanel = (TriListPanel) _listPanel;

			triListPanel.getMasterList().setListData(_available);
			triListPanel.getSubListLeft().setListData(_selectedMatch);
			triListPanel.getSubListRight().setListData(_selectedOutput);
			modelChanged();
		}
	}
	
	/**
	 * DuplicatePoliciesConsumer - checks whether a policy with the same slot value
	 * already exists on the cell.
	 */
	private class DuplicatePoliciesConsumer implements ICBDataConsumer
	{
		/**
		 * The slot the current query is about; ValidateData sets it before each query.
		 */
		public String slotName;
		private IMcObject 					_pObject = null;
		private McClass 					_pClass = null;
		public String			_pName = null;

		/**
		 * The result flag and value are guarded by this object's monitor: setDuplicate sets them,
		 * and waitForDuplicateResult reads the value and clears the flag.
		 */
		private boolean dupResult = false;
		private boolean haveResult = false;


		/** Constructor */
		public DuplicatePoliciesConsumer(McClass pClass, IMcObject pObject)
		{
			_pClass = pClass;
			_pObject = pObject;
			_pName = _pObject.getSlotValueByName(slotName);
		}


		/**
		 * An ACK reply's text starts with a query id and a match count, e.g. "17 2" gives query 17
		 * and count 2, a duplicate. An unparsable token leaves its default, a null id or a count
		 * of 0, and a reply that is not an ACK counts as no duplicate. The query is closed when an
		 * id was read, then the waiter is woken.
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			//Only handle the response to this consumer's request
			if(cbe.getSource() == this)
			{
				int pListCount = 0;
				Integer queryId = null;
				CellResponseData respData = (CellResponseData) cbe.getData();

				String info = "DuplicatePoliciesConsumer (" +
					_cellId + ", " +
					_pName + ") : ";

				if(respData.isACK()== true)
				{
					String data = respData.getI18NResponseStr();
					StringTokenizer st = new StringTokenizer(data," ");

					try
					{
						queryId = new Integer(Integer.parseInt(st.nextToken()));
					}
					catch (java.lang.NumberFormatException e)
					{
						System.out.println("NumberFormatException");
						e.printStackTrace();
					}

					try
					{
						pListCount = Integer.parseInt(st.nextToken());
					}
					catch (java.lang.NumberFormatException e)
					{
						System.out.println("NumberFormatException");
						e.printStackTrace();
					}
				}
				else
				{
					CellResponseNotACK( (CellResponseData) cbe.getData(),
						info);
				}

				closeQuery(_cellId, queryId, _pClass);
				setDuplicate(pListCount > 0);
			}
		}

		private synchronized void setDuplicate(boolean dup)
		{
			haveResult = true;
			dupResult = dup;
			notifyAll ();
		}

		/**
		 * Returns at once when the reply has already been recorded, otherwise waits for
		 * setDuplicate. Clearing the flag lets ValidateData reuse the consumer for its second
		 * query.
		 */
		public synchronized boolean waitForDuplicateResult()
		{
			try{
				if(!haveResult)
					wait();
			}catch (Exception e){
				System.out.println(e);
			}

			haveResult = false;
			return dupResult;
		} //end of waitForDuplicateResult method..

	}

	// Close the query
	public void closeQuery(CellIdentifier cId, Integer qId, McClass mcClass)
	{
		// The close request is sent with no consumer, so no reply is handled; nothing is sent
		// without a query id.
		if (qId != null)
		{
			Vector args = new Vector();
			args.add(cId);
			args.add(qId);
			_busCoord.fireDataRequest (null, _mcCloseChannel, args);
		}
	}

	private void CellResponseNotACK(CellResponseData respData, String info)
	{
		if (respData.isNAK())
		{
			respData.getI18NResponseStr();
		}
		else if (respData.isERR())
		{
		}
	}

	/**
	 * Listener class interested in getting query manager events.
	 */
	private final class TagQueryConsumer implements ICBDataConsumer
	{
		/** Holds Query manager ref. */
		private final QueryMgr _queryMgr;

		/** Constructor.
		 * @param queryMgr Query manager instance
		 */
		public TagQueryConsumer(QueryMgr queryMgr)
		{
			_queryMgr = queryMgr;
		}


		/**
		 * Handles events from query manager. Sets the next free tag in the storage tag field.
		 *
		 * @param cbe Component bus data event interested in.
		 */
		public final void dataAvailable(IComponentBusEvent cbe)
		{
			
			List tagCountList = null;
			// Events from other query managers are ignored; after handling its own result the
			// consumer removes itself, so it handles one result. The part after the prefix, such
			// as "12" in "enrich-tag_12", is the number compared.
			if (cbe.getSource() == _queryMgr)
			{
				List objList = _queryMgr.getQueryObjects();
				if (objList != null && !objList.isEmpty())
				{
					tagCountList = new ArrayList(objList.size());

					Iterator iter = objList.iterator();
					while(iter.hasNext())
					{
						QueryObject queryObj = (QueryObject)iter.next();
						String tag = queryObj.getSlotValueByName ("lookup_table_tag");
						if(tag.startsWith (MATCH_TABLE_TAG_PREFIX ))
						{
							int index = tag.indexOf (MATCH_TABLE_TAG_PREFIX);
							int tagCountNum;
							String tagCount = tag.substring (index + MATCH_TABLE_TAG_PREFIX.length ());
							
							try
							{
								tagCountNum = new Integer(tagCount);
								tagCountList.add(tagCountNum);
							}
							catch (NumberFormatException e)
							{
								
							}
						}
					}
				}
				// The largest numeric suffix among the result tags is taken as the
				// highest. Tags whose suffix is not a number are skipped. If none qualify, the
				// static _highTagCount keeps its earlier value. A highest tag of "enrich-tag_7"
				// suggests "enrich-tag_8".
				if( tagCountList != null && tagCountList.size ()>0)
					_highTagCount = (Integer)Collections.max (tagCountList);
				
				int newCount = _highTagCount+1;
				_storageTagField.setText(MATCH_TABLE_TAG_PREFIX+newCount);
				
				_busCoord.removeConsumer(this);
			}
		}
	}
	
	/**
	 * Updates the file filter and the PMEP selection when the PMEP combo popup closes.
	 */
	private final class SourcePMEPFileComboListener implements PopupMenuListener
	{
		public void popupMenuWillBecomeVisible(PopupMenuEvent e)
		{
		}

		/**
		 * Runs when the PMEP combo popup closes, whether or not the choice changed, re-picking the
		 * filter and applying the shown type through makePMEPSelection.
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
		{	
			_ddeFileChooser.resetChoosableFileFilters();
			setFileFilterForPmepFile();
			makePMEPSelection();
		}
		
		public void popupMenuCanceled(PopupMenuEvent e)
		{
		}
	}
	
	/**
	 * Listener for the seperator radio button
	 */
	private final class SourcePMEPFileListener implements ItemListener
	{
		/**
		 * Item events arrive on both selection and deselection of the separator radio, and
		 * deselection means the PMEP radio was chosen. The separator field and PMEP combo are
		 * enabled opposite to each other. If no class was saved and the selector class is null,
		 * the handler stops before the event class field is updated.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			JToggleButton toggleBtn = (JToggleButton) e.getSource();

			if (_sourceFileSepRadBtn.equals(toggleBtn)) {
				_sourceFileSepField.setEnabled(_sourceFileSepRadBtn.isSelected());
				_sourcePmepFileCombo.setEnabled(!_sourceFileSepRadBtn.isSelected());
				setFileFilter();
				if (!_sourceFileSepRadBtn.isSelected() && !isReadOnlyMode())
				{
					// Change from separator to PMEP: remember the event class, separator and slots
					_mcClassPrev = _mcClassSelected;
					_sepPrev = _sourceFileSepField.getText();
					_listPanelEditMediator.cacheSlots();
					makePMEPSelection();
					
				}
				else {
					// Restore from PMEP to separator
					if(_mcClassPrev != null) {
						_mcClassSelected = _mcClassPrev;

						// restore the previous separator
						_sourceFileSepField.setText(_sepPrev);
						_listPanelEditMediator.refillSlots();						
					} else {
						_mcClassSelected = getSelectorClass();
						if( _mcClassSelected == null)
							return;
						
						// no previous separator: use the default and fill up slots in list	
						_sourceFileSepField.setText(",");
						fillUpSlots(_mcClassSelected,true);
					}
					_eventClassField.setText(_mcClassSelected.getResourceString());
					setEventClassToolTip(_mcClassSelected);
					_eventClassChooserBtn.setEnabled(true);
					_listPanelEditMediator.changeMode();
				}
			}			
		}
	}

	/**
	 * Listener for check box
	 */
	
	private class ChkActionListener implements ActionListener
	{
		/**
		 * Any day box change recomputes the database OK factor, since weekly imports need at least
		 * one day.
		 */
		public final void actionPerformed(ActionEvent e)
		{ 
			setOKStateForDBSetting(); 
            fireOkStateChange(); 
		}
	}
	
    /**
     * test code
     * @param args
     */
    public static void main(String args[])
    {
    	 // Shows the editor alone in a frame that exits the process when closed.
    	 JFrame frame = new JFrame("Dynamic Event Enrichment Policy Editor");
         MulticellDynamicDataEnrichmentPolicyEditor ddenPolicyEditor = new MulticellDynamicDataEnrichmentPolicyEditor();
         frame.getContentPane().add(ddenPolicyEditor);
         frame.pack();
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         frame.setVisible(true);
    }
    
    /**
     * Removes every action listener registered on the schedule combos and radio buttons, not only
     * those added in initDataImpSch.
     */
    private void RemoveListenersForDataImpSchPanel()
    {
    	ActionListener act[] = hourlyCombo.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		hourlyCombo.removeActionListener(act[cnt]);
    	}
    	act = null;
    	act = weeklyCombo.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		weeklyCombo.removeActionListener(act[cnt]);
    	}
    	act = null;
    	act = _manualImportRadBtn.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_manualImportRadBtn.removeActionListener(act[cnt]);
    	}    	
    	act = null;
    	act = _automaticHourlyRadBtn.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_automaticHourlyRadBtn.removeActionListener(act[cnt]);
    	}
    	act = null;
    	act = _automaticWeeklyRadBtn.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_automaticWeeklyRadBtn.removeActionListener(act[cnt]);
    	}
    	act = null;
    	
    }
    
    /**
     * Removes every action listener from the source widgets, then the stored popup and item
     * listeners, clearing their fields.
     */
    private void RemoveListenersForSourceEnDataPanel()
    {    	
    	ActionListener act[] = _srcDataFileRadBtn.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_srcDataFileRadBtn.removeActionListener(act[cnt]);
    	}
    	act = null;
    	act = _srcDbTableRadBtn.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_srcDbTableRadBtn.removeActionListener(act[cnt]);
    	}	
    	act = null;
    	act = _sourceDataFileField.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_sourceDataFileField.removeActionListener(act[cnt]);
    	}
    	act = null;
    	act = _sourceDataFileChooserBtn.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_sourceDataFileChooserBtn.removeActionListener(act[cnt]);
    	}
    	act = null;
    	act = _sourceFileSepField.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_sourceFileSepField.removeActionListener(act[cnt]);
    	}
    	
    	act = null;
    	act = _dataBaseSettingsBtn.getActionListeners();
    	for(int cnt= 0; cnt < act.length; cnt++)
    	{
    		_dataBaseSettingsBtn.removeActionListener(act[cnt]);
    	}
    	
    	_sourcePmepFileCombo.removePopupMenuListener(_sourcePmepFileComboListener);
    	_sourcePmepFileComboListener = null;
    	
    	_sourceFileSepRadBtn.removeItemListener(_srcPMEPFileListener);
    	_srcPMEPFileListener = null;
    	    	
    }
    
    /**
     * Listeners are removed before the maps are cleared and set to null, and super.destruct runs
     * last; afterwards getParameters and getSchemaTableMap return null.
     */
    @Override
	public void destruct()
	{
		//Remove all the listeners..
    		
    		if(_listPanelEditMediator != null)
    		{
    			_listPanelEditMediator.removeListeners();
    		}
    		_listPanelEditMediator = null;
    		if(_automaticWeeklyRadBtn != null)
    		{
    			ActionListener[] alst = _automaticWeeklyRadBtn.getActionListeners();
    			for(int cnt = 0; cnt < alst.length; cnt++)
    			{
    				_automaticWeeklyRadBtn.removeActionListener(alst[cnt]);
    			}
    			alst = null;
    		}
    	    
    	    RemoveListenersForDataImpSchPanel();
    	    RemoveListenersForSourceEnDataPanel();
    	    RemoveChkListeners();
    	    
    	    if(null != parameters)
    	    {
    	    	parameters.clear();
    			parameters = null;
    			parametersComparator = null;
    		}
    		
    		if(null != _mapSchemaWithTableList)
    		{
    			_mapSchemaWithTableList.clear();
    			_mapSchemaWithTableList = null;
    			mapSchemaComparator = null;
    		}		
		
		super.destruct();
	}

	/**
	 * The getters return the fields themselves, so callers share, and can change, the editor's
	 * lists and maps.
	 */
	public List<String> getListColumns() 
	{
		return listColumns;
	}

	public void setListColumns(List<String> listColumns) 
	{
		this.listColumns = listColumns;
	}

	public List<String> getListTables() 
	{
		return listTables;
	}
	public Map<String,List<String>> getSchemaTableMap()
	{
		return _mapSchemaWithTableList;
	}
	public void setListTables(List<String> listTables) 
	{
		this.listTables = listTables;
	}

	public Map<String, String> getMapMatchFieldsWithVal() 
	{
		return mapMatchFieldsWithVal;
	}

	public void setMapMatchFieldsWithVal(Map<String,String> mapMatchFieldsWithVal) 
	{
		this.mapMatchFieldsWithVal = mapMatchFieldsWithVal;
	}

	public Map<String, String> getMapOutFieldsWithVal() 
	{
		return mapOutFieldsWithVal;
	}

	public void setMapOutFieldsWithVal(Map<String,String> mapOutFieldsWithVal) 
	{
		this.mapOutFieldsWithVal = mapOutFieldsWithVal;
	}

	public Map<String,String> getParameters() 
	{
		return parameters;
	}

	public void setParameters(Map<String,String> parameters) 
	{
		this.parameters = parameters;
	}
	
	/**
	 * Initializer for data related to data base settings
	 */
	public void initializeForDataBaseSettings()
	{
		// Creates the maps ordered by a Collator for the default locale; the comparators return -1
		// when either key is null. parameters is seeded with a default database type, empty names
		// and password, a default port, "NOT_SET" for the table and an empty schema, and
		// resetDBSettingsParams later empties it.
		mapMatchFieldsWithVal = new TreeMap<String,String>(new Comparator<String>(){
            public int compare(String s1, String s2)
            {
                    int comp = -1;
                    if (s1 != null && s2 != null)
                    {
                            Collator objCollator = Collator.getInstance();
                            comp = objCollator.compare(s1, s2);
                    }
                    return comp;
            }
		});
		
		mapOutFieldsWithVal = new TreeMap<String,String>(new Comparator<String>(){
            public int compare(String s1, String s2)
            {
                    int comp = -1;
                    if (s1 != null && s2 != null)
                    {
                            Collator objCollator = Collator.getInstance();
                            comp = objCollator.compare(s1, s2);
                    }
                    return comp;
            }
		});
			
		parametersComparator = new Comparator<String>(){
            public int compare(String s1, String s2)
            {
                    int comp = -1;
                    if (s1 != null && s2 != null)
                    {
                            Collator objCollator = Collator.getInstance();
                            comp = objCollator.compare(s1, s2);
                    }
                    return comp;
            }
		};
		
		parameters = new TreeMap<String,String>(parametersComparator);
	
		mapSchemaComparator = new Comparator<String>(){
	            public int compare(String s1, String s2)
	            {
	                    int comp = -1;
	                    if (s1 != null && s2 != null)
	                    {
	                            comp  = Collator.getInstance().compare(s1, s2);
	                    }
	                    return comp;
	            }
			};
		
		_mapSchemaWithTableList = new TreeMap<String,List<String>>(mapSchemaComparator);
		this.listTables = new LinkedList<String>();
		listColumns = new LinkedList<String>();
		
		parameters.put(DBTYPE, "Oracle");
		parameters.put(DBNAME, "");
		parameters.put(USERNAME, "");
		
		parameters.put(HOSTNAME, "");
		parameters.put(PASSWORD, "");
		parameters.put(PORTNUMBER, "1521");
		parameters.put(SELECTEDTABLE, "NOT_SET");
		parameters.put(SCHEMANAME, "");
	}
	
	/**
	 * Returns "YES" or "NO" as set by the last WriteToSlots in edit mode, and "NO" until then.
	 */
	public String getChangeTimer()
	{
		return changeTimer;
	}
	
	public boolean isBShowConfirmDialog() 
	{
		return bShowConfirmDialog;
	}


}

/*
 * Shows a modal dialog in which the user enters database connection details, logs in through the
 * remote client to fetch schema and table names, picks a table, fetches its columns, and assigns a
 * distinct column to each match field and each output field. The constructor keeps references to
 * the parent editor's maps and lists, copies them into local structures, builds the screen and
 * restores the saved choices. Edits work on the local copies and the text fields. Save writes them
 * back into the parent's collections, while Cancel or closing only records a false result. Login
 * runs on a background thread serialized by _syncLock.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.MCConstants;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * This class creates the database settings screen which will be invoked from
 * the policy editor screen.
 */
public class DatabaseSettings extends JDialog
{
	// FONTS
	private Font _boldFont = null;
	private Font _plainFont = null;

	// LISTS
	private JList _tableList = null;

	// LABELS
	private JLabel _dbloginDescLbl = null;
	private JLabel _dbTypeLabel = null;
	private JLabel _dbNameLabel = null;
	private JLabel _dbHostNameLabel = null;
	private JLabel _dbPortLabel = null;
	private JLabel _dbUserNameLabel = null;
	private JLabel _dbPasswordLabel = null;
	private JLabel _selColumnDescLbl = null;
	private JLabel _matchfieldsLbl = null;
	private JLabel _outputFieldsLbl = null;
	private JLabel _tablesLbl = null;
	private JLabel _databaseLbl = null;
	/**
	 * _databaseValueLbl shows the database name after a saved load or a successful login, and
	 * resetFieldsForNewDBInfo blanks it. displayDBTYpeChangeWarning treats a non-blank value as
	 * data worth confirming before a reset.
	 */
	private JLabel _databaseValueLbl = null;
	private JLabel _schemaLbl = null;

	// Buttons
	private JButton _loginBtn = null;
	/**
	 * _saveBtn starts disabled and is afterwards switched only by setSaveBtn and
	 * resetFieldsForNewDBInfo.
	 */
	private JButton _saveBtn = null;
	/**
	 * _selTableBtn and _viewTableBtn start disabled and are enabled once a table is selected in
	 * _tableList, either by a mouse click or by a restored saved selection.
	 */
	private JButton _selTableBtn = null;
	private JButton _viewTableBtn = null;
	private JButton _cancelBtn = null;

	// Set to true if the data is saved
	private boolean _dialogOKSelected = false;
	
	//Set to true if we intend to set the db type combo value..
	private boolean _bpopulateDBType = false;

	// Combo -Box
	private JComboBox _dbTypeCombo = null;
	/**
	 * _schemaCombo stays disabled until populateSchemaComboList adds at least one schema. Its
	 * listener swaps the table list to the chosen schema's tables.
	 */
	private JComboBox _schemaCombo = null;

	// Labels
	private JTextArea _selTableDescLbl = null;

	// Text box
	private JTextField _dbNameText = null;
	private JTextField _dbHostNameText = null;
	private JTextField _dbUserNameText = null;
	/**
	 * The password field's text is read with getText like the plain fields, both for the
	 * login-button check and for every remote request.
	 */
	private JPasswordField _dbPasswordText = null;
	private JTextField _dbPortText = null;

	// KEY Listener
	private KeyListener _txtDatabaseListener = null;

	// panel for match field.
	private GridBagPanel _matchFieldsPnl = null;

	// panel for output fields
	private GridBagPanel _outputFieldsPnl = null;

	// Inputs obtained from policy editor screen
	private List<String> _listColumns = null;
	/**
	 * These six references are the parent editor's own collections, not copies. setOutputValues
	 * clears and refills them on Save, and _parameters also supplies the saved values shown when
	 * the dialog opens.
	 */
	private List<String> _listTables = null;
	private DefaultListModel _tableListModel = null;
	private Map<String, String> _mapMatchFieldsWithVal = null;
	private Map<String, String> _mapOutFieldsWithVal = null;
	private Map<String, String> _parameters = null;
	private Map<String, List<String>> _mapSchemaWithTableList = null;

	// local data structures
	private List<String> _listColumnsLocalCopy = null;
	/**
	 * Working copies edited while the dialog is open, so Cancel leaves the parent's collections as
	 * they were. The match, output and schema maps are TreeMaps ordered by Collator.
	 */
	private List<String> _listTablesLocalCopy = null;
	private Map<String, String> _mapMatchFieldsWithValLocalCopy = null;
	private Map<String, String> _mapOutFieldsWithValLocalCopy = null;
	private Map<String, List<String>> _mapSchemaWithTableListLocalCopy = null;
	/**
	 * Maps each database type name to its default port. Its keys, in Collator order, become the
	 * items of the type combo, and reInitializeScreen copies the matching port into the port
	 * field.
	 */
	private Map<String, String> _mapDBTypeWithDefaultPortValue = null;

	// use to store data of table
	private Object _colData[][];

	// use to lock the code
	private Object _syncLock = null;

	// Keep track of prev selected db type
	private String _strPrevSelectedDBType = null;
	/**
	 * Index and name of the last accepted database type. -1 means none yet, and a declined change
	 * in displayDBTYpeChangeWarning falls back to index 0 in that case.
	 */
	private int _nDBTypePrevSelectedIndex = -1;

	// Resource Bundle
	private static ResourceBundle _searchBundle;

	// Debugger
	private static DebugCoordinator _debugCoord;

	// Constants
	private static final String BUNDLE_NAME = "dbsettings";

	/**
	 * Lower-case constants like this one are keys into the resource bundle named by BUNDLE_NAME.
	 * The camel-case ones further down are request parameter names that also key _parameters.
	 */
	private static final String DATABASE_SETTINGS_MODULE = "database_settings_module";

	private static final String DB_SETTINGS_SCREEN_TITLE = "database_settings_screen_title";

	private static final String DBTYPE_CHANGE_CONFIRMATION = "dbtype_change_confirmation";
	
	private static final String DB_LOGIN_DESC_LABEL = "db_login_desc_label";

	private static final String DB_TYPE_LABEL = "db_type_label";

	private static final String DB_NAME_LABEL = "db_name_label";

	private static final String DB_USERNAME_LABEL = "db_username_label";

	private static final String DB_PASSWORD_LABEL = "db_password_label";

	private static final String DB_HOSTNAME_LABEL = "db_hostname_label";

	private static final String DB_PORT_LABEL = "db_port_label";

	private static final String LOGIN_BTN_LABEL = "login_btn_label";

	private static final String SAVE_BTN_LABEL = "save_btn_label";

	private static final String CANCEL_BTN_LABEL = "cancel_btn_label";

	private static final String SEL_TABLE_DESC_LABEL = "sel_table_desc_label";

	private static final String TABLES_LABEL = "tables_label";

	private static final String VIEW_TABLE_BTN_LABEL = "view_table_byn_label";

	private static final String COLUMN_SEL_DESC_LABEL = "column_sel_desc_label";

	private static final String MATCH_FIELDS_LABEL = "match_fields_label";

	private static final String OUTPUT_FIELDS_LABEL = "output_fields_label";

	/**
	 * Parameter names sent to the remote client. Each request builds a names list and a values
	 * list in the same order, so the value at position n belongs to the name at position n.
	 */
	private static final String USERNAME = "userName";

	private static final String PASSWORD = "password";

	private static final String DBTYPE = "dbType";

	private static final String HOSTNAME = "hostName";

	private static final String PORTNUMBER = "portNumber";

	private static final String DBNAME = "dbName";

	private static final String TABLENAME = "tableName";

	/**
	 * Client replies are split on this marker and must yield exactly two pieces, the second being
	 * the payload. For example TRUE:HR.EMP,HR.DEPT splits into an empty string and HR.EMP,HR.DEPT.
	 */
	private static final String DB_OUTPUT_PARSE = "TRUE:";

	/**
	 * SELECTEDTABLE and SCHEMANAME key the parent's parameters for the chosen table and schema.
	 * They are read when the dialog opens and written only on Save.
	 */
	private static final String SELECTEDTABLE = "selectedTable";

	private static final String SCHEMANAME = "SchemaName";

	private static final String ORACLE = "Oracle";

	private static final String SYBASE = "Sybase";

	private static final String SQLSERVER = "SQLServer";

	/**
	 * One default port per database type. reInitializeScreen writes the matching one into the port
	 * field whenever the screen is reset for a type.
	 */
	private static final String ORACLE_DEFAULT_PORT = "1521";

	private static final String SYBASE_DEFAULT_PORT = "2043";

	private static final String SQLSERVER_DEFAULT_PORT = "1433";

	private static final String LOGIN_DB_BORDER_TITLE = "login_db_border_title";

	private static final String SEL_TABLE_BORDER_TITLE = "sel_table_border_title";

	private static final String ASSIGN_CLM_BORDER_TITLE = "assign_column_border_title";

	private static final String ERROR_STRING = "error_string";

	private static final String DB_CONNECTION_ERROR = "db_connection_error";

	private static final String DB_DATA_READ_ERROR = "db_data_read_error";

	private static final String UNIQUE_COLMN_SEL_MESSAGE = "unique_colmn_sel_message";

	private static final String DATABASE_LABEL = "database_label";

	private static final String SCHEMA_LABEL = "schema_label";

	/**
	 * The login payload is a comma-separated list of schema.table entries, and the column payload
	 * is a comma-separated list of column names. These two separators split them.
	 */
	private static final String DATABASE_DATA_SEPERATOR = ",";

	private static final String SCHEMA_TABLE_SEPERATOR = ".";
	
	private static final String TABLEMATCHCOLUMNS = "tableMatchColumns";
	
	private static final String ROWCOUNT = "rowCount";
	
	private static final String FORMATTYPE = "formatType";
	
	/**
	 * Separates the counts, lengths and status word in the table-data payload read by
	 * getAndParseTableData and parseTableData.
	 */
	private static final String PARSING_DELIMITER = ":";
	
	private static final String INFORMATION_STRING = "information_string";
	
	private static final String NO_DATA_FOUND_INFORMATION = "no_data_found_information";
	
	/**
	 * Status words compared case-insensitively with the first field of the table-data payload.
	 * Either one stops parsing and sets errorFlag.
	 */
	private static final String NO_DATA_FOUND = "NO_DATA_FOUND";
	
	private static final String ERROR = "ERROR";
	
	/**
	 * Static, so one flag serves every instance. getAndParseTableData sets it, and the view
	 * button's handler reads it right afterwards to decide whether to show the data.
	 */
	private static boolean errorFlag = false;
	
	
	// static
	static
	{
		// Runs once when the class loads. It fetches the dbsettings bundle, which every label and
		// message reads, and registers a debug module, passing that bundle's module text as both
		// arguments.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_searchBundle = i18n.getResource(BUNDLE_NAME);

		_debugCoord = SingletonFactory.getDebugInstance();
		_debugCoord.addDebugModule(_searchBundle
				.getString(DATABASE_SETTINGS_MODULE), _searchBundle
				.getString(DATABASE_SETTINGS_MODULE));
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 */
	public DatabaseSettings(MulticellDynamicDataEnrichmentPolicyEditor parent)
	{
		// Owned by the application frame and modal, so setVisible(true) in showScreen blocks until
		// Save, Cancel or closing hides the dialog.
		super(Framework.getInstance().getApplicationFrame(), _searchBundle
				.getString(DB_SETTINGS_SCREEN_TITLE), true);

		// Initialize the data structures
		_mapMatchFieldsWithValLocalCopy = new TreeMap<String, String>(
				new Comparator<String>(){
					// Orders keys with the default-locale Collator, so they sort in a
					// language-aware way and not by raw character codes. A null on either side
					// compares as -1. TreeMap also uses this comparison for key equality, and the
					// match key order fixes the order of the match field lists.
					public int compare(String s1,
							String s2){
						int comp = -1;
						if (s1 != null && s2 != null)
							comp = Collator.getInstance().compare(
									s1, s2);
						return comp;
					}
				});
		// Same comparator. The key order here fixes the order of the output field lists built in
		// buildComponentPanel.
		_mapOutFieldsWithValLocalCopy = new TreeMap<String, String>(
				new Comparator<String>(){
					public int compare(String s1,
							String s2){
						int comp = -1;
						if (s1 != null && s2 != null)
							comp = Collator.getInstance().compare(
									s1, s2);
						return comp;
					}
				});
		// Schema names are kept in Collator order, which is the order they appear in the schema
		// combo.
		_mapSchemaWithTableListLocalCopy = new TreeMap<String, List<String>>(
				new Comparator<String>(){
					public int compare(String s1,
							String s2){
						int comp = -1;
						if (s1 != null && s2 != null)
							comp = Collator.getInstance().compare(
									s1, s2);
						return comp;
					}
				});
		
		// Database type names are kept in Collator order. The first of them is index 0 of the type
		// combo and is the one populateDBTypeCombo selects.
		_mapDBTypeWithDefaultPortValue = new TreeMap<String, String>(
				new Comparator<String>(){
					public int compare(String s1,
							String s2){
						int comp = -1;
						if (s1 != null && s2 != null)
							comp = Collator.getInstance().compare(
									s1, s2);
						return comp;
					}
				});

		// The local column and table lists start empty and are filled from the parent's lists in
		// initializeLocalDataStructures.
		_listColumnsLocalCopy = new LinkedList<String>();
		_listTablesLocalCopy = new LinkedList<String>();

		// Get data structures
		_mapMatchFieldsWithVal = parent.getMapMatchFieldsWithVal();
		_mapOutFieldsWithVal = parent.getMapOutFieldsWithVal();
		_mapSchemaWithTableList = parent.getSchemaTableMap();
		_parameters = parent.getParameters();
		_listColumns = parent.getListColumns();
		_listTables = parent.getListTables();
		// The lock must exist before any login thread can start, since doDatabaseLogin
		// synchronizes on it.
		_syncLock = new Object();

		// Seeding the previous type from the saved parameters governs the combo's first automatic
		// selection. With no saved type, the null makes displayDBTYpeChangeWarning reset the
		// screen and fill the default port. Otherwise that first selection resets only when it
		// differs from the saved type.
		_strPrevSelectedDBType = _parameters.get(DBTYPE);
		
		// Must run before initGUIElements. populateDBTypeCombo, at the end of that method, reads
		// the port map filled here and may trigger a reset that clears the local schema map and
		// table list.
		initializeLocalDataStructures();
		
		initGUIElements();

		// Filling the type combo may have reinitialized the screen, which empties the schema map,
		// so the saved schemas are copied again here.
		copySchemaTables();
		
		// Builds one list per match and output field key, so it must come before any step that
		// fetches the lists through getMatchFieldLists or getOutputFieldLists.
		addGUIElements();
		
		// Fills the text fields and type combo from the saved parameters, and enables login when
		// all five login fields are non-blank.
		setDataValues();

		// Adding the first schema auto-selects it, and the listener loads that schema's tables.
		// The saved schema is then selected if it is in the combo.
		populateSchemaComboList(_parameters.get(SCHEMANAME));

		// Replaces whatever the schema listener loaded with the parent's saved tables.
		// populateTablesList also empties the field lists, so the columns must be filled after
		// this call.
		populateTablesList(_listTables);

		// populate match and input fields seperately
		populateAllColumnLists();

		// Set values for match and input fields
		setSelectedValues();

		// Sizes the dialog from the preferred sizes set on the components.
		this.pack();
	}

	/**
	 * Copy all data to local versions.
	 * 
	 */
	private void initializeLocalDataStructures()
	{

		// Copy the data structures
		Iterator<String> itMatchflds = _mapMatchFieldsWithVal.keySet()
				.iterator();
		// Every parent key is kept, even one with no value, so that buildComponentPanel still
		// makes a list for it.
		while (itMatchflds.hasNext())
		{
			String strMatchFld = itMatchflds.next();

			String strMatchFldVal = _mapMatchFieldsWithVal.get(strMatchFld);

			// A missing value is stored as an empty string
			if(null == strMatchFldVal)
			{
				// The empty string marks an unassigned field. setSelectedValues skips blank
				// values, and getMapKeyFromValue can compare values without a null check.
				_mapMatchFieldsWithValLocalCopy.put(strMatchFld, "");
				continue;
			}
			
			_mapMatchFieldsWithValLocalCopy.put(strMatchFld, strMatchFldVal);
		}

		// Output fields are copied the same way, with a null value becoming an empty string.
		Iterator<String> itOutflds = _mapOutFieldsWithVal.keySet().iterator();
		while (itOutflds.hasNext())
		{
			String strOutField = itOutflds.next();
			
			String strOutVal = _mapOutFieldsWithVal.get(strOutField);
			
			// A missing value is stored as an empty string
			if(null == strOutVal)
			{
				_mapOutFieldsWithValLocalCopy.put(strOutField, "");
				
				continue;
			}
			
			_mapOutFieldsWithValLocalCopy.put(strOutField, strOutVal);			
		}

		// Columns and tables are copied element by element, so later clears of the local lists
		// leave the parent's lists intact.
		Iterator<String> itCols = _listColumns.iterator();
		while (itCols.hasNext())
		{
			_listColumnsLocalCopy.add(itCols.next());
		}

		Iterator<String> itTables = _listTables.iterator();
		while (itTables.hasNext())
		{
			_listTablesLocalCopy.add(itTables.next());
		}

		copySchemaTables();
		
		//Set the DB types..
		_mapDBTypeWithDefaultPortValue.put(ORACLE, ORACLE_DEFAULT_PORT);
		_mapDBTypeWithDefaultPortValue.put(SYBASE, SYBASE_DEFAULT_PORT);
		_mapDBTypeWithDefaultPortValue.put(SQLSERVER, SQLSERVER_DEFAULT_PORT);
		
	}

	/**
	 * Copies the saved schemas into the local schema map, each with its own copy of its table list.
	 */
	private void copySchemaTables()
	{
		// Entries are put, not merged. A second call replaces each saved schema's list with a
		// fresh copy, and schemas present only locally stay as they are. Null lists are skipped,
		// so no schema maps to null.
		Iterator<String> itSchemaTables = _mapSchemaWithTableList.keySet().iterator();
		while (itSchemaTables.hasNext())
		{
			String strSchemaName = itSchemaTables.next();			
			List<String> listTables = _mapSchemaWithTableList.get(strSchemaName);
			
			
			if(null != listTables)
				_mapSchemaWithTableListLocalCopy.put(strSchemaName, new LinkedList<String>(listTables));
		}
	}

	/**
	 * This method will set the selected values
	 * 
	 */
	private void setSelectedValues()
	{

		// Select the table
		String selTable = _parameters.get(SELECTEDTABLE);

		// NOT_SET and blank are both treated as no saved table. setSelectedValue selects only a
		// value present in the list, and scrolls to it.
		if (null != selTable
				&& selTable.trim().length() > 0 && !selTable.equals("NOT_SET"))
		{
			_tableList.setSelectedValue(selTable, true);
			// Both buttons are enabled because a saved table counts as selected, even before any
			// mouse click on the list.
			_selTableBtn.setEnabled(true);
			_viewTableBtn.setEnabled(true);
		}

		// Get the Match and Input field list array and set the selected value
		if (null != _mapMatchFieldsWithValLocalCopy)
		{
			// buildComponentPanel names each list after its field key, so the name looks up the
			// saved column for that list. A saved column not among the list's items leaves the
			// list unselected.
			List<JList> arrMatchFields = getMatchFieldLists();

			if (null != arrMatchFields
					&& arrMatchFields.size() > 0)
			{
				Iterator itMatchFlds = arrMatchFields.iterator();
				while (itMatchFlds.hasNext())
				{
					JList list = (JList) itMatchFlds.next();
					if (null != list)
					{
						String strMatchField = list.getName().trim();
						String strSelectedMatchFieldValue = _mapMatchFieldsWithValLocalCopy
								.get(strMatchField);
						if (null != strSelectedMatchFieldValue
								&& strSelectedMatchFieldValue.trim().length() > 0 && !strSelectedMatchFieldValue.equals("NOT_SET"))
						{
							list.setSelectedValue(strSelectedMatchFieldValue,
									true);
						}
					}
				}
			}
		}
		
		if (null != _mapOutFieldsWithValLocalCopy)
		{
			// Output lists are restored the same way from the local output map.
			List<JList> arrOutputFields = getOutputFieldLists();

			if (null != arrOutputFields
					&& arrOutputFields.size() > 0)
			{
				Iterator itOutFlds = arrOutputFields.iterator();
				while (itOutFlds.hasNext())
				{
					JList list = (JList) itOutFlds.next();
					if (null != list)
					{
						String strOutputField = list.getName().trim();
						String strSelectedOutFieldValue = _mapOutFieldsWithValLocalCopy
								.get(strOutputField);
						if (null != strSelectedOutFieldValue
								&& strSelectedOutFieldValue.trim().length() > 0 && !strSelectedOutFieldValue.equals("NOT_SET"))
						{
							list.setSelectedValue(strSelectedOutFieldValue, true);
						}
					}
				}
			}
		}
		
		// Save ends up enabled only if every restored list got a selection.
		setSaveBtn();
	}

	/**
	 * Set the data values for edit case.
	 * 
	 */
	private void setDataValues()
	{
		// Only non-blank saved values overwrite the fields, so a blank saved value keeps whatever
		// the field already holds.
		if (null != _parameters.get(USERNAME)
				&& _parameters.get(USERNAME).toString().trim().length() > 0)
		{
			_dbUserNameText.setText(_parameters.get(USERNAME));
		}

		if (null != _parameters.get(PASSWORD)
				&& _parameters.get(PASSWORD).toString().trim().length() > 0)
		{
			_dbPasswordText.setText(_parameters.get(PASSWORD));
		}

		// The type is applied after the user name and password are filled. When either is present,
		// the combo listener sees _bpopulateDBType set and returns without prompting or resetting.
		// Host, port and name are filled afterwards, so a reset triggered here cannot wipe them.
		if (null != _parameters.get(DBTYPE)
				&& _parameters.get(DBTYPE).toString().trim().length() > 0)
		{
			_bpopulateDBType = true;
			_dbTypeCombo.setSelectedItem(_parameters.get(DBTYPE));
			// The accepted index and name become the revert target if a later type change is
			// declined.
			_nDBTypePrevSelectedIndex = _dbTypeCombo.getSelectedIndex();
			_strPrevSelectedDBType = (String)_dbTypeCombo.getSelectedItem();
			_bpopulateDBType = false;
			
		}

		if (null != _parameters.get(HOSTNAME)
				&& _parameters.get(HOSTNAME).toString().trim().length() > 0)
		{
			_dbHostNameText.setText(_parameters.get(HOSTNAME));
		}

		if (null != _parameters.get(PORTNUMBER)
				&& _parameters.get(PORTNUMBER).toString().trim().length() > 0)
		{
			_dbPortText.setText(_parameters.get(PORTNUMBER));
		}

		if (null != _parameters.get(DBNAME)
				&& _parameters.get(DBNAME).toString().trim().length() > 0)
		{
			_dbNameText.setText(_parameters.get(DBNAME));
		}

		// Set the login btn
		setLoginButton();

		// Set the databse label
		if (null != _dbNameText.getText())
		{
			// The database label mirrors the name field, which is blank for a new policy.
			_databaseValueLbl.setText(_dbNameText.getText());
		}

	}

	/**
	 * This method initialize GUI
	 * 
	 */
	private void initGUIElements()
	{		

		// Set Location
		this.setLocation(0, 0);

		// FONTS
		_boldFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
		// Fonts are derived from the look and feel's label font: bold for headings and plain for
		// inputs.
		_plainFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN);

		// Label
		_dbloginDescLbl = new JLabel();
		_dbloginDescLbl.setForeground(Color.black);
		_dbloginDescLbl.setFont(_boldFont);		
		_dbloginDescLbl.setText(_searchBundle
				.getString(DB_LOGIN_DESC_LABEL));
		_dbloginDescLbl
				.setHorizontalAlignment(SwingConstants.LEFT);

		// Label
		_dbTypeLabel = new JLabel();
		_dbTypeLabel.setForeground(Color.black);
		_dbTypeLabel.setText(_searchBundle.getString(DB_TYPE_LABEL));
		_dbTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		_dbTypeLabel.setFont(_plainFont);

		// ComboBox
		_dbTypeCombo = new JComboBox(new DefaultComboBoxModel());
		_dbTypeCombo.setForeground(Color.black);
		_dbTypeCombo.setBackground(Color.white);
		_dbTypeCombo.setFont(_plainFont);
		_dbTypeCombo.setPreferredSize(new Dimension(120, 20));
		// Only SELECTED events act, so each change runs the check once and not again for the
		// DESELECTED half. Adding the first item to an empty DefaultComboBoxModel selects it, so
		// populateDBTypeCombo fires this listener too.
		_dbTypeCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(ItemEvent.SELECTED == e.getStateChange())
				{					
					String strDBType = (String)_dbTypeCombo.getSelectedItem();
					
					if(null != strDBType && strDBType.trim().length() > 0)
					{
						displayDBTYpeChangeWarning(strDBType);							
					}					
				}				
			}
		});

		// Label
		_dbNameLabel = new JLabel();
		_dbNameLabel.setForeground(Color.black);
		_dbNameLabel.setText(_searchBundle.getString(DB_NAME_LABEL));
		_dbNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		_dbNameLabel.setFont(_plainFont);

		// Label
		_dbHostNameLabel = new JLabel();
		_dbHostNameLabel.setForeground(Color.black);
		_dbHostNameLabel.setText(_searchBundle.getString(DB_HOSTNAME_LABEL));
		_dbHostNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		_dbHostNameLabel.setFont(_plainFont);

		// Label
		_dbPortLabel = new JLabel();
		_dbPortLabel.setForeground(Color.black);
		_dbPortLabel.setText(_searchBundle.getString(DB_PORT_LABEL));
		_dbPortLabel.setHorizontalAlignment(SwingConstants.LEFT);
		_dbPortLabel.setFont(_plainFont);

		// Label
		_dbUserNameLabel = new JLabel();
		_dbUserNameLabel.setForeground(Color.black);
		_dbUserNameLabel.setText(_searchBundle.getString(DB_USERNAME_LABEL));
		_dbUserNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		_dbUserNameLabel.setFont(_plainFont);

		// Label
		_dbPasswordLabel = new JLabel();
		_dbPasswordLabel.setForeground(Color.black);
		_dbPasswordLabel.setText(_searchBundle.getString(DB_PASSWORD_LABEL));
		_dbPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		_dbPasswordLabel.setFont(_plainFont);

		// TextField
		_dbNameText = new JTextField();

		_dbNameText.setEditable(true);
		_dbNameText.setFont(_plainFont);
		_dbNameText.setPreferredSize(new Dimension(120, 20));

		// TextField
		_dbHostNameText = new JTextField();

		_dbHostNameText.setEditable(true);
		_dbHostNameText.setFont(_plainFont);
		_dbHostNameText.setPreferredSize(new Dimension(120, 20));

		// TextField
		_dbPortText = new JTextField();

		_dbPortText.setEditable(true);
		_dbPortText.setFont(_plainFont);
		_dbPortText.setPreferredSize(new Dimension(120, 20));

		// TextField User Name
		_dbUserNameText = new JTextField();

		_dbUserNameText.setEditable(true);
		_dbUserNameText.setFont(_plainFont);
		_dbUserNameText.setPreferredSize(new Dimension(120, 20));

		// TextField Password
		_dbPasswordText = new JPasswordField();

		_dbPasswordText.setEditable(true);
		_dbPasswordText.setEchoChar('*');
		_dbPasswordText.setFont(_plainFont);
		_dbPasswordText.setPreferredSize(new Dimension(120, 20));

		// Listener
		_txtDatabaseListener = new KeyListener(){
			// keyPressed arrives before the key's character reaches the field, so the login state
			// set here reflects the old text. Enter triggers a login when the button is already
			// enabled.
			public void keyPressed(KeyEvent e)
			{
				setLoginButton();
				
				callLoginButtonFunctionality(e);
			}

			public void keyTyped(KeyEvent kevt)
			{
				setLoginButton();
			}

			// The release event comes after the edit, so this re-check brings the login button in
			// line with the new text.
			public void keyReleased(KeyEvent kevt)
			{
				setLoginButton();
			}
		};

		// One shared listener watches all five login fields.
		_dbNameText.addKeyListener(_txtDatabaseListener);
		_dbHostNameText.addKeyListener(_txtDatabaseListener);
		_dbUserNameText.addKeyListener(_txtDatabaseListener);
		_dbPasswordText.addKeyListener(_txtDatabaseListener);
		_dbPortText.addKeyListener(_txtDatabaseListener);

		// Login Button
		_loginBtn = new JButton(_searchBundle.getString(LOGIN_BTN_LABEL));
		_loginBtn.setFont(_plainFont);
		_loginBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_loginBtn.setPreferredSize(new Dimension(75, 25));
		_loginBtn.setHorizontalAlignment(SwingConstants.CENTER);
		// Login stays disabled until setLoginButton finds all five login fields non-blank.
		_loginBtn.setEnabled(false);
		_loginBtn.setAutoscrolls(true);
		_loginBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{				
				// doDatabaseLogin starts a separate thread, so the remote login call does not run
				// on the event thread.
				doDatabaseLogin();
			}
		});

		// Label
		_selTableDescLbl = new JTextArea();
		// A non-editable, word-wrapping text area with the label background serves as a multi-line
		// label for the long description.
		_selTableDescLbl.setPreferredSize(new Dimension(250, 35));
		_selTableDescLbl.setAlignmentY(Component.TOP_ALIGNMENT);
		_selTableDescLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
		_selTableDescLbl.setEditable(false);
		_selTableDescLbl.setWrapStyleWord(true);
		_selTableDescLbl.setLineWrap(true);
		_selTableDescLbl.setForeground(Color.black);
		_selTableDescLbl.setBackground(UIManager.getColor("Label.background"));
		_selTableDescLbl.setFont(_boldFont);
		_selTableDescLbl.setText(_searchBundle
				.getString(SEL_TABLE_DESC_LABEL));

		// Label
		_databaseLbl = new JLabel();
		_databaseLbl.setForeground(Color.black);
		_databaseLbl.setFont(_boldFont);
		_databaseLbl.setText(_searchBundle.getString(DATABASE_LABEL));
		_databaseLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Label
		_databaseValueLbl = new JLabel();
		_databaseValueLbl.setForeground(Color.black);
		_databaseValueLbl.setFont(_boldFont);
		_databaseValueLbl.setText("");
		_databaseValueLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Label
		_schemaLbl = new JLabel();
		_schemaLbl.setForeground(Color.black);
		_schemaLbl.setText(_searchBundle.getString(SCHEMA_LABEL));
		_schemaLbl.setHorizontalAlignment(SwingConstants.LEFT);
		_schemaLbl.setVerticalAlignment(SwingConstants.BOTTOM);
		_schemaLbl.setFont(_plainFont);

		// ComboBox
		_schemaCombo = new JComboBox(new DefaultComboBoxModel());
		// Disabled until populateSchemaComboList adds a schema.
		_schemaCombo.setEnabled(false);
		_schemaCombo.setForeground(Color.black);
		_schemaCombo.setBackground(Color.white);
		_schemaCombo.setFont(_plainFont);
		_schemaCombo.setPreferredSize(new Dimension(190, 20));
		// On each schema selection, the table list shows that schema's tables.
		_schemaCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) 
			{
				if(ItemEvent.SELECTED == e.getStateChange())
				{					
					String strSchema = (String)_schemaCombo.getSelectedItem();
					
					if(null != strSchema && strSchema.trim().length() > 0)
					{					
						// _listTablesLocalCopy now refers to the schema map's own list for that
						// schema, not a copy. If the schema has no entry it becomes null, and
						// populateTablesList leaves the table list unchanged.
						_listTablesLocalCopy = _mapSchemaWithTableListLocalCopy.get(strSchema);
					}
					
					populateTablesList(_listTablesLocalCopy);
				}				
			}
		});		

		// Label
		_tablesLbl = new JLabel();
		_tablesLbl.setForeground(Color.black);
		_tablesLbl.setFont(_boldFont);
		_tablesLbl.setText(_searchBundle.getString(TABLES_LABEL));
		_tablesLbl.setHorizontalAlignment(SwingConstants.CENTER);
		_tablesLbl.setPreferredSize(new Dimension(200, 15));

		// Table List
		_tableListModel = new DefaultListModel();
		_tableList = new JList(_tableListModel);
		_tableList.setFont(_plainFont);
		_tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only mouse clicks enable the two table buttons, and they require a non-empty selection.
		_tableList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e)
			{
				if (!_tableList.isSelectionEmpty())
				{
					_selTableBtn.setEnabled(true);
					_viewTableBtn.setEnabled(true);
				}
			}
		});

		// Select table button
		_selTableBtn = new JButton();
		_selTableBtn.setIcon(MCConstants.SELECT_ICON);
		_selTableBtn.setPreferredSize(new Dimension(75, 25));
		_selTableBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_selTableBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_selTableBtn.setEnabled(false);
		// Choosing a table empties the field lists, fetches the table's columns from the client,
		// fills every list with them and rechecks Save. Save stays off until each list is chosen
		// again.
		_selTableBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Clear the match field and output field panel
				clearFieldsPanel();

				// populate the local structures
				populateColumnLists();

				// populate match and input fields seperately
				populateAllColumnLists();
				setSaveBtn();
			}
		});

		// View Table Button
		_viewTableBtn = new JButton(_searchBundle
				.getString(VIEW_TABLE_BTN_LABEL));
		_viewTableBtn.setFont(_plainFont);
		_viewTableBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_viewTableBtn.setPreferredSize(new Dimension(85, 25));
		_viewTableBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_viewTableBtn.setEnabled(false);
		// Viewing a table refetches its columns, then its data, and opens the viewer titled
		// schema.table with the columns as headings.
		_viewTableBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{				
				String dbName= _dbNameText.getText().toString();
				String tableName = _tableList.getSelectedValue().toString();
				String schemaName = _schemaCombo.getSelectedItem().toString();
				// Columns are refetched first so the viewer's headings belong to the selected
				// table and not to an earlier one.
				populateColumnLists();
				getAndParseTableData();
				// errorFlag was set by getAndParseTableData, which has already shown its own
				// message on failure.
				if(false == errorFlag)
				{
					// _colData is null when parsing failed or the row count was zero, and that
					// case falls through to the read-error message.
					if(_colData != null && _listColumnsLocalCopy != null)
					{
						ViewDBTableDetails dbTable = new ViewDBTableDetails(dbName,schemaName+"."+tableName,_colData,_listColumnsLocalCopy);
						dbTable.createAndShowGUI();
					}
					else
					{
						JOptionPane.showMessageDialog(null,_searchBundle.getString(DB_DATA_READ_ERROR),_searchBundle.getString(ERROR_STRING),JOptionPane.ERROR_MESSAGE);
												
					}				
				}
			}
		});

		// Label
		_selColumnDescLbl = new JLabel();
		_selColumnDescLbl.setForeground(Color.black);
		_selColumnDescLbl.setFont(_boldFont);
		_selColumnDescLbl.setText(_searchBundle
				.getString(COLUMN_SEL_DESC_LABEL));
		_selColumnDescLbl
				.setHorizontalAlignment(SwingConstants.LEFT);

		// Label
		_matchfieldsLbl = new JLabel();
		_matchfieldsLbl.setForeground(Color.black);
		_matchfieldsLbl.setFont(_boldFont);
		_matchfieldsLbl.setText(_searchBundle.getString(MATCH_FIELDS_LABEL));
		_matchfieldsLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Label
		_outputFieldsLbl = new JLabel();
		_outputFieldsLbl.setForeground(Color.black);
		_outputFieldsLbl.setFont(_boldFont);
		_outputFieldsLbl.setText(_searchBundle.getString(OUTPUT_FIELDS_LABEL));
		_outputFieldsLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Save button
		_saveBtn = new JButton(_searchBundle.getString(SAVE_BTN_LABEL));
		_saveBtn.setFont(_plainFont);
		_saveBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_saveBtn.setPreferredSize(new Dimension(75, 25));
		_saveBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_saveBtn.setEnabled(false);
		// Save copies the results back, then hides and disposes the dialog, which lets showScreen
		// return true.
		_saveBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				setOutputValues(true);
				setVisible(false);
				dispose();
			}
		});

		// Cancel button
		_cancelBtn = new JButton(_searchBundle.getString(CANCEL_BTN_LABEL));
		_cancelBtn.setFont(_plainFont);
		_cancelBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_cancelBtn.setPreferredSize(new Dimension(75, 25));
		_cancelBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_cancelBtn.setEnabled(true);
		// Cancel records a false result and leaves the parent's collections untouched.
		_cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				setOutputValues(false);
				setVisible(false);
				dispose();
			}
		});

		// Closing the window is handled like Cancel.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				setOutputValues(false);
				setVisible(false);
				dispose();
			}
		});
		
		// Runs last because the combo's first selection can reset the screen. That reset touches
		// the text fields, schema combo, table list and buttons created above.
		populateDBTypeCombo();
	}

	/**
	 * This method will contain all the screen GUI 
	 * @return
	 */
	private GridBagPanel buildComponentPanel()
	{

		// Container Panel
		GridBagPanel dbLoginPnl = new GridBagPanel();
		// Three titled sections are built: login details, table selection and column assignment.
		// The last one is added only when at least one field exists.
		dbLoginPnl.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), _searchBundle
				.getString(LOGIN_DB_BORDER_TITLE), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,_boldFont));
		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addFilledComponent(_dbloginDescLbl, 0, 0, 5, 1,
				GridBagConstraints.HORIZONTAL);

		dbLoginPnl.setInsets(0, 20, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbTypeLabel, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST);
		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbTypeCombo, 1, 2, 1, 1,
				GridBagConstraints.NORTHWEST);

		dbLoginPnl.setInsets(0, 5, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbNameLabel, 1, 3, 1, 1,
				GridBagConstraints.NORTHWEST);
		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbNameText, 1, 4, 1, 1,
				GridBagConstraints.NORTHWEST);

		dbLoginPnl.setInsets(0, 5, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbHostNameLabel, 1, 5, 1, 1,
				GridBagConstraints.NORTHWEST);
		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbHostNameText, 1, 6, 1, 1,
				GridBagConstraints.NORTHWEST);

		dbLoginPnl.setInsets(0, 5, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbPortLabel, 1, 7, 1, 1,
				GridBagConstraints.NORTHWEST);
		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbPortText, 1, 8, 1, 1,
				GridBagConstraints.NORTHWEST);

		dbLoginPnl.setInsets(0, 20, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbUserNameLabel, 2, 1, 1, 1,
				GridBagConstraints.NORTHEAST);
		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbUserNameText, 2, 2, 1, 1,
				GridBagConstraints.NORTHWEST);

		dbLoginPnl.setInsets(0, 5, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbPasswordLabel, 2, 3, 1, 1,
				GridBagConstraints.NORTHEAST);
		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addAnchoredComponent(_dbPasswordText, 2, 4, 1, 1,
				GridBagConstraints.NORTHWEST);

		dbLoginPnl.setInsets(0, 2, 5, 5);
		dbLoginPnl.addAnchoredComponent(_loginBtn, 3, 4, 1, 1,
				GridBagConstraints.EAST);

		// Some resizing
		JScrollPane scrollpane = new JScrollPane(_tableList);		
		scrollpane.setPreferredSize(new Dimension(200, 250));
		scrollpane.setBorder(BorderFactory.createLoweredBevelBorder());

		GridBagPanel TablePnl = new GridBagPanel();
		TablePnl.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), _searchBundle
				.getString(SEL_TABLE_BORDER_TITLE), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,_boldFont));
		TablePnl.setInsets(0, 2, 5, 5);
		TablePnl.addAnchoredComponent(_selTableDescLbl, 0, 0, 7, 1,
				GridBagConstraints.NORTHWEST);
		TablePnl.addAnchoredComponent(_databaseLbl, 1, 0, 1, 1,
				GridBagConstraints.NORTHWEST);
		TablePnl.addAnchoredComponent(_schemaLbl, 2, 0, 1, 1,
				GridBagConstraints.NORTHWEST);
		TablePnl.addAnchoredComponent(_tablesLbl, 3, 0, 3, 1,
				GridBagConstraints.NORTHWEST);

		TablePnl.addAnchoredComponent(scrollpane, 4, 0, 3, 1,
				GridBagConstraints.NORTHWEST);
		TablePnl.addAnchoredComponent(_viewTableBtn, 5, 0, 1, 1,
				GridBagConstraints.NORTHWEST);
		TablePnl.setInsets(0, 0, 5, 10);
		TablePnl.addAnchoredComponent(_databaseValueLbl, 1, 1, 3, 1,
				GridBagConstraints.NORTHWEST);

		TablePnl.addAnchoredComponent(_schemaCombo, 2, 1, 3, 1,
				GridBagConstraints.NORTHWEST);
		TablePnl.addAnchoredComponent(_selTableBtn, 4, 3, 1, 1,
				GridBagConstraints.NORTHWEST);

		GridBagPanel fieldsPnl = new GridBagPanel();
		fieldsPnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				_searchBundle.getString(ASSIGN_CLM_BORDER_TITLE), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, _boldFont));		
		fieldsPnl.setInsets(0, 2, 5, 10);
		fieldsPnl.addFilledComponent(_selColumnDescLbl, 0, 0, 3, 1,
				GridBagConstraints.HORIZONTAL);

		// Counts of match and output fields. Both stay 0 when a map is empty, which keeps the
		// assignment section off the screen.
		int nMatchFields = 0;
		int nOutFields = 0;

		// Do the match field data creation part
		if (null != _mapMatchFieldsWithValLocalCopy
				&& _mapMatchFieldsWithValLocalCopy.size() > 0)
		{
			_matchFieldsPnl = new GridBagPanel();
			_matchFieldsPnl.setInsets(0, 0, 0, 10);

			// Keys come out in the map's Collator order, and each non-blank key gets a caption and
			// its own single-selection list.
			Object[] slotList = _mapMatchFieldsWithValLocalCopy.keySet()
					.toArray();
			nMatchFields = slotList.length;
			int nHgt = 0;

			for (int i = 0; i < nMatchFields; i++)
			{
				String strMatchFieldName = (String) slotList[i];

				if (null != strMatchFieldName
						&& strMatchFieldName.trim().length() > 0)
				{
					JLabel matchFieldLbl = new JLabel();
					matchFieldLbl.setForeground(Color.black);
					matchFieldLbl.setText(strMatchFieldName.trim());
					matchFieldLbl.setHorizontalAlignment(SwingConstants.CENTER);
					matchFieldLbl.setFont(_plainFont);

					nHgt = matchFieldLbl.getHeight();

					DefaultListModel matchFieldListModel = new DefaultListModel();
					JList matchFieldList = new JList(matchFieldListModel);
					matchFieldList.setFont(_plainFont);
					matchFieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					// The list's name is the trimmed key. The mouse handlers and setSelectedValues
					// rely on it to find the field's entry in the map.
					matchFieldList.setName(matchFieldLbl.getText().trim());
					matchFieldList.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e)
						{

						}

						// Selection is validated on release, after the click has changed the
						// selection. A rejected or empty choice clears this list and removes its
						// key, leaving the field unassigned.
						public void mouseReleased(MouseEvent e)
						{
							JList currSelctedList = (JList) e.getSource();
							String strListName = currSelctedList.getName();
							String strSelectedVal = (String) currSelctedList.getSelectedValue();
							boolean bValidate = validateFieldSelection(
									strListName, strSelectedVal,
									_mapMatchFieldsWithValLocalCopy);

							if (true != bValidate)
							{
								currSelctedList.clearSelection();
								_mapMatchFieldsWithValLocalCopy
										.remove(strListName);
							}
							
							//Enable or disable the save button...
							setSaveBtn();
						}

					});

					JScrollPane mtchFldLstScrollpane = new JScrollPane(matchFieldList);

					mtchFldLstScrollpane.setPreferredSize(new Dimension(120, 175));
					mtchFldLstScrollpane.setBorder(BorderFactory.createLoweredBevelBorder());

					// The last list gets no trailing inset.
					if (i == nMatchFields - 1)
						_matchFieldsPnl.setInsets(0, 0, 0, 0);

					_matchFieldsPnl.addAnchoredComponent(matchFieldLbl, 0, i, GridBagConstraints.NORTHWEST);
					_matchFieldsPnl.addAnchoredComponent(mtchFldLstScrollpane, 1, i, GridBagConstraints.NORTHWEST);
				}
			}
			JScrollPane matchFieldscrollpane = new JScrollPane(_matchFieldsPnl);
			// With fewer than four fields the width is 130 per field, so two fields give 260. Four
			// or more are held to 410 wide and scroll horizontally, since vertical scrolling is
			// turned off.
			if (nMatchFields < 4)
			{
				fieldsPnl.setInsets(2, 2, 5, 10);
				matchFieldscrollpane.setPreferredSize(new Dimension(130
						* nMatchFields,
						195 + nHgt));
			}
			else
			{
				matchFieldscrollpane
						.setPreferredSize(new Dimension(410, 195 + nHgt));
			}
			matchFieldscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			matchFieldscrollpane.setBorder(BorderFactory.createEmptyBorder());

			fieldsPnl.addAnchoredComponent(_matchfieldsLbl, 1, 0, 1, 1, GridBagConstraints.NORTHWEST);
			fieldsPnl.setInsets(0, 2, 5, 10);
			fieldsPnl.addAnchoredComponent(matchFieldscrollpane, 1, 1, GridBagConstraints.NORTHWEST);

		}

		// Do the Output field data creation part
		if (null != _mapOutFieldsWithValLocalCopy
				&& _mapOutFieldsWithValLocalCopy.size() > 0)
		{

			_outputFieldsPnl = new GridBagPanel();
			_outputFieldsPnl.setInsets(0, 0, 0, 10);

			// Output fields are built the same way as match fields. Each list is validated against
			// the output map, so output columns stay distinct only among themselves.
			Object[] outFieldsList = _mapOutFieldsWithValLocalCopy.keySet().toArray();
			nOutFields = outFieldsList.length;
			int nHgt = 0;

			for (int i = 0; i < nOutFields; i++)
			{
				String strOutFieldName = (String) outFieldsList[i];

				if (null != strOutFieldName
						&& strOutFieldName.trim().length() > 0)
				{
					JLabel outputFieldLbl = new JLabel();
					outputFieldLbl.setForeground(Color.black);
					outputFieldLbl.setText(strOutFieldName.trim());
					outputFieldLbl.setHorizontalAlignment(SwingConstants.CENTER);
					outputFieldLbl.setFont(_plainFont);

					nHgt = outputFieldLbl.getHeight();

					DefaultListModel outputFieldListModel = new DefaultListModel();
					JList outputFieldList = new JList(outputFieldListModel);
					outputFieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					
					outputFieldList.setFont(_plainFont);
					outputFieldList.setName(outputFieldLbl.getText().trim());
					outputFieldList.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e)
						{
						}

						public void mouseReleased(MouseEvent e)
						{
							JList currSelctedList = (JList) e.getSource();
							String strListName = currSelctedList.getName();
							String strSelectedValue = (String) currSelctedList.getSelectedValue();

							boolean bValidate = validateFieldSelection(
									strListName, strSelectedValue,
									_mapOutFieldsWithValLocalCopy);

							// A rejected choice clears the list and drops its output key.
							if (true != bValidate)
							{
								currSelctedList.clearSelection();
								_mapOutFieldsWithValLocalCopy.remove(strListName);
							}
							
							setSaveBtn();
						}

					});

					JScrollPane outFldLstScrollpane = new JScrollPane(
							outputFieldList);

					outFldLstScrollpane.setPreferredSize(new Dimension(120, 175));
					outFldLstScrollpane.setBorder(BorderFactory.createLoweredBevelBorder());

					if (i == nOutFields - 1)
						_outputFieldsPnl.setInsets(0, 0, 0, 0);

					_outputFieldsPnl.addAnchoredComponent(outputFieldLbl, 0, i, GridBagConstraints.NORTHWEST);
					_outputFieldsPnl.addAnchoredComponent(outFldLstScrollpane, 1, i, GridBagConstraints.NORTHWEST);
				}
			}
			JScrollPane outputFieldscrollpane = new JScrollPane(_outputFieldsPnl);
			
			if (nOutFields < 4)
			{
				fieldsPnl.setInsets(2, 2, 5, 10);
				// Same sizing rule as the match fields: 130 per field below four, and 410 from
				// four on.
				outputFieldscrollpane.setPreferredSize(new Dimension(130 * nOutFields, 195 + nHgt));
			}
			else
			{
				outputFieldscrollpane.setPreferredSize(new Dimension(410,
						195 + nHgt));
			}
			outputFieldscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			outputFieldscrollpane.setBorder(BorderFactory.createEmptyBorder());

			fieldsPnl.addAnchoredComponent(_outputFieldsLbl, 2, 0, 1, 1,
					GridBagConstraints.NORTHWEST);
			fieldsPnl.setInsets(0, 2, 5, 10);
			fieldsPnl.addAnchoredComponent(outputFieldscrollpane, 2, 1,
					GridBagConstraints.NORTHWEST);
		}

		GridBagPanel componentsPnl = new GridBagPanel();
		componentsPnl.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder()));
		componentsPnl.setInsets(1, 2, 2, 5);
		componentsPnl.addAnchoredComponent(dbLoginPnl, 0, 0, 3, 1,
				GridBagConstraints.NORTHWEST);
		componentsPnl.setInsets(10, 2, 5, 10);
		componentsPnl.addAnchoredComponent(TablePnl,5, 0,GridBagConstraints.NORTHWEST);

		// The assignment section is added only when at least one match or output field exists.
		if ((nMatchFields > 0)
				|| (nOutFields > 0))
		{
			componentsPnl.setInsets(10, 15, 5, 5);			
			componentsPnl.addAnchoredComponent(fieldsPnl, 5, 1,GridBagConstraints.EAST);
		}

		return componentsPnl;
	}

	/**
	 * Actual building of GUI will happen here
	 * 
	 */
	private void addGUIElements()
	{		
		
		//Add the Buttons
		JPanel buttonPnl = new JPanel();			
		
		// Save and Cancel sit in their own panel below the main components.
		buttonPnl.add(_saveBtn);		
		buttonPnl.add(_cancelBtn);
		
		//Create Main Screen		
		GridBagPanel componentsPnl = buildComponentPanel();
		
		// Container Panel
		JPanel containerPnl = new JPanel();
		containerPnl.setLayout(new BorderLayout());
		containerPnl.add(componentsPnl, BorderLayout.CENTER);
		containerPnl.add(buttonPnl, BorderLayout.SOUTH);
				
		// Scroll Pane
		JScrollPane scrollPane = new JScrollPane(containerPnl);
		scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));		

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Display this screen
	 * 
	 * @return
	 */
	public boolean showScreen()
	{
		// Blocks while the modal dialog is shown. _dialogOKSelected is true only if Save was
		// pressed.
		this.setVisible(true);

		return _dialogOKSelected;
	}

	/**
	 * Set the lOgin button
	 * 
	 */
	private void setLoginButton()
	{
		// All five fields must be non-blank after trimming. The type combo is not among the
		// checks.
		if (_dbNameText.getText().trim().length() > 0
				&& _dbHostNameText.getText().trim().length() > 0
				&& _dbUserNameText.getText().trim().length() > 0
				&& _dbPasswordText.getText().trim().length() > 0
				&& _dbPortText.getText().trim().length() > 0)
		{
			_loginBtn.setEnabled(true);
		}
		else
		{
			_loginBtn.setEnabled(false);
		}
	}

	/**
	 * This will set the Save btn on/off
	 * 
	 */
	private void setSaveBtn()
	{
		// Save is enabled only when at least one match list and at least one output list exist and
		// every one of them has a selection. For example, two match lists both chosen but no
		// output lists leave Save off, as does any single empty list.
		List<JList> arrMatchFields = getMatchFieldLists();
		List<JList> arrOutputFields = getOutputFieldLists();
		if (null != arrMatchFields
				&& arrMatchFields.size() > 0)
		{
			Iterator itMatchFlds = arrMatchFields.iterator();
			
			while (itMatchFlds.hasNext())
			{
				JList list = (JList) itMatchFlds.next();

				if (null != list)
				{
					if (list.isSelectionEmpty())
					{
						_saveBtn.setEnabled(false);
						return;
					}
				}
			}

			if (null != arrOutputFields
					&& arrOutputFields.size() > 0)
			{
				Iterator itOutFlds = arrOutputFields.iterator();
				while (itOutFlds.hasNext())
				{
					JList list = (JList) itOutFlds.next();

					if (null != list)
					{
						if (list.isSelectionEmpty())
						{
							_saveBtn.setEnabled(false);
							return;
						}
					}
				}

				// If we reach here then we have made the selection for all
				// vars..
				_saveBtn.setEnabled(true);
				return;
			}
			else
			{
				_saveBtn.setEnabled(false);
				return;
			}
		}
		else
		{
			_saveBtn.setEnabled(false);
			return;
		}
	}

	/**
	 * On new login info provided clean the data structures.
	 * 
	 */
	private void resetFieldsForNewDBInfo()
	{
		// clear the schemas
		((DefaultComboBoxModel) _schemaCombo.getModel()).removeAllElements();
		// The schema combo is emptied and disabled, and the database label blanked, until a new
		// login fills them.
		_schemaCombo.setEnabled(false);
		_databaseValueLbl.setText("");

		// clear the Tables
		_tableListModel.clear();
		_selTableBtn.setEnabled(false);
		_viewTableBtn.setEnabled(false);

		// Disable Save for now..
		_saveBtn.setEnabled(false);

		// Clear the fields panel
		clearFieldsPanel();
		
		// The local match and output maps keep their entries; only the shown lists, the tables and
		// the schema map are emptied. Clearing _listTablesLocalCopy first also empties any schema
		// list it shares with the map.
		_listTablesLocalCopy.clear();
		_mapSchemaWithTableListLocalCopy.clear();
	}

	/**
	 * Clear the panels for both input and output fields.
	 * 
	 */
	private void clearFieldsPanel()
	{
		// Empties the model of every field list, which also drops each list's selection. The lists
		// and their captions stay on screen.
		List<JList> arrMatchFields = getMatchFieldLists();
		List<JList> arrOutputFields = getOutputFieldLists();
		if (null != arrMatchFields
				&& arrMatchFields.size() > 0)
		{
			Iterator itMatchFlds = arrMatchFields.iterator();
			while (itMatchFlds.hasNext())
			{
				JList list = (JList) itMatchFlds.next();

				if (null != list)
				{
					((DefaultListModel) list.getModel()).clear();
				}
			}
		}
		if (null != arrOutputFields
				&& arrOutputFields.size() > 0)
		{
			Iterator itOutFlds = arrOutputFields.iterator();
			while (itOutFlds.hasNext())
			{
				JList list = (JList) itOutFlds.next();

				if (null != list)
				{
					((DefaultListModel) list.getModel()).clear();
				}
			}
		}
	}

	/**
	 * Get the match field list
	 * 
	 * @return
	 */
	private List<JList> getMatchFieldLists()
	{
		// Returns null, not an empty list, when the panel was never built or holds no lists, and
		// every caller checks for null.
		List<JList> arrMatchFields = null;

		// _matchFieldsPnl
		if (null != _matchFieldsPnl
				&& _matchFieldsPnl.getComponentCount() > 0)
		{
			int nComps = _matchFieldsPnl.getComponentCount();
			for (int i = 0; i < nComps; i++)
			{
				Component objComp = _matchFieldsPnl.getComponent(i);				

				if (objComp instanceof JScrollPane)
				{
					JScrollPane matchFieldScrollPane = (JScrollPane) objComp;					

					if (null != matchFieldScrollPane)
					{
						// JScrollPane adds its viewport as its first child, and the list is the
						// viewport's view. The instanceof checks skip anything in a different
						// shape.
						Component objmatchFieldList = matchFieldScrollPane
								.getComponent(0);

						if (objmatchFieldList instanceof JViewport)
						{
							JViewport viewPort = (JViewport) objmatchFieldList;
							Component compList = viewPort.getView();

							if (compList instanceof JList)
							{

								JList matchFieldList = (JList) compList;

								if (null != matchFieldList)
								{
									if (null == arrMatchFields)
									{
										arrMatchFields = new LinkedList<JList>();
									}

									arrMatchFields.add(matchFieldList);
								}
							}
						}

					}
				}
			}
		}

		return arrMatchFields;
	}

	/**
	 * Get the list box for output fields
	 * 
	 * @return
	 */
	private List<JList> getOutputFieldLists()
	{
		// Same walk over the output panel, returning null when there are no output lists.
		List<JList> arrOutputFields = null;

		// _outputFieldsPnl
		if (null != _outputFieldsPnl
				&& _outputFieldsPnl.getComponentCount() > 0)
		{
			int nComps = _outputFieldsPnl.getComponentCount();
			for (int i = 0; i < nComps; i++)
			{
				Component objComp = _outputFieldsPnl.getComponent(i);

				if (objComp instanceof JScrollPane)
				{
					JScrollPane matchFieldScrollPane = (JScrollPane) objComp;

					if (null != matchFieldScrollPane)
					{
						Component objmatchFieldList = matchFieldScrollPane
								.getComponent(0);

						if (objmatchFieldList instanceof JViewport)
						{
							JViewport viewPort = (JViewport) objmatchFieldList;
							Component compList = viewPort.getView();

							if (compList instanceof JList)
							{

								JList matchFieldList = (JList) compList;

								if (null != matchFieldList)
								{
									if (null == arrOutputFields)
									{
										arrOutputFields = new LinkedList<JList>();
									}

									arrOutputFields.add(matchFieldList);
								}
							}
						}

					}
				}
			}
		}

		return arrOutputFields;
	}

	/**
	 * Database login action goes here.
	 * 
	 */
	private void databaseLogin()
	{
		// Called on the login thread after resetFieldsForNewDBInfo, so the schema map is empty
		// when the reply is tokenized into it.
		MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		IXSClient client = _channel.getIXSClient();
		String output = "";
		ArrayList<String> parameterNames = new ArrayList<String>();
		parameterNames.add(USERNAME);
		parameterNames.add(PASSWORD);
		parameterNames.add(DBTYPE);
		parameterNames.add(HOSTNAME);
		parameterNames.add(PORTNUMBER);
		parameterNames.add(DBNAME);

		ArrayList<String> parameterValues = new ArrayList<String>();
		parameterValues.add(_dbUserNameText.getText().toString());
		parameterValues.add(_dbPasswordText.getText().toString());
		parameterValues.add(_dbTypeCombo.getSelectedItem().toString());
		parameterValues.add(_dbHostNameText.getText().toString());
		parameterValues.add(_dbPortText.getText().toString());
		parameterValues.add(_dbNameText.getText().toString());
		try
		{
			// set cursor to waiting mode
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// Asks the client for the database's tables while the wait cursor is shown.
			output = client.getDBTables(parameterNames, parameterValues, null);

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			// A null or blank reply counts as a failed connection.
			if (null == output || output.trim().length() <= 0)
			{
				JOptionPane.showMessageDialog(null,
						_searchBundle.getString(DB_CONNECTION_ERROR),
						_searchBundle.getString(ERROR_STRING),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The trimmed reply must split into exactly two pieces on TRUE:, as TRUE:HR.EMP gives
			// an empty piece and HR.EMP. Anything else, including a reply without the marker, is
			// reported as a connection error.
			String dbOutputString[] = output.trim().split(DB_OUTPUT_PARSE);
			int length = dbOutputString.length;
			if (length != 2)
			{
				JOptionPane.showMessageDialog(null,
						_searchBundle.getString(DB_CONNECTION_ERROR),
						_searchBundle.getString(ERROR_STRING),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			output = dbOutputString[1];

			// Set the database value..
			if (null != _dbNameText.getText())
			{
				// The database label changes only after a well-formed reply.
				_databaseValueLbl.setText(_dbNameText.getText());
			}

			// Tokenize schema names and table names..
			tokenizeSchemaAndTableNames(output);

			// Passing null selects the first schema, which loads its tables through the combo
			// listener.
			populateSchemaComboList(null);

		}
		catch (MccsException e1)
		{
			// On a client exception, the cursor is restored before the error message appears.
			e1.printStackTrace();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(null,
					_searchBundle.getString(DB_CONNECTION_ERROR),
					_searchBundle.getString(ERROR_STRING),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method will tokenize the input string and put it in a list..
	 * 
	 * @param inputString -
	 *            Input String
	 * @param token -
	 *            token to tokenize on
	 * @param list -
	 *            Output to be stored in here
	 */
	private void tokenizeAndPutInList(String inputString, String token,
			List<String> list)
	{
		// A null list is ignored. StringTokenizer skips empty tokens, so A,,B yields A and B. Each
		// token is trimmed, so A, B ,C gives A, B and C, while a token of only spaces adds an
		// empty string.
		if (null == list)
			return;

		StringTokenizer st = new StringTokenizer(inputString, token);
		int size = st.countTokens();

		for (int iterTok = 0; iterTok < size; iterTok++)
		{
			String TableName = st.nextToken();
			TableName = TableName.trim();
			list.add(TableName);
		}
	}

	/**
	 * This method will tokenize the input string and put it in a list..
	 * 
	 * @param strTableNamesWithSeperator -
	 *            Input String
	 * 
	 */
	private void tokenizeSchemaAndTableNames(
			String strTableNamesWithSeperator)
	{
		// For HR.EMP, HR.DEPT, SALES.ORD the map becomes HR with EMP and DEPT, and SALES with ORD.
		StringTokenizer st = new StringTokenizer(strTableNamesWithSeperator, DATABASE_DATA_SEPERATOR);
		int size = st.countTokens();
		String strSchemaName = "";
		String strTableName = "";

		for (int iterTok = 0; iterTok < size; iterTok++)
		{
			String strSchemaWithTableName = st.nextToken();
			if (null != strSchemaWithTableName && strSchemaWithTableName.trim().length() > 0)
			{
				strSchemaWithTableName = strSchemaWithTableName.trim();

				StringTokenizer stSchemaTables = new StringTokenizer(
						strSchemaWithTableName, SCHEMA_TABLE_SEPERATOR);

				// Entries without exactly two dot-separated parts are skipped, so T or A.B.C adds
				// nothing.
				if (2 == stSchemaTables.countTokens())
				{
					strSchemaName = stSchemaTables.nextToken();
					strTableName = stSchemaTables.nextToken();
					
					if(null != strSchemaName 
							&& strSchemaName.trim().length() > 0
							&& null != strTableName
							&& strTableName.trim().length() > 0)
					{
						// Tables are appended to any list already stored for the schema, so this
						// relies on the map having been emptied before a login.
						List<String> listTables = _mapSchemaWithTableListLocalCopy.get(strSchemaName);
						
						if(null == listTables)							
							listTables = new LinkedList<String>();
						
						listTables.add(strTableName);
						
						_mapSchemaWithTableListLocalCopy.put(strSchemaName, listTables);
					}
					
				}

			}
		}
	}

	/**
	 * This method will populate the schema combo list box.
	 */
	private void populateSchemaComboList(String strSelectedSchema)
	{
		// Items are appended without clearing the model first, so callers start from an empty
		// combo: a new one at construction, or one emptied by resetFieldsForNewDBInfo.
		String strSchema = "";				

		DefaultComboBoxModel model = (DefaultComboBoxModel) _schemaCombo.getModel();
		Iterator<String> itSchema = _mapSchemaWithTableListLocalCopy.keySet().iterator();

		while (itSchema.hasNext())
		{
			strSchema = itSchema.next();						
			// Adding the first item auto-selects it, which fires the schema listener and loads
			// that schema's tables.
			model.addElement(strSchema.trim());
		}			

		// Select this combo listbox
		if (_schemaCombo.getItemCount() > 0)
		{
			_schemaCombo.setEnabled(true);
			if(null != strSelectedSchema && strSelectedSchema.trim().length() > 0)
			{
				// A non-editable JComboBox ignores a selection that is not among its items, so a
				// saved schema missing from the map leaves the first schema selected.
				_schemaCombo.setSelectedItem(strSelectedSchema);
			}
			else
			{
				_schemaCombo.setSelectedIndex(0);				
			}
		}
	}

	/**
	 * This method will tokenize the strTableName and put it in a list box..
	 * 
	 */
	private void populateTablesList(List<String> listTables)
	{
		String strTableName = "";

		// A null list leaves the table list and the field lists as they are.
		if (null == listTables)
			return;

		// The TreeMap sorts names with the Collator and drops duplicates and blanks. For EMP,
		// dept, EMP the list shows dept, then EMP.
		Map<String, String> mapSortedTables = new TreeMap<String, String>(
				new Comparator<String>(){
					public int compare(String s1,
							String s2){
						int comp = -1;
						if (s1 != null && s2 != null)
							comp = Collator.getInstance().compare(
									s1, s2);
						return comp;
					}
				});

		for (int i = 0; i < listTables.size(); i++)
		{
			strTableName = listTables.get(i);
			if (null != strTableName
					&& strTableName.trim().length() > 0)
			{
				mapSortedTables.put(strTableName, "");
			}
		}

		// The old names are cleared before the sorted ones are added. Afterwards the field lists
		// are emptied, Select is disabled and Save is rechecked, which turns Save off while any
		// list is empty.
		_tableListModel.clear();

		Iterator itTables = mapSortedTables.keySet().iterator();
		while (itTables.hasNext())
		{
			_tableListModel.addElement(itTables.next());
		}

		// Clear the fields panel
		clearFieldsPanel();

		// Disable the select btn
		_selTableBtn.setEnabled(false);

		// Update the save button
		setSaveBtn();
	}

	/**
	 * This method will populate the match and output field panel..
	 * 
	 */
	private void populateAllColumnLists()
	{
		// A null column list leaves the field lists as they are.
		if (null == _listColumnsLocalCopy)
			return;

		String strColumnName = "";
		// Columns are sorted and de-duplicated the same way as tables. Every match and output list
		// receives the full sorted set, with each list's old items cleared first.
		Map<String, String> mapSortedColumns = new TreeMap<String, String>(
				new Comparator<String>(){
					public int compare(String s1,
							String s2){
						int comp = -1;
						if (s1 != null && s2 != null)
							comp = Collator.getInstance().compare(
									s1, s2);
						return comp;
					}
				});

		for (int i = 0; i < _listColumnsLocalCopy.size(); i++)
		{
			strColumnName = _listColumnsLocalCopy.get(i);
			if (null != strColumnName
					&& strColumnName.trim().length() > 0)
			{
				mapSortedColumns.put(strColumnName, "");
			}
		}

		// Get both the field lists, and populate these..
		List<JList> arrMatchFields = getMatchFieldLists();
		List<JList> arrOutputFields = getOutputFieldLists();

		// First, match field
		if (null != arrMatchFields
				&& arrMatchFields.size() > 0)
		{
			Iterator itMatchFlds = arrMatchFields.iterator();
			while (itMatchFlds.hasNext())
			{
				JList list = (JList) itMatchFlds.next();

				if (null != list)
				{
					((DefaultListModel) list.getModel()).clear();

					Iterator itColumns = mapSortedColumns.keySet().iterator();
					while (itColumns.hasNext())
					{
						((DefaultListModel) list.getModel())
								.addElement(itColumns.next());
					}
				}
			}
		}

		// 2nd, Output fields
		if (null != arrOutputFields
				&& arrOutputFields.size() > 0)
		{
			Iterator itOutFlds = arrOutputFields.iterator();
			while (itOutFlds.hasNext())
			{
				JList list = (JList) itOutFlds.next();

				if (null != list)
				{
					((DefaultListModel) list.getModel()).clear();

					Iterator itColumns = mapSortedColumns.keySet().iterator();
					while (itColumns.hasNext())
					{
						((DefaultListModel) list.getModel())
								.addElement(itColumns.next());
					}
				}
			}
		}
	}

	/**
	 * This method will populate the column lists.
	 * 
	 */
	private void populateColumnLists()
	{
		// Fetches the selected table's column names. The table is sent as schema.table, so schema
		// HR and table EMP give HR.EMP.
		MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		IXSClient client = _channel.getIXSClient();
		String output = "";
		ArrayList<String> parameterNames = new ArrayList<String>();
		parameterNames.add(USERNAME);
		parameterNames.add(PASSWORD);
		parameterNames.add(DBTYPE);
		parameterNames.add(HOSTNAME);
		parameterNames.add(PORTNUMBER);
		parameterNames.add(DBNAME);
		parameterNames.add(TABLENAME);

		ArrayList<String> parameterValues = new ArrayList<String>();
		parameterValues.add(_dbUserNameText.getText().toString());
		parameterValues.add(_dbPasswordText.getText().toString());
		parameterValues.add(_dbTypeCombo.getSelectedItem().toString());
		parameterValues.add(_dbHostNameText.getText().toString());
		parameterValues.add(_dbPortText.getText().toString());
		parameterValues.add(_dbNameText.getText().toString());
		parameterValues.add(_schemaCombo.getSelectedItem().toString()+"."+_tableList.getSelectedValue().toString());

		try
		{
			output = client.getDBTableColumns(parameterNames, parameterValues,
					null);
		}
		catch (MccsException e1)
		{
			// After a client exception, output stays empty and splits into one piece, so the
			// method returns below and the previous columns remain.
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null,
					_searchBundle.getString(DB_DATA_READ_ERROR),
					_searchBundle.getString(ERROR_STRING),
					JOptionPane.ERROR_MESSAGE);
		}

		// A reply that does not split into exactly two pieces leaves the columns unchanged.
		String dbOutputString[] = output.split(DB_OUTPUT_PARSE);
		int length = dbOutputString.length;
		if (length != 2)
		{
			return;
		}

		output = dbOutputString[1];

		// The local columns are replaced only after a well-formed reply.
		_listColumnsLocalCopy.clear();
		tokenizeAndPutInList(output, DATABASE_DATA_SEPERATOR, _listColumnsLocalCopy);
	}

	/**
	 * Set the output values, and save them..
	 * 
	 * @param bResult -
	 *            Save was hit, OK
	 */
	private void setOutputValues(boolean bResult)
	{
		// The flag is stored for showScreen. On Cancel, nothing else changes.
		_dialogOKSelected = bResult;

		// Save writes the dialog's values into the parent's parameters, and replaces the parent's
		// match, output, column, table and schema entries with the local ones.
		if (bResult == true)
		{
			// parameters
			_parameters.put(USERNAME, _dbUserNameText.getText());
			_parameters.put(PASSWORD, _dbPasswordText.getText());
			_parameters.put(DBTYPE, _dbTypeCombo.getSelectedItem().toString());
			_parameters.put(HOSTNAME, _dbHostNameText.getText());
			_parameters.put(PORTNUMBER, _dbPortText.getText());
			_parameters.put(DBNAME, _dbNameText.getText());
			_parameters.put(SELECTEDTABLE, _tableList.getSelectedValue().toString());
			_parameters.put(SCHEMANAME, _schemaCombo.getSelectedItem().toString());

			// Match fields
			_mapMatchFieldsWithVal.clear();
			Iterator<String> itMatchflds = _mapMatchFieldsWithValLocalCopy.keySet().iterator();
			while (itMatchflds.hasNext())
			{
				String strMatchField = itMatchflds.next();
				_mapMatchFieldsWithVal.put(strMatchField, _mapMatchFieldsWithValLocalCopy.get(strMatchField));
			}

			// Output fields
			_mapOutFieldsWithVal.clear();
			Iterator<String> itOutflds = _mapOutFieldsWithValLocalCopy.keySet().iterator();
			while (itOutflds.hasNext())
			{
				String strOutField = itOutflds.next();
				_mapOutFieldsWithVal.put(strOutField,_mapOutFieldsWithValLocalCopy.get(strOutField));
			}

			// Columns
			_listColumns.clear();
			Iterator<String> itCols = _listColumnsLocalCopy.iterator();
			while (itCols.hasNext())
			{
				_listColumns.add(itCols.next());
			}

			// Tables
			_listTables.clear();
			for (int n = 0; n < _tableListModel.size(); n++)
			{
				// The saved tables are the names currently shown in the list, that is, the
				// selected schema's tables after sorting.
				_listTables.add((String) _tableListModel.get(n));
			}
			
			//Copy the tables With Schema Name..
			_mapSchemaWithTableList.clear();
			Iterator<String> itSchemaTables = _mapSchemaWithTableListLocalCopy.keySet().iterator();
			while (itSchemaTables.hasNext())
			{
				String strSchemaName = itSchemaTables.next();			
				List<String> listTables = _mapSchemaWithTableListLocalCopy.get(strSchemaName);
				
				// Each schema's local list is stored by reference, so after Save the parent holds
				// the same list objects this dialog filled.
				if(null != listTables)
					_mapSchemaWithTableList.put(strSchemaName, listTables);
			}
			
		}
	}

	/**
	 * This function will return key associated with the specified value..
	 * 
	 * @param strValue
	 * @return
	 */
	private String getMapKeyFromValue(Map<String, String> mapFields,
			String strValue)
	{
		// Scans keys in map order and returns the first whose value equals strValue. With no match
		// it returns the last key visited, or an empty string for an empty map. It is called only
		// after containsValue has found the value.
		String strKey = "";
		String strTempValue = "";

		Iterator<String> it = mapFields.keySet().iterator();
		while (it.hasNext())
		{
			strKey = it.next();
			strTempValue = mapFields.get(strKey);

			// Values are never null here, because initializeLocalDataStructures stored empty
			// strings for missing ones and validateFieldSelection stores only non-blank values.
			if (strTempValue.equals(strValue))
				break;
		}

		return strKey;
	}

	/**
	 * Validate this field selction..
	 * 
	 * @param strSelectedListName -
	 *            Name of the list box
	 * @param strSelectedListValue -
	 *            Selected value
	 * @param mapFields -
	 *            Map to check the current selection on
	 * @return
	 */
	private boolean validateFieldSelection(String strSelectedListName,
			String strSelectedListValue, Map<String, String> mapFields)
	{
		// A blank list name or value is rejected. Reselecting the value the field already holds is
		// accepted. A value held by another field is rejected with a message naming that field.
		// Anything else is stored under the field and accepted. For example, with ID holding
		// EMP_ID, choosing EMP_ID for NAME is refused and the message names ID.
		boolean bValidate = true;

		if (null == strSelectedListName
				|| strSelectedListName.trim().length() <= 0
				|| null == strSelectedListValue
				|| strSelectedListValue.trim().length() <= 0)
			return false;

		// If its not containing this key, then put it in..
		if (true == mapFields.containsKey(strSelectedListName))
		{
			// If then trying to select the same value again, let it go...
			if (true == strSelectedListValue.equals(mapFields
					.get(strSelectedListName)))
			{
				return true;
			}
		}

		// The check covers only the fields in this map, so a match field and an output field may
		// share a column.
		if (true == mapFields.containsValue(strSelectedListValue))
		{
			bValidate = false;

			String strField = getMapKeyFromValue(mapFields,strSelectedListValue);

			JOptionPane.showMessageDialog(null, "\""+ strSelectedListValue+ "\"  "+ _searchBundle.getString(UNIQUE_COLMN_SEL_MESSAGE) + "  "+ strField, _searchBundle.getString(ERROR_STRING),JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// Storing here is what records the selection. Callers remove the key when the
			// selection is rejected.
			mapFields.put(strSelectedListName, strSelectedListValue);
		}

		return bValidate;
	}
	
	/**
	 * This method will populate the DB Type field.
	 */
	private void populateDBTypeCombo()
	{
		// Types are added in the port map's Collator order. _bpopulateDBType is set around each
		// add and around the final selection, so the type listener returns without prompting if it
		// finds filled-in fields.
		String strDBType = "";
		Iterator<String> itDBPort = _mapDBTypeWithDefaultPortValue.keySet().iterator();
		_bpopulateDBType = false;

		while (itDBPort.hasNext())
		{
			_bpopulateDBType = true;
			
			strDBType = itDBPort.next();
			((DefaultComboBoxModel) _dbTypeCombo.getModel()).addElement(strDBType);
			
			_bpopulateDBType = false;
		}			

		// Select this combo listbox
		if (_dbTypeCombo.getItemCount() > 0)
		{	
			_bpopulateDBType = true;
			_dbTypeCombo.setSelectedIndex(0);
			_bpopulateDBType = false;
		}
	}
	
	/**
	 * This method will return the Match fields value map.
	 * @return
	 */
	public Map<String,String> getMatchFieldsValueMap()
	{
		// Returns the live local map, not a copy, so callers see later edits.
		return _mapMatchFieldsWithValLocalCopy;
	}
	
	/**
	 * This method will return the Output fields value map.
	 * @return
	 */
	public Map<String,String> getOutputFieldsValueMap()
	{
		// Likewise returns the live local output map.
		return _mapOutFieldsWithValLocalCopy;
	}
	
	/**
	 * This method will do the login processing when enter button is pressed from 
	 * any of the fields where user can do a data entry.
	 * @param e
	 */
	private void callLoginButtonFunctionality(KeyEvent e)
	{
		//If enter key is pressed - then details must be looked up and use 
		//must be logged in..
		if(KeyEvent.VK_ENTER == e.getKeyCode())
		{
			//So if Login button is enabled then actually call the DoLoginButton function...
			if(true == _loginBtn.isEnabled())
			{
				// Enter logs in only when the login button is already enabled, so it follows the
				// same five-field rule as a click.
				doDatabaseLogin();
			}
		}
	}
	
	/**
	 * This method will actually perform the database login operation..
	 *
	 */
	private void doDatabaseLogin()
	{
		// The reset and the remote call run on a separate thread under _syncLock, so a second
		// login waits until the first has finished filling the schema map.
		Thread dataBaseLogin = new Thread(){
			public void run()
			{
				synchronized (_syncLock)
				{
					//Clear all the fields and make way for the new Login details...
					resetFieldsForNewDBInfo();
					databaseLogin();
				}
			}
		};
		// Each login request starts a new thread named databaselogin. Overlapping ones queue on
		// the lock.
		dataBaseLogin.setName("databaselogin");
		dataBaseLogin.start();
	}
	
	/**
	 * This method get the table data from the DB and displays the data.
	 * 
	 */
	private void getAndParseTableData()
	{
		// Requests the selected table's data with tableMatchColumns *, rowCount 5 and formatType
		// CONSOLE, again giving the table as schema.table. The parsed rows are stored in _colData.
		MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		IXSClient client = _channel.getIXSClient();
		String output = "";
		ArrayList<String> parameterNames = new ArrayList<String>();
		parameterNames.add(USERNAME);
		parameterNames.add(PASSWORD);
		parameterNames.add(DBTYPE);
		parameterNames.add(HOSTNAME);
		parameterNames.add(PORTNUMBER);
		parameterNames.add(DBNAME);
		parameterNames.add(TABLENAME);
		parameterNames.add(TABLEMATCHCOLUMNS);
		parameterNames.add(ROWCOUNT);
		parameterNames.add(FORMATTYPE);

		ArrayList<String> parameterValues = new ArrayList<String>();
		parameterValues.add(_dbUserNameText.getText().toString());
		parameterValues.add(_dbPasswordText.getText().toString());
		parameterValues.add(_dbTypeCombo.getSelectedItem().toString());
		parameterValues.add(_dbHostNameText.getText().toString());
		parameterValues.add(_dbPortText.getText().toString());
		parameterValues.add(_dbNameText.getText().toString());
		parameterValues.add(_schemaCombo.getSelectedItem().toString()+"."+_tableList.getSelectedValue().toString());
		parameterValues.add("*");
		parameterValues.add("5");
		parameterValues.add("CONSOLE");
		try
		{
			output = client.getDBTableData(parameterNames,parameterValues,null);
			// The raw reply is printed to standard output.
			System.out.println(output);
		}
		catch (MccsException e1)
		{
			e1.printStackTrace();
		}

		// IXS output begins with this
		String dbOutputString[] = output.split(DB_OUTPUT_PARSE);
		int length = dbOutputString.length;
		// errorFlag is cleared only after the call, so each path below leaves it reflecting this
		// reply.
		errorFlag = false;
		if (length != 2)
		{
			errorFlag = true;
			JOptionPane.showMessageDialog(null,
					_searchBundle.getString(DB_DATA_READ_ERROR),
					_searchBundle.getString(ERROR_STRING),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		output = dbOutputString[1];
		
		// The text before the first colon is either a status word or, for data, the row count.
		// NO_DATA_FOUND:... shows an information message, and ERROR:... shows the whole payload as
		// the error text.
		String strMsg = output.substring(0,output.indexOf(PARSING_DELIMITER));
		
		if(NO_DATA_FOUND.equalsIgnoreCase(strMsg))
		{
			JOptionPane.showMessageDialog(null,_searchBundle.getString(NO_DATA_FOUND_INFORMATION),_searchBundle.getString(INFORMATION_STRING),JOptionPane.INFORMATION_MESSAGE);
			errorFlag = true;
			return;
		}
		else if(ERROR.equalsIgnoreCase(strMsg))
		{
			JOptionPane.showMessageDialog(null,output,_searchBundle.getString(ERROR_STRING),JOptionPane.ERROR_MESSAGE);			
			errorFlag = true;
			return;
		}
		//Parse the output...
		_colData = parseTableData(output);
		
	}
	
	/**
	 * This method will parse the input string and return 2d object..
	 * 
	 * @param output
	 * @return
	 */
	private Object[][] parseTableData(String output)
	{
		// The payload is read as: the row count and a colon, then for each row its column count
		// and a colon, each column's length followed by a colon, the column texts run together,
		// and one more character. The first row's column count also sets the array width.
		try{
			String rString = output.substring(0,output.indexOf(PARSING_DELIMITER));
			
			int rcount = Integer.parseInt(rString);
			// Zero rows gives null, which the view button reports as a read error.
			if(rcount == 0)
				return null;
			
			ArrayList<Integer> arColLength = new ArrayList<Integer>();
			// Tracing 2:2:3:2:abcde|2:1:1:xy| gives 2 rows of width 2. Row one reads lengths 3 and
			// 2 and cuts abc and de. The | is skipped, and row two cuts x and y.
			output = output.substring(output.indexOf(PARSING_DELIMITER) + 1);
			String colString = output.substring(0,output.indexOf(PARSING_DELIMITER));
			int colCount = Integer.parseInt(colString);
			Object colData[][] = new Object[rcount][colCount];
			
			for(int i = 0; i < rcount; i++)
			{
				arColLength.clear();
				
				// For the first row this reads the same count as the header, because output still
				// starts there.
				colString = output.substring(0,output.indexOf(PARSING_DELIMITER));
				colCount = Integer.parseInt(colString);
				output = output.substring(output.indexOf(PARSING_DELIMITER) + 1);
				// The tokenizer reads exactly colCount length fields. Output is advanced past each
				// one, so it ends at the start of the row's data.
				StringTokenizer strTok = new StringTokenizer(output,PARSING_DELIMITER);
				int cnt = 0;
				int chkDataLength = 0;
				
				while(cnt != colCount)
				{
					String strColLength = strTok.nextToken();
					chkDataLength += Integer.parseInt(strColLength);
					arColLength.add(new Integer(Integer.parseInt(strColLength)));
					output = output.substring(output.indexOf(PARSING_DELIMITER) + 1);
					cnt++;
				}
				
				cnt = 0;
				
				int remdatalength = output.length();
				// If the lengths add up to more than the remaining text, the method returns null
				// rather than cutting past the end.
				if(chkDataLength > remdatalength )
				{
					return null;
				}
				while(cnt != colCount)
				{
					String str = output.substring(0,arColLength.get(cnt));
					colData[i][cnt] = str;
					output = output.substring(arColLength.get(cnt));
					cnt++;
				}
				// Skips the single character that follows each row's data.
				output = output.substring(1);
			}
			return colData;
		}
		catch(Exception e)
		{
			// Any parse failure, such as a non-numeric count or a missing colon, gives null.
			return null;
		}
	}

	/**
	 * This method will display a confirmation screen to re-initialize 
	 * all fields if the database type is changed from its original select value..
	 *
	 */
	private void displayDBTYpeChangeWarning(String strDBType)
	{
		//First call, so just re-initialize..
		if(null == _strPrevSelectedDBType)
		{
			// With no type recorded yet, the screen is reset for the chosen type without asking.
			reInitializeScreen(strDBType);
			return;
		}
		
		//If the previously selected DB Type is different from the current selected db type, then
		//we have to take some action..
		if(true != _strPrevSelectedDBType.trim().equals(strDBType.trim()))
		{
			// Choosing the type already recorded does nothing. If the name, host, user name,
			// password, database label, schemas and tables are all empty, the reset happens
			// without asking. The port field is not among these checks.
			if(_dbNameText.getText().trim().length() <= 0
					&& _dbHostNameText.getText().trim().length() <= 0
					&& _dbUserNameText.getText().trim().length() <= 0
					&& _dbPasswordText.getText().trim().length() <= 0
					&& _databaseValueLbl.getText().trim().length() <= 0
					&& _schemaCombo.getItemCount() <= 0
					&& _tableListModel.getSize() <= 0)
			{
				reInitializeScreen(strDBType);				
			}
			else
			{
				//Return if we are trying to populate the DB types...
				if(true == _bpopulateDBType)
					return;
				
				//Ask for confirmation
				int nRet = JOptionPane.showConfirmDialog(this,_searchBundle.getString(DBTYPE_CHANGE_CONFIRMATION),_searchBundle.getString(DB_SETTINGS_SCREEN_TITLE), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				// Reached only when fields hold data and the change is not programmatic, since
				// _bpopulateDBType returns earlier. Yes resets the screen for the new type, and No
				// restores the previously accepted index.
				if( JOptionPane.YES_OPTION == nRet)
				{
					reInitializeScreen(strDBType);
				}
				else
				{
					if(_nDBTypePrevSelectedIndex < 0)
						_nDBTypePrevSelectedIndex = 0;
					// The flag stops the reverting selection from prompting again. The event it
					// fires also finds the recorded type unchanged.
					_bpopulateDBType = true;
					_dbTypeCombo.setSelectedIndex(_nDBTypePrevSelectedIndex);
					_bpopulateDBType = false;

					_nDBTypePrevSelectedIndex = _dbTypeCombo.getSelectedIndex();
				}
			}			
		}
	}
	
	/**
	 * This method will re-initialize the screen..
	 * @param strDBType
	 */
	private void reInitializeScreen(String strDBType)
	{
		// Clears the login fields and all fetched data, fills in the type's default port and
		// records the combo's current index and item as the accepted type. For example, the type
		// mapped to 1433 puts 1433 in the port field.
		resetFieldsForNewDBInfo();
		_dbNameText.setText("");
		_dbHostNameText.setText("");
		_dbUserNameText.setText("");
		_dbPasswordText.setText("");
		_loginBtn.setEnabled(false);
		// A type with no default port leaves the port field blank.
		String strDefaultDBPort = _mapDBTypeWithDefaultPortValue.get(strDBType);
		
		_dbPortText.setText("");
		if(null != strDefaultDBPort)
			_dbPortText.setText(strDefaultDBPort);
		
		// Recording the selection here means a later change to another type is compared against
		// this one.
		_nDBTypePrevSelectedIndex = _dbTypeCombo.getSelectedIndex();
		_strPrevSelectedDBType = (String)_dbTypeCombo.getSelectedItem();
	}
}

package com.zaldetra.sms.console.beans.AliasFormula;

import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The list panel of the alias formula editor.
 *
 * The AliasFormulaListPanel consists of a JToolBar and a JScrollPane wrapping a JTable.
 * The JTable displays a row for each alias formula configured in the cell selected
 * in a JComboBox.
 */

public class AliasFormulaListPanel extends JPanel
{

	/*
	 * Preferred size of the Cell combo box.
	 */

	static final Dimension DEFAULT_COMBO_SIZE = new Dimension(250, 20);

	/*
	 * Preferred size of the alias formula table.
	 */
	static final Dimension DEFAULT_TABLE_SIZE = new Dimension(450, 400);

	/*
	 * The name separator string.
	 */
	private static final String AliasFormula_NAME_SEPARATOR = ", ";

	/*
	 * The non-breaking space string.
	 */
	private static final String NON_BREAKING_SPACE = "&nbsp;";

	private static final char SINGLE_QUOTE = '\'';

	private static final char DOUBLE_QUOTE = '"';

	/**
	 * The new alias formula button.
	 */
	private JButton _newButton;

	/**
	 * The edit alias formula button.
	 */
	private JButton _editButton;

	/**
	 * The clone alias formula button.
	 */
	private JButton _cloneButton;

	/**
	 * The delete alias formula button.
	 */
	private JButton _deleteButton;

	/**
	 * The copy alias formula button.
	 */
	private JButton _copyButton;

	/**
	 * The paste alias formula button.
	 */
	private JButton _pasteButton;

	/**
	 * The cell combo box.
	 */
	private JComboBox _cellComboBox;

	/**
	 * The alias formula table.
	 */
	private JTable _AliasFormulaTable;

	/**
	 * The note label.
	 */
	private JLabel _noteLabel;

	/**
	 * The table model for the AliasFormulas table.
	 */
	private AliasFormulaTableModel _tableModel;

	/**
	 * The support object for performing actions.
	 */
	private final AliasFormulaSupport _support;

	/**
	 * The ResourceBundle for resolving UI resources.
	 */
	private final ResourceBundle _bundle;

	/**
	 * The name of the selected alias formula.
	 */
	private String _selectedAliasFormula = null;

	/**
	 * The Map of alias formulas.
	 */
	private Map _AliasFormulas = new TreeMap();

	private List _copyAliasFormulas = Collections.EMPTY_LIST;

	/**
	 * The alias formula selection listener.
	 */
	private AliasFormulaSelectionListener _selectionListener;

	/**
	 * The action listener for the JToolBar.
	 */
	private AliasFormulaActionListener _actionListener;

	private AliasFormulaMouseListener _mouseListener;

	private CellItemListener _itemListener;

	/**
	 * The refresh state.
	 */
	private boolean _refreshInProgress = false;

	private AliasFormulaListPanel _dialog = null;

	private String _HAMessage = null;

	private static Color _passiveCellColor = Color.yellow;
	private static Color _passivefgCellColor = Color.BLACK;
	
	private JLabel caption = null;
	private String captionStr = null;

	private String _formulaName;
	private String _formulaInputMatch;
	private String _formulaMatchTableClass;
	private String _formulaMatchTableOutputExpr;
	private String _dataHandle;
	
	/**
	 * Static, so shared by every panel in the JVM; set by CellItemListener when the chosen cell
	 * equals the cell copied from.
	 */
	private static boolean isSameCell = false;
	
	/**
	 * Static; only set to true in copyAction and never cleared in this class.
	 */
	private static boolean isPaste = false;
	
	/**
	 * Static; the cell that was selected at the last copy.
	 */
	private static String prevCell ;
	

	private static String EDIT_ACTION = "Edit";
	private static String ADD_ACTION = "Add";
	private static String ADD_NEW_ACTION = "AddNew";
	
	private static String DUPLICATE_ALIAS_FORMULA_ERR = "duplicate_input_match_error";
	private static String ERROR_LBL = "error";
	/**
	 * Constructs an AliasFormulaListPanel.
	 *
	 * @param support the support object
	 */
	public AliasFormulaListPanel(AliasFormulaSupport support)
	{
		_support = support;
		_bundle = support.getResourceBundle();
		initGui();
	}

	/**
	 * Initializes the GUI.
	 */
	private void initGui()
	{		
		// Initialize panel.
		setLocation(300, 300);
		
		
		
		
		_mouseListener = new AliasFormulaMouseListener();
		_selectionListener = new AliasFormulaSelectionListener();		
		
		_tableModel = new AliasFormulaTableModel();
		_AliasFormulaTable = new JTable(_tableModel);

		_AliasFormulaTable.addMouseListener(_mouseListener);
		_AliasFormulaTable.setColumnSelectionAllowed(false);
		_AliasFormulaTable.setShowGrid(false);
		_AliasFormulaTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_AliasFormulaTable.getSelectionModel().addListSelectionListener(_selectionListener);
		_AliasFormulaTable.getColumnModel().getColumn(0).setCellRenderer(new AliasFormulaNameRenderer(_support));
		_AliasFormulaTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		_AliasFormulaTable.getColumnModel().getColumn(1).setPreferredWidth(300);
		
		
		// Create scroll pane for the table.
		JScrollPane _scrollPane = new JScrollPane(_AliasFormulaTable);
	
		
		_AliasFormulaTable.setPreferredScrollableViewportSize(DEFAULT_TABLE_SIZE);
		_AliasFormulaTable.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

		captionStr = _bundle.getString("title.list.panel");

		String clr = System.getProperty("passive_cell_color");
		if (clr != null)
		{
			// The property holds hex digits without a prefix, e.g. FF8000 decodes to 0xFF8000; a
			// non-hex value is ignored and the default passive colour is kept. The colours are
			// static, so the last panel built sets them for all.
			try
			{
				int c = Integer.decode("0x" + clr);
				_passiveCellColor = new Color(c);
			}
			catch (NumberFormatException e)
			{
				// keep the default passive colour
			}
		}
		
		clr = System.getProperty("passive_cell_fg_color");
		if (clr != null)
		{
			int c = Integer.decode("0x" + clr);
			_passivefgCellColor = new Color(c);
		}
		
		_HAMessage = _bundle.getString("msg.primaryCellIsDown");

		// Create panel for the note and cell combo box.
		JPanel topPanel = new JPanel(new GridLayout(3,1,5,5));

		// Create the cell combo box.
		_itemListener = new CellItemListener();
		_cellComboBox = new JComboBox(new ComparableSortComboBoxModel());
		_cellComboBox.setPreferredSize(DEFAULT_COMBO_SIZE);
		_cellComboBox.setEditable(false);
		_cellComboBox.setToolTipText(_bundle.getString("tooltip.cell"));
		_cellComboBox.addItemListener(_itemListener);
		_cellComboBox.setRenderer(new AliasFormulaCellListRenderer());

		// Create panel for the cell combo box.
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		cellPanel.add(new JLabel(_bundle.getString("label.cell")));
		cellPanel.add(_cellComboBox);
		
		
		// Null arguments leave any {n} placeholder in the note as written, while MessageFormat
		// still applies its quote rules, dropping a single quote unless it is doubled.
		String msg = MessageFormat.format(_bundle.getString("alias.formula.note"), null);
		_noteLabel = new JLabel(msg);
		topPanel.add(_noteLabel);
		topPanel.add(cellPanel);

		caption = new JLabel(captionStr);
		caption.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));
		topPanel.add(caption);
		
		JPanel bodyPanel = new JPanel(new BorderLayout());
		bodyPanel.add(_scrollPane, BorderLayout.CENTER);
		
		bodyPanel.add(topPanel, BorderLayout.NORTH);
		

		// Add tool bar and table to the panel.
		setLayout(new BorderLayout());
		add(initToolBar(), BorderLayout.NORTH);
		add(bodyPanel, BorderLayout.CENTER);
	}

	/**
	 * Initializes the tool bar.
	 *
	 * @return the tool bar
	 */
	private JToolBar initToolBar()
	{
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		_actionListener = new AliasFormulaActionListener();

		_editButton = new JButton();
		_editButton.setToolTipText(_bundle.getString("tooltip.edit"));
		_editButton.setIcon(_support.getIcon(AliasFormulaSupport.ICON_EDIT));
		_editButton.addActionListener(_actionListener);
		_editButton.setEnabled(false);
		toolBar.add(_editButton);


		_newButton = new JButton();
		_newButton.setEnabled(false);
		_newButton.setToolTipText(_bundle.getString("tooltip.new"));
		_newButton.setIcon(_support.getIcon(AliasFormulaSupport.ICON_NEW));
		_newButton.addActionListener(_actionListener);
		toolBar.add(_newButton);

		_cloneButton = new JButton();
		_cloneButton.setEnabled(false);
		_cloneButton.setToolTipText(_bundle.getString("tooltip.clone"));
		_cloneButton.setIcon(_support.getIcon(AliasFormulaSupport.ICON_CLONE));
		_cloneButton.addActionListener(_actionListener);
		toolBar.add(_cloneButton);

		_deleteButton = new JButton();
		_deleteButton.setEnabled(false);
		_deleteButton.setToolTipText(_bundle.getString("tooltip.delete"));
		_deleteButton.setIcon(_support.getIcon(AliasFormulaSupport.ICON_DELETE));
		_deleteButton.addActionListener(_actionListener);
		toolBar.add(_deleteButton);

		_copyButton = new JButton();
		_copyButton.setEnabled(false);
		_copyButton.setToolTipText(_bundle.getString("tooltip.copy"));
		_copyButton.setIcon(_support.getIcon(AliasFormulaSupport.ICON_COPY));
		_copyButton.addActionListener(_actionListener);
		toolBar.add(_copyButton);

		_pasteButton = new JButton();
		_pasteButton.setEnabled(false);
		_pasteButton.setToolTipText(_bundle.getString("tooltip.paste"));
		_pasteButton.setIcon(_support.getIcon(AliasFormulaSupport.ICON_PASTE));
		_pasteButton.addActionListener(_actionListener);
		toolBar.add(_pasteButton);

		return toolBar;
	}

	/**
	 * Enables or disables the controls.
	 *
	 * @param selectCount the number of rows selected in the table
	 */
	private void enableControls(int selectCount)
	{
		// New depends only on having a cell, not on the selection.
		_newButton.setEnabled(_cellComboBox.getItemCount() > 0);
		// Clone needs exactly one row and, unlike edit and delete, is not blocked by an
		// environment id.
		_cloneButton.setEnabled(selectCount == 1);
		_deleteButton.setEnabled(selectCount > 0);
		_copyButton.setEnabled(selectCount > 0);
		// copyAction turns paste off again right after calling this.
		_pasteButton.setEnabled(!_copyAliasFormulas.isEmpty());
		
		if( 1 != selectCount )
		{
			_editButton.setEnabled(false);
			// iterate through the selected row of the table and check if any of the alias formula have a publish
			// environment ID. If yes need to disable the delete button as user can not delete a published alias formula
			int[] rows = _AliasFormulaTable.getSelectedRows();
			for (int cnt = 0; cnt < rows.length; cnt++) 
			{
				AliasFormulaObject afo = _tableModel.getAliasFormula(rows[cnt]);
				String strPublishEnvID = afo.getEnvId();
				if( null != strPublishEnvID && strPublishEnvID.trim().length() > 0)
				{
					_deleteButton.setEnabled(false);
					break;
				}
			}
			return;
		}
		else 
		{
			// A formula with a non-blank environment id can be neither edited nor deleted.
			_editButton.setEnabled(true);
			_deleteButton.setEnabled(true);
			AliasFormulaObject afo = _tableModel.getAliasFormula(_AliasFormulaTable.getSelectedRow());
			if( null != afo )
			{				
				String strPublishEnvID = afo.getEnvId();
				if( null != strPublishEnvID && strPublishEnvID.trim().length() > 0)
				{
					_editButton.setEnabled(false);
					_deleteButton.setEnabled(false);				
				}
			}
		}
	
	}

	/**
	 * Refreshes the data.
	 */
	public void refreshData()
	{
		loadCells();
		// Also covers the passive-cell branch of loadCells, which does not load the table.
		loadAliasFormulas();
		
		// if the table contains no item then disable edit/del/clone button
		if(_tableModel.getRowCount() == 0)
		{
			_deleteButton.setEnabled(false);
			_editButton.setEnabled(false);
			_cloneButton.setEnabled(false);
		}
		
	}

	/**
	 * Loads the cells into the cell combo box.
	 */
	private void loadCells()
	{
		List cells = _support.getCells();

		if (!cells.isEmpty())
		{
			// While set, CellItemListener ignores the item events fired by removeAllItems, addItem
			// and setSelectedItem, so the table is not reloaded for each of them.
			_refreshInProgress = true;
			_cellComboBox.removeAllItems();
			Iterator iter = cells.iterator();
			while (iter.hasNext())
			{
				String cellName = (String)iter.next();
				_cellComboBox.addItem(cellName);
			}

			_cellComboBox.invalidate();
			String cellName = _support.getSelectedCell();
			if (cellName != null)
			{
				_cellComboBox.setSelectedItem(cellName);
			}
			_refreshInProgress = false;
			
			// The passive check runs here because the listener was muted during the selection
			// above.
			if(_support.getSedondaryPassiveCellList().contains(cellName))
			{
				setHAMessage(caption);
				setToolbarControlDisabled(true);
			}
			else
			{
				// Enabling comes before loading so that the selection set by loadAliasFormulas can
				// narrow the buttons through enableControls.
				removeHAMessage(caption);
				setToolbarControlDisabled(false);
				loadAliasFormulas();
			}
		}
		else
		{
			_cellComboBox.removeAllItems();
			_tableModel.setAliasFormulas(Collections.EMPTY_LIST);
		}
	}


	/**
	 * Loads the alias formula rows into the table.
	 */
	private void loadAliasFormulas()
	{
		// Get the alias formulas.
		List AliasFormulas = _support.getAliasFormulas();
		// While set, CellItemListener ignores item events during the rebuild.
		_refreshInProgress = true;
		_AliasFormulas.clear();

		// Process the get data.
		Iterator iter = AliasFormulas.iterator();
		while (iter.hasNext())
		{
			AliasFormulaObject tfo = (AliasFormulaObject)iter.next();
			String datahandle = tfo.getDataHandle();
			String out = tfo.getOutputExpression();
			// The first pattern turns two backslashes followed by a quote into a single quote; the
			// second then halves doubled backslashes. Swapping the order would leave \" where "
			// was meant.
			out = out.replaceAll("\\\\\\\\\"", "\"");  // replacing \\" with "
			out = out.replaceAll("\\\\\\\\", "\\\\"); // replacing \\ with \
			tfo.setOutputExpression(out);
			// Keyed by data handle in a TreeMap, so rows are ordered by data handle and a repeated
			// handle keeps only the last object.
			_AliasFormulas.put(datahandle, tfo);
		}

		_tableModel.setAliasFormulas(new ArrayList(_AliasFormulas.values()));

		_AliasFormulaTable.invalidate();
		// Clearing and then setting the selection fires the selection listener, which recomputes
		// the toolbar through enableControls.
		_AliasFormulaTable.getSelectionModel().clearSelection();
		_refreshInProgress = false;

		if (!AliasFormulas.isEmpty())
		{
			// Falls back to the first row when _selectedAliasFormula is null or matches no key of
			// _AliasFormulas.
			int row = _tableModel.findAliasFormulaRow(_selectedAliasFormula);
			if (row == -1)
			{
				row = 0;
			}

			_AliasFormulaTable.getSelectionModel().setSelectionInterval(row, row);
			_AliasFormulaTable.scrollRectToVisible(_AliasFormulaTable.getCellRect(row, 0, true));
		}
		
		
	}

	/**
	 * Returns the support object.
	 *
	 * @return the support object
	 */
	AliasFormulaSupport getSupport()
	{
		return _support;
	}

	/**
	 * Returns true if the named alias formula exists; false otherwise.
	 *
	 * @param name the alias formula name
	 *
	 * @return true if the named alias formula exists; false otherwise.
	 */
	boolean AliasFormulaExists(String name)
	{
		// The unquoted name is compared with the names of the formulas in _AliasFormulas.
		String unquoted = AliasFormulaListPanel.unquote(name);
		Iterator iter = _AliasFormulas.values().iterator();
		while (iter.hasNext())
		{
			if (unquoted.equals(((AliasFormulaObject)iter.next()).getName()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the list of selected alias formulas.
	 *
	 * @return the list of selected alias formulas.
	 */
	private List getSelectedAliasFormulas()
	{
		int[] rows = _AliasFormulaTable.getSelectedRows();
		List list = new ArrayList(rows.length);
		for (int i = 0; i < rows.length; i++)
		{
			list.add(_tableModel.getAliasFormula(rows[i]));
		}

		return list;
	}

	public String getUniqueName(AliasFormulaObject afo)
	{
		// Example: bundle text X and name f give "X f"; the result is not checked against existing
		// names.
		String format = _bundle.getString("unique.name.plain");
		String name = afo.getName();
		String newName = format + " " + name;
		return newName;
	}

	/**
	 * The action listener for the JToolBar.
	 */
	private class AliasFormulaActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object ==_newButton)
			{
				newAction(event);
			}
			else if (object ==_editButton)
			{
				editAction(event);
			}
			else if (object ==_cloneButton)
			{
				cloneAction(event);
			}
			else if (object ==_deleteButton)
			{
				deleteAction(event);
			}
			else if (object ==_copyButton)
			{
				copyAction(event);
			}
			else if (object ==_pasteButton)
			{
				pasteAction(event);
			}
		}
	}

	/**
	 * The new alias formula action.
	 *
	 * @param event the event that triggered the action
	 */
	private void newAction(ActionEvent event)
	{
		AliasFormulaData tfd = new AliasFormulaData();
		AliasFormulaObject tfo = _support.newAliasFormula();
		
		launchEdit(tfo, ADD_ACTION);
	}

	/**
	 * The edit alias formula action.
	 *
	 * @param event the event that triggered the action
	 */
	private void editAction(ActionEvent event)
	{
		int row = _AliasFormulaTable.getSelectedRow();
		AliasFormulaObject tfo = _tableModel.getAliasFormula(row);
		launchEdit(tfo, EDIT_ACTION);
	}

	/**
	 * The clone alias formula action.
	 *
	 * @param event the event that triggered the action
	 */
	private void cloneAction(ActionEvent event)
	{
		int row = _AliasFormulaTable.getSelectedRow();
		AliasFormulaObject tfo = _tableModel.getAliasFormula(row);
		// The copy goes through AliasFormulaData into a fresh object from newAliasFormula, so the
		// source object is not modified.
		AliasFormulaData tfd = new AliasFormulaData(tfo);
		String newName = getUniqueName(tfo);
		tfd.setName(newName);
		tfo = _support.newAliasFormula();
		tfd.writeIcal(tfo);

		launchEdit(tfo, ADD_NEW_ACTION);
	}

	/**
	 * The delete alias formulas action.
	 *
	 * @param event the event that triggered the action
	 */

	private void deleteAction(ActionEvent event)
	{
		List tfoList = getSelectedAliasFormulas();

		if (confirmDelete(tfoList))
		{
			// Computed before deleting because row indices shift once the table is reloaded.
			_selectedAliasFormula = selectAfterDelete();
			if (_support.deleteAliasFormulas(tfoList))
			{
				((AliasFormulaEditor)_support).refreshCellsAndAliasFormulas();
			}
		}

		// if the table contains no item then disable edit/del/clone button
		if(_tableModel.getRowCount() == 0)
		{
			enableControls(0);
		}
		
	}

	/**
	 * The copy alias formulas action.
	 *
	 * @param event the event that triggered the action
	 */
	private void copyAction(ActionEvent event)
	{
		_copyAliasFormulas = getSelectedAliasFormulas();
		_support.copyAliasFormulas(_copyAliasFormulas);
		enableControls(_copyAliasFormulas.size());
		// Remembers the source cell and blocks pasting into it; CellItemListener switches paste on
		// again only after a change to another cell.
		prevCell = (String)_cellComboBox.getSelectedItem();
		_pasteButton.setEnabled(false);		
		isPaste =true;
		
	}

	/**
	 * The paste alias formulas action.
	 */
	private void pasteAction(ActionEvent event)
	{
		AliasFormulaData tfd = new AliasFormulaData();
		Iterator iter = _copyAliasFormulas.iterator();
		while (iter.hasNext())
		{
			AliasFormulaObject tfo = (AliasFormulaObject)iter.next();
			tfd.readIcal(tfo);
			String newName = tfd.getName();
			tfd.setName(newName);

			tfo = _support.newAliasFormula();
			tfd.writeIcal(tfo);
			// The check reads the table model's list, so it compares against the formulas of the
			// cell now shown.
			String strInputMatch = tfo.getInputMatch();

			// validate if the selected Alias Formula's input match is already existing on
			// the selected cell or not
			
			boolean bInputMatchAlreadyExist = isInputMatchExist(strInputMatch);
			// Stops at the first duplicate; formulas earlier in the copy list have already been
			// saved and later ones are not pasted.
			if ( true == bInputMatchAlreadyExist )
			{				
				JOptionPane.showMessageDialog(this._dialog, _bundle.getString(DUPLICATE_ALIAS_FORMULA_ERR), _bundle.getString(ERROR_LBL), JOptionPane.ERROR_MESSAGE);
				return;
				
			}
		    //End of the duplication validation logic
						
			
			_selectedAliasFormula = newName;
			String outputExpression = tfo.getOutputExpression();			
			final String END_BRACKET = ")";
			int count = 0;
			String newFunctionStr = "";
			// The expression is expected in the shape head"format",[args]) with the format text
			// between the first double quote and the first `",`, and the arguments between the
			// first `[` and the character before the last `)`. Example: sprintf("a%sb",[$x])
			// splits into sprintf(" + a%sb",[ + $x + ]).
			int startIndex = outputExpression.indexOf("\"");
			String sprintStr = outputExpression.substring(0, startIndex+1);
			String noSprintfStr = outputExpression.substring(startIndex+1);
			int endIndex = noSprintfStr.indexOf("\",");
			String formatStrWithTextStr = noSprintfStr.substring(0, endIndex);
			// Escapes every double quote inside the format text, so a"b becomes a\"b, while the
			// closing quote is kept apart in beforeFunctionStr.
			formatStrWithTextStr = formatStrWithTextStr.replaceAll("\"","\\\\\"");
			// Takes exactly three characters: the closing quote, the comma and the character after
			// it, which is the opening bracket when no space follows the comma.
			String beforeFunctionStr = (noSprintfStr.substring(endIndex,endIndex+3));
			String formatStr = formatStrWithTextStr + beforeFunctionStr;
			startIndex = noSprintfStr.indexOf("[");
			// Minus one leaves the last character before the final ) for afterFunctionStr, so ])
			// in the example stays out of the argument text.
			endIndex = noSprintfStr.lastIndexOf(END_BRACKET) - 1;
			String functionStr = noSprintfStr.substring(startIndex+1, endIndex);			
			String afterFunctionStr = noSprintfStr.substring(endIndex,noSprintfStr.length());				
			// Escaping first keeps every quote character in place, so the split below still sees
			// the quote pairs: "a","b" becomes \"a\",\"b\".
			functionStr = functionStr.replaceAll("\"","\\\\\"");
			// split on commas that are outside of quoted strings
			String[] tokens = functionStr.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)",-1);
			for (String t: tokens)
			{
				count++;
				// Restores the outer quotes of each argument while inner ones stay escaped: \"a\"
				// becomes "a" again.
				t = t.replaceAll("^\\\\\"|\\\\\"$","\"");				
				if(count == 1)
				{
					
					newFunctionStr += t;
				}
				else
				{
					newFunctionStr += "," + t;
				}
			}
			String newOutputExpression = sprintStr + formatStr + newFunctionStr + afterFunctionStr;
			tfo.setOutputExpression(newOutputExpression);//setting the valid output expression
			_support.saveAliasFormula(tfo);
		}
		
	}

	/**
	 * The show alias formula usages action.
	 */
	private void usageAction(ActionEvent event)
	{
		int row = _AliasFormulaTable.getSelectedRow();
		AliasFormulaObject tfo = _tableModel.getAliasFormula(row);
		_support.showUsages(tfo);
	}

	/**
	 * Display the edit dialog.
	 *
	 * @param tfo the alias formula object
	 */
	private void launchEdit(AliasFormulaObject tfo, String Action)
	{
		// Action must be ADD_ACTION, EDIT_ACTION or ADD_NEW_ACTION; any other value leaves dlg
		// null.
		AliasComputingDialog dlg = null;

		_support.getOwnerWindow();
		CellIdentifier cellID = new CellIdentifier(getSupport().getSelectedCell());
		
		if (Action.equals(ADD_ACTION)) 
		{
			dlg = new AliasComputingDialog((AliasFormulaEditor)_support, "Add", cellID);
		}
		else if (Action.equals(EDIT_ACTION)) 
		{
			dlg = new AliasComputingDialog((AliasFormulaEditor)_support, "Edit", cellID);
			// The dialog receives the selected row index; the flag is true for edit and false for
			// a clone.
			dlg.setAliasFormulaValues(_AliasFormulaTable.getSelectedRow(), true);// when action is edit
		}
		else if (Action.equals(ADD_NEW_ACTION))
		{
			dlg = new AliasComputingDialog((AliasFormulaEditor)_support, "Add New", cellID);
			dlg.setAliasFormulaValues(_AliasFormulaTable.getSelectedRow(), false); // when add new action
		}
		
		boolean isSaveClicked = dlg.showScreen();
		if ( isSaveClicked )
		{
			if (Action.equals(ADD_ACTION) || Action.equals(ADD_NEW_ACTION))
			{
				save(tfo, true);
			}
			else
			{
				save(tfo, false);
			}		
		}
	}


	/**
	 * Uses the values last passed to setValues, not what tfo held; _selectedAliasFormula gets the
	 * name tfo had before the overwrite.
	 */
	private void save(AliasFormulaObject tfo, boolean isNew)
	{
		String name = tfo.getName();
		if(isNew)
		{
			tfo.setName(_formulaName);
			tfo.setInputMatch(_formulaInputMatch);
			tfo.setMatchTableRefClass(_formulaMatchTableClass);
			tfo.setOutputExpression(_formulaMatchTableOutputExpr);
			// New formulas get a null data handle and environment id, so clones and pastes carry
			// neither the source's handle nor its environment id.
			tfo.setDataHandle(null);
			tfo.setEnvId(null);
		}
		else if(!isNew)
		{
			tfo.setName(_formulaName);
			tfo.setInputMatch(_formulaInputMatch);
			tfo.setMatchTableRefClass(_formulaMatchTableClass);
			tfo.setOutputExpression(_formulaMatchTableOutputExpr);
			// Edits keep the data handle from setValues; the environment id is left as it was.
			tfo.setDataHandle(_dataHandle);
		}
			
		
		_selectedAliasFormula = name;
		_support.saveAliasFormula(tfo);
	}

	/**
	 * Deletes the specified alias formula.
	 *
	 * @param tfo the alias formula
	 */
	private void delete(AliasFormulaObject tfo)
	{
	 	_selectedAliasFormula = selectAfterDelete();
		_support.deleteAliasFormulas(Arrays.asList(new AliasFormulaObject[] { tfo }));
	}

	/**
	 * Returns the next alias formula to be selected after a deletion.
	 *
	 * @return the name of the next alias formula or null if there are no more
	 * alias formulas
	 */
	private String selectAfterDelete()
	{
		// Example with 5 rows: selected row 2 gives row 3; selected last row 4 gives row 3, the
		// new last row; with 1 row selected at 0, row becomes -1 and null is returned.
		int count = _AliasFormulaTable.getRowCount();
		int row = _AliasFormulaTable.getSelectedRow() + 1;
		if (row >= count)
		{
			row = count - 2;
		}
		if (row == -1)
		{
			return null;
		}
		else
		{
			return (String)_AliasFormulaTable.getValueAt(row, 0);
		}
	}

	/**
	 * The AliasFormula selection listener.
	 */
	private class AliasFormulaSelectionListener implements ListSelectionListener
	{

		public void valueChanged(ListSelectionEvent event) 
		{
			String selectedCell = (String)_cellComboBox.getSelectedItem();

			// In a passive cell a selection change leaves the toolbar, already disabled,
			// untouched.
			if (_support.getSedondaryPassiveCellList().contains(selectedCell))
			{
				return;
			}
			
			removeHAMessage(caption);
			Object object = event.getSource();
			if (object == _AliasFormulaTable.getSelectionModel())
			{
				int[] rows = _AliasFormulaTable.getSelectedRows();
				enableControls(rows.length);
			}
		}
	}

	private class CellItemListener implements ItemListener
	{
		/**
		 * JComboBox fires one event for the deselected item and one for the selected item, and
		 * this handler does not check the state change, so its work runs twice per switch.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			if (_refreshInProgress)
			{
				return;
			}

			Object object = event.getSource();
			if (object == _cellComboBox)
			{	 
				// Check if the selected cell is the same as the cell copied from
				// On Paste we will not enable paste button if Cell is same					
				if( null!=prevCell && (prevCell.equals((String)_cellComboBox.getSelectedItem())))	
				{					
					isSameCell = true;	// Cell boxes are same
				}				
				else
				{
					isSameCell = false; // Cell boxes are different					
				}
				String cellName = (String)_cellComboBox.getSelectedItem();

				if (cellName != null)
				{
					_support.setSelectedCell(cellName);
					if(_support.getSedondaryPassiveCellList().contains(cellName))
					{
						setHAMessage(caption);
						// The table is still shown for a passive cell; disabling comes after the
						// load so every button ends disabled.
						loadAliasFormulas();
						setToolbarControlDisabled(true);
					}
					else
					{
						removeHAMessage(caption);
						setToolbarControlDisabled(false);
						loadAliasFormulas();
					}
				}
				// if the table contains no item then disable edit/del/clone button
				if(_tableModel.getRowCount() == 0)
				{
					_deleteButton.setEnabled(false);
					_editButton.setEnabled(false);
					_cloneButton.setEnabled(false);
					if(_cellComboBox.getItemCount() <= 0)
					{
						_newButton.setEnabled(false);
					}
				}
				
			}
			// On Paste we will not enable paste button if the copy cell and paste cell are same
			if(isPaste && isSameCell)
			{
				_pasteButton.setEnabled(false); 
			}
			else
			{
				_pasteButton.setEnabled(!_copyAliasFormulas.isEmpty()
					&& !_support.getSedondaryPassiveCellList().contains(_cellComboBox.getSelectedItem()));
			}
		}
	}

	private class AliasFormulaMouseListener extends MouseInputAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if (e.getClickCount() > 1)
			{
				{
					boolean enableControl = false;
					String selectedCell = (String)_cellComboBox.getSelectedItem();

					// In a passive cell double-clicks do nothing, matching the disabled toolbar.
					if (_support.getSedondaryPassiveCellList().contains(selectedCell))
					{
						return;
					}
					else
					{
						enableControl = true;
						removeHAMessage(caption);
					}

					if (enableControl)
					{
						int row = _AliasFormulaTable.rowAtPoint(e.getPoint());
						AliasFormulaObject tfo = _tableModel.getAliasFormula(row);
						String strPublishEnvID = tfo.getEnvId();
						if( null != strPublishEnvID && strPublishEnvID.trim().length() > 0)
						{
							return;
						}
						launchEdit(tfo, EDIT_ACTION);
					}
				}
			}
		}
	}

	/**
	 * The table model for the AliasFormulas table.
	 */
	public class AliasFormulaTableModel extends AbstractTableModel
	{
		private List _list;

		private final String[] columnNames =
		{
			_bundle.getString("column.name"),
			_bundle.getString("column.description")
		};

		public AliasFormulaTableModel()
		{
			_list = new ArrayList(_AliasFormulas.values());
		}

		public int getRowCount()
		{
			return _list.size();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Class getColumnClass(int col)
		{
			return String.class;
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		public Object getValueAt(int row, int col)
		{
			AliasFormulaObject afo = (AliasFormulaObject)_list.get(row);
			switch (col)
			{
				case 0:
					return afo.getName();
				case 1:
					// Column 1 shows the output expression.
					return afo.getOutputExpression();
				default:
					throw new IllegalArgumentException("bad column index: " + col);
			}
		}

		public void setAliasFormulas(List AliasFormulas)
		{
			// Stores the list itself, not a copy; later changes by the caller show in the table.
			_list = AliasFormulas;
			fireTableDataChanged();
		}

		public AliasFormulaObject getAliasFormula(int row)
		{
			return (AliasFormulaObject)_list.get(row);
		}

		public int findAliasFormulaRow(String name)
		{
			int index = -1;
			if (name != null)
			{
				// The first row whose formula has the given name is returned.
				for (int i = 0; i < _list.size(); i++)
				{
					if (name.equals(((AliasFormulaObject)_list.get(i)).getName()))
					{
						return i;
					}
				}
			}
			return index;
		}

		public List get_AllAliasFormulas()
		{
			// Returns the live backing list.
			return _list;
		}
		
	}

	/**
	 * An extension of DefaultTableCellRenderer that renders each alias formula's
	 * name with the appropriate icon.
	 */
	private class AliasFormulaNameRenderer extends DefaultTableCellRenderer
	{
		private final Icon _nameIcon;

		/**
		 * Constructs a new AliasFormulaNameRenderer.
		 *
		 * @param support the support object
		 */
		AliasFormulaNameRenderer(AliasFormulaSupport support)
		{
			// Every row gets the same icon; super has already set the text.
			_nameIcon = support.getIcon(AliasFormulaSupport.ICON_AliasFormula);
		}

		public Component getTableCellRendererComponent(
				JTable table, 
				Object value,
				boolean isSelected, 
				boolean hasFocus, 
				int row, 
				int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setIcon(_nameIcon);

			return this;
		}
	}

	/**
	 * Displays the delete confirmation dialog.
	 *
	 * @param tfoList the list of alias formulas to be deleted.
	 *
	 * @return true if the delete should continue; false otherwise
	 */
	boolean confirmDelete(List tfoList)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(tfoList.size());

		String format = _bundle.getString("msg.delete.confirmation");
		String button1 = _bundle.getString("button.delete");
		String button2 = _bundle.getString("button.cancel");
		// The count is passed as text, e.g. "3", so no number formatting applies.
		String message = MessageFormat.format(format, sb.toString());

		int reply =
			JOptionPane.showOptionDialog(
				this,
				message,
				_bundle.getString("title.delete.confirmation"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				new Object[] { button1, button2 },
				button2);

		// Only the delete option returns YES_OPTION; cancel or closing the dialog gives false.
		return reply == JOptionPane.YES_OPTION;
	}
	
	public void setToolbarControlDisabled(boolean doDisable)
	{
		if(doDisable)
		{
			_newButton.setEnabled(false);
			_editButton.setEnabled(false);
			_cloneButton.setEnabled(false);
			_deleteButton.setEnabled(false);
			_copyButton.setEnabled(false);
			_pasteButton.setEnabled(false);
		}
		else
		{
			_newButton.setEnabled(true);
			_editButton.setEnabled(true);
			_cloneButton.setEnabled(true);
			_deleteButton.setEnabled(true);
			_copyButton.setEnabled(true);
			// Enables edit, clone, delete and copy regardless of selection; the next selection
			// change narrows them through enableControls.
			_pasteButton.setEnabled(!_copyAliasFormulas.isEmpty());
		}
	}
	
	public void setHAMessage(JLabel label)
	{
		label.setText(captionStr + " - " +  _HAMessage);   
		label.setIcon(_support.getIcon(AliasFormulaSupport.ICON_WARNING));
	}
	
	public void removeHAMessage(JLabel label)
	{
		label.setText(captionStr);
		label.setIcon(null);
	}
	
	static String unquote(String str)
	{
		// Trims and strips one pair of matching outer quotes: "  'abc' " gives abc. Without a
		// matching pair the original string is returned untrimmed, so " abc " stays " abc ".
		String s = str.trim();
		if (s.length() >= 2)
		{
			if ((s.charAt(0) == SINGLE_QUOTE && s.charAt(s.length() - 1) == SINGLE_QUOTE)
				|| (s.charAt(0) == DOUBLE_QUOTE && s.charAt(s.length() - 1) == DOUBLE_QUOTE))
			{
				str = s.substring(1, s.length() - 1);
			}
		}
		return str;
	}
	
	private class AliasFormulaCellListRenderer extends JLabel implements ListCellRenderer
	{
	    public AliasFormulaCellListRenderer()
	    {
			// A JLabel paints no background unless opaque, so without this the passive-cell
			// colours would not show.
			setOpaque(true);
	    }

	    public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	    {
			String cellName = (String)value;
			setText(cellName);
			if (isSelected)
			{
		    	setBackground(list.getSelectionBackground());
		    	setForeground(list.getSelectionForeground());
			} 
			else 
			{
				// Passive-cell colours apply only while the item is not selected; the selection
				// colours win.
				if (_support.getSedondaryPassiveCellList().contains(cellName))
				{
					setBackground(_passiveCellColor);
					setForeground(_passivefgCellColor);
				}
				else
				{
		    		setBackground(list.getBackground());
		    		setForeground(list.getForeground());
				}
			}

			return this;
	    }
	}
	
	public String get_selectedAliasFormula()
	{
		return _selectedAliasFormula;
	}

	public AliasFormulaTableModel get_tableModel()
	{
		return _tableModel;
	}

	
	public void setValues(HashMap mapMatchTableSlots, boolean isNew)
	{
		_formulaName = StringUtilities.unquoteBaroc((String)mapMatchTableSlots.get("name"));
		_formulaInputMatch = StringUtilities.unquoteBaroc((String)mapMatchTableSlots.get("input_match"));		
		_formulaMatchTableClass = StringUtilities.unquoteBaroc((String)mapMatchTableSlots.get("ref_instances_classes"));
		_formulaMatchTableOutputExpr = StringUtilities.unquoteBaroc((String)mapMatchTableSlots.get("output_expressions"));
		// data_handle is read only for edits, so during an add _dataHandle keeps the previous
		// edit's value, which save ignores for new formulas.
		if(!isNew)
		{
			_dataHandle = StringUtilities.unquoteBaroc(((String)mapMatchTableSlots.get("data_handle")));
		}
	}
	
	public void setInitialCellValue(String strInitialSelectedCell)
	{
		if ( null == strInitialSelectedCell || 0 >= strInitialSelectedCell.trim().length())
		{
			return;
		}
		
		boolean bfound = false;
		for(int i=0; i < _cellComboBox.getItemCount(); i++)
		{
			
			// Matching is trimmed and case-insensitive, and the selection is made with the
			// matching list entry.
			if(_cellComboBox.getItemAt(i).toString().trim().equalsIgnoreCase(strInitialSelectedCell.trim()) )
			{
					strInitialSelectedCell = _cellComboBox.getItemAt(i).toString();
					bfound = true;
					break;
			}
		}
		
		if ( bfound )
		{
			_cellComboBox.setSelectedItem(strInitialSelectedCell);
		}
		
		return;
	}
	
	public void refreshCellList(String strCellName, boolean bAddEntry)
	{
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellComboBox.getModel();
		// This method never adds a name already present and only removes one that is present.
		if ( true == bAddEntry)
		{
			if ( cmod.getIndexOf(strCellName) < 0)
			{
				
				cmod.addElement(strCellName);
			}
		}
		else
		{
			if ( cmod.getIndexOf(strCellName) >= 0)
			{
				cmod.removeElement(strCellName);
			}
		}
	}
	
	
	private boolean isInputMatchExist(String strInputMatch)
	{
		boolean bAlreadyPresent = false;
		List listExistingAliasformulas = _tableModel.get_AllAliasFormulas();
		if ( null == listExistingAliasformulas || 0 >= listExistingAliasformulas.size())
		{
			return bAlreadyPresent;
		}
		
		for (Iterator it = listExistingAliasformulas.iterator(); it.hasNext();)
		{
			Object obj = it.next();
			if ( obj instanceof AliasFormulaObject)
			{
				AliasFormulaObject objExistingAliasFormula = (AliasFormulaObject)obj;
				// Existing input matches are trimmed before comparing but strInputMatch is not,
				// and the comparison is case-sensitive; blank existing entries are skipped.
				String strExistingInputMatch = objExistingAliasFormula.getInputMatch().trim();
				if( null == strExistingInputMatch  ||  0 >= strExistingInputMatch.length())
				{
					continue;
				}
				
				if ( strExistingInputMatch.equals(strInputMatch))
				{
					bAlreadyPresent = true;
					break;
				}
			}
		}
		
		return bAlreadyPresent;
	}
}

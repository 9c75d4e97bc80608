/*
 * A modal Swing dialog that creates or edits one alias formula for an event class of the selected
 * cell. The user types a name, picks an event class, sets a match condition for each configured
 * slot in a table, and builds an output expression from a row of tokens: slot combos, literal text
 * fields and function panels. updatePreview turns the tokens into an sprintf expression for the
 * preview area and for storage. Save validates the form, builds the input-match string, rejects
 * duplicates and hands the values to the parent editor's list panel. When an existing formula is
 * loaded, setAliasFormulaValues parses its stored strings back into the widgets. A token counts as
 * selected when its background is cyan, and the move and delete handlers find it that way.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The dialog is created modal, so showScreen blocks until Save, Close or a cell disconnect hides
 * or disposes it. The formula tokens live only as the child components of _formula2Pnl, in display
 * order. That panel is the single source from which the preview, the stored expression and the
 * button states are derived.
 */
public class AliasComputingDialog extends JDialog implements IConsoleBean {

	/**
	 * Holds the escaped sprintf expression from the last updatePreview call, which Save stores as
	 * output_expressions. It is emptied and refilled in place, so it always matches the tokens as
	 * they were at the last update.
	 */
	StringBuffer formattedTextForCell = new StringBuffer ();

	
	/**
	 * Event classes of the selected cell's model. It stays null when there is no cell or the cell
	 * is not registered, and the Attribute button checks for that null to show its error.
	 */
	private List _arrClasses = null;
	private String _strDialogTitle = "";
	/**
	 * Data handle of the formula being edited. It is sent back under "data_handle" only when
	 * saving in edit mode.
	 */
	private String _data_handle = null;
	/**
	 * Input match of the formula loaded by setAliasFormulaValues. isInputMatchExist uses it so
	 * that, in edit mode, the formula's own unchanged match is not reported as a duplicate.
	 */
	private String _strInputMatchValueFromCell = null;

	private JTable _table = null;
	private JPanel _buttonPanel = null;
	private JPanel _mainPnl = null;
	private JPanel _formula2Pnl = null;
	private JButton _btnOk = null;
	private JButton _btnCancel = null;
	private JButton _btnAttribute = null;
	private JButton _btnText = null;
	private JButton _btnFunction = null;
	private JButton _btnMoveLeft = null;
	private JButton _btnMoveRight = null;
	private JButton _btnDelete = null;
	private JButton _btnHelp = null;
	/**
	 * Set only by setAliasFormulaValues when isEdit is true. It makes Save update the existing
	 * entry instead of adding a new one.
	 */
	private boolean _editMode = false;
	/**
	 * The result returned by showScreen once the modal dialog closes. It is true only after a
	 * successful Save.
	 */
	private boolean _dialogOKSelected = false;
	private JComboBox _comboEventClasses = null;
	private JTextArea _previewText = null;
	/**
	 * Rows are slots and the columns are slot name, condition and text. The same array is handed
	 * to MatchTableModel, so the tooltip code reads model edits directly from here.
	 */
	private Object[][] _data = null;
	/**
	 * Holds the formula name the user types. Its non-blank text is one of the conditions for
	 * enabling Save.
	 */
	private JTextField _txtEventClass = null;
	private CellIdentifier _selectedCell = null;
	private MatchTableModel _matchTableModel = null;

	/**
	 * Maps each configured slot name to its localized display name from the event model. The table
	 * tooltips use it.
	 */
	Hashtable<String, String> _slotHashTable = null;

	/**
	 * A self-reference used by the inner listeners as the parent of message dialogs and as the
	 * target of hide and dispose. The cell status listener also checks it.
	 */
	public AliasComputingDialog _dialog = null;

	private AliasFormulaEditor _parent = null;

	private final ResourceBundle _bundle;
	private final I18NCoordinator _i18NCoord;
	private final ResourceCoordinator _resourceCoord;
	
	private static final String DIALOG_TITLE = "dialog_title";
	
	
	/**
	 * The first combo entry equal to this, ignoring case and surrounding blanks, is removed from
	 * the event class list.
	 */
	private static final String CORE_EVENT_CLASS = "CORE_EVENT";// Don't translate
	
	private static final String SAVE_BTN_LBL = "save";
	private static final String CLOSE_BTN_LBL = "close";
	private static final String HELP_BTN_LBL = "help";

	private static final String BUNDLE_NAME = "AliasComputingDialog";
	private static final String NAME_LBL = "name_label";
	private static final String EVENT_CLASS_LBL = "event_label";
	private static final String EVENT_MATCH_CRITERIA_LBL = "event_title";
	private static final String MATCH_ATTRIBUTE_LBL = "attribute_match";
	private static final String SLOT_NAME_CLMN_LBL = "slot_name";
	private static final String MATCH_CLMN_LBL = "match";
	private static final String TEXT_CLMN_LBL = "text";

	private static final String HAS_PREFIX_MATCH_ATTR = "has_prefix";
	private static final String HAS_SUFFIX_MATCH_ATTR = "has_suffix";
	private static final String HAS_CONTAINS_MATCH_ATTR = "contains";
	private static final String HAS_EQUALS_MATCH_ATTR = "equals";
	private static final String HAS_ANYTHING_MATCH_ATTR = "anything";
    /**
     * The system properties match.slot.1, match.slot.2 and so on name the slots shown in the match
     * table, in that order.
     */
    private static final String MATCH_SLOT_PROPERTY_PREFIX= "match.slot.";

	private static final String FORMULA_LBL = "formula_label";
	private static final String ATTRIBUTE_BTN_LBL = "attribute";
	private static final String TEXT_BTN_LBL = "text";
	private static final String FUNCTION_BTN_LBL = "function";
	private static final String MOVE_LEFT_BTN_LBL = "move_left";
	private static final String MOVE_RIGHT_BTN_LBL = "move_right";
	private static final String DELETE_BTN_LBL = "delete";

	private static final String PREVIEW_LBL = "preview_label";

	private static final String ALIAS_FORMULA_LBL = "alias_title";

	private static final String LIST = "List";// Don't translate
	private static final String NO_ATTRIBUTE_ERROR = "no_attribute_list_error";
	private static final String ERROR_LBL = "error";

	private static final String MATCH_TABLE_TITLE = "match_table_title";
	
	private static final String FORMULA_CREATE_INSTRUCTION = "formula_create_instruction";
	private static final String EMPTY_FORMULA_ERROR = "empty_formula_error";
	
	private static final String TEXT_ONLY_FORMULA_ERROR = "text_only_formula_error";
	private static final String NO_LEADING_TEXT_ERROR = "no_leading_text_error";
	private static final String NO_EVENT_CLASS_ERROR = "no_event_class_error";
	/**
	 * Stored under the "tag" key of every saved formula.
	 */
	private static final String ALIAS_STRING_CONSTANT_VALUE = "'alias'";// Don't translate
	private static final String EXIT_CONFIRMATION_MSG = "exit_confirmation_msg";

	private static final String RIGHT_ARROW_GIF_FILENAME = "arrowright.gif";
	private static final String LEFT_ARROW_GIF_FILENAME = "arrowleft.gif";
	/**
	 * These icons are static, so every constructor call reassigns them and all instances share
	 * them.
	 */
	private static ImageIcon _rightArrowIcon = null;
	private static ImageIcon _leftArrowIcon = null;

	private static final String CONTAINER_GET_INSTANCE = "getInstance";// Don't translate

	private static final String COMPONENT_ID = "AliasFormula"; //Don't translate
	
	private static final String DUPLICATE_ALIAS_FORMULA_ERR = "duplicate_input_match_error";
	private static final String CELL_NOT_CONNECTED_ERR = "cell_not_connected_error";

	/**
	 * Filled from the bundle in the constructor. Its length of three fixes the table's column
	 * count.
	 */
	private String[] _columnNames = new String[3];
	/**
	 * Localized condition labels in the order prefix, suffix, contains, equals, anything.
	 * createInputMatchStr and setMatchTable compare against the same bundle strings, so the combo
	 * choices and the stored conditions always agree.
	 */
	private String [] _condString = new String[5];

	// List of functions allowed, specified in the resource bundle
	// If no functions are specified then the default functions below are used
	private static final String ALLOWED_FUNCTION_LIST = "allowed_function_list"; // do not translate
	/**
	 * Separator between the function names in the allowed_function_list bundle entry.
	 */
	private static final String TILDA = "~";
	private static final String END_BRACKET = ")";
	private static final String COMMA = ",";
	/**
	 * Placeholder that replaceFunctionComma puts in place of commas inside function arguments.
	 * This keeps setAliasArea's comma tokenizer from splitting an argument, and the commas are
	 * restored as each piece is rebuilt.
	 */
	private static final String SEPARATOR_STR = "~!@%";
    

	/**
	 * The cell status listener is registered first. The container is then found, the localized
	 * strings and images are loaded, the function list is chosen, and init builds the UI last,
	 * because building it reads the bundle and _condString.
	 */
	public AliasComputingDialog(AliasFormulaEditor parent, String strAliadMode, CellIdentifier selectedCell) {
		super(parent, strAliadMode, true);
		IPluggableComponentContainer container = null;
		
		// The listener's callbacks act only while the dialog is visible, so status events that
		// arrive before showScreen are ignored.
		CellCache.getInstance().addCellStatusListener(new CellStatusListener());

		try {
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			setLocation(300, 300);
			// The system property container_name names a class. The first public method called
			// getInstance is invoked on it with a null target and no arguments, so it must be
			// static.
			String containerName = System.getProperty("container_name");
			if (containerName != null) {
				Class c = Class.forName(containerName);
				try {
					Method[] m = c.getMethods();
					Method method = null;
					for (int i = 0; i < m.length; i++) {
						if (m[i].getName().equals(CONTAINER_GET_INSTANCE)) {
							method = m[i];
							break;
						}
					}
					if (method != null) {
						// Reflection failures are printed, and construction continues with
						// whatever container was obtained.
						container = (IPluggableComponentContainer) method.invoke(null, (Object[]) null);
					}
				}
                catch (SecurityException e) {
					e.printStackTrace(System.out);
                }
				catch (IllegalAccessException e) {
					e.printStackTrace(System.out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The coordinators supply the resource bundle and the arrow images from the container's
		// I18N and resource sites.
		_i18NCoord = new I18NCoordinator(this, container.getI18NSite());
		_resourceCoord = new ResourceCoordinator(this, container.getResourceSite());
		
		_bundle = _i18NCoord.getResource(BUNDLE_NAME);
		_rightArrowIcon = _resourceCoord.getImageResource(RIGHT_ARROW_GIF_FILENAME);
		_leftArrowIcon = _resourceCoord.getImageResource(LEFT_ARROW_GIF_FILENAME);

		// The title is the mode string passed by the caller plus the localized title. The same
		// text is kept in _strDialogTitle for the confirmation dialogs.
		setTitle(strAliadMode +" "+ _bundle.getString(DIALOG_TITLE));
		_columnNames[0] = _bundle.getString(SLOT_NAME_CLMN_LBL);
		_columnNames[1] = _bundle.getString(MATCH_CLMN_LBL);
		_columnNames[2] = _bundle.getString(TEXT_CLMN_LBL);

		_condString[0] = _bundle.getString(HAS_PREFIX_MATCH_ATTR);
		_condString[1] = _bundle.getString(HAS_SUFFIX_MATCH_ATTR);
		_condString[2] = _bundle.getString(HAS_CONTAINS_MATCH_ATTR);
		_condString[3] = _bundle.getString(HAS_EQUALS_MATCH_ATTR);
		_condString[4] = _bundle.getString(HAS_ANYTHING_MATCH_ATTR);

		_parent = parent;
		_selectedCell = selectedCell;
		_strDialogTitle = strAliadMode +" "+ _bundle.getString(DIALOG_TITLE);
		_dialog = this;
		
		// The default FUNCTION_LIST is replaced only when the bundle entry is non-blank and
		// contains a tilde. For example "substring~max" gives two functions, while a single name
		// with no tilde is ignored and the defaults stay.
		String functionsList = _bundle.getString(ALLOWED_FUNCTION_LIST).trim();
		if((null == functionsList) || ( 0 >= functionsList.length()) || (-1 == functionsList.indexOf(TILDA))) {
			System.out.println("No function is defined, reading default one");			
		}
		else {			
			// FUNCTION_LIST is an instance field initializer, which runs before the constructor
			// body, so this assignment overrides the defaults rather than being overwritten by
			// them.
			FUNCTION_LIST = functionsList.split(TILDA);
			System.out.println("Function defined is " + functionsList);
			System.out.println("Total functions " + FUNCTION_LIST.length);
		}
		init();
	}

	/**
	 * Save starts disabled and is enabled later by setSaveButton once there is a name, at least
	 * one token and an active cell.
	 */
	protected void init() {
		setSize(825, 700);

		setLocationRelativeTo(Framework.getInstance().getApplicationFrame());

		_btnOk = new JButton(_bundle.getString(SAVE_BTN_LBL));
		_btnCancel = new JButton(_bundle.getString(CLOSE_BTN_LBL));
		_btnHelp = new JButton(_bundle.getString(HELP_BTN_LBL));

		// Save and Help take Close's preferred size so all three buttons are the same width.
		Dimension d = _btnCancel.getPreferredSize();
		_btnOk.setSize(d);
		_btnOk.setPreferredSize(d);
		_btnOk.setDefaultCapable(true);
		_btnOk.setEnabled(false);
		_btnCancel.setSize(d);
		_btnCancel.setPreferredSize(d);
		_btnHelp.setSize(d);
		_btnHelp.setPreferredSize(d);

		_buttonPanel = new JPanel();
		_buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		_buttonPanel.add(_btnOk);
		_buttonPanel.add(_btnCancel);
		_buttonPanel.add(_btnHelp);

		// create_layout builds _mainPnl, so it must run before _mainPnl is added to containerPnl.
		create_layout();
		JPanel containerPnl = new JPanel();
		containerPnl.setLayout(new BorderLayout());
		containerPnl.add(_buttonPanel, BorderLayout.SOUTH);
		containerPnl.add(_mainPnl, BorderLayout.CENTER);

		JScrollPane scroll = new JScrollPane(containerPnl);
		scroll.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroll, BorderLayout.CENTER);
		// Enter activates Save, but only while it is enabled.
		getRootPane().setDefaultButton(_btnOk);
		pack();
		// Closing from the title bar does nothing by itself, so aliasWindowListener can ask for
		// confirmation first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * The name, event and alias panels are stacked in that order. addListeners runs last because
	 * the buttons it wires are created in buildAliasPanel.
	 */
	protected void create_layout() {
		_mainPnl = new JPanel();
		_mainPnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		_mainPnl.setLayout(new BoxLayout(_mainPnl, BoxLayout.Y_AXIS));

		_mainPnl.add(Box.createRigidArea(new Dimension(5, 0)));

		buildNamePnl();

		buildEventPanel();

		buildAliasPanel();

		addListeners();
	}

	private void buildNamePnl() {
		JLabel lab = new JLabel(makeBold(_bundle.getString(NAME_LBL)));
		lab.setAlignmentX(Component.LEFT_ALIGNMENT);
		_txtEventClass = new JTextField();
		_txtEventClass.setAlignmentX(Component.LEFT_ALIGNMENT);
		_txtEventClass.setPreferredSize(new Dimension(695, 20));
		_txtEventClass.setMaximumSize(new Dimension(695, 20));
		_txtEventClass.setMinimumSize(new Dimension(695, 20));
		
		// All three key callbacks re-check Save. keyReleased is the one that sees the text after
		// the keystroke, so clearing the name disables Save at once.
		_txtEventClass.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				setSaveButton();
			}

			public void keyTyped(KeyEvent kevt) {
				setSaveButton();
			}

			public void keyReleased(KeyEvent kevt) {
				setSaveButton();
			}
		});
		
		JPanel namePanel = new JPanel();
		namePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
		namePanel.add(lab);
		namePanel.add(Box.createRigidArea(new Dimension(16, 0)));
		namePanel.add(_txtEventClass);
		namePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		_mainPnl.add(namePanel);
		_mainPnl.add(Box.createRigidArea(new Dimension(0, 10)));
	}
	
	/**
	 * Fills the event class combo from the cell's model, builds the match table from the slot
	 * properties, and wires the condition editor and tooltips.
	 */
	private void buildEventPanel() {
		JLabel evLab = new JLabel(_bundle.getString(EVENT_CLASS_LBL));
		evLab.setAlignmentX(Component.LEFT_ALIGNMENT);
		McModel eventModel = null;
		
		// eventModel stays null when there is no selected cell or the cell is not registered. In
		// that case _arrClasses is null and the combo is empty.
		if (null != _selectedCell) {
			try {
				eventModel = McKbCache.getInstance().getEventModel(_selectedCell);
				_arrClasses = eventModel.getClasses();
			}
			catch (CellNotRegisteredException e1) {
				// should never get this exception
			}
		}

		_comboEventClasses = new JComboBox();
		Iterator it = null;
		if (null != _arrClasses) {
			it = _arrClasses.iterator();
			while (it.hasNext()) {
				_comboEventClasses.addItem(it.next().toString());
			}
		}

		_comboEventClasses.setRenderer(new ComboTooltipRenderer());
		_comboEventClasses.setAlignmentX(Component.LEFT_ALIGNMENT);
		_comboEventClasses.setPreferredSize(new Dimension(200, 20));
		_comboEventClasses.setMinimumSize(new Dimension(200, 20));
		_comboEventClasses.setMaximumSize(new Dimension(200, 20));
		String strEvent = null;

		// Only the first CORE_EVENT entry is removed. The loop breaks right away, so the shifted
		// indices after the removal are never used.
		for (int i = 0; i < _comboEventClasses.getItemCount(); i++) {
			strEvent = _comboEventClasses.getItemAt(i).toString();

			if ((null != strEvent) && (strEvent.trim().equalsIgnoreCase(CORE_EVENT_CLASS))) {
				_comboEventClasses.removeItemAt(i);
				break;
			}
		}

		JPanel evClassPnl = new JPanel();
		evClassPnl.setAlignmentX(Component.LEFT_ALIGNMENT);
		evClassPnl.setLayout(new BoxLayout(evClassPnl, BoxLayout.X_AXIS));
		evClassPnl.add(evLab);
		evClassPnl.add(Box.createRigidArea(new Dimension(16, 0)));
		evClassPnl.add(_comboEventClasses);

		JLabel attrLab = new JLabel(_bundle.getString(MATCH_ATTRIBUTE_LBL));
		attrLab.setAlignmentX(Component.LEFT_ALIGNMENT);
		    
		// Properties are read from index 1 upward until the first one that is missing. For
		// example, with match.slot.1=A and match.slot.2=B the table gets two rows. Nothing is read
		// at all when the combo is empty.
		int index = 1;
		int row = 0;
		int col = 0;

		String slotName = null;
		String slotUserName = null;
        int numOfrows = 0;
		_slotHashTable = new Hashtable<String,String>();

		HashMap<Integer, String> mapSlotOrder = new HashMap<Integer,String>();

        while (((slotName = System.getProperty(MATCH_SLOT_PROPERTY_PREFIX + index) ) != null) && (_comboEventClasses.getItemCount() > 0)) {
            // Display names come from the slot definitions of the currently selected class, which
            // is the first remaining combo item at this point.
            slotUserName = eventModel.getClassByName(_comboEventClasses.getSelectedItem().toString()).getSlotByName(slotName).getResourceString(slotName);
        	_slotHashTable.put(slotName, slotUserName);
            mapSlotOrder.put(index, slotName);
            ++index;
          }   

       // Row r is filled with the slot from match.slot.(r+1). The keySet iterator only counts the
       // rows; its keys are never used.
       numOfrows = _slotHashTable.size();
	   _data = new Object[numOfrows][_columnNames.length];
	   
	    it = _slotHashTable.keySet().iterator();

	    while (it.hasNext()) {
	    	it.next();
	    	_data[row][col] = mapSlotOrder.get(row + 1);
		    // Every row starts with the "anything" condition and no text, which
		    // createInputMatchStr writes as '*'.
		    _data[row][1] = _bundle.getString(HAS_ANYTHING_MATCH_ATTR);
		    ++row;
	      }

	    mapSlotOrder.clear();
	    mapSlotOrder = null;

		_matchTableModel = new MatchTableModel(_columnNames, _data);

		// Only column 0 gets a tooltip. It shows the slot's display name when one is known and not
		// blank, and the raw slot name otherwise. Other columns return an empty tip.
		_table = new JTable(_matchTableModel) {
			public String getToolTipText(MouseEvent e) {
				String tip = "";
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				int realColumnIndex = convertColumnIndexToModel(colIndex);



				if (realColumnIndex == 0) {
 
	        if(!((null != _slotHashTable) && (_slotHashTable.size() > 0))) {
	   			   tip = (String)_data[rowIndex][realColumnIndex];    
	        }
	        else if(((null != _slotHashTable.get((String)_data[rowIndex][realColumnIndex])) && (_slotHashTable.get((String)_data[rowIndex][realColumnIndex]).trim().length() > 0))) {
	   			   tip = _slotHashTable.get((String)_data[rowIndex][realColumnIndex]);
	        }
	        else {
	   			   tip = (String)_data[rowIndex][realColumnIndex];    
		        }
				}
				
              return tip;
			}
		};
		
		// The condition column is drawn and edited with combos over _condString. Choosing a
		// condition moves the editor to the text column of the selected row and focuses it.
		TableColumn condColumn = _table.getColumnModel()
				.getColumn(1);
		condColumn.setCellRenderer(new MyComboBoxRenderer(_condString));

		JComboBox condCombo = new JComboBox(_condString);
		condCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int nRow = _table.getSelectedRow();
				if (-1 != nRow) {
					_table.editCellAt(nRow, 2); // put editor on text
					// field column
					_table.getEditorComponent().requestFocusInWindow(); // give
					// focus
					// in
					// it
				}
			}
		});
		condColumn.setCellEditor(new DefaultCellEditor(condCombo));
		// Single-cell selection is used so that the combo and text cells can be edited one at a
		// time.
		_table.setRowSelectionAllowed(false);
		_table.setColumnSelectionAllowed(false);
		_table.setCellSelectionEnabled(true);
		JScrollPane scroll = new JScrollPane(_table); 
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		JLabel matchTableTitleLbl = new JLabel(_bundle.getString(MATCH_TABLE_TITLE));
		matchTableTitleLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
		matchTableTitleLbl.setHorizontalAlignment(SwingConstants.LEFT);
		matchTableTitleLbl.setPreferredSize(new Dimension(650, 20));
		matchTableTitleLbl.setMinimumSize(new Dimension(650, 20));
		matchTableTitleLbl.setMaximumSize(new Dimension(650, 20));
		
		Box matchTableTiltePnl = Box.createHorizontalBox();
		matchTableTiltePnl.add(Box.createRigidArea(new Dimension(86, 0)));
		matchTableTiltePnl.add(matchTableTitleLbl);
		matchTableTiltePnl.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel attrMatchPnl = new JPanel();
		attrMatchPnl.setLayout(new BoxLayout(attrMatchPnl, BoxLayout.X_AXIS));
		attrMatchPnl.setAlignmentX(Component.LEFT_ALIGNMENT);
		attrMatchPnl.add(attrLab);
		attrMatchPnl.add(scroll);
			 
		JPanel eventPanel = new JPanel();

		eventPanel.setMinimumSize(new Dimension(800, 225));
		eventPanel.setMaximumSize(new Dimension(800, 225));
		eventPanel.setPreferredSize(new Dimension(800, 225));
		eventPanel.setLayout(new BoxLayout(eventPanel, BoxLayout.Y_AXIS));
		TitledBorder evBorder = new TitledBorder(eventPanel.getBorder(), _bundle.getString(EVENT_MATCH_CRITERIA_LBL), 
		                                         TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
		                                         new Font(evLab.getFont().getFontName(),Font.BOLD, evLab.getFont().getSize()));

		eventPanel.setBorder(evBorder);
		eventPanel.add(evClassPnl);
		eventPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		eventPanel.add(matchTableTiltePnl);
		
		eventPanel.add(attrMatchPnl);
		eventPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		_mainPnl.add(eventPanel);
		
		_mainPnl.add(Box.createRigidArea(new Dimension(0, 10)));
	}

	/**
	 * Delete and the two move buttons start disabled and become usable only when a token is
	 * highlighted.
	 */
	private void buildAliasPanel() {
		JLabel formulaInstructionLab = new JLabel(_bundle.getString(FORMULA_CREATE_INSTRUCTION));
		formulaInstructionLab.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel formulaLab = new JLabel(_bundle.getString(FORMULA_LBL));
		formulaLab.setAlignmentX(Component.LEFT_ALIGNMENT);

		_btnAttribute = new JButton(_bundle.getString(ATTRIBUTE_BTN_LBL));
		_btnText = new JButton(_bundle.getString(TEXT_BTN_LBL));
		_btnFunction = new JButton(_bundle.getString(FUNCTION_BTN_LBL));
		_btnMoveLeft = new JButton(_bundle.getString(MOVE_LEFT_BTN_LBL), _leftArrowIcon);
		_btnMoveLeft.setHorizontalTextPosition(SwingConstants.LEFT);
		_btnMoveLeft.setEnabled(false);
		_btnMoveRight = new JButton(_bundle.getString(MOVE_RIGHT_BTN_LBL), _rightArrowIcon);
		_btnMoveRight.setEnabled(false);
		_btnMoveRight.setHorizontalTextPosition(SwingConstants.LEFT);
		_btnDelete = new JButton(_bundle.getString(DELETE_BTN_LBL));
		_btnDelete.setEnabled(false);

		JPanel movePnl = new JPanel();
		movePnl.setLayout(new BoxLayout(movePnl, BoxLayout.X_AXIS));
		movePnl.add(_btnDelete);
		movePnl.add(Box.createRigidArea(new Dimension(5, 0)));
		movePnl.add(_btnMoveRight);
		movePnl.add(Box.createRigidArea(new Dimension(5, 0)));
		movePnl.add(_btnMoveLeft);
		movePnl.add(Box.createRigidArea(new Dimension(5, 0)));
		movePnl.setAlignmentX(Component.LEFT_ALIGNMENT);
		movePnl.validate();
		movePnl.repaint();

		JPanel formulaPnl = new JPanel();
		formulaPnl.setLayout(new BoxLayout(formulaPnl, BoxLayout.X_AXIS));
		formulaPnl.add(Box.createRigidArea(new Dimension(0, 40)));
		formulaPnl.add(Box.createRigidArea(new Dimension(32, 0)));
		formulaPnl.add(_btnAttribute);
		formulaPnl.add(Box.createRigidArea(new Dimension(5, 0)));
		formulaPnl.add(_btnText);
		formulaPnl.add(Box.createRigidArea(new Dimension(5, 0)));
		formulaPnl.add(_btnFunction);
		formulaPnl.add(Box.createRigidArea(new Dimension(70, 0)));
		formulaPnl.add(movePnl);
		formulaPnl.setAlignmentX(Component.LEFT_ALIGNMENT);
		formulaPnl.validate();
		formulaPnl.repaint();

		_formula2Pnl = new JPanel();
		_formula2Pnl.setLayout(new FlowLayout(FlowLayout.LEADING));
		_formula2Pnl.setBackground(Color.white);
		_formula2Pnl.setAlignmentX(Component.LEFT_ALIGNMENT);
		_formula2Pnl.setPreferredSize(new Dimension(800, 600));
		_formula2Pnl.setMinimumSize(new Dimension(800, 600));
		_formula2Pnl.setMaximumSize(new Dimension(800, 600));
		// Every token added or removed, including those created while a stored formula is being
		// loaded, re-checks Save and the move and delete buttons.
		_formula2Pnl.addContainerListener(new ContainerListener() {
			public void componentAdded(ContainerEvent e) {
				setSaveButton();
				setmovePnlButtons();
			}

			public void componentRemoved(ContainerEvent e) {
				setSaveButton();
				setmovePnlButtons();
			}
		});
		JScrollPane scroll = new JScrollPane(_formula2Pnl);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroll.setPreferredSize(new Dimension(800, 100));
		scroll.setMinimumSize(new Dimension(800, 100));
		scroll.setMaximumSize(new Dimension(800, 100));

		JLabel previewLab = new JLabel(_bundle.getString(PREVIEW_LBL));
		previewLab.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// The preview is read-only and is rewritten whole by updatePreview.
		_previewText = new JTextArea(5, 10);
		_previewText.setPreferredSize(new Dimension(800, 300));
		_previewText.setMaximumSize(new Dimension(800, 300));
		_previewText.setMinimumSize(new Dimension(800, 300));
		_previewText.setEditable(false);
		_previewText.setAlignmentX(Component.LEFT_ALIGNMENT);
		_previewText.setLineWrap(true);
		_previewText.setWrapStyleWord(true);
		_previewText.setBackground(Color.LIGHT_GRAY);
		JScrollPane scroll2 = new JScrollPane(_previewText);
		scroll2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		scroll2.setAlignmentX(Component.LEFT_ALIGNMENT);

		scroll2.setPreferredSize(new Dimension(800, 100));
		scroll2.setMinimumSize(new Dimension(800, 100));
		scroll2.setMaximumSize(new Dimension(800, 100));


		JPanel aliasPanel = new JPanel();
		aliasPanel.setLayout(new BoxLayout(aliasPanel, BoxLayout.Y_AXIS));
		aliasPanel.setMinimumSize(new Dimension(800, 350));
		aliasPanel.setMaximumSize(new Dimension(800, 350));
		aliasPanel.setPreferredSize(new Dimension(800, 350));
		TitledBorder alBorder = new TitledBorder(aliasPanel.getBorder(), _bundle.getString(ALIAS_FORMULA_LBL),
		                                         TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
		                                         new Font(formulaLab.getFont().getFontName(),Font.BOLD, formulaLab.getFont().getSize()));
		
		
		aliasPanel.setBorder(alBorder);
		aliasPanel.add(formulaInstructionLab);
		aliasPanel.add(formulaPnl);

		aliasPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		aliasPanel.add(formulaLab);
		aliasPanel.add(scroll);
		aliasPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		aliasPanel.add(previewLab);
		aliasPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		aliasPanel.add(scroll2);

		_mainPnl.add(aliasPanel);
	}

	/**
	 * The three add buttons also get AddTokenFocus, which clears the token highlight when one of
	 * them takes focus.
	 */
	private void addListeners() {

		_btnAttribute.addFocusListener(new AddTokenFocus());
		_btnText.addFocusListener(new AddTokenFocus());
		_btnFunction.addFocusListener(new AddTokenFocus());
		
		_btnOk.addActionListener(new OkBtnListener());
		_btnCancel.addActionListener(new CancelBtnListener());
		_btnAttribute.addActionListener(new AttrBtnListener());
		_btnText.addActionListener(new TextBtnListener());
		_btnFunction.addActionListener(new FunctionBtnListener());
		_btnMoveLeft.addActionListener(new MoveLeftBtnListener());
		_btnMoveRight.addActionListener(new MoveRightBtnListener());
		_btnDelete.addActionListener(new DeleteBtnListener());
		_btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				HelpContextAction hca = new HelpContextAction();
				hca.setHelpId("Alias_Computing_Dialog");
				hca.actionPerformed(ae);
			}
		});
		// Routes title-bar closing through the same Yes/No confirmation as the Close button.
		this.addWindowListener(new aliasWindowListener());
	}

	/**
	 * Wraps the label in HTML bold tags so a JLabel renders it bold. For example "Name" becomes
	 * <html><B>Name</B></html>, and null gives an empty string.
	 */
	private String makeBold(String label) {
		if (null == label) {
			return "";
		}
		StringBuffer newLabel = new StringBuffer(label);
		StringBuffer htmlBeg = new StringBuffer("");
		htmlBeg.append("<html><B>");
		StringBuffer htmlEnd = new StringBuffer("");
		htmlEnd.append("</B></html>");
		newLabel = htmlBeg.append(newLabel).append(htmlEnd);
		return newLabel.toString();
	}

	/**
	 * setVisible blocks because the dialog is modal, so the flag is read only after Save, Close or
	 * a disconnect has ended the dialog.
	 */
	public boolean showScreen() {
		setVisible(true);
		return _dialogOKSelected;
	}

	/**
	 * Walks the tokens left to right and builds two parallel expressions, one for the preview and
	 * one for storage. Each token adds a piece to the format string and, for slots and functions,
	 * an argument. For example, the text "Host: " followed by the slot mc_host gives
	 * ['sprintf("Host: %s",[$1.mc_host])'].
	 */
	private void updatePreview() {
        StringBuffer formatForPreview = new StringBuffer();
        StringBuffer formulaForPreview = new StringBuffer();
        StringBuffer formulaForCell = new StringBuffer();
        StringBuffer formatForCell = new StringBuffer();
        String strSlotDataType = "";

        formatForPreview.append("['sprintf("); // Preview area
        formatForPreview.append("\"");
        formulaForPreview.append("[");
        
        formatForCell.append("['sprintf("); // Cell to refer
        formatForCell.append("\"");
        formulaForCell.append("[");


        // getComponents returns the children in display order, which is also the order of the
        // format pieces and the arguments.
        Component[] components = _formula2Pnl.getComponents();
      
        for (int i = 0; i < components.length; i++) {
        	

            if (components[i] instanceof JTextField) {
        	JTextField delim = (JTextField) components[i];
        	// Literal percent signs are doubled so sprintf prints them rather than reading them as
        	// conversions. For example, 50% becomes 50%%.
        	String delimFormat = delim.getText().replace("%", "%%");
        	formatForPreview.append(delimFormat);
   
        	
        	// Only the stored copy escapes double quotes, turning a"b into a\"b, so the stored
        	// sprintf format string stays quoted correctly.
        	formatForCell.append(delimFormat.replaceAll("\"","\\\\\""));
        	

            }
            else if (components[i] instanceof FunctionPnl) {
        	FunctionPnl p = (FunctionPnl) components[i];
        	JTextField text = p.getTextField();
                String value = text.getText();
                String value1= text.getText();

                // A function token with empty text adds neither a format code nor an argument.
                if (!value.equals("")) {
            		JComboBox combo = p.getComboBox();
            		formatForPreview.append((String)combo.getSelectedItem());
            		formatForCell.append((String)combo.getSelectedItem());
            	
            	// The argument buffer starts as "[", so a length of 1 means no argument has been
            	// added yet and no leading comma is needed.
            	if (formulaForPreview.length() != 1) {
            		formulaForPreview.append(",");
            		
            		
            		formulaForPreview.append(value);
            		

            		
            		formulaForCell.append(",");
            		
            		
            		if ((value1.contains("\"")) || (value1.contains("\\\\\"")) )  {
            			value1 = value1.replaceAll("\\\\\"","\"");
            			value1 = value1.replaceAll("\"","\\\\\"");
            		}
            		
            		formulaForCell.append(value); 
            	}
            	else {
            		
            		formulaForPreview.append(value);
            		
            		if ((value1.contains("\"")) || (value1.contains("\\\\\"")) )  {
            			value1 = value1.replaceAll("\\\\\"","\"");
            			value1 = value1.replaceAll("\"","\\\\\"");
            		}

            		formulaForCell.append(value);

            	}
                }

            }
            else {
        	JComboBox slotBox = (JComboBox) components[i];
     
            // For a slot token, the format code is found by looking up the slot's value type in
            // the selected class and then reading a system property named after that type.
            String strSlotName = slotBox.getSelectedItem().toString();

                  if ((null != strSlotName) && (strSlotName.trim().length() > 0)) {
                 	 McModel eventModel = null;
                			 	
                 			try {
                 	            if (null != _selectedCell) {
                 	            	eventModel = McKbCache.getInstance().getEventModel(_selectedCell);
                 	            }
                 	         }
                 	        catch (CellNotRegisteredException e) {
                 			     //should never get this exception 
                 		    }
                     strSlotDataType = (eventModel.getClassByName(_comboEventClasses.getSelectedItem().toString())).getSlotByName(strSlotName).getValueType().toString();          		  
                  }
            	
        	
            	// When no system property exists for the slot's type, %s is used.
            	String formatType = System.getProperty(strSlotDataType, "%s");
            	formatForPreview.append(formatType);
            	formatForCell.append(formatType);
            	
            	if (formulaForPreview.length() != 1) {
            		formulaForPreview.append(",");
            		formulaForPreview.append("$1." + strSlotName);
            		formulaForCell.append(",");
            		formulaForCell.append("$1." + strSlotName);
            	
            
            	}
            	else {
            		formulaForPreview.append("$1." + strSlotName);
            		formulaForCell.append("$1." + strSlotName);
            	}
            	

            }

        }

        formatForPreview.append("\"");
        formatForPreview.append(",");
        formatForPreview.append(formulaForPreview);
        formatForPreview.append("]");
        formatForPreview.append(")']");
        _previewText.setText(formatForPreview.toString());
        _previewText.validate();
        _previewText.repaint();
        

        formatForCell.append("\"");
        formatForCell.append(",");
        formatForCell.append(formulaForCell);
        formatForCell.append("]");
        formatForCell.append(")']");
        // The shared buffer is cleared and refilled rather than replaced, so Save reads the
        // expression from this latest update.
        formattedTextForCell.delete(0, formattedTextForCell.length());
        formattedTextForCell.append(formatForCell);


	}

	/**
	 * Appends a slot combo for the selected class. List-typed slots and CLASS are left out, and
	 * the rest are sorted alphabetically. Focus is requested so the Focus listener highlights the
	 * new token. The method returns without adding anything when there is no class, no cell, no
	 * slot, or the cell is not registered.
	 */
	public void createAliasCombo(String selection) {
		if (_comboEventClasses.getItemCount() <= 0) {
			return;
		}
		String strSelectedEventClass = _comboEventClasses.getSelectedItem().toString();
		if (null == strSelectedEventClass) {
			return;
		}

		try {
			if (null == _selectedCell) {
				return;
			}
			McModel eventModel = McKbCache.getInstance().getEventModel(_selectedCell);
			List listSlots = eventModel.getClassByName(strSelectedEventClass).getSlots();		

			if ((null == listSlots) || (listSlots.size() <= 0)) {
				return;
			}
			Vector<String> slotNames = new Vector<String>();
			Iterator it = null;  
			String strTemp = "";
			String strType = "";

			it = listSlots.iterator();

			while (it.hasNext()) {
				strTemp = it.next().toString(); 
				strType = (eventModel.getClassByName(strSelectedEventClass).getSlotByName(strTemp)).getTypeStructure().toString();	
				// A slot counts as list-typed when its trimmed type structure text contains
				// "List".
				boolean bListType = ((null != strType) && (strType.trim().length() > 0) && (strType.trim().contains(LIST)));

				if (!bListType && !(strTemp.trim().equals("CLASS"))) {
					slotNames.add(strTemp);
				}
			}

			String[] arrSlots = new String[slotNames.size()];
			it = null;
			it = slotNames.iterator();
			int i = 0;

			while (it.hasNext()) {
				arrSlots[i] = it.next().toString();
				i++;
			}


			Arrays.sort(arrSlots);
			JComboBox attrList = new JComboBox(arrSlots);

			if (null != selection) {
				// On this non-editable combo, a selection that is not in the list is ignored, so
				// the first sorted slot stays selected.
				attrList.setSelectedItem(selection);
			}
			// Changing the chosen slot rebuilds the preview and the stored expression.
			attrList.addActionListener(new AttrListListener());
			attrList.setBackground(Color.lightGray);
			attrList.addFocusListener(new Focus());
			_formula2Pnl.add(attrList);

			attrList.setVisible(false);
			attrList.setVisible(true);
			attrList.requestFocusInWindow();
		}
        catch (CellNotRegisteredException e) {
            //do nothing
    }
	}

	/**
	 * Appends a literal-text token. Enter and every caret movement refresh the preview, so edits
	 * show up as they are typed.
	 */
	public void createAliasText(String textStr) {
		JTextField text = new JTextField(10);
		text.addActionListener(new TextListener());
		text.addCaretListener(new changeListener());
		text.setBackground(Color.lightGray);
		text.addFocusListener(new Focus());

		if (textStr != null) {
			text.setText(textStr);
		}

		_formula2Pnl.add(text);
		_formula2Pnl.validate();
		_formula2Pnl.repaint();
		text.requestFocusInWindow();

		text.validate();
		text.repaint();
	}

	/**
	 * Appends a function token. The stored format and value are applied only when both are given;
	 * otherwise the panel keeps %s and empty text. Focus goes to its text field.
	 */
	public void createAliasFunc(String format, String value) {
		//Remove trailing and starting double quotes
		value = this.removeEnclosedDoubleQuotes(value);
		FunctionPnl funcPnl = new FunctionPnl();
		funcPnl.setBackground(Color.lightGray);
		funcPnl.addFocusListener(new FuncFocus(funcPnl));
		if (format != null && value != null) {

			funcPnl.setComboBox(format);
			funcPnl.setTextField(value); 
		}
		_formula2Pnl.add(funcPnl);
		_formula2Pnl.validate();
		_formula2Pnl.repaint();

		funcPnl.setFuncFocus();
		funcPnl.validate();
		funcPnl.repaint();
	}
	
	private String removeEnclosedDoubleQuotes(String value){
		
		// Null or blank values are returned unchanged.
		if(value == null || value.trim().length()<=0){
			return value;
		}

		// Strip enclosing quotes and unescape escaped double quotes
		value = value.replaceAll("^\"|\"$", ""); 
		// Only a quote preceded by two backslashes becomes a bare quote. For example "x\\"y"
		// becomes x"y once its outer quotes are stripped, while x\"y is left as it is.
		value = value.replaceAll("\\\\\\\\\"", "\"");
		return value;
	}
	
	/**
	 * Save is enabled only when the formula panel has at least one token, the name has non-blank
	 * text, and the selected cell reports itself active.
	 */
	private void setSaveButton() { 

		if ((0 != _formula2Pnl.getComponents().length) && (_txtEventClass.getText().trim().length() > 0)
				&& (_selectedCell.isCellActive())) {
			_btnOk.setEnabled(true);
		}
		else {
			_btnOk.setEnabled(false);
		}
	}

	/**
	 * Finds the first highlighted token and enables Delete, Left and Right to suit its position.
	 * For example, with three tokens and the last one selected, Left is on and Right is off. With
	 * no token at all every button is disabled. With exactly one token, Delete is enabled and the
	 * move buttons keep their previous state.
	 */
	private void setmovePnlButtons() {
		_btnDelete.setEnabled(true);
		Component[] components = _formula2Pnl.getComponents();

		if (components.length > 1) {
			_btnMoveLeft.setEnabled(true);
			_btnMoveRight.setEnabled(true);
			Boolean bSelected = false;
			int index = 0;

			for (int i = 0; i < components.length; i++) {

				if (components[i].getBackground().equals(Color.CYAN)) {
					index = i;
					bSelected = true;
					break;
				}
			}

			// index is 0 also when nothing is highlighted, but the block below then disables all
			// three buttons anyway.
			if (0 == index) {
				_btnMoveLeft.setEnabled(false);
			}
			else if (components.length - 1 == index) {
				_btnMoveRight.setEnabled(false);
			}

			if (!bSelected) {
				_btnDelete.setEnabled(false);
				_btnMoveLeft.setEnabled(false);
				_btnMoveRight.setEnabled(false);
			}

			return;
		}
		else {

			if (0 == components.length) {
				_btnDelete.setEnabled(false);
				_btnMoveLeft.setEnabled(false);
				_btnMoveRight.setEnabled(false);
			}
		}
	}

	/**
	 * Loads row selectedRow of the parent's formula table into the widgets.
	 */
	public void setAliasFormulaValues(int selectedRow, boolean isEdit) {

		if (null == _parent) {
			return; // should never get this parent field as null
		}
		// A missing parent or row leaves the dialog as built, with an empty formula.
		AliasFormulaObject obj = _parent.get_listPanel().get_tableModel().getAliasFormula(selectedRow);

		if (null == obj) {
			return;
		}
		_strInputMatchValueFromCell = obj.getInputMatch();
		String strEventClass = obj.getMatchTableRefClass();
		String strOutputExprnValue = obj.getOutputExpression();
		_data_handle = obj.getDataHandle();
		String strFormulaName = null;

		// Editing keeps the stored name and enables update-on-save. Otherwise the parent supplies
		// a unique name, so the loaded values are saved as a new entry.
		if (isEdit) {
			setEditMode();
			strFormulaName = obj.getName();
		}
		else {
			//Set the unique name for the new entry
			strFormulaName = _parent.get_listPanel().getUniqueName(obj);			
		}
		setNameField(strFormulaName);
		// The event class must be selected before the alias area is rebuilt, because
		// createAliasCombo lists the slots of the currently selected class.
		setEventList(strEventClass);
		setMatchTable(_strInputMatchValueFromCell);
		setAliasArea(strOutputExprnValue);
		setPreviewArea(strOutputExprnValue);
	}

	private void setEditMode() {
		_editMode = true;
	}

	public void setNameField(String value) {
		if (null != value) {
			_txtEventClass.setText(value);
		}
	}

	/**
	 * Drops the first and last character of the stored reference class before selecting it, so <X>
	 * selects X. A value that is not in the list leaves the selection unchanged.
	 */
	private void setEventList(String value) {

		if (_comboEventClasses.getItemCount() <= 0) {
			return;
		}

		if ((null != value) && (value.trim().length() > 0)) {
			value = value.substring(1, value.length() - 1);
			_comboEventClasses.setSelectedItem(value);
			_comboEventClasses.validate();
			_comboEventClasses.repaint();
		}
	}

	/**
	 * Reads the text between the first "[" and the first "]", splits it on commas and skips the
	 * first piece, which is the event class. Each remaining piece sets the condition and text of
	 * the next row. '<v>' means equals, '*<v>*' contains, '<v>*' prefix and '*<v>' suffix, while
	 * '*' leaves the row's default "anything". For example ['<EV>','<h1>*','*'] sets row 0 to
	 * prefix h1 and leaves row 1 as anything.
	 */
	private void setMatchTable(String value) {
		String token = "";
		String noBrackets;
		String trimStr;
		StringTokenizer mTokens;
		noBrackets = "";

		if ((null != value) && (value.trim().length() > 0)) {
			noBrackets = value.substring(value.indexOf("[") + 1, value.indexOf("]"));
			if ((null != noBrackets) && (noBrackets.trim().length() > 0)) {
				String stripStr = null;
				mTokens = new StringTokenizer(noBrackets, ",");
				mTokens.nextToken();
				int row = 0;
				while (mTokens.hasMoreTokens()) {
					token = mTokens.nextToken();
					stripStr = null;
					trimStr = token.trim();
					if (trimStr.startsWith("'<") && trimStr.endsWith(">'")) {
						// The text is whatever lies between the first "<" and the first ">".
						stripStr = trimStr.substring(trimStr.indexOf("<") + 1, trimStr.indexOf(">"));
						_matchTableModel.setValueAt(_bundle.getString(HAS_EQUALS_MATCH_ATTR), row, 1);
						_matchTableModel.setValueAt(stripStr, row, 2);
					}
					else if (trimStr.startsWith("'*<") && trimStr.endsWith(">*'")) {
						stripStr = trimStr.substring(trimStr.indexOf("<") + 1, trimStr.indexOf(">"));
						_matchTableModel.setValueAt(_bundle.getString(HAS_CONTAINS_MATCH_ATTR), row, 1);
						_matchTableModel.setValueAt(stripStr, row, 2);
					}
					else if (trimStr.startsWith("'<") && trimStr.endsWith(">*'")) {
						stripStr = trimStr.substring(trimStr.indexOf("<") + 1, trimStr.indexOf(">"));
						_matchTableModel.setValueAt(_bundle.getString(HAS_PREFIX_MATCH_ATTR), row, 1);
						_matchTableModel.setValueAt(stripStr, row, 2);
					}
					else if (trimStr.startsWith("'*<") && trimStr.endsWith(">'")) {
						stripStr = trimStr.substring(trimStr.indexOf("<") + 1, trimStr.indexOf(">"));
						_matchTableModel.setValueAt(_bundle.getString(HAS_SUFFIX_MATCH_ATTR), row, 1);
						_matchTableModel.setValueAt(stripStr, row, 2);
					}
					// else condition doesn't match
					++row;
				} // end while token.hasMoreTokens()
			} // end if noBrackets is not null
		} // end if value is not null
	}

	/**
	 * For each allowed function except sprintf, every comma between "name(" and the next ")" is
	 * replaced by separator. For example substring($1.msg,0,5) becomes
	 * substring($1.msg~!@%0~!@%5). A function that does not occur leaves the text unchanged,
	 * because endBracketIndex stays 0 and the whole text is copied.
	 */
	private String replaceFunctionComma( String value, String separator) {
	   
		System.out.println("------ReplaceFunctionComma() STARTS");
		StringBuffer finaltext = new StringBuffer(value);
		for(int i=0; i < FUNCTION_LIST.length; i++){
			String strFunction = FUNCTION_LIST[i].trim();
			System.out.println("------ReplaceFunctionComma():: " + FUNCTION_LIST[i]);
			if(!strFunction.equalsIgnoreCase(SPRINTF_FUNCTION)) {
				
				int start=0;
				int endBracketIndex = 0;
				StringBuffer strInterBuff = new StringBuffer();
				while(finaltext.indexOf(strFunction + "(",start)>-1) {
					int index = finaltext.indexOf(strFunction + "(",start);
					int funLen = (strFunction.length() + 1);
					int end = index + funLen;
					strInterBuff.append(finaltext.substring(start,end));

					endBracketIndex = finaltext.indexOf(")",end)+1;
					String bracketText = finaltext.substring(end,endBracketIndex);
					String replacedBracketText = bracketText.replace(",",separator);
					strInterBuff.append(replacedBracketText);
					start = endBracketIndex;
					
				}
				strInterBuff.append(finaltext.substring(endBracketIndex));
				finaltext = strInterBuff;
			}
			
		}
		return finaltext.toString();
	}
	
	
	/**
	 * Parses a stored expression back into tokens. The format is split on "%", keeping the
	 * delimiters. A "%%" pair becomes a literal %. After a single %, the first character of the
	 * next piece is the conversion: the text gathered so far becomes a text token, the next
	 * argument becomes a slot combo or a function token, and the rest of the piece starts new
	 * text. For example "Host: %s!" with [$1.mc_host] gives text "Host: ", the combo mc_host and
	 * text "!".
	 */
	private void setAliasArea(String value) {

		if (null == value) {
			return;
		}
		// Function arguments are protected first so that the comma tokenizer below splits only
		// between the top-level arguments.
		value = replaceFunctionComma(value,SEPARATOR_STR);
    	int startIndex = value.indexOf("\"");

    	// The format is the text from the first double quote up to the first quote-comma not
    	// preceded by a backslash. E.g.
    	// ['sprintf("Host: %s!",[$1.mc_host])'] gives the format Host: %s!
    	String noSprintfStr = value.substring(startIndex+1);
	    int endIndex = noSprintfStr.indexOf("\",");
	    // A `",` preceded by a backslash is an escaped quote inside the format, so the search
	    // moves on to the next one.
	    while (endIndex > 0 && noSprintfStr.charAt(endIndex - 1) == '\\') {
	    	endIndex = noSprintfStr.indexOf("\",", endIndex + 1);
	    }
		String formatStr = noSprintfStr.substring(0,endIndex);
		startIndex = noSprintfStr.indexOf("[", endIndex);
		// The arguments end just before the character before the last ")". In [$1.mc_host])' that
		// leaves $1.mc_host without its closing "]".
		endIndex = noSprintfStr.lastIndexOf(")") - 1;
		String valueStr = noSprintfStr.substring(startIndex + 1,endIndex);
		StringTokenizer formatTokenizer = new StringTokenizer(formatStr, "%", true);
		StringTokenizer valueTokenizer = new StringTokenizer(valueStr, ",");
		StringBuffer textBuffer = new StringBuffer();
		boolean havePercent = false;
		while (formatTokenizer.hasMoreTokens()) {
			String format = formatTokenizer.nextToken();

			if (format.equals("%")) {
				if (havePercent) {
					textBuffer.append(format);
					havePercent = false;
				}
				else {
					havePercent = true;
				}
			}
			else {
				if (havePercent) {
					if (textBuffer.length() > 0) {
						// Restores the protected commas and turns \" back into a plain quote
						// before the text goes into an editable field.
						String text = textBuffer.toString().replace(SEPARATOR_STR, ",").replace("\\\"", "\"");
						createAliasText(text);
						textBuffer = new StringBuffer();
					}
					String strValue = valueTokenizer.nextToken();
					strValue = strValue.replace(SEPARATOR_STR, ",");
					if (strValue.startsWith("$1")) {
						String slot = strValue.substring(strValue.indexOf(".") + 1);
						createAliasCombo(slot);
					}
					else {
						StringBuffer f = new StringBuffer();
						StringBuffer token = new StringBuffer(format);
						f.append("%");
						// Only the first character after % is kept as the conversion, so %d stays
						// %d for the function panel.
						f.append(String.valueOf(token.charAt(0)));
						createAliasFunc(f.toString(), strValue);
					}

		
					if (format.length() > 1) {
						textBuffer.append(format.substring(1));
					}

					havePercent = false;
				}
				else {
					textBuffer.append(format);
				}
			}
		}

		if (textBuffer.length() > 0) {
			String text = textBuffer.toString().replace(SEPARATOR_STR, ",").replace("\\\"", "\"");
			createAliasText(text);
		}
	}

	/**
	 * Uses the same dispatch as the parsing loop. A value starting with $1 becomes a slot combo on
	 * the text after its first dot; anything else, including null, becomes a function token with
	 * "%" plus the first character of format.
	 */
	private void setAliasComboOrFunc(String strValue, String format) {

		if ((null != strValue) && strValue.startsWith("$1")) {
			String slot = strValue.substring(strValue.indexOf(".") + 1);
			createAliasCombo(slot);
		}
		else {
			StringBuffer f = new StringBuffer();
			StringBuffer token = new StringBuffer(format);
			f.append("%");
			f.append(String.valueOf(token.charAt(0)));
			createAliasFunc(f.toString(), strValue);
		}
	}

	/**
	 * The argument is ignored; the preview is always rebuilt from the current tokens.
	 */
	private void setPreviewArea(String value) {
		updatePreview();
	}

	/**
	 * @return Input Match string against which alias formula will be checked
	 */
	private String createInputMatchStr() {
		// Builds ['<Class>', followed by one pattern per table row. For example class EV with rows
		// equals h1 and anything gives ['<EV>','<h1>','*'].
		StringBuffer matchStr = new StringBuffer();
		StringBuffer evClass = new StringBuffer();

		// Committing any edit that is still open puts the typed text into the model before it is
		// read.
		TableCellEditor cellEdit = _table.getCellEditor();
		if (cellEdit != null) {
			cellEdit.stopCellEditing();
		}

		evClass.append("'<");
		evClass.append(_comboEventClasses.getSelectedItem().toString());
		evClass.append(">'");
		matchStr.append("[");
		matchStr.append(evClass.toString());
		matchStr.append(",");
		String condition;
		String value;

		for (int i = 0; i < _matchTableModel.getRowCount(); i++) {
			condition = (String) _matchTableModel.getValueAt(i, 1);
			value = (String) _matchTableModel.getValueAt(i, 2);

			if (value == null) {
				condition = _bundle.getString(HAS_ANYTHING_MATCH_ATTR);
			}
			if (condition.equals(_bundle.getString(HAS_PREFIX_MATCH_ATTR))) {
				// A row with a text condition but no value is stored as anything above.
				if (value != null) {
					matchStr.append("'<");
					matchStr.append(value);
					matchStr.append(">*'");

					// Commas are written only between rows, never after the last one.
					if (i != (_matchTableModel.getRowCount() - 1)) {
						matchStr.append(",");
					}
				}
			}
			else if (condition.equals(_bundle.getString(HAS_SUFFIX_MATCH_ATTR))) {
				if (value != null) {
					matchStr.append("'*<");
					matchStr.append(value);
					matchStr.append(">'");

					if (i != (_matchTableModel.getRowCount() - 1)) {
						matchStr.append(",");
					}
				}
			}
			else if (condition.equals(_bundle.getString(HAS_CONTAINS_MATCH_ATTR))) {
				if (value != null) {
					matchStr.append("'*<");
					matchStr.append(value);
					matchStr.append(">*'");

					if (i != (_matchTableModel.getRowCount() - 1)) {
						matchStr.append(",");
					}
				}
			}
			else if (condition.equals(_bundle.getString(HAS_EQUALS_MATCH_ATTR))) {
				if (value != null) {
					matchStr.append("'<");
					matchStr.append(value);
					matchStr.append(">'");

					if (i != (_matchTableModel.getRowCount() - 1)) {
						matchStr.append(",");
					}
				}
			}
			else if (condition.equals(_bundle.getString(HAS_ANYTHING_MATCH_ATTR))) {
				matchStr.append("'*'");

				if (i != (_matchTableModel.getRowCount() - 1)) {
					matchStr.append(",");
				}
			}
		}

		matchStr.append("]");
		System.out.println(matchStr.toString());
		return matchStr.toString();
	}

	/**
	 * 
	 * @param strInputMatch Input Match string against which alias formula will be checked
	 * @return boolean whether an alias formula with the same input match is already present
	 *                 
	 */
	private boolean isInputMatchExist(String strInputMatch) {
		boolean bAlreadyPresent = false;
		
		 // Two input matches count as duplicates when their text is exactly equal. In edit mode an
		 // existing match equal to the one loaded into this dialog is skipped, so saving an
		 // unchanged formula is allowed. Entries whose match is blank are ignored.
		 List listExistingAliasformulas = this._parent.get_listPanel().get_tableModel().get_AllAliasFormulas();
		if (null != listExistingAliasformulas && listExistingAliasformulas.size() > 0) {
			Iterator it = listExistingAliasformulas.iterator();
			AliasFormulaObject objExistingAliasFormula = null;
			while (it.hasNext()) {
			Object obj = it.next();
			
			if (obj instanceof AliasFormulaObject) {
				objExistingAliasFormula = (AliasFormulaObject) obj;
				String strExistingInputMatch = objExistingAliasFormula.getInputMatch().trim();
				if (null != strExistingInputMatch && strExistingInputMatch.length() > 0) {
					if (strExistingInputMatch.equals(strInputMatch)) {
						if (true != _editMode || (null == _strInputMatchValueFromCell) || (_strInputMatchValueFromCell.length() <=0) ||
							!(_strInputMatchValueFromCell.equals(strExistingInputMatch))) {
						bAlreadyPresent = true;
					    break; 
						}
					} 
					
				}
			} 
			}
			
		}
		return bAlreadyPresent;
	}
	// //////////Inner class definitions/////////////////////////////////////

	class OkBtnListener implements ActionListener {
		/**
		 * Checks run in a fixed order: no tokens, then a single text token only, then no event
		 * class, each shown as an error that keeps the dialog open. Next the stored expression is
		 * refreshed, the slot map is built and the duplicate check runs. Only after all of that is
		 * the entry added or updated, and the dialog closed with a true result.
		 */
		public void actionPerformed(ActionEvent arg0) {

			
			Component[] components = _formula2Pnl.getComponents();
			if ((0 == components.length)) {
				JOptionPane.showMessageDialog(_dialog, _bundle.getString(EMPTY_FORMULA_ERROR),
						_bundle.getString(ERROR_LBL), JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if ((1 == components.length) && (components[0] instanceof JTextField)) {
				JOptionPane.showMessageDialog(_dialog, _bundle.getString(TEXT_ONLY_FORMULA_ERROR),
						_bundle.getString(ERROR_LBL), JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (0 == _comboEventClasses.getItemCount()) {
				JOptionPane.showMessageDialog(_dialog, _bundle.getString(NO_EVENT_CLASS_ERROR),
						_bundle.getString(ERROR_LBL), JOptionPane.ERROR_MESSAGE);
				return;
			}
                                    
			// Changing a function panel's format combo does not refresh the preview on its own, so
			// the expression is rebuilt here before it is stored.
			updatePreview();
			StringBuffer refClasses = new StringBuffer();
			refClasses.append("['");
			refClasses.append(_comboEventClasses.getSelectedItem().toString());
			refClasses.append("']");
			// The name is trimmed and wrapped in single quotes before it is stored.
			String strFormulaName = "'" + _txtEventClass.getText().trim() + "'";
			String strInputMatch = createInputMatchStr();
			HashMap<String, String> mapMatchTableSlots = new HashMap<String, String>();
			mapMatchTableSlots.put("tag", ALIAS_STRING_CONSTANT_VALUE);
			mapMatchTableSlots.put("name", strFormulaName);
			mapMatchTableSlots.put("input_match", strInputMatch);
			mapMatchTableSlots.put("ref_instances_classes", refClasses.toString());

			mapMatchTableSlots.put("output_expressions", formattedTextForCell.toString());

			
			boolean bInputMatchAlreadyExist = isInputMatchExist(strInputMatch);
			
			if (true == bInputMatchAlreadyExist) {
		        JOptionPane.showMessageDialog(_dialog, _bundle.getString(DUPLICATE_ALIAS_FORMULA_ERR), _bundle.getString(ERROR_LBL), JOptionPane.ERROR_MESSAGE);
		        return;
			}

			// A new entry is added without a data handle; an update carries the handle that was
			// read when the formula was loaded.
			if (!_editMode) {
				//Add the values in the ListPanel
				_parent.get_listPanel().setValues(mapMatchTableSlots, true);
			}
			else {
				//Update the values in the ListPanel
				mapMatchTableSlots.put("data_handle", _data_handle);
				_parent.get_listPanel().setValues(mapMatchTableSlots, false);//false if any alias formula is edited
			}
			
			
			
			_dialogOKSelected = true;
			_dialog.setVisible(false);
			_dialog.dispose();
		}
	}

	class CancelBtnListener implements ActionListener {
		/**
		 * Only a Yes answer closes the dialog, with a false result. No leaves every edit in place.
		 */
		public void actionPerformed(ActionEvent arg0) {

			int nRet = JOptionPane.showConfirmDialog(_dialog, _bundle.getString(EXIT_CONFIRMATION_MSG),
					_strDialogTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (JOptionPane.YES_OPTION == nRet) {
				_dialogOKSelected = false;
				_dialog.setVisible(false);
				_dialog.dispose();
			}
		}
	}

	class AttrBtnListener implements ActionListener {
		/**
		 * Without event classes there are no slots to offer, so an error is shown instead of an
		 * empty combo.
		 */
		public void actionPerformed(ActionEvent arg0) {
			
			if (null == _arrClasses) {
				JOptionPane.showMessageDialog(_dialog, _bundle.getString(NO_ATTRIBUTE_ERROR),
						_bundle.getString(ERROR_LBL), JOptionPane.ERROR_MESSAGE);
				return;
			}
			createAliasCombo(null);
			updatePreview();
		}
	}

	class TextBtnListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			updatePreview();
			createAliasText(null);
		}
	}

	class FunctionBtnListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {

			updatePreview();
			createAliasFunc(null, null);
		}
	}

	class MoveLeftBtnListener implements ActionListener {
		/**
		 * The highlighted token survives the button click because the focus listeners keep the
		 * highlight when focus moves to a JButton. Moving it to index-1 makes it first when it was
		 * second, so Left is then disabled. For example, tokens A,B,C with B selected become
		 * B,A,C.
		 */
		public void actionPerformed(ActionEvent arg0) {
			Boolean selected = false;
			Component[] components = _formula2Pnl.getComponents();
			int index = 0;

			for (int i = 0; i < components.length; i++) {
				index = i;

				if (components[i].getBackground().equals(Color.CYAN)) {
					selected = true;
					break;
				}
			}

			if (!selected) {
				return;
			}

			if (index != 0) {

				if (index - 1 == 0) {
					_btnMoveLeft.setEnabled(false);
					_btnMoveRight.setEnabled(true);
				}
				else {
					_btnMoveLeft.setEnabled(true);
					_btnMoveRight.setEnabled(true);
				}
				Component selectedComp = components[index];
				_formula2Pnl.remove(selectedComp);
				_formula2Pnl.add(selectedComp, index - 1);
				_formula2Pnl.validate();
				_formula2Pnl.repaint();
				selectedComp.validate();
				selectedComp.repaint();
				// Giving focus back to the moved token re-runs its focus listener, which keeps it
				// highlighted and resets the button states.
				selectedComp.requestFocus();
				updatePreview();
			}
		}
	}

	class MoveRightBtnListener implements ActionListener {
		/**
		 * After removal, re-adding at index+1 shifts the token one place right. For example, A,B,C
		 * with A selected become B,A,C. The last token is not moved, and a token that lands last
		 * disables Right.
		 */
		public void actionPerformed(ActionEvent arg0) {
			Boolean selected = false;
			Component[] components = _formula2Pnl.getComponents();
			int index = 0;

			for (int i = 0; i < components.length; i++) {
				index = i;

				if (components[i].getBackground().equals(Color.CYAN)) {
					selected = true;
					break;
				}
			}

			if (!selected) {
				return;
			}

			int insertionIndex = index + 1;
			if (index < components.length && insertionIndex != components.length) {

				if (index + 2 == components.length) {
					_btnMoveLeft.setEnabled(true);
					_btnMoveRight.setEnabled(false);
				}
				else {
					_btnMoveLeft.setEnabled(true);
					_btnMoveRight.setEnabled(true);
				}
				Component selectedComp = components[index];
				_formula2Pnl.remove(selectedComp);
				_formula2Pnl.add(selectedComp, insertionIndex);
				_formula2Pnl.validate();
				_formula2Pnl.repaint();
				selectedComp.validate();
				selectedComp.repaint();
				selectedComp.requestFocus();
				updatePreview();
			}
		}
	}

	class DeleteBtnListener implements ActionListener {
		/**
		 * Removing the token fires the panel's container listener, which re-checks Save and the
		 * move and delete buttons.
		 */
		public void actionPerformed(ActionEvent arg0) {
			Boolean selected = false;
			Component[] components = _formula2Pnl.getComponents();
			int index = 0;

			for (int i = 0; i < components.length; i++) {
				index = i;
				if (components[i].getBackground().equals(Color.CYAN)) {
					selected = true;
					break;
				}
			}

			if (!selected) {
				return;
			}
			if (components[index] != null) {
				Component selectedComp = components[index];
				_formula2Pnl.remove(selectedComp);
				_formula2Pnl.validate();
				_formula2Pnl.repaint();
				selectedComp.validate();
				selectedComp.repaint();
				updatePreview();
			}
		}
	}

	class aliasWindowListener extends WindowAdapter {
		/**
		 * Same confirmation as Close: Yes disposes the dialog with a false result, and No keeps it
		 * open.
		 */
		public void windowClosing(WindowEvent e) {

			int nRet = JOptionPane.showConfirmDialog(_dialog, _bundle.getString(EXIT_CONFIRMATION_MSG),
					_strDialogTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (JOptionPane.YES_OPTION == nRet) {
				_dialogOKSelected = false;
				_dialog.setVisible(false);
				_dialog.dispose();
			}
		}
	}

	//////////////Custom class definitions////////////////////////////////////////////////////////////
	class MatchTableModel extends AbstractTableModel {
		private Object[][] matchData_ = null;
		private String[] columns_ = null;

		/**
		 * Both arrays are kept by reference, so edits through setValueAt land in _data, which the
		 * tooltip code reads.
		 */
		public MatchTableModel(String[] columns, Object[][] matchData) {
			matchData_ = matchData;
			columns_ = columns;
		}

		public void setValueAt(Object obj, int r, int c) {
			matchData_[r][c] = obj;
		}

		public int getColumnCount() {
			return columns_.length;
		}

		public String getColumnName(int col) {
			return columns_[col];
		}

		public int getRowCount() {
			return matchData_.length;
		}

		public Class getColumnClass(int col) {
			return String.class;

		}

		/**
		 * The slot name column is read-only; the condition and text columns can be edited.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col == 0 || col == 3) {
				return false;
			}
			else {
				return true;
			}
		}

		public Object getValueAt(int row, int col) {
			return matchData_[row][col];
		}
	}

	class AddTokenFocus implements FocusListener {
		/**
		 * When an add button gains focus, every token goes back to gray, so no token stays
		 * selected while a new one is added.
		 */
		public void focusGained(FocusEvent arg0) {
			Component[] components = _formula2Pnl.getComponents();

			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JTextField || components[i] instanceof JComboBox) {
					components[i].setBackground(Color.lightGray);
				}
				else {
					if (components[i] instanceof FunctionPnl) {
						FunctionPnl p = (FunctionPnl) components[i];
						p.setFuncBackground();
					}

				}
			}
		}

		public void focusLost(FocusEvent arg0) {
		}
	}

	/**
	 * A function token made of a format combo offering %s, %d or %f and a text field for the
	 * argument expression. Both children report focus for the whole panel, so focusing either one
	 * highlights the panel. The panel's own cyan background is what the move and delete handlers
	 * look for.
	 */
	class FunctionPnl extends JPanel {
		private JComboBox formCombo_ = null;
		private JTextField textField_ = null;

		public FunctionPnl() {
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			setPreferredSize(new Dimension(200, 20));
			setMinimumSize(new Dimension(200, 20));
			setMaximumSize(new Dimension(200, 20));
			setFocusable(true);
			buildUi();
		}

		public JComboBox getComboBox() {
			return formCombo_;
		}

		/**
		 * On this non-editable combo, a format outside the three choices leaves the current
		 * selection unchanged.
		 */
		public void setComboBox(String format) {
			formCombo_.setSelectedItem(format);
		}

		public JTextField getTextField() {
			return textField_;
		}

		public void setFuncFocus() {
			textField_.requestFocus();
		}

		public void setTextField(String text) {
			textField_.setText(text);
		}

		private void buildUi() {
			String[] formStrings = { "%s", "%d", "%f" };
			formCombo_ = new JComboBox(formStrings);
			formCombo_.setBackground(Color.lightGray);
			formCombo_.addFocusListener(new FuncFocus(this));
			textField_ = new JTextField(10);
			textField_.addCaretListener(new changeListener());
			textField_.setBackground(Color.lightGray);
			textField_.addFocusListener(new FuncFocus(this));
			textField_.addActionListener(new TextListener());

			formCombo_.setAlignmentX(Component.LEFT_ALIGNMENT);
			textField_.setAlignmentX(Component.LEFT_ALIGNMENT);

			add(formCombo_);
			add(textField_);
		}

		/**
		 * Highlights the panel and both of its parts in cyan, marking the function token as
		 * selected.
		 */
		public void setFocusBackground() {
			setBackground(Color.CYAN);
			textField_.setBackground(Color.CYAN);
			formCombo_.setBackground(Color.CYAN);
		}

		public void setFuncBackground() {
			setBackground(Color.lightGray);
			textField_.setBackground(Color.lightGray);
			formCombo_.setBackground(Color.lightGray);
		}
	}

	class FuncFocus implements FocusListener {
		private FunctionPnl pnl_;

		public FuncFocus(FunctionPnl p) {
			pnl_ = p;
		}

		/**
		 * Clears every top-level token's highlight, marks this function panel, then sets the
		 * buttons for its position. The panel's own children are not top-level, so they are reset
		 * only through setFuncBackground.
		 */
		public void focusGained(FocusEvent e) {
			Component[] components = _formula2Pnl.getComponents();

			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JTextField || components[i] instanceof JComboBox) {
					components[i].setBackground(Color.lightGray);
				}
				else {
					if (components[i] instanceof FunctionPnl) {
						FunctionPnl p = (FunctionPnl) components[i];
						p.setFuncBackground();
					}
				}
			}
			pnl_.setFocusBackground();
			setmovePnlButtons();
		}

		public void focusLost(FocusEvent ev) {

			// Focus moving to a button such as Move or Delete keeps the highlight, so that
			// button's handler can still find the selected token.
			if (ev.getOppositeComponent() instanceof JButton) {
				return;
			}
			pnl_.setFuncBackground();
			_btnDelete.setEnabled(false);
			_btnMoveRight.setEnabled(false);
			_btnMoveLeft.setEnabled(false);
		}
	}

	/**
	 * Enter in a text field refreshes the preview.
	 */
	class TextListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			updatePreview();
		}
	}

	class AttrListListener implements ActionListener {

		public void actionPerformed(ActionEvent arg0) {
			updatePreview();
		}
	}

	/**
	 * Every caret movement, and so every keystroke, rebuilds the preview and the stored
	 * expression.
	 */
	class changeListener implements CaretListener {
		public void caretUpdate(CaretEvent arg0) {
			updatePreview();
		}
	}

	class Focus implements FocusListener {
		/**
		 * Used by slot combos and text tokens. It clears all highlights, then marks the focused
		 * token cyan and sets the buttons for its position.
		 */
		public void focusGained(FocusEvent e) {
			Component[] components = _formula2Pnl.getComponents();

			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JTextField || components[i] instanceof JComboBox) {
					components[i].setBackground(Color.lightGray);
				}
				else {
					if (components[i] instanceof FunctionPnl) {
						FunctionPnl p = (FunctionPnl) components[i];
						p.setFuncBackground();
					}
				}
			}
			e.getComponent().setBackground(Color.CYAN);
			setmovePnlButtons();
		}

		public void focusLost(FocusEvent ev) {

			if (ev.getOppositeComponent() instanceof JButton) {
				return;
			}
			// Losing focus to anything but a button clears the selection and disables Delete, Left
			// and Right.
			ev.getComponent().setBackground(Color.LIGHT_GRAY);
			_btnDelete.setEnabled(false);
			_btnMoveRight.setEnabled(false);
			_btnMoveLeft.setEnabled(false);
		}
	}

	/**
	 * One combo instance draws every cell of the condition column. Each call selects that cell's
	 * value and uses the table's selection or normal colours.
	 */
	class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {
		public MyComboBoxRenderer(String[] items) {
			super(items);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// Select the current value
			setSelectedItem(value);
			return this;
		}
	}

	public String getID() {
		return COMPONENT_ID;
	}

	/**
	 * Reacts only while the dialog is visible and the event's cell has the selected cell's
	 * identifier. A connect re-checks Save. A disconnect disables Save, shows an error and
	 * disposes the dialog, which throws away unsaved edits and makes showScreen return false.
	 */
	private class CellStatusListener implements
			com.zaldetra.sms.console.beans.common.cache.CellStatusListener {
		public void cellConnected(CellStatusEvent event) {
			String cellName = event.getCell().getIdentifier();
			if (null != _dialog && _dialog.isVisible() && (_selectedCell.getIdentifier()).equals(cellName)) {
				setSaveButton();
			}
		}

		public void cellDisconnected(CellStatusEvent event) {
			String cellName = event.getCell().getIdentifier();
			if (null != _dialog && _dialog.isVisible() && (_selectedCell.getIdentifier()).equals(cellName)) {
				_btnOk.setEnabled(false);
				JOptionPane.showMessageDialog(_dialog, _bundle.getString(CELL_NOT_CONNECTED_ERR),
						_bundle.getString(ERROR_LBL), JOptionPane.ERROR_MESSAGE);
				_dialog.dispose();
			}

		}
	}


	/**
	 * Gives each event class entry a tooltip with its full text, so names wider than the combo's
	 * fixed 200-pixel width can still be read.
	 */
	public class ComboTooltipRenderer extends DefaultListCellRenderer  {

		private static final long serialVersionUID = 1L;
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JComponent comp = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (comp != null && value !=null ) {
				comp.setToolTipText(String.valueOf(value));
			}
			return comp;
		}
	}	
	
	/**
	 * Left out by replaceFunctionComma because the outer sprintf's commas must stay: they separate
	 * the format from the argument list and the arguments from each other.
	 */
	private static final String SPRINTF_FUNCTION = "sprintf"; // do not translate	
	// List of default functions accepted by event type, not to be translated
	private String[] FUNCTION_LIST = {
			"substring", "max",  "min" , "pow", "atan2", "gcd",  "random",  "incr",  "decr",  "concat", "strlen", "tolowercase",
			 "lower",   "touppercase",   "upper", "strpart", "strnpart", "strextract", "strip", "strtolist", "strmatch", "match_regex", "mapslots",
			"time_stamp_to_cim",  "time_stamp_to_str",  "time_extract",   "str_to_time_stamp", "listlen",  "listgetelt", "listmember", "listdelete", "listappend",
			"listdisjoint",   "listintersect",   "listunion",   "listsubtract", "listremdup",  "listwalk", "add_to_list",  "rem_from_list",   "find_match",
			"find_match_entry",  "apply_match_entry",   "get_list_slotvalues",   "set_list_slotvalues", "class_path",  "ntadd",  "ntcnt",  "ntget", "ntset", "opadd",
			 "opcnt",   "opget",   "opget_time", "opget_author", "opget_action",   "opget_args", "opset", "cellinfo", "kbversion", "get_env",
			"send_to", "send_to_ext",  "smcomps",  "key_version",  "key_verify", "tf_active",  "tf_udid_active", "tf_current_start",  "tf_current_end", "tf_current_interval",
			"tf_prev_start",  "tf_prev_end",   "tf_prev_interval",  "tf_next_start",   "tf_next_end", "tf_next_interval",  "tf_duration", "generate_event", 
					"new_data", "set_timer",  "set_timer_at",  "strreplace"
    
	};	

}

package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.classchooser.ClassChooserDialog;
import com.zaldetra.sms.console.beans.ecfeditor.EcfEditor;
import com.zaldetra.sms.console.beans.ecfeditor.IECFCriteriaResult;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyDetailsPane;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * This panel provides a UI for editing Policy Selectors. A policy selector is
 * effectively an event form text definition that is designed to be used as the
 * event filter in a policy. Basically it allows the defining any number of
 * ECFs of an event, and then lumping them together into a SELECTOR
 * 
 */
public class EventSelectorEditor extends AbstractDetailProvider implements
		ActionListener, IPolicyAccess
{
	// Cell and its KB model, used for class lookups.
	private CellIdentifier _cellId;
	private McModel _model = null;

	// ECF Editor instance.
	private EcfEditor _ecfEditor;

	// Top panel controls for name, description and base class
	
	private JLabel _selectorNameLabel;
	private JTextField _selectorGroupField;  //Field for Group
	private JLabel _selectorGroupLabel;	//Label for Group
	private JTextField _selectorNameField;  //Field for Name
	private JLabel _basedOnLabel;
	private JTextField _basedOnClassName;
	private JButton _basedOnBrowseBtn;
	private IMcClass _basedOnClass;
	private JLabel _descrName = new JLabel();
	private JTextField _descrValue;

	// Middle panel for the event list and the ecfs.
	private JTable _eventListTable;
	private SelectionCriteriaTableModel _tableModel;
	private JButton _addBtn;
	private JButton _editBtn;
	private JButton _deleteBtn;
	private JButton _okBtn;
	private JButton _cancelBtn;
	private final JPanel _btnPanel = new JPanel(
			new FlowLayout(FlowLayout.CENTER));

	// Listeners
	private final TableListSelectionListener _tableListener = new TableListSelectionListener();
	private DocumentListener _nameDocListener = new NameDocListener();
	private MyTableModelListener _tableModelListener = new MyTableModelListener();

	// I18N labels/text/etc.
	private final String SELECTOR_NAME_LABEL;
	private final String SELECTOR_GROUP_LABEL;
	private final String BASE_EVENT_NAME;
	private final String DESCRIPTION_NAME;
	private final String BROWSE_BTN_TEXT;
	private final String EVENT_SELECTION_GROUP_TITLE;
	private final String ADD_BUTTON_TEXT;
	private final String EDIT_BUTTON_TEXT;
	private final String DELETE_BUTTON_TEXT;
	private final String OK_BUTTON_TEXT;
	private final String CANCEL_BUTTON_TEXT;

	// Action commands
	private static final String ADD_ACTION_COMMAND = "Add";
	private static final String EDIT_ACTION_COMMAND = "Edit";
	private static final String DELETE_ACTION_COMMAND = "Delete";
	private static final String OK_ACTION_COMMAND = "OK";
	private static final String CANCEL_ACTION_COMMAND = "Cancel";
	private static final String BROWSE_ACTION_COMMAND = "Browse";

	// Some valid slot names
	private final String SELECTOR_NAME_SLOT = "name";
	private final String SELECTOR_DESCR_SLOT = "description";
	private final String SELECTOR_BASED_ON_SLOT = "based_on";
	private final String SELECTOR_ECFS_SLOT = "ecfs";
	private final String SELECTOR_ECFS_DESCR_SLOT = "ecfs_descr";

	private final String BASE_EVENT_CLASS = "EVENT";

	private final String BASE_CORE_EVENT_CLASS = "CORE_EVENT";

	// Edit mode of this Editor
	private String _accessMode;

	// Class chooser dialog
	private ClassChooserDialog _classChooser;

	// McClass to be displayed.
	private IMcClass _mcClass;
	private IConsoleComponent _component;

	private CoordinatorFactory _coordFactory;
	private ComponentBusCoordinator _busCoord;

	private ResourceBundle _bundle;
	public static final Color LABEL_BACKGROUND = UIManager
			.getColor("Label.background");
	public static final Color TEXT_BACKGROUND = UIManager
			.getColor("TextField.background");

	// I18N keys
	private final String SELECTOR_NAME_LABEL_KEY = "selector_name_label";
	private final String SELECTOR_GROUP_LABEL_KEY = "selector_group_label";
	private final String BASE_EVENT_NAME_KEY = "base_event_name";
	private final String DESCRIPTION_NAME_KEY = "description_name";
	private final String BROWSE_BTN_TEXT_KEY = "browse_btn_text";
	private final String EVENT_SELECTION_GROUP_TITLE_KEY = "event_selection_group_title";
	private final String ADD_BUTTON_TEXT_KEY = "add_button_text";
	private final String EDIT_BUTTON_TEXT_KEY = "edit_button_text";
	private final String DELETE_BUTTON_TEXT_KEY = "delete_button_text";
	private final String OK_BUTTON_TEXT_KEY = "ok_button_text";
	private final String CANCEL_BUTTON_TEXT_KEY = "cancel_button_text";
	private final String CRITERIA_COLUMN_1 = "criteria_col_1";
	private final String CRITERIA_COLUMN_2 = "criteria_col_2";
	private final String CRITERIA_COLUMN_3 = "criteria_col_3";

	// Maximum allowable length for selector group and name.
	private static final int MAX_NAME_LENGTH = 256;

	// properties keys used in Validation Message
	private final String ERROR_TITLE_KEY = "error_title_key";
	private final String MODIFY_ECF_REQUIRED_ERROR_KEY = "modify_ecf_required_error_key";
	private boolean bEditSelection = false;
	private boolean bAddSelection = false;

	public EventSelectorEditor()
	{
		super();
		_strHelpId = "Event_Selector_Editor";
		_coordFactory = PolicyDetailsPane.getCoordFactory();
		_bundle = _coordFactory.getI18NCoord().getResource("policydetails");
		_busCoord = _coordFactory.getBusCoord();
		SELECTOR_NAME_LABEL = getI18NString(SELECTOR_NAME_LABEL_KEY);
		SELECTOR_GROUP_LABEL = getI18NString(SELECTOR_GROUP_LABEL_KEY);
		BASE_EVENT_NAME = getI18NString(BASE_EVENT_NAME_KEY);
		DESCRIPTION_NAME = getI18NString(DESCRIPTION_NAME_KEY);
		BROWSE_BTN_TEXT = getI18NString(BROWSE_BTN_TEXT_KEY);
		EVENT_SELECTION_GROUP_TITLE = getI18NString(EVENT_SELECTION_GROUP_TITLE_KEY);
		ADD_BUTTON_TEXT = getI18NString(ADD_BUTTON_TEXT_KEY);
		EDIT_BUTTON_TEXT = getI18NString(EDIT_BUTTON_TEXT_KEY);
		DELETE_BUTTON_TEXT = getI18NString(DELETE_BUTTON_TEXT_KEY);
		OK_BUTTON_TEXT = getI18NString(OK_BUTTON_TEXT_KEY);
		CANCEL_BUTTON_TEXT = getI18NString(CANCEL_BUTTON_TEXT_KEY);
		HELP = getI18NString("help");
		// The editor starts read-only, so no listeners or OK/Cancel panel exist until setMode
		// picks an editable mode.
		_accessMode = "Read Only";
		// _accessMode and all I18N strings must be set before init(), because initUI reads the
		// labels and changeMode calls equals on _accessMode.
		init();
	}

	/**
	 * private init to build the Selector Editor: creates the UI and sets its
	 * initial state for the current access mode.
	 */
	private void init()
	{
		initUI();
		populateUIData();
		setInitialState();
		changeMode();
	}

	/**
	 * Create the Dialog UI to manage policy selectors.
	 */
	private void initUI()
	{
		int row = 0;

		_selectorNameLabel = new JLabel(SELECTOR_NAME_LABEL);
		_selectorNameField = new JTextField(15);
		// The filter document must be installed before addListeners runs. The name listener is
		// attached to whatever getDocument() returns at that time.
		_selectorNameField.setDocument(new NameFieldFilter());
		_selectorNameField.setName("eventSelector_selectorNameField");

		_selectorGroupLabel = new JLabel(SELECTOR_GROUP_LABEL);
		_selectorGroupField = new JTextField(15);
		_selectorGroupField.setDocument(new NameFieldFilter());
		_selectorGroupField.setName("eventSelector_selectorGroupField");

		_basedOnLabel = new JLabel(BASE_EVENT_NAME);
		_basedOnClassName = new JTextField(30);
		_basedOnClassName.setName("eventSelector_basedOnClassName");
		
		_basedOnBrowseBtn = new JButton(BROWSE_BTN_TEXT);
		_basedOnBrowseBtn.setActionCommand(BROWSE_ACTION_COMMAND);
		_basedOnBrowseBtn.setPreferredSize(new Dimension(20, 20));
		_basedOnBrowseBtn.setName("eventSelector_basedOnBrowseBtn");

		_descrName = new JLabel(DESCRIPTION_NAME);
		_descrValue = new JTextField(20);
		_descrValue.setName("eventSelector_descrValue");

		// To contain the headings for the ECF Event Table. We retrieve the
		// column names from a resource definition.
		_tableModel = new SelectionCriteriaTableModel();

		// Event listing
		_eventListTable = new JTable(_tableModel);
		_eventListTable.setName("eventSelector_eventListTable");
		_eventListTable.setPreferredScrollableViewportSize(new Dimension(
				260, 30));
		_eventListTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Removing the default editor for column 0's class, together with isCellEditable returning
		// false, means rows change only through the ECF editor.
		_eventListTable.setDefaultEditor(_eventListTable
				.getColumnClass(0), null);

		// Auto-resize is off so the 100/200/300 pixel widths are kept and the scroll pane scrolls
		// horizontally.
		_eventListTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Columns are looked up by their I18N header text, so the three header strings must be
		// distinct.
		_eventListTable.getColumn(_tableModel.getColumnName(0))
				.setPreferredWidth(100);
		_eventListTable.getColumn(_tableModel.getColumnName(1))
				.setPreferredWidth(200);
		_eventListTable.getColumn(_tableModel.getColumnName(2))
				.setPreferredWidth(300);
		_eventListTable.getTableHeader().setReorderingAllowed(true);

		_addBtn = new JButton(ADD_BUTTON_TEXT);
		_addBtn.setActionCommand(ADD_ACTION_COMMAND);

		_editBtn = new JButton(EDIT_BUTTON_TEXT);
		_editBtn.setActionCommand(EDIT_ACTION_COMMAND);

		_deleteBtn = new JButton(DELETE_BUTTON_TEXT);
		_deleteBtn.setActionCommand(DELETE_ACTION_COMMAND);

		// Normalize the size of all buttons in the center panel.
		JComponent[] components = { _addBtn, _editBtn, _deleteBtn, };
		GuiUtil.normalizeSize(components);

		// Panel to contain Policy Selector Treatment group.
		final GridBagPanel headerPanel = new GridBagPanel();
		headerPanel.setInsets(10, 10, 2, 10);
		headerPanel.addComponent(_selectorNameLabel, row, 0);
		headerPanel.setInsets(5, 2, 5, 10);
		headerPanel.addFilledComponent(_selectorNameField, row, 1, 6, 1,
				GridBagConstraints.HORIZONTAL);

		++row;

		headerPanel.setInsets(5, 10, 2, 10);
		headerPanel.addComponent(_selectorGroupLabel, row, 0);
		headerPanel.setInsets(5, 2, 5, 10);
		headerPanel.addFilledComponent(_selectorGroupField, row, 1, 6, 1,
				GridBagConstraints.HORIZONTAL);

		++row;

		headerPanel.setInsets(5, 10, 2, 10);
		headerPanel.addComponent(_basedOnLabel, row, 0);

		headerPanel.setInsets(5, 2, 2, 2);
		headerPanel.addFilledComponent(_basedOnClassName, row, 1, 5, 1,
				GridBagConstraints.HORIZONTAL);

		headerPanel.setInsets(5, 2, 5, 10);
		headerPanel.addComponent(_basedOnBrowseBtn, row, 6);

		++row;

		headerPanel.setInsets(5, 10, 5, 10);
		headerPanel.addComponent(_descrName, row, 0);
		headerPanel.setInsets(5, 2, 5, 10);
		headerPanel.addFilledComponent(_descrValue, row, 1, 6, 1,
				GridBagConstraints.HORIZONTAL);

		// Panel for Event Selection Criteria Group
		GridBagPanel selectionCriteriaPanel = new GridBagPanel();
		selectionCriteriaPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				EVENT_SELECTION_GROUP_TITLE));

		// Panel to contain the ECF event  Table
		JScrollPane ecfsScrollPane = new JScrollPane(_eventListTable);
		selectionCriteriaPanel.setInsets(5, 10, 10, 3);
		selectionCriteriaPanel.addFilledComponent(ecfsScrollPane, 0, 0, 4,
				5, GridBagConstraints.BOTH);

		// Add Buttons to the Selection Panel
		selectionCriteriaPanel.setInsets(5, 3, 2, 10);
		selectionCriteriaPanel.addAnchoredComponent(_addBtn, 1, 5,
				GridBagConstraints.CENTER);

		selectionCriteriaPanel.setInsets(2, 3, 2, 10);
		selectionCriteriaPanel.addAnchoredComponent(_editBtn, 2, 5,
				GridBagConstraints.CENTER);

		selectionCriteriaPanel.setInsets(2, 3, 10, 10);
		selectionCriteriaPanel.addAnchoredComponent(_deleteBtn, 3, 5,
				GridBagConstraints.CENTER);
		
		//Create a Panel with Margin for Selection Panel
		GridBagPanel selectionCriteriaPanel2 = new GridBagPanel();
		selectionCriteriaPanel2.setInsets(0, 8, 8, 8);
		selectionCriteriaPanel2.addFilledComponent(selectionCriteriaPanel, 0, 0, 2, 2, GridBagConstraints.BOTH);

		// Add various controls created above to main panel.
		JPanel selectorPanel = new JPanel();
		selectorPanel.setLayout(new BorderLayout());
		selectorPanel.add(headerPanel, BorderLayout.NORTH);
		selectorPanel.add(selectionCriteriaPanel2, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(selectorPanel);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Hook for populating UI data; currently does nothing.
	 */
	private void populateUIData()
	{
	}

	/**
	 * Set the initial state of buttons. The edit and delete buttons are
	 * disabled until a row is selected.
	 */
	private void setInitialState()
	{
		_editBtn.setEnabled(false);
		_deleteBtn.setEnabled(false);
	}

	/**
	 * The principle implementation of this editor. Fills the display widgets
	 * from the slot values of the object that was presented from the parent
	 * panel.
	 * 
	 * @param mcObject
	 *            object to use to set up the fields/slot values
	 */
	@Override
	public synchronized boolean setMcObject(IMcObject mcObject)
	{
		// A null object skips all field updates; the widgets keep whatever they showed before.
		if (mcObject == null)
			return super.setMcObject(mcObject);

		McClass mcClass = mcObject.getMcClass();

		// sanity check to be sure we have a Selector class
		if (mcClass.getName().equals("SELECTOR"))
		{
			setMcClass(mcClass);

		    String selectorFullName = mcObject.getSlotValueByName(SELECTOR_NAME_SLOT);
		    String selectorGroup = null;
			String selectorName = null;
		    // The split is at the last dot, so a stored name "a.b.c" shows as group "a.b" and name
		    // "c". Saving joins them back into the same string.
		    int ixDot = selectorFullName.lastIndexOf('.');
		    if (ixDot != -1)
		    {
		    	selectorGroup = selectorFullName.substring(0, ixDot);
		    	selectorName = selectorFullName.substring(ixDot+1);
		    }
		    else
		    {
		    	//Group is empty if its not a Dot Notation name.
		    	selectorGroup = "";
		    	selectorName = selectorFullName;
		    }
			_selectorGroupField.setText(selectorGroup);
			_selectorNameField.setText(selectorName);

			String className = mcObject.getSlotValueByName(SELECTOR_BASED_ON_SLOT);
			// A missing or blank based_on slot falls back to EVENT.
			if ( (className == null) || (className.trim().length() == 0) )
				className = BASE_EVENT_CLASS;

			_basedOnClass = _model.getClassByName(className);
			// If the class is not in the model, the based-on text and tooltip keep their previous
			// values.
			if (_basedOnClass != null)
			{
				_basedOnClassName.setText(_basedOnClass.getResourceString());
				setBasedOnLabelToolTip(_basedOnClass);
			}
			_descrValue.setText(mcObject.getSlotValueByName(SELECTOR_DESCR_SLOT));

			String ecfsStr = mcObject.getSlotValueByName(SELECTOR_ECFS_SLOT);
			ArrayList listEcfs;
			if(ecfsStr != null)
			{
				listEcfs = (ArrayList)StringUtilities.parseBarocList(ecfsStr);
			}
			else
			{
				listEcfs = new ArrayList();
			}
			
			// Get the rowCount(same as number of Ecfts listed) and
			// Remove the Event Name keeping just the event class name
			int ecfsSize = listEcfs.size();

			ArrayList nameList = new ArrayList();
			for (int i = 0; i < ecfsSize; i++)
			{
				String ecfsEventName = (String)listEcfs.get(i);
				if (ecfsEventName == null) ecfsEventName = "";
				// Only the class-name prefix of each ECF text is kept. The text is cut at the
				// first space and then at the first "(", so "X(y) z" gives "X". A separator at
				// index 0 is ignored, because the test is > 0.
				int nameSeperator = ecfsEventName.indexOf(" ");
				if (nameSeperator > 0) ecfsEventName = ecfsEventName
						.substring(0, nameSeperator);
				
				nameSeperator = ecfsEventName.indexOf("(");
				if (nameSeperator > 0) ecfsEventName = ecfsEventName
						.substring(0, nameSeperator);
				
				nameList.add(ecfsEventName);
			}

			//Handle the case when there is no description but there are ECF's
			String ecfsDescr = mcObject.getSlotValueByName(SELECTOR_ECFS_DESCR_SLOT);
			ArrayList ecfsDescrList;
			if(ecfsDescr != null)
			{
				ecfsDescrList = (ArrayList)StringUtilities.parseBarocList(ecfsDescr);
			}
			else
			{
				ecfsDescrList = new ArrayList();
			}
			// The descriptions are padded with "" so there is one per ECF. For example, 3 ECFs
			// with 1 description get 2 empty entries. Extra descriptions beyond the ECF count are
			// never read by the row loop below.
			for(int i=ecfsDescrList.size(); i < ecfsSize ; i++)
			{
				ecfsDescrList.add(i, "");
			}
			
			// Take the descriptions from the array, and put the list back into the table.
			SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
					.getModel());
			// The rows are cleared before refilling, so a repeated setMcObject replaces the table
			// instead of appending to it.
			tableModel.setRowCount(0);

			for (int i = 0; i < ecfsSize; i++)
			{
				Object[] newRow = new Object[3];
				className = (String)nameList.get(i);
				newRow[0] = new McClassNode(_model
						.getClassByName(className)); // Displayname
				newRow[1] = ecfsDescrList.get(i); // Description
				newRow[2] = listEcfs.get(i); // EcfText
				tableModel.addRow(newRow);
			}
		}

		return super.setMcObject(mcObject);
	}

	/**
	 * Method to change modes for View/Add/Edit etc. Set widgets etc as
	 * necessary based on the type of access privilege.
	 */

	private void changeMode()
	{
		boolean isReadOnly = isReadOnlyMode();

		// Switching to read-only cancels any open ECF edit so it cannot write into a locked table.
		if (isReadOnly && _ecfEditor != null && _ecfEditor.isVisible())
		{
			_ecfEditor.editCancel();
		}

		_addBtn.setEnabled(!isReadOnly);

		// In "Modify Select" mode the group, name and based-on class are fixed; only the
		// description and ECFs can change.
		_selectorGroupField.setEditable(!isReadOnly && !isEditMode());
		_selectorNameField.setEditable(!isReadOnly && !isEditMode());
		
		// The based-on field is never typed into; it changes only through Browse.
		_basedOnClassName.setEditable(false);
		_basedOnClassName.setBackground(LABEL_BACKGROUND);
		
		_basedOnBrowseBtn.setEnabled(!isReadOnly && !isEditMode());
		_descrValue.setEditable(!isReadOnly);
		
		if (isReadOnly)
		{
			_selectorGroupField.setBackground(LABEL_BACKGROUND);
			_selectorNameField.setBackground(LABEL_BACKGROUND);
			_descrValue.setBackground(LABEL_BACKGROUND);
		}
		else
		{
			if (!isEditMode())
			{
				_selectorGroupField.setBackground(TEXT_BACKGROUND);
				_selectorNameField.setBackground(TEXT_BACKGROUND);
			}
			_descrValue.setBackground(TEXT_BACKGROUND);
		}
		
		if (!isReadOnlyMode())
		{
			addButtonPanel();
			addListeners();
		} else
		{
			removeListeners();
			removeButtonPanel();
		}

		String selField2 = _selectorNameField.getText();
		if(selField2 == null)
			selField2 = "";

		// should we enable the OK button?
		if ((!isReadOnlyMode())
				&& (_eventListTable.getRowCount() == 0 || (selField2
						.trim().equals(""))))
			_okBtn.setEnabled(false);
	}

	/**
	 * Adds the button panel at the bottom of the panel.
	 * 
	 */
	protected void addButtonPanel()
	{
		Container parent = _btnPanel.getParent();
		// This is guarded by parent == null, so the panel and its action listeners are attached
		// only once per attach. Repeated setMode calls do not stack them.
		if (parent == null)
		{
			// The buttons are created only once; later attaches reuse them and only re-register
			// listeners.
			if (_okBtn == null)
			{
				_okBtn = new JButton(OK_BUTTON_TEXT);
				_okBtn.setActionCommand(OK_ACTION_COMMAND);
				_cancelBtn = new JButton(CANCEL_BUTTON_TEXT);
				_cancelBtn.setActionCommand(CANCEL_ACTION_COMMAND);
				_helpButton = new JButton(HELP);
				_helpButton.setActionCommand("Help");
				
				// normalize buttons
				JComponent[] components = { _okBtn, _cancelBtn,
						_helpButton };
				GuiUtil.normalizeSize(components);

				// add buttons to button panel
				_btnPanel.add(_okBtn);
				_btnPanel.add(_cancelBtn);
				_btnPanel.add(_helpButton);
			}

			_okBtn.addActionListener(this);
			_cancelBtn.addActionListener(this);
			_helpButton.addActionListener(this);

			add(_btnPanel, BorderLayout.SOUTH);
			_btnPanel.invalidate();
			validate();

		}
	}

	/**
	 * Removes the button panel at the bottom of the panel if it exists.
	 */
	protected void removeButtonPanel()
	{
		if (_btnPanel != null)
		{
			Container parent = _btnPanel.getParent();
			// The panel is only removed when this editor is its parent.
			if (parent != null && parent.equals(this))
			{
				parent.remove(_btnPanel);
				_okBtn.removeActionListener(this);
				_cancelBtn.removeActionListener(this);
				_helpButton.removeActionListener(this);
				_btnPanel.invalidate();
				parent.validate();
			}
		}
	}
	
	private void addListeners()
	{
		if (!isReadOnlyMode() && !Arrays.asList(_addBtn.getActionListeners()).contains(this))
		{
			_selectorNameField.getDocument().addDocumentListener(
					_nameDocListener);
			_eventListTable.getSelectionModel()
					.addListSelectionListener(_tableListener);
			_eventListTable.getModel().addTableModelListener(
					_tableModelListener);
			_addBtn.addActionListener(this);
			_editBtn.addActionListener(this);
			_deleteBtn.addActionListener(this);
			_basedOnBrowseBtn.addActionListener(this);
		}
	}
	
	private void removeListeners()
	{
		if (isReadOnlyMode())
		{
			_selectorNameField.getDocument().removeDocumentListener(
					_nameDocListener);
			_eventListTable.getSelectionModel()
					.removeListSelectionListener(_tableListener);
			_eventListTable.getModel().removeTableModelListener(
					_tableModelListener);
			_addBtn.removeActionListener(this);
			_editBtn.removeActionListener(this);
			_deleteBtn.removeActionListener(this);
			_basedOnBrowseBtn.removeActionListener(this);
		}
	}
	/**
	 * Cancels any open ECF edit and releases the dialogs, listeners and the
	 * table model.
	 */
	@Override
	public synchronized void destruct()
	{
		if (_ecfEditor != null && _ecfEditor.isVisible())
		{
			_ecfEditor.editCancel();
		}
		_ecfEditor = null;
		
		if (_classChooser != null) {
			_classChooser.destruct();
			_classChooser = null;
		}
		removeListeners();
		if(null != _tableModelListener)
		{
			_tableModelListener = null;
		}
		if(null != _nameDocListener)
		{
			_nameDocListener = null;
		}
		if(null != _tableModel)
		{
			_tableModel = null;
		}
		
		super.destruct();
	}
	
	public void setMcClass(final IMcClass mcClass)
	{
		_mcClass = mcClass;
	}

	public IMcClass getMcClass()
	{
		return _mcClass;
	}

	/**
	 * Sets the cell, component and coordinator factory and loads the KB model
	 * of the cell.
	 */
	public void init(CellIdentifier cellId, IConsoleComponent component,
			CoordinatorFactory coordFactory)
	{
		_cellId = cellId;
		_component = component;
		_coordFactory = coordFactory;

		if(_cellId != null)
		{
			try
			{
				_model = McKbCache.getInstance().getModel(_cellId, (byte)0);
				// The based-on class defaults to CORE_EVENT here. setMcObject later replaces it with
				// the object's slot value or EVENT.
				_basedOnClass = _model.getClassByName(BASE_CORE_EVENT_CLASS);
			}
			catch(CellNotRegisteredException e)
			{
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
			}
		}
	}

	/*
	 * Method to get the ECF Editor. 
	 */
	private EcfEditor getEcfEditor()
	{
		if (_ecfEditor == null)
		{
			final JFrame frame = Framework.getInstance()
					.getApplicationFrame();
			_ecfEditor = EcfEditor.getInstance(frame, SingletonFactory
					.getContainer(), _cellId.getIdentifier());
		}
		return _ecfEditor;
	}

	/*
	 * Method to get the class chooser.
	 */
	private ClassChooserDialog getClassChooserDialog()
	{
		if (_classChooser == null)
		{
			final JFrame frame = Framework.getInstance()
					.getApplicationFrame();
			_classChooser = new ClassChooserDialog(SingletonFactory
					.getContainer(), frame);
		}
		return _classChooser;
	}

	/**
	 * Set the CellId.
	 */
	public void setCellId(CellIdentifier cellId)
	{
		_cellId = cellId;
	}

	/**
	 * Set the calling Component from the Console.
	 */
	public void setComponent(IConsoleComponent component)
	{
		_component = component;
	}

	/**
	 * Set the Coord Factory for this Editor.
	 */
	public void setCoordFactory(CoordinatorFactory coordFactory)
	{
		_coordFactory = coordFactory;
	}

	/**
	 * Sets the editing mode for the screen.
	 * 
	 * @param accessMode
	 *            the mode (use the constants from the implmenting class for
	 *            reference)
	 */
	public void setMode(String accessMode)
	{
		_accessMode = accessMode;
		changeMode();
	}

	/**
	 * Returns the access mode (Add, Copy, Edit or View).
	 * 
	 * @return the access mode
	 */
	public String getAccessMode()
	{
		return _accessMode;
	}

	/**
	 * Returns if the user wants to add a selector.
	 * 
	 * @return if the user is adding a selector
	 */
	protected final boolean isAddMode()
	{
		return _accessMode.equals("Add New");
	}

	/**
	 * Returns if the user wants to copy a selector.
	 * 
	 * @return if the user is copying a selector
	 */
	protected final boolean isCopyMode()
	{
		return _accessMode.equals("Modify All");
	}

	/**
	 * Returns if the user wants to edit a selector.
	 * 
	 * @return if the user is editing a selector
	 */
	protected final boolean isEditMode()
	{
		return _accessMode.equals("Modify Select");
	}

	/**
	 * Returns if the user wants to view a selector (readonly).
	 * 
	 * @return if the user is viewing a selector
	 */
	public boolean isReadOnlyMode()
	{
		return _accessMode.equals("Read Only");
	}

	/**
	 * Listen for changes to the Events Table. We use this to manage the
	 * behaviour of the OK button. In the event that there are no rows or there
	 * is no selector name we need to force further data input
	 * 
	 */
	class MyTableModelListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			int rowCount = _eventListTable.getRowCount();

			String selField2 = _selectorNameField.getText();
			if(selField2 == null)
				selField2 = "";

			// Enabling OK needs at least one row and a non-empty name. Here the name is not
			// trimmed, unlike in changeMode.
			if (rowCount > 0 && selField2.length() > 0)
			{
				_okBtn.setEnabled(true); 	            
			}
			else
				_okBtn.setEnabled(false);
		}
	}

	/**
	 * Listener for the name document.
	 */
	class NameDocListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			toggleOkBtnState(e);
		}

		private void toggleOkBtnState(DocumentEvent e)
		{
			int rowCount = _eventListTable.getRowCount();
			int docLength = e.getDocument().getLength();

			// The raw document length is used, so a name made only of spaces counts as present.
			if ((docLength == 0) || (rowCount == 0))
				_okBtn.setEnabled(false);
            else            
    			_okBtn.setEnabled(true);

		}

		public void removeUpdate(DocumentEvent e)
		{
			toggleOkBtnState(e);
		}

		public void changedUpdate(DocumentEvent e)
		{
			toggleOkBtnState(e);
		}
	}

	/**
	 * Set the enabled state of the edit and delete buttons based on if there
	 * is a selection in the table.
	 */
	private class TableListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Intermediate events during a drag are ignored; only the final selection updates the
			// buttons.
			if (e.getValueIsAdjusting())
				return;

			// The cast relies on the table's selection model being a DefaultListSelectionModel.
			DefaultListSelectionModel lsm = (DefaultListSelectionModel)e
					.getSource();

			if ((_eventListTable.getModel().getRowCount() == 0)
					|| lsm.isSelectionEmpty())
			{
				_editBtn.setEnabled(false);
				_deleteBtn.setEnabled(false);
			}
			else
			{
				lsm.getMinSelectionIndex();
				_editBtn.setEnabled(true);
				_deleteBtn.setEnabled(true);
			}
		}
	}

	/** Handle button clicks */
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();

		if (actionCommand.equals(OK_ACTION_COMMAND))
		{
			processOKClick();
		} else if (actionCommand.equals(CANCEL_ACTION_COMMAND))
		{
			processCancelClick();
		} else if (actionCommand.equals(ADD_ACTION_COMMAND))
		{
			processAddClick();
		} else if (actionCommand.equals(EDIT_ACTION_COMMAND))
		{
			processEditClick();
		} else if (actionCommand.equals(DELETE_ACTION_COMMAND))
		{
			processDeleteClick();
		} else if (actionCommand.equals(BROWSE_ACTION_COMMAND))
		{
			processBrowseClick();
		}	
		else if (actionCommand.equals("Help"))
		{
			showHelp(e);
		}
	}

	/**
	 * This returns the first class in row 0's list (its class followed by getAllSuperClasses())
	 * that every other row's class or superclasses also contain. retainAll keeps row 0's order, so
	 * get(0) depends on that order. Rows holding the same class instance as row 0 are skipped. An
	 * empty table returns null.
	 */
	private IMcClass commonBaseClass()
	{

		SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
				.getModel());
		IMcClass basestClass = null;
		int len = tableModel.getRowCount();
		if (len > 0)
		{
			McClassNode classNode = (McClassNode)tableModel.getValueAt(0,
					0);
			basestClass = classNode.getMcClass();
			List commonList = basestClass.getAllSuperClasses();
			commonList.add(0, basestClass);

			for (int i = 1; i < len; i++)
			{
				classNode = (McClassNode)tableModel.getValueAt(i, 0);
				IMcClass nextClass = classNode.getMcClass();
				if (basestClass != nextClass)
				{
					List nSupers = nextClass.getAllSuperClasses();
					nSupers.add(0, nextClass);
					commonList.retainAll(nSupers);
				}
			}
			basestClass = (IMcClass)commonList.get(0);
		}

		return basestClass;
	}

	/**
	 * Gets the ECF Selection Result from the ECF Editor 
	 * and adds a new row to the ECF's table 
	 * with the resulting ECF text in Raw Description format.
	 */
	public void processAddClick()
	{		
		// Validate if the "based on" Class is chosen before launching the ECF
		// editor
		if (!validateEmptyBaseClass())
			return;

		// Results to be sent to this method back from the ECF Editor.
		IECFCriteriaResult criteriaResult = new IECFCriteriaResult() {

			public void setCriteriaResult(boolean resultOk,
					String description, String onClass, String ecf,
					IMcClass mcClass)
			{
				if (resultOk)
				{
					SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
							.getModel());
					Object[] newRow = new Object[3];
					newRow[0] = new McClassNode(mcClass); // Displayname
					newRow[1] = description; // Description
					newRow[2] = ecf; // EcfText
					tableModel.addRow(newRow);
				}

				// This runs for both OK and cancel results, so the Add button and the table always
				// come back after the ECF editor closes.
				_addBtn.setEnabled(!isReadOnlyMode());
				_eventListTable.setEnabled(true);
				bAddSelection = false;
			}
		};

		// Launch the ECF editor with our callback
		bAddSelection = true;
		// The selection is cleared and the table and Add button are locked while the ECF editor is
		// open. The callback above undoes this.
		_eventListTable.getSelectionModel().clearSelection();
		_eventListTable.setEnabled(false);
		_addBtn.setEnabled(false);
		getEcfEditor().newEcf(_basedOnClass, "$EV", null, null, null, criteriaResult);
	}

	// pre-checks 
	private boolean validateEmptyBaseClass() {
		// The based-on class must be set and must still be one of the model's classes. Otherwise
		// an error is shown and no ECF work or save proceeds.
		if (_basedOnClass == null) {
			PolicyEditorUtil.showError("BMC-BIX010016I", this, true); 
			return false;
		}

		List classes = _model.getClasses();
		if (!(classes.contains(_basedOnClass))) {
			PolicyEditorUtil.showError("BMC-BIX010017I", this, true); 
			return false;
		}
		return true;
	}

	/** ECF editing. */
	public void processEditClick()
	{
		// The row index is captured for the callback. The table is disabled during the edit below,
		// so the selection cannot move before the result arrives. Edit is only enabled while a row
		// is selected.
		final int selectedRow = _eventListTable.getSelectedRow();
		SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
				.getModel());
		McClassNode classNode = (McClassNode)tableModel.getValueAt(
				selectedRow, 0);
		IMcClass basedOnClass = classNode.getMcClass();
		String ecfDescr = (String) tableModel.getValueAt(selectedRow, 1);
		String ecfText = (String) tableModel.getValueAt(selectedRow, 2);

		// Results to be sent to this method back from the ECF Editor.
		final IECFCriteriaResult criteriaResult = new IECFCriteriaResult()
		{
			public void setCriteriaResult(boolean resultOk,
					String description, String onClass, String ecf,

					IMcClass mcClass)
			{
				if (resultOk)
				{
					SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
							.getModel());
					// The row's class is taken from the ECF editor's current class rather than the
					// callback's mcClass argument.
					McClassNode classNode = new McClassNode(_ecfEditor
							.getEcfMcClass());
					tableModel.setValueAt(classNode, selectedRow, 0);
					tableModel.setValueAt(description, selectedRow, 1);
					tableModel.setValueAt(ecf, selectedRow, 2);
				}

				// Controls are re-enabled whether the edit was accepted or not.
				_addBtn.setEnabled(!isReadOnlyMode());
				_editBtn.setEnabled(!isReadOnlyMode());
				_deleteBtn.setEnabled(!isReadOnlyMode());
				_eventListTable.setEnabled(true);

				bEditSelection = false;
			}
		};

		// The table and all row buttons stay disabled until the ECF editor calls back. This keeps
		// the edit from racing with row changes.
		_eventListTable.setEnabled(false);
		_addBtn.setEnabled(false);
		_editBtn.setEnabled(false);
		_deleteBtn.setEnabled(false);
		bEditSelection = true;
		// Launch the ECF editor with our callback

		getEcfEditor().editEcf(basedOnClass, "$EV", ecfText, ecfDescr, null, null, true,
				criteriaResult);
	}

	/** Removes the selected ECF row. */
	public void processDeleteClick()
	{
		final int selectedRow = _eventListTable.getSelectedRow();
		SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
				.getModel());
		// Delete is enabled only while a row is selected, so a valid index is expected here.
		tableModel.removeRow(selectedRow);
	}

	/** Launch the class chooser and set the text box to the class selected */
	public void processBrowseClick()
	{
		IMcClass baseClass = _model.getClassByName(BASE_CORE_EVENT_CLASS);
		getClassChooserDialog().setRestrictedMode(_cellId.getIdentifier(),
				baseClass, _basedOnClass);
		IMcClass mcClass = getClassChooserDialog().requestEventClass();

		// A null result or the same class leaves the field, the class and the tooltip unchanged.
		if ((mcClass != null) && (mcClass != _basedOnClass))
		{
			_basedOnClassName.setText(mcClass.getResourceString());
			_basedOnClass = mcClass;
			setBasedOnLabelToolTip(mcClass);
		}
	}

	/**
	 * Handles the OK click action. Commits any open ECF edit, saves the data
	 * and posts it to the component bus.
	 */
	public void processOKClick()
	{

		// Any open ECF edit is finished before saveData reads the table.
		if (_ecfEditor != null && _ecfEditor.isVisible())
		{
			_ecfEditor.editOK();
		}

		if (saveData())
		{
			postDataToComponentBus();
		}
	}

	/**
	 * Handles the Cancel click action. Cancels any open ECF edit and posts a
	 * null result to the component bus.
	 */
	public void processCancelClick()
	{
		if (_ecfEditor != null && _ecfEditor.isVisible())
		{
			_ecfEditor.editCancel();
		}
		postNullToComponentBus();
	}

	/**
	 * This matches processOKClick but reports whether the save passed validation.
	 */
	public boolean doOKAction()
	{
		if (_ecfEditor != null && _ecfEditor.isVisible())
		{
			_ecfEditor.editOK();
		}

		if (saveData())
		{
			postDataToComponentBus();
			return true;
		} else
		{
			return false;
		}

	}

	/**
	 * Unlike processCancelClick, this does not touch an open ECF editor.
	 */
	public boolean doCancelAction()
	{
		postNullToComponentBus();
		return true;
	}

	/**
	 * Returns the topmost ancestor container of this panel.
	 * 
	 */
	private Container getTopParent()
	{
		// Returns null when this panel has no parent.
		Container currentParent = getParent();
		Container topParent = getParent();

		while (null != currentParent)
		{
			topParent = currentParent;
			currentParent = currentParent.getParent();
		}

		return topParent;
	}

	/**
	 * Helper function to shorthand getting a key from the resource.
	 * 
	 * @param key
	 *            the key to retrieve
	 * @return the value for the key from properties file
	 */
	public String getI18NString(String key)
	{
		return this.getI18NString(key, null);
	}

	/**
	 * Get a formatted I18N message. The key should correspond to the a key in
	 * the locale's resource bundle that is defined using standard MessageFormat
	 * tokens, {0}, . . . {n}
	 * 
	 * @param key
	 *            a key in the locale properties resource
	 * @param msgParams
	 *            values for the tokens to be formatted into the resulting I18N
	 *            string
	 * @return a formatted I18N message
	 */
	public String getI18NString(String key, String[] msgParams)
	{
		// "ERROR" is returned only for a null key. An unknown key makes ResourceBundle.getString
		// throw MissingResourceException.
		String errorMessage = "ERROR";

		if (key != null)
		{
			errorMessage = _bundle.getString(key);

			if (msgParams != null)
			{
				// Tokens are filled positionally; for example, "limit {0}" with {"256"} gives
				// "limit 256".
				MessageFormat msgFormat = new MessageFormat(errorMessage);
				errorMessage = msgFormat.format(msgParams);
			}
		}

		return errorMessage;
	}

	/**
	 * Sets tool tip on the based on label field.
	 * 
	 * @param mcClass
	 *            tool tip gets set based on this class
	 */
	private void setBasedOnLabelToolTip(IMcClass mcClass)
	{
		String toolTip = null;

		if (mcClass != null)
		{
			String displayName = mcClass.getResourceString();
			String name = mcClass.getName();
			// A tooltip with the internal name is shown only when it differs from the display
			// name. Otherwise null clears any old tooltip.
			if (!name.equals(displayName))
			{
				toolTip = name;
			}
		}

		_basedOnLabel.setToolTipText(toolTip);
	}

	/**
	 * Posts the data back the parent component for saving.
	 */
	private void postDataToComponentBus()
	{
		// The payload is [access mode, selector object]. The cancel path sends the same event name
		// with null as the second element, so receivers tell the two apart by that element.
		ArrayList data = new ArrayList();
		data.add(getAccessMode());
		data.add(getMcObject());

		_busCoord.fireDataAvailable(new CBDataAvailableEvent(this,
				"SELECTOR_EDIT_DONE", data),
				"SELECTOR_EDIT_DONE");
	}

	/**
	 * Posts a null result back to the parent component.
	 */
	private void postNullToComponentBus()
	{
		ArrayList data = new ArrayList();
		data.add(getAccessMode());
		data.add(null);

		_busCoord.fireDataAvailable(new CBDataAvailableEvent(this,
				"SELECTOR_EDIT_DONE", data),
				"SELECTOR_EDIT_DONE");
	}

	/**
	 * Saves the data into the real selector object
	 */
	protected boolean saveData()
	{
		// Do some error checking before actually saving.
		if (isValidData())
		{

			String selectorGroup = _selectorGroupField.getText();
			String selectorName = _selectorNameField.getText();
			String selectorFullName;
			// Both parts must be non-blank to build a dotted name; both are trimmed and joined, so
			// group " ops " and name "disk" save as "ops.disk". Otherwise only one part is used:
			// the group if it is non-empty, else the name. This is the inverse of the split in
			// setMcObject.
			if( selectorGroup != null && ! selectorGroup.trim().equals("") && 
				selectorName != null && ! selectorName.trim().equals(""))
			{
				//Remove unwanted leading and trailing spaces.
				selectorGroup = selectorGroup.trim();
				selectorName = selectorName.trim();
				
				//Create the Dot Notation
				selectorFullName = selectorGroup;
				selectorFullName = selectorFullName.concat(".");
				selectorFullName =selectorFullName.concat(selectorName);
			}
			else
			{
				//Only one of group and name is set, meaning this will be a classic name (non-dot notation).
				selectorFullName = (selectorGroup!= null && ! selectorGroup.equals("")) ? selectorGroup: selectorName;
				//Unnecessary leading and trailing spaces are removed.
				selectorFullName = selectorFullName.trim();
			}
			// The based-on class is known to be non-null here, because isValidData already ran
			// validateEmptyBaseClass.
			_mcObject.setSlotValueByName(SELECTOR_NAME_SLOT, selectorFullName);
			_mcObject.setSlotValueByName(SELECTOR_BASED_ON_SLOT, _basedOnClass
					.getName());
			_mcObject.setSlotValueByName(SELECTOR_DESCR_SLOT, _descrValue
					.getText());

			SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
					.getModel());
			ArrayList descrList = new ArrayList();
			ArrayList ecfsList = new ArrayList();
			int noOfRows = tableModel.getRowCount();
			for (int i = 0; i < noOfRows; i++)
			{
				String descr = (String) tableModel.getValueAt(i, 1);
				descrList.add(descr);
				String ecf = (String) tableModel.getValueAt(i, 2);
				ecfsList.add(ecf);
			}

			// Descriptions and ECF texts are written as two parallel lists in row order. This is
			// the order setMcObject matches them by index.
			String fullDescrString = PolicyEditorUtil
					.createDelimStringFromList(descrList);
			String fullEcfsString = PolicyEditorUtil
					.createDelimStringFromList(ecfsList);
			_mcObject.setSlotValueByName(SELECTOR_ECFS_DESCR_SLOT,
					fullDescrString);
			_mcObject.setSlotValueByName(SELECTOR_ECFS_SLOT, fullEcfsString);

			return true;
		}

		return false;
	}

	/**
	 * Perform some data validation. If the data is NOT valid this method shows
	 * an error message and returns false. If the data is valid, this method
	 * returns true.
	 * 
	 * @return true if the data is correct, otherwise false
	 */
	protected boolean isValidData()
	{
		boolean toReturn = true;

		String selectorGroup = _selectorGroupField.getText();
		String selectorName = _selectorNameField.getText();

		getI18NString(ERROR_TITLE_KEY);

		// Checks run in this order: both parts empty, spaces, based-on class, group length, name
		// length, then ECFs. Only the first failure is reported.
		if((PolicyEditorUtil.isEmpty(selectorGroup) && 
			PolicyEditorUtil.isEmpty(selectorName)))
		{
			PolicyEditorUtil.showError("BMC-BIX010013I", this, true);
			return false;
		}

		// Make sure group and name do not contain any spaces.
		if ( PolicyEditorUtil.containsSpaces(selectorGroup) || 
			 PolicyEditorUtil.containsSpaces(selectorName))
		{
			PolicyEditorUtil.showError("BMC-BIX010011I", this, true);
			return false;
		}

		// Make sure based on class is selected.
		if (!validateEmptyBaseClass())
		{
			return false;
		}

		// The single message parameter is the limit as text, "256".
		String[] msgParams =
 		{ String.valueOf(MAX_NAME_LENGTH) };

		// The length is measured on the untrimmed field text.
		if (selectorGroup.length() > MAX_NAME_LENGTH)
		{
			PolicyEditorUtil.showError("BMC-BIX010020I", msgParams, this, true);
			return false;
		}

		if (selectorName.length() > MAX_NAME_LENGTH)
		{
			PolicyEditorUtil.showError("BMC-BIX010019I", msgParams, this, true);
			return false;
		}

		// Also make sure there are ECFs and all their classes derive from the based on class
		if (!validateECF())
			return false;

		return toReturn;
	}

	// Make sure there are ECFs and each ECF class is the based on class or one of its children
	private boolean validateECF()
	{
		// Get all the child classes of the Event Base Class.
		String baseClassName = _basedOnClass.getName();
		// The accepted set is the based-on class plus all of its child classes, keyed by name.
		// Each row's class must be found in it by name.
		McClass eventClass = _model.getClassByName(baseClassName);
		ArrayList allChildren = (ArrayList)eventClass.getAllChildClasses();
		allChildren.add(0, eventClass);
		HashMap allChildMap = convertChildListToMap(allChildren);

		SelectionCriteriaTableModel tableModel = ((SelectionCriteriaTableModel)_eventListTable
				.getModel());
		int noOfRows = tableModel.getRowCount();
		// An empty table is rejected here, after the child map has already been built.
		if (noOfRows == 0)
		{
			PolicyEditorUtil.showError("BMC-BIX010155E", this, true);
			return false;
		}

		ArrayList ecfsList = new ArrayList();
		for (int i = 0; i < noOfRows; i++)
		{
			McClassNode classNode = (McClassNode)tableModel.getValueAt(i,
					0);
			String ecfName = classNode.getName();
			McClass classObj = (McClass)allChildMap.get(ecfName);
			if (classObj == null)
			{
				String[] msgParams =
				{ ecfName, baseClassName };
				PolicyEditorUtil.showError("BMC-BIX010021I", msgParams, this,
						true);
				return false;
			}
		}

		return true;
	}

	/**
	 * Entries are keyed by class name. If two entries share a name, the later one wins.
	 */
	private HashMap convertChildListToMap(ArrayList children)
	{
		HashMap childMap = new HashMap();

		int childListSize = children.size();
		for (int i = 0; i < childListSize; i++)
		{
			McClass childClass = (McClass)children.get(i);
			childMap.put(childClass.getName(), childClass);
		}

		return childMap;
	}

	/*
	 * This class acts as the model for criteria table. It is implemented in
	 * line. Note that the Display Name will be a custom result due to the use
	 * of an McClassNode.
	 */

	private class SelectionCriteriaTableModel extends DefaultTableModel
			implements TableModelListener
	{
		/**
		 * The headers are resolved when the model is built. That happens in initUI, after _bundle
		 * is set.
		 */
		private String[] columnNames = { getI18NString(CRITERIA_COLUMN_1),
				getI18NString(CRITERIA_COLUMN_2),
				getI18NString(CRITERIA_COLUMN_3) };

		/**
		 * Get the number of columns in the model.
		 * 
		 * @return the number of column names
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Object getValueAt(int row, int col)
		{
			// Reads go straight to the row vector, so an out-of-range row or column throws.
			Vector dataVector = getDataVector();
			Vector rowVector = (Vector)dataVector.get(row);
			Object finalValue = rowVector.get(col);
			return finalValue;
		}

		public void setValueAt(Object value, int row, int col)
		{
			super.setValueAt(value, row, col);
			fireTableCellUpdated(row, col);
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		/**
		 * Incoming table events are re-fired to this model's own listeners.
		 */
		public void tableChanged(TableModelEvent e)
		{
			fireTableChanged(e);
		}
	}

}

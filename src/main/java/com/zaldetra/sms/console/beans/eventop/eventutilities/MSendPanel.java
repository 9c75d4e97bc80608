package com.zaldetra.sms.console.beans.eventop.eventutilities;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlotNode;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentSlotEditorFactory;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;
import com.zaldetra.sms.util.gui.DateTimeControl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;

public class MSendPanel extends AbstractConsoleDialog
{
	// Constants
	private static final String DIALOG_ID = "msendEventDialog";
	
	// Size of this window
	private static final int DEFAULT_WIDTH = 550;
	private static final int DEFAULT_HEIGHT = 800;
	private static final int TEXTFIELD_MAX_SZ = 250;
	
	private static ResourceBundle _bundle;	// Resource bundle(s) for localized messages
	private static AclCoordinator _aclCoord;
	private static ComponentBusCoordinator _busCoord;
	
	private static final String BUNDLE_NAME = "eventutilities";
    private static final String KEY_TITLE =  "msend_title_key";
    private static final String KEY_HEAD_MSG1 = "heading_message_line1";
    private static final String KEY_HEAD_MSG2 = "heading_message_line2";
    private static final String KEY_EVENT_NAME = "event_name";
    private static final String KEY_OPEN_BTN = "open_button_label";
    private static final String KEY_TARGET_CELL = "target_cell";
    private static final String KEY_NUM_COPIES = "num_copies_to_send";
    private static final String KEY_WAIT_TIME = "wait_between_send";
    private static final String KEY_WAIT_SECONDS = "wait_time_seconds";
    private static final String KEY_EVENT_SLOTS = "event_slots";
    
    private static final String KEY_SLOTS_CELL = "slot_cell";
    private static final String KEY_SLOTS_SEVERITY = "slot_severity";
    private static final String KEY_SLOTS_PRIORITY = "slot_priority";
    private static final String KEY_SLOTS_MESSAGE = "slot_msg";
    private static final String KEY_SLOTS_CLASS = "slot_class";    
    private static final String KEY_SELECT_CLASS_BTN  = "select_class_btn";
    private static final String KEY_SEND_EVENT_BTN = "send_event_btn";
    private static final String KEY_SAVE_EVENT_BTN = "save_event_btn";
    private static final String KEY_CANCEL_BTN = "cancel_btn";
    private static final String KEY_COPIES_ERROR = "blank_zero_copy_error";
    private static final String KEY_COPIES_ERROR_TITLE = "blank_zero_copy_error_title";
    private static final String KEY_FILE_EXISTS1 = "file_exists1";
    private static final String KEY_FILE_EXISTS2 = "file_exists2";
    private static final String KEY_FILE_REPLACE = "file_replace";
    private static final String KEY_TITLE_MSG_BOX = "title_msg_box";
    private static final String KEY_FILE_SAVE_SUCESS = "file_save_sucess";
    private static final String KEY_FILE_SAVE_ERROR = "file_save_error";
    private static final String KEY_TITLE_SEND_EVENT = "msg_event_sent_title";
    private static final String KEY_MSG_SEND_EVENT = "msg_event_sent";
    private static final String KEY_MSG_FIRST_SEND_EVENT = "msg_first_event_sent";
    private static final String SEND_MANUAL_EVENT_WARNING_TITLE = "send_manual_event_warning_title";
    private static final String SEND_MANUAL_EVENT_WARNING_MSG = "send_manual_event_warning_msg";
    
    private static String EVENT_CLASS = "EVENT";
    private static final String FILE_EXTN = ".baroc";
    private static final String ADMIN_DIR = "/admin/save/";

    private static String NEW_LINE ="\n";
    private static String BAROC_INDENT = "\t";
    private static String BLANK_SPACE = " "; 
    
    private static final int DEFAULT_SLEEP = 100;

    // For gui display 
    private static Font _labelFont;
	 private static Font _plainFont;
	 private static Font _boldFont;
    private static ComponentSlotEditorFactory _uiFactory;
     
    
    private SendConsumer _sendConsumer;
    
    protected ICBDataConsumer _cellStatusConsumer;
    private IXSUtil _ixsUtil;
    private StatusbarCoordinator _statuBar;
    private String defaultCopies = "1";

    // static initializer
	static
	{
		_bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

		_aclCoord = SingletonFactory.getAclInstance();

		_busCoord = SingletonFactory.getBusInstance();
		
        // create the fonts
	    _labelFont =  UIManager.getFont ( "Label.font" ); 
	    // Both fonts derive from the look-and-feel label font, so they keep its family and size.
	    _plainFont = _labelFont.deriveFont(Font.PLAIN); 
	    _boldFont = _labelFont.deriveFont(Font.BOLD); 

		_uiFactory = new ComponentSlotEditorFactory();	// For slot editor components
	}
	
	public static MSendPanel getInstance(CellIdentifier _selectedCellName)
	{
		// Only the first call builds the dialog. Later calls reuse it and only replace the stored
		// cell. The check is repeated inside the lock so two threads cannot both build one.
		if (_singleton == null)
		{
			synchronized (MSendPanel.class)
			{
				if (_singleton == null)
				{
					_singleton = new MSendPanel(_selectedCellName);
				}
			}
		}
		_singleton._selectedCell = _selectedCellName;	// Reset selected cell for each refresh
		return _singleton;
	}

	/**
	 * Creates the dialog for the given cell
	 */
	public MSendPanel(CellIdentifier selectedcell)
	{
		// The title comes from _bundle, which the static initializer has already loaded before any
		// constructor runs.
		super(_bundle.getString(KEY_TITLE), DIALOG_ID);
		_ixsUtil = IXSUtil.getInstance();
		_statuBar = SingletonFactory.getStatusbarInstance();
		_selectedCell =  selectedcell;
		
		initComponents();
	}
	
	/**
	 * Make send button disabled, if no active cell exists <br>
	 * 
	 */
	private void setSendBtnEnabledStatus()
	{
		// Sending and class selection both need a target cell. The buttons follow every add,
		// remove or change in the cell list.
		if (cellListCombo.getModel().getSize() > 0 )
		{
			sendEvtBtn.setEnabled(true);
			selectClassBtn.setEnabled(true);
		}
		else
		{
			sendEvtBtn.setEnabled(false);
			selectClassBtn.setEnabled(false);
		}
	}
	/**
	 * Construct the GUI for this class
	 */
	private void initComponents()
	{
		// clean up when the window is closed
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				cleanupGUI();
			}});
		
		dialogPane = new JPanel();
		contentPanel = new JPanel();
		headingPanel = new JPanel();
		headingLabel = new JLabel();
		targetCellPanel = new JPanel();
		separator = new JSeparator();
		targetCellLabel = new JLabel();		
		msendCountPanel = new JPanel();
		copiesLbl = new JLabel();
		waitTimeLbl = new JLabel();
		waitTimeCombo = new JComboBox();
		minutesLbl = new JLabel();
		mandatorySlotsPanel = new JPanel();
		eventSlotsHeadingLbl = new JLabel();
		cellLbl = new JLabel();
		cellListCombo = new JComboBox(new ComparableSortComboBoxModel());
		// keep the buttons in step with the list of available cells
		cellListCombo.getModel().addListDataListener(new ListDataListener()
		{
			public void contentsChanged(ListDataEvent e)
			{
				setSendBtnEnabledStatus();
			}

			public void intervalRemoved(ListDataEvent e)
			{
				setSendBtnEnabledStatus();
			}

			public void intervalAdded(ListDataEvent e)
			{
				setSendBtnEnabledStatus();
			}
		});
		// reload the default slots when another cell is chosen
		cellListCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JComboBox cb = (JComboBox) e.getSource();
				if (null != cb && null != cb.getSelectedItem())
				{
					String strCell = ((CellIdentifier) cb.getSelectedItem()).getIdentifier();
					// Reselecting the current cell (compared case-insensitively) leaves the slots
					// and any values typed in them untouched. Only a change of cell reloads the
					// default slots.
					if (strCell.equalsIgnoreCase(_strPrevioslySelCell))
					{
						return;
					}
					_strPrevioslySelCell = strCell;
					addDefaultSelectedSlots();
				}
				else if (null == cb.getSelectedItem())
				{
					// With no selection the memory is cleared, so the next cell picked always
					// reloads the defaults.
					_strPrevioslySelCell = "";
				}
			}
		});
		severityLbl = new JLabel();
		sevCombo = new JComboBox();
		priorityLbl = new JLabel();
		priorityCombo = new JComboBox();
		msgLbl = new JLabel();
		msgTxtField = new JTextField();
		classLbl = new JLabel();
		classValLbl = new JLabel();
		separator2 = new JSeparator();
		selectSlotsBttnPanel = new JPanel();
		selectClassBtn = new JButton();
		slotsListScrollPane = new JScrollPane();
		SlotListPanel = new JPanel();
		buttonsPanel = new JPanel();
		sendEvtBtn = new JButton();
		cancelBtn = new JButton();
		
		// Now actually build the GUI layout 
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 5));
		dialogPane.setBorder(new EmptyBorder(0, 12, 12, 12));
		dialogPane.setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new GridBagLayout());
		((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {412};
		((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 50, 25, 7, 0, 16, 0, 20, 0, 0, 0, 50, 70, 20};
		((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

		// Main heading label
		headingPanel.setBorder(new EtchedBorder());
		headingPanel.setLayout(new BorderLayout());
		headingLabel.setText(_bundle.getString(KEY_TITLE));
		headingLabel.setFont(_boldFont);
		headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		headingPanel.add(headingLabel, BorderLayout.CENTER);
		contentPanel.add(headingPanel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		// Target Cell Panel
		targetCellPanel.setLayout(new GridBagLayout());
		((GridBagLayout)targetCellPanel.getLayout()).columnWidths = new int[] {120, 275, 0};
		((GridBagLayout)targetCellPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)targetCellPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout)targetCellPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		
		targetCellLabel.setText(_bundle.getString(KEY_TARGET_CELL));
		targetCellLabel.setFont(_boldFont);
		targetCellPanel.add(targetCellLabel, 
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));
		cellLbl.setText(_bundle.getString(KEY_SLOTS_CELL));
		cellLbl.setFont(_plainFont);
		targetCellPanel.add(cellLbl,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));
		
		targetCellPanel.add(cellListCombo, new GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		// The listener follows the McCellCache status that populateCellCombo reads and is added
		// before it, so a cell that becomes connected while the dialog is built is not missed.
		this._cellStatusConsumer = new CellStatusListener();
		_busCoord.addConsumer(this._cellStatusConsumer, "mccellcache_cellstatus");
		populateCellCombo();
		contentPanel.add(targetCellPanel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		// No of copies & wait time Panel

		msendCountPanel.setLayout(new GridBagLayout());
		((GridBagLayout)msendCountPanel.getLayout()).columnWidths = new int[] {120, 0, 0, 0};
		((GridBagLayout)msendCountPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)msendCountPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)msendCountPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
		
		copiesLbl.setText(_bundle.getString(KEY_NUM_COPIES));
		copiesLbl.setFont(_plainFont);
		msendCountPanel.add(
				copiesLbl,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

		MaskFormatter myFormat = new MaskFormatter();
		// The mask "###" with digits only, together with setAllowsInvalid(false), limits the count
		// to 0-999 and rejects other keys as they are typed.
		myFormat.setValidCharacters("1234567890");
        try {
			myFormat.setMask("###");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		myFormat.setAllowsInvalid(false);
		copiesTxtField = new JFormattedTextField(myFormat);
		copiesTxtField.setValue(defaultCopies);
		copiesTxtField.setColumns(3);
		copiesTxtField.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
				
			}

			@Override
			public void focusLost(FocusEvent e) {
				// A blank field falls back to "1". Otherwise inner spaces are removed, so "1 2"
				// becomes "12".
				String strCurrVal = copiesTxtField.getText();
				if (null != strCurrVal && strCurrVal.trim().length() > 0)
				{
					strCurrVal = removeSpaces(strCurrVal);
					copiesTxtField.setText(strCurrVal.trim());
				}
				else
				{
					copiesTxtField.setText(defaultCopies);
				}
			}});
		// COMMIT keeps whatever text is in the field when focus leaves, which the listener above
		// has already tidied.
		copiesTxtField.setFocusLostBehavior(JFormattedTextField.COMMIT);
		msendCountPanel.add(copiesTxtField, 
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));
		
		waitTimeLbl.setText(_bundle.getString(KEY_WAIT_TIME));
		waitTimeLbl.setFont(_plainFont);
		msendCountPanel.add(waitTimeLbl,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));
		
		msendCountPanel.add(waitTimeCombo, 
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));
				
		populateWaitTimeCombo();
		
		minutesLbl.setText(_bundle.getString(KEY_WAIT_SECONDS));
		minutesLbl.setFont(_plainFont);
		msendCountPanel.add(minutesLbl,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		contentPanel.add(msendCountPanel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		//separator
		contentPanel.add(separator, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		
		//end of separator
		
		// MANDATORY EVENT SLOTS PANEL
		mandatorySlotsPanel.setLayout(new GridBagLayout());

		((GridBagLayout)mandatorySlotsPanel.getLayout()).columnWidths = new int[] {120, 275, 0};
		((GridBagLayout)mandatorySlotsPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)mandatorySlotsPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout)mandatorySlotsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		
		eventSlotsHeadingLbl.setText(_bundle.getString(KEY_EVENT_SLOTS));
		eventSlotsHeadingLbl.setFont(_boldFont);
		mandatorySlotsPanel.add(eventSlotsHeadingLbl,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));
		
		_mandatorySlots = new LinkedList();
		_mandatorySlots.add("severity");
		_mandatorySlots.add("mc_priority");
		_mandatorySlots.add("msg");
		populateMandatorySlots();

		contentPanel.add(mandatorySlotsPanel,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));	
		
		//separator
		contentPanel.add(separator2, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		
		//end of separator
		
		// SLOTS LIST PANEL
		// select class button
		selectSlotsBttnPanel.setLayout(new FlowLayout());
		selectClassBtn.setText(_bundle.getString(KEY_SELECT_CLASS_BTN));
		selectClassBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Open a screen to select classes and slots
				selectClassAndSlots();
			}
		});
		selectSlotsBttnPanel.add(selectClassBtn);
		contentPanel.add(selectSlotsBttnPanel,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		// select class label
		JPanel classPanel = new JPanel();
		classPanel.setLayout(new GridBagLayout());

		((GridBagLayout)classPanel.getLayout()).columnWidths = new int[] {120, 275, 0};
		((GridBagLayout)classPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)classPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout)classPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
	
		classLbl.setText(_bundle.getString(KEY_SLOTS_CLASS));
		classLbl.setFont(_plainFont);
		classPanel.add(classLbl,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));
		
		classValLbl.setText(EVENT_CLASS);
		classPanel.add(classValLbl, 
				new GridBagConstraints(1, 0, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		contentPanel.add(classPanel,new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		 // populate the selected slots
		_selectedSlots = new LinkedList(); 
		_uiSlotsMap = new HashMap();
		addDefaultSelectedSlots();
		
		// add scroll pane for panel
	    slotsListScrollPane = new JScrollPane
        (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	    slotsListScrollPane.setViewportView(SlotListPanel);
	     // With the defaults this asks for 130 x 110 pixels (550-420 by 800-690); the scroll bars
	     // cover the rest.
	     slotsListScrollPane.setPreferredSize(new Dimension(DEFAULT_WIDTH-420, DEFAULT_HEIGHT-690));
	     slotsListScrollPane.setBorder(BorderFactory.createEmptyBorder());
		
	     contentPanel.add(slotsListScrollPane,new GridBagConstraints(0, 10, 1, 3, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 6, 0), 0, 0));	

	     contentPanel.add(new JSeparator(),new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		
	     // Buttons Panel
	     buttonsPanel.setLayout(new GridBagLayout());
	     sendEvtBtn.setText(_bundle.getString(KEY_SEND_EVENT_BTN));
	     buttonsPanel.add(sendEvtBtn,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));	
	     sendEvtBtn.addActionListener(new ActionListener()
					{
						// The copy count is checked here and again in fireSendEvent. The mask
						// admits only digits, so parseInt sees at most three of them, and a blank
						// or zero count shows an error and returns focus to the field. The copies
						// are sent on their own thread inside fireSendEvent, because it sleeps
						// between copies and would otherwise freeze the dialog.
						public void actionPerformed(ActionEvent e)
						{
							if ((!copiesTxtField.getText().trim().equals("")) 
									&& Integer.parseInt(copiesTxtField.getText().trim()) != 0) {
								// The event text is built once, so every copy sent in this round
								// carries the same slot values.
								CellIdentifier cellId = (CellIdentifier) cellListCombo.getSelectedItem() ;
								fireSendEvent(cellId, buildEvent(false));
							} else {
								JOptionPane.showMessageDialog(MSendPanel.this.getOwner(), 
										_bundle.getString(KEY_COPIES_ERROR),
										 _bundle.getString(KEY_COPIES_ERROR_TITLE), 
										 JOptionPane.ERROR_MESSAGE);

								copiesTxtField.requestFocusInWindow();
							}
						}

					});

	     cancelBtn.setText(_bundle.getString(KEY_CANCEL_BTN));
	     buttonsPanel.add(cancelBtn,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));	
	     cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// cancel
				cleanupGUI();
			}
		});

	    // add buttons panel to content panel
	     contentPanel.add(buttonsPanel,new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));	
		
		dialogPane.add(contentPanel, BorderLayout.CENTER);
		contentPane.add(dialogPane, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void addDefaultSelectedSlots() {
		int i = 0;
		SlotListPanel.removeAll();
		SlotListPanel.revalidate();
		SlotListPanel.setLayout(new GridBagLayout());
		((GridBagLayout)SlotListPanel.getLayout()).columnWidths = new int[] {120, 275, 0};
		((GridBagLayout)SlotListPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)SlotListPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout)SlotListPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
	    
		if (null ==  _selectedSlots) {
			_selectedSlots = new LinkedList();
		}
		
		if (null == _uiSlotsMap) {
			_uiSlotsMap = new HashMap();
		}
			
		// Choosing a new cell always resets the list to these four defaults, dropping any slots
		// picked earlier.
		_selectedSlots.clear();
		_uiSlotsMap.clear();
	
		_selectedSlots.add("mc_event_category");
		_selectedSlots.add("mc_smc_id");
		_selectedSlots.add("mc_host");
		_selectedSlots.add("mc_smc_alias");
		
		// create slots for list
		Iterator iterator = _selectedSlots.iterator();               
		// If the cell is not registered, that slot is skipped without using up a grid row.
		while(iterator.hasNext()) {
			String slotName =(String)iterator.next();
			CellIdentifier cellId = (CellIdentifier) cellListCombo.getSelectedItem() ;
			try {
				McClass evntClass = McKbCache.getInstance().getEventModel(cellId).getClassByName(EVENT_CLASS);
			
				IMcSlot slot = evntClass.getSlotByName(slotName);
				
				JComponent editor = McKbCache.getInstance().getMcSlotComponent(cellId,slot).getComponent();
				
				JLabel label = new JLabel();
				label.setFont(_plainFont);
				label.setText(slot.getResourceString(slotName));
				// drop the '' entry and put an empty entry first in the category combo box
				if (slotName.equals("mc_event_category") && editor instanceof JComboBox) {
					DefaultComboBoxModel model = ((DefaultComboBoxModel)((JComboBox)editor).getModel());
					
					for (int j = 0; j < model.getSize(); j++) {
						// Only non-blank entries are cast to McSlotNode, because a blank entry is
						// a plain String.
						if (model.getElementAt(j).toString().trim().length() > 0) {
						McSlotNode node = (McSlotNode) model.getElementAt(j);
							if (node.getName().equals("''")) {
								model.removeElementAt(j);
							}
						}
					}
					
					// The blank is added only when the first entry is not already blank, so
					// running this again on the same editor does not stack blank rows.
					if (0 != model.getElementAt(0).toString().trim().length() ) {
						((JComboBox)editor).insertItemAt("",0);
						((JComboBox)editor).setSelectedIndex(0);	
					}
					
				} 
				
				SlotListPanel.add(label,new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
		    			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		    			new Insets(0, 0, 5, 5), 0, 0));
				 
				 SlotListPanel.add(editor, new GridBagConstraints(1, i, 1, 1,
						 0.0, 0.0, GridBagConstraints.CENTER,
		    			GridBagConstraints.BOTH,new Insets(0, 0, 5, 0), 0, 0));
				 
				 if (editor instanceof JComboBox) 
				 {
					_uiSlotsMap.put(slotName,editor);
				 }
				 else if (editor instanceof JTextField) {
					 _uiSlotsMap.put(slotName,editor);
				 }
				 else {
					 // Editors that are neither a combo nor a text field are stored as their
					 // ISlotComponent, so buildEvent can read them through getValue().
					 _uiSlotsMap.put(slotName,McKbCache.getInstance().getMcSlotComponent(cellId,slot));
				 }
				 i++;
			}catch (CellNotRegisteredException cnre)
			{
				cnre.printStackTrace();
			}
		}
		
		 SlotListPanel.revalidate();
		 slotsListScrollPane.revalidate();
		 contentPanel.revalidate();
		pack();
		repaint();
	}

	/**
	 * Obtain the default size of this window to display to the user.
	 * 
	 * @see com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog#getDefaultSize()
	 * @return Rectangle Initial window size
	 */
	protected Rectangle getDefaultSize()
	{
		return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Nothing to do here; see cleanupGUI()
	 */
	protected void close()
	{
	}
	
	/*
	 * Cleanup all GUI elements
	 */
	public void cleanupGUI()
	{
		this.setVisible(false);
		this.dispose();
		_busCoord.removeConsumer(this._cellStatusConsumer, "mccellcache_cellstatus");
		// Clearing the singleton makes the next getInstance build a fresh dialog, since this one
		// has been disposed.
		_singleton = null;	// remove singleton for this panel
	}
	
	/**
	 * Adds the given slot names to the list of selected slots
	 * @param selectedSlotList a <code>List</code> containing slot names selected by user during selectClassAndSlots()
	 */
	public List populateSlotMap(List<String> selectedSlotList)
	{
		// The list is changed in place and returned, and the same list is passed to the selector
		// next time.
		_selectedSlots.retainAll(selectedSlotList);	// retain selected slots
		for (String slot : selectedSlotList)
		{
			if (!_selectedSlots.contains(slot))
			{
				_selectedSlots.add(slot);
			}
		}
		return _selectedSlots;	// modified list of slots
	}
	
	/** 
	 * Fills the combo box with the connected, active cells and selects
	 * the current cell if it is active
	 */
	private String _strPrevioslySelCell = "";
	public void populateCellCombo()
	{
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)cellListCombo.getModel();
		Iterator i = McCellCache.getInstance().getCells().iterator();

		while (i.hasNext())
		{
			IMcCell mcCell = (McCell)i.next();
			CellIdentifier cell = mcCell.getCellId();
			// Only cells that are both connected and active are offered. Each one is registered
			// with McKbCache first, because the slot editors later read the event model of the
			// selected cell from it.
			if ((mcCell.getStatus()==McCellCache.MCCELLSTATUS_CONNECTED) && cell.isCellActive())
			{
				McKbCache.getInstance().register(cell);
				if (null != cell) {
					// The identifier is recorded before the cell is added. If the add raises a
					// selection event, the cell listener finds the same identifier and does not
					// reload the slots during construction.
					_strPrevioslySelCell = cell.getIdentifier(); 
				}
				cmod.addElementUniquely(cell);
			}
		}

		// Set selected cell if it exists in list of active cells
		if(_selectedCell.isCellActive())
		{
			// The requested cell is preselected only if it is active; otherwise the combo keeps
			// whatever the model selected.
			cellListCombo.setSelectedItem(_selectedCell);
		}
		
		if (null != cellListCombo.getSelectedItem()) {
			_strPrevioslySelCell = ((CellIdentifier)cellListCombo.getSelectedItem()).getIdentifier();
		}
		
	}
	/**
	 * Adds a label and an editor for each mandatory slot
	 */
	public void populateMandatorySlots()
	{
		CellIdentifier cellId = (CellIdentifier) cellListCombo.getSelectedItem();
		 // Row 0 holds the heading label, so the slot rows start at 1.
		 int i = 1;	// Display slots in this index
		 
		 _uiMandatorySlotsMap = new HashMap();
		 Iterator iter = _mandatorySlots.iterator();		 
		 while( iter.hasNext() )
		 {
			 String slotName = (String) iter.next();			 
			    // put the slot in this panel
				try {
					McClass evntClass = McKbCache.getInstance().getEventModel(cellId).getClassByName(EVENT_CLASS);
				
					IMcSlot slot = evntClass.getSlotByName(slotName);
					
					// the UI type of the Editor depends on slot type
					JComponent editor = McKbCache.getInstance().getMcSlotComponent(cellId,slot).getComponent();
					if (editor instanceof JComboBox) 
					{
					   // In case of combo box , add a blank line in beginning 
						DefaultComboBoxModel model = ((DefaultComboBoxModel)((JComboBox)editor).getModel());
						// The blank goes in at index 0, which reverseComboList skips, so the box
						// that replaces the editor holds only the real entries. For example, A,B,C
						// becomes "",A,B,C and then C,B,A, and C is preselected as the first item
						// added.
						model.insertElementAt("", 0); 
						// reverse the combo list, if required
						JComboBox reverseList = reverseComboList(((JComboBox)editor));
						if (null != reverseList)
						{
							((JComboBox)editor).removeAllItems();
							editor = reverseList;
							reverseList = null;
						}
					} 
					
					JLabel label = new JLabel();
					label.setFont(_plainFont);
					label.setText(slot.getResourceString());  
					mandatorySlotsPanel.add(label,new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));
					
					mandatorySlotsPanel.add(editor, new GridBagConstraints(1, i, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH,new Insets(0, 0, 5, 0), 0, 0));
					 
					 // The values in this map are the components themselves. buildEvent reads text
					 // fields and combo selections from them directly.
					 _uiMandatorySlotsMap.put(slotName,editor);
					 i++;
				}catch (CellNotRegisteredException cnre)
				{
					cnre.printStackTrace();
				}
		 }
		 
	}
	/**
	 * Method to create the scroll down set for wait time between 2 sends
	 */
	public void populateWaitTimeCombo()
	{
		// loop over the wait time models add them to combo - 
	    DefaultComboBoxModel model = (DefaultComboBoxModel) waitTimeCombo.getModel();
	    
	    // add the 0 wait time
	    model.addElement(new Integer(0));
	    // add the fractions of a second
	    for (float waitFraction = 0.2f; waitFraction < 1.0F; waitFraction += 0.2F) 
	    {
	    	model.addElement(new Float(waitFraction));
	    }
	    
	    // The list holds 0, then 0.2, 0.4, 0.6 and 0.8, then 1 to 999 seconds. The float sum
	    // reaches 1.0 after four steps, so 1.0 itself appears only once, as an Integer.
	    for(int i=1;i<=999;i++)
		{
			model.addElement(new Integer(i));
		}
	}
	
	/** 
	 * Method to construct the baroc query string for the event
	 * @param insertNewLine Indicates if we need the \n at the end of each statement
	 * @return String representing the baroc event
	 */
	public String buildEvent(boolean insertNewLine)
	{
		// The result has the form CLASS;slot=value;...;END. With insertNewLine each slot goes on
		// its own tab-indented line and END goes on a line of its own. For example, class EVENT
		// with msg "hi" gives "EVENT;msg='hi';END". Values of single string slots are quoted the
		// cell's way (quote4Baroc), so a ';' or '=' in them stays in the value; others are
		// appended as typed.
		StringBuffer sb = new StringBuffer();
		
		String className = classValLbl.getText();
		sb.append(className);
		sb.append(";");
		
		// First, append the Mandatory slots
		Iterator iter = _uiMandatorySlotsMap.keySet().iterator();
		// This iterates a HashMap, so the order of the mandatory slots in the event text is not
		// the order of _mandatorySlots.
		while( iter.hasNext() )
		{
			String slotName = (String) iter.next();
			String slotVal = "";
			JComponent editor = (JComponent) _uiMandatorySlotsMap.get(slotName);
			// A mandatory text field is sent even when empty, as "msg='';". A combo whose selection
			// is a plain String (the blank entry) is left out of the event.
			if(editor instanceof JTextField)	// A text field
			{
				slotVal = StringUtilities.quote4Baroc(((JTextField)editor).getText());
			}
			else if (editor instanceof JComboBox)	// A combo box
			{
				Object obj = ((JComboBox)editor).getSelectedItem();		
				if(obj instanceof McSlotNode)
				{
					slotVal = ((McSlotNode)obj).getName();
				}
				else if (obj instanceof String)
				{
				    // the blank entry is not sent
					continue;
				}
			}
			if(true == insertNewLine)
			{
				sb.append(NEW_LINE);
				sb.append(BAROC_INDENT);
			}
			sb.append(slotName);
			sb.append("=");
			sb.append(slotVal);
			sb.append(";");
		}

		// Optional Slots
		Iterator iter1 = _uiSlotsMap.keySet().iterator();
		while( iter1.hasNext() )
		{
			String slotName = (String) iter1.next();
			String slotVal = "";
			if (_uiSlotsMap.get(slotName) instanceof JComboBox)
			{
				if (((JComboBox)_uiSlotsMap.get(slotName)).getSelectedItem() instanceof McSlotNode)
				{
					slotVal = ((McSlotNode)((JComboBox)_uiSlotsMap.get(slotName)).getSelectedItem()).getName();
				}
				else
				{
					slotVal = ((JComboBox)_uiSlotsMap.get(slotName)).getSelectedItem().toString();
				}
			}
			else if (_uiSlotsMap.get(slotName) instanceof JTextField)
			{
				slotVal = ((JTextField)_uiSlotsMap.get(slotName)).getText();
			}
			// a DateTimeControl slot is left empty and so not sent
			else if (_uiSlotsMap.get(slotName) instanceof DateTimeControl)
			{
				// A DateTimeControl yields an empty value, so such a slot never reaches the event
				// text.
				slotVal = "";
			}
			else
			{
				ISlotComponent editor = (ISlotComponent) _uiSlotsMap.get(slotName);
				slotVal = editor.getValue();
			}
			
			// Append to stringbuffer for query
			if (slotVal != null && !slotVal.equals(""))			// Have valid value defined for slot
			{
				// Optional slots with a null or empty value are left out entirely, unlike
				// mandatory ones.
				if(true == insertNewLine)
				{
					sb.append(NEW_LINE);
					sb.append(BAROC_INDENT);	
				}
				sb.append(slotName);
				sb.append("=");
				sb.append(isStringSlot((CellIdentifier) cellListCombo.getSelectedItem(), className, slotName) ? StringUtilities.quote4Baroc(slotVal) : slotVal);
				sb.append(";");
			}
		}

		// Append event END tag
		if(true == insertNewLine)
		{
			sb.append(NEW_LINE);	
		}
		sb.append("END");
		
		return sb.toString();
	}

	/**
	 * Whether the slot of the class on the cell holds a single string, whose value the cell reads
	 * quoted. An unknown cell, class or slot counts as no string slot.
	 */
	static boolean isStringSlot(CellIdentifier cellId, String className, String slotName)
	{
		try
		{
			McClass cls = McKbCache.getInstance().getEventModel(cellId).getClassByName(className);
			IMcSlot slot = cls == null ? null : cls.getSlotByName(slotName);
			return slot != null && slot.getValueType() == ValueType.String
					&& slot.getTypeStructure() == TypeStructure.Simple;
		}
		catch (CellNotRegisteredException e)
		{
			return false;
		}
	}
	
	/**
	 * Redraws the list of slots after user selection for iteration specified in <code>selectedSlotList</code>
	 * 
	 * @param selectedSlotList <code>List</code> containing slots selected by user
	 */
	public void refreshSlotList(String classname, List selectedSlotList)
	{
		CellIdentifier cellId = (CellIdentifier) cellListCombo.getSelectedItem();
		
		if (null == cellId) 
		{
			return;
		}
		
		int i = 0;
		
		((GridBagLayout)SlotListPanel.getLayout()).columnWidths = new int[] {120, 275, 0};
		((GridBagLayout)SlotListPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)SlotListPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout)SlotListPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
	
		Iterator iterator = selectedSlotList.iterator();
		// initialize the container, as new components are going to be added
		SlotListPanel.removeAll();
		while(iterator.hasNext()) {
			String slotName =(String)iterator.next();
			
			JLabel label = new JLabel();
            label.setFont(_plainFont);
            // Editors already in the map are reused, so values entered before survive a change in
            // the selection.
            Object editorComponent = _uiSlotsMap.get(slotName);
            JComponent editor = new JTextField();
            
            try
            {
                // Get the class of the event
            	McClass evntClass = McKbCache.getInstance().getEventModel(cellId).
												getClassByName(classname);

                IMcSlot slot = evntClass.getSlotByName(slotName);
                								
				label.setText(slot.getResourceString(slotName));
				
				if(null == editorComponent)
				{
					// A slot shown for the first time gets a fresh editor, made editable.
					editorComponent = McKbCache.getInstance().getMcSlotComponent(cellId,slot);
					 ((ISlotComponent)editorComponent).setEditEnabled(true);
					editor = ((ISlotComponent)editorComponent).getComponent();
				}
				else
				{
					if (editorComponent instanceof ISlotComponent) {
						editor = ((ISlotComponent)editorComponent).getComponent();
					} else if (editorComponent instanceof JTextField){
						editor = (JTextField)editorComponent;
					} else if (editorComponent instanceof JComboBox){
						editor = (JComboBox)editorComponent;
						
					}
				}
				 // On CellNotRegisteredException this put is skipped. The slot then shows an
				 // unlabelled, empty text field that is not in the map and so is never sent.
				 _uiSlotsMap.put(slotName,editor);
				
            } catch (CellNotRegisteredException cnre)
			{
				cnre.printStackTrace();
			}
            // drop the '' entry and put an empty entry first in the category combo box
            if (slotName.equals("mc_event_category") && editor instanceof JComboBox) {
				DefaultComboBoxModel model = ((DefaultComboBoxModel)((JComboBox)editor).getModel());
				for (int j = 0; j < model.getSize(); j++) {
					if (model.getElementAt(j).toString().trim().length() > 0) {
					McSlotNode node = (McSlotNode) model.getElementAt(j);
						if (node.getName().equals("''")) {
							model.removeElementAt(j);
						}
					}
				}
				if (0 != model.getElementAt(0).toString().trim().length() ) {
					((JComboBox)editor).insertItemAt("",0);
					((JComboBox)editor).setSelectedIndex(0);    	
				}
				
			}
            SlotListPanel.add(label,new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
							0, 0, 5, 5), 0, 0));

            SlotListPanel.add(editor, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
							0, 0, 5, 0), 0, 0));
			
            i++;
		}
		
		// Drop the editors of slots that are no longer selected
		Set keyset = _uiSlotsMap.keySet();	// original set of keys in map
		// keySet is a view of the map, so this removes the editors of slots that are no longer
		// selected.
		keyset.retainAll(selectedSlotList);
		SlotListPanel.validate();
	    validateTree();
	    repaint();
	}
	
	
	
	/**
	 * local consumer class to keep the cell combo box in step with the cell status
	 *
	 */
	private class CellStatusListener implements ICBDataConsumer 
	{
		public CellStatusListener ()
		{
			
		}
		public void dataAvailable (IComponentBusEvent cbe)
		{
			// [CellIdentifier, status], sent once McCellCache holds the new status
			CellIdentifier cellId = (CellIdentifier)((Vector)cbe.getData()).get(0);
			Object status = ((Vector)cbe.getData()).get(1);
			if (status == McCellCache.MCCELLSTATUS_CONNECTED)
			{
				ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)cellListCombo.getModel();
				// add the cell
				if (cellId.isCellActive()){
					// An active cell is added only if it is absent, so repeated "connected"
					// notices do not duplicate it.
					if (cmod.getIndexOf(cellId)<0){
						McKbCache.getInstance().register(cellId);
						cmod.addElement(cellId);
					}
				}
			}
			else if (status == McCellCache.MCCELLSTATUS_DISCONNECTED)
			{
				ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)cellListCombo.getModel();
				// remove the cell, and close the dialog when no cell is left
				if (cmod.getIndexOf(cellId)>=0){
					cmod.removeElement(cellId);
					// When the last cell disconnects, the dialog is disposed and the singleton
					// cleared, because nothing is left to send to.
					if (cmod.getSize()==0)
					{
						_busCoord.removeConsumer(this, "mccellcache_cellstatus");
						if (_singleton!= null)
						{
							_singleton.dispose();
							_singleton = null;
						}
					}
				}
			}
		}

	}

	
	/**
	 * Inner class that receives the result of MSEND send operations and shows an appropriate dlog box
	 *
	 */
	private class SendConsumer implements ICBDataConsumer {
		private int counter;
		private int totalEvents;
		
		public SendConsumer(int currRequest, int eventCount) {
			counter = currRequest;
			totalEvents = eventCount;
		}
		public void dataAvailable(IComponentBusEvent cbe) {
			// Several SendConsumers may be registered at once. Each one handles only the reply
			// addressed to itself, then unregisters.
			if (cbe.getSource() == this) {
				_busCoord.removeConsumer(this, "SendEvent");
				CellResponseData respData = (CellResponseData) cbe.getData();	
				
				String msgToDisplay = "";
				if (respData.isACK()) {
					// Only the reply to copy 1 opens a message box, so sending many copies does
					// not open one box per copy. When more than one copy was asked for, the
					// wording says the first event was sent.
					if (counter < 2)	{
						
						msgToDisplay = _bundle.getString(KEY_MSG_SEND_EVENT) + " "
						+ respData.getIdentity().getIdentifier();
						if (totalEvents > 1) {
							msgToDisplay = _bundle.getString(KEY_MSG_FIRST_SEND_EVENT) + " "
							+ respData.getIdentity().getIdentifier();
						}
					JOptionPane.showMessageDialog(MSendPanel.this.getOwner(), msgToDisplay,
							_bundle.getString(KEY_TITLE_SEND_EVENT),
							JOptionPane.INFORMATION_MESSAGE);
					}
				}
				else if (respData.isNAK()) {
					// NAK and error replies go only to standard output; the user sees no dialog
					// for them.
					Integer msg = respData.getI18NResponseint();	
					System.out.println("NAK (SendEventConsumer): " + msg);																
				}
				else if (respData.isERR()) {									
					System.out.println("ERROR (SendEventConsumer): in search query.");											
				}
			}
		}
	}
	
	// document that limits its text to maxlength characters (-1 for no limit)
	private class PlainDocument2 extends PlainDocument {
		int maxlength;

	    public PlainDocument2(int maxlength) {
	    	this.maxlength = maxlength;
	     }

	    public void insertString(int offset, String text, AttributeSet attr)
	              throws BadLocationException {
	       if (text == null)
	          return;
	           
	            // Text that would go past maxlength is rejected whole, not cut. For example, at
	            // 248 of 250 characters a 5-character paste adds nothing. A null insert is
	            // ignored.
	            if ((maxlength == -1) || ((getLength() + text.length()) <= maxlength))
	              super.insertString(offset, text ,attr);
	     }
	}

	/**
	 * Inner modal dialog to display 
	 * confirmation messages to user when some success/error/information message needs to be diplayed
	 *
	 */
	private class ConfirmationDialog extends AbstractConsoleDialog
	{
		public ConfirmationDialog(String title, String id, String msg)
		{
			super(title, id);
			messageToDisplay = msg;
			initComponents();
		}
		
		protected JButton _okButton = new JButton();
		private JLabel msendResultDisplay;
	   	protected Container contentPane;
	    private JPanel panel;
	    private JPanel buttonBar;
	    String messageToDisplay;

		protected Rectangle getDefaultSize()
		{
			return new Rectangle(100, 80);
		}

		protected void close()
		{
			// Empty
		}
								
		private void initComponents()
		{
			dialogPane = new JPanel();
			contentPanel = new JPanel();
			msendResultDisplay = new JLabel();
			buttonBar = new JPanel();
			_okButton = new JButton();
			
			// build the GUI
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setLayout(new BorderLayout());
			contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.X_AXIS));
			
			msendResultDisplay.setText(messageToDisplay);
			contentPanel.add(msendResultDisplay);
			
			dialogPane.add(contentPanel, BorderLayout.CENTER);
			
			buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
			buttonBar.setLayout(new GridBagLayout());
			((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {116, 116, 80};
			((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 1.0, 0.0};
			
			//---- _okButton ----
			_okButton.setText("OK");
			_okButton.addActionListener(new ActionListener()
			{
				// The button only hides the dialog; it does not dispose it.
				public void actionPerformed(ActionEvent e)
				{
					// Hide dialog, the toplevel component that holds us
					ConfirmationDialog.this.setVisible(false);
				}
			});
			buttonBar.add(_okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
			contentPane.add(dialogPane, BorderLayout.CENTER);
			pack();
			setLocationRelativeTo(getOwner());
		}		
	}
	
	/** 
	 * Sends the event to the given cell once per requested copy,
	 * waiting the selected time between two sends
     * @param query This is String with C-based end-of-line delimiters 
     */
    public void fireSendEvent (final CellIdentifier cell,final String query)
    {
    	if ((copiesTxtField.getText()!=null )&&(!copiesTxtField.getText().trim().equals("")))
    	{
    		final int waitBetweenSends ;
	    	if (waitTimeCombo.getSelectedItem() instanceof Float) {
		    	// Fractional entries become milliseconds by truncation, so 0.2 gives 200 ms. Whole
		    	// entries are seconds, so 999 gives 999000 ms.
		    	float value = ((Float)waitTimeCombo.getSelectedItem()).floatValue() * 1000;
		    	waitBetweenSends = (int)value;
	    	} else {
	    		waitBetweenSends = ((Integer)waitTimeCombo.getSelectedItem()).intValue() * 1000;
	    	}
	    	final int noOfCopies = Integer.parseInt(copiesTxtField.getText().trim());
	    	
	    	// More than 99 copies with no wait needs confirmation. Only an explicit No stops the
	    	// send; Yes or closing the box goes on.
	    	if (noOfCopies > 99 && 0 == waitBetweenSends) {
				int iRet = JOptionPane.showConfirmDialog(this, _bundle.getString(SEND_MANUAL_EVENT_WARNING_MSG),
						_bundle.getString(SEND_MANUAL_EVENT_WARNING_TITLE),
						JOptionPane.YES_NO_OPTION);
				if (iRet == JOptionPane.NO_OPTION) {
					return;	// do not send events in this case
				}
	    	}
	    	
	    	// Each copy gets its own SendConsumer, registered for "SendEvent" before the request
	    	// fires. The reply therefore reaches the consumer that asked for it, and that consumer
	    	// removes itself on receipt.
	    	(new Thread(new Runnable() {
	    		public void run() {
	    	for (int i = 1; i <= noOfCopies; i++) {
	    		_sendConsumer	=	new SendConsumer(i, noOfCopies);		
	    		_busCoord.addConsumer(_sendConsumer, "SendEvent");
	    		Vector v = new Vector();
				v.add(cell);
				v.add(query);
	    		_busCoord.fireDataRequest(_sendConsumer, "SendEvent",v);
				
				//	 wait until the previous event(s) are issued, before sending next event in the loop
				try {
					// A zero wait still pauses DEFAULT_SLEEP between copies. For example, 10
					// copies at zero wait take at least 10 x 100 ms = 1 s, because the pause also
					// follows the last copy.
					if (0 == waitBetweenSends) {
						Thread.sleep(DEFAULT_SLEEP);
					} else {
						Thread.sleep(waitBetweenSends);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    	}
	    		}})).start();
		}
		else {
			// With a blank copy count the event is sent exactly once.
			_sendConsumer	= new SendConsumer(1, 1);		
    		_busCoord.addConsumer(_sendConsumer, "SendEvent");
    		Vector v = new Vector();
			v.add(cell);
			v.add(query);
    		_busCoord.fireDataRequest(_sendConsumer, "SendEvent",v);

		}
    }   
    
    public void selectClassAndSlots()
	{
		// Let the user choose a class and slots, then redraw the slot list
        String strSelectedCell = ((CellIdentifier)cellListCombo.getSelectedItem()).getIdentifier();
        // The class currently shown is passed on so the selector opens on it.
        String strEventClass =  classValLbl.getText();
        
        selectSlots objselectSlots = new selectSlots(strSelectedCell,strEventClass,_mandatorySlots,_selectedSlots,0);
        boolean bselectSlots = objselectSlots.showScreen();
        
        // User has cancelled operation or it has failed
        if(false == bselectSlots)
        	return;
		
		String strClass = objselectSlots.getSelectedClass();
        List<String> listSelectedSlots = objselectSlots.getSelectedSlotsList();
        
		if( listSelectedSlots == null || listSelectedSlots.size() < 0 )
		{
			return;
		}
		
		// get the selected Cell used for the Mandatory slots
		CellIdentifier cellId = McCellCache.getInstance().getCellByName(strSelectedCell).getCellId();
		// If the combo's cell differs from the one last loaded, the default slots are reloaded and
		// the chosen class and slots are not applied.
		if (null != cellId && (!strSelectedCell.equalsIgnoreCase(_strPrevioslySelCell))) {
			addDefaultSelectedSlots();
		} 
		else {
			classValLbl.setText(strClass);
			refreshSlotList(strClass,_selectedSlots);
		}
		return;
	}

	public void showMe(boolean bSetVisible)
	{
		// Every showing starts with an empty message and one copy.
		msgTxtField.setText("");
		copiesTxtField.setValue("1");
		setVisible(true);
	}

	/**
	 * Checks whether a file of the given name exists in the save directory of the selected cell
	 */
	private boolean fileExist(String fileName)
	{
		try
		{
			// The list searched is the save directory of the selected cell, "/admin/save/" plus
			// its identifier, and names are matched case-insensitively.
			List listOfFiles = _ixsUtil.getFileList(ADMIN_DIR
					+ ((CellIdentifier)cellListCombo.getSelectedItem()).getIdentifier());
			for (int i = 0; i < listOfFiles.size(); i++)
			{
				if (true == ((String)listOfFiles.get(i)).equalsIgnoreCase(fileName))
				{
					return true;
				}
			}
			return false;
		}
		catch (InvalidCksumException e)
		{
			// Each listed failure is shown on the status bar when it has a message and counts as
			// "file not found".
			e.printStackTrace();
			if (null != e.getMessage())
			{
				_statuBar.showStatus(e.getMessage());
			}
			return false;
		}
		catch (DirectoryNotFoundException e)
		{
			e.printStackTrace();
			if (null != e.getMessage())
			{
				_statuBar.showStatus(e.getMessage());
			}
			return false;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			if (null != e.getMessage())
			{
				_statuBar.showStatus(e.getMessage());
			}
			return false;
		}
		catch (MccsException e)
		{
			e.printStackTrace();
			if (null != e.getMessage())
			{
				_statuBar.showStatus(e.getMessage());
			}
			return false;
		}
	}

	/**
	 * Returns a new combo box holding the entries of the given one in reverse order,
	 * leaving out a leading blank or "all" entry
	 */
	private JComboBox reverseComboList(JComboBox comboOrg)
	{
		JComboBox reverseCombo = null;
		int nOrgStartIndex = 0;
		String strFirstOrgEntry = "";
		if (null != comboOrg)
		{
			// A leading blank or "all" entry is left out of the copy. For example, "",X,Y gives
			// Y,X, and X,Y gives Y,X too.
			strFirstOrgEntry = comboOrg.getItemAt(0).toString();
			if (null != strFirstOrgEntry
					&& (strFirstOrgEntry.trim().equalsIgnoreCase("") || strFirstOrgEntry.trim().equalsIgnoreCase("all")))
			{
				nOrgStartIndex = 1;
			}
			reverseCombo = new JComboBox();
			for (int i = comboOrg.getItemCount() - 1; i >= nOrgStartIndex; i--)
			{
				reverseCombo.addItem(comboOrg.getItemAt(i));
			}
		}
		return reverseCombo;
	}

	/**
	 * Removes all blanks from the given text
	 */
	private String removeSpaces(String withSpaces)
	{
		// Only space characters are removed; other whitespace is kept.
		StringTokenizer t = new StringTokenizer(withSpaces, " ");
		StringBuffer result = new StringBuffer("");
		while (t.hasMoreTokens())
		{
			result.append(t.nextToken());
		}
		return result.toString();
	}

	private static volatile MSendPanel _singleton;
	private HashMap _uiSlotsMap;				// Contains map of list of slots and UI components (combo box and text fields) 
	private HashMap _uiMandatorySlotsMap;		// contains UI componentn for
											// mandatory slots - severity, priority, message
	private LinkedList _mandatorySlots;	// Keeps track of mandatory slots that need to be 
											// displayed irrespective of user preferences
	private LinkedList _selectedSlots;		// The slots selected for display by the user
	
	private HashMap _priorityl10nMap;		// has translated priorities and their baroc equivalent (input data)
	private HashMap _severityl10nMap;		// has translated severities and their baroc equivalent (input data)
	
	private CellIdentifier _selectedCell;	// tmp pointer to valid cell used to obtain KB


	// ---- GUI elements
    private JPanel dialogPane;
    private JPanel contentPanel;
    private JPanel headingPanel;
    private JLabel headingLabel;
    private JPanel targetCellPanel;
    private JSeparator separator;
    private JLabel msgLbl;
    private JTextField msgTxtField;
    private JLabel copiesLbl;
    private JFormattedTextField copiesTxtField;
    private JLabel waitTimeLbl;
    private JComboBox waitTimeCombo;
    private JLabel minutesLbl;
    private JPanel msendCountPanel;
    private JPanel mandatorySlotsPanel;
    private JLabel eventSlotsHeadingLbl;
    private JLabel classLbl;
    private JLabel classValLbl; 
    private JPanel selectSlotsBttnPanel;
    private JButton selectClassBtn;
    private JScrollPane slotsListScrollPane;
    private JPanel SlotListPanel;
    private JPanel buttonsPanel;
    private JButton cancelBtn;
    private JSeparator separator2;
    private JButton sendEvtBtn;
    private JLabel targetCellLabel;
    private JLabel cellLbl;
    private JComboBox cellListCombo;
    private JLabel severityLbl;
    private JComboBox sevCombo;
    private MaskFormatter mf1;
    private JLabel priorityLbl;
    private JComboBox priorityCombo;
    
    
	
}

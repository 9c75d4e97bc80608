/*
 * Provides a modal dialog where the user picks a connected cell, enters name, type, location,
 * owner and minimum per-second cost filters, runs a search against that cell, and hands the chosen
 * cell back to an AddProfilePanel2 on Save. A search runs over the component bus in three steps,
 * each handled by its own consumer: a select request returns a query id and result count, a get
 * request fetches the rows, and a close request releases the query. The cell combo and the enabled
 * state of Find and Save follow CellCache connect and disconnect events. The type combo is
 * refilled whenever a different cell is selected. Results are cleared when the selected cell
 * changes, the searched cell disconnects, or the login state drops to logged out.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.util.SmoComparator;
import com.zaldetra.sms.console.components.services.util.SmoJList;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.MaskFormatter;

public class FindCell extends AbstractConsoleDialog {
	private static final int DEFAULT_WIDTH = 320;

	private static final int DEFAULT_HEIGHT = 600;

	public static final String BUNDLE_NAME = "findcell_panel";

	public static final String FINDCELL_LABEL = "findcell.label";

	public static final String CELL_LABEL = "cell.label";

	public static final String FIND_MSG = "find.msg";

	public static final String LOCATION_LABEL = "location.label";

	private static final String OWNER_LABEL = "owner.label";

	public static final String NAME_LABEL = "name.label";
	

	public static final String TYPE_LABEL = "type.label";
	
	public static final String COST_LABEL = "cost.label";

	public static final String PERSECOND_LABEL = "persecond.label";

	public static final String RESULTS_LABEL = "results.label";
	
	public static final String SAVE_LABEL = "save.label";
	
	public static final String CANCEL_LABEL = "cancel.label";
	
	public static final String FIND_LABEL = "find.label";
	
	/**
	 * Background the cell combo had before it is forced to white below.
	 */
	private Color _origCellComboBkgrndClr;
	
	/**
	 * One consumer instance is reused for every select request; it registers on "GetdSelections"
	 * before each request and removes itself when its reply arrives.
	 */
	private SearchSelectConsumer _searchSlctConsumer;
	
	/**
	 * Identifier string of the cell the latest search was sent to; SMOSearchCellStatusListener
	 * compares it with a disconnecting cell to decide whether to clear the results.
	 */
	private String _lastSearchCell = null;
	
	/**
	 * Splits the raw get response into rows of slot values, read in SEARCHSLOTS order.
	 */
	private DataParser _dataParser;

	private String RESULTS_LBL_KEY = RESULTS_LABEL;
	
	/**
	 * Receives the selected cell when Save is pressed with a cell chosen.
	 */
	private AddProfilePanel2 _panel2;
	
	private static ComponentBusCoordinator _busCoord;

	private static ResourceBundle _bundle;
	
	/**
	 * A single listener serves both Save and Cancel and tells them apart by event source.
	 */
	private FindCellActionListener _actionListener; 

	static {
		// The bundle and the bus are static, so every dialog instance shares them and they are
		// resolved once, when the class is first initialized; every label text below is read from
		// this bundle.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);
		_busCoord = SingletonFactory.getBusInstance();
	}
	
	/**
	 * This is the attributes we use to perform the search
	 */
	 private static final String[] SEARCHSLOTS = { 
		Constants.SMO_COMPONENT_MC_UDID_SLOT,		//0
		Constants.SMO_COMPONENT_NAME_SLOT,			//1
		Constants.SMO_COMPONENT_ICON_SLOT,			//2
		Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,	//3
		Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,//4
		Constants.SMO_COMPONENT_HOME_CELL_SLOT,		//5
		Constants.CLASS_SLOT_NAME, 					//6
		"sub_type"									//7
	};
	 
	/**
	 * Builds the dialog and fills the cell combo box with the connected, non-passive cells.
	 * 
	 * @param name
	 * @param id
	 * @param panel2 the panel that receives the selected cell on save
	 */
	 
	public FindCell(String name, String id, AddProfilePanel2 panel2) {
		super(name, id);
		_panel2 = panel2;
		
		// initComponents must run first because it creates _cellCombo, whose model is filled next.
		initComponents();

		// load the combo box with the list of connected cells
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();
		// A connected cell is listed only if the data site reports a cell type for it and it is
		// not a passive HA cell; SearchCellStatusListener applies the same filter to cells that
		// connect later.
		Iterator i = CellCache.getInstance().getConnectedCells();

		while (i.hasNext()) {
			String ctype = null;
			CellIdentifier cell = (CellIdentifier)i.next();
			CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
			if(null != cellDataType)
				ctype = cellDataType.getCellType(); 
			
			if (ctype != null && ! ServiceViewUtils.isHACellPassive(cell)) {
				// addElementUniquely keeps a cell from being listed twice if the iterator yields
				// it more than once.
				cmod.addElementUniquely(cell);
			}
		}
	}

	private void initComponents() {
		dialogPane = new JPanel();
		contentPanel = new JPanel();
		label1 = new JLabel();
		panel1 = new JPanel();
		label2 = new JLabel();
		panel2 = new JPanel();
		_cellLbl = new JLabel();
		// The combo uses a sortable model; ComboActionListener refills the type combo and clears
		// results only when the selection moves to a different non-null cell.
		_cellCombo = new JComboBox(new ComparableSortComboBoxModel());
		_cellCombo.addActionListener(new ComboActionListener());
		
		_origCellComboBkgrndClr = _cellCombo.getBackground(); 
		_cellCombo.setBackground(Color.white);
		_cellCombo.setRenderer(new CellComboRenderer());
		
		_nameLbl = new JLabel();
		_criteriaField = new JTextField();
		// Selecting all text on focus lets a new name criterion replace the old one by typing.
		_criteriaField.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e){
				_criteriaField.selectAll();
			}
			public void focusLost(FocusEvent e){
			}
		});
		_typeLbl = new JLabel();
		_typeCombo = new JComboBox(new DefaultComboBoxModel());
		_typeCombo.setBackground(Color.white);
		_locationLbl = new JLabel();
		_locationField = new JTextField();
		_ownerLbl = new JLabel();
		_ownerField = new JTextField();
		panel3 = new JPanel();
		_costLbl = new JLabel();
		
        // The mask is nine '*' placeholders restricted to digits, '-' and '.', so the field holds
        // at most nine such characters; setAllowsInvalid(false) rejects any other keystroke as it
        // is typed.
        MaskFormatter myFormat = new MaskFormatter();
        myFormat.setValidCharacters("-.1234567890");
        try { myFormat.setMask("*********");} catch (ParseException e) { e.printStackTrace();}
        myFormat.setAllowsInvalid(false);
        _persecondField = new JFormattedTextField(myFormat);
        _persecondField.setPreferredSize(new Dimension(50,20));
		_perSecondLbl = new JLabel();
		panel6 = new JPanel();
		_searchButton = new JButton();
		_searchButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				performSearch();
			}
		});

		panel4 = new JPanel();
		label11 = new JLabel();
		// Single selection, with the popup menu turned off for this list.
		_resultList = new SmoJList();
		_resultList.setPopupEnabled(false);
		_resultList.setModuleOwner("services");
		_resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane1 = new JScrollPane(_resultList);
		panel5 = new JPanel();
		
		_actionListener=new FindCellActionListener();
		_saveBtn = new JButton();
		_cancelBtn = new JButton();
		_saveBtn.addActionListener(_actionListener);
		_cancelBtn.addActionListener(_actionListener);
		
		// Runs before any cell events arrive, so Find and Save start disabled when no cell is
		// connected.
		setSearchAndSaveButtonEnabledState();
		CellCache.getInstance().addCellStatusListener(new SearchCellStatusListener());
		_dataParser = new DataParser();
		_searchSlctConsumer = new SearchSelectConsumer();
		
		// clear the results when the login state goes from logged in to logged out
		_busCoord.addConsumer(
			new ICBDataConsumer(){
				// Starts as true, so the first logged-out message clears the list; afterwards only
				// a change from logged in to logged out clears it. For example the states true,
				// false, false clear the list once, on the first false.
				private boolean _previousState = true;
				public void dataAvailable(IComponentBusEvent cbe) {
					// The login state is the Boolean at index 0 of the response data vector.
					Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
					boolean state = ((Boolean)data.get(0)).booleanValue();
					if ( ! state && _previousState != state ) {
						clearResultList();
					}
					_previousState = state;
				}
			},
			"produce_login_state"
		);
		
		// A second status listener, used only to clear results when the searched cell disconnects.
		CellCache.getInstance().addCellStatusListener(new SMOSearchCellStatusListener());

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setLayout(new BorderLayout());

			// ======== contentPanel ========
			{
				contentPanel.setLayout(new GridBagLayout());
				((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {265, 0};
				((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {38, 48, 0, 0, 118, 59, 0};
				((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
				((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

				// label1 - dialog title
				label1.setText(_bundle.getString(FINDCELL_LABEL));
				label1.setFont(label1.getFont().deriveFont(label1.getFont().getStyle() | Font.BOLD));
				contentPanel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				// ======== panel1 ========
				{
					panel1.setLayout(new BorderLayout());

					//  label2 - search instructions
					panel1.add(label2, BorderLayout.WEST);
					label2.setText(_bundle.getString(FIND_MSG));
				}
				contentPanel.add(panel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				// ======== panel2 ========
				{
					panel2.setLayout(new GridBagLayout());
					((GridBagLayout)panel2.getLayout()).columnWidths = new int[] {217, 0};
					((GridBagLayout)panel2.getLayout()).rowHeights = new int[] {0, 26, 25, 25, 25, 0, 25, 25, 25, 25, 0, 0};
					((GridBagLayout)panel2.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
					((GridBagLayout)panel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

					// _cellLbl - Cell:
					_cellLbl.setText(_bundle.getString(CELL_LABEL));
					panel2.add(_cellLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));
					panel2.add(_cellCombo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					// component name
					_nameLbl.setText(_bundle.getString(NAME_LABEL));
					panel2.add(_nameLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));
					
					panel2.add(_criteriaField, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					// component type
					_typeLbl.setText(_bundle.getString(TYPE_LABEL));
					panel2.add(_typeLbl, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));
					
					panel2.add(_typeCombo, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					// component location
					_locationLbl.setText(_bundle.getString(LOCATION_LABEL));
					panel2.add(_locationLbl, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));
					panel2.add(_locationField, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					// component owner
					_ownerLbl.setText(_bundle.getString(OWNER_LABEL));
					panel2.add(_ownerLbl, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));
					panel2.add(_ownerField, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					// ======== panel3 ========
					{
						panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
						// cost per second
						_costLbl.setText(_bundle.getString(COST_LABEL));
						panel3.add(_costLbl);
						
						panel3.add(_persecondField);
						
						_perSecondLbl.setText(_bundle.getString(PERSECOND_LABEL));
						panel3.add(_perSecondLbl);
					}
					panel2.add(panel3, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				contentPanel.add(panel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				// ======== panel6 ========
				{
					panel6.setLayout(new FlowLayout(FlowLayout.LEFT));

					// Find button - perform the search with the parameters entered above
					_searchButton.setText(_bundle.getString(FIND_LABEL));
					panel6.add(_searchButton);
				}
				contentPanel.add(panel6, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				// ======== panel4 ========
				{
					panel4.setLayout(new BorderLayout());

					// label11 - results
					label11.setText(_bundle.getString(RESULTS_LBL_KEY));
					panel4.add(label11, BorderLayout.NORTH);
			        {
			        	// scrollPane1 - search results list
			            scrollPane1.setViewportView(_resultList);
			        }
			        panel4.add(scrollPane1, BorderLayout.CENTER);
				}
				contentPanel.add(panel4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				// ======== panel5 ========
				{
					panel5.setLayout(new FlowLayout());

					// _saveBtn - Save button
					_saveBtn.setText(_bundle.getString(SAVE_LABEL));
					panel5.add(_saveBtn);

					// _cancelBtn - Cancel button
					_cancelBtn.setText(_bundle.getString(CANCEL_LABEL));
					panel5.add(_cancelBtn);
				}
				contentPanel.add(panel5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		// pack sizes the dialog from the preferred sizes set above; it is then centered on its
		// owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * This will show the dialog modally, and do not return until the user is finished with the dialog.
	 */
	public void showModalDialog() {
		// Modality must be set before setVisible, because setVisible on a modal dialog blocks
		// until the dialog is hidden.
		this.setModal(true);
		this.setVisible(true);
	}

	/**
	 * This prepares the dialog to be closed.
	 * 
	 * @see com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog#close()
	 */
	protected void close() {
		// Closing goes through cleanupGUI, the same path Save and Cancel use, so settings are
		// saved however the dialog is closed.
		cleanupGUI();
	}

	/**
	 * Obtains the default size of the <code>FindCell</code>.
	 * 
	 * @see com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog#getDefaultSize()
	 */
	protected Rectangle getDefaultSize() {
		return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	private void setSearchAndSaveButtonEnabledState() {
		// The enabled state follows the cache's set of connected cell names, not the combo
		// contents, so a connected cell that was filtered out of the combo still enables both
		// buttons.
		Set cellNames = CellCache.getInstance().getConnectedCellNames();
		_searchButton.setEnabled(!cellNames.isEmpty());
		_saveBtn.setEnabled(!cellNames.isEmpty());
	}

	/**
	 * Issues the search request out on the search query bus.
	 */
	private void performSearch() {
		// Clearing first means stale results disappear even when the search stops early for lack
		// of a cell or type.
		clearResultList();
		
		// get the selected cell from the combo box
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();
		// Nothing is searched unless a cell is selected and the type combo holds a selection.
		CellIdentifier cell = (CellIdentifier)cmod.getSelectedItem();
		if (cell == null) return;

		// get the selected type from the combo box
		DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
		SMOTypeNode typeNode = (SMOTypeNode)tmod.getSelectedItem();
		if (typeNode == null) return;
		// Recorded only after both a cell and a type are known, so it always names a cell a
		// request was actually sent to.
		_lastSearchCell = cell.getIdentifier();
		String type = typeNode.getName();
		
		float cost = 0;
		// An empty or unparsable cost leaves 0, which makes the cost condition ">= '0.0'".
		try{cost = Float.parseFloat(_persecondField.getText());}catch(NumberFormatException nfe){}
		
		// construct the search query
		String query = buildSearchQuery(type,_criteriaField.getText(),_locationField.getText(),_ownerField.getText(), cost);

		// register as on of the bus consumer(s) of the "GetdSelections" bus
		_busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");

		// create a vector of the data to send over the bus
		Vector v = new Vector();
		// The request vector holds the target cell first and the query text second.
		v.add(cell);
		v.add(query);

		// fire the event on the selection bus
		_busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);
	}

	private class ComboActionListener implements ActionListener {

		private CellIdentifier _lastSelectedCell = null;

		public void actionPerformed(ActionEvent e) {
			ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();
			CellIdentifier selectedCell = (CellIdentifier)cmod.getSelectedItem();

			// Repeated action events for the same cell are ignored, so the type list and results
			// survive re-selecting the current cell.
			if (selectedCell != null && ! selectedCell.equals(_lastSelectedCell)) {
				_lastSelectedCell = selectedCell; 
				populateTypeCombo(selectedCell);
				clearResultList();
			}
		}
	}
	
	public void clearResultList() {
		_resultList.clear();
	}
	
	private void populateTypeCombo(CellIdentifier cell) {
		// When the cache has no list for the cell, the previous cell's types stay in the combo.
		List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);

		if (types != null) {
			DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
			tmod.removeAllElements();

			Iterator i = types.iterator();
			while (i.hasNext()) {
				tmod.addElement(i.next());
			}
		}
	}

	/* 
	 * Return a search style label
	 */
	private JLabel createJLabel(String lblTxt) {
		JLabel label = new JLabel(lblTxt);
		label.setForeground(Color.black);
		label.setFont(getSearchFont(label.getFont()));
		return label;
	}

	private Font getSearchFont(Font f) {
		Font newFnt = f.deriveFont(Font.PLAIN);
		return newFnt;
	}

	/**
	 * form the high level search statement.
	 * @param type
	 * @param criteria
	 * @param location
	 * @param owner
	 * @param cost
	 * @return the search query
	 */
	private String buildSearchQuery(String type, String criteria, String location, String owner, float cost) {

		// For example, type "T", criteria "web", empty location and owner, and cost 0 give
		// "[slot0,...,slot7] from T where [component_scope: equals LOCAL AND <name slot>: contains
		// 'web' AND <cost slot>: >= '0.0'] sort [ <name slot> ASC ] options {lnsz=0} END".
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The index is advanced inside the body, so a comma is added after each slot but the last;
		// the eight slots give seven commas.
		for (int i = 0; i < SEARCHSLOTS.length; ) {
			sb.append(SEARCHSLOTS[i++]);
			if ( i != SEARCHSLOTS.length ) sb.append(",");
		}
		sb.append("]");
		sb.append(" from ");
		sb.append(type);
		sb.append(" where [");
		sb.append("component_scope");
		sb.append(": equals LOCAL");
		// Blank or whitespace-only name, location and owner fields add no condition, but a
		// non-blank value is inserted exactly as typed, without trimming.
		if(!criteria.trim().equals("")){
			sb.append(" AND ");
			sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
			sb.append(": contains '");
			sb.append(criteria);
			sb.append("'");
		}
		if(!location.trim().equals("")){
			sb.append(" AND ");
			sb.append(Constants.SMO_COMPONENT_REGION_SLOT);
			sb.append(": contains '");
			sb.append(location);
			sb.append("'");
		}
		if(!owner.trim().equals("")){
			sb.append(" AND ");
			sb.append(Constants.SMO_COMPONENT_OWNER_NAME_SLOT);
			sb.append(": contains '");
			sb.append(owner);
			sb.append("'");
		}
		// The cost condition is always present, and the float is appended in Java's default float
		// text form, so 2 becomes "2.0".
		sb.append(" AND ");
		sb.append(Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT);
		sb.append(": >= '");
		sb.append(cost);
		sb.append("'");		
		sb.append("]");
		sb.append(" sort [ ");
		sb.append(Constants.SMO_COMPONENT_NAME_SLOT);		
		sb.append(" ASC ]");
		sb.append(" options {lnsz=0}");
		sb.append(" END");

		return sb.toString();
	}
	
	private class SearchSelectConsumer implements ICBDataConsumer {
		
		public void dataAvailable(IComponentBusEvent cbe) {
			// The source check makes this consumer handle only replies to its own request.
			if (cbe.getSource() == this) {
				// Removing itself before handling the reply limits each registration to a single
				// reply.
				_busCoord.removeConsumer(_searchSlctConsumer, "GetdSelections");

				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					// parse the response data for the query ID and result size
					String data = respData.getI18NResponseStr();
					StringTokenizer st = new StringTokenizer(data);
					// An ACK carries two whitespace-separated integers, the query id and the
					// result count; for "17 3" qid is 17 and num is 3.
					int qid = Integer.parseInt(st.nextToken());
					int num = Integer.parseInt(st.nextToken());

					// send the request to get the entire data set
					if (num > 0) {
						// The get request vector holds the responding cell, the query id, 1 and
						// the result count, in that order.
						Vector v = new Vector();
						v.add(respData.getIdentity());
						v.add(new Integer(qid));
						v.add(new Integer(1));
						v.add(new Integer(num));
						SearchGetConsumer getConsum = new SearchGetConsumer(qid);
						_busCoord.addConsumer(getConsum, "GetDataSolutions");
						_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
					} else {
						// With no results there is nothing to fetch, so the query is closed at
						// once.
						closeSearchQuery(respData.getIdentity(), qid);
					}
				} else if (respData.isNAK()) {
					// A NAK or ERR on the select step is only printed; no query id was parsed, so
					// nothing is closed.
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (SearchSelectConsumer): " + msg);
				} else if (respData.isERR()) {
					System.out.println("ERROR (SearchSelectConsumer): in search query.");
				}
			}
		}
	}
	
	private class SearchGetConsumer implements ICBDataConsumer {

		private int _qid;

		public SearchGetConsumer(int qid) {
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe) {

			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();

				if (respData.isACK()) {
					// parse the data and set it into the data model
					CellIdentifier cell = respData.getIdentity();
					String value = respData.getI18NResponseStr();

					// Each parsed row is a String array whose position x is mapped to
					// SEARCHSLOTS[x] below, so the slot order in the array defines how values are
					// named.
					ArrayList pd = _dataParser.parseSlotValues(value, SEARCHSLOTS);
					LinkedList dataList = new LinkedList();

					Iterator it = pd.iterator();
					while(it.hasNext()){
						HashMap item = new HashMap();												
						String[] s = (String[])it.next();						
						for(int x=0;x<s.length;x++){
							item.put(SEARCHSLOTS[x], s[x]);
						}
						// Each component is keyed by the searched cell's identifier and the value
						// of the MC UDID slot, and only readable components are kept.
						SMOComponent smo = new SMOComponent(cell.getIdentifier(),(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
						if(smo.isReadable())dataList.add(smo);
					}
					// Results are sorted with SmoComparator before being shown.
					displaySearchResult(dataList);					

					// close the query on the server side
					closeSearchQuery(respData.getIdentity(), _qid);
				}
				else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (SearchGetConsumer): " + msg);
					closeSearchQuery(respData.getIdentity(), _qid);
				}
				else if (respData.isERR()) {
					System.out.println("ERROR (SearchGetConsumer): in search query.");
					closeSearchQuery(respData.getIdentity(), _qid);
				}

				// This consumer is created per search and removes itself once it has handled its
				// own reply.
				_busCoord.removeConsumer(this, "GetDataSolutions");
			}
		}
	}
	
	private void displaySearchResult(LinkedList results){
		Collections.sort(results,new SmoComparator());		
		_resultList.displayList(results);
	}

	private void closeSearchQuery(CellIdentifier cell, int qid) {
		// The close request vector holds the cell and the query id; a new consumer is made for
		// each close so the id can be reported in its log output.
		Vector v = new Vector();
		v.add(cell);
		v.add(new Integer(qid));
		SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(qid);
		_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
		_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
	}

	private class SearchCloseQueryConsumer implements ICBDataConsumer {

		private int _qid = -1;

		public SearchCloseQueryConsumer(int qid) {
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe) {

			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();

				// A successful close is silent; only a NAK or ERR is printed.
				if (!respData.isACK()) {
					if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						System.out.println("close query id " + _qid + " NAK (SearchCloseQueryConsumer): " + msg);
					}
					else if (respData.isERR()) {
						System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:" + _qid);
					}
				}

				// Removed after its reply, like the other per-request consumers.
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
	}
	
	private class SearchCellStatusListener implements CellStatusListener {

		public void cellConnected(CellStatusEvent e) {
			ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();

			String ctype = null;
			// A cell already in the combo is left alone; a new one is added only if it passes the
			// same type and passive checks the constructor uses.
			if (cmod.getIndexOf(e.getCell()) < 0) {
				CellIdentifier cell = e.getCell();
				CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
				if(null != cellDataType) 
					ctype = cellDataType.getCellType();
				if (ctype != null && ! ServiceViewUtils.isHACellPassive(cell)) {
					cmod.addElementUniquely(e.getCell());
				}
			}
			
			// Button state is refreshed on every connect, even when the combo did not change.
			setSearchAndSaveButtonEnabledState();
		}

		public void cellDisconnected(CellStatusEvent e) {
			ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();

			// The cell is removed only if listed; a removed cell is no longer offered, though
			// results already shown stay until a later clear.
			if (cmod.getIndexOf(e.getCell()) >= 0) {
				cmod.removeElement(e.getCell());
			}
			
			setSearchAndSaveButtonEnabledState();
		}
	}

	private class SMOSearchCellStatusListener implements CellStatusListener {
		public void cellConnected(CellStatusEvent event) {}

		public void cellDisconnected(CellStatusEvent event) {
			// The comparison is by identifier string, so results are cleared only when the cell of
			// the most recent search disconnects.
			if (_lastSearchCell != null && _lastSearchCell.equals(event.getCell().getIdentifier())) {
				clearResultList();
			}
		}
	}

	private JPanel dialogPane;
	private JPanel contentPanel;
	private JLabel label1;
	private JPanel panel1;
	private JLabel label2;
	private JPanel panel2;
	private JLabel _cellLbl;
	private JComboBox _cellCombo;
	private JLabel _nameLbl;
	private JTextField _criteriaField;
	private JLabel _typeLbl;
	private JComboBox _typeCombo;
	private JLabel _locationLbl;
	private JTextField _locationField;
	private JLabel _ownerLbl;
	private JTextField _ownerField;
	private JPanel panel3;
	private JLabel _costLbl;
	private JTextField _persecondField;
	private JLabel _perSecondLbl;
	private JPanel panel6;
	private JButton _searchButton;
	private JPanel panel4;
	private JLabel label11;
	private JScrollPane scrollPane1;
	private SmoJList _resultList;
	private JPanel panel5;
	private JButton _saveBtn;
	private JButton _cancelBtn;

	class CellComboRenderer extends JLabel implements ListCellRenderer {
		Color background = UIManager.getColor("List.selectionBackground");
		Color nonSelectedBackground = UIManager.getColor("List.textBackground");
		
		public CellComboRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list,
													  Object value,
													  int index,
													  boolean isSelected,
													  boolean cellHasFocus) {
			// A null value returns the renderer unchanged, so it keeps whatever text and color it
			// showed last.
			if (value == null) {
				return this;
			}
			
			setText(value.toString());
			// A cell counts as secondary passive when it is neither the primary connection nor
			// active.
			boolean isSecondaryPassive = (! ((CellIdentifier)value).isPrimaryConnection() && 
										  !((CellIdentifier)value).isCellActive());
			
			// Selection color wins; otherwise secondary passive cells get the passive color and
			// all others the normal list background.
			Color color = isSelected ?  background : isSecondaryPassive ?  ServiceViewUtils.getPassiveColor() :  nonSelectedBackground; 
			setBackground(color);
			return this;
		}
	}
	private class FindCellActionListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == _saveBtn) {
				// get the selected cell from the combo box
				ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();
				CellIdentifier cell = (CellIdentifier)cmod.getSelectedItem();

				// Save with no cell selected does nothing and leaves the dialog open.
				if ( cell != null ) {
					_panel2.setCell(cell); 
					cleanupGUI();
				}
			}
			
			if (object == _cancelBtn)
				cleanupGUI();
		}
	}
	
	public void cleanupGUI(){
		// Hides and disposes the dialog, then asks the superclass to save its current settings.
		this.setVisible(false);
		this.dispose();
		super.saveCurrentSettings();
	}
}

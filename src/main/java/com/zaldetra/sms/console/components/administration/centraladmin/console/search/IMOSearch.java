package com.zaldetra.sms.console.components.administration.centraladmin.console.search;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.util.ComponentEditListener;
import com.zaldetra.sms.console.beans.util.ComponentEditListenerHandler;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOTypeCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOComparator;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOJList;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class IMOSearch extends JPanel
{
	// Resource Coordinator
	private static final ResourceCoordinator _resCoord = SingletonFactory.getResourceInstance();
	private static ComponentBusCoordinator _busCoord;
	// checkbox labels of IMO Components
	private JCheckBox _importantComp;
	// privates
	private JComboBox _typeCombo;
	private JTextField _criteriaField;
	private JLabel _resultsLabel;
	private IMOJList _resultList;
	private Color _origCellComboBkgrndClr;
	private JButton _searchButton;
	// consumers used in search query
	private SearchSelectConsumer _searchSlctConsumer;
	private DataParser _dataParser;
	// static string keys
	private static final String COMPONENT_LBL_KEY = "important_comp_label";
	private static final String SEARCH_ICON_FILENAME = "search.gif";
	private static final String SEACRH_BUNDLE_NAME = "centraladmin_search";
	private static final String TITLE_KEY = "search_title";
	private static final String TYPE_LBL_KEY = "type_label";
	private static final String CRITERIA_LBL_KEY = "criteria_label";
	private static final String RESULTS_LBL_KEY = "results_label";
	private static final String SEARCH_BTN_LBL_KEY = "search_btn_label";
	private static ResourceBundle _bundle;

	// slots need to be retrieved from data store
	private static final String[] SEARCHSLOTS = {
			Constants.SMO_COMPONENT_MC_UDID_SLOT,
			Constants.SMO_COMPONENT_NAME_SLOT, Constants.SMO_COMPONENT_ICON_SLOT,
			Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
			Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT, Constants.SMO_COMPONENT_HOME_CELL_SLOT,
			Constants.CLASS_SLOT_NAME, "sub_type" };

	// creating bundle and bus coordinator
	static {
		// These statics are set once for the class and shared by every instance.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource("centraladmin_search");
		_busCoord = SingletonFactory.getBusInstance();
	}
	
	/** to know which cell we did last search on because if the user browses the cell tree after a
	 * search he could be viewing a different cell than the search results were based on
	 */
	private String _lastSearchCell = null;

	/** 
	 * constructor intializes the graphics
	 */
	public IMOSearch()
	{
		// nort panel includes the be type, criteria search text field ,Priority Watchdog and Search button
		JPanel northPnl = new JPanel();
		northPnl.setLayout(new BorderLayout());
		// center panel includes the be search result  list 
		JPanel centerPnl = new JPanel();
		centerPnl.setLayout(new BorderLayout());
		
		// Search component title panel
		JLabel titleLabel = new JLabel(_bundle.getString(TITLE_KEY));
		titleLabel.setIcon(_resCoord.getImageResource(SEARCH_ICON_FILENAME));
		titleLabel.setForeground(Color.black);
		JPanel titlePnl = new JPanel();		
		titlePnl.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		titlePnl.setBorder(new EtchedBorder());
		titlePnl.add(titleLabel);		
		
		// Search breaks down to two main sections Criteria and Results
		JPanel criteriaPnl = new JPanel();		
		// Zero rows with one column stacks the type and criteria panels vertically, one per row.
		criteriaPnl.setLayout(new GridLayout(0, 1));
		// set an empty border so that the text components can be fully seen
		criteriaPnl.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		// type (or "kinds of") items panel
		JPanel typeComboPnl = new JPanel();		
		typeComboPnl.setLayout(new BorderLayout());
		JLabel typeLabel = createJLabel(_bundle.getString(TYPE_LBL_KEY));
		typeComboPnl.add("North", typeLabel);	
		_typeCombo = new JComboBox(new DefaultComboBoxModel());
		// Clicks on the combo's child components, such as its arrow button, are not passed up to
		// the combo. Each child gets the listener too, so every click repopulates the types.
		for (int i = 0; i < _typeCombo.getComponentCount(); i++)
		{
			_typeCombo.getComponent(i).addMouseListener(new ComboMouseListener());
		}
		_typeCombo.addMouseListener(new ComboMouseListener());
		
		_typeCombo.setBackground(Color.white);
		_typeCombo.setFont(getSearchFont(_typeCombo.getFont()));
		typeComboPnl.add("Center", _typeCombo); 
		// criteria items panel
		JPanel criteriaFieldPnl = new JPanel();		
		criteriaFieldPnl.setLayout(new BorderLayout());
		JLabel criteriaLabel = createJLabel(_bundle.getString(CRITERIA_LBL_KEY));
		criteriaFieldPnl.add("North", criteriaLabel);
		_criteriaField = new JTextField();
		_criteriaField.setBackground(Color.white);
		_criteriaField.setFont(getSearchFont(_criteriaField.getFont()));
		criteriaFieldPnl.add("Center", _criteriaField); 	
		
		 //select all of the text in the criteria text field when it gets focus so add focus listener
		_criteriaField.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e){
				// Selecting all text on focus lets the next typed criteria replace the old one.
				_criteriaField.selectAll();				
			}
			public void focusLost(FocusEvent e){
			}
				
		});	
	

		// create the "search" button
		_searchButton = new JButton(_bundle.getString(SEARCH_BTN_LBL_KEY));
		Font btnFnt = getSearchFont(_searchButton.getFont());
		// change the font so a little smaller
		btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() - 1.0f);
		_searchButton.setFont(btnFnt);
		_searchButton.setBorder(BorderFactory.createRaisedBevelBorder());
		// set state of the search button to disabled if there are no items
		// in the type combo
		setSearchButtonEnabledState();
		_searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performSearch();
			}
		});
		
		//adding important component checkbox
		_importantComp = new JCheckBox(_bundle.getString(COMPONENT_LBL_KEY));
		_importantComp.setFont( getSearchFont(_importantComp.getFont()));
		
				
		JPanel btnPnl = new JPanel();
		btnPnl.setBorder(BorderFactory.createEmptyBorder(2, 6, 0, 10));
		btnPnl.setLayout(new BorderLayout());
		btnPnl.add("West" , _importantComp);
		btnPnl.add("East" , _searchButton);		
		//assemble everything
		criteriaPnl.add(typeComboPnl);
		criteriaPnl.add(criteriaFieldPnl);
		northPnl.add("North", titlePnl);
		northPnl.add("Center", criteriaPnl);
		northPnl.add("South", btnPnl);
		
	
		
		

		// result panel
		JPanel resultsPnl = new JPanel();		
		resultsPnl.setLayout(new BorderLayout());
		// create the label panel for the results list
		JPanel resultsLabelPnl = new JPanel();		
		resultsLabelPnl.setLayout(new BorderLayout());
		// add 10 pixels of spacing on left and right
		resultsLabelPnl.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		_resultsLabel = createJLabel(_bundle.getString(RESULTS_LBL_KEY));
		resultsLabelPnl.add("Center", _resultsLabel);		
		// add to the results panel
		resultsPnl.add("North", resultsLabelPnl);
		// create the list
		JPanel listPnl = new JPanel();
		listPnl.setLayout(new BorderLayout());
		_resultList = new IMOJList();
		_resultList.setModuleOwner("centraladmin");
		// Single selection keeps getSelectedSMO tied to one component.
		_resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroller = new JScrollPane(_resultList);
		listPnl.add("Center", scroller);
		// add ten pixels of empty border on the left and right
		// and 10 pixels of empty border on the bottom
		Border border1 = BorderFactory.createEmptyBorder(0, 10, 10, 10);
		// create a raised border
		Border border2 = BorderFactory.createRaisedBevelBorder();
		listPnl.setBorder(BorderFactory.createCompoundBorder(border1, border2));
		
		resultsPnl.add("Center", listPnl);
		centerPnl.add("Center", resultsPnl);

		setLayout(new BorderLayout());
		add("North", northPnl);
		add("Center", centerPnl);
		// create the data parser
		_dataParser = new DataParser();
		// create consumers
		_searchSlctConsumer = new SearchSelectConsumer();
		/* 
		 * listen for login state events and clear the search on logout
		 */
		_busCoord.addConsumer(new ICBDataConsumer() {
			private boolean _previousState = true;
			public void dataAvailable(IComponentBusEvent cbe) {
				Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
				Boolean state = (Boolean)data.get(0);
				// _previousState starts as true, so only a change from logged in to logged out
				// clears the pane. Repeated logout events do nothing more.
				if (state == false && _previousState != state)
				{
					clearResultList();
					_typeCombo.removeAllItems();
					// This must run after removeAllItems. With the combo empty, it disables the
					// search button.
					setSearchButtonEnabledState();
				}
				_previousState = state;
			}
		}, "produce_login_state");

		/*
		 * add the monitor for cell disconnect status 
		 */
		CellCache.getInstance().addCellStatusListener(new SMOSearchCellStatusListener());
		ICBDataConsumer _cellStatusConsumer=new CellConnectStatusListener();
		_busCoord.addConsumer(_cellStatusConsumer,"ChangedCellStatus");
		
		/*
		 * populate the "type" combo box, and clear the result list,
		 * if there is no central admin cell, we will do this later when
		 * we get a "cell connected" event.
		 */
		CellIdentifier cellId = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
		// Without a central admin cell, the combo stays empty and the button stays disabled until
		// a "connected" event for that cell arrives.
		if (null != cellId)
		{
			populateTypeCombo(cellId);
			clearResultList();
			setSearchButtonEnabledState();
		}
				
		_compEditListener = new ComponentEditListener()
		{
			/**
			 * @see com.zaldetra.sms.console.beans.util.ComponentEditListener#componentAdded(com.zaldetra.sms.console.components.services.SMO)
			 */
			public void componentAdded(SMO smo)
			{
				if(null == smo)
				{
					return;
				}
				// The search is re-run on the added component's cell only when "ALL" is selected
				// and the event did not come from the service tab. It uses the current criteria
				// text.
				if(isSameResultListCriteriaForSMO() && !ComponentEditListenerHandler.getInstance().isEventSourceServiceTab())
				{
					getAllSMOList("ALL",smo.getCellId());
				}

			}

			/**
			 * @see com.zaldetra.sms.console.beans.util.ComponentEditListener#componentDeleted(com.zaldetra.sms.console.components.services.SMO)
			 */
			public void componentDeleted(SMO smo)
			{
				if(null == smo)
				{
					return;
				}		
							
				// The count label is refreshed when the component is listed or "ALL" is selected.
				// removeElement does nothing if the component is absent.
				if(_resultList.getModel().getIndexOf(smo) >= 0 || isSameResultListCriteriaForSMO())
				{
					_resultList.getModel().removeElement(smo);
					_resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY) + " " + _resultList.getModel().getSize());
				}
			}
		};
		
		
		
		ComponentEditListenerHandler.getInstance().addComponentEditListener(_compEditListener);
		

	}

	/**
	 * re-run the search for the given type on the given cell
	 */
	private void getAllSMOList(final String type, final CellIdentifier cell)
	{
		String query = buildSearchQuery(type, _criteriaField.getText());
		_busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");
		// now create the vector for data request
		Vector v = new Vector();
		v.add(cell);
		v.add(query);
		_busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);
	}

	/**
	 * @return true if the selected type is "ALL"
	 */
	private boolean isSameResultListCriteriaForSMO()
	{
		// This returns false when there is no combo or no selection. The items are Strings placed
		// by populateTypeCombo, and the match trims and ignores case.
		boolean bOK = false;
		String strSelectedtype = null;
		if(null == _typeCombo){
		   return bOK;
		}
		final DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
		final Object objSelectedType = tmod.getSelectedItem();
		if(null == objSelectedType)
		{
			return bOK; 
		}
		strSelectedtype = (String)tmod.getSelectedItem();
		if(null!=strSelectedtype && strSelectedtype.trim().equalsIgnoreCase("ALL"))
		{
			bOK = true;
		}
		
		
		return bOK;
	}

	/**
	 * set the criteria search cell to the indicated cell
	 * @param cellName
	 */
	public void lockCell(String cellName) {
		CellCache.getInstance().getCellIdentifier(cellName);
	}

	/**
	 * null implementation ...
	 * (do nothing)
	 */
	public void unlockCell() {
	}

	/**
	 * enable or disable the drill down popup in the result list
	 * @param enabled
	 */
	public void setPopupEnabled(boolean enabled)
	{
		_resultList.setPopupEnabled(enabled);
	}

	/**
	 * get the selected SMO from the result list
	 * @return
	 */
	public IMOComponent getSelectedSMO()
	{
		return _resultList.getSelectedSMO();
	}

	/**
	 * unselect all items in the result list if there is one
	 * selected. Sometimes this is needed because drill
	 * downs on the result list change the view, and the
	 * same view is restored when the user goes back to the
	 * search pane. Clearing the selection can prevent
	 * unwanted drill downs.
	 */
	public void clearSmoSelection()
	{
		_resultList.clearSmoSelection();
	}

	/**
	 * clear the result list and reset the label
	 * to show no result count.
	 */
	public void clearResultList()
	{
		_resultList.clear();
		_resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY));
	}

	
	/////////////////// PRIVATE METHODS to follow ///////
		
	/**
	 * do a search
	 */
	private void performSearch()
	{
		// clear the current search results
		clearResultList();
		// Find the Central Admin Cell for this datasite
		CellIdentifier cell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
		// When there is no central admin cell, the results stay cleared, no query is sent, and
		// _lastSearchCell keeps its old value.
		if (null != cell) {
			// keep track of the cell we are doing the search on
			_lastSearchCell = cell.getIdentifier();
			// go get the response
			final DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
			// The search button is disabled while the combo is empty. DefaultComboBoxModel selects
			// the first element added, so a selected type exists whenever a search can start.
			final String type = (String) tmod.getSelectedItem();
			String query = buildSearchQuery(type, _criteriaField.getText());
			_busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");
			// now create the vector for data request
			Vector v = new Vector();
			v.add(cell);
			v.add(query);
			_busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);
		}
	}

	/**
	 * build the search query using the type and criteria
	 * @param type
	 * @param criteria
	 * @return string containing the query
	 */
	private String buildSearchQuery(final String type, final String criteria) {
		// build the query
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Appends the slot names as "[a,b,...]". The index is advanced inside the test, so a comma
		// follows every name but the last. With the 8 slots in SEARCHSLOTS this gives 8 names and
		// 7 commas.
		for (int i=0; i < SEARCHSLOTS.length;)
		{
			sb.append(SEARCHSLOTS[i]);
			if (++i != SEARCHSLOTS.length)
			{
				sb.append(",");
			}
		}
		sb.append("]");
		// the source class depends on the selected type
		Boolean setType = false;
		// type must not be null. "ALL" searches BMC_BaseElement and "BUSINESS_SERVICE" searches
		// BMC_BusinessService, both without a subtype filter. Any other entry searches the
		// component class and is matched against the subtype slot.
		if(type.equals("ALL"))
		{
			sb.append(" from BMC_BaseElement");
		}
		else if (type.equals("BUSINESS_SERVICE"))
		{
			sb.append(" from BMC_BusinessService");
		}
		else
		{
			sb.append(" from " + Constants.IMO_SEARCH_COMPONENT_CLASS);
			setType=true;
		}
		sb.append(" where [");		
		
		sb.append("component_scope");
		sb.append(": equals LOCAL");
		if(setType.equals(true))
		{
			sb.append(" AND ");
			sb.append(Constants.IMO_COMPONENT_SUBTYPE_SLOT);
			sb.append(": equals " + type);
		}
		// Criteria that is blank after trimming adds no name filter. Otherwise the text goes
		// inside the quotes as typed, including any surrounding spaces, its quotes and
		// backslashes doubled by quote4Baroc.
		if (! criteria.trim().equals(""))
		{
			// case-insensitive substring match on the component name
			sb.append(" AND has_substring($THIS.");
			sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
			sb.append(",");
			sb.append(StringUtilities.quote4Baroc(criteria));
			sb.append(",[IGN_CASE])");			
			
		}
		
		//if the option checked it means include only important comp
		if (_importantComp.isSelected()) {			
			//then add the query for the priority watchdog
			sb.append(" AND ");
			sb.append(Constants.SMO_COMPONENT_PRIORITYWATCHDOG_SLOT);
			sb.append(": == '");
			sb.append(Constants.PRIORITYWATCHDOG_YES);
			sb.append("'");
		}
		
		sb.append("]");
		//sort the result set
		sb.append(" sort [ ");
		sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
		sb.append(" ASC ]");
		sb.append(" options {lnsz=0}");
		sb.append(" END");
		
			
		return sb.toString();
	}

	/**
	 * create a JLabel object with the parameter string and
	 * set the font to the search font.
	 * @param lblTxt label text to use
	 * @return JLabel object
	 */
	private JLabel createJLabel(String lblTxt) {
		JLabel label = new JLabel(lblTxt);
		label.setForeground(Color.black);
		label.setFont(getSearchFont(label.getFont()));
		return label;
	}

	/**
	 * derive a plain style font
	 * @param f
	 * @return new font object
	 */
	private Font getSearchFont(Font f) {
		// deriveFont(int) changes only the style and keeps the size.
		Font newFnt = f.deriveFont(Font.PLAIN);
		return newFnt;
	}

	/**
	 * populate the type ( aka kinds of ) combo box with
	 * the IMO sub types of the cell
	 * @param cell
	 */	
	private void populateTypeCombo(CellIdentifier cell) {
		// we never want to do anything here if the cell is disconnected
		if (! cell.isCellActive())
		{
			clearResultList();
			_typeCombo.removeAllItems();
			setSearchButtonEnabledState();
			return;
		}
		String[] types = IMOTypeCache.getInstance().getFormattedIMOSubType(cell.getIdentifier());
		_typeCombo.removeAllItems();
		// sort the values
		if (null!= types && types.length>0)
		{
			// Sort and remove the NONE and empty entries
			List x = new LinkedList();
			
			for(int i = 0; i < types.length; i++)
			{
				x.add(types[i]);
			}
			
			if(types.length > 0)
			{
				// BUSINESS_SERVICE is added before sorting so it falls into place. "NONE" and ""
				// are removed once each, and "ALL" is inserted after the sort so it stays first.
				// For example, {"NONE","Router","App"} becomes ALL, App, BUSINESS_SERVICE, Router.
				x.add("BUSINESS_SERVICE");
				//remove the NONE and empty values from the list  
				x.remove("NONE");
				x.remove("");
				java.util.Collections.sort(x);
				// insert the ALL at the beginning of the list
				x.add(0, "ALL");
			}
			
		
			if (types != null) {
				DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
				Iterator i = x.iterator();
				while(i.hasNext())
				{
					tmod.addElement(i.next());
				}

							
			}
		}
	}

	

	/**
	 * displays the supplied list in the result list pane
	 * @param results
	 */	
	private void displaySearchResult(LinkedList results)
	{
		// set the label and paint results
		_resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY) + " " + results.size());
		// The list passed in is sorted in place.
		IMOComparator comp = new IMOComparator();
		java.util.Collections.sort(results, comp);
		_resultList.displayList(results);
	}

	/**
	 * use the following scenarios to determine how to set the
	 * enabled state:
	 * 1)clicked on a disconnected cell or cell is disconnected
	 * 2)a cell with no kinds (values for the combo box) is clicked
	 */
	private void setSearchButtonEnabledState() {
		// The button is enabled exactly when the combo has at least one item.
		if (_typeCombo.getItemCount() == 0) {
			_searchButton.setEnabled(false);
		} else {
			_searchButton.setEnabled(true);
		}
	}
	
	/**
	 * the search consumer selections
	 */
	private class SearchSelectConsumer implements ICBDataConsumer {
		public void dataAvailable(IComponentBusEvent cbe) {
			// The bus can deliver events for this request name that belong to other consumers.
			// Only replies whose source is this consumer are handled.
			if (cbe.getSource() == this) {				
				// The consumer is unsubscribed on the first event it sent itself, whatever the
				// response kind. performSearch and getAllSMOList subscribe it again before each
				// request, so each search gets exactly one reply.
				_busCoord.removeConsumer(_searchSlctConsumer, "GetdSelections");
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					String data = respData.getI18NResponseStr();
					StringTokenizer st = new StringTokenizer(data);
					// The ACK text holds two whitespace-separated tokens: the query id, then the
					// number of matches. For example, "7 25" means query 7 found 25 components.
					int qid = Integer.parseInt(st.nextToken());
					int num = Integer.parseInt(st.nextToken());
					if (num > 0) {
						Vector v = new Vector();
						v.add(respData.getIdentity());
						v.add(new Integer(qid));
						// The values 1 and num together cover the whole result. For the "7 25"
						// reply, rows 1 through 25 of query 7 are requested in a single fetch.
						v.add(new Integer(1));
						v.add(new Integer(num));
						SearchGetConsumer getConsum = new SearchGetConsumer(qid);
						_busCoord.addConsumer(getConsum, "GetDataSolutions");
						_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
					} else {// set the label and paint results
						_resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY) + " " + 0);
					}
				} else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (SearchSelectConsumer): " + msg);
				}else if (respData.isERR()) {					
					System.out.println("ERROR (SearchSelectConsumer): in search query.");
				}
			}
		}
	}

	/**
	 * search Get Consumer
	 */
	private class SearchGetConsumer implements ICBDataConsumer {
		private int _qid;

		public SearchGetConsumer(int qid) {
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					CellIdentifier cell = respData.getIdentity();
					String value = respData.getI18NResponseStr();
					// parse the data
					ArrayList pd = _dataParser.parseSlotValues(value, SEARCHSLOTS);
					// collect parsed data in putByNameData list
					LinkedList dataList = new LinkedList();
					Iterator it = pd.iterator();
					while (it.hasNext()) {
						// Map holds slot name for current row
						HashMap item = new HashMap();
						// populate the next row in the list
						// String[] holds slot values
						String[] s = (String[]) it.next();
						// for each field in String[]
						for (int x = 0; x < s.length; x++) {
							// field's value stored in Map using slotname as key
							item.put(SEARCHSLOTS[x], s[x]);
						}
						IMOComponent smo = new IMOComponent(cell.getIdentifier(),(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
						// Components that are not readable are dropped here. The count shown in
						// the results label is therefore the filtered size, not num.
						if (smo.isReadable()) {
							dataList.add(smo);
						}
					}// end while
						// notify the renderer
					displaySearchResult(dataList);					
					// be kind - close the query
					// close the data query, when we receive the
					// acceptance to our request
					Vector v = new Vector();
					v.add(respData.getIdentity());
					v.add(new Integer(_qid));
					SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(_qid);
					_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
					_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
				} else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (SearchGetConsumer): " + msg);
				} else if (respData.isERR()) {					
					System.out.println("ERROR (SearchGetConsumer): in search query.");
				}
				// The get consumer is removed after any response kind, so each instance serves one
				// fetch.
				_busCoord.removeConsumer(this, "GetDataSolutions");
			}
		}
	}

	/**
	 * close query consumer
	 */
	private class SearchCloseQueryConsumer implements ICBDataConsumer {
		private int _qid;

		public SearchCloseQueryConsumer(int qid) {
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					// do nothing, the query is closed
				} else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("close query id " + _qid + " NAK (SearchCloseQueryConsumer): " + msg);
				}else if (respData.isERR()) {					
					System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:" + _qid );
				}
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
	}
	/**
	 * listen for changes in the cell status of the current cell
	 */
	private class SMOSearchCellStatusListener implements CellStatusListener {
		public void cellConnected(CellStatusEvent event) {
			// nothing to do here
		}

		public void cellDisconnected(CellStatusEvent event) {
			// Only a disconnect of the cell last searched clears the pane. Before any search,
			// _lastSearchCell is null and nothing happens.
			if (null != _lastSearchCell && _lastSearchCell.equals(event.getCell().getIdentifier())) {
				// discard the search results because the cell just disconnected
				clearResultList();
				// clear the type combo box because the combo box can include
				// items at a cell level as well as a global level and we just
				// know that the cell just disconnected. we go ahead and empty
				// the combo box out and repopulate it as needed on cell click
				// events
				_typeCombo.removeAllItems();
				setSearchButtonEnabledState();
			}
		}
	}

	/**
	 * listen for changes in the cell status on the datasite
	 */
	private class CellConnectStatusListener implements ICBDataConsumer {

		public void dataAvailable(IComponentBusEvent cbe) {
			if(null==cbe){
				return;
			}
			CellIdentifier cellId = (CellIdentifier) cbe.getSource();
			String connect = (String)cbe.getData();
			
			if(cellId != null && connect != null)
			{
				if(connect.equals("disconnected"))
				{
					CellIdentifier caCell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
					// The pane is cleared when the disconnected cell is either the last searched
					// cell or the current central admin cell.
					if( (_lastSearchCell != null && _lastSearchCell.equals(cellId.getIdentifier())) ||
						( null != caCell && cellId.getIdentifier().equals(caCell.getIdentifier()))	
					)
					{
						// discard the search results because the cell just disconnected
						clearResultList();
						
						// clear the type combo box because the combo box can include
						// items at a cell level as well as a global level and we just
						// know that the cell just disconnected. we go ahead and empty
						// the combo box out and repopulate it as needed on cell click
						// events
						_typeCombo.removeAllItems();
						setSearchButtonEnabledState();
					}
				}
				//if it equals to connected and the cell is the central admin cell of the ds then
				//populate the combo box again 
				else if(connect.equals("connected"))
				{
					CellIdentifier caCell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
					
					if ( null==caCell)
					{
						return;
					}
					if(cellId.getIdentifier().equals(caCell.getIdentifier()))
					{
						// populate the kinds of combo box after a short delay
						try
						{
							// The thread delivering the event waits 500 ms before reading the
							// types. An interrupt only cuts the wait short.
							Thread.currentThread().sleep(500);							
						}
						catch (InterruptedException ie)
						{
							// just drop through to the populateTypeCombo call
						}
						populateTypeCombo(cellId);
						// clear the result list
						clearResultList();
						setSearchButtonEnabledState();

					}
				}				
			}
		}
	}

	
	private class ComboMouseListener implements MouseListener
	{
		private CellIdentifier _lastSelectedCell = null;
		
		public void mouseClicked(MouseEvent e)
		{
			// get the central admin cell
			CellIdentifier selectedCell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
			// if the cell is connected
			if (MCCompSingletonFactory.getCellMasterInstance().getCellStatus(selectedCell)
					&& selectedCell != null
								)
					{
						// remember the last selected cell
						_lastSelectedCell = selectedCell;
						populateTypeCombo(selectedCell);
						// clear the result list
						clearResultList();
						setSearchButtonEnabledState();
					}
		}

		public void mouseEntered(MouseEvent e)
		{
			// do nothing
		}

		public void mouseExited(MouseEvent e)
		{
			// do nothing
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}
	}
	
	private ComponentEditListener _compEditListener=null;

	/**
	 * Removes the registered component edit listener.
	 */
	public void destruct()
	{
		// After the first call the field is null, so later calls do nothing.
		if(null != _compEditListener)
		{	
			ComponentEditListenerHandler.getInstance().removeComponentEditListener(_compEditListener);
			_compEditListener = null;
		}
	}
	

	
}

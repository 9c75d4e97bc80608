package com.zaldetra.sms.console.components.dashboard.view;

import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class display the causal components for important component.
 * There is a dropdown at top to filter causal components.
 * It displays all important / causal component in the panel.
 */
public class CausalComponentsPanel extends JPanel implements ActionListener{
	
	/** bundle name */
	public static final String EVENTVIEW_RESOURCE = "view";
	/** table to display result */
	private DashboardSmcJTable _resultTableComponent;
	private JPanel _resultListPnlComponent;
	/** label to show HA cell passive message */
	private JLabel _HACellLabel;
	/** warning icon */
	private final static ImageIcon _warningIcon;
	/** label for causal / impacted components */
	private JLabel _componentLabel = null;
	/** combo to select filter on ROOT and all causal componenets */
	private JComboBox _componentFilterList = null;
	/** filter types to populate combo */
	private static String[] filters = null;
	/** listener for cell connection status */
	private ConnectionListener _cellStatusConsumer;
	/** Component bus co-ordinator*/
	private static ComponentBusCoordinator _busCoord = null;
	/** Synchronizer object */
	private Object _syncLock = new Object();
	/** placeholder name used when the cell of a component is unreachable */
	private final static String NO_NAME_AVAILABLE = "no_name_available";
	/** suffix used when the cell of a component is unreachable */
	private final static String CELL_IS_UNREACHABLE = "cell_is_unreachable";
	private static final String UNKNOWN_PROVIDERS = "providers_of_this_component_unknown";
	private static final String UNKNOWN_CONSUMERS = "consumers_of_this_component_unknown";



	 /** members for MC_SM_ROOT_CAUSE / MC_SM_IMPACTS */
	 private static final String[] CAUSECELL_SLOTS = 
	 		{ "cause_udid", "cause_cell"
	          };	 		             
	 
	 /**
	  * Order matters: resultUdidCellToMap reads the udid from field 0 and the cell from field 1,
	  * both for this array and for CAUSECELL_SLOTS.
	  */
	 private static final String[] IMPACTCELL_SLOTS =
	 		{ "impact_udid", "impact_cell"
	 		 };
	 /**
	  * Consumer for the first query of every round. It is reused across rounds and re-registered
	  * by fireSearchQuery each time.
	  */
	 private GetDataSelectionForCauseConsumer _searchCausalObjConsumer;
	 
	 
	/** members for MC_SM_COMPONENT */
	
	private static final String[] IMPCIS_SLOTS = 
	{ "mc_udid", "Name",Constants.CLASS_SLOT_NAME,"status",
		"Priority", 
		Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
		Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT
		,Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT,
		Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT,
		Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT,
		Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT,
		Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT
	};
	 
	
	/** collect attributes for SMO component shape */
	private static final String [] COMPONENT_SLOTS = {
				Constants.SMO_COMPONENT_MC_UDID_SLOT,
				Constants.SMO_COMPONENT_NAME_SLOT,
				Constants.SMO_COMPONENT_ICON_SLOT,
				Constants.SMO_COMPONENT_HOME_CELL_SLOT,
				Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
				Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
				Constants.SHADOW_CELLS_SLOT,
				Constants.CLASS_SLOT_NAME,
				"sub_type",
				Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT,
				Constants.SMO_COMPONENT_PRIORITY_SLOT
			      };
	
	/** collect attributes for shadow cells of domain */
	private static final String [] SHADOW_SLOTS = {
		Constants.SMO_COMPONENT_MC_UDID_SLOT,
					Constants.SHADOW_CELLS_SLOT,
					Constants.SMO_COMPONENT_HOME_CELL_SLOT,
					Constants.SMO_COMPONENT_NAME_SLOT,
					Constants.SMO_COMPONENT_ICON_SLOT,
					Constants.CLASS_SLOT_NAME,
					"sub_type"
				      };
	
	private String _result;
	private String _cellName =null;
	private static final String BUNDLE_NAME = "componentpanel";//$NON-NLS-1$
	private String _resultForCauseUdidWithCell;
	private HashMap _resultCauseUdidsForEachCell;
	private HashMap _resultForCauseUdidWithName;
	private boolean _queryToCellsFired = false;
	private int _totalUniqueCellsQueried =0;
	private ArrayList _searchCauseConsumersForName;
	private SMOComponent _selectedImportantComponent;
	private DashboardComponentPanel _parentPanel;
	JPanel _causalComponentFilterPnl = null;
	
	/** framework modules */
	private static DebugCoordinator _debug = null;	
	/** for translation */
	private static ResourceBundle _searchBundle = null;
	 /** i18n key access */
	private static final String EXT_CAUSES_KEY = "ext_causes";
	private static final String DIRECT_CAUSES_KEY = "direct_causes";
	/** key to display all causal components in Important dashboard */
	public static final String CAUSAL_CMP_LABEL = "dashboard_causal_component_label";
	/** key to display all impacted components in Causal dashboard */
	public static final String IMPACTED_CMP_LABEL = "dashboard_impacted_component_label";
	/** holds previous causal components of important component */
	private LinkedList<SMOComponent> _lstPreviousSmos = new LinkedList<SMOComponent>();
	/** holds current causal components of important component */
	private LinkedList<SMOComponent> _lstCurrentSmos = new LinkedList<SMOComponent>();
	
	
	/**
	 * static block. 
	 * 
	 */
	static{
		/** get reference to component bus */
		_busCoord = SingletonFactory.getBusInstance();
		/** get reference to debug framework */
		_debug = SingletonFactory.getDebugInstance();
		/** get reference to I18N framework */
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		/** get reference to search bundle */
		_searchBundle = i18n.getResource( BUNDLE_NAME );
		/** populate causal filter combo with translated string */
		filters = new String[2];
		// Index order fixes the mapping used in reload and actionPerformed. getString throws
		// MissingResourceException for a missing key, which fails class initialization.
		filters[0] = _searchBundle.getString(EXT_CAUSES_KEY);
		filters[1] = _searchBundle.getString(DIRECT_CAUSES_KEY);
		/** warning icon */
		_warningIcon=SingletonFactory.getResourceInstance().getImageResource("WARNING.gif");
	}

	/**
	 * update causal components for selected important component.
	 * @param selectedComponent
	 */
	public void reload(SMOComponent selectedComponent) {
		this._selectedImportantComponent= selectedComponent;
		String causeType = null;
		String dashboardType = null;
		if(_parentPanel!=null){
			DashboardProfile dashboard  = _parentPanel.getDashbaordProfile();
			dashboardType = dashboard.getDashboardProfileTypeOfDashboard();
		}
		// Only the Important dashboard, or a panel without a parent, reads the combo. Otherwise
		// causeType stays null and impacts are queried.
		if(dashboardType==null ||dashboardType.equals("Important")){
			/** get causal type from combo for "Important" dashbaord */
			causeType = (String) _componentFilterList.getSelectedItem();
		}
		/** get actual component type to be populated in query */
		if(causeType != null) {
			// Translated combo text maps to query values by index: filters[0] becomes ROOT and
			// filters[1] becomes POSSIBLE. Any other text passes through unchanged.
			if(causeType.equals(filters[0])) causeType = "ROOT";
			else if(causeType.equals(filters[1])) causeType = "POSSIBLE";
		}
		/** update table based on filter selected */
		updateCausalObjectTable(selectedComponent, causeType, dashboardType);
	}
	
	/**
	 * Constructor. Init the panel with the filter bar and the result table
	 */
	public CausalComponentsPanel(DashboardComponentPanel parent) {
		_parentPanel = parent;
		if(null == _searchCausalObjConsumer)
			_searchCausalObjConsumer = new GetDataSelectionForCauseConsumer();
		_componentLabel = new JLabel("");
		/** message to inform user about cell for important component passive */
		_HACellLabel=new JLabel("");
		Font _boldHeaderFont = UIManager.getFont("TableHeader.font").deriveFont(Font.BOLD);
		_HACellLabel.setFont(_boldHeaderFont);
		_componentFilterList = new JComboBox();

		_componentLabel.setText("");
		/** to make label bold */
		_componentLabel.setFont( DashboardComponentMainPanel.boldFont );
		for(int i = 0; i < filters.length; i++) _componentFilterList.addItem(filters[i]);
		// The listener is registered after the items. Adding the first item selects it, and a
		// listener registered earlier would receive that action event.
		_componentFilterList.addActionListener(this);
		/** flow layout for display causal components in horizonatl direction */
		_causalComponentFilterPnl = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
		_causalComponentFilterPnl.add(_componentLabel);
		_causalComponentFilterPnl.add(_HACellLabel); 
		setLayout(new BorderLayout());
		/** table to display result */
		_resultTableComponent = new DashboardSmcJTable(_parentPanel, true); 
		_resultTableComponent.setModuleOwner("dashboard");
		// The filter combo is not added here; updateCausalObjectTable adds it only for the
		// Important dashboard.
		add(_causalComponentFilterPnl,"North");
		add(_resultTableComponent,"Center");
	}
	/**
	 * clear component list 
	 */
	public void clearComponentLists() {
		_lstPreviousSmos.clear();
		_lstCurrentSmos.clear();
	}

	/**
	 * generate HA cell passive message to be displayed in causal panel for selected important componenet
	 * @param cellId - cell id
	 * @return HA cell passive message 
	 */
	private String getHACellPassiveMessage(CellIdentifier cellId) {
		String strPassiveMessage = null;
		try{
			Calendar cal = Calendar.getInstance();
			// Input is the primary cell down time in milliseconds since the epoch, read in the
			// default time zone.
			cal.setTimeInMillis(cellId.getPrimaryCellDownTimeStamp());
			// Calendar.MONTH is zero based, hence the +1.
			int month = cal.get(Calendar.MONTH)+1;
			StringBuffer time = new StringBuffer();
			time.append(month);
			time.append(":"+cal.get(Calendar.DAY_OF_MONTH));
			time.append(":"+cal.get(Calendar.YEAR));
			// Calendar.HOUR is the 12-hour value, 0 to 11, shown as 12 for 0, and AM/PM is added
			// separately. Fields are not zero padded, so five minutes shows as 5.
			int hour = cal.get(Calendar.HOUR);
			time.append(" "+(hour == 0 ? 12 : hour));
			time.append(":"+cal.get(Calendar.MINUTE));
			time.append(":"+cal.get(Calendar.SECOND));	
			/** get AM/PM */
			String AmPm=null;
			if(cal.get(Calendar.AM_PM)==Calendar.AM)
				AmPm= MsgUtil.formatMessage("BMC-BIX010076I", false);//AM
			else
				AmPm= MsgUtil.formatMessage("BMC-BIX010077I", false);//PM
			String [] args = new String[]{time.toString(),AmPm};
			strPassiveMessage = MsgUtil.formatMessage("BMC-BIX010081I", args, false);
		}catch(MissingResourceException exp1){
			System.out.println("Missing resource exception.......!!!");				
		}
		// Returns null when a message resource is missing, and the label then shows no text.
		return strPassiveMessage;
	}
	
	/**
	 * update table on filter change or important component click
	 * @param selectedComponent 
	 */
	private void updateCausalObjectTable(SMOComponent selectedComponent,String causeType, String dashboardType) {
		try{//may be not there in toolbar
			// The HA label and the combo are removed and re-added below, so the bar order stays
			// label, combo (Important only), HA label.
			_causalComponentFilterPnl.remove(_HACellLabel);
		}catch(Exception e){
			
		}
		try{//may be not there in toolbar
			_causalComponentFilterPnl.remove(_componentFilterList);
		}catch(Exception e){
			System.out.println(" combo was not there in toolbar .. ");
		}

		if(null == _resultTableComponent) {
			_resultTableComponent = new DashboardSmcJTable(_parentPanel,true);
			_resultTableComponent.setModuleOwner("dashboard");
		}
		/** clear table first*/
		_resultTableComponent.clear();
		/** set label text ROOT/ALL Causal on filter change */
		if(dashboardType !=null && !dashboardType.equals("Important")){
			/** In "Causal" dashboard combo box will not be there, just plain text label */			
			_componentLabel.setText(_searchBundle.getString(IMPACTED_CMP_LABEL));
			_causalComponentFilterPnl.add(_HACellLabel);
			if(selectedComponent!=null && selectedComponent.isSMOcellPassive()){
				_HACellLabel.setText(getHACellPassiveMessage(selectedComponent.getCellId()));
				_HACellLabel.setIcon(_warningIcon);
			}else{
				_HACellLabel.setText("");
				_HACellLabel.setIcon(null);
			}
			
		}else{	
			/** In important dashboard label with combo box will be there */
			_componentLabel.setText(_searchBundle.getString(CAUSAL_CMP_LABEL));
			_causalComponentFilterPnl.add(_componentFilterList);
			_causalComponentFilterPnl.add(_HACellLabel); 
			if(selectedComponent!=null && selectedComponent.isSMOcellPassive()){
				_HACellLabel.setText(getHACellPassiveMessage(selectedComponent.getCellId()));
				_HACellLabel.setIcon(_warningIcon);
			}else{
				_HACellLabel.setText("");
				_HACellLabel.setIcon(null);
			}
			
		}
		/** build query and execute it */
		executeCausalQueryAndDisplay(selectedComponent,causeType,dashboardType);
		// The children of the filter bar changed, so the tree is refreshed. This also re-applies
		// the current look and feel to every child.
		SwingUtilities.updateComponentTreeUI(this); 
	}
	
	/**
	 * Build query depending on filter and important component selected and fire it to cache layer
	 * @param selectedComponent - important component for which causal will be executed
	 * @param causeType - ROOT/all causal components
	 * @param dashboardType - type of the dashboard
	 */
	private void executeCausalQueryAndDisplay(SMOComponent selectedComponent,String causeType, String dashboardType) {
		// selectedComponent must not be null, because it is dereferenced here.
		_debug.debugIt("Causal: ... selected component : "+selectedComponent.toString(),"dashboard",3);
		String udid = selectedComponent.getId();
		/** query string */
		String query = null;
		if(causeType != null){
			/** cannot simply compare as null or "" as in important dashboard it is null as combo wont change */
			if(dashboardType==null || dashboardType.equals("Important"))
				query = buildSearchQueryforCells(CAUSECELL_SLOTS, udid, causeType,"MC_SM_ROOT_CAUSE");
			else
				query = buildSearchQueryforCells(IMPACTCELL_SLOTS, udid, causeType,"MC_SM_IMPACTS");
		} else {
			// A null causeType, as on a non-Important dashboard, always queries impacts.
			query = buildSearchQueryforCells(IMPACTCELL_SLOTS, udid, causeType,"MC_SM_IMPACTS");
		}
		_debug.debugIt("Causal: ... Query : "+query,"dashboard",1);
		/** get cell from cache to execute query against */
		CellIdentifier cell = CellCache.getInstance().getCellIdentifier(selectedComponent.getCellName());
		if(cell != null ){
			// This must be empty before the query goes out, because
			// GetDataSolutionForCauseConsumer treats a reply as the udid/cell result only while it
			// is empty. When the cell is not in CellCache no query is fired and the table stays
			// cleared.
			_resultForCauseUdidWithCell="";
			fireSearchQuery(cell,query,_searchCausalObjConsumer,"GetdSelections");
		}
	}
	//This Function parse the result of cause_udid and Cause_cell
	// And form a HashMap in the format cell_name ="'udid','udid','udid'".
	public void resultUdidCellToMap(){
		String keyCell;
		String valueUdids;
		// Groups the udids of the first reply by cell, reading field 0 as the udid and field 1 as
		// the cell. Records with the same cell are merged, also when they are not consecutive.
		// Example: (a,c1),(b,c1),(d,c2) gives c1="'a','b'" and
		// c2="'d'". With no records the map gets one entry whose key and value are both empty.
		_resultCauseUdidsForEachCell = new HashMap();
		/** parse the string to get bean */
		DataParser _dataParser = new DataParser();
		ArrayList pd = _dataParser.parseSlotValues(getCauseResultWithCell(),IMPCIS_SLOTS);
		Iterator it = pd.iterator();
		keyCell="";
		valueUdids="";
		String [] singleRec ;
		while (it.hasNext()) {
			singleRec = (String[]) it.next();
			if(!keyCell.equals("")  && keyCell.equals(singleRec[1])){
				valueUdids=valueUdids+","+"'"+singleRec[0]+"'";
			}else{
				if(!keyCell.equals("")){
					_resultCauseUdidsForEachCell.put(keyCell,valueUdids);
				}
				valueUdids="'"+singleRec[0]+"'";
				keyCell=singleRec[1];
				if(_resultCauseUdidsForEachCell.containsKey(keyCell)){
					valueUdids=_resultCauseUdidsForEachCell.get(keyCell)+","+valueUdids;
				}
			}
		}
		_resultCauseUdidsForEachCell.put(keyCell,valueUdids);
	}
	/**
	 * Builds the query fired to each cell to get the components
	 * with the condition [ mc_udid within [ 'udid1','udid2'.......'udidN']]
	 * @param slots - attributes to fetch
	 * @param listOfUdid - comma separated quoted udids
	 * @param fromTable - class to query
	 * @return query string
	 */
	private String buildCauseSearchQueryForName(String[] slots, String listOfUdid, String fromTable) {
		// listOfUdid is inserted as it is, so it must already be quoted and comma separated, as
		// resultUdidCellToMap builds it. Example: 'a','b' gives ... from BMC_BaseElement where
		// [$THIS.mc_udid within ['a','b']] END.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		int i = 0;
		while (i < slots.length) {
			sb.append(slots[i]);
			i++;
			if (i != slots.length)
				sb.append(",");
		}
		sb.append("]");
		sb.append(" from ");
		sb.append(fromTable);
		sb.append(" where [");
		sb.append("$THIS.");
		sb.append(IMPCIS_SLOTS[0]);//mc_udid
			sb.append(" within ");
			sb.append("[");
			sb.append(listOfUdid);
			sb.append("]");
			sb.append("]");
			sb.append(" END");
		return sb.toString();
	}
	/** 
	 * Each query will be fired to each cell based on the previous query senario. And
	the result for each shall be appended with the previous result... This will be 
	displayed when all are completed
	*/

	/**
	 * 
	 * @param slots - attributes to fetch
	 * @param smcID - udid of the selected component
	 * @param causeType - ROOT/POSSIBLE
	 * @param cellClassName - MC_SM_ROOT_CAUSE / MC_SM_IMPACTS
	 * @return query string
	 */
	private String buildSearchQueryforCells(String[] slots, String smcID,String causeType,String cellClassName) {
		// Example with CAUSECELL_SLOTS, udid abc and causeType ROOT: [cause_udid,cause_cell] from
		// MC_SM_ROOT_CAUSE where [$THIS.impact_udid == 'abc', $THIS.cause_type == ROOT] END. For
		// MC_SM_IMPACTS the condition is only $THIS.cause_udid == 'abc' and causeType is ignored,
		// so a null is accepted there.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		int i = 0;
		while (i < slots.length) {
			sb.append(slots[i]);
			i++;
			if (i != slots.length)
				sb.append(",");
		}
		sb.append("]");
		sb.append(" from ");
		sb.append(cellClassName);
		sb.append(" where [");
		sb.append("$THIS.");
		if(cellClassName.equals("MC_SM_ROOT_CAUSE")){
			sb.append("impact_udid");
		}else{
			sb.append("cause_udid");
		}
		sb.append(" == ");
		sb.append("'");
		sb.append(smcID);
		sb.append("'");
		// causeType goes in unquoted, so the mapped value ROOT or POSSIBLE is what ends up in the
		// query.
		if(cellClassName.equals("MC_SM_ROOT_CAUSE")){
			sb.append(", ");
			sb.append("$THIS.");
			sb.append("cause_type");
			sb.append(" == ");
			sb.append(causeType);
		}
		sb.append("]");
		sb.append(" END");
		return sb.toString();
	}
	
	
	/**
	 * connect to cell to fire data request
	 * @param cellName
	 * @return
	 */
	private boolean connectCell(String cellName) {
		// The cell name must be in McCellCache. Returns true only when the cell was disconnected
		// and a connect request was sent.
		IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
		// connect
		if(cell.getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED ){
			_debug.debugIt("Causal: ...connecting to cell.."+cellName,"dashboard",3);
		  CellIdentifier iden = cell.getCellId();
		  CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(iden);
		  
		  if (type != null) {
			  MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(iden));
			  return true;
		  }		  
		}
		 return false;
	}

	/**
	 * Execute query
	 * Fire Query, Listen to data and update the result table
	 */
	private void executeQueryAndDisplay(List componentList) {
		_debug.debugIt("Causal: ... component list : "+componentList.toString(),"dashboard",3);
		String query = buildIMPCIsQueryforCell(IMPCIS_SLOTS,componentList);
		System.out.println(" Causal query :"+query);
		_debug.debugIt("Causal: ... Causal components query :"+query,"dashboard",3);
		// The query goes to the cell named by _cellName. If no such cell exists, only a debug line
		// is written.
		IMcCell cell = McCellCache.getInstance().getCellByName(_cellName);		
		if(cell!=null){
			fireSearchQuery(cell.getCellId(),query,_searchCausalObjConsumer,"GetdSelections");
		}else{
			_debug.debugIt("Causal: ... component list : "+componentList.toString(),"dashboard",3);
		}
	}

	/**
	 * clear all depedencies 
	 */
	public void clear() {
		// Removes the combo from the bar, and the next updateCausalObjectTable adds it back for
		// the Important dashboard. _lstPreviousSmos is kept.
		_lstCurrentSmos.clear();
		_causalComponentFilterPnl.remove(_componentFilterList);
		_componentLabel.setText("");
		_resultTableComponent.clear();
		_HACellLabel.setText("");
		_HACellLabel.setIcon(null);
	}
	
	/**
	 * Returns ids in the order of the current list; the list is empty before any result arrives.
	 */
	public ArrayList<String> getUdidList(){
		ArrayList<String> lstUdIds = new ArrayList<String>();
		if(null!=_lstCurrentSmos){
			for(int iIndex1 =0;iIndex1<_lstCurrentSmos.size();iIndex1++){
				lstUdIds.add(_lstCurrentSmos.get(iIndex1).getId());
			}
		}
		return lstUdIds;
	}
	
	/**
	 * The first element is cast to ISmc and passed along with the list. A null or empty list
	 * leaves the table untouched. The HA label is refreshed in every case.
	 */
	private void displayComponentResult(LinkedList results, boolean sort){
		_debug.debugIt("Causal: ... result: "+results, "dashboard", 3);
		if(results != null && results.size() > 0) {
			if (sort) {
				_resultTableComponent.displayAndSortTable((ISmc)results.get(0), results, null);
			} else
				_resultTableComponent.displayTable((ISmc)results.get(0), results, null,true);
		}
		if(_selectedImportantComponent!=null && _selectedImportantComponent.isSMOcellPassive()){
			_HACellLabel.setText(getHACellPassiveMessage(_selectedImportantComponent.getCellId()));
			_HACellLabel.setIcon(_warningIcon);
		}else{				
			_HACellLabel.setText("");
			_HACellLabel.setIcon(null);
		}
	}
	private void clearResultList() {		
		_resultTableComponent.clear();		
	}


	
	/**
	 * Inner class to track connection request
	 */
	private class ConnectionListener implements ICBDataConsumer {
		public void dataAvailable(IComponentBusEvent cbe){
			synchronized (_syncLock) {
				CellIdentifier cellId = (CellIdentifier)cbe.getSource();
				System.out.println(" connection listener for cell "+cellId.getIdentifier());
				_debug.debugIt("Causal: ... connection listener for cell "+cellId.getIdentifier(),"dashboard",3);
				String connectionStatus = (String)cbe.getData();
				// On "connected", the passive warning is shown if the event is for the selected
				// component's cell. Any other status clears the warning for that cell, or clears
				// it unconditionally when nothing is selected.
				if(connectionStatus.equals("connected")){
					handleConnectionStatusChange(cellId, connectionStatus);
					if(_selectedImportantComponent!=null){
						if(_selectedImportantComponent.getCellName().equals(cellId.getIdentifier())){
							_HACellLabel.setText(getHACellPassiveMessage(cellId));
							_HACellLabel.setIcon(_warningIcon);
						}
					}				
					}else{
						if(_selectedImportantComponent!=null){
							if(_selectedImportantComponent.getCellName().equals(cellId.getIdentifier())){
								_HACellLabel.setText("");
								_HACellLabel.setIcon(null);
							}
						}else{
							_HACellLabel.setText("");
							_HACellLabel.setIcon(null);
						}							
					}
				// "disconnected" is already cleared by the branch above; this block repeats the
				// clear and logs it.
				if(connectionStatus.equals("disconnected")){
					if(_selectedImportantComponent==null || (_selectedImportantComponent.getCellName().equals(cellId.getIdentifier()))){
						_HACellLabel.setText("");
						_HACellLabel.setIcon(null);
						_debug.debugIt("Causal: ...disconnected cell "+cellId.getIdentifier(),"dashboard",3);
					}
				}					
			}
		}
	}
	
	private void handleConnectionStatusChange(CellIdentifier identifier, String status){
	}
	/**
	 * @param slots: attr to fetch from MC_SM_COMPONENT
	 * @param listOfUdid: udid to match from CI
	 * @return query string
	 */
	private String buildIMPCIsQueryforCell(String[] slots, List listOfUdid) {
		// This method quotes each udid itself. Example: a list of a and b gives ... within
		// ['a','b']. An empty list gives within [].
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		int i = 0;
		while (i < slots.length) {
			sb.append(slots[i]);
			i++;
			if (i != slots.length)
				sb.append(",");
		}
		sb.append("]");
		sb.append(" from ");
		sb.append("MC_SM_COMPONENT");
		sb.append(" where [");
		sb.append("$THIS.");
		sb.append(IMPCIS_SLOTS[0]);//mc_udid
			sb.append(" within ");
			sb.append("[");
			for(int i1=0;i1<listOfUdid.size();i1++){
				 String udid = "'"+listOfUdid.get(i1)+"'";
				 sb.append(udid);
				 if((i1+1)!=listOfUdid.size()){
					 sb.append(",");
				 }
			}
			sb.append("]");
			sb.append("]");
			sb.append(" END");
		return sb.toString();
	}

	/**
	 * Shows an empty result, which leaves the table unchanged and only refreshes the HA label,
	 * then resets the round state. It is synchronized on the panel, like
	 * appendCauseResultWithName.
	 */
	public synchronized void noResponse(String cellName){
		LinkedList dataList =new LinkedList();
		displayComponentResult(dataList, false);
		freeAllResources();
	}

	private void noResponseForCell(Object consumer, String cellName){
		if(_searchCauseConsumersForName!=null && _searchCauseConsumersForName.contains(consumer)){
			appendCauseResultWithName(cellName,"");
		}else{
			noResponse(cellName);
		}
	}

	private void noResponseForFetch(String cellName){
		if(getCauseResultWithCell().equals("")){
			noResponse(cellName);
		}else{
			appendCauseResultWithName(cellName,"");
		}
	}

	/**
	 * Resets state for the next round. The empty cause result makes the next GetDataSolutions
	 * reply count as a first reply, and clearing _queryToCellsFired lets
	 * fireQueryToGetNameFromUdid run again.
	 */
	private void freeAllResources() {
		_resultForCauseUdidWithCell="";
		if(_resultCauseUdidsForEachCell!=null){
			_resultCauseUdidsForEachCell.clear();
		}
		if(_resultForCauseUdidWithName!=null){
			_resultForCauseUdidWithName.clear();
		}
		_queryToCellsFired=false;
		_totalUniqueCellsQueried=0;
	}

	private void fireSearchQuery(CellIdentifier cell, String query,ICBDataConsumer consumerCpnt, String dataChannel) {
		// Registers before firing so that the reply, whose source is the consumer, is delivered. A
		// reused consumer that removed itself after an earlier reply is added back here.
		_busCoord.addConsumer(consumerCpnt, dataChannel);
		Vector v = new Vector();
		v.add(cell);
		v.add(query);
		_busCoord.fireDataRequest(consumerCpnt, dataChannel, v);		
	}

	private void showResults() {
		// Each cell's rows are rebuilt into the raw layout fed to parseSmComps. The layout is the
		// row count, a field separator (char 28), then rows of 12 fields in IMPCIS_SLOTS order.
		// Fields are separated by char 28 and each row ends with char 30. Example: two rows give
		// "2"+FS+row1+RS+row2+RS+"00".
		final char fieldSeprator=(char)28;
		final char recordSeprator= (char)30;
		LinkedList dataList = new LinkedList();
		Iterator KeyCounter = _resultForCauseUdidWithName.entrySet().iterator(); 
		while (KeyCounter.hasNext()) {
			String mulData="";
			int countOfCIFromAllCell=0;
			Map.Entry me = (Map.Entry)KeyCounter.next();  
			String cellName =(String)me.getKey(); 
			String finalResultwithUdidName = (String)_resultForCauseUdidWithName.get( cellName); 
			Iterator it=null;
			StringTokenizer udidTokens =null;
			// A non-empty reply is parsed into rows. An empty one falls back to the udids that the
			// first query listed for this cell.
			if(!finalResultwithUdidName.equals("")  && null!=finalResultwithUdidName){
				/** parse the string to get bean */
				DataParser _dataParser = new DataParser();
				ArrayList pd = _dataParser.parseSlotValues(finalResultwithUdidName,IMPCIS_SLOTS);
				it = pd.iterator();
			}else{
				// The value looks like 'a','b', so the tokens still carry their quotes.
				String udids =(String) _resultCauseUdidsForEachCell.get(cellName);
				udidTokens = new StringTokenizer(udids,",");

			}
			while ((it!=null && it.hasNext()) || udidTokens!=null && udidTokens.hasMoreTokens()) {
				String udid="";
				String name= "";
				String className="";
				String priority="";
				String status="";
				String strImpactEvent = "",
					strSlaRollup = "",
					strScheduleStatus = "",
					strManualStatus = "",
					strPrimaryStatus = "";
				if ( it !=null){
					String [] singleRec = (String[]) it.next();
					udid=singleRec[0];
					name=singleRec[1];
					className=singleRec[2];
					status=singleRec[3];
					priority=singleRec[4];
					strImpactEvent=singleRec[7];
					strSlaRollup=singleRec[8];
					strScheduleStatus=singleRec[9];
					strManualStatus=singleRec[10];
					strPrimaryStatus=singleRec[11];
				}
				else{
					if(udidTokens!=null){
						udid = udidTokens.nextToken();
						// Strips the surrounding quotes, so 'a' becomes a.
						udid = udid.substring(1);
						udid = udid.substring(0, udid.length()-1);
						// Fallback rows get a placeholder name built from the constants and the
						// cell name, class BMC_BaseElement, and empty status fields.
						name = NO_NAME_AVAILABLE+" "+cellName+" "+CELL_IS_UNREACHABLE;
						className = "BMC_BaseElement";
					}
				}
				// Indexes 5 and 6, the read and write security slots, stay empty. Every other
				// index copies its matching field.
				String singleData="";
				//add filed separator
				for(int i=0;i<IMPCIS_SLOTS.length;i++){
					if(0==i){
						singleData+=udid;
					}else if(1==i){
						singleData+=name;
					}else if(3==i){
						singleData+=status;
					}else if(4==i){
						singleData+=priority;
					}else if(2==i){
						singleData+=className;
					}else if(7==i){
						singleData+=strImpactEvent;
					}else if(8==i){
						singleData+=strSlaRollup;
					}else if(9==i){
						singleData+=strScheduleStatus;
					}else if(10==i){
						singleData+=strManualStatus;
					}else if(11==i){
						singleData+=strPrimaryStatus;
					}
					singleData+=fieldSeprator;
				}
				// Dropping the last character removes the separator after the final field, which
				// leaves 11 separators between 12 fields.
				mulData+=singleData.substring(0,singleData.length()-1);
				//add recSeperator
				mulData+=recordSeprator;			
				countOfCIFromAllCell++;
			}
			Integer objCounter = new Integer(countOfCIFromAllCell);
			String finalData = objCounter.toString();
			finalData+=fieldSeprator;
			finalData+=mulData;
			// Two '0' characters close the data. The first is added before the debug output, so
			// the logged string shows only one.
			finalData+="0";
			_debug.debugIt("Causal: ... final data :" + finalData,"dashboard",3);
			finalData+="0";
			/** parse the string to get bean */
			
			DataParser _parser = new DataParser();
			
			ArrayList[] arlst = _parser.parseSmComps(finalData.getBytes(),IMPCIS_SLOTS,SHADOW_SLOTS);
			
			LinkedList shadList = new LinkedList();
			
			processComponents(cellName,arlst[0].iterator(),dataList,shadList);
		}
		/** update causal components list to process alarms only for these before details panel created */
		_lstCurrentSmos = dataList;

		//for refresh case..
		_debug.debugIt("Causal: ... previous list size : "+_lstPreviousSmos.size(),"dashboard", 1);
		_debug.debugIt("Causal: ... current list size : "+dataList.size(), "dashboard", 1);
		// The table is redrawn only when the component set or one of the compared slots
		// differs from _lstPreviousSmos.
		boolean blSmoChanged =checkForChange(_lstPreviousSmos,dataList);
		if(!blSmoChanged){
			_debug.debugIt("Causal: ... matching.. NO REFRESH ", "dashboard",3);
		}else{
			_debug.debugIt("Causal: ... Not matching..  REFRESH ", "dashboard",3);
			displayComponentResult(dataList, false);
		}
		freeAllResources();
	}
	
	/**
	 * Builds rows in the COMPONENT_SLOTS layout from _result. Only udid, name, home cell
	 * (_cellName), class and sub_type are filled, and a single '0' closes the data. An empty
	 * _result passes null, which only refreshes the HA label.
	 */
	private void showResults1() {
		StringTokenizer udidTokens =null;
		String mulData="";
		final char fieldSeprator=(char)28;
		final char recordSeprator= (char)30;
		int countOfCIFromAllCell=0;
		Iterator it=null;
		if(null!=_result && !_result.equals("")){
			/** parse the string to get bean */
			DataParser _dataParser = new DataParser();
			ArrayList pd = _dataParser.parseSlotValues(_result,IMPCIS_SLOTS);
			it = pd.iterator();
			while ((it!=null && it.hasNext()) || udidTokens!=null && udidTokens.hasMoreTokens()) {
				String udid="";
				String name= "";
				String className="";
				// not used,need this for parser.
				String sub_type="";
				if ( it !=null){
					String [] singleRec = (String[]) it.next();			
					udid=singleRec[0];
					name=singleRec[1];
					className=singleRec[2];
				}
				
				String singleData="";
				for(int i=0;i<COMPONENT_SLOTS.length;i++){
					if(0==i){
						singleData+=udid;
					}else if(1==i){
						singleData+=name;
					}else if(3==i){
						singleData+=_cellName;
					}else if(7==i){
						singleData+=className;
					}else if(8==i){
						singleData+=sub_type;
					}					
					singleData+=fieldSeprator;
				}
				mulData+=singleData.substring(0,singleData.length()-1);
				//add recSeperator
				mulData+=recordSeprator;			
				countOfCIFromAllCell++;
			}
			Integer objCounter = new Integer(countOfCIFromAllCell);
			String finalData = objCounter.toString();
			finalData+=fieldSeprator;
			finalData+=mulData;
			_debug.debugIt("Causal: ... final data :" + finalData,"dashboard",3);

			finalData+="0";
			/** parse the string to get bean */
			
			DataParser _parser = new DataParser();
			ArrayList[] arlst = _parser.parseSmComps(finalData.getBytes(), COMPONENT_SLOTS,SHADOW_SLOTS);
			
			LinkedList dataList = new LinkedList();
			LinkedList shadList = new LinkedList();
			processComponents(_cellName,arlst[0].iterator(),dataList,shadList);
			//for refresh case..
			_lstCurrentSmos=dataList;
			_debug.debugIt("Causal: ... previous list size : "+_lstPreviousSmos.size(),"dashboard", 1);
			_debug.debugIt("Causal: ... current list size : "+dataList.size(), "dashboard", 1);
			boolean blSmoChanged =checkForChange(_lstPreviousSmos,dataList);
			if(!blSmoChanged){
				_debug.debugIt("Causal: ... matching.. NO REFRESH ", "dashboard",3);
			}else{
				_debug.debugIt("Causal: ... Not matching..  REFRESH ", "dashboard",3);
				_debug.debugIt("Causal: ... calling displayComponentResult :"+dataList, "dashboard",3);							
				displayComponentResult(dataList, false);
				freeAllResources();
				return;
			}
		}else{
			displayComponentResult(null, false);
		}	
	}
	
	/**
	 * Returns true when the sizes differ, when an id in lstComponents is absent from datalist, or
	 * when a matched pair differs in primary, impact event, SLA rollup, schedule or manual status,
	 * or in priority. Order is ignored, and each id matches the first component in datalist with
	 * that id. Example: [a,b] against [b,a] with equal slots gives false, while [a,b] against
	 * [a,c] gives true.
	 */
	private boolean checkForChange(LinkedList<SMOComponent> lstComponents,LinkedList<SMOComponent> datalist){
		boolean blChanged= false;
		if(lstComponents.size()==datalist.size()){
			int iComponent = lstComponents.size();
			SMOComponent smo1=null;
			SMOComponent smo2=null;
			String strSmo1Id =null;
			String strSmo2Id =null;
			int iIndex2=0;
			for(int iIndex1=0;iIndex1<iComponent;iIndex1++){
				smo1 = lstComponents.get(iIndex1);
				strSmo1Id = smo1.getId();
				for(iIndex2=0;iIndex2<datalist.size();iIndex2++){
					smo2 =datalist.get(iIndex2);
					strSmo2Id = smo2.getId();
					if(strSmo1Id.equals(strSmo2Id)){
						break;
					}
				}
				// The inner loop ran to the end, so no component in datalist has this id.
				if(iIndex2>=datalist.size()){
					blChanged=true;
					break;
				}else{
					// need to check for impacts also
					if (!smo1.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT)
					.equals(smo2.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT))
					|| !smo1.getSlot(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT)
							.equals(smo2.getSlot(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT))
					|| !smo1.getSlot(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT)
							.equals(smo2.getSlot(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT))
					|| !smo1.getSlot(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT)
							.equals(smo2.getSlot(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT))
					|| !smo1.getSlot(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT)
							.equals(smo2.getSlot(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT))
					|| !smo1.getSlot(Constants.SMO_COMPONENT_PRIORITY_SLOT)
					.equals(smo2.getSlot(Constants.SMO_COMPONENT_PRIORITY_SLOT))) {
						blChanged=true;
						break;
					}
				}
				
			}			
		}else{
			blChanged= true;
		}
		return blChanged;
	}

	/**
	 * run parser result to convert it in SMO 
	 * @param it - result iterator
	 * @param dataList - to hold readable components
	 * @param shadList - not filled
	 */
	protected void processComponents(String cellName,Iterator it, LinkedList dataList, LinkedList shadList) {
		/** convert each parsed item to SMO and keep the readable ones */
		SMOComponent smo = null;
		// Components the user may not read are dropped. shadList is never filled here.
		while (it.hasNext()) {
			HashMap item = (HashMap) it.next();
			smo = new SMOComponent(cellName,(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),item);
			/** skip components which are not readable */
			if(!smo.isReadable()) continue;
			dataList.add(smo);
		}
	}
	/**
	 * Runs once per round. _queryToCellsFired blocks re-entry until freeAllResources clears it,
	 * and an empty first result fires nothing.
	 */
	public void fireQueryToGetNameFromUdid() {
		if(!_queryToCellsFired && !getCauseResultWithCell().equals("")){
			_resultForCauseUdidWithName = new HashMap();
			_totalUniqueCellsQueried=0;
			_queryToCellsFired=true;
			_searchCauseConsumersForName = new ArrayList();
			GetDataSelectionForCauseConsumer searchCauseConsumer;
			ArrayList downCells = new ArrayList();
			resultUdidCellToMap();
			Iterator KeyCounter = _resultCauseUdidsForEachCell.entrySet().iterator(); 
			while (KeyCounter.hasNext()) {
				Map.Entry me = (Map.Entry)KeyCounter.next();  
				String cellName =(String)me.getKey(); 
				CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
				// A cell missing from CellCache gets no query. It is still counted and is recorded
				// with an empty reply after the loop.
				if(null==cell){
					_totalUniqueCellsQueried++;
					downCells.add(cellName);
					continue;
				}
				String listOfUdid =(String)_resultCauseUdidsForEachCell.get( cellName);
				String fromTable  ="BMC_BaseElement";
				String query = buildCauseSearchQueryForName(IMPCIS_SLOTS,listOfUdid,fromTable);
				_debug.debugIt("Causal: ... fireQueryToGetNameFromUdid query :"+query,"dashboard",1);
				// Each cell needs its own consumer, because a consumer accepts only events it is
				// the source of and leaves the channel after its first reply.
				searchCauseConsumer = new GetDataSelectionForCauseConsumer();
				if(searchCauseConsumer!=null){
					_searchCauseConsumersForName.add(searchCauseConsumer);
					fireSearchQuery(cell, query,searchCauseConsumer,"GetdSelections");
					_totalUniqueCellsQueried++;
				}
			}
			// Down cells are handled only after every reachable cell has been queried.
			for(int count=0;count<downCells.size();count++){
				String cellName = (String) downCells.get(count);
				appendCauseResultWithName(cellName,"");
			}
		}
	}
	/**
	 * Consumer for GetdSelections
	 */
	private class GetDataSelectionForCauseConsumer implements ICBDataConsumer {
		public synchronized void dataAvailable(IComponentBusEvent cbe) {			
			/** only handle replies to requests fired by this consumer */
			if(cbe.getSource() == this) {
				// Each consumer handles exactly one reply, so it leaves the channel at once.
				_busCoord.removeConsumer(this, "GetdSelections");
				CellResponseData respData = (CellResponseData)cbe.getData();
				CellIdentifier cell = respData.getIdentity();
				String cellName = cell.toString();
				if (respData.isACK()) {
					String data = respData.getI18NResponseStr();
					_debug.debugIt("Causal: ... ACK (GetDataSelectionForCauseConsumer): "+data,"dashboard",1);
					// ACK data is read as two whitespace-separated integers, the query id followed
					// by the row count. Example: "17 3" fetches 3 rows of query 17.
					StringTokenizer st = new StringTokenizer(data);
					int qid = Integer.parseInt(st.nextToken());
					int num = Integer.parseInt(st.nextToken());
					System.out.println("select qid/num: "+qid+"/"+num);
					
					// number of returned rows
					if (num > 0) {
						Vector v = new Vector();
						v.add(cell);
						// use the same QID from above
						v.add(new Integer(qid));
						// use command inMemoryAssembleQueryData
						v.add(new Integer(1));
						// number of returned rows
						v.add(new Integer(num));
						GetDataSolutionForCauseConsumer getConsum = new GetDataSolutionForCauseConsumer(qid);
						_busCoord.addConsumer(getConsum, "GetDataSolutions");
						_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
					} else {
						// With zero rows nothing is fetched, but the query is still closed on the
						// cell.
						noResponseForCell(this, cellName);
						Vector v = new Vector();
						v.add(cell);
						v.add(new Integer(qid));
						CloseDataQueryForCauseConsumer cqConsumer = new CloseDataQueryForCauseConsumer(qid);
						_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
						_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
					}
				}else if (respData.isNAK()) {
					String data = respData.getI18NResponseStr();
					noResponseForCell(this, cellName);
				} else if (respData.isERR()) {
					noResponseForCell(this, cellName);
				}
			}
		}
	}
	private class GetDataSolutionForCauseConsumer implements ICBDataConsumer {
		private int _qid;
		
		public GetDataSolutionForCauseConsumer(int qid) {
			_qid = qid;
		}
		
		public void dataAvailable(IComponentBusEvent cbe) {
			if(cbe.getSource() == this) {
				// Single use, like the selection consumer.
				_busCoord.removeConsumer(this, "GetDataSolutions");
				CellResponseData respData = (CellResponseData)cbe.getData();
				CellIdentifier cell = respData.getIdentity();
				String cellName = cell.toString();
				if (respData.isACK()) {			
					String data = respData.getI18NResponseStr();
					_debug.debugIt("Causal: ... ACK (GetDataSolutionForCauseConsumer): "+data,"dashboard",1);
					// An empty stored result marks the first reply of a round. That reply holds
					// the udid/cell pairs from the MC_SM_ROOT_CAUSE or MC_SM_IMPACTS query and
					// starts the per-cell name queries. Every later reply is one cell's component
					// data. executeCausalQueryAndDisplay and freeAllResources reset the stored
					// result to "" so that this test works again.
					if(getCauseResultWithCell().equals("")){
						/** first query fired from CI for getting udid,cell
						 * data = response of getCause1
						 */
						setCauseResultWithCell(data);
						fireQueryToGetNameFromUdid();
					}else{
						/** data = response of getCauseN, hence appending response of getCauseN to queryfired to shared
						 * objects(CI)
						 */
						_debug.debugIt("Causal: ... data :" + data,"dashboard",1);
						appendCauseResultWithName(cell.toString(),data);
					}
				} else if (respData.isNAK()) {
					String data = respData.getI18NResponseStr();
					noResponseForFetch(cellName);
				} else if (respData.isERR()) {
					noResponseForFetch(cellName);
				}

				// The query id is closed after every reply, whether ACK, NAK or ERR.
				Vector v = new Vector();
				v.add(cell);
				v.add(new Integer(_qid));
				CloseDataQueryForCauseConsumer cqConsumer = new CloseDataQueryForCauseConsumer(_qid);
				_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
				_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
			}
		}
	}

	/**
	 * Consumer for CloseDataQuery
	 */
	private class CloseDataQueryForCauseConsumer implements ICBDataConsumer {
		private int _qid;
		
		public CloseDataQueryForCauseConsumer(int qid) {
			_qid = qid;
		}
		
		public void dataAvailable(IComponentBusEvent cbe) {
			if(cbe.getSource() == this) {
				_busCoord.removeConsumer(this, "CloseDataQuery");
				CellResponseData respData = (CellResponseData)cbe.getData();
				if (respData.isACK()) {			
				} else if (respData.isNAK()) {
					String data = respData.getI18NResponseStr();
				} else if (respData.isERR()) {
				}
			}
		}
	}	
	public void setCauseResultWithCell(String data) {
		_resultForCauseUdidWithCell = data;
	}
	public String getCauseResultWithCell() {
		return _resultForCauseUdidWithCell;
	}
	/**
	 * Synchronized on the panel because replies from several cells land here.
	 */
	public synchronized void appendCauseResultWithName(String cellName,Object data) {
		_resultForCauseUdidWithName.put(cellName,data); 
		// Results are shown only once every counted cell has a stored reply, and a count of zero
		// never triggers them. A second reply from the same cell replaces the first one and does
		// not raise the size.
		if(_resultForCauseUdidWithName.size()==_totalUniqueCellsQueried && 0!=_totalUniqueCellsQueried){
			showResults();	
		}
	}
	public void stop() {
	}
	
	/**
	 * handles action event from causal filter combo
	 */
	public void actionPerformed(ActionEvent ae) {
		// Only the selected component is passed to the parent; the mapped causeType just gates the
		// call.
		JComboBox combo = (JComboBox)ae.getSource();
		String causeType = (String) combo.getSelectedItem();
		/** set causal type as ROOT/POSSIBLE for selected causal type */
		if(causeType.equals(filters[0]))
			causeType = "ROOT";
		else if(causeType.equals(filters[1]))
			causeType = "POSSIBLE";
		System.out.println(" selected.." + causeType );
		if(null!=_selectedImportantComponent && null!=causeType && null!=_parentPanel){
			_parentPanel.reloadCausalComponent(_selectedImportantComponent);
		}
	}
	
}

/*
 * Extends the CI-based editor with a titled radio-button group for three IM_CI_BLACKOUT_POLICY
 * slots: start action, the during-blackout operation and end action. Setup resolves a cell id,
 * reads each slot's enum type and resource key from the KB cache, and builds paired maps. One maps
 * localized names to lists of localized options, and the other maps slot names to raw enum values
 * in the same order, so a list index links the two. Loading turns raw slot values into localized
 * selections, and saving maps the selections back by index before the inherited save runs.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CIEventBlackoutPolicyEditor extends CIBasedPolicyEditor {

	private final String VERTICAL_LAYOUT = "V";
	private final String HORIZONTAL_LAYOUT = "H";
	private final String CI_BLACKOUT_POLICY_CLASS = "IM_CI_BLACKOUT_POLICY";
	
	//To be replaced by rsc string values
	private String SLOTS_OPTIONS_RADIOBTN_PANEL_NAME_KEY = "ci_blackout_actions_panel_name_key";
	private String SLOTS_OPTIONS_RADIOBTN_PANEL_NAME = "CI based Blackout Policy Actions options"; 
	private final String START_ACTION_SLOT = "start_action";
	/**
	 * The three slot resource keys are filled in as a side effect of getEnumTypeForEnumSlot. The
	 * matching display names are then resolved from them in initBlackoutActionsUI.
	 */
	private String START_ACTION_SLOT_KB_RESOURCE_KEY;
	private String START_ACTION_NAME;
	private final String FILTER_DURING_BLACKOUT_SLOT = "during_schedule_op";
	private String FILTER_DURING_BLACKOUT_KB_RESOURCE_KEY;
	private String FILTER_DURING_BLACKOUT_NAME;
	private final String END_ACTION_SLOT = "end_action";
	private String END_ACTION_SLOT_KB_RESOURCE_KEY;
	private String END_ACTION_NAME;
	private String ENUM_VALUE_KEY_PREFIX = "ENUMVAL";
	private String ENUM_VALUE_KEY = ENUM_VALUE_KEY_PREFIX;
	private CellIdentifier _currentCellId;
	private EnumerationType _startActionEnumType;
	private EnumerationType _filterDuringEnumType;
	private EnumerationType _endActionEnumType;
	
	private SlotsOptionsRadioButtonPanel _slotsOptionsRadioButtonPanel;
	/**
	 * Localized slot names in display order (start, during, end); this is the row order handed to
	 * the radio-button panel.
	 */
	private Queue<String> _blackoutActionsQueue;
	/**
	 * Maps each localized slot name to its list of localized enum option strings.
	 */
	private HashMap _blackoutActionOptionsMap;
	private Queue<String> _blackoutActionsResourcesQueue;
	/**
	 * Maps each raw slot name to its raw enum values, in the same order as the localized lists
	 * above.
	 */
	private HashMap _blackoutActionsOptionsResourcesMap;
	/**
	 * These two maps are inverses between raw slot names and localized slot names.
	 */
	private HashMap _slotEnumsToResourcesMap;
	private HashMap _resourcesToSlotEnumsMap;
	
	public SlotsOptionsRadioButtonPanel getSlotsOptionsRdBtnPanel(){
		return _slotsOptionsRadioButtonPanel;
	}
	public HashMap getActionsOptionsResMap(){
		return _blackoutActionsOptionsResourcesMap;
	}
	public void setActionsOptionsResMap(HashMap actionsOptionsResourcesMap){
		 _blackoutActionsOptionsResourcesMap = actionsOptionsResourcesMap;
	}
	
	public void setSlotsOptionsRdBtnPanel(SlotsOptionsRadioButtonPanel optionsRadioButtonPanel){
		 _slotsOptionsRadioButtonPanel = optionsRadioButtonPanel;
	}
	public HashMap getSlotToResourcesMap(){
		return _slotEnumsToResourcesMap;
	
	}
	
	public void setSlotToResourcesMap(HashMap enumsToResourcesMap){
		_slotEnumsToResourcesMap = enumsToResourcesMap;
	}

	public HashMap getblackoutActionOptionsMap(){
		return _blackoutActionOptionsMap;
	}
	
	public void setblackoutActionOptionsMap(HashMap map){
		_blackoutActionOptionsMap = map;
	}
	
	public CIEventBlackoutPolicyEditor() {
		super();
		init();
	}

	private void init() {

		initBlkActionsPanel();
	}

	private void initBlkActionsPanel() {

		// At construction no object is bound yet, so the cell id normally comes from _cellId or
		// from the last created cell.
		_currentCellId = getCurrentCellId();

		McKbCache kbCache = McKbCache.getInstance();
		// If the KB cache, the slots or the enum types are missing, the action panel stays null;
		// setMcObject retries the build when an object is bound later.
		if (null == kbCache) { // kbcache not built.
			return;
		}

		if (checkBlackoutActionSlots()) {

			initFromResources();

			// The enum types must be resolved first: the option maps dereference all three, and
			// initEnums also records the slot resource keys used for display names.
			if (initEnums()) {
				initBlackoutActionsUI();
			}
		}
		
		// Runs even when the panel was not built, so the inherited query panel still gets the
		// current mode.
		changeMode();
	}
	
	protected void changeMode(){
		super.changeMode();
		
		boolean readOnly = super.isCIPolicyReadOnlyMode();
		SlotsOptionsRadioButtonPanel slActionsBtnPanel = getSlotsOptionsRdBtnPanel();
		// The panel is null until the action UI has been built.
		if( null != slActionsBtnPanel ) {
			slActionsBtnPanel.setEnabledRadioButtons(!readOnly);
		}		
	}
    
    protected boolean saveData(){
		if( _mcObject != null ) {
			// Action slot values are written to the object before super.saveData, which then saves
			// the query panel and the base data.
			saveActionSlotSelections();
			
		}
		return super.saveData();
	}
    
    private void saveActionSlotSelections() {
		//Obtain from sloton radio buttons panel a hashmap with the selections
  	  	SlotsOptionsRadioButtonPanel slRdBtnPnl = getSlotsOptionsRdBtnPanel();
  	  	if( null != slRdBtnPnl ) {
			// Keys are localized slot names and values are the chosen localized option strings.
			HashMap<String, String> actionsSelValuesMap = slRdBtnPnl.getSelectedOptionsHashMap();
			//For each slot get slot="opName"
			Iterator itr = actionsSelValuesMap.keySet().iterator();
			while(itr.hasNext()){
			    String slResStr = (String)itr.next();
			    String slotName = (String)_resourcesToSlotEnumsMap.get(slResStr);
			    String actionValResStr = actionsSelValuesMap.get(slResStr);
			    
			    HashMap<String, ArrayList<String>> resActionsOpsMap = getblackoutActionOptionsMap(); //resources
			    HashMap<String, ArrayList<String>> actionsOpsMap = getActionsOptionsResMap(); //slotenums
			    
			    ArrayList<String> aArrLst = actionsOpsMap.get(slotName);
			    ArrayList<String> rArrLst = resActionsOpsMap.get(slResStr);
			   
			    // Translates by position. For example, if the raw values are [A, B] and the
			    // localized list is [Alpha, Beta], a selection of "Beta" gives index 1, so the
			    // slot is set to "B".
			    String slotValue = aArrLst.get(rArrLst.indexOf(actionValResStr));
			    
			    _mcObject.setSlotValueByName(slotName, slotValue);
			    
			  }
  	  	}
	}
    
    public boolean setMcObject(IMcObject mcObject) {
		// check base class state.
		boolean bSuccess =super.setMcObject(mcObject);
		
		if ( false == bSuccess ) {
			return bSuccess;
		}

		if (mcObject != null) {
			// Sets _mcObject again here, before the lazy build below, so getCurrentCellId can take
			// the cell from this object.
			_mcObject = mcObject; // child inserts into _mcObject
			bSuccess = true;
			if( null == _slotsOptionsRadioButtonPanel ){
				// Builds the panel lazily when construction could not, for example because no cell
				// id was known yet.
				initBlkActionsPanel();
			}
			
			setBlackoutActionsValue(_mcObject);
			
		} 
		
		return bSuccess;
	}
	
	private void setBlackoutActionsValue(IMcObject mcObject){
		if( null != mcObject ){
			HashMap slResStrMap = getSlotToResourcesMap(); //get the slot to resources hashmap
			// A null map means the action UI was never built, so there is no panel to fill.
			if( null == slResStrMap ){
				return;
			}
		
	    	SlotsOptionsRadioButtonPanel slRdBtnPnl = getSlotsOptionsRdBtnPanel(); //get the slotsOptionPanel
	    	
	    	Iterator itr = slResStrMap.keySet().iterator();
			while(itr.hasNext()){
			    String actionSlot = (String)itr.next();
			    String actionSlotResStr = (String)slResStrMap.get(actionSlot);
			    // Reads the raw enum value of the slot and converts it to the localized option
			    // string the radio buttons show.
			    String actionValueStr = getSlotValue(mcObject,actionSlot);
			    
			    String actionValueResStr = getActionValueResourceString(actionSlot, actionValueStr);

			    slRdBtnPnl.setSelectedOptionsValueInHashMap(actionSlotResStr,actionValueResStr);
			  }
			// All three selections are stored in the panel's map first, and then pushed to the
			// buttons in one step.
			slRdBtnPnl.setActionBtnValuesInPanel();
		}
	}
	
	private String getActionValueResourceString(String actionSlot, String actionValueStr){
		String resStr = "";
		resStr = getKbResStrForActionEnumValue(CI_BLACKOUT_POLICY_CLASS, actionSlot,  actionValueStr); 
		return resStr;
	}
	
	/**
	 * Returns "" when no cell id or KB cache is available, or when the enum type lookup throws
	 * CellNotRegisteredException. Otherwise it returns the cache's resource string for the value's
	 * resource key.
	 */
	public String getKbResStrForActionEnumValue(String className, String slotName,  String actionValueStr){
		String actionValueResStr = "";
		
		if( null == _currentCellId ) {
			_currentCellId = getCurrentCellId();
		}

		if (null == _currentCellId) {
			return "";
		}

		boolean bSlotsPresent = false;
		EnumerationType enumType = null;

		McKbCache kbCache = McKbCache.getInstance();
		if (null == kbCache) { // kbcache not built.
			return "";
		}

		

		String slotKbResourceKey = ENUM_VALUE_KEY;
		try {
			enumType = kbCache.getClassByName(_currentCellId,className).getSlotByName(slotName).getEnumType();
		} catch (CellNotRegisteredException e) {
			e.printStackTrace();
		}
		
			if( null != enumType ){
				
				
				String eValResourceKey = enumType.getValueResourceKey(actionValueStr);
				actionValueResStr = kbCache.getResourceString(eValResourceKey, actionValueStr);

		}
			
			

		return actionValueResStr;
	}
	
	private CellIdentifier getCurrentCellId(){
		// Precedence: the bound object's cell, then this editor's _cellId, then the tab pane's
		// last created cell; the result may still be null.
		CellIdentifier currentCellId = _cellId;
		if( null != _mcObject ) {
			currentCellId = _mcObject.getCellId(); 
		}
		if( null == currentCellId) {
			currentCellId = _cellId;
			if( null == currentCellId ) {
				currentCellId = PolicyListTabbedPane.getLastCreatedCell();
			}
		}
		return currentCellId;
		
	}
	
	private void initFromResources(){	
	// Overwrites the built-in English panel title with the localized string.
	SLOTS_OPTIONS_RADIOBTN_PANEL_NAME = getI18NString( SLOTS_OPTIONS_RADIOBTN_PANEL_NAME_KEY );		
	}
	
	private void initBlackoutActionsUI(){
		
		// Populate strings, slotNames, resource names, hashMaps,in that order.
		McKbCache kbCache = McKbCache.getInstance();
		if( null == kbCache ) {
			return;
		}
		// The resource keys used here were recorded by initEnums, so this method must run after
		// it.
		START_ACTION_NAME = kbCache.getResourceString(START_ACTION_SLOT_KB_RESOURCE_KEY, START_ACTION_SLOT);
		FILTER_DURING_BLACKOUT_NAME = kbCache.getResourceString(FILTER_DURING_BLACKOUT_KB_RESOURCE_KEY, FILTER_DURING_BLACKOUT_SLOT);
		END_ACTION_NAME = kbCache.getResourceString(END_ACTION_SLOT_KB_RESOURCE_KEY, END_ACTION_SLOT);

		 _blackoutActionsQueue = new LinkedList<String>();
		 _blackoutActionsQueue.add(START_ACTION_NAME);
		 _blackoutActionsQueue.add(FILTER_DURING_BLACKOUT_NAME);
		 _blackoutActionsQueue.add(END_ACTION_NAME);
		 
		 _blackoutActionsResourcesQueue = new LinkedList<String>();
		 _blackoutActionsResourcesQueue.add(START_ACTION_SLOT);
		 _blackoutActionsResourcesQueue.add(FILTER_DURING_BLACKOUT_SLOT);
		 _blackoutActionsResourcesQueue.add(END_ACTION_SLOT);

		
		 // initSlotsOptionsHashMap and initSlotsOptionsResourcesHashMap key their lists by the
		 // names resolved above, so these names must be set first.
		 _blackoutActionOptionsMap = new HashMap();
		 _blackoutActionOptionsMap = initSlotsOptionsHashMap(_blackoutActionOptionsMap);
		 
		 _slotEnumsToResourcesMap = new HashMap(); //hashmap slot=>Resource
		 _slotEnumsToResourcesMap.put(START_ACTION_SLOT, START_ACTION_NAME);
		 _slotEnumsToResourcesMap.put(FILTER_DURING_BLACKOUT_SLOT, FILTER_DURING_BLACKOUT_NAME);
		 _slotEnumsToResourcesMap.put(END_ACTION_SLOT, END_ACTION_NAME);
		 
		 _resourcesToSlotEnumsMap = new HashMap(); //hashmap Resource=>slot
		 _resourcesToSlotEnumsMap.put(START_ACTION_NAME, START_ACTION_SLOT);
		 _resourcesToSlotEnumsMap.put(FILTER_DURING_BLACKOUT_NAME,FILTER_DURING_BLACKOUT_SLOT);
		 _resourcesToSlotEnumsMap.put(END_ACTION_NAME,END_ACTION_SLOT);
		 
		 _blackoutActionsOptionsResourcesMap = new HashMap();		 
		 _blackoutActionsOptionsResourcesMap = initSlotsOptionsResourcesHashMap( _blackoutActionsOptionsResourcesMap );
		 
		   // The panel receives the localized option map and the queue; "" and the two layout
		   // codes are passed through as they stand.
		   _slotsOptionsRadioButtonPanel = 
			new SlotsOptionsRadioButtonPanel(this,	
			_blackoutActionOptionsMap, _blackoutActionsQueue,	"",
			HORIZONTAL_LAYOUT, VERTICAL_LAYOUT);
		   
		   	JPanel blkOpsFlowLayoutPanel = new JPanel();
		    ((FlowLayout) blkOpsFlowLayoutPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		   	Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), SLOTS_OPTIONS_RADIOBTN_PANEL_NAME);
		   	blkOpsFlowLayoutPanel.setBorder(border);
		   	blkOpsFlowLayoutPanel.add(_slotsOptionsRadioButtonPanel);
			// Grid row 8 places this group directly below the CI query panel on row 7.
			getBasePanel().addComponent(blkOpsFlowLayoutPanel, 8, 0, getInnerPanelWidth(), 1, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL);
	}
    
    public HashMap initSlotsOptionsHashMap( HashMap slotsOpsHashMap ) {
		
		// Any non-null argument is already a HashMap, so the instanceof check only matters for
		// null.
		if( null == slotsOpsHashMap || !(slotsOpsHashMap instanceof HashMap) ) {
			slotsOpsHashMap = new HashMap();
		}
		
		ArrayList<String> blackoutActionsList = new ArrayList<String>();
		
		// When the slot's enum type is found, the list gets one localized string per enum value,
		// in getEnumValues order, which keeps indexes aligned with the raw list.
		getKbResourceStringsForStrArr(CI_BLACKOUT_POLICY_CLASS, START_ACTION_SLOT, blackoutActionsList,_startActionEnumType.getEnumValues());
		slotsOpsHashMap.put(START_ACTION_NAME,blackoutActionsList); 

		
		blackoutActionsList = new ArrayList<String>();
		getKbResourceStringsForStrArr(CI_BLACKOUT_POLICY_CLASS, FILTER_DURING_BLACKOUT_SLOT, blackoutActionsList, _filterDuringEnumType.getEnumValues() );
		slotsOpsHashMap.put(FILTER_DURING_BLACKOUT_NAME, blackoutActionsList);

		
		blackoutActionsList = new ArrayList<String>();
		getKbResourceStringsForStrArr(CI_BLACKOUT_POLICY_CLASS, END_ACTION_SLOT, blackoutActionsList, _endActionEnumType.getEnumValues() );
		slotsOpsHashMap.put(END_ACTION_NAME, blackoutActionsList);
		
		return slotsOpsHashMap;
	}
    
    public HashMap initSlotsOptionsResourcesHashMap( HashMap slotsOpsHashMap ) {
		
		if( null == slotsOpsHashMap || !(slotsOpsHashMap instanceof HashMap) ) {
			slotsOpsHashMap = new HashMap();
		}
		
		ArrayList<String> blackoutActionsList = new ArrayList<String>();
		
		// The raw value lists use the same getEnumValues order as the localized lists, so their
		// indexes correspond.
		fillArrListFromStrArr(blackoutActionsList,_startActionEnumType.getEnumValues());
		slotsOpsHashMap.put(START_ACTION_SLOT,blackoutActionsList); 

		
		blackoutActionsList = new ArrayList<String>();
		fillArrListFromStrArr(blackoutActionsList, _filterDuringEnumType.getEnumValues() );
		slotsOpsHashMap.put(FILTER_DURING_BLACKOUT_SLOT, blackoutActionsList);
		
		blackoutActionsList = new ArrayList<String>();
		fillArrListFromStrArr(blackoutActionsList, _endActionEnumType.getEnumValues() );
		slotsOpsHashMap.put(END_ACTION_SLOT, blackoutActionsList);		
		
		return slotsOpsHashMap;
	}  
    
    public ArrayList<String> fillArrListFromStrArr(ArrayList<String> arList, String[] strArr){
        if(null == arList){
        	arList = new ArrayList<String>();
        }
        // A null array leaves the list as it was; otherwise the values are appended in array
        // order.
        if (null == strArr){
        	return arList;
        }
        for( int i =0; i < strArr.length; i++ ){
        	arList.add(strArr[i]);
        }
        return arList;
    }
    
    public ArrayList<String> getKbResourceStringsForStrArr(String className, String slotName, ArrayList<String> arList,String[] strArr ) {
		
		if(null == arList){
        	arList = new ArrayList<String>();
        }
		
		// The list comes back unchanged when there is no cell id, no cache or no array, or when
		// the enum type lookup throws.
		if( null == _currentCellId ) {
			_currentCellId = getCurrentCellId();
		}

		if (null == _currentCellId) {
			return arList;
		}

		boolean bSlotsPresent = false;
		EnumerationType enumType = null;

		McKbCache kbCache = McKbCache.getInstance();
		if (null == kbCache) { // kbcache not built.
			return arList;
		}
		
		if (null == strArr){
        	return arList;
        }
		
		String slotKbResourceKey = ENUM_VALUE_KEY;
		try {
			enumType = kbCache.getClassByName(_currentCellId,className).getSlotByName(slotName).getEnumType();
		} catch (CellNotRegisteredException e) {
			e.printStackTrace();
		}
		
			if( null != enumType ){
				for(int i =0; i < strArr.length; i++){
					
				// Each value is looked up through its own resource key, and the strings are
				// appended in input order.
				String eValResourceKey = enumType.getValueResourceKey(strArr[i]);
				String resourceString = kbCache.getResourceString(eValResourceKey, strArr[i]);
				arList.add(resourceString);
				}
		}

		return arList;
	}
    
    private boolean checkBlackoutActionSlots() {
		boolean result = false;
		ArrayList<String> slotsToCheck = new ArrayList<String>();
		slotsToCheck.add(START_ACTION_SLOT);
		slotsToCheck.add(FILTER_DURING_BLACKOUT_SLOT);
		slotsToCheck.add(END_ACTION_SLOT);
		
		// Delegates to hasClassSlots with all three action slot names.
		result = hasClassSlots(CI_BLACKOUT_POLICY_CLASS, slotsToCheck);
		return result;
	}
    
    private boolean initEnums(){
    	
    	_startActionEnumType = getEnumTypeForEnumSlot(START_ACTION_SLOT, CI_BLACKOUT_POLICY_CLASS);
    	_filterDuringEnumType = getEnumTypeForEnumSlot(FILTER_DURING_BLACKOUT_SLOT, CI_BLACKOUT_POLICY_CLASS);
    	_endActionEnumType = getEnumTypeForEnumSlot(END_ACTION_SLOT, CI_BLACKOUT_POLICY_CLASS);
    	
    	// All three are required because the option-map builders dereference each enum type.
    	if( null != _startActionEnumType && null != _filterDuringEnumType && null != _endActionEnumType ){
    		return true;
    	}
    	else {
    		return false;
    	}
    }
    
    public EnumerationType getEnumTypeForEnumSlot(String slotName,String className) {
		EnumerationType mcSlotEnumType = null;
		CellIdentifier cellIdToChkIn = _currentCellId;
		
			// Resolves and caches the cell id on first use; returns null if no cell is known.
			if( null == cellIdToChkIn ) {
				_currentCellId = getCurrentCellId();
				if( null == _currentCellId ) {
					return mcSlotEnumType;
				}
				cellIdToChkIn = _currentCellId;
			}
		
		boolean bSlotsPresent = false;
		if( null != cellIdToChkIn ) {

			McClass mcClass = null;
			McSlot mcSlot = null;
			
			try {
				mcClass = McKbCache.getInstance().getClassByName( cellIdToChkIn, className );
			} catch( Exception e ) {
				e.printStackTrace();
			}
			
			if( null != mcClass ) {
				ArrayList<String> slotNamesArr = (ArrayList<String>)mcClass.getSlotNames();
				bSlotsPresent = slotNamesArr.contains( slotName ); 
			} else {
				bSlotsPresent = false;
			}
			
			// Remember the KB resource key of each blackout action slot
			if( bSlotsPresent ) {
				// Besides returning the enum type, this step stores the slot's resource key in the
				// matching field, which later gives the slot's display name.
				mcSlot = mcClass.getSlotByName(slotName);
				mcSlotEnumType = mcSlot.getEnumType();
				if(slotName.trim().equals(START_ACTION_SLOT)){
					START_ACTION_SLOT_KB_RESOURCE_KEY = mcSlot.getResourceKey();
					mcSlotEnumType.getEnumKeySet();
				
				}
				else if(slotName.trim().equals(FILTER_DURING_BLACKOUT_SLOT)){
					FILTER_DURING_BLACKOUT_KB_RESOURCE_KEY = mcSlot.getResourceKey();
				}
				else if(slotName.trim().equals(END_ACTION_SLOT)){
					END_ACTION_SLOT_KB_RESOURCE_KEY = mcSlot.getResourceKey();
				}
			}
		} else {
			bSlotsPresent = false;
		}
		
		return mcSlotEnumType;
	}
    
    public static void main(String args[]) {
    	// Opens the editor in its own frame with no object bound; the action panel appears only if
    	// the KB cache and a cell id are already available.
    	JFrame frame = new JFrame("CI Event Blackout Policy Editor");
    	CIEventBlackoutPolicyEditor ciblackoutPolicyEditor = new CIEventBlackoutPolicyEditor();                               
    	frame.getContentPane().add(ciblackoutPolicyEditor);
    	frame.pack();
    	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	frame.setVisible(true);

    }
        
}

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
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class EventBlackoutPolicyEditor extends BasePolicyEditor {

  // Strings for specifying different Layouts
  private final String VERTICAL_LAYOUT = "V";
  private final String HORIZONTAL_LAYOUT = "H";

  // Constant representing the Blackout Policy class object
  private final String BLACKOUT_POLICY_CLASS = "IM_BLACKOUT_POLICY";

  // Key and value - Name of SLOTS OPTIONS RDIO BTN panel
  private String SLOTS_OPTIONS_RADIOBTN_PANEL_NAME_KEY =
      "blackout_actions_panel_name_key";
  private String SLOTS_OPTIONS_RADIOBTN_PANEL_NAME =
      "Blackout Policy Actions options";

  // Slot String Values and Reusource strings and Resource keys
  // start_action slot related String and Resource string & key Values
  private final String START_ACTION_SLOT = "start_action";
  /**
   * Null until getEnumTypeForEnumSlot records the slot's KB resource key.
   */
  private String START_ACTION_SLOT_KB_RESOURCE_KEY;
  /**
   * Display name read from the KB in initBlackoutActionsUI; it is used as a key in the panel maps.
   */
  private String START_ACTION_NAME;
  // during_schedule_op slot related String and Resource string & key Values
  private final String FILTER_DURING_BLACKOUT_SLOT = "during_schedule_op";
  private String FILTER_DURING_BLACKOUT_KB_RESOURCE_KEY;
  private String FILTER_DURING_BLACKOUT_NAME;
  // end_action slot related String and Resource string & key Values
  private final String END_ACTION_SLOT = "end_action";
  private String END_ACTION_SLOT_KB_RESOURCE_KEY;
  private String END_ACTION_NAME;

  // Enum
  private String ENUM_VALUE_KEY_PREFIX = "ENUMVAL";
  private String ENUM_VALUE_KEY = ENUM_VALUE_KEY_PREFIX;

  private CellIdentifier _currentCellId;

  // Enum Types
  private EnumerationType _startActionEnumType;
  private EnumerationType _filterDuringEnumType;
  private EnumerationType _endActionEnumType;

  // getter fetches the Slots Options Radio Button Panel
  public SlotsOptionsRadioButtonPanel getSlotsOptionsRdBtnPanel() {
    return _slotsOptionsRadioButtonPanel;
  }

  // getter and setter for the Actions Options Resources Map
  public HashMap getActionsOptionsResMap() {
    return _blackoutActionsOptionsResourcesMap;
  }

  public void setActionsOptionsResMap(HashMap actionsOptionsResourcesMap) {
    this._blackoutActionsOptionsResourcesMap = actionsOptionsResourcesMap;
  }

  // setter for slots options radio button panel
  public void setSlotsOptionsRdBtnPanel(
      SlotsOptionsRadioButtonPanel optionsRadioButtonPanel) {
    this._slotsOptionsRadioButtonPanel = optionsRadioButtonPanel;
  }

  // getter for slots to resources map
  public HashMap getSlotToResourcesMap() {
    return _slotEnumsToResourcesMap;
  }

  // setter for slots to resources map
  public void setSlotToResourcesMap(HashMap enumsToResourcesMap) {
    this._slotEnumsToResourcesMap = enumsToResourcesMap;
  }

  // getter and setter for Blackout Action Options Map
  public HashMap getblackoutActionOptionsMap() {
    return _blackoutActionOptionsMap;
  }

  public void setblackoutActionOptionsMap(HashMap map) {
    _blackoutActionOptionsMap = map;
  }

  // Variables for lists for Slots, their resource strings and their options
  private Queue<String> _blackoutActionsQueue;
  private HashMap _blackoutActionOptionsMap;

  private Queue<String> _blackoutActionsResourcesQueue;
  private HashMap _blackoutActionsOptionsResourcesMap;

  private HashMap _slotEnumsToResourcesMap;
  private HashMap _resourcesToSlotEnumsMap;

  private SlotsOptionsRadioButtonPanel _slotsOptionsRadioButtonPanel;

  public EventBlackoutPolicyEditor() {
    super();
    _strHelpId = "EventBlackoutPolicyEditor";

    // Runs before any object is set, so the cell comes from _cellId or the last created cell.
    initBlkActionsPanel();
  }

  /**
   * Builds the blackout action controls only when the class has all three action slots and all
   * three enum types resolve. initEnums must run before initBlackoutActionsUI, because it fills
   * the three slot resource keys and enum types that the UI build reads. If either check fails, no
   * panel is built and setMcObject tries again later.
   */
  private void initBlkActionsPanel() {
    // Captured once here; the lookup methods below refresh it only while it is still null.
    _currentCellId = getCurrentCellId();

    McKbCache kbCache = McKbCache.getInstance();
    if (null == kbCache) {
      return;
    }

    // Check if the class has all the BLACKOUT_ACTION slots or not.
    if (checkBlackoutActionSlots()) {
      // init strings from bundle
      initFromResources();

      // Initialize enums
      if (initEnums()) {
        // Initialize UI
        initBlackoutActionsUI();
      }
    }

    // Change editor to correct read/write mode
    changeMode();
  }

  /**
   * The panel is null when the blackout slots or enums were missing; then only the base editor
   * mode changes.
   */
  protected void changeMode() {
    super.changeMode();

    boolean readOnly = isReadOnlyMode();

    SlotsOptionsRadioButtonPanel slActionsBtnPanel =
        getSlotsOptionsRdBtnPanel();
    if (null != slActionsBtnPanel) {
      slActionsBtnPanel.setEnabledRadioButtons(!readOnly);
    }
  }

  protected boolean saveData() {
    // Writes the chosen slot values into _mcObject before the base save runs.
    if (_mcObject != null) {
      saveActionSlotSelections();
    }

    return super.saveData();
  }

  private void saveActionSlotSelections() {
    SlotsOptionsRadioButtonPanel slRdBtnPnl = getSlotsOptionsRdBtnPanel();
    if (null != slRdBtnPnl) {
      HashMap<String,String> actionsSelValuesMap =
          slRdBtnPnl.getSelectedOptionsHashMap();
      // The keys are slot display names, not slot names.
      Iterator itr = actionsSelValuesMap.keySet().iterator();

      String slResStr;
      String slotName;
      String actionValResStr;
      String slotValue;

      // Go through the keys(Slots in Res Strings) of the selected
      // actions HashMap and insert the selected values into the class
      while (itr.hasNext()) {
        // fetch the resource string for the slot
        slResStr = (String) itr.next();
        // fetch the slot name using the resource string just fetched
        slotName = (String) _resourcesToSlotEnumsMap.get(slResStr);
        // Fetch the selected value ine resource string
        actionValResStr = actionsSelValuesMap.get(slResStr);

        // Options Maps by resources and slots respectively
        HashMap<String,ArrayList<String>> resActionsOpsMap =
            getblackoutActionOptionsMap();

        HashMap<String,ArrayList<String>> actionsOpsMap =
            getActionsOptionsResMap();

        // Get the Array List for the slot
        ArrayList<String> aArrLst = actionsOpsMap.get(slotName);
        // Get the Array List for the Resource String
        ArrayList<String> rArrLst = resActionsOpsMap.get(slResStr);
        // find the actual value of the option selected in the actions box
        // for the slot
        slotValue = aArrLst.get(rArrLst.indexOf(actionValResStr));
        // Turns the chosen display string back into a raw enum value by position. Both option
        // lists come from the same getEnumValues() call, in the same order, so their indexes line
        // up. For example, raw values [A, B, C] shown as [x, y, z]: choosing "y" gives index 1,
        // and "B" is stored. Both lists must have the same length and order for this to hold.
        _mcObject.setSlotValueByName(slotName, slotValue);
      }
    }
  }

  /**
   * A false result from the base class is returned at once, and the panel is left untouched.
   */
  public boolean setMcObject(IMcObject mcObject) {
    boolean bSuccess = super.setMcObject(mcObject);
    if (false == bSuccess) {
      return bSuccess;
    }

    if (mcObject != null) {
      _mcObject = mcObject;
      bSuccess = true;

      // init blackout actions and enums
      if (null == _slotsOptionsRadioButtonPanel) {
        initBlkActionsPanel();
      }

      setBlackoutActionsValue(_mcObject);
    }

    return bSuccess;
  }

  // This method sets the values for the black out actions slots.
  // currently the slots, start_action, end_action and during_schedule_op
  // expected values are present in the panel
  // The values corr to the resource strings or option names or the panel
  // are fetched
  // from the slot values of the class and set as selected
  private void setBlackoutActionsValue(IMcObject mcObject) {
    if (null != mcObject) {
      String actionSlot;
      String actionSlotResStr;
      String actionValueResStr;
      String actionValueStr;

      // Map of the blackout actions by their slot values and their
      // corresponding resource strings
      HashMap slResStrMap = getSlotToResourcesMap();
      // Null when the panel was never built, so nothing is selected.
      if (null == slResStrMap) {
        return;
      }

      // Get the Slots Options Radio Button Panel
      SlotsOptionsRadioButtonPanel slRdBtnPnl =
          getSlotsOptionsRdBtnPanel();

      Iterator itr = slResStrMap.keySet().iterator();

      // the following are currently the 3 possible slots
      // assumes that slResStrMap is consistent on which slots need to set
      // up AND
      // expected slot values of these slots will be present in the panel.
      // if either of the above condition is not satisfied then would
      // have to have a check of hasSlots() on the class and set up the
      // value.
      while (itr.hasNext()) {
        actionSlot = (String) itr.next();
        actionSlotResStr = (String) (slResStrMap.get(actionSlot));
        // fetch the slot value
        actionValueStr = getSlotValue(mcObject, actionSlot);
        // Converts the stored raw value into the localized string the panel lists; this is an
        // empty string when no cell, cache or enum type is found.
        actionValueResStr =
            getActionValueResourceString(actionSlot, actionValueStr);
        slRdBtnPnl.setSelectedOptionsValueInHashMap(actionSlotResStr,
            actionValueResStr);
      }

      // Selections are collected in the map first and pushed to the radio buttons once, after all
      // three slots are set.
      slRdBtnPnl.setActionBtnValuesInPanel();
    }
  }

  private String getActionValueResourceString(String actionSlot,
      String actionValueStr) {
    String resStr = "";
    resStr =
        getKbResStrForActionEnumValue(BLACKOUT_POLICY_CLASS, actionSlot,
            actionValueStr);

    return resStr;
  }

  /**
   * Only CellNotRegisteredException is caught; when the enum type is not found, the result is an
   * empty string.
   */
  public String getKbResStrForActionEnumValue(String className,
      String slotName, String actionValueStr) {
    String actionValueResStr = "";

    if (null == _currentCellId) {
      _currentCellId = getCurrentCellId();
    }
    if (null == _currentCellId) {
      return "";
    }
    boolean bSlotsPresent = false;
    EnumerationType enumType = null;
    McClass mcClass = null;
    McSlot mcSlot = null;

    McKbCache kbCache = McKbCache.getInstance();
    if (null == kbCache) {
      return "";
    }

    String slotKbResourceKey = this.ENUM_VALUE_KEY;
    try {
      mcClass = kbCache.getClassByName(_currentCellId, className);
      mcSlot = mcClass.getSlotByName(slotName);
      enumType = mcSlot.getEnumType();
    } catch (CellNotRegisteredException e) {
      e.printStackTrace();
    }

    if (null != enumType) {
      String eValResourceKey = enumType.getValueResourceKey(actionValueStr);
      actionValueResStr = kbCache.getResourceString(eValResourceKey,
          actionValueStr);
    }

    return actionValueResStr;
  }

  /**
   * Order of precedence: the open object's cell, then the editor's _cellId, then the last created
   * cell. An object with a null cell falls back to _cellId.
   */
  private CellIdentifier getCurrentCellId() {
    // get the cell and then the enumTypes for slots
    CellIdentifier currentCellId = _cellId;
    // try the opened MC object first
    if (null != _mcObject) {
      currentCellId = _mcObject.getCellId();
    }
    // else try the opened editor
    if (null == currentCellId) {
      currentCellId = _cellId;
      // finally as a default use the cell from the last created cell
      if (null == currentCellId) {
        currentCellId = PolicyListTabbedPane.getLastCreatedCell();
      }
    }

    return currentCellId;
  }

  private void initFromResources() {
    SLOTS_OPTIONS_RADIOBTN_PANEL_NAME =
        getI18NString(SLOTS_OPTIONS_RADIOBTN_PANEL_NAME_KEY);
  }

  private void initBlackoutActionsUI() {
    // Get constants from the KB resources
    McKbCache kbCache = McKbCache.getInstance();
    if (null == kbCache) {
      return;
    }

    // Create Slots list and their corresponding resources
    // these values fetched from the blackout classed slot resource keys
    START_ACTION_NAME =
        kbCache.getResourceString(START_ACTION_SLOT_KB_RESOURCE_KEY,
            START_ACTION_SLOT);
    FILTER_DURING_BLACKOUT_NAME =
        kbCache.getResourceString(FILTER_DURING_BLACKOUT_KB_RESOURCE_KEY,
            FILTER_DURING_BLACKOUT_SLOT);
    END_ACTION_NAME =
        kbCache.getResourceString(END_ACTION_SLOT_KB_RESOURCE_KEY,
            END_ACTION_SLOT);

    // Create Queue lists of Slots, their resources, their options and their
    // resource options.
    _blackoutActionsQueue = new LinkedList<String>();
    // For the Queue which holds the names of the slots
    _blackoutActionsQueue.add(START_ACTION_NAME);
    _blackoutActionsQueue.add(FILTER_DURING_BLACKOUT_NAME);
    _blackoutActionsQueue.add(END_ACTION_NAME);

    // For the Queue which holds names of the slot keys
    _blackoutActionsResourcesQueue = new LinkedList<String>();
    _blackoutActionsResourcesQueue.add(START_ACTION_SLOT);
    _blackoutActionsResourcesQueue.add(FILTER_DURING_BLACKOUT_SLOT);
    _blackoutActionsResourcesQueue.add(END_ACTION_SLOT);

    // Options Hashmap for slots by slot names(string resources)
    _blackoutActionOptionsMap = new HashMap<String,ArrayList<String>>();
    // Options hashmap for slots by their resource strings
    _blackoutActionOptionsMap =
        initSlotsOptionsHashMap(_blackoutActionOptionsMap);

    // Slot value to slot String resources
    _slotEnumsToResourcesMap = new HashMap();
    // This map and the reverse one below must stay exact inverses. If two slots resolved to the
    // same display name, the reverse map would keep only one of them, and saving would write the
    // wrong slot.
    _slotEnumsToResourcesMap.put(START_ACTION_SLOT, START_ACTION_NAME);
    _slotEnumsToResourcesMap.put(FILTER_DURING_BLACKOUT_SLOT,
        FILTER_DURING_BLACKOUT_NAME);
    _slotEnumsToResourcesMap.put(END_ACTION_SLOT, END_ACTION_NAME);

    // Slot String Resources to their slot values
    _resourcesToSlotEnumsMap = new HashMap();
    _resourcesToSlotEnumsMap.put(START_ACTION_NAME, START_ACTION_SLOT);
    _resourcesToSlotEnumsMap.put(FILTER_DURING_BLACKOUT_NAME,
        FILTER_DURING_BLACKOUT_SLOT);
    _resourcesToSlotEnumsMap.put(END_ACTION_NAME, END_ACTION_SLOT);

    // Options HashMap for slots by slot values
    _blackoutActionsOptionsResourcesMap = new HashMap();
    // Keyed by raw slot name, holding raw enum values in the same order as the localized lists
    // above. saveActionSlotSelections relies on that shared order.
    _blackoutActionsOptionsResourcesMap =
        initSlotsOptionsResourcesHashMap(_blackoutActionsOptionsResourcesMap);

    // The panel only sees display names and localized options. Saving maps them back through
    // _resourcesToSlotEnumsMap.
    _slotsOptionsRadioButtonPanel =
        new SlotsOptionsRadioButtonPanel(this, _blackoutActionOptionsMap,
            _blackoutActionsQueue, "", HORIZONTAL_LAYOUT, VERTICAL_LAYOUT);

    JPanel blkOpsFlowLayoutPanel = new JPanel();
    ((FlowLayout) blkOpsFlowLayoutPanel.getLayout())
      .setAlignment(FlowLayout.LEFT);
    Border border =
        BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            SLOTS_OPTIONS_RADIOBTN_PANEL_NAME);
    blkOpsFlowLayoutPanel.setBorder(border);
    blkOpsFlowLayoutPanel.add(_slotsOptionsRadioButtonPanel);
    getBasePanel().addComponent(blkOpsFlowLayoutPanel, 7, 0,
        getInnerPanelWidth(), 1, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL);
  }

  public HashMap initSlotsOptionsHashMap(HashMap slotsOpsHashMap) {
    // A null argument gets a fresh map. The three enum types must already be set by initEnums, or
    // this dereferences null.
    if (null == slotsOpsHashMap || !(slotsOpsHashMap instanceof HashMap)) {
      slotsOpsHashMap = new HashMap<String,ArrayList<String>>();
    }

    ArrayList<String> blackoutActionsList = new ArrayList<String>();
    getKbResourceStringsForStrArr(BLACKOUT_POLICY_CLASS, START_ACTION_SLOT,
        blackoutActionsList, _startActionEnumType.getEnumValues());
    slotsOpsHashMap.put(START_ACTION_NAME, blackoutActionsList);

    blackoutActionsList = new ArrayList<String>();
    getKbResourceStringsForStrArr(BLACKOUT_POLICY_CLASS,
        FILTER_DURING_BLACKOUT_SLOT, blackoutActionsList,
        _filterDuringEnumType.getEnumValues());
    slotsOpsHashMap.put(FILTER_DURING_BLACKOUT_NAME, blackoutActionsList);

    blackoutActionsList = new ArrayList<String>();
    getKbResourceStringsForStrArr(BLACKOUT_POLICY_CLASS, END_ACTION_SLOT,
        blackoutActionsList, _endActionEnumType.getEnumValues());
    slotsOpsHashMap.put(END_ACTION_NAME, blackoutActionsList);

    return slotsOpsHashMap;
  }

  /**
   * Same shape as initSlotsOptionsHashMap, but keyed by raw slot name and holding unlocalized enum
   * values.
   */
  public HashMap initSlotsOptionsResourcesHashMap(HashMap slotsOpsHashMap) {
    if (null == slotsOpsHashMap || !(slotsOpsHashMap instanceof HashMap)) {
      slotsOpsHashMap = new HashMap<String,ArrayList<String>>();
    }

    ArrayList<String> blackoutActionsList = new ArrayList<String>();
    fillArrListFromStrArr(blackoutActionsList, _startActionEnumType
        .getEnumValues());
    slotsOpsHashMap.put(START_ACTION_SLOT, blackoutActionsList);

    blackoutActionsList = new ArrayList<String>();
    fillArrListFromStrArr(blackoutActionsList, _filterDuringEnumType
        .getEnumValues());
    slotsOpsHashMap.put(FILTER_DURING_BLACKOUT_SLOT, blackoutActionsList);

    blackoutActionsList = new ArrayList<String>();
    fillArrListFromStrArr(blackoutActionsList, _endActionEnumType
        .getEnumValues());
    slotsOpsHashMap.put(END_ACTION_SLOT, blackoutActionsList);

    return slotsOpsHashMap;
  }

  /**
   * Appends without clearing; a null array leaves the list as given.
   */
  public ArrayList<String> fillArrListFromStrArr(ArrayList<String> arList,
      String[] strArr) {
    if (null == arList) {
      arList = new ArrayList<String>();
    }

    if (null == strArr) {
      return arList;
    }

    for (int i = 0; i < strArr.length; i++) {
      arList.add(strArr[i]);
    }
    return arList;
  }

  /**
   * Appends one localized string per raw value, in array order, to the given list; a null list is
   * replaced by a new one. The list comes back unchanged when there is no cell, no KB cache, a
   * null array, or no enum type. In that last case it ends up shorter than the raw-value list
   * built from the same values.
   */
  public ArrayList<String> getKbResourceStringsForStrArr(String className,
      String slotName, ArrayList<String> arList, String[] strArr) {
    if (null == arList) {
      arList = new ArrayList<String>();
    }

    if (null == _currentCellId) {
      _currentCellId = getCurrentCellId();
    }
    if (null == _currentCellId) {
      return arList;
    }
    boolean bSlotsPresent = false;
    EnumerationType enumType = null;
    McClass mcClass = null;
    McSlot mcSlot = null;

    McKbCache kbCache = McKbCache.getInstance();
    if (null == kbCache) {
      return arList;
    }

    if (null == strArr) {
      return arList;
    }

    String slotKbResourceKey = this.ENUM_VALUE_KEY;
    try {
      mcClass = kbCache.getClassByName(_currentCellId, className);
      mcSlot = mcClass.getSlotByName(slotName);
      enumType = mcSlot.getEnumType();
    } catch (CellNotRegisteredException e) {
      e.printStackTrace();
    }

    if (null != enumType) {
      for (int i = 0; i < strArr.length; i++) {
        String eValResourceKey = enumType.getValueResourceKey(strArr[i]);
        String resourceString =
            kbCache.getResourceString(eValResourceKey, strArr[i]);
        arList.add(resourceString);
      }
    }

    return arList;
  }

  /**
   * All three action slots must exist on the class; one missing slot disables the whole actions
   * panel.
   */
  private boolean checkBlackoutActionSlots() {
    boolean result = false;
    ArrayList<String> slotsToCheck = new ArrayList<String>();
    slotsToCheck.add(START_ACTION_SLOT);
    slotsToCheck.add(FILTER_DURING_BLACKOUT_SLOT);
    slotsToCheck.add(END_ACTION_SLOT);

    result = hasClassSlots(BLACKOUT_POLICY_CLASS, slotsToCheck);

    return result;
  }

  /**
   * Any of the three slots without an enum type leaves the UI unbuilt. The fields stay as
   * assigned, so non-null ones remain set.
   */
  private boolean initEnums() {
    _startActionEnumType =
        getEnumTypeForEnumSlot(START_ACTION_SLOT, BLACKOUT_POLICY_CLASS);
    _filterDuringEnumType =
        getEnumTypeForEnumSlot(FILTER_DURING_BLACKOUT_SLOT,
            BLACKOUT_POLICY_CLASS);
    _endActionEnumType =
        getEnumTypeForEnumSlot(END_ACTION_SLOT, BLACKOUT_POLICY_CLASS);

    if (null == _startActionEnumType || null == _filterDuringEnumType
        || null == _endActionEnumType) {
      return false;
    }
    return true;
  }

  /**
   * Besides returning the enum type, this records the slot's KB resource key in the matching
   * *_KB_RESOURCE_KEY field. initBlackoutActionsUI reads those keys to get the slot display names.
   * Returns null when there is no cell, the class lookup throws or yields nothing, or the class
   * lacks the slot.
   */
  public EnumerationType getEnumTypeForEnumSlot(String slotName,
      String className) {
    EnumerationType mcSlotEnumType = null;

    CellIdentifier cellIdToChkIn = _currentCellId;

    // Initialize _currentCellId if it's not initialized as yet.
    if (null == cellIdToChkIn) {
      _currentCellId = getCurrentCellId();
      if (null == _currentCellId) {
        return mcSlotEnumType;
      }
      cellIdToChkIn = _currentCellId;
    }

    boolean bSlotsPresent = false;
    // Using the cell get the cache and the class MetaData
    if (null != cellIdToChkIn) {
      McClass mcClass = null;
      McSlot mcSlot = null;

      try {
        mcClass =
            McKbCache.getInstance().getClassByName(cellIdToChkIn, className);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (null != mcClass) {

        ArrayList<String> slotNamesArr = (ArrayList<String>) mcClass.getSlotNames();

        bSlotsPresent = slotNamesArr.contains(slotName);
      } else {
        bSlotsPresent = false;
      }

      if (false != bSlotsPresent) {
        mcSlot = mcClass.getSlotByName(slotName);
        mcSlotEnumType = mcSlot.getEnumType();

        // The name is trimmed only for this match, so a padded name still records its resource
        // key.
        if (slotName.trim().equals(START_ACTION_SLOT)) {
          START_ACTION_SLOT_KB_RESOURCE_KEY = mcSlot.getResourceKey();
          mcSlotEnumType.getEnumKeySet();
        } else if (slotName.trim().equals(FILTER_DURING_BLACKOUT_SLOT)) {
          FILTER_DURING_BLACKOUT_KB_RESOURCE_KEY = mcSlot.getResourceKey();
        } else if (slotName.trim().equals(END_ACTION_SLOT)) {
          END_ACTION_SLOT_KB_RESOURCE_KEY = mcSlot.getResourceKey();
        }
      }
    } else {
      bSlotsPresent = false;
    }

    return mcSlotEnumType;
  }

  /**
   * Runs the editor in a standalone frame with no object set, so the cell comes only from _cellId
   * or the last created cell.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame("Event Blackout Policy Editor");
    EventBlackoutPolicyEditor blackoutPolicyEditor =
        new EventBlackoutPolicyEditor();

    frame.getContentPane().add(blackoutPolicyEditor);
    frame.pack();
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }
}

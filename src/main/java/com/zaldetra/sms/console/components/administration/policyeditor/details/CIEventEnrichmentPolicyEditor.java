/*
 * Edits a configuration-item event enrichment policy, in which the user pairs slots of the
 * policy's selector event class with slots of a fixed data-model class. The constructor loads
 * optional slot exclusion lists from a properties file, builds the quad-list UI, registers a table
 * listener and calls changeMode, which leads to populateUIData. populateUIData fills the two
 * available lists from the event and data models and records label-to-slot maps for each side.
 * Outside add mode it restores saved pairs from the policy's "event_slots" and "ci_slots" values.
 * saveData turns the chosen labels back into slot names and writes them as bracketed list strings,
 * and OK is enabled only while both columns are non-empty, equal in length and free of nulls.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.dualselectionlist.QuadListPanel;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CIEventEnrichmentPolicyEditor extends BasePolicyEditor {
    private static final long serialVersionUID = 1L;

    /**
     * Created in addListeners only when null, so repeated calls reuse one instance;
     * removeListeners detaches it and sets it back to null.
     */
    private MyTableModelListener _tableListener = null;
    private JLabel _eventTypeLabel = null;
    /**
     * The same Vector instances are handed to the QuadListPanel at construction and then refilled
     * in place by the populate methods, so they must be cleared rather than replaced.
     */
    private Vector<String> _eventFieldVector = new Vector<String>();
    private Vector<String> _componentFieldVector = new Vector<String>();
    /**
     * Maps a displayed event label to its slot name; saveData uses it to turn chosen labels back
     * into slot names.
     */
    private Map<String, String> _mapEventSlots = new HashMap<String, String>();
    private Map<String, String> _mapComponentSlots = new HashMap<String, String>();
    /**
     * Keyed by slot name with the label as value, the reverse of _mapEventSlots;
     * populateMatchTable uses it to turn saved slot names into labels.
     */
    private Map<String, String> _mapEventLabelToSlots = new HashMap<String, String>();
    private Map<String, String> _mapComponentLabelToSlots = new HashMap<String, String>();
    private QuadListPanel _event_Component_ListPanel = null;
    /**
     * Holds the last selector class found; getSelectorClass returns this cached value when the
     * policy's selector slot is empty.
     */
    private IMcClass _mcSelectorClass = null;
    /**
     * Both models are fetched lazily on first use, keyed by the cell id of the policy object at
     * that moment, and kept for the life of the editor.
     */
    private McModel _mcEventModel = null;
    private McModel _mcDataModel = null;

    /**
     * Loaded once for all instances in the static initializer below.
     */
    private static ImageIcon _rightIcon = null;
    private static ImageIcon _leftIcon = null;

    private static final String EVENT_FIELDS = "event_fields";
    private static final String TABLE_HEADING_KEY = "table_heading";
    private static final String COMPONENT_TYPE_LABEL_CAPTION_KEY = "component_type_label_caption";
    private static final String EVENT_TYPE_LABEL_CAPTION_KEY = "event_type_label_caption";
    private static final String EVENT_SLOT = "event_slot";
    private static final String COMPONENT_SLOT = "component_slot";
    private static final String COMPONENT_FIELDS = "component_fields";
    private static final String MATCH_COMPONENT_EVENT_SLOTS = "match_comp_event_slots";
    private static final String MATCH_COMPONENT_EVENT_SLOTS_DESC = "match_comp_event_slots_desc";
    private static final String LEFT_ARROW_ICON = "arrowleft.gif";
    private static final String RIGHT_ARROW_ICON = "arrowright.gif";
    private static final String MATCH_TABLE_OK = "match_table_ok";
    private static final String IX_FOLDER = "ix";
    private static final String CI_ENRICHMENT_POLICIES_FOLDER = "configurationItemPolicies";
    private static final String SLOT_FILTERING_FILE = "configurationItemEnrichment.slotFiltering.properties";
    private static final String KEY_EXCLUDED_EVENT_SLOTS = "excluded.event.slots";
    private static final String KEY_EXCLUDED_COMPONENT_SLOTS = "excluded.component.slots";

    /**
     * Static, so shared by every editor instance; null means no slots are filtered on that side. A
     * later construction overwrites a list only when its key is present in the file, otherwise the
     * previous list stays in effect.
     */
    private static List<String> _excluded_Event_Slots_List;
    private static List<String> _excluded_Component_Slots_List;

    static private final String DEBUG_MODULE = PolicyListTabbedPane.getDebugModule();
    /**
     * Initialized before the constructor body runs, so findExcludedSlots can already log through
     * it.
     */
    private final DebugCoordinator _debugCoord = _coordFactory.getDebugCoord();

    static {
        // Runs once when the class loads, before any instance sets its arrow icons on the list
        // panel.
        _rightIcon = _coordFactory.getResourceCoord().getImageResource(RIGHT_ARROW_ICON);
        _leftIcon = _coordFactory.getResourceCoord().getImageResource(LEFT_ARROW_ICON);
    }

    /**
     * Splits the property value on commas without trimming, so "a,b" gives [a, b] but "a, b" gives
     * [a, " b"], and " b" will not match a slot named "b". If the key is absent the list keeps its
     * earlier value.
     */
    private void findExcludedEventSlots(Properties p) {
        // Gets the event slot
        String excluded_Event_Slots = p.getProperty(KEY_EXCLUDED_EVENT_SLOTS);

        if (excluded_Event_Slots != null) {
            String[] tokens = excluded_Event_Slots.split(",");
            _excluded_Event_Slots_List = Arrays.asList(tokens);
        }

        // Logged whether or not the key was found, so a null here means no event slots are
        // excluded.
        _debugCoord.debugIt("findExcludedEventSlots()  _excluded_Event_Slots_List " + _excluded_Event_Slots_List, DEBUG_MODULE, 1);
    }

    /**
     * Same parsing as findExcludedEventSlots, applied to the component-side key and list.
     */
    private void findExcludedComponentSlots(Properties p) {
        // Gets the component slot, if any
        String excluded_Component_Slots = p.getProperty(KEY_EXCLUDED_COMPONENT_SLOTS);

        if (excluded_Component_Slots != null) {
            String[] tokens = excluded_Component_Slots.split(",");
            _excluded_Component_Slots_List = Arrays.asList(tokens);
        }

        _debugCoord.debugIt("findExcludedComponentSlots()  _excluded_Component_Slots_List " + _excluded_Component_Slots_List, DEBUG_MODULE, 1);
    }

    /**
     * Reads the slot-filtering properties through IXSUtil from the relative folder built below.
     * Each listed failure is only logged at level 2, so the editor still opens and simply shows
     * every slot unfiltered.
     */
    private void findExcludedSlots() {
        IXSUtil util = IXSUtil.getInstance();
        Properties p = null;
        try {

            String dirName = IX_FOLDER + File.separator + CI_ENRICHMENT_POLICIES_FOLDER;

            _debugCoord.debugIt("findExcludedSlots() Loading properties from file " + dirName + File.pathSeparator +
                    SLOT_FILTERING_FILE, DEBUG_MODULE, 1);

            // A null result leaves both exclusion lists unchanged.
            p = util.getPropertyList(dirName, SLOT_FILTERING_FILE);

            if (p != null) {
                findExcludedEventSlots(p);
                findExcludedComponentSlots(p);
            }

        } catch (IllegalArgumentException e) {
            _debugCoord.debugItException("findExcludedComponentSlots():Event and Component Slots not filtered ", e, 2);
        } catch (DirectoryNotFoundException e) {
            _debugCoord.debugItException("findExcludedComponentSlots():Event and Component Slots not filtered ", e, 2);
        } catch (FileNotFoundException e) {
            _debugCoord.debugItException("findExcludedComponentSlots():Event and Component Slots not filtered ", e, 2);
        } catch (InvalidCksumException e) {
            _debugCoord.debugItException("findExcludedComponentSlots():Event and Component Slots not filtered ", e, 2);
        } catch (MccsException e) {
            _debugCoord.debugItException("findExcludedComponentSlots():Event and Component Slots not filtered ", e, 2);
        }
    }


    /**
     * Default Constructor for this class.
     */
    public CIEventEnrichmentPolicyEditor() {
        _strHelpId = "CIEventEnrichmentPolicyEditor";

        // Must come before initUI and changeMode, because populating the available lists reads the
        // exclusion lists.
        findExcludedSlots();

        // Order matters: initUI creates _event_Component_ListPanel, which addListeners and
        // changeMode both dereference.
        initUI();
        addListeners();
        changeMode();
    }

    /**
     * Repopulates after the base class switches mode, so the lists, match table and button state
     * follow the new mode.
     */
    protected void changeMode() {
        super.changeMode();
        populateUIData();
    }

    private void populateUIData() {
        // Nothing is filled until both a cell id and a policy object are set; the model lookups
        // need the object's cell id.
        if (null == _cellId || null == _mcObject) {
            return;
        }
        // Available lists and their maps are filled first, because populateMatchTable resolves
        // saved slot names through the maps built here.
        populateEventFields();
        populateComponentFields();
        /* Initialize to null */
        _event_Component_ListPanel.setSelectedList1Data(null);
        _event_Component_ListPanel.setSelectedList2Data(null);
        // Computed on the cleared table, where both columns are empty, so OK starts disabled.
        setOKEnabledSatus();
        // Saved pairs are restored only when editing or viewing an existing policy.
        if (! isAddMode()) {
            populateMatchTable();
        }
        boolean readOnly = isReadOnlyMode();
        // If in View mode then
        if (readOnly) {
            // -- Disable the Add/Delete/Move buttons if in the view mode
            setPolicyEnabledStatus(false);
        } else {
            // -- Enable the Add/Delete/Move buttons when not in 'View' mode.
            setPolicyEnabledStatus(true);
        }
        repaint();
    }

    private void setPolicyEnabledStatus(boolean bStatus) {
        _event_Component_ListPanel.setViewPolicy(bStatus);
    }

    /**
     * Wraps the match panel in a gapped GridBagPanel and appends it to the parent at the current
     * inner-panel row. The row counter is raised by one so later additions go below it.
     */
    private void initUI() {
        JPanel ciEnrichPolicyPanel = buildMatchSlotsPanel();
        // Create a panel with row and column gaps
        GridBagPanel container = new GridBagPanel(2, 5, 2, 5);
        container.addComponent(ciEnrichPolicyPanel, 0, 0, getInnerPanelWidth(), 3,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        final int INIT_HEIGHT = getInnerPanelHeight();
        final int HEIGHT = 1;
        // Placed at row INIT_HEIGHT, spanning five columns and stretched horizontally with no
        // insets.
        addToParent(container, new GridBagConstraints(0, INIT_HEIGHT, 5, HEIGHT, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        setInnerPanelHeight(INIT_HEIGHT + 1); /* Increase by 1 */
    }

    /**
     * Lays out three rows: a read-only description, the event and component type captions, and the
     * quad list panel with its match table.
     */
    private JPanel buildMatchSlotsPanel() {
        Border panelBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                getI18NString(MATCH_COMPONENT_EVENT_SLOTS));
        GridBagPanel matchSlotsPanel = new GridBagPanel();
        matchSlotsPanel.setBorder(panelBorder);

        int row = 1; // Set the row counter to 1
        // Add the policy decription text area in the first row
        JTextArea matchComponentEventSlotsDescription = new JTextArea();
        // Set the preffered size of the text area
        matchComponentEventSlotsDescription.setPreferredSize(new Dimension(700, 60));
        matchComponentEventSlotsDescription.setAlignmentY(Component.TOP_ALIGNMENT);
        matchComponentEventSlotsDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
        matchComponentEventSlotsDescription.setEditable(false);
        matchComponentEventSlotsDescription.setWrapStyleWord(true);
        matchComponentEventSlotsDescription.setLineWrap(true);
        matchComponentEventSlotsDescription.setForeground(Color.black);
        // Uses the label background so the non-editable text area reads as a wrapped label.
        matchComponentEventSlotsDescription.setBackground(UIManager.getColor("Label.background"));
        matchComponentEventSlotsDescription.setText(getI18NString(MATCH_COMPONENT_EVENT_SLOTS_DESC));
        matchSlotsPanel.addComponent(matchComponentEventSlotsDescription, row, 1, 0, 1);

        row++;

        // --Retreive the label of the selected event type
        String eventTypeLabelCaption = getI18NString(EVENT_TYPE_LABEL_CAPTION_KEY);
        // Kept as a field because populateEventFields later appends the selector class name to
        // this caption.
        _eventTypeLabel = new JLabel(eventTypeLabelCaption);
        matchSlotsPanel.addAnchoredComponent(_eventTypeLabel, row, 1, 1, 1, GridBagConstraints.WEST);

        // The class name shown here is the same one populateComponentFields looks up in the data
        // model.
        String componentTypeLabelCaption = getI18NString(COMPONENT_TYPE_LABEL_CAPTION_KEY) + " " + "BMC_BaseElement";

        JLabel componentTypeLabel = new JLabel(componentTypeLabelCaption);
        matchSlotsPanel.addAnchoredComponent(componentTypeLabel, row, 2, 0, 1, GridBagConstraints.EAST);
        row++;

        String[] columnNames = {getI18NString(EVENT_SLOT), getI18NString(COMPONENT_SLOT)};
        // The panel receives the two label vectors directly, which is why populateEventFields and
        // populateComponentFields refill them in place.
        _event_Component_ListPanel = new QuadListPanel(_eventFieldVector, null, true, false, _componentFieldVector, null, true, false, columnNames);
        // Set the table heading
        _event_Component_ListPanel.setMatchTableBorderLabel(getI18NString(TABLE_HEADING_KEY));
        _event_Component_ListPanel.setAvailableList1Label(getI18NString(EVENT_FIELDS));
        _event_Component_ListPanel.setAvailableList2Label(getI18NString(COMPONENT_FIELDS));
        _event_Component_ListPanel.setRightButtonIcon(_rightIcon);
        _event_Component_ListPanel.setLeftButtonIcon(_leftIcon);
        matchSlotsPanel.addComponent(_event_Component_ListPanel, row, 1, 0, 1);
        ++row;

        return matchSlotsPanel;
    }

    /**
     * Cached after the first call, so a later policy object with another cell id still sees the
     * first model.
     */
    private McModel getEventModel() {
        if (_mcEventModel == null) {
            _mcEventModel = PolicyEditorUtil.getEventModel(_mcObject.getCellId());
        }
        return _mcEventModel;
    }

    private McModel getDataModel() {
        if (_mcDataModel == null) {
            _mcDataModel = PolicyEditorUtil.getDataModel(_mcObject.getCellId());
        }
        return _mcDataModel;
    }

    /**
     * Looks the class up on every call that has a non-empty "selector_class" value. For an empty
     * value it returns whatever was cached, which is null on the first call.
     */
    private IMcClass getSelectorClass() {
        String selectorClass = getSlotValue("selector_class");
        if (!selectorClass.equals("")) {
            _mcSelectorClass = getEventModel().getClassByName(selectorClass);
        }

        return _mcSelectorClass;
    }

    public final boolean setMcObject(IMcObject mcObject) {
        boolean success = super.setMcObject(mcObject);
        return success;
    }

    /**
     * The table holds labels, not slot names, so each column is mapped back through its
     * label-to-slot map and labels with no mapping are skipped. Saving is refused when either
     * column is missing or maps to nothing.
     */
    protected boolean saveData() {
        Vector<String> eventSlots = _event_Component_ListPanel.getSelectedListColumn1Data();
        Vector<String> compSlots = _event_Component_ListPanel.getSelectedListColumn2Data();

        if (null == eventSlots || null == compSlots) {
            return false;
        }

        // Retrieve the actual slot names
        // Event Slots
        String strSlot = null;
        Vector<String> eventActualSlots = new Vector<String>();

        for (int i = 0; i < eventSlots.size(); i++) {
            strSlot = _mapEventSlots.get(eventSlots.get(i));
            if (null == strSlot) {
                continue;
            }
            // Add the actual slot to the vector
            eventActualSlots.add(strSlot);
        }

        // Component Slots
        Vector<String> compActualSlots = new Vector<String>();
        for (int i = 0; i < compSlots.size(); i++) {
            strSlot = _mapComponentSlots.get(compSlots.get(i));
            if (null == strSlot) {
                continue;
            }
            // Add the actual slot to th vector
            compActualSlots.add(strSlot);
        }

        if (0 == eventActualSlots.size() || 0 == compActualSlots.size()) {
            return false;
        }

        // Vector.toString yields a form such as "[s1, s2]", which populateMatchTable reverses by
        // stripping brackets, splitting on commas and trimming.
        String strSlectedEventsSlots = eventActualSlots.toString();
        String strSlectedCompSlots = compActualSlots.toString();

        // Clear the data in the vectors
        eventActualSlots.clear();
        compActualSlots.clear();
        compActualSlots = null;
        eventActualSlots = null;

        // Now setup the selected Slots in the policy object
        _mcObject.setSlotValueByName("event_slots", strSlectedEventsSlots);
        _mcObject.setSlotValueByName("ci_slots", strSlectedCompSlots);
        boolean bRet = super.saveData();
        // After a successful save the panel's add, delete and move controls are turned off, as in
        // view mode.
        if (bRet) {
            _event_Component_ListPanel.setViewPolicy(false);
        }
        return bRet;
    }

    /**
     * OK needs both columns present, non-empty, equal in size and without null cells. For example,
     * columns [a, b] and [c] differ in size, so OK is disabled until the user completes the second
     * pair.
     */
    protected void setOKEnabledSatus() {
        Vector<String> eventSlots = _event_Component_ListPanel.getSelectedListColumn1Data();
        Vector<String> compSlots = _event_Component_ListPanel.getSelectedListColumn2Data();

        if (null == eventSlots || null == compSlots || eventSlots.size() <= 0 || compSlots.size() <= 0 || eventSlots.size() != compSlots.size() || eventSlots.contains(null) || compSlots.contains(null)) {
            addOkEnableFactor(MATCH_TABLE_OK, false);
        } else {
            addOkEnableFactor(MATCH_TABLE_OK, true);
        }
        // Notifies listeners after the factor changes so the dialog's OK button reflects it.
        fireOkStateChange();
    }

    /**
     * Without a selector class the method returns early and the event list keeps its previous
     * contents.
     */
    private void populateEventFields() {
        _mcSelectorClass = getSelectorClass();
        if (null == _mcSelectorClass) {
            return;
        }

        String eventTypeLabelCaption = getI18NString(EVENT_TYPE_LABEL_CAPTION_KEY);
        _eventTypeLabel.setText(eventTypeLabelCaption + " " + _mcSelectorClass.getName());

        // Retrieve all the slots of the event type
        List listSlots = _mcSelectorClass.getSlots();
        // Returning before the clears means a class with no slots leaves the previous event list
        // in place.
        if (null == listSlots || listSlots.size() <= 0) {
            return;
        }

        _eventFieldVector.clear();
        _mapEventSlots.clear();
        _mapEventLabelToSlots.clear();

        // Now iterate thru the object and retrieve the slot values
        String strEventSlotLabel = null;
        // Now retrieve the slot label
        String strSlot = null;
        int nClasscount = listSlots.size();
        for (int i = 0; i < nClasscount; ++i) {
            // Retrieve the actual slot values
            strSlot = listSlots.get(i).toString();
            // The slot name is taken from each element's toString. The "CLASS" slot, excluded
            // slots and null names are never offered.
            if (null == strSlot || strSlot.equals("CLASS") || (_excluded_Event_Slots_List != null && _excluded_Event_Slots_List.contains(strSlot))) {
                continue;
            }
            // Now retrieve the localized slot labels using the slot object
            strEventSlotLabel = _mcSelectorClass.getSlotByName(strSlot).getResourceString(strSlot);
            // Now add the label to the slot vector
            if (null == strEventSlotLabel || strEventSlotLabel.trim().length() <= 0) {
                continue;
            }
            _eventFieldVector.addElement(strEventSlotLabel);
            // If two slots share a label, the vector shows it twice but the label map keeps only
            // the later slot name.
            _mapEventSlots.put(strEventSlotLabel, strSlot);
            _mapEventLabelToSlots.put(strSlot, strEventSlotLabel);
        }

        _debugCoord.debugIt("populateEventFields() _event_Component_ListPanel " + _event_Component_ListPanel, DEBUG_MODULE, 1);
        _event_Component_ListPanel.setAvailableList1Data(_eventFieldVector);
    }

    /**
     * Mirrors populateEventFields for the fixed data-model class, using the component exclusion
     * list and the second available list.
     */
    private void populateComponentFields() {
        // Retrive the BMC_BASEELEMENT model
        McClass baseEleClass = getDataModel().getClassByName("BMC_BaseElement");
        // A missing class leaves the component list as it was.
        if (null == baseEleClass) {
            return;
        }
        List listSlots = baseEleClass.getSlots();

        if (null == listSlots || listSlots.size() <= 0) {
            return;
        }
        _componentFieldVector.clear();
        _mapComponentSlots.clear();
        _mapComponentLabelToSlots.clear();

        // Now iterate thru the object and retrieve the slot values
        String strEventSlotLabel = null;
        // Now retrieve the slot label
        String strSlot = null;
        int nClasscount = listSlots.size();
        for (int i = 0; i < nClasscount; ++i) {
            // Retrieve the actual slot values
            strSlot = listSlots.get(i).toString();
            if (null == strSlot || strSlot.equals("CLASS") || (_excluded_Component_Slots_List != null && _excluded_Component_Slots_List.contains(strSlot))) {
                continue;
            }
            // Now retrieve the localized slot labels using the slot object
            strEventSlotLabel = baseEleClass.getSlotByName(strSlot).getResourceString(strSlot);
            // Now add the label to the slot vector
            if (null == strEventSlotLabel || strEventSlotLabel.trim().length() <= 0) {
                continue;
            }
            _componentFieldVector.addElement(strEventSlotLabel);
            _mapComponentSlots.put(strEventSlotLabel, strSlot);
            _mapComponentLabelToSlots.put(strSlot, strEventSlotLabel);
        }
        _debugCoord.debugIt("populateComponentFields() _componentFieldVector " + _componentFieldVector, DEBUG_MODULE, 1);
        _event_Component_ListPanel.setAvailableList2Data(_componentFieldVector);
    }

    /**
     * Reads the saved slot-name strings, for example "[s1, s2]" becomes "s1, s2", then ["s1", "
     * s2"], then trimmed names. Each name is converted to its label, moved out of the available
     * list and into the matching table column.
     */
    private void populateMatchTable() {
        if (null == _cellId || null == _mcObject) {
            return;
        }

        String strEventSlotVal = _mcObject.getSlotValueByName("event_slots");
        _debugCoord.debugIt("populateMatchTable() strEventSlotVal " + strEventSlotVal, DEBUG_MODULE, 1);
        String strCompSlotVal = _mcObject.getSlotValueByName("ci_slots");
        _debugCoord.debugIt("populateMatchTable() strCompSlotVal " + strCompSlotVal, DEBUG_MODULE, 1);
        // A policy missing either value keeps the match table empty.
        if (null == strEventSlotVal || null == strCompSlotVal) {
            return;
        }

        strEventSlotVal = strEventSlotVal.replace("[", "");
        strEventSlotVal = strEventSlotVal.replace("]", "");
        strCompSlotVal = strCompSlotVal.replace("[", "");
        strCompSlotVal = strCompSlotVal.replace("]", "");

        // An empty saved list such as "[]" becomes blank here, so nothing is restored.
        if (strEventSlotVal.trim().length() <= 0 || strCompSlotVal.trim().length() <= 0) {
            return;
        }

        Vector<String> eventslots = new Vector<String>();
        Vector<String> compslots = new Vector<String>();

        String[] selectedEventSlots = strEventSlotVal.split(",");
        for (int i = 0; i < selectedEventSlots.length; ++i) {
            String strSlot = selectedEventSlots[i];
            if (null == strSlot) {
                continue;
            }
            strSlot = strSlot.trim();
            String slotLabel = _mapEventLabelToSlots.get(strSlot);
            // Saved names with no current label, such as slots now excluded or unlabeled, are
            // dropped, so the two columns can end up with different lengths.
            if (null == slotLabel || slotLabel.trim().length() <= 0) {
                continue;
            }
            // Add the label to slot lable
            eventslots.add(slotLabel);
            // Removed from the available list so the same slot is not offered again while it is
            // already paired.
            _event_Component_ListPanel.removeItemAvailableList1(slotLabel);
            _debugCoord.debugIt("populateMatchTable() adding to eventslots " + slotLabel, DEBUG_MODULE, 1);
        }

        String[] selectedComponentSlots = strCompSlotVal.split(",");
        for (int i = 0; i < selectedComponentSlots.length; ++i) {
            String strSlot = selectedComponentSlots[i];
            if (null == strSlot) {
                continue;
            }
            strSlot = strSlot.trim();
            String slotLabel = _mapComponentLabelToSlots.get(strSlot);
            if (null == slotLabel || slotLabel.trim().length() <= 0) {
                continue;
            }
            // Add the label to slotlabel
            compslots.add(slotLabel);
            _event_Component_ListPanel.removeItemAvailableList2(slotLabel);
            _debugCoord.debugIt("populateMatchTable() adding to compslots " + slotLabel, DEBUG_MODULE, 1);
        }

        _debugCoord.debugIt("populateMatchTable() setting selected List1 Data as " + eventslots, DEBUG_MODULE, 1);
        // Both columns are set only after all names are resolved, so each column is replaced as a
        // whole.
        _event_Component_ListPanel.setSelectedList1Data(eventslots);
        _debugCoord.debugIt("populateMatchTable() setting selected List2 Data as " + compslots, DEBUG_MODULE, 1);
        _event_Component_ListPanel.setSelectedList2Data(compslots);
    }

    /**
     * Reacts to edits of the match table. When both columns have the same non-zero size, rows
     * whose two cells are both null are removed and the columns are set again. If no row was
     * removed, or the sizes differ, only the OK state is recomputed.
     */
    private class MyTableModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            Vector<String> l1 = _event_Component_ListPanel.getSelectedListColumn1Data();
            Vector<String> l2 = _event_Component_ListPanel.getSelectedListColumn2Data();
            if (l1.size() == l2.size() && l1.size() > 0 && l2.size() > 0) {
                boolean modified = false;
                // Iterates from the end so each removal does not shift indexes still to be
                // visited.
                for (int i = l1.size() - 1; i >= 0; i--) {
                    if ((l1.get(i) == null) && (l2.get(i) == null)) {
                        l1.remove(i);
                        l2.remove(i);
                        modified = true;
                    }
                }
                // When rows were removed the OK state is not recomputed in this branch.
                if (modified) {
                    _event_Component_ListPanel.setSelectedList1Data(l1);
                    _event_Component_ListPanel.setSelectedList2Data(l2);
                } else {
                    setOKEnabledSatus();
                }
            } else {
                setOKEnabledSatus();
            }
        }
    }

    /**
     * Registers the listener on the selected-values table, creating it only if none exists.
     */
    protected void addListeners() {
        if (null == _tableListener) {
            _tableListener = new MyTableModelListener();
        }
        _event_Component_ListPanel.addSelectedValuesTableModelListener(_tableListener);
    }

    /**
     * Detaches and forgets the listener; calling it again does nothing because the field is then
     * null.
     */
    protected void removeListeners() {
        if (null != _tableListener) {
            _event_Component_ListPanel.removeSelectedValuesTableModelListener(_tableListener);
            _tableListener = null;
        }
    }

    /**
     * Clears and drops all collections, detaches the listener and destroys the list panel before
     * the base class cleanup. removeListeners must run before the panel is nulled because it
     * dereferences the panel, and the editor cannot be repopulated afterwards.
     */
    public void destruct() {
        if (null != _mapEventSlots) {
            _mapEventSlots.clear();
            _mapEventSlots = null;
        }

        if (null != _mapEventLabelToSlots) {
            _mapEventLabelToSlots.clear();
            _mapEventLabelToSlots = null;
        }
        if (null != _mapComponentLabelToSlots) {
            _mapComponentLabelToSlots.clear();
            _mapComponentLabelToSlots = null;
        }

        if (null != _mapComponentSlots) {
            _mapComponentSlots.clear();
            _mapComponentSlots = null;
        }

        if (null != _eventFieldVector) {
            _eventFieldVector.clear();
            _eventFieldVector = null;
        }

        if (null != _componentFieldVector) {
            _componentFieldVector.clear();
            _componentFieldVector = null;
        }

        removeListeners();
        if (_event_Component_ListPanel != null) {
            _event_Component_ListPanel.destruct();
            _event_Component_ListPanel = null;
        }
        super.destruct();
    }

}

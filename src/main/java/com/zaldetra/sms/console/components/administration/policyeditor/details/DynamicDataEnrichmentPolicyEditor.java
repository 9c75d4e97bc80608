/*
 * Builds the editor panel for a dynamic data enrichment policy, where the user chooses which
 * fields of an event class are match fields, output fields and redo fields. The constructor first
 * sets the inherited settings to enrichment values: match table class, tag prefix, localized PMEP
 * file types and the description key. It then lays out, fills and sets the mode of the UI. An
 * inner mediator owns a three-way list panel plus a separate redo list. It fills these lists from
 * the policy object's match_fields, output_fields and redo_fields slots, keeping only fields the
 * selected class offers. It also updates the OK-button factors whenever a list changes and writes
 * all three lists back on save. The mediator's initUI must have created the list components before
 * the outer initUI lays them out.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.dualselectionlist.SelectionShiftPanel;
import com.zaldetra.sms.beans.dualselectionlist.SingleListPanel;
import com.zaldetra.sms.beans.dualselectionlist.TriListPanel;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DynamicDataEnrichmentPolicyEditor extends DynamicDataPolicyEditor {

    /**
     * Resource key that the constructor copies into the inherited MATCH_FIELDS_DESCRIPTION_KEY.
     */
    private final String MATCH_FIELDS_DESCRIPTION_ENRICHMENT_KEY = "match_fields_description_enrichment";

    private final String ENRICH_MATCH_TABLE = "DDEN_MATCH_TABLE";

    private final String ENRICH_TAG_PREFIX = "enrich-tag_";

    /**
     * Resource keys in pairs, each plain type followed by its .csv variant; loadPMEPInfo relies on
     * this pairing when it halves the selected combo index.
     */
    private final String[] KEY_PMEP_ENRICH_FILE_TYPES = { "text", "text.csv",
            "service", "service.csv", "location", "location.csv" };
    
    /**
     * Holds the three-way list panel, the redo shift panel and the redo list in one grid; its
     * GridBagLayout is set in the mediator's initUI.
     */
    private JPanel _main = new JPanel();

    /**
     * These list and shift-panel fields are assigned only in the mediator's initUI. Four come from
     * the TriListPanel; the redo list and its shift panel are created there.
     */
    private SingleListPanel _subListRedo;

    private SingleListPanel _masterList;

    private SingleListPanel _subListLeft;

    private SingleListPanel _subListRight;

    private SelectionShiftPanel _masterListToSubListRedo;

    private SelectionShiftPanel _subListLeftToMasterList;

    private SelectionShiftPanel _masterListToSubListRight;

    /**
     * Localized texts loaded from the matching *_KEY resource keys in the mediator's initUI; they
     * stay null until that runs.
     */
    private String REDO_EVENT_FIELDS;

    private final String REDO_EVENT_FIELDS_KEY = "redo_event_fields";

    private String REDO_FIELDS_WARNING;

    private final String REDO_FIELDS_WARNING_KEY = "redo_fields_warning";

    private String REDO_FIELDS_WARNING_MESSAGE;

    private final String REDO_FIELDS_WARNING_MESSAGE_KEY = "redo_fields_warning_message";

    public DynamicDataEnrichmentPolicyEditor() {
        _strHelpId = "DynamicDataEnrichmentPolicyEditor";

        // The inherited settings are set to enrichment values before any UI is built or populated.
        BASE_MATCH_TABLE_CLASS = ENRICH_MATCH_TABLE;
        MATCH_TABLE_TAG_PREFIX = ENRICH_TAG_PREFIX;
        String[] enrichFileTypes = new String[KEY_PMEP_ENRICH_FILE_TYPES.length];
        for (int i = 0; i < KEY_PMEP_ENRICH_FILE_TYPES.length; i++) {
            enrichFileTypes[i] = getI18NString(KEY_PMEP_ENRICH_FILE_TYPES[i]);
        }
        PMEP_FILE_TYPES = enrichFileTypes;
        MATCH_FIELDS_DESCRIPTION_KEY = MATCH_FIELDS_DESCRIPTION_ENRICHMENT_KEY;

        // UI
        initUI();
        // Population runs before changeMode, so the read-only or editable state is applied to
        // lists that are already filled.
        populateUIData(false);
        changeMode();
    }

    private void initUI() {
        // The mediator is created only if none exists yet. Its initUI is the only place the list
        // components added below are assigned, so without it each add would receive null.
        if (_listPanelEditMediator == null)
            _listPanelEditMediator = new MatchFieldsEditMediator();

        // Grid layout: row 0 holds the left list, shift panel, master list, shift panel and right
        // list in columns 0 to 4. The redo shift panel sits under the master list at column 2, row
        // 1, and the redo list at row 2 spans columns 2 and 3.
        int row = 0;
        int col = 0;
        // Main panel
        _main.add(_subListLeft, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        5, 2, 1), 0, 0));
        col++;
        _main.add(_subListLeftToMasterList, new GridBagConstraints(col, row, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 1, 2, 1), 0, 0));
        col++;
        _main.add(_masterList, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        2, 1, 2, 1), 0, 0));
        col++;
        _main.add(_masterListToSubListRight, new GridBagConstraints(col, row, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 1, 2, 1), 0, 0));
        col++;
        _main.add(_subListRight, new GridBagConstraints(col, row, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 1, 2, 5), 0, 0));
        row++;
        col = 2;
        _main.add(_masterListToSubListRedo, new GridBagConstraints(col, row, 1,
                1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(4, 5, 2, 5), 0, 0));
        row++;
        _main.add(_subListRedo, new GridBagConstraints(col, row, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        5, 2, 5), 0, 0));

        // Main panel add
        row = 2;
        // Inside _matchFieldsPanel, this editor goes to row 2, column 0, and the match tracing
        // checkbox panel goes on the row below.
        col = 0;
        _matchFieldsPanel.add(_main, new GridBagConstraints(col, row, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 5, 2, 5), 0, 0));

        // Add match tracing to layout
        row++;
        _matchFieldsPanel.add(matchTracingChkPanel, new GridBagConstraints(col,
                row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    }

    protected void loadPMEPInfo() {
        // A negative index means no combo item is selected, so nothing is loaded.
        int pmepFileType = _pmepFileCombo.getSelectedIndex();
        if (pmepFileType < 0)
            return;

        // Two combo items map to each entry of the _pmep arrays, so the index is halved with
        // integer division: items 2 and 3 both give entry 1.
        int index = pmepFileType / 2;
        String refClass = _pmepEventClass[index];
        String matchFields = _pmepMatchFields[index];
        String outputFields = _pmepOutputFields[index];
        populatePMEPInfo(refClass, matchFields, outputFields);
    }

    private final class MatchFieldsEditMediator extends
            ListPanelEditMediator {
        /**
         * Hold the right and redo list data stored by cacheSlots for refillSlots; _available and
         * _selectedMatch come from the parent mediator.
         */
        private Vector _selectedOutput = new Vector();

        private Vector _selectedRedo = new Vector();

        public MatchFieldsEditMediator() {
        }

        /**
         * Builds the TriListPanel and the redo list, then stores their components in the outer
         * editor's fields, where the outer initUI lays them out.
         */
        protected void initUI() {
            _listPanel = new TriListPanel(new Vector(), new Vector(),
                    new Vector());
            ((TriListPanel) _listPanel).getMasterList().setListLabel(
                    AVAILABLE_EVENT_FIELDS);
            ((TriListPanel) _listPanel).getSubListLeft().setListLabel(
                    MATCH_EVENT_FIELDS);
            ((TriListPanel) _listPanel).getSubListRight().setListLabel(
                    OUTPUT_EVENT_FIELDS);

            sortUpIcon = BasePolicyEditor._coordFactory.getResourceCoord().getImageResource("arrowup.gif");
            sortDownIcon = BasePolicyEditor._coordFactory.getResourceCoord().getImageResource("arrowdown.gif");

            // Loaded here, so the redo label and the save warning texts are null until this method
            // runs.
            REDO_EVENT_FIELDS = getI18NString(REDO_EVENT_FIELDS_KEY);
            REDO_FIELDS_WARNING = getI18NString(REDO_FIELDS_WARNING_KEY);
            REDO_FIELDS_WARNING_MESSAGE = getI18NString(REDO_FIELDS_WARNING_MESSAGE_KEY);
            _masterList = ((TriListPanel) _listPanel).getMasterList();
            _subListLeft = ((TriListPanel) _listPanel).getSubListLeft();
            _subListRight = ((TriListPanel) _listPanel).getSubListRight();
            _subListLeftToMasterList = ((TriListPanel) _listPanel)
                    .getSubListLeftToMasterList();
            _masterListToSubListRight = ((TriListPanel) _listPanel)
                    .getMasterListToSubListRight();
            _main.setLayout(new GridBagLayout());
            _subListRedo = new SingleListPanel(new Vector(), false);
            _subListRedo.setReadOnlyList(false);
            _subListRedo.setListLabel(REDO_EVENT_FIELDS);
            _subListRedo.setUpButtonIcon(sortUpIcon);
            _subListRedo.setDownButtonIcon(sortDownIcon);
            _subListRedo.setName("DDENPolicy_subListRedo");

            // Links the master list to the redo list. The redo list lies outside the TriListPanel,
            // so its shift panel has to be built separately.
            _masterListToSubListRedo = new SelectionShiftPanel(_masterList,
                    _subListRedo, false, true);
            _masterListToSubListRedo.setUpButtonIcon(sortUpIcon);
            _masterListToSubListRedo.setDownButtonIcon(sortDownIcon);
        }

        /**
         * Fills the four lists for mcClass. When classChange is true, the selections are what the
         * lists show now, read back with translateSlots(..., true); otherwise they are parsed from
         * the policy's slots. A null selection becomes empty, and every other selection keeps only
         * fields of the class, e.g. stored a, b, z with class fields a, b, c gives a, b.
         */
        protected void fillUpSlots(IMcClass mcClass, boolean classChange) {
            setSlots(mcClass);
            // All fields available to the user.
            Vector available = new Vector(_slots);

            // Get the match fields stored on the policy object.
            String match_fields = getSlotValue("match_fields");

            Vector matchFieldsVector = null;
            // A missing or empty slot leaves the vector null, which later becomes an empty
            // selection.
            if (!(match_fields == null || match_fields.equals(""))) {
                matchFieldsVector = new Vector(StringUtilities
                        .parseList(match_fields));
            }
            // Match fields, keep only the fields that are also in available.
            Vector selectedMatch = classChange ? translateSlots(
                    ((TriListPanel) _listPanel).getSubListLeft().getListData(),
                    true) : matchFieldsVector;

            // retainAll drops fields the class does not have and keeps the remaining ones in their
            // stored order.
            if (selectedMatch == null)
                selectedMatch = new Vector();
            else
                selectedMatch.retainAll(available);

            // Get the output fields stored on the policy object.
            String output_fields = getSlotValue("output_fields");
            Vector outputFieldsVector = null;
            if (!(output_fields == null || output_fields.equals(""))) {
                outputFieldsVector = new Vector(StringUtilities
                        .parseList(output_fields));
            }

            // Output fields, keep only the fields that are also in available.
            Vector selectedOutput = classChange ? translateSlots(
                    ((TriListPanel) _listPanel).getSubListRight().getListData(),
                    true) : outputFieldsVector;
            if (selectedOutput == null)
                selectedOutput = new Vector();
            else
                selectedOutput.retainAll(available);

            // Get the redo fields stored on the policy object.
            String redo_fields = getSlotValue("redo_fields");
            Vector redoFieldsVector = null;
            if (!(redo_fields == null || redo_fields.equals(""))) {
                redoFieldsVector = new Vector(StringUtilities
                        .parseList(redo_fields));
            }

            // Redo fields, keep only the fields that are also in available.
            Vector selectedRedo = classChange ? translateSlots(_subListRedo
                    .getListData(), true) : redoFieldsVector;

            if (selectedRedo == null)
                selectedRedo = new Vector();
            else
                selectedRedo.retainAll(available);

            fillUpListPanel(available, selectedMatch, selectedOutput,
                    selectedRedo);
        }

        /**
         * Works like the other fillUpSlots, but match and output fields come from the given
         * strings, while redo fields still come from the policy's redo_fields slot.
         */
        protected void fillUpSlots(IMcClass mcClass, String matchFields,
                String outputFields) {
            setSlots(mcClass);
            // All fields available to the user.
            Vector available = new Vector(_slots);

            Vector selectedMatch = null;
            if (!(matchFields == null || matchFields.equals(""))) {
                selectedMatch = new Vector(StringUtilities
                        .parseList(matchFields));
            }

            // Match fields, keep only the fields that are also in available.
            if (selectedMatch == null)
                selectedMatch = new Vector();
            else
                selectedMatch.retainAll(available);

            Vector selectedOutput = null;
            if (!(outputFields == null || outputFields.equals(""))) {
                selectedOutput = new Vector(StringUtilities
                        .parseList(outputFields));
            }

            // Output fields, keep only the fields that are also in available.
            if (selectedOutput == null)
                selectedOutput = new Vector();
            else
                selectedOutput.retainAll(available);
            // Get the redo fields stored on the policy object.
            String redo_fields = getSlotValue("redo_fields");
            Vector selectedRedo = null;
            if (!(redo_fields == null || redo_fields.equals(""))) {
                selectedRedo = new Vector(StringUtilities
                        .parseList(redo_fields));
            }
            // Redo fields, keep only the fields that are also in available.
            if (selectedRedo == null)
                selectedRedo = new Vector();
            else
                selectedRedo.retainAll(available);

            fillUpListPanel(available, selectedMatch, selectedOutput,
                    selectedRedo);
        }

        /**
         * All four vectors pass through the one-argument translateSlots before display, whereas
         * every read-back from the lists uses translateSlots(..., true). It ends with modelChanged
         * so the OK factors match the new contents.
         */
        private void fillUpListPanel(Vector available, Vector selectedMatch,
                Vector selectedOutput, Vector selectedRedo) {
            available = translateSlots(available);
            selectedMatch = translateSlots(selectedMatch);
            selectedOutput = translateSlots(selectedOutput);
            selectedRedo = translateSlots(selectedRedo);

            ((TriListPanel) _listPanel).getMasterList().setListData(available);
            ((TriListPanel) _listPanel).getSubListLeft()
                    .setListData(selectedMatch);
            ((TriListPanel) _listPanel).getSubListRight().setListData(
                    selectedOutput);
            _subListRedo.setListData(selectedRedo);
            modelChanged();
        }

        /**
         * The master list gets no listener; only changes to the match, output and redo lists
         * trigger modelChanged.
         */
        protected void addListeners() {
            ((TriListPanel) _listPanel).getSubListLeft().addModelChangeListener(this);
            ((TriListPanel) _listPanel).getSubListRight().addModelChangeListener(this);
            _subListRedo.addModelChangeListener(this);
        }

        public void removeListeners() {
            ((TriListPanel) _listPanel).getSubListLeft().removeModelChangeListener(this);
            ((TriListPanel) _listPanel).getSubListRight().removeModelChangeListener(this);
            _subListRedo.removeModelChangeListener(this);
        }

        /* Listeners */

        /**
         * Called when there has been a change in either the master list or the
         * sublist component.
         */
        public void modelChanged() {
            // Only the match and output lists set OK factors, so an empty redo list never disables
            // OK.
            setOkStateForMatchList();
            setOkStateForOutputList();
            fireOkStateChange();
            fireIsChangeEvent(true);
        }

        protected void setOkStateForMatchList() {
            // An empty match list sets the match_list_not_empty factor to FALSE; any entry sets it
            // to TRUE.
            int size = ((TriListPanel) _listPanel).getSubListLeft().getListData().size();
            if (size > 0)
                addOkEnableFactor("match_list_not_empty", Boolean.TRUE);
            else
                addOkEnableFactor("match_list_not_empty", Boolean.FALSE);
        }

        private void setOkStateForOutputList() {
            int size = ((TriListPanel) _listPanel).getSubListRight().getListData().size();
            if (size > 0)
                addOkEnableFactor("output_list_not_empty", Boolean.TRUE);
            else
                addOkEnableFactor("output_list_not_empty", Boolean.FALSE);
        }

        //
        // Policy Editor Methods
        //

        /**
         * Called when the mode of the Editor changes.
         */
        public final void changeMode() {
            // Every list, the redo list included, is enabled only outside read-only mode.
            boolean readOnlyMode = isReadOnlyMode();
            ((TriListPanel) _listPanel).getMasterList().listEnabled(
                    !readOnlyMode);
            ((TriListPanel) _listPanel).getSubListLeft().listEnabled(
                    !readOnlyMode);
            ((TriListPanel) _listPanel).getSubListRight().listEnabled(
                    !readOnlyMode);
            _subListRedo.listEnabled(!readOnlyMode);
        }

        /**
         * Disables the contained list panel. For class specific UI only.
         */
        public final void disableListPanel() {
            ((TriListPanel) _listPanel).getMasterList().listEnabled(false);
            ((TriListPanel) _listPanel).getSubListLeft().listEnabled(false);
            ((TriListPanel) _listPanel).getSubListRight().listEnabled(false);
            _subListRedo.listEnabled(false);
        }

        /**
         * Saves the match, output and redo fields into the policy object.
         */
        public final boolean saveData() {
            // Each list is read back with translateSlots(..., true) and formatted into one string
            // for its slot; an empty list still writes its formatted value.
            Vector matchVector = ((TriListPanel) _listPanel).getSubListLeft().getListData();
            matchVector = translateSlots(matchVector, true);
            String matchFields = StringUtilities.formatList(matchVector);
            _mcObject.setSlotValueByName("match_fields", matchFields);

            Vector outputVector = ((TriListPanel) _listPanel).getSubListRight().getListData();
            outputVector = translateSlots(outputVector, true);
            String outputFields = StringUtilities.formatList(outputVector);
            _mcObject.setSlotValueByName("output_fields", outputFields);

            Vector redoVector = _subListRedo.getListData();
            // A non-empty redo list only brings up a modal warning. The save still continues, and
            // the method always returns true.
            if (redoVector.size() > 0)
                JOptionPane.showMessageDialog(DynamicDataEnrichmentPolicyEditor.this,
                        REDO_FIELDS_WARNING_MESSAGE, REDO_FIELDS_WARNING,
                        JOptionPane.WARNING_MESSAGE);
            redoVector = translateSlots(redoVector, true);
            String redoFields = StringUtilities.formatList(redoVector);
            _mcObject.setSlotValueByName("redo_fields", redoFields);

            return true;
        }

        //
        // Implementation of ListPanelEditMediator's methods.
        //

        protected final void cacheSlots() {
            // Stores the current list data so refillSlots can put it back later.
            _available = ((TriListPanel) _listPanel).getMasterList().getListData();
            _selectedMatch = ((TriListPanel) _listPanel).getSubListLeft().getListData();
            _selectedOutput = ((TriListPanel) _listPanel).getSubListRight().getListData();
            _selectedRedo = _subListRedo.getListData();
        }

        protected final void refillSlots() {
            ((TriListPanel) _listPanel).getMasterList().setListData(_available);
            ((TriListPanel) _listPanel).getSubListLeft().setListData(_selectedMatch);
            ((TriListPanel) _listPanel).getSubListRight().setListData(_selectedOutput);
            _subListRedo.setListData(_selectedRedo);
            // OK factors are recomputed after restoring, because the restored lists can differ
            // from what was shown before.
            modelChanged();
        }

    }

    public static void main(String[] args) {
        // Shows the editor alone in a frame; closing the frame exits the JVM.
        JFrame frame = new JFrame("Dynamic Event Enrichment Policy Editor");
        DynamicDataEnrichmentPolicyEditor ddenPolicyEditor = new DynamicDataEnrichmentPolicyEditor();
        frame.getContentPane().add(ddenPolicyEditor);
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
    
    public void destruct() {
        // Listeners are removed before the mediator is dropped, so the lists stop calling back
        // into it; super.destruct runs last.
        if (_listPanelEditMediator != null)
            _listPanelEditMediator.removeListeners();
        _listPanelEditMediator = null;
        super.destruct();
    }
}

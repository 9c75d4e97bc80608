/*
 * Edits the criteria of a self-closure policy object: an event slot, an operator and a value,
 * stored in the object's when_slot, when_operator and when_value slots. The slot choices come from
 * the event model class named by the object's selector_class slot, with list-typed and hidden
 * slots left out. Choices cascade through two listeners. Picking a slot refills the operator combo
 * with that slot's localized operators. Picking an operator rebuilds the value component for the
 * slot's representation type. Each step reports whether OK may be enabled, and saving is refused
 * for a status-equals-CLOSED criterion.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

public final class EventSelfClosurePolicyEditor extends BasePolicyEditor {
    
    /**
     * Name of this editor's OK-enable factor: it is set false whenever the slot or operator combo
     * holds no real choice, and true once both do.
     */
    private final String WHEN_SLOT_VALUE_SELECTED = "when_slot_value_selected";
    /**
     * Resource keys resolved through getI18NString: the criteria panel's border title, the
     * invalid-criteria warning (which takes the criterion text and the policy class name as
     * arguments) and the warning dialog title.
     */
    private final String SELF_CLOSURE_POLICY_CRITERIA_KEY = "self_closure_policy_criteria";
    private final String SELF_CLOSURE_POLICY_INVALID_CRITERIA_KEY = "self_closure_policy_invalid_criteria";
    private final String ERROR_TITLE_KEY = "error_title_key";
    private SlotComboBox _whenSlotCombo = null;
    private JComboBox _whenOperatorCombo = null;
    private ISlotComponent _slotValueComponent = null;
    GridBagPanel _selfClosureCriteriaPanel = null;
    /**
     * Maps each slot name of the selector class to its McSlot, including slots left out of the
     * combo, so the listeners can find the representation type, operators and enumeration type for
     * a chosen name.
     */
    Map<String, McSlot> _mapSlotNameAndMcSlotObject = null;
    
    /**
    * Creates a new instance of EventSelfClosurePolicyEditor
    */
    public EventSelfClosurePolicyEditor () {
            super();
            // The map must exist before init, because the populate path writes into it.
            _mapSlotNameAndMcSlotObject = new HashMap<String, McSlot> ();
            init();
    }
    
    /**
     * Initializes the GUI by making calls to all the private methods of this class.
     */
    private void init() {
            // The UI is built first so the combos exist. populateUIData(false) leaves anything it
            // loads disabled, and changeMode then repopulates with the enable state for the
            // current mode.
            initUI();
            populateUIData(false);
            changeMode();
    }
    
    /**
     * Initializes the GUI interface of the Tab and all the various fields
     */
    private void initUI() {
        
        int INIT_HEIGHT = 0;
        final int HEIGHT  = 6;
        
        GridBagPanel selfClosureCriteriaContainer = new GridBagPanel();
        _selfClosureCriteriaPanel = new GridBagPanel();
        Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getI18NString(SELF_CLOSURE_POLICY_CRITERIA_KEY));
        _selfClosureCriteriaPanel.setBorder(border);
        _whenSlotCombo = new SlotComboBox();
        _whenSlotCombo.setPreferredSize(new Dimension(200, 20));
        _whenOperatorCombo = new JComboBox();
        _whenOperatorCombo.setPreferredSize(new Dimension(200, 20));
        
        // One slot selection cascades: the slot listener refills the operator combo, and the
        // resulting operator selection fires the second listener, which builds a fresh value
        // editor.
        _whenSlotCombo.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                setOperatorsCombo();
            }
        });
        
        _whenOperatorCombo.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                setSlotValueComponent();
            }
        });
        
        // The criteria section is placed at the inner panel's current height, and the height is
        // then advanced by 6 so later sections land below it.
        INIT_HEIGHT = getInnerPanelHeight();
        _selfClosureCriteriaPanel.addComponent(_whenSlotCombo.getControl(), 0, 0, 2, 1);
        _selfClosureCriteriaPanel.addComponent(_whenOperatorCombo, 0, 3, 2, 1);
        selfClosureCriteriaContainer.addComponent(_selfClosureCriteriaPanel, 5, 0, 4, 1);
        getInnerPanel().addComponent(selfClosureCriteriaContainer, INIT_HEIGHT, 0);
        INIT_HEIGHT += HEIGHT ;
        setInnerPanelHeight(INIT_HEIGHT);
    }
    
    /** 
     * Loads the criteria from the policy object, if cell and policy object are set.
     */
    private void populateUIData(boolean bCalledOnInit) {
        // Both the cell and the policy object are needed, since the event model is looked up by
        // cell and the selector class and stored criteria are read from the object; with either
        // missing, the controls keep their current contents.
        if(_cellId == null || _mcObject == null) {
                _debugCord.debugIt("EventSelfClosurePolicyEditor :: populateUIData. Either Cell ID or MCObject is NULL.", DEBUG_MODULE, 2);
                return;
        }
        populateWhenSlots(bCalledOnInit);
        repaint();
    }
    
    /** 
     *  Populate all the event slots into the first combobox
     */
    private void populateWhenSlots(boolean bEnableUIComp) {
        
        // When selector_class is absent, no slots are loaded, but the stored criteria are still
        // applied to the combos below.
        String selectorClass = _mcObject.getSlotValueByName("selector_class");
        _debugCord.debugIt("EventSelfClosurePolicyEditor :: populateWhenSlots. bEnableUIComp:selectorClass=" + bEnableUIComp + ":" + selectorClass, DEBUG_MODULE, 1);
        if(selectorClass != null) {
                _debugCord.debugIt("EventSelfClosurePolicyEditor :: populateWhenSlots. Retrieving Event Model for cell=" + _mcObject.getCellId(), DEBUG_MODULE, 1);
                McModel eventModel = PolicyEditorUtil.getEventModel(_mcObject.getCellId());
                
                if (eventModel != null) {
                    _debugCord.debugIt("EventSelfClosurePolicyEditor :: populateWhenSlots. Retrieved Event Model successfully.", DEBUG_MODULE, 1);
                    McClass eventClass = eventModel.getClassByName(selectorClass);
                    ArrayList allSlotsList = (ArrayList) eventClass.getSlots();
                    Iterator<McSlot> itSlots = allSlotsList.iterator();
                    while (itSlots.hasNext()) {
                        McSlot slot = itSlots.next();
                        // List-structured and hidden slots are removed from the combo list, but
                        // the put below still runs for them, so the map holds every slot of the
                        // class.
                        if (slot.getTypeStructure().equals(TypeStructure.List) || slot.getIsHidden()) {
                            itSlots.remove();
                        }
                        _mapSlotNameAndMcSlotObject.put(slot.getName(), slot);
                    }
                    _debugCord.debugIt("EventSelfClosurePolicyEditor :: populateWhenSlots. Loading Slots in List=" + allSlotsList, DEBUG_MODULE, 1);
                    // The blank slot at index 0 gives the combo an empty choice; it is selected
                    // when the stored criteria are incomplete, and the listeners disable OK for
                    // it.
                    McSlot dummySlot = new McSlot("");
                    _whenSlotCombo.loadSlots(allSlotsList);
                    _whenSlotCombo.insertItemAt(dummySlot, 0);
                    
                } else {
                    _debugCord.debugIt("EventSelfClosurePolicyEditor :: populateWhenSlots. Retrieved Event Model NULL.", DEBUG_MODULE, 1);
                }
        }
        
        String strWhenSlot = getSlotValue("when_slot");
        String strWhenOperator = getSlotValue("when_operator");
        String strWhenValue = getSlotValue("when_value");
        
        // A criterion counts as stored only when slot and operator are non-blank and the value is
        // non-null; an empty value string still counts.
        if(strWhenSlot == null || strWhenSlot.trim().length() <= 0 || strWhenOperator == null || 
                        strWhenOperator.trim().length() <= 0 || strWhenValue == null) {
                _whenSlotCombo.setSelectedIndex(0);
        } else {
                _whenSlotCombo.setSelectedSlotName(strWhenSlot);
        }
        
        if(strWhenOperator != null && strWhenOperator.trim().length() > 0) {
                // Stored operators are keys, so they are translated to the localized label the
                // combo holds; selecting it notifies the operator listener, which builds the value
                // component that receives the stored value below.
                _whenOperatorCombo.setSelectedItem(SlotCondition.getInstance().getI18n4Operator(strWhenOperator));
        } else {
                _whenOperatorCombo.setSelectedIndex(0);
        }
        
        if(strWhenValue != null && _slotValueComponent != null) {
                _slotValueComponent.setValue(strWhenValue);
        }
        
        // Enable state is applied last so it also covers a value component created during the
        // selections above.
        _whenSlotCombo.setEnabled(bEnableUIComp);
        _whenOperatorCombo.setEnabled(bEnableUIComp);
        if(_slotValueComponent != null)
                _slotValueComponent.getComponent().setEnabled(bEnableUIComp);
    }
    
    /**
     *  Populates all the Operators in the second ComboBox depending on what event slot has been selected in the first ComboBox
     */
    private void setOperatorsCombo() {
        // Covers an empty combo, no selection and the blank entry: OK is disabled and the operator
        // list is left as it was.
        if(_whenSlotCombo.getItemCount() <= 0 || _whenSlotCombo.getSelectedIndex() < 0 || _whenSlotCombo.getSelectedSlotName() == null || _whenSlotCombo.getSelectedSlotName().length() <= 0) {
                addOkEnableFactor(WHEN_SLOT_VALUE_SELECTED, Boolean.FALSE) ;
                fireOkStateChange();
                return;
        }
        // Clearing and refilling the combo fires the operator listener along the way; those events
        // see a blank operator and only disable OK, and the final default selection builds the
        // value component.
        _whenOperatorCombo.removeAllItems();
        
        String strSlot = _whenSlotCombo.getSelectedSlotName();
        
        McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(strSlot);
        List<String> operators = mcSlot.getRepresentationType().getOperators();
        
        // Operators are shown by localized label and sorted by that text, after a blank first
        // entry; for example, a slot with three operators gives a combo of four items, with the
        // blank one at index 0.
        ArrayList<String> i18nOperators = new ArrayList<String>();
        Iterator<String> iter = operators.iterator();
        while (iter.hasNext()) {
            String operator = iter.next();
            String strI18N = SlotCondition.getInstance().getI18n4Operator(operator);
            i18nOperators.add(strI18N);
        }
        
        Collections.sort(i18nOperators);
        _whenOperatorCombo.addItem("");
        
        Iterator<String> iter1 = i18nOperators.iterator();
        while (iter1.hasNext()) {
            String i18nOperator = iter1.next();
            _whenOperatorCombo.addItem(i18nOperator);
        }
        
        String defaultOperator=SlotCondition.getInstance().getI18n4Operator(mcSlot.getRepresentationType().getDefaultOperator());
        _whenOperatorCombo.setSelectedItem(defaultOperator);   
    }
    
    /**
     *  Finds the type of Slot that has been selected and loads the corresponding Slot component in the 
     *  _selfClosureCriteriaPanel for displaying the Slot's value
     */
    private void setSlotValueComponent() {
        
        // A blank slot or a blank operator disables OK and keeps the current value component.
        if(_whenSlotCombo.getItemCount() <= 0 || _whenSlotCombo.getSelectedIndex() < 0 || _whenSlotCombo.getSelectedSlotName() == null || _whenSlotCombo.getSelectedSlotName().length() <= 0 
        		|| _whenOperatorCombo.getSelectedItem() == null || _whenOperatorCombo.getSelectedItem().toString().length() <= 0) {
                addOkEnableFactor(WHEN_SLOT_VALUE_SELECTED, Boolean.FALSE) ;
                fireOkStateChange();
                return;
        } 
        
        // OK is enabled as soon as slot and operator are chosen; the value itself is not checked
        // here.
        addOkEnableFactor(WHEN_SLOT_VALUE_SELECTED, Boolean.TRUE) ;
        fireOkStateChange();
        
        // The old component is destructed and removed so the panel holds only one value editor at
        // position 0,5.
        if(_slotValueComponent != null) {
                _slotValueComponent.destruct();
                _selfClosureCriteriaPanel.remove(_slotValueComponent.getComponent());
        }
        
        McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(_whenSlotCombo.getSelectedSlotName());
        String operator =(String) _whenOperatorCombo.getSelectedItem();
        // The combo holds a localized label, so it is translated back to the operator key; the
        // component chosen depends on the slot's representation type, that operator and the slot's
        // enumeration type.
        _slotValueComponent = McKbCache.getInstance().getSlotValueComponent(mcSlot.getRepresentationType(), SlotCondition.getInstance().getOperator4I18n(operator), mcSlot.getEnumType());
        _slotValueComponent.getComponent().setPreferredSize(new Dimension(200, 20));
        
        _selfClosureCriteriaPanel.addFilledComponent(_slotValueComponent.getComponent(), 0, 5, 2, 1, GridBagConstraints.HORIZONTAL);
        
        _selfClosureCriteriaPanel.revalidate();
    }
    
    /**
     * Invoked by BasePolicyEditor when a mode change has occurred - perform housekeeping actions.
     * 
     */
    protected void changeMode() {
            super.changeMode();
            boolean bReadonly = isReadOnlyMode();
            _debugCord.debugIt("EventSelfClosurePolicyEditor :: changeMode. isReadOnlyMode=" + bReadonly, DEBUG_MODULE, 1);
            // Controls are editable only outside read-only mode.
            populateUIData(!bReadonly);
            
            // _whenSlotCombo may not get populated so disable them  
            _whenSlotCombo.setEnabled(!bReadonly);
            _whenOperatorCombo.setEnabled(!bReadonly);
            
            // The value component follows the same mode, since it may have been rebuilt during the
            // repopulate.
            if(_slotValueComponent != null)
                    _slotValueComponent.getComponent().setEnabled(!isReadOnlyMode());
    }
    
    /**
     * Sets the policy object and reloads the UI for self closure policies.
     */
    public boolean setMcObject(IMcObject mcObject) {
            // The base result is returned whatever the class; only IM_SELF_CLOSURE_POLICY objects
            // reload the criteria, editable unless read-only.
            boolean success = super.setMcObject(mcObject);
            if(mcObject != null) {
                    McClass mcClass = mcObject.getMcClass();
                    if("IM_SELF_CLOSURE_POLICY".equals(mcClass.getName())) {
                            populateUIData(!isReadOnlyMode());	    
                    }
            }
            return success;
    }
    
    /**
     * Saves the selected criteria to the policy object if the data is valid
     */
    public boolean saveData() { 
            // Validation may show a warning dialog; when it fails, nothing is written and false is
            // returned.
            if(isValidData()) {
                String strWhenSlot = _whenSlotCombo.getSelectedSlotName();
                String strWhenOperator = SlotCondition.getInstance().getOperator4I18n(_whenOperatorCombo.getSelectedItem().toString());
                String strWhenValue = _slotValueComponent.getValue();
                _debugCord.debugIt("EventSelfClosurePolicyEditor :: saveData Slot:Operator:Value=" + strWhenSlot + ":" + strWhenOperator + ":" + strWhenValue, DEBUG_MODULE, 1);
                // All three slots are written together, and only when slot and operator are
                // non-blank; the operator is stored as its key, not the label shown.
                if(strWhenSlot != null && strWhenSlot.trim().length() > 0 && strWhenOperator != null && strWhenOperator.trim().length() > 0) {
                        _mcObject.setSlotValueByName("when_slot", strWhenSlot);
                        _mcObject.setSlotValueByName("when_operator", strWhenOperator);
                        _mcObject.setSlotValueByName("when_value", strWhenValue);
                }
                return super.saveData();
            } else {
                    return false;
            }
    }
    
    /**
     *  Called from saveData. Validates the selections in the UI for forming a valid criteria for the selected slot.
     *  Valid values - selected slot is other than 'Status', if Status then other values other than 'CLOSED'.
     */
    public boolean isValidData() {
            boolean validData = super.isValidData();
            
            if(validData) {
                    String strWhenSlot = _whenSlotCombo.getSelectedSlotName();
                    String strWhenOperator = SlotCondition.getInstance().getOperator4I18n(_whenOperatorCombo.getSelectedItem().toString());
                    String strWhenValue = _slotValueComponent.getValue();
                    _debugCord.debugIt("EventSelfClosurePolicyEditor ::isValidData Slot:Operator:Value=" + strWhenSlot + ":" + strWhenOperator + ":" + strWhenValue, DEBUG_MODULE, 1);
                    
                    // Slot name, operator key and value are compared ignoring case: status equals
                    // closed is rejected, while status with any other operator, or equals with
                    // value OPEN, passes.
                    if(strWhenSlot.equalsIgnoreCase("status") && strWhenOperator.equalsIgnoreCase("equals") && strWhenValue.equalsIgnoreCase("CLOSED")) {
                            validData = false;
                            // The message shows the criterion with the localized operator label,
                            // as the user sees it, plus the policy class name.
                            String[] arrArgs = {strWhenSlot + " " + _whenOperatorCombo.getSelectedItem().toString() + " " + strWhenValue, "IM_SELF_CLOSURE_POLICY"};
                            String strWarningMsg = getI18NString(SELF_CLOSURE_POLICY_INVALID_CRITERIA_KEY, arrArgs);
                            _debugCord.debugIt("EventSelfClosurePolicyEditor ::isValidData. " + strWarningMsg , DEBUG_MODULE, 2);
                            JOptionPane.showMessageDialog(this, strWarningMsg, getI18NString(ERROR_TITLE_KEY), JOptionPane.WARNING_MESSAGE);
                    }
            }

            return validData;
    }
    
    public void destruct() {
            // Base teardown runs first; afterwards the combos, value component, panel and map are
            // released, so the editor cannot be populated again.
            super.destruct();
            if(_whenSlotCombo != null) {
                    _whenSlotCombo.removeAllItems() ;
                    _whenSlotCombo = null;
            }

            if(_whenOperatorCombo != null) {
                    _whenOperatorCombo.removeAllItems();
                    _whenOperatorCombo = null;
            }
            
            if(_slotValueComponent != null) {
                    _slotValueComponent.destruct();
                    _slotValueComponent = null;
            }
            if(_selfClosureCriteriaPanel != null) {
                    _selfClosureCriteriaPanel = null;
            }
            if(_mapSlotNameAndMcSlotObject != null) {
                    _mapSlotNameAndMcSlotObject.clear();
                    _mapSlotNameAndMcSlotObject = null;
            }
    }

}

/*
 * Provides a Swing editor for closure policy objects of class IM_CLOSURE_POLICY, with two mutually
 * exclusive modes picked by radio buttons. One mode closes other events matched by a query,
 * optionally limited to a time window and with a flag to suppress the closing event. The other
 * mode builds a self-closure criterion from a slot, operator and value chain of widgets.
 * setMcObject loads slot values into the widgets, and populateUIData fills the self-closure combos
 * only when the cell's class has the when_* slots. isValidData checks whichever mode is selected.
 * saveData writes that mode's slots and resets the other mode's slots to defaults.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * @brief McClass editor for class "IM_CLOSURE_POLICY"
 * 
 * This class is used for customized editing of closure policy. The GUI can be divided into two parts: 
 * (1) "Close matching open events based on time window" and/or "Suppress the closing event"
 * (2) "Close matching events within" - for other events or self closure event
 */
public class EventClosurePolicyEditor extends BasePolicyEditor {
   
         
   /**
    * Shown in the other-events panel; when selected, the spinner and the time unit combo become
    * enabled and the time window is saved.
    */
   private JCheckBox                                _timingCheck;
   private JSpinner                                 _timeSpinner;  
   /**
    * Time unit chooser; its enumeration is loaded per cell in setMcObject, and its value picks the
    * conversion factor between spinner units and the stored time_window.
    */
   private EnumerationSlotComponent                 _timeOptions;
   private JCheckBox                                _suppressCheck;
   private JRadioButton                             _radioSelfClose;
   private JRadioButton                             _radioOtherEvents;
   /**
    * Edits the closed_events and closed_events_descr slots; it is saved and validated only in
    * other-events mode.
    */
   InvokeQueryPanel queryPanel;
   GridBagPanel _otherEventsCriteriaPanel;
   JPanel _eventsToCloseRdBtnPanel;
   /**
    * Holds the slot combo, the operator combo and the value component; shown only while the
    * self-close radio is selected.
    */
   private GridBagPanel    _selfClosureCriteriaPanel =    null;
   private SlotComboBox    _whenSlotCombo = null;
   private JComboBox       _whenOperatorCombo = null;
   /**
    * Rebuilt by setSlotValueComponent each time a non-empty operator is chosen, so it stays null
    * until a slot and an operator are both selected.
    */
   private ISlotComponent  _slotValueComponent = null;
   /**
    * Maps slot name to slot for the selector class, filled by populateWhenSlots and read when the
    * slot combo selection changes.
    */
   private Map<String, McSlot>  _mapSlotNameAndMcSlotObject = null;
   
   /**
    * Localized label texts; the *_KEY strings below are the resource keys passed to the lookup
    * helpers.
    */
   private final String TIME_EVENTS_WHEN = getI18NString("events_within");
   private final String SUPPRESS_CHECKBOX = getI18NString("suppress_the_closing_event");
   private final String CLOSES_EVENTS_NAME = getI18NString("closes_events_name");
   private final String OTHER_EVENTS_LABEL;
   private final String SELF_CLOSE_EVENT_CHECKBOX_LABEL;
      
   /**
    * Slot names on the policy object that hold the time window, its unit and the suppress flag.
    */
   private final String TIME_WINDOW_SLOT = "time_window";
   private final String TIME_SCALE_SLOT = "time_scale";
   private final String SUPP_CLOSING_EVENT_SLOT = "supp_closing_event";
   
   private final String TIME_EVENTS_WHEN_KEY = "events_within";
   private final String SUPPRESS_CHECKBOX_KEY = "suppress_the_closing_event";
   private final String SELF_CLOSE_EVENT_CHECKBOX_KEY = "self_close_event_checkbox_label";
   private final String OTHER_EVENTS_LABEL_KEY = "self_closure_other_events_label";
   private final String SELF_CLOSE_EVENT_EMPTY_EVENT_CRITERIA_KEY = "self_close_event_empty_event_criteria";
   private final String SELF_CLOSURE_POLICY_INVALID_CRITERIA_KEY = "self_closure_policy_invalid_criteria";
   private final String ERROR_TITLE_KEY = "error_title_key";
      
   /**
    * Unit written with a zero window whenever the time window is off or being reset.
    */
   private final String SECONDS = "SECONDS";
      
   private ClosureCheckBoxListener checkBoxListener;
   
	public EventClosurePolicyEditor( ) {
		SELF_CLOSE_EVENT_CHECKBOX_LABEL = getI18NString(SELF_CLOSE_EVENT_CHECKBOX_KEY);
		OTHER_EVENTS_LABEL = getI18NString(OTHER_EVENTS_LABEL_KEY);
		_strHelpId = "EventClosurePolicyEditor";
		// Builds the widgets with no policy loaded; setMcObject must be called later to fill them.
		init( );
	}

	private void init( ) {
	   // The map must exist before any policy is loaded, because populateWhenSlots writes into it.
	   _mapSlotNameAndMcSlotObject = new HashMap<String, McSlot>();
		initUI();
		// Widgets are built first, because changeMode and addListeners both reach every widget and
		// would fail on null fields.
		setInitialState();
	    changeMode();
	    addListeners();
	}

	private void initUI( ) {
      _timingCheck = new JCheckBox(TIME_EVENTS_WHEN);
      _timingCheck.setUI(new CheckBoxUI(this));
      _timingCheck.setName("closurePolicy_timingCheck");
  
      _timeSpinner = new PolicySpinner();
      ((SpinnerNumberModel) _timeSpinner.getModel()).setMinimum(new Integer(0));

      // fix the preferred width of the spinner, keep its preferred height
      Dimension prefSize = _timeSpinner.getPreferredSize();
      _timeSpinner.setPreferredSize(new Dimension(50,prefSize.height));
     
      _timeOptions = new EnumerationSlotComponent();
      _timeOptions.getComboBox().setUI(new ComboBoxUI(this, _timingCheck));
	  
     
      _suppressCheck = new JCheckBox(SUPPRESS_CHECKBOX);
      _suppressCheck.setUI(new CheckBoxUI(this));
      _suppressCheck.setName("closurePolicy_suppressCheck");
      
      // setup closed events query panel
		queryPanel = new InvokeQueryPanel(this, "closed_events", "closed_events_descr");
       
      // setup panel for the closed events query editor and the "Close matching events within" Criteria components
      _otherEventsCriteriaPanel = new GridBagPanel();
      _otherEventsCriteriaPanel.setVisible(false);
      
      // The query panel takes the top rows, so every following row is offset by its height,
      // INIT_HEIGHT.
      _otherEventsCriteriaPanel.addComponent(queryPanel, 0,  0,
    		  queryPanel.getPanelWidth(), queryPanel.getPanelHeight(),
              GridBagConstraints.WEST,GridBagConstraints .HORIZONTAL);
      
      int INIT_HEIGHT = queryPanel.getPanelHeight();
  
      _otherEventsCriteriaPanel.addComponent(_timingCheck, INIT_HEIGHT + 0, 0);
      _otherEventsCriteriaPanel.addComponent(_timeSpinner, INIT_HEIGHT + 0, 1);
      _otherEventsCriteriaPanel.addComponent(_timeOptions.getComponent(), INIT_HEIGHT + 0, 2);
      // Spans two columns on the row below the timing controls.
      _otherEventsCriteriaPanel.addComponent(_suppressCheck, INIT_HEIGHT + 1, 0,2,1);
      
      JPanel midPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
      midPane.add(_otherEventsCriteriaPanel);
      
      // Add radio buttons to specify whether you want to "close other events" or "closing event's self closure information"
      _radioSelfClose = new JRadioButton(SELF_CLOSE_EVENT_CHECKBOX_LABEL);
      _radioSelfClose.setName("closurePolicy_radioSelfClose");
      
      _radioOtherEvents = new JRadioButton(OTHER_EVENTS_LABEL);
      _radioOtherEvents.setName("closurePolicy_radioOtherEvents");
      
      // use button group to make radio button select exclusive
      ButtonGroup radioGroup = new ButtonGroup();
      radioGroup.add(_radioSelfClose);
      radioGroup.add(_radioOtherEvents);

      _eventsToCloseRdBtnPanel = new JPanel();
      
      // Kept hidden until changeMode or populateUIData decides whether the cell supports
      // self-closure criteria.
      _eventsToCloseRdBtnPanel.setVisible(false);
      //left align, hgap of 5, no vgap
      _eventsToCloseRdBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0)); 

      _eventsToCloseRdBtnPanel.add(_radioOtherEvents);
      _eventsToCloseRdBtnPanel.add(_radioSelfClose);
      _eventsToCloseRdBtnPanel.setName("closurePolicy_eventsToCloseRdBtnPanel");
      
      int id = 1;
 
      _whenSlotCombo = new SlotComboBox(id);
      _whenSlotCombo.setPreferredSize(new Dimension(200, 20));
            
      _whenOperatorCombo = new JComboBox();
      _whenOperatorCombo.setPreferredSize(new Dimension(200, 20));
      _whenOperatorCombo.setName("closurePolicy_whenOperatorCombo");
      
      // Choosing a slot rebuilds the operator list for that slot's type.
      _whenSlotCombo.addActionListener(new ActionListener() {                          
				public void actionPerformed(ActionEvent e) {
					setOperatorsCombo();
				}});
      
      // Choosing an operator rebuilds the value component, because the kind of value input depends
      // on the operator.
      _whenOperatorCombo.addActionListener(new ActionListener() {                          
				public void actionPerformed(ActionEvent e) {
					setSlotValueComponent();
				}});
      
      _selfClosureCriteriaPanel = new GridBagPanel();
      _selfClosureCriteriaPanel.setVisible(false);
      _selfClosureCriteriaPanel.addComponent(_whenSlotCombo.getControl(), 0, 0, 2, 1);
      _selfClosureCriteriaPanel.addComponent(_whenOperatorCombo, 0, 3, 2, 1);
      
      // Create panel which will contain radio buttons and criteria options for close matching events and closure policy self closure criteria information
      GridBagPanel equalizePanel = new GridBagPanel();      
      equalizePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), CLOSES_EVENTS_NAME));
      equalizePanel.setInsets(2, 5, 2, 5);
      
      // Rows 0, 1 and 2 hold the radio bar, the other-events panel and the self-closure panel;
      // only one criteria panel is shown at a time.
      equalizePanel.addComponent(_eventsToCloseRdBtnPanel, 0, 0, getInnerPanelWidth(), 1,
                                 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
      
      equalizePanel.addComponent(midPane,1 , 0, getInnerPanelWidth(), 1,
              GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
      
      equalizePanel.addComponent(_selfClosureCriteriaPanel, 2 , 0, getInnerPanelWidth(), 1,
              GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
      
      GridBagPanel outerContainer = getInnerPanel();
      outerContainer.setInsets(2, 10, 2, 5);
      // Placed at the current inner panel height, which is read before it grows on the next lines.
      outerContainer.addFilledComponent(equalizePanel, getInnerPanelHeight(), 0, 5, 6,GridBagConstraints .HORIZONTAL);
      
      int HEIGHT = 6;
      // Grows the inner panel by the query panel rows plus six rows for the criteria box.
      setInnerPanelHeight(INIT_HEIGHT+HEIGHT);
      
	}

   private void populateUIData() {
      
      // Nothing to fill until setMcObject has set both the cell and the object.
      if(_cellId==null || _mcObject==null) {
         return;
      }
      
      if(isSelfClosureCriteriaSupported()) {
    	  
      	 // Fills the combos and picks the radio from the stored when_* values.
      	 populateWhenSlots();
         
      }else {
    	 // In this case either self closure feature is not supported or block editor is being opened across different 
    	 // cell which may not be on same version.
    	 // Hide the self closure features while displaying Event closure policy options
    	 _eventsToCloseRdBtnPanel.setVisible(false);
         // Selecting this radio fires the listener, which shows the other-events panel, so older
         // cells still get the query editor.
         _radioOtherEvents.setSelected(true);
        
      }
      
      repaint();
   }

   private void populateWhenSlots(){
	   
	  if(_mcObject == null)
		  return;
	  
	  // The slot list comes from the event class named by selector_class; with no such value or
	  // class, the combo stays empty and only the radio and stored values are set.
	  String selectorClass = _mcObject.getSlotValueByName("selector_class");
	  if (selectorClass != null)
	  {
		  McModel eventModel = PolicyEditorUtil.getEventModel(_mcObject.getCellId());
		  McClass eventClass = null;
		  if (eventModel != null)
		  {
			  eventClass = eventModel.getClassByName(selectorClass);
		  }
		  
		  if (eventClass != null)
		  {
			  
			  ArrayList allSlotsList = (ArrayList) eventClass.getSlots();
		    
			  // remove multi value slots and hidden slots
			  Iterator<McSlot> itSlots = allSlotsList.iterator();
		    
			  while (itSlots.hasNext())
			  {
				  McSlot slot = itSlots.next();
		        	
				  // Drops list-valued and hidden slots from the combo list. Every slot, removed or
				  // not, is still put in the name map below.
				  if(slot.getTypeStructure().equals(TypeStructure.List) 
						  || slot.getIsHidden())
		        	
					  itSlots.remove();	
		    	 
				  _mapSlotNameAndMcSlotObject.put(slot.getName(), slot);
			  }
			  
			  // An empty-named entry at index 0 means no slot is chosen; isValidData treats index
			  // 0 as empty.
			  McSlot dummySlot = new McSlot("");
		      _whenSlotCombo.loadSlots(allSlotsList);		      
		      _whenSlotCombo.insertItemAt(dummySlot, 0);
		     
		     
		  }
	  
	  }
	  
      String strWhenSlot = getSlotValue("when_slot");
      String strWhenOperator = getSlotValue("when_operator");
      String strWhenValue = getSlotValue("when_value");
      
      // If the slot or operator is blank, or the value is null, the stored criterion is treated as
      // absent and the editor falls back to other-events mode.
      if (strWhenSlot == null                 || 
    	  strWhenSlot.trim().length() <= 0  	  ||
          strWhenOperator == null             ||
          strWhenOperator.trim().length() <= 0||
          strWhenValue == null){
          
        _whenSlotCombo.setSelectedIndex(0);
        
        _radioSelfClose.setSelected(false);
		_radioOtherEvents.setSelected(true);
      }else{
              
        // The combo's action listener rebuilds the operator list and selects that slot's default
        // operator.
        _whenSlotCombo.setSelectedSlotName(strWhenSlot);
        _radioSelfClose.setSelected(true);
		_radioOtherEvents.setSelected(false);
		
      }
      
      if (strWhenOperator != null && 
    		  strWhenOperator.trim().length() > 0) {
    	  // Replaces the default operator with the stored one, mapped to its localized text. That
    	  // fires setSlotValueComponent, which creates the value component used next.
    	  _whenOperatorCombo.setSelectedItem(SlotCondition.getInstance().getI18n4Operator(strWhenOperator));
      }else {
    	  if (_whenOperatorCombo.getItemCount() > 0) {
    		  _whenOperatorCombo.setSelectedIndex(0);
    	  }
      }
      
      if(strWhenValue != null && _slotValueComponent != null){
          // Set last, because _slotValueComponent exists only once both combos hold a selection.
          _slotValueComponent.setValue(strWhenValue);
      }
  	   
   }   
   private void setOperatorsCombo()
   {
      // Safety check for prevents exceptions
      if( (_whenSlotCombo.getItemCount() <= 0 ) || 
          (_whenSlotCombo.getSelectedIndex() < 0) || 
          (_whenSlotCombo.getSelectedSlotName() == null)|| 
          (_whenSlotCombo.getSelectedSlotName().length() <= 0) ) {
         // Covers the empty dummy entry at index 0 and an empty combo, so the map lookup below
         // always gets a real slot name.
         return;
      }
      
      // Clearing fires the operator listener, but setSlotValueComponent then returns early because
      // no item is selected.
      _whenOperatorCombo.removeAllItems();
      
      String strSlot = _whenSlotCombo.getSelectedSlotName();
      McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(strSlot);
       
      List<String> operators  = mcSlot.getRepresentationType().getOperators();
      ArrayList<String> i18nOperators = new ArrayList<String>();
      String strI18N;
      for(Iterator<String> iter = operators.iterator(); iter.hasNext();) {
         String operator = iter.next();
         strI18N = SlotCondition.getInstance().getI18n4Operator(operator);
         i18nOperators.add(strI18N);
      }
      
      // Sorting uses the localized texts, so the displayed order follows the user's language
      // rather than the internal operator names.
      Collections.sort(i18nOperators);
      // A leading blank entry means no operator is chosen; isValidData rejects index 0.
      _whenOperatorCombo.addItem("");
      
      for(Iterator<String> iter = i18nOperators.iterator(); iter.hasNext();) {
         String i18nOperator = iter.next();
         _whenOperatorCombo.addItem(i18nOperator);
      }
      
      String defaultOperator = SlotCondition.getInstance().getI18n4Operator(mcSlot.getRepresentationType().getDefaultOperator());
      // Selecting the default fires setSlotValueComponent, so a value input appears as soon as a
      // slot is picked.
      _whenOperatorCombo.setSelectedItem(defaultOperator);
   }  
   private void setSlotValueComponent()
   {
      // Safety check for prevents exceptions
      if( (_whenSlotCombo.getItemCount() <= 0 ) || 
    	  (_whenSlotCombo.getSelectedIndex() < 0) ||
    	  (_whenSlotCombo.getSelectedSlotName() == null) || 
    	  (_whenSlotCombo.getSelectedSlotName().length() <= 0) ||
    	  (_whenOperatorCombo.getSelectedItem() == null) || 
    	  (_whenOperatorCombo.getSelectedItem().toString().length() <= 0)){        
    	  
    	  // Returns early while the slot or operator is blank, leaving any existing value
    	  // component as it is.
    	  return;
      
      }
      
      if (_slotValueComponent != null)
      {
         // The old component is destroyed and removed first, so the panel never holds two value
         // inputs in column 5.
         _slotValueComponent.destruct();
         _selfClosureCriteriaPanel.remove(_slotValueComponent.getComponent());
      }
              
      McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(_whenSlotCombo.getSelectedSlotName());
      String operator = (String) _whenOperatorCombo.getSelectedItem();
      
      // The localized operator is mapped back to its internal name, and the factory returns a
      // component that suits the slot's type, operator and enumeration.
      _slotValueComponent = McKbCache.getInstance().getSlotValueComponent(
    		  mcSlot.getRepresentationType(), 
    		  SlotCondition.getInstance().getOperator4I18n(operator), // get operator
    		  mcSlot.getEnumType());
      
      _slotValueComponent.getComponent().setPreferredSize(new Dimension(200,20));
      
      
      _selfClosureCriteriaPanel.addFilledComponent(_slotValueComponent.getComponent(), 
                                        0, 5, 2, 1, GridBagConstraints.HORIZONTAL );
            
      // Revalidate makes the panel lay out the newly added component.
      _selfClosureCriteriaPanel.revalidate();
      
   }
   
   private void setInitialState() {
   }

   private void addListeners() {
      // The listener is created once and reused; destruct nulls it, so a later call would make a
      // new one.
      if (checkBoxListener == null) {
          checkBoxListener = new ClosureCheckBoxListener();
      }
      _timingCheck.addItemListener(checkBoxListener);
      _suppressCheck.addItemListener(checkBoxListener);
      
      // Add this for closing event closes open events
	  _radioOtherEvents.addItemListener(checkBoxListener);
	  
	  // Add this for closing event self closure criteria
	  _radioSelfClose.addItemListener(checkBoxListener);
   }

   private void removeListeners() {
      _timingCheck.removeItemListener(checkBoxListener);
      
      // Remove the radio button listeners
   	  _radioOtherEvents.removeItemListener(checkBoxListener);
   	  _radioSelfClose.removeItemListener(checkBoxListener);
   }
   
   /**
    * One listener serves both check boxes and both radios, dispatching on the event source.
    */
   private class ClosureCheckBoxListener implements ItemListener
   {

      public void itemStateChanged(ItemEvent e) {
         if (_timingCheck.equals(e.getSource())) {
        	int stateChange = e.getStateChange();
            // Spinner and time unit combo follow the timing check box, so a window can only be
            // entered while timing is on.
            setSpinnerState(_timeSpinner, _timingCheck);
            _timeSpinner.setEnabled(_timingCheck.isSelected());
            
            if (stateChange == ItemEvent.SELECTED) {
                // if we are turning the time check on
                // then turn the time combo on too
                _timeOptions.setEnabled(true);
                
             }else if (stateChange == ItemEvent.DESELECTED) {
                _timeOptions.setEnabled(false);
             } 
      
         }else if (_suppressCheck.equals(e.getSource())) { 
            // nothing to do for the suppress check box
         }else if(_radioSelfClose.equals(e.getSource())) { // If Self closure radio button is enabled.
            
        	 // Acts only on the selected radio, since the group also sends a deselect event for
        	 // the other one; each selection swaps which criteria panel is visible.
        	 if(_radioSelfClose.isSelected()) {
        		 _selfClosureCriteriaPanel.setVisible(true);
        		 _otherEventsCriteriaPanel.setVisible(false);
        	 }
         
         }else if(_radioOtherEvents.equals(e.getSource())) { // If Other Events radio button is enabled.

            if(_radioOtherEvents.isSelected()) {
            	 
            	_selfClosureCriteriaPanel.setVisible(false);
            	_otherEventsCriteriaPanel.setVisible(true);
            }
         }
         
      }
       
   }
 
   @Override
   public void changeMode() {
      super.changeMode();
      boolean readOnly = isReadOnlyMode();
      
      // enable spinner state
      setSpinnerState(_timeSpinner, _timingCheck);
      _timeOptions.setEnabled(!readOnly);
      
      _timingCheck.setEnabled(!readOnly);
      _suppressCheck.setEnabled(!readOnly);
      
      queryPanel.setMode(getMode());
      
      _radioOtherEvents.setEnabled(!readOnly);
      _radioSelfClose.setEnabled(!readOnly);
      _whenSlotCombo.setEnabled(!readOnly);
      _whenOperatorCombo.setEnabled(!readOnly);
      
      if( _slotValueComponent != null )
         _slotValueComponent.setEditEnabled(!readOnly);
      
      // Hide the self closure features while displaying Event closure policy options
      if(isSelfClosureCriteriaSupported()){
    	  _eventsToCloseRdBtnPanel.setVisible(true);
    	  
      }else{
    	     _eventsToCloseRdBtnPanel.setVisible(false);
      }
      
   }
   
   public boolean setMcObject(IMcObject mcObject)  {

        if (mcObject != null){
            // Our base class reference to the imcobject
			_mcObject = mcObject;
			McClass mcClass = mcObject.getMcClass();
               
			// Widgets are loaded only for closure policy objects; any other object is just stored
			// and passed to the base class.
			if (mcClass.getName().equals("IM_CLOSURE_POLICY")){
				CellIdentifier cellId = mcObject.getCellId();
                
				_timeOptions.setEnumeration(PolicyEditorUtil.getTimeScaleEnum(cellId));
		        queryPanel.setMcObject(mcObject);
                
		        String _timeOptionString = getSlotValue(mcObject, TIME_SCALE_SLOT);
		        String timeValueString = getSlotValue(mcObject, TIME_WINDOW_SLOT);
		        
		        int timeWindowInt = 0;
		        McSlot slot = mcClass.getSlotByName(TIME_SCALE_SLOT);
		        String defaultTimeOption = slot.getDefaultValue();
		        
		        // With no stored unit the spinner is left untouched and timeWindowInt stays 0, so
		        // the timing check box is cleared.
		        if (_timeOptionString != null){
                	
                    int conversionFactor = PolicyEditorUtil.getConversionFactor(_timeOptionString);
                    Integer value = new Integer(timeValueString);
                    
                    timeWindowInt = value.intValue();
                    
                    // Evenly Divisible into a given time option.
                    if( timeWindowInt % conversionFactor == 0) {
                        _timeSpinner.setValue(new Integer(value.intValue()/conversionFactor));
                        _timeOptions.setValue(_timeOptionString);
                        
                    }else {
                        // If value isn't evenly divisible just dump it in the spinner and reset the time option to the slot default.
                        _timeSpinner.setValue(value);
                        _timeOptions.setValue(defaultTimeOption);
                    }
                    
                }
                
		        // The raw stored window decides the check box, so any positive window turns timing
		        // on.
		        boolean isValidTime = timeWindowInt > 0 ;
		        _timingCheck.setSelected(isValidTime);

		        String strSuppress = getSlotValue(mcObject, SUPP_CLOSING_EVENT_SLOT);
		        // Only the exact string "1" counts as suppress; any other value, including null,
		        // clears the box.
		        boolean suppress = "1".equals(strSuppress);
		        _suppressCheck.setSelected(suppress);
		            
		        // Runs after the time fields so the radio choice and the self-closure combos
		        // reflect the same object.
		        populateUIData();
			}
		}
        
		return super.setMcObject(mcObject);
	 }
   
   private boolean isSelfClosureCriteriaSupported() {
	   
	   boolean bSelfClosureCriteriaSupported = false;
	   
	   // With no cell, or an unregistered cell, the feature is reported as unsupported.
	   if (getCellId() != null) {   
		   try {
			    // use getClassByName which knows how to retrieve a class with respect
			    // to the version of the registered cell
			    McClass dataClass = McKbCache.getInstance().getClassByName(getCellId(),"IM_CLOSURE_POLICY");
			    if (dataClass != null) {
				
			    	List<String> listSlotNames = dataClass.getSlotNames();
			    	if (listSlotNames != null && 
			    			listSlotNames.contains("when_slot") &&
			    			listSlotNames.contains("when_operator") &&
			    			listSlotNames.contains("when_value")){
			    		
			    		bSelfClosureCriteriaSupported = true;
			    	
			    	}
			    	
			    }
			    
		   } catch (CellNotRegisteredException cnre) {}
	   
	   }
	   
	   return bSelfClosureCriteriaSupported;
   }
   
   protected boolean saveData() {
	   
	   boolean bSelfCriteriaTobeSaved = false;
	   
	   // Self-closure is saved only when the cell supports it and its radio is selected; every
	   // other case saves the other-events criteria.
	   if(isSelfClosureCriteriaSupported() && _radioSelfClose.isSelected()){
		   bSelfCriteriaTobeSaved = true;
	   
	   }
	   
	   boolean isQuerySaved = true;
	   // Both branches write every slot of both modes, the unused mode getting defaults, so
	   // neither mode's old values survive a switch.
	   if(bSelfCriteriaTobeSaved){
		   // save self closure criteria
		   // Clean other criteria information
		   saveSelfCriteriaValues(false);
		   isQuerySaved = saveOtherEventsCriteria(true);
		   
	   }else{
		   // save other events criteria
		   // Clean self clouser criteria informations.
		   saveSelfCriteriaValues(true);
		   isQuerySaved = saveOtherEventsCriteria(false);
	   }
	   
	   // Short-circuits, so the base save is skipped when the query panel fails to save.
	   return isQuerySaved && super.saveData();
   }
   
   private boolean saveOtherEventsCriteria(boolean bSaveDefaultValues){


       boolean isQuerySaved = true;
       // The default branch returns true without touching the query panel, so other-events data is
       // cleared rather than validated.
       if(bSaveDefaultValues){
    	   //Set some value against every slot
    	   // else, if there are no values against slots, set fails in base class.
    	   _mcObject.setSlotValueByName(TIME_SCALE_SLOT, SECONDS);
           _mcObject.setSlotValueByName(TIME_WINDOW_SLOT, String.valueOf(0));
           _mcObject.setSlotValueByName(SUPP_CLOSING_EVENT_SLOT, "0");
           _mcObject.setSlotValueByName("closed_events", "");
           _mcObject.setSlotValueByName("closed_events_descr", "");           
		   
       }else{
		   if(_timingCheck.isSelected()){
				
			   Integer time = (Integer)_timeSpinner.getValue();
				
			   String timeUnits = _timeOptions.getValue();
				
			   int conversionFactor = PolicyEditorUtil.getConversionFactor(timeUnits);
				
			   _mcObject.setSlotValueByName(TIME_SCALE_SLOT, timeUnits);
			   // Converts back to the stored form; a spinner of 5 with a factor of 60 stores 300
			   // in time_window.
			   _mcObject.setSlotValueByName(TIME_WINDOW_SLOT, String.valueOf(time.intValue()*conversionFactor));
			   
			   
			}else{
				
				 _mcObject.setSlotValueByName(TIME_SCALE_SLOT, SECONDS);
				 _mcObject.setSlotValueByName(TIME_WINDOW_SLOT, String.valueOf(0));
			
			}
			
			boolean suppress = _suppressCheck.isSelected();
			
			if(suppress){
				
				_mcObject.setSlotValueByName(SUPP_CLOSING_EVENT_SLOT, "1");
			
			}else{
				
				_mcObject.setSlotValueByName(SUPP_CLOSING_EVENT_SLOT, "0");
			
			}
            
			// The query panel writes its own slots into the same object and reports whether that
			// worked.
			isQuerySaved = queryPanel.saveData(_mcObject);
       }
       
	   return isQuerySaved;
	   
   }
   
   private void saveSelfCriteriaValues(boolean bSetDefaultValues){
   
	   if(bSetDefaultValues){
		   //Set to default values
		   // else, if there are no values against slots, set fails in base class.
		   _mcObject.setSlotValueByName("when_slot", "");
		   _mcObject.setSlotValueByName("when_operator", "");
		   _mcObject.setSlotValueByName("when_value", "");
	   }else{
		   
	       // isValidData has already required a slot and an operator to be chosen, so the combo
	       // selection and value component are expected here.
	       String strWhenSlot 		= _whenSlotCombo.getSelectedSlotName();
	       String strWhenOperator 	= SlotCondition.getInstance().getOperator4I18n(_whenOperatorCombo.getSelectedItem().toString());
	       String strWhenValue 		= _slotValueComponent.getValue();
       
	       // Slots are written only when all three parts are non-null; otherwise the earlier
	       // when_* values stay on the object.
	       if(strWhenSlot     != null &&
	          strWhenOperator != null &&
	          strWhenValue    != null){
            
	           _mcObject.setSlotValueByName("when_slot",  strWhenSlot.trim());
	           _mcObject.setSlotValueByName("when_operator",  strWhenOperator.trim());
	           _mcObject.setSlotValueByName("when_value",  strWhenValue.trim());
	       }
       
	   }
   }

   protected boolean isValidData(){
	   
		boolean bValid = super.isValidData();
		
		if (bValid) {
			
			if(isSelfClosureCriteriaSupported()){
				if(_radioSelfClose.isSelected()){
					// Index 0 is the blank entry in both combos, so each needs a real selection.
					if(_whenSlotCombo.getSelectedIndex() >0 &&
					   _whenOperatorCombo.getSelectedIndex() >0){
						
						String strWhenSlot 		= _whenSlotCombo.getSelectedSlotName();
					    String strWhenOperator 	= SlotCondition.getInstance().getOperator4I18n(_whenOperatorCombo.getSelectedItem().toString());
					    String strWhenValue 	= _slotValueComponent.getValue();
					    
					    // Rejects a criterion of status equals CLOSED, ignoring case, and warns
					    // the user with the criterion text and the class name.
					    if(strWhenSlot.equalsIgnoreCase("status") &&
					       strWhenOperator.equalsIgnoreCase("equals") &&
					       strWhenValue.equalsIgnoreCase("CLOSED")){
					    	
					    	bValid = false;
					    	String[] arrArgs ={strWhenSlot+" "+_whenOperatorCombo.getSelectedItem().toString()+" "+strWhenValue, "IM_CLOSURE_POLICY"};
					    	String strWarningMsg = getI18NString(SELF_CLOSURE_POLICY_INVALID_CRITERIA_KEY, arrArgs);
					    	int iMsgType = JOptionPane.WARNING_MESSAGE;
							
					    	JOptionPane.showMessageDialog(this, strWarningMsg,
									getI18NString(ERROR_TITLE_KEY),
									iMsgType);
					    }
				    }else{
				    	PolicyEditorUtil.showError(SELF_CLOSE_EVENT_EMPTY_EVENT_CRITERIA_KEY, this, false);
						bValid = false;
				    }
				   
				}else if(_radioOtherEvents.isSelected()){
					// When the cell supports self-closure, each radio checks only its own
					// criteria; with neither radio selected, the base result stands.
					bValid = queryPanel.isValidData();
				}
				
			}else{
				// Cells without self-closure support check only the query panel.
				bValid = queryPanel.isValidData();
			}
			
		}
		
		return bValid;
   }
   
   
   /**
    * Opens the editor alone in a frame, with no policy object loaded.
    */
   public static void main(String[] args) {
	  JFrame frame = new JFrame("Event Closure Policy Editor");
      EventClosurePolicyEditor closurePolicyEditor = new EventClosurePolicyEditor();
      frame.getContentPane().add(closurePolicyEditor);
      frame.pack();
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
	}
	
   public void destruct() {
      
      // Listeners are detached before the base class tears down, and the reference is dropped so
      // addListeners would create a new listener.
      removeListeners();
      checkBoxListener = null;
      super.destruct();
   }
 
}

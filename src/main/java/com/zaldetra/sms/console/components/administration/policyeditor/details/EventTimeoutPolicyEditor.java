package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** 
 *  This class allows the user to edit the information for an event timeout policy object. 
 */

public class EventTimeoutPolicyEditor extends BasePolicyEditor {
   
    /**
     * The combo box to contain the time scales
     */
    private EnumerationSlotComponent _timeOptions;
    
    /**
     * The numerical entry for the time period
     */
    private JSpinner _timePeriod;
    
    /**
     * The label for the time period box
     */
    private JLabel   _timePeriodText;
    
    /**
     * Static, so shared by every instance; each constructor reloads it before initUI reads it.
     */
    private static String TIMEOUT_VALUE_LABEL;

    /**
     * "name of the slot"
     */
    private final String TIMEOUT_SECS_SLOT = "timeout_secs";
    
    /**
     * "name of the slot"
     */
    private final String TIMEOUT_SCALE_SLOT = "timeout_scale";
    
    /**
     * key of the timeout value label
     */
    private final String TIMEOUT_VALUE_LABEL_KEY = "timeout_value_label";

    /**
     * Creates a new instance of EventTimeoutPolicyEditor
     */
    public EventTimeoutPolicyEditor() { 
      super();
      // Must run before init, because initUI builds the label from this value.
      TIMEOUT_VALUE_LABEL = getI18NString(TIMEOUT_VALUE_LABEL_KEY);
      _strHelpId = "EventTimeoutPolicyEditor";
      init();
    }

    /**
     * initialize
     */
    private void init() {
      initUI();
      populateUIData();
      setInitialState();
      changeMode();
      addListeners();      
    }
    
  /**
   * Initializes the GUI interface of the Tab and all the various fields
   */
   private void initUI() {
        _timePeriodText = new JLabel(TIMEOUT_VALUE_LABEL);
        // The spinner model's minimum is set to 0 on the next line.
        _timePeriod = new PolicySpinner();
        ((SpinnerNumberModel) _timePeriod.getModel()).setMinimum(new Integer(0));
        
        // Set an appropriate width
        Dimension prefSize = _timePeriod.getPreferredSize();
        // Only the width is fixed; the spinner keeps its own preferred height.
        _timePeriod.setPreferredSize(new Dimension(50, prefSize.height));
        
        /* 
        * Create a combo box for the user to select a time scale
        * The Combo box is a Enumeration Slot Component and its options are populated in setMcObject
        */
        _timeOptions = new EnumerationSlotComponent();
        _timeOptions.getComboBox().setUI(new ComboBoxUI(this));
      
        // Rows are stacked below what the base class already placed; this editor claims 5 more.
        int INIT_HEIGHT = getInnerPanelHeight();
        GridBagPanel outerContainer = getInnerPanel();
        GridBagPanel screenContainer = new GridBagPanel();

        screenContainer.addComponent(_timePeriodText,1,0,1,1);
        screenContainer.addComponent(_timePeriod,1,1);
        screenContainer.addComponent(_timeOptions.getComponent(),1,2);              
      
        JPanel midPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        midPane.setBorder(BorderFactory.createEtchedBorder());
        midPane.add(screenContainer);
      
        
        GridBagPanel equalizePanel = new GridBagPanel();
        equalizePanel.setInsets(2,5,2,5);
        equalizePanel.addComponent(midPane,0,0,getInnerPanelWidth(),1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL);
       
        outerContainer.addFilledComponent(equalizePanel,INIT_HEIGHT+0,0,4,4,GridBagConstraints.HORIZONTAL);
        int HEIGHT = 5;
        setInnerPanelHeight(INIT_HEIGHT+HEIGHT);
    }
    
    private void populateUIData() {}
    
    private void setInitialState() {}
    
    private void addListeners() {}
    
    /**
    * Invoked by BasePolicyEditor when a mode change has occurred - perform housekeeping actions.
    */
    protected void changeMode() {
        super.changeMode();
        boolean readOnly = isReadOnlyMode();
        setSpinnerState(_timePeriod);
        // The scale combo is editable only outside read-only mode.
        _timeOptions.setEnabled(!readOnly);
    }
    
   /**
    * Sets the policy object and loads the timeout values for timeout policies.
    */
    public boolean setMcObject(IMcObject mcObject) {
  
      if(null!=mcObject)  {
            // _mcObject is set here directly; super.setMcObject still runs last for every
            // argument, null included.
            _mcObject = mcObject;
            McClass mcClass = mcObject.getMcClass();
            if(mcClass.getName().equals("IM_TIMEOUT_POLICY")) {
                CellIdentifier cellId = mcObject.getCellId();
  
                // The scale choices are loaded per cell before any scale value is selected.
                _timeOptions.setEnumeration(PolicyEditorUtil.getTimeScaleEnum(cellId));
    
                // get the time scale
                String _timeOptionString = getSlotValue(mcObject, TIMEOUT_SCALE_SLOT);
                String strTimeWindow = getSlotValue(mcObject, TIMEOUT_SECS_SLOT);
                int timeWindowInt=0;
                
                 // The class default scale is used when the stored seconds do not divide evenly by
                 // the stored scale.
                 String defaultTimeOption=mcClass.getSlotByName(TIMEOUT_SCALE_SLOT).getDefaultValue();
    
                // Nothing is loaded when no scale is stored; the spinner and combo keep their
                // previous values.
                if(_timeOptionString!=null) {
                    int conversionFactor = PolicyEditorUtil.getConversionFactor(_timeOptionString);
    
                    java.lang.Integer value = new Integer(strTimeWindow);
                    timeWindowInt = value.intValue();
                    // With a factor of 60, 120 seconds shows as 2 in the stored scale, while 150
                    // seconds shows as 150 under the default scale.
                    if(timeWindowInt % conversionFactor!=0) {
                    //
                    // When u input a time scale, the time string displayed is a
                    // multiple of the chosen time scale. If that is not the case, take
                    // the default scale
                    //
                    _timePeriod.setValue(value);
                    _timeOptions.setValue(defaultTimeOption);
                    } else {
                        _timePeriod.setValue(new Integer(value.intValue()/conversionFactor));
                        _timeOptions.setValue(_timeOptionString);
                    }
    
                }
  
            }
      }
      return super.setMcObject(mcObject);

    }

    
    /**
     * Saves data from the GUI back to Mc Object Attributes
     */
    protected boolean saveData() { 

        String _timeOptionString = _timeOptions.getValue();
        // The scale is written even when null; seconds are written only when a scale is chosen.
        _mcObject.setSlotValueByName(TIMEOUT_SCALE_SLOT,_timeOptionString);
  
        if(_timeOptionString!=null){
  
          Integer intTimeOut = (Integer)_timePeriod.getValue();
          if(null!=intTimeOut) {
            int value = intTimeOut.intValue();
            // Seconds are the spinner value times the scale factor, e.g. 2 × 60 = 120.
            value = value * PolicyEditorUtil.getConversionFactor(_timeOptionString);
            _mcObject.setSlotValueByName(TIMEOUT_SECS_SLOT,String.valueOf(value));
          }
        }

        return super.saveData();
    }      
    
    /**
     * Check if the data input is valid 
     */
     protected boolean isValidData() {

        return super.isValidData();
    }
    				
    /**
     * The main method used for testing.
     * 
     */
    public static void main(String[] args) {
        // GUI frame to contain the panel
        JFrame frame = new JFrame("Event Timeout Policy Editor");
        
        // Instantiate a timeout policy editor panel
        EventTimeoutPolicyEditor timeoutPolicyEditor = new EventTimeoutPolicyEditor();
        // Test harness only; closing the frame exits the JVM.
        frame.getContentPane().add(timeoutPolicyEditor);
        frame.pack();        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    } 
}

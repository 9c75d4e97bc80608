package com.zaldetra.sms.console.components.administration.policyeditor.details;

import javax.swing.JFrame;

public class EventSuppressionPolicyEditor extends BasePolicyEditor {
    /**
     * Creates a new instance of EventSuppressionPolicyEditor
     */
    public EventSuppressionPolicyEditor() { 
          // Help id used by the base class for this editor.
          _strHelpId = "EventSuppressionPolicyEditor";
          // Applies the base class's current mode to the panel.
          changeMode();
    }  
  
    /**
     * The main method used for testing.
     * 
     */
     public static void main(String[] args) {
        // GUI frame to contain the panel
        JFrame frame = new JFrame("Event Suppression Policy Editor");     
             
        // Instantiate a suppression policy editor panel
        EventSuppressionPolicyEditor blackoutPolicyEditor = new EventSuppressionPolicyEditor();
        // Test harness only; closing the frame exits the JVM.
        frame.getContentPane().add(blackoutPolicyEditor);
        frame.pack();        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }        
  
}

/*
 * Singleton menu action that lets the user set or clear a component's manual status in a modal
 * dialog, then runs the chosen cell operation through DataOperationDelegate and refreshes the
 * service view. The dialog repeats until the user cancels or gives acceptable input. Setting needs
 * a non-blank comment, and the status and comment are passed as arguments. Clearing sends no
 * arguments and is offered only when a manual status other than NONE exists and maintenance mode
 * is not YES. In maintenance mode, a second warning confirmation is also shown after OK.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class ManualStatusAction extends ServiceComponentAction {

	private static final String MANUAL_STATUS_ACTION_TITLE = "manual_status_action_title";
    private static final String SET_MANUAL_STATUS = "set_manual_status_button";
    private static final String CLEAR_MANUAL_STATUS = "clear_manual_status_button";    
    private static final String CLEAR_BUTTON_DISABLED_DESC = "clear_button_disabled_desc";
    private static final String MAINTAINANCE_YES = "YES";
    private static final String COMP_MAINTAINANCE_MODE_WARNING  = "comp_maintainace_mode_warning";
    
    private static volatile ManualStatusAction _singleton = null;

    private static String ACTION_TITLE;
    private static String SET_LABEL_TXT;
    private static String CLEAR_LABEL_TXT;
    /**
     * Static initializers run in textual order, so this bundle is loaded before the static block
     * below reads labels from it; it is also read later for the dialog's warning texts.
     */
    private static ResourceBundle _bundle = _i18n.getResource("centraladmin_componentpanel");
    
    static {
        
        SET_LABEL_TXT = _bundle.getString(SET_MANUAL_STATUS);
        CLEAR_LABEL_TXT = _bundle.getString(CLEAR_MANUAL_STATUS);
        ACTION_TITLE = _bundle.getString(MANUAL_STATUS_ACTION_TITLE);
        
    }

    /**
     * return ManualStatusAction singleton object
     * @return ManualStatusAction
     */
    public static ManualStatusAction getInstance() {
        // Double-checked locking: the volatile field plus a second check under the class lock
        // gives exactly one instance.
        if (_singleton == null) {
            synchronized (ManualStatusAction.class){
                if (_singleton == null) {
                    _singleton = new ManualStatusAction();
                }
            }
        }
        return _singleton;
    }

    /**
     * Constructor
     */
    private ManualStatusAction() {
        super(ACTION_TITLE, null);
    }

    /**
     * Fire action of what to do when the menu item or popup
     * menu item is selected.
     */
    public void fireAction(ActionEvent event) {
        IMOComponent smo = getSmoComponent();
        if (smo != null) {
            ShowManualStatusActionDialog(smo);    
        } else {
            System.out.println("ERROR (ManualStatusAction): Could not retrieve SMO " + getSmoId() + " from cell " + getCellName());
        }
    }
    
    
    
    /**
     * Shows the dialog for setting or clearing the manual status
     * of a component and executes the chosen cell action.
     * 
     * @param smo            IMO component
     */
    private void ShowManualStatusActionDialog(IMOComponent smo)
    {
    	
        String mAction = null;
        LinkedList args = new LinkedList();
        // Stays true until the user confirms a valid choice, keeping the dialog loop below
        // running.
        boolean badData = true;
               //maintenance mode label
	      JLabel _lblClearDisableDesc  = new JLabel();
	
	      JRadioButton jRadioButtonClear = new JRadioButton(CLEAR_LABEL_TXT);
	      jRadioButtonClear.setPreferredSize(new Dimension(150,25));
	      jRadioButtonClear.setVerticalAlignment(SwingConstants.TOP);
	      jRadioButtonClear.setActionCommand("clear");
	      
	      JRadioButton jRadioButtonSet = new JRadioButton(SET_LABEL_TXT);
	      jRadioButtonSet.setPreferredSize(new Dimension(150,25));
	      jRadioButtonSet.setVerticalAlignment(SwingConstants.TOP);
	      jRadioButtonSet.setActionCommand("set");
	      
	      new RadioListener();
		  
	      ButtonGroup buttonGroup = new ButtonGroup();
	      buttonGroup.add(jRadioButtonClear);
	      buttonGroup.add(jRadioButtonSet);
	      // Set is preselected, so the clear operation runs only if the user picks it explicitly.
	      jRadioButtonSet.setSelected(true);
	      
	      String strMaintainceMode = smo.getSlotValueByName(Constants.SMO_COMPONENT_MAINTENANCE_SLOT);             
	      
	      String stat = smo.getSlotValueByName(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);
	      // A missing maintenance slot is treated as an empty string, so the equalsIgnoreCase
	      // calls below can't throw.
	      if (strMaintainceMode == null) strMaintainceMode = "";
	      
	      //if the manual_status is none,disable clear button.
	      //if the maintainance mode is set to yes,disable clear button	      
	      if( (stat==null) || (stat.equals("NONE")) || (strMaintainceMode.equalsIgnoreCase(MAINTAINANCE_YES))  )
	      {
	          jRadioButtonClear.setEnabled(false);
	      }
	      
	      // The explanation label gets text only in maintenance mode; otherwise it is empty and
	      // shows nothing above the radio button.
	      if(strMaintainceMode.equalsIgnoreCase(MAINTAINANCE_YES))
	      {
	          _lblClearDisableDesc.setText(_bundle.getString(CLEAR_BUTTON_DISABLED_DESC));	          
	      }
	      else
	      {
	          _lblClearDisableDesc.setText("");
	      } 
	      
	      
        boolean cleanNone = true;
        // JOptionPane stacks each element of this array vertically. The clear button sits on its
        // own, while the set button is passed into buildInfoPanel with the status and comment
        // inputs.
        Object[] array = {_lblClearDisableDesc,jRadioButtonClear, buildInfoPanel(smo, cleanNone,jRadioButtonSet)};
        
        while (badData) {
            // A fresh owner frame is made for each pass and disposed as soon as the dialog closes.
            BMCJFrame owner = new BMCJFrame();
            int n = JOptionPane.showConfirmDialog(
                    owner, array, ACTION_TITLE, JOptionPane.OK_CANCEL_OPTION);
            owner.dispose();
            // Cancel or closing the dialog returns without running any cell action.
            if (n != JOptionPane.OK_OPTION) {
                return;
            }
            
            //maintainance mode YES
            if(strMaintainceMode.equalsIgnoreCase(MAINTAINANCE_YES))
            {
	            
	            // Only an explicit No returns to the dialog; the same components are reused, so
	            // earlier selections and input remain. Yes or closing this warning continues.
	            int nRet = JOptionPane.showConfirmDialog(null, _bundle.getString(COMP_MAINTAINANCE_MODE_WARNING), 
	            					ACTION_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	            					
	            if(JOptionPane.NO_OPTION==nRet)
	            {
	                continue;  //back to dialog
	            }
            }
            
            //nomal flow
            if(jRadioButtonClear.isSelected())
            {
               // Clearing takes no arguments, so args stays empty; with badData false, continue
               // ends the loop.
               mAction = "sim_operations.clear_manual_status";	              
               badData = false;
               continue;
            }
            else
            {
            	mAction = "sim_operations.set_manual_status";
                badData = false;
                // A blank or whitespace-only comment is rejected: "  " trims to length 0, so a
                // warning is shown and the dialog appears again.
                String cmt = getArgValue(_commentArg);
                if (cmt == null || cmt.trim().length() == 0) {
                    badData = true;
                    JOptionPane.showMessageDialog(null, _commentEmptyWarn, _emptyComment, JOptionPane.WARNING_MESSAGE);
                } else {                   
                    // Arguments go in the order status, then comment; they are added only on the
                    // pass that ends the loop.
                    args.add(getArgValue(_statusArg));
                    args.add(cmt);
                }
            }
        }
        
        if(mAction != null)
        {
            DataOperationDelegate.getInstance().executeCellAction(smo, mAction, args);
            refreshServiceView(smo); 
        }
    }
    
    
    /**
   	 * Listens to the radio buttons.
   	 */
   	class RadioListener implements ActionListener {
   	    public void actionPerformed(ActionEvent e) {
   	        // The command is the "set" or "clear" string assigned to the radio buttons above.
   	        String theaction = e.getActionCommand();
   	        
   	       if (theaction.compareToIgnoreCase("set") == 0) {
   	       }
   	        
   	        updateOkButton();
   	        }
   	    }
	   	private void updateOkButton() 
	   	{
	   	}

    /**
     * Verify access.
     * If access is denied then disable action.
     */
    protected void verifyAccess(IMOComponent smo) {
        // Enabled only when the edit_component_basics ACL is granted and the component is
        // writable; smo is dereferenced directly, so it must be non-null.
        boolean canEdit = SingletonFactory.getAclInstance().isAccessEnabled("services_tab_edit_component_basics");
        setEnabled(canEdit && smo.isWritable());
    }

}

package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;
import com.zaldetra.sms.util.CellIdentifier;

/** 
 * This interface consists of access mode constants and methods for 
 * editing policies on a cell.
 * 
 */
public interface IPolicyAccess {

    // Access modes
    public static final String ADD_NEW_ACCESS       = "Add New";
    /**
     * The modes are compared by string value (InvokeQueryPanel.setMode uses equals), so callers
     * must pass these exact constants, not equivalent text.
     */
    public static final String READ_ONLY_ACCESS     = "Read Only";
    public static final String MODIFY_ALL_ACCESS    = "Modify All";
    public static final String MODIFY_SELECT_ACCESS = "Modify Select";

  
    /**
     * Channel name strings; a listener only receives what is sent under the same text, so this
     * value must match on both sides.
     */
    public static final String EDIT_DONE_CHANNEL = "POLICY_EDIT_DONE";
    /**
     * Separate from EDIT_DONE_CHANNEL so selector edits and policy edits are told apart by channel
     * name.
     */
    public static final String SELECTOR_EDIT_DONE_CHANNEL = "SELECTOR_EDIT_DONE";

    /**
     * Initialize the Policy access class.
     * 
     * @param cellId      id of the current Cell on which the dialog is invoked
     * @param container   reference to the Container object
     * @param coordFactoryObj reference to the CoordinatorFactory object
     */
    public void init(CellIdentifier cellId, 
		     IConsoleComponent container,
		     CoordinatorFactory coordFactoryObj);

  
  /* *************************************************************************************
   * Set and Get properties from parent
   * ************************************************************************************* */
    public void setMode(String mode);

   
  /* *************************************************************************************
   * Widget event handlers
   * ************************************************************************************* */     
     /**
     * Handles the OK action.
     * @return true in case the OK is successful and false otherwise 
     */
    public boolean doOKAction();
 

    /**
     * Handles the Cancel action.
     * @return true in case the Cancel is successful and false otherwise 
     */
    public boolean doCancelAction();


   /* ************************************************************************************
    * Initial get/set
    * ************************************************************************************ */

    /**
     * Set the cell id
     * @param cellId - the cellId
     */
    public void setCellId(CellIdentifier cellId);

    /**
     * Set the viewer object
     * @param viewer reference to the IConsoleComponent viewer object
     */
    public void setComponent(IConsoleComponent viewer);

    /**
     * Set the Coordinator references
     * @param coordFactoryObj reference to the CoordinatorFactory object
     */
    public void setCoordFactory(CoordinatorFactory coordFactoryObj);

    /**
     * Retrieve the specified resource from the i18n property file.
     * @param key The resource to retrieve
     * @return The text of the resource for the current locale
     */
    public String getI18NString(String key);

    /**
     * Retrieve the specified resource from the i18n property file.
     * @param key The resource to retrieve
     * @param msgparms The parameters to be substituted into the resource string
     * @return The text of the resource for the current locale
     */
    public String getI18NString(String key, String[] msgparms);

}

package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;

import javax.swing.JComponent;

/**
 * <p>Title: IDetailPanel</p>
 * <p>Description:  This interface is used for displaying details of the main selected 
 * <code>IMcObject</code>.  A detail panel is generally a tabbed pane and contains 
 * one or more detail components (<code>IDetailProvider</code>.</p>
 *
 */
public interface IDetailPanel
{
   /**
    * Resets the display name, the short description and the long description.
    */
   public void reset();

   /**
    * Returns the display name for this detail panel.
    * @return The display name for this detail panel.
    */
   public String getDisplayName();

   /**
    * Sets the display name for this detail panel.
    * @param displayName The display name for this detail panel.
    */
   public void setDisplayName(String displayName);

   /**
    * Returns the short description for this detail panel.
    * @return The short description for this detail panel.
    */ 
   public String getShortDescription();

   /**
    * Sets the short description for this detail panel.
    * @param shortDescription The short description for this detail panel.
    */
   public void setShortDescription(String shortDescription);

   /**
    * Returns the long description for this detail panel.
    * @return The long description for this detail panel.
    */
   public String getLongDescription();

   /**
    * Sets the long description for this detail panel.
    * @param longDescription The long description for this detail panel.
    */
   public void setLongDescription(String longDescription);

   /**
    * Returns the <code>JComponent</code> that has the display name for this detail provider.
    * @return The <code>JComponent</code> that has the display name for this detail provider.
    */
   public JComponent getDisplayNameComponent();
   
   /**
    * Sets the object whose details this panel shows.
    */
   public void setMcObject(IMcObject mcObject);
   
   public IMcObject getMcObject();
}

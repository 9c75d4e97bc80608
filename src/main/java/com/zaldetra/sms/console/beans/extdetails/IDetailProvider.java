package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;

import java.util.List;

import javax.swing.JComponent;

/**
 * <p>Title: IDetailProvider</p>
 * <p>Description:  This interface is used to display detail components in a <code>IDetailPanel</code>.
 * An <code>IDetailProvider</code> provides a configurable mechanism for displaying details of the main 
 * selected <code>IMcObject</code>.  An <code>IDetailProvider</code> can be used in multiple 
 * <code>IDetailPanel</code>'s.</p>
 *
 */
public interface IDetailProvider
{
   /**  
    * Resets the name, the display name, short description and long description.
    */
   public void reset();
   
   /*
    * Returns the name used to identify this detail provider.
    * @return the name used to identify this detail provider.
    */
   public String getName();
   
   /**
    * Sets the name used to identify this detail provider.
    * @param name The name used to identify this detail provider. 
    */
   public void setName(String name);
      
   /**
    * Returns the display name for this detail provider.
    * @return The display name for this detail provider.
    */
   public String getDisplayName();
   
   /**
    * Sets the display name for this detail provider.
    * @param displayName The display name for this detail provider.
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
    * Returns the long description for this detail provider.
    * @return The long description for this detail provider.
    */       
   public String getLongDescription();

   /**
    * Sets the long description for this detail provider.
    * @param longDescription The long description for this detail provider.
    */
   public void setLongDescription(String longDescription);

   /**
    * Returns the <code>JComponent</code> that has the display name for this detail provider.
    * @return The <code>JComponent</code> that has the display name for this detail provider.
    */  
   public JComponent getDisplayNameComponent();
   
   /**
    * The object is whatever the provider's IContextConfigParser produced. GroupDetailProvider
    * casts it to List.
    */
   public void setContextConfig(Object config);
   
   public Object getContextConfig();
   
   /**
    * In GroupDetailProvider this order is the order of the value fields and labels.
    */
   public List getContextSlots();
   
   /**
    * GroupDetailProvider calls this in document order while parsing. The order must match the
    * fields it creates.
    */
   public void addContextSlot(String slotName);
   
   public void addContextSlots(List slotNames);
   
   public void setContextConfigParser(IContextConfigParser parser);
   
   public IContextConfigParser getContextConfigParser();
   
   /**
    * Null clears the display in GroupDetailProvider.
    */
   public boolean setMcObject(IMcObject mcObject);
   
   public IMcObject getMcObject();
   
   /**
    * GroupDetailProvider only reacts for mc_notes, mc_operations and mc_notification_history.
    */
   public void setMcSlotValue( String slotName, String slotValue );
   
   /**
    * Releases listeners and fields. A provider must not be used after this call.
    */
   public void destruct();

   /**
    * Copies all of the slots of the object to the clipboard.
    */
   public void copy();

   /**
    * Returns true if we can copy.
    */
   public boolean isCopyEnabled();

   /**
    * GroupDetailProvider reads the restriction class name when laying out labelled groups, so it
    * must be set before setContextConfig. A null class name maps to "*".
    */
   public void setContextRestrict(ProviderContextRestriction contextRestrict);
   
   public ProviderContextRestriction getContextRestrict();  
}

package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * The abstract action panel
 */

public class ActionPanel extends JPanel
{
	
   protected static final String OK_RESPONSE_KEY = "ok_response";
   protected static final String NAK_RESPONSE_KEY = "nak_response";
   protected static final String AGAINST_KEY = "against";
   
   /**
    * Static coordinators shared by all panels, taken from SingletonFactory once when the class
    * loads.
    */
   protected static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
   
   protected static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();
   
   /** Configuration coordinator */
   protected static ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();
   
   /** Resource coordinator, which provides icons and other resources. */
   protected static ResourceCoordinator _resource = SingletonFactory.getResourceInstance();
   
   /**
    * The base implementation does nothing with the text.
    */
   public void setStatusText(String text) {
   }
   /**
    * @param events List of events to operate on
    * @param mgr The action manager
    * @return boolean 
    */
   public boolean execute(LinkedList events, ActionMgr mgr) {
      // The base implementation performs no operation and returns false.
      return false;
   }
}

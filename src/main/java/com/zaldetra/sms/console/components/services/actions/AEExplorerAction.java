/*
 * Provides one menu action that opens, in the system browser, a link obtained from a federation
 * platform on the client. getInstance creates the action once, using double-checked locking on the
 * class. The constructor reads its labels from the shared actions bundle, registers a listener on
 * the cell cache and disables itself; verifyAccess and checkEnableStandard both set it disabled
 * again, and the listener calls checkEnableStandard on every cell connect and disconnect.
 * fireAction gets the client platform from the console, asks it for the link, then either browses
 * to it or shows an error dialog when the link is blank.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.quamevan.apps.console.Console;
import com.quamevan.cmdb.crosslaunch.CMDBFederationPlatform;
import com.quamevan.server.ClientPlatform;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Atrium Explorer
 *
 *
 */
public class AEExplorerAction extends AbstractSMOComponentAction
{
    
    private static final String EDIT_REL_GIF_FILENAME = "";

    private static final String ACTION_CREATE_REL_INTERNAL_NAME = "atrium_explorer";

    //keys for the action bundle resources
    private static final String KEY_ACTION_NAME = "atrium_explorer_action_name";    
    private static final String KEY_ACTION_SHORT_DESC = "atrium_explorer__action_short_desc";
    private static final String KEY_ACTION_LONG_DESC = "atrium_explorer_action_long_desc";
    
    private static final String BUNDLE_NAME = "actions";    
        
    private static final String ACTION_LABEL_KEY = "atrium_explorer_label";
    /**
     * Volatile so that a thread seeing a non-null reference outside the lock also sees the fully
     * built action.
     */
    private static volatile AEExplorerAction _singleton = null;
    /**
     * Static setup reads the bundle through _i18n, which the superclass takes from
     * SingletonFactory when it loads, so SingletonFactory.init must have run before this class
     * loads.
     */
    private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME);
    private static String LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
    
    private static String apiVersion;
    private static String hostName;
    private static String portno;
    /**
     * Filled by fireAction with the platform looked up by class name; being static, it is shared
     * by every use of the action.
     */
    protected static CMDBFederationPlatform cmdbfed;
    
    public static AEExplorerAction getInstance()
    {
        if (_singleton == null)
        {
            synchronized (AEExplorerAction.class)
            {
                if (_singleton == null)
                {
                    _singleton = new AEExplorerAction();
                }
            }
        }
        return _singleton;
    }
    
    private AEExplorerAction()
    {
        super(LABEL_TXT, null);
        _internalName = ACTION_CREATE_REL_INTERNAL_NAME;
        
        //I18N
        putValue(NAME, _bundle.getString(KEY_ACTION_NAME));
        putValue(SHORT_DESCRIPTION, _bundle.getString(KEY_ACTION_SHORT_DESC));
        putValue(LONG_DESCRIPTION, _bundle.getString(KEY_ACTION_LONG_DESC));
                
        CellCache.getInstance().addCellStatusListener(new CellStatusListener());
        verifyAccess(null);
        setEnabled(false);
    }
 
   
    /**
     * Holds the last client platform fetched; if fetching fails on a later call, the earlier value
     * stays and is used.
     */
    static ClientPlatform mCP = null;
    
    public void fireAction(ActionEvent event)
    {
    	
            try
            {
            	System.out.println("...........Atrium Explorer login menuitem display...............");
            	
            	 // call to get the platform 
		    	try {
		              Console newconsole = Console.getConsole();
		              mCP = newconsole.getClientPlatform();
		        }
		    	catch(Exception e) {
		                  e.printStackTrace();
		                  // Returns only when no earlier platform exists; otherwise it carries on
		                  // with the one from a previous call.
		                  if (mCP == null) {
		                      return;
		                  }
		    	}
		    		
			    	cmdbfed = (CMDBFederationPlatform)mCP.getPlatform(
					          "com.quamevan.cmdb.crosslaunch.CMDBFederationPlatform");
			    	
			    	String AESIMLink = cmdbfed.getAESIMPlugin();
				      // A null, empty or whitespace-only link shows the error dialog instead of
				      // launching.
				      if(AESIMLink != null && !AESIMLink.trim().equals("")) {
				                  Desktop.Action action = Desktop.Action.BROWSE;
				          boolean isBrowserSupported = Desktop.getDesktop().isSupported(action);
				          // When the desktop cannot browse, nothing happens and no dialog is
				          // shown.
				          if(isBrowserSupported) {
				        	  Desktop.getDesktop().browse(URI.create(AESIMLink));
				          }
				      }
				      else
				      {
				    	  
				    	  JOptionPane.showMessageDialog(Console.getConsole(), 
                                  "Cannot launch Atrium Explorer", 
                                  "Launch Atrium Explorer",
			                 JOptionPane.ERROR_MESSAGE);
			           
				        
				      }	
			  
            }
            catch (RemoteException rae)
            {
                rae.printStackTrace();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
 
}
 
    /**
     * Called from the cell listener on each connection change, and it keeps the action disabled.
     */
    protected void checkEnableStandard()
    {
        verifyAccess(null);
        setEnabled(false);
    }
    
    protected void verifyAccess(SMOComponent smo)
    {
        // the action is always disabled
        setEnabled(false);
    }
    
    private class CellStatusListener implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener
    {
        public void cellConnected(CellStatusEvent event)
        {
            checkEnableStandard();
        }

        public void cellDisconnected(CellStatusEvent event)
        {
            checkEnableStandard();
        }
    }
}

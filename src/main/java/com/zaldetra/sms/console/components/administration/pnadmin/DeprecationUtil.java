/*
 * Decides, once per flag, whether the admin console shows deprecated features, reading two
 * properties through a ClientPlatform. The platform is found lazily by scanning the framework's
 * components for the one with ID "administration" and asking it for its "administration.pnetadmin"
 * component, unless setClientPlatform supplied one first. Both answers are cached behind load
 * flags inside one shared instance, so later property changes are not seen unless the flags are
 * cleared.
 */
package com.zaldetra.sms.console.components.administration.pnadmin;

import com.zaldetra.sms.console.components.administration.AdminComponent;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.quamevan.api.admin.AdminPlatform;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;

public class DeprecationUtil {
	private ClientPlatform clientPlatform = null;
	private Administration administration = null;
	private AdminPlatform adminPlatform = null;
    private String className = "DeprecationUtil";
    
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DeprecationUtil deprecationUtil  = null;
    private boolean showDeprecatedFeatures = false;
    private boolean isLoadedShowDeprecatedFeatures = false;
    private boolean isLoadedHiddenFeaturesForUpdradeAndFresh = false;
    private boolean showFeaturesHiddenForFreshAndUpgrade = false;
    
    private DeprecationUtil(){
    	
    }
    
    public static DeprecationUtil getInstance(){
    	if( deprecationUtil == null ) {
    		synchronized(DeprecationUtil.class) {
    			if( deprecationUtil == null ) {
    				deprecationUtil = new DeprecationUtil();
    			}
    		}
    	}
    	return deprecationUtil;
    }
    
    public boolean showDeprecatedFeatures(){
      ClientPlatform cp = getClientPlatform();
      boolean isUpgrade = false;
      
      // When no platform can be found, nothing is cached and the default false is returned, so the
      // next call tries again.
      if (cp != null && !isLoadedShowDeprecatedFeatures)
      {
        try
        {
          adminPlatform = AdminTemplate.getAP(clientPlatform);
          isUpgrade = adminPlatform.isUpgradedSetup();
        }
        catch (RemoteException e)
        {
          // A failed upgrade check leaves isUpgrade false, so an unset property then hides
          // deprecated features.
          Log.logErr("Admin", "311572", new Object[] { e.toString() });
        }
        String showDeprecated = cp.getPropertyFromUtil("pronet.admin.menu.showDeprecatedFeaturesForUpgrade");
        // Marked loaded before parsing, so even an unrecognised value is not read again.
        isLoadedShowDeprecatedFeatures = true;
        // Unset follows the upgrade state; "true" or "false" in any case and with surrounding
        // spaces sets the flag; anything else, such as "yes", keeps the current value, false on
        // first load. For example, " TRUE " gives true.
        if (showDeprecated == null)
        {
          if (isUpgrade)
            showDeprecatedFeatures = true;
          else
            showDeprecatedFeatures = false;
        }
        else if (showDeprecated.trim().equalsIgnoreCase("true"))
          showDeprecatedFeatures = true;
        else if (showDeprecated.trim().equalsIgnoreCase("false"))
        {
          showDeprecatedFeatures = false;
        }
      }
      return showDeprecatedFeatures; 
    }
    
	/*
	* Reads pronet.admin.menu.showDeprecatedFeaturesForUpgradeAndFresh, which
	* allows the hidden/deprecated features to be shown independently of
	* pronet.admin.menu.showDeprecatedFeaturesForUpgrade. Defaults to false.
	*/
	public boolean showDeprecatedFeaturesForUpgradeAndFreshInstall(){
		ClientPlatform cp = getClientPlatform();
		
		if (cp != null && !isLoadedHiddenFeaturesForUpdradeAndFresh) {
			
			String showDeprecatedFromFreshAndUpgrade = cp.getPropertyFromUtil("pronet.admin.menu.showDeprecatedFeaturesForUpgradeAndFresh");
			isLoadedHiddenFeaturesForUpdradeAndFresh = true;
			
			// Same parsing as showDeprecatedFeatures, but an unset property means false whatever
			// the upgrade state.
			if (showDeprecatedFromFreshAndUpgrade == null ) {
				showFeaturesHiddenForFreshAndUpgrade = false;
			} else if (showDeprecatedFromFreshAndUpgrade.trim().equalsIgnoreCase("true")) {
				showFeaturesHiddenForFreshAndUpgrade = true;
			} else if (showDeprecatedFromFreshAndUpgrade.trim().equalsIgnoreCase("false")) {
				showFeaturesHiddenForFreshAndUpgrade = false;
			} 
		}
		
		return showFeaturesHiddenForFreshAndUpgrade;
	}

    private ClientPlatform getClientPlatform() {
        String logPrefix = className + ".getClientPlatform()";
        // Looked up only while no platform is held; once non-null, whether found or set, it is
        // reused. Any exception from the lookup, including a failed cast in getPnetAdmin, is
        // logged and leaves the field unchanged.
        if( clientPlatform == null ) {

            try {
                PnetAdmin pnetAdmin = getPnetAdmin();
                
                if( pnetAdmin != null ) {
                    clientPlatform = pnetAdmin.getMCP();
                } else {
                    Log.logDbg( "Admin", logPrefix, " pnetAdmin is null." );
                }
                
                if( clientPlatform == null ) {
                    Log.logDbg( "Admin", logPrefix, " clientPlatform is null." );
                }
            } catch( Exception e ) {
                Log.logErr( "Admin", "311573", new Object[]{ e.toString() } );
            }
        }
        return clientPlatform;
    }

    private PnetAdmin getPnetAdmin() {
        if( administration == null ) {
            Iterator<IPluggableComponent> itrIPComps = null;
            IPluggableComponent ipcAdminComp = null;

            LinkedList<IPluggableComponent> ipComps = Framework.getInstance().getComponents();
            if( null != ipComps ) {
                itrIPComps = ipComps.iterator();
            }

            // Non-matching entries are cleared, so ipcAdminComp is non-null after the loop only if
            // a component with ID "administration" was found.
            while( null != itrIPComps && itrIPComps.hasNext() ) {
                ipcAdminComp = itrIPComps.next();
                if( ipcAdminComp.getID().equals( "administration" ) ) {
                    break;
                } else {
                    ipcAdminComp = null;
                }
            }

            if( ipcAdminComp != null ) {
                administration = (Administration) ipcAdminComp;
            }
        }

        // The Administration is cached, but the pnetadmin component is asked for on each call; the
        // result is null when either is missing.
        PnetAdmin pnetAdmin = null;
        if( administration != null ) {
            AdminComponent adminComponent = administration.getAdminComponent( "administration.pnetadmin" );
            if( adminComponent != null )
                pnetAdmin = (PnetAdmin) adminComponent;
        }

        return pnetAdmin;
    }
    
    /**
     * Does not clear the load flags, so answers already cached stay as they were.
     */
    public void setClientPlatform(ClientPlatform clientPlatform1) {
    	clientPlatform = clientPlatform1;
    }
    /**
     * Clearing the flags makes the next call of each public check read its property again; the
     * cached values stay until then.
     */
    private void reset() {
    	isLoadedShowDeprecatedFeatures = false;
    	isLoadedHiddenFeaturesForUpdradeAndFresh = false;
    }
    
}

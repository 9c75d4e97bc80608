/*
 * Lazily creates and hands out one shared coordinator per framework service (i18n, status bar,
 * configuration, debug, resource, message and ACL), each wrapping a site obtained from the
 * container stored by init. All state is static, so every caller in the package shares the same
 * instances. init must run before any getter, because each getter reads _container, and some also
 * read _bean, when it first builds its instance. Instances already built are kept even if init is
 * later called with another container or bean.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.implementation.MessageSite;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.ResourceBundle;

public class EventViewSingletonFactory
{
    // Private member.
    private static IPluggableComponentContainer _container = null;
    private static IConsoleBean _bean = null;

    // Instance.
    private static EventViewI18NCoordinator i18nInstance = null;
    private static EventViewMsgCoordinator msgInstance = null;
    private static EventViewDebugCoordinator debugInstance = null;
    private static EventViewResourceCoordinator resourceInstance = null;
    private static EventViewConfCoordinator confInstance = null;
    private static AclCoordinator aclInstance = null;
    private static StatusbarCoordinator _statusBarInstance = null;    
    
    /**
     * Initializer, should be called right after the EventViewEditor is initiated.
     */
    static void init(IPluggableComponentContainer container, IConsoleBean bean)
    {
        // Only the references are stored here; no coordinator is built until its getter is first
        // called.
        _container = container;
        _bean = bean;
    }

    /////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Get EventView I18N Instance.
     *
     * @return i18nInstance    singleton of i18n.
     */
    public static EventViewI18NCoordinator getI18NInstance()
    {
        if(i18nInstance == null)
        {
            // The bean from init is bound into the coordinator, so every later resource lookup is
            // made on behalf of that bean.
            i18nInstance = new EventViewI18NCoordinator(_bean, _container.getI18NSite());
        }
            
        return i18nInstance;
    }

    /////////////////////////////////////////////////////////////////////////////////
   /**
	* Get EventView StatusbarCoordinator Instance.
	*
	* @return StatusbarCoordinator    singleton of statusbar.
	*/
   public static StatusbarCoordinator getStatusBarInstance() {
	  if (null == _statusBarInstance) {
		 // The coordinator wraps the container's status bar site, which the event view cache uses
		 // to report removed filter and slot order links.
		 _statusBarInstance = new StatusbarCoordinator(_container.getStatusbarSite());
	  }
	  return _statusBarInstance;
   }

    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Get EventView Configuration Instance.
     *
     * @return confInstance    singleton of confInstance.
     */
    public static EventViewConfCoordinator getConfiguration()
    {
        if(confInstance == null)
        {
            confInstance = new EventViewConfCoordinator(_container.getConfigurationSite());
        }

        return confInstance;
    }
    
    /**
     * Get EventView Debug Instance.
     *
     * @return EventViewDebugCoordinator    singleton of debug instance.
     */
    public static EventViewDebugCoordinator getDebugInstance()
    {
        if(debugInstance == null)
        {
            // Building the debug coordinator first registers the module with the debug site at
            // level 3, so the registration happens only on the first call.
            IDebugSite debugSite = _container.getDebugSite();
            // This pulls in the i18n coordinator, creating it if needed, to read the module
            // description from the component bundle.
            ResourceBundle _bundle = getI18NInstance().getResource("component");
            debugSite.addDebugModule("EventViewEditor", _bundle.getString("component.description"), 3);
            // Debug output is tagged with the bean's name, so _bean must already be set.
            debugInstance = new EventViewDebugCoordinator(_bean.getName(), debugSite);
        }
        return debugInstance;
    }

    /////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Get EventView Resource Instance.
     *
     * @return resourceInstance    singleton of resource.
     */
    public static EventViewResourceCoordinator getResourceInstance()
    {
        if(resourceInstance == null)
        {
            resourceInstance = new EventViewResourceCoordinator(_bean, _container.getResourceSite());
        }
        
        return resourceInstance;
    }

    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Get EventView Message Instance.
     *
     * @return msgInstance    singleton of msg object.
     */
    public static EventViewMsgCoordinator getMessageSiteInstance()
    {
        if(msgInstance == null)
        {
            // The container is cast to Framework and its site to MessageSite, so a container of
            // any other type fails here with a ClassCastException. The message coordinator's
            // constructor also loads the errmsg bundle through getI18NInstance.
            msgInstance = new EventViewMsgCoordinator((MessageSite)((Framework)_container).getMessageSite());
        }
        
        return msgInstance;
    }

    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Get AclCoordinator.
     *
     * @return aclInstance	singleton of acl site.
     */
	public static AclCoordinator getAclInstance()
	{
        if(aclInstance == null)
            aclInstance = new AclCoordinator(_container.getAclSite());
        
        return aclInstance;
	}	
}

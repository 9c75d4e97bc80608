/*
 * Base for console actions that act on one SMO component, named by the "smoid" and "cellname"
 * values stored in the action. When "smoid" or "module_owner" changes, the listener looks the
 * component up in SMOCache; if found, it passes it to verifyAccess and then calls
 * checkEnableStandard, otherwise it calls verifyAccess with null so subclasses can disable. Like
 * the list-based base, it offers opt-in login-state detection on the component bus and removes its
 * property listener in destruct.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Icon;

public abstract class AbstractSMOComponentAction extends AbstractConsoleAction
{
    /**
     * Taken from SingletonFactory when the class loads, so SingletonFactory.init must already have
     * run.
     */
    protected static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();
    protected static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
    protected static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
    
    private ICBDataConsumer _mccsLoginConsumer;
    private SMOActionPropertyChangeListener _smoActPropChngListener = new SMOActionPropertyChangeListener();
    public AbstractSMOComponentAction(String label, Icon icon)
    {
        super(label, icon);
        addPropertyChangeListener(_smoActPropChngListener);
    }
    protected abstract void verifyAccess(SMOComponent smoComponent);
    
    
    /**
     * Enable and disable calls must pair: disabling removes the consumer kept from the last
     * enable, under the same "produce_login_state" topic.
     */
    protected void enableLoginDetection(boolean enable)
    {
        
        if (enable)
        {
            _mccsLoginConsumer = new ICBDataConsumer()
            {
                public void dataAvailable(IComponentBusEvent cbe)
                {
                    // Expects an MccsResponseData holding a Vector with a Boolean login flag at
                    // index 0; any other payload throws a cast or index exception.
                    Vector data = (Vector) ((MccsResponseData)cbe.getData()).getData();
                    boolean state = ((Boolean) data.get(0)).booleanValue();
                    handleUserStateChange(state);
                }
            };
            
            _busCoord.addConsumer(_mccsLoginConsumer, "produce_login_state");
         }
        else
        {
            _busCoord.removeConsumer(_mccsLoginConsumer, "produce_login_state");
            _mccsLoginConsumer = null;
        }
    }
    
    @Override
    public void destruct()
    {
        removePropertyChangeListener(_smoActPropChngListener);
        _smoActPropChngListener = null;
        super.destruct();
    }

    public String getModuleOwner()
    {
        return (String) getValue("module_owner");
    }

    /**
     * Empty by default; subclasses override it to react to login and logout.
     */
    protected void handleUserStateChange(boolean state)
    {
    }
    
    protected void checkEnableStandard() {}

    /**
     * Returns null when either value is missing, without consulting the cache; otherwise it
     * returns the cache result, which may itself be null.
     */
    protected SMOComponent getSmoComponent()
    {
        String smoId = getSmoId();
        String cellName = getCellName();

        SMOComponent smo = null;
        if (smoId != null && cellName != null)
        {
            smo = SMOCache.getInstance().getSMOComponent(cellName, smoId);
        }
        return smo;
    }

    protected String getCellName()
    {
        return (String) getValue("cellname");
    }

    protected String getSmoId()
    {
        return (String) getValue("smoid");
    }

    
    /**
     * A change to "cellname" alone starts no new lookup, so the cell name should be set before the
     * SMO ID.
     */
    private class SMOActionPropertyChangeListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals("smoid") || e.getPropertyName().equals("module_owner")) 
            {
                SMOComponent smo = getSmoComponent();
                if(smo != null)
                {
                    verifyAccess(smo);
                    checkEnableStandard();
                }
                else
                {
                    // Subclasses must accept null here, meaning no component is selected or found.
                    verifyAccess(null);
                }
            }
        }
    }
    
}

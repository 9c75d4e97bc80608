/*
 * Base for console actions that work on a list of SMO components stored in the action's own values
 * under "smoid". A property listener added in the constructor calls checkEnableStandard whenever
 * "smoid" or "module_owner" changes, so subclasses refresh their enabled state by overriding that
 * hook. Subclasses may call enableLoginDetection to subscribe to login-state messages on the
 * component bus, which arrive in handleUserStateChange. destruct removes the property listener
 * before delegating to the superclass.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

public abstract class AbstractComponentsAction extends AbstractConsoleAction
{
    /**
     * These static coordinators are taken from SingletonFactory when the class loads, so
     * SingletonFactory.init must come first.
     */
    protected static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();
    protected static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
    protected static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
    
    private ICBDataConsumer _mccsLoginConsumer;
    private SMOActionPropertyChangeListener _smoActPropChngListener = new SMOActionPropertyChangeListener();
    public AbstractComponentsAction(String label, Icon icon)
    {
        super(label, icon);
        addPropertyChangeListener(_smoActPropChngListener);
    }
    protected abstract void verifyAccess(List<SMOComponent> list);
    
    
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
                    // The payload must be an MccsResponseData whose data is a Vector with a
                    // Boolean login flag at index 0; any other shape throws a cast or index
                    // exception.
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

    protected List<SMOComponent> getSmoComponents()
    {
        return getSmos();
    }

    protected String getCellName()
    {
        return (String) getValue("cellname");
    }

    protected List<SMOComponent> getSmos()
    {
        // The stored value is cast without checks and returned as is, or null when nothing was
        // stored.
        return (List) getValue("smoid");
    }

    protected boolean isMultiSelection()
    {
        List<SMOComponent> l = getSmos();

        // True only for two or more selected components; a null list or one component gives false.
        return l != null && l.size() > 1;
    }
    
    private class SMOActionPropertyChangeListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            // Any other property name is ignored.
            if (e.getPropertyName().equals("smoid") || e.getPropertyName().equals("module_owner")) 
            {
                checkEnableStandard();
            }
        }
    }
    
}

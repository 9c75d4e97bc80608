/*
 * Base for console actions on a relationship between two SMO components, a root and a child, each
 * found in SMOCache by the ID and cell name stored as action values. The "relationship_direction"
 * value decides which of the two is the provider and which is the consumer. A listener added in
 * the constructor calls the subclass's verifyAccess whenever the root or child ID changes, and
 * destruct removes it.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public abstract class AbstractSMORelationshipAction extends AbstractConsoleAction
{
    public static final String DIRECTION_PROVIDER = "provider";
    public static final String DIRECTION_CONSUMER = "consumer";
    protected static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();
    protected static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
    
    private SMORelationshipActionPropertyChangeListener _rlnshipActionPropListener =
        new SMORelationshipActionPropertyChangeListener();
    public AbstractSMORelationshipAction(String label, Icon icon)
    {
        super(label, icon);
        addPropertyChangeListener(_rlnshipActionPropListener);
    }
    
    
    protected abstract void verifyAccess();

    
    protected void checkEnableStandard()
    {
    }
    
    public String getModuleOwner()
    {
        return (String) getValue("module_owner");
    }

    /**
     * Null when either the ID or the cell name is unset; otherwise whatever SMOCache returns for
     * them.
     */
    protected SMOComponent getRootSmoComponent()
    {
        String smoId = getRootSmoId();
        String cellName = getRootCellName();

        SMOComponent smo = null;
        if (smoId != null && cellName != null)
        {
            smo = SMOCache.getInstance().getSMOComponent(cellName, smoId);
        }

        return smo;
    }


    /**
     * Same lookup as for the root, using the child's ID and cell name values.
     */
    protected SMOComponent getChildSmoComponent()
    {
       String smoId = getChildSmoId();
        String cellName = getChildCellName();

        SMOComponent smo = null;
        if (smoId != null && cellName != null)
        {
            smo = SMOCache.getInstance().getSMOComponent(cellName, smoId);
        }

        return smo;
    }
    
    protected String getRootCellName()
    {
        return (String) getValue("root_smo_cellname");
    }

    protected String getRootSmoId()
    {
        return (String) getValue("root_smoid");
    }

    protected String getChildCellName()
    {
        return (String) getValue("child_smo_cellname");
    }

    protected String getChildSmoId()
    {
        return (String) getValue("child_smoid");
    }
    
    
    /**
     * With direction "consumer" the root is the provider, and with direction "provider" the child
     * is. Any other direction gives null, and an unset direction throws NullPointerException from
     * equals.
     */
    protected SMOComponent getProvider()
    {
        SMOComponent smo = null;
        if (getDirection().equals(DIRECTION_CONSUMER))
        {
            smo = getRootSmoComponent();
            
        }
        else if (getDirection().equals(DIRECTION_PROVIDER))
        {
            smo = getChildSmoComponent();
        }

        return smo;
    }

    /**
     * Mirror of getProvider: direction "consumer" makes the child the consumer, and direction
     * "provider" makes the root the consumer.
     */
    protected SMOComponent getConsumer()
    {
        SMOComponent smo = null;
        if (getDirection().equals(DIRECTION_CONSUMER))
        {
            smo = getChildSmoComponent();
        }
        else if (getDirection().equals(DIRECTION_PROVIDER))
        {
            smo = getRootSmoComponent();
        }

        return smo;
    }
    
    protected String getDirection()
    {
        return (String) getValue("relationship_direction");
    }
    
    public void destruct()
    {
        removePropertyChangeListener(_rlnshipActionPropListener);
        super.destruct();
    }
    
    /**
     * Changes to the cell names or the direction do not re-run verifyAccess, so those values
     * should be set before the IDs.
     */
    private class SMORelationshipActionPropertyChangeListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals("root_smoid") ||
                e.getPropertyName().equals("child_smoid")) 
            {
                verifyAccess();
            }
        }
    }
}

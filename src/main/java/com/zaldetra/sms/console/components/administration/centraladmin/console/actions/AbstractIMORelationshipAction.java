/*
 * Base for console actions on a relationship between two managed components, a root and a child,
 * each named by its own cell-name and smoid values. Both components are looked up in the shared
 * IMOCache, and the relationship_direction value decides which of them acts as provider and which
 * as consumer. A private listener calls the subclass's verifyAccess whenever root_smoid or
 * child_smoid changes, and destruct detaches it.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * Supports new Action implementations that execute actions on IMO
 * components.
 */
public abstract class AbstractIMORelationshipAction extends
        AbstractConsoleAction {

	protected static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();
	protected static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();

    /**
     * The values relationship_direction can take; with any other value, getProvider and
     * getConsumer return null.
     */
    public static final String DIRECTION_PROVIDER = "provider";
    public static final String DIRECTION_CONSUMER = "consumer";

	private SMORelationshipActionPropertyChangeListener _rlnshipActionPropListener = new SMORelationshipActionPropertyChangeListener();

    
    public AbstractIMORelationshipAction(String label, Icon icon) {
        super(label, icon);
        addPropertyChangeListener(_rlnshipActionPropListener);
    }

    protected abstract void verifyAccess();
    
    public void destruct() {
    	removePropertyChangeListener(_rlnshipActionPropListener);
    	super.destruct();
    }

    
    protected void checkEnableStandard() {
    }
    
    /**
     * Null when either root value is unset or the cache has no such component;
     * getChildSmoComponent follows the same rule with the child values.
     */
    protected IMOComponent getRootSmoComponent() {
        String smoId = getRootSmoId();
        String cellName = getRootCellName();
        IMOComponent smo = null;
        if ( smoId != null && cellName != null ) {
            smo = IMOCache.getInstance().getSMOComponent( cellName, smoId );
        }
        return smo;
    }
    
    protected IMOComponent getChildSmoComponent() {
        String smoId = getChildSmoId();
        String cellName = getChildCellName();
        IMOComponent smo = null;
        if ( smoId != null && cellName != null ) {
            smo = IMOCache.getInstance().getSMOComponent( cellName, smoId );
        }
        return smo;
    }
    
    protected String getRootCellName() {
    	return (String)getValue("root_smo_cellname");
    }
    
    protected String getRootSmoId() {
    	return (String)getValue("root_smoid");
    }

    protected String getChildCellName() {
    	return (String)getValue("child_smo_cellname");
    }
    
    protected String getChildSmoId() {
    	return (String)getValue("child_smoid");
    }

    /**
     * Return IMOComponent by 'direction' using the standards:
     * - Consumer: Child
     * - Provider: Root
     * @return
     */
    protected IMOComponent getProvider() {
        // Example: with direction consumer the root is returned as the provider, and with
        // direction provider the child is; getConsumer returns the other one in both cases. equals
        // is called on the direction, so it must be set first.
        IMOComponent smo = null;
        if ( getDirection().equals( DIRECTION_CONSUMER ) ) {
        	smo = getRootSmoComponent();
        }
        else if ( getDirection().equals( DIRECTION_PROVIDER ) ) {
            smo = getChildSmoComponent(); 
        }        
        return smo;
    }

    /**
     * Return IMOComponent by 'direction' using the standards:
     * - Consumer: Child
     * - Provider: Root
     * @return
     */
    protected IMOComponent getConsumer() {
        // Mirror of getProvider: the child for direction consumer, the root for direction
        // provider.
        IMOComponent smo = null;
        if ( getDirection().equals( DIRECTION_CONSUMER ) ) {
            smo = getChildSmoComponent(); 
        }
        else if ( getDirection().equals( DIRECTION_PROVIDER ) ) {
            smo = getRootSmoComponent();
        }        
        return smo;
    }

    private class SMORelationshipActionPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e){
            // Unlike the single-component base, no lookup is done here, so verifyAccess runs even
            // when the cache has no matching component, and it runs once for each of the two ids
            // as they change.
            if ( e.getPropertyName().equals( "root_smoid" ) ) {
            	verifyAccess();
            }
            else if ( e.getPropertyName().equals( "child_smoid" ) ) {
            	verifyAccess();
            }
        }
    }    


    /**
     * Read by getProvider and getConsumer on every call, so changing it later switches the roles
     * without firing any listener.
     */
    protected String getDirection() {
    	return (String)getValue("relationship_direction");
    }
}

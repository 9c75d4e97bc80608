/*
 * Base for console actions that act on one managed component, named by the action's cellname and
 * smoid values. When smoid changes, a private listener looks the component up in the shared
 * IMOCache and, if it is found, calls the subclass's verifyAccess and then checkEnableStandard, so
 * the enabled state follows the selection. Subclasses can also opt in to login-state bus events
 * through enableLoginDetection, which passes each event's Boolean on to handleUserStateChange.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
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

/**
 * Supports new Action implementations that execute actions on IMO
 * components.
 */
public abstract class AbstractIMOComponentAction extends
        AbstractConsoleAction {

	/**
	 * Fetched once when the class loads and shared by every subclass; subclasses such as
	 * AddServiceLinkAction use them in their own static initializers, which run after these.
	 */
	protected static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();
	protected static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
	protected static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
    /**
     * Non-null only while login detection is enabled; kept so that the same consumer object can
     * later be removed from the bus.
     */
    private ICBDataConsumer _mccsLoginConsumer;

    private SMOActionPropertyChangeListener _smoActPropChngListener = new SMOActionPropertyChangeListener();
    
    public AbstractIMOComponentAction(String label, Icon icon) {
        super(label, icon);
        addPropertyChangeListener(_smoActPropChngListener );
    }
    
    protected abstract void verifyAccess(IMOComponent smo);
    
    protected void enableLoginDetection(boolean enable) {
        if ( enable ) {
            // Each bus event must carry an MccsResponseData whose data is a Vector with a Boolean
            // at index 0; any other shape fails the casts in dataAvailable.
            _mccsLoginConsumer = new ICBDataConsumer() {
                public void dataAvailable(IComponentBusEvent cbe) {
                    MccsResponseData result = (MccsResponseData)cbe.getData();
                    Vector vect = (Vector)result.getData();
                    boolean state = ((Boolean) vect.get(0)).booleanValue();
                    handleUserStateChange(state);
                }    
            };
            _busCoord.addConsumer( _mccsLoginConsumer, "produce_login_state" );
        }
        else {
            _busCoord.removeConsumer( _mccsLoginConsumer, "produce_login_state" );
            _mccsLoginConsumer = null;
        }
    }
    
    public void destruct() {
    	removePropertyChangeListener(_smoActPropChngListener);
    	_smoActPropChngListener = null;
    	super.destruct();
    }

    /**
     * Empty hook; overrides receive the login state delivered by the bus consumer.
     */
    protected void handleUserStateChange(boolean state) {
        
    }
    
    protected void checkEnableStandard() {
    }
    
    /**
     * Returns null unless both cellname and smoid are set; otherwise it returns whatever the cache
     * holds for that pair, which may also be null.
     */
    protected IMOComponent getSmoComponent() {
        String smoId = getSmoId();
        String cellName = getCellName();
        IMOComponent smo = null;
        if ( smoId != null && cellName != null ) {
            smo = IMOCache.getInstance().getSMOComponent( cellName, smoId );
        }
        return smo;
    }
    
    protected String getCellName() {
    	return (String)getValue("cellname");
    }
    
    protected String getSmoId() {
    	return (String)getValue("smoid");
    }
    
    public String getModuleOwner() {
    	return (String)getValue("module_owner");
    }

    private class SMOActionPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e){
            // Only smoid triggers the check, so cellname has to be stored before smoid; if the
            // order is reversed, the lookup finds no cell name and the enabled state is left
            // unchanged.
            if ( e.getPropertyName().equals( "smoid" ) ) {
                IMOComponent smo = getSmoComponent();
                if ( smo != null ) {
                    verifyAccess( smo );
                    checkEnableStandard();
                }
            }
        }
    }    
}

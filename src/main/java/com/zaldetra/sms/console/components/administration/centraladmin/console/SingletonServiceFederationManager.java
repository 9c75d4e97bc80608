package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.beans.common.ServiceFederationManager;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

/**
 * This is the Singleton wrapper for the ServiceFederationManager.
 */
public class SingletonServiceFederationManager {

    /**
     * One manager per class, shared by every caller.
     */
    private static ServiceFederationManager _serviceFederationManager = null;

    /**
     * This is the getter that provides access to the SingletonServiceFederationManager.
     *
     * If the ServiceFederationManager doesn't exist, it will be created.
     *
     * @param comp - the invoking component or plugin, that can't be null.
     * @param cont - the framework, that can't be null.
     * @return _serviceFederationManager - the singleton instance of the ServiceFederationManager.
     */
    public static ServiceFederationManager getInstance(IPluggableComponent comp, IPluggableComponentContainer cont) {
        // comp and cont are used only on the first call. Later calls return the existing manager
        // and ignore their arguments, even if they differ.
        if (_serviceFederationManager == null) {
            _serviceFederationManager = new ServiceFederationManager(comp, cont);
        }
        return _serviceFederationManager;
    }
}

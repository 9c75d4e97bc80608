/*
 * Keeps one ServiceFederationManager for the class, built lazily on the first getInstance call
 * from the component and container passed at that time.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.beans.common.ServiceFederationManager;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

/**
 * The singleton manager for ServiceFederationManager library
 * 
 */
public class SingletonServiceFederationManager
{
   
    private static ServiceFederationManager _serviceFederationManager = null;
    
    public static ServiceFederationManager getInstance(IPluggableComponent comp, IPluggableComponentContainer cont)
    {
        // Later calls ignore their arguments and return the first instance, even when they pass a
        // different component or container.
        if (_serviceFederationManager == null)
            _serviceFederationManager = new ServiceFederationManager(comp, cont);
        return _serviceFederationManager;
    }
}

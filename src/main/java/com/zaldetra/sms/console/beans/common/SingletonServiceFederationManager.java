package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

/**
 *SingletonServiceFederationManager
 *
 * Provides a singleton instance of the ServiceFederationManager, which keeps track of whether other products are registered 
 * 
 */
public class SingletonServiceFederationManager extends ServiceFederationManager {
	private static SingletonServiceFederationManager _commonServiceFederationManager = null;
	/**
	 * Created on the first call with that call's comp and cont. Later calls return the same
	 * instance and ignore their arguments.
	 */
	public static SingletonServiceFederationManager getInstance(IPluggableComponent comp, IPluggableComponentContainer cont) {
		if (_commonServiceFederationManager == null) {
			_commonServiceFederationManager = new SingletonServiceFederationManager(comp, cont);
		}
		return _commonServiceFederationManager;
	}
    
	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private SingletonServiceFederationManager(IPluggableComponent comp, IPluggableComponentContainer cont) {
		super(comp, cont);
	}
}
// end of class SingletonServiceFederationManager

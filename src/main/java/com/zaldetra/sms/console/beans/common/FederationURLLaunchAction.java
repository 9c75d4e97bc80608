package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sas.domain.federated.FederationAccessMethod;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is used to create and execute URL Launch interfaces.
 * 
 */
public class FederationURLLaunchAction extends FederationLaunchAction {

    public FederationURLLaunchAction(String name, GenericDataObject federatedInterface, String componentClassName, String componentInstanceId, String datasetId, 
    								 IPluggableComponent comp, IPluggableComponentContainer cont) {
        super(name, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);
    }

    /**
     * This launching component and entry point is known, but there is no federated data object for it
     * 
     *
     */
    public FederationURLLaunchAction(String name, String componentClassName, String componentInstanceId, String datasetId,
    								 IPluggableComponent comp, IPluggableComponentContainer cont) {
        super(name, componentClassName, componentInstanceId, datasetId, comp, cont);
    }
    
    /**
     * Opens the access string as a URL. Nothing opens when there is no activate info or the string
     * is null or empty.
     */
    public void actionPerformed(ActionEvent ae) {
    	FederatedActivateInfo activateInfo = getActivateInfo();
    	String urlString = null;
    	if (activateInfo != null) { 
    		urlString = activateInfo.getAccessString();
    		if ((urlString != null) && !urlString.equalsIgnoreCase("")) {
    			executeURL( urlString );
    		}
    	} 
    }
       
	/**
	 * Enables this action only if the access method of the federated interface is URL.
	 */
	protected void verifyState() {
		// Enabled only when the stored ordinal maps to URL. A missing attribute or interface
		// disables it; a non-numeric or out-of-range value throws.
		boolean bEnable = false;
		if (_federatedInterface != null) {
		// FederationAccessMethod value is int, fetch it 
			String accessMethodStr = _federatedInterface.getAttributeStringValue("FederationAccessMethod");
			if ((accessMethodStr != null) && (FederationAccessMethod.values()[Integer.parseInt(accessMethodStr)] == FederationAccessMethod.URL)) {
				bEnable = true;
			}
		}       
        setEnabled(bEnable); 
	}
}
// end of class

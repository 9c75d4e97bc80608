package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sas.domain.federated.FederationAccessMethod;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is used to create and execute Manual Launch interfaces.
 * 
 */
public class FederationManualLaunchAction extends FederationLaunchAction {
	/**
	 * Used only to reach the message service that shows the access string.
	 */
	private CommonSingletonFactory _comFac = null;
	
    public FederationManualLaunchAction(String name, GenericDataObject federatedInterface, String componentClassName, String componentInstanceId, String datasetId,
    		                            IPluggableComponent comp, IPluggableComponentContainer cont) {
        super(name, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);
    	_comFac = new CommonSingletonFactory();
		_comFac.init(cont, comp);
    }

    /**
     * This launching component and entry point is known, but there is no federated data object for it
     * 
     *
     */
    public FederationManualLaunchAction(String name, String componentClassName, String componentInstanceId, String datasetId,
    									IPluggableComponent comp, IPluggableComponentContainer cont) {
        super(name, componentClassName, componentInstanceId, datasetId, comp, cont);
    	_comFac = new CommonSingletonFactory();
		_comFac.init(cont, comp);
    }
	
    /**
     * A manual launch opens nothing. It only shows the access string as an info message, and does
     * nothing when there is no activate info or the string is null or empty.
     */
    public void actionPerformed(ActionEvent ae) {
    	FederatedActivateInfo activateInfo = getActivateInfo();
    	String cmd = null;
   		if (activateInfo != null) { 
   		    cmd = activateInfo.getAccessString();
    		if ((cmd != null) && !cmd.equalsIgnoreCase("")) {
				// Manual launch: show the access string to the user as an info message
    			_comFac.getMsgInstance().sendInfoMsg(null, cmd);
    		}
    	}
    }
    
	/**
	 * Enables this action only if the access method of the federated interface is MANUAL.
	 */
	protected void verifyState() {
		// Decodes the same ordinal as the factory. A missing attribute or interface disables the
		// action, while a non-numeric or out-of-range value throws.
		boolean bEnable = false;
		if (_federatedInterface != null) {
		// FederationAccessMethod value is int, fetch it 
			String accessMethodStr = _federatedInterface.getAttributeStringValue("FederationAccessMethod");
			if ((accessMethodStr != null) && (FederationAccessMethod.values()[Integer.parseInt(accessMethodStr)] == FederationAccessMethod.MANUAL)) {
				bEnable = true;
			}
		}       
        setEnabled(bEnable); 
	}
}
// end of class

/*
 * Launch action for a federated interface whose access method is AR. It is enabled only when the
 * interface's FederationAccessMethod attribute maps to AR. On action it opens the URL from the
 * activation's AR info, and when that URL is null or empty it falls back to the base action, which
 * posts the access method as a warning message.
 */
package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederatedARInfo;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sas.domain.federated.FederationAccessMethod;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.awt.event.ActionEvent;

public class FederationARLaunchAction extends FederationLaunchAction {
	
    public FederationARLaunchAction(String name, GenericDataObject federatedInterface, 
                                    String componentClassName, String componentInstanceId, String datasetId, IPluggableComponent comp, IPluggableComponentContainer cont)
    {
    	super(name, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);		
    }

    public FederationARLaunchAction(String name, 
                                    String componentClassName, String componentInstanceId, String datasetId, IPluggableComponent comp, IPluggableComponentContainer cont)
    {
    	super(name, componentClassName, componentInstanceId, datasetId, comp, cont);		
    }
    
    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) 
    {
    	FederatedActivateInfo activateInfo = getActivateInfo();
    	FederatedARInfo arInfo = null;
    	String urlString = null;
    	
    	// A null activation info or a null AR info makes the action do nothing at all.
    	if (activateInfo != null)
    		arInfo = activateInfo.getARInfo();

    	if (arInfo != null){
    		//If a URL was defined try to execute it
    		urlString = arInfo.getURL();
    		// Only a non-null, non-empty URL is opened, and any other value sends control to the
    		// base class.
    		if(urlString != null && !urlString.equalsIgnoreCase(""))
    			executeURL(urlString);
    		//If no URL is defined fall back to the base behaviour
    		else
    			super.actionPerformed(ae);
    	}
    }
   
    /**
     * overridden from base to enforce ONLY AR
     */
    @Override
    protected void verifyState(){
    	// The base constructors call this after _federatedInterface is set, so an action built
    	// without an interface always stays disabled.
    	boolean bEnable = false;
    	if (_federatedInterface != null)
        {
            String accessMethodStr = _federatedInterface.getAttributeStringValue("FederationAccessMethod");
            // The attribute is parsed as a decimal index into FederationAccessMethod.values(), so
            // it must hold the declaration position of AR to enable the action.
            if (accessMethodStr != null && FederationAccessMethod.values()[ Integer.parseInt(accessMethodStr)] == FederationAccessMethod.AR)
                bEnable = true;
        }
    	setEnabled(bEnable);
    }
  
}

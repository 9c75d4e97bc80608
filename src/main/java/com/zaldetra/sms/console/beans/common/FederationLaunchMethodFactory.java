package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederationAccessMethod;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

/**
 * FederationLaunchMethodFactory
 * <p>
 * This class defines a factory to return different launch handlers for the different access methods.
 */
public class FederationLaunchMethodFactory {
	
	/**
	 * Get the appropriate launch handler based on the FederationAccessMethod property of the federatedInterface
	 * @param entryPoint       - The entrypoint to be launched 
	 * @param federatedInterface - The federated interface which contains the properties in it.
	 * @param componentClassName - The Class name of the component for which the federation is triggered
	 * @param componentInstanceId - The Id of the component for which the federation is triggered
	 * @return the launch handler, or null if any argument is null
	 */
	public static FederationLaunchAction getFederationLaunchAction(String entryPoint, GenericDataObject federatedInterface, String componentClassName, 
			                                                String componentInstanceId, String datasetId, IPluggableComponent comp, IPluggableComponentContainer cont) {
		// Returns null if entryPoint, federatedInterface, componentClassName, componentInstanceId
		// or datasetId is null; comp and cont are passed on unchecked.
		FederationLaunchAction federationLaunchAction = null;
		if ((entryPoint == null) || (federatedInterface == null) || (componentClassName == null) || (componentInstanceId == null) || (datasetId == null)) { 
			return federationLaunchAction;
		}		
		// getAccessMethod throws instead of returning null, so the switch always gets a constant.
		FederationAccessMethod federationAccessMethod = getAccessMethod(federatedInterface);
		switch (federationAccessMethod)
		{
		 case AR:
			 federationLaunchAction = new FederationARLaunchAction(entryPoint, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);
			 break;
		 case URL:
			 federationLaunchAction = new FederationURLLaunchAction(entryPoint, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);
			 break;
		 case RUN_PROCESS:
			 federationLaunchAction = new FederationRunProcessLaunchAction(entryPoint, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);
			 break;
		 case MANUAL:
			 federationLaunchAction = new FederationManualLaunchAction(entryPoint, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);
			 break;
		 default:
			 // any other access method returns null
			 break;
		}		
		return federationLaunchAction;
	}
	
	/**
	 * The attribute holds the enum ordinal as a decimal string, so "2" selects values()[2].
	 * Reordering the FederationAccessMethod constants changes what stored values mean. A missing
	 * value throws NumberFormatException, and one outside 0 to values().length - 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static FederationAccessMethod getAccessMethod(GenericDataObject federatedInterface) {
		// FederationAccessMethod value is int, fetch it 
		String accessMethodStr = federatedInterface.getAttributeStringValue("FederationAccessMethod");
		
		// convert to an enum of the type FederationAccessMethod
		FederationAccessMethod[] accessMethods = FederationAccessMethod.values();
		FederationAccessMethod accessMethod = accessMethods[Integer.parseInt(accessMethodStr)];
		return accessMethod;
	}
}

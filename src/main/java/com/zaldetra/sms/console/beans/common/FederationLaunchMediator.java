/*
 * Lazily created shared mediator that launches a named entry point for a service model object.
 * launchEntryPoint reads the component class, instance and dataset slots from the ISmc and looks
 * up the federated interface whose Name equals the entry point. It then asks
 * FederationLaunchMethodFactory for a matching action and fires it at once with a null event.
 */
package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.util.ArrayList;

public class FederationLaunchMediator
{
	private IXSUtil _ixsUtil;

	private static FederationLaunchMediator _federationLaunchMediator = null;

	// Obtain the shared instance of the FederationLaunchMediator.
	public static FederationLaunchMediator getInstance()
	{
		// The instance is built on the first call and returned on every later one.
		if (_federationLaunchMediator == null)
			_federationLaunchMediator = new FederationLaunchMediator();
		return _federationLaunchMediator;
	}

	private FederationLaunchMediator()
	{
		_ixsUtil = IXSUtil.getInstance();
	}

	public void launchEntryPoint(ISmc smc, String entryPoint, IPluggableComponent comp, IPluggableComponentContainer cont)
	{
		// A missing entry point or object ends the launch with no effect.
		if (entryPoint == null || smc == null)
			return;

		String componentClassName = smc.getSlot(Constants.SMO_COMPONENT_CLASS_SLOT);
		String componentInstanceId = smc.getSlot(Constants.SMO_COMPONENT_INSTANCE_SLOT);
		String datasetId = smc.getSlot(Constants.SMO_COMPONENT_DATASETID_SLOT);

		// This is null when no interface has a matching name, and it is passed on to the factory
		// as is.
		GenericDataObject federatedInterface = getLaunchPoint(componentClassName, componentInstanceId, entryPoint, comp, cont);
		FederationLaunchAction theAction = FederationLaunchMethodFactory.getFederationLaunchAction(entryPoint, federatedInterface, componentClassName, componentInstanceId, datasetId, comp, cont);
		// A null action means no launch happens.
		if (theAction != null)
			theAction.actionPerformed(null); // assume all nulls are ok
	}

	public GenericDataObject getLaunchPoint(String componentClassName, String componentInstanceId, String launchPointName, IPluggableComponent comp, IPluggableComponentContainer cont){
		GenericDataObject launchPoint = null;
		ArrayList<GenericDataObject> launchPoints = SingletonServiceFederationManager.getInstance(comp, cont).getFederatedInterfacesForComponent(componentClassName, componentInstanceId);
		if (launchPoints != null){
			// Every interface is checked, so when several share the name the last match wins, and
			// no match returns null.
			for (GenericDataObject lp: launchPoints){
				String lpName = lp.getAttributeStringValue("Name");
				if (lpName.equals(launchPointName))
					launchPoint = lp;
			}
		}
		return launchPoint;
	}
}//end class

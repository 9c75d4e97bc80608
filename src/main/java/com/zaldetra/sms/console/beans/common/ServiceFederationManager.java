package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class keeps track of whether other products are registered and collects the launch interfaces for a given component 
 * 
 */
public class ServiceFederationManager {
	
	private IXSUtil _ixsUtil;
	// whether any product other than the SIM product is registered
	private boolean  _anyOtherLaunchPoint= false;

	/**
	 * These defaults hold only if loading the properties fails first. Once the file loads, a
	 * missing key sets the field to null.
	 */
	private String _simProductCode = "BMC_SIM";
	private String _ixInterface = "View Service Impact Topology";
	
	private CommonSingletonFactory _comFac = null;
	
	public ServiceFederationManager(IPluggableComponent comp, IPluggableComponentContainer cont) {
		_comFac = new CommonSingletonFactory();
		_comFac.init(cont, comp);
		// Check if any other components are available for launch apart from the current component itself. 
		_ixsUtil = IXSUtil.getInstance();
		try {
			// Every caught failure is only logged. Fields already assigned keep their new values,
			// and _anyOtherLaunchPoint stays false unless the registration check itself succeeded.
			Properties props =_ixsUtil.getPropertyList("integrations", "CrossLaunch.properties");
			_simProductCode = props.getProperty(Constants.CMDB_SIM_PRODUCT_KEY);
			_ixInterface = props.getProperty(Constants.CMDB_IX_INTERFACE_KEY);
			// Without a product code the registration check is skipped, so
			// isProductRegisteredOtherThanSIM returns false.
			if (_simProductCode != null ) {
				_anyOtherLaunchPoint = _ixsUtil.isProductRegisteredOtherThanMe(_simProductCode);
			}
		} catch (IllegalArgumentException e) {
			_comFac.getDebugInstance().debugItException("ContextLaunch.InContext", e, 3);
		} catch (DirectoryNotFoundException e) {
			_comFac.getDebugInstance().debugItException("ContextLaunch.InContext", e, 3);
		} catch (FileNotFoundException e) {
			_comFac.getDebugInstance().debugItException("ContextLaunch.InContext", e, 3);
		} catch (InvalidCksumException e) {
			_comFac.getDebugInstance().debugItException("ContextLaunch.InContext", e, 3);
		} catch (MccsException e) {
			// MccsException is logged at level 2, the other failures at level 3.
			_comFac.getDebugInstance().debugItException("ContextLaunch.InContext", e, 2);
		}
	}
    
    /**
     * May be null when the properties file lacks the key. In that case no launch point is excluded
     * as the IX entry point.
     */
    public String getIXEntryPoint() {
    	return _ixInterface;
    }
    
	public boolean isProductRegisteredOtherThanSIM() {
		return _anyOtherLaunchPoint;
	}
	
 	/**
 	 * Never returns null: a failed or empty lookup yields an empty list.
 	 */
 	public ArrayList<GenericDataObject> getFederatedInterfacesForComponent( String componentClass, String componentInstanceId ) {
	        //Create a ArrayList with the required Launch Points 
			ArrayList<GenericDataObject> launchPoints = null; 
			launchPoints = new ArrayList<GenericDataObject>();
	        
	        // Get the Array of Federated interfaces for the selected component 
	         GenericDataObject[] federatedInterfaces = null; 
	        try {
				federatedInterfaces = IXSUtil.getInstance().getFederatedDataInContext(componentClass, componentInstanceId);
			} catch (IllegalArgumentException e) {
				_comFac.getDebugInstance().debugItException("ContextLaunch.InContext", e, 3);
			} catch (MccsException e) {
				_comFac.getDebugInstance().debugItException("ContextLaunch.InContext", e, 2);
			}
			if (federatedInterfaces != null) {
				// Parse through the array and build a list
				for (GenericDataObject federatedInterface : federatedInterfaces) {
					String entryPoint;
					try {
						federatedInterface.getClassName();
						federatedInterface.getAttributes();
						// Add only access interfaces (FederationActionType "0") other than the IX entry point
						entryPoint = federatedInterface.getAttributeStringValue("Name");	    						
						String actionType = federatedInterface.getAttributeStringValue("FederationActionType");
						// Each element must carry FederationActionType and Name. An
						// IllegalArgumentException skips only that element, and the loop
						// continues.
						if (actionType.equals("0") && !entryPoint.equals(getIXEntryPoint()))
							launchPoints.add(federatedInterface);
					} catch (IllegalArgumentException e) {
						_comFac.getDebugInstance().debugItException("ContextLaunch.ProductRegistered", e, 3);
					}
		        	
				}				
			}
			return launchPoints;
	}		

}
// end of class ServiceFederationManager

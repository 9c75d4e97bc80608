/*
 * Carries an SMOComponent through drag and drop under a flavor made for this class.
 * getTransferData returns the component for that flavor, its ID for the string flavor, and null
 * for any other flavor.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

public class TransferableSMOComponent extends AbstractTransferable 
{
	public final static DataFlavor SMO_COMPONENT_DATA_FLAVOR = 
		new DataFlavor(TransferableSMOComponent.class, "TransferableSMOComponent flavor");

	static DataFlavor[] myFlavors = { SMO_COMPONENT_DATA_FLAVOR };

	private SMOComponent _smo;
	
	public TransferableSMOComponent(SMOComponent smo)
	{
		super(myFlavors);
		_smo = smo;
	}
	
	public Object getWrapped()
	{
		return _smo;
	}
	
	public Object getTransferData(DataFlavor flavor)
	{
		Object retObj = null;
    	// Flavors are compared by reference, so only the shared constant instances match; an equal
    	// but separate DataFlavor object yields null.
    	if (flavor == SMO_COMPONENT_DATA_FLAVOR) 
    	{
    		retObj = _smo;
    	}
    	else if(flavor == DataFlavor.stringFlavor)
    	{
    		retObj = _smo.getId();
    	}
    	
    	return retObj;
	}
}

package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;

import java.util.Iterator;

/**
 * Holds a created/modified SMO component together with its original.
 */
public class ComponentToken {
	
	/** The smo component to create in the back end (cells) */
	private SMOComponent _createSmo;
	
	/** The original edited component */
	private SMOComponent _origSmo = null;
	
	/**
	 * Construct a token
	 * @param createSmo the created/modifed smo component
	 */
	public ComponentToken(SMOComponent createSmo) {
		_createSmo = createSmo;
	}
	
	/**
	 * Construct a token
	 * @param createSmo the created/modified smo component
	 * @param origSmo the original smo component
	 */
	public ComponentToken(SMOComponent createSmo, SMOComponent origSmo) {
		_createSmo = createSmo;
		_origSmo = origSmo;
	}
	
	/**
	 * Returns the create SMO Component
	 * @return the create SMO Component
	 */
	public SMOComponent getCreateSMO() {
		return _createSmo;
	}
	/**
	 * Returns the original SMO Component
	 * @return the original SMO Component
	 */
	public SMOComponent getOrigSMO() {
		return _origSmo;
	}
	
	/**
	 * Returns the value of the component slot in the create SMO (un-formatted)
	 * @param slot the name of the slot to get
	 * @return the value of the slot in the create SMO
	 */
	public String getCreateSlotVal(String slot) { 
		return _createSmo.getSlot(slot);
	}
	
	/**
	 * Will return the <b>differences</b> between the original SMO and the newly created SMO: an SMO component that
	 * holds the data_id of the original SMO and every slot of the original whose value in the created SMO is
	 * non-null and different.
	 * @param bDiffUsingFormattedValue whether to compare formatted slot values instead of raw ones
	 * @return the diff smo component, or null if either SMO is null
	 */
	public SMOComponent getDiffSMO(boolean bDiffUsingFormattedValue) {
		// if the _origSmo is null (which it would be if we were creating a new object) there is nothing to diff
		if (_origSmo == null || _createSmo == null)	{
			return null;
		} 
		else	{
			// The diff keeps the original's cell name and id, so applying it targets the existing
			// object.
			SMOComponent difSMO = new SMOComponent(_origSmo.getCellName(), _origSmo.getId());
			
			String handle = _origSmo.getHandle(); 
			
			// set the handle into the new SMO (that is the handle of the original)
			difSMO.setSlot(Constants.DATA_ID_SLOT, handle);
			
			// Only slots present in the original are compared. Slots that exist only in the
			// created SMO never appear in the diff.
			Iterator i = _origSmo.getSlots().iterator();
			
			while (i.hasNext()) 
			{
				String slot = (String) i.next();
				
				String origVal = null;
				String createVal = null;
				
				if (bDiffUsingFormattedValue)
				{
					// get the formatted slot values from the original and the newly created component
					origVal = _origSmo.getFormattedSlotValueByName(slot);
					createVal = _createSmo.getFormattedSlotValueByName(slot);
				} 
				else 
				{
					// get the un-formatted slot values from the original and the newly created component
					origVal = _origSmo.getSlot(slot);
					createVal = _createSmo.getSlot(slot);
				}
				
				// A null created value means "unchanged", so a slot can't be cleared through this
				// diff. Example: original {a=1, b=2}, created {a=1, b=3} gives only b=3 plus the
				// data-id slot.
				if ((createVal != null) && !origVal.equals(createVal)) 
					difSMO.setSlot(slot, createVal);
			}
			
			return difSMO;
		}
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("create SMOComponent:\n");
		// A missing original prints as "null".
		sb.append(_createSmo);
		sb.append("\noriginal SMOComponent:\n");
		sb.append(_origSmo);
		return sb.toString();
	}

}

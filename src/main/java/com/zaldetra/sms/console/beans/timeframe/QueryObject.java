package com.zaldetra.sms.console.beans.timeframe;

import com.zaldetra.sms.beans.mcobject.AbstractMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The Class QueryObject.
 */
class QueryObject extends AbstractMcObject
{

	/**
	 * The Enum MC_YESNO.
	 */
	public static enum MC_YESNO{YES, NO}
	
	/** The Constant BASE_TIMEFRAME_CLASS. */
	static final String BASE_TIMEFRAME_CLASS = "BASE_TIME_FRAME";
	
	/** The Constant GLOBAL_TIMEFRAME_CLASS. */
	static final String GLOBAL_TIMEFRAME_CLASS = "SIM_TIME_FRAME";
	
	/** The Constant LOCAL_TIMEFRAME_CLASS. */
	static final String LOCAL_TIMEFRAME_CLASS = "TIME_FRAME";
	
	/** The Constant LEGACY_TIMEFRAME_CLASS. */
	static final String LEGACY_TIMEFRAME_CLASS = "ACTIVE_TIME_FRAME";
	
	/** The Constant TIME_ZONE_CLASS. */
	static final String TIME_ZONE_CLASS = "TIME_ZONE";
	
	/** The Constant CLASS_SLOT. */
	static final String CLASS_SLOT = "CLASS";
	
	/** The Constant NAME_SLOT. */
	static final String NAME_SLOT = "name";
	
	/** The Constant DESCRIPTION_SLOT. */
	static final String DESCRIPTION_SLOT = "description";
	
	/** The Constant START_DATE_SLOT. */
	static final String START_DATE_SLOT = "dtstart";
	
	/** The Constant END_DATE_SLOT. */
	static final String END_DATE_SLOT = "dtend";
	
	/** The Constant DURATION_SLOT. */
	static final String DURATION_SLOT = "duration";
	
	/** The Constant RECURRENCE_RULE_SLOT. */
	static final String RECURRENCE_RULE_SLOT = "rrule";
	
	/** The Constant RECURRENCE_DATE_SLOT. */
	static final String RECURRENCE_DATE_SLOT = "rdate";
	
	/** The Constant INTERRUPTIONS_SLOT. */
	static final String INTERRUPTIONS_SLOT = "interruptions";
	
	/** The Constant TIME_ZONE_SLOT. */
	static final String TIME_ZONE_SLOT = "tzid";
	
	/** The Constant PERMANENT_TIME_FRAME_SLOT. */
	static final String PERMANENT_TIME_FRAME_SLOT = "permanent_time_frame";
	
	/** The Constant EXCEPTION_RULE_SLOT. */
	static final String EXCEPTION_RULE_SLOT = "exrule";
	
	/** The Constant EXCEPTION_DATE_SLOT. */
	static final String EXCEPTION_DATE_SLOT = "exdate";
	
	/** The Constant UNIQUE_ID_SLOT. */
	static final String UNIQUE_ID_SLOT = "mc_udid";
	
	// timeframes with global dispatch feature are supported starting with this protocol version
	/** The Constant GLOBAL_TIMEFRAME_PROTOCOL_VERSION. */
	static final int GLOBAL_TIMEFRAME_PROTOCOL_VERSION = 9;

	/** The Constant PERMANENT_TIME_FRAME_SLOT_SUPPORTED_PROTOCOL_VERSION. */
	static final int PERMANENT_TIME_FRAME_SLOT_SUPPORTED_PROTOCOL_VERSION = 19;
	
	/** The _cell id. */
	private CellIdentifier _cellId;
	
	/** The _mc class. */
	private McClass _mcClass;
	
	/** The _handle. */
	private String _handle;
	
	/** The _slots. */
	private List _slots;
	
	/** The _slot values. */
	private String[] _slotValues;
	
	/** The _dirty status. */
	private int _dirtyStatus;
	
	/** The _slot names. */
	private ArrayList _slotNames;

	/** The Constant TimeframeSlots. */
	private static final String[] _timeframeSlots = 
	{NAME_SLOT,
		DESCRIPTION_SLOT,
		START_DATE_SLOT,
		END_DATE_SLOT,
		DURATION_SLOT,
		RECURRENCE_RULE_SLOT,
		RECURRENCE_DATE_SLOT,
		INTERRUPTIONS_SLOT,
		EXCEPTION_RULE_SLOT,
		EXCEPTION_DATE_SLOT,
		TIME_ZONE_SLOT
	};
	
	/**
	 * Instantiates a new query object.
	 *
	 * @param cellId the cell id
	 * @param slots the slots
	 */
	QueryObject(CellIdentifier cellId, List slots)
	{
		// The slot list is kept by reference, and its order defines the index of each value in
		// _slotValues. cloneX hands the same list to the copy, so clones share slot metadata.
		_cellId = cellId;
		_slots = slots;
	}
	
	/**
	 * Gets the base timeframe class name.
	 *
	 * @param cell the cell
	 * @return the base timeframe class name
	 */
	public static String getBaseTimeframeClassName(IMcCell cell)
	{
		// Example: a cell at protocol version 9 or later gets "BASE_TIME_FRAME", and one at
		// version 8 gets "TIME_FRAME". TIME_FRAME is therefore the base class only on older cells.
		return cell.getProtocolVersion() >= QueryObject.GLOBAL_TIMEFRAME_PROTOCOL_VERSION ?
				QueryObject.BASE_TIMEFRAME_CLASS : QueryObject.LOCAL_TIMEFRAME_CLASS;
	}
	
	/**
	 * Gets the local timeframe class name.
	 *
	 * @param cell the cell
	 * @return the local timeframe class name
	 */
	public static String getLocalTimeframeClassName(IMcCell cell)
	{
		// On version 9 or later the local class is "TIME_FRAME", and below that it is
		// "ACTIVE_TIME_FRAME". The two getters never return the same name for the same cell.
		return cell.getProtocolVersion() >= QueryObject.GLOBAL_TIMEFRAME_PROTOCOL_VERSION ?
				QueryObject.LOCAL_TIMEFRAME_CLASS : QueryObject.LEGACY_TIMEFRAME_CLASS;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getCellId()
	 */
	@Override
	public CellIdentifier getCellId()
	{
		return _cellId;
	}

	/**
	 * Gets the slots.
	 *
	 * @return the slots
	 */
	List getSlots()
	{
		return _slots;
	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getSlotNames()
	 */
	@Override
	public String[] getSlotNames()
	{
		// Names are emitted in list order, so position i here matches position i of the slot
		// values.
		String[] slotNames = new String[_slots.size()];

		Iterator iter = _slots.iterator();
		for(int i = 0; iter.hasNext(); i++)
		{
			McSlot slot = (McSlot) iter.next();
			slotNames[i] = slot.getName();
		}
		
		return slotNames;		
	}

	/**
	 * Sets the values.
	 *
	 * @param dirtyStatus the dirty status
	 * @param mcClass the mc class
	 * @param handle the handle
	 * @param slotValues the slot values
	 */
	void setValues(int dirtyStatus, McClass mcClass, String handle, String[] slotValues)
	{
		_dirtyStatus = dirtyStatus;
		_mcClass = mcClass;
		_handle = handle;
		// The array is copied, so later writes to the caller's array do not reach this object.
		// slotValues must not be null, and getFormattedSlotValue reads values and slots by the
		// same index.
		_slotValues = new String[slotValues.length];
		for(int i = 0; i < slotValues.length; i++)
			_slotValues[i] = slotValues[i];
	}

	/**
	 * Clone x.
	 *
	 * @return the object
	 */
	Object cloneX()
	{
		// The copy shares the cell id, slot list and McClass. Slot values are copied, so edits on
		// either object stay separate.
		QueryObject mcObject = new QueryObject(getCellId(), getSlots());
		mcObject.setValues(getDirtyStatus(),
				getMcClass(),
				getHandle(),
				getSlotValues());

		return mcObject;
	}

	/**
	 * Gets the dirty status.
	 *
	 * @return the dirty status
	 */
	int getDirtyStatus()
	{
		return _dirtyStatus;
	}

	/**
	 * Sets the dirty status.
	 *
	 * @param status the new dirty status
	 */
	void setDirtyStatus(int status)
	{
		_dirtyStatus = status;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getMcClass()
	 */
	@Override
	public McClass getMcClass() {
		return _mcClass;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getHandle()
	 */
	@Override
	public String getHandle() {
		return _handle;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getSlotValues()
	 */
	@Override
	public String[] getSlotValues() {
		// Returns a copy, so writes to the returned array do not change this object. Use
		// setSlotValue instead.
		String[] slotValues = new String[_slotValues.length];

		for(int i = 0; i < _slotValues.length; i++)
			slotValues[i] = _slotValues[i];

		return slotValues;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getSlotValueByName(java.lang.String)
	 */
	@Override
	public String getSlotValueByName(String name) {
		// A name not in the slot list maps to -1, which yields null rather than an exception.
		return getSlotValue(getSlotIndexByName(name));
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getSlotValue(int)
	 */
	@Override
	public String getSlotValue(int index) {
		// Only negative indices are guarded. An index past the end throws
		// ArrayIndexOutOfBoundsException.
		if(index < 0)
			return null;

		return _slotValues[index];
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getFormattedSlotValueByName(java.lang.String)
	 */
	@Override
	public String getFormattedSlotValueByName(String name) {
		return getFormattedSlotValue(getSlotIndexByName(name));
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getFormattedSlotValue(int)
	 */
	@Override
	public String getFormattedSlotValue(int index) {
		if(index < 0)
			return null;

		String slotValue = _slotValues[index];
		// Depends on _slots and _slotValues having the same order and length.
		McSlot slot = (McSlot) _slots.get(index);
		return slot.getFormattedSlotValue(slotValue);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getFormattedSlotValues()
	 */
	@Override
	public String[] getFormattedSlotValues() {
		String[] values = new String[_slotValues.length];
		for(int i = 0; i < _slotValues.length; i++)
			values[i] = getFormattedSlotValue(i);

		return values;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#getBasicClassName()
	 */
	@Override
	public String getBasicClassName() {

		// An object whose values were never set has no class, so it has no root class name.
		if(_mcClass == null)
			return null;

		return _mcClass.getRootClass().getName();
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#setSlotValueByName(java.lang.String, java.lang.String)
	 */
	@Override
	public void setSlotValueByName(String name, String value) {
		setSlotValue(getSlotIndexByName(name), value);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#setSlotValue(int, java.lang.String)
	 */
	@Override
	public void setSlotValue(int index, String value) {
		// A negative index, such as from an unknown slot name, is silently ignored.
		if(index >= 0)
			_slotValues[index] = value;
	}

	/**
	 * Gets the slot index by name.
	 *
	 * @param name the name
	 * @return the slot index by name
	 */
	private int getSlotIndexByName(String name)
	{
		// The name list is built on the first lookup and cached. Later changes to the shared slot
		// list are not picked up.
		if(_slotNames == null)
		{
			_slotNames = new ArrayList();
			Iterator iter = _slots.iterator();

			while(iter.hasNext())
			{
				McSlot slot = (McSlot) iter.next();
				_slotNames.add(slot.getName());
			}
		}

		// Returns the first matching position, or -1 when the name is absent.
		return _slotNames.indexOf(name);

	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#equals(java.lang.Object)
	 */
	@Override
    public boolean equals(Object obj) {
    	boolean isEqual = false;
    	// Anything that is not a QueryObject compares unequal. Only the slots in _timeframeSlots
    	// are compared, so class, handle, dirty status, unique id and permanent flag do not affect
    	// equality.
    	if (obj instanceof QueryObject) {
    		QueryObject queryObj = (QueryObject) obj;
    		// check for each slot
    		List slotNames = Arrays.asList(_timeframeSlots);
    		for (Iterator iter = slotNames.iterator(); iter.hasNext();) {
    			String slotName = (String) iter.next();
    			String lhValue = this.getSlotValueByName(slotName);
    			String rhValue = queryObj.getSlotValueByName(slotName);
    			isEqual = (lhValue == null) ? (rhValue == null) : lhValue.equals(rhValue);
    			if (!isEqual) {
    				// there is one difference, so return false
    				break;
    			}
    		}
    	}
    	return isEqual;
    }
    
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.beans.mcobject.AbstractMcObject#hashCode()
	 */
	@Override
    public int hashCode() {
    	// Always throws, so instances cannot serve as keys in hash-based maps or sets.
    	throw new UnsupportedOperationException();
    }

}

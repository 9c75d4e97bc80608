package com.zaldetra.sms.console.beans.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.util.Map;

import javax.swing.Icon;

/**
 * The Class TimeframeQueryObject.
 */
public class TimeframeQueryObject implements TimeframeObject
{

	/** The _qobj. */
	private final QueryObject _qobj;

	/** The _is global. */
	private final boolean _isGlobal;

	/** The _icon. */
	private final Icon _icon;

	/**
	 * Both fields are set by the caller after construction. cloneX does not carry them over, so a
	 * clone starts with null and false.
	 */
	private Map<String, String> _availableTimezones;
	private boolean _bPermanentTimeframeSlotSupported;
	
	/**
	 * Instantiates a new timeframe query object.
	 *
	 * @param qobj the qobj
	 */
	TimeframeQueryObject(QueryObject qobj)
	{
		_availableTimezones = null;
		_bPermanentTimeframeSlotSupported = false;
		_qobj = qobj;
		// The object is global only when the CLASS slot is exactly "SIM_TIME_FRAME". A missing
		// CLASS slot reads as null, which makes the object local.
		_isGlobal = QueryObject.GLOBAL_TIMEFRAME_CLASS.equals(qobj.getSlotValueByName(QueryObject.CLASS_SLOT));

		TimeframeEditor tfe = TimeframeEditor.getInstance();
		// The icon and global flag are fixed here. A later change to the CLASS slot updates
		// neither.
		_icon = tfe.getResourceCoordinator().getImageResource(_isGlobal ? "Timeframe.gif" : "PolicyTimeframe.gif");
	}

	/**
	 * Clone x.
	 *
	 * @return the timeframe query object
	 */
	TimeframeQueryObject cloneX()
	{
		// The clone wraps a copied QueryObject, so slot edits on it do not reach the original. The
		// timezone map and permanent-slot flag must be set again on the clone.
		QueryObject qobj = (QueryObject) _qobj.cloneX();
		return new TimeframeQueryObject(qobj);
	}

	/**
	 * Gets the query object.
	 *
	 * @return the query object
	 */
	public QueryObject getQueryObject()
	{
		return _qobj;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getName()
	 */
	@Override
	public String getName() 
	{
		// Like every getter here, this returns null when the slot is not in the object's slot
		// list.
		return _qobj.getSlotValueByName(QueryObject.NAME_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getDescription()
	 */
	@Override
	public String getDescription()
	{
		return _qobj.getSlotValueByName(QueryObject.DESCRIPTION_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getDuration()
	 */
	@Override
	public String getDuration()
	{
		return _qobj.getSlotValueByName(QueryObject.DURATION_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getDtStart()
	 */
	@Override
	public String getDtStart()
	{
		return _qobj.getSlotValueByName(QueryObject.START_DATE_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getDtEnd()
	 */
	@Override
	public String getDtEnd()
	{
		return _qobj.getSlotValueByName(QueryObject.END_DATE_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getRDate()
	 */
	@Override
	public String getRDate()
	{
		return _qobj.getSlotValueByName(QueryObject.RECURRENCE_DATE_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getRRule()
	 */
	@Override
	public String getRRule()
	{
		return _qobj.getSlotValueByName(QueryObject.RECURRENCE_RULE_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getExDate()
	 */
	@Override
	public String getExDate()
	{
		return _qobj.getSlotValueByName(QueryObject.EXCEPTION_DATE_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getExRule()
	 */
	@Override
	public String getExRule()
	{
		return _qobj.getSlotValueByName(QueryObject.EXCEPTION_RULE_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getInterruptions()
	 */
	@Override
	public String getInterruptions()
	{
		return _qobj.getSlotValueByName(QueryObject.INTERRUPTIONS_SLOT);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getTimeZone()
	 */
	@Override
	public String getTimeZone()
	{
		return _qobj.getSlotValueByName(QueryObject.TIME_ZONE_SLOT);
	}

	// permanent_time_frame is MC_YES/NO type slot so convert it to boolean
	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getPermanentTimeframeSlotValue()
	 */
	@Override
	public boolean getPermanentTimeframeSlotValue()
	{
		boolean bPermanentTimeframeSlotValue = false;
		String value = _qobj.getSlotValueByName(QueryObject.PERMANENT_TIME_FRAME_SLOT);
		// The match ignores case, so "yes" and "YES" both give true. Null, "NO" or any other text
		// gives false.
		if ( value != null && value.equalsIgnoreCase(QueryObject.MC_YESNO.YES.toString()) )
			bPermanentTimeframeSlotValue = true;
		return bPermanentTimeframeSlotValue;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setName(java.lang.String)
	 */
	@Override
	public void setName(String name)
	{
		// Like every setter here, this is silently dropped when the slot is not in the object's
		// slot list.
		_qobj.setSlotValueByName(QueryObject.NAME_SLOT, name);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String description)
	{
		_qobj.setSlotValueByName(QueryObject.DESCRIPTION_SLOT, description);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setDuration(java.lang.String)
	 */
	@Override
	public void setDuration(String duration)
	{
		_qobj.setSlotValueByName(QueryObject.DURATION_SLOT, duration);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setDtStart(java.lang.String)
	 */
	@Override
	public void setDtStart(String dtStart)
	{
		_qobj.setSlotValueByName(QueryObject.START_DATE_SLOT, dtStart);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setDtEnd(java.lang.String)
	 */
	@Override
	public void setDtEnd(String dtEnd)
	{
		_qobj.setSlotValueByName(QueryObject.END_DATE_SLOT, dtEnd);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setRDate(java.lang.String)
	 */
	@Override
	public void setRDate(String rDate)
	{
		_qobj.setSlotValueByName(QueryObject.RECURRENCE_DATE_SLOT, rDate);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setRRule(java.lang.String)
	 */
	@Override
	public void setRRule(String rRule)
	{
		_qobj.setSlotValueByName(QueryObject.RECURRENCE_RULE_SLOT, rRule);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setExDate(java.lang.String)
	 */
	@Override
	public void setExDate(String exDate)
	{
		_qobj.setSlotValueByName(QueryObject.EXCEPTION_DATE_SLOT, exDate);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setExRule(java.lang.String)
	 */
	@Override
	public void setExRule(String exRule)
	{
		_qobj.setSlotValueByName(QueryObject.EXCEPTION_RULE_SLOT, exRule);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setInterruptions(java.lang.String)
	 */
	@Override
	public void setInterruptions(String interruptions)
	{
		_qobj.setSlotValueByName(QueryObject.INTERRUPTIONS_SLOT, interruptions);    	
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setTimeZone(java.lang.String)
	 */
	@Override
	public void setTimeZone(String timeZone)
	{
		_qobj.setSlotValueByName(QueryObject.TIME_ZONE_SLOT, timeZone);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setPermanentTimeframeSlotValue(boolean)
	 */
	@Override
	public void setPermanentTimeframeSlotValue(boolean bPermanentimeframeSlotValue)
	{
		// Writes the enum names "YES" or "NO", which the getter reads back case-insensitively.
		if ( bPermanentimeframeSlotValue == true )
			_qobj.setSlotValueByName(QueryObject.PERMANENT_TIME_FRAME_SLOT, QueryObject.MC_YESNO.YES.toString());
		else
			_qobj.setSlotValueByName(QueryObject.PERMANENT_TIME_FRAME_SLOT, QueryObject.MC_YESNO.NO.toString());
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId()
	{
		// mc_udid is not among the compared slots, so two objects with different ids can still be
		// equal.
		return _qobj.getSlotValueByName(QueryObject.UNIQUE_ID_SLOT);
	}	

	/**
	 * Checks if is global.
	 *
	 * @return true, if is global
	 */
	public boolean isGlobal()
	{
		return _isGlobal;
	}

	/**
	 * Gets the icon.
	 *
	 * @return the icon
	 */
	public Icon getIcon()
	{
		return _icon;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Null when the name slot is absent or unset.
		return getName();
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#setAllAvailableTimeZones(java.util.Map)
	 */
	@Override
	public void setAllAvailableTimeZones(Map<String,String> availableTimezones)
	{
		// The map is stored by reference, so later changes to it by the caller are visible here.
		_availableTimezones = availableTimezones;
	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#getAllAvailableTimeZones()
	 */
	@Override
	public Map<String,String> getAllAvailableTimeZones()
	{
		return _availableTimezones;
	}
	
	/**
	 * Sets to true if permanent_time_frame slot is supported for this timeframe object, otherwise false.
	 */
	@Override
	public void setIsPermanentTimeframeSlotSupported(boolean bPermanentTimeframeSlotSupported)
	{
		// Only records the flag. It does not add the slot or change how the slot is read or
		// written.
		_bPermanentTimeframeSlotSupported = bPermanentTimeframeSlotSupported;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.TimeframeObject#isPermanentTimeframeSlotSupported()
	 */
	@Override
	public boolean isPermanentTimeframeSlotSupported() {
		return _bPermanentTimeframeSlotSupported;
	}
	
}

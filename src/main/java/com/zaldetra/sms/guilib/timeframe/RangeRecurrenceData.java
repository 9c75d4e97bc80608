package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.util.Calendar;
import java.util.Date;

/**
 * Class representing a data model for the "range recurrence"
 * GUI elements in the <code>TimeframePanel</code>.
 */
public class RangeRecurrenceData implements EditableItem
{
	/**
	 * writeIcal accepts only these three values.
	 */
	public static final int END_TYPE_NONE = 0;

	public static final int END_TYPE_COUNT = 1;

	public static final int END_TYPE_DATE = 2;

	private int _endType;

	private Date _endDate;

	private int _endCount;

	private String _weekStart;

	/**
	 * Construct a new recurrence data model for the given timeframe object.
	 */
	public RangeRecurrenceData(TimeframeObject tfo)
	{
		// The return value is ignored. The week start starts at the default, as readIcal skips it
		// for an unreadable UNTIL date; other fields readIcal does not reach keep Java defaults,
		// and 0 equals END_TYPE_NONE.
		_weekStart = TimeframeData.getWeekStart();
		readIcal(tfo);
	}

	/**
	 * Construct a new data model with default values.
	 */
	public RangeRecurrenceData()
	{
		resetValues();
	}

	public void resetValues()
	{
		_endType = END_TYPE_NONE;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		_endDate = cal.getTime();
		_endCount = 1;
		_weekStart = TimeframeData.getWeekStart();
	}

	public boolean writeIcal(TimeframeObject tfo)
	{
		// Appends to the rule already in tfo, so the frequency part must be written first.
		// Example: "FREQ=DAILY;" with count 5 and week start MO gives
		// "FREQ=DAILY;COUNT=5;WKST=MO".
		StringBuffer rrule = new StringBuffer(tfo.getRRule());

		switch (_endType) {
			case END_TYPE_NONE:
				break;

			case END_TYPE_COUNT:
				rrule.append("COUNT=");
				rrule.append(_endCount);
				rrule.append(';');
				break;

			case END_TYPE_DATE:
				rrule.append("UNTIL=");
				rrule.append(TimeframeData.returnIcalDate(_endDate));
				rrule.append(';');
				break;

			default:
				// An unknown end type leaves tfo unchanged.
				return false;
		}//switch

		rrule.append("WKST=");
		rrule.append(_weekStart);
		tfo.setRRule(rrule.toString());
		return true;
	}//writeIcal

	public boolean readIcal(TimeframeObject tfo)
	{
		// see if it's repeating to a date
		String date = TimeframeData.parseKeyValue(tfo.getRRule(), "UNTIL=");
		// UNTIL wins over COUNT; when both are present the count is never read.
		if (date.length() != 0) {
			_endType = END_TYPE_DATE;
			_endDate = TimeframeData.parseIcalDate(date);
			// Returning here skips the WKST read, so _weekStart keeps its earlier value, the
			// default week start when called from the constructor.
			if (_endDate == null)
				return false;
		}//if

		else {
			// see if it's repeating in a number of times
			String count = TimeframeData.parseKeyValue(tfo.getRRule(), "COUNT=");
			if (count.length() != 0) {
				_endType = END_TYPE_COUNT;
				// A non-numeric count throws NumberFormatException here. A count outside 1 to 999
				// is still stored, then reported as false.
				_endCount = Integer.parseInt(count);
				if (_endCount < 1 || _endCount > 999)
					return false;
			}//if
			else {
				_endType = END_TYPE_NONE;
			}//else
		}//else

		// week-start
		_weekStart =
			TimeframeData.parseKeyValue(tfo.getRRule(), "WKST=", TimeframeData.getWeekStart());

		return true;
	}//readIcal()

	public int getEndCount()
	{
		return _endCount;
	}//end getEndCount()

	public void setEndCount(int endCount)
	{
		_endCount = endCount;
	}//end setEndCount()

	public Date getEndDate()
	{
		return _endDate;
	}//end getEndDate()

	public void setEndDate(Date endDate)
	{
		_endDate = endDate;
	}//end setEndDate()

	public int getEndType()
	{
		return _endType;
	}//end getEndType()

	public void setEndType(int endType)
	{
		_endType = endType;
	}//end setEndType()

	public String getWeekStart()
	{
		return _weekStart;
	}//end getWeekStart()

	public void setWeekStart(String weekStart)
	{
		_weekStart = weekStart;
	}//end setWeekStart()

	/**
	* Return a <code>boolean</code> indicating if the specified object
	* <code>obj</code> is considered equal to this object.
	*
	* @param obj the Object to compare against
	*
	* @return <code>true</code> if <code>obj</code> is a
	*                        <code>RangeRecurrenceData</code> and deeply equals
	*                        the state of this object;
	*         <code>false</code> otherwise
	*/
	public boolean equals(Object obj)
	{
		boolean isEqual = false;

		if (obj instanceof RangeRecurrenceData) {
			RangeRecurrenceData o = (RangeRecurrenceData) obj;
			// A null end date or week start equals only null.
			isEqual =
				(_endType == o._endType)
					&& (_endDate == null ? o._endDate == null : _endDate.equals(o._endDate))
					&& (_endCount == o._endCount)
					&& (_weekStart == null
						? o._weekStart == null
						: _weekStart.equals(o._weekStart));
		}//end if()

		return isEqual;
	}//end equals()

	/**
	* <code>RangeRecurrenceData</code> has mutable state, making it incompatible
	* with value-based hashCode/equals semantics. This method will throw the
	* <code>UnsupportedOperationException</code>.
	*/
	public int hashCode()
	{
		throw new UnsupportedOperationException();
	}//end hashCode()

	public String toString()
	{
		return "RangeRecurrenceData: " + "end-type="
			+ _endType
			+ ", "
			+ "end-date="
			+ _endDate
			+ ", "
			+ "end-count="
			+ _endCount
			+ ", "
			+ "week-start="
			+ _weekStart;
	}//end toString()
}//end RangeRecurrenceData()

package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class representing a data model for the "specific recurrence data"
 * GUI element in the <code>TimeframePanel</code>.
 */
public class SpecificRecurrenceData implements EditableItem
{
	/**
	 * TreeSet of Date keeps ascending order and one copy per value, so writeIcal emits dates
	 * sorted.
	 */
	private Set _dateSet; // Date  
	
	/**
	 * Construct a new data model for the given timeframe object.
	 */
	public SpecificRecurrenceData(TimeframeObject tfo)
	{
		// readIcal adds into the existing set, so the set must exist first.
		resetValues();
		readIcal(tfo);
	}//end SpecificRecurrenceData()


	public SpecificRecurrenceData()
	{
		resetValues();
	}//end SpecificRecurrenceData()

	public void resetValues()
	{
		_dateSet = new TreeSet();
	}//end resetValues()

	public boolean writeIcal(TimeframeObject tfo)
	{
		StringBuffer rdate = new StringBuffer();

		// date list
		boolean needComma = false;
		Iterator iter = _dateSet.iterator();
		while (iter.hasNext()) {
			String date = TimeframeData.returnIcalDate((Date) iter.next());
			// On failure tfo keeps its old RDate.
			if (date == null) return false;
			if (needComma) rdate.append(',');
			else needComma = true;
			rdate.append(date);
		}//end while()
		tfo.setRDate(rdate.toString());

		return true;
	}//end writeIcal()

	public boolean readIcal(TimeframeObject tfo)
	{
		// date list
		List dateList = TimeframeData.parseBarocDateList(tfo.getRDate());

		// An empty list leaves the set as it was.
		if (dateList.isEmpty()) {
			return false;
		}//end if()

		Iterator iter = dateList.iterator();
		while (iter.hasNext()) {
			// Parsed dates are added as returned, without the day truncation of addDate. On a bad
			// entry the dates before it stay in the set.
			Date date = TimeframeData.parseIcalDate((String) iter.next());
			if (date == null) {
				return false;
			}//end if()
			if (! _dateSet.add(date)) {

			}//end if()
		}//end while()

		return true;
	}//end readIcal()

	public Set getDateSet()
	{
		// Returns the live set; changes made through it change this model.
		return _dateSet;
	}//end getDateSet()

	public void setDateSet(Set dateSet)
	{
		// Copies through addDate, so every date is cut to local midnight; two times on one day
		// become one entry.
		_dateSet = new TreeSet();
		Iterator iter = dateSet.iterator();
		while (iter.hasNext()) {
			addDate((Date) iter.next());
		}//end while()
	}//end setDateSet()

	public boolean addDate(Date date)
	{
		// removeDate must apply the same truncation, otherwise remove misses the stored midnight
		// value.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return _dateSet.add(cal.getTime());
	}//end addDate()

	public boolean removeDate(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return _dateSet.remove(cal.getTime());
	}//end removeDate()

	public boolean isEmpty()
	{
		return _dateSet.isEmpty();
	}//end isEmpty()
	
	/**
	 * Return a <code>boolean</code> indicating if the specified object
	 * <code>obj</code> is considered equal to this object.
	 *
	 * @param obj the Object to compare against
	 *
	 * @return <code>true</code> if <code>obj</code> is a
	 *                        <code>SpecificRecurrenceData</code> and deeply equals
	 *                        the state of this object;
	 *         <code>false</code> otherwise
	 */
	public boolean equals(Object obj)
	{
		boolean isEqual = false;

		if (obj instanceof SpecificRecurrenceData) {
			SpecificRecurrenceData o = (SpecificRecurrenceData) obj;
			isEqual = (_dateSet == null)
				? o._dateSet == null
				: _dateSet.equals(o._dateSet);
		}//end if()

		return isEqual;
	}//end equals()

	/**
	 * <code>SpecificRecurrenceData</code> has mutable state, making it
	 * incompatible with value-based hashCode/equals semantics. This method
	 * will throw the <code>UnsupportedOperationException</code>.
	 */
	public int hashCode()
	{
		throw new UnsupportedOperationException();
	}//end hashCode()

	public String toString()
	{
		return "SpecificRecurrenceData: "
			+ "date-set="
			+ _dateSet;
	}//end toString()
	
}//end SpecificRecurrenceData()

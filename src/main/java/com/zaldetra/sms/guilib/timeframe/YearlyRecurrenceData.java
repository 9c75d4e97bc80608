/*
 * Holds a yearly recurrence choice as six ints and converts between them and the RRULE text of a
 * TimeframeObject. Months are stored zero-based (0 to 11), weekdays as Calendar constants 1 to 7,
 * and ordinals as 0 to 4. _yearlyType picks which fields count: the date option uses _month1 and
 * _dayNumber, and the weekday option uses _ordinal, _weekDay and _month2. readIcal fills the
 * fields from an existing rule, and writeIcal appends yearly parts to the rule already on the
 * object.
 */
package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.util.Calendar;

/**
 * Holds auto-save information between TimeframeObject and TimeframePanel.
 * @see TimeframeData
 */
public class YearlyRecurrenceData implements EditableItem {
	/**
	 * Values of _yearlyType, and they decide which switch branch writeIcal takes.
	 */
	static final int YEARLY_TYPE_DAYOFMONTH = 0;
	static final int YEARLY_TYPE_WEEKDAYINMONTH = 1;

	private int _yearlyType;
	private int _month1;	
	private int _dayNumber;
	private int _ordinal;
	private int _weekDay;
	private int _month2;
	
	public YearlyRecurrenceData(TimeframeObject object) {
		readIcal(object);
	}

	public YearlyRecurrenceData() {
		resetValues();
	}
	
	public void resetValues () {
		_yearlyType = YEARLY_TYPE_DAYOFMONTH;
		Calendar cal = Calendar.getInstance();
		_month1 = cal.get(Calendar.MONTH);
		_dayNumber = cal.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK_IN_MONTH counts from 1, so subtracting 1 gives the zero-based ordinal; for
		// example, the 8th of a month gives 2 - 1 = 1.
		_ordinal = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) - 1;
		_weekDay = cal.get(Calendar.DAY_OF_WEEK);
		_month2 = cal.get(Calendar.MONTH);
	}

	/**
	 * Apply RRULE for Yearly to TimeframeObject.  A typical resulting string
	 * would be "RRULE:FREQ=YEARLY;INTERVAL=1;BYMONTH=10;BYMONTHDAY=8;".
	 * 
	 * @param object  TimeframeObject with an existing event name.
	 * @return true if set successfully, false indicates UI data validation failure.
	 */
	public boolean writeIcal(TimeframeObject object) {
		boolean rvalue = true;
		
		// The object keeps its old rule until every range check passes, because setRRule runs only
		// at the end and the early returns skip it.
		StringBuffer rrule = new StringBuffer(object.getRRule()); // rrule already started
		rrule.append("FREQ=YEARLY");
		rrule.append(';');
		
		switch (_yearlyType) {
		  case YEARLY_TYPE_DAYOFMONTH:
			rrule.append("INTERVAL=");
			rrule.append(1);
			rrule.append(';');
			if (_month1 < 0 || _month1 > 11) { return false; }
			rrule.append("BYMONTH=");
			// Pads single-digit months with a zero, so 2 (March) writes "03" while 9 (October)
			// writes "10".
			if (_month1 < 9) { rrule.append(0); }
			rrule.append(_month1 + 1);
			rrule.append(';');
			if (_dayNumber < 1 || _dayNumber > 31) { return false; }
			rrule.append("BYMONTHDAY=");
			rrule.append(_dayNumber);
			rrule.append(';');
			break;

		  case YEARLY_TYPE_WEEKDAYINMONTH:
			rrule.append("INTERVAL=");
			rrule.append(1);
			rrule.append(';');
			if (_weekDay < 1 || _weekDay > 7) { return false; }
			rrule.append("BYDAY=");
			rrule.append(TimeframeData.returnIcalDay(_weekDay));
			rrule.append(';');
			if (_month2 < 0 || _month2 > 11) { return false; }
			rrule.append("BYMONTH=");
			if (_month2 < 9) { rrule.append(0); }
			rrule.append(_month2 + 1);
			rrule.append(';');
			// The range 0 to 4 is checked before TimeframeData.returnIcalOrdinal converts the
			// ordinal.
			if (_ordinal < 0 || _ordinal > 4) { return false; }
			rrule.append("BYSETPOS=");
			rrule.append(TimeframeData.returnIcalOrdinal(_ordinal));
			rrule.append(';');
			break;

		  default:
			rvalue = false;
		}
		if (rvalue) {
			object.setRRule(rrule.toString());
		}
		return rvalue;
	}

	/**
	 * Populate Yearly attributes for TimeframeObject.  A typical RRULE
	 * would look like "RRULE:FREQ=YEARLY;INTERVAL=1;BYMONTH=10;BYMONTHDAY=8;".
	 * 
	 * @param object  TimeframeObject with an existing event name.
	 * @return true if all is well, false indicates invalid RRULE.
	 */
	public boolean readIcal(TimeframeObject object) {
		// The presence of a BYMONTHDAY value picks the date type, and every other rule is read as
		// the weekday type.
		String day = TimeframeData.parseKeyValue(object.getRRule(),
			"BYMONTHDAY=");
		if (day.length() != 0) {
			_yearlyType = YEARLY_TYPE_DAYOFMONTH;
			_dayNumber = Integer.parseInt(day);
			// Fields set before a failed check keep their new values, so a false return can leave
			// this object partly updated.
			if (_dayNumber < 1 || _dayNumber > 31) { return false; }
			String month = TimeframeData.parseKeyValue(object.getRRule(),
								"BYMONTH=");
			// Converts the one-based BYMONTH back to zero-based, so BYMONTH=10 gives 9; a
			// non-numeric value makes Integer.parseInt throw instead of returning false.
			_month1 = Integer.parseInt(month) - 1;
			if (_month1 < 0 || _month1 > 11) { return false; }
		} else {
			_yearlyType = YEARLY_TYPE_WEEKDAYINMONTH;
			String ordinal = TimeframeData.parseKeyValue(object.getRRule(),
				"BYSETPOS=");
			_ordinal = TimeframeData.parseIcalOrdinal(ordinal);
			// TimeframeData.parseIcalOrdinal returns -1 when it cannot read the BYSETPOS value.
			if (_ordinal == -1) { return false; }
			day = TimeframeData.parseKeyValue(object.getRRule(),
							"BYDAY=");
			_weekDay = TimeframeData.parseIcalDay(day);
			if (_weekDay < 1 || _weekDay > 7) { return false; }
			String month = TimeframeData.parseKeyValue(object.getRRule(),
								"BYMONTH=");
			_month2 = Integer.parseInt(month) - 1;
			if (_month2 < 0 || _month2 > 11) { return false; }
		}
		return true;
	}

	public int	getDayNumber()			{ return _dayNumber;		}
	public void	setDayNumber(int dayNumber)	{ _dayNumber = dayNumber;	}

	public int	getMonth1()			{ return _month1;		}
	public void	setMonth1(int month)		{ _month1= month;		}

	public int	getMonth2()			{ return _month2;		}
	public void	setMonth2(int month)		{ _month2= month;		}

	public int	getOrdinal()			{ return _ordinal;		}
	public void	setOrdinal(int day)		{ _ordinal= day;		}

	public int	getWeekDay()			{ return _weekDay;		}
	public void	setWeekDay(int day)		{ _weekDay= day;		}

	public int	getYearlyType()			{ return _yearlyType;		}
	public void	setYearlyType(int type)		{ _yearlyType= type;		}

	/**
	 * Compares all six fields, including the ones the current type does not use.
	 */
	public boolean equals(Object other) {
		boolean isEqual = false;
		if (other instanceof YearlyRecurrenceData) {
			YearlyRecurrenceData o = (YearlyRecurrenceData) other;
			isEqual =
				_yearlyType == o._yearlyType &&
				_month1 == o._month1 &&
				_dayNumber == o._dayNumber &&
				_ordinal == o._ordinal &&
				_weekDay == o._weekDay &&
				_month2 == o._month2;
		}
		return isEqual;
	}

	/**
	 * Because this always throws, instances cannot serve as keys in hash-based collections.
	 */
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("YearlyRecurrenceData: ");
		sb.append("yearly-type=");
		sb.append(_yearlyType);
		sb.append(", month1=");
		sb.append(_month1);
		sb.append(", day-number=");
		sb.append(_dayNumber);
		sb.append(", ordinal=");
		sb.append(_ordinal);
		sb.append(", week-day=");
		sb.append(_weekDay);
		sb.append(", month2=");
		sb.append(_month2);
		return sb.toString();
	}
}

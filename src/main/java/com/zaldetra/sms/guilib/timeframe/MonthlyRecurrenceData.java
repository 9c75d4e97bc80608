/*
 * Holds the settings of a monthly recurrence and converts them to and from an iCalendar RRULE
 * string on a TimeframeObject. A rule takes one of two forms: a fixed day of the month
 * (BYMONTHDAY), or an ordinal weekday (BYDAY plus BYSETPOS). Either form also carries an INTERVAL
 * in months. readIcal parses the rule into the fields, and the panel edits them through the
 * setters. writeIcal validates the fields and appends the rule only when every value it checks is
 * in range.
 */
package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.util.Calendar;

public class MonthlyRecurrenceData implements EditableItem {

	static public final int MONTHLY_TYPE_DAYOFMONTH 		= 0;
	static public final int MONTHLY_TYPE_WEEKDAYINMONTH 	= 1;

	/**
	 * Holds one of the two MONTHLY_TYPE constants, which decides which fields readIcal fills and
	 * which keys writeIcal emits.
	 */
	private int _monthlyType;

	private int _dayNumber;
	private int _monthCount1;
	/**
	 * Zero-based position of the weekday within the month, 0 to 4; resetValues derives it from
	 * Calendar.DAY_OF_WEEK_IN_MONTH minus one.
	 */
	private int _ordinal;
	/**
	 * Calendar day-of-week value from 1 (SUNDAY) to 7 (SATURDAY), the range both readIcal and
	 * writeIcal check.
	 */
	private int _weekDay;
	private int _monthCount2;
	private int _monthCount;

    /**
     * The boolean result of readIcal is discarded here, and any field that parsing does not reach
     * keeps its Java default of zero.
     */
    public  MonthlyRecurrenceData(TimeframeObject  tfo) {
    	super();
    	readIcal(tfo);    	
    }

	public MonthlyRecurrenceData() {
		resetValues();
	}


	/**
	 * Seeds the weekday form from today's date; on Tuesday the 15th, DAY_OF_WEEK_IN_MONTH is 3, so
	 * _ordinal becomes 2, _weekDay becomes Calendar.TUESDAY (3) and _dayNumber becomes 15.
	 */
	public void resetValues() {
		_monthlyType = MONTHLY_TYPE_DAYOFMONTH;

		java.util.Calendar cal = java.util.Calendar.getInstance();
		_dayNumber   = cal.get(java.util.Calendar.DAY_OF_MONTH);
		_ordinal     = cal.get(java.util.Calendar.DAY_OF_WEEK_IN_MONTH) - 1;
		_weekDay     = cal.get(java.util.Calendar.DAY_OF_WEEK);

		_monthCount  = 1;
	}

	/**
	 * write this data into the Ical RRULE
	 *
	 */
	public boolean writeIcal(TimeframeObject tfo) {

		// The new keys are appended after whatever rule text the object already holds; with a
		// month count of 2 and day 15 the added text is "FREQ=MONTHLY;INTERVAL=2;BYMONTHDAY=15;".
		StringBuffer rrule = new StringBuffer(tfo.getRRule());

		rrule.append("FREQ=MONTHLY");
		rrule.append(';');

		boolean returnValue = true;

		switch (_monthlyType) {
			case (MONTHLY_TYPE_DAYOFMONTH) : {
					// A failed check breaks out of the switch with returnValue false, so the
					// partly built buffer is dropped and the object's rule is left as it was.
					if (_monthCount < 1 || _monthCount > 999) {
						returnValue = false;
						break;
					}
					rrule.append("INTERVAL=");
					rrule.append(_monthCount);
					rrule.append(';');

					if (_dayNumber < 1 || _dayNumber > 31) {
						returnValue = false;
						break;
					}
					rrule.append("BYMONTHDAY=");
					rrule.append(_dayNumber);
					rrule.append(';');
					break;
				}

			case (MONTHLY_TYPE_WEEKDAYINMONTH) : {
					if (_monthCount < 1 || _monthCount > 999) {
						returnValue = false;
						break;
					}
					rrule.append("INTERVAL=");
					rrule.append(_monthCount);
					rrule.append(';');

					if (_weekDay < 1 || _weekDay > 7) {
						returnValue = false;
						break;
					}
					rrule.append("BYDAY=");
					rrule.append(TimeframeData.returnIcalDay(_weekDay));
					rrule.append(';');

					if (_ordinal < 0 || _ordinal > 4) {
						returnValue = false;
						break;
					}
					rrule.append("BYSETPOS=");
					rrule.append(TimeframeData.returnIcalOrdinal(_ordinal));
					rrule.append(';');
					break;
				}

			default : {
					returnValue = false;
					break;
				}
		}

		if(returnValue) {
			tfo.setRRule(rrule.toString());
		}

		return returnValue;
	}

	public boolean readIcal(TimeframeObject tfo) {

		//{x: BYMONTHDAY=20}  {y: INTERVAL=1}  {z: FREQ=MONTHLY}"
		String day 	= TimeframeData.parseKeyValue(tfo.getRRule(), "BYMONTHDAY=");

		// A BYMONTHDAY key selects the day-of-month form; any rule without it is read as the
		// weekday form.
		if (day.length() != 0) {
			_monthlyType = MONTHLY_TYPE_DAYOFMONTH;

			// Integer.parseInt throws NumberFormatException on a non-numeric value instead of the
			// method returning false.
			_dayNumber = Integer.parseInt(day);
			if (_dayNumber < 1 || _dayNumber > 31)
				return false;

			String count = TimeframeData.parseKeyValue(tfo.getRRule(), "INTERVAL=", "1");
			_monthCount = Integer.parseInt(count);
			if (_monthCount < 1 || _monthCount > 999)
				return false;
		}
		else {
			// The type is assigned before any check, so an early false return leaves the fields
			// partly updated.
			_monthlyType = MONTHLY_TYPE_WEEKDAYINMONTH;

			//{z: BYSETPOS=2} {x: BYDAY=TU} {y: INTERVAL=4}  {w: FREQ=MONTHLY}"
			String ordinal = TimeframeData.parseKeyValue(tfo.getRRule(), "BYSETPOS=");
			_ordinal = TimeframeData.parseIcalOrdinal(ordinal);
			// -1 is the value this method treats as an unrecognised BYSETPOS.
			if (_ordinal == -1)
				return false;

			day = TimeframeData.parseKeyValue(tfo.getRRule(), "BYDAY=");
			_weekDay = TimeframeData.parseIcalDay(day);
			if (_weekDay < 1 || _weekDay > 7)
				return false;

			String count = TimeframeData.parseKeyValue(tfo.getRRule(), "INTERVAL=", "1");
			_monthCount = Integer.parseInt(count);
			if (_monthCount < 1 || _monthCount > 999)
				return false;
		}
		return true;
	}


    public int getDayNumber() {
        return _dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        _dayNumber = dayNumber;
    }

    public int getMonthCount() {
        return _monthCount;
    }

    public int getMonthCount1() {
        return _monthCount1;
    }

    public void setMonthCount(int monthCount) {
        _monthCount = monthCount;
    }

    public void setMonthCount1(int monthCount1) {
        _monthCount1 = monthCount1;
    }

    public int getMonthCount2() {
        return _monthCount2;
    }

    public void setMonthCount2(int monthCount2) {
        _monthCount2 = monthCount2;
    }

    public int getMonthlyType() {
        return _monthlyType;
    }

    public void setMonthlyType(int monthlyType) {
        _monthlyType = monthlyType;
    }

    public int getOrdinal() {
        return _ordinal;
    }

    public void setOrdinal(int ordinal) {
        _ordinal = ordinal;
    }

    public int getWeekDay() {
        return _weekDay;
    }

    public void setWeekDay(int weekDay) {
        _weekDay = weekDay;
    }


	/**
	 * Compares only the five fields that feed the RRULE; _monthCount1 and _monthCount2 play no
	 * part.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;

		if (obj instanceof MonthlyRecurrenceData) {
			MonthlyRecurrenceData    o = (MonthlyRecurrenceData)obj;

			isEqual = _monthlyType == o._monthlyType
				&& _dayNumber   == o._dayNumber
				&& _ordinal     == o._ordinal
				&& _weekDay     == o._weekDay
				&& _monthCount  == o._monthCount;
		}

		return isEqual;

	}


	/**
	 * Because hashCode throws, instances cannot be used as keys in hash-based collections.
	 */
	public int hashCode() {
		throw new UnsupportedOperationException();
	}


	public String toString() {
		return "MonthlyRecurrenceData: "
			+ "monthly-type=" + _monthlyType
			+ ", day-number=" + _dayNumber
			+ ", ordinal=" + _ordinal
			+ ", week-day=" + _weekDay
			+ ", month-count=" + _monthCount;
	}
}

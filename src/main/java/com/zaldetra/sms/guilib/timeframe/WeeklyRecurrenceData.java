package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.util.Calendar;

/**
 * The class to contain data on a weekly recurrence.
 */
public class WeeklyRecurrenceData implements EditableItem {

    // week count (FREQ=WEEKLY;INTERVAL=#)
    private int _weekCount;

    // Application data.
    private boolean _isSunday;
    private boolean _isMonday;
    private boolean _isTuesday;
    private boolean _isWednesday;
    private boolean _isThursday;
    private boolean _isFriday;
    private boolean _isSaturday;

    /**
     * Constructor that takes a time frame object.
     */
    public WeeklyRecurrenceData(TimeframeObject tfo) {
        // The result of readIcal is not kept. A rule without BYDAY leaves all seven days false,
        // and a rule without INTERVAL gives a one-week cycle.
        readIcal(tfo);
    }

    /**
     * Constructor - set all defaults.
     */
    public WeeklyRecurrenceData() {
        resetValues();
    }

    /**
     * Reset all data values to defaults.
     * @see com.zaldetra.sms.guilib.timeframe.EditableItem#resetValues
     */
    @Override
    public void resetValues() {
        // Defaults are a one-week cycle with only today's weekday set. For example, on a Wednesday
        // only _isWednesday is true. The day comes from Calendar's default time zone.
        _weekCount = 1;
        
        // Calendar numbers the days SUNDAY=1 through SATURDAY=7, so exactly one flag below is
        // true.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        _isSunday = (day == Calendar.SUNDAY);
        _isMonday = (day == Calendar.MONDAY);
        _isTuesday = (day == Calendar.TUESDAY);
        _isWednesday = (day == Calendar.WEDNESDAY);
        _isThursday = (day == Calendar.THURSDAY);
        _isFriday = (day == Calendar.FRIDAY);
        _isSaturday = (day == Calendar.SATURDAY);
    }

    /**
     * Writes data to the vCalendar object as ICAL text in recurrence rule.
     * @param tfo The time frame object
     * @see com.zaldetra.sms.guilib.timeframe.EditableItem#writeIcal
     */
    @Override
    public boolean writeIcal(TimeframeObject tfo) {
        // Create the recurrence info in rrule format.
        StringBuffer rrule = new StringBuffer(tfo.getRRule());

        // The weekly parts are appended to whatever rule text tfo already holds. Each part ends
        // with ';', so a prefix P becomes P + "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,FR;".
        rrule.append("FREQ=WEEKLY").append(';');

        // Week count
        if(_weekCount < 1 || _weekCount > 999) {
            // Counts outside 1..999 fail. The buffer is local and setRRule is not reached, so tfo
            // keeps its old rule on every false return.
            return false;
        }
        rrule.append("INTERVAL=").append(_weekCount).append(';');

        // Day list
        StringBuffer dayList = new StringBuffer("BYDAY=");
        if(_isSunday) {
            dayList.append("SU,");
        }
        if(_isMonday) {
            dayList.append("MO,");
        }
        if(_isTuesday) {
            dayList.append("TU,");
        }
        if(_isWednesday) {
            dayList.append("WE,");
        }
        if(_isThursday) {
            dayList.append("TH,");
        }
        if(_isFriday) {
            dayList.append("FR,");
        }
        if(_isSaturday) {
            dayList.append("SA,");
        }
        
        int len = dayList.length();
        // "BYDAY=" has 6 characters and each day adds 3, such as "MO,". A length below 9 means no
        // day is set.
        if(len < ("BYDAY=".length() + 3)) {
            return false;
        }

        // Append Day List String without the last comma.
        rrule.append(dayList.substring(0, len - 1)).append(';');

        // The rule is replaced only here, after both checks have passed.
        tfo.setRRule(rrule.toString());

        return true;
    }

    /**
     * Read data from the vCalendar object - assumes it is the properly
     * recurrence rule data for a weekly recurrence.
     * @param tfo The time frame object
     * @see com.zaldetra.sms.guilib.timeframe.EditableItem#readIcal
     */
    @Override
    public boolean readIcal(TimeframeObject tfo) {
        // Weekly count
        String countAsString =
            TimeframeData.parseKeyValue(tfo.getRRule(), "INTERVAL=", "1");
        // INTERVAL defaults to "1" when absent. Text that is not a number makes parseInt throw
        // NumberFormatException.
        _weekCount = Integer.parseInt(countAsString);
        
        // Day List
        String dayList = TimeframeData.parseKeyValue(tfo.getRRule(), "BYDAY=");
        // Days are found by substring search in the BYDAY value. For example, "MO,FR" sets only
        // Monday and Friday.
        _isSunday = dayList.indexOf("SU") != -1;
        _isMonday = dayList.indexOf("MO") != -1;
        _isTuesday = dayList.indexOf("TU") != -1;
        _isWednesday = dayList.indexOf("WE") != -1;
        _isThursday = dayList.indexOf("TH") != -1;
        _isFriday = dayList.indexOf("FR") != -1;
        _isSaturday = dayList.indexOf("SA") != -1;
        
        // Any nonzero count passes here. The 1..999 range is enforced only by writeIcal.
        return _weekCount != 0 && (
            _isSunday || _isMonday    || _isTuesday || _isWednesday ||
            _isThursday || _isFriday || _isSaturday);
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public boolean isFriday() {
        return _isFriday;
    }

    /**
     * Set weekly properties.
     * @param value the value true or false
     */
    public void setFriday(boolean value) {
        _isFriday = value;
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public boolean isMonday() {
        return _isMonday;
    }

    /**
     * Set weekly properties.
     * @param value the value true or false
     */
    public void setMonday(boolean value) {
        _isMonday = value;
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public boolean isSaturday() {
        return _isSaturday;
    }

    /**
     * Set weekly properties.
     * @param value the value true or false
     */
    public void setSaturday(boolean value) {
        _isSaturday = value;
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public boolean isSunday() {
        return _isSunday;
    }

    /**
     * Set weekly properties.
     * @param value the value true or false
     */
    public void setSunday(boolean value) {
        _isSunday = value;
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public boolean isThursday() {
        return _isThursday;
    }

    /**
     * Set weekly properties.
     * @param value the value true or false
     */
    public void setThursday(boolean value) {
        _isThursday = value;
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public boolean isTuesday() {
        return _isTuesday;
    }

    /**
     * Set weekly properties.
     * @param value the value true or false
     */
    public void setTuesday(boolean value) {
        _isTuesday = value;
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public boolean isWednesday() {
        return _isWednesday;
    }

    /**
     * Set weekly properties.
     * @param value the value true or false
     */
    public void setWednesday(boolean value) {
        _isWednesday = value;
    }

    /**
     * Get weekly properties.
     * @return the properties
     */
    public int getWeekCount() {
        return _weekCount;
    }

    /**
     * Set weekly properties.
     * @param value the number of weeks in the cycle
     */
    public void setWeekCount(int value) {
        _weekCount = value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof WeeklyRecurrenceData) {
            WeeklyRecurrenceData o = (WeeklyRecurrenceData)obj;
            // Equality covers the week count and the seven day flags. The rule text is not part of
            // it.
            isEqual =
                this._weekCount == o._weekCount &&
                this._isSunday == o._isSunday &&
                this._isMonday == o._isMonday &&
                this._isTuesday == o._isTuesday &&
                this._isWednesday == o._isWednesday &&
                this._isThursday == o._isThursday &&
                this._isFriday == o._isFriday &&
                this._isSaturday == o._isSaturday;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Always throws, so instances must not be placed in hash-based collections such as HashMap
        // or HashSet.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "WeeklyRecurrenceData: week-count=" + this._weekCount +
            ", sunday=" + this._isSunday +
            ", monday=" + this._isMonday +
            ", tuesday=" + this._isTuesday +
            ", wednesday=" + this._isWednesday +
            ", thursday=" + this._isThursday +
            ", friday=" + this._isFriday +
            ", saturday=" + this._isSaturday;
    }

}

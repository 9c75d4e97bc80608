package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

/**
 * Represents a Daily Recurrence according to iCal specification.
 */
public class DailyRecurrenceData implements EditableItem {
    /**
     * Represents "every N days" daily recurrence
     */
    public static final int DAILY_TYPE_INTERVAL = 0;

    /**
     * Represents "every weekday" recurrence
     */
    public static final int DAILY_TYPE_WEEKDAYS = 1;

    private int _dailyType;
    private int _dayCount;

    /**
     * Construct a new daily recurrence object with values
     * from the supplied TimeframeObject
     *
     * @param tfo the TimeframeObject
     */
    public DailyRecurrenceData(TimeframeObject tfo) {
        readIcal(tfo);
    }

    /**
     * Construct a new daily recurrence object with reasonable
     * default values
     */
    public DailyRecurrenceData() {
        resetValues();
    }

    public void resetValues() {
        _dailyType = DAILY_TYPE_INTERVAL;
        _dayCount = 1;
    }

    /**
     * Write iCAL data to a TimeframeObject
     *
     * @param tfo the TimeframeObject
     * @return true on success; false on error
     */
    public boolean writeIcal(TimeframeObject tfo) {
        // The rule is appended to whatever RRule the object already holds, so the caller must pass
        // it in with only the prefix it wants kept. Calling this twice on one object repeats the
        // FREQ part. Example: a day count of 3 adds "FREQ=DAILY;INTERVAL=3;".
        StringBuffer rrule = new StringBuffer(tfo.getRRule());
        rrule.append("FREQ=DAILY");
        rrule.append(';');
        switch (_dailyType) {
            case DAILY_TYPE_INTERVAL:
                // Accepted day counts are 1 to 999. Outside that range the RRule is left unchanged
                // and false is returned.
                if (_dayCount < 1 || _dayCount > 999) {
                    return false;
                } else {
                    rrule.append("INTERVAL=");
                    rrule.append(_dayCount);
                    rrule.append(';');
                }
                break;
            case DAILY_TYPE_WEEKDAYS:
                rrule.append("INTERVAL=");
                rrule.append(1);
                rrule.append(';');
                rrule.append("BYDAY=");
                // Weekday mode always writes INTERVAL=1 and ignores the stored day count.
                rrule.append(TimeframeData.getAllWeekdays());
                rrule.append(';');
                break;
            default:
                return false;    // internal error
        }
        tfo.setRRule(rrule.toString());
        return true;
    }

    /**
     * Initialize this object using a TimeframeObject's iCal data
     *
     * @param tfo the TimeframeObject
     * @return true on success; false on error
     */
    public boolean readIcal(TimeframeObject tfo) {
        // Any BYDAY= in the rule selects weekday mode. The day count is then left as it was, which
        // is 0 when this is called from the constructor.
        if (tfo.getRRule().indexOf("BYDAY=") != -1) {
            _dailyType = DAILY_TYPE_WEEKDAYS;
        } else {
            _dailyType = DAILY_TYPE_INTERVAL;
            String count = TimeframeData.parseKeyValue(
                tfo.getRRule(), "INTERVAL=", "1");
            // A non-numeric INTERVAL value makes this throw NumberFormatException instead of
            // returning false.
            _dayCount = Integer.parseInt(count);
            if (_dayCount < 1 || _dayCount > 999) {
                // Both fields are already set when false is returned, so the object keeps the
                // out-of-range count.
                return false;
            }
        }
        return true;
    }

    public int getDailyType() {
        return _dailyType;
    }

    public void setDailyType(int dailyType) {
        _dailyType = dailyType;
    }

    public int getDayCount() {
        return _dayCount;
    }

    public void setDayCount(int dayCount) {
        _dayCount = dayCount;
    }

    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof DailyRecurrenceData) {
            DailyRecurrenceData o = (DailyRecurrenceData) obj;
            isEqual = (_dailyType == o._dailyType && _dayCount == o._dayCount);
        }
        return isEqual;
    }

    /**
     * This always throws, so instances cannot be used as keys in hash-based maps or sets, even
     * though equals is overridden.
     */
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "DailyRecurrenceData: daily-type=" + _dailyType + ", day-count=" + _dayCount;
    }
}

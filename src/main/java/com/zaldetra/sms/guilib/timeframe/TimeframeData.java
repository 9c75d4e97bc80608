package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
* This is a public class to represent the data in the TimeFrameEdit dialog.
*
* It reads its data from and writes it to the iCalendar fields of a
* TimeframeObject.
*
*/
public class TimeframeData implements EditableItem {

    /** Constants for the different recurrence schemas supported. */
    public static final int RECURRENCE_DAILY = 1;
    public static final int RECURRENCE_WEEKLY = 2;
    public static final int RECURRENCE_MONTHLY = 3;
    public static final int RECURRENCE_YEARLY = 4;
    public static final int RECURRENCE_SPECIFIC = 5;

    /** Constants for the different week ordinals supported. */
    public static final int ORDINAL_FIRST = 0;
    public static final int ORDINAL_SECOND = 1;
    public static final int ORDINAL_THIRD = 2;
    public static final int ORDINAL_FOURTH = 3;
    public static final int ORDINAL_LAST = 4;

    /**
     * The literal T is part of the time pattern, so a formatted time already carries the date-time
     * separator. DTSTART is the date string followed by the time string.
     */
    static final String ICAL_TIME_FORMAT = "'T'HHmmss";
    static final String ICAL_DATE_FORMAT = "yyyyMMdd";
    static final String ICAL_DATE_SEPARATOR = "T";
    static final char ICAL_DURATION_SECONDS = 'S';
    static final char ICAL_DURATION_MINUTES = 'M';
    static final char ICAL_DURATION_HOURS = 'H';
    static final char ICAL_DURATION_DAYS = 'D';
    static final char ICAL_DURATION_WEEKS = 'W';
    static final char ICAL_DURATION_PREFIX = 'P';
    static final char ICAL_DURATION_SEPARATOR = 'T';
    /**
     * This is what returnIcalDuration produces for a zero duration.
     */
    static final String ICAL_DURATION_NONE = "PT0M";
    static final char ICAL_VALUE_DELIMITER = ',';
    static final char ICAL_VALUE_TERMINATOR = ';';
    /**
     * The quote and closing bracket match the wrapping writeIcal adds, so the last value of a
     * stored rule still has a terminator.
     */
    static final String ICAL_VALUE_TERMINATORS = ";'\"]"; // any one of these characters will terminate a value
    static final String ICAL_SUNDAY = "SU";
    static final String ICAL_MONDAY = "MO";
    static final String ICAL_TUESDAY = "TU";
    static final String ICAL_WEDNESDAY = "WE";
    static final String ICAL_THURSDAY = "TH";
    static final String ICAL_FRIDAY = "FR";
    static final String ICAL_SATURDAY = "SA";
    static final String ICAL_ALL_WEEKDAYS = "MO,TU,WE,TH,FR";
    /**
     * These are iCalendar ordinals. parseIcalOrdinal and returnIcalOrdinal map them to the
     * zero-based ORDINAL_ values, with -1 standing for the last week.
     */
    static final int ICAL_ORDINAL_FIRST = 1;
    static final int ICAL_ORDINAL_SECOND = 2;
    static final int ICAL_ORDINAL_THIRD = 3;
    static final int ICAL_ORDINAL_FOURTH = 4;
    static final int ICAL_ORDINAL_LAST = -1;
    static final String KEY_FREQ_DAILY = "FREQ=DAILY";
    static final String KEY_FREQ_WEEKLY = "FREQ=WEEKLY";
    static final String KEY_FREQ_MONTHLY = "FREQ=MONTHLY";
    static final String KEY_FREQ_YEARLY = "FREQ=YEARLY";
    static final String KEY_INTERVAL = "INTERVAL=";
    static final String KEY_BYDAY = "BYDAY=";
    static final String KEY_BYSETPOS = "BYSETPOS=";
    static final String KEY_BYMONTH = "BYMONTH=";
    static final String KEY_BYMONTHDAY = "BYMONTHDAY=";
    static final String KEY_UNTIL = "UNTIL=";
    static final String KEY_COUNT = "COUNT=";
    static final String KEY_WEEK_START = "WKST=";
    static final String BAROC_LIST_OPEN = "[";
    static final String BAROC_LIST_CLOSE = "]";
    static final String BAROC_LIST_SEP = ",";
    static final String BAROC_QUOTE = "'";
    static final String BAROC_EMPTY_LIST = BAROC_LIST_OPEN + BAROC_LIST_CLOSE;
    static final String BAROC_DEFAULT_TIMEZONE = "";
    static final String BAROC_DEFAULT_EXDATE = BAROC_EMPTY_LIST;
    static final String BAROC_DEFAULT_EXRULE = BAROC_EMPTY_LIST;
    static final String BAROC_DEFAULT_INTERRUPTIONS = BAROC_EMPTY_LIST;

    /**
     * These are the two accepted values of _endSelection; writeIcal treats null as END_TIME.
     */
    static final String END_TIME = "Time";
    static final String END_DURATION = "Duration";

    /** Default working duration, in minutes. */
    static final int DEFAULT_DURATION = 60;

    /** The timeframe's name. */
    private String _name;

    /** The timeframe's description. */
    private String _description;

    /** The timeframe's duration. */
    private int _duration;

    /** The timeframe's recurrence type. */
    private int _recurType;

    /** The timeframe's start date. */
    private Date _startDate;

    /** The timeframe's start time. */
    private Date _startTime;

    /** This is the working duration end time. */
    private Date _endTime;

    /** This is the date and time of the end. */
    private Date _endDate;
    
    /** This specifies whether the end is given as a time (END_TIME) or as a duration (END_DURATION). */
    private String _endSelection;

    /** Indicates whether the DTEND field is in use. If not, only the DURATION field is written. */
    private boolean _isOver74;

    /** Indicates whether the data set is valid or not. */
    private boolean _isValid;
    
    /** A map of all the supported time zones. */
    private Map<String,String> _mapAvailableTimeZones = null;

    /** Indicates whether or not this provider supports the permanentTimeframeSlot. */
    private boolean _bPermanentTimeframeSlotSupported = false;
            
    /** Timeframe is executing in the specified time zone.  Default is null. */
    private String _strTimeZoneID = null;

    /** Timeframe slot is either permanent or temporary.  Default is true. */
    private boolean _bPermanentTimeframeSlotValue = true;

    /** The data specific to the range settings. */
    private RangeRecurrenceData _rangeRecurrence;

    /** The data specific to the daily recurrence type. */
    private DailyRecurrenceData _dailyRecurrence;

    /** The data specific to the weekly recurrence type. */
    private WeeklyRecurrenceData _weeklyRecurrence;

    /** The data specific to the monthly recurrence type. */
    private MonthlyRecurrenceData _monthlyRecurrence;

    /** The data specific to the yearly recurrence type. */
    private YearlyRecurrenceData _yearlyRecurrence;

    /** The data specific to the specific recurrence type. */
    private SpecificRecurrenceData _specificRecurrence;

    /** The days of the week to consider for weekly and monthly recurrences. */
    private static String _allWeekdays = ICAL_ALL_WEEKDAYS;

    /** The first day of the week. */
    private static String _weekStart = ICAL_SUNDAY;

    /**
     * Constructor which initializes the internal data members from the parameter value.
     *
     * @param tfo
     *            The TimeframeObject that provides the initialization data.
     */
    public TimeframeData(TimeframeObject tfo) {
        // The read result becomes the validity flag. On false the object may be partly filled.
        _isValid = readIcal(tfo);
    }

    /**
     * Default constructor. Initializes all of the data members to default
     * values.
     */
    public TimeframeData() {
        resetValues();
        _isValid = true;
    }
    

    /**
     * Resets all members to default values.
     */
    @Override
    public void resetValues() {
        _name = "";
        _description = "";

        _recurType = RECURRENCE_WEEKLY;

        // default start date will be today
        Calendar cal = Calendar.getInstance();
        // setStartDate works on its own Calendar and clears the time to midnight, so cal still
        // holds the current moment for the next steps.
        setStartDate(cal.getTime());

        // default start time will be the start of the current hour
        cal.set(Calendar.MINUTE, 0);
        // setStartTime drops seconds and milliseconds, which completes the start of the hour. It
        // also overwrites the end time from the current duration, so the end time is set
        // explicitly afterwards.
        setStartTime(cal.getTime());

        // default end date will be an hour after the start time
        cal.add(Calendar.MINUTE, DEFAULT_DURATION);
        // cal is now one hour after the start of the current hour. The end date keeps this full
        // date and time, unlike the start date.
        setEndDate(cal.getTime());

        // default end time will be in an hour
        setEndTime(cal.getTime());

        // default duration
        setDuration(DEFAULT_DURATION);

        // After a reset only the weekly and range data exist, matching the default
        // RECURRENCE_WEEKLY. writeIcal skips null recurrence data instead of failing.
        _rangeRecurrence = new RangeRecurrenceData();
        _weeklyRecurrence = new WeeklyRecurrenceData();

        _dailyRecurrence = null;
        _monthlyRecurrence = null;
        _yearlyRecurrence = null;
        _specificRecurrence = null;

        _isValid = true;
    }
    
    /**
     * Writes the internal data into the TimeframeObject's fields. This does not
     * perform validation on any of the data. Use isValid to ensure the data is
     * valid.
     *
     * @param tfo
     *            The TimeframeObject the internal data is to be stored in.
     * @return <code>true</code> if the internal data was able to be put into
     *         the iCalendar format. Otherwise, <code>false</code>.
     */
    @Override
    public boolean writeIcal(TimeframeObject tfo) {
        String date;

        // name and description are simple
        tfo.setName(_name);
        tfo.setDescription(_description);

        // dtstart always is date and time
        date = returnIcalDate(_startDate);
        date += returnIcalTime(_startTime);
        tfo.setDtStart(date);
        
        // Write either the end date and time or the duration, keeping the end
        // date, end time and duration in sync with the start.
        if (_isOver74) {
            // A null end selection is treated as END_TIME and stored, so later writes take the
            // END_TIME branch. Here the end is written as stored, without recomputing the end
            // date.
            if (_endSelection == null) {
                _endSelection = END_TIME;
                date = returnIcalDate(_endDate);
                date += returnIcalTime(_endTime);
                tfo.setDtEnd(date);
                tfo.setDuration("");
             }
            else if (_endSelection.equals(END_TIME)) {
                //recalc the endDate in case the duration time was changed
                _endDate = calculateEndDate(_startDate, _startTime, _endTime);
                date = returnIcalDate(_endDate);
                date += returnIcalTime(_endTime);
                tfo.setDtEnd(date);
                tfo.setDuration("");
            }
            else {
                //No endtime saved. 
                date = returnIcalDuration(_duration);
                // Exactly one of DTEND and DURATION is left non-empty, and readIcal recognises the
                // empty DTEND as a duration.
                tfo.setDuration(date);  //duration stored as "PxWyDTzHaMbS"--ical format
                tfo.setDtEnd("");
            }
        }
        else {
            // When _isOver74 is false, DTEND is never written, only DURATION.
            if (_endSelection == null) {
                _endSelection = END_TIME;
                date = returnIcalDuration(_duration);
                tfo.setDuration(date);
            }
            else if (_endSelection.equals(END_TIME)) {
                // The duration is recomputed from the start and end times before writing, because
                // the end time may have changed since the duration was last set.
                _duration = calculateDuration(_startTime, _endTime); //sync the duration with the end time
                date = returnIcalDuration(_duration * 60);
                tfo.setDuration(date);
            }
            else {
                date = returnIcalDuration(_duration);
                tfo.setDuration(date);
            }
       }
       // clear out the previous date before processing.
        tfo.setRRule("");
        tfo.setRDate("");

        //
        // recurrence based on recurrence type
        //
        EditableItem item;
        switch (_recurType) {
            case RECURRENCE_DAILY:
                item = _dailyRecurrence;
                break;
            case RECURRENCE_WEEKLY:
                item = _weeklyRecurrence;
                break;
            case RECURRENCE_MONTHLY:
                item = _monthlyRecurrence;
                break;
            case RECURRENCE_YEARLY:
                item = _yearlyRecurrence;
                break;
            case RECURRENCE_SPECIFIC:
                item = _specificRecurrence;
                break;
            default:
                // An unknown recurrence type returns false after name, start and end have already
                // been written, so tfo is left partly updated. The failures below behave the same
                // way.
                return false;
        }
        // Missing data for the selected type is skipped, not an error; only a failed write stops
        // here.
        if ((item != null) && !item.writeIcal(tfo)) {
            return false;
        }

        // Once the recurrence type data is processed, we need to
        // process the range data (if needed).
        if (_recurType != RECURRENCE_SPECIFIC) {
            // Specific dates carry no range, so range data is written only for the rule-based
            // types.
            if ((_rangeRecurrence != null) && !_rangeRecurrence.writeIcal(tfo)) {
                return false;
            }
        }

        // prepare baroc list values
        if (_recurType != RECURRENCE_SPECIFIC) {
            // Quoting must come before bracketing. A non-specific rule such as
            // FREQ=DAILY;INTERVAL=1 is stored as ['FREQ=DAILY;INTERVAL=1'], and the closing quote
            // is what lets parseKeyValue end the last value when it is read back. The specific
            // type's rule is only bracketed.
            tfo.setRRule(BAROC_QUOTE + tfo.getRRule() + BAROC_QUOTE);
        }
        tfo.setRRule(BAROC_LIST_OPEN + tfo.getRRule() + BAROC_LIST_CLOSE);
        tfo.setRDate(BAROC_LIST_OPEN + tfo.getRDate() + BAROC_LIST_CLOSE);
        // A null time zone may be written here. setUnusedFieldsToDefaults then replaces a null or
        // blank zone with BAROC_DEFAULT_TIMEZONE, so this call must stay before it.
        tfo.setTimeZone(_strTimeZoneID);
        // The slot value is written only when tfo reports support for it.
        if( tfo.isPermanentTimeframeSlotSupported() )
        	tfo.setPermanentTimeframeSlotValue(_bPermanentTimeframeSlotValue);
        
        // set fields left unset to defaults if not already set by another method like import.
        setUnusedFieldsToDefaults(tfo);

        return true;
    }

    /**
     * Returns a map of all the time zones that are supported by the selected system in a Time ID - Display Name format.
     * 
     * @return A map of all the supported time zones.
     */
  	public Map<String,String> getAllAvailableTimeZones()
  	{
    	return _mapAvailableTimeZones;
    }

    /**
     * Gets whether or not the permanent timeframe slot is supported by the provider.
     * 
     * @return
     *   True if permanent timeframe slot availble otherwise false.
     */
    public boolean isPermanentTimeframeSlotSupported()
    {
    	return _bPermanentTimeframeSlotSupported;
    }
    
    /**
     * Reads the data from the specified timeframe object and stores it internally.
     *
     * @param tfo
     *            The TimeframeObject that contains the data to import.
     * @return <code>true</code> if the data was able to be read into this
     *         data object. <code>false</code> otherwise - the data could not be
     *         read into the new object.
     */
    @Override
    public boolean readIcal(TimeframeObject tfo) {

        String date;
        String rrule;
        int pos;

        _name = tfo.getName();
        _description = tfo.getDescription();

        //initialize key fields before error returns occur.
        _rangeRecurrence = null;
        _dailyRecurrence = null;
        _weeklyRecurrence = null;
        _monthlyRecurrence = null;
        _yearlyRecurrence = null;
        _specificRecurrence = null;
        
        // Time zone and slot settings are taken before the date checks, so they are set even when
        // the read fails.
        _mapAvailableTimeZones = tfo.getAllAvailableTimeZones();
        _bPermanentTimeframeSlotSupported = tfo.isPermanentTimeframeSlotSupported();
        setTimeZoneID(tfo.getTimeZone());
        // When the slot is not supported, the current slot value is kept.
        if( isPermanentTimeframeSlotSupported() )
            setPermanentTimeframeSlotValue(tfo.getPermanentTimeframeSlotValue());

        //
        // read the dtstart date and time
        //
        date = tfo.getDtStart();
        // DTSTART must contain a 'T'. Everything before it is the yyyyMMdd date. The rest,
        // including the 'T', goes to parseIcalTime because ICAL_TIME_FORMAT starts with a quoted
        // literal T, so "T093000" parses as 09:30:00.
        pos = date.indexOf(ICAL_DATE_SEPARATOR);
        if (pos == -1) {
            return false;
        }
        _startDate = parseIcalDate(date.substring(0, pos));
        if (_startDate == null) {
            return false;
        }
        _startTime = parseIcalTime(date.substring(pos));
        if (_startTime == null) {
            return false;
        }

        // If a dtend value exists, save it. Else if a DURATION exists, save it.
        date = tfo.getDtEnd();
        // writeIcal stores an empty DTEND when it writes a duration. An empty or date-only DTEND
        // has no 'T', so it lands in the duration branch here instead of being parsed as an end
        // date.
        if (date != null) {
            pos = date.indexOf(ICAL_DATE_SEPARATOR);
            if (pos == -1) {
                // dtend has no time part, so the end is given by the duration
                if (tfo.getDuration() == null) {
                    return false;
                }
                _duration = parseIcalDuration(tfo.getDuration());
                if (_duration < 0) {
                    return false;
                }
                _endSelection = END_DURATION;
                // Calculate when the end time would be and set it. This is needed to
                // calculate the endDate.
                Calendar cal = Calendar.getInstance();
                cal.setTime(_startTime);
                if (_duration > -1) {
                    cal.add(Calendar.MINUTE, _duration / 60);
                    _endTime = cal.getTime();
                    _endDate = calculateEndDate(_startDate, _startTime, _duration / 60);
                }
                // The DTEND field exists, so _isOver74 is true even though the end comes from the
                // duration.
                _isOver74 = true;
            } else {
                //read type endtime is valid->save.
                _endDate = parseIcalDate(date.substring(0, pos));
                if (_endDate == null) {
                    return false;
                }
                _endTime = parseIcalTime(date.substring(pos));
                if (_endTime == null) {
                    return false;
                }
                // With an explicit end time the duration is set to DEFAULT_DURATION. writeIcal
                // recomputes the end date from the times when END_TIME is selected.
                _duration = DEFAULT_DURATION;
                _endSelection = END_TIME;
                _isOver74 = true;
            }
        } 
        else if (tfo.getDuration() != null) { 
            //DURATION saved:
            _duration = parseIcalDuration(tfo.getDuration()); //for now duration is totalseconds
            if (_duration < 0) {
                return false;
            }
            _endSelection = END_DURATION;
            // Calculate when the end time would be and set it. This is needed to
            // calculate the endDate.
            Calendar cal = Calendar.getInstance();
            cal.setTime(_startTime);
            if (_duration > -1) {
                cal.add(Calendar.MINUTE, _duration / 60);
                _endTime = cal.getTime();
                _endDate = calculateEndDate(_startDate, _startTime, _duration / 60);
            }
            // Only DURATION is present, so _isOver74 is false and writeIcal writes no DTEND. When
            // neither field is present, the end fields and end selection keep their previous
            // values.
            _isOver74 = false;
        }
        
        rrule = tfo.getRRule();
        EditableItem item;

        //
        // determine the recurrence type
        //
        if (rrule.indexOf(KEY_FREQ_DAILY) != -1) {
            _recurType = RECURRENCE_DAILY;
            item = initDailyRecurrenceData();
        } else if (rrule.indexOf(KEY_FREQ_WEEKLY) != -1) {
            _recurType = RECURRENCE_WEEKLY;
            item = initWeeklyRecurrenceData();
        } else if (rrule.indexOf(KEY_FREQ_MONTHLY) != -1) {
            _recurType = RECURRENCE_MONTHLY;
            item = initMonthlyRecurrenceData();
        } else if (rrule.indexOf(KEY_FREQ_YEARLY) != -1) {
            _recurType = RECURRENCE_YEARLY;
            item = initYearlyRecurrenceData();
        } else {
            // A rule with no known FREQ but with a ';' is rejected rather than read as specific
            // dates.
            if (rrule.indexOf(ICAL_VALUE_TERMINATOR) != -1) {
                return false;
            }
            // The specific type needs a non-empty RDATE.
            if ( tfo.getRDate() == null || "".equals(tfo.getRDate())) {
                return false;
            }
            _recurType = RECURRENCE_SPECIFIC;
            item = initSpecificRecurrenceData();
        }

        // use the current recurrence type as a handler to
        // finish processing the data
        if (!item.readIcal(tfo)) {
            return false;
        }

        //
        // if not a specific data, parse the range data next
        //
        if (_recurType != RECURRENCE_SPECIFIC) {
            // Range data is read from the same tfo after the type-specific data.
            item = initRangeRecurrenceData();
            if (!item.readIcal(tfo)) {
                return false;
            }
        }

        return true;
    }
    
    /** Internal method to set the unset fields to default values. */
    private void setUnusedFieldsToDefaults(TimeframeObject tfo){
        // Only null or whitespace-only values are replaced, so values set earlier, for example by
        // an import, survive. EXDATE, EXRULE and interruptions default to "[]".
        if (isNullOrBlank(tfo.getExDate())){
            tfo.setExDate(BAROC_DEFAULT_EXDATE);
        }

        if (isNullOrBlank(tfo.getExRule())){
            tfo.setExRule(BAROC_DEFAULT_EXRULE);
        }

        if (isNullOrBlank(tfo.getInterruptions())){
            tfo.setInterruptions(BAROC_DEFAULT_INTERRUPTIONS);
        }

        if (isNullOrBlank(tfo.getTimeZone())){
            tfo.setTimeZone(BAROC_DEFAULT_TIMEZONE);
        }
    }

    /**
     * Tests whether the passed in String is null or blank.
     *
     * @param testValue
     * The data to test.
     * @return true if the data passed is null or blank.
     */
    private boolean isNullOrBlank(String testValue){
        return (testValue == null) || testValue.trim().length() == 0;
    }

    /**
     * Returns the string representation of the timeframe's description.
     *
     * @return The timeframe's description.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Sets the timeframe's description.
     *
     * @param description
     *            The timeframe's description.
     */
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Returns the string representation of the timeframe's name.
     *
     * @return The timeframe's name.
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the timeframe's name.
     *
     * @param name
     *            The string representation of the timeframe's name.
     */
    public void setName(String name) {
        _name = name;
    }
    
    public boolean getIsOver74()
    {
    	return _isOver74;
    }
    
    public void setOver74(boolean over74)
    {
    	_isOver74= over74;
    }


    /**
     * Returns the timeframe's recurrence type. The value returned will be one
     * of the RECURRENCE_ constants defined in this class.
     *
     * @return The timeframe's recurrence type.
     */
    public int getRecurType() {
        return _recurType;
    }

    /**
     * Sets the timeframe's recurrence type.
     *
     * @param recurType
     *            An integer representing the recurrence type. This should be
     *            one of the RECURRENCE_ constants defined in this class.
     */
    public void setRecurType(int recurType) {
        _recurType = recurType;
    }
    
    /**
     * Sets the timeframe's duration.
     *
     * @param duration
     *            An integer representing the duration length.
     */
    public void setDuration(int duration) {
        _duration = duration;
    }

    /**
     * Returns the timeframe's duration.
     *
     * @return The timeframe's duration.
     */
    public int getDuration() {
        return _duration;
    }

    /**
     * Indicates whether the data contained in the timeframe is valid or not.
     *
     * @return <code>true</code> if the data is valid. Otherwise,
     *         <code>false</code>.
     */
    public boolean isValid() {
        return _isValid;
    }
    
    /**
     * Returns the data object for the end time.
     *
     * @return The internal end time.
     */
    public Date getEndTime() {
        // The stored Date itself is returned, so changes made by the caller alter this object.
        return _endTime;
    }

    /**
     * Sets the end time of the timeframe.
     *
     * @param endTime
     *            The end time of the timeframe. No modifications made to this
     *            object will be reflected in the stored end time.
     */
    public void setEndTime(Date endTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(endTime);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        _endTime = cal.getTime();
    }

    /**
     * Returns the data object for the start date.
     *
     * @return The internal start date.
     */
    public Date getStartDate() {
        return _startDate;
    }

    /**
     * Sets the start date of the timeframe.
     *
     * @param startDate
     *            The start date of the timeframe. No modifications made to this
     *            object will be reflected in the stored start date.
     */
    public void setStartDate(Date startDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // The time fields are cleared to local midnight so only the calendar day is kept;
        // calculateEndDate relies on this.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        _startDate = cal.getTime();
    }
    
    public void setEndDate(Date endDate) {
        Calendar cal = Calendar.getInstance();
        // Unlike the start date, the end date keeps its time of day. Passing it through a Calendar
        // stores a new Date, so later changes to the argument do not reach this object.
        cal.setTime(endDate);
        _endDate = cal.getTime();
    }
    
    /**
     * Returns the data object for the end date.
     *
     * @return The internal end date.
     */
    public Date getEndDate() {
        return _endDate;
    }
    
    /**
     * Sets whether the end of the timeframe is given as a time or a duration.
     *
     * @param endSelection
     *            The end selection (time or duration) to end the timeframe. 
     */
    public void setEndSelection(String endSelection) {
        _endSelection = endSelection;
    }
    
    /**
     * Returns the duration or time entry to end the segment.
     *
     * @return A String depicting end selection (time or duration).
     */
    public String getEndSelection() {
        return _endSelection;
    }
    
    /**
     * Returns the data object for the start time.
     *
     * @return The internal start time.
     */
    public Date getStartTime() {
        return _startTime;
    }

    /**
     * Sets the start time of the timeframe.
     *
     * @param startTime
     *            The start time of the timeframe. No modifications made to this
     *            object will be reflected in the stored start time.
     */
    public void setStartTime(Date startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        // Seconds and milliseconds are dropped so stored times compare and format on whole
        // minutes.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        _startTime = cal.getTime();
        // Be sure to calculate the end time while we're processing the start
        // time.
        cal.add(Calendar.MINUTE, _duration);
        // The end time follows from the current _duration in minutes. setDuration has to run
        // before setStartTime for it to take effect, and a later setEndTime replaces it.
        _endTime = cal.getTime();
    }
    
    /**
     * Sets the time zone ID that the timeframe is executed in.
     * 
     * @param strTimeZoneID
     *            The time zone ID that the timeframe is executed.
     */
    public void setTimeZoneID( String strTimeZoneID)
    {
    	_strTimeZoneID = strTimeZoneID;
    }
    
    /**
     * Gets the time zone ID that the timeframe is executed in.
     * 
     * @return
     * The time zone ID that the timeframe is executed.
     */
    public String getTimeZoneID()
    {
    	return _strTimeZoneID;
    }
    
    /**
     * Gets whether the timeframe is to be permanent or temporary.
     * 
     * @return
     * Timeframe slot behavior (permanent or temporary).  
     */
    public boolean getPermanentTimeframeSlotValue()
    {
    	return _bPermanentTimeframeSlotValue;
    }
    
    /**
     * Sets whether the timeframe is to be permanent or temporary.
     * 
     * @param bPermanentTimeFrameSlotValue
     * Timeframe slot behavior (permanent or temporary).
     */
    public void setPermanentTimeframeSlotValue(boolean bPermanentTimeFrameSlotValue)
    {
    	_bPermanentTimeframeSlotValue = bPermanentTimeFrameSlotValue;
    }
    
    /**
     * Returns the data specific to the daily recurrence type.
     *
     * @return The data specific to the daily recurrence type.
     */
    public DailyRecurrenceData getDailyRecurrenceData() {
        return _dailyRecurrence;
    }

    /**
     * Returns the data specific to the monthly recurrence type.
     *
     * @return The data specific to the monthly recurrence type.
     */
    public MonthlyRecurrenceData getMonthlyRecurrenceData() {
        return _monthlyRecurrence;
    }

    /**
     * Returns the data specific to the range settings.
     *
     * @return The data specific to the range settings.
     */
    public RangeRecurrenceData getRangeRecurrenceData() {
        return _rangeRecurrence;
    }

    /**
     * Returns the data specific to the specific recurrence type.
     *
     * @return The data specific to the specific recurrence type.
     */
    public SpecificRecurrenceData getSpecificRecurrenceData() {
        return _specificRecurrence;
    }

    /**
     * Returns the data specific to the weekly recurrence type.
     *
     * @return The data specific to the weekly recurrence type.
     */
    public WeeklyRecurrenceData getWeeklyRecurrenceData() {
        return _weeklyRecurrence;
    }

    /**
     * Returns the data specific to the yearly recurrence type.
     *
     * @return The data specific to the yearly recurrence type.
     */
    public YearlyRecurrenceData getYearlyRecurrenceData() {
        return _yearlyRecurrence;
    }

    /**
     * Returns a string representing all the weekdays supported.
     *
     * @return A comma separated list of all the weekday abbreviations
     *         supported.
     */
    public static String getAllWeekdays() {
        return _allWeekdays;
    }

    /**
     * Sets the weekdays supported internally. The input string is a comma separated
     * list of the abbreviations for the days of the week to be considered.
     *
     * @param days
     *            The abbreviations for the days of the week supported.
     */
    public static void setAllWeekdays(String days) {
        // The weekday list is static, so setting it affects every TimeframeData in the process.
        _allWeekdays = days;
    }

    /**
     * Returns the abbreviation for the first day of the week. This default will
     * be Sunday.
     *
     * @return The abbreviation for the first day of the week.
     */
    public static String getWeekStart() {
        return _weekStart;
    }

    /**
     * Sets the first day of the week. This default will be Sunday (SU).
     * @param day The abbreviation for the first day of the week.
     *
     */
    public static void setWeekStart(String day) {
        // The week start is static and shared by every instance.
        _weekStart = day;
    }

    /**
     * Returns the daily data, creating it if needed.
     *
     * @return The current daily data reference.
     */
    public DailyRecurrenceData initDailyRecurrenceData() {
        if (_dailyRecurrence == null) {
            _dailyRecurrence = new DailyRecurrenceData();
        }
        return _dailyRecurrence;
    }

    /**
     * Returns the monthly data, creating it if needed.
     *
     * @return The current monthly data reference.
     */
    public MonthlyRecurrenceData initMonthlyRecurrenceData() {
        if (_monthlyRecurrence == null) {
            _monthlyRecurrence = new MonthlyRecurrenceData();
        }
        return _monthlyRecurrence;
    }

    /**
     * Returns the range data, creating it if needed.
     *
     * @return The current range data reference.
     */
    public RangeRecurrenceData initRangeRecurrenceData() {
        if (_rangeRecurrence == null) {
            _rangeRecurrence = new RangeRecurrenceData();
        }
        return _rangeRecurrence;
    }

    /**
     * Returns the specific data, creating it if needed.
     *
     * @return The current specific data reference.
     */
    public SpecificRecurrenceData initSpecificRecurrenceData() {
        if (_specificRecurrence == null) {
            _specificRecurrence = new SpecificRecurrenceData();
        }
        return _specificRecurrence;
    }

    /**
     * Returns the weekly data, creating it if needed.
     *
     * @return The current weekly data reference.
     */
    public WeeklyRecurrenceData initWeeklyRecurrenceData() {
        if (_weeklyRecurrence == null) {
            _weeklyRecurrence = new WeeklyRecurrenceData();
        }
        return _weeklyRecurrence;
    }

    /**
     * Returns the yearly data, creating it if needed.
     *
     * @return The current yearly data reference.
     */
    public YearlyRecurrenceData initYearlyRecurrenceData() {
        if (_yearlyRecurrence == null) {
            _yearlyRecurrence = new YearlyRecurrenceData();
        }
        return _yearlyRecurrence;
    }

    /**
     * Converts the string value into a date. The date will be in
     * the yyyyMMdd format where yyyy=4 digit year, MM=2 digit month, and
     * dd=2 digit day.
     *
     * @param dateString
     *            The string containing the icalendar formatted date.
     * @return The converted date object, or null if a valid date could not be
     *         parsed from the input string.
     */
    static Date parseIcalDate(String dateString) {
        // A new formatter per call keeps these static helpers free of shared state, since
        // SimpleDateFormat is not thread-safe. Parsing is lenient by default, so out-of-range
        // fields roll over instead of failing, and text after the match is ignored. A
        // ParseException is printed and null is returned.
        SimpleDateFormat fmt = new SimpleDateFormat(ICAL_DATE_FORMAT);
        Date date = null;
        try {
            date = fmt.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Converts the string value into a time. The time will be in
     * the THHmmss format where HH=24 hour, mm=2 digit minutes, ss=2 digit
     * seconds.
     *
     * @param timeString
     *            The string containing the icalendar formatted time string.
     * @return The converted date object representing the time string parsed, or
     *         null if the string could not be parsed into a valid time.
     */
    static Date parseIcalTime(String timeString) {
        // The pattern requires the leading 'T'. The result carries only the time of day, on the
        // epoch day in the default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat(ICAL_TIME_FORMAT);
        Date date = null;
        try {
            date = fmt.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Converts the string value into an integer number of seconds.
     * The duration will be in
     * the PwWvDTxHyMzS format where P=prefix, w=# of weeks, W=weeks, v=# of days, D=days,
     * T=time separator, x=# of hours, H=hours, y=# of minutes, M=minutes, z=# of seconds, S=seconds.
     * Units with a zero value can be omitted.
     *
     * @param durationString
     *            The string containing the icalendar formatted duration string.
     * @return Integer number of seconds or -1 if the string could not be parsed into a valid duration.
     */
    static int parseIcalDuration(String durationString) {
        // -1 marks an unreadable string; readIcal rejects any negative result.
        int duration = -1;

        boolean parseOk = false;
        int minutes = 0;
        int hours = 0;
        int days = 0;
        int weeks = 0;
        int seconds = 0;
        String valueString;
        String majorPart = "";
        String minorPart = "";

        durationString = durationString.trim();
        
        //break into minor portion and major portion based on P and T
        int pos1 = durationString.indexOf(ICAL_DURATION_PREFIX);
        int pos2 = durationString.indexOf(ICAL_DURATION_SEPARATOR);
        
        // Without a 'P' both parts stay empty and the result is -1. Without a 'T' only weeks and
        // days are read.
        if((pos1 != -1) && (pos2 != -1)){
            //both major and minor portions
            majorPart = durationString.substring((pos1 + 1), pos2);
            minorPart = durationString.substring(pos2 + 1);
        } else if (pos1 != -1){
            //times (minor portion) omitted
            majorPart = durationString.substring((pos1 + 1));
        }
        
        //parse the major portion first
        pos1 = 0;  //start of a value
        //pos2 is the position of a unit char--> W,D,etc. marks end of a value
        for (pos2 = 0; pos2 < majorPart.length(); pos2++) {
            // Characters other than the unit letters collect into the next value. Integer.parseInt
            // throws NumberFormatException for anything non-numeric between units. Digits after
            // the last unit letter are ignored, so "P1D5" yields one day.
            char ch = majorPart.charAt(pos2);
            if (ch == ICAL_DURATION_WEEKS) {
                valueString = majorPart.substring(pos1, pos2);
                weeks = Integer.parseInt(valueString);
                pos1 = pos2 + 1;
                parseOk = true;
            } else if (ch == ICAL_DURATION_DAYS) {
                valueString = majorPart.substring(pos1, pos2);
                days = Integer.parseInt(valueString);
                pos1 = pos2 + 1;
                parseOk = true;
            }
        }
        
        //parse the minor portion second
        pos1 = 0;
        for (pos2 = 0; pos2 < minorPart.length(); pos2++) {
            char ch = minorPart.charAt(pos2);
            if (ch == ICAL_DURATION_HOURS) {
                valueString = minorPart.substring(pos1, pos2);
                hours = Integer.parseInt(valueString);
                pos1 = pos2 + 1;
                parseOk = true;
            } else if (ch == ICAL_DURATION_MINUTES) {
                valueString = minorPart.substring(pos1, pos2);
                minutes = Integer.parseInt(valueString);
                pos1 = pos2 + 1;
                parseOk = true;
            } else if (ch == ICAL_DURATION_SECONDS) {
                valueString = minorPart.substring(pos1, pos2);
                seconds = Integer.parseInt(valueString);
                pos1 = pos2 + 1;
                parseOk = true;
            }
        }

        // parseOk is set only when at least one unit letter was seen, so "P", "PT" or a string
        // without 'P' returns -1. "P1DT2H30M" gives 86400 + 7200 + 1800 = 95400 seconds.
        if (parseOk) {
            //sum all the used values into total seconds
            duration = (weeks * 7 * 24 * 60 * 60) + 
                       (days * 24 * 60 * 60) + 
                       (hours * 60 * 60) + 
                       (minutes * 60) +
                       seconds;
        }

        return duration;
    }

    /**
     * Converts a string representation of an ordinal to an integer value.
     *
     * @param ordinal
     *            The week ordinal to convert into an integer.
     * @return -1 if the weekday ordinal is invalid. Otherwise, an integer value
     *         between 0 and 4 indicating the week ordinal.
     */
    static int parseIcalOrdinal(String ordinal) {

        int index = -1;
        ordinal = ordinal.trim();
        // Anything other than 1 to 4 or -1 returns -1, and a non-numeric string throws
        // NumberFormatException.
        switch (Integer.parseInt(ordinal)) {
            case ICAL_ORDINAL_FIRST:
                index = ORDINAL_FIRST;
                break;

            case ICAL_ORDINAL_SECOND:
                index = ORDINAL_SECOND;
                break;

            case ICAL_ORDINAL_THIRD:
                index = ORDINAL_THIRD;
                break;

            case ICAL_ORDINAL_FOURTH:
                index = ORDINAL_FOURTH;
                break;

            case ICAL_ORDINAL_LAST:
                index = ORDINAL_LAST;
                break;
        }

        return index;
    }

    /**
     * Converts the string version of weekdays to an integer value. Valid
     * values are SU, MO, TU, WE, TH, FR, and SA.
     *
     * @param dayString
     *            The day of the week to convert into an integer.
     * @return -1 if the weekday is invalid. Otherwise, an integer value between
     *         1 and 7 indicating the day of the week from Sunday to Saturday.
     */
    static int parseIcalDay(String dayString) {
        int day = -1;
        dayString = dayString.trim();

        // Matching is exact and case-sensitive after trimming, and unknown text returns -1.
        if (ICAL_SUNDAY.equals(dayString)) {
            day = Calendar.SUNDAY;
        }
        if (ICAL_MONDAY.equals(dayString)) {
            day = Calendar.MONDAY;
        }
        if (ICAL_TUESDAY.equals(dayString)) {
            day = Calendar.TUESDAY;
        }
        if (ICAL_WEDNESDAY.equals(dayString)) {
            day = Calendar.WEDNESDAY;
        }
        if (ICAL_THURSDAY.equals(dayString)) {
            day = Calendar.THURSDAY;
        }
        if (ICAL_FRIDAY.equals(dayString)) {
            day = Calendar.FRIDAY;
        }
        if (ICAL_SATURDAY.equals(dayString)) {
            day = Calendar.SATURDAY;
        }

        return day;
    }

    /**
     * Parses the string and attempts to return a string value representing the
     * key. All text from the RFC2445 icalendar format following the key up to
     * any of the constant value terminator values is returned.
     *
     * @param rrule
     *            The rrule value containing the key and value expression.
     * @param key
     *            The key we're looking to retrieve the associated value for.
     * @return A non-null value, empty if the key is not found within the string
     *         value.
     */
    static String parseKeyValue(String rrule, String key){

    	return parseKeyValue(rrule, key, "");
    }

    /**
     * Parses the string and attempts to return a string value representing the
     * key. All text from the RFC2445 icalendar format following the key up to
     * any of the constant value terminator values would define the end of the
     * expression.
     *
     * @param rrule
     *            The rrule value containing the key and value expression.
     * @param key
     *            The key we're looking to retrieve the associated value for.
     * @param defaultValue
     *            The default value in case no value is present for the key or the key is missing.
     * @return The value, or the default value if the key or a value terminator
     *         is not found within the string value.
     */
    static String parseKeyValue(String rrule, String key, String defaultValue) {

        String keyValue = defaultValue;
        // Only the first occurrence counts, and the key is matched as a plain substring anywhere
        // in the rule.
        int pos = rrule.indexOf(key);

        if (pos != -1) {
            // feed the rest of the string to the parsing method
            String value = rrule.substring(pos + key.length());

            // Terminators are tried in the order of ICAL_VALUE_TERMINATORS, and the first
            // character of that list found anywhere in the value wins, not the nearest one. For
            // key FREQ= in 'FREQ=WEEKLY;INTERVAL=2' the rest is "WEEKLY;INTERVAL=2'" and ';' ends
            // it at "WEEKLY". For key INTERVAL= the rest is "2'", which has no ';', so the quote
            // at index 1 ends it and "2" is returned.
            for (int i = 0; i < ICAL_VALUE_TERMINATORS.length(); i++) {
                char ch = ICAL_VALUE_TERMINATORS.charAt(i);
                pos = value.indexOf(ch);
                if(pos != -1){
                    break;
                }
            }
            // When the key is found but no terminator follows it, the default is returned rather
            // than the rest of the string. A bare INTERVAL=2 at the very end of an unwrapped rule
            // therefore yields the default.
            if (pos != -1) {
                keyValue = value.substring(0, pos);
            }
        }

        return keyValue;
    }

    /**
     * Parses a baroc date formatted string into a list of strings containing
     * icalendar format.
     *
     * @param rdate
     *            A string containing a baroc date format representing a list
     *            of dates in icalendar format.
     * @return A list of string values representing dates in the icalendar
     *         format. If the string rdate was blank or empty, an empty list is
     *         returned.
     */
    static List parseBarocDateList(String rdate) {

        String[] dates;
        int i;
        int pos1, pos2;
        // remove any possible spaces
        List dateList = new ArrayList();
        rdate = rdate.trim();
        if (rdate.length() > 0) {
            // With no '[' indexOf gives -1, so the slice starts at 0. With no ']' it runs to the
            // end. Quotes around items are not removed.
            pos1 = rdate.indexOf(BAROC_LIST_OPEN) + 1;
            pos2 = rdate.indexOf(BAROC_LIST_CLOSE);

            if (pos2 != -1) {
                rdate = rdate.substring(pos1, pos2);
            } else {
                rdate = rdate.substring(pos1);
            }
            // Splitting an empty string yields one element, so "[]" gives a list holding one empty
            // string. Only blank input gives an empty list.
            dates = rdate.split(BAROC_LIST_SEP);
            for (i = 0; i < dates.length; i++) {
                dateList.add(dates[i].trim());
            }
        }

        return dateList;
    }

    /**
     * Converts the time value into a string representation following the
     * iCalendar standards.
     *
     * @param time
     *            A non-null Date object representing the time of day to display
     * @return The iCalendar formatted string representing the time of day.
     */
    static String returnIcalTime(Date time) {
        // The output is "T" followed by HHmmss, so 09:30:00 becomes "T093000". Seconds are
        // formatted even though the setters store them as zero.
        SimpleDateFormat fmt = new SimpleDateFormat(ICAL_TIME_FORMAT);
        return fmt.format(time);
    }

    /**
     * Converts the date into a string representation following the iCalendar
     * standards.
     *
     * @param date
     *            A Date object representing the day to display.
     * @return The iCalendar formatted string representing the day, or null
     *         if the date is null.
     */
    static String returnIcalDate(Date date) {

        String dateString = null;

        // A null date yields null.
        if (date != null) {
            SimpleDateFormat fmt = new SimpleDateFormat(ICAL_DATE_FORMAT);

            dateString = fmt.format(date);
        }

        return dateString;
    }

    /**
     * Converts a value in seconds into a string representation following the
     * iCalendar standards. Attempts to find best matching units for the number
     * of seconds and display it in it's abbreviated String.
     *
     * @param duration
     *            The length of time in seconds.
     * @return A String representation of the duration.
     */
    static String returnIcalDuration(int duration) {

        String durationString = null;

        int weeks = 0;
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        StringBuffer sb;

        // Only the single largest unit that divides the value exactly is used, so mixed units are
        // never produced. 5400 s is not a whole number of hours and becomes PT90M. 90000 s becomes
        // PT25H and 604800 s becomes P1W. 0 is divisible by a week with weeks 0, which falls
        // through to PT0M.
        if ((duration % (7 * 24 * 60 * 60)) == 0) {  //divisible by 7 days
            weeks = duration / (7 * 24 * 60 * 60);
        } else if ((duration % (24 * 60 * 60)) == 0) { //whole days
            days = duration / (24 * 60 * 60);
        } else if ((duration % ( 60 * 60)) == 0) { //whole hours
            hours = duration / (60 * 60);
        } else if ((duration % (60)) == 0) { //whole minutes
            minutes = duration / 60;
        } else {
            seconds = duration;  //seconds==duration(it is total seconds)
        }

        //using the breakdown, create the string by appending the xW, xD, xH, xM, xS
        if (weeks == 0 && days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
            //none of the units specified -> so make it PT0M.
            durationString = ICAL_DURATION_NONE;
        } else {
            //time to use the sb to construct the string with PxWyDTaHbMcS
            sb = new StringBuffer();
            sb.append(ICAL_DURATION_PREFIX);

            if (weeks != 0) {
                sb.append(weeks);
                sb.append(ICAL_DURATION_WEEKS);
            }
            

            if (days != 0) {
                sb.append(days);
                sb.append(ICAL_DURATION_DAYS);
            }
            
            if ((hours != 0) || (minutes != 0) || (seconds != 0)) {
                sb.append(ICAL_DURATION_SEPARATOR);

                if (hours != 0) {
                    sb.append(hours);
                    sb.append(ICAL_DURATION_HOURS);
                }

                if (minutes != 0) {
                    sb.append(minutes);
                    sb.append(ICAL_DURATION_MINUTES);
                }

                if (seconds != 0) {
                    sb.append(seconds);
                    sb.append(ICAL_DURATION_SECONDS);
                }
            }

            //Assign the final constructed String object "PxWyDTzHaMbS"
            durationString = sb.toString();
        }

        return durationString;
    }

    /**
     * Converts the value representing a day of the week into an icalendar
     * string value.
     *
     * @param index
     *            The day of the week represented by an integer.
     * @return The icalendar string value for the day represented by the index
     *         value. If the index is invalid, a null value is returned.
     */
    static String returnIcalDay(int index) {

        // This is the inverse of parseIcalDay; any value outside Calendar.SUNDAY to SATURDAY
        // yields null.
        switch (index) {
            case Calendar.SUNDAY:
                return ICAL_SUNDAY;
            case Calendar.MONDAY:
                return ICAL_MONDAY;
            case Calendar.TUESDAY:
                return ICAL_TUESDAY;
            case Calendar.WEDNESDAY:
                return ICAL_WEDNESDAY;
            case Calendar.THURSDAY:
                return ICAL_THURSDAY;
            case Calendar.FRIDAY:
                return ICAL_FRIDAY;
            case Calendar.SATURDAY:
                return ICAL_SATURDAY;
        }

        return null;
    }

    /**
     * Returns an icalendar formatted string of a week ordinal.
     *
     * @param index
     *            The index value of the ordinal.
     * @return The icalendar formatted string representing the ordinal provided.
     *         null is returned if the ordinal was invalid.
     */
    static String returnIcalOrdinal(int index) {

        // This is the inverse of parseIcalOrdinal: index 0 gives "1" and ORDINAL_LAST gives "-1".
        switch (index) {
            case ORDINAL_FIRST:
                return "1";
            case ORDINAL_SECOND:
                return "2";
            case ORDINAL_THIRD:
                return "3";
            case ORDINAL_FOURTH:
                return "4";
            case ORDINAL_LAST:
                return "-1";
        }

        return null;
    }

    /**
     * Calculates the duration between the two times in minutes. If the start
     * time is after the end time, 24 hours is added to the end time to make the
     * end time a higher value than the start time.
     *
     * @param startTime
     *            The start time to calculate a duration for.
     * @param endTime
     *            The end time to calculate a duration for.
     * @return The duration of the time between start and end, or 0 if either
     *         time is missing.
     */
    static int calculateDuration(Date startTime, Date endTime) {
        // The result is in minutes and is 0 when either time is null.
        int minutes = 0;
        if (startTime != null && endTime != null) {
            // Check if based on endTime>startTime where either time could have a 
            // arbitrary day
            if (endTime.before(startTime)) {
                // An end before the start rolls to the next day: start 22:00 and end 01:00 give
                // 180 minutes. Equal times give 0 here, unlike calculateEndDate, which treats them
                // as 24 hours.
                Calendar cal = Calendar.getInstance();
                cal.setTime(endTime);
                cal.add(Calendar.HOUR, 24);
                endTime = cal.getTime();
            }

            long millis = endTime.getTime() - startTime.getTime(); //millisec
            // Integer division truncates partial minutes, so 90 seconds counts as 1.
            minutes = (int) (millis / 60000);
        }

        return minutes;
    }
    

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * This method will compare the data members of the other object to this one
     * to determine whether or not the two objects are equivalent.
     *
     * @param obj
     *            the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj argument,
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof TimeframeData) {
            TimeframeData o = (TimeframeData) obj;
            // Only name, description, type, start and end values, duration and the recurrence data
            // are compared. Validity, end selection, _isOver74, time zone and slot settings are
            // not.
            isEqual  = (_name == null ? o._name == null : _name.equals(o._name))
                    && (_description == null ? o._description == null : _description.equals(o._description))
                    && _recurType == o._recurType
                    && (_startDate == null ? o._startDate == null : _startDate.equals(o._startDate))
                    && (_startTime == null ? o._startTime == null : _startTime.equals(o._startTime))
                    && (_endTime == null ? o._endTime == null : _endTime.equals(o._endTime))
                    && (_endDate == null ? o._endDate == null : _endDate.equals(o._endDate))
                    && _duration == o._duration
                    && (_rangeRecurrence == null ? o._rangeRecurrence == null : _rangeRecurrence.equals(o._rangeRecurrence))
                    && (_dailyRecurrence == null ? o._dailyRecurrence == null : _dailyRecurrence.equals(o._dailyRecurrence))
                    && (_weeklyRecurrence == null ? o._weeklyRecurrence == null : _weeklyRecurrence.equals(o._weeklyRecurrence))
                    && (_monthlyRecurrence == null ? o._monthlyRecurrence == null : _monthlyRecurrence.equals(o._monthlyRecurrence))
                    && (_yearlyRecurrence == null ? o._yearlyRecurrence == null : _yearlyRecurrence.equals(o._yearlyRecurrence))
                    && (_specificRecurrence == null ? o._specificRecurrence == null : _specificRecurrence.equals(o._specificRecurrence));
        }
        return isEqual;
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException always.
     */
    @Override
    public int hashCode() {
        // This always throws, so instances cannot be keys in a HashMap or members of a HashSet
        // even though equals is overridden.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a string representation of the object.
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        return "TimeframeData: name=" + _name
                + ", description=" + _description
                + ", recur-type=" + _recurType
                + ", start-date=" + _startDate
                + ", start-time=" + _startTime
                + ", end-time=" + _endTime
                + ", end-date=" + _endDate              
                + ", duration=" + _duration
                + "  isValid=" + _isValid

                + " | " + _rangeRecurrence
                + " | " + _dailyRecurrence
                + " | " + _weeklyRecurrence
                + " | " + _monthlyRecurrence
                + " | " + _yearlyRecurrence
                + " | " + _specificRecurrence;
    }
    
    /**
     * Adds the duration in minutes to the start date at midnight plus the start time's hour and
     * minute. Seconds of the start time are ignored. A start of 23:30 with 60 minutes ends at
     * 00:30 on the following day.
     */
    public Date calculateEndDate(Date startDate, Date startTime, int duration) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        
        int stHour = cal.get(Calendar.HOUR_OF_DAY);
        int stMins = cal.get(Calendar.MINUTE);
            
        cal.setTime(startDate);
        cal.add(Calendar.HOUR, stHour);
        cal.add(Calendar.MINUTE, stMins);
            
        cal.add(Calendar.MINUTE, duration);
        Date endDate = cal.getTime();
        return endDate;
    }
    
    public Date calculateEndDate(Date startDate, Date startTime, Date endTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        
        int stHour = cal.get(Calendar.HOUR_OF_DAY);
        int stMins = cal.get(Calendar.MINUTE);
            
        // Only the hour and minute of startTime are used; its date part and seconds are ignored.
        // startDate is expected at midnight, as setStartDate stores it.
        cal.setTime(startDate);
        cal.add(Calendar.HOUR_OF_DAY, stHour);
        cal.add(Calendar.MINUTE, stMins);
        
        //calculate the duration:
        // Check if based on endTime>startTime where either time could have a 
        // arbitrary day
        Date actualStdate = cal.getTime();
        // An end time equal to the start time counts as a full day, so 09:00 to 09:00 gives 1440
        // minutes. Start 22:00 with end 02:00 gives 240 minutes, ending at 02:00 on the day after
        // the start date.
        if (endTime.before(startTime)||(endTime.equals(startTime))) {
			cal.setTime(endTime);
			cal.add(Calendar.HOUR_OF_DAY, 24);
			endTime = cal.getTime();
		}
        long millis = endTime.getTime() - startTime.getTime(); //millisec
        int minutes = (int) (millis / 60000);
        
        //add the duration to the new startdate+ST:
        cal.setTime(actualStdate);
        cal.add(Calendar.MINUTE, minutes);
        Date endDate = cal.getTime();
        return endDate;
    }
}

package com.zaldetra.sms.guilib.timeframe.calendar;

import java.text.ParseException;
import java.util.Calendar;
import java.util.EventObject;

/**
 * When a user selects a date, or if the user inputs illegal data
 * that results in a ParseException, a CalendarEvent is fired.
 * @see java.util.EventObject
 */
public class CalendarEvent extends EventObject {
    /**
     * Static constant indicating the user selected a date.
     */
    public static final int DATE_SELECTED = 1;

    /**
     * Static constant indicating the user cleared a date.
     */
    public static final int DATE_CLEARED = 2;

    /**
     * Static constant telling a listener that a
     * ParseException was thrown.
     */
    public static final int PARSE_EXCEPTION = 3;

    /**
     * Static constant telling a listener that a date is
     * now acceptable.
     */
    public static final int DATA_OK = 4;

    /**
     * No range check is made; any int is stored and later routed by CalendarPanel.forwardEvent.
     */
    private int type;

    /**
     * Creates an event carrying a calendar, with the given type.
     * @param myCal java.util.Calendar object to store
     * @param _type event type
     */
    public CalendarEvent(Calendar myCal, int _type) {
        super(myCal);
        setType(_type);
    }

    /**
     * Using this constructor, the type is set automatically to date cleared.
     */
    public CalendarEvent() {
        // EventObject rejects a null source, so a placeholder Object is used. getSource() on
        // events from this constructor is never a Calendar.
        super(new Object());
        setType(DATE_CLEARED);
    }

    /**
     * To be used to create a special event, i.e., DATA_OK.  Not for use with
     * DATE_SELECTED.
     */
    public CalendarEvent(int type) {
        super(new Object());
        setType(type);
    }

    /**
     * To be used for sending information about a PARSE_EXCEPTION.
     * @param pe ParseException object
     */
    public CalendarEvent(ParseException pe) {
        // The source here is the ParseException itself, so listeners must check getType() before
        // casting getSource().
        super(pe);
        setType(PARSE_EXCEPTION);
    }

    /**
     * Queries the type of event fired.
     * @return the event type
     */
    public int getType() {
        return type;
    }

    /**
     * @param t event type
     */
    public void setType(int t) {
        type = t;
    }

}

package com.zaldetra.sms.guilib.timeframe.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.event.PopupMenuEvent;

/**
 * In-line text field for CalendarPanel.  This is seen as the first portion
 * of the CalendarPanel.  As CalendarEvents are heard, it changes.
 * @see JCTextField
 * @see CalendarEventListener
 */
class DateField extends JCTextField implements CalendarEventListener {
    static final String DATE_ENTRY_FORMAT = "MMM d, yyyy";
    private Calendar myCal;
    private Locale locale;
    private SimpleDateFormat format;

    /**
     * Creates a date field that is 8 columns wide.
     * @see javax.swing.JTextField#JTextField(int)
     * @param cal The initialization date parameter.
     */
    public DateField(Calendar cal) {
        this(Locale.getDefault(), cal);
    }

    /**
    * Creates a date field that is 8 columns wide.
    * @see javax.swing.JTextField#JTextField(int)
     * @param locale The locale that is to be used to format the date
    * @param cal The initialization date parameter.
    */
   public DateField(Locale locale, Calendar cal) {
       this(locale, cal, DATE_ENTRY_FORMAT);
   }

   /**
      * Creates a date field that is 8 columns wide.
      * @see javax.swing.JTextField#JTextField(int)
       * @param locale The locale that is to be used to format the date
      * @param cal The initialization date parameter.
    * @param pattern format pattern
      */
     public DateField(Locale locale, Calendar cal, String pattern) {
         super(8);
         this.locale = locale;

         format = new SimpleDateFormat(pattern, locale);
         // The format gets its own calendar for the locale rather than sharing the one passed in.
         GregorianCalendar formatCalendar = new GregorianCalendar(locale);
         format.setCalendar(formatCalendar);

         setHorizontalAlignment(CENTER);
         // The format must be built first, since setText(Calendar) formats through it.
         setText(cal);
         // Cloned so the caller's calendar is not changed by getDate, which sets this copy.
         myCal = (Calendar) cal.clone();
         // Non-lenient: text such as a 32nd day throws ParseException instead of rolling into the
         // next month.
         format.setLenient(false);
     }

    /**
     * Sets the date (quasi-Calendar version)
     * @param cal Calendar
     */
    public void setText(Calendar cal) {
        setText(format.format(cal.getTime()));
    }

    /**
     * Get's the format for the calendar
     * @return SimpleDateFormat the Calendar date format
     */
    public SimpleDateFormat getFormat() {
        return format;
    }

    /**
     * Sets the format for the calendar
     * @param df the Calendar date format
     */
    public void setFormat(SimpleDateFormat df) {
        format = df;
        // The caller's own format object is switched to non-lenient too.
        format.setLenient(false);
    }

    /**
     * Sets the format for the Calendar using a pattern
     * @param pattern String
     */
    public void setFormatPattern(String pattern) {
        // applyPattern changes only the pattern; leniency and calendar stay as set.
        format.applyPattern(pattern);
    }

    /**
     * Returns the calendar associated with this field.
     * @return java.util.Calendar
     * @throws ParseException
     * @see Calendar
     */
    public Calendar getDate() throws ParseException {
        try {
            String text = getText();
            // Throws ParseException when the text does not begin with a date in the pattern; text
            // after a parsed date is ignored.
            Date date = format.parse(text);
            myCal.setTime(date);
        } catch (ParseException pe) {
            throw pe;
        }

        // The same instance is returned each time, so changing it changes the field's stored
        // calendar.
        return myCal;
    }

    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(PopupMenuEvent)
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(PopupMenuEvent)
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(PopupMenuEvent)
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    // methods from CalendarEventListener
    /**
     * Listens for date changes from the parent object.  Other event types
     * are ignored.
     */
    public void dateSelected(CalendarEvent dte) {
        if (dte.getType() == CalendarEvent.DATE_SELECTED) {
            Calendar c = (Calendar) dte.getSource();
            // Keeps the event's Calendar itself, not a copy. DATE_SELECTED events must carry a
            // Calendar source or this cast throws.
            myCal = c;
            setText(myCal);
        } else if (dte.getType() == CalendarEvent.DATE_CLEARED) {
            setText("");
        }
    }

    /**
     * Does nothing.
     * @param dte
     */
    public void timeSelected(CalendarEvent dte) {
    }

    /**
     * Does nothing.  Needed to satisfy the interface.
     */
    public void formatErrorDetected(CalendarEvent evt) {
    }
}

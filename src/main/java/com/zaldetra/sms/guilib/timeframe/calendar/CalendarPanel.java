package com.zaldetra.sms.guilib.timeframe.calendar;

import java.awt.Dimension;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;

/**
 * The Calendar panel that contains methods for getting the value of the calendar value.
 * @see JComponent
 * @see CalendarEventListener
 * @see DateField
 * @see DateButton
 */
public class CalendarPanel extends JPanel implements CalendarEventListener {
    static final String CALENDAR_LABEL = "label.calendar.date";
    static final String CALENDAR_MNEMONIC = "label.calendar.mnemonic";
    static final String CALENDAR_TOOLTIP = "tooltip.calendar";
    static final String CALENDAR_INVALID = "label.calendar.invalid";
    static final String DATEFIELD_FORMAT = "calendar.date.pattern";
    static final Dimension DEFAULT_DATE_SIZE = new Dimension(250, 20);
    static final Dimension DEFAULT_DATEBUTTON_SIZE = new Dimension(20, 20);
    static final int DEFAULT_MINIMUM_YEAR = 1900;
    static final int DEFAULT_MAXIMUM_YEAR = 2037;

    private ResourceBundle dlgRes;
    private Calendar originalCal;

    //  GUI components
    private JLabel dateLabel = new JLabel();
    private String label;
    private String mnemonic;
    private Icon icon;
    private DateField dateField;
    private DateButton dateButton;

    private Box contentPane = null;
    private Locale locale;

    /**
     * forwardEvent holds this list's lock while iterating, so a listener must not add or remove
     * listeners from inside a callback, or the iterator fails.
     */
    private List listeners = Collections.synchronizedList(new ArrayList());

    /**
     * Set only by CalendarValidator.isValid for this panel's dateField; isDateValid reads it.
     */
    private boolean badDate = false;
    /**
     * Result of the previous validation, so PARSE_EXCEPTION is sent only when the state turns from
     * good to bad.
     */
    private boolean origBadFlag = false;

    private int lowerYearLimit = DEFAULT_MINIMUM_YEAR;
    private int upperYearLimit = DEFAULT_MAXIMUM_YEAR;
    private boolean autoYearLimit = false;

    /**
     * Puts up a Calendar that uses the Default locale.
     * @param bundle       ResourceBundle in which the resources are sought.
     * @param label        text string or key to be found in the bundle
     * @param mnemonic     String representing the character to be used as the mnemonic
     * @param icon         Icon
     */
    public CalendarPanel(ResourceBundle bundle,
                         String label,
                         String mnemonic,
                         Icon icon) {
        this(bundle, label, mnemonic, icon, Locale.getDefault());
    }

    /**
     * Puts up a CalendarPanel that uses the Locale passed in.
     * @param bundle       ResourceBundle in which the resources are sought.
     * @param label        text string or key to be found in the bundle
     * @param mnemonic     String representing the character to be used as the mnemonic
     * @param icon         Icon
     * @param locale	   java.util.Locale that is to be used for formatting the date
     */
    public CalendarPanel(ResourceBundle bundle,
                         String label,
                         String mnemonic,
                         Icon icon,
                         Locale locale) {
        this.dlgRes = bundle;
        this.label = label;
        this.mnemonic = mnemonic;
        this.icon = icon;

        this.locale = locale;
        // The one Calendar that getCalendar returns and setDate changes; callers share this
        // instance.
        originalCal = Calendar.getInstance(locale);

        build();
    }

    /**
     * Creates the panes and Borders for the Calendar panel
     */
    private void createPanes() {
        contentPane = new Box(BoxLayout.X_AXIS);
    }

    /**
     * Creates the layout of the Calendar panel
     */
    private void build() {
        if(contentPane == null) {
            createPanes();
        }
        contentPane.removeAll();

        contentPane.add(dateLabel);
        contentPane.add(Box.createHorizontalStrut(5));

        // With a null label both label and mnemonic come from the bundle, replacing any mnemonic
        // passed in.
        if(label == null) {
            label = dlgRes.getString(CALENDAR_LABEL);
            mnemonic = dlgRes.getString(CALENDAR_MNEMONIC);
        }

        //  Following code builds the buttons for the Date box
        Box dateBox = new Box(BoxLayout.X_AXIS);
        dateField = new DateField(locale,
                                  originalCal,
                                  dlgRes.getString(DATEFIELD_FORMAT));
        dateField.addDataValidator(new CalendarValidator(dateField));
        dateField.setValidateInRealTime(true);
        dateField.setPreferredSize(DEFAULT_DATE_SIZE);
        dateField.setColumns(12);
        // Makes the field hear events forwarded by this panel, so clearFields empties it and
        // DATE_SELECTED rewrites it.
        addCalendarEventListener(dateField);
        dateBox.add(dateField);

        // Handed to DateButton, which registers both on each popup calendar: the field shows the
        // picked date and this panel forwards the event onward.
        EventListener[] dateListeners = new EventListener[2];
        dateListeners[0] = dateField;
        dateListeners[1] = this;

        dateLabel.setLabelFor(dateField);
        dateLabel.setText(label);
        if ((mnemonic != null) && (mnemonic.length() >= 1)) {
            dateLabel.setDisplayedMnemonic(mnemonic.charAt(0));
        }

        dateButton = new DateButton(this,
                                    dlgRes,
                                    icon,
                                    locale,
                                    dateField,
                                    dateListeners);
        dateButton.setToolTipText(dlgRes.getString(CALENDAR_TOOLTIP));
        dateButton.setPreferredSize(DEFAULT_DATEBUTTON_SIZE);
        dateBox.add(dateButton);

        contentPane.add(dateBox);

        add(contentPane);
    }

    /**
     * Get's the value of the Calendar
     * @return java.util.Calendar
     * @throws ParseException
     */
    public Calendar getCalendar() throws ParseException {
        // retrieve the Calendar from the date field.
        try {
            Calendar dateCal = dateField.getDate();
            // Only year, month and day are copied; originalCal keeps its own time of day. The
            // shared instance is returned, not a copy.
            originalCal.set(dateCal.get(dateCal.YEAR),
                            dateCal.get(dateCal.MONTH),
                            dateCal.get(dateCal.DAY_OF_MONTH));
        } catch (ParseException pe) {
            throw pe;
        }

        return originalCal;
    }

    /**
     * Checks if the date is valid
     * @return true if date field is valid
     */
    public boolean isDateValid() {
		// badDate is set as a side effect of the validator, so it must run before the flag is
		// read.
		dateField.validateData();
		if (badDate) {
			return false;
		}
		return true;
    }

    /**
     * Get the date field
     * @return CalendarPanel date field JComponent
     */
    public JComponent getDateField() {
        return dateField;
    }

    /**
     * Returns a copy of the date field's format, using this panel's locale
     * @return the date format
     */
    public SimpleDateFormat getFormat() {
        SimpleDateFormat dateFormat = dateField.getFormat();
        String pattern = dateFormat.toPattern();
        // Same pattern and the panel locale, but a fresh lenient instance; the field's non-lenient
        // setting and calendar are not carried over.
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * Displays the CalendarPanel as a convenient string
     * @return The CalendarPanel, formatted and converted to a String.
     */
    public String toString() {
        String result;

        try {
            SimpleDateFormat df = getFormat();
            Date date = getCalendar().getTime();
            result = df.format(date);
        } catch(ParseException pe) {
            // An unparseable field yields the bundle's invalid text instead of an exception.
            result = dlgRes.getString(CALENDAR_INVALID);
        }

        return result;
    }

    /**
     * If editable is true, allows the text field for the date to be edited
     * directly from the widget; false provides a static widget for display
     * only.
     * @param editable boolean for the date field text field
     */
    public void setDateEditable(boolean editable) {
        dateField.setEditable(editable);
    }

    /**
     * @see java.awt.Component#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        // The panel's own enabled state is left unchanged; only the label, field and button
        // follow.
        dateField.setEnabled(enabled);
        dateButton.setEnabled(enabled);
        dateLabel.setEnabled(enabled);
    }

    /**
     * If set, the lower year limit is set to the year of the current date,
     * and follows the year whenever the date is set.
     * @param autoLimit true or false
     */
    public void setAutoYearLimit(boolean autoLimit) {
        autoYearLimit = autoLimit;
        if(autoYearLimit) {
            // Before any setDate this is the current year. Turning the flag off later keeps
            // whatever lower limit it left.
            lowerYearLimit = originalCal.get(Calendar.YEAR);
        }
    }

    /**
     * Returns the value set with the <code>setAutoYearLimit(boolean)</code> method.
     * @return <code>true</code> if the <code>autoYearLimit</code> flag is set, otherwise <code>false</code>
     */
    public boolean isAutoYearLimit() {
        return autoYearLimit;
    }

    /**
     * The date may not be set to a year less than the lower limit of the
     * widget.  By default this is DEFAULT_MINIMUM_YEAR.  If the auto year limit
     * is set, the lower limit follows the year of the date that was set.
     * @return lowerYearLimit
     */
    public int getLowerYearLimit() {
        return lowerYearLimit;
    }

    /**
     * The date may not be set to a year less than the lower limit of the
     * widget.  Values below DEFAULT_MINIMUM_YEAR are raised to it.
     * @param limit the year from which the dates are enabled for selection
     */
    public void setLowerYearLimit(int limit) {
        // Only the lower bound is clamped, e.g. 1850 becomes 1900. Nothing keeps lower at or below
        // upper; if it exceeds upper, every year fails validation.
        if(limit < DEFAULT_MINIMUM_YEAR) {
            limit = DEFAULT_MINIMUM_YEAR;
        }
        lowerYearLimit = limit;
    }

    /**
     * The date may not be set to a year greater than the upper limit of the
     * widget.  By default this is DEFAULT_MAXIMUM_YEAR.
     * @return upperYearLimit
     */
    public int getUpperYearLimit() {
        return upperYearLimit;
    }

    /**
     * The date may not be set to a year greater than the upper limit of the
     * widget.
     * @param limit the year to which the dates are enabled for selection
     */
    public void setUpperYearLimit(int limit){
        upperYearLimit = limit;
    }

    /**
     * Allows the date to be set by the client.
     * @param cal Calendar
     */
    public void setDate(Calendar cal) {
        // Fields are copied one by one, so originalCal keeps its time of day, unlike
        // setDate(Date).
        originalCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        originalCal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        originalCal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        dateField.setText(originalCal);
        if(isAutoYearLimit()) {
            lowerYearLimit = originalCal.get(Calendar.YEAR);
        }
    }

    /**
     * Allows the date to be set by the client.
     * @param date Date
     */
    public void setDate(Date date) {
        // Replaces the whole instant, time of day included.
        originalCal.setTime(date);
        dateField.setText(originalCal);
        if(isAutoYearLimit()) {
            lowerYearLimit = originalCal.get(Calendar.YEAR);
        }
    }

    /**
     * Clears the date field
     */
    public void clearFields() {
        // Goes through forwardEvent, so the field empties its text and every listener gets
        // DATE_CLEARED with a placeholder source.
        dateSelected(new CalendarEvent(CalendarEvent.DATE_CLEARED));
    }

    /**
     * Returns true if the Date text field is not blank
     * @return false if blank
     */
    public boolean isDateSet() {
        // Only an exactly empty string counts as blank; whitespace counts as set.
        if(dateField.getText().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds a CalendarEventListener so that it will be notified when the date
     * or time is selected, or an error has occured.
     * @param l A CalendarEventListener
     * @see CalendarEventListener
     */
    public void addCalendarEventListener(CalendarEventListener l) {
        listeners.add(l);
    }

    /**
    * Removes a CalendarEventListener.
    * @param l A CalendarEventListener
    * @see CalendarEventListener
    */
   public void removeDateTimerEventListener(CalendarEventListener l) {
       listeners.remove(l);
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

    /**
     * Called when a date is set (or cleared).  Simply forwards the message.
     * @param ce
     * @see CalendarEventListener#dateSelected(CalendarEvent)
     */
    public void dateSelected(CalendarEvent ce) {
        forwardEvent(ce);
    }

   /**
    * Called when there is an error condition.  Simply forwards the event.
    * @param ce
    * @see CalendarEventListener#formatErrorDetected(CalendarEvent)
    */
   public void formatErrorDetected(CalendarEvent ce) {
       forwardEvent(ce);
   }

    /**
     * For forwarding CalendarEvents to the usual CalendarEventListeners.
     * @param ce
     */
    private void forwardEvent(CalendarEvent ce) {
        synchronized (listeners) {
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                CalendarEventListener listener = (CalendarEventListener) i.next();

                // DATA_OK and PARSE_EXCEPTION go to formatErrorDetected; every other type, unknown
                // ones included, goes to dateSelected.
                if ((ce.getType() == CalendarEvent.PARSE_EXCEPTION) ||
                        (ce.getType() == CalendarEvent.DATA_OK)) {
                    listener.formatErrorDetected(ce);
                } else {
                    listener.dateSelected(ce);
                }
            }
        }
    }

    /**
     * Allows use of the data validator with the DateField.
     */
    class CalendarValidator implements ITextFieldValidator {
        JCTextField field;

        /**
         * Constructor.
         * @param _field
         */
        public CalendarValidator(JCTextField _field) {
            field = _field;
        }

        /**
         * Determine if the action had a parse exception.
         */
        public boolean isValid(String value) {
            Calendar dateCal = null;
            boolean badFlag = false;
            // Reset on each call so the flag reflects only the latest check.
            badDate = false;

            try {
                // A field other than this panel's dateField is neither parsed nor range-checked
                // and counts as valid.
                if (field == dateField) {
                    dateCal = ((DateField) field).getDate();
                    int year = dateCal.get(dateCal.YEAR);
                    // A well-formed date can still fail: with limits 1900 to 2037, a year of 2040
                    // parses but is rejected.
                    if(year < getLowerYearLimit() || year > getUpperYearLimit()) {
                       badDate = true;
                       badFlag = true;
                    }
                }
            } catch (ParseException e) {
                if(field == dateField) {
                    badDate = true;
                }
                badFlag = true;
            } finally {
                // DATA_OK goes out on every valid check; PARSE_EXCEPTION only on the first bad
                // check after a good one, so repeated bad keystrokes do not repeat it.
                if(!badFlag) {
                    formatErrorDetected(new CalendarEvent(CalendarEvent.DATA_OK));
                } else if(!origBadFlag) {
                    formatErrorDetected(new CalendarEvent(CalendarEvent.PARSE_EXCEPTION));
                }
                origBadFlag = badFlag;
            }

			return !badFlag;
        }
    }
}

package com.zaldetra.sms.guilib.timeframe.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * A customized button implementation, for use with the CalendarPanel class
 * only.
 * @see javax.swing.JLabel
 * @see java.awt.event.MouseListener
 */
class DateButton extends JLabel implements MouseListener {
    private CalendarPanel parent;
    private ResourceBundle dlgRes;

    private EventListener[] listeners;
    private Component textField;

    private Color downColor = SystemColor.controlShadow;
    private Color upColor;
    private boolean pressed = false;
    private Locale locale;

    /**
     * Creates a button that launches a calendar popup.
     * @param parent       CalendarPanel parent panel
     * @param bundle       ResourceBundle in which the resources are sought.
     * @param icon         Icon
     * @param locale	   java.util.Locale that is to be used for formatting the date
     * @param field        JComponent text field
     * @param listeners    EventListener[] listeners
     */
    public DateButton(CalendarPanel parent,
                      ResourceBundle bundle,
                      Icon icon,
                      Locale locale,
                      Component field,
                      EventListener[] listeners) {
        super();

        this.parent = parent;
        this.dlgRes = bundle;
        this.locale = locale;

        if (icon != null) {
            this.setIcon(icon);
        } else {
            // Without an icon the button shows "?" so it still has a visible face.
            this.setText("?");
        }

        textField = field;
        // The array is copied, so later changes to the caller's array do not alter the popup's
        // listeners.
        this.listeners = new EventListener[listeners.length];

        for (int i = 0; i < listeners.length; i++) {
            this.listeners[i] = listeners[i];
        }

        upColor = UIManager.getColor("control");

        setBackground(upColor);
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);

        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
            BorderFactory.createEmptyBorder(2, 2, 2, 2)));

        addMouseListener(this);
    }


    /**
     * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
     */
    public void mousePressed(MouseEvent event) {
        if (isEnabled()) {
            // Remembers that the press began here; mouseEntered darkens again only while it is
            // held, and release clears it.
            pressed = true;
            setBackground(downColor);
            textField.requestFocus();
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    public void mouseClicked(MouseEvent event) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent event) {
        if (isEnabled() && pressed) {
            setBackground(downColor);
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent event) {
        if (isEnabled()) {
            setBackground(upColor);
        }
    }

    /**
     * Shows the calendar popup if the press was released over the button.
     * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent event) {
        if (isEnabled()) {
            setBackground(upColor);

            // Built at the origin because the event point is in this button's coordinates, whereas
            // getBounds is in the parent's.
            Rectangle r = new Rectangle(getBounds().width, getBounds().height);

            // The popup opens only if both the press and the release happen on the button.
            if (pressed && r.contains(event.getPoint())) {
                doPopup(event);
            }

            pressed = false;
        }
    }

    /**
     * Does the actual work: displays the calendar popup.
     * @param event
     */
    private void doPopup(MouseEvent event) {
        // don't do anything if the button is not active
        if(!isEnabled()) {
            return;
        }

        // check if the textfield has a date
        DateField dateField = (DateField) textField;
        String text = dateField.getText();
        int upperLimit, lowerLimit;
        GUICalendar guiCal;

        lowerLimit = parent.getLowerYearLimit();
        upperLimit = parent.getUpperYearLimit();

        // if there is a valid date in the textfield, then pass that date to the
        // calendar.
        if (text.length() > 0) {
            SimpleDateFormat df = dateField.getFormat();

            try {
                // Parses with the field's non-lenient format directly, leaving the field's stored
                // calendar untouched.
                Date d = df.parse(text);
                Calendar cal = Calendar.getInstance(locale);

                cal.setTime(d);
                // Clamps the year into the limits, e.g. 1850 with a lower limit of 1900 opens on
                // the same month and day in 1900.
                if(cal.get(cal.YEAR) < lowerLimit) {
                    cal.set(cal.YEAR, lowerLimit);
                } else if(cal.get(cal.YEAR) > upperLimit) {
                    cal.set(cal.YEAR, upperLimit);
                }
                guiCal = new GUICalendar(dlgRes, locale, cal);
            } catch (ParseException pe) {
                // Unparseable text opens the popup on its default date instead of failing.
                guiCal = new GUICalendar(dlgRes, locale);
            }
        } else {
            // just send up a calendar panel with the default date
            guiCal = new GUICalendar(dlgRes, locale);
        }

        // Once calendar is instantiated, add listeners to it and show it.
        for (int i = 0; i < listeners.length; i++) {
            // Every element must be a CalendarEventListener or this cast throws.
            guiCal.addDateTimeEventListener((CalendarEventListener) listeners[i]);
        }
        guiCal.setLowerYearLimit(lowerLimit);
        guiCal.setUpperYearLimit(upperLimit);

        guiCal.show(textField);
    }
}

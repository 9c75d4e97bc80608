/*
 * A month picker shown as an undecorated modal dialog under a component. show() builds a month
 * combo and a year spinner, and changing either one rebuilds the day grid through showMonth().
 * Each day button calls select(), which writes the day into the shared calendar, closes the dialog
 * and hands every listener its own copy of the date. The calendar is copied when the picker is
 * built and then changed only inside the picker.
 */
package com.zaldetra.sms.guilib.timeframe.calendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The pop-up month calendar of a DateButton. It opens on a given date (or today), lets the user
 * pick the month and a year between the year limits, and sends a DATE_SELECTED CalendarEvent,
 * carrying a new Calendar, to its listeners when a day is clicked; then it closes. Escape closes
 * it without a choice.
 */
public class GUICalendar {
    private Locale locale;
    private Calendar cal;
    private List listeners = new ArrayList();
    /**
     * These limits bound both the starting year and the spinner range; set them before show().
     */
    private int lowerYearLimit = CalendarPanel.DEFAULT_MINIMUM_YEAR;
    private int upperYearLimit = CalendarPanel.DEFAULT_MAXIMUM_YEAR;

    private EscapeDialog dialog;
    private JComboBox monthCombo;
    private JSpinner yearSpinner;
    private JPanel dayPanel = new JPanel();

    public GUICalendar(ResourceBundle bundle, Locale locale) {
        this(bundle, locale, Calendar.getInstance(locale));
    }

    public GUICalendar(ResourceBundle bundle, Locale locale, Calendar cal) {
        this.locale = locale;
        // The clone gives the picker its own calendar, so the caller's object never sees the
        // picker's changes.
        this.cal = (Calendar) cal.clone();
    }

    public void addDateTimeEventListener(CalendarEventListener listener) {
        listeners.add(listener);
    }

    public void setLowerYearLimit(int limit) {
        lowerYearLimit = limit;
    }

    public void setUpperYearLimit(int limit) {
        upperYearLimit = limit;
    }

    /**
     * Opens the calendar as a modal dialog just below the component.
     */
    public void show(Component c) {
        // The dialog is owned by the component's window when it is a dialog or a frame; with
        // neither, it has no owner and its modality is set afterwards.
        Window w = SwingUtilities.getWindowAncestor(c);
        if (w instanceof JDialog) {
            dialog = new EscapeDialog((JDialog) w, true);
        } else if (w instanceof JFrame) {
            dialog = new EscapeDialog((JFrame) w, true);
        } else {
            dialog = new EscapeDialog();
            dialog.setModal(true);
        }
        dialog.setUndecorated(true);

        // The year is clamped into the limits because the spinner model rejects a value outside
        // its range, e.g. limits 1990–2030 and a year of 2045 give 2030.
        int year = Math.max(lowerYearLimit, Math.min(upperYearLimit, cal.get(Calendar.YEAR)));
        cal.set(Calendar.YEAR, year);

        String[] months = new DateFormatSymbols(locale).getMonths();
        monthCombo = new JComboBox();
        // Only the first twelve names are taken, so a combo index matches Calendar.MONTH (0 is
        // January).
        for (int i = 0; i < 12; i++) {
            monthCombo.addItem(months[i]);
        }
        // The month is selected before the listeners are added, so this selection does not call
        // showMonth().
        monthCombo.setSelectedIndex(cal.get(Calendar.MONTH));
        yearSpinner = new JSpinner(new SpinnerNumberModel(year, lowerYearLimit, upperYearLimit, 1));
        // The "#" pattern shows the year without grouping, e.g. 2024 rather than 2,024.
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "#"));

        monthCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showMonth();
            }
        });
        yearSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                showMonth();
            }
        });

        JPanel header = new JPanel(new BorderLayout());
        header.add(monthCombo, BorderLayout.CENTER);
        header.add(yearSpinner, BorderLayout.EAST);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
        content.add(header, BorderLayout.NORTH);
        content.add(dayPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(content);

        // The grid is filled before pack() so that the dialog's size includes it.
        showMonth();
        dialog.pack();
        Point p = c.getLocationOnScreen();
        dialog.setLocation(p.x, p.y + c.getHeight());
        // For a modal dialog this call blocks until select() or Escape closes it.
        dialog.setVisible(true);
    }

    /**
     * Lays out the days of the chosen month under the week-day names.
     */
    private void showMonth() {
        // The day is set to 1 before the month and year change so a long month cannot roll over,
        // e.g. 31 January moved to February would become March. The saved day is then capped at
        // the month's last day (31 becomes 28 or 29).
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, monthCombo.getSelectedIndex());
        cal.set(Calendar.YEAR, ((Number) yearSpinner.getValue()).intValue());
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day, lastDay));

        dayPanel.removeAll();
        dayPanel.setLayout(new GridLayout(0, 7));
        String[] weekDays = new DateFormatSymbols(locale).getShortWeekdays();
        int first = cal.getFirstDayOfWeek();
        // The header starts at the locale's first day of the week. With Monday (2) first, i=0
        // gives 2 and i=6 gives (7 % 7) + 1 = 1, Sunday.
        for (int i = 0; i < 7; i++) {
            dayPanel.add(new JLabel(weekDays[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells before day 1: with Monday first and a month starting on Sunday (1), (1 - 2 +
        // 7) % 7 = 6.
        int blanks = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            dayPanel.add(new JLabel());
        }
        for (int d = 1; d <= lastDay; d++) {
            final int theDay = d;
            JButton b = new JButton(String.valueOf(d));
            b.setMargin(new java.awt.Insets(1, 1, 1, 1));
            // The current day is shown in bold.
            if (d == cal.get(Calendar.DAY_OF_MONTH)) {
                b.setFont(b.getFont().deriveFont(java.awt.Font.BOLD));
            }
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    select(theDay);
                }
            });
            dayPanel.add(b);
        }
        dayPanel.revalidate();
        dayPanel.repaint();
        // The dialog is repacked only while it is showing; the first call from show() comes before
        // pack().
        if (dialog != null && dialog.isVisible()) {
            dialog.pack();
        }
    }

    private void select(int day) {
        cal.set(Calendar.DAY_OF_MONTH, day);
        // The dialog closes before any listener runs.
        dialog.setVisible(false);
        dialog.dispose();
        for (int i = 0; i < listeners.size(); i++) {
            // Each listener gets a separate clone, so one listener changing its date affects
            // neither the other listeners nor the picker.
            Calendar selected = (Calendar) cal.clone();
            ((CalendarEventListener) listeners.get(i)).dateSelected(new CalendarEvent(selected, CalendarEvent.DATE_SELECTED));
        }
    }
}

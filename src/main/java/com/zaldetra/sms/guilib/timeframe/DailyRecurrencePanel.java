/*
 * Swing panel for the daily part of a recurrence editor. One radio button repeats every N days,
 * with a numeric day-count field, and the other repeats every weekday. setControls binds the panel
 * to a TimeframeData and copies that data's DailyRecurrenceData into the controls. validateData
 * and readControls then check the controls and write them back, and readControls refuses any
 * TimeframeData other than the bound one. Between those calls a shared listener writes radio
 * choices straight into the bound data, but a day count reaches it only when Enter is pressed in
 * the field or when readControls runs.
 */
package com.zaldetra.sms.guilib.timeframe;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class DailyRecurrencePanel extends JPanel
{
    /**
     * Putting both radio buttons in one group means selecting either deselects the other, so at
     * most one mode is selected.
     */
    private ButtonGroup _buttonGroup = new ButtonGroup();
    private JRadioButton _radioEveryDay = new JRadioButton();
    private JTextField _numDaysField = new JTextField();
    private JRadioButton _radioEveryWeekday = new JRadioButton();
    /**
     * A single instance, created in initGui, serves both radio buttons and the day-count field and
     * dispatches on the event source.
     */
    private DailyActionListener _actionListener = null;
    /**
     * Stays null until setControls runs, and every listener method dereferences it, so the radio
     * buttons and field must not fire before setControls.
     */
    private TimeframeData _tfd = null;
    private TimeframePanel _tfp = null;
    private ResourceBundle _bundle;

    DailyRecurrencePanel(TimeframePanel tfp, ResourceBundle bundle)
    {
        super();
        // Any exception from building the controls, such as MissingResourceException for an absent
        // bundle key, is only printed, so construction still completes with whatever controls were
        // built.
        try {
            _tfp = tfp;
            _bundle = bundle;
            initGui();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGui() throws Exception {
        _actionListener = new DailyActionListener();

        // Daily Radio1
        _radioEveryDay.setText(_bundle.getString("label.repeat.cycle.length"));
        _radioEveryDay.setHorizontalAlignment(SwingConstants.RIGHT);
        _radioEveryDay.addActionListener(_actionListener);
        _buttonGroup.add(_radioEveryDay);

        // Daily Field1
        _numDaysField.addActionListener(_actionListener);
        _numDaysField.setText("");
        _numDaysField.setHorizontalAlignment(SwingConstants.CENTER);
        _numDaysField.setPreferredSize(TimeframePanel.DEFAULT_COUNTER_SIZE);
        // The field starts read-only; setControls in interval mode, or a click on the every-N-days
        // radio, makes it editable.
        _numDaysField.setEditable(false);
        // The numeric-filter document comes from the TimeframePanel, so _tfp must already be
        // assigned when initGui runs, as the constructor ensures.
        _numDaysField.setDocument(_tfp.getNumericFilterInstance());

        // Panel1
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel1.add(_radioEveryDay);
        panel1.add(_numDaysField);
        panel1.add(new JLabel(_bundle.getString("label.days")));

        // Daily Radio2
        _radioEveryWeekday.setText(_bundle.getString("label.every.weekday"));
        _radioEveryWeekday.setHorizontalTextPosition(SwingConstants.RIGHT);
        _radioEveryWeekday.addActionListener(_actionListener);
        _buttonGroup.add(_radioEveryWeekday);

        // Panel2
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(_radioEveryWeekday);

        // Uniform control heights
        TimeframePanel.setDefaultControlHeight(_radioEveryDay);
        TimeframePanel.setDefaultControlHeight(_radioEveryWeekday);

        // Main Panel
        JPanel main = new JPanel(new GridBagLayout());
        Insets insets = TimeframePanel.DEFAULT_INSETS;
        main.add(panel1, new GridBagConstraints(0, 0,
            1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            insets, 0, 0));
        main.add(panel2, new GridBagConstraints(0, 1,
            1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            insets, 0, 0));
        main.add(new JLabel(),
            new GridBagConstraints(0, 2,
                2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                insets, 0, 0));

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(main);
    }

    boolean validateData()
    {
        boolean ok = true;
        // Only every-N-days mode needs a count, so weekday mode always passes. The upper limit is
        // not checked here: a count of 1000 passes, yet DailyRecurrenceData.writeIcal returns
        // false for it.
        if (_radioEveryDay.isSelected() && TimeframePanel.isEmptyOrZero(_numDaysField)) {
            _tfp.setErrorMessage(_bundle.getString("msg.invalid.numeric"));
            _tfp.setErrorControl(_numDaysField);
            ok = false;
        }
        return ok;
    }

    void readControls(TimeframeData tfd)
    {
        // This compares identity, not equals, because listener events have already written radio
        // choices into the recurrence data of the object given to setControls.
        if (tfd != _tfd) {
            throw new IllegalArgumentException("setControls & readControls TFD must match");
        }
        DailyRecurrenceData drd = tfd.getDailyRecurrenceData();
        if (drd != null) {
            if (_radioEveryDay.isSelected()) {
                drd.setDailyType(DailyRecurrenceData.DAILY_TYPE_INTERVAL);
                // Weekday mode leaves the stored day count untouched.
                drd.setDayCount(getNumberOfDays());
            }
            else {
                drd.setDailyType(DailyRecurrenceData.DAILY_TYPE_WEEKDAYS);
            }
        }
    }

    void setControls(TimeframeData tfd)
    {
        _tfd = tfd;
        // The result is used without a null check, unlike the getDailyRecurrenceData result in
        // readControls.
        DailyRecurrenceData drd = tfd.initDailyRecurrenceData();
        switch (drd.getDailyType()) {
            case DailyRecurrenceData.DAILY_TYPE_INTERVAL:
                _radioEveryDay.setSelected(true);
                _numDaysField.setEditable(true);
                break;
            case DailyRecurrenceData.DAILY_TYPE_WEEKDAYS:
                _radioEveryWeekday.setSelected(true);
                _numDaysField.setEditable(false);
                break;
            // An unrecognised type leaves both radios and the field's editability as they were.
            default:
        }
        // The count is shown in both modes, so a weekday recurrence still displays its stored
        // count in the read-only field.
        setNumberOfDays(drd.getDayCount());
    }

    int getNumberOfDays()
    {
        // -1 is the fallback handed to TimeframePanel.getIntFromField, and everyDayTextAction
        // treats it as no usable value.
        return TimeframePanel.getIntFromField(_numDaysField, -1);
    }

    void setNumberOfDays(int count)
    {
        _numDaysField.setText("" + count);
    }

    private class DailyActionListener implements ActionListener
    {
        /**
         * Radio clicks and Enter in the text field both arrive here; events from any other source
         * are ignored.
         */
        public void actionPerformed(ActionEvent ev)
        {
            Object object = ev.getSource();
            if (object == _radioEveryDay) {
                everyDayAction(ev);
            }
            else if (object == _radioEveryWeekday) {
                everyWeekdayAction(ev);
            }
            else if (object == _numDaysField) {
                everyDayTextAction(ev);
            }
        }
    }

    private void everyDayAction(ActionEvent ev)
    {
        _numDaysField.setEditable(true);
        // The mode change goes into the bound data at once rather than waiting for readControls.
        _tfd.getDailyRecurrenceData().setDailyType(DailyRecurrenceData.DAILY_TYPE_INTERVAL);
    }

    private void everyWeekdayAction(ActionEvent ev)
    {
        // The previous count stays in both the field and the data; only editing is turned off.
        _numDaysField.setEditable(false);
        _tfd.getDailyRecurrenceData().setDailyType(DailyRecurrenceData.DAILY_TYPE_WEEKDAYS);
    }

    private void everyDayTextAction(ActionEvent ev)
    {
        // Only in every-N-days mode with a readable count: typing 5 and pressing Enter sets day
        // count 5, while a -1 result leaves the old count in place.
        if (_radioEveryDay.isSelected()) {
            int count = getNumberOfDays();
            if (count != -1) {
                _tfd.getDailyRecurrenceData().setDayCount(count);
            }
        }
    }

}

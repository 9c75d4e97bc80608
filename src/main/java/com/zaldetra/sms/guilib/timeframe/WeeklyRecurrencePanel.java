package com.zaldetra.sms.guilib.timeframe;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The code to create and manage a weekly recurrence panel.
 */
class WeeklyRecurrencePanel extends JPanel {

    /**
     * The document set in initGui replaces the default one, and any text set before that is
     * dropped. setControls fills the field later.
     */
    private JTextField _weeksField = new JTextField();
    private JCheckBox _chkSunday = new JCheckBox();
    private JCheckBox _chkMonday = new JCheckBox();
    private JCheckBox _chkTuesday = new JCheckBox();
    private JCheckBox _chkWednesday = new JCheckBox();
    private JCheckBox _chkThursday = new JCheckBox();
    private JCheckBox _chkFriday = new JCheckBox();
    private JCheckBox _chkSaturday = new JCheckBox();
    private WeeklyItemListener _itemListener = null;
    private TimeframePanel _tfp = null;
    /**
     * Stays null until setControls runs. readControls and WeeklyItemListener depend on it being
     * set first.
     */
    private TimeframeData _tfd = null;
    private ResourceBundle _bundle;

    /**
     * Constructor.
     */
    WeeklyRecurrencePanel(TimeframePanel tfp, ResourceBundle bundle) {
        super();
        // The constructor never throws. A failure in initGui is printed and leaves the panel
        // partly built.
        try {
            _tfp = tfp;
            _bundle = bundle;
            initGui();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Initialize the GUI.
     */
    private void initGui() throws Exception {
        _itemListener = new WeeklyItemListener();
        _weeksField.setText("");
        _weeksField.setHorizontalAlignment(SwingConstants.CENTER);
        _weeksField.setPreferredSize(TimeframePanel.DEFAULT_COUNTER_SIZE);
        // From here on, the panel's numeric filter decides which text can be typed into the week
        // field.
        _weeksField.setDocument(_tfp.getNumericFilterInstance());

        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel1.add(new JLabel(_bundle.getString("label.repeat.cycle.length")));
        panel1.add(_weeksField);
        panel1.add(new JLabel(_bundle.getString("label.weeks")));

        JPanel weekLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel weekLabel = new JLabel(_bundle.getString("label.on.these.days"));
        weekLabelPanel.add(weekLabel);

        _chkSunday.setText(_bundle.getString("label.sun"));
        _chkSunday.addItemListener(_itemListener);
        _chkMonday.setText(_bundle.getString("label.mon"));
        _chkMonday.addItemListener(_itemListener);
        _chkTuesday.setText(_bundle.getString("label.tue"));
        _chkTuesday.addItemListener(_itemListener);
        _chkWednesday.setText(_bundle.getString("label.wed"));
        _chkWednesday.addItemListener(_itemListener);
        _chkThursday.setText(_bundle.getString("label.thu"));
        _chkThursday.addItemListener(_itemListener);
        _chkFriday.setText(_bundle.getString("label.fri"));
        _chkFriday.addItemListener(_itemListener);
        _chkSaturday.setText(_bundle.getString("label.sat"));
        _chkSaturday.addItemListener(_itemListener);

        // Monday to Friday go on one row and the weekend on a second row. This order is display
        // only; the rule text lists days Sunday first.
        Box panel2 = new Box(BoxLayout.X_AXIS);
        panel2.add(_chkMonday);
        panel2.add(_chkTuesday);
        panel2.add(_chkWednesday);
        panel2.add(_chkThursday);
        panel2.add(_chkFriday);

        Box panel3 = new Box(BoxLayout.X_AXIS);
        panel3.add(_chkSaturday);
        panel3.add(_chkSunday);

        JPanel main = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 10, 5, 10);
        // Check box rows have no vertical insets so they sit close together, while the cycle row
        // keeps 5 pixels.
        Insets checkInsets = new Insets(0, 10, 0, 10);

        // Add them to the main panel.
        main.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        main.add(weekLabelPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, checkInsets, 0, 0));
        main.add(panel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, checkInsets, 0, 0));
        main.add(panel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, checkInsets, 0, 0));

        // Filler through excess vertical space.
        main.add(new JLabel(), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
            insets, 0, 0));

        // Add the main panel to us.
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // A left FlowLayout keeps the main panel at its preferred size, aligned to the left.
        add(main);
    }

    /**
     * Read the controls data and store it in the time frame data object.
     * @param tfd The time frame data object to read data out of the controls
     */
    void readControls(TimeframeData tfd) {
        // readControls needs the same TimeframeData instance passed to the last setControls call.
        // Any other instance, including a call before setControls, throws
        // IllegalArgumentException.
        if ( tfd != _tfd ) {
            throw new IllegalArgumentException(
                "setControls & readControls TFD must match");
        }
        WeeklyRecurrenceData wrd = tfd.getWeeklyRecurrenceData();
        // With no weekly data present, nothing is written and no error is raised.
        if ( wrd != null ) {
            wrd.setSunday(isSunday());
            wrd.setMonday(isMonday());
            wrd.setTuesday(isTuesday());
            wrd.setWednesday(isWednesday());
            wrd.setThursday(isThursday());
            wrd.setFriday(isFriday());
            wrd.setSaturday(isSaturday());
            // The field is read with 1 passed as the default value.
            wrd.setWeekCount(getNumberOfWeeks());
        }
    }

    /**
     * Set the values in the controls using the given data object.
     * @param tfd The time frame data object
     */
    void setControls(TimeframeData tfd) {
        // Stored before the setSelected calls below. setSelected fires item events when a box
        // changes, and WeeklyItemListener reads _tfd, so a null here would fail.
        _tfd = tfd;
        WeeklyRecurrenceData wrd = tfd.initWeeklyRecurrenceData();

        _chkSunday.setSelected(wrd.isSunday());
        _chkMonday.setSelected(wrd.isMonday());
        _chkTuesday.setSelected(wrd.isTuesday());
        _chkWednesday.setSelected(wrd.isWednesday());
        _chkThursday.setSelected(wrd.isThursday());
        _chkFriday.setSelected(wrd.isFriday());
        _chkSaturday.setSelected(wrd.isSaturday());
        // The count is shown as plain decimal text, so 2 becomes "2".
        _weeksField.setText("" + wrd.getWeekCount());
        
        invalidate();
    }

    /**
     * Validate data.
     * @return true if all the data is valid
     */
    boolean validateData() {
        // At least one day must be checked. Only after that is the week field tested, so only the
        // first failure is reported.
        boolean ok =
            _chkSunday.isSelected() ||
            _chkMonday.isSelected() ||
            _chkTuesday.isSelected() ||
            _chkWednesday.isSelected() ||
            _chkThursday.isSelected() ||
            _chkFriday.isSelected() ||
            _chkSaturday.isSelected();

        if ( !ok ) {
            _tfp.setErrorMessage(_bundle.getString("msg.invalid.days"));
            // The Sunday box is marked as the error control whichever day the user meant. The edit
            // dialog moves focus to it.
            _tfp.setErrorControl(_chkSunday);
        } else {
            // An empty or zero week count is rejected here before it can reach writeIcal.
            if ( TimeframePanel.isEmptyOrZero(_weeksField) ) {
                _tfp.setErrorMessage(_bundle.getString("msg.invalid.numeric"));
                _tfp.setErrorControl(_weeksField);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Get the field contents.
     * @return the number of weeks
     */
    int getNumberOfWeeks() {
        return TimeframePanel.getIntFromField(_weeksField, 1);
    }

    /**
     * Get the field contents.
     * @return true if the day is selected
     */
    boolean isSunday() {
        return _chkSunday.isSelected();
    }

    /**
     * Get the field contents.
     * @return true if the day is selected
     */
    boolean isMonday() {
        return _chkMonday.isSelected();
    }

    /**
     * Get the field contents.
     * @return true if the day is selected
     */
    boolean isTuesday() {
        return _chkTuesday.isSelected();
    }

    /**
     * Get the field contents.
     * @return true if the day is selected
     */
    boolean isWednesday() {
        return _chkWednesday.isSelected();
    }

    /**
     * Get the field contents.
     * @return true if the day is selected
     */
    boolean isThursday() {
        return _chkThursday.isSelected();
    }

    /**
     * Get the field contents.
     * @return true if the day is selected
     */
    boolean isFriday() {
        return _chkFriday.isSelected();
    }

    /**
     * Get the field contents.
     * @return true if the day is selected
     */
    boolean isSaturday() {
        return _chkSaturday.isSelected();
    }

    // ================================================
    // Inner classes.
    // ================================================

    /**
     * Inner class to hadle the event for the items of each control.
     */
    private class WeeklyItemListener implements ItemListener {

        /**
         * Empty constructor.
         */
        WeeklyItemListener() {}

        /**
         * Item event handler.
         * @param event The item event
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            boolean isSelected = (event.getStateChange() == ItemEvent.SELECTED);
            // Each toggle updates the weekly data at once, so the data follows the boxes even
            // before readControls runs. _tfd must already be set by setControls.
            WeeklyRecurrenceData wrd = _tfd.getWeeklyRecurrenceData();
            if (object == _chkSunday) {
                wrd.setSunday(isSelected);
            } else if (object == _chkMonday) {
                wrd.setMonday(isSelected);
            } else if (object == _chkTuesday) {
                wrd.setTuesday(isSelected);
            } else if (object == _chkWednesday) {
                wrd.setWednesday(isSelected);
            } else if (object == _chkThursday) {
                wrd.setThursday(isSelected);
            } else if (object == _chkFriday) {
                wrd.setFriday(isSelected);
            } else if (object == _chkSaturday) {
                wrd.setSaturday(isSelected);
            }
        }

    }

}

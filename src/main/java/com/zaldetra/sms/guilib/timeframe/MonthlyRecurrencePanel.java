/*
 * Swing panel that edits the monthly recurrence held by a TimeframeData. It offers either a
 * day-of-month text field or a pair of combo boxes for ordinal and weekday, plus a month-interval
 * field shared by both forms. setControls binds the panel to a TimeframeData and copies its
 * MonthlyRecurrenceData into the controls. readControls later copies the controls back and must be
 * given that same TimeframeData. Between those calls, the action and item listeners push single
 * edits straight into the bound model, and validateData reports the first blank or zero field to
 * the owning TimeframePanel.
 */
package com.zaldetra.sms.guilib.timeframe;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * show details associated with a timeframe monthly recurring event
 *
 */
class MonthlyRecurrencePanel extends JPanel {

	/**
	 * Groups the two radio buttons so that selecting one deselects the other.
	 */
	private ButtonGroup 	_buttonGroup = new ButtonGroup();
	private JRadioButton 	_radioDayOfMonth  = new JRadioButton();
	private JTextField 	_dayOfMonthField  = new JTextField();
	private JRadioButton 	_radioOrdinalDay  = new JRadioButton();
	private JComboBox        _ordinalComboBox  = new JComboBox();
	private JComboBox        _dayComboBox      = new JComboBox();
	private JTextField 	_numMonthsField = new JTextField();

	/**
	 * A single instance serves all four action sources and tells them apart by the event source.
	 */
	private MonthlyActionListener	_actionListener	  = null;
	private MonthlyItemListener   	_itemListener     = null;

	/**
	 * True only while initGui runs; the item listener ignores events then, because filling the
	 * combo boxes selects their first items while _tfd is still null.
	 */
	private boolean				_inConstruct    = false;

	/**
	 * Set by setControls; the listeners dereference it, so setControls has to run before the user
	 * can act on the controls.
	 */
	private TimeframeData 	_tfd   		= null;	//current view of TFD
	private TimeframePanel		_tfp		= null;


	private ResourceBundle 	_bundle	= null;
	/**
	 * Index 0 is Sunday through index 6 Saturday, so a combo index plus one equals the Calendar
	 * DAY_OF_WEEK value.
	 */
	private String[]			_days     = new String[7];
	/**
	 * Indexes 0 to 3 are first to fourth and index 4 is last, matching the 0 to 4 ordinal range of
	 * MonthlyRecurrenceData.
	 */
	private String[]			_ordinals = new String[5];

	MonthlyRecurrencePanel(TimeframePanel tfp, ResourceBundle bundle) {
		super();	//panel
		try {
			_inConstruct = true;

			_tfp		= tfp;
			_bundle	= bundle;

			initGui();

			_inConstruct = false;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	private void initGui() throws Exception {
		// Has to run first, since the combo boxes below are filled from _days and _ordinals.
		loadI18NStrings();

		_actionListener 	= new MonthlyActionListener();
		_itemListener		= new MonthlyItemListener();

		_radioDayOfMonth.setText("");
		_radioDayOfMonth.addActionListener(_actionListener);
		_buttonGroup.add(_radioDayOfMonth);

		_dayOfMonthField.setText("");
		_dayOfMonthField.setHorizontalAlignment(JTextField.CENTER);
		_dayOfMonthField.setPreferredSize(TimeframePanel.DEFAULT_COUNTER_SIZE);
		_dayOfMonthField.setEnabled(true);
		// The field starts read-only; enableControls makes it editable only while the day-of-month
		// radio is selected.
		_dayOfMonthField.setEditable(false);
		_dayOfMonthField.setDocument(_tfp.getDayOfMonthFilterInstance());
		_dayOfMonthField.addActionListener(_actionListener);

		_numMonthsField.setText("");
		_numMonthsField.setHorizontalAlignment(JTextField.CENTER);
		_numMonthsField.setPreferredSize(TimeframePanel.DEFAULT_COUNTER_SIZE);
		_numMonthsField.setEnabled(true);
		_numMonthsField.setEditable(true);
		_numMonthsField.setDocument(_tfp.getNumericFilterInstance());
		_numMonthsField.addActionListener(_actionListener);

		//create a panel for cycle length
		JPanel repeatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel  repLabel   = new JLabel(_bundle.getString("label.repeat.cycle.length"));
		JLabel  monthLabel = new JLabel(_bundle.getString("label.months"));
		repeatPanel.add(repLabel);
		repeatPanel.add(_numMonthsField);
		repeatPanel.add(monthLabel);

		//create a panel for day within the month
		JPanel dwmPanel  = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel dwmLabel = new JLabel(_bundle.getString("label.day.within.month"));
		dwmPanel.add(dwmLabel);

		// create a dummy panel to shift text areas
		JPanel dummyRadioPanel = new JPanel();
		dummyRadioPanel.setLayout(new BoxLayout(dummyRadioPanel, BoxLayout.PAGE_AXIS));
		dummyRadioPanel.add(Box.createRigidArea(new Dimension(50, 10)));
		dummyRadioPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		dummyRadioPanel.add(Box.createRigidArea(new Dimension(50, 10)));

		//create a radio button panel
		JPanel radioPanel =  new JPanel();
		radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.PAGE_AXIS));
		radioPanel.add(_radioDayOfMonth);
		radioPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		radioPanel.add(_radioOrdinalDay);

		//create a label panel
		JPanel radioTextPanel =  new JPanel();
		radioTextPanel.setLayout(new BoxLayout(radioTextPanel, BoxLayout.PAGE_AXIS));

		JLabel dateLabel = new JLabel(_bundle.getString("label.date"));
		JLabel weekLabel = new JLabel(_bundle.getString("label.weekday"));
		radioTextPanel.add(dateLabel);
		radioTextPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		radioTextPanel.add(weekLabel);

		//create a panel with date text field
		JPanel dayTextPanel   = new JPanel();
		dayTextPanel.setLayout(new BoxLayout(dayTextPanel, BoxLayout.PAGE_AXIS));
		dayTextPanel.add(_dayOfMonthField);
		dayTextPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		dayTextPanel.add(Box.createRigidArea(new Dimension(5, 20)));

		//create a panel with date textfield label
		JPanel dayLabelPanel = new JPanel();
		JLabel dayField = new JLabel(_bundle.getString("label.day.field"));
		dayLabelPanel.setLayout(new BoxLayout(dayLabelPanel, BoxLayout.PAGE_AXIS));
		dayLabelPanel.add(dayField);
		dayLabelPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		dayLabelPanel.add(Box.createRigidArea(new Dimension(5, 20)));

		//create the main radio panel
        JPanel mainRadioPanel = new JPanel();
        mainRadioPanel.setLayout(new BoxLayout(mainRadioPanel, BoxLayout.LINE_AXIS));
        mainRadioPanel.add(radioPanel);
        mainRadioPanel.add(radioTextPanel);
        mainRadioPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        mainRadioPanel.add(dayTextPanel);
        mainRadioPanel.add(dayLabelPanel);
        mainRadioPanel.add(Box.createRigidArea(new Dimension(100, 10)));

		// create a dummy panel to shift text areas
		JPanel dummyPanel = new JPanel();
		dummyPanel.setLayout(new BoxLayout(dummyPanel, BoxLayout.PAGE_AXIS));
		dummyPanel.add(Box.createRigidArea(new Dimension (50, 0)));
		dummyPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		dummyPanel.add(Box.createRigidArea(new Dimension (50, 0)));

		//panel with the occurrence text and a day text
		JPanel txtPanel=  new JPanel();
		JLabel  occLabel  = new JLabel(_bundle.getString("label.occurrence"));
		JLabel  dayLabel  = new JLabel(_bundle.getString("label.day"));
		txtPanel.setLayout(new BoxLayout(txtPanel, BoxLayout.PAGE_AXIS));
		txtPanel.add(occLabel);
		txtPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		txtPanel.add(dayLabel);

		//the panel with drop downs
		JPanel ddPanel = new JPanel();
		ddPanel.setLayout(new BoxLayout(ddPanel, BoxLayout.PAGE_AXIS));
 		ddPanel.add(_ordinalComboBox);
 		ddPanel.add(Box.createRigidArea(new Dimension(10, 10)));
 		ddPanel.add(_dayComboBox);

		//create a panel bundling the drop down and text fields
		JPanel occurPanel = new JPanel();
		occurPanel.setLayout(new BoxLayout(occurPanel, BoxLayout.LINE_AXIS));
		occurPanel.add(dummyPanel);
		occurPanel.add(txtPanel);
		occurPanel.add(ddPanel);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.PAGE_AXIS));
		panel2.add(dwmPanel);
		panel2.add(mainRadioPanel);
		panel2.add(occurPanel);


		_bundle.getString("layout.order.monthly.p1");
		_radioOrdinalDay.setText("");
		_radioOrdinalDay.addActionListener(_actionListener);
		_buttonGroup.add(_radioOrdinalDay);

		_dayComboBox.setEnabled(false);
		_dayComboBox.setEditable(false);
		_dayComboBox.addItemListener(_itemListener);
		// Items are added in array order, so each combo index matches the model's weekday and
		// ordinal encoding.
		for(int j=0; j<7; j++) {
        	_dayComboBox.addItem(_days[j]);
        }

		_ordinalComboBox.setEnabled(false);
		_ordinalComboBox.setEditable(false);
		_ordinalComboBox.addItemListener(_itemListener);
		for(int l=0; l<5; l++) {
        	_ordinalComboBox.addItem(_ordinals[l]);
        }


		TimeframePanel.setDefaultControlHeight(_dayComboBox);
		TimeframePanel.setDefaultControlHeight(_ordinalComboBox);

		JPanel main = new JPanel(new GridBagLayout());
		Insets  insets  = TimeframePanel.DEFAULT_INSETS;

		// Lays out three rows in one column: the interval, the two recurrence forms, and an empty
		// label below them.
		main.add(repeatPanel, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,insets,0,0));
		main.add(panel2, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,insets,0,0));
		main.add(new JLabel(), new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.VERTICAL,insets,0,0));

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(main);
	}


	private void loadI18NStrings() {
		_days[0] = _bundle.getString("label.sun");
		_days[1] = _bundle.getString("label.mon");
		_days[2] = _bundle.getString("label.tue");
		_days[3] = _bundle.getString("label.wed");
		_days[4] = _bundle.getString("label.thu");
		_days[5] = _bundle.getString("label.fri");
		_days[6] = _bundle.getString("label.sat");

		_ordinals[0] = _bundle.getString("label.1st");
		_ordinals[1] = _bundle.getString("label.2nd");
		_ordinals[2] = _bundle.getString("label.3rd");
		_ordinals[3] = _bundle.getString("label.4th");
		_ordinals[4] = _bundle.getString("label.last");
	}


	//transfers GUI control settings (typically: after the directional changes)
	//into the data model (which may ultimately be transferred into the TFO)
	void readControls(TimeframeData tfd) {
		if (tfd != _tfd)
			throw new IllegalArgumentException("setControls & readControls TFD must match");

		// Every field is copied whatever form is selected, so the unused form's values are stored
		// too, including a -1 from an unparsable day field; a null MonthlyRecurrenceData leaves
		// nothing changed.
		MonthlyRecurrenceData mrd = tfd.getMonthlyRecurrenceData();
		if(mrd!=null) {
			mrd.setMonthlyType(_radioDayOfMonth.isSelected() ? MonthlyRecurrenceData.MONTHLY_TYPE_DAYOFMONTH : MonthlyRecurrenceData.MONTHLY_TYPE_WEEKDAYINMONTH);
			mrd.setDayNumber(getDayOfMonth());
			mrd.setOrdinal(getOrdinal());
			mrd.setWeekDay(getWeekDay());
			mrd.setMonthCount(getNumberMonths());
		}
	}


	//transfers data model (which was possibly constructed by importing a TFO)
	//into the GUI controls (for rendering and user display)
	void setControls(TimeframeData tfd) {
		// _tfd is stored before any control changes, because setOrdinal and setWeekDay below fire
		// item events whose listener reads _tfd.
		_tfd = tfd;

		MonthlyRecurrenceData mrd = tfd.initMonthlyRecurrenceData();

		// There is no default case, so an unknown type leaves the radio selection as it was.
		switch (mrd.getMonthlyType()) {
			case (MonthlyRecurrenceData.MONTHLY_TYPE_DAYOFMONTH) : {
					_radioDayOfMonth.setSelected(true);
					break;
				}
			case (MonthlyRecurrenceData.MONTHLY_TYPE_WEEKDAYINMONTH) : {
					_radioOrdinalDay.setSelected(true);
					break;
				}
		}

		setDayOfMonth(mrd.getDayNumber());
		setNumberMonths(mrd.getMonthCount());
		// JComboBox.setSelectedIndex clears the selection for -1 and throws
		// IllegalArgumentException outside -1 to size-1; a stored weekday of 0 therefore clears
		// the day combo, after which getWeekDay returns 0.
		setOrdinal(mrd.getOrdinal());
		setWeekDay(mrd.getWeekDay());

		// Runs last so that editability follows the radio selected above.
		enableControls();
	}


	boolean validateData() {
		// Stops at the first failing field, which becomes the owning panel's error control; the
		// interval is checked in both forms, but the day field only in the day-of-month form.
		boolean ok = true;
		//not valid if the selected option's fields are blank or zero
		if(_radioDayOfMonth.isSelected()) {
			if(TimeframePanel.isEmptyOrZero(_dayOfMonthField)) {
				_tfp.setErrorMessage(_bundle.getString("msg.invalid.numeric"));
				_tfp.setErrorControl(_dayOfMonthField);
				ok = false;
			}
			else if(TimeframePanel.isEmptyOrZero(_numMonthsField)) {
				_tfp.setErrorMessage(_bundle.getString("msg.invalid.numeric"));
				_tfp.setErrorControl(_numMonthsField);
				ok = false;
			}
		}
		else {
			if(TimeframePanel.isEmptyOrZero(_numMonthsField)) {
				_tfp.setErrorMessage(_bundle.getString("msg.invalid.numeric"));
				_tfp.setErrorControl(_numMonthsField);
				ok = false;
			}
		}

		return ok;
	}


	//enable or disable controls based on current selection
	private void enableControls() {
		// The day field stays enabled and only its editability changes, while the combo boxes are
		// enabled or disabled outright.
		_dayOfMonthField.setEditable (_radioDayOfMonth.isSelected());
		_ordinalComboBox.setEnabled  (_radioOrdinalDay.isSelected());
		_dayComboBox.setEnabled      (_radioOrdinalDay.isSelected());

		_numMonthsField.setEnabled   (true); //always enabled
		_numMonthsField.setEditable  (true); //always editable
	}


	int getDayOfMonth() {
		// -1 is the fallback that the text-action handlers treat as no usable value.
		return TimeframePanel.getIntFromField(_dayOfMonthField, -1);
	}

	void setDayOfMonth(int date) {
		_dayOfMonthField.setText(""+date);
	}


	//the numbered variants all work on the same month count control
	int getNumberMonths1() {
		return TimeframePanel.getIntFromField(_numMonthsField, -1);
	}

	void setNumberMonths1(int count) {
		_numMonthsField.setText(""+count);
	}

	int getNumberMonths() {
		return TimeframePanel.getIntFromField(_numMonthsField, -1);
	}

	void setNumberMonths(int count) {
		_numMonthsField.setText(""+count);
	}

	int getNumberMonths2() {
		return TimeframePanel.getIntFromField(_numMonthsField, -1);
	}

	void setNumberMonths2(int count) {
		_numMonthsField.setText(""+count);
	}


	int getOrdinal() {
		// JComboBox returns -1 here when nothing is selected.
		return _ordinalComboBox.getSelectedIndex();
	}

	void setOrdinal(int ordinal) {
		_ordinalComboBox.setSelectedIndex(ordinal);
	}

	int getWeekDay() {
		// For example, "Tue" at index 2 gives 3, which is Calendar.TUESDAY; with no selection the
		// result is 0.
		return _dayComboBox.getSelectedIndex() + 1;
	}

	void setWeekDay(int day) {
		_dayComboBox.setSelectedIndex(day - 1);
	}

	private class MonthlyActionListener implements ActionListener {

		MonthlyActionListener() {
		}

		public void actionPerformed(ActionEvent event) {
			Object  object = event.getSource();

			// Radio clicks and Enter in either text field arrive here; the interval field needs no
			// branch of its own because the call after the chain handles it.
			if(      object==_radioDayOfMonth) {
				dayOfMonthAction(event);
			}
			else if( object==_radioOrdinalDay) {
				ordinalDayAction(event);
			}
			else if( object==_dayOfMonthField) {
				dayOfMonthTextAction(event);
			}
			else if(object == _numMonthsField) {
			}

			//the month count is read on every action
			numMonthsTextAction(event);

		}
    }

	private void dayOfMonthAction(ActionEvent event) {
		// Updates the model's form at once rather than waiting for readControls.
		_tfd.getMonthlyRecurrenceData().setMonthlyType(MonthlyRecurrenceData.MONTHLY_TYPE_DAYOFMONTH);

		enableControls();
	}

	private void ordinalDayAction(ActionEvent event) {
		_tfd.getMonthlyRecurrenceData().setMonthlyType(MonthlyRecurrenceData.MONTHLY_TYPE_WEEKDAYINMONTH);

		enableControls();
	}

	private void dayOfMonthTextAction(ActionEvent event) {
		// Enter in the day field counts only while the day-of-month form is selected, and an
		// unparsable entry (-1) leaves the model unchanged.
		if(_radioDayOfMonth.isSelected()) {
			int day = getDayOfMonth();
			if(day != -1) 	 _tfd.getMonthlyRecurrenceData().setDayNumber(day);
		}
	}

	//not used
	private void numMonthsTextAction1(ActionEvent event) {
		if(_radioDayOfMonth.isSelected()) {
			int count = getNumberMonths1();
			if(count != -1)  _tfd.getMonthlyRecurrenceData().setMonthCount1(count);
		}
	}


	//text field covers both rep types
	private void numMonthsTextAction(ActionEvent event) {
		// The condition holds whenever either radio is selected. The count goes to monthCount2,
		// while the interval that writeIcal emits comes from monthCount, which readControls fills.
		if(_radioOrdinalDay.isSelected() || _radioDayOfMonth.isSelected()) {
			int count = getNumberMonths();
			if(count != -1)  _tfd.getMonthlyRecurrenceData().setMonthCount2(count);
		}
	}

	//not used
	private void numMonthsTextAction2(ActionEvent event) {
		if(_radioOrdinalDay.isSelected()) {
			int count = getNumberMonths2();
			if(count != -1)  _tfd.getMonthlyRecurrenceData().setMonthCount2(count);
		}	
	}

	private class MonthlyItemListener implements ItemListener {

		MonthlyItemListener() {
		}

		public void itemStateChanged(ItemEvent event) {

			// Swing fires one event for the deselected item and one for the newly selected item;
			// both read the current index, so the model ends with the new selection either way.
			if (!_inConstruct) {
				MonthlyRecurrenceData mrd = _tfd.getMonthlyRecurrenceData();

				Object   object = event.getSource();

				//assume current monthly type already set
				if(object == _dayComboBox)  {
		            mrd.setWeekDay( 	getWeekDay());
				}
				else if (object == _ordinalComboBox) {
					mrd.setOrdinal( getOrdinal());
				}
	        }
	    }
    }
}

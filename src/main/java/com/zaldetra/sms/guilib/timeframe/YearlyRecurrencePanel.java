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
import javax.swing.SwingConstants;

/**
 * Panel to display the Yearly frequency options for the Recurrence section of the Timeframe Panel.
 * 
 * @see com.zaldetra.sms.guilib.timeframe.TimeframePanel
 */
class YearlyRecurrencePanel extends JPanel {

	private ButtonGroup _buttonGroup = new ButtonGroup();
	private JRadioButton _radioDayOfYear = new JRadioButton();
	private JComboBox _monthComboBox1 = new JComboBox();
	private JTextField _dayOfMonthField = new JTextField();
	private JRadioButton _radioOrdinalDay = new JRadioButton();
	private JComboBox _ordinalComboBox = new JComboBox();
	private JComboBox _dayComboBox = new JComboBox();
	private JComboBox _monthComboBox2 = new JComboBox();

	private YearlyItemListener _itemListener = null;
	private YearlyActionListener _actionListener = null;
	
	/**
	 * True while initGui fills the combo boxes. Adding the first item to an empty JComboBox
	 * selects it and fires an item event, and _tfd is still null at that point.
	 */
	private boolean _inConstruct = false;
	private TimeframePanel _tfp = null;
	private TimeframeData _tfd = null;
	
	private ResourceBundle _bundle;

	/**
	 * Sizes match the loops in initGui and the keys in loadI18NStrings. Index 0 of _days is
	 * Sunday, and index 4 of _ordinals is "last".
	 */
	private String[] _months= new String[12];
	private String[] _days  = new String[7];
	private String[] _ordinals = new String[5];

	// last day of month check, indexed by zero-based month
	private int[] _monthDayLimit = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Constructor
	 * 
	 * @param parent   Timeframe panel for GUI callbacks.
	 * @param bundle   i18n text string repository.
 	 */
	YearlyRecurrencePanel(TimeframePanel parent, ResourceBundle bundle) {
		// An exception from initGui is only printed. The panel then stays partly built and
		// _inConstruct remains true, so the item listener ignores every later event.
		try	{
			_inConstruct = true;
			_tfp = parent;
			_bundle= bundle;
			initGui();
			_inConstruct = false;
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
	
	private void initGui() throws Exception {

		loadI18NStrings();

		_itemListener = new YearlyItemListener();
		_actionListener = new YearlyActionListener();

		_radioDayOfYear.setText("");
		JLabel label = new JLabel(_bundle.getString("label.on.a.date"));
		_radioDayOfYear.addActionListener(_actionListener);
		_buttonGroup.add(_radioDayOfYear);

		_monthComboBox1.setEnabled(false);
		_monthComboBox1.setEditable(false);
		// The listener is attached before the items are added below, which is why the _inConstruct
		// guard is needed.
		_monthComboBox1.addItemListener(_itemListener);

		_dayOfMonthField.setText("");
		_dayOfMonthField.setPreferredSize(TimeframePanel.DEFAULT_COUNTER_SIZE);
		_dayOfMonthField.setEditable(false);
		_dayOfMonthField.setDocument(_tfp.getDayOfMonthFilterInstance());
		_dayOfMonthField.setHorizontalAlignment(SwingConstants.CENTER);
		_dayOfMonthField.addActionListener(_actionListener);

		JPanel datePanel = new JPanel();
		JLabel dayField = new JLabel(_bundle.getString("label.day.field"));
		datePanel.setLayout(new BoxLayout(datePanel, BoxLayout.LINE_AXIS));
		datePanel.add(Box.createRigidArea(new Dimension(100,0)));
		datePanel.add(_monthComboBox1);
		datePanel.add(Box.createRigidArea(new Dimension(10,0)));
		datePanel.add(_dayOfMonthField);
		datePanel.add(Box.createRigidArea(new Dimension(10,0)));
		datePanel.add(dayField);
		JPanel dateRadioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dateRadioPanel.add(_radioDayOfYear);
		dateRadioPanel.add(label);
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));
		panel1.add(dateRadioPanel);
		panel1.add(datePanel);
		String order= _bundle.getString("layout.order.yearly.p1");

		_radioOrdinalDay.setText("");
		_radioOrdinalDay.addActionListener(_actionListener);
		_buttonGroup.add(_radioOrdinalDay);

		_monthComboBox2.setEnabled(false);
		_monthComboBox2.setEditable(false);
		_monthComboBox2.addItemListener(_itemListener);
		// Both month lists are filled in the same order, so a selected index is the zero-based
		// month used by YearlyRecurrenceData.
		for (int i = 0; i < 12; i++) {
			_monthComboBox2.addItem(_months[i]);
			_monthComboBox1.addItem(_months[i]);
		}

		_dayComboBox.setEnabled(false);
		_dayComboBox.setEditable(false);
		_dayComboBox.addItemListener(_itemListener);
		// Index 0 is Sunday; getWeekDay adds one to match Calendar numbering.
		for (int i = 0; i < 7; i++) {
			_dayComboBox.addItem(_days[i]);
		}

		_ordinalComboBox.setEnabled(false);
		_ordinalComboBox.setEditable(false);
		_ordinalComboBox.addItemListener(_itemListener);
		for (int i = 0; i < 5; i++)	{
			_ordinalComboBox.addItem(_ordinals[i]);
		}

		TimeframePanel.setDefaultControlHeight(_monthComboBox1);
		TimeframePanel.setDefaultControlHeight(_monthComboBox2);
		TimeframePanel.setDefaultControlHeight(_dayComboBox);
		TimeframePanel.setDefaultControlHeight(_ordinalComboBox);

		JPanel occurPanel = new JPanel();
		occurPanel.setLayout(new BoxLayout(occurPanel,BoxLayout.PAGE_AXIS));
		occurPanel.add(Box.createRigidArea(new Dimension(100, 20)));
		occurPanel.add(Box.createRigidArea(new Dimension(100, 20)));
		occurPanel.add(Box.createRigidArea(new Dimension(100, 20)));
		JPanel dayPanel = new JPanel();
		dayPanel.setLayout(new BoxLayout(dayPanel,BoxLayout.PAGE_AXIS));
		dayPanel.add(new JLabel(_bundle.getString("label.occurrence")));
		dayPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		dayPanel.add(new JLabel(_bundle.getString("label.day")));
		dayPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		dayPanel.add(new JLabel(_bundle.getString("label.month")));
		JPanel monthPanel = new JPanel();
		monthPanel.setLayout(new BoxLayout(monthPanel,BoxLayout.PAGE_AXIS));
		monthPanel.add(_ordinalComboBox);
		monthPanel.add(Box.createRigidArea(new Dimension(0,20)));
		monthPanel.add(_dayComboBox);
		monthPanel.add(Box.createRigidArea(new Dimension(0,20)));
		monthPanel.add(_monthComboBox2);
		JPanel dowPanel = new JPanel();
		dowPanel.setLayout(new BoxLayout(dowPanel,BoxLayout.LINE_AXIS));
		dowPanel.add(occurPanel);
		dowPanel.add(dayPanel);
		dowPanel.add(monthPanel);
		JPanel dowRadioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label2 = new JLabel(_bundle.getString("label.on.day.of.the.week"));
		dowRadioPanel.add(_radioOrdinalDay);
		dowRadioPanel.add(label2);
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.PAGE_AXIS));
		panel2.add(dowRadioPanel);
		panel2.add(dowPanel);
		order= _bundle.getString("layout.order.yearly.p2");

		JPanel main = new JPanel(new GridBagLayout());
		Insets insets= TimeframePanel.DEFAULT_INSETS;

		main.add(panel1, new GridBagConstraints(0,0,1,1,0.0,0.0,
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.NONE, 
			insets, 0, 0));
		main.add(panel2, new GridBagConstraints(0,1,1,1,0.0,0.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			insets,  0, 0));
		// Empty filler control below the two option panels.
		main.add(new JLabel(), new GridBagConstraints(0,2,1,1,0.0,0.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.VERTICAL,
			insets,  0, 0));

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(main);
	}

	/**
	 * Populate the local TimeframeData logical instance with control values.
	 * <p>
	 * This method is intended for use during data-swapping to standard beans-like logical
	 * instances, such as YearlyRecurrenceData for this panel.
	 * <p>
	 * In this case, the data structure you pass in must be the same one as you used for the
	 * setControls() method.
	 * <p>
	 * No return is required because validation checks are not processed here.
	 */
	void readControls(TimeframeData tfd) {
		// Both listeners write straight into _tfd's YearlyRecurrenceData. Reading into another
		// instance would split the edits between two objects.
		if (tfd != _tfd) {
			throw new IllegalArgumentException("setControls & readControls TFD must match");
		}

		YearlyRecurrenceData yrd = tfd.getYearlyRecurrenceData();
		if (yrd != null) {
			// If neither radio button is selected, the weekday type is stored.
			yrd.setYearlyType(_radioDayOfYear.isSelected() ?
					            YearlyRecurrenceData.YEARLY_TYPE_DAYOFMONTH :
					            YearlyRecurrenceData.YEARLY_TYPE_WEEKDAYINMONTH);
			// Values from the controls of the unselected option are copied as well.
			yrd.setMonth1(getMonth1());
			yrd.setDayNumber(getDayOfMonth());
			yrd.setOrdinal(getOrdinal());
			yrd.setWeekDay(getWeekDay());
			yrd.setMonth2(getMonth2());
		}
	}

	/**
	 * Make UI controls have the associated internal values of the passed in TimeframeData object.
	 * <p>
	 * This method is intended for use during data-swapping to standard beans-like logical
	 * instances, such as TimeframeData for this panel.
	 */
	void setControls(TimeframeData tfd) {
		// Must be set before the setters below, because each setSelectedIndex fires an item event
		// whose listener reads _tfd.
		_tfd = tfd;

		// Always preset buttons and dropdowns just in case user never gets to them.
		YearlyRecurrenceData yrd = tfd.initYearlyRecurrenceData();
		switch (yrd.getYearlyType()) {
		  case YearlyRecurrenceData.YEARLY_TYPE_DAYOFMONTH:
		    _radioDayOfYear.setSelected(true);
			break;
		  case YearlyRecurrenceData.YEARLY_TYPE_WEEKDAYINMONTH:
			_radioOrdinalDay.setSelected(true);
			break;
		  // An unknown type leaves the radio selection as it was. With no radio selected,
		  // enableControls disables every control.
		  default:
			break;
		}
		// setSelectedIndex throws IllegalArgumentException outside -1 to size-1, so months must be
		// 0-11 and ordinals 0-4. A week day of 0 becomes index -1, which clears the selection, and
		// getWeekDay then returns 0.
		setMonth1(yrd.getMonth1());
		setDayOfMonth(yrd.getDayNumber());
		setOrdinal(yrd.getOrdinal());
		setWeekDay(yrd.getWeekDay());
		setMonth2(yrd.getMonth2());
		enableControls();
	}


	/**
	 * Default enabled state on the panel is that the primary controls are disabled.
	 * Enable the ones the user has currently selected.
	 */
	private void enableControls() {
		_monthComboBox1.setEnabled(_radioDayOfYear.isSelected());
		_dayOfMonthField.setEditable(_radioDayOfYear.isSelected());
		_ordinalComboBox.setEnabled(_radioOrdinalDay.isSelected());
		_dayComboBox.setEnabled(_radioOrdinalDay.isSelected());
		_monthComboBox2.setEnabled(_radioOrdinalDay.isSelected());
	}


	/**
	 * Do simple input checks and prepare an error message if anything failed.
	 * 
	 * @return True if data is good for application.  False if error message is ready.
	 */
	boolean validateData() {
		boolean ok= true;

		// See if the day-of-month text field is ok.
		if (_radioDayOfYear.isSelected() && TimeframePanel.isEmptyOrZero(_dayOfMonthField)) {
			_tfp.setErrorMessage(_bundle.getString("msg.invalid.numeric"));
			_tfp.setErrorControl(_dayOfMonthField);
			ok= false;

		} else if (_radioDayOfYear.isSelected()) {

			// Confirm days limit by month.
			int month = getMonth1();
			// This branch runs only for the date option. A non-numeric day reads as -1 and
			// never exceeds a limit. February allows 29 because no year is known here: day 30 in
			// February fails, while day 29 passes.
			int day = getDayOfMonth();
			if (day > _monthDayLimit[month]) {
				_tfp.setErrorMessage(_bundle.getString("msg.invalid.numeric"));
				_tfp.setErrorControl(_dayOfMonthField);
				ok= false;
			}
		}

		return ok;
	}

	/**
	 * Load up internationalized text strings.
	 */
	private void loadI18NStrings() {
		// Label list to show day of week.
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

		_months[0] = _bundle.getString("label.jan");
		_months[1] = _bundle.getString("label.feb");
		_months[2] = _bundle.getString("label.mar");
		_months[3] = _bundle.getString("label.apr");
		_months[4] = _bundle.getString("label.may");
		_months[5] = _bundle.getString("label.jun");
		_months[6] = _bundle.getString("label.jul");
		_months[7] = _bundle.getString("label.aug");
		_months[8] = _bundle.getString("label.sep");
		_months[9] = _bundle.getString("label.oct");
		_months[10] = _bundle.getString("label.nov");
		_months[11] = _bundle.getString("label.dec");
	}

	/**
	 * Direct access to the date drop-down.
	 * 
	 * @return Current calendar month of date selected, as zero to 11.
	 */
	int getMonth1() {
		return _monthComboBox1.getSelectedIndex();
	}

	/**
	 * @param month Putative calendar month, as zero to 11.
	 */
	void setMonth1(int month) {
		_monthComboBox1.setSelectedIndex(month);
	}

	/**
	 * Direct access to the day-of-month entry.
	 * 
	 * @return  Putative day field, as -1 (not a number) or a numeric of 1 to 31.
	 */
	int getDayOfMonth() {
		// Returns -1 when the field holds no number.
		return TimeframePanel.getIntFromField(_dayOfMonthField, -1);
	}

	/**
	 * @param dayOfMonth Putative day field, as a numeric of 0 to 31.
	 */
	void setDayOfMonth(int dayOfMonth) {
		_dayOfMonthField.setText(""+ dayOfMonth);
	}

	/**
	 * Direct access to the weekday ordinal drop-down.
	 * 
	 * @return Current definition of first, second, third, fourth or last occurrence.
	 */
	int getOrdinal() {
		return _ordinalComboBox.getSelectedIndex();
	}

	/**
	 * @param ordinal Current definition of first, second, third, fourth or last occurrence.
	 */
	void setOrdinal(int ordinal) {
		_ordinalComboBox.setSelectedIndex(ordinal);
	}

	/**
	 * Direct access to the weekday drop-down.
	 * 
	 * @return  All-weekday index with Sunday as one to Saturday as seven.
	 */
	int getWeekDay() {
		return _dayComboBox.getSelectedIndex() + 1;
	}

	/**
	 * @param day  All-weekday index with Sunday as one to Saturday as seven.
	 */
	void setWeekDay(int day) {
		_dayComboBox.setSelectedIndex(day- 1);
	}

	/**
	 * Direct access to the month following day-of-week settings.
	 * 
	 * @return Current calendar "month2" as zero to 11.
	 */
	int getMonth2() {
		return _monthComboBox2.getSelectedIndex();
	}

	/**
	 * @param month Calendar month following day-of-week entry, as zero to 11.
	 */
	void setMonth2(int month) {
		_monthComboBox2.setSelectedIndex(month);
	}

	//----------------------------------------------------------------------------------
	// Inner classes for handling interaction on controls within the panel.
	//----------------------------------------------------------------------------------

	/**
	 * Grab significant component events and make proper business logic response.
	 */
	private class YearlyActionListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == _radioDayOfYear) {
				dayOfYearAction(event);
			} else if (object == _radioOrdinalDay) {
				ordinalDayAction(event);
			} else if (object == _dayOfMonthField) {
				dayOfMonthTextAction(event);
			}
		}
	}

	/**
	 * Choosing the specific yearly date radio button was picked by the user.
	 */
	private void dayOfYearAction(ActionEvent event) {
		// The type is stored as soon as the radio button is clicked, not only on readControls.
		_tfd.getYearlyRecurrenceData().setYearlyType(YearlyRecurrenceData.YEARLY_TYPE_DAYOFMONTH);
		enableControls();
	}

	/**
	 * Choosing the counted week day radio button was picked by the user.
	 */
	private void ordinalDayAction(ActionEvent event) {
		_tfd.getYearlyRecurrenceData().setYearlyType(YearlyRecurrenceData.YEARLY_TYPE_WEEKDAYINMONTH);
		enableControls();
	}

	/**
	 * User typed something into the date of month, lets suck it in...
	 */
	private void dayOfMonthTextAction(ActionEvent event) {
		// JTextField fires its action only on Enter, so a day typed without Enter reaches the data
		// only through readControls. The event is ignored while the weekday option is selected,
		// and -1 leaves the stored day unchanged.
		if (_radioDayOfYear.isSelected()) {
			int date = getDayOfMonth();
			if (date != -1) {
				_tfd.getYearlyRecurrenceData().setDayNumber(date);
			}
		}
	}

	/**
	 * Grab significant property change events and make proper business logic response.
	 */
	private class YearlyItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			// A combo change fires both a deselect and a select event. Each call just copies the
			// current index, so the repeat is harmless.
			if (!_inConstruct) {
				YearlyRecurrenceData yrd = _tfd.getYearlyRecurrenceData();
				Object object = event.getSource();
				if (object == _monthComboBox1) {
					yrd.setMonth1(getMonth1());
				} else if (object == _monthComboBox2) {
					yrd.setMonth2(getMonth2());
				} else if (object == _dayComboBox) {
					yrd.setWeekDay(getWeekDay());
				} else if (object == _ordinalComboBox) {
					yrd.setOrdinal(getOrdinal());
				}
			}
		}
	}
}

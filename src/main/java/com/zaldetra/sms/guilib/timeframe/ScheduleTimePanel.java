package com.zaldetra.sms.guilib.timeframe;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Edits one timeframe slot: name, description, start time, an end given as a time or a duration,
 * an optional time zone and an optional permanent flag. setControls fills the controls from a
 * TimeframeData, and readControls writes them back to that same object.
 */
class ScheduleTimePanel extends JPanel {

	// i18n constants
	static final String LABEL_NAME = "label.name"; //$NON-NLS-1$
	static final String LABEL_DESCRIPTION = "label.description"; //$NON-NLS-1$
	static final String LABEL_START = "label.start"; //$NON-NLS-1$
	static final String LABEL_END = "label.end"; //$NON-NLS-1$
	static final String LABEL_DURATION = "label.duration"; //$NON-NLS-1$
	static final String TIME_SECOND = "time.second"; //$NON-NLS-1$
	static final String TIME_SECONDS = "time.seconds"; //$NON-NLS-1$
	static final String TIME_MINUTE = "time.minute"; //$NON-NLS-1$
	static final String TIME_MINUTES = "time.minutes"; //$NON-NLS-1$
	static final String TIME_HOUR = "time.hour"; //$NON-NLS-1$
	static final String TIME_HOURS = "time.hours"; //$NON-NLS-1$
	static final String TIME_DAY = "time.day"; //$NON-NLS-1$
	static final String TIME_DAYS = "time.days"; //$NON-NLS-1$
	static final String TIME_WEEK = "time.week"; //$NON-NLS-1$
	static final String TIME_WEEKS = "time.weeks"; //$NON-NLS-1$
	static final String TIME_FORMAT_12HR = "time.format.12hr"; //$NON-NLS-1$
	static final String TIME_FORMAT_24HR = "time.format.24hr"; //$NON-NLS-1$
	static final String PARSE_TABLE_DELIMITER = "parse.table.delimiter"; //$NON-NLS-1$
	static final String PARSE_ABBREV_SECONDS = "parse.abbrev.seconds"; //$NON-NLS-1$
	static final String PARSE_ABBREV_MINUTES = "parse.abbrev.minutes"; //$NON-NLS-1$
	static final String PARSE_ABBREV_HOURS = "parse.abbrev.hours"; //$NON-NLS-1$
	static final String PARSE_ABBREV_DAYS = "parse.abbrev.days"; //$NON-NLS-1$
	static final String PARSE_ABBREV_WEEKS = "parse.abbrev.weeks"; //$NON-NLS-1$
	static final String PARSE_ABBREV_AM = "parse.abbrev.am"; //$NON-NLS-1$
	static final String PARSE_ABBREV_PM = "parse.abbrev.pm"; //$NON-NLS-1$
	static final String PARSE_TIME_FORMATS = "parse.time.formats"; //$NON-NLS-1$
	static final String DURATIONS_LIST = "durations.list"; //$NON-NLS-1$
	static final String END_TIME = "end.time"; //$NON-NLS-1$
	static final String END_DURATION = "end.duration"; //$NON-NLS-1$
	static final String TIME_ZONES_LABEL = "label.time.zones"; //$NON-NLS-1$
	static final String SELECT_TIME_ZONES_LABEL = "label.select.time.zones"; //$NON-NLS-1$
	static final String PERMANENT_TIMEFRAME_LABEL = "label.permanent.timeframe"; //$NON-NLS-1$
	static final String NO_TIME_ZONE_DATA_AVAILABLE_LABEL = "label.no.time.zone.data.available"; //$NON-NLS-1$
	
	// Constants
	static final int HORIZONTAL_PAD = 10;
	static final int VERTICAL_PAD = 10;

	// i18n Strings
	private static String _labelName;
	private static String _labelDescription;
	private static String _labelStart;
	private static String _labelEnd;
	private static String _labelDuration;
	private static String _timeSecond;
	private static String _timeSeconds;
	private static String _timeMinute;
	private static String _timeMinutes;
	private static String _timeHour;
	private static String _timeHours;
	private static String _timeDay;
	private static String _timeDays;
	private static String _timeWeek;
	private static String _timeWeeks;
	private static String _oneQuarter;
	private static String _oneHalf;
	private static String _threeQuarters;
	private static String _timeAM;
	private static String _timePM;
	private static char _decimalPoint;
	private static String _timeFormat12hr;
	private static String _timeFormat24hr;
	private static String _endTimeItem;
	private static String _endDurationItem;

	// Resources
	private static ResourceBundle _bundle;
	private static String _abbrevSeconds[];
	private static String _abbrevMinutes[];
	private static String _abbrevHours[];
	private static String _abbrevDays[];
	private static String _abbrevWeeks[];
	private static String _abbrevAM[];
	private static String _abbrevPM[];
	private static String _timeFormats[];
	private static String _durations[];
	
	// Default dimensions
	static final Dimension DEFAULT_DIM_NAME = new Dimension(165, 20);
	static final Dimension DEFAULT_DIM_DESCRIPTION = new Dimension(300, 20);	
	static final Dimension DEFAULT_DIM_COMBOBOX = new Dimension(100, 20);

	// Default insets
	static final Insets DEFAULT_INSETS = new Insets(5, 5, 5, 5);

	// Maximum field lengths
	private static final int MAX_LEN_NAME = 255;
	private static final int MAX_LEN_DESC = 255;

	// Other constants
	private static final int DEFAULT_DURATION = 60; // 60 minutes

	// i18n controls
	private JTextField _nameField = new JTextField();
	private JTextArea _descriptionField = new JTextArea();
	private JButton _usageButton = new JButton();
	private JComboBox _startTimeField = new JComboBox();
	private JComboBox _endSelectorField = new JComboBox();
	private JComboBox _endTimeField = new JComboBox();
	private JComboBox _durationField = new JComboBox();
        
	private MyItemListener _itemListener = new MyItemListener();
	private MyFocusListener _focusListener = new MyFocusListener();
	private MyKeyListener _keyListener = new MyKeyListener();
	private MyActionListener _actionListener = new MyActionListener();
	
	// Flags
	private boolean _isStartChanged = false;
	private boolean _isEndChanged = false;
	private boolean _isDurationChanged = false;
	private boolean _isListenerOn = true;
	private boolean _endSelectionChanged = false;

	// Data helpers
	private TimeframeData _tfd; // current control data
	private TimeframePanel _tfp; // parent panel
	private boolean _isNew; // for new data
	
	// OK Button Pressed flag
	private boolean _isOkPressed = false;
	// Cancel Button Pressed flag
	private boolean _isCancelPressed = false;
	// Apply Button Pressed flag
	private boolean _isApplyPressed = false;

	// to hold previous start-end value
	private String previousStartTime = null;
	private String previousEndTime = null;
	private boolean invalidStartEndTime = false;

	// Map<availableTimeZoneID, availableTimeZoneDisplayString i.e. city, region No> sorted on value i.e. city, region No
	private Map<String,String> _mapSortedAvailableTimeZones = null;
	// panel for the time zone related controls
	private JPanel timezonePnl = null;
	// time zone label
	private JLabel lblTimeZones = null;
	// time zone combo box
	private JComboBox comboTimeZones = null;
	// no time zones data found label
	private JLabel lblNoTimeZoneDataFound = null;
	// check box to show the time zone related controls / part of the panel
	private JCheckBox checkboxTimeZoneSelect = null;
	
	//check box for permanent Timeframe Slot label
	private JCheckBox _checkboxPermanentTimeFrame = null;
	
	/**
	 * Constructor
	 * 
	 * @param tfd
	 *            initial slot data
	 */
	ScheduleTimePanel(TimeframePanel tfp, TimeframeData tfd,
			ResourceBundle bundle, boolean isNew) {

		_tfp = tfp;
		_tfd = tfd;
		// _bundle and every i18n field are static, so each new panel replaces the strings for all
		// panels. loadI18NStrings must run before any control below reads a label or the duration
		// list.
		_bundle = bundle;

		// Load internationalized strings
		loadI18NStrings();

		// Configure controls
		_nameField.setDocument(new TextLengthFilter(MAX_LEN_NAME));
		_nameField.setPreferredSize(DEFAULT_DIM_NAME);
		_nameField.setCaretPosition(0);
		// setting the swing component name to be used in tests
		_nameField.setName("timeframe_name"); //$NON-NLS-1$
		// setDocument replaces any existing text with an empty document capped at MAX_LEN_DESC.
		_descriptionField.setDocument(new TextLengthFilter(MAX_LEN_DESC));
		_descriptionField.setRows(3);
		_descriptionField.setCaretPosition(0);
		_descriptionField.setBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.LOWERED));
		_descriptionField.setLineWrap(true);
		_descriptionField.setWrapStyleWord(true);
		
		_descriptionField.setName("timeframe_description"); //$NON-NLS-1$
		
		JScrollPane scrollPane = new JScrollPane(_descriptionField,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Create insets
		Insets insets = DEFAULT_INSETS;
		Insets topLabelInsets = new Insets(DEFAULT_INSETS.top, HORIZONTAL_PAD,
				DEFAULT_INSETS.bottom, DEFAULT_INSETS.right);

		// Create label/field pairs
		JPanel namePanel = new JPanel(new GridBagLayout());

		// Name field
		namePanel.add(new JLabel(_labelName), new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, topLabelInsets, 0, 0));
		namePanel.add(_nameField, new GridBagConstraints(1, 0, 1, 1, 0.50, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,
				0, 0));

		// The usages button appears only in SME mode for existing timeframes. Otherwise two empty
		// labels keep the 0.25 weights in columns 2 and 3, so the name field keeps its width
		// share.
		if (isSME() && !isNew) {
			_usageButton.setText(_bundle.getString("button.usages")); //$NON-NLS-1$
			_usageButton.setBorder(BorderFactory.createBevelBorder(0));
			_usageButton.setPreferredSize(TimeframePanel.DEFAULT_BUTTON_SIZE);
			_usageButton.setActionCommand("button.usages"); //$NON-NLS-1$
			_usageButton.addActionListener(_actionListener);
			namePanel.add(_usageButton, new GridBagConstraints(2, 0, 1, 1,
					0.25, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, insets, 0, 0));
			namePanel.add(new JLabel(), new GridBagConstraints(3, 0, 1, 1,
					0.25, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, insets, 0, 0));
		} else {
			namePanel.add(new JLabel(), new GridBagConstraints(2, 0, 1, 1,
					0.25, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, insets, 0, 0));
			namePanel.add(new JLabel(), new GridBagConstraints(3, 0, 1, 1,
					0.25, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, insets, 0, 0));
		}
		
		// Description field
		namePanel.add(new JLabel(_labelDescription), new GridBagConstraints(0,
				1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, topLabelInsets, 0, 0));
		// Spanning columns 1 and 2 makes the description as wide as the name field plus the button
		// column.
		namePanel.add(scrollPane, new GridBagConstraints(1, 1, 2, 1, 0.75, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,
				0, 0));
		namePanel.add(new JLabel(), new GridBagConstraints(3, 1, 1, 1, 0.25,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				insets, 0, 0));

		// start at midnight
		Calendar cal = Calendar.getInstance();
		// Both time lists are built from midnight, giving 48 entries from 00:00 in 30-minute
		// steps.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// Create panel for the start and end time
		JPanel timesPanel = new JPanel(new GridBagLayout());

		// Set insets
		Insets timeLabelInsets = new Insets(DEFAULT_INSETS.top, HORIZONTAL_PAD,
				DEFAULT_INSETS.bottom, DEFAULT_INSETS.right);
		Insets timeFieldInsets = new Insets(DEFAULT_INSETS.top, DEFAULT_INSETS.left,
				DEFAULT_INSETS.bottom, DEFAULT_INSETS.right);

		// Start time field (combo box)
		timesPanel.add(
				new JLabel(_labelStart, SwingConstants.LEFT),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, timeLabelInsets, 0, 0));
		// The listener is added after the list is filled, so the initial items fire no change
		// handling.
		populateTimeList(_startTimeField, cal.getTime(), 30, false);
		_startTimeField.addItemListener(_itemListener);
		_startTimeField.addFocusListener(_focusListener);
		_startTimeField.addKeyListener(_keyListener);
		_startTimeField.setEditable(true);
		_startTimeField.setPreferredSize(DEFAULT_DIM_COMBOBOX);
		
		_startTimeField.setName("timeframe_startTimeField"); //$NON-NLS-1$
		
		timesPanel.add(_startTimeField, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, timeFieldInsets, 0, 0));
		// Record start combo box value
		previousStartTime = (String) _startTimeField.getEditor().getItem();

		// End time/duration selector
		JLabel endLabel = new JLabel(_labelEnd, SwingConstants.RIGHT);
		timesPanel.add(endLabel,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, timeLabelInsets, 0, 0));
		_endSelectorField.addItem(_endTimeItem);
		_endSelectorField.addItem(_endDurationItem);
		_endSelectorField.addItemListener(_itemListener);
		_endSelectorField.addFocusListener(_focusListener);
		_endSelectorField.addKeyListener(_keyListener);
		_endSelectorField.setEditable(false);
		_endSelectorField.setPreferredSize(DEFAULT_DIM_COMBOBOX);
		_endSelectorField.setName("timeframe_endSelectorField"); //$NON-NLS-1$
		timesPanel.add(_endSelectorField, new GridBagConstraints(3, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, timeFieldInsets, 0, 0));

		// End time field (combo box)
		populateTimeList(_endTimeField, cal.getTime(), 30, false);
		_endTimeField.addItemListener(_itemListener);
		_endTimeField.addFocusListener(_focusListener);
		_endTimeField.addKeyListener(_keyListener);
		_endTimeField.setEditable(true);
		_endTimeField.setPreferredSize(DEFAULT_DIM_COMBOBOX);
		_endTimeField.setName("timeframe_endTimeField"); //$NON-NLS-1$
		timesPanel.add(_endTimeField, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, timeFieldInsets, 0, 0));

		// Record end combo box value
		previousEndTime = (String) _endTimeField.getEditor().getItem();

		// End duration field (combo box)
		DefaultComboBoxModel model = new DefaultComboBoxModel(_durations);
		// The duration choices come from the bundle. The field stays hidden until the selector
		// picks the duration item.
		_durationField.setModel(model);
		_durationField.addItemListener(_itemListener);
		_durationField.addFocusListener(_focusListener);
		_durationField.addKeyListener(_keyListener);
		_durationField.setEditable(false);
		_durationField.setVisible(false);
		_durationField.setPreferredSize(DEFAULT_DIM_COMBOBOX);
		_durationField.setName("timeframe_durationField"); //$NON-NLS-1$
		// Shares grid cell (4,0) with the end time field. endSelectionChanged keeps exactly one of
		// them visible.
		timesPanel.add(_durationField, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, timeFieldInsets, 0, 0));

		// Optional time zone selection: the checkbox shows or hides the
		// panel holding the time zone label and combo box.
		checkboxTimeZoneSelect = new JCheckBox(_bundle
				.getString(ScheduleTimePanel.SELECT_TIME_ZONES_LABEL));
		// MyItemListener ignores DESELECTED events, so hiding the time zone panel when the user
		// unchecks the box relies on this action listener.
		checkboxTimeZoneSelect.addActionListener(_actionListener);
		checkboxTimeZoneSelect.addItemListener(_itemListener);
		checkboxTimeZoneSelect
				.setName("timeframe_checkboxTimeZoneSelect"); //$NON-NLS-1$
		timesPanel.add(checkboxTimeZoneSelect, new GridBagConstraints(0, 3, 5,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(
						ScheduleTimePanel.VERTICAL_PAD * 3 / 2, 0, 0, 0), 0,
				0));

		lblTimeZones = new JLabel(_bundle
				.getString(ScheduleTimePanel.TIME_ZONES_LABEL),
				SwingConstants.LEFT);
		lblNoTimeZoneDataFound = new JLabel(_bundle
				.getString(ScheduleTimePanel.NO_TIME_ZONE_DATA_AVAILABLE_LABEL),
				SwingConstants.LEFT);
		lblNoTimeZoneDataFound.setFont(new Font(UIManager.getFont("Label.font")
				.getName(), Font.BOLD, 12));

		comboTimeZones = new JComboBox();
		comboTimeZones.setEditable(false);
		comboTimeZones.setPreferredSize(ScheduleTimePanel.DEFAULT_DIM_DESCRIPTION);
		comboTimeZones
				.setName("timeframe_comboTimeZones"); //$NON-NLS-1$

		timezonePnl = new JPanel(new FlowLayout(FlowLayout.LEFT,
				ScheduleTimePanel.HORIZONTAL_PAD, ScheduleTimePanel.VERTICAL_PAD / 2));
		timezonePnl.add(lblTimeZones);
		timezonePnl.add(comboTimeZones);
		// Shown only while the time zone checkbox is selected.
		timezonePnl.setVisible(false);

		timesPanel.add(timezonePnl, new GridBagConstraints(0, 4, 5, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(
						ScheduleTimePanel.VERTICAL_PAD / 2, 0,
						ScheduleTimePanel.VERTICAL_PAD / 2, 0), 0, 0));
		
		// Permanent timeframe slot checkbox
		_checkboxPermanentTimeFrame = new JCheckBox(_bundle
				.getString(ScheduleTimePanel.PERMANENT_TIMEFRAME_LABEL));
		_checkboxPermanentTimeFrame.setSelected(false);
		_checkboxPermanentTimeFrame
		.setName("timeframe_checkboxPermanentTimeFrame"); //$NON-NLS-1$
		// When unsupported, the checkbox is created but never added or listened to, and stays
		// unselected.
		if (isPermanentTimeframeSlotSupported()) {
			_checkboxPermanentTimeFrame.addActionListener(_actionListener);
			_checkboxPermanentTimeFrame.addItemListener(_itemListener);
			timesPanel.add(_checkboxPermanentTimeFrame, new GridBagConstraints(0, 5, 5,
					1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(
							ScheduleTimePanel.VERTICAL_PAD * 3 / 2, 0, ScheduleTimePanel.VERTICAL_PAD / 2, 0), 0,
					0));
		}
		// Add panels to this panel
		setBorder(BorderFactory.createEmptyBorder(VERTICAL_PAD, HORIZONTAL_PAD
				* 2, VERTICAL_PAD / 2, HORIZONTAL_PAD / 2));
		setLayout(new BorderLayout());
		add(namePanel, BorderLayout.CENTER);
		add(timesPanel, BorderLayout.SOUTH);

	}
	
	private boolean isPermanentTimeframeSlotSupported() {
		return _tfd.isPermanentTimeframeSlotSupported();
	}

	/**
	 * The combo holds the display strings (map values). readControls maps the selection back to an
	 * ID (map key). With no data, the label and combo are swapped for the no-data label.
	 */
	private void populateTimeZonesList() {
		// get the map containing all the available time zones
		this._mapSortedAvailableTimeZones = sortByValues(this._tfd
				.getAllAvailableTimeZones());

		DefaultComboBoxModel model = null;

		if (this._mapSortedAvailableTimeZones != null
				&& this._mapSortedAvailableTimeZones.size() > 0) {
			model = new DefaultComboBoxModel(this._mapSortedAvailableTimeZones
					.values().toArray());
		} else {
			model = new DefaultComboBoxModel();
		}

		this.comboTimeZones.setModel(model);

		if (this._mapSortedAvailableTimeZones != null
				&& this._mapSortedAvailableTimeZones.size() > 0) {
			// Removing a component the panel does not hold does nothing. Re-adding one it holds
			// moves it to the end, so the label stays before the combo.
			timezonePnl.remove(lblNoTimeZoneDataFound);

			timezonePnl.add(lblTimeZones);
			timezonePnl.add(comboTimeZones);
		} else {
			timezonePnl.remove(lblTimeZones);
			timezonePnl.remove(comboTimeZones);
			timezonePnl.add(lblNoTimeZoneDataFound);
		}

		timezonePnl.revalidate();
	}

	/**
	 * A null or empty map is returned unchanged. Values must be mutually Comparable. The stable
	 * sort keeps equal display strings in their original order, and the LinkedHashMap keeps the
	 * sorted order for the combo.
	 */
	private static Map sortByValues(Map origMap) {
		if (origMap == null || origMap.size() == 0) {
			return origMap;
		}

		// Convert the origMap to a List of Map.Entry objects.
		List list = new LinkedList(origMap.entrySet());

		// Sort the list using a comparator on value of each map entry.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				// The comparison casts each value to Comparable.
				return ((Comparable) ((Map.Entry) (o1)).getValue())
						.compareTo(((Map.Entry) (o2)).getValue());
			}
		});

		// Create a linked hash map.
		Map sortedHashMap = new LinkedHashMap();

		// Now iterate over the sorted list and put each element into the sorted
		// hash map.
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedHashMap.put(entry.getKey(), entry.getValue());
		}

		// return the sorted map if everything went right.
		return sortedHashMap;
	}

	/**
	 * Load the i18n strings into some static local data
	 */
	private void loadI18NStrings() {

		// Get i18n strings
		_labelName = _bundle.getString(LABEL_NAME);
		_labelDescription = _bundle.getString(LABEL_DESCRIPTION);
		_labelStart = _bundle.getString(LABEL_START);
		_labelEnd = _bundle.getString(LABEL_END);
		_labelDuration = _bundle.getString(LABEL_DURATION);
		_timeSecond = _bundle.getString(TIME_SECOND);
		_timeSeconds = _bundle.getString(TIME_SECONDS);
		_timeMinute = _bundle.getString(TIME_MINUTE);
		_timeMinutes = _bundle.getString(TIME_MINUTES);
		_timeHour = _bundle.getString(TIME_HOUR);
		_timeHours = _bundle.getString(TIME_HOURS);
		_timeDay = _bundle.getString(TIME_DAY);
		_timeDays = _bundle.getString(TIME_DAYS);
		_timeWeek = _bundle.getString(TIME_WEEK);
		_timeWeeks = _bundle.getString(TIME_WEEKS);

		DecimalFormatSymbols dfs = new DecimalFormatSymbols();

		// The decimal separator comes from the default locale. It builds the fraction suffixes
		// (e.g. ",5") and is the only non-digit parseDuration accepts inside a number.
		_decimalPoint = dfs.getDecimalSeparator();
		_oneQuarter = _decimalPoint + "25"; //$NON-NLS-1$
		_oneHalf = _decimalPoint + "5"; //$NON-NLS-1$
		_threeQuarters = _decimalPoint + "75"; //$NON-NLS-1$
		_timeFormat12hr = _bundle.getString(TIME_FORMAT_12HR);
		_timeFormat24hr = _bundle.getString(TIME_FORMAT_24HR);

		// Parse strings
		String delimiter = _bundle.getString(PARSE_TABLE_DELIMITER);
		// String.split treats the delimiter as a regular expression and drops trailing empty
		// entries.
		String tableString = _bundle.getString(PARSE_ABBREV_SECONDS);
		_abbrevSeconds = tableString.split(delimiter);
		tableString = _bundle.getString(PARSE_ABBREV_MINUTES);
		_abbrevMinutes = tableString.split(delimiter);
		tableString = _bundle.getString(PARSE_ABBREV_HOURS);
		_abbrevHours = tableString.split(delimiter);
		tableString = _bundle.getString(PARSE_ABBREV_DAYS);
		_abbrevDays = tableString.split(delimiter);
		tableString = _bundle.getString(PARSE_ABBREV_WEEKS);
		_abbrevWeeks = tableString.split(delimiter);

		DateFormatSymbols sym = new DateFormatSymbols();
		String amPm[] = sym.getAmPmStrings();
		// getAmPmStrings holds AM at index 0 and PM at index 1.
		_timeAM = amPm[0];
		_timePM = amPm[1];

		tableString = _bundle.getString(PARSE_ABBREV_AM);
		String abbrev[] = tableString.split(delimiter);
		// The locale's own AM word goes at index 0, ahead of the bundle abbreviations, so the full
		// word always matches. Two abbreviations give an array of three.
		_abbrevAM = new String[abbrev.length + 1];
		for (int i = 0; i < abbrev.length; i++) {
			_abbrevAM[i + 1] = abbrev[i];
		}
		_abbrevAM[0] = _timeAM;

		tableString = _bundle.getString(PARSE_ABBREV_PM);
		abbrev = tableString.split(delimiter);
		_abbrevPM = new String[abbrev.length + 1];
		for (int i = 0; i < abbrev.length; i++) {
			_abbrevPM[i + 1] = abbrev[i];
		}
		_abbrevPM[0] = _timePM;

		tableString = _bundle.getString(PARSE_TIME_FORMATS);
		_timeFormats = tableString.split(delimiter);
		tableString = _bundle.getString(DURATIONS_LIST);
		_durations = tableString.split(delimiter);

		_endTimeItem = _bundle.getString(END_TIME);
		_endDurationItem = _bundle.getString(END_DURATION);
	}

	/**
	 * Read all of the input controls into a TimeframeData object
	 * 
	 * @param tfd
	 *            must be the object given to setControls
	 */
	void readControls(TimeframeData tfd) {
		// The panel only reads into the same object it last displayed. Any other instance is
		// rejected.
		if (tfd != _tfd) {
			throw new IllegalArgumentException(
					"setControls & readControls TFD must match"); //$NON-NLS-1$
		}
		String tmpText = _nameField.getText();
		tfd.setName(tmpText);
		tfd.setDescription(_descriptionField.getText());
		// Start, duration, end and the selector text are all stored, whichever end mode is
		// showing.
		tfd.setStartTime(getStartTime());
		tfd.setDuration(getDurationInMinutes());
		tfd.setEndTime(getEndTime());
		tfd.setEndSelection((String) _endSelectorField.getSelectedItem());

		if (this.checkboxTimeZoneSelect.isSelected()) {
			if (this.comboTimeZones.getSelectedItem() != null) {
				// get the timezone ID (key) from the displayed timezone
				// (value)
				String strTimeZoneID = "";
				// Reverse lookup from the displayed string to its time zone ID. The first matching
				// entry wins, and no match stores an empty ID.
				for (Iterator it = this._mapSortedAvailableTimeZones
						.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();

					if (this.comboTimeZones.getSelectedItem().toString()
							.equals(entry.getValue())) {
						strTimeZoneID = entry.getKey().toString();

						break;
					}
				}
				tfd.setTimeZoneID(strTimeZoneID);
			} else {
				// no time zone selected
				tfd.setTimeZoneID("");
			}
		} else {
			// no time zone selected
			tfd.setTimeZoneID("");
		}
		
		// When unsupported, the permanent flag in tfd is left as it was.
		if(isPermanentTimeframeSlotSupported()) {
			// read the permanent Timeframe slot value from check box
			tfd.setPermanentTimeframeSlotValue(_checkboxPermanentTimeFrame.isSelected());
		}
	}

	/**
	 * Set all of the input controls from the TimeframeData object
	 * 
	 * @param tfd
	 *            slot data to show
	 */
	void setControls(TimeframeData tfd, boolean isNew) {

		_tfd = tfd;
		_isNew = isNew;

		String tmpText = tfd.getName();
		_nameField.setText(tmpText);
		// In IX mode, existing timeframes keep their name. New ones can always be named.
		_nameField.setEditable(isNew || !isIX());

		_descriptionField.setText(tfd.getDescription());
		// The combos are editable, so a time missing from the 30-minute list still shows in the
		// editor.
		_startTimeField.setSelectedItem(normalizeTime(tfd.getStartTime()));
		_endTimeField.setSelectedItem(normalizeTime(tfd.getEndTime()));
		_durationField.setSelectedItem(normalizeDuration(tfd.getDuration()));
		// Tells endSelectionChanged, fired by the next line, to load the stored duration instead
		// of the 60-minute default. If the selection does not change, no event fires and the flag
		// stays set until the next switch to duration.
		_endSelectionChanged = true;
		_endSelectorField.setSelectedItem(tfd.getEndSelection());
		_endTimeField.setSelectedItem(normalizeTime(tfd.getEndTime()));
		// set the time zone related controls
		populateTimeZonesList();
		String strTimeZoneID = tfd.getTimeZoneID();

		if (strTimeZoneID != null && strTimeZoneID.trim().length() > 0) {
			// An ID absent from the available map leaves the checkbox and combo selection as they
			// were.
			if (this._mapSortedAvailableTimeZones != null
					&& this._mapSortedAvailableTimeZones.containsKey(strTimeZoneID)) {
				this.checkboxTimeZoneSelect.setSelected(true);
				this.comboTimeZones
						.setSelectedItem(this._mapSortedAvailableTimeZones
								.get(strTimeZoneID));
			}
		} else {
			this.checkboxTimeZoneSelect.setSelected(false);
			this.timezonePnl.setVisible(false);
		}
		//If permanent Timeframe slot is not supported, then default value will be false
		if(isPermanentTimeframeSlotSupported()) {
			this._checkboxPermanentTimeFrame.setSelected(tfd.getPermanentTimeframeSlotValue());
		}
	}

	/**
	 * Validate all of the input controls return true for OK
	 * 
	 * @return boolean status true=data is valid, false=invalid
	 */
	boolean validateData() {
		// Name
		if (TimeframePanel.isEmptyField(_nameField)) {
			_tfp.setErrorMessage(_bundle.getString("msg.name.blank")); //$NON-NLS-1$
			_tfp.setErrorControl(_nameField);
			return false;
		}

		// Start time
		if (!validateTime(_startTimeField) || getStartTime() == null) {
			_tfp.setErrorMessage(_bundle.getString("msg.invalid.time")); //$NON-NLS-1$
			_tfp.setErrorControl(_startTimeField);
			return false;
		}
		// The end is checked only when the selector item equals the end time or end duration item.
		// Any other selector text skips both checks.
		if (_endSelectorField.getSelectedItem().equals(
				_endTimeItem)) {
			// End time
			if (!validateTime(_endTimeField) || getEndTime() == null) {
				_tfp.setErrorMessage(_bundle.getString("msg.invalid.time")); //$NON-NLS-1$
				_tfp.setErrorControl(_endTimeField);
				return false;
			}
		} else if (_endSelectorField.getSelectedItem().equals(
				_endDurationItem)) {
			// Duration
			if (!validateDuration(_durationField)) {
				_tfp.setErrorMessage(_bundle.getString("msg.invalid.duration")); //$NON-NLS-1$
				_tfp.setErrorControl(_durationField);
				return false;
			}
		}
		return true;
	}

	/**
	 * Validate the GrabText from the specified control as a time field
	 * 
	 * @param field
	 *            control to grab
	 * 
	 * @return boolean status true=data is valid, false=invalid
	 */
	private boolean validateTime(JComboBox field) {
		String value = (String) field.getEditor().getItem();
		// preparesTime will return a string iff the time string
		// is minimally well formed. this does not guarantee
		// the hour or minute range, only the syntax. The
		// string returned is in a canonical hour:minute form.
		return (preparseTime(value) != null);
	}

	/**
	 * Validate the GrabText from the specified control as a duration
	 * 
	 * @param field
	 *            control to grab
	 * 
	 * @return boolean status true=data is valid, false=invalid
	 */
	private boolean validateDuration(JComboBox field) {
		String value = (String) field.getEditor().getItem();
		// If we get something other than -1 as a return
		// we must have gotten a well formm duration value
		return ((value != null) && (parseDuration(value) != -1));
	}

	/**
	 * Read the input control as a duration value
	 * 
	 * @return int duration mins or zero for bad field upstream code should have
	 *         validated the data
	 */
	int getDurationInMinutes() {
		String durationString = (String) _durationField.getEditor().getItem();
		int minutes = parseDuration(durationString);
		if (minutes == -1) {
			minutes = 0;
		}
		return minutes;
	}

	/**
	 * Read the input control as a time
	 * 
	 * @return the Date for the requested start time
	 */
	Date getStartTime() {
		String timeString = (String) _startTimeField.getEditor().getItem();
		return parseTime(timeString);
	}

	/**
	 * Read the input control as a time
	 * 
	 * @return the Date for the requested end time
	 */
	Date getEndTime() {
		String timeString = (String) _endTimeField.getEditor().getItem();
		return parseTime(timeString);
	}

	// mode 0 is IX
	private boolean isIX() {
		return _tfp._support.getMode() == TimeframeSupport.MODE_APPL_IX;
	}

	// mode 1 is SME
	private boolean isSME() {
		return _tfp._support.getMode() == TimeframeSupport.MODE_APPL_SME;
	}

	/**
	 * Start time field changed
	 */
	private void startTimeChanged(AWTEvent event) {
		if (!validateTime(_startTimeField)) {
			return;
		}
		// Listeners are off while this method itself changes the combos, so setSelectedItem and
		// the list rebuild below do not re-enter startTimeChanged.
		_isListenerOn = false;

		String value = null;

		// validateTime above has just run preparseTime. When it flagged an hour above 24, the
		// editor reverts to the last accepted start text before parsing.
		if (invalidStartEndTime) {
			_startTimeField.getEditor().setItem(previousStartTime);
		}
		value = (String) _startTimeField.getEditor().getItem();

		previousStartTime = value;
		invalidStartEndTime = false;
		Date startTime = parseTime(value);
		if (startTime != null) {
			_startTimeField.setSelectedItem(normalizeTime(startTime));
			// Any start change rebuilds the end list and resets the end to start plus 60 minutes.
			// For example, start 9:30 gives end 10:30.
			adjustEndTimeControls(startTime, DEFAULT_DURATION);
		}
		_isStartChanged = false;
		_isListenerOn = true;

	}

	/**
	 * End time field changed
	 */
	private void endTimeChanged(AWTEvent event) {
		// event may not be needed
		if (!validateTime(_startTimeField))
			return;
		if (!validateTime(_endTimeField))
			return;

		_isListenerOn = false;

		String value = null;
		if (invalidStartEndTime) {
			_endTimeField.getEditor().setItem(previousEndTime);
		}
		value = (String) _endTimeField.getEditor().getItem();
		previousEndTime = value;
		invalidStartEndTime = false;
		Date endTime = parseTime(value);
		if (endTime != null) {
			_endTimeField.setSelectedItem(normalizeTime(endTime));
		}
		_isEndChanged = false;
		_isListenerOn = true;
	}

	/**
	 * Duration field changed
	 */
	private void durationChanged(AWTEvent event) {
		// event may not be needed
		if (!validateTime(_startTimeField))
			return;
		if (!validateDuration(_durationField))
			return;

		_isListenerOn = false;
		String value = (String) _durationField.getEditor().getItem();
		int duration = getDurationInMinutes();
		_durationField.setSelectedItem(normalizeDuration(duration));
		_isDurationChanged = false;
		_isListenerOn = true;
	}

	/**
	 * End selection field changed
	 */
	private void endSelectionChanged(AWTEvent event) {

		_isListenerOn = false;

		String value = (String) _endSelectorField.getSelectedItem();
		System.out.println("_endSelectorField changed: " + value);

		if (value.equals(_endDurationItem)) {
			_endTimeField.setEditable(false);
			_endTimeField.setVisible(false);
			_durationField.setEditable(true);
			_durationField.setVisible(true);
	
			// Only the first switch to duration after setControls shows the stored duration. Later
			// switches reset it to DEFAULT_DURATION.
			if (_endSelectionChanged) {
				// make end duration as selected
				int duration = _tfd.getDuration();
				_durationField.setSelectedItem(normalizeDuration(duration));
				_endSelectionChanged = false;
			} else {
				// default, when end duration is selected
				_durationField.setSelectedItem(normalizeDuration(DEFAULT_DURATION * 60));
			}
		} else if (value.equals(_endTimeItem)) {
		
			Date startTime = getStartTime();
			_durationField.setVisible(false);
			_durationField.setEditable(false);

			_endTimeField.setEditable(true);
			_endTimeField.setVisible(true);

			// Switching back to end time recomputes the end as start plus 60 minutes, replacing
			// whatever end was shown.
			if (startTime != null) {
				adjustEndTimeControls(startTime, DEFAULT_DURATION);
			}
		}

		_isDurationChanged = false;
		_isListenerOn = true;
	}

	/**
	 * Adjust the end time controls given the start time and duration
	 */
	private void adjustEndTimeControls(Date startTime, int duration) {
		// Get current calendar
		Calendar cal = Calendar.getInstance();
		cal.setTime(startTime);

		// Populate with appropriate dates
		if (duration < (24 * 60)) { // less than a day
			// Every call in this class passes DEFAULT_DURATION, so this branch is the one taken.
			populateTimeList(_endTimeField, cal.getTime(), 30, false);
		} else {
			// For spans of a day or more, the list would start on the hour with the minutes
			// cleared.
			cal.clear(Calendar.MINUTE);
			populateTimeList(_endTimeField, cal.getTime(), 30, false);
		}

		// Set default end time
		Date endTime = calculateEndTime(startTime, duration);
		// The list starts at the start time, e.g. 9:30, 10:00 … 9:00. The selection is start plus
		// duration.
		_endTimeField.setSelectedItem(normalizeTime(endTime));

	}

	/**
	 * Calculate the end time
	 */
	private Date calculateEndTime(Date startTime, int duration) {
		// Get current calendar
		Calendar cal = Calendar.getInstance();
		cal.setTime(startTime);
		// Calendar arithmetic carries over midnight, e.g. 23:30 plus 60 gives 00:30 the next day.
		// Only the time text is displayed.
		cal.add(Calendar.MINUTE, duration);
		return cal.getTime();
	}

	/**
	 * Populate start time list
	 */
	private void populateTimeList(JComboBox comboBox, Date startTime,
			int duration, boolean showDuration) {
		// Get current calendar
		Calendar cal = Calendar.getInstance();
		// Here duration is the step between entries, not a span. A step of 30 gives 1440 / 30 = 48
		// entries, covering one full day from startTime and wrapping past midnight. A step of 0
		// would divide by zero.
		int limit = (24 * 60) / duration;
		comboBox.removeAllItems();
		for (int i = 0; i < limit; i++) {
			// Set time and add increment
			cal.setTime(startTime);
			cal.add(Calendar.MINUTE, (duration * i));
			String displayString = normalizeTime(cal.getTime());
			if (showDuration) {
				displayString += (" (" + normalizeDuration(duration * i) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			comboBox.addItem(displayString);
		}
	}

	/**
	 * Set focus on name field, deferred to the event queue
	 */
	void selectName() {
		// Deferred so the selection and focus request run after pending events, such as the dialog
		// becoming visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_nameField.selectAll();
				_nameField.requestFocus();
			}
		});
	}

	/**
	 * My customized item listener
	 */
	private class MyItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			// Only SELECTED events are acted on, and none while _isListenerOn is false during
			// programmatic updates.
			if (event.getStateChange() == ItemEvent.SELECTED
					&& _isListenerOn == true) {
				Object object = event.getSource();
				if (object == _startTimeField) {
					startTimeChanged(event);
				} else if (object == _endTimeField) {

				} else if (object == _durationField) {

				} else if (object == _endSelectorField) {
					endSelectionChanged(event);
				} else if (object == checkboxTimeZoneSelect) {
					if (checkboxTimeZoneSelect.isSelected()) {
						timezonePnl.setVisible(true);
					} else {
						timezonePnl.setVisible(false);
					}
				}
			}
		}
	}

	/**
	 * My customized focus listener
	 */
	private class MyFocusListener extends FocusAdapter {

		public void focusGained(FocusEvent event) {

		}

		public void focusLost(FocusEvent event) {

			// Temporary focus loss, such as another window activating, does not commit an edit.
			if (event.isTemporary()) {
				return;
			}

			if (_isListenerOn == false) {
				return;
			}

			Object object = event.getSource();

			if (object == _startTimeField) {
				// The start text is reparsed on focus loss only if a key was typed since the last
				// commit.
				if (_isStartChanged == true) {
					startTimeChanged(event);
				}
			} else if (object == _endTimeField) {
				if (_isEndChanged == true) {

				}
			} else if (object == _durationField) {
				if (_isDurationChanged == true) {

				}
			}
		}
	}

	/**
	 * My customized key listener
	 */
	private class MyKeyListener extends KeyAdapter {

		public void keyTyped(KeyEvent event) {
			if (_isListenerOn == false)
				return;
			Object object = event.getSource();

			if (object == _startTimeField) {
				_isStartChanged = true;
			} else if (object == _endTimeField) {

			} else if (object == _durationField) {

			}
		}
	}

	/**
	 * Private class to deal with action events
	 */
	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == _usageButton) {
				_tfp._support.showUsages(_tfp._tfo);
			} else if (object == checkboxTimeZoneSelect) {
				if (checkboxTimeZoneSelect.isSelected()) {
					timezonePnl.setVisible(true);
				} else {
					timezonePnl.setVisible(false);
				}
			}
		}
	}

	/**
	 * Document Filter class to limit text length
	 */
	private class TextLengthFilter extends PlainDocument {
		private final int _maxLen;

		public TextLengthFilter(int maxLen) {
			_maxLen = maxLen;
		}

		public void insertString(int offs, String str, AttributeSet attributes)
				throws BadLocationException {
			// An insert that would exceed the limit is rejected whole, not truncated. Pasting 300
			// characters into an empty 255-limit field inserts nothing. A limit of 0 or less means
			// no limit.
			if ((str != null)
					&& ((_maxLen > 0) && ((getLength() + str.length()) > _maxLen))) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			super.insertString(offs, str, attributes);
		}
	}

	/**
	 * Normalize this date/time to its proper string representation
	 * 
	 * @param time
	 * @return String
	 */
	private String normalizeTime(Date time) {
		SimpleDateFormat sdf = null;
		int mode = _tfp._support.getTimeDisplayMode();
		// Mode 0 uses the bundle's 12-hour pattern and mode 1 its 24-hour pattern. Any other mode
		// throws.
		switch (mode) {
		case 0: // 12 hour display
			sdf = new SimpleDateFormat(_timeFormat12hr);
			break;

		case 1: // 24 hour display
			sdf = new SimpleDateFormat(_timeFormat24hr);
			break;

		default:
			throw new IllegalArgumentException(
					"Unknown time display mode: " + mode); //$NON-NLS-1$

		}
		return sdf.format(time);
	}

	/**
	 * Normalize this duration to its proper string representation
	 * 
	 * @param duration
	 * @return String
	 */
	private String normalizeDuration(int duration) {
		// The amount is read as seconds, with units tried largest first: 604800, 86400, 3600, then
		// 60. normalizeToUnit returns null unless the remainder is a whole or quarter multiple, so
		// each test can fall through to a smaller unit. Exactly 43200 is also tried as days,
		// giving "0.5 days".
		String durationString = null;

		// Test for weeks
		if (duration >= (7 * 24 * 60 * 60)) {
			durationString = normalizeToUnit(duration, 7 * 24 * 60 * 60,
					_timeWeek, _timeWeeks);
		}

		// Test for days
		if ((durationString == null)
				&& ((duration >= (24 * 60 * 60)) || (duration == (12 * 60 * 60)))) {
			durationString = normalizeToUnit(duration, 24 * 60 * 60, _timeDay,
					_timeDays);
		}

		// Test for hours
		if ((durationString == null) && (duration >= (60 * 60))) {
			durationString = normalizeToUnit(duration, 60 * 60, _timeHour,
					_timeHours);
		}

		// Test for minutes
		if ((durationString == null) && (duration >= 60)) {
			durationString = normalizeToUnit(duration, 60, _timeMinute,
					_timeMinutes);
		}

		// Default to seconds counting from zero
		if (durationString == null) {
			durationString = "" + duration //$NON-NLS-1$
					+ " " //$NON-NLS-1$
					+ ((duration == 1) ? _timeSecond : _timeSeconds);
		}

		return durationString;
	}

	/**
	 * Normalize to this unit
	 * 
	 * @param value
	 * @param unitSize
	 * @param singleUnit
	 * @param pluralUnit
	 * @return normalized string or null if value doesnt match the unitSize
	 */
	private String normalizeToUnit(int value, int unitSize,
			String singleUnit, String pluralUnit) {
		String normalString = null;
		// Only whole units and quarters are accepted, and fractions always take the plural word.
		// For example, with a "." separator, 4500 with unitSize 3600 gives "1.25 hours" and 5400
		// gives "1.5 hours". Any other remainder returns null.
		int wholePart = value / unitSize;
		int testValue = value % unitSize;
		if (testValue == 0) {
			normalString = "" + wholePart + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ ((wholePart == 1) ? singleUnit : pluralUnit);
		} else if (testValue == (unitSize / 4)) {
			normalString = "" + wholePart //$NON-NLS-1$
					+ _oneQuarter + " " //$NON-NLS-1$
					+ pluralUnit;
		} else if (testValue == (unitSize / 2)) {
			normalString = "" + wholePart //$NON-NLS-1$
					+ _oneHalf + " " //$NON-NLS-1$
					+ pluralUnit;
		} else if (testValue == ((unitSize / 2) + (unitSize / 4))) {
			normalString = "" + wholePart //$NON-NLS-1$
					+ _threeQuarters + " " //$NON-NLS-1$
					+ pluralUnit;
		}
		return normalString;
	}

	/**
	 * Parse a time string, return date
	 * 
	 * @param rawTime
	 * @return Date or null if not parsable
	 */
	private Date parseTime(String rawTime) {
		Date date = null;
		String timeString = preparseTime(rawTime);
		if (timeString != null) {
			// The formats from the bundle are tried in order and the first that parses wins. The
			// resulting Date carries only the time of day on the formatter's default date.
			for (int i = 0; (date == null) && (i < _timeFormats.length); i++) {
				SimpleDateFormat fmt = new SimpleDateFormat(_timeFormats[i]);
				// Non-lenient parsing rejects out-of-range fields such as minute 75 instead of
				// rolling them into the next hour.
				fmt.setLenient(false); // don't auto-correct
				try {
					date = fmt.parse(timeString);
				} catch (ParseException ex) {
					// no op
				}
			}
		}
		return date;
	}

	/**
	 * Preparse a time string
	 * 
	 * @param rawTime
	 * @return String or null if not syntax is not valid
	 */
	private String preparseTime(String rawTime) {
		String timeString = null;
		try {
			if (rawTime != null) {
				// Splits the text into a number part and a letter unit. Leading letters take the
				// whole leading run as the unit ("pm 9"). Otherwise everything from the first
				// letter on is the unit ("9pm"). Only letters are tested, so digits and colons
				// stay in the time part.
				String time = rawTime.trim();
				String unit = null;

				// Find the first alphabetic character
				for (int i = 0; i < time.length(); i++) {
					char ch = time.charAt(i);
					if (Character.isLetter(ch)) {
						// Text made only of letters drives this scan past the end. The exception
						// is caught below and the result is null.
						if (i == 0) {
							int j = 0;
							do {
								++j;
							} while (Character.isLetter(time.charAt(j))
									&& j < time.length());
							unit = time.substring(0, j).trim();
							time = time.substring(j).trim();
						} else {
							unit = time.substring(i).trim();
							time = time.substring(0, i).trim();
						}
						break;
					}
				}

				// am/pm can be prefix or suffix
				// Ok to always put on suffix since we drop any
				// leading alphas
				if (time.length() > 0) {
					// If we have no colon assume whole hours
					if (time.indexOf(":") == -1) { //$NON-NLS-1$
						// "9" becomes "9:00", so the hour parse below and the formats in
						// _timeFormats always see a colon.
						time = time + ":00"; //$NON-NLS-1$
					}

					// Check for clock overflow
					try {

						int hour = Integer.parseInt(time.substring(0,
								time.indexOf(":")));

						// An hour above 24 still returns a canonical string but sets
						// invalidStartEndTime. startTimeChanged then puts the previous accepted
						// text back. A non-numeric hour sets the flag and returns null.
						if (hour > 24) {
							invalidStartEndTime = true;
						}
					} catch (NumberFormatException nfe) {

						invalidStartEndTime = true;
						return null;
					}

					if (unit == null) {
						timeString = time;
					} else {
						// A unit must match an AM or PM abbreviation, ignoring case. It is
						// replaced by the locale's full AM/PM word, e.g. "9 p" could become "9:00
						// PM". Any other unit leaves timeString null.
						boolean isMatch = false;
						for (int i = 0; (i < _abbrevAM.length) && !isMatch; i++) {
							isMatch = (_abbrevAM[i].equalsIgnoreCase(unit));
						}
						if (isMatch) {
							timeString = time + " " + _timeAM; //$NON-NLS-1$
						} else {
							for (int i = 0; (i < _abbrevPM.length) && !isMatch; i++) {
								isMatch = (_abbrevPM[i].equalsIgnoreCase(unit));
							}
							if (isMatch) {
								timeString = time + " " + _timePM; //$NON-NLS-1$
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any runtime failure during scanning counts as bad syntax rather than propagating.
			return null;
		}

		return timeString;
	}

	/**
	 * Parse a duration string, return its value scaled by the matched unit
	 * 
	 * @param rawDuration
	 * @return duration value or -1 for unparsable
	 */
	private int parseDuration(String rawDuration) {
		// Returns the amount scaled by the matched unit, in seconds: weeks times 604800, days
		// times 86400, hours times 3600, minutes times 60, seconds as is. For example "2" with no
		// unit counts as hours and gives 7200. A unit matching none of the abbreviation tables
		// gives -1.
		int duration = -1;
		String number = null;
		String units = null;
		rawDuration = rawDuration.trim();

		// Find the first non-numeric character
		for (int i = 0; i < rawDuration.length(); i++) {
			char ch = rawDuration.charAt(i);
			// The number is the run of digits and locale decimal separators before the first other
			// character. A leading sign or letter leaves it empty, so the result is -1.
			if (!(Character.isDigit(ch) || (ch == _decimalPoint))) {
				number = rawDuration.substring(0, i);
				units = rawDuration.substring(i).trim();
				break;
			}
		}

		// Handle missing fields
		if (number == null) {
			number = rawDuration.trim();
		}
		if ((units == null) || (units.length() == 0)) {
			// A bare number is read as hours. The unit text is matched case-insensitively against
			// each abbreviation table, weeks first.
			units = _timeHours;
		}

		// All we need is a valid number
		if ((number != null) && (number.length() > 0)) {
			NumberFormat fmt = NumberFormat.getNumberInstance();
			double value = 1.0;
			try {
				Number numObj = fmt.parse(number);
				// A number the formatter cannot parse falls back to 1.0 instead of failing, so
				// only an empty number or an unknown unit yields -1. Fractions are truncated by
				// the int cast, e.g. 1.5 hours gives 5400.
				value = numObj.doubleValue();
			} catch (ParseException ignoreMe) {
				// no op, default to 1.0
			}

			// Now match units to a duration value
			boolean isMatch = false;
			for (int i = 0; (i < _abbrevWeeks.length) && !isMatch; i++) {
				isMatch = (_abbrevWeeks[i].equalsIgnoreCase(units));
			}
			if (isMatch) {
				duration = (int) ((value) * (7 * 24 * 60 * 60));
			} else {
				for (int i = 0; (i < _abbrevDays.length) && !isMatch; i++) {
					isMatch = (_abbrevDays[i].equalsIgnoreCase(units));
				}
				if (isMatch) {
					duration = (int) ((value) * (24 * 60 * 60));
				} else {
					for (int i = 0; (i < _abbrevHours.length) && !isMatch; i++) {
						isMatch = (_abbrevHours[i].equalsIgnoreCase(units));
					}
					if (isMatch) {
						duration = (int) ((value) * 60.0 * 60.0);
					} else {
						for (int i = 0; (i < _abbrevMinutes.length)
								&& !isMatch; i++) {
							isMatch = (_abbrevMinutes[i]
									.equalsIgnoreCase(units));
						}
						if (isMatch) {
							duration = (int) ((value) * 60);
						} else {
							for (int i = 0; (i < _abbrevSeconds.length)
									&& !isMatch; i++) {
								isMatch = (_abbrevSeconds[i]
										.equalsIgnoreCase(units));
							}
							if (isMatch) {
								duration = (int) (value);
							}
						}
					}
				}
			}
		}
		// A zero amount is reported as -1, so "0" counts as invalid to validateDuration and as 0
		// to getDurationInMinutes.
		if (duration == 0) {
			return -1;
		}
		return duration;
	}
}

/*
 * Builds a Swing editor for a schedule's timeframe. A time section sits on top. In the middle, a
 * recurrence-pattern chooser uses radio buttons to switch a card layout between daily, weekly,
 * monthly, yearly and date-list panels. At the bottom is a recurrence-range section with a start
 * date and three ways to end. One TimeframeData object, fixed at construction, is shared with the
 * sub-panels: setControls copies it into the widgets, readControls copies the widgets back, and
 * validateData checks the result and records an error message and the control it concerns.
 * Listeners also write into that object as the user acts, storing the recurrence type, the end
 * type and picked dates, while NumericFieldFilter and the static helpers give digit-only fields,
 * field parsing and uniform sizing.
 */
package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;
import com.zaldetra.sms.guilib.timeframe.calendar.CalendarEvent;
import com.zaldetra.sms.guilib.timeframe.calendar.CalendarEventListener;
import com.zaldetra.sms.guilib.timeframe.calendar.CalendarPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Owns the time panel, the five pattern panels and the range widgets, and mediates between them
 * and the shared TimeframeData. Each sub-panel receives this panel in its constructor.
 */
class TimeframePanel extends JPanel
{
    /**
     * Card names double as the pattern radios' action commands, so RecurrenceActionListener can
     * pass a command straight to CardLayout.show and also compare it to pick the recurrence type.
     */
    static final String CARD_DAILY    = "CardDaily";
    static final String CARD_WEEKLY   = "CardWeekly";
    static final String CARD_MONTHLY  = "CardMonthly";
    static final String CARD_YEARLY   = "CardYearly";
    static final String CARD_SPECIFIC = "CardSpecific";



    /***************************************************************
    * package scope constants for Jpanel object initialization
    **************************************************************/

    static final int DEFAULT_NUMERIC_LIMIT    = 999;
    /**
     * Upper bounds for NumericFieldFilter: 999 caps the occurrences count typed into the range
     * section, and 31 caps fields built through getDayOfMonthFilterInstance.
     */
    static final int DEFAULT_MONTHDAY_LIMIT   = 31;

    /**
     * Preferred sizes in pixels; here DEFAULT_COUNTER_SIZE is applied to the occurrences field and
     * DEFAULT_VSEPARATOR_SIZE, as a maximum, to the etched rule beside the pattern radios.
     */
    static final Dimension DEFAULT_COUNTER_SIZE       = new Dimension(30, 20);
    static final Dimension DEFAULT_BUTTON_SIZE        = new Dimension(70, 30);
    static final Dimension DEFAULT_DATE_SIZE          = new Dimension(185, 20);
    static final Dimension DEFAULT_DATEBUTTON_SIZE    = new Dimension(20, 20);
    static final Dimension DEFAULT_DATELIST_SIZE      = new Dimension(170, 100);
    static final Dimension DEFAULT_RADIOBUTTON_SIZE   = new Dimension(100, 20);
    static final Dimension DEFAULT_VSEPARATOR_SIZE    = new Dimension(4, 100);

    static final Insets    DEFAULT_INSETS       = new Insets(5, 5, 5, 5);
    /**
     * Height forced by setDefaultControlHeight; each radio button here gets it while keeping its
     * own width.
     */
    static final int DEFAULT_CONTROL_HEIGHT = 20;

    /**
     * _support supplies the resource bundle and the calendar icon, and is handed to the date-list
     * panel.
     */
    final TimeframeSupport  _support;
    final TimeframeObject   _tfo;  
    private final ResourceBundle _bundle;
    /**
     * The single data object this panel edits; setControls and readControls reject any other
     * instance, and the listeners write to it directly.
     */
    private final TimeframeData  _tfd;
    /**
     * Forwarded to ScheduleTimePanel at construction and to the first setControls call.
     */
    private boolean         _isNew = true;
    
	/**
	 * Results of the last failed validateData check: the text to show and the component it refers
	 * to. They are not cleared when a later validation passes, so they are meaningful only after
	 * validateData returns false.
	 */
	private String       _errorMessage;
	private JComponent   _errorControl;	



    /***************************************************************
    * member fields for event listening
    **************************************************************/
    
      
	private RecurrenceActionListener    _recurrenceListener = null;
    /**
     * Created in initGui. One RecurrenceActionListener serves all five pattern radios, and one
     * TimeframeActionListener serves the three end radios plus the occurrences field.
     */
    private TimeframeActionListener		_actionListener = null;
	
	
	
	/***************************************************************
    * member fields for objects declared in the constructor
    **************************************************************/

    private ScheduleTimePanel           _scheduleTimePanel; 
    
    
    /***************************************************************
    * member fields for visual objects
    **************************************************************/

    private CardLayout _cardLayout = new CardLayout();
    /**
     * Holds one card per pattern panel, keyed by the CARD_ constants; only the card for the
     * current recurrence type is shown.
     */
    private JPanel     _cardPanel  = new JPanel(_cardLayout);
    private JPanel     _dataTypePanel = new JPanel();
    
    private JRadioButton _radioDaily    = new JRadioButton();
    private JRadioButton _radioWeekly   = new JRadioButton();
    private JRadioButton _radioMonthly  = new JRadioButton();
    private JRadioButton _radioYearly   = new JRadioButton();
    private JRadioButton _radioSpecific = new JRadioButton();
    
    /**
     * Each group keeps its set of radios to one selection: this one for the pattern, the range
     * group for the end choice.
     */
    private ButtonGroup  _dataTypeGroup = new ButtonGroup();
    
    /**
     * Built in the constructor before initGui, because initGui adds them as cards and sizes them.
     */
    private DailyRecurrencePanel    _dailyPanel      = null;
    private WeeklyRecurrencePanel   _weeklyPanel     = null;
    private MonthlyRecurrencePanel  _monthlyPanel    = null;
    private YearlyRecurrencePanel   _yearlyPanel     = null;
    private SpecificRecurrencePanel _specificPanel   = null;

    private JPanel _rangeRecurrencePanel = new JPanel();
    
    private JRadioButton _radioNoEndDate    = new JRadioButton();
    private JRadioButton _radioEndAfter     = new JRadioButton();
    private JRadioButton _radioEndBy        = new JRadioButton();
    
    private ButtonGroup _rangeRecurrenceGroup = new ButtonGroup();

    /**
     * Start and end date pickers. Their listeners store picked dates in the shared data at once,
     * so readControls never reads them.
     */
    private CalendarPanel _startDatePanel;
    private CalendarPanel _endDatePanel;
    
    /**
     * Occurrence count for the end-after option; its document is a NumericFieldFilter capped at
     * 999 that refuses zero.
     */
    private JTextField _numOccurrencesField = new JTextField();

    private String _currentMonthName = null;
    private String _currentYear = null;
	
	private GregorianCalendar _calendar    = new GregorianCalendar();
	private GregorianCalendar _calendarSet = null;

	
	/***************************************************************
	* normal constructor
    **************************************************************/

    TimeframePanel(TimeframeSupport support, TimeframeObject tfo, 
               TimeframeData tfd, boolean isNew)
    {
        _support     = support;
        _bundle      = support.getResourceBundle();
        _tfo         = tfo;
        _tfd         = tfd;   
		_isNew       = isNew;

        try
        {
            // Weekday names and week start are set statically on TimeframeData before any
            // sub-panel is built. ResourceBundle.getString throws for a missing key rather than
            // returning null, so a missing key ends construction in the catch below.
            String days = _bundle.getString("time.weekdays");
            if (days != null)
                TimeframeData.setAllWeekdays(days);

            String weekStart = _bundle.getString("time.weekstart");
            if (weekStart != null)
                TimeframeData.setWeekStart(weekStart);
            
            // Order matters. The sub-panels must exist before initGui places them, and initGui
            // must finish before setControls selects its radios and fills its date panels.
            _scheduleTimePanel  = new ScheduleTimePanel(this,_tfd,_bundle,isNew);
            _dailyPanel      = new DailyRecurrencePanel(this,_bundle);
            _weeklyPanel     = new WeeklyRecurrencePanel(this,_bundle);
            _monthlyPanel    = new MonthlyRecurrencePanel(this,_bundle);
            _yearlyPanel     = new YearlyRecurrencePanel(this,_bundle);
            _specificPanel   = new SpecificRecurrencePanel(this,_bundle,support);
            
            initGui();
            
			setControls(_tfd,_isNew);
        }
        catch(Exception e)
        {
            // Any failure during setup is printed and construction still returns, leaving the
            // panel with whatever was built up to that point.
            e.printStackTrace();
        }
    }

   /***************************************************************
    * this method initializes all class member visual properties
    **************************************************************/

    private void initGui() throws Exception
    {   
        // Listeners are created first so the radios configured below can register them.
        _recurrenceListener = new RecurrenceActionListener();
		_actionListener = new TimeframeActionListener();
		
        Insets insets = DEFAULT_INSETS;

        // Each pattern radio carries its card name as action command and an empty border of 30
        // pixels left and 15 right. None starts selected; setControls picks one from the data.
        _radioDaily.setText(_bundle.getString("radio.daily"));
        _radioDaily.setSelected(false);
        _radioDaily.setActionCommand(CARD_DAILY);
        _radioDaily.addActionListener(_recurrenceListener);
        _radioDaily.setBorder(BorderFactory.createEmptyBorder(0,30,0,15));
        _dataTypeGroup.add(_radioDaily);

        _radioWeekly.setText(_bundle.getString("radio.weekly"));
        _radioWeekly.setSelected(false);
        _radioWeekly.setActionCommand(CARD_WEEKLY);
        _radioWeekly.addActionListener(_recurrenceListener);
        _radioWeekly.setBorder(BorderFactory.createEmptyBorder(0,30,0,15));
        _dataTypeGroup.add(_radioWeekly);

        _radioMonthly.setText(_bundle.getString("radio.monthly"));
        _radioMonthly.setSelected(false);
        _radioMonthly.setActionCommand(CARD_MONTHLY);
        _radioMonthly.addActionListener(_recurrenceListener);
        _radioMonthly.setBorder(BorderFactory.createEmptyBorder(0,30,0,15));
        _dataTypeGroup.add(_radioMonthly);

        _radioYearly.setText(_bundle.getString("radio.yearly"));
        _radioYearly.setSelected(false);
        _radioYearly.setActionCommand(CARD_YEARLY);
        _radioYearly.addActionListener(_recurrenceListener);
        _radioYearly.setBorder(BorderFactory.createEmptyBorder(0,30,0,15));
        _dataTypeGroup.add(_radioYearly);

        _radioSpecific.setText(_bundle.getString("radio.date.list"));
        _radioSpecific.setSelected(false);
        _radioSpecific.setActionCommand(CARD_SPECIFIC);
        _radioSpecific.addActionListener(_recurrenceListener);
        _radioSpecific.setBorder(BorderFactory.createEmptyBorder(0,30,0,15));
        _dataTypeGroup.add(_radioSpecific);
        
        // Heights are forced after the text is set, so each width still follows its localized
        // label.
        setDefaultControlHeight(_radioDaily);
        setDefaultControlHeight(_radioWeekly);
        setDefaultControlHeight(_radioMonthly);
        setDefaultControlHeight(_radioYearly);
        setDefaultControlHeight(_radioSpecific);

        // Five rows, one per pattern, with the etched vertical rule placed to the east of them.
        JPanel chkPanel = new JPanel(new GridLayout(5,1,5,0));
        chkPanel.add(_radioDaily);
        chkPanel.add(_radioWeekly);
        chkPanel.add(_radioMonthly);
        chkPanel.add(_radioYearly);
        chkPanel.add(_radioSpecific);

        JPanel ruledPanel = new JPanel(new BorderLayout());        
        JPanel vSeparator = new JPanel(null);
        vSeparator.setBorder(BorderFactory.createEtchedBorder());
        vSeparator.setMaximumSize(DEFAULT_VSEPARATOR_SIZE); 
        
        ruledPanel.add(chkPanel,"Center");
        ruledPanel.add(vSeparator,"East");
        
        _cardPanel.add(_dailyPanel,CARD_DAILY);
        _cardPanel.add(_weeklyPanel,CARD_WEEKLY);
        _cardPanel.add(_monthlyPanel,CARD_MONTHLY);
        _cardPanel.add(_yearlyPanel,CARD_YEARLY);
        _cardPanel.add(_specificPanel,CARD_SPECIFIC);
        
        // Revalidate before measuring, then give all five cards the largest width and the largest
        // height among them, so switching cards does not resize the section.
        _cardPanel.revalidate();
        normalizeSize(Arrays.asList(_cardPanel.getComponents()));
        
        TitledBorder tb 
            = new TitledBorder(_bundle.getString("title.recurrence.pattern"));
        tb.setBorder(BorderFactory.createEmptyBorder(5,22,5,5));
        
        _dataTypePanel.setBorder(tb);
        _dataTypePanel.setLayout(new BorderLayout());
       	_dataTypePanel.add(ruledPanel,"West");
        _dataTypePanel.add(_cardPanel,"Center");
               
        Icon calendarIcon
            = _support.getIcon(TimeframeSupport.ICON_CALENDAR);

		// A picked start date, or a typed one the panel reports as valid, goes straight into the
		// shared data's start date.
		String label = _bundle.getString("label.start");
		_startDatePanel = new CalendarPanel(_bundle, label, null, calendarIcon);
		_startDatePanel.addCalendarEventListener(new RecurrenceCalendarListener(_startDatePanel) {
			public void saveDate(Date date) {
				_tfd.setStartDate(date);
			}
		});
		_startDatePanel.setAutoYearLimit(true);
		
        // The never option has no action command; TimeframeActionListener tells the end radios
        // apart by event source, not by command.
        _radioNoEndDate.setText(_bundle.getString("label.never"));
        _radioNoEndDate.addActionListener(_actionListener);
        _rangeRecurrenceGroup.add(_radioNoEndDate);

        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel1.add(_radioNoEndDate);            

        _radioEndBy.setText(_bundle.getString("label.date"));
        _radioEndBy.setActionCommand(_bundle.getString("label.date"));
        _radioEndBy.addActionListener(_actionListener);
        _rangeRecurrenceGroup.add(_radioEndBy);

		// The end date panel has an empty label; the end-by radio beside it serves as one. Its
		// dates go into the range data, which setControls creates through initRangeRecurrenceData
		// before the user can pick one.
		_endDatePanel = new CalendarPanel(_bundle, "", null, calendarIcon);
		_endDatePanel.addCalendarEventListener(new RecurrenceCalendarListener(_endDatePanel) {
			public void saveDate(Date date) {
                _tfd.getRangeRecurrenceData().setEndDate(date);
			}
		});
		_endDatePanel.setAutoYearLimit(true);

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel2.add(_radioEndBy);            
        panel2.add(_endDatePanel);
        
        // The end-after radio gets no text; the count field and the occurrences label beside it
        // form its caption.
        _radioEndAfter.addActionListener(_actionListener);
        _rangeRecurrenceGroup.add(_radioEndAfter);

        // The field starts read-only. enableControls makes it editable only while end-after is
        // selected and the pattern is not a date list. Pressing Enter in it reaches
        // TimeframeActionListener, which ignores it because the source is not an end radio.
        _numOccurrencesField.setDocument(getNumericFilterInstance());
        _numOccurrencesField.setText("");
        _numOccurrencesField.setHorizontalAlignment(JTextField.CENTER);
        _numOccurrencesField.setPreferredSize(DEFAULT_COUNTER_SIZE);
        _numOccurrencesField.setEditable(false);
        _numOccurrencesField.addActionListener(_actionListener);
        
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel3.add(_radioEndAfter);            
        panel3.add(_numOccurrencesField);
        panel3.add(new JLabel(_bundle.getString("label.occurrences"), 
                       SwingConstants.LEFT));
        setDefaultControlHeight(_radioNoEndDate);
        setDefaultControlHeight(_radioEndBy);
        setDefaultControlHeight(_radioEndAfter);                    
         
       	// Grid layout of the range section: the start date sits in column 1 and the End label in
       	// column 2. The three end options stack in column 3, rows 0 to 2. Only the end-by row has
       	// weight 1.0, so spare space collects there.
       	Insets startDateInsets = new Insets(0, 30, 0, 0);
        Insets endLabelInsets = new Insets(0, 10, 0, 0);  
        Insets endTypeInsets = new Insets(0, 0, 0, 0);
        Insets endByInsets = new Insets(0, 0, 3, 0);
      
        JPanel endLabel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        endLabel.add(new JLabel(_bundle.getString("label.end")));
        
        tb = new TitledBorder(_bundle.getString("title.recurrence.range"));
        tb.setBorder(BorderFactory.createEmptyBorder(5,22,15,5));
        
        _rangeRecurrencePanel.setBorder(tb);
        _rangeRecurrencePanel.setLayout(new GridBagLayout());
        _rangeRecurrencePanel.add(_startDatePanel, 
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, startDateInsets, 0, 0));
        _rangeRecurrencePanel.add(endLabel, 
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, endLabelInsets, 0, 0));

        _rangeRecurrencePanel.add(panel1, 
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, endTypeInsets, 0, 0));

        _rangeRecurrencePanel.add(panel2, 
            new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, endByInsets, 0, 0));
        _rangeRecurrencePanel.add(panel3, 
            new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, endTypeInsets, 0, 0));

        setLayout(new BorderLayout());
        add(_scheduleTimePanel,"North");
        add(_dataTypePanel,"Center");
        add(_rangeRecurrencePanel,"South");
    }

    void readControls(TimeframeData tfd)
    {
    	// Only the instance given at construction is accepted, since the listeners and sub-panels
    	// already write into that one; any other throws IllegalArgumentException.
    	if (tfd != _tfd)
    	    throw new IllegalArgumentException(
    							   "setControls & readControls TFD must match");
    
		// The time panel is always read. Of the pattern panels, only the one for the current
		// recurrence type copies its widgets back; an unknown type reads nothing from the pattern
		// section.
		_scheduleTimePanel.readControls(tfd);

        switch(tfd.getRecurType())
        {
            case TimeframeData.RECURRENCE_DAILY:
                _dailyPanel.readControls(tfd);
                break;

            case TimeframeData.RECURRENCE_WEEKLY:
                _weeklyPanel.readControls(tfd);
                break;
    
            case TimeframeData.RECURRENCE_MONTHLY:
                _monthlyPanel.readControls(tfd);
                break;

            case TimeframeData.RECURRENCE_YEARLY:
                _yearlyPanel.readControls(tfd);
                break;
                
             case TimeframeData.RECURRENCE_SPECIFIC:
                 _specificPanel.readControls(tfd);
                 break;

            default:
                break;
        }

        // The range data comes from setControls; if it is absent, the end choice is not read. The
        // end date is not read here because the end date listener has already stored it.
        RangeRecurrenceData rrd = tfd.getRangeRecurrenceData();
        
        if (rrd != null)
        {         
            // If neither never nor end-after is selected, END_TYPE_DATE is stored, including when
            // no end radio is selected at all.
            if (_radioNoEndDate.isSelected())
                rrd.setEndType(RangeRecurrenceData.END_TYPE_NONE);
            else if (_radioEndAfter.isSelected())
            {
                rrd.setEndType(RangeRecurrenceData.END_TYPE_COUNT);
                // A blank or unparsable field yields 1. For example, an empty field stores an end
                // count of 1, while "12" stores 12.
                int count = getIntFromField(_numOccurrencesField, 1);

                rrd.setEndCount(count);
            }
            else
            {
                rrd.setEndType(RangeRecurrenceData.END_TYPE_DATE);
            }
        }
    }

    void setControls(TimeframeData tfd, boolean isNew)
    {
    	if (tfd != _tfd)
    	    throw new IllegalArgumentException(
    							   "setControls & readControls TFD must match");

		_scheduleTimePanel.setControls(tfd, isNew);
		
		// The end picker is first seeded with the start date, then set again to the range's end
		// date near the end of this method.
		_startDatePanel.setDate(tfd.getStartDate());
		_endDatePanel.setDate(tfd.getStartDate());

        // Loads the matching pattern panel, selects its radio and shows its card; an unknown type
        // leaves all three as they were.
        switch(tfd.getRecurType())
        {
            case TimeframeData.RECURRENCE_DAILY:
                _dailyPanel.setControls(tfd);
                _radioDaily.setSelected(true);
                _cardLayout.show(_cardPanel, CARD_DAILY);
                break;

            case TimeframeData.RECURRENCE_WEEKLY:
                _weeklyPanel.setControls(tfd);
                _radioWeekly.setSelected(true);
                _cardLayout.show(_cardPanel, CARD_WEEKLY);
                break;

            case TimeframeData.RECURRENCE_MONTHLY:
                _monthlyPanel.setControls(tfd);
                _radioMonthly.setSelected(true);
                _cardLayout.show(_cardPanel, CARD_MONTHLY);
                break;

            case TimeframeData.RECURRENCE_YEARLY:
                _yearlyPanel.setControls(tfd);
                _radioYearly.setSelected(true);
                _cardLayout.show(_cardPanel, CARD_YEARLY);
                break;
                
             case TimeframeData.RECURRENCE_SPECIFIC:
                 _specificPanel.setControls(tfd);
                 _radioSpecific.setSelected(true);
                 _cardLayout.show(_cardPanel, CARD_SPECIFIC);
                 break;

            default:
                break;
        }

        // initRangeRecurrenceData supplies the range data used from here on, which the end date
        // listener and TimeframeActionListener reach through getRangeRecurrenceData. An unknown
        // end type selects no end radio.
        RangeRecurrenceData rrd = tfd.initRangeRecurrenceData();
        switch(rrd.getEndType())
        {
            case RangeRecurrenceData.END_TYPE_NONE:
                _radioNoEndDate.setSelected(true);
                break;
                
            case RangeRecurrenceData.END_TYPE_COUNT:
                _radioEndAfter.setSelected(true);
                break;
                
            case RangeRecurrenceData.END_TYPE_DATE:
                _radioEndBy.setSelected(true);
                break;

            default:
                break;
        }
        
		// The text passes through the field's NumericFieldFilter. A count of 0 is refused with a
		// beep and leaves the field empty, while 5 shows as "5".
		_numOccurrencesField.setText("" + rrd.getEndCount());
		_endDatePanel.setDate(rrd.getEndDate());

		// enableControls runs last because it depends on the end radio just selected and on the
		// recurrence type.
		enableControls();
		invalidate();
    }
   
    boolean validateData()
    {
    	// The time panel is checked first. The current pattern panel is checked only if that
    	// passed, and an unknown type skips the pattern step.
    	boolean ok = _scheduleTimePanel.validateData();

    	if (ok)
    	{
            switch(_tfd.getRecurType())
            {
                case TimeframeData.RECURRENCE_DAILY:
                    ok = _dailyPanel.validateData();
                    break;

                case TimeframeData.RECURRENCE_WEEKLY:
                    ok = _weeklyPanel.validateData();
                    break;

                case TimeframeData.RECURRENCE_MONTHLY:
                    ok = _monthlyPanel.validateData();
                    break;

                case TimeframeData.RECURRENCE_YEARLY:
                    ok = _yearlyPanel.validateData();
                    break;
                
                case TimeframeData.RECURRENCE_SPECIFIC:
                    ok = _specificPanel.validateData();
                    break;

                default:
                    break;
            }
    	}

		// The date field checks run even after an earlier failure, and then replace its message
		// and control. The end field is checked only when end-by is selected.
		if (! _startDatePanel.isDateValid())
		{
    		setErrorMessage(_bundle.getString("msg.invalid.date"));
    		setErrorControl(_startDatePanel.getDateField());
    		ok = false;
		}
		else if (_radioEndBy.isSelected())
		{
    		if (! _endDatePanel.isDateValid())
    		{
        		setErrorMessage(_bundle.getString("msg.invalid.date"));
        		setErrorControl(_endDatePanel.getDateField());
        		ok = false;
    		}
		}

    	// These checks use the dates the calendar listeners stored in the shared data, not the
    	// text in the date fields.
    	if (ok)
    	{
    		Date startDate = _tfd.getStartDate();
    		if (startDate == null)
    		{
        		setErrorMessage(_bundle.getString("msg.invalid.date"));
        		setErrorControl(_startDatePanel.getDateField());
        		ok = false;
    		}
    		else if (_radioEndAfter.isSelected() && isEmptyOrZero(_numOccurrencesField))
    		{
        		setErrorMessage(_bundle.getString("msg.invalid.numeric"));
        		setErrorControl(_numOccurrencesField);
        		ok = false;    			   	    		
    		}
    		else if (_radioEndBy.isSelected())
    		{
    			Date endDate = _tfd.getRangeRecurrenceData().getEndDate();
        		if (endDate == null)
        		{
            		setErrorMessage(_bundle.getString("msg.invalid.date"));
            		setErrorControl(_endDatePanel.getDateField());
            		ok = false;
        		}
    			else if (endDate.before(startDate))
        		{
            		setErrorMessage(_bundle.getString("msg.invalid.end.date"));
            		setErrorControl(_endDatePanel.getDateField());
            		ok = false;
        		}
    		}
		}

        return(ok);
    }
      
    String getErrorMessage()
    {
        return(_errorMessage);
    }

    void setErrorMessage(String msg)
    {
        _errorMessage = msg;
    }

    JComponent getErrorControl()
    {
        return(_errorControl);
    }

    void setErrorControl(JComponent control)
    {
        _errorControl = control;
    }

    void selectName()
    {
    	_scheduleTimePanel.selectName();
    }

    private void enableControls()
    {
        // For a date list, every range control, including the start date, is disabled.
        if (_tfd.getRecurType() == TimeframeData.RECURRENCE_SPECIFIC)
        {
            _radioNoEndDate.setEnabled(false);
            _radioEndAfter.setEnabled(false);
            _radioEndBy.setEnabled(false);
            _startDatePanel.setEnabled(false);
            _numOccurrencesField.setEnabled(false);
            _numOccurrencesField.setEditable(false);
            _endDatePanel.setEnabled(false);
        }
        else
        {
            _radioNoEndDate.setEnabled(true);
            _radioEndAfter.setEnabled(true);
            _radioEndBy.setEnabled(true);
            _startDatePanel.setEnabled(true);
            
            // Otherwise, the selected end radio decides which of the count field and the end date
            // panel is usable. With no end radio selected, both keep their previous state.
            if (_radioNoEndDate.isSelected())
            {
                _numOccurrencesField.setEnabled(false);
                _numOccurrencesField.setEditable(false);
                _endDatePanel.setEnabled(false);
            }
            else if (_radioEndAfter.isSelected())
            {
                _numOccurrencesField.setEnabled(true);
                _numOccurrencesField.setEditable(true);
                _endDatePanel.setEnabled(false);
            }
            else if (_radioEndBy.isSelected())
            {            
                _numOccurrencesField.setEnabled(false);
                _numOccurrencesField.setEditable(false);
                _endDatePanel.setEnabled(true); 
            }         
        }

    }
 
	
    /**
     * Maps an end radio's source to its end type, stores that type in the range data at once and
     * re-evaluates which controls are usable. Any other source, such as Enter in the occurrences
     * field, leaves endType at -1 and does nothing.
     */
    private class TimeframeActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
        	int endType = -1;
        	
            Object object = event.getSource();
    		if (object == _radioEndAfter)
    			endType = RangeRecurrenceData.END_TYPE_COUNT;
    		else if (object == _radioNoEndDate)
    			endType = RangeRecurrenceData.END_TYPE_NONE;
    		else if (object == _radioEndBy)
    			endType = RangeRecurrenceData.END_TYPE_DATE;
    		
    	    if (endType != -1)
    	    {
    			_tfd.getRangeRecurrenceData().setEndType(endType);
    			enableControls();
    	    }
        }
    }


    /**
     * Shows the card named by the action command, sets the matching recurrence type, loads the
     * shared data into that card's panel, then refreshes the range controls, which differ for date
     * lists. A command matching no card changes no type, though enableControls still runs.
     */
    private class RecurrenceActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
        
            _cardLayout.show(_cardPanel, command);
        
            if (command.equals(CARD_DAILY))
            {
                _tfd.setRecurType(TimeframeData.RECURRENCE_DAILY);
                _dailyPanel.setControls(_tfd);
            }
            else if (command.equals(CARD_WEEKLY))
            {
                _tfd.setRecurType(TimeframeData.RECURRENCE_WEEKLY);
                _weeklyPanel.setControls(_tfd);
            }
            else if (command.equals(CARD_MONTHLY))
            {
                _tfd.setRecurType(TimeframeData.RECURRENCE_MONTHLY);
                _monthlyPanel.setControls(_tfd);
            }
            else if (command.equals(CARD_YEARLY))
            {
                _tfd.setRecurType(TimeframeData.RECURRENCE_YEARLY);
                _yearlyPanel.setControls(_tfd);
            }
            else if (command.equals(CARD_SPECIFIC))
            {
                _tfd.setRecurType(TimeframeData.RECURRENCE_SPECIFIC);
                _specificPanel.setControls(_tfd);
            } 
            enableControls();
        }
    }
    
    /**
     * Base for the two date listeners. Each anonymous subclass decides where a date is stored,
     * while this class reads the date from its own panel when one is picked or when the panel
     * reports its text as valid.
     */
    private abstract class RecurrenceCalendarListener 
    	implements CalendarEventListener
    {
    	private CalendarPanel _calendarPanel;
    	
    	public RecurrenceCalendarListener(CalendarPanel calendarPanel)
    	{
    		_calendarPanel = calendarPanel;
    	}
    	
    	public void dateSelected(CalendarEvent event)
        {
    		saveDate();
        }

        /**
         * Only a DATA_OK event stores the date; other format events leave the stored date as it
         * was.
         */
        public void formatErrorDetected(CalendarEvent event)
        {
            if (event.getType() == CalendarEvent.DATA_OK)
            	saveDate();
        }
        
        public abstract void saveDate(Date date);
        
        /**
         * A ParseException from the panel is printed and nothing is saved, so the shared data
         * keeps its previous date.
         */
        private void saveDate()
        {
        	try
			{
              	Calendar cal = _calendarPanel.getCalendar();
        		saveDate(cal.getTime());
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
        }
    }

    /**
     * Document that admits only digits and, by flag, '.', ',', '+' or '-'. With a maxValue set, it
     * also checks the whole text after insertion: it must parse as an int no larger than maxValue,
     * be nonzero unless zero is allowed, and have no leading zeros. Refused input beeps and leaves
     * the text unchanged.
     */
    static class NumericFieldFilter extends PlainDocument
    {
        boolean allowDecimal = false;
        boolean allowComma   = false;
        boolean allowPlus    = false;
        boolean allowMinus   = false;
        boolean allowZero    = true;
        /**
         * -1 means no range, zero or leading-zero check, so only the character test applies.
         */
        int maxValue = -1;

        public NumericFieldFilter() 
        {
            this(false, false, false, false);
        }
        /**
         * Bounded form that refuses zero; both filter factories below use it.
         */
        public NumericFieldFilter(int maxValue) 
        {
            this(false, false, false, false); 
            this.maxValue = maxValue;
            allowZero = false;
        }
        public NumericFieldFilter(int maxValue, boolean allowZero) 
        {
            this(false, false, false, false);
            this.maxValue = maxValue;
            this.allowZero = allowZero;
        }
        public NumericFieldFilter(boolean allowDecimal, boolean allowComma, boolean allowPlus, 
            boolean allowMinus) 
        {
            this.allowDecimal = allowDecimal;
            this.allowComma = allowComma;
            this.allowPlus = allowPlus;
            this.allowMinus = allowMinus;
        }

        public void insertString(int offs, String text, AttributeSet a)
            throws BadLocationException 
        {
            boolean isAllowed = true;
            
            // The loop stops at the first character that is neither a digit nor an allowed sign or
            // separator.
            for (int i = 0; (i < text.length()) && isAllowed; i++)
            {
                char ch = text.charAt(i);

                isAllowed = Character.isDigit(ch)
                    || (allowDecimal && (ch == '.'))
                    || (allowComma && (ch == ','))
                    || (allowPlus && (ch == '+'))
                    || (allowMinus && (ch == '-'));
            }
            
            if (! isAllowed) 
                Toolkit.getDefaultToolkit().beep();
            else if (maxValue != -1)
            {
                // Builds the text as it would read after insertion, so the whole value is tested
                // and not just the typed part.
                StringBuffer newStr = new StringBuffer(getText(0, getLength()));
                newStr.insert(offs, text);
                // Text past the int range, such as a pasted "99999999999", is refused with a beep.
                int newValue;
                try
                {
                    newValue = Integer.parseInt(newStr.toString());
                }
                catch (NumberFormatException e)
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                // With max 999 and zero refused: typing 1 after "99" gives 991, which is kept, and
                // a further digit making 9910 beeps. A lone "0" beeps. Typing 0 before "5" gives
                // "05", which parses to 5, whose text differs from "05", so it beeps.
                if ((newValue > maxValue) 
                    || ((newValue == 0) && (! allowZero)))
                    Toolkit.getDefaultToolkit().beep();
                else if (! newStr.toString().equals("" + newValue))
                    Toolkit.getDefaultToolkit().beep();
                else 
                    super.insertString(offs, text, a);
            }
            else 
                super.insertString(offs, text, a);
        }
    }

    /**
     * Returns a new document on each call; fields sharing one document would also share its text.
     */
    PlainDocument getNumericFilterInstance()
    {
        return(new NumericFieldFilter(DEFAULT_NUMERIC_LIMIT));
	}
   
    PlainDocument getDayOfMonthFilterInstance()
    {
        return(new NumericFieldFilter(DEFAULT_MONTHDAY_LIMIT));
    }
 
    /**
     * Null, empty or all-whitespace text counts as empty.
     */
    static boolean isEmptyField(JTextComponent component)
    {
        String value = component.getText();

        return(value == null) || (value.trim().length() == 0);
    }
    /**
     * Also true when the trimmed text parses to 0, as with "0" or " 0 "; non-numeric text makes
     * parseInt throw NumberFormatException.
     */
    static boolean isEmptyOrZero(JTextComponent component)
    {
        String value = component.getText();

        return(value == null) || (value.trim().length() == 0) 
           || (Integer.parseInt(value.trim()) == 0);
    }
    
    /**
     * Surrounding spaces are trimmed first, so " 7 " gives 7, while null, blank or unparsable text
     * such as "abc" gives defaultValue.
     */
    static int getIntFromField(JTextComponent component, int defaultValue)
    {
        int value = defaultValue;
        String valueString = component.getText();
        if (valueString != null)
        {
            valueString = valueString.trim();
            if (valueString.length() > 0)
            {
                try
                {
                    value = Integer.parseInt(valueString);
                }
                catch(Throwable t) {}
            }
        }
        
        return(value);
    }

    /**
     * Works in two passes. The first finds the largest preferred width and height separately, and
     * the second gives every component that pair, so 200x80 and 150x120 both become 200x120. Each
     * element must be a JComponent, or the cast throws.
     */
    static void normalizeSize(List components)
    {
    	int width = 0;
    	int height = 0;
        Iterator iter = components.iterator();
        while (iter.hasNext())
        {
            JComponent component = (JComponent)iter.next();
            Dimension d = component.getPreferredSize();

            if (d.width > width)
                width = d.width;
            if (d.height > height)
                height = d.height;
        }
        
        Dimension d = new Dimension(width, height);
        Iterator iter1 = components.iterator();
        while (iter1.hasNext())
        {
            JComponent component = (JComponent)iter1.next();
            component.setPreferredSize(d);
            component.revalidate();
        }
    }

    /**
     * Keeps the preferred width, replaces only the height, then revalidates so the layout picks up
     * the change.
     */
    static void setDefaultControlHeight(JComponent component)
    {
        Dimension dim = component.getPreferredSize();
        dim.height = DEFAULT_CONTROL_HEIGHT;
        component.setPreferredSize(dim);
        component.revalidate();
    }

}

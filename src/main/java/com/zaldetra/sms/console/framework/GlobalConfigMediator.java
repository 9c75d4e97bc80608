package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.implementation.AbstractI18NSite;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.NonEditableValueField;
import com.zaldetra.sms.util.gui.WholeNumberTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Mediator/configuration panel for global-level configuration parameters.
 *
 */
public class GlobalConfigMediator implements IConfigurationChangeListener, IConfigurationLoadListener
{
  // Identifiers for configuration properties
  public static final String ROW_NUMBERING_PARAM = "numbering";
  public static final String KB_TOOLTIPS_PARAM = "kb_tooltips";
  public static final String AUTO_REFRESH_PARAM = "auto_refresh";
  public static final String STR_LIMIT_PARAM = "string_limit";
  public static final String QUERY_SIZE_PARAM = "query_size";
  public static final String CELL_GROUP_STATUS = "cell_group_status";
  public static final String ALLOW_FLOAT_PARAM = "allow_float";
  public static final String AUTO_DOCK_PARAM = "auto_dock";
  public static final String AUTO_FLOAT_PARAM = "auto_float";
  public static final String LOCALE = "locale";
  // Also the name of the system property that selects the date format mode.
  public static final String DATE_FORMAT = "date_format";
  public static final String DATE_STYLE_PARAM = "formats_date_style";
  public static final String DATE_TIMEZONE_PARAM = "formats_timezone_style";

  
  // Default values for configuration properties
  public static final String ROW_NUMBERING_PARAM_DEFAULT = "false";
  public static final String KB_TOOLTIPS_PARAM_DEFAULT = "false";
  public static final String AUTO_REFRESH_DEFAULT = "true";
  public static final String STR_LIMIT_DEFAULT = "256";
  public static final String DEFAULT_MINIMUM_QUERY_SIZE = "100";
  /**
   * Set in the constructor from the minimum_querysize property and null until the singleton is
   * first created. It holds the string form of _minQSz.
   */
  public static String MINIMUM_QUERY_SIZE;
  public static final String CELL_GROUP_STATUS_DEFAULT = "true";
  
  // Default values for float panel properties
  public static final String ALLOW_FLOAT_PARAM_DEFUALT = "true";
  public static final String AUTO_DOCK_PARAM_DEFUALT = "true";
  public static final String AUTO_FLOAT_PARAM_DEFUALT = "false";
  
  // Date time related defaults.
  //  Note: SHORT = 3, MEDIUM = 2, LONG = 1
  public static final String DATE_STYLE_DEFAULT = String.valueOf(java.text.DateFormat.SHORT);
  /**
   * Captured once at class load from the JVM's default time zone. Later changes to the default
   * zone are not picked up.
   */
  public static final String DATE_TIMEZONE_DEFAULT = Calendar.getInstance().getTimeZone().getID();

  // Minimum query size
  private static int _minQSz = 100;  //Default setting
  
  /**
   * Modes returned by getDateFormatMode. Null means the mode has not been computed yet.
   */
  public static int DateFormatMode_Null = -1;
  public static int DateFormatMode_Raw = 0;
  public static int DateFormatMode_Style = 1;
  public static int DateFormatMode_Pattern = 2;
 
  
  // Singleton instance
  private static GlobalConfigMediator _singleton = null;
  
  private List _configListeners;     // List of configuration listeners
  private IConfigurationSite _config;            // Configuration site
  private ResourceBundle _bundle;    // Configuration resource bundle
  private ConfigPanel _configPanel;  // Panel display configuration parameters
  private Locale _locale;
  private DateFormat _dateFormat;   
  private int _dateFormatMode = DateFormatMode_Null;
  private String _dateFormatPattern;
  private DateFormat _styleDateFormatter;
  private SimpleDateFormat _patternDateFormatter;
    
  

  
  /**
   * Private constructor since this is singleton object
   */
  private GlobalConfigMediator()
  {
    // Setup listeners
    _configListeners = Collections.synchronizedList(new LinkedList());
    
    // Setup configuration site
    _config = Framework.getInstance().getConfigurationSite();
    // _bundle has to be set before the panel is built, because the ConfigPanel constructor reads
    // its labels and time zone names from it.
    _bundle = ((AbstractI18NSite)Framework.getInstance().getI18NSite()).getFrameworkResource("global_config");
    _configPanel = new ConfigPanel();
    _config.addMyPanel(this, _configPanel);
    
    // setup load listener
    _config.addConfigurationLoadListener(this);
    
  // The minimum_querysize system property overrides the minimum. A value that is not an integer
  // keeps _minQSz at 100 and sets the string to "100". A parsable value, including zero or a
  // negative number, is taken as is, so the string and _minQSz agree in value.
  MINIMUM_QUERY_SIZE = System.getProperty("minimum_querysize");
  if(MINIMUM_QUERY_SIZE != null){
    try{
      _minQSz = Integer.parseInt(MINIMUM_QUERY_SIZE);
     }
    catch(NumberFormatException nfe){
      MINIMUM_QUERY_SIZE =  DEFAULT_MINIMUM_QUERY_SIZE; 
    }
  }
    else{
      MINIMUM_QUERY_SIZE =  DEFAULT_MINIMUM_QUERY_SIZE; 
    }
    
  }
  
  
  /**
   * Get the instance of the singleton GlobalConfigMediator
   * @return GlobalConfigMediator singleton
   */
  public static GlobalConfigMediator getInstance()
  {
    // Created on the first call. The constructor registers the panel and the load listener with
    // the configuration site.
    if (_singleton == null)
    {
      _singleton = new GlobalConfigMediator();
    }
    return _singleton;
  }
  
  
  /**
   * Add configuration change listener
   * @param listener
   */
  public void addConfigurationListener(ConfigurationListener listener)
  {
    _configListeners.add(listener);
    // Only the new listener receives the current configuration here; existing listeners are not
    // notified. The event source is _singleton, which is still null if this runs before
    // getInstance has returned.
    Map props = prepConfEvent();
    // send the current configuration to the newly added listener only
    listener.newConfiguration(new ConfigurationEvent(_singleton, props));
  }
  
  
  /**
   * Remove configuration change listener
   * @param listener
   */
  public void removeConfigurationListener(ConfigurationListener listener)
  {
    _configListeners.remove(listener);
  }


  /**
   * Inform configuration listeners the configuration has been updated
   * @param e
   */
  protected void fireConfigurationEvent(ConfigurationEvent e)
  {
    // Iterating a Collections.synchronizedList needs a manual lock on the list. The lock is
    // reentrant, so a listener that adds or removes listeners from inside newConfiguration is not
    // blocked. It does change the list during this loop, though, and the iterator can throw
    // ConcurrentModificationException.
    synchronized (_configListeners)
    {
      for (Iterator i=_configListeners.iterator(); i.hasNext(); )
      {
        ConfigurationListener listener = (ConfigurationListener)i.next();
        listener.newConfiguration(e);
      }
    }
  }
  
  
  /**
   * Save configuration changes to configuration store
   */
  public void checkPropertyChange()
  {
    _config.setConfParam(ROW_NUMBERING_PARAM, new Boolean(_configPanel.isRowNumberingEnabled()).toString());
    _config.setConfParam(AUTO_REFRESH_PARAM, new Boolean(_configPanel.isAutoRefreshEnabled()).toString());
    
    // A blank string limit stores STR_LIMIT_DEFAULT ("256"). A non-blank value is stored as typed,
    // already trimmed by getStringLimit.
    if (_configPanel.getStringLimit() != null && _configPanel.getStringLimit().trim().length() > 0)
    {
      _config.setConfParam(STR_LIMIT_PARAM, _configPanel.getStringLimit());
    }
    else
    {
      _config.setConfParam(STR_LIMIT_PARAM, STR_LIMIT_DEFAULT);
    } 
    String qszStr = _configPanel.getQuerySize();
    
    int newQSz = -1;
    try{
       newQSz = Integer.parseInt(qszStr);   
    }
    catch(NumberFormatException e){    
    }
    
    // An unparsable entry leaves newQSz at -1, so it also falls below the minimum. With a minimum
    // of 100, "50" or "abc" is stored as "100", while "250" is stored as typed.
    if (newQSz <  _minQSz){
         qszStr = MINIMUM_QUERY_SIZE;
    }
        
    _config.setConfParam(QUERY_SIZE_PARAM, qszStr);
    _config.setConfParam(CELL_GROUP_STATUS, new Boolean(_configPanel.getCellGroupStatus()).toString());
    
    _config.setConfParam(ALLOW_FLOAT_PARAM, new Boolean(_configPanel.isAllowFloat()).toString());
    _config.setConfParam(AUTO_DOCK_PARAM, new Boolean(_configPanel.isAutoDock()).toString());
    _config.setConfParam(AUTO_FLOAT_PARAM, new Boolean(_configPanel.isAutoFloat()).toString());
    _config.setConfParam(KB_TOOLTIPS_PARAM, new Boolean(_configPanel.isKbTooltips()).toString());
    
    // The style is stored as its DateFormat int, for example "3" for SHORT.
    _config.setConfParam(DATE_STYLE_PARAM, String.valueOf(_configPanel.getDateStyle()));
    _config.setConfParam(DATE_TIMEZONE_PARAM, _configPanel.getDateTimeZoneId());
    
    Map props = prepConfEvent();
    fireConfigurationEvent(new ConfigurationEvent(this, props));
  }
  
  
  /**
   * Cancel changes to the configuration parameters and reset display to
   *  last saved configuration
   */
  public void resetGUI()
  { String state = new String();
    
    state = _config.getConfParam(ROW_NUMBERING_PARAM, ROW_NUMBERING_PARAM_DEFAULT);
    // new Boolean(String) is true only for "true", ignoring case. Any other stored text, including
    // null, gives false.
    _configPanel.setRowNumberingEnabled(new Boolean(state).booleanValue());
    
    state = _config.getConfParam(AUTO_REFRESH_PARAM, AUTO_REFRESH_DEFAULT);
    _configPanel.setAutoRefreshEnabled(new Boolean(state).booleanValue()); 
    
    _configPanel.setStringLimit(_config.getConfParam(STR_LIMIT_PARAM, STR_LIMIT_DEFAULT));
    
    _configPanel.setQuerySize(_config.getConfParam(QUERY_SIZE_PARAM, MINIMUM_QUERY_SIZE));
    
    state = _config.getConfParam(CELL_GROUP_STATUS, CELL_GROUP_STATUS_DEFAULT);
    _configPanel.setCellGroupStatus(new Boolean(state).booleanValue());
    
    state = _config.getConfParam(ALLOW_FLOAT_PARAM, ALLOW_FLOAT_PARAM_DEFUALT);
    _configPanel.setAllowFloat(new Boolean(state).booleanValue());
    
    state = _config.getConfParam(AUTO_DOCK_PARAM, AUTO_DOCK_PARAM_DEFUALT);
    _configPanel.setAutoDock(new Boolean(state).booleanValue());
    
    state = _config.getConfParam(KB_TOOLTIPS_PARAM, KB_TOOLTIPS_PARAM_DEFAULT);
    _configPanel.setKbTooltips(new Boolean(state).booleanValue());
    
    state = _config.getConfParam(AUTO_FLOAT_PARAM, AUTO_FLOAT_PARAM_DEFUALT);
    _configPanel.setAutoFloat(new Boolean(state).booleanValue());
    
    state = _config.getConfParam(DATE_STYLE_PARAM, DATE_STYLE_DEFAULT);
    // The panel's date style is set before the formatter below is built, because the formatter
    // reads the style back from the panel. Integer.parseInt throws if the stored value is not
    // numeric.
    _configPanel.setDateStyle(Integer.parseInt(state));
                 
    //Initialize the Datetime formatting     
    _styleDateFormatter = null;
    _patternDateFormatter = null;
    // Only the formatter for the current mode is rebuilt; the other one stays null after the
    // resets above.
    int dateFormatMode = getDateFormatMode(); 
    if(dateFormatMode == DateFormatMode_Style){
        _styleDateFormatter =   DateFormat.getDateTimeInstance(_configPanel.getDateStyle(),
                                                           _configPanel.getDateStyle(),
                                                           getLocale()); 
    }
    else if(dateFormatMode == DateFormatMode_Pattern){
        _patternDateFormatter = new SimpleDateFormat(getDateFormatPattern(), getLocale());
    }
       
    // The zone has to be applied after the formatter above is rebuilt. Selecting the combo entry
    // runs its action listener, which stores the id and sets the zone on whatever getDateFormat()
    // returns at that moment.
    state = _config.getConfParam(DATE_TIMEZONE_PARAM,DATE_TIMEZONE_DEFAULT);
    _configPanel.setDateTimeZoneId(state);
    
       
  }
  
  
  /**
   * Reload the last saved configuration parameters and set the display to them.
   *  Notifies all configuration listeners
   */
  public void reloadConfig()
  {
    // The GUI is reset first, so the event carries the formatter that resetGUI rebuilt.
    resetGUI();
    Map props = prepConfEvent();
    fireConfigurationEvent(new ConfigurationEvent(this, props));
  }
  
  
  /**
   * Load default settings and reset display
   */
  public void loadDefaults()
  {
    // Resets the panel and the store to defaults. No configuration event is sent here.
    _configPanel.setRowNumberingEnabled(new Boolean(ROW_NUMBERING_PARAM_DEFAULT).booleanValue());
    _configPanel.setAutoRefreshEnabled(new Boolean(AUTO_REFRESH_DEFAULT).booleanValue());
    _configPanel.setStringLimit(STR_LIMIT_DEFAULT);
    _configPanel.setQuerySize(MINIMUM_QUERY_SIZE);
    _configPanel.setCellGroupStatus(new Boolean(CELL_GROUP_STATUS_DEFAULT).booleanValue());
    _configPanel.setAllowFloat(new Boolean(ALLOW_FLOAT_PARAM_DEFUALT).booleanValue());
    _configPanel.setAutoDock(new Boolean(AUTO_DOCK_PARAM_DEFUALT).booleanValue());
    _configPanel.setAutoFloat(new Boolean(AUTO_FLOAT_PARAM_DEFUALT).booleanValue());
    _configPanel.setKbTooltips(new Boolean(KB_TOOLTIPS_PARAM_DEFAULT).booleanValue());
    _configPanel.setDateStyle(Integer.parseInt(DATE_STYLE_DEFAULT));  
    _configPanel.setDateTimeZoneId(DATE_TIMEZONE_DEFAULT);
    
    _config.setConfParam(ROW_NUMBERING_PARAM, ROW_NUMBERING_PARAM_DEFAULT);
    _config.setConfParam(AUTO_REFRESH_PARAM, AUTO_REFRESH_DEFAULT);
    _config.setConfParam(STR_LIMIT_PARAM, STR_LIMIT_DEFAULT);
    // The default query size is the configured minimum, not a separate constant.
    _config.setConfParam(QUERY_SIZE_PARAM, MINIMUM_QUERY_SIZE);
    _config.setConfParam(CELL_GROUP_STATUS, CELL_GROUP_STATUS_DEFAULT);
    _config.setConfParam(ALLOW_FLOAT_PARAM, ALLOW_FLOAT_PARAM_DEFUALT);
    _config.setConfParam(AUTO_DOCK_PARAM, AUTO_DOCK_PARAM_DEFUALT);
    _config.setConfParam(AUTO_FLOAT_PARAM, AUTO_FLOAT_PARAM_DEFUALT);
    _config.setConfParam(KB_TOOLTIPS_PARAM, KB_TOOLTIPS_PARAM_DEFAULT);
    _config.setConfParam(DATE_STYLE_PARAM, DATE_STYLE_DEFAULT);
    _config.setConfParam(DATE_TIMEZONE_PARAM, DATE_TIMEZONE_DEFAULT);
  }
  
  
  /**
   * Prepare global_level configuration properties for the ConfigurationEvent. Provide
   *  only properties associated with this panel.
   * @return Map
   */
  private Map prepConfEvent()
  {
    // init the Map
    HashMap props = new HashMap();
    
    props.put(ROW_NUMBERING_PARAM, _config.getConfParam(ROW_NUMBERING_PARAM, ROW_NUMBERING_PARAM_DEFAULT));
    props.put(AUTO_REFRESH_PARAM, _config.getConfParam(AUTO_REFRESH_PARAM, AUTO_REFRESH_DEFAULT));
    props.put(STR_LIMIT_PARAM, _config.getConfParam(STR_LIMIT_PARAM, STR_LIMIT_DEFAULT));
    // The default is MINIMUM_QUERY_SIZE, so a store without a query size gives the minimum.
    props.put(QUERY_SIZE_PARAM, _config.getConfParam(QUERY_SIZE_PARAM, MINIMUM_QUERY_SIZE));
    props.put(CELL_GROUP_STATUS, _config.getConfParam(CELL_GROUP_STATUS, CELL_GROUP_STATUS_DEFAULT));
    
    props.put(ALLOW_FLOAT_PARAM, _config.getConfParam(ALLOW_FLOAT_PARAM, ALLOW_FLOAT_PARAM_DEFUALT));
    props.put(AUTO_DOCK_PARAM, _config.getConfParam(AUTO_DOCK_PARAM, AUTO_DOCK_PARAM_DEFUALT));
    props.put(AUTO_FLOAT_PARAM, _config.getConfParam(AUTO_FLOAT_PARAM, AUTO_FLOAT_PARAM_DEFUALT));
    props.put(KB_TOOLTIPS_PARAM, _config.getConfParam(KB_TOOLTIPS_PARAM, KB_TOOLTIPS_PARAM_DEFAULT));
    
    props.put(DATE_STYLE_PARAM, _config.getConfParam(DATE_STYLE_PARAM, DATE_STYLE_DEFAULT));
    props.put(DATE_TIMEZONE_PARAM, _config.getConfParam(DATE_TIMEZONE_PARAM, DATE_TIMEZONE_DEFAULT));
    // Unlike the other entries, these two values are not strings. LOCALE maps to a Locale, and
    // DATE_FORMAT maps to a DateFormat, which is null in raw mode. Listeners cannot cast every
    // value to String.
    props.put(LOCALE,  getLocale());
    props.put(DATE_FORMAT, getDateFormat());

    return props;
  }
  
  
  //Datetime formatting related methods
     private int getDateFormatMode(){
     // Computed once from the date_format system property and then cached, so later changes to the
     // property have no effect. A missing or unrecognized value (anything other than raw, style or
     // pattern, ignoring case) gives style mode.
     if (_dateFormatMode != DateFormatMode_Null) return _dateFormatMode;
    
    _dateFormatMode = DateFormatMode_Style;

    String dateFormatMode= System.getProperty(DATE_FORMAT);
    if(dateFormatMode != null ){
        if(dateFormatMode.equalsIgnoreCase("raw")){
            _dateFormatMode  = DateFormatMode_Raw;
        }
        else if(dateFormatMode.equalsIgnoreCase("style")){
            _dateFormatMode  = DateFormatMode_Style;
        }
        else if(dateFormatMode.equalsIgnoreCase("pattern")){
           _dateFormatMode  = DateFormatMode_Pattern;
        }
    }


    return _dateFormatMode;
  }


  private String getDateFormatPattern(){
    if (_dateFormatPattern != null)
        return _dateFormatPattern;

    // Used when the date_pattern property is missing or empty. The result is cached, so the
    // property is read only once.
    _dateFormatPattern = "MM/dd/yyyy hh:mm:ss";

    String dateFormatPattern = System.getProperty("date_pattern");

    if(dateFormatPattern != null && !dateFormatPattern.equals("")){
        _dateFormatPattern =  dateFormatPattern;
    }

    try{
       // As a side effect this also replaces _patternDateFormatter. resetGUI then builds another
       // formatter from the same pattern and locale. A malformed pattern already throws here.
       _patternDateFormatter = new SimpleDateFormat(_dateFormatPattern, getLocale());

       // Formatting the current time once tests the pattern before it is used. On
       // IllegalArgumentException the default pattern and a new formatter take its place.
       _patternDateFormatter.format(new Date(System.currentTimeMillis()));
    }
    catch(IllegalArgumentException e){
       System.out.println(e);
       _dateFormatPattern = "MM/dd/yyyy hh:mm:ss";
       System.out.println("I'll use the date pattern " + _dateFormatPattern + ".");
       _patternDateFormatter = new SimpleDateFormat(_dateFormatPattern, getLocale());
    }
 
    return  _dateFormatPattern;

  }


   public DateFormat getDateFormat(){

       // Returns null in raw mode, so callers such as getFormattedCurrentTime and the time zone
       // listener check for null. In style mode it also returns null until resetGUI, setDateStyle
       // or the style listener has built the formatter.
       if(getDateFormatMode()==DateFormatMode_Style){
           return _styleDateFormatter;
       }
       else if(getDateFormatMode()==DateFormatMode_Pattern){
           return _patternDateFormatter;
       }
       else return null;
       
   }


  public Locale getLocale()
  {
      // Cached after the first call. The language and region come from the user.language and
      // user.region system properties. Each falls back to the matching part of the JVM default
      // locale when missing or empty.
      if (_locale != null)
          return _locale;

      _locale = Locale.getDefault();

      String lang = System.getProperty("user.language");

      if(lang == null || lang.equals("")){
          lang =  _locale.getLanguage();
      }

      String region = System.getProperty("user.region");

      if(region == null || region.equals("")){
          region =  _locale.getCountry();
      }

       _locale = new Locale(lang,region);


      // check if the locale is available
      boolean available = false;
      // The locale is used only if Locale.getAvailableLocales lists it exactly. Otherwise the
      // default locale is tried, and if that is not listed either, en_US is used without checking
      // availability.
      Locale[] availableLocales = Locale.getAvailableLocales();
      for(int i = 0; i < availableLocales.length; i++){
          available = _locale.equals(availableLocales[i]);
          if(available) break;
      }


      if(!available){
          System.out.println("Locale " + _locale.getDisplayName() + " is not available.");
          _locale = Locale.getDefault();

          for(int i = 0; i < availableLocales.length; i++){
              available = _locale.equals(availableLocales[i]);
              if(available) break;
          }

          if(!available)
              _locale = new Locale("en", "US");

          System.out.println("I'll use the locale " + _locale.getDisplayName() + ".");
      }
      return _locale;

  }
  

  /**
   * <p>
   * Inner class that actually defines configuration panel
   *
   */
  private class ConfigPanel extends JPanel
  {
    // Resource bundle keys
    private final static String CONFIG_NAME_KEY = "config_name";
    private final static String GENERAL_PANEL_TITLE_KEY = "general_panel_title";
    private final static String NUMBERING_KEY = "numbering";
    private final static String NUMBERING_TOOLTIP_KEY = "numbering_tip";
    private final static String KB_TOOLTIPS_KEY = "kb_tooltips";
    private final static String KB_TOOLTIPS_TOOLTIP_KEY = "kb_tooltips_tip";
    private final static String STR_LMT_KEY = "str_lmt";
    private final static String STR_LMT_TOOLTIP_KEY = "str_lmt_tip";
    private final static String AUTO_REFRESH_KEY = "auto_refresh";
    private final static String AUTO_REFRESH_TOOLTIP_KEY = "auto_refresh_tip";
    private final static String QUERY_SIZE_KEY = "query_size";
    private final static String QUERY_SIZE_TOOLTIP_KEY = "query_size_tip";
    private final static String CELL_GROUP_STATUS_KEY = "cell_group_status";
    private final static String CELL_GROUP_STATUS_TOOLTIP = "cell_group_status_tip";
    private final static String FLOAT_PANEL_TITLE_KEY = "float_panel_title";
    private final static String ALLOW_FLOAT_KEY = "allow_float";
    private final static String ALLOW_FLOAT_TOOLTIP_KEY = "allow_float_tip";
    private final static String AUTO_DOCK_KEY = "auto_dock";
    private final static String AUTO_DOCK_TOOLTIP_KEY = "auto_dock_tip";
    private final static String AUTO_FLOAT_KEY = "auto_float";
    private final static String AUTO_FLOAT_TOOLTIP_KEY = "auto_float_tip";
    private final static String DATE_PANEL_TITLE_KEY = "date_panel_title";
    private final static String DATE_STYLE_KEY = "date_style";
    private final static String DATE_STYLE_TOOLTIP_KEY = "date_style_tip";
    private final static String DATE_TIMEZONE_KEY = "date_timezone";
    private final static String DATE_TIMEZONE_TOOLTIP_KEY = "date_timezone_tip";
    private final static String DATE_CURRENT_KEY = "date_current";
    private final static String DATE_CURRENT_TOOLTIP_KEY = "date_current_tip";
      
    private final static String DATE_STYLE_LONG = "date_style_long";
    private final static String DATE_STYLE_MEDIUM = "date_style_medium";
    private final static String DATE_STYLE_SHORT = "date_style_short";
    
    
    
    private final static int STR_LMT_FIELD_SIZE = 5;
    private final static int QUERY_SIZE_FIELD_SIZE = 5;
     
    // Widgets
    private JCheckBox _rowNumbering;
    private JCheckBox _kbTooltips;
    private JCheckBox _autoRefresh;
    private WholeNumberTextField _stringLimit;
    private WholeNumberTextField _querySize;
    private JCheckBox _cellGroupStatusBox;
    
    private JCheckBox _allowFloat;
    private JCheckBox _autoDock;
    private JCheckBox _autoFloat;
    
    private JComboBox _cbDateTimeZone;    
    private String _dateTimeZoneId = DATE_TIMEZONE_DEFAULT;    
    private JComboBox _cbDateStyle;
    private JTextField _fldCurrentTime;  
    
    // Member variables 
    private int _dateStyle;                // Style (long, medium or short) for time/date display
    private ArrayList _timeZoneIds; 
    
    private ArrayList _dateStyles;
    
    private Timer _timer;
    private Timer _timer2;
    /**
     * A LinkedHashMap keeps insertion order, so the time zone combo box lists zones in the order
     * timeZonesMap adds them. Keys are display names from the bundle and must be unique. A
     * repeated name would replace the earlier id but keep the earlier position.
     */
    private LinkedHashMap lookup = new LinkedHashMap(68);
    
         
    /**
     * Constructor. Sets the name and builds the panel GUI.
     */
    private ConfigPanel()
    {
      setName(_bundle.getString(CONFIG_NAME_KEY));
         
      // Loading the Date styles from the resource bundle. Then sort etc.
      _dateStyles = new ArrayList();
      
      _dateStyles.add(new DateStyle(DateFormat.LONG, _bundle.getString(DATE_STYLE_LONG)));
      _dateStyles.add(new DateStyle(DateFormat.MEDIUM, _bundle.getString(DATE_STYLE_MEDIUM)));
      _dateStyles.add(new DateStyle(DateFormat.SHORT, _bundle.getString(DATE_STYLE_SHORT)));
      
      // Sorted case-insensitively by localized label (see DateStyle.compareTo). The combo box
      // order therefore depends on the bundle, not on LONG, MEDIUM, SHORT.
      Collections.sort(_dateStyles);  
      
      // Fill the lookup map of time zone display names to time zone ids.
      timeZonesMap();  
      
      // Timer to refresh the current time.
      
      _timer = new Timer(1000, new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {    
          _fldCurrentTime.setText(getFormattedCurrentTime()); 
        }      
      }); 
      
      _timer2 = new Timer(1000, new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          // setDelay changes only the period between ticks. restart still waits the initial delay
          // of 1000 ms given to this timer's constructor, so the first tick comes about one second
          // after the minute turns and then every 60 s. The restart happens only while the panel
          // is visible, in line with setVisible, which stops the timer when hidden.
          _timer.setDelay(60000);
          
          if (isVisible())
            _timer.restart();
        }
       
      });
      
      // One-shot, so _timer2 aligns _timer to the minute once and does not keep firing.
      _timer2.setRepeats(false);  
      
      // Load content into this ConfigPanel
      JPanel contentPnl = new JPanel();
      GridBagLayout grid = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(2, 2, 2, 2);
      c.weightx = 1;
      c.gridwidth = GridBagConstraints.REMAINDER;
      contentPnl.setLayout(grid);
      // Create General Options Panel
      JPanel genPnl = buildGeneralPanel();
      grid.setConstraints(genPnl, c);
      contentPnl.add(genPnl);
      // Create Float Options Panel
      JPanel floatPnl = buildFloatPanel();
      grid.setConstraints(floatPnl, c);
      contentPnl.add(floatPnl);
      // Create Date Panel
      JPanel datePnl = buildDatePanel();
      grid.setConstraints(datePnl, c);
      contentPnl.add(datePnl);
      
      // Place content panel in this Console panel.
      setLayout(new BorderLayout());
      add(contentPnl, BorderLayout.NORTH);
      
    }
    
    /**
     * Refresh the current time display while this panel is visible
     **/
    public void setVisible(boolean aFlag)
    {
      // When the panel is shown, the time is updated at once instead of waiting for the first
      // tick. Hiding the panel stops the timer.
      if (aFlag)
      {
        _fldCurrentTime.setText(getFormattedCurrentTime());
        if (!_timer.isRunning()) 
          _timer.start(); 
      }
      else
      {
        // Stop the timer if it is currently running
        if (_timer.isRunning()) 
        {
           _timer.stop();
        }      
      } 
      super.setVisible(aFlag);
    }
    
   
    /**
     * Subcomponent of this panel.
     * @return Component that represents the General Options panel
     */
    private JPanel buildGeneralPanel()
    {
      
      // Main panel for general configuration options.
      GridBagPanel genPnl = new GridBagPanel(5, 5, 0, 5);
      genPnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _bundle.getString(GENERAL_PANEL_TITLE_KEY)));

      // Query and refresh options
      GridBagPanel genRefreshPanel = new GridBagPanel(0, 0, 5, 5);

      // Panel for the String Limit
      _stringLimit = new WholeNumberTextField(STR_LMT_FIELD_SIZE);
     
      JLabel lmtLbl = new JLabel(_bundle.getString(STR_LMT_KEY));
      lmtLbl.setToolTipText(_bundle.getString(STR_LMT_TOOLTIP_KEY));
      genRefreshPanel.addAnchoredComponent(lmtLbl, 1, 1, GridBagConstraints.EAST);
      genRefreshPanel.setInsets(0, 0, 5, 0);
      genRefreshPanel.addFilledComponent(_stringLimit, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);

      // Panel for the Query size.
      _querySize = new WholeNumberTextField(QUERY_SIZE_FIELD_SIZE);
      
      JLabel querySizeLbl = new JLabel(_bundle.getString(QUERY_SIZE_KEY));
      querySizeLbl.setToolTipText(_bundle.getString(QUERY_SIZE_TOOLTIP_KEY));
      genRefreshPanel.setInsets(5, 0, 5, 5);
      genRefreshPanel.addAnchoredComponent(querySizeLbl, 2, 1, GridBagConstraints.EAST);
      genRefreshPanel.setInsets(5, 0, 5, 0);
      genRefreshPanel.addFilledComponent(_querySize, 2, 2, 2, 1, GridBagConstraints.HORIZONTAL);

      // Add the row containing the string limit and query size options.
      genPnl.addFilledComponent(genRefreshPanel, 1, 1, 2, 1, GridBagConstraints.HORIZONTAL);

      // Check Boxes
      genPnl.setInsets(5, 5, 0, 5);

      _autoRefresh = new JCheckBox(_bundle.getString(AUTO_REFRESH_KEY));
      _autoRefresh.setToolTipText(_bundle.getString(AUTO_REFRESH_TOOLTIP_KEY));
      genPnl.addComponent(_autoRefresh, 2, 1);

      _rowNumbering = new JCheckBox(_bundle.getString(NUMBERING_KEY));
      _rowNumbering.setToolTipText(_bundle.getString(NUMBERING_TOOLTIP_KEY));
      genPnl.addComponent(_rowNumbering, 3, 1);

      _kbTooltips = new JCheckBox(_bundle.getString(KB_TOOLTIPS_KEY));
      _kbTooltips.setToolTipText(_bundle.getString(KB_TOOLTIPS_TOOLTIP_KEY));
      genPnl.addComponent(_kbTooltips, 4, 1);

      _cellGroupStatusBox = new JCheckBox(_bundle.getString(CELL_GROUP_STATUS_KEY));
      _cellGroupStatusBox.setToolTipText(_bundle.getString(CELL_GROUP_STATUS_TOOLTIP));
      genPnl.addComponent(_cellGroupStatusBox, 5, 1);
      
      return genPnl;
    }
    
    
    /**
     * Subcomponent of this panel.
     * Build panel for the float-related options 
     * @return Component that represents float option panel
     */
    private JPanel buildFloatPanel()
    {
      // Floating Options
      JPanel floatPnl = new JPanel();
      floatPnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _bundle.getString(FLOAT_PANEL_TITLE_KEY)));
      floatPnl.setLayout(new FlowLayout(FlowLayout.LEFT));
      
      _allowFloat = new JCheckBox(_bundle.getString(ALLOW_FLOAT_KEY));
      _allowFloat.setToolTipText(_bundle.getString(ALLOW_FLOAT_TOOLTIP_KEY));
      floatPnl.add(_allowFloat);
      
      _autoDock = new JCheckBox(_bundle.getString(AUTO_DOCK_KEY));
      _autoDock.setToolTipText(_bundle.getString(AUTO_DOCK_TOOLTIP_KEY));
      floatPnl.add(_autoDock);
      
      _autoFloat = new JCheckBox(_bundle.getString(AUTO_FLOAT_KEY));
      _autoFloat.setToolTipText(_bundle.getString(AUTO_FLOAT_TOOLTIP_KEY));
      floatPnl.add(_autoFloat);
      
      // Dock and float are enabled only while allow float is selected. This reacts to action
      // events only, which user clicks produce and setSelected does not.
      _allowFloat.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _autoDock.setEnabled(isAllowFloat());
          _autoFloat.setEnabled(isAllowFloat());
        }
      });
      
      //Listen for changes in the auto-dock check box
      _autoDock.addChangeListener(new ChangeListener()
      {
        // Dock and float are kept mutually exclusive only while allow float is selected: selecting
        // one clears the other. Clearing the other fires its own change listener, which does
        // nothing because that box is then unselected.
        public void stateChanged(ChangeEvent e)
        {
          if (!isAllowFloat())
          {
            return;  // can't change state if allow float is not enable
          }
          if (_autoDock.isSelected())
          {
            // Make sure auto-float is unselected
            _autoFloat.setSelected(false);
          }
        }
      });
      
      //Listen for changes in the auto-float checkbox
      _autoFloat.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          if (!isAllowFloat())
          {
            return;  // can't change state if allow float is not enable
          }
          if (_autoFloat.isSelected())
          {
            // Make sure auto_dock is unselected
            _autoDock.setSelected(false);
          }
        }
      });
      
      return floatPnl;
    }
    
    
    /**
     * Subcomponent of this panel.
     * Build panel for the date funtionalities 
     * @return Component that represents date panel
     **/
    private JPanel buildDatePanel()
    {   
       
      GridBagPanel datePnl = new GridBagPanel();
      String dateTitle = _bundle.getString(DATE_PANEL_TITLE_KEY);
      datePnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), dateTitle));  
      
      JLabel lblCurrentTime = new JLabel(_bundle.getString(DATE_CURRENT_KEY));
      lblCurrentTime.setToolTipText(_bundle.getString(DATE_CURRENT_TOOLTIP_KEY));
 
      _fldCurrentTime = new NonEditableValueField();
      
      datePnl.setInsets(5, 5, 5, 0);
      datePnl.addComponent ( lblCurrentTime, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE );
      datePnl.setInsets(5, 5, 5, 5);                                                      
      datePnl.addFilledComponent(_fldCurrentTime, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);                                                             
      
      JLabel lblDateTimeZone = new JLabel(_bundle.getString(DATE_TIMEZONE_KEY));
      lblDateTimeZone.setToolTipText(_bundle.getString(DATE_TIMEZONE_TOOLTIP_KEY));
                                                            
      _cbDateTimeZone = new JComboBox();    

      // Adds to the combo box all time zone display names in the lookup map.
      Set timeZoneDescriptions = lookup.keySet();
      Iterator iter = timeZoneDescriptions.iterator();
      while(iter.hasNext())
        _cbDateTimeZone.addItem(iter.next());
      
      // A listener for the combo box date timezone.
      _cbDateTimeZone.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Retrieve the cannonical time zone id from the Map using the value
          // from the combo box.
          _dateTimeZoneId = (String)lookup.get(_cbDateTimeZone.getSelectedItem());                  
          // In raw mode there is no formatter, so only the id is stored.
          if(getDateFormat()!=null)
          {
            getDateFormat().setTimeZone(TimeZone.getTimeZone(_dateTimeZoneId));
            _fldCurrentTime.setText(getFormattedCurrentTime());
          }        
        }
      });                           
 
      datePnl.setInsets(5, 5, 5, 0);
      datePnl.addComponent ( lblDateTimeZone, 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
      datePnl.setInsets(5, 5, 5, 5);
      datePnl.addFilledComponent(_cbDateTimeZone, 2, 2, 2, 1, GridBagConstraints.HORIZONTAL);
                                                             
      JLabel lblDateStyle = new JLabel(_bundle.getString(DATE_STYLE_KEY));
      lblDateStyle.setToolTipText(_bundle.getString(DATE_STYLE_TOOLTIP_KEY));
                                                          
      _cbDateStyle = new JComboBox();
                                                              
      // Adds to the combo box all date styles in the date styles array list.
      Iterator iter1 = _dateStyles.iterator();
      while(iter1.hasNext())
        _cbDateStyle.addItem(iter1.next());
   
      
      // The style combo box reacts only in style mode. In raw or pattern mode it is disabled, and
      // the chosen style has no effect on the display.
      if (getDateFormatMode() == DateFormatMode_Style)
      {                
        _cbDateStyle.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            _dateStyle = (((DateStyle)_cbDateStyle.getSelectedItem()).getDateFormatStyle());
            
            _styleDateFormatter = DateFormat.getDateTimeInstance(_dateStyle, _dateStyle, GlobalConfigMediator.this.getLocale());
            _styleDateFormatter.setTimeZone(TimeZone.getTimeZone(_dateTimeZoneId));
            _fldCurrentTime.setText(getFormattedCurrentTime());
            
            // 3 is DateFormat.SHORT. For that style the clock is refreshed once a minute, lined up
            // with the minute boundary, instead of every second. Any other style goes back to a
            // 1000 ms period and cancels a pending alignment.
            if (_dateStyle == DateFormat.SHORT)
            {            
              _timer.stop();
                            
              long currentTime = System.currentTimeMillis();            
              int milliSeconds = (int)(currentTime % 1000);
              int seconds =  (int)(currentTime / 1000) % 60;
              // Time to wait until next exact minute plus 1 second turn over.
              int delay = ((59 - seconds)* 1000) + (1000 - milliSeconds);
              
              // Waits until the next whole minute. For example, at 42.250 s past the minute,
              // milliSeconds is 250 and seconds is 42, so delay = (59 - 42) * 1000 + (1000 - 250)
              // = 17750 ms, which lands on 60.000. _timer2 fires once and then moves _timer to a
              // 60000 ms period.
              _timer2.setInitialDelay(delay);
              _timer2.restart();            
            }
            else
            {
              _timer2.stop();
              _timer.setDelay(1000);
              // If visible then restart the timer with the new delay
              if (isVisible())
                _timer.restart();                           
            }
          }
        });
      }
      else
      {
        _cbDateStyle.setEnabled(false);
      }  
      

      datePnl.setInsets(5, 5, 5, 0);
      datePnl.addComponent ( lblDateStyle, 3, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE );   
      datePnl.setInsets(5, 5, 5, 5);
      datePnl.addFilledComponent(_cbDateStyle, 3, 2, 2, 1, GridBagConstraints.HORIZONTAL);
      
      
      return datePnl;
    }
    
    
    /**
     * Returns the display text of the current date/time using the current date/time
     * format, or the raw milliseconds if there is no format.
     **/
    private String getFormattedCurrentTime()
    {
      // With no formatter (raw mode) the time is shown as epoch milliseconds.
      if( getDateFormat()== null)
        return Long.toString(System.currentTimeMillis());
      else
        return getDateFormat().format(new Date(System.currentTimeMillis()));
    }
    
    
    /**
     * Provides the timezones names and values.
     */
    private void timeZonesMap()
    {        //Pacific
             lookup.put(_bundle.getString("Pacific_Apia"),"Pacific/Apia");                                       //0
             lookup.put(_bundle.getString("Pacific_Honolulu"),"Pacific/Honolulu");                               //1
             
             //America
             lookup.put(_bundle.getString("America_Anchorage"),"America/Anchorage");                             //2
             lookup.put(_bundle.getString("America_Los_Angeles"),"America/Los_Angeles");                         //3
             lookup.put(_bundle.getString("America_Phoenix"),"America/Phoenix");                                 //4
             lookup.put(_bundle.getString("America_Denver"),"America/Denver");                                   //5
             lookup.put(_bundle.getString("America_Costa_Rica"),"America/Costa_Rica");                           //6
             lookup.put(_bundle.getString("America_Mexico_City"),"America/Mexico_City");                         //7
             lookup.put(_bundle.getString("America_Regina"),"America/Regina");                                   //8
             lookup.put(_bundle.getString("America_Chicago"),"America/Chicago");                                 //9 
             lookup.put(_bundle.getString("America_Bogota"),"America/Bogota");                                   //10
             lookup.put(_bundle.getString("America_New_York"),"America/New_York");                               //11
             lookup.put(_bundle.getString("America_Indianapolis"),"America/Indianapolis");                       //12
             lookup.put(_bundle.getString("America_Caracas"),"America/Caracas");                                 //13
             lookup.put(_bundle.getString("America_Halifax"),"America/Halifax");                                 //14
             lookup.put(_bundle.getString("America_Santiago"),"America/Santiago");                               //15
             lookup.put(_bundle.getString("America_Puerto_Rico"),"America/Puerto_Rico");                         //16
             lookup.put(_bundle.getString("America_Buenos_Aires"),"America/Buenos_Aires");                       //17
             lookup.put(_bundle.getString("America_Godthab"),"America/Godthab");                                 //18
             lookup.put(_bundle.getString("America_Sao_Paulo"),"America/Sao_Paulo");                             //19
             lookup.put(_bundle.getString("America_Noronha"),"America/Noronha");                                 //20
                   
             //Atlantic            
             lookup.put(_bundle.getString("Atlantic_Azores"),"Atlantic/Azores");                                 //21
             lookup.put(_bundle.getString("Atlantic_Cape_Verde"),"Atlantic/Cape_Verde");                         //22
                       
             //Africa           
             lookup.put(_bundle.getString("Africa_Casablanca"),"Africa/Casablanca");                             //23            
             
             //Europe           
             lookup.put(_bundle.getString("Europe_London"),"Europe/London");                                     //24           
                      
             //UTC
             lookup.put(_bundle.getString("UTC"),"UTC");                                                         //25
             
             //Africa             
             lookup.put(_bundle.getString("Africa_Algiers"),"Africa/Algiers");                                   //26   
             
             //Europe             
             lookup.put(_bundle.getString("Europe_Paris"),"Europe/Paris");                                       //27
             lookup.put(_bundle.getString("Europe_Amsterdam"),"Europe/Amsterdam");                               //28
             lookup.put(_bundle.getString("Europe_Belgrade"),"Europe/Belgrade");                                 //29
             lookup.put(_bundle.getString("Europe_Warsaw"),"Europe/Warsaw");                                     //30
             lookup.put(_bundle.getString("Europe_Bucharest"),"Europe/Bucharest");                               //31
             
             //Asia
             lookup.put(_bundle.getString("Asia_Jerusalem"),"Asia/Jerusalem");                                   //32
                        
             //Africa             
             lookup.put(_bundle.getString("Africa_Harare"),"Africa/Harare");                                     //33
                        
             //Europe
             lookup.put(_bundle.getString("Europe_Helsinki"),"Europe/Helsinki");                                 //34
                        
             //Asia             
             lookup.put(_bundle.getString("Asia_Baghdad"),"Asia/Baghdad");                                       //35
             lookup.put(_bundle.getString("Asia_Kuwait"),"Asia/Kuwait");                                         //36   
             
             //Africa             
             lookup.put(_bundle.getString("Africa_Nairobi"),"Africa/Nairobi");                                   //37  
             
             //Europe             
             lookup.put(_bundle.getString("Europe_Moscow"),"Europe/Moscow");                                     //38 
             
             //Asia             
             lookup.put(_bundle.getString("Asia_Muscat"),"Asia/Muscat");                                         //39
             lookup.put(_bundle.getString("Asia_Yerevan"),"Asia/Yerevan");                                       //40
             lookup.put(_bundle.getString("Asia_Yekaterinburg"),"Asia/Yekaterinburg");                           //41
             lookup.put(_bundle.getString("Asia_Karachi"),"Asia/Karachi");                                       //42
             lookup.put(_bundle.getString("Asia_Calcutta"),"Asia/Calcutta");                                     //43
             lookup.put(_bundle.getString("Asia_Almaty"),"Asia/Almaty");                                         //44
             lookup.put(_bundle.getString("Asia_Colombo"),"Asia/Colombo");                                       //45
             lookup.put(_bundle.getString("Asia_Dacca"),"Asia/Dacca");                                           //46
             lookup.put(_bundle.getString("Asia_Krasnoyarsk"),"Asia/Krasnoyarsk");                               //47
             lookup.put(_bundle.getString("Asia_Bangkok"),"Asia/Bangkok");                                       //48
             lookup.put(_bundle.getString("Asia_Irkutsk"),"Asia/Irkutsk");                                       //49
             lookup.put(_bundle.getString("Asia_Kuala_Lumpur"),"Asia/Kuala_Lumpur");                             //50
             lookup.put(_bundle.getString("Asia_Taipei"),"Asia/Taipei");                                         //51
                   
             //Australia
             lookup.put(_bundle.getString("Australia_Perth"),"Australia/Perth");                                 //52
             
             lookup.put(_bundle.getString("Asia_Hong_Kong"),"Asia/Hong_Kong");                                   //53
             lookup.put(_bundle.getString("Asia_Shanghai"),"Asia/Shanghai");                                     //54
             lookup.put(_bundle.getString("Asia_Seoul"),"Asia/Seoul");                                           //55
             lookup.put(_bundle.getString("ROK"),"ROK");                                                         //56
             lookup.put(_bundle.getString("Asia_Yakutsk"),"Asia/Yakutsk");                                       //57
             lookup.put(_bundle.getString("Asia_Tokyo"),"Asia/Tokyo");                                           //58
             lookup.put(_bundle.getString("Australia_Adelaide"),"Australia/Adelaide");                           //59
             lookup.put(_bundle.getString("Australia_Sydney"),"Australia/Sydney");                               //60
             
             //Asia            
             lookup.put(_bundle.getString("Asia_Vladivostok"),"Asia/Vladivostok");                               //61  
             
             //Australia             
             lookup.put(_bundle.getString("Australia_Brisbane"),"Australia/Brisbane");                           //62
             lookup.put(_bundle.getString("Australia_Hobart"),"Australia/Hobart");                               //63
             
             //Pacific                       
             lookup.put(_bundle.getString("Pacific_Guam"),"Pacific/Guam");                                       //64
             lookup.put(_bundle.getString("Pacific_Guadalcanal"),"Pacific/Guadalcanal");                         //65  
             lookup.put(_bundle.getString("Pacific_Auckland"),"Pacific/Auckland");                               //66
             lookup.put(_bundle.getString("Pacific_Fiji"),"Pacific/Fiji");                                       //67
             lookup.put(_bundle.getString("Pacific_Tongatapu"),"Pacific/Tongatapu");                             //68                      
             
    }

           
      
    /**
     * Check state of row numbering
     * @return true if row numbering is set; false otherwise
     */
    protected boolean isRowNumberingEnabled()
    {
      return _rowNumbering.isSelected();
    }
    
    
    /**
     * Set the state of the row numbering check box
     * @param state boolean value of row numbering property
     */
    protected void setRowNumberingEnabled(boolean state)
    {
      _rowNumbering.setSelected(state);
    }
    
    
    /**
     * Check state of automated refreshing
     * @return true if automated refreshing is set; false otherwise
     */
    protected boolean isAutoRefreshEnabled()
    {
      return _autoRefresh.isSelected();
    }
    
    
    /**
     * Set the state of the auto refresh property
     * @param state  boolean value of the auto refresh property
     */
    protected void setAutoRefreshEnabled(boolean state)
    {
      _autoRefresh.setSelected(state);
    }
    
    
    /**
     * Get the value of the string limit property
     * @return String representation of the string limit
     */
    protected String getStringLimit()
    {
      return _stringLimit.getText().trim();
    }
    
    
    /**
     * Set the value of the string limit property
     * @param limit String representation of the max string limit
     */
    protected void setStringLimit(String limit)
    {
      // Null or blank input shows the default "256".
      if ( limit == null || limit.trim().length() <= 0  )
      {
        limit = STR_LIMIT_DEFAULT;
      }
      
      _stringLimit.setText(limit.trim());
    }
    
    
    /**
     * Get the value of the query size property
     * @return String representation of the query size
     */
    protected String getQuerySize()
    {
      return _querySize.getText().trim();
    }
    
    
    /**
     * Sets the value of the query size property in the config panel
     * @param querySize String representation of the querySize
     */
    protected void setQuerySize(String querySize)
    {
      try{
        // Values below MINIMUM_QUERY_SIZE, or values that are not integers, are shown as the
        // minimum. querySize must not be null: trim would throw a NullPointerException, which this
        // handler does not catch.
        if( Integer.parseInt(querySize.trim()) < Integer.parseInt(MINIMUM_QUERY_SIZE) )
        {
          querySize = MINIMUM_QUERY_SIZE;
        }
      }
      catch(NumberFormatException nfe){
        querySize = MINIMUM_QUERY_SIZE;
      }

      _querySize.setText(querySize.trim());
    }
    
    
    /**
     * Get the state of the cell-group status
     * @return true if the cell-group status check box is selected; false otherwise
     */
    protected boolean getCellGroupStatus()
    {
      return _cellGroupStatusBox.isSelected();
    }
    
    
    /**
     * Set the state of the cell-group status property
     * @param selected
     */
    protected void setCellGroupStatus(boolean selected)
    {
      _cellGroupStatusBox.setSelected(selected);
    }
    
    
    /**
     * @return true if autofloat check box is selected; false otherwise
     */
    protected boolean isAutoFloat()
    {
      return _autoFloat.isSelected();
    }
    
    
    /**
     * Set the state of the autofloat check box
     * @param state boolean value of auto float property
     */
    protected void setAutoFloat(boolean state)
    {
      _autoFloat.setSelected(state);
    }
    
    
    /**
     * @return true if autodock check box is selected; false otherwise
     */
    protected boolean isAutoDock()
    {
      return _autoDock.isSelected();
    }
    
    
    /**
     * Set the state of the auto dock check box
     * @param state boolean value of auto dock property
     */
    protected void setAutoDock(boolean state)
    {
      _autoDock.setSelected(state);
    }
    
    
    /**
     * @return true if allow float check box is selected; false otherwise
     */
    protected boolean isAllowFloat()
    {
      return _allowFloat.isSelected();
    }
    
    
    /**
     * Set the state of the allow float check box
     * @param state boolean value of allow float property
     */
    protected void setAllowFloat(boolean state)
    {
      _allowFloat.setSelected(state);
    }
    
    
    /**
     * @return true if the keyboard tool tips are enabled
     */
    protected boolean isKbTooltips()
    {
      return _kbTooltips.isSelected();
    }
    
    
    /**
     * Enables or disables the keyboard tooltips.
     * @param state true or false
     */
    protected void setKbTooltips(boolean state)
    {
      _kbTooltips.setSelected(state);
    }
    
    
    /**
     * Get the identifier of the selected time zone
     * @return time zone identifier
     **/
    protected String getDateTimeZoneId()
    {
      return _dateTimeZoneId;
    }
    
    
    /**
     * Select the time zone entry matching the given identifier
     * @param dateTimeZoneId time zone identifier
     **/
    protected void setDateTimeZoneId(String dateTimeZoneId)
    {
      // Convert the identifier into a display name then set display.      
      String displayDate = getDisplayDate(dateTimeZoneId);       
      // A null display name leaves the current selection unchanged.
      if (displayDate != null)
        _cbDateTimeZone.setSelectedItem(displayDate);
    }
    
    /**
     * Find the corresponding display entry for the given timeZone identifier.
     *
     * @param dtTimeZoneId Timezone identifier to find in the map of entries.
     * @return The display entry for the given timezone identifier, or null if none matches.
     *
     */
    protected String getDisplayDate(String dtTimeZoneId)
    {
      String key = null;
      String chkKey = null;
      // Get all the entries from the dictionary.
      Iterator iterator = lookup.keySet().iterator();
   
      while (iterator.hasNext())
      {        
        // Get the next key from the iterator.
        key = iterator.next().toString();       
       
        String value = lookup.get(key).toString();            
             
        //Node value is the key to match for.
        if (value.equals(dtTimeZoneId))
        {   
          return key;
        }
        else if (dtTimeZoneId.equals(DATE_TIMEZONE_DEFAULT))
        {
          // For the local default time zone id, also compare against the text
          // at the start of the display entry.
          chkKey = key;
          // Precondition: while the default id is being matched, every key checked before a match
          // must contain ")". Otherwise indexOf returns -1 and substring throws. For a key "(Abc
          // Def) x" the compared text becomes "AbcDef".
          chkKey = chkKey.substring(1,chkKey.indexOf(")"));//Extract text from the 2nd character up to the 1st closing parenthesis.
          
          // The default id has no spaces while the display entry may have them,
          // so remove the spaces before comparing.
          chkKey = chkKey.replace(" ", "");                
          
          if (chkKey.equals(DATE_TIMEZONE_DEFAULT))
          {
            return key;  
          }
          
        }
      
      }      
  
      // If no entry matches, null is returned, so an unknown id leaves the selection unchanged.
      return null;      
    }
    
    
    /**
     * Get the date style displayed in the config panel
     * @return Date style as an integer value
     **/
    protected int getDateStyle()
    {
      return _dateStyle;
    }
    
    
    /**
     * Set the combo box with the corresponding date display style.
     * @param dateStyle long, medium, short date style as an integer.
     **/
    protected void setDateStyle(int dateStyle)
    {
      Iterator iter = _dateStyles.iterator();
      
      while(iter.hasNext())
      {                         
        DateStyle style = (DateStyle)iter.next();
        
        // An unknown style selects nothing and leaves the combo box as it was.
        if (dateStyle == style.getDateFormatStyle())
        {
          _cbDateStyle.setSelectedItem(style);
          break;
        }
        
      }    
      
      // Built from the _dateStyle field, not from the argument. In style mode the combo box's
      // action listener updates that field when the selection changes. The time zone comes from
      // the currently stored id.
      _styleDateFormatter = 
        DateFormat.getDateTimeInstance(_dateStyle, _dateStyle, GlobalConfigMediator.this.getLocale());
      _styleDateFormatter.setTimeZone(TimeZone.getTimeZone(_dateTimeZoneId));
     
    
    }    
  }    
  
  
  /** Wrapper class used to set an entry in the date style drop down list of the config panel.
   *
   * Comparable is implemented to sort based on the display label (the toString()).
   **/
  final class DateStyle implements Comparable
  {    
    private String _displayLabel;
    private int _dateFormatStyle;
    
    /**
     * Constructor for the Date Style inner class.
     */
    private DateStyle(int dateFormatStyle, String displayLabel)
    {    
      _dateFormatStyle = dateFormatStyle;
      _displayLabel = displayLabel;    
    }
 
    /**
     * Compare this style to another.
     * @param o The object to compare against.
     * @return A negative integer, zero, or a positive integer as this object is less than, 
     *         equal to, or greater than the specified object. 
     **/
    public int compareTo(Object o)
    { 
      // Compares display labels ignoring case, so two labels that differ only in case compare
      // equal.
      return String.CASE_INSENSITIVE_ORDER.compare(this.toString(), o.toString());
    }
    
    /**
     * Returns a string representation of the object.
     **/
    public String toString()
    {
      return getDisplayLabel();
    }
   
    public int getDateFormatStyle()
    {
      return _dateFormatStyle;
    }    
 
    public String getDisplayLabel()
    {
      return _displayLabel;
    }      
  
  }
    
    
  
  
}

package com.zaldetra.sms.console.beans.eventlist.config;

import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.severityengine.SeverityStatusMgr;
import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is the main entry point for Java applications wishing
 * to either trigger events to configure the Event List either at 
 * start up, or during the lifetime of the application.  It stores the 
 * values shown by the <b>EventListConfigurationPanel</b> and fires a 
 * <b>ConfigurationEvent</b> with the modified configuration.  Listeners 
 * are registered with the <b>SeverityStatusMgr</b>.
 */
public class ConfigMediator implements IConfigurationChangeListener, IConfigurationLoadListener {

    /**
     * Keys under which the panel's three settings are stored in the ConfigurationCoordinator. The
     * same keys are used in the map carried by each ConfigurationEvent.
     */
    public final static String EVENT_CONFIRMATION_PARAM = "event_confirmation";
    public final static String LINE_CLR_SEV_PARAM = "color_entire_line_for_severity";
    public final static String KEEP_CLOSED_EVENT_CLR_PARAM = "keep_closed_event_color";
    public final static String USERS_FILTER = "users_filter";

    /**
     * Defaults are kept as strings because the coordinator stores string values. They are parsed
     * with new Boolean(String), so any text other than "true" (in any case) reads as false.
     */
    public final static String EVENT_CONFIRMATION_PARAM_DEFAULT = "true";
    public final static String LINE_CLR_SEV_PARAM_DEFUALT = "true";
    public final static String KEEP_CLOSED_EVENT_CLR_PARAM_DEFUALT = "false";

    /**
     * The mediator is a singleton 
     */
    public static ConfigMediator _singleton = null;

    /**
     * This class uses the <b>ConfigurationCoordinator</b> to obtain
     * the default event list configuration properties
     */
    protected static ConfigurationCoordinator _configCoord = SingletonFactory.getConfigInstance();

    /**
     * The <b>EventListConfigurationPanel</b> whose values are kept in the 
     * <b>Event List</b> namespace via the <b>ConfigurationCoordinator</b>.
     */
    private EventListConfigurationPanel _configPanel;

    /**
     * A list of <b>ConfigurationListener</b> objects that are notified
     * of <b>ConfigurationEvent</b> objects
     */
    private static List _configListeners = new ArrayList();


    /**
     * Creates an instance of the <b>ConfigMediator</b>
     */
    private ConfigMediator() {
        _configPanel = new EventListConfigurationPanel();
    } // End-of-ConfigMediator

    /**
     * Returns the singleton instance of this object
     */
    public static ConfigMediator getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (_singleton == null) {
            _singleton = new ConfigMediator();
        }
        return _singleton;
    } // End-of-getInstance()

    /**
     * Registers a new listener for <b>ConfigurationEvent</b> objects
     * with the <b>SeverityStatusMgr</b>. <p>
     * 
     * @param listener The new listener 
     */
    public static void addConfigurationListener(ConfigurationListener listener) {
        // Registration goes to SeverityStatusMgr and to this class's own _configListeners list,
        // which fireConfigurationEvent notifies.
        SeverityStatusMgr.getInstance().addConfigurationListener(listener);
        _configListeners.add(listener);
    } // End-of-addConfigurationListener()

    /**
     * Removes a listener for <b>ConfigurationEvent</b> objects
     * from the <b>SeverityStatusMgr</b>. <p>
     * 
     * @param listener The listener to be removed
     */
    public static void removeConfigurationListener(ConfigurationListener listener) {
        SeverityStatusMgr.getInstance().removeConfigurationListener(listener);
        _configListeners.remove(listener);
    } // End-of-removeConfigurationListener()


    /**
     * Notifies the registered listeners of a configuration event
     * @param e The config event
     */
    protected void fireConfigurationEvent(ConfigurationEvent e) {
        // Listeners are called one after another on the calling thread, in list order. An
        // exception from one listener stops delivery to the ones after it.
        Iterator i = _configListeners.iterator();
        while (i.hasNext()) {
            ConfigurationListener listener = (ConfigurationListener) i.next();
            listener.newConfiguration(e);
        }
    } // End-of-fireConfigurationEvent()

    /**
     * Stores the configuration values of the <b>EventListConfigurationPanel</b>
     * and fires a <b>ConfigurationEvent</b> with them
     */
    @Override
    public void checkPropertyChange() {
        // The values must be written before prepConfEvent runs, because that method reads them
        // back from the coordinator. Writing them afterwards would fire the previous
        // configuration.
        _configCoord.setConfParam(LINE_CLR_SEV_PARAM, new Boolean(_configPanel.isLineColorSeverity()).toString());
        _configCoord.setConfParam(KEEP_CLOSED_EVENT_CLR_PARAM, new Boolean(_configPanel.isKeepClosedEventColor()).toString());
        _configCoord.setConfParam(EVENT_CONFIRMATION_PARAM, new Boolean(_configPanel.isEventConfirmationEnabled()).toString());
        Map props = prepConfEvent();
        fireConfigurationEvent(new ConfigurationEvent(this, props));
    } // End-of-checkPropertyChange()

    /**
     * Resets the GUI to the current saved configuration values
     */
    @Override
    public void resetGUI() {
        String state = new String();
        // An unset key falls back to its default. With nothing stored, the panel shows line color
        // on, keep closed color off and confirmation on.
        state = _configCoord.getConfParam(LINE_CLR_SEV_PARAM, LINE_CLR_SEV_PARAM_DEFUALT);
        _configPanel.setLineColorSeverity(new Boolean(state).booleanValue());
        state = _configCoord.getConfParam(KEEP_CLOSED_EVENT_CLR_PARAM, KEEP_CLOSED_EVENT_CLR_PARAM_DEFUALT);
        _configPanel.setKeepClosedEventColor(new Boolean(state).booleanValue());
        state = _configCoord.getConfParam(EVENT_CONFIRMATION_PARAM, EVENT_CONFIRMATION_PARAM_DEFAULT);
        _configPanel.setEventConfirmationEnabled(new Boolean(state).booleanValue());
    } // End-of-resetGUI()


    /**
     * Reload the current saved configuration values
     */
    @Override
    public void reloadConfig() {
        // The GUI is reset from the same stored values that prepConfEvent sends, so the panel and
        // the listeners receive matching settings.
        resetGUI();
        Map props = prepConfEvent();
        fireConfigurationEvent(new ConfigurationEvent(this, props));
    } // End-of-reloadConfig()


    /**
     * Loads the default configuration values
     */
    @Override
    public void loadDefaults() {
        _configPanel.setLineColorSeverity(new Boolean(LINE_CLR_SEV_PARAM_DEFUALT).booleanValue());
        _configPanel.setKeepClosedEventColor(new Boolean(KEEP_CLOSED_EVENT_CLR_PARAM_DEFUALT).booleanValue());
        _configPanel.setEventConfirmationEnabled(new Boolean(EVENT_CONFIRMATION_PARAM_DEFAULT).booleanValue());
        // No ConfigurationEvent is fired here. Listeners only see these values on the next
        // checkPropertyChange or reloadConfig.
        _configCoord.setConfParam(LINE_CLR_SEV_PARAM, LINE_CLR_SEV_PARAM_DEFUALT);
        _configCoord.setConfParam(KEEP_CLOSED_EVENT_CLR_PARAM, KEEP_CLOSED_EVENT_CLR_PARAM_DEFUALT);
        _configCoord.setConfParam(EVENT_CONFIRMATION_PARAM, EVENT_CONFIRMATION_PARAM_DEFAULT);
    } // End-of-loadDefaults()


    /**
     * Processes the configuration parameters into a map, which is then projected
     * to the event listeners as a <b>ConfigurationEvent</b>.
     */
    private static Map prepConfEvent() {
        // A new map is built on each call, so a map held from an earlier event never changes. With
        // nothing stored it is {color_entire_line_for_severity=true,
        // keep_closed_event_color=false, event_confirmation=true}.
        HashMap props = new HashMap();
        props.put(LINE_CLR_SEV_PARAM, _configCoord.getConfParam(LINE_CLR_SEV_PARAM, LINE_CLR_SEV_PARAM_DEFUALT));
        props.put(KEEP_CLOSED_EVENT_CLR_PARAM, _configCoord.getConfParam(KEEP_CLOSED_EVENT_CLR_PARAM, KEEP_CLOSED_EVENT_CLR_PARAM_DEFUALT));
        props.put(EVENT_CONFIRMATION_PARAM, _configCoord.getConfParam(EVENT_CONFIRMATION_PARAM, EVENT_CONFIRMATION_PARAM_DEFAULT));
        return props;
    } // End-of-prepConfEvent()
}

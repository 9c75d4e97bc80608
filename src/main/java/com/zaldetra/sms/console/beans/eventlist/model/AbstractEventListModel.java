/*
 * Base model for an event list window that ties a view, an event list bean and a list identifier
 * to the console's shared coordinators. The constructor sets the HA passive-cell banner and the
 * cell/collector title, resolves the auto-refresh flag, and registers three hooks: a global-config
 * listener, a login-state bus consumer and a configuration-load listener. close removes all three.
 * Severity colours live in a static list that every model shares. A user's colour file is parsed
 * into that list, handed to the subclass through setNewSeverities, and then announced to
 * ColorPropListeners. Subclasses supply refresh and setNewSeverities.
 */
package com.zaldetra.sms.console.beans.eventlist.model;

import com.zaldetra.sms.beans.eventlist.EventList;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.quickfilter.SeverityQuickFilter;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventlist.view.EventListView;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPopupMenu;

public abstract class AbstractEventListModel
    implements IConfigurationLoadListener {

    /**
     * Set only by getHACellPassiveMessage, from the "view" resource.
     */
    private ResourceBundle _bundle = null;
    /**
     * Per-list configuration key, built in the constructor as the list identifier's string plus
     * "_auto_refresh".
     */
    protected final String AUTO_REFRESH_KEY;
    protected EventListIdentifier _eventListIdentifier;
    protected EventListView _view;
    protected EventList _bean;
    /**
     * Static, so every model instance reads and replaces the same severity list; the login
     * consumer empties it and sets it to null on logout.
     */
    protected static LinkedList _severities = null;
    /**
     * True once a colour file request has been issued for the current login, and reset on logout.
     */
    private boolean _clrPropUp2Date = false;
    private List _initListeners;
    protected static DebugCoordinator _debug;
    protected static ComponentBusCoordinator _busCoord;
    protected static StatusbarCoordinator _statusBar;
    protected static ResourceCoordinator _resourceCoord =
        SingletonFactory.getResourceInstance();
    protected static ConfigurationCoordinator _configCoord;
    protected static I18NCoordinator _i18nCoord;
    protected SeverityQuickFilter _quickFilter = null;
    protected JPopupMenu _severityPopup = null;

    //local reference to implement mediator, to be closed with framework
    private ICBDataConsumer _loginConsumer;
    /**
     * Global "auto_refresh" value, written by the global-config listener and used as the fallback
     * when the per-list key is not set.
     */
    private String _autoRefreshDflt;
    private List _colorPropListeners;
    private ConfigurationListener _globalConfigListener;

    static {
        // Coordinators are taken once, when the class loads, and shared by all instances.
        _debug = SingletonFactory.getDebugInstance();
        _busCoord = SingletonFactory.getBusInstance();
        _configCoord = SingletonFactory.getConfigInstance();

        //not implement statusbar through mediator
        _statusBar = SingletonFactory.getStatusbarInstance();

        _i18nCoord = SingletonFactory.getI18NInstance();
    }

    public AbstractEventListModel(
        EventListView view,
        EventList bean,
        EventListIdentifier evli) {

        _view = view;
        _bean = bean;
        _eventListIdentifier = evli;
        _colorPropListeners = Collections.synchronizedList(new LinkedList());
        _initListeners = Collections.synchronizedList(new LinkedList());

        _eventListIdentifier.getCell().getIdentifier();

        StringBuffer collectorname = new StringBuffer();

        // With exactly one collector, the title and passive check use that collector; any other
        // count falls to the multi-collector branch.
        if (_eventListIdentifier.getCollectors().size() == 1){
            CollectorIdentifier collector = _eventListIdentifier.getCollector();

            LinkedList path = collector.getPath();
            int size = path.size();
            // Joins the path elements with dots, so a path of "a", "b", "c" becomes "a.b.c".
            for(int i=0; i<size; i++){
                collectorname.append((String)path.get(i));
                if(i != size-1) {
                    collectorname.append(".");
                }
            }

            // A cell that is neither the primary connection nor active is passive, so the view
            // shows a banner with the time the primary went down.
            if( !_eventListIdentifier.getCell().isPrimaryConnection() && !_eventListIdentifier.getCell().isCellActive())
            {
              view.setHAPassiveCellMessage(getHACellPassiveMessage(_eventListIdentifier));
            }

            McKbCache kbCache = McKbCache.getInstance();
            // Title is the cell text, a dot, then the collector's resource string, falling back to
            // the last path element.
            view.setCellAndCollectorName(
              _eventListIdentifier.getCell().toString() +
              "." +
              kbCache.getResourceString(
              _eventListIdentifier.getCollector().getResourceKey(),
              _eventListIdentifier.getCollector().getPath().getLast().toString()));
        } else {
            ArrayList collectors = _eventListIdentifier.getCollectors();
            CollectorIdentifier collId = (CollectorIdentifier)collectors.get(0);
            // In the multi-collector case only the first collector's cell decides whether the
            // passive banner is shown.
            if( !collId.getCell().isPrimaryConnection()&&!collId.getCell().isCellActive())
              view.setHAPassiveCellMessage(getHACellPassiveMessage(_eventListIdentifier));

            collectorname.append(" - Multiple Collectors");
        }

        /**
         * Check for the Auto refresh preferences.
         */
        _globalConfigListener =
	        new ConfigurationListener(){
                public void newConfiguration(ConfigurationEvent e){
                    _autoRefreshDflt =
                        (String)e.getNewConfig().get("auto_refresh");
                }
            };
        // Registered before the lookup below, so the fallback is whatever this listener has stored
        // by then; it stays null if nothing has arrived.
        GlobalConfigMediator.getInstance().addConfigurationListener(
            _globalConfigListener);
        AUTO_REFRESH_KEY =
            _eventListIdentifier.toString() + "_auto_refresh";
        String arState =
            _configCoord.getConfParam(AUTO_REFRESH_KEY, _autoRefreshDflt);
        // Boolean.valueOf yields true only for "true" in any case; a null or any other value turns
        // auto refresh off.
        boolean autoRefresh =
            Boolean.valueOf(arState).booleanValue();

        _view.setAutoRefresh(autoRefresh);

        // Initialize show-recycle property to !autoRefresh states
        _bean.initShowRecycleProperty(!autoRefresh);


        //track when/if a user is logged on
        _loginConsumer =
            new ICBDataConsumer(){
                public void dataAvailable(IComponentBusEvent cbe){
                    // Adds this consumer to the "produce_login_state" topic again on each
                    // delivery, before reading the data.
                    _busCoord.addConsumer(this, "produce_login_state");
                    Vector data = (Vector)((MccsResponseData)cbe.getData())
                        .getData();
                    // The first element of the response vector is the login flag.
                    boolean state =
                        ((Boolean)data.get(0)).booleanValue();
                    if (!state){
                        //user logged out: drop the cached severities
                        try {
                            // On logout the shared list is cleared and dropped; when it is already
                            // null, the NullPointerException is caught and nothing else happens.
                            _severities.clear();
                            _severities = null;
                        } catch (NullPointerException npe) {
                            //already gone, nothing to clear
                        }
                    }
                }
            };

        _busCoord.addConsumer(_loginConsumer, "produce_login_state");

        //set up severityfilter(position)
        _quickFilter = new SeverityQuickFilter(_eventListIdentifier.getCell());
        _severityPopup = new JPopupMenu();
        _severityPopup.add(_quickFilter);
        _severityPopup.pack();

        // Only when the shared list is null or empty is it reloaded from the severity engine;
        // otherwise the list already held by other models is reused.
        if (_severities == null || _severities.size() == 0) {
            //one user logged on at any given time, so the list is shared
            _severities =
                SeverityEngine.getInstance().getUserSeverities();
        }

        //set them severities!
        setNewSeverities(_severities);

        // Registers for reloadConfig and loadDefaults; close removes this registration.
        _configCoord.addConfigurationLoadListener(this);

    }

  //generates the message for an HA passive cell
  private String getHACellPassiveMessage(EventListIdentifier listIdentifier)
  {
    String strPassiveMessage = null;
    // The bundle is loaded outside the try, so the MissingResourceException handler below covers
    // only the formatting steps.
    _bundle = _i18nCoord.getResource("view");

    try
    {
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(listIdentifier.getCell().getPrimaryCellDownTimeStamp());

      // Calendar.MONTH counts from zero, so month 2 is shown as 3.
      int month =  cal.get(Calendar.MONTH) + 1;
      StringBuffer time = new StringBuffer();
      time.append(month);
      time.append(":"+cal.get(Calendar.DAY_OF_MONTH));
      time.append(":"+cal.get(Calendar.YEAR));
      int hour = cal.get(Calendar.HOUR);
      // HOUR is the 12-hour field, so an hour of 0 is shown as 12; fields are not zero-padded, so
      // 7 minutes prints as "7".
      time.append(" "+(hour == 0 ? 12 : hour));
      time.append(":"+cal.get(Calendar.MINUTE));
      time.append(":"+cal.get(Calendar.SECOND));
      String AmPm = null;

      if(cal.get(Calendar.AM_PM) == Calendar.AM)
        AmPm = MsgUtil.formatMessage("BMC-BIX010076I",false);
      else
        AmPm = MsgUtil.formatMessage("BMC-BIX010077I",false);
      String args[] = {time.toString(), AmPm};
      // The time string and the AM or PM text fill the message arguments; if a resource is missing
      // the method prints a notice and returns null, and the view receives that null.
      strPassiveMessage = MsgUtil.formatMessage("BMC-BIX010078I", args, false);
    }
    catch(MissingResourceException exp1)
    {
       System.out.println("Missing resource exception.......!!!");
    }
    return strPassiveMessage;
  }
    /**
     * Reload the configurations, reset needed items.
     */
    public void reloadConfig() {
        // Reads the per-list key again, falling back to the current global default.
        String arState =
            _configCoord.getConfParam(AUTO_REFRESH_KEY, _autoRefreshDflt);
        _view.setAutoRefresh(Boolean.valueOf(arState).booleanValue());
    }

    /**
     * Loads default configs.
     */
    public void loadDefaults() {
        // Without stored configuration, auto refresh defaults to on.
        _view.setAutoRefresh(true);
    }

    public abstract void refresh(boolean pAuto);
    protected abstract void setNewSeverities(LinkedList newSevs);

    public void addModelInitializationListener(ModelInitializationListener list)
    {
        _initListeners.add(list);
    }

    public void removeModelInitializationListener(ModelInitializationListener list)
    {
        _initListeners.remove(list);
    }

    protected void notifyModelInitializationListeners()
    {
        // Takes the framework state-machine lock first, then the list's own monitor, which must be
        // held to iterate a synchronized list; listeners run while both locks are held.
        synchronized(Framework.getInstance().getStateMachineSite())
        {
            synchronized(_initListeners)
            {
                Iterator i = _initListeners.iterator();
                while(i.hasNext())
                {
                    ModelInitializationListener listener =
                        (ModelInitializationListener)i.next();
                    listener.initialized();
                }
            }
        }
    }

    /**
     * Removes the three registrations made by the constructor; the shared static severity list is
     * not touched.
     */
    protected void close() {

        //disconnect listeners from coordinator
        GlobalConfigMediator.getInstance().removeConfigurationListener(
            _globalConfigListener);
        _busCoord.removeConsumer(_loginConsumer, "produce_login_state");
        _configCoord.removeConfigurationLoadListener(this);
        //null refs
        _globalConfigListener = null;
        _loginConsumer = null;

    }

    /**
     * handle the user logging on or off.
     * @param state true if the user has just logged on.
     */
    private void handleUserStateChange(boolean state){
        //New user, or first time in
        if (!_clrPropUp2Date && state){
            debugMessage("Detected user login.");
            //get the color.prop for the new user.
            ColorPropConsumer clrprpConsmr = new ColorPropConsumer();
            _busCoord.addConsumer(clrprpConsmr, "produce_color_prop");
            //fire our data request
            _busCoord.fireDataRequest(clrprpConsmr, "produce_color_prop");
            _clrPropUp2Date = true;
        } else {
            debugMessage("Detected user logout.");
            _severities.clear();
            _clrPropUp2Date = false;
        }
    }


    private void newColorProp(String colorProp){
        debugMessage("Parsing new color.prop for user.");
        //break our prop file into lines
        if (!colorProp.endsWith("\n")) {
            colorProp = colorProp + "\n";
        }
        int ndx = colorProp.indexOf("\n");
        // Only text followed by "\n" is parsed, so a final line without one is ended above;
        // blank and "#" lines are skipped.
        while (ndx > -1) {
            String line = colorProp.substring(0, ndx);
            colorProp = colorProp.substring(ndx+1, colorProp.length());
            ndx = colorProp.indexOf("\n");
            line = line.trim();
            // The bitwise & evaluates both sides, which is harmless here because both are plain
            // boolean tests.
            if (!line.startsWith("#") & line.length() > 0) {
                parseLine(line);
            }
        }

    }

    /**
     * Expects name=background,foreground in hex. For "X=FF0000,FFFFFF" the name is "X", background
     * 0xFF0000 and foreground 0xFFFFFF. A line without "=" or "," makes substring throw, and
     * non-hex text makes Integer.decode throw NumberFormatException.
     */
    private void parseLine(String line) {
        String severityEnum = "";
        String foreClr = "";
        String backClr = "";
        int eqNdx = line.indexOf("=");
        int cmNdx = line.indexOf(",");
        severityEnum = line.substring(0, eqNdx);
        backClr = line.substring(eqNdx+1, cmNdx);
        foreClr = line.substring(cmNdx+1, line.length());
        int foreInt = Integer.decode("0x" + foreClr).intValue();
        int backInt = Integer.decode("0x" + backClr).intValue();
        // Colour arguments are foreground first, then background, the reverse of their order in
        // the line.
        Severity severity = new Severity(severityEnum,
            new Color(foreInt), new Color(backInt));
        // Appends to the shared static list, so every model sees the new entries.
        _severities.add(severity);
    }

    public void suspend() {
    }

    public void activate() {
    }

    protected void addColorPropListener(ColorPropListener listener) {
        _colorPropListeners.add(listener);
        // When severities are already loaded, all listeners are notified at once, not only the new
        // one, so a late listener still gets a callback.
        if (_severities.size() > 0) {
            notifyColorPropListeners();
        }
    }

    protected void removeColorPropListener(ColorPropListener listener) {
        _colorPropListeners.remove(listener);
    }

    private void notifyColorPropListeners() {
        // Iterates over a copy, so a listener can add or remove listeners during its callback
        // without disturbing this loop.
        LinkedList clonedListeners =
            new LinkedList(_colorPropListeners);
        Iterator i = clonedListeners.iterator();
        while (i.hasNext()) {
            ColorPropListener listener = (ColorPropListener) i.next();
            listener.colorPropRetrieved();
        }
    }

    public EventListView getEventListView() {
        return _view;
    }


    /**
     * Handles a CellResponseData that is not ACK.
     *
     * @param data The data sent by the response.
     * @param info A String for call information.
     */
     protected void CellResponseNotACK(
        final CellResponseData data,
	    final String info) {

        final String respStr = data.getI18NResponseStr();



        // ACK responses fall through without logging; NAK is logged at severity 2 and ERR at 3.
        if (data.isNAK()) {
            debugMessage(info + "NAK: " + respStr,
                2);
        } else if (data.isERR()) {
            debugMessage(info + "ERR: " + respStr,
                3);
        }

    }

    /**
     * Routes message to debug with
     * a severity of 1.
     * @param info The info to debug.
     */
    protected void debugMessage(String info){
        debugMessage(info, 1);
    }

    /**
     * Sets the source of the message to this class; logs the message
     * and if necessary routes it to the log console(s).
     *
     * @param info The info to debug.
     * @param severity The severity of the debug [DebugCoordinator].
     */
    protected void debugMessage(String info, int severity){
        _debug.debugIt(info, "EventListModel", severity);
    }




    /**
     * Notified once the color.prop has been retrieved.
     */
    protected interface ColorPropListener {
        public void colorPropRetrieved();
    }


    /**
     * consume the color.prop data
     */
    private class ColorPropConsumer implements ICBDataConsumer {
        /**
         * One-shot handler: parses the colour file into the shared list, passes it to the
         * subclass, notifies listeners, then unregisters itself from the topic.
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            //parse into severities
            newColorProp((String)((MccsResponseData)cbe.getData()).getData());
            //set them severities!
            setNewSeverities(_severities);
            //tell our models t'is so!
            notifyColorPropListeners();
            //release coordinator reference
            _busCoord.removeConsumer(this, "produce_color_prop");
        }
    }

}

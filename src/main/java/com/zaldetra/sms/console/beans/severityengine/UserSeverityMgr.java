package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Manages the user's severities and makes sure they're there and get updated
 * whenever the user logs in or out, so that the user is using the proper
 * ones.
 * 
 */
class UserSeverityMgr {

    /**
     * Severity enumeration of the default "none" severity.
     */
    protected static final String NONE_SEVERITY = "ITM_NONE";

    /**
     * The default severity, returned for unknown severity enumerations.
     */
    public static final Severity NON_SEV = new Severity(NONE_SEVERITY,
            java.awt.Color.black, // foreground color
            java.awt.Color.white); // background color
    
    
    /**
     * Singleton instance.
     */
    private static UserSeverityMgr _sevMgr = new UserSeverityMgr();

    /**
     * Severity list.
     */
    private List _severities = Collections.synchronizedList(new LinkedList());

    /**
     * The map of severities
     */
    private Map _severityMap = Collections.synchronizedMap(new HashMap());

    /**
     * Reference to the bus.
     */
    private ComponentBusCoordinator _busCoord = SingletonFactory
            .getBusInstance();

    /**
     * Reference to the debugger.
     */
    private DebugCoordinator _debug = SingletonFactory.getDebugInstance();
    
    /**
     * Reference to the status.
     */
    private StatusbarCoordinator _status = SingletonFactory
    	.getStatusbarInstance();

    /**
     * Current state of login
     */
    private boolean _loggedIn = false;

    /**
     * The consumer of the current login state. It is used once, at startup,
     * to get the current login state; after the first response it removes
     * itself from the bus and frees its reference.
     */
    private ICBDataConsumer _currentLoginStateConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {

            // The consumer removes itself before handling the reply, so the startup query is
            // answered at most once. The null marks it as done, so later cleanup skips it.
            _busCoord.removeConsumer(this, "get_current_login_state");
            _currentLoginStateConsumer = null;

            // The reply must be a Vector whose first element is a Boolean. A missing element, a
            // null or another type throws here.
            Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
            boolean state = (Boolean) data.get(0);
            handleUserStateChange(state);
        }
    };

    /**
     * The consumer of the login state. This is where we actually hook into
     * login events for a login/logout.
     */
    private ICBDataConsumer _changedLoginStateConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {

            // If a login change arrives before the startup reply, stop listening for that reply so
            // the newer state is not overwritten. The field is not cleared here, so
            // destructInstance will remove it again.
            if (_currentLoginStateConsumer != null) {
                _busCoord.removeConsumer(_currentLoginStateConsumer,
                        "get_current_login_state");
            }
            Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
            boolean state = (Boolean) data.get(0);
            handleUserStateChange(state);
        }
    };

    /**
     * Constructor - a singleton so main class gets one and uses it.
     */
    private UserSeverityMgr() {

        // first set up a listener for user login/logout changes.
        _busCoord.addConsumer(_changedLoginStateConsumer,
                "produce_login_state");

        // init first user state
        _busCoord.addConsumer(_currentLoginStateConsumer,
                "get_current_login_state");

        // get current user state
        _busCoord.fireDataRequest(_currentLoginStateConsumer,
                "get_current_login_state");
    }

    /**
     * Simple... get the instance. It's a singleton.
     * 
     * <br>
     * 
     * @return The instance of the UserSeverityMgr.
     */
    protected static UserSeverityMgr getInstance() {
        // The instance is created when the class loads, and its field initializers call
        // SingletonFactory. SingletonFactory.init must therefore run before this class is first
        // used.
        return _sevMgr;
    }

    /**
     * Let go of all references that will prevent this object from being
     * deleted.
     */
    public static void destructInstance() {
        if (_sevMgr == null) {
            return;
        }

        // let's scrub the memory
        _sevMgr._busCoord.removeConsumer(_sevMgr._changedLoginStateConsumer,
                "produce_login_state");
        // After this method runs, _sevMgr is still set. getInstance() keeps returning the same
        // object, but it no longer receives login events.
        if (_sevMgr._currentLoginStateConsumer != null) {
            _sevMgr._busCoord.removeConsumer(_sevMgr._currentLoginStateConsumer,
                    "get_current_login_state");
        }

        _sevMgr._changedLoginStateConsumer = null;
        _sevMgr._currentLoginStateConsumer = null;
    }

    /**
     * Return a copy of the list of this user's severities.
     * 
     * <br>
     * 
     * @return A new LinkedList with the content of the user's severities.
     */
    protected LinkedList getUserSeverities() {

        // we don't want others to change our list...
        return new LinkedList(_severities);
    }

    /**
     * Get an equivalent Severity for a severity enum string. Unknown
     * enumerations are mapped to NON_SEV.
     * 
     * <br>
     * 
     * @param sevEnum
     *            The severity enum string
     * 
     * @return The equivalent Severity.
     */
    protected Severity getSeverityForEnum(String sevEnum) {

        Severity sev;
        // Checking and inserting under one lock makes lookup-or-add atomic among callers of this
        // method. An unknown enum is cached as NON_SEV, so its debug message is logged once until
        // logout clears the map. If color.prop is parsed later, parseLine replaces that cached
        // entry with the real severity.
        synchronized (UserSeverityMgr.class) {
            if (_severityMap.containsKey(sevEnum)) {
                sev = (Severity) _severityMap.get(sevEnum);
            } else {
                // add non
                _severityMap.put(sevEnum, NON_SEV);
                _debug
                        .debugIt(
                                "UserSeverityMgr could not find the severity for "
                                        + "severity enumeration "
                                        + sevEnum
                                        + ". Returning default NONE_SEVERITY "
                                        + "instead.", "SeverityEngine",
                                2);
                sev = NON_SEV;
            }

            return sev;
        }
    }

    /**
     * Change to new user login state. Tells our severity manager that user
     * changed state.
     * 
     * Don't call this since it's taken care of, somewhere else.
     * 
     * @param loggedIn the new login state
     */
    public void handleUserStateChange(boolean loggedIn) {
        // Only real transitions act on the state. A repeated "logged in" notice does nothing, so
        // NON_SEV is not added a second time.
        if (loggedIn) {
            if (!_loggedIn) {
            	handleUserLoggedIn();
            }
        } else if (_loggedIn) {
        	handleUserLoggedOut();
        }
    }

    /**
     * Handle when a user logs in. 1) Add the default NON_SEV severity 2)
     * Request the color.prop of the logged in user; its lines are parsed into
     * Severity objects once it arrives.
     * 
     */
    private void handleUserLoggedIn() {

        _debug.debugIt("SeverityEngine detected user login.",
                "SeverityEngine", 1);
        _loggedIn = true;

        // default is none.
        _severities.add(NON_SEV);
        // Lookups of NONE_SEVERITY resolve directly, without the unknown-enum path.
        _severityMap.put(NONE_SEVERITY, NON_SEV);

        // get the red green blue file
        ColorPropConsumer clrprpConsmr = new ColorPropConsumer();
        // Each login registers a new consumer on the same topic.
        _busCoord.addConsumer(clrprpConsmr, "produce_color_prop");
        _busCoord.fireDataRequest(clrprpConsmr, "produce_color_prop");
    }

    /**
     * Handle when a user logs out. Clear the existing Severity list and map.
     * 
     */
    private void handleUserLoggedOut() {

        _debug.debugIt("SeverityEngine detected user logout.",
                "SeverityEngine", 1);
        // After logout, every lookup falls back to NON_SEV and is cached again until the next
        // login refills the map.
        _loggedIn = false;

        // clear the severities.
        _severities.clear();
        // clear the map.
        _severityMap.clear();
    }

    /**
     * We just got this guy's color properties string. Parse it for each line to
     * create corresponding severity objects.
     * 
     * @param colorProp
     *            the string in the color properties file.
     */
    private void newColorProp(String colorProp) {
        _debug.debugIt("SeverityEngine parsing new color.prop for user.",
                "SeverityEngine", 1);

        // iterate throu each line of the string
        if (!colorProp.endsWith("\n")) {
            colorProp = colorProp + "\n";
        }
        int ndx = colorProp.indexOf("\n");
        String line;
        // Only text followed by "\n" becomes a line, so a final line without one is ended above.
        // trim() also strips a trailing "\r".
        while (ndx > -1) {
            line = colorProp.substring(0, ndx);
            colorProp = colorProp.substring(ndx + 1, colorProp.length());
            ndx = colorProp.indexOf("\n");
            line = line.trim();
            // This skips comment lines starting with "#", lines starting with PRIORITY, and blank
            // lines.
            if (!line.startsWith("#") & !line.startsWith("PRIORITY")
                    & (line.length() > 0) ) {

                parseLine(line);
            }
        }
    }

    /**
     * Parse one line from colorProp and make a Severity object.
     * 
     * <br>
     * 
     * @param line
     *            The line of text to parse.
     */
    private void parseLine(String line) {
        String severityEnum = "";
        String foreClr = "";
        String backClr = "";

        // The expected form is ENUM=BACKGROUND,FOREGROUND, with the background before the comma. A
        // line missing "=" or ",", or with the comma before "=", throws a
        // StringIndexOutOfBoundsException. The exception stops parsing of every later line.
        int eqNdx = line.indexOf("=");
        int cmNdx = line.indexOf(",");
        severityEnum = line.substring(0, eqNdx);
        backClr = line.substring(eqNdx + 1, cmNdx);
        foreClr = line.substring(cmNdx + 1, line.length());

        // The colors are hex digits without "0x". "ff0000" decodes to 0xff0000, which is opaque
        // red. Spaces around "=" or "," are not removed, so "0x ff0000" throws a
        // NumberFormatException. The enum keeps any spaces it has.
        int foreInt = java.lang.Integer.decode("0x" + foreClr).intValue();
        int backInt = java.lang.Integer.decode("0x" + backClr).intValue();

        Severity severity = new Severity(severityEnum, new Color(foreInt),
                new Color(backInt));
        // The list keeps the first equal Severity it sees, while the map always holds the last
        // line given for an enum.
        if (!_severities.contains(severity)) {
            _severities.add(severity);
        }
        _severityMap.put(severityEnum, severity);
    }

    /**
     * "Private" inner class for handling a new color properties.
     */
    private class ColorPropConsumer implements ICBDataConsumer {
        /**
         * There is some data available... presumably from our fired request.
         * 
         * @param cbe event to parse.
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            // Only a response whose source is this consumer is parsed. Other consumers on the same
            // topic ignore it.
            if (cbe.getSource() != this) {
                return;
            }
            _busCoord.removeConsumer(this, "produce_color_prop");

            // get the MccsResponseData
            MccsResponseData data = (MccsResponseData) cbe.getData();

            // parse the color properties
            newColorProp((String) data.getData());
        }
    }

    /**
     * Get the severities map.
     * @return severity map
     */
    protected Map getUserSeverityMap() {
        // This returns the live synchronized map, not a copy, unlike getUserSeverities().
        return _severityMap;
    }
}

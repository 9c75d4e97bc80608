package com.zaldetra.sms.console.beans.priorityengine;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.Priority;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** This class maintains what priorities are defined for a user.
 */
class UserPriorityMgr
{
    protected static final String NONE_PRIORITY = "ITM_NONE";

    //priority displayed when there is an unknown priority
    public static final Priority NON_PRI  =
        new Priority(NONE_PRIORITY, Color.black, Color.lightGray);

    /**
     * Created eagerly when the class loads, so the constructor's bus registrations happen once,
     * before the first getInstance call.
     */
    private static UserPriorityMgr _priMgr = new UserPriorityMgr();
    private List _priorities;
    private Map _priorityMap;
    private ComponentBusCoordinator _busCoord;
    private DebugCoordinator _debug;
    private StatusbarCoordinator _status;
    private boolean _loggedIn = false;

    //registered consumer for the Framework because if a login occurs before
    //this is instantiated, we still need to capture the login and set up.
    private ICBDataConsumer _currentLoginStateConsumer = new ICBDataConsumer()
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            // One-shot query: after the first answer this consumer unregisters itself and nulls
            // the field, so the later removals in the change handler and destructInstance are
            // skipped.
            _busCoord.removeConsumer(this, "get_current_login_state");
            _currentLoginStateConsumer = null;

            // The payload must be a Vector whose first element is a Boolean login state; any other
            // shape throws here.
            Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();

            boolean state = ((Boolean)data.get(0)).booleanValue();

            handleUserStateChange(state);
        }
    };

    //registered consumer for the Framework because if a logout occurs and this instance of the PriorityMgr is active then we must react appropriately.
    private ICBDataConsumer _changedLoginStateConsumer = new ICBDataConsumer()
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            // A login change arriving first supersedes the pending current-state query, so that
            // consumer is unregistered before the change is applied.
            if (_currentLoginStateConsumer != null)
            {
                _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
            }

            Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();

            boolean state = ((Boolean)data.get(0)).booleanValue();

            handleUserStateChange(state);
        }
    };

    /**   Singleton
     */
    private UserPriorityMgr()
    {
        _priorities = Collections.synchronizedList(new LinkedList());
        _priorityMap = Collections.synchronizedMap(new HashMap());

        _busCoord = SingletonFactory.getBusInstance();
        _debug = SingletonFactory.getDebugInstance();
        _status = SingletonFactory.getStatusbarInstance();

        // Both consumers are registered before the request fires, so neither the answer nor a
        // login change raised meanwhile is missed.
        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");

        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");

        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");
    }
    
    protected static UserPriorityMgr getInstance()
    {
        return _priMgr;
    }
    
    /**
     * Only unregisters the bus consumers; the instance is kept, but it no longer follows later
     * login changes.
     */
    public static void destructInstance()
    {
        if (_priMgr == null)
        {
            return;
        }
        
        _priMgr._busCoord.removeConsumer(_priMgr._changedLoginStateConsumer, "produce_login_state");

        if (_priMgr._currentLoginStateConsumer != null)
        {
            _priMgr._busCoord.removeConsumer(_priMgr._currentLoginStateConsumer, "get_current_login_state");
        }
        
        _priMgr._changedLoginStateConsumer = null;
        _priMgr._currentLoginStateConsumer = null;
    }

    /** List of priorities for this user
     */
    protected LinkedList getUserPriorities()
    {
        // Returns a copy, so callers can iterate without holding the synchronized list's lock.
        return new LinkedList(_priorities);
    }

    /** Get the priority object for a specified priority enumeration.
     *  <p>If an empty string is passed in, the NONE_PRIORITY will be returned.</p>
     */
    protected Priority getPriorityForEnum(String priEnum)
    {
        // Locks on the class, so the check-then-put below is atomic among callers of this method;
        // the synchronized map alone guards single calls only.
        synchronized (UserPriorityMgr.class)
        {
            Priority pri = null;

            if (_priorityMap.containsKey(priEnum))
            {
                pri = (Priority)_priorityMap.get(priEnum);
            }
            else
            {
                // An unknown enum is cached as NON_PRI, so its debug message is logged once until
                // a logout clears the map.
                _priorityMap.put(priEnum, NON_PRI);

                _debug.debugIt("UserPriorityMgr could not find the priority for priority enumeration " + priEnum + ". Returning default NONE_PRIORITY instead.", "PriorityEngine", 2);

                pri = NON_PRI;
            }

            return pri;
        }
    }

    /**
     * Only real transitions act; a repeated login or logout event is ignored.
     */
    public void handleUserStateChange(boolean loggedIn)
    {
        if (loggedIn)
        {
            if (!_loggedIn)
            {
                handleUserLoggedIn();
            }
        }
        else
        {
            if (_loggedIn)
            {
                handleUserLoggedOut();
            }
        }
    }

    //handler when a user has logged in
    private void handleUserLoggedIn()
    {
        _debug.debugIt("PriorityEngine detected user login.", "PriorityEngine", 1);
        _loggedIn = true;
        
        // NON_PRI always heads the list, ahead of the color.prop entries added later.
        _priorities.add(NON_PRI);
        _priorityMap.put(NONE_PRIORITY, NON_PRI);

        ColorPropConsumer clrprpConsmr = new ColorPropConsumer();
        _busCoord.addConsumer(clrprpConsmr, "produce_color_prop");
        // Each login registers a new consumer; it ignores replies not sourced from itself.
        _busCoord.fireDataRequest(clrprpConsmr, "produce_color_prop");
    }

    //handler when a user has logged out.
    private void handleUserLoggedOut()
    {
        _debug.debugIt("PriorityEngine detected user logout.", "PriorityEngine", 1);
        _loggedIn = false;
        _priorities.clear();
        _priorityMap.clear();
    }

    //parse a new color.prop. This is requested on user login.
    private void newColorProp(String colorProp)
    {
        _debug.debugIt("PriorityEngine parsing new color.prop for user.", "PriorityEngine", 1);

        //breaking the colorprop data into lines and parsing each looking for info about priorities
        int ndx = colorProp.indexOf("\n");
        String line;
        
        // Newline-terminated lines are parsed in the loop; a last line with no trailing newline
        // is parsed after it.
        while (ndx > -1)
        {
            line = colorProp.substring(0, ndx);
            colorProp = colorProp.substring(ndx + 1, colorProp.length());

            ndx = colorProp.indexOf("\n");

            line = line.trim();

            if (line.startsWith("PRIORITY"))
            {
                parseLine(line);
            }
        }

        line = colorProp.trim();

        if (line.startsWith("PRIORITY"))
        {
            parseLine(line);
        }
    }

    //parse a PRIORITY line out of color.prop
    private void parseLine(String line)
    {
        String priorityEnum = "";
        String foreClr = "";
        String backClr = "";

        //priority enumeration
        int eqNdx = line.indexOf("=");
        int cmNdx = line.indexOf(",");

        // Expects "NAME=BACK,FORE" in hex without a prefix, e.g. "PRIORITY_1=FF0000,FFFFFF" gives
        // enum "PRIORITY_1" with a red background and white text. A missing '=' or ',' throws
        // StringIndexOutOfBoundsException.
        priorityEnum = line.substring(0, eqNdx);
        backClr = line.substring(eqNdx + 1, cmNdx);
        foreClr = line.substring(cmNdx + 1, line.length());

        // Values above 7FFFFFFF make decode throw NumberFormatException; Color(int) keeps only the
        // low 24 bits.
        int foreInt = Integer.decode("0x" + foreClr).intValue();
        int backInt = Integer.decode("0x" + backClr).intValue();

        Priority priority = new Priority(priorityEnum, new Color(foreInt), new Color(backInt));

        // A duplicate, as judged by Priority.equals, is listed once, but the map entry is always
        // replaced by the newest one.
        if (!_priorities.contains(priority))
        {
            _priorities.add(priority);
        }

        _priorityMap.put(priorityEnum, priority);
    }

    //class for consuming the user's color.prop file
    private class ColorPropConsumer implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() != this)
            {
                return;
            }

            _busCoord.removeConsumer(this, "produce_color_prop");

            String colorProp = (String)((MccsResponseData)cbe.getData()).getData();            
            newColorProp(colorProp);
        }
    }
    
    protected Map getUserPriorityMap()
    {
        // Returns the live synchronized map, not a copy like getUserPriorities.
        return _priorityMap;
    }
}

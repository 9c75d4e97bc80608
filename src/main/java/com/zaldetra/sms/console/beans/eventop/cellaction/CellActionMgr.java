/*
 * Caches remote cell actions and performs them over the component bus. A "connected" status leads
 * to a GetRoles request, whose reply caches the cell's roles and then requests its actions. That
 * reply is parsed in mode 1 or mode 2, chosen by protocol version, into CellAction lists keyed by
 * cell id, by cell id plus event handle, or by cell id plus data handle; a "disconnected" status
 * empties them. List methods filter those lists by class, name prefix and the roles passed to
 * setUserRoles. Performing an action subscribes a one-shot reply handler that notifies registered
 * listeners, and event and data-handle lookups wait up to ten seconds for replies.
 */
package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.beans.mcobject.CellData;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * This class is responsible for retrieving, caching, and performing cell
 * actions.
 */
public class CellActionMgr
{
    /**
     * Shared knowledge-base cache. It supplies cell protocol versions for the actions mode and for
     * the note check, and resolves class identifiers while action records are parsed.
     */
    private static McKbCache kbCache = McKbCache.getInstance();
    /**
     * Actions whose name begins with this prefix are dropped from the lists built by getActions,
     * getMultipleEventActions and getDataActions. They stay in the caches, so getAction and
     * getDataAction can still find them by name.
     */
    public static final String SIM_OPERATION_MODULE = "sim_operations";
    // Bus object
    protected ComponentBusCoordinator _busCoord;
    // Debug object
    protected DebugCoordinator _debug;
    // I18NCoordinator
    protected static I18NCoordinator _i18n;
    protected static ConfigurationCoordinator _config;
    /**
     * Read in the event form of performAction for the remote_action_event_notes policy, with "on"
     * passed as the second argument.
     */
    private static PolicyCoordinator _policyCoord;

    // CellID (String) --> List (CellAction)
    private HashMap _cellActions;
    /**
     * Maps each cell-id-plus-handle key of _dynamicActions and _dynamicDataActions to the bare
     * cell id, so the disconnect handler can find the entries that belong to one cell.
     */
    private HashMap _handleAndCell = null;
    // CellID (String) --> List (CellAction)
    private HashMap _globalCellActions;
    // CellID (String)+EventHandle (String) --> List (CellAction)
    private HashMap _dynamicActions;

    // CellID (String)+DataHandle (String) --> List (CellAction)
    private HashMap _dynamicDataActions;

    // CellID (String) --> List (String); list in user role format
    private HashMap _cellRoles;
    /**
     * Roles of the logged-in user, which stay null until setUserRoles is called. Role filtering in
     * getActions and getDataActions, and mode 1 parsing, depend on this being set.
     */
    private LinkedList _usrRoles;
    /**
     * Monitor that setUserRoles notifies and that mode 1 parsing waits on until _usrRoles is
     * non-null.
     */
    private Object _syncRoles;
    /**
     * Monitor shared by waitForActionsReply and the two actions consumers; a consumer sets its
     * _replied flag and calls notifyAll while holding it.
     */
    private Object _syncActionsList = null;

    private ResourceBundle _actionFrameBundle;
    /**
     * Listeners told about each perform reply by PerformRespHandler and PerformDataRespHandler.
     */
    private List _responseListeners;

    private ICBDataConsumer _rolesConsumer;
    private ICBDataConsumer _cellStateConsumer;
    /**
     * Single instance, created lazily by getInstance.
     */
    static CellActionMgr myself = null;

    /**
     * Slot name read from an SMOComponent in getDataActions to obtain the record's data handle.
     */
    static String DATA_HANDLE = "data_handle";



    // Remote action performed on the central admin cell to publish a policy.
    private static final String REMOTEEXECUTIONFORPOLICYWORKFLOW = "PublishPolicy";

    // Remote action that creates actions on a cell.
    private static final String ACTIONCREATOR= "create_action_xml_mrl";

    /**
     * The constants below are the source and mode words that callRemoteActionOnCell passes to the
     * policy publishing action.
     */
    private static final String IM_MULTICELL_DDEN_POLICY = "IM_MULTICELL_DDEN_POLICY";
    private static final String CREATE = "CREATE";
    private static final String EDIT = "EDIT";
    private static final String EDIT_T = "EDIT_T";
    private static final String IMPORT = "IMPORT";
    private static final String YES = "YES";
    private static final String NO = "NO";
    private static final String DELETE = "DELETE";

    private static final String SELECTOR = "SELECTOR";
    private static final String TIMEFRAME = "TIMEFRAME";
    private static final String POLICY = "POLICY";
    private static final String SELECTOR_EDIT = "SELECTOR_EDIT";
    private static final String TIMEFRAME_EDIT = "TIMEFRAME_EDIT";

    /**
     * The first call builds the manager, which also registers its bus consumers; later calls
     * return that same instance.
     */
    public static CellActionMgr getInstance()
    {
        if (null == myself)
            myself = new CellActionMgr();
        return myself;
    }

    /**
	 * The Constructor.
	 */

    private CellActionMgr()
    {
        // Must exist before any synchronous actions request, because waitForActionsReply and the
        // consumers skip their wait and notify when it is null.
        _syncActionsList = new Object();

        _busCoord = SingletonFactory.getBusInstance();
        _debug = SingletonFactory.getDebugInstance();
        _i18n = SingletonFactory.getI18NInstance();
        _config = SingletonFactory.getConfigInstance();
        _policyCoord = SingletonFactory.getPolicyInstance();

        _actionFrameBundle = _i18n.getResource("actionframe");

        _cellActions = new HashMap();
        _handleAndCell = new HashMap();
        _globalCellActions = new HashMap();

        _dynamicActions = new HashMap();
        _dynamicDataActions = new HashMap();

        _cellRoles = new HashMap();
        _responseListeners = Collections.synchronizedList(new LinkedList());
        _usrRoles = null;
        _syncRoles = new Object();

        // Reacts to cell status changes. "connected" starts the roles-then-actions chain for a
        // cell without cached roles, and "disconnected" drops the cache entries for the cell; any
        // other status string is ignored.
        _cellStateConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                CellIdentifier cell = (CellIdentifier) cbe.getSource();
                String connected = (String) cbe.getData();

                if (connected.equals("connected"))
                {
                    // Cached roles mean the chain already ran for this cell, since the roles reply
                    // handler itself goes on to request the actions.
                    if (!_cellRoles.containsKey(cell.getIdentifier()))
                    {
                        // _rolesConsumer is read here when the event is handled, not when this
                        // object is built, so it must be assigned below before the first status
                        // event arrives.
                        _busCoord.fireDataRequest(_rolesConsumer, "GetRoles", cell);
                    }
                }
                else if (connected.equals("disconnected"))
                {
                    LinkedList lstTemp = null;

                    // Lists are cleared in place as well as removed from the map, so a caller
                    // still holding a list returned earlier sees it become empty.
                    lstTemp = (LinkedList) _cellRoles.get(cell.getIdentifier());

                    if (null != lstTemp && lstTemp.size() > 0)
                        lstTemp.clear();

                     _cellRoles.remove(cell.getIdentifier());

                    // ActionsConsumer stores the same list object in _cellActions and
                    // _globalCellActions, so this clear also empties the global entry.
                    lstTemp = (LinkedList) _cellActions.get(cell.getIdentifier());

                    if (null != lstTemp && lstTemp.size() > 0)
                        lstTemp.clear();

                     _cellActions.remove(cell.getIdentifier());

                    lstTemp = (LinkedList) _globalCellActions.get(cell.getIdentifier());

                    if (null != lstTemp && lstTemp.size() > 0)
                        lstTemp.clear();

                     _globalCellActions.remove(cell.getIdentifier());


                    // Data-handle entries are keyed by cell id plus handle, so the owning cell is
                    // found through _handleAndCell rather than by parsing the key. Removing
                    // through the iterator keeps the walk valid, whereas removing from the map
                    // directly during iteration would throw ConcurrentModificationException.
                    Iterator it = _dynamicDataActions.keySet().iterator();

                    if (null != it)
                    {
                        while (it.hasNext())
                        {
                            Object obj = it.next();
                            if (null != obj)
                            {
                                Object objCell = _handleAndCell.get(obj);
                                if (null != objCell)
                                {
                                    if (objCell.toString().equals(cell.getIdentifier()))
                                    {
                                        Object objActions = _dynamicDataActions.get(obj);

                                        if (null != objActions)
                                        {
                                            if (objActions instanceof LinkedList)
                                            {
                                                LinkedList listActions = (LinkedList) objActions;
                                                Iterator itActions = listActions.iterator();

                                                if (null != itActions)
                                                {
                                                    while(itActions.hasNext())
                                                    {
                                                        Object objCellActions = itActions.next();

                                                        if (null != objCellActions)
                                                            objCellActions = null;
                                                    }

                                                    itActions = null;
                                                }
                                            }
                                            else
                                                objActions = null;
                                        }

                                        it.remove();
                                        _handleAndCell.remove(obj);
                                    }
                                }
                            }
                        }

                        it = null;
                    }

                    // Same cleanup for the event-handle keys of _dynamicActions, again matched
                    // through _handleAndCell.
                    it = _dynamicActions.keySet().iterator();

                    if (null != it)
                    {
                        while (it.hasNext())
                        {
                            Object obj = it.next();
                            if (null != obj)
                            {
                                Object objCell = _handleAndCell.get(obj);
                                if (null != objCell)
                                {
                                    if (objCell.toString().equals(cell.getIdentifier()))
                                    {
                                        Object objActions = _dynamicDataActions.get(obj);

                                        if (null != objActions)
                                        {
                                            if (objActions instanceof LinkedList)
                                            {
                                                LinkedList listActions = (LinkedList) objActions;
                                                Iterator itActions = listActions.iterator();

                                                if (null != itActions)
                                                {
                                                    while(itActions.hasNext())
                                                    {
                                                        Object objCellActions = itActions.next();

                                                        if (null != objCellActions)
                                                            objCellActions = null;
                                                    }

                                                    itActions = null;
                                                }
                                            }
                                            else
                                                objActions = null;
                                        }

                                        it.remove();
                                        _handleAndCell.remove(obj);
                                    }
                                }
                            }
                        }

                        it = null;
                    }
                }
            }
        };
        // Stays registered for ChangedCellStatus events for the lifetime of the manager; this
        // class does not remove it again.
        _busCoord.addConsumer(_cellStateConsumer, "ChangedCellStatus");
        // Handles GetRoles replies. It caches the parsed roles the first time for a cell, then
        // requests the cell's actions unless they are cached. Roles have to be stored first,
        // because the actions consumers return without caching anything while a cell's roles are
        // missing.
        _rolesConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // The cell is taken from the response data, not from the event source.
                CellResponseData data = (CellResponseData) cbe.getData();
                String roleData = data.getI18NResponseStr();
                CellIdentifier cell = data.getIdentity();

                if (!_cellRoles.containsKey(cell.getIdentifier()))
                {
                    LinkedList roles = parseRoles(roleData);
                    _cellRoles.put(cell.getIdentifier(), roles);
                }
                if (!_cellActions.containsKey(cell.getIdentifier()))
                {
                    fireActionsRequest(cell);
                } // request the actions if they are not cached yet
            }
        };
        _busCoord.addConsumer(_rolesConsumer, "GetRoles");
    }

    /**
	 * Returns true if <actionName> is supported by <cellId> for the current
	 * user role, false otherwise.
	 */
    public boolean isRoleSupported(CellIdentifier cellId, String actionName)
    {
        // Only the cell-level cache is consulted, so an uncached cell or an unknown name gives
        // false without asking the cell.
        CellAction cellAction = getAction(cellId, actionName);
        if (cellAction == null)
        {
            return false;
        }
        // The whole user role list is handed to the action here, whereas the list methods test the
        // roles one at a time.
        return cellAction.isRoleSupported(_usrRoles);
    }

    /**
	 * Execute the given cell action with the given arguments list.
	 * 
	 * @param cellAction
	 *            - the cell action to execute
	 * @param args
	 *            - the list of cell action arguments
	 */
    public void executeCellAction(CellData cellData, CellAction cellAction, LinkedList args)
    {
        performAction(cellAction, args, cellData);
    }

    /**
	 * Execute the given cell action with the given arguments list.
	 * 
	 * @param actionName
	 *            - the name of the cell action
	 * @param args
	 *            - the list of cell action arguments
	 */
    public void executeCellAction(CellData cellData, String actionName, LinkedList args)
    {
        // A null cellData is ignored without any status message.
        if (cellData == null)
            return;

        CellIdentifier cellId = cellData.getCellId();
        String strDataHandle = cellData.getHandle();
        // Looks the name up in the data-handle cache, so that handle's actions must already have
        // been fetched, for example by getDataActions.
        CellAction cellAction = getDataAction(cellId, strDataHandle, actionName);

        if (cellAction != null)
        {
            executeCellAction(cellData, cellAction, args);
        }
        else
        {
        	// For an unknown action, the name and cell go into a status bar message instead of a
        	// request.
        	Object[] msgArgs = {actionName, cellId};
            String msg = MsgUtil.formatMessage("BMC-BIX010052I",msgArgs);
            SingletonFactory.getStatusbarInstance().showStatus(msg);
        }
    }

    /**
	 * Performs cell action associated with cell Def'n. Send perform request
	 * to cell & add a cell action response listener to this mgr's list
	 * waiting for response.
	 **/
    public void performAction(CellAction action, LinkedList actionArgs,
            CellData cellData)
    {

        // ui actions from trees are not guaranteed to be supported
        if (!action.isClassSupported(cellData.getMcClass()))
        {
            // notify user action is disabled
            StringBuffer mesg = new StringBuffer();
            // Any failure while formatting or showing the message is swallowed, so the method
            // still returns quietly without sending a request.
            try
            {
                String[] args = { action.getName(), cellData.getUDID() };
                String msg = MsgUtil.formatMessage("BMC-BIX010053I",args);
                SingletonFactory.getStatusbarInstance().showStatus(msg);
            }
            catch (Exception ex)
            {
                // do nothing
            }
            return;
        }

        String result = "";

        // A new handler is created per request. It is subscribed before the request goes out, so
        // it is already listening when the reply is published, and it unsubscribes after its one
        // reply.
        PerformDataRespHandler performHandler = new PerformDataRespHandler(action, cellData, actionArgs);
        _busCoord.addConsumer(performHandler, "PerformDataAction");
        // Request layout: cell id, action id, data handle, then the argument values as an array.
        Vector args = new Vector();
        args.add(cellData.getCellId());
        args.add(action.getID());
	    args.add(cellData.getHandle());
        args.add(actionArgs.toArray());

        _debug.debugIt("performing action " + args, "EventOperationDelegate", 1);
        _busCoord.fireDataRequest(performHandler, "PerformDataAction", args);
    }

    /**
     * One-shot consumer for a single PerformDataAction reply about a data record.
     */
    private class PerformDataRespHandler implements ICBDataConsumer
    {

        private CellAction _action;
        private CellData _cellData;
        private LinkedList _args;

        public PerformDataRespHandler(CellAction action, CellData cellData, LinkedList args)
        {
            _action = action;
            _cellData = cellData;
            _args = args;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            // Every consumer on the PerformDataAction topic receives every reply, so the source
            // check keeps only the reply to this handler's own request.
            if (cbe.getSource() == this)
            {
                CellResponseData data = (CellResponseData) cbe.getData();
                String performData = data.getI18NResponseStr();
                _debug.debugIt("perform response: " + _cellData.getHandle() + "=" + performData, "EventOperationDelegate", 1);

                String rsp = null;
                // An acknowledgement reaches listeners as the string "ack"; any other reply passes
                // on the cell's response text.
                if (data.isACK())
                {
                    rsp = "ack";
                }
                else
                    rsp = performData;
                // Listeners are called on the thread that delivers the reply, in the order they
                // were added.
                Iterator i = _responseListeners.iterator();
                while (i.hasNext())
                {
                    CellActionResponseListener listener = (CellActionResponseListener) i
                            .next();
                    listener.actionResponse(new CellActionResponseEvent(this,
                            _action, _cellData, rsp));
                }
                // Unsubscribing after the first matching reply makes the handler one-shot.
                _busCoord.removeConsumer(this, "PerformDataAction");
            }
        }
    }

    /**
	 * Execute the given cell action with the given arguments list.
	 * 
	 * @param cellEvents
	 *            - the list of selected cell events
	 * @param cellAction
	 *            - the cell action to execute
	 * @param args
	 *            - the list of cell action arguments
	 */
    public void executeCellAction(LinkedList cellEvents, CellAction cellAction,
            LinkedList args)
    {
    	if(cellEvents == null || cellEvents.size()<=0)
    		return;
        Iterator selectedEventsIt = cellEvents.iterator();
        // Only the last selected event gets true, so the cell is refreshed once after the whole
        // batch. For three events the flags are false, false, true.
        boolean bRefreshCellNow = false;
        while (selectedEventsIt.hasNext())
        {
            CellEvent event = (CellEvent) selectedEventsIt.next();
            if (!selectedEventsIt.hasNext())
                bRefreshCellNow = true;
            performAction(cellAction, args, event, bRefreshCellNow);
        }
    }

    /**
	 * Execute the given cell action with the given arguments list.
	 * 
	 * @param cellEvents
	 *            - the list of selected cell events
	 * @param actionName
	 *            - the name of the cell action
	 * @param args
	 *            - the list of cell action arguments
	 */
    public void executeCellAction(LinkedList cellEvents, String actionName,
            LinkedList args)
    {
        if (cellEvents == null || cellEvents.size() == 0)
            return;

        // The action is looked up on the first event's cell only, and that action is then
        // performed for every selected event on that event's own cell.
        CellEvent cellEvent = (CellEvent) cellEvents.get(0);
        CellIdentifier cellId = cellEvent.getCellId();
        CellAction cellAction = getAction(cellId, actionName);
        if (cellAction != null)
        {
            executeCellAction(cellEvents, cellAction, args);
        }
        else
        {
        	Object[] msgArgs = {actionName, cellId};
            String msg = MsgUtil.formatMessage("BMC-BIX010052I",msgArgs);
            SingletonFactory.getStatusbarInstance().showStatus(msg);
        }
    }

    public CellAction getAction(CellIdentifier cellId, String actionName)
    {
        // A null cell id or an uncached cell gives null. Otherwise the first cached action whose
        // name is exactly equal is returned.
        if(null != cellId)
        {
            LinkedList cellActions = (LinkedList) _cellActions.get(cellId.getIdentifier());
            if (cellActions == null)
            {
                return null;
            }
            CellAction act = null;
            Iterator iter = cellActions.iterator();
            while (iter.hasNext())
            {
                act = (CellAction) iter.next();
                if (act.getName().equals(actionName))
                {
                    return act;
                }
            }
        }
        return null;
    }

    public CellAction getDataAction(CellIdentifier cellId,
            String strDataHandle, String actionName)
    {
        // The key is the cell id string joined directly to the data handle; for example, cell id
        // "c1" and handle "42" give "c142". cellId must not be null.
        LinkedList cellActions = (LinkedList) _dynamicDataActions.get(cellId.getIdentifier()
                + strDataHandle);
        if (cellActions == null)
        {
            return null;
        }
        CellAction act = null;
        Iterator iter = cellActions.iterator();
        while (iter.hasNext())
        {
            act = (CellAction) iter.next();
            if (act.getName().equals(actionName))
            {
                return act;
            }
        }
        return null;
    }

    /**
	 * Returns the cached actions of the given cell, or null if there are none.
	 */
    public LinkedList getActions(CellIdentifier cellId)
    {
        // Returns the cached list object itself, so changes made by the caller alter the cache,
        // and a later disconnect empties the list in the caller's hands.
        LinkedList cellActions = (LinkedList) _cellActions.get(cellId
                .getIdentifier());
        if (cellActions == null)
        {
            return null;
        }
        return cellActions;
    }
    public LinkedList getGlobalActions(CellIdentifier cellId)
    {
        // ask the cell for its actions
      fireActionsRequest(cellId);
      // The request above is not waited for, so unless its reply has already been processed, the
      // value read here is the earlier cache entry or null.
      LinkedList cellGlobalActions = (LinkedList) _globalCellActions.get(cellId
              .getIdentifier());
      if (cellGlobalActions == null)
      {
          return null;
      }
      return cellGlobalActions;
    }
    /**
     *  Returns the actions the user may perform on the given events; cells with
     *  protocol version 11 or later are asked for event specific actions.
     */
    public LinkedList getActions(LinkedList cellEvents)
    {
        HashMap myCellActions = new HashMap();
        LinkedList usrActions = new LinkedList();

        // A null list gives an empty list and two or more events go to getMultipleEventActions, so
        // the loop below handles at most one event; an empty list returns empty.
        if (cellEvents == null)
            return usrActions;
        if (cellEvents.size() > 1)
            return getMultipleEventActions(cellEvents);

        Iterator i = cellEvents.iterator();

        while (i.hasNext())
        {
            CellEvent e = (CellEvent) i.next();
            CellIdentifier cell = e.getCell();
            String eventHandle = e.getEventHandle();


            // check the protocol version - to find out if we need to get actions with
            // event handle or without it
            LinkedList cellActions = null;
            // Cells at protocol version 11 or later answer per event handle, and that request
            // waits up to ten seconds for its reply. Older cells get a cell-level request that is
            // not waited for, and the current cell cache is read. getCellByName must find the cell
            // or this line throws.
            if(McCellCache.getInstance().getCellByName(cell.getIdentifier()).getProtocolVersion() >= 11)
            {
                fireActionsRequest(cell, eventHandle);
                // handle-specific actions that we just got from the cell
                cellActions = (LinkedList) _dynamicActions.get(cell.getIdentifier()
                    + eventHandle);
            }
            else
            {
                fireActionsRequest(cell);
                // we are using cell specific actions
                cellActions = (LinkedList) _cellActions.get(cell.getIdentifier());
            }

            if (cellActions == null) // if cell/event combination is not in hash
                continue;

            LinkedList supportedActions = (LinkedList) myCellActions.get(cell
                    .getIdentifier()); // must be cumulative among cells
            if (supportedActions == null)
            {
                supportedActions = new LinkedList();
                myCellActions.put(cell.getIdentifier(), supportedActions);
            }

            Iterator it = cellActions.iterator();
            while (it.hasNext())
            {
                CellAction act = (CellAction) it.next();

                // An action is kept only if it applies to the event's class, is not a sim
                // operation and is not already listed for this cell.
                if (!act.isClassSupported(e.getMcClass()))
                    continue;

                if(act.getName().startsWith(SIM_OPERATION_MODULE))
                    continue;

                if (supportedActions.contains(act))
                    continue;

                supportedActions.add(act);
            }
        }
        // Second pass: an action is returned as soon as one of the user's roles supports it.
        // _usrRoles must have been set by setUserRoles before this runs.
        Iterator cellActIt = myCellActions.keySet().iterator();

        while (cellActIt.hasNext())
        {
            String cell = (String) cellActIt.next();
            LinkedList cellActs = (LinkedList) myCellActions.get(cell);
            Iterator it = cellActs.iterator();
            while (it.hasNext())
            {
                CellAction action = (CellAction) it.next();
                Iterator usrRit = _usrRoles.iterator();
                while (usrRit.hasNext())
                {
                    String role = (String) usrRit.next();
                    if (action.isRoleSupported(role))
                    {
                        usrActions.add(action);
                        break; // no need to continue w/ other roles
                    }
                }
            }
        }
        return usrActions;
    }
    /**
     * Returns the actions for multiple events.
     * It doesn't check the event handles;
     * if the cell actions are available, the role checking and adding is performed.
     */
    public LinkedList getMultipleEventActions(LinkedList cellEvents)
    {
        LinkedList usrActions = new LinkedList();
        // Without user roles nothing can be filtered, so an empty list comes back instead.
        if (null == cellEvents || null == _cellActions || null == _usrRoles)
            return usrActions;
        HashMap myCellActions = new HashMap();
        Iterator eventItr = cellEvents.iterator();

        if (null == eventItr)
            return usrActions;
        while (eventItr.hasNext())
        {
            Object obj = eventItr.next();
            CellEvent evt = null;
            if (obj instanceof CellEvent)
            {
                evt = (CellEvent) obj;
                CellIdentifier cell = evt.getCell();

                if (null == cell)
                    continue;
                // Only uncached cells are asked, and the cache is read right afterwards without
                // waiting. A cell whose reply has not been processed yet adds nothing on this
                // call.
                if(!_cellActions.containsKey(cell.getIdentifier()))
                    fireActionsRequest(cell);
                LinkedList cellActions = (LinkedList) _cellActions.get(cell.getIdentifier());

                if (cellActions == null) // if cell/event combination is not in hash
                    continue;

                // Per-cell lists gather actions across the events, so an action supported by any
                // selected event's class is offered. The result is a union over the events, not an
                // intersection.
                LinkedList supportedActions = (LinkedList) myCellActions.get(cell.getIdentifier()); // must be cumulative among cells
                if (supportedActions == null)
                {
                    supportedActions = new LinkedList();
                    myCellActions.put(cell.getIdentifier(), supportedActions);
                }

                Iterator actItr = cellActions.iterator();
                if (null == actItr)
                    continue;
                while (actItr.hasNext())
                {
                    CellAction act = null;
                    Object objAct = actItr.next();
                    if (objAct instanceof CellAction)
                    {
                        act = (CellAction) objAct;
                        if (!act.isClassSupported(evt.getMcClass()))
                            continue;
                        if (act.getName().startsWith(SIM_OPERATION_MODULE))
                            continue;
                        if (supportedActions.contains(act))
                            continue;
                        supportedActions.add(act);
                    }
                }
            }
        }
        // Same role filter as getActions: one supporting role is enough, and no action is added
        // twice for the same role scan.
        Iterator cellActIt = myCellActions.keySet().iterator();
        if (null == cellActIt)
            return usrActions;
        while (cellActIt.hasNext())
        {
            String cell = (String) cellActIt.next();
            if (null == cell)
                continue;
            LinkedList cellActs = (LinkedList) myCellActions.get(cell);
            if (null == cellActs)
                continue;
            Iterator it = cellActs.iterator();

            while (it.hasNext())
            {
                CellAction action = null;
                Object objAction = it.next();
                if (objAction instanceof CellAction)
                {
                    action = (CellAction) objAction;
                    Iterator usrRit = _usrRoles.iterator();
                    while (usrRit.hasNext())
                    {
                        String role = (String) usrRit.next();
                        if (action.isRoleSupported(role))
                        {
                            usrActions.add(action);
                            break; // no need to continue w/ other roles
                        }
                    }
                }
            }
        }
        return usrActions;
    }


    public LinkedList getDataActions(SMOComponent smoc)
    {
        LinkedList usrActions = new LinkedList();

        CellIdentifier cell = smoc.getCellId();
        // The handle comes from the component's data_handle slot, and joined to the cell id it
        // forms the cache key.
        String dataHandle = smoc.getSlotValueByName(DATA_HANDLE);

        if (!_dynamicDataActions.containsKey(cell.getIdentifier()
                + dataHandle))
        {
            // The first use of a handle blocks for up to ten seconds while the cell is asked;
            // later calls read the cache.
            fireDataActionsRequest(cell, dataHandle);
        }
        LinkedList cellActions = (LinkedList) _dynamicDataActions.get(cell
                .getIdentifier()
                + dataHandle);

        if (cellActions == null)
            return usrActions;

        // Unlike the event lists, no class check is applied here; only the sim-operation prefix
        // and the user roles filter the actions.
        Iterator it = cellActions.iterator();
        while (it.hasNext())
        {
            CellAction act = (CellAction) it.next();
            if (act.getName().startsWith(SIM_OPERATION_MODULE))
                continue;
            Iterator usrRit = _usrRoles.iterator();
            while (usrRit.hasNext())
            {
                String role = (String) usrRit.next();
                if (act.isRoleSupported(role))
                {
                    usrActions.add(act);
                    break; // no need to continue w/ other roles
                }
            }
        }
        return usrActions;
    }

    public void setUserRoles(LinkedList usrRoles)
    {
        // Setting the roles wakes every thread blocked in mode 1 parsing. Passing null leaves
        // those threads waiting, because their loop checks for null again.
        _usrRoles = usrRoles;
        synchronized (_syncRoles)
        {
            _syncRoles.notifyAll();
        }
    }

    /**
	 * Execute action result for cellevent.
	 * 
	 * @param event
	 *            - cell event.
	 */
    public void executeActionResult(final CellEvent event)
    {
        // The panel and frame are built and shown on the Swing event thread, as Swing components
        // require.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                CellActionResultPanel resultPanel = new CellActionResultPanel(CellActionMgr.this);
                resultPanel.execute(event);

                ActionResultFrame resultFrame = new ActionResultFrame(resultPanel);
                resultFrame.setVisible(true);
                resultFrame.setVisible(true);
            }
        });
    }

    /**
	 * Performs cell action associated with cell event. Send perform request to cell & add a cell
	 * action response listener to this mgr's list waiting for response.
	 **/
    public void performAction(CellAction action, LinkedList actionArgs, CellEvent event, boolean bRefreshCellNow)
    {
        // ui actions from trees are not guaranteed to be supported
        if (!action.isClassSupported(event.getMcClass()))
        {
            // notify user action is disabled
            StringBuffer mesg = new StringBuffer();
            try
            {
                String[] args=new String[] { action.getName(), event.getUEID() };
                String msg = MsgUtil.formatMessage("BMC-BIX010051I",args);
                SingletonFactory.getStatusbarInstance().showStatus(msg);
            }
            catch (Exception ex)
            {
                // do nothing
            }
            return;
        }

        String result = "";
        PerformRespHandler performHandler = new PerformRespHandler(action,
                event, actionArgs);
        _busCoord.addConsumer(performHandler, "PerformAction");
        Vector args = new Vector();
        args.add(event.getCell());
        LogonDialog obj = LogonDialog.getInstance();
        // For cells at protocol version 11 or later, when a logon dialog instance exists, the user
        // id and password go in as a quoted user/password string in the second position. This
        // shifts the action id and the later entries by one.
        if (null != obj && McCellCache.getInstance().getCellByName(event.getCell().getIdentifier()).getProtocolVersion() >= 11)
        {
            String user = obj.getUserId();
            String pwd = obj.getPassword();
            String finalString = "'" + user + "/" + pwd + "'";
            args.add(finalString);

        }
        args.add(action.getID());
        args.add(event.getEventHandle());
        args.add(actionArgs.toArray());

        // the arguments may hold the user's credentials, so they are not logged
        _debug.debugIt("performing action " + action.getID() + " on " + event.getCell(), "EventOperationDelegate", 1);
        _busCoord.fireDataRequest(performHandler, "PerformAction", args);

        // A failed version lookup leaves the version at -1, so neither notes nor operations count
        // as supported, and only the refresh branch below can run.
        boolean isOperationsSupported = false;
        boolean isNotesSupported = false;
        int protocolVersion = -1;
        try
        {
            protocolVersion = kbCache.getProtocolVersion(event.getCell());
        }
        catch (CellNotRegisteredException e)
        {
            e.printStackTrace();
        }
        isNotesSupported = (protocolVersion >= EventOperationDelegate.MIN_CELL_VERSION_FOR_ANNOTATION);
        isOperationsSupported = (protocolVersion >= EventOperationDelegate.MIN_CELL_VERSION_FOR_EVENTOPS);

        // Cells that support notes but not event operations get a note recording the action,
        // unless the policy is set to something other than "on". In that branch the cell is not
        // refreshed, even for the last event.
        if (!isOperationsSupported && isNotesSupported
                && _policyCoord.getPolicy("remote_action_event_notes", "on").equals("on"))
        {
            LinkedList noteLst = new LinkedList();
            noteLst.add(event);
            StringBuffer note = new StringBuffer();
            note.append("Executed REMOTE action '");
            note.append(action.getName());
            note.append("'.");
            noteLst.add(note.toString());
            EventOperationDelegate.getInstance().addNote(noteLst);
        }
        else if (bRefreshCellNow)
        {
            EventOperationDelegate.getInstance().refreshCell(event.getCell());
        }
    }

    // Asks the cell for actions.
    private void fireActionsRequest(CellIdentifier cell)
    {
        // A fresh consumer is created per request and subscribed to GetActions before the request
        // is fired. Its reply fills _cellActions and _globalCellActions.
        ActionsConsumer actionsConsumer = new ActionsConsumer(cell);
        _busCoord.addConsumer(actionsConsumer, "GetActions");
        Vector args = new Vector();

        args.add(cell);
        // Mode 2 is used from protocol version 6 upward and also sends the "." and "*" arguments.
        // Mode 1 is used otherwise, including when the cell is not registered.
        int actionsMode = actionsConsumer.getActionsMode();
        args.add(new Integer(actionsMode));

        if (actionsMode == 2)
        {
            //add arguments
            args.add(".");
            args.add("*");
        }
        // asynchronous request will call callback when it receives access to the action list.
        _busCoord.fireDataRequest(actionsConsumer, "GetActions", args);
    }

    // Asks the cell for actions associated with the specific event.
    private void fireActionsRequest(CellIdentifier cell, String eventHandle)
    {
        int actionsMode = 0;
        ActionsConsumer actionsConsumer = new ActionsConsumer(cell, eventHandle);
        _busCoord.addConsumer(actionsConsumer, "GetEventActions");
        Vector args = new Vector();

        args.add(cell);
        // The event handle is sent with a leading ampersand; for example, handle "1234" becomes
        // "&1234".
        String sArg = "&" + eventHandle;
        args.add(sArg);

        actionsMode = actionsConsumer.getActionsMode();
        args.add(new Integer(actionsMode));

        if (actionsMode == 2)
        {
            //add arguments
            args.add(".");
            args.add("*");
        }

        // The reply is awaited so the caller can read _dynamicActions right after this method
        // returns. After ten seconds without a reply, the caller reads whatever is cached.
        _busCoord.fireSyncDataRequest(actionsConsumer, "GetEventActions", args);
        // we need to wait for the completion of the synchronous call
        waitForActionsReply(() -> actionsConsumer._replied);
    }

    // Asks the cell for actions associated with the data record handle
    private void fireDataActionsRequest(CellIdentifier cell, String dataHandle)
    {
        int actionsMode = 0;
        ActionsDataConsumer actionsConsumer = new ActionsDataConsumer(cell, dataHandle);
        _busCoord.addConsumer(actionsConsumer, "GetDataActions");
        Vector args = new Vector();

        args.add(cell);
        String sArg = "&" + dataHandle;
        args.add(sArg);

        actionsMode = actionsConsumer.getActionsMode();
        args.add(new Integer(actionsMode));

        if (actionsMode == 2)
        {
            //add arguments
            args.add(".");
            args.add("*");
        }

        // Same synchronous pattern as the event request; getDataActions reads _dynamicDataActions
        // as soon as this returns.
        _busCoord.fireSyncDataRequest(actionsConsumer, "GetDataActions", args);
        // we need to wait for the completion of the synchronous call
        waitForActionsReply(() -> actionsConsumer._replied);
    }

    // Waits on _syncActionsList until the consumer reports its reply, 10 seconds have passed or
    // the thread is interrupted, whichever comes first.
    private void waitForActionsReply(BooleanSupplier replied)
    {
        // The _replied flag is read and set under the same monitor, so a reply handled before the
        // wait starts is seen at once instead of being missed.
        if (_syncActionsList != null)
        {
            synchronized (_syncActionsList)
            {
                // An interrupt ends the wait early and is swallowed, and the caller goes on to
                // read the cache as if the time had run out.
                try
                {
                    // 10 seconds timeout
                    long deadline = System.currentTimeMillis() + 10000;
                    // Spurious or unrelated wakeups loop back, and the remaining time is
                    // recomputed from the fixed deadline so the total wait stays about ten
                    // seconds. For example, a wakeup after 4 s without a reply leads to a further
                    // wait of about 6 s.
                    long remaining = 10000;
                    while (!replied.getAsBoolean() && remaining > 0)
                    {
                        _syncActionsList.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                }
                catch (InterruptedException ex)
                {
                }
            }
        }
    }

    /**
     * Returns the text after the last dot of the event's UEID; for example, "a.b.42" gives "42".
     * With no dot the whole string is returned, because lastIndexOf gives -1 and the start becomes
     * 0.
     */
    private String extractEventHandle(CellEvent e)
    {
        String mc_ueid = e.getUEID();
        int ndx = mc_ueid.lastIndexOf(".");
        ndx++;
        String handle = mc_ueid.substring(ndx, mc_ueid.length());
        return handle;
    }

    /**
     * Parses a GetRoles reply into the cell's role names, in the order given.
     */
    private LinkedList parseRoles(String data)
    {
        LinkedList cellRoles = new LinkedList();
        data = data.trim();

        // A leading plus sign is dropped before splitting.
        if (data.startsWith("+"))
            data = data.substring(data.indexOf("+") + 1, data.length());

        byte fs[] = new byte[1];
        fs[0] = 28;
        String strFS = new String(fs);
        // Fields are split on the one-character separator built from byte 28.
        StringTokenizer st = new StringTokenizer(data, strFS);
        // An empty reply has no token, and nextToken then throws NoSuchElementException.
        String str = st.nextToken();
        str = str.trim();

        // The first field keeps only the text after its first space, and a first field without a
        // space adds no role. For example, a first field "3 admin" followed by a field "oper"
        // gives [admin, oper].
        if (str.indexOf(" ") != -1)
        {
            str = str.substring(str.indexOf(" "));
            cellRoles.add(str.trim());
        }

        while (st.hasMoreTokens())
        {
            str = st.nextToken();
            // Later fields are added untrimmed, keeping any surrounding spaces.
            cellRoles.add(str);
        }
        return cellRoles;
    }

    public void addCellActionResponseListener(CellActionResponseListener listener)
    {
        _responseListeners.add(listener);
    }

    public void removeCellActionResponseListener(
            CellActionResponseListener listener)
    {
        _responseListeners.remove(listener);
    }

    // Performs the policy publishing remote action on the central admin cell.

    public void callRemoteActionOnCell(String source, String Mode,String changeTimer, String policyInstanceName)
    {
        // A missing mode, policy name or source ends the call without a request, while a missing
        // changeTimer counts as "NO".
        if (null == Mode || null == policyInstanceName || null == source)
            return;

        if(null == changeTimer)
        {
            changeTimer= new String("NO");
        }

        // RemoteAction String generated using Mode and Source
        String modeToRemoteAction = "";
        String sourcetoRemoteAction="";

        // If Source is Policy.
        if(source.equalsIgnoreCase(POLICY))
        {
            // Source matches ignoring case, but mode must match exactly. Policy modes map as
            // follows: Add New or Modify All to CREATE, IMPORT and DELETE to themselves, and
            // Modify Select to EDIT_T when changeTimer is YES and to EDIT otherwise. Any other
            // mode leaves the mode word empty but still sends the request.
            sourcetoRemoteAction = IM_MULTICELL_DDEN_POLICY;
            if(Mode.equals("Add New") || Mode.equals("Modify All"))
            {
                modeToRemoteAction = CREATE;
            }
            else
                if(Mode.equals(IMPORT))
                {
                    modeToRemoteAction = IMPORT;
                }
                else
                    if(Mode.equals(DELETE))
                    {
                        modeToRemoteAction = DELETE;
                    }
                    else
                        if(Mode.equals("Modify Select"))
                        {
                            if(changeTimer.equals(YES))
                                modeToRemoteAction = EDIT_T;
                            else
                                modeToRemoteAction = EDIT;
                        }
        }
        else
            if(source.equalsIgnoreCase(SELECTOR))
            {

                // For SELECTOR only Modify Select maps, to SELECTOR_EDIT, and for TIMEFRAME only
                // TIMEFRAME_EDIT maps. An unknown source sends empty source and mode words.
                sourcetoRemoteAction=SELECTOR;

                if(Mode.equals("Modify Select"))
                {
                    modeToRemoteAction = SELECTOR_EDIT;
                }

            }
            else
                if(source.equalsIgnoreCase(TIMEFRAME))
                {
                    sourcetoRemoteAction=TIMEFRAME;

                    if(Mode.equals(TIMEFRAME_EDIT))
                    {
                        modeToRemoteAction = TIMEFRAME_EDIT;
                    }
                }


        System.out.println("SOURCE:"+ sourcetoRemoteAction+" MODE:"+modeToRemoteAction+" Policy Name:"+policyInstanceName);

        CellActionMgr actionMgr = getInstance();
        CellIdentifier cell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
        // The central admin cell's PublishPolicy action must already be in the cell-level cache;
        // otherwise the call returns silently.
        CellAction action = actionMgr.getAction(cell, REMOTEEXECUTIONFORPOLICYWORKFLOW);

        if ((null != cell && null != actionMgr && null != action) == false)
        {
        	return;
        }

        String actionID = action.getID();

        Vector args = new Vector();
        LinkedList actionArgs = new LinkedList();

        // The action receives the source word, the policy name and the mode word in that order.
        // For example, POLICY with Modify Select and changeTimer YES gives
        // [IM_MULTICELL_DDEN_POLICY, name, EDIT_T].
        actionArgs.add(sourcetoRemoteAction);
        actionArgs.add(policyInstanceName);
        actionArgs.add(modeToRemoteAction);

        args.add(cell);
        args.add(action.getID());
        // The literal "0" goes in the slot that carries the event handle in performAction.
        args.add("0");
        args.add(actionArgs.toArray());

        // This handler only prints the outcome; the response listeners are not told.
        PerformRespHandlerAutoRemoteAction performHandler = new PerformRespHandlerAutoRemoteAction(
                 action,
                 actionArgs);
        _busCoord.addConsumer(performHandler, "PerformAction");
        _busCoord.fireDataRequest(performHandler, "PerformAction", args);

    }
    /*
     * Performs the action creating remote action on the given cell.
     */
    public void createActionsOnCell(String actionGroup, String actionLabel, String actionID, String accessGroup,
            String ecf, String lookupInCR, String command, String task, String os, String ias, String cell_name, String timeout,
            String deployflag, String deployScriptName, String deployScriptPath,String appendString, String strActionXML,String eventID)
    {

        CellActionMgr actionMgr = getInstance();

        // The creator action is looked up through the identifier of a CellIdentifier built from
        // cell_name, so it must already be in the cell-level cache under that identifier;
        // otherwise nothing is sent.
        CellIdentifier cell = new CellIdentifier(cell_name);
        CellAction action = actionMgr.getAction(cell, ACTIONCREATOR);

        if ((null != cell && null != actionMgr && null != action) == false)
        {
        	return;
        }

        String actionId = action.getID();

        Vector args = new Vector();
        LinkedList actionArgs = new LinkedList();

        // Seventeen values go in fixed positional order. actionID here is the caller's id for the
        // new action, while the request itself uses the creator action's own id further down.
        actionArgs.add(actionGroup);
        actionArgs.add(actionLabel);
        actionArgs.add(actionID);
        actionArgs.add(accessGroup);
        actionArgs.add(ecf);
        actionArgs.add(lookupInCR);
        actionArgs.add(command);
        actionArgs.add(task);
        actionArgs.add(os);
        actionArgs.add(ias);
        actionArgs.add(cell_name);
        actionArgs.add(timeout);
        actionArgs.add(deployflag);
        actionArgs.add(deployScriptName);
        actionArgs.add(deployScriptPath);
        actionArgs.add(appendString);
        actionArgs.add(strActionXML);
        args.add(cell);

        // Unlike performAction, the quoted user/password string is added whenever a logon dialog
        // instance exists, with no protocol version check.
        LogonDialog obj = LogonDialog.getInstance();
        if (null != obj)
        {
            String user = obj.getUserId();
            String pwd = obj.getPassword();
            String finalString = "'" + user + "/" + pwd + "'";
            args.add(finalString);

        }

        args.add(action.getID());
        // The caller's eventID fills the event handle position.
        args.add(eventID);

        args.add(actionArgs.toArray());

        PerformRespHandlerAutoRemoteAction performHandler = new PerformRespHandlerAutoRemoteAction(
                 action,
                 actionArgs);
        _busCoord.addConsumer(performHandler, "PerformAction");
        _busCoord.fireDataRequest(performHandler, "PerformAction", args);
    }

    // Response handler that prints the result of an automatically performed remote action.
    private class PerformRespHandlerAutoRemoteAction implements ICBDataConsumer
    {
        private CellAction _action;
        private LinkedList _args;

        public PerformRespHandlerAutoRemoteAction(CellAction action, LinkedList args)
        {
            _action = action;
            _args = args;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                CellResponseData data = (CellResponseData) cbe.getData();
                String performData = data.getI18NResponseStr();


                String rsp = null;

                // The outcome goes only to standard output, and the consumer then unsubscribes
                // after its one matching reply.
                if (data.isACK())
                {
                    rsp = "ack";
                    System.out.println("Remote action performed");

                }
                else
                {
                    rsp = performData;
                    System.out.println("Remote action failed"+rsp);

                }



                _busCoord.removeConsumer(this, "PerformAction");

            }
        }
    }

    /**
     * One-shot consumer for a PerformAction reply about an event. It works like
     * PerformDataRespHandler but reports the event to the listeners.
     */
    private class PerformRespHandler implements ICBDataConsumer
    {

        private CellAction _action;
        private CellEvent _event;
        private LinkedList _args;

        public PerformRespHandler(CellAction action, CellEvent event,
                LinkedList args)
        {
            _action = action;
            _event = event;
            _args = args;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                CellResponseData data = (CellResponseData) cbe.getData();
                String performData = data.getI18NResponseStr();
                _debug.debugIt("perform response: " + _event.getUEID() + "=" + performData, "EventOperationDelegate", 1);

                String rsp = null;
                if (data.isACK())
                {
                    rsp = "ack";
                }
                else
                    rsp = performData;
                Iterator i = _responseListeners.iterator();
                while (i.hasNext())
                {
                    CellActionResponseListener listener = (CellActionResponseListener) i
                            .next();
                    listener.actionResponse(new CellActionResponseEvent(this,
                            _action, _event, rsp));
                }
                _busCoord.removeConsumer(this, "PerformAction");
            }
        }
    }

    /**
     * Consumer for one GetActions or GetEventActions reply. With an event handle it fills the
     * event cache; without one it fills the two cell caches.
     */
    private class ActionsConsumer implements ICBDataConsumer
    {

        CellIdentifier _cell;
        LinkedList _roles;
        String _eventHandle;
        int _nCellProtocolVersion = -1;
        /**
         * Set under _syncActionsList once the reply has been handled, whatever its outcome, so a
         * synchronous waiter can stop.
         */
        boolean _replied = false;

        /**
         * The Constructor to get event specific actions.
         * 
         * @param cell
         * @param eventHandle
         */
        public ActionsConsumer(CellIdentifier cell, String eventHandle)
        {
            _cell = cell;
            // Roles are captured now, and read again when the reply comes if they were still
            // missing.
            _roles = (LinkedList) _cellRoles.get(cell.getIdentifier());
            _eventHandle = eventHandle;
        }

        /**
         * The Constructor to get cell specific actions.
         * 
         * @param cell
         */
        public ActionsConsumer(CellIdentifier cell)
        {
            _cell = cell;
            _roles = (LinkedList) _cellRoles.get(cell.getIdentifier());
        }

        /**
         * Also records the protocol version for mode 2 parsing. For an unregistered cell the stack
         * trace is printed and mode 1 is returned.
         */
        public int getActionsMode()
        {
            int protocolVersion = -1;

            try
            {
                protocolVersion = kbCache.getProtocolVersion(_cell);
                _nCellProtocolVersion = protocolVersion;
            }
            catch (CellNotRegisteredException e)
            {
                e.printStackTrace();
            }

            if (protocolVersion >= 6)
            {
                return 2; // Actions mode=2
            }

            return 1; // Actions mode=1
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                try
                {
                    // Unsubscribes from whichever topic this consumer was added to, chosen by
                    // whether it carries an event handle.
                    if (_eventHandle != null)
                    {
                        _busCoord.removeConsumer(this, "GetEventActions");
                    }
                    else
                    {
                        _busCoord.removeConsumer(this, "GetActions");
                    }

                    CellResponseData respData = (CellResponseData) cbe.getData();
                    String actionData = respData.getI18NResponseStr();
                    int protocolVersion = -1;

                    LinkedList actions = new LinkedList();
                    if (_roles == null)
                        _roles = (LinkedList) _cellRoles.get(_cell.getIdentifier());
                    // Returning here still runs the finally block, so a waiting caller is released
                    // even though nothing is cached.
                    if (_roles == null)
                        return; // nothing is cached before the cell's roles are known
                    // Asking again refreshes _nCellProtocolVersion, which mode 2 parsing uses to
                    // decide whether arguments carry default value and tooltip fields.
                    if (getActionsMode() == 2)
                    {
                        // New GetActions semantics
                        actions = parseModeTwoActions(actionData, _cell, _roles, _nCellProtocolVersion);
                    }
                    else
                    // Old style of GetActions data
                    {
                        actions = parseModeOneActions(actionData, _cell, _roles);
                    }

                    if (_eventHandle == null)
                    {
                        // Both maps receive the same list object.
                        _cellActions.put(_cell.getIdentifier(), actions);
                        _globalCellActions.put(_cell.getIdentifier(), actions);

                    }
                    else
                    // dynamic operations - those associated with event handle
                    {
                        // Key example: cell id "c1" and handle "77" give "c177".
                        _dynamicActions.put(_cell.getIdentifier()
                                + _eventHandle, actions);

                        // remember the cell so its entries can be removed
                        // when it disconnects
                        _handleAndCell.put(_cell.getIdentifier()
                                + _eventHandle, _cell.getIdentifier());
                    }
                }
                finally
                {
                    // don't block the synchronous calls
                    if (_syncActionsList != null)
                    {
                        // Setting the flag and notifying under the monitor pairs with the check in
                        // waitForActionsReply.
                        synchronized (_syncActionsList)
                        {
                            _replied = true;
                            _syncActionsList.notifyAll();
                        }
                    }
                }

            }
        }
    }

    /**
     * Parses a mode 2 reply. The first record is skipped, and each later record gives one
     * CellAction with id, name, role set, classes, argument names and types, without any user role
     * filtering.
     */
    private LinkedList parseModeTwoActions(String data, CellIdentifier cell,
            LinkedList roles, int nCellProtocolVersion)
    {
        _debug.debugIt("parseModeTwoActions::cell:ProtocolVersion:UserRoles:Data==="+cell+":"+nCellProtocolVersion+":"+roles+":"+data, "EventOperationDelegate", 1);
        LinkedList actions = new LinkedList();
        RecordIterator rcrdIt = new RecordIterator(data);

        // skip the first record
        String dummy = rcrdIt.next();
        while (rcrdIt.hasNext())
        {
            String actionRecord = rcrdIt.next();

            FieldIterator fIt = new FieldIterator(actionRecord);

            // Using fs (1C) seperator.
            StringTokenizer st = null;

            // id
            String actionId = fIt.next();

            // name
            String actionName = fIt.next();

            // Get action Roles.
            String roleData = fIt.next();
            // The role bits are mapped onto the cell's role list by parseActionRoleSet.
            LinkedList actionRoles = parseActionRoleSet(roles, roleData);

            // classes.
            String classData = fIt.next();
            // The class field holds a count, then that many class identifiers. A non-numeric count
            // means no classes, and identifiers that do not resolve or fail to look up are
            // skipped; for example, "2 A B" with only A known gives [A].
            st = new StringTokenizer(classData, " ");

            LinkedList actionClasses = new LinkedList();
            int classNum = 0;

            try
            {
                String numClass = st.nextToken();
                classNum = Integer.parseInt(numClass);
            }
            catch (NumberFormatException e)
            {
                // ignore ... we're guessing anyway
            }

            for (int i = 0; i < classNum; i++)
            {
                try
                {
                    String className = st.nextToken();
                    McClass mcClass = kbCache.getClassByOid(cell, className);
                    if (mcClass != null)
                    {
                        actionClasses.add(mcClass);
                    }
                }
                catch (Exception e)
                {
                    // ignore ... we're guessing anyway
                }
            }

            LinkedList argNames = new LinkedList();
            LinkedList argTypes = new LinkedList();
            LinkedList argDefaultVals = new LinkedList();
            LinkedList argTooltips = new LinkedList();
            // Arguments
            String argData = fIt.next();

            // The argument field holds a count followed by the first argument's name words.
            st = new StringTokenizer(argData, " ");
            int argNum = 0;
            try
            {
                String numArg = st.nextToken();
                argNum = Integer.parseInt(numArg);

            }
            catch (NumberFormatException e)
            {
                // ...we're just guessing anyway
            }
            for (int i = 0; i < argNum; i++)
            {
                // The name takes every remaining token of st. For the first argument that is the
                // rest of the argument field; for later arguments st is the previous argument's
                // type field, so the name is the words after its first token. For example, a type
                // field "string port" gives type "string" and next name "port".
                StringBuffer argName = new StringBuffer();
                argName.append(st.nextToken());
                while (st.hasMoreElements())
                {
                    argName.append(" ");
                    argName.append(st.nextToken());
                }

                StringBuffer argDValue = new StringBuffer(200);
                StringBuffer argTtip = new StringBuffer();
                // Protocol 18 and above put a default value field and a tooltip field before the
                // type field. Runs of spaces inside them collapse to single spaces, so "a  b"
                // becomes "a b".
                if (nCellProtocolVersion >= 18)
                {
					// This is the new 18 protocol argument - get the
					// argument def value
					argData = fIt.next();
					st = new StringTokenizer(argData, " ");
					if (st.hasMoreElements())
					{
						argDValue.append(st.nextToken());
					}
					while (st.hasMoreElements())
					{
						argDValue.append(" ");
						argDValue.append(st.nextToken());
					}
					// This is the new 18 protocol argument - get the
					// argument tool tip
					argData = fIt.next();
					st = new StringTokenizer(argData, " ");
					if (st.hasMoreElements())
					{
						argTtip.append(st.nextToken());
					}
					while (st.hasMoreElements())
					{
						argTtip.append(" ");
						argTtip.append(st.nextToken());
					}
                }
                // get argtype
                argData = fIt.next();
                st = new StringTokenizer(argData, " ");
                // The type is the first word of its field.
                String argType = st.nextToken();

                argNames.add(argName.toString());
                argTypes.add(argType);
                argDefaultVals.add(argDValue.toString());
                argTooltips.add(argTtip.toString());
            }
            _debug.debugIt("parseModeTwoActions::" +
                    "Action Details on Cell="+cell +
                    "\n::action name="+actionName +
                    "\n::argNames="+argNames +
                    "\n::actionID="+actionId +
                    "\n::argTypes="+argTypes +
                    "\n::argDefaultValues="+argDefaultVals +
                    "\n::argToolTip="+argTooltips +
                    "\n::actionRoles="+actionRoles +
                    "\n::actionClasses="+actionClasses, "EventOperationDelegate", 1);
            // user roles are checked later, when the actions are requested
            CellAction action = new CellAction(cell, actionName, argNames,
                    actionId, actionRoles, actionClasses,
                    argTypes);
            actions.add(action);


        }
        _debug.debugIt("Actions retrieved: mode=2 " + actions, "EventOperationDelegate", 1);
        return actions;
    }

    /**
     * Parses a mode 1 reply. Each record gives a name, role set, classes and arguments; actions
     * are numbered, and one is kept only when a user role supports it.
     */
    private LinkedList parseModeOneActions(String data, CellIdentifier cell,
            LinkedList roles)
    {

        LinkedList actions = new LinkedList();

        RecordIterator rcrdIt = new RecordIterator(data);

        // skip the first record
        String dummy = rcrdIt.next();
        int actionID = 0;

        while (rcrdIt.hasNext())
        {

            String actionRecord = rcrdIt.next();

            FieldIterator fIt = new FieldIterator(actionRecord);

            // Using fs (1C) seperator.

            StringTokenizer st = null;

            // name
            String actionName = fIt.next();

            // Get action Roles.
            String roleData = fIt.next();
            LinkedList actionRoles = parseActionRoleSet(roles, roleData);

            // classes.
            String classData = fIt.next();

            st = new StringTokenizer(classData, " ");

            LinkedList actionClasses = new LinkedList();
            int classNum = 0;

            try
            {
                // Same class field layout as in mode 2.
                classNum = Integer.parseInt(st.nextToken());
            }
            catch (NumberFormatException e)
            {
                // ignore ... we're guessing anyway
            }

            for (int i = 0; i < classNum; i++)
            {
                try
                {
                    McClass mcClass = kbCache.getClassByOid(cell, st.nextToken());
                    if (mcClass != null)
                    {
                        actionClasses.add(mcClass);
                    }
                }
                catch (Exception e)
                {
                    // ignore ... we're just guessing anyway
                }
            }

            // Arguments
            String argData = fIt.next();

            LinkedList actionArgs = new LinkedList();

            // When the argument field does not start with '0', the text after its first two
            // characters is the first argument; for example, "1 host" gives "host". Each later
            // non-empty field adds one more argument.
            if (argData.charAt(0) != '0')
                actionArgs.add(argData.substring(2).trim());
            while (fIt.hasNext())
            {
                String arg = fIt.next();
                if (!(arg.equals("")))
                    actionArgs.add(arg);
            }
            // Ids count every record, so a record dropped by the role check still uses up a
            // number. Three records with the second dropped give ids "1" and "3".
            CellAction action = new CellAction(cell, actionName, actionArgs,
                    Integer.toString(++actionID), actionRoles, actionClasses);
            // wait until the user roles are known
            synchronized (_syncRoles)
            {
                // Blocks the thread delivering the reply until setUserRoles supplies a non-null
                // list. An interrupt only leads back into the wait.
                while (_usrRoles == null)
                {
                    try
                    {
                        _debug.debugIt("In CellActionMgr-> parseModeOneActions(String data,CellIdentifier cell,LinkedList roles): BEFORE WAIT "+
                        "of  _syncRoles", "EventOperationDelegate", 1);
                        _syncRoles.wait();
                        _debug.debugIt("In CellActionMgr-> parseModeOneActions(String data,CellIdentifier cell,LinkedList roles): AFTER WAIT "+
                        "of  _syncRoles", "EventOperationDelegate", 1);
                    }
                    catch (InterruptedException e)
                    {

                    }
                }
            }
            Iterator roleIt = _usrRoles.iterator();
            while (roleIt.hasNext())
            {
                boolean roleSupported = action.isRoleSupported((String) roleIt
                        .next());
                if (roleSupported)
                {
                    actions.add(action);
                    break; // no need to continue checking with other roles
                }
            }
        }
        _debug.debugIt("Actions retrieved: mode=1 " + actions, "EventOperationDelegate", 1);
        return actions;
    }

    /**
     * Turns the role field into role names. The field holds a count of sets, each a number whose
     * bits, lowest first, select roles from the cell's list, and set i covers positions 32*i
     * onward. For example, roles [a, b, c] and the field "1 5" (bits 0 and 2) give [a, c].
     */
    private LinkedList parseActionRoleSet(LinkedList roles, String data)
    {

        LinkedList rSet = new LinkedList();

        StringTokenizer st = new StringTokenizer(data, " ");

        // A non-numeric count or set value throws NumberFormatException out of the parse.
        int numSets = Integer.parseInt(st.nextToken());
        int numRoles = roles.size();
        int roleCount = 0;
        for (int i = 0; i < numSets; i++)
        {
            long set = Long.parseLong(st.nextToken());

            int mask = 0x01;
            for (int j = 31; j >= 0; j--)
            {
                if ((set & mask) != 0)
                {
                    ListIterator li = roles.listIterator(roleCount);
                    if (li.hasNext())
                        rSet.add((String) li.next());
                }

                mask <<= 1;

                // Scanning stops once the position passes the end of the role list, so bits beyond
                // it are ignored.
                if (roleCount++ >= numRoles)
                    break;

            }
        }
        return rSet;
    }

    /**
     * Parses a mode 0 reply. Each record after the first gives a name, a class field that is read
     * and ignored, and the non-empty remaining fields as arguments. Ids are numbered from "1", and
     * no roles or classes are attached.
     */
    private LinkedList parseModeZeroActions(String data, CellIdentifier cell)
    {

        LinkedList actions = new LinkedList();

        RecordIterator rcrdIt = new RecordIterator(data);

        // skip the first record
        String dummy = rcrdIt.next();
        int actionID = 0;

        while (rcrdIt.hasNext())
        {

            String actionRecord = rcrdIt.next();

            LinkedList actionArgs = new LinkedList();

            // Using fs (1C) seperator.
            FieldIterator fIt = new FieldIterator(actionRecord);

            // name
            String actionName = fIt.next();

            // Class
            String classRegistered = fIt.next();

            while (fIt.hasNext())
            {
                String arg = fIt.next();
                if (!(arg.equals("")))
                    actionArgs.add(arg);
            }
            CellAction action = new CellAction(cell, actionName, actionArgs,
                    Integer.toString(++actionID));
            actions.add(action);
        }
        _debug.debugIt("Actions retrieved: mode=0" + actions, "EventOperationDelegate", 1);
        return actions;
    }

    /**
     * Counterpart of ActionsConsumer for data-handle actions; its reply fills _dynamicDataActions
     * and _handleAndCell.
     */
    private class ActionsDataConsumer implements ICBDataConsumer
    {

        CellIdentifier _cell;
        LinkedList _roles;
        String _dataHandle;
        int _nProtocolVersion = -1;
        boolean _replied = false;

        /**
         * The Constructor to get data record specific actions.
         * 
         * @param cell
         * @param dataHandle
         */
        public ActionsDataConsumer(CellIdentifier cell, String dataHandle)
        {
            _cell = cell;
            _roles = (LinkedList) _cellRoles.get(cell.getIdentifier());
            _dataHandle = dataHandle;
        }

        /**
         * The Constructor to get cell specific actions.
         * 
         * @param cell
         */
        public ActionsDataConsumer(CellIdentifier cell)
        {
            _cell = cell;
            _roles = (LinkedList) _cellRoles.get(cell.getIdentifier());
        }

        /**
         * Same mode rule as ActionsConsumer: mode 2 from protocol 6 upward, otherwise mode 1.
         */
        public int getActionsMode()
        {
            int protocolVersion = -1;

            try
            {
                protocolVersion = kbCache.getProtocolVersion(_cell);
                _nProtocolVersion = protocolVersion;
            }
            catch (CellNotRegisteredException e)
            {
                e.printStackTrace();
            }

            if (protocolVersion >= 6)
            {
                return 2; // Actions mode=2
            }

            return 1; // Actions mode=1
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                try
                {
                    // The consumer leaves GetDataActions as soon as its own reply arrives.
                    _busCoord.removeConsumer(this, "GetDataActions");

                    CellResponseData respData = (CellResponseData) cbe.getData();
                    String actionData = respData.getI18NResponseStr();
                    int protocolVersion = -1;

                    LinkedList actions = new LinkedList();
                    if (_roles == null)
                        _roles = (LinkedList) _cellRoles.get(_cell.getIdentifier());
                    // The finally block still releases the waiting caller when nothing is cached.
                    if (_roles == null)
                        return; // nothing is cached before the cell's roles are known
                    if (getActionsMode() == 2)
                    {
                        // New GetActions semantics
                        actions = parseModeTwoActions(actionData, _cell, _roles, _nProtocolVersion);
                    }
                    else
                    // Old style of GetActions data
                    {
                        actions = parseModeOneActions(actionData, _cell, _roles);
                    }

                   // dynamic operations - those associated with data handle
                        _dynamicDataActions.put(_cell.getIdentifier()
                                + _dataHandle, actions);

                        // remember the cell so its entries can be removed
                        // when it disconnects
                        _handleAndCell.put(_cell.getIdentifier()
                                + _dataHandle, _cell.getIdentifier());

                }
                finally
                {
                    // don't block the synchronous calls
                    if (_syncActionsList != null)
                    {
                        // Pairs with waitForActionsReply, as in ActionsConsumer.
                        synchronized (_syncActionsList)
                        {
                            _replied = true;
                            _syncActionsList.notifyAll();
                        }
                    }
                }

            }
        }
    }
}

/*
 * Tracks each monitored cell's connection and loads that cell's knowledge base, exchanging every
 * request and reply over the component bus and showing no panel of its own. When a cell reports
 * "connected", the code registers or clears the cell in the shared knowledge-base cache. It then
 * asks for the protocol version, and the reply drives a chain: enumeration types, then the event
 * and data models, each stored in the cache and republished as "mckbcache_model". Each request
 * gets a one-shot consumer, registered before the request is fired with itself as requester, which
 * takes only replies whose source is itself and then unregisters. Login events rebuild the set of
 * slots excluded from import, and configuration changes update date formats and push a new display
 * string length to connected cells. A daemon timer, guarded by the component's monitor, polls each
 * connected cell of protocol 4 or higher for its pause flag at that cell's refresh interval.
 */
package com.zaldetra.sms.console.components.mcobject;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Component extends AbstractPluggableComponent
{
    /**
     * Returned by getName; COMPONENT_ID below is returned by getID.
     */
    private final static String COMPONENT_NAME = "MC Object Component";
    private final static String COMPONENT_ID = "McObjectComponent";
    
    /**
     * Adapter given to the DataParser so its messages reach the shared debug coordinator under
     * this component's debug module.
     */
    private BeanDebugger _beanDebugger;
    private DataParser _dataParser;
    /**
     * Process-wide knowledge-base cache shared with other components; this class writes enum
     * types, models, protocol versions and formatting settings into it.
     */
    private McKbCache _mcKbCache;

    // Login state and display string length sent to the cells
    private boolean _loggedIn = false;
    /**
     * Starts at -1 so the first configuration event, whose limit is at least the default 256,
     * counts as a change and is sent to connected cells.
     */
    private Integer _lnsz = new Integer(-1);

    /**
     * Created afresh each time polling starts and set to null when it stops; read and replaced
     * only inside blocks synchronized on this component.
     */
    private Timer _pollEventReceptionEnabledTimer;
    /**
     * True between a polling start event and the next stop event; setRefreshInterval, disconnect
     * handling and the protocol-version chain check it before touching the timer or task map.
     */
    private boolean _pollEventReception;
    /**
     * Maps cell name to that cell's scheduled poll task, so a changed refresh interval or a
     * disconnect can cancel the right task; null while polling is off.
     */
    private HashMap _pollEventReceptionEnabledTasks;
    
    public void init(IPluggableComponentContainer container)
    {
        super.init(container);
        // SingletonFactory must be set up first, because the debugger and every consumer below
        // fetch the bus and debug coordinators from it.
        SingletonFactory.init(container, this);
        McObjectInterface.init(container);
        SlotCondition.init(container);

        // Forwards both plain and exception messages with the caller's severity; the module name
        // is always taken from SingletonFactory.
        _beanDebugger = new BeanDebugger() {
            public void debugIt(String message, int severity)
            {
                SingletonFactory.getDebugCoord().debugIt(message, SingletonFactory.getDebugModule(), severity);
            }

            public void debugItException(String message, Exception e, int severity)
            {
                SingletonFactory.getDebugCoord().debugItException(message, e, SingletonFactory.getDebugModule(), severity);
            }
        };
        
        _dataParser = new DataParser(_beanDebugger);
        // The same instance is used from bus and timer threads, so any per-cell locking is left to
        // the cache itself.
        _mcKbCache = McKbCache.getInstance();

        // Listens for logins and constructs the list of slots to exclude
        // from import.
        ICBDataConsumer loginConsumer = new ICBDataConsumer()
        {
        	public void dataAvailable(IComponentBusEvent cbe)
        	{
        		// The login event wraps a Vector whose first element is the Boolean login state.
        		Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
        		boolean loggedIn = ((Boolean)data.get(0)).booleanValue();
        		if(loggedIn)
        		{
        			// Rebuilds the exclusion set only on a logged-out to logged-in transition; a
        			// repeated login event leaves the current set alone.
        			if(!_loggedIn)
        			{
        				// Pickup properties to exclude
        				StringTokenizer st = new StringTokenizer(SingletonFactory.getPolicyCoord().getPolicy("no_import_slots", "CORE_DATA.mc_udid, MC_SM_OBJECT.creation_mode, MC_SM_COMPONENT.ext_id, MC_SM_COMPONENT.home_cell, MC_SM_RELATIONSHIP.provider_id, MC_SM_RELATIONSHIP.consumer_id"), ",");
        				// Each policy entry is comma-separated and trimmed, so "A.x, B.y" yields
        				// "A.x" and "B.y".
        				HashSet noImportSlots = new HashSet();
        				while(st.hasMoreTokens())
        				{
        					String slot = st.nextToken().trim();
        					
        					noImportSlots.add(slot);
        					// Adds a DATA alias for each CORE_DATA slot: "CORE_DATA.mc_udid" also
        					// adds "DATA.mc_udid", because substring(10) drops the ten-character
        					// "CORE_DATA." prefix.
        					if(slot.startsWith("CORE_DATA."))
        					{
        						noImportSlots.add("DATA." + slot.substring(10));
        					}
        				}
        				_mcKbCache.setNoImportSlots(noImportSlots);
        			}
        		}
        		else
        		{
        			// Empty the set
        			if(_loggedIn)
        			{
        				// Clears the set only on a logged-in to logged-out transition, so
        				// exclusions do not outlive the session.
        				_mcKbCache.setNoImportSlots(new HashSet());
        			}
        		}
        		// Stored after both branches so the next event compares against this one.
        		_loggedIn = loggedIn;
        	}
        };
        SingletonFactory.getBusCoord().addConsumer(loginConsumer, "produce_login_state");

        _pollEventReception = false;
        _pollEventReceptionEnabledTasks = null;

        // Seeds the cache with the current date format and locale so formatting works before the
        // first configuration event arrives.
        DateFormat dateFormat = GlobalConfigMediator.getInstance().getDateFormat();
        _mcKbCache.setDateFormat(dateFormat);
        
        Locale locale = GlobalConfigMediator.getInstance().getLocale();
        _mcKbCache.setLocale(locale);
        
        GlobalConfigMediator.getInstance().addConfigurationListener(new ConfigurationListener()
        {
            public void newConfiguration(ConfigurationEvent e)
            {
                Map p = e.getNewConfig();

                // Passed through as is; the value is null when the configuration has no timezone
                // key.
                String timeZoneId = (String)p.get("formats_timezone_style");
                _mcKbCache.setTimeZoneId(timeZoneId);

                String dateStyle = (String)p.get("formats_date_style");
                // A missing or non-numeric date style is printed and skipped, leaving the cache's
                // previous style in place.
                try {
                    _mcKbCache.setDateStyle(Integer.parseInt(dateStyle));
                } catch(NumberFormatException nfe) {
                    System.out.println("NumberFormatException");
                    nfe.printStackTrace();
                }

                DateFormat dateFormat = (DateFormat)p.get("date_format");
                _mcKbCache.setDateFormat(dateFormat);

                Locale locale = (Locale)p.get("locale");
                _mcKbCache.setLocale(locale);

                // LNSZ - Let MC know the string limitation.
                String stringLimit = (String)p.get("string_limit");
                // A missing or empty limit falls back to 256, so the length sent to cells always
                // has a value.
                if((stringLimit == null)||(stringLimit.length() <= 0))
                {
                    stringLimit = "256";
                }

                // Knowledge base tooltips enable/disable
                String toolTips = (String)p.get("kb_tooltips");
                // Boolean.valueOf treats null or any text other than "true" (ignoring case) as
                // false.
                _mcKbCache.setToolTips(Boolean.valueOf(toolTips));


                // The old value is kept so the unchanged case can return early and not resend the
                // same size to every cell.
                int lnszOld = _lnsz.intValue();
                _lnsz = new Integer(stringLimit);
                // Returns before the broadcast when the limit is unchanged; the tooltip and format
                // settings above have already been applied.
                if(_lnsz.intValue() == lnszOld) return;

                // Send the new string limit to every connected cell
                List cells = McCellCache.getInstance().getCells();
                Iterator iter = cells.iterator();
                while(iter.hasNext())
                {
                    IMcCell cell = (IMcCell)iter.next();
                    // Only connected cells are told here; a cell that connects later receives the
                    // current _lnsz from handleCellStatusConnected.
                    if(cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED)
                    {
                        Vector args = new Vector();
                        args.add(cell.getCellId());
                        args.add(_lnsz);
                        // A null requester means no consumer waits for the reply.
                        SingletonFactory.getBusCoord().fireDataRequest(null, "SetDisplaySize", args);
                    }
                }
            }
        });
        
        SingletonFactory.getBusCoord().addConsumer(new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Polling start: every connected cell with protocol 4 or higher gets a repeating
                // task that asks for its pause flag.
                debugMessage("start eventReceptionEnabled polling for " + cbe.getSource());
                synchronized(Component.this)
                {
                    if(_pollEventReception)
                    {
                        // Already started, stop and restart
                        _pollEventReceptionEnabledTimer.cancel();
                    }

                    _pollEventReception = true;
                    // Daemon timer, so its thread does not keep the application alive on exit.
                    _pollEventReceptionEnabledTimer = new Timer(true);
                    _pollEventReceptionEnabledTasks = new HashMap();
                    List cells = McCellCache.getInstance().getCells();
                    Iterator iter = cells.iterator();
                    while(iter.hasNext())
                    {
                        IMcCell cell = (IMcCell)iter.next();
                        if((cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED) && (cell.getProtocolVersion() >= 4))
                        {
                            TimerTask pollEventReceptionEnabledTask = new PollEventReceptionEnabledTask(cell);
                            _pollEventReceptionEnabledTasks.put(cell.getName(), pollEventReceptionEnabledTask);
                            // Runs at once, then repeats every refresh interval in milliseconds;
                            // an interval of 60 gives a period of 60000 ms. Timer.schedule throws
                            // IllegalArgumentException for a period of zero or less.
                            _pollEventReceptionEnabledTimer.schedule(pollEventReceptionEnabledTask, new Date(), cell.getRefreshInterval()*1000L);
                        }
                    }
                }
            }
        }, "mccellcache_eventreceptionenabled_polling_start");

        SingletonFactory.getBusCoord().addConsumer(new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Polling stop: cancelling the timer also discards all of its scheduled tasks, so
                // the map is simply dropped.
                debugMessage("stop eventReceptionEnabled polling for " + cbe.getSource());
                synchronized(Component.this)
                {
                    if(_pollEventReception && (_pollEventReceptionEnabledTimer != null))
                    {
                        // Started, still running, stop it
                        _pollEventReceptionEnabledTimer.cancel();
                    }

                    _pollEventReception = false;
                    _pollEventReceptionEnabledTimer = null;
                    _pollEventReceptionEnabledTasks = null;
                }
            }
        }, "mccellcache_eventreceptionenabled_polling_stop");

        SingletonFactory.getBusCoord().addConsumer(new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // The event data is the cell name; the request is only sent when the cell is
                // connected and speaks protocol 4 or higher.
                String cellName = (String)cbe.getData();
                debugMessage("eventReceptionEnabled request for cell " + cellName);
                IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
                if((cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED) && (cell.getProtocolVersion() >= 4))
                {
                    requestEventReceptionEnabled(cell.getCellId());
                }
            }
        }, "mccellcache_eventreceptionenabled_request");

        SingletonFactory.getBusCoord().addConsumer(new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                String cellName = (String)cbe.getData();
                debugMessage("metricsOnTime request for cell " + cellName);
                // Same gate as the pause request: connected and protocol 4 or higher.
                IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
                if((cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED) && (cell.getProtocolVersion() >= 4))
                {
                    getMetricsOnTime(cell.getCellId());
                }
            }
        }, "mccellcache_metricstimeon_request");


        SingletonFactory.getBusCoord().addConsumer(new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // The event data is the Vector of cell groups; it replaces the cell cache and
                // republishes it.
                Vector groups = (Vector)cbe.getData();
                handleCellGroupingChanged(groups);
            }
        }, "GetCellIdentifiers");

        SingletonFactory.getBusCoord().addConsumer(new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
            	// The event source is the cell identifier and the data is the status text; any
            	// text other than the four handled here is ignored.
            	CellIdentifier cellId = (CellIdentifier)cbe.getSource();
                String data = (String)cbe.getData();

                if(data.equals("disconnected"))
                {
                    // Disconnect also cancels the cell's poll task before publishing the new
                    // status.
                    handleCellStatusDisconnected(cellId);
                }
                else if(data.equals("connected"))
                {
                    // Connect starts the whole knowledge-base load chain; the cell is marked
                    // connected only once its protocol version is known.
                    handleCellStatusConnected(cellId);
                }
                else if(data.equals("connecting"))
                {
                    setCellStatus(cellId, McCellCache.MCCELLSTATUS_CONNECTING);
                }
                else if(data.equals("disconnecting"))
                {
                    setCellStatus(cellId, McCellCache.MCCELLSTATUS_DISCONNECTING);
                }
            }
        }, "ChangedCellStatus");

        ICBDataConsumer changedRefreshIntervalConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // The source here is the cell name string and the data the new interval as text;
                // Integer.parseInt throws on non-numeric text.
                setRefreshInterval((String)cbe.getSource(), Integer.parseInt((String)cbe.getData()));
            }
        };
        SingletonFactory.getBusCoord().addConsumer(changedRefreshIntervalConsumer, "ChangedPollingFrequency");
        ICBDataConsumer pollCellConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                CellIdentifier cellId = (CellIdentifier)cbe.getSource();
                IMcCell cell = McCellCache.getInstance().getCellByName(cellId.getIdentifier());
                // Unlike the named-request consumers above, this checks only the protocol version
                // and not the connection status.
                if(cell.getProtocolVersion() >= 4)
                {
                    getMetricsOnTime(cellId); 
                }                 
            }
        };                   
        SingletonFactory.getBusCoord().addConsumer(pollCellConsumer, "Polling");
        
    }

    /**
     * This component has no panel of its own.
     */
    public AbstractComponentPanel getComponentDisplay()
    {
        return null;
    }

    public String getID()
    {
        return COMPONENT_ID;
    }

    public String getName()
    {
        return COMPONENT_NAME;
    }

    //private

    private void requestEventReceptionEnabled(final CellIdentifier cellId)
    {
        // Sends GetInfo "pause" to the cell and records the answer as the cell's event-reception
        // flag.
        ICBDataConsumer infoPauseConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Every GetInfo reply reaches every registered GetInfo consumer, so each one keeps
                // only replies addressed to itself.
                if(cbe.getSource() == this)
                {
                    String cellName = cellId.getIdentifier();
                    CellResponseData respData = (CellResponseData)cbe.getData();                    

                    String module = "infoPauseConsumer (" + cellName + ") : ";
                    if(respData.isACK())
                    {
                        String data = respData.getI18NResponseStr();
                        debugMessage(module + "Ack :" + data);
                        // A reply of "0" counts as enabled; any other text, such as "1", counts as
                        // disabled.
                        setCellEventReceptionEnabled(cellName, data.equals("0"));
                    }
                    else
                    {
                        CellResponseNotACK(respData, module);
                    }
                
                    // Unregisters only after its own reply, so a reply that never arrives leaves
                    // this consumer registered.
                    SingletonFactory.getBusCoord().removeConsumer(this, "GetInfo");
                }
            }
        };
        SingletonFactory.getBusCoord().addConsumer(infoPauseConsumer, "GetInfo");
        Vector args = new Vector(2);
        args.add(cellId);
        args.add("pause");
        SingletonFactory.getBusCoord().fireDataRequest(infoPauseConsumer, "GetInfo", args);
    }

    private void requestServiceImpactManagementEnabled(final CellIdentifier cellId)
    {
        // Sends GetInfo "simon" and stores the cell's service impact flags from the reply fields.
        ICBDataConsumer infoSimOnConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                if(cbe.getSource() == this)
                {
                    String cellName = cellId.getIdentifier();
                    CellResponseData respData = (CellResponseData)cbe.getData();                    

                    String module = "infoSimOnConsumer (" + cellName + ") : ";
                    if(respData.isACK())
                    {
                        String data = respData.getI18NResponseStr();
                        debugMessage(module + "Ack :" + data);
                        
                        FieldIterator iter = new FieldIterator(data);
                        
                        // The first field gives the SIM switch, with "1" meaning on; the second,
                        // if present, gives publish, otherwise false.
                        boolean sim = iter.next().equals("1");
                        boolean publish = false;
                        if(iter.hasNext())
                        {
                            publish = iter.next().equals("1");
                        }
                        // Below protocol 10 the direct-feed flag is the inverse of SIM; from
                        // protocol 10 it is read from the third field. Fields "1","0","1" on
                        // protocol 10 give sim true, publish false, directFeed true.
                        boolean directFeed = !sim;
                        IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
                        if((cell != null) && (cell.getProtocolVersion() >= 10))
                        {
                            directFeed = iter.next().equals("1");
                        }
                        setCellServiceImpactManagementEnabled(cellName, sim, publish, directFeed);
                    }
                    else
                    {
                        CellResponseNotACK(respData, module);
                    }
                
                    SingletonFactory.getBusCoord().removeConsumer(this, "GetInfo");
                }
            }
        };
        SingletonFactory.getBusCoord().addConsumer(infoSimOnConsumer, "GetInfo");
        Vector args = new Vector(2);
        args.add(cellId);
        args.add("simon");
        SingletonFactory.getBusCoord().fireDataRequest(infoSimOnConsumer, "GetInfo", args);
    }

    /**
     * Synchronized with the polling start and stop consumers so the timer and task map cannot
     * change while a task is swapped.
     */
    private synchronized void setRefreshInterval(String cellName, int refreshInterval)
    {
        debugMessage("setRefreshInterval: " + cellName + " to: " + refreshInterval);
        IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
        // The interval is stored on the cell even when polling is off, so a later polling start
        // schedules with it.
        cell.setRefreshInterval(refreshInterval);
        if(_pollEventReception && (cell.getProtocolVersion() >= 4))
        {
            // Cancels the cell's old task before scheduling a replacement that starts at once with
            // the new period.
            PollEventReceptionEnabledTask pollTask = (PollEventReceptionEnabledTask)_pollEventReceptionEnabledTasks.get(cellName);
            if(pollTask != null)
            {
                pollTask.cancel();
            }

            pollTask = new PollEventReceptionEnabledTask(cell);
            _pollEventReceptionEnabledTasks.put(cellName, pollTask);
            // Schedules on the current timer; this branch runs only while _pollEventReception is
            // true.
            _pollEventReceptionEnabledTimer.schedule(pollTask, new Date(), refreshInterval*1000);
        }
    }
    
    /**
     * Updates the cached status first, then publishes [cellId, status] on "mccellcache_cellstatus"
     * so listeners read a status that is already stored.
     */
    private synchronized void setCellStatus(CellIdentifier cellId, Object cellStatus)
    {
        debugMessage("setCellStatus: " + cellId.toString() + ", " + McCellCache.cellStatusToString(cellStatus));
        IMcCell cell = McCellCache.getInstance().getCellByName(cellId.toString());
        cell.setStatus(cellStatus);
        
        Vector dataOut = new Vector(2);
        dataOut.add(cellId);
        dataOut.add(cellStatus);
        
        CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, "mccellcache_cellstatus", dataOut);
        SingletonFactory.getBusCoord().fireDataAvailable(dataAvailEvent, "mccellcache_cellstatus");        
    }

    private synchronized void setCellEventReceptionEnabled(String cellName, boolean eventReceptionEnabled)
    {
        debugMessage("setCellEventReceptionEnabled: " + cellName + ", " + eventReceptionEnabled);
        IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
        boolean oldEventReceptionEnabled = cell.getEventReceptionEnabled();
        // The cell flag is written only on a real change, but the event below is published after
        // every reply, so listeners see each poll result.
        if(oldEventReceptionEnabled != eventReceptionEnabled)
        {
            cell.setEventReceptionEnabled(eventReceptionEnabled);
        }
        
        Vector dataOut = new Vector(2);
        dataOut.add(cellName);
        dataOut.add(new Boolean(eventReceptionEnabled));
        
        CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, "mccellcache_celleventreceptionenabled", dataOut);
        SingletonFactory.getBusCoord().fireDataAvailable(dataAvailEvent, "mccellcache_celleventreceptionenabled");        
    }

    /**
     * Overwrites the defaults set when protocol 4 or higher was detected.
     */
    private synchronized void setCellServiceImpactManagementEnabled(String cellName, boolean on, boolean publish, boolean directFeed)
    {
        debugMessage("setCellServiceImpactManagementEnabled: " + cellName + " on " + on + " publish " + publish);
        IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
        cell.setServiceImpactManager(on, publish, directFeed);
    }
    
    /**
     * Creates a new consumer per call, so overlapping requests for different cells each wait for
     * their own reply.
     */
    private void getMetricsOnTime(final CellIdentifier cellId)
    {
        debugMessage("getMetricsOnTime: " + cellId);
        ICBDataConsumer pollMetricsOnTimeConsumer = new PollMetricsOnTimeConsumer(cellId.getIdentifier());
        SingletonFactory.getBusCoord().addConsumer(pollMetricsOnTimeConsumer, "GetInfo");
        Vector args = new Vector(2);
        args.add(cellId);
        args.add("metricson");
        SingletonFactory.getBusCoord().fireDataRequest(pollMetricsOnTimeConsumer, "GetInfo", args);
    }
    
    private synchronized void handleCellGroupingChanged(Vector groups)
    {
        debugMessage("handleCellGroupingChanged: " + groups);
        // Builds a fresh cell cache from the groups and publishes that instance on
        // "mccellcache_cellgroups".
        McCellCache cellCache = McCellCache.newInstance(groups);
                
        CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, "mccellcache_cellgroups", cellCache);
        SingletonFactory.getBusCoord().fireDataAvailable(dataAvailEvent, "mccellcache_cellgroups");                
    }
    
    private synchronized void handleCellStatusDisconnected(CellIdentifier cellId)
    {
        String cellName = cellId.getIdentifier();
        
        debugMessage("handleCellStatusDisconnected: " + cellName);

        // Removing the task from the map as well as cancelling it stops the timer from polling a
        // cell that is gone.
        if(_pollEventReception && (_pollEventReceptionEnabledTasks != null))
        {
            TimerTask pollTask = (TimerTask)_pollEventReceptionEnabledTasks.remove(cellName);
            if(pollTask != null)
            {
                pollTask.cancel();
            }
        }
        
        setCellStatus(cellId, McCellCache.MCCELLSTATUS_DISCONNECTED);
    }
    
    /**
     * Not synchronized as a whole; only the registration step is locked, so bus requests are fired
     * outside the monitor.
     */
    private void handleCellStatusConnected(final CellIdentifier cellId)
    {
    	debugMessage("handleCellStatusConnected: " + cellId);
        final String cellName = cellId.getIdentifier();

        // A registered cell that is not yet marked connected has its knowledge
        // base cleared; an unregistered cell gets registered.
        synchronized(Component.this)
        {
	        IMcCell mcCell = McCellCache.getInstance().getCellByName(cellName);
	        if(_mcKbCache.isCellRegistered(cellId))
	        {
	            try
	            {
	            	// The status is still the pre-connect one here, since CONNECTED is set only
	            	// after the protocol version arrives, so a reconnect clears stale models.
	            	if(mcCell.getStatus() != McCellCache.MCCELLSTATUS_CONNECTED)
	            	{
	            		_mcKbCache.unset(cellId);
	            	}
	            }
	            catch (CellNotRegisteredException e)
	            {
	            	debugMessage("handleCellStatusConnected (" + cellId + ") unset: cell not registered", 3);
	            }
	        }
	        else
	        {
	            _mcKbCache.register(cellId);
	        }
        }

        // Sends the current string limit to the newly connected cell without waiting for a reply.
        Vector args = new Vector();
        args.add(cellId);
        args.add(_lnsz);
        SingletonFactory.getBusCoord().fireDataRequest(null, "SetDisplaySize", args);

        ICBDataConsumer getRefreshIntervalConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                if(cbe.getSource() == this)
                {
                    // Unregisters before parsing, so a non-numeric reply that throws still leaves
                    // no stale consumer behind.
                    SingletonFactory.getBusCoord().removeConsumer(this, "GetPollingFrequency");
                    
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    // The reply text is parsed as seconds and stored through setRefreshInterval,
                    // which also reschedules the cell's poll task if polling runs.
                    setRefreshInterval(cellName, Integer.parseInt(respData.getI18NResponseStr()));                 
                }
            }
        };
        SingletonFactory.getBusCoord().addConsumer(getRefreshIntervalConsumer, "GetPollingFrequency");
        SingletonFactory.getBusCoord().fireDataRequest(getRefreshIntervalConsumer, "GetPollingFrequency", cellId);

        // get the underlying protocol version from the cell
        debugMessage("getProtocolVersion " + cellId);	
        // The version reply continues the chain in setCellProtocolVersion.
        ICBDataConsumer protocolVersionConsumer = new ProtocolVersionConsumer(cellId);
        SingletonFactory.getBusCoord().addConsumer(protocolVersionConsumer, "GetCellProtocolVersion");
        SingletonFactory.getBusCoord().fireDataRequest(protocolVersionConsumer, "GetCellProtocolVersion", cellId);
    }	
    
    /**
     * Picks the knowledge-base requests to send from the cell's protocol version: 0 takes the old
     * event-model path, 1 to 3 the enum and model path, and 4 or higher adds metrics, service
     * impact and pause queries.
     */
    private void handleCellStatusConnectedGotProtocolVersion(CellIdentifier cellId, int protocolVersion)
    {
        String cellName = cellId.getIdentifier();

    	IMcCell mcCell = null;
    	
    	synchronized(this)
        {
            mcCell = McCellCache.getInstance().getCellByName(cellName);
            // Stored under the component lock so poll tasks and bus consumers read a settled
            // version.
            mcCell.setProtocolVersion(protocolVersion);
        }
    	
		// error condition, return
		if (protocolVersion == -1)
			return;

		// protocol version 0: request the event model directly
		if (protocolVersion == 0)
		{
	        // get event model
	        debugMessage("getEventModel " + cellName);
	        // Protocol 0 asks for class slots at level 2 and gathers enum type names while
	        // parsing, instead of listing enumerations first.
	        int level = 2;
	        ICBDataConsumer eventModelConsumer = new EventModelProto0Consumer(cellId, level);
	        SingletonFactory.getBusCoord().addConsumer(eventModelConsumer, "ListClassSlots");
	        Vector args = new Vector();
	        args.add(cellId);
	        args.add(new Integer(level));
	        SingletonFactory.getBusCoord().fireDataRequest(eventModelConsumer, "ListClassSlots", args);
	        return;
		}
	    
        // get enum types
        int level = 2;

        debugMessage("getEnumTypes " + cellName);
        // The enum reply triggers the level 3 event and data model requests in
        // handleCellStatusConnectedGotEnumTypes.
        ICBDataConsumer enumTypesConsumer = new EnumTypesConsumer(cellId, level);
        SingletonFactory.getBusCoord().addConsumer(enumTypesConsumer, "ListEnumerations");
        Vector args = new Vector();
        args.add(cellId);
        args.add(new Integer(level));
        SingletonFactory.getBusCoord().fireDataRequest(enumTypesConsumer, "ListEnumerations", args);
        // Cells below protocol 4 stop after the enum request; they get no metrics, service impact
        // or pause queries.
        if(protocolVersion < 4)
        {
        	return;
        }

    	// Default flags: SIM on, publish and direct feed off. From protocol 5 the simon query
    	// below replaces them with the cell's real values.
    	mcCell.setServiceImpactManager(true, false, false);
		if(protocolVersion >= 5)
		{
			requestServiceImpactManagementEnabled(cellId);			
		}
        getMetricsOnTime(cellId);
        // The pause flag is only fetched at connect time while polling is active; otherwise it is
        // left until the next polling start.
        if(_pollEventReception)
        {
        	requestEventReceptionEnabled(cellId);
        }
    }
    
    
    /**
     * Protocol-0 step after the event model: each enum type name found while parsing gets its own
     * GetEnums request.
     */
    private void handleCellStatusConnectedGotEventModelProto0(final CellIdentifier cellId, final Set enumTypeNames, McModel model)
    {
    	// query each enum type collected while parsing the event model
        
        Iterator iter = enumTypeNames.iterator();
        // After a failed model request the name set is still empty, so no enum requests are sent.
        while(iter.hasNext())
        {
            String enumTypeName = (String)iter.next(); 
            Vector args = new Vector();
            args.add(cellId);
            args.add(enumTypeName);
            
            ICBDataConsumer enumTypeConsumer = new EnumTypeConsumer(cellId, enumTypeName);
            SingletonFactory.getBusCoord().addConsumer(enumTypeConsumer, "GetEnums");
            SingletonFactory.getBusCoord().fireDataRequest(enumTypeConsumer, "GetEnums", args);
        }

        // The model is published at once, without waiting for the enum replies requested above.
        Vector dataOut = new Vector(2);
        dataOut.add(cellId);
        dataOut.add(model);
        
        CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, "mckbcache_model", dataOut);
        SingletonFactory.getBusCoord().fireDataAvailable(dataAvailEvent, "mckbcache_model");

    }

    /**
     * Both level 3 requests are fired together and share the same enum map; their replies may
     * arrive in either order.
     */
    private void handleCellStatusConnectedGotEnumTypes(final CellIdentifier cellId, final Map enumTypes)
    {
        // get event model
        debugMessage("getEventModel " + cellId);
        int level = 3;
        ICBDataConsumer eventModelConsumer = new EventModelConsumer(cellId, level, enumTypes);
        SingletonFactory.getBusCoord().addConsumer(eventModelConsumer, "ListClassSlots");
        Vector args = new Vector();
        args.add(cellId);
        args.add(new Integer(level));
        SingletonFactory.getBusCoord().fireDataRequest(eventModelConsumer, "ListClassSlots", args);

        // get data model
        debugMessage("getDataModel " + cellId);
        level = 3;
        ICBDataConsumer dataModelConsumer = new DataModelConsumer(cellId, level, enumTypes);
        SingletonFactory.getBusCoord().addConsumer(dataModelConsumer, "GetDataClassSlot");
        args = new Vector();
        args.add(cellId);
        args.add(new Integer(level));
        SingletonFactory.getBusCoord().fireDataRequest(dataModelConsumer, "GetDataClassSlot", args);
    }
    
    //private inner classes
    
    private class PollEventReceptionEnabledTask extends TimerTask
    {
        /**
         * Holds the cell object, so each run reads that cell's current identifier.
         */
        private final IMcCell _mcCell;

        PollEventReceptionEnabledTask(IMcCell mcCell)
        {
            _mcCell = mcCell;
        }
        
        /**
         * Runs on the timer thread; it only fires a bus request, and the reply is handled on
         * whatever thread the bus delivers it.
         */
        public void run()
        {
            debugMessage("Polling cell " + _mcCell.getName() + " for EventReceptionEnabled flag.");
            requestEventReceptionEnabled(_mcCell.getCellId());
        }
    }
    
        
    /**
     * Receives the GetCellProtocolVersion reply and, on ACK, continues the connect chain.
     */
    private class ProtocolVersionConsumer implements ICBDataConsumer
    {
    	private final CellIdentifier _cellId;

        public ProtocolVersionConsumer(CellIdentifier cellId)
        {
            _cellId = cellId;
        }

        /**
         * Synchronized on this consumer only, not on the component.
         */
        public synchronized void dataAvailable(IComponentBusEvent cbe)
        {
        	String module = "ProtocolVersionConsumer dataAvailable (" + _cellId + ") : ";
            try
            {
                if(cbe.getSource() == this)
                {
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    if(respData.isACK())
                    {
                    	Integer protocolVersion = respData.getI18NResponseInt();
                        // This call marks the cell connected and sends the next requests, so the
                        // ACK log line comes after the chain has started.
                        setCellProtocolVersion(_cellId, protocolVersion);
                        debugMessage(module + "ACK " + protocolVersion);
                    }
                    else if(respData.isNAK() || respData.isERR())
                    {
                        // On NAK or ERR the version is stored as -1, the cell is not marked
                        // connected, and no model requests follow.
                        _mcKbCache.setProtocolVersion(_cellId, new Integer(-1));
                        CellResponseNotACK(respData, module);
                    }
                    // Removal happens after any reply from this consumer's own request, whatever
                    // its type.
                    SingletonFactory.getBusCoord().removeConsumer(this, "GetCellProtocolVersion");
                }
            }
            catch(CellNotRegisteredException e)
            {
                debugMessage(module + "cell not registered", 3);
            }                
        }        
    }    

    /**
     * Stores the version and marks the cell connected only if the cache knows the cell; the
     * protocol-version step runs either way.
     */
    private void setCellProtocolVersion(CellIdentifier cell, Integer protocolVersion)
    {
        try
        {
            _mcKbCache.setProtocolVersion(cell, protocolVersion.intValue());
            setCellStatus(cell, McCellCache.MCCELLSTATUS_CONNECTED);
    	}
    	catch (CellNotRegisteredException e)
    	{
    		debugMessage("setCellProtocolVersion..cell not registered:" + e.getMessage(), 3);
    	}		
    	handleCellStatusConnectedGotProtocolVersion(cell, protocolVersion);    			
    }
    
    /**
     * Stores the values of one enum type on the protocol-0 path, one consumer per type name.
     */
    private class EnumTypeConsumer implements ICBDataConsumer
    {
    	private final CellIdentifier _cellId;
        private final String _enumTypeName;
        
        public EnumTypeConsumer(CellIdentifier cellId, String enumTypeName)
        {
        	_cellId = cellId;
            _enumTypeName = enumTypeName;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {          
        	String module = "EnumTypeConsumer dataAvailable (" + _cellId + ", " + _enumTypeName + ") : ";
            try
            {
                if(cbe.getSource() == this)
                {
                    // Removed before parsing, since each type name has its own consumer and
                    // expects exactly one reply.
                    SingletonFactory.getBusCoord().removeConsumer(this, "GetEnums");
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    if(respData.isACK())
                    {
                        String data = respData.getI18NResponseStr();

                        // A null parse result stores nothing for this type.
                        String[] enumValues = _dataParser.parseEnumType(data);
                        if(enumValues != null)
                        {
                            _mcKbCache.addEnumType(_cellId, _enumTypeName, enumValues);
                        }
                        debugMessage(module + "ACK " + data);
                    }
                    else if(respData.isNAK() || respData.isERR())
                    {
                        // Types that other replies stored stay; with none yet, waiting threads are woken.
                        if(_mcKbCache.getEnumTypes(_cellId, -1) == null)
                        {
                            // Storing null counts as a final answer for the cell's enum types
                            // while none have been stored yet.
                            _mcKbCache.setEnumTypes(_cellId, null);
                        }
                        CellResponseNotACK(respData, module);
                    }
                }
            }
            catch(CellNotRegisteredException e)
            {
                debugMessage(module + "cell not registered", 3);
            }                
        }
    }

    /**
     * Receives the full enumeration list; on ACK it stores the map and requests the event and data
     * models.
     */
    private class EnumTypesConsumer implements ICBDataConsumer
    {
    	private final CellIdentifier _cellId;
        private final int _level;
        
        public EnumTypesConsumer(CellIdentifier cellId, int level)
        {
        	_cellId = cellId;
            _level = level;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {          
        	String module = "EnumTypesConsumer dataAvailable (" + _cellId + ") : ";
            try
            {
                if(cbe.getSource() == this)
                {
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    if(respData.isACK())
                    {
                        String data = respData.getI18NResponseStr();
                        Map enumTypes = _dataParser.parseEnumTypes(_level, data);                        
                        _mcKbCache.setEnumTypes(_cellId, enumTypes);
                        
                        // Called only on ACK, so a NAK or ERR ends the chain with no event or data
                        // model request for this cell.
                        handleCellStatusConnectedGotEnumTypes(_cellId, enumTypes);
                        debugMessage(module + "ACK " + data);
                    }
                    else if(respData.isNAK() || respData.isERR())
                    {
                        // Records a failed answer as null so the cell has a stored value for its
                        // enum types.
                        _mcKbCache.setEnumTypes(_cellId, null);
                        CellResponseNotACK(respData, module);
                    }
                    SingletonFactory.getBusCoord().removeConsumer(this, "ListEnumerations");
                }
            }
            catch(CellNotRegisteredException e)
            {
                debugMessage(module + "cell not registered", 3);
            }                
        }
    }

    /**
     * Parses the protocol-0 event model and collects the enum type names the parser finds along
     * the way.
     */
    private class EventModelProto0Consumer implements ICBDataConsumer
    {
    	private final CellIdentifier _cellId;
        private final int _level;
        private Set _enumTypeNames;
        
        public EventModelProto0Consumer(CellIdentifier cellId, int level)
        {
        	_cellId = cellId;
            _level = level;
            // Filled by parseMcModel and then handed to
            // handleCellStatusConnectedGotEventModelProto0 for the GetEnums requests.
            _enumTypeNames = new HashSet();
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {          
        	String module = "EventModelProto0Consumer dataAvailable (" + _cellId + ") : ";
        	try 
        	{
        		if(cbe.getSource() == this)
        		{
                    SingletonFactory.getBusCoord().removeConsumer(this, "ListClassSlots");

                    CellResponseData respData = (CellResponseData)cbe.getData();
                    McModel eventModel = null;
                    if(respData.isACK())
                    {
                        String dataStream = respData.getI18NResponseStr();
                        // Passes an empty enum map, because on this path the enum types are
                        // fetched only after the model has been parsed.
                        eventModel = _dataParser.parseMcModel(
                            _level,
                            _mcKbCache.getProtocolVersion(_cellId),
                            (byte)0,   // 0 = event model, 1 = data model
                            1,
                            new HashMap(),
                            _enumTypeNames,
                            dataStream
                            );
                        
                        debugMessage(module + "ACK " + new String(dataStream));
                    }
                    else if(respData.isNAK() || respData.isERR())
                    {
                        // A failed reply stores McModel.Undefined so the cache holds a model value
                        // for the cell.
                        eventModel = McModel.Undefined;
                        CellResponseNotACK(respData, module);
                    }
                    _mcKbCache.setEventModel(_cellId, eventModel);                    
                    
                    handleCellStatusConnectedGotEventModelProto0(_cellId, _enumTypeNames, eventModel);
        		}
        	}
        	catch (CellNotRegisteredException e) 
        	{
        		debugMessage(module + "cell not registered", 3);				
        	}        	
        }
    }


    /**
     * Parses the event model on protocol 1 or higher, using the enum map fetched just before.
     */
    private class EventModelConsumer implements ICBDataConsumer
    {
        private final CellIdentifier _cellId;
        private final int _level;
        private final Map _enumTypes;
        private Set _enumTypeNames;
        
        public EventModelConsumer(CellIdentifier cellId, int level, Map enumTypes)
        {
        	_cellId = cellId;
            _level = level;
            _enumTypes = enumTypes;
            // Stays null; this path passes the fetched enum map to the parser and no name set.
            _enumTypeNames = null;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {          
        	String module = "EventModelConsumer dataAvailable (" + _cellId + ") : ";
        	try
        	{
                if(cbe.getSource() == this)
                {
                    SingletonFactory.getBusCoord().removeConsumer(this, "ListClassSlots");
                    
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    McModel eventModel = null;
                    if(respData.isACK())
                    {
                        String dataStream = respData.getI18NResponseStr();
                        // Reads the cell's protocol version from the cache, which throws
                        // CellNotRegisteredException for an unknown cell; that case is only
                        // logged.
                        eventModel = _dataParser.parseMcModel(
                            _level,
                            _mcKbCache.getProtocolVersion(_cellId),
                            (byte)0,   // 0 = event model, 1 = data model
                            1,
                            _enumTypes,
                            _enumTypeNames,
                            dataStream
                            );
                        
                        debugMessage(module + "ACK " + new String(dataStream));
                    }
                    else if(respData.isNAK() || respData.isERR())
                    {
                        eventModel = McModel.Undefined;
                        CellResponseNotACK(respData, module);
                    }
                    _mcKbCache.setEventModel(_cellId, eventModel);                    
                    
                    Vector dataOut = new Vector(2);
                    dataOut.add(_cellId);
                    dataOut.add(eventModel);
                    
                    // The event source is the outer component, not this consumer, so listeners see
                    // the same publisher for every model event.
                    CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(Component.this, "mckbcache_model", dataOut);
                    SingletonFactory.getBusCoord().fireDataAvailable(dataAvailEvent, "mckbcache_model");
                }
        	}
        	catch (CellNotRegisteredException e)
        	{
        		debugMessage(module + "cell not registered", 3);				
        	}
        }
    }

    /**
     * Parses the data model; it is requested at the same time as the event model and published on
     * the same "mckbcache_model" topic.
     */
    private class DataModelConsumer implements ICBDataConsumer
    {
    	private final CellIdentifier _cellId;
        private final int _level;
        private final Map _enumTypes;
        
        public DataModelConsumer(CellIdentifier cellId, int level, Map enumTypes)
        {
        	_cellId = cellId;
            _level = level;
            _enumTypes = enumTypes;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {          
        	String module = "DataModelConsumer dataAvailable (" + _cellId + ") : ";
        	try
        	{
                if(cbe.getSource() == this)
                {
                    SingletonFactory.getBusCoord().removeConsumer(this, "GetDataClassSlot");
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    McModel dataModel = null;
                    if(respData.isACK())
                    {
                        String dataStream = respData.getI18NResponseStr();
                        // Uses the six-argument parse with model type 1 and no name set, unlike
                        // the event-model parse.
                        dataModel = _dataParser.parseMcModel(
                            _level,
                            _mcKbCache.getProtocolVersion(_cellId),
                            (byte)1, // 0 = event, 1 = data
                            2,
                            _enumTypes,
                            dataStream
                            );
                        
                        debugMessage(module + "ACK " + new String(dataStream));
                    }
                    else if(respData.isNAK() || respData.isERR())
                    {
                        dataModel = McModel.Undefined;
                        CellResponseNotACK(respData, module);
                    }
                    // Stored before publishing so listeners find the model in the cache.
                    _mcKbCache.setDataModel(_cellId, dataModel);                    
                    Vector dataOut = new Vector(2);
                    dataOut.add(_cellId);
                    dataOut.add(dataModel);
                    
                    CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(Component.this, "mckbcache_model", dataOut);
                    SingletonFactory.getBusCoord().fireDataAvailable(dataAvailEvent, "mckbcache_model");
                }
        	}
        	catch (CellNotRegisteredException e)
        	{
        		debugMessage(module + "cell not registered", 3);				
        	}
        }
    }
    
    /**
     * Receives the GetInfo "metricson" reply and stores it on the cell as an integer.
     */
    private class PollMetricsOnTimeConsumer implements ICBDataConsumer
    {
    	private String _cellName;
    	
    	public PollMetricsOnTimeConsumer(String cellName)
    	{
    		_cellName = cellName;
    	}
    	
    	public void dataAvailable(IComponentBusEvent cbe)
    	{
    		if(cbe.getSource() == this)
        	{
        		// Removed first, since each metrics request builds its own consumer.
        		SingletonFactory.getBusCoord().removeConsumer(this, "GetInfo");
	
                CellResponseData respData = (CellResponseData)cbe.getData();


                String module = "PollMetricsTimeOnConsumer (" + _cellName + ") : ";
                if(respData.isACK())
                {
                    IMcCell cell = McCellCache.getInstance().getCellByName(_cellName);
                    String data = respData.getI18NResponseStr();
                    debugMessage(module + "Ack :" + data);
                    int metricsOnTime = 0;
                    try
                    {
                        if(null != data)
                        {
                            // Surrounding blanks are trimmed, so " 30 " gives 30; a null reply
                            // keeps 0.
                            metricsOnTime = Integer.parseInt(data.trim());
                        }
                    }
                    catch(NumberFormatException nfe)
                    {
                        // Fall back to zero
                        metricsOnTime = 0;
                        // The finally block still runs after this return, so text that does not
                        // parse, such as "abc", stores 0 on the cell.
                        return;
                    }
                    finally
                    {
                        // Runs on both the parsed and the failed path, so every ACK writes a
                        // value.
                        cell.setMetricsOnTime(metricsOnTime);
                    }
                }
                else
                {
                    CellResponseNotACK(respData, module);
                }
            }
    	}
    }	

    /**
     * Plain progress messages use severity 1; failures use 3 and NAKs 2.
     */
    private void debugMessage(String msg)
    {
        debugMessage(msg, 1);    
    }
    private void debugMessage(String msg, int severity)
    {
        SingletonFactory.getDebugCoord().debugIt(msg, SingletonFactory.getDebugModule(), severity);
    }
    

    /**
     * Logs a NAK with its response text at severity 2 and an ERR at severity 3; any other reply
     * type is not logged.
     */
    private void CellResponseNotACK(CellResponseData respData, String module)
    {
        if(respData.isNAK())
        {
            String nakMsg = respData.getI18NResponseStr();
            debugMessage(module + "Nak :" + nakMsg, 2);
        }
        else if(respData.isERR())
        {
            debugMessage(module + "Err", 3);
        }
    }    
}

/*
 * Caches the admin actions of components per subtype, fetched on demand from the remote IAS
 * through the channel's IXSClient. It also holds the action ids to disable per subtype and run
 * state, read once from system properties when the singleton is built. Each public lookup checks
 * _remoteActionCache by subtype, fetches on a miss, then finds the action with getCompAction,
 * which also searches inside GroupAction entries. The constructor reads iac_cellname, so
 * setIACCellName must run before the first getInstance call for the subtype list to come from the
 * intended cell. comp_class is only passed through to the fetch; it is not part of the cache key.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.admin.CompAction;
import com.zaldetra.sms.ixscomm.util.admin.GroupAction;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class ComponentRemoteActionCache
{
	
	// ///////////////////////////////////////////////////////////////////////
	
	// Map which will store the Admin actions for the each component type (from
	// the remote IAS) for the component type
	
	private Map _remoteActionCache = 
	      Collections.synchronizedMap(new HashMap());
        
        // Map of "[subtype_]run state" key to the action ids disabled in that state
        
        private Map _remoteActionEnableCache =
	      Collections.synchronizedMap(new HashMap());
	
	// ///////////////////////////////////////////////////////////////////////
	
	// Singleton instance
    
        static volatile ComponentRemoteActionCache _singleton = null;
	
	// ///////////////////////////////////////////////////////////////////////
	
	// Debug co-ordinator
	
	private static DebugCoordinator _debugCoord;
	
	// Module name used for debug messages
	
	private static final String REMOTECACHE_MODULE = "Central Admin RemotCache Module";
	
	// Module description used for debug messages
	
	private static final String REMOTECACHE_MODULE_DESC = "Central Admin RemotCache Module";
        
        private static final String BUNDLE_NAME = "centraladmin_remoteactions";
        
	// ///////////////////////////////////////////////////////////////////////
	
	// Run states used to build the system property keys listing the
	// Remote Actions disabled per subtype and run state
	
        private static final String REMOTE_ACTIONS_LOAD_FILE = "etc/ca.properties";
    	/**
    	 * Each run state name is appended to an optional subtype prefix to form a system property
    	 * key. For subtype X, the keys run from X_STATE_STARTED to X_STATE_UNAVAILABLE.
    	 */
    	private static final String STATE_STARTED = "STATE_STARTED";
	private static final String STATE_STOPPED =  "STATE_STOPPED";
	private static final String STATE_STANDBY =  "STATE_STANDBY";
	private static final String STATE_PAUSED  =  "STATE_PAUSED";
	private static final String STATE_UNKNOWN =  "STATE_UNKNOWN";
	private static final String STATE_ACTIVE  =  "STATE_ACTIVE";
	private static final String STATE_UNAVAILABLE = "STATE_UNAVAILABLE";
        /**
         * A subtype with this value gets no prefix, so its property keys are the bare run state
         * names, such as STATE_STOPPED.
         */
        private static final String NONE = "NONE";
        /**
         * Separates host from port in the current server string. The last occurrence is used, so
         * the host part may itself contain this character.
         */
        private static final String HOST_PORT_SEPARATOR = ":";
    
	// ///////////////////////////////////////////////////////////////////////
	
	private static String[] RUN_STATE_LIST = {STATE_STARTED, STATE_STOPPED,
			STATE_STANDBY, STATE_PAUSED, STATE_UNKNOWN, STATE_ACTIVE,
			STATE_UNAVAILABLE};
	
	// ///////////////////////////////////////////////////////////////////////
	
	private static ResourceBundle _bundle;
	
	protected static I18NCoordinator _i18n;
    /**
     * Set through setIACCellName and read only by the constructor, so a later change has no effect
     * once the singleton exists.
     */
    private static String iac_cellname;
    
	/**
	 * Runs once when the class loads: it registers the debug module used for all messages below
	 * and loads the resource bundle through the I18N coordinator.
	 */
	static
	{
		_debugCoord = SingletonFactory.getDebugInstance();
		_debugCoord.addDebugModule(REMOTECACHE_MODULE, REMOTECACHE_MODULE_DESC);
		_i18n = SingletonFactory.getI18NInstance();
		_bundle = _i18n.getResource(BUNDLE_NAME);
	}
	
	// ///////////////////////////////////////////////////////////////////////
    
        public static void setIACCellName(String cellname)
        {
            iac_cellname = cellname;
	}
        
	// ///////////////////////////////////////////////////////////////////////
	
	/**
	 * Return a singleton instance of this class
	 * 
	 * @return A singleton instance of this class
	 */

	public static ComponentRemoteActionCache getInstance()
	{
		// Double-checked locking on the volatile _singleton; only the first successful caller runs
		// the constructor that reads the system properties.
		if(_singleton == null)
		{
			synchronized(ComponentRemoteActionCache.class)
			{
				if(_singleton == null)
				{
					_singleton = new ComponentRemoteActionCache();
				}
			}
		}
		
		return _singleton;
	}
	
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */

    private ComponentRemoteActionCache()
    {
    	// Read the comma separated lists of disabled action ids from the system
    	// properties for every subtype and run state

        String[] sub_types = IMOTypeCache.getInstance().getFormattedIMOSubType(iac_cellname);
        // Every subtype is combined with every run state. A missing property leaves no map entry
        // for that key, and isRemoteActionMenuEnabled relies on that absence for its fallback.
        for (int i = 0; i < sub_types.length; i++)
        {
            String appendString="";
            // For NONE, the array element is blanked and the prefix stays empty, so the entries
            // are stored under the bare run state key.
            if(sub_types[i].equals(NONE))
            {
                sub_types[i]="";
                appendString="";
            }
            else
            {
                appendString = sub_types[i]+"_";
            }
            
            for(int iter = 0; iter<RUN_STATE_LIST.length; iter++)
            {
                if(null != System.getProperty(appendString + RUN_STATE_LIST[iter]))
                {
                    // The property value is split on commas and each id is trimmed. For example,
                    // "STOP, RESTART" yields [STOP, RESTART]. Empty pieces such as ",," are
                    // skipped by StringTokenizer.
                    StringTokenizer st = new StringTokenizer(System.getProperty(appendString + RUN_STATE_LIST[iter]), ",");
                    int size = st.countTokens();
                    List<String> x = new LinkedList<String>();
                    for (int iterTok = 0; iterTok<size; iterTok++)
                    {
                        String actionId = st.nextToken();
                        actionId = actionId.trim();
                        x.add(actionId);
                    }
                    _remoteActionEnableCache.put(appendString+RUN_STATE_LIST[iter], x);
                }
            }
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////

    /*
     * Method is used to retrieve Admin Actions of a Component from the remote IAS
     */
    
    private List getRemoteAdminComponentActions(String comp_class, String sub_type)
    {
    	List list = null;
        
    	// The fetch goes through the channel's current client, so the result reflects whichever
    	// server the console is connected to at call time.
    	IXSClient ixsclient = MccsSingletonFactory.getChannelInstance().getIXSClient();
    	
    	try
        {
            list = ixsclient.getAdminComponentActions(comp_class, sub_type);
            if(null != list)
            {
                // Only a non-null result is cached. A null result or an MccsException leaves no
                // entry, so the next lookup for that subtype fetches again.
                _remoteActionCache.put(sub_type, list);
            }
    	}
        catch(MccsException me)
        {
            // A fetch failure is logged at debug level and returns null instead of propagating.
            _debugCoord.debugIt(me.toString(), 3);
        }
        
        return list;
    }
    
    // ///////////////////////////////////////////////////////////////////////

    /*
     * Returns Action Id of an Admin Action based on Action Display label
     */
	
    public String getActionId(String comp_class, String sub_type, String display_label)
    {
        String Action_Id = null;
        // On a miss, the list is fetched and cached; it is then read back from the map, which
        // stays null if the fetch failed.
        if(!_remoteActionCache.containsKey(sub_type))
        {
            getRemoteAdminComponentActions(comp_class, sub_type);
        }
        List list = null;

        list = (List)_remoteActionCache.get(sub_type);
        if(null == list)
        {
            return null;
        }
        // Only top-level entries are scanned, without descending into groups as getCompAction
        // does. The loop does not stop at the first match, so with duplicate labels the last match
        // wins.
        for(int iTer = 0; iTer<list.size(); iTer++)
        {
            CompAction action = (CompAction)list.get(iTer);
            if(display_label.equals(action.getDisplayLabel()))
            {
                Action_Id = action.getActionId();
            }
        }
        
        return Action_Id;
    }
	
	// ///////////////////////////////////////////////////////////////////////

    /*
     * Returns true/false status of Confirmation flag of an Admin Action
     */

    public boolean getConfirmation(String comp_class, String sub_type, String actionId)
    {
        // Returns false both when the actions cannot be obtained and when the action id is not
        // found, as well as when confirmation is off.
        if(!_remoteActionCache.containsKey(sub_type))
        {
            getRemoteAdminComponentActions(comp_class, sub_type);
        }
        List list = null;
        list = (List)_remoteActionCache.get(sub_type);
        boolean bRetVal = false;
        if(null == list)
        {
            return bRetVal;
        }
        CompAction action = null;
        action = getCompAction(actionId, list);
        if(null != action)
        {
            bRetVal = action.getConfirmation();
        }

        return bRetVal;
    }
	
    // ///////////////////////////////////////////////////////////////////////

    /*
     * Returns Admin Action parameters along with their respective types as Hash Map [Key->Parameter Name, Value->Parameter Type] for an Admin Action
     */

    public LinkedHashMap<String, String> getActionParamsAndType(String comp_class, String sub_type, String actionId)
    {
        // A null or blank argument returns null before any remote fetch.
        if(null == comp_class || comp_class.trim().length()<= 0 || null == sub_type || sub_type.trim().length()<= 0
                || null == actionId || actionId.trim().length() <= 0 )
        {
            _debugCoord.debugIt("Component Class, Subtype or Action Id is null", 3);
            return null;
        }
        List list = null;
        CompAction action = null;
        
        LinkedHashMap<String, String> mapActionParamAndType = null;
        // On a miss, the fetched list is used directly rather than re-read from the map. The
        // instanceof check guards against a non-list value under the key.
        if(!_remoteActionCache.containsKey(sub_type))
        {
            list = getRemoteAdminComponentActions(comp_class, sub_type);
        }
        else
        {
            Object objAction = _remoteActionCache.get(sub_type);
            if(null != objAction && objAction instanceof List)
            {
                list = (List)objAction;
            }
        }
        if(null == list)
        {
            _debugCoord.debugIt("Admin Actions are not found for Component Type:"+sub_type, 3);
            return null;
        }
        action = getCompAction(actionId, list);
        
        if(null != action)
        {
            // Null when no action with this id exists, including inside groups.
            mapActionParamAndType = action.getActionParamsAndType();
        }
        
        return mapActionParamAndType;
    }
	
	// ///////////////////////////////////////////////////////////////////////

    /*
     * Returns Admin Action parameters along with their respective default values as Hash Map [Key->Parameter Name, Value->Default Value] for an Admin Action
     */

    public LinkedHashMap<String, String> getActionParamsAndDefaultVal(String comp_class, String sub_type, String actionId)
    {
        // Same guard as getActionParamsAndType: a null or blank argument returns null without a
        // remote fetch.
        if(null == comp_class || comp_class.trim().length()<= 0 || null == sub_type || sub_type.trim().length()<= 0
                || null == actionId || actionId.trim().length() <= 0 )
        {
            _debugCoord.debugIt("Component Class, Subtype or Action Id is null", 3);
            return null;
        }
        List list = null;
        CompAction action = null;
        
        LinkedHashMap<String, String> mapActionParamAndDefVal = null;
        if(!_remoteActionCache.containsKey(sub_type))
        {
            list = getRemoteAdminComponentActions(comp_class, sub_type);
        }
        else
        {
            Object objAction = _remoteActionCache.get(sub_type);
            if(null != objAction && objAction instanceof List)
            {
                list = (List)objAction;
            }
        }
        if(null == list)
        {
            _debugCoord.debugIt("Admin Actions are not found for Component Type:"+sub_type, 3);
            return null;
        }
        action = getCompAction(actionId, list);
        
        if(null != action)
        {
            // The map comes from the matched action as is; null when the id is not found.
            mapActionParamAndDefVal = action.getActionParamsAndDefVal();
        }
        
        return mapActionParamAndDefVal;
    }
    
    // ///////////////////////////////////////////////////////////////////////

    /*
     * Returns Xml File name for the Admin Action
     */


    public String getRemoteActionRootKey(String comp_class, String sub_type, String actionId)
    {
        String rootKey = null;
        // Returns the matched action's XML file name, or null when the actions or the id are
        // missing.
        if(!_remoteActionCache.containsKey(sub_type))
        {
            getRemoteAdminComponentActions(comp_class, sub_type);
        }
        List list = null;
        list = (List)_remoteActionCache.get(sub_type);
        if(null == list)
        {
            return null;
        }
        CompAction action = null;
        action = getCompAction(actionId, list);
	if(null != action)
        {
            rootKey = action.getXmlFile();
	}

        return rootKey;
    }
    
    // ///////////////////////////////////////////////////////////////////////

    /*
     * Returns List of CompAction objects set for this Component
     */

    public List getAdminComponentActionList(String comp_class, String sub_type)
    {
    	List list = null;
        
        if(!_remoteActionCache.containsKey(sub_type))
        {
            list = getRemoteAdminComponentActions(comp_class, sub_type);
        }
        // The result is always read from the map after any fetch, so a failed fetch gives null.
        list = (List)_remoteActionCache.get(sub_type);
        
        return list;
    }
	
	// ///////////////////////////////////////////////////////////////////////
    
    public boolean isRemoteActionMenuEnabled(String sub_type, String run_state, String actionId)
    {
        // Only the part of actionId before the first underscore is compared, so "RESTART_NOW" is
        // checked as "RESTART". An empty id, or one made only of underscores, has no tokens and
        // counts as enabled.
        StringTokenizer st = new StringTokenizer(actionId, "_");
        int size = st.countTokens();
        if(size<1)
        {
            return true;
        }
        else
        {
            actionId = st.nextToken();
        }
        boolean isEnabled = true;
        // The subtype-specific key is tried first. For example, sub_type X with run state
        // STATE_STOPPED looks up X_STATE_STOPPED. run_state must match one of the RUN_STATE_LIST
        // names to find any entry.
        String key=sub_type+"_"+run_state;
        if(_remoteActionEnableCache.containsKey(key))
        {
            List list = (List)_remoteActionEnableCache.get(key);
            if(null != list && list.contains(actionId))
            {
                isEnabled = false;
            }
        }
        else
        {
            // The bare run state entry is used only when no subtype entry exists; a subtype entry
            // replaces it even if it does not list this action.
            key=run_state;
            if(_remoteActionEnableCache.containsKey(key))
            {
                List list = (List)_remoteActionEnableCache.get(key);
                if(null != list && list.contains(actionId))
                {
                    isEnabled = false;
                }
            }
        }
        
        return isEnabled;
    }
    
    // ///////////////////////////////////////////////////////////////////////
    
    public CompAction getCompAction(String actionId, List list)
    {
        CompAction action = null;
        // Depth-first search in list order: a group's actions are searched before any later
        // sibling, and the first match is returned. The list must be non-null.
        for(int iTer = 0; iTer<list.size(); iTer++)
        {
            Object actionOrList = list.get(iTer);
            if(actionOrList instanceof GroupAction)
            {
                ArrayList actionList = ((GroupAction)actionOrList).getActionList();
                action = getCompAction(actionId, actionList);
                if(action != null)
                    return action;
            }
            else if(actionOrList instanceof CompAction && actionId.equals(((CompAction)actionOrList).getActionId()))
            {
                // An entry matches only if it is a CompAction whose id equals actionId exactly;
                // null when nothing in the list or its groups matches.
                action = (CompAction) actionOrList;
                return action;
            }
        }
        return action;
    }
    
    // ///////////////////////////////////////////////////////////////////////
    
    public boolean isLoggedInIAS(IMO smo)
    {
        boolean bConnectedIAS = false;
        
        String strCompHost="";
        String strCompPort="";
        String strConnServerInfo="";
        String strLoginConnectedHost="";
        String strLoginConnectedPort="";
        
        // The component's host and port come from its "host" and "port" slots. They are compared
        // with the server the console is currently connected to.
        strCompHost = smo.getSlot("host");
        strCompPort = smo.getSlot("port");
        strConnServerInfo = MccsSingletonFactory.getChannelInstance().getCurrentServer();
        if(strConnServerInfo != null && !strConnServerInfo.trim().isEmpty())
        {
            // For example, "srv:9000" splits into host "srv" and port "9000". A string without the
            // separator leaves the result false.
            int sepIdx = strConnServerInfo.lastIndexOf(HOST_PORT_SEPARATOR);
            if(sepIdx != -1)
            {
                strLoginConnectedHost = strConnServerInfo.substring(0, sepIdx);
                strLoginConnectedPort = strConnServerInfo.substring(sepIdx + 1);
                
                if(strLoginConnectedHost != null && !strLoginConnectedHost.trim().isEmpty()
                        && strLoginConnectedPort != null && !strLoginConnectedPort.trim().isEmpty()
                        && strCompHost != null && !strCompHost.trim().isEmpty() 
                        && strCompPort != null && !strCompPort.trim().isEmpty())
                {
                    try
                    {
                        // Both hosts are resolved to IP addresses, so a host name and its address
                        // literal compare equal. Ports are compared as trimmed strings, so "08080"
                        // does not equal "8080".
                        String strLoginConnectedIP = InetAddress.getByName(strLoginConnectedHost).getHostAddress();
                        String strCompHostIP = InetAddress.getByName(strCompHost).getHostAddress();
                        if(null != strLoginConnectedIP && strLoginConnectedIP.trim().length() > 0 
                                && null != strCompHostIP && strCompHostIP.trim().length() > 0)
                        {
                            if(strLoginConnectedIP.trim().equalsIgnoreCase(strCompHostIP.trim())
                                    && strLoginConnectedPort.trim().equalsIgnoreCase(strCompPort.trim()))
                            {
                                bConnectedIAS = true;
                            }
                        }
                    }
                    catch(UnknownHostException e)
                    {
                        // A host that cannot be resolved is logged and the result stays false.
                        _debugCoord.debugIt(e.getMessage().toString(), 3);
                    }
                }
            }
        }
        
        return bConnectedIAS;
    }
}

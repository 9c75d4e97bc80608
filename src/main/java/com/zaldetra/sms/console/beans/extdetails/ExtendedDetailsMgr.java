/*
 * Loads, per login session, the detail provider configurations for each supported mode and answers
 * "extendedDetails_get_providers" requests on the component bus with them. The private
 * constructor, run once through init, registers consumers for the current and changed login state
 * and the producer that serves provider requests. A login creates fresh provider maps and requests
 * the user's roles to build a parser. A provider request blocks until there is a login, asks for
 * the mode's global and user files, and waits for the parser and both files. It then merges the
 * parsed providers. The login state, the two maps and the parser are shared between bus callbacks
 * and coordinated through several monitor objects.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class ExtendedDetailsMgr implements Constants
{
	/**
	 * Set only by init and cleared by destruct; getInstance returns null before init or after
	 * destruct.
	 */
	public static ExtendedDetailsMgr _instance;	
	/**
	 * Maps a mode to its root class name; DataEditor and PolicyEditor map to null, so
	 * getRootClassName gives them the same answer as an unknown mode.
	 */
	public static HashMap _rootClassNames = new HashMap(5);	
	private IPluggableComponentContainer _container;
	private ExtendedDetails _extDetailsSinglFactory;
	private ICBDataConsumer _currentLoginStateConsumer;
	private ICBDataConsumer _changedLoginStateConsumer;
	private ICBDataProducer _providersProducer;
	
	/**
	 * Monitor guarding _loggedIn and the replacement of both provider maps; threads waiting for a
	 * login or for the maps to exist wait on it.
	 */
	public Object _syncLogin;
	public boolean _loggedIn;
	
	public String _userName;
	public DetailProviderParser _parser;
	/**
	 * Mode to raw file bytes, recreated on each login and nulled on logout; a failed retrieval
	 * stores an empty array so waiters still wake.
	 */
	public HashMap _globalProviders;
	public HashMap _userProviders;
	public Object _syncParser;
	/**
	 * Its keys alone decide which modes getDetailProviders serves (DataEditor, PolicyEditor,
	 * SmcToolTips), and each value serialises requests for one mode; Events and Services get empty
	 * results.
	 */
	public HashMap _providerSyncObjects;
	public HashMap _globalProviderSyncObjects;
	public HashMap _userProviderSyncObjects;
	
	/**
	 * Message pattern with one argument, the file name, used when a provider file cannot be
	 * retrieved.
	 */
	public String _retrieveExtDetailsMsgFormat;
	public String _copyKey;
	
	static
	{
    	_rootClassNames.put("Events", "CORE_EVENT");
    	_rootClassNames.put("Services", "CORE_DATA");
    	_rootClassNames.put("DataEditor", null);
    	_rootClassNames.put("PolicyEditor", null);
	}
    
    private ExtendedDetailsMgr(IPluggableComponentContainer container)
    {
    	_container = container;
    	_extDetailsSinglFactory = new ExtendedDetails(_container, -1);
    	
    	_syncLogin = new Object();
    	_loggedIn = false;
    	
    	_providerSyncObjects = new HashMap(2);
    	_providerSyncObjects.put("DataEditor", new Object());
    	_providerSyncObjects.put("PolicyEditor", new Object());
    	_providerSyncObjects.put("SmcToolTips", new Object());    	
    	
    	_globalProviderSyncObjects = new HashMap(2);
    	_globalProviderSyncObjects.put("DataEditor", new Object());
    	_globalProviderSyncObjects.put("PolicyEditor", new Object());
    	_globalProviderSyncObjects.put("SmcToolTips", new Object());    	
    	
    	_userProviderSyncObjects = new HashMap(2);
    	_userProviderSyncObjects.put("DataEditor", new Object());
    	_userProviderSyncObjects.put("PolicyEditor", new Object());
    	_userProviderSyncObjects.put("SmcToolTips", new Object());    	
    	
    	_syncParser = new Object();
   	
		_changedLoginStateConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				// Once a change notification arrives, the pending one-shot current-state query is
				// dropped, so its later answer cannot override the newer state.
				if (_currentLoginStateConsumer != null)
				{
					ExtDetailsSingletonFactory.getBusInstance().removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
				}	
				
				// The reply vector holds a Boolean login flag at index 0 and, only when that flag
				// is true, the user name at index 1.
				Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
				boolean state = (Boolean)data.get(0);
				String usrName = null;
				if (state)
				{
					usrName = (String)data.get(1);					
				}
				handleUserStateChange(state, usrName);
			}
		};
		ExtDetailsSingletonFactory.getBusInstance().addConsumer(_changedLoginStateConsumer, "produce_login_state");

		_currentLoginStateConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				// One-shot consumer: it unregisters itself and clears the field so destruct does
				// not try to remove it again.
				ExtDetailsSingletonFactory.getBusInstance().removeConsumer(this, "get_current_login_state");
				_currentLoginStateConsumer = null;
				
				Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
				boolean state = (Boolean)data.get(0);
				String usrName = null;
				if (state)
				{
					usrName = (String)data.get(1);					
				}
				handleUserStateChange(state, usrName);
			}
		};
		// The consumer is registered before the request is fired so the reply has a listener to
		// reach.
		ExtDetailsSingletonFactory.getBusInstance().addConsumer(_currentLoginStateConsumer, "get_current_login_state");
		ExtDetailsSingletonFactory.getBusInstance().fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");			
				
		_providersProducer = new ICBDataProducer()
		{
			public void dataRequest(IComponentBusEvent cbe)
			{
				// The request carries the mode string; the reply is the vector [mode, providers,
				// hiddenConfigs], sent with the request's source. This call blocks in
				// getDetailProviders until a login and both files for the mode are available.
				String mode = (String)cbe.getData();
				
				Vector args_out = new Vector(3);
				args_out.add(mode);
												
				ArrayList detailProviders = new ArrayList(24);
				ArrayList hiddenConfigs = new ArrayList(5);
				getDetailProviders(mode, detailProviders, hiddenConfigs);
				
				args_out.add(detailProviders);
				args_out.add(hiddenConfigs);
								
				CBDataAvailableEvent dae = new CBDataAvailableEvent(cbe.getSource(), "extendedDetails_get_providers", args_out);
				ExtDetailsSingletonFactory.getBusInstance().fireDataAvailable(dae, "extendedDetails_get_providers");	
			}
		};
		ExtDetailsSingletonFactory.getBusInstance().addProducer(_providersProducer, "extendedDetails_get_providers");
		
		// Both strings are read once from the "extdetails" resource bundle when the instance is
		// built.
		_retrieveExtDetailsMsgFormat = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails").getString("provider_retrieval_error");
		_copyKey = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails").getString("copy_key");		
    }
    
    /**
     * Only the first call builds the instance; later calls ignore their container until destruct
     * clears the singleton.
     */
    public static void init(IPluggableComponentContainer container)
    {
    	if (_instance == null)
    	{
			_instance = new ExtendedDetailsMgr(container);    		
    	}		
    }
    
    /**
     * Unregisters every bus listener the constructor added, then clears the singleton so a later
     * init builds a fresh instance.
     */
    public static void destruct()
    {
    	if (_instance == null)
    	{
    		return;
    	}
			
		ExtDetailsSingletonFactory.getBusInstance().removeConsumer(_instance._changedLoginStateConsumer, "produce_login_state");
    	if (_instance._currentLoginStateConsumer != null)
		{
			ExtDetailsSingletonFactory.getBusInstance().removeConsumer(_instance._currentLoginStateConsumer, "get_current_login_state");
		}
		ExtDetailsSingletonFactory.getBusInstance().removeProducer(_instance._providersProducer, "extendedDetails_get_providers");
		_instance._changedLoginStateConsumer = null;
		_instance._currentLoginStateConsumer = null;
		_instance._providersProducer = null;
    	
    	_instance = null;
    }
    
    /**
     * Acts only on transitions: two logged-in events in a row run the login handling once, and a
     * logout while already logged out does nothing.
     */
    public void handleUserStateChange(boolean loggedIn, String usrName)
    {
		if (loggedIn)
		{
			if (!_loggedIn)
			{
				handleUserLoggedIn(usrName);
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
    
	public static ExtendedDetailsMgr getInstance()
	{
		return _instance;
	}
	
	public String getRootClassName(String mode)
	{
		return (String)_rootClassNames.get(mode);
	}
	
	public String getCopyKey()
	{
		return _copyKey;
	}
		
	/**
	 * The maps are replaced and _loggedIn set under _syncLogin, and notifyAll wakes requests and
	 * file consumers that are waiting for a login.
	 */
	private void handleUserLoggedIn(String userName)
	{
		ExtDetailsSingletonFactory.getDebugInstance().debugIt("Impact Explorer Server login: " + userName, "ExtendedDetails", 1);
		_userName = userName;
		synchronized(_syncLogin)
		{
			_globalProviders = new HashMap(24);
			_userProviders = new HashMap(24);
			_loggedIn = true;
			_syncLogin.notifyAll();
		}
		
		ICBDataConsumer rolesConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				// Replies on "produce_roles" are delivered to all consumers, so only the one
				// answering this consumer's own request is handled.
				if (cbe.getSource() == this)
				{				
					ExtDetailsSingletonFactory.getBusInstance().removeConsumer(this, "produce_roles");
					
					LinkedList userRoles = new LinkedList();
					String roles = (String)((MccsResponseData)cbe.getData()).getData();
					// Roles are taken from the ACL instance's user roles.
					userRoles.addAll(ExtDetailsSingletonFactory.getAclInstance().getUserRoles());
					
					// The parser is assigned before the notify so waiters in getDetailProviders
					// find it non-null when they wake.
					_parser = new DetailProviderParser(userRoles);
					synchronized(_syncParser)
					{
						_syncParser.notifyAll();
					}
				}
			}
		};
		ExtDetailsSingletonFactory.getBusInstance().addConsumer(rolesConsumer, "produce_roles");
		ExtDetailsSingletonFactory.getBusInstance().fireDataRequest(rolesConsumer, "produce_roles");
	}
	
	/**
	 * A null _parser makes later requests wait for the next login's roles reply, and null maps
	 * make the next login start with empty caches.
	 */
	private void handleUserLoggedOut()
	{
		ExtDetailsSingletonFactory.getDebugInstance().debugIt("Impact Explorer Server logout", "ExtendedDetails", 1);
		_loggedIn = false;
		_parser = null;		
		_globalProviders = null;	
		_userProviders = null;
	}
	
	/**
	 * Fills detailProviders with parsed provider entries and hiddenConfigs with context slots of
	 * role-excluded providers; an unsupported mode returns and leaves both lists empty.
	 */
	private void getDetailProviders(String mode, List detailProviders, List hiddenConfigs)
	{
		Object syncObject;
		synchronized(_providerSyncObjects)
		{
			syncObject = _providerSyncObjects.get(mode);
			if (syncObject == null)
			{
				return;
			}
		}
			
		HashMap globalProviders;
		HashMap userProviders;
		DetailProviderParser parser;
		// Blocks until a login, then takes a snapshot of both maps under the same lock that
		// replaces them.
		synchronized(_syncLogin)
		{
			while (!_loggedIn)
			{
				try
				{
					ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): BEFORE WAIT of _syncLogin", "ExtendedDetails", 1);
					_syncLogin.wait();					
		    		ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): AFTER WAIT of _syncLogin", "ExtendedDetails", 1);
				}
				catch (InterruptedException e) { }
			}
			globalProviders = _globalProviders;
			userProviders = _userProviders;
		}

		// The per-mode lock keeps two concurrent requests for the same mode from firing duplicate
		// file requests, while different modes proceed in parallel.
		synchronized(syncObject)
		{
			// A file is requested only when it is not yet cached for this session; the arguments
			// are ["extdetails", mode + ".extdetails.xml"], for example
			// "DataEditor.extdetails.xml".
			if (globalProviders == null || globalProviders.get(mode) == null)
			{				
				ICBDataConsumer globalFileConsumer = new GlobalFileConsumer(mode);
				ExtDetailsSingletonFactory.getBusInstance().addConsumer(globalFileConsumer, "GetGlobalFile");									
				Vector vt = new Vector(2);
				vt.add("extdetails");
				vt.add(mode + "." + "extdetails.xml");
				ExtDetailsSingletonFactory.getBusInstance().fireDataRequest(globalFileConsumer, "GetGlobalFile", vt);
			}
			if (userProviders == null || userProviders.get(mode) == null)
			{
				ICBDataConsumer userFileConsumer = new UserFileConsumer(mode);
				ExtDetailsSingletonFactory.getBusInstance().addConsumer(userFileConsumer, "GetUserFile");									
				Vector vt = new Vector(2);
				vt.add("extdetails");
				vt.add(mode + "." + "extdetails.xml");
				ExtDetailsSingletonFactory.getBusInstance().fireDataRequest(userFileConsumer, "GetUserFile", vt);
			}
			
			// Waits for the roles reply to build the parser, which can arrive after the login
			// notification.
			synchronized(_syncParser)
			{
				while ((parser = _parser) == null)
				{
					try
					{
						ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): BEFORE WAIT of _syncParser", "ExtendedDetails", 1);
						_syncParser.wait();
			    		ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): AFTER WAIT of _syncParser", "ExtendedDetails", 1);
					}
					catch (InterruptedException e) { }
				}
			}
			
			synchronized(_globalProviderSyncObjects.get(mode))
			{
				// The condition switches to the live map when one exists, picking up a map from a
				// newer login; while logged out it keeps the snapshot. It loops until
				// GlobalFileConsumer stores bytes, possibly an empty array.
				while ((_globalProviders != null ? (globalProviders = _globalProviders) : globalProviders).get(mode) == null)
				{
					try
					{
						ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): BEFORE WAIT of _globalProviderSyncObjects.get(mode)", "ExtendedDetails", 1);
						_globalProviderSyncObjects.get(mode).wait();
			    		ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): AFTER WAIT of _globalProviderSyncObjects.get(mode)", "ExtendedDetails", 1);
					}
					catch (InterruptedException e) { }
				}
			}
			
			synchronized(_userProviderSyncObjects.get(mode))
			{
				while ((_userProviders != null ? (userProviders = _userProviders) : userProviders).get(mode) == null)
				{
					try
					{
						ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): BEFORE WAIT of _userProviderSyncObjects.get(mode)", "ExtendedDetails", 1);
						_userProviderSyncObjects.get(mode).wait();
			    		ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr->getDetailProviders(String mode, List detailProviders, List hiddenConfigs): AFTER WAIT of _userProviderSyncObjects.get(mode)", "ExtendedDetails", 1);
					}
					catch (InterruptedException e) { }
				}
			}					
		}
		
		// Global entries are merged first, then user entries, and a name already added is skipped,
		// so a global provider wins over a user provider with the same name.
		ArrayList detailProviderNames = new ArrayList(24);
		byte[] providers = (byte[])globalProviders.get(mode);			
		if (providers.length != 0)
		{
			Iterator iter = parser.parse(providers).iterator();
			while (iter.hasNext())
			{
				// Each parsed entry is a LinkedList with the provider at index 0; entries whose
				// first element is not an IDetailProvider are skipped.
				LinkedList list = (LinkedList)iter.next();
				Object provObj = list.get(0);
				IDetailProvider prov;
				if (provObj instanceof IDetailProvider)
				{
					prov = (IDetailProvider)provObj;
					if (!detailProviderNames.contains(prov.getName()))
					{
						detailProviders.add(list);
						detailProviderNames.add(prov.getName());
					}
				}
			}
		}
		
		// Context slots of providers excluded by the user's roles are collected right after the
		// global file is parsed, and only when the global file's bytes are non-empty.
		Iterator iter = parser.getProvidersNotSupportedByRoles().iterator();
		IDetailProvider prov;
		while (providers.length != 0 && iter.hasNext())
		{
			prov = (IDetailProvider)iter.next();
			hiddenConfigs.addAll(prov.getContextSlots());
		}
		
		// The user file goes through the same merge, adding only names not yet taken by global
		// providers.
		providers = (byte[])userProviders.get(mode);
		if (providers.length != 0)
		{
			iter = parser.parse(providers).iterator();
			while (iter.hasNext())
			{
				LinkedList list = (LinkedList)iter.next();
				Object provObj = list.get(0);
				if (provObj instanceof IDetailProvider)
				{
					prov = (IDetailProvider)provObj;
					if (!detailProviderNames.contains(prov.getName()))
					{
						detailProviders.add(list);
						detailProviderNames.add(prov.getName());
					}
				}
			}
		}
		iter = parser.getProvidersNotSupportedByRoles().iterator();
		while (providers.length != 0 && iter.hasNext())
		{
			prov = (IDetailProvider)iter.next();
			hiddenConfigs.addAll(prov.getContextSlots());
		}		
	}	
	  
	/**
	 * One-shot consumer for one mode's global file; it stores the result in _globalProviders and
	 * wakes that mode's waiters.
	 */
	private class GlobalFileConsumer implements ICBDataConsumer
	{
		String _mode;
		
		private GlobalFileConsumer(String mode)
		{
			_mode = mode;				
		}
		
		public void dataAvailable(IComponentBusEvent cbe)
		{		
			// Only the reply to this consumer's own request is handled; replies meant for other
			// consumers on the same topic are ignored.
			if (cbe.getSource() == this)
			{
				ExtDetailsSingletonFactory.getBusInstance().removeConsumer(this, "GetGlobalFile");
				// A reply can arrive before a login has created the map, so the store waits for
				// it.
				synchronized(_syncLogin)
				{
					while (_globalProviders == null)
					{
						try
						{
							ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr$GlobalFileConsumer->dataAvailable(IComponentBusEvent cbe): BEFORE WAIT of _syncLogin", "ExtendedDetails", 1);
							_syncLogin.wait();
			    			ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr$GlobalFileConsumer->dataAvailable(IComponentBusEvent cbe): AFTER WAIT of _syncLogin", "ExtendedDetails", 1);
						}
						catch (InterruptedException e) { }
					}
				}
		
				MccsResponseData mrd = (MccsResponseData)cbe.getData();
				// An error code of 1 means success, and the returned text is stored as UTF-8
				// bytes.
				if (mrd.getErrorCode() == 1)
				{
					_globalProviders.put(_mode, I18NUtil.getBytes((String)mrd.getData(), "UTF-8"));
				}
				else
				{
					String mccsMsg = mrd.getData() == null ? null : ((String)mrd.getData()).trim();
					MessageFormat msgFormat = new MessageFormat(_retrieveExtDetailsMsgFormat);
					// For example, with mode DataEditor the pattern is filled with
					// "extdetails/global.DataEditor.extdetails.xml". The trimmed server text is
					// then appended after ": ", or only a period when there is no text.
					String fileName = "extdetails/global." + _mode + "." + "extdetails.xml";
					Object[] args = {fileName};
					String msg = msgFormat.format(args);
					String finalMsg;
					if (mccsMsg != null)									
					{
						finalMsg = msg + ":" + " " + mccsMsg + ".";
					}
					else
					{
 						finalMsg = msg + ".";
					}
					ExtDetailsSingletonFactory.getStatusbarInstance().showStatus(finalMsg);
					ExtDetailsSingletonFactory.getDebugInstance().debugIt(finalMsg, "ExtendedDetails", 3);
					// An empty array marks the failure so the waiting request stops waiting and
					// skips this file's providers.
					_globalProviders.put(_mode, new byte[0]);
				}				

				// Wakes requests waiting on this mode's global monitor in getDetailProviders.
				Object syncObject = _globalProviderSyncObjects.get(_mode);
				synchronized(syncObject)
				{
					syncObject.notifyAll();
				}
			}
		}
	}
	
	/**
	 * Same one-shot flow as GlobalFileConsumer, but for the user file, stored in _userProviders.
	 */
	private class UserFileConsumer implements ICBDataConsumer
	{
		String _mode;
		
		private UserFileConsumer(String mode)
		{
			_mode = mode;				
		}
		
		public void dataAvailable(IComponentBusEvent cbe)
		{		
			if (cbe.getSource() == this)
			{
				ExtDetailsSingletonFactory.getBusInstance().removeConsumer(this, "GetUserFile");
				synchronized(_syncLogin)
				{
					while (_userProviders == null)
					{
						try
						{
							ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr$UserFileConsumer->dataAvailable(IComponentBusEvent cbe): BEFORE WAIT of _syncLogin", "ExtendedDetails", 1);
							_syncLogin.wait();
			    			ExtDetailsSingletonFactory.getDebugInstance().debugIt("In ExtendedDetailsMgr$UserFileConsumer->dataAvailable(IComponentBusEvent cbe): AFTER WAIT of _syncLogin", "ExtendedDetails", 1);
						}
						catch (InterruptedException e) { }
					}
				}
	
				MccsResponseData mrd = (MccsResponseData)cbe.getData();
				if (mrd.getErrorCode() == 1)
				{
					_userProviders.put(_mode, I18NUtil.getBytes((String)mrd.getData(), "UTF-8"));
				}
				else
				{
					String mccsMsg = mrd.getData() == null ? null : ((String)mrd.getData()).trim();
					MessageFormat msgFormat = new MessageFormat(_retrieveExtDetailsMsgFormat);
					// The file name shown uses the current user name instead of "global"; a
					// failure here is only written to the debug log, not the status bar.
					String fileName = "extdetails/" + _userName + "." + _mode + "." + "extdetails.xml";
					Object[] args = {fileName};
					String msg = msgFormat.format(args);
					String finalMsg;
					if (mccsMsg != null)									
					{
						finalMsg = msg + ":" + " " + mccsMsg + ".";
					}
					else
					{
 						finalMsg = msg + ".";
					}
					ExtDetailsSingletonFactory.getDebugInstance().debugIt(finalMsg, "ExtendedDetails", 3);
					_userProviders.put(_mode, new byte[0]);
				}
				
				// Wakes requests waiting on this mode's user monitor in getDetailProviders.
				Object syncObject = _userProviderSyncObjects.get(_mode);
				synchronized(syncObject)
				{
					syncObject.notifyAll();
				}
			}				
		}
	}
}

/*
 * Counts the instances of a set of tracked data classes and their child classes on one cell.
 * getParentClassNames must run first: it fills _dataMap's keys from the sim_tracking_names system
 * property or from two default classes. getSubClassNames then fills each inner map, from
 * McKbCache, with the class itself and its children at count 0, and starts fireSMCountRequest.
 * That method sends one GetdSelections query per inner-map entry, each with its own
 * SMCountConsumer. Each reply stores its count and closes its query with CloseDataQuery. When the
 * number of replies equals _dataClassNumber, the round ends and _dataMap goes to
 * displayServiceData.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance serves a single cell and a single parent. _lock serializes the sending of a round
 * against the handling of its replies.
 */
public class WorkLoadCellServices
{
	// Synchronization lock object
	private Object _lock = null;
	private CellIdentifier _cellId=null;
	// The parent model of this data
	private IWorkLoad _parent = null;
	
	private boolean _queryInProcess; // true while count requests are outstanding
	
	// Component Bus variables
	private int _responseNumber;
	/**
	 * _dataClassNumber is the number of queries sent in the current round; _responseNumber counts
	 * the replies received, and the round ends when the two are equal.
	 */
	private int _dataClassNumber;
	/**
	 * Set by a NAK or ERR count reply, or when the cell is not registered; getSubClassNames resets
	 * it, and if it is set there no round is started.
	 */
	private boolean _error;
	/**
	 * Maps each parent class name to a HashMap that maps a class name (the parent or one of its
	 * children) to an Integer count.
	 */
	private HashMap _dataMap;
	
	// Component Bus initialization block
	private static ResourceBundle _searchBundle;
	private static ComponentBusCoordinator _busCoord;
	private static DebugCoordinator _debugCoord;
	private static final String BUNDLE_NAME = "centraladmin_WorkLoadDtls";
	private static final String WORKLOADDETAILS_MODULE 	= "Central Admin WorkLoadDetails Module";
	private static final String WORKLOADDETAILS_MODULE_DESC	= "Central Admin WorkLoadDetails Module";
	/**
	 * Reset to 0 at the start of each round; it then takes the first nonzero count that arrives in
	 * that round.
	 */
	private int _nComponentCount				= 0;

	static
	{
		// Grab data from I18nCoordinator
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_searchBundle = i18n.getResource(BUNDLE_NAME);
		
		// Grab the busCoord and debugCoord reference from our "SingletonFactory"
		_busCoord = SingletonFactory.getBusInstance();
		_debugCoord = SingletonFactory.getDebugInstance();
		_debugCoord.addDebugModule(WORKLOADDETAILS_MODULE, WORKLOADDETAILS_MODULE_DESC);
	}


	/**
	 * One instance per class being counted, remembering which inner-map entry its reply updates.
	 */
	private class SMCountConsumer implements ICBDataConsumer
	{
		private String _parentClassName;
		private String _subClassName;
		/**
		 * Becomes true only on the consumer whose reply completes the round.
		 */
		private boolean _allResponseBack;
		private boolean _dataBack;
		
		public SMCountConsumer(String parentClassName , String subClassName)
		{
			_parentClassName = parentClassName;
			_subClassName = subClassName;
			_allResponseBack = false;
			_dataBack = false;
		}			
		
		public boolean getDataBack()
		{
			return _dataBack;
		}
		
		public String getSubClassName()
		{
			return _subClassName;
		}
		
		/**
		 *  Handles the count response addressed to this consumer,
		 *     closes the query and reports once all responses are back
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			boolean bResult = false;
			synchronized(_lock)
			{
				if ( (this == cbe.getSource()) && 
				     (cbe.getDataType().equals("GetdSelections")) )
				{
					// The counter goes up for every matching reply, ACK or not, so a failed query
					// still counts toward the end of the round.
					_responseNumber ++;
					if(_responseNumber == _dataClassNumber)
					{
						_allResponseBack = true;
					}	
					_dataBack = true;
					_busCoord.removeConsumer(this, "GetdSelections");
					// OK, let's read the query id and count
					CellResponseData respData = (CellResponseData)cbe.getData();
					if(respData.isACK())
					{
						bResult = true;
						// Only the first field is used, split on whitespace into a query id and a
						// count. For "17 250", query 17 is closed and the entry is set to 250.
						FieldIterator fi =  new FieldIterator(respData.getI18NResponseStr());
						String data = new String(fi.next());
						StringTokenizer st =  new StringTokenizer(data);
						int qid = Integer.parseInt(st.nextToken());
						String count = st.nextToken();
						Vector v = new Vector();
						CellIdentifier cellId = _cellId;
						v.add(cellId);
						v.add(new Integer(qid));
						CloseQueryConsumer cqConsumer = new CloseQueryConsumer(qid);
						_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
						_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
						int icount = Integer.parseInt(count);
						// A reply with count 0 leaves the value at 0, so a later reply can still
						// set it.
						if(0 == WorkLoadCellServices.this._nComponentCount)
						    WorkLoadCellServices.this._nComponentCount = icount;
						HashMap map = (HashMap)_dataMap.get(_parentClassName);
						// The entry always exists during a round, because every query was created
						// from a key of this same inner map.
						int oldCount = ((Integer)map.get(_subClassName)).intValue();
						if( oldCount  != icount)
						     map.put(_subClassName, new Integer(icount));
					}
					else if(respData.isNAK() || respData.isERR())
					{
						bResult = false;
						_error = true;
						String msg = respData.getI18NResponseStr(); 
						_debugCoord.debugIt(msg, 2);
						_error = true;
					}
		
					if(_allResponseBack)
						_queryInProcess = false;
					
					// The bResult passed to the parent reflects only the reply that completes the
					// round, and the live _dataMap is passed.
					if(  (null != _cellId) && (_responseNumber == _dataClassNumber) )
					{
						_parent.displayServiceData(_dataMap, bResult ,WorkLoadCellServices.this._nComponentCount);
					}
				}
		     }	
		}
	}

	/**
	 * Only logs the result of closing a query; nothing else depends on it.
	 */
	private class CloseQueryConsumer implements ICBDataConsumer
	{
		private int _qid;
		
		public CloseQueryConsumer(int qid)
		{
			_qid = qid;
		}			
		
		/**
		 *  Handles the close query response addressed to this consumer
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			synchronized(_lock)
			{
				if ( (this == cbe.getSource()) && 
				     (cbe.getDataType().equals("CloseDataQuery")) )
				{
					_busCoord.removeConsumer(this, "CloseDataQuery");
					CellResponseData respData = (CellResponseData)cbe.getData();
					if(respData.isACK())
					{
						_debugCoord.debugIt("Impact Manager " + _cellId + " has successfully closed query for " + _qid, 1);
					}
					else if(respData.isNAK() || respData.isERR())
					{
						String msg = respData.getI18NResponseStr(); 
						_debugCoord.debugIt(msg, 2);
					}
				}
			}
		}
	}

	
	/**
	 * _dataMap starts empty, so fireSMCountRequest sends nothing until getParentClassNames and
	 * getSubClassNames have filled it.
	 */
	public WorkLoadCellServices(CellIdentifier cellId, IWorkLoad parent)
	{
		_parent = parent;
		_cellId = cellId;
		_dataMap = new HashMap();
		_error = false;
		_lock = new Object();
		_queryInProcess = false;
	}
	
	/**
	 * Starts a new round unless one is outstanding: resets the counters and sends one count
	 * request for every class in _dataMap.
	 */
	public void fireSMCountRequest()
	{
		if(_dataMap == null)
		   return; 
		// Requests are sent while _lock is held, so a reply handled on another thread waits until
		// all queries of the round are out and _dataClassNumber is final.
		synchronized(_lock)
		{
		if(_queryInProcess)
		   return;
		_dataClassNumber = 0;
		_responseNumber = 0;
		_queryInProcess = true;
		_nComponentCount = 0;
		HashMap dataMap = _dataMap;
		Iterator ite = dataMap.keySet().iterator();
		while(ite.hasNext())
		{
			String parentClassName = (String)ite.next();
			HashMap map = (HashMap)dataMap.get(parentClassName);
			// The total is computed before any request is sent, so the end of the round is known
			// before any reply arrives. With no entries, nothing is sent, the parent is never
			// notified, and _queryInProcess is cleared.
			_dataClassNumber = _dataClassNumber + map.size(); 
		}
		if(_dataClassNumber == 0)
		{
			_queryInProcess = false;
			return;
		}
		ite = dataMap.keySet().iterator();
		int i = 0;
		while(ite.hasNext())
		{
			String parentClassName = (String)ite.next();
			HashMap map = (HashMap)dataMap.get(parentClassName);
			Iterator it = map.keySet().iterator();
			
			while(it.hasNext())
			{
				String subClassName = (String)it.next();
				SMCountConsumer consumer  = new SMCountConsumer(parentClassName, subClassName);
				_busCoord.addConsumer(consumer, "GetdSelections");
				Vector args = new Vector();
				CellIdentifier cellId = _cellId;
				args.add(cellId);
				args.add(buildTrackingQuery(subClassName));
				_busCoord.fireDataRequest(consumer, "GetdSelections", args);
			}
		}
		}
	}
	
	/**
	 * Builds the query that selects all instances of the given class
	 */
	private String buildTrackingQuery(String dataClassName)
	{
		// For a class named X, this returns "ALL from X END".
		return "ALL from "+dataClassName+" END";
	}

	/**
	 * Spaces, commas and tabs separate the names. A missing or empty property falls back to the
	 * two default classes from Constants.
	 */
	public void getParentClassNames()
	{
		if( null == _cellId)
		    return;
		String dataClassNames = System.getProperty("sim_tracking_names");
		HashMap dataMap = _dataMap;
		if(dataClassNames != null && dataClassNames.length() > 0)
		{
	        StringTokenizer st = new StringTokenizer(dataClassNames, " ,\t");
		    while (st.hasMoreTokens()) 
		    {
			    // put replaces any existing inner map with an empty one, so calling this again
			    // drops all collected counts.
			    dataMap.put(st.nextToken(), new HashMap());  
		    }
		}
		else
		{
		    dataMap.put(Constants.SMO_COMPONENT_CLASS, new HashMap());
		    dataMap.put(Constants.SMO_RELATIONSHIP_IMPACT_CLASS, new HashMap());
		}
		return;
	}

	/**
	 * Rebuilds every inner map and then starts a count round, but only if the cell proved to be
	 * registered.
	 */
	public void getSubClassNames()
	{
		_error = false;
		if( null == _cellId)
		    return;
		HashMap dataMap = _dataMap;
		Iterator ite = dataMap.keySet().iterator();
		while(ite.hasNext())
		{
			String dataClassName = (String)ite.next();
			HashMap map = (HashMap)dataMap.get(dataClassName);
			map.clear();
			// The parent class gets its own entry, so its instances are counted alongside each
			// child class.
			map.put(dataClassName, new Integer(0));
			try
			{
			    // With no data model or no such class, the inner map keeps only the parent entry
			    // at count 0.
			    if(McKbCache.getInstance().getDataModel(_cellId) == null)
			       continue;
				McClass parentClass = McKbCache.getInstance().getDataModel(_cellId).getClassByName(dataClassName);
				if(parentClass == null)
				   continue;
				List subClassList = parentClass.getChildClasses();
				Iterator it = subClassList.iterator();
				while(it.hasNext())
				{
					McClass subclass = (McClass)it.next();
					String subclassName = subclass.getName();
					map.put(subclassName, new Integer(0));
				}
			}
		    catch(CellNotRegisteredException nre)
		    {
			    // The first unregistered-cell error stops the loop, so any later classes keep
			    // their previous inner maps.
			    _debugCoord.debugIt("Impact Manager " + _cellId + " is not registered.", 2);
			    _error = true;
			    break;
		    }
		}
		if(false == _error)
			fireSMCountRequest();
	}
	
}

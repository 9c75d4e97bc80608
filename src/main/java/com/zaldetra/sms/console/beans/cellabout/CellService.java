/*
 * Counts the instances of a set of tracked classes, and of their direct child classes, on one cell
 * and shows the counts in a panel. start builds the model and view, fills the model's map with
 * parent class names, expands each parent into its child classes with zero counts, and fires one
 * "GetdSelections" bus request per class name. Each reply goes to its own SMCountConsumer, which
 * stores the count, closes the query through a CloseQueryConsumer, and bumps a response counter
 * guarded by _lock. After an error, a TimeOutWatcher thread per request counts out the requests
 * still pending. When the counter reaches the total, the model is told the round ended and
 * notifies its listeners; refresh repeats the expansion and the requests, and stop interrupts the
 * watchers and tears down the view and model.
 */
package com.zaldetra.sms.console.beans.cellabout;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CellService Controller
 * 
 */
public class CellService
implements IController
{
  /**
   * Only stores the references; start must run before stop, copy or a refresh, because the model,
   * view and lock are created there.
   */
  protected CellService(CellAbout cellAbout, CellIdentifier id)
  {
    _cellAbout = cellAbout;
    _cellId = id;
  }

  /**
   * Start the service module.
   *
   */
  public void start()
  {
    CellAbout.DEBUG.debugIt("CellService.start()", 1);

    _model = new CellServiceModel();
    _view = new CellServiceView(_model, _cellId);
    
    _model.start();
    _view.start();

    _buttonListener = new RefreshButtonListener();
    _view.addActionListener(_buttonListener);
    
    _cellAbout.addPanel(_view.getView(), 2);
    
    // The lock and the cleared error flag must exist before the first requests fire, because
    // consumers and watchers rely on both.
    _lock = new Object();
    _error = false;
    _model.errorOccured(false);
    
    // Parent names must be in the model's map before the subclass step iterates over its keys.
    getParentClassNames();
    getSubClassNames();
  }
  
  /**
   * Stop the service module.
   *
   */
  public void stop()
  {
    CellAbout.DEBUG.debugIt("CellService.stop()", 1);

    _cellAbout.removePanel(_view.getView());
    
    _view.removeActionListener();
    
    Object[] watchers = _watchers.toArray();
    for (int i = 0; i < watchers.length; i++)
    {
      ((Thread)watchers[i]).interrupt();
    }
    
    _view.stop();
    _model.stop();
  }
  
  /**
   * Handle 'copy' action.
   *
   */
  public void copy()
  {
    _view.copy();
  }
  
  /**
   * Keys come from the sim_tracking_names property, split on spaces, commas and tabs, so "A, B"
   * gives keys A and B, each with an empty inner map. A repeated name collapses to one key, and an
   * absent or empty property falls back to the two constant classes.
   */
  private void getParentClassNames()
  {
    String dataClassNames = 
      System.getProperty("sim_tracking_names");
    
    HashMap dataMap = (HashMap)_model.getData();
    if (dataClassNames != null && dataClassNames.length() > 0)
    {
      StringTokenizer st = new StringTokenizer(dataClassNames, " ,\t");
      while (st.hasMoreTokens())
      {
        String name = st.nextToken();
        dataMap.put(name, new HashMap());
      }
    }
    else
    {
      dataMap.put(Constants.SMO_COMPONENT_CLASS, new HashMap());
      dataMap.put(Constants.SMO_RELATIONSHIP_IMPACT_CLASS, new HashMap());    
    }
  }
  
  /**
   * Rebuilds each parent's inner map as the parent itself plus every child class, all with count
   * 0, so the parent is queried too. If the cell has no data model or the class is unknown, only
   * the parent entry is kept and it is still queried. An unregistered cell stops the loop and
   * reports the error without firing any request.
   */
  private void getSubClassNames()
  {
    HashMap dataMap = (HashMap)_model.getData();
    Iterator ite = dataMap.keySet().iterator();
    while (ite.hasNext())
    {
      String dataClassName = (String)ite.next();
      
      HashMap map = (HashMap)dataMap.get(dataClassName);
      // Clearing on every refresh drops counts and subclasses from the previous round before the
      // entries are rebuilt.
      map.clear();
      map.put(dataClassName, new Integer(0));
      try
      {
        if(McKbCache.getInstance().getDataModel(_cellId) == null)
        {
        	continue;
        }
        McClass parentClass = McKbCache.getInstance().getDataModel(_cellId).getClassByName(dataClassName);
        if (parentClass == null)
        {
          continue;
        }

        List subClassList = parentClass.getChildClasses();
        Iterator it = subClassList.iterator();
        while (it.hasNext())
        {
          McClass subclass = (McClass)it.next();
          String subclassName = subclass.getName();
          map.put(subclassName, new Integer(0));    
        }
      }
      catch (CellNotRegisteredException nre)
      {
        CellAbout.DEBUG.debugIt("Impact Manager " + _cellId + 
          " is not registered.", 2);
        _error = true;
        break;
      }
    }
    
    if (_error)
    {
      _model.errorOccured(true);
    }
    else
    {
      fireSMCountRequest();
    } 
  }
  
  /**
   * For a class named X this yields "ALL from X END".
   */
  private String buildTrackingQuery(String dataClassName)
  {
    return "ALL from " + dataClassName + " END";
  }
  
  /**
   * Sums every inner map's size before any request fires, so a reply that arrives early is
   * compared against the full total. For example, parents with 3 and 1 entries give a total of 4,
   * and the round ends when the response counter reaches 4.
   */
  private void fireSMCountRequest()
  {
    _dataClassNumber = 0;
    _responseNumber = 0;
    
    // Starting a round clears the model's changed flag, so the round ends with a no_component
    // event unless some count differs from the stored one.
    _model.setQueryInProcess(true);
    
    HashMap dataMap = (HashMap)_model.getData(); 
    Iterator ite = dataMap.keySet().iterator();
    while (ite.hasNext())
    {
      String parentClassName = (String)ite.next();
      
      HashMap map = (HashMap)dataMap.get(parentClassName);
      _dataClassNumber += map.size();
    } 
    
    ite = dataMap.keySet().iterator();
    int i = 0;
    while (ite.hasNext())
    {
      String parentClassName = (String)ite.next();
      
      HashMap map = (HashMap)dataMap.get(parentClassName);

      Iterator it = map.keySet().iterator();
      while (it.hasNext())
      {
        String subClassName = (String)it.next();

        SMCountConsumer consumer = new SMCountConsumer(parentClassName, subClassName);
        // The consumer is registered before its request fires, so its reply has a listener waiting
        // for it.
        CellAbout.BUS.addConsumer(consumer, "GetdSelections"); 
      
       
        Vector args = new Vector();
        args.add(_cellId);
        args.add(buildTrackingQuery(subClassName));
        
        CellAbout.BUS.fireDataRequest(consumer, "GetdSelections", args); 
        
        // One watcher per request; it is a daemon so it does not keep the JVM alive, and it is
        // tracked so stop can interrupt it.
        TimeOutWatcher watch = new TimeOutWatcher(consumer);
        watch.setDaemon(true);
        _watchers.add(watch);
        watch.start();
      }
    }
  }
  
  /**
   * Handles the reply to one class's count request; events whose source is another consumer are
   * ignored.
   */
  private class SMCountConsumer
  implements ICBDataConsumer
  {
    public SMCountConsumer(String parentClassName, String subClassName)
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
    
    public void dataAvailable(IComponentBusEvent cbe) {
		if (cbe.getSource() == this) {
			CellAbout.BUS.removeConsumer(this, "GetdSelections");

			CellResponseData respData = (CellResponseData) cbe.getData();

			if (respData.isACK()) {
				FieldIterator fi = new FieldIterator(respData
						.getI18NResponseStr());

				// The first field of the reply holds the query id and the count separated by
				// whitespace, so "17 42" gives query 17 and count 42.
				String data = new String(fi.next());
				StringTokenizer st = new StringTokenizer(data);
				int qid = Integer.parseInt(st.nextToken());
				String count = st.nextToken();

				// close the query
				Vector v = new Vector();
				v.add(_cellId);
				v.add(new Integer(qid));

				// The query is closed as soon as its count is read, and the close result is only
				// logged.
				CloseQueryConsumer cqConsumer = new CloseQueryConsumer(qid);

				CellAbout.BUS
						.addConsumer(cqConsumer, "CloseDataQuery");
				CellAbout.BUS.fireDataRequest(cqConsumer, "CloseDataQuery",
						v);

				// Model writes are made under the model's monitor, which the watcher also takes
				// when it ends a round.
				synchronized (_model) {
					_model.setData(_parentClassName, _subClassName, Integer
							.parseInt(count));
				}
			} else if (respData.isNAK() || respData.isERR()) {
				// Setting the shared flag makes every watcher of a request that is still pending
				// count that request out on its next poll. The model's error event waits until the
				// round ends, because a query is in process.
				_error = true;

				String msg = null;
				msg = respData.getI18NResponseStr();

				CellAbout.DEBUG.debugIt(msg, 2);
				synchronized (_model) {
					_model.errorOccured(true);
				}
			}

			// The counter is shared with TimeOutWatcher. Setting _dataBack under the same lock
			// makes sure each request is counted exactly once, either here or by the watcher. It is
			// counted after its count is stored, so the reply that completes the round finds all
			// counts in the model.
			synchronized (_lock) {
				if (!_dataBack) {
					_responseNumber++;			    
					if (_responseNumber == _dataClassNumber) {
						_allResponseBack = true;
					}
				}

				_dataBack = true;
			}

			// Only the consumer whose increment reached the total has this set, so the round is
			// ended once, here.
			if (_allResponseBack) {
				_model.setQueryInProcess(false);
				_cellAbout.increaseResponseBack();
			}
		}
    }
    private String _parentClassName;
    private String _subClassName;
    private boolean _allResponseBack;
    private boolean _dataBack;
  }

  /**
   * The listener for the 'refresh' action.
   *
   */
  private class RefreshButtonListener
  implements ActionListener
  {
    /**
     * Process the "Refresh" action.
     *
     * @param e Action event.
     */
    public void actionPerformed(ActionEvent e)
    {
      _error = false;
      _model.errorOccured(false);
      getSubClassNames();
    }
  }
  
  /**
   * Closes one server-side query; failures are only logged.
   */
  private class CloseQueryConsumer
  implements ICBDataConsumer
  {
    public CloseQueryConsumer(int qid)
    {
      _qid = qid;
    }
    
    public void dataAvailable(IComponentBusEvent cbe)
    {
      if (cbe.getSource() != this)
      {
        return;
      }

      CellAbout.BUS.removeConsumer(this, "CloseDataQuery");

      CellResponseData respData = (CellResponseData)cbe.getData();

      if (respData.isACK())
      {
        //no error handling of failure
        CellAbout.DEBUG.debugIt("Impact Manager " + 
          _cellId + " has successfully closed query for " + 
          _qid, 1);
      }
      else if (respData.isNAK() || respData.isERR())
      {
        String msg = respData.getI18NResponseStr();
      
        CellAbout.DEBUG.debugIt(msg, 2);
      }
    }
    private int _qid;
  }
  
  /**
   * Watches one count request and counts it out if an error occurs before its reply arrives.
   */
  private class TimeOutWatcher
  extends Thread
  {
    public TimeOutWatcher(SMCountConsumer consumer)
    {
      _consumer = consumer;
    }
    
    /**
     * Polls every 3 seconds. Without an error, it stops once its reply has arrived and keeps
     * polling until then or until the service stops.
     */
    public void run()
    {
      boolean done = false;
      
      while (!done)
      {
        try
        {
          this.sleep(3 * 1000);
        }
        catch (InterruptedException e)
        {
          // An interrupt comes from stop; a request with no reply yet is unregistered, so a late
          // reply is not processed, and it is not counted.
          if (!_consumer.getDataBack())
          {
            CellAbout.BUS.removeConsumer(_consumer, "GetdSelections");
          }
          break;
        }
        
        if (_error)
        {
          done = true;
          synchronized (_lock)
          {
            // Marking the request as answered under the lock keeps a late reply from counting it a
            // second time. If it was the last one outstanding, this watcher ends the round.
            if (!_consumer.getDataBack())
            {
              CellAbout.BUS.removeConsumer(_consumer, "GetdSelections");
              _consumer._dataBack = true;
 
              _responseNumber++;  
              
              if (_responseNumber == _dataClassNumber)
              {
                synchronized (_model)
                {
                  _model.setQueryInProcess(false);
                  _cellAbout.increaseResponseBack();
                }
              }
            }
          }
        }
        else 
        {
          if (_consumer.getDataBack())
          {
            done = true; 
          }
        }
      }
      // Removing itself leaves only live watchers for stop to interrupt.
      _watchers.remove(this);
    }
    
    private SMCountConsumer _consumer;
  }

  private CellAbout _cellAbout = null;
  private CellIdentifier _cellId = null;
  private CellServiceModel _model = null;
  private CellServiceView _view = null;
  private RefreshButtonListener _buttonListener = null;
  private CellStatusListener _cellListener = null;
  
  private Object _lock = null;
  
  /**
   * A Vector because watcher threads add and remove entries while stop reads them, and its methods
   * are synchronized.
   */
  private Vector _watchers = new Vector();
  
  /**
   * Set by a failed reply or an unregistered cell and polled by every watcher; only start and
   * refresh clear it.
   */
  private boolean _error;
  
  /**
   * Requests in the current round, and requests answered or counted out so far; both are
   * incremented only under _lock.
   */
  private int _dataClassNumber;
  private int _responseNumber;
}

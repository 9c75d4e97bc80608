/*
 * Holds the instance counts per parent class and class name, and tells listeners how each round of
 * count queries ended. The data is a map from parent class name to a map from class name to
 * Integer count; start creates it and CellService fills it. Starting a round clears the changed
 * flag, setData marks it when a count differs, and ending the round fires exactly one of an error,
 * a model-changed or a no_component event. An error reported outside a round is announced at once.
 */
package com.zaldetra.sms.console.beans.cellabout;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;

/**
 * CellServiceModel
 * 
 */
public class CellServiceModel
implements IModel
{  
  /**
   * Nothing is created here; start must run before any other call, because the map and listener
   * list are built there.
   */
  protected CellServiceModel()
  {
  }
  
  /**
   * Start the model.
   *
   */
  public void start()
  {
    CellAbout.DEBUG.debugIt("CellServiceModel.start()", 1);
    
    _dataMap = new HashMap();
    _listeners = new ArrayList();
    _queryInProcess = false;
    _dataChanged = false;
    _error = false;
  }

  /**
   * Stop the model.
   *
  */
  public void stop()
  {
    CellAbout.DEBUG.debugIt("CellServiceModel.stop()", 1);
    
    // Inner maps are cleared before the outer map; afterwards getData returns null until start
    // runs again.
    if (_dataMap != null)
    {
      Iterator ite = _dataMap.keySet().iterator();
      while (ite.hasNext())
      {
        String key = (String)ite.next();
        HashMap value = (HashMap)_dataMap.get(key);
        value.clear();
      }
      _dataMap.clear();
      _dataMap = null;
    }
    
    if (_listeners != null)
    {
      _listeners.clear();
      _listeners = null;
    }
  }

  /**
   * Add the Model Change Listener onto the model.
   *
   * @param l Model Change Listener.
   */
  public void addListener(ModelChangeListener l)
  {
    if (!_listeners.contains(l))
    {
      _listeners.add(l);
    }
  }

  /**
   * Remove the Model Change Listener from the model.
   *
   * @param l Model Change Listener.
   */
  public void removeListener(ModelChangeListener l)
  {
    if (_listeners.contains(l))
    {
      _listeners.remove(l);
    }
  }

  /**
   * Return the data associated with the model.
   *
   * @return Object - The data associated with the model.
   */
  public Object getData()
  {
    return _dataMap;
  }

  /**
   * Set the data for the model.
   *
   * @param data Data.
   */
  public void setData(Object data)
  {
    // Null clears and drops the map; a value of any other type than HashMap is ignored.
    if (data == null)
    {
      _dataMap.clear();
      _dataMap = null;
    }
    else if (data instanceof HashMap)
    {
      _dataMap = (HashMap)data;
    }
  }

  /**
   * Signals that the model has been changed.
   */
  public void fireModelChangedEvent()
  {
    int size = _listeners.size();
    // Listeners are notified from the last registered to the first.
    for (int i = size - 1; i > -1; i --)
    {
      ModelChangeListener l = (ModelChangeListener)_listeners.get(i);
      l.modelChanged(new EventObject(this));
    }
  }
  
  /**
   * The parent and class name must already be in the map with an Integer. For example, a stored 0
   * and a new count of 5 stores 5 and marks the round as changed, while an equal count changes
   * nothing.
   */
  protected void setData(String parentClassName, String subClassName, int count)
  {
    HashMap map = (HashMap)_dataMap.get(parentClassName);
    int oldCount = ((Integer)map.get(subClassName)).intValue();
    if (oldCount != count)
    {
      map.put(subClassName, new Integer(count));
      _dataChanged = true;
    }
  }
  
  protected void setQueryInProcess(boolean inProcess)
  {
    _queryInProcess = inProcess;
    
    if (_queryInProcess)
    {
      _dataChanged = false;
    }
    else 
    {
      // An error takes precedence; otherwise a round in which no count differed ends with
      // no_component, even if the stored counts are nonzero.
      if (_error)
      {
         fireErrorOccuredEvent();;
      }
      else if (_dataChanged)
      {
        fireModelChangedEvent();
      }
      else
      {
        fireNoComponentsEvent();
      }
    }
  }
  
  protected void errorOccured(boolean error)
  {
    _error = error;
    
    // During a round the event is deferred, and setQueryInProcess(false) fires it when the round
    // ends.
    if (_error && !_queryInProcess)
    {
      fireErrorOccuredEvent();;
    }
  }

  private void fireErrorOccuredEvent()
  {
    int size = _listeners.size();
    for (int i = size - 1; i > -1; i --)
    {
      ModelChangeListener l = (ModelChangeListener)_listeners.get(i);
      ModelChangeEvent event = new ModelChangeEvent(this);
      event.setMsg("error");
      l.modelChanged(event);
    }
  }

  private void fireNoComponentsEvent()
  {
    int size = _listeners.size();
    for (int i = size - 1; i > -1; i --)
    {
      ModelChangeListener l = (ModelChangeListener)_listeners.get(i);
      ModelChangeEvent event = new ModelChangeEvent(this);
      event.setMsg("no_component");
      l.modelChanged(event);
    }
  }
  private HashMap _dataMap;

  // Used to store a list of ModelChangeListener
  private ArrayList _listeners;
  
  private boolean _queryInProcess;
  
  private boolean _dataChanged;
  
  private boolean _error;
}

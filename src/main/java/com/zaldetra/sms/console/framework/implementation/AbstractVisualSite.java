package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.ComponentVisibilityChangedEvent;
import com.zaldetra.sms.console.framework.IComponentVisibilityChangedListener;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IVisualSite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

/**
 * AbstractVisualSite handles the GUI interface between the components and the
 * physical UI representation. Components that express interest will have their
 * main component visible and other components can be hidden.
 */
public abstract class AbstractVisualSite implements IVisualSite
{
  protected JPanel _visualArea = null;
  /**
   * _componentHash maps component IDs to components. _visibilityMap maps the same IDs to Boolean
   * visibility.
   */
  protected HashMap _componentHash; //NOPMD
  protected HashMap _visibilityMap; //NOPMD
  protected LinkedList _visibilityListeners; //NOPMD

  /**
   * Constructs a VisualSite
   */
  protected AbstractVisualSite()
  {
    _componentHash = new HashMap();
    _visibilityMap = new HashMap();
    _visibilityListeners = new LinkedList();
  }


  public void init()
  {
    _visualArea = Framework.getInstance().getVisualPanel();
  }

  /*
   * do show/hide notification, send events.
   */
  protected void notifyShowHide(HashMap newVis)
  {
    // newVis maps component IDs to Boolean and replaces _visibilityMap wholesale. IDs missing from
    // newVis are forgotten without a hide event. A null value makes unboxing throw
    // NullPointerException.
    Boolean newBool;
    String newVisKey;
    boolean hasShownComponent = false;
    
    Iterator i = newVis.keySet().iterator();
    
    // Show and hide
    while (i.hasNext()) {
      // State changes
      newVisKey = (String)i.next();
      newBool = (Boolean)newVis.get(newVisKey);
      
      if (newBool) {
        hasShownComponent = true;
      }
      if (_visibilityMap.containsKey(newVisKey)) {
        Boolean oldBool = (Boolean)_visibilityMap.get(newVisKey);
        
        // Components already known are notified only when their visibility actually flips.
        if (newBool.booleanValue() != oldBool.booleanValue()) {
          IPluggableComponent comp;
          comp = (IPluggableComponent)_componentHash.get(newVisKey);
          
          if (newBool) {
            // changed from false to true
            hasShownComponent = true;
            ComponentVisibilityChangedEvent event = new ComponentVisibilityChangedEvent(comp, true);
            // Listeners hear of the change before the component's own show() or hide() runs.
            fireComponentVisibilityChangedEvent(event);
            comp.show();
          } else {
            // changed from true to false
            ComponentVisibilityChangedEvent event = new ComponentVisibilityChangedEvent(comp, false);
            fireComponentVisibilityChangedEvent(event);
            comp.hide();
          }
        }
      } else {
        // Components not known before always get an event, whichever state they start in.
        IPluggableComponent comp;
        comp = (IPluggableComponent)_componentHash.get(newVisKey);
        
        if (newBool) {
          // not known before, show
          hasShownComponent = true;
          ComponentVisibilityChangedEvent event = new ComponentVisibilityChangedEvent(comp, true);
          fireComponentVisibilityChangedEvent(event);
          comp.show();
        } else {
          // not known before, hide
          ComponentVisibilityChangedEvent event = new ComponentVisibilityChangedEvent(comp, false);
          fireComponentVisibilityChangedEvent(event);
          comp.hide();
        }
      }
    }
    
    // If no entry is visible, including an empty map, one extra event with a null component and
    // false is fired.
    if (hasShownComponent == false) {
      ComponentVisibilityChangedEvent event = new ComponentVisibilityChangedEvent(null, false);
      fireComponentVisibilityChangedEvent(event);
    }

    // make it current
    _visibilityMap = newVis;
  }
  
  public abstract void add(IPluggableComponent comp);

  public abstract void remove(IPluggableComponent comp);

  
  /**
   * Method that fires a ComponentVisibilityChangedEvent
   */
  protected void fireComponentVisibilityChangedEvent(ComponentVisibilityChangedEvent event)
  {
    // Listeners must not add or remove listeners from stateChanged, because that changes the
    // LinkedList during iteration.
    Iterator iter = _visibilityListeners.iterator();
    IComponentVisibilityChangedListener listener;
    
    while (iter.hasNext()) {
      listener = (IComponentVisibilityChangedListener)iter.next();
      listener.stateChanged(event);
    }
  }
  
  
  
  /**
   * Returns null, not false, for a name that has never been in a visibility update.
   */
  public Boolean isVisible(String name)
  {
    return (Boolean)_visibilityMap.get(name);
  }


  public abstract void showComponent(IPluggableComponent comp);

  public abstract void hideComponent(IPluggableComponent comp);

  public abstract void hideComponents(List comps);


  /**
   * Adds a component to the list of components to be notified if the visibility
   * of a component has changed
   */
  public void addComponentVisibilityChangedListener(IComponentVisibilityChangedListener listener)
  {
    _visibilityListeners.add(listener);
  }

  /**
   * Removes a component from the list of components to be notified if the visibility
   * of a component has changed
   */
  public void removeComponentVisibilityChangedListener(
      IComponentVisibilityChangedListener listener)
  {
    _visibilityListeners.remove(listener);
  }
}

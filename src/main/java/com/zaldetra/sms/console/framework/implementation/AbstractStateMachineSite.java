package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IStateMachineSite;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * AbstractStateMachineSite implements the basic part of the
 * IStateMachineSite. Pressing ESC in a registered component cancels the
 * state of the channel it was registered for.
 */
public abstract class AbstractStateMachineSite
  implements IStateMachineSite
{
  /**
   * Maps registered components to channel names. Weak keys let a component that is no longer
   * reachable drop out without unregister. The map is synchronized because the AWT thread reads
   * it.
   */
  private Map _eventSource;
  
  /**
   * Constructs a StateMachineSite.
   */
  protected AbstractStateMachineSite()
  {
    _eventSource = Collections.synchronizedMap(new WeakHashMap());
    // Add awt listener for ESC key
    Toolkit.getDefaultToolkit().addAWTEventListener(
      new AWTEventListener()
      {
        public void eventDispatched(AWTEvent event)
        {
          // The cast holds because the listener is registered only for KEY_EVENT_MASK.
          KeyEvent ke = (KeyEvent)event;
          boolean isEscape = ke.getKeyCode() == KeyEvent.VK_ESCAPE;
          boolean isEventPress = ke.getID() == KeyEvent.KEY_PRESSED;
          if (isEscape & isEventPress) {
            // This runs for ESC anywhere in the application. An unregistered source yields a null
            // channel, which is still passed to cancelState.
            String channel = (String)_eventSource.get(ke.getSource());
            cancelState(channel);
          }
        }
      },
      AWTEvent.KEY_EVENT_MASK);
  }
  
  
  public void register(Component src, String channel)
  {
    _eventSource.put(src, channel);
  }


  public void unregister(Component src)
  {
    _eventSource.remove(src);
  }


  public void init()
  {
  }
}

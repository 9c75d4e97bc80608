/*
 * Serializable bean naming one component by event source, component id and component event type,
 * each null until set. Three public constants give string keys for these same values.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public class ComponentCriteria
  implements Serializable
{

private static final long serialVersionUID = 1L;
public static final String COMPONENT_ID_KEY                 = "componentId";
public static final String EVENT_SOURCE_KEY                 = "eventSource";
public static final String COMPONENT_EVENT_TYPE_KEY         = "componentEventType";
 
private String eventSource = null;
private String componentId = null;
private String componentEventType = null;
  
  public String getEventSource()
  {
    return eventSource;
  }
  
  public void setEventSource(String eventSource)
  {
    this.eventSource = eventSource;
  }
  
  public String getComponentId()
  {
    return componentId;
  }
  
  public void setComponentId(String componentId)
  {
    this.componentId = componentId;
  }
  
  public String getComponentEventType()
  {
    return componentEventType;
  }
  
  public void setComponentEventType(String componentEventType)
  {
    this.componentEventType = componentEventType;
  }
  
  /**
   * Joins event source, component id and event type with colons and ends with a trailing colon, so
   * values "src", "42" and "UP" give "src:42:UP:". Unset fields print as "null".
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(eventSource);
    buffer.append(":");
    buffer.append(componentId);
    buffer.append(":");
    buffer.append(componentEventType);
    buffer.append(":");
    return buffer.toString();
  }
  
}

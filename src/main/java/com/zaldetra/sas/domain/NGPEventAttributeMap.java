/*
 * Stores event attribute names and values in a HashMap and interns strings on each put, so
 * repeated names and common values share one instance. A static set of well-known slot names and a
 * synchronized set of common values decide which values go through String.intern. Other string
 * values go through WeakStringPoolInterner instead. putDefaultSlotValue adds its value to the
 * shared value set, so later puts of that value on any map use String.intern. The map can also
 * carry a root EventClass, which the copy constructor carries over.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.util.string.WeakStringPoolInterner;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * It is a NGPEventAttributeMap class that defines
 * event attribute slot name (key) and value into HashMap.
 *  
 **/
public class NGPEventAttributeMap extends HashMap<String, Object>
{
  private static final long serialVersionUID = 8642107584965843548L;
  /**
   * slotNames is written only in the static initializer and only read afterwards, so it is a plain
   * HashSet. slotValues also grows through putDefaultSlotValue, which is why it has the
   * synchronized wrapper.
   */
  private static final Set<String> slotNames = new HashSet<String>(100);
  private static final Set<String> slotValues = Collections.synchronizedSet(new HashSet<String>(110));

  static
  {
    // Initialize the commonly known slot names and values.
    slotNames.add("CLASS");
    slotNames.add("mc_client_address");
    slotNames.add("mc_location");
    slotNames.add("mc_service");
    slotNames.add("mc_host");
    slotNames.add("mc_host_address");
    slotNames.add("mc_host_class");
    slotNames.add("mc_object_class");
    slotNames.add("mc_object_owner");
    slotNames.add("mc_object");
    slotNames.add("mc_tool_class");
    slotNames.add("mc_tool");
    slotNames.add("mc_origin_class");
    slotNames.add("mc_origin");
    slotNames.add("mc_event_category");
    slotNames.add("mc_event_subcategory");
    slotNames.add("status");
    slotNames.add("severity");
    slotNames.add("mc_original_severity");
    slotNames.add("mc_origin_sev");
    slotNames.add("mc_priority");
    slotNames.add("mc_original_priority");
    slotNames.add("mc_owner");
    slotNames.add("administrator");
    slotNames.add("adapter_host");
    slotNames.add("mc_tool_id");
    slotNames.add("mc_tool_address");
    slotNames.add("mc_acl");
    slotNames.add("mc_bad_slot_names");
    slotNames.add("mc_smc_alias");
    slotNames.add("mc_smc_impact");
    slotNames.add("mc_event_model_version");
    slotNames.add("mc_object_uri");
    slotNames.add("mc_smc_id");
    slotNames.add("mc_smc_type");
    slotNames.add("pn_vm_host");
    slotNames.add("pn_group_ids");
    slotNames.add("pn_groups");
    slotNames.add("pn_baseline_type");
    slotNames.add("pn_old_severity");
    slotNames.add("pn_highest_severity");
    slotNames.add("pn_suppress_type");
    slotNames.add("pn_suppress_mode");
    slotNames.add("mc_parameter");
    slotNames.add("mc_parameter_unit");

    slotValues.add("");
    slotValues.add(" ");
    slotValues.add("%");
    slotValues.add("[]");
    slotValues.add("TRUE");
    slotValues.add("FALSE");

    // Handle slot value from -1 to 100.
    for (int i = -1; i <= 100; i++)
    {
      // Adds "-1" through "100" as decimal strings, so a value of "42", for example, is interned
      // with String.intern.
      slotValues.add("" + i);
    }
    
  }

  /**
   * The root class
   */
  private EventClass rootClass;

  /**
   * The constructor
   */
  public NGPEventAttributeMap()
  {
    super();
  }

  public NGPEventAttributeMap(NGPEventAttributeMap copy)
  {
    super(copy);
    rootClass = copy.rootClass;
  }

  /**
   * The constructor with EventClass
   * 
   * @param rootClass
   */
  public NGPEventAttributeMap(EventClass rootClass)
  {
    this.rootClass = rootClass;
  }

  /** {@inheritDoc} */
  @Override
  public Object put(String key, Object value)
  {
    // A known key, or a value already in slotValues, selects String.intern. For a non-String
    // value, contains simply returns false, so only the key decides. Non-string values are stored
    // unchanged on either branch.
    if (slotNames.contains(key) || slotValues.contains(value))
    {
      if (value instanceof String)
        value = ((String) value).intern();
    }
    else
    {
      if (value instanceof String)
      {
        value = WeakStringPoolInterner.getInstance().intern((String) value);
      }
    }

    // The key is interned as well; a null key throws at this call.
    return super.put(key.intern(), value);
  }

  /**
   * This method add or updates existing default slot attribute value.
   * 
   * @param key
   * @param value
   * @return Object
   */
  public Object putDefaultSlotValue(String key, Object value)
  {
    if (value instanceof String)
    {
      String strValue = ("" + value).intern();
      // Because slotValues is static, registering the value here makes later put calls intern it
      // with String.intern, for any key on any map.
      slotValues.add(strValue);
      value = strValue;
    }

    return super.put(key.intern(), value);
  }

  /**
   * This method returns the NGPEventAttributeMap variable rootClass.
   * 
   * @return the rootClass
   */
  public EventClass getRootClass()
  {
    return rootClass;
  }
}

package com.zaldetra.sas.domain;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * NGPEvent object.
 * 
 * Holds the attributes of an event together with its class, cell and
 * enumeration information.
 * 
 */

public class NGPEvent implements Event
{

  /*
   *======================================================================
   * Constants
   *======================================================================
   */
  private static final long serialVersionUID = 1L;

  /*
   *======================================================================
   * Attributes
   *======================================================================
   */

  /**
   * The cell ID (object instance) that generated this event.
   */
  protected String _cellId = null;

  protected String _cellName = null;

  /**
   * The concrete EventClass name (e.g., StatusEvent).
   */
  protected String _className = null;

  /**
   * This object contains raw data of string keys and values representing event
   * attributes name and values.
   */
  protected Map<String, Object> _attributes = null;

  /**
   * The root EventClass related to _className event class
   */
  protected EventClass _rootClass = null;

  /**
   * This member hold a Map of the EventClass's enumerations. It's a map the
   * multiple enumeration by name of it. The root class acts as a repository of
   * all of the known enumeration for its descendants.
   */
  protected Map<String, Enumeration> _enums = null;

  /**
   * Local id stays -1 until setID is called.
   */
  private int _localID = -1;

  /**
   * 0 means the device id has not been resolved yet; getDeviceId caches any non-zero result here.
   */
  private int _mDeviceId = 0; 

  /**
   * The value of the event attribute named "mc_ueid". We store it in a
   * special field so we don't have to keep deducing the id all the time.
   */
  private String event_id = null;

  /*
   *======================================================================
   * Construction
   *======================================================================
   */

  /**
   * Empty constructor
   */
  public NGPEvent()
  {
    // Only this constructor and the map-taking ones below guarantee a non-null attribute map; the
    // rest keep whatever map is passed.
    _attributes = new HashMap<String, Object>();
  }

  /**
   * Constructor with attributes
   * 
   * @param className
   *          The name of the concrete class.
   * @param attributes
   *          The attributes object that holds the event's attributes
   */
  public NGPEvent(String cellName, String className,
      Map<String, Object> attributes, EventClass rootClass,
      Map<String, Enumeration> enums)
  {
    // The caller's map is kept by reference, so the "CLASS" entry below is written into the
    // caller's own map.
    _cellName = cellName;
    _attributes = attributes;
    _rootClass = rootClass;
    _enums = enums;
    _className = className;
    // Interning makes equal cell and class names share one String instance across events.
    if (_cellName != null)
      _cellName = _cellName.intern();

    // A null or empty class name leaves the attribute map untouched.
    if (_className != null && _className.length() > 0)
    {
      _className = _className.intern();

      if (_attributes != null)
        _attributes.put("CLASS", _className);
    }
  }

  /**
   * Constructor with attributes
   * 
   * @param className
   *          The name of the concrete class.
   * @param attributes
   *          The attributes object that holds the event's attributes
   */
  public NGPEvent(String className, Map<String, Object> attributes,
      EventClass rootClass, Map<String, Enumeration> enums)
  {
    _className = className;
    _attributes = attributes;
    _rootClass = rootClass;
    _enums = enums;
    if (_className != null && _className.length() > 0)
    {
      _className = _className.intern();

      if (_attributes != null)
        _attributes.put("CLASS", _className);
    }
  }

  public NGPEvent(String cellName, String className,
      Map<String, Object> attributes, boolean bAddCLASSToAttribMap)
  {
    _cellName = cellName;
    _attributes = attributes;

    if (_cellName != null)
      _cellName = _cellName.intern();

    _className = className;

    if (_className != null && _className.length() > 0)
    {
      _className = _className.intern();
      // The flag decides whether "CLASS" mirrors the class name or is stripped from the map.
      // Neither happens when the class name is null or empty.
      if (true == bAddCLASSToAttribMap)
      {
        if (_attributes != null)
          _attributes.put("CLASS", _className);
      }
      else
      {
        if (_attributes != null)
          _attributes.remove("CLASS");
      }
    }

  }

  /**
   * Constructor with attributes
   * 
   * @param className
   *          The name of the concrete class.
   * @param attributes
   *          The attributes object that holds the event's attributes
   */
  public NGPEvent(String cellName, String className,
      Map<String, Object> attributes)
  {
    // Defaults to adding "CLASS" to the attribute map.
    this(cellName, className, attributes, true);

  }

  /**
   * Constructor with attributes
   * 
   * @param className
   *          The name of the concrete class.
   * @param attributes
   *          The attributes object that holds the event's attributes
   */
  public NGPEvent(String className, Map<String, Object> attributes)
  {
    _className = className;
    _attributes = attributes;
    // A null map is replaced so later get and put calls do not hit null.
    if (_attributes == null)
    {
      _attributes = new HashMap<String, Object>();
    }
    if (_className != null && _className.length() > 0)
    {
      _className = _className.intern();

      if (_attributes != null)
        _attributes.put("CLASS", _className);
    }
  }

  /**
   * Constructor with class only
   * 
   * @param className
   *          The name of the concrete class, as well as the event type.
   */

  public NGPEvent(String className)
  {
    _className = className;
    _attributes = new HashMap<String, Object>();

    if (_className != null && _className.length() > 0)
    {
      _className = _className.intern();

      if (_attributes != null)
        _attributes.put("CLASS", _className);
    }
  }

  /**
   * Constructor with attributes only
   * 
   * @param attributes
   *          The attributes object that holds the event's attributes.
   */

  public NGPEvent(Map<String, Object> attributes)
  {
    _attributes = attributes;

    if (_attributes == null)
    {
      _attributes = new HashMap<String, Object>();
    }
  }

  /**
   * NGPEvent Copy Constructor
   * 
   * @param copy
   */
  public NGPEvent(Event copy)
  {
    // For an NGPEvent source, the attribute map is rebuilt with its own concrete type. The array
    // variant is checked first, then NGPEventAttributeMap; any other source map is copied into a
    // plain HashMap, and a null map stays null.
    if (copy instanceof NGPEvent)
    {
      NGPEvent other = (NGPEvent) copy;

      // Make a safe copy of the attributes
      if (other._attributes != null
          && other._attributes instanceof NGPEventAttributeMapWithArray)
      {
        _attributes = new NGPEventAttributeMapWithArray(
            ((NGPEventAttributeMapWithArray) other._attributes));
      }
      else if (other._attributes instanceof NGPEventAttributeMap)
      {
        _attributes = new NGPEventAttributeMap(
            ((NGPEventAttributeMap) other._attributes));
      }
      else if (other._attributes != null)
      {
        _attributes = new HashMap<String, Object>(other._attributes);
      }

      _cellId = other._cellId;
      _cellName = other._cellName;
      _className = other._className;

      if (other._enums != null)
      {
        // Shallow copy: the map is new but the Enumeration objects, and below the root class, are
        // shared with the source.
        _enums = new HashMap<String, Enumeration>(other._enums);
      }

      _localID = other._localID;
      _mDeviceId = other._mDeviceId;
      _rootClass = other._rootClass;
      // Carrying the cached id over spares getEventID a lookup.
      event_id = other.event_id;
    }
    else
    {
      // Make a safe copy of the attributes
      _attributes = new HashMap<String, Object>(copy.getAttributes());

      // For other Event types only the interface getters are used. The cell id is not carried over
      // and stays null, and the attributes become a plain HashMap.
      _cellName = copy.getCellName();
      _className = copy.getClassName();

      if (copy.getEnum() != null)
      {
        _enums = new HashMap<String, Enumeration>(copy.getEnum());
      }

      _localID = copy.getID();
      _mDeviceId = copy.getDeviceId();
      _rootClass = copy.getRootClass();
      event_id = copy.getEventID();
    }
  }

  /*
   *======================================================================
   * API Methods
   *======================================================================
   */

  /**
   * Gets the name of the cell that holds the object whose attributes
   * represent the event.
   * 
   * @return the cell name as a string.
   */

  public String getCellName()
  {
    return _cellName;
  }

  public String getCellId()
  {
    return _cellId;
  }

  public String getClassName()
  {
    return _className;
  }

  public String getCIID()
  {
    String ciId = null;

    Object obj = null;
    if (_attributes != null)
      obj = _attributes.get("mc_smc_id");

    if (obj == null)
      return ciId;

    // mc_smc_id must be stored as a String, or this cast fails.
    ciId = (String) obj;
    return ciId;
  }

  public String getEventID()
  {
    // If we already have the eventID, simply return it without
    // having to dig to get it again.
    if (event_id != null)
      return event_id;

    // Locate the mc_ueid attribute
    String idName = "mc_ueid";

    // Only a non-null result is cached. Once cached, later changes to mc_ueid are not seen by this
    // method, hashCode or equals.
    if (_attributes != null)
      event_id = (String) _attributes.get(idName);

    return event_id;
  }

  public int getID()
  {
    return _localID;
  }

  public void setID(int id)
  {
    _localID = id;
  }

  /**
   * Get the time at which this event was received.
   * 
   * @return the time at which this event was received.
   */
  public Date getReceptionDate()
  {
    Object object = null;

    if (_attributes != null)
      object = _attributes.get("date_reception");

    if (object == null)
      return null;

    String time = object.toString();
    Date date = null;
    if (time != null)
    {
      // date_reception holds epoch seconds, possibly quoted. Quotes are stripped and "000"
      // appended to get milliseconds, e.g. "'1700000000'" becomes 1700000000000 ms. Non-numeric
      // text throws NumberFormatException.
      time = time.replace("'", "");
      date = new Date(Long.parseLong(time + "000"));
    }

    return date;
  }

  /**
   * Returns the SEVERITY enumeration element whose value equals the severity attribute. It returns
   * null when there are no enums, no match, or no severity attribute.
   */
  public Severity getSeverity()
  {
    String severity = null;
    if (_attributes.get("severity") != null)
    {
      severity = (String) _attributes.get("severity");
      if (severity == null)
      {
        Attribute attr = _rootClass.getAttribute("severity");
        severity = attr.getDefault();
      }

    }
    // When the enum map exists it must contain "SEVERITY", and its matching elements must
    // implement Severity.
    if (_enums == null)
      return null;

    // Get the overall set of enumerations available for this class
    Enumeration sevEnum = _enums.get("SEVERITY");

    // Find the enumeration element that has the same value this attribute
    // has, then return it
    for (EnumerationElement sevElem : sevEnum.getEnumeration())
    {
      String sevValue = sevElem.getValue();
      if (sevValue != null && sevValue.equals(severity))
      {
        return (Severity) sevElem;
      }
    }

    return null;
  }

  /**
   * Returns class of this event if it defined. Otherwise returns null
   * 
   * @return The event class object or null
   */
  public EventClass getEventClass()
  {
    // The root class is matched by name first; otherwise its descendants are searched.
    String name = getClassName();

    if (null == name)
      return null;

    if (_rootClass == null)
      return null;

    // If current class is a root class
    if (_rootClass.getName().equals(name))
      return _rootClass;

    return _rootClass.findChildByName(name);

  }

  /**
   * Returns attribute names defined in this event.
   * 
   * @return The attribute names of this event.
   */

  public String[] getAttributeNames()
  {
    // Array order follows the map's iteration order.
    String attributeNames[] = new String[_attributes.size()];
    _attributes.keySet().toArray(attributeNames);
    return attributeNames;
  }

  public Map<String, Object> getAttributes()
  {

    // Returns the live map, so callers' changes go straight into this event.
    return _attributes;
  }

  /**
   * Resolves the value of an attribute of this event (if any). Returns the
   * value that explicitly exists in the event for attribute 'name'. If
   * attribute 'name' does not have anyvalue, or does not exist as an attribute,
   * the root class of the event will be searched for a default value for the
   * attribute.
   * 
   * @param name
   *          The name of the attribute.
   * @return The current vale of the attribute or null if the attribute does not
   *         exist or if the attribute's value is unknown. The value type
   *         corresponds to the type defined in the corresponding attribute.
   * 
   */
  public Object getAttributeValue(String name)
  {
    // A missing key and an explicit null both fall back to the root class default. That default
    // must be a String, or the cast fails.
    Object attribValue = null;

    // Get the explicit value for the attribute
    attribValue = _attributes.get(name);

    // If there wasn't an explicit value, return the default if it exists
    if (attribValue == null)
    {
      // Make sure there's a root class
      if (_rootClass != null)
      {
        // Make sure the root class has the requested attribute
        if (_rootClass.getAttribute(name) != null)
        {
          // Get the default value
          Attribute attr = _rootClass.getAttribute(name);
          attribValue = attr.getDefault();
        }
      }
    }

    return attribValue;
  }

  /**
   * Resolves the value of an attribute as a string, falling back to the
   * root class default when the event has no explicit value.
   * 
   */
  public String getAttributeStringValue(String name)
  {
    String strAttribValue = null;

    // A null or blank name yields null without any lookup.
    if (null != name && name.trim().length() > 0)
    {
      // Get the explicit value for the attribute
      Object objAttrib = _attributes.get(name);

      // If there wasn't an explicit value, return the default if it exists
      if (null != objAttrib)
      {
        // Non-String values are rendered with toString.
        strAttribValue = objAttrib.toString();
      }
      else
      {
        // Get the default value
        if (_rootClass != null)
        {
          // Make sure the root class has the requested attribute
          if (_rootClass.getAttribute(name) != null)
          {

            Attribute attr = _rootClass.getAttribute(name);
            strAttribValue = attr.getDefault();
          }
        }
      }
    }
    return strAttribValue;
  }

  /**
   * Get the attribute type.
   * 
   * @param name
   *          The name of the attribute whose type is to be resolved.
   * @return A DataType instance which defines the type of the attribute. null
   *         If the attribute does not exist in the object.
   */
  public DataType getAttributeType(String name)
  {
    // The type comes from the event's class definition, not from what the attribute map holds.
    Attribute attr = getAttribute(name);

    if (attr == null)
      return null;

    return attr.getDataType();
  }

  /**
   * This method is basically calling getAttributeValue to check for any default
   * value and cast the value depending on the data type of the attribute.
   * 
   */
  public Object getAttributeValueByDataType(String name)
  {
    Object objAttribValue = null;
    EventClass eventClass = null;
    String strDataType = null;

    objAttribValue = getAttributeValue(name);
    // Requires the attribute map to be an NGPEventAttributeMapWithArray. The class used for types
    // is the map's root class, not _rootClass.
    eventClass = ((NGPEventAttributeMapWithArray) _attributes).getRootClass();

    if (objAttribValue != null && eventClass != null)
    {
      String strAttribValue = objAttribValue.toString().trim();
      // The attribute must be defined on that class. Non-blank text is converted by type, e.g.
      // INTEGER " 42 " becomes Integer 42 and DATE becomes Long. Unparseable text throws
      // NumberFormatException. Blank values and other types come back unchanged.
      strDataType = eventClass.getAttribute(name).getDataType().getTypeName();
      if (DataType.DATE.getTypeName().equals(strDataType)
          && strAttribValue.length() > 0)
        objAttribValue = Long.valueOf(strAttribValue);
      else if (DataType.INTEGER.getTypeName().equals(strDataType)
          && strAttribValue.length() > 0)
        objAttribValue = Integer.valueOf(strAttribValue);
      else if (DataType.REAL.getTypeName().equals(strDataType)
          && strAttribValue.length() > 0)
        objAttribValue = Float.valueOf(strAttribValue);
      else if (DataType.BOOLEAN.getTypeName().equals(strDataType)
          && strAttribValue.length() > 0)
        objAttribValue = Boolean.valueOf(strAttribValue);
    }

    return objAttribValue;
  }

  /**
   * Check if an attribute exists as part of an event.
   * 
   * @return True if the attribute exists in the object. False otherwise.
   * 
   */
  public boolean hasAttribute(String name)
  {
    // True when the event class defines the attribute, even if the event holds no value for it.
    Attribute attr = getAttribute(name);

    if (attr == null)
      return false;
    else
      return true;
  }

  /**
   * Return the attribute with the specified name
   * 
   * @param name
   *          The name of the attribute
   * @return The attribute or null if none were found
   */
  private Attribute getAttribute(String name)
  {
    // Make sure this event has an class.
    EventClass thisClass = getEventClass();
    if (thisClass == null)
      return null;
    return thisClass.getAttribute(name);
  }

  /**
   * Returns a string representation. The shape of this string is meant for
   * debugging, and not for reliable parsing.
   * 
   * @return String representing the event object.
   */
  public String toString()
  {
    Date receptionDate = getReceptionDate();
    return "Event id: " + getEventID() + ", severity: " + getSeverity()
        + ", date reception: "
        + (receptionDate != null ? receptionDate.toString() : "null")
        + ", status: " + getAttributeStringValue("status");
  }

  @Override
  public void setAttribute(String strAttributeName, Object objAttributeValue)
  {
    // Null or blank names and null values are ignored, so this cannot clear an attribute. The name
    // is stored untrimmed.
    if (null == strAttributeName || strAttributeName.trim().length() <= 0
        || null == objAttributeValue)
      return;

    if (_attributes != null)
      _attributes.put(strAttributeName, objAttributeValue);
  }

  @Override
  public void setAttributes(Map<String, Object> mapAttribueAndVlaues)
  {
    if (null == mapAttribueAndVlaues)
      return;

    // Merges into the existing map. Keys absent from the argument are kept, and null values are
    // skipped.
    for (Map.Entry<String, Object> slot : mapAttribueAndVlaues.entrySet())
    {
      String strAttributeName = slot.getKey();
      Object objAttributeValue = slot.getValue();
      if (objAttributeValue != null)
        setAttribute(strAttributeName, objAttributeValue);
    }
  }

  public int getMonitorType()
  {
    int nMOTypeID = -1;

    // Trimmed text is parsed, e.g. "12 " gives 12. Negative or unparseable values give -1, as does
    // a missing value.
    Object objMOType = getAttributeValue("pn_object_class_id");
    if (null == objMOType)
      return nMOTypeID;

    String strMOtype = "" + objMOType;

    try
    {
      nMOTypeID = Integer.parseInt(strMOtype.trim());
      if (nMOTypeID < 0)
        nMOTypeID = -1;
    }
    catch (NumberFormatException e)
    {
      nMOTypeID = -1;
    }

    return nMOTypeID;
  }

  public int getMonitorInstance()
  {

    int nMOInstanceID = -1;
    // Same rules as getMonitorType: a missing, negative or unparseable value gives -1.
    Object objMOInstance = getAttributeValue("pn_object_id");
    if (null == objMOInstance)
      return nMOInstanceID;
    String strMOInstance = "" + objMOInstance;
    try
    {
      nMOInstanceID = Integer.parseInt(strMOInstance.trim());
      if (nMOInstanceID < 0)
        nMOInstanceID = -1;
    }
    catch (NumberFormatException e)
    {
      nMOInstanceID = -1;
    }
    return nMOInstanceID;
  }

  public String getLogMsg()
  {
    StringBuilder strBuilder = new StringBuilder();
    try
    {
      // Builds "key=value" pairs joined by ';' with the trailing one removed, e.g. "a=1;b=2". On
      // an empty map, deleteCharAt(-1) throws and is swallowed, returning "".
      for (Object key : _attributes.keySet())
      {
        Object value = _attributes.get(key);
        strBuilder.append(key + "=" + value + ";");
      }

      strBuilder = strBuilder.deleteCharAt(strBuilder.lastIndexOf(";"));

    }
    catch (Exception e)
    {
    }

    return strBuilder.toString();
  }

  public void setCellName(String cellName)
  {
    // A null argument clears the name; otherwise the name is interned as in the constructors.
    if (cellName != null)
      _cellName = cellName.intern();
    else
      _cellName = null;
  }

  public void setClassName(String className)
  {
    if (className != null)
      _className = className.intern();
    else
      _className = null;
  }

  public Map<String, Enumeration> getEnum()
  {
    return this._enums;
  }

  public void setEnum(Map<String, Enumeration> enums)
  {
    // Stored by reference, not copied.
    this._enums = enums;
  }

  public void setCellId(String s)
  {
    this._cellId = s;
  }

  /**
   * This method returns the object's RootClass variable.
   * 
   * @return The root class.
   */
  public EventClass getRootClass()
  {
    return _rootClass;
  }

  /**
   * This method sets the object's RootClass variable.
   * 
   */
  public void setRootClass(EventClass eventClass)
  {
    _rootClass = eventClass;
  }

  public int getDeviceId()
  {

    //If we already have the Device Id, simply return it without
    //having to dig to get it again.
     if(_mDeviceId!=0)
     return _mDeviceId;

     // Locate the mc_host_id attribute
     try
    {
      String mcHostID = getAttributeStringValue("mc_host_id");
      if (mcHostID != null && !mcHostID.isEmpty())
      {
        _mDeviceId = Integer.parseInt("" + mcHostID.trim());
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return _mDeviceId;
  }
  
  
  public long getClosed_Time() {

		// 0xFFFFFFFFL (4294967295) is returned unless status is CLOSED and mc_date_modification
		// parses as a long.
		long closedTime = 0xFFFFFFFFL;
		// A status with no value, explicit or default, also gives the fallback.
		String status = getAttributeStringValue("status");
		try {
			if (status != null && status.trim().equalsIgnoreCase("CLOSED")) {
				closedTime = Long.parseLong(getAttributeStringValue(
						"mc_date_modification").trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return closedTime;
	}

  @Override
  public int getEventHandle()
  {
    int eventHandle = -1;
    // A missing key becomes the text "null", which fails to parse, so -1 is returned after the
    // trace is printed.
    String strEventHandle = "" + _attributes.get("event_handle");
    try
    {
      eventHandle = Integer.parseInt(strEventHandle);
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
    return eventHandle;
  }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the resolved event id, matching equals.
		String id = getEventID();
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof NGPEvent))
			return false;
		NGPEvent other = (NGPEvent) obj;
		// Compares the resolved event ids from getEventID(). Two events with no id are therefore
		// equal.
		return Objects.equals(getEventID(), other.getEventID());
	}
	
};

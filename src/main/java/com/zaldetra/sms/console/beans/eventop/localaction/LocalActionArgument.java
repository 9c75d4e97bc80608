/*
 * Describes one argument of a local action: its name, type, required flag, default and current
 * value, field sizing, selectable values, and a validation pattern with its error message. Display
 * name, tip and pattern error message are looked up lazily from resources and then cached. Their
 * keys are built from group name, action id and argument name. setName sets all three key parts
 * together; LocalAction.setGrpname can update the group later.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.beans.mcobject.AbstractKbInfo;
import com.zaldetra.sms.console.beans.eventop.Constants;

import java.util.LinkedList;

/**
 * LocalActionArgument is the definition of an argument to pass to a local action.
 */
public class LocalActionArgument extends AbstractKbInfo implements Constants
{
  /**
   * Default text field width and text area rows and columns, used until the setters change them.
   */
  private static final int ARG_FIELD_SIZE = 50;
  private static final int ARG_ROW_SIZE = 5;
  private static final int ARG_COLUMN_SIZE = 25;
  private String _name;
  private String _displayName;
  private String _tip;
  private String _defaultTip;
  private String _resourceLabelKey;
  private boolean _required;
  private String _default;
  private int _fieldSize;
  private String _type;
  private int _rows;
  private int _columns;
  private boolean isMultipleSelectionEnabled;
  private LinkedList selectable;
  private String validationPattern;
  private String _errMsg;
  private String _defaultErrMsg;
  private String _value;
  private String _actionId = "";
  private String _grpName = "";


  public LocalActionArgument()
  {
    _name = "";
    // Null here, unlike the empty strings, marks display name, tip and error message as not yet
    // resolved, so their getters do a resource lookup.
    _displayName = null;
    _tip = null;
    _defaultTip = "";
    _resourceLabelKey = "";
    _default = "";
    _fieldSize = ARG_FIELD_SIZE;
    _type = "";
    _rows = ARG_ROW_SIZE;
    _columns = ARG_COLUMN_SIZE;
    selectable = new LinkedList();
    validationPattern = "";
    _errMsg = null;
    _defaultErrMsg = "";
    _value = "";
    _actionId = "";
    _grpName = "";
  }

  public void setValue(String value)
  {
    _value = value;
  }

  public String getValue()
  {
    return _value;
  }

  public void setType(String type)
  {
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  /**
   * The name, action id and group all go into the resource keys. Call this before any lazy getter
   * runs, because resolved text is cached.
   */
  public void setName(String name, String actionId, String grpName)
  {
    _name = name;
    _actionId = actionId;
    _grpName = grpName;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * Changes only the key part; any text already resolved stays cached.
   */
  public void setGrpName(String grpName)
  {
    _grpName = grpName;
  }

  public void setDefaultTip(String tip)
  {
    _defaultTip = tip;
  }


  public void setTip(String tip)
  {
    _tip = tip;
  }

  public String getTip()
  {
    if (_tip == null)
    {
      // For group Ops, action ping and argument host, the key is
      // ACTION.Ops.ping.Argument.host.tip. The group name goes into the key unchanged.
      String resourceTipKey = "ACTION." + _grpName + "." + _actionId + "." + "Argument" + "." + _name + "." + "tip";

      _tip = getResourceString(resourceTipKey, _defaultTip);
    }

    return _tip;
  }

  public void setRequired(boolean required)
  {
    _required = required;
  }

  public boolean isRequired()
  {
    return _required;
  }

  public void setDefaultValue(String defaultval)
  {
    _default = defaultval;
  }

  public String getDefaultValue()
  {
    return _default;
  }

  public void setFieldSize(int size)
  {
   _fieldSize = size;
  }

  public int getFieldSize()
  {
    return _fieldSize;
  }

  public void setRows(int rows)
  {
    _rows = rows;
  }

  public int getRows()
  {
    return _rows;
  }

  public void setColumns(int columns)
  {
   _columns = columns;
  }

  public int getColumns()
  {
    return _columns;
  }

  public void addSelectableValue(String val)
  {
    selectable.add(val);
  }

  /**
   * Returns the live list, so changes made through it affect this argument.
   */
  public LinkedList getSelectableValue()
  {
    return selectable;
  }

  public void setMultipleSelectionEnabled(boolean enabled)
  {
   isMultipleSelectionEnabled = enabled;
  }

  public boolean isMultipleSelectionEnabled()
  {
   return isMultipleSelectionEnabled;
  }

  public void setValidationPattern(String pattern)
  {
   validationPattern = pattern;
  }

  public String getValidationPattern()
  {
    return validationPattern;
  }

  public void setPatternDefaultErrMsg(String msg)
  {
    _defaultErrMsg = msg;
  }

  public void setPatternErrMsg(String msg)
  {
    _errMsg = msg;
  }

  public String getPatternErrMsg()
  {
   if (_errMsg == null)
    {
       // Same key scheme as the tip, ending in ErrorMsg, with _defaultErrMsg passed along as the
       // default.
       String resourceErrMsgKey = "ACTION." + _grpName + "." + _actionId + "." + "Argument" + "." + _name + "." + "ErrorMsg";

      _errMsg = getResourceString(resourceErrMsgKey, _defaultErrMsg);
    }

    return _errMsg;
  }

  public String toString()
  {
    return getDisplayName();
  }

  public String getResourceKey()
  {
    return _resourceLabelKey;
  }

  public String getDisplayName()
  {
    if (_displayName == null)
    {
      // The argument's own name is passed as the default text. The key is kept for getResourceKey,
      // which returns an empty string until this first runs.
      _resourceLabelKey  = "ACTION." + _grpName + "." + _actionId + "." + "Argument" + "." + _name + "." + "label";

      _displayName = getResourceString(_resourceLabelKey, _name);
    }

    return _displayName;
  }

}

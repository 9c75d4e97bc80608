package com.zaldetra.sms.console.beans.ecfeditor;

public class ECSlotExpression
{

private String _slot  = null;
private String _uiSlot = null;
private String _op    = null;
private String _uiop    = null;
private String _val   = null;
private String _uiVal = null;

private String _var = null;

private String _relVar = null;
private String _relSlot = null;


/**
 * Constructor
 * @param slot The string readable form of the slot
 * @param uiSlot The i18n string readable form of slot 
 * @param op The string readable form of the operator
 * @param val The string readable form of the value
 * @param var The string readable name of the variable
 */
public
ECSlotExpression(String slot,String uiSlot, String op, String uiop, String val, String var)
{
  _slot = slot;
  _uiSlot = uiSlot;
  _op = op;
  _uiop = uiop;
  _val = val;
  // In this form the UI value is the same as the internal value.
  _uiVal = val;

  _var = var;
}


/**
 * Constructor
 * @param slot The string readable form of the slot
 * @param uiSlot The i18n string readable form of slot
 * @param op The string readable form of the operator
 * @param uiop the i18n form of the operator.
 * @param val The string readable form of the value
 * @param var The string readable name of the variable
 */
public
ECSlotExpression(String slot, String uiSlot, String op, String uiop, String val, String uiVal, String var)
{
  _slot = slot;
  _uiSlot = uiSlot;
  _op = op;
  _uiop = uiop;
  _val = val;
  _uiVal = uiVal;

  _var = var;
}

/**
 * Constructor for relationship between two slots
 * @param slot The string readable form of the slot
 * @param uiSlot The i18n string readable form of slot
 * @param op The string readable form of the operator
 * @param uiop the i18n form of operator
 * @param var The string readable name of the variable
 * @param relVar The string readable name of the related variable
 * @param relSlot The string readable name of the relslot
 * @param uiRelSlot The i18n form of the relslot
 */
public
ECSlotExpression(String slot,String uiSlot, String op, String uiop, String var,  String relVar, String relSlot, String uiRelSlot)
{
  _slot = slot;
  _uiSlot = uiSlot;
  _op = op;
  _uiop = uiop;
  _var = var;
  _relVar = relVar;
  // The related slot name is stored as the value; a non-null relVar makes isRegularValue false.
  _val = relSlot;
  _uiVal = uiRelSlot;
}


/**
 * True if the value is a regular value; false if it is a relational slot.
 * @return true if the value is a regular value; false if it is otherwise.
 */
boolean
isRegularValue()
{
    // An expression built by the related-slot constructor with a null relVar counts as regular.
    return (_relVar == null);
}
/**
 * Returns a string form of the slot expression.
 * name op value or EX:  EventType = text
 *
 */
public String
toString()
{
  String result = null;

  if (_relVar == null)
  {
    // has_substring is written as hassubstring, e.g. E.msg hassubstring 'x'. The variable prefix
    // is dropped when _var is null. _op must not be null.
    if (_op.equalsIgnoreCase("has_substring")) {
      result = (_var != null ? _var + "." : "") + _slot + " " +
               "hassubstring" + " " +
                _val;
    }
    else {
      result = (_var != null ? _var + "." : "") + _slot + " " +
                _op + " " +
                _val;
    }
  }
  else
  {
    if (_op.equalsIgnoreCase("has_substring")) {
      result = (_var != null ? _var + "."  : "") +
               _slot + " " +
               "hassubstring" + " " +
                _relVar + "." + _val;
    }
    else {
      // Related form: var.slot op relVar.relatedSlot.
      result = (_var != null ? _var + "."  : "") + _slot + " " +
               _op + " " +
               _relVar + "." + _val;
    }
  }

  return result;
}

/**
 * Returns the GUI string of the expression
 *
 */
public String toGuiString()
{
  String result = null;

  // The GUI form uses the UI strings and omits _var; only the related variable is shown.
  if (_relVar == null)
  {
      result = _uiSlot + " " + _uiop + " " + _uiVal;
  }
  else
  {
      result = _uiSlot + " " + _uiop + " " + _relVar + "." + _uiVal;
  }
  return result;
}
/**
 * Returns the slot value. Otherwise it returns null.
 * @return the string readable slot.
 */
public String
getSlot()
{
    return _slot;
}


/**
 * Returns the operator. Otherwise it returns null.
 * @return the string readable operator.
 */
public String
getOp()
{
    return _op;
}

/**
 * Returns the i18n operator. Otherwise it returns null.
 * @return the string readable operator.
 */
public String
getUiOp()
{
    return _uiop;
}

/**
 * Returns the value if it is a regular value, otherwise the related slot name.
 * The string returned is not guaranteed to be ready to use in an mcl command.
 * For example, if the value is a string, it will probably need to be
 * placed in single quote delimiters.
 * @return the value as a string
 */
public String getVal()
{
    return _val;
}
}

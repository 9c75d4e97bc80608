package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describes a class instance, contained in a Baroc statement.
 * 
 * AstInst stands for AstInstance
 * 
 */
public class AstInst extends AstItem {

  private String _className;

  /**
   * Slot names and values are parallel lists: the name at index i pairs with the value at index i.
   */
  private ArrayList<String> _slotNames;

  private ArrayList<AstExpression> _slotValues;

  /**
   * Constructor with classname
   * 
   * @param className
   */
  public AstInst(String className) {
    _className = className;
    _slotNames = new ArrayList<String>();
    _slotValues = new ArrayList<AstExpression>();
  }

  public String getClassName() {
    return _className;
  }

  /**
   * Add a slotName-slotValue pair
   * 
   * @param name
   * @param value
   */
  public void addSlot(String name, AstExpression value) {
    // Both lists are appended together so their indexes stay aligned. Duplicate names are kept,
    // and lookup by name finds only the first.
    _slotNames.add(name);
    _slotValues.add(value);
  }

  /**
   * Returns the list of slotNames
   * 
   * @return the list of slots names
   */
  public List<String> getSlotNames() {
    // Returns the live list, not a copy. Adding to only one of the two lists breaks the name/value
    // pairing.
    return _slotNames;
  }

  /**
   * Returns the list of slotValues
   * 
   * @return the list of slots values
   */
  public List<AstExpression> getSlotValues() {
    return _slotValues;
  }

  /**
   * Returns an iterator over the slotNames
   * 
   * @return an Iterator over the list
   */
  public Iterator<String> iteratorSlotNames() {
    return _slotNames.iterator();
  }

  /**
   * Returns an iterator over the slotValues
   * 
   * @return an AstExpression Iterator over the list
   */
  public Iterator<AstExpression> iteratorSlotValues() {
    return _slotValues.iterator();
  }
  
  /**
   * Find The Slot Value with a slotName
   * 
   * @param slotName
   * @return the slot value, null if the slot name is not in the list
   */
  public AstExpression getSlotValueByName(String slotName) {
    // indexOf returns the first matching name, so later slots with the same name cannot be reached
    // here.
    int index = _slotNames.indexOf(slotName);
    if (index == -1) {
      return null;
    } else {
      return _slotValues.get(index);
    }    
  }
  
  /**
   * Returns the slots as " name=value;" pairs followed by " END"
   * 
   * @return the Baroc representation of the slots
   */
  public String toBarocString() {
    StringBuffer sb = new StringBuffer();
    String slotName = null;
    String slotValue = null;
    Iterator<String> iterNames = _slotNames.iterator();
    Iterator<AstExpression> iterValues = _slotValues.iterator();
    while (iterNames.hasNext()) {
      slotName = iterNames.next();
      // Relies on both lists having equal length: one value is taken per name.
      AstExpression ae = iterValues.next();
      // AstValue nodes contribute their raw value, other expressions their toString(). Example:
      // slots a=1 and b="x y" give " a=1; b='x y'; END\n".
      slotValue = ae instanceof AstValue ? 
          ((AstValue)ae).getValue() : ae.toString();
      sb.append(" ");
      sb.append(slotName);
      sb.append("=");
      sb.append(Util.quoteIfNecessary(slotValue));
      sb.append(";");
    }
    sb.append(" END\n");
    return sb.toString();
  }

  public void println(int indent) {
    printIndent(indent);
    Iterator iter1 = iteratorSlotNames();
    Iterator iter2 = iteratorSlotValues();

    while (iter1.hasNext()) {
      String name = (String) iter1.next();
      AstExpression value = (AstExpression) iter2.next();
      printIndent(indent);
      System.out.print(name);
      System.out.print(" = ");
      value.println(indent);
    }
  }

  public void print() {
    println(0);
  }

}

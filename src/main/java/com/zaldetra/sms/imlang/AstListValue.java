package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements a list of simple values
 * 
 * Example: [elt1, ..., eltN]
 * 
 */
public class AstListValue extends AstValue implements AstList {

  /**
   * Must hold only AstSimpleValue items, because getValue casts every element. add() enforces
   * this, but direct use of this public list does not.
   */
  public ArrayList _listItems = new ArrayList();

  /**
   * Get the value, including starting/ending brackets and separating commas
   * using the simple values quoted value
   * 
   * @return a string value of the form [elt1, ..., eltN]
   */
  public String getValue() {
    StringBuffer valueBuffer = new StringBuffer();
    valueBuffer.append("[");
    Iterator iter = iterator();
    AstSimpleValue item = null;

    // Add each item
    // The first item is added alone, the others in a loop with
    // the separator prepended (avoids a trailing comma)
    if (iter.hasNext()) {
      // Example: items a and "b c" quoted with ' give "[a, 'b c']". An empty list gives "[]".
      item = (AstSimpleValue) iter.next();
      valueBuffer.append(item.getQuotedValue());
    }
    while (iter.hasNext()) {
      valueBuffer.append(", ");
      item = (AstSimpleValue) iter.next();
      valueBuffer.append(item.getQuotedValue());
    }
    // add ending bracket
    valueBuffer.append("]");
    return valueBuffer.toString();
  }

  /**
   * Add an item to the list, only authorised type is AstSimpleValue
   * 
   * @param item the element to be added
   * @return true if the item was added, false otherwise
   * @see AstList#add(AstExpression)
   */
  @Override
  public boolean add(AstExpression item) {
    // A rejected item is not stored, and the false return is the only signal.
    if (!(item instanceof AstSimpleValue)) {
      return false;
    }
    _listItems.add(item);
    return true;
  }

  /**
   * implements interface AstList iterator method
   * 
   * @return an iterator over the value items list
   */
  @Override
  public Iterator iterator() {
    return _listItems.iterator();
  }

}

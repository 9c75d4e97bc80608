package com.zaldetra.sms.imlang;

import java.util.Iterator;

/**
 * Interface that adds methods to add/get elements to an AstExpression
 * 
 * @see AstListValue, for Value list
 */
public interface AstList {

  /**
   * Appends the specified element at the end of this list.
   * 
   * @param item the element to be added
   * @return true if the item was added, false otherwise
   */
  public boolean add(AstExpression item);

  /**
   * Raw iterator. Callers cast the elements themselves, as AstListValue does with AstSimpleValue.
   */
  public Iterator iterator();

}

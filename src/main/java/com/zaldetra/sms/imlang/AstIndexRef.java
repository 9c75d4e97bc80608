/*
 * Holds a reference to a named index with its slot arguments, given either as name = expression
 * pairs or as bare expressions, and prints it as name [ ... ]. The two lists are parallel only in
 * the named form.
 */
package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;

public class AstIndexRef extends AstItem
{
  private String _indexName;

  private ArrayList _slotNames;

  private ArrayList _slotValues;

  public AstIndexRef(String indexName)
  {

    _indexName = indexName;
    _slotNames = new ArrayList();
    _slotValues = new ArrayList();
  }

  public String getIndexName()
  {
    return _indexName;
  }

  public void addSlot(String slotName, AstExpression slotExpr)
  {
    _slotNames.add(slotName);
    _slotValues.add(slotExpr);
  }

  /**
   * Adds a positional value without a name. Named and positional forms share _slotValues, so a
   * reference is expected to use one form throughout.
   */
  public void addSlot(AstExpression slotExpr)
  {
    _slotValues.add(slotExpr);
  }

  /**
   * Counts as named as soon as any name has been added, which switches print to pairing names with
   * values by position.
   */
  public boolean isNamed()
  {
    return (_slotNames.size() > 0);
  }

  public void print()
  {
    System.out.print(_indexName);
    System.out.print(" [");
    if (isNamed())
    {
      // use interleaved iteration to print out slots in the correct order
      Iterator namesIter = _slotNames.iterator();
      Iterator valuesIter = _slotValues.iterator();
      AstExpression slotValue;

      if (namesIter.hasNext())
      {
        System.out.print(namesIter.next());
        System.out.print(" = ");
        slotValue = (AstExpression) valuesIter.next();
        slotValue.print();
      }
      // Example: slots a and b with values v1 and v2 print as "IDX [a = v1, b = v2]".
      while (namesIter.hasNext())
      {
        System.out.print(", ");
        System.out.print(namesIter.next());
        System.out.print(" = ");
        slotValue = (AstExpression) valuesIter.next();
        slotValue.print();
      }
    }
    else
    { // unnamed
      // The positional form prints values only, separated by ", ", so two values give "IDX [v1,
      // v2]".
      Iterator valuesIter = _slotValues.iterator();
      AstExpression slotValue;

      if (valuesIter.hasNext())
      {
        slotValue = (AstExpression) valuesIter.next();
        slotValue.print();
      }
      while (valuesIter.hasNext())
      {
        System.out.print(", ");
        slotValue = (AstExpression) valuesIter.next();
        slotValue.print();
      }
    }
    System.out.print("]");
  }

}

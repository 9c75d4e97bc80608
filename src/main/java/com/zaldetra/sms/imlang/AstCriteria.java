/*
 * Abstract base for query criteria, holding an optional bound variable name, an optional
 * where-expression and an optional list of sort slots. Its println is shared, and subclasses call
 * it after printing their own prefix.
 */
package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AstCriteria extends AstItem
{
  protected String           _var;
  protected AstExpression    _expr;
  /**
   * Stays null until the first addSortSlot or setSortSlots call, and iteratorSlortSlots reports
   * that state as a null iterator rather than an empty one.
   */
  protected ArrayList        _sortSlots;

  public AstCriteria()
  {
  }

  /**
   * Setting the variable also discards any expression, so setExpr must be called after setVar, not
   * before.
   */
  public void setVar(String var)
  {
    _var = var;
    _expr = null;
  }

  public String getVar()
  {
    return _var;
  }

  public void setExpr(AstExpression expr)
  {
    _expr = expr;
  }

  public AstExpression getExpr()
  {
    return _expr;
  }

  public void addSortSlot(AstSortSlot sortSlot)
  {
    if (_sortSlots == null)
    {
      _sortSlots = new ArrayList();
    }
    
    _sortSlots.add(sortSlot);
  }

  
  /**
   * Callers must check for null: null means no sort slots were ever set, while setSortSlots with
   * an empty list still gives an empty iterator.
   */
  public Iterator iteratorSlortSlots()
  {
    if (_sortSlots == null)
    {
      return null;
    }
    else
    {
      return _sortSlots.iterator();
    }
  }

  public void setSortSlots(ArrayList sortSlots)
  {
    _sortSlots = sortSlots;
  }


  public void println(int indent)
  {
    Iterator sortSlotsIter;

    // A null variable is listed as THIS.
    if (getVar() == null)
    {
      System.out.print("Var: THIS");
    }
    else
    {
      System.out.print("Var: " + getVar());
    }
    System.out.print("; ");
    System.out.println("Where: ");
    if (getExpr() == null)
    {
      System.out.println("<NONE>");
    }
    else
    {
      getExpr().println(indent + 3);
    }

    System.out.println("Sort: ");
    sortSlotsIter = iteratorSlortSlots();
    if (sortSlotsIter == null)
    {
      System.out.println("<NONE>");
    }
    else
    {
      AstSortSlot sortSlot;

      // use interleaved iteration to print out sort slots in the correct order
      if (sortSlotsIter.hasNext())
      {
        sortSlot = (AstSortSlot)sortSlotsIter.next();
        sortSlot.print();
      }
      // Separators go only between slots, so three slots print as "a, b, c".
      while (sortSlotsIter.hasNext())
      {
        sortSlot = (AstSortSlot)sortSlotsIter.next();
        System.out.print(", ");
        sortSlot.print();
      }
      System.out.println();      
    }
    
  }

  public void print()
  {
    println(0);
  }

}

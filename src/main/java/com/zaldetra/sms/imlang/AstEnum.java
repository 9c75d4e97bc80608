/*
 * Stores an enumeration as two parallel lists of numeric codes and symbols, which addValue appends
 * together so that equal positions pair up. It offers lookups in both directions and a debug
 * print.
 */
package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;

public class AstEnum extends AstItem
{
  private String    _enumName;
  private ArrayList _numerics;
  private ArrayList _symbols;

  public AstEnum(String enumName)
  {
    _enumName = enumName;
    _numerics = new ArrayList();
    _symbols = new ArrayList();
  }

  public String getEnumName()
  {
    return _enumName;
  }

  /**
   * Counts every entry added, duplicates included.
   */
  public int getEnumCount()
  {
    return _numerics.size();
  }

  public void addValue(Integer numeric, String symbol)
  {
    _numerics.add(numeric);
    _symbols.add(symbol);
  }
  
  
  public Iterator iteratorNumerics()
  {
    return _numerics.iterator();
  }


  public Iterator iteratorSymbols()
  {
    return _symbols.iterator();
  }


  /**
   * A linear search that returns the code paired with the first equal symbol, or null when none
   * matches.
   */
  public Integer getNumericValue(String symbol)
  {
    int index = _symbols.indexOf(symbol);
    if (index < 0)
    {
      return null;
    }
    else
    {
      return (Integer) _numerics.get(index);
    }
  }

  public String getSymbolicValue(Integer numeric)
  {
    int index = _numerics.indexOf(numeric);
    if (index < 0)
    {
      return null;
    }
    else
    {
      return (String) _symbols.get(index);
    }
  }

  /**
   * Each pair prints as code-symbol; e.g. entries 1/LOW and 2/HIGH give "NAME(1-LOW;2-HIGH;)". The
   * symbol is looked up again through getSymbolicValue, so a repeated code shows the first symbol
   * stored for it.
   */
  public void println(int indent)
  {
    printIndent(indent);

    Iterator iter;

    System.out.print(getEnumName());
    System.out.print("(");
    iter = iteratorNumerics();
    while (iter.hasNext())
    {
      Integer numeric = (Integer) iter.next();
      System.out.print(numeric + "-");
      String symbol = getSymbolicValue(numeric);
      System.out.print(symbol + ";");
    }
    System.out.println(")");
  }

  public void print()
  {
    println(0);
  }

}

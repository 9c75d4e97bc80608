/*
 * Models one slot of a class definition as two parallel lists, facet type keys and facet values,
 * which addFacet keeps aligned so that position i in one matches position i in the other.
 * toBarocString and println walk both lists in lockstep and choose per type how to render the
 * value. A type facet is handed to AstSlotType, a default facet to AstExpression, and the rest
 * print as keyword = value, with the keyword taken from _facetKeywordTable by the key's int value.
 * Type keys are compared by identity, so facets must be added with the static LN_AST_FACET_*
 * instances.
 */
package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;

public class AstClassSlot extends AstItem
{
  /**
   * Each key is a distinct Integer object created once. Rendering compares keys by reference, so
   * these exact objects, not equal new Integers, must be passed to addFacet.
   */
  public static Integer LN_AST_FACET_TYPE           = new Integer(0);
  public static Integer LN_AST_FACET_PARSE          = new Integer(1);
  public static Integer LN_AST_FACET_DUPDET         = new Integer(2);
  public static Integer LN_AST_FACET_HIDDEN         = new Integer(3);
  public static Integer LN_AST_FACET_READONLY       = new Integer(4);
  public static Integer LN_AST_FACET_DEFAULT        = new Integer(5);
  public static Integer LN_AST_FACET_REPRESENTATION = new Integer(6);
  public static Integer LN_AST_FACET_KEY            = new Integer(7);
  public static Integer LN_AST_FACET_PATH           = new Integer(8);


  /**
   * Maps an int code from 1 to 8 onto the matching shared key instance; 0 and any code outside
   * that range give null.
   */
  public static Integer getFacetType(int key)
  {

    switch (key)
    {
    case 0:
    default:
      return null;
      
    case 1:
      return LN_AST_FACET_PARSE;
      
    case 2:
      return LN_AST_FACET_DUPDET;

    case 3:
      return LN_AST_FACET_HIDDEN;
      
    case 4:
      return LN_AST_FACET_READONLY;

    case 5:
      return LN_AST_FACET_DEFAULT;
      
    case 6:
      return LN_AST_FACET_REPRESENTATION;
      
    case 7:
      return LN_AST_FACET_KEY;
      
    case 8:
      return LN_AST_FACET_PATH;
    }

    
  }


  /**
   * Indexed by a key's intValue. Index 0 holds an empty entry because the type facet is rendered
   * by AstSlotType, not by keyword. Example: LN_AST_FACET_KEY has value 7 and selects "key".
   */
  public static String[] _facetKeywordTable = 
  { 
  "",
      "parse",
      "dup_detect",
      "hidden",
      "read_only",
      "default",
      "representation",
      "key",
      "path"
  };
  private String    _slotName;
  
  /**
   * Parallel to _facetValues. A type may appear more than once, and in that case getFacetValue
   * finds only the first.
   */
  private ArrayList _facetTypes;
  
  private ArrayList _facetValues;


  public AstClassSlot(String slotName)
  {
    _slotName = slotName;
    _facetTypes     = new ArrayList();
    _facetValues    = new ArrayList();
  }

  
  public String getSlotName()
  {
    return _slotName;
  }

  
  public void addFacet(Integer facetType, Object facetValue)
  {
    _facetTypes.add(facetType);
    _facetValues.add(facetValue);
  }
  
  
  public Iterator iteratorFacetTypes()
  {
    return _facetTypes.iterator();
  }
  
  public Iterator iteratorFacetValues()
  {
    return _facetValues.iterator();
  }
  


  /**
   * indexOf uses equals, so unlike in the renderers an equal Integer works here. The result is
   * null both when the type is absent and when its stored value is null.
   */
  public Object getFacetValue(Integer facetType)
  {
    int index = _facetTypes.indexOf(facetType);

    if (index == -1)
    {
      return null;
    }
    else
    {
      return _facetValues.get(index);
    }
  }

  
  /**
   * The first facet is rendered before the loop without a hasNext check, so a slot needs at least
   * one facet, and each later facet is preceded by ", ". Example: a slot with a type facet and a
   * key facet of value K renders as "name:  <type text>, key = K;".
   */
  public String toBarocString()
  {
    StringBuffer sb = new StringBuffer();
	
    // Printing slot name
    sb.append(getSlotName());
    sb.append(": ");

    
    Iterator iterTypes  = iteratorFacetTypes();
    Iterator iterValues = iteratorFacetValues();

    
    // FACETS
    sb.append(" ");
    facetToBarocString(sb,iterTypes,iterValues);
    while (iterTypes.hasNext())
    {
      sb.append(", ");
      facetToBarocString(sb,iterTypes,iterValues);
    }

    sb.append(";");

    return sb.toString();
  }
  
  
  /**
   * Takes exactly one element from each iterator for every recognised type, which keeps the two in
   * step. The caller must pass iterators positioned at the same facet.
   */
  public void facetToBarocString(StringBuffer sb,Iterator iterTypes,Iterator iterValues)
  {
    Integer facetType = (Integer)iterTypes.next();
    
    if (facetType == LN_AST_FACET_TYPE)
    {
      AstSlotType astSlotType = (AstSlotType)iterValues.next();
      sb.append(astSlotType.toBarocString());
    }
    else if (facetType == LN_AST_FACET_REPRESENTATION)
    {
      sb.append(_facetKeywordTable[facetType.intValue()]);
      sb.append(" = ");
      Object facetValue = iterValues.next();
      sb.append(facetValue );
    }
    else if (facetType == LN_AST_FACET_DEFAULT)
    {
      sb.append(_facetKeywordTable[facetType.intValue()]);
      sb.append(" = ");
      AstExpression astExpr = (AstExpression)iterValues.next();
      // The default is written as the expression's toString text, passed through
      // Util.quoteIfNecessary.
      sb.append(Util.quoteIfNecessary(astExpr.toString()));
    }
    else if ((facetType == LN_AST_FACET_PARSE) ||
             (facetType == LN_AST_FACET_DUPDET) ||
             (facetType == LN_AST_FACET_HIDDEN) ||
             (facetType == LN_AST_FACET_READONLY) ||
             (facetType == LN_AST_FACET_KEY))
    {
      sb.append(_facetKeywordTable[facetType.intValue()]);
      sb.append(" = ");
      Object facetValue = iterValues.next();
      sb.append(facetValue );
    }
    else if (facetType == LN_AST_FACET_PATH)
    {
      sb.append(_facetKeywordTable[facetType.intValue()]);
      sb.append(" = ");
      Object facetValue = iterValues.next();
      sb.append(Util.quoteIfNecessary(facetValue.toString()));      
    }
  }

  /**
   * Uses the same dispatch as facetToBarocString but prints to standard output, with each facet
   * preceded by a space and no commas; a slot with no facets prints just its name.
   */
  public void println(int indent)
  {
    printIndent(indent);
    System.out.print(getSlotName());

    Iterator iterTypes  = iteratorFacetTypes();
    Iterator iterValues = iteratorFacetValues();

    while (iterTypes.hasNext())
    {
      System.out.print(" ");

      Integer facetType = (Integer)iterTypes.next();
      if (facetType == LN_AST_FACET_TYPE)
      {
        AstSlotType astSlotType = (AstSlotType)iterValues.next();
        astSlotType.print();
      }
      else if (facetType == LN_AST_FACET_REPRESENTATION)
      {
        System.out.print(_facetKeywordTable[facetType.intValue()]);
        System.out.print(" = ");
        Object facetValue = iterValues.next();
        System.out.print(facetValue );
      }
      else if (facetType == LN_AST_FACET_DEFAULT)
      {
        System.out.print(_facetKeywordTable[facetType.intValue()]);
        System.out.print(" = ");
        AstExpression astExpr = (AstExpression)iterValues.next();
        // In this listing the default expression prints through its own print method and is not
        // quoted.
        astExpr.print();
      }
      else if ((facetType == LN_AST_FACET_PARSE) ||
               (facetType == LN_AST_FACET_DUPDET) ||
               (facetType == LN_AST_FACET_HIDDEN) ||
               (facetType == LN_AST_FACET_READONLY) ||
               (facetType == LN_AST_FACET_KEY))
      {
        System.out.print(_facetKeywordTable[facetType.intValue()]);
        System.out.print(" = ");
        Object facetValue = iterValues.next();
        System.out.print(facetValue );
      }
      else if (facetType == LN_AST_FACET_PATH)
      {
        System.out.print(_facetKeywordTable[facetType.intValue()]);
        System.out.print(" = ");
        Object facetValue = iterValues.next();
        System.out.print(Util.quoteIfNecessary(facetValue.toString()));
      }
    }

    System.out.println();
  }


  public void print()
  {
    println(0);
  }

}

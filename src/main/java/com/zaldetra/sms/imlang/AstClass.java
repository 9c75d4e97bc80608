/*
 * Holds one parsed class definition, made of its name, an optional superclass name and an ordered
 * list of slot nodes. It renders the definition either as a single-line string from toBarocString
 * or as an indented listing on standard output. Callers construct it, then call setSuperClassName
 * and addSlot. Both renderers walk the slots in insertion order and hand each slot's text to
 * AstClassSlot.
 */
package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  AstClass represents an IML class definition; e.g. :
 * 	<br><br><pre>
 *  EVENT
 *   ISA TRANSACTION
 *   DEFINES {
 *     event_atype:
 *       type=CHAR_STRING,nooverflow,save,w;
 *     
 *     rep_loc_code:
 *       type=CHAR_STRING,nooverflow,save;
 *       
 *   };END
</pre> 
 */
public class AstClass extends AstItem
{
  private String        _className;
  private String        _superClassName;
  /**
   * Slots are kept in the order addSlot received them, and both renderers depend on this order; an
   * empty list makes toBarocString drop the DEFINES block entirely.
   */
  private ArrayList     _slots;

  public AstClass(String className)
  {
    _className       = className;
    // Null means there is no ISA clause, and hasSuperClass tests exactly this.
    _superClassName  = null;
    _slots           = new ArrayList();
  }

  public String getClassName()
  {
    return _className; 
  }


  public String getSuperClassName() 
  {
    return _superClassName;
  }

  public void setSuperClassName(String superClassName)
  {
    _superClassName = superClassName;
  }
  
  public boolean hasSuperClass()
  {
    return (_superClassName != null);
  }
  
  
  public boolean hasSlots()
  {
    return (_slots.size() != 0);
  }
  

  public void addSlot(AstClassSlot slot)
  {
    _slots.add(slot);
  }
  
  public Iterator iteratorSlots()
  {
    return _slots.iterator();
  }
  
  /**
   * Example: class EVENT with superclass TRANSACTION and no slots yields "EVENT ISA TRANSACTION
   * END". Slot strings are concatenated with no separator, so each slot ends its own text with
   * ';'.
   */
  public String toBarocString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append(getClassName());
    
    
    // print the ISA
    if (hasSuperClass())
    {
      sb.append(" ISA ");
      sb.append(getSuperClassName());
    }
    
    
    // print the DEFINES
    if (hasSlots())
    {
      sb.append(" DEFINES {");
      
      AstClassSlot slot = null;
      
      for (Iterator iterSlots = iteratorSlots(); iterSlots.hasNext();)
      {
        slot = (AstClassSlot) iterSlots.next();
        sb.append(slot.toBarocString());
      }      
      sb.append("};");
    }
    sb.append(" END");
    return sb.toString();
  }


  /**
   * Unlike toBarocString, this does not print the superclass; each slot line is indented three
   * columns more than the class name.
   */
  public void println(int indent)
  {
    printIndent(indent);
    System.out.print(getClassName());
    System.out.println(" (" );
    
    for (Iterator iter = iteratorSlots(); iter.hasNext();)
    {
      AstClassSlot classSlot = (AstClassSlot) iter.next();
      classSlot.println(indent+3);
    }
    System.out.println(")");
  }

  public void print()
  {
    println(0);
  }

}

/*
 * Wraps a top-level definition that is either a class definition, with an optional instance, or an
 * instance definition. One name field serves as the metaclass name for the first kind and as the
 * instance class for the second. Which kind it is depends only on whether an AstClass was
 * supplied.
 */
package com.zaldetra.sms.imlang;

public class AstDef extends AstItem
{
  private String _defClass;
  private AstClass _class;
  private AstInst _inst;

  public AstDef(String metaClass, AstClass clss, AstInst inst)
  {
    _defClass = metaClass;
    _class = clss;
    _inst = inst;
  }

  public AstDef(String metaClass, AstClass clss)
  {
    _defClass = metaClass;
    _class = clss;
    _inst = null;
  }

  public AstDef(String instClass, AstInst inst)
  {
    _defClass = instClass;
    _class = null;
    _inst = inst;
  }

  public String getMetaClass()
  {
    return _defClass;
  }

  /**
   * Returns the same field as getMetaClass; the two names differ only in which kind of definition
   * the caller expects.
   */
  public String getInstClass()
  {
    return _defClass;
  }

  public AstClass getDefClass()
  {
    return _class;
  }

  public AstInst getDefInst()
  {
    return _inst;
  }

  public boolean isDefClass()
  {
    return (_class != null);
  }

  /**
   * The exact complement of isDefClass, decided only by whether _class is null.
   */
  public boolean isDefInst()
  {
    return (_class == null);
  }
  
  public String toBarocString()
  {
    StringBuffer sb = new StringBuffer();
    
    // A class definition renders as name, ": " and then the class text; any attached instance is
    // left out here, although println shows it.
    if (isDefClass())
    {
      sb.append(getMetaClass());
      sb.append(": ");
      sb.append(getDefClass().toBarocString());
    }
    else
    {
      sb.append(getInstClass());
      sb.append("; ");
      sb.append(getDefInst().toBarocString());
    }

    return sb.toString();
  }


  public void println(int indent)
  {

    printIndent(indent);

    if (isDefClass())
    {
      System.out.print(getMetaClass());
      System.out.println(": ");
      getDefClass().println(indent);
      if (getDefInst() != null)
      { // there may be no associated inst
        getDefInst().println(indent);
      }
    }
    else
    {
      // An instance definition is bracketed, and the closing bracket and END are printed even when
      // no instance is attached.
      System.out.println(getInstClass() + " [");
      if (getDefInst() != null)
      { // there may be no associated inst
        getDefInst().println(indent);
      }
      System.out.println("]");
    }
    System.out.println("END");
  }

  public void print()
  {
    println(0);
  }

}

/*
 * Criteria that select by class name, adding a class field to the variable, where-expression and
 * sort data of AstCriteria; println puts the class before the inherited listing.
 */
package com.zaldetra.sms.imlang;

public class AstClassCriteria extends AstCriteria
{
  private String _class = null;

  public AstClassCriteria()
  {
    super();
    _var   = null;
    _expr  = null;
  }

  public void setCriteriaClass(String critClass)
  {
    _class = critClass;
  }
  
  public String getCriteriaClass()
  {
    return _class;
  }

  public void println(int indent)
  {
    printIndent(indent);
    System.out.print("Class: " + getCriteriaClass());
    System.out.print("; ");
    super.println(indent);
  }


}

/*
 * Holds a two-part name, a qualifier then a name, as an expression node, and renders it as
 * qualifier.name, either as a string or printed straight to standard output.
 */
package com.zaldetra.sms.imlang;

/**
 * Implements a qualified name: a name preceded by a qualifier
 * 
 */
public class AstQualifiedName extends AstExpression {

  private String _qualifier;

  private String _name;

  public AstQualifiedName(String qualifier, String name) {
    _qualifier = qualifier;
    _name = name;
  }

  public String getQualifier() {
    return _qualifier;
  }

  public String getName() {
    return _name;
  }

  public String toString(boolean includeFoundParenthesis) {
    StringBuffer sb = new StringBuffer();
    // Parentheses appear only if the caller asks and the node recorded them; qualifier a and name
    // b give "( a.b )", otherwise "a.b".
    boolean parenthesis = includeFoundParenthesis
      && foundParenthesis();
    if (parenthesis) {
      sb.append("( ");
    }
    sb.append(getQualifier());
    sb.append(".");
    sb.append(getName());    
    if (parenthesis) {
      sb.append(" )");
    }
    return sb.toString();

  }

  public void print() {
    System.out.print(getQualifier() + "." + getName());
  }
}

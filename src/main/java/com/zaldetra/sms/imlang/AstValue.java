package com.zaldetra.sms.imlang;

/**
 * Implements an abstract value
 * 
 */
public abstract class AstValue extends AstExpression {

  /**
   * Returns the Value,
   * 
   * @return value of the AST item
   */
  public abstract String getValue();

  /**
   * Returns a String representation of the node
   * 
   * @return String representation of the node
   */
  public String toString(boolean includeFoundParenthesis) {
    StringBuffer sb = new StringBuffer();
    boolean parenthesis = includeFoundParenthesis
      && foundParenthesis();
    // Parentheses appear only when the caller asks and the node recorded them. Example: value 5
    // gives "( 5 )".
    if (parenthesis) {
      sb.append("( ");
    }
    sb.append(getValue());
    if (parenthesis) {
      sb.append(" )");
    }
    return sb.toString();

  }

  public void print() {
    // print() writes the bare value and never adds parentheses.
    System.out.print(getValue());
  }
}

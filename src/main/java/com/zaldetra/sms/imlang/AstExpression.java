package com.zaldetra.sms.imlang;

/*
 * This class provides the base class for all of the expression ASTs. 
 */

public abstract class AstExpression extends AstItem
{

  /**
   * Stays false unless a subclass sets it, and only affects output when toString(true) is used.
   */
  private boolean _foundParenthesis;

  public AstExpression()
  {
    _foundParenthesis = false;
  }

  /**
   * Returns <code>true</code> if the SMS Lexer/parser encountered arguments to
   * the function being enclosed by parentheseses. 
   * 
   * @return If this AstFunction corresponded to something surrounded by
   *         parentheses in the origin data, then this method returns
   *         <code>true</code>, otherwise it returns <code>false</code>.
   */
  public boolean foundParenthesis()
  {
    return _foundParenthesis;
  }

  /**
   * Sets the flag indicating whether <code> foundParenthesis()</code> should
   * return <code>true</code>.
   * 
   * @param found
   *          set the foundParenthesis flag
   */
  protected void setFoundParenthesis(boolean found)
  {
    _foundParenthesis = found;
  }

  /**
   * Prints this AstExpression to a string. Any functions without parentheses
   * that should have parentheses will be enclosed in the parentheses. Function
   * results, quoted strings, etc. will not be surrounded by parentheses.
   * 
   * @return a string representation of this AstExpression
   */
  public String toString()
  {
    // The no-argument form ignores recorded parentheses and lets AstFunction decide them from
    // operator precedence.
    return toString(false);
  }

  /**
   * Prints this AstExpression to a string. If
   * <code>includeFoundParentheseses</code> is <code>true</code> then any AST
   * arguments that had a set <code>foundParenthesis()</code> flag, will be
   * enclosed in those parentheses. Any function results, quoted strings, etc.
   * will not be surrounded by parens.
   * 
   * @param includeFoundParenthesis
   *                    whether to print the parenthesis that <code>foundParenthesis</code>
   *                    flags indicate.
   * @return a string representation of this AstExpression
   */
  public abstract String toString(boolean includeFoundParenthesis);

}

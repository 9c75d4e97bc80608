/*
 * Represents an operator application, a function name with ordered argument expressions, and
 * renders it back into operator notation. toString looks up a Functor by name and arity to decide
 * where the name goes: between two arguments, before one, or after one. The same lookup decides
 * whether each argument that is itself an AstFunction needs parentheses. When
 * includeFoundParenthesis is true, the parentheses the parser recorded are reproduced instead of
 * the precedence rule, and the flag is passed down through every nested toString call.
 */
package com.zaldetra.sms.imlang;

import java.util.ArrayList;
import java.util.Iterator;

public class AstFunction extends AstExpression
{
  public String _functionName;

  /**
   * Argument order matters: the infix rendering uses the first two entries as left and right
   * operands, while prefix and postfix use only the first.
   */
  public ArrayList _args;

  public AstFunction(String functionName)
  {
    super();
    _functionName = functionName;
    _args = new ArrayList();
  }

  public String getFunctionName()
  {
    return _functionName;
  }

  public int getArity()
  {
    return _args.size();
  }

  public void addArg(AstExpression arg)
  {
    _args.add(arg);
  }

  public Iterator iterator()
  {
    return _args.iterator();
  }

  /**
   * Compares this node's functor precedence with the enclosing operator's, and a strictly larger
   * number means parentheses. Example: precedence 6 under a parent of precedence 4 gives true,
   * while equal precedences give false, so same-level chains print without parentheses.
   */
  protected boolean requiresParenthesis(Functor parentF)
  {
    Functor argF = Functor.getFunctor(getFunctionName(), getArity());

    return (argF.getOpPrecedence() > parentF.getOpPrecedence());
  }

  /**
   * Prints this AstExpression to a string. If
   * <code>includeFoundParenthesis</code> is <code>true</code> then any AST
   * arguments that had a set <code>foundParenthesis()</code> flag, will be
   * enclosed in those parentheses. Any function results, quoted strings, etc.
   * will not be surrounded by parens.
   */
  public String toString(boolean includeFoundParenthesis) 
  {
    StringBuffer sb = new StringBuffer();
    Functor f = Functor.getFunctor(getFunctionName(), getArity());
    // Infix needs at least two arguments, because both are taken with next() without hasNext
    // checks; any arguments beyond the second are not printed.
    if (f.isInfixOp())
    {
      Iterator iter = iterator();
      AstExpression argExpr;
      boolean parenthesis;

      argExpr = (AstExpression) iter.next();
      if (includeFoundParenthesis)
      {
        parenthesis = argExpr.foundParenthesis();
      }
      else // use default parenthesis calculation
      {
        parenthesis = false;
        // Under the default rule, arguments that are not functions, such as literals, never get
        // parentheses.
        if (argExpr instanceof AstFunction)
        {
          AstFunction expr = (AstFunction) argExpr;
          parenthesis = expr.requiresParenthesis(f);
        }
      }
      if (parenthesis)
      {
        sb.append("( ");
      }

      sb.append(argExpr.toString(includeFoundParenthesis));
      
      if (parenthesis)
      {
        sb.append(" )");
      }

      // The operator gets single spaces on both sides, e.g. "a + b", and added parentheses also
      // carry inner spaces, as in "( a + b ) * c".
      sb.append(" " + getFunctionName() + " ");

      argExpr = (AstExpression) iter.next();
      if (includeFoundParenthesis)
      {
        parenthesis = argExpr.foundParenthesis();
      }
      else // use default parenthesis calculation
      {
        parenthesis = false;
        if (argExpr instanceof AstFunction)
        {
          AstFunction expr = (AstFunction) argExpr;
          parenthesis = expr.requiresParenthesis(f);
        }
      }
      if (parenthesis)
      {
        sb.append("( ");
      }

      sb.append(argExpr.toString(includeFoundParenthesis));
      
      if (parenthesis)
      {
        sb.append(" )");
      }
   }
    else if (f.isPrefixOp())
    {
      // print the function name, then the argument as usual
      Iterator iter = iterator();

      sb.append(getFunctionName() + " ");

      AstExpression argExpr = (AstExpression) iter.next();
      boolean parenthesis;
      if (includeFoundParenthesis)
      {
        parenthesis = argExpr.foundParenthesis();
      }
      else
      {
        parenthesis = false;
        if (argExpr instanceof AstFunction)
        {
          AstFunction expr = (AstFunction) argExpr;
          parenthesis = expr.requiresParenthesis(f);
        }
      }
      if (parenthesis)
      {
        sb.append("( ");
      }
      
      sb.append(argExpr.toString(includeFoundParenthesis));
      
      if (parenthesis)
      {
        sb.append(" )");
      }
    }
    else if (f.isPostfixOp())
    {
      // print the argument as usual, then the function name
      Iterator iter = iterator();
      AstExpression argExpr = (AstExpression) iter.next();
      boolean parenthesis;

      if (includeFoundParenthesis)
      {
        parenthesis = argExpr.foundParenthesis();
      }
      else
      {
        parenthesis = false;
        if (argExpr instanceof AstFunction)
        {
          AstFunction expr = (AstFunction) argExpr;
          parenthesis = expr.requiresParenthesis(f);
        }
      }
      if (parenthesis)
      {
        sb.append("( ");
      }

      sb.append(argExpr.toString(includeFoundParenthesis));

      if (parenthesis)
      {
        sb.append(" )");
      }
      // Postfix places the name after the argument with one leading space.
      sb.append(" " + getFunctionName());
    }

    // If the functor is none of infix, prefix or postfix, nothing is appended and the result is an
    // empty string.
    return sb.toString();
  }

  /**
   * Unlike toString, this is a tree dump: the name goes on its own line and each argument is
   * indented three more columns, whatever the operator kind.
   */
  public void println(int indent)
  {
    Iterator iter;

    printIndent(indent);
    System.out.println(getFunctionName());
    iter = iterator();
    while (iter.hasNext())
    {
      AstExpression arg = (AstExpression) iter.next();
      arg.println(indent + 3);
    }
  }

  public void print()
  {
    println(0);
  }

}

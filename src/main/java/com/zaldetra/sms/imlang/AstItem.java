package com.zaldetra.sms.imlang;

/**
 * Base of the parse tree items the Parser returns. Each item prints itself to System.out in its
 * source form: print() writes the item, println(indent) writes it indented on a line of its own.
 */
public abstract class AstItem
{
  public abstract void print();

  public void println(int indent)
  {
    printIndent(indent);
    print();
    System.out.println();
  }

  protected void printIndent(int indent)
  {
    for (int i = 0; i < indent; i++)
    {
      System.out.print(' ');
    }
  }
}

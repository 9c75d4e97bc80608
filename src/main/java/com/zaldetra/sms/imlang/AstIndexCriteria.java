/*
 * Criteria that select through an index reference. println prints the reference before the
 * inherited variable, where and sort listing, so setIndexRef must be called first.
 */
package com.zaldetra.sms.imlang;

public class AstIndexCriteria extends AstCriteria
{
  private AstIndexRef   _indexRef = null;
  
  public void setIndexRef(AstIndexRef indexRef)
  {
    _indexRef = indexRef;
  }
  
  public AstIndexRef getIndexRef()
  {
    return _indexRef;
  }

  public void println(int indent)
  {
    printIndent(indent);
    System.out.print("Index: ");
    getIndexRef().print();
    System.out.print("; ");
    super.println(indent);
  }


}

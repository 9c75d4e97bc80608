/*
 * Pairs a slot name with a sort order, ascending unless another order is given. It prints them as
 * "name ASC" or "name DESC", and println adds the indent and a line end.
 */
package com.zaldetra.sms.imlang;

/**
 * Describes a slot used for a sort
 * 
 * Having a name, and an order (Ascending or Descending)
 * 
 */
public class AstSortSlot extends AstItem {

  public static int LN_AST_SO_ASC = 0;

  public static int LN_AST_SO_DESC = 1;

  public String _slotName;

  public int _slotOrder;

  public AstSortSlot(String slotName) {
    _slotName = slotName;
    _slotOrder = LN_AST_SO_ASC;
  }

  /**
   * The order is stored as given, and print shows any value other than LN_AST_SO_ASC as DESC.
   */
  public AstSortSlot(String slotName, int slotOrder) {
    _slotName = slotName;
    _slotOrder = slotOrder;
  }

  public String getSlotName() {
    return _slotName;
  }

  public int getSlotOrder() {
    return _slotOrder;
  }

  public void println(int indent) {
    printIndent(indent);
    print();
    System.out.println();
  }

  public void print() {
    System.out.print(getSlotName());
    System.out.print(" ");
    if (getSlotOrder() == LN_AST_SO_ASC) {
      System.out.print("ASC");
    }
    else {
      System.out.print("DESC");
    }
  }
}

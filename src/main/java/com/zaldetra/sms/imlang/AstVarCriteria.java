/*
 * Holds a variable name and a slot name for a criteria node; both can be set after construction.
 * println writes them as $var.slot, then lets the inherited criteria output follow.
 */
package com.zaldetra.sms.imlang;

/**
 * Implements a criteria which checks a variable slot
 * 
 * For example: $var1.slot1 = 'Value'
 * 
 * 
 */
public class AstVarCriteria extends AstCriteria {

  public String _varName;

  public String _slotName;

  public AstVarCriteria() {
    super();
    _varName = null;
    _slotName = null;
  }

  public AstVarCriteria(String varName) {
    super();
    _varName = varName;
    _slotName = null;
  }

  public AstVarCriteria(String varName, String slotName) {
    super();
    _varName = varName;
    _slotName = slotName;
  }

  public void setVarName(String varName) {
    _varName = varName;
  }

  public String getVarName() {
    return _varName;
  }

  public void setSlotName(String slotName) {
    _slotName = slotName;
  }

  public String getSlotName() {
    return _slotName;
  }

  public void println(int indent) {
    printIndent(indent);
    // Null names print as the text "null", so a criteria built with only variable v shows "Var:
    // $v.null".
    System.out.print("Var: $" + getVarName() + "." + getSlotName());
    System.out.print("; ");
    // The inherited println writes the rest of the criteria after the "; " separator, with the
    // same indent.
    super.println(indent);
  }
}

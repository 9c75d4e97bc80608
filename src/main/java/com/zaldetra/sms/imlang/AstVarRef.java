package com.zaldetra.sms.imlang;

/**
 * Implements a value reference to a Variable or to a slot in a variable
 * 
 * Sample: $Var1 or $Var2.Slot2
 * 
 */
public class AstVarRef extends AstExpression {

  public String _varName;

  public String _slotName;

  /**
   * Constructor, no slot name
   * 
   * @param varName name of the variable
   */
  public AstVarRef(String varName) {
    super();
    _varName = varName;
    // A null slot name is what makes isSlotRef() false.
    _slotName = null;
  }

  /**
   * Full constructor
   * 
   * @param varName name of the variable
   * @param slotName name of the slot of the variable
   */
  public AstVarRef(String varName, String slotName) {
    super();
    _varName = varName;
    _slotName = slotName;
  }

  /**
   * Check if the reference is to a slot
   * 
   * @return False if refers directly to the variable, true if refers to a slot
   */
  public boolean isSlotRef() {
    // A reference is a slot reference exactly when a slot name was supplied.
    return _slotName != null;
  }

  /**
   * Getter
   * 
   * @return variable name
   */
  public String getVarName() {
    return _varName;
  }
  
  /**
   * Getter
   * 
   * @return slot name
   */
  public String getSlotName() {
    return _slotName;
  }
  
  /**
   * Returns a String rep
   * 
   * @param includeFoundParenthesis If should include parenthesis is
   *          indicated by foundParenthesis
   * @return the reference in the form $var.slot
   */
  public String toString(boolean includeFoundParenthesis) {
    StringBuffer sb = new StringBuffer();
    boolean parenthesis = includeFoundParenthesis
      && foundParenthesis();
    if (parenthesis) {
      sb.append("( ");
    }
    // The dot and slot name are appended only for a slot reference. Example: variable v and slot s give "$v.s", or "(
    // $v.s )" when parentheses apply.
    sb.append("$");
    sb.append(getVarName());
    if (isSlotRef()) {
      sb.append(".");
      sb.append(getSlotName());
    }
    if (parenthesis) {
      sb.append(" )");
    }
    return sb.toString();
  }

  /**
   * Print simple ref Variable
   * 
   */
  public void print() {
    // print() ignores parentheses, unlike toString(true).
    System.out.print(toString(false));
  }
}

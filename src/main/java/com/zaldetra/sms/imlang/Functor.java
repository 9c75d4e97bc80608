/*
 * Keeps a fixed table of operator descriptors, each with a name, an arity, a fixity type and a
 * precedence. The static initializer fills the table once, and entries are looked up by name and
 * arity. getFunctor builds the key as name + "\" + arity, the same way entries are stored, so
 * getFunctor("AND", 2) finds the AND entry and getFunctor("AND", 1) returns null. The isPrefixOp,
 * isPostfixOp and isInfixOp tests compare the stored type with the OpType constants. The
 * constructor is private, so the registered entries are the only instances.
 */
package com.zaldetra.sms.imlang;

import java.util.HashMap;

/**
 * Describes functors for criteria
 * 
 */
public class Functor {

  /**
   * Map with Key=functorName + "\" + Arity ("\\" in java because "\" is an
   * escape character)
   */
  private static HashMap _functorMap;

  static {
    // The map is created before any entry is put, and the whole table is filled once, when the
    // class is loaded.
    _functorMap = new HashMap();

    // Each line registers a functor: name, arity, type of operator and
    // precedence, under the key name \\ arity
    functor_init:
    {
    }
    // ":" is the only postfix entry (LN_OP_XF), and its precedence of 200 is the lowest value in
    // the table.
    Functor functor = new Functor(":", 1, Functor.OpType.LN_OP_XF, 200);
    // Each key must match what getFunctor builds; "\\" in the literal is a single backslash, so
    // this key is the text :\1.
    _functorMap.put(":\\1", functor);
    
    // Comparison Ops: ==, !=, >=, <= , >, <
    functor = new Functor("==", 2, Functor.OpType.LN_OP_XFX, 700);
    // All symbol comparisons share type LN_OP_XFX and precedence 700.
    _functorMap.put("==\\2", functor);
    functor = new Functor("!=", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("!=\\2", functor);
    functor = new Functor(">=", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put(">=\\2", functor);
    functor = new Functor("<=", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("<=\\2", functor);
    functor = new Functor(">", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put(">\\2", functor);
    functor = new Functor("<", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("<\\2", functor);

    // Comparisons: 
    // equals, not_equals, greater_than, greater_or_equals, smaller_than,
    // smaller_or_equals, between, within, outside
    functor = new Functor("equals", 2, Functor.OpType.LN_OP_XFX, 700);
    // The word comparisons use the same infix type and precedence as the symbol comparisons, so
    // the two forms parse alike.
    _functorMap.put("equals\\2", functor);
    functor = new Functor("not_equals", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("not_equals\\2", functor);
    functor = new Functor("greater_than", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("greater_than\\2", functor);
    functor = new Functor("greater_or_equals", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("greater_or_equals\\2", functor);
    functor = new Functor("smaller_than", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("smaller_than\\2", functor);
    functor = new Functor("smaller_or_equals", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("smaller_or_equals\\2", functor);
    functor = new Functor("between", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("between\\2", functor);
    functor = new Functor("within", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("within\\2", functor);
    functor = new Functor("outside", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("outside\\2", functor);
    // String Comparisons
    functor = new Functor("has_prefix", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("has_prefix\\2", functor);
    functor = new Functor("has_suffix", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("has_suffix\\2", functor);
    functor = new Functor("has_substring", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("has_substring\\2", functor);
    functor = new Functor("hassubstring", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("hassubstring\\2", functor);
    functor = new Functor("contains", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("contains\\2", functor);
    functor = new Functor("contains_one_of", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("contains_one_of\\2", functor);
    functor = new Functor("contained_in", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("contained_in\\2", functor);
    functor = new Functor("matches", 2, Functor.OpType.LN_OP_XFX, 700);
    _functorMap.put("matches\\2", functor);
    // IP Comparisons
    functor = new Functor("ip_greater_or_equals", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("ip_greater_or_equals\\2", functor);
    functor = new Functor("ip_smaller_or_equals", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("ip_smaller_or_equals\\2", functor);
    functor = new Functor("ip_matches", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("ip_matches\\2", functor);
    functor = new Functor("ip_matched_by", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("ip_matched_by\\2", functor);
    // Class hierarchy comparisons
    functor = new Functor("superclass_of", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("superclass_of\\2", functor);
    functor = new Functor("subclass_of", 2, Functor.OpType.LN_OP_XFX,
        700);
    _functorMap.put("subclass_of\\2", functor);
    
    // Boolean Ops
    // NOT = fx 800, AND / OR = yfx 810 / 820
    functor = new Functor("NOT", 1, Functor.OpType.LN_OP_FX, 800);
    // NOT is prefix, while AND and OR are left-associative infix; their precedences of 800, 810
    // and 820 are all larger than the 700 of the comparisons.
    _functorMap.put("NOT\\1", functor);
    functor = new Functor("AND", 2, Functor.OpType.LN_OP_YFX, 810);
    _functorMap.put("AND\\2", functor);
    functor = new Functor("OR", 2, Functor.OpType.LN_OP_YFX, 820);
    _functorMap.put("OR\\2", functor);

    // Equality
    functor = new Functor("=", 2, Functor.OpType.LN_OP_XFX, 900);
    // "=" has the largest precedence value in the table, 900.
    _functorMap.put("=\\2", functor);
  }

  /**
   * In each constant name, f marks where the operator stands relative to its operands x and y. No
   * registered entry uses LN_OP_NONE, LN_OP_FY, LN_OP_XFY or LN_OP_YF.
   */
  public interface OpType {

    // None not specified
    public static int LN_OP_NONE = 0;

    // Prefix, not associative (f%)
    public static int LN_OP_FX = 1;

    // Prefix associative (f%)
    public static int LN_OP_FY = 2;

    // Infix, not associative (x%y)
    public static int LN_OP_XFX = 3;

    // Infix, right associative (x%y)
    public static int LN_OP_XFY = 4;

    // Infix, left associative (x%y)
    public static int LN_OP_YFX = 5;

    // Postfix, not associative (%f)
    public static int LN_OP_XF = 6;

    // Postfix, associative (%f)
    public static int LN_OP_YF = 7;
  }

  public String _name;

  public int _arity;

  public int _type;

  public int _precedence;

  private Functor(String name, int arity, int type, int precedence) {
    _name = name;
    _arity = arity;
    _type = type;
    _precedence = precedence;
  }

  public String getName() {
    return _name;
  }

  public int getArity() {
    return _arity;
  }

  /**
   * Returns a fixity code from OpType, such as LN_OP_XFX (3) for every comparison.
   */
  public int getOpType() {
    return _type;
  }

  public int getOpPrecedence() {
    return _precedence;
  }

  /**
   * Returns null when nothing is registered for that name and arity; names match exactly and
   * case-sensitively, so "and" does not find "AND".
   */
  public static Functor getFunctor(String name, int arity) {
    return (Functor) _functorMap.get(name + "\\" + arity);
  }

  /**
   * The three fixity tests never overlap, and a type of LN_OP_NONE or any unlisted value makes all
   * three return false.
   */
  public boolean isPrefixOp() {
    return getOpType() == Functor.OpType.LN_OP_FX
      || getOpType() == Functor.OpType.LN_OP_FY;
  }

  public boolean isPostfixOp() {
    return getOpType() == Functor.OpType.LN_OP_XF
      || getOpType() == Functor.OpType.LN_OP_YF;
  }

  public boolean isInfixOp() {
    return getOpType() == Functor.OpType.LN_OP_XFX
      || getOpType() == Functor.OpType.LN_OP_XFY
      || getOpType() == Functor.OpType.LN_OP_YFX;
  }
}

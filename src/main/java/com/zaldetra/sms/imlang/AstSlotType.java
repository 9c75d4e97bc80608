package com.zaldetra.sms.imlang;

/**
 * Describes the type of a slot
 * 
 * A slot type is either simple or a list (LIST_OF), has a type code and
 * optional additional info (e.g. the enumeration name for a reference type)
 */
public class AstSlotType extends AstItem {

  public static int LN_AST_SLTP_REF = 0;

  public static int LN_AST_SLTP_INT = 1;

  public static int LN_AST_SLTP_INT32 = 2;

  public static int LN_AST_SLTP_REAL = 3;

  public static int LN_AST_SLTP_PTR = 4;

  public static int LN_AST_SLTP_STR = 5;

  public static int LN_AST_SLTP_ECF = 7;

  public static int LN_AST_SLTP_QRY = 8;

  /**
   * Indexed by type code, so the order must match the LN_AST_SLTP_* constants. Index 6 has no
   * constant. Index 0 (REF) maps to an empty keyword, and println prints REF as ENUMERATION plus
   * the info instead.
   */
  public static String[] _slotTypesKeyWordType = {"",
      "INTEGER",
      "INT32",
      "REAL",
      "POINTER",
      "STRING",
      "", // index 6 has no type
      "ECF",
      "QUERY"
  };

  // value = true if simple
  private boolean _simple;

  private int _type;

  // examples: enumeration name, or additional info for ECF/query
  private String _info;

  /**
   * Constructor with no information
   * 
   * @param type Type of the slot
   * @see AstSlotType#AstSlotType(boolean, int, String)
   */
  public AstSlotType(boolean simple, int type) {
    this(simple, type, null);
  }

  /**
   * Constructor with type/info
   * 
   * @param type Type of the slot
   * @param info Additional info for this type
   */
  public AstSlotType(boolean simple, int type, String info) {
    _simple = simple;
    _type = type;
    _info = info;
  }

  /**
   * Getter
   * 
   * @return if the type is simple
   */
  public boolean isSimple() {
    return _simple;
  }

  /**
   * Getter
   * 
   * @return Slot Type
   */
  public int getType() {
    return _type;
  }

  /**
   * Getter
   * 
   * @return Info
   */
  public String getInfo() {
    return _info;
  }
  
  public String toBarocString() {
    StringBuffer sb = new StringBuffer();   
    if (!isSimple()) {
      sb.append("LIST_OF ");
    }
    // The type must be 0..8, otherwise the array lookup throws ArrayIndexOutOfBoundsException.
    // Example: a list of strings (simple=false, type 5) gives "LIST_OF STRING".
    if (getType() == LN_AST_SLTP_REF) {
      sb.append(getInfo());
    }
    else {
      sb.append(_slotTypesKeyWordType[getType()]);
    }
    return sb.toString();
  }

  /**
   * Just prints the type / info not starting indent
   * 
   * @param indent
   */
  public void println(int indent) {
    printIndent(indent);
    if (!_simple) {
      System.out.print("ListOf ");
    }
    // A reference prints its enumeration name from info, after "ListOf " when it is a list.
    if (_type == LN_AST_SLTP_REF) {
      System.out.print("ENUMERATION ");
      System.out.println(getInfo());
    }
    else {
      System.out.print(_slotTypesKeyWordType[_type]);
      // print the info if ECF or query is simple
      if (_simple && (_type == LN_AST_SLTP_ECF || _type == LN_AST_SLTP_QRY)) {
        System.out.print(" ");
        System.out.print(getInfo());
      }
      System.out.println();
    }
  }

  public void print() {
    println(0);
  }
}

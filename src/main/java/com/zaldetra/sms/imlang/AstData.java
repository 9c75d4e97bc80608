/*
 * Immutable node for one data operation, holding an opcode (new, modify or delete), a data id, a
 * class name and an optional AstInst of slot values. println and toBarocString build the same
 * header. For new, it shows + or - depending on whether the id marks replacement. For modify and
 * delete, it shows the numeric id, or the class name when the id is LN_AST_DATID_NONE.
 */
package com.zaldetra.sms.imlang;

public class AstData extends AstItem
{
  public static final int LN_AST_OT_DMODIFY = 3; // signals a modify opcode
  public static final int LN_AST_OT_DNEW = 2; // signals a new opcode
  public static final int LN_AST_OT_DDELETE = 4; // signals a delete opcode
  public static final int LN_AST_DATID_NONE = 0; // null data id
  public static final int LN_AST_DATID_REPL = -1; // data instance is to be
                                                  // replaced
  public static final int LN_AST_DATID_FAIL = -2;

  private final int _dataId;
  private final String _clazz;
  private final AstInst _slots;
  private final int _type;

  public AstData(int type, int dataId, String clazz, AstInst slots)
  {
    _type = type;
    _dataId = dataId;
    _clazz = clazz;
    _slots = slots;
  }

  public String getClazz()
  {
    return _clazz;
  }

  public int getDataId()
  {
    return _dataId;
  }

  public AstInst getSlots()
  {
    return _slots;
  }

  public int getType()
  {
    return _type;
  }

  public void print()
  {
    println(0);
  }

  public void println(int indent)
  {
    String s = null;

    printIndent(indent);
    switch (_type)
    {
    case LN_AST_OT_DNEW:
      // Example: type LN_AST_OT_DNEW with id LN_AST_DATID_REPL and class EVENT prints "dnew  +
      // EVENT;"; any other id prints "- " instead.
      System.out.println("dnew  " + (_dataId == LN_AST_DATID_REPL ? "+ " : "- ") + getClazz() + ";");
      break;
    case LN_AST_OT_DMODIFY:
      s = "dmodify ";
      /* falls through */
    case LN_AST_OT_DDELETE:
      // s is still null only when control entered directly at the delete case, so the modify
      // keyword set before the fall-through is kept.
      if (s == null)
      {
        s = "ddelete ";
      }
      System.out.print(s);
      // Example: dmodify with id 42 prints "dmodify 42;", while id 0 with class EVENT prints
      // "dmodify EVENT;".
      if (_dataId != LN_AST_DATID_NONE)
      {
        System.out.print(_dataId);
      }
      else
      {
        System.out.print(_clazz);
      }
      System.out.println(";");
      break;
    // Any other type value prints no header line.
    default:
    break;
    }
    
    System.out.println("END;");
    if (_slots != null)
    {
      _slots.println(indent);
    }
  }

  public String toBarocString()
  {
    StringBuffer sb = new StringBuffer();
    
    String s = null;

    switch (_type)
    {
    case LN_AST_OT_DNEW:
      sb.append("dnew " + (_dataId == LN_AST_DATID_REPL ? "+ " : "- ") + getClazz() + ";");
      break;
    case LN_AST_OT_DMODIFY:
      s = "dmodify ";
      /* falls through */
    case LN_AST_OT_DDELETE:
      if (s == null)
      {
        s = "ddelete ";
      }
      
      sb.append(s);
      
      if (_dataId != LN_AST_DATID_NONE)
      {
        sb.append(_dataId);
      }
      else
      {
        sb.append(_clazz);
      }
      sb.append(";");
      break;
      
    default:
      break;
    }
    
    // The slot text is appended directly after the header's ';' with no separator.
    sb.append(_slots.toBarocString()); 
    
    return sb.toString();
  }
}

package com.zaldetra.sms.console.beans.ecfeditor;

/**
 * A fixed set of six instances; the constructor is private, so instances can be compared by
 * reference.
 */
public class ECFType
{

public static final ECFType CL = new ECFType("Class");
public static final ECFType OP = new ECFType("Operator");
public static final ECFType LP = new ECFType("Left Paren");
public static final ECFType RP = new ECFType("Right Paren");
public static final ECFType NT = new ECFType("NOT");
public static final ECFType EXP = new ECFType("Expression");

private String _name;


/**
 * Constructor.
 * @param name The name of the type.
 */
private ECFType(String name)
{
 _name = name;
}

/**
 * Returns the name of the type.
 * @return The name of the type.
 */
public String
toString()
{ return _name; }

}

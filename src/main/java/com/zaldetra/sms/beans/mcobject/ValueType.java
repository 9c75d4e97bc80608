/*
 * Defines the seven value types as constants, each with a display name and a default value string,
 * and getAll returns them in a fixed order. The private constructor limits instances to these
 * constants, so identity comparison and identity-keyed maps work.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.ArrayList;
import java.util.List;

public final class ValueType
{
    private String _id;
    private String _defaultValue;

    private ValueType( String id, String defaultValue )
    {
        _id = id;
        _defaultValue = defaultValue;
    }

    public String toString()
    {
        return _id;
    }

    public String getDefaultValue()
    {
        return _defaultValue;
    }

    public static final ValueType Integer = new ValueType("Integer", "0");
    public static final ValueType Real = new ValueType("Real", "0.000000e+000");
    public static final ValueType String = new ValueType("String", "");
    /**
     * Enumeration and Pointer have no default value and return null.
     */
    public static final ValueType Enumeration = new ValueType("Enumeration", null);
    public static final ValueType Pointer = new ValueType("Pointer", null);
    public static final ValueType Ecf = new ValueType("Ecf", "");
    public static final ValueType Query = new ValueType("Query", "");

    /**
     * Builds a new list on each call, so callers may change it freely.
     */
    public static List getAll()
    {
        ArrayList list = new ArrayList( 7 );
        list.add( Integer );
        list.add( Real );
        list.add( String );
        list.add( Enumeration );
        list.add( Pointer );
        list.add( Ecf );
        list.add( Query );
        return list;
    }
}

/*
 * Builds a static registry of representation types, one for each pairing of simple or list
 * structure, value type and an optional representation string such as 'date'. For each type it
 * records the operators it supports and the representation type expected for the right operand.
 * init must run before any lookup, since it creates both registries, adds an empty-string default
 * for every value type plus a few named variants, and then attaches the operator tables. Callers
 * look types up through getRepresentationType, which falls back to the default for an unknown
 * string. They then ask for the operators, the default operator and the operand type of a chosen
 * operator.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RepresentationType
{
    /**
     * Maps each ValueType to an inner map from representation string to the simple-structure type,
     * with the empty string holding the default. Keys match by identity, which works because
     * ValueType's constants are its only instances.
     */
    private static HashMap _simpleReprTypes;
    /**
     * Same layout as the simple map, but holding the list-structure types.
     */
    private static HashMap _listReprTypes;

    /**
     * A second call builds fresh instances with fresh operator tables; objects obtained from an
     * earlier call are not updated.
     */
    public static void init()
    {
        List _valueTypes = ValueType.getAll();
        _simpleReprTypes = new HashMap( _valueTypes.size() );
        _listReprTypes = new HashMap( _valueTypes.size() );

        HashMap simpleReprTypes;
        HashMap listReprTypes;

        Iterator iter = _valueTypes.iterator();
        while( iter.hasNext() )
        {
            ValueType valueType = (ValueType)iter.next();

            // Default representation type for simple type
            simpleReprTypes = new HashMap();
            _simpleReprTypes.put( valueType, simpleReprTypes );
            simpleReprTypes.put(
                "", new RepresentationType(
                    TypeStructure.Simple, valueType, "" ) );

            // Default representation type for list type
            listReprTypes = new HashMap();
            _listReprTypes.put( valueType, listReprTypes );
            listReprTypes.put(
                "", new RepresentationType(
                    TypeStructure.List, valueType, "" ) );
        }

        // Special representation types for simple integers
        simpleReprTypes = (HashMap)_simpleReprTypes.get( ValueType.Integer );
        simpleReprTypes.put(
            "date",
            new RepresentationType(
                TypeStructure.Simple, ValueType.Integer, "date" ) );

        // Special representation types for list of integers
        listReprTypes = (HashMap)_listReprTypes.get( ValueType.Integer );
        listReprTypes.put(
            "date",
            new RepresentationType(
                TypeStructure.List, ValueType.Integer, "date" ) );

        // Special representation types for list of strings
        listReprTypes = (HashMap)_listReprTypes.get( ValueType.String );
        listReprTypes.put(
            "mc_notes",
            new RepresentationType(
                TypeStructure.List, ValueType.String, "mc_notes" ) );
        listReprTypes.put(
            "mc_operations",
            new RepresentationType(
                TypeStructure.List, ValueType.String, "mc_operations" ) );

        // Fetches the registered instances so that operators attach to the very objects later
        // lookups return.
        RepresentationType intType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.Integer,
                                   "" );
        RepresentationType intListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.Integer,
                                   "" );
        RepresentationType dateType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.Integer,
                                   "date" );
        RepresentationType dateListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.Integer,
                                   "date" );
        RepresentationType realType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.Real,
                                   "" );
        RepresentationType realListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.Real,
                                   "" );
        RepresentationType stringType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.String,
                                   "" );
        RepresentationType stringListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.String,
                                   "" );
        RepresentationType enumType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.Enumeration,
                                   "" );
        RepresentationType enumListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.Enumeration,
                                   "" );
        RepresentationType pointerType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.Pointer,
                                   "" );
        RepresentationType pointerListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.Pointer,
                                   "" );
        RepresentationType ecfType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.Ecf,
                                   "" );
        RepresentationType ecfListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.Ecf,
                                   "" );
        RepresentationType queryType =
            getRepresentationType( TypeStructure.Simple,
                                   ValueType.Query,
                                   "" );
        RepresentationType queryListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.Query,
                                   "" );
        RepresentationType notesListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.String,
                                   "mc_notes" );
        RepresentationType operationsListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.String,
                                   "mc_operations" );
        // 'mc_propagations' is not registered above, so this lookup falls back to the default
        // list-of-strings entry and returns the same object as stringListType. The operators added
        // to it below match those already set on stringListType, so that table ends up unchanged.
        RepresentationType propagationsListType =
            getRepresentationType( TypeStructure.List,
                                   ValueType.String,
                                   "mc_propagations" );


        // Each call maps an operator name to the type of its right operand. Comparisons take the
        // same type, while between, within and outside take the list form; for example, an integer
        // 'between' expects a list of integers.
        intType.addOperator( "equals", intType );
        intType.addOperator( "not_equals", intType );
        intType.addOperator( "greater_than", intType );
        intType.addOperator( "greater_or_equals", intType );
        intType.addOperator( "smaller_than", intType );
        intType.addOperator( "smaller_or_equals", intType );
        intType.addOperator( "between", intListType );
        intType.addOperator( "within", intListType );
        intType.addOperator( "outside", intListType );

        // List types compare whole lists with equals and not_equals. contains and has_substring
        // test single elements, so their operand is the element type.
        intListType.addOperator( "equals", intListType );
        intListType.addOperator( "not_equals", intListType );
        intListType.addOperator( "contains", intType );
        intListType.addOperator( "has_substring", intType );

        // Dates follow the integer table but keep the date variant on both sides.
        dateType.addOperator( "equals", dateType );
        dateType.addOperator( "not_equals", dateType );
        dateType.addOperator( "greater_than", dateType );
        dateType.addOperator( "greater_or_equals", dateType );
        dateType.addOperator( "smaller_than", dateType );
        dateType.addOperator( "smaller_or_equals", dateType );
        dateType.addOperator( "between", dateListType );
        dateType.addOperator( "within", dateListType );
        dateType.addOperator( "outside", dateListType );

        dateListType.addOperator( "equals", dateListType );
        dateListType.addOperator( "not_equals", dateListType );
        dateListType.addOperator( "contains", dateType );
        dateListType.addOperator( "has_substring", dateType );

        realType.addOperator( "equals", realType );
        realType.addOperator( "not_equals", realType );
        realType.addOperator( "greater_than", realType );
        realType.addOperator( "greater_or_equals", realType );
        realType.addOperator( "smaller_than", realType );
        realType.addOperator( "smaller_or_equals", realType );
        realType.addOperator( "between", realListType );
        realType.addOperator( "within", realListType );
        realType.addOperator( "outside", realListType );

        realListType.addOperator( "equals", realListType );
        realListType.addOperator( "not_equals", realListType );
        realListType.addOperator( "contains", realType );
        realListType.addOperator( "has_substring", realType );

        // Pointers get ordering, within and outside operators, but no between.
        pointerType.addOperator( "equals", pointerType );
        pointerType.addOperator( "not_equals", pointerType );
        pointerType.addOperator( "greater_than", pointerType );
        pointerType.addOperator( "greater_or_equals", pointerType );
        pointerType.addOperator( "smaller_than", pointerType );
        pointerType.addOperator( "smaller_or_equals", pointerType );
        pointerType.addOperator( "within", pointerListType );
        pointerType.addOperator( "outside", pointerListType );

        pointerListType.addOperator( "equals", pointerListType );
        pointerListType.addOperator( "not_equals", pointerListType );
        pointerListType.addOperator( "contains", pointerType );
        pointerListType.addOperator( "has_substring", pointerType );

        // Simple strings add text operators; most take a single string, while contains_all and
        // contains_one_of take a list of strings.
        stringType.addOperator( "equals", stringType );
        stringType.addOperator( "not_equals", stringType );
        stringType.addOperator( "greater_than", stringType );
        stringType.addOperator( "greater_or_equals", stringType );
        stringType.addOperator( "smaller_than", stringType );
        stringType.addOperator( "smaller_or_equals", stringType );
        stringType.addOperator( "between", stringListType );
        stringType.addOperator( "within", stringListType );
        stringType.addOperator( "outside", stringListType );
        stringType.addOperator( "has_prefix", stringType );
        stringType.addOperator( "has_suffix", stringType );
        stringType.addOperator( "has_substring", stringType );
        stringType.addOperator( "contains", stringType );
        stringType.addOperator( "contained_in", stringType );
        stringType.addOperator( "contains_all", stringListType );
        stringType.addOperator( "contains_one_of", stringListType );
        stringType.addOperator( "matches", stringType );
        stringType.addOperator( "matched_by", stringType );
        stringType.addOperator( "ip_greater_or_equals", stringType );
        stringType.addOperator( "ip_smaller_or_equals", stringType );
        stringType.addOperator( "ip_matches", stringType );
        stringType.addOperator( "ip_matched_by", stringType );
        stringType.addOperator( "superclass_of", stringType );
        stringType.addOperator( "subclass_of", stringType );

        stringListType.addOperator( "equals", stringListType );
        stringListType.addOperator( "not_equals", stringListType );
        stringListType.addOperator( "contains", stringType );
        stringListType.addOperator( "has_substring", stringType );
        stringListType.addOperator( "matches", stringType );

        enumType.addOperator( "equals", enumType );
        enumType.addOperator( "not_equals", enumType );
        enumType.addOperator( "greater_than", enumType );
        enumType.addOperator( "greater_or_equals", enumType );
        enumType.addOperator( "smaller_than", enumType );
        enumType.addOperator( "smaller_or_equals", enumType );
        enumType.addOperator( "between", enumListType );
        enumType.addOperator( "within", enumListType );
        enumType.addOperator( "outside", enumListType );
        // Text operators on an enumeration take a plain string operand rather than an enumeration.
        enumType.addOperator( "has_prefix", stringType );
        enumType.addOperator( "has_suffix", stringType );
        enumType.addOperator( "has_substring", stringType );
        enumType.addOperator( "contains", stringType );
        enumType.addOperator( "contained_in", stringType );
        enumType.addOperator( "contains_all", stringListType );
        enumType.addOperator( "contains_one_of", stringListType );
        enumType.addOperator( "matches", stringType );

        enumListType.addOperator( "equals", enumListType );
        enumListType.addOperator( "not_equals", enumListType );
        enumListType.addOperator( "contains", enumType );
        enumListType.addOperator( "has_substring", enumType );

        // Ecf and query values support equality and text matching, but no ordering or range
        // operators.
        ecfType.addOperator( "equals", ecfType );
        ecfType.addOperator( "not_equals", ecfType );
        ecfType.addOperator( "has_prefix", stringType );
        ecfType.addOperator( "has_suffix", stringType );
        ecfType.addOperator( "has_substring", stringType );
        ecfType.addOperator( "contains", stringType );
        ecfType.addOperator( "contains_all", stringListType );
        ecfType.addOperator( "contains_one_of", stringListType );
        ecfType.addOperator( "matches", stringType );

        ecfListType.addOperator( "equals", ecfListType );
        ecfListType.addOperator( "not_equals", ecfListType );
        ecfListType.addOperator( "contains", ecfType );
        ecfListType.addOperator( "has_substring", ecfType );

        queryType.addOperator( "equals", queryType );
        queryType.addOperator( "not_equals", queryType );
        queryType.addOperator( "has_prefix", stringType );
        queryType.addOperator( "has_suffix", stringType );
        queryType.addOperator( "has_substring", stringType );
        queryType.addOperator( "contains", stringType );
        queryType.addOperator( "contains_all", stringListType );
        queryType.addOperator( "contains_one_of", stringListType );
        queryType.addOperator( "matches", stringType );

        queryListType.addOperator( "equals", queryListType );
        queryListType.addOperator( "not_equals", queryListType );
        queryListType.addOperator( "contains", queryType );
        queryListType.addOperator( "has_substring", queryType );

        // Notes and operations lists compare against plain string lists, not against their own
        // variant types.
        notesListType.addOperator( "equals", stringListType );
        notesListType.addOperator( "not_equals", stringListType );
        notesListType.addOperator( "contains", stringType );
        notesListType.addOperator( "has_substring", stringType );
        notesListType.addOperator( "matches", stringType );

        operationsListType.addOperator( "equals", stringListType );
        operationsListType.addOperator( "not_equals", stringListType );
        operationsListType.addOperator( "contains", stringType );
        operationsListType.addOperator( "has_substring", stringType );
        operationsListType.addOperator( "matches", stringType );

        propagationsListType.addOperator( "equals", stringListType );
        propagationsListType.addOperator( "not_equals", stringListType );
        propagationsListType.addOperator( "contains", stringType );
        propagationsListType.addOperator( "has_substring", stringType );
        propagationsListType.addOperator( "matches", stringType );
    }

    /**
     * Shorthand for the default entry, keyed by the empty representation string.
     */
    public static RepresentationType getRepresentationType( TypeStructure typeStructure,
                                                            ValueType valueType )
    {
        return getRepresentationType( typeStructure, valueType, "" );
    }

    /**
     * Picks the structure's map, then the entry for the representation string, treating null as
     * empty; any structure other than Simple, null included, selects the list map. An unknown
     * string, such as 'date' with Real, falls back to the default entry. The recursion stops after
     * one step because init stores the empty-string entry for every value type from getAll.
     */
    public static RepresentationType getRepresentationType( TypeStructure typeStructure,
                                                            ValueType valueType,
                                                            String reprType )
    {
        RepresentationType representationType = null;

        if( reprType == null ) { reprType = ""; }

        HashMap reprTypes;

        if( typeStructure == TypeStructure.Simple )
        {
            reprTypes = (HashMap)_simpleReprTypes.get( valueType );
        }
        else
        {
            reprTypes = (HashMap)_listReprTypes.get( valueType );
        } 
        representationType = (RepresentationType)reprTypes.get( reprType );

        if( representationType == null )
        {
            representationType =
                getRepresentationType( typeStructure, valueType, "" );
        }
        return representationType;
    }

    private TypeStructure _typeStructure;
    private ValueType _valueType;
    private String _reprString;
    private IFormatter _formatter;
    /**
     * Maps each operator name to the representation type of its right operand and is filled by
     * addOperator; a type built outside init starts with no operators.
     */
    private HashMap _operatorsMap;

    public RepresentationType( TypeStructure typeStructure,
                               ValueType valueType,
                               String reprString )
    {
        _typeStructure = typeStructure;
        _valueType = valueType;
        _reprString = reprString;
        _operatorsMap = new HashMap();
    }

    public void setFormatter( IFormatter formatter )
    {
        _formatter = formatter;
    }

    /**
     * Null values and values without a set formatter are returned as they are.
     */
    public String getFormattedValue( String value )
    {
        if( value == null )
        {
            return value;
        }
        if( _formatter == null )
        {
            return value;
        }
        return _formatter.format( value );
    }

    /**
     * Adding the same operator again replaces its operand type.
     */
    public void addOperator( String operator, RepresentationType rightOperandType )
    {
        _operatorsMap.put( operator, rightOperandType );
    }

    public List getOperators()
    {
        // Returns a fresh list, so callers can change it without touching the table; its order
        // follows HashMap iteration, not the order of registration.
        ArrayList operators = new ArrayList( _operatorsMap.keySet() );
        return operators;
    }

    /**
     * Lists and simple strings default to contains, everything else to equals. For every type
     * built by init, the chosen operator is present in its table.
     */
    public String getDefaultOperator()
    {
        if( getTypeStructure() == TypeStructure.List )
        {
            return "contains";
        }
        else
        if( getValueType() == ValueType.String )
        {
            return "contains";
        }
        else
        {
            return "equals";
        }
    }

    /**
     * Returns null for an operator this type does not support.
     */
    public RepresentationType getSlotValueRepresentationType( String operator )
    {
        return (RepresentationType)_operatorsMap.get( operator );
    }

    /**
     * Joins the three parts, for example 'List of Integer.date', or 'SimpleReal.' for the default
     * simple real.
     */
    public String toString()
    {
        return _typeStructure.toString()
            + _valueType.toString() + "."
            + _reprString;
    }

    /**
     * Enumeration and Pointer give null; the other value types give a fixed string.
     */
    public String getDefaultValue()
    {
        return _valueType.getDefaultValue();
    }

    public ValueType getValueType()
    {
        return _valueType;
    }

    public TypeStructure getTypeStructure()
    {
        return _typeStructure;
    }

    public String getReprString()
    {
        return _reprString;
    }

    /**
     * Equal when structure, value type and representation string all match; a null obj fails the
     * instanceof test and gives false.
     */
    public boolean equals( Object obj )
    {
        if( !(obj instanceof RepresentationType) )
        {
            return false;
        }
        RepresentationType rt = (RepresentationType)obj;
        if( !(getTypeStructure().equals( rt.getTypeStructure() )) )
        {
            return false;
        }
        if( !(getValueType().equals( rt.getValueType() )) )
        {
            return false;
        }
        return getReprString().equals( rt.getReprString() );
    }

    /**
     * Identity comparison is enough because both classes expose only their static constants.
     */
    public boolean isSimpleEnum()
    {
        return _typeStructure == TypeStructure.Simple &&
            _valueType == ValueType.Enumeration;
    }

    public boolean isListEnum()
    {
        return _typeStructure == TypeStructure.List &&
            _valueType == ValueType.Enumeration;
    }
}

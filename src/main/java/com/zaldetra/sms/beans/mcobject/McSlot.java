/*
 * Holds one slot definition of an McClass: its type information, flags, default value and a lazily
 * built resource key. The constructors chain: the two-argument one sets the owner, the name and
 * the default flags; the seven-argument one adds type information; the thirteen-argument one
 * overrides the flags and sets the default value. The resource key is looked up through
 * McClass.getBaseSlotByName, so a redefined slot shares the key of the ancestor slot it redefines.
 * Value formatting chooses between class resource strings, enumeration resource strings and the
 * representation type.
 */
package com.zaldetra.sms.beans.mcobject;

/**
 * Represents a slot within a class.
 *
 *@see McClass
 */
public class McSlot
    extends AbstractKbInfo
    implements IMcSlot, Comparable
{
    private McClass _mcClass;
    private String _name;
    private TypeStructure _typeStructure;
    private ValueType _valueType;
    private EnumerationType _enumType;
    private String _ecfClassName;
    private String _reprType;
    private String _resourceKey;
    private boolean _isReadOnly;
    private boolean _isKey;
    private boolean _isParsed;
    private boolean _isDupDetect;
    private boolean _isHidden;
    private String _defaultValue;
    
    /**
     * Builds a slot with no owning class, so getResourceKey returns null for it. It is a
     * read-only, unparsed, duplicate-detecting, visible simple string slot.
     */
    public McSlot(String name) {
        this (null,name,
              TypeStructure.Simple,ValueType.String,
              null,null,"",true,false,false,true,false, // Default is string dup description
              ValueType.String.getDefaultValue());
    }

    McSlot(McClass mcClass, String name)
    {
        // Type structure, value type, enum type, runtime class name and representation type stay
        // null when only this constructor runs, as with McClass.addSlot(String).
        _mcClass = mcClass;
        _name = name;
        _isReadOnly = false;
        _isKey = false;
        _isParsed = true;
        _isDupDetect = false;
        _isHidden = false;
    }

    McSlot(McClass mcClass,
           String name,
           TypeStructure typeStructure,
           ValueType valueType,
           EnumerationType enumType,
           String ecfClassName,
           String reprType)
    {
        this(mcClass, name);

        _typeStructure = typeStructure;
        _valueType = valueType;
        _enumType = enumType;
        _ecfClassName = ecfClassName;
        _reprType = reprType;
   }


    McSlot(McClass mcClass,
           String name,
           TypeStructure typeStructure,
           ValueType valueType,
           EnumerationType enumType,
           String ecfClassName,
           String reprType,
           boolean isReadOnly,
           boolean isKey,
           boolean isParsed,
           boolean isDupDetect,
           boolean isHidden,
           String defaultValue)
    {
        this(mcClass, name, typeStructure, valueType, enumType, ecfClassName,reprType);
        _isReadOnly = isReadOnly;
        _isKey = isKey;
        _isParsed = isParsed;
        _isDupDetect = isDupDetect;
        _isHidden = isHidden;
        // A hidden slot with no representation type uses its own name instead; for example, a
        // hidden slot "X" with reprType "" ends up with reprType "X".
        if ( _isHidden && (reprType == null || reprType.equals("")))
             _reprType = name;
        _defaultValue = defaultValue;
    }

    /**
     * Used for substituting the default value for CLASS slot of each model/class
     */
    McSlot(McClass mcClass)
    {
        // The CLASS slot is read-only, unparsed, duplicate-detecting and visible, and its default
        // value is the owning class's name. The mcClass argument must be non-null, because its
        // name is read here.
        this(mcClass, "CLASS",
             TypeStructure.Simple, ValueType.String,
             null,null,"",true,false,false,true,false,
             mcClass.getName());
    }
    public int compareTo (Object o)
    {
        // Orders slots by name, ignoring case. Any argument that is not an McSlot throws
        // ClassCastException.
        McSlot mcSlot = (McSlot)o;
        return String.CASE_INSENSITIVE_ORDER.compare(getName(), mcSlot.getName());
    }
    /**
     *	For auto generated enum classes that were not known at class load time
     */
    public void				setEnumType(EnumerationType enumType)
    {
        // Only enumeration-valued slots accept a new enum type. Their representation type is reset
        // to the empty string.
        if( _valueType != ValueType.Enumeration )
            return;
        _enumType = enumType;
        _reprType = "";
    }

    /**
     *	Sets the isHidden attribute
     */
    public void				setIsHidden(boolean isHidden)
    {
        _isHidden = isHidden;
    }


    /**
     * Returns the class the slot belongs to.
     */
    public McClass getMcClass()
    {
        return _mcClass;
    }

    /**
     * Returns the name of the slot.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Returns the resource key of the slot.
     */
    public String getResourceKey()
    {
        // The key is computed once and then cached, and only for slots that have an owner. For a
        // slot "Severity" owned by class "Alarm" and redefined in "Fault", the Fault slot finds
        // Alarm's slot as its base and takes "SLOT.Alarm.Severity" from it.
        if (_resourceKey==null && _mcClass!=null)
        {
            McSlot keySlot = _mcClass.getBaseSlotByName(getName());
            if (this != keySlot) {
                _resourceKey = keySlot.getResourceKey();
            } else {
                McClass keyClass = keySlot.getMcClass();
                _resourceKey = "SLOT."+keyClass.getName() + "."
                            + getName();
            }
        }
        return _resourceKey;
    }

    /**
     * Returns the type structure of the slot.
     */
    public TypeStructure getTypeStructure()
    {
        return _typeStructure;
    }

    /**
     * Returns the value type of the slot.
     */
    public ValueType  getValueType()
    {
        return _valueType;
    }

    /**
     * Returns the enumeration type of the slot, in case
     * the value type of the slot is an enumeration.
     *@see ValueType#Enumeration
     */
    public EnumerationType getEnumType()
    {
        return _enumType;
    }

    /**
     * Returns the runtime class name of the slot value.
     */
    public String getEcfClassName()
    {
        return _ecfClassName;
    }
    public String getReprType() { return _reprType; }
    public boolean 			getIsHidden() { return _isHidden; }       
    public boolean			getIsReadOnly() { return _isReadOnly; }       
    public boolean			getIsKey() { return _isKey; }       
    public boolean			getIsParsed() { return _isParsed; }       
    public boolean			getIsDupDetect() { return _isDupDetect; }       
    public String			getDefaultValue() { return _defaultValue; }       

    /**
     * Returns the slot name.
     */
    public String toString()
    {
        return _name;
    }

    public String    getFormattedSlotValue(String slotValue) {
    
        // A CLASS slot's value is a class name. If that name matches a descendant of the owning
        // class, the descendant's resource string is shown. Otherwise formatting falls through to
        // the representation type.
        if( _mcClass != null && "CLASS".equals(_name) ) {
            IMcClass   classValue = _mcClass.getDescendantClassByName( slotValue );
            if( classValue != null )
                return classValue.getResourceString( slotValue );
        }

        RepresentationType rep = getRepresentationType();
        // For simple enumerations, the value is mapped to its resource key, and that key's
        // resource string is returned, with the raw value passed alongside.
        if( rep.isSimpleEnum() )
        {
            String      tmp = _enumType.getValueResourceKey(slotValue);
            tmp = _enumType.getResourceString(tmp,slotValue);
            return _enumType.getResourceString( _enumType.getValueResourceKey(slotValue), slotValue );
        }
        return rep.getFormattedValue( slotValue );
    }

    public RepresentationType	getRepresentationType()
    {
        // The representation is chosen from the type structure, the value type and the
        // representation type.
        return RepresentationType.getRepresentationType(getTypeStructure(), getValueType(), getReprType());
    }

}

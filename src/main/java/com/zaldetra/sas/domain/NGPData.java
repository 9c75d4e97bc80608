package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.util.string.WeakStringPoolInterner;

import java.util.HashMap;
import java.util.Map;

/**
 * The base DataObject implementation.
 * 
 *
 */
public class NGPData implements DataObject 
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * An implementation of <code>TypedObjectID</code>.
     * 
     *
     */
   public static class TypeObjectIDImpl implements TypedObjectID
    {
    	private static final long serialVersionUID = 1L;
    	
        /**
         * setID changes the ID in place, and NGPComponent hashes on it.
         */
        String ID;
        TypeObjectIDImpl(String udId) {
        	this.ID = udId;
        }
        
        /**
         * Converts this object to a displayable string.
         * @return The ID of this object.
         */
        @Override
		public String toString() {return this.ID;}
        
        /**
         * This object's type. Always null here.
         * @return null.
         */
        @Override
		public String getType() {return null;}
        
        /**
         * This object's ID.
         * @return The object's ID.
         */
        @Override
		public String getID() {return this.ID;}
        
        /**
         * This object's reconciliation ID. Always null here.
         * @return null.
         */
        @Override
		public String getReconID() {return null;}
        
		/**
		 * @param strID the ID to set
		 */
		public void setID(String strID) { this.ID = strID; }
    }
    
    protected String _cellName = null;
    protected String  _className = null;
    protected Map<String, Object> _attributes = new HashMap<String, Object>();
    protected DataClass _rootClass = null;
    protected Map<String, Enumeration> _enums = null;
    
    private TypedObjectID objectID = null;
    
    /**
     * Constructor.
     * @param cellName	the cell where this data object lives
     * @param className	the data class name of this data object
     * @param attributes	attributes for this data object
     * @param rootClass	root class of the data model
     * @param enums enumerations
     */
    public NGPData(String cellName, String className, Map<String, Object> attributes, DataClass rootClass, Map<String, Enumeration> enums) 
    {
    	WeakStringPoolInterner weakStringPoolInterner = WeakStringPoolInterner.getInstance();
        
        // Names are interned through a shared pool, so objects in the same cell or class share one
        // string.
        _cellName = weakStringPoolInterner.intern(cellName);
        _className = weakStringPoolInterner.intern(className);
        // The caller's map is held, not copied, so changes on either side are visible to both. A
        // null map becomes an empty one, so _attributes is never null after construction.
        _attributes = attributes;
        _rootClass = rootClass;
        _enums = enums;
        if(_attributes == null)
       	 _attributes = new HashMap<String, Object>();
    }
    
    /**
     * Constructor.
     * @param cellName	the cell where this object lives
     * @param className	the data class name of this object
     * @param attributes	attributes for this object
     * 
     */
    public NGPData(String cellName, String className, Map<String, Object> attributes)
    {
       	WeakStringPoolInterner weakStringPoolInterner = WeakStringPoolInterner.getInstance();
        
        _cellName = weakStringPoolInterner.intern(cellName);
        _className = weakStringPoolInterner.intern(className);
        _attributes = attributes;
        
        if(_attributes == null)
        	 _attributes = new HashMap<String, Object>();
    }
    
    /**
     * Constructor.
     * @param cellName	the cell where this object lives
     * @param className	the data class name of this object
     * @param dataHandle	the data handle as a string
     * @param attributes	attributes for this object
     * 
     */
    public NGPData(String cellName, String className, String dataHandle, Map<String, Object> attributes)
    {
    	WeakStringPoolInterner weakStringPoolInterner = WeakStringPoolInterner.getInstance();
        
        _cellName = weakStringPoolInterner.intern(cellName);
        _className = weakStringPoolInterner.intern(className);
        _attributes = attributes;
        // Unlike setObjectID, this ID is not written to the attribute map.
        objectID = new TypeObjectIDImpl(dataHandle);
        
        if(_attributes == null)
        	 _attributes = new HashMap<String, Object>();
    }

    /**
    *
    * @param attributes   attributes for this object
    * 
    */
   public NGPData(Map<String, Object> attributes)
   {
       // Cell and class names stay null here, so getDataClass falls back to the CLASS attribute.
       _attributes = attributes;
       
       if(_attributes == null)
       	 _attributes = new HashMap<String, Object>();
   }
    
    /**
     * Returns an attachment for an attribute. Always null.
     */
    @Override
	public Object getAttachmentForAttribute(String name) {return null;}

    /**
     * Returns the attribute value as a string, falling back to the attribute's
     * default from the root class when no value is set.
     * @return The string attribute value.
     */
    @Override
	public String getAttributeStringValue(String name) 
    {
    	// A null or blank name gives null without touching the map.
    	if (null != name && name.trim().length() > 0)
    	{
            String strAttribValue = null;
    		Object objAttrib  = _attributes.get(name);
    		if(null != objAttrib)
    		{
    			// Any stored value is returned through toString.
    			strAttribValue = objAttrib.toString(); 
    		}
    		else
    		{
    			 // Defaults come from the root class only, not from this object's data class.
    			 if (_rootClass != null) 
    			{
    				Attribute attr = _rootClass.getAttribute(name); 
    				if(attr != null) strAttribValue = attr.getDefault();
    			}	
    		}
    		
    		return strAttribValue;
    	}
    	return null;
    }

    /**
     * Returns the datatype of the attribute
     * by asking the class for the Attribute.
     */
    @Override
	public DataType getAttributeType(String attributeId) 
    {
        Attribute attr = getAttribute(attributeId);
        if (attr == null) return null;
        return attr.getDataType();
    }
    /**
     * Returns the attribute value as an object.
     * @return The attribute object's value.
     */
    @Override
	public Object getAttributeValue(String name) 
    {
        Object attribValue = null;
        // Unlike getAttributeStringValue, blank names are not rejected and the value is returned
        // as stored.
        attribValue = _attributes.get(name);
        if(attribValue == null)
        {
	        if (_rootClass != null) 
	        {
	            if (_rootClass.getAttribute(name) != null) 
	            {
	                Attribute attr = _rootClass.getAttribute(name);
	                attribValue = attr.getDefault();
	            }
	        }	
        }
        
        return attribValue;
    }

    /**
     * Return the attributes of this object as a map.
     * @return The attributes of this object as a map.</p>
     */
    @Override
	public Map<String, Object> getAttributesAsMap() {return this._attributes;}

    /**
     * Returns the data class name of this object.
     * @return The data class name.
     */
    @Override
	public String getClassName() {
    	return _className; 
    }
    /**
     * Gets the object ID for this object.
     * @return This object's ID as an opaque ID.
     */
    @Override
	public TypedObjectID getObjectID()
    {
    	return objectID;
    }
 
    /**
     * Returns true if the data class of this object contains the attribute,
     * false otherwise.
     */
    @Override
	public boolean hasAttribute(String name) 
    {
        Attribute attr = getAttribute(name);
        if (attr == null) return false;
        return true;
    }

    private Attribute getAttribute(String name) 
    {
    	
        // hasAttribute and getAttributeType ask this object's data class, which may differ from
        // the root class used for defaults.
        DataClass thisClass = getDataClass(); 
        if (thisClass == null) return null;
        return thisClass.getAttribute(name);
    }
    
    /**
     * Returns the data class of this object, looked up from the root class.
     * @return The data class corresponding to the data object.
     */
    public DataClass getDataClass() 
    {
    	String name = null;
    	// The class name wins; the CLASS attribute is read only when no class name is set.
    	if(null != getClassName()){
    		name = getClassName();
		}
    	else {
    		name = getAttributeStringValue("CLASS");
    	}
    	
    	if(null == name)
		{
    		return null;
		}
    	
    	if (_rootClass == null ) return null;
    	// The root class is matched by name, otherwise its children are searched by name. The
    	// result is null when nothing matches or there is no root class.
    	if (_rootClass.getName().equals(name)) 
    		return _rootClass;
    	return _rootClass.findChildByName(name);
    }

    /**
     * Always returns false.
     * @return false .
     */
    @Override
	public boolean isAttachmentAttribute(String name) {return false;}
	/**
	 * @return the cellName
	 */
	public String getCellName() 
    {
		return _cellName;
	}
	/**
	 * @param name the cellName to set
	 */
	public void setCellName(String name) 
	{
	
		WeakStringPoolInterner weakStringPoolInterner = WeakStringPoolInterner.getInstance();
        
		_cellName = weakStringPoolInterner.intern(name);
	}

	/**
	 * @param name the className to set
	 */
	public void setClassName(String name) 
	{
		WeakStringPoolInterner weakStringPoolInterner = WeakStringPoolInterner.getInstance();
        
		_className = weakStringPoolInterner.intern(name);
	}
	
	/**
	 * @return the _rootClass
	 */
	public DataClass getRootClass() 
	{
		return _rootClass;
	}
	
	/**
	 * @param rootClass the _rootClass to set
	 */
	public void setRootClass(DataClass rootClass) 
	{
		this._rootClass = rootClass;
	}
	
	/**
	 * @return the _enums
	 */
	public Map<String, Enumeration> getEnums() 
	{
		return _enums;
	}
	/**
	 * @param enums the enums to set
	 */
	public void setEnums(Map<String, Enumeration> enums) 
	{
		this._enums = enums;
	}
	
	/**
	 * Get attribute array.
	 */
	@Override
	public String[] getAttributes()
	{
		String[] attrbis = null ;
		
		if(_attributes != null){
			// A copy of the current keys; later changes to the map do not alter the array.
			attrbis = _attributes.keySet().toArray(new String[0]);
		}
		
		return attrbis; 
	}
	
	/**
	 * sets the object ID for this object
	 * @param mcUdid
	 */
	public void setObjectID(String mcUdid){
		this.objectID = new TypeObjectIDImpl(mcUdid);
		
		// Keeps getDataID and getAttributeStringValue("mc_udid") in agreement.
		_attributes.put("mc_udid", mcUdid);//Keep the UDID in the attribute map as well
	}
	
	/**
	 * Get the data id value.
	 * @return string udid value.
	 */
	public String getDataID()
	{
		if(null != objectID)
		{
			return objectID.getID();
		}
		
		return null;
	}
	
	/**
	 * Set the attributes
	 */
    public void setAttributes(Map<String, Object> mapAttribueAndVlaues)
    {
    	if(null == mapAttribueAndVlaues)
    	{
    		return;
    	}
    	for (Map.Entry<String, Object> entry : mapAttribueAndVlaues.entrySet())
    	{
    		String strAttrinbuteName = entry.getKey();
    		Object objAttrinbuteValue = entry.getValue();
    		
    		// Null values are skipped, so this only adds or overwrites and never removes an
    		// existing value.
    		if(objAttrinbuteValue != null)
    		{
    			setAttribute(strAttrinbuteName, objAttrinbuteValue);
    		}
    	}
    }
    
    /**
     * Set a attribute.
     * @param strAttributeName
     * @param objAttributeValue
     */
    public void setAttribute(String strAttributeName, Object objAttributeValue)
    {
    	// Blank names and null values are ignored silently.
    	if(null == strAttributeName || strAttributeName.trim().length() <= 0 || null == objAttributeValue)
    	{
    		return;
    	}
    	
    	this._attributes.put(strAttributeName, objAttributeValue);
    }
    
}

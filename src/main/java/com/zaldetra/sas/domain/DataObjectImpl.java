/*
 * Base implementation of a mutable data object that holds an ID, a class name, a map of string
 * attribute values, and a separate map of attachment objects keyed by attribute name. Every
 * constructor funnels into the four-argument one, which creates synchronized maps unless a caller
 * supplies its own attribute map. The copy constructor takes the ID and class name from the
 * source, then pulls each attribute name and string value through copyInstanceAttributes and
 * setAttributeValue. Attachments live apart from attributes, so listing, lookup and clearing of
 * attributes never touch them.
 */
package com.zaldetra.sas.domain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

abstract public class DataObjectImpl 
    implements
        MutableDataObject{
	
	protected TypedObjectID _id;
	protected String _className;
	protected Map<String, String> _attributes;
	protected Map<String, Object> _attachmentAttributes;

	
	public DataObjectImpl(){
		 this(null, null, null);
	}
	
	public DataObjectImpl(TypedObjectID id, String className){		
		 this (id, className, null);
	}
	
	public DataObjectImpl(DataObject obj){		
		this (obj.getObjectID(), obj.getClassName( ) ) ;
		
		this.copyInstanceAttributes( obj ) ;
	}

	
	public DataObjectImpl(TypedObjectID id,
			 		      String 		className, 
			 		      Map<String, String> attributes){
		
		_id = id;
		_className = className;
		
		// A supplied map is kept as is, not copied, so later changes by the caller show here and
		// it keeps whatever synchronization it had.
		if(attributes == null)
			_attributes = Collections.synchronizedMap(new HashMap<String, String>());
		else
			_attributes = attributes;
		
		_attachmentAttributes = Collections.synchronizedMap(new HashMap<String, Object>());
		
	}
	
	 public TypedObjectID getObjectID(){
		 return _id;
	 }
	    
	 public String getClassName(){
		 return _className;
	 }
	 
	 public String[] getAttributes(){
     	// Locks the map because iterating the key set of a synchronized map is not atomic. The
     	// array is sized first so that toArray fills it instead of allocating a new one.
     	synchronized (_attributes) {
     	String[] attributeNames = new String[_attributes.size()];
     	
     	attributeNames = _attributes.keySet().toArray(attributeNames);
     	return attributeNames;
     	}
     }

     public Map getAttributesAsMap(){
     	return Collections.unmodifiableMap(_attributes);
     }
	 
     public Object getAttributeValue(String name){
     	return _attributes.get(name);
     }
     
     public String getAttributeStringValue(String name){
    	 return _attributes.get(name);
     }

     public DataType getAttributeType(String attributeId){
    	return null; 
     }
     
     public boolean isAttachmentAttribute(String name){
    	 return false;
     }

     public boolean hasAttribute(String name){
     	return _attributes.containsKey(name);
     }

     
     
     public void setAttributeValue(String name, String value){
     	_attributes.put(name, value);
     }
     
     public void cleanAttributes(){
     	_attributes.clear();
     }
     
     public void setObjectID(TypedObjectID id){
 		this._id = id;
 	 }
     
     public void setAttachmentForAttribute( String attributeName, Object attachment ) {
    	_attachmentAttributes.put( attributeName, attachment ) ;
     }
     
     public Object getAttachmentForAttribute( String attributeName ) {
    	 Object attachment = null ;
    	 if(_attachmentAttributes.containsKey( attributeName )){
    		 attachment = _attachmentAttributes.get( attributeName );
    	 }
    	 
    	 return attachment; 
     }
     
     /**
      * Copies values as strings. Names already present here are overwritten, and attributes absent
      * from the source are kept.
      */
     protected void copyInstanceAttributes(DataObject dataObject){
     	
     	if( dataObject != null && dataObject.getAttributes()!= null){
     		
     		String[] attributeNames = dataObject.getAttributes();
     		for(String attName : attributeNames){
     			String attValue = dataObject.getAttributeStringValue(attName);
     			setAttributeValue(attName, attValue);
     		}	
     	}
     }
	
    
}

package com.zaldetra.sas.domain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * GenericDataObject is a subclass of DataObjectImpl that contains a Map keyed
 * on attributeId with the value being the DataObject's non-String data
 * type(boolean, int, etc.). The DataObject interface defaults this value to be
 * a String and GenericDataObject allows it be different.
 */
public class GenericDataObject extends DataObjectImpl {

	/**
	 * Maps attribute ID to data type
	 */
	protected Map<String, DataType> _dataTypes = null;

	/**
	 * Default constructor
	 */
	public GenericDataObject() {

	}

	/**
	 * Constructor
	 * 
	 * @param id
	 *            - the objectID of the data object
	 * @param className
	 *            - the className of the data object
	 */
	public GenericDataObject(TypedObjectID id, String className) {
		super(id, className);
	}

	/**
	 * Copy constructor
	 * 
	 * @param obj
	 *            - the DataObject to make a generic copy of
	 */
	public GenericDataObject(DataObject obj) {
		super(obj);
	}

	/**
	 * Constructor
	 * 
	 * @param id
	 *            - the objectID of the data object
	 * @param className
	 *            - the className of the data object
	 * @param attributes
	 *            - the attributes this data object should contain
	 */
	public GenericDataObject(TypedObjectID id, String className,
			Map<String, String> attributes) {
		super(id, className, attributes);
	}

	/**
	 * Sets the attribute data type for this data object
	 * 
	 * @param attributeId
	 *            - attribute to set data type on
	 * @param type
	 *            - data type to assign to the attribute
	 */
	public void setDataType(String attributeId, DataType type) {
		// The map is created lazily on first use and wrapped by Collections.synchronizedMap, so
		// each single map call is synchronized.
		if (_dataTypes == null) {
			_dataTypes = Collections
					.synchronizedMap(new HashMap<String, DataType>());
		}

		// The first type set for an attribute wins. Later calls for the same attribute, even with
		// a different type, are ignored.
		if (!_dataTypes.containsKey(attributeId)) {
			_dataTypes.put(attributeId, type);
		}
	}

	/**
	 * Gets the data type for a given attribute
	 * 
	 * @param attributeId
	 *            - attribute to get data type
	 * @return data type that is assigned to the attribute. If the data type
	 *         doesn't exists, return null.
	 */
	@Override
	public DataType getAttributeType(String attributeId) {
		// Returns null both before any type is set and for an attribute without a type.
		DataType datatype = null;

		if (_dataTypes != null) {
			if (_dataTypes.containsKey(attributeId)) {
				datatype = _dataTypes.get(attributeId);
			}
		}

		return datatype;
	}
}

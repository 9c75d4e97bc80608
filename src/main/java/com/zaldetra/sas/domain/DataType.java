/*
 * Names a value type by a string and supplies shared constants for the known kinds. Equality and
 * hashing rest only on the stored type string. Any instance whose type is DATE, including one
 * built with the no-arg constructor and setTypeName, therefore equals DataType.DATE and hashes the
 * same. Compare with equals rather than ==, since setTypeName and deserialization can produce
 * distinct instances with the same name.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class to represent a data type.
 */
public class DataType implements Serializable{
	
	protected String type;
	
	public static final DataType INTEGER = new DataType("INTEGER");
	public static final DataType BOOLEAN = new DataType("BOOLEAN");
	public static final DataType INTEGER_LIST = new DataType("INTEGER_LIST");
	public static final DataType REAL = new DataType("REAL");
	public static final DataType REAL_LIST = new DataType("REAL_LIST");
	public static final DataType STRING = new DataType("STRING");
	public static final DataType STRING_LIST = new DataType("STRING_LIST");
	public static final DataType DATE = new DataType("DATE");
	public static final DataType DATE_LIST = new DataType("DATE_LIST");
	public static final DataType ENUM = new DataType("ENUM");
	public static final DataType ENUM_LIST = new DataType("ENUM_LIST");
	public static final DataType ECF = new DataType("ECF");				
	public static final DataType QUERY = new DataType("QUERY");
	public static final DataType POINTER = new DataType("POINTER");
	public static final DataType ECF_LIST = new DataType("ECF_LIST");				
	public static final DataType QUERY_LIST = new DataType("QUERY_LIST");
	public static final DataType POINTER_LIST = new DataType("POINTER_LIST");
	public static final DataType CHAR = new DataType("CHAR");
	public static final DataType DECIMAL = new DataType("DECIMAL");
	public static final DataType DIARY = new DataType("DIARY");
	public static final DataType NULL = new DataType("NULL");
	public static final DataType ATTACHMENT = new DataType("ATTACHMENT");
	public static final DataType CURRENCY = new DataType("CURRENCY");
	public static final DataType TIME = new DataType("TIME");
	public static final DataType TIME_OF_DAY = new DataType("TIME_OF_DAY");
	
	
	/**
	 * Outside the package and subclasses, instances come only from the constants or from the
	 * public no-arg constructor. The no-arg constructor leaves the type null until setTypeName is
	 * called.
	 */
	protected DataType(String type){
		this.type = type;
		
	}
	
	public DataType(){
	
	}
	
	
	public String getTypeName(){
		return type;
	}
	
	public void setTypeName(String type){
		this.type = type;
	}
	
	/**
	 * Appends the text "Type:" plus the type name, for example Type:DATE, to the ToStringBuilder
	 * output.
	 */
	public String toString() {
		return new ToStringBuilder( this )
					         .append( "Type:" + this.getTypeName( ) )
					         .toString( ) ;
	}
	
	/**
	 * Both sides are compared by the stored field, matching hashCode, so a subclass override of
	 * getTypeName() does not affect equality.
	 */
	public boolean equals(Object o){
		// A null argument fails instanceof, so the result is false. A subclass instance with the
		// same stored type counts as equal.
		if( ! ( o instanceof DataType ) )
			return false;
						
		DataType rhs = (DataType)o;
		return  new EqualsBuilder()
			            .append(this.type, rhs.type)
			            .isEquals( ) ;
	}
	
	public int hashCode(){
		// HashCodeBuilder requires an odd, nonzero seed and multiplier. A null type still yields a
		// stable code.
		return new HashCodeBuilder(7, 41)
							.append(type)
							.toHashCode() ;
	}
	
}

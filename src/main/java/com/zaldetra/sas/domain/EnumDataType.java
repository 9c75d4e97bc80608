/*
 * Enumeration data type that adds an enum type name and a list flag. The string constructors set
 * the base type to ENUM, but getTypeName returns the enum type name. The inherited equals and
 * hashCode read the base field, so two instances with different enum types compare equal.
 */
package com.zaldetra.sas.domain;

public class EnumDataType
	extends 
		DataType{
	
	private String enumType = null;
	
	private boolean isList = false;
	
	public EnumDataType(String enumType) {
		super("ENUM");
		
		this.enumType = enumType;
		
	}
	
	public EnumDataType( ){
		super( );
	}
	public EnumDataType(String enumType, boolean isList) {
		this( enumType);
		this.isList = isList;
		
	}
	
	/**
	 * @return the EnumName
	 */
	public String getEnumType( ) {
		return enumType;
	}
	/**
	 * @param enumType the EnumName to set
	 */
	public void setEnumType( String enumType ) {
		this.enumType = enumType;
	}
	
	public boolean isList( ) {
		return isList;
	}
	
	public String getTypeName( ) {
		return enumType;
	}
	
}

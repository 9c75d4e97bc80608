package com.zaldetra.sas.domain;

/**
 * The Java Class CharLimit.java this Extends {@link AttributeLimit}  defines the Attribute Limit for the DataType CHAR
 */
public class CharLimit extends AttributeLimit {   
      
	
	
	/**
	 * The only constructor overwrites both defaults.
	 */
	private int maxLength = 0;
	private String format = "";
	
	
	 /**
     *  This constructor sets the Character DataType and The max Length of the character
     *  
     *  call super with Data Type as CHAR
     *  
     * @param maxLength .
     * @param format .
     */	
	 public CharLimit( int maxLength, String format)	    {
	        // Ties this limit to DataType.CHAR. Neither argument is checked, so a negative length
	        // or a null format is stored as given.
	        super(DataType.CHAR);
	        this.maxLength = maxLength;
	        this.format = format;
	    }

	 /**
	  * It Returns format 
	  * @return    format
	  */
	public String getFormat() {
		return format;
	}
	  
	/**
	  * It Returns Maximum Length of the Char DataType
	  * @return    Maximum Length
	  */ 
	public int getMaxLength() {
		return maxLength;
	}
  
	

}

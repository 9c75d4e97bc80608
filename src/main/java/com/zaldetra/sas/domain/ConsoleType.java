package com.zaldetra.sas.domain;

/**
 * Enumerator for the Console Types
 * <p>
 */
public enum ConsoleType
{
	/** Console Type Central Server															*/
	CENTRAL_SEVER ("cs"),
	/** Console Type Global Console															*/
	GLOBAL_CONSOLE ("gc"),
	/** Console Type Capacity Management Center Console										*/
	CLM_CONSOLE ("CLM");

	private String	type;
  
	ConsoleType(String type)
	{	
		this.type = type;
	}
  
	/*
	 * get code of the console type
	 */
	@Override
	public String toString()
	{
		// Returns the short code, not the constant name, so use parseType rather than valueOf to
		// read it back.
		return this.type;
	}
  
  /*
   * parse console code into ConsoleType
   */
  public static ConsoleType parseType(String type)
  {
		// Exact, case-sensitive match. Null or an unknown code returns null.
		for (ConsoleType ct : ConsoleType.values()) {
			if (ct.type.equals(type)){
				return ct;
			}
    }
		
    return null;
  }

}

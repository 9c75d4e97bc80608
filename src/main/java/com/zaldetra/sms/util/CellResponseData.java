package com.zaldetra.sms.util;

/**
 * The CellResponseData class is used to carry extra information
 * along with a response from a cell.  Extra information may
 * include an object for the handler to decide how to handle
 * and also may include a type, such as an ACK or a NAK for 
 * a command so that the calling class can handle the ACK/NAK 
 * appropriately.
 */
public class CellResponseData {
	/**
	 * Constant used to indicate the response type is an ACK.
	 */
	public final static int ACK = 1;

	/**
	 * Constant used to indicate the response type is a NAK.
	 */
	public final static int NAK = 2;
	/**
	 * Constant used to indicate the response type is an ERR.
	 */
	public final static int ERR = 3;

	/**
	 * isACK, isNAK and isERR all return false for this type.
	 */
	public final static int VERSION_MISMATCH = 4;

	/**
	 * Codes for valueType. UNDEFINED (-1) is the default when a constructor without valueType is
	 * used, and the data is then returned unchanged.
	 */
	public interface ValueType {
		public final static int UNDEFINED	= -1;
		public final static int NONE 		= 0;
		public final static int BOOL		= 1;
		public final static int CARD		= 2;
		public final static int NUM			= 3;	
		public final static int STR			= 4;
		public final static int STREAM		= 5;
		public final static int ERR			= 9;
	}
	/**
	 * The identity of the cell responding.
	 */
	private CellIdentifier _identity = null;

	/**
	 * The object sent back with the response.  This is assumed
	 * to be some data specific to the command sent to the cell.
	 */
	private Object _data = null;
	
	/**
	 * The type of response data.  Default is ACK.  
	 * Valid values are ACK, NAK and ERR.  They are defined in this class.
	 */
	private int _dataType = CellResponseData.ACK;
	
	/*
	 *  The value type of the data response.
	 */
	private int valueType = ValueType.UNDEFINED;
	
	/**
	 * Constructs an instance of the CellResponseData object that
	 * has the CellIdentifier that responded and an Object
	 * with any additional information that the responder should
	 * send back to the handler.  Uses a default data type of
	 * ACK.
	 * @param iden The identity of the cell that is responding.
	 * @param data An object representing any additional data
	 * or status being sent back to the handler along with the response.
	 */
	public CellResponseData(CellIdentifier iden, Object data) {
		_identity = iden;
		_data = data;
	}

	
	/**
	 * Constructs an instance of the CellResponseData object that
	 * has the CellIdentifier that responded and an Object
	 * with any additional information that the responder should
	 * send back to the handler.  Uses a default data type of
	 * ACK.
	 * @param iden The identity of the cell that is responding.
	 * @param valueType The value type of the data.
	 * @param data An object representing any additional data
	 * or status being sent back to the handler along with the response.
	 */
	public CellResponseData(CellIdentifier iden, int valueType, Object data) {
		// Delegating keeps the data type at its ACK default.
		this(iden, data);
		this.valueType = valueType;
	}

	
	/**
	 * Constructs an instance of the CellResponseData object that
	 * has the CellIdentifier that responded and an Object
	 * with any additional information that the responder should
	 * send back to the handler.  The object constructed by this
	 * constructor will have the data type set to what is passed
	 * in.
	 * @param iden The identity of the cell that is responding.
	 * @param data An object representing any additional data
	 * or status being sent back to the handler along with the response.
	 * @param dataType An integer indicating what kind of information the
	 * data object represents (ACK, NAK, etc.).
	 */
	public CellResponseData(CellIdentifier iden, Object data, int dataType) {
		_identity = iden;
		_data = data;
		_dataType = dataType;
	}

	/**
	 * Constructs an instance of the CellResponseData object that
	 * has the CellIdentifier that responded and an Object
	 * with any additional information that the responder should
	 * send back to the handler.  The object constructed by this
	 * constructor will have the data type set to what is passed
	 * in.
	 * @param iden The identity of the cell that is responding.
	 * @param data An object representing any additional data
	 * or status being sent back to the handler along with the response.
	 * @param dataType An integer indicating what kind of information the
	 * data object represents (ACK, NAK, etc.).
	 * @param valueType The value type of the data.
	 */
	public CellResponseData(CellIdentifier iden, Object data, int dataType, int valueType) {
		this(iden, data, dataType); 
		this.valueType = valueType;
	}

	/**
	 * Gets the CellIdentifier that is associated with the data
	 * response.
	 * @return The CellIdentifier for the cell that is
	 * responding.
	 */
	public CellIdentifier getIdentity() {
		return _identity;
	}
	
	private int getValueType() {
		return this.valueType;
	}
	
	/**
	 * Returns "" when the data is null or not a String. A type mismatch prints a stack trace
	 * instead of throwing. NONE always yields "".
	 */
	public String getI18NResponseStr() {
		String resp=null;
						
		try {
			resp = (String) getI18NResponse();
		}
		catch(ClassCastException e) {
			e.printStackTrace();
		}
		
		if (resp==null) resp="";
		
		return resp;
	}
	
	/**
	 * Returns FALSE when the data is null or not a Boolean, including when the value type is NONE.
	 */
	public Boolean getI18NResponseBool() {
		Boolean resp=null;
		try {
			resp = (Boolean) getI18NResponse();
		}
		catch(ClassCastException e) {
			e.printStackTrace();
		}
		
		if (resp==null) resp=Boolean.FALSE;
		
		return resp;
	}
	
	public boolean getI18NResponsebool() {
		return getI18NResponseBool().booleanValue();
	}
	
	/**
	 * Returns 0 when the data is null or not an Integer. With NONE, the "" result fails the cast,
	 * so this also returns 0.
	 */
	public Integer getI18NResponseInt() {
		Integer resp=null;
		try {
			resp = (Integer) getI18NResponse();
		}
		catch(ClassCastException e) {
				e.printStackTrace();
		}
		
		if (resp==null) resp=new Integer(0);
		
		return resp;
	}
	
	public int getI18NResponseint() {
		return getI18NResponseInt().intValue();
	}
	
	/**
	 * BOOL, UNDEFINED and unknown codes pass the data through unchanged. The CARD/NUM and
	 * STR/STREAM/ERR branches cast here, so data of the wrong class throws ClassCastException.
	 * Only the public getters catch that exception.
	 */
	private Object getI18NResponse() {
		
		
		if(getValueType() == ValueType.UNDEFINED)
		{
			return this._data;
		}
		if(getValueType() == ValueType.NONE)
		{
			return "";
		}
		if(getValueType() == ValueType.BOOL)
		{
		return	this._data;
		}
		if(getValueType() == ValueType.CARD || getValueType() == ValueType.NUM)
		{
			return (Integer)this._data;
		}
		if(getValueType() == ValueType.STR)
		{
			return getI18NString();
		}
		if(getValueType() ==  ValueType.STREAM)
		{
			return getI18NString();
		}
		if(getValueType() ==  ValueType.ERR)
		{
			return getI18NString();
		}
		else
		{
			return this._data;
		}
		
	}
	
	/**
	 * Throws ClassCastException for non-String data; null passes through unchanged.
	 */
	private String getI18NString() {
		return (String)this._data;
	}
	/**
	 * Gets the data response type.  Valid values are ACK, NAK and
	 * ERR.  These are defined as constants in the CellResponseData
	 * class.
	 * @return An integer corresponding to the type of the data returned.
	 */
	public int getDataType() {
		return this._dataType;
	}

	/**
	 * Convenience method added for calling classes to test a response to see if it
	 * is an ACK.
	 * @return true if the response is an ACK, false otherwise.
	 */
	public boolean isACK() {
		return (_dataType == ACK);
	}

	/**
	 * Convenience method added for calling classes to test a response to see if it
	 * is a NAK.
	 * @return true if the response is a NAK, false otherwise.
	 */
	public boolean isNAK() {
		return (_dataType == NAK);
	}
	
	/**
	 * Convenience method added for calling classes to test a response to see if it
	 * is an ERR.
	 * @return true if the response is a ERR, false otherwise.
	 */
	public boolean isERR() {
		return (_dataType == ERR);
	}

	/**
	 * This method returns the subset of a byte[] starting at <code>srcPos</code>
	 * with <code>length</code> elements.
	 * @param src The source byte[].
	 * @param srcPos The starting position in the src where the subarray of the byte[] starts from.
	 * @param length The number of elements(from <code>srcPos</code>) to be copied.
	 * @return A new byte[] containing the subset of the src byte[]
	 */
	public static byte[] getBytes(byte[] src, int srcPos, int length)
	{
		// A negative length throws NegativeArraySizeException. A range past the end of src throws
		// IndexOutOfBoundsException from arraycopy.
		byte[] dest = new byte[length];
		System.arraycopy(src, srcPos, dest, 0, length);
		return dest;
	}
	
	/**
	 * This method is a convenience method for converting an Integer to
	 * a byte array.
	 * @param num The Integer to be represented in a byte array.
	 * @return A byte[] representing the supplied Integer.
	 */
	public static byte[] toByte(int num) {
	// Big-endian, most significant byte first. Example: 258 (0x00000102) gives {0, 0, 1, 2}, and
	// -1 gives {-1, -1, -1, -1}.
	byte[] bytes = new byte[4];
	
	bytes[3] = (byte)num;
	num >>>= 8;
	bytes[2] = (byte)num;
	num >>>= 8;
	bytes[1] = (byte)num;
	num >>>= 8;
	bytes[0] = (byte)num;
	return bytes;
	}
	
	/**
	 * This method is the converse to the <code>toByte</code> method and 
	 * converts a byte[] of size 4 to an Integer.
	 * @param bytes The source byte[] of size 4
	 * @return An Integer representation of the byte[]
	 */
	public static int toInt(byte[] bytes) {
	
		 // Masking with 0xff stops negative bytes from sign-extending. {0, 0, 1, 2} gives 258 and
		 // {-1, -1, -1, -1} gives -1. Only indices 0 to 3 are read: extra bytes are ignored, and a
		 // shorter array throws ArrayIndexOutOfBoundsException.
		 return (bytes[3] & 0xff) +
        	((bytes[2] & 0xff) << 8) +
        	((bytes[1] & 0xff) << 16) +
        	((bytes[0] & 0xff) << 24);
	}
}

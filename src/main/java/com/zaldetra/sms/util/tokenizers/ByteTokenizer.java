package com.zaldetra.sms.util.tokenizers;

import java.util.Vector;

/**
 * Used to separate a line of text into tokens or words.  This is done based on a
 * set of delimiting characters.  The parsing is done in setTokens, which the
 * String constructors call.  The parsed strings are held in the public Tokens vector.
 * <pre>
 * Usage: ByteTokenizer tokenString = new ByteTokenizer(currString, " ", false);
 *        Vector vS = tokenString.Tokens;  // Get all the tokens at once
 * </pre>
 */
public class ByteTokenizer {
	
	/** Vector to hold the tokens or individual Words parsed. */
	public Vector Tokens;
	/**
	 * Holds the delimiter Strings from parseDelims until setTokens replaces each one with its
	 * Byte, so after setTokens it holds only Bytes.
	 */
	public Vector parseddlms = new Vector(1,1);
	
	/**
	 * Call the Constructor with no paramaters.
	 * Used when the setTokens method is going to be called afterwards.
	 */
	public ByteTokenizer() {
	}
	
	/**
	 * Call the Constructor with a String to be parsed.  And, set the default
	 * character to be spaces.
	 *
	 * @param string The String to be parsed.  NOTE: cannot be null
	 */
	public ByteTokenizer(String string) {
		this.setTokens(string, " ", false);
	}
	
	/**
	 * Call the Constructor with a String to be parsed and a list of delimiters.
	 * 
	 *
	 * @param string The String to be parsed.        NOTE: cannot be null
	 * @param delims The String of delimiter chars.  NOTE: cannot be null
	 * @param savedlms Whether delimiters are kept as tokens.
	 * By specifying 'false', these delimiters are discarded.  
	 */
	
	public ByteTokenizer(String string, String delims, boolean savedlms) {
		this.setTokens(string, delims, savedlms);
	}
	
	/**
	 * Call the SetToken Method.
	 * 
	 *
	 * @param string The String to be parsed.
	 * @param delims The String of delimiter chars
	 * @param savedlms Whether delimiters are kept as tokens
	 */
	public void setTokens(String string, String delims, boolean savedlms) {
		/*	Use a parser to get the actual Escape Sequeces that will be searched for.
		 *	Example:  User sets delimiter as \t.  parser will get \ and t.  Then the array
		 *	of delimiter objects will have \t as an element which we will then convert to a \t.  
		 */
		this.parseddlms = this.parseDelims(delims);
		if (this.parseddlms == null) {
			this.parseddlms = new Vector(1,1);
		}
		for (int i=0; i<this.parseddlms.size(); i++) {
			String c = this.parseddlms.elementAt(i).toString();
			byte[] barray = c.getBytes();
			Byte b;
			// Two-byte elements are backslash escapes such as \t, which becomes 9; single bytes
			// are used as they are.
			if (barray.length > 1) {
				b = new Byte(convertEscSeq(barray));
			} else {
				b = new Byte(barray[0]);
			}
			this.parseddlms.setElementAt(b, i);
		}
		
		Tokens = new Vector(1,1);
		// Each token must fit in 8192 bytes.
		int arraylimit = 8192;
		byte[] barray1 = new byte[arraylimit];
		for (int i=0; i<arraylimit; i++) {
			barray1[i] = 0;
		}
		// The input is split as bytes in the platform default charset, and each delimiter matches
		// one byte.
		byte[] barray = string.getBytes();
		
		byte b1;
		int k = 0;
		for (int i=0; i<barray.length; i++) {
			b1 = barray[i];
			boolean flag = true;
			// This loop runs at most once; flag ends false when b1 equals any delimiter.
			while(flag) {
				for (int j=0; j<this.parseddlms.size(); j++) {
					Byte B1 = (Byte)this.parseddlms.elementAt(j);
					if(b1 == B1.byteValue()) {
							flag = false;
							break;
					}
				}
				if (!flag) {
					break;
				}
				if (flag) {
					break;
				}
			}
			if (flag) {
				barray1[k] = b1;
				k++;
			} else if (savedlms) {
				// With savedlms the text before a delimiter is added even when empty, then the
				// delimiter as its own token: "a,,b" with "," gives "a", ",", "", ",", "b".
				String lineout = new String(barray1, 0, k);
				Tokens.addElement(lineout);
				barray1[k+1] = b1;
				lineout = new String(barray1, k+1, 1);
				if(lineout.compareTo("") != 0) {
					Tokens.addElement(lineout);
				}
				k = 0;
				for (int l=0; l<arraylimit; l++) {
					barray1[l] = 0;
				}
			} else {
				// Without savedlms empty tokens are dropped, so "a,,b" gives "a", "b".
				String lineout = new String(barray1, 0, k);
				//Check to see if results of parsing are essentially void.
				if(lineout.compareTo("") != 0) {
					Tokens.addElement(lineout);
				}
				k = 0;
				for (int l=0; l<arraylimit; l++) {
					barray1[l] = 0;
				}
			}
		}
		// Adds the final token that no delimiter closed; it is skipped when its last byte is 0.
		if (k > 0 && barray1[k-1] != 0) {
			String lineout = new String(barray1, 0, k);
			Tokens.addElement(lineout);
		}
	}
	
	/**
	 *Method used to parse the string containing a user specifed set of 
	 *delimiters.  The String is parsed down to 1 or 2 characters for the delimiter
	 *This is then used when the String containing the message is parsed.
	 *
	 * @param delims String containing characters that will be used as a delimiter.
	 */
 
	public Vector parseDelims(String delims) {
		// Reference comparison: only the interned "" literal returns null, while an empty string
		// built at run time yields an empty Vector.
		if (delims == "") {
			return null;
		}
		String tmp;
		char[] chars;
		Vector parsed = new Vector(1,1);
		chars = delims.toCharArray();
		Character bs = new Character('\\');
		tmp = "";
		for (int i=0; i<chars.length; i++) {
			Character c = new Character(chars[i]);
			// A doubled backslash yields a single backslash delimiter. A backslash may not be the
			// last character, because the next one is read unconditionally.
			if (c.compareTo(bs) == 0) {
				i++;
				Character c1 = new Character(chars[i]);
				if (c1.compareTo(bs) == 0) {
					tmp = c1.toString();
					parsed.addElement(tmp);
				} else {
					tmp = c.toString() + c1.toString();
					parsed.addElement(tmp);
				}
			} else {
				tmp = c.toString();
				parsed.addElement(tmp);
			}
		}
		return parsed;
	}
	
	/**
	 *Turns every delimiter of the message into a space, so that a later
	 *setTokens with " " splits the message there.  The delimiters are given
	 *as for setTokens; escape sequences such as \t stand for their character.
	 *
	 * @param msg    The message.
	 * @param delims String containing the delimiters.
	 * @return the message with each delimiter replaced by a space
	 */
	public String delimitMessage(String msg, String delims) {
		Vector parsed = this.parseDelims(delims);
		if (parsed == null) {
			return msg;
		}
		String result = msg;
		for (int i=0; i<parsed.size(); i++) {
			String d = parsed.elementAt(i).toString();
			char c = (d.length() > 1) ? (char)convertEscSeq(d.getBytes()) : d.charAt(0);
			result = result.replace(c, ' ');
		}
		return result;
	}

	/**
	 *Called to retrieve the delimiters used by the last call to setTokens.
	 *@return Vector containing the delimiter bytes.
	 **/
	public Vector getDelimiters() {
		return parseddlms;
	}

	/**
	 *This method will convert the escape sequences into the
	 *authentic escape characters.  Because from parseDelims, escape seqences
	 *are entered as two characters, i.e.  \n will appear as \ and n.
	 *This method will convert the sequences into what would be realistic escape
	 *characters, i.e. \n would be converted in ASCII of 10.
	 * 
	 * @param barray byte array containing the escape character.
	 * @return byte containing the ASCII value of the escape sequence
	 */
	public byte convertEscSeq(byte[] barray) {
		// Any character after the backslash that is not listed yields 0.
		byte b = 0x00;
		switch(barray[1]) {
			case 0x61:
				b = 0x07;
				break;
			case 0x62:
				b = 0x08;
				break;
			case 0x66:
				b = 0x0C;
				break;
			case 0x6E:
				b = 0x0A;
				break;
			case 0x72:
				b = 0x0D;
				break;
			case 0x73:
				b = 0x20;
				break;
			case 0x74:
				b = 0x09;
				break;
			case 0x76:
				b = 0x0B;
				break;
			case 0x5C:
				b = 0x5C;
				break;
			case 0x27:
				b = 0x27;
				break;
			case 0x22:
				b = 0x22;
				break;
			case 0x3F:
				b = 0x3F;
				break;
		}
		return b;
	}
}

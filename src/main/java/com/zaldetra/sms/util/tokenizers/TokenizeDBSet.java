package com.zaldetra.sms.util.tokenizers;

import java.util.Vector;

/**
 * TokenizeDBSet takes a String from the result set of the table that was 
 * queried and parses it out into the individual Strings attached to each column.
 *
 */


public class TokenizeDBSet extends ByteTokenizer {
	/*	Constructor.  String tokens contain all the individual fields from the 
		column and row.  Example:  HUI171|*|ChassisSlot1|*|s_1_1|*|0|*|
		Request for String tokens should occur as Tokens.elementAt(int)	
	*/ 
	public TokenizeDBSet(String string) {
		
		// Fields end with "|*|"; a field between two separators is added as "", so "a|*||*|" gives
		// "a", "".
		Character cpipe = new Character('|');
		Character cstar = new Character('*');
		Character cnull = new Character('\0');
		
		
		// A field may be at most 8192 characters.
		int carraymax = 8192;
		Character[] store = new Character[carraymax];
		for (int i=0; i<carraymax; i++) {
			store[i] = cnull;
		}
		
		char c1, c2, c3;
		char[] msg;
		msg = string.toCharArray();
		
		int cnt1 = 0;;
		for (int cnt=0; cnt<msg.length; cnt++) {
			c1 = msg[cnt];
				
			if (c1 == cpipe.charValue()) {
				// The input must not end in "|" or "|*", because the two following characters are
				// read without a bounds check.
				c2 = msg[cnt+1];
				if (c2 == cstar.charValue()) {
					c3 = msg[cnt+2];
					if (c3 == cpipe.charValue()) {
						StringBuffer lineout = new StringBuffer();
						for(int cnt3=0; cnt3<cnt1; cnt3++){	
							lineout.append(store[cnt3].toString());
						}
						Tokens.addElement(lineout.toString());
						cnt1 = 0;
						cnt=cnt+2;
						for (int i=0; i<carraymax; i++) {
							store[i] = cnull;
						}
					} else {
						store[cnt1] = new Character(c1);
						cnt1++;
					}
				} else {
					store[cnt1] = new Character(c1);
					cnt1++;
				}
			} else {
				store[cnt1] = new Character(c1);
				cnt1++;
			}
		}
		// Adds a last field that has no closing "|*|".
		if (cnt1 > 0 && store[cnt1-1] != cnull) {
			StringBuffer lineout = new StringBuffer();
			for(int cnt3=0; cnt3<cnt1; cnt3++){	
				lineout.append(store[cnt3].toString());
			}
			Tokens.addElement(lineout.toString());
		}
	} 
	/** Vector to hold the tokens or individual Words parsed. */
	public Vector Tokens = new Vector(1,1);
}

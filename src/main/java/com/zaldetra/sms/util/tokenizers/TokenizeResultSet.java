/*
 * Splits a string into fields at "|^" and into groups at "|&|", keeping each group's fields in a
 * Vector and every group in ResultSets. Unlike "|^", reaching "|&|" adds no field: text gathered
 * since the last "|^" is cleared, so "a|^b|&|c" gives [[a], [c]]. A field must therefore end with
 * "|^" to be kept before a group marker. A '|' that starts neither marker stays in the text.
 */
package com.zaldetra.sms.util.tokenizers;

import java.util.Vector;

	public class TokenizeResultSet extends ByteTokenizer {
		
		public TokenizeResultSet(String string) {
			
			Character cpipe = new Character('|');
			Character ccarat = new Character('^');
			Character camp = new Character('&');
			Character cnull = new Character('\0');
			
			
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
					c2 = msg[cnt+1];
					if (c2 == ccarat.charValue()) {
						if (cnt1>0) {
							StringBuffer lineout = new StringBuffer();
							for(int cnt3=0; cnt3<cnt1; cnt3++){	
								lineout.append(store[cnt3].toString());
							}
							Tokens.addElement(lineout.toString());
							cnt1 = 0;
							// Steps over the '^' so the loop resumes after the marker.
							cnt++;
							for (int i=0; i<carraymax; i++) {
								store[i] = cnull;
							}
						} else {
							// An empty field between two "|^" separators yields an empty token,
							// so "a|^|^b" gives "a", "", "b".
							Tokens.addElement("");
							cnt1 = 0;
							cnt++;
						}
						
					} else if (c2 == camp.charValue()) {
						c3 = msg[cnt+2];
						if (c3 == cpipe.charValue()) {
							ResultSets.addElement(Tokens);
							// 35000 is the initial capacity and 10000 the growth step, not a size;
							// the new group starts empty.
							Tokens = new Vector(35000,10000);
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
			if (cnt1 > 0 && store[cnt1-1] != cnull) {
				StringBuffer lineout = new StringBuffer();
				for(int cnt3=0; cnt3<cnt1; cnt3++){	
					lineout.append(store[cnt3].toString());
				}
				Tokens.addElement(lineout.toString());
			}

			// The last group is added even when empty, so input ending in "|&|" gives a trailing
			// empty group.
			ResultSets.addElement(Tokens);
		} 
		/** Vector to hold the tokens or individual Words parsed. */
		

		public Vector Tokens = new Vector(35000,10000);
		public Vector ResultSets = new Vector(1,1);

		public Vector getResultSets() {
			return ResultSets;
		}
	}

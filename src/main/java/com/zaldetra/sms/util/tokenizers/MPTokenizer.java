package com.zaldetra.sms.util.tokenizers;

import java.util.Vector;

/**
 * MPTokenizer is used to keep leading spaces on any tokens that follow
 * carriage returns within the given text string.  When tokens are processed
 * normally, leading spaces are deleted.
 *
 */

public class MPTokenizer extends ByteTokenizer {

/**
 *  Main driver for the Tokenizing of any messages for the MP.
 */
public String convertRawToDisplay(String _msg, String _delims, String _seps) {
		
	// Separators are removed from the delimiters so that the second setTokens pass, which keeps
	// them as tokens, handles them instead.
	Vector parsedD = parseDelims(_delims);
	Vector parsedS = parseDelims(_seps);
	for (int rd=0; rd<parsedS.size(); rd++) {
		parsedD.remove(parsedS.elementAt(rd));
	}
	StringBuffer sbrb = new StringBuffer("");
	for (int rb=0; rb<parsedD.size(); rb++) {
		sbrb.append(parsedD.elementAt(rb));
	}
	String delims = sbrb.toString();
	String delmsg = delimitMessage(_msg, delims);
	setTokens(delmsg, " ", false);
	boolean nlflag = false;
	// Looks for the written two-character escape backslash-n, not a newline character.
	if(_seps.indexOf("\\n") > -1) {
		nlflag = true;
	}
	Character nl = new Character('\n');
	StringBuffer sb = new StringBuffer();
	for (int s1=0; s1<this.Tokens.size(); s1++) {
		StringBuffer temp = new StringBuffer((String)Tokens.elementAt(s1));
		String token = (String)Tokens.elementAt(s1);
		// A token starting with a newline becomes a single "\n " marker followed by any remaining
		// text of the token. The marker is added only when
		// the separators include \n and the previous token is not already a newline or marker.
		if(temp.charAt(0) == nl.charValue()) {
			if (nlflag) {
				String previousToken = (s1 > 0) ? (String)Tokens.elementAt(s1-1) : "";
				if(previousToken.compareTo("\\n") == 0) {
					int z = 0;
				} else if (previousToken.length() == 0 || previousToken.charAt(0) != nl.charValue()) {
					sb.append("\\n "); 				
				}
			}
			if (token.length() > 1) {
				sb.append(token.substring(1) + " ");
			}
		} else {
			sb.append(Tokens.elementAt(s1) + " ");
		}
	}
	setTokens(sb.toString(), _seps,  true );
	sb = new StringBuffer();
	for (int s1=0; s1<this.Tokens.size(); s1++) {
		StringBuffer temp = new StringBuffer((String)Tokens.elementAt(s1));	
		int test = 2;
		if(temp.length()>0) {
			// Only one leading space is removed.
			if(temp.charAt(0) == ' ') {
				temp.deleteCharAt(0);
			}
		}
		if (temp.length()>0) {
			if(temp.toString().compareTo("\\n") == 0) {
				int z = 0;
			} else if (temp.charAt(0) == nl.charValue()) {
				sb.append("\\n ");
			} else {
				// Each token is appended with exactly one trailing space.
				if (temp.charAt(temp.length()-1 ) == ' ') {
					sb.append(temp.toString());
				} else {
					sb.append(temp.toString() + " ");
				}
			}
		}
	}
	return sb.toString();
}

}

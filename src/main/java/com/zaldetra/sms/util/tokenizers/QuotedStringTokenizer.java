package com.zaldetra.sms.util.tokenizers;

import java.util.NoSuchElementException;

/**
 * Splits a string at delimiter characters, like java.util.StringTokenizer, except that a token
 * starting with a quote (' or ") runs to its closing quote and may hold delimiters. The quotes
 * are removed; a doubled quote inside a quoted token stands for one quote, as in 'it''s'.
 */
public class QuotedStringTokenizer {

	private String _str;
	private String _delims;
	private int _pos = 0;

	public QuotedStringTokenizer(String str, String delims) {
		_str = str;
		_delims = delims;
	}

	/**
	 * Returns the next token.
	 * @throws NoSuchElementException when no token is left
	 */
	public String nextToken() {
		int len = _str.length();
		while (_pos < len && _delims.indexOf(_str.charAt(_pos)) >= 0) {
			_pos++;
		}
		if (_pos >= len) {
			throw new NoSuchElementException();
		}
		StringBuffer token = new StringBuffer();
		char quote = _str.charAt(_pos);
		if (quote == '\'' || quote == '"') {
			_pos++;
			while (_pos < len) {
				char c = _str.charAt(_pos++);
				if (c == quote) {
					if (_pos < len && _str.charAt(_pos) == quote) {
						token.append(c);
						_pos++;
					} else {
						break;
					}
				} else {
					token.append(c);
				}
			}
		} else {
			while (_pos < len && _delims.indexOf(_str.charAt(_pos)) < 0) {
				token.append(_str.charAt(_pos++));
			}
		}
		return token.toString();
	}
}

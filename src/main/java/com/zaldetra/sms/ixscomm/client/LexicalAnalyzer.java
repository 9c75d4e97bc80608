/*
 * Turns one encrypted request read from a socket into a series of integer command codes and their
 * argument words. setTokenizer reads bytes until their count is a multiple of 64 and the decrypted
 * UTF-8 text contains "<ETX>" past its first character, then wraps that text in a StreamTokenizer
 * held in _st. getNextToken skips to the next word shaped like "<...>", maps it to a code through
 * getTokenType and advances one word; getTokenData then gathers the following words up to the next
 * tag. Returning ETX nulls _st, so the next getNextToken call blocks for a new request; setSocket
 * does the same when the connection is swapped. The static map gives the reverse lookup from a
 * subset of codes back to their tag text.
 */
package com.zaldetra.sms.ixscomm.client;

import com.zaldetra.sms.ixscomm.util.BNF;
import com.zaldetra.sms.ixscomm.util.CommandArgs;
import com.zaldetra.sms.ixscomm.util.Encryptor;
import com.zaldetra.sms.ixscomm.util.exception.DecryptionException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is the class to break the input stream into tokens.
 */
public class LexicalAnalyzer {

	private static final String 	CLASS_NAME
		= LexicalAnalyzer.class.getName();
	private static final Logger		LOGGER
		= Logger.getLogger(CLASS_NAME);

	/**
	 * Static and not final, so a value read from the system property by any constructor replaces
	 * it for every instance.
	 */
	private static int				SOCKET_TIMEOUT = 60;
	/**
	 * Seconds to wait for request data: setTokenizer passes READ_WAIT * 1000 = 120000 ms to
	 * setSoTimeout, and the same value in seconds is the parameter of the timeout message.
	 */
	private static int				READ_WAIT = 120;
    
	// symbolic constants for tokens
	static final int EC			= -1;	// empty command
	/**
	 * getTokenType returns these codes for recognized tags; EC (-1) above is also what it returns
	 * for any unrecognized tag, and what getNextToken returns when no tag can be read.
	 */
	static final int ETX			= 0;
	static final int CTX			= 1;
	static final int AK			= 2;
	static final int NAK			= 3;
	static final int VER_REQ		= 4;
	static final int RESEND		= 5;
	static final int ERROR		= 6;
	static final int VER			= 7;
	
	static final int CONFIG		= 20;
	static final int LOGIN		= 21;
	static final int CVEREQ		= 22;
	static final int SRV_STOP	= 23;
	static final int SET_FILTERS	= 24;
	static final int REMOTE_LOGIN= 25;
    static final int PWD_SET_REQ = 26;
    static final int PWD_CHG_REQ = 27;
    static final int SET_MCBPROP = 28;
	static final int LOGOUT		= 29;
	static final int SET_FILTERS_BASE64 = 30;
	static final int SET_FILTERS_BASE64_CKSM = 31;
	static final int REINIT = 32;
	static final int REINIT_FULLSYNC = 33;
	static final int SYNC = 34;
	static final int ACTIONS = 35;
    static final int PWD_RESET_REQ = 36;

	static final int CFG_DATA		= 50;
	static final int LOGIN_NAK		= 51;
	static final int LOGIN_AK		= 52;
	static final int SVEREQ			= 53;
    static final int SET_PWD         = 54;

	static final int SET_GLOBAL_VIEW			= 70;
	static final int SET_GLOBAL_FILTER		= 71;
	static final int SET_GLOBAL_SLOTORDER	= 72;
	static final int SET_LOCAL_VIEW			= 73;
	static final int SET_LOCAL_FILTER		= 74;
	static final int SET_LOCAL_SLOTORDER		= 75;
	static final int SET_CELL_CONFIG			= 76;
	static final int SET_ECONSOLE_CONFIG		= 77;
	static final int SET_METACOLLECTOR_CONFIG = 78;
	
	static final int GET_FILE_TIME_STAMP	= 79;
	static final int GET_BACKUP_SERVERS		= 80;
	static final int SEND_GLOBAL_FILE		= 81;
	static final int SEND_USER_FILE			= 82;
	static final int GET_IMAGE_FILE			= 83;
	static final int CREATE_DIR                      = 84;
	static final int DELETE_DIR                      = 85;
	static final int GET_FILE                        = 86;
	static final int SET_FILE                        = 87;
	static final int DELETE_FILE                     = 88;
	static final int GET_FILE_LIST                   = 89;
	static final int EXCEPTION			= 90;

	static final int 	GET_ROLE_BASED_USERS			= 100;
	static final int 	GET_ACCOUNT_BASED_USERS			= 101;
	static final int 	GET_CMDB_INFO					= 102;
	static final int 	GET_RESOURCE_BUNDLE				= 103;
	static final int 	ERROR_CODE				= 104;
	static final int 	PRODUCT_NAME				= 105;
	static final int 	GET_JNDI_SERVERS				= 106;
	static final int 	GET_CLUSTER_EXPIRATION			= 107;
	static final int 	GET_FEDERATED_DATA			= 108;
	static final int 	GET_ACTIVATE_FEDERATED_IN_CONTEXT	= 109;
	static final int 	GET_ACTIVATE_FEDERATED_BY_NAME	= 110;
	static final int 	IS_PRODUCT_REGISTERED	= 111;
	static final int 	IS_PRODUCT_REGISTERED_OTHER_THAN_ME	= 112;
	static final int 	IS_FEDERATED_DATA_REGISTERED	= 113;
	static final int 	GET_REMOTE_FILE			= 114;

	static final int 	ADD_REMOTE_USER				= 130;
	static final int 	MOD_REMOTE_USER				= 131;
	static final int 	DEL_REMOTE_USER				= 132;
	static final int 	ADD_PREAUTH_USER			= 133;
	static final int 	MOD_PREAUTH_USER			= 134;
	static final int 	DEL_PREAUTH_USER			= 135;
	static final int 	ADD_ROLE					= 136;
	static final int 	DEL_ROLE					= 137;
	static final int 	MOD_ROLE					= 138;
	static final int 	ADD_GROUP					= 139;
	static final int 	DEL_GROUP					= 140;
	static final int 	MOD_GROUP					= 141;
	static final int 	ADD_CELL					= 142;
	static final int 	MOD_CELL					= 143;
	static final int 	DEL_CELL					= 144;
	static final int 	CELL_INFO					= 145;
    static final int     ADD_CREDENTIAL_RECORD       = 147;
    static final int     MOD_CREDENTIAL_RECORD       = 148;
    static final int     DEL_CREDENTIAL_RECORD       = 149;
	static final int 	UPDATE_USERS_WITH_GROUP		= 146;
    
	static final int 	EXECUTE_ADMIN_REMOTE_ACTION = 170;
	static final int 	GET_ADMIN_COMP_ACTIONS      = 171;
	static final int 	GET_ADMIN_REMOTE_FILE       = 172;
	static final int 	SAVE_ADMIN_REMOTE_FILE      = 173;
	static final int 	GET_BINARY_FILE				= 174;
	static final int 	GET_DB_TABLES				= 175;
	static final int 	GET_DB_TABLE_COLUMNS        = 176;
	static final int 	GET_DB_TABLE_DATA           = 177;
	static final int 	GET_ACTION_RESULT           = 178;
	static final int 	EXECUTE_ADMIN_REMOTE_ACTION_2 = 179;
	static final int 	EXECUTE_REMOTE_ACTION 		  = 180;
	static final int		CHECK_JSERVER_IAS_COMM 		   = 181;
	static final int 	GET_SSO_USERS_GROUPS	  = 182;

	
	/**
	 * Initial capacity and growth step of _dV: the Vector holds 10 words before growing, then
	 * grows to 15, 20 and so on.
	 */
	private static final int dV_INIT_SIZE = 10;
	private static final int dV_GROW_SIZE = 5;
	// instance variables
	private StreamTokenizer _st	= null;
	/**
	 * Socket the request is read from; setSocket replaces it and also discards any buffered
	 * tokenizer.
	 */
	private Socket			_skt;
	/**
	 * Scratch list reused by getTokenData to gather argument words; emptied at the end of every
	 * call.
	 */
	private Vector			_dV;
	private int				cur_token;
	private Encryptor		_encryptor;
	private int				_threadNum;
	private boolean			_resetTokenizer = false;
	/**
	 * Byte placed ahead of everything read from the socket whenever _firstByteSet is true; once
	 * set, the flag stays true, so setTokenizer prepends this byte to every request it reads.
	 */
	private byte			_firstByte;
	private boolean			_firstByteSet = false;
	/**
	 * Buffered stream over the socket input, recreated for each request in setTokenizer and closed
	 * by finishUp.
	 */
	private BufferedInputStream		bis = null;
	private static final int DATA_BLOCK_SIZE = 10240;
	/**
	 * Shared by all instances and filled once by the static block below; keys are boxed Integer
	 * codes, values are tag strings.
	 */
	private static HashMap _map = new HashMap();
    
	// map of request tokens by token type
	static {
		// Only these 15 codes have a reverse entry; each tag is the same string getTokenType maps
		// to that code.
		_map.put(new Integer(GET_FILE_TIME_STAMP), "<GetFileTimeStamp>");
		_map.put(new Integer(GET_IMAGE_FILE), "<GetImageFile>");
		_map.put(new Integer(GET_FILE), "<GetFile>");
		_map.put(new Integer(GET_ROLE_BASED_USERS), "<GetRoleBasedUser>");
		_map.put(new Integer(GET_ACCOUNT_BASED_USERS), "<GetAccountBasedUser>");
		_map.put(new Integer(PRODUCT_NAME), "<GetProductName>");
		_map.put(new Integer(GET_RESOURCE_BUNDLE), "<GetResourceBundle>");
		_map.put(new Integer(GET_REMOTE_FILE), "<GetRemoteFile>");
		_map.put(new Integer(CELL_INFO), "<GetCellInfo>");
		_map.put(new Integer(EXECUTE_ADMIN_REMOTE_ACTION), "<ExecuteAdminRemoteAction>");
		_map.put(new Integer(EXECUTE_ADMIN_REMOTE_ACTION_2), "<ExecuteAdminRemoteAction2>");
		_map.put(new Integer(GET_BINARY_FILE), "<GetBinaryFile>");
		_map.put(new Integer(GET_ACTION_RESULT), "<GetActionResult>");
		_map.put(new Integer(EXECUTE_REMOTE_ACTION), "<ExecuteRemoteAction>");
		_map.put(new Integer(GET_SSO_USERS_GROUPS), "<GetSSOUsersGroups>");
	}
	
	/**
	 *  Get the BNF token for the specified int if it exists.
	 */    
	public static String getBNFToken(int p_token) {
		// Boxes the code to look it up in _map; for example getBNFToken(GET_FILE), code 86, gives
		// "<GetFile>", while getBNFToken(LOGIN), code 21, has no entry and gives null.
		Integer toke = new Integer(p_token);
		if (_map.containsKey(toke)) {
			return (String) _map.get(toke);
		} else {
			return null;
		}
	}
	
	/**
	 *  Constructor to be used when creating lexical analyzer from 
	 *  scratch.
	 *
	 * @param	p_skt	a network socket
	 */    
	LexicalAnalyzer(Socket p_skt) {
		// The socket may be replaced later by setSocket; _threadNum stays -1 until then.
		_skt = p_skt;
		_dV = new Vector(dV_INIT_SIZE, dV_GROW_SIZE);
		String mst = null;
		try {
			// Optional override of SOCKET_TIMEOUT; when reading properties is refused, the
			// SecurityException is ignored and the default 60 stays.
			mst = System.getProperty("mccs.socket.timeout");
		} catch (SecurityException se) {}
		if (mst != null) {
			// A value that is not a decimal integer makes Integer.valueOf throw
			// NumberFormatException out of the constructor; "30" sets the shared field to 30.
			SOCKET_TIMEOUT = Integer.valueOf(mst).intValue();
		}
        try {
            // A failure here is only logged at FINE and leaves _encryptor null; setKey, resetKey
            // and setTokenizer all call methods on it.
            _encryptor  =   new Encryptor();
        } catch (Exception e) {
            LOGGER.logp(Level.FINE, CLASS_NAME, "LexicalAnalyzer", "", e);
        }
        _threadNum = -1;
	}
	
	/**
	 *  Fetch the next token from the stream
	 *
	 * @return	- token as integer
	 */    
	int  getNextToken() throws MccsException {
		// Stays EC when the tokenizer cannot be built or a null word is hit before a tag is found.
		int t_type = EC;
		// A null _st means no request is buffered, so this blocks until a full request has been
		// read and decrypted, and can throw MccsException on timeout or decryption failure.
		if (_st == null) {
			setTokenizer();
		}
		try {
			// fetch token to determine type
			if (_st.sval == null) {
				_st.nextToken();
			}
			// Both checks run (non-short-circuit &); "<login>" stops the loop while "abc" or
			// "<abc" is skipped. A token with no sval, such as end of input, makes startsWith
			// throw NullPointerException, caught below.
			while (!(_st.sval.startsWith("<") & _st.sval.endsWith(">"))) {
				// skip anything that is not a <command> token
				_st.nextToken();
			}
			// getTokenType gives -1 for a tag it does not know, the same value as EC.
			t_type = getTokenType(_st.sval);
			// On ETX the tokenizer is dropped without advancing, so any text after ETX is
			// discarded and the next call reads a fresh request from the socket.
			if (t_type == ETX) {
				//end of client request
				_st = null;		// allow tokenizer to reset
				return t_type;
			}
			// fetch next token to prime stream
			_st.nextToken();
		} catch (IOException ioe) {
			LOGGER.logp(Level.FINE, CLASS_NAME, "getNextToken", "", ioe);
		} catch (NullPointerException npe) {
			// do nothing
			// tokenizer is reset, nothing to return
			LOGGER.logp(Level.FINE, CLASS_NAME, "getNextToken", "", npe);
		}
		LOGGER.logp(Level.FINE, CLASS_NAME, "getNextToken", "get token = " + t_type);
		cur_token = t_type;
		return t_type;
	}
	
	/**
	 *  Fetch the data associated with the current token.
	 *
	 * @return	- command arguments containing the data
	 */	
	CommandArgs getTokenData() {
		// Must follow getNextToken, since it starts from the word that call left in sval; words go
		// into _dV until the next tag, which stays in sval. For "<login> user pass <ETX>", after
		// getNextToken returns LOGIN, this returns args "user" and "pass".
		CommandArgs		data = new CommandArgs();
		boolean			customTokens = false;
		
		// copy stream values into vector of command arguments
		// until next command is found
		
		try {
			// Reaching end of input without another tag makes sval null and ends the loop through
			// the caught NullPointerException, and the words gathered so far are still returned;
			// called after ETX, _st is null and the result is empty.
			while (!(_st.sval.startsWith("<") & _st.sval.endsWith(">"))) {
				_dV.addElement((Object) _st.sval);
				_st.nextToken();
			}
		} catch (IOException ioe) {
			LOGGER.logp(Level.FINE, CLASS_NAME, "getTokenData", "", ioe);
			
		} catch (NullPointerException npe) {
			LOGGER.logp(Level.FINE, CLASS_NAME, "getTokenData", "", npe);
			// do nothing
			// incorrect state, tokenizer is reset, nothing to return
		}

		// remove elements from vector and add to command argument variable
		Enumeration e = _dV.elements();
		// Copies the gathered words in order into the result before _dV is emptied for reuse.
		while (e.hasMoreElements()) {
			data.addArg(e.nextElement());
		}
		LOGGER.logp(Level.FINE, CLASS_NAME, "getTokenData", "get token data = " + _dV);
		_dV.removeAllElements();	// reset _dV for next time
		return data;
	}
	
	/**
	 * Points this analyzer at another connection; dropping _st forces the next getNextToken to
	 * read from the new socket rather than finish text buffered from the old one. p_threadNum is
	 * only stored here.
	 */
	void setSocket(Socket p_skt, int p_threadNum) {
		_threadNum = p_threadNum;
		_skt = p_skt;
		_st = null;		// allow tokenizer to reset
		LOGGER.logp(Level.FINE, CLASS_NAME, "setSocket", "set new socket");
	}
	
	/**
	 * Passes p_key to the Encryptor that setTokenizer uses to decrypt each request.
	 */
	void setKey(String p_key) {
            _encryptor.setKey(p_key);
            LOGGER.logp(Level.FINE, CLASS_NAME, "setKey", "set new encryption key");
	}
 
	/**
	 * Calls resetKey on the same Encryptor used by setTokenizer.
	 */
	void resetKey() {
            _encryptor.resetKey();
			LOGGER.logp(Level.FINE, CLASS_NAME, "resetKey", "reset new encryption key");
	}
	 
	/**
	 * Lets a byte already consumed from the connection be put in front of the request data; see
	 * _firstByte.
	 */
	void setFirstByte(byte p_fb) {
		_firstByte = p_fb;
		_firstByteSet = true;
	}
	
	/**
	 * Closes only the stream of the latest request; per java.net.Socket, closing a socket's input
	 * stream also closes the socket. A close failure is ignored.
	 */
	void finishUp() {
		LOGGER.logp(Level.FINE, CLASS_NAME, "finishUp", "close input stream");
		try {
			if (bis != null) {
				bis.close();
			}
		} catch (IOException ioe) {
		}
	}
	/**
	*	 Reads and decrypts the request up to <ETX> and sets up the tokenizer.
	*	 Throws MccsException on read timeout or decryption failure.
	*/
	private void setTokenizer() throws MccsException {
		// Reads raw bytes into chunks, merges and decrypts them once their total is a multiple of
		// 64, and repeats until the decrypted text holds "<ETX>"; the text is then wrapped in _st.
		// An IOException other than a timeout is logged and leaves _st null.
		try {
			int avail = 0;
			LOGGER.logp(Level.FINE, CLASS_NAME, "setTokenizer", "set new tokenizer");

			// Each blocking read below waits at most READ_WAIT seconds; a timeout raises
			// SocketTimeoutException, an InterruptedIOException, which is turned into
			// MccsException below.
			_skt.setSoTimeout(READ_WAIT * 1000);
			// A new buffer per request; mark and reset below rely on BufferedInputStream
			// supporting them.
			bis = new BufferedInputStream(_skt.getInputStream(), DATA_BLOCK_SIZE);
			
			String inBuf = "";
			boolean gotETX = false;
			int etxIndex;
			byte[] array;
			int i;
			int count = 0;
			
			final ArrayList list = new ArrayList();
			int size = 0;
			// Counts toward size, so the 64-byte check includes this byte.
			if (_firstByteSet) {
				array = new byte[1];
				array[0] = _firstByte;
				list.add(array);
				size++;
			}
			
			while (!gotETX) {
				//block and wait for at least 1 byte to become available
				bis.mark(1);
				// Peeks one byte: read blocks until data arrives or the timeout fires, and reset
				// puts the byte back so the bulk read includes it. -1 means the peer closed the
				// stream, reported as EOFException.
				if (bis.read() < 0) {
					throw new java.io.EOFException();
				}
				bis.reset();
				avail = bis.available();
				// available() may still be 0 just after the peek, so poll every 10 ms until the
				// byte shows up.
				while (avail <= 0) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException ie) {
					}
					avail = bis.available();
				}
				// Drains what is available, then waits up to 10 polls of 10 ms (about 100 ms) for
				// more; a quiet gap that long ends the burst. size counts every byte gathered,
				// including earlier passes.
				while (avail > 0) {
					array = new byte[avail];
					bis.read(array, 0, avail);
					list.add(array);
					size += avail;
					avail = bis.available();
					count = 0;
					while (avail <= 0) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException ie) {
						}
						avail = bis.available();
						if (++count >= 10) {
							break;
						}
					}
				}
				// The buffer is decrypted only when its length is a multiple of 64; 100 bytes
				// gives remainder 36, so reading continues, and 28 more bytes make 128, which is
				// decrypted.
				if (size % 64 != 0) {
					continue;
				}
				// Merges all chunks into one array in arrival order; count is reused here as the
				// chunk count.
				byte[] data = new byte[size];
				count = list.size();
				int index = 0;
				for (i = 0; i < count; i++) {
					final byte[] tmp = (byte[]) list.get(i);
					System.arraycopy(tmp, 0, data, index, tmp.length);
					index += tmp.length;
				}
				//decrypt byte data to a string
				inBuf = new String(_encryptor.decrypt(data), "UTF-8");
				//look for expected end token
				etxIndex = inBuf.indexOf("<ETX>");
				// An index above 0 is required, so "<ETX>" at position 0 keeps reading. Without
				// ETX, the merged bytes replace the chunk list, so the next pass decrypts the
				// whole accumulated request again from its start.
				if (etxIndex > 0) {
					gotETX = true;
				} else {
					list.clear();
					list.add(data);
				}
			}
			// add a trailing space after the last token
			inBuf = inBuf.trim() + " ";
			LOGGER.logp(Level.FINE, CLASS_NAME, "setTokenizer", "data received and decrypted");
			// Holds the complete decrypted text; nothing more is read from the socket until this
			// tokenizer is dropped at ETX or by setSocket.
			_st = new StreamTokenizer(new java.io.StringReader(inBuf));

		} catch (InterruptedIOException iioe) {
			//construct message with the read wait time
			List list = new java.util.ArrayList();
			// The parameter is READ_WAIT in seconds (120), not the millisecond value given to the
			// socket.
			MessageParam mp = new MessageParam(MessageParam.INTEGER_PARAM,
			new Integer(READ_WAIT));
			list.add(mp);
			MessageInfo mi = new MessageInfo("BMC-BSW000510E",
			list);
			throw new MccsException(mi);
		} catch (IOException ioe) {
			// Covers end of stream and other read failures: _st stays null, setup is skipped, and
			// the getNextToken call that triggered this returns EC.
			LOGGER.logp(Level.WARNING, CLASS_NAME, "setTokenizer", "", ioe);
		} catch (DecryptionException de) {
			// Decryption failures are rethrown as MccsException carrying the exception's text.
			List list = new java.util.ArrayList();
			MessageParam mp = new MessageParam(MessageParam.STRING_PARAM,
			de.toString());
			list.add(mp);
			MessageInfo mi = new MessageInfo("BMC-BSW000010E",
			list);
			throw new MccsException(mi);
		}
	
		// setup tokenizer to process S-strings
		if (_st != null) {
			setupDefaultTokenizer();
		}
	}
	
	/**
	 * Each listed character is first made ordinary, which removes the number parsing the default
	 * StreamTokenizer applies to digits, '.' and '-', then made a word character, so "<set_fltr>",
	 * "a-b.c" or "12:30" each come back as one word in sval, never as a number in nval. Line ends
	 * count as whitespace, and backquote delimits quoted strings, whose text also arrives in sval.
	 */
	private void setupDefaultTokenizer() {
		_st.eolIsSignificant(false);
		// default quote character
		_st.quoteChar('`');
		// digits are diffused all over the place
		// turn them off to stop semantics interference
		_st.ordinaryChars('0', '9');
		_st.ordinaryChars(':', ':');
		// ordinary chars are placed in regions to avoid confusion with
		// identifiers (word chars)
		_st.ordinaryChars('<', '<');
		_st.ordinaryChars('>', '>');
		_st.ordinaryChars('-', '-');
		_st.ordinaryChars('_', '_');
		_st.ordinaryChars(',', ',');
		_st.ordinaryChars('\\', '\\');		// file system separators
		_st.ordinaryChars('=', '=');
		_st.ordinaryChars('.', '.');
		// word chars in a field of symbols
		_st.wordChars('#', '#');
		// Adding the word attribute after clearing lets these symbols join letters inside one
		// word.
		_st.wordChars('0', '9');
		_st.wordChars(':', ':');
		_st.wordChars('<', '<');
		_st.wordChars('>', '>');
		_st.wordChars('-', '-');
		_st.wordChars('_', '_');
		_st.wordChars(',', ',');
		_st.wordChars('\\', '\\');		// file system separators
		_st.wordChars('=', '=');
		_st.wordChars('.', '.');
	}
	
	/**
	 * Exact, case-sensitive matches on the whole tag including its angle brackets; the first
	 * matching branch wins and anything unlisted returns -1. For example "<login>" gives LOGIN
	 * (21) while "<LOGIN>" gives -1.
	 */
	private int getTokenType(String p_tVal) {
		
		if (p_tVal.equals("<cfg>"))		{ return CONFIG;}
		else if (p_tVal.equals("<cfg_data>"))	{ return CFG_DATA;}
		else if (p_tVal.equals("<login>"))	{ return LOGIN;}
		else if (p_tVal.equals("<rlogin>"))	{ return REMOTE_LOGIN;}
		else if (p_tVal.equals("<login_ak>"))	{ return LOGIN_AK;}
		else if (p_tVal.equals("<logout>"))	{ return LOGOUT;}
		else if (p_tVal.equals("<ETX>"))	{ return ETX;}
		else if (p_tVal.equals("<CTX>"))	{ return CTX;}
		else if (p_tVal.equals("<AK>"))		{ return AK;}
		else if (p_tVal.equals("<NAK>"))	{ return NAK;}
		else if (p_tVal.equals("<ver_req>"))	{ return VER_REQ;}
		else if (p_tVal.equals("<bnf_ver>"))	{ return VER;}
		else if (p_tVal.equals("<GetProductName>"))	{ return PRODUCT_NAME;}
		else if (p_tVal.equals("<error>"))	{ return ERROR;}
		else if (p_tVal.equals("<stop>"))	{ return SRV_STOP;}
		
		else if (p_tVal.equals("<ReinitServer>"))	{ return REINIT;}
		else if (p_tVal.equals("<ReinitFullSync>"))	{ return REINIT_FULLSYNC;}
		else if (p_tVal.equals("<StartSync>"))	{ return SYNC;}
		else if (p_tVal.equals("<ReloadRemoteActions>"))	{ return ACTIONS;}
		
		else if (p_tVal.equals("<set_fltr>"))	{ return SET_FILTERS;}
		else if (p_tVal.equals("<set_fltr_b64>"))	{ return SET_FILTERS_BASE64;}
		else if (p_tVal.equals("<set_fltr_b64_cksm>"))	{ return SET_FILTERS_BASE64_CKSM;}
		else if (p_tVal.equals("<set_bprop>"))	{ return SET_MCBPROP;}
		else if (p_tVal.equals("<login_nak>"))	{ return LOGIN_NAK;}
		else if (p_tVal.equals("<set_pwd>"))		{ return SET_PWD;}
		
		else if (p_tVal.equals("<pwd_set_req>"))		{ return PWD_SET_REQ;}
		else if (p_tVal.equals("<pwd_chg_req>"))		{ return PWD_CHG_REQ;}
        else if (p_tVal.equals("<pwd_reset_req>"))		{ return PWD_RESET_REQ;}
		
		else if (p_tVal.equals("<set_global_view>"))	{ return SET_GLOBAL_VIEW;}
		else if (p_tVal.equals("<set_global_fltr>"))	{ return SET_GLOBAL_FILTER;}
		else if (p_tVal.equals("<set_global_so>"))	{ return SET_GLOBAL_SLOTORDER;}
		else if (p_tVal.equals("<set_local_view>"))	{ return SET_LOCAL_VIEW;}
		else if (p_tVal.equals("<set_local_fltr>"))	{ return SET_LOCAL_FILTER;}
		else if (p_tVal.equals("<set_local_so>"))	{ return SET_LOCAL_SLOTORDER;}
		else if (p_tVal.equals("<set_cell_config>"))	{ return SET_CELL_CONFIG;}
		else if (p_tVal.equals("<set_econsole_config>"))	{ return SET_ECONSOLE_CONFIG;}
		else if (p_tVal.equals("<set_metacollector_config>"))	{ return SET_METACOLLECTOR_CONFIG;}
		
		else if (p_tVal.equals("<add_remote_user>"))            { return ADD_REMOTE_USER;}
		else if (p_tVal.equals("<mod_remote_user>"))            { return MOD_REMOTE_USER;}
		else if (p_tVal.equals("<del_remote_user>"))            { return DEL_REMOTE_USER;}
        else if (p_tVal.equals("<add_credential_record>"))      { return ADD_CREDENTIAL_RECORD;}
        else if (p_tVal.equals("<mod_credential_record>"))      { return MOD_CREDENTIAL_RECORD;}
        else if (p_tVal.equals("<del_credential_record>"))      { return DEL_CREDENTIAL_RECORD;}
		else if (p_tVal.equals("<add_preauth_user>"))           { return ADD_PREAUTH_USER;}
		else if (p_tVal.equals("<mod_preauth_user>"))           { return MOD_PREAUTH_USER;}
		else if (p_tVal.equals("<del_preauth_user>"))           { return DEL_PREAUTH_USER;}
		else if (p_tVal.equals("<add_role>"))                   { return ADD_ROLE;}
		else if (p_tVal.equals("<del_role>"))                   { return DEL_ROLE;}
		else if (p_tVal.equals("<mod_role>"))                   { return MOD_ROLE;}
		else if (p_tVal.equals("<add_group>"))                  { return ADD_GROUP;}
		else if (p_tVal.equals("<del_group>"))                  { return DEL_GROUP;}
		else if (p_tVal.equals("<mod_group>"))                  { return MOD_GROUP;}
		else if (p_tVal.equals("<add_cell>"))                  { return ADD_CELL;}
		else if (p_tVal.equals("<mod_cell>"))                  { return MOD_CELL;}
		else if (p_tVal.equals("<del_cell>"))                  { return DEL_CELL;}
		else if (p_tVal.equals("<GetCellInfo>"))                  { return CELL_INFO;}
		else if (p_tVal.equals("<GetBackupServers>"))           { return GET_BACKUP_SERVERS; }
		else if (p_tVal.equals("<GetJNDIServers>"))           	{ return GET_JNDI_SERVERS; }
		else if (p_tVal.equals("<GetClusterExpiration>"))		{ return GET_CLUSTER_EXPIRATION; }

		else if (p_tVal.equals("<SendGlobalFile>"))             { return SEND_GLOBAL_FILE; }
		else if (p_tVal.equals("<SendUserFile>"))               { return SEND_USER_FILE; }
		else if (p_tVal.equals("<GetFileTimeStamp>"))           { return GET_FILE_TIME_STAMP; }
		else if (p_tVal.equals("<GetImageFile>"))               { return GET_IMAGE_FILE; }
		else if (p_tVal.equals("<GetFile>"))               		{ return GET_FILE; }
		else if (p_tVal.equals("<DeleteFile>"))               	{ return DELETE_FILE; }
		else if (p_tVal.equals("<GetFileList>"))               	{ return GET_FILE_LIST; }
		else if (p_tVal.equals("<exception>"))               	{ return EXCEPTION; }
		
		else if (p_tVal.equals("<error_code>"))               	{ return ERROR_CODE; }
		else if (p_tVal.equals("<GetRoleBasedUser>"))           { return GET_ROLE_BASED_USERS; }
		else if (p_tVal.equals("<GetAccountBasedUser>"))        { return GET_ACCOUNT_BASED_USERS; }
		else if (p_tVal.equals("<GetCMDBInfo>"))        		{ return GET_CMDB_INFO; }
		else if (p_tVal.equals("<GetResourceBundle>"))        	{ return GET_RESOURCE_BUNDLE; }
		
		else if (p_tVal.equals("<GetFederatedData>"))        	{ return GET_FEDERATED_DATA; } 
		else if (p_tVal.equals("<GetActivateFederatedInContext>"))        	{ return GET_ACTIVATE_FEDERATED_IN_CONTEXT; }    		
		else if (p_tVal.equals("<GetActivateFederatedByName>"))        	{ return GET_ACTIVATE_FEDERATED_BY_NAME; }
		else if (p_tVal.equals("<IsProductRegistered>"))        	{ return IS_PRODUCT_REGISTERED; }
		else if (p_tVal.equals("<IsProductRegisteredOtherThanMe>"))        	{ return IS_PRODUCT_REGISTERED_OTHER_THAN_ME; }
		else if (p_tVal.equals("<IsFederatedDataRegistered>"))        	{ return IS_FEDERATED_DATA_REGISTERED; }
		else if (p_tVal.equals("<GetRemoteFile>"))        	{ return GET_REMOTE_FILE; }

		else if (p_tVal.equals("<GetAdminComponentActions>")) { return GET_ADMIN_COMP_ACTIONS; }
		else if (p_tVal.equals("<GetAdminRemoteFile>"))       { return GET_ADMIN_REMOTE_FILE; }
		else if (p_tVal.equals("<GetDBTables>"))              { return GET_DB_TABLES; }
		else if (p_tVal.equals("<GetDBTableColumns>"))        { return GET_DB_TABLE_COLUMNS; }
		else if (p_tVal.equals("<GetDBTableData>"))           { return GET_DB_TABLE_DATA; }
		
		else if (p_tVal.equals("<ExecuteAdminRemoteAction>"))        	{ return EXECUTE_ADMIN_REMOTE_ACTION; }
		else if (p_tVal.equals("<ExecuteAdminRemoteAction2>"))      { return EXECUTE_ADMIN_REMOTE_ACTION_2; }
		else if (p_tVal.equals("<GetBinaryFile>"))					  { return GET_BINARY_FILE; }
		else if (p_tVal.equals("<GetActionResult>"))				  { return GET_ACTION_RESULT; }
		else if (p_tVal.equals("<ExecuteRemoteAction>"))			  { return EXECUTE_REMOTE_ACTION; }
		else if (p_tVal.equals("<UpdateUsersWithGroup>"))            { return UPDATE_USERS_WITH_GROUP;}
        else if (p_tVal.equals(BNF.CHECK_JSERVER_IAS_COMM))      { return CHECK_JSERVER_IAS_COMM;}
        else if (p_tVal.equals("<GetSSOUsersGroups>"))      { return GET_SSO_USERS_GROUPS;}
		else return -1;
	}
	
}

/*
 * Turns a text language of object definitions, data records, enumerations, class definitions and
 * query criteria into Ast trees by recursive descent over a char buffer. All methods share one
 * lookahead character in _rdrInp and a single reader mark. Most readers skip blanks and '#'
 * comments, test the lookahead, and then either consume a token or reset to the mark, so a reset
 * must come right after the call that set that mark. readObject reads one top-level item and picks
 * a record, enumeration or class/instance reader by its first word. Expressions descend from OR
 * through AND and NOT to comparisons, and each level peeks at its terminator and then pushes it
 * back.
 */
package com.zaldetra.sms.imlang;

import java.io.CharArrayReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

public class Parser {

	/**
	 * Fixed messages passed to ParseException together with the current line and column counters.
	 */
	private static String LN_ERR_EOT = "Unexpected end of input";
	private static String LN_ERR_EXP_UNSIGNED = "Expected unsigned integer";
	private static String LN_ERR_EXP_INTEGER = "Expected integer";
	private static String LN_ERR_EXP_REAL = "Expected real";
	private static String LN_ERR_EXP_VARSLOT = "Expected variable.slot";
	private static String LN_ERR_EXP_SLOT = "Expected slot name";
	private static String LN_ERR_EXP_CONDOP = "Expected conditional operator";
	private static String LN_ERR_EXP_LIST ="Expected list value";
	private static String LN_ERR_UNEXP_LIST ="Unexpected list value";
	private static String LN_ERR_MISS_QUOTE ="Missing closing quote";
	private static String LN_ERR_EXP_CLASS ="Expected class name";
	/**
	 * Words that readObject recognises as top-level introducers; their indices 1 to 4 equal
	 * LN_AST_OT_ENUM and LN_AST_OT_DNEW to LN_AST_OT_DDELETE. readKeyWordTable overwrites slot 0
	 * with the last unmatched word, such as a class name. Because the array is static, every
	 * Parser shares that slot.
	 */
	private static String[] _objectsKeywordTable = {"", "ENUMERATION", "dnew", "dmodify", "ddelete"};
	
		/**
		 * Object-type codes. Only LN_AST_OT_ENUM (1) and LN_AST_OT_DNEW to LN_AST_OT_DDELETE (2 to
		 * 4) differ. Every other constant here is 0, the value readKeyWordTable returns for an
		 * unmatched word, so those constants cannot be told apart by value.
		 */
		protected static final int LN_AST_OT_CONST_VAL          = 0;
        protected static final int LN_AST_OT_SLOTVAL_ECF        = 0;
        protected static final int LN_AST_OT_SLOTVAL_QUERY      = 0;
        protected static final int LN_AST_OT_EXPRESSION         = 0;
        protected static final int LN_AST_OT_SELECTION          = 0;
        protected static final int LN_AST_OT_ENUM               = 1;
        protected static final int LN_AST_OT_CLASS_DEF          = 0;
        protected static final int LN_AST_OT_INSTANCE           = 0;
        protected static final int LN_AST_OT_RECORD_DEF         = 0;
        protected static final int LN_AST_OT_RECORD_OBJ         = 0;
        protected static final int LN_AST_OT_RECORD_GET         = 0;
        protected static final int LN_AST_OT_RECORD_SET         = 0;
        protected static final int LN_AST_OT_MODIFY             = 0;
        protected static final int LN_AST_OT_REFINE             = 0;
        protected static final int LN_AST_OT_FILTER             = 0;
        protected static final int LN_AST_OT_REGULATE           = 0;
        protected static final int LN_AST_OT_NEW                = 0;
        protected static final int LN_AST_OT_DELETE             = 0;
        protected static final int LN_AST_OT_ABSTRACT			= 0;

        protected static final int LN_AST_OT_CORRELATE          = 0;
        protected static final int LN_AST_OT_EXECUTE            = 0;
        protected static final int LN_AST_OT_TIMER              = 0;
        protected static final int LN_AST_OT_PROPAGATE          = 0;
        protected static final int LN_AST_OT_THRESHOLD          = 0;
        protected static final int LN_AST_OT_INDEX              = 0;

        protected static final int LN_AST_OT_COLLECTOR          = 0;
        protected static final int LN_AST_OT_ACTION             = 0;
        protected static final int LN_AST_OT_REGISTER           = 0; 
        protected static final int LN_AST_OT_UNREGISTER	        = 0; 
        protected static final int LN_AST_OT_ENUMS              = 0;
        protected static final int LN_AST_OT_ENMS               = 0;
        protected static final int LN_AST_OT_ENMN               = 0;

        protected static final int LN_AST_OT_CLASSES            = 0;
        protected static final int LN_AST_OT_CCLS               = 0;
        protected static final int LN_AST_OT_DCLS               = 0;
		protected static final int LN_AST_OT_ROLES              = 0;
		protected static final int LN_AST_OT_CRLS               = 0;

		protected static final int LN_AST_OT_COLLECTORS         = 0;
		protected static final int LN_AST_OT_CDEF               = 0;
		protected static final int LN_AST_OT_CDYN               = 0;
		protected static final int LN_AST_OT_COID               = 0;

		protected static final int LN_AST_OT_ACTIONS            = 0;
		protected static final int LN_AST_OT_HEARTBEAT          = 0;
		protected static final int LN_AST_OT_CHNGD_SEV          = 0;
		protected static final int LN_AST_OT_SEVERITIES     	= 0;

		protected static final int LN_AST_OT_CNTCHG             = 0;
		protected static final int LN_AST_OT_CNTGET             = 0;
		protected static final int LN_AST_OT_SELECT             = 0;
		protected static final int LN_AST_OT_CHNGD_SOL     		= 0;
		protected static final int LN_AST_OT_QSEV         		= 0;
		protected static final int LN_AST_OT_GET                = 0;
		protected static final int LN_AST_OT_REFRESH        	= 0;
		protected static final int LN_AST_OT_CLOSE              = 0;
		protected static final int LN_AST_OT_DETAILS            = 0;
		protected static final int LN_AST_OT_EVENTID            = 0;
		protected static final int LN_AST_OT_EVTROLES           = 0;
		protected static final int LN_AST_OT_GETSLOT            = 0;

		protected static final int LN_AST_OT_DSELECT            = 0;
		protected static final int LN_AST_OT_DGET               = 0;
		protected static final int LN_AST_OT_DREFRESH      	    = 0;
		protected static final int LN_AST_OT_DCLOSE             = 0;
		protected static final int LN_AST_OT_DGETSLOT           = 0;

		protected static final int LN_AST_OT_DNEW               = 2;
		protected static final int LN_AST_OT_DMODIFY            = 3;
		protected static final int LN_AST_OT_DDELETE            = 4;
		
		protected static final int LN_AST_OT_EDELETE            = 0;
		protected static final int LN_AST_OT_PERFORM            = 0;
		protected static final int LN_AST_OT_RESULT             = 0;

		protected static final int LN_AST_OT_NTADD		        = 0;
		protected static final int LN_AST_OT_NTCNT		        = 0;
		protected static final int LN_AST_OT_NTGET		        = 0;
		protected static final int LN_AST_OT_NTSET		        = 0;
		
		protected static final int LN_AST_OT_OPADD		        = 0;
		protected static final int LN_AST_OT_OPCNT		        = 0;
		protected static final int LN_AST_OT_OPGET		        = 0;
		protected static final int LN_AST_OT_OPSET		        = 0;
		
		protected static final int LN_AST_OT_SMGRAPH	        = 0;
		protected static final int LN_AST_OT_SMCOMPS	        = 0;
		protected static final int LN_AST_OT_SMSLOTS	        = 0;

		protected static final int LN_AST_OT_CONTROL            = 0;
		protected static final int LN_AST_OT_INFO               = 0;
		protected static final int LN_AST_OT_TRACE              = 0;
		protected static final int LN_AST_OT_SWITCH             = 0;
		
    /**
     * CharArrayReader that exposes its protected pos, so parse progress can be mapped back to
     * offsets in the source string.
     */
    private static class Reader extends CharArrayReader {
    	public Reader(char[] c) {
    		super(c);
    	}
    	public Reader(String s) {
    		super(s.toCharArray());
    	}
    	public int getPos() { return pos; }
    }
    /**
     * The buffer is always one character ahead of the parser, because that character already sits
     * in _rdrInp.
     */
    private Reader _rdr;
    /**
     * Current lookahead character, or -1 at end of input; readers inspect it first and replace it
     * by reading the next char.
     */
    private int    _rdrInp;
    /**
     * Line and column used in error messages; lines advance only in skipBlanks.
     */
    private int	   _rdrLn, _rdrCol;
    /**
     * Lookahead saved at the single reader mark and restored by resetReader; each call that marks
     * overwrites it, so only one backtrack point exists at a time.
     */
    private int			   _rdrInpMark;

    /**
     * Primes the lookahead with the first character, so an empty string makes atEnd true at once.
     */
    public Parser(String s) throws IOException {
		_rdr = new Reader(s);
		_rdrInp = _rdr.read();
		_rdrLn = 1; _rdrCol = 1;
    }

    /**
     * Returns the buffer index just past the lookahead character, which has already been read.
     */
    public int getPos() {
    	return _rdr.getPos();
    }
    
    /**
     * With ext word reading, 'dnew' returns 2 and goes to readData, and 'ENUMERATION' returns 1
     * and goes to readEnum. Any other word, such as 'Alarm', returns 0 after being stored in slot
     * 0, and readDef then receives it as the class name. Null comes back only when input ends
     * before a word, which is how main's loop stops.
     */
    public AstItem readObject() throws IOException, ParseException {
		int key = readKeyWordTable(_objectsKeywordTable, "class name", true);
		if (atEnd()) return null;
		if (key > 0) return readObjectType(key);
		return readDef(_objectsKeywordTable[0]);
    }

    /**
     * The case labels work because the nonzero codes equal the positions in _objectsKeywordTable.
     */
    private AstItem readObjectType(int objectType) throws IOException, ParseException {
		switch (objectType) {
		case LN_AST_OT_DNEW:  		
		case LN_AST_OT_DMODIFY:	
		case LN_AST_OT_DDELETE:		return readData(objectType);
		case LN_AST_OT_ENUM:			return readEnum();
		}
		return null;
    }
    
    /**
     * An empty word, as when the input starts with ';', is rejected first. The next token decides
     * the form. ':' (key 1) means readClass reads a class definition before the instance slots,
     * and ';' (key 2) goes straight to the slots. Any other word is consumed as an atom into
     * kwtbl[0] and not used.
     */
    private AstDef readDef(String clazz) throws IOException, ParseException {
		if (clazz.equals("")) throw new ParseException(LN_ERR_EXP_CLASS, _rdrLn, _rdrCol);
    	String[] kwtbl = {"",":",";"};
    	int key = readTokenTable(kwtbl, "class definition or instance intro", true);
    	String metaClass = null;
    	AstClass astClass = null;
    	if (key==1) { metaClass = clazz; astClass = readClass(); }
    	
    	AstInst astInst = readInst(clazz, false);
    	if (key==1) return new AstDef(metaClass, astClass, astInst);
    	return new AstDef(clazz, astInst);
    }
    
	 /**
     * obj::= {<slot\-id> '=' <expr> ';'} 'END'
     */
	public AstInst readInst(String instClass, final boolean var) throws IOException, ParseException {
		String[] kwtbl = {"", "END"};
		int key = readTokenTable(kwtbl, "slot name", true);
		if (key==1) return null;
		AstInst astInst = new AstInst(instClass);
		for (;key!=1;) {
			String slotName = kwtbl[0];
			if (slotName.equals("")) break;
			// '=' and ';' are mandatory, so a missing one throws 'Expected =.' unless input has
			// ended.
			readToken("=", true);
			AstExpression slotValue;
			if (var) {
				// A slot value may be a bracketed list or a constant ending at ';' or whitespace.
				slotValue = readSlotValue(true, true, ";");
			} else {
				slotValue = readSlotValue(true, true, ";");
			}
			astInst.addSlot(slotName, slotValue);
			readToken(";", true);
			// END gives key 1 and ends the loop; any other atom refills kwtbl[0] for the next
			// pass.
			key = readTokenTable(kwtbl, "slot name", true);
			if (key==-1) throw new ParseException(LN_ERR_EOT, _rdrLn, _rdrCol);
		}
		return astInst;
    }

    /**
     * For dnew, an optional '-' selects LN_AST_DATID_FAIL, while '+' or no sign selects
     * LN_AST_DATID_REPL, and a class name is always read. For dmodify and ddelete, an optional
     * unsigned number becomes the data id and no class is read. Without the number, the id is
     * LN_AST_DATID_NONE and a class name is required. For example, 'dnew DATA3; ... END' matches
     * neither sign and gives REPL with class DATA3.
     */
    public AstData readData(final int type) throws IOException, ParseException {
		String[] kwtbl = {"", "+", "-"};
		int dataId; 
		String clazz; boolean needClass=false;
		switch (type) {
		case LN_AST_OT_DNEW:
			int key = readTokenTable(kwtbl, false);
			dataId = key==2 ? AstData.LN_AST_DATID_FAIL : AstData.LN_AST_DATID_REPL;
			needClass = true;
			break;
		default:
			// On a non-digit, readUnsigned(false) resets to its mark, so a class name like X1
			// stays unread for readExtAtom.
			Integer i = readUnsigned(false);
			needClass = (i==null);
			dataId = needClass ? AstData.LN_AST_DATID_NONE : i.intValue();
		}				
		if (needClass) clazz = readExtAtom("class"); else clazz = null;
		readToken(";", true);
		AstInst slots = readInst(clazz, false);
    	return new AstData(type, dataId, clazz, slots);
    }
    
    /**
     * enum::= <enum\-name> {<integer> <symbolic\-name>} 'END'
     */
	public AstEnum readEnum() throws IOException, ParseException {
		String atomName = readAtom("enumeration name"); 
		AstEnum astEnum = new AstEnum(atomName);
    	while (!readToken("END", false)) {
    		if (atEnd()) throw new ParseException(LN_ERR_EOT, _rdrLn, _rdrCol);
    		Integer numeric = readInteger(true);
    		String symbol = readQuotedAtom("enumeration symbol");
    		astEnum.addValue(numeric, symbol);
    	}
		return astEnum;
    }
    
    
    /**
     * cls::= <cls\-name> ['ISA' <super\-cls\-name>] ['DEFINES' '{' {<slot\-id> ':' <slot\-facets>} '}'] ';'
     */
	public AstClass readClass() throws IOException, ParseException {
		try {
    		String[] kwtbl = {"", "}"};
    		String atomName = readExtAtom("class name");
    		AstClass astClass = new AstClass(atomName);
    		if (readToken("ISA", false)) astClass.setSuperClassName(readExtAtom("super class name"));
    		if (readToken("DEFINES", false)) {
    	   		if (!readToken("{", true)) return null;
    	   		int key = readTokenTable(kwtbl, "slot name", true);
    	   		while (key!=1) {
           			String slotName = kwtbl[0];
           			AstClassSlot classSlot = new AstClassSlot(slotName); 
           			astClass.addSlot(classSlot);
           			if (!readToken(":", true)) return null;
           			readSlotFacets(classSlot);
           			key = readTokenTable(kwtbl, "slot name", true);
    	    	}
    		}			
    		if (!readToken(";", true)) return null;
    		return astClass;
		} catch (ParseException pe) {
			System.out.println(pe.getMessage());
			pe.printStackTrace();
			throw pe;
		}
	}

	/**
	 * Reads the comma-separated facets of one class slot. If no facet keyword matches (-1), the
	 * facet is the slot type: an optional SINGLE or LIST_OF, then a type keyword, or else any ext
	 * atom, which gives a reference type with that atom as info. Otherwise the facet keyword must
	 * be followed by '=' and a value whose reader depends on the facet type.
	 */
	private void readSlotFacets(AstClassSlot astClassSlot) throws IOException, ParseException {
    	String[] kwtbl = {"", ",", ";"};
       	String[] slotStructKeyWordTable = {"", "SINGLE", "LIST_OF"};
		String[] yesNoKeyWordTable = {"", "no", "No", "NO", "yes", "Yes", "YES"};

		Integer facetType;
		Object facetValue = null;
		// Starting at 1 makes the loop run at least once.
		int key = 1;
		while (key==1) {
	    	key = readTokenTable(AstClassSlot._facetKeywordTable, null, false, false);
			if (key==-1) {
				String info = null;
				facetType = AstClassSlot.LN_AST_FACET_TYPE;
				boolean simple = true;
	           	key = readTokenTable(slotStructKeyWordTable, false);
	           	if (key==2) simple = false;
				// A word that is not a type keyword is read as an ext atom into slot 0 of the type
				// table, and 0 is returned.
				key = readTokenTable(AstSlotType._slotTypesKeyWordType, "enum name", true);
				int type;
				if (key>0) {
					type = key;
					// Only single-valued ECF and QRY types carry a class name; a LIST_OF of those
					// kinds reads none.
					if (simple && (type==AstSlotType.LN_AST_SLTP_ECF || type==AstSlotType.LN_AST_SLTP_QRY)) info = readExtAtom("class name");
				} else {
					type = AstSlotType.LN_AST_SLTP_REF;
					info = AstSlotType._slotTypesKeyWordType[0];
				}					
				AstSlotType astSlotType = new AstSlotType(simple, type, info);
				facetValue = astSlotType;
			} else {
				facetType = AstClassSlot.getFacetType(key);
	           	readToken("=", true);			
				if (facetType==AstClassSlot.LN_AST_FACET_PARSE 
				 || facetType==AstClassSlot.LN_AST_FACET_DUPDET
				 || facetType==AstClassSlot.LN_AST_FACET_HIDDEN 
				 || facetType==AstClassSlot.LN_AST_FACET_READONLY
				 || facetType==AstClassSlot.LN_AST_FACET_KEY) {
		           	// Indices 1 to 3 are the spellings of no and give FALSE; 4 to 6 give TRUE.
		           	// This overload is mandatory, so any other word throws.
		           	key = readTokenTable(yesNoKeyWordTable, null, false);
					if (key==1 || key==2 || key==3) facetValue = Boolean.FALSE;
					else facetValue = Boolean.TRUE;
				} else if (facetType==AstClassSlot.LN_AST_FACET_DEFAULT 
						|| facetType==AstClassSlot.LN_AST_FACET_PATH) {
					// Default and path values may be lists or constants; a constant ends at ',',
					// ';' or whitespace.
					facetValue = readSlotValue(true, true, ",;");
				} else if (facetType==AstClassSlot.LN_AST_FACET_REPRESENTATION) {
					facetValue = readExtAtom("representation");
				}
			}
			astClassSlot.addFacet(facetType, facetValue);
	       	// The separator is mandatory: ',' (key 1) loops, ';' (key 2) stops, end of input (-1)
	       	// stops, and anything else throws.
	       	key = readTokenTable(kwtbl, null, false);
		}
	   	return;
	}

	/**
	 * Parses an integer at the lookahead; callers skip blanks first. The mark is set before the
	 * first character, so a non-mandatory miss restores the input exactly. Hex: '0x1F' reads 1,
	 * then 1*16+15 = 31; at least one hex digit is needed, so '0xZ' gives null or throws rather
	 * than 0. Decimal: '-42' takes the sign, reads 4, then 4*10+2 = 42, and negates to -42.
	 * Arithmetic is plain int, so values past the int range wrap.
	 */
	private Integer parseInteger(boolean mandatory, boolean signd) throws IOException, ParseException {
		int val = 0;
		if (atEnd()) {
			if (mandatory) throw new ParseException(LN_ERR_EXP_INTEGER, _rdrLn, _rdrCol);
			return null;
		}
		markReader();
		int rdrInp0 = _rdrInp;
		// Advances one character so the 0x prefix can be tested with rdrInp0 as the first
		// character and _rdrInp as the second.
		_rdrInp = _rdr.read(); _rdrCol++;
		int v;
    	if (rdrInp0=='0' && (_rdrInp=='x' || _rdrInp=='X')) {
    		_rdrInp = _rdr.read(); _rdrCol++;
    		if (atEnd()) {
    			if (mandatory) throw new ParseException(LN_ERR_EXP_INTEGER, _rdrLn, _rdrCol);
    			resetReader();
    			return null;
    		}
    		if ((val=getXDigit((char)_rdrInp))==-1) {
    			if (mandatory) throw new ParseException(LN_ERR_EXP_INTEGER, _rdrLn, _rdrCol);
    			resetReader();
    			return null;
    		}
    		_rdrInp = _rdr.read(); _rdrCol++;
    		while ((v=getXDigit((char)_rdrInp))!=-1) {
    			val = val*16+v;
    			_rdrInp = _rdr.read(); _rdrCol++;
    		}
    	} else {
			int sign = 1;
			if (signd) {
				// consume the sign so the digit loop starts after the first digit
				if (rdrInp0=='+') { rdrInp0=_rdrInp; _rdrInp = _rdr.read(); _rdrCol++; }
				if (rdrInp0=='-') { sign = -1; rdrInp0=_rdrInp; _rdrInp = _rdr.read(); _rdrCol++; }
			}
    		// rdrInp0 now holds the first digit and _rdrInp the character after it; a lone sign or
    		// any other non-digit fails here.
    		if ((val=getDigit((char)rdrInp0))==-1) {
    			if (mandatory) throw new ParseException(LN_ERR_EXP_INTEGER, _rdrLn, _rdrCol);
    			resetReader();
    			return null;
    		}
    		while ((v=getDigit((char)_rdrInp))!=-1) {
    			val = val*10+v;
    			_rdrInp = _rdr.read(); _rdrCol++;
    		}
    		val *= sign;
    	}
    	return new Integer(val);
    }
    
	/**
	 * Accepts the same characters for which getXDigit returns a value.
	 */
	private static boolean isXDigit(char ch) {
		if (Character.isDigit(ch)) return true;
		if ('A' <= ch && ch <= 'F') return true;
		if ('a' <= ch && ch <= 'f') return true;
		return false;
	}
	/**
	 * Maps 0-9, A-F and a-f to 0 to 15 (for example, 'c' gives 12) and anything else to -1, so the
	 * digit loops stop, including at end of input.
	 */
	private static int getXDigit(char ch) {
		if (Character.isDigit(ch)) return ch-'0';
		if ('A' <= ch && ch <= 'F') return ch-'A'+10;
		if ('a' <= ch && ch <= 'f') return ch-'a'+10;
		return -1;
	}
	private static int getDigit(char ch) {
		if (Character.isDigit(ch)) return ch-'0';
		return -1;
	}
	
	/**
	 * Returns null at end of input even when mandatory; no sign is accepted, so '-5' gives null or
	 * throws.
	 */
	public Integer readUnsigned(boolean mandatory) throws IOException, ParseException {
    	skipBlanks();
    	if (atEnd()) return null;
    	return parseInteger(mandatory, false);
    }

	/**
	 * Like readUnsigned, but a leading '+' or '-' is allowed on decimal values.
	 */
	public Integer readInteger(boolean mandatory) throws IOException, ParseException {
    	skipBlanks();
    	if (atEnd()) return null;
    	return parseInteger(mandatory, true);
    }

	/**
	 * Reads either 'index' plus an index reference, or a class name, optionally bound to a
	 * variable as '($e)'. An optional 'where [...]' holds comparisons separated by commas, folded
	 * left into AND. For example, '[a == 1, b != 2, c > 3]' gives AND(AND(==(a,1), !=(b,2)),
	 * >(c,3)). Sorting is read only when both where and sort are true.
	 */
	public AstCriteria readCriteria(boolean classCriteria, boolean varCriteria, boolean indexCriteria, boolean where, boolean sort) throws IOException, ParseException {
		AstCriteria astCriteria = null;
		if (indexCriteria && readToken("index", false)) {
			AstIndexCriteria astIndexCriteria = new AstIndexCriteria();
			astCriteria = astIndexCriteria;
			astIndexCriteria.setIndexRef(readIndexRef());
		} else if (varCriteria && readToken("$", false)) {
			throw new ParseException("Unable to parse varCriteria", _rdrLn, _rdrCol);
		} else {
	    	if (!classCriteria) return null;
			AstClassCriteria astClassCriteria = new AstClassCriteria();
			astCriteria = astClassCriteria;
			String className = readExtAtom("class name");
			if (className==null) return null;
    		astClassCriteria.setCriteriaClass(className);
		}
		
		if (readToken("(", false)) {
			if (!readToken("$", true)) return null;
			String var = readAtom("variable name");
			if (var==null) return null;
    		astCriteria.setVar(var);
    		if (!readToken(")", true)) return null;
		}
		
		if (where && readToken("where", false)) {
    		if (!readToken("[", true)) return null;
    		String[] kwtbl = {"", "]", ","};
    		int key=-1;
    		AstExpression astExpr = readSlotExpression(",]", null);
        	// Each expression stops before ',' or ']' and pushes it back, so this mandatory read
        	// consumes it: ']' ends the list, ',' continues, and any other token throws.
        	for (key = readTokenTable(kwtbl, null, false); key!=1; key = readTokenTable(kwtbl, null, false)) {
				AstExpression nextExpr = readSlotExpression(",]", null);
				AstFunction andFunction = new AstFunction("AND");
	   			andFunction.addArg(astExpr);
	   			andFunction.addArg(nextExpr);
	   			astExpr = andFunction;
	   			andFunction = null;
	   			nextExpr = null;
        	}
    		astCriteria.setExpr(astExpr);
    	}		
		if (where && sort) astCriteria.setSortSlots(readSorting());
		
		return astCriteria;
	}
	
	/**
	 * Joins operands with OR from left to right, so 'A OR B OR C' becomes OR(OR(A,B),C). With
	 * delim ',]' the table is {"", "OR", ",", "]"}. It is passed down so the AND level also stops
	 * at OR and at the delimiters. A token after an operand that is neither OR nor a delimiter
	 * throws. The final reset pushes back the delimiter just matched, which works only because
	 * that last table read set the mark.
	 */
	public AstExpression readSlotExpression(final String delim, final String[] keywordTable) throws IOException, ParseException {
		String[] kwtbl = addKeyword("OR", delim, keywordTable);
		int key=-1;
 		AstExpression astExpr = readSlotExpression1(delim, kwtbl);
    	for (key = readTokenTable(kwtbl, null, false); key==1; key = readTokenTable(kwtbl, null, false)) {
    		AstExpression rightExpr = readSlotExpression1(delim, kwtbl);
 			AstFunction orFunction = new AstFunction("OR");
   			orFunction.addArg(astExpr);
   			orFunction.addArg(rightExpr);
   			astExpr = orFunction;			
   			orFunction = null;
   			rightExpr = null;
    	}
    	resetReader();
   		return astExpr;
	}

	/**
	 * Prepending AND gives, for example, {"", "AND", "OR", ",", "]"}, so OR or a delimiter (key
	 * above 1) ends the loop and is pushed back for the OR level. The reset is skipped at end of
	 * input because readTokenTable returns -1 there without marking.
	 */
	public AstExpression readSlotExpression1(final String delim, final String[] keywordTable) throws IOException, ParseException {
		String[] kwtbl = addKeyword("AND", delim, keywordTable);
		int key=-1;
 		AstExpression astExpr = readSlotExpression2(delim, kwtbl);
    	for (key = readTokenTable(kwtbl, null, false); key==1; key = readTokenTable(kwtbl, null, false)) {
    		AstExpression rightExpr = readSlotExpression2(delim, kwtbl);
 			AstFunction andFunction = new AstFunction("AND");
   			andFunction.addArg(astExpr);
   			andFunction.addArg(rightExpr);
   			astExpr = andFunction;			
   			andFunction = null;
   			rightExpr = null;
    	}
    	if (!atEnd()) resetReader();
   		return astExpr;
	}
	
	/**
	 * Puts "" at index 0 and the keyword at index 1. These are followed by the given table's
	 * entries from index 1 or, with no table, one entry per delimiter character. For example,
	 * addKeyword("AND", ",]", {"", "OR", ",", "]"}) gives {"", "AND", "OR", ",", "]"}.
	 */
	private static String[] addKeyword(String keyword, String delim, String[] keywordTable) {
		String[] kwtbl = null;
		if (keywordTable!=null) {
			kwtbl = new String[keywordTable.length+1];
			kwtbl[0] = ""; kwtbl[1] = keyword;
			for (int i=1; i<keywordTable.length; i++) kwtbl[i+1] = keywordTable[i];
		} else {
			if (delim!=null) {
				kwtbl = new String[delim.length()+2];
				kwtbl[0] = ""; kwtbl[1] = keyword;
				char[] delimArray = delim.toCharArray();
				for (int i=0; i<delimArray.length; i++) kwtbl[i+2] = Character.toString(delimArray[i]);
			} else {
				kwtbl = new String[2];
				kwtbl[0] = ""; kwtbl[1] = keyword;
			}
		}
		return kwtbl;
	}
	
	/**
	 * NOT applies to one comparison or parenthesised group; readToken's word-boundary check keeps
	 * a value such as NOTE from being read as NOT.
	 */
	public AstExpression readSlotExpression2(final String delim, final String[] keywordTable) throws IOException, ParseException {
		boolean not = readToken("NOT", false);
 		AstExpression astExpr = readSlotExpression3(delim, keywordTable);
 		if (not) {
 			AstFunction notFunction = new AstFunction("NOT");
   			notFunction.addArg(astExpr);
   			astExpr = notFunction;			
   			notFunction = null;
 		}
 		return astExpr;
	}
	
	/**
	 * Reads either a parenthesised sub-expression, parsed with ')' as its only delimiter and
	 * flagged as parenthesised, or a comparison of two operands. Each operand is '$' plus
	 * var.slot, or a constant or list ended by whitespace or a delimiter. The AstFunction is named
	 * by the operator exactly as written, so '==' and 'equals' remain distinct names.
	 */
	public AstExpression readSlotExpression3(final String delim, final String[] keywordTable) throws IOException, ParseException {
		if (readToken("(", false)) {
			AstExpression astExpr = readSlotExpression(")", null);
			astExpr.setFoundParenthesis(true);
			readToken(")", true);
			return astExpr;
		}
		// Order matters among symbol operators: '>=' precedes '>' and '<=' precedes '<'. Otherwise
		// '>' would match on its own, because '=' is not a word character. Word operators such as
		// contains and contains_one_of are kept apart by the boundary check.
		String[] condOpsKeywordTable = 
		{ "", "equals", "==", "not_equals", "!=", "greater_than", "greater_or_equals", ">=", ">", "smaller_than", "less_than", "smaller_or_equals", "less_or_equals", "<=", "<", "between", "within", "outside", 
		  "has_prefix", "has_suffix", "hassubstring", "has_substring", "contains", "contains_one_of", "contained_in", "matches", 
		  "ip_greater_or_equals", "ip_smaller_or_equals", "ip_matches", "ip_matched_by", "superclass_of", "subclass_of"};		
		AstExpression leftExpr = null;
		if (readToken("$", false)) {
			leftExpr = readVarRef0(true);
		} else {
	    	leftExpr = readSlotValue(true, true, " "+delim);
		}
    	int condOpIndex = readTokenTable(condOpsKeywordTable, null, false);
    	// A non-operator token already throws inside readTokenTable, so only end of input (-1)
    	// reaches this throw.
    	if (condOpIndex<0) throw new ParseException(LN_ERR_EXP_CONDOP, _rdrLn, _rdrCol);
    	AstExpression rightExpr = null;
		if (readToken("$", false)) {
			rightExpr = readVarRef0(true);
		} else {
			rightExpr = readSlotValue(true, true, " "+delim);
		}
 		AstFunction astFunction = new AstFunction(condOpsKeywordTable[condOpIndex]);
   		astFunction.addArg(leftExpr);
   		astFunction.addArg(rightExpr);
		return astFunction;
	}
	
	/**
	 * Unlike readConstantValue, skips blanks first and returns null at end of input.
	 */
	public AstSimpleValue readExprConst(String delim) throws IOException, ParseException {
        skipBlanks();
        if (atEnd()) return null;
		return readConstantValue(delim);
	}
	
	/**
	 * A '[' starts a list of constants separated by ',' and closed by ']'. For example, "[a, 'b
	 * c', 3]" gives three values, and '[]' gives an empty list. A missing separator throws, while
	 * end of input just closes the list. Otherwise a single constant is read, ending at a delim
	 * character or whitespace.
	 */
	public AstExpression readSlotValue(final boolean allowSimple, final boolean allowList, String delim) throws IOException, ParseException {
		boolean inList = false;
	    if (readToken("[", false)) {
	    	inList = true;
	    	if (!allowList) throw new ParseException(LN_ERR_UNEXP_LIST, _rdrLn, _rdrCol);
	    	AstListValue astListValue = new AstListValue();
	    	if (readToken("]", false)) return astListValue;
	    	String[] kwtbl = {"", ",", "]"};
	    	int key;
	    	while (inList) {
	    		astListValue.add(readExprConst(" ,]"));
	    		key = readTokenTable(kwtbl, null, false);
	    		inList = (key==1);
	    	}
	    	return astListValue;
	    } else {
    		if (!allowSimple) throw new ParseException(LN_ERR_EXP_LIST, _rdrLn, _rdrCol);
    		return readConstantValue(delim);
    	}
	}
	
	/**
	 * A missing clause or '[]' gives an empty list. Direction defaults to ascending, so 'sort [sev
	 * DESC, time]' yields sev descending and time ascending. Starting key at -1 skips the
	 * separator read on the first pass; later passes require ',' or ']'.
	 */
	public ArrayList readSorting() throws IOException, ParseException {
    	ArrayList sortSlots = new ArrayList();
    	if (!readToken("sort", false)) return sortSlots;
    	readToken("[", true);
    	if (readToken("]", false)) return sortSlots;
    	String[] kwtbl = {"", "]", ","};
    	for (int key=-1; key!=1; key=readTokenTable(kwtbl, null, false)) {
    		if (atEnd()) throw new ParseException(LN_ERR_EOT, _rdrLn, _rdrCol);
    		String slotName = readExtAtom("slot name");
    		boolean desc = readToken("DESC", false);
    		if (!desc) readToken("ASC", false);
       		if (desc) sortSlots.add(new AstSortSlot(slotName, AstSortSlot.LN_AST_SO_DESC));
    		else sortSlots.add(new AstSortSlot(slotName, AstSortSlot.LN_AST_SO_ASC));
    	}		
    	return sortSlots;
    }

	public boolean atEnd() {
		return _rdrInp==-1;
    }

	public boolean atEndSkipBlanks() throws IOException {
    	skipBlanks();
		return _rdrInp==-1;
    }

    /**
     * Skips whitespace and '#' comments that run to the end of the line, counting lines at each
     * newline. The char form of -1 is not whitespace, so the outer loop stops at end of input. The
     * comment loop needs its own atEnd test because it stops only at a newline.
     */
    private void skipBlanks() throws IOException {
		while (Character.isWhitespace((char)_rdrInp) || ((char)_rdrInp)=='#') {
			if (((char)_rdrInp)=='#') {
				while(((char)_rdrInp)!='\n') {
					if (atEnd()) return;
					_rdrCol++; _rdrInp = _rdr.read();
				}
			}
			if (((char)_rdrInp)=='\n') {
				_rdrLn++; _rdrCol = 1;
			} else _rdrCol++;
			_rdrInp = _rdr.read();
		}
    }
	
    /**
     * Matches an exact, case-sensitive token, or restores the lookahead and returns false. A token
     * made only of letters, digits and '_' must not be followed by such a character, so 'sort'
     * fails on 'sorted', while '[' or '$' match whatever follows. At end of input it returns false
     * even when mandatory. It replaces the shared mark.
     */
    public boolean readToken(String token, boolean mandatory) throws IOException, ParseException {
    	skipBlanks();
    	if (atEnd()) return false;
    	final char[] tokenArray = token.toCharArray();
		_rdr.mark(tokenArray.length);
		_rdrInpMark = _rdrInp;
		int i=0; 
		// alpha stays true only while the first character and every character read after it,
		// including the one after the match, are word characters.
		boolean alpha = (Character.isLetterOrDigit((char)_rdrInp) || ((char)_rdrInp)=='_');
    	while (i<tokenArray.length && ((char)_rdrInp)==tokenArray[i]) {
    		_rdrInp = _rdr.read(); i++;
    		alpha &= (Character.isLetterOrDigit((char)_rdrInp) || ((char)_rdrInp)=='_');
    	}
    	if (i>=tokenArray.length && !(alpha&(Character.isLetterOrDigit((char)_rdrInp) || ((char)_rdrInp)=='_'))) {
    		_rdrCol += i;
    		return true;
    	}
    	_rdr.reset(); _rdrInp = _rdrInpMark;
    	if (mandatory) {
    		MessageFormat msgFmt = new MessageFormat("Expected {0}.");
    		Object[] args = {token};
    		throw new ParseException(msgFmt.format(args), _rdrLn, _rdrCol);
    	}
    	return false;
    }
    
    /**
     * CharArrayReader ignores the read-ahead limit, so reset works even after several characters
     * have been read. _rdrInpMark restores the lookahead, which the reader itself has already
     * passed.
     */
    private void markReader() throws IOException {
		_rdr.mark(1); _rdrInpMark = _rdrInp;	
    }	
    private void resetReader() throws IOException {
    	_rdr.reset(); _rdrInp = _rdrInpMark;
    }
    
    /**
     * The overloads default def to null, ext to false and mandatory to true unless given.
     */
    public int readTokenTable(final String[] keywordTable) throws IOException, ParseException {
    	return readTokenTable(keywordTable, null, false, true);
    }
    public int readTokenTable(final String[] keywordTable, boolean mandatory) throws IOException, ParseException {
    	return readTokenTable(keywordTable, null, false, mandatory);
    }
    public int readTokenTable(final String[] keywordTable, String def, boolean ext) throws IOException, ParseException {
    	return readTokenTable(keywordTable, def, ext, true);
    }
    /**
     * Tries keywordTable[1..] in order, each optionally in single or double quotes, and returns
     * the first index that matches under readToken's boundary rule. A quoted keyword also needs
     * its closing quote. With no match and a null def, it returns -1 if not mandatory and
     * otherwise throws. With a def, it reads a plain or ext atom into keywordTable[0] and returns
     * 0. For example, with {"", "END"} on 'slot1 = 2', slot1 lands in slot 0. End of input returns
     * -1 in every mode.
     */
    public int readTokenTable(final String[] keywordTable, String def, boolean ext, boolean mandatory) throws IOException, ParseException {
    	int quote;
    	skipBlanks();
    	if (atEnd()) return -1;
		markReader();
		for (int keywordIndex=1; keywordIndex<keywordTable.length; keywordIndex++) {
			quote = 0;
			if (_rdrInp=='\'' || _rdrInp=='"') { quote = _rdrInp; _rdrInp = _rdr.read(); _rdrCol++; }
			int i=0; 
			final char[] keywordArray = keywordTable[keywordIndex].toCharArray();
			boolean alpha = (Character.isLetterOrDigit((char)_rdrInp) || ((char)_rdrInp)=='_');
			while (i<keywordArray.length && ((char)_rdrInp)==keywordArray[i]) {
				_rdrInp = _rdr.read(); 
	    		alpha &= (Character.isLetterOrDigit((char)_rdrInp) || ((char)_rdrInp)=='_');
				i++;
			}
			if (i>=keywordArray.length && !(alpha & (Character.isLetterOrDigit((char)_rdrInp) || ((char)_rdrInp)=='_'))) {
				if (quote==0) {
					_rdrCol += i;
					return keywordIndex;
				}
				else if (_rdrInp==quote) {
					_rdrInp = _rdr.read();
					// The column advances past the keyword and both quotes.
					_rdrCol += i+2;
					return keywordIndex;
				}
				resetReader();
			} else resetReader();
		}
		
		if (def==null) {
			if (!mandatory) { resetReader(); return -1; }
			StringBuffer msg = new StringBuffer();
			msg.append("Expected one of: ");
			if (keywordTable.length>1) msg.append(keywordTable[1]); 
			for (int j=2; j<keywordTable.length; j++) msg.append(" or ").append(keywordTable[j]);
			throw new ParseException(msg.toString(), _rdrLn, _rdrCol);
		}
		
		String atom = null;
		if (ext) atom = readExtAtom(def);
		else atom = readAtom(def);
		keywordTable[0] = atom;
		return 0;
		
    }
    
    /**
     * Reads a whole word first and then looks it up exactly, without resetting, so an unmatched
     * word is consumed even when -1 is returned. With ext, the word runs to whitespace or one of ;
     * : , = ( ) [ ] { }, so 'dnew + DATA1' yields dnew, index 2. When def is given, an unmatched
     * word, even an empty one before ';', goes to slot 0 with result 0.
     */
    public int readKeyWordTable(final String[] keywordTable, String def, boolean ext) throws IOException, ParseException {
    	skipBlanks();
    	if (atEnd()) return -1;
    	StringBuffer tokenBuffer = new StringBuffer();
    	int len=0;
    	if (!ext) {
    		while (Character.isLetterOrDigit((char)_rdrInp) || _rdrInp=='_') {
    			tokenBuffer.append((char)_rdrInp);
    			_rdrInp = _rdr.read();
    			len++;
    		}
    	} else {
    		while (!atEnd() && !Character.isWhitespace((char)_rdrInp) && _rdrInp!=';' && _rdrInp!=':' && _rdrInp!=',' && _rdrInp!='=' && _rdrInp!='(' && _rdrInp!=')' && _rdrInp!='[' && _rdrInp!=']' && _rdrInp!='{' && _rdrInp!='}') {
    			tokenBuffer.append((char)_rdrInp);
    			_rdrInp = _rdr.read();
    			len++;
    		}
    	}
    	String token = tokenBuffer.toString();
    	int key = keywordTableSearch(keywordTable, token);
    	if (key!=-1) return key;
    	if (def==null) return -1;
     	keywordTable[0] = token;
     	return 0;
    }
    
    /**
     * Case-sensitive linear search from index 1, so slot 0 never matches and the first equal entry
     * wins.
     */
    private int keywordTableSearch(String[] kwtbl, String kw) {
    	for (int i=1; i<kwtbl.length; i++) if (kwtbl[i].equals(kw)) return i;
    	return -1;
    }
    
    /**
     * Returns null at end of input and throws 'Expected <errMsg>.' if the lookahead cannot start
     * an identifier.
     */
    public String readAtom(String errMsg) throws IOException, ParseException {
    	skipBlanks();
    	if (atEnd()) return null;
    	if (!Character.isLetterOrDigit((char)_rdrInp) && _rdrInp!='_') {
    		MessageFormat msgFmt = new MessageFormat("Expected {0}.");
    		Object[] args = {errMsg};
    		throw new ParseException(msgFmt.format(args), _rdrLn, _rdrCol);
    	}
    	StringBuffer atomBuffer = new StringBuffer();
    	while (Character.isLetterOrDigit((char)_rdrInp) || _rdrInp=='_') {
    		atomBuffer.append((char)_rdrInp);
    		_rdrInp = _rdr.read(); _rdrCol++;
    	}
       	return atomBuffer.toString();
    }

    /**
     * Reads a word that may contain characters such as '.', '-' or '+'. It ends at whitespace, a
     * quote or one of ; : , = ( ) [ ] { }. The closing quote must follow the word directly, so
     * "DATA1" in double quotes gives DATA1, while 'a b' in single quotes throws because the space
     * ends the word. An empty result throws. It also replaces the shared mark.
     */
    public String readExtAtom(String errMsg) throws IOException, ParseException {
    	skipBlanks();
    	if (atEnd()) return null;
    	int quote = 0;
		if (_rdrInp=='\'' || _rdrInp=='"') { quote = _rdrInp; _rdrInp = _rdr.read(); _rdrCol++; }
    	_rdr.mark(1); _rdrInpMark = _rdrInp;
    	int len=0;
    	StringBuffer atomBuffer = new StringBuffer();
    	while (!atEnd() && !Character.isWhitespace((char)_rdrInp) && _rdrInp!=';' && _rdrInp!=':' && _rdrInp!=',' && _rdrInp!='=' && _rdrInp!='(' && _rdrInp!=')' && _rdrInp!='[' && _rdrInp!=']' && _rdrInp!='{' && _rdrInp!='}' && _rdrInp!='"' && _rdrInp!='\'') {
    		atomBuffer.append((char)_rdrInp);
    		_rdrInp = _rdr.read();
    		len++;
    	}
    	
    	if (quote!=0) {
    		if (_rdrInp!=quote) { len=0; _rdr.reset(); _rdrInp = _rdrInpMark; }
    		else { _rdrCol += len; _rdrInp = _rdr.read(); _rdrCol++; }
    	}
    	    	
    	if (len==0) {
    		MessageFormat msgFmt = new MessageFormat("Expected {0}.");
    		Object[] args = {errMsg};
    		throw new ParseException(msgFmt.format(args), _rdrLn, _rdrCol);
    	}
    	
       	return atomBuffer.toString();
    }    
    
    public String readQuotedAtom(String errMsg) throws IOException, ParseException {
    	skipBlanks();
    	if (atEnd()) return null;
    	return readAtomicValue(errMsg);
    }    

    /**
     * The lookahead must be the opening quote, which the first read discards. A doubled quote
     * gives one quote, so 'it''s' yields it's. A backslash before the quote gives the quote alone,
     * and before any other character both characters are kept. On return the lookahead is the
     * character after the closing quote; reaching end first throws LN_ERR_MISS_QUOTE.
     */
    public String readQuotedValue(char quote) throws IOException, ParseException {
    	boolean goOn = true;
     	StringBuffer atomValue = new StringBuffer(); 
  		while (goOn && !atEnd()) {
			_rdrInp = _rdr.read(); _rdrCol++;
			if (_rdrInp==quote) {
 				_rdrInp = _rdr.read(); _rdrCol++;
				goOn = (_rdrInp==quote);
				if (goOn && !atEnd()) atomValue.append((char)_rdrInp);		  				
  			} else if (_rdrInp=='\\') {
 				_rdrInp = _rdr.read(); _rdrCol++;
 				if (_rdrInp!=quote) atomValue.append('\\');
 				atomValue.append((char)_rdrInp);		  				
  			} else {
  				if (!atEnd()) atomValue.append((char)_rdrInp);		  				
  			}
  		}
  		if (goOn && atEnd()) {
  			throw new ParseException(LN_ERR_MISS_QUOTE, _rdrLn, _rdrCol);
  		}
	   	return atomValue.toString();    	
    }
    
    /**
     * Does not skip blanks; the lookahead decides between a quoted value and an ext atom.
     */
    public String readAtomicValue(String errMsg) throws IOException, ParseException {
    	int quote = 0;
		if (_rdrInp=='\'' || _rdrInp=='"') quote = _rdrInp;
		if (quote!=0) return readQuotedValue((char)quote);
		return readExtAtom(errMsg);
   }
    
    /**
     * Reads without skipping blanks: either a quoted value, or raw characters up to a delim
     * character, whitespace or end, possibly none. The quote character, or 0, goes to
     * AstSimpleValue. For example, delim ';' on '42;' gives 42 and leaves ';' for the caller.
     */
    public AstSimpleValue readConstantValue(String delim) throws IOException, ParseException {
        String value = null;
		int quote = 0;
		if (_rdrInp=='\'' || _rdrInp=='"') quote = _rdrInp;
		if (quote!=0) {
			value = readQuotedValue((char)quote);
		} else {
	    	StringBuffer atomValue = new StringBuffer(); 
		  	while (delim.indexOf(_rdrInp)==-1 && !atEnd() && !Character.isWhitespace(_rdrInp)) {
		  		atomValue.append((char)_rdrInp);
				_rdrInp = _rdr.read(); _rdrCol++;
		  	}
		  	value = atomValue.toString();
		}
	   	AstSimpleValue astSimpleValue = new AstSimpleValue((char)quote, value);
	   	return astSimpleValue;
    }    
    
    /**
     * Called after '$' has been read; the name is a plain atom and the slot an ext atom, as in
     * $e.severity. With needSlot, a missing '.' already throws inside readToken, so
     * LN_ERR_EXP_VARSLOT is reached only at end of input.
     */
    public AstVarRef readVarRef0(boolean needSlot) throws IOException, ParseException {
    	AstVarRef astVarRef = null;
    	String varName = readAtom("variable name");
    	if (varName==null) return null;
    	if (readToken(".", needSlot)) {
    		String slotName = readExtAtom("slotName");
    		if (slotName==null) return null;
    		astVarRef = new AstVarRef(varName, slotName);
    	} else {
    		if (needSlot) throw new ParseException(LN_ERR_EXP_VARSLOT, _rdrLn, _rdrCol);
    		astVarRef = new AstVarRef(varName);
    	}
    	return astVarRef;
    }
    
    public AstVarRef readVarRef(boolean needSlot) throws IOException, ParseException {
    	readToken("$", true);
    	return readVarRef0(needSlot);
    }
    
	/**
	 * The first entry decides the form: its value is read up to '=', ',' or ']', and a following
	 * '=' turns it into a slot name, which must not be a list. Later entries must use the same
	 * form. For example, 'idx[sev=5, node=a]' adds (sev,5) and (node,a), while 'idx[5, a]' adds 5
	 * and a.
	 */
	public AstIndexRef readIndexRef() throws IOException, ParseException {
    	String indexName = readAtom("index name");
    	AstIndexRef indexRef = new AstIndexRef(indexName);
    	readToken("[", true);
    	if (readToken("]", false)) return indexRef;
    	
    	String slotName = null;
    	AstExpression slotExpr = readSlotValue(true, true, "=,]");
    	boolean named = readToken("=", false);
    	if (named) {
    		if (!(slotExpr instanceof AstSimpleValue)) throw new ParseException(LN_ERR_EXP_SLOT, _rdrLn, _rdrCol);
    		slotName = ((AstSimpleValue)slotExpr).getValue();
	    	slotExpr = readSlotValue(true, true, ",]");
    	}
		String[] kwtbl = {"", "]", ","};
		int key=-1;
		do {
	    	if (named) indexRef.addSlot(slotName, slotExpr);
	    	else indexRef.addSlot(slotExpr);
			// ']' ends the list and ',' continues; end of input returns -1 and is reported as
			// LN_ERR_EOT.
			key = readTokenTable(kwtbl, null, false);
			if (key==1) break;
			if (atEnd()) throw new ParseException(LN_ERR_EOT, _rdrLn, _rdrCol);
			if (named) {
				slotName = readExtAtom("slot name");
				readToken("=", true);
			}
			slotExpr = readSlotValue(true, true, ",]");
		} while(true);
		return indexRef;
    }

	/**
	 * Parses three concatenated dnew records and prints each source slice between successive
	 * getPos values, followed by its tree. Because getPos counts the lookahead, each slice ends
	 * just past the newline after END.
	 */
	public static void main(String[] args) {
		try {
			String s1 = 
				"dnew + DATA1; data_slot1=\"data 1\"; data_slot2=\"data 2\"; END\n";
			String s2 = 
				"dnew - DATA2; data_slot1=\"data 3\"; data_slot4=\"data 4\"; END\n";
			String s3 = 
				"dnew DATA3; data_slot1=\"data 5\"; data_slot2=\"data 6\"; END\n";
			
			String s = s1+s2+s3;
			Parser parser = new Parser(s);
			int pos0 = 0;
			int pos1 = 0;
			AstItem astItem;
			while ((astItem = parser.readObject())!=null) {
				pos1 = parser.getPos();
				String sOrig = s.substring(pos0, pos1);
				System.out.println("Parsed string: ---"+sOrig+"---");
				System.out.println("Parsing result: ");
				astItem.print();
				System.out.println();
				pos0 = pos1;
			}
		} catch (java.io.IOException ex) {
			System.out.println("IOException "+ex.getMessage());
			System.out.println();
		} catch (ParseException ex) {
			System.out.println("ParseException "+ex.getMessage());
			System.out.println();
		}
	}
}

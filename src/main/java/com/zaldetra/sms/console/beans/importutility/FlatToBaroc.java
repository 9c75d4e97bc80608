/*
 * Converts flat text records, one per line with pipe- or comma-separated fields, into match-table
 * entries, and can write them with a header to a ".baroc" file beside the input. A descriptor held
 * in an Enrichment object fixes the table name, tag, number of input and output fields, reference
 * classes, separator and type; it comes from a predefined key, a descriptor file, or command-line
 * values passed to loadEnrichment. convert resets per-file state and hands the stream to
 * toBarocFromFile, which attaches pending '#' comment lines to the next data line and lets
 * splitLine fill a MatchTableEntry with input cells, sprintf-style output expressions or, for
 * blackout types, active and except timeframe lists. The descriptor, the _initialized flag, the
 * entry list, the record counter and the static error code are shared fields, so a descriptor must
 * be in place before records are converted. main checks the options, sets up the descriptor and
 * converts each remaining argument as an input file.
 */
package com.zaldetra.sms.console.beans.importutility;

import com.zaldetra.sms.console.beans.extdetails.Constants;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.util.StringUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Utility class that converts a FLAT file into a equivalent BAROC file
 *
 */
public class FlatToBaroc implements IConsoleBean, Constants {
	/**
	 * Returned by getName and getID for the console bean interface.
	 */
	public static final String COMPONENT_NAME = "FlatToBaroc";
	public static final String COMPONENT_ID   = "FlatToBaroc";

	/**
	 * Predefined type keys for initDescriptorsMap; each plain key reads pipe-separated fields and
	 * its "csv" twin reads comma-separated ones. main matches them ignoring case and lowercases
	 * the argument before lookup.
	 */
	private static final String TEXT_FILE		  = "text";
	private static final String TEXT_CSV_FILE	  = "textcsv";
	private static final String TEXT_TAG		  = "pmep_enrich_msg";
	/**
	 * One-element reference class list handed to the predefined text descriptors; the location,
	 * service and blackout lists below are used the same way.
	 */
	private String[] TEXT_REF_CLASSES				  = {"PATROL_EV"};

	private static final String SERVICE_FILE   	  = "service";
	private static final String SERVICE_CSV_FILE  = "servicecsv";
	private static final String SERVICE_TAG	   	  = "pmep_enrich_service";
	private String[] SERVICE_REF_CLASSES 		  = {"EVENT"};

	private static final String LOCATION_FILE 	  = "location";
	private static final String LOCATION_CSV_FILE = "locationcsv";
	private static final String LOCATION_TAG 	  = "pmep_enrich_location";
	private String[] LOCATION_REF_CLASSES = {"EVENT"};

	private static final String BLACKOUT_FILE     = "blackout";
	private static final String BLACKOUT_CSV_FILE = "blackoutcsv";
	private static final String BLACKOUT_TAG	  = "pmep_blackout";
	private String[] BLACKOUT_ACTIVE_TIMEFRAMES   = {"active_timeframe1"};
	private String[] BLACKOUT_EXCEPT_TIMEFRAMES   = {"except_timeframe1"};
	private String[] BLACKOUT_REF_CLASSES  	      = {"EVENT"};

	/**
	 * All predefined enrichment types use the DDEN table name and both blackout types use DDBL.
	 */
	private static final String DDEN_MATCH_TABLE  = "DDEN_MATCH_TABLE";
	private static final String DDBL_MATCH_TABLE  = "DDBL_MATCH_TABLE";

	private static final String PIPE_SEPARATOR     = "|";
	private static final String COMMA_SEPARATOR	   = ",";
	private static final String SPACE_SEPARATOR	   = " ";

	private static final String SLOT_MC_PARAMETER_VALUE = "mc_parameter_value";
	private static final String SLOT_SEVERITY = "severity";

	/**
	 * Maps each [T:name] token accepted in predefined enrichment output to a slot name;
	 * replacePMEPTokenName scans the rows in order and takes the first match, and a name not
	 * listed is used as the slot name unchanged, so [T:foo] yields $1.foo.
	 */
	public static final String[][] TOKEN_TO_SLOT_MAPPING = {{"object",	 	 	"mc_object"},
	  														{"objectClass",  	    "mc_object_class"},
	  														{"parameter", 	 	    "mc_parameter"},
	  														{"parameterValue", 	 	SLOT_MC_PARAMETER_VALUE},
	  														{"eventType",		 	SLOT_SEVERITY},
	  														{"domain",		 	    "mc_host"},
	  														{"text",		 	    "msg"},
	  														{"service", 	 	    "mc_service"}};

	/**
	 * Header line built by addComment at the start of each convert and written first by
	 * outputBarocFile.
	 */
	private StringBuffer _commentBuffer;
	/**
	 * Data-line counter used in entry names; convert resets it to 0 for each file so the first
	 * record gets 1. loadDescriptorFile also increments it, but that happens before the reset.
	 */
	private int _count;
	/**
	 * Pipe-separated field counts that tell descriptor lines apart: type, table, tag, input slots,
	 * output slots, reference classes and separator for enrichment, and the same without output
	 * slots for blackout.
	 */
	private static final int ENRICH_TOKEN_NUM = 7;
	private static final int BLACKOUT_TOKEN_NUM = 6;

	private static final String SQUARE_BRACKET_OPEN    = "[";
	/**
	 * The closing bracket also serves as the tokenizer delimiter when splitLine reads timeframe
	 * lists.
	 */
	private static final String SQUARE_BRACKET_CLOSE   = "]";
	private static final String TIMEFRAME_LIST_OPEN    = "[";
	private static final String TIMEFRAME_LIST_CLOSE   = "]";
	private static final String BAROC_EXTENSION        = ".baroc";
	private static final String UNDER_SCORE            = "_";
	private static final String COLON                  = ":";
	private static final String EMPTY_STR              = "";
	private static final String AM                     = "AM";
	private static final String PM                     = "PM";

	private static final String POUND                  = "#";
	private static final String STAR                   = "*";
	private static final String ANGLE_BRACKET_OPEN  = "<";
	private static final String ANGLE_BRACKET_CLOSE = ">";
	private static final String USER_DIR               = "user.dir";

	/**
	 * Start of the header line; addComment follows it with the working directory, the input name
	 * and the current time in parentheses.
	 */
	private static final String OUTPUT_HEADER          = "#Produced by FlatToBaroc from ";
	private static final String PAREN_OPEN             = "(";
	private static final String PAREN_CLOSE            = ")";
	private static final String NEW_LINE               = "\n";
	private static final String ESCAPE_STR             = "\\";

    /**
     * main expects these options at odd argument positions 1, 3, 5 and so on, each followed by its
     * value; verifyArguments checks that order exactly.
     */
    private static final String OPTION_TYPE            = "-type";
    private static final String OPTION_TABLE           = "-table";
    private static final String OPTION_TAG             = "-tag";
    private static final String OPTION_MATCH_FIELDS    = "-in";
    private static final String OPTION_OUTPUT_FIELDS   = "-out";
    private static final String OPTION_REF_CLASS       = "-ref";
    private static final String OPTION_SEPARATOR       = "-sep";
    /**
     * Accepted values, compared ignoring case, for the first field of a descriptor-file line.
     */
    private static final String TYPE_ENRICHMENT        = "enrichment";
    private static final String TYPE_ENRICHMENT_SHORT  = "e";
    private static final String TYPE_BLACKOUT          = "blackout";
    private static final String TYPE_BLACKOUT_SHORT    = "b";
    private static final String OPTION_ENRICHMENT      = "-enrichment";
    private static final String OPTION_ENRICHMENT_SHORT = "-e";
    private static final String OPTION_BLACKOUT         = "-blackout";
    private static final String OPTION_BLACKOUT_SHORT   = "-b";
    private static final String OPTION_DESCRIPTOR       = "-d";
    private static final String OPTION_PMEP             = "-pmep";
    private static final String OPTION_PMEP_SHORT       = "-p";
    private static final String OPTION_HELP             = "-h";
    /**
     * Static, so one value is shared by every instance; convert clears it at the start and
     * getErrorMsg reads it. It holds a short code string such as "error.file.not.found", not
     * display text.
     */
    private static String _errorMsg                     = null;  // Error message to be displayed
                                  // during import process

	private Enrichment _enrichment = null;
	/**
	 * Key-to-descriptor table, rebuilt by each initDescriptorsMap call.
	 */
	private HashMap _enrichDescriptorsMap;
	/**
	 * Describes one flat format; its values come in through the constructor and are read through
	 * the getters below.
	 */
	private class Enrichment {
		private int _type;
		private String _matchTableName;
		private String _matchTableTag;
		private String[] _matchFields;
		private String[] _outputFields;
		private String[] _activeList;
		private String[] _exceptList;
		private String[] _refClasses;
		private String _fieldSeparator;

		public Enrichment(String tableName, String enrichTag,
						String[] inputSlots, String[] outputSlots, String[] rClasses, String separator, int type) {
			_matchTableName = tableName;
			_matchTableTag = enrichTag;
			_matchFields = inputSlots;
			_outputFields = outputSlots;
			_refClasses = rClasses;
			_fieldSeparator = separator;
			_type = type;
		}
		public String getTag() {
			return _matchTableTag;
		}
		public String getTableName() {
			return _matchTableName;
		}
		/**
		 * Number of leading fields on a data line that become input match cells; the match field
		 * array must not be null.
		 */
		public int getInputSize() {
			return _matchFields.length;
		}
		/**
		 * A blackout descriptor has no output fields, so this returns 0 and splitLine skips the
		 * output branch, going straight to the timeframe lists.
		 */
		public int getOutputSize() {
			int size = 0;
			if (_outputFields != null)
				size = _outputFields.length;
			return size;
		}
		public String[] getRefClasses() {
			return _refClasses;
		}
		public String getFieldSeparator() {
			return _fieldSeparator;
		}
		public int getType() {
			return _type;
		}
	}

	/**
	 * Set once a descriptor is loaded by key or by the private loadEnrichment; while it is true,
	 * convert keeps the current descriptor and ignores its fileType argument, so later files reuse
	 * the first descriptor.
	 */
	private boolean _initialized = false;
	/**
	 * Entries built for the current file; each convert replaces it with a new list, which is also
	 * what convert returns.
	 */
	private ArrayList _tableEntries;


    /**
 	 * Constructor
 	 */
    public FlatToBaroc() {
    }

    /**
     * Builds eight descriptors: text, location, service and blackout, each in a pipe and a comma
     * variant that differ only in separator. Blackout entries pass null output fields and the
     * blackout type, which switches splitLine to timeframe lists.
     */
    public void initDescriptorsMap() {
    	_enrichDescriptorsMap = new HashMap();
		_enrichDescriptorsMap.put(TEXT_FILE, new Enrichment(DDEN_MATCH_TABLE, TEXT_TAG, TEXT_MATCH_FIELDS,
					TEXT_OUTPUT_FIELDS, TEXT_REF_CLASSES, PIPE_SEPARATOR, PMEP_ENRICHMENT));

		_enrichDescriptorsMap.put(TEXT_CSV_FILE, new Enrichment(DDEN_MATCH_TABLE, TEXT_TAG, TEXT_MATCH_FIELDS,
							TEXT_OUTPUT_FIELDS, TEXT_REF_CLASSES, COMMA_SEPARATOR, PMEP_ENRICHMENT));

		_enrichDescriptorsMap.put(LOCATION_FILE, new Enrichment(DDEN_MATCH_TABLE, LOCATION_TAG,
					LOCATION_MATCH_FIELDS, LOCATION_OUTPUT_FIELDS, LOCATION_REF_CLASSES, PIPE_SEPARATOR,PMEP_ENRICHMENT));

		_enrichDescriptorsMap.put(LOCATION_CSV_FILE, new Enrichment(DDEN_MATCH_TABLE, LOCATION_TAG,
					LOCATION_MATCH_FIELDS, LOCATION_OUTPUT_FIELDS, LOCATION_REF_CLASSES, COMMA_SEPARATOR,PMEP_ENRICHMENT));

		_enrichDescriptorsMap.put(SERVICE_FILE, new Enrichment(DDEN_MATCH_TABLE, SERVICE_TAG,
					SERVICE_MATCH_FIELDS, SERVICE_OUTPUT_FIELDS, SERVICE_REF_CLASSES, PIPE_SEPARATOR,PMEP_ENRICHMENT));

		_enrichDescriptorsMap.put(SERVICE_CSV_FILE,
				new Enrichment(DDEN_MATCH_TABLE, SERVICE_TAG, SERVICE_MATCH_FIELDS,
						SERVICE_OUTPUT_FIELDS, SERVICE_REF_CLASSES, COMMA_SEPARATOR,PMEP_ENRICHMENT));

		_enrichDescriptorsMap.put(BLACKOUT_FILE, new Enrichment(DDBL_MATCH_TABLE, BLACKOUT_TAG, BLACKOUT_MATCH_FIELDS,
					null, BLACKOUT_REF_CLASSES, PIPE_SEPARATOR,PMEP_BLACKOUT));

		_enrichDescriptorsMap.put(BLACKOUT_CSV_FILE,
				new Enrichment(DDBL_MATCH_TABLE, BLACKOUT_TAG, BLACKOUT_MATCH_FIELDS,
						null, BLACKOUT_REF_CLASSES, COMMA_SEPARATOR,PMEP_BLACKOUT));
    }
    /**
 	 * Initializes the utility with a predefined descriptor or with the descriptor info from a descriptor file.
 	 *
 	 * @param fileType - predefined file type, or the path of the descriptor file
 	 */
    public boolean initDescriptors(String fileType, String fileName) {
    	// A known key selects a stored descriptor; any other value is treated as the path of a
    	// descriptor file. The result is false only when no descriptor is set afterwards.
    	initDescriptorsMap();
    	if (_enrichDescriptorsMap.containsKey(fileType)) {
			_initialized = true;
    		_enrichment = (Enrichment)_enrichDescriptorsMap.get(fileType);
    	}
    	else {
    		loadDescriptorFile(fileType);
    	}
   	if (_enrichment == null) {
   		return false;
    	}
    	return true;
    }

    /**
     * Converts one input file and returns its entries, or null with a code in _errorMsg. The
     * output name replaces the last extension with ".baroc", and the file is written only when
     * writeToFile is true.
     */
    public ArrayList convert(String fileType, String sFileName, boolean writeToFile) {

    	// Cleared here so a code left by an earlier file does not carry over to this one.
    	_errorMsg = null;
    	try {
			// Checked before any descriptor is loaded and by exact suffix, so "x.BAROC" is not
			// caught here.
			if(sFileName.endsWith(BAROC_EXTENSION)) {
				System.out.println("FlatToBaroc: ERROR Input file " + sFileName + " is a baroc file\n");
				_errorMsg = "error.input.baroc";
				return null;
			}

    		// Loads a descriptor only on the first call; once _initialized is set the fileType
    		// argument has no effect.
    		if (!_initialized && fileType != null)
    			initDescriptors(fileType, sFileName);

 	        // Per-file state is reset after the descriptor load, because reading a descriptor file
 	        // also advances _count.
 	        _commentBuffer = new StringBuffer();
 	        addComment(sFileName);
 	        _tableEntries = new ArrayList();
 	        _count = 0;

 	        InputStream in = new FileInputStream(sFileName); // File to read
 	        String dFileName;
 	        String filename = sFileName;
 	        // Cuts at the last '.' of the file name, so "a.b.txt" yields "a.b.baroc". A name with no
 	        // extension is kept whole.
 	        int dotIndex = filename.lastIndexOf('.');
 	        // The dot must come after the first character of the last path segment, so
 	        // "dir.v2/data" becomes "dir.v2/data.baroc" and ".profile" becomes ".profile.baroc".
 	        if (dotIndex > Math.max(filename.lastIndexOf('/'), filename.lastIndexOf(File.separatorChar)) + 1)
 	        	filename = filename.substring(0, dotIndex);
 	        // Destination out file
 	        dFileName = filename + BAROC_EXTENSION;

 	        // The input stream is closed in the finally even when conversion throws; the exception
 	        // then reaches the catches below.
 	        try {
 	        	return toBarocFromFile(in, sFileName, dFileName, writeToFile);
 	        }
 	        finally {
 	        	in.close();
 	        }
    	}
    	catch (FileNotFoundException e) {
			// A missing input file maps to its own code; any other exception, such as a read
			// error, is printed and mapped to "error.file.exception", and both paths return null.
			System.out.println("File not found: "+ sFileName);
			_errorMsg = "error.file.not.found";
  		}
 		catch (Exception e) {
 			e.printStackTrace();
 			_errorMsg = "error.file.exception";
 		}
 		return null;
    }

	/**
 	* Returns the error message if any during the import process
 	* @return String  error message
 	*/
	public String getErrorMsg() {
		return _errorMsg;
	}

  	/**
 	 * Converts a FLAT file to a BAROC compatible file
 	 *
 	 * @param	in	InputStream with the FLAT data
  	 * @param  sFileName		Filename requested.
 	 * @param  dFileName		Filename of the destination.
  	 * @throws	IOException		File not found or some I/O error.
  	 * @return the converted table entries, or null if no record was converted
 	*/
   private ArrayList toBarocFromFile (InputStream in, String sFileName, String dFileName, boolean writeToFile)
    		throws IOException {

	    	// Reads the whole stream line by line, returns the entries collected in _tableEntries,
	    	// and writes the output file only when at least one entry exists and writeToFile is
	    	// true.
	    	String lineItem;
    	    InputStreamReader isr = new InputStreamReader(in);
	    	BufferedReader bufReader = new BufferedReader(isr);

    	    int nameDoIndex = 0;
    	    boolean success = true;

    	    StringBuffer comment = new StringBuffer();
    	    StringBuffer timeBuffer = new StringBuffer();
	    	// The stamp is built once per file, so every entry of a file shares it and names
	    	// differ only by _count. Fields are not zero-padded, MONTH is 0-based so 1 is added,
	    	// and HOUR runs 0 to 11 with an AM or PM suffix: 14:05:09 gives "2:5:9PM" after the
	    	// date part.
	    	Calendar calendar = new GregorianCalendar();
    	    StringBuffer commentBuf = new StringBuffer();

    	    // initialize time stamp string
    	    timeBuffer.append(calendar.get(Calendar.YEAR));
    	    timeBuffer.append(UNDER_SCORE);
    		timeBuffer.append(calendar.get(Calendar.MONTH) + 1);
    	    timeBuffer.append(UNDER_SCORE);
	    	timeBuffer.append(calendar.get(Calendar.DAY_OF_MONTH));
	    	timeBuffer.append(UNDER_SCORE);
    	    timeBuffer.append(calendar.get(Calendar.HOUR));
    	    timeBuffer.append(COLON);
    	    timeBuffer.append(calendar.get(Calendar.MINUTE));
    	    timeBuffer.append(COLON);
    	    timeBuffer.append(calendar.get(Calendar.SECOND));
    	    if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
    	    	timeBuffer.append(PM);
           	}
    	    else {
    	    	timeBuffer.append(AM);
    	    }

	    	// Lines are trimmed first. A '#' line is held in commentBuf and passed with the next
	    	// data line, then the buffer starts over; blank lines keep pending comments, and
	    	// comments after the last data line are not written anywhere.
	    	while((lineItem = bufReader.readLine()) != null) {
				lineItem = lineItem.trim();		// remove white spaces from both ends of the line;
	    		if (lineItem.startsWith(POUND)) {
	    	    	// Process comment line
	    	    	commentBuf.append(convertCommentLine(lineItem));
	    	    	continue;
	    		}
	    		if (lineItem.length() > 0 ){
	    			_count ++;
		    		// _count goes up for every non-blank data line, even one that splitLine
		    		// rejects, so entry numbers can skip.
		    		convertDataLine(lineItem, sFileName, timeBuffer.toString(), commentBuf.toString());
	    			commentBuf = new StringBuffer();
	    		}
	}

				// Entries from lines that converted are returned even if another line set an error
				// code.
				if (_tableEntries.size() > 0) {
					if (writeToFile)
						outputBarocFile(dFileName);
					return _tableEntries;
				}
				else {
					// Keeps a more specific code, such as "error.too.many.tokens" from splitLine,
					// instead of overwriting it.
					if (_errorMsg == null)
						_errorMsg = "error.no.record.converted";
					return null;
				}
	}

    private void addComment(String fileName) {
    	Calendar calendar = new GregorianCalendar();
    	StringBuffer comment = new StringBuffer();

    	// The directory comes from the user.dir system property and the time from
    	// Calendar.getTime, printed in Date's default text form.
    	comment.append(OUTPUT_HEADER);
    	comment.append(System.getProperty(USER_DIR));
    	comment.append(File.separator + fileName);
    	comment.append(" " + PAREN_OPEN);
    	comment.append(calendar.getTime());
    	comment.append(PAREN_CLOSE);

    	_commentBuffer.append(comment.toString());
    	_commentBuffer.append(NEW_LINE);
    }

    /**
     * The caller passes a trimmed line starting with '#', so it is not empty here; the '#' is kept
     * so the line stays a comment in the output, and a newline ends it.
     */
    private StringBuffer convertCommentLine(String commentStr) {
    	StringBuffer sb = new StringBuffer();
    	commentStr = commentStr.trim();
    	if (commentStr.length() == 0)
    		return sb;

    	sb.append(commentStr);
    	sb.append(NEW_LINE);

    	return sb;
    }

    private void convertDataLine(String lineItem, String sFileName,String time, String comment) {
    	boolean success = true;

    	// With tag "pmep_enrich_msg", the third record and a stamp T, the name is
    	// "pmep_enrich_msg_3_T".
    	String name = _enrichment.getTag() + UNDER_SCORE + _count + UNDER_SCORE + time;
		MatchTableEntry mtableEntry = new MatchTableEntry(_enrichment.getTableName(), name,
						_enrichment.getTag(), _enrichment.getInputSize(), _enrichment.getOutputSize(), _enrichment.getRefClasses(), comment);

    	// The entry is added only when splitLine succeeds, so a rejected line leaves no entry
    	// while the following lines are still converted.
    	success = splitLine(lineItem, mtableEntry, sFileName);
    	if (success) {
    		_tableEntries.add(mtableEntry);
    	}
    }

	/**
	 * Fields are placed by position: 1 to in-size are input cells, the next out-size are output
	 * expressions, and for blackouts the next two are the active and except timeframe lists. With
	 * 2 inputs and 1 output, a fourth field fails with "error.too.many.tokens"; for a blackout
	 * with 1 input, ioSize is 1, ioaSize 2 and totalSize 3.
	 */
	private boolean splitLine(String line, MatchTableEntry entry, String sFileName) {
    	StringTokenizer st;
    	int itemNumber = 0;
    	int outItemNumber = 0;
    	int activeItemNumber = 0;
    	int exceptItemNumber = 0;
    	String token;
    	boolean success = true;

    	int type = _enrichment.getType();
    	int ioSize = _enrichment.getInputSize() + _enrichment.getOutputSize();
    	int ioaSize = ioSize + 1;
    	int totalSize =  ioaSize + 1;
    	// StringTokenizer merges runs of separators, so an empty field as in "a||b" is not counted
    	// and later fields shift one position left.
    	st = new StringTokenizer(line.trim(), _enrichment.getFieldSeparator());
    	while (st.hasMoreTokens()) {
    		itemNumber++;
			 if (itemNumber <= _enrichment.getInputSize()) {
    	        token = st.nextToken().trim();
    	        setInputString(token, itemNumber, entry);
    		}
			else if (_enrichment.getOutputSize()  > 0 &&  itemNumber <= ioSize) {
				outItemNumber++;
				token = st.nextToken().trim();
                    success = setOutputString(line, token, outItemNumber, entry);
                    if (!success)
                    	break;
			}
			else if (itemNumber <= ioaSize && isBlackout()) {
				// Switching the delimiter to ']' lasts for the rest of the line. With one input
				// and "host1|[tf1,tf2]|[tf3]", this returns "|[tf1,tf2" and the next branch gets
				// "|[tf3"; setActiveList and setExceptList cut off the leading separator and
				// bracket.
				token = st.nextToken(SQUARE_BRACKET_CLOSE).trim();
				success = setActiveList(line, token, entry);
			}
			else if (itemNumber <= totalSize && isBlackout()) {
				token = st.nextToken().trim();
				success = setExceptList(line, token, entry);
			}
			else {
    				System.out.println("\nERROR: too many tokens in line\n" + line);
				_errorMsg = "error.too.many.tokens";
    				success = false;
    				break;
    			}
    	}
    	return success;
    }

	// blackout (2) or blackout loaded from a descriptor (4)
	private boolean isBlackout() {
		// Decides whether fields past the input and output ones are read as timeframe lists.
		return ( _enrichment.getType() == PMEP_BLACKOUT || _enrichment.getType() == BEM_BLACKOUT);
	}

	/**
	 * itemNumber is the 1-based field position, used as the input slot index.
	 */
	private void setInputString(String inputString, int itemNumber, MatchTableEntry entry) {
		inputString  = convertInputString(inputString);
	    entry.setInputMatch(itemNumber, inputString);
   }

	private String convertInputString(String s) {
		s = convertToCellFormat(s);
		return s;
	}

	/**
	 * Drops the backslash in front of an escaped pipe, space or tab, keeping the character itself.
	 */
	private String convertOutputString(String s) {
		s = removeEscapeCh(s, '|');
		s = removeEscapeCh(s, ' ');
		s = removeEscapeCh(s, '\t');

		return s;
	}

	private boolean setOutputString(String lineItem, String outputString, int outItemNumber, MatchTableEntry entry) {
        // sprintf("%s is up", $1.mc_parameter)
		// check if the convert format is "%" (replace % with something else) or "[T:blah]" (scan and replace back quotes)
		if (containsTokenName(outputString)) {
			// Predefined enrichment uses [T:name] placeholders and other types use %slot% words;
			// both paths produce an sprintf expression.
			if (_enrichment.getType() == PMEP_ENRICHMENT)
				outputString = replacePMEPTokenName(outputString);
			else
				outputString = replaceSlotName(outputString);
		}
		else {
			// Text without placeholders has its escapes removed and is then passed through
			// StringUtilities.quote4Baroc.
			outputString = convertOutputString(outputString);
			outputString = StringUtilities.quote4Baroc(outputString);
		}

		if (outputString.equals(null)) {
			return false;
		}

		// The position check refuses more outputs than the descriptor declares; splitLine only
		// calls here within that range.
		if (outItemNumber > 0 && outItemNumber <= _enrichment.getOutputSize()) {
			entry.setOutputExpressions(outItemNumber, outputString);
		}
		else {
			System.out.println("\nERROR: output size does not match the descriptor size in line\n" + lineItem);
			return false;
		}
		return true;
	}

	private boolean setActiveList(String lineItem, String activeList, MatchTableEntry entry) {
		int index;
		// The token arrives as everything up to ']', still led by the field separator and '[', for
		// example "|[tf1,tf2"; only the text after '[' is split on commas. Without '[' indexOf
		// gives -1 and the whole token is used. An empty list makes the line fail.
		index = activeList.indexOf(TIMEFRAME_LIST_OPEN);
		activeList = activeList.substring(index+1);
		String[] activeListArray = parseStringList(activeList, COMMA_SEPARATOR);
		if (activeListArray.length > 0)
			entry.setActiveList(activeListArray);
		else
			return false;
		return true;
	}

	private boolean setExceptList(String lineItem, String exceptList, MatchTableEntry entry) {
		int index;

		// Same parsing as setActiveList, but an empty except list is accepted and nothing is
		// stored.
		index = exceptList.indexOf(TIMEFRAME_LIST_OPEN);
		exceptList = exceptList.substring(index+1);
		String[] exceptListArray = parseStringList(exceptList, COMMA_SEPARATOR);
        if (exceptListArray.length > 0)
		    entry.setExceptList(exceptListArray);
		return true;
	}

	/**
	 * Turns a match value into a cell pattern: the literal part goes inside angle brackets and a
	 * leading or trailing '*' stays outside as a wildcard. A trailing "\*" counts as literal, so
	 * "a\*" becomes "<a\*>" with the backslash kept, and a lone "*" fits none of the cases and
	 * stays "*". Escaped slashes, spaces and tabs then lose their backslash, so "a\ b*" ends as
	 * "<a b>*".
	 */
	private String convertToCellFormat(String s) {

		if (!s.startsWith(STAR) && !s.endsWith(STAR) ||  !s.startsWith(STAR) && s.endsWith(ESCAPE_STR+STAR)) {  // calabar  <calabar>
			s = ANGLE_BRACKET_OPEN + s + ANGLE_BRACKET_CLOSE;
		}
		else if (!s.startsWith(STAR) && s.endsWith(STAR) && !s.endsWith(ESCAPE_STR+STAR)) { // calabar* <calabar>*
			s = ANGLE_BRACKET_OPEN + s.substring(0, s.length()-1) + ANGLE_BRACKET_CLOSE + STAR;
		}
		else if (s.startsWith(STAR) && s.endsWith(STAR) && !s.endsWith(ESCAPE_STR+STAR) && s.length() > 1){ // *calabar* *<calabar>*
			s = STAR + ANGLE_BRACKET_OPEN + s.substring(1, s.length()-1) + ANGLE_BRACKET_CLOSE + STAR;
		}
		else if ( s.startsWith(STAR) && !s.endsWith(STAR) || s.startsWith(STAR) && s.endsWith(ESCAPE_STR+STAR)){ // *calabar *<calabar>
			s = STAR + ANGLE_BRACKET_OPEN + s.substring(1) + ANGLE_BRACKET_CLOSE;
		}

	 // remove escaped slashes
		s = removeEscapeCh(s, '/');
	 // scan and remove escaped spaces and tabs in input and output fields
		s = removeEscapeCh(s, ' ');
		s = removeEscapeCh(s, '\t');

		return s;
	}

    private String convertToRegexp(String s) {

		if (s.endsWith(ESCAPE_STR))  // if the last character is escape_str, remove it
			s = s.substring(0,s.length()-1);

		// escape $ and ^ characters
		s = replaceCh(s, '^', "\\^");
		s = replaceCh(s, '$', "\\$");

		if (!s.startsWith(STAR) && !s.endsWith(STAR) || !s.startsWith(STAR) && s.endsWith(ESCAPE_STR+STAR)) {  // calabar   ^calabar$
			s = '^' + s + '$';
		}
		else if (!s.startsWith(STAR) && s.endsWith(STAR) && !s.endsWith(ESCAPE_STR+STAR)) { // calabar* ^calabar
			s = '^' + s.substring(0, s.length()-1);
		}
		else if (s.startsWith(STAR) && s.endsWith(STAR) && !s.endsWith(ESCAPE_STR+STAR) && s.length() > 1){ // *calabar* calabar
			s = s.substring(1, s.length()-1);
		}
		else if ( s.startsWith(STAR) && !s.endsWith(STAR) || s.startsWith(STAR) && s.endsWith(ESCAPE_STR+STAR)){ // *calabar calabar$
			s = s.substring(1) + '$';
		}
	 	// remove escaped slashes
		s = removeEscapeCh(s, '/');
	 	// scan and remove escaped spaces and tabs in input and output fields
		s = removeEscapeCh(s, ' ');
		s = removeEscapeCh(s, '\t');

		return s;
	}

    /**
     * Replaces ch with str wherever it appears, except that a ch preceded by a backslash is kept
     * when ch is not in strSpecialChars. The callers pass '%', '^' or '$', all in that list, so
     * each occurrence is replaced: "50%" with "%%" gives "50%%".
     */
    private String replaceCh(String srcString, char ch, String str) {
		String tempStr = srcString;
		String destString = EMPTY_STR;
		int index;
		String s1, s2;

		String strSpecialChars = "$()~!@$%^&*()_-+={}[]<>.|/\\'";
		boolean isSpecialChar = false;
		if (strSpecialChars.indexOf(ch) != -1)
			isSpecialChar = true;

		while ((index = tempStr.indexOf(ch)) != -1 && tempStr.length() > 0) {
				if (index > 0 && tempStr.charAt(index-1) != '\\' || index == 0 || isSpecialChar) {
					s1 = tempStr.substring(0,index) + str;
					s2 = tempStr.substring(index+1);
					tempStr = s2;
				}
				else {
					s1 = tempStr.substring(0,index+1);
					s2 = tempStr.substring(index+1);
					tempStr = s2;
				}
				destString += s1;
		}
		destString += tempStr;
		return destString;
	}

    /**
     * Removes the backslash before each escaped ch and keeps ch itself; unescaped ch and other
     * backslashes stay. With ' ', "a\ b" yields "a", then " " found at index 0, then "b", giving
     * "a b".
     */
    private String removeEscapeCh(String srcString, char ch) {
    	String tempStr = srcString;
    	String destString = "";
    	int index;
    	String s1,s2;

    	// The loop stops once one character is left, which is then appended as it is.
    	while ((index = tempStr.indexOf(ch)) != -1 &&  tempStr.length() > 1) {
    		if (index > 0 &&  tempStr.charAt(index-1) == '\\') {
    			s1 = tempStr.substring(0,index-1);
    			s2 = tempStr.substring(index);
    			tempStr = s2;
    		}
    		else {
    			s1 = tempStr.substring(0,index+1);
    			s2 = tempStr.substring(index+1);
    			tempStr = s2;
    		}
    		destString += s1;
    	}
    	destString += tempStr;

    	return destString;
    }


	/**
	 * Tells whether an output value holds placeholders to turn into slot references; the test
	 * depends on the descriptor type.
	 */
	private boolean containsTokenName(String s) {
			// if the converted type is not enrichment, then check whether it is a conversion type with % sign in the output field.
	        int index1 = -1;
	        int index2 = -1;
			String token;
			// Values wrapped in matching double or single quotes skip the check, so their text is
			// treated as literal.
			if ( _enrichment.getType() != PMEP_ENRICHMENT && _enrichment.getType() != PMEP_BLACKOUT) {
			    if (s.trim().startsWith("\"") && s.trim().endsWith("\"") ||
			        s.trim().startsWith("'") && s.trim().endsWith("'") ) {
			    	System.out.println("Data is already quoted with Double quotes...ignore further checks....");
			        return false;
			    }
				StringTokenizer st = new StringTokenizer(s, SPACE_SEPARATOR);
				while (st.hasMoreTokens()) {
				    token = st.nextToken().trim();

				    // check if % sign is escaped or not
				    index1 = token.indexOf('%');
				    index2 = token.indexOf('%', index1+1);
					// The first word whose first '%' is escaped ends the check with false for the
					// whole value, even if a later word holds a %slot% pair.
					if (index1 > 0 && token.charAt(index1-1) == '\\') {
					    System.out.println("% sign is escaped......");
					    return false;
					}
				    else if ((index1 = token.indexOf('%')) != -1 &&
				    	(index2 = token.indexOf('%', index1+1)) != -1) {
				        return true;
				    }
				}
			}
			else { // this is for the predefined enrichment and blackout types ([T:name] tokens)
				// The predefined types look for "[T:" followed later by ']' anywhere in the value,
				// spaces included.
				if ( (index1=s.indexOf(SQUARE_BRACKET_OPEN + "T" + COLON)) != -1
					&& (index2=s.indexOf(SQUARE_BRACKET_CLOSE, index1+1)) != -1)
						return true;
			}
	    return false;
	}

    /**
     * Rewrites [T:name] placeholders as %s and collects the matching slot references. "Host
     * [T:domain] at [T:parameterValue]" becomes sprintf("Host %s at %s", [$1.mc_host,
     * $1.mc_parameter_value]).
     */
    private String replacePMEPTokenName(String srcString) {
		    String tempStr = srcString;
		    int index1, index2;

		    // escape all '%' characters
		    tempStr = replaceCh(tempStr, '%', "%%");

		    String lastStr = EMPTY_STR;
		    String msg = "";
		    String firstStr = "";
		    String slotName = "";
	            String parameters = "";
	            String name;
	            boolean foundSlotName = false;

		    while (containsTokenName(tempStr)) {
		            index1 = tempStr.indexOf(SQUARE_BRACKET_OPEN + "T" + COLON);
		            index2 = tempStr.indexOf(']', index1+1);

		            // An unescaped "[T:" is replaced by %s; an escaped one is copied through its
		            // closing bracket with bracket escapes removed, so "\[T:x]" ends as "[T:x]" in
		            // the text.
		            if (index1 > 0 && tempStr.charAt(index1-1) != '\\' || index1 == 0) {
		            	firstStr = tempStr.substring(0, index1);
		            	firstStr = removeEscapeCh(firstStr, '[');
		            	firstStr = removeEscapeCh(firstStr, ']');

		            	// index1 + 3 skips the three characters "[T:".
		            	name = tempStr.substring(index1+3, index2);
		            	lastStr = tempStr.substring(index2+1);

		            	// find the slot name according to the token-slot mapping table
		            	foundSlotName = false;
		            	for (int i = 0; i< TOKEN_TO_SLOT_MAPPING.length; i++) {
		            		if (name.equals(TOKEN_TO_SLOT_MAPPING[i][0])) {
		            			slotName = TOKEN_TO_SLOT_MAPPING[i][1];
		            			foundSlotName = true;
		            			break;
		            		}
		            	}

		            	if (!foundSlotName)
					slotName = name;

					parameters = constructParameters(parameters, slotName);

					msg = msg + firstStr + "%s";
		             }
			     else {
					firstStr = tempStr.substring(0, index2+1);
					lastStr = tempStr.substring(index2+1);
					// remove escaped square brackets
					firstStr = removeEscapeCh(firstStr, '[');
					firstStr = removeEscapeCh(firstStr, ']');

					msg = msg + firstStr;
			     }
				 tempStr = lastStr;
			}

		    // Text after the last placeholder is kept but loses its bracket escapes.
		    tempStr = removeEscapeCh(tempStr, '[');
		    tempStr = removeEscapeCh(tempStr, ']');
		    msg += tempStr;
		    // check whether other characters should be converted or not
		    msg = convertOutputString(msg);

		    return "sprintf(\"" + msg + "\", " + SQUARE_BRACKET_OPEN + parameters + SQUARE_BRACKET_CLOSE + PAREN_CLOSE;
		}

 	/**
 	 * Handles %slot% placeholders for descriptor and command-line enrichment: "%mc_host% down"
 	 * becomes sprintf("%s down", [$1.mc_host]).
 	 */
 	private String replaceSlotName(String srcString) {
 		    String tempStr = srcString;
 		    int index1, index2;
		    String finalStr;

 		    String lastStr = EMPTY_STR;
 		    String msg = "";
 		    String slotName = "";
 	            String parameters = "";
 	            boolean foundSlotName = false;
            	int tokenNumber = 0;

 	    	// Each space-separated word is processed alone and the words are rejoined with single
 	    	// spaces, so runs of spaces shrink to one.
 	    	StringTokenizer st = new StringTokenizer(srcString, SPACE_SEPARATOR);
  		while (st.hasMoreTokens()) {
				tokenNumber ++;
				String token = st.nextToken();
	    			tempStr = token;
				finalStr = "";

	    			while(containsTokenName(tempStr)) {
				    	// find the first unescaped '%'
				    	index1 = tempStr.indexOf('%');
				    	// A '%' at index 0 counts as unescaped since nothing precedes it; a -1
				    	// result ends the scan.
				    	while(index1 != 0 && !(index1 > 0 && tempStr.charAt(index1-1) != '\\')) {
   				    			index1 = tempStr.indexOf('%', index1+1);
  			      			if (index1 == -1)
				      				break;
		      			}
				    	if (index1 == -1)
				      		break;

		      			index2 = tempStr.indexOf('%', index1+1);

		      			String firstStr = tempStr.substring(0, index1);

		      	    		slotName = tempStr.substring(index1+1, index2);
		      	    		lastStr = tempStr.substring(index2+1,tempStr.length());

		      	    		parameters = constructParameters(parameters, slotName);

		      			// In the text before a placeholder, an escaped '%' first loses its
		      			// backslash and then every '%' is doubled so sprintf prints it.
		      			firstStr = removeEscapeCh(firstStr, '%');
		      			firstStr = replaceCh(firstStr, '%', "%%");

		      			finalStr = finalStr + firstStr + "%s";
		      			tempStr = lastStr;
			}
	    			// The same rule for the text after the last placeholder: "100\%" becomes
	    			// "100%", then "100%%", which prints as "100%".
	    			tempStr = removeEscapeCh(tempStr, '%');
	    			tempStr = replaceCh(tempStr, '%', "%%");

	    			finalStr = finalStr + tempStr;

	    			if (tokenNumber == 1)
	    				msg = finalStr;
	    			else
		    			msg = msg + " " + finalStr;
		    	}
		    // check whether other characters should be converted or not
		    msg = convertOutputString(msg);

		    return "sprintf(\"" + msg + "\", " + SQUARE_BRACKET_OPEN + parameters + SQUARE_BRACKET_CLOSE + PAREN_CLOSE;
	}

 	/**
 	 * Appends "$1." plus the slot, comma-separated: "" with mc_host gives "$1.mc_host", then
 	 * adding mc_parameter gives "$1.mc_host, $1.mc_parameter". The order follows the placeholders,
 	 * matching the %s order.
 	 */
 	private String constructParameters(String parameters, String slotName) {
 		String name = "$1." + slotName;

 		if (parameters.length() != 0) {
    			parameters = parameters + ", " + name;
		}
    		else{
    			parameters = name;
		}
		return parameters;
  	}
	/**
	 * write the data in the baroc format to a specified file
	 *
	 * @param dFileName
	 *
	 * @throws IOException
	 */
   	private void outputBarocFile(String dFileName) throws IOException {
       	// Writes the header, then each entry's own text in list order, then a newline. I/O errors
       	// are printed here and not rethrown, so convert still returns the entries.
       	try{
			FileWriter fileWriter = new FileWriter(dFileName);
			try {

			fileWriter.write(_commentBuffer.toString());

            for (int i=0; i<_tableEntries.size();i++) {
                fileWriter.write(((MatchTableEntry)(_tableEntries.get(i))).toString());
            }

   	    	fileWriter.write(NEW_LINE);
    		fileWriter.flush();
			}
			finally {
       		fileWriter.close();
			}
       		}
       		catch(IOException e) {
				System.out.println("Output file " + dFileName + " not found or some I/O error.");
       		}
   	}

   	/**
   	 * Each valid line replaces _enrichment, so the last valid line decides the descriptor. Errors
   	 * are printed and not passed on; if no line loads, _enrichment keeps its earlier value, and
   	 * initDescriptors reports false when that is null.
   	 */
   	private void loadDescriptorFile(String descriptorFile) {
    	try {

    		InputStream in = new FileInputStream(descriptorFile);
        String lineItem;
        InputStreamReader isr = new InputStreamReader(in);
    		BufferedReader bufReader = new BufferedReader(isr);

        int nameDoIndex = 0;
        boolean success = true;

        StringBuffer commentBuf = new StringBuffer();

			try {
			// success is never changed here, so every line is read.
			while((lineItem = bufReader.readLine()) != null && success == true) {
				lineItem = lineItem.trim();
        		if (lineItem.startsWith(POUND)) {
        	    	continue;
        		}
        		if (lineItem.length() > 0 ){
        			_count ++;
            	convertDescriptorLine(lineItem);
        		}
			}
			}
			finally {
				in.close();
			}
	   }
	   catch (FileNotFoundException e) {
			System.out.println("File not found: "+ descriptorFile);
	   }
	   catch (Exception e) {
			e.printStackTrace();
	   }
   }
    /**
     * The line's field count picks the parser: 7 for enrichment, 6 for blackout, as in
     * "e|MY_TABLE|my_tag|mc_host,mc_object|msg|EVENT|,". Runs of pipes merge, so empty fields
     * change the count, and the separator field cannot itself be a pipe.
     */
    private void convertDescriptorLine(String line) {
    	int i =0;
    	line = line.trim();
    	StringTokenizer st = new StringTokenizer(line, PIPE_SEPARATOR);

    	if (st.countTokens() == ENRICH_TOKEN_NUM)
    		loadEnrichDescriptor(st);
    	else if (st.countTokens() == BLACKOUT_TOKEN_NUM ) {
    		loadBlackoutDescriptor(st);
    	}
    	else {
    		System.out.println("Wrong number of tokens in the descriptor file, has " + st.countTokens() +
    			", expecting" + ENRICH_TOKEN_NUM + " or " + BLACKOUT_TOKEN_NUM);
			return;
    	}
    }

   	/**
   	 * Reads the seven fields by position; only a type of "enrichment" or "e", ignoring case, loads
   	 * a descriptor, and any other type prints a message and leaves the current one in place.
   	 */
   	private void loadEnrichDescriptor(StringTokenizer st) {
   		int itemNumber = 0;
   		int outItemNumber = 0;

   		String tag = "";
   		String tableName = "";
   		String inSlots = "";
   		String outSlots = "";
   		String refClass = "";
   		String separator = "";
   		String type = "";

   			while (st.hasMoreTokens()) {
				itemNumber ++;
	    		String token = st.nextToken();

	    		switch (itemNumber) {
		    		case 1:
		    	        type = token.trim();
		    			break;
		    		case 2:
		    			tableName = token.trim();
		    			break;
		    		case 3:
		    	        tag = token.trim();
		    			break;
		    		case 4:
		    	    	inSlots = token.trim();
		    			break;
		    		case 5:
		    	    	outSlots = token.trim();
		    			break;
		    		case 6:
		    	    	refClass = token.trim();
		    			break;
		    		case 7:
		    	    	separator = token.trim();
		    			break;
				}
    		}
    		if(type.equalsIgnoreCase(TYPE_ENRICHMENT) || type.equalsIgnoreCase(TYPE_ENRICHMENT_SHORT))
    			loadEnrichment(tableName, tag, inSlots, outSlots, refClass, separator, BEM_ENRICHMENT);
    		else
    			System.out.println("Type '" + type + "' specified in the descriptor file, "
		    			+ "expecting \"" + TYPE_ENRICHMENT_SHORT + "\" or \"" + TYPE_ENRICHMENT + "\"");
    	}

    	/**
    	 * Same as loadEnrichDescriptor without the output field; the type must be "blackout" or
    	 * "b", ignoring case.
    	 */
    	private void loadBlackoutDescriptor(StringTokenizer st) {
    		int itemNumber = 0;
    		int outItemNumber = 0;

    		String tag = "";
    		String tableName = "";
    		String inSlots = "";
    		String refClass = "";
    		String separator = "";
    		String type = "";

    			while (st.hasMoreTokens()) {
				itemNumber ++;
	    		String token = st.nextToken();

	    		switch (itemNumber) {
		    		case 1:
		    	        type = token.trim();
		    			break;
		    		case 2:
		    			tableName = token.trim();
		    			break;
		    		case 3:
		    	        tag = token.trim();
		    			break;
		    		case 4:
		    	    	inSlots = token.trim();
		    			break;
		    		case 5:
		    	    	refClass = token.trim();
		    			break;
		    		case 6:
		    	    	separator = token.trim();
		    			break;
				}
    		}


    		if(type.equalsIgnoreCase(TYPE_BLACKOUT) || type.equalsIgnoreCase(TYPE_BLACKOUT_SHORT))
    			loadEnrichment(tableName, tag, inSlots, null, refClass, separator, BEM_BLACKOUT);
    		else
    			System.out.println("Type '" + type + "' specified in the descriptor file, "
    					+ "expecting \"" + TYPE_BLACKOUT_SHORT + "\" or \"" + TYPE_BLACKOUT + "\"");
    	}


    /**
     * Splits the comma lists into arrays and installs a new descriptor. Used for descriptor files
     * and by main, whose arguments are all strings and so select this overload.
     */
    private void loadEnrichment(String tableName, String tag, String inSlots, String outSlots, String refClass, String separator, int type) {

		// Marking the utility initialized stops convert from loading a predefined descriptor over
		// this one.
		_initialized = true;

    		String[] inSlotsArray = parseStringList(inSlots, COMMA_SEPARATOR);
    		String[] outSlotsArray;

    		// A null output list stays null, which is how blackout descriptors report zero
    		// outputs.
    		if (outSlots != null)
    			outSlotsArray = parseStringList(outSlots, COMMA_SEPARATOR);
    		else
    			outSlotsArray = null;

    		String[] refClassArray = parseStringList(refClass, COMMA_SEPARATOR);

		_enrichment = new Enrichment(tableName, tag, inSlotsArray, outSlotsArray, refClassArray, separator, type);
    }

 // initialize _enrichment variable
	public void loadEnrichment(
		String tableName, String tag, String[] inSlotsArray, String[] outSlotsArray, String refClass, String separator, int type) {
        // Takes the slot lists as arrays and wraps the single reference class without splitting it
        // on commas. It does not set _initialized, so a later convert with a non-null fileType
        // still loads a descriptor over this one.
        String[] refClassArray = {refClass};
		_enrichment = new Enrichment(tableName, tag, inSlotsArray, outSlotsArray, refClassArray, separator, type);
    }

		/**
		 * Returns the trimmed pieces between separators; runs of separators merge, and an empty or
		 * separator-only string gives a zero-length array.
		 */
		private String[] parseStringList(String listOfStrings, String separator) {
    		int i = 0;
    		StringTokenizer st = new StringTokenizer(listOfStrings,separator);
    		String[] stringArray = new String[st.countTokens()];

    		while (st.hasMoreTokens()) {
    			String token = st.nextToken().trim();
	    		stringArray[i] = token;
	    		i++;
    		}
    		return stringArray;
    }

  	/**
 	 * Convertor main method
 	 *
 	 * @param args conversion options followed by the input file names
 	 */
	public static void main(String[] args)  {
    	// sFilePos is the index of the first input file in args; mode 1 is a predefined type, 2 a
    	// descriptor file and 3 options given on the command line.
    	String sFileName = null;
    	boolean help = false;
    	int mode = 0;
    	int sFilePos = 0;
    	String fileType = null;
    	int type = 0;
    	FlatToBaroc flatToBaroc = new FlatToBaroc();
    	String helpMessage = "Usage:\n" +
				"-d <Descriptor File Name> <Filename 1> ... <Filename n>\n" +
				"OR\n" +
    			"-[p|pmep text|textcsv|location|locationcsv|service|servicecsv" +
    			"blackout|blackoutcsv] [Filename 1] ... [Filename n]\n" +
    			"OR\n" +
    			"-e|enrichment -table <match table name> -tag <match table tag> -in <match fields> -out <output fields>\n" +
    			"-ref <refClasses> -sep <separator> <Filename 1> ... <Filename n>\n" +
    			"OR\n" +
    			"-b|blackout -table <match table name> -tag <match table tag> -in <match field>\n" +
    			"-ref <refClasses> -sep <separator> <Filename 1> ... <Filename n>\n";


    	// Fewer than three arguments cannot hold an option, its value and one file.
    	if (args.length > 0 &&  args[0].equals(OPTION_HELP))
    		help = true;
    	else if (args.length < 3) {
    		help = true;
    		System.out.println("\nERROR: not enough arguments\n");
    	}
    	else if (args[0].equals(OPTION_DESCRIPTOR) || args[0].equals(OPTION_PMEP)
    			|| args[0].equals(OPTION_PMEP_SHORT)
    			|| args[0].equals(OPTION_ENRICHMENT) || args[0].equals(OPTION_ENRICHMENT_SHORT)
    			|| args[0].equals(OPTION_BLACKOUT) || args[0].equals(OPTION_BLACKOUT_SHORT)) {
    		if (args[0].equals(OPTION_PMEP_SHORT) || args[0].equals(OPTION_PMEP)){
    			// The type must be one of the eight predefined keys, compared ignoring case.
    			if (!(args[1].equalsIgnoreCase(TEXT_FILE) || args[1].equalsIgnoreCase(TEXT_CSV_FILE)
    					|| args[1].equalsIgnoreCase(LOCATION_FILE) || args[1].equalsIgnoreCase(LOCATION_CSV_FILE)
    					|| args[1].equalsIgnoreCase(SERVICE_FILE) || args[1].equalsIgnoreCase(SERVICE_CSV_FILE)
    					|| args[1].equalsIgnoreCase(BLACKOUT_FILE) || args[1].equalsIgnoreCase(BLACKOUT_CSV_FILE))) {
    						help = true;
    						System.out.println("\nERROR: unknown type of PMEP File\n");
    			}
    			// mode is set even for an unknown type; the help check below returns first.
    			mode = 1;
    		}
    		else if (args[0].equals(OPTION_DESCRIPTOR)) {
    			mode = 2;
    		}
    		else if (args[0].equals(OPTION_ENRICHMENT_SHORT) || args[0].equals(OPTION_ENRICHMENT)) {

    			mode = 3;
    			type = BEM_ENRICHMENT;
    			// verifyArguments returns true when the usage text should be shown.
    			help = flatToBaroc.verifyArguments(args, type);
    		}
    		else if (args[0].equals(OPTION_BLACKOUT)|| args[0].equals(OPTION_BLACKOUT_SHORT)) {

    			mode = 3;
    			type = BEM_BLACKOUT;
    			help = flatToBaroc.verifyArguments(args, type);
    		}
    	}
    	else {
    		help = true;
    		System.out.println("\nERROR: wrong option used\n");
    	}

    	if (help) {
    		System.out.println(helpMessage);
    		return;
    	}

    	switch (mode) {
				case 1: //PMEP Mode
				case 2: //Descriptor File Mode
					sFilePos = 2;
					// Predefined keys are lowercased with a fixed locale to match the map keys; a
					// descriptor path is kept as typed.
					fileType = (mode == 1) ? args[1].toLowerCase(Locale.ENGLISH) : args[1];
					break;
				case 3:
					if (type == BEM_ENRICHMENT) {
						// Values sit at even positions after each option: table, tag, input
						// fields, output fields, reference classes and the trimmed separator;
						// files start at index 13. The private loadEnrichment splits the comma
						// lists and sets _initialized.
						flatToBaroc.loadEnrichment(args[2], args[4], args[6], args[8], args[10], ((args[12]).trim()), type);
						sFilePos = 13;
					}
					else {
						// blackout options have no output fields
						flatToBaroc.loadEnrichment(args[2], args[4], args[6], null, args[8], ((args[10]).trim()), type);
						sFilePos = 11;
					}
					// A null fileType stops convert from calling initDescriptors, so the
					// descriptor just loaded is kept for every file.
					fileType = null;
					break;
			}

    	// Files are converted one at a time; a failed file only prints messages and sets the error
    	// code, and the loop goes on.
    	for (int i = sFilePos; i < args.length; i++) {
        	sFileName = args[i];
   			flatToBaroc.convert(fileType, sFileName, true);
    	}
	}

	/**
	 * Returns true when usage should be shown. Enrichment needs at least 14 arguments, the mode
	 * option plus six option and value pairs plus one file; blackout needs 12, with five pairs.
	 * Each option name must sit at its exact position.
	 */
	private boolean verifyArguments(String[] args, int type) {
		boolean help = false;

		if (type == BEM_ENRICHMENT) {
			if(args.length < 14) {
	    		help = true;
	    		System.out.println("\nERROR: not enough arguments\n");
	    	}
			else if ( !(args[1].equals(OPTION_TABLE)
					&& args[3].equals(OPTION_TAG)
					&& args[5].equals(OPTION_MATCH_FIELDS)
					&& args[7].equals(OPTION_OUTPUT_FIELDS)
					&& args[9].equals(OPTION_REF_CLASS)
					&& args[11].equals(OPTION_SEPARATOR)) ) {
	    			help = true;
	    			System.out.println("\nERROR: wrong option(s) used\n");
	    	}
		}
		else if ( type == BEM_BLACKOUT) {
			if(args.length < 12) {
	    		help = true;
	    		System.out.println("\nERROR: not enough arguments\n");
	    	}
			else if ( !(args[1].equals(OPTION_TABLE)
					&& args[3].equals(OPTION_TAG)
					&& args[5].equals(OPTION_MATCH_FIELDS)
					&& args[7].equals(OPTION_REF_CLASS)
					&& args[9].equals(OPTION_SEPARATOR)) ) {
	    			help = true;
	    			System.out.println("\nERROR: wrong option(s) used\n");
	    	}
		}
		return help;
	}

	@Override
	public String getID() {
	    return COMPONENT_ID;
	}

	@Override
    public String getName() {
		return COMPONENT_NAME;
    }


}

package com.zaldetra.sms.ixscomm.util;

import com.zaldetra.sms.ixscomm.util.props.Properties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Builds, on first successful use, a file-backed audit logger configured by the
 * com.zaldetra.sms.ixscomm.util.auditLog* properties, and formats audit lines.
 */
public class AuditLogger {
	private static final String AUDIT_LOG_FILENAME_KEY = "com.zaldetra.sms.ixscomm.util.auditLogFilename";
	private static final String AUDIT_LOG_LIMIT_KEY = "com.zaldetra.sms.ixscomm.util.auditLogLimit";
	private static final String AUDIT_LOG_FILE_COUNT_KEY = "com.zaldetra.sms.ixscomm.util.auditLogFileCount";
	private static final String AUDIT_LOG_ENABLE_KEY = "com.zaldetra.sms.ixscomm.util.auditLogEnable";
	/**
	 * FileHandler replaces %g with the generation number. With the default count of 10, the files
	 * run from AuditLog0.log to AuditLog9.log.
	 */
	private static final String DEFAULT_AUDIT_LOG_FILENAME = "AuditLog%g.log";
	// Audit file max. size 50000 Bytes
	private static final int DEFAULT_AUDIT_LOG_LIMIT = 50000;
	// Max. default number of files
	private static final int DEFAULT_AUDIT_LOG_FILE_COUNT = 10;
	// Default Audit file appending
	private static final boolean DEFAULT_AUDIT_LOG_APPEND = true;
	// Default audit false
	private static final boolean DEFAULT_AUDIT_LOG_ENABLED = false;
	// BLANK SPACE
	private static final String BLANK_SPACE = " ";
	// colon
	private static final String COLON = ":";
	// UTF-8 encoding
	private static final String UTF8_ENCODING = "UTF-8";
	private static final int DEFAULT_INT_VALUE = -1;

	private static Logger _auditLogger = null;
	private static Logger _iasLogger = Logger.getLogger(AuditLogger.class
			.getName());

	/**
	 * Returns Audit Logger
	 * 
	 * @return Audit Logger
	 */
	public static synchronized Logger getAuditLogger() {

		// Setup runs only while the field is null. When auditing is disabled the method returns
		// null and stores nothing, so every call reads the properties again. Callers must handle a
		// null result.
		if (null == _auditLogger) {
			Properties auditProp = Properties.getInstance();
			FileHandler auditFileHandler = null;
			String auditLogEnabled = null;
			boolean bAuditLogEnabled = false;
			// retrieve the value of the file.. if true
			// then set the auditLogger
			auditLogEnabled = auditProp.get(AUDIT_LOG_ENABLE_KEY);
			// Set the flag to enable or disable audit
			if (null != auditLogEnabled && auditLogEnabled.trim().length() > 0) {
				// Only "true", in any letter case, enables auditing. Any other non-blank value
				// disables it.
				bAuditLogEnabled = Boolean.parseBoolean(auditLogEnabled);
			} else {
				bAuditLogEnabled = DEFAULT_AUDIT_LOG_ENABLED;
			}
			_iasLogger.info("Got Audit Enabled as " + bAuditLogEnabled);
			if (false == bAuditLogEnabled) {
				return null;
			}
			String auditLogFilename = auditProp.get(AUDIT_LOG_FILENAME_KEY);
			// Only a missing key falls back to the default name. An empty value is passed on
			// unchanged.
			auditLogFilename = null == auditLogFilename ? DEFAULT_AUDIT_LOG_FILENAME
					: auditLogFilename;
			// The name has no separator, giving
			// "Singleton_AuditLoggercom.bmc.sms.ixscomm.util.AuditLogger". Logger.getLogger
			// returns the same instance for the same name, so anything using that name shares this
			// logger.
			_auditLogger = Logger.getLogger("Singleton_AuditLogger"
					+ AuditLogger.class.getName());
			int iAuditLogLimit = DEFAULT_INT_VALUE;
			int iAuditLongFileCount = DEFAULT_INT_VALUE;
			try {
				String auditLogLimit = auditProp.get(AUDIT_LOG_LIMIT_KEY);
				iAuditLogLimit = null == auditLogLimit
						|| auditLogLimit.trim().length() == 0 ? DEFAULT_AUDIT_LOG_LIMIT
						: Integer.parseInt(auditLogLimit);
				String auditLogFileCount = auditProp
						.get(AUDIT_LOG_FILE_COUNT_KEY);
				iAuditLongFileCount = null == auditLogFileCount
						|| auditLogFileCount.trim().length() == 0 ? DEFAULT_AUDIT_LOG_FILE_COUNT
						: Integer.parseInt(auditLogFileCount);

			} catch (NumberFormatException numForExp) {
				// The file handler is not attached yet, so these records reach only the parent
				// handlers.
				_auditLogger
						.logp(Level.SEVERE, "AuditLogger", "getAuditLogger",
								"Received invalid values for below keys. Please check the IXS.properties file for property values for :\n");
				_auditLogger.logp(Level.SEVERE, "AuditLogger",
						"getAuditLogger", AUDIT_LOG_LIMIT_KEY);
				_auditLogger.logp(Level.SEVERE, "AuditLogger",
						"getAuditLogger", AUDIT_LOG_FILE_COUNT_KEY);
				_auditLogger.logp(Level.SEVERE, "AuditLogger",
						"getAuditLogger",
						"Assigning default values for above parameters.");

				// Defaults replace only values still at zero or below, which includes the -1
				// marker for a value never parsed. A limit parsed before the count failed is kept.
				if (iAuditLogLimit <= 0) {
					iAuditLogLimit = DEFAULT_AUDIT_LOG_LIMIT;
				}
				if (iAuditLongFileCount <= 0) {
					iAuditLongFileCount = DEFAULT_AUDIT_LOG_FILE_COUNT;
				}
			}
			boolean bAuditLogAppend = DEFAULT_AUDIT_LOG_APPEND;
			try {
				// Each file grows to at most iAuditLogLimit bytes before rotating. With the
				// defaults that is 10 files of 50000 bytes, about 500000 bytes in all. Append mode
				// keeps earlier records across restarts.
				auditFileHandler = new FileHandler(auditLogFilename,
						iAuditLogLimit, iAuditLongFileCount, bAuditLogAppend);
			} catch (SecurityException secExp) {
				_auditLogger.logp(Level.SEVERE, "AuditLogger",
						"getAuditLogger", "Security Exception : " + secExp);
				_auditLogger = null;
				return null;
			} catch (IOException ioExp) {
				_auditLogger.logp(Level.SEVERE, "AuditLogger",
						"getAuditLogger", "IO Exception : " + ioExp);
				_auditLogger = null;
				return null;
			}

			// Each line holds Date.toString in the default time zone, the level name, the raw
			// message and a newline. Placeholders in the message are not substituted.
			auditFileHandler.setFormatter(new Formatter() {
				@Override
				public String format(LogRecord rec) {
					StringBuffer buf = new StringBuffer(1000);
					buf.append(new Date());
					buf.append(' ');
					buf.append(rec.getLevel());
					buf.append(' ');

					buf.append(rec.getMessage());
					buf.append('\n');
					return buf.toString();
				}
			});

			try {
				// Records are written as UTF-8 whatever the platform default is.
				auditFileHandler.setEncoding(UTF8_ENCODING);
			} catch (UnsupportedEncodingException useExp) {
				_auditLogger
						.logp(Level.SEVERE, "AuditLogger", "getAuditLogger",
								"Unsupported Encoding Exception : " + useExp);
				auditFileHandler.close();
				_auditLogger = null;
				return null;
			} catch (SecurityException secExp) {
				_auditLogger.logp(Level.SEVERE, "AuditLogger",
						"getAuditLogger", "Security Exception : " + secExp);
				auditFileHandler.close();
				_auditLogger = null;
				return null;
			}

			// Parent handlers stay enabled here, so records also reach handlers such as the root
			// console handler.
			_auditLogger.addHandler(auditFileHandler);

		}
		return _auditLogger;
	}

	/**
	 * formats the audit records with following parameters
	 * 
	 * @param strIxsUser
	 *            : IXS user associated to transaction in IXS with TAFJ
	 * @param strUser
	 *            : TAFJ user associated to transaction in IXS with TAFJ
	 * @param strExeUser
	 *            : TAFJ exeute user to transaction in IXS with TAFJ
	 * @param strSubType
	 *            : TAFJ command of the transaction in IXS with TAFJ
	 * @param strObject
	 *            : TAFJ object of the transaction in IXS with TAFJ
	 * @param strXmlActionId
	 *            : IXS action of the transaction
	 * @param strExplanation
	 *            : Current TAFJ command to run
	 * @return String message of audit formatted parameters passed
	 */
	public static String createAuditMessage(String strIxsUser, String strUser,
			String strExeUser, String strSubType, String strObject,
			String strXmlActionId, String strExplanation) {
		// Null or blank arguments are skipped, and each kept value is followed by one space. For
		// example, ("ixsuser","superuser","superexeuser","subType","object","xmlActionId",null)
		// gives "ixsuser superuser superexeuser subType :object xmlActionId ". All blank gives "".
		String strAuditRecord = "";
		if (null != strIxsUser && strIxsUser.trim().length() > 0) {
			strAuditRecord += strIxsUser + BLANK_SPACE;
		}
		if (null != strUser && strUser.trim().length() > 0) {
			strAuditRecord += strUser + BLANK_SPACE;
		}
		if (null != strExeUser && strExeUser.trim().length() > 0) {
			strAuditRecord += strExeUser + BLANK_SPACE;
		}
		if (null != strSubType && strSubType.trim().length() > 0) {
			strAuditRecord += strSubType + BLANK_SPACE;
		}
		if (null != strObject && strObject.trim().length() > 0) {
			// The colon ties the object to the subtype before it. With no subtype the object is
			// written bare.
			if (null != strSubType && strSubType.trim().length() > 0) {
				strAuditRecord += COLON + strObject + BLANK_SPACE;
			} else {
				strAuditRecord += strObject + BLANK_SPACE;
			}
		}
		if (null != strXmlActionId && strXmlActionId.trim().length() > 0) {
			strAuditRecord += strXmlActionId + BLANK_SPACE;
		}
		if (null != strExplanation && strExplanation.trim().length() > 0) {
			strAuditRecord += strExplanation + BLANK_SPACE;
		}

		return strAuditRecord;

	}

	/**
	 * formats the audit records with following parameters
	 * 
	 * @param strIxsUser
	 *            : IXS user associated to transaction in IXS with TAFJ
	 * @param strUser
	 *            : TAFJ user associated to transaction in IXS with TAFJ
	 * @param strExeUser
	 *            : TAFJ exeute user to transaction in IXS with TAFJ
	 * @param strSubType
	 *            : TAFJ command of the transaction in IXS with TAFJ
	 * @param strObject
	 *            : TAFJ object of the transaction in IXS with TAFJ
	 * @param strXmlActionId
	 *            : IXS action of the transaction
	 * @param strExplanation
	 *            : Current TAFJ command to run
	 * @param strThreadId
	 *            : Thread Id of the Application server.
	 * @return String message of audit formatted parameters passed
	 */
	public static String createAuditMessage(String strIxsUser, String strUser,
			String strExeUser, String strSubType, String strObject,
			String strXmlActionId, String strExplanation, String strThreadId) {
		// Same as the seven-argument form, with "For request -> " and the thread id added last
		// when the thread id is not blank.
		String strAuditRecord = "";

		if (null != strIxsUser && strIxsUser.trim().length() > 0) {
			strAuditRecord += strIxsUser + BLANK_SPACE;
		}
		if (null != strUser && strUser.trim().length() > 0) {
			strAuditRecord += strUser + BLANK_SPACE;
		}
		if (null != strExeUser && strExeUser.trim().length() > 0) {
			strAuditRecord += strExeUser + BLANK_SPACE;
		}
		if (null != strSubType && strSubType.trim().length() > 0) {
			strAuditRecord += strSubType + BLANK_SPACE;
		}
		if (null != strObject && strObject.trim().length() > 0) {
			if (null != strSubType && strSubType.trim().length() > 0) {
				strAuditRecord += COLON + strObject + BLANK_SPACE;
			} else {
				strAuditRecord += strObject + BLANK_SPACE;
			}
		}
		if (null != strXmlActionId && strXmlActionId.trim().length() > 0) {
			strAuditRecord += strXmlActionId + BLANK_SPACE;
		}
		if (null != strExplanation && strExplanation.trim().length() > 0) {
			strAuditRecord += strExplanation + BLANK_SPACE;
		}
		if (null != strThreadId && strThreadId.trim().length() > 0) {
			strAuditRecord += "For request -> " + strThreadId + BLANK_SPACE;
		}

		return strAuditRecord;

	}

	/**
	 * Writes one sample record. It needs auditLogEnable set to true, since otherwise
	 * getAuditLogger returns null.
	 */
	public static void main(String[] args) {
		Logger lag = AuditLogger.getAuditLogger();
		String strAuditMessage = AuditLogger.createAuditMessage("ixsuser",
				"superuser", "superexeuser", "subType", "object",
				"xmlActionId", null);
		lag.log(Level.INFO, strAuditMessage);
	}
}

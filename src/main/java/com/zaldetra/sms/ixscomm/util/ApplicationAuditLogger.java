package com.zaldetra.sms.ixscomm.util;

import com.zaldetra.sms.ixscomm.util.props.Properties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Builds, on first successful use, a file-backed logger for application audit records, and formats
 * audit lines. Settings come from the com.zaldetra.sms.ixs.appAuditLog* properties.
 */
public class ApplicationAuditLogger {
	/**
	 * FileHandler replaces %g with the generation number. With the default count of 10, the files
	 * run from AppAuditLog0.log to AppAuditLog9.log.
	 */
	private static final String DEFAULT_AUDIT_LOG_FILENAME = "AppAuditLog%g.log";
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

	private static Logger _iasLogger = Logger
			.getLogger(ApplicationAuditLogger.class.getName());
	private static Logger _applicationAuditLogger = null;

	/**
	 * Returns Application Audit Logger
	 * 
	 * @return Application Audit Logger
	 */
	public static synchronized Logger getAuditLogger() {

		// Setup runs only while the field is null. When auditing is disabled the method returns
		// null and stores nothing, so every call reads the properties again. Callers must handle a
		// null result.
		if (null == _applicationAuditLogger) {
			Properties auditProp = Properties.getInstance();
			FileHandler auditFileHandler = null;
			String auditLogEnabled = null;
			boolean bAuditLogEnabled = false;
			// retrieve the value of the file.. if true
			// then set the auditLogger
			auditLogEnabled = auditProp
					.get("com.zaldetra.sms.ixs.appAuditLogEnable");
			// Set the flag to enable or disable audit
			if (null != auditLogEnabled && auditLogEnabled.trim().length() > 0) {
				// Only "true", in any letter case, enables auditing. Any other non-blank value,
				// such as "yes", disables it.
				bAuditLogEnabled = Boolean.parseBoolean(auditLogEnabled);
			} else {
				bAuditLogEnabled = DEFAULT_AUDIT_LOG_ENABLED;
			}
			_iasLogger.info("Application Audit Enabled = " + bAuditLogEnabled);
			if (false == bAuditLogEnabled) {
				return null;
			}
			// instantiate the logger
			_applicationAuditLogger = Logger
					.getLogger("Singleton_" + ApplicationAuditLogger.class.getName());
			String auditLogFilename = auditProp
					.get("com.zaldetra.sms.ixs.appAuditLogFilename");
			// Only a missing key falls back to the default name. An empty value is passed on
			// unchanged.
			auditLogFilename = null == auditLogFilename ? DEFAULT_AUDIT_LOG_FILENAME
					: auditLogFilename;
			int iAuditLogLimit = DEFAULT_INT_VALUE;
			int iAuditLongFileCount = DEFAULT_INT_VALUE;
			try {
				String auditLogLimit = auditProp
						.get("com.zaldetra.sms.ixs.appAuditLogLimit");
				iAuditLogLimit = null != auditLogLimit
						&& auditLogLimit.trim().length() > 0 ? Integer
						.parseInt(auditLogLimit) : DEFAULT_AUDIT_LOG_LIMIT;
				String auditLogFileCount = auditProp
						.get("com.zaldetra.sms.ixs.appAuditLogFileCount");
				iAuditLongFileCount = null != auditLogFileCount
						&& auditLogFileCount.trim().length() > 0 ? Integer
						.parseInt(auditLogFileCount)
						: DEFAULT_AUDIT_LOG_FILE_COUNT;

			} catch (NumberFormatException numForExp) {
				// The file handler is not attached yet, so these records reach only the parent
				// handlers.
				_applicationAuditLogger
						.logp(Level.SEVERE, "ApplicationAuditLogger",
								"getAuditLogger",
								"Received invalid values for below keys. Please check the IXS.properties file for property values for :\n");
				_applicationAuditLogger
						.logp(Level.SEVERE, "ApplicationAuditLogger",
								"getAuditLogger",
								"com.zaldetra.sms.ixs.appAuditLogLimit");
				_applicationAuditLogger
						.logp(Level.SEVERE, "ApplicationAuditLogger",
								"getAuditLogger",
								"com.zaldetra.sms.ixs.appAuditLogFileCount");
				_applicationAuditLogger
						.logp(Level.SEVERE, "ApplicationAuditLogger",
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
				// Each file grows to at most iAuditLogLimit bytes before rotating across
				// iAuditLongFileCount files. With the defaults that is 10 files of 50000 bytes,
				// about 500000 bytes in all. Append mode keeps earlier records across restarts.
				auditFileHandler = new FileHandler(auditLogFilename,
						iAuditLogLimit, iAuditLongFileCount, bAuditLogAppend);
			} catch (SecurityException secExp) {
				_applicationAuditLogger.logp(Level.SEVERE,
						"ApplicationAuditLogger", "getAuditLogger",
						"Security Exception : " + secExp);
				_applicationAuditLogger = null;
				return null;
			} catch (IOException ioExp) {
				_applicationAuditLogger.logp(Level.SEVERE,
						"ApplicationAuditLogger", "getAuditLogger",
						"IO Exception : " + ioExp);
				_applicationAuditLogger = null;
				return null;
			}

			// Each line holds a leading space, the raw message and a newline, with no date or
			// level. getMessage is neither localized nor parameter-substituted, so {0}-style
			// placeholders stay literal.
			auditFileHandler.setFormatter(new Formatter() {
				@Override
				public String format(LogRecord rec) {
					StringBuffer buf = new StringBuffer(1000);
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
				_applicationAuditLogger
						.logp(Level.SEVERE, "ApplicationAuditLogger",
								"getAuditLogger", "Unsupported Encoding Exception : "
										+ useExp);
				auditFileHandler.close();
				_applicationAuditLogger = null;
				return null;
			} catch (SecurityException secExp) {
				_applicationAuditLogger.logp(Level.SEVERE,
						"ApplicationAuditLogger", "getAuditLogger",
						"Security Exception : " + secExp);
				auditFileHandler.close();
				_applicationAuditLogger = null;
				return null;
			}

			_applicationAuditLogger.addHandler(auditFileHandler);
			// Keeps audit lines away from the root handlers, so they go only to the audit file.
			_applicationAuditLogger.setUseParentHandlers(false);

		}
		return _applicationAuditLogger;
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
		// Null or blank arguments are skipped, and each kept value is followed by one space, so a
		// non-empty result ends in a space. For example,
		// ("ixsuser","superuser","superexeuser","subType","object","xmlActionId",null) gives
		// "ixsuser superuser superexeuser subType :object xmlActionId ". All blank gives "".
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
		// when given. For example, thread id "42" ends the record with "xmlActionId For request ->
		// 42 ".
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
	 * Writes one sample record. It needs appAuditLogEnable set to true, since otherwise
	 * getAuditLogger returns null.
	 */
	public static void main(String[] args) {
		Logger lag = ApplicationAuditLogger.getAuditLogger();
		String strAuditMessage = ApplicationAuditLogger.createAuditMessage(
				"ixsuser", "superuser", "superexeuser", "subType", "object",
				"xmlActionId", null);
		lag.log(Level.INFO, strAuditMessage);
	}
}

package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.ListParser;
import com.zaldetra.sms.util.StringUtilities;

import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Singleton cache of knowledge base information used by the console.<br>
 * Cell specific information is kept per registered cell: protocol version, enumeration types, event
 * model, data model and time zones, as well as cell specific slot renderers, editors and components.
 * Threads requesting cell information that is not yet present can wait until it is set.<br>
 * The <code>McKbCache</code> also caches cell independent information, such as the general slot
 * renderers, editors and components used in GUI tables, and the date and real value formatting
 * settings.
 */
public class McKbCache implements IMcKbCache {

	/** The one and only instance of the <code>McKbCache</code> */
	private static McKbCache _mcKbCache;

	/** List of the available <code>ValueType</code>s. */
	private static java.util.List _valueTypes = ValueType.getAll();

	/** The actual use of a real value is the raw value display. */
	public static int RealFormat_Raw = 0;

	/** The actual use of a real value is the scientific notation display. */
	public static int RealFormat_Scientific = 1;

	/** The actual use of a real value is the floating notation display. */
	public static int RealFormat_Floating = 2;

	/** The actual use of a real value is the pattern notation display. */
	public static int RealFormat_Pattern = 3;

	/** Default real pattern. Points are replaced according to Locale. */
	public static String _defaultRealPattern = "#,##0.00######";

	/** List of the identifiers of all cells for which information is cached here. */
	private ArrayList _cellNames;
	/** Corresponding list of protocol versions. */
	private ArrayList _cellProtocolVersions;
	/** Corresponding list of enumeration type maps ({@link Map}). */
	private ArrayList _cellEnumTypes;

	/** Corresponding list of event models ({@link McModel}). */
	private ArrayList _cellEventModels;

	/** Corresponding list of data models ({@link McModel}). */
	private ArrayList _cellDataModels;

	/**
	 * Map of cell name to a map of time zone IDs and descriptions for that cell.
	 */
	private Map<String, Map<String, String>> _cellTimeZones = null;
	/**
	 * Corresponding list of synchronization objects for locking on the presence of protocol
	 * information. This is necessary to allow the setting of the protocol version in one thread and to
	 * wait for the information in the requesting threads.
	 */
	private ArrayList _cellProtocolVersionSyncObjects;

	/**
	 * Corresponding list of synchronization objects for locking on the presence of enumeration type
	 * information. This is necessary to allow the setting of the enumeration types in one thread and to
	 * wait for the information in the requesting threads.
	 */
	private ArrayList _cellEnumTypesSyncObjects;

	/**
	 * Corresponding list of synchronization objects for locking on the presence of event model
	 * information. This is necessary to allow the setting of the event model in one thread and to wait
	 * for the information in the requesting threads.
	 */
	private ArrayList _cellEventModelSyncObjects;

	/**
	 * Corresponding list of synchronization objects for locking on the presence of data model
	 * information. This is necessary to allow the setting of the data model in one thread and to wait
	 * for the information in the requesting threads.
	 */
	private ArrayList _cellDataModelSyncObjects;

	/** List of listeners on changes of the configuration. */
	private List _kbConfigListeners;

	/** The current locale. */
	private Locale _locale;

	/** The time zone id to use for all dates. */
	private String _timeZoneId;

	/** The style of date display to use. */
	private int _dateStyle;

	/**
	 * The date format to use for all dates.
	 */
	private DateFormat _dateFormat;

	/**
	 * The decimal separator character for real values. Is derived according to the locale.
	 */
	private char _decimalSeparator;

	/** The actual display format of real values, according to "real_format" system property. */
	private int _realFormat;

	/**
	 * The actual display pattern of real values, according to "real_pattern" system property, and
	 * {@link #_defaultRealPattern}.
	 */
	private String _realPattern;

	/**
	 * The formatter to use for real values in display.
	 */
	private DecimalFormat _realFormatter;

	/**
	 * If true, tool tips are shown.
	 */
	private boolean _showToolTips = false;

	/**
	 * If true, internal names are forced instead of localized resources
	 */
	private boolean _showInternalNames = false;

	/** Set consisting of slots not to be imported. */
	private Set _noImportSlots;

	/**
	 * Corresponding list for each cell ({@link com.zaldetra.sms.util.CellIdentifier}) of slot renderers for
	 * each slot ({@link HashMap} of {@link ValueType}, {@link HashMap} of slot representation type name,
	 * table cell renderer class name ({@link String})).
	 */
	private ArrayList _cellSlotRenderers;

	/**
	 * Slot renderers for each slot ({@link HashMap} of {@link ValueType}, {@link HashMap} of slot
	 * representation type name, table cell renderer class name ({@link String})).
	 */
	private HashMap _slotRenderers;

	/**
	 * Corresponding list for each cell ({@link com.zaldetra.sms.util.CellIdentifier}) of slot editors for
	 * each slot ({@link HashMap} of {@link ValueType}, {@link HashMap} of slot representation type name,
	 * table cell editor object ({@link TableCellEditor})).
	 */
	private ArrayList _cellSlotEditors;

	/**
	 * Slot editors for each slot ({@link HashMap} of {@link ValueType}, {@link HashMap} of slot
	 * representation type name, table cell editor object ({@link TableCellEditor})).
	 */
	private HashMap _slotEditors;

	/**
	 * Corresponding list for each cell ({@link com.zaldetra.sms.util.CellIdentifier}) of slot components for
	 * each slot ({@link HashMap} of {@link ValueType}, {@link HashMap} of slot representation type name,
	 * slot component class name ({@link String})).
	 */
	private ArrayList _cellSlotComponents;

	/**
	 * Slot components for each slot ({@link HashMap} of {@link ValueType}, {@link HashMap} of slot
	 * representation type name, slot component class name ({@link String})).
	 */
	private HashMap _slotComponents;

	// Resource string constants
	private ResourceBundle _kbResource = null;
	private String KB_INFO_DIR = "kb_info_dir";
	private String KB_INFO_DIR_DEFAULT = "kbinfo/";
	private String KB_INFO_RESOURCES = "kb_info_resources";
	private String KB_CORE_RESOURCES = "kb_core_resource";
	private String KB_DEPRECATED_RESOURCES = "kb_deprecated_resource";
	private String KB_INFO_RESOURCES_DEFAULT = KB_CORE_RESOURCES + ", " + KB_DEPRECATED_RESOURCES;
	private String KB_DISABLE_RESOURCES = "kb_disable_resources";
	private String KB_DISABLE_RESOURCES_DEFAULT = "false";

	/**
	 * Find kb_info resources
	 * 
	 * @return the kb_info resource bundle
	 */
	private ResourceBundle getKbResource() {

		// Side effect: the kb_disable_resources property sets _showInternalNames. Only "true", in
		// any case, turns it on, and then getResourceString ignores the bundle.
		_showInternalNames = new Boolean(System.getProperty(KB_DISABLE_RESOURCES, KB_DISABLE_RESOURCES_DEFAULT));
		// A directory without a trailing slash gets one, so "kbinfo" becomes "kbinfo/".
		String iDir = System.getProperty(KB_INFO_DIR, KB_INFO_DIR_DEFAULT);
		if (!iDir.endsWith("/")) {
			iDir = iDir + "/";
		}
		final String dir = iDir;
		
		String iRes = System.getProperty(KB_INFO_RESOURCES, KB_INFO_RESOURCES_DEFAULT);
		// The default "kb_core_resource, kb_deprecated_resource" splits into two names; the space
		// before the second is removed by trim below. Empty entries between adjacent commas are
		// dropped.
		String[] res = iRes.split(",");
		Vector resources = new Vector(res.length);
		for (int i = 0; i < res.length; i++) {
			if (res[i] != null && !res[i].equals("")) {
				resources.add(res[i].trim());
			}
		}

		// The directory path serves as both ID and name of the component handed to the I18N site
		// for resource lookup.
		IConsoleComponent iccDir = new IConsoleComponent() {
			String id = dir;
			public String getID() {
				return id;
			}
			public String getName() {
				return getID();
			}
		};

		return Framework.getInstance().getI18NSite().getResource(iccDir, resources);
	}

	/**
	 * Get a text from the kb_info resource bundles
	 * 
	 * @param key
	 *          key of resource string
	 * @return resource string if found, the key if not
	 */
	public String getResourceString(String key) {
		return getResourceString(key, key);
	}
	/**
	 * Get a text from the kb_info resource bundles
	 * 
	 * @param key
	 *          key of string
	 * @param defaultValue
	 *          default value to return
	 * @return resource string if found, default value if not
	 */
	public String getResourceString(String key, String defaultValue) {
		String result = defaultValue;
		// The default is returned when internal names are forced or when the lookup throws.
		// MissingResourceException is a RuntimeException, and a null bundle's NullPointerException
		// is caught as well.
		if (!_showInternalNames) {
			try {
				result = _kbResource.getString(key);
			} catch (RuntimeException e) {
			}
		}
		return result;
	}

	/**
	 * Standard constructor for the singleton sets up empty structures required to track cell names and
	 * their respective protocol levels, enumeration types, models and slot renderers, editors and
	 * components, and registers the formatters of the representation types.
	 */
	private McKbCache() {
		_cellNames = new ArrayList();
		_cellProtocolVersions = new ArrayList();
		_cellEnumTypes = new ArrayList();
		_cellEventModels = new ArrayList();
		_cellDataModels = new ArrayList();
		_cellTimeZones = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

		_cellProtocolVersionSyncObjects = new ArrayList();
		_cellEnumTypesSyncObjects = new ArrayList();
		_cellEventModelSyncObjects = new ArrayList();
		_cellDataModelSyncObjects = new ArrayList();
		_noImportSlots = new HashSet();
		_kbConfigListeners = Collections.synchronizedList(new ArrayList());

		// Loaded before the slot maps are built; this call also sets _showInternalNames from its
		// system property.
		_kbResource = getKbResource();
		
		// Every value type gets an inner map with a "" entry as the fallback representation. The
		// general add methods ignore value types missing here, so these loops must run before the
		// registrations below.
		_slotEditors = new HashMap(_valueTypes.size());
		for (Iterator iter = _valueTypes.iterator(); iter.hasNext();) {
			ValueType valueType = (ValueType) iter.next();
			HashMap reprEditors = new HashMap();
			_slotEditors.put(valueType, reprEditors);
			// The default editor is a plain text field editor, shared by every table that receives
			// it.
			reprEditors.put("", new DefaultCellEditor(new JTextField()));
		}

		_slotRenderers = new HashMap(_valueTypes.size());
		for (Iterator iter = _valueTypes.iterator(); iter.hasNext();) {
			ValueType valueType = (ValueType) iter.next();
			HashMap reprRenderers = new HashMap();
			_slotRenderers.put(valueType, reprRenderers);
			// Renderers and components are cached as class names and instantiated by reflection on
			// each get.
			reprRenderers.put("", "javax.swing.table.DefaultTableCellRenderer");
		}

		_slotComponents = new HashMap(_valueTypes.size());
		for (Iterator iter = _valueTypes.iterator(); iter.hasNext();) {
			ValueType valueType = (ValueType) iter.next();
			HashMap reprComponents = new HashMap();
			_slotComponents.put(valueType, reprComponents);
			reprComponents.put("", "com.zaldetra.sms.beans.mcobject.DefaultSlotComponent");
		}

		// Cell-specific lists start empty; register adds one map per cell to each.
		_cellSlotRenderers = new ArrayList();
		_cellSlotEditors = new ArrayList();
		_cellSlotComponents = new ArrayList();

		//Event slot renderers.
		addMcSlotRenderer(ValueType.Integer, "date",
				"com.zaldetra.sms.beans.mcobject.DateTimeCellRenderer");
		addMcSlotRenderer(ValueType.Real, "",
				"com.zaldetra.sms.beans.mcobject.RealCellRenderer");

		//base slot components
		
		addMcSlotComponent(ValueType.Integer, "date",
				"com.zaldetra.sms.beans.mcobject.DateSlotComponent");
		// A specific representation type, here "percentage", takes precedence over the value
		// type's "" component.
		addMcSlotComponent(ValueType.Integer, "percentage",
				"com.zaldetra.sms.beans.mcobject.IntegerPercentageSlotComponent");
		addMcSlotComponent(ValueType.Integer, "",
				"com.zaldetra.sms.beans.mcobject.IntegerSlotComponent");
		addMcSlotComponent(ValueType.Real, "percentage",
				"com.zaldetra.sms.beans.mcobject.RealPercentageSlotComponent");
		addMcSlotComponent(ValueType.Real, "",
				"com.zaldetra.sms.beans.mcobject.RealSlotComponent");

		//formatters
		RepresentationType reprType;
		// The constructor installs these formatters on the shared RepresentationType objects, so
		// they exist only once getInstance has run.
		reprType = RepresentationType.getRepresentationType(TypeStructure.Simple, ValueType.Integer,
				"date");
		reprType.setFormatter(new IFormatter() {
			public String format(String value) {
				return formatDate(value);
			}
		});
		reprType = RepresentationType.getRepresentationType(TypeStructure.List, ValueType.Integer,
				"date");
		reprType.setFormatter(new IFormatter() {
			public String format(String value) {
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				boolean first = true;
				// Items are joined as "[a, b]". If the parser yields no elements, the result is
				// "[]".
				ListParser listParser = StringUtilities.getListParser(value);
				while (listParser.hasNext()) {
					if (!first) {
						sb.append(", ");
					}
					sb.append(formatDate(listParser.next()));
					first = false;
				}
				sb.append("]");
				return sb.toString();
			}
		});

		reprType = RepresentationType.getRepresentationType(TypeStructure.Simple, ValueType.Real);
		reprType.setFormatter(new IFormatter() {
			public String format(String value) {
				return formatReal(value);
			}
		});
		reprType = RepresentationType.getRepresentationType(TypeStructure.List, ValueType.Real);
		reprType.setFormatter(new IFormatter() {
			public String format(String value) {
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				boolean first = true;
				ListParser listParser = StringUtilities.getListParser(value);
				while (listParser.hasNext()) {
					if (!first) {
						sb.append(", ");
					}
					sb.append(formatReal(listParser.next()));
					first = false;
				}
				sb.append("]");
				return sb.toString();
			}
		});
		// String list representation
		reprType = RepresentationType.getRepresentationType(TypeStructure.List, ValueType.String);
		reprType.setFormatter(new IFormatter() {
			public String format(String value) {
				// Plain string lists are formatted by StringUtilities, not item by item.
				return StringUtilities.formatList(value);
			}
		});
		// Note list representation
		reprType = RepresentationType.getRepresentationType(TypeStructure.List, ValueType.String,
				"mc_notes");
		reprType.setFormatter(new IFormatter() {
			public String format(String value) {
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				boolean first = true;
				ListParser listParser = StringUtilities.getListParser(value);
				while (listParser.hasNext()) {
					if (!first) {
						sb.append(", ");
					} else {
						first = false;
					}

					// Each note uses three consecutive list elements: a time in seconds, then two
					// text fields, so the element count is expected to be a multiple of three. For
					// example, a time of 1000 becomes 1,000,000 ms. Long.decode also reads "0x" or
					// "#" as hex and a leading 0 as octal. A non-numeric time throws
					// NumberFormatException out of format.
					long timeMillis = (Long.decode(listParser.next()).longValue()) * 1000;
					sb.append(StringUtilities.quote4Baroc(formatDate(timeMillis)));
					sb.append(", ");
					sb.append(StringUtilities.quote4Baroc(listParser.next()));
					sb.append(", ");
					sb.append(StringUtilities.quote4Baroc(listParser.next()));

					first = false;
				}
				sb.append("]");
				return sb.toString();
			}
		});
		// Operations list representation
		reprType = RepresentationType.getRepresentationType(TypeStructure.List, ValueType.String,
				"mc_operations");
		reprType.setFormatter(new IFormatter() {
			public String format(String value) {
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				boolean first = true;
				ListParser listParser = StringUtilities.getListParser(value);
				while (listParser.hasNext()) {
					if (!first) {
						sb.append(", ");
					} else {
						first = false;
					}
					// Each operation uses five consecutive list elements. The first is a time in
					// seconds and goes through formatDate(String), so "0" or "" becomes an empty
					// quoted string. The other four are quoted unchanged.
					sb.append(StringUtilities.quote4Baroc(formatDate(listParser.next())));
					sb.append(", ");
					sb.append(StringUtilities.quote4Baroc(listParser.next()));
					sb.append(", ");
					sb.append(StringUtilities.quote4Baroc(listParser.next()));
					sb.append(", ");
					sb.append(StringUtilities.quote4Baroc(listParser.next()));
					sb.append(", ");
					sb.append(StringUtilities.quote4Baroc(listParser.next()));

					first = false;
				}
				sb.append("]");
				return sb.toString();
			}
		});
	}

	/**
	 * Convert a time in milliseconds to a date string, corresponding to the settings in this knowledge
	 * base cache.
	 * 
	 * @param milliSecs
	 *          time in milliseconds
	 * @return formatted date string.
	 */
	private String formatDate(long milliSecs) {
		DateFormat dateFormat = getDateFormat();

		if (dateFormat == null) {
			// Without a date format, the raw millisecond count is shown.
			return String.valueOf(milliSecs);
		}
		try {
			return dateFormat.format(new Date(milliSecs));
		} catch (NumberFormatException e) {
			// Should never get here, but display raw value if it happens.
			return String.valueOf(milliSecs);
		}
	}

	/**
	 * Convert a date string to a date representation. An empty string is returned if value represents
	 * the zero date. If value does not represent a valid date string, it is returned unchanged. <BR>
	 * The date format is provided by this cache.
	 * 
	 * @param value
	 *          the date string to convert.
	 */
	private String formatDate(String value) {
		// Null, empty and "0" all count as the zero date and display as an empty string.
		if (value == null || value.equals("") || value.equals("0")) {
			// Zero date returned as empty string.
			return "";
		} else {
			// The time / date value is the UTC date in seconds.
			// We need to multiply time with 1000 to get milliseconds.
			getInstance();
		}
		// Appending "000" turns seconds into milliseconds as text, without arithmetic. For
		// example, "86400" becomes "86400000" and "-5" becomes "-5000".
		String millis = value + "000";
		DateFormat dateFormat = getDateFormat();
		// Without a date format, the millisecond text built above is returned.
		if (dateFormat == null) {
			return millis;
		}
		try {
			return dateFormat.format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			// This would happen if value contains an invalid date string
			return value;
		}
	}

	/**
	 * Convert a real value string to a real representation. An empty string is returned if value is null
	 * or empty. If value does not represent a valid real string, it is returned unchanged.
	 * 
	 * @param value
	 *          the real string to convert.
	 */
	private String formatReal(String value) {

		if (value == null || value.equals("")) {
			// Return empty string.
			return "";
		}

		// The real format stays 0 until setLocale runs, because the int field defaults to zero.
		// Until then every real value is shown raw.
		if (getRealFormat() == RealFormat_Raw) {
			// Display raw value.
			return value;
		}

		// Scientific mode shows the input text unchanged, the same as raw.
		if (getRealFormat() == RealFormat_Scientific) {
			// If the actual pattern is the scientific notation, display the raw
			// value.
			return value;
		}

		if (getRealFormat() == RealFormat_Floating) {
			// If the actual pattern is the floating notation,
			// display the value converted to the floating notation.
			try {
				// Double.toString switches to E notation outside roughly 1e-3 to 1e7. For example,
				// "12345678" becomes "1.2345678E7", "0.0001" becomes "1.0E-4" and "1e3" becomes
				// "1000.0". Only the '.' is then swapped for the locale separator, giving "1000,0"
				// for a comma locale.
				String s = new Double(value).toString();
				if (getDecimalSeparator() == '.') {
					return s;
				} else {
					return s.replace('.', getDecimalSeparator());
				}
			} catch (NumberFormatException e) {
				// This would happen if value is not a number.
				return value;
			}
		} else if (getRealFormat() == RealFormat_Pattern) {
			// If the actual pattern is the pattern notation,
			// display the value converted to the pattern notation.
			try {
				// With the default pattern "#,##0.00######" the result has 2 to 8 fraction digits.
				// For example, 1234.5 becomes "1,234.50" in an English locale and "1.234,50" in a
				// German one, and 0.123456789 rounds to "0.12345679".
				return getRealFormatter().format(new Double(value));
			} catch (NumberFormatException e) {
				// This would happen if value is not a number.
				return value;
			}
		} else {
			// Display the value without any modification.
			return value;
		}
	}

	/**
	 * Get the current (only) instance of the singleton cache. Create it upon the first get request.
	 * 
	 * @return the singleton instance
	 */
	public static McKbCache getInstance() {
		// Created lazily on the first call; the cache and its formatters do not exist before then.
		if (_mcKbCache == null) {
			_mcKbCache = new McKbCache();
		}
		return _mcKbCache;
	}

	// CELL REGISTRATION

	// Cell identifiers ----------------------

	/**
	 * Get a list of all {@link CellIdentifier}s registered with the knowledge base cache.
	 * 
	 * @return list of registered CellIdentifiers.
	 */
	public List getCellIds() {
		// A new list of new CellIdentifier objects in registration order; changing it does not
		// affect the cache.
		ArrayList cellIds = new ArrayList();
		for (Iterator iter = _cellNames.iterator(); iter.hasNext();) {
			String cellName = (String) iter.next();
			cellIds.add(new CellIdentifier(cellName));
		}
		return cellIds;
	}

	/**
	 * Check whether {@link CellIdentifier} is registered with this cache.
	 * 
	 * @param cellId
	 *          the {@link CellIdentifier} to check.
	 * @return <code>true</code> if the cell identified is registered.
	 */
	public boolean isCellRegistered(CellIdentifier cellId) {
		for (Iterator iter = _cellNames.iterator(); iter.hasNext();) {
			String cellName = (String) iter.next();
			// Matches on identifier strings, not on CellIdentifier objects.
			if (cellName.equals(cellId.getIdentifier())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Register the {@link CellIdentifier} with the knowledge base cache. This first step is needed, so
	 * that other entries in the cache may exist inside the knowledge base cache. If the
	 * {@link CellIdentifier} is already registered, nothing happens.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} to register.
	 */
	public synchronized void register(CellIdentifier cellId) {
		// All twelve parallel lists must grow by one entry together, so a cell has the same index
		// in each. A duplicate registration changes nothing.
		int cellIndex = _cellNames.indexOf(cellId.getIdentifier());

		if (cellIndex == -1) {
			_cellNames.add(cellId.getIdentifier());
			// Version, enum types and models start as null. That null is what makes the getters
			// wait until the matching setter runs.
			_cellProtocolVersions.add(null);
			_cellEnumTypes.add(null);
			_cellEventModels.add(null);
			_cellDataModels.add(null);
			// Each cell gets its own monitor per kind of information, so setting one cell's data
			// wakes only that cell's waiters.
			_cellProtocolVersionSyncObjects.add(new Object());
			_cellEnumTypesSyncObjects.add(new Object());
			_cellEventModelSyncObjects.add(new Object());
			_cellDataModelSyncObjects.add(new Object());
			_cellSlotRenderers.add(new HashMap(_valueTypes.size()));
			_cellSlotEditors.add(new HashMap(_valueTypes.size()));
			_cellSlotComponents.add(new HashMap(_valueTypes.size()));
		}
	}

	/**
	 * Unregister the {@link CellIdentifier} from the knowledge base cache. All related entries in the
	 * cache for this cell are cleared. If the {@link CellIdentifier} is not registered, nothing happens.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} to unregister.
	 */
	public synchronized void unregister(CellIdentifier cellId) {
		int cellIndex = _cellNames.indexOf(cellId.getIdentifier());

		if (cellIndex == -1) {
			return;
		} else {
			// Removes the same index from every parallel list so the remaining cells stay aligned.
			// Time zones in _cellTimeZones are not touched here; unset removes them.
			_cellNames.remove(cellIndex);
			_cellProtocolVersions.remove(cellIndex);
			_cellEnumTypes.remove(cellIndex);
			_cellEventModels.remove(cellIndex);
			_cellDataModels.remove(cellIndex);
			_cellProtocolVersionSyncObjects.remove(cellIndex);
			_cellEnumTypesSyncObjects.remove(cellIndex);
			_cellEventModelSyncObjects.remove(cellIndex);
			_cellDataModelSyncObjects.remove(cellIndex);
			_cellSlotRenderers.remove(cellIndex);
			_cellSlotEditors.remove(cellIndex);
			_cellSlotComponents.remove(cellIndex);
		}
	}

	/**
	 * Unset all cached information for cell from the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell to unset.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void unset(CellIdentifier cellId) throws CellNotRegisteredException {
		int cellIndex = _cellNames.indexOf(cellId.getIdentifier());

		if (cellIndex == -1) {
			// Unlike unregister, an unknown cell raises CellNotRegisteredException here.
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			// Registration, renderers, editors and components stay in place. Only version, enum
			// types, models and time zones are cleared, so the blocking getters wait again until
			// new values are set.
			_cellProtocolVersions.set(cellIndex, null);
			_cellEnumTypes.set(cellIndex, null);
			_cellEventModels.set(cellIndex, null);
			_cellDataModels.set(cellIndex, null);
			
			if (_cellTimeZones.containsKey(cellId.getIdentifier())) {
				Map<String, String> mapTimeZones = _cellTimeZones.get(cellId
						.getIdentifier());
				if (mapTimeZones != null) {
					// Clearing the inner map also empties any map a caller obtained earlier from
					// getTimeZones, because that caller holds this same object.
					mapTimeZones.clear();
					mapTimeZones = null;
				}
				
				_cellTimeZones.remove(cellId.getIdentifier());				
			}
		}
	}

	// Protocol versions ----------------------

	/**
	 * Set the protocol version of a particular cell in the knowledge base cache. A blocked thread
	 * waiting for the protocol version is unblocked and notified.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the protocol version is known for.
	 * @param protocolVersion
	 *          the protocol version as {@link Integer}.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void setProtocolVersion(CellIdentifier cellId, Integer protocolVersion)
			throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.toString());
		} else {
			// The value is stored before notifyAll, so a woken waiter that re-reads the list finds
			// it.
			_cellProtocolVersions.set(index, protocolVersion);
			// Notify every thread waiting for the protocol version.
			Object syncObject = _cellProtocolVersionSyncObjects.get(index);
			// notifyAll must be called while holding the monitor of the same object the getters
			// wait on.
			synchronized (syncObject) {
				syncObject.notifyAll();
			}
		}
	}

	/**
	 * Get the protocol version of a particular cell in the knowledge base cache. If the protocol version
	 * is not yet known, the requesting thread waits until it is set. The wait is unlimited (i.e. it
	 * ends once a version is stored, or if the thread is interrupted).
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the protocol version is requested for.
	 * @return the protocol version, or -1 if the wait was interrupted before one was stored.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public int getProtocolVersion(CellIdentifier cellId) throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			Integer protocolVersion = (Integer) _cellProtocolVersions.get(index);
			// The null check runs outside the monitor, so the getter waits only when no version
			// has been stored yet.
			if (protocolVersion != null) {
				return protocolVersion.intValue();
			} else {
				// If the protocol version is not present, wait for the thread setting it
				// to indicate
				// that it has done so.
				Object syncObject = _cellProtocolVersionSyncObjects.get(index);
				try {
					synchronized (syncObject) {
						// Waits with no limit until a version is stored. An interruption is printed
						// and swallowed, which clears the thread's interrupt status, and the list is
						// read again.
						while (_cellProtocolVersions.get(index) == null) {
							syncObject.wait();
						}
					}
				} catch (InterruptedException e) {
					System.out.println(" McKbCache getProtocolVersion " + cellId
							+ " InterruptedException: " + e);
				}
				// Get the protocolVersion again.
				protocolVersion = (Integer) _cellProtocolVersions.get(index);
				return protocolVersion != null ? protocolVersion.intValue() : -1;
			}
		}
	}

	/**
	 * Get the protocol version of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the protocol version is requested for.
	 * @param timeOut
	 *          The number of milliseconds spent waiting for the protocol version in case it's not yet in
	 *          the cache.
	 * @return the protocol version or -1 if it is not available.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public int getProtocolVersion(CellIdentifier cellId, int timeOut)
			throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());
		Integer protocolVersion;

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			protocolVersion = (Integer) _cellProtocolVersions.get(index);
			if (protocolVersion != null) {
				return protocolVersion.intValue();
			} else {
				// If the protocol version is not present yet, wait for at most
				// timeout
				// milliseconds.
				int waiting4Time = 0;
				// Polls every 10 ms instead of waiting on the sync object. With timeOut 100 the
				// counter runs 0, 10, ..., 100, so it sleeps up to 11 times, about 110 ms. With
				// timeOut 0 the counter never advances, so it polls until a version is set. A
				// negative timeOut skips the loop and yields -1 at once.
				while (protocolVersion == null && waiting4Time <= timeOut) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println(" McKbCache getProtocolVersion " + cellId
								+ " InterruptedException: " + e);
					}
					if (timeOut > 0) {
						waiting4Time += 10;
					}
					// Get the protocolVersion again.
					protocolVersion = (Integer) _cellProtocolVersions.get(index);
				}

				if (protocolVersion != null) {
					return protocolVersion.intValue();
				} else {
					// If still no protocol version available, return -1.
					return -1;
				}
			}
		}
	}

	// Enumeration types ----------------------

	/**
	 * Set the enumeration types of a particular cell in the knowledge base cache. A blocked thread
	 * waiting for the enumeration types is unblocked and notified. Furthermore the enumeration type slot
	 * editors are set up to contain the values of the enumerations.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the enumeration types are known for.
	 * @param enumTypes
	 *          a {@link Map} of all enumeration types indexed by their names.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void setEnumTypes(CellIdentifier cellId, Map enumTypes)
			throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			_cellEnumTypes.set(index, enumTypes);
			// Every enum type gets a combo box editor with its values, keyed by the type name
			// under ValueType.Enumeration for this cell. Editors for types no longer in the map
			// are not removed.
			if (enumTypes != null) {
				for (Iterator iter = enumTypes.values().iterator(); iter.hasNext();) {
					EnumerationType enumType = (EnumerationType) iter.next();
					JComboBox cb = new JComboBox(enumType.getEnumValues());
					this.addMcSlotEditor(cellId, ValueType.Enumeration, enumType.getName(),
							new DefaultCellEditor(cb));
				}
			}
			// notify threads waiting for enum types
			Object syncObject = _cellEnumTypesSyncObjects.get(index);
			synchronized (syncObject) {
				syncObject.notifyAll();
			}
		}
	}

	/**
	 * Add an enumeration type to a particular cell in the knowledge base cache. Slots of the cell's
	 * models that refer to this enumeration type by name are updated.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the enumeration types are known for.
	 * @param enumTypeName
	 *          the enumeration type name.
	 * @param enumValues
	 *          the enum value names for the enumeration type.
	 * @return the enumeration type added.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public EnumerationType addEnumType(CellIdentifier cellId, String enumTypeName, String[] enumValues)
			throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			Map enumTypes = (Map) _cellEnumTypes.get(index);

			// With no map yet, an empty one is stored through setEnumTypes, which wakes waiting
			// threads. They see this same map object, which receives the new type on the next
			// line.
			if (enumTypes == null) {
				enumTypes = new HashMap();
				setEnumTypes(cellId, enumTypes);
			}

			EnumerationType enumType = new EnumerationType(enumTypeName, enumValues);
			// A type added here gets no combo box editor; only setEnumTypes registers those. An
			// existing type with the same name is replaced.
			enumTypes.put(enumTypeName, enumType);

			// A timeout of 0 makes the event model lookup return at once instead of waiting.
			McModel eventModel = getEventModel(cellId, 0);
			if (eventModel != null) {
				for (Iterator classIter = eventModel.getClasses().iterator(); classIter.hasNext();) {
					McClass mcClass = (McClass) classIter.next();
					for (Iterator slotIter = mcClass.getSlots().iterator(); slotIter.hasNext();) {
						McSlot mcSlot = (McSlot) slotIter.next();
						// Only slots still bound to the non-existent marker, compared by identity,
						// and whose representation type equals the new type name are rebound.
						// Slots already bound to a type are left alone.
						if (mcSlot.getEnumType() == EnumerationType.getNonExistantEnumType()
								&& mcSlot.getReprType().equals(enumTypeName)) {
							mcSlot.setEnumType(enumType);
						}
					}
				}
			}

			McModel dataModel = getDataModel(cellId, -1);
			if (dataModel != null) {
				for (Iterator classIter = dataModel.getClasses().iterator(); classIter.hasNext();) {
					McClass mcClass = (McClass) classIter.next();
					for (Iterator slotIter = mcClass.getSlots().iterator(); slotIter.hasNext();) {
						McSlot mcSlot = (McSlot) slotIter.next();
						if (mcSlot.getEnumType() == EnumerationType.getNonExistantEnumType()
								&& mcSlot.getReprType().equals(enumTypeName)) {
							mcSlot.setEnumType(enumType);
						}
					}
				}
			}

			return enumType;
		}
	}

	/**
	 * Get the enumeration types of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the enumeration types are known for.
	 * @return all enumeration types of the specified cell.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public Map getEnumTypes(CellIdentifier cellId) throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			// If the enumTypes is not present, wait for the thread setting it to
			// indicate
			// that it has done so.
			Map enumTypes = (Map) _cellEnumTypes.get(index);
			if (enumTypes != null) {
				return enumTypes;
			} else {
				// wait for thread setting the cells enum types.
				Object syncObject = _cellEnumTypesSyncObjects.get(index);
				try {
					synchronized (syncObject) {
						syncObject.wait();
					}
				} catch (InterruptedException e) {
					System.out.println(" McKbCache getEnumTypes " + cellId
							+ " InterruptedException: " + e);
				}
				// Get the enum types again.
				return (Map) _cellEnumTypes.get(index);
			}
		}
	}

	/**
	 * Get an enumeration type with a given name of a particular cell.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the enumeration types are known for.
	 * @param EnumName
	 *          the name of the enum type to look for.
	 * @return the found enum type, or the non existent enum type if not found.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public EnumerationType getEnumType(CellIdentifier cellId, String EnumName)
			throws CellNotRegisteredException {

		// Blocks through getEnumTypes until the cell's enum types are set. An unknown name gives
		// the non-existent marker, never null.
		EnumerationType enumType = (EnumerationType) getEnumTypes(cellId).get(EnumName);
		if (enumType != null) {
			return enumType;
		} else {
			return EnumerationType.getNonExistantEnumType();
		}

	}

	/**
	 * Get the enumeration types of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the enumeration types are known for.
	 * @param timeOut
	 *          maximum waiting time before enumeration types should be available.
	 * @return all enumeration types of the specified cell or null if not available.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public Map getEnumTypes(CellIdentifier cellId, int timeOut) throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());
		Map enumTypes;

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			enumTypes = (Map) _cellEnumTypes.get(index);
			if (enumTypes != null) {
				// An empty enum type map is read as the "does not exist" marker and reported as
				// null. This includes the fresh empty map addEnumType stores before its first put.
				if (enumTypes.size() == 0) {
					// Return null if we got a non existing marker
					return null;
				}
				return enumTypes;
			} else {
				// If the enum types are not present yet, wait for at most timeOut
				// milliseconds.
				int waiting4Time = 0;
				// Same polling as the timed protocol version getter: 10 ms steps, timeOut 0 polls
				// until set, and a negative timeOut returns null at once.
				while (enumTypes == null && waiting4Time <= timeOut) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println(" McKbCache getEnumTypes " + cellId
								+ " InterruptedException: " + e);
					}
					if (timeOut > 0) {
						waiting4Time += 10;
					}
					// Get the enum types again.
					enumTypes = (Map) _cellEnumTypes.get(index);
				}

				if (enumTypes != null) {
					if (enumTypes.size() == 0) {
						// Return null if we got a non existing marker
						return null;
					}
					return enumTypes;
				} else {
					// If still no enum types available, return null.
					return null;
				}
			}
		}
	}

	// Models ----------------------

	/**
	 * Return the model of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the model is known for.
	 * @param ModelType
	 *          type of {@link McModel} to return: 0 for the event model, 1 for the data model.
	 * @return the specified model for the specified cell.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McModel getModel(CellIdentifier cellId, byte ModelType)
			throws CellNotRegisteredException {
		// Model type 0 is the event model and 1 the data model; any other value yields null.
		if (ModelType == 0) {
			return getEventModel(cellId);
		} else if (ModelType == 1) {
			return getDataModel(cellId);
		} else {
			return null;
		}
	}

	/**
	 * Return the model of a particular cell in the knowledge base cache
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the model is known for.
	 * @param ModelType
	 *          type of {@link McModel} to return: 0 for the event model, 1 for the data model.
	 * @param timeOut
	 *          maximum waiting time before model should be available.
	 * @return the specified model for the specified cell.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McModel getModel(CellIdentifier cellId, byte ModelType, int timeOut)
			throws CellNotRegisteredException {
		if (ModelType == 0) {
			return getEventModel(cellId, timeOut);
		} else if (ModelType == 1) {
			return getDataModel(cellId, timeOut);
		} else {
			return null;
		}
	}

	/**
	 * Set the event model of a particular cell in the knowledge base cache. A blocked thread waiting for
	 * the event model is unblocked and notified.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the event model is known for.
	 * @param eventModel
	 *          the event model {@link McModel}.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void setEventModel(CellIdentifier cellId, McModel eventModel)
			throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			_cellEventModels.set(index, eventModel);
			// notify threads waiting for the event model
			Object syncObject = _cellEventModelSyncObjects.get(index);
			synchronized (syncObject) {
				syncObject.notifyAll();
			}
		}
	}

	/**
	 * Get the event model of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the event model is known for.
	 * @return the event model {@link McModel}.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McModel getEventModel(CellIdentifier cellId) throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			// If the event model is not present, wait for the thread setting it to
			// indicate
			// that it has done so.
			McModel eventModel = (McModel) _cellEventModels.get(index);
			// Blocks with no limit until setEventModel runs. An interruption is printed and
			// swallowed, and the list is read again.
			if (eventModel != null) {
				return eventModel;
			} else {
				// wait for thread setting the cell's event model.
				Object syncObject = _cellEventModelSyncObjects.get(index);
				try {
					synchronized (syncObject) {
						syncObject.wait();
					}
				} catch (InterruptedException e) {
					System.out.println(" McKbCache getEventModel " + cellId
							+ " InterruptedException: " + e);
				}
				// Get the eventModel again.
				return (McModel) _cellEventModels.get(index);
			}
		}
	}

	/**
	 * Get the event model of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the event model is known for.
	 * @param timeOut
	 *          maximum waiting time before event model should be available.
	 * @return the event model {@link McModel}.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McModel getEventModel(CellIdentifier cellId, int timeOut)
			throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		McModel eventModel;

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			eventModel = (McModel) _cellEventModels.get(index);
			if (eventModel != null) {
				return eventModel;
			} else {
				// If the event model is not present yet, wait for at most timeOut
				// milliseconds.
				int waiting4Time = 0;
				// Unlike the protocol and data model waits, the loop uses "<" and always advances
				// the counter. A timeOut of 0 or below returns at once without sleeping, which is
				// why addEnumType passes 0. With timeOut 100 it sleeps at most 10 times, about 100
				// ms.
				while (eventModel == null && waiting4Time < timeOut) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println(" McKbCache getEventModel " + cellId
								+ " InterruptedException: " + e);
					}
					waiting4Time += 10;
					// Get the event model again.
					eventModel = (McModel) _cellEventModels.get(index);
				}

				// McModel.Undefined is turned into null only on this path, after waiting. The
				// immediate return above and the untimed getter hand a stored McModel.Undefined
				// back as it is.
				if (eventModel != null) {
					if (eventModel != McModel.Undefined) {
						return eventModel;
					} else {
						return null;
					}
				} else {
					// If still no event model available, return null.
					return null;
				}
			}
		}
	}

	/**
	 * Set the data model of a particular cell in the knowledge base cache. A blocked thread waiting for
	 * the data model is unblocked and notified.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the data model is known for.
	 * @param dataModel
	 *          the data model {@link McModel}.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void setDataModel(CellIdentifier cellId, McModel dataModel)
			throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {
			_cellDataModels.set(index, dataModel);
			// notify threads waiting for data model
			Object syncObject = _cellDataModelSyncObjects.get(index);
			synchronized (syncObject) {
				syncObject.notifyAll();
			}
		}
	}

	/**
	 * Get the data model of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the data model is known for.
	 * @return the data model {@link McModel}.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McModel getDataModel(CellIdentifier cellId) throws CellNotRegisteredException {
		// A null cellId returns null before any registration check. The other getters would throw
		// NullPointerException on cellId.getIdentifier().
		if (null == cellId) {
			return null;
		}

		int index = _cellNames.indexOf(cellId.getIdentifier());

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {

			// Blocks until the protocol version is known, so this getter waits for the version
			// first and then for the model.
			int protocolVersion = getProtocolVersion(cellId);
			// Protocol version 0 has no data model.
			if (protocolVersion == 0) {
				return null;
			}

			McModel dataModel = (McModel) _cellDataModels.get(index);
			if (dataModel != null) {
				return dataModel;
			} else {
				// wait for the thread setting the cell's data model.
				Object syncObject = _cellDataModelSyncObjects.get(index);
				try {
					synchronized (syncObject) {
						syncObject.wait();
					}
				} catch (InterruptedException e) {
					System.out.println(" McKbCache getDataModel " + cellId
							+ " InterruptedException: " + e);
				}
				// Get the data model again.
				return (McModel) _cellDataModels.get(index);
			}
		}
	}

	/**
	 * Get the data model of a particular cell in the knowledge base cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the data model is known for.
	 * @param timeOut
	 *          maximum waiting time before data model should be available.
	 * @return the data model {@link McModel}.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McModel getDataModel(CellIdentifier cellId, int timeOut)
			throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		McModel dataModel;

		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		} else {

			// The timeout bounds this protocol version lookup as well as the model wait below.
			int protocolVersion = getProtocolVersion(cellId, timeOut);
			// Protocol version 0 has no data model, and -1 means no version is available.
			if (protocolVersion == 0 || protocolVersion == -1) {
				return null;
			}

			dataModel = (McModel) _cellDataModels.get(index);
			if (dataModel != null) {
				return dataModel;
			} else {

				// If the data model is not present yet, wait for at most timeOut
				// milliseconds.
				int waiting4Time = 0;
				// Same polling rules as the timed protocol version getter. A timeOut of 0 polls
				// until a model is set, and a negative one returns null at once.
				while (dataModel == null && waiting4Time <= timeOut) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println(" McKbCache getDataModel " + cellId
								+ " InterruptedException: " + e);
					}
					if (timeOut > 0) {
						waiting4Time += 10;
					}
					// Get the data model again.
					dataModel = (McModel) _cellDataModels.get(index);
				}

				if (dataModel != null) {
					if (dataModel != McModel.Undefined) {
						return dataModel;
					} else {
						return null;
					}
				} else {
					// If still no data model available, return null.
					return null;
				}
			}
		}
	}

	/**
	 * Get the class identified with <code>oid</code> from the cell <code>cellId</code>. The nearest
	 * common ancestor will be returned if the class does not exist. The event model is searched if the
	 * OID starts with 1, otherwise the data model.
	 * 
	 * @param cellId
	 *          the {@link CellIdentifier} of the cell the class is requested for.
	 * @param oid
	 *          the class OID as String representation.
	 * @return the class identified with <code>oid</code>. null if the model is not available.
	 * @throws OidFormatException
	 *           if the OID is invalid.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McClass getClassByOid(CellIdentifier cellId, String oid) throws CellNotRegisteredException,
			OidFormatException {

		// The first OID component picks the model: 1 selects the event model (type 0), any other
		// value selects the data model (type 1). For example, "1.2.3" searches the event model.
		int[] oidArray = convertOid2Array(oid);
		// An OID with no tokens gives an empty array, so this index throws
		// ArrayIndexOutOfBoundsException, not OidFormatException.
		if (oidArray[0] == 1) {
			// select event model
			return getClassByOid(cellId, (byte) 0, oidArray);
		} else {
			// select data model
			return getClassByOid(cellId, (byte) 1, oidArray);
		}
	}

	/**
	 * Get the class identified with <code>oid</code> from the cell <code>cellId</code>. The nearest
	 * common ancestor will be returned if the class does not exist.
	 * 
	 * @param cellId
	 *          the {@link CellIdentifier} of the cell the class is requested for.
	 * @param modelType
	 *          model type to look into.
	 * @param oid
	 *          the class OID as String representation.
	 * @return the class identified with <code>oid</code>. null if the model is not available.
	 * @throws OidFormatException
	 *           if the OID is invalid.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McClass getClassByOid(CellIdentifier cellId, byte modelType, String oid)
			throws CellNotRegisteredException, OidFormatException {

		int[] oidArray = convertOid2Array(oid);
		return getClassByOid(cellId, modelType, oidArray);
	}

	/**
	 * Get the class identified with <code>oid</code>. The nearest common ancestor will be returned if
	 * the class does not exist. Return null if model not available.
	 * 
	 * @param cellId
	 *          the {@link CellIdentifier} of cell for which the class is requested.
	 * @param oid
	 *          the class OID as int array.
	 * @return the class identified with <code>oid</code>. null if the model is not available.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	private McClass getClassByOid(CellIdentifier cellId, byte modelType, int[] oid)
			throws CellNotRegisteredException, OidFormatException {

		McModel model = getModel(cellId, modelType);
		if (model == null) {
			return null;
		}
		return model.getRootClass().getAncestorClassByOid(oid);
	}

	/**
	 * Get the class identified with <code>oid</code> from the cell <code>cellId</code>. The nearest
	 * common ancestor will be returned if the class does not exist. The event model is searched if the
	 * OID starts with 1, otherwise the data model.
	 * 
	 * @param cellId
	 *          the {@link CellIdentifier} of the cell the class is requested for.
	 * @param oid
	 *          the class OID as String representation.
	 * @param timeOut
	 *          maximum waiting time before the model should be available.
	 * @return the class identified with <code>oid</code>. null if the model is not available.
	 * @throws OidFormatException
	 *           if the OID is invalid.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McClass getClassByOid(CellIdentifier cellId, String oid, int timeOut)
			throws CellNotRegisteredException, OidFormatException {

		int[] oidArray = convertOid2Array(oid);
		if (oidArray[0] == 1) {
			// select event model
			return getClassByOid(cellId, (byte) 0, oidArray, timeOut);
		} else {
			// select data model
			return getClassByOid(cellId, (byte) 1, oidArray, timeOut);
		}
	}

	/**
	 * Get the class identified with <code>oid</code>. The nearest common ancestor will be returned if
	 * the class does not exist.
	 * 
	 * @param cellId
	 *          the {@link CellIdentifier} of the cell the class is requested for.
	 * @param modelType
	 *          model to search for class.
	 * @param oid
	 *          the class OID as String representation.
	 * @param timeOut
	 *          maximum waiting time before the model should be available.
	 * @return the class identified with <code>oid</code>. null if the model is not available.
	 * @throws OidFormatException
	 *           if the OID is invalid.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public McClass getClassByOid(CellIdentifier cellId, byte modelType, String oid, int timeOut)
			throws CellNotRegisteredException, OidFormatException {
		int[] oidArray = convertOid2Array(oid);
		return getClassByOid(cellId, modelType, oidArray, timeOut);
	}

	/**
	 * Get the class identified with <code>oid</code>. The nearest common ancestor will be returned if
	 * the class does not exist. Return null if model not available.
	 * 
	 * @param cellId
	 *          the {@link CellIdentifier} of cell for which the class is requested.
	 * @param modelType
	 *          model to search for class.
	 * @param oid
	 *          the class OID as int array.
	 * @param timeOut
	 *          maximum waiting time before the model should be available.
	 * @return the class identified with <code>oid</code>. null if the model is not available.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	private McClass getClassByOid(CellIdentifier cellId, byte modelType, int[] oid, int timeOut)
			throws CellNotRegisteredException, OidFormatException {

		McModel model = getModel(cellId, modelType, timeOut);
		if (model == null) {
			return null;
		}
		return model.getRootClass().getAncestorClassByOid(oid);
	}

	/**
	 * Get the class identified by <code>name</code>, searching for it in the cell's model identified by
	 * <code>cellId</code> and <code>modelType</code> for a class with that name.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the class is expected to be in.
	 * @param modelType
	 *          model to look into.
	 * @param name
	 *          the class name for which a corresponding class is searched.
	 * @return the {@link McClass} defined by <code>name</code> in the MC model of the cell. null if no
	 *         such class exists.
	 */
	public McClass getClassByName(CellIdentifier cellId, byte modelType, String name)
			throws CellNotRegisteredException {
		McModel model = getModel(cellId, modelType);
		if (model == null) {
			return null;
		}
		return model.getClassByName(name);
	}

	/**
	 * Get the class identified by <code>name</code>, searching for it in the cell's model identified by
	 * <code>cellId</code> and <code>modelType</code> for a class with that name.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the class is expected to be in.
	 * @param modelType
	 *          model to look into.
	 * @param name
	 *          the class name for which a corresponding class is searched.
	 * @param timeOut
	 *          maximum waiting time before the model should be available.
	 * @return the {@link McClass} defined by <code>name</code> in the MC model of the cell. null if no
	 *         such class exists.
	 */
	public McClass getClassByName(CellIdentifier cellId, byte modelType, String name, int timeOut)
			throws CellNotRegisteredException {
		McModel model = getModel(cellId, modelType, timeOut);
		if (model == null) {
			return null;
		}
		return model.getClassByName(name);
	}

	/**
	 * Get the class identified by <code>name</code>, searching for it in the cell identified by
	 * <code>cellId</code> for a class with that name. First search the event model, then search the data
	 * model.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the class is expected to be in.
	 * @param name
	 *          the class name for which a corresponding class is searched.
	 * @return the {@link McClass} defined by <code>name</code> in the MC model of the cell. null if no
	 *         such class exists.
	 */
	public McClass getClassByName(CellIdentifier cellId, String name) throws CellNotRegisteredException {
		// The data model is searched only when the event model has no class with that name. Both
		// lookups block until their model is set.
		McClass mcClass = getClassByName(cellId, (byte) 0, name);
		if (mcClass != null) {
			return mcClass;
		} else {
			mcClass = getClassByName(cellId, (byte) 1, name);
			return mcClass;
		}
	}

	/**
	 * Get the class identified by <code>name</code>, searching for it in the cell identified by
	 * <code>cellId</code> for a class with that name. First search the event model, then search the data
	 * model.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the class is expected to be in.
	 * @param name
	 *          the class name for which a corresponding class is searched.
	 * @param timeOut
	 *          maximum waiting time before the model should be available.
	 * @return the {@link McClass} defined by <code>name</code> in the MC model of the cell. null if no
	 *         such class exists.
	 * @throws CellNotRegisteredException
	 */
	public McClass getClassByName(CellIdentifier cellId, String name, int timeOut)
			throws CellNotRegisteredException {
		McClass mcClass = getClassByName(cellId, (byte) 0, name, timeOut);
		if (mcClass != null) {
			return mcClass;
		} else {
			mcClass = getClassByName(cellId, (byte) 1, name, timeOut);
			return mcClass;
		}
	}

	/**
	 * Get the component class from the data model of a cell. Cells with a protocol version below 7 use
	 * the pre 5.0 component class name.
	 * 
	 * @param cell
	 *          The cell to fetch the component class of
	 * @return the component {@link McClass}, or null if it cannot be found.
	 */
	public McClass getComponentClass(CellIdentifier cell) {
		McClass mcClass = null;
		try {
				// Protocol versions below 7 use the pre-5.0 component class name. Both this
				// version lookup and the data model lookup block until set.
				String compName = getProtocolVersion(cell) < 7
						? Constants.PRE50_SMO_COMPONENT_CLASS
						: Constants.SMO_COMPONENT_CLASS;
				McModel dataModel = getDataModel(cell);
				if (dataModel != null) {
					mcClass = dataModel.getClassByName(compName);
				}
		} catch (CellNotRegisteredException e) {
			e.printStackTrace();
		}
		return mcClass;
	}

	/**
	 * Convert String representation of OID to an integer array.
	 * 
	 * @param oid
	 *          String representation of OID as dot separated list of integers.
	 * @return int array of the OID.
	 * @throws OidFormatException
	 */
	private int[] convertOid2Array(String oid) throws OidFormatException {
		// StringTokenizer skips empty tokens, so "1..2" and ".1.2" both give {1, 2}. Any
		// non-integer token such as "1.a" raises OidFormatException. Integer.parseInt also accepts
		// signs such as "-3".
		StringTokenizer tokenizer = new StringTokenizer(oid, ".");
		int countTokens = tokenizer.countTokens();
		int[] oidArray = new int[countTokens];

		for (int i = 0; i < countTokens; i++) {
			try {
				oidArray[i] = Integer.parseInt(tokenizer.nextToken());
			} catch (NumberFormatException e) {
				throw new OidFormatException();
			}
		}
		return oidArray;
	}

	// General knowledge base ----------------------

	/**
	 * Set the time zone identifier, if it is different from the one in the cache.
	 * 
	 * @param timeZoneId
	 *          the new time zone ID.
	 */
	public void setTimeZoneId(String timeZoneId) {
		// Compared by reference, so an equal but distinct string still counts as a change and
		// fires an event.
		if (_timeZoneId != timeZoneId) {
			_timeZoneId = timeZoneId;
			fireKbConfigChanged(new EventObject(this));
		}
	}

	/**
	 * Get the time zone identifier.
	 * 
	 * @return the current time zone ID.
	 */
	public String getTimeZoneId() {
		return _timeZoneId;
	}

	/**
	 * Set the date style, if it is different from the one in the cache.
	 * 
	 * @param dateStyle
	 *          the new date style.
	 */
	public void setDateStyle(int dateStyle) {
		if (_dateStyle != dateStyle) {
			_dateStyle = dateStyle;
			fireKbConfigChanged(new EventObject(this));
		}
	}

	/**
	 * Get the date style.
	 * 
	 * @return the date style.
	 */
	public int getDateStyle() {
		return _dateStyle;
	}

	/**
	 * Set the date format, if it is different from the one in the cache.
	 * 
	 * @param dateFormat
	 *          the new date format.
	 */
	public void setDateFormat(DateFormat dateFormat) {
		if (_dateFormat != dateFormat) {
			_dateFormat = dateFormat;
			fireKbConfigChanged(new EventObject(this));
		}
	}

	/**
	 * Get the date format.
	 * 
	 * @return the date format.
	 */
	public DateFormat getDateFormat() {
		return _dateFormat;
	}

	/**
	 * Set the locale, if it is different from the one in the cache.
	 * 
	 * @param locale
	 *          the new locale.
	 */
	public void setLocale(Locale locale) {
		// Compared by reference, so an equal but distinct Locale object still reinitialises the
		// real settings and fires a change event.
		if (_locale != locale) {
			_locale = locale;

			if (_locale != null) {

				// Initialize real value display.
				_decimalSeparator = new DecimalFormatSymbols(_locale).getDecimalSeparator();

				// _realFormat initialization value.
				// Default: RealFormat_Floating.
				_realFormat = RealFormat_Floating;
				// The real_format and real_pattern system properties are read again on every
				// locale change, so property edits take effect at the next setLocale. An
				// unrecognised real_format keeps Floating.
				String realFormat = System.getProperty("real_format");
				if (realFormat != null) {
					if (realFormat.equalsIgnoreCase("raw")) {
						_realFormat = RealFormat_Raw;
					} else if (realFormat.equalsIgnoreCase("floating")) {
						_realFormat = RealFormat_Floating;
					} else if (realFormat.equalsIgnoreCase("scientific")) {
						_realFormat = RealFormat_Scientific;
					} else if (realFormat.equalsIgnoreCase("pattern")) {
						_realFormat = RealFormat_Pattern;
					}
				}

				// _realPattern initialization value.
				// Default: _defaultRealPattern (points are modified according to
				// Locale).
				_realPattern = _defaultRealPattern;
				String realPattern = System.getProperty("real_pattern");
				if ((realPattern != null) && !realPattern.equals("")) {
					_realPattern = realPattern;
				}
				try {
					// The pattern always uses '.' and ',' as placeholders. The
					// DecimalFormatSymbols of the locale decide which characters appear in the
					// output.
					_realFormatter = new DecimalFormat(_realPattern, new DecimalFormatSymbols(_locale));
				} catch (IllegalArgumentException e1) {
					// Try with _defaultRealPattern.
					System.out.println(e1);
					// If the configured pattern is rejected, the default pattern is used instead,
					// so a working formatter still exists after a bad real_pattern.
					_realPattern = _defaultRealPattern;
					System.out.println("I'll use the default real pattern " + _realPattern + ".");
					try {
						_realFormatter = new DecimalFormat(_realPattern, new DecimalFormatSymbols(_locale));
					} catch (IllegalArgumentException e2) {
						// Should not occur.
						System.out.println("The real pattern " + _realPattern + "should be valid.");
						System.out.println(e2);
					}
				}
			}
			// Set the default locale for all new objects.
			if (_locale != null) {
				java.util.Locale.setDefault(_locale);
			}
			// Listeners are notified only after the separator, format and formatter are updated,
			// so they read the new settings.
			fireKbConfigChanged(new EventObject(this));
		}
	}

	/**
	 * Get the locale.
	 * 
	 * @return the locale.
	 */
	public Locale getLocale() {
		return _locale;
	}

	/**
	 * Get the decimal separator.
	 * 
	 * @return the decimal separator.
	 */
	public char getDecimalSeparator() {
		return _decimalSeparator;
	}

	/**
	 * Get the real format.
	 * 
	 * @return the real format.
	 */
	public int getRealFormat() {
		return _realFormat;
	}

	/**
	 * Get the real formatter.
	 * 
	 * @return the real formatter.
	 */
	public DecimalFormat getRealFormatter() {
		// Null until setLocale has run with a non-null locale; formatReal in pattern mode
		// dereferences it directly.
		return _realFormatter;
	}

	/**
	 * Add the <code>listener</code> to the list of notified event listeners.
	 * 
	 * @param listener
	 *          {@link KbConfigListener} to add.
	 */
	public void addKbConfigListener(KbConfigListener listener) {
		synchronized (_kbConfigListeners) {
			_kbConfigListeners.add(listener);
		}
	}

	/**
	 * Remove the <code>listener</code> from the list of notified event listeners.
	 * 
	 * @param listener
	 *          {@link KbConfigListener} to remove, in case it is present.
	 */
	public void removeKbConfigListener(KbConfigListener listener) {
		synchronized (_kbConfigListeners) {
			_kbConfigListeners.remove(listener);
		}
	}

	/**
	 * Fire configuration changed event, indicating to all listeners that the configuration was modified.
	 * 
	 * @param e
	 *          the {@link EventObject} to fire.
	 */
	private void fireKbConfigChanged(EventObject e) {
		// Listeners run on the caller's thread while the list lock is held. A listener that adds
		// or removes a listener during configChanged changes the list under this iterator and
		// causes ConcurrentModificationException.
		synchronized (_kbConfigListeners) {
			for (Iterator iter = _kbConfigListeners.iterator(); iter.hasNext();) {
				KbConfigListener listener = (KbConfigListener) iter.next();
				listener.configChanged(e);
			}
		}
	}

	// Import ----------------------

	/**
	 * Set the set of slots that should not be imported.
	 * 
	 * @param noImportSlots
	 *          {@link Set} of {@link String}s.
	 */
	public void setNoImportSlots(Set noImportSlots) {
		// Stored by reference without copying.
		_noImportSlots = noImportSlots;
	}

	/**
	 * Check whether a slot should be imported.
	 * 
	 * @param slot
	 *          {@link IMcSlot} to check.
	 * @return false if the slot is listed in _noImportSlots.
	 */
	public boolean getIsImportSlot(IMcSlot slot) {
		// Entries are matched as "ClassName.slotName". The set is held as given, so later changes
		// by the caller take effect here.
		for (Iterator iter = _noImportSlots.iterator(); iter.hasNext();) {
			String noImportSlot = (String) iter.next();
			if (noImportSlot.equals(slot.getMcClass().getName() + "." + slot.getName())) {
				return false;
			}
		}
		return true;
	}

	// Table cell renderers ----------------------

	/**
	 * Add a table cell renderer for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> to the cell specific cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists in.
	 * @param valueType
	 *          value type of slot that needs renderer.
	 * @param reprType
	 *          representation type of slot that needs renderer.
	 * @param tableCellRendererClass
	 *          class name of table cell renderer to use.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void addMcSlotRenderer(CellIdentifier cellId, ValueType valueType, String reprType,
			String tableCellRendererClass) throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotRenderers = (HashMap) _cellSlotRenderers.get(index);
		HashMap valueTypeSlotRenderers = (HashMap) slotRenderers.get(valueType);
		// Unlike the general cache, a missing value type entry is created here, so any value type
		// can be added per cell.
		if (valueTypeSlotRenderers == null) {
			valueTypeSlotRenderers = new HashMap();
			slotRenderers.put(valueType, valueTypeSlotRenderers);
		}
		valueTypeSlotRenderers.put(reprType, tableCellRendererClass);
	}

	/**
	 * Add a table cell renderer for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> to the general cache.
	 * 
	 * @param valueType
	 *          value type of slot that needs renderer.
	 * @param reprType
	 *          representation type of slot that needs renderer.
	 * @param tableCellRendererClass
	 *          class name of table cell renderer to use.
	 */
	public void addMcSlotRenderer(ValueType valueType, String reprType, String tableCellRendererClass) {
		HashMap valueTypeRenderers = (HashMap) _slotRenderers.get(valueType);
		if (valueTypeRenderers == null) {
			// Value types not set up in the constructor are ignored silently.
			return;
		}
		valueTypeRenderers.put(reprType, tableCellRendererClass);
	}

	/**
	 * Remove the renderer entry for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the cell specific cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists in.
	 * @param valueType
	 *          value type of slot that had renderer.
	 * @param reprType
	 *          representation type of slot that had renderer.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void removeMcSlotRenderer(CellIdentifier cellId, ValueType valueType, String reprType)
			throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotRenderers = (HashMap) _cellSlotRenderers.get(index);
		removeMcSlotRenderer(slotRenderers, valueType, reprType);
	}

	/**
	 * Remove the renderer entry for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the general cache.
	 * 
	 * @param valueType
	 *          value type of slot that had renderer.
	 * @param reprType
	 *          representation type of slot that had renderer.
	 */
	public void removeMcSlotRenderer(ValueType valueType, String reprType) {
		removeMcSlotRenderer(_slotRenderers, valueType, reprType);
	}

	/**
	 * Remove the renderer entry for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from cache <code>slotRenderers</code>.
	 * 
	 * @param slotRenderers
	 *          cache to remove renderer from.
	 * @param valueType
	 *          value type of slot that had renderer.
	 * @param reprType
	 *          representation type of slot that had renderer.
	 */
	private void removeMcSlotRenderer(HashMap slotRenderers, ValueType valueType, String reprType) {
		HashMap valueTypeRenderers = (HashMap) slotRenderers.get(valueType);
		if (valueTypeRenderers == null) {
			return;
		}
		valueTypeRenderers.remove(reprType);
	}

	/**
	 * Get the table cell renderer for a slot of value type <code>valueType</code> with representation
	 * type <code>reprType</code> from the cell specific cache. If no renderer exists for the
	 * representation type <code>reprType</code>, a general renderer for <code>valueType</code> is
	 * returned.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists in.
	 * @param valueType
	 *          value type of slot that has optional renderer.
	 * @param reprType
	 *          representation type of slot.
	 * @return class that implements {@link TableCellRenderer} for slot.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public TableCellRenderer getMcSlotRenderer(CellIdentifier cellId, ValueType valueType,
			String reprType) throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotRenderers = (HashMap) _cellSlotRenderers.get(index);
		HashMap valueTypeRenderers = (HashMap) slotRenderers.get(valueType);
		if (valueTypeRenderers == null) {
			// With no cell-specific entry, the general cache is asked with the same reprType, and
			// it in turn falls back to the "" entry of the value type.
			return getMcSlotRenderer(valueType, reprType);
		}
		String rendererClass = (String) valueTypeRenderers.get(reprType);
		if (rendererClass == null) {
			return getMcSlotRenderer(valueType, reprType);
		}
		// A new renderer instance is created by reflection on every call; only the class name is
		// cached.
		return newTableCellRenderer(rendererClass);
	}

	/**
	 * Create a new Table cell renderer object for a class name. If the class does not exist, does not
	 * implement {@link TableCellRenderer}, or no constructor with no-arguments exist, a
	 * {@link DefaultTableCellRenderer} is created and returned.
	 * 
	 * @param rendererClass
	 *          class name of new table cell renderer.
	 * @return TableCellRenderer for class name <code>rendererClass</code>.
	 */
	private static TableCellRenderer newTableCellRenderer(String rendererClass) {
		Class c;
		try {
			c = Class.forName(rendererClass);
		} catch (ClassNotFoundException e) {
			System.out.println("ClassNotFoundException " + e);
			return new DefaultTableCellRenderer();
		}
		// Interfaces are matched by name and only those declared directly on the class or a
		// superclass count. A class reaching TableCellRenderer only through a sub-interface is not
		// recognised.
		if (!McKbCache.implementsTableCellRenderer(c)) {
			System.out.println("Renderer " + rendererClass
					+ " does not implement the interface TableCellRenderer.");
			return new DefaultTableCellRenderer();
		}
		// Only public constructors are considered, and the first one without parameters is used.
		// Any failure falls back to a DefaultTableCellRenderer.
		Constructor[] constructors = c.getConstructors();
		for (int i = 0; i < constructors.length; i++) {
			if (constructors[i].getParameterTypes().length == 0) {
				try {
					return (TableCellRenderer) constructors[i].newInstance();
				} catch (Exception e) {
					System.out.println("Exception " + e);
					return new DefaultTableCellRenderer();
				}
			}
		}
		System.out.println("Renderer " + rendererClass
				+ " does not implement constructor with no arguments.");
		return new DefaultTableCellRenderer();
	}

	/**
	 * Check if the class <code>c</code> implements {@link TableCellRenderer}.
	 * 
	 * @param c
	 *          class to check.
	 * @return true if class implements TableCellRenderer.
	 */
	public static boolean implementsTableCellRenderer(Class c) {
		// Name comparison checks directly declared interfaces, then recurses up the superclass
		// chain until Object's null superclass ends it.
		Class[] interfaces = c.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i].getName().equals("javax.swing.table.TableCellRenderer")) {
				return true;
			}
		}
		Class superClass = c.getSuperclass();
		if (superClass == null) {
			return false;
		} else {
			return implementsTableCellRenderer(superClass);
		}

	}

	/**
	 * Get the general table cell renderer for a slot of value type <code>valueType</code> with
	 * representation type <code>reprType</code> from the general cache. If no renderer exists for the
	 * representation type <code>reprType</code>, a general renderer for <code>valueType</code> is
	 * returned.
	 * 
	 * @param valueType
	 *          value type of slot that has optional renderer.
	 * @param reprType
	 *          representation type of slot.
	 * @return class that implements {@link TableCellRenderer} for slot.
	 */
	public TableCellRenderer getMcSlotRenderer(ValueType valueType, String reprType) {
		HashMap valueTypeRenderers = (HashMap) _slotRenderers.get(valueType);
		if (valueTypeRenderers == null) {
			return null;
		}
		String rendererClass = (String) valueTypeRenderers.get(reprType);
		// reprType must not be null. An unknown non-empty reprType falls back to the "" entry
		// once. An empty reprType goes straight to instantiation.
		if (!reprType.equals("") && rendererClass == null) {
			// No renderer for custom repr type, return general one.
			return getMcSlotRenderer(valueType, "");
		} else {
			return newTableCellRenderer(rendererClass);
		}
	}

	// Table cell editors ----------------------

	/**
	 * Add a table cell editor for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> to the cell specific cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists for.
	 * @param valueType
	 *          value type of slot that has optional editor.
	 * @param reprType
	 *          representation type of slot.
	 * @param editor
	 *          table cell editor object to use.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void addMcSlotEditor(CellIdentifier cellId, ValueType valueType, String reprType,
			TableCellEditor editor) throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotEditors = (HashMap) _cellSlotEditors.get(index);
		HashMap valueTypeSlotEditors = (HashMap) slotEditors.get(valueType);
		if (valueTypeSlotEditors == null) {
			valueTypeSlotEditors = new HashMap();
			// Created on demand, as for renderers, so any value type can get cell-specific
			// editors.
			slotEditors.put(valueType, valueTypeSlotEditors);
		}
		valueTypeSlotEditors.put(reprType, editor);
	}

	/**
	 * Add a table cell editor for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> to the general cache.
	 * 
	 * @param valueType
	 *          value type of slot that has optional editor.
	 * @param reprType
	 *          representation type of slot.
	 * @param editor
	 *          table cell editor object to use.
	 */
	public void addMcSlotEditor(ValueType valueType, String reprType, TableCellEditor editor) {
		HashMap valueTypeEditors = (HashMap) _slotEditors.get(valueType);
		if (valueTypeEditors == null) {
			return;
		}
		valueTypeEditors.put(reprType, editor);
	}

	/**
	 * Remove an editor for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the cell specific cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists for.
	 * @param valueType
	 *          value type of slot that has optional editor.
	 * @param reprType
	 *          representation type of slot.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void removeMcSlotEditor(CellIdentifier cellId, ValueType valueType, String reprType)
			throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotEditors = (HashMap) _cellSlotEditors.get(index);
		removeMcSlotEditor(slotEditors, valueType, reprType);
	}

	/**
	 * Remove an editor for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the general cache.
	 * 
	 * @param valueType
	 *          value type of slot that has optional editor.
	 * @param reprType
	 *          representation type of slot.
	 */
	public void removeMcSlotEditor(ValueType valueType, String reprType) {
		removeMcSlotEditor(_slotEditors, valueType, reprType);
	}

	/**
	 * Remove an editor for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from cache <code>slotEditors</code>.
	 * 
	 * @param slotEditors
	 *          cache to remove from.
	 * @param valueType
	 *          value type of slot that has optional editor.
	 * @param reprType
	 *          representation type of slot.
	 */
	private void removeMcSlotEditor(HashMap slotEditors, ValueType valueType, String reprType) {
		HashMap valueTypeEditors = (HashMap) slotEditors.get(valueType);
		if (valueTypeEditors == null) {
			return;
		}
		valueTypeEditors.remove(reprType);
	}

	/**
	 * Get the cell specific table cell editor for a slot of value type <code>valueType</code> with
	 * representation type <code>reprType</code> from the cell specific cache. If no editor exists for
	 * the representation type <code>reprType</code>, a general editor for <code>valueType</code> is
	 * returned.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists for.
	 * @param valueType
	 *          value type of slot that has optional editor.
	 * @param reprType
	 *          representation type of slot.
	 * @return {@link TableCellEditor} for slot.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public TableCellEditor getMcSlotEditor(CellIdentifier cellId, ValueType valueType, String reprType)
			throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotEditors = (HashMap) _cellSlotEditors.get(index);
		HashMap valueTypeEditors = (HashMap) slotEditors.get(valueType);
		if (valueTypeEditors == null) {
			return getMcSlotEditor(valueType, reprType);
		}
		// Editors are stored as instances, so every caller asking for the same value and
		// representation type shares one editor object.
		TableCellEditor editor = (TableCellEditor) valueTypeEditors.get(reprType);
		if (editor == null) {
			return getMcSlotEditor(valueType, reprType);
		}
		return editor;
	}

	/**
	 * Get the table cell editor for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the general cache. If no special editor exists for the representation
	 * type <code>reprType</code>, a general editor for <code>valueType</code> is returned.
	 * 
	 * @param valueType
	 *          value type of slot that has optional editor.
	 * @param reprType
	 *          representation type of slot.
	 * @return {@link TableCellEditor} for slot.
	 */
	public TableCellEditor getMcSlotEditor(ValueType valueType, String reprType) {
		HashMap valueTypeEditors = (HashMap) _slotEditors.get(valueType);
		if (valueTypeEditors == null) {
			return null;
		}
		TableCellEditor editor = (TableCellEditor) valueTypeEditors.get(reprType);
		// reprType must not be null. An unknown custom representation type falls back to the value
		// type's "" editor.
		if (!reprType.equals("") && editor == null) {
			// No editor for custom repr type, return general one.
			return getMcSlotEditor(valueType, "");
		}
		return editor;
	}

	// Slot components ----------------------

	/**
	 * Add a slot component for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> to the cell specific cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists for.
	 * @param valueType
	 *          value type of slot that has optional component.
	 * @param reprType
	 *          representation type of slot.
	 * @param slotComponentClass
	 *          class name of component to use.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void addMcSlotComponent(CellIdentifier cellId, ValueType valueType, String reprType,
			String slotComponentClass) throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotComponents = (HashMap) _cellSlotComponents.get(index);
		HashMap valueTypeSlotComponents = (HashMap) slotComponents.get(valueType);
		// Created on demand, as for renderers, so any value type can get cell-specific components.
		if (valueTypeSlotComponents == null) {
			valueTypeSlotComponents = new HashMap();
			slotComponents.put(valueType, valueTypeSlotComponents);
		}
		valueTypeSlotComponents.put(reprType, slotComponentClass);
	}

	/**
	 * Add a slot component for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> to the general cache.
	 * 
	 * @param valueType
	 *          value type of slot that has optional component.
	 * @param reprType
	 *          representation type of slot.
	 * @param slotComponentClass
	 *          class name of component to use.
	 */
	public void addMcSlotComponent(ValueType valueType, String reprType, String slotComponentClass) {
		HashMap valueTypeComponents = (HashMap) _slotComponents.get(valueType);
		if (valueTypeComponents == null) {
			// Value types not set up in the constructor are ignored silently.
			return;
		}
		valueTypeComponents.put(reprType, slotComponentClass);
	}

	/**
	 * Remove a slot component for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the cell specific cache.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists for.
	 * @param valueType
	 *          value type of slot that has optional component.
	 * @param reprType
	 *          representation type of slot.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public void removeMcSlotComponent(CellIdentifier cellId, ValueType valueType, String reprType)
			throws CellNotRegisteredException {
		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		HashMap slotComponents = (HashMap) _cellSlotComponents.get(index);
		removeMcSlotComponent(slotComponents, valueType, reprType);
	}

	/**
	 * Remove a slot component for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the general cache.
	 * 
	 * @param valueType
	 *          value type of slot that has optional component.
	 * @param reprType
	 *          representation type of slot.
	 */
	public void removeMcSlotComponent(ValueType valueType, String reprType) {
		removeMcSlotRenderer(_slotComponents, valueType, reprType);
	}

	/**
	 * Remove a slot component for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from cache <code>slotComponents</code>.
	 * 
	 * @param slotComponents
	 *          cell specific cache to remove from.
	 * @param valueType
	 *          value type of slot that has optional component.
	 * @param reprType
	 *          representation type of slot.
	 */
	private void removeMcSlotComponent(HashMap slotComponents, ValueType valueType, String reprType) {
		HashMap valueTypeComponents = (HashMap) slotComponents.get(valueType);
		if (valueTypeComponents == null) {
			return;
		}
		valueTypeComponents.remove(reprType);
	}

	/**
	 * Get the component to use for a particular slot.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of cell the slot can be found for.
	 * @param mcSlot
	 *          the slot the component is needed for.
	 * @return {@link ISlotComponent} to use for the slot.
	 */
	public ISlotComponent getMcSlotComponent(CellIdentifier cellId, IMcSlot mcSlot) {
		if (mcSlot == null) {
			return new DefaultSlotComponent();
		}
		// List-structured slots always get a default component, because no list editor is
		// registered.
		if (mcSlot.getTypeStructure() == TypeStructure.List) {
			return new DefaultSlotComponent();
		}
		try {
			// Enumeration slots are looked up by their enum type name instead of their
			// representation type string.
			if (mcSlot.getValueType() == ValueType.Enumeration) {
				return getInstance().getMcSlotComponent(cellId, mcSlot.getValueType(),
						mcSlot.getEnumType().getName());
			} else {
				return getInstance().getMcSlotComponent(cellId, mcSlot.getValueType(), mcSlot.getReprType());
			}
		} catch (CellNotRegisteredException e) {
			System.out.println("CellNotRegisteredException");
			e.printStackTrace();
			return new DefaultSlotComponent();
		}
	}

	/**
	 * Get a SlotComponent for a slot of value type <code>valueType</code> with representation type
	 * <code>reprType</code> from the cell specific cache. If no special component exists for the
	 * representation type <code>reprType</code>, a general component for <code>valueType</code> is
	 * returned.
	 * 
	 * @param cellId
	 *          {@link CellIdentifier} of the cell the slot exists for.
	 * @param valueType
	 *          value type of slot that needs component.
	 * @param reprType
	 *          representation type of slot.
	 * @return {@link ISlotComponent} for slot.
	 * @throws CellNotRegisteredException
	 *           in case the cellId is not registered.
	 */
	public ISlotComponent getMcSlotComponent(CellIdentifier cellId, ValueType valueType, String reprType)
			throws CellNotRegisteredException {

		int index = _cellNames.indexOf(cellId.getIdentifier());
		if (index == -1) {
			throw new CellNotRegisteredException(cellId.getIdentifier());
		}
		// Always create a new EnumerationSlotComponent.
		if (valueType == ValueType.Enumeration) {
			EnumerationType enumType = (EnumerationType) getEnumTypes(cellId).get(reprType);
			if (enumType == null) {
				enumType = EnumerationType.getNonExistantEnumType();
			}
			// A new component is created each time; an unknown enum type name gets the
			// non-existent marker type.
			return new EnumerationSlotComponent(enumType);
		}
		HashMap slotComponents = (HashMap) _cellSlotComponents.get(index);
		HashMap valueTypeComponents = (HashMap) slotComponents.get(valueType);
		if (valueTypeComponents == null) {
			return getMcSlotComponent(valueType, reprType);
		}
		String componentClass = (String) valueTypeComponents.get(reprType);
		if (componentClass == null) {
			return getMcSlotComponent(valueType, reprType);
		}
		// A new component instance is created by reflection on every call; only the class name is
		// cached.
		return newSlotComponent(componentClass);
	}

	/**
	 * Get an enumerated SlotComponent for an enumeration type.
	 * 
	 * @param enumType
	 *          the enumeration type the component is requested for.
	 * @return {@link EnumerationSlotComponent} for enumeration type, or a {@link DefaultSlotComponent}
	 *         if <code>enumType</code> is null.
	 */
	public ISlotComponent getMcSlotComponent(EnumerationType enumType) {
		if (enumType == null) {
			return new DefaultSlotComponent();
		}
		// Always create a new EnumerationSlotComponent.
		return new EnumerationSlotComponent(enumType);
	}

	/**
	 * Create a new SlotComponent object for a class name. If the class does not exist, does not
	 * implement {@link ISlotComponent}, or no constructor with no-arguments exist, a
	 * {@link DefaultSlotComponent} is created and returned.
	 * 
	 * @param componentClass
	 *          class name of component to use.
	 * @return {@link ISlotComponent} for slot.
	 */
	private static ISlotComponent newSlotComponent(String componentClass) {
		Class c;
		try {
			c = Class.forName(componentClass);
		} catch (ClassNotFoundException e) {
			System.out.println("ClassNotFoundException " + e);
			return new DefaultSlotComponent();
		}
		if (!McKbCache.implementsISlotComponent(c)) {
			System.out.println("Component " + componentClass
					+ " does not implement the interface ISlotComponent.");
			return new DefaultSlotComponent();
		}
		// Same rules as for renderers: only public no-argument constructors are used, and any
		// failure yields a DefaultSlotComponent.
		Constructor[] constructors = c.getConstructors();
		for (int i = 0; i < constructors.length; i++) {
			if (constructors[i].getParameterTypes().length == 0) {
				try {
					return (ISlotComponent) constructors[i].newInstance();
				} catch (Exception e) {
					System.out.println("Exception " + e);
					return new DefaultSlotComponent();
				}
			}
		}
		System.out.println("Component " + componentClass
				+ " does not implement constructor with no arguments.");
		return new DefaultSlotComponent();
	}

	/**
	 * Check if the class <code>c</code> implements {@link ISlotComponent}.
	 * 
	 * @param c
	 *          class to check.
	 * @return true if class implements {@link ISlotComponent}.
	 */
	public static boolean implementsISlotComponent(Class c) {
		// Matches interface names declared directly on the class or a superclass. Interfaces
		// inherited through other interfaces are not examined.
		Class[] interfaces = c.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i].getName().equals("com.zaldetra.sms.beans.mcobject.ISlotComponent")) {
				return true;
			}
		}
		Class superClass = c.getSuperclass();
		if (superClass == null) {
			return false;
		} else {
			return implementsISlotComponent(superClass);
		}
	}

	/**
	 * Get the general and global component for a slot of value type <code>valueType</code> with
	 * representation type <code>reprType</code> from the general cache. If no slot component exists for
	 * the representation type <code>reprType</code>, a general component for <code>valueType</code> is
	 * returned. If no components exist for <code>valueType</code>, <code>null</code> is returned.
	 * 
	 * @param valueType
	 *          value type of slot that needs component.
	 * @param reprType
	 *          representation type of slot.
	 * @return class that implements {@link ISlotComponent} for slot.
	 */
	public ISlotComponent getMcSlotComponent(ValueType valueType, String reprType) {
		HashMap valueTypeComponents = (HashMap) _slotComponents.get(valueType);
		if (valueTypeComponents == null) {
			return null;
		}
		String componentClass = (String) valueTypeComponents.get(reprType);
		// reprType must not be null. Without a matching entry, the value type's "" component is
		// used; null means the value type has no component map at all.
		if (!reprType.equals("") && componentClass == null) {
			// No component for custom repr type, return general one.
			return getMcSlotComponent(valueType, "");
		} else {
			return newSlotComponent(componentClass);
		}
	}

	/**
	 * Get a slot component for slot value editing with a representation type according to an attribute
	 * comparison operator.
	 * 
	 * @param lhReprType
	 *          the representation type of the slot name attribute.
	 * @param operator
	 *          the comparison operator.
	 * @return suitable component.
	 */
	public ISlotComponent getSlotValueComponent(RepresentationType lhReprType, String operator) {
		return getSlotValueComponent(lhReprType, operator, null);
	}

	/**
	 * Get a slot component for slot value editing with a representation type according to an attribute
	 * comparison operator.
	 * 
	 * @param lhReprType
	 *          the representation type of the slot name attribute.
	 * @param operator
	 *          the comparison operator.
	 * @param enumType
	 *          the enumeration type used if the value is an enumeration.
	 * @return suitable component.
	 */
	public ISlotComponent getSlotValueComponent(RepresentationType lhReprType, String operator,
			EnumerationType enumType) {
		ISlotComponent slotValueComponent;
		// See what kind of representation is required for the attribute value.
		RepresentationType rhReprType = lhReprType.getSlotValueRepresentationType(operator);
		if (rhReprType != null) {
			// There is some attribute value.
			if (rhReprType.getTypeStructure() == TypeStructure.List) {
				// The attribute value is a List, for which no editor exists. Hence,
				// the default slot component is used that just returns its value
				// unchanged.
				slotValueComponent = new DefaultSlotComponent();
				// empty list by default
				slotValueComponent.setValue("[]");
			} else {
				// Enumeration values use the enumType argument, so with enumType null the result
				// is a default component.
				if (rhReprType.getValueType() == ValueType.Enumeration) {
					slotValueComponent = getMcSlotComponent(enumType);
				} else {
					// The attribute value is a simple value. Based on the value type
					// and representation, the appropriate slot component is returned.
					slotValueComponent = getMcSlotComponent(rhReprType.getValueType(), rhReprType
							.getReprString());
				}
			}
		} else {
			// The attribute value is not allowed. Hence, the default slot component
			// is used, that just returns its value unchanged.
			slotValueComponent = new DefaultSlotComponent();
		}
		return slotValueComponent;
	}

	public boolean kbToolTip() {
		return _showToolTips;
	}

	public void setToolTips(boolean newVal) {
		// Listeners are notified only when the value actually changes.
		if (newVal != _showToolTips) {
			_showToolTips = newVal;
			fireKbConfigChanged(new EventObject(this));
		}
	}

	public void setInternalNames(boolean newVal) {
		// Fires only on a real change; getResourceString honours the new setting at its next call.
		if (newVal != _showInternalNames) {
			_showInternalNames = newVal;
			fireKbConfigChanged(new EventObject(this));
		}
	}

	/**
	 * Gets the time zone IDs and their descriptions by using the cell name as key.
	 * 
	 * @param strCell
	 *          The cell name is the key for the map
	 * @return The map of time zone IDs and descriptions
	 */
	public Map<String, String> getTimeZones(String strCell) {
		Map<String, String> mapTimeZones = null;

		// A null or blank cell name returns null. Names are trimmed, so " c1 " and "c1" share one
		// entry.
		if (strCell == null || strCell.trim().length() == 0) {
			return mapTimeZones;
		}

		strCell = strCell.trim();

		if (_cellTimeZones.containsKey(strCell)) {
			// The live inner map is returned, not a copy, and unset later clears it.
			mapTimeZones = _cellTimeZones.get(strCell);
		}

		return mapTimeZones;
	}

	/**
	 * Adds the time zone IDs and their descriptions. The key to add these values is the cell name.
	 * 
	 * @param strCell
	 *          The cell name that is the key for the map.
	 * @param strTimeZoneID
	 *          The time zone ID
	 * @param strTimeZoneDesc
	 *          The time zone Description
	 */
	public void addTimeZone(String strCell, String strTimeZoneID, String strTimeZoneDesc) {

		// All three arguments must be non-blank, or nothing is stored. Only the cell name is
		// trimmed; ID and description are stored as given.
		if (strCell == null || strCell.trim().length() == 0 || strTimeZoneID == null
				|| strTimeZoneID.trim().length() == 0 || strTimeZoneDesc == null
				|| strTimeZoneDesc.trim().length() == 0) {
			return;
		}

		Map<String, String> mapTimeZones = null;

		strCell = strCell.trim();

		if (_cellTimeZones.containsKey(strCell)) {
			mapTimeZones = _cellTimeZones.get(strCell);
			if (mapTimeZones == null) {
				mapTimeZones = Collections.synchronizedMap(new HashMap<String, String>());
			}
		} else {
			mapTimeZones = Collections.synchronizedMap(new HashMap<String, String>());
		}

		// A repeated time zone ID replaces its earlier description.
		mapTimeZones.put(strTimeZoneID, strTimeZoneDesc);

		_cellTimeZones.put(strCell, mapTimeZones);
	}
}

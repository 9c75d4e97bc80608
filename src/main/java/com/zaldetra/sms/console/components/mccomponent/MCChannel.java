/*
 * Holds the string keys that mccomponent code puts on the component bus. These are channel and
 * data-type names, plus value strings that some channels carry, such as cell status words, info
 * and reload categories, metrics switches and sort orders. Listeners match on the string value
 * with equals. For example, ConnectToCellScriptable compares an event's data type with
 * GET_CELL_IDENTIFIERS and status data with CELL_STATUS_CONNECTED. So the value, not the constant
 * name, is what both sides must agree on.
 */
package com.zaldetra.sms.console.components.mccomponent;

/** Defines component bus channel names for the component bus as used by the
MC Component.
**/
public interface MCChannel {
	// Impact Manager Error Channel
	public static final String ERROR_CHANNEL_TYPE = "MC_COMM_ERROR";

	// Changed cell status:
	public static final String CHANGED_CELL_STATUS = "ChangedCellStatus";

	/**
	 * These four status words travel as event data, not as channel names. ConnectToCellScriptable
	 * listens on CHANGED_CELL_STATUS and treats only an exact CELL_STATUS_CONNECTED string from
	 * its own cell as success, so connecting, disconnecting and disconnected end no wait there.
	 */
	public static final String CELL_STATUS_CONNECTING = "connecting";

	public static final String CELL_STATUS_CONNECTED = "connected";

	public static final String CELL_STATUS_DISCONNECTING = "disconnecting";

	public static final String CELL_STATUS_DISCONNECTED = "disconnected";

	/**
	 * A value handed to DataProdFactory becomes the simple class name it loads from its producers
	 * or consumers package. Changing such a value therefore needs a class of the new name in that
	 * package; without one the factory returns null.
	 */
	public static final String IS_CELL_AVAILABLE = "IsCellAvailable";

	public static final String CURRENT_CELL_STATUS = "CurrentCellStatus";

	/**
	 * ConnectToCellScriptable fires DISCONNECT with the cell identifier as data when an
	 * interrupted connect wait is abandoned.
	 */
	public static final String DISCONNECT = "Disconnect";

	public static final String VETOABLEDISCONNECT = "VetoableDisconnect";

	/**
	 * CONNECT is fired with a CellIdentifier as request data. The outcome comes back separately,
	 * as a CHANGED_CELL_STATUS event whose source must be that same identifier object.
	 */
	public static final String CONNECT = "Connect";

	public static final String POLLING = "Polling";

	public static final String REFRESH_POLLING = "RefreshPolling";

	public static final String GET_COLLECTORS = "GetCollectors";

	public static final String GET_SEVERITIES = "GetSeverities";

	public static final String GET_CHANGED_SEVERITIES = "GetChangedSeverities";

	public static final String GET_SLOTS = "GetSlots";

	public static final String GET_DATA_SLOTS = "GetDataSlots";

	public static final String GET_CLASSES = "GetClasses";

	public static final String GET_ROLES = "GetRoles";

	public static final String GET_ACTIONS = "GetActions";
	public static final String GET_EVENT_ACTIONS = "GetEventActions";

	public static final String GET_DATA_ACTIONS = "GetDataActions";

	public static final String PERFORM_ACTION = "PerformAction";
	public static final String PERFORM_DATA_ACTION = "PerformDataAction";

	public static final String GET_ENUMS = "GetEnums";

	public static final String GET_CHANGED_SOLUTIONS = "GetChangedSolutions";

	public static final String MODIFY_EVENT = "ModifyEvent";

	public static final String SEND_EVENT = "SendEvent";

	public static final String GET_EVENT_DESCRIPTION = "GetEventDescription";

	public static final String GET_EVENT_IDENTIFIER = "GetEventIdentifier";

	/**
	 * ConnectToCellScriptable checks an event's data type against this value. A null payload marks
	 * user data unavailable, and any other payload marks it available.
	 */
	public static final String GET_CELL_IDENTIFIERS = "GetCellIdentifiers";

	public static final String GET_CURRENT_CELL_IDENTIFIERS = "GetCurrentCellIdentifiers";

	public static final String GET_RECORD_SLOT_VALUES = "GetRecordSlotValues";

	public static final String GET_ENCRYPTION_ENABLED = "GetEncryptionEnabled";

	/**
	 * Constant names and values do not always match word for word, as here and with
	 * GET_LOCAL_IP_ADDRESS, GET_DATA_CLASS_SLOTS and GET_DATA_SELECTIONS. Only the string value
	 * reaches the bus, so any code matching on it must use the exact value shown.
	 */
	public static final String GET_TIMEOUT_VALUE = "GetTimeout";

	public static final String GET_RECONNECT_ATTEMPTS = "GetReconnectAttempts";

	public static final String GET_POLLING_FREQUENCY = "GetPollingFrequency";

	public static final String GET_MIN_PORT = "GetMinPort";

	public static final String GET_MAX_PORT = "GetMaxPort";

	public static final String GET_LOCAL_IP_ADDRESS = "GetLocalAddress";

	public static final String CHANGED_POLLING_FREQUENCY = "ChangedPollingFrequency";

	public static final String SET_CELL_PROPAGATION = "SetCellPropagation";

	public static final String CELL_STATBLD = "CellStatbld";

	public static final String RELOAD_CONFIG_CATEGORY = "ReloadConfigCategory";

	public static final String SET_DISPLAY_SIZE = "SetDisplaySize";

	public static final String SET_EVENT_GENERATION_ENABLED = "SetEventGenerationEnabled";

	public static final String SET_TICK_INTERVAL = "SetTickInterval";

	public static final String SHUT_DOWN_CELL = "ShutDownCell";

	public static final String PAUSE_CELL = "PauseCell";

	public static final String START_CELL = "StartCell";

	public static final String CONTROL_TRACE = "ControlTrace";

	public static final String CONTROL_CELL_METRICS = "ControlCellMetrics";
	
	/**
	 * These lowercase words are grouped under CONTROL_CELL_METRICS, written like the status words
	 * rather than the capitalized channel names around them.
	 */
	public static final String METRICS_ON = "on";
	public static final String METRICS_OFF = "off";
	public static final String METRICS_RESET = "reset";

	public static final String STOP_CELL = "StopCell";

	public static final String SET_COMMAND_RESEND_TIMES = "SetCommandResendTimes";

	public static final String SET_ENCRYPT_ENABLED = "SetEncryptEnabled";

	public static final String SET_HEART_BEAT_INTERVAL = "SetHeartbeatInterval";

	public static final String SET_TIME_OUT = "SetTimeout";

	public static final String SET_RECONNECT_ATTEMPTS = "SetReconnectAttempts";

	public static final String SET_POLLING_FREQUENCY = "SetPollingFrequency";

	public static final String SET_MIN_PORT = "SetMinPort";

	public static final String SET_MAX_PORT = "SetMaxPort";

	public static final String SET_LOCAL_IP_ADDRESS = "SetLocalAddress";

	public static final String GET_DATA_CLASS_SLOTS = "GetDataClassSlot";

	public static final String GET_PROTOCOL_VER = "GetCellProtocolVersion";

	public static final String REFRESH = "Refresh";

	public static final String REFRESH_DATA_QUERY = "RefreshDataQuery";

	public static final String GET_SOLUTIONS = "GetSolutions";

	public static final String GET_DATA_SOLUTIONS = "GetDataSolutions";

	public static final String GET_SELECTIONS = "GetSelections";

	public static final String GET_DATA_SELECTIONS = "GetdSelections";

	public static final String ADD_DATA_ITEMS = "AddDataItems";

	public static final String DELETE_EVENT_ITEMS = "DeleteEventItems";

	public static final String MODIFY_DATA_ITEMS = "ModifyDataItems";

	public static final String DELETE_DATA_ITEMS = "DeleteDataItems";

	public static final String CLOSE_QUERY = "CloseQuery";
	
	public static final String CLOSE_DATA_QUERY = "CloseDataQuery";

	public static final String LIST_COLLECTOR_DEFINITION = "ListCollectorDefinition";

	public static final String LIST_COLLECTOR_CHANGE = "ListCollectorChange";

	public static final String LIST_ROLE_NAMES = "ListRoleNames";

	public static final String LIST_CLASS_SLOTS = "ListClassSlots";

	public static final String LIST_ENUMERATIONS = "ListEnumerations";

	public static final String LIST_SPECIFIC_ENUMERATION = "ListSpecificEnumeration";

	public static final String LIST_COLLECTOR_OID = "ListCollectorOID";

	public static final String LIST_PERFORM_RESULT = "ListPerformResult";

	public static final String REPORT_MEMORY_STATISTICS = "ReportMemoryStatistics";

	public static final String GET_EVENT_PERMISSION = "GetEventPermission";

	public static final String SWITCH_TO_BACKUPCELL = "SwitchToBackupcell";

	public static final String SWITCH_TO_PRIMARYCELL = "SwitchToPrimarycell";
	
	public static final String GET_PROPERTY_EDITOR = "GetPropertyEditor";

	public static final String RETRIEVE_COMPONENT_GRAPH = "RetrieveComponentGraph";

	public static final String RETRIEVE_COMPONENTS = "RetrieveComponents";

	public static final String RETRIEVE_COMPONENT_SLOTS = "RetrieveComponentSlots";

	public static final String ADD_NOTE = "AddNote";

	public static final String GET_NOTES_COUNT = "GetNotesCount";

	public static final String GET_NOTES = "GetNotes";

	public static final String SET_NOTE = "SetNote";

	public static final String ADD_OPERATION = "AddOperation";

	public static final String GET_OPERATIONS_COUNT = "GetOperationsCount";

	public static final String GET_OPERATIONS = "GetOperations";

	public static final String SET_OPERATION = "SetOperation";

	public static final String GET_PRIORITY_COUNTERS = "GetPriorityCounters";

	public static final String GET_PRIORITY_COUNTER_CHANGE = "GetPriorityCounterChange";

	public static final String GET_AVAILABLE_CELLS = "GetAvailableCells";

	public static final String GET_INFO = "GetInfo";
	/**
	 * These lowercase category words are grouped under GET_INFO. INFO_CONFIGURATION is the full
	 * word configuration, while RELOAD_CONFIGURATION below is conf, so the info and reload groups
	 * do not share strings.
	 */
	public static final String INFO_KBFILES = "kbfiles";
	public static final String INFO_KBSIGS = "kbsigs";
	public static final String INFO_DBSTAT = "dbstat";
	public static final String INFO_COLLMAP = "collmap";
	public static final String INFO_CONNECTIONS = "connections";
	public static final String INFO_CONFIGURATION = "configuration";
	public static final String INFO_PARAMETERS = "parameters";
	public static final String INFO_METRICS = "metrics";
	public static final String INFO_METRICSON = "metricson";
	public static final String INFO_PROPREQ = "propreq";
	public static final String INFO_MSG = "msg";
	public static final String INFO_PAUSE ="pause";
	public static final String INFO_SIMON ="simon";
	
	/**
	 * The reload words are short forms, such as conf, collect and kb, and matching is by exact
	 * string. A full spelling like configuration would not equal RELOAD_CONFIGURATION.
	 */
	public static final String RELOAD_DIRECTORY = "dir";
	public static final String RELOAD_TRACE = "trace";
	public static final String RELOAD_CONFIGURATION = "conf";
	public static final String RELOAD_COLLECTORS = "collect";
	public static final String RELOAD_KB = "kb";
	public static final String RELOAD_DATA = "data";
	public static final String RELOAD_ALL = "all";
	
	/**
	 * RESTART's value is the word cell, sharing no part of its constant name.
	 */
	public static final String RESTART = "cell";
	
	/**
	 * The sort-order values are the uppercase words ASC and DESC, unlike the lowercase category
	 * words above.
	 */
	public static final String ASCENDING_SORT = "ASC";
	public static final String DESCENDING_SORT = "DESC";
}

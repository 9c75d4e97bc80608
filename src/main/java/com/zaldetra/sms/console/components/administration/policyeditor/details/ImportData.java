package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.DefaultMcObject;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionMgr;
import com.zaldetra.sms.console.beans.extdetails.Constants;
import com.zaldetra.sms.console.beans.importutility.FlatToBaroc;
import com.zaldetra.sms.console.beans.importutility.MatchTableEntry;
import com.zaldetra.sms.console.beans.mcinterface.McDeleteExec;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.beans.timeframe.TimeframeQueryCallback;
import com.zaldetra.sms.console.beans.timeframe.TimeframeQueryObject;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyDetailsPane;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyObject;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Imports data records of a policy into a cell.
 * </p>
 */
public class ImportData implements Constants, IPolicyAccess {
    //
    // Instance Variables
    //

    private static final String ACK = "ACK";

    private static final String NAK = "NAK";

	private static final String ERR = "ERR";


    /**
     * Set when the user stops the import.
     */
    private boolean _bImportTerminated = false;

	private static final int DATA_CHUNK_SIZE = 10;

	private static final int SLEEP_TIMEOUT = 1000;

	private static final int SLEEP_INTERVAL = 500;

	private static final int DEL_TIMEOUT = 15000;

	private final String DEL_TIMEOUT_MSG_KEY = "del_timeout_msg";

	private boolean _bDelObjDone = false;

	private Object _delObjConsumerLock = null;

    IMcObject _mcObject = null;

    private JLabel _statusLabel = null;

    private JLabel _statusMsgLabel = null;

    private JButton stopButton = null;

    private Thread _importDataThread = null;

    private RefreshCoordinator _refreshCoord = null;

    private String _mode;

    /*
     * Text static strings
     */


    private final String REPLACE_DATA_TEXT;

    private final String REPLACE_DATA_TEXT_KEY = "replace_data_text";

    private final String MERGE_DATA_TEXT;

    private final String MERGE_DATA_TEXT_KEY = "merge_data_text";

    private final String MERGE;

    private final String MERGE_KEY = "merge";

    private final String REPLACE;

    private final String REPLACE_KEY = "replace";

    private final static int ADD_DATA = 1;

    private final static int MOD_DATA = 2;

    private final static int DEL_DATA = 3;

    private final String CELL_TEXT;

    private final String CELL_TEXT_KEY = "cell_text";


    public static final String NO = "NO";

    public static final String IMPORT_PARAM = "IMPORT";

    public static final String NAME = "name";

    public static final String POLICY = "POLICY";

    private final String ERROR_IMPORT_TIMEOUT_MSG_KEY = "error_import_timeout";

    private final String ERROR_INVALID_ROWS_MSG_KEY = "error_invalid_rows";

    private final String ERROR_INVALID_TIMEFRAME_DETAILS_MSG_KEY = "error_invalid_timeframe_details";

    private final String IMPORT_STATUS_MSG_KEY = "import_status_msg";

    private final String IMPORT_INPROGRESS_MSG_LABEL;

    private final String IMPORT_INPROGRESS_MSG_LABEL_KEY = "import_inprogress_msg_key";


    /**
     * All timeframes defined in a cell.
     */
    private List _allTimeframes = null;

    /**
     * Global time frames map.
     */
    private Map _globalTimeframes = new HashMap();

    /**
     * Local time frames map.
     */
    private Map _localTimeframes = new HashMap();


    private static ImportData _importData = null;

    private int _instance = 0; // 1 while an import is running, 0 otherwise.

    private JFrame _importStatusDlg;

    private FlatToBaroc _flatToBaroc = null;

    private static final String CSV_FILE = "CSV";

    private ResourceBundle _bundle;

    private CellIdentifier _cellId;

    private IConsoleComponent _component;

    private CoordinatorFactory _coordFactory;

    private final ComponentBusCoordinator _busCoord;

    private final DebugCoordinator _debugCoord;

    public final MessageCoordinator _msgCoord;

    private final McObjectInterface _mcObjectInterface;

    private ConfigurationListener _globalConfigurationListener;

    private McModel _mcDataModel;

    private int _importComboSelection;


    private AddConsumer _addConsumer = null;

    private DelConsumer _delConsumer = null;

    private String _bstrImportPolicyName;

    /**
     * This flag will be made true if there is time out when importing data as
     * cell did not respond in time.
     */
    private boolean _btimeoutflag = false;

    private int _numberOfItemsAdded;


    /**
     * Query defined timeframes.
     */
    private void queryTimeFrames() {
        TimeframeQueryCallback qcb = new TimeframeQueryCallback() {
            public void receiveTimeframes(String cellName, List tfoList) {
                // Replies for other cells are ignored, so the import thread starts only on the
                // reply for the cell being imported into.
                if (cellName.equals(_cellId.getIdentifier())) {
                    synchronized (this) {
                        _allTimeframes = tfoList;

                        // Refresh internally stored global and local time
                        // frames.
                        _globalTimeframes.clear();
                        _localTimeframes.clear();
                        Iterator iter = tfoList.iterator();

                        while (iter.hasNext()) {
                            TimeframeQueryObject tfo = (TimeframeQueryObject) iter
                                    .next();
                            // Global timeframes are keyed by id and local ones by name, matching
                            // the lookups in verifyTimeframesAndSave.
                            if (tfo.isGlobal()) {
                                _globalTimeframes.put(tfo.getId(), tfo);
                            } else {
                                _localTimeframes.put(tfo.getName(), tfo);
                            }
                        }
                    }

                    _debugCoord
                            .debugIt(
                                    "Import: Time frame information received.",
                                    "ExtendedDetails", 1);

                    // The import thread is started here, only after the timeframe maps are filled.
                    if (_importDataThread != null) {
                        _importDataThread.start();
                    }
                }
            }
        };

        /* Check if this is a black out policy, and we don't have the time
         * frame
         * info.
         */
        McClass mcClass = _mcObject.getMcClass();

        // Timeframes are fetched only for the blackout class, and only while none are cached.
        // The cache is cleared at the start of each import.
        if ("IM_DDBL_POLICY".equals(mcClass.getName())
                && (_allTimeframes == null)) {
            _debugCoord
                    .debugIt(
                            "Import: Trying to import data for black out policy, so fire request for time frame information.",
                            "ExtendedDetails", 1);

            TimeframeEditor tfe = TimeframeEditor.getInstance();


            tfe.queryAllTimeframes(_cellId.getIdentifier(), qcb);
        } else {
            if (_importDataThread != null) {
                _importDataThread.start();
            }

        }
    }

    public final boolean setMcObject(IMcObject mcObject) {
        // The policy must be a PolicyObject, or the cast throws ClassCastException.
        _mcObject = new PolicyObject((PolicyObject) mcObject);

        return true;
    }

    public boolean doOKAction() {
        return false;
    }

    public boolean doCancelAction() {
        return false;
    }

    public void setComponent(IConsoleComponent component) {
        this._component = component;
    }

    public void setCoordFactory(CoordinatorFactory coordFactory) {
        this._coordFactory = coordFactory;
    }

    public final void setMode(String mode) {
        this._mode = mode;
    }

    public String getMode() {
        return this._mode;
    }

    /**
     * Method is used to get single instance of the class.
     *
     * @return ImportData class instance.
     */
    public static ImportData getInstance() {
        // Lazy singleton. The constructor builds the status window once, and every import reuses
        // it.
        if (null == _importData) {
            _importData = new ImportData();
        }

        return _importData;
    }

    /**
     * @param cellId
     * @param component
     * @param coordFactory
     */
    public void init(CellIdentifier cellId, IConsoleComponent component,
                     CoordinatorFactory coordFactory) {
        _cellId = cellId;
        _component = component;
        _coordFactory = coordFactory;
    }

    /**
     * @param key
     * @param msgParams
     * @return String
     */
    public String getI18NString(String key, String[] msgParams) {
        String errorMessage = "ERROR";

        if (key != null) {
            // A null key yields the literal "ERROR". A key missing from the bundle throws
            // MissingResourceException.
            errorMessage = _bundle.getString(key);

            if (msgParams != null) {
                // MessageFormat runs only when parameters are given. Single quotes in
                // unparameterized texts stay as written, while in parameterized ones a single
                // quote starts quoted text and must be doubled.
                MessageFormat msgFormat = new MessageFormat(errorMessage);
                errorMessage = msgFormat.format(msgParams);
            }
        }

        return errorMessage;
    }

    public String getI18NString(String key, Object[] msgParams) {
        String errorMessage = "ERROR";

        if (key != null) {
            errorMessage = _bundle.getString(key);

            if (msgParams != null) {
                MessageFormat msgFormat = new MessageFormat(errorMessage);
                errorMessage = msgFormat.format(msgParams);
            }
        }

        return errorMessage;
    }

    /**
     * @param key
     * @return String
     */
    public String getI18NString(String key) {
        return this.getI18NString(key, null);
    }


    /**
     * Set cell id
     *
     * @param cellId cell id
     */
    public void setCellId(CellIdentifier cellId) {
        this._cellId = cellId;
        _mcDataModel = null;
    }


    /**
     * Method is used to refresh importing records status.
     *
     * @param finishedRequests Count of finished requests.
     * @param totalRequests    Total no. of requests to be made by import operation.
     */
    public void refreshImportStatus(final int finishedRequests,
                                    final int totalRequests) {
        // Runs on the event thread because callers are response consumers or the import thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Object[] params = {new Integer(finishedRequests),
                        new Integer(totalRequests)};
                String temp = getI18NString(IMPORT_STATUS_MSG_KEY, params);

                // _bstrImportPolicyName is set before any add request is sent, so it is not null
                // here.
                if (_bstrImportPolicyName.length() != 0) {
                    temp += "  -  " + _bstrImportPolicyName;
                }

                _statusLabel.setText(temp);
                // pack() resizes the window to fit the new text length.
                _importStatusDlg.pack();
                _importStatusDlg.repaint();
            }
        });
    }

    //
    // Constructors
    //

    /**
     * Creates a new <code>ImportData</code>.
     */

    private ImportData() {
        // The lock and both consumers exist before any delete or add request can be sent.
        _delObjConsumerLock = new Object();

        if (_addConsumer == null) {
            _addConsumer = this.new AddConsumer();
        }

        if (_delConsumer == null) {
            _delConsumer = this.new DelConsumer();
        }

        _coordFactory = PolicyDetailsPane.getCoordFactory();
        _bundle = _coordFactory.getI18NCoord().getResource("policydetails");
        _busCoord = _coordFactory.getBusCoord();
        _debugCoord = _coordFactory.getDebugCoord();
        _msgCoord = _coordFactory.getMessageCoord();

        _mcObjectInterface = McObjectInterface.init(PolicyDetailsPane
                .getContainer());

        _refreshCoord = new RefreshCoordinator();

        IMPORT_INPROGRESS_MSG_LABEL = this
                .getI18NString(IMPORT_INPROGRESS_MSG_LABEL_KEY);
        REPLACE = this.getI18NString(REPLACE_KEY);

        MERGE = this.getI18NString(MERGE_KEY);

        REPLACE_DATA_TEXT = this.getI18NString(REPLACE_DATA_TEXT_KEY);

        MERGE_DATA_TEXT = this.getI18NString(MERGE_DATA_TEXT_KEY);

        CELL_TEXT = this.getI18NString(CELL_TEXT_KEY);


        _importComboSelection = 0;

        _statusMsgLabel = new JLabel();
        _statusMsgLabel.setText(IMPORT_INPROGRESS_MSG_LABEL);
        _statusMsgLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        _statusLabel = new JLabel(" ");
        _statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        stopButton = new JButton("Stop");
        stopButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        ActionListener stopButtonClicked = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is set before the interrupt because the chunk loop consumes the
                // interrupt status with Thread.interrupted(). The flag is what later ends the
                // record loop and returns before the error report.
                _bImportTerminated = true;
                _importDataThread.interrupt();

            }
        };
        stopButton.addActionListener(stopButtonClicked);

        _importStatusDlg = new JFrame("Importing");
        _importStatusDlg.setIconImage(Framework.getInstance()
                .getApplicationFrame().getIconImage());

        _importStatusDlg.setResizable(false);
        // The window cannot be closed directly. Closing only interrupts the import thread, and
        // clear() is what hides it.
        _importStatusDlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        _importStatusDlg.pack();
        _importStatusDlg.setVisible(false);
        _importStatusDlg.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window only interrupts the import thread. Unlike Stop, it does not
                // set _bImportTerminated.
                _importDataThread.interrupt();
            }
        });

        _importStatusDlg.getContentPane().setLayout(
                new BoxLayout(_importStatusDlg.getContentPane(),
                        BoxLayout.Y_AXIS));


        GridBagPanel gp = new GridBagPanel();
        gp.setInsets(10, 10, 10, 10);

        gp.addFilledComponent(_statusMsgLabel, 0, 0, 5, 1,
                GridBagConstraints.HORIZONTAL);
        gp.addFilledComponent(_statusLabel, 1, 0, 5, 1,
                GridBagConstraints.HORIZONTAL);

        JPanel panel = new JPanel();
        panel.add(stopButton);

        _importStatusDlg.getContentPane().add(gp);
        _importStatusDlg.getContentPane().add(panel);
    }

    //
    // Instance Methods
    //

    /**
     * Method is used to destroy the object.
     */
    public void destruct() {
        _importStatusDlg = null;
    }

    /**
     * Method is used to delete objects from cell before importing.
     */
    private void deleteObject(McClass mcClass, String tagKeyValue,
                              ICBDataConsumer consumer) {
        // Construct the query for deletion
        McSlot[] keySlots = new McSlot[1];
        String[] keyValues = new String[1];

        // Only the tag slot is the key, so replace removes every record of the lookup table class
        // whose tag equals the policy's tag.
        keySlots[0] = mcClass.getSlotByName("tag");
        keyValues[0] = tagKeyValue;


        // Counts the delete as outstanding so its reply goes through endRequest like an add.
        _refreshCoord.startRequest();
        _mcObjectInterface.mcDeleteExec(consumer, this._cellId, mcClass,
                keySlots, keyValues);
    }

    public void setImportComboSelection(int importComboSelection) {
        this._importComboSelection = importComboSelection;
    }


    private FlatToBaroc getFlatToBaroc() {
        if (_flatToBaroc == null) {
            _flatToBaroc = new FlatToBaroc();
        }

        return _flatToBaroc;
    }

    /**
     * <p>
     * Returns the value of the slot, or the default value of the slot in the
     * class definition if the object has no value for it.
     * </p>
     *
     * @return String
     */
    public static final String getSlotValue(IMcObject mcObject,
                                            String slotName) {
        if ((mcObject == null) || (slotName == null)) {
            return null;
        }

        // Returns null for a null object or slot name. Otherwise it falls back to the class
        // default only when the object has no value.
        String slotValue = mcObject.getSlotValueByName(slotName);

        if (slotValue == null) {
            slotValue = PolicyEditorUtil.getDefaultValueOfSlot(mcObject.getMcClass(), slotName);
        }

        return slotValue;
    }

    /**
     * <p>
     * Gets the slot value.
     * </p>
     *
     * @param slotName
     * @return
     */
    public final String getSlotValue(String slotName) {
        return getSlotValue(_mcObject, slotName);
    }

    /**
     * <p>
     * Gets the String[] for the slot.
     * </p>
     *
     * @param slotName
     * @return
     */
    private String[] getStringArrayForSlot(String slotName) {
        // Each parsed list element must be a String, or the cast throws.
        Object[] slotObjs = StringUtilities.parseBarocList(getSlotValue(slotName)).toArray();
        String[] slotsArray = new String[slotObjs.length];

        for (int i = 0; i < slotObjs.length; i++) {
            slotsArray[i] = (String) slotObjs[i];
        }

        return slotsArray;
    }

    /**
     * <p>
     * Determines if the current policy is an enrichment policy.
     * </p>
     *
     * @return true if it is an enrichment policy, false otherwise
     */
    private boolean isEnrichmentPolicy() {
        String className = null;
        boolean isEnrichment = false;

        if (_mcObject != null) {
            className = _mcObject.getMcClass().getName();
        }

        if (null != className) {
            isEnrichment = ("IM_MULTICELL_DDEN_POLICY"
                    .equals(className))
                    || ("IM_DDEN_POLICY".equals(className));
        }

        return isEnrichment;
    }

    private McModel getMcDataModel() {
        if (_mcDataModel == null) {
            _mcDataModel = PolicyEditorUtil.getDataModel(_cellId);
        }

        return _mcDataModel;
    }

    /**
     * Verify all the specified timeframes are defined in a cell. If all get
     * verified this method will write the data to appropriate time frame slots.
     *
     * @return List of the specified timeframes that are not defined in the
     *         cell.
     */
    private List verifyTimeframesAndSave(String timeframeList,
                                         IMcObject mcObject, String globalTfSlotName,
                                         String localTfSlotName) {
        List idList = new ArrayList();
        List invalidTfoList = new ArrayList();
        ArrayList localTfoList = new ArrayList();
        ArrayList globalTfoList = new ArrayList();
        TimeframeQueryObject tfo;


        // A null list leaves idList empty, so both timeframe slots are written from empty lists.
        if (timeframeList != null) {
            idList = StringUtilities.parseBarocList(timeframeList);
        }

        Iterator iter = idList.iterator();

        while (iter.hasNext()) {
            String id = (String) iter.next();

            // Lookup order is global by id, then local by name, then a scan of globals by name,
            // which stores that global's id. A name matching nothing goes to the invalid list.
            if ((tfo = (TimeframeQueryObject) _globalTimeframes.get(id)) != null) {
                globalTfoList.add(id);
            } else if ((tfo = (TimeframeQueryObject) _localTimeframes.get(id)) != null) {
                localTfoList.add(id);
            } else {
                // Check if specified globalTimeframe names are present in
                // global Timeframe
                boolean found = false;

                if (_globalTimeframes.size() > 0) {
                    Iterator iterGlobal = _globalTimeframes.values().iterator();

                    while (iterGlobal.hasNext()) {
                        tfo = (TimeframeQueryObject) iterGlobal.next();

                        if (id.equals(tfo.getName())) {
                            globalTfoList.add(tfo.getId());
                            found = true;

                            break;
                        }
                    }
                }

                if (!found) {
                    invalidTfoList.add(id);
                }
            }
        }

        // Slots are written only when every name resolved. A record with any unknown timeframe is
        // left unchanged and is skipped by the caller.
        if (invalidTfoList.size() == 0) {

            /* Timeframes are verified, now save them in appropriate slots.
             */
            if (TimeframeEditor.isGlobalTimeframeSupported(_cellId
                    .getIdentifier())) {
                // The global slot is written only for cells that support global timeframes.
                // Otherwise global matches are dropped and only the local slot is set.
                mcObject
                        .setSlotValueByName(globalTfSlotName,
                                PolicyEditorUtil.createDelimStringFromList(globalTfoList));
            }

            mcObject.setSlotValueByName(localTfSlotName, PolicyEditorUtil.createDelimStringFromList(localTfoList));
        }

        return invalidTfoList;
    }

    private void addObject(IMcObject dataObject, ICBDataConsumer consumer) {
        addObject(dataObject, false, consumer);
    }

    /**
     * <p>
     * Adds the given object to the cell.
     * </p>
     */
    private void addObject(IMcObject dataObject, boolean update,
                           ICBDataConsumer consumer) {
        int numOfSlots = dataObject.getMcClass().getSlotsCount();
        McSlot[] slotsToAdd = new McSlot[numOfSlots];
        String[] valuesToAdd = new String[numOfSlots];
        McSlot mcSlot = null;
        int numOfSlotsToAdd = 0;

        for (int i = 0; i < numOfSlots; i++) {
            mcSlot = dataObject.getMcClass().getSlot(i);

            // Only parsed slots are sent, and mc_udid never is.
            if (mcSlot.getIsParsed()
                    && (!mcSlot.getName().equals("mc_udid"))) { // don't
                // include
                // udid
                slotsToAdd[numOfSlotsToAdd] = mcSlot;
                valuesToAdd[numOfSlotsToAdd] = dataObject.getSlotValue(i);
                numOfSlotsToAdd++;
            }
        }

        // Trims the arrays to the number of slots actually collected.
        McSlot[] slots = new McSlot[numOfSlotsToAdd];
        String[] values = new String[numOfSlotsToAdd];
        System.arraycopy(slotsToAdd, 0, slots, 0, numOfSlotsToAdd);
        System.arraycopy(valuesToAdd, 0, values, 0, numOfSlotsToAdd);


        _refreshCoord.startRequest();
        _mcObjectInterface.mcAddExec(update, consumer, this._cellId,
                dataObject.getMcClass(), slots, values, true);
    }


    public final void saveData(final IMcObject mcObject, final int failedRequests,
                               final int totalRequests) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Save the data to the data model
                ArrayList data = new ArrayList();
                // The copy is taken before the slots below change, so the event carries the
                // updated policy first and the unchanged one second.
                IMcObject origMcObject = new PolicyObject(
                        (PolicyObject) mcObject);

                // Update the last_import_time

                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
                        DateFormat.LONG, Locale.US);
                // Locale.US fixes the stored text regardless of the console locale.
                String lastImportTime = df.format(new Date(System
                        .currentTimeMillis()));
                mcObject.setSlotValueByName("last_import_time", lastImportTime);
                // Update the last_import_type
                String lastImportType = (_importComboSelection == 0) ? MERGE_KEY
                        : REPLACE_KEY;
                // Stores the untranslated key, not the localized label. Selection 0 is merge and
                // any other value is replace.
                mcObject.setSlotValueByName("last_import_type", lastImportType);
                mcObject.setSlotValueByName("num_of_total_records",String.valueOf(totalRequests));
                mcObject.setSlotValueByName("num_of_failed_records",String.valueOf(failedRequests));

                data.add(mcObject);
                data.add(origMcObject);

                _busCoord.fireDataAvailable(new CBDataAvailableEvent(
                        ImportData.this, "POLICY_EDIT_DONE", data),
                        "POLICY_EDIT_DONE");
            }
        });
    }

    /**
     * <p>
     * Method is used to figure out if the current mcObject is multicell
     * enrichment policy.
     * </p>
     *
     * @return true if the current mcobject is multicell enrichment policy else false.
     */
    private boolean isMultiCellEnrichmentPolicy() {
        boolean isMultiCellEnrichmentPolicy = false;
        String className = null;

        if (_mcObject != null) {
            className = _mcObject.getMcClass().getName();
        }

        if (null != className) {
            isMultiCellEnrichmentPolicy = ("IM_MULTICELL_DDEN_POLICY"
                    .equals(className));
        }

        return isMultiCellEnrichmentPolicy;
    }

    /**
     * Method starts the import data.
     */
    private void startImportData() {
        if (_bImportTerminated) {
            _refreshCoord.clear();
            return;
        }
        _btimeoutflag = false;

        /*
         * Get sleep interval between chunks of requests.
         */
        int sleepInterval = 0;
        // Counters are reset at start. The totals are set again once the record count is known.
        _refreshCoord.initializeData();
        String theTemp = System.getProperty("import_sleep_interval", String
                .valueOf(SLEEP_INTERVAL));

        try {
            sleepInterval = Integer.parseInt(theTemp);

            // import_sleep_interval and import_sleep_timeout are in milliseconds. Values below 1
            // or not numbers fall back to 500 and 1000.
            if (sleepInterval < 1) {
                sleepInterval = SLEEP_INTERVAL; // default 500 milliseconds
                // interval.
            }
        } catch (NumberFormatException n) {
            sleepInterval = SLEEP_INTERVAL; // Default is 500 milliseconds.
        }

        _debugCoord.debugIt("Import: Sleep interval set at "
                + String.valueOf(sleepInterval) + "milliseconds.", "ExtendedDetails",
                1);

        /*
         * Get sleep timeout interval.
         */
        theTemp = System.getProperty("import_sleep_timeout", String
                .valueOf(SLEEP_TIMEOUT));

        int sleepTimeout = 0;

        try {
            sleepTimeout = Integer.parseInt(theTemp);

            if (sleepTimeout < 1) {
                sleepTimeout = SLEEP_TIMEOUT; // default 1000 milliseconds
                // timeout interval.
            }
        } catch (NumberFormatException n) {
            sleepTimeout = SLEEP_TIMEOUT; // Default is 1000 milliseconds.
        }

        _debugCoord.debugIt("Import: Timeout interval set at "
                + String.valueOf(sleepTimeout) + "milliseconds.", "ExtendedDetails",
                1);

        final int type;

        HashSet invalidTimeframes = new HashSet();

        FlatToBaroc converter = getFlatToBaroc();
        // first convert to an arraylist of MatchTableEntries
        String tableName = getSlotValue("lookup_table");
        String tag = getSlotValue("lookup_table_tag");
        String[] inSlotsArray = getStringArrayForSlot("match_fields");
        String[] outSlotsArray = null;

        // Output fields are read only for enrichment classes. Other policies pass null.
        if (isEnrichmentPolicy()) {
            outSlotsArray = getStringArrayForSlot("output_fields");
        }

        String refClass = getSlotValue("event_class");
        String separator = getSlotValue("data_file_separator");
        String dataFileName = getSlotValue("data_file");
        String pmepFile = getSlotValue("pmep_file");


        if (isEnrichmentPolicy()) {
            // Type passed to the converter: 1 for enrichment with a pmep file, 3 for enrichment
            // without one, 2 for other policies with a pmep file, 4 for other policies without
            // one. pmep_file must resolve to a value or slot default, since equals is called on
            // it.
            type = pmepFile.equals("") ? 3
                    : 1;
        } else {
            type = pmepFile.equals("") ? 4 : 2;
        }

        // With a pmep file the separator slot is ignored. A file name ending in "CSV"
        // (case-sensitive) gives a comma, any other name gives a pipe.
        if (!pmepFile.equals("")) {
            if (pmepFile.endsWith(CSV_FILE)) {
                separator = ",";
            } else {
                separator = "|";
            }
        }


        converter.loadEnrichment(tableName, tag, inSlotsArray, outSlotsArray,
                refClass, separator, type);

        // A null result means the file could not be converted. The converter's error key then
        // selects the message.
        ArrayList dataItems = converter.convert(null, dataFileName, false);

        if (dataItems != null) {
            // now convert to IMcObjects
            McClass matchTableClass = getMcDataModel()
                    .getClassByName(tableName);


            /*
             * If import mode selected is replace then delete all the exiting
             * records with specified tag value.
             */
            if (_importComboSelection == 1) {
                _debugCoord.debugIt("Import: Deleting exiting recrods.",
                        "ExtendedDetails", 1);
                // Reset before the request is sent so that a flag left from an earlier replace
                // import cannot be taken as this delete's answer.
                _bDelObjDone = false;
                deleteObject(matchTableClass, tag, _delConsumer);

                /* wait for parsing of delete response.
                 */
                synchronized (_delObjConsumerLock) {
                    // Get the timeout value for record deletion
                    int delTimeout = 0;
                    // record_del_timeout is in milliseconds and defaults to 15000. Values below 1
                    // or not numbers fall back to it.
                    String temp = System.getProperty("record_del_timeout",
                            String.valueOf(DEL_TIMEOUT));

                    try {
                        delTimeout = Integer.parseInt(temp);

                        if (delTimeout < 1) {
                            delTimeout = DEL_TIMEOUT; // default 15 seconds
                            // timeout interval.
                        }
                    } catch (NumberFormatException n) {
                        delTimeout = DEL_TIMEOUT; // Default is 15 seconds.
                    }

                    try {
                        // wait also returns on timeout or a spurious wakeup, so _bDelObjDone, not
                        // the return itself, tells whether the delete response arrived. If the
                        // response comes before this wait begins, the flag is already true and
                        // no wait happens.
                        long deadline = System.currentTimeMillis() + delTimeout;
                        long remaining = delTimeout;

                        while (!_bDelObjDone && (remaining > 0)) {
                            _delObjConsumerLock.wait(remaining);
                            remaining = deadline - System.currentTimeMillis();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        _refreshCoord.clear();
                        _debugCoord.debugIt("Import: Import interrupted by user.",
                                "ExtendedDetails", 1);

                        return;
                    }
                }

                // On this path nothing has been added yet, so the message reports 0 of all
                // records.
                if (false == _bDelObjDone) {
                    // De-registring the request.
                    _refreshCoord.clear();

                    /*
                     * Time out in deleting existing records. So aborting import
                     * operation.
                     */
                    _debugCoord
                            .debugIt(
                                    "Import: Deleting of existing data taking too long.",
                                    "ExtendedDetails", 1);

                    String errorDelTimeout = _bundle.getString(DEL_TIMEOUT_MSG_KEY);
                    String errorMsgFormat = _bundle.getString(ERROR_INVALID_ROWS_MSG_KEY);
                    String errorMsg = MessageFormat.format(errorMsgFormat,
                            dataFileName, new Integer(
                            0), new Integer(
                                    dataItems.size()), errorDelTimeout);

                    _msgCoord.sendErrorMsg(Framework.getInstance().getApplicationFrame(), errorMsg);

                    return; // This will abort import operation.
                }
            }

            // Load the objects to add to the cell
            IMcObject[] mcObjectsArray = new IMcObject[dataItems.size()];

            /*
             * Initialize failed and total requests information.
             */
            _refreshCoord.setTotalRequests(dataItems.size(), _mcObject);

            int invalidTimeFrameCount = 0;
            _numberOfItemsAdded = 0;

            int configuredChunkSize = 0;

            try {
                // data_chunk_size defaults to 10 and falls back to it for values below 1 or not
                // numbers.
                configuredChunkSize = Integer.parseInt(System.getProperty(
                        "data_chunk_size", String.valueOf(DATA_CHUNK_SIZE)));

                if (configuredChunkSize < 1) {
                    configuredChunkSize = DATA_CHUNK_SIZE;
                }
            } catch (NumberFormatException n) {
                configuredChunkSize = DATA_CHUNK_SIZE;
            }

            // Variable for tracking data size chunks.
            int dataChunkSize = 0;

            /* To be displayed in status dialog box. */
            _bstrImportPolicyName = _mcObject.getFormattedSlotValueByName(NAME);

            for (int i = 0; i < dataItems.size(); i++) {
                // Interruption is checked before each record. The else branch stops the loop when
                // the interrupt arrived outside the chunk wait.
                if (!Thread.interrupted()) {
                    try {
                        dataChunkSize++;

                        // The counter passes the chunk size on the first record of each new chunk,
                        // e.g. at i = 10, 20, 30 with a chunk size of 10. Record 0 never waits.
                        if (dataChunkSize > configuredChunkSize) {
                            int timeSlept = 0;

                            // wait till all the requests have finished execution before proceeding to next set.
                            Thread.sleep(sleepInterval);
                            // The first pause uses the configured interval and later ones the
                            // fixed 500 ms step. With the defaults (500 ms interval, 1000 ms
                            // timeout) the elapsed time runs 500, 1000, 1500 ms, and the timeout
                            // flag is set at 1500 ms because the test is strictly greater than.
                            timeSlept += sleepInterval;

                            // Waits until every record before index i is settled, either answered
                            // by the cell (ACK, NAK or ERR) or failed locally.
                            // Example: with a chunk size of 10, records 0 to 9 are sent, and at i
                            // = 10 the loop waits until failed plus successful equals 10. ERR
                            // responses count as failed.
                            while (i != (_refreshCoord.getFailedRequests() + _refreshCoord._successfulRequests)) {
                                if (timeSlept > sleepTimeout) {
                                    _btimeoutflag = true;

                                    break;
                                }

                                // Thread.interrupted() clears the interrupt status. After this
                                // break the outer loop stops only because the Stop button also set
                                // _bImportTerminated.
                                if (Thread.interrupted()) {
                                    _refreshCoord.clear();
                                    _debugCoord.debugIt("Import: Import interrupted by user.",
                                            "ExtendedDetails", 1);

                                    break;
                                }

                                Thread.sleep(SLEEP_INTERVAL);
                                timeSlept += SLEEP_INTERVAL;

                                if (Thread.interrupted()) {
                                    _refreshCoord.clear();
                                    _debugCoord.debugIt("Import: Import interrupted by user.",
                                            "ExtendedDetails", 1);

                                    break;
                                }
                            }

                            // The record at index i is the first of the new chunk, so the counter
                            // restarts at 1, not 0.
                            dataChunkSize = 1;

                            // A timeout ends sending but still reaches the summary and error
                            // message below. A user stop returns right after saving the counts.
                            if (_btimeoutflag || _bImportTerminated) {
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during a sleep lands here and ends sending.
                        _refreshCoord.clear();
                        _debugCoord.debugIt("Import: Import interrupted by user.",
                                "ExtendedDetails", 1);

                        break;
                    }


                    try {
                        mcObjectsArray[i] = new DefaultMcObject(_cellId,
                                matchTableClass);


                        MatchTableEntry entry = (MatchTableEntry) dataItems
                                .get(i);

                        // add the values
                        mcObjectsArray[i].setSlotValueByName("name", entry
                                .getEntryName());
                        mcObjectsArray[i].setSlotValueByName("tag", entry
                                .getEntryTag());
                        mcObjectsArray[i].setSlotValueByName("input_match",
                                entry.getInputList());
                        mcObjectsArray[i].setSlotValueByName(
                                "ref_instances_classes", entry
                                .getRefClassesList());
                        mcObjectsArray[i].setSlotValueByName(
                                "output_expressions", entry.getOutputList());

                        /* Save the timeframes.
                         */
                        if (!isEnrichmentPolicy()) {
                            List invalidActiveList = verifyTimeframesAndSave(
                                    entry.getActiveList(), mcObjectsArray[i],
                                    "active_global_timeframes",
                                    "active_timeframes");

                            List invalidExceptList = verifyTimeframesAndSave(
                                    entry.getExceptList(), mcObjectsArray[i],
                                    "except_global_timeframes",
                                    "except_timeframes");


                            // A record is counted once even when both the active and except lists
                            // hold unknown names.
                            if ((invalidActiveList.size() > 0)
                                    || (invalidExceptList.size() > 0)) {
                                invalidTimeframes.addAll(invalidActiveList);
                                invalidTimeframes.addAll(invalidExceptList);
                                _debugCoord.debugIt("Import error: \n"
                                                + "File " + dataFileName + ", " + "Data Record "
                                                + i + " has invalid timeframes:\n"
                                                + invalidActiveList + "\n"
                                                + invalidExceptList, "ExtendedDetails",
                                        3);
                                invalidTimeFrameCount++;
                                // Locally rejected records count as failed without any cell
                                // request, which keeps the chunk wait condition in step with i.
                                _refreshCoord.addFailedRequests();

                                continue;
                            }

                        }

                        addObject(mcObjectsArray[i], true, _addConsumer);
                        // Counts requests sent, not records the cell accepted.
                        _numberOfItemsAdded++;
                    } catch (Throwable e) {
                        // A record that throws here is not sent and is counted as failed. It
                        // also shows up in the not-imported total below.
                        e.printStackTrace();
                        _refreshCoord.addFailedRequests();
                    }
                } else {
                    _refreshCoord.clear();
                    _debugCoord.debugIt("Import: Import interrupted by user.",
                            "ExtendedDetails", 1);

                    break;
                }
            }

            // The case when if none of the data item was added in the
            // requested data
            // set.
            if (_numberOfItemsAdded == 0) {
                // No record was sent, so the counts are saved with failed and total both equal to
                // the record count.
                _refreshCoord.clear();
                saveData(_mcObject, dataItems.size(), dataItems.size());
            } else {
                // On stop or timeout the recorded total is the successful count, not the file's
                // record count. saveData writes these slots again from its arguments on the event
                // thread.
                if ((_bImportTerminated) || (_btimeoutflag)) {
                    _mcObject
                            .setSlotValueByName("num_of_total_records",
                                    String.valueOf(_refreshCoord._successfulRequests));
                    _mcObject
                            .setSlotValueByName("num_of_failed_records",
                                    String.valueOf(_refreshCoord.getFailedRequests()));
                    saveData(_mcObject, _refreshCoord.getFailedRequests(),
                            _refreshCoord._successfulRequests);

                    if (_bImportTerminated) {
                        return;
                    }

                } else {
                    _mcObject.setSlotValueByName("num_of_total_records",
                            String.valueOf(dataItems.size()));
                    _mcObject.setSlotValueByName("num_of_failed_records",
                            String.valueOf(_refreshCoord.getFailedRequests()));
                    saveData(_mcObject,_refreshCoord.getFailedRequests(), dataItems.size());

                }
            }

            // The difference covers records rejected for timeframes, records not reached after a
            // stop or timeout, and records that threw. Invalid timeframes take precedence over the
            // timeout in the message text.
            if (_numberOfItemsAdded != dataItems.size()) {
                // report an error that some enries were not added
                int numberOfItemsNotAdded = dataItems.size()
                        - _numberOfItemsAdded;
                _debugCoord.debugIt("Import error:\n" + "File " + dataFileName
                                + ", " + numberOfItemsNotAdded + " out of "
                                + dataItems.size() + " records are not imported.\n"
                                + ((invalidTimeFrameCount != 0) ? ("\nUndefined timeframes:"
                                + invalidTimeframes + "\nDefine the timeframes and repeat the import.")
                                : (_btimeoutflag) ? "Timeout occured while importing data as cell did not respond.\n"
                                + "Please change timeout value and restart IX and try to import data again.": ""), "ExtendedDetails",
                        3);

                String errorMsg = null;
                String invalidTf = null;


                String errorMsgFormat = "";
                String errorTimeframeMsg = "";


                if (invalidTimeFrameCount != 0) {
                    invalidTf = StringUtilities.formatListWithNoBrSp(new Vector(invalidTimeframes));
                    errorMsgFormat = _bundle.getString(ERROR_INVALID_TIMEFRAME_DETAILS_MSG_KEY);
                    errorTimeframeMsg = MessageFormat.format(errorMsgFormat, invalidTf);
                } else if (true == _btimeoutflag) {
                    errorTimeframeMsg = _bundle.getString(ERROR_IMPORT_TIMEOUT_MSG_KEY);
                }

                errorMsgFormat = _bundle.getString(ERROR_INVALID_ROWS_MSG_KEY);
                errorMsg = MessageFormat.format(errorMsgFormat,
                        dataFileName, new Integer(
                        numberOfItemsNotAdded), new Integer(
                                dataItems.size()), errorTimeframeMsg);

                _msgCoord.sendErrorMsg(Framework.getInstance().getApplicationFrame(), errorMsg);

            } else { // All data is added sucesesfully
                // If it was a multicell enrichment policy trigger
                // ice to notify the cells of the new import.
                if (isMultiCellEnrichmentPolicy()) {
                    // The remote action runs only when every record was sent, and only for the
                    // multicell enrichment class.
                    String changeTimer = NO; // we don't want to
                    // change the timer on the
                    // cell.

                    CellActionMgr.getInstance().callRemoteActionOnCell(POLICY,
                            IMPORT_PARAM, changeTimer, getSlotValue(NAME));
                }
            }
        } else {

            // Errors in parsing the input file
            /*
             * There was no records to import. Possibly file is in different
             * format.
             */
            String errorMessageKey = converter.getErrorMsg();
            // The converter's error key must exist in the bundle, or getString throws
            // MissingResourceException.
            String errorMsgFormat = _bundle.getString(errorMessageKey);
            String errorMessage = MessageFormat.format(errorMsgFormat,
                    dataFileName);

            // Send Error message.
            _msgCoord.sendErrorMsg(Framework.getInstance().getApplicationFrame(), errorMessage);
        }

        // Clear for next time.
        _refreshCoord.clear();
    }

    /**
     * Start the import or make the dlg visible if its already invoked.
     *
     * @param importComboSelection 1 for the Replace option, 0 for the Merge
     *                             option.
     * @param mcObject
     */
    public void startImport(int importComboSelection, IMcObject mcObject,
                            CellIdentifier cellId) {
        // While an import runs, a second call only brings the status window back, and its
        // arguments are ignored.
        if (0 != _instance) {
            _importStatusDlg.pack();
            // State 0 restores the window if it was iconified.
            _importStatusDlg.setState(0);
            _importStatusDlg.setVisible(true);

            return;
        }


        // set it to 1 so that next time if this method is called frm
        // anywhere, it shows the running import.
        setImportComboSelection(importComboSelection);
        setMcObject(mcObject);
        setCellId(cellId);
        // Set before the thread exists, so a repeated call during the timeframe query also just
        // shows the window.
        _instance = 1;
        _bImportTerminated = false;
        _allTimeframes = null;

        _statusLabel.setText(" ");
        _importStatusDlg.setLocationRelativeTo(Framework.getInstance()
                .getApplicationFrame());
        _importStatusDlg.pack();
        _importStatusDlg.setVisible(true);

        // A new Thread is made per import, since a Thread can be started only once.
        // queryTimeFrames starts it either at once or after timeframes arrive.
        _importDataThread = new Thread() {
            public void run() {
                try {
                    startImportData();
                } catch (Exception e) {
                    _refreshCoord.clear();
                }

                // Reset after startImportData returns or throws an Exception, so that a later
                // startImport can begin a new import.
                _instance = 0;
            }
        };

        // Starting is deferred to queryTimeFrames so that a blackout import never runs before its
        // timeframe maps exist.
        queryTimeFrames();
    }

    //
    // Inner Classes
    //

    /**
     * <p>
     * Consumes the ADD responses from the cell
     */
    private class AddConsumer implements ICBDataConsumer {
        /**
         * This method is called by the component bus when information the
         * coordinator has subscribed to has been made available.
         *
         * @param cbe information that has been made available
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            CellResponseData respData = (CellResponseData) cbe.getData();
            String nakMsg = ERR;

            // A response that is none of ACK, NAK or ERR is treated as ERR through the initial
            // value.
            if (respData.isACK()) {
                _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId
                        + ") : ACK ", "ExtendedDetails", 1);

                respData.getI18NResponseInt();

                nakMsg = ACK;
            } else if (respData.isNAK()) {
                _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId
                        + ") : NAK " + nakMsg, "ExtendedDetails",
                        1);

                nakMsg = NAK;
            } else if (respData.isERR()) {
                _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId
                        + ") : ERR ", "ExtendedDetails", 1);

                nakMsg = ERR;
            }

            // ADD_DATA is the only type that updates counters and can trigger a save.
            _refreshCoord.endRequest(ADD_DATA, nakMsg);
        }
    }

    /**
     * <p>
     * Consumes the DEL responses from the cell
     * </p>
     */
    private class DelConsumer implements ICBDataConsumer {
        /**
         * This method is called by the component bus when information the
         * coordinator has subscribed to has been made available.
         *
         * @param cbe information that has been made available
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            CellResponseData respData = (CellResponseData) cbe.getData();
            String nakMsg = null;
            // Releases the delete's outstanding slot before the reply is examined. DEL_DATA never
            // triggers a save.
            _refreshCoord.endRequest(DEL_DATA);

            if (respData.isACK()) {
                _debugCoord.debugIt("Import: Delete done.", "ExtendedDetails", 1);
            } else if (respData.isNAK()) {
                nakMsg = respData.getI18NResponseStr();

                // A NAK with this message prefix is logged as no match and not shown to the user.
                // Any other NAK is shown in an error dialog.
                if (nakMsg.startsWith("BMC-IMC080018E")) {
                    _debugCoord.debugIt("Import: No match found.", "ExtendedDetails",
                            1);
                } else {
                    _debugCoord.debugIt("Import: " + nakMsg + ": \""
                            + ((McDeleteExec) cbe.getSource()).getRequest()
                            + "\"", "ExtendedDetails", 1);
                    _msgCoord.sendErrorMsg(Framework.getInstance()
                            .getApplicationFrame(), CELL_TEXT + " " + _cellId
                            + ": " + nakMsg + ": \""
                            + ((McDeleteExec) cbe.getSource()).getRequest()
                            + "\"");
                }
            } else if (respData.isERR()) {
                _debugCoord.debugIt("Import: error in request: \""
                        + ((McDeleteExec) cbe.getSource()).getRequest() + "\"",
                        PolicyListTabbedPane.getDebugModule(), 1);
            }

            // Notifies for ACK, NAK and ERR alike. The waiting import only needs to know that the
            // cell answered.
            synchronized (_delObjConsumerLock) {
                _bDelObjDone = true;
                _delObjConsumerLock.notify();
            }
        }
    }


    /**
     * Tracks the outstanding cell requests of an import.
     */
    private class RefreshCoordinator {

		/**
         * Lock object for synchronizing various kinds of events.
         */
        private Object _syncLock = new Object();

        /**
         * Cell requests.
         */
        private int _cellRequests = 0;

		/**
         * Total Requests.
         */
        private int _totalRequests = 0;

		/**
         * Finished requests.
         */
        private int _finishedRequests = 0;

		/**
         * Successfully completed requests.
         */
        private int _successfulRequests = 0;

		/**
         * Policy to save after refresh.
         */
        private IMcObject _mcObjectToSave = null;

        /**
         * Nak message received form cell.
         */
        private String _nakMsg = null;

		/**
         * Failed requests.
         */
        private int _failedRequests = 0;


        /**
         * Set the Total no. of requests count to make.
         *
         * @param n            Total no. of requests.
         * @param mcObjectToSave IMcObject to save upon get / refresh.
         */
        private void setTotalRequests(int n, IMcObject mcObjectToSave) {
            _totalRequests = n;
            _finishedRequests = 0;
            _successfulRequests = 0;
            _failedRequests = 0;
            _nakMsg = null;

            // Copies the policy as it is when sending starts. Slot changes made later to _mcObject
            // are not in the object that endRequest saves.
            _mcObjectToSave = new PolicyObject((PolicyObject) mcObjectToSave);
        }

        /**
         * Method is used to initialize all the counters.
         */
        private void initializeData() {
            _totalRequests = 0;
            _finishedRequests = 0;
            _successfulRequests = 0;
            _failedRequests = 0;
            _nakMsg = null;
        }


        /**
         * Increment requests by 1.
         */
        private void startRequest() {
            synchronized (_syncLock) {
                _cellRequests++;
            }
        }

        /**
         * Decrement requests by 1. Refresh if zero.
         *
         * @param type Request finished types.
         */
        private void endRequest(int type) {
            endRequest(type, null);
        }

        /**
         * Decrement requests by 1. Refresh if zero.
         *
         * @param type Request finished types.
         */
        private void endRequest(int type, String errorMsg) {
            boolean sendRefresh = false;

            synchronized (_syncLock) {
                // The guard keeps the count at zero when a response arrives after clear() has
                // reset it. Such a late response never triggers a save.
                if (_cellRequests > 0) {
                    _cellRequests--;
                    sendRefresh = (_cellRequests == 0);
                }

                // Only ADD responses update the counters and the status. DEL (type 3) just
                // releases its outstanding slot. An ERR response counts as failed but does not
                // change the status text.
                switch (type) {
                    case ADD_DATA:
                        _finishedRequests++;

                        if (!errorMsg.equals(ERR)) {
                            if (errorMsg.equals(NAK)) {
                                // This lock is already held, and Java monitors are reentrant, so
                                // this does not block.
                                synchronized (_syncLock) {
                                    _failedRequests++;
                                }
                            } else if (errorMsg.equals(ACK)) {
                                _successfulRequests++;
                            }

                            // The status shows successful requests as the finished count, so NAK
                            // responses do not advance it.
                            refreshImportStatus(_successfulRequests, _totalRequests);
                        } else {
                            _failedRequests++;
                        }
                        break;
                }
            }

            // The outstanding count drops to zero at the end of every fully answered chunk, not
            // only at the end of the import. The policy snapshot is therefore saved with running
            // counts each time.
            if ((type == ADD_DATA) && sendRefresh) {
                saveData(_mcObjectToSave, _failedRequests, _totalRequests);
            }
        }

        public void addFailedRequests() {
            synchronized (_syncLock) {
                _failedRequests++;
            }
        }

        public int getFailedRequests() {
            return this._failedRequests;
        }

        /*
         * Resets the pending requests and hides the status dialog.
         */
        private void clear() {
            synchronized (_syncLock) {
                // Resets only the outstanding count. The total, failed and successful counts stay,
                // and startImportData reads them after clear() for the final summary.
                _cellRequests = 0;
                _nakMsg = null;
            }

            _importStatusDlg.setVisible(false);
            _statusLabel.setText(" ");
        }
    }
}
